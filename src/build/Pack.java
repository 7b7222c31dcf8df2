import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

/**
 * Packs the data folder into the archive that unnamed.ArchiveReader reads; the build runs it (pom.xml):
 *   java src/build/Pack.java src/main/data target/classes/archive
 * Each file under the data folder (subfolders too) becomes the entry named "/" + its file name, with
 * ids 1..N in name order; entry 0 holds (hash, id) big-endian int pairs, hash as ResourceLookup.findResId.
 * A file ending in .i8, .le16, .be16 or .le32 is text: integers (decimal or 0x hex, # starts a comment)
 * packed as bytes, 16-bit little-/big-endian or 32-bit little-endian values, named without that ending.
 */
public class Pack {
    public static void main(String[] args) throws IOException {
        // A TreeMap keeps the names sorted, so ids 1..N follow name order whatever order the walk
        // yields.
        Map<String, byte[]> files = new TreeMap<>();
        try (Stream<Path> walk = Files.walk(Paths.get(args[0]))) {
            for (Path path : (Iterable<Path>) walk.filter(Files::isRegularFile).sorted()::iterator) {
                String name = "/" + path.getFileName();
                byte[] data = Files.readAllBytes(path);
                // A name with no dot gives the whole name, "/" included, as the ending. That
                // matches no width, so the file is kept as it is.
                String ending = name.substring(name.lastIndexOf('.') + 1);
                Integer width = Map.of("i8", 1, "le16", 2, "be16", 2, "le32", 4).get(ending);
                if (width != null) {
                    name = name.substring(0, name.length() - ending.length() - 1);
                    // Only .be16 is big-endian; for .i8 the byte order makes no difference.
                    data = pack(new String(data, "UTF-8"), width, ending.startsWith("be") ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
                }
                // Only the file name is kept, so the same name in two subfolders, or "a.le16" next
                // to "a", collides here and stops the build.
                if (files.put(name, data) != null) {
                    throw new IOException("two data files are named " + name);
                }
            }
        }
        Path out = Paths.get(args[1]);
        Files.createDirectories(out);
        // Every old entry is deleted, so no numbered file from an earlier, larger build survives
        // next to the new ones.
        try (Stream<Path> old = Files.list(out)) {
            for (Path path : (Iterable<Path>) old::iterator) {
                Files.delete(path);
            }
        }
        // 8 bytes per file: its hash and its id, 4 bytes each, big-endian as ByteBuffer writes by
        // default.
        ByteBuffer table = ByteBuffer.allocate(files.size() * 8);
        Map<Integer, String> names = new HashMap<>();
        int id = 0;
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            int hash = hash(file.getKey());
            // findResId can give only one id per hash, so two names with the same hash stop the
            // build rather than one hiding the other.
            String other = names.put(hash, file.getKey());
            if (other != null) {
                throw new IOException(other + " and " + file.getKey() + " have the same hash: rename one");
            }
            // Ids start at 1; 0 is the table itself, which is written last.
            table.putInt(hash).putInt(++id);
            Files.write(out.resolve("" + id), file.getValue());
        }
        Files.write(out.resolve("0"), table.array());
    }

    static byte[] pack(String text, int width, ByteOrder order) {
        // 4 bytes per character is an upper bound: the shortest value, a single digit, gives at
        // most 4 bytes (.le32).
        ByteBuffer out = ByteBuffer.allocate(text.length() * 4).order(order);
        for (String line : text.split("\n")) {
            // Comments are cut off before splitting. A blank or comment-only line splits to one
            // empty string, which is skipped below.
            for (String value : line.replaceAll("#.*", "").trim().split("\\s+")) {
                if (!value.isEmpty()) {
                    // Long.decode reads a leading 0 as octal ("010" is 8) and 0x as hex. A '#'
                    // prefix never gets here, since it starts a comment.
                    long v = Long.decode(value);
                    // A value too wide for its width is cut to its low bytes by the casts: 0x1ff
                    // in a .i8 file gives 0xff.
                    if (width == 1) {
                        out.put((byte) v);
                    } else if (width == 2) {
                        out.putShort((short) v);
                    } else {
                        out.putInt((int) v);
                    }
                }
            }
        }
        // Only the bytes actually written are returned.
        return Arrays.copyOf(out.array(), out.position());
    }

    // the hash lines of ResourceLookup.findResId, as they stand there
    static int hash(String name) {
        // The length seeds the hash, and only the low byte of each character is read.
        int hash = name.length();
        int pos = 0;
        int length = hash;
        int tail = length & 3;
        int blocks;
        // Four characters per round: "/a.png" (6 characters) runs one round and leaves a tail of
        // 2.
        for (blocks = hash >>> 2; blocks > 0; blocks--) {
            int sum = hash + readCharPair(name, pos);
            int mixed = sum << 16 ^ (readCharPair(name, pos + 2) << 11 ^ sum);
            pos += 4;
            hash = mixed + (mixed >>> 11);
        }

        // The 0 to 3 characters left over each get their own mixing step.
        switch (tail) {
        case 1:
            hash += name.charAt(pos) & 0xff;
            hash ^= hash << 10;
            hash += hash >>> 1;
            break;

        case 2:
            hash += readCharPair(name, pos);
            hash ^= hash << 11;
            hash += hash >>> 17;
            break;

        case 3:
            hash += readCharPair(name, pos);
            hash ^= hash << 16;
            hash ^= (name.charAt(pos + 2) & 0xff) << 18;
            hash += hash >>> 11;
            break;
        }
        // Final mixing, run for every name.
        hash ^= hash << 3;
        hash += hash >>> 5;
        hash ^= hash << 4;
        hash += hash >>> 17;
        hash ^= hash << 25;
        hash += hash >>> 6;
        return hash;
    }

    private static int readCharPair(String s, int i) {
        // Two characters as a 16-bit little-endian value: "ab" gives 0x6261.
        return s.charAt(i) & 0xff | (s.charAt(i + 1) & 0xff) << 8;
    }
}

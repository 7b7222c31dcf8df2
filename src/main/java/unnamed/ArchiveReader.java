package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The game's data archive: entry N is the class-path resource /archive/N, which the build
 * (src/build/Pack.java, run from pom.xml) makes from the files in src/main/data.
 * Entry 0 is the table ResourceLookup.findResId searches: (hash of the name, entry id) int pairs.
 *
 * Byte orders: readInt and readShort read big-endian (entry 0, and the readShort tables: the
 * *_lookup and .chr files); readIntLE and readShortLE read little-endian (the /adNN.bin tables),
 * the order of the fields the game parses by hand from raw bytes.
 */
final class ArchiveReader {
    private final byte[] data;
    private int pos;

    ArchiveReader(int id) throws IOException {
        data = readBytes(id);
        // A missing entry and a failed read both come back as null from readBytes.
        if (data == null) {
            throw new IOException("no archive entry " + id);
        }
    }

    int getLength() {
        return data.length;
    }

    int readInt() {
        // The second short is masked because readShort sign-extends: bytes 00 01 ff fe read as
        // 0x0001fffe, not -2.
        return readShort() << 16 | readShort() & 0xffff;
    }

    short readShort() {
        // pos is not checked against the length, so callers must stay within getLength().
        pos += 2;
        // The short cast drops the high byte's extra sign bits; the low byte is masked so it
        // cannot set the high bits.
        return (short) (data[pos - 2] << 8 | data[pos - 1] & 0xff);
    }

    int readIntLE() {
        // Java evaluates left to right, so the first short read is the low half.
        return readShortLE() & 0xffff | readShortLE() << 16;
    }

    short readShortLE() {
        pos += 2;
        return (short) (data[pos - 2] & 0xff | data[pos - 1] << 8);
    }

    static byte[] readBytes(int id) {
        InputStream in = ArchiveReader.class.getResourceAsStream("/archive/" + id);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    static byte[] readEntry(int id) {
        return readBytes(id);
    }

    static GameImage readImage(int id) {
        byte[] png = readBytes(id);
        // The entry must exist; a missing one gives a null array here.
        return new GameImage(png, 0, png.length);
    }

    // sounds ship as named files (/sndN.wav or /sndN.mid, which GameEngine.getData tries first); there is no other sound bank
    static byte[] readSound(int soundId) {
        return null;
    }

    static byte[] readFile(String name) {
        return readBytes(ResourceLookup.findResId(name));
    }
}

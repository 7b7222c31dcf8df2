import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Writes a blank placeholder sprite in the format unnamed.Sprite reads:
 *   java src/build/Spr.java src/main/data/cones.spr 9 16x16 16x16 16x16 16x16
 * gives 4 blank 16x16 frames in an indexed PNG of 9 colours (as many as the largest palette the
 * game loads the sprite with; all clear). A name ending in .png gives that PNG alone, of the first size.
 * A colour count written 31:1 fills every frame with colour 1 instead: a flat shape in that colour,
 * black, or the RGB given after it (2:1:f0c020).
 */
public class Spr {
    public static void main(String[] args) throws IOException {
        // The frame sizes are the arguments after the file name and the colour count.
        int n = args.length - 2;
        String[] colours = args[1].split(":");
        int width = 0;
        int height = 0;
        ByteArrayOutputStream spr = new ByteArrayOutputStream();
        // The frame count comes first, then each frame's width and height, all as 16-bit
        // little-endian values.
        spr.write(n);
        spr.write(n >> 8);
        for (int f = 0; f < n; f++) {
            String[] size = args[f + 2].split("x");
            int w = Integer.parseInt(size[0]);
            int h = Integer.parseInt(size[1]);
            spr.write(new byte[] {(byte) w, (byte) (w >> 8), (byte) h, (byte) (h >> 8)});
            // Frames lie side by side in one image: four 16x16 frames make a 64x16 PNG.
            width += w;
            height = Math.max(height, h);
        }
        if (args[0].endsWith(".png")) {
            // A .png output drops the frame header and takes only the first frame's size.
            spr.reset();
            width = Integer.parseInt(args[2].split("x")[0]);
            height = Integer.parseInt(args[2].split("x")[1]);
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream zip = new DeflaterOutputStream(pixels)) {
            // Each PNG row is a filter byte (0, none) followed by one palette index per pixel.
            byte[] rows = new byte[(width + 1) * height];
            for (int i = 0; colours.length > 1 && i < rows.length; i++) {
                // Column 0 of each row is the filter byte, so it stays 0; every other byte gets
                // the fill colour.
                rows[i] = (byte) (i % (width + 1) == 0 ? 0 : Integer.parseInt(colours[1]));
            }
            zip.write(rows);
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(width);
        ihdr.writeInt(height);
        // Bit depth 8 and colour type 3 (indexed), then default compression and filter, and no
        // interlace.
        ihdr.write(new byte[] {8, 3, 0, 0, 0});
        spr.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(spr, "IHDR", header.toByteArray());
        // Every entry starts black. A given RGB goes into entry 1, so it needs a colour count of
        // at least 2. The shifts split f0c020 into f0, c0 and 20.
        byte[] palette = new byte[3 * Integer.parseInt(colours[0])];
        for (int i = 0; colours.length > 2 && i < 3; i++) {
            palette[3 + i] = (byte) (Integer.parseInt(colours[2], 16) >> 16 - 8 * i);
        }
        chunk(spr, "PLTE", palette);
        // A single tRNS byte of 0 makes entry 0 clear; entries past the tRNS data stay opaque, so
        // a fill colour shows.
        chunk(spr, "tRNS", new byte[1]);
        chunk(spr, "IDAT", pixels.toByteArray());
        chunk(spr, "IEND", new byte[0]);
        try (FileOutputStream out = new FileOutputStream(args[0])) {
            spr.writeTo(out);
        }
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        // The CRC covers the chunk type and data, not the length.
        crc.update(type.getBytes("ISO-8859-1"));
        crc.update(data);
        DataOutputStream chunk = new DataOutputStream(out);
        chunk.writeInt(data.length);
        chunk.writeBytes(type);
        chunk.write(data);
        // getValue returns a long; the cast keeps its low 32 bits.
        chunk.writeInt((int) crc.getValue());
    }
}

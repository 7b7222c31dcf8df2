/*
 * Loads the resource index from archive entry 0 once for the class, then checks that a named
 * resource reads back as bytes, shorts and ints in either byte order, and that an unknown name
 * gives -1 or null.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class ArchiveTest {
    // entry 0 into ResourceLookup, as GameEngine.init reads it
    @BeforeClass
    public static void loadTable() throws Exception {
        ArchiveReader reader = new ArchiveReader(0);
        // Each table entry is a four-byte int, and resourceCount is half the entries, so each
        // resource takes two ints.
        int count = reader.getLength() >> 2;
        ResourceLookup.resourceCount = count >> 1;
        ResourceLookup.resourceTable = new int[count];
        for (int index = 0; index < count; ++index) {
            ResourceLookup.resourceTable[index] = reader.readInt();
        }
    }

    @Test
    public void namedFileReadsBackInEachByteOrder() {
        // /sintab.bin: sin(2 pi k / 256) * 65536 as little-endian u16, entry 1 = 1608 = 0x0648
        byte[] bytes = ResourceLookup.loadBytes("/sintab.bin");
        assertEquals(128, bytes.length);
        assertEquals(128, ResourceLookup.getResLength("/sintab.bin"));
        assertArrayEquals(new byte[] {0x48, 0x06}, new byte[] {bytes[2], bytes[3]});
        // Read little-endian, bytes 0x48, 0x06 give 0x0648 = 1608; read big-endian, they give
        // 0x4806.
        assertEquals(1608, ResourceLookup.loadShorts("/sintab.bin", true)[1]);
        assertEquals(0x4806, ResourceLookup.loadShorts("/sintab.bin", false)[1]);
        // Bytes 0 to 3 read as one little-endian int put 1608 in the upper sixteen bits, which
        // gives 1608 << 16.
        assertEquals(1608 << 16, ResourceLookup.loadInts("/sintab.bin", true)[0]);
        assertEquals(-1, ResourceLookup.loadInts("/ad00.bin", true)[3]);
    }

    @Test
    public void unknownNameGivesNothing() {
        assertEquals(-1, ResourceLookup.findResId("/nothing.bin"));
        assertNull(ResourceLookup.loadBytes("/nothing.bin"));
        assertNull(ResourceLookup.loadInts("/nothing.bin", true));
        assertEquals(-1, ResourceLookup.getResLength("/nothing.bin"));
    }
}

/*
 * Checks MathUtil's fixed-point helpers against java.lang.Math and java.util.Random. The set-up
 * fills the sine and arctangent tables from resource files and allocates the matrix and workspace
 * arrays. The segment test then loads points into that matrix and reads the crossing point back
 * from the workspace. Every test here relies on that set-up having run.
 */
package unnamed;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.util.Random;
import org.junit.BeforeClass;
import org.junit.Test;

public class MathUtilTest {
    // the shipped /sintab.bin and /atan.bin decoded as GameEngine.init does
    @BeforeClass
    public static void buildTables() throws Exception {
        ArchiveTest.loadTable();
        byte[] sine = ResourceLookup.loadBytes("/sintab.bin");
        byte[] atan = ResourceLookup.loadBytes("/atan.bin");
        MathUtil.sineTable = new int[256];
        // A full turn is 256 steps scaled by 65536, and only entries 0..64 are stored. So i = 100
        // reads k = 28, its mirror about the peak, and the second half of the table is the first
        // half negated.
        for (int i = 0; i < 128; i++) {
            int k = i <= 64 ? i : 128 - i;
            MathUtil.sineTable[i] = k == 64 ? 65536 : sine[2 * k] & 255 | (sine[2 * k + 1] & 255) << 8;
            MathUtil.sineTable[i + 128] = -MathUtil.sineTable[i];
        }
        MathUtil.atanTable = new byte[520];
        System.arraycopy(atan, 24, MathUtil.atanTable, 512, 8);
        long mask = ByteBuffer.wrap(atan, 16, 8).getLong();
        // Each block of 64 entries is a base byte plus a step byte times how many of the mask's
        // top j bits are set, where j is the entry's place in its block. For j = 0 the two shifts
        // move all 64 bits out, so nothing is added.
        for (int i = 0; i < 512; i++) {
            MathUtil.atanTable[i] = (byte) (atan[i >> 6 << 1] + atan[(i >> 6 << 1) + 1] * Long.bitCount(mask >>> 1 >>> 63 - (i & 63)));
        }
        MathUtil.matrix = new int[4][2];
        MathUtil.workspace = new int[9];
    }

    @Test
    public void sineAtanAndSquareRootFollowJavaLangMath() {
        for (int a = 0; a < 256; a++) {
            assertEquals(Math.sin(a * Math.PI / 128) * 65536, MathUtil.sin(a), 1);
            assertEquals(Math.cos(a * Math.PI / 128) * 65536, MathUtil.cos(a), 1);
        }
        for (int dx = -300; dx <= 300; dx += 5) {
            for (int dy = -300; dy <= 300; dy += 3) {
                if (dx != 0 || dy != 0) {
                    // The difference is wrapped into -128..128, so angles on either side of the
                    // half-turn seam still compare as close.
                    double off = MathUtil.angleOf(dx, dy) - Math.atan2(dy, dx) * 128 / Math.PI;
                    assertEquals(dx + "," + dy, 0, (off % 256 + 384) % 256 - 128, 1.5);
                }
            }
        }
        assertEquals(9, MathUtil.sqrt(99));
        // 46340 squared is the largest square below Integer.MAX_VALUE, so the root holds right at
        // the top of the int range.
        assertEquals(46340, MathUtil.sqrt(Integer.MAX_VALUE));
    }

    @Test
    public void randomFromAFixedSeed() {
        MathUtil.seed = -739132197L;
        // java.util.Random XORs its seed with 0x5DEECE66D, so this seed gives it the same internal
        // state as MathUtil.seed.
        Random reference = new Random(-739132197L ^ 0x5DEECE66DL);
        for (int i = 0; i < 100; i++) {
            assertEquals(reference.nextInt(), MathUtil.nextRandom());
            int r = MathUtil.randomRange(213, 220);
            assertTrue(r >= 213 && r < 220);
            // randomRange uses up one draw, so the reference skips one to stay in step.
            reference.nextInt();
        }
    }

    @Test
    public void segmentsCrossAtTheirCommonPoint() {
        // a ball path from (100, 100) to (300, 300) against the line y = 200, x 0..400, then x 0..150
        int[][] points = {{100, 100}, {300, 300}, {0, 200}, {400, 200}};
        for (int i = 0; i < 4; i++) {
            MathUtil.matrix[i] = points[i].clone();
        }
        assertTrue(MathUtil.intersects(0));
        assertArrayEquals(new int[] {200, 200}, new int[] {MathUtil.workspace[0], MathUtil.workspace[1]});
        MathUtil.matrix[3][0] = 150;
        // The line now ends at x 150, short of the crossing at (200, 200).
        assertFalse(MathUtil.intersects(0));
        MathUtil.matrix[1] = new int[] {150, 150};
        MathUtil.matrix[3][0] = 400;
        assertFalse(MathUtil.intersects(0));
        // The path now stops at (150, 150), short of y = 200. Mode 0 rejects it, while mode 1
        // reports a crossing for the same points.
        assertTrue(MathUtil.intersects(1));
    }
}

/*
 * Loads a small two-frame sprite from the test archive and checks its frame sizes. It also checks
 * where a frame lands on the turned screen, how palette variants recolour it, and how raw ARGB
 * drawing clips at the right edge. Set-up boots the runtime and points the resource lookup at a
 * single archive entry.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class SpriteTest
{
    // src/test/resources/archive/9999 is "/test.spr": frame 0 is 2x1 (colour 1 red, colour 2 blue),
    // frame 1 is 3x2 and clear, in an indexed PNG whose colour 0 is clear
    @BeforeClass
    public static void setUp()
    {
        RuntimeTest.setUp();
        // A single entry, resolving to archive file 9999.
        ResourceLookup.resourceTable = new int[] {-676814224, 9999};
        ResourceLookup.resourceCount = 1;
    }

    static int[] pixels(GameImage image)
    {
        // Reads the whole image as ARGB ints row by row, so pixel (x, y) sits at y * width + x.
        return (int[])image.getPixels(null, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
    }

    @Test
    public void loadGivesTheFramesTheFileHolds()
    {
        Sprite sprite = Sprite.load("/test.spr");
        assertEquals(2, sprite.frameCount());
        assertEquals(2, sprite.getFrameWidth(0));
        assertEquals(1, sprite.getFrameHeight(0));
        assertEquals(3, sprite.getFrameWidth(1));
        assertEquals(2, sprite.getFrameHeight(1));
    }

    @Test
    public void frameLandsAtTheAnchorOnTheTurnedScreen()
    {
        GameImage screen = new GameImage(240, 400);
        Sprite.layoutMode = 1;
        // mirrored, centred on layout (100, 50): blue at (99, 50), red at (100, 50); layout (x, y) is screen (239 - y, x)
        Sprite.load("/test.spr").draw(screen.getGraphics(), 100, 50, 0, 0, 3, 2);
        // Reset straight away so the other tests draw unturned.
        Sprite.layoutMode = 0;
        int[] px = pixels(screen);
        assertEquals(0xff0000ff, px[99 * 240 + 189]);
        assertEquals(0xffff0000, px[100 * 240 + 189]);
        int drawn = 0;
        for(int i = 0; i < px.length; i++)
            if(px[i] != 0xffffffff)
                drawn++;
        // A fresh GameImage reads as opaque white, so exactly two non-white pixels means only the
        // frame's two pixels were drawn.
        assertEquals(2, drawn);
    }

    @Test
    public void paletteVariantRecoloursTheFrame()
    {
        // Four RGB triples: the 9,9,9 ones never show, the other two recolour colour 1 in variants
        // 0 and 1, and colour 2 keeps its blue.
        byte[] pal = {9, 9, 9, 0, (byte)255, 0, 9, 9, 9, 0, 0, (byte)200};
        Sprite sprite = Sprite.load("/test.spr", pal, 0, 2, 2, false);
        assertArrayEquals(new int[] {0xff00ff00, 0xff0000ff}, pixels(sprite.frames[0][0]));
        assertArrayEquals(new int[] {0xff0000c8, 0xff0000ff}, pixels(sprite.frames[1][0]));
    }

    @Test
    public void rgbPixelsKeepTheClearOnesAndStopAtTheScreenEdge()
    {
        GameImage screen = new GameImage(240, 400);
        Sprite.drawRgb(screen.getGraphics(), new int[] {0xffff0000, 0, 0xffff0000, 0xffff0000}, 237, 0, 4, 1, true);
        int[] px = pixels(screen);
        // The clear second pixel leaves x 238 white, and the fourth pixel would fall at x 240,
        // past the 240-wide screen.
        assertEquals(0xffff0000, px[237]);
        assertEquals(0xffffffff, px[238]);
        assertEquals(0xffff0000, px[239]);
    }
}

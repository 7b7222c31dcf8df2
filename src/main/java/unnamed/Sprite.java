package unnamed;

import java.util.zip.CRC32;
import javax.microedition.lcdui.Image;

/**
 * Sprite sheets, and drawing that follows the screen orientation.
 *
 * A sprite is frames[variant][frame]; a variant is the same frames in another palette.
 * "name.png" is one frame, the whole image. "name.spr" is
 *   u16 n (little-endian, like the game's other files), n times u16 width and u16 height,
 *   then a PNG with the n frames side by side, left to right, from its top edge.
 * Without a palette there is one variant, the PNG as it is. With one, the PNG is indexed and
 * variant v has its colours 0..colours-1 replaced by pal[palOff + 3 * (v * colours + i)...];
 * the flag (true for a *pal.bin) is not needed: palOff already points past the header.
 *
 * layoutMode (the match's AnimPlayer.layoutMode): 0 upright; 1 and 2 draw a landscape
 * layout on the 240x400 screen turned a quarter clockwise (x, y) -> (240 - y, x)
 * or anticlockwise (x, y) -> (y, 400 - x). The static helpers take layout coordinates.
 */
public final class Sprite
{
    public static int layoutMode;
    public static int lastSize;
    public GameImage[][] frames;

    // MIDP transforms as (mirror * 4 + quarter turns clockwise)
    private static final int[] TURNS = {0, 5, 3, 6, 2, 7, 1, 4};

    public static Sprite load(String name)
    {
        return load(name, null, 0, 0, 0, false);
    }

    public static Sprite load(String name, byte[] pal, int palOff, int colours, int nPalettes, boolean flag)
    {
        Sprite sprite = new Sprite();
        byte[] d = ResourceLookup.loadBytes(name);
        // A .spr header is 2 + 4n bytes, so with n = 3 frames the PNG starts at byte 14.
        int at = name.endsWith(".png") ? 0 : 2 + 4 * u16(d, 0);
        // One buffer serves every variant: each pass overwrites its palette and CRC before
        // decoding.
        byte[] png = new byte[d.length - at];
        System.arraycopy(d, at, png, 0, png.length);
        // A palette needs a PNG with a PLTE chunk. Without one, plte is -1 and the palette copy
        // below throws.
        int plte = findPalette(png, png.length);
        // Without a palette there is one variant. A .png has one frame.
        sprite.frames = new GameImage[pal == null ? 1 : nPalettes][at == 0 ? 1 : u16(d, 0)];
        for(int v = 0; v < sprite.frames.length; v++)
        {
            if(pal != null)
            {
                System.arraycopy(pal, palOff + v * colours * 3, png, plte, colours * 3);
                applyPalette(png, plte);
            }
            GameImage strip = new GameImage(png, 0, png.length);
            // For a .png this whole image is the frame. For a .spr the first cut frame replaces
            // it.
            sprite.frames[v][0] = strip;
            // x is the left edge of each frame in the strip: widths 16 and 24 put the frames at x
            // 0 and 16.
            for(int f = 0, x = 0; at != 0 && f < sprite.frames[v].length; f++)
            {
                int w = u16(d, 2 + 4 * f);
                int h = u16(d, 4 + 4 * f);
                GameImage image = new GameImage();
                ImageSprite backend = (ImageSprite)image.backend;
                backend.image = Image.createImage(strip.backend.getImage(), x, 0, w, h, 0);
                backend.width = (short)w;
                backend.height = (short)h;
                sprite.frames[v][f] = image;
                x += w;
            }
        }
        return sprite;
    }

    public static Sprite loadPalette(String name, byte[] pal, int palOff, int colours, int nPalettes, boolean flag)
    {
        return load(name, pal, palOff, colours, nPalettes, flag);
    }

    public static Sprite loadPaletted(String name, byte[] pal, int palOff, int colours, int nPalettes, boolean flag)
    {
        return load(name, pal, palOff, colours, nPalettes, flag);
    }

    public static Sprite create(String name, byte[] pal, int palOff, int colours, int nPalettes, boolean flag)
    {
        return load(name, pal, palOff, colours, nPalettes, flag);
    }

    private static int u16(byte[] d, int i)
    {
        return d[i] & 0xff | (d[i + 1] & 0xff) << 8;
    }

    private static int u32(byte[] d, int i)
    {
        return (d[i] & 0xff) << 24 | (d[i + 1] & 0xff) << 16 | (d[i + 2] & 0xff) << 8 | d[i + 3] & 0xff;
    }

    /** ARGB pixels of a PNG; lastSize = width | height << 12. */
    public static int[] loadRgb(String name, boolean flag)
    {
        GameImage image = ResourceLookup.loadImage(name);
        int w = image.getWidth();
        int h = image.getHeight();
        // 12 bits each, so both sides must be under 4096. For 100x50, lastSize is 100 | 50 << 12 =
        // 204900.
        lastSize = w | h << 12;
        return (int[])image.getPixels(null, 0, w, 0, 0, w, h);
    }

    /** Offset of the PLTE chunk's data in a PNG, -1 if none. */
    public static int findPalette(byte[] png, int len)
    {
        // Chunks start after the 8-byte signature. Each is length, type, data and CRC, so the next
        // one is 12 + length bytes further on.
        for(int i = 8; i + 8 <= len; i += 12 + u32(png, i))
            if(png[i + 4] == 'P' && png[i + 5] == 'L' && png[i + 6] == 'T' && png[i + 7] == 'E')
                return i + 8;
        return -1;
    }

    /** Rewrites the CRC of the PLTE chunk whose data starts at plte, after its colours were changed. */
    public static void applyPalette(byte[] png, int plte)
    {
        // The chunk length is 8 bytes before the data and the type 4 bytes before it. The CRC
        // covers the type and the data, and is written big-endian after the data.
        int len = u32(png, plte - 8);
        CRC32 crc = new CRC32();
        crc.update(png, plte - 4, len + 4);
        long c = crc.getValue();
        for(int i = 0; i < 4; i++)
            png[plte + len + i] = (byte)(c >> 24 - 8 * i);
    }

    /** Quarter turns clockwise from the layout to the screen. */
    private static int turns()
    {
        return layoutMode == 1 ? 1 : layoutMode == 2 ? 3 : 0;
    }

    /** A layout point on the screen. */
    public static int[] toScreen(int x, int y)
    {
        if(layoutMode == 1)
            return new int[] {240 - y, x};
        if(layoutMode == 2)
            return new int[] {y, 400 - x};
        return new int[] {x, y};
    }

    public static int[] toScreenPoint(int x, int y)
    {
        return toScreen(x, y);
    }

    public static int[] transformPoint(int x, int y)
    {
        return toScreen(x, y);
    }

    /** A layout rectangle on the screen: x, y, w, h. */
    private static int[] toScreen(int x, int y, int w, int h)
    {
        if(layoutMode == 1)
            return new int[] {240 - y - h, x, h, w};
        if(layoutMode == 2)
            return new int[] {y, 400 - x - w, h, w};
        return new int[] {x, y, w, h};
    }

    /** The game's anchors are MIDP's. */
    public static int convertAnchor(int anchor)
    {
        return anchor;
    }

    public static int toAnchor(int anchor)
    {
        return convertAnchor(anchor);
    }

    public static int adjustAnchor(int anchor)
    {
        return convertAnchor(anchor);
    }

    public static void clipRect(GraphicsWrapper g, int x, int y, int w, int h)
    {
        int[] r = toScreen(x, y, w, h);
        g.setClip(r[0], r[1], r[2], r[3]);
    }

    public static void clipTo(GraphicsWrapper g, int x, int y, int w, int h)
    {
        clipRect(g, x, y, w, h);
    }

    public static void setClipArea(GraphicsWrapper g, int x, int y, int w, int h)
    {
        clipRect(g, x, y, w, h);
    }

    public static void setClipRect(GraphicsWrapper g, int x, int y, int w, int h)
    {
        clipRect(g, x, y, w, h);
    }

    // a clip: AnimPlayer calls it where the twin code calls clipTo with the same arguments
    public static void fillTiled(GraphicsWrapper g, int x, int y, int w, int h)
    {
        clipRect(g, x, y, w, h);
    }

    public static void fillRect(GraphicsWrapper g, int x, int y, int w, int h)
    {
        int[] r = toScreen(x, y, w, h);
        g.fillRect(r[0], r[1], r[2], r[3]);
    }

    public static void drawBar(GraphicsWrapper g, int x, int y, int w, int h)
    {
        clipRect(g, x, y, w, h);
    }

    public static void fillArc(GraphicsWrapper g, int x, int y, int w, int h, int start, int arc)
    {
        int[] r = toScreen(x, y, w, h);
        // MIDP arc angles run anticlockwise, so each clockwise quarter turn of the layout takes 90
        // degrees off the start: in mode 1, start 0 becomes -90.
        g.fillArc(r[0], r[1], r[2], r[3], start - 90 * turns(), arc);
    }

    public static void drawArc(GraphicsWrapper g, int x, int y, int w, int h, int start, int arc)
    {
        int[] r = toScreen(x, y, w, h);
        g.drawArc(r[0], r[1], r[2], r[3], start - 90 * turns(), arc);
    }

    /** ARGB pixels as an image: MicroEmulator's drawRGB heeds neither the clip, the screen's edges nor alpha. */
    public static void drawRgb(GraphicsWrapper g, int[] argb, int x, int y, int w, int h, boolean alpha)
    {
        GameImage image = new GameImage();
        ImageSprite backend = (ImageSprite)image.backend;
        backend.image = Image.createRGBImage(argb, w, h, alpha);
        backend.width = (short)w;
        backend.height = (short)h;
        drawRegion(g, image, x, y, w, h, 0, 0, 0);
    }

    public static void drawImage(GraphicsWrapper g, GameImage image, int x, int y)
    {
        drawRegion(g, image, x, y, image.getWidth(), image.getHeight(), 0, 0, 0);
    }

    /** Region (sx, sy, w, h) of image, transformed, with its top-left corner at layout (x, y). */
    public static void drawRegion(GraphicsWrapper g, GameImage image, int x, int y, int w, int h, int sx, int sy, int transform)
    {
        // Transforms 4..7 swap the drawn width and height, so the layout rectangle uses the drawn
        // size before it is turned.
        int[] r = toScreen(x, y, transform < 4 ? w : h, transform < 4 ? h : w);
        int t = 0;
        // Only transforms 0..7 are in the table. Any other value runs past its end.
        while(TURNS[t] != transform)
            t++;
        // Keeps the mirror bit and adds the layout's turns modulo 4. Transform 5 in mode 1 becomes
        // t = 2, which is 3. Anchor 20 is TOP | LEFT.
        g.drawImageRegion(image, sx, sy, w, h, TURNS[(t & 4) | (t + turns()) & 3], r[0], r[1], 20);
    }

    public static void paint(GraphicsWrapper g, GameImage image, int x, int y, int w, int h, int sx, int sy, int transform)
    {
        drawRegion(g, image, x, y, w, h, sx, sy, transform);
    }

    /** Draws frame of variant at layout (x, y), placed by a MIDP anchor, with a MIDP transform. */
    public final void draw(GraphicsWrapper g, int x, int y, int frame, int variant, int anchor, int transform)
    {
        GameImage image = frames[variant][frame];
        int w = transform < 4 ? image.getWidth() : image.getHeight();
        int h = transform < 4 ? image.getHeight() : image.getWidth();
        // MIDP anchor bits: 1 centres and 8 right-aligns horizontally, 2 centres and 32
        // bottom-aligns vertically. They apply in layout space with the transformed size, before
        // the turn.
        if((anchor & 1) != 0)
            x -= w / 2;
        else if((anchor & 8) != 0)
            x -= w;
        if((anchor & 2) != 0)
            y -= h / 2;
        else if((anchor & 32) != 0)
            y -= h;
        // Passes the untransformed size, because drawRegion does the swap itself.
        drawRegion(g, image, x, y, image.getWidth(), image.getHeight(), 0, 0, transform);
    }

    public final void drawFrame(GraphicsWrapper g, int x, int y, int frame, int variant, int anchor, int transform)
    {
        draw(g, x, y, frame, variant, anchor, transform);
    }

    public final void paint(GraphicsWrapper g, int x, int y, int frame, int variant, int anchor, int transform)
    {
        draw(g, x, y, frame, variant, anchor, transform);
    }

    public final int getFrameWidth(int frame)
    {
        // Sizes come from variant 0, since every variant has the same frames.
        return frames[0][frame].getWidth();
    }

    public final int frameWidth(int frame)
    {
        return getFrameWidth(frame);
    }

    public final int getWidth(int frame)
    {
        return getFrameWidth(frame);
    }

    public final int getFrameHeight(int frame)
    {
        return frames[0][frame].getHeight();
    }

    public final int frameHeight(int frame)
    {
        return getFrameHeight(frame);
    }

    public final int getHeight(int frame)
    {
        return getFrameHeight(frame);
    }

    public final int frameCount()
    {
        return frames[0].length;
    }

    /** The widest frame's width, or the tallest frame's height. */
    public final int getSize(boolean wide)
    {
        // A sprite with no frames gives 0.
        int size = 0;
        for(int f = 0; f < frameCount(); f++)
            size = Math.max(size, wide ? getFrameWidth(f) : getFrameHeight(f));
        return size;
    }
}

package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Proxy class for common image operations
 */
public final class GameImage
{
    private GraphicsWrapper graphics = null;

    public final GraphicsWrapper getGraphics()
    {
        if(graphics == null)
            graphics = new GraphicsWrapper(this);
        return graphics;
    }

    public final int getWidth()
    {
        return backend.width;
    }

    public final int getHeight()
    {
        return backend.height;
    }

    public final Object getPixels(Object obj, int i, int j, int k, int l, int i1, int j1)
    {
        int pixels[] = null;
        pixels = (int[])obj;
        if(pixels == null)
            pixels = new int[0 + j1 * j];
        backend.readPixels(pixels, 0, j, k, l, i1, j1);
        return pixels;
    }

    public GameImage(int i, int j)
    {
        backend = new ImageSprite();
        ImageSprite canvasimage = (ImageSprite)backend;

        short height = (short)j;
        short width = (short)i;
        ImageSprite canvasimage1 = canvasimage;
        canvasimage.image = Image.createImage(width, height);
        canvasimage1.height = height;
        canvasimage1.width = width;
    }

    public GameImage(byte abyte0[], int i, int j)
    {
        backend = new ImageSprite();

        int length = j;
        int ofs = i;
        byte ab[] = abyte0;

        ImageSprite canvasimage = (ImageSprite)backend;

        abyte0 = (byte[])ab;
        j = length;
        i = ofs;

        ImageSprite canvasimage1 = canvasimage;

        canvasimage.image = Image.createImage(abyte0, i, j);
        canvasimage1.width = (short)canvasimage1.image.getWidth();
        canvasimage1.height = (short)canvasimage1.image.getHeight();
    }

    public GameImage(String s)
    {
        backend = new ImageSprite(Display.resolveId(s));
    }

    public GameImage()
    {
        backend = new ImageSprite();
    }

    public ImageData backend;
}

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
        int pixels[] = (int[])obj;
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
        canvasimage.image = Image.createImage(width, height);
        canvasimage.height = height;
        canvasimage.width = width;
    }

    public GameImage(byte abyte0[], int i, int j)
    {
        backend = new ImageSprite();

        ImageSprite canvasimage = (ImageSprite)backend;

        canvasimage.image = Image.createImage(abyte0, i, j);
        canvasimage.width = (short)canvasimage.image.getWidth();
        canvasimage.height = (short)canvasimage.image.getHeight();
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

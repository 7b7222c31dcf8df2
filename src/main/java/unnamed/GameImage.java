/*
 * Wraps an ImageSprite backend in a small image object: constructors build a blank w by h image,
 * decode one from bytes, load one by resource name or leave an empty backend. The getters report
 * its size and copy pixels out, and getGraphics creates one GraphicsWrapper on first call and
 * returns the same one afterwards.
 */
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
        // Cached so every caller shares one wrapper, whose constructor installs the image's
        // Graphics through Display.install just once.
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

    public final Object getPixels(Object buffer, int offset, int scanLength, int x, int y, int w, int h)
    {
        int pixels[] = (int[])buffer;
        // With no buffer a new array of h * scanLength ints is made; a non-null buffer must be an
        // int[].
        if(pixels == null)
            pixels = new int[0 + h * scanLength];
        backend.readPixels(pixels, 0, scanLength, x, y, w, h);
        return pixels;
    }

    public GameImage(int w, int h)
    {
        backend = new ImageSprite();
        ImageSprite sprite = (ImageSprite)backend;

        short height = (short)h;
        short width = (short)w;
        sprite.image = Image.createImage(width, height);
        sprite.height = height;
        sprite.width = width;
    }

    public GameImage(byte data[], int offset, int length)
    {
        backend = new ImageSprite();

        ImageSprite sprite = (ImageSprite)backend;

        sprite.image = Image.createImage(data, offset, length);
        sprite.width = (short)sprite.image.getWidth();
        sprite.height = (short)sprite.image.getHeight();
    }

    public GameImage(String name)
    {
        backend = new ImageSprite(Display.resolveId(name));
    }

    public GameImage()
    {
        backend = new ImageSprite();
    }

    public ImageData backend;
}

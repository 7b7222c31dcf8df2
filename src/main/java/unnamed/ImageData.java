/*
 * Image backend that offers a MIDP Image, its width and height, and pixel reads into an int array.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public abstract class ImageData
{

    public abstract Image getImage();

    public abstract void readPixels(int[] pixels, int offset, int scanLength, int x, int y, int w, int h);

    public short width;
    public short height;
}

/*
 * Wraps an LCDUI Image loaded as an application resource, with its name decoded from a
 * ShortArrayKey and width and height copied from the image. If loading fails, image stays null and
 * the size is left unset.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageSprite extends ImageData
{
    public ImageSprite() {

    }

    public ImageSprite(ShortArrayKey key)
    {
        String name = new String(Display.keyBytes(key));
        // A leading '/' is added when missing, so the name is used as an absolute resource path.
        if(name.charAt(0) != '/')
            name = new StringBuffer().append('/').append(name).toString();
        try
        {
            image = Image.createImage(name);
        }
        catch(Exception ex) { }
        if(image != null)
        {
            width = (short)image.getWidth();
            height = (short)image.getHeight();
        }
    }

    /**
     * Copies ARGB pixels of the given region into the array through Image.getRGB.
     */
    public final void readPixels(int[] pixels, int offset, int scanLength, int x, int y, int w, int h)
    {
        image.getRGB(pixels, offset, scanLength, x, y, w, h);
    }

    public final Image getImage()
    {
        return image;
    }

    public Image image;
}

/*
 * Forwards drawing calls to a MIDP Graphics target, either one bound to a GameImage or one
 * assigned through the public target field. Most methods pass their arguments straight through.
 * drawRect and drawRoundRect enlarge the size by one, drawRGB reorders its arguments, and image
 * drawing goes through the image's backend and Display.mapTransform.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GraphicsWrapper
{

    public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
    {
        target.drawArc(x, y, width, height, startAngle, arcAngle);
    }

    public final void drawLine(int x1, int y1, int x2, int y2)
    {
        target.drawLine(x1, y1, x2, y2);
    }

    public final void drawRect(int x, int y, int width, int height)
    {
        // Width and height grow by one before the Graphics call, so the outline spans one more
        // pixel each way than Graphics.drawRect gives for the same values.
        width++;
        height++;
        target.drawRect(x, y, width, height);
    }

    public final void drawImageRegion(GameImage image, int sx, int sy, int w, int h, int transform, int x, int y, 
            int anchor)
    {
        // The game's transform code is translated by Display.mapTransform into the value
        // drawRegion expects.
        target.drawRegion(image.backend.getImage(), sx, sy, w, h, Display.mapTransform(transform), x, y, anchor);
    }

    public final void drawRGB(int rgb[], int i, int height, int scanLength, int x, int y, int width, 
            boolean alpha)
    {
        // Height arrives as the third argument and width as the seventh; they are put back in the
        // order Graphics.drawRGB takes.
        target.drawRGB(rgb, 0, scanLength, x, y, width, height, alpha);
    }

    public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
    {
        width++;
        height++;
        target.drawRoundRect(x, y, width, height, 5, 5);
    }

    public final void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle)
    {
        target.fillArc(x, y, width, height, startAngle, arcAngle);
    }

    public final void fillRect(int x, int y, int width, int height)
    {
        target.fillRect(x, y, width, height);
    }

    public final void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3)
    {
        target.fillTriangle(x1, y1, x2, y2, x3, y3);
    }

    public final int getClipWidth()
    {
        return target.getClipWidth();
    }

    public final int getClipX()
    {
        return target.getClipX();
    }

    public final int getClipY()
    {
        return target.getClipY();
    }

    public final void setClip(int x, int y, int width, int height)
    {
        target.setClip(x, y, width, height);
    }

    public final void setColor(int color)
    {
        target.setColor(color);
    }

    public GraphicsWrapper(GameImage image)
    {
        // Marks this wrapper as drawing onto an image and takes its Graphics from the image's
        // backend.
        onImage = true;
        target = Display.forImage(image.backend);
        Display.install(target);
    }

    /**
     * Leaves target null, so it must be assigned before any drawing call or a NullPointerException
     * follows.
     */
    public GraphicsWrapper()
    {
    }

    public final void drawImage(GameImage image, int x, int y, int anchor)
    {
        // Draws the whole image untransformed, using the backend's full width and height as the
        // region.
        drawImageRegion(image, 0, 0, image.backend.width, image.backend.height, 0, x, y, anchor);
    }

    public boolean onImage;
    public Graphics target;
}

package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GraphicsWrapper
{

    public final void drawArc(int i, int j, int k, int l, int i1, int j1)
    {
        target.drawArc(i, j, k, l, i1, j1);
    }

    public final void drawLine(int i, int j, int k, int l)
    {
        target.drawLine(i, j, k, l);
    }

    public final void drawRect(int i, int j, int k, int l)
    {
        k++;
        l++;
        target.drawRect(i, j, k, l);
    }

    public final void drawImageRegion(GameImage canvasimage, int i, int j, int k, int l, int i1, int j1, int k1, 
            int l1)
    {
        target.drawRegion(canvasimage.backend.getImage(), i, j, k, l, Display.mapTransform(i1), j1, k1, l1);
    }

    public final void drawRGB(int ai[], int i, int j, int k, int l, int i1, int j1, 
            boolean flag)
    {
        target.drawRGB((int[])ai, 0, k, l, i1, j1, j, flag);
    }

    public final void drawRoundRect(int i, int j, int k, int l, int i1, int j1)
    {
        k++;
        l++;
        target.drawRoundRect(i, j, k, l, 5, 5);
    }

    public final void fillArc(int i, int j, int k, int l, int i1, int j1)
    {
        target.fillArc(i, j, k, l, i1, j1);
    }

    public final void fillRect(int i, int j, int k, int l)
    {
        target.fillRect(i, j, k, l);
    }

    public final void fillTriangle(int i, int j, int k, int l, int i1, int j1)
    {
        target.fillTriangle(i, j, k, l, i1, j1);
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

    public final void setClip(int i, int j, int k, int l)
    {
        target.setClip(i, j, k, l);
    }

    public final void setColor(int j)
    {
        target.setColor(j);
    }

    public GraphicsWrapper(GameImage image)
    {
        ready = true;
        target = Display.forImage(image.backend);
        Display.install(target);
    }

    public GraphicsWrapper()
    {
    }

    public final void drawImage(GameImage canvasgameimage, int i, int j, int k)
    {
        short word0 = canvasgameimage.backend.width;
        drawImageRegion(canvasgameimage, 0, 0, word0, canvasgameimage.backend.height, 0, i, j, k);
    }

    public boolean ready;
    public Graphics target;
}

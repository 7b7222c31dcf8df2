package unnamed;

public interface AudioController
{

    public abstract void keyPressed(int i, long l);

    public abstract void keyReleased(int i, long l);

    public abstract void charTyped(int i, long l);

    public abstract void pointerPressed(int i, int j, long l);

    public abstract void pointerReleased(int i, int j, long l);

    public abstract void pointerDragged(int i, int j, long l);

    public abstract void init();

    public abstract void resume();

    public abstract void pause();

    public abstract void update(long l);

    public abstract void paint(GraphicsWrapper graphicswrapper);
}

package unnamed;

public final class AudioForwarder
    implements AudioController
{

    public AudioForwarder(GameCanvas canvas)
    {
        delegate = new GameEngine(canvas);
    }

    public final void init()
    {
        delegate.init();
    }

    public final void update(long delta)
    {
        delegate.update(delta);
    }

    public final void paint(GraphicsWrapper g)
    {
        delegate.paint(g);
    }

    public final void resume()
    {
        delegate.resume();
    }

    public final void pause()
    {
        delegate.pause();
    }

    public final void keyPressed(int track, long pos)
    {
        delegate.keyPressed(track, pos);
    }

    public final void keyReleased(int track, long pos)
    {
        delegate.keyReleased(track, pos);
    }

    public final void charTyped(int track, long pos)
    {
        delegate.charTyped(track, pos);
    }

    public final void pointerPressed(int track, int param, long pos)
    {
        delegate.pointerPressed(track, param, pos);
    }

    public final void pointerReleased(int track, int param, long pos)
    {
        delegate.pointerReleased(track, param, pos);
    }

    public final void pointerDragged(int param1, int param2, long pos)
    {
        delegate.pointerDragged(param1, param2, pos);
    }

    private GameEngine delegate;
    private static volatile int tickCounter = 0;
    private static volatile int frameCounter = 0;
}

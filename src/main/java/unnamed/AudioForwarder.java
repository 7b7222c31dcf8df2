/*
 * Builds a GameEngine from the canvas and hands it every AudioController call unchanged, with the
 * same arguments, so the engine runs the lifecycle, input, update and paint. No call adds its own
 * logic or filtering, so its order of calls is whatever the caller uses.
 */
package unnamed;

public final class AudioForwarder
    implements AudioController
{

    /**
     * The engine is created here, once per forwarder, so each forwarder drives its own GameEngine
     * bound to the given canvas.
     */
    public AudioForwarder(GameCanvas canvas)
    {
        delegate = new GameEngine(canvas);
    }

    public final void init()
    {
        delegate.init();
    }

    public final void update(long time)
    {
        delegate.update(time);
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

    public final void keyPressed(int keyMask, long time)
    {
        delegate.keyPressed(keyMask, time);
    }

    public final void keyReleased(int keyMask, long time)
    {
        delegate.keyReleased(keyMask, time);
    }

    public final void charTyped(int charCode, long time)
    {
        delegate.charTyped(charCode, time);
    }

    public final void pointerPressed(int x, int y, long time)
    {
        delegate.pointerPressed(x, y, time);
    }

    public final void pointerReleased(int x, int y, long time)
    {
        delegate.pointerReleased(x, y, time);
    }

    public final void pointerDragged(int x, int y, long time)
    {
        delegate.pointerDragged(x, y, time);
    }

    /**
     * Assigned only in the constructor, so every call reaches the same engine for the forwarder's
     * lifetime.
     */
    private GameEngine delegate;
    private static volatile int tickCounter = 0;
    private static volatile int frameCounter = 0;
}

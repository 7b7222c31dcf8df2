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

    public final void onInput(GraphicsWrapper g)
    {
        delegate.onInput(g);
    }

    public final void stop()
    {
        delegate.stop();
    }

    public final void pause()
    {
        delegate.pause();
    }

    public final void startTrack(int track, long pos)
    {
        delegate.startTrack(track, pos);
    }

    public final void stopTrack(int track, long pos)
    {
        delegate.stopTrack(track, pos);
    }

    public final void playTrack(int track, long pos)
    {
        delegate.playTrack(track, pos);
    }

    public final void fadeIn(int track, int param, long pos)
    {
        delegate.fadeIn(track, param, pos);
    }

    public final void fadeOut(int track, int param, long pos)
    {
        delegate.fadeOut(track, param, pos);
    }

    public final void crossfade(int param1, int param2, long pos)
    {
        delegate.crossfade(param1, param2, pos);
    }

    private GameEngine delegate;
    private static volatile int tickCounter = 0;
    private static volatile int frameCounter = 0;
}

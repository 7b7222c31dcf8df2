package unnamed;

public interface AudioController
{

    public abstract void startTrack(int i, long l);

    public abstract void stopTrack(int i, long l);

    public abstract void playTrack(int i, long l);

    public abstract void fadeIn(int i, int j, long l);

    public abstract void fadeOut(int i, int j, long l);

    public abstract void crossfade(int i, int j, long l);

    public abstract void init();

    public abstract void stop();

    public abstract void pause();

    public abstract void update(long l);

    public abstract void onInput(GraphicsWrapper graphicswrapper);
}

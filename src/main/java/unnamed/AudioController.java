/*
 * Contract for a handler that receives timed key, character and pointer input, the init, pause and
 * resume lifecycle, a per-tick update and a paint pass onto a GraphicsWrapper.
 */
package unnamed;

public interface AudioController
{

    public abstract void keyPressed(int keyMask, long time);

    public abstract void keyReleased(int keyMask, long time);

    public abstract void charTyped(int charCode, long time);

    public abstract void pointerPressed(int x, int y, long time);

    public abstract void pointerReleased(int x, int y, long time);

    public abstract void pointerDragged(int x, int y, long time);

    public abstract void init();

    public abstract void resume();

    public abstract void pause();

    public abstract void update(long time);

    public abstract void paint(GraphicsWrapper g);
}

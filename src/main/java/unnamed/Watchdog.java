/*
 * Holds a finished flag and a last-ping time that start resets to -1.
 */
package unnamed;

public final class Watchdog
{

    public final void start()
    {
        lastPing = -1L;
    }

    public boolean finished;
    public long lastPing = -1L;
}

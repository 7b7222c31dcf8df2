/*
 * Watchdog loop for its own thread that runs until watchdog.finished is set. Each pass measures
 * the wall-clock gap since the previous pass, which is normally about the 100 ms sleep. A gap
 * longer than Display.getTimeout() is reported through Display.onTimeout, and the watchdog is
 * restarted.
 */
package unnamed;

// Polls every 100 ms; when the gap between two polls exceeds the timeout,
// records it, reports it and restarts the watchdog.
public final class WatchdogTask
    implements Runnable
{


    public WatchdogTask()
    {
        watchdog = new Watchdog();
    }

    public WatchdogTask(Watchdog w)
    {
        watchdog = w;
    }

    public final void run()
    {
        try
        {
            this.lastPoll = System.currentTimeMillis();
            while (!this.watchdog.finished) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - this.lastPoll > Display.getTimeout()) {
                    // -1 means no ping time is recorded; the time of the last poll before the
                    // stall is stored, and an earlier value is kept.
                    if (this.watchdog.lastPing == -1L) {
                        this.watchdog.lastPing = this.lastPoll;
                    }
                    Display.onTimeout(this.watchdog);
                    this.watchdog.start();
                }
                // Updated on every pass, so each gap covers a single iteration.
                this.lastPoll = currentTime;
                // An interrupt during the sleep ends the loop without reporting anything.
                Thread.sleep(100L);
            }
        }
          catch (InterruptedException e) {
        }
    }

    private Watchdog watchdog;
    private long lastPoll;
}

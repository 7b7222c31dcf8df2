package unnamed;

// Polls every 100 ms; when the gap between two polls exceeds the timeout,
// records it, reports it and restarts the watchdog.
public final class WatchdogTask
    implements Runnable
{


    public WatchdogTask()
    {
        target = new Watchdog();
    }

    public WatchdogTask(Watchdog w)
    {
        target = w;
    }

    public final void run()
    {
        try
        {
            this.id = System.currentTimeMillis();
            while (!this.target.finished) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - this.id > Display.getTimeout()) {
                    if (this.target.lastPing == -1L) {
                        this.target.lastPing = this.id;
                    }
                    Display.onTimeout(this.target);
                    this.target.start();
                }
                this.id = currentTime;
                Thread.sleep(100L);
            }
        }
          catch (InterruptedException e) {
        }
    }

    private Watchdog target;
    private long id;
}

package unnamed;

/**
 * Starts the game: the canvas, the game callbacks (AudioForwarder, which makes GameEngine)
 * and the tick, at Counter.getTickRate() ticks a second. Each tick runs on the UI thread
 * (callSerially), as the key and pointer events do, so the two never run at once.
 */
public final class GameMIDlet extends Host
    implements Runnable
{

    public final void startApp()
    {
        // startApp also runs after pauseApp; an existing canvas means a resume, not a first start.
        if(canvas == null)
        {
            canvas = new GameCanvas();
            game = new AudioForwarder(canvas);
            startTime = Display.clockMillis();
            game.init();
            canvas.setFullScreenMode(true);
            lcdui = javax.microedition.lcdui.Display.getDisplay(this);
            lcdui.setCurrent(canvas);
            // Set before the thread starts, or its loop would end at once.
            running = true;
            new Thread(this).start();
        } else
        {
            paused = false;
            game.resume();
        }
    }

    public final void pauseApp()
    {
        paused = true;
        game.pause();
    }

    public final void destroyApp(boolean unconditional)
    {
        // This only stops the tick loop; a tick already queued checks running and does nothing.
        running = false;
    }

    public final void run()
    {
        while(running)
        {
            long frameStart = Display.clockMillis();
            if(!paused)
            {
                // The loop thread only queues the tick, and the game itself runs on the UI thread.
                lcdui.callSerially(tick);
            }
            // The frame period minus the time already spent: at 25 ticks a second, that is 40 ms
            // minus the elapsed time.
            long wait = 1000 / Counter.getTickRate() - (Display.clockMillis() - frameStart);
            try
            {
                // Sleeps at least 1 ms, so an overrunning frame still yields.
                Thread.sleep(wait > 1L ? wait : 1L);
            }
            catch(InterruptedException e) { }
        }
    }

    private final Runnable tick = new Runnable() {
        public void run()
        {
            // Checked again here, because a pause or destroy can arrive between queuing the tick
            // and running it.
            if(running && !paused)
            {
                game.update(GameCanvas.now());
                canvas.tick();
                canvas.repaint();
            }
        }
    };

    private javax.microedition.lcdui.Display lcdui;
    /**
     * volatile because it is set by lifecycle calls and read by both the loop thread and the UI
     * thread.
     */
    private volatile boolean running;
    private volatile boolean paused;
}

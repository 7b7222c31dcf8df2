/*
 * Runs the game under MicroEmulator's headless host and checks that it reaches the menu, starts a
 * match, counts a goal and runs the clock. Key events and state edits are posted to the UI thread
 * with callSerially, while the test thread polls the static game state between sleeps.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.microemu.app.Headless;

public class MIDletTest
{

    // the game as MicroEmulator's headless host starts it; keys go to the canvas on the UI thread, as the host sends them
    @Test
    public void theMidletReachesTheMenuAndKeysStartAMatchWhoseScoreAndClockRun() throws Exception
    {
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "400", "unnamed.GameMIDlet"});
        waitFor(20, () -> GameEngine.gameState == 1);
        key(-5);
        waitFor(40, () -> GameEngine.gameState == 4 && GameScreen.currentScreen == 2);
        kickOff();
        ui(() -> {
            int[] ball = UnitController.ball;
            ball[0] = 12311; ball[1] = 31800; ball[2] = 100;
            ball[3] = 0; ball[4] = 300; ball[5] = 0; ball[6] = 0;
            UnitController.cachedPath = null;
        });
        waitFor(20, () -> UnitController.counters[0][6] + UnitController.counters[1][6] == 1);
        kickOff();
        // The clock is minutes * 60 plus moveDelay, and it must pass this value within ten
        // seconds.
        int clock = GameLogic.minutes * 60 + GameLogic.moveDelay;
        waitFor(10, () -> GameLogic.minutes * 60 + GameLogic.moveDelay > clock);
    }

    // fire (a menu choice, then skipping the walk-out) until open play
    static void kickOff() throws InterruptedException
    {
        // Runs up to 1200 rounds of 50 ms, about a minute, and ends early once state 6 and phase 2
        // hold; it asserts nothing.
        for (int i = 0; i < 1200 && !(GameEngine.gameState == 6 && GameLogic.phase == 2); i++)
        {
            if (i % 20 == 0)
            {
                key(-5);
            }
            Thread.sleep(50);
        }
    }

    static void key(int code)
    {
        GameCanvas canvas = Display.getHost().canvas;
        // Press and release are posted as two serial calls, which run in that order.
        ui(() -> canvas.keyPressed(code));
        ui(() -> canvas.keyReleased(code));
    }

    static void ui(Runnable r)
    {
        javax.microedition.lcdui.Display.getDisplay(Display.getHost()).callSerially(r);
    }

    static void waitFor(int seconds, BooleanSupplier until) throws InterruptedException
    {
        // Polls ten times a second for up to the given seconds, then checks once more, so a
        // timeout fails the test.
        for (int i = 0; i < seconds * 10 && !until.getAsBoolean(); i++)
        {
            Thread.sleep(100);
        }
        assertTrue(until.getAsBoolean());
    }
}

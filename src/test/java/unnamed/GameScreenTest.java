package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameScreenTest
{
    // the device, the record store and the canvas as in RuntimeTest; the tables, the match and the front end as the game starts them
    @BeforeClass
    public static void setUp()
    {
        RuntimeTest.setUp();
        new GameEngine(Display.getHost().canvas).init();
    }

    @Test
    public void menuKeysReachAMatchStart()
    {
        GameScreen.onStateChange(2, 0, -1);
        GameEngine.gameState = 1;
        // On the title screen (state 1), 16 (fire) moves on to state 2.
        GameScreen.processInput(16);
        assertEquals(2, GameEngine.gameState);
        GameEngine.changeState(3);
        GameScreen.onStateChange(1, 0, GameEngine.returnScreen);
        GameEngine.changeState(4);
        // 8 steps to the next item three times, so 16 picks the fourth, which loads a match in
        // logic mode 3 (state 5).
        for (int i = 0; i < 3; ++i) {
            GameScreen.processInput(8);
        }
        GameScreen.processInput(16);
        assertEquals(5, GameEngine.gameState);
        assertEquals(3, GameLogic.mode);
    }

    @Test
    public void aSavedFigureIsReadBackFromTheStore()
    {
        GameScreen.careerStats[60] = 7;
        // The 7 is stored and then cleared in memory, so the 7 read back once screen 34 opens can
        // only come from the store.
        GameScreen.storeIntArray(GameScreen.careerStats, 256, 10, false);
        GameScreen.careerStats[60] = 0;
        GameEngine.gameState = 4;
        GameScreen.openScreen(2);
        GameScreen.processInput(8);
        GameScreen.processInput(16);
        assertEquals(34, GameScreen.currentScreen);
        assertEquals(7, GameScreen.careerStats[60]);
    }

    @Test
    public void placeholdersTakeTheLabels()
    {
        GameScreen.labels[0][0] = GameScreen.newText("3");
        // The placeholder in text 1046 is filled from labels[0][0].
        assertEquals("Attempt 3", GameScreen.resolveString(null, 1046, 0).toString());
    }

    // the match draws an unknown text as nothing; an empty list, opened from the main menu, keeps its screen until Back, which it shows
    @Test
    public void unknownTextIsEmptyAndAnEmptyListWaitsForBack()
    {
        assertEquals(0, GameScreen.resolveString(null, 5, 0).length());
        assertEquals(0, GameScreen.loadStringAt(new MutableString(8, 1), 5, 0));
        GameEngine.gameState = 4;
        GameScreen.openScreen(2);
        GameScreen.openScreen(6);
        // The bottom-right point hits the right soft key, where Back is shown.
        assertTrue(GameScreen.hitTestRight(200, 390));
        GameScreen.processInput(16);
        // Neither fire nor next leaves the empty list; only 32 (Back) returns to the main menu.
        GameScreen.processInput(8);
        assertEquals(6, GameScreen.currentScreen);
        GameScreen.processInput(32);
        assertEquals(2, GameScreen.currentScreen);
    }
}

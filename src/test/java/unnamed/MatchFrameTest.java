package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import org.junit.BeforeClass;
import org.junit.Test;

public class MatchFrameTest {
    static GameEngine engine;

    @BeforeClass
    public static void boot() throws Exception {
        RuntimeTest.setUp();
        // The resource table must be loaded before init reads the shipped data.
        ArchiveTest.loadTable();
        engine = new GameEngine(Display.getHost().canvas);
        engine.init();
    }

    // GameScreen's menu item starts the match; GameEngine state 5 runs AnimPlayer.loadStage 0-6, then state 6 plays
    // (7: a lesson's text first)
    static void load(int logicMode) throws Exception {
        Method start = GameScreen.class.getDeclaredMethod("startMatch", int.class, int.class, int.class);
        start.setAccessible(true);
        start.invoke(null, logicMode, 2, 0);
        // Up to 100 updates while loading (state 5); any stage that sets loadError fails at once.
        for (int i = 0; i < 100 && GameEngine.gameState == 5; i++) {
            engine.update(0);
            assertEquals("a loading stage failed", 0, GameEngine.loadError);
        }
        // Training (mode 2) shows its lesson text first, in state 7.
        assertEquals(logicMode == 2 ? 7 : 6, GameEngine.gameState);
    }

    @Test
    public void theLoadingStagesRunOnTheShippedDataInEveryMode() throws Exception {
        load(1);
        load(2);
        load(3);
    }

    // the pixel dy above where a unit or the ball stands on the screen
    static int pixel(int[] px, int[] world, int dy) {
        AnimPlayer.projectToScreen(world[0], world[1], world[2]);
        // The screen position less the camera is the pixel in the 240 by 400 frame.
        int x = AnimPlayer.screenPos[0] - AnimPlayer.cameraX;
        int y = AnimPlayer.screenPos[1] - AnimPlayer.cameraY - dy;
        assertTrue(x >= 0 && x < 240 && y >= 0 && y < 400);
        // & 0xffffff drops the alpha byte.
        return px[y * 240 + x] & 0xffffff;
    }

    @Test
    public void aMatchFrameDrawsThePitchThePlayersAndTheBallWhereTheUnitsAre() throws Exception {
        // after a training session (its cones are not drawn in the match)
        load(2);
        // The match after training, to check that no cone is left drawn.
        load(1);
        for (int i = 0; i < 2000 && GameLogic.phase != 2; i++) {
            engine.update(0);
        }
        // the ball on open grass beside the halfway line, away from every player
        int[] ball = UnitController.ball;
        // (the players run to their places: the widest gap between them)
        for (int x = 4000, widest = 0; x < 24000; x += 250) {
            int gap = 3000;
            for (int n = 0; n < 22; n++) {
                int[] unit = UnitController.unitStats[n & 1][n >> 1];
                gap = MathUtil.abs(unit[1] - 16800) > 2000 ? gap : MathUtil.min(gap, MathUtil.abs(unit[0] - x));
            }
            if (gap > widest) {
                widest = gap;
                ball[0] = x;
            }
        }
        // 1193 past the halfway line at 16007.
        ball[1] = 17200;
        ball[2] = 0;
        // the camera turns to it
        for (int i = 0; i < 100; i++) {
            // 100 updates let the camera reach the ball.
            AnimPlayer.update();
        }
        GameImage screen = new GameImage(240, 400);
        AnimPlayer.renderFrame(screen.getGraphics());
        int[] px = SpriteTest.pixels(screen);
        // grass (/grasspal.bin) with the white halfway line, the black ball (/ball.png) on it
        int grass = pixel(px, new int[] {ball[0], 16007 + 600, 0}, 1);
        assertTrue(grass == 0x48a038 || grass == 0x3c8c30);
        // The halfway line itself.
        assertEquals(0xffffff, pixel(px, new int[] {ball[0], 16007, 0}, 0));
        assertEquals(0x000000, pixel(px, ball, 1));
        // each player on the screen shows a kit colour where he stands, most of them their own team's
        int seen = 0;
        for (int n = 0; n < 22; n++) {
            int[] unit = UnitController.unitStats[n & 1][n >> 1];
            AnimPlayer.projectToScreen(unit[0], unit[1], unit[2]);
            int x = AnimPlayer.screenPos[0] - AnimPlayer.cameraX;
            int y = AnimPlayer.screenPos[1] - AnimPlayer.cameraY;
            // Well inside the frame, so the pixel 20 above the feet is still on it.
            if (x > 20 && x < 220 && y > 80 && y < 300) {
                int colour = pixel(px, unit, 20);
                // 20 above the feet is the kit; teamColours[0] and [2] are the sides' colours, and
                // (n & 1) << 1 picks 0 or 2.
                assertTrue(colour == GameScreen.teamColours[0] || colour == GameScreen.teamColours[2]);
                seen += colour == GameScreen.teamColours[(n & 1) << 1] ? 1 : 0;
            }
        }
        // Some players may be drawn over by others, so only more than 3 must show their own
        // colour.
        assertTrue(seen > 3);
    }

    @Test
    public void afterThePattern9961AMatchFrameDrawsTheUnitsStateNumbers() throws Exception {
        load(1);
        for (int i = 0; i < 2000 && GameLogic.phase != 2; i++) {
            engine.update(0);
        }
        GameImage screen = new GameImage(240, 400);
        AnimPlayer.renderFrame(screen.getGraphics());
        int[] plain = SpriteTest.pixels(screen);
        // * 9 9 6 1 (case 22), typed once to show the numbers, again to hide them
        int[] keys = {131072, 65536, 65536, 8192, 256};
        for (int key : keys) {
            GameLogic.handleKey(key);
        }
        AnimPlayer.renderFrame(screen.getGraphics());
        int[] px = SpriteTest.pixels(screen);
        // each unit on the screen has its number written just under where it stands
        for (int n = 0; n < 22; n++) {
            int[] unit = UnitController.unitStats[n & 1][n >> 1];
            AnimPlayer.projectToScreen(unit[0], unit[1], unit[2]);
            int x = AnimPlayer.screenPos[0] - AnimPlayer.cameraX;
            int y = AnimPlayer.screenPos[1] - AnimPlayer.cameraY;
            boolean onScreen = x > 5 && x < 235 && y >= 0 && y < 390;
            int changed = 0;
            // A 10 by 10 box from 5 left of the unit, k / 10 rows down from its feet and k % 10
            // columns across.
            for (int k = 0; onScreen && k < 100; k++) {
                int at = (y + k / 10) * 240 + x - 5 + k % 10;
                changed += px[at] != plain[at] ? 1 : 0;
            }
            assertTrue(!onScreen || changed > 0);
        }
        // The same keys again hide the numbers, so the frame must match the plain one exactly.
        for (int key : keys) {
            GameLogic.handleKey(key);
        }
        AnimPlayer.renderFrame(screen.getGraphics());
        assertArrayEquals(plain, SpriteTest.pixels(screen));
    }
}

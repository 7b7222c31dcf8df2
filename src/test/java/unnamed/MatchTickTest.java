package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The engine and the game state it drives are static and shared by every test here; kickOff starts
 * a new quick match before each test.
 */
public class MatchTickTest {
    static GameEngine engine;

    @BeforeClass
    public static void boot() throws Exception {
        // The emulated device and the host must exist before the engine is built from
        // Display.getHost().canvas.
        RuntimeTest.setUp();
        ArchiveTest.loadTable();
        engine = new GameEngine(Display.getHost().canvas);
        engine.init();
    }

    // a quick match (GameScreen's QUICK item), loaded by GameEngine state 5 and ticked in state 6 up to the kick-off
    @Before
    public void kickOff() throws Exception {
        // startMatch is private and static, so it is reached by reflection and invoked with a null
        // target.
        Method start = GameScreen.class.getDeclaredMethod("startMatch", int.class, int.class, int.class);
        start.setAccessible(true);
        start.invoke(null, 1, 2, 0);
        // If the kick-off is not reached within 2000 ticks, the setup fails instead of the test
        // running from the wrong state.
        ticks(2000, () -> GameEngine.gameState == 6 && GameLogic.phase == 2);
    }

    /**
     * The condition is checked before each step, so one that already holds costs no tick. The
     * closing assert makes every call a check as well as a wait.
     */
    static void ticks(int max, java.util.function.BooleanSupplier until) {
        for (int i = 0; i < max && !until.getAsBoolean(); i++) {
            engine.update(0);
        }
        assertTrue("not reached in " + max + " ticks", until.getAsBoolean());
    }

    @Test
    public void aTickAdvancesTheClockAndTheUnits() throws Exception {
        // With i < 44, i & 1 picks the side, i >> 2 the man (0..10) and i >> 1 & 1 the first or
        // second field. For example, i = 6 is side 0, man 1, field 1.
        int[] before = new int[44];
        for (int i = 0; i < 44; i++) {
            before[i] = UnitController.unitStats[i & 1][i >> 2][i >> 1 & 1];
        }
        // Minutes and moveDelay are folded into one number, so a rise in either counts.
        int clock = GameLogic.minutes * 60 + GameLogic.moveDelay;
        // The clock follows wall time (the half-time test moves clockStart back to end a half), so
        // real time has to pass for it to move.
        Thread.sleep(200);
        for (int i = 0; i < 24; i++) {
            engine.update(0);
        }
        assertTrue(GameLogic.minutes * 60 + GameLogic.moveDelay > clock);
        int moved = 0;
        for (int i = 0; i < 44; i++) {
            moved += before[i] != UnitController.unitStats[i & 1][i >> 2][i >> 1 & 1] ? 1 : 0;
        }
        assertTrue(moved > 0);
    }

    @Test
    public void aBallOverTheTouchLineIsThrownInByTheOtherSide() {
        int[] ball = UnitController.ball;
        GameLogic.side = 0;
        // The ball starts 200 from the x = 0 edge, moving 300 a tick outwards, so the very next
        // update carries it over the line.
        ball[0] = 200; ball[1] = 10000; ball[2] = 0;
        ball[3] = -300; ball[4] = 0; ball[5] = 0; ball[6] = 0;
        engine.update(0);
        assertEquals(3, GameLogic.phase);
        assertEquals(1, GameLogic.side);
        ticks(100, () -> GameLogic.phase == 5);
        assertEquals(44, GameLogic.currentCommand);
        assertEquals(1, GameLogic.aiState[12]);
    }

    @Test
    public void theCpuCornerGoesTowardsTheGoalItAttacks() {
        int[] ball = UnitController.ball;
        int goalY = UnitController.getSide(1) == 0 ? 32015 : 0;     // the goal side 1 attacks
        GameLogic.side = 0;                                         // side 0 puts the ball over its goal line
        // The ball starts 200 inside the goal line (32015 - 200 = 31815) and moves 300 a tick
        // outwards, so it goes out at once.
        ball[0] = 20000; ball[1] = goalY == 0 ? 200 : 31815; ball[2] = 0;
        ball[3] = 0; ball[4] = goalY == 0 ? -300 : 300; ball[5] = 0; ball[6] = 0;
        // The first wait lasts until the corner is in the air; the second lasts until it lands or
        // play stops.
        ticks(3000, () -> GameLogic.phase == 2 && ball[2] > 0);    // side 1's corner is crossed
        ticks(100, () -> ball[2] == 0 || GameLogic.phase != 2);
        // 16007 is the centre spot's y, so being within that distance of goalY means being in that
        // goal's half.
        assertTrue(Math.abs(ball[1] - goalY) < 16007);              // it comes down in the half side 1 attacks
    }

    @Test
    public void aGoalKickTakenByAKeeperWhoseDiveTheStoppageCutShortGoesBackToOpenPlay() {
        int[] ball = UnitController.ball;
        int goalY = UnitController.getSide(0) == 0 ? 32015 : 0;     // the goal side 0 attacks: side 1 kicks the goal kick
        GameLogic.side = 0;
        UnitController.applyAction(UnitController.unitStats[1][0], 0, 0, 39);   // side 1's keeper dives
        UnitController.setMode(1, 0);                               // a stoppage (a foul's, tickCall) stands him mid-dive
        ball[0] = 20000; ball[1] = goalY == 0 ? 200 : 31815; ball[2] = 0;
        ball[3] = 0; ball[4] = goalY == 0 ? -300 : 300; ball[5] = 0; ball[6] = 0;
        // Both waits assert on timeout, so a goal kick that never returns to open play fails here.
        ticks(200, () -> GameLogic.phase == 17);
        ticks(3000, () -> GameLogic.phase == 2);
    }

    @Test
    public void afterAGoalTheOtherSideKicksOffFromTheCentre() {
        int[] ball = UnitController.ball;
        // The ball sits 215 short of the y = 32015 line, at the centre x, moving 300 a tick
        // towards that line.
        ball[0] = 12311; ball[1] = 31800; ball[2] = 100;
        ball[3] = 0; ball[4] = 300; ball[5] = 0; ball[6] = 0;
        ticks(400, () -> GameLogic.phase == 1 && GameLogic.currentCommand == 3);
        // Which side scores depends on the pitch orientation, so the scorer is read back from the
        // goal counter.
        int scorer = UnitController.counters[0][6] == 1 ? 0 : 1;
        assertEquals(1, UnitController.counters[scorer][6]);
        assertEquals(0, UnitController.counters[scorer ^ 1][6]);
        assertEquals(scorer ^ 1, GameLogic.side);
        assertEquals(12311, ball[0]);
        assertEquals(16007, ball[1]);
    }

    @Test
    public void theFirstHalfEndsWhenItsTimeIsUpAndTheOtherSideStartsTheSecond() throws Exception {
        Field started = GameLogic.class.getDeclaredField("clockStart");
        started.setAccessible(true);
        // The cast applies before the subtraction, so clockStart is stored as int milliseconds one
        // hour back, and the half is over at the next update.
        started.setInt(null, (int) System.currentTimeMillis() - 3600000);
        engine.update(0);
        assertEquals(4, GameLogic.phase);
        ticks(100, () -> GameLogic.phase == 1);
        assertEquals(1, GameLogic.period);
        assertEquals(1, GameLogic.side);
    }

    // in open play the side off the ball closes down the ball (at the centre spot): each of its men nearest it has his
    // place pulled once by the level's share of the way towards it (Normal: 40%), the others keep theirs (as at a
    // restart, phase 10); the back line (lanes 1-5) is then drawn a little towards the ball's x
    @Test
    public void theNearestMenOfTheSideOffTheBallArePulledTowardsItOnce() {
        int[] ball = UnitController.ball;
        // Level 1 on both sides gives the 40% share used below.
        GameScreen.setTeamLevel(0, 1);
        GameScreen.setTeamLevel(1, 1);
        for (int side = 0; side < 2; side++) {
            GameLogic.side = side;
            ball[0] = 12311; ball[1] = 16007;
            int[] place = new int[11];
            // Phase 10 computes unpulled places as the baseline. k starts at 1, which leaves out
            // the keeper in row 0.
            GameLogic.phase = 10;
            TacticsEngine.computeFormation();
            for (int k = 1; k < 11; k++) {
                place[k] = UnitController.unitStats[side ^ 1][k][25];
            }
            GameLogic.phase = 2;
            TacticsEngine.computeFormation();
            int pulled = 0;
            for (int k = 1; k < 11; k++) {
                int[] man = UnitController.unitStats[side ^ 1][k];
                boolean back = man[52] >= 1 && man[52] <= 5;
                // The back line's x is drawn to 208/256 of its distance from the ball. For
                // example, place 4311 gives 12311 - (8000 * 208 >> 8) = 5811.
                int kept = back ? 12311 - ((12311 - place[k]) * 208 >> 8) : place[k];
                // For example, place 4311 is pulled to 4311 + 8000 * 40 / 100 = 7511 before the
                // back-line draw.
                int towards = place[k] + (12311 - place[k]) * 40 / 100;
                towards = back ? 12311 - ((12311 - towards) * 208 >> 8) : towards;
                // Each man must hold exactly one of the two places; a man at the ball's x counts
                // as kept.
                assertTrue(man[25] == kept || man[25] == towards);
                pulled += man[25] != kept ? 1 : 0;
            }
            assertTrue(pulled > 0);
        }
    }

    // the men are ranked by their priority ([40]), highest first, in whatever order they come
    @Test
    public void menAreRankedByPriorityHighestFirst() throws Exception {
        // sortByPriority is private, so it is reached by reflection. The rows are filled
        // ascending, the reverse of the expected order.
        Method sort = TacticsEngine.class.getDeclaredMethod("sortByPriority", int.class, int[][].class, int.class, boolean.class);
        sort.setAccessible(true);
        // The rows are 41 wide so that index 40 exists.
        int[][] units = new int[4][41];
        for (int i = 0; i < 4; i++) {
            units[i][40] = i + 1;
        }
        sort.invoke(null, 40, units, 4, true);
        for (int i = 0; i < 4; i++) {
            assertEquals(4 - i, units[i][40]);
        }
    }

    // the set piece's defenders are placed with every defender of the side off the ball in the wall (states 20 and 21): no one is moved
    @Test
    public void theSetPieceDefendersAreArrangedWhenEveryDefenderIsInTheWall() {
        for (int k = 0; k < 11; k++) {
            // Men alternate between states 20 and 21, so no defender of the side off the ball is
            // outside the wall.
            UnitController.unitStats[GameLogic.side ^ 1][k][28] = 20 + (k & 1);
        }
        TacticsEngine.arrangeSetPieceDefenders();
        assertEquals(20, UnitController.unitStats[GameLogic.side ^ 1][2][28]);
    }
}

package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// Units given their orders through the state setter in a quick match, side 0 on the ball after its kick-off
public class UnitControllerTest {
    @BeforeClass
    public static void boot() throws Exception {
        // This shares MatchTickTest's static engine and boot.
        MatchTickTest.boot();
    }

    int[] passer;

    @Before
    public void kickOff() throws Exception {
        // An instance is made only to run MatchTickTest's per-test setup, which starts a new quick
        // match.
        new MatchTickTest().kickOff();
        MatchTickTest.ticks(100, () -> UnitController.isMoving() && UnitController.cachedPath != null && UnitController.cachedPath[28] == 9);
        // passer is the game's own array, so later reads see its changes live.
        passer = UnitController.cachedPath;
    }

    static void tick() {
        // Keys are cleared every tick so no input steers the controlled man.
        GameEngine.gameKeys = 0;
        MatchTickTest.engine.update(0);
    }

    @Test
    public void aPassLeavesAtTheImpactTickAndItsReceiverRunsToWhereItGoesAndTakesIt() {
        // The receiver is man 9 or 10 of the same side, never the passer himself.
        int[] receiver = UnitController.unitStats[passer[12]][passer[9] == 10 ? 9 : 10];
        UnitController.initUnit(passer, receiver, 1, -1);
        int impact = AnimPlayer.getTicksAfterImpact(passer[60]);
        // [30] counts down to the impact tick; until then the ball must not be released.
        while (passer[30] > impact + 1) {
            tick();
            assertFalse(UnitController.isActive());
        }
        tick();
        assertTrue(UnitController.isActive());              // the ball is on its way
        // The aim is copied before the game changes it.
        int[] aim = {UnitController.aimVector[0], UnitController.aimVector[1]};
        int distance = MathUtil.distance(receiver, aim[0], aim[1]);
        MatchTickTest.ticks(60, () -> UnitController.cachedPath == receiver);
        // The receiver may end at most 256 farther from the aim point than when the pass left.
        assertTrue(MathUtil.distance(receiver, aim[0], aim[1]) < distance + 256);
    }

    @Test
    public void aShotFliesTowardsTheGoalTheSideAttacks() {
        GameLogic.panels[passer[12]].shotOrdered = true;      // the shot order: stopUnit, state 38
        MatchTickTest.ticks(5, () -> passer[28] == 38);
        MatchTickTest.ticks(30, () -> BallTrajectory.isBallInFlight());
        // towards is the sign that y velocity and y take when moving at the goal this side
        // attacks.
        int towards = UnitController.getSide(passer[12]) == 0 ? 1 : -1;
        assertTrue(UnitController.ball[4] * towards > 0);
        assertTrue(BallTrajectory.getBallY(0) * towards > passer[1] * towards);
    }

    // a keeper holding the ball in open play: play stops while he walks out with it (1/6), then he kicks it out
    @Test
    public void aKeeperWhoHoldsTheBallRestartsPlay() {
        int[] keeper = UnitController.unitStats[1][0];
        UnitController.setCurrent(keeper);
        GameLogic.side = 1;
        UnitController.applyAction(keeper, 0, 0, 29);
        MatchTickTest.ticks(200, () -> GameLogic.phase == 1 && GameLogic.currentCommand == 6);
        MatchTickTest.ticks(600, () -> GameLogic.phase == 2);
        assertNotEquals(29, keeper[28]);
    }

    // a tackled man's stumble (14) and state 114 count their timer down a tick a step, then go on
    @Test
    public void aTimedStateLastsItsTimer() {
        int[] unit = UnitController.unitStats[1][5];
        for (int state : new int[] {14, 114}) {
            UnitController.applyAction(unit, 0, 0, state);
            // The cap of 100 ticks makes a state that never ends fail instead of hanging.
            int timer = unit[30], ticks = 0;
            while (unit[28] == state && ticks < 100) {
                tick();
                ticks++;
            }
            assertEquals(timer, ticks);
        }
    }

    // a man chasing the ball (194) who reaches it at his impact tick kicks it away at the speed the kick draws
    @Test
    public void aChasingManKicksTheBallAwayNoFasterThanTheKick() {
        UnitController.applyAction(passer, 0, 0, 0);           // the ball left alone
        int[] unit = UnitController.unitStats[1][5];
        int[] ball = UnitController.ball;
        UnitController.applyAction(unit, 0, 0, 194);
        unit[14] = 0;                                           // heading along x
        GameLogic.side = 1;
        int kicks = unit[67];
        for (int t = 0; t < 20 && unit[67] == kicks; t++) {
            // The ball is put back on the man each tick, so it is reachable whenever his impact
            // tick comes.
            ball[0] = unit[0]; ball[1] = unit[1]; ball[2] = unit[2] + 100; ball[3] = ball[4] = ball[5] = 0;
            tick();
        }
        assertTrue(unit[67] > kicks);
        int speed = MathUtil.sqrt(ball[3] * ball[3] + ball[4] * ball[4]);
        // The cap is 3072 per second shared over the ticks; at 12 ticks a second it is 256.
        assertTrue(speed <= (int) (3072.0 / GameEngine.ticksPerSecond));
    }

    // a CPU pass in driving mode is cut to 80% unless an opponent stands near the point where it would then land
    @Test
    public void aDrivenPassIsCutShortOnlyWhereNoOpponentIsNearItsShorterLanding() {
        int[] mate = UnitController.unitStats[passer[12]][passer[9] == 10 ? 9 : 10];
        GameLogic.side = passer[12];
        GameObject panel = GameLogic.panels[passer[12]];
        panel.ready = panel.idleMode = panel.humanControlled = false;
        panel.drivingMode = true;
        UnitController.getCurrentUnit()[43] = 100;             // a passer rated so high the pass has no spread
        for (int k = 1; k < 11; k++) {
            // Every outfield opponent goes to (24000, 31000), so none is near the shortened
            // landing.
            UnitController.unitStats[passer[12] ^ 1][k][0] = 24000;
            UnitController.unitStats[passer[12] ^ 1][k][1] = 31000;
        }
        UnitController.playBallTo(passer, mate, 0);
        int[] full = {UnitController.aimVector[0] - passer[0], UnitController.aimVector[1] - passer[1]};
        // For example, a full pass of 5000 along x is cut to 4000.
        assertEquals(full[0] * 80 / 100, BallTrajectory.trajectories[0][3]);
        int[] opponent = UnitController.unitStats[passer[12] ^ 1][5];
        // One opponent on the shortened landing keeps the next pass at full length.
        opponent[0] = passer[0] + full[0] * 80 / 100;
        opponent[1] = passer[1] + full[1] * 80 / 100;
        UnitController.playBallTo(passer, mate, 0);
        assertEquals(full[0], BallTrajectory.trajectories[0][3]);
    }
}

package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// Units given their orders through the state setter in a quick match, side 0 on the ball after its kick-off
public class UnitControllerTest {
    @BeforeClass
    public static void boot() throws Exception {
        MatchTickTest.boot();
    }

    int[] passer;

    @Before
    public void kickOff() throws Exception {
        new MatchTickTest().kickOff();
        MatchTickTest.ticks(100, () -> UnitController.isMoving() && UnitController.cachedPath != null && UnitController.cachedPath[28] == 9);
        passer = UnitController.cachedPath;
    }

    static void tick() {
        GameEngine.releasedKeys = 0;
        MatchTickTest.engine.update(0);
    }

    @Test
    public void aPassLeavesAtTheImpactTickAndItsReceiverRunsToWhereItGoesAndTakesIt() {
        int[] receiver = UnitController.unitStats[passer[12]][passer[9] == 10 ? 9 : 10];
        UnitController.initUnit(passer, receiver, 1, -1);
        int impact = AnimPlayer.getScaledOffset(passer[60]);
        while (passer[30] > impact + 1) {
            tick();
            assertFalse(UnitController.isActive());
        }
        tick();
        assertTrue(UnitController.isActive());              // the ball is on its way
        int[] aim = {UnitController.aimVector[0], UnitController.aimVector[1]};
        int distance = MathUtil.distance(receiver, aim[0], aim[1]);
        MatchTickTest.ticks(60, () -> UnitController.cachedPath == receiver);
        assertTrue(MathUtil.distance(receiver, aim[0], aim[1]) < distance + 256);
    }

    @Test
    public void aShotFliesTowardsTheGoalTheSideAttacks() {
        GameLogic.panels[passer[12]].stopRequested = true;      // the shot order: stopUnit, state 38
        MatchTickTest.ticks(5, () -> passer[28] == 38);
        MatchTickTest.ticks(30, () -> BallTrajectory.isBallInFlight());
        int towards = UnitController.getSide(passer[12]) == 0 ? 1 : -1;
        assertTrue(UnitController.playerState[4] * towards > 0);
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
}

package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// The sides' controllers in a quick match just after the kick-off: side 0 plays with the keys, side 1 is the CPU
public class ControllerTest {
    @BeforeClass
    public static void boot() throws Exception {
        MatchTickTest.boot();
    }

    @Before
    public void kickOff() throws Exception {
        new MatchTickTest().kickOff();
    }

    @Test
    public void keyPressSteersTheUnitAndOrdersPassAndShot() {
        GameObject human = GameLogic.panels[0];
        int[] unit = UnitController.getCurrentUnit();
        human.setControlledUnit(unit);

        // In gameKeys 8 is down, 16 fire and 128 shoot; fire alone orders the pass in this same
        // update.
        GameEngine.gameKeys = 8 | 16;       // down + fire
        human.update();
        assertEquals(0, unit[22]);              // world x, down the screen
        assertEquals(0, UnitController.ball[11]);
        assertTrue(human.aimedPassOrdered);              // the pass
        assertFalse(human.shotOrdered);

        // The shot is ordered only when shoot is let go, never while it is held.
        GameEngine.gameKeys = 8 | 128;      // down held, shoot held: the shot meter runs
        human.update();
        assertFalse(human.shotOrdered);
        GameEngine.gameKeys = 8;            // shoot let go
        human.update();
        assertTrue(human.shotOrdered);        // the shot
    }

    // the shot meter's good zone is about the shooter's distance to the goal: close in, it is at the meter's low end
    @Test
    public void closeToTheGoalTheShotMetersGoodZoneIsAtItsLowEnd() {
        GameObject human = GameLogic.panels[0];
        int[] unit = UnitController.getCurrentUnit();
        human.setControlledUnit(unit);
        unit[0] = 12311;
        // 2015 short of the goal line the side attacks: 32015 - 2015 = 30000, or 0 + 2015.
        unit[1] = UnitController.getSide(0) == 0 ? 30000 : 2015;
        GameEngine.gameKeys = 128;          // shoot held: the meter starts
        human.update();
        GameEngine.gameKeys = 0;
        assertEquals(15, human.kickMeter.thresholds[3]);
    }

    @Test
    public void rightHeldRunsThePlayerRightOnTheScreen() {
        int[] unit = UnitController.getCurrentUnit();
        AnimPlayer.projectToScreen(unit[0], unit[1], 0);
        int x = AnimPlayer.screenPos[0];
        // keyState takes GameCanvas's mask, where 8 is right, unlike gameKeys, where 8 is down.
        GameEngine.keyState = 8;                // right (GameCanvas's mask), held
        MatchTickTest.ticks(20, () -> {
            AnimPlayer.projectToScreen(unit[0], unit[1], 0);
            return AnimPlayer.screenPos[0] > x + 20;
        });
        // The key state is static and shared with the later tests.
        GameEngine.keyState = 0;
    }

    @Test
    public void fireNextToTheCpuManOnTheBallTacklesHimAndWinsTheBall() {
        int[] cpu = UnitController.unitStats[1][9];
        // 200 from the ball gives the standing tackle (59), 450 gives the slide (91).
        int[] man = fireAt(cpu, 200);
        assertEquals(59, man[28]);              // the standing tackle
        MatchTickTest.ticks(15, () -> cpu[28] == 14 && GameLogic.side == 0 && GameLogic.refereeCall == 1);    // a clean one: the ball won
    }

    @Test
    public void fireFurtherOffSlidesIntoTheBallAndWinsIt() {
        int[] cpu = UnitController.unitStats[1][9];
        int[] man = fireAt(cpu, 450);
        assertEquals(91, man[28]);              // the slide
        MatchTickTest.ticks(15, () -> cpu[28] == 14 && GameLogic.side == 0 && GameLogic.refereeCall == 1);
    }

    // the CPU's man 9 on the ball, side 0's man 9 the given distance in front of it, facing him, then fire
    static int[] fireAt(int[] cpu, int distance) {
        int[] man = UnitController.unitStats[0][9];
        // The CPU man takes the ball, and a tick lets the engine settle on him before the distance
        // is measured from the ball.
        UnitController.moveUnit(cpu, 1);
        UnitController.applyAction(cpu, 0, 0, 9);
        MatchTickTest.ticks(1, () -> UnitController.cachedPath == cpu);
        // The product is shifted down 16 bits, taking cosOf and sinOf as 16-bit fractions.
        man[0] = UnitController.ball[0] + (MathUtil.cosOf(cpu[22]) * distance >> 16);
        man[1] = UnitController.ball[1] + (MathUtil.sinOf(cpu[22]) * distance >> 16);
        // Facings run 0..255 around the circle: + 128 turns to the opposite way and & 255 wraps
        // it, so 200 gives 72.
        man[21] = man[22] = cpu[22] + 128 & 255;
        GameLogic.panels[0].setControlledUnit(man);
        GameEngine.gameKeys = 16;
        GameLogic.panels[0].update();
        // Cleared so that no later update fires again.
        GameEngine.gameKeys = 0;
        return man;
    }

    @Test
    public void cpuSideOrdersItsUnitOnTheBallInAFrame() {
        GameObject cpu = GameLogic.panels[1];
        int[] unit = UnitController.unitStats[1][9];
        unit[0] = 12311;
        unit[1] = UnitController.getSide(1) == 1 ? 3000 : 29015;    // in the box of the goal it attacks
        unit[53] = GameEngine.ticksPerSecond;
        GameLogic.side = 1;
        // The ball's holder as man << 1 | side: 9 << 1 | 1 = 19, side 1's man 9.
        UnitController.ball[10] = 9 << 1 | 1;
        cpu.setControlledUnit(unit);

        cpu.update();
        assertTrue(cpu.shotOrdered);          // shoots
    }
}

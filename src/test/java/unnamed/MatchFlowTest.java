package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import org.junit.BeforeClass;
import org.junit.Test;

// A match from its start to its end as the menus start it: fresh figures, the booking, full time, the shoot-out
public class MatchFlowTest {
    @BeforeClass
    public static void boot() throws Exception {
        MatchTickTest.boot();
    }

    static void start(int logicMode, int gameMode) throws Exception {
        // startMatch is private, so it is called by reflection; the third argument is 0
        // throughout.
        Method start = GameScreen.class.getDeclaredMethod("startMatch", int.class, int.class, int.class);
        start.setAccessible(true);
        start.invoke(null, logicMode, gameMode, 0);
    }

    @Test
    public void aMatchStartsWithoutTheScoreAndCardsOfTheLastOne() throws Exception {
        new MatchTickTest().kickOff();
        // A goal for side 1 and a card for side 0's man 5, set between two kick-offs; the second
        // kick-off must clear both.
        UnitController.counters[1][6] = 2;
        UnitController.unitStats[0][5][49] = 2;
        new MatchTickTest().kickOff();
        assertEquals(0, UnitController.counters[1][6]);
        assertEquals(0, UnitController.unitStats[0][5][49]);
    }

    @Test
    public void afterTheBookingPlayRestartsWithTheFreeKick() throws Exception {
        new MatchTickTest().kickOff();
        // Side 0 is fouled by side 1's man 4 at the centre spot (12311, 16007); call 4 with action
        // 12 books him.
        GameLogic.initialSide = 0;                          // fouled; the fouler is booked
        GameLogic.offender = UnitController.unitStats[1][4];
        GameLogic.offenceX = 12311;
        GameLogic.offenceY = 16007;
        GameLogic.refereeCall = 4;
        GameLogic.handleAction(12, -1, -1, -1);
        // Up to 500 ticks for phase 9, the free kick, which side 0 must take.
        MatchTickTest.ticks(500, () -> GameLogic.phase == 9);
        assertEquals(0, GameLogic.side);
    }

    // # with the ball opens the team screen; the man chosen there to go off (slot 2) and the one to come on (12) change over at the throw-in
    @Test
    public void aSubstitutionChosenOnTheTeamScreenBringsTheNewManOnAndPlayGoesOn() throws Exception {
        new MatchTickTest().kickOff();
        GameLogic.side = 0;
        // 262144 is #, held until state 10, the team screen, opens.
        GameEngine.keyState = 262144;
        MatchTickTest.ticks(3, () -> GameEngine.gameState == 10);
        GameEngine.keyState = 0;
        for (int key : new int[] {8, 16, 8, 16, 8, 16}) {     // Off: the next man (2), On: the next one (12), Resume
            GameScreen.processInput(key);
        }
        int[] off = UnitController.unitStats[0][2], on = UnitController.unitStats[0][12];
        // x -100 lies past the touch line at 0, so a throw-in follows, and the change is made
        // there.
        UnitController.ball[0] = -100;               // over the touch line
        MatchTickTest.ticks(3000, () -> UnitController.unitStats[0][2] == on && GameLogic.phase == 2);
        // The new man stands on the pitch (x >= 0) and the old one has left it (x < 0).
        assertTrue(on[0] >= 0 && off[0] < 0);
    }

    @Test
    public void aFriendlyLevelAtFullTimeEnds() throws Exception {
        new MatchTickTest().kickOff();
        GameLogic.startPeriod(1);
        // Period 1 ended level at 0-0: a friendly goes straight to phase 15, the result.
        GameLogic.handleAction(4, -1, -1, -1);
        MatchTickTest.ticks(100, () -> GameLogic.phase != 4);
        assertEquals(15, GameLogic.phase);
    }

    @Test
    public void continueFromTheHighlightsHeldOverATickShowsTheResult() throws Exception {
        new MatchTickTest().kickOff();
        GameLogic.phase = 16;                                // the highlights
        GameEngine.keyState = 32;                            // the left soft key (Continue), held
        // Two updates, because Continue counts only when it is held over a tick.
        MatchTickTest.engine.update(0);
        MatchTickTest.engine.update(0);
        assertEquals(6, GameEngine.gameState);
        assertEquals(7, GameScreen.currentScreen);
    }

    // a tap on the result's Continue (y 186: under its three or four lines, GameScreen.render) leaves the match as its OK does
    @Test
    public void aTapOnTheResultsContinueLeavesTheMatch() throws Exception {
        new MatchTickTest().kickOff();
        GameLogic.handleAction(7, -1, -1, -1);
        // Press, a tick, then release, at x 120, the middle of the 240-wide screen.
        MatchTickTest.engine.pointerPressed(120, 186, 0);
        MatchTickTest.engine.update(0);
        MatchTickTest.engine.pointerReleased(120, 186, 0);
        MatchTickTest.ticks(5, () -> GameEngine.gameState != 6);
    }

    @Test
    public void aDrawnCupMatchGoesToExtraTimeThenPenaltiesAndItsEndOpensTheCup() throws Exception {
        start(1, 5);                                         // a cup tie (the cup screen's Play)
        MatchTickTest.ticks(2000, () -> GameEngine.gameState == 6 && GameLogic.phase == 2);
        // Levels 1 and 3: ending period 1 level leads to period 2 (extra time), ending period 3
        // leads to period 4 (penalties).
        for (int level = 1; level <= 3; level += 2) {
            GameLogic.startPeriod(level);
            GameLogic.handleAction(4, -1, -1, -1);
            MatchTickTest.ticks(100, () -> GameLogic.phase != 4);
            assertEquals(level + 1, GameLogic.period);        // level: extra time, then penalties
        }
        MatchTickTest.ticks(20000, () -> {
            // Phase 8 with command 13 on side 0 is the user's kick waiting to be taken;
            // shotOnTouch takes it.
            if (GameLogic.phase == 8 && GameLogic.currentCommand == 13 && GameLogic.side == 0) {
                GameLogic.panels[0].shotOnTouch = true;
            } else if (GameLogic.phase == 15) {
                GameLogic.panels[0].noteKeyPress();            // a key ends the result's message
            }
            // Phase 7 follows the result; Continue from it opens the cup screen (state 4, screen
            // 35).
            return GameLogic.phase == 7;
        });
        GameScreen.processInput(16);                         // Continue
        MatchTickTest.ticks(200, () -> GameEngine.gameState == 4);
        assertEquals(35, GameScreen.currentScreen);
    }

    @Test
    public void theShootOutGoesOnKickByKickToItsEnd() throws Exception {
        start(3, 2);
        MatchTickTest.ticks(20000, () -> {
            if (GameLogic.phase == 8 && GameLogic.currentCommand == 13 && GameLogic.side == 0) {
                GameLogic.panels[0].shotOnTouch = true;      // the human's shot
            }
            return GameLogic.phase == 15;                    // decided: the result follows
        });
        // The shoot-out is decided on goals (counter 15), never level, and not before shootoutKick
        // reaches 5.
        assertTrue(GameLogic.shootoutKick >= 5);
        assertNotEquals(UnitController.counters[0][15], UnitController.counters[1][15]);
    }

    // the user's keeper picks Left (the key) at each of the CPU's kicks: a kick he saves he holds on the left, where he dived;
    // a kick to the middle or the right goes in past him, diving to the left
    @Test
    public void theKeeperSavesOnTheSideHePickedAndTheOtherKicksGoInAwayFromHim() throws Exception {
        boolean[] seen = new boolean[2];
        // The outcome of a kick differs between shoot-outs, so up to 8 are run until a save and a
        // goal have both been seen.
        for (int shootOut = 0; shootOut < 8 && !(seen[0] && seen[1]); shootOut++) {
            start(3, 2);
            MatchTickTest.ticks(3000, () -> GameEngine.gameState == 6 && GameLogic.phase == 8 && GameLogic.shootoutKick == 0);
            int[] keeper = UnitController.unitStats[0][0], ball = UnitController.ball, goals = {0};
            MatchTickTest.ticks(20000, () -> {
                // Odd kicks are the CPU's, against the user's keeper; even ones are the user's,
                // taken with shotOnTouch.
                boolean against = (GameLogic.shootoutKick & 1) == 1;
                GameLogic.panels[0].shotOnTouch |= GameLogic.phase == 8 && GameLogic.currentCommand == 13 && !against;
                // 4 is Left in the keyState mask, held through the set-up of each CPU kick.
                GameEngine.keyState = GameLogic.phase == 8 && GameLogic.currentCommand >= 13 && against ? 4 : 0;    // Left
                if (against && keeper[28] == 29) {                  // saved
                    // 12311 is the goal's middle: the keeper is more than 256 to its left, with
                    // the ball within 256 of him.
                    assertTrue(keeper[0] < 12311 - 256 && MathUtil.abs(ball[0] - keeper[0]) < 256);
                    seen[0] = true;
                }
                if (against && UnitController.counters[1][15] > goals[0]) {     // scored
                    // A goal beat him with the keeper on the left and the ball to his right.
                    assertTrue(keeper[0] < 12311 - 256 && ball[0] > keeper[0]);
                    seen[1] = true;
                }
                goals[0] = UnitController.counters[1][15];
                return GameLogic.phase == 15;
            });
            GameEngine.keyState = 0;
        }
        assertTrue(seen[0] && seen[1]);
    }

    // the user's kick with Left, nothing and Right held at its set-up: a goal goes into that third of the goal, out of the
    // keeper's reach (more than 400 from him as it crosses the line)
    @Test
    public void theUsersKickGoesInWhereHeAimsItOutOfTheKeepersReach() throws Exception {
        boolean[] scored = new boolean[3];
        // The aim steps 0, 1, 2 with each new kick, so three scored kicks cover each third.
        int[] kick = {-1, -1, 0, 0, 0};                     // its race, aim (0 left, 1 middle, 2 right), ticks ready, ball x, keeper x
        int[] keeper = UnitController.unitStats[1][0], ball = UnitController.ball, third = {0};
        for (int shootOut = 0; shootOut < 8 && !(scored[0] && scored[1] && scored[2]); shootOut++) {
            start(3, 2);
            MatchTickTest.ticks(3000, () -> GameEngine.gameState == 6 && GameLogic.phase == 8);
            short[] goals = {UnitController.counters[0][15]};
            MatchTickTest.ticks(20000, () -> {
                // A third of the goal spans goalWidth / 3, so the middle one is 12311 ± goalWidth
                // / 6; a width of 1800 gives ±300.
                third[0] = GameLogic.goalWidth / 6;
                // Only while the ball is short of the goal line at y 32015.
                if (GameLogic.phase == 8 && GameLogic.currentCommand == 13 && GameLogic.side == 0 && ball[1] < 32015) {
                    if (kick[0] != GameLogic.shootoutKick) {
                        kick[0] = GameLogic.shootoutKick;
                        kick[1] = (kick[1] + 1) % 3;
                        kick[2] = kick[3] = 0;
                    }
                    // Counts the ticks the kicker stands at the ball (aiState[28] 12).
                    kick[2] += GameLogic.aiState[28] == 12 ? 1 : 0;   // the kicker at the ball
                    // The aim key (Left, none, Right) for ticks 1-5 at the ball, then shoot (128)
                    // for ticks 11-14, and nothing in between.
                    GameEngine.keyState = kick[2] > 0 && kick[2] <= 5 ? new int[] {4, 0, 8}[kick[1]] : kick[2] > 10 && kick[2] <= 14 ? 128 : 0;
                }
                // Ball and keeper x are taken once, at the first tick the ball is past the line.
                if (kick[0] == GameLogic.shootoutKick && kick[3] == 0 && ball[1] > 32015) {
                    kick[3] = ball[0];
                    kick[4] = keeper[0];
                }
                if (UnitController.counters[0][15] > goals[0]) {
                    assertTrue(kick[1] == 0 ? kick[3] < 12311 - third[0] : kick[1] == 2 ? kick[3] > 12311 + third[0] : MathUtil.abs(kick[3] - 12311) <= third[0]);
                    // More than 400 between ball and keeper at the line.
                    assertTrue(MathUtil.abs(kick[3] - kick[4]) > 400);
                    scored[kick[1]] = true;
                }
                goals[0] = UnitController.counters[0][15];
                return GameLogic.phase == 15;
            });
            GameEngine.keyState = 0;
        }
        assertTrue(scored[0] && scored[1] && scored[2]);
    }

    // training, lesson 4 (Shooting): the user's player shoots on the ball, and the lesson is complete
    @Test
    public void aShotOfTheUsersPlayerCompletesLessonFour() throws Exception {
        Method select = GameScreen.class.getDeclaredMethod("select", int.class);
        select.setAccessible(true);
        // The menu's lesson item is 21 with the lesson in the second byte: 21 | 4 << 8 = 1045.
        select.invoke(null, 21 | 4 << 8);                    // the menu's lesson 4
        MatchTickTest.ticks(2000, () -> GameEngine.gameState == 7);
        GameScreen.processInput(16);                         // Resume, from the lesson's text
        MatchTickTest.ticks(2000, () -> GameEngine.gameState == 6 && GameLogic.phase == 2);
        int[] man = UnitController.unitStats[0][9];
        UnitController.moveUnit(man, 0);
        GameLogic.panels[0].setControlledUnit(man);
        // The shot is ordered on release, so shoot is held for one update and let go on the next.
        GameEngine.gameKeys = 128;                       // shoot held, then let go
        GameLogic.panels[0].update();
        GameEngine.gameKeys = 0;
        GameLogic.panels[0].update();
        MatchTickTest.ticks(400, () -> GameScreen.currentScreen == 9);     // "Lesson complete!"
    }

    // training, lesson 1 (Tackling): a ball won while steering is step 1's; steering does not cut short the wait, while
    // which the same tackle goes on marking, so it is not taken for step 2's ball too
    @Test
    public void aBallWonWhileSteeringIsOnlyTheFirstStepOfLessonOne() throws Exception {
        Method select = GameScreen.class.getDeclaredMethod("select", int.class);
        select.setAccessible(true);
        select.invoke(null, 21 | 1 << 8);                    // the menu's lesson 1
        MatchTickTest.ticks(2000, () -> GameEngine.gameState == 7);
        GameScreen.processInput(16);                         // Resume, from the lesson's text
        MatchTickTest.ticks(2000, () -> GameEngine.gameState == 6 && GameLogic.phase == 2);
        ControllerTest.fireAt(UnitController.unitStats[1][9], 200);
        GameEngine.keyState = 8;                             // steering right, held
        // With steering right held, wait for step 1's ball-won mark (stepDone[2]).
        MatchTickTest.ticks(30, () -> GameScreen.stepDone[2]);     // the ball won
        // Two seconds of ticks with steering held: the step stays 0, so steering does not cut
        // short the wait.
        for (int i = 0; i < GameEngine.ticksPerSecond * 2; i++) {
            MatchTickTest.engine.update(0);
        }
        assertEquals(0, GameScreen.lessonStep);
        MatchTickTest.ticks(100, () -> GameScreen.lessonStep == 1);  // then step 2: "Win the ball once more."
        GameEngine.keyState = 0;
        assertEquals(1, GameScreen.lesson);
    }

    // the message box closes when its time is up, so the end of the shoot-out is not held up until a key is pressed
    @Test
    public void aShootOutDecided3To2GoesOnToItsResultByItself() throws Exception {
        start(3, 2);
        MatchTickTest.ticks(5000, () -> {
            if (GameLogic.phase == 8 && GameLogic.currentCommand == 13 && GameLogic.side == 0) {
                GameLogic.panels[0].shotOnTouch = true;
            }
            // timer > 0 marks the first kick as over.
            return GameLogic.timer > 0;                      // a kick is over
        });
        // Kick index 9 is the tenth; five kicks each at 3-2 decides it.
        GameLogic.shootoutKick = 9;                             // it was the tenth, and it left the score at 3-2
        UnitController.counters[0][15] = 3;
        UnitController.counters[1][15] = 2;
        // Screen 14, the result, is reached with no key pressed.
        MatchTickTest.ticks(5000, () -> GameScreen.currentScreen == 14);
    }
}

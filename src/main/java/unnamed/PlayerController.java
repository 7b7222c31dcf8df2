package unnamed;

/* Keypad controller of the human side: turns the key bits handed to setKeyBits into steering and
   pass/shoot/switch orders for its current unit (controlledUnit). ActionController adds touch. */
public class PlayerController extends GameObject {
    public boolean enabled;
    private int layout;

    public PlayerController(int index) {
        super(index);
        // -1 means no direction key is held.
        keyHeading = -1;
    }

    // GameLogic hands over the screen layout (AnimPlayer.layoutMode) when a match is set up
    void setLayout(int mode) {
        layout = mode;
    }

    // keyBits holds this tick's keys, lastKeyBits the keys of the tick before
    void update() {
        int keys = keyBits;
        // Keys that are down this tick but were up the tick before.
        int pressed = keys & ~lastKeyBits;
        ++tickCount;
        if(pressed != 0) {
            noteKeyPress();
        }

        if((pressed & 16) != 0 && GameLogic.isBeforeKickOff()) {
            // Set here but never cleared here.
            skipRequested = true;
        }

        // # (mapped 32768) or the touch button B (ActionController's 32) asks for the team screen, in the phases GameEngine takes
        // the soft keys out of a match's keys (not the replay, the highlights or the end); GameEngine opens it (state 10) when
        // this side is the one on the ball or at the restart
        teamScreenRequested = (pressed & (32 | 32768)) != 0 && GameLogic.phase != 7 && GameLogic.phase != 13 && GameLogic.phase != 16 && GameLogic.phase != 19;

        // the touch button (ActionController puts the left soft key's 64 here; GameEngine keeps the key's out of a match)
        // is Clear on the next tick, the pause menu (GameScreen.processInput); a tap already let go (touchPending) leaves
        // no release of its own for skipNextPointer to swallow
        if((pressed & ~GameEngine.gameKeys & 64) != 0) {
            GameEngine.pressedKeys |= 8388608;
            GameEngine.releasedKeys |= 8388608;
            GameEngine.skipNextPointer &= !GameEngine.touchPending;
        }

        // left, right, up, down: the direction is taken when the keys change, keyHeading < 0 is none
        int dirs = keys & 15;
        if(dirs == 0) {
            keyHeading = -1;
        } else if(dirs != (lastKeyBits & 15)) {
            // Opposite keys cancel: left and right together give dx = 0, and with no up or down
            // that is no heading.
            int dx = ((dirs & 2) != 0 ? 1 : 0) - ((dirs & 1) != 0 ? 1 : 0);
            int dy = ((dirs & 8) != 0 ? 1 : 0) - ((dirs & 4) != 0 ? 1 : 0);
            int swap;
            // Turns the key vector back into layout terms. In layout 1 (x, y) becomes (y, -x), so
            // right (1, 0) becomes (0, -1). Layout 2 turns the other way.
            if(layout == 1) {
                swap = dx;
                dx = dy;
                dy = -swap;
            } else if(layout == 2) {
                swap = dy;
                dy = dx;
                dx = -swap;
            }

            keyHeading = dx == 0 && dy == 0 ? -1 : MathUtil.angle(dy, dx);
            if(GameLogic.phase == 8 && (GameLogic.currentCommand == 13 || GameLogic.currentCommand == 15) && GameLogic.side != ownerId && dx != 0) {
                // a penalty against: the keeper's guess, a side of the goal (altPos, where drawAimMarkers shows it; done:
                // the shot, chooseKick, is saved when it goes to that side)
                GameLogic.altPos[0] = 12311 + dx * GameLogic.goalWidth / 3;
                GameLogic.done = true;
            } else if(GameLogic.phase == 8 && (GameLogic.currentCommand == 13 || GameLogic.currentCommand == 15) && dx != 0) {
                // its own penalty: the kick's aim, a side of the goal (displayPos, whose third chooseKick kicks to; the
                // set-up aims at the middle and makes the CPU keeper's guess)
                GameLogic.displayPos[0] = 12311 + dx * GameLogic.goalWidth / 3;
            }
        }

        sprint = (keys & 256) != 0;
        if(controlledUnit != null) {
            if(keyHeading >= 0) {
                // Mode 0 turns the unit at once only on the tick the direction changes. A held
                // direction steers with mode 2.
                steer(keyHeading, dirs != (lastKeyBits & 15) ? 0 : 2);
                if(GameLogic.mode == 2) {
                    // training: the player moved (lesson 2), as ActionController.applyStick marks it for the touch stick
                    GameScreen.stepDone[0] = true;
                    GameScreen.initStepWait(1);
                }
            }

            if((pressed & 16) != 0) {
                if(GameLogic.side == ownerId) {
                    applyEvent(8, 0);
                    if(GameLogic.mode == 2 && GameScreen.lesson == 3 && GameLogic.phase == 2) {
                        // training: a pass (lesson 3), as ActionController marks a pass to a touched team-mate
                        GameScreen.stepDone[7] = true;
                        GameScreen.initStepWait(GameEngine.ticksPerSecond / 2);
                    }
                } else if(!tackle()) {
                    setActive(true);
                }
            }

            // the shot meter (SwingMeter mode 1: its good zone is about the shooter's distance to the goal) runs while
            // the shoot key is held; the shot, on the ball, first time or from the spot, goes as it is let go
            if((pressed & 128) != 0) {
                kickMeter.start(controlledUnit, 3, 3500, 1, 0);
            }

            // Released keys: held the tick before and up now.
            if((lastKeyBits & ~keys & 128) != 0) {
                kickMeter.freeze();
                applyEvent(9, 0);
                if(GameLogic.mode == 2 && GameScreen.lesson == 4 && shotOrdered) {
                    // training: the shot on the ball (lesson 4), as chooseKick marks the user's volleys and headers
                    GameScreen.stepDone[10] = true;
                    GameScreen.initStepWait(GameEngine.ticksPerSecond << 2);
                }
            }
        }

        updateKickMeter();
        // Stored last, so the next tick's pressed and released edges are measured against this
        // tick.
        lastKeyBits = keys;
    }

    // Turns the current unit (and the ball, when it has it) to the angle; mode 0 turns it at once.
    public void steer(int angle, int mode) {
        controlledUnit[22] = angle;
        if(mode == 0) {
            controlledUnit[21] = angle;
        }

        // Only the unit on the ball turns the ball's heading too.
        if(controlledUnit == UnitController.getCurrentUnit()) {
            UnitController.ball[11] = angle;
        }
    }

    // Order for the current unit: kind 8 plays the ball to a team-mate (arg 0 the short link,
    // 2 and 3 the long one), kind 9 shoots (on the ball, first time or from a set piece).
    public final void applyEvent(int kind, int arg) {
        // In open play (phase 2) orders go to the open-play flags. Otherwise they wait in the
        // OnTouch flags for the next touch.
        if(kind == 9) {
            if(GameLogic.phase == 2 && controlledUnit == UnitController.getCurrentUnit()) {
                shotOrdered = true;
            } else {
                shotOnTouch = true;
            }
        } else if(GameLogic.phase == 2) {
            longPass = arg != 0;
            aimedPassOrdered = true;
        } else {
            longPassOnTouch = arg != 0;
            passOnTouch = true;
        }

        // the corner (6/17) or free kick (9/26, 9/27) the human has aimed is then taken as the CPU's is (6/18, 9/28):
        // the corner crossed to the marked team-mate, the free kick passed to him or shot
        if(GameLogic.phase == 6 && GameLogic.currentCommand == 17) {
            restartKickOrdered = true;
            GameLogic.handleAction(6, 18, -1, -1);
        } else if(GameLogic.phase == 9 && (GameLogic.currentCommand == 26 || GameLogic.currentCommand == 27)) {
            // 1 when the free kick is a pass, 0 when it is a shot.
            GameLogic.animFlag = kind == 8 ? 1 : 0;
            GameLogic.handleAction(9, 28, -1, -1);
        }
    }

    // Fire against the man on the ball in open play, within a slide of the ball: the tackles a pressing man goes in
    // with (markPlayerWithBall), standing (59, at the ball in half a second) when close, else sliding (91, which stops the
    // man it goes for, cachedFrames); resolveCollisions marks which it touches first and the tackle's handler judges
    // it, a slide by the meter (slideTackling). Out of reach fire takes the team-mate nearest the ball.
    private boolean tackle() {
        int[] holder = UnitController.cachedPath;
        int reach = MathUtil.distance(controlledUnit, UnitController.ball);
        // Only in open play, against an opponent whose action [28] is 9 or 138, and within 896 of
        // the ball.
        if(GameLogic.phase != 2 || holder == null || holder[12] == ownerId || holder[28] != 9 && holder[28] != 138 || reach > 896) {
            return false;
        }

        if(reach <= 320) {
            UnitController.applyAction(controlledUnit, 0, 0, 59);
            // Covers the gap to the ball in half a second. At 20 ticks per second, a gap of 300
            // gives 30 per tick. ticksPerSecond must be at least 2, or this divides by zero.
            controlledUnit[3] = (UnitController.ball[0] - controlledUnit[0]) / (GameEngine.ticksPerSecond / 2);
            controlledUnit[4] = (UnitController.ball[1] - controlledUnit[1]) / (GameEngine.ticksPerSecond / 2);
            controlledUnit[6] |= 4096;
        } else {
            slideTackling = true;
            UnitController.applyAction(controlledUnit, 0, 0, 91);
            UnitController.cachedFrames = holder;
            UnitController.applyAction(holder, 0, 0, 60);
        }
        return true;
    }

    // The unit may change while it is not the one on the ball.
    boolean canSwitchUnit() {
        // Having no unit counts as switchable.
        return controlledUnit == null || controlledUnit != UnitController.getCurrentUnit();
    }

    // Takes the team-mate nearest the ball when the unit was lost (or there is none).
    void setActive(boolean lost) {
        if(GameScreen.gameMode == 1 && GameScreen.careerMode == 2) {
            // Be a Pro: the user's own player whenever the one he plays is not on the ball
            setControlledUnit(UnitController.unitStats[ownerId][GameScreen.proSlot]);
            return;
        }

        if(!lost && controlledUnit != null) {
            return;
        }

        int[] nearest = null;
        int best = Integer.MAX_VALUE;
        // Slot 0 is never picked, and neither is a unit whose [49] is 2. If every one is skipped,
        // nearest stays null and isDone() becomes true.
        for(int i = 1; i < 11; ++i) {
            int[] unit = UnitController.unitStats[ownerId][i];
            int distance;
            // Comparing squared distances gives the same order without a square root.
            if(unit[49] != 2 && (distance = MathUtil.distanceSq(unit, UnitController.ball)) < best) {
                best = distance;
                nearest = unit;
            }
        }

        setControlledUnit(nearest);
    }

    boolean isDone() {
        return controlledUnit == null;
    }
}

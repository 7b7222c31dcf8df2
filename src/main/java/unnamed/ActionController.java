/*
 * Turns the pointer state into key bits and button outcomes on each update. update first picks
 * touchMode from the game phase, the command and whose side is active. It then moves the stick
 * centre onto the controlled unit and refreshes the screen hotspots of the active side's 11 units.
 * On a press it chooses an actionState once by hit-testing, and on later updates it handles that
 * state by ORing bits into keys. It ends by handing keys to setKeyBits and the superclass update.
 * The static getters read actionResult, touchMode and actionState as the last update left them,
 * and every field holding this state is static, so all instances share it.
 */
package unnamed;

/* Virtual pad + touch gesture recogniser */
public final class ActionController extends PlayerController {
    public ActionController(int index) {
        super(index);
    }

    public final void update() {
        // Once firstTouch is set, a pending touch is taken as a release at the pending point: its
        // coordinates become the pointer and pointerDown is cleared before anything below reads
        // them.
        if(GameEngine.firstTouch && GameEngine.touchPending) {
            GameEngine.pointerDown = false;
            GameEngine.pointerX = GameEngine.pendingX;
            GameEngine.pointerY = GameEngine.pendingY;
            GameEngine.touchPending = false;
        }

        int keys = GameEngine.gameKeys;
        int x = GameEngine.pointerX;
        int y = GameEngine.pointerY;
        int released = 0;
        // stateTicks is still non-zero at this point only if the last update ended with the
        // pointer held, because every update with the pointer up ends in setActionState(0). So
        // released is 1 only on the first update after a hold.
        if(!GameEngine.pointerDown && stateTicks > 0) {
            released = 1;
        }

        // On the first held update of a new press stateTicks is still 0, so centered is cleared;
        // applyStick may set it again when that press starts inside the dead zone.
        if(GameEngine.pointerDown && !GameEngine.firstTouch && stateTicks == 0) {
            centered = false;
        }

        // Counts updates since the last setActionState call; the press branch resets it, so the
        // switch below sees 0 on a press's first update and 1, 2, ... afterwards.
        ++stateTicks;
        actionResult = 0;
        // The stick speed decays by 22 per update only after more than 10 updates without
        // applyStick, which resets idleTicks. From 360 it takes 15 decays (360 - 330 = 30) before
        // the cut-off below 47 zeroes it.
        if(stickSpeed > 0) {
            ++idleTicks;
            if(idleTicks > 10) {
                stickSpeed -= 22;
            }
        }

        // The first matching test sets the mode: fireHeld gives 7, replay gives 4 or 5, phase 1
        // with one of the listed commands gives 2, this side being active gives 0, 2, 3 or 5,
        // phase 8 command 13 with the other side active gives 3, and anything else gives 1.
        if(GameLogic.fireHeld) {
            touchMode = 7;
        } else if(AnimPlayer.replaying) {
            if(GameLogic.phase != 16 && GameLogic.phase != 7) {
                touchMode = 4;
            } else {
                touchMode = 5;
            }
        } else if(GameLogic.phase == 1 && (GameLogic.currentCommand == 11 || GameLogic.currentCommand == 1 || GameLogic.currentCommand == 2 || GameLogic.currentCommand == 3 || GameLogic.currentCommand == 4)) {
            touchMode = 2;
        } else if(GameLogic.getActiveSide() == GameLogic.side) {
            if(GameLogic.phase != 2) {
                // While this side is active, any phase other than 2 zeroes the stick speed on
                // every update.
                stickSpeed = 0;
                if(controlledUnit == GameLogic.aiState) {
                    if(GameLogic.phase != 8 || GameLogic.currentCommand != 13 && GameLogic.currentCommand != 14) {
                        if(GameLogic.phase == 9 && GameLogic.animFlag == 0) {
                            touchMode = 3;
                        } else if(GameLogic.phase != 8) {
                            touchMode = 2;
                        } else {
                            touchMode = 5;
                        }
                    } else {
                        touchMode = 3;
                    }
                } else {
                    touchMode = 0;
                }
            } else {
                touchMode = 0;
            }
        } else if(GameLogic.phase == 8 && GameLogic.currentCommand == 13 && GameLogic.side != GameLogic.getActiveSide()) {
            touchMode = 3;
        } else {
            touchMode = 1;
        }

        // The offsets are taken before the centre is recomputed below, so they are measured from
        // the centre set on the previous update.
        int dx = x - stickCentreX;
        int dy = y - stickCentreY;
        // The centre tracks the controlled unit: its position is projected, made camera-relative,
        // raised 12 pixels and converted by Sprite.toScreenPoint. When canAct is false or no unit
        // is controlled, the old centre stays.
        if(canAct() && controlledUnit != null) {
            AnimPlayer.projectToScreen(controlledUnit[0], controlledUnit[1], 0);
            stickCentreX = AnimPlayer.screenPos[0] - AnimPlayer.cameraX;
            stickCentreY = AnimPlayer.screenPos[1] - AnimPlayer.cameraY - 12;
            int[] target = Sprite.toScreenPoint(stickCentreX, stickCentreY);
            stickCentreX = target[0];
            stickCentreY = target[1];
        }

        // Fills hotspots with the screen point of unit i at indices 2i and 2i+1 for i from 0 to
        // 10; findNearestPlayer reads only this table.
        for(int unit = 0; unit < 11; ++unit) {
            int[] stats = UnitController.unitStats[GameLogic.getActiveSide()][unit];
            AnimPlayer.projectToScreen(stats[0], stats[1], stats[2]);
            int[] screen = Sprite.toScreenPoint(AnimPlayer.screenPos[0] - AnimPlayer.cameraX, AnimPlayer.screenPos[1] - AnimPlayer.cameraY - 12);
            hotspots[unit << 1] = screen[0];
            hotspots[(unit << 1) + 1] = screen[1];
        }

        // Three paths: the pointer is held; the pointer has just gone up (wasHolding still true);
        // or the pointer stayed up.
        if(GameEngine.pointerDown) {
            // The press is classified only while actionState is 0, in this hit-test order. After
            // that the state stays fixed for the whole hold, and each case checks again whether
            // the pointer is still over its own target.
            if(actionState == 0) {
                stateTicks = 0;
                // Button C leads to state 2 when getMoveKind is 3, otherwise to state 3 when
                // getHoldKind is 5, otherwise to state 1.
                if(AnimPlayer.hitTestButtonC(x, y)) {
                    if(getMoveKind() == 3) {
                        setActionState(2);
                    } else if(getHoldKind() == 5) {
                        setActionState(3);
                    } else {
                        setActionState(1);
                    }
                } else if(GameLogic.phase == 9 && GameLogic.currentCommand == 28 && findNearestPlayer(x, y, 40) == GameLogic.aiState[9]) {
                    setActionState(3);
                } else if(AnimPlayer.hitTestQuickRestart(x, y)) {
                    setActionState(2);
                } else if(AnimPlayer.hitTestButtonB(x, y)) {
                    setActionState(4);
                } else if(AnimPlayer.hitTestButtonA(x, y)) {
                    setActionState(5);
                    GameEngine.skipNextPointer = true;
                } else if(AnimPlayer.hitTestReplayPause(x, y)) {
                    // Below a comboCount of 5 no state is set, so actionState stays 0 and the
                    // press is classified again on the next update.
                    if(GameEngine.comboCount >= 5) {
                        setActionState(7);
                    }
                } else if(AnimPlayer.hitTestReplayForward(x, y)) {
                    setActionState(8);
                } else if(AnimPlayer.hitTestReplayBack(x, y)) {
                    setActionState(9);
                } else if(touchMode == 2 || touchMode == 3) {
                    setActionState(6);
                } else {
                    setActionState(1);
                }
            }

            switch(actionState) {
                case 1:
                    // State 1 does something only in phase 2: pass markers, passing or the stick
                    // when canAct holds, and otherwise the checks for the other side and the
                    // attack case.
                    if(GameLogic.phase == 2) {
                        if(canAct()) {
                            // Only the first update of a press can start a pass. A tap within 40
                            // pixels of pass marker 2 sends events (8,2) and (8,3), and marker 1
                            // sends (8,0). Otherwise a tap on another unit sets a pass target. Any
                            // other press falls through to the stick.
                            if(stateTicks == 0) {
                                int hotspot = findNearestPlayer(GameEngine.pointerX, GameEngine.pointerY, 40);
                                int zone;
                                if((zone = findNearestPassMarker(GameEngine.pointerX, GameEngine.pointerY, 40)) != -1) {
                                    if(zone == 2) {
                                        applyEvent(8, 2);
                                        applyEvent(8, 3);
                                    } else if(zone == 1) {
                                        applyEvent(8, 0);
                                        // In mode 2, lesson 3, a pass marks step 7 done and waits
                                        // half of ticksPerSecond, for example 10 ticks at 20 per
                                        // second.
                                        if(GameLogic.mode == 2 && GameScreen.lesson == 3) {
                                            GameScreen.stepDone[7] = true;
                                            GameScreen.initStepWait(GameEngine.ticksPerSecond / 2);
                                        }
                                    }
                                } else if(controlledUnit != null && hotspot != -1 && UnitController.unitStats[GameLogic.getActiveSide()][hotspot] != controlledUnit) {
                                    UnitController.setPassTarget(controlledUnit, UnitController.unitStats[GameLogic.getActiveSide()][hotspot]);
                                    applyEvent(8, 0);
                                    if(GameLogic.mode == 2 && GameScreen.lesson == 3) {
                                        GameScreen.stepDone[7] = true;
                                        GameScreen.initStepWait(GameEngine.ticksPerSecond / 2);
                                    }
                                } else {
                                    keys = applyStick(dx, dy, keys);
                                }
                            } else {
                                keys = applyStick(dx, dy, keys);
                            }
                        } else if(GameLogic.side != GameLogic.getActiveSide()) {
                            if(UnitController.isAttacking()) {
                                applyEvent(9, 0);
                            } else {
                                keys |= 16;
                            }
                        } else if(UnitController.isAttacking() || UnitController.isActive() && UnitController.bonusScore == 6 && controlledUnit[9] == GameLogic.currentNode && controlledUnit[28] == 10 && GameLogic.isInPenaltyArea(controlledUnit, UnitController.getSide(controlledUnit[12] ^ 1))) {
                            applyEvent(9, 0);
                            GameLogic.currentNode = -1;
                        }
                    }
                    break;
                case 2:
                    // actionResult is 1, and bit 16 is set, only while the pointer stays over
                    // button C or quick restart; sliding off gives 0.
                    if(!AnimPlayer.hitTestButtonC(x, y) && !AnimPlayer.hitTestQuickRestart(x, y)) {
                        actionResult = 0;
                    } else {
                        keys |= 16;
                        actionResult = 1;
                    }
                    break;
                case 3:
                    if(AnimPlayer.hitTestButtonC(x, y) || GameLogic.phase == 9 && GameLogic.currentCommand == 28 && findNearestPlayer(x, y, 40) == GameLogic.aiState[9]) {
                        actionResult = 1;
                        // Hold kind 6 sets bit 16 only once the hold has lasted more than 3
                        // updates. Every other kind sets bit 128 at once, plus bit 16 in touchMode
                        // 3.
                        if(getHoldKind() == 6) {
                            if(stateTicks > 3) {
                                keys |= 16;
                            }
                        } else {
                            keys |= 128;
                            if(touchMode == 3) {
                                keys |= 16;
                            }
                        }
                    } else {
                        actionResult = 0;
                    }
                    break;
                case 4:
                    if(AnimPlayer.hitTestButtonB(x, y)) {
                        actionResult = 1;
                        // During replay (touchMode 4) button B sets bit 64; otherwise it sets bit
                        // 32.
                        if(touchMode == 4) {
                            keys |= 64;
                        } else {
                            keys |= 32;
                        }
                    } else {
                        actionResult = 0;
                    }
                    break;
                case 5:
                    if(AnimPlayer.hitTestButtonA(x, y)) {
                        actionResult = 1;
                        keys |= 64;
                    } else {
                        actionResult = 0;
                    }
                    break;
                case 6:
                    if(GameLogic.phase != 17 && GameLogic.phase != 14) {
                        // For these phase and command pairs the arrows give a value that depends
                        // on layoutMode. Left gives 4 in layout 0, 2 in layout 1 and 1 otherwise.
                        // Right gives 8, 1 and 2. Up gives 1, 4 and 8. Down gives 2, 8 and 4. The
                        // value is ORed straight into keys below.
                        if(GameLogic.phase == 9 && (GameLogic.currentCommand == 26 || GameLogic.currentCommand == 27) || GameLogic.phase == 6 && GameLogic.currentCommand == 17 || GameLogic.phase == 5 && GameLogic.currentCommand == 45 || GameLogic.phase == 8 && GameLogic.currentCommand == 13) {
                            actionResult = 0;
                            if(AnimPlayer.hitTestArrowLeft(x, y)) {
                                if(AnimPlayer.layoutMode == 0) {
                                    actionResult = 4;
                                } else if(AnimPlayer.layoutMode != 1) {
                                    actionResult = 1;
                                } else {
                                    actionResult = 2;
                                }
                            } else if(AnimPlayer.hitTestArrowRight(x, y)) {
                                if(AnimPlayer.layoutMode != 0) {
                                    if(AnimPlayer.layoutMode == 1) {
                                        actionResult = 1;
                                    } else {
                                        actionResult = 2;
                                    }
                                } else {
                                    actionResult = 8;
                                }
                            } else if(AnimPlayer.hitTestArrowUp(x, y)) {
                                if(AnimPlayer.layoutMode != 0) {
                                    if(AnimPlayer.layoutMode == 1) {
                                        actionResult = 4;
                                    } else {
                                        actionResult = 8;
                                    }
                                } else {
                                    actionResult = 1;
                                }
                            } else if(AnimPlayer.hitTestArrowDown(x, y)) {
                                if(AnimPlayer.layoutMode != 0) {
                                    if(AnimPlayer.layoutMode == 1) {
                                        actionResult = 8;
                                    } else {
                                        actionResult = 4;
                                    }
                                } else {
                                    actionResult = 2;
                                }
                            }

                            keys |= actionResult;
                            int node;
                            // With no arrow hit, a tap on the first update picks a unit. Index 0
                            // is never picked here because the result must be above 0. Tapping the
                            // current node sets animFlag and bit 16.
                            if((GameLogic.phase != 9 || GameLogic.currentCommand != 28) && actionResult == 0 && stateTicks == 0 && (node = findNearestPlayer(GameEngine.pointerX, GameEngine.pointerY, 40)) > 0) {
                                if(node == GameLogic.currentNode) {
                                    GameLogic.animFlag = 1;
                                    keys |= 16;
                                } else if(GameLogic.mode != 5 && (GameLogic.phase != 5 || GameLogic.currentCommand != 45 || GameLogic.phase == 5 && GameLogic.currentCommand == 45 && GameLogic.byteBuffer[node] != -1) && node != GameLogic.aiState[9]) {
                                    GameLogic.setCurrentNode(node);
                                    if(GameLogic.phase == 9 && GameLogic.currentCommand == 27) {
                                        GameLogic.handleAction(9, 26, -1, -1);
                                        GameLogic.animFlag = 1;
                                    }
                                }
                            }
                        }
                    } else {
                        // In phases 17 and 14 only the pass markers react, sending the same events
                        // as in state 1, on every held update rather than only the first.
                        int zone;
                        if((zone = findNearestPassMarker(GameEngine.pointerX, GameEngine.pointerY, 40)) != -1) {
                            if(zone == 2) {
                                applyEvent(8, 2);
                                applyEvent(8, 3);
                            } else if(zone == 1) {
                                applyEvent(8, 0);
                            }
                        }
                    }
                    break;
                case 7:
                    if(AnimPlayer.hitTestReplayPause(x, y)) {
                        if(GameEngine.comboCount >= 5) {
                            // Pausing resets comboCount, so the next pause must wait until it
                            // reaches 5 again.
                            GameEngine.comboCount = 0;
                            actionResult = 1;
                            keys |= 16;
                        }
                    } else {
                        actionResult = 0;
                    }
                    break;
                case 8:
                    if(AnimPlayer.hitTestReplayForward(x, y)) {
                        actionResult = 1;
                        AnimPlayer.pendingAttack = true;
                    } else {
                        actionResult = 0;
                    }
                    break;
                case 9:
                    if(AnimPlayer.hitTestReplayBack(x, y)) {
                        actionResult = 1;
                        AnimPlayer.pendingJump = true;
                    } else {
                        actionResult = 0;
                    }
            }

            GameLogic.aimLocked = true;
            // A hold that produced no key bits still counts as a key press, and before kick-off it
            // also sets skipRequested.
            if(keys == 0) {
                noteKeyPress();
                if(GameLogic.isBeforeKickOff()) {
                    this.skipRequested = true;
                }
            }
        } else if(wasHolding != GameEngine.pointerDown) {
            // On the release update, phases 13, 16 and 7 turn a release over the left or right
            // area into bits 32 or 64 in GameEngine's pressed and state masks. The left one also
            // clears aimLocked; a release anywhere else moves the cursor.
            if(GameLogic.phase == 13 || GameLogic.phase == 16 || GameLogic.phase == 7) {
                if(GameScreen.hitTestLeft(GameEngine.pointerX, GameEngine.pointerY)) {
                    GameEngine.pressedKeys |= 32;
                    GameEngine.keyState |= 32;
                    GameLogic.aimLocked = false;
                } else if(GameScreen.hitTestRight(GameEngine.pointerX, GameEngine.pointerY)) {
                    GameEngine.pressedKeys |= 64;
                    GameEngine.keyState |= 64;
                } else {
                    GameScreen.setCursor(GameEngine.pointerX, GameEngine.pointerY);
                }
            }
        } else {
            GameLogic.aimLocked = true;
            if(touchMode == 1) {
                if(released != 0) {
                    applyEvent(8, 0);
                }
            } else if(touchMode == 4) {
                // In replay mode, a pointer resting over forward or back while up clears the flag
                // that a press on that button set.
                if(AnimPlayer.hitTestReplayForward(x, y)) {
                    AnimPlayer.pendingAttack = false;
                } else if(AnimPlayer.hitTestReplayBack(x, y)) {
                    AnimPlayer.pendingJump = false;
                }
            }
        }

        if(!GameEngine.pointerDown) {
            // Each update with the pointer up returns to state 0, so the next press is classified
            // again.
            setActionState(0);
        }

        // Zeroes small speeds. applyStick never sets a non-zero speed below 128 ((35 << 8) / 70),
        // so only the decay above leaves values under 47.
        if(stickSpeed < 47) {
            stickSpeed = 0;
        }

        super.setKeyBits(keys);
        // Must run before previousKeys is overwritten, so that lastKeyBits holds the keys from one
        // update back.
        lastKeyBits = previousKeys;
        previousKeys = keys;
        // Called after setKeyBits, so the superclass update works on this update's bits.
        super.update();
        if(!GameEngine.firstTouch) {
            GameEngine.firstTouch = true;
        }

        // Stored last so the next update can see the release edge in the check above.
        wasHolding = GameEngine.pointerDown;
    }

    /**
     * Resetting stateTicks makes every tick test inside a state count from that state's entry.
     */
    private final void setActionState(int state) {
        stateTicks = 0;
        actionState = state;
    }

    /**
     * Returns -1 in phase 1 with command 8 or 9. Otherwise touchMode 7 or 2 gives 3, touchMode 1
     * gives 5 when isPathClear is true and 4 when it is false, and any other mode gives -1.
     */
    public static int getMoveKind() {
        if(GameLogic.phase != 1 || GameLogic.currentCommand != 8 && GameLogic.currentCommand != 9) {
            if(touchMode == 7 || touchMode == 2) {
                return 3;
            }

            if(touchMode == 1) {
                if(GameLogic.isPathClear()) {
                    return 5;
                }

                return 4;
            }
        }

        return -1;
    }

    /**
     * Gives actionResult while actionState is 2, 2 while some other state is held and 0 when idle.
     * getMoveState, getSkillState, getItemState, getTargetState and getDoneState follow the same
     * pattern for states 3, 4, 5, 8 and 9.
     */
    public static int getAttackState() {
        if(actionState == 2) {
            return actionResult;
        } else {
            return actionState != 0 ? 2 : 0;
        }
    }

    /**
     * Same phase 1 exclusion as getMoveKind. touchMode 0 or 3 gives 5, touchMode 1 gives 5 or 6
     * depending on isPathClear, and anything else gives -1.
     */
    public static int getHoldKind() {
        if(GameLogic.phase != 1 || GameLogic.currentCommand != 8 && GameLogic.currentCommand != 9) {
            if(touchMode == 0 || touchMode == 3) {
                return 5;
            }

            if(touchMode == 1) {
                if(GameLogic.isPathClear()) {
                    return 5;
                }

                return 6;
            }
        }

        return -1;
    }

    public static int getMoveState() {
        if(actionState == 3) {
            return actionResult;
        } else {
            return actionState != 0 ? 2 : 0;
        }
    }

    public static int getRetreatKind() {
        // In mode 5, a distance within 200 of 30000 or beyond it gives -1. For example, 29850
        // leaves 150 and 31000 clamps to 0. Otherwise a listed phase and command gives 7 in
        // touchMode 2 or 3, another listed pair gives 8, and anything else gives -1.
        return GameLogic.mode == 5 && MathUtil.max(30000 - GameLogic.distance, 0) < 200 ? -1 : ((touchMode == 2 || touchMode == 3) && (GameLogic.phase == 9 && (GameLogic.currentCommand == 26 || GameLogic.currentCommand == 27) || GameLogic.phase == 6 && GameLogic.currentCommand == 17) ? 7 : (GameLogic.phase == 1 && (GameLogic.currentCommand == 11 || GameLogic.currentCommand == 1 || GameLogic.currentCommand == 2) || GameLogic.phase == 9 && GameLogic.currentCommand == 28 || GameLogic.phase == 8 && GameLogic.currentCommand == 14) ? 8 : -1);
    }

    public static int getSkillState() {
        if(actionState == 4) {
            return actionResult;
        } else {
            return actionState != 0 ? 2 : 0;
        }
    }

    public static int getMenuKind() {
        return GameLogic.phase != 13 && GameLogic.phase != 7 && GameLogic.phase != 16 ? 9 : -1;
    }

    public static int getItemState() {
        if(actionState == 5) {
            return actionResult;
        } else {
            return actionState != 0 ? 2 : 0;
        }
    }

    public static int getZoneFlagA() {
        return touchMode == 4 ? 0 : -1;
    }

    public static int getPauseState() {
        // Unlike the other state getters, it returns 1 whenever the replay is not paused, even
        // with no press held.
        return actionState == 7 ? actionResult : (!AnimPlayer.replayPaused ? 1 : (actionState != 0 ? 2 : 0));
    }

    public static int getZoneFlagB() {
        return touchMode == 4 ? 1 : -1;
    }

    public static int getTargetState() {
        if(actionState == 8) {
            return actionResult;
        } else {
            return actionState != 0 ? 2 : 0;
        }
    }

    public static int getZoneFlagC() {
        return touchMode == 4 ? 2 : -1;
    }

    public static int getDoneState() {
        if(actionState == 9) {
            return actionResult;
        } else {
            return actionState != 0 ? 2 : 0;
        }
    }

    public static boolean canAct() {
        // While moving, true only when this side is the active side; when not moving, true only
        // when the speed is at most 1.
        return UnitController.isMoving() || UnitController.getSpeed() <= 1 ? (!UnitController.isMoving() ? true : GameLogic.side == GameLogic.getActiveSide()) : false;
    }

    /**
     * Only markers 1 and 2 are tested, each read as an x, y pair from queueSlots. Distances are
     * squared, so the 1600 cap means 40 pixels; 160000 never wins over that cap. The strict
     * comparison gives ties to the lower index.
     */
    private static int findNearestPassMarker(int x, int y, int radius) {
        int nearest = -1;
        int bestDistance = 160000;

        for(int zone = 0; zone < 4; ++zone) {
            if(zone == 1 || zone == 2) {
                int[] point = Sprite.toScreenPoint(AnimPlayer.queueSlots[zone << 1], AnimPlayer.queueSlots[(zone << 1) + 1]);
                int distance = MathUtil.squaredDistance(x, y, point[0], point[1]);
                if(distance < bestDistance && distance < 1600) {
                    bestDistance = distance;
                    nearest = zone;
                }
            }
        }

        return nearest;
    }

    /**
     * Searches the 11 hotspot pairs filled in update under the same 40-pixel squared cap. It
     * returns the unit index, 0 to 10, or -1 when none is within range.
     */
    private static int findNearestPlayer(int x, int y, int radius) {
        int nearest = -1;
        int bestDistance = 160000;

        for(int hotspot = 0; hotspot < 11; ++hotspot) {
            int distance = MathUtil.squaredDistance(x, y, hotspots[hotspot << 1], hotspots[(hotspot << 1) + 1]);
            if(distance < bestDistance && distance < 1600) {
                bestDistance = distance;
                nearest = hotspot;
            }
        }

        return nearest;
    }

    /**
     * Lengths under 35 are a dead zone. From 35 to 69 the speed scales as (length << 8) / 70, so a
     * length of 52 gives 190. A length of 70 or more gives 360 and sets bit 256. In mode 2, a push
     * in the middle band also marks step 0 done.
     */
    private int applyStick(int dx, int dy, int keys) {
        int length = MathUtil.sqrt(dx * dx + dy * dy);
        idleTicks = 0;
        if(length < 35) {
            dy = 0;
            dx = 0;
            stickSpeed = 0;
            // centered can be set only on a press's first update, so a press that starts near the
            // centre keeps sending bit 128 for its whole hold instead of steering.
            if(stateTicks == 0) {
                centered = true;
            }
        } else if(length < 70) {
            stickSpeed = (length << 8) / 70;
            if(GameLogic.mode == 2) {
                GameScreen.stepDone[0] = true;
                GameScreen.initStepWait(1);
            }
        } else {
            stickSpeed = 360;
            keys |= 256;
        }

        // Rotate the stick vector for layouts 1 and 2
        int swap;
        // For dx = 10, dy = 0, layout 1 turns the vector into (0, -10) and layout 2 into (0, 10).
        if(AnimPlayer.layoutMode == 1 || AnimPlayer.layoutMode == 2) {
            if(AnimPlayer.layoutMode == 1) {
                swap = dx;
                dx = dy;
                dy = -swap;
            } else {
                swap = dy;
                dy = dx;
                dx = -swap;
            }
        }

        if(controlledUnit != null) {
            if(centered) {
                keys |= 128;
            } else {
                byte steerMode;
                // Steering uses mode 0 for the first three updates of the state, then mode 2.
                if(stateTicks < 3) {
                    steerMode = 0;
                } else {
                    steerMode = 2;
                }

                super.steer(MathUtil.angle(dy, dx), steerMode);
            }
        }

        return keys;
    }

    /**
     * 0 when idle; 1 to 9 is the kind chosen when the press began, kept until release.
     */
    public static int actionState = 0;
    /**
     * Written by update for the held state and read by the static getters; reset to 0 at the start
     * of each update.
     */
    public static int actionResult = 0;
    public static int stickSpeed = 0;
    /**
     * Set on every update to 0 to 5 or 7 by the tests at the top of update.
     */
    public static int touchMode = 0;
    public static int stickCentreX;
    public static int stickCentreY;
    public static int previousKeys = 0;
    private static int stateTicks;
    private static int idleTicks = 0;
    private static boolean centered;
    private static boolean wasHolding = false;
    /**
     * 11 screen points as x, y pairs, one per unit of the active side.
     */
    public static int[] hotspots = new int[22];
}

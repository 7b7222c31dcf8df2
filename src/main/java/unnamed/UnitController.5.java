package unnamed;

public final class UnitController {
    public static int[] cachedMoves, cachedFrames, cachedPath;
    public static int[][][] unitStats;
    public static int[] playerState;
    public static short[][] counters;
    public static int[] healthState;
    private static byte[] scratchBytes;
    public static int anchorX, anchorY, attackPower, defensePower, retreatX, accuracyStat, moveCost, moveRange, hideX, hideY;
    private static final int[] angleTable;

    private static boolean updateEngage(int[] unit, int side) {
        boolean skip = false;
        if (unit == getCurrentUnit()) {
            applyAction(unit, 0, 0, 9);
            return true;
        }
        if (GameLogic.side == unit[12]) {
            applyAction(unit, 0, 0, 0);
            GameLogic.panels[side].setFocusUnit(null);
            return true;
        }
        if (GameLogic.phase != 2) {
            applyAction(unit, 0, 0, 0);
        }
        if (!isActive() && !isStunned()) {
            int currentDist = MathUtil.distSq(getCurrentUnit(), playerState);
            int unitDist = MathUtil.distSq(unit, playerState);
            if (currentDist > 200000 && unitDist < 40000) {
                applyAction(unit, 0, 0, 9);
                return true;
            }
        }
        int[] target = getSlotUnit(unit);
        if ((unit[6] & 0x2000) != 0) {
            applyAction(unit, 0, 0, 139);
            return true;
        }
        if (!isActive() && !isStunned() && !isAttacking() && isMoving()) {
            if (target == null) {
                return true;
            }
            switch (unit[57]) {
                case 1:
                    if (isAiControlled(side) == 0 && --unit[56] <= 0) {
                        unit[57] = 2;
                        break;
                    } else {
                        // choose a destination depending on the unit's position relative to its target
                        if (!isAheadOf(unit, target, false)) {
                            if (!isAheadOf(unit, target, true)) {
                                unit[15] = attackPower;
                                unit[16] = defensePower;
                            } else {
                                unit[15] = anchorX;
                                unit[16] = anchorY;
                            }
                        } else if (MathUtil.distSqToPoint(playerState, retreatX, accuracyStat) < MathUtil.distSqPoints(anchorX, anchorY, retreatX, accuracyStat)) {
                            unit[15] = hideX;
                            unit[16] = hideY;
                        } else {
                            unit[15] = retreatX;
                            unit[16] = accuracyStat;
                        }
                        if (isWithinRadius(unit, 0)) {
                            setAction(unit, 0);
                            unit[23] = 0;
                        } else if (isActive() || isStunned() || isAttacking() || (!isMoving() && getCurrentIndex() == 0)) {
                            unit[23] = 256;
                        } else {
                            unit[23] = 360;
                        }
                        if (MathUtil.distSqToPoint(unit, attackPower, defensePower) < 147456 && MathUtil.angleDiff(MathUtil.angleTo(target, unit), target[22]) < 16) {
                            if (isAiControlled(side) == 2 || (isAiControlled(side) == 0 && GameLogic.panels[side ^ 1].followIndex >= 0)) {
                                target[23] = 180;
                                unit[23] = 180;
                                skip = true;
                                if (unit[60] != 64) {
                                    setAction(unit, 64);
                                }
                            }
                        }
                        unit[17] |= 1;
                        if (unit[23] > 0) {
                            unit[17] |= 32;
                            break;
                        } else {
                            break;
                        }
                    }
                case 2:
                    int heading = MathUtil.angleTo(playerState, target);
                    if (MathUtil.angleInRange(MathUtil.angleTo(playerState, unit), heading - 64 & 255, heading + 64 & 255)) {
                        unit[15] = moveCost;
                        unit[16] = moveRange;
                        unit[23] = 360;
                        unit[17] |= 1;
                    } else {
                        unit[17] = 4;
                        if (unit[36] << 8 <= 320 || (unit[36] << 8 <= 640 && MathUtil.random() % 24 == 0)) {
                            applyAction(unit, 0, 0, 59);
                            unit[3] = (playerState[0] - unit[0]) / (Timing.resetTicks / 2);
                            unit[4] = (playerState[1] - unit[1]) / (Timing.resetTicks / 2);
                            unit[6] |= 4096;
                            break;
                        } else {
                            if (unit[36] << 8 <= 896 && MathUtil.random() % 96 == 0) {
                                applyAction(unit, 0, 0, 91);
                                applyAction(target, 0, 0, 60);
                                break;
                            }
                        }
                    }
                    break;
            }
        } else {
            GameLogic.panels[side].setFocusUnit(null);
            GameLogic.panels[side].controller.reset();
            applyAction(unit, 0, 0, 0);
            if (isAiControlled(side) == 2) {
                GameLogic.panels[side].controller.reset();
            }
        }
        if (!skip) {
            updateAction(unit);
        }
        if (unit[15] == -1 || skip || unit[23] <= 0) {
            unit[22] = unit[35];
        } else {
            unit[22] = MathUtil.angleBetween(unit[0], unit[1], unit[15], unit[16]);
        }
        return true;
    }

    private static boolean updateCombat(int[] unit, int side) {
        if (GameLogic.phase != 2) {
            applyAction(unit, 0, 0, 0);
            return true;
        }
        if (getCurrentIndex() != 0 && (((unit[6] & 16777216) != 0 || (unit[6] & 33554432) != 0) && GameLogic.difficulty == 0)) {
            int action = 14;
            if ((unit[6] & 33554432) != 0 || (isAiControlled(side) == 2 && GameLogic.panels[side].autoPlay)) {
                GameLogic.prepareTarget(unit, side, cachedFrames);
                action = 72;
            }
            int random = MathUtil.random() % 100;
            if (random > 80 && (GameLogic.difficulty == 3 || GameLogic.difficulty == 4) && GameScreen.gameMode != 4 && isAiControlled(GameLogic.defender[12]) == 2 && cachedFrames[28] != 81 && counters[GameLogic.initialSide][19] == 0 && GameScreen.specialUses[GameLogic.initialSide] < 3 && (GameScreen.gameMode != 1 || GameScreen.difficulty != 2 || cachedFrames[11] != GameScreen.selectedSlot)) {
                action = 81;
                counters[GameLogic.initialSide][19]++;
                if (GameScreen.gameMode == 1 && GameScreen.difficulty == 2) {
                    int rangeKey = cachedFrames[52];
                    int slotA = GameScreen.cellGrid[0][cachedFrames[11]];
                    int slotB = 0;
                    int side2 = cachedFrames[12];
                    int rangeClass = TacticsEngine.classifyRange(rangeKey);
                    int found = 0;
                    int tolerance = 0;
                    // widen the tolerance until some slot between 11 and 17 matches
                    while (found == 0) {
                        for (int i = 11; i < 18; i++) {
                            if (GameScreen.isValidMove(rangeClass, unitStats[side2][i][48], tolerance)) {
                                slotB = i;
                                found = 1;
                                break;
                            }
                        }
                        tolerance++;
                    }
                    if (slotA == slotB) {
                        slotA = GameScreen.cellGrid[0][slotA];
                    }
                    GameScreen.recordSlotPair(slotA, slotB, GameLogic.getLocalSide() != side2 ? 1 : 0);
                }
            }
            if (GameLogic.difficulty != 1) {
                applyAction(cachedFrames, 0, 0, action);
                if ((unit[6] & 32) == 0 && MathUtil.distSq(unit, playerState) < 262144) {
                    unit[6] |= 32;
                } else {
                    playerState[6] &= -33;
                }
            }
        }
        if ((unit[6] & 32) != 0 && canMoveTo(unit)) {
            int[] current = getCurrentUnit();
            if (GameLogic.side != side) {
                GameLogic.sendEvent(12, current, null);
            }
            moveUnit(unit, side);
            int i2 = unit[14];
            playerState[11] = i2;
            launchEffect(unit, side, 0);
        }
        unit[3] = (unit[3] * GameLogic.brakeFactor) >> 8;
        unit[4] = (unit[4] * GameLogic.brakeFactor) >> 8;
        return false;
    }

    private static boolean updateCountdown(int[] unit) {
        unit[30] = unit[30] - 1;
        if (unit[28] == 90 || unit[30] < AnimPlayer.getScaledOffset(unit[60])) {
            resetState(unit);
        }
        if (unit[30] == 0) {
            applyAction(unit, 0, 0, unit[29]);
        }
        return true;
    }

    private static boolean updateWander(int[] unit) {
        updateAction(unit);
        if (isNearTarget(unit)) {
            unit[30] = unit[30] - 1;
        }
        if (unit[30] <= 0 || GameLogic.side != unit[12]) {
            applyAction(unit, 0, 0, unit[29]);
        }
        return true;
    }

    private static boolean updatePursuit(int[] unit, int side) {
        if (GameLogic.side == side) {
            applyAction(unit, 0, 0, 0);
        } else if (unit[36] <= 10) {
            unit[30] = unit[30] - 1;
            if (unit[30] != 0) {
                int[] leader = unitStats[playerState[10] & 1][playerState[10] >> 1];
                int delta = unit[35] - leader[22];
                int turn = delta > 0 ? 1 : -1;
                if (delta < -128 || delta > 128) {
                    turn = -turn;
                }
                if (turn == -1) {
                    unit[21] = MathUtil.angleOf((((leader[0] + (((MathUtil.cos(leader[22] + 16) << 1) >> 8)) - unit[0]) >> 8)), (leader[1] + (((MathUtil.sin(leader[22] + 16) << 1) >> 8)) - unit[1]) >> 8);
                } else {
                    unit[21] = MathUtil.angleOf(((leader[0] + ((MathUtil.cos(leader[22] - 16) << 1) >> 8)) - unit[0]), (leader[1] + ((MathUtil.sin(leader[22] - 16) << 1) >> 8) - unit[1]));
                }
                unit[17] = 4352;
            }
        } else {
            applyAction(unit, 0, 0, 0);
        }
        return false;
    }

    private static boolean updatePatrol(int[] unit) {
        int[] offsets = {160, 224, 96, 32};
        unit[23] = 180;
        unit[17] = 10241;
        if (isNearTarget(unit)) {
            if (unit[56] > 0) {
                setAction(unit, 0);
                resetState(unit);
                unit[22] = unit[35];
            }
            if (GameLogic.phase == 9 || GameLogic.phase == 6) {
                unit[56] = unit[56] - 1;
                if (unit[56] <= 0) {
                    if (unit[57] == 0) {
                        unit[56] = 0;
                        unit[57] = 1;
                        unit[55] = 0;
                    } else if (unit[57] == 1) {
                        unit[55] = unit[55] + 1;
                        // unit[54] packs the base point: x in the low 16 bits, y in the high 16 bits
                        int baseX = unit[54] & 65535;
                        int baseY = (unit[54] >> 16) & 65535;
                        if (unit[55] >= offsets.length) {
                            unit[57] = 2;
                            unit[56] = Timing.resetTicks + (MathUtil.random() % (Timing.resetTicks << 1));
                            unit[15] = baseX;
                            unit[16] = baseY;
                        } else {
                            unit[15] = baseX + ((MathUtil.cos(offsets[unit[55]]) * 1280) >> 16);
                            unit[16] = baseY + ((MathUtil.sin(offsets[unit[55]]) * 1280) >> 16);
                            unit[56] = 0;
                        }
                    } else if (unit[57] == 2) {
                        applyAction(unit, 0, 0, 116);
                        return false;
                    }
                }
            } else {
                applyAction(unit, 0, 0, 0);
            }
        }
        updateAction(unit);
        return false;
    }

    private static boolean updateApproach(int[] unit) {
        int heading = MathUtil.angleOf(12311 - playerState[0], 16007 - playerState[1]);
        unit[15] = playerState[0] + ((MathUtil.cos(heading) * 3404) >> 16);
        unit[16] = playerState[1] + ((MathUtil.sin(heading) * 3404) >> 16);
        unit[17] = 1;
        if (isNearTarget(unit)) {
            resetState(unit);
            if (GameLogic.phase != 9 && GameLogic.phase != 6) {
                applyAction(unit, 0, 0, 0);
            }
        }
        updateAction(unit);
        return false;
    }

    private static boolean updateGuard(int[] unit) {
        unit[17] = 1;
        updateAction(unit);
        if (isNearTarget(unit)) {
            resetState(unit);
            if (GameLogic.phase == 9 || GameLogic.phase == 6) {
                unit[30] = unit[30] - 1;
                if (unit[30] <= 0) {
                    switch (MathUtil.random() % 2) {
                        case 0:
                            applyAction(unit, 0, 0, 146);
                            break;
                        case 1:
                            applyAction(unit, 0, 0, 148);
                            break;
                    }
                }
            } else if (GameLogic.animFlag != 0 && GameLogic.aiSpeedLevel == 3) {
                applyAction(unit, 0, 0, 0);
            } else {
                applyAction(unit, 0, 0, 149);
            }
        }
        return false;
    }

    private static boolean updateFlank(int[] unit, int side) {
        unit[23] = 42;
        unit[17] = 10241;
        if (unit[57] == 3) {
            unit[17] |= 32;
            unit[22] = unit[35];
        }
        if (isNearTarget(unit)) {
            resetState(unit);
            setAction(unit, 0);
            if (GameLogic.phase == 9 || GameLogic.phase == 6) {
                unit[22] = unit[35];
                unit[23] = 0;
                if (GameLogic.phase == 9 || GameLogic.phase == 6) {
                    unit[56] = unit[56] - 1;
                    if (unit[56] <= 0) {
                        unit[56] = (Timing.resetTicks / 2) + (MathUtil.random() % (Timing.resetTicks * 6));
                        if (unit[57] == 2) {
                            unit[57] = 3;
                            setAction(unit, 64);
                        } else if (unit[57] == 3) {
                            unit[57] = 2;
                            setAction(unit, 61);
                        }
                        projectAhead(unit, new int[]{0, 1, 2, 3}[unit[57]], 2048);
                    }
                }
            } else {
                applyAction(unit, 12311, (getSide(side) == 0) ? 32015 - MathUtil.random() % 3089 : MathUtil.random() % 3089, 1);
                unit[29] = 0;
            }
        } else if (GameLogic.isAhead(unit) && unit[57] != 2) {
            unit[57] = 2;
            setAction(unit, 61);
            unit[15] = unit[0];
            if (getSide(side) == 1) {
                unit[16] = unit[1] + 2000;
            } else {
                unit[16] = unit[1] - 2000;
            }
            unit[21] = MathUtil.angleOf(unit[0] - unit[15], unit[1] - unit[16]);
            unit[22] = unit[21];
        } else if (GameLogic.phase == 9 && unit[57] == 2) {
            int dist = MathUtil.distSq(unit, GameLogic.aiState);
            if (dist < 15000000) {
                int dir = MathUtil.random() % 2;
                unit[57] = 3;
                if (dir == 0) {
                    setAction(unit, 61);
                    unit[16] = unit[1];
                    if (unit[0] > GameLogic.aiState[0]) {
                        unit[15] = unit[0] - 800;
                    } else {
                        unit[15] = unit[0] + 800;
                    }
                } else {
                    setAction(unit, 64);
                    unit[15] = unit[0];
                    if (getSide(side) == 1) {
                        unit[16] = unit[1] - 800;
                    } else {
                        unit[16] = unit[1] + 800;
                    }
                }
                unit[21] = MathUtil.angleOf(unit[0] - unit[15], unit[1] - unit[16]);
                unit[22] = unit[21];
            }
        }
        return false;
    }

    private static boolean updateAttackTarget(int[] unit, int side) {
        int[] target;
        if ((target = getSlotUnit(unit)) == null || target[28] != 139) {
            applyAction(unit, 0, 0, 9);
            return true;
        }
        unit[17] |= 260;
        unit[23] = 220;
        unit[53] = unit[53] + 1;
        unit[22] = unit[35];
        cachedPath = unit;
        setCurrent(unit);
        target[56] = GameLogic.scaledSpeedL / 2;
        GameLogic.panels[side].setFocusUnit(unit);
        if (isAiControlled(side) == 0) {
            ((Agent) GameLogic.panels[side]).trackUnit(unit);
        }
        if ((unit[6] & 32) != 0) {
            if (isAiControlled(side) == 0) {
                unit[22] = chooseHeading(unit, target);
                playerState[11] = unit[22];
                ((Agent) GameLogic.panels[side]).trackUnit(unit);
            }
            processUnitOrders(unit, side, playerState[11]);
            if (unit[28] != 138) {
                applyAction(target, 0, 0, 60);
                return true;
            }
        }
        int[] other = target;
        int[] self = unit;
        boolean abort = false;
        if (MathUtil.angleDiff(self[14], self[22]) > 60 && MathUtil.angleDiff(self[22], other[22]) > 56) {
            abort = true;
        }
        if (other[28] == 71 || other[28] == 0) {
            abort = true;
        }
        int i2 = (self[0] - other[0]);
        int j2 = (self[1] - other[1]);
        if (((i2 * i2) + (j2 * j2)) > 268800 || abort) {
            applyAction(target, 0, 0, 60);
            applyAction(unit, 0, 0, 9);
            return true;
        }
        if (getCurrentUnit() != unit) {
            if (getCurrentUnit()[28] == 139 || getCurrentUnit() == target) {
                switchControlTo(unit);
                return true;
            } else {
                applyAction(unit, 0, 0, 0);
                if (isAiControlled(side) == 2) {
                    GameLogic.panels[side].setFocusUnit(null);
                    return true;
                }
                return true;
            }
        }
        markPassing(unit, target);
        updateAction(unit);
        return true;
    }

    private static boolean updateStuckCheck(int[] unit) {
        if (unit[9] == 0) {
            applyAction(unit, 0, 0, 26);
            return true;
        }
        if (unit != GameLogic.defender && unit != GameLogic.activeBoard) {
            unit[22] = unit[35];
        }
        if ((unit[6] & 8192) != 0) {
            applyAction(unit, 0, 0, 139);
            return false;
        }
        if ((GameLogic.phase == 17 || GameLogic.phase == 14)
                || (GameLogic.phase == 3 || GameLogic.phase == 9
                || (GameLogic.phase == 1 && (GameLogic.currentCommand == 5 || GameLogic.currentCommand == 31 || GameLogic.currentCommand == 32) && GameLogic.activeBoard != null))) {
            unit[27] = 0;
        }
        unit[27] = unit[27] + 1;
        if (unit[27] > unit[46] && GameLogic.mode != 5) {
            applyAction(unit, unit[25], unit[26], 71);
        }
        return false;
    }

    private static boolean updateStay(int[] unit) {
        unit[17] = 1;
        if (isNearTarget(unit)) {
            setAction(unit, 0);
            unit[4] = 0;
            unit[3] = 0;
        }
        return false;
    }

    private static boolean updateAlarm(int[] unit, int side) {
        if (healthState[0] <= 0) {
            applyAction(unit, 0, 0, 123);
            GameLogic.requestSound(2);
        }
        if (GameLogic.panels[side].syncPending) {
            TacticsEngine.syncTargets();
            GameLogic.panels[side].syncPending = false;
            return false;
        }
        return false;
    }

    private static boolean updatePatrolPoint(int[] unit) {
        unit[17] = 1;
        if (isNearTarget(unit)) {
            applyAction(unit, 0, 0, unit[29]);
            unit[25] = unit[0];
            unit[26] = unit[1];
        }
        return false;
    }

    private static boolean updateHalt(int[] unit) {
        unit[17] = 1;
        if (isNearTarget(unit)) {
            setAction(unit, 0);
            unit[4] = 0;
            unit[3] = 0;
        }
        if (cachedMoves[28] == 100 && isNearTarget(unit)) {
            setAction(unit, 0);
            unit[4] = 0;
            unit[3] = 0;
        }
        return true;
    }

    private static boolean updateStun(int[] unit) {
        unit[17] = 1;
        if (unit[28] == 117) {
            unit[6] |= 64;
            unit[17] |= 2112;
        }
        if (isNearTarget(unit)) {
            applyAction(unit, 0, 0, unit[29]);
        }
        return false;
    }

    private static boolean updateIdleSearch(int[] unit) {
        unit[17] = 1;
        if (isNearTarget(unit)) {
            if (unit[15] == 0) {
                unit[15] = -5120;
            } else {
                unit[0] = 0;
                unit[1] = -32015;
                applyAction(unit, 0, 0, 84);
            }
        }
        return false;
    }

}

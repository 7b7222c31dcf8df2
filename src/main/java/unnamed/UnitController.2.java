package unnamed;

/**
 * Per-unit order handling and animation state selection.
 */
public final class UnitController {
    private static int[] frameTable;
    public static int[][][] unitStats;
    public static int[] playerState;
    public static short[][] counters;
    public static int[] sharedTable;
    public static int[] sharedBuffer;
    private static byte[] flagBytes;
    private static int[] workBuffer;
    public static int[] pendingUnit;
    private static int modeTimer;
    public static int mode;
    private static final int[] stepTable;
    private static final int[] limitTable;

    /**
     * Reads the order flags of {@code GameLogic.panels[side]} (and the timed
     * mode set for {@link #pendingUnit}) and carries out the matching order
     * for {@code unit}; without any order the unit keeps turning towards
     * {@code heading}.
     */
    private static final void processUnitOrders(int[] unit, int side, int heading) {
        if (GameLogic.panels[side].minutes) {
            if (unit[23] != 0) {
                applyAction(unit, 0, 0, 32);
            } else {
                applyAction(unit, 0, 0, 140);
            }
            GameLogic.panels[side].minutes = false;
            return;
        }

        if (GameLogic.panels[side].scaledWidthE) {
            GameLogic.panels[side].scaledWidthE = false;
            GameLogic.panels[side].level = false;
            applyAction(unit, 12311, getSide(side) == 0 ? 28926 : 3089, 172);
            return;
        }

        if (!GameLogic.panels[side].anchorB && !GameLogic.panels[side].scaledWidthC
                && (mode != 3 || modeTimer <= 0 || unit != pendingUnit)) {
            if (GameLogic.panels[side].level || mode == 2 && modeTimer > 0 && unit == pendingUnit) {
                int[] target = null;
                boolean useFallback = false;
                ++(unitStats[side][unit[9]])[62];
                GameLogic.onEvent(1, unitStats[side][unit[9]], null);

                boolean foundPass = false;
                if (GameLogic.panels[side].carState && (target = findPassTarget(unit, side)) != null) {
                    foundPass = true;
                }
                if (!foundPass) {
                    if (getNextLink(unit) != null) {
                        target = getNextLink(unit);
                        useFallback = false;
                    } else if (getPrevLink(unit) != null) {
                        target = getPrevLink(unit);
                        useFallback = false;
                    } else {
                        useFallback = true;
                    }
                }

                int flags;
                if (useFallback) {
                    // No link available: move the opposing side's first unit to a random
                    // point around it and aim at that point instead
                    int otherSide = side ^ 1;
                    playerState[6] = 0;
                    playerState[6] |= 0x1000;
                    int[] keeper = unitStats[otherSide][0];
                    int angle = keeper[14] + MathUtil.nextRandom() % 32 & 0xff;
                    int distance = 772 + MathUtil.nextRandomPositive() % 1544;
                    int offsetX = MathUtil.dirX(angle) * distance >> 16;
                    int offsetY = MathUtil.dirY(angle) * distance >> 16;
                    int x = keeper[0] + offsetX;
                    if (x < 6641) {
                        x = 6641;
                    } else if (x > 17981) {
                        x = 17981;
                    }
                    int y = keeper[1] + offsetY;
                    if (keeper[14] == 0) {
                        if (y < 0) {
                            y = 0;
                        } else if (y > 4633) {
                            y = 4633;
                        }
                    } else if (y > 32015) {
                        y = 32015;
                    } else if (y < 27382) {
                        y = 27382;
                    }
                    applyAction(keeper, x, y, 124);

                    boolean clear = true;
                    for (int index = 10; index > 0; index--) {
                        int dx = unitStats[otherSide ^ 1][index][0] - x;
                        int dy = unitStats[otherSide ^ 1][index][1] - y;
                        if (dx * dx + dy * dy < 2380849) {
                            clear = false;
                            break;
                        }
                    }
                    keeper[29] = clear ? 125 : 126;
                    GameLogic.scratchTarget[0] = x;
                    GameLogic.scratchTarget[1] = y;
                    flags = 224;
                    target = GameLogic.scratchTarget;
                } else {
                    int dx = target[0] - unit[0];
                    int dy = target[1] - unit[1];
                    if (dx * dx + dy * dy < 6553600) {
                        flags = 1;
                    } else {
                        int extra = 0;
                        int roll = MathUtil.nextRandomPositive() % 100;
                        if (GameLogic.isUnitInZone(target, getSide(target[12] ^ 1))) {
                            if (roll < 20) {
                                extra = 16384;
                            } else if (roll < 30) {
                                extra = 2048;
                            } else if (roll >= 50) {
                                extra = 1024;
                            } else {
                                extra = 512;
                            }
                        } else if (roll >= 70) {
                            extra = 512;
                        }
                        flags = 0x20 | extra;
                    }
                }

                initUnit(unit, target, flags, -1);
                GameLogic.panels[side].level = false;
                pendingUnit = null;
                if (controllerType(side) == 0 && target != GameLogic.scratchTarget && (flags & 0x20) != 0) {
                    markTarget(target, 5);
                }
                return;
            }

            if (GameLogic.panels[side].comboCount || mode == 1 && modeTimer > 0 && unit == pendingUnit) {
                unit[21] = unit[22] = unit[14];
                playerState[11] = unit[22];
                setAction(unit, 18);
                setUnitMode(unit, side, 2);
                applyAction(unit, 0, 0, 67);
                pendingUnit = null;
                return;
            }

            if (GameLogic.panels[side].resetRequested) {
                resetMove(unit);
                return;
            }

            if (GameLogic.panels[side].stopRequested || mode == 0 && modeTimer > 0 && unit == pendingUnit) {
                stopUnit(unit);
                GameLogic.panels[side].stopRequested = false;
                pendingUnit = null;
                return;
            }

            updateTarget(unit, heading);
        } else {
            int flags = 0;
            if (GameLogic.panels[side].scaledWidthC) {
                flags = 0;
            }

            int[] target;
            if (GameLogic.panels[side].carState) {
                if ((target = getNextLink(unit)) == null) {
                    target = getPrevLink(unit);
                }
            } else {
                if ((target = getPrevLink(unit)) == null) {
                    target = getNextLink(unit);
                }
                if (target != null && target[36] > 50) {
                    // Pick the nearest teammates roughly in front of the unit
                    int team = unit[12];
                    unit[32] = -1;
                    unit[33] = -1;
                    int bestScore = Integer.MAX_VALUE;
                    int bearing = unit[22];
                    for (int index = 0; index < 11; index++) {
                        int[] other;
                        if ((other = unitStats[team][index]) != unit && other[49] != 2
                                && (GameLogic.panels[team].idleTicks != null && GameLogic.panels[team].idleTicks != other
                                        || GameLogic.panels[team].idleTicks == null)) {
                            int diff = MathUtil.angleDiff(bearing, other[35] + 128 & 0xff);
                            int absDiff = MathUtil.abs(diff);
                            int range = other[36];
                            int score = range * 1024 + diff * 64;
                            if (range < 30) {
                                if (absDiff < 56 && score < bestScore) {
                                    bestScore = score;
                                    unit[32] = other[9];
                                }
                            } else if (range < 60 && other[9] != 0 && absDiff < 32 && score < Integer.MAX_VALUE) {
                                unit[33] = other[9];
                            }
                        }
                    }

                    if (unit[32] == -1 && unit[33] == -1 && GameLogic.panels[team].idleTicks != null
                            && GameLogic.panels[team].idleTicks[49] != 2
                            && MathUtil.abs(MathUtil.angleDiff(bearing,
                                    GameLogic.panels[team].idleTicks[35] + 128 & 0xff)) < 56) {
                        unit[32] = GameLogic.panels[team].idleTicks[9];
                    }

                    if ((target = getPrevLink(unit)) == null) {
                        target = getNextLink(unit);
                    }
                }
            }

            int angleDelta = 1;
            if (unit != null && target != null) {
                angleDelta = MathUtil.angleDiff(unit[22], MathUtil.angleBetween(unit, target));
            }

            if (MathUtil.abs(angleDelta) <= 32) {
                ++(unitStats[side][unit[9]])[62];
                counters[side][16]++;
                int orderFlags;
                if (GameLogic.panels[side].carState && unit[33] != 0 && GameLogic.panels[side].reader.lifeTicks > 50) {
                    if (GameLogic.isInStartZone(getSide(side))) {
                        flags = 32;
                    }
                    orderFlags = flags | 4;
                } else {
                    orderFlags = 1;
                }
                if (GameLogic.panels[side].lastPassTarget == target) {
                    orderFlags |= 0x10;
                }
                GameLogic.panels[side].lastPassTarget = null;
                if (GameLogic.panels[side].scaledWidthC) {
                    orderFlags |= 8;
                }

                initUnit(unit, target, orderFlags, -1);
                GameLogic.panels[side].anchorB = false;
                GameLogic.panels[side].level = false;
                GameLogic.panels[side].scaledWidthC = false;
                pendingUnit = null;

                if (GameLogic.panels[side].pendingArg3) {
                    unit[29] = 119;
                    GameLogic.panels[side].lastPassTarget = target;
                    GameLogic.panels[side].pendingArg3 = false;
                }
                return;
            }

            // Angle too large: turn in place by at most 32 per tick
            int step = MathUtil.clamp(angleDelta, -32, 32);
            playerState[11] += step;
            playerState[11] &= 0xff;
            unit[22] = playerState[11];
            updateTarget(unit, unit[22]);
            unit[30]++;
        }
    }

    /** Map a unit type to its render-table kind. */
    private static final int spriteIdForType(int[] unit) {
        switch (unit[52]) {
            case 1:
            case 5:
                return GameLogic.spriteKindPrimary;
            case 2:
            case 4:
            case 14:
                return GameLogic.spriteKindSecondary;
            case 3:
                return GameLogic.spriteKindSpecial;
            default:
                return GameLogic.spriteKindDefault;
        }
    }

    /** Switch the unit to a new animation action, resetting the frame counters on change. */
    private static void setAction(int[] unit, int action) {
        // A held unit in state 9 keeps its current action
        if ((unit[6] & 0x4000) != 0 && unit[28] == 9) {
            return;
        }

        // Leaving one of the held actions releases the selection
        if (unit[60] == 66 || unit[60] == 65 || unit[60] == 73 || unit[60] == 72 || unit[60] == 67) {
            setSelected(unit, false);
            setHoldFlag(true);
        }

        // Entering one of the held actions locks the selection
        if (action == 66 || action == 65 || action == 73 || action == 72) {
            setSelected(unit, true);
            unit[6] |= 0x4000;
        }

        if ((unit[6] & 0x40000) != 0) {
            action = 32;
        }

        if (action != unit[60]) {
            unit[59] = -1;
            unit[61] = 0;
        }

        unit[60] = action;
    }

    /**
     * Recompute a unit's animation action from its current action, speed and
     * state flags, and apply it when it changed.
     */
    private static final void updateAction(int[] unit) {
        int currentAction = unit[60];
        int team = unit[12];
        int action = currentAction;
        int[] activeUnit = getCurrentUnit();
        boolean inUnitSlot = unit == activeUnit && activeUnit[36] < 2;

        if (unit[23] == 0) {
            int angle = MathUtil.angleDiff(playerState[11], unit[21]);
            if (currentAction == 67) {
                if (unit[61] > GameEngine.ticksPerSecond / 4) {
                    action = 62;
                }
            } else if (unit[28] == 9 && inUnitSlot && unit[36] < 2 && (unit[6] & 0x4000) == 0
                    && MathUtil.abs(angle) >= 32 && MathUtil.abs(angle) <= 64) {
                if (MathUtil.abs(angle) > 32) {
                    if (angle > 0) {
                        action = 66;
                    } else {
                        action = 65;
                    }
                } else if (angle > 0) {
                    action = 73;
                } else {
                    action = 72;
                }
            } else if (unit[36] >= 3 && unit[28] != 93) {
                action = 0;
            } else if (unit[28] == 9 && currentAction == 2 && unit[61] < GameEngine.ticksPerSecond / 3) {
                action = 2;
            } else {
                if (!GameLogic.panels[team].anchorB) {
                    action = 62;
                }
                if (unit[28] == 9) {
                    playerState[3] = 0;
                    playerState[4] = 0;
                }
            }
        } else if ((unit[6] & 8) != 0) {
            action = 49;
        } else if ((unit[6] & 4) != 0) {
            action = 50;
        } else if ((unit[6] & 0x10) != 0) {
            action = 51;
        } else if (unit[23] < 47) {
            if (unit[28] != 93 && (unit[28] != 13 || MathUtil.approxDistance(unit[14], unit[22]) >= 32)) {
                if (currentAction != 61 && currentAction != 62 && currentAction != 75 && currentAction != 0
                        && currentAction != 47 && inUnitSlot) {
                    unit[23] = 0;
                    action = 67;
                } else {
                    action = 61;
                }
            } else {
                action = 63;
            }
        } else if (unit[23] <= 180) {
            action = 60;
        } else if (unit[23] <= 308) {
            action = 16;
        } else {
            action = 33;
        }

        // Held animation finished: release it and fall back to action 0
        if ((unit[6] & 0x4000) != 0 && unit[61] >= AnimPlayer.getFrameSize(unit[60]) - 1) {
            setSelected(unit, false);
            unit[6] &= ~0x4000;
            action = 0;
        }

        if (action != currentAction) {
            setAction(unit, action);
        }
    }
}

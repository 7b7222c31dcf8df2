package unnamed;

public final class PlayerLogic {

    public static int[] sharedInts;
    // Player currently running with the ball, or null
    public static int[] ballHolder;
    // Player arrays indexed by [side][slot]
    public static int[][][] players;
    public static int[] ball;
    public static short[][] shortTable;
    public static int[] predictedBall;
    public static int[] spareInts;
    private static int[] workInts;
    private static byte[] byteData;
    public static int queuedOrder;
    private static int runSpeed;
    private static int[] tempInts;
    public static int[] pendingTarget;
    private static final int[] fixedTable;
    private static final int[] fixedValues;

    private static boolean updateAgent(int[] unit, int idx) {

        if ((unit[6] & 0x40) != 0 && players[idx ^ 1][0][28] == 28) {
            unit[6] &= ~0x40;
        }

        int aiControlled = isAiControlled(idx);
        boolean nearTarget = false;

        {
            if (Game.mode != 2) {
                for (int i = 1; i < 11; ++i) {
                    final int[] opponent;
                    if ((opponent = players[unit[12] ^ 1][i])[36] << 8 < 1280 &&
                            FixedMath.angleDiff(unit[22], opponent[35] + 128 & 0xFF) < 21) {
                        nearTarget = true;
                        break;
                    }
                }
            }
        }

        int aiFlags = 0;
        if (nearTarget) {
            aiFlags |= 0x1;
        }

        ballHolder = unit;
        unit[53]++;
        int collisionFlags = 256;

        updateAction(unit);
        applyAvoidance(unit);

        if ((ball[6] & 0x80) == 0 && unit[23] == 0) {
            unit[6] |= 0x21;
            unit[53] = 0;
        } else {
            unit[6] &= ~0x1;
        }

        if (aiControlled == 2) {
            Game.panels[idx].refresh(unit);
            if ((unit[17] & 0x200) != 0) {
                collisionFlags = 256 + 512;
            }

            int sideCap = unit[42] << 1 << 8 >> 8;
            if (unit[60] == 67 || isJumping(unit) || (aiFlags & 0x1) == 0 ||
                    Game.panels[idx].startX < 0 && InputState.stickAngle <= 0) {
                if (InputState.stickAngle > runSpeed) {
                    runSpeed += FixedMath.min(InputState.stickAngle - runSpeed, sideCap);
                } else if (InputState.stickAngle > 0) {
                    runSpeed -= FixedMath.min(runSpeed - InputState.stickAngle, 22);
                } else if (unit[60] == 67 || Game.panels[idx].startX < 0) {
                    if (Game.panels[idx].invulnerable) {
                        runSpeed += sideCap;
                    } else {
                        runSpeed -= 22;
                    }
                } else {
                    runSpeed += sideCap;
                }
            } else {
                runSpeed = FixedMath.max(runSpeed - 22, 47);
            }

            int cap;
            if ((unit[17] & 0x200) != 0) {
                cap = 375;
            } else if (unit[53] < Timing.resetTicks * 3) {
                cap = 256;
            } else {
                cap = 300;
            }

            runSpeed = FixedMath.clamp(runSpeed, 0, cap);
        } else {
            Game.panels[idx].refresh(unit);
            ((AiController) Game.panels[idx]).applyInput(unit);
            if (Game.panels[idx].invulnerable) {
                collisionFlags = 256 + 512;
                unit[17] |= 0x200;
            }
            if (unit[60] != 67 && (aiFlags & 0x1) != 0) {
                runSpeed = FixedMath.max(runSpeed - 45, 47);
            } else {
                runSpeed += unit[42] << 8 >> 8;
            }

            int cap;
            if ((unit[17] & 0x200) != 0) {
                cap = 375;
            } else {
                cap = 225;
            }

            runSpeed = FixedMath.clamp(runSpeed, 0, cap);
        }

        if ((unit[6] & 0x20) != 0) {
            if (unit == Game.panels[idx].currentCourse) {
                if (Game.panels[idx].invulnerable) {
                    collisionFlags |= 512;
                } else if (unit[23] > 180) {
                    Game.panels[idx].invulnerable = false;
                    collisionFlags &= ~512;
                }
            }

            if (Game.panels[idx].blocked) {
                Game.panels[idx].startX = -1;
                runSpeed = 0;
                unit[23] = 0;
                setAction(unit, 67);
                Game.panels[idx].blocked = false;
            }

            unit[23] = runSpeed;
            int turn = FixedMath.angleDelta(ball[11], unit[21]);
            if (turn != 0) {
                if (FixedMath.abs(turn) > 42 && unit[23] > 47) {
                    unit[23] >>= 1;
                }
                unit[34] = 0;
            }

            if (!Game.panels[idx].wasMoving && (unit[6] & 0x4000) == 0) {
                unit[22] = ball[11];
                unit[21] = ball[11];
            }

            processUnitOrders(unit, idx, ball[11]);
        } else {
            collisionFlags |= 64 + 4;

            unit[23] += unit[42] << 8 >> 8;
            unit[23] = FixedMath.min(unit[23], 360);

            if ((ball[2] > 486 || (unit[6] & 0x40) != 0) && isNearTarget(unit)) {
                resetState(unit);
            }
        }

        unit[17] = collisionFlags;

        if (Game.phase == 2) {
            if (unit == getCurrentUnit()) {
                if ((unit[6] & 0x2000) != 0) {
                    applyAction(unit, 0, 0, 138);
                    return true;
                }

                boolean targetDetected = false;

                for (int i = 1; i < 11; ++i) {
                    final int[] target = players[unit[12]][i];
                    if (unit == target || target[49] == 2 || target[36] >= 4) {
                        continue;
                    }
                    if (unit[53] > 30 && !Game.isAhead(target) &&
                            (FixedMath.angleDiff(unit[22], FixedMath.angleBetween(unit, target)) < 21)) {
                        targetDetected = true;
                        initUnit(unit, target, 1, -1);
                        break;
                    }
                }

                if (targetDetected) {
                    return true;
                }

                if (aiControlled == 0) {
                    boolean playerNear = false;

                    for (int i = 1; i < 11; ++i) {
                        final int[] target = players[unit[12] ^ 1][i];
                        if (unit == target || target[49] == 2 || target[36] >= 3) {
                            continue;
                        }
                        if (unit[53] > 15) {
                            playerNear = true;
                            break;
                        }
                    }

                    if (playerNear && (FixedMath.random() % (Game.rollDivisor + 1) == 0)) {
                        initUnit(unit, Game.findNearestNode(unit, unit[12], 0), 1, -1);
                        return true;
                    }
                    return true;
                } else {
                    return true;
                }
            } else {
                if (canMoveTo(unit)) {
                    applyAction(unit, 0, 0, 14);
                } else {
                    applyAction(unit, 0, 0, 71);
                }

                if (aiControlled == 2) {
                    Game.panels[idx].hitWall = true;

                    if (unit == Game.panels[idx].currentCourse) {
                        Game.panels[idx].refresh(null);
                    }

                    if (Game.panels[idx].anim.hasQueued()) {
                        Game.panels[idx].anim.resetQueued();
                    }
                }
                return true;
            }
        } else if (Game.mode == 2 && (MatchSetup.baseX == 1 || MatchSetup.baseX == 4)) {
            if (MatchSetup.baseX == 1) {
                moveUnit(players[1][9], 1);
                applyAction(players[1][9], 0, 0, 9);
            }
            Game.phase = 2;
            return true;
        } else {
            applyAction(unit, 0, 0, 71);
            return true;
        }
    }

    private static final boolean isTargetClose(int[] unit) {
        final int[] target = getCurrentUnit();
        if (unit[12] == target[12]) {
            return false;
        }
        return target[28] == 194 && FixedMath.distanceSq(unit, target) < 1500000;
    }

    private static boolean handleIdle(int[] unit) {
        if (!isActive()) {
            if (Game.isPathClear()) {
                applyAction(unit, 0, 0, 34);
                return true;
            }
            applyAction(unit, 0, 0, 0);
            return true;
        } else {
            unit[22] = FixedMath.heading(unit[3], unit[4]);
            if (isClearAhead(77, unit[18], unit[19], 217)) {
                applyAction(unit, unit[18], unit[19], 176);
                return true;
            }
            return true;
        }
    }

    private static boolean steerAgent(int[] unit, int idx) {
        final boolean ballStopped = ball[3] == 0 && ball[4] == 0 && ball[5] == 0;
        boolean nearTarget = false;
        if (unit[9] == 0) {
            nearTarget = true;
        }

        unit[6] |= 1;

        if (unit[48] != 0) {
            updateAction(unit);
        }

        if (isActive()) {
            Game.panels[idx].refresh(unit);

            if (isAiControlled(idx) == 0) {
                ((AiController) Game.panels[idx]).applyInput(unit);
            }

            if (BallTracker.getBallZ(0) > 384) {
                pickRandomRoute(unit);
            } else {
                applyAvoidance(unit);
            }

            if (!ballStopped &&
                    (unit[9] == 0 || predictedBall[2] >= 128 || !isNearTarget(unit)
                            || FixedMath.distanceSq(unit, ball) <= 128 ||
                            ball[2] >= 384 || FixedMath.abs(ball[5]) >= Game.cooldown * Timing.resetTicks / 2)) {
                if (isNearTarget(unit) && Game.isCloseTo(unit, predictedBall)) {
                    updateChaseTarget(unit);
                    resetState(unit);

                    if (unit[9] == 0) {
                        Game.panels[idx].clearFlagsA();
                    } else if (Game.panels[idx].alerted) {
                        final boolean isInZoneA = Game.isInZoneA(unit, getSide(idx ^ 1));

                        boolean zoneTriggered = false;

                        if (isInZoneA &&
                                isAggressive(unit) && isClearAhead(23, unit[18], unit[19], 256)) {
                            applyAction(unit, unit[18], unit[19], 92);
                            pendingTarget = null;
                            zoneTriggered = true;
                        } else if (isInZoneA &&
                                isFlanking(unit) && isClearAhead(20, unit[18], unit[19], 486)) {
                            applyAction(unit, 0, 0, 96);
                            pendingTarget = null;
                            zoneTriggered = true;
                        } else if (isInZoneA &&
                                isClearAhead(15, unit[18], unit[19], 486)) {
                            applyAction(unit, 0, 0, 66);
                            Game.panels[idx].alerted = false;
                            pendingTarget = null;
                            zoneTriggered = true;
                        } else if (isClearAhead(21, unit[18], unit[19], 128)) {
                            applyAction(unit, 0, 0, 77);
                            Game.panels[idx].alerted = false;
                            pendingTarget = null;
                            zoneTriggered = true;
                        }

                        if (zoneTriggered) {
                            return nearTarget;
                        }
                    } else if (!Game.panels[idx].pursuing && queuedOrder != -1 &&
                            unit[36] < 8 && ball[2] < 243) {
                        applyAction(unit, 0, 0, 34);
                        unit[23] = 180;
                        queuedOrder = -1;
                        return nearTarget;
                    }
                } else {
                    unit[20] = BallTracker.getFramesLeft(0);
                    unit[17] = 1024 + 1024 + 64 + 32 + 1 * 1;

                    if (isNearTarget(unit) && isNearTarget(unit)) {
                        resetState(unit);
                        updateChaseTarget(unit);
                    }

                    if (Game.panels[idx].alerted) {
                        final int[] team = unit;
                        final int distToGoal = FixedMath.distanceTo(unit, team[18], team[19]);
                        final int enemyTeamIdx = getSide(idx ^ 1);
                        final boolean isInZoneA = Game.isInZoneA(team, enemyTeamIdx);

                        boolean zoneTriggered = false;

                        if (isInZoneA && distToGoal < 600000 && !isTargetClose(team)) {
                            if (isAggressive(unit) && predictedBall[2] == 256) {
                                if (isClearAhead(23, team[18], team[19], 256)) {
                                    applyAction(unit, 0, 0, 92);
                                    pendingTarget = null;
                                    zoneTriggered = true;
                                }
                            } else if (isFlanking(unit) && predictedBall[2] == 486) {
                                if (isClearAhead(20, team[18], team[19], 486)) {
                                    applyAction(unit, 0, 0, 96);
                                    pendingTarget = null;
                                    zoneTriggered = true;
                                }
                            } else {
                                if (isClearAhead(34, team[18], team[19], 486)) {
                                    applyAction(unit, 0, 0, 161);
                                    pendingTarget = null;
                                    zoneTriggered = true;
                                }
                            }
                        }

                        if (!zoneTriggered &&
                                isClearAhead(21, team[18], team[19], 128)) {
                            applyAction(unit, 0, 0, 77);
                            Game.panels[idx].alerted = false;
                            pendingTarget = null;
                            zoneTriggered = true;
                        }

                        if (zoneTriggered) {
                            return nearTarget;
                        }
                    }
                }
            } else {
                if (Game.cursorMode > 0) {
                    if (Game.phase == 9 && Game.currentCommand == 25) {
                        Game.handleAction(2, -1, -1, -1);
                    }
                }
                applyAction(unit, 0, 0, 34);
            }
        } else {
            if (unit[48] == 0) {
                applyAction(unit, 0, 0, 26);
                return nearTarget;
            } else if (Game.side != idx) {
                applyAction(unit, 0, 0, 0);
                return nearTarget;
            } else if (ballHolder == null) {
                applyAction(unit, 0, 0, 0);

                // Send the nearest free player of each side towards the ball
                final int[] shortestDist = new int[2];
                final int[] nearest = new int[2];
                final int ballX = ball[0];
                final int ballY = ball[1];
                shortestDist[0] = -1;
                shortestDist[1] = -1;
                nearest[0] = -1;
                nearest[1] = -1;

                for (int side = 0; side < 2; ++side) {
                    for (int i = 1; i < 11; ++i) {
                        if (players[side][i][49] == 2) {
                            continue;
                        }

                        final int px = players[side][i][0];
                        final int py = players[side][i][1];
                        final int dx = px - ballX;
                        final int dy = py - ballY;
                        final int dist;
                        if ((dist = (dx * dx + dy * dy)) < shortestDist[side] || shortestDist[side] == -1) {
                            shortestDist[side] = dist;
                            nearest[side] = i;
                        }
                    }

                    if (nearest[side] != -1 && (players[side][nearest[side]][28] == 0 ||
                            players[side][nearest[side]][28] == 71 || players[side][nearest[side]][28] == 10)) {
                        applyAction(players[side][nearest[side]], ballX, ballY, 34);
                    }
                }
                return nearTarget;
            } else if (unit != Game.cursorPlayer || Game.cursorMode <= 0) {
                applyAction(unit, 0, 0, 0);
                return nearTarget;
            }
        }

        if (unit[48] == 0) {
            if (isClearAheadFor(18, 1, unit[0], unit[1], 0)) {
                applyAction(unit, 0, 0, 160);
                return true;
            }
            if (isClearAheadFor(1, 1, unit[0], unit[1], 320)) {
                applyAction(unit, 0, 0, 170);
                unit[29] = 160;
                return true;
            }
            if (isClearAheadFor(82, 1, unit[0], unit[1], 486)) {
                applyAction(unit, 0, 0, 169);
                unit[29] = 160;
                return true;
            }
            return nearTarget;
        }

        if (Game.panels[idx].animFlag) {
            if (checkFailZones(unit, idx)) {
                return nearTarget;
            }

        } else if (Game.panels[idx].reloading || Game.panels[idx].pursuing) {
            if (checkEscapeZones(unit)) {
                return nearTarget;
            }

        } else {
            boolean zoneTriggered = false;

            if (isClearAhead(1, unit[0], unit[1], 320)) {
                applyAction(unit, 0, 0, 170);
                if (unit[9] != 0 && Game.panels[idx].alerted && !isTargetClose(unit)) {
                    unit[29] = 77;
                }
                zoneTriggered = true;
            } else if (isClearAhead(82, unit[0], unit[1], 486)) {
                applyAction(unit, 0, 0, 169);
                if (unit[9] != 0 && Game.panels[idx].alerted) {
                    unit[29] = 77;
                }
                zoneTriggered = true;
            }

            if (zoneTriggered) {
                return nearTarget;
            }
        }

        return nearTarget;
    }

    private static boolean handleStart2(int[] unit) {
        Game.activeUnit = unit;
        unit[17] = 64 + 128 + 1;
        if (isNearTarget(unit)) {
            if (Game.phase == 5) {
                if (unit[0] < 12311) {
                    unit[22] = 64;
                    unit[21] = 64;
                } else {
                    unit[22] = 64 + 128;
                    unit[21] = 64 + 128;
                }
            }
            applyAction(unit, 0, 0, unit[29]);
        }
        return true;
    }

    private static boolean tickTimer(int[] unit) {
        unit[6] |= 0x40;
        unit[22] = unit[35];

        if (--unit[30] <= 0) {
            if (unit[28] == 118) {
                if (unit[60] != 27) {
                    setAction(unit, 27);
                }
            } else {
                if (unit[60] != 28) {
                    setAction(unit, 28);
                }
            }
            unit[30] = 80;
        } else if (unit[30] < 56 && unit[60] != 0) {
            setAction(unit, 0);
        }

        if (isNearTarget(unit)) {
            unit[3] = 0;
            unit[4] = 0;
        }

        if (Game.phase == 2 && (ball[6] & 0xC) == 0) {
            applyAction(unit, 0, 0, unit[29]);
        }
        return false;
    }

    private static boolean handleDeath(int[] unit) {
        unit[17] = 1025;
        if (isNearTarget(unit)) {
            applyAction(unit, 0, 0, 100);
        } else {
            Game.nextDelay = 25;
        }
        return true;
    }

    private static boolean handleRecover(int[] unit) {
        unit[17] = 1025;
        if (isNearTarget(unit)) {
            applyAction(unit, 0, 0, 128);
        } else {
            Game.nextDelay = 25;
        }
        return true;
    }

    private static boolean updateByPhase(int[] unit, int idx) {
        resetState(unit);
        Game.activeUnit = unit;
        Game.panels[idx].refresh(unit);

        if (Game.phase == 5) {
            int dir = FixedMath.pointAngle(unit[0], unit[1], 12311, 16007);

            if (getPrevLink(unit) != null) {
                dir = FixedMath.angleBetween(unit, getPrevLink(unit));
            }

            unit[22] = dir;
            unit[21] = dir;
            unit[59] = 0;

            ball[0] = unit[0] - (FixedMath.cosOf(unit[22]) * 319 >> 16);
            ball[1] = unit[1] - (FixedMath.sinOf(unit[22]) * 319 >> 16);
            ball[2] = 486;
            ball[5] = 0;
            ball[11] = unit[22];

            setAction(unit, 35);
            setSelected(unit, true);

            if (Game.panels[idx].pursuing && --Game.nextDelay <= 0) {
                applyAction(unit, ball[0], ball[1], 23);
                Game.handleAction(5, 47, -1, -1);
                return true;
            }
        } else if (Game.phase == 17) {
            setAction(unit, 47);
            unit[22] = unit[35];

            if (Game.panels[idx].pursuing || Game.panels[idx].attackReady) {
                applyAction(unit, ball[0], ball[1], 15);
                Game.handleAction(17, 43, -1, -1);
                return true;
            }
        } else {
            if (Game.phase == 1 && Game.currentCommand == 6 || Game.phase == 14) {
                if (isNearTarget(unit)) {
                    if (unit[60] != 56) {
                        setSelected(unit, true);
                        setAction(unit, 56);
                    }
                    unit[59] = 1;
                } else if (unit[60] != 11) {
                    setSelected(unit, true);
                    setAction(unit, 11);
                }

                unit[22] = unit[14];
                ball[5] = 0;
                ball[0] = unit[0] + (FixedMath.cosOf(unit[22]) * (unit[7] + ball[7]) >> 16) / 2;
                ball[1] = unit[1] + (FixedMath.sinOf(unit[22]) * (unit[7] + ball[7]) >> 16) / 2;
                ball[2] = 358;

                if (isAiControlled(idx) == 2 && unit[27]++ >= Game.holdTicks) {
                    if (unit[33] != -1) {
                        Game.panels[idx].pursuing = true;
                        Game.panels[idx].attackReady = true;
                    } else if (unit[32] != -1) {
                        Game.panels[idx].pursuing = true;
                    }
                }

                if (Game.panels[idx].pursuing) {
                    if (Game.panels[unit[12]].attackReady) {
                        applyAction(unit, ball[0], ball[1], 173);
                    } else {
                        applyAction(unit, ball[0], ball[1], 174);
                    }
                    Game.handleAction(10, 43, -1, -1);
                    return true;
                }
            } else if (Game.phase == 6) {
                unit[22] = unit[35];

                if (Game.currentCommand != 16) {
                    if (Game.currentCommand == 17) {
                        if (isNearTarget(unit)) {
                            resetState(unit);
                        } else {
                            unit[17] = 65;
                        }
                        updateAction(unit);
                    } else if (Game.currentCommand == 18) {
                        Game.panels[idx].pursuing = true;
                        applyAction(unit, ball[0], ball[1], 18);
                        Game.handleAction(6, 19, -1, -1);
                        return true;
                    }
                }
            } else if (Game.phase == 9) {
                unit[22] = unit[35];

                if (Game.currentCommand != 25) {
                    if (Game.currentCommand == 27 || Game.currentCommand == 26) {
                        alignToTarget(unit);

                        if (isNearTarget(unit)) {
                            resetState(unit);
                            setAction(unit, 0);
                        } else {
                            unit[17] = 65;
                            unit[23] = 47;
                            unit[6] &= ~0x1000;
                            updateAction(unit);
                        }
                    } else if (Game.currentCommand == 28) {
                        alignToTarget(unit);

                        if (!isNearTarget(unit)) {
                            unit[17] = 65;
                            unit[23] = 47;
                            unit[6] &= ~0x1000;
                            updateAction(unit);
                        } else {
                            resetState(unit);
                            unit[6] |= 0x1000;
                            updateAction(unit);
                            unit[22] = unit[35];
                            unit[21] = unit[35];
                            ball[11] = unit[35];

                            if (Game.animFlag == 1) {
                                applyAction(unit, ball[0], ball[1], 141);
                                Game.handleAction(9, 29, -1, -1);
                                return true;
                            }

                            if (Game.animFlag == 0 && Game.panels[idx].alerted) {
                                applyAction(unit, ball[0], ball[1], 142);
                                unit[23] = 256;
                                Game.handleAction(9, 30, -1, -1);
                                return true;
                            }
                        }
                    }
                }
            } else if (Game.phase == 8) {
                unit[22] = unit[35];
                if (Game.panels[idx].alerted) {
                    applyAction(unit, ball[0], ball[1], 63);
                    Game.handleAction(8, 15, -1, -1);
                    return true;
                }
            } else {
                unit[22] = unit[35];
            }
        }
        return true;
    }
}

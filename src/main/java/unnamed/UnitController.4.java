package unnamed;

/**
 * Per-unit state handlers. Each handler runs on a unit's state array; {@code unit[30]} is the
 * countdown timer and {@code unit[29]} the action applied once it runs out.
 */
public final class UnitController {

    public static int[][][] unitStats;
    public static int[] playerState;
    public static short[][] counters;

    private static byte[] scratchBytes;
    private static short[] offsetTable2;

    public static int pendingAction;
    public static int attackPhase;

    private static int[] angleTable;

    /** Set once a dash attack has been launched. */
    private static boolean dashing;

    /** Pursuit / defend. */
    private static boolean patrol(int[] unit, int side) {
        if (--unit[30] <= 0) {
            applyAction(unit, 0, 0, 26);
            return false;
        }
        TacticsEngine.setEdgePosition(side, unit);
        if (MathUtil.abs(unit[1] - playerState[1]) < 2560) {
            resetState(unit);
            setAction(unit, 55);
            unit[30] = MathUtil.min(unit[30], GameEngine.resetTicks / 2);
        } else if (isNearTarget(unit)) {
            setAction(unit, 5);
        } else {
            unit[17] = 0x42;
            unit[23] = 180;
        }
        unit[22] = unit[35];
        return false;
    }

    /** Attack / engage. */
    private static boolean engage(int[] unit, int side) {
        int[] current = getCurrentUnit();
        GameLogic.controlsLocked = false;
        unit[30]--;
        if (currentMode() != 0 && ((unit[6] & 0x1000000) != 0 || (unit[6] & 0x2000000) != 0)) {
            if (GameLogic.animationTicks <= 0) {
                GameLogic.setState2(0);
            }
            if ((unit[6] & 0x1000000) != 0 && (isAiControlled(side) != 2 || !GameLogic.panels[side].engaged)) {
                GameLogic.setState2(1);
                if (GameLogic.tryAction(unit, current)) {
                    counters[side][17]++;
                }
                GameLogic.tryConsume(current);
                GameLogic.onEvent(5, unit, current);
                GameLogic.onEvent(12, current, unit);
            } else {
                GameLogic.resolveAttack(unit, side, current);
            }
            int action;
            if (GameLogic.difficulty == 1) {
                action = 14;
            } else {
                action = 72;
            }
            applyAction(current, 0, 0, action);
            if ((unit[6] & 0x20) == 0 && MathUtil.distanceSquared(unit, playerState) < 262144) {
                unit[6] |= 0x20;
            } else {
                playerState[6] &= ~0x20;
            }
        }
        if (unit[30] == AnimPlayer.getScaledOffset(unit[60])) {
            if (canMoveTo(unit)) {
                int holderIndex = playerState[10];
                int[] holder = unitStats[holderIndex & 1][holderIndex >> 1];
                if (holder != unit && (holder[28] == 9 || holder[28] == 138)) {
                    if (GameLogic.animationTicks <= 0) {
                        GameLogic.setState2(0);
                        GameLogic.resolveAttack(unit, side, current);
                    }
                    int action;
                    if (GameLogic.difficulty == 1) {
                        action = 60;
                    } else {
                        action = 14;
                    }
                    applyAction(current, 0, 0, action);
                }
                int facing = unit[22];
                playerState[11] = facing;
                int[] controlled = getCurrentUnit();
                int controlledSide = currentSide();
                if (GameLogic.side != controlledSide) {
                    GameLogic.onEvent(12, controlled, null);
                }
                moveUnit(unit, side);
                setUnitPhase(unit, side, 4);
                if (isAiControlled(side) == 2) {
                    GameLogic.panels[side].tickTimer(unit);
                }
                applyAction(unit, 0, 0, 60);
                unit[29] = 34;
                unit[30] = 3;
                resetState(unit);
                setAction(unit, 62);
                return true;
            }
            unit[29] = 34;
        }
        if (unit[30] <= 0) {
            applyAction(unit, 0, 0, unit[29]);
        }
        return true;
    }

    /** Wait / hold. */
    private static boolean wait(int[] u) {
        int n = --u[30];
        if (n == AnimPlayer.getScaledOffset(u[60]) && u[29] != 34) {
            resetState(u);
        }
        if (u[30] == 0) {
            applyAction(u, 0, 0, u[29]);
        }
        return true;
    }

    /** Pursuit / chase. */
    private static boolean pursue(int[] u, int side) {
        --u[30];
        if (u == GameLogic.panels[side].resetFlag) {
            applyAvoidance(u);
        }
        GameLogic.panels[side ^ 1].anchorB = true;
        int[] opp = getSlotUnit(u);
        if (u[30] == AnimPlayer.getScaledOffset(u[60])
                && opp != null
                && isActive()
                && !(GameLogic.panels[side ^ 1].anchorB)
                && !(GameLogic.panels[side ^ 1].scrollY)
                && MathUtil.distanceSquared(u, opp) < 293764) {
            if (opp[28] == 10) {
                u[29] = 10;
            }
            opp[35] = (opp[35] + 32) & 0xFF;
            applyAction(opp, 0, 0, 60);
            int fl = BallTrajectory.getFramesLeft(0);
            opp[30] = fl + AnimPlayer.getFrameSize(2);
            u[3] = 0;
            u[4] = 0;
        }
        if (u[30] < AnimPlayer.getScaledOffset(u[60])) {
            if (GameLogic.panels[side].anchorB) {
                u[29] = 192;
                if (checkEscapeZones(u)) return true;
                if (opp != null && opp[28] == 165) {
                    u[30] = 0;
                }
            } else if (GameLogic.panels[side].scrollY) {
                if (checkFailZones(u, side)) return true;
            }
        }
        if (u[30] == 0) {
            applyAction(u, 0, 0, u[29]);
        }
        return true;
    }

    /** Capture / dribble. */
    private static boolean capture(int[] u, int side) {
        u[17] = 0x41;
        int fx = u[0];
        int fy = u[1];
        int fz = u[2];

        if (GameLogic.isModeThree() && GameLogic.updateMode()) {
            u[20]++;
            u[6] |= 0x40;
            AnimPlayer.playerFrame++;
            if (AnimPlayer.playerFrame == 5) {
                GameLogic.panels[side].hoverId = false;
                GameLogic.checked = true;
                setCurrent(u);
                applyAction(u, 0, 0, 85);
            }
        } else if (canMoveToAt(u, fx, fy, fz)) {
            setCurrent(u);
            stopUnit(u);
            GameLogic.panels[side].hoverId = false;
            GameLogic.checked = true;
            GameLogic.handleAction(2, -1, -1, -1);
        }
        return true;
    }

    /** Countdown. */
    private static boolean countdown(int[] u) {
        int n = --u[30];
        if (n <= 0) {
            applyAction(u, 0, 0, u[29]);
        }
        return true;
    }

    /** Hold position. */
    private static boolean hold(int[] u) {
        u[17] = 0x02;
        if (isNearTarget(u)) {
            resetState(u);
            setAction(u, 0);
            u[21] = u[35];
        } else {
            setAction(u, 0x10);
        }
        if (GameLogic.phase == 2 && --u[30] <= 0) {
            applyAction(u, 0, 0, 0);
        }
        return false;
    }

    /** Charge forward. */
    private static boolean charge(int[] u, int side) {
        u[17] = 0x2001;
        u[23] = GameLogic.isAheadOf(u, 0x400) ? 0x2F
                : GameLogic.isAheadOf(u, 0x800) ? 0xB4
                : GameLogic.isAheadOf(u, 0x1000) ? 0x100 : 0x168;

        if (isNearTarget(u)) {
            resetState(u);
            u[30]--;
        }
        updateAction(u);
        if (GameLogic.phase == 2) {
            if (GameLogic.side == side && GameLogic.isOnSide(playerState, getSide(side))) {
                if (u[30] <= 0 && GameLogic.isAhead(u) && GameLogic.mode != 2) {
                    int off = MathUtil.sin(u[14]) * 640 >> 16;
                    applyAction(u, u[25], GameLogic.bufferA[side ^ 1] - off, 105);
                }
            } else {
                applyAction(u, 0, 0, 0);
            }
        } else {
            applyAction(u, 0, 0, 0);
        }
        return false;
    }

    /** Fight. */
    private static boolean fight(int[] unit, int side) {
        boolean aiControlled = isAiControlled(side) == 2;
        int ballDistance = MathUtil.distanceSquared(unit, playerState);
        int opponentDistance = Integer.MAX_VALUE;
        int opponentAngle = 255;
        int[] opponent;
        if ((opponent = getSlotUnit(unit)) != null) {
            opponentDistance = MathUtil.distanceSquared(unit, opponent);
            opponentAngle = MathUtil.angleBetween(opponent, playerState);
        }
        if (aiControlled) {
            GameLogic.panels[side].tickTimer(unit);
        }
        unit[17] |= 0x121;
        unit[6] |= 1;
        unit[23] += (unit[42] >> 1) * (ballDistance > 188498 ? 1 : -1);
        unit[23] = MathUtil.max(unit[23], 0);
        unit[23] = MathUtil.min(unit[23], 440);
        unit[23] = MathUtil.min(unit[23], 256);
        if (opponent != null && opponent[28] == 138) {
            if (aiControlled && GameLogic.panels[side].timeLimit) {
                GameLogic.panels[side].timeLimit = false;
                applyAction(unit, 0, 0, 60);
                if (canMoveTo(opponent)) {
                    applyAction(opponent, 0, 0, 9);
                } else {
                    applyAction(opponent, 0, 0, 34);
                    opponent[6] |= 0x200;
                }
                return true;
            }
            int flankAngle;
            if (MathUtil.angleDiff(opponentAngle, opponent[14]) > 0) {
                flankAngle = opponentAngle + 42 & 0xFF;
            } else {
                flankAngle = opponentAngle - 42 & 0xFF;
            }
            unit[15] = opponent[0] + (MathUtil.cos(flankAngle) * 307 >> 16);
            unit[16] = opponent[1] + (MathUtil.sin(flankAngle) * 307 >> 16);
            unit[22] = MathUtil.angleBetween(unit, playerState);
            markPassing(unit, opponent);
        } else {
            unit[15] += unit[3];
            unit[16] += unit[4];
            if (unit[3] != 0 || unit[4] != 0) {
                unit[22] = MathUtil.angleOf(unit[3], unit[4]);
            }
        }
        updateAction(unit);
        int delay = GameLogic.idleDelay;
        switch (unit[52]) {
            case 1:
            case 5:
                delay = GameLogic.attackDelay;
                break;
            case 2:
            case 4:
                delay = GameLogic.scoreDelta;
                break;
            case 3:
                delay = GameLogic.pauseDelay;
                break;
            case 15:
            case 16:
            case 17:
                break;
            default:
                delay = GameLogic.idleDelay;
                break;
        }
        if (GameLogic.phase == 2 && !isDead()) {
            if (--unit[56] <= 0) {
                if (aiControlled) {
                    applyAction(unit, 0, 0, 13);
                } else {
                    applyAction(unit, 0, 0, 93);
                }
                return true;
            }
            if (isAiControlled(side) == 0 && ballDistance < 262144 && opponent != null && opponent[28] == 138
                    && ++opponent[53] > delay) {
                if (opponentDistance < 262144) {
                    boolean steal = false;
                    boolean tackle = false;
                    switch (unit[52]) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 15:
                        case 16:
                        case 17:
                            if (MathUtil.nextRandomWide() % 100 < 70) {
                                steal = true;
                                break;
                            }
                            tackle = false;
                            break;
                        default:
                            tackle = true;
                            break;
                    }
                    if (tackle) {
                        applyAction(unit, 0, 0, 59);
                        unit[29] = 34;
                        unit[30] = 3;
                        if (GameLogic.side != side) {
                            GameLogic.onEvent(12, opponent, null);
                        }
                        applyAction(opponent, 0, 0, 14);
                    } else if (steal) {
                        applyAction(unit, 0, 0, 91);
                        applyAction(opponent, 0, 0, 60);
                    }
                } else if (opponentDistance > 262144) {
                    if (aiControlled) {
                        applyAction(unit, 0, 0, 13);
                    } else {
                        applyAction(unit, 0, 0, 93);
                    }
                }
                return true;
            }
            return true;
        }
        applyAction(unit, 0, 0, 0);
        return true;
    }

    /** Retreat to home. */
    private static boolean retreat(int[] u, int side) {
        u[22] = u[35];
        if ((u[6] & 0x20) != 0) {
            if (BallTrajectory.isBallInFlight()) {
                BallTrajectory.finishTrajectory(playerState, 0);
            }
            playerState[3] = u[3];
            playerState[4] = u[4];
        }
        if (--u[30] == 0) {
            int ph = playerState[10];
            moveUnit(u, side);
            if (((ph & 1) == side && ph >> 1 == u[9]) || u[60] == 1) {
                applyAction(u, 0, 0, 9);
                if (pendingAction != -1) {
                    GameLogic.panels[side].minutes = false;
                    u[23] = 100;
                    u[21] = pendingAction;
                    u[22] = pendingAction;
                    playerState[11] = pendingAction;
                }
            } else {
                applyAction(u, 0, 0, 0);
            }
        }
        return true;
    }

    /** Spin / turn. */
    private static boolean spin(int[] u) {
        u[17] = 0x02;
        updateAction(u);
        if (isNearTarget(u)) {
            resetState(u);
            applyAction(u, 0, 0, u[29]);
            if (GameLogic.phase == 2) {
                u[57] = (u[57] + 0x55) & 0xFF;
            }
        }
        return false;
    }

    /** Aim for a shot. */
    private static boolean aimShot(int[] u, int side) {
        u[30]--;
        u[21] = u[22] = u[14];
        if (u[30] == AnimPlayer.getScaledOffset(u[60])) {
            int nx = u[0] + (MathUtil.cos(u[22]) << 8 >> 16);
            int ny = u[1] + (MathUtil.sin(u[22]) << 8 >> 16);
            if (canMoveToAt(u, nx, ny, 0x240) && !isTargetClose(u)) {
                setCurrent(u);
                attackPhase = 4;
                int action = chooseAction(u, side, 0x04);
                int flags = computeTargetFlags(u, side, action >> 2, action & 0x03);
                moveTowardTarget(u, flags);
                u[6] |= 0x40;
            }
        } else if (u[30] < AnimPlayer.getScaledOffset(u[60]) - 0x04) {
            u[3] = u[3] * 200 >> 8;
            u[4] = u[4] * 200 >> 8;
        }
        if (u[30] <= 0 && u[2] == 0) {
            applyAction(u, 0, 0, u[29]);
        }
        return true;
    }

    /** Chase the ball and kick it away when it is within reach. */
    private static boolean chaseTarget(int[] u, int side) {
        u[30]--;
        if (GameLogic.side != side) {
            int bvx = playerState[3];
            int bvy = playerState[4];
            if (MathUtil.abs(bvx) > MathUtil.abs(bvy)) {
                if (u[1] < playerState[1]) {
                    u[4] = MathUtil.min(playerState[1] - u[1], 0x50);
                } else if (u[1] > playerState[1]) {
                    u[4] = MathUtil.max(playerState[1] - u[1], -0x50);
                }
            } else {
                if (u[0] < playerState[0]) {
                    u[3] = MathUtil.min(playerState[0] - u[0], 0x50);
                } else if (u[0] > playerState[0]) {
                    u[3] = MathUtil.max(playerState[0] - u[0], -0x50);
                }
            }
        }
        u[6] |= 0x1000;

        if (u[30] == AnimPlayer.getScaledOffset(u[60])) {
            int ax = u[0];
            int ay = u[1];
            boolean band = true;
            int[] cur = getCurrentUnit();
            if (u[12] != cur[12] && MathUtil.distanceSquared(u, cur) < 1_000_000) {
                band = false;
            }
            if (band) {
                int bx = ax;
                int by = ay;
                int[] owner = u;
                boolean kicked = false;
                if (GameLogic.phase != 3 && GameLogic.phase != 1 && (playerState[6] & 0x80) == 0) {
                    int aiOffset = isAiControlled(owner[12]) == 0 ? GameLogic.laneOffsetA : GameLogic.laneOffsetB;
                    int bMin = aiOffset + owner[2];
                    int bMax = owner[2] + 580;
                    if (MathUtil.distanceSquaredXY(playerState, bx, by) < 287296) {
                        if (playerState[2] < bMax && playerState[2] > bMin) {
                            kicked = true;
                        }
                    }
                }
                if (kicked) {
                    setCurrent(u);
                    u[67]++;
                    int ang = (u[14] + (MathUtil.nextRandom() % 32)) & 0xFF;
                    int lo = (int) (2560.0 / GameEngine.resetTicks);
                    int hi = (int) (3072.0 / GameEngine.resetTicks);
                    int kickPower = lo + (MathUtil.nextRandomWide() % (hi - lo));
                    int vx = (MathUtil.cos(ang) * kickPower) >> 15;
                    int vy = (MathUtil.sin(ang) * kickPower) >> 16;
                    int vz = kickPower + (MathUtil.nextRandom() % (kickPower >> 3));
                    BallTrajectory.finishTrajectory(playerState, 0);
                    playerState[3] = vx;
                    playerState[4] = vy;
                    playerState[5] = vz;
                }
            }
        } else if (u[30] < AnimPlayer.getScaledOffset(u[60]) - 0x04) {
            u[3] = u[3] * 200 >> 8;
            u[4] = u[4] * 200 >> 8;
        }

        if (u[30] <= 0) {
            if (u[2] == 0) {
                applyAction(u, 0, 0, u[29]);
            }
        }
        return true;
    }

    /** Shoot burst. */
    private static boolean shootBurst(int[] u, int side) {
        u[30]--;
        u[22] = u[14];
        if (u[30] == AnimPlayer.getScaledOffset(u[60])) {
            int nx = u[0] + (MathUtil.cos(u[22]) * 0x180 >> 16);
            int ny = u[1] + (MathUtil.sin(u[22]) * 0x180 >> 16);
            if (canMoveToAt(u, nx, ny, 0x100) && !isTargetClose(u)) {
                setCurrent(u);
                attackPhase = 4;
                int action = chooseAction(u, side, 0x04);
                int flags = computeTargetFlags(u, side, action >> 2, action & 0x03);
                moveTowardTarget(u, flags);
                u[6] |= 0x40;
            }
        } else if (u[30] < AnimPlayer.getScaledOffset(u[60]) - 0x04) {
            u[3] = u[3] * 200 >> 8;
            u[4] = u[4] * 200 >> 8;
        }
        if (u[30] <= 0) {
            applyAction(u, 0, 0, u[29]);
        }
        return true;
    }

    /** Dash attack. */
    private static boolean dashAttack(int[] u, int side) {
        u[30]--;
        u[22] = (u[14] + 0x80) & 0xFF;
        if (u[30] == AnimPlayer.getScaledOffset(u[60])) {
            if (canMoveTo(u)) {
                if (!isTargetClose(u)) {
                    setCurrent(u);
                    dashing = true;
                    u[30] = GameEngine.resetTicks;
                    attackPhase = 4;
                    int action = chooseAction(u, side, 0x04);
                    int flags = computeTargetFlags(u, side, action >> 2, action & 0x03);
                    moveTowardTarget(u, flags);
                    u[6] |= 0x40;
                }
            }
        }
        if (dashing) {
            u[3] = u[3] * 200 >> 8;
            u[4] = u[4] * 200 >> 8;
        }
        if (u[30] < 0x0E) {
            resetState(u);
        }
        if (u[30] <= 0) {
            applyAction(u, 0, 0, u[29]);
        }
        return true;
    }

    /** Missile attack / charge lead. */
    private static boolean missileAttack(int[] u, int side) {
        u[30]--;
        u[22] = u[35];
        if (u[30] == AnimPlayer.getScaledOffset(u[60])) {
            int nx = u[0] + (MathUtil.cos(u[22]) * 0x133 >> 16);
            int ny = u[1] + (MathUtil.sin(u[22]) * 0x133 >> 16);
            int nz = u[2] - 0xF3;
            resetState(u);
            if (canMoveToAt(u, nx, ny, nz) && !isTargetClose(u)) {
                setCurrent(u);
                u[30] = GameEngine.resetTicks;
                attackPhase = 5;
                int action = chooseAction(u, side, 0x05);
                int flags = computeTargetFlags(u, side, action >> 2, action & 0x03);
                moveTowardTarget(u, flags);
                u[6] |= 0x40;
            }
        }
        if (u[30] <= 0) {
            applyAction(u, 0, 0, u[29]);
        }
        return true;
    }

    /** Finish / score confirmed. */
    private static boolean finish(int[] unit, int side) {
        if (--unit[30] <= 0) {
            if (unit[29] == 29) {
                applyAction(unit, 0, 0, 90);
                unit[29] = 29;
                setSelected(unit, true);
                return true;
            }
            applyAction(unit, 0, 0, unit[29]);
            return true;
        }
        if (GameLogic.phase == 2) {
            unit[3] = unit[3] * 220 >> 8;
            unit[4] = unit[4] * 220 >> 8;
            if (canMoveTo(unit)) {
                moveUnit(unit, side);
                setMoveTarget(unit);
                clearVelocity(playerState);
                resetState(unit);
                setHoldFlag(false);
                GameLogic.panels[0].tickTimer(null);
                GameLogic.panels[1].tickTimer(null);
                if (GameLogic.mode != 3 && GameLogic.mode != 4 && (GameLogic.mode != 1 || GameLogic.level != 4)) {
                    unit[29] = 29;
                }
            }
            if (getCurrentUnit() == unit && unit[30] <= AnimPlayer.getScaledOffset(unit[60])) {
                setSelected(unit, true);
            }
        }
        return true;
    }
}

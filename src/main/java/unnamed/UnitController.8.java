package unnamed;

public final class UnitController {

    public static int[] cachedFrames;
    public static int[] cachedPath;
    public static int[][][] unitStats;
    public static int[] playerState;
    public static short[][] counters;
    public static int[] frameTable2;
    public static int[] targetPos;
    public static int[] cacheB;
    private static byte[] scratchBytes;
    private static int[] altPos;
    private static int flagBits;
    public static int[] pendingUnit;
    private static int modeTimer;
    private static final int[] priorityBase;
    private static final int[] angleTable;
    private static final int[] dirTable;

    private static boolean canReach(int[] unit, int[] other) {
        int edgeDistance;
        if(playerState[1] < 16007) {
            edgeDistance = playerState[1];
        } else {
            edgeDistance = 32015 - playerState[1];
        }

        return isAiControlled(unit[12]) == 2 && !isOutsideBand(unit, other, 325) && edgeDistance > 2304 && MathUtil.randomInt(0, 100) < 70;
    }

    private static void computeVelocity(int[] unit, int distance, int height) {
        int frameSpan;
        GameLogic.advanceTicks(frameSpan = AnimPlayer.getFrameSpan(unit[60]));
        int ticks = MathUtil.max(frameSpan, 1);
        int targetX = GameLogic.boardLayout[0] - (MathUtil.cosine(unit[22]) * distance >> 16);
        int targetY = GameLogic.boardLayout[1] - (MathUtil.sine(unit[22]) * distance >> 16);
        int targetZ = GameLogic.boardLayout[2];
        unit[3] = (targetX - unit[0]) / ticks;
        unit[4] = (targetY - unit[1]) / ticks;
        if(targetZ - height > 0) {
            unit[5] = (targetZ - height) / ticks;
            unit[5] += ticks * GameLogic.cooldown / 2;
        }

        unit[6] |= 4096;
        int maxSpeed = 1536 / GameEngine.resetTicks;
        unit[3] = MathUtil.min(unit[3], maxSpeed);
        unit[4] = MathUtil.min(unit[4], maxSpeed);
        unit[5] = MathUtil.min(unit[5], maxSpeed);
        unit[3] = MathUtil.max(unit[3], -maxSpeed);
        unit[4] = MathUtil.max(unit[4], -maxSpeed);
        unit[5] = MathUtil.max(unit[5], -maxSpeed);
    }

    public static final int[] getSlotUnit(int[] unit) {
        return unit[54] > 0 && unit[54] < 11?unitStats[unit[12] ^ 1][unit[54]]:null;
    }

    private static final void updateTarget(int[] unit, int angle) {
        int side = unit[12];
        playerState[3] = 0;
        playerState[4] = 0;
        if(isAiControlled(side) == 2 && GameLogic.panels[side].anim.isPlaying()) {
            playerState[3] = unit[3];
            playerState[4] = unit[4];
        }

        int reach = unit[7] + playerState[7] / 2;
        int divisor;
        if(isJumping(unit) && (unit[59] == 2 * (GameEngine.resetTicks / 12) || unit[59] == 6 * (GameEngine.resetTicks / 12))) {
            divisor = 256;
            int factor = GameLogic.brakeFactor;

            for(int i = 0; i < 3; ++i) {
                divisor += factor;
                factor = factor * GameLogic.brakeFactor >> 8;
            }

            divisor = 261120 / divisor;
            playerState[3] = unit[3] * divisor >> 8;
            playerState[4] = unit[4] * divisor >> 8;
        }

        playerState[0] = unit[0] + (MathUtil.cosine(angle) * reach >> 16);
        playerState[1] = unit[1] + (MathUtil.sine(angle) * reach >> 16);
        playerState[5] = MathUtil.min(playerState[5], 0);
    }

    private static void resetMove(int[] unit) {
        playerState[6] = 0;
        playerState[3] = MathUtil.cosine(unit[22]) * GameLogic.scaledRatioB >> 16;
        playerState[4] = MathUtil.sine(unit[22]) * GameLogic.scaledRatioB >> 16;
        playerState[5] = 0;
        GameLogic.panels[unit[12]].alerted = false;
        GameLogic.panels[unit[12]].landed = false;
        GameLogic.panels[unit[12]].hitPlayer = false;
        cachedPath = null;
        if(GameLogic.isCurrent(unit)) {
            GameLogic.controlsLocked = true;
        } else {
            GameLogic.controlsLocked = false;
        }

    }

    public static final void setCurrent(int[] unit) {
        GameLogic.selectTarget(unit);
        GameLogic.side = unit[12];
        playerState[10] = unit[9] << 1 | unit[12];
    }

    public static final int[] getCurrentUnit() {
        return unitStats[playerState[10] & 1][playerState[10] >> 1];
    }

    public static final int getCurrentIndex() {
        return playerState[10] >> 1;
    }

    public static final int getCurrentSide() {
        return playerState[10] & 1;
    }

    public static final void setHoldFlag(boolean hold) {
        if(hold) {
            playerState[6] &= -129;
        } else {
            playerState[6] |= 128;
        }

    }

    public static final void setCooldown(int value) {
        playerState[11] = value;
    }

    private static void setSelected(int[] unit, boolean selected) {
        if(selected) {
            unit[6] |= 256;
            playerState[6] |= 8320;
        } else {
            unit[6] &= -257;
            playerState[6] &= -8321;
        }

    }

    public static final void clearMoveFlags() {
        playerState[6] &= 64;
    }

    public static final void clearFlags() {
        playerState[6] &= -269;
    }

    public static final boolean isActive() {
        return (playerState[6] & 4) != 0;
    }

    public static final boolean isAttacking() {
        return isActive() && (playerState[6] & 8) != 0;
    }

    public static final boolean isIdle() {
        return isActive() && !(isActive() && (playerState[6] & 256) != 0);
    }

    public static final boolean isStunned() {
        return (playerState[6] & 16) != 0;
    }

    public static final boolean isDead() {
        return (playerState[6] & 64) != 0;
    }

    private static void setMoveTarget(int[] unit) {
        int reach = 319;
        int angle = unit[22];
        if(isJumping(unit)) {
            reach = 638;
        }

        playerState[0] = unit[0] + (MathUtil.cosine(angle) * reach >> 16);
        playerState[1] = unit[1] + (MathUtil.sine(angle) * reach >> 16);
        playerState[2] = 0;
    }

    public static final boolean canMoveTo(int[] unit) {
        if(!isDead() && GameLogic.phase != 3 && GameLogic.phase != 1 && (unit[9] == 0 || (playerState[6] & 128) == 0 && !isSpecialTile())) {
            int distSq = MathUtil.distanceSq(playerState, unit);
            boolean specialType;
            if(unit[9] == 0 && (specialType = isStunned() && (unit[28] == 50 || unit[28] == 189 || unit[28] == 54 || unit[28] == 112 || unit[28] == 113 || unit[28] == 28 || unit[28] == 39 || unit[28] == 46 || unit[28] == 47 || unit[28] == 40 || unit[28] == 44))) {
                int ownX = playerState[0];
                int ownY = playerState[1];
                int unitX = unit[0];
                int unitY = unit[1];
                int predX;
                int predY;
                int step;
                int total;
                // predict the positions along the ball trajectories one tick ahead
                if(BallTrajectory.isBallInFlight()) {
                    step = (BallTrajectory.trajectories[0])[7] + 1;
                    total = (BallTrajectory.trajectories[0])[8];
                    if(step < total) {
                        predX = (BallTrajectory.trajectories[0])[0] + (BallTrajectory.trajectories[0])[3] * step / total + (((BallTrajectory.trajectories[0])[9] << 8) / (total * total) * (step * step) >> 8);
                        predY = (BallTrajectory.trajectories[0])[1] + (BallTrajectory.trajectories[0])[4] * step / total + (((BallTrajectory.trajectories[0])[10] << 8) / (total * total) * (step * step) >> 8);
                    } else {
                        predX = (BallTrajectory.trajectories[0])[0] + (BallTrajectory.trajectories[0])[3] + (BallTrajectory.trajectories[0])[9];
                        predY = (BallTrajectory.trajectories[0])[1] + (BallTrajectory.trajectories[0])[4] + (BallTrajectory.trajectories[0])[10];
                    }
                } else {
                    predX = ownX + playerState[3];
                    predY = ownY + playerState[4];
                }

                if(BallTrajectory.isInFlight(unit)) {
                    step = (BallTrajectory.trajectories[1])[7] + 1;
                    total = (BallTrajectory.trajectories[1])[8];
                    if(step < total) {
                        unitX = (BallTrajectory.trajectories[1])[0] + (BallTrajectory.trajectories[1])[3] * step / total + (((BallTrajectory.trajectories[1])[9] << 8) / (total * total) * (step * step) >> 8);
                        unitY = (BallTrajectory.trajectories[1])[1] + (BallTrajectory.trajectories[1])[4] * step / total + (((BallTrajectory.trajectories[1])[10] << 8) / (total * total) * (step * step) >> 8);
                    } else {
                        unitX = (BallTrajectory.trajectories[1])[0] + (BallTrajectory.trajectories[1])[3] + (BallTrajectory.trajectories[1])[9];
                        unitY = (BallTrajectory.trajectories[1])[1] + (BallTrajectory.trajectories[1])[4] + (BallTrajectory.trajectories[1])[10];
                    }
                }

                int dx = predX - unitX;
                int dy = predY - unitY;
                return distSq <= dx * dx + dy * dy && MathUtil.abs(playerState[2] - unit[2]) < 690;
            } else {
                return distSq < 287296 && MathUtil.abs(playerState[2] - unit[2]) < 690;
            }
        } else {
            return false;
        }
    }

    private static boolean canMoveToAt(int[] unit, int x, int y, int z) {
        if(GameLogic.phase != 3 && GameLogic.phase != 1 && (unit[9] == 0 || (playerState[6] & 128) == 0 && !isSpecialTile())) {
            boolean specialType;
            if(unit[9] == 0 && (specialType = unit[28] == 50 || unit[28] == 189 || unit[28] == 54 || unit[28] == 112 || unit[28] == 113 || unit[28] == 28 || unit[28] == 39 || unit[28] == 46 || unit[28] == 47 || unit[28] == 40 || unit[28] == 44)) {
                int ownX = playerState[0];
                int ownY = playerState[1];
                int unitX = unit[0];
                int unitY = unit[1];
                int predX;
                int predY;
                int step;
                int total;
                if(BallTrajectory.isBallInFlight()) {
                    step = (BallTrajectory.trajectories[0])[7] + 1;
                    total = (BallTrajectory.trajectories[0])[8];
                    if(step < total) {
                        predX = (BallTrajectory.trajectories[0])[0] + (BallTrajectory.trajectories[0])[3] * step / total + (((BallTrajectory.trajectories[0])[9] << 8) / (total * total) * (step * step) >> 8);
                        predY = (BallTrajectory.trajectories[0])[1] + (BallTrajectory.trajectories[0])[4] * step / total + (((BallTrajectory.trajectories[0])[10] << 8) / (total * total) * (step * step) >> 8);
                    } else {
                        predX = (BallTrajectory.trajectories[0])[0] + (BallTrajectory.trajectories[0])[3] + (BallTrajectory.trajectories[0])[9];
                        predY = (BallTrajectory.trajectories[0])[1] + (BallTrajectory.trajectories[0])[4] + (BallTrajectory.trajectories[0])[10];
                    }
                } else {
                    predX = ownX + playerState[3];
                    predY = ownY + playerState[4];
                }

                if(BallTrajectory.isInFlight(unit)) {
                    step = (BallTrajectory.trajectories[1])[7] + 1;
                    total = (BallTrajectory.trajectories[1])[8];
                    if(step < total) {
                        unitX = (BallTrajectory.trajectories[1])[0] + (BallTrajectory.trajectories[1])[3] * step / total + (((BallTrajectory.trajectories[1])[9] << 8) / (total * total) * (step * step) >> 8);
                        unitY = (BallTrajectory.trajectories[1])[1] + (BallTrajectory.trajectories[1])[4] * step / total + (((BallTrajectory.trajectories[1])[10] << 8) / (total * total) * (step * step) >> 8);
                    } else {
                        unitX = (BallTrajectory.trajectories[1])[0] + (BallTrajectory.trajectories[1])[3] + (BallTrajectory.trajectories[1])[9];
                        unitY = (BallTrajectory.trajectories[1])[1] + (BallTrajectory.trajectories[1])[4] + (BallTrajectory.trajectories[1])[10];
                    }
                }

                int dx = predX - unitX;
                int dy = predY - unitY;
                return MathUtil.distanceSq(playerState, x, y) <= dx * dx + dy * dy && MathUtil.abs(playerState[2] - z) < 690;
            } else {
                return MathUtil.distanceSq(playerState, x, y) < 287296 && MathUtil.abs(playerState[2] - z) < 690;
            }
        } else {
            return false;
        }
    }

    public static final boolean isMoving() {
        return (playerState[6] & 32) != 0;
    }

    public static final boolean isFrozen() {
        return (playerState[6] & 16384) != 0;
    }

    public static final boolean isStopped(int[] unit) {
        return unit[3] == 0 && unit[4] == 0 && unit[5] == 0;
    }

    public static final int getSpeed() {
        int speed = MathUtil.sqrt(playerState[3] * playerState[3] + playerState[4] * playerState[4]);
        return MathUtil.max(speed, 1);
    }

    public static final int getDistance() {
        return MathUtil.magnitude(playerState[3], playerState[4]);
    }

    public static final boolean canReachDirect(int[] unit) {
        MathUtil.probes[0][0] = playerState[0];
        MathUtil.probes[0][1] = playerState[1];
        MathUtil.probes[1][0] = targetPos[0];
        MathUtil.probes[1][1] = targetPos[1];
        MathUtil.probes[2][0] = unit[0] - 230;
        MathUtil.probes[2][1] = unit[1];
        MathUtil.probes[3][0] = unit[0] + 230;
        MathUtil.probes[3][1] = unit[1];
        boolean hit = false;
        if(MathUtil.intersects(0)) {
            hit = true;
        }

        if(!hit) {
            MathUtil.probes[2][0] = unit[0];
            MathUtil.probes[2][1] = unit[1] - 230;
            MathUtil.probes[3][0] = unit[0];
            MathUtil.probes[3][1] = unit[1] + 230;
            if(MathUtil.intersects(0)) {
                hit = true;
            }
        }

        return hit;
    }

    public static final boolean canReachFar(int[] unit) {
        MathUtil.probes[0][0] = playerState[0];
        MathUtil.probes[0][1] = playerState[1];
        MathUtil.probes[1][0] = playerState[0] + playerState[3] * GameLogic.scaledLengthH;
        MathUtil.probes[1][1] = playerState[1] + playerState[4] * GameLogic.scaledLengthH;
        int lineY = unit[1] < 16007?0:32015;
        MathUtil.probes[2][0] = 6641;
        MathUtil.probes[2][1] = lineY;
        MathUtil.probes[3][0] = 17981;
        MathUtil.probes[3][1] = lineY;
        return MathUtil.intersects(0);
    }

    public static final void moveUnit(int[] unit, int side) {
        GameLogic.selectTarget(unit);
        cachedPath = null;
        boolean switchedSide = GameLogic.side != side;
        counters[0][1] = 0;
        counters[1][1] = 0;
        counters[0][20] = 0;
        counters[1][20] = 0;
        int currentSide = getCurrentSide();
        int currentIndex = getCurrentIndex();
        int[] current = getCurrentUnit();
        int currentType = current[28];
        if(switchedSide) {
            GameLogic.panels[unit[12]].landed = false;
            GameLogic.panels[unit[12]].chasing = false;
            GameLogic.panels[unit[12]].marking = false;
            GameLogic.panels[unit[12]].blocking = false;
            GameLogic.panels[unit[12]].tackling = false;
            GameLogic.panels[unit[12]].selected = false;
            GameLogic.panels[unit[12]].sprinting = false;
            GameLogic.panels[unit[12]].pendingTarget = null;
            GameLogic.panels[unit[12]].passQueued = false;
            GameLogic.panels[unit[12]].holdTicks = 0;
            GameLogic.panels[current[12]].releaseSelection();
            GameLogic.panels[unit[12]].resetInput();
            GameLogic.panels[current[12]].resetInput();
            GameLogic.panels[unit[12]].anim.restartAnim();
            GameLogic.panels[current[12]].anim.restartAnim();
            if((counters[unit[12]][0] & 2) == 0) {
                InputHandler.assignUnit(unit, 0);
            }

            pendingUnit = null;
            GameLogic.setSwitched(true);
            GameLogic.onEvent(13, current, (int[])null);
        } else {
            GameLogic.onEvent(3, (int[])null, unit);
        }

        if(current != unit) {
            if(current[12] != unit[12] || GameLogic.panels[unit[12]].anim.loopMode != 1) {
                GameLogic.panels[unit[12]].anim.restartAnim();
            }

            GameLogic.panels[unit[12]].selected = false;
            if(GameLogic.panels[unit[12]].pathCache != unit) {
                GameLogic.panels[unit[12]].pathCache = null;
            }

            if(GameLogic.mode == 2) {
                MatchHud.onPossessionChange();
            }
        }

        if(GameLogic.panels[side].anim.isPlaying() && GameLogic.panels[side].anim.loopMode == 0) {
            GameLogic.panels[side].anim.restartAnim();
        }

        if(currentType == 9 || currentType == 38 || currentType == 191 || currentType == 190) {
            if(side == GameLogic.side) {
                applyAction(current, 0, 0, 0);
            } else if(currentType != 91) {
                applyAction(current, 0, 0, 14);
                if(isAiControlled(currentSide) == 2 && current == GameLogic.panels[currentSide].currentCourse) {
                    GameLogic.panels[currentSide].setCurrentCourse((int[])null);
                }
            }
        }

        if(unit[28] != 9 && unit[28] != 34 && unit[28] != 10) {
            if(unit[9] != 0 && unit[28] != 91) {
                playerState[0] = unit[0] + (MathUtil.cosine(unit[22]) * 217 >> 16);
                playerState[1] = unit[1] + (MathUtil.sine(unit[22]) * 217 >> 16);
                playerState[5] = MathUtil.min(playerState[5], 0);
            }
        } else {
            copyRange(unit, playerState, 3, 2);
            playerState[3] >>= 1;
            playerState[4] >>= 1;
            playerState[5] >>= 1;
        }

        clearMoveFlags();
        playerState[6] |= 32;
        GameLogic.side = side;
        setCurrent(unit);
        if(unit[9] != 0 && (unit[30] == 0 || unit[28] == 69) && unit[28] != 96 && unit[28] != 77 && unit[28] != 166 && unit[28] != 169 && unit[28] != 70 && playerState[2] < 384) {
            if(GameLogic.panels[side].pathCache == unit) {
                unit[32] = currentIndex;
                GameLogic.panels[side].onEvent(0, unit);
            } else {
                GameLogic.panels[side].pathCache = null;
            }

            int reverseAngle = current[22] - 128 & 255;
            if(MathUtil.angleDiff(unit[22], reverseAngle) < 21 && MathUtil.distanceSq(unit, current) < 262144) {
                launchEffect(unit, side, 4);
                applyAction(unit, 0, 0, 154);
                unit[30] = 2;
                unit[29] = 34;
                applyAction(current, 0, 0, 14);
            } else {
                applyAction(unit, 0, 0, 9);
                if(unit == pendingUnit && modeTimer > 0) {
                    processUnitOrders(unit, side, unit[22]);
                }
            }
        }

        if(GameLogic.mode == 4 && switchedSide) {
            GameLogic.timer = 20;
        } else if(GameLogic.mode == 3 || GameLogic.mode == 1 && GameLogic.level == 4) {
            GameLogic.setReady(false);
        }

    }

    public static final void setMode(int side, int mode) {
        if(mode != 2) {
            if(mode == 7) {
                int count;
                if(GameLogic.phase == 4) {
                    count = 11;
                } else {
                    count = 4;
                }

                for(int i = 1; i < count; ++i) {
                    if((unitStats[side][i][6] & 262144) == 0) {
                        applyAction(unitStats[side][i], 0, 0, 74);
                    }
                }

                return;
            }

            if(mode == 1) {
                clearVelocity(playerState);
                TacticsEngine.refreshFormation();

                for(int i = 0; i < 11; ++i) {
                    applyAction(unitStats[side][i], unitStats[side][i][25], unitStats[side][i][26], 71);
                }

                return;
            }

            if(mode == 8) {
                clearVelocity(playerState);
                TacticsEngine.computeFormation();

                for(int i = 1; i < 11; ++i) {
                    applyAction(unitStats[side][i], unitStats[side][i][25], unitStats[side][i][26], 71);
                }

                return;
            }

            if(mode == 4) {
                int offset = 0;

                for(int i = 0; i < 11; ++i) {
                    unitStats[side][i][0] = 2048 - offset + (side << 7);
                    unitStats[side][i][1] = 16007 + MathUtil.nextRandom() % 372 * (getSide(side) == 1?1:-1);
                    unitStats[side][i][21] = unitStats[side][i][22] = 64;
                    applyAction(unitStats[side][i], 12311, 16007 + MathUtil.nextRandom() % 750 * (getSide(side) == 1?2:-2), 3);
                    offset += 716;
                }

                return;
            }

            if(mode == 6) {
                for(int i = 0; i < 11; ++i) {
                    applyAction(unitStats[side][i], 0, 16007, 73);
                }

                return;
            }

            if(mode == 5) {
                for(int i = 0; i < 11; ++i) {
                    (unitStats[side][i])[0] = unitStats[side][i][25];
                    unitStats[side][i][1] = unitStats[side][i][26];
                    applyAction(unitStats[side][i], 0, 0, 0);
                }

                return;
            }

            if(mode == 0) {
                for(int i = 0; i < 11; ++i) {
                    applyAction(unitStats[side][i], 0, 0, 0);
                }
            }
        }

    }

    public static final int[] findUnit(int slot, int side) {
        int[] unit;
        if((unit = unitStats[side][frameTable2[slot]])[49] != 2) {
            return unit;
        } else {
            for(int i = 10; i > 0; --i) {
                int[] candidate;
                if((candidate = unitStats[side][i])[49] != 2) {
                    return candidate;
                }
            }

            return null;
        }
    }

    public static final int[] findUnitByType(int side, int kind) {
        for(int i = 0; i < 11; ++i) {
            int[] unit;
            if((unit = unitStats[side][i])[28] == 93) {
                return unit;
            }
        }

        return null;
    }

    public static final int getSide(int team) {
        return counters[team][0] & 1;
    }

    public static final int isAiControlled(int team) {
        return counters[team][0] & 2;
    }

    private static void clampPosition(int[] pos) {
        pos[0] = MathUtil.max(pos[0], 0);
        pos[0] = MathUtil.min(pos[0], 24622);
        pos[1] = MathUtil.max(pos[1], 0);
        pos[1] = MathUtil.min(pos[1], 32015);
    }

    public static final void clearVelocity(int[] unit) {
        unit[3] = 0;
        unit[4] = 0;
        unit[5] = 0;
    }

    public static final void copyRange(int[] source, int[] target, int step, int count) {
        for(int index = 0; index < count; ++index) {
            target[step + index] = source[step + index];
        }
    }

    public static final void initUnit(int[] unit, int[] altPosition, int flags, int pieceType) {
        GameLogic.pieceType = pieceType;
        altPos = altPosition;
        flagBits = flags;
        if((flags & 32) != 0) {
            playerState[6] |= 8;
        }

        if((flags & 1) == 0) {
            applyAction(unit, 0, 0, 191);
        } else {
            applyAction(unit, 0, 0, 190);
        }

        unit[30] = AnimPlayer.getFrameSize(unit[60]);
    }

    private static void stopUnit(int[] unit) {
        applyAction(unit, 0, 0, 38);
        if(isAiControlled(unit[12]) == 2) {
            GameLogic.panels[unit[12]].setCurrentCourse((int[])null);
        }

        unit[30] = AnimPlayer.getFrameSize(unit[60]);
    }
}

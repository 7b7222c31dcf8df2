package unnamed;

// Steers and moves units on the board.
// Members of this class declared elsewhere and used by the code in this file:
//   public static final int[] getCurrentUnit()
//   public static final int isAiControlled(int i1)
//   public static final int getSide(int i1)
//   public static final boolean isAttacking()
//   public static final boolean isInSightOfEither(int[] unit, int[] target)
//   private static int computeSpeed(int[] unit)
//   private static void clampPosition(int[] unit)
//   private static final void setPositionClamped(int[] unit, int i1, int i2)
//   private static int getCollisionRadius(int i1)
//   private static final int accelerate(int speed, int targetSpeed, int rate)
//   findClearLane(int[] unit, int[] aim), returning a lane index or -1
public final class UnitController {

    public static int[] cachedPath;
    public static int[][][] unitStats;
    public static int[] playerState;
    public static short[][] counters;
    public static int[] frameTable;
    public static int[] aimVector;
    public static int[] targetPos;
    public static boolean flagReady;
    public static boolean flagWaiting;
    public static int[] cacheB;
    private static byte[] scratchBytes;
    private static short[] offsetTable;
    private static int flagBits;
    public static int[] pendingUnit;
    private static int modeTimer;
    public static int mode;
    public static int bonusScore;
    private static int[] candidateList;
    private static int candidateCount;
    private static int[] candidateDistances;
    public static int offsetX;
    public static int offsetY;
    private static int[] actionFlags;
    public static int candidateAx;
    public static int candidateAy;
    public static int candidateBx;
    public static int candidateBy;
    private static final int[] cannedMovesA;
    private static final int[] lookupB;

    public static final void moveUnit(int[] unit, int[] target, int flags) {
        int[] current = getCurrentUnit();
        int fast = 0;
        boolean human =
                isAiControlled(GameLogic.side) == 2;
        if (GameLogic.phase == 2 &&
                target != getNextLink(current) &&
                current != GameLogic.aiState) {
            if (getSide(GameLogic.side) == 0 &&
                    unit[1] < target[1]
                    && MathUtil.angleDistance(
                                    MathUtil.angleTo(unit, target), 0) < 42 ||
                    getSide(GameLogic.side) == 1 &&
                            unit[1] > target[1]
                            && MathUtil.angleDistance(
                                            MathUtil.angleTo(unit, target),
                                            0x80) < 42) {
                fast = 1;
            }
        }
        UnitController.counters[0][20] = 0;
        UnitController.counters[1][20] = 0;
        if (GameLogic.isCurrent(current)) {
            GameLogic.controlsLocked = true;
        } else {
            GameLogic.controlsLocked = false;
        }
        playerState[6] &= ~0x2120;
        playerState[6] |= 4;

        if ((flags & 0x20) != 0) {
            playerState[6] |= 0x8;
        }
        UnitController.aimVector[0] = target[0];
        UnitController.aimVector[1] = target[1];
        UnitController.aimVector[2] = 0;
        int dx = target[0] - unit[0];
        int dy = target[1] - unit[1];
        int dist = (target == GameLogic.displayPos) ?
                MathUtil.sqrt(dx * dx + dy * dy) :
                target[36] << 8;
        if (fast != 0) {
            dist = (dist * 588) >> 8;
        }
        int distA = dist;
        int speedA = dist;
        int moveFlag = 1;
        int speedB = 1;
        int lineA = 0;
        int lineB = 0;
        if (target.length > 9 && target[9] == 0) {
            lineA = 0;
        }
        if (isAiControlled(GameLogic.side) == 0) {
            GameLogic.panels[GameLogic.side ^ 1].setRoute(null);
        }
        if (GameLogic.panels[GameLogic.side].ready) {
            bonusScore = 0;
            if ((flags & 0x18) != 0) {
                distA = MathUtil.sqrt(dx * dx + dy * dy);
                steerUnit(unit, target,
                        distA / pickStepSize(dist, flags), flags);
                int angle;
                if ((angle = MathUtil.angleTo(target, unit)) > 114 &&
                        angle < 142) {
                    int offset = target[0] < 12311 ?
                            target[7] << 3 :
                            -(target[7] << 3);
                    UnitController.aimVector[0] += offset;
                }
                dx = UnitController.aimVector[0] - unit[0];
                dy = UnitController.aimVector[1] - unit[1];
                moveFlag = 0;
                playerState[6] |= 0x100;
                int steps = distA / GameLogic.idleTicks;
                int baseScale = GameLogic.scaledLengthR;
                while (steps-- > 0) {
                    baseScale =
                            (baseScale << 8) /
                                    GameLogic.brakeFactor;
                }
                playerState[3] = baseScale * dx / distA;
                playerState[4] = baseScale * dy / distA;
                if (human) {
                    flagWaiting = true;
                    cacheB[9] = 0;
                    cacheB[0] = unit[0];
                    cacheB[1] = unit[1];
                    cacheB[2] = unit[2];
                    cacheB[3] = unit[0] + dx;
                    cacheB[4] = unit[1] + dy;
                    cacheB[5] = UnitController.aimVector[2];
                    cacheB[6] = distA / GameLogic.idleTicks;
                }
            } else if (distA < 1280) {
                moveFlag = 0;
                playerState[6] |= 0x100;
                int scale;
                int steps;
                if (GameLogic.panels[GameLogic.side].currentTarget ==
                        target) {
                    scale = GameLogic.scaledLengthQ;
                    steps = distA / GameLogic.scaledLengthP;
                } else {
                    scale = GameLogic.resetFlag;
                    steps = distA / GameLogic.idleTicks;
                }
                while (steps-- > 0) {
                    scale = (scale << 8) /
                            GameLogic.brakeFactor;
                }
                playerState[3] = scale * dx / distA;
                playerState[4] = scale * dy / distA;
            } else {
                int steerA = steerUnit(unit, target,
                        dist / pickStepSize(dist, flags), flags);
                int steer = -1;
                if (!human || GameScreen.savedIndex == 0 ||
                        flagReady) {
                    cacheB[9] = 0;
                    steer = findClearLane(unit, UnitController.aimVector);
                    if (Options.showDebug) {
                        Board.markerX = Board.cursorX2 = UnitController.aimVector[0];
                        Board.markerY = Board.cursorY = UnitController.aimVector[1];
                    }
                    if (steer != -1 ||
                            (human && flagReady)) {
                        flagWaiting = human;
                        int[] aim = UnitController.aimVector;
                        int[] pos = unit;
                        int angle = MathUtil.angleTo(unit, aim);
                        int scale = MathUtil.distance(pos, aim);
                        int ptAx = pos[0] +
                                (MathUtil.cos(angle + 16) * scale >> 16);
                        int ptAy = pos[1] +
                                (MathUtil.sin(angle + 16) * scale >> 16);
                        int ptBx = pos[0] +
                                (MathUtil.cos(angle - 16) * scale >> 16);
                        int ptBy = pos[1] +
                                (MathUtil.sin(angle - 16) * scale >> 16);
                        int bias;
                        if (getSide(
                                GameLogic.side) == 0) {
                            bias = 32015;
                        } else {
                            bias = 0;
                        }
                        if (MathUtil.pointDistance(ptAx, ptAy,
                                12311, bias) <
                                MathUtil.pointDistance(ptBx, ptBy,
                                        12311, bias)) {
                            candidateAx = ptAx;
                            candidateAy = ptAy;
                            candidateBx = ptBx;
                            candidateBy = ptBy;
                        } else {
                            candidateAx = ptBx;
                            candidateAy = ptBy;
                            candidateBx = ptAx;
                            candidateBy = ptAy;
                        }
                        if (candidateAx < 768 ||
                                candidateAx > 23854 ||
                                candidateAy < 768 ||
                                candidateAy > 31247) {
                            candidateAx = aim[0];
                            candidateAy = aim[1];
                        }
                        if (candidateBx < 768 ||
                                candidateBx > 23854 ||
                                candidateBy < 768 ||
                                candidateBy > 31247) {
                            candidateBx = aim[0];
                            candidateBy = aim[1];
                        }
                        int savedX = UnitController.aimVector[0];
                        int savedY = UnitController.aimVector[1];
                        UnitController.aimVector[0] = candidateAx;
                        UnitController.aimVector[1] = candidateAy;
                        int laneA;
                        if ((laneA = findClearLane(unit, UnitController.aimVector)) !=
                                -1) {
                            UnitController.aimVector[0] = candidateBx;
                            UnitController.aimVector[1] = candidateBy;
                            int laneB;
                            if ((laneB =
                                    findClearLane(unit, UnitController.aimVector)) !=
                                    -1 && (!human || !flagReady)) {
                                flagWaiting = false;
                                steer = laneB;
                                UnitController.aimVector[0] = savedX;
                                UnitController.aimVector[1] = savedY;
                            }
                        }
                        flagReady = false;
                    } else {
                        flagWaiting = false;
                        if (Options.showDebug) {
                            candidateAx = -1;
                            candidateAy = -1;
                            candidateBx = -1;
                            candidateBy = -1;
                        }
                    }
                    if (Options.showDebug) {
                        Board.targetIndex = steer;
                        Board.targetRow = GameLogic.side ^ 1;
                    }
                }
                int ddx = UnitController.aimVector[0] - unit[0];
                int ddy = UnitController.aimVector[1] - unit[1];
                distA = MathUtil.sqrt(ddx * ddx + ddy * ddy);
                int ratio;
                if (fast != 0) {
                    ratio = 75;
                } else {
                    ratio = 45;
                }
                if (steer != -1) {
                    int max;
                    ratio -= ratio * (
                            (max = MathUtil.max(0,
                                    10752 - distA)) * 100 /
                                    10752 * 95 / 100) / 100;
                }
                speedA = distA * ratio / 100;
                speedB = steerA * ratio / 100;
                dx = ddx * ratio / 100;
                dy = ddy * ratio / 100;
            }
        } else if (GameLogic.panels[GameLogic.side].idleMode) {
            UnitController.aimVector[2] =
                    getCollisionRadius(flags);
            int idleSpeed;
            speedB = (idleSpeed = (speedA =
                    MathUtil.min(dist, 3840))
                    / pickStepSize(dist, flags)) + GameEngine.resetTicks;
        } else if (GameLogic.panels[GameLogic.side].drivingMode) {
            if (GameLogic.panels[GameLogic.side].hasSpecial) {
                flags |= 0x8000;
                switch (GameLogic.aiSpeedLevel) {
                case 0:
                case 1:
                case 2:
                    int landingX;
                    UnitController.aimVector[2] = 486;
                    setPositionClamped(playerState,
                            GameLogic.getCurrentNode(), GameLogic.aiSpeedLevel);
                    landingX = UnitController.offsetX;
                    lineA = landingX;
                    lineB = UnitController.offsetY;
                    break;
                case 3:
                    UnitController.aimVector[2] = 0;
                    break;
                default:
                    break;
                }
            }
            UnitController.aimVector[2] =
                    getCollisionRadius(flags);
            int steerA = steerUnit(unit, target,
                    dist / pickStepSize(dist, flags), flags);
            int ex = UnitController.aimVector[0] - unit[0];
            int ey = UnitController.aimVector[1] - unit[1];
            distA = MathUtil.sqrt(ex * ex + ey * ey);
            int cN;
            if (isAiControlled(
                    GameLogic.side) == 2) {
                cN = GameLogic.humanAggression;
            } else {
                cN = GameLogic.aiAggression;
            }
            int max = MathUtil
                    .max(1,
                            MathUtil.min((100 - MathUtil.min(
                                            current[43] * 100 / 85,
                                            100)) *
                                            100 /
                                            55 *
                                            cN /
                                            100, 55));

            if (GameLogic.panels[GameLogic.side].humanControlled ||
                    (flags & 0x20) != 0
                    || isAttacking()) {
                max = max * 55 / 100;
            } else if ((flags & 0x8000) != 0) {
                max = max * 55 / 100;
            }
            int pct = 100;
            if (max > 0) {
                pct = 100 + (MathUtil.random() % max);
            }
            speedA = distA * pct / 100;
            speedB = steerA * pct / 100;
            dx = ex * pct / 100;
            dy = ey * pct / 100;
            if (GameLogic.panels[GameLogic.side].humanControlled ||
                    (flags & 0x20) != 0
                    || GameLogic.panels[GameLogic.side].cannedFlag
                    || (flags & 0x08) != 0
                    || (flags & 0x8000) != 0
            ) {
            } else {
                int sx = dx * 80 / 100;
                int sy = dy * 80 / 100;
                int side = GameLogic.side ^ 1;
                int py = sy;
                int px = sx;
                int best = -1;
                for (int k = 1; k < 11; k++) {
                    int ox = unitStats[side][k][0];
                    int oy = unitStats[side][k][1];
                    int hx = ox - px;
                    int hy = oy - py;
                    int d2;
                    if ((d2 = hx * hx + hy * hy) < best ||
                            best == -1) {
                        best = d2;
                    }
                }
                if (MathUtil.sqrt(best) > 1280) {
                    speedA = distA * 80 / 100;
                    speedB =
                            speedB * 80 / 100;
                    dx = dx * 80 / 100;
                    dy = dy * 80 / 100;
                }
            }
            if (human && (flags & 0x08) != 0) {
                flagWaiting = true;
                cacheB[9] = 1;
            }
        } else {
            bonusScore = 6;
            UnitController.aimVector[2] =
                    getCollisionRadius(flags);
        }
        if (moveFlag != 0) {
            int max;
            int min = MathUtil.min(
                    max = MathUtil.max(speedB,
                            speedA / pickStepSize(distA, flags)), GameEngine.resetTicks * 3);
            BallTrajectory.setTrajectory(playerState, 0,
                    min, unit[0],
                    unit[1],
                    unit[2],
                    unit[0] + dx,
                    unit[1] + dy,
                    UnitController.aimVector[2],
                    lineA, lineB);
            if (flagWaiting) {
                cacheB[0] = unit[0];
                cacheB[1] = unit[1];
                cacheB[2] = unit[2];
                cacheB[3] = unit[0] + dx;
                cacheB[4] = unit[1] + dy;
                cacheB[5] =
                        UnitController.aimVector[2];
                cacheB[7] = lineA;
                cacheB[8] = lineB;
                cacheB[6] = min;
            }
        }
        current[6] |= 0x20000;
        current[24] = GameEngine.resetTicks / 6;
        cachedPath = null;

        GameLogic.panels[GameLogic.side].reset();
        GameLogic.panels[GameLogic.side].clearCache();
        GameLogic.counters = null;
        if (GameLogic.mode != 3 &&
                GameLogic.mode != 2) {
            TacticsEngine.engageNearest();
        }
        TacticsEngine.steerAtTarget();
        if (GameLogic.phase == 5) {
            GameLogic.updateAttackFlags(true);
            return;
        }
        GameLogic.updateAttackFlags(false);
    }

    public static int pickStepSize(int speed, int flags) {
        if (GameLogic.phase == 17 &&
                speed > 3840) {
            return GameLogic.scaledLengthM;
        }
        if ((flags & 0x2000) != 0) {
            return GameLogic.scaledLengthL;
        }
        if (speed < 3840) {
            return GameLogic.scaledLengthI;
        }
        if (speed < 8960) {
            return GameLogic.scaledLengthM;
        }
        return GameLogic.scaledLengthK;
    }

    // Picks the steering kind for the unit and places the aim point accordingly;
    // returns the tick count, at least 1.
    private static int steerUnit(int[] unit, int[] target, int ticks, int flags) {
        aimVector[0] = target[0];
        aimVector[1] = target[1];
        int angle = MathUtil.angleTo(unit, target);
        int turn = target == GameLogic.displayPos ? 0 :
                MathUtil.abs(MathUtil.angleDiff(angle, target[14]));
        if ((flags & 0x10) != 0) {
            bonusScore = 2;
        } else if ((flags & 0x20) != 0) {
            bonusScore = 3;
        } else if ((flags & 8) == 0 && turn >= 21) {
            if ((flags & 0x8000) != 0) {
                bonusScore = 6;
            } else if (turn < 85) {
                bonusScore = 4;
            } else {
                bonusScore = 5;
            }
        } else {
            bonusScore = 1;
        }
        switch (bonusScore) {
        case 1:
        case 2: {
            int heading = target[14];
            int reach;
            if (GameLogic.panels[GameLogic.side].drivingMode) {
                reach = travelDistance(target, ticks, 360);
            } else if (bonusScore != 3 && bonusScore != 6) {
                reach = travelDistance(target, ticks, 360);
            } else {
                reach = 0;
            }
            collectNearby(target, reach << 1, heading, 64);
            if (bonusScore == 2) {
                findGap(target, ticks, reach, heading, 64, true);
                break;
            }
            if (candidateCount <= 8 &&
                    findGap(target, ticks, reach, heading, 64, false)) {
                break;
            }
            avoidCrowd(target, ticks);
            break;
        }
        case 3:
            if (target != GameLogic.displayPos &&
                    GameLogic.isInZone(target, getSide(target[12] ^ 1))) {
                int lead = GameEngine.resetTicks == 12 ? 0 : 1280;
                aimVector[1] += MathUtil.sin(target[14]) * lead >> 16;
            }
            break;
        case 4: {
            int heading = target[14];
            int reach;
            collectNearby(target,
                    (reach = travelDistance(target, ticks, 360)) * 3 / 2,
                    heading, 64);
            if (candidateCount <= 8 &&
                    findGap(target, ticks, reach, heading, 64, false)) {
                break;
            }
            avoidCrowd(target, ticks);
            break;
        }
        case 5:
            avoidCrowd(target, ticks);
            break;
        case 6:
            if (target == GameLogic.displayPos) {
            }
            break;
        default:
            break;
        }
        clampPosition(aimVector);
        return MathUtil.max(ticks, 1);
    }

    // Collects the opposing units within the radius, and within the arc around
    // the heading unless the arc is 128 or more, as index/angle pairs.
    private static void collectNearby(int[] unit, int radius, int heading, int arc) {
        int otherSide = unit[12] ^ 1;
        int radiusSq = radius * radius;
        candidateCount = 0;
        for (int k = 0; k < 11; k++) {
            int[] other = unitStats[otherSide][k];
            if (MathUtil.distanceSq(unit, other) < radiusSq) {
                int angle = MathUtil.angleTo(unit, other);
                if (arc >= 128 ||
                        MathUtil.abs(MathUtil.angleDiff(heading, angle)) <= arc) {
                    candidateList[candidateCount << 1] = k;
                    candidateList[(candidateCount << 1) + 1] = angle;
                    candidateCount++;
                }
            }
        }
    }

    // Aims away from every nearby opposing unit at once.
    private static void avoidCrowd(int[] unit, int ticks) {
        int radius = MathUtil.max(travelDistance(unit, ticks, 256),
                GameLogic.minAvoidRadius);
        collectNearby(unit, radius, 0, 128);
        int otherSide = unit[12] ^ 1;
        int sumX = 0;
        int sumY = 0;
        for (int k = 0; k < candidateCount; k++) {
            int[] other = unitStats[otherSide][candidateList[k << 1]];
            int away = candidateList[(k << 1) + 1] + 128 & 0xff;
            int px = other[0] + (MathUtil.cos(away) * radius >> 16);
            int py = other[1] + (MathUtil.sin(away) * radius >> 16);
            sumX += px - unit[0];
            sumY += py - unit[1];
        }
        aimVector[0] = unit[0] + sumX;
        aimVector[1] = unit[1] + sumY;
    }

    // Widens the heading past the angles blocked by the collected units and aims
    // through the nearer free edge; returns whether an aim point was set.
    private static boolean findGap(int[] unit, int ticks, int reach, int heading,
            int arc, boolean force) {
        boolean found = false;
        int otherSide = unit[12] ^ 1;
        int count = MathUtil.min(candidateCount, 8);
        for (int k = 0; k < count; k++) {
            int[] other = unitStats[otherSide][candidateList[k << 1]];
            int left = candidateList[(k << 1) + 1] - 64 & 0xff;
            int leftReach = travelDistance(other, ticks, 256);
            int lx = other[0] + (MathUtil.cos(left) * leftReach >> 16);
            int ly = other[1] + (MathUtil.sin(left) * leftReach >> 16);
            candidateDistances[k << 1] = MathUtil.angleOf(lx - unit[0], ly - unit[1]);
            int right = left + 128 & 0xff;
            int rightReach = travelDistance(other, ticks, 256);
            int rx = other[0] + (MathUtil.cos(right) * rightReach >> 16);
            int ry = other[1] + (MathUtil.sin(right) * rightReach >> 16);
            candidateDistances[(k << 1) + 1] = MathUtil.angleOf(rx - unit[0], ry - unit[1]);
        }
        int lowEdge = heading;
        int highEdge = heading;
        int prevLow;
        int prevHigh;
        do {
            prevLow = lowEdge;
            prevHigh = highEdge;
            for (int k = 0; k < candidateCount && k < 8; k++) {
                int lo = k << 1;
                int hi = (k << 1) + 1;
                if (MathUtil.isAngleBetween(lowEdge, candidateDistances[lo],
                        candidateDistances[hi])) {
                    lowEdge = candidateDistances[lo];
                }
                if (MathUtil.isAngleBetween(highEdge, candidateDistances[lo],
                        candidateDistances[hi])) {
                    highEdge = candidateDistances[hi];
                }
            }
        } while (lowEdge != prevLow && highEdge != prevHigh);
        int lowTurn = MathUtil.abs(MathUtil.angleDiff(heading, lowEdge));
        int highTurn = MathUtil.abs(MathUtil.angleDiff(heading, highEdge));
        int open;
        if ((open = lowTurn > 64 && highTurn > 64 ? 0 : 1) != 0 || force) {
            int direction = open != 0 ? lowTurn < highTurn ? lowEdge : highEdge :
                    heading + MathUtil.random() % 32;
            aimVector[0] = unit[0] + (MathUtil.cos(direction) * reach >> 16);
            aimVector[1] = unit[1] + (MathUtil.sin(direction) * reach >> 16);
            found = true;
        }
        return found;
    }

    // Distance the unit covers in the given ticks while its speed moves toward targetSpeed.
    private static int travelDistance(int[] unit, int ticks, int targetSpeed) {
        int total = 0;
        int tick = 0;
        int speed = unit[23];
        int rate = computeSpeed(unit);
        if ((flagBits & 6) != 0) {
            tick = Board.maxDuration(1) >> 1;
        }
        for (; tick < ticks; tick++) {
            if (speed == targetSpeed) {
                total += (speed * rate >> 8) * (ticks - tick);
                break;
            }
            speed = accelerate(speed, targetSpeed, unit[42]);
            total += speed * rate >> 8;
        }
        return total;
    }

    private static void kickTrajectory(int[] ball, int kind, int flags, int shot) {
        int destX = ball[0];
        int destY = ball[1];
        int height = 0;
        int offset = 384;
        int duration = Board.baseDuration(shot);
        int zone = MathUtil.min(MathUtil.abs((GameLogic.viewPos[0] -
                (12311 - GameLogic.viewWidth / 2)) / (GameLogic.viewWidth / 3)), 2);
        if (kind != 1 && kind != 3) {
            if (kind == 2) {
                duration = MathUtil.min(duration << 1, Board.maxDuration(shot));
                int lift = targetPos[2] - 486;
                if (shot == 53) {
                    lift = targetPos[2] - 543;
                }
                height = MathUtil.max(lift, 0);
            }
        } else {
            if ((flags & 0x400) != 0) {
                offset = 512;
                duration = MathUtil.min(duration << 1, Board.maxDuration(shot));
            }
            if (!GameLogic.useZones && (flags & 0x100) != 0 ||
                    GameLogic.useZones && zone == 0) {
                destX -= offset;
            } else if (!GameLogic.useZones && (flags & 0x200) != 0 ||
                    GameLogic.useZones && zone == 2) {
                destX += offset;
            }
        }
        BallTrajectory.setTrajectory(ball, 1, MathUtil.max(duration, 1),
                ball[0], ball[1], 0, destX, destY, height, 0, 0);
    }

    public static final void setPathBuffer(int[] unit, int newMode) {
        pendingUnit = unit;
        mode = newMode;
        modeTimer = GameLogic.scaledDoubleC;
    }

    private static int findFreeSlot(int side, int heading) {
        int k = 0;
        int slot = (heading + 16 & 255) >> 5;
        for (; Board.frameCells[side][slot + k & 7] == null; k++) {
            if (Board.frameCells[side][slot - k & 7] != null) {
                return slot - k & 7;
            }
        }
        return slot + k & 7;
    }

    public static int[] getPrevLink(int[] unit) {
        int link;
        if (unit != null && (link = unit[32]) != -1) {
            return unitStats[unit[12]][link];
        }
        return null;
    }

    public static int[] getNextLink(int[] unit) {
        int link;
        if (unit != null && (link = unit[33]) != -1) {
            return unitStats[unit[12]][link];
        }
        return null;
    }

    public static final void setPrevLink(int[] unit, int[] other) {
        if (other == null) {
            unit[32] = -1;
            return;
        }
        unit[32] = other[9];
    }

    public static final void setNextLink(int[] unit, int[] other) {
        unit[33] = other[9];
    }

    private static void pickRandomRoute(int[] unit) {
        int[] found;
        int saved = unit[22];
        unit[22] = MathUtil.nextInt() % 100 < 50 ? 0x40 : 0xc0;
        found = GameLogic.findNearestNode(unit, unit[12], 4);
        unit[22] = saved;
        if (found == null || found[36] > 50) {
            found = GameLogic.findNearestNodeExcluding(unit,
                    unit[12],
                    0,
                    unitStats[unit[12]][0],
                    null);
        }
        if (found != null) {
            unit[32] = found[9];
        }
    }

    private static final int[] findAlternateRoute(int[] unit, int side) {
        if (getNextLink(unit) != null &&
                isInSightOfEither(unit, getNextLink(unit))) {
            return getNextLink(unit);
        }
        for (int k = 1; k < 11; k++) {
            int[] cand;
            if ((cand = unitStats[side][k]) != unit &&
                    cand[49] != 2 &&
                    isInSightOfEither(unit, cand)) {
                return cand;
            }
        }
        return null;
    }
}

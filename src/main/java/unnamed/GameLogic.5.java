package unnamed;

final class GameLogic {
    public static final byte[] angleSteps = {0, 45, 90, 105, 120, 0, 0};
    public static final byte[] stepDeltas = {45, 45, 15, 15, -1, 0, -1};
    private static byte[] gearTable = {1, 3, 1, 1, 0, 0, 0};
    public static int mode;
    public static int side;
    public static int brakeFactor;
    public static int timer;
    private static int[] scratch;
    private static boolean airborne;
    public static int playerSide;
    public static int[] boardLayout;
    private static boolean boardDirty;
    public static int phase;
    public static int currentCommand;
    private static int prevArg1;
    public static int[] heights;
    public static int delay;
    public static int difficulty;
    public static boolean paused;
    public static boolean checked;
    public static boolean done;
    public static boolean[][] blocked;
    public static int level;
    private static byte maxMinutes;
    private static int carState;
    private static int anchorA;
    private static int anchorB;
    public static boolean drifting;
    public static int[] pathBuf = new int[9];
    public static int pitch;
    public static boolean busy = false;
    public static int[] activeMap;
    public static int cursorMode;
    public static int scaledLengthM;
    private static int maxDrop;
    public static int cooldown;
    private static int limitA;
    private static long deadlineMs = -1L;
    private static boolean debug = false;
    private static int bonusPct;
    private static int minSpeed;
    private static boolean dirtyFlag;

    // playerState holds position (0..2), velocity (3..5) and flags (6).
    private static void updatePhysics() {
        boolean lastOccured = false;
        boolean allowAction = false;
        boolean slowMove = false;
        int lastX = UnitController.playerState[0];
        int lastY = UnitController.playerState[1];
        int lastZ = UnitController.playerState[2];
        int extentStartX = MathUtil.max(lastX, 0);
        int extentStartY = MathUtil.max(lastY, 0);
        int extentStartZ = MathUtil.max(lastZ, 0);
        extentStartX = MathUtil.min(extentStartX, 24621);
        extentStartY = MathUtil.min(extentStartY, 32014);
        lastX = UnitController.playerState[0];
        lastY = UnitController.playerState[1];
        lastZ = UnitController.playerState[2];
        int extentEndX = MathUtil.max(lastX, 0);
        int extentEndY = MathUtil.max(lastY, 0);
        int extentEndZ = MathUtil.max(lastZ, 0);
        extentEndX = MathUtil.min(extentEndX, 24621);
        extentEndY = MathUtil.min(extentEndY, 32014);
        int extentDeltaX = extentEndX - UnitController.aimVector[0];
        int extentDeltaY = extentEndY - UnitController.aimVector[1];
        int extentDistSq = extentDeltaX * extentDeltaX + extentDeltaY * extentDeltaY;
        if ((UnitController.playerState[6] & 4) != 0) {
            int direction = MathUtil.vectorAngle(UnitController.playerState[3], UnitController.playerState[4]);
            int desiredDirection = MathUtil.directionBetween(UnitController.playerState, UnitController.aimVector);
            if (MathUtil.abs(MathUtil.angleDelta(direction, desiredDirection)) > 21 && extentDistSq > 262144) {
                UnitController.clearFlags();
            }
            if (UnitController.playerState[3] * UnitController.playerState[3] + UnitController.playerState[4] * UnitController.playerState[4] < 6400) {
                UnitController.clearFlags();
            }
        } else if ((UnitController.playerState[6] & 16) != 0) {
            int direction = MathUtil.vectorAngle(UnitController.playerState[3], UnitController.playerState[4]);
            int desiredDirection = MathUtil.directionBetween(UnitController.playerState, UnitController.targetPos);
            if (MathUtil.abs(MathUtil.angleDelta(direction, desiredDirection)) > 10) {
                UnitController.playerState[6] &= ~16;
            }
        }
        if (BallTrajectory.isBallInFlight()) {
            BallTrajectory.stepBall(UnitController.playerState, 0);
        } else {
            if (UnitController.playerState[2] > 0 || UnitController.playerState[5] != 0) {
                UnitController.playerState[5] -= cooldown;
            }
            UnitController.playerState[0] += UnitController.playerState[3];
            UnitController.playerState[1] += UnitController.playerState[4];
            UnitController.playerState[2] += UnitController.playerState[5];
            if (UnitController.playerState[2] < 0) {
                UnitController.flagForceEnd = false;
                int impactSpeed = -UnitController.playerState[5];
                if (impactSpeed <= maxDrop) {
                    UnitController.playerState[5] = 0;
                    UnitController.playerState[2] = 0;
                    if (mode == 2 && GameScreen.baseX == 2 && !GameScreen.enabledFlags[GameScreen.baseIndex + GameScreen.baseY]) {
                        GameScreen.beginLevel();
                    }
                } else {
                    UnitController.playerState[3] = UnitController.playerState[3] * 192 >> 8;
                    UnitController.playerState[4] = UnitController.playerState[4] * 192 >> 8;
                    UnitController.playerState[5] = impactSpeed * 107 >> 8;
                    int bounceScale = 256 - (extentEndZ << 8) / impactSpeed;
                    UnitController.playerState[2] = UnitController.playerState[5] * bounceScale / 256;
                    UnitController.playerState[6] &= ~8;
                    UnitController.playerState[6] &= ~4096;
                    UnitController.pendingUnit = null;
                }
            }
            if (UnitController.playerState[2] >= 0 && (UnitController.playerState[6] & 1024) == 0) {
                if (UnitController.playerState[2] == 0) {
                    UnitController.playerState[3] = UnitController.playerState[3] * brakeFactor / 256;
                    UnitController.playerState[4] = UnitController.playerState[4] * brakeFactor / 256;
                } else {
                    UnitController.playerState[3] = UnitController.playerState[3] * limitA / 256;
                    UnitController.playerState[4] = UnitController.playerState[4] * limitA / 256;
                }
                int bounceM = 614 / GameEngine.resetTicks;
                if (MathUtil.isqrt(UnitController.playerState[3] * UnitController.playerState[3] + UnitController.playerState[4] * UnitController.playerState[4]) < bounceM) {
                    UnitController.playerState[3] = 0;
                    UnitController.playerState[4] = 0;
                }
            }
        }
        int newX = UnitController.playerState[0];
        int newY = UnitController.playerState[1];
        int newZ = UnitController.playerState[2];
        int eventCode = 0;
        int oppYBase = (UnitController.getSide(side) == 0) ? 32015 : 0;
        int oppAngle = MathUtil.angleFromPoint(UnitController.playerState[0], UnitController.playerState[1], 12311, oppYBase);
        int scoreDiff = (UnitController.isAiControlled(side ^ 1) == 2) ? 0 : GameScreen.getPlayerScore(side ^ 1);
        int threatDist = 0;
        for (int j = 0; j < 11; j++) {
            int[] oppUnit = UnitController.unitStats[side ^ 1][j];
            if (oppUnit[28] == 93) {
                int oppPower = (UnitController.isAiControlled(side ^ 1) == 2) ? 1 : TacticsEngine.classifyRange(oppUnit[52]);
                switch (oppPower) {
                    case 1 -> {
                        threatDist = switch (scoreDiff) {
                            case 0 -> 640;
                            case 1 -> 1088;
                            case 2 -> 1536;
                            default -> threatDist;
                        };
                    }
                    case 2 -> {
                        threatDist = switch (scoreDiff) {
                            case 0 -> 1152;
                            case 1 -> 1536;
                            case 2 -> 1920;
                            default -> threatDist;
                        };
                    }
                    case 3 -> {
                        threatDist = switch (scoreDiff) {
                            case 0 -> 1408;
                            case 1 -> 1664;
                            case 2 -> 2176;
                            default -> threatDist;
                        };
                    }
                }
                threatDist = threatDist * bonusPct / 100;
            }
        }
        UnitController.attackPower = UnitController.playerState[0] + (MathUtil.cosOf(oppAngle) * threatDist >> 16);
        UnitController.defensePower = UnitController.playerState[1] + (MathUtil.sinOf(oppAngle) * threatDist >> 16);
        int eventIvec = threatDist * 140 / 100;
        UnitController.anchorX = UnitController.playerState[0] + (MathUtil.cosOf(oppAngle) * eventIvec >> 16);
        UnitController.anchorY = UnitController.playerState[1] + (MathUtil.sinOf(oppAngle) * eventIvec >> 16);
        UnitController.retreatX = -1;
        UnitController.accuracyStat = -1;
        UnitController.evasionStat = -1;
        UnitController.critRate = -1;
        UnitController.moveCost = -1;
        UnitController.moveRange = -1;
        UnitController.hideX = -1;
        UnitController.hideY = -1;
        int[] targetUnit = null;
        for (int j = 0; j < 11; j++) {
            targetUnit = UnitController.unitStats[side ^ 1][j];
            if (targetUnit[28] == 93) break;
            targetUnit = null;
        }
        if (targetUnit != null) {
            int[] targetUnitData = UnitController.getSlotUnit(targetUnit);
            if (targetUnitData != null) {
                int scanX1 = UnitController.playerState[0] + (MathUtil.cosOf(targetUnitData[22] + 35) * 1536 >> 16);
                int scanY1 = UnitController.playerState[1] + (MathUtil.sinOf(targetUnitData[22] + 35) * 1536 >> 16);
                int scanX2 = UnitController.playerState[0] + (MathUtil.cosOf(targetUnitData[22] - 35) * 1536 >> 16);
                int scanY2 = UnitController.playerState[1] + (MathUtil.sinOf(targetUnitData[22] - 35) * 1536 >> 16);
                int cosYBase = (UnitController.getSide(side) == 0) ? 32015 : 0;
                int sideSign;
                if (MathUtil.distanceFromPoint(scanX1, scanY1, 12311, cosYBase) < MathUtil.distanceFromPoint(scanX2, scanY2, 12311, cosYBase)) {
                    UnitController.retreatX = scanX1;
                    UnitController.accuracyStat = scanY1;
                    UnitController.evasionStat = scanX2;
                    UnitController.critRate = scanY2;
                    sideSign = 1;
                } else {
                    UnitController.retreatX = scanX2;
                    UnitController.accuracyStat = scanY2;
                    UnitController.evasionStat = scanX1;
                    UnitController.critRate = scanY1;
                    sideSign = -1;
                }
                UnitController.moveCost = UnitController.playerState[0] + (MathUtil.cosOf(targetUnitData[22] + sideSign * 39) * 153 >> 16);
                UnitController.moveRange = UnitController.playerState[1] + (MathUtil.sinOf(targetUnitData[22] + sideSign * 39) * 153 >> 16);
                UnitController.hideX = UnitController.playerState[0] + (UnitController.playerState[0] - targetUnitData[0] << 1);
                UnitController.hideY = UnitController.playerState[1] + (UnitController.playerState[1] - targetUnitData[1] << 1);
            }
        }
        if (difficulty == 6 && newX > 12311 - pitch / 2 && newX < 12311 + pitch / 2 && (
                (newY < 102 && newY >= -986) || (newY > 31913 && newY <= 33001)
        ) && newZ <= 522) {
            UnitController.playerState[6] |= 64;
        }
        if (!UnitController.isDead()) {
            boolean postsEnabled = true;
            if (level == 6 && dirtyFlag) {
                postsEnabled = false;
            }
            slowMove = true;
            if (phase != 2 && phase != 4) {
                if (((newY <= 1 && newY > -884) || (newY > 32014 && newY <= 32899))
                        && UnitController.playerState[2] <= 624) {
                    slowMove = true;
                }
            } else {
                if ((extentStartX >= 0 && newX < 0)) {
                    eventCode = 1;
                }
                if ((extentStartX < 24622 && newX >= 24622)) {
                    eventCode = 2;
                }
                if ((extentStartY >= 0 && newY < 0)) {
                    // Interpolate where the path crosses the line y = 0.
                    int dy = newY - extentStartY;
                    int dx = newX - extentStartX;
                    int step = dy != 0 ? (dx << 8) / dy : 0;
                    int travelDist = 0 - extentStartY;
                    int crossingX = extentStartX + (travelDist * step >> 8);
                    int zStep = dy != 0 ? ((newZ - extentStartZ) << 8) / dy : 0;
                    int crossingZ = extentStartZ + (travelDist * zStep >> 8);
                    if (postsEnabled && isNearWall(crossingX, crossingZ)) {
                        if (UnitController.getCurrentUnit()[28] != 29) {
                            UnitController.playerState[0] = crossingX;
                            UnitController.playerState[2] = crossingZ;
                            int yTarget2 = crossingX > 12311 ? 12311 + pitch / 2 + 19 : 12311 - pitch / 2 - 19;
                            UnitController.clearMoveFlags();
                            bounceOffRail(yTarget2, 0, UnitController.playerState[0], UnitController.playerState[1]);
                            lastOccured = true;
                            if (mode == 3 || (mode == 1 && level == 4)) {
                                eventCode = 4;
                            }
                        }
                    } else if (postsEnabled && isOnRamp(crossingX, crossingZ)) {
                        if (UnitController.getCurrentUnit()[28] != 29) {
                            UnitController.playerState[0] = crossingX;
                            UnitController.playerState[2] = crossingZ;
                            UnitController.clearMoveFlags();
                            bounceOffCorner(643, 0, UnitController.playerState[2], UnitController.playerState[1]);
                            lastOccured = true;
                            if (mode == 3 || (mode == 1 && level == 4)) {
                                eventCode = 4;
                            }
                        }
                    } else if (postsEnabled && isInsideTrack(crossingX, crossingZ)) {
                        UnitController.playerState[0] = MathUtil.min(UnitController.playerState[0], 12311 + pitch / 2);
                        UnitController.playerState[0] = MathUtil.max(UnitController.playerState[0], 12311 - pitch / 2);
                        newX = UnitController.playerState[0];
                        allowAction = true;
                        slowMove = false;
                        if (isOutsideRoad(newY)) {
                            UnitController.playerState[6] |= 64;
                        }
                    } else {
                        eventCode = 8;
                        slowMove = true;
                    }
                }
                if ((extentStartY < 32015 && newY >= 32015)) {
                    // Interpolate where the path crosses the line y = 32015.
                    int dy = newY - extentStartY;
                    int dx = newX - extentStartX;
                    int step = dy > 0 ? (dx << 8) / dy : 0;
                    int travelDist = 32015 - extentStartY;
                    int crossingX = extentStartX + (travelDist * step >> 8);
                    int zStep = dy > 0 ? ((newZ - extentStartZ) << 8) / dy : 0;
                    int crossingZ = extentStartZ + (travelDist * zStep >> 8);
                    if (isNearWall(crossingX, crossingZ)) {
                        if (UnitController.getCurrentUnit()[28] != 29) {
                            UnitController.playerState[0] = crossingX;
                            UnitController.playerState[2] = crossingZ;
                            UnitController.playerState[1] = 32010;
                            lastOccured = true;
                            int yTarget2 = crossingX > 12311 ? 12311 + pitch / 2 + 19 : 12311 - pitch / 2 - 19;
                            bounceOffRail(yTarget2, 32015, UnitController.playerState[0], UnitController.playerState[1]);
                            if (mode == 3 || (mode == 1 && level == 4)) {
                                eventCode = 4;
                            }
                        }
                    } else if (isOnRamp(crossingX, crossingZ)) {
                        if (UnitController.getCurrentUnit()[28] != 29) {
                            UnitController.playerState[0] = crossingX;
                            UnitController.playerState[2] = crossingZ;
                            bounceOffCorner(643, 32015, UnitController.playerState[2], UnitController.playerState[1]);
                            lastOccured = true;
                            if (mode == 3 || (mode == 1 && level == 4)) {
                                eventCode = 4;
                            }
                        }
                    } else if (isInsideTrack(crossingX, crossingZ)) {
                        UnitController.playerState[0] = MathUtil.min(UnitController.playerState[0], 12311 + pitch / 2);
                        UnitController.playerState[0] = MathUtil.max(UnitController.playerState[0], 12311 - pitch / 2);
                        newX = UnitController.playerState[0];
                        allowAction = true;
                        slowMove = false;
                        if (isOutsideRoad(newY)) {
                            UnitController.playerState[6] |= 64;
                        }
                        if (mode == 4) {
                            timer = 20;
                        }
                    } else {
                        eventCode = 4;
                        slowMove = true;
                    }
                }
            }
        } else {
            allowAction = true;
        }
        if (lastOccured) {
            AnimPlayer.recordEvent(32763);
            GameEngine.sendInput(200);
        }
        if (allowAction && !lastOccured) {
            UnitController.playerState[3] = UnitController.playerState[3] * 244 >> 8;
            UnitController.playerState[4] = UnitController.playerState[4] * 244 >> 8;
            UnitController.playerState[5] = UnitController.playerState[5] * 244 >> 8;
            if (newY > 0 && newY < 32015) {
            } else {
                if (extentStartY <= 32899 && newY > 32899) {
                    AnimPlayer.checkOutOfBounds();
                    UnitController.playerState[1] = 32898;
                    UnitController.playerState[3] = UnitController.playerState[3] * 76 >> 8;
                    UnitController.playerState[4] = (-(UnitController.playerState[4] * 76)) >> 8;
                }
                if (extentStartY >= -884 && newY < -884) {
                    AnimPlayer.checkOutOfBounds();
                    UnitController.playerState[1] = -883;
                    UnitController.playerState[3] = UnitController.playerState[3] * 76 >> 8;
                    UnitController.playerState[4] = (-(UnitController.playerState[4] * 76)) >> 8;
                }
                int distEdge = extentStartX - 12311;
                int newDistEdge = newX - 12311;
                if (distEdge >= -pitch / 2 && newDistEdge < -pitch / 2) {
                    UnitController.playerState[0] = 12311 - pitch / 2 + 1;
                    UnitController.playerState[3] = (-(UnitController.playerState[3] * 76)) >> 8;
                    UnitController.playerState[4] = UnitController.playerState[4] * 76 >> 8;
                }
                if (distEdge <= pitch / 2 && newDistEdge > pitch / 2) {
                    UnitController.playerState[0] = 12311 + pitch / 2 - 1;
                    UnitController.playerState[3] = (-(UnitController.playerState[3] * 76)) >> 8;
                    UnitController.playerState[4] = UnitController.playerState[4] * 76 >> 8;
                }
                if (extentEndZ <= 624 && newZ > 624) {
                    UnitController.playerState[2] = 624;
                }
            }
        }
        if (slowMove && !lastOccured) {
            int xEdge = 12311 - pitch / 2;
            if (lastX <= xEdge && newX > xEdge && ((newY <= 1 && newY > -884) || (newY >= 32014 && newY <= 32899))
                    && UnitController.playerState[2] <= 624) {
                if (BallTrajectory.isBallInFlight()) {
                    BallTrajectory.finishTrajectory(UnitController.playerState, 0);
                    UnitController.clearMoveFlags();
                }
                AnimPlayer.checkOutOfBounds();
                eventCode = 0;
                UnitController.playerState[6] &= ~64;
                UnitController.playerState[0] = xEdge;
                UnitController.playerState[3] >>= 1;
                UnitController.playerState[3] = -UnitController.playerState[3];
                UnitController.playerState[4] >>= 1;
            }
            xEdge = 12311 + pitch / 2;
            if (lastX >= xEdge && newX < xEdge && ((newY <= 1 && newY > -884) || (newY >= 32014 && newY <= 32899))
                    && UnitController.playerState[2] <= 624) {
                if (BallTrajectory.isBallInFlight()) {
                    UnitController.clearMoveFlags();
                    BallTrajectory.finishTrajectory(UnitController.playerState, 0);
                }
                AnimPlayer.checkOutOfBounds();
                eventCode = 0;
                UnitController.playerState[6] &= ~64;
                UnitController.playerState[0] = xEdge;
                UnitController.playerState[3] >>= 1;
                UnitController.playerState[3] = -UnitController.playerState[3];
                UnitController.playerState[4] >>= 1;
            }
            if (newX >= 12311 - pitch / 2 && newX < 12311 + pitch / 2) {
                if ((lastY > 32899 && newY <= 32899)
                        || (lastY < -884 && newY >= -884)) {
                    if (BallTrajectory.isBallInFlight()) {
                        BallTrajectory.finishTrajectory(UnitController.playerState, 0);
                        UnitController.clearMoveFlags();
                    }
                    UnitController.playerState[6] &= ~64;
                    if (UnitController.playerState[1] > 32015) {
                        UnitController.playerState[1] = 32900;
                    } else {
                        UnitController.playerState[1] = -885;
                    }
                    AnimPlayer.checkOutOfBounds();
                    UnitController.playerState[3] >>= 1;
                    UnitController.playerState[4] >>= 1;
                    UnitController.playerState[4] = -UnitController.playerState[4];
                }
            }
            if (lastZ >= 624 && newZ < 624) {
                if (newX > 12311 - pitch / 2 && newX < 12311 + pitch / 2) {
                    if ((newY <= 0 && newY >= -884)
                            || (newY > 32014 && newY <= 32899)) {
                        if (BallTrajectory.isBallInFlight()) {
                            BallTrajectory.finishTrajectory(UnitController.playerState, 0);
                            UnitController.clearMoveFlags();
                        }
                        eventCode = 0;
                        UnitController.playerState[6] &= ~64;
                        UnitController.playerState[2] = 624;
                        AnimPlayer.checkOutOfBounds();
                        if (UnitController.playerState[5] < 0) {
                            UnitController.playerState[5] = (-(UnitController.playerState[5] * 107)) >> 8;
                        }
                    }
                }
            }
            if (mode != 2) {
                if ((newY + UnitController.playerState[4] < -1561 && newY >= -1561 && UnitController.playerState[4] < 0) || (newY + UnitController.playerState[4] > 33576 && newY <= 33576 && UnitController.playerState[4] > 0)) {
                    if (UnitController.playerState[2] < 205) {
                        UnitController.playerState[4] = -UnitController.playerState[4] / 3;
                        UnitController.playerState[5] += (MathUtil.abs(UnitController.playerState[4]) / 3) << 1;
                    }
                }
                if ((newX + UnitController.playerState[3] < -1561 && newX >= -1561 && UnitController.playerState[3] < 0
                        && UnitController.playerState[2] < 205) || (newX + UnitController.playerState[3] > 25902 && newX <= 25902 && UnitController.playerState[3] > 0 && UnitController.playerState[2] < 205)) {
                    if ((newY > -795 && newY < 14947) || (newY > 15212 && newY < 32810)) {
                        UnitController.playerState[3] = -UnitController.playerState[3] / 3;
                        UnitController.playerState[5] += (MathUtil.abs(UnitController.playerState[3]) / 3) << 1;
                    }
                }
            }
        }
        if (phase == 2) {
            if (eventCode != 0) {
                handleEvents(eventCode);
            } else if (!UnitController.isMoving() && UnitController.playerState[2] > 0) {
                prepareFrame();
            }
        }
        if ((UnitController.playerState[6] & 128) == 0
                && (phase == 2 || (phase == 17 && currentCommand == 43)
                || (phase == 9 && currentCommand == 29)
                || (phase == 9 && currentCommand == 30)
                || (phase == 6 && currentCommand == 19)
                || (phase == 8 && currentCommand == 15))) {
            markTiles(UnitController.playerState, 30);
        }
    }

    private static boolean isNearWall(int x, int z) {
        if ((x > 12311 - pitch / 2 - 38 && x < 12311 - pitch / 2 || x < 12311 + pitch / 2 + 38 && x > 12311 + pitch / 2) && z < 624) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isOnRamp(int x, int z) {
        if (x > 12311 - pitch / 2 && x < 12311 + pitch / 2 && z < 662 && z > 624) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isInsideTrack(int x, int z) {
        if (x > 12311 - pitch / 2 && x < 12311 + pitch / 2 && z < 624) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isOutsideRoad(int y) {
        if (y >= -102 && y <= 32117) {
            return false;
        } else {
            return true;
        }
    }

    private static void bounceOffRail(int x, int y, int hitX, int hitY) {
        int distX = MathUtil.isqrt(361 - (x - hitX) * (x - hitX));
        int angle = hitY > 16007 ? (32015 - distX) : distX;
        deflectVelocity(x, y, hitX, angle, 165);
    }

    // Same deflection as deflectVelocity, but in the z/y plane around height 643.
    private static void bounceOffCorner(int x, int y, int hitX, int hitY) {
        int cornerX = 643;
        int distX = MathUtil.isqrt(361 - (cornerX - hitX) * (cornerX - hitX));
        int angle = hitY > 16007 ? (32015 - distX) : distX;
        int normal = MathUtil.vectorAngle(hitX - cornerX, angle - y);
        int maxAngle = 49;
        int vel = MathUtil.vectorAngle(UnitController.playerState[5], UnitController.playerState[4]);
        int d = MathUtil.angleDelta(normal, (vel + 128) & 255);
        int deflectAngle = MathUtil.min(MathUtil.abs(d), maxAngle);
        int newAngle = d > 0 ? normal + deflectAngle : normal - deflectAngle;
        deflectAngle = MathUtil.angleDelta(normal, newAngle);
        newAngle = (normal - deflectAngle) & 255;
        int speed = MathUtil.isqrt(UnitController.playerState[5] * UnitController.playerState[5] + UnitController.playerState[4] * UnitController.playerState[4]);
        speed = MathUtil.max((speed * 116) >> 8, minSpeed);
        UnitController.playerState[5] = (MathUtil.cosOf(newAngle) * speed) >> 16;
        UnitController.playerState[4] = (MathUtil.sinOf(newAngle) * speed) >> 16;
        UnitController.playerState[2] = cornerX + ((MathUtil.cosOf(normal) * 38) >> 16);
        UnitController.playerState[1] = y + ((MathUtil.sinOf(normal) * 38) >> 16);
    }

    private static void deflectVelocity(int hx, int hy, int px, int py, int restitution) {
        int angle = MathUtil.vectorAngle(px - hx, py - hy);
        int maxAngle = 49;
        int vel = MathUtil.vectorAngle(UnitController.playerState[3], UnitController.playerState[4]);
        int d = MathUtil.angleDelta(angle, (vel + 128) & 255);
        int deflectAngle = MathUtil.min(MathUtil.abs(d), maxAngle);
        int newAngle = d > 0 ? angle + deflectAngle : angle - deflectAngle;
        deflectAngle = MathUtil.angleDelta(angle, newAngle);
        newAngle = (angle - deflectAngle) & 255;
        int speed = MathUtil.isqrt(UnitController.playerState[3] * UnitController.playerState[3] + UnitController.playerState[4] * UnitController.playerState[4]);
        speed = MathUtil.max((speed * restitution) >> 8, minSpeed);
        UnitController.playerState[3] = (MathUtil.cosOf(newAngle) * speed) >> 16;
        UnitController.playerState[4] = (MathUtil.sinOf(newAngle) * speed) >> 16;
        UnitController.playerState[0] = hx + ((MathUtil.cosOf(angle) * 38) >> 16);
        UnitController.playerState[1] = hy + ((MathUtil.sinOf(angle) * 38) >> 16);
    }
}

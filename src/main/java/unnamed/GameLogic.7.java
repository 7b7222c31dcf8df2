package unnamed;

final class GameLogic {
    public static int phase;
    public static boolean active;
    public static boolean paused;
    public static boolean dragging;
    public static int playerSide;
    public static int raceIndex;
    public static int delay;
    public static int side;
    private static int[] cursors;
    public static int difficulty;
    public static int targetX;
    public static int targetY;
    public static int fadeTicks;
    public static int endY;
    public static int timer;
    public static int mode;
    public static boolean checked;
    public static MutableString label;
    public static int targetX2;
    public static int targetY2;
    public static int initialSide;
    public static int[] defender;
    public static int pitch;
    public static int aiSpeedLevel = 2;
    public static int[] activeBoard;
    private static byte maxMinutes;
    private static int[] scratch;
    private static byte[][][] BalloonGame;
    protected static TeamPanel[] panels;
    public static int[] bufferA;
    public static boolean[][] blocked;
    public static int[] boardLayout;
    public static int[] counters;
    private static boolean dirty;
    private static boolean loaded;
    private static boolean enabled;
    private static int range;
    private static long deadlineMs = -1L;
    public static boolean cpuDisabled;
    private static boolean cycleActive;
    private static int baseStepA;
    private static int baseStepB;
    private static int baseStepC;
    private static long lastTickMillis = 0L;
    public static boolean fireHeld = false;
    public static int activeIndex2;
    private static boolean boardDirty;
    public static Object lastSelection = null;
    public static final byte[] angleSteps = new byte[]{0, 45, 90, 105, 120, 0, 0};
    private static void resetTurn() {
            GameLogic.side = GameLogic.raceIndex & 1;
            GameLogic.active = false;
            do {
                GameLogic.cursors[GameLogic.side]--;
                if (GameLogic.cursors[GameLogic.side] <= 0) {
                    GameLogic.cursors[GameLogic.side] = 10;
                }
            } while (UnitController.unitStats[GameLogic.side][GameLogic.cursors[GameLogic.side]][49] == 2);
            UnitController.applyAction(UnitController.unitStats[0][0], 0, 0, 0);
            UnitController.applyAction(UnitController.unitStats[1][0], 0, 0, 0);
            handleAction(8, 12, 8, 13);
            TacticsEngine.randomizePositions();
            TacticsEngine.setEdgePosition(GameLogic.side ^ 1, UnitController.unitStats[GameLogic.side ^ 1][0]);
            UnitController.setMode(0, 5);
            UnitController.setMode(1, 5);
            GameLogic.requestSound(1);
    }
    public static void setReady(boolean ready) {
        blocked[GameLogic.raceIndex & 1][(GameLogic.raceIndex >> 1) % 5] = ready;
        timer = 20;
        if (ready) {
            UnitController.counters[GameLogic.raceIndex & 1][15]++;
        }
    }
    private static void notifyUnits() {
        for (int team = 0; team < 2; ++team) {
            GameLogic.panels[team].setCurrentCourse(null);
        }
    }
    public static void initBounds(int end) {
        GameLogic.targetX = 12311 + (UnitController.playerState[0] > 12311 ? GameLogic.pitch / 2 : -GameLogic.pitch / 2);
        GameLogic.fadeTicks = 12311 + (UnitController.playerState[0] > 12311 ? -GameLogic.pitch / 2 : GameLogic.pitch / 2);
        GameLogic.targetY = end == 0 ? 0 : 32015;
        GameLogic.endY = end == 0 ? 0 : 32015;
    }
    /**
     * Returns the step count for the current AI speed level.
     */
    public static int getStepCount() {
        switch (GameLogic.aiSpeedLevel) {
            case 0: return 4;
            case 1: return 4;
            case 2: return 4;
            case 3: return 1;
            default: return 0;
        }
    }
    public static int getActiveSide() {
        return GameLogic.playerSide;
    }
    public static int getIdleSide() {
        return GameLogic.playerSide ^ 1;
    }
    public static void setActiveSide(int newSide) {
        GameLogic.playerSide = newSide;
    }
    public static boolean isInRange(int[] unit) {
        int distance = MathUtil.squaredDistance(UnitController.playerState, unit);
        return distance < 4250;
    }
    public static void markTiles(int[] unit, int index) {
        byte id = (byte)index;

        int clamped;

        clamped = MathUtil.max(unit[1] + unit[7] >> 11, 0);
        int yHigh = MathUtil.min(clamped, 19);
        clamped = MathUtil.max(unit[1] - unit[7] >> 11, 0);
        int yLow = MathUtil.min(clamped, 19);
        clamped = MathUtil.max(unit[0] - unit[7] >> 11, 0);
        int xLow = MathUtil.min(clamped, 11);
        clamped = MathUtil.max(unit[0] + unit[7] >> 11, 0);
        int xHigh = MathUtil.min(clamped, 11);
        clamped = MathUtil.max(unit[0] >> 11, 0);
        int xCenter = MathUtil.min(clamped, 11);
        clamped = MathUtil.max(unit[1] >> 11, 0);
        int yCenter = MathUtil.min(clamped, 19);

        if (yCenter != yHigh && BalloonGame[xCenter][yHigh][0] < 9) {
            ++BalloonGame[xCenter][yHigh][0];
            BalloonGame[xCenter][yHigh][BalloonGame[xCenter][yHigh][0]] = id;
        }

        if (yCenter != yLow && BalloonGame[xCenter][yLow][0] < 9) {
            ++BalloonGame[xCenter][yLow][0];
            BalloonGame[xCenter][yLow][BalloonGame[xCenter][yLow][0]] = id;
        }

        if (xCenter != xLow && BalloonGame[xLow][yCenter][0] < 9) {
            ++BalloonGame[xLow][yCenter][0];
            BalloonGame[xLow][yCenter][BalloonGame[xLow][yCenter][0]] = id;
        }

        if (xCenter != xHigh && BalloonGame[xHigh][yCenter][0] < 9) {
            ++BalloonGame[xHigh][yCenter][0];
            BalloonGame[xHigh][yCenter][BalloonGame[xHigh][yCenter][0]] = id;
        }

        if (yCenter != yHigh && xCenter != xLow && BalloonGame[xLow][yHigh][0] < 9) {
            ++BalloonGame[xLow][yHigh][0];
            BalloonGame[xLow][yHigh][BalloonGame[xLow][yHigh][0]] = id;
        }

        if (yCenter != yLow && xCenter != xLow && BalloonGame[xLow][yLow][0] < 9) {
            ++BalloonGame[xLow][yLow][0];
            BalloonGame[xLow][yLow][BalloonGame[xLow][yLow][0]] = id;
        }

        if (yCenter != yHigh && xCenter != xHigh && BalloonGame[xHigh][yHigh][0] < 9) {
            ++BalloonGame[xHigh][yHigh][0];
            BalloonGame[xHigh][yHigh][BalloonGame[xHigh][yHigh][0]] = id;
        }

        if (yCenter != yLow && xCenter != xHigh && BalloonGame[xHigh][yLow][0] < 9) {
            ++BalloonGame[xHigh][yLow][0];
            BalloonGame[xHigh][yLow][BalloonGame[xHigh][yLow][0]] = id;
        }

        if (BalloonGame[xCenter][yCenter][0] < 9) {
            ++BalloonGame[xCenter][yCenter][0];
            BalloonGame[xCenter][yCenter][BalloonGame[xCenter][yCenter][0]] = id;
        }
    }
    private static void resolveCollisions() {
            for (int row = 0; row < 13; ++row) {
                for (int col = 0; col < 21; ++col) {
                    byte count = BalloonGame[row][col][0];
                    BalloonGame[row][col][0] = 0;
                    if (count > 1) {
                        for (int first = 1; first < count; ++first) {
                            for (int second = first + 1; second <= count; ++second) {
                                byte idA = BalloonGame[row][col][first];
                                byte idB = BalloonGame[row][col][second];
                                int[] unitA;
                                int[] unitB;
                                if (idA >= 30 || idB >= 30) {
                                    if (idA == 30 || idB == 30) {
                                        if (idA == 30) {
                                            unitA = UnitController.unitStats[idB & 1][idB >> 1];
                                        } else {
                                            unitA = UnitController.unitStats[idA & 1][idA >> 1];
                                        }

                                        if ((unitA[6] & 64) != 0) {
                                            if (UnitController.guideEntity == null || UnitController.guideEntity != unitA) {
                                                continue;
                                            }
                                            UnitController.guideEntity = null;
                                        }

                                        boolean airborne = unitA[48] == 0 && BallTrajectory.isInFlight(unitA);
                                        if (!airborne) {
                                            if (collides(UnitController.playerState, unitA)) {
                                                if ((unitA[28] == 91 || unitA[28] == 59) && (unitA[6] & 16777216) == 0 && (unitA[6] & 33554432) == 0) {
                                                    unitA[6] |= 16777216;
                                                }

                                                if (unitA != UnitController.cachedPath) {
                                                    if (UnitController.isStunned() && TacticsEngine.classifyRange(unitA[52]) != 0 && !UnitController.canReachDirect(unitA)) {
                                                        return;
                                                    }

                                                    separateUnits(UnitController.playerState, unitA);
                                                    boolean knockedBack;
                                                    if (unitA[9] == 0 || unitA[28] == 34 || unitA == UnitController.getCurrentUnit() || unitA == UnitController.pendingUnit && UnitController.mode != 5) {
                                                        knockedBack = false;
                                                    } else {
                                                        int vx = UnitController.playerState[3];
                                                        int vy = UnitController.playerState[4];
                                                        int speedSq = vx * vx + vy * vy;
                                                        if (speedSq > range && unitA[28] != 10) {
                                                            knockedBack = true;
                                                        } else {
                                                            knockedBack = false;
                                                        }
                                                    }

                                                    if (knockedBack) {
                                                        UnitController.setCurrent(unitA);
                                                        UnitController.clearMoveFlags();
                                                        deflectVelocity(unitA[0], unitA[1], UnitController.playerState[0], UnitController.playerState[1], 192);
                                                        if (UnitController.playerState[2] > 243 && UnitController.playerState[2] < 486) {
                                                            UnitController.playerState[3] >>= 1;
                                                            UnitController.playerState[4] >>= 1;
                                                            UnitController.playerState[5] = MathUtil.abs(UnitController.playerState[5] >> 1);
                                                        } else if (UnitController.playerState[2] < 243) {
                                                            UnitController.playerState[3] >>= 2;
                                                            UnitController.playerState[4] >>= 2;
                                                            UnitController.playerState[5] = MathUtil.abs(UnitController.playerState[5] >> 1);
                                                        }
                                                        continue;
                                                    } else if (!(phase == 2 || phase == 17 && unitA[9] == 0 || phase == 9 && unitA[28] == 141 || phase == 9 && unitA[28] == 142 || phase == 6 && unitA[28] == 18 || phase == 8 && unitA[28] == 63)) {
                                                        continue;
                                                    }
                                                }

                                                unitA[6] |= 32;
                                            }
                                        }
                                    }
                                } else {
                                    unitA = UnitController.unitStats[idA & 1][idA >> 1];
                                    unitB = UnitController.unitStats[idB & 1][idB >> 1];
                                    if (collides(unitA, unitB)) {
                                        separateUnits(unitA, unitB);
                                        if ((idA & 1) != (idB & 1)) {
                                            if (unitA[28] == 145) {
                                                unitA[15] = unitA[0];
                                                unitA[16] = unitA[1];
                                            } else if (unitB[28] == 145) {
                                                unitB[15] = unitB[0];
                                                unitB[16] = unitB[1];
                                            }

                                            if ((unitA[28] == 9 || unitB[28] == 9) && unitA[23] != 0 && unitB[23] != 0 && unitA[28] != 91 && unitA[28] != 14 && unitA[28] != 138 && unitA[28] != 139 && unitB[28] != 14 && unitB[28] != 91 && unitB[28] != 138 && unitB[28] != 139) {
                                                int angle = MathUtil.angleDiff(unitA[22], unitB[22]);
                                                if (angle < 96) {
                                                    unitA[6] |= 8192;
                                                    unitB[6] |= 8192;
                                                    unitA[54] = idB >> 1;
                                                    unitB[54] = idA >> 1;
                                                }
                                            }
                                        }

                                        if ((unitB[28] == 91 || unitB[28] == 59) && (unitB[6] & 33554432) == 0 && UnitController.cachedFrames != null && unitA == UnitController.cachedFrames) {
                                            unitB[6] |= 33554432;
                                        } else if ((unitA[28] == 91 || unitA[28] == 59) && (unitA[6] & 33554432) == 0 && UnitController.cachedFrames != null && unitB == UnitController.cachedFrames) {
                                            unitA[6] |= 33554432;
                                        }

                                        if (unitA[28] == 9) {
                                            if (unitB[28] == 91) {
                                                unitB[6] |= 1024;
                                            }
                                        } else if (unitB[28] == 9) {
                                            unitB[23] -= 6;
                                            unitB[23] = MathUtil.max(unitB[23], 96);
                                            if (unitA[28] == 91) {
                                                unitA[6] |= 1024;
                                            } else {
                                                unitA[6] |= 2048;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
    }
    private static void separateUnits(int[] first, int[] second) {
            int dx = first[0] - second[0];
            int dy = first[1] - second[1];
            int distance = MathUtil.sqrt(dx * dx + dy * dy);
            int overlap = first[7] + second[7] - distance;
            int pushFirst;
            int pushSecond;
            if ((first[6] & 1) == 0 && second != UnitController.playerState) {
                if ((second[6] & 1) == 0 && first != UnitController.playerState) {
                    pushSecond = pushFirst = overlap >> 1;
                } else {
                    pushFirst = overlap;
                    pushSecond = 0;
                }
            } else {
                pushFirst = 0;
                pushSecond = overlap;
            }

            int angle = MathUtil.angleOf(dx, dy);
            if (pushFirst == 0 && pushSecond == 0) {
                pushFirst = 2;
            }

            second[0] -= MathUtil.cosOf(angle) * pushSecond >> 16;
            second[1] -= MathUtil.sinOf(angle) * pushSecond >> 16;
            first[0] += MathUtil.cosOf(angle) * pushFirst >> 16;
            first[1] += MathUtil.sinOf(angle) * pushFirst >> 16;
    }
    // Circles overlap in the plane and the height ranges overlap.
    private static boolean collides(int[] first, int[] second) {
        int dx = first[0] - second[0];
        int dy = first[1] - second[1];
        int reach = first[7] + second[7];
        if (dx * dx + dy * dy <= reach * reach) {
            int bottomA = first[2];
            int heightA = first[8];
            int bottomB = second[2];
            int heightB = second[8];
            if (bottomA <= bottomB && bottomA + heightA >= bottomB || bottomB <= bottomA && bottomB + heightB >= bottomA) {
                return true;
            }
        }
        return false;
    }
    private static void initBattle() {
            GameScreen.setRange(9, 9);
            UnitController.setMode(0, 1);
            UnitController.setMode(1, 1);
            TacticsEngine.configureLanes(12311, 16007, 3353);

            for (int team = 0; team < 2; ++team) {
                for (int unit = 0; unit < 11; ++unit) {
                    UnitController.unitStats[team][unit][0] = UnitController.unitStats[team][unit][25];
                    UnitController.unitStats[team][unit][1] = UnitController.unitStats[team][unit][26];
                }
            }

            TacticsEngine.clampPositions();
            AnimPlayer.forceIdle();
            handleAction(1, 3, -1, -1);
    }
    private static void showHint() {
        if (GameScreen.flags[105] == 0 && GameLogic.playerSide == GameLogic.side && GameScreen.gameMode != 4) {
            AnimPlayer.queueDraw(1010, 1);
            GameScreen.flags[105] = 1;
        }
    }
    public static void updateAttackFlags(boolean clearAll) {
        int carrier = UnitController.playerState[10];
        int carrierSide = carrier & 1;

        for (int team = 0; team < 2; ++team) {
            boolean otherSide = false;
            if (team != carrierSide) {
                otherSide = true;
            }

            for (int unit = 1; unit < 11; ++unit) {
                if (!clearAll && !otherSide) {
                    if ((UnitController.getSide(team) == 1 && UnitController.unitStats[team][unit][1] < bufferA[team ^ 1] || UnitController.getSide(team) == 0 && UnitController.unitStats[team][unit][1] > bufferA[team ^ 1]) && !isBeforeLine(team, UnitController.unitStats[team][unit]) && unit != carrier) {
                        UnitController.unitStats[team][unit][37] = 1;
                    } else {
                        UnitController.unitStats[team][unit][37] = 0;
                    }
                } else {
                    UnitController.unitStats[team][unit][37] = 0;
                }
            }
        }
    }
    public static void selectTarget(int[] unit) {
        if (phase == 2 && difficulty == 0 && mode != 2) {
            if (UnitController.getCurrentIndex() == 0 || unit[9] == UnitController.getCurrentIndex()) {
                return;
            }

            if (unit[37] != 1) {
                return;
            }

            if (UnitController.getSide(unit[12] ^ 1) == 1) {
                if (unit[1] < 12311) {
                    return;
                }
            } else if (unit[1] > 12311) {
                return;
            }

            targetX2 = unit[0];
            targetY2 = unit[1];
            initialSide = unit[12] ^ 1;
            defender = null;
            activeBoard = unit;
            setState2(6);
        }
    }
    public static void resolveAttack(int[] attacker, int team, int[] target) {
        int zoneFlag = panels[team].anim.getZoneFlag();
        if (MathUtil.distanceBetween(attacker, target) > 200000) {
            return;
        }

        if (phase != 2) {
            return;
        }

        if (difficulty == 0) {
            if (panels[team].exploded && (UnitController.isAiControlled(team) == 2 && zoneFlag == 1 && !paused || UnitController.isAiControlled(team) == 0 && (panels[team].speed == 1 || panels[team].speed == 1))) {
                targetX2 = attacker[0];
                targetY2 = attacker[1];
                initialSide = team ^ 1;
                activeBoard = attacker;
                defender = target;
                if (MathUtil.abs(MathUtil.nextRandom() % 100) < 20 + (GameScreen.skillLevel - 1) * 10 && (GameScreen.gameMode != 1 || GameScreen.subMode != 2 || activeBoard[11] != GameScreen.trackedUnit)) {
                    int readyCount = 0;
                    for (int unit = 0; unit < 11; unit++) {
                        if (UnitController.unitStats[team][unit][58] > 0) {
                            readyCount++;
                        }
                    }
                    if (readyCount <= 3) {
                        setState2(4);
                    } else {
                        setState2(3);
                    }
                } else {
                    setState2(3);
                }
            } else if (panels[team].exploded && (UnitController.isAiControlled(team) != 2 || zoneFlag != 3) && (UnitController.isAiControlled(team) != 0 || panels[team].speed != 1 && panels[team].speed != 3)) {
                if (panels[team].exploded && playerSide == team) {
                    GameScreen.enabledFlags[2] = true;
                }

                setState2(1);
            } else {
                boolean counterChance = true;
                if (MathUtil.distanceBetween(UnitController.playerState, target) > 100000) {
                    counterChance = false;
                } else if (MathUtil.abs(MathUtil.nextRandom() % 100) > 30) {
                    counterChance = false;
                }

                if (counterChance && UnitController.isAiControlled(team) == 2 && zoneFlag == 3 || UnitController.isAiControlled(team) == 0 && panels[team].speed == 3) {
                    int kickSpeed = (int) (3840.0 / GameEngine.resetTicks);
                    side = team;
                    UnitController.playerState[3] = MathUtil.cosOf(attacker[22]) * kickSpeed >> 16;
                    UnitController.playerState[4] = MathUtil.sinOf(attacker[22]) * kickSpeed >> 16;
                    UnitController.applyAction(attacker, 0, 0, 60);
                    attacker[29] = 0;
                    UnitController.applyAction(target, 0, 0, 60);
                    target[29] = 0;
                    UnitController.clearMoveFlags();
                    return;
                }

                checkPass: {
                    checkZone: {
                        if (panels[team].exploded) {
                            SwingMeter meter = panels[team].anim;
                            int offset = 100;
                            for (int zone = 0; zone < meter.zoneCount; zone++) {
                                if (meter.thresholds[zone * 3 + 2] == 1) {
                                    if (meter.level < meter.thresholds[zone * 3]) {
                                        if (MathUtil.abs(offset) > meter.thresholds[zone * 3] - meter.level) {
                                            offset = meter.level - meter.thresholds[zone * 3];
                                        }
                                    } else if (meter.level > meter.thresholds[zone * 3 + 1] && MathUtil.abs(offset) > meter.level - meter.thresholds[zone * 3 + 1]) {
                                        offset = meter.level - meter.thresholds[zone * 3 + 1];
                                    }
                                }
                            }

                            if (meter.mode == 1) {
                                offset = MathUtil.abs(offset);
                                if (meter.level > meter.thresholds[1] && meter.level < meter.thresholds[3]) {
                                    offset |= 1024;
                                }
                            }

                            if (MathUtil.abs(offset) <= 5) {
                                break checkZone;
                            }
                        }

                        if (!UnitController.canMoveTo(attacker)) {
                            break checkPass;
                        }
                    }

                    if (!panels[team].exploded && mode == 2) {
                        GameScreen.enabledFlags[3] = true;
                        GameScreen.offsetX = 3 * GameEngine.resetTicks;
                    } else if (mode == 2) {
                        GameScreen.enabledFlags[2] = true;
                    }

                    targetX2 = attacker[0];
                    targetY2 = attacker[1];
                    initialSide = team ^ 1;
                    activeBoard = attacker;
                    defender = target;
                    setState2(3);
                }

                int approachAngle = MathUtil.angleOf(attacker[0] + (MathUtil.cosOf(attacker[22]) << 8 >> 16) - target[0], attacker[1] + (MathUtil.sinOf(attacker[22]) << 8 >> 16) - target[1]);
                int facingDiff = MathUtil.angleDiff(target[22], approachAngle);
                if (UnitController.isAiControlled(team) == 0 && (attacker[6] & 1024) != 0) {
                    facingDiff += 23;
                }

                if (facingDiff > 71) {
                    targetX2 = attacker[0];
                    targetY2 = attacker[1];
                    activeBoard = attacker;
                    defender = target;
                    initialSide = target[12];
                    if (MathUtil.abs(MathUtil.nextRandom() % 100) < 20 + (GameScreen.skillLevel - 1) * 10 && (GameScreen.gameMode != 1 || GameScreen.subMode != 2 || activeBoard[11] != GameScreen.trackedUnit)) {
                        int readyCount = 0;
                        for (int unit = 0; unit < 11; unit++) {
                            if (UnitController.unitStats[team][unit][58] > 0) {
                                readyCount++;
                            }
                        }
                        if (readyCount <= 3) {
                            setState2(4);
                        } else {
                            setState2(3);
                        }
                    } else {
                        setState2(3);
                    }
                } else if (target[36] > 1) {
                    targetX2 = attacker[0];
                    targetY2 = attacker[1];
                    initialSide = team ^ 1;
                    activeBoard = attacker;
                    defender = target;
                    setState2(3);
                } else {
                    if (!panels[team].exploded && mode == 2) {
                        GameScreen.enabledFlags[3] = true;
                        GameScreen.offsetX = 3 * GameEngine.resetTicks;
                    } else if (mode == 2) {
                        GameScreen.enabledFlags[2] = true;
                    }

                    setState2(1);
                }
            }
        }

        if (difficulty == 1 && mode == 2 && GameScreen.baseX == 1 && !GameScreen.enabledFlags[2 + GameScreen.baseY]) {
            GameScreen.beginLevel();
        }

        if (difficulty == 1) {
            if (tryAction(attacker, target)) {
                UnitController.counters[team][17]++;
            }

            tryConsume(target);
            onEvent(5, attacker, target);
            onEvent(12, target, attacker);
        }

        long now;
        if ((difficulty == 3 || difficulty == 4) && (now = System.currentTimeMillis()) - lastTickMillis > 2000L) {
            lastTickMillis = now;
            attacker[68]++;
            onEvent(8, attacker, null);
            GameEngine.sendInput(200);
            if (difficulty == 4) {
                attacker[69]++;
                if (attacker[69] == 1) {
                    onEvent(9, attacker, null);
                } else {
                    onEvent(10, attacker, null);
                }
            }
        }

        panels[team].exploded = false;
        paused = false;
    }
    public static void setState2(int newState) {
            targetX2 = MathUtil.min(targetX2, 24366);
            targetY2 = MathUtil.min(targetY2, 31759);
            targetX2 = MathUtil.max(targetX2, 256);
            targetY2 = MathUtil.max(targetY2, 256);
            difficulty = newState;
            if (newState == 6) {
                delay = MathUtil.max(delay = MathUtil.nextRandomBits() % baseStepC, baseStepB);
            } else {
                delay = baseStepA;
            }

            delay = MathUtil.max(delay, baseStepB);
            if (difficulty == 4) {
                GameScreen.advanceTimedCell(activeBoard);
            }
    }

    private static void tickState() {
        if (difficulty != 0 && delay > 0) {
            --delay;
            if (delay == 0) {
                switch (difficulty) {
                    case 2:
                        return;
                    case 3:
                    case 4:
                    case 5:
                        if (mode != 2 && isNearTarget()) {
                            resetState();
                            activeIndex2 = side;
                        }

                        handleAction(3, -1, 1, 31);
                        requestSound(1);
                        notifyUnits();
                        if (!fireHeld) {
                            UnitController.setMode(0, 0);
                            UnitController.setMode(1, 0);
                        }
                        break;
                    case 6:
                        if (mode != 2 && isNearTarget()) {
                            resetState();
                            activeIndex2 = side ^ 1;
                        }

                        handleAction(3, -1, 1, 32);
                        notifyUnits();
                        if (!fireHeld) {
                            UnitController.setMode(0, 0);
                            UnitController.setMode(1, 0);
                            return;
                        }
                        break;
                    default:
                        break;
                }
            }
        } else if (difficulty != 0) {
            setState2(0);
        }
    }
    private static void startPhase(int state) {
            int x = targetX2;
            int y = targetY2;
            if (UnitController.getSide(initialSide) == 0) {
                y = 32015 - y;
            }

            side = initialSide ^ 1;
            if (state == 6) {
                UnitController.counters[initialSide ^ 1][13]++;
            } else {
                UnitController.counters[initialSide ^ 1][10]++;
            }

            if (y <= 4633 && x >= 6641 && x <= 17981) {
                handleAction(3, -1, 8, 12);
            } else {
                if (defender != null && defender[28] == 81) {
                    AnimPlayer.setupMenu(true, 5);
                }

                handleAction(3, -1, 9, 25);
            }
    }

}

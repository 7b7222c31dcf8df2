package unnamed;

final class GameLogic {
    public static final byte[] periodStart = { 0, 45, 90, 105, 120, 0, 0 };
    public static final byte[] periodLength = { 45, 45, 15, 15, -1, 0, -1 };
    public static int mode;
    public static int activeSide;
    public static int layoutOffset;
    private static int[] spriteOffsets;
    public static int targetX;
    public static int targetY;
    public static int[] stateTable;
    protected static GameObject[] objects;
    public static int humanTeam;
    private static boolean controlsLocked;
    public static int phase;
    public static int currentCommand;
    public static int[] extraTable;
    public static int ballX;
    public static int ballY;
    public static int[] aiState;
    public static int[] secondaryState;
    public static boolean dirty;
    public static boolean enabled;
    public static int period;
    protected static int baseSpacing;
    // Packed entries: bit 0 side, bits 1-2 symbol, bits 3-9 minute, bits 10+ slot.
    private static int[] eventLog = new int[20];
    private static int eventCount;
    public static MutableString label;
    public static int pitch;
    public static int scaledWidthA;
    public static int scaledWidthB;
    public static int scaledWidthC;
    public static int scaledWidthD;
    public static int scaledWidthE;
    public static int scaledHalf;
    public static int scaledFull;
    public static int scaledSpanA;
    public static int scaledSpanB;
    public static int scaledDoubleA;
    public static int scaledDoubleB;
    public static int scaledDoubleC;
    public static int scaledRatioA;
    public static int scaledRatioB;
    public static int scaledTenfold;
    public static int scaledLengthA;
    public static int scaledLengthB;
    public static int scaledLengthC;
    public static int scaledLengthD;
    public static int scaledLengthE;
    public static int scaledLengthF;
    public static int scaledLengthG;
    public static int scaledLengthH;
    public static int scaledLengthI;
    public static int scaledLengthJ;
    public static int scaledLengthK;
    public static int scaledLengthL;
    public static int scaledLengthM;
    public static int idleTicks;
    public static int resetFlag;
    public static int scaledLengthP;
    public static int scaledLengthQ;
    public static int scaledLengthR;
    public static int flashTimer;
    public static int scaledLengthT;
    public static int scaledLengthU;
    public static int scaledLengthV;
    private static int maxDrop;
    private static int scaledRadius;
    private static int scaledRadiusSq;
    public static int scaledArea;
    public static int scaledAreaA;
    public static int scaledAreaB;
    private static int limitValue;
    private static int scaledTimerA;
    private static int scaledTimerB;
    private static int scaledTimerC;
    private static int scaledTimerD;
    private static int scaledTimerE;
    public static int scaledLengthW;
    public static int scaledLengthX;
    private static int scaledLengthY;
    public static int scaledLengthZ;
    public static int penalty;
    public static int scaledSpeedB;
    public static int scaledTickB;
    public static int lastCountF;
    public static int lastCountG;
    public static int scaledSpeedF;
    public static int scaledSpeedG;
    public static int hitCount;
    public static int scaledSpeedI;
    public static int minTick;
    public static int maxTick;
    public static int scaledSpeedL;
    public static int phaseCount;
    public static int scaledSpeedN;
    private static int baseStepA;
    private static int baseStepB;
    private static int baseStepC;
    private static int baseDelay = 0;
    public static int roundTime;
    private static int baseSpanX;
    private static int baseSpanY;
    private static int[] bonusValues = {200, 25, 25, 25, 50, 50, 25, 25, -100, -100, -300, -200, -50, -50, -50, -50, 50, 50,
            -100};
    public static boolean streakActive = false;
    public static int dropTick;
    private static int[] tiers;
    public static int attemptCount;
    public static boolean kickPending;
    private static boolean randomizeSpot;
    private static boolean tiersReady;
    private static boolean waitingForFade;
    public static boolean cpuDisabled;
    public static int counter;
    private static int spotDistance;
    private static int angleOffset;
    private static int spotAngle;
    public static int kickerIndex;
    private static boolean resolved;

    public static void setup(final int i, final boolean b) {
        final int n = 18;
        if (GameScreen.layoutMode != 0) {
            updateMode();
        }
        Counter.setValue(12);
        GameEngine.resetTicks = 12;
        scaledWidthA = 563 * GameEngine.resetTicks >> 8;
        scaledWidthB = 64 * GameEngine.resetTicks >> 8;
        scaledWidthC = 64 * GameEngine.resetTicks >> 8;
        scaledWidthD = 256 * GameEngine.resetTicks >> 8;
        scaledWidthE = 64 * GameEngine.resetTicks >> 8;
        scaledHalf = GameEngine.resetTicks / 2;
        scaledFull = GameEngine.resetTicks;
        scaledSpanA = baseSpanX * GameEngine.resetTicks >> 8;
        scaledSpanB = baseSpanY * GameEngine.resetTicks >> 8;
        scaledDoubleA = GameEngine.resetTicks << 1;
        scaledDoubleB = GameEngine.resetTicks << 1;
        scaledDoubleC = GameEngine.resetTicks << 1;
        scaledRatioA = 1792 / GameEngine.resetTicks;
        scaledRatioB = 4608 / GameEngine.resetTicks;
        baseDelay = 35;
        baseSpacing = 24;
        GameScreen.slideSpeed = 4;
        GameScreen.slideSpeedAlt = 24;
        GameScreen.slideTarget = 72;
        scaledTenfold = GameEngine.resetTicks * 10;
        baseStepA = 12;
        baseStepB = 12 / 6;
        baseStepC = baseStepA;
        scaledLengthA = 4864 / GameEngine.resetTicks;
        scaledLengthB = 2560 / GameEngine.resetTicks;
        scaledLengthC = 2688 / GameEngine.resetTicks;
        scaledLengthD = 1024 / GameEngine.resetTicks;
        scaledLengthE = 3072 / GameEngine.resetTicks;
        scaledLengthF = 1792 / GameEngine.resetTicks;
        scaledLengthG = 1536 / GameEngine.resetTicks;
        scaledLengthH = GameEngine.resetTicks * 5 / 2;
        scaledLengthI = 5632 / GameEngine.resetTicks;
        scaledLengthJ = 7168 / GameEngine.resetTicks;
        scaledLengthK = 8704 / GameEngine.resetTicks;
        scaledLengthL = 6400 / GameEngine.resetTicks;
        scaledLengthM = 9216 / GameEngine.resetTicks;
        idleTicks = 13056 / GameEngine.resetTicks;
        resetFlag = 5120 / GameEngine.resetTicks;
        scaledLengthP = 5120 / GameEngine.resetTicks;
        scaledLengthQ = 2560 / GameEngine.resetTicks;
        scaledLengthR = 5376 / GameEngine.resetTicks;
        flashTimer = 768 / GameEngine.resetTicks;
        scaledLengthT = GameEngine.resetTicks / 2 + 3;
        scaledLengthU = 512 / GameEngine.resetTicks;
        scaledLengthV = GameEngine.resetTicks / 2;
        scaledRadiusSq = (scaledRadius = 7680 / GameEngine.resetTicks) * scaledRadius;
        scaledAreaA = (scaledArea = 3278 / (GameEngine.resetTicks * GameEngine.resetTicks)) * 3 / 2;
        scaledAreaB = scaledArea * 3;
        maxDrop = 13 + scaledArea;
        limitValue = 254;
        layoutOffset -= 15;
        scaledTimerA = 10 * GameEngine.resetTicks;
        scaledTimerB = 10 * GameEngine.resetTicks;
        scaledTimerC = 10 * GameEngine.resetTicks;
        scaledTimerD = 10 * GameEngine.resetTicks;
        scaledTimerE = 10 * GameEngine.resetTicks;
        scaledLengthW = 2800 / GameEngine.resetTicks;
        scaledLengthX = GameEngine.resetTicks * 3;
        scaledLengthY = 1024 / GameEngine.resetTicks;
        scaledLengthZ = (int) (512 * GameEngine.resetTicks / 256.0);
        penalty = 9984 / GameEngine.resetTicks;
        scaledSpeedB = 9984 / GameEngine.resetTicks;
        scaledTickB = 9984 / GameEngine.resetTicks;
        lastCountF = 8192 / GameEngine.resetTicks;
        lastCountG = 8192 / GameEngine.resetTicks;
        scaledSpeedF = 8192 / GameEngine.resetTicks;
        scaledSpeedG = 6400 / GameEngine.resetTicks;
        hitCount = 5888 / GameEngine.resetTicks;
        scaledSpeedI = 2560 / GameEngine.resetTicks;
        minTick = 3840 / GameEngine.resetTicks;
        maxTick = 1536 / GameEngine.resetTicks;
        scaledSpeedL = 435 * GameEngine.resetTicks / 256;
        phaseCount = 2560 / GameEngine.resetTicks;
        scaledSpeedN = 4096 / GameEngine.resetTicks;
        GameScreen.pulseStep = 20;
        GameScreen.reloadDelay = 3;
        if (b) {
            for (int j = 0; j < 2; ++j) {
                for (int k = 0; k < n; ++k) {
                    UnitController.unitStats[j][k][47] = UnitController.unitStats[j][k][47] * 12 / GameEngine.resetTicks;
                    UnitController.unitStats[j][k][42] = UnitController.unitStats[j][k][42] * 12 / GameEngine.resetTicks;
                    UnitController.unitStats[j][k][46] = 255 - UnitController.unitStats[j][k][47] >> 3;
                    UnitController.unitStats[j][k][47] = MathUtil.min(UnitController.unitStats[j][k][47], 280);
                }
            }
        }
    }

    public static void enqueue(final int n, final int n2, final int n3, final int n4) {
        final int n5 = MathUtil.min(periodStart[period] + n3, periodStart[period] + periodLength[period]);
        if (eventCount < 19) {
            eventLog[eventCount] = (n | n4 << 1 | n5 << 3 | n2 << 10);
            ++eventCount;
        }
    }

    private static void buildLabel() {
        final String[] symbols = {"[", "\\", "]", "^"};
        GameMenu.textBuffer3.setLength(0);
        for (int i = 0; i < eventCount; ++i) {
            final int n = eventLog[i] & 0x1;
            final int n2 = eventLog[i] >> 1 & 0x3;
            final int n3 = eventLog[i] >> 3 & 0x7F;
            final int n4 = eventLog[i] >> 10;
            try {
                GameMenu.textBuffer3.appendString(new StringBuffer().append(symbols[n2]).append(" ").toString());
                GameMenu.textBuffer3.appendString(GameMenu.boardCells[n][n4].getText());
                GameMenu.textBuffer3.appendString(new StringBuffer().append(" ").append(n3).append(", ").toString());
            }
            catch (Exception ex) {
            }
        }
        // Drop the trailing ", "
        if (GameMenu.textBuffer3.length() > 0) {
            GameMenu.textBuffer3.setLength(GameMenu.textBuffer3.length() - 2);
        }
        label = GameMenu.textBuffer3.copy();
    }

    public static boolean isCurrent(final int[] array) {
        if (GameMenu.difficulty == 2) {
            if (UnitController.unitStats[humanTeam][GameMenu.selectedSlot] == array) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    private static void applyEvent(final int n) {
        if (GameMenu.difficulty == 2) {
            adjustMeter(bonusValues[n]);
        }
    }

    public static void onEvent(final int n, final int[] array, final int[] array2) {
        if (GameMenu.difficulty != 2) {
            return;
        }
        if (array != null && !isCurrent(array)) {
            return;
        }
        boolean b = false;
        switch (n) {
            case 0: {
                b = true;
                break;
            }
            case 1: {
                b = true;
                break;
            }
            case 2: {
                b = true;
                streakActive = false;
                break;
            }
            case 3: {
                if (streakActive && !isCurrent(array2) && array2[12] == humanTeam) {
                    b = true;
                    streakActive = false;
                    break;
                }
                break;
            }
            case 4: {
                b = true;
                streakActive = false;
                break;
            }
            case 5: {
                if (array2[28] == 14 || array2[28] == 72) {
                    break;
                }
                final int[] array3 = array;
                final int n2 = 78;
                ++array3[n2];
                b = true;
                break;
            }
            case 12: {
                if (phase == 9 || array[28] == 14 || array[28] == 72) {
                    break;
                }
                final int[] array4 = array;
                final int n3 = 77;
                ++array4[n3];
                b = true;
                break;
            }
            case 13: {
                if (streakActive) {
                    b = true;
                    streakActive = false;
                    break;
                }
                break;
            }
            case 6:
            case 8:
            case 9:
            case 10:
            case 11: {
                b = true;
                break;
            }
            case 14:
            case 15: {
                b = true;
                streakActive = false;
                break;
            }
        }
        if (b) {
            adjustMeter(bonusValues[n]);
        }
    }

    private static void adjustMeter(int n) {
        dropTick = MathUtil.max(dropTick = MathUtil.min(dropTick + n, 1000), 0);
        GameScreen.queueShot(n);
    }

    public static int getStars() {
        int n = dropTick / 200;
        if (dropTick % 200 >= 100) {
            ++n;
        }
        return n;
    }

    public static boolean tryAction(final int[] array, final int[] array2) {
        if (array2[28] != 14 && array2[28] != 72) {
            final int[] array3 = array;
            final int n = 67;
            ++array3[n];
            return true;
        }
        return false;
    }

    public static boolean tryConsume(final int[] array) {
        if (phase != 9 && array[28] != 14 && array[28] != 72) {
            final int[] array2 = array;
            final int n = 63;
            ++array2[n];
            return true;
        }
        return false;
    }

    public static int[] computeSprites(final int[] array) {
        spriteOffsets[0] = ((array[0] > 12311) ? 24622 : 0);
        spriteOffsets[1] = ((array[1] > 16007) ? 32015 : 0);
        return spriteOffsets;
    }

    public static int getSpacing(final int n) {
        if (n <= 2) {
            return 10;
        }
        return 5;
    }

    private static void computeTiers() {
        int n;
        if (attemptCount >= 14) {
            n = 2;
        } else if (attemptCount >= 2) {
            n = 1;
        } else {
            n = 0;
        }
        int n2;
        if (attemptCount >= 9) {
            n2 = 2;
        } else if (attemptCount >= 6) {
            n2 = 1;
        } else {
            n2 = 0;
        }
        int n3;
        if (attemptCount > 0) {
            n3 = 1;
        } else {
            n3 = 0;
        }
        int n4;
        if (attemptCount >= 13) {
            n4 = 4;
        } else if (attemptCount >= 9) {
            n4 = 3;
        } else if (attemptCount >= 5) {
            n4 = 2;
        } else if (attemptCount >= 2) {
            n4 = 1;
        } else {
            n4 = 0;
        }
        tiers = new int[]{n, n2, n3, n4};
        tiersReady = true;
    }

    public static int getRank() {
        return tiers[3];
    }

    public static boolean hasBonus() {
        return tiers[2] == 1;
    }

    public static int getCounter() {
        return counter;
    }

    private static void resetRound(final boolean b) {
        boolean b2 = true;
        kickPending = false;
        if (b) {
            waitingForFade = false;
            cpuDisabled = true;
            objects[activeSide].currentCourse = null;
            b2 = false;
            GameMenu.labels[0][0] = GameMenu.newText(new StringBuffer().append("").append(attemptCount + 1).toString());
            GameScreen.showMessage(0, 24, 2, 1047, 0, 1, 1, true);
            UnitController.unitStats[0][kickerIndex][28] = 193;
        }
        if (b2) {
            GameScreen.setFadeOut(false);
            waitingForFade = true;
        }
    }

    private static void initRound() {
        int n = 0;
        int n2 = 0;
        waitingForFade = false;
        roundTime = 120 - attemptCount * 5;
        for (int i = 0; i < 2; ++i) {
            for (int j = 0; j < 18; ++j) {
                UnitController.unitStats[i][j][49] = 2;
                UnitController.unitStats[i][j][28] = 0;
            }
        }
        if (tiers[2] == 1) {
            UnitController.unitStats[1][0][49] = 0;
            UnitController.unitStats[1][0][28] = 0;
        }
        for (int k = 0; k < tiers[3]; ++k) {
            UnitController.unitStats[1][k + 1][49] = 0;
            UnitController.unitStats[1][k + 1][28] = 193;
        }
        UnitController.unitStats[0][kickerIndex][58] = 1;
        UnitController.unitStats[0][kickerIndex][49] = 0;
        UnitController.unitStats[0][kickerIndex][28] = 193;
        switch (tiers[0]) {
            case 0: {
                n = 6186;
                n2 = 7466;
                break;
            }
            case 1: {
                n = 7466;
                n2 = 8746;
                break;
            }
            case 2: {
                n = 8746;
                n2 = 10026;
                break;
            }
            default: {
                break;
            }
        }
        if (randomizeSpot || attemptCount == 0) {
            spotDistance = MathUtil.randomRange(n, n2);
            if (tiers[1] == 0) {
                spotAngle = (234 + MathUtil.randomRange(0, 42) & 0xFF);
            } else {
                if (tiers[1] == 1) {
                    spotAngle = MathUtil.randomRange(220, 234);
                } else {
                    spotAngle = MathUtil.randomRange(213, 220);
                }
                if ((MathUtil.nextRandom() & 0x1) == 0x0) {
                    spotAngle = 255 - spotAngle;
                }
            }
            angleOffset = spotAngle;
            if (angleOffset > 128) {
                angleOffset = 255 - angleOffset;
            }
            angleOffset = 64 - angleOffset;
        }
        resolved = false;
        final int n3 = 12311 + (MathUtil.cos(spotAngle) * spotDistance >> 16);
        final int n4 = MathUtil.sin(spotAngle) * spotDistance >> 16;
        ballX = n3;
        UnitController.playerState[0] = n3;
        ballY = n4;
        UnitController.playerState[1] = n4;
        UnitController.playerState[2] = 0;
        UnitController.clearVelocity(UnitController.playerState);
        UnitController.unitStats[1][0][25] = 12311;
        UnitController.unitStats[1][0][26] = 0;
        aiState = UnitController.unitStats[0][kickerIndex];
        UnitController.unitStats[0][kickerIndex][28] = 0;
        initBounds(UnitController.getSide(activeSide ^ 0x1));
        final int d = MathUtil.angleTo(targetX - n3 >> 8, targetY - n4 >> 8);
        UnitController.setPosition(aiState, n3 - ((MathUtil.cos(d) >> 8) * 1280 >> 8), n4 - ((MathUtil.sin(d) >> 8) * 1280 >> 8), 0);
        handleAction(3, -1, -1, -1);
        handleAction(9, 25, -1, -1);
    }

    public static boolean isModeThree() {
        return mode == 3;
    }

    public static boolean updateMode() {
        if (!isModeThree()) {
            return false;
        }
        boolean b;
        if (phase == 7 || phase == 16 || phase == 19) {
            b = false;
        } else if (GameEngine.gameState == 5) {
            b = false;
        } else if (mode == 1 && period != 4) {
            b = (phase == 8 && (currentCommand == 13 || currentCommand == 14));
        } else if (mode == 3 || (mode == 1 && period == 4)) {
            b = (currentCommand != 12);
        } else {
            b = false;
        }
        if (GameScreen.paused != b) {
            GameScreen.buildTables(b);
            if (!b) {
                final int layoutMode = GameScreen.layoutMode;
            }
            setup(12, false);
            GameScreen.barsVisible = true;
        }
        pitch = (b ? 2329 : 2725);
        return b;
    }

    public static boolean isSpecialKind() {
        return phase == 1 && (currentCommand == 11 || currentCommand == 1 || currentCommand == 2 || currentCommand == 3 || currentCommand == 4);
    }
}

package unnamed;

final class GameLogic {
    public static final byte[] angleSteps = {0, 45, 90, 105, 120, 0, 0};
    public static final byte[] stepDeltas = {45, 45, 15, 15, -1, 0, -1};
    private static byte[] gearTable = {1, 3, 1, 1, 0, 0, 0};
    public static Object lastSelection = null;
    public static int mode;
    public static int side;
    public static int brakeFactor;
    public static int timer;
    private static int[] scratch;
    private static int elapsedMs = 0;
    public static int[] counters;
    public static int distanceSq;
    public static byte[] byteBuffer;
    public static boolean autoRepeat = false;
    private static int savedAi = 0;
    private static int savedSpeed = 0;
    public static int savedNode = 0;
    private static boolean airborne;
    private static byte[][][] routeTable;
    protected static GameObject[] panels;
    public static int[] boardLayout;
    public static int landingX;
    public static int landingY;
    private static boolean boardDirty;
    public static int phase;
    public static int[] heights;
    public static int activeLane;
    public static int activeIndex;
    public static int targetX2;
    public static int targetY2;
    public static int[] activeBoard;
    public static int[] aiState;
    public static int currentNode;
    public static int aiSpeedLevel = 2;
    public static int animFlag;
    private static int[] cursors;
    public static int raceIndex;
    public static boolean[][] blocked;
    private static int lastTick;
    public static int minutes;
    public static int moveDelay;
    private static int scrollY;
    public static int level;
    public static int timeLimit;
    private static byte maxMinutes;
    private static byte[] levelTimes;
    private static int lastIndex;
    private static int speedSetting;
    // Per team: the y line beyond which a player counts as ahead of the defence
    public static int[] offsideLines;
    public static int comboCount;
    public static int lastMove;
    public static int pauseCounter = 0;
    public static int[] pathBuf = new int[9];
    public static boolean busy = false;
    public static int[] activeMap;
    private static int maxDrop;
    public static int cooldown;
    private static int limitA;
    public static boolean hasMoved;
    private static int replanCountdown = 0;
    private static boolean debug = false;
    public static boolean controlsLocked = false;
    public static boolean dragging;
    private static boolean enabled;
    private static boolean dirty;
    public static boolean cpuDisabled;
    private static boolean dirtyFlag;

    private static void handleEvents(int flags) {
        if (mode == 4) {
            timer = GameEngine.resetTicks;
        } else if (mode == 3 || mode == 1 && level == 4) {
            if (timer <= 0) {
                setReady(flags == 16);
            }
            handleAction(3, -1, 3, -1);
        } else if (mode == 5 && AnimPlayer.fadeState2 == 2) {
            if (!cpuDisabled && GameEngine.gameState == 6) {
                dirtyFlag = true;
                if ((flags & 15) != 0) {
                    resetRound(false);
                } else {
                    resetRound(true);
                }
            }
        }
        int cellIndex = UnitController.playerState[10];
        if (UnitController.unitStats[cellIndex & 1][cellIndex >> 1][28] == 9) {
            UnitController.applyAction(UnitController.unitStats[cellIndex & 1][cellIndex >> 1], 0, 0, 0);
            airborne = true;
        }
        if ((flags & 3) != 0) {
            if (UnitController.cachedPath != null) {
                UnitController.applyAction(UnitController.cachedPath, UnitController.cachedPath[25], UnitController.cachedPath[26], 1);
                UnitController.cachedPath = null;
                panels[0].setCurrentCourse(null);
                panels[1].setCurrentCourse(null);
            }
            handleAction(3, -1, 5, 44);
        }
        if ((flags & 12) != 0) {
            if (UnitController.cachedPath != null) {
                UnitController.applyAction(UnitController.cachedPath, UnitController.cachedPath[25], UnitController.cachedPath[26], 1);
                UnitController.cachedPath = null;
            }
            if (mode == 1 && level != 4 || mode == 4) {
                AnimPlayer.recordEvent(32764);
                if (UnitController.getSide(side) == 0 && flags == 8 || UnitController.getSide(side) == 1 && flags == 4) {
                    handleAction(3, -1, 6, 16);
                } else {
                    handleAction(3, -1, 17, 40);
                }
            } else if (mode == 2) {
                if (flags == 8) {
                    handleAction(3, -1, 17, 40);
                } else {
                    handleAction(3, -1, 6, 16);
                }
            }
        }
        if ((flags & 48) != 0) {
            int[] current;
            if ((current = UnitController.getCurrentUnit())[9] == 0) {
                if (current[28] == 29 || current[28] == 47 || current[28] == 40) {
                    return;
                }
                if (heights != null) {
                    UnitController.setCurrent(heights);
                }
            }
            int[] currentCopy = UnitController.getCurrentUnit();
            activeLane = UnitController.getCurrentSide();
            activeIndex = UnitController.getCurrentIndex();
            if (mode == 1 || mode == 3) {
                requestSound(2);
            }
            if (mode != 3 && (mode != 1 || level != 4) && mode != 5) {
                if (sideOf(UnitController.playerState) == 0 && UnitController.getSide(UnitController.getCurrentSide()) == 0 || sideOf(UnitController.playerState) == 1 && UnitController.getSide(UnitController.getCurrentSide()) == 1) {
                    handleAction(1, 20, 1, 9);
                    UnitController.unitStats[activeLane][currentCopy[11]][70]++;
                    onEvent(11, UnitController.unitStats[activeLane][currentCopy[11]], null);
                } else {
                    handleAction(1, 20, 1, 8);
                }
                if (activeLane == 0) {
                    AnimPlayer.recordEvent(32766);
                } else {
                    AnimPlayer.recordEvent(32765);
                }
            }
            if (mode != 5) {
                notifyUnits();
            }
        }
    }

    // Runs the ball simulation until it comes to rest and keeps the resting point
    public static final void prepareFrame() {
        if (BallTrajectory.isBallInFlight()) {
            boardLayout[0] = BallTrajectory.getBallX(0);
            boardLayout[1] = BallTrajectory.getBallY(0);
            boardLayout[2] = BallTrajectory.getBallZ(0);
            if (boardLayout[2] > 0) {
                boardLayout[3] = BallTrajectory.getBallVelocityX(0);
                boardLayout[4] = BallTrajectory.getBallVelocityY(0);
                boardLayout[5] = BallTrajectory.getBallVelocityZ(0);
                boardDirty = false;
                while (!boardDirty) {
                    stepPhysics();
                }
            }
        } else {
            copyStateFromCar();
            while (!boardDirty) {
                stepPhysics();
            }
        }
        landingX = boardLayout[0];
        landingY = boardLayout[1];
    }

    public static final void advanceTicks(int ticks) {
        if (BallTrajectory.isBallInFlight()) {
            if (BallTrajectory.getFramesLeft(0) > ticks) {
                BallTrajectory.computePosition(UnitController.sideCharges, 0, BallTrajectory.trajectories[0][7] + ticks);
                boardLayout[0] = UnitController.sideCharges[0];
                boardLayout[1] = UnitController.sideCharges[1];
                boardLayout[2] = UnitController.sideCharges[2];
                return;
            }
            int remaining = ticks - BallTrajectory.getFramesLeft(0);
            boardLayout[0] = BallTrajectory.getBallX(0);
            boardLayout[1] = BallTrajectory.getBallY(0);
            boardLayout[2] = BallTrajectory.getBallZ(0);
            boardLayout[3] = BallTrajectory.getBallVelocityX(0);
            boardLayout[4] = BallTrajectory.getBallVelocityY(0);
            boardLayout[5] = BallTrajectory.getBallVelocityZ(0);
            for (int step = 0; step < remaining; step++) {
                stepPhysics();
            }
            return;
        }
        copyStateFromCar();
        for (int step = 0; step < ticks; step++) {
            stepPhysics();
        }
    }

    // One tick of ball motion: gravity, bounce on the ground and friction
    private static void stepPhysics() {
        int vz;
        int max = MathUtil.max(vz = boardLayout[2], 0);
        if (boardLayout[2] > 0 || boardLayout[5] != 0) {
            boardLayout[5] -= cooldown;
        }
        boardLayout[0] += boardLayout[3];
        boardLayout[1] += boardLayout[4];
        boardLayout[2] += boardLayout[5];
        if (boardLayout[2] < 0) {
            int drop = -boardLayout[5];
            boardDirty = true;
            if (drop <= maxDrop) {
                boardLayout[5] = 0;
                boardLayout[2] = 0;
            } else {
                boardLayout[3] = boardLayout[3] * 192 / 256;
                boardLayout[4] = boardLayout[4] * 192 / 256;
                boardLayout[5] = drop * 107 / 256;
                int scale = 256 - (max << 8) / drop;
                boardLayout[2] = boardLayout[5] * scale >> 8;
                boardLayout[6] &= ~0x1008;
            }
        } else if (boardLayout[2] == 0 && boardLayout[5] == 0) {
            boardDirty = true;
        }
        if (boardLayout[2] >= 0 && (boardLayout[6] & 0x400) == 0) {
            if (boardLayout[2] == 0) {
                boardLayout[3] = boardLayout[3] * brakeFactor / 256;
                boardLayout[4] = boardLayout[4] * brakeFactor / 256;
            } else {
                boardLayout[3] = boardLayout[3] * limitA / 256;
                boardLayout[4] = boardLayout[4] * limitA / 256;
            }
            int threshold = 614 / GameEngine.resetTicks;
            if (MathUtil.sqrt(boardLayout[3] * boardLayout[3] + boardLayout[4] * boardLayout[4]) < threshold) {
                boardLayout[3] = 0;
                boardLayout[4] = 0;
            }
        }
    }

    private static void copyStateFromCar() {
        UnitController.copyRange(UnitController.playerState, boardLayout, 0, 9);
        boardDirty = false;
    }

    public static boolean isPathClear() {
        int cell = UnitController.playerState[10];
        int[] unit;
        if ((unit = UnitController.unitStats[cell & 1][cell >> 1])[28] == 71 && (UnitController.playerState[6] & 28) == 0) {
            UnitController.clearMoveFlags();
        }
        if (UnitController.isDead() || UnitController.isMoving() || UnitController.isActive() || UnitController.isStunned()) {
            return false;
        }
        return true;
    }

    public static final int[] findNearestNode(int[] origin, int side, int flags) {
        int bestDist = Integer.MAX_VALUE;
        int[] best = null;
        for (int i = 1; i < 11; i++) {
            if (UnitController.unitStats[side][i] != origin && UnitController.unitStats[side][i][49] != 2 && UnitController.unitStats[side][i][28] != 117) {
                int dx;
                int dy;
                if ((flags & 1) != 0) {
                    dx = UnitController.unitStats[side][i][25] - origin[0];
                    dy = UnitController.unitStats[side][i][26] - origin[1];
                } else {
                    dx = UnitController.unitStats[side][i][0] - origin[0];
                    dy = UnitController.unitStats[side][i][1] - origin[1];
                }
                if (dx * dx + dy * dy < bestDist && ((flags & 4) == 0 || MathUtil.angleDiff(MathUtil.angleOf(dx, dy), origin[22]) < 49)) {
                    bestDist = dx * dx + dy * dy;
                    best = UnitController.unitStats[side][i];
                }
            }
        }
        distanceSq = bestDist >> 8;
        return best;
    }

    public static final int[] findNearestNodeExcluding(int[] origin, int side, int flags, int[] excluded1, int[] excluded2) {
        int bestDist = Integer.MAX_VALUE;
        int[] best = null;
        int skip = 0;
        for (int i = 1; i < 11; i++) {
            if (flags == 2) {
                skip = 0;
                if (side == 0 && UnitController.unitStats[side][i][1] > 28541 || side == 1 && UnitController.unitStats[side][i][1] < 3474) {
                    skip = 1;
                }
            }
            if (UnitController.unitStats[side][i] != origin && UnitController.unitStats[side][i] != excluded1 && UnitController.unitStats[side][i] != excluded2 && skip == 0 && UnitController.unitStats[side][i][49] != 2) {
                int dx;
                int dy;
                if ((flags & 1) != 0) {
                    dx = UnitController.unitStats[side][i][25] - origin[0];
                    dy = UnitController.unitStats[side][i][26] - origin[1];
                } else {
                    dx = UnitController.unitStats[side][i][0] - origin[0];
                    dy = UnitController.unitStats[side][i][1] - origin[1];
                }
                if ((flags & 4) != 0) {
                    if (MathUtil.angleDiff(MathUtil.angleOf(dx, dy), origin[22]) < 49) {
                        bestDist = dx * dx + dy * dy;
                        best = UnitController.unitStats[side][i];
                    }
                } else if (dx * dx + dy * dy < bestDist) {
                    bestDist = dx * dx + dy * dy;
                    best = UnitController.unitStats[side][i];
                }
            }
        }
        distanceSq = bestDist >> 8;
        return best;
    }

    private static byte pickTurnNode(int turn, int[] origin, int[] excluded) {
        int bestCost = 1073741824;
        byte bestIndex = -1;
        for (int index = 1; index < 11; index++) {
            int[] candidate;
            if ((candidate = UnitController.unitStats[side][index]) != origin && candidate != excluded && candidate[49] != 2 && (phase != 5 || MathUtil.distanceSquared(aiState, candidate) <= 58982400)) {
                int dx = candidate[0] - origin[0];
                int dy = candidate[1] - origin[1];
                int dist = dx * dx + dy * dy >> 8;
                int angle = MathUtil.angleOf(dx, dy);
                if (turn == 0) {
                    int cost = dist * (1 + (MathUtil.angleDiff(192, angle) << 4));
                    if (dx < 0 && cost < bestCost && MathUtil.angleDiff(192, angle) <= 60) {
                        bestCost = cost;
                        bestIndex = (byte) index;
                    }
                } else if (turn == 1) {
                    int cost = dist * (1 + MathUtil.angleDiff(64, angle) << 4);
                    if (dx > 0 && cost < bestCost && MathUtil.angleDiff(64, angle) <= 60) {
                        bestCost = cost;
                        bestIndex = (byte) index;
                    }
                } else if (turn == 2) {
                    int cost = dist * (1 + MathUtil.angleDiff(0, angle) << 4);
                    if (dy > 0 && cost < bestCost && MathUtil.angleDiff(0, angle) <= 60) {
                        bestCost = cost;
                        bestIndex = (byte) index;
                    }
                } else if (turn == 3) {
                    int cost = dist * (1 + MathUtil.angleDiff(128, angle) << 4);
                    if (dy < 0 && cost < bestCost && MathUtil.angleDiff(128, angle) <= 60) {
                        bestCost = cost;
                        bestIndex = (byte) index;
                    }
                }
            }
        }
        return bestIndex;
    }

    public static final void updateLaneBounds() {
        for (int team = 0; team < 2; team++) {
            int getSideResult = UnitController.getSide(team);
            offsideLines[team] = UnitController.playerState[1];
            for (int index = 1; index < 11; index++) {
                int[] unit = UnitController.unitStats[team][index];
                if (getSideResult == 1) {
                    offsideLines[team] = MathUtil.max(offsideLines[team], unit[1] + 512);
                } else {
                    offsideLines[team] = MathUtil.min(offsideLines[team], unit[1] - 512);
                }
            }
        }
        if (mode == 2) {
            offsideLines[1] = MathUtil.max(UnitController.playerState[1], 16007);
        }
    }

    public static final boolean isAhead(int[] unit) {
        return isAheadOf(unit, 0);
    }

    public static final boolean isAheadOf(int[] unit, int margin) {
        int pos = unit[1];
        int team = unit[12];
        int limit = offsideLines[team ^ 1];
        if (isBeforeLine(team, unit)) {
            return false;
        }
        if (UnitController.getSide(team) == 1) {
            pos = 32015 - pos;
            limit = 32015 - limit;
        }
        if (pos + margin > limit) {
            return true;
        }
        return false;
    }

    public static final boolean isBehindCar(int[] unit) {
        if (UnitController.getSide(unit[12]) == 1 && unit[1] < UnitController.playerState[1] || UnitController.getSide(unit[12]) == 0 && unit[1] > UnitController.playerState[1]) {
            return true;
        }
        return false;
    }

    public static final boolean isInStartZone(int side) {
        int x = UnitController.playerState[0];
        int y = UnitController.playerState[1];
        if (side == 0) {
            y = 32015 - y;
        }
        if ((x >= 0 && x <= 10240 || x <= 24622 && x >= 14382) && y < 6912) {
            return true;
        }
        return false;
    }

    public static final boolean isOnSide(int[] unit, int side) {
        int y = unit[1];
        if (side == 0) {
            y = 32015 - y;
        }
        if (y >= 0 && y <= 10671) {
            return true;
        }
        return false;
    }

    public static final boolean isInHalfLane(int x, int side) {
        if (side == 0) {
            x = 32015 - x;
        }
        if (x >= 0 && x <= 10671) {
            return true;
        }
        return false;
    }

    public static final boolean isNearCenter() {
        int centerY = targetY2;
        if (UnitController.getSide(side) == 0) {
            centerY = 32015 - centerY;
        }
        int dx = targetX2 - 12311;
        int dy = centerY;
        if (dx * dx + dy * dy < 104857600) {
            return true;
        }
        return false;
    }

    public static final boolean isInZoneA(int[] unit, int side) {
        int dx = unit[0] - 12311;
        int y = unit[1];
        if (dx > -5670 && dx < 5670 && (side == 0 && y > 0 && y < 4633 || side == 1 && y > 27382 && y < 32015)) {
            return true;
        }
        return false;
    }

    public static final boolean isInZoneB(int[] unit, int side) {
        int dx = unit[0] - 12311;
        int y = unit[1];
        if (dx > -4939 && dx < 4939 && (side == 0 && y > 0 && y < 4035 || side == 1 && y > 27980 && y < 32015)) {
            return true;
        }
        return false;
    }

    public static final boolean isBeforeLine(int team, int[] unit) {
        int y = unit[1];
        if (UnitController.getSide(team) == 1) {
            y = 32015 - y;
        }
        if (y <= 16007) {
            return true;
        }
        return false;
    }

    public static final boolean isInCornerZone(int side) {
        int dx = 12311 - UnitController.playerState[0];
        int dy = side == 0 ? 32015 - UnitController.playerState[1] : UnitController.playerState[1];
        if (dx <= 5760 && dy <= 4608) {
            return true;
        }
        return false;
    }

    private static boolean isNearGoal(int side) {
        int y = UnitController.playerState[1];
        if (UnitController.getSide(side) == 1) {
            y = 32015 - y;
        }
        if (y <= 18007) {
            return true;
        }
        return false;
    }

    public static final boolean canChangeLane(int side) {
        if (!UnitController.isAttacking() && !UnitController.isIdle() && !UnitController.isStunned() || !isNearGoal(side) || GameLogic.side == side) {
            return false;
        }
        return true;
    }

    private static int sideOf(int[] unit) {
        if (unit[1] < 16007) {
            return 0;
        }
        return 1;
    }

    public static final boolean isCloseTo(int[] a, int[] b) {
        if (MathUtil.distanceSquared(a, b) < 36864) {
            return true;
        }
        return false;
    }

    private static void advanceSubStep(boolean forceStep) {
        boolean force = forceStep;
        if (lastMove == -1) {
            lastMove = 7;
            comboCount = 0;
        } else {
            if (lastMove == 7) {
                lastMove = -1;
            }
            if (++lastMove > 3 || force) {
                lastMove = 7;
                comboCount++;
                AnimPlayer.setupMenu(false, -1);
            }
            if (comboCount < 2 && lastMove != 7) {
                AnimPlayer.showStatsFor(comboCount, lastMove);
            }
        }
        int state;
        if (((state = comboCount << 3 | lastMove) & 7) != 7) {
            AnimPlayer.setupMenu(true, 9);
            return;
        }
        AnimPlayer.setupMenu(false, 9);
        AnimPlayer.forceIdle();
    }

    public static boolean isIdle() {
        if (AnimPlayer.layoutMode == 0) {
            return true;
        }
        return false;
    }

    private static void rebuildNodeTable(int[] unit) {
        for (int i = 1; i < 44; i++) {
            byteBuffer[i] = -1;
        }
        for (int i = 1; i < 11; i++) {
            byteBuffer[i << 2] = pickTurnNode(0, UnitController.unitStats[side][i], unit);
            byteBuffer[(i << 2) + 1] = pickTurnNode(1, UnitController.unitStats[side][i], unit);
            byteBuffer[(i << 2) + 2] = pickTurnNode(2, UnitController.unitStats[side][i], unit);
            byteBuffer[(i << 2) + 3] = pickTurnNode(3, UnitController.unitStats[side][i], unit);
        }
        int[] nearest = findNearestNodeExcluding(UnitController.playerState, side, 0, unit, null);
        UnitController.setPrevLink(aiState, nearest);
        currentNode = nearest[9];
    }

    public static void moveNextNode(int command) {
        int previous = currentNode;
        if (command == 6) {
            if (byteBuffer[currentNode << 2] != -1) {
                currentNode = byteBuffer[currentNode << 2];
            }
        } else if (command == 2) {
            if (byteBuffer[(currentNode << 2) + 1] != -1) {
                currentNode = byteBuffer[(currentNode << 2) + 1];
            }
        } else if (command == 0) {
            if (byteBuffer[(currentNode << 2) + 2] != -1) {
                currentNode = byteBuffer[(currentNode << 2) + 2];
            }
        } else if (command == 4 && byteBuffer[(currentNode << 2) + 3] != -1) {
            currentNode = byteBuffer[(currentNode << 2) + 3];
        }
        aiState[32] = currentNode;
        int[] next = UnitController.unitStats[side][currentNode];
        int[] prev = UnitController.unitStats[side][previous];
        if (isSpecialUnit(next)) {
            aiSpeedLevel = 3;
            return;
        }
        if (isSpecialUnit(prev)) {
            aiSpeedLevel = 2;
        }
    }

    public static void setCurrentNode(int node) {
        int previous = currentNode;
        currentNode = node;
        aiState[32] = currentNode;
        int[] next = UnitController.unitStats[side][currentNode];
        int[] prev = UnitController.unitStats[side][previous];
        if (isSpecialUnit(next)) {
            aiSpeedLevel = 3;
            return;
        }
        if (isSpecialUnit(prev)) {
            aiSpeedLevel = 2;
        }
    }

    public static int[] getCurrentNode() {
        if (currentNode >= 0) {
            return UnitController.unitStats[side][currentNode];
        }
        return null;
    }

    private static void tickReplan(int command, int[] unit) {
        int i = GameEngine.resetTicks << 1;
        if (--replanCountdown <= 0) {
            replanCountdown = i;
            int[] current = getCurrentNode();
            if (mode != 5) {
                rebuildNodeTable(unit);
                currentNode = current[9];
                aiState[32] = current[9];
            }
        }
    }

    public static void saveState() {
        autoRepeat = true;
        savedAi = aiSpeedLevel;
        savedSpeed = animFlag;
        savedNode = currentNode;
    }

    private static void restoreState(boolean clear) {
        if (autoRepeat) {
            if (clear) {
                autoRepeat = false;
            }
            aiSpeedLevel = savedAi;
            animFlag = savedSpeed;
            if (savedNode > 0) {
                currentNode = savedNode;
                if (aiState != null) {
                    aiState[32] = currentNode;
                }
            }
        }
    }

    public static void requestSound(int id) {
        if (GameEngine.gameState == 5) {
            return;
        }
        int param = 1;
        if (id == 0) {
            param = 6;
        }
        GameEngine.updateSlot(id, param);
    }

    public static void startTimer(int speedValue) {
        speedSetting = speedValue;
        scrollY = (speedValue << 8) * 1000 / 90 >> 8;
        timeLimit = (speedValue * 60 << 8) / 90 * 1000 >> 8;
        moveDelay = 0;
        minutes = 0;
        elapsedMs = 0;
        lastTick = (int) System.currentTimeMillis();
        if (GameScreen.gameMode != 4) {
            resumeTimer();
        }
    }

    public static void resumeTimer() {
        lastTick = (int) System.currentTimeMillis() - elapsedMs;
        updateElapsed();
    }

    private static int updateElapsed() {
        int elapsed;
        elapsedMs = elapsed = (int) System.currentTimeMillis() - lastTick;
        minutes = elapsed / (scrollY + 1) / 60;
        moveDelay = elapsed / (scrollY + 1) % 60;
        if (minutes > maxMinutes) {
            return 1;
        }
        return 0;
    }

    public static void setLevel(int levelIndex) {
        level = levelIndex;
        maxMinutes = levelTimes[level];
        lastIndex = speedSetting * 60 / (90 / stepDeltas[levelIndex]) * GameEngine.resetTicks / stepDeltas[levelIndex];
        if (GameScreen.getSelectedIndex() == 0) {
            pauseCounter = 128 / lastIndex;
        } else {
            pauseCounter = 256 / lastIndex;
        }
        UnitController.clearVelocity(UnitController.playerState);
        minutes = 0;
        moveDelay = 0;
        elapsedMs = 0;
        side = levelIndex % 2;
        for (int team = 0; team < 2; team++) {
            UnitController.counters[team][0] &= ~5;
            UnitController.counters[team][0] |= (short) ((side == team ? 4 : 0) | (side == team ? 0 : 1));
            for (int unit = 0; unit < 18; unit++) {
                UnitController.unitStats[team][unit][14] = UnitController.getSide(team) == 0 ? 0 : 128;
            }
        }
        switch (levelIndex) {
            case 0:
                if (mode == 1) {
                    handleAction(1, 11, -1, -1);
                    return;
                }
                handleAction(1, 11, -1, -1);
                initBattle();
                for (int team = 0; team < 2; team++) {
                    panels[team].frame = 0;
                }
                GameEngine.changeState(7);
                return;
            case 1:
            case 2:
            case 3:
                handleAction(1, 1, -1, -1);
                return;
            case 4:
                cursors = new int[2];
                blocked = new boolean[2][5];
                cursors[0] = 11;
                cursors[1] = 11;
                raceIndex = 0;
                for (int team = 0; team < 2; team++) {
                    UnitController.counters[team][15] = 0;
                    for (int slot = 0; slot < 5; slot++) {
                        blocked[team][slot] = false;
                    }
                }
                AnimPlayer.setupMenu(true, 7);
                resetTurn();
                notifyUnits();
                for (int team = 0; team < 2; team++) {
                    UnitController.unitStats[team][0][22] = 128;
                    UnitController.unitStats[team][0][14] = 128;
                    for (int unit = 1; unit < 11; unit++) {
                        UnitController.unitStats[team][unit][22] = 0;
                        UnitController.unitStats[team][unit][14] = 0;
                    }
                }
                return;
            case 6:
                side = 0;
                for (int team = 0; team < 2; team++) {
                    UnitController.counters[team][0] &= ~5;
                    UnitController.counters[team][0] |= (short) ((side == team ? 4 : 0) | (side == team ? 1 : 0));
                    for (int unit = 0; unit < 18; unit++) {
                        UnitController.unitStats[team][unit][14] = UnitController.getSide(team) == 0 ? 0 : 128;
                    }
                }
                initRound();
                break;
            default:
                break;
        }
    }
}

package unnamed;

final class GameLogic {
    public static final byte[] angleSteps = { 0, 45, 90, 105, 120, 0, 0 };
    public static final byte[] stepDeltas = { 45, 45, 15, 15, -1, 0, -1 };
    public static int mode;
    public static int side;
    public static int timer;
    private static int[] lastPos;
    private static int lastSide;
    private static int[] savedState;
    public static int targetY;
    public static int targetX;
    public static int[] values;
    public static byte[] byteTable;
    public static boolean autoRepeat = false;
    private static boolean airborne;
    protected static GameObject[] panels;
    public static int playerSide;
    public static int[] scratch;
    public static int counter;
    private static boolean marked;
    public static int phase;
    public static int currentArg1;
    public static int currentArg2;
    private static boolean pendingChange;
    public static int nextDelay;
    private static int frameCounter2;
    public static int currentCommand;
    public static int prevAction;
    public static int prevSubAction;
    private static int prevArg1;
    private static int prevArg2;
    public static int[] heights;
    public static int pendingCount;
    public static int matchState;
    public static boolean enabled;
    public static int initialSide;
    public static int targetX2;
    public static int targetY2;
    public static int[] activeBoard;
    public static int[] aiState;
    public static int[] displayPos;
    public static int[] bestPath;
    public static int[] altPos;
    public static boolean paused;
    public static boolean stopped;
    public static int currentNode;
    public static int aiSpeedLevel = 2;
    public static int animFlag;
    public static int animStep;
    public static boolean finished;
    private static int scrollY;
    public static int minutes;
    public static int idleTicks;
    private static int lastTick;
    public static int level;
    private static int startX;
    public static int[] states;
    private static int startY;
    private static int updateFlag;
    public static int pauseCounter = 0;
    public static int pitch;
    public static boolean fireHeld = false;
    public static int hoverId;
    public static boolean busy = false;
    public static int[] dragStart;
    public static int[] activeMap;
    public static int cursorMode;
    public static int fadeIn;
    public static int restartSide;
    public static int flashTimer;
    public static int loopCounter;
    public static int fadeTicks;
    public static int eventArg;
    public static int bonusLevel;
    private static int anchorA;
    private static int anchorB;
    public static int currentDist;
    public static int triggerNode;
    public static int storedValue;
    private static int baseTimer = 0;
    public static boolean aimLocked = false;
    private static long deadlineMs = -1L;
    public static boolean inPlay;
    private static int baseTime;
    private static int[] bonusValues = { 200, 25, 25, 25, 50, 50, 25, 25, -100, -100,
            -300, -200, -50, -50, -50, -50, 50, 50, -100 };
    public static boolean hasMouseAxis = false;
    public static int attemptCount;
    public static boolean done;
    private static boolean stateLocked;
    private static boolean dirty;
    private static boolean dragging;


    public static void handleAction(int newPhase, int newCommand, int arg1, int arg2) {
        panels[0].clearTicks();
        panels[1].clearTicks();
        aimLocked = false;
        if ((phase == 1) && (currentCommand == 0x14) && (newPhase == 2)) {}
        else {
            if ((matchState != 1) && (matchState != 0)) {
                if (pendingCount > 0) {
                    return;
                }
            }
            if ((phase == 0xD) && (newPhase == 0xD)) {
            }
            else {
                prevAction = phase;
                prevSubAction = currentCommand;
                prevArg1 = currentArg1;
                prevArg2 = currentArg2;
            }
            for (int i = 0; i < 2; i++) {
                panels[i].fireHeld = false;
            }
            phase = newPhase;
            currentCommand = newCommand;
            currentArg1 = arg1;
            currentArg2 = arg2;
            frameCounter2 = 0;
            if ((((Match.lastActor != null) && ((newPhase == 9) || (newPhase == 8))) || (((Session.hasPendingChanges())) && (newPhase != 18) && (newPhase != 12) && ((prevAction == 0xD) || (prevAction == 0xC) || ((newPhase == 5) && (newCommand == 0x2C)) || ((newPhase == 9) && (newCommand == 0x19)) || ((newPhase == 1) && (newCommand == 4)) || (newPhase == 6) || ((newPhase == 0x11) && (currentCommand != 0x2B)))))
                    && (currentArg1 != 8)) {
                notifyAction(newPhase, newCommand, arg1, arg2);
            }
            switch (newPhase) {
                case 1:
                    panels[0].clearFlagsA();
                    panels[1].clearFlagsA();
                    if (currentCommand == 0xB) {
                        nextDelay = 1;
                        Screen.hasFlash = false;
                    } else if (currentCommand == 1) {
                        Match.setMode(0, 4);
                        Match.setMode(1, 4);
                        Session.runOpcode(31);
                        nextDelay = baseTimer;
                        if (level == 0) {
                            Screen.setupMenu(true, 0);
                        } else if (level == 1) {
                            Screen.setupMenu(true, 2);
                        } else if (level == 2) {
                            Screen.setupMenu(true, 4);
                        } else if (level == 4) {
                            Screen.setupMenu(true, 6);
                        }
                    } else if (currentCommand == 2) {
                        initPositions();
                        Match.playerState[6] = (0);
                        Tactics.refreshFormation();
                        if (isIdle()) {
                            nextDelay = ((level == 0) ? (275) : (Engine.resetTicks << 2));
                        }
                    } else if (currentCommand == 3) {
                        initPositions();
                        nextDelay = (50 + (6 * Engine.resetTicks));
                        int i = 0;
                        for (int j = 10; j > 0; j--) {
                            if (Match.unitStats[side][j][49] != 2) {
                                Match.applyAction(Match.unitStats[side][j], 0x2E17, 0x3E87, 5);
                                i = j;
                                break;
                            }
                        }
                        for (int j = 10; j > 0; j--) {
                            if ((Match.unitStats[side][j][49] != 2) && (j != i)) {
                                Match.applyAction(Match.unitStats[side][j], 0x3417, 0x3E87, 6);
                                break;
                            }
                        }
                        if (mode != 2) {
                            if (Screen.layoutMode != 0) {
                                Session.runOpcode(23);
                            } else {
                                Session.runOpcode(22);
                            }
                        }
                    } else if (currentCommand == 4) {
                        Screen.showMessage(5, 0, 0, 0, 0, 0, 0, false);
                        Session.setRange(9, 9);
                        initPositions();
                        requestSound(1);
                        Session.setPlayerCounter(playerSide ^ 1, Session.computeScoreDelta());
                        nextDelay = (Engine.resetTicks << 2);
                    } else if (currentCommand == 0x14) {
                        if ((mode == 2) && (currentArg1 != 9) && (Session.baseX != 6)) {
                            if ((((Session.baseX != 2) && (Session.baseX != 4) && (Session.baseX != 5)) || (!Session.enabledFlags[Session.baseIndex + Session.baseY]))) {
                                if (Session.isCurrentTriggered()) {
                                    nextDelay = (1 + (nextDelay - 1));
                                } else {
                                    Session.beginLevel();
                                }
                            } else {
                                Session.resumeFromWait();
                                Session.offsetX = Engine.resetTicks;
                            }
                        }
                        Engine.sendInput(1000);
                        nextDelay = Engine.resetTicks;
                    } else if ((currentCommand == 8) || (currentCommand == 9)) {
                        if ((mode == 2) && ((Session.baseX == 1) || (Session.baseX == 4) || (Session.baseX == 5))) {
                            phase = 3;
                        } else {
                            int k;
                            if (Match.playerState[1] < 0x3E87) {
                                k = (Match.getSide(0) == 0 ? 0 : 1);
                            } else {
                                k = (Match.getSide(0) == 1 ? 0 : 1);
                            }
                            int m = k ^ 1;
                            nextDelay = (Engine.resetTicks * 5);
                            if (((mode == 4) || (mode == 3)) || ((mode == 1) && (level == 4)) || ((mode == 2) && (Session.baseX != 6))) {
                                if ((mode == 2) && (Session.baseX != 6)) {
                                    Session.offsetX = 0;
                                }
                            } else {
                                Match.setMode(k, 7);
                                Match.counters[m][6]++;
                                Match.cachedMoves = Match.fetchCurrent();
                                if ((Match.queryState() == 0) && (heights != null)) {
                                    Match.cachedMoves = heights;
                                    Match.setCurrent(heights);
                                }
                                if ((Match.cachedMoves[12] == playerSide) && (currentCommand == 8)) {
                                    int[] scorer = Match.cachedMoves;
                                    int slot = Match.cachedMoves[11];
                                    int count = (Session.cellFlags[slot + 0x14] & 0xFF) + 1;
                                    Session.cellFlags[slot + 0x14] &= -256;
                                    Session.cellFlags[slot + 0x14] |= count;
                                    Match.cachedMoves[0x42]++;
                                    onEvent(0, scorer, null);

                                    if (isCurrent(scorer)) {
                                        Session.lastKind++;
                                        if ((Session.lastKind >= 40) && (!Session.hasActiveBit(0xB))) {
                                            Session.queueBit(0xB);
                                        }
                                        Session.actionCounter2++;
                                    } else {
                                        applyEvent(17);
                                    }
                                } else if (m == playerSide) {
                                    applyEvent(17);
                                } else {
                                    applyEvent(18);
                                }
                                enqueue(Match.cachedMoves[12], Match.cachedMoves[11], minutes, 0);
                                Session.appendStatus();

                                if (Match.getCurrentSide() == m) {
                                    boolean even = false;
                                    int roll = MathUtil.random() & 0xFF;
                                    int pick = roll % 5;
                                    int diff = Match.counters[m][6] - Match.counters[(m ^ 1)][6];
                                    int destX = 1538;
                                    if (Match.cachedMoves[0] > 12311) {
                                        destX = 23084;
                                    }
                                    int anim = 127;
                                    if ((diff == 0) || (diff == -1)) {
                                        even = (pick & 0x1) == 0;
                                        if (even) {
                                            anim = 101;
                                        } else {
                                            anim = 129;
                                        }
                                    }
                                    Match.applyAction(Match.cachedMoves, destX, 0x3E87, anim);
                                }
                            }
                            if (((mode != 4) && (mode != 3)) && (mode != 2)) {
                                if ((Match.cachedMoves[0x42] == 3) && (currentCommand != 9)) {
                                    Screen.setupMenu(true, 16);
                                    if (Match.cachedMoves[11] == Session.selectedSlot) {
                                        Session.queueBit(3);
                                    }
                                } else if ((Match.cachedMoves[0x42] == 2) && (currentCommand != 9)) {
                                    Screen.setupMenu(true, 25);
                                } else if ((playerSide == Match.cachedMoves[12]) && (currentCommand != 9)) {
                                    Screen.setupMenu(true, 10);
                                } else if ((playerSide != Match.cachedMoves[12]) && (currentCommand != 9)) {
                                    Screen.setupMenu(true, 11);
                                } else if ((Match.cachedMoves[0x35] == 0) && (currentCommand != 9)) {
                                    Screen.setupMenu(true, 29);
                                } else {
                                    Screen.setupMenu(true, 17);
                                }
                            }
                        }
                        heights = null;
                    } else if (currentCommand == 5) {
                        if (mode == 5) {
                            Screen.begin(0, 1, Screen.bankTable);
                        } else if (activeBoard[0x3A] == 1) {
                            Screen.begin(0, 0, Screen.bankTable);
                        } else {
                            Screen.begin(0, 0, Screen.bankTable2);
                        }
                        Screen.setFadeOut(true);
                    } else if (currentCommand == 31) {
                        for (int i = 0; i < 2; i++) {
                            for (int j = 0; j < 11; j++) {
                                Match.clearVelocity(Match.unitStats[i][j]);
                            }
                        }
                        Screen.clearPopups();
                        Screen.showMessage(0, Screen.currentDialog, 2, 687, 21, 2, 0, false);
                    } else if (currentCommand == 32) {
                        Screen.clearPopups();
                        Screen.showMessage(0, Screen.currentDialog, 2, 687, 19, 2, 0, false);
                    }
                    break;
                case 2:
                    frameCounter2 = 0;
                    pendingCount = 0;
                    if (Session.gameMode != 4) {
                        resumeTimer();
                    }
                    Match.playerState[6] &= -65;
                    Session.runOpcode(31);
                    break;
                case 19: {
                    int team = playerSide;
                    int other = (team == 0) ? 1 : 0;
                    int x = 3277;
                    int y = 14007;
                    for (int m = 0; m < 4; m++) {
                        Match.unitStats[team][m][0] = x;
                        Match.unitStats[team][m][1] = y;
                        Match.applyAction(Match.unitStats[team][m], 0, 0, 86);
                        Match.unitStats[team][m][22] = 96;
                        x += 300;
                        y += 400;
                    }
                    for (int m = 4; m < 7; m++) {
                        Match.unitStats[team][m][0] = x;
                        if (m == 5) {
                            Match.unitStats[team][m][0] += 150;
                        }
                        Match.unitStats[team][m][1] = y;
                        Match.applyAction(Match.unitStats[team][m], 0, 0, 86);
                        Match.unitStats[team][m][22] = 64;
                        y += 400;
                    }
                    x -= 300;
                    for (int m = 7; m < 9; m++) {
                        Match.unitStats[team][m][0] = x;
                        Match.unitStats[team][m][1] = y;
                        Match.applyAction(Match.unitStats[team][m], 0, 0, 86);
                        Match.unitStats[team][m][22] = 32;
                        x -= 300;
                        y += 400;
                    }
                    x -= 1500;
                    y -= 400;
                    for (int m = 9; m < 11; m++) {
                        Match.unitStats[team][m][0] = x;
                        Match.unitStats[team][m][1] = y;
                        Match.applyAction(Match.unitStats[team][m], 0, 0, 86);
                        Match.unitStats[team][m][22] = 96;
                        x -= 300;
                        y -= 400;
                    }
                    Match.applyAction(Match.unitStats[team][1], 0, 0, 87);
                    Match.unitStats[team][1][49] = 0;
                    Match.unitStats[team][1][0] = 2677;
                    Match.unitStats[team][1][1] = 16007;
                    Match.unitStats[team][1][2] = 0;
                    Match.unitStats[team][0][0] = 2577;
                    Match.unitStats[team][0][1] = 14807;
                    Match.unitStats[team][0][22] = 32;
                    for (int m = 0; m < 11; m++) {
                        Match.unitStats[other][m][0] = 0;
                        Match.unitStats[other][m][1] = 0;
                        Match.unitStats[other][m][49] = 2;
                        Match.unitStats[team][m][49] = 0;
                    }
                    int m = 0;
                    int n = 0;
                    while (m < Screen.particleCount) {
                        Screen.choiceCounts[(n + 2)] = (Screen.palette[team][(1 + (MathUtil.random() & 0x1))]);
                        m++;
                        n += 4;
                    }
                    inPlay = false;
                    Screen.bonusLevel = 1;
                    Screen.setFadeOut(true);
                    Screen.loadWinners(false);

                    break;
                }
                case 3: {
                    if (mode != 2) {
                        if ((arg1 == 17) && (arg2 == 40)) {
                            if ((side != playerSide) || (Session.gameMode == 4)) {
                                prepareMove();
                                restartSide = (side ^ 1);
                            }
                            Match.unitStats[0][0][2] = 0;
                            Match.unitStats[1][0][2] = 0;
                        }
                    }
                    if (mode != 2) {
                        if (isNearTarget()) {
                            if ((arg1 == 1) && ((arg2 == 31) || (arg2 == 32))) {
                                prepareMove();
                                pendingChange = false;
                                side = initialSide;
                                Match.setHoldFlag(false);
                                Session.setRange(9, 9);
                                panels[1].frame = (0);
                                panels[0].frame = (0);
                                resetTeams();
                                int ballX = Match.playerState[0];
                                int ballY = Match.playerState[1];
                                Match.playerState[0] = targetX2;
                                Match.playerState[1] = targetY2;
                                dragStart = resolveAttack(Match.playerState, side, 0);
                                Match.playerState[0] = ballX;
                                Match.playerState[1] = ballY;
                                activeMap = resolveAttack(dragStart, side, 0);
                                Match.setMode(0, 0);
                                Match.setMode(1, 0);

                                Tactics.setSlotPosition(targetX2, targetY2, 2688);

                                Match.applyAction(dragStart, targetX2, targetY2, 1);
                                int destX = targetX2 + 2000 >= 24622 ? targetX2 - 2000 : targetX2 + 2000;
                                Match.applyAction(activeMap, destX, targetY2, 1);
                                for (int i2 = 1; i2 < 11; i2++) {
                                    Match.applyAction(Match.unitStats[(side ^ 1)][i2], Match.unitStats[(side ^ 1)][i2][25],
                                            Match.unitStats[(side ^ 1)][i2][26], 1);
                                }
                                restartSide = side;
                            }

                        }

                    }
                    int previous;
                    if ((previous = prevAction) != 13) {
                        if (mode == 2) {
                            Session.restartStage();
                        }
                        if (((mode != 1) || (level != 4)) && (mode != 3)) {
                            if ((currentArg1 == 9) || (currentArg1 == 8) || ((currentArg1 == 1) && (currentArg2 == 31))) {

                            } else {
                                requestSound(1);
                            }
                        }
                        lastPos[0] = Match.playerState[0];
                        lastPos[1] = Match.playerState[1];
                        lastPos[2] = Match.playerState[2];
                        lastSide = side;
                        if ((currentArg1 == 6) || (currentArg1 == 5)) {
                            if (currentArg1 != 6) {
                                if (mode != 2) {
                                    int near;
                                    if ((side != playerSide) || (Session.gameMode == 4)) {
                                        int ballX = Match.playerState[0];
                                        int ballY = Match.playerState[1];
                                        Match.playerState[0] = (lastPos[0] + (lastPos[0] < 12311 ? -256 : 256));
                                        Match.playerState[1] = lastPos[1];
                                        Match.playerState[2] = 0;
                                        int[] nearest = resolveAttack(Match.playerState, side ^ 1, 0);
                                        if ((MathUtil.abs(Match.playerState[0] - nearest[0]) < 3000) && (MathUtil.abs(Match.playerState[1] - nearest[1]) < 3000)) {
                                            Match.playerState[0] = (ballX);
                                            Match.playerState[1] = (ballY);
                                            near = 1;
                                        } else {
                                            Match.playerState[0] = (ballX);
                                            Match.playerState[1] = (ballY);
                                            near = 0;
                                        }
                                    } else {
                                        near = 0;
                                    }
                                    if (near != 0) {
                                        prepareMove();
                                        restartSide = (side ^ 1);
                                        nextDelay = (Engine.resetTicks << 1);
                                    } else {
                                        nextDelay = Engine.resetTicks;
                                    }
                                } else {
                                    nextDelay = Engine.resetTicks;
                                }
                            } else {
                                nextDelay = Engine.resetTicks;
                            }
                        } else if (fireHeld || busy) {
                            if (currentArg1 == 17) {
                                Match.setHoldFlag(false);
                                dragStart = Match.unitStats[(side ^ 1)][0];
                                int[] spot = new int[3];
                                spot[0] = 12311 + (lastPos[0] < 12311 ? -3097 : 3097);
                                spot[1] = (lastPos[1] < 16007 ? 1543 : 30472);
                                spot[2] = 0;
                                activeMap = resolveAttack(spot, side ^ 1, 0);
                                Match.setMode(0, 0);
                                Match.setMode(1, 0);
                                int destX = spot[0] > 12311 ? spot[0] + 3100 : spot[0] - 3100;
                                Match.applyAction(activeMap, destX, spot[1], 17);
                                for (int i2 = 0; i2 < 2; i2++) {
                                    for (int i3 = 1; i3 < 11; i3++) {
                                        int[] unit;
                                        if ((unit = Match.unitStats[i2][i3]) != activeMap) {
                                            if (spot[1] == 1543) {
                                                if (unit[1] < 6000) {
                                                    Match.applyAction(unit, unit[0], 6000, 1);
                                                }
                                            } else if (unit[1] > 26015) {
                                                Match.applyAction(unit, unit[0], 26015, 1);
                                            }
                                        }
                                    }
                                }
                                nextDelay = (Engine.resetTicks << 1);
                            } else {
                                nextDelay = 0;
                            }
                        } else {
                            nextDelay = Engine.resetTicks;
                        }
                        if (mode == 1) {
                            side ^= 1;
                            Match.counters[0][0] &= -5;
                            Match.counters[1][0] &= -5;
                            Match.counters[0][0] |= (short) ((side == 0) ? 4 : 0);
                            Match.counters[1][0] |= (short) ((side == 1) ? 4 : 0);
                        } else {
                            side = 0;
                        }
                        if ((mode == 4) && (previous == 2)) {
                            timer = (20);
                        }
                        updateAttackFlags(true);
                        panels[0].clearFlagsA();
                        panels[1].clearFlagsA();
                        Match.resetTurnFlags();
                    }
                    break;
                }
                case 4:
                    nextDelay = (36);
                    if ((level != 0) && (level != 2) && (Match.counters[0][6] != Match.counters[1][6])) {
                        if (Match.counters[0][6] > Match.counters[1][6]) {
                            Match.setMode(0, 6);
                            Match.setMode(1, 7);
                        } else {
                            Match.setMode(0, 7);
                            Match.setMode(1, 6);
                        }
                    } else {
                        Match.setMode(0, 6);
                        Match.setMode(1, 6);
                    }
                    requestSound(1);

                    if ((mode != 3) && ((mode != 1) || (level != 4))) {
                        if (level == 0) {
                            Screen.setupMenu(true, 1);
                        } else if (level == 1) {
                            Screen.setupMenu(true, 3);
                        }
                    }
                    Screen.clearScroll();

                    break;
                case 18:
                    updateAfterCommand();
                    break;
                case 6: {
                    fireHeld = false;
                    if (busy) {
                        busy = false;
                        cursorMode = 32;
                        fadeIn = baseTime;
                        Match.setPrevLink(dragStart, activeMap);
                        dragStart[0] = Match.playerState[0];
                        dragStart[1] = Match.playerState[1];
                        dragStart[21] = 64;
                        Match.moveUnit(dragStart, initialSide);
                        panels[side].pursuing = true;
                        Match.initUnit(dragStart, activeMap, 1, 2);
                        Match.setHoldFlag(true);
                        return;
                    }
                    int lastPhase = prevAction;
                    int lastCommand = prevSubAction;
                    int lastPhaseCopy = lastPhase;
                    nextDelay = (Engine.resetTicks * 3);
                    switch (currentCommand) {
                        case 16:
                            pendingChange = true;
                            Screen.setFadeOut(false);
                            break;
                        case 19:
                            Session.setRange(9, 9);
                            nextDelay = (5);
                            break;
                        case 17: {
                            rebuildNodeTable(aiState);
                            Match.setHoldFlag(true);

                            if (isInRange(getCurrentNode())) {
                                aiSpeedLevel = (3);
                            } else {
                                aiSpeedLevel = (2);
                            }
                            if (autoRepeat) {
                                restoreState(true);
                            }
                            int[] p = Match.getPrevLink(aiState);
                            displayPos[0] = (p[0]);
                            displayPos[1] = (p[1]);
                            break;
                        }
                        case 18:
                            panels[side].setCurrentCourse(aiState);
                            break;
                    }
                    break;
                }
                case 7:
                    if (Session.gameMode == 4) {
                        Session.busyFlag = false;
                    }
                    if ((Session.gameMode == 1) && (Session.difficulty == 2)) {
                        Session.runOpcode(26);
                    } else {
                        Session.runOpcode(7);
                    }
                    if (deadlineMs < 0L) {
                        deadlineMs = (8L);
                    }
                    break;
                case 8: {
                    int lastPhase = prevAction;
                    int lastCommand = prevSubAction;
                    int lastPhaseCopy = lastPhase;
                    Session.setRange(9, 9);
                    switch (currentCommand) {
                        case 12:
                            pendingChange = true;
                            Screen.setFadeOut(false);
                            break;
                        case 13:
                            Session.setRange(9, 9);
                            if (Match.isAiControlled(side) == 0) {
                                displayPos[0] += MathUtil.random() % pitch / 2;
                                displayPos[2] += MathUtil.random() % 624 / 2;
                            } else {
                                altPos[0] += MathUtil.random() % pitch / 2;
                                altPos[2] += MathUtil.random() % 624 / 2;
                            }
                            break;
                        case 14:
                            if ((mode == 3) || ((mode == 1) && (level == 4))) {
                                if ((Session.flags[0x65] == 0) && (playerSide == side) && (Session.gameMode != 4)) {
                                    Screen.queueDraw(1010, 1);
                                    Session.flags[0x65] = 1;
                                }
                            } else if ((Session.flags[0x67] == 0) && (playerSide == side) && (Session.gameMode != 4)) {
                                Screen.queueDraw(1010, 1);
                                Session.flags[0x67] = 1;
                            }
                            break;
                        case 15:
                            Input.touchMode = 0;
                            Session.setRange(9, 9);
                            break;
                    }
                    break;
                }
                case 14:
                    onPhase14();
                    break;
                case 9:
                    fireHeld = false;
                    if (busy) {
                        busy = false;
                        cursorMode = 32;
                        fadeIn = baseTime;
                        Match.clearVelocity(Match.playerState);
                        Match.playerState[0] = (targetX2);
                        Match.playerState[1] = (targetY2);
                        Match.scanOpenLanes(dragStart);
                        int[] next = Match.getNextLink(dragStart);
                        if (next != null) {
                            activeMap = next;
                        }
                        Match.setPrevLink(dragStart, activeMap);
                        dragStart[0] = targetX2;
                        dragStart[1] = targetY2;
                        Match.moveUnit(dragStart, initialSide);
                        panels[side].pursuing = true;
                        Match.initUnit(dragStart, activeMap, 1, 2);
                        Match.applyAction(activeMap, 0, 0, 10);
                        Match.setHoldFlag(true);
                        return;
                    }
                    nextDelay = (Engine.resetTicks * 3);
                    Match.playerState[6] &= -8193;
                    switch (currentCommand) {
                        case 25:
                            pendingChange = true;
                            if ((mode != 2) && (mode != 5)) {
                                Screen.setFadeOut(false);
                            }
                            break;
                        case 30:
                            bestPath = null;
                            Session.setRange(9, 9);
                            if ((mode == 2) && (Session.offsetY == 0)) {
                                Session.offsetY = (1);
                                Screen.storedIndex = Session.baseIndex + Session.baseY;
                                Screen.showBanner(8);
                            } else if (mode != 2) {
                                showHint();
                            }

                            break;
                        case 29:
                            bestPath = null;
                            Session.setRange(9, 9);
                            break;
                        case 26: {
                            rebuildNodeTable(aiState);
                            aiState[0x21] = -1;
                            if (isInRange(getCurrentNode())) {
                                aiSpeedLevel = (3);
                            } else {
                                aiSpeedLevel = (2);
                            }
                            if (autoRepeat) {
                                restoreState(true);
                            }
                            int[] link = Match.getPrevLink(aiState);
                            displayPos[0] = (link[0]);
                            displayPos[1] = (link[1]);
                            break;
                        }
                        case 27:
                            panels[side].pursuing = false;
                            panels[side].alerted = false;
                            Tactics.applyLaneLimits();
                            displayPos[0] = (12311);
                            displayPos[2] = (312);
                            initBounds(Match.getSide(side ^ 1));
                            displayPos[1] = (targetY);
                            if ((mode == 5) && (dirty)) {
                                Session.texts[0][0] = (Session.newText("" + (attemptCount + 1)));
                                Screen.showMessage(0, 6, 2, 1046, 0, 1, 1, true);
                                dirty = false;
                            }
                            if (autoRepeat) {
                                restoreState(true);
                            }
                            break;
                        case 28:
                            Match.setHoldFlag(true);
                            panels[side].setCurrentCourse(aiState);
                    }

                    break;
                case 16:
                    Screen.openScreen(true, 2, -1);

                    Session.setRange(1009, 683);
                    break;
                case 15:
                    nextDelay = (30);
                    Session.setRange(9, 9);
                    if (Match.counters[playerSide][6] > Match.counters[(playerSide ^ 1)][6]) {
                        requestSound(2);
                    }
                    break;
                case 17:
                    fireHeld = false;
                    if ((busy) && (prevSubAction != 43)) {
                        busy = false;
                        cursorMode = 32;
                        fadeIn = baseTime;

                        Match.playerState[0] = 12311 + (lastPos[0] < 12311 ? -3097 : 3097);
                        Match.playerState[1] = (lastPos[1] < 16007 ? 1543 : 30472);
                        Match.playerState[2] = 0;
                        Match.clearVelocity(Match.playerState);
                        dragStart[22] = dragStart[35];
                        Match.setPrevLink(dragStart, activeMap);
                        panels[side].pursuing = true;
                        dragStart[2] = 0;
                        Match.applyAction(dragStart, Match.playerState[0], Match.playerState[1], 15);
                        handleAction(17, 43, -1, -1);
                        Match.setHoldFlag(true);
                        return;
                    }
                    Match.setHoldFlag(true);
                    handleCommand(prevAction, prevSubAction);

                    break;
                case 5: {
                    int lastPhase = prevAction;
                    int lastCommand = prevSubAction;
                    int lastPhaseCopy = lastPhase;

                    if (mode == 5) {
                        handleCommand(prevAction, prevSubAction);
                        return;
                    }

                    switch (currentCommand) {
                        case 47:
                            Session.setRange(9, 9);
                            nextDelay = (5);
                            break;
                        case 44: {
                            animStep = (3);
                            panels[0].resetCounters();
                            panels[1].resetCounters();
                            panels[0].setCurrentCourse(null);
                            panels[1].setCurrentCourse(null);
                            Tactics.computeFormation();
                            Match.playerState[0] = (lastPos[0] + (lastPos[0] < 12311 ? -256 : 256));
                            Match.playerState[1] = (lastPos[1]);
                            Match.playerState[2] = (0);
                            Match.clearVelocity(Match.playerState);
                            aiState = resolveAttack(Match.playerState, side, 0);
                            Match.applyAction(aiState, Match.playerState[0], Match.playerState[1], 11);
                            int[] secondNode;
                            int[] firstNode = findNearestNodeExcluding(Match.playerState, side, 1, aiState, null);
                            int farAngle = MathUtil.angleTo(Match.playerState[0], Match.playerState[1], 12311, 32015);
                            int nearAngle = MathUtil.angleTo(Match.playerState[0], Match.playerState[1], 12311, 0);
                            Match.applyAction(firstNode, Match.playerState[0] + (MathUtil.cosOf(farAngle) * 0xF00 >> 16),
                                    Match.playerState[1] + (MathUtil.sinOf(farAngle) * 0xF00 >> 16), 186);
                            Match.setPrevLink(aiState, firstNode);
                            currentNode = (firstNode[9]);
                            secondNode = findNearestNodeExcluding(Match.playerState, side, 1, aiState, firstNode);
                            Match.applyAction(secondNode, Match.playerState[0] + (MathUtil.cosOf(nearAngle) * 0xF00 >> 16),
                                    Match.playerState[1] + (MathUtil.sinOf(nearAngle) * 0xF00 >> 16), 186);

                            animFlag = (1);
                            break;
                        }
                        case 45: {
                            int[] node = getCurrentNode();
                            rebuildNodeTable(aiState);
                            currentNode = (node[9]);
                            aiState[0x20] = (node[9]);
                            aiSpeedLevel = (2);

                            int[] link = Match.getPrevLink(aiState);
                            displayPos[0] = (link[0]);
                            displayPos[1] = (link[1]);
                            break;
                        }
                        case 46:
                    }
                    break;
                }
                case 13:
                    if ((airborne) || (Session.gameMode == 4)) {
                        if (Session.gameMode == 4) {
                            handleAction(currentArg1, currentArg2, -1, -1);
                        } else {
                            phase = prevAction;
                            currentCommand = prevSubAction;
                            currentArg1 = (prevArg1);
                            currentArg2 = (prevArg2);
                        }
                        airborne = false;
                        return;
                    } else {
                        Match.unitStats[0][0][2] = 0;
                        Match.unitStats[1][0][2] = 0;
                        switch (currentCommand) {
                            case 33:
                                Session.nextScreen = Session.actionCode;
                                Session.runOpcode(31);
                                Screen.openScreen(true, 0, -1);
                                break;
                            case 34:
                                Screen.openScreen(true, 2, -1);
                                break;
                            case 35:
                                Screen.openScreen(true, 1, 5);
                                break;
                            case 36:
                                Screen.openScreen(true, 1, 0);
                                break;
                            case 37:
                                Screen.openScreen(true, 1, 1);
                                break;
                            case 38:
                                Screen.openScreen(true, 1, 3);
                                break;
                            case 39:
                                Screen.openScreen(true, 1, 4);
                                break;
                        }
                    }
                    airborne = false;

                    break;
                case 12:
                    Match.setMode(0, 0);
                    Match.setMode(1, 0);
                    Match.counters[(initialSide ^ 1)][12]++;
                    enqueue(activeBoard[12], activeBoard[11], minutes, 1);
                    activeBoard[49] = activeBoard[58];
                    if (activeBoard[49] != 2) {
                        Match.applyAction(activeBoard, 0, 0, 76);
                    } else {
                        Match.counters[(initialSide ^ 1)][11]++;
                        Match.applyAction(activeBoard, 0, 16007, 75);
                        enqueue(activeBoard[12], activeBoard[11], minutes, 2);
                    }

                    break;
            }
        }
    }
}

package unnamed;

final class GameLogic {
    public static final byte[] angleSteps = new byte[] { 0, 45, 90, 105, 120, 0, 0 };
    public static int mode;
    public static int side;
    public static int timer;
    private static int[] table;
    public static boolean autoRepeat = false;
    private static boolean airborne;
    protected static GameObject[] panels;
    public static int playerSide;
    public static int[] boardLayout;
    private static boolean boardDirty;
    public static int phase;
    public static int currentArg1;
    public static int currentArg2;
    public static int nextDelay;
    private static int frameCounter2;
    public static int currentCommand;
    public static int[] slots;
    public static int difficulty;
    public static boolean stateFlag;
    public static int[] activeBoard;
    public static int[] defender;
    public static boolean holdFlag;
    public static boolean skipFlag;
    public static int level;
    public static int comboCount;
    public static int lastMove;
    private static int carState;
    protected static int idleLimit;
    public static boolean fireHeld = false;
    public static boolean busy = false;
    public static int cursorMode;
    public static int activeIndex2;
    private static int baseTimer = 0;
    public static int dropTick;
    private static boolean suspended;
    public static boolean cpuDisabled;

    public static final void refreshPlayers() {
        panels[playerSide].setFrame(GameEngine.releasedKeys);

        for(int i = 0; i < 2; ++i) {
            panels[i].update();
        }

    }

    private static void runState() {
        TacticsEngine.computeFormation();
        if(currentCommand == 11) {
            if(nextDelay == 1) {
                GameScreen.runOpcode(24);
            }

            if(mode == 1 || mode == 6) {
                GameScreen.setRange(9, 9);
            }

            if(panels[0].confirmed || panels[1].confirmed || mode == 2) {
                initBattle();
                panels[1].frame = 0;
                panels[0].frame = 0;
                panels[1].confirmed = false;
                panels[0].confirmed = false;
            }

            if(panels[0].fireHeld || panels[1].fireHeld) {
                UnitController.setMode(0, 4);
                UnitController.setMode(1, 4);
                handleAction(1, 1, -1, -1);
            }

            if(AnimPlayer.hasFlash && nextDelay-- == 0) {
                handleAction(1, 1, -1, -1);
            } else if(AnimPlayer.layoutMode != 1 && AnimPlayer.layoutMode == 2) {
                ;
            }
        } else {
            if(currentCommand == 1) {
                if(nextDelay == baseTimer && (mode == 1 || mode == 6)) {
                    requestSound(2);
                }

                if(mode == 1 || mode == 6) {
                    GameScreen.setRange(9, 9);
                }

                if(panels[0].confirmed || panels[1].confirmed) {
                    initBattle();
                    panels[1].frame = 0;
                    panels[0].frame = 0;
                    panels[1].confirmed = false;
                    panels[0].confirmed = false;
                }

                if(panels[0].fireHeld || panels[1].fireHeld) {
                    initBattle();
                    panels[1].frame = 0;
                    panels[0].frame = 0;
                    panels[1].fireHeld = false;
                    panels[0].fireHeld = false;
                }

                if(isIdle()) {
                    for(int i = 0; i < 2; ++i) {
                        panels[i].setCurrentCourse(UnitController.unitStats[i][0]);
                    }
                }

                if(--nextDelay <= 0) {
                    handleAction(1, 2, -1, -1);
                }

                initPositions();
            } else {
                if(currentCommand == 2) {
                    if(panels[0].confirmed || panels[1].confirmed || mode == 2) {
                        initBattle();
                        panels[1].frame = 0;
                        panels[0].frame = 0;
                        panels[1].confirmed = false;
                        panels[0].confirmed = false;
                    }

                    TacticsEngine.applyLaneLimits();
                    if(((panels[0].fireHeld || panels[1].fireHeld) && comboCount >= 2 && level == 0 || --nextDelay <= 0 && comboCount >= 2 && level == 0 || nextDelay <= 0 && level != 0 || !isIdle())) {
                        handleAction(1, 3, -1, -1);
                    }

                    initPositions();
                    if(phase == 1 && currentCommand == 2) {
                        if(comboCount < 2 && lastMove != 7 && lastMove != -1 && level == 0) {
                            if(carState > idleLimit / 2) {
                                if(GameScreen.clearFlag + GameScreen.bonusCount < GameScreen.cursorX) {
                                    GameScreen.clearFlag += GameScreen.bonusCount;
                                }
                            }
                        }
                    }

                    if(level == 0) {
                        if(mode == 1 || mode == 6) {
                            GameScreen.setRange(9, 9);
                        }

                        if(panels[0].fireHeld || panels[1].fireHeld) {
                            advanceSubStep(true);
                            carState = 0;
                            panels[1].frame = 0;
                            panels[0].frame = 0;
                        } else if(++carState > idleLimit) {
                            advanceSubStep(false);
                            carState = 0;
                        }
                    }
                } else if(currentCommand == 3) {
                    if(panels[0].fireHeld || panels[1].fireHeld) {
                        nextDelay = 1;
                    }

                    TacticsEngine.applyLaneLimits();
                    if(--nextDelay <= 0) {
                        AnimPlayer.forceIdle();
                        TacticsEngine.clampPositions();
                        int firstSlot = 0;

                        int slot;
                        for(slot = 10; slot > 0; --slot) {
                            if(UnitController.unitStats[side][slot][49] == 2) {
                                continue;
                            }

                            UnitController.applyAction(UnitController.unitStats[side][slot], 11799, 16007, 5);
                            firstSlot = slot;
                            UnitController.unitStats[side][slot][0] = 11799;
                            UnitController.unitStats[side][slot][1] = 16007;
                            break;
                        }

                        for(slot = 10; slot > 0; --slot) {
                            if(UnitController.unitStats[side][slot][49] == 2 || slot == firstSlot) {
                                continue;
                            }

                            UnitController.applyAction(UnitController.unitStats[side][slot], 13335, 16007, 6);
                            UnitController.unitStats[side][slot][0] = 12823;
                            UnitController.unitStats[side][slot][1] = 16007;
                            break;
                        }

                        handleAction(1, 4, -1, -1);
                    }
                } else if(currentCommand == 4) {
                    if(UnitController.isAiControlled(side) == 0 && UnitController.isAiControlled(side ^ 1) == 0 && nextDelay < 0) {
                        panels[side].fireHeld = true;
                    }

                    TacticsEngine.applyLaneLimits();
                    AnimPlayer.clearScroll();
                    if(UnitController.isAiControlled(side) == 0 && --nextDelay <= 0 || UnitController.isAiControlled(side) == 2 && (--nextDelay <= 0 || panels[side].fireHeld)) {
                        handleAction(2, -1, -1, -1);
                        AnimPlayer.showMessage(5, 0, 0, 0, 0, 0, 0, false);
                        int firstSlot = 0;

                        int slot;
                        for(slot = 10; slot > 0; --slot) {
                            if(UnitController.unitStats[side][slot][49] != 2) {
                                UnitController.applyAction(UnitController.unitStats[side][slot], 0, 0, 0);
                                firstSlot = slot;
                                break;
                            }
                        }

                        for(slot = 10; slot > 0; --slot) {
                            if(UnitController.unitStats[side][slot][49] != 2 && slot != firstSlot) {
                                panels[side].engaged = true;
                                updateAttackFlags(true);
                                UnitController.moveUnit(UnitController.unitStats[side][slot], side);
                                UnitController.assignTarget(UnitController.playerState, UnitController.unitStats[side][slot], 1);
                                UnitController.applyAction(UnitController.unitStats[side][slot], 0, 0, 10);
                                if(UnitController.isAiControlled(side) == 2) {
                                    panels[side].setCurrentCourse(UnitController.unitStats[side][slot]);
                                }
                                break;
                            }
                        }
                    }
                } else if(currentCommand != 8 && currentCommand != 9) {
                    if(currentCommand == 20) {
                        TacticsEngine.computeFormation();
                        if(nextDelay-- <= 0) {
                            handleAction(currentArg1, currentArg2, -1, -1);
                        }
                    } else if(currentCommand == 31) {
                        if(fireHeld && (panels[activeIndex2].frame & 80) != 0) {
                            busy = true;
                        }

                        if(AnimPlayer.fadeState == 5) {
                            fireHeld = false;
                            if(busy) {
                                cursorMode = 32;
                                startPhase(difficulty);
                            } else if(difficulty == 3) {
                                startPhase(difficulty);
                            } else {
                                AnimPlayer.setFadeOut(false);
                                if(AnimPlayer.fadeState2 == 1) {
                                    activeBoard[1] -= 512;
                                    activeBoard[22] = 224;
                                    activeBoard[21] = 224;
                                    defender[1] += 512;
                                    defender[22] = 160;
                                    defender[21] = 160;
                                    handleAction(1, 5, -1, -1);
                                }
                            }
                        }
                    } else if(currentCommand == 32) {
                        if(fireHeld && (panels[activeIndex2].frame & 80) != 0) {
                            busy = true;
                        }

                        if(AnimPlayer.fadeState == 5) {
                            fireHeld = false;
                            handleAction(9, 25, -1, -1);
                        }
                    } else if(currentCommand == 5 && AnimPlayer.roundActive) {
                        AnimPlayer.setFadeOut(false);
                        if(AnimPlayer.fadeState2 == 1) {
                            if(mode == 5) {
                                GameScreen.animating = false;
                                GameEngine.lastSlot = 67;
                                GameScreen.cursorX = 0;
                                GameEngine.changeState(3);
                                GameScreen.busyFlag = false;
                            } else {
                                handleAction(12, -1, -1, -1);
                            }
                        }
                    }
                } else {
                    if(panels[playerSide].consumePendingReset()) {
                        nextDelay = 0;
                    }

                    if(--nextDelay <= 0) {
                        if(mode == 3 || mode == 1 && level == 4) {
                            timer = 1;
                            return;
                        }

                        int i;
                        if((UnitController.playerState[1] < 16007 && UnitController.getSide(0) == 1) || (UnitController.playerState[1] > 16007 && UnitController.getSide(0) == 0)) {
                            i = 0;
                        } else {
                            i = 1;
                        }

                        if(mode == 1) {
                            side = i ^ 1;
                        } else if(mode == 2) {
                            side = 0;
                        }

                        UnitController.playerState[0] = 12311;
                        UnitController.playerState[1] = 16007;
                        UnitController.setMode(0, 1);
                        UnitController.setMode(1, 1);
                        if(mode == 2) {
                            handleAction(1, 3, 2, -1);
                        } else if(GameScreen.resultCode != 0) {
                            airborne = false;
                            if(i == 0) {
                                handleAction(13, 36, 1, 3);
                            } else {
                                handleAction(13, 37, 1, 3);
                            }
                        } else {
                            handleAction(1, 3, -1, -1);
                        }
                    }
                }
            }

        }
    }

    private static void advanceFrame() {
        ++frameCounter2;
        if(UnitController.isDead()) {
            int m;
            if(difficulty == 0 || difficulty == 1 || difficulty == 2) {
                m = UnitController.playerState[1] < 16007?32:16;
                handleEvents(m);
                return;
            }

            tickState();
        } else {
            ++UnitController.counters[side][7];
            ++UnitController.counters[side][1];
            if(UnitController.counters[side][20] < 150) {
                ++UnitController.counters[side][20];
            }

            if(UnitController.counters[side][20] > 72 && UnitController.counters[side][20] < 150) {
                UnitController.counters[side][20] = 150;
                if(panels[side].currentCourse != null) {
                    ++panels[side].currentCourse[76];
                    onEvent(6, panels[side].currentCourse, (int[])null);
                }
            }

            ++UnitController.getCurrentUnit()[73];

            if(level != 4) {
                for(int i = 0; i < 2; ++i) {
                    if(panels[i].isReady()) {
                        panels[i].setActive(panels[i].hitWall);
                    }
                }
            }

            if(mode != 3 && (mode != 1 || level != 4)) {
                TacticsEngine.computeFormation();
                TacticsEngine.chooseTargets();
            }

            tickState();
        }
    }

    private static void runRoundEnd() {
        panels[0].setCurrentCourse((int[])null);
        panels[1].setCurrentCourse((int[])null);
        if(panels[playerSide].consumePendingReset()) {
            nextDelay = 0;
            AnimPlayer.forceIdle();
        }

        if(--nextDelay <= 0 && AnimPlayer.fadeState == 5) {
            panels[playerSide].clearTicks();
            if(mode == 3) {
                GameEngine.lastSlot = 14;
                GameScreen.animating = false;
                GameScreen.initSlots();
                GameEngine.changeState(3);
                GameScreen.busyFlag = false;
            } else {
                for(int i = 0; i < 2; ++i) {
                    if(UnitController.counters[i ^ 1][6] == 0 && i == playerSide) {
                        applyEvent(16);
                    }
                }

                if(GameScreen.gameMode == 1 && GameScreen.difficulty == 1 || GameScreen.gameMode == 5) {
                    UnitController.actorIndex = UnitController.pickTarget(playerSide);
                }

                if(GameScreen.gameMode != 1 && GameScreen.gameMode != 5) {
                    GameEngine.lastSlot = 2;
                } else {
                    if(GameScreen.gameMode == 1) {
                        if(GameScreen.difficulty == 2) {
                            GameScreen.autoMode = false;
                            GameEngine.lastSlot = 69;
                            int i1 = UnitController.unitStats[playerSide][GameScreen.selectedSlot][11];
                            if((GameScreen.cellFlags[i1] & 56) != 0) {
                                GameScreen.flagW = true;
                            }
                        } else if(GameScreen.isBonusPhase()) {
                            GameScreen.active = false;
                            GameEngine.lastSlot = 36;
                        } else {
                            GameScreen.active = false;
                            GameEngine.lastSlot = 34;
                        }
                    } else {
                        GameScreen.active = false;
                        GameEngine.lastSlot = 35;
                    }

                    // Each cell flag packs two 3-bit counters (bits 3-5 and 6-8); count both down towards 1.
                    int i2;
                    for(i2 = 0; i2 < 18; ++i2) {
                        int count = (GameScreen.cellFlags[i2 + 0] & 56) >> 3;
                        GameScreen.cellFlags[i2 + 0] &= -57;
                        if(count > 1) {
                            --count;
                            GameScreen.cellFlags[i2 + 0] |= 8 * count;
                        }

                        count = (GameScreen.cellFlags[i2 + 0] & 448) >> 6;
                        GameScreen.cellFlags[i2 + 0] &= -449;
                        if(count > 1) {
                            --count;
                            GameScreen.cellFlags[i2 + 0] |= 64 * count;
                        }
                    }

                    if(!GameScreen.isBonusPhase()) {
                        if(GameScreen.cellFlags[61] < UnitController.counters[playerSide ^ 1][6]) {
                            GameScreen.cellFlags[61] = UnitController.counters[playerSide ^ 1][6];
                            GameScreen.cellFlags[62] = GameScreen.cellFlags[60];
                        }

                        if(GameScreen.cellFlags[63] < UnitController.counters[playerSide][6]) {
                            GameScreen.cellFlags[63] = UnitController.counters[playerSide][6];
                            GameScreen.cellFlags[64] = GameScreen.cellFlags[60];
                        }

                        if(UnitController.counters[playerSide ^ 1][6] > UnitController.counters[playerSide][6] && GameScreen.cellFlags[65] < UnitController.counters[playerSide ^ 1][6] - UnitController.counters[playerSide][6]) {
                            GameScreen.cellFlags[65] = UnitController.counters[playerSide ^ 1][6] - UnitController.counters[playerSide][6];
                            GameScreen.cellFlags[68] = GameScreen.cellFlags[60];
                            GameScreen.cellFlags[66] = UnitController.counters[playerSide ^ 1][6];
                            GameScreen.cellFlags[67] = UnitController.counters[playerSide][6];
                        }

                        if(UnitController.counters[playerSide][6] > UnitController.counters[playerSide ^ 1][6] && GameScreen.cellFlags[69] < UnitController.counters[playerSide][6] - UnitController.counters[playerSide ^ 1][6]) {
                            GameScreen.cellFlags[69] = UnitController.counters[playerSide][6] - UnitController.counters[playerSide ^ 1][6];
                            GameScreen.cellFlags[72] = GameScreen.cellFlags[60];
                            GameScreen.cellFlags[70] = UnitController.counters[playerSide ^ 1][6];
                            GameScreen.cellFlags[71] = UnitController.counters[playerSide][6];
                        }
                    }

                    GameScreen.cellFlags[73] = UnitController.actorIndex;

                    for(i2 = 0; i2 < 18; ++i2) {
                        int[] unit = UnitController.unitStats[playerSide][i2];
                        if(GameScreen.difficulty == 2) {
                            unit[79] = MathUtil.min(unit[79] + 6400, 25600);
                            unit[79] = MathUtil.max(unit[79], 12800);
                        } else {
                            unit[79] = MathUtil.min(unit[79] + 4800, 25600);
                        }
                    }

                    GameScreen.loadCachedValues();
                    if(GameScreen.gameMode == 1 && GameScreen.difficulty == 1) {
                        GameScreen.storeIntArray(GameScreen.cellFlags, 256, 10, false);
                        GameScreen.storeIntArray(GameScreen.cachedValues, 18, 11, false);
                        GameScreen.storeIntArray(GameScreen.counts18, 18, 12, false);
                    } else if(GameScreen.gameMode == 5) {
                        GameScreen.storeIntArray(GameScreen.cellFlags, 256, 6, false);
                        GameScreen.storeIntArray(GameScreen.cachedValues, 18, 7, false);
                        GameScreen.storeIntArray(GameScreen.counts18, 18, 8, false);
                    } else {
                        if(UnitController.counters[playerSide ^ 1][6] == 0) {
                            ++GameScreen.lastCount;
                            if(GameScreen.lastCount >= 3 && !GameScreen.hasActiveBit(2)) {
                                GameScreen.queueBit(2);
                            }
                        } else {
                            GameScreen.lastCount = 0;
                        }

                        if(dropTick >= 850) {
                            ++GameScreen.lastLevel;
                            if(GameScreen.lastLevel >= 4 && !GameScreen.hasActiveBit(0)) {
                                GameScreen.queueBit(0);
                            }
                        } else {
                            GameScreen.lastLevel = 0;
                        }

                        GameScreen.storeIntArray(GameScreen.cellFlags, 256, 14, false);
                        GameScreen.altMode = GameScreen.isBonusPhase();
                        int k = GameScreen.config[30] == 2?1:0;
                        if(UnitController.counters[playerSide ^ 1][6] > UnitController.counters[playerSide][6]) {
                            if(GameScreen.altMode) {
                                if(k != 0) {
                                    GameScreen.lastChoice = 3;
                                } else {
                                    GameScreen.lastChoice = 1;
                                }
                            } else {
                                GameScreen.lastChoice = 1;
                            }
                        } else if(UnitController.counters[playerSide ^ 1][6] == UnitController.counters[playerSide][6]) {
                            GameScreen.lastChoice = 2;
                        } else if(GameScreen.altMode) {
                            if(k != 0) {
                                GameScreen.lastChoice = 2;
                            } else {
                                GameScreen.lastChoice = 0;
                            }
                        } else {
                            GameScreen.lastChoice = 0;
                        }
                    }
                }

                if(mode == 1) {
                    if(GameScreen.resultCode != 0 && AnimPlayer.queueCount > 0) {
                        handleAction(16, -1, -1, -1);
                    } else {
                        handleAction(7, -1, -1, -1);
                    }
                } else if(nextDelay < -100) {
                    GameScreen.animating = false;
                    GameScreen.initSlots();
                    GameEngine.changeState(3);
                    GameScreen.busyFlag = false;
                }
            }
        }
    }
}

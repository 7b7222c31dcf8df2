package unnamed;

public final class AnimPlayer {
    public static int frameTick;
    private static GameImage bounceSpotImage;
    private static GameImage activeList;

    public static int layoutMode;
    public static int viewWidth;
    public static int viewHeight;
    private static Sprite adBoardsA;
    private static Sprite bridgeSprite;
    private static Sprite postSprite;
    public static boolean barsVisible;
    private static int[] gridX;
    private static int[] gridY;
    public static int[] queueSlots;
    public static MutableString levelText;
    private static MutableString countText;
    private static MutableString clockText;
    private static MutableString minuteText;
    private static MutableString dayText;
    private static Sprite fadeView;
    private static Sprite playerNameSprite;
    private static Sprite badgeSprite;
    private static Sprite frameSprite;
    private static Sprite clockSprite2;
    private static Sprite hudBapSprite;
    private static Sprite chartView;
    private static Sprite rightBarSprite;
    private static int cursorX;
    private static int[] anchorX;
    private static Sprite formationSprite;
    private static int rowA;
    private static int infoY;
    private static int bottomY;
    private static int panelY;
    private static int columnCount;
    private static Sprite[] columnSprites;
    private static int[][] cellCounts;
    private static int[] anchorY;
    private static int[] cellFlags;
    private static int phase;
    private static int phaseTimer;
    public static int slideSpeed;
    public static int slideSpeedAlt;
    public static int slideTarget;
    private static int offsetX2;
    private static int phaseAccum;
    private static int phaseStep;
    private static Sprite[] formationSprites;
    private static int panelWidth;
    private static int[][][] animFrames;
    private static int eventArg;
    private static int bannerW;
    private static int bannerH;
    private static int netLeftX;
    private static int netLeftY;
    private static int bannerX;
    private static int bannerY;
    private static int recordCapacity;
    private static short[] recordBuffer;
    private static int recordHead;
    private static int moveDirection;
    private static int frameIndex;
    private static int queueLength;
    private static short[] kitIndexes;
    private static int progressMax;
    private static int lapTimeBase;
    private static int lapTimeSec;
    public static boolean dirty;
    private static int[] animStartA;
    private static int[] animStartB;
    private static short[][] pathTable;
    private static int pendingKind;
    public static int queueCount;
    public static int fadeState;
    public static int[] choiceCounts;
    private static int[] bonusSlots;
    public static int fadeState2;
    private static Sprite glowStar;

    private static final int[] EVEN_OFFSETS;
    private static final int baseOffset;
    private static boolean[] activeSlots;
    private static int[] slotX;
    private static int[] slotY;
    private static int[] channelState;
    private static int[] biasTable;

    private static void drawHud(GraphicsWrapper g) {
        if (GameLogic.mode == 5) {
            int remaining = MathUtil.min(99999, MathUtil.max(30000 - GameLogic.distance, 0));
            int seconds = remaining / 1000;
            int hundredths = remaining % 1000 / 10;
            clockText.setLength(0);
            clockText.appendString(":");
            clockText.appendInt(seconds / 10);
            clockText.appendInt(seconds % 10);
            minuteText.setLength(0);
            minuteText.appendInt(hundredths / 10);
            minuteText.appendInt(hundredths % 10);
            GameScreen.emptyText = GameScreen.copyText(clockText);
            int timerX = viewWidth - formationSprite.getWidth(0) -
                (formationSprite.getWidth(0) >> 3);
            formationSprite.draw(g, timerX, 22, 0, 0, 20, 0);
            GameScreen.renderFrame(g, timerX + 20, 34, 4,
                GameScreen.emptyText, 0, GameScreen.emptyText.length(), 0, 0, 20);
            GameScreen.emptyText = GameScreen.copyText(minuteText);
            GameScreen.renderFrame(g, timerX + 55, 42, 3,
                GameScreen.emptyText, 0, GameScreen.emptyText.length(), 0, 0, 20);
            playerNameSprite.draw(g, -52, 18, 0, 0, 0, 0);
            MutableString label = ImageFactory.createText(1015, (MutableString) null);
            GameScreen.renderFrame(g, 16, 20, 1, label, 0,
                label.length(), 1, 0, 20);
            dayText.setLength(0);
            dayText.appendString(String.valueOf(GameLogic.accumulated));
            GameScreen.emptyText = GameScreen.copyText(dayText);
            GameScreen.renderFrame(g, 54, 20, 1,
                GameScreen.emptyText, 0, GameScreen.emptyText.length(), 1, 0, 20);

            // blinking bonus indicator under the timer
            if (fadeState2 != 0 && GameLogic.cpuDisabled && frameTick % 8 != 0) {
                clockText.setLength(0);
                clockText.appendString("+");
                clockText.appendString(String.valueOf(GameLogic.getSpacing(GameLogic.attemptCount + 1)));
                GameScreen.emptyText = GameScreen.copyText(clockText);
                GameScreen.renderFrame(g,
                        viewWidth - formationSprite.getWidth(0) / 2 - (formationSprite.getWidth(0) >> 3),
                        22 + formationSprite.getHeight(0) + formationSprite.getHeight(0) / 20, 1,
                        GameScreen.emptyText, 0, GameScreen.emptyText.length(), 1, 0, 17);
            }
        }

        if (GameEngine.gameState != 7 && GameLogic.phase != 7 && GameLogic.phase != 16 && GameLogic.phase != 15 && GameLogic.phase != 19 && GameLogic.phase != 4) {
            if (GameLogic.mode != 2 && GameLogic.mode != 5 && (GameLogic.phase != 1 || GameLogic.currentCommand != 8 || GameLogic.getActiveSide() != (UnitController.playerState[10] & 1))) {
                if (GameLogic.phase != 1 || GameLogic.currentCommand != 11 && GameLogic.currentCommand != 1 && GameLogic.currentCommand != 2) {
                    g.setClip(0, 0, 240, 400);
                    int offset = 0;
                    if (layoutMode != 0) {
                        offset = 40;
                    }

                    if (GameScreen.gameMode == 1 && GameScreen.difficulty == 2) {
                        int barOffset = 0;
                        if (layoutMode != 0) {
                            barOffset = 40;
                        }

                        int fill = GameLogic.fillAmount * 13 / 1000;
                        g.setClip(0, 0, 240, 400);
                        hudBapSprite.draw(g, barOffset + 188, rowA, 0, 0, 20, 0);
                        Sprite.drawBar(g, barOffset + 207, rowA + 2 + (13 - fill), 5, fill);
                        clockSprite2.draw(g, barOffset + 207, rowA + 2, 0, 0, 20, 0);
                        g.setClip(0, 0, 240, 400);
                        g.setClip(0, 0, 240, 400);

                        for (int slot = 0; slot < 5; slot++) {
                            if (activeSlots[slot]) {
                                switch (channelState[slot]) {
                                    case 0:
                                    case 6:
                                        glowStar.draw(g, slotX[slot] >> 8, slotY[slot] >> 8, channelState[slot], 0, 17, 0);
                                        break;
                                    case 1:
                                    case 2:
                                    case 7:
                                    case 8:
                                        glowStar.draw(g, 209, baseOffset, channelState[slot], 0, 17, 0);
                                        break;
                                    case 3:
                                    case 4:
                                    case 5:
                                        glowStar.draw(g, 209, baseOffset - EVEN_OFFSETS[biasTable[slot]], channelState[slot], 0, 17, 0);
                                        break;
                                    case 9:
                                    case 10:
                                    case 11:
                                        glowStar.draw(g, 209, baseOffset + EVEN_OFFSETS[biasTable[slot]], channelState[slot], 0, 17, 0);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }

                    fadeView.draw(g, offset + 56, rowA, 0, 0, 0, 0);
                    int leftFrame;
                    int rightFrame;
                    if (UnitController.getSide(0) == 0) {
                        leftFrame = 1;
                        rightFrame = 2;
                    } else {
                        leftFrame = 0;
                        rightFrame = 3;
                    }

                    chartView.draw(g, offset + 57, rowA + 1, leftFrame, 0, 0, 0);
                    rightBarSprite.draw(g, offset + 176, rowA + 1, rightFrame, 0, 0, 0);
                    GameScreen.renderFrame(g, offset + 69, infoY, 1, GameScreen.defaultSlots[0], 0, GameScreen.defaultSlots[0].length(), 1, 0, 20);
                    GameScreen.renderFrame(g, offset + 154, infoY, 1, GameScreen.defaultSlots[1], 0, GameScreen.defaultSlots[1].length(), 1, 0, 20);
                    if (GameLogic.mode != 3 && GameLogic.level != 4) {
                        short score;
                        if ((score = UnitController.counters[0][6]) >= 10) {
                            countText.setCharAt(0, (char)('0' + score / 10));
                            countText.setCharAt(1, (char)('0' + score % 10));
                        } else {
                            countText.setCharAt(0, ' ');
                            countText.setCharAt(1, (char)('0' + score));
                        }

                        GameScreen.renderFrame(g, offset + 90, infoY, 1, countText, 0, 2, 1, 0, 20);
                        if ((score = UnitController.counters[1][6]) >= 10) {
                            countText.setCharAt(0, (char)('0' + score / 10));
                            countText.setCharAt(1, (char)('0' + score % 10));
                        } else {
                            countText.setCharAt(0, ' ');
                            countText.setCharAt(1, (char)('0' + score));
                        }

                        GameScreen.renderFrame(g, offset + 138, infoY, 1, countText, 0, 2, 1, 0, 20);
                    }
                }

                if ((GameLogic.phase != 1 || GameLogic.currentCommand != 11 && GameLogic.currentCommand != 1 && GameLogic.currentCommand != 2)
                        && GameLogic.mode != 3 && GameLogic.level != 4) {
                    int offset = 0;
                    if (layoutMode != 0) {
                        offset = 40;
                    }

                    int clock = GameLogic.angleSteps[GameLogic.level] + GameLogic.minutes;
                    if (GameLogic.minutes - GameLogic.stepDeltas[GameLogic.level] <= 0) {
                        if (clock >= 100) {
                            levelText.setCharAt(0, (char)('0' + clock / 100));
                            levelText.setCharAt(1, (char)('0' + (clock - 100) / 10));
                        } else {
                            levelText.setCharAt(1, (char)('0' + clock / 10));
                        }

                        levelText.setCharAt(2, (char)('0' + clock % 10));
                        levelText.setCharAt(3, ':');
                        levelText.setCharAt(4, (char)('0' + GameLogic.moveDelay / 10));
                        levelText.setCharAt(5, (char)('0' + GameLogic.moveDelay % 10));
                    } else {
                        // added time, shown as "+N"
                        levelText.setCharAt(0, ' ');
                        levelText.setCharAt(1, ' ');
                        levelText.setCharAt(2, '+');
                        levelText.setCharAt(3, (char)('0' + GameLogic.modeFlag));
                        levelText.setCharAt(4, ' ');
                        levelText.setCharAt(5, ' ');
                    }

                    GameScreen.renderFrame(g, offset + 103, infoY, 1, levelText, 0, 6, 1, 0, 20);
                }
            }

            if (fadeState == 5 && GameLogic.mode != 5 && GameLogic.phase != 4 && GameLogic.phase != 15 && GameLogic.phase != 18
                    && (GameLogic.phase != 1 || GameLogic.currentCommand != 11 && GameLogic.currentCommand != 1 && GameLogic.currentCommand != 2
                        && GameLogic.currentCommand != 3 && GameLogic.currentCommand != 4)
                    && isPlayerInfoShown()) {
                g.setClip(0, 0, 240, 400);
                int[] player = null;
                int side = GameLogic.getActiveSide();
                if (GameLogic.mode != 3 && GameLogic.phase != 8) {
                    if (GameLogic.teams[side].controlledPlayer != null) {
                        player = GameLogic.teams[side].controlledPlayer;
                    } else if (GameLogic.ballHolder != null && GameLogic.possessionSide == GameLogic.getActiveSide()) {
                        player = GameLogic.ballHolder;
                    }
                } else {
                    player = GameLogic.ballHolder;
                }

                if ((GameLogic.phase == 5 && GameLogic.currentCommand == 45 || GameLogic.phase == 6 && GameLogic.currentCommand == 17
                        || GameLogic.phase == 9 && GameLogic.currentCommand == 26) && GameLogic.possessionSide == GameLogic.getActiveSide()) {
                    player = UnitController.resolvePlayer(GameLogic.ballHolder);
                }

                boolean noPlayer = false;
                if (player == null) {
                    if (GameLogic.phase != 10 && GameLogic.phase != 11 && GameLogic.phase != 14 && GameLogic.phase != 17
                            && (GameLogic.phase != 1 || GameLogic.currentCommand != 6)
                            || UnitController.getControlMode(GameLogic.possessionSide) != 2) {
                        noPlayer = true;
                    } else {
                        player = UnitController.unitStats[GameLogic.getActiveSide()][0];
                    }
                }

                if (GameLogic.phase == 12 || GameLogic.phase == 1 && GameLogic.currentCommand == 5) {
                    player = GameLogic.setPiecePlayer;
                    noPlayer = false;
                }

                if (UnitController.isScriptedPlay() || GameLogic.phase == 1
                        && (GameLogic.currentCommand == 20 || GameLogic.currentCommand == 8 || GameLogic.currentCommand == 9)) {
                    if (GameLogic.focusPlayer != null && GameLogic.getActiveSide() == GameLogic.focusPlayer[12]) {
                        player = GameLogic.focusPlayer;
                    } else {
                        player = UnitController.currentPlayer();
                    }
                    noPlayer = false;
                }

                // keep showing the last known player when none is selected
                if (player != null) {
                    anchorX = player;
                } else if (anchorX != null) {
                    player = anchorX;
                    noPlayer = false;
                }

                if (GameLogic.phase != 4 && GameLogic.phase != 15
                        && (player != null || UnitController.getControlMode(GameLogic.possessionSide) == 2 && GameLogic.currentCommand == 17
                            || GameLogic.mode == 3 || GameLogic.phase == 8)
                        && (GameLogic.phase != 1 || GameLogic.currentCommand != 11 && GameLogic.currentCommand != 1 && GameLogic.currentCommand != 2)
                        && !noPlayer) {
                    MutableString name = GameScreen.getPlayerName(player);
                    GameScreen.renderFrame(g, 46, bottomY - 14 + 2, 1, name, 0, name.length(), 1, 0, 20);
                    int slot = TacticsEngine.formationSlots[UnitController.counters[GameLogic.getActiveSide()][4]][player[9]];
                    MutableString number = GameScreen.formatNumber(slot);
                    GameScreen.renderFrame(g, 23, bottomY - 14 + 2, 1, number, 0, number.length(), 1, 0, 1);
                    g.setClip(0, 0, 240, 400);
                    cursorX = 146;
                    if (player[49] == 1) {
                        badgeSprite.draw(g, cursorX, bottomY - 14 + 5, 1, 0, 20, 0);
                    }
                    cursorX += badgeSprite.getWidth(1) + 2;
                    if (GameLogic.phase == 1 && GameLogic.currentCommand == 5 && frameTick % 12 < 6) {
                        badgeSprite.draw(g, cursorX, bottomY - 14 + 5, 1, 0, 20, 0);
                    }
                }

                int barHeight;
                if (noPlayer) {
                    barHeight = 0;
                } else {
                    barHeight = player[79] * 20 / 25600 + 1;
                }
                Sprite.drawBar(g, 6, panelY + (20 - barHeight) - 14, 5, barHeight);
                frameSprite.draw(g, 6, panelY - 14, 0, 0, 20, 0);
            }
        }

        if (GameEngine.gameState != 7
                && (GameLogic.mode == 2 && GameScreen.baseX == 6
                    || GameLogic.mode == 2 && GameScreen.baseX != 6 && GameLogic.phase == 3 && GameLogic.currentArg2 == 31
                    || GameLogic.mode != 2 && GameLogic.mode != 5)) {
            int messageId = -1;
            int yOffset = 0;
            if (GameLogic.phase == 3) {
                switch (GameLogic.currentArg1) {
                    case 1:
                        if (GameLogic.mode == 2 && GameLogic.currentArg2 == 31) {
                            messageId = 21;
                        }
                        break;
                    case 5:
                        messageId = 0;
                        break;
                    case 6:
                        messageId = 1;
                        break;
                    case 9:
                        if (GameLogic.difficulty == 6) {
                            messageId = 19;
                        } else {
                            messageId = 3;
                        }
                        break;
                    case 17:
                        messageId = 2;
                        break;
                    default:
                        break;
                }
            } else if (GameLogic.phase == 1) {
                if (GameLogic.currentCommand == 4) {
                    yOffset = -viewHeight / 4;
                    switch (GameLogic.level) {
                        case 0:
                            if (GameLogic.minutes <= 0) {
                                messageId = 4;
                            }
                            break;
                        case 1:
                            if (GameLogic.minutes <= 0) {
                                messageId = 5;
                            }
                            break;
                        case 2:
                        case 3:
                            if (GameLogic.minutes <= 0) {
                                messageId = 6;
                            }
                            break;
                        default:
                            break;
                    }
                } else if (GameLogic.currentCommand == 8) {
                    messageId = 16;
                } else if (GameLogic.currentCommand == 9) {
                    messageId = 15;
                    yOffset = -viewHeight / 4;
                }
            } else if (GameLogic.phase == 4) {
                switch (GameLogic.level) {
                    case 0:
                        messageId = 8;
                        break;
                    case 1:
                    case 3:
                        messageId = 20;
                        break;
                    case 2:
                        messageId = 18;
                        break;
                    default:
                        break;
                }

                yOffset = -viewHeight / 4;
            } else if (GameLogic.phase == 15) {
                short ownScore = UnitController.counters[GameLogic.getActiveSide()][6];
                short otherScore = UnitController.counters[GameLogic.getIdleSide()][6];
                if (ownScore > otherScore) {
                    messageId = 9;
                } else if (ownScore == otherScore) {
                    messageId = 10;
                } else {
                    messageId = 11;
                }

                yOffset = -viewHeight / 4;
            } else if (GameLogic.currentCommand == 12 && GameLogic.level != 4) {
                messageId = 17;
            }

            if (messageId >= 0 && messageId != 16) {
                g.setClip(0, 0, 240, 400);
                int textLength = GameScreen.loadStringAt(GameScreen.emptyText, 687, messageId);
                GameScreen.renderFrame(g, viewWidth >> 1, (viewHeight >> 1) + yOffset, 2, GameScreen.emptyText, 0, textLength, 0, 0, 1);
            }
        }
    }

    private static void setPhase(int newPhase) {
        phase = newPhase;
        switch (newPhase) {
            case 0:
                phaseAccum = viewWidth - offsetX2;
                phaseStep = -(viewWidth - offsetX2) / slideSpeed;
                phaseTimer = slideSpeed;
                return;
            case 1:
                phaseStep = 0;
                phaseTimer = slideSpeedAlt;
                return;
            case 2:
                phaseStep = -(viewWidth - offsetX2) / slideSpeed;
                phaseTimer = slideSpeed;
                return;
            case 3:
                phaseTimer = slideTarget;
                return;
            case 4:
                phaseTimer = 0;
                return;
            default:
        }
    }

    private static void drawColumns(GraphicsWrapper g) {
        if (phase != 4 && phase != 3) {
            for (int col = 0; col < columnCount; col++) {
                int y = 32;
                if (phase == 1) {
                    g.setClip(0, 0, 240, 400);
                }

                while (y < 32 + columnSprites[0].getHeight(0) + cellFlags[GameScreen.currentPage]) {
                    if (phase != 1) {
                        Sprite.drawBar(g, 0, y, viewWidth, 4);
                    }

                    int x = offsetX2 + phaseAccum + cellCounts[GameScreen.currentPage][col];
                    if (columnSprites[col] != null) {
                        columnSprites[col].draw(g, x, 32 + (col == 0 ? cellFlags[GameScreen.currentPage] : 0), 0, 0, 20, 0);
                        if (phase != 1) {
                            y += 4;
                            Sprite.drawBar(g, 0, y, viewWidth, 4);
                            x = viewWidth - offsetX2 - phaseAccum + cellCounts[GameScreen.currentPage][col] - anchorY[GameScreen.currentPage];
                            columnSprites[col].draw(g, x, 32 + (col == 0 ? cellFlags[GameScreen.currentPage] : 0), 0, 0, 20, 0);
                            y += 4;
                        } else {
                            y = 32 + columnSprites[0].getHeight(0) + cellFlags[GameScreen.currentPage];
                        }
                    } else if (phase != 1) {
                        y += 4;
                        Sprite.drawBar(g, 0, y, viewWidth, 4);
                        y += 4;
                    } else {
                        y = 32 + columnSprites[0].getHeight(0);
                    }
                }
            }

            g.setClip(0, 0, 240, 400);
        }
    }

    private static void loadFormation() {
        if (GameLogic.isIdle()) {
            panelWidth = 176;
            if (layoutMode != 0) {
                panelWidth = panelWidth * 86 / 100;
            }

            formationSprites = new Sprite[2];
            int[] data = new int[9];

            for (int t = 0; t < 2; t++) {
                data[0] = GameScreen.colorRow[t << 1];
                data[1] = GameScreen.colorRow[t << 1];
                data[2] = GameScreen.colorRow[(t << 1) + 1];
                byte[] bs = expandPalette(data);
                formationSprites[t] = Sprite.load("/formation.spr", bs, 0, 10, 1, false);
            }

            animFrames = new int[2][11][3];
            buildFormationSlots(0);
            buildFormationSlots(1);
            Sprite.load("/formation_lines.spr");
        }
    }

    private static void buildFormationSlots(int side) {
        if (GameLogic.isIdle()) {
            int[][] positions = TacticsEngine.buildFormation(UnitController.counters[side][4], 1, 204, panelWidth - 4 - 22, 0, 0);

            for (int slot = 0; slot < 11; slot++) {
                animFrames[side][slot][2] = UnitController.unitStats[side][slot][10];
                animFrames[side][slot][0] = positions[slot][0];
                animFrames[side][slot][1] = positions[slot][1];
                if (UnitController.counters[side][4] == 6 && (slot == 6 || slot == 7)) {
                    animFrames[side][slot][1] -= 7;
                }
            }
        }
    }

    private static void drawFormationPanel(GraphicsWrapper g) {
        if (GameLogic.isIdle() && GameLogic.phase == 1 && GameLogic.currentCommand == 2 && GameLogic.comboCount < 2 && GameLogic.lastMove != 7 && GameLogic.lastMove != -1 && GameLogic.level == 0) {
            int panelX;
            int panelTop;
            if (layoutMode != 1 && layoutMode != 2) {
                panelX = 18;
                panelTop = 66;
            } else {
                panelX = 98;
                panelTop = 53;
            }

            GameScreen.drawTiled(g, panelX, panelTop, 204, panelWidth);
            g.setClip(0, 0, 240, 400);
            GameScreen.drawTiles(g, GameScreen.sprites[11], 1, 0, panelX, panelTop - 22, 204);
            GameScreen.drawGrid(g, GameScreen.sprites[0], panelX - 2, panelTop - 22 - 2, 208, 22 + panelWidth + 4, 3, 3);
            int team = MathUtil.min(GameLogic.comboCount, 1);
            g.setClip(0, 0, 240, 400);
            GameScreen.renderFrame(g, viewWidth >> 1, panelTop - 22 + 3, 1, GameScreen.builders[team], 0, GameScreen.builders[team].length(), 0, 0, 3);
            panelTop += 8;

            for (int slot = 0; slot < 11; slot++) {
                int x = panelX + animFrames[team][slot][0];
                int y = panelTop + animFrames[team][slot][1] + formationSprites[0].getHeight(0) / 2;
                g.setClip(0, 0, 240, 400);
                if (TacticsEngine.classifyRange(TacticsEngine.formationSlots[UnitController.counters[team][4]][slot]) == GameLogic.lastMove) {
                    formationSprites[team].draw(g, x, y, 1, 0, 3, 0);
                } else {
                    formationSprites[team].draw(g, x, y, 0, 0, 3, 0);
                }

                MutableString label = new MutableString("" + GameScreen.lookupValue(slot, team == GameLogic.getActiveSide()));
                GameScreen.renderFrame(g, x, y - formationSprites[0].getHeight(0) / 2 + 3, 1, label, 0, label.length(), 1, 255, 3);
            }
        }

    }
    private static void resetState() {
        for (int i = 0; i < 6; ++i) {
            animStartB[i] = -1;
            animStartA[i] = 0;
        }
        pendingKind = -1;
        queueCount = 0;
        frameIndex = -1;
        lapTimeBase = 0;
        lapTimeSec = 0;
        clearScroll();
        dirty = true;
    }

    public static void clearScroll() {
        if (recordBuffer != null) {
            recordHead = 0;
            for (int i = 0; i < recordCapacity; ++i) {
                recordBuffer[i] = 0;
            }
        }
    }

    private static void advanceQueue(boolean force) {
        if (!force && --frameIndex != 0) {
            return;
        }
        frameIndex = 0;
        if (GameLogic.mode != 2) {
            rebuildQueue();
        }
        int endMarker = 0;
        do {
            endMarker += 4;
        } while (kitIndexes[endMarker] != Short.MAX_VALUE);
        int oldProgress = progressMax;
        short targetMarker = 0;
        int backSteps = 0;
        int forwardSteps = 0;
        switch (moveDirection) {
            case 0:
                targetMarker = 0x7ffe;
                backSteps = netLeftX;
                forwardSteps = netLeftY;
                break;
            case 1:
                targetMarker = 0x7ffd;
                backSteps = netLeftX;
                forwardSteps = netLeftY;
                break;
            case 2:
                targetMarker = 0x7ffb;
                backSteps = bannerX;
                forwardSteps = bannerY;
                break;
            case 3:
                targetMarker = 0x7ffc;
                backSteps = bannerW;
                forwardSteps = bannerH;
        }
        int targetIdx = 0;
        do {
            targetIdx += 4;
        } while (kitIndexes[targetIdx] != targetMarker);
        // walk back and forward from the target marker by the configured number of sections
        int startIdx = targetIdx;
        int s1 = 0;
        while (s1 < backSteps) {
            do {
                startIdx -= 4;
            } while (kitIndexes[startIdx] != Short.MAX_VALUE && startIdx != endMarker);
            if (startIdx == endMarker) {
                break;
            }
            ++s1;
        }
        int endIdx = targetIdx;
        int s2 = 0;
        while (s2 < forwardSteps) {
            do {
                endIdx += 4;
            } while (kitIndexes[endIdx] != Short.MAX_VALUE && endIdx != oldProgress);
            if (endIdx == oldProgress) {
                break;
            }
            ++s2;
        }
        int tail = 0;
        do {
            tail += 4;
        } while (endIdx + tail != queueLength && kitIndexes[endIdx + tail] != Short.MAX_VALUE);
        kitIndexes = copyRing(kitIndexes, queueLength, startIdx, endIdx + tail);
        queueLength = endIdx - startIdx + tail;
        progressMax = endIdx - startIdx;
        eventArg = moveDirection;
        // store a copy in a free slot, or replace one whose kind is above the current one
        int freeSlot = -1;
        for (int b = 0; b < 6; ++b) {
            if (animStartB[b] != -1) continue;
            freeSlot = b;
            break;
        }
        if (freeSlot == -1) {
            int oldest = 0;
            while (oldest < 6 && animStartB[oldest] <= eventArg) {
                ++oldest;
            }
            freeSlot = oldest;
        }
        if (freeSlot < 6) {
            pathTable[freeSlot] = copyRing(kitIndexes, queueLength, 0, queueLength);
            animStartB[freeSlot] = eventArg;
            animStartA[freeSlot] = queueLength;
            queueCount = MathUtil.max(++queueCount, 6);
        }
    }
}

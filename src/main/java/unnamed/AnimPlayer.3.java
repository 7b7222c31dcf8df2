package unnamed;

public final class AnimPlayer {

    private static int clipHeight;
    public static int frameTick;
    public static boolean hasFlash;
    private static int heightFactor = -3780;
    public static int cameraX;
    public static int cameraY;
    private static GameImage backBuffer;
    private static Entity currentEntity;
    private static int scrollTopLimit;
    private static int exitOffsetX;
    private static int[] lookupTable;
    private static byte[] byteBuffer;
    private static GameImage activeList;
    private static int lastX;
    private static int lastY;
    private static int lastDir = 0;
    private static Sprite bannerSprite;
    private static int[] crowdFrame;
    private static int[] crowdTimer;
    private static int[][] crowdTable;
    private static Sprite overlaySprite;
    public static int layoutMode;
    public static int viewWidth;
    public static int viewHeight;
    private static Sprite buttonView;
    private static int cornerFlagW;
    private static int cornerFlagH;
    private static int[][] colorGrid;
    private static int coneW;
    private static int coneH;
    private static int[] adTable2;
    private static int boomW;
    private static int boomH;
    private static int[][] boomPositions;
    private static Sprite itemImage;
    private static int eventTimer;
    private static int blinkTimer;
    private static int blinkPhase;
    private static Sprite bridgeSprite;
    private static Sprite flagSprite;
    private static Sprite shadowSprite;
    private static int[] nameTable;
    private static int[][] coordPairs = {{10949, 0}, {13673, 0}, {10949, 32015}, {13673, 32015}};
    private static int marqueeMarginX;
    private static int marqueeMarginY;
    private static int[] adOffsets;
    private static int flashTimer;
    private static boolean flashActive;
    private static int leftOffset;
    private static int rightOffset;
    private static int bonusOffset;
    private static int counterLimit;
    private static int counter;
    private static boolean followMode;
    private static int savedX;
    private static int savedY;
    private static int stepX;
    private static int stepY;
    private static int stepIndex;
    private static int stepCount;
    private static int lastMode;
    private static int moveRadius;
    public static int stateCode;
    private static int[] markerPositions;
    private static int anchorY2;
    private static int anchorX2;
    private static boolean clampPosition;
    private static boolean useAltY;
    private static boolean useAltX;
    public static boolean barsVisible;
    private static int smoothX;
    private static int smoothY;
    private static int cooldown;
    private static int hitRadius;
    private static int[] offsetTable;
    public static int[] screenPos = new int[2];
    public static int displayMode2;
    private static int[] gridX;
    private static int[] gridY;
    private static int[] gridIndex;
    private static int[] gridWidth;
    private static int[] gridHeight;
    private static int lastCameraX;
    private static int cursorDelta;
    private static int markerKind;
    private static int[] effectTable;
    private static int phase;
    private static int phaseTimer;
    private static int phaseAccum;
    private static int phaseStep;
    public static boolean active;
    private static boolean recording;
    private static short[] kitIndexes;
    private static int[] frameOrder;
    private static int[] frameDelays;
    private static Sprite[][] entityImages;
    public static int spriteMarginX;
    public static int spriteMarginY;
    private static int[] highlightColors = {16766881, 9002575, 12884600, 10859450};
    public static int fadeState;
    private static int defaultSize = 48;
    private static int fadeMin;
    private static int fadeBase;
    private static int fadeMax;
    private static int fadeSpeed;
    private static int fadeCurrent;
    private static int pulse;
    private static int pulseDirection;
    public static int pulseStep;
    private static int endMode;
    private static int[] endFlags;
    private static int fadeDelay;
    private static int messageY;
    private static boolean hasWipe;
    private static int chosenOption;
    private static int messageArg;
    private static int messageTimer;
    private static int menuId;
    public static int[] ghostTrail;
    private static int idleCounter;
    private static int particleLimit;
    public static int particleCount;
    private static boolean particlesActive;
    public static int animSet;
    private static int[] frameTable;
    private static int animPhase;
    private static int[] carFrameCounts;
    private static int[][] entityPositions;
    private static int[][] drawList;
    private static int drawCount;
    private static byte[] bitmapBytes;
    private static int depthSlotCount;
    private static int[] anchorTable;
    private static int hiddenMarker;
    private static int[] slotOrder;
    private static int[] slotValues;
    private static int tickCounter;
    private static int resetFlag;
    public static int stepDelay;
    private static int[] angleTable;
    private static int angleIndex;
    private static int eventCount;
    private static int lastTick;
    private static int anchorX3;
    private static int anchorY3;
    public static boolean roundActive;
    private static int[] aimDurations;
    private static int aimIndex;
    private static int animTime;
    private static boolean aiming;
    private static int aimCooldown;
    private static int baseOffset;
    private static boolean[] activeSlots;
    private static int[] channelDeltaX;
    private static int[] channelDeltaY;
    private static int[] slotX;
    private static int[] slotY;
    private static int[] channelFrames;
    private static int[] channelTick;
    private static int[] slotState;
    private static int[] biasTable;
    private static int[] channelBonus;

    public static void update() {
        if (GameEngine.gameState == 7) {
            return;
        }
        if (!active) {
            int dir;

            if (flashActive && frameTick % 2 == 0) {
                flashTimer++;
                if (flashTimer >= 7) {
                    flashActive = false;
                    flashTimer = 0;
                }
            }
            // pick a new facing direction after the player moved
            int dx = UnitController.playerState[0] - lastX;
            int dy = UnitController.playerState[1] - lastY;
            if (dy != 0 || dx != 0) {
                if (UnitController.playerState[2] >= 50) {
                    do {
                        UnitController.playerState[9] = MathUtil.abs(MathUtil.nextRandom() & 7);
                    } while (lastDir == UnitController.playerState[9]);
                } else {
                    int rate;
                    int fastThresh = (int) (5120.0 / GameEngine.resetTicks);
                    int slowThresh = (int) (2560.0 / GameEngine.resetTicks);
                    if (GameLogic.isPathClear() || (UnitController.playerState[6] & 0xc) != 0) {
                        rate = MathUtil.sqrt(UnitController.playerState[3] * UnitController.playerState[3] + UnitController.playerState[4] * UnitController.playerState[4] + UnitController.playerState[5] * UnitController.playerState[5]);
                    } else {
                        int turretIdx = UnitController.playerState[10];
                        int cr = turretIdx & 1;
                        int cc = turretIdx >> 1;
                        int[] turret = UnitController.unitStats[cr][cc];
                        int front = turret[23];
                        if (front < 180) {
                            rate = slowThresh >> 1;
                        } else if (front <= 256) {
                            rate = slowThresh + 1;
                        } else {
                            rate = fastThresh + 1;
                        }
                    }
                    if (rate > fastThresh) {
                        UnitController.playerState[9] = UnitController.playerState[9] + 3 & 7;
                    } else if (rate > slowThresh) {
                        UnitController.playerState[9] = UnitController.playerState[9] + 2 & 7;
                    } else {
                        UnitController.playerState[9] = UnitController.playerState[9] + 1 & 7;
                    }
                }
            }
            lastX = UnitController.playerState[0];
            lastY = UnitController.playerState[1];
            lastDir = UnitController.playerState[9];
            cooldown--;
            useAltY = false;
            useAltX = false;
            moveRadius = 7;
            followMode = false;
            // choose what the camera follows
            switch (GameLogic.phase) {
                case 1: {
                    switch (GameLogic.currentCommand) {
                        case 20: {
                            stateCode = 0;
                            clampPosition = true;
                            break;
                        }
                        case 11: {
                            if (stateCode != 5 && stateCode != 6 && stateCode != 7 && stateCode != 8 && stateCode != 9) {
                                anchorY2 = offsetTable[2];
                                if (GameLogic.getActiveSide() == 0) {
                                    anchorX2 = offsetTable[1];
                                } else {
                                    anchorX2 = offsetTable[0];
                                }
                                useAltY = false;
                                useAltX = false;
                                moveRadius = 4;
                                stateCode = 7;
                                barsVisible = true;
                                clampPosition = false;
                            }
                            break;
                        }
                        case 2: {
                            if (GameLogic.level == 0) {
                                stateCode = 3;
                                anchorY2 = 12311;
                                switch (GameLogic.comboCount) {
                                    case 0: {
                                        anchorX2 = 8003;
                                        break;
                                    }
                                    case 1: {
                                        anchorX2 = 24009;
                                        break;
                                    }
                                    case 2: {
                                        stateCode = 0;
                                        break;
                                    }
                                }
                                break;
                            }
                            stateCode = 0;
                            break;
                        }
                        case 1: {
                            if (stateCode != 2) {
                                stateCode = 2;
                                markerPositions = UnitController.unitStats[0][0];
                                clampPosition = false;
                            }
                            break;
                        }
                        case 5: {
                            if (GameLogic.mode == 5) {
                                stateCode = 12;
                                markerPositions = UnitController.unitStats[0][GameLogic.slotIndex];
                            } else {
                                stateCode = 3;
                                anchorY2 = GameLogic.targetX2;
                                anchorX2 = GameLogic.targetY2;
                            }
                            break;
                        }
                        case 3:
                        case 4: {
                            stateCode = 0;
                            break;
                        }
                        case 8: {
                            if (stateCode != 12) {
                                stateCode = 12;
                                markerPositions = UnitController.unitStats[GameLogic.activeLane][GameLogic.activeIndex];
                                clampPosition = true;
                            }
                            break;
                        }
                    }
                    break;
                }
                case 2: {
                    if (GameLogic.mode == 2) {
                        if (!GameLogic.isPathClear() && !UnitController.isBusy() && !UnitController.isLocked()) {
                            markerPositions = UnitController.getCurrentUnit();
                            if (markerPositions == null) {
                                stateCode = 0;
                            }
                            break;
                        }
                        stateCode = 0;
                        clampPosition = true;
                        break;
                    }
                    clampPosition = true;
                    if (!GameLogic.isPathClear() && !UnitController.isBusy() && !UnitController.isLocked() || GameLogic.isPathClear()) {
                        stateCode = 0;
                        break;
                    }
                    stateCode = 1;
                    break;
                }
                case 7:
                case 16: {
                    if (stateCode != 11) {
                        stateCode = 11;
                    }
                    break;
                }
                case 5: {
                    if (GameLogic.aiState == null || GameLogic.aiState[28] != 11) {
                        if (UnitController.isAiControlled(GameLogic.side) == 2 && !GameLogic.panels[GameLogic.side].pursuing) {
                            stateCode = 2;
                            markerPositions = UnitController.getPrevLink(GameLogic.aiState);
                            if (markerPositions == null) {
                                stateCode = 0;
                            }
                            break;
                        }
                        stateCode = 0;
                        break;
                    }
                    stateCode = 2;
                    markerPositions = GameLogic.aiState;
                    break;
                }
                case 6:
                case 9: {
                    if (UnitController.isAiControlled(GameLogic.side) == 2) {
                        if (GameLogic.currentCommand == 27 && cooldown <= 0) {
                            if (GameLogic.panels[GameLogic.side].velocity != 0) {
                                stateCode = 13;
                                break;
                            }
                            if (GameLogic.displayPos != null) {
                                stateCode = 10;
                                break;
                            }
                            break;
                        }
                        if (GameLogic.currentCommand == 25) {
                            stateCode = 3;
                            anchorY2 = GameLogic.targetX2;
                            anchorX2 = GameLogic.targetY2;
                            if (GameLogic.dragStart != null && GameLogic.dragStart[0] == GameLogic.targetX2) break;
                            barsVisible = true;
                            cooldown = 24;
                            break;
                        }
                        if (GameLogic.currentCommand == 28 || GameLogic.currentCommand == 18 || GameLogic.currentCommand == 19) {
                            stateCode = 2;
                            markerPositions = GameLogic.aiState;
                            break;
                        }
                        if (GameLogic.currentCommand == 26 || GameLogic.currentCommand == 17) {

                            if (GameLogic.panels[GameLogic.side].velocity != 0) {
                                stateCode = 13;
                                break;
                            }
                            stateCode = 2;
                            markerPositions = UnitController.getPrevLink(GameLogic.aiState);
                            if (markerPositions == null) {
                                stateCode = 0;
                            }
                            break;
                        }

                        stateCode = 0;
                    }
                    break;
                }
                case 8: {
                    if (frameTick == 1) {
                        stateCode = 3;
                        barsVisible = true;
                        anchorY2 = 12311;
                        anchorX2 = 16007;
                        break;
                    }
                    if (frameTick > 22) {
                        if (GameLogic.aiState != null && (GameLogic.currentCommand == 12 || GameLogic.currentCommand == 13)) {
                            if (GameLogic.aiState[28] == 12) {
                                if (GameLogic.displayPos != null) {
                                    if (GameLogic.panels[GameLogic.side].velocity != 0) {
                                        stateCode = 13;
                                        break;
                                    }
                                    stateCode = 10;
                                }
                                break;
                            }
                            if (GameLogic.raceIndex == 0 && GameLogic.displayPos != null) {
                                stateCode = 2;
                                markerPositions = GameLogic.aiState;
                            }
                            break;
                        }
                        stateCode = 0;
                    }
                    break;
                }
                case 19: {
                    dir = GameLogic.getActiveSide();
                    stateCode = 3;
                    anchorY2 = UnitController.unitStats[dir][0][0] - 1792;
                    anchorX2 = 16007;
                    clampPosition = false;
                    UnitController.playerState[6] &= 0xffffffdf;
                    break;
                }
                case 3: {
                    if (GameLogic.nextCommand == 9 || GameLogic.previousPhase == 1 && GameLogic.previousCommand == 31) {
                        stateCode = 3;
                        anchorY2 = GameLogic.targetX2;
                        anchorX2 = GameLogic.targetY2;
                    }
                    break;
                }
                case 18: {
                    stateCode = 3;
                    barsVisible = true;

                    switch (GameLogic.currentCommand) {
                        case 49: {
                            break;
                        }
                        case 48: {
                            stateCode = 2;
                            markerPositions = GameLogic.defender;
                            break;
                        }
                        case 53: {
                            stateCode = 0;
                            break;
                        }

                        default: {
                            anchorY2 = 0;
                            anchorX2 = 16007;
                            clampPosition = false;
                            break;
                        }
                    }
                    break;
                }
                default: {
                    stateCode = 0;
                    break;
                }
            }
            if (GameLogic.panels[GameLogic.getActiveSide()].currentCourse != null && GameLogic.side == GameLogic.getActiveSide() && UnitController.isMoving() && UnitController.cachedPath != null && UnitController.cachedPath[9] != 0) {
                stateCode = 2;
                markerPositions = GameLogic.panels[GameLogic.getActiveSide()].currentCourse;
            }
            switch (stateCode) {
                case 0: {
                    if (UnitController.playerState[1] > -768 && UnitController.playerState[1] < 32783) {
                        anchorY2 = UnitController.playerState[0];
                        anchorX2 = UnitController.playerState[1];
                        anchorX2 += UnitController.playerState[2] * heightFactor >> 16;
                    }
                    break;
                }
                case 1: {
                    if (UnitController.isMoving() && UnitController.cachedPath != null && GameLogic.panels[GameLogic.side].currentCourse != null && UnitController.cachedPath == GameLogic.panels[GameLogic.side].currentCourse) {
                        anchorY2 = GameLogic.panels[GameLogic.side].currentCourse[0];
                        anchorX2 = GameLogic.panels[GameLogic.side].currentCourse[1];
                        anchorX2 += UnitController.playerState[2] * heightFactor >> 16;
                        break;
                    }
                    if (UnitController.cachedPath != null && UnitController.isMoving()) {
                        anchorY2 = UnitController.cachedPath[0];
                        anchorX2 = UnitController.cachedPath[1];
                        anchorX2 += UnitController.playerState[2] * heightFactor >> 16;
                        break;
                    }
                    if (UnitController.playerState[1] > -768 && UnitController.playerState[1] < 32783) {
                        anchorY2 = UnitController.playerState[0];
                        anchorX2 = UnitController.playerState[1];
                        anchorX2 += UnitController.playerState[2] * heightFactor >> 16;
                        break;
                    }
                    break;
                }
                case 2: {
                    anchorY2 = markerPositions[0];
                    anchorX2 = markerPositions[1];
                    useAltY = false;
                    useAltX = false;
                    break;
                }
                case 12: {
                    anchorY2 = markerPositions[0] - 768;
                    anchorX2 = markerPositions[1];
                    useAltY = false;
                    useAltX = false;
                    break;
                }
                case 13: {
                    anchorY2 = GameLogic.panels[GameLogic.side].posX;
                    anchorX2 = GameLogic.panels[GameLogic.side].posY;
                    break;
                }
                case 5:
                case 6:
                case 7:
                case 8:
                case 9: {
                    if (!barsVisible) {
                        switch (stateCode) {
                            case 7: {
                                anchorY2 = offsetTable[2];
                                if (GameLogic.getActiveSide() == 0) {
                                    anchorX2 = offsetTable[1];
                                } else {
                                    anchorX2 = offsetTable[0];
                                }
                                moveRadius = 4;
                                break;
                            }
                            case 8: {
                                anchorY2 = -exitOffsetX;
                                useAltY = true;
                                anchorX2 = offsetTable[4];
                                moveRadius = 5;
                                break;
                            }
                        }
                        followMode = true;
                        if (isNearTarget()) {
                            if (stateCode == 9) {
                                hasFlash = true;
                            } else {
                                ++stateCode;
                            }
                        }
                        break;
                    }
                    break;
                }
                case 10: {
                    anchorY2 = GameLogic.displayPos[0];
                    anchorX2 = GameLogic.displayPos[1];
                    if (layoutMode != 0 && GameLogic.phase == 8) {
                        if (anchorX2 > 16007) {
                            anchorX2 -= 1600;
                        } else {
                            anchorX2 += 1600;
                        }
                    }
                    break;
                }
            }
            if (clampPosition) {
                if (layoutMode != 0) {
                    if (anchorY2 < 3072) {
                        anchorY2 = 3072;
                    }
                    if (anchorY2 > 24622) {
                        anchorY2 = 24622;
                    }
                    if (anchorX2 < 1024) {
                        anchorX2 = 1024;
                    }
                    if (anchorX2 > 30991) {
                        anchorX2 = 30991;
                    }
                } else {
                    if (anchorY2 < 5632) {
                        anchorY2 = 5632;
                    }
                    if (anchorY2 > 21806) {
                        anchorY2 = 21806;
                    }
                    if (anchorX2 < 512) {
                        anchorX2 = 512;
                    }
                    if (anchorX2 > 31503) {
                        anchorX2 = 31503;
                    }
                }
            }
            projectToScreen(anchorY2, anchorX2, 0);
            int alpha = stateCode == 1 || stateCode == 2 ? 1 : 0;
            if (alpha == 0 || (UnitController.playerState[6] & 0x20) == 0 || UnitController.cachedPath == null || UnitController.isAiControlled(GameLogic.side) != 2) {
                if ((UnitController.playerState[6] & 0x20) == 0 || UnitController.isAiControlled(GameLogic.side) != 0 || UnitController.cachedPath == null) {
                    updateCounter(6);
                } else {
                    dir = UnitController.cachedPath[22];
                    if (dir <= 192 && dir >= 64) {
                        if (dir < 192 && dir > 64) {
                            updateCounter(3);
                            screenPos[0] -= bonusOffset;
                        } else {
                            updateCounter(5);
                        }
                    } else {
                        updateCounter(2);
                        screenPos[0] += bonusOffset;
                    }
                }
            } else {
                int left = 0;
                int right = 0;
                dir = UnitController.cachedPath[22];
                if (dir <= 192 && dir >= 64) {
                    if (dir < 192 && dir > 64) {
                        left = 1;
                    }
                } else {
                    right = 1;
                }
                if (UnitController.getSide(GameLogic.side) == 1) {
                    if (left != 0) {
                        updateCounter(0);
                        screenPos[0] -= leftOffset;
                    } else if (right != 0) {
                        updateCounter(1);
                        screenPos[0] -= rightOffset;
                    } else {
                        updateCounter(4);
                    }
                } else if (left != 0) {
                    updateCounter(1);
                    screenPos[0] += rightOffset;
                } else if (right != 0) {
                    updateCounter(0);
                    screenPos[0] += leftOffset;
                } else {
                    updateCounter(4);
                }
            }
            cameraX = screenPos[0] - (viewWidth >> 1);
            if (!useAltY) {
                cameraY = screenPos[1] - (clipHeight >> 1);
            } else {
                cameraY = anchorY2 - (clipHeight >> 1);
            }
            // ease the camera toward its target
            if (!barsVisible) {
                int dxS = cameraX - smoothX;
                int dyS = cameraY - smoothY;
                if (!followMode) {
                    int scaledX = dxS << 8;
                    int scaledY = dyS << 8;
                    if ((UnitController.playerState[6] & 4) != 0 && (UnitController.playerState[6] & 0x100) == 0
                            || (UnitController.playerState[6] & 0x10) != 0 || (UnitController.playerState[6] & 8) != 0) {
                        if (GameLogic.dragStart != null && GameLogic.dragStart[0] == GameLogic.targetX2) {
                            hitRadius = 6;
                        } else {
                            hitRadius = 4;
                        }
                    } else if (GameLogic.phase == 9 && GameLogic.currentCommand == 27 && GameLogic.prevSubAction == 25) {
                        hitRadius = 20;
                    } else {
                        hitRadius = 6;
                    }
                    if (GameEngine.resetTicks == 12) {
                        hitRadius /= 2;
                    }
                    int moveX = scaledX / hitRadius;
                    int moveY = scaledY / hitRadius;
                    if (counter < counterLimit) {
                        moveX = moveX * ((counter << 8) / counterLimit) >> 8;
                        moveY = moveY * ((counter << 8) / counterLimit) >> 8;
                    }
                    moveRadius <<= 4;
                    if (moveX > moveRadius << 8) {
                        moveX = moveRadius << 8;
                    }
                    if (moveY > moveRadius << 8) {
                        moveY = moveRadius << 8;
                    }
                    if (moveX < -moveRadius << 8) {
                        moveX = -moveRadius << 8;
                    }
                    if (moveY < -moveRadius << 8) {
                        moveY = -moveRadius << 8;
                    }
                    cameraX = smoothX + (moveX >> 8);
                    cameraY = smoothY + (moveY >> 8);
                    smoothX = cameraX;
                    smoothY = cameraY;
                } else {
                    if (lastMode != stateCode) {
                        int length = MathUtil.sqrt(dxS * dxS + dyS * dyS);
                        if (length > moveRadius) {
                            dxS /= length / moveRadius;
                            dyS /= length / moveRadius;
                        }
                        stepX = dxS;
                        stepY = dyS;
                        savedX = smoothX;
                        savedY = smoothY;
                        stepIndex = 0;
                        stepCount = length / moveRadius;
                        lastMode = stateCode;
                    }
                    cameraX = savedX + stepX * stepIndex;
                    cameraY = savedY + stepY * stepIndex;
                    ++stepIndex;
                    smoothX = cameraX;
                    smoothY = cameraY;
                }
            } else {
                barsVisible = false;
                smoothX = cameraX;
                smoothY = cameraY;
            }
            if (cameraX < 0) {
                cameraX = 0;
            }
            if (cameraX > 1776 - viewWidth) {
                cameraX = 1776 - viewWidth;
            }
            if (cameraY < -scrollTopLimit << 4) {
                cameraY = -scrollTopLimit << 4;
            }
            int maxY = 496 - clipHeight;
            if (layoutMode == 0) {
                maxY += 26;
            }
            if (cameraY > maxY) {
                cameraY = maxY;
            }
            if (GameLogic.phase != 1 || GameLogic.currentCommand != 11) {
                entityPositions[46][0] = hiddenMarker;
                entityPositions[47][0] = hiddenMarker;
                entityPositions[48][0] = hiddenMarker;
                entityPositions[49][0] = hiddenMarker;
                for (dir = 0; dir < 22; ++dir) {
                    entityPositions[dir + 22][0] = -999;
                    entityPositions[dir + 22][1] = -999;
                }

                for (int i = 0; i < 2; ++i) {
                    for (int j = 0; j < 11; ++j) {
                        int[] ans = UnitController.unitStats[i][j];
                        if (ans[49] == 2 && ans[28] != 75) continue;
                        projectToScreen(ans[0], ans[1], ans[2]);
                        entityPositions[i * 11 + j][0] = screenPos[0];
                        entityPositions[i * 11 + j][1] = screenPos[1];
                        projectToScreen(ans[0], ans[1], 0);
                        anchorTable[i * 11 + j] = screenPos[1];

                        if (ans[2] > 0) {
                            projectToScreen(ans[0], ans[1], 0);
                            entityPositions[22 + i * 11 + j][0] = screenPos[0];
                            entityPositions[22 + i * 11 + j][1] = screenPos[1];
                            anchorTable[22 + i * 11 + j] = screenPos[1];
                        }

                        if (i != GameLogic.getActiveSide()) continue;
                        if (ans != GameLogic.panels[GameLogic.getActiveSide()].currentCourse && (GameLogic.phase != 17 && GameLogic.phase != 10 || j != 0)
                                && (ans != GameLogic.aiState || GameLogic.phase != 9)) {
                            if (GameLogic.panels[GameLogic.getActiveSide()].currentCourse != null) {
                                if (ans[9] == GameLogic.panels[GameLogic.getActiveSide()].currentCourse[32]) {
                                    projectToScreen(ans[0], ans[1], ans[2]);
                                    entityPositions[47][0] = screenPos[0];
                                    entityPositions[47][1] = screenPos[1];
                                    anchorTable[47] = screenPos[1];
                                } else if (ans[9] == GameLogic.panels[GameLogic.getActiveSide()].currentCourse[33]) {
                                    projectToScreen(ans[0], ans[1], ans[2]);
                                    entityPositions[48][0] = screenPos[0];
                                    entityPositions[48][1] = screenPos[1];
                                    anchorTable[48] = screenPos[1];
                                }
                            }
                        } else {
                            projectToScreen(ans[0], ans[1], ans[2]);
                            entityPositions[46][0] = screenPos[0];
                            entityPositions[46][1] = screenPos[1];
                            anchorTable[46] = screenPos[1];
                        }
                        if (GameScreen.gameMode != 1) continue;
                        if (GameScreen.difficulty != 2) continue;
                        if (GameLogic.panels[GameLogic.getActiveSide()].currentCourse == null) continue;
                        if (j != GameScreen.selectedSlot || GameScreen.selectedSlot == GameLogic.panels[GameLogic.getActiveSide()].currentCourse[32] || GameScreen.selectedSlot == GameLogic.panels[GameLogic.getActiveSide()].currentCourse[33])
                            continue;
                        projectToScreen(ans[0], ans[1], ans[2]);
                        entityPositions[49][0] = screenPos[0];
                        entityPositions[49][1] = screenPos[1];
                        anchorTable[49] = screenPos[1];

                        if (j == GameLogic.panels[GameLogic.getActiveSide()].currentCourse[33]) {
                            markerKind = 2;
                            continue;
                        }
                        if (j == GameLogic.panels[GameLogic.getActiveSide()].currentCourse[32]) {
                            markerKind = 3;
                            continue;
                        }
                        if (j == GameLogic.panels[GameLogic.getActiveSide()].currentCourse[9]) {
                            markerKind = 0;
                            continue;
                        }
                        markerKind = 5;
                    }
                }

                projectToScreen(UnitController.playerState[0], UnitController.playerState[1], 0);
                entityPositions[44][0] = screenPos[0];
                entityPositions[44][1] = screenPos[1];
                anchorTable[44] = screenPos[1];

                int f = UnitController.playerState[2];
                int offset = -(f * heightFactor >> 16);
                if (offset > 36) {
                    anchorTable[44] += viewHeight;
                }
                projectToScreen(UnitController.playerState[0], UnitController.playerState[1], UnitController.playerState[2]);
                entityPositions[45][0] = screenPos[0];
                entityPositions[45][1] = screenPos[1];

                projectToScreen(UnitController.playerState[0], UnitController.playerState[1], 0);
                anchorTable[45] = screenPos[1];
            }

            for (int k = 0; k < 4; ++k) {
                projectToScreen(coordPairs[k][0], coordPairs[k][1], 0);
                entityPositions[k + 50][0] = screenPos[0];
                entityPositions[k + 50][1] = screenPos[1];
                anchorTable[k + 50] = screenPos[1];
            }

            if (UnitController.pendingTargets != null && UnitController.pendingTargets[28] != 0) {
                projectToScreen(UnitController.pendingTargets[0], UnitController.pendingTargets[1], UnitController.pendingTargets[2]);
                entityPositions[54][0] = screenPos[0];
                entityPositions[54][1] = screenPos[1];
                anchorTable[54] = screenPos[1];
            }
            for (int n = 0; n < 4; ++n) {
                entityPositions[n + 55][0] = colorGrid[n][0];
                entityPositions[n + 55][1] = colorGrid[n][1];
                anchorTable[n + 55] = colorGrid[n][1];
            }

            if (GameLogic.mode != 2) {
                for (int n1 = 0; n1 < 16; ++n1) {
                    entityPositions[n1 + 59][0] = boomPositions[n1][0];
                    entityPositions[n1 + 59][1] = boomPositions[n1][1];
                    anchorTable[n1 + 59] = boomPositions[n1][1];
                }
                projectToScreen(anchorX3, anchorY3, 0);
                entityPositions[75][0] = screenPos[0];
                entityPositions[75][1] = screenPos[1];
                anchorTable[75] = screenPos[1];
            }

            if (GameLogic.mode == 2) {
                for (int n2 = 0; n2 < 52; ++n2) {
                    entityPositions[n2 + 76][0] = adTable2[n2 << 1];
                    entityPositions[n2 + 76][1] = adTable2[(n2 << 1) + 1];
                    anchorTable[n2 + 76] = adTable2[(n2 << 1) + 1];
                }
            }

            for (int n3 = 0; n3 < 128; ++n3) {
                if (entityPositions[n3][0] == hiddenMarker) continue;

                entityPositions[n3][0] -= cameraX;
                entityPositions[n3][1] -= cameraY;
                anchorTable[n3] -= cameraY;
            }
            // collect the visible entries into the draw list
            drawCount = 0;
            for (int n5 = 0; n5 < 128; ++n5) {
                if ((n5 < 22 || n5 == 54) && entityPositions[n5][0] > -spriteMarginX && entityPositions[n5][0] < viewWidth + spriteMarginX && entityPositions[n5][1] > -spriteMarginY
                        && entityPositions[n5][1] < clipHeight + spriteMarginY
                        || n5 >= 22 && n5 < 44 && entityPositions[n5][0] > -spriteMarginX << 1 && entityPositions[n5][1] > -spriteMarginX << 1
                        || n5 >= 50 && n5 < 54 && entityPositions[n5][0] > -marqueeMarginX << 1 && entityPositions[n5][0] < viewWidth + marqueeMarginX << 1
                        && entityPositions[n5][1] > -marqueeMarginY << 1 && entityPositions[n5][1] < clipHeight + marqueeMarginY << 1
                        || n5 >= 55 && n5 < 59 && entityPositions[n5][0] > -cornerFlagW && entityPositions[n5][0] < viewWidth + cornerFlagW
                        && entityPositions[n5][1] > -cornerFlagH && entityPositions[n5][1] < clipHeight + cornerFlagH
                        || n5 >= 59 && n5 < 75 && entityPositions[n5][0] > -boomW && entityPositions[n5][0] < viewWidth + boomW
                        && entityPositions[n5][1] > -boomH && entityPositions[n5][1] < clipHeight + boomH
                        || n5 >= 76 && n5 < 128 && entityPositions[n5][0] > -coneW && entityPositions[n5][0] < viewWidth + coneW
                        && entityPositions[n5][1] > -coneH && entityPositions[n5][1] < clipHeight + coneH
                        || n5 == 75 && GameLogic.phase == 1 && GameLogic.currentCommand == 5
                        || n5 >= 44 && n5 < 46
                        || n5 >= 46 && n5 < 50 && entityPositions[n5][0] != hiddenMarker) {

                    if (n5 < 22) {
                        drawList[drawCount][0] = 0;
                        drawList[drawCount][1] = n5 / 11;
                        drawList[drawCount][2] = (n5 - n5 / 11 * 11) % 11;
                        advanceFrame(UnitController.unitStats[drawList[drawCount][1]][drawList[drawCount][2]]);
                    } else if (n5 < 44) {
                        int n1 = n5 - 22;
                        drawList[drawCount][0] = 1;
                        drawList[drawCount][1] = n1 / 11;
                        drawList[drawCount][2] = (n1 - n1 / 11 * 11) % 11;
                    } else if (n5 == 44) {
                        drawList[drawCount][0] = 2;
                    } else if (n5 == 45) {
                        drawList[drawCount][0] = 3;
                    } else if (n5 == 46) {
                        drawList[drawCount][0] = 4;
                    } else if (n5 == 47) {
                        drawList[drawCount][0] = 5;
                    } else if (n5 == 48) {
                        drawList[drawCount][0] = 6;
                    } else if (n5 == 49) {
                        drawList[drawCount][0] = 7;
                    } else if (n5 < 54) {
                        drawList[drawCount][0] = n5 - 50 + 8;
                    } else if (n5 == 54) {
                        if (UnitController.pendingTargets != null && UnitController.pendingTargets[28] != 0) {
                            drawList[drawCount][0] = 13;
                            drawList[drawCount][1] = UnitController.pendingTargets[12];
                            drawList[drawCount][2] = UnitController.pendingTargets[9];
                        }
                    } else if (n5 < 59) {
                        drawList[drawCount][0] = n5 - 55 + 14;
                    } else if (n5 < 75) {
                        drawList[drawCount][0] = 18;
                        drawList[drawCount][1] = n5 - 59;
                    } else if (n5 == 75) {
                        drawList[drawCount][0] = 19;
                    } else if (n5 >= 76 && n5 < 128) {
                        drawList[drawCount][0] = 20;
                        drawList[drawCount][1] = n5 - 76;
                    }

                    drawList[drawCount][3] = n5;
                    ++drawCount;
                }
            }
            for (int n6 = 0; n6 < depthSlotCount; ++n6) {
                bitmapBytes[n6] = -1;
            }
            // bucket the draw entries by screen depth
            int n7 = 0;
            while (n7 < drawCount) {
                int n1;
                if ((n1 = anchorTable[drawList[n7][3]]) > viewHeight) {
                    n1 = viewHeight;
                }

                if (drawList[n7][0] == 4) {
                    n1 = viewHeight + 39;
                } else if (drawList[n7][0] == 5) {
                    n1 = viewHeight + 38;
                } else if (drawList[n7][0] == 6) {
                    n1 = viewHeight + 37;
                } else if (drawList[n7][0] == 7) {
                    n1 = viewHeight + 36;
                }
                int n3;
                if ((n3 = n1 >> 1) < 0) {
                    n3 = 0;
                }

                if (n3 < depthSlotCount) {
                    while (bitmapBytes[n3] >= 0) {

                        if (n1 >= viewHeight >> 2) {
                            --n3;
                            continue;
                        }
                        ++n3;
                    }
                    bitmapBytes[n3] = (byte) n7;
                }
                ++n7;
            }
            if (GameLogic.mode != 2 && GameScreen.gameMode != 4 && (GameLogic.phase == 15 || GameLogic.phase == 4 || GameLogic.phase == 7 || GameLogic.phase == 18 || GameLogic.phase == 19
                    || GameLogic.phase == 1 && (GameLogic.currentCommand == 8 || GameLogic.currentCommand == 9 || GameLogic.currentCommand == 11 || GameLogic.currentCommand == 1 || GameLogic.currentCommand == 2 || GameLogic.currentCommand == 20))
                    && (cameraY <= 0 || cameraX <= 327 || cameraX + 240 >= 1449)) {
                for (int n2 = 0; n2 < 29; ++n2) {
                    if (++crowdTimer[n2] != 3) continue;
                    crowdTimer[n2] = 0;
                    crowdFrame[n2] = MathUtil.abs(MathUtil.nextRandom() % 118);
                }
            }
            if (GameLogic.mode != 2 && (GameLogic.phase == 15 || GameLogic.phase == 4 || GameLogic.phase == 19 || GameLogic.phase == 7 || GameLogic.phase == 18
                    || GameLogic.phase == 1 && (GameLogic.currentCommand == 8 || GameLogic.currentCommand == 9 || GameLogic.currentCommand == 11 || GameLogic.currentCommand == 1 || GameLogic.currentCommand == 2 || GameLogic.currentCommand == 20))
                    && (cameraY <= 0 || cameraX <= 327 || cameraX + 240 >= 1449)) {
                for (int n = 0; n < 32; ++n) {
                    ++crowdTable[n][3];
                    if (crowdTable[n][3] < 24) continue;
                    crowdTable[n][3] = 0;
                }
            }
            if (GameLogic.mode != 2 && --eventTimer < 0 && frameTick % 2 == 0 && --blinkTimer < -14) {
                blinkTimer = 0;
                blinkPhase = ++blinkPhase % 5;
                eventTimer = 240;
            }
            if (particlesActive) {
                int n9 = 0;
                while (n9 < particleCount) {
                    dy = (MathUtil.nextRandom() & 3) + 1;
                    ghostTrail[n9 * 4 + 3] = (ghostTrail[n9 * 4 + 3] + dy) % 6;
                    ghostTrail[n9 * 4 + 1] += dy;
                    ghostTrail[n9 * 4] -= 1;
                    ++n9;
                }
                if (GameLogic.phase != 19 && ++idleCounter > 150 && (particleLimit -= 40) <= 0) {
                    particleLimit = 0;
                    particlesActive = false;
                }
            }
            if (hasWipe) {
                int option = -1;
                if (menuId != 9) {
                    option = chosenOption;
                }
                if (GameEngine.gameState != 7 && option >= 0) {
                    showMessage(0, messageY, 1, messageArg, chosenOption, 1, 1, false);
                    chosenOption = -1;
                }
            }
            if (hasWipe) {
                --messageTimer;
                if (messageTimer <= 0) {
                    setupMenu(false, -1);
                }
            }
            if (++animPhase / carFrameCounts[animSet] >= 2) {
                animPhase = 0;
            }
            if (!roundActive && --lastTick == 0) {
                lastTick = stepDelay;

                if (++angleIndex == eventCount) {
                    roundActive = true;
                    --angleIndex;
                }
                if (angleTable[angleIndex] == -1) {
                    ++angleIndex;
                    resetFlag = 1;
                }
            }
            if (GameScreen.actionCode != 19 && fadeState != 5) {
                switch (fadeState) {
                    case 0: {
                        fadeCurrent -= fadeSpeed;
                        if (fadeCurrent >= fadeMin) break;
                        fadeCurrent = fadeMin;
                        fadeState = 1;
                        break;
                    }
                    case 1: {
                        pulse += pulseStep * pulseDirection;
                        if (pulse >= 100) {
                            pulseDirection = -1;
                            fadeState = 2;
                            break;
                        }
                        if (pulse > 0) break;
                        fadeMax = fadeBase;
                        pulseDirection = 1;
                        break;
                    }
                    case 2: {
                        --fadeDelay;
                        if (fadeDelay < 0) {
                            if (endFlags[7] == 1 && endMode != 2 || endMode == 2) {
                                fadeState = 3;
                                break;
                            }
                            if (endMode == 0) {
                            }
                        }
                        break;
                    }
                    case 3: {
                        pulse += pulseStep * pulseDirection;
                        if (pulse >= 100) {
                            fadeState = 4;
                            break;
                        }
                        if (pulse > 0) break;
                        fadeMax = 0;
                        pulseDirection = 1;
                        break;
                    }
                    case 4: {
                        fadeCurrent += fadeSpeed;
                        if (fadeCurrent > viewWidth + defaultSize / 2) {
                            fadeState = 5;
                        }
                        break;
                    }
                }
            }
            if (phase == 4) {
                if (GameLogic.phase == 1 && GameLogic.currentCommand == 8) {
                    setPhase(0);
                }
            } else {
                phaseAccum += phaseStep;
                if (--phaseTimer == 0) {
                    setPhase(++phase);
                }
            }
            if (GameLogic.phase == 19) {
                dir = GameLogic.getActiveSide();
                if (UnitController.unitStats[dir][0][30] > 0) {
                    UnitController.unitStats[dir][0][59] = 0;
                    UnitController.unitStats[dir][0][30]--;
                }
            }
            if (GameScreen.difficulty == 2) {
                if (aiming && ++animTime >= aimDurations[aimIndex]) {
                    animTime = 0;
                    if (++aimIndex == 3) {
                        spawnSlot(aimCooldown);
                    }
                    if (aimIndex >= aimDurations.length) {
                        aiming = false;
                    }
                }
                for (dir = 0; dir < 5; ++dir) {
                    if (!activeSlots[dir]) continue;
                    switch (slotState[dir]) {
                        case 0:
                        case 6: {
                            slotX[dir] += channelDeltaX[dir];
                            slotY[dir] += channelDeltaY[dir];
                            channelTick[dir]++;
                            if (channelTick[dir] < channelFrames[dir]) break;
                            slotX[dir] = 209;
                            slotY[dir] = baseOffset;
                            slotState[dir]++;
                            biasTable[dir] = 0;
                            break;
                        }
                        case 1:
                        case 2:
                        case 7:
                        case 8: {
                            biasTable[dir]++;
                            if (biasTable[dir] < 4) break;
                            biasTable[dir] = 0;
                            slotState[dir]++;
                            break;
                        }
                        case 3:
                        case 4:
                        case 5:
                        case 9:
                        case 10:
                        case 11: {
                            biasTable[dir]++;
                            if (biasTable[dir] % 4 != 0) break;
                            slotState[dir]++;
                            if (slotState[dir] != 6 && slotState[dir] != 12) break;
                            GameLogic.bonusCount = MathUtil.max(MathUtil.min(GameLogic.bonusCount + channelBonus[dir], 1000), 0);
                            activeSlots[dir] = false;
                            break;
                        }
                    }
                }
            }
        }
        if (++tickCounter > 12) {
            tickCounter = 0;
        }
        updateFade();

        int direction = 1;
        if (cursorDelta < 0) {
            direction = -1;
        }
        if (displayMode2 == 1 || displayMode2 == 3) {
            for (int n = 0; n < MathUtil.abs(cursorDelta); ++n) {
                for (int n10 = 0; n10 < 48; ++n10) {
                    gridX[n10] -= (gridWidth[gridIndex[n10]] << 1) * direction;
                    gridX[n10] += (lastCameraX - cameraX) * (gridIndex[n10] + 1) >> 2;
                    gridY[n10] += (gridHeight[gridIndex[n10]] << 1) * direction;
                    if (direction == 1 && gridY[n10] > viewHeight) {
                        gridY[n10] = -MathUtil.abs(MathUtil.nextRandom() % viewHeight) - (gridHeight[gridIndex[n10]] << 1);
                        gridX[n10] = MathUtil.abs(MathUtil.nextRandom() % (viewWidth + viewHeight + (gridWidth[gridIndex[n10]] << 1)));
                        continue;
                    }
                    if (gridY[n10] >= 0) continue;
                    gridY[n10] = MathUtil.abs(MathUtil.nextRandom() % viewHeight) - (gridHeight[gridIndex[n10]] << 1);
                    gridX[n10] = MathUtil.abs(MathUtil.nextRandom() % (viewWidth + viewHeight + (gridWidth[gridIndex[n10]] << 1)));
                }
            }
        }
        if (GameLogic.mode != 3 && GameLogic.mode != 2 && GameScreen.resultCode != 0) {
            advanceQueue(false);
            if (GameLogic.isAhead()) {
                recording = false;
            } else {
                recording = true;
            }
            adjustCursor();
            updateState();
        }
    }

}

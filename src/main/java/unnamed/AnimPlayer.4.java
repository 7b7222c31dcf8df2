package unnamed;

public final class AnimPlayer {

    private static int clipHeight;
    public static int frameTick;
    public static int cameraX, cameraY;
    private static GameImage backBuffer;
    private static GraphicsWrapper graphics;
    private static GameImage bottomLayer;
    private static int bottomLimit;
    private static int horizonY;
    private static byte[] decodeBuffer;
    private static GameImage crowdSheet;
    private static int adOffset;
    public static int displayMode = 0;
    private static byte[] byteBuffer;
    private static byte[] byteTable;
    private static GameImage bounceSpotImage;
    private static GameImage activeList;
    private static Sprite primaryView;
    private static int[] indexTable;
    private static int cullMargin;
    private static int lightColorA;
    private static int lightColorB;
    private static Sprite bannerSprite;
    private static int[] adTable;
    private static int[] coinKind;
    private static int[] coinFrame;
    private static boolean[] coinFlipped;
    private static Sprite curveTrackSprite;
    public static int layoutMode;
    public static int viewWidth;
    public static int viewHeight;
    private static Sprite[] lineSprites;
    private static int[] adRowData;
    private static Sprite cornerShadowSprite;
    private static int[][] colorGrid;
    private static Sprite adBoardsA;
    private static Sprite adBoardsB;
    private static Sprite adBoardSprite;
    private static int adBoardsW;
    private static int blinkTimer;
    private static int blinkPhase;
    private static int altBlinkTimer;
    private static int altBlinkPhase;
    private static Sprite barrierSprite;
    private static Sprite botTrack;
    private static Sprite bridgeSprite;
    private static Sprite postSprite;
    private static Sprite ballSprite2;
    private static Sprite barSprite;
    private static Sprite bannerSprite2;
    private static int[] nameTable;
    private static int backdropWidth;
    private static int backdropHeight;
    private static Sprite alertView;
    private static Sprite netShadowSprite;
    private static int[] markerPositions;
    public static int[] screenPos = new int[2];
    public static int displayMode2;
    private static int[] streakX;
    private static int[] streakY;
    private static int[] streakDir;
    private static int[] streakStepX;
    private static int[] streakStepY;
    private static int[][] colorTable;
    private static int lastCameraX;
    private static int[] buffer486 = new int[486];
    public static int[] valueTable;
    private static int[] ladderTable;
    public static MutableString levelText;
    private static int[][] cellCounts;
    private static int[] cellFlags;
    private static int[] cellValues;
    private static int eventType;
    public static boolean active;
    private static short[] kitIndexes;
    private static int kitIndex;
    private static int progressMax;
    private static int flipFlag;
    private static int frameSpan;
    private static int lapTimeBase;
    private static int lapTimeSec;
    private static Sprite hudIcon;
    private static int[] animStartA;
    private static int[] animStartB;
    private static final byte[] PALETTE_DATA = {0, 0, 0, 43, 57, 50, 58, 104, 34, 40, 87, -96, 57, 107, -74, 79, -127,
            92, -80, 0, 0, -52, 28, 27, -106, 88, 15, -40, -37, -46, -15, -14, -11, -86, -58, 120};
    public static short[][][] frameCells;
    private static int[] paletteColors = {16766881, 9002575, 12884600, 10859450};
    private static int[] ghostTrail;
    public static int[] choiceCounts;
    private static int particleLimit;
    private static boolean particlesActive;
    private static boolean showParticlesB;
    private static Sprite managerSprite;
    public static int bonusLevel;
    private static final int[] INDEX_SEQUENCE;
    private static int animPhase;
    private static int[] carFrameCounts;
    private static byte[] bitmapBytes;
    private static Sprite panelUnderlay;
    private static int[] buttonCoords;
    private static Sprite dashIcons;
    private static int[] bonusSlots;
    private static Sprite extraView;
    private static Sprite auxView;
    private static Sprite backdropView;
    private static int ghostScale;
    private static int[] backdrop;
    private static int[] confetti;
    protected static int[] bankTable;
    private static Sprite goalSprite;
    private static Sprite borderView;
    private static Sprite pitchLinesView;
    private static GameImage crowdBuffer;
    private static int crowdFrame;
    private static Sprite bgView;
    private static int[] channelTick;
    private static int[] channelBonus;

    public static void renderFrame(GraphicsWrapper g) {
        if (!GameLogic.updateMode()) {
            g.setClip(0, 0, 240, 400);
            drawMap(g);
            // sky gradient above the horizon
            if (cameraY <= -(horizonY - 144)) {
                int top = -horizonY - cameraY;
                int bottom = -(horizonY - 144) - cameraY;
                int y = top;
                int band = 0;
                while (y < bottom) {
                    if (bottom >= 0 && y + 4 >= 0) {
                        g.setColor(backdrop[band]);
                        Sprite.fillRect(g, 0, y, viewWidth, 4);
                    }
                    y += 4;
                    band++;
                }
            }
            // star field: x, y, color triples
            if ((displayMode2 == 2 || displayMode2 == 3) && cameraY <= -(horizonY - 144)) {
                g.setClip(0, 0, 240, 400);
                for (int n = 0; n < 384; n++) {
                    int x = confetti[n * 3] - cameraX;
                    int y = confetti[n * 3 + 1] - cameraY - (bottomLimit << 4);
                    if (x >= 0 && x <= viewWidth && y >= 0 && y <= viewHeight) {
                        g.setColor(confetti[n * 3 + 2]);
                        Sprite.fillRect(g, x, y, 1, 1);
                    }
                }
            }
            int nameRowY;
            if ((displayMode2 == 2 || displayMode2 == 3) && (nameRowY = -267 - cameraY + adOffset) >= -backdropHeight) {
                for (int x = 38 - cameraX; x < viewWidth; x += 96) {
                    if (x > -backdropWidth) {
                        Sprite.drawRgb(g, nameTable, x, nameRowY, backdropWidth, backdropHeight, true);
                    }
                }
            }
            if (layoutMode != 0) {
                g.setClip(0, 0, 240, 400);
            } else {
                g.setClip(0, 0, 240, clipHeight);
            }
            // each row holds: sprite, frame, x, y, span x, span y, step x, step y
            for (int n = 0; n < 48; n++) {
                int spriteIndex = adRowData[n << 3];
                int frame = adRowData[(n << 3) + 1];
                int x = adRowData[(n << 3) + 2] - cameraX;
                int y = adRowData[(n << 3) + 3] - cameraY;
                int spanX = adRowData[(n << 3) + 4];
                int spanY = adRowData[(n << 3) + 5];
                int stepX = adRowData[(n << 3) + 6];
                int stepY = adRowData[(n << 3) + 7];
                int clipX = x;
                int clipY = y;
                int clipW = MathUtil.abs(spanX);
                int clipH = MathUtil.abs(spanY);
                if (spanX < 0) {
                    clipX += spanX;
                    clipW += lineSprites[spriteIndex].getFrameWidth(frame);
                }
                if (spanY < 0) {
                    clipY += spanY - stepY;
                    clipH += lineSprites[spriteIndex].getFrameHeight(frame);
                }
                if (clipY + clipH >= 0 && clipY <= 400 && clipX + clipW >= 0 && clipX <= 240 || layoutMode != 0) {
                    if (layoutMode != 0) {
                        if (layoutMode == 1) {
                            g.setClip(240 - clipY - clipH, clipX, clipH, clipW);
                        } else {
                            g.setClip(clipY, 400 - clipX - clipW, clipH, clipW);
                        }
                    } else {
                        g.setClip(clipX, clipY, clipW, clipH);
                    }
                    int count;
                    if (stepX == 0 && stepY == 0) {
                        count = 1;
                    } else if (stepX == 0) {
                        count = spanY / MathUtil.abs(stepY) + 1;
                    } else if (stepY == 0) {
                        count = spanX / MathUtil.abs(stepX) + 1;
                    } else {
                        count = MathUtil.max(spanX / MathUtil.abs(stepX), spanY / MathUtil.abs(stepY)) + 1;
                    }
                    for (int k = 0; k < count; k++) {
                        if (y + lineSprites[spriteIndex].getFrameHeight(frame) >= 0 && y <= viewHeight
                                && x + lineSprites[spriteIndex].getFrameWidth(frame) >= 0 && x <= viewWidth) {
                            lineSprites[spriteIndex].drawFrame(g, x, y, frame, 0, 20, 0);
                        }
                        x += stepX;
                        y += stepY;
                    }
                }
            }
            int boardRowY;
            if (displayMode != 1 && GameLogic.mode != 2 && (boardRowY = 44 - horizonY + 224 - cameraY) + 12 >= 0
                    && boardRowY <= viewHeight) {
                g.setClip(0, 0, 240, 400);
                for (int n = 0; n < 3; n++) {
                    int leftX = 376 + n * 144 - cameraX;
                    int rightX = 1016 + n * 144 - cameraX;
                    if (leftX + adBoardsW >= 0 && leftX <= viewWidth) {
                        adBoardsB.drawFrame(g, leftX, boardRowY, (n + 1) % 5, 0, 20, 0);
                    }
                    if (rightX + adBoardsW >= 0 && rightX <= viewWidth) {
                        adBoardsB.drawFrame(g, rightX, boardRowY, (n + 1) % 5, 0, 20, 0);
                    }
                }
                int centerX;
                if ((centerX = 840 - cameraX) + adBoardsW >= 0 && centerX <= viewWidth) {
                    adBoardsB.drawFrame(g, centerX, boardRowY, 0, 0, 20, 0);
                }
            }
            drawBanners(g, true);
            drawSideBoards(g, false);
            drawCrowd(g, 0);
            drawBannerRow(g, 0);
            int barRowY;
            if (GameLogic.mode != 2 && (cameraX + viewWidth >= 700 && cameraX <= 1076)
                    && (barRowY = 358 - horizonY - cameraY - adOffset) + alertView.getFrameHeight(0) >= 0
                    && barRowY <= viewHeight) {
                g.setClip(0, 0, 240, 400);
                int leftStart = 700 - cameraX;
                int rightStart = 974 - cameraX;
                if (leftStart + alertView.getFrameWidth(0) >= 0 && leftStart <= viewWidth) {
                    alertView.drawFrame(g, leftStart, barRowY, 0, 0, 20, 0);
                }
                if (rightStart + alertView.getFrameWidth(0) >= 0 && rightStart <= viewWidth) {
                    alertView.drawFrame(g, rightStart, barRowY, 0, 0, 20, 0);
                }
                int leftEnd = 799 - cameraX;
                int rightEnd = 1073 - cameraX;
                if (leftEnd + alertView.getFrameWidth(2) >= 0 && leftEnd <= viewWidth) {
                    alertView.drawFrame(g, leftEnd, barRowY, 2, 0, 20, 0);
                }
                if (rightEnd + alertView.getFrameWidth(2) >= 0 && rightEnd <= viewWidth) {
                    alertView.drawFrame(g, rightEnd, barRowY, 2, 0, 20, 0);
                }
                for (int n = 0; n < 6; n++) {
                    int leftX = 703 + n * alertView.getFrameWidth(1) - cameraX;
                    int rightX = 977 + n * alertView.getFrameWidth(1) - cameraX;
                    if (leftX + alertView.getFrameWidth(1) >= 0 && leftX <= viewWidth) {
                        alertView.drawFrame(g, leftX, barRowY, 1, 0, 20, 0);
                    }
                    if (rightX + alertView.getFrameWidth(1) >= 0 && rightX <= viewWidth) {
                        alertView.drawFrame(g, rightX, barRowY, 1, 0, 20, 0);
                    }
                }
            }
            drawSpectators(g, 2);
            int managerBaseX;
            int managerBaseY;
            if (GameLogic.phase == 18) {
                managerBaseX = 853;
                managerBaseY = -35;
            } else if (GameLogic.phase == 19) {
                managerBaseX = 853;
                managerBaseY = -35;
            } else {
                managerBaseX = 817;
                managerBaseY = -46;
            }
            int managerX = managerBaseX - cameraX;
            int managerY = managerBaseY - cameraY;
            if (managerX + 32 >= 0 && managerX <= viewWidth && managerY + 48 >= 0 && managerY <= viewHeight) {
                int step = animPhase / carFrameCounts[bonusLevel];
                managerSprite.drawFrame(g, managerX, managerY, INDEX_SEQUENCE[(bonusLevel << 1) + step], 0, 20, 0);
            }
            drawGoalNets(g, false);
            if (displayMode != 1 && GameLogic.mode != 2
                    && (cameraX <= 280 + barSprite.getFrameWidth(0) || cameraX + viewWidth >= 1472)) {
                int leftX = 280;
                int rightX = 1472;
                int rowY = -22;
                g.setClip(0, 0, 240, 400);
                for (; rowY < 496; rowY += 45) {
                    int y;
                    if ((y = rowY - cameraY) + barSprite.getFrameHeight(0) >= 0 && y <= viewHeight) {
                        int x;
                        if ((x = leftX - cameraX) + barSprite.getFrameWidth(0) >= 0 && x <= viewWidth) {
                            barSprite.drawFrame(g, x, y, 0, 0, 20, 0);
                        }
                        int x2;
                        if ((x2 = rightX - cameraX) + barSprite.getFrameWidth(0) >= 0 && x2 <= viewWidth) {
                            barSprite.drawFrame(g, x2, y, 1, 0, 20, 0);
                        }
                    }
                    leftX -= 25;
                    rightX += 25;
                }
            }
            drawCrowd(g, 1);
            drawSideBoards(g, true);
            drawCrowd(g, 2);
            g.setClip(0, 0, 240, 400);
            for (int n = 0; n < 128; n += 4) {
                int x;
                int y;
                if (indexTable[n] >= 0 && (x = indexTable[n] - cameraX) >= -cullMargin && x <= viewWidth + cullMargin
                        && (y = indexTable[n + 1] - cameraY) >= -cullMargin && y <= viewHeight + cullMargin) {
                    int color = lightColorA;
                    if (indexTable[n + 1] > 64) {
                        color = lightColorB;
                    }
                    primaryView.drawFrame(g, indexTable[n] - cameraX, indexTable[n + 1] - cameraY, indexTable[n + 3],
                            color, 3, indexTable[n + 2]);
                }
            }
            int netY = 167 - cameraY;
            if (displayMode2 == 2 || displayMode2 == 3) {
                netY -= 10;
            }
            if (netY >= -netShadowSprite.getFrameHeight(0) && netY <= viewHeight) {
                g.setClip(0, 0, 240, 400);
                int netWidth = netShadowSprite.getFrameWidth(0);
                int leftX = 192 - cameraX;
                if (displayMode2 != 2 && displayMode2 == 3) {}
                if (leftX >= -netWidth && leftX <= viewWidth) {
                    netShadowSprite.drawFrame(g, leftX, netY, 0, 0, 20, 0);
                }
                int rightX = 1471 - cameraX;
                if (displayMode2 == 2 || displayMode2 == 3) {
                    rightX -= 34;
                }
                if (rightX >= -netWidth && rightX <= viewWidth) {
                    netShadowSprite.drawFrame(g, rightX, netY, 1, 0, 20, 0);
                }
            }
            if (GameLogic.mode != 2 && cameraY < 0) {
                int offset;
                int phase;
                if (GameLogic.phase != 13 && GameLogic.phase != 16 && GameLogic.phase != 7) {
                    offset = blinkTimer;
                    phase = blinkPhase;
                } else {
                    offset = altBlinkTimer;
                    phase = altBlinkPhase;
                }
                g.setClip(0, 0, 240, 400);
                int boardY;
                int stripY;
                if ((stripY = (boardY = -12 - cameraY + MathUtil.max(offset, -12)) - MathUtil.max(offset, -12)) + 12 >= 0
                        && stripY <= viewHeight) {
                    if (layoutMode != 0) {
                        Sprite.clipRect(g, 0, stripY, viewWidth, 12);
                    } else {
                        g.setClip(0, stripY, 240, 12);
                    }
                    for (int n = 0; n < 5; n++) {
                        int leftX = 366 + n * 96 - cameraX;
                        int rightX = 930 + n * 96 - cameraX;
                        if (offset < 0) {
                            if (leftX + adBoardsB.getFrameWidth(0) >= 0 && leftX <= viewWidth) {
                                adBoardsB.drawFrame(g, leftX, boardY + 12, (n + 1 + phase) % 5, 0, 20, 0);
                            }
                            if (rightX + adBoardsB.getFrameWidth(0) >= 0 && rightX <= viewWidth) {
                                adBoardsB.drawFrame(g, rightX, boardY + 12, (n + 1 + phase) % 5, 0, 20, 0);
                            }
                        }
                        if (leftX + adBoardsB.getFrameWidth(0) >= 0 && leftX <= viewWidth) {
                            adBoardsB.drawFrame(g, leftX, boardY, (n + phase) % 5, 0, 20, 0);
                        }
                        if (rightX + adBoardsB.getFrameWidth(0) >= 0 && rightX <= viewWidth) {
                            adBoardsB.drawFrame(g, rightX, boardY, (n + phase) % 5, 0, 20, 0);
                        }
                    }
                }
            }
            if (GameLogic.mode != 2 && (cameraX <= 327 || cameraX + viewWidth >= 1449)) {
                int offset;
                int phase;
                if (GameLogic.phase != 13 && GameLogic.phase != 16 && GameLogic.phase != 7) {
                    offset = blinkTimer;
                    phase = blinkPhase;
                } else {
                    offset = altBlinkTimer;
                    phase = altBlinkPhase;
                }
                g.setClip(0, 0, 240, 400);
                int leftX = 301;
                int rightX = 1449;
                int rowY = 17;
                int step = 0;
                while (rowY < 496) {
                    int lowerY;
                    if (offset < 0 && (lowerY = rowY - cameraY + offset + 14) + adBoardsA.getFrameHeight(0) >= 0
                            && lowerY <= viewHeight) {
                        int x;
                        if ((x = leftX - cameraX) + 26 >= 0 && x <= viewWidth) {
                            adBoardsA.drawFrame(g, x, lowerY, (5 - step + phase) % 5, 0, 20, 0);
                        }
                        int x2;
                        if ((x2 = rightX - cameraX) + 26 >= 0 && x2 <= viewWidth) {
                            adBoardsA.drawFrame(g, x2, lowerY, (step + 1 + phase) % 5 + 5, 0, 20, 0);
                        }
                    }
                    int upperY;
                    if ((upperY = rowY - cameraY + offset) + adBoardsA.getFrameHeight(0) >= 0 && upperY <= viewHeight) {
                        int x;
                        if ((x = leftX - cameraX) + 26 >= 0 && x <= viewWidth) {
                            adBoardsA.drawFrame(g, x, upperY, (5 - step - 1 + phase) % 5, 0, 20, 0);
                        }
                        int x2;
                        if ((x2 = rightX - cameraX) + 26 >= 0 && x2 <= viewWidth) {
                            adBoardsA.drawFrame(g, x2, upperY, (step + phase) % 5 + 5, 0, 20, 0);
                        }
                    }
                    leftX -= 25;
                    rightX += 25;
                    rowY += 45;
                    step++;
                    step %= 5;
                }
            }
            int cornerOffset = 0;
            if (displayMode2 != 2 && displayMode2 != 3) {
                cornerOffset = cornerShadowSprite.getFrameWidth(0);
            }
            g.setClip(0, 0, 240, 400);
            if (displayMode2 != 2 && displayMode2 != 3) {
                for (int n = 0; n < 4; n++) {
                    int x;
                    int y;
                    if ((x = colorGrid[n][0] - cameraX) + cornerShadowSprite.getFrameWidth(0) >= 0 && x <= 240
                            && (y = colorGrid[n][1] - cameraY) + cornerShadowSprite.getFrameHeight(0) >= 0 && y <= 400) {
                        cornerShadowSprite.drawFrame(g, colorGrid[n][0] - cameraX + cornerOffset,
                                colorGrid[n][1] - cameraY + (n != 0 && n != 2 ? 0 : 0), n, 0, 24, 0);
                    }
                }
            } else {
                for (int n = 0; n < 4; n++) {
                    int x;
                    int y;
                    if ((x = colorGrid[n][0] - cameraX) + (cornerShadowSprite.getFrameWidth(0) >> 1) >= 0
                            && x - (cornerShadowSprite.getFrameWidth(0) >> 1) <= 240
                            && (y = colorGrid[n][1] - cameraY) + (cornerShadowSprite.getFrameHeight(0) >> 1) >= 0
                            && y - (cornerShadowSprite.getFrameHeight(0) >> 1) <= 400) {
                        cornerShadowSprite.drawFrame(g,
                                colorGrid[n][0] - (cornerShadowSprite.getFrameWidth(0) >> 1) - cameraX + cornerOffset,
                                colorGrid[n][1] - (cornerShadowSprite.getFrameHeight(0) >> 1) - cameraY, 0, 0, 24, 0);
                    }
                }
            }
            if (GameLogic.mode == 2 && cameraY < -114 + bannerSprite2.getFrameHeight(0)) {
                g.setClip(0, 0, 240, 400);
                int leftX = 699;
                for (int rightX = 993; rightX < 1776; rightX += 48) {
                    int x;
                    if ((x = leftX - cameraX) + bannerSprite2.getFrameWidth(0) >= 0 && x <= viewWidth) {
                        bannerSprite2.drawFrame(g, x, -114 - cameraY, 0, 0, 20, 0);
                    }
                    int x2;
                    if ((x2 = rightX - cameraX) + bannerSprite2.getFrameWidth(1) >= 0 && x2 <= viewWidth) {
                        bannerSprite2.drawFrame(g, x2, -114 - cameraY, 1, 0, 20, 0);
                    }
                    leftX -= 48;
                }
            }
            if (GameLogic.mode != 2 && (cameraX <= 289 + barrierSprite.getFrameWidth(0) || cameraX + viewWidth >= 1425)) {
                Sprite.clipRect(g, 0, -cameraY, viewWidth, 400 + cameraY);
                int leftX = 289;
                int rightX = 1425;
                for (int rowY = -2; rowY < 496; rowY += 27) {
                    int y;
                    if ((y = rowY - cameraY) + barrierSprite.getFrameHeight(0) >= 0 && y <= viewHeight) {
                        int x;
                        if ((x = leftX - cameraX) + barrierSprite.getFrameWidth(0) >= 0 && x <= viewWidth) {
                            barrierSprite.drawFrame(g, x, y, 0, 0, 20, 0);
                        }
                        int x2;
                        if ((x2 = rightX - cameraX) + barrierSprite.getFrameWidth(0) >= 0 && x2 <= viewWidth) {
                            barrierSprite.drawFrame(g, x2, y, 1, 0, 20, 0);
                        }
                    }
                    leftX -= 15;
                    rightX += 15;
                }
            }
            if (cameraY + 400 >= 480) {
                g.setClip(0, 0, 240, 400);
                for (int n = 0; n < 1776; n += botTrack.getFrameWidth(0)) {
                    int x;
                    if ((x = n - cameraX) + botTrack.getFrameWidth(0) >= 0 && x <= viewWidth) {
                        botTrack.drawFrame(g, x, 480 - cameraY, 0, 0, 20, 0);
                    }
                }
            }
            drawGoalNets(g, true);
            if (displayMode != 1 && GameLogic.mode != 2 && (GameLogic.phase == 15 || GameLogic.phase == 4
                    || GameLogic.phase == 7 || GameLogic.phase == 13 || GameLogic.phase == 1
                    && (GameLogic.currentCommand == 8 || GameLogic.currentCommand == 9 || GameLogic.currentCommand == 11))
                    && (cameraX <= 231 + ballSprite2.getFrameWidth(0) || cameraX + viewWidth >= 1520)) {
                g.setClip(0, 0, 240, 400);
                int leftX = 231;
                int rightX = 1520;
                int rowY = -96;
                if (displayMode == 2) {
                    leftX += 2;
                    rowY -= 4;
                }
                for (; rowY < 496; rowY += 45) {
                    int y;
                    if ((y = rowY - cameraY) + ballSprite2.getFrameHeight(0) >= 0 && y <= viewHeight) {
                        int x;
                        if ((x = leftX - cameraX) + ballSprite2.getFrameWidth(0) >= 0 && x <= viewWidth) {
                            ballSprite2.drawFrame(g, x, y, 0, 0, 20, 0);
                        }
                        int x2;
                        if ((x2 = rightX - cameraX) + ballSprite2.getFrameWidth(0) >= 0 && x2 <= viewWidth) {
                            ballSprite2.drawFrame(g, x2, y, 1, 0, 20, 0);
                        }
                    }
                    leftX -= 25;
                    rightX += 25;
                }
            }
            drawBannerRow(g, 1);
            drawSpectators(g, 1);
            if (displayMode != 1 && GameLogic.mode != 2) {
                int trackY = 0 - cameraY;
                if (trackY >= -curveTrackSprite.getFrameHeight(0) && trackY <= viewHeight) {
                    g.setClip(0, 0, 240, 400);
                    int trackWidth = curveTrackSprite.getFrameWidth(0);
                    int x;
                    if ((x = 327 - cameraX) >= -trackWidth && x <= viewWidth) {
                        curveTrackSprite.drawFrame(g, x, trackY, 0, 0, 20, 0);
                    }
                    int x2;
                    if ((x2 = 1422 - cameraX) >= -trackWidth && x2 <= viewWidth) {
                        curveTrackSprite.drawFrame(g, x2, trackY, 1, 0, 20, 0);
                    }
                }
            }
            drawPassPath(g, true);
            // dotted aim line
            if (UnitController.flagWaiting) {
                if (!UnitController.isActive()) {
                    UnitController.flagWaiting = false;
                } else {
                    int dotFrame;
                    if ((dotFrame = UnitController.cacheB[9]) == 0) {
                        g.setColor(4210841);
                    } else {
                        g.setColor(24830);
                    }
                    int dx = UnitController.cacheB[3] - UnitController.cacheB[0];
                    int dy = UnitController.cacheB[4] - UnitController.cacheB[1];
                    int stepX = dx / UnitController.cacheB[6];
                    int stepY = dy / UnitController.cacheB[6];
                    int shiftX = ghostScale * stepX / 12;
                    int shiftY = ghostScale * stepY / 12;
                    int steps = UnitController.cacheB[6];
                    if (dx < 2560 && dy < 2560) {
                        if (MathUtil.abs(dx) >= MathUtil.abs(dy)) {
                            steps = MathUtil.abs(2560 / stepX);
                        } else {
                            steps = MathUtil.abs(2560 / stepY);
                        }
                    }
                    int total = steps + steps * 50 / 100;
                    int pointX = UnitController.cacheB[0];
                    int pointY = UnitController.cacheB[1];
                    for (int n = 1; n < total - 1; n++) {
                        pointX += stepX;
                        pointY += stepY;
                        projectToScreen(pointX + shiftX, pointY + shiftY, 0);
                        backdropView.drawFrame(g, screenPos[0] - cameraX + auxView.getFrameWidth(0) / 4,
                                screenPos[1] - cameraY + auxView.getFrameHeight(0) / 4, dotFrame, 0, 20, 0);
                    }
                }
            }
            drawBanners(g, false);
            drawAimMarkers(g);
            drawAdBoards(g, false);
            drawSpectators(g, 0);
            drawPassPath(g, false);
            if (GameLogic.phase == 19) {
                int side = GameLogic.getActiveSide();
                projectToScreen(UnitController.unitStats[side][1][0], UnitController.unitStats[side][1][1], 0);
                int x = screenPos[0] - cameraX;
                int y = screenPos[1] - cameraY;
                int chargeLevel = UnitController.unitStats[side][1][59] / getFrameStride(93);
                if (chargeLevel > 2) {
                    chargeLevel = 2;
                }
                if (chargeLevel < 0) {
                    chargeLevel = 0;
                }
                switch (chargeLevel) {
                    case 0:
                        x -= 3;
                        y -= 25;
                        break;
                    case 1:
                        x -= 3;
                        y -= 31;
                        break;
                    case 2:
                        x -= 3;
                        y -= 41;
                        GameLogic.hasMoved = true;
                        if (GameScreen.gameMode == 5) {
                            if (layoutMode == 1 || layoutMode == 2) {
                                GameScreen.runOpcode(30);
                            } else {
                                GameScreen.runOpcode(29);
                            }
                        } else if (layoutMode == 1 || layoutMode == 2) {
                            GameScreen.runOpcode(28);
                        } else {
                            GameScreen.runOpcode(27);
                        }
                        break;
                    default:
                        break;
                }
                bgView.drawFrame(g, x, y, chargeLevel, 0, 20, 0);
            }
            if (!active && (GameLogic.phase == 19 || GameLogic.phase == 1
                    && (GameLogic.currentCommand == 11 || GameLogic.currentCommand == 1))
                    && (showParticlesB || particlesActive)) {
                if (layoutMode != 0) {
                    if (GameLogic.phase == 19) {
                        g.setClip(0, 0, 240, 400);
                    } else {
                        g.setClip(0, -cameraY - 208, 240, 400);
                    }
                } else if (GameLogic.phase == 19) {
                    g.setClip(0, 0, 240, clipHeight);
                } else {
                    g.setClip(0, -cameraY - 208, 240, clipHeight);
                }
                // particles: x, y, color, length per entry
                int n = 0;
                int base = 0;
                while (n < particleLimit >> 8) {
                    int length;
                    if (choiceCounts[base + 3] < 3) {
                        length = 3 - choiceCounts[base + 3];
                        g.setColor(choiceCounts[base + 2]);
                    } else {
                        length = choiceCounts[base + 3] - 3;
                        g.setColor(choiceCounts[base + 2] + 3355443);
                    }
                    int x = (choiceCounts[base] - cameraX & 0xffff) % viewWidth;
                    int y = choiceCounts[base + 1] - cameraY - length >> 1;
                    if (layoutMode != 0) {
                        if (layoutMode == 1) {
                            g.fillRect(240 - y, x, length, 3);
                        } else {
                            g.fillRect(y, 400 - x, length, 3);
                        }
                    } else {
                        g.fillRect(x, y, 3, length);
                    }
                    if (y > viewHeight || x > viewWidth) {
                        choiceCounts[base] = 240 * (MathUtil.nextRandom() & 0xff) >> 8;
                        choiceCounts[base + 1] = -horizonY + (400 * (MathUtil.nextRandom() & 0xff) >> 8);
                    }
                    n++;
                    base += 4;
                }
            }
            if (displayMode2 == 1 || displayMode2 == 3) {
                if (layoutMode != 0) {
                    g.setClip(0, 0, 240, 400);
                } else {
                    g.setClip(0, 0, 240, clipHeight);
                }
                for (int n = 0; n < 48; n++) {
                    int depth;
                    if (cameraY + streakY[n] < 0) {
                        depth = 0;
                    } else if (cameraY + streakY[n] < 64) {
                        depth = 1;
                    } else {
                        depth = 2;
                    }
                    for (int k = 0; k < 4; k++) {
                        int x1 = streakX[n] - (streakStepX[streakDir[n]] * k >> 2);
                        int x2 = x1 - (streakStepX[streakDir[n]] >> 2);
                        int y1 = streakY[n] + (streakStepY[streakDir[n]] * k >> 2);
                        int y2 = y1 + (streakStepY[streakDir[n]] >> 2) - 1;
                        g.setColor(colorTable[depth][k]);
                        if (layoutMode != 1 && layoutMode != 2) {
                            g.drawLine(x1, y1, x2, y2);
                        } else if (layoutMode == 1) {
                            g.drawLine(240 - y1, x1, 240 - y2, x2);
                        } else {
                            g.drawLine(y1, 400 - x1, y2, 400 - x2);
                        }
                    }
                }
                lastCameraX = cameraX;
            }
            if (GameLogic.mode != 2 && GameScreen.gameMode != 4 && (GameLogic.phase == 15 || GameLogic.phase == 4
                    || GameLogic.phase == 7 || GameLogic.phase == 18 || GameLogic.phase == 19 || GameLogic.phase == 1
                    && (GameLogic.currentCommand == 8 || GameLogic.currentCommand == 9 || GameLogic.currentCommand == 11
                    || GameLogic.currentCommand == 1 || GameLogic.currentCommand == 2 || GameLogic.currentCommand == 20))
                    && (cameraY <= 0 || cameraX <= 327 || cameraX + viewWidth >= 1449)) {
                g.setClip(0, 0, 240, 400);
                for (int n = 0; n < 29; n++) {
                    int kind;
                    if (((kind = coinKind[n]) < 97 || kind > 99) && (displayMode == 0 || kind < 64 || kind > 75)) {
                        int rowY = adTable[(kind << 1) + 1] - 3 - horizonY - cameraY;
                        int y = rowY + (-adOffset + 224);
                        if ((displayMode != 1 || y + cameraY <= -128) && y + 8 >= 0 && y <= viewHeight) {
                            int worldX = adTable[kind << 1] - 3;
                            if (coinFlipped[n]) {
                                worldX = 885 + (885 - worldX);
                            }
                            int x;
                            if ((x = worldX - cameraX) + 8 >= 0 && x <= viewWidth) {
                                bannerSprite.drawFrame(g, x, y, coinFrame[n], 0, 20, 0);
                            }
                        }
                    }
                }
            }
            if (active) {
                render(g);
                drawAdBoards(g, true);
                if (GameLogic.phase != 7 && active) {
                    g.setClip(0, 0, 240, 400);
                    int iconY = 3;
                    if (layoutMode == 2) {
                        iconY += 20;
                    }
                    if (frameTick % 10 < 5) {
                        int iconFrame;
                        if (GameLogic.phase != 16 && GameLogic.phase != 7) {
                            iconFrame = 1;
                        } else {
                            iconFrame = 0;
                        }
                        hudIcon.drawFrame(g, 3, iconY, iconFrame, 0, 0, 0);
                    }
                    if (GameLogic.phase != 16) {
                        g.setColor(14150087);
                        int panelTop = getBottomMargin();
                        int panelBottom = viewHeight - 21 - 1;
                        GameScreen.drawTiled(g, 6, panelTop, viewWidth - 6 - 6, panelBottom - panelTop);
                        MutableString eventText = new MutableString("0");
                        int stringId = 0;
                        switch (eventType) {
                            case 0:
                                stringId = 681;
                                break;
                            case 1:
                                stringId = 682;
                                break;
                            case 2:
                                stringId = 683;
                                break;
                            default:
                                break;
                        }
                        GameScreen.loadStringAt(eventText, stringId, 0);
                        GameScreen.renderFrame(g, 14, viewHeight - 21 - 1 - 39 - 3, 1, eventText, 0, eventText.length(), 1, 0, 20);
                        if (flipFlag >= 0 && frameSpan >= 0) {
                            MutableString cellText = GameScreen.getCellAt(frameSpan, flipFlag == GameLogic.getActiveSide());
                            GameScreen.renderFrame(g, 14, viewHeight - 21 - 1 - 13 - 3, 1, cellText, 0, cellText.length(), 1, 0, 20);
                        }
                        levelText.setCharAt(0, ' ');
                        if (lapTimeBase - GameLogic.stepDeltas[GameLogic.level] <= 0) {
                            if (lapTimeBase + GameLogic.angleSteps[GameLogic.level] >= 100) {
                                levelText.setCharAt(0, (char) ((lapTimeBase + GameLogic.angleSteps[GameLogic.level]) / 100 + 48));
                                levelText.setCharAt(1, (char) ((lapTimeBase + GameLogic.angleSteps[GameLogic.level] - 100) / 10 + 48));
                            } else {
                                levelText.setCharAt(1, (char) ((lapTimeBase + GameLogic.angleSteps[GameLogic.level]) / 10 + 48));
                            }
                            levelText.setCharAt(2, (char) ((lapTimeBase + GameLogic.angleSteps[GameLogic.level]) % 10 + 48));
                            levelText.setCharAt(3, ':');
                            levelText.setCharAt(4, (char) (lapTimeSec / 10 + 48));
                            levelText.setCharAt(5, (char) (lapTimeSec % 10 + 48));
                        } else {
                            levelText.setCharAt(0, ' ');
                            levelText.setCharAt(1, ' ');
                            levelText.setCharAt(2, '+');
                            levelText.setCharAt(3, (char) (GameLogic.modeFlag + 48));
                            levelText.setCharAt(4, ' ');
                            levelText.setCharAt(5, ' ');
                        }
                        GameScreen.renderFrame(g, viewWidth - 14, viewHeight - 21 - 1 - 13 - 3, 1, levelText, 0, levelText.length(), 1, 0, 24);
                        int barY = viewHeight - 21 - 1 - 26 + 1;
                        int barWidth = viewWidth - 77;
                        g.setColor(16777215);
                        if (layoutMode != 1 && layoutMode != 2) {
                            g.drawRect(10, barY, barWidth, 8);
                        } else if (layoutMode == 1) {
                            g.drawRect(240 - barY - 8, 10, 8, barWidth);
                        } else {
                            g.drawRect(barY, 390 - barWidth, 8, barWidth);
                        }
                        int maxProgress = progressMax;
                        int markerX;
                        if ((markerX = 10 + kitIndex * (barWidth * 10000 / maxProgress) / 10000) - 10 < barWidth) {
                            if (layoutMode != 1 && layoutMode != 2) {
                                g.fillRect(markerX, barY, 1, 8);
                            } else if (layoutMode == 1) {
                                g.fillRect(240 - barY - 8, markerX, 8, 1);
                            } else {
                                g.fillRect(barY, 400 - markerX, 8, 1);
                            }
                        }
                    }
                }
            }
        } else if (GameLogic.isModeThree()) {
            int shadowOffset = 0;
            if (layoutMode != 0) {
                shadowOffset = 40;
            }
            drawMap(g);
            if (GameLogic.isModeThree()) {
                int[] lineRows = {0, 1543, 4633};
                for (int n = 0; n < 3; n++) {
                    projectToScreen(0, lineRows[n], 0);
                    int y = screenPos[1];
                    int width = pitchLinesView.getFrameWidth(n);
                    for (int x = 0; x < viewWidth; x += width) {
                        pitchLinesView.drawFrame(g, x, y, n, 0, 20, 0);
                    }
                }
                projectToScreen(12311, 3089, 0);
                if (layoutMode != 0) {
                    screenPos[0] += 40;
                }
                pitchLinesView.drawFrame(g, screenPos[0], screenPos[1], 3, 0, 3, 0);
            }
            if (GameLogic.isModeThree()) {
                int step = 0;
                int offset = MathUtil.max(blinkTimer, -12);
                int rowY = crowdFrame + 80;
                Sprite.clipRect(g, 0, rowY, viewWidth, 12);
                for (int x = -24; x < viewWidth; x += 96) {
                    borderView.drawFrame(g, x, rowY + offset, (blinkPhase + step) % 5, 0, 20, 0);
                    if (offset < 0) {
                        borderView.drawFrame(g, x, rowY + offset + 12, (blinkPhase + step + 1) % 5, 0, 20, 0);
                    }
                    step++;
                }
            }
            Sprite.clipRect(g, 0, 0, viewWidth, viewHeight);
            if (layoutMode == 0) {
                g.drawImage(crowdBuffer, viewWidth >> 1, crowdFrame, Sprite.toAnchor(17));
            } else {
                for (int x = 0; x < viewWidth; x += crowdBuffer.getWidth()) {
                    Sprite.drawImage(g, crowdBuffer, x, 0);
                }
            }
            for (int x = 0; x < viewWidth; x += 32) {
                Sprite.drawRgb(g, ladderTable, x, 0, 32, 55, true);
            }
            goalSprite.drawFrame(g, (viewWidth - 181 >> 1) - 23, 51, 0, 0, 20, 0);
            goalSprite.drawFrame(g, (viewWidth - 181 >> 1) - 23, 51, 1, 0, 20, 0);
            // depth order of ball and keeper decides the draw order
            boolean mirrored = UnitController.playerState[1] > 16007;
            int ballDepth = mirrored ? 32015 - UnitController.playerState[1] : UnitController.playerState[1];
            int[] keeper = UnitController.unitStats[1][0];
            int keeperDepth = mirrored ? 32015 - keeper[1] : keeper[1];
            if (ballDepth < keeperDepth) {
                drawScore(g, false);
                drawLogo(g);
                drawBall(g);
                drawShadow(g, shadowOffset, 0);
            } else if (ballDepth == keeperDepth) {
                drawBall(g);
                drawScore(g, false);
                drawLogo(g);
                drawShadow(g, shadowOffset, 0);
            } else if (ballDepth < 3090) {
                drawLogo(g);
                drawBall(g);
                drawScore(g, false);
                drawShadow(g, shadowOffset, 0);
            } else {
                drawLogo(g);
                drawBall(g);
                drawShadow(g, shadowOffset, 0);
                drawScore(g, false);
            }
            drawPassPath(g, false);
            drawAimMarkers(g);
        }

        drawPixelFade(g, false);
        if (isHudVisible()) {
            if (ActionController.touchMode != 4) {
                int rightX = viewWidth - panelUnderlay.getFrameWidth(2);
                g.setClip(0, 0, 240, 400);
                panelUnderlay.drawFrame(g, 0, viewHeight, 0, 0, 36, 0);
                panelUnderlay.drawFrame(g, rightX, viewHeight, 2, 0, 36, 0);
                Sprite.clipRect(g, 0, 0, rightX, viewHeight);
                for (int x = panelUnderlay.getFrameWidth(0); x < rightX; x += panelUnderlay.getFrameWidth(1)) {
                    panelUnderlay.drawFrame(g, x, viewHeight, 1, 0, 36, 0);
                }
                g.setClip(0, 0, 240, 400);
            }
            if (ActionController.touchMode != 4) {
                int state = 0;
                for (int button = 0; button < 4; button++) {
                    switch (button) {
                        case 0: {
                            if (!UnitController.isAttacking() && ActionController.getMoveKind() != 3
                                    && ActionController.getHoldKind() != 5 && ActionController.getMoveKind() != 4
                                    && ActionController.getMoveKind() != 6) {
                                continue;
                            }
                            int attackState = ActionController.getAttackState();
                            if (attackState == ActionController.getMoveState()) {
                                state = attackState;
                                break;
                            }
                            state = 1;
                            break;
                        }
                        case 1:
                            state = ActionController.getItemState();
                            break;
                        case 2:
                            if (ActionController.getRetreatKind() == 8) {
                                state = ActionController.getSkillState();
                                break;
                            }
                            continue;
                        case 3:
                            if (ActionController.getRetreatKind() == 7) {
                                state = ActionController.getSkillState();
                                break;
                            }
                            continue;
                        default:
                            break;
                    }
                    dashIcons.drawFrame(g, buttonCoords[button << 1], buttonCoords[(button << 1) + 1], button + (state << 2), 0, 3, 0);
                }
            }
            drawHighlights(g);
            if (ActionController.touchMode == 4) {
                g.setClip(0, 0, 240, 400);
                extraView.drawFrame(g, getZoneFlagCX() + 10, getZoneFlagCY() + 10, ActionController.getZoneFlagC() * 3 + ActionController.getDoneState(), 0, 20, 0);
                extraView.drawFrame(g, getZoneFlagAX() + 10, getZoneFlagAY() + 10, ActionController.getZoneFlagA() * 3 + ActionController.getPauseState(), 0, 20, 0);
                extraView.drawFrame(g, getZoneFlagBX() + 10, getZoneFlagBY() + 10, ActionController.getZoneFlagB() * 3 + ActionController.getTargetState(), 0, 20, 0);
            }
        }

        if (!active) {
            drawMapLayer(g);
            drawMarkers(g);
            drawTurnIndicator(g);
            drawHud(g);
            GameScreen.render(g);
            if (GameEngine.gameState != 7 && GameLogic.phase != 7 && GameLogic.phase != 16 && GameLogic.phase != 19 && GameLogic.mode != 2) {
                drawFormationPanel(g);
                drawLives(g);
                drawColumns(g);
            }
        } else {
            GameScreen.render(g);
        }

        if (Options.showTargetRings) {
            drawTargetRings(g);
        }

        drawStateLabels(g);
        paintHud(g);
        drawPixelFade(g, true);
        ++frameTick;
    }

}

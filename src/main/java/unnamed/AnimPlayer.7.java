package unnamed;

public final class AnimPlayer {

    public static int frameTick;

    public static int cameraX;

    public static int cameraY;

    public static int layoutMode;

    public static int viewWidth;

    public static int viewHeight;

    public static int displayMode2;

    public static MutableString levelText;

    public static int[] queueSlots;

    public static int blinkCounter = 12;

    public static boolean blinkOn = true;

    public static int[] screenPos = new int[2];

    private static int clipHeight;

    private static int scaleA = 0x866, scaleB = 0x2ff, divisorA = 0xf0aa, angleFactor = -3780;

    private static int screenSize = 329472, horizonY3 = 99840;

    private static int offsetX = 147, offsetY = 16, scaleC = 129, divisorB = 286305;

    private static int scaleD = (int) (horizonY3 / 24622f * 256f);

    private static Layer backBuffer;

    private static Layer bottomLayer;

    private static Layer crowdSheet;

    private static Layer activeList;

    private static boolean followMode;

    private static int stepIndex;

    private static int stepCount;

    private static int anchorY2;

    private static int anchorX2;

    private static boolean useAltY;

    private static boolean ready;

    private static int hitRadius;

    private static int[] gridX;

    private static int[] gridY;

    private static int[] gridIndex;

    private static int[] gridWidth;

    private static int[] gridHeight;

    private static int[][] colorTable;

    private static int lastCameraX;

    private static int cursorDelta;

    private static Sprite emptyView;

    private static int[] buffer486 = new int[486];

    private static Sprite fillView;

    private static short[] markerPos;

    private static boolean[] flags;

    private static int focusIndex;

    private static Sprite glowView;

    private static int[] buffer2a = new int[2];

    private static Sprite barView;

    private static Sprite turnIcon;

    private static int infoY;

    private static Sprite panelUnderlay;

    private static int[] bonusSlots;

    private static int[] cosTable;

    private static boolean isNearTarget() {
        if (!followMode) {
            projectToScreen(anchorY2, anchorX2, 0);
            int tx = (useAltY) ? (anchorY2 - (viewHeight >> 1)) : (screenPos[1] - (viewHeight >> 1));
            int ty = screenPos[0] - (viewWidth >> 1);
            return (cameraX >= ty - hitRadius && cameraX <= ty + hitRadius)
                && (cameraY >= tx - hitRadius && cameraY <= tx + hitRadius);
        } else {
            return stepIndex >= stepCount;
        }
    }

    // Projects a world position onto the screen; the result is left in screenPos.
    public static void projectToScreen(int worldX, int worldY, int height) {
        if (GameLogic.isAltProjection() && GameLogic.updateMode()) {
            worldX -= 6641;
            if (worldY > 16007) {
                worldY = 32015 - worldY;
                worldX = 11340 - worldX;
            }
            int depth = worldY * scaleA >> 8;
            int persp = (1024 - (38912 - depth << 10) / divisorA) * depth >> 10;
            int projX = ((5670 - worldX) * (224768 - ((38912 - persp) * scaleB >> 8) >> 4) / 5670 << 4) + 224768;
            screenPos[0] = (projX >> 8) - 758;
            screenPos[1] = (persp >> 8) + 126;
            screenPos[1] += height * -5986 >> 16;
            if (layoutMode != 0) {
                screenPos[0] += 40;
            }
            return;
        }
        int mirroredY = 32015 - worldY;
        int depth = worldX * scaleD >> 8;
        int persp = (1024 - (horizonY3 - depth << 10) / divisorB) * depth >> 10;
        int projX = ((16007 - mirroredY) * (screenSize / 2 - ((horizonY3 - persp) * scaleC >> 8) >> 4) / 16007 << 4) + screenSize / 2;
        screenPos[0] = (projX >> 8) + offsetX;
        screenPos[1] = (persp >> 8) + offsetY;
        screenPos[0] = screenPos[0] * 1125 / 1000;
        screenPos[1] = screenPos[1] * 1125 / 1000;
        screenPos[1] += height * angleFactor >> 16;
    }

    private static void initTables() {
        gridWidth = new int[]{2, 4, 8};
        gridHeight = new int[]{4, 8, 16};
        colorTable = new int[][]{
            {6710886, 8947848, 11184810, 13421772},
            {7900732, 9017944, 10398588, 11910050},
            {9678409, 11058539, 12767896, 14608071}
        };
        if (displayMode2 == 1 || displayMode2 == 3) {
            int n = 48;
            cursorDelta = 1;
            gridX = new int[n];
            gridY = new int[n];
            gridIndex = new int[n];
            for (int i = 0; i < n; i++) {
                if (i < 4) {
                    gridIndex[i] = 2;
                } else if (i < 24) {
                    gridIndex[i] = 1;
                } else {
                    gridIndex[i] = 0;
                }
                gridY[i] = (viewHeight << 1);
            }
            lastCameraX = 0;
        }
    }

    private static void drawProgressBar(GraphicsWrapper g) {
        if (!GameLogic.panels[GameLogic.getActiveSide()].swingMeter.isFinished() || GameLogic.panels[GameLogic.getActiveSide()].swingMeter.state == 4) {
            return;
        }
        if (GameLogic.panels[GameLogic.getActiveSide()].nodeData == null) {
            return;
        }
        if (GameLogic.panels[GameLogic.getActiveSide()].swingMeter.mode == 0 && !GameLogic.panels[GameLogic.getActiveSide()].isAiming()) {
            return;
        }
        int screenX;
        int screenY;
        if (GameLogic.updateMode()) {
            screenX = 32;
            screenY = 183;
        } else {
            projectToScreen(GameLogic.panels[GameLogic.getActiveSide()].nodeData[0], GameLogic.panels[GameLogic.getActiveSide()].nodeData[1], GameLogic.panels[GameLogic.getActiveSide()].nodeData[2]);
            screenPos[0] -= cameraX;
            screenPos[0] -= 27;
            screenPos[1] -= cameraY;
            screenX = screenPos[0];
            screenY = screenPos[1];
        }
        int barX = screenX + 6;
        if (layoutMode == 0) {
            g.setClip(0, 0, 240, clipHeight);
        } else {
            Sprite.setClipRect(g, 0, 0, viewWidth, viewHeight);
        }
        emptyView.draw(g, screenX, screenY -= 35, 0, 0, 0, 0);
        int barWidth = 42, barHeight = 9;
        for (int zone = 0; zone < GameLogic.panels[GameLogic.getActiveSide()].swingMeter.zoneCount; zone++) {
            int zoneStart = GameLogic.panels[GameLogic.getActiveSide()].swingMeter.thresholds[zone * 3];
            int zoneEnd = GameLogic.panels[GameLogic.getActiveSide()].swingMeter.thresholds[zone * 3 + 1];
            int zoneType = GameLogic.panels[GameLogic.getActiveSide()].swingMeter.thresholds[zone * 3 + 2];
            int zoneStartPx = zoneStart * barWidth * 10 / 1000;
            int zoneEndPx = 1 + (zoneEnd * barWidth * 10 / 1000);
            zoneEndPx = MathUtil.min(zoneEndPx, barWidth + 12);
            int zoneBg, zoneHi, zoneLo, zoneDk;
            switch (zoneType) {
                case 0 -> {
                    zoneBg = 16580608;
                    zoneDk = 9961472;
                    zoneHi = 14417920;
                    zoneLo = 14811136;
                }
                case 2 -> {
                    zoneBg = 16755969;
                    zoneDk = 7940096;
                    zoneHi = 13593088;
                    zoneLo = 16092928;
                }
                case 3 -> {
                    zoneBg = 16645961;
                    zoneDk = 10000896;
                    zoneHi = 14475011;
                    zoneLo = 14869761;
                }
                default -> {
                    zoneBg = 10353664;
                    zoneDk = 3231744;
                    zoneHi = 6992128;
                    zoneLo = 8704256;
                }
            }
            for (int px = zoneStartPx; px < zoneEndPx; px++) {
                for (int py = 0; py < barHeight; py++) {
                    int c;
                    if (py == 0 || py == barHeight - 1) {
                        c = zoneDk;
                    } else if (py == 1 || py == barHeight - 2) {
                        c = zoneHi;
                    } else if (py == 2 || py == barHeight - 3) {
                        c = zoneLo;
                    } else {
                        c = zoneBg;
                    }
                    if (layoutMode != 0) {
                        if (layoutMode == 1) {
                            buffer486[(barHeight - py) + (px * barHeight - 1)] = 0xff000000 | c;
                        } else {
                            buffer486[485 - ((barHeight - py) + (px * barHeight - 1))] = 0xff000000 | c;
                        }
                    } else {
                        buffer486[px + py * (barWidth + 12)] = 0xff000000 | c;
                    }
                }
            }
        }
        for (int zone = 0; zone < GameLogic.panels[GameLogic.getActiveSide()].swingMeter.zoneCount - 1; zone++) {
            int boundaryX = GameLogic.panels[GameLogic.getActiveSide()].swingMeter.thresholds[zone * 3 + 1] * barWidth * 10 / 1000;
            boundaryX = MathUtil.max(boundaryX, 5);
            int blendStart = boundaryX - 5;
            int blendEnd = boundaryX + 5;
            for (int py = 0; py < barHeight; py++) {
                int left = getPixelColor(MathUtil.max(blendStart - 1, 0), py);
                int leftR = (left >> 16) & 255, leftG = (left >> 8) & 255, leftB = left & 255;
                int right = getPixelColor(blendEnd + 1, py);
                int rightR = (right >> 16) & 255, rightG = (right >> 8) & 255, rightB = right & 255;
                int t = 0;
                for (int px = blendStart + 1; px < blendEnd - 1; px++) {
                    int br = (100 - t) * leftR + t * rightR;
                    int bg = (100 - t) * leftG + t * rightG;
                    int bb = (100 - t) * leftB + t * rightB;
                    int blended = 0xff000000 | ((br / 100 & 255) << 16) | ((bg / 100 & 255) << 8) | (bb / 100 & 255);
                    if (layoutMode != 0) {
                        if (layoutMode == 1) {
                            buffer486[(barHeight - py) + (px * barHeight - 1)] = blended;
                        } else {
                            buffer486[485 - ((barHeight - py) + (px * barHeight - 1))] = blended;
                        }
                    } else {
                        buffer486[px + py * (barWidth + 12)] = blended;
                    }
                    t += 10;
                }
            }
        }
        Sprite.setClipRect(g, barX, screenY + 3, barWidth, 3);
        Sprite.drawRgb(g, buffer486, barX, screenY, barWidth + 12, barHeight, false);
        if (layoutMode != 0) {
            Sprite.setClipRect(g, 0, 0, viewWidth, viewHeight);
        } else {
            g.setClip(0, 0, 240, clipHeight);
        }
        if (GameLogic.panels[GameLogic.getActiveSide()].swingMeter.mode != 0) {
            SwingMeter swing = GameLogic.panels[GameLogic.getActiveSide()].swingMeter;
            int tick = -1;
            for (int t = 0; t < swing.zoneCount; t++) {
                if (swing.thresholds[t * 3 + 2] == 2) {
                    tick = swing.thresholds[t * 3] + (swing.thresholds[t * 3 + 1] - swing.thresholds[t * 3]) / 2;
                    break;
                }
            }
            int tickX = tick * 420 / 1000;
            emptyView.draw(g, barX + tickX, screenY, 1, 0, 0, 0);
        }
        int markerX = GameLogic.panels[GameLogic.getActiveSide()].swingMeter.level * 420 / 1000;
        emptyView.draw(g, barX + markerX, screenY, 1, 0, 0, 0);
    }

    private static int getPixelColor(int col, int row) {
        int barHeight = 9;
        if (layoutMode != 0) {
            if (layoutMode == 1) {
                return buffer486[(barHeight - row) + (col * barHeight - 1)];
            } else {
                return buffer486[485 - ((barHeight - row) + (col * barHeight - 1))];
            }
        }
        return buffer486[col + row * (42 + 12)];
    }

    private static void drawMarkers(GraphicsWrapper g) {
        for (int i = 0; i < 8; i++) {
            queueSlots[i] = -1;
        }
        if (GameLogic.phase == 1 && (GameLogic.currentCommand == 11 || GameLogic.currentCommand == 1 || GameLogic.currentCommand == 2 || GameLogic.currentCommand == 4 || GameLogic.currentCommand == 3)) {
            return;
        }
        if (layoutMode != 0) {
            g.setClip(0, 0, 240, 400);
        } else {
            g.setClip(0, 0, 240, clipHeight);
        }
        int slotLimit = (GameScreen.gameMode == 1 && GameScreen.difficulty == 2) ? 4 : 3;
        for (int s = 0; s < slotLimit; s++) {
            if (markerPos[(s << 1)] == -999 && markerPos[(s << 1) + 1] == -999) {
                continue;
            }
            if (GameEngine.gameState == 7) {
                continue;
            }
            int slot = s;
            GraphicsWrapper gfx = g;
            buffer2a[0] = markerPos[slot << 1];
            buffer2a[1] = markerPos[(slot << 1) + 1];
            int animFrame = 0;
            switch (s) {
                case 0:
                    if (GameLogic.panels[GameLogic.getActiveSide()].swingMeter.isFinished() || (GameLogic.phase == 17 && GameLogic.currentCommand == 40)) {
                        continue;
                    }
                    if (GameLogic.panels[GameLogic.getActiveSide()].nodeData != null) {
                        if (GameScreen.gameMode == 1 && GameScreen.difficulty == 2) {
                            if (GameLogic.panels[GameLogic.getActiveSide()].nodeData[9] == GameScreen.selectedSlot) {
                                slot = 3;
                                break;
                            }
                        }
                        if (GameLogic.side == GameLogic.panels[GameLogic.getActiveSide()].nodeData[12]) {
                            animFrame = 6;
                        }
                    }
                    break;
                case 1:
                    if (UnitController.isAiControlled(GameLogic.side) != 0 && GameLogic.side == GameLogic.getActiveSide()) {
                        if (UnitController.getPrevLink(GameLogic.panels[GameLogic.side].nodeData) != null || UnitController.getPrevLink(GameLogic.aiState) != null) {
                            if (GameScreen.gameMode == 1 && GameScreen.difficulty == 2) {
                                if (GameLogic.panels[GameLogic.getActiveSide()].nodeData != null) {
                                    if (GameLogic.panels[GameLogic.getActiveSide()].nodeData[32] == GameScreen.selectedSlot) {
                                        slot = 3;
                                    }
                                }
                            }
                            animFrame = 3;
                            break;
                        }
                    }
                    continue;
                case 2:
                    if (GameLogic.phase == 6 || GameLogic.phase == 5) {
                        continue;
                    }
                    if (GameScreen.gameMode == 1 && GameScreen.difficulty == 2 && GameLogic.panels[GameLogic.getActiveSide()].nodeData != null && GameLogic.panels[GameLogic.getActiveSide()].nodeData[33] == GameScreen.selectedSlot) {
                        slot = 3;
                    }
                    animFrame = 2;
                    break;
                case 3:
                    if (GameLogic.panels[GameLogic.getActiveSide()].swingMeter.isFinished()) {
                        continue;
                    }
                    animFrame = focusIndex;
                    break;
                default:
                    animFrame = 0;
                    break;
            }
            boolean blink = false;
            if (GameLogic.mode == 3 || (GameLogic.mode == 1 && GameLogic.level == 4) || (GameLogic.phase == 1 && (GameLogic.currentCommand == 10 || GameLogic.currentCommand == 12 || GameLogic.currentCommand == 13 || GameLogic.currentCommand == 14 || GameLogic.currentCommand == 15 || GameLogic.currentCommand == 8))) {
                continue;
            } else {
                if (UnitController.isAiControlled(GameLogic.side) == 2) {
                    if (GameLogic.side == GameLogic.getActiveSide()) {
                        if ((UnitController.playerState[6] & 4) != 0) {
                            continue;
                        }
                        if (GameLogic.isInStartZone(UnitController.getSide(GameLogic.side)) && (slot == 1 || slot == 2)) {
                            blink = true;
                        }
                        if (GameLogic.phase != 17 && GameLogic.panels[GameLogic.side].prevLinkRef != null && GameLogic.panels[GameLogic.side].prevLinkRef == UnitController.getPrevLink(GameLogic.panels[GameLogic.side].nodeData) && slot == 1) {
                            blink = true;
                        }
                        if (GameLogic.phase != 17 && GameLogic.panels[GameLogic.side].nextLinkRef != null && GameLogic.panels[GameLogic.side].nextLinkRef == UnitController.getNextLink(GameLogic.panels[GameLogic.side].nodeData) && slot == 2) {
                            blink = true;
                        }
                    }
                }
                if (blink && (frameTick & 1) != 0) {
                    if (flags[slot]) {
                        animFrame = 1;
                        flags[slot] = false;
                    } else {
                        animFrame = 4;
                        flags[slot] = true;
                    }
                }
                if ((slot == 1 || slot == 2 || slot == 3) && GameLogic.side == GameLogic.getActiveSide()) {
                    int[] expectedUnit;
                    if (slot == 3) {
                        expectedUnit = UnitController.unitStats[GameLogic.getActiveSide()][GameScreen.selectedSlot];
                    } else if (slot == 1) {
                        expectedUnit = UnitController.getPrevLink(GameLogic.panels[GameLogic.getActiveSide()].nodeData);
                        if (expectedUnit == null && GameLogic.phase != 2 && GameLogic.aiState != null) {
                            expectedUnit = UnitController.getPrevLink(GameLogic.aiState);
                            if (expectedUnit != null) {
                                if (GameLogic.isInRange(GameLogic.getCurrentNode())) {
                                    animFrame = 3;
                                } else {
                                    animFrame = 2;
                                }
                                projectToScreen(expectedUnit[0], expectedUnit[1], expectedUnit[2]);
                                buffer2a[0] = screenPos[0] - cameraX;
                                buffer2a[1] = screenPos[1] - cameraY;
                            }
                        }
                    } else {
                        expectedUnit = UnitController.getNextLink(GameLogic.panels[GameLogic.side].nodeData);
                    }
                    if (expectedUnit == null) {
                        continue;
                    }
                    if ((UnitController.getSide(GameLogic.getActiveSide()) == 1 && expectedUnit[1] < GameLogic.bufferA[GameLogic.getIdleSide()]) || (UnitController.getSide(GameLogic.getActiveSide()) == 0 && expectedUnit[1] > GameLogic.bufferA[GameLogic.getIdleSide()])) {
                        if (!GameLogic.isBeforeLine(expectedUnit[12], expectedUnit)) {
                            if (GameLogic.mode != 2) {
                                if (UnitController.getCurrentUnit() != expectedUnit) {
                                    if (GameLogic.phase != 5 && GameLogic.phase != 6) {
                                        if (GameLogic.phase != 9) {
                                            animFrame = 7;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                buffer2a[0] -= 10;
                buffer2a[1] -= 43;
                int screenH = viewHeight - 53;
                int spriteSize = (slot == 3) ? fillView.getFrameWidth(slot) : fillView.getFrameWidth(0);
                int spriteHeight = (slot == 3) ? fillView.getFrameHeight(slot) : fillView.getFrameHeight(0);
                boolean clamped = false;
                int orient = 0;
                if (slot == 3) {
                    orient = 5;
                    int underlayTop = viewHeight - panelUnderlay.getFrameHeight(2);
                    if (buffer2a[0] < 0) {
                        buffer2a[0] = -5;
                        clamped = true;
                    } else if (buffer2a[0] > viewWidth - 5) {
                        buffer2a[0] = viewWidth - spriteSize - 5;
                        clamped = true;
                    }
                    if (buffer2a[1] < 0) {
                        buffer2a[1] = 0;
                        clamped = true;
                    } else if (buffer2a[1] > underlayTop + spriteHeight) {
                        buffer2a[1] = underlayTop - spriteHeight;
                        clamped = true;
                    }
                } else if (buffer2a[0] < 0) {
                    clamped = true;
                    buffer2a[0] = 0;
                    if (buffer2a[1] < 0) {
                        orient = 0;
                        buffer2a[1] = 0;
                    } else if (buffer2a[1] > screenH - spriteSize) {
                        orient = 2;
                        buffer2a[1] = screenH - spriteSize;
                    } else {
                        orient = 1;
                    }
                } else if (buffer2a[0] > viewWidth - spriteHeight) {
                    clamped = true;
                    buffer2a[0] = viewWidth - spriteHeight - spriteHeight;
                    if (buffer2a[1] < 0) {
                        orient = 0;
                        buffer2a[1] = 0;
                    } else if (buffer2a[1] > screenH - spriteSize) {
                        orient = 2;
                        buffer2a[1] = screenH - spriteSize;
                    } else {
                        orient = 3;
                    }
                } else if (buffer2a[1] < 0) {
                    clamped = true;
                    orient = 2;
                    buffer2a[1] = 0;
                } else if (buffer2a[1] > screenH - spriteHeight) {
                    clamped = true;
                    orient = 0;
                    buffer2a[1] = screenH - spriteHeight - spriteHeight;
                }
                int[] rawPtr = null;
                switch (slot) {
                    case 0:
                        rawPtr = GameLogic.panels[GameLogic.getActiveSide()].nodeData;
                        break;
                    case 1:
                        rawPtr = UnitController.getPrevLink(GameLogic.panels[GameLogic.getActiveSide()].nodeData);
                        break;
                    case 2:
                        rawPtr = UnitController.getNextLink(GameLogic.panels[GameLogic.getActiveSide()].nodeData);
                        break;
                    case 3:
                        rawPtr = UnitController.unitStats[GameLogic.getActiveSide()][GameScreen.selectedSlot];
                        break;
                }
                if (rawPtr != null || (GameLogic.phase == 9 && (GameLogic.animFlag == 1 && GameLogic.getCurrentNode() != null))) {
                    int posX = buffer2a[0];
                    int posY = buffer2a[1];
                    if (clamped) {
                        switch (orient) {
                            case 0:
                                posX += 13;
                                posY += 17;
                                break;
                            case 3:
                                posX += 17;
                                posY += 13;
                                break;
                            case 2:
                                posX += 13;
                                posY += 7;
                                break;
                            case 1:
                                posX += 7;
                                posY += 13;
                                break;
                        }
                    }
                    queueSlots[slot << 1] = posX;
                    queueSlots[(slot << 1) + 1] = posY;
                    if (animFrame == 7) {
                        glowView.draw(gfx, buffer2a[0], buffer2a[1], 0, 0, 0, 0);
                    } else {
                        if (orient == 5) {
                            buffer2a[1] -= fillView.getFrameHeight(5);
                            if (animFrame == 5 && !clamped) {
                                animFrame = 3;
                            }
                        }
                        fillView.draw(gfx, buffer2a[0], buffer2a[1], orient, animFrame, 0, 0);
                    }
                }
            }
        }
    }


    private static void drawTurnIndicator(GraphicsWrapper g) {
        if (!GameLogic.fireHeld || GameLogic.activeIndex2 != GameLogic.getActiveSide()) {
            if (GameLogic.cursorMode > 0) {
                turnIcon.draw(g, 34, 48, 1, 0, 3, 0);
            }
            return;
        }
        if (layoutMode != 0) {
            g.setClip(0, 0, 240, 400);
        } else {
            g.setClip(0, 0, 240, clipHeight);
        }
        if (GameLogic.busy) {
            turnIcon.draw(g, 34, 48, 1, 0, 3, 0);
        } else {
            blinkCounter--;
            if (blinkCounter <= 0) {
                blinkCounter = 12;
                blinkOn = !blinkOn;
            }
            if (blinkOn) {
                turnIcon.draw(g, 34, 48, 0, 0, 3, 0);
            }
        }
    }

    private static void drawLives(GraphicsWrapper g) {
        if (GameLogic.mode != 3 && GameLogic.level != 4) {
            return;
        }
        int xOffset = 0;
        if (layoutMode != 0) {
            xOffset = 40;
        }
        if (layoutMode != 0) {
            g.setClip(0, 0, 240, 400);
        } else {
            g.setClip(0, 0, 240, clipHeight);
        }
        for (int team = 0; team < 2; team++) {
            int teamX = (team == 0) ? 30 : 133;
            barView.draw(g, teamX + xOffset, 26, 0, 0, 20, 0);
            for (int life = 0; life < 5; life++) {
                boolean filled = life < ((GameLogic.raceIndex % 10) + (1 - team)) >> 1;
                if (GameLogic.phase == 15 && GameLogic.raceIndex == 10) {
                    filled = true;
                }
                if (filled) {
                    if (GameLogic.blocked[team][life]) {
                        barView.draw(g, teamX + 5 + xOffset + (barView.getFrameWidth(1) + 4) * life, 29, 1, 0, 20, 0);
                    } else {
                        barView.draw(g, teamX + 5 + xOffset + (barView.getFrameWidth(1) + 4) * life, 29, 2, 0, 20, 0);
                    }
                }
            }
        }
        if (GameLogic.phase == 7 || GameLogic.phase == 16 || GameLogic.phase == 15 || GameLogic.phase == 19 || GameLogic.phase == 4) {
            return;
        }
        levelText.setLength(0);
        levelText.appendInt(UnitController.counters[0][15]);
        levelText.appendString(" : ");
        levelText.appendInt(UnitController.counters[1][15]);
        GameScreen.renderFrame(g, 109 + xOffset, infoY, 1, levelText, 0, levelText.length(), 1, 0, 20);
    }

    private static Sprite loadArrowSprite(int arrowColor, int bg, int altA, int altB) {
        int bgColor = (arrowColor != bg) ? bg : ((altA != arrowColor) ? altA : ((altB != arrowColor) ? altB : arrowColor));
        boolean hdSwap = (arrowColor == bgColor) || (arrowColor == 14428714 && bgColor == 11545667) || (arrowColor == 11545667 && bgColor == 14428714) || (arrowColor == 3955897 && bgColor == 77168) || (arrowColor == 77168 && bgColor == 3955897) || (arrowColor == 16294463 && bgColor == 15851318) || (arrowColor == 15851318 && bgColor == 16294463) || (arrowColor == 3289660 && bgColor == 77168) || (arrowColor == 77168 && bgColor == 3289660);
        int fillColor = bgColor;
        if (hdSwap) {
            int brightness = ((arrowColor & 255) + (arrowColor >> 8 & 255) + (arrowColor >> 16 & 255)) / 3;
            fillColor = brightness > 128 ? 5592405 : 14540253;
        }
        Sprite arrowImg = createSprite("/hud_arrows.spr", arrowColor, fillColor);
        return arrowImg;
    }

}

package unnamed;

public final class AnimPlayer
{
    public static int[] screenPos = new int[2];

    // x of the centre line that the pitch lines fan out from
    private static int CellHeight;

    public static int cameraX, cameraY;
    public static boolean paused;
    public static int frameTick;
    public static int viewHeight;
    public static int viewWidth;

    // tile index (low 14 bits) + 2-bit palette (high bits) per map cell
    private static short[] pitchTiles;

    public static int layoutMode, displayMode = 0;
    public static boolean hasWideLayout = false;
    public static boolean hasFlash;
    private static int bottomLimit, horizonY2;
    private static int variant, recordCount, segmentCount;
    private static int minX, minY, crowdSpanRight, crowdSpanLeft;

    // per-cell shear and shade tables, 112x53 cells of 16px
    private static short[] shortCache;
    private static byte[] byteBuffer, byteTable;
    private static GameImage background;
    private static int[] bannerColors;
    private static int[] bannerAlpha;
    private static boolean[] bannerFlip;
    private static int[] indexTable;
    private static Sprite trailSprite;
    private static int[] trailData;
    private static Sprite crowdSprite;
    private static int[][] crowdTable;
    private static GraphicsWrapper graphics;
    private static Sprite bannerSprite;
    private static GameImage bottomLayer;

    public static int displayMode2;
    private static int grassOffsetY;
    private static int horizonY;
    private static GameImage crowdSheet;
    private static int grassOffsetX;
    private static final int[] INDEX_SEQUENCE;
    private static int[] adRowData;
    private static byte[] decodeBuffer;

    private static int[] adTable;

    private static int[] crowdColors;

    private static void clearRecords()
    {
        for (int i = 0; i < 128; i += 4)
            indexTable[i] = -1;

        recordCount = 0;
    }

    public static void recordPosition(int[] entityState)
    {
        if ((displayMode2 != 1) && (displayMode2 != 3) && ((displayMode2 != 0) && (displayMode2 != 2) || ((frameTick & 1) != 0)))
            return;

        projectToScreen(entityState[0], entityState[1], 0);

        if ((screenPos[1] + 16 < 64) || (screenPos[1] - 16 > 64))
        {
            indexTable[recordCount] = screenPos[0];
            indexTable[recordCount + 1] = screenPos[1];

            // map eight 45-degree facing directions to a frame and a row index
            switch ((entityState[22] + 16 & 0xFF) >> 5)
            {
            case 0:
                indexTable[recordCount + 2] = 0;
                indexTable[recordCount + 3] = 0;
                break;

            case 1:
                indexTable[recordCount + 2] = 0;
                indexTable[recordCount + 3] = 1;
                break;

            case 2:
                indexTable[recordCount + 2] = 0;
                indexTable[recordCount + 3] = 2;
                break;

            case 3:
                indexTable[recordCount + 2] = 5;
                indexTable[recordCount + 3] = 1;
                break;

            case 4:
                indexTable[recordCount + 2] = 2;
                indexTable[recordCount + 3] = 0;
                break;

            case 5:
                indexTable[recordCount + 2] = 3;
                indexTable[recordCount + 3] = 1;
                break;

            case 6:
                indexTable[recordCount + 2] = 1;
                indexTable[recordCount + 3] = 2;
                break;

            default:
                indexTable[recordCount + 2] = 6;
                indexTable[recordCount + 3] = 1;
            }

            recordCount += 4;

            if (recordCount >= 32)
                recordCount = 0;
        }
    }

    private static void loadFlashSprites()
    {
        if ((GameLogic.mode == 2) || (GameScreen.gameMode == 4))
            return;

        bannerSprite = Sprite.load("/flash.spr");

        bannerColors = new int[29];
        bannerAlpha = new int[29];
        bannerFlip = new boolean[29];

        adTable = ResourceLookup.loadInts("/ad14.bin", true);

        for (int i = 0; i < 29; i++)
        {
            bannerAlpha[i] = MathUtil.abs(MathUtil.random() % 3);
            bannerColors[i] = MathUtil.abs(MathUtil.random() % 118);
            bannerFlip[i] = MathUtil.abs(MathUtil.random() % 2) != 0;
        }
    }

    private static void loadCrowd()
    {
        if (GameLogic.mode == 2)
            return;

        int[] adRaw = ResourceLookup.loadInts("/ad20.bin", true);

        crowdSprite = loadSprite(9, "/crowdflag.spr", 2, null);

        crowdTable = new int[32][5];

        for (int i = 0; i < 32; i++)
        {
            crowdTable[i][0] = adRaw[i * 3];
            crowdTable[i][1] = adRaw[i * 3 + 1] + 224;
            crowdTable[i][2] = adRaw[i * 3 + 2];
            crowdTable[i][3] = MathUtil.abs(MathUtil.random() % 24);
            crowdTable[i][4] = 0;

            if (i == 24)
                crowdTable[i][0] = crowdTable[i][0] - 32;
        }

        crowdSpanLeft = crowdSprite.getSize(true);
        crowdSpanRight = crowdSprite.getSize(false);
    }

    private static void drawCrowd(GraphicsWrapper g, int side)
    {
        if (((side == 0) || (displayMode != 1)) && ((side != 2) || (displayMode != 2)))
        {
            if (GameLogic.mode == 2)
                return;

            if ((GameLogic.phase == 15) || (GameLogic.phase == 4) || (GameLogic.phase == 19) || (GameLogic.phase == 7) || (GameLogic.phase == 18) || ((GameLogic.phase == 1) && ((GameLogic.currentCommand == 8) || (GameLogic.currentCommand == 9) || (GameLogic.currentCommand == 11) || (GameLogic.currentCommand == 1) || (GameLogic.currentCommand == 2) || (GameLogic.currentCommand == 20))))
            {
                if ((cameraY > 0) && (cameraX > 327) && (cameraX + viewWidth < 1449))
                    return;

                g.setClip(0, 0, 240, 400);

                for (int i = 0; i < 32; i++)
                {
                    if (crowdTable[i][2] != side)
                        continue;

                    int index = crowdTable[i][3] / 3;
                    int y = crowdTable[i][1] - 25 - horizonY - cameraY;

                    if (y + crowdSpanRight < 0)
                        continue;

                    if (y - crowdSpanRight > viewHeight)
                        continue;

                    boolean flipped = false;

                    if ((displayMode == 0) || (side != 0) || (crowdTable[i][0] - 26 >= 346))
                    {
                        int x = crowdTable[i][0] - 26 - cameraX;

                        if (((GameLogic.phase != 19) || ((GameLogic.phase == 19) && (GameLogic.getActiveSide() == 0))) && (x + crowdSpanLeft >= 0) && (x - crowdSpanLeft <= viewWidth))
                            crowdSprite.draw(g, x, y, index, 0, 20, 0);

                        x = 889 + (889 - (crowdTable[i][0] - -26));

                        if (x > 900)
                        {
                            flipped = true;

                            if ((GameLogic.phase == 19) && (GameLogic.getActiveSide() == 0))
                                continue;
                        }

                        x -= cameraX;

                        if (x + crowdSpanLeft >= 0 && x - crowdSpanLeft <= viewWidth)
                            crowdSprite.draw(g, x, y, index, flipped ? 1 : 0, 20, 0);
                    }
                }
            }

            return;
        }
    }

    // sprite sheets of the ground tiles
    private static Sprite backSprite;

    // off-screen render target
    private static GameImage backBuffer;

    public static void buildTables(boolean wide)
    {
        boolean wide2 = wide;
        CellHeight = wide2 ? 1192 : 888;
        int gridW = wide2 ? 85 : ((variant == 2) || (variant == 3)) ? 46 : 31;

        int rowHeight = wide2 ? 550 : ((variant == 2) || (variant == 3)) ? 85 : 57;
        int lineCount = wide2 ? 12 : 60;

        segmentCount = 28;
        paused = wide2;

        if (wide2)
            GameLogic.setup(12, false);

        int segmentCountPlus1 = segmentCount + 1;
        int[] depth16 = new int[segmentCountPlus1];
        int[] xOffset = new int[lineCount];
        int[] yOffset = new int[lineCount];

        if (wide2)
        {
            depth16[0] = 0;
            depth16[1] = 10;
            depth16[2] = 22;
            depth16[3] = 40;
            depth16[4] = 58;
            depth16[5] = 84;
            depth16[6] = 120;
            depth16[7] = 168;
            depth16[8] = 261;
            depth16[9] = 297;
            depth16[10] = 270;
            depth16[11] = 270;
            depth16[12] = 270;
            depth16[13] = 327;
            depth16[14] = 358;
            depth16[15] = 391;
            depth16[16] = 427;
            depth16[17] = 463;
            depth16[18] = 502;
            depth16[19] = 541;
            depth16[20] = 583;
            depth16[21] = 627;
            depth16[22] = 672;
            depth16[23] = 718;
            depth16[24] = 766;
            depth16[25] = 816;
            depth16[26] = 867;
            depth16[27] = 925;
        }
        else
        {
            depth16[0] = 0;
            depth16[1] = 14;
            depth16[2] = 31;
            depth16[3] = 47;
            depth16[4] = 64;
            depth16[5] = 82;
            depth16[6] = 100;
            depth16[7] = 118;
            depth16[8] = 137;
            depth16[9] = 156;
            depth16[10] = 177;
            depth16[11] = 198;
            depth16[12] = 219;
            depth16[13] = 244;
            depth16[14] = 267;
            depth16[15] = 292;
            depth16[16] = 319;
            depth16[17] = 346;
            depth16[18] = 375;
            depth16[19] = 404;
            depth16[20] = 435;
            depth16[21] = 468;
            depth16[22] = 501;
            depth16[23] = 536;
            depth16[24] = 572;
            depth16[25] = 609;
            depth16[26] = 647;
            depth16[27] = 691;
            depth16[28] = 731;
        }

        if (variant == 3)
            for (int i = 0; i < segmentCountPlus1; i++)
                depth16[i] = (depth16[i] * 1500 / 1000);

        shortCache = new short[112 * 53];
        byteBuffer = new byte[112 * 53];
        byteTable = new byte[112 * 53];

        for (int i = 0; i < lineCount / 2; i++)
        {
            xOffset[i] = CellHeight - i * gridW - gridW / 2;
            yOffset[i] = CellHeight - i * rowHeight - rowHeight / 2;
        }

        for (int i = 0; i < lineCount / 2; i++)
        {
            xOffset[i + lineCount / 2] = CellHeight + (CellHeight - xOffset[i]);
            yOffset[i + lineCount / 2] = CellHeight + (CellHeight - yOffset[i]);
        }

        for (int i = 0; i < 112 * 53; i++)
            shortCache[i] = 32767;

        for (int i = 0; i < lineCount; i++)
        {
            int meshFront = (yOffset[i] - xOffset[i] << 16) / 53;
            int maxRow = xOffset[i] << 16;

            for (int row = 0; row < 54; row++)
            {
                int colorIdx = 0;

                if (i < lineCount / 2)
                    colorIdx = i & 0x1;
                else
                    colorIdx = (i & 0x1 ^ 0x1) & 0x1;

                if ((maxRow >= 0) && (maxRow >> 16 < 1792))
                {
                    int meshPtr = row * 112 + (maxRow >> 16) / 16;

                    if (row < 53)
                    {
                        shortCache[meshPtr] = ((short)(maxRow % 1048576 >> 9));

                        byteBuffer[meshPtr] = ((byte)((yOffset[i] - xOffset[i] << 7) / 848));

                        // pack line parity and shade (bits 6-7) with the row offset (bits 0-4) into one byte
                        byteTable[meshPtr] = ((byte)((colorIdx + (shadeFor(row, depth16) << 1) << 6) | offsetFor(row, depth16)));
                    }

                    if (row > 0)
                    {
                        if (shortCache[(meshPtr - 112)] == 32767)
                        {
                            shortCache[(meshPtr - 112)] = ((short)(maxRow % 1048576 >> 9));

                            byteBuffer[(meshPtr - 112)] = ((byte)((yOffset[i] - xOffset[i] << 7) / 848));
                            shortCache[(meshPtr - 112)] -= (short)(byteBuffer[(meshPtr - 112)] << 4);
                            byteTable[(meshPtr - 112)] = ((byte)((colorIdx + (shadeFor(row - 1, depth16) << 1) << 6) | offsetFor(row - 1, depth16)));
                        }
                    }
                }

                maxRow += meshFront;
            }
        }

        for (int row = 0; row < 53; row++)
        {
            if ((shortCache[(row * 112)] == 32767) && (shortCache[(row * 112 + 1)] != 32767))
            {
                shortCache[(row * 112)] = 2048;
                byteBuffer[(row * 112)] = 0;
                if (byteBuffer[(row * 112 + 1)] == 0)
                    byteTable[(row * 112)] = ((byte)(byteTable[(row * 112 + 1)] ^ 0x40));
                else
                    byteTable[(row * 112)] = byteTable[(row * 112 + 1)];
            }

            for (int i = 1; i < 112; i++)
                if ((shortCache[(row * 112 + i)] == 32767) && (shortCache[(row * 112 + i - 1)] != 32767))
                {
                    shortCache[(row * 112 + i)] = 2048;
                    byteBuffer[(row * 112 + i)] = 0;
                    if (byteBuffer[(row * 112 + i - 1)] == 0)
                        byteTable[(row * 112 + i)] = byteTable[(row * 112 + i - 1)];
                    else
                        byteTable[(row * 112 + i)] = ((byte)(byteTable[(row * 112 + i - 1)] ^ 0x40));
                }
        }
    }

    private static int shadeFor(int row, int[] depth16)
    {
        if ((variant == 0) || (variant == 3))
        {
            int scaledDepth = row << 4;
            for (int s = 28; s > 0; s--)
                if (scaledDepth >= depth16[(s - 1)])
                    return s & 0x1;
        }
        else if (variant == 1) {
            return 0;
        }

        return 0;
    }

    private static int offsetFor(int row, int[] depth16)
    {
        if ((variant == 0) || (variant == 3))
        {
            int scaledDepth = row << 4;

            for (int s = 28; s > 0; s--)
                if ((depth16[(s - 1)] - scaledDepth > 0) && (depth16[(s - 1)] - scaledDepth < 16)) {
                    return depth16[(s - 1)] - scaledDepth;
                }
        }
        else if (variant == 1) {
            return 16;
        }

        return 16;
    }

    private static void drawMap(GraphicsWrapper g)
    {
        int screenW;
        int screenH;
        int worldW;
        int worldH;

        if (layoutMode != 0)
        {
            screenW = 400;
            screenH = 240;
            worldW = 416;
            worldH = 256;
        }
        else
        {
            screenW = 240;
            screenH = 400;
            worldW = 256;
            worldH = 416;
        }

        int camX;
        int camY;

        if (GameLogic.updateMode())
        {
            // fixed camera position
            camX = 1072;
            if (layoutMode != 0)
                camX -= 80;

            camY = -97;
        }
        else
        {
            camX = cameraX;
            camY = cameraY;
        }

        camY += (bottomLimit << 4);

        int pixelOffX = camX % worldW;
        int pixelOffY = camY % worldH;
        int tileOffX = (camX >> 4) - (minX >> 4);
        int tileOffY = (camY >> 4) - (minY >> 4);

        if (tileOffX < 0)
            tileOffX = -tileOffX;

        if (tileOffY < 0)
            tileOffY = -tileOffY;

        if ((tileOffX > 8) || (tileOffY > 8))
        {
            tileOffX = worldW >> 4;
            tileOffY = 0;
        }

        graphics.setClip(0, 0, backBuffer.getWidth(), backBuffer.getHeight());

        if (tileOffX > 0)
        {
            int drawX = pixelOffX >> 4 << 4;
            int drawY = pixelOffY & 0xFFFFFFF0;

            int pitchX = (camX >> 4);
            int pitchY = (camY >> 4);

            int horzTile = pitchY * 111 + pitchX;
            int horzTileB = pitchY * horizonY2 + pitchX;

            if (camX > minX)
            {
                drawX += screenW - ((tileOffX - 1) << 4);
                if (drawX >= worldW)
                    drawX -= worldW;

                horzTile += (screenW >> 4) - (tileOffX - 1);
                horzTileB += (screenW >> 4) - (tileOffX - 1);
            }
            horzTileB -= (bottomLimit + 1) * horizonY2;

            for (int col = 0; col < tileOffX; col++)
            {
                int viewLoop = horzTile;
                int terrain = horzTileB;

                for (int row = worldH >> 4; row > 0; row--)
                {
                    terrain += horizonY2;

                    drawTile(graphics, drawX, drawY, terrain);

                    if (viewLoop < 111 * bottomLimit)
                    {
                        int colorBits = pitchTiles[viewLoop] & 0xFFFF;
                        int colorIndex = (colorBits & 0xC000) >> 14;
                        int cellIndex = (colorBits & 0x3FFF) << 4;
                        int bannerColor = crowdColors[colorIndex];

                        graphics.setClip(drawX, drawY, 16, 16);
                        graphics.drawImageRegion(bottomLayer, (cellIndex & 0xFF00) >> 4, cellIndex & 0xFF, 16, 16, bannerColor, drawX, drawY, 20);
                    }

                    viewLoop += 111;
                    drawY += 16;

                    if (drawY >= worldH)
                        drawY = 0;
                }

                drawX += 16;
                if (drawX >= worldW)
                    drawX = 0;

                horzTile++;
                horzTileB++;
            }
        }

        if (tileOffY > 0)
        {
            int drawX = pixelOffX >> 4 << 4;
            int drawY = pixelOffY & 0xFFFFFFF0;

            int pitchX = (camX >> 4);
            int pitchY = (camY >> 4);
            int horzTile = pitchY * 111 + pitchX;
            int horzTileB = pitchY * horizonY2 + pitchX;

            if (camY > minY)
            {
                drawY += screenH - ((tileOffY - 1) << 4);
                if (drawY >= worldH)
                    drawY -= worldH;

                horzTile += ((screenH >> 4) - (tileOffY - 1)) * 111;
                horzTileB += ((screenH >> 4) - (tileOffY - 1)) * horizonY2;
            }
            horzTileB -= bottomLimit * horizonY2;

            for (int row = 0; row < tileOffY; row++)
            {
                int terrainFar = horzTile;
                int terrain = horzTileB;
                terrain--;

                for (int col = worldW >> 4; col > 0; col--)
                {
                    terrain++;

                    drawTile(graphics, drawX, drawY, terrain);

                    if (terrainFar < 111 * bottomLimit)
                    {
                        int colorBits = pitchTiles[terrainFar] & 0xFFFF;
                        int colorIndex = (colorBits & 0xC000) >> 14;
                        int cellIndex = (colorBits & 0x3FFF) << 4;
                        int bannerColor = crowdColors[colorIndex];

                        graphics.setClip(drawX, drawY, 16, 16);
                        graphics.drawImageRegion(bottomLayer, (cellIndex & 0xFF00) >> 4, cellIndex & 0xFF, 16, 16, bannerColor, drawX, drawY, 20);
                    }

                    terrainFar++;
                    drawX += 16;
                    if (drawX >= worldW)
                        drawX = 0;
                }

                drawY += 16;
                if (drawY >= worldH)
                    drawY = 0;

                horzTile += 111;
                horzTileB += horizonY2;
            }
        }

        if (layoutMode != 0)
        {
            // rotated blit for the landscape layouts
            if (layoutMode == 1)
            {
                if ((worldW - pixelOffX > 0) && (worldH - pixelOffY > 0))
                    g.drawImageRegion(backBuffer, pixelOffX, pixelOffY, worldW - pixelOffX, worldH - pixelOffY, 5, 240 - (worldH - pixelOffY), 0, 20);

                g.drawImageRegion(backBuffer, 0, pixelOffY, pixelOffX, worldH - pixelOffY, 5, 240 - (worldH - pixelOffY), worldW - pixelOffX, 20);

                if ((worldW - pixelOffX > 0) && (pixelOffY > 0))
                    g.drawImageRegion(backBuffer, pixelOffX, 0, worldW - pixelOffX, pixelOffY, 5, 240 - (worldH - pixelOffY) - pixelOffY, 0, 20);

                if ((pixelOffX > 0) && (pixelOffY > 0))
                    g.drawImageRegion(backBuffer, 0, 0, pixelOffX, pixelOffY, 5, 240 - (worldH - pixelOffY) - pixelOffY, worldW - pixelOffX, 20);
            }
            else
            {
                if ((worldW - pixelOffX > 0) && (worldH - pixelOffY > 0))
                    g.drawImageRegion(backBuffer, pixelOffX, pixelOffY, worldW - pixelOffX, worldH - pixelOffY, 6, 0, 400 - (worldW - pixelOffX), 20);

                g.drawImageRegion(backBuffer, 0, pixelOffY, pixelOffX, worldH - pixelOffY, 6, 0, 400 - (worldW - pixelOffX) - pixelOffX, 20);

                if ((worldW - pixelOffX > 0) && (pixelOffY > 0))
                    g.drawImageRegion(backBuffer, pixelOffX, 0, worldW - pixelOffX, pixelOffY, 6, worldH - pixelOffY, 400 - (worldW - pixelOffX), 20);

                if ((pixelOffX > 0) && (pixelOffY > 0))
                    g.drawImageRegion(backBuffer, 0, 0, pixelOffX, pixelOffY, 6, worldH - pixelOffY, 400 - (worldW - pixelOffX) - pixelOffX, 20);
            }
        }
        else
        {
            int sky = -(horizonY - 144) - cameraY;

            g.setClip(0, sky, 240, 400 - sky);

            // draw four tiled copies to wrap around screen edges
            g.drawImage(backBuffer, -pixelOffX, -pixelOffY, 20);
            g.drawImage(backBuffer, -pixelOffX + worldW, -pixelOffY, 20);
            g.drawImage(backBuffer, -pixelOffX, -pixelOffY + worldH, 20);
            g.drawImage(backBuffer, -pixelOffX + worldW, -pixelOffY + worldH, 20);

            g.setClip(0, 0, 240, 400);
        }

        minX = camX;
        minY = camY;
    }

    private static void drawTile(GraphicsWrapper g, int screenX, int screenY, int col)
    {
        if ((col < 0) || (col >= horizonY2 * 31))
        {
            g.setColor(9418562);
            g.fillRect(screenX, screenY, 16, 16);

            return;
        }

        if ((displayMode == 1) && (GameLogic.mode != 2))
        {
            int scanY = col / 112 << 4;
            int scanX = col % 112 << 4;

            int leftEdge = ((0 - scanY) - -560 << 8) / 456;
            int rightEdge = ((0 - scanY) - 2581 << 8) / -455;
            if ((scanX < leftEdge) || (scanX >= rightEdge))
            {
                g.setClip(screenX, screenY, 16, 16);
                g.drawImageRegion(bottomLayer, 0, 192 + 16 * (col & 1), 16, 16, 0, screenX, screenY, Sprite.adjustAnchor(20));

                return;
            }
        }

        GameImage currentView;

        if ((GameLogic.mode == 1) && (col < horizonY2 << 2))
            currentView = backSprite.frames[grassOffsetX][0];
        else
            currentView = backSprite.frames[grassOffsetY][0];

        boolean bannerCol = false;

        if ((GameLogic.mode == 1) && (col >= horizonY2 << 2) && (col < horizonY2 * 5))
            bannerCol = true;

        int packed = shortCache[col];
        byte slopeR16 = byteBuffer[col];
        int paletteIdx = (byteTable[col] & 0x7F) + (byteTable[col] & 0x80);

        int rotationIdx = paletteIdx >> 5 & 0x6;
        int viewOffset = paletteIdx & 0x3F;

        // packed==32767 encodes a gap cell filled with bright green
        if (packed == 32767)
        {
            g.setColor(65280);
            g.fillRect(screenX, screenY, 16, 16);

            return;
        }

        if (slopeR16 == 0)
        {
            g.setClip(screenX, screenY, 16, 16);
            g.drawImage(currentView, screenX - decodeBuffer[(rotationIdx + 8)], screenY - (decodeBuffer[(rotationIdx + 8 + 1)] - viewOffset), 20);
        }
        else
        {
            // shear: half-step row pairs slide across the tile
            for (int row = 0; row < 16; row += 2)
            {
                if ((row == viewOffset) || (row + 1 == viewOffset))
                    rotationIdx ^= 0x4;

                g.setClip(screenX, screenY + row, 16, 2);
                g.drawImage(currentView, screenX - (decodeBuffer[rotationIdx] - (packed >> 7)), screenY - decodeBuffer[(rotationIdx + 1)], 20);
                packed += slopeR16 << 1;
            }
        }

        if (bannerCol)
        {
            int bannerIdx = screenX / 16 % (crowdSheet.getWidth() / 16);

            g.setClip(screenX, screenY, 16, 16);

            if ((displayMode2 == 0) || (displayMode2 == 1))
                g.drawImage(crowdSheet, screenX - (bannerIdx << 4), screenY, 20);
        }
    }

    // wrap variant to 0..3 range
    public static void setVariant(int v)
    {
    	variant = v % 4;
    }
}

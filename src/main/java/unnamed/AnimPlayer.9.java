package unnamed;

public final class AnimPlayer
{
    public static int cameraX, cameraY;
    private static GameImage backBuffer;
    private static GameImage bottomLayer;
    private static byte[] decodeBuffer;
    private static GameImage crowdSheet;
    private static int adOffset;
    private static GameImage activeList;
    private static Sprite bannerSprite;
    private static int[][] crowdTable;
    private static Sprite[] bannerSprites;
    public static int viewWidth, viewHeight;
    private static int blinkTimer;
    private static int blinkPhase;
    private static int targetY;
    private static int targetX;
    private static Sprite bannerSprite2;
    public static int[] screenPos = new int[2];
    public static int displayMode2;
    private static int[] gridIndex;
    private static int[] gridWidth;
    private static int[] gridHeight;
    private static int cursorDelta;
    private static int[] buffer486 = new int[486];
    public static int[] queueSlots;
    private static int[] ladderTable;
    private static int[] anchorX;
    private static int[] anchorY;
    private static int eventType;
    private static int eventArg;
    public static boolean active;
    private static int bannerH;
    private static int netLeftY;
    private static int bannerY;
    private static int recordCapacity;
    private static short[] recordBuffer;
    private static int recordHead;
    private static boolean recording;
    private static int moveDirection;
    private static int frameIndex;
    private static int queueLength;
    private static short[] kitIndexes;
    private static int kitIndex;
    private static int checkpointPos;
    private static int progressMax;
    private static int flipFlag;
    private static int frameSpan;
    private static int lapTimeBase;
    private static int lapTimeSec;
    public static boolean dirty;
    private static int comboCount;
    private static int holdTicks;
    public static boolean pendingBack;
    public static boolean pendingForward;
    public static boolean pendingJump;
    public static boolean pendingAttack;
    private static int[] animStartA;
    private static int[] animStartB;
    private static short[][] pathTable;
    private static int pendingKind;
    private static final byte[] PALETTE_DATA = {0, 0, 0, 43, 57, 50, 58, 104, 34, 40, 87, -96, 57, 107, -74, 79, -127, 92, -80, 0, 0, -52, 28, 27, -106, 88, 15, -40, -37, -46, -15, -14, -11, -86, -58, 120};
    private static byte[][] frameData;
    public static short[][][] frameCells;
    private static Sprite floodShadowSprite;
    private static int[] paletteColors = {16766881, 9002575, 12884600, 10859450};
    public static int fadeState;
    private static GameImage[] boxIcons;
    private static int rowHeight;
    private static int fadeSpeed;
    private static MutableString label;
    private static int[] ghostTrail;
    private static int lastTextId;
    private static int lastTextSet;
    private static int fadeDelay;
    public static int[] choiceCounts;
    private static final int[] INDEX_SEQUENCE;
    private static int[] bonusSlots;
    public static int fadeState2;
    private static boolean forceRedraw;

    // during playback, advances the cursor through the queue and wraps at its end;
    // while recording, appends the camera and clock state to the record ring
    private static void updateState()
    {
        if (active)
        {
            if (GameLogic.phase == 16 || GameLogic.phase == 7)
            {
                if ((fadeState2 != 2) && (kitIndex != queueLength))
                {
                    dirty = true;

                    if (fadeState2 == 1)
                    {
                        nextSegment();
                        forceRedraw = true;
                        updateFade();
                    }
                }
                else
                {
                    dirty = false;
                }

                if (kitIndex == queueLength)
                {
                    kitIndex = progressMax;
                    forceRedraw = false;
                    updateFade();

                    if (fadeState2 == 1)
                    {
                        nextSegment();
                        forceRedraw = true;
                        updateFade();
                    }
                }
            }
            else if (kitIndex == queueLength)
            {
                if (!dirty)
                {
                    kitIndex = 0;
                }
                else
                {
                    kitIndex = progressMax;
                }

                dirty = true;
                cursorDelta = 0;
                GameEngine.releasedKeys = 0;
            }

            if (kitIndexes[kitIndex] != Short.MAX_VALUE)
            {
                kitIndex += 8;
            }
            else
            {
                checkpointPos = kitIndex;
                cameraX = kitIndexes[kitIndex + 1];
                cameraY = kitIndexes[kitIndex + 2];
                lapTimeSec = (kitIndexes[kitIndex + 3] & 0xFF);
                lapTimeBase = (kitIndexes[kitIndex + 3] >> 8);
                kitIndex += 4;
                targetX = kitIndexes[kitIndex + 1];
                targetY = kitIndexes[kitIndex + 2];
                kitIndex += 4;
            }
        }
        else
        {
            if (recording && (GameEngine.gameState != 7))
            {
                recordBuffer[recordHead] = Short.MAX_VALUE;
                recordBuffer[recordHead + 1] = (short) cameraX;
                recordBuffer[recordHead + 2] = (short) cameraY;
                recordBuffer[recordHead + 3] = (short) ((GameLogic.minutes << 8) | (GameLogic.moveDelay & 0xFF));
                recordHead = ((recordHead + 4) % recordCapacity);
                recordBuffer[recordHead] = (short) 32762;
                recordBuffer[recordHead + 1] = (short) blinkPhase;
                recordBuffer[recordHead + 2] = (short) blinkTimer;
                recordBuffer[recordHead + 3] = 0;
                recordHead = ((recordHead + 4) % recordCapacity);
            }
        }
    }

    // jump kitIndex to the beginning of the next recorded animation segment, moving
    // on until a segment is found
    private static void nextSegment()
    {
        if ((pendingKind + 1) == 6)
        {
            pendingKind = -1;
        }

        // after the first empty slot the search continues from slot 0
        for (int segment = pendingKind + 1; segment < 6; segment = 0)
        {
            if (animStartB[segment] != -1)
            {
                pendingKind = segment;
                kitIndexes = pathTable[segment];
                queueLength = animStartA[segment];
                kitIndex = 0;
                progressMax = queueLength;

                do
                {
                    progressMax -= 4;
                }
                while (kitIndexes[progressMax] != Short.MAX_VALUE);

                return;
            }
        }
    }

    // on pending input steps the cursor back or forward by comboCount checkpoints,
    // toggles pause on key 16, and grows the step size while a direction key is held
    private static void adjustCursor()
    {
        if (active && GameLogic.phase == 13)
        {
            if (pendingBack || pendingJump)
            {
                pendingBack = false;
                dirty = true;
                cursorDelta = 0;

                if (kitIndex != 0)
                {
                    for (int step = 0; step < comboCount; step++)
                    {
                        do
                        {
                            kitIndex -= 4;

                        }
                        while (kitIndexes[kitIndex] != Short.MAX_VALUE);

                        if (kitIndex == 0)
                        {
                            comboCount = 0;
                        }
                    }

                    cursorDelta = -comboCount;
                }

                checkpointPos = kitIndex;
            }
            else if (pendingForward || pendingAttack)
            {
                pendingForward = false;
                dirty = true;
                cursorDelta = 0;

                if (kitIndex != progressMax)
                {
                    for (int step = 0; step < comboCount; step++)
                    {
                        do
                        {
                            kitIndex += 4;

                        }
                        while (kitIndexes[kitIndex] != Short.MAX_VALUE);

                        if (kitIndex == progressMax)
                        {
                            comboCount = 0;
                        }
                    }

                    cursorDelta = comboCount;
                }

                checkpointPos = kitIndex;
            }
            else if (((GameEngine.releasedKeys & 16) != 0) || ((ActionController.previousState & 16) != 0))
            {
                cursorDelta = (dirty ^= true) ? 0 : 1;
                GameEngine.releasedKeys = 0;
                GameEngine.keyState = 0;
            }
            else if (GameEngine.releasedKeys == 0)
            {
                comboCount = 3;
                holdTicks = 0;
                cursorDelta = dirty ? 0 : 1;
            }

            if ((((GameEngine.releasedKeys & 2) != 0) || ((GameEngine.releasedKeys & 1) != 0)) && (++holdTicks > 4) && (comboCount < 3))
            {
                ++comboCount;
                holdTicks = 0;
            }
        }
    }

    // clears the buffered step requests
    public static void clearPending()
    {
        pendingBack = false;
        pendingForward = false;
        pendingJump = false;
        pendingAttack = false;
    }

    private static short[] copyRing(short[] src, int ringSize, int from, int to)
    {
        short[] out;
        if (from < to)
        {
            out = new short[to - from];
            System.arraycopy(src, from, out, 0, to - from);
        }
        else
        {
            out = new short[(ringSize - from) + to];
            System.arraycopy(src, from, out, 0, ringSize - from);
            System.arraycopy(src, 0, out, ringSize - from, to);
        }

        return out;
    }

    private static void rebuildQueue()
    {
        int[] segmentEnds = new int[2];
        int pos = recordHead;

        for (int idx = 0; idx < segmentEnds.length; idx++)
        {
            for (pos = ((pos-4) < 0 ? (pos - 4) + recordCapacity : (pos - 4)); recordBuffer[pos] != Short.MAX_VALUE; pos = ((pos-4) < 0 ? (pos - 4) + recordCapacity : (pos - 4)))
            {
                ;
            }

            segmentEnds[idx] = pos;
        }


        int start = (((pos = recordHead) + 4) % recordCapacity);
        while (recordBuffer[start] != Short.MAX_VALUE)
        {
            start = ((start + 4) % recordCapacity);
        }

        kitIndexes = copyRing(recordBuffer, recordCapacity, start, segmentEnds[0]);

        if (start < segmentEnds[0])
        {
            queueLength = segmentEnds[0] - start;

        }
        else
        {
            queueLength = recordCapacity - start + segmentEnds[0];
        }

        if (start < segmentEnds[1])
        {
            progressMax = segmentEnds[1] - start;
        }
        else
        {
            progressMax = recordCapacity - start + segmentEnds[1];
        }
    }

    // appends a marker token to the record ring; the four known tokens also set
    // the move direction and its frame count
    public static void recordEvent(int evt)
    {
        recordBuffer[recordHead] = (short)evt;
        recordHead = ((recordHead + 4) % recordCapacity);

        switch (evt)
        {
            case 32766:
                moveDirection = 0;
                frameIndex = netLeftY;
                break;
            case 32765:
                moveDirection = 1;
                frameIndex = netLeftY;
                break;
            case 32764:
                moveDirection = 3;
                frameIndex = bannerH;
                break;
            case 32763:
                moveDirection = 2;
                frameIndex = bannerY;
                break;
        }
    }

    // prepares the queue according to type, then either starts playback
    // (playing=true: rewinds the cursor and clears pending input) or stops it
    public static void begin(boolean playing, int type, int chain)
    {
        active = playing;
        eventType = type;
        eventArg = chain;

        switch (eventType)
        {
            case 0:
                rebuildQueue();
                break;
            case 1:
                if (frameIndex > 0)
                {
                    advanceQueue(true);
                }

                break;
            case 2:
                nextSegment();
                break;
        }

        if (playing)
        {
            kitIndex = (checkpointPos = 0);

            flipFlag = -1;
            frameSpan = -1;
            comboCount = 1;
            holdTicks = 0;

            dirty = false;
            pendingBack = false;
            pendingJump = false;
            pendingForward = false;
            pendingAttack = false;

            GameEngine.releasedKeys = 0;
            GameScreen.setRange(684, 9);
        }
        else
        {
            cursorDelta = 1;

            if (GameEngine.gameState == 6)
            {
                GameScreen.setRange(9, 9);
            }
        }
    }

    private static void render(GraphicsWrapper g)
    {
        if (!active)
        {
            return;
        }

        int savedPos = kitIndex;
        boolean pass = true;

        for (int dryRun = 0; dryRun < 2; dryRun++)
        {
            for (kitIndex = savedPos; (kitIndex < queueLength) && (kitIndexes[kitIndex] != Short.MAX_VALUE); kitIndex += 4)
            {
                int chainValue = (kitIndexes[kitIndex] & 0x1FF);
                int cmdType = ((kitIndexes[kitIndex] >> 11) & 0x1F);

                // the first pass draws the shadows, the second draws the figures over them
                if (pass)
                {
                    if (cmdType == 1)
                    {
                        int px = kitIndexes[kitIndex + 1];
                        int py = kitIndexes[kitIndex + 2];
                        int ptype = kitIndexes[kitIndex + 3];
                        floodShadowSprite.paint(g, px - 18, py - 39, ptype, 0, 20, 0);
                    }
                    else if (cmdType == 21)
                    {
                        int px = kitIndexes[kitIndex + 1];
                        int py = kitIndexes[kitIndex + 2];
                        drawCornerFlags(g, px, py, chainValue);
                    }
                }

                if ((cmdType == 0) || (cmdType == 12))
                {
                    try
                    {
                        int arg = kitIndexes[kitIndex] & 2047;
                        int px = kitIndexes[kitIndex + 1];
                        int py = kitIndexes[kitIndex + 2];
                        int starid = kitIndexes[kitIndex + 3] >> 2;
                        boolean flostLegs = ((kitIndexes[kitIndex + 3] >> 1) & 1) == 1;
                        boolean aura = (kitIndexes[kitIndex + 3] & 1) == 1;
                        int shadowtype = 0;

                        if ((starid >= frameCells[16][7][0]) && (starid < frameCells[16][7][0] + (8 * (getFrameCount(16)))))
                        {
                            shadowtype = starid - frameCells[16][7][0];
                        }

                        if ((cameraY < 0) && ((cameraY + py) < -30))
                        {
                            Sprite.clipTo(g, 856 - cameraX, -74 - cameraY + adOffset, 64, 400 - (-74 - cameraY + adOffset));
                        }
                        else
                        {
                            g.setClip(0, 0, 240, 400);
                        }

                        if (pass && !aura)
                        {
                            floodShadowSprite.paint(g, px - 18, py - 39, shadowtype, 0, 20, 0);
                        }

                        if (!pass)
                        {
                            drawFigure(g, px, py, starid, arg, flostLegs);
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
                else if (cmdType == 2)
                {
                    int px = kitIndexes[kitIndex + 1];
                    int py = kitIndexes[kitIndex + 2];
                    int itemType = ((kitIndexes[kitIndex + 3] >> 7) & 31);
                    frameSpan = ((kitIndexes[kitIndex + 3] >> 1) & 63);
                    flipFlag = (kitIndexes[kitIndex + 3] & 1);

                    if (pass)
                    {
                        if ((displayMode2 == 2) || (displayMode2 == 3))
                        {
                            // the four diagonal corners at distance chainValue
                            int[] cx = new int[4];
                            int[] cy = new int[4];
                            cx[0] = cx[2] = chainValue;
                            cx[1] = cx[3] = -chainValue;
                            cy[0] = cy[1] = chainValue;
                            cy[2] = cy[3] = -chainValue;

                            for (int i = 0; i < 4; i++)
                            {
                                projectToScreen(px + cx[i], py + cy[i], 0);
                                screenPos[0] -= cameraX;
                                screenPos[1] -= cameraY;
                                floodShadowSprite.paint(g, screenPos[0] - (floodShadowSprite.frameWidth(64) >> 1) - 14, screenPos[1] - (floodShadowSprite.frameHeight(64) >> 2) - 38, itemType + 64, 0, 20, 0);
                            }
                        }
                        else
                        {
                            floodShadowSprite.paint(g, px - (floodShadowSprite.frameWidth(64) >> 1) - 14, py - (floodShadowSprite.frameHeight(64) >> 2) - 38, itemType + 64, 0, 20, 0);
                        }
                    }

                    int power;
                    kitIndex += 4;
                    int sx = kitIndexes[kitIndex + 1];
                    int sy = kitIndexes[kitIndex + 2];
                    int sframe = ((power = kitIndexes[kitIndex + 3]) * 5) >= activeList.getHeight() ? 5 : 0;
                    int sframe2 = ((power * 5) >= activeList.getHeight()) ? ((power * 5) - activeList.getHeight()) : (power * 5);

                    if (!pass)
                    {
                        Sprite.paint(g, activeList, sx, sy, 5, 5, sframe, sframe2, 0);
                    }
                }

                if (!pass)
                {
                    if ((cmdType >= 8) && (cmdType <= 11))
                    {
                        drawScoreboard(g, cmdType - 8, true);
                    }
                    else if ((cmdType >= 14) && (cmdType <= 17))
                    {
                        drawSpot(g, cmdType - 14);
                    }
                    else if (cmdType == 18)
                    {
                        drawFlag(g, kitIndexes[kitIndex + 1]);
                    }
                    else if (cmdType == 19)
                    {
                        drawArrows(g, kitIndexes[kitIndex + 1], kitIndexes[kitIndex + 2], kitIndexes[kitIndex + 3]);
                    }
                    else if (cmdType == 20)
                    {
                        drawSeat(g, kitIndexes[kitIndex + 1]);
                    }
                }

            }

            pass = false;
        }

        if (dirty)
        {
            kitIndex = checkpointPos;
        }
    }

    private static final int getBottomMargin()
    {
        return viewHeight - 21 - 2 - 39;
    }

    public static void loadAnimations()
    {

        String path;
        int animCount;
        int pos;
        int flags;
        boolean bothPascalStrings;
        boolean rleEncoded;
        boolean shortLists;
        int dataSize = 0;
        int hi;
        int lo;
        int setCount = 0;
        int resId;
        byte[] data;

        if (GameEngine.gameState == 3)
        {
            path = "/menuplayer.anim";
        }
        else
        {
            path = "/playergfx.anim";
        }

        ResourceLookup.getResLength(path);

        resId = ResourceLookup.findResId(path);
        data = (resId == -1) ? (byte[]) null : ArchiveReader.readEntry(resId);
        pos = 4;
        bothPascalStrings = false;
        rleEncoded = true;
        shortLists = false;

        if ((data[3] & 0xff) >= 2)
        {
            flags = data[pos++] & 0xff;
            bothPascalStrings = (flags & 0x1) != 0;
            rleEncoded = (flags & 0x2) != 0;
            shortLists = (flags & 0x4) != 0;
        }



        lo = data[pos++] & 0xff;
        hi = data[pos++] & 0xff;
        animCount = (hi << 8) | lo;
        frameData = new byte[animCount][7];
        frameCells = new short[animCount][8][];
        pos += 2;

        // one skipped 16-bit entry per animation
        for (int anim = 0; anim < animCount; anim++)
        {
            pos += 2;
        }

        pos += 2;

        for (int anim = 0; anim < animCount; anim++)
        {
            for (int col = 0; col < 7; col++)
            {
                if (col != 6)
                {
                    frameData[anim][col] = data[pos++];
                }
            }

            if (shortLists)
            {
                lo = data[pos++] & 0xff;
                hi = data[pos++] & 0xff;
                setCount = (hi << 8) | lo;
                frameData[anim][6] = (byte) setCount;
            }

            // one frame list per bit set in the first header byte
            for (int slot = 0; ; slot++)
            {
                int mask = frameData[anim][0] & 0xff;
                int directions = 0;

                while (mask != 0)
                {
                    mask &= mask - 1;
                    directions++;
                }

                if (slot >= directions)
                {
                    break;
                }

                flags = data[pos++] & 0xff;

                if (!shortLists)
                {
                    lo = data[pos++] & 0xff;
                    hi = data[pos++] & 0xff;
                    setCount = (hi << 8) | lo;

                    if (slot == 0)
                    {
                        frameData[anim][6] = (byte) setCount;
                    }
                }

                if (rleEncoded)
                {
                    lo = data[pos++] & 0xff;
                    hi = data[pos++] & 0xff;
                    dataSize = (hi << 8) | lo;
                }

                frameCells[anim][flags] = new short[setCount];

                for (int c = 0; c < setCount; c++)
                {
                    lo = data[pos++] & 0xff;

                    if (bothPascalStrings)
                    {
                        hi = 0;
                    }
                    else
                    {
                        hi = data[pos++] & 0xff;
                    }

                    frameCells[anim][flags][c] = (short) ((hi << 8) | lo);
                }

                if (rleEncoded)
                {
                    for (int d = 0; d < dataSize; d++)
                    {
                        ++pos;
                    }
                }
            }
        }

        for (int anim = 0; anim < animCount; anim++)
        {
            if (frameData[anim][3] > 0)
            {
                frameData[anim][3] = (byte)(frameData[anim][4] - frameData[anim][3]);
            }
        }
    }

    private static int lookupFrame(int[] entity)
    {
        int value = -1;
        int animIndex = entity[60];
        int dir = ((entity[22] + 0x10) & 0xFF) >> 5;  // heading quantized to one of eight directions
        int subframe;
        int delta;
        if (entity[59] < 0)
        {
            entity[59] = 0;
        }

        subframe = entity[59] / getFrameStride(entity[60]);
        delta = 0;

        do
        {
            try
            {
                if (frameCells[animIndex][(dir + delta) & 7] != null)
                {
                    value = frameCells[animIndex][(dir + delta) & 7][subframe];
                }
                else if (frameCells[animIndex][(dir - delta) & 7] != null)
                {
                    value = frameCells[animIndex][(dir - delta) & 7][subframe];
                }
                else
                {
                    delta++;
                }
            }
            catch (Exception e)
            {
                return value;
            }
        }
        while (value == -1);

        return value;
    }

    public static void advanceFrame(int[] entity)
    {
        int animset = entity[60];
        int subframe;
        subframe = (++entity[59] / getFrameStride(animset));

        if (subframe >= (getFrameCount(animset)))
        {
            if (frameData[animset][2] == 1)
            {
                entity[59] = 0;
            }
            else
            {
                entity[59] = ((getFrameCount(animset) * getFrameStride(animset)) - 1);
            }
        }
    }

    public static int getFrameSpan(int index)
    {
        return getFrameSize(index) - getScaledOffset(index);
    }

    public static int getScaledOffset(int index)
    {
        return frameData[index][3] * (GameEngine.resetTicks / 12);
    }

    public static int getFrameStride(int index)
    {
        return frameData[index][5] * (GameEngine.resetTicks / 12);
    }

    public static int getFrameCount(int index)
    {

        return (frameData[index][6]);
    }

    public static int getFrameSize(int index)
    {
        return frameData[index][4] * (GameEngine.resetTicks / 12);
    }

    public static byte[] expandPalette(int[] palette)
    {
        int shadeStep;
        int channelValue;
        int perb = 0;
        int row;
        int outPos;
        byte[] paletteOut;

        shadeStep = 0;
        outPos = 3;
        paletteOut = new byte[93];

        for (int group = 0; group < 9; ++group)
        {
            row = 3;

            if (group == 6)
            {
                row = 6;
            }

            for (int i = 0; i < row; ++i)
            {
                for (int channel = 0; channel < 3; channel++)
                {
                    if (group != 7)
                    {
                        channelValue = ((palette[shadeStep] >> (8 * (2 - channel))) & 255);

                        if (group == 6)
                        {
                            if (channelValue > 80)
                            {
                                channelValue -= i * 25;
                            }
                            else
                            {
                                channelValue -= i * 15;
                            }
                        }
                        else
                        {
                            channelValue -= (50 - i * 10) * i;
                        }

                        if (channelValue < 0)
                        {
                            channelValue = 0;
                        }
                    }
                    else
                    {
                        perb = (palette[shadeStep] * 9);
                        channelValue = (PALETTE_DATA[perb + (i * 3) + channel]);
                    }

                    if (outPos < paletteOut.length)
                    {
                        paletteOut[outPos + channel] = (byte) channelValue;
                    }
                }

                outPos += 3;
            }

            ++shadeStep;
        }

        return paletteOut;
    }

    private static GameImage buildImage(byte[] palette, int leagueId, int[] colorTable, boolean recolor, String sprite)
    {
        int fadeTimer;
        int rowsPerGroup;
        int minPos = 0;
        int spriteLength;
        byte[] spritePal;

        if (recolor)
        {
            fadeTimer = 2;
        }
        else
        {
            fadeTimer = 4;
        }

        for (int colorGroup = 0; colorGroup < fadeTimer; ++colorGroup)
        {
            for (int row = 0; row < 4; row++)
            {
                for (int colorChannel = 0; colorChannel < 3; colorChannel++)
                {
                    rowsPerGroup = ((colorTable[colorGroup] >> (8 * (2 - colorChannel))) & 255);
                    rowsPerGroup -= ((45 - (row * 3)) * row * 1000) / 1200;

                    if ((displayMode2 == 2) || (displayMode2 == 3))
                    {
                        rowsPerGroup = (rowsPerGroup * 1000) / 1800;
                    }

                    if (rowsPerGroup < 0)
                    {
                        rowsPerGroup = 0;
                    }

                    palette[minPos + 41 + colorChannel] = (byte) rowsPerGroup;
                }

                minPos += 3;
            }
        }

        spritePal = loadPaletteBytes(sprite, displayMode2);
        spriteLength = ((spritePal[0] & 255) | ((spritePal[1] & 255) << 8));

        for (int offset = minPos; offset < spriteLength; ++offset)
        {
            palette[offset + 41] = spritePal[offset + 2];
        }

        if (displayMode2 == 1)
        {
            palette[89] = (byte) 0xd0;
            palette[90] = (byte) 0xde;
            palette[91] = (byte) 0xda;
        }

        Sprite.applyPalette(palette, 41);
        return ImageFactory.createImage(palette, 0, leagueId);
    }

    private static void initResources()
    {
        boxIcons = new GameImage[4];

        for (int i = 0; i < 4; i++)
        {
            boxIcons[i] = ResourceLookup.loadImage(new StringBuffer().append("/box_icon").append(i).append(".png").toString());
        }

        label = new MutableString();
        ghostTrail = new int[9];

        rowHeight = ((10 * GameEngine.resetTicks) / 24);
        fadeSpeed = (viewWidth / rowHeight);
        fadeState = 5;
        lastTextId = -1;
    }

    public static void resetPending()
    {
        lastTextId = -1;
        lastTextSet = -1;
    }

    public static void forceIdle()
    {
        if ((fadeState != 5) || (fadeState != 4))
        {
            fadeDelay = -1;
            fadeState = 4;
            ghostTrail[7] = 1;
        }

        setupMenu(false, -1);
    }
}

package unnamed;

/**
 * Holds the match scene's graphics and layout data, loaded in several stages.
 */
public final class AnimPlayer {
    private static int clipHeight;
    public static int frameCounter;
    public static boolean hasFlash;
    public static int cameraX;
    public static int cameraY;
    private static Bitmap backBuffer;
    private static Painter backGraphics;
    private static int cachedScrollX;
    private static int cachedScrollY;
    private static Bitmap crowdImage;
    private static short[] crowdTiles;
    private static int crowdRows;
    private static int crowdHeight;
    private static Sprite grassSprite;
    private static byte[] grassOffsets;
    private static int grassStyleB;
    private static int grassStyleA;
    private static int pitchTileSize;
    private static Bitmap standShadow;
    private static int[] crowdColours;
    private static int[] grassOrder;
    private static int crowdOffset;
    public static int stadiumType = 0;
    public static boolean keepCrowdColours = false;
    private static byte[] scratchBytes;
    public static boolean redrawPitch;
    private static Bitmap bounceSpot;
    private static Bitmap ballImage;
    private static Sprite skidSprite;
    private static int[] skidMarks;
    private static int skidHalfWidth;
    private static int skidStyleB;
    private static int skidStyleA;
    private static Sprite overlaySprite;
    private static Sprite[] spriteSet;
    private static Sprite curveTrack;
    private static Sprite stadiumCorner;
    public static int layoutMode;
    public static int viewWidth;
    public static int viewHeight;
    private static int[] layerOrder;
    private static Sprite cornerFlag;
    private static int cornerFlagWidth;
    private static int cornerFlagHeight;
    private static Sprite cornerShadow;
    private static int[][] cornerPositions;
    private static Sprite coneSprite;
    private static int coneWidth;
    private static int coneHeight;
    private static int[] coneData;
    private static Sprite boomSprite;
    private static int boomWidth;
    private static int boomHeight;
    private static int[][] boomPositions;
    private static int[] boomFrames;
    private static Sprite adBoardSprite;
    private static Sprite sideAdSprite;
    private static Sprite bottomAdSprite;
    private static int sideAdWidth;
    private static int adSpacing;
    private static Sprite trackGrass;
    private static Sprite bottomTrack;
    private static Sprite crowdSprite;
    private static Sprite stepsSprite;
    private static Sprite lowerStepsSprite;
    private static Sprite fenceSprite;
    private static int[] fenceAds;
    private static Sprite topWall;
    private static Sprite wallSprite;
    private static Sprite trainingFence;
    private static int[] floodlightGlow;
    private static int glowWidth;
    private static int glowHeight;
    private static Sprite benchSprite;
    private static Sprite netShadow;
    private static Sprite netSprite;
    private static int netWidth;
    private static int netHeight;
    private static int[] netAds;
    private static Sprite netWobble;
    private static int[] wobbleFrames;
    private static boolean netWobbling;
    private static int panStep;
    private static int panMin;
    private static int panMax;
    private static int panTicks;
    private static int trainingFocusX;
    private static int trainingFocusY;
    private static boolean sceneReady;
    private static int[] cameraLimits;

    /** 3D point projected onto the screen (x, y). */
    public static int[] screenPos = new int[2];

    public static int lightingMode;
    private static int[] tempInts;
    private static int[] shadowPixels;
    private static int[][] pathPoints;
    private static int[][][] pathFrames;
    private static int replayFadeTicks;
    private static int replayHoldTicks;
    private static int replayLength;
    private static int replayPause;
    private static int replaySlowTicks;
    private static int replayBlinkTicks;
    private static int replayCapacity;
    private static short[] replayBuffer;
    private static Sprite replayIcons;
    private static int[] replayStarts;
    private static int[] replayLengths;
    private static short[][] replayClips;
    private static Sprite[] ballSprites;
    private static Sprite[][] playerSprites;
    private static Sprite[] legSprites;
    public static int playerWidth;
    public static int playerHeight;
    private static short[][] lookupTables;
    private static Sprite shadowSprite;
    private static Sprite jumpShadow;
    private static int[] skinTones = {16766881, 9002575, 12884600, 10859450};
    private static int[] hairColours = {15061603, 7820353, 3158064, 12679976, 16766881, 9002575, 12884600};
    public static int[][] kitColours = new int[3][5];
    public static int[] hudValues;
    private static Sprite managerSprite;
    private static final int[] lineTable;
    private static int[] managerFrames;
    public static int managerTicks;
    private static int[][] drawPositions;
    private static int[][] drawRects;
    private static byte[] rowBuffer;
    private static int rowBufferSize;
    private static int[] drawOrder;
    private static boolean[][] drawnFlags;
    private static int gloveTicks;
    private static Sprite panelUnderlay;
    private static int[] panelButtonPositions;
    private static Sprite panelButtons;
    private static int[] directionPositions;
    private static Sprite directionsSprite;
    private static Sprite touchControls;
    private static int touchControlSize;
    private static Sprite setPieceSprite;
    private static Sprite passMarkers;
    private static int fadeLevel;
    private static boolean fading;
    protected static int[] refereeFrames;
    protected static int[] cardFrames;
    private static Sprite refereeSprite;
    private static Sprite refCardSprite;
    private static Sprite shootoutGoal;
    private static Sprite shootoutBall;
    private static Sprite adBoards;
    private static Sprite shootoutLines;
    private static Sprite keeperShadow;
    private static Sprite playerShadow;
    private static Sprite gloveSprite;
    private static Sprite glowSprite;
    private static boolean glowVisible;

    /**
     * Loads one stage of the scene's resources; stages 0 to 6 are loaded in turn.
     * Any failure sets the game's error state.
     */
    public static void loadStage(int step) {
        try {
            int stage = step;
            if (layoutMode != 0) {
                viewWidth = 400;
                viewHeight = 240;
            } else {
                viewWidth = 240;
                viewHeight = 400;
            }
            clipHeight = viewHeight;
            hasFlash = true;
            beginStage(stage);
            switch (stage) {
                case 0:
                    {
                        // HUD panels, touch controls and player kit sprites
                        panelUnderlay = Sprite.load("/panel_underlay.spr");
                        panelButtons = Sprite.load("/panel_buttons.spr");
                        directionsSprite = Sprite.load("/directions.spr");
                        int bottomY = viewHeight - 80;
                        int middleY = 51 + (bottomY - 51) / 2;
                        directionPositions = new int[]{viewWidth / 2, 51, 25, middleY, viewWidth - 25, middleY, viewWidth / 2, bottomY};
                        int buttonY = viewHeight - panelButtons.getFrameHeight(1) / 2;
                        int centreX = viewWidth / 2;
                        panelButtonPositions = new int[]{viewWidth - panelButtons.getFrameWidth(0) / 2 - 3, viewHeight - panelButtons.getFrameHeight(0) / 2 - 3, panelButtons.getFrameWidth(1) / 2, buttonY, centreX, buttonY, centreX,
                                buttonY};
                        touchControlSize = (touchControls = Sprite.load("/touchcontrols.spr")).getFrameWidth(0) + 20;
                        if (!Settings.lowMemory) {
                            int fadeStep = 1;
                            fadeLevel = 255;
                            boolean fadeOn = true;
                            fading = true;
                            startFade();
                        }
                        initPlayerData();
                        if (Match.mode != 3) {
                            playerSprites = new Sprite[3][5];
                            legSprites = new Sprite[3];
                            int[] colours;
                            (colours = new int[9])[7] = 0;
                            colours[0] = kitColours[1][0];
                            colours[1] = kitColours[1][1];
                            colours[2] = kitColours[1][2];
                            colours[3] = kitColours[1][3];
                            colours[4] = kitColours[1][4];
                            byte[] paletteData = new byte[1302];
                            colours[0] = kitColours[0][0];
                            colours[1] = kitColours[0][1];
                            colours[2] = kitColours[0][2];
                            colours[3] = kitColours[0][3];
                            colours[4] = kitColours[0][4];
                            byte[] homePalette = buildPalette(colours);
                            colours[0] = kitColours[1][0];
                            colours[1] = kitColours[1][1];
                            colours[2] = kitColours[1][2];
                            colours[3] = kitColours[1][3];
                            colours[4] = kitColours[1][4];
                            byte[] awayPalette = buildPalette(colours);
                            colours[0] = skinTones[3];
                            colours[1] = skinTones[3];
                            colours[2] = skinTones[3];
                            colours[3] = skinTones[3];
                            colours[4] = skinTones[3];
                            byte[] keeperPalette = buildPalette(colours);
                            // Each palette block is 31 colours of 3 bytes
                            System.arraycopy(homePalette, 0, paletteData, 0, 93);
                            System.arraycopy(awayPalette, 0, paletteData, 93, 93);
                            System.arraycopy(keeperPalette, 0, paletteData, 186, 93);
                            playerSprites[2][0] = Sprite.loadPalette("/keeper_pg00.spr", keeperPalette, 0, 31, 1, false);
                            playerSprites[1][0] = Sprite.loadPalette("/outfield_pg00.spr", paletteData, 0, 31, 2, false);
                            playerSprites[0][0] = Sprite.loadPalette("/default_pg00.spr", paletteData, 0, 31, 3, false);
                            legSprites[0] = Sprite.loadPalette("/legs_pg00.spr", paletteData, 0, 31, 3, false);
                            byte[] firstPalette;
                            byte[] secondPalette;
                            if (lightingMode != 1 && lightingMode != 3) {
                                colours[5] = skinTones[0];
                                firstPalette = buildPalette(colours);
                                colours[5] = skinTones[1];
                                secondPalette = buildPalette(colours);
                                colours[5] = skinTones[2];
                                byte[] thirdPalette;
                                System.arraycopy(thirdPalette = buildPalette(colours), 0, paletteData, 186, 93);
                            } else {
                                colours[5] = kitColours[0][3];
                                firstPalette = buildPalette(colours);
                                colours[5] = kitColours[1][3];
                                secondPalette = buildPalette(colours);
                            }
                            colours[5] = skinTones[3];
                            byte[] lastPalette;
                            System.arraycopy(lastPalette = buildPalette(colours), 0, paletteData, 279, 93);
                            System.arraycopy(firstPalette, 0, paletteData, 0, 93);
                            System.arraycopy(secondPalette, 0, paletteData, 93, 93);
                            playerSprites[2][1] = Sprite.loadPalette("/keeper_pg01.spr", lastPalette, 0, 31, 1, false);
                            playerSprites[1][1] = Sprite.loadPalette("/outfield_pg01.spr", paletteData, 0, 31, 3, false);
                            playerSprites[0][1] = Sprite.loadPalette("/default_pg01.spr", paletteData, 0, 31, 4, false);
                            colours[6] = skinTones[0];
                            byte[] skinPaletteA = buildPalette(colours);
                            colours[6] = skinTones[1];
                            byte[] skinPaletteB = buildPalette(colours);
                            colours[6] = skinTones[2];
                            byte[] skinPaletteC = buildPalette(colours);
                            System.arraycopy(skinPaletteA, 0, paletteData, 0, 93);
                            System.arraycopy(skinPaletteB, 0, paletteData, 93, 93);
                            System.arraycopy(skinPaletteC, 0, paletteData, 186, 93);
                            playerSprites[2][2] = Sprite.loadPalette("/keeper_pg02.spr", paletteData, 0, 31, 3, false);
                            playerSprites[1][2] = Sprite.loadPalette("/outfield_pg02.spr", paletteData, 0, 31, 3, false);
                            playerSprites[0][2] = Sprite.loadPalette("/default_pg02.spr", paletteData, 0, 31, 3, false);
                            legSprites[1] = Sprite.loadPalette("/legskin.spr", paletteData, 0, 31, 3, false);
                            colours[8] = hairColours[0];
                            byte[] hairPalette0 = buildPalette(colours);
                            colours[8] = hairColours[1];
                            byte[] hairPalette1 = buildPalette(colours);
                            colours[8] = hairColours[2];
                            byte[] hairPalette2 = buildPalette(colours);
                            colours[8] = hairColours[3];
                            byte[] hairPalette3 = buildPalette(colours);
                            colours[8] = hairColours[4];
                            byte[] hairPalette4 = buildPalette(colours);
                            colours[8] = hairColours[5];
                            byte[] hairPalette5 = buildPalette(colours);
                            colours[8] = hairColours[6];
                            byte[] hairPalette6 = buildPalette(colours);
                            System.arraycopy(hairPalette0, 0, paletteData, 0, 93);
                            System.arraycopy(hairPalette1, 0, paletteData, 93, 93);
                            System.arraycopy(hairPalette2, 0, paletteData, 186, 93);
                            System.arraycopy(hairPalette3, 0, paletteData, 279, 93);
                            System.arraycopy(hairPalette4, 0, paletteData, 372, 93);
                            System.arraycopy(hairPalette5, 0, paletteData, 465, 93);
                            System.arraycopy(hairPalette6, 0, paletteData, 558, 93);
                            playerSprites[2][3] = Sprite.loadPalette("/keeper_pg03.spr", paletteData, 0, 31, 7, false);
                            playerSprites[1][3] = Sprite.loadPalette("/outfield_pg03.spr", paletteData, 0, 31, 7, false);
                            playerSprites[0][3] = Sprite.loadPalette("/default_pg03.spr", paletteData, 0, 31, 7, false);
                            colours[7] = 0;
                            byte[] variantPalette0 = buildPalette(colours);
                            colours[7] = 1;
                            byte[] variantPalette1 = buildPalette(colours);
                            colours[7] = 2;
                            byte[] variantPalette2 = buildPalette(colours);
                            colours[7] = 3;
                            byte[] variantPalette3 = buildPalette(colours);
                            System.arraycopy(variantPalette0, 0, paletteData, 0, 93);
                            System.arraycopy(variantPalette1, 0, paletteData, 93, 93);
                            System.arraycopy(variantPalette2, 0, paletteData, 186, 93);
                            System.arraycopy(variantPalette3, 0, paletteData, 279, 93);
                            playerSprites[2][4] = Sprite.loadPalette("/keeper_pg04.spr", paletteData, 0, 31, 4, false);
                            playerSprites[1][4] = Sprite.loadPalette("/outfield_pg04.spr", paletteData, 0, 31, 4, false);
                            playerSprites[0][4] = Sprite.loadPalette("/default_pg04.spr", paletteData, 0, 31, 4, false);
                            legSprites[2] = Sprite.loadPalette("/legs_pg01.spr", paletteData, 0, 31, 4, false);
                            (lookupTables = new short[3][])[2] = Resources.loadShorts("/keeper_lookup", false);
                            lookupTables[1] = Resources.loadShorts("/outfield_lookup", false);
                            lookupTables[0] = Resources.loadShorts("/default_lookup", false);
                            playerWidth = playerSprites[2][2].getFrameWidth(0);
                            playerHeight = playerSprites[2][0].getFrameHeight(0);
                            if (lightingMode == 2 || lightingMode == 3) {
                                shadowSprite = Sprite.load("/flood_shad.spr");
                                jumpShadow = Sprite.load("/flood_shad_jump.png");
                            } else {
                                shadowSprite = Sprite.load("/shadows.spr");
                            }
                        } else {
                            shadowSprite = Sprite.load("/shadows.spr");
                        }
                        drawPositions = new int[128][2];
                        drawRects = new int[128][4];
                        rowBuffer = new byte[rowBufferSize = (viewHeight + 1 & ~1) + 40 >> 1];
                        drawOrder = new int[128];
                        drawnFlags = new boolean[2][18];
                        break;
                    }
                case 1:
                    {
                        // Crowd colours, crowd tiles, grass and the back buffer
                        if (keepCrowdColours) {
                            keepCrowdColours = false;
                        } else {
                            crowdColours = new int[4];
                            for (int index = 0; index < 4; index++) {
                                crowdColours[index] = Settings.teamColours[index];
                            }
                            for (int team = 0; team < 2; team++) {
                                // A team with two equal colours gets a contrasting second one
                                if (crowdColours[team << 1] == crowdColours[(team << 1) + 1]) {
                                    int brightness;
                                    if ((brightness = (crowdColours[team << 1] & 0xff) + (crowdColours[team << 1] >> 8 & 0xff) + (crowdColours[team << 1] >> 16 & 0xff))
                                            > 384) {
                                        crowdColours[(team << 1) + 1] = 4473924;
                                    } else {
                                        crowdColours[(team << 1) + 1] = 16250871;
                                    }
                                }
                            }
                        }
                        crowdRows = 25;
                        if (stadiumType == 1) {
                            crowdRows += 4;
                        }
                        crowdHeight = crowdRows << 4;
                        String crowdFile = "";
                        switch (stadiumType) {
                            case 0:
                            case 2:
                                crowdFile = "/pitch_crowd.chr";
                                crowdOffset = 0;
                                break;
                            case 1:
                                crowdFile = "/track_char.chr";
                                crowdOffset = -64;
                                break;
                            default:
                                break;
                        }
                        String crowdImageName = "/pitch_crowd";
                        int imageLength = Resources.getResLength(new StringBuffer().append(crowdImageName).append(".png").toString());
                        byte[] crowdBytes;
                        Bitmap crowd = recolourImage(crowdBytes = Resources.loadBytes(new StringBuffer().append(crowdImageName).append(".png").toString()), imageLength, crowdColours, false, crowdImageName);
                        short[] tiles;
                        if (Match.mode == 2) {
                            tiles = new short[111 * crowdRows];
                            for (int column = 0; column < 111; column++) {
                                for (int row = 0; row < crowdRows; row++) {
                                    short variant = (short) MathUtil.abs(MathUtil.nextRandom() % 4);
                                    short tile;
                                    if (row < 23) {
                                        tile = (short) variant;
                                    } else if (row < 24) {
                                        tile = (short) (variant + 4);
                                    } else if (row < 24) {
                                        tile = (short) (variant + 12);
                                    } else {
                                        tile = (short) (variant + 8);
                                    }
                                    tiles[row * 111 + column] = tile;
                                }
                            }
                        } else {
                            short[] loadedTiles = Resources.loadShorts(crowdFile, false);
                            tiles = new short[111 * crowdRows];
                            for (int index = 0; index < 999; index++) {
                                tiles[index] = 88;
                            }
                            System.arraycopy(loadedTiles, 0, tiles, 999, loadedTiles.length > 111 * crowdRows - 999 ? 111 * crowdRows - 999 : loadedTiles.length);
                        }
                        grassOffsets = new byte[]{32, 0, 32, 16, 32, 32, 32, 48, 48, 48, 48, 16, 0, 48, 0, 16};
                        byte[] grassPal;
                        // Palette length is stored little-endian at bytes 4 and 5
                        int grassPalLength = (grassPal = Resources.loadBytes("/grasspal.bin"))[4] & 0xff | (grassPal[5] & 0xff) << 8;
                        int grassPalOffset = 8;
                        int grassVariants = 2;
                        if (lightingMode == 0) {
                            grassPalOffset = grassPalLength + 8;
                        } else if (lightingMode == 2 || lightingMode == 3) {
                            grassVariants = 1;
                            grassPalOffset = 8 + grassPalLength * 3;
                        }
                        String grassName = "/grass.png";
                        Sprite grass = Sprite.loadPalette("/grass.png", grassPal, grassPalOffset, grassPalLength / 3, grassVariants, true);
                        if (lightingMode == 0) {
                            grassStyleA = 1;
                            grassStyleB = 0;
                        } else if (lightingMode == 1) {
                            grassStyleA = 0;
                            grassStyleB = 1;
                        } else {
                            grassStyleA = 0;
                            grassStyleB = 0;
                        }
                        renderPitch(false);
                        standShadow = Resources.loadBitmap("/stand_shadow.png");
                        grassOrder = new int[]{0, 2, 1, 3};
                        Sprite grassCopy = grass;
                        short[] tilesCopy = tiles;
                        Bitmap crowdCopy = crowd;
                        if (layoutMode != 0) {
                            backBuffer = BitmapFactory.create(416, 256);
                        } else {
                            backBuffer = BitmapFactory.create(256, 416);
                        }
                        backGraphics = backBuffer.getGraphics();
                        cachedScrollX = Integer.MAX_VALUE;
                        cachedScrollY = Integer.MAX_VALUE;
                        crowdImage = crowdCopy;
                        crowdTiles = tilesCopy;
                        grassSprite = grassCopy;
                        pitchTileSize = 112;
                        initPitchLayers();
                        initCrowdLayers();
                        if (lightingMode == 2 || lightingMode == 3) {
                            floodlightGlow = Sprite.loadRgb("/floodlight_glow.png", true);
                            glowWidth = Sprite.lastSize & 0xfff;
                            glowHeight = Sprite.lastSize >> 12 & 0xfff;
                        }
                        if (Match.isShootout()) {
                            byte[] ballPal;
                            int ballPalLength = (ballPal = Resources.loadBytes("/shootout_ballpal.bin"))[4] & 0xff | (ballPal[5] & 0xff) << 8;
                            int ballPalOffset = 8;
                            if (lightingMode == 2 || lightingMode == 3) {
                                ballPalOffset = ballPalLength + 8;
                            }
                            shootoutBall = Sprite.loadPalette("/shootout_ball.spr", ballPal, ballPalOffset, ballPalLength / 3, 1, true);
                            byte[] goalPal;
                            int goalPalLength = (goalPal = Resources.loadBytes("/shootout_goalpal.bin"))[4] & 0xff | (goalPal[5] & 0xff) << 8;
                            int goalPalOffset = 8;
                            if (lightingMode == 2 || lightingMode == 3) {
                                goalPalOffset = goalPalLength + 8;
                            }
                            shootoutGoal = Sprite.loadPalette("/shootout_goal.spr", goalPal, goalPalOffset, goalPalLength / 3, 1, true);
                            adBoards = Sprite.load("/ad_boards.spr");
                            byte[] linesPal;
                            int linesPalLength = (linesPal = Resources.loadBytes("/shootout_linespal.bin"))[4] & 0xff | (linesPal[5] & 0xff) << 8;
                            int linesPalOffset = 8;
                            if (lightingMode == 2 || lightingMode == 3) {
                                linesPalOffset = linesPalLength + 8;
                            }
                            shootoutLines = Sprite.loadPalette("/shootout_lines.spr", linesPal, linesPalOffset, linesPalLength / 3, 1, true);
                            byte[] keeperShadowPal;
                            int keeperShadowPalLength = (keeperShadowPal = Resources.loadBytes("/shootout_gk_shadowpal.bin"))[4] & 0xff | (keeperShadowPal[5] & 0xff) << 8;
                            int keeperShadowPalOffset = 8;
                            if (lightingMode == 2 || lightingMode == 3) {
                                keeperShadowPalOffset = keeperShadowPalLength + 8;
                            }
                            keeperShadow = Sprite.loadPalette("/shootout_gk_shadow.spr", keeperShadowPal, keeperShadowPalOffset, keeperShadowPalLength / 3, 1, true);
                            if (lightingMode != 2 && lightingMode != 3) {
                                playerShadow = Sprite.load("/shootout_player_shadow.spr");
                            } else {
                                // Build a palette header from the PNG's own palette and tint one colour
                                int shadowLength = Resources.getResLength("/shootout_player_shadow.png");
                                byte[] shadowPng;
                                int paletteStart = Sprite.findPalette(shadowPng = Resources.loadBytes("/shootout_player_shadow.png"), shadowLength);
                                int colourCount;
                                byte[] shadowPal;
                                (shadowPal = new byte[(colourCount = (shadowPng[paletteStart - 5] & 0xff) / 3) * 3 + 8])[0] = 41;
                                shadowPal[4] = (byte) (colourCount * 3);
                                System.arraycopy(shadowPng, paletteStart, shadowPal, 8, colourCount * 3);
                                shadowPal[11] = 103;
                                shadowPal[12] = -102;
                                shadowPal[13] = 43;
                                playerShadow = Sprite.loadPalette("/shootout_player_shadow.spr", shadowPal, 8, colourCount, 1, true);
                            }
                            shadowPixels = Sprite.loadRgb("/shadow.png", true);
                            initShootout();
                        }
                        break;
                    }
                case 2:
                    // Nets, ball and replay buffers
                    if (lightingMode != 2 && lightingMode != 3) {
                        netShadow = Sprite.load("/net_shad_multibox_new.spr");
                    } else {
                        netShadow = Sprite.load("/net_shad_night.spr");
                    }
                    netSprite = Sprite.load("/net_multibox_new_wobble.spr");
                    netAds = Resources.loadInts("/ad21.bin", true);
                    netWidth = netSprite.getFrameWidth(0);
                    netHeight = netSprite.getFrameHeight(0);
                    netWobble = Sprite.load("/net_wobble.spr");
                    netWobbling = false;
                    wobbleFrames = new int[]{1, 2, 3, 2, 1, 0, 1, 1, 1, 2, 3, 2, 1, 0};
                    ballImage = Resources.loadBitmap("/ball.png");
                    bounceSpot = Resources.loadBitmap("/bouncespot.png");
                    (ballSprites = new Sprite[3])[2] = Sprite.load("/ball_goalkeeper.spr");
                    ballSprites[0] = Sprite.load("/ball_common.spr");
                    ballSprites[1] = Sprite.load("/ball_outfield.spr");
                    if (Match.mode != 3) {
                        if (!Settings.lowMemory) {
                            replayCapacity = 60 * Game.frameRate * 9;
                            replayIcons = Sprite.load("/replay_icons.spr");
                            Sprite.load("/replay_buttons.spr");
                            replayBuffer = new short[replayCapacity];
                            replayClips = new short[6][];
                            replayLengths = new int[6];
                            replayStarts = new int[6];
                            resetReplay();
                            replayLength = 120;
                            replayPause = 48;
                            replayFadeTicks = 72;
                            replayHoldTicks = 48;
                            replaySlowTicks = 72;
                            replayBlinkTicks = 24;
                            if (Game.frameRate != 24) {
                                replayLength /= 2;
                                replayPause /= 2;
                                replayFadeTicks /= 2;
                                replayHoldTicks /= 2;
                                replaySlowTicks /= 2;
                                replayBlinkTicks /= 2;
                            }
                        }
                        if (Settings.menuState != 4) {
                            enableReplay(true);
                            break;
                        }
                    }
                    return;
                case 3:
                    {
                        // Skid marks, manager, referee and set pieces
                        byte[] skidPal;
                        int skidPalLength = (skidPal = Resources.loadBytes("/skidmarkspal.bin"))[4] & 0xff | (skidPal[5] & 0xff) << 8;
                        int skidVariants = 2;
                        int skidPalOffset = 8;
                        if (lightingMode == 0) {
                            skidPalOffset = skidPalLength + 8;
                        } else if (lightingMode == 2 || lightingMode == 3) {
                            skidVariants = 3;
                            skidPalOffset = skidPalLength + 8;
                        }
                        skidSprite = Sprite.loadPalette("/skidmarks.spr", skidPal, skidPalOffset, skidPalLength / 3, skidVariants, true);
                        skidMarks = new int[128];
                        if (lightingMode == 0) {
                            skidStyleA = 1;
                            skidStyleB = 0;
                        } else if (lightingMode == 1) {
                            skidStyleA = 0;
                            skidStyleB = 1;
                        } else if (lightingMode == 2 || lightingMode == 3) {
                            skidStyleA = 2;
                            skidStyleB = 0;
                        }
                        skidHalfWidth = skidSprite.getFrameWidth(0) >> 1;
                        initSkidMarks();
                        managerSprite = loadSprite(9, "/manager.spr", 0, null);
                        managerFrames = new int[]{12, 6, 3, 8, 6, 6};
                        managerTicks = 72;
                        if (Game.frameRate == 12) {
                            managerTicks /= 2;
                        }
                        byte[] refereePal;
                        int refereeColours = ((refereePal = Resources.loadBytes("/refereepal.bin"))[4] & 0xff | (refereePal[5] & 0xff) << 8) / 3;
                        refereeSprite = Sprite.loadPalette("/referee.spr", refereePal, 8, refereeColours, 1, true);
                        byte[] cardPal;
                        int cardColours = ((cardPal = Resources.loadBytes("/ref_cardpal.bin"))[4] & 0xff | (cardPal[5] & 0xff) << 8) / 3;
                        refCardSprite = Sprite.loadPalette("/ref_card.spr", cardPal, 8, cardColours, 2, true);
                        refereeFrames = new int[]{0, 0, 0, 0, 1, 2, 3, 3, 3, 3, 3, 3, 3, 3, 2, 1, 0, 0, 0, 0};
                        cardFrames = new int[]{0, 0, 0, 0, 1, 2, 3, 3, 3, 3, 2, 1, -1, 1, 2, 3, 3, 3, 3, 3, 3, 2, 1, 0, 0, 0};
                        byte[] setPiecePal;
                        int setPiecePalLength = (setPiecePal = Resources.loadBytes("/setpiecepal.bin"))[4] & 0xff | (setPiecePal[5] & 0xff) << 8;
                        int setPiecePalOffset = 8;
                        if (lightingMode == 2 || lightingMode == 3) {
                            setPiecePalOffset = setPiecePalLength + 8;
                        }
                        setPieceSprite = Sprite.loadPalette("/setpiece.spr", setPiecePal, setPiecePalOffset, setPiecePalLength / 3, 1, true);
                        initSetPieces();
                        passMarkers = Sprite.load("/passmarkers.spr");
                        break;
                    }
                case 4:
                    {
                        // Corner flags, booms, cones and glow
                        cornerFlagWidth = (cornerFlag = Sprite.load("/corner_flag.spr")).getFrameWidth(0);
                        cornerFlagHeight = cornerFlag.getFrameHeight(0);
                        if (lightingMode != 2 && lightingMode != 3) {
                            cornerShadow = Sprite.load("/corner_shad.spr");
                        } else {
                            cornerShadow = Sprite.load("/cornerflag_shad_night.png");
                        }
                        cornerPositions = new int[4][2];
                        project(0, 0, 0);
                        cornerPositions[0][0] = screenPos[0];
                        cornerPositions[0][1] = screenPos[1];
                        project(0, 32015, 0);
                        cornerPositions[1][0] = screenPos[0];
                        cornerPositions[1][1] = screenPos[1];
                        project(24622, 0, 0);
                        cornerPositions[2][0] = screenPos[0];
                        cornerPositions[2][1] = screenPos[1];
                        project(24622, 32015, 0);
                        cornerPositions[3][0] = screenPos[0];
                        cornerPositions[3][1] = screenPos[1];
                        if (Match.mode != 2) {
                            boomWidth = (boomSprite = loadForLighting("/boom", lightingMode)).getFrameWidth(0);
                            boomHeight = boomSprite.getFrameHeight(0);
                            boomPositions = new int[16][2];
                            project(-461, -1204, 0);
                            boomPositions[0][0] = screenPos[0];
                            boomPositions[0][1] = screenPos[1];
                            project(-461, 33219, 0);
                            boomPositions[1][0] = screenPos[0];
                            boomPositions[1][1] = screenPos[1];
                            project(25237, -1204, 0);
                            boomPositions[2][0] = screenPos[0];
                            boomPositions[2][1] = screenPos[1];
                            project(25237, 33219, 0);
                            boomPositions[3][0] = screenPos[0];
                            boomPositions[3][1] = screenPos[1];
                            project(-870, 5335, 0);
                            boomPositions[4][0] = screenPos[0];
                            boomPositions[4][1] = screenPos[1];
                            project(-870, 10670, 0);
                            boomPositions[5][0] = screenPos[0];
                            boomPositions[5][1] = screenPos[1];
                            project(-870, 21340, 0);
                            boomPositions[6][0] = screenPos[0];
                            boomPositions[6][1] = screenPos[1];
                            project(-870, 26675, 0);
                            boomPositions[7][0] = screenPos[0];
                            boomPositions[7][1] = screenPos[1];
                            project(25646, 5335, 0);
                            boomPositions[8][0] = screenPos[0];
                            boomPositions[8][1] = screenPos[1];
                            project(25646, 10670, 0);
                            boomPositions[9][0] = screenPos[0];
                            boomPositions[9][1] = screenPos[1];
                            project(25646, 21340, 0);
                            boomPositions[10][0] = screenPos[0];
                            boomPositions[10][1] = screenPos[1];
                            project(25646, 26675, 0);
                            boomPositions[11][0] = screenPos[0];
                            boomPositions[11][1] = screenPos[1];
                            project(6155, -1408, 0);
                            boomPositions[12][0] = screenPos[0];
                            boomPositions[12][1] = screenPos[1];
                            project(18465, -1408, 0);
                            boomPositions[13][0] = screenPos[0];
                            boomPositions[13][1] = screenPos[1];
                            project(6155, 33423, 0);
                            boomPositions[14][0] = screenPos[0];
                            boomPositions[14][1] = screenPos[1];
                            project(18465, 33423, 0);
                            boomPositions[15][0] = screenPos[0];
                            boomPositions[15][1] = screenPos[1];
                            boomFrames = new int[]{0, 2, 2, 0, 1, 1, 1, 1, 1, 1, 1, 1, 4, 4, 3, 3};
                        }
                        if (Match.mode == 2) {
                            coneWidth = (coneSprite = Sprite.load("/cones.spr")).getFrameWidth(0);
                            coneHeight = coneSprite.getFrameHeight(0);
                            coneData = Resources.loadInts("/ad23.bin", true);
                        }
                        if (Match.mode == 2) {
                            trainingFence = Sprite.load("/train_fence.spr");
                        }
                        initPitchEdges();
                        initGoalFrames();
                        initBoards();
                        byte[] glowPal;
                        int glowPalLength = (glowPal = Resources.loadBytes("/bap_glow_no_alphapal.bin"))[4] & 0xff | (glowPal[5] & 0xff) << 8;
                        int glowFrames = (glowPal.length - 8) / glowPalLength;
                        glowSprite = Sprite.loadPalette("/bap_glow_no_alpha.spr", glowPal, 8, glowPalLength / 3, glowFrames, true);
                        glowVisible = false;
                        initGlow();
                        break;
                    }
                case 5:
                    // Stadium pieces: ad boards, track, walls, crowd and bench
                    if (Match.mode != 2) {
                        adBoardSprite = loadForLighting("/adboards", lightingMode);
                        sideAdWidth = (sideAdSprite = loadForLighting("/ad_boards", lightingMode)).getFrameWidth(0);
                        bottomAdSprite = Sprite.load("/bot_ads.spr");
                    }
                    adSpacing = 40;
                    if (Match.mode != 2) {
                        if (stadiumType == 1) {
                            trackGrass = loadForLighting("/track_grass_no_wall", lightingMode);
                            bottomTrack = loadForLighting("/bot_track2", lightingMode);
                        } else {
                            trackGrass = loadForLighting("/track_grass", lightingMode);
                            bottomTrack = loadForLighting("/bot_track", lightingMode);
                        }
                    } else {
                        bottomTrack = loadForLighting("/bot_track", lightingMode);
                    }
                    if (stadiumType != 1 && Match.mode != 2) {
                        topWall = loadForLighting("/top_wall", lightingMode);
                    }
                    if (stadiumType != 1 && Match.mode != 2) {
                        wallSprite = loadForLighting("/wall", lightingMode);
                    }
                    if (stadiumType != 1 && Match.mode != 2) {
                        crowdSprite = loadSprite(9, "/crowd.spr", 2, loadPaletteForLighting("/crowd", lightingMode));
                        stepsSprite = loadForLighting("/steps", lightingMode);
                        lowerStepsSprite = loadSprite(9, "/steps3.spr", 2, loadPaletteForLighting("/steps3", lightingMode));
                        fenceSprite = loadForLighting("/fence", lightingMode);
                        fenceAds = Resources.loadInts("/ad17.bin", true);
                    }
                    if (Match.mode != 2) {
                        benchSprite = loadForLighting("/bench", lightingMode);
                    }
                    if (Match.mode != 2) {
                        curveTrack = loadForLighting("/curve_track", lightingMode);
                    }
                    if (stadiumType == 0 && Match.mode != 2) {
                        stadiumCorner = loadSprite(9, "/stad_corner.spr", 2, loadPaletteForLighting("/stad_corner", lightingMode));
                    }
                    initStadium();
                    break;
                case 6:
                    // Gloves, training camera and panning limits
                    if (Match.isShootout()) {
                        gloveSprite = Sprite.load("/gloves.png");
                    } else {
                        gloveSprite = Sprite.load("/glove.spr");
                    }
                    gloveTicks = 84;
                    if (Game.frameRate == 12) {
                        gloveTicks /= 2;
                    }
                    if (Match.mode == 2) {
                        trainingFocusX = 12311;
                        trainingFocusY = 16007;
                        project(trainingFocusX, trainingFocusY, 0);
                        cameraX = screenPos[0] - (viewWidth >> 1);
                        cameraY = screenPos[1] - (viewHeight >> 1);
                    }
                    panTicks = Game.frameRate;
                    panStep = viewWidth * 1000 / 350 / 10;
                    panMin = -(viewWidth / 10);
                    panMax = viewWidth / 10;
                    cameraLimits = new int[]{32911, -896, 10240, 16007, 16007, 0};
                    initCamera();
                    initHud();
                    initControls();
                    hasFlash = true;
                    frameCounter = 0;
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            Game.errorState = 1;
        }
    }
}

package unnamed;

/**
 * Holds the match scene's graphics and layout data, loaded in several stages.
 */
public final class AnimPlayer {

    /** Clip height used when layoutMode is 0. */
    private static int clipHeight;

    public static int frameTick;
    public static boolean panDone;
    private static int heightFactor = -3780;

    /** Screen X/Y of the viewport on the match scene. */
    public static int cameraX;

    public static int cameraY;

    // off-screen render target
    private static GameImage backBuffer;

    private static GraphicsWrapper backGraphics;
    private static int cachedScrollX, cachedScrollY, crowdFlagHeight, crowdFlagWidth;
    private static GameImage crowdImage;

    // tile index (low 14 bits) + 2-bit transform (high bits) per map cell
    private static short[] crowdTiles;

    private static int crowdRows;
    private static int crowdHeight;

    // sprite sheets of the ground tiles
    private static Sprite grassSprite;

    private static byte[] grassOffsets;
    private static int grassStyleB;
    private static int grassStyleA;
    private static int pitchColumns;
    private static GameImage standShadow;
    private static int[] crowdColours;
    private static int[] tileTransforms;

    /** Vertical offset added to the tiled strip drawn during phase 1, command 1. */
    private static int crowdOffset;

    public static int stadiumType = 0;

    // per-cell shear and shade tables, 112x53 cells of 16px
    private static short[] shortCache;

    public static boolean keepCrowdColours = false;
    private static byte[] byteBuffer;
    private static byte[] byteTable;

    /** Image drawn at the ball landing spot while the ball is high. */
    private static GameImage bounceSpotImage;

    /** Ball frames, 5x5 pixels each, stacked in two columns. */
    private static GameImage ballImage;

    private static int lastBallX;
    private static int lastBallY;
    private static int lastBallFrame = 0;
    private static Sprite skidSprite;
    private static int[] skidMarks;
    private static int skidHalfWidth;
    private static int skidStyleB;
    private static int skidStyleA;
    private static Sprite flashSprite;
    private static int[] flashPositions;
    private static int[] flashSpot;
    private static int[] flashFrame;
    private static boolean[] flashMirrored;
    private static Sprite crowdFlagSprite;
    private static int[][] crowdFlags;
    private static Sprite[] bannerSprites;

    // six ints per banner: draw flag, type, frame, flip, x, y
    private static int[] bannerData;
    private static Sprite curveTrackSprite;
    private static Sprite stadiumCorner;

    /** 0 = upright layout; other values rotate key directions and swap hit box sizes. */
    public static int layoutMode;

    public static int viewWidth;
    public static int viewHeight;
    private static Sprite peopleSprite;
    private static int[] spectatorData;
    private static Sprite[] lineSprites;
    private static int[] lineLayout;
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
    private static int adHoldTicks;
    private static int adScroll;
    private static int adIndex;
    private static int replayAdScroll;
    private static int replayAdIndex;
    private static Sprite trackGrass;
    private static Sprite bottomTrack;
    private static Sprite crowdSprite;
    private static Sprite stepsSprite;
    private static Sprite lowerStepsSprite;
    private static Sprite fenceSprite;
    private static int[] standRows;
    private static Sprite topWall;
    private static Sprite wallSprite;
    private static Sprite trainingFence;
    private static int[] floodlightGlow;
    private static int[][] goalPosts = {{10949, 0}, {13673, 0}, {10949, 32015}, {13673, 32015}};
    private static int glowWidth;
    private static int glowHeight;
    private static Sprite benchSprite;
    private static Sprite netShadow;
    private static Sprite netSprite;
    private static int netWidth;
    private static int netHeight;

    /** Written to the record buffer with net entries. */
    private static int wobbleTick;

    private static int[] netPositions;
    private static Sprite netWobble;
    private static int[] wobbleFrames;
    private static boolean netWobbling;
    private static int leftOffset;
    private static int rightOffset;
    private static int bonusOffset;
    private static int easeInLength;
    private static int easeInTicks;
    private static boolean panning;
    private static int savedX;
    private static int savedY;
    private static int stepX;
    private static int stepY;
    private static int stepIndex;
    private static int stepCount;
    private static int lastMode;
    private static int moveRadius;
    public static int cameraMode;
    private static int[] focusUnit;
    private static int focusX;
    private static int focusY;
    private static boolean clampPosition;
    private static boolean useAltY;
    private static boolean useAltX;
    public static boolean snapCamera;
    private static int smoothX;
    private static int smoothY;
    private static int cooldown;
    private static int hitRadius;
    private static int[] panTargets;

    /** 3D point projected onto the screen (x, y). */
    public static int[] screenPos = new int[2];

    /** 2 and 3 select the scaled drawing of airborne units and the ball shadow. */
    public static int lightingMode;

    private static int[] streakX;
    private static int[] streakY;
    private static int[] streakLayer;
    private static int[] streakStepX;
    private static int[] streakStepY;
    private static int[][] streakColours;
    private static int lastCameraX;
    private static int streakSpeed;
    private static int[] buffer486 = new int[486];
    private static Sprite fillView;
    private static Sprite glowView;

    /** Screen x/y pairs of the four markers; -999 when not drawn this frame. */
    private static short[] markerPos;

    private static Sprite markerSprite;
    public static int[] queueSlots;
    private static Sprite labelSprite;
    private static int markerKind;
    private static int[] shadowPixels;
    public static MutableString levelText;
    private static MutableString countText;
    private static MutableString clockText;
    private static MutableString minuteText;
    private static MutableString dayText;
    private static Sprite fadeView;
    private static Sprite playerNameSprite;
    private static Sprite badgeSprite;
    private static Sprite frameSprite;
    private static Sprite clockSprite;
    private static Sprite hudMapSprite;
    private static Sprite barView;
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
    private static String cellText;
    private static String hintText;
    private static int[][] columnOffsetX;
    private static int[] bannerWidths;
    private static int[] bannerOffsetY;
    private static int[] effectTable;
    private static int eventType;
    private static int phase;
    private static int phaseTimer;
    public static int slideSpeed;
    public static int slideSpeedAlt;
    public static int slideTarget;
    private static int bannerLeft;
    private static int phaseAccum;
    private static int phaseStep;
    private static Sprite[] formationSprites;
    private static int panelWidth;
    private static int[][][] animFrames;
    private static int eventArg;

    /** While set, the replay is being shown. */
    public static boolean replaying;

    private static int replayFadeTicks;
    private static int replayHoldTicks;
    private static int replayLength;
    private static int replayPause;
    private static int replaySlowTicks;
    private static int replayBlinkTicks;

    /** Size of the record ring buffer. */
    private static int recordCapacity;

    /** Ring buffer of draw records, four shorts per entry. */
    private static short[] recordBuffer;

    /** Current write position in recordBuffer. */
    private static int recordHead;

    /** Draw records are written while set. */
    private static boolean recording;

    private static int replayKind;
    private static int replayCountdown;
    private static int clipLength;
    private static short[] replayClip;
    private static int replayPos;
    private static int checkpointPos;
    private static int clipEnd;
    private static int replaySide;
    private static int replayPlayer;
    private static int replayMinute;
    private static int replaySecond;
    private static Sprite replayIcons;
    public static boolean replayPaused;
    private static int replayStep;
    private static int holdTicks;
    public static boolean pendingBack;
    public static boolean pendingForward;
    public static boolean pendingJump;
    public static boolean pendingAttack;
    private static int[] animStartA;
    private static int[] animStartB;
    private static short[][] replayClips;
    private static Sprite[] ballSprites;
    private static Sprite[][] playerSprites;
    private static Sprite[] legSprites;
    public static int playerWidth;
    public static int playerHeight;
    private static short[][] lookupTables;
    private static int clipSlot;
    private static final byte[] PALETTE_DATA = {0, 0, 0, 43, 57, 50, 58, 104, 34, 40, 87, -96, 57, 107, -74, 79, -127,
            92, -80, 0, 0, -52, 28, 27, -106, 88, 15, -40, -37, -46, -15, -14, -11, -86, -58, 120};
    private static byte[][] frameData;
    public static short[][][] frameCells;

    /** Shadow sprite drawn under units and the ball. */
    private static Sprite shadowSprite;

    private static Sprite jumpShadow;
    private static int[] skinTones = {16766881, 9002575, 12884600, 10859450};
    private static int[] hairColours = {15061603, 7820353, 3158064, 12679976, 16766881, 9002575, 12884600};
    public static int[][] kitColours = new int[3][5];
    public static int queueCount;
    public static int messageBoxState;
    private static int defaultSize = 48;
    private static int boxMinX = 24; // the box stops with its 48-pixel icon at the left edge
    private static GameImage[] boxIcons;
    private static int messageIcon;
    private static int  shownIcon;
    private static int rowHeight;
    private static int boxSlideSpeed;
    private static int  boxX;
    private static int  boxY;
    private static int pulse;
    private static int pulseDirection;
    private static MutableString label;
    private static int labelLength;
    public static int pulseStep;
    private static int endMode;
    private static int textVariant;
    private static int[] messageLines;
    private static int lastTextId;
    private static int lastTextSet;
    private static boolean centered;
    private static int boxShowTicks;
    public static int messageTicks;
    private static boolean hasWipe;
    private static int chosenOption;
    private static int messageArg;
    private static int messageTimer;
    private static int menuId;
    public static int[] tickerTape;
    private static int idleCounter;
    private static int particleLimit;
    public static int particleCount = 64;
    private static boolean particlesActive;
    private static boolean showParticlesB;
    private static Sprite managerSprite;
    public static int managerAnim;
    private static final int[] MANAGER_FRAMES = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}; // manager frames, two per animation set
    private static int managerTick;
    private static int[] managerFrameTicks;

    /** Screen positions referenced by the draw list. */
    private static int[][] entityPositions;

    /** Draw list entries: [0] type, [1] side, [2] unit index, [3] index into entityPositions. */
    private static int[][] drawList;

    private static int drawCount;

    /** Draw order: indexes into drawList, negative for empty slots. */
    private static byte[] rowBuffer;

    /** Number of used slots in rowBuffer. */
    private static int rowBufferSize;
    private static int[] depthY;

    /** Units whose shadow was drawn in the first pass this frame. */
    private static boolean[][] drawnFlags;

    /** Last screen X of the ball. */
    private static int drawX;

    /** Last screen Y of the ball. */
    private static int drawY;
    private static int gloveTicks;
    private static Sprite panelUnderlay;

    /** Positions of the touch buttons as x/y pairs. */
    private static int[] panelButtonPositions;

    private static Sprite panelButtons;
    private static int hiddenMarker;

    /** Positions of the direction pad arrows as x/y pairs. */
    private static int[] bonusSlots;

    private static Sprite directionsSprite;

    /** Unit index whose range is drawn in debug mode, or -1. */
    public static int targetIndex;
    public static int targetRow;
    public static int cursorX2;
    public static int cursorY;
    public static int markerX, markerY;
    private static Sprite touchControls;
    private static int touchControlSize;
    private static Sprite passMarkers;
    private static Sprite setPieceSprite;
    private static MutableString cacheLoader = null;
    private static String[] nameList;
    private static int ghostScale;
    private static int[] skyGradient;
    private static int[] stars;
    private static int refereePalette;
    private static int cardPalette;
    public static int refereeStepTicks;
    private static int fadeLevel = 0;
    public static int fadeLimit;
    private static boolean fadingOut;
    protected static int[] refereeFrames;
    protected static int[] cardFrames;
    private static int[] refereeAnim;
    private static int refereeStep;
    private static int refereeSteps;
    private static int refereeTicks;
    private static Sprite refereeSprite;
    private static Sprite refCardSprite;
    private static int refereeX;
    private static int refereeY;
    public static boolean refereeDone;
    private static Sprite shootoutGoal;
    private static Sprite shootoutBall;
    private static Sprite playerSprite;
    private static Sprite goalkeeperSprite;
    private static Sprite adBoards;
    private static Sprite shootoutLines;
    private static Sprite keeperShadow;
    private static Sprite playerShadow;
    public static int playerFrame;
    private static GameImage crowdBuffer;
    private static GraphicsWrapper crowdGraphics;
    private static int crowdFrame;
    private static Sprite trophySprite;
    private static Sprite winnersAdSprite;
    private static Sprite podiumSprite;
    private static Sprite gloveSprite;
    private static Sprite glowStarSprite;
    private static Sprite glowSprite;
    private static int[] glowStageTicks = {2, 2, 2, 2, 2, 2, 2}; // ticks per glow step; the star leaves at step 3

    /** Glow sprite frames, indexed by glowStage. */
    private static final int[] GLOW_FRAMES = {0, 1, 2, 3, 2, 1, 0}; // glow frame per step
    private static final int[] STAR_DRIFT = {0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22}; // star drift over its 12 fading ticks
    private static int glowStage;
    private static int glowTimer;

    /** While set, the glow sprite is drawn at the selected unit. */
    private static boolean glowActive;

    private static int glowShotType;
    private static int meterY = 34; // y of the centre of the bonus meter (rowA + 8)
    private static boolean[] starActive;
    private static int[] starDx;
    private static int[] starDy;
    private static int[] starX;
    private static int[] starY;
    private static int[] starSteps;
    private static int[] starStep;
    private static int[] starState;
    private static int[] starTimer;
    private static int[] starBonus;
    public static boolean shootoutView;
    private static int[] cosTable = new int[3];
    public static boolean blinkOn = true;
    private static int[] pathPointA = new int[9];

    // x of the centre line that the pitch lines fan out from
    private static int stripeCentreX;
    private static int variant, skidIndex, segmentCount;
    private static Sprite substituteSprite;
    private static Sprite substituteColourSprite;
    private static Sprite oppManagerSprite;
    private static int adLimitY = -crowdHeight + 637 - 176;
    private static int maxSpriteW = 0;
    private static int maxSpriteH = 0;
    private static int lastEaseState;
    public static int blinkCounter = 12;
    private static int scaleA = 0x866;
    private static int scaleB = 0x2ff;
    private static int divisorA = 0xf0aa;
    private static int screenSize = 329472, horizonY3 = 99840;
    private static int offsetX = 147, offsetY = 16, scaleC = 129, divisorB = 286305;
    private static int scaleD = (int) (horizonY3 / 24622f * 256f);
    private static Sprite emptyView;
    private static boolean[] flags;
    private static int[] buffer2a = new int[2];
    private static Sprite turnIcon;

    /**
     * Loads one stage of the scene's resources; stages 0 to 6 are loaded in turn.
     * Any failure sets the game's error state.
     */
    public static void loadStage(int stage) {
        try {
            if (layoutMode != 0) {
                viewWidth = 400;
                viewHeight = 240;
            } else {
                viewWidth = 240;
                viewHeight = 400;
            }
            clipHeight = viewHeight;
            panDone = true;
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
                        bonusSlots = new int[]{viewWidth / 2, 51, 25, middleY, viewWidth - 25, middleY, viewWidth / 2, bottomY};
                        int buttonY = viewHeight - panelButtons.getFrameHeight(1) / 2;
                        int centreX = viewWidth / 2;
                        panelButtonPositions = new int[]{viewWidth - panelButtons.getFrameWidth(0) / 2 - 3, viewHeight - panelButtons.getFrameHeight(0) / 2 - 3, panelButtons.getFrameWidth(1) / 2, buttonY, centreX, buttonY, centreX,
                                buttonY};
                        touchControlSize = (touchControls = Sprite.load("/touchcontrols.spr")).getFrameWidth(0) + 20;
                        if (!GameScreen.lowMemory) {
                            fadeLevel = 255;
                            fadingOut = true;
                            updateFade();
                        }
                        loadAnimations();
                        if (GameLogic.mode != 3) {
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
                            byte[] homePalette = expandPalette(colours);
                            colours[0] = kitColours[1][0];
                            colours[1] = kitColours[1][1];
                            colours[2] = kitColours[1][2];
                            colours[3] = kitColours[1][3];
                            colours[4] = kitColours[1][4];
                            byte[] awayPalette = expandPalette(colours);
                            colours[0] = skinTones[3];
                            colours[1] = skinTones[3];
                            colours[2] = skinTones[3];
                            colours[3] = skinTones[3];
                            colours[4] = skinTones[3];
                            byte[] keeperPalette = expandPalette(colours);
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
                                firstPalette = expandPalette(colours);
                                colours[5] = skinTones[1];
                                secondPalette = expandPalette(colours);
                                colours[5] = skinTones[2];
                                System.arraycopy(expandPalette(colours), 0, paletteData, 186, 93);
                            } else {
                                colours[5] = kitColours[0][3];
                                firstPalette = expandPalette(colours);
                                colours[5] = kitColours[1][3];
                                secondPalette = expandPalette(colours);
                            }
                            colours[5] = skinTones[3];
                            byte[] lastPalette;
                            System.arraycopy(lastPalette = expandPalette(colours), 0, paletteData, 279, 93);
                            System.arraycopy(firstPalette, 0, paletteData, 0, 93);
                            System.arraycopy(secondPalette, 0, paletteData, 93, 93);
                            playerSprites[2][1] = Sprite.loadPalette("/keeper_pg01.spr", lastPalette, 0, 31, 1, false);
                            playerSprites[1][1] = Sprite.loadPalette("/outfield_pg01.spr", paletteData, 0, 31, 3, false);
                            playerSprites[0][1] = Sprite.loadPalette("/default_pg01.spr", paletteData, 0, 31, 4, false);
                            colours[6] = skinTones[0];
                            byte[] skinPaletteA = expandPalette(colours);
                            colours[6] = skinTones[1];
                            byte[] skinPaletteB = expandPalette(colours);
                            colours[6] = skinTones[2];
                            byte[] skinPaletteC = expandPalette(colours);
                            System.arraycopy(skinPaletteA, 0, paletteData, 0, 93);
                            System.arraycopy(skinPaletteB, 0, paletteData, 93, 93);
                            System.arraycopy(skinPaletteC, 0, paletteData, 186, 93);
                            playerSprites[2][2] = Sprite.loadPalette("/keeper_pg02.spr", paletteData, 0, 31, 3, false);
                            playerSprites[1][2] = Sprite.loadPalette("/outfield_pg02.spr", paletteData, 0, 31, 3, false);
                            playerSprites[0][2] = Sprite.loadPalette("/default_pg02.spr", paletteData, 0, 31, 3, false);
                            legSprites[1] = Sprite.loadPalette("/legskin.spr", paletteData, 0, 31, 3, false);
                            colours[8] = hairColours[0];
                            byte[] hairPalette0 = expandPalette(colours);
                            colours[8] = hairColours[1];
                            byte[] hairPalette1 = expandPalette(colours);
                            colours[8] = hairColours[2];
                            byte[] hairPalette2 = expandPalette(colours);
                            colours[8] = hairColours[3];
                            byte[] hairPalette3 = expandPalette(colours);
                            colours[8] = hairColours[4];
                            byte[] hairPalette4 = expandPalette(colours);
                            colours[8] = hairColours[5];
                            byte[] hairPalette5 = expandPalette(colours);
                            colours[8] = hairColours[6];
                            byte[] hairPalette6 = expandPalette(colours);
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
                            byte[] variantPalette0 = expandPalette(colours);
                            colours[7] = 1;
                            byte[] variantPalette1 = expandPalette(colours);
                            colours[7] = 2;
                            byte[] variantPalette2 = expandPalette(colours);
                            colours[7] = 3;
                            byte[] variantPalette3 = expandPalette(colours);
                            System.arraycopy(variantPalette0, 0, paletteData, 0, 93);
                            System.arraycopy(variantPalette1, 0, paletteData, 93, 93);
                            System.arraycopy(variantPalette2, 0, paletteData, 186, 93);
                            System.arraycopy(variantPalette3, 0, paletteData, 279, 93);
                            playerSprites[2][4] = Sprite.loadPalette("/keeper_pg04.spr", paletteData, 0, 31, 4, false);
                            playerSprites[1][4] = Sprite.loadPalette("/outfield_pg04.spr", paletteData, 0, 31, 4, false);
                            playerSprites[0][4] = Sprite.loadPalette("/default_pg04.spr", paletteData, 0, 31, 4, false);
                            legSprites[2] = Sprite.loadPalette("/legs_pg01.spr", paletteData, 0, 31, 4, false);
                            (lookupTables = new short[3][])[2] = ResourceLookup.loadShorts("/keeper_lookup", false);
                            lookupTables[1] = ResourceLookup.loadShorts("/outfield_lookup", false);
                            lookupTables[0] = ResourceLookup.loadShorts("/default_lookup", false);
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
                        entityPositions = new int[128][2];
                        hiddenMarker = -999;
                        drawList = new int[128][4];
                        rowBuffer = new byte[rowBufferSize = (viewHeight + 1 & ~1) + 40 >> 1];
                        depthY = new int[128];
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
                                crowdColours[index] = GameScreen.teamColours[index];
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
                        int imageLength = ResourceLookup.getResLength(new StringBuffer().append(crowdImageName).append(".png").toString());
                        GameImage crowd = buildCrowdImage(ResourceLookup.loadBytes(new StringBuffer().append(crowdImageName).append(".png").toString()), imageLength, crowdColours, false, crowdImageName);
                        short[] tiles;
                        if (GameLogic.mode == 2) {
                            tiles = new short[111 * crowdRows];
                            for (int column = 0; column < 111; column++) {
                                for (int row = 0; row < crowdRows; row++) {
                                    short variant = (short) MathUtil.abs(MathUtil.nextRandom() % 4);
                                    short tile;
                                    if (row < 23) {
                                        tile = variant;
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
                            short[] loadedTiles = ResourceLookup.loadShorts(crowdFile, false);
                            tiles = new short[111 * crowdRows];
                            for (int index = 0; index < 999; index++) {
                                tiles[index] = 88;
                            }
                            System.arraycopy(loadedTiles, 0, tiles, 999, loadedTiles.length > 111 * crowdRows - 999 ? 111 * crowdRows - 999 : loadedTiles.length);
                        }
                        grassOffsets = new byte[]{32, 0, 32, 16, 32, 32, 32, 48, 48, 48, 48, 16, 0, 48, 0, 16};
                        byte[] grassPal;
                        // Palette length is stored little-endian at bytes 4 and 5
                        int grassPalLength = (grassPal = ResourceLookup.loadBytes("/grasspal.bin"))[4] & 0xff | (grassPal[5] & 0xff) << 8;
                        int grassPalOffset = 8;
                        int grassVariants = 2;
                        if (lightingMode == 0) {
                            grassPalOffset = grassPalLength + 8;
                        } else if (lightingMode == 2 || lightingMode == 3) {
                            grassVariants = 1;
                            grassPalOffset = 8 + grassPalLength * 3;
                        }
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
                        buildTables(false);
                        standShadow = ResourceLookup.loadImage("/stand_shadow.png");
                        tileTransforms = new int[]{0, 2, 1, 3};
                        if (layoutMode != 0) {
                            backBuffer = ImageFactory.createImage(416, 256);
                        } else {
                            backBuffer = ImageFactory.createImage(256, 416);
                        }
                        backGraphics = backBuffer.getGraphics();
                        cachedScrollX = Integer.MAX_VALUE;
                        cachedScrollY = Integer.MAX_VALUE;
                        crowdImage = crowd;
                        crowdTiles = tiles;
                        grassSprite = grass;
                        pitchColumns = 112;
                        buildGradient();
                        initStars();
                        if (lightingMode == 2 || lightingMode == 3) {
                            floodlightGlow = Sprite.loadRgb("/floodlight_glow.png", true);
                            glowWidth = Sprite.lastSize & 0xfff;
                            glowHeight = Sprite.lastSize >> 12 & 0xfff;
                        }
                        if (GameLogic.isShootoutMode()) {
                            byte[] ballPal;
                            int ballPalLength = (ballPal = ResourceLookup.loadBytes("/shootout_ballpal.bin"))[4] & 0xff | (ballPal[5] & 0xff) << 8;
                            int ballPalOffset = 8;
                            if (lightingMode == 2 || lightingMode == 3) {
                                ballPalOffset = ballPalLength + 8;
                            }
                            shootoutBall = Sprite.loadPalette("/shootout_ball.spr", ballPal, ballPalOffset, ballPalLength / 3, 1, true);
                            byte[] goalPal;
                            int goalPalLength = (goalPal = ResourceLookup.loadBytes("/shootout_goalpal.bin"))[4] & 0xff | (goalPal[5] & 0xff) << 8;
                            int goalPalOffset = 8;
                            if (lightingMode == 2 || lightingMode == 3) {
                                goalPalOffset = goalPalLength + 8;
                            }
                            shootoutGoal = Sprite.loadPalette("/shootout_goal.spr", goalPal, goalPalOffset, goalPalLength / 3, 1, true);
                            adBoards = Sprite.load("/ad_boards.spr");
                            byte[] linesPal;
                            int linesPalLength = (linesPal = ResourceLookup.loadBytes("/shootout_linespal.bin"))[4] & 0xff | (linesPal[5] & 0xff) << 8;
                            int linesPalOffset = 8;
                            if (lightingMode == 2 || lightingMode == 3) {
                                linesPalOffset = linesPalLength + 8;
                            }
                            shootoutLines = Sprite.loadPalette("/shootout_lines.spr", linesPal, linesPalOffset, linesPalLength / 3, 1, true);
                            byte[] keeperShadowPal;
                            int keeperShadowPalLength = (keeperShadowPal = ResourceLookup.loadBytes("/shootout_gk_shadowpal.bin"))[4] & 0xff | (keeperShadowPal[5] & 0xff) << 8;
                            int keeperShadowPalOffset = 8;
                            if (lightingMode == 2 || lightingMode == 3) {
                                keeperShadowPalOffset = keeperShadowPalLength + 8;
                            }
                            keeperShadow = Sprite.loadPalette("/shootout_gk_shadow.spr", keeperShadowPal, keeperShadowPalOffset, keeperShadowPalLength / 3, 1, true);
                            if (lightingMode != 2 && lightingMode != 3) {
                                playerShadow = Sprite.load("/shootout_player_shadow.spr");
                            } else {
                                // Build a palette header from the PNG's own palette and tint one colour
                                int shadowLength = ResourceLookup.getResLength("/shootout_player_shadow.png");
                                byte[] shadowPng;
                                int paletteStart = Sprite.findPalette(shadowPng = ResourceLookup.loadBytes("/shootout_player_shadow.png"), shadowLength);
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
                            loadShootoutCrowd();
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
                    netPositions = ResourceLookup.loadInts("/ad21.bin", true);
                    netWidth = netSprite.getFrameWidth(0);
                    netHeight = netSprite.getFrameHeight(0);
                    netWobble = Sprite.load("/net_wobble.spr");
                    netWobbling = false;
                    wobbleFrames = new int[]{1, 2, 3, 2, 1, 0, 1, 1, 1, 2, 3, 2, 1, 0};
                    ballImage = ResourceLookup.loadImage("/ball.png");
                    bounceSpotImage = ResourceLookup.loadImage("/bouncespot.png");
                    (ballSprites = new Sprite[3])[2] = Sprite.load("/ball_goalkeeper.spr");
                    ballSprites[0] = Sprite.load("/ball_common.spr");
                    ballSprites[1] = Sprite.load("/ball_outfield.spr");
                    if (GameLogic.mode != 3) {
                        if (!GameScreen.lowMemory) {
                            recordCapacity = 60 * GameEngine.ticksPerSecond * 9;
                            replayIcons = Sprite.load("/replay_icons.spr");
                            Sprite.load("/replay_buttons.spr");
                            recordBuffer = new short[recordCapacity];
                            replayClips = new short[6][];
                            animStartB = new int[6];
                            animStartA = new int[6];
                            resetReplay();
                            replayLength = 120;
                            replayPause = 48;
                            replayFadeTicks = 72;
                            replayHoldTicks = 48;
                            replaySlowTicks = 72;
                            replayBlinkTicks = 24;
                            if (GameEngine.ticksPerSecond != 24) {
                                replayLength /= 2;
                                replayPause /= 2;
                                replayFadeTicks /= 2;
                                replayHoldTicks /= 2;
                                replaySlowTicks /= 2;
                                replayBlinkTicks /= 2;
                            }
                        }
                        if (GameScreen.gameMode != 4) {
                            loadWinners(true);
                            break;
                        }
                    }
                    return;
                case 3:
                    {
                        // Skid marks, manager, referee and set pieces
                        byte[] skidPal;
                        int skidPalLength = (skidPal = ResourceLookup.loadBytes("/skidmarkspal.bin"))[4] & 0xff | (skidPal[5] & 0xff) << 8;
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
                        clearSkidMarks();
                        managerSprite = loadSprite(9, "/manager.spr", 0, null);
                        managerFrameTicks = new int[]{12, 6, 3, 8, 6, 6};
                        messageTicks = 72;
                        if (GameEngine.ticksPerSecond == 12) {
                            messageTicks /= 2;
                        }
                        byte[] refereePal;
                        int refereeColours = ((refereePal = ResourceLookup.loadBytes("/refereepal.bin"))[4] & 0xff | (refereePal[5] & 0xff) << 8) / 3;
                        refereeSprite = Sprite.loadPalette("/referee.spr", refereePal, 8, refereeColours, 1, true);
                        byte[] cardPal;
                        int cardColours = ((cardPal = ResourceLookup.loadBytes("/ref_cardpal.bin"))[4] & 0xff | (cardPal[5] & 0xff) << 8) / 3;
                        refCardSprite = Sprite.loadPalette("/ref_card.spr", cardPal, 8, cardColours, 2, true);
                        refereeFrames = new int[]{0, 0, 0, 0, 1, 2, 3, 3, 3, 3, 3, 3, 3, 3, 2, 1, 0, 0, 0, 0};
                        cardFrames = new int[]{0, 0, 0, 0, 1, 2, 3, 3, 3, 3, 2, 1, -1, 1, 2, 3, 3, 3, 3, 3, 3, 2, 1, 0, 0, 0};
                        byte[] setPiecePal;
                        int setPiecePalLength = (setPiecePal = ResourceLookup.loadBytes("/setpiecepal.bin"))[4] & 0xff | (setPiecePal[5] & 0xff) << 8;
                        int setPiecePalOffset = 8;
                        if (lightingMode == 2 || lightingMode == 3) {
                            setPiecePalOffset = setPiecePalLength + 8;
                        }
                        setPieceSprite = Sprite.loadPalette("/setpiece.spr", setPiecePal, setPiecePalOffset, setPiecePalLength / 3, 1, true);
                        loadLineSprites();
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
                        projectToScreen(0, 0, 0);
                        cornerPositions[0][0] = screenPos[0];
                        cornerPositions[0][1] = screenPos[1];
                        projectToScreen(0, 32015, 0);
                        cornerPositions[1][0] = screenPos[0];
                        cornerPositions[1][1] = screenPos[1];
                        projectToScreen(24622, 0, 0);
                        cornerPositions[2][0] = screenPos[0];
                        cornerPositions[2][1] = screenPos[1];
                        projectToScreen(24622, 32015, 0);
                        cornerPositions[3][0] = screenPos[0];
                        cornerPositions[3][1] = screenPos[1];
                        if (GameLogic.mode != 2) {
                            boomWidth = (boomSprite = loadPaletteSprite("/boom", lightingMode)).getFrameWidth(0);
                            boomHeight = boomSprite.getFrameHeight(0);
                            boomPositions = new int[16][2];
                            projectToScreen(-461, -1204, 0);
                            boomPositions[0][0] = screenPos[0];
                            boomPositions[0][1] = screenPos[1];
                            projectToScreen(-461, 33219, 0);
                            boomPositions[1][0] = screenPos[0];
                            boomPositions[1][1] = screenPos[1];
                            projectToScreen(25237, -1204, 0);
                            boomPositions[2][0] = screenPos[0];
                            boomPositions[2][1] = screenPos[1];
                            projectToScreen(25237, 33219, 0);
                            boomPositions[3][0] = screenPos[0];
                            boomPositions[3][1] = screenPos[1];
                            projectToScreen(-870, 5335, 0);
                            boomPositions[4][0] = screenPos[0];
                            boomPositions[4][1] = screenPos[1];
                            projectToScreen(-870, 10670, 0);
                            boomPositions[5][0] = screenPos[0];
                            boomPositions[5][1] = screenPos[1];
                            projectToScreen(-870, 21340, 0);
                            boomPositions[6][0] = screenPos[0];
                            boomPositions[6][1] = screenPos[1];
                            projectToScreen(-870, 26675, 0);
                            boomPositions[7][0] = screenPos[0];
                            boomPositions[7][1] = screenPos[1];
                            projectToScreen(25646, 5335, 0);
                            boomPositions[8][0] = screenPos[0];
                            boomPositions[8][1] = screenPos[1];
                            projectToScreen(25646, 10670, 0);
                            boomPositions[9][0] = screenPos[0];
                            boomPositions[9][1] = screenPos[1];
                            projectToScreen(25646, 21340, 0);
                            boomPositions[10][0] = screenPos[0];
                            boomPositions[10][1] = screenPos[1];
                            projectToScreen(25646, 26675, 0);
                            boomPositions[11][0] = screenPos[0];
                            boomPositions[11][1] = screenPos[1];
                            projectToScreen(6155, -1408, 0);
                            boomPositions[12][0] = screenPos[0];
                            boomPositions[12][1] = screenPos[1];
                            projectToScreen(18465, -1408, 0);
                            boomPositions[13][0] = screenPos[0];
                            boomPositions[13][1] = screenPos[1];
                            projectToScreen(6155, 33423, 0);
                            boomPositions[14][0] = screenPos[0];
                            boomPositions[14][1] = screenPos[1];
                            projectToScreen(18465, 33423, 0);
                            boomPositions[15][0] = screenPos[0];
                            boomPositions[15][1] = screenPos[1];
                            boomFrames = new int[]{0, 2, 2, 0, 1, 1, 1, 1, 1, 1, 1, 1, 4, 4, 3, 3};
                        }
                        if (GameLogic.mode == 2) {
                            coneWidth = (coneSprite = Sprite.load("/cones.spr")).getFrameWidth(0);
                            coneHeight = coneSprite.getFrameHeight(0);
                            coneData = ResourceLookup.loadInts("/ad23.bin", true);
                        }
                        if (GameLogic.mode == 2) {
                            trainingFence = Sprite.load("/train_fence.spr");
                        }
                        loadCrowdFlags();
                        loadFlashSprites();
                        loadBanners();
                        byte[] glowPal;
                        int glowPalLength = (glowPal = ResourceLookup.loadBytes("/bap_glow_no_alphapal.bin"))[4] & 0xff | (glowPal[5] & 0xff) << 8;
                        int glowFrames = (glowPal.length - 8) / glowPalLength;
                        glowSprite = Sprite.loadPalette("/bap_glow_no_alpha.spr", glowPal, 8, glowPalLength / 3, glowFrames, true);
                        glowActive = false;
                        loadBonusStars();
                        break;
                    }
                case 5:
                    // Stadium pieces: ad boards, track, walls, crowd and bench
                    if (GameLogic.mode != 2) {
                        adBoardSprite = loadPaletteSprite("/adboards", lightingMode);
                        sideAdWidth = (sideAdSprite = loadPaletteSprite("/ad_boards", lightingMode)).getFrameWidth(0);
                        bottomAdSprite = Sprite.load("/bot_ads.spr");
                    }
                    adHoldTicks = 40;
                    if (GameLogic.mode != 2) {
                        if (stadiumType == 1) {
                            trackGrass = loadPaletteSprite("/track_grass_no_wall", lightingMode);
                            bottomTrack = loadPaletteSprite("/bot_track2", lightingMode);
                        } else {
                            trackGrass = loadPaletteSprite("/track_grass", lightingMode);
                            bottomTrack = loadPaletteSprite("/bot_track", lightingMode);
                        }
                    } else {
                        bottomTrack = loadPaletteSprite("/bot_track", lightingMode);
                    }
                    if (stadiumType != 1 && GameLogic.mode != 2) {
                        topWall = loadPaletteSprite("/top_wall", lightingMode);
                    }
                    if (stadiumType != 1 && GameLogic.mode != 2) {
                        wallSprite = loadPaletteSprite("/wall", lightingMode);
                    }
                    if (stadiumType != 1 && GameLogic.mode != 2) {
                        crowdSprite = loadSprite(9, "/crowd.spr", 2, loadPaletteBytes("/crowd", lightingMode));
                        stepsSprite = loadPaletteSprite("/steps", lightingMode);
                        lowerStepsSprite = loadSprite(9, "/steps3.spr", 2, loadPaletteBytes("/steps3", lightingMode));
                        fenceSprite = loadPaletteSprite("/fence", lightingMode);
                        standRows = ResourceLookup.loadInts("/ad17.bin", true);
                    }
                    if (GameLogic.mode != 2) {
                        benchSprite = loadPaletteSprite("/bench", lightingMode);
                    }
                    if (GameLogic.mode != 2) {
                        curveTrackSprite = loadPaletteSprite("/curve_track", lightingMode);
                    }
                    if (stadiumType == 0 && GameLogic.mode != 2) {
                        stadiumCorner = loadSprite(9, "/stad_corner.spr", 2, loadPaletteBytes("/stad_corner", lightingMode));
                    }
                    loadSpectators();
                    break;
                case 6:
                    // Gloves, training camera and panning limits
                    if (GameLogic.isShootoutMode()) {
                        gloveSprite = Sprite.load("/gloves.png");
                    } else {
                        gloveSprite = Sprite.load("/glove.spr");
                    }
                    gloveTicks = 84;
                    if (GameEngine.ticksPerSecond == 12) {
                        gloveTicks /= 2;
                    }
                    if (GameLogic.mode == 2) {
                        focusX = 12311;
                        focusY = 16007;
                        projectToScreen(focusX, focusY, 0);
                        cameraX = screenPos[0] - (viewWidth >> 1);
                        cameraY = screenPos[1] - (viewHeight >> 1);
                    }
                    easeInLength = GameEngine.ticksPerSecond;
                    leftOffset = viewWidth * 1000 / 350 / 10;
                    rightOffset = -(viewWidth / 10);
                    bonusOffset = viewWidth / 10;
                    panTargets = new int[]{32911, -896, 10240, 16007, 16007, 0};
                    initRain();
                    initHud();
                    initMessageBox();
                    panDone = true;
                    frameTick = 0;
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            GameEngine.loadError = 1;
        }
    }

    // Runs before each loading stage. The first stage also lays out the match's ticker tape
    // (x, y, colour, twist per piece), which falls while the teams come out and thins out later.
    private static void beginStage(int stage) {
        if (stage == 0) {
            tickerTape = new int[particleCount << 2];
            for (int i = 0; i < tickerTape.length; i += 4) {
                tickerTape[i] = 240 * (MathUtil.nextRandom() & 0xff) >> 8;
                tickerTape[i + 1] = 400 * (MathUtil.nextRandom() & 0xff) >> 8;
                tickerTape[i + 2] = GameScreen.teamColours[MathUtil.nextRandom() & 3];
                tickerTape[i + 3] = MathUtil.abs(MathUtil.nextRandom() % 6);
            }
            particleLimit = particleCount << 8;
            idleCounter = 0;
            particlesActive = true;
        }
    }

    // Drops references to the cached images, sprites and tables so they can be collected.
    public static void clearState() {
        try {
            AnimPlayer.backGraphics = null;
            AnimPlayer.backBuffer = null;
            AnimPlayer.crowdImage = null;
            AnimPlayer.crowdTiles = null;
            AnimPlayer.grassSprite = null;
            AnimPlayer.shortCache = null;
            AnimPlayer.byteBuffer = null;
            AnimPlayer.byteTable = null;
            AnimPlayer.standShadow = null;
            AnimPlayer.skyGradient = null;
            AnimPlayer.stars = null;
            AnimPlayer.floodlightGlow = null;
            if (GameLogic.mode == 3) {
                AnimPlayer.shadowSprite = null;
            } else {
                AnimPlayer.playerSprites = null;
                AnimPlayer.legSprites = null;
                AnimPlayer.shadowSprite = null;
            }
            AnimPlayer.managerSprite = null;
            AnimPlayer.refereeSprite = null;
            AnimPlayer.refCardSprite = null;
            AnimPlayer.refereeFrames = null;
            AnimPlayer.cardFrames = null;
            AnimPlayer.entityPositions = null;
            AnimPlayer.drawList = null;
            AnimPlayer.rowBuffer = null;
            AnimPlayer.depthY = null;
            AnimPlayer.drawnFlags = null;
            AnimPlayer.cornerFlag = null;
            AnimPlayer.cornerShadow = null;
            AnimPlayer.cornerPositions = null;
            AnimPlayer.boomSprite = null;
            AnimPlayer.boomPositions = null;
            AnimPlayer.coneSprite = null;
            AnimPlayer.trainingFence = null;
            AnimPlayer.skidSprite = null;
            AnimPlayer.skidMarks = null;
            AnimPlayer.fillView = null;
            AnimPlayer.glowView = null;
            AnimPlayer.markerSprite = null;
            AnimPlayer.markerPos = null;
            AnimPlayer.queueSlots = null;
            if (GameLogic.isIdle()) {
                AnimPlayer.formationSprites = null;
                AnimPlayer.animFrames = null;
            }
            AnimPlayer.levelText = null;
            AnimPlayer.countText = null;
            AnimPlayer.clockText = null;
            AnimPlayer.minuteText = null;
            AnimPlayer.dayText = null;
            AnimPlayer.formationSprite = null;
            AnimPlayer.fadeView = null;
            AnimPlayer.playerNameSprite = null;
            AnimPlayer.chartView = null;
            AnimPlayer.rightBarSprite = null;
            AnimPlayer.badgeSprite = null;
            AnimPlayer.frameSprite = null;
            AnimPlayer.clockSprite = null;
            AnimPlayer.hudMapSprite = null;
            AnimPlayer.barView = null;
            AnimPlayer.cellText = null;
            AnimPlayer.hintText = null;
            AnimPlayer.columnOffsetX = null;
            AnimPlayer.labelSprite = null;
            AnimPlayer.boxIcons = null;
            AnimPlayer.label = null;
            AnimPlayer.messageLines = null;
            AnimPlayer.ballImage = null;
            AnimPlayer.bounceSpotImage = null;
            AnimPlayer.ballSprites = null;
            AnimPlayer.crowdFlagSprite = null;
            AnimPlayer.crowdFlags = null;
            AnimPlayer.flashSprite = null;
            AnimPlayer.flashSpot = null;
            AnimPlayer.flashFrame = null;
            AnimPlayer.flashPositions = null;
            AnimPlayer.flashMirrored = null;
            AnimPlayer.bannerSprites = null;
            AnimPlayer.bannerData = null;
            AnimPlayer.adBoardSprite = null;
            AnimPlayer.sideAdSprite = null;
            AnimPlayer.bottomAdSprite = null;
            AnimPlayer.trackGrass = null;
            AnimPlayer.bottomTrack = null;
            if (AnimPlayer.stadiumType != 1) {
                AnimPlayer.topWall = null;
            }
            if (AnimPlayer.stadiumType != 1) {
                AnimPlayer.wallSprite = null;
            }
            if (AnimPlayer.stadiumType != 1) {
                AnimPlayer.crowdSprite = null;
                AnimPlayer.stepsSprite = null;
                AnimPlayer.lowerStepsSprite = null;
                AnimPlayer.fenceSprite = null;
                AnimPlayer.standRows = null;
            }
            AnimPlayer.benchSprite = null;
            AnimPlayer.curveTrackSprite = null;
            if (AnimPlayer.stadiumType == 0) {
                AnimPlayer.stadiumCorner = null;
            }
            AnimPlayer.peopleSprite = null;
            AnimPlayer.spectatorData = null;
            clearNets();
            AnimPlayer.setPieceSprite = null;
            if (GameLogic.mode != 3) {
                int mark = 0;
                if (!GameScreen.matchInProgress) {
                    AnimPlayer.replayIcons = null;
                    if (mark != 0) {
                        AnimPlayer.recordBuffer = null;
                        AnimPlayer.replayClips = null;
                        AnimPlayer.animStartA = null;
                        AnimPlayer.animStartB = null;
                    }
                }
                if (GameScreen.gameMode != 4) {
                    AnimPlayer.trophySprite = null;
                    AnimPlayer.winnersAdSprite = null;
                    AnimPlayer.podiumSprite = null;
                }
            }
            AnimPlayer.passMarkers = null;
            if (AnimPlayer.lineSprites != null) {
                for (int index = 0; index < 18; index++) {
                    AnimPlayer.lineSprites[index] = null;
                }
            }
            AnimPlayer.panelUnderlay = null;
            AnimPlayer.panelButtons = null;
            AnimPlayer.directionsSprite = null;
            AnimPlayer.bonusSlots = null;
            AnimPlayer.gloveSprite = null;
            AnimPlayer.glowStarSprite = null;
            AnimPlayer.glowSprite = null;
            AnimPlayer.starActive = null;
            AnimPlayer.starDx = null;
            AnimPlayer.starDy = null;
            AnimPlayer.starX = null;
            AnimPlayer.starY = null;
            AnimPlayer.starSteps = null;
            AnimPlayer.starStep = null;
            AnimPlayer.starState = null;
            AnimPlayer.starTimer = null;
            AnimPlayer.starBonus = null;
            if (GameLogic.isShootoutMode()) {
                AnimPlayer.shootoutBall = null;
                AnimPlayer.shootoutGoal = null;
                AnimPlayer.adBoards = null;
                AnimPlayer.shootoutLines = null;
                AnimPlayer.keeperShadow = null;
                AnimPlayer.playerShadow = null;
                AnimPlayer.crowdBuffer = null;
                if (!GameScreen.resumingMatch) {
                    AnimPlayer.goalkeeperSprite = null;
                    AnimPlayer.playerSprite = null;
                }
                AnimPlayer.shadowPixels = null;
                AnimPlayer.crowdGraphics = null;
            }
            if (Options.showStateNumbers || Options.showStateNames) {
                AnimPlayer.cacheLoader = null;
                AnimPlayer.nameList = null;
            }
            return;
        } catch (Exception ex) {
            GameEngine.loadError = 1;
            return;
        }
    }

    public static void update() {
        if (GameEngine.gameState == 7) {
            return;
        }
        if (!replaying) {
            int dir;

            if (netWobbling && frameTick % 2 == 0) {
                wobbleTick++;
                if (wobbleTick >= 7) {
                    netWobbling = false;
                    wobbleTick = 0;
                }
            }
            // pick a new spin frame after the ball moved
            int dx = UnitController.ball[0] - lastBallX;
            int dy = UnitController.ball[1] - lastBallY;
            if (dy != 0 || dx != 0) {
                if (UnitController.ball[2] >= 50) {
                    do {
                        UnitController.ball[9] = MathUtil.abs(MathUtil.nextRandom() & 7);
                    } while (lastBallFrame == UnitController.ball[9]);
                } else {
                    int rate;
                    int fastThresh = (int) (5120.0 / GameEngine.ticksPerSecond);
                    int slowThresh = (int) (2560.0 / GameEngine.ticksPerSecond);
                    if (GameLogic.isPathClear() || (UnitController.ball[6] & 0xc) != 0) {
                        rate = MathUtil.sqrt(UnitController.ball[3] * UnitController.ball[3] + UnitController.ball[4] * UnitController.ball[4] + UnitController.ball[5] * UnitController.ball[5]);
                    } else {
                        int holderIndex = UnitController.ball[10];
                        int holderSide = holderIndex & 1;
                        int holderSlot = holderIndex >> 1;
                        int[] holder = UnitController.unitStats[holderSide][holderSlot];
                        int front = holder[23];
                        if (front < 180) {
                            rate = slowThresh >> 1;
                        } else if (front <= 256) {
                            rate = slowThresh + 1;
                        } else {
                            rate = fastThresh + 1;
                        }
                    }
                    if (rate > fastThresh) {
                        UnitController.ball[9] = UnitController.ball[9] + 3 & 7;
                    } else if (rate > slowThresh) {
                        UnitController.ball[9] = UnitController.ball[9] + 2 & 7;
                    } else {
                        UnitController.ball[9] = UnitController.ball[9] + 1 & 7;
                    }
                }
            }
            lastBallX = UnitController.ball[0];
            lastBallY = UnitController.ball[1];
            lastBallFrame = UnitController.ball[9];
            cooldown--;
            useAltY = false;
            useAltX = false;
            moveRadius = 7;
            panning = false;
            // choose what the camera follows
            switch (GameLogic.phase) {
                case 1: {
                    switch (GameLogic.currentCommand) {
                        case 20: {
                            cameraMode = 0;
                            clampPosition = true;
                            break;
                        }
                        case 11: {
                            if (cameraMode != 5 && cameraMode != 6 && cameraMode != 7 && cameraMode != 8 && cameraMode != 9) {
                                focusX = panTargets[2];
                                if (GameLogic.getActiveSide() == 0) {
                                    focusY = panTargets[1];
                                } else {
                                    focusY = panTargets[0];
                                }
                                useAltY = false;
                                useAltX = false;
                                moveRadius = 4;
                                cameraMode = 7;
                                snapCamera = true;
                                clampPosition = false;
                            }
                            break;
                        }
                        case 2: {
                            if (GameLogic.period == 0) {
                                cameraMode = 3;
                                focusX = 12311;
                                switch (GameLogic.comboCount) {
                                    case 0: {
                                        focusY = 8003;
                                        break;
                                    }
                                    case 1: {
                                        focusY = 24009;
                                        break;
                                    }
                                    case 2: {
                                        cameraMode = 0;
                                        break;
                                    }
                                }
                                break;
                            }
                            cameraMode = 0;
                            break;
                        }
                        case 1: {
                            if (cameraMode != 2) {
                                cameraMode = 2;
                                focusUnit = UnitController.unitStats[0][0];
                                clampPosition = false;
                            }
                            break;
                        }
                        case 5: {
                            if (GameLogic.mode == 5) {
                                cameraMode = 12;
                                focusUnit = UnitController.unitStats[0][GameLogic.kickerIndex];
                            } else {
                                cameraMode = 3;
                                focusX = GameLogic.offenceX;
                                focusY = GameLogic.offenceY;
                            }
                            break;
                        }
                        case 3:
                        case 4: {
                            cameraMode = 0;
                            break;
                        }
                        case 8: {
                            if (cameraMode != 12) {
                                cameraMode = 12;
                                focusUnit = UnitController.unitStats[GameLogic.scorerSide][GameLogic.scorerIndex];
                                clampPosition = true;
                            }
                            break;
                        }
                    }
                    break;
                }
                case 2: {
                    if (GameLogic.mode == 2) {
                        if (!GameLogic.isPathClear() && !UnitController.isActive() && !UnitController.isStunned()) {
                            focusUnit = UnitController.getCurrentUnit();
                            if (focusUnit == null) {
                                cameraMode = 0;
                            }
                            break;
                        }
                        cameraMode = 0;
                        clampPosition = true;
                        break;
                    }
                    clampPosition = true;
                    if (!GameLogic.isPathClear() && !UnitController.isActive() && !UnitController.isStunned() || GameLogic.isPathClear()) {
                        cameraMode = 0;
                        break;
                    }
                    cameraMode = 1;
                    break;
                }
                case 7:
                case 16: {
                    if (cameraMode != 11) {
                        cameraMode = 11;
                    }
                    break;
                }
                case 5: {
                    if (GameLogic.aiState == null || GameLogic.aiState[28] != 11) {
                        if (UnitController.isAiControlled(GameLogic.side) == 2 && !GameLogic.panels[GameLogic.side].passOnTouch) {
                            cameraMode = 2;
                            focusUnit = UnitController.getPassTarget(GameLogic.aiState);
                            if (focusUnit == null) {
                                cameraMode = 0;
                            }
                            break;
                        }
                        cameraMode = 0;
                        break;
                    }
                    cameraMode = 2;
                    focusUnit = GameLogic.aiState;
                    break;
                }
                case 6:
                case 9: {
                    if (UnitController.isAiControlled(GameLogic.side) == 2) {
                        if (GameLogic.currentCommand == 27 && cooldown <= 0) {
                            if (GameLogic.panels[GameLogic.side].velocity != 0) {
                                cameraMode = 13;
                                break;
                            }
                            if (GameLogic.displayPos != null) {
                                cameraMode = 10;
                                break;
                            }
                            break;
                        }
                        if (GameLogic.currentCommand == 25) {
                            cameraMode = 3;
                            focusX = GameLogic.offenceX;
                            focusY = GameLogic.offenceY;
                            if (GameLogic.dragStart != null && GameLogic.dragStart[0] == GameLogic.offenceX) break;
                            snapCamera = true;
                            cooldown = 24;
                            break;
                        }
                        if (GameLogic.currentCommand == 28 || GameLogic.currentCommand == 18 || GameLogic.currentCommand == 19) {
                            cameraMode = 2;
                            focusUnit = GameLogic.aiState;
                            break;
                        }
                        if (GameLogic.currentCommand == 26 || GameLogic.currentCommand == 17) {

                            if (GameLogic.panels[GameLogic.side].velocity != 0) {
                                cameraMode = 13;
                                break;
                            }
                            cameraMode = 2;
                            focusUnit = UnitController.getPassTarget(GameLogic.aiState);
                            if (focusUnit == null) {
                                cameraMode = 0;
                            }
                            break;
                        }

                        cameraMode = 0;
                    }
                    break;
                }
                case 8: {
                    if (frameTick == 1) {
                        cameraMode = 3;
                        snapCamera = true;
                        focusX = 12311;
                        focusY = 16007;
                        break;
                    }
                    if (frameTick > 22) {
                        if (GameLogic.aiState != null && (GameLogic.currentCommand == 12 || GameLogic.currentCommand == 13)) {
                            if (GameLogic.aiState[28] == 12) {
                                if (GameLogic.displayPos != null) {
                                    if (GameLogic.panels[GameLogic.side].velocity != 0) {
                                        cameraMode = 13;
                                        break;
                                    }
                                    cameraMode = 10;
                                }
                                break;
                            }
                            if (GameLogic.shootoutKick == 0 && GameLogic.displayPos != null) {
                                cameraMode = 2;
                                focusUnit = GameLogic.aiState;
                            }
                            break;
                        }
                        cameraMode = 0;
                    }
                    break;
                }
                case 19: {
                    dir = GameLogic.getActiveSide();
                    cameraMode = 3;
                    focusX = UnitController.unitStats[dir][0][0] - 1792;
                    focusY = 16007;
                    clampPosition = false;
                    UnitController.ball[6] &= 0xffffffdf;
                    break;
                }
                case 3: {
                    if (GameLogic.followPhase == 9 || GameLogic.followPhase == 1 && GameLogic.followCommand == 31) {
                        cameraMode = 3;
                        focusX = GameLogic.offenceX;
                        focusY = GameLogic.offenceY;
                    }
                    break;
                }
                case 18: {
                    cameraMode = 3;
                    snapCamera = true;

                    switch (GameLogic.currentCommand) {
                        case 49: {
                            break;
                        }
                        case 48: {
                            cameraMode = 2;
                            focusUnit = GameLogic.defender;
                            break;
                        }
                        case 53: {
                            cameraMode = 0;
                            break;
                        }

                        default: {
                            focusX = 0;
                            focusY = 16007;
                            clampPosition = false;
                            break;
                        }
                    }
                    break;
                }
                default: {
                    cameraMode = 0;
                    break;
                }
            }
            if (GameLogic.panels[GameLogic.getActiveSide()].controlledUnit != null && GameLogic.side == GameLogic.getActiveSide() && UnitController.isMoving() && UnitController.cachedPath != null && UnitController.cachedPath[9] != 0) {
                cameraMode = 2;
                focusUnit = GameLogic.panels[GameLogic.getActiveSide()].controlledUnit;
            }
            switch (cameraMode) {
                case 0: {
                    if (UnitController.ball[1] > -768 && UnitController.ball[1] < 32783) {
                        focusX = UnitController.ball[0];
                        focusY = UnitController.ball[1];
                        focusY += UnitController.ball[2] * heightFactor >> 16;
                    }
                    break;
                }
                case 1: {
                    if (UnitController.isMoving() && UnitController.cachedPath != null && GameLogic.panels[GameLogic.side].controlledUnit != null && UnitController.cachedPath == GameLogic.panels[GameLogic.side].controlledUnit) {
                        focusX = GameLogic.panels[GameLogic.side].controlledUnit[0];
                        focusY = GameLogic.panels[GameLogic.side].controlledUnit[1];
                        focusY += UnitController.ball[2] * heightFactor >> 16;
                        break;
                    }
                    if (UnitController.cachedPath != null && UnitController.isMoving()) {
                        focusX = UnitController.cachedPath[0];
                        focusY = UnitController.cachedPath[1];
                        focusY += UnitController.ball[2] * heightFactor >> 16;
                        break;
                    }
                    if (UnitController.ball[1] > -768 && UnitController.ball[1] < 32783) {
                        focusX = UnitController.ball[0];
                        focusY = UnitController.ball[1];
                        focusY += UnitController.ball[2] * heightFactor >> 16;
                        break;
                    }
                    break;
                }
                case 2: {
                    focusX = focusUnit[0];
                    focusY = focusUnit[1];
                    useAltY = false;
                    useAltX = false;
                    break;
                }
                case 12: {
                    focusX = focusUnit[0] - 768;
                    focusY = focusUnit[1];
                    useAltY = false;
                    useAltX = false;
                    break;
                }
                case 13: {
                    focusX = GameLogic.panels[GameLogic.side].posX;
                    focusY = GameLogic.panels[GameLogic.side].posY;
                    break;
                }
                case 5:
                case 6:
                case 7:
                case 8:
                case 9: {
                    if (!snapCamera) {
                        switch (cameraMode) {
                            case 7: {
                                focusX = panTargets[2];
                                if (GameLogic.getActiveSide() == 0) {
                                    focusY = panTargets[1];
                                } else {
                                    focusY = panTargets[0];
                                }
                                moveRadius = 4;
                                break;
                            }
                            case 8: {
                                focusX = -crowdHeight;
                                useAltY = true;
                                focusY = panTargets[4];
                                moveRadius = 5;
                                break;
                            }
                        }
                        panning = true;
                        if (isCameraOnTarget()) {
                            if (cameraMode == 9) {
                                panDone = true;
                            } else {
                                ++cameraMode;
                            }
                        }
                        break;
                    }
                    break;
                }
                case 10: {
                    focusX = GameLogic.displayPos[0];
                    focusY = GameLogic.displayPos[1];
                    if (layoutMode != 0 && GameLogic.phase == 8) {
                        if (focusY > 16007) {
                            focusY -= 1600;
                        } else {
                            focusY += 1600;
                        }
                    }
                    break;
                }
            }
            if (clampPosition) {
                if (layoutMode != 0) {
                    if (focusX < 3072) {
                        focusX = 3072;
                    }
                    if (focusX > 24622) {
                        focusX = 24622;
                    }
                    if (focusY < 1024) {
                        focusY = 1024;
                    }
                    if (focusY > 30991) {
                        focusY = 30991;
                    }
                } else {
                    if (focusX < 5632) {
                        focusX = 5632;
                    }
                    if (focusX > 21806) {
                        focusX = 21806;
                    }
                    if (focusY < 512) {
                        focusY = 512;
                    }
                    if (focusY > 31503) {
                        focusY = 31503;
                    }
                }
            }
            projectToScreen(focusX, focusY, 0);
            int followsUnit = cameraMode == 1 || cameraMode == 2 ? 1 : 0;
            if (followsUnit == 0 || (UnitController.ball[6] & 0x20) == 0 || UnitController.cachedPath == null || UnitController.isAiControlled(GameLogic.side) != 2) {
                if ((UnitController.ball[6] & 0x20) == 0 || UnitController.isAiControlled(GameLogic.side) != 0 || UnitController.cachedPath == null) {
                    updateEaseIn(6);
                } else {
                    dir = UnitController.cachedPath[22];
                    if (dir <= 192 && dir >= 64) {
                        if (dir < 192 && dir > 64) {
                            updateEaseIn(3);
                            screenPos[0] -= bonusOffset;
                        } else {
                            updateEaseIn(5);
                        }
                    } else {
                        updateEaseIn(2);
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
                        updateEaseIn(0);
                        screenPos[0] -= leftOffset;
                    } else if (right != 0) {
                        updateEaseIn(1);
                        screenPos[0] -= rightOffset;
                    } else {
                        updateEaseIn(4);
                    }
                } else if (left != 0) {
                    updateEaseIn(1);
                    screenPos[0] += rightOffset;
                } else if (right != 0) {
                    updateEaseIn(0);
                    screenPos[0] += leftOffset;
                } else {
                    updateEaseIn(4);
                }
            }
            cameraX = screenPos[0] - (viewWidth >> 1);
            if (!useAltY) {
                cameraY = screenPos[1] - (clipHeight >> 1);
            } else {
                cameraY = focusX - (clipHeight >> 1);
            }
            // ease the camera toward its target
            if (!snapCamera) {
                int dxS = cameraX - smoothX;
                int dyS = cameraY - smoothY;
                if (!panning) {
                    int scaledX = dxS << 8;
                    int scaledY = dyS << 8;
                    if ((UnitController.ball[6] & 4) != 0 && (UnitController.ball[6] & 0x100) == 0
                            || (UnitController.ball[6] & 0x10) != 0 || (UnitController.ball[6] & 8) != 0) {
                        if (GameLogic.dragStart != null && GameLogic.dragStart[0] == GameLogic.offenceX) {
                            hitRadius = 6;
                        } else {
                            hitRadius = 4;
                        }
                    } else if (GameLogic.phase == 9 && GameLogic.currentCommand == 27 && GameLogic.prevCommand == 25) {
                        hitRadius = 20;
                    } else {
                        hitRadius = 6;
                    }
                    if (GameEngine.ticksPerSecond == 12) {
                        hitRadius /= 2;
                    }
                    int moveX = scaledX / hitRadius;
                    int moveY = scaledY / hitRadius;
                    if (easeInTicks < easeInLength) {
                        moveX = moveX * ((easeInTicks << 8) / easeInLength) >> 8;
                        moveY = moveY * ((easeInTicks << 8) / easeInLength) >> 8;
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
                    if (lastMode != cameraMode) {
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
                        lastMode = cameraMode;
                    }
                    cameraX = savedX + stepX * stepIndex;
                    cameraY = savedY + stepY * stepIndex;
                    ++stepIndex;
                    smoothX = cameraX;
                    smoothY = cameraY;
                }
            } else {
                snapCamera = false;
                smoothX = cameraX;
                smoothY = cameraY;
            }
            if (cameraX < 0) {
                cameraX = 0;
            }
            if (cameraX > 1776 - viewWidth) {
                cameraX = 1776 - viewWidth;
            }
            if (cameraY < -crowdRows << 4) {
                cameraY = -crowdRows << 4;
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
                        int[] unit = UnitController.unitStats[i][j];
                        if (unit[49] == 2 && unit[28] != 75) continue;
                        projectToScreen(unit[0], unit[1], unit[2]);
                        entityPositions[i * 11 + j][0] = screenPos[0];
                        entityPositions[i * 11 + j][1] = screenPos[1];
                        projectToScreen(unit[0], unit[1], 0);
                        depthY[i * 11 + j] = screenPos[1];

                        if (unit[2] > 0) {
                            projectToScreen(unit[0], unit[1], 0);
                            entityPositions[22 + i * 11 + j][0] = screenPos[0];
                            entityPositions[22 + i * 11 + j][1] = screenPos[1];
                            depthY[22 + i * 11 + j] = screenPos[1];
                        }

                        if (i != GameLogic.getActiveSide()) continue;
                        if (unit != GameLogic.panels[GameLogic.getActiveSide()].controlledUnit && (GameLogic.phase != 17 && GameLogic.phase != 10 || j != 0)
                                && (unit != GameLogic.aiState || GameLogic.phase != 9)) {
                            if (GameLogic.panels[GameLogic.getActiveSide()].controlledUnit != null) {
                                if (unit[9] == GameLogic.panels[GameLogic.getActiveSide()].controlledUnit[32]) {
                                    projectToScreen(unit[0], unit[1], unit[2]);
                                    entityPositions[47][0] = screenPos[0];
                                    entityPositions[47][1] = screenPos[1];
                                    depthY[47] = screenPos[1];
                                } else if (unit[9] == GameLogic.panels[GameLogic.getActiveSide()].controlledUnit[33]) {
                                    projectToScreen(unit[0], unit[1], unit[2]);
                                    entityPositions[48][0] = screenPos[0];
                                    entityPositions[48][1] = screenPos[1];
                                    depthY[48] = screenPos[1];
                                }
                            }
                        } else {
                            projectToScreen(unit[0], unit[1], unit[2]);
                            entityPositions[46][0] = screenPos[0];
                            entityPositions[46][1] = screenPos[1];
                            depthY[46] = screenPos[1];
                        }
                        if (GameScreen.gameMode != 1) continue;
                        if (GameScreen.careerMode != 2) continue;
                        if (GameLogic.panels[GameLogic.getActiveSide()].controlledUnit == null) continue;
                        if (j != GameScreen.proSlot || GameScreen.proSlot == GameLogic.panels[GameLogic.getActiveSide()].controlledUnit[32] || GameScreen.proSlot == GameLogic.panels[GameLogic.getActiveSide()].controlledUnit[33])
                            continue;
                        projectToScreen(unit[0], unit[1], unit[2]);
                        entityPositions[49][0] = screenPos[0];
                        entityPositions[49][1] = screenPos[1];
                        depthY[49] = screenPos[1];

                        if (j == GameLogic.panels[GameLogic.getActiveSide()].controlledUnit[33]) {
                            markerKind = 2;
                            continue;
                        }
                        if (j == GameLogic.panels[GameLogic.getActiveSide()].controlledUnit[32]) {
                            markerKind = 3;
                            continue;
                        }
                        if (j == GameLogic.panels[GameLogic.getActiveSide()].controlledUnit[9]) {
                            markerKind = 0;
                            continue;
                        }
                        markerKind = 5;
                    }
                }

                projectToScreen(UnitController.ball[0], UnitController.ball[1], 0);
                entityPositions[44][0] = screenPos[0];
                entityPositions[44][1] = screenPos[1];
                depthY[44] = screenPos[1];

                int offset = -(UnitController.ball[2] * heightFactor >> 16);
                if (offset > 36) {
                    depthY[44] += viewHeight;
                }
                projectToScreen(UnitController.ball[0], UnitController.ball[1], UnitController.ball[2]);
                entityPositions[45][0] = screenPos[0];
                entityPositions[45][1] = screenPos[1];

                projectToScreen(UnitController.ball[0], UnitController.ball[1], 0);
                depthY[45] = screenPos[1];
            }

            for (int k = 0; k < 4; ++k) {
                projectToScreen(goalPosts[k][0], goalPosts[k][1], 0);
                entityPositions[k + 50][0] = screenPos[0];
                entityPositions[k + 50][1] = screenPos[1];
                depthY[k + 50] = screenPos[1];
            }

            if (UnitController.substitute != null && UnitController.substitute[28] != 0) {
                projectToScreen(UnitController.substitute[0], UnitController.substitute[1], UnitController.substitute[2]);
                entityPositions[54][0] = screenPos[0];
                entityPositions[54][1] = screenPos[1];
                depthY[54] = screenPos[1];
            }
            for (int corner = 0; corner < 4; ++corner) {
                entityPositions[corner + 55][0] = cornerPositions[corner][0];
                entityPositions[corner + 55][1] = cornerPositions[corner][1];
                depthY[corner + 55] = cornerPositions[corner][1];
            }

            if (GameLogic.mode != 2) {
                for (int boom = 0; boom < 16; ++boom) {
                    entityPositions[boom + 59][0] = boomPositions[boom][0];
                    entityPositions[boom + 59][1] = boomPositions[boom][1];
                    depthY[boom + 59] = boomPositions[boom][1];
                }
                projectToScreen(refereeX, refereeY, 0);
                entityPositions[75][0] = screenPos[0];
                entityPositions[75][1] = screenPos[1];
                depthY[75] = screenPos[1];
            }

            if (GameLogic.mode == 2) {
                for (int cone = 0; cone < 52; ++cone) {
                    entityPositions[cone + 76][0] = coneData[cone << 1];
                    entityPositions[cone + 76][1] = coneData[(cone << 1) + 1];
                    depthY[cone + 76] = coneData[(cone << 1) + 1];
                }
            }

            for (int entity = 0; entity < 128; ++entity) {
                if (entityPositions[entity][0] == hiddenMarker) continue;

                entityPositions[entity][0] -= cameraX;
                entityPositions[entity][1] -= cameraY;
                depthY[entity] -= cameraY;
            }
            // collect the visible entries into the draw list
            drawCount = 0;
            for (int entity = 0; entity < 128; ++entity) {
                if ((entity < 22 || entity == 54) && entityPositions[entity][0] > -playerWidth && entityPositions[entity][0] < viewWidth + playerWidth && entityPositions[entity][1] > -playerHeight
                        && entityPositions[entity][1] < clipHeight + playerHeight
                        || entity >= 22 && entity < 44 && entityPositions[entity][0] > -playerWidth << 1 && entityPositions[entity][1] > -playerWidth << 1
                        || entity >= 50 && entity < 54 && entityPositions[entity][0] > -netWidth << 1 && entityPositions[entity][0] < viewWidth + netWidth << 1
                        && entityPositions[entity][1] > -netHeight << 1 && entityPositions[entity][1] < clipHeight + netHeight << 1
                        || entity >= 55 && entity < 59 && entityPositions[entity][0] > -cornerFlagWidth && entityPositions[entity][0] < viewWidth + cornerFlagWidth
                        && entityPositions[entity][1] > -cornerFlagHeight && entityPositions[entity][1] < clipHeight + cornerFlagHeight
                        || entity >= 59 && entity < 75 && entityPositions[entity][0] > -boomWidth && entityPositions[entity][0] < viewWidth + boomWidth
                        && entityPositions[entity][1] > -boomHeight && entityPositions[entity][1] < clipHeight + boomHeight
                        || entity >= 76 && entity < 128 && entityPositions[entity][0] > -coneWidth && entityPositions[entity][0] < viewWidth + coneWidth
                        && entityPositions[entity][1] > -coneHeight && entityPositions[entity][1] < clipHeight + coneHeight
                        || entity == 75 && GameLogic.phase == 1 && GameLogic.currentCommand == 5
                        || entity >= 44 && entity < 46
                        || entity >= 46 && entity < 50 && entityPositions[entity][0] != hiddenMarker) {

                    if (entity < 22) {
                        drawList[drawCount][0] = 0;
                        drawList[drawCount][1] = entity / 11;
                        drawList[drawCount][2] = (entity - entity / 11 * 11) % 11;
                        advanceFrame(UnitController.unitStats[drawList[drawCount][1]][drawList[drawCount][2]]);
                    } else if (entity < 44) {
                        int player = entity - 22;
                        drawList[drawCount][0] = 1;
                        drawList[drawCount][1] = player / 11;
                        drawList[drawCount][2] = (player - player / 11 * 11) % 11;
                    } else if (entity == 44) {
                        drawList[drawCount][0] = 2;
                    } else if (entity == 45) {
                        drawList[drawCount][0] = 3;
                    } else if (entity == 46) {
                        drawList[drawCount][0] = 4;
                    } else if (entity == 47) {
                        drawList[drawCount][0] = 5;
                    } else if (entity == 48) {
                        drawList[drawCount][0] = 6;
                    } else if (entity == 49) {
                        drawList[drawCount][0] = 7;
                    } else if (entity < 54) {
                        drawList[drawCount][0] = entity - 50 + 8;
                    } else if (entity == 54) {
                        if (UnitController.substitute != null && UnitController.substitute[28] != 0) {
                            drawList[drawCount][0] = 13;
                            drawList[drawCount][1] = UnitController.substitute[12];
                            drawList[drawCount][2] = UnitController.substitute[9];
                        }
                    } else if (entity < 59) {
                        drawList[drawCount][0] = entity - 55 + 14;
                    } else if (entity < 75) {
                        drawList[drawCount][0] = 18;
                        drawList[drawCount][1] = entity - 59;
                    } else if (entity == 75) {
                        drawList[drawCount][0] = 19;
                    } else if (entity >= 76 && entity < 128) {
                        drawList[drawCount][0] = 20;
                        drawList[drawCount][1] = entity - 76;
                    }

                    drawList[drawCount][3] = entity;
                    ++drawCount;
                }
            }
            for (int slot = 0; slot < rowBufferSize; ++slot) {
                rowBuffer[slot] = -1;
            }
            // bucket the draw entries by screen depth
            int entry = 0;
            while (entry < drawCount) {
                int depth;
                if ((depth = depthY[drawList[entry][3]]) > viewHeight) {
                    depth = viewHeight;
                }

                if (drawList[entry][0] == 4) {
                    depth = viewHeight + 39;
                } else if (drawList[entry][0] == 5) {
                    depth = viewHeight + 38;
                } else if (drawList[entry][0] == 6) {
                    depth = viewHeight + 37;
                } else if (drawList[entry][0] == 7) {
                    depth = viewHeight + 36;
                }
                int slot;
                if ((slot = depth >> 1) < 0) {
                    slot = 0;
                }

                if (slot < rowBufferSize) {
                    while (rowBuffer[slot] >= 0) {

                        if (depth >= viewHeight >> 2) {
                            --slot;
                            continue;
                        }
                        ++slot;
                    }
                    rowBuffer[slot] = (byte) entry;
                }
                ++entry;
            }
            if (GameLogic.mode != 2 && GameScreen.gameMode != 4 && (GameLogic.phase == 15 || GameLogic.phase == 4 || GameLogic.phase == 7 || GameLogic.phase == 18 || GameLogic.phase == 19
                    || GameLogic.phase == 1 && (GameLogic.currentCommand == 8 || GameLogic.currentCommand == 9 || GameLogic.currentCommand == 11 || GameLogic.currentCommand == 1 || GameLogic.currentCommand == 2 || GameLogic.currentCommand == 20))
                    && (cameraY <= 0 || cameraX <= 327 || cameraX + 240 >= 1449)) {
                for (int flash = 0; flash < 29; ++flash) {
                    if (++flashFrame[flash] != 3) continue;
                    flashFrame[flash] = 0;
                    flashSpot[flash] = MathUtil.abs(MathUtil.nextRandom() % 118);
                }
            }
            if (GameLogic.mode != 2 && (GameLogic.phase == 15 || GameLogic.phase == 4 || GameLogic.phase == 19 || GameLogic.phase == 7 || GameLogic.phase == 18
                    || GameLogic.phase == 1 && (GameLogic.currentCommand == 8 || GameLogic.currentCommand == 9 || GameLogic.currentCommand == 11 || GameLogic.currentCommand == 1 || GameLogic.currentCommand == 2 || GameLogic.currentCommand == 20))
                    && (cameraY <= 0 || cameraX <= 327 || cameraX + 240 >= 1449)) {
                for (int flag = 0; flag < 32; ++flag) {
                    ++crowdFlags[flag][3];
                    if (crowdFlags[flag][3] < 24) continue;
                    crowdFlags[flag][3] = 0;
                }
            }
            if (GameLogic.mode != 2 && --adHoldTicks < 0 && frameTick % 2 == 0 && --adScroll < -14) {
                adScroll = 0;
                adIndex = ++adIndex % 5;
                adHoldTicks = 240;
            }
            if (particlesActive) {
                int particle = 0;
                while (particle < particleCount) {
                    dy = (MathUtil.nextRandom() & 3) + 1;
                    tickerTape[particle * 4 + 3] = (tickerTape[particle * 4 + 3] + dy) % 6;
                    tickerTape[particle * 4 + 1] += dy;
                    tickerTape[particle * 4] -= 1;
                    ++particle;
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
                    showMessage(0, messageTicks, 1, messageArg, chosenOption, 1, 1, false);
                    chosenOption = -1;
                }
            }
            if (hasWipe) {
                --messageTimer;
                if (messageTimer <= 0) {
                    setupEventMessage(false, -1);
                }
            }
            if (++managerTick / managerFrameTicks[managerAnim] >= 2) {
                managerTick = 0;
            }
            if (!refereeDone && --refereeTicks == 0) {
                refereeTicks = refereeStepTicks;

                if (++refereeStep == refereeSteps) {
                    refereeDone = true;
                    --refereeStep;
                }
                if (refereeAnim[refereeStep] == -1) {
                    ++refereeStep;
                    cardPalette = 1;
                }
            }
            if (GameScreen.currentScreen != 19 && messageBoxState != 5) {
                switch (messageBoxState) {
                    case 0: {
                        boxX -= boxSlideSpeed;
                        if (boxX >= boxMinX) break;
                        boxX = boxMinX;
                        messageBoxState = 1;
                        break;
                    }
                    case 1: {
                        pulse += pulseStep * pulseDirection;
                        if (pulse >= 100) {
                            pulseDirection = -1;
                            messageBoxState = 2;
                            break;
                        }
                        if (pulse > 0) break;
                        shownIcon = messageIcon;
                        pulseDirection = 1;
                        break;
                    }
                    case 2: {
                        --boxShowTicks;
                        if (boxShowTicks < 0) {
                            if (messageLines[7] == 1 && endMode != 2 || endMode == 2) {
                                messageBoxState = 3;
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
                            messageBoxState = 4;
                            break;
                        }
                        if (pulse > 0) break;
                        shownIcon = 0;
                        pulseDirection = 1;
                        break;
                    }
                    case 4: {
                        boxX += boxSlideSpeed;
                        if (boxX > viewWidth + defaultSize / 2) {
                            messageBoxState = 5;
                        }
                        break;
                    }
                }
            }
            if (phase == 4) {
                if (GameLogic.phase == 1 && GameLogic.currentCommand == 8) {
                    setBannerPhase(0);
                }
            } else {
                phaseAccum += phaseStep;
                if (--phaseTimer == 0) {
                    setBannerPhase(++phase);
                }
            }
            if (GameLogic.phase == 19) {
                dir = GameLogic.getActiveSide();
                if (UnitController.unitStats[dir][0][30] > 0) {
                    UnitController.unitStats[dir][0][59] = 0;
                    UnitController.unitStats[dir][0][30]--;
                }
            }
            if (GameScreen.careerMode == 2) {
                if (glowActive && ++glowTimer >= glowStageTicks[glowStage]) {
                    glowTimer = 0;
                    if (++glowStage == 3) {
                        spawnBonusStar(glowShotType);
                    }
                    if (glowStage >= glowStageTicks.length) {
                        glowActive = false;
                    }
                }
                for (dir = 0; dir < 5; ++dir) {
                    if (!starActive[dir]) continue;
                    switch (starState[dir]) {
                        case 0:
                        case 6: {
                            starX[dir] += starDx[dir];
                            starY[dir] += starDy[dir];
                            starStep[dir]++;
                            if (starStep[dir] < starSteps[dir]) break;
                            starX[dir] = 209;
                            starY[dir] = meterY;
                            starState[dir]++;
                            starTimer[dir] = 0;
                            break;
                        }
                        case 1:
                        case 2:
                        case 7:
                        case 8: {
                            starTimer[dir]++;
                            if (starTimer[dir] < 4) break;
                            starTimer[dir] = 0;
                            starState[dir]++;
                            break;
                        }
                        case 3:
                        case 4:
                        case 5:
                        case 9:
                        case 10:
                        case 11: {
                            starTimer[dir]++;
                            if (starTimer[dir] % 4 != 0) break;
                            starState[dir]++;
                            if (starState[dir] != 6 && starState[dir] != 12) break;
                            GameLogic.dropTick = MathUtil.max(MathUtil.min(GameLogic.dropTick + starBonus[dir], 1000), 0);
                            starActive[dir] = false;
                            break;
                        }
                    }
                }
            }
        }
        if (++ghostScale > 12) {
            ghostScale = 0;
        }
        updateFade();

        int direction = 1;
        if (streakSpeed < 0) {
            direction = -1;
        }
        if (lightingMode == 1 || lightingMode == 3) {
            for (int step = 0; step < MathUtil.abs(streakSpeed); ++step) {
                for (int streak = 0; streak < 48; ++streak) {
                    streakX[streak] -= (streakStepX[streakLayer[streak]] << 1) * direction;
                    streakX[streak] += (lastCameraX - cameraX) * (streakLayer[streak] + 1) >> 2;
                    streakY[streak] += (streakStepY[streakLayer[streak]] << 1) * direction;
                    if (direction == 1 && streakY[streak] > viewHeight) {
                        streakY[streak] = -MathUtil.abs(MathUtil.nextRandom() % viewHeight) - (streakStepY[streakLayer[streak]] << 1);
                        streakX[streak] = MathUtil.abs(MathUtil.nextRandom() % (viewWidth + viewHeight + (streakStepX[streakLayer[streak]] << 1)));
                        continue;
                    }
                    if (streakY[streak] >= 0) continue;
                    streakY[streak] = MathUtil.abs(MathUtil.nextRandom() % viewHeight) - (streakStepY[streakLayer[streak]] << 1);
                    streakX[streak] = MathUtil.abs(MathUtil.nextRandom() % (viewWidth + viewHeight + (streakStepX[streakLayer[streak]] << 1)));
                }
            }
        }
        if (GameLogic.mode != 3 && GameLogic.mode != 2 && GameScreen.replays != 0) {
            cutReplayClip(false);
            if (GameLogic.isBeforeKickOff()) {
                recording = false;
            } else {
                recording = true;
            }
            stepReplay();
            updateReplay();
        }
    }

    public static void renderFrame(GraphicsWrapper g) {
        if (!GameLogic.updateShootoutView()) {
            g.setClip(0, 0, 240, 400);
            drawMap(g);
            // sky gradient above the horizon
            if (cameraY <= -(crowdHeight - 144)) {
                int top = -crowdHeight - cameraY;
                int bottom = -(crowdHeight - 144) - cameraY;
                int y = top;
                int band = 0;
                while (y < bottom) {
                    if (bottom >= 0 && y + 4 >= 0) {
                        g.setColor(skyGradient[band]);
                        Sprite.fillRect(g, 0, y, viewWidth, 4);
                    }
                    y += 4;
                    band++;
                }
            }
            // star field: x, y, color triples
            if ((lightingMode == 2 || lightingMode == 3) && cameraY <= -(crowdHeight - 144)) {
                g.setClip(0, 0, 240, 400);
                for (int n = 0; n < 384; n++) {
                    int x = stars[n * 3] - cameraX;
                    int y = stars[n * 3 + 1] - cameraY - (crowdRows << 4);
                    if (x >= 0 && x <= viewWidth && y >= 0 && y <= viewHeight) {
                        g.setColor(stars[n * 3 + 2]);
                        Sprite.fillRect(g, x, y, 1, 1);
                    }
                }
            }
            int glowY;
            if ((lightingMode == 2 || lightingMode == 3) && (glowY = -267 - cameraY + crowdOffset) >= -glowHeight) {
                for (int x = 38 - cameraX; x < viewWidth; x += 96) {
                    if (x > -glowWidth) {
                        Sprite.drawRgb(g, floodlightGlow, x, glowY, glowWidth, glowHeight, true);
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
                int spriteIndex = lineLayout[n << 3];
                int frame = lineLayout[(n << 3) + 1];
                int x = lineLayout[(n << 3) + 2] - cameraX;
                int y = lineLayout[(n << 3) + 3] - cameraY;
                int spanX = lineLayout[(n << 3) + 4];
                int spanY = lineLayout[(n << 3) + 5];
                int stepX = lineLayout[(n << 3) + 6];
                int stepY = lineLayout[(n << 3) + 7];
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
            if (stadiumType != 1 && GameLogic.mode != 2 && (boardRowY = 44 - crowdHeight + 224 - cameraY) + 12 >= 0
                    && boardRowY <= viewHeight) {
                g.setClip(0, 0, 240, 400);
                for (int n = 0; n < 3; n++) {
                    int leftX = 376 + n * 144 - cameraX;
                    int rightX = 1016 + n * 144 - cameraX;
                    if (leftX + sideAdWidth >= 0 && leftX <= viewWidth) {
                        sideAdSprite.drawFrame(g, leftX, boardRowY, (n + 1) % 5, 0, 20, 0);
                    }
                    if (rightX + sideAdWidth >= 0 && rightX <= viewWidth) {
                        sideAdSprite.drawFrame(g, rightX, boardRowY, (n + 1) % 5, 0, 20, 0);
                    }
                }
                int centerX;
                if ((centerX = 840 - cameraX) + sideAdWidth >= 0 && centerX <= viewWidth) {
                    sideAdSprite.drawFrame(g, centerX, boardRowY, 0, 0, 20, 0);
                }
            }
            drawPitchObjects(g, true);
            drawStadiumCorners(g, false);
            drawCrowdFlags(g, 0);
            drawBanners(g, 0);
            int benchY;
            if (GameLogic.mode != 2 && (cameraX + viewWidth >= 700 && cameraX <= 1076)
                    && (benchY = 358 - crowdHeight - cameraY - crowdOffset) + benchSprite.getFrameHeight(0) >= 0
                    && benchY <= viewHeight) {
                g.setClip(0, 0, 240, 400);
                int leftStart = 700 - cameraX;
                int rightStart = 974 - cameraX;
                if (leftStart + benchSprite.getFrameWidth(0) >= 0 && leftStart <= viewWidth) {
                    benchSprite.drawFrame(g, leftStart, benchY, 0, 0, 20, 0);
                }
                if (rightStart + benchSprite.getFrameWidth(0) >= 0 && rightStart <= viewWidth) {
                    benchSprite.drawFrame(g, rightStart, benchY, 0, 0, 20, 0);
                }
                int leftEnd = 799 - cameraX;
                int rightEnd = 1073 - cameraX;
                if (leftEnd + benchSprite.getFrameWidth(2) >= 0 && leftEnd <= viewWidth) {
                    benchSprite.drawFrame(g, leftEnd, benchY, 2, 0, 20, 0);
                }
                if (rightEnd + benchSprite.getFrameWidth(2) >= 0 && rightEnd <= viewWidth) {
                    benchSprite.drawFrame(g, rightEnd, benchY, 2, 0, 20, 0);
                }
                for (int n = 0; n < 6; n++) {
                    int leftX = 703 + n * benchSprite.getFrameWidth(1) - cameraX;
                    int rightX = 977 + n * benchSprite.getFrameWidth(1) - cameraX;
                    if (leftX + benchSprite.getFrameWidth(1) >= 0 && leftX <= viewWidth) {
                        benchSprite.drawFrame(g, leftX, benchY, 1, 0, 20, 0);
                    }
                    if (rightX + benchSprite.getFrameWidth(1) >= 0 && rightX <= viewWidth) {
                        benchSprite.drawFrame(g, rightX, benchY, 1, 0, 20, 0);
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
                int step = managerTick / managerFrameTicks[managerAnim];
                managerSprite.drawFrame(g, managerX, managerY, MANAGER_FRAMES[(managerAnim << 1) + step], 0, 20, 0);
            }
            drawStands(g, false);
            if (stadiumType != 1 && GameLogic.mode != 2
                    && (cameraX <= 280 + wallSprite.getFrameWidth(0) || cameraX + viewWidth >= 1472)) {
                int leftX = 280;
                int rightX = 1472;
                int rowY = -22;
                g.setClip(0, 0, 240, 400);
                for (; rowY < 496; rowY += 45) {
                    int y;
                    if ((y = rowY - cameraY) + wallSprite.getFrameHeight(0) >= 0 && y <= viewHeight) {
                        int x;
                        if ((x = leftX - cameraX) + wallSprite.getFrameWidth(0) >= 0 && x <= viewWidth) {
                            wallSprite.drawFrame(g, x, y, 0, 0, 20, 0);
                        }
                        int x2;
                        if ((x2 = rightX - cameraX) + wallSprite.getFrameWidth(0) >= 0 && x2 <= viewWidth) {
                            wallSprite.drawFrame(g, x2, y, 1, 0, 20, 0);
                        }
                    }
                    leftX -= 25;
                    rightX += 25;
                }
            }
            drawCrowdFlags(g, 1);
            drawStadiumCorners(g, true);
            drawCrowdFlags(g, 2);
            g.setClip(0, 0, 240, 400);
            for (int n = 0; n < 128; n += 4) {
                int x;
                int y;
                if (skidMarks[n] >= 0 && (x = skidMarks[n] - cameraX) >= -skidHalfWidth && x <= viewWidth + skidHalfWidth
                        && (y = skidMarks[n + 1] - cameraY) >= -skidHalfWidth && y <= viewHeight + skidHalfWidth) {
                    int color = skidStyleA;
                    if (skidMarks[n + 1] > 64) {
                        color = skidStyleB;
                    }
                    skidSprite.drawFrame(g, skidMarks[n] - cameraX, skidMarks[n + 1] - cameraY, skidMarks[n + 3],
                            color, 3, skidMarks[n + 2]);
                }
            }
            int netY = 167 - cameraY;
            if (lightingMode == 2 || lightingMode == 3) {
                netY -= 10;
            }
            if (netY >= -netShadow.getFrameHeight(0) && netY <= viewHeight) {
                g.setClip(0, 0, 240, 400);
                int shadowWidth = netShadow.getFrameWidth(0);
                int leftX = 192 - cameraX;
                if (lightingMode != 2 && lightingMode == 3) {}
                if (leftX >= -shadowWidth && leftX <= viewWidth) {
                    netShadow.drawFrame(g, leftX, netY, 0, 0, 20, 0);
                }
                int rightX = 1471 - cameraX;
                if (lightingMode == 2 || lightingMode == 3) {
                    rightX -= 34;
                }
                if (rightX >= -shadowWidth && rightX <= viewWidth) {
                    netShadow.drawFrame(g, rightX, netY, 1, 0, 20, 0);
                }
            }
            if (GameLogic.mode != 2 && cameraY < 0) {
                int offset;
                int shownAd;
                if (GameLogic.phase != 13 && GameLogic.phase != 16 && GameLogic.phase != 7) {
                    offset = adScroll;
                    shownAd = adIndex;
                } else {
                    offset = replayAdScroll;
                    shownAd = replayAdIndex;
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
                            if (leftX + sideAdSprite.getFrameWidth(0) >= 0 && leftX <= viewWidth) {
                                sideAdSprite.drawFrame(g, leftX, boardY + 12, (n + 1 + shownAd) % 5, 0, 20, 0);
                            }
                            if (rightX + sideAdSprite.getFrameWidth(0) >= 0 && rightX <= viewWidth) {
                                sideAdSprite.drawFrame(g, rightX, boardY + 12, (n + 1 + shownAd) % 5, 0, 20, 0);
                            }
                        }
                        if (leftX + sideAdSprite.getFrameWidth(0) >= 0 && leftX <= viewWidth) {
                            sideAdSprite.drawFrame(g, leftX, boardY, (n + shownAd) % 5, 0, 20, 0);
                        }
                        if (rightX + sideAdSprite.getFrameWidth(0) >= 0 && rightX <= viewWidth) {
                            sideAdSprite.drawFrame(g, rightX, boardY, (n + shownAd) % 5, 0, 20, 0);
                        }
                    }
                }
            }
            if (GameLogic.mode != 2 && (cameraX <= 327 || cameraX + viewWidth >= 1449)) {
                int offset;
                int shownAd;
                if (GameLogic.phase != 13 && GameLogic.phase != 16 && GameLogic.phase != 7) {
                    offset = adScroll;
                    shownAd = adIndex;
                } else {
                    offset = replayAdScroll;
                    shownAd = replayAdIndex;
                }
                g.setClip(0, 0, 240, 400);
                int leftX = 301;
                int rightX = 1449;
                int rowY = 17;
                int step = 0;
                while (rowY < 496) {
                    int lowerY;
                    if (offset < 0 && (lowerY = rowY - cameraY + offset + 14) + adBoardSprite.getFrameHeight(0) >= 0
                            && lowerY <= viewHeight) {
                        int x;
                        if ((x = leftX - cameraX) + 26 >= 0 && x <= viewWidth) {
                            adBoardSprite.drawFrame(g, x, lowerY, (5 - step + shownAd) % 5, 0, 20, 0);
                        }
                        int x2;
                        if ((x2 = rightX - cameraX) + 26 >= 0 && x2 <= viewWidth) {
                            adBoardSprite.drawFrame(g, x2, lowerY, (step + 1 + shownAd) % 5 + 5, 0, 20, 0);
                        }
                    }
                    int upperY;
                    if ((upperY = rowY - cameraY + offset) + adBoardSprite.getFrameHeight(0) >= 0 && upperY <= viewHeight) {
                        int x;
                        if ((x = leftX - cameraX) + 26 >= 0 && x <= viewWidth) {
                            adBoardSprite.drawFrame(g, x, upperY, (5 - step - 1 + shownAd) % 5, 0, 20, 0);
                        }
                        int x2;
                        if ((x2 = rightX - cameraX) + 26 >= 0 && x2 <= viewWidth) {
                            adBoardSprite.drawFrame(g, x2, upperY, (step + shownAd) % 5 + 5, 0, 20, 0);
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
            if (lightingMode != 2 && lightingMode != 3) {
                cornerOffset = cornerShadow.getFrameWidth(0);
            }
            g.setClip(0, 0, 240, 400);
            if (lightingMode != 2 && lightingMode != 3) {
                for (int n = 0; n < 4; n++) {
                    int x;
                    int y;
                    if ((x = cornerPositions[n][0] - cameraX) + cornerShadow.getFrameWidth(0) >= 0 && x <= 240
                            && (y = cornerPositions[n][1] - cameraY) + cornerShadow.getFrameHeight(0) >= 0 && y <= 400) {
                        cornerShadow.drawFrame(g, cornerPositions[n][0] - cameraX + cornerOffset,
                                cornerPositions[n][1] - cameraY + (n != 0 && n != 2 ? 0 : 0), n, 0, 24, 0);
                    }
                }
            } else {
                for (int n = 0; n < 4; n++) {
                    int x;
                    int y;
                    if ((x = cornerPositions[n][0] - cameraX) + (cornerShadow.getFrameWidth(0) >> 1) >= 0
                            && x - (cornerShadow.getFrameWidth(0) >> 1) <= 240
                            && (y = cornerPositions[n][1] - cameraY) + (cornerShadow.getFrameHeight(0) >> 1) >= 0
                            && y - (cornerShadow.getFrameHeight(0) >> 1) <= 400) {
                        cornerShadow.drawFrame(g,
                                cornerPositions[n][0] - (cornerShadow.getFrameWidth(0) >> 1) - cameraX + cornerOffset,
                                cornerPositions[n][1] - (cornerShadow.getFrameHeight(0) >> 1) - cameraY, 0, 0, 24, 0);
                    }
                }
            }
            if (GameLogic.mode == 2 && cameraY < -114 + trainingFence.getFrameHeight(0)) {
                g.setClip(0, 0, 240, 400);
                int leftX = 699;
                for (int rightX = 993; rightX < 1776; rightX += 48) {
                    int x;
                    if ((x = leftX - cameraX) + trainingFence.getFrameWidth(0) >= 0 && x <= viewWidth) {
                        trainingFence.drawFrame(g, x, -114 - cameraY, 0, 0, 20, 0);
                    }
                    int x2;
                    if ((x2 = rightX - cameraX) + trainingFence.getFrameWidth(1) >= 0 && x2 <= viewWidth) {
                        trainingFence.drawFrame(g, x2, -114 - cameraY, 1, 0, 20, 0);
                    }
                    leftX -= 48;
                }
            }
            if (GameLogic.mode != 2 && (cameraX <= 289 + trackGrass.getFrameWidth(0) || cameraX + viewWidth >= 1425)) {
                Sprite.clipRect(g, 0, -cameraY, viewWidth, 400 + cameraY);
                int leftX = 289;
                int rightX = 1425;
                for (int rowY = -2; rowY < 496; rowY += 27) {
                    int y;
                    if ((y = rowY - cameraY) + trackGrass.getFrameHeight(0) >= 0 && y <= viewHeight) {
                        int x;
                        if ((x = leftX - cameraX) + trackGrass.getFrameWidth(0) >= 0 && x <= viewWidth) {
                            trackGrass.drawFrame(g, x, y, 0, 0, 20, 0);
                        }
                        int x2;
                        if ((x2 = rightX - cameraX) + trackGrass.getFrameWidth(0) >= 0 && x2 <= viewWidth) {
                            trackGrass.drawFrame(g, x2, y, 1, 0, 20, 0);
                        }
                    }
                    leftX -= 15;
                    rightX += 15;
                }
            }
            if (cameraY + 400 >= 480) {
                g.setClip(0, 0, 240, 400);
                for (int n = 0; n < 1776; n += bottomTrack.getFrameWidth(0)) {
                    int x;
                    if ((x = n - cameraX) + bottomTrack.getFrameWidth(0) >= 0 && x <= viewWidth) {
                        bottomTrack.drawFrame(g, x, 480 - cameraY, 0, 0, 20, 0);
                    }
                }
            }
            drawStands(g, true);
            if (stadiumType != 1 && GameLogic.mode != 2 && (GameLogic.phase == 15 || GameLogic.phase == 4
                    || GameLogic.phase == 7 || GameLogic.phase == 13 || GameLogic.phase == 1
                    && (GameLogic.currentCommand == 8 || GameLogic.currentCommand == 9 || GameLogic.currentCommand == 11))
                    && (cameraX <= 231 + topWall.getFrameWidth(0) || cameraX + viewWidth >= 1520)) {
                g.setClip(0, 0, 240, 400);
                int leftX = 231;
                int rightX = 1520;
                int rowY = -96;
                if (stadiumType == 2) {
                    leftX += 2;
                    rowY -= 4;
                }
                for (; rowY < 496; rowY += 45) {
                    int y;
                    if ((y = rowY - cameraY) + topWall.getFrameHeight(0) >= 0 && y <= viewHeight) {
                        int x;
                        if ((x = leftX - cameraX) + topWall.getFrameWidth(0) >= 0 && x <= viewWidth) {
                            topWall.drawFrame(g, x, y, 0, 0, 20, 0);
                        }
                        int x2;
                        if ((x2 = rightX - cameraX) + topWall.getFrameWidth(0) >= 0 && x2 <= viewWidth) {
                            topWall.drawFrame(g, x2, y, 1, 0, 20, 0);
                        }
                    }
                    leftX -= 25;
                    rightX += 25;
                }
            }
            drawBanners(g, 1);
            drawSpectators(g, 1);
            if (stadiumType != 1 && GameLogic.mode != 2) {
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
            if (UnitController.showAimLine) {
                if (!UnitController.isActive()) {
                    UnitController.showAimLine = false;
                } else {
                    int dotFrame;
                    if ((dotFrame = UnitController.aimLine[9]) == 0) {
                        g.setColor(4210841);
                    } else {
                        g.setColor(24830);
                    }
                    int dx = UnitController.aimLine[3] - UnitController.aimLine[0];
                    int dy = UnitController.aimLine[4] - UnitController.aimLine[1];
                    int stepX = dx / UnitController.aimLine[6];
                    int stepY = dy / UnitController.aimLine[6];
                    int shiftX = ghostScale * stepX / 12;
                    int shiftY = ghostScale * stepY / 12;
                    int steps = UnitController.aimLine[6];
                    if (dx < 2560 && dy < 2560) {
                        if (MathUtil.abs(dx) >= MathUtil.abs(dy)) {
                            steps = MathUtil.abs(2560 / stepX);
                        } else {
                            steps = MathUtil.abs(2560 / stepY);
                        }
                    }
                    int total = steps + steps * 50 / 100;
                    int pointX = UnitController.aimLine[0];
                    int pointY = UnitController.aimLine[1];
                    for (int n = 1; n < total - 1; n++) {
                        pointX += stepX;
                        pointY += stepY;
                        projectToScreen(pointX + shiftX, pointY + shiftY, 0);
                        setPieceSprite.drawFrame(g, screenPos[0] - cameraX + passMarkers.getFrameWidth(0) / 4,
                                screenPos[1] - cameraY + passMarkers.getFrameHeight(0) / 4, dotFrame, 0, 20, 0);
                    }
                }
            }
            drawPitchObjects(g, false);
            drawAimMarkers(g);
            drawAdBoards(g, false);
            drawSpectators(g, 0);
            drawPassPath(g, false);
            if (GameLogic.phase == 19) {
                int side = GameLogic.getActiveSide();
                projectToScreen(UnitController.unitStats[side][1][0], UnitController.unitStats[side][1][1], 0);
                int x = screenPos[0] - cameraX;
                int y = screenPos[1] - cameraY;
                int trophyFrame = UnitController.unitStats[side][1][59] / getTicksPerFrame(93);
                if (trophyFrame > 2) {
                    trophyFrame = 2;
                }
                if (trophyFrame < 0) {
                    trophyFrame = 0;
                }
                switch (trophyFrame) {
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
                                GameScreen.openScreen(30);
                            } else {
                                GameScreen.openScreen(29);
                            }
                        } else if (layoutMode == 1 || layoutMode == 2) {
                            GameScreen.openScreen(28);
                        } else {
                            GameScreen.openScreen(27);
                        }
                        break;
                    default:
                        break;
                }
                trophySprite.drawFrame(g, x, y, trophyFrame, 0, 20, 0);
            }
            if (!replaying && (GameLogic.phase == 19 || GameLogic.phase == 1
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
                int particle = 0;
                int base = 0;
                while (particle < particleLimit >> 8) {
                    int length;
                    if (tickerTape[base + 3] < 3) {
                        length = 3 - tickerTape[base + 3];
                        g.setColor(tickerTape[base + 2]);
                    } else {
                        length = tickerTape[base + 3] - 3;
                        g.setColor(tickerTape[base + 2] + 3355443);
                    }
                    int x = (tickerTape[base] - cameraX & 0xffff) % viewWidth;
                    int y = tickerTape[base + 1] - cameraY - length >> 1;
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
                        tickerTape[base] = 240 * (MathUtil.nextRandom() & 0xff) >> 8;
                        tickerTape[base + 1] = -crowdHeight + (400 * (MathUtil.nextRandom() & 0xff) >> 8);
                    }
                    particle++;
                    base += 4;
                }
            }
            if (lightingMode == 1 || lightingMode == 3) {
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
                        int x1 = streakX[n] - (streakStepX[streakLayer[n]] * k >> 2);
                        int x2 = x1 - (streakStepX[streakLayer[n]] >> 2);
                        int y1 = streakY[n] + (streakStepY[streakLayer[n]] * k >> 2);
                        int y2 = y1 + (streakStepY[streakLayer[n]] >> 2) - 1;
                        g.setColor(streakColours[depth][k]);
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
                for (int flash = 0; flash < 29; flash++) {
                    int spot;
                    if (((spot = flashSpot[flash]) < 97 || spot > 99) && (stadiumType == 0 || spot < 64 || spot > 75)) {
                        int rowY = flashPositions[(spot << 1) + 1] - 3 - crowdHeight - cameraY;
                        int y = rowY + (-crowdOffset + 224);
                        if ((stadiumType != 1 || y + cameraY <= -128) && y + 8 >= 0 && y <= viewHeight) {
                            int worldX = flashPositions[spot << 1] - 3;
                            if (flashMirrored[flash]) {
                                worldX = 885 + (885 - worldX);
                            }
                            int x;
                            if ((x = worldX - cameraX) + 8 >= 0 && x <= viewWidth) {
                                flashSprite.drawFrame(g, x, y, flashFrame[flash], 0, 20, 0);
                            }
                        }
                    }
                }
            }
            if (replaying) {
                drawReplay(g);
                drawAdBoards(g, true);
                if (GameLogic.phase != 7 && replaying) {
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
                        replayIcons.drawFrame(g, 3, iconY, iconFrame, 0, 0, 0);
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
                        GameScreen.drawText(g, 14, viewHeight - 21 - 1 - 39 - 3, 1, eventText, 0, eventText.length(), 1, 0, 20);
                        if (replaySide >= 0 && replayPlayer >= 0) {
                            MutableString playerText = GameScreen.getPlayerNameAt(replayPlayer, replaySide == GameLogic.getActiveSide());
                            GameScreen.drawText(g, 14, viewHeight - 21 - 1 - 13 - 3, 1, playerText, 0, playerText.length(), 1, 0, 20);
                        }
                        levelText.setCharAt(0, ' ');
                        if (replayMinute - GameLogic.stepDeltas[GameLogic.period] <= 0) {
                            if (replayMinute + GameLogic.angleSteps[GameLogic.period] >= 100) {
                                levelText.setCharAt(0, (char) ((replayMinute + GameLogic.angleSteps[GameLogic.period]) / 100 + 48));
                                levelText.setCharAt(1, (char) ((replayMinute + GameLogic.angleSteps[GameLogic.period] - 100) / 10 + 48));
                            } else {
                                levelText.setCharAt(1, (char) ((replayMinute + GameLogic.angleSteps[GameLogic.period]) / 10 + 48));
                            }
                            levelText.setCharAt(2, (char) ((replayMinute + GameLogic.angleSteps[GameLogic.period]) % 10 + 48));
                            levelText.setCharAt(3, ':');
                            levelText.setCharAt(4, (char) (replaySecond / 10 + 48));
                            levelText.setCharAt(5, (char) (replaySecond % 10 + 48));
                        } else {
                            levelText.setCharAt(0, ' ');
                            levelText.setCharAt(1, ' ');
                            levelText.setCharAt(2, '+');
                            levelText.setCharAt(3, (char) (GameLogic.modeFlag + 48));
                            levelText.setCharAt(4, ' ');
                            levelText.setCharAt(5, ' ');
                        }
                        GameScreen.drawText(g, viewWidth - 14, viewHeight - 21 - 1 - 13 - 3, 1, levelText, 0, levelText.length(), 1, 0, 24);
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
                        int markerX;
                        if ((markerX = 10 + replayPos * (barWidth * 10000 / clipEnd) / 10000) - 10 < barWidth) {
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
        } else if (GameLogic.isShootoutMode()) {
            int shadowOffset = 0;
            if (layoutMode != 0) {
                shadowOffset = 40;
            }
            drawMap(g);
            if (GameLogic.isShootoutMode()) {
                int[] lineRows = {0, 1543, 4633};
                for (int n = 0; n < 3; n++) {
                    projectToScreen(0, lineRows[n], 0);
                    int y = screenPos[1];
                    int width = shootoutLines.getFrameWidth(n);
                    for (int x = 0; x < viewWidth; x += width) {
                        shootoutLines.drawFrame(g, x, y, n, 0, 20, 0);
                    }
                }
                projectToScreen(12311, 3089, 0);
                if (layoutMode != 0) {
                    screenPos[0] += 40;
                }
                shootoutLines.drawFrame(g, screenPos[0], screenPos[1], 3, 0, 3, 0);
            }
            if (GameLogic.isShootoutMode()) {
                int step = 0;
                int offset = MathUtil.max(adScroll, -12);
                int rowY = crowdFrame + 80;
                Sprite.clipRect(g, 0, rowY, viewWidth, 12);
                for (int x = -24; x < viewWidth; x += 96) {
                    adBoards.drawFrame(g, x, rowY + offset, (adIndex + step) % 5, 0, 20, 0);
                    if (offset < 0) {
                        adBoards.drawFrame(g, x, rowY + offset + 12, (adIndex + step + 1) % 5, 0, 20, 0);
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
                Sprite.drawRgb(g, shadowPixels, x, 0, 32, 55, true);
            }
            shootoutGoal.drawFrame(g, (viewWidth - 181 >> 1) - 23, 51, 0, 0, 20, 0);
            shootoutGoal.drawFrame(g, (viewWidth - 181 >> 1) - 23, 51, 1, 0, 20, 0);
            // depth order of ball and keeper decides the draw order
            boolean mirrored = UnitController.ball[1] > 16007;
            int ballDepth = mirrored ? 32015 - UnitController.ball[1] : UnitController.ball[1];
            int[] keeper = UnitController.unitStats[1][0];
            int keeperDepth = mirrored ? 32015 - keeper[1] : keeper[1];
            if (ballDepth < keeperDepth) {
                drawBall(g, false);
                drawGoalFront(g);
                drawGoalkeeper(g);
                drawPlayer(g, shadowOffset, 0);
            } else if (ballDepth == keeperDepth) {
                drawGoalkeeper(g);
                drawBall(g, false);
                drawGoalFront(g);
                drawPlayer(g, shadowOffset, 0);
            } else if (ballDepth < 3090) {
                drawGoalFront(g);
                drawGoalkeeper(g);
                drawBall(g, false);
                drawPlayer(g, shadowOffset, 0);
            } else {
                drawGoalFront(g);
                drawGoalkeeper(g);
                drawPlayer(g, shadowOffset, 0);
                drawBall(g, false);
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
                    panelButtons.drawFrame(g, panelButtonPositions[button << 1], panelButtonPositions[(button << 1) + 1], button + (state << 2), 0, 3, 0);
                }
            }
            drawDirectionArrows(g);
            if (ActionController.touchMode == 4) {
                g.setClip(0, 0, 240, 400);
                touchControls.drawFrame(g, backButtonX() + 10, backButtonY() + 10, ActionController.getZoneFlagC() * 3 + ActionController.getDoneState(), 0, 20, 0);
                touchControls.drawFrame(g, pauseButtonX() + 10, pauseButtonY() + 10, ActionController.getZoneFlagA() * 3 + ActionController.getPauseState(), 0, 20, 0);
                touchControls.drawFrame(g, forwardButtonX() + 10, forwardButtonY() + 10, ActionController.getZoneFlagB() * 3 + ActionController.getTargetState(), 0, 20, 0);
            }
        }

        if (!replaying) {
            drawSwingMeter(g);
            drawPlayerMarkers(g);
            drawQuickRestartIcon(g);
            drawHud(g);
            GameScreen.render(g);
            if (GameEngine.gameState != 7 && GameLogic.phase != 7 && GameLogic.phase != 16 && GameLogic.phase != 19 && GameLogic.mode != 2) {
                drawFormationPanel(g);
                drawShootoutScore(g);
                drawGoalBanner(g);
            }
        } else {
            GameScreen.render(g);
        }

        if (Options.showTouchRings) {
            drawTargetRings(g);
        }

        drawStateLabels(g);
        drawMessageBox(g);
        drawPixelFade(g, true);
        ++frameTick;
    }

    private static void clearSkidMarks()
    {
        for (int i = 0; i < 128; i += 4)
            skidMarks[i] = -1;

        skidIndex = 0;
    }

    public static void addSkidMark(int[] unit)
    {
        if ((lightingMode != 1) && (lightingMode != 3) && ((lightingMode != 0) && (lightingMode != 2) || ((frameTick & 1) != 0)))
            return;

        projectToScreen(unit[0], unit[1], 0);

        if ((screenPos[1] + 16 < 64) || (screenPos[1] - 16 > 64))
        {
            skidMarks[skidIndex] = screenPos[0];
            skidMarks[skidIndex + 1] = screenPos[1];

            // map eight 45-degree facing directions to a frame and a row index
            switch ((unit[22] + 16 & 0xFF) >> 5)
            {
            case 0:
                skidMarks[skidIndex + 2] = 0;
                skidMarks[skidIndex + 3] = 0;
                break;

            case 1:
                skidMarks[skidIndex + 2] = 0;
                skidMarks[skidIndex + 3] = 1;
                break;

            case 2:
                skidMarks[skidIndex + 2] = 0;
                skidMarks[skidIndex + 3] = 2;
                break;

            case 3:
                skidMarks[skidIndex + 2] = 5;
                skidMarks[skidIndex + 3] = 1;
                break;

            case 4:
                skidMarks[skidIndex + 2] = 2;
                skidMarks[skidIndex + 3] = 0;
                break;

            case 5:
                skidMarks[skidIndex + 2] = 3;
                skidMarks[skidIndex + 3] = 1;
                break;

            case 6:
                skidMarks[skidIndex + 2] = 1;
                skidMarks[skidIndex + 3] = 2;
                break;

            default:
                skidMarks[skidIndex + 2] = 6;
                skidMarks[skidIndex + 3] = 1;
            }

            skidIndex += 4;

            if (skidIndex >= 32)
                skidIndex = 0;
        }
    }

    private static void loadFlashSprites()
    {
        if ((GameLogic.mode == 2) || (GameScreen.gameMode == 4))
            return;

        flashSprite = Sprite.load("/flash.spr");

        flashSpot = new int[29];
        flashFrame = new int[29];
        flashMirrored = new boolean[29];

        flashPositions = ResourceLookup.loadInts("/ad14.bin", true);

        for (int i = 0; i < 29; i++)
        {
            flashFrame[i] = MathUtil.abs(MathUtil.random() % 3);
            flashSpot[i] = MathUtil.abs(MathUtil.random() % 118);
            flashMirrored[i] = MathUtil.abs(MathUtil.random() % 2) != 0;
        }
    }

    private static void loadCrowdFlags()
    {
        if (GameLogic.mode == 2)
            return;

        int[] adRaw = ResourceLookup.loadInts("/ad20.bin", true);

        crowdFlagSprite = loadSprite(9, "/crowdflag.spr", 2, null);

        crowdFlags = new int[32][5];

        for (int i = 0; i < 32; i++)
        {
            crowdFlags[i][0] = adRaw[i * 3];
            crowdFlags[i][1] = adRaw[i * 3 + 1] + 224;
            crowdFlags[i][2] = adRaw[i * 3 + 2];
            crowdFlags[i][3] = MathUtil.abs(MathUtil.random() % 24);
            crowdFlags[i][4] = 0;

            if (i == 24)
                crowdFlags[i][0] = crowdFlags[i][0] - 32;
        }

        crowdFlagWidth = crowdFlagSprite.getSize(true);
        crowdFlagHeight = crowdFlagSprite.getSize(false);
    }

    private static void drawCrowdFlags(GraphicsWrapper g, int side)
    {
        if (((side == 0) || (stadiumType != 1)) && ((side != 2) || (stadiumType != 2)))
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
                    if (crowdFlags[i][2] != side)
                        continue;

                    int index = crowdFlags[i][3] / 3;
                    int y = crowdFlags[i][1] - 25 - crowdHeight - cameraY;

                    if (y + crowdFlagHeight < 0)
                        continue;

                    if (y - crowdFlagHeight > viewHeight)
                        continue;

                    boolean flipped = false;

                    if ((stadiumType == 0) || (side != 0) || (crowdFlags[i][0] - 26 >= 346))
                    {
                        int x = crowdFlags[i][0] - 26 - cameraX;

                        if (((GameLogic.phase != 19) || ((GameLogic.phase == 19) && (GameLogic.getActiveSide() == 0))) && (x + crowdFlagWidth >= 0) && (x - crowdFlagWidth <= viewWidth))
                            crowdFlagSprite.draw(g, x, y, index, 0, 20, 0);

                        x = 889 + (889 - (crowdFlags[i][0] - -26));

                        if (x > 900)
                        {
                            flipped = true;

                            if ((GameLogic.phase == 19) && (GameLogic.getActiveSide() == 0))
                                continue;
                        }

                        x -= cameraX;

                        if (x + crowdFlagWidth >= 0 && x - crowdFlagWidth <= viewWidth)
                            crowdFlagSprite.draw(g, x, y, index, flipped ? 1 : 0, 20, 0);
                    }
                }
            }

            return;
        }
    }

    public static void buildTables(boolean wide)
    {
        stripeCentreX = wide ? 1192 : 888;
        int farStripeWidth = wide ? 85 : ((variant == 2) || (variant == 3)) ? 46 : 31;

        int nearStripeWidth = wide ? 550 : ((variant == 2) || (variant == 3)) ? 85 : 57;
        int lineCount = wide ? 12 : 60;

        segmentCount = 28;
        shootoutView = wide;

        if (wide)
            GameLogic.setup(12, false);

        int segmentCountPlus1 = segmentCount + 1;
        int[] depth16 = new int[segmentCountPlus1];
        int[] farX = new int[lineCount];
        int[] nearX = new int[lineCount];

        if (wide)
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
            farX[i] = stripeCentreX - i * farStripeWidth - farStripeWidth / 2;
            nearX[i] = stripeCentreX - i * nearStripeWidth - nearStripeWidth / 2;
        }

        for (int i = 0; i < lineCount / 2; i++)
        {
            farX[i + lineCount / 2] = stripeCentreX + (stripeCentreX - farX[i]);
            nearX[i + lineCount / 2] = stripeCentreX + (stripeCentreX - nearX[i]);
        }

        for (int i = 0; i < 112 * 53; i++)
            shortCache[i] = 32767;

        for (int i = 0; i < lineCount; i++)
        {
            int rowStepX = (nearX[i] - farX[i] << 16) / 53;
            int lineX = farX[i] << 16;

            for (int row = 0; row < 54; row++)
            {
                int colorIdx = 0;

                if (i < lineCount / 2)
                    colorIdx = i & 0x1;
                else
                    colorIdx = (i & 0x1 ^ 0x1) & 0x1;

                if ((lineX >= 0) && (lineX >> 16 < 1792))
                {
                    int cell = row * 112 + (lineX >> 16) / 16;

                    if (row < 53)
                    {
                        shortCache[cell] = ((short)(lineX % 1048576 >> 9));

                        byteBuffer[cell] = ((byte)((nearX[i] - farX[i] << 7) / 848));

                        // pack line parity and shade (bits 6-7) with the row offset (bits 0-4) into one byte
                        byteTable[cell] = ((byte)((colorIdx + (shadeFor(row, depth16) << 1) << 6) | offsetFor(row, depth16)));
                    }

                    if (row > 0)
                    {
                        if (shortCache[(cell - 112)] == 32767)
                        {
                            shortCache[(cell - 112)] = ((short)(lineX % 1048576 >> 9));

                            byteBuffer[(cell - 112)] = ((byte)((nearX[i] - farX[i] << 7) / 848));
                            shortCache[(cell - 112)] -= byteBuffer[(cell - 112)] << 4;
                            byteTable[(cell - 112)] = ((byte)((colorIdx + (shadeFor(row - 1, depth16) << 1) << 6) | offsetFor(row - 1, depth16)));
                        }
                    }
                }

                lineX += rowStepX;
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

        if (GameLogic.updateShootoutView())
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

        camY += (crowdRows << 4);

        int pixelOffX = camX % worldW;
        int pixelOffY = camY % worldH;
        int tileOffX = (camX >> 4) - (cachedScrollX >> 4);
        int tileOffY = (camY >> 4) - (cachedScrollY >> 4);

        if (tileOffX < 0)
            tileOffX = -tileOffX;

        if (tileOffY < 0)
            tileOffY = -tileOffY;

        if ((tileOffX > 8) || (tileOffY > 8))
        {
            tileOffX = worldW >> 4;
            tileOffY = 0;
        }

        backGraphics.setClip(0, 0, backBuffer.getWidth(), backBuffer.getHeight());

        if (tileOffX > 0)
        {
            int drawX = pixelOffX >> 4 << 4;
            int drawY = pixelOffY & 0xFFFFFFF0;

            int tileX = (camX >> 4);
            int tileY = (camY >> 4);

            int crowdCell = tileY * 111 + tileX;
            int pitchCell = tileY * pitchColumns + tileX;

            if (camX > cachedScrollX)
            {
                drawX += screenW - ((tileOffX - 1) << 4);
                if (drawX >= worldW)
                    drawX -= worldW;

                crowdCell += (screenW >> 4) - (tileOffX - 1);
                pitchCell += (screenW >> 4) - (tileOffX - 1);
            }
            pitchCell -= (crowdRows + 1) * pitchColumns;

            for (int col = 0; col < tileOffX; col++)
            {
                int crowdIndex = crowdCell;
                int pitchIndex = pitchCell;

                for (int row = worldH >> 4; row > 0; row--)
                {
                    pitchIndex += pitchColumns;

                    drawTile(backGraphics, drawX, drawY, pitchIndex);

                    if (crowdIndex < 111 * crowdRows)
                    {
                        int tile = crowdTiles[crowdIndex] & 0xFFFF;
                        int flipIndex = (tile & 0xC000) >> 14;
                        int cellIndex = (tile & 0x3FFF) << 4;
                        int transform = tileTransforms[flipIndex];

                        backGraphics.setClip(drawX, drawY, 16, 16);
                        backGraphics.drawImageRegion(crowdImage, (cellIndex & 0xFF00) >> 4, cellIndex & 0xFF, 16, 16, transform, drawX, drawY, 20);
                    }

                    crowdIndex += 111;
                    drawY += 16;

                    if (drawY >= worldH)
                        drawY = 0;
                }

                drawX += 16;
                if (drawX >= worldW)
                    drawX = 0;

                crowdCell++;
                pitchCell++;
            }
        }

        if (tileOffY > 0)
        {
            int drawX = pixelOffX >> 4 << 4;
            int drawY = pixelOffY & 0xFFFFFFF0;

            int tileX = (camX >> 4);
            int tileY = (camY >> 4);
            int crowdCell = tileY * 111 + tileX;
            int pitchCell = tileY * pitchColumns + tileX;

            if (camY > cachedScrollY)
            {
                drawY += screenH - ((tileOffY - 1) << 4);
                if (drawY >= worldH)
                    drawY -= worldH;

                crowdCell += ((screenH >> 4) - (tileOffY - 1)) * 111;
                pitchCell += ((screenH >> 4) - (tileOffY - 1)) * pitchColumns;
            }
            pitchCell -= crowdRows * pitchColumns;

            for (int row = 0; row < tileOffY; row++)
            {
                int crowdIndex = crowdCell;
                int pitchIndex = pitchCell;
                pitchIndex--;

                for (int col = worldW >> 4; col > 0; col--)
                {
                    pitchIndex++;

                    drawTile(backGraphics, drawX, drawY, pitchIndex);

                    if (crowdIndex < 111 * crowdRows)
                    {
                        int tile = crowdTiles[crowdIndex] & 0xFFFF;
                        int flipIndex = (tile & 0xC000) >> 14;
                        int cellIndex = (tile & 0x3FFF) << 4;
                        int transform = tileTransforms[flipIndex];

                        backGraphics.setClip(drawX, drawY, 16, 16);
                        backGraphics.drawImageRegion(crowdImage, (cellIndex & 0xFF00) >> 4, cellIndex & 0xFF, 16, 16, transform, drawX, drawY, 20);
                    }

                    crowdIndex++;
                    drawX += 16;
                    if (drawX >= worldW)
                        drawX = 0;
                }

                drawY += 16;
                if (drawY >= worldH)
                    drawY = 0;

                crowdCell += 111;
                pitchCell += pitchColumns;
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
            int sky = -(crowdHeight - 144) - cameraY;

            g.setClip(0, sky, 240, 400 - sky);

            // draw four tiled copies to wrap around screen edges
            g.drawImage(backBuffer, -pixelOffX, -pixelOffY, 20);
            g.drawImage(backBuffer, -pixelOffX + worldW, -pixelOffY, 20);
            g.drawImage(backBuffer, -pixelOffX, -pixelOffY + worldH, 20);
            g.drawImage(backBuffer, -pixelOffX + worldW, -pixelOffY + worldH, 20);

            g.setClip(0, 0, 240, 400);
        }

        cachedScrollX = camX;
        cachedScrollY = camY;
    }

    private static void drawTile(GraphicsWrapper g, int screenX, int screenY, int cell)
    {
        if ((cell < 0) || (cell >= pitchColumns * 31))
        {
            g.setColor(9418562);
            g.fillRect(screenX, screenY, 16, 16);

            return;
        }

        if ((stadiumType == 1) && (GameLogic.mode != 2))
        {
            int scanY = cell / 112 << 4;
            int scanX = cell % 112 << 4;

            int leftEdge = ((0 - scanY) - -560 << 8) / 456;
            int rightEdge = ((0 - scanY) - 2581 << 8) / -455;
            if ((scanX < leftEdge) || (scanX >= rightEdge))
            {
                g.setClip(screenX, screenY, 16, 16);
                g.drawImageRegion(crowdImage, 0, 192 + 16 * (cell & 1), 16, 16, 0, screenX, screenY, Sprite.adjustAnchor(20));

                return;
            }
        }

        GameImage grassImage;

        if ((GameLogic.mode == 1) && (cell < pitchColumns << 2))
            grassImage = grassSprite.frames[grassStyleA][0];
        else
            grassImage = grassSprite.frames[grassStyleB][0];

        boolean standShadowRow = false;

        if ((GameLogic.mode == 1) && (cell >= pitchColumns << 2) && (cell < pitchColumns * 5))
            standShadowRow = true;

        int packed = shortCache[cell];
        byte slopeR16 = byteBuffer[cell];
        int cellShade = (byteTable[cell] & 0x7F) + (byteTable[cell] & 0x80);

        int offsetIndex = cellShade >> 5 & 0x6;
        int switchRow = cellShade & 0x3F;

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
            g.drawImage(grassImage, screenX - grassOffsets[(offsetIndex + 8)], screenY - (grassOffsets[(offsetIndex + 8 + 1)] - switchRow), 20);
        }
        else
        {
            // shear: half-step row pairs slide across the tile
            for (int row = 0; row < 16; row += 2)
            {
                if ((row == switchRow) || (row + 1 == switchRow))
                    offsetIndex ^= 0x4;

                g.setClip(screenX, screenY + row, 16, 2);
                g.drawImage(grassImage, screenX - (grassOffsets[offsetIndex] - (packed >> 7)), screenY - grassOffsets[(offsetIndex + 1)], 20);
                packed += slopeR16 << 1;
            }
        }

        if (standShadowRow)
        {
            int shadowColumn = screenX / 16 % (standShadow.getWidth() / 16);

            g.setClip(screenX, screenY, 16, 16);

            if ((lightingMode == 0) || (lightingMode == 1))
                g.drawImage(standShadow, screenX - (shadowColumn << 4), screenY, 20);
        }
    }

    // wrap variant to 0..3 range
    public static void setVariant(int v)
    {
    	variant = v % 4;
    }

    // Draws the stadium scenery around the pitch: banners, stadium corners, spectators, pitch lines,
    // ad boards, crowd stands, nets and corner flags, and builds the palette data for the sprites.
	private static void loadBanners()
	{
		if (GameLogic.mode != 2)
		{
			if (stadiumType == 1)
			{
				bannerSprites = new Sprite[1];
			}
			else
			{
				bannerSprites = new Sprite[2];
			}
			bannerSprites[0] = loadSprite(9, "/banners.spr", 2, null);
			if (stadiumType != 1)
			{
				bannerSprites[1] = loadSprite(9, "/ban_side_new.spr", 2, null);
			}
			bannerData = new int[60];
			for (int i = 0; i < 6; i += 2)
			{
				int[] arr = bannerData;
				bannerData[6 * (i + 1) + 1] = 0;
				arr[6 * i + 1] = 0;
				bannerData[6 * i + 3] = MathUtil.abs(MathUtil.random() % 2);
				bannerData[6 * (i + 1) + 3] = MathUtil.abs(MathUtil.random() % 2);
				int[] arr1 = bannerData;
				int[] arr2 = bannerData;
				int y = 44 - crowdHeight;
				arr2[6 * (i + 1) + 5] = y;
				arr1[6 * i + 5] = y;
				bannerData[6 * i] = 0;
				bannerData[6 * (i + 1)] = 1;
				bannerData[6 * i + 2] = MathUtil.abs(MathUtil.random() % 3);
				bannerData[6 * (i + 1) + 2] = MathUtil.abs(MathUtil.random() % 3);
				bannerData[6 * i + 4] = 480 + i / 2 * 144;
				bannerData[6 * (i + 1) + 4] = 976 + i / 2 * 144;
			}
			for (int i = 6; i < 8; i += 2)
			{
				int[] arr = bannerData;
				bannerData[43] = 1;
				arr[37] = 1;
				bannerData[39] = 0;
				bannerData[45] = 0;
				int shift = MathUtil.abs(MathUtil.random() % 2);
				bannerData[40] = -221 - shift * 5;
				bannerData[46] = 1986 + shift * 5;
				bannerData[41] = 108 - crowdHeight + 972 + shift * 9;
				bannerData[47] = 108 - crowdHeight + 972 + shift * 9;
				bannerData[36] = 0;
				bannerData[42] = 1;
				bannerData[38] = MathUtil.abs(MathUtil.random() % 3);
				bannerData[44] = 3 + MathUtil.abs(MathUtil.random() % 3);
			}
			for (int i = 8; i < 10; i += 2)
			{
				int[] arr = bannerData;
				bannerData[55] = 1;
				arr[49] = 1;
				bannerData[51] = 0;
				bannerData[57] = 0;
				int shift = MathUtil.abs(MathUtil.random() % 2);
				bannerData[52] = -275 - shift * 5;
				bannerData[58] = 2039 + shift * 5;
				bannerData[53] = 43 - crowdHeight + 972 + shift * 9;
				bannerData[59] = 43 - crowdHeight + 972 + shift * 9;
				bannerData[48] = 0;
				bannerData[54] = 1;
				bannerData[50] = MathUtil.abs(MathUtil.random() % 3);
				bannerData[56] = 3 + MathUtil.abs(MathUtil.random() % 3);
			}
		}
	}

	private static void drawBanners(GraphicsWrapper graphics, int side)
	{
		if (stadiumType == 1 && side == 1)
		{
			return;
		}
		if (GameLogic.mode != 2)
		{
			if ((side != 0 || cameraY < 0) && (side != 1 || (cameraX <= 327 || ((cameraX + viewWidth) >= 1449))))
			{
				graphics.setClip(0, 0, 240, 400);
				for (int n = 0; n < 10; n++)
				{
					if (bannerData[3 * 2 * n + 1] == side)
					{
						int frame = bannerData[3 * 2 * n + 2];
						Sprite sprite = bannerSprites[bannerData[3 * 2 * n + 1]];
						int yPos = (bannerData[3 * 2 * n + 5] + 224 - cameraY);
						int xPos;
						if (((yPos + sprite.getHeight(frame)) >= 0) && (yPos <= viewHeight) && (((xPos = bannerData[3 * 2 * n + 4] - cameraX) + sprite.getWidth(frame)) >= 0) && (xPos <= viewWidth))
						{
							sprite.draw(graphics, xPos, yPos, frame, bannerData[3 * 2 * n], 20, bannerData[3 * 2 * n + 3] == 0 ? 0 : 2);
						}
					}
				}
			}
		}
	}

	private static void drawStadiumCorners(GraphicsWrapper graphics, boolean second)
	{
		if (stadiumType != 0)
		{
			return;
		}
		if ((GameLogic.mode != 2) && ((((GameLogic.phase == 15) || (GameLogic.phase == 4) || (GameLogic.phase == 7)) || ((GameLogic.phase == 1) && (((GameLogic.currentCommand == 8) || (GameLogic.currentCommand == 9)) || (GameLogic.currentCommand == 11)))) || (GameLogic.phase == 13)))
		{
			graphics.setClip(0, 0, 240, 400);
			int row = second ? 1 : 0;
			while (row < 2 - (second ? 0 : 1))
			{
				int y = -120 + row * -48 - cameraY;
				if (((y + stadiumCorner.getHeight(0)) >= 0) && (y <= viewHeight))
				{
					int x = 210 + row * -6 - cameraX;
					if (((x + stadiumCorner.getWidth(0)) >= 0) && (x <= viewWidth))
					{
						stadiumCorner.draw(graphics, x, y, 0, 0, 20, 0);
					}
					int x2 = 1424 - row * -6 - cameraX;
					if (((x2 + stadiumCorner.getWidth(1)) >= 0) && (x2 <= viewWidth))
					{
						stadiumCorner.draw(graphics, x2, y, 1, 1, 20, 0);
					}
				}
				row++;
			}
		}
	}

	private static void loadSpectators()
	{
		if (GameLogic.mode != 2)
		{
			peopleSprite = loadPaletteSprite("/people", lightingMode);
			substituteSprite = loadPaletteSprite("/subs_generic", lightingMode);
			substituteColourSprite = loadSprite(9, "/subs_colour.spr", 2, null);
			oppManagerSprite = loadSprite(9, "/opp_manager.spr", 1, null);
			for (int i = 0; i < peopleSprite.frameCount(); i++)
			{
				if (maxSpriteW < peopleSprite.getWidth(i))
				{
					maxSpriteW = peopleSprite.getWidth(i);
				}
				if (maxSpriteH < peopleSprite.getHeight(i))
				{
					maxSpriteH = peopleSprite.getHeight(i);
				}
			}
			spectatorData = ResourceLookup.loadInts("/ad18.bin", true);
		}
	}

	private static void drawSpectators(GraphicsWrapper graphics, int layer)
	{
		if (GameLogic.mode != 2)
		{
			switch (layer)
			{
			case 0:
				if ((cameraY + viewHeight) < adLimitY)
				{
					return;
				}
				break;
			case 1:
				if ((cameraX > 327) && ((cameraX + viewWidth) < 1449))
				{
					return;
				}
				break;
			case 2:
				if (cameraY >= 0)
				{
					return;
				}
				break;
			default:
				break;
			}
			graphics.setClip(0, 0, 240, 400);
			for (int j = 0; j < 94; j++)
			{
				if (spectatorData[6 * j + 5] == layer)
				{
					int yPos = spectatorData[6 * j + 1] - cameraY;
					if (((yPos + maxSpriteH) >= 0) && (yPos <= viewHeight))
					{
						int xPos = spectatorData[6 * j] - cameraX;
						if (((xPos + maxSpriteW) >= 0) && (xPos <= viewWidth))
						{
							Sprite sprite = peopleSprite;
							switch (spectatorData[6 * j + 2])
							{
							case 1:
								substituteSprite.draw(graphics, spectatorData[6 * j] - cameraX, spectatorData[6 * j + 1] - cameraY, spectatorData[6 * j + 3], 0, 20, 0);
								sprite = substituteColourSprite;
								break;
							case 2:
								sprite = oppManagerSprite;
								break;
							default:
								break;
							}
							sprite.draw(graphics, spectatorData[6 * j] - cameraX, spectatorData[6 * j + 1] - cameraY, spectatorData[6 * j + 3], spectatorData[6 * j + 4], 20, 0);
						}
					}
				}
			}
		}
	}

	public static void drawFigure(GraphicsWrapper g, int x, int y, int frame, int look, boolean holdsBall)
	{
		int layer4Palette = look >> 9 & 3;
		int kitPalette = look >> 8 & 1;
		int spriteSet = look >> 6 & 3;
		int isKeeper = look >> 5 & 1;
		int hairPalette = look >> 3 & 3;
		int skinPalette = look >> 1 & 3;
		int bald = look & 1;
		if (bald != 0)
		{
			hairPalette = skinPalette + 4;
		}
		int layer1Palette;
		if ((lightingMode != 1) && (lightingMode != 3))
		{
			layer1Palette = skinPalette;
		}
		else
		{
			layer1Palette = kitPalette;
		}
		if (isKeeper != 0)
		{
			if (spriteSet == 2)
			{
				kitPalette = 0;
				layer1Palette = 0;
			}
			else
			{
				kitPalette = 2;
				layer1Palette = 3;
			}
		}
		playerSprites[spriteSet][0].draw(g, x, y, frame, kitPalette, 0, 0);
		playerSprites[spriteSet][1].draw(g, x, y, frame, layer1Palette, 0, 0);
		playerSprites[spriteSet][2].draw(g, x, y, frame, skinPalette, 0, 0);
		playerSprites[spriteSet][3].draw(g, x, y, frame, hairPalette, 0, 0);
		playerSprites[spriteSet][4].draw(g, x, y, frame, layer4Palette, 0, 0);
		if (lookupTables[spriteSet][frame] < lookupTables[spriteSet].length)
		{
			legSprites[0].draw(g, x - 17, y - 40, lookupTables[spriteSet][frame], kitPalette, 0, 0);
			legSprites[1].draw(g, x - 17, y - 40, lookupTables[spriteSet][frame], skinPalette, 0, 0);
			legSprites[2].draw(g, x - 17, y - 40, lookupTables[spriteSet][frame], layer4Palette, 0, 0);
		}
		if (holdsBall)
		{
			ballSprites[spriteSet].draw(g, x, y, frame, 0, 0, 0);
		}
	}

	private static void drawJumpShadow(GraphicsWrapper graphics, int centerX, int centerY, int size)
	{
		projectToScreen(centerX + size, centerY + size, 0);
		screenPos[0] -= cameraX;
		screenPos[1] -= cameraY;
		jumpShadow.draw(graphics, screenPos[0], screenPos[1], 0, 0, 20, 0);
		projectToScreen(centerX - size, centerY + size, 0);
		screenPos[0] -= cameraX;
		screenPos[1] -= cameraY;
		jumpShadow.draw(graphics, screenPos[0] - jumpShadow.getWidth(0), screenPos[1], 0, 0, 24, 2);
		projectToScreen(centerX + size, centerY - size, 0);
		screenPos[0] -= cameraX;
		screenPos[1] -= cameraY;
		jumpShadow.draw(graphics, screenPos[0], screenPos[1] - jumpShadow.getHeight(0), 0, 0, 24, 1);
		projectToScreen(centerX - size, centerY - size, 0);
		screenPos[0] -= cameraX;
		screenPos[1] -= cameraY;
		jumpShadow.draw(graphics, screenPos[0] - jumpShadow.getWidth(0), screenPos[1] - jumpShadow.getHeight(0), 0, 0, 24, 3);
	}

	private static void loadLineSprites()
	{
		String[] fileNames = { "/line_goal.spr", "/line_6yd.spr", "/line_18yd.spr", "/line_horiz.spr", "/line_vert.spr", "/corner_top.spr", "/corner_bot.spr", "/p_arc.spr", "/c_circle_top.spr", "/c_circle_bot.spr", "/c_spot.spr", "/p_spot.spr", "/i_goal_horiz.spr", "/i_6yd_horiz_top.spr", "/i_6yd_horiz_bot.spr", "/i_18yd_horiz_top.spr", "/i_18yd_horiz_bot.spr", "/i_vert_horiz.spr" };
		lineSprites = new Sprite[18];
		byte[] palette;
		int paletteSize = ((palette = ResourceLookup.loadBytes("/c_spotpal.bin"))[4] & 255) | ((palette[5] & 255) << 8);
		int offset = 8;
		if (AnimPlayer.lightingMode == 1)
		{
			offset = 8 + paletteSize;
		}
		else if ((AnimPlayer.lightingMode == 2) || (AnimPlayer.lightingMode == 3))
		{
			offset = 8 + (paletteSize << 1);
		}
		for (int n = 0; n < 18; n++)
		{
			lineSprites[n] = Sprite.create(fileNames[n], palette, offset, paletteSize / 3, 1, true);
		}
		lineLayout = ResourceLookup.loadInts("/ad19.bin", true);
	}

	private static void drawCornerFlag(GraphicsWrapper graphics, int index)
	{
		if (layoutMode != 0)
		{
			graphics.setClip(0, 0, 240, 400);
		}
		else
		{
			graphics.setClip(0, 0, 240, clipHeight);
		}
		cornerFlag.draw(graphics, cornerPositions[index][0] - cameraX, cornerPositions[index][1] - cameraY, index, 0, 20, 0);
	}

	private static void drawCone(GraphicsWrapper graphics, int index)
	{
		if (layoutMode != 0)
		{
			graphics.setClip(0, 0, 240, 400);
		}
		else
		{
			graphics.setClip(0, 0, 240, clipHeight);
		}
		int dir = index & 1;
		if (coneData[index << 1] > 1192)
		{
			dir += 2;
		}
		coneSprite.draw(graphics, coneData[index << 1] - cameraX, coneData[(index << 1) + 1] - cameraY, dir, 0, 20, 0);
	}

	private static void drawBoom(GraphicsWrapper graphics, int index)
	{
		if (layoutMode != 0)
		{
			graphics.setClip(0, 0, 240, 400);
		}
		else
		{
			graphics.setClip(0, 0, 240, clipHeight);
		}
		boomSprite.draw(graphics, boomPositions[index][0] - 11 - cameraX, boomPositions[index][1] - 18 - cameraY, boomFrames[index], 0, 20, 0);
	}

	private static void drawAdBoards(GraphicsWrapper graphics, boolean force)
	{
		if (!force && replaying)
		{
			return;
		}
		int yPos;
		if ((GameLogic.mode != 2) && (((yPos = 646 - crowdHeight + 224 - crowdOffset - cameraY) + bottomAdSprite.getHeight(0)) >= 0) && (yPos <= viewHeight))
		{
			graphics.setClip(0, 0, 240, 400);
			int xPos = 103 - cameraX;
			int xPos2 = 953 - cameraX;
			if (((xPos + bottomAdSprite.getWidth(0)) >= 0) && (xPos <= viewWidth))
			{
				bottomAdSprite.draw(graphics, xPos, yPos, 0, 0, 20, 0);
			}
			if (((xPos2 + bottomAdSprite.getWidth(0)) >= 0) && (xPos2 <= viewWidth))
			{
				bottomAdSprite.draw(graphics, xPos2, yPos, 0, 0, 20, 0);
			}
			xPos = 1064 - cameraX;
			int xPos3 = 1914 - cameraX;
			if (((xPos + bottomAdSprite.getWidth(2)) >= 0) && (xPos <= viewWidth))
			{
				bottomAdSprite.draw(graphics, xPos, yPos, 2, 0, 20, 0);
			}
			if (((xPos3 + bottomAdSprite.getWidth(2)) >= 0) && (xPos3 <= viewWidth))
			{
				bottomAdSprite.draw(graphics, xPos3, yPos, 2, 0, 20, 0);
			}
			for (int n = 0; n < 30; n++)
			{
				int leftX = 104 + n * bottomAdSprite.getWidth(1) - cameraX;
				int rightX = 954 + n * bottomAdSprite.getWidth(1) - cameraX;
				if (((leftX + bottomAdSprite.getWidth(1)) >= 0) && (leftX <= viewWidth))
				{
					bottomAdSprite.draw(graphics, leftX, yPos, 1, 0, 20, 0);
				}
				if (((rightX + bottomAdSprite.getWidth(1)) >= 0) && (rightX <= viewWidth))
				{
					bottomAdSprite.draw(graphics, rightX, yPos, 1, 0, 20, 0);
				}
			}
		}
	}

	private static void drawStands(GraphicsWrapper graphics, boolean front)
	{
		if (stadiumType == 1)
		{
			return;
		}
		if (GameLogic.mode != 2)
		{
			if ((front && ((GameLogic.phase != 15) && (GameLogic.phase != 4) && (GameLogic.phase != 7) && (GameLogic.phase != 13) && ((GameLogic.phase != 1) || ((GameLogic.currentCommand != 8) && (GameLogic.currentCommand != 9) && (GameLogic.currentCommand != 11))))) || ((cameraX > 327) && ((cameraX + viewWidth) < 1449)))
			{
				return;
			}
			graphics.setClip(0, 0, 240, 400);
			int stand = front ? 3 : 0;
			while (stand < 5 - (front ? 0 : 2))
			{
				int leftX = standRows[stand * 3];
				int rightX = standRows[stand * 3 + 1];
				int rowY = standRows[stand * 3 + 2];
				int row = 0;
				while (rowY < 496)
				{
					int y;
					if (((y = rowY - cameraY) + crowdSprite.getHeight(0)) >= -16 && (y) <= viewHeight)
					{
						int x;
						if (((x = leftX - cameraX) + crowdSprite.getWidth(0)) >= 0 && (x) <= viewWidth)
						{
							crowdSprite.draw(graphics, x, y, 0, 0, 20, 0);
						}
						if (((x = rightX - cameraX) + crowdSprite.getWidth(0)) >= 0 && (x) <= viewWidth)
						{
							crowdSprite.draw(graphics, x, y, 1, 1, 20, 0);
						}
						if ((row % 2) == 0)
						{
							if (((x = leftX - cameraX + 20) + stepsSprite.getWidth(0)) >= 0 && (x) <= viewWidth)
							{
								stepsSprite.draw(graphics, x, y, 0, 0, 20, 0);
							}
							if (((x = rightX - cameraX) + stepsSprite.getWidth(0)) >= 0 && (x) <= viewWidth)
							{
								stepsSprite.draw(graphics, x, y, 1, 0, 20, 0);
							}
						}
						if (row == 0)
						{
							if (((y -= 18) + fenceSprite.getHeight(0)) >= 0 && (y) <= viewHeight)
							{
								if (((x = leftX - cameraX + 50 - 25) + fenceSprite.getWidth(0)) >= 0 && (x) <= viewWidth)
								{
									fenceSprite.draw(graphics, x, y, 0, 0, 20, 0);
								}
								if (((x = rightX - cameraX - 30 + 25) + fenceSprite.getWidth(0)) >= 0 && (x) <= viewWidth)
								{
									fenceSprite.draw(graphics, x, y, 1, 0, 20, 0);
								}
							}
							y += 18;
						}
						if (((row - 1) % 2) == 0)
						{
							if (((y += 45) + crowdSprite.getHeight(0)) >= 0 && (y) <= viewHeight)
							{
								if (((x = leftX - cameraX + 16 - 25) - 1 + lowerStepsSprite.getWidth(0)) >= 0 && (x - 1) <= viewWidth)
								{
									lowerStepsSprite.draw(graphics, x - 1, y, 0, 0, 20, 0);
								}
								if (((x = rightX - cameraX + 25) + lowerStepsSprite.getWidth(0)) >= 0 && (x) <= viewWidth)
								{
									lowerStepsSprite.draw(graphics, x, y, 1, 1, 20, 0);
								}
							}
						}
					}
					leftX -= 25;
					rightX += 25;
					rowY += 45;
					if (((row - 1) % 2) == 0)
					{
						leftX -= 10;
						rightX += 10;
						rowY += 18;
					}
					row++;
				}
				stand++;
			}
		}
	}

	// Builds a palette of darkening shades (three bytes each) from two packed RGB colours.
	private static byte[] buildPixels(int[] colours, int colourCount, int flag, boolean blur, boolean isBoard)
	{
		int colour = 0;
		int value = 0;
		int pos = 3;
		byte[] palette = new byte[colourCount * 3];
		for (int j = 0; j < 2; j++)
		{
			for (int i = 0; i < 4; i++)
			{
				for (int k = 0; k < 3; k++)
				{
					value = (colours[colour] >> (2 - k << 3)) & 255;
					int spread = (((45 - i * 3) * i * 1000) / 1200);
					int bright = (value - (((45 - i * 3) * i * 1000) / 1200));
					if (!isBoard && ((lightingMode == 2) || (lightingMode == 3)))
					{
						bright = (value - spread) * 1000 / 1800;
					}
					if (bright < 0)
					{
						bright = 0;
					}
					palette[(pos) + (k)] = (byte)(bright);
				}
				pos += 3;
			}
			colour++;
		}
		return palette;
	}

	private static Sprite loadSprite(int colourCount, String fileName, int mode, byte[] palette)
	{
		int[] colours = new int[2];
		byte[] paletteData;
		if (((mode == 0) || (mode == 2)))
		{
			colours[0] = crowdColours[0];
			colours[1] = crowdColours[1];
		}
		else
		{
			colours[0] = crowdColours[2];
			colours[1] = crowdColours[3];
		}
		byte[] firstPalette = buildPixels(colours, 9, 4, true, false);
		byte[] secondPalette;
		if (mode == 2)
		{
			colours[0] = crowdColours[2];
			colours[1] = crowdColours[3];
			secondPalette = buildPixels(colours, 9, 4, true, false);
		}
		else
		{
			secondPalette = null;
		}
		if (palette != null)
		{
			int paletteLength;
			byte[] firstMerged = new byte[paletteLength = (palette[0] & 255) | ((palette[1] & 255) << 8)];
			byte[] secondMerged = null;
			if (mode == 2)
			{
				secondMerged = new byte[paletteLength];
			}
			System.arraycopy(firstPalette, 0, firstMerged, 0, firstPalette.length);
			if (mode == 2)
			{
				System.arraycopy(secondPalette, 0, secondMerged, 0, secondPalette.length);
			}
			for (int i = 0; i < paletteLength; i++)
			{
				if (i >= 27)
				{
					firstMerged[i] = palette[i + 2];
					if (mode == 2)
					{
						secondMerged[i] = palette[i + 2];
					}
				}
			}
			firstPalette = firstMerged;
			secondPalette = secondMerged;
			colourCount = paletteLength / 3;
		}
		if (mode == 2)
		{
			paletteData = new byte[colourCount * 3 << 1];
		}
		else
		{
			paletteData = new byte[colourCount * 3];
		}
		System.arraycopy(firstPalette, 0, paletteData, 0, colourCount * 3);
		if (mode == 2)
		{
			System.arraycopy(secondPalette, 0, paletteData, colourCount * 3, colourCount * 3);
		}
		if (mode == 2)
		{
			return Sprite.create(fileName, paletteData, 0, colourCount, 2, false);
		}
		return Sprite.create(fileName, paletteData, 0, colourCount, 1, false);
	}

	public static Sprite createSprite(String fileName, int primary, int secondary)
	{
		int[] colors = new int[2];
		colors[0] = primary;
		colors[1] = secondary;
		return Sprite.create(fileName, buildPixels(colors, 9, 4, true, true), 0, 9, 1, false);
	}

	private static void clearNets()
	{
		netSprite = null;
		netShadow = null;
		netWobble = null;
		netPositions = null;
	}

	public static void checkOutOfBounds()
	{
		if (((UnitController.ball[1] < -38) || (UnitController.ball[1] > 32053)))
		{
			netWobbling = true;
		}
	}

	private static void drawNet(GraphicsWrapper graphics, int index, boolean fromReplay)
	{
		graphics.setClip(0, 0, 240, 400);
		netSprite.draw(graphics, netPositions[index << 1] - cameraX, netPositions[(index << 1) + 1] - cameraY, index, 0, 20, 0);
		int frame = 0;
		int xPos = 0;
		for (int part = 0; part < 4; part++)
		{
			int value;
			if (fromReplay)
			{
				if ((part != 0) && (part != 2))
				{
					value = 7 + replayClip[replayPos + 1];
				}
				else
				{
					value = replayClip[replayPos + 1];
				}
			}
			else if ((part != 0) && (part != 2))
			{
				value = 7 + wobbleTick;
			}
			else
			{
				value = wobbleTick;
			}
			value = wobbleFrames[value];
			switch (part)
			{
			case 0:
				xPos = 1345 - 1103 - cameraX;
				frame = value;
				break;
			case 1:
				xPos = 1345 - 1103 - cameraX;
				frame = value + 4;
				break;
			case 2:
				xPos = 2847 - 1345 - cameraX;
				frame = value + 8;
				break;
			case 3:
				xPos = 2847 - 1345 - cameraX;
				frame = value + 12;
				break;
			default:
				break;
			}
			netWobble.draw(graphics, xPos, 88 + 48 - cameraY, frame, 0, 20, 0);
		}
	}

	private static void updateEaseIn(int state)
	{
		if (state == 6)
		{
			easeInTicks = easeInLength;
			lastEaseState = state;
			return;
		}
		if (easeInTicks < easeInLength)
		{
			easeInTicks++;
		}
		if (state != lastEaseState)
		{
			easeInTicks = 0;
			lastEaseState = state;
		}
	}

    private static boolean isCameraOnTarget() {
        if (!panning) {
            projectToScreen(focusX, focusY, 0);
            int targetY = (useAltY) ? (focusX - (viewHeight >> 1)) : (screenPos[1] - (viewHeight >> 1));
            int targetX = screenPos[0] - (viewWidth >> 1);
            return (cameraX >= targetX - hitRadius && cameraX <= targetX + hitRadius)
                && (cameraY >= targetY - hitRadius && cameraY <= targetY + hitRadius);
        } else {
            return stepIndex >= stepCount;
        }
    }

    // Projects a world position onto the screen; the result is left in screenPos.
    public static void projectToScreen(int worldX, int worldY, int height) {
        if (GameLogic.isShootoutMode() && GameLogic.updateShootoutView()) {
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
        screenPos[1] += height * heightFactor >> 16;
    }

    private static void initRain() {
        streakStepX = new int[]{2, 4, 8};
        streakStepY = new int[]{4, 8, 16};
        streakColours = new int[][]{
            {6710886, 8947848, 11184810, 13421772},
            {7900732, 9017944, 10398588, 11910050},
            {9678409, 11058539, 12767896, 14608071}
        };
        if (lightingMode == 1 || lightingMode == 3) {
            int n = 48;
            streakSpeed = 1;
            streakX = new int[n];
            streakY = new int[n];
            streakLayer = new int[n];
            for (int i = 0; i < n; i++) {
                if (i < 4) {
                    streakLayer[i] = 2;
                } else if (i < 24) {
                    streakLayer[i] = 1;
                } else {
                    streakLayer[i] = 0;
                }
                streakY[i] = (viewHeight << 1);
            }
            lastCameraX = 0;
        }
    }

    private static void drawSwingMeter(GraphicsWrapper g) {
        if (!GameLogic.panels[GameLogic.getActiveSide()].kickMeter.isRunning() || GameLogic.panels[GameLogic.getActiveSide()].kickMeter.state == 4) {
            return;
        }
        if (GameLogic.panels[GameLogic.getActiveSide()].controlledUnit == null) {
            return;
        }
        if (GameLogic.panels[GameLogic.getActiveSide()].kickMeter.mode == 0 && !GameLogic.panels[GameLogic.getActiveSide()].isAiming()) {
            return;
        }
        int screenX;
        int screenY;
        if (GameLogic.updateShootoutView()) {
            screenX = 32;
            screenY = 183;
        } else {
            projectToScreen(GameLogic.panels[GameLogic.getActiveSide()].controlledUnit[0], GameLogic.panels[GameLogic.getActiveSide()].controlledUnit[1], GameLogic.panels[GameLogic.getActiveSide()].controlledUnit[2]);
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
        for (int zone = 0; zone < GameLogic.panels[GameLogic.getActiveSide()].kickMeter.zoneCount; zone++) {
            int zoneStart = GameLogic.panels[GameLogic.getActiveSide()].kickMeter.thresholds[zone * 3];
            int zoneEnd = GameLogic.panels[GameLogic.getActiveSide()].kickMeter.thresholds[zone * 3 + 1];
            int zoneType = GameLogic.panels[GameLogic.getActiveSide()].kickMeter.thresholds[zone * 3 + 2];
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
        for (int zone = 0; zone < GameLogic.panels[GameLogic.getActiveSide()].kickMeter.zoneCount - 1; zone++) {
            int boundaryX = GameLogic.panels[GameLogic.getActiveSide()].kickMeter.thresholds[zone * 3 + 1] * barWidth * 10 / 1000;
            boundaryX = MathUtil.max(boundaryX, 5);
            int blendStart = boundaryX - 5;
            int blendEnd = boundaryX + 5;
            for (int py = 0; py < barHeight; py++) {
                int left = getMeterPixel(MathUtil.max(blendStart - 1, 0), py);
                int leftR = (left >> 16) & 255, leftG = (left >> 8) & 255, leftB = left & 255;
                int right = getMeterPixel(blendEnd + 1, py);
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
        if (GameLogic.panels[GameLogic.getActiveSide()].kickMeter.mode != 0) {
            SwingMeter swing = GameLogic.panels[GameLogic.getActiveSide()].kickMeter;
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
        int markerX = GameLogic.panels[GameLogic.getActiveSide()].kickMeter.level * 420 / 1000;
        emptyView.draw(g, barX + markerX, screenY, 1, 0, 0, 0);
    }

    private static int getMeterPixel(int col, int row) {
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

    private static void drawPlayerMarkers(GraphicsWrapper g) {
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
        int markerCount = (GameScreen.gameMode == 1 && GameScreen.careerMode == 2) ? 4 : 3;
        for (int s = 0; s < markerCount; s++) {
            if (markerPos[(s << 1)] == -999 && markerPos[(s << 1) + 1] == -999) {
                continue;
            }
            if (GameEngine.gameState == 7) {
                continue;
            }
            int slot = s;
            buffer2a[0] = markerPos[slot << 1];
            buffer2a[1] = markerPos[(slot << 1) + 1];
            int variant = 0;
            switch (s) {
                case 0:
                    if (GameLogic.panels[GameLogic.getActiveSide()].kickMeter.isRunning() || (GameLogic.phase == 17 && GameLogic.currentCommand == 40)) {
                        continue;
                    }
                    if (GameLogic.panels[GameLogic.getActiveSide()].controlledUnit != null) {
                        if (GameScreen.gameMode == 1 && GameScreen.careerMode == 2) {
                            if (GameLogic.panels[GameLogic.getActiveSide()].controlledUnit[9] == GameScreen.proSlot) {
                                slot = 3;
                                break;
                            }
                        }
                        if (GameLogic.side == GameLogic.panels[GameLogic.getActiveSide()].controlledUnit[12]) {
                            variant = 6;
                        }
                    }
                    break;
                case 1:
                    if (UnitController.isAiControlled(GameLogic.side) != 0 && GameLogic.side == GameLogic.getActiveSide()) {
                        if (UnitController.getPassTarget(GameLogic.panels[GameLogic.side].controlledUnit) != null || UnitController.getPassTarget(GameLogic.aiState) != null) {
                            if (GameScreen.gameMode == 1 && GameScreen.careerMode == 2) {
                                if (GameLogic.panels[GameLogic.getActiveSide()].controlledUnit != null) {
                                    if (GameLogic.panels[GameLogic.getActiveSide()].controlledUnit[32] == GameScreen.proSlot) {
                                        slot = 3;
                                    }
                                }
                            }
                            variant = 3;
                            break;
                        }
                    }
                    continue;
                case 2:
                    if (GameLogic.phase == 6 || GameLogic.phase == 5) {
                        continue;
                    }
                    if (GameScreen.gameMode == 1 && GameScreen.careerMode == 2 && GameLogic.panels[GameLogic.getActiveSide()].controlledUnit != null && GameLogic.panels[GameLogic.getActiveSide()].controlledUnit[33] == GameScreen.proSlot) {
                        slot = 3;
                    }
                    variant = 2;
                    break;
                case 3:
                    if (GameLogic.panels[GameLogic.getActiveSide()].kickMeter.isRunning()) {
                        continue;
                    }
                    variant = markerKind;
                    break;
                default:
                    variant = 0;
                    break;
            }
            boolean blink = false;
            if (GameLogic.mode == 3 || (GameLogic.mode == 1 && GameLogic.period == 4) || (GameLogic.phase == 1 && (GameLogic.currentCommand == 10 || GameLogic.currentCommand == 12 || GameLogic.currentCommand == 13 || GameLogic.currentCommand == 14 || GameLogic.currentCommand == 15 || GameLogic.currentCommand == 8))) {
                continue;
            } else {
                if (UnitController.isAiControlled(GameLogic.side) == 2) {
                    if (GameLogic.side == GameLogic.getActiveSide()) {
                        if ((UnitController.ball[6] & 4) != 0) {
                            continue;
                        }
                        if (GameLogic.isInStartZone(UnitController.getSide(GameLogic.side)) && (slot == 1 || slot == 2)) {
                            blink = true;
                        }
                        if (GameLogic.phase != 17 && GameLogic.panels[GameLogic.side].shortPassMate != null && GameLogic.panels[GameLogic.side].shortPassMate == UnitController.getPassTarget(GameLogic.panels[GameLogic.side].controlledUnit) && slot == 1) {
                            blink = true;
                        }
                        if (GameLogic.phase != 17 && GameLogic.panels[GameLogic.side].longPassMate != null && GameLogic.panels[GameLogic.side].longPassMate == UnitController.getLongPassTarget(GameLogic.panels[GameLogic.side].controlledUnit) && slot == 2) {
                            blink = true;
                        }
                    }
                }
                if (blink && (frameTick & 1) != 0) {
                    if (flags[slot]) {
                        variant = 1;
                        flags[slot] = false;
                    } else {
                        variant = 4;
                        flags[slot] = true;
                    }
                }
                if ((slot == 1 || slot == 2 || slot == 3) && GameLogic.side == GameLogic.getActiveSide()) {
                    int[] markedUnit;
                    if (slot == 3) {
                        markedUnit = UnitController.unitStats[GameLogic.getActiveSide()][GameScreen.proSlot];
                    } else if (slot == 1) {
                        markedUnit = UnitController.getPassTarget(GameLogic.panels[GameLogic.getActiveSide()].controlledUnit);
                        if (markedUnit == null && GameLogic.phase != 2 && GameLogic.aiState != null) {
                            markedUnit = UnitController.getPassTarget(GameLogic.aiState);
                            if (markedUnit != null) {
                                if (GameLogic.isInRange(GameLogic.getCurrentNode())) {
                                    variant = 3;
                                } else {
                                    variant = 2;
                                }
                                projectToScreen(markedUnit[0], markedUnit[1], markedUnit[2]);
                                buffer2a[0] = screenPos[0] - cameraX;
                                buffer2a[1] = screenPos[1] - cameraY;
                            }
                        }
                    } else {
                        markedUnit = UnitController.getLongPassTarget(GameLogic.panels[GameLogic.side].controlledUnit);
                    }
                    if (markedUnit == null) {
                        continue;
                    }
                    if ((UnitController.getSide(GameLogic.getActiveSide()) == 1 && markedUnit[1] < GameLogic.offsideLine[GameLogic.getIdleSide()]) || (UnitController.getSide(GameLogic.getActiveSide()) == 0 && markedUnit[1] > GameLogic.offsideLine[GameLogic.getIdleSide()])) {
                        if (!GameLogic.isInOwnHalf(markedUnit[12], markedUnit)) {
                            if (GameLogic.mode != 2) {
                                if (UnitController.getCurrentUnit() != markedUnit) {
                                    if (GameLogic.phase != 5 && GameLogic.phase != 6) {
                                        if (GameLogic.phase != 9) {
                                            variant = 7;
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
                int[] unit = null;
                switch (slot) {
                    case 0:
                        unit = GameLogic.panels[GameLogic.getActiveSide()].controlledUnit;
                        break;
                    case 1:
                        unit = UnitController.getPassTarget(GameLogic.panels[GameLogic.getActiveSide()].controlledUnit);
                        break;
                    case 2:
                        unit = UnitController.getLongPassTarget(GameLogic.panels[GameLogic.getActiveSide()].controlledUnit);
                        break;
                    case 3:
                        unit = UnitController.unitStats[GameLogic.getActiveSide()][GameScreen.proSlot];
                        break;
                }
                if (unit != null || (GameLogic.phase == 9 && (GameLogic.animFlag == 1 && GameLogic.getCurrentNode() != null))) {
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
                    if (variant == 7) {
                        glowView.draw(g, buffer2a[0], buffer2a[1], 0, 0, 0, 0);
                    } else {
                        if (orient == 5) {
                            buffer2a[1] -= fillView.getFrameHeight(5);
                            if (variant == 5 && !clamped) {
                                variant = 3;
                            }
                        }
                        fillView.draw(g, buffer2a[0], buffer2a[1], orient, variant, 0, 0);
                    }
                }
            }
        }
    }

    private static void drawQuickRestartIcon(GraphicsWrapper g) {
        if (!GameLogic.fireHeld || GameLogic.quickRestartSide != GameLogic.getActiveSide()) {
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

    private static void drawShootoutScore(GraphicsWrapper g) {
        if (GameLogic.mode != 3 && GameLogic.period != 4) {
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
            for (int kick = 0; kick < 5; kick++) {
                boolean filled = kick < ((GameLogic.shootoutKick % 10) + (1 - team)) >> 1;
                if (GameLogic.phase == 15 && GameLogic.shootoutKick == 10) {
                    filled = true;
                }
                if (filled) {
                    if (GameLogic.blocked[team][kick]) {
                        barView.draw(g, teamX + 5 + xOffset + (barView.getFrameWidth(1) + 4) * kick, 29, 1, 0, 20, 0);
                    } else {
                        barView.draw(g, teamX + 5 + xOffset + (barView.getFrameWidth(1) + 4) * kick, 29, 2, 0, 20, 0);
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
        GameScreen.drawText(g, 109 + xOffset, infoY, 1, levelText, 0, levelText.length(), 1, 0, 20);
    }

    private static Sprite loadArrowSprite(int arrowColor, int bg, int altA, int altB) {
        int bgColor = (arrowColor != bg) ? bg : ((altA != arrowColor) ? altA : ((altB != arrowColor) ? altB : arrowColor));
        boolean clashes = (arrowColor == bgColor) || (arrowColor == 14428714 && bgColor == 11545667) || (arrowColor == 11545667 && bgColor == 14428714) || (arrowColor == 3955897 && bgColor == 77168) || (arrowColor == 77168 && bgColor == 3955897) || (arrowColor == 16294463 && bgColor == 15851318) || (arrowColor == 15851318 && bgColor == 16294463) || (arrowColor == 3289660 && bgColor == 77168) || (arrowColor == 77168 && bgColor == 3289660);
        int fillColor = bgColor;
        if (clashes) {
            int brightness = ((arrowColor & 255) + (arrowColor >> 8 & 255) + (arrowColor >> 16 & 255)) / 3;
            fillColor = brightness > 128 ? 5592405 : 14540253;
        }
        return createSprite("/hud_arrows.spr", arrowColor, fillColor);
    }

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
            GameScreen.hudText = GameScreen.copyText(clockText);
            int timerX = viewWidth - formationSprite.getWidth(0) -
                (formationSprite.getWidth(0) >> 3);
            formationSprite.draw(g, timerX, 22, 0, 0, 20, 0);
            GameScreen.drawText(g, timerX + 20, 34, 4,
                GameScreen.hudText, 0, GameScreen.hudText.length(), 0, 0, 20);
            GameScreen.hudText = GameScreen.copyText(minuteText);
            GameScreen.drawText(g, timerX + 55, 42, 3,
                GameScreen.hudText, 0, GameScreen.hudText.length(), 0, 0, 20);
            playerNameSprite.draw(g, -52, 18, 0, 0, 0, 0);
            MutableString label = GameScreen.resolveString((MutableString) null, 1015, 0);
            GameScreen.drawText(g, 16, 20, 1, label, 0,
                label.length(), 1, 0, 20);
            dayText.setLength(0);
            dayText.appendString(String.valueOf(GameLogic.accumulated));
            GameScreen.hudText = GameScreen.copyText(dayText);
            GameScreen.drawText(g, 54, 20, 1,
                GameScreen.hudText, 0, GameScreen.hudText.length(), 1, 0, 20);

            // blinking bonus indicator under the timer
            if (fadeLimit != 0 && GameLogic.cpuDisabled && frameTick % 8 != 0) {
                clockText.setLength(0);
                clockText.appendString("+");
                clockText.appendString(String.valueOf(GameLogic.getSpacing(GameLogic.attemptCount + 1)));
                GameScreen.hudText = GameScreen.copyText(clockText);
                GameScreen.drawText(g,
                        viewWidth - formationSprite.getWidth(0) / 2 - (formationSprite.getWidth(0) >> 3),
                        22 + formationSprite.getHeight(0) + formationSprite.getHeight(0) / 20, 1,
                        GameScreen.hudText, 0, GameScreen.hudText.length(), 1, 0, 17);
            }
        }

        if (GameEngine.gameState != 7 && GameLogic.phase != 7 && GameLogic.phase != 16 && GameLogic.phase != 15 && GameLogic.phase != 19 && GameLogic.phase != 4) {
            if (GameLogic.mode != 2 && GameLogic.mode != 5 && (GameLogic.phase != 1 || GameLogic.currentCommand != 8 || GameLogic.getActiveSide() != (UnitController.ball[10] & 1))) {
                if (GameLogic.phase != 1 || GameLogic.currentCommand != 11 && GameLogic.currentCommand != 1 && GameLogic.currentCommand != 2) {
                    g.setClip(0, 0, 240, 400);
                    int offset = 0;
                    if (layoutMode != 0) {
                        offset = 40;
                    }

                    if (GameScreen.gameMode == 1 && GameScreen.careerMode == 2) {
                        int barOffset = 0;
                        if (layoutMode != 0) {
                            barOffset = 40;
                        }

                        int fill = GameLogic.dropTick * 13 / 1000;
                        g.setClip(0, 0, 240, 400);
                        hudMapSprite.draw(g, barOffset + 188, rowA, 0, 0, 20, 0);
                        Sprite.drawBar(g, barOffset + 207, rowA + 2 + (13 - fill), 5, fill);
                        clockSprite.draw(g, barOffset + 207, rowA + 2, 0, 0, 20, 0);
                        g.setClip(0, 0, 240, 400);
                        g.setClip(0, 0, 240, 400);

                        for (int slot = 0; slot < 5; slot++) {
                            if (starActive[slot]) {
                                switch (starState[slot]) {
                                    case 0:
                                    case 6:
                                        glowStarSprite.draw(g, starX[slot] >> 8, starY[slot] >> 8, starState[slot], 0, 17, 0);
                                        break;
                                    case 1:
                                    case 2:
                                    case 7:
                                    case 8:
                                        glowStarSprite.draw(g, 209, meterY, starState[slot], 0, 17, 0);
                                        break;
                                    case 3:
                                    case 4:
                                    case 5:
                                        glowStarSprite.draw(g, 209, meterY - STAR_DRIFT[starTimer[slot]], starState[slot], 0, 17, 0);
                                        break;
                                    case 9:
                                    case 10:
                                    case 11:
                                        glowStarSprite.draw(g, 209, meterY + STAR_DRIFT[starTimer[slot]], starState[slot], 0, 17, 0);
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
                    GameScreen.drawText(g, offset + 69, infoY, 1, GameScreen.teamShortNames[0], 0, GameScreen.teamShortNames[0].length(), 1, 0, 20);
                    GameScreen.drawText(g, offset + 154, infoY, 1, GameScreen.teamShortNames[1], 0, GameScreen.teamShortNames[1].length(), 1, 0, 20);
                    if (GameLogic.mode != 3 && GameLogic.period != 4) {
                        short score;
                        if ((score = UnitController.counters[0][6]) >= 10) {
                            countText.setCharAt(0, (char)('0' + score / 10));
                            countText.setCharAt(1, (char)('0' + score % 10));
                        } else {
                            countText.setCharAt(0, ' ');
                            countText.setCharAt(1, (char)('0' + score));
                        }

                        GameScreen.drawText(g, offset + 90, infoY, 1, countText, 0, 2, 1, 0, 20);
                        if ((score = UnitController.counters[1][6]) >= 10) {
                            countText.setCharAt(0, (char)('0' + score / 10));
                            countText.setCharAt(1, (char)('0' + score % 10));
                        } else {
                            countText.setCharAt(0, ' ');
                            countText.setCharAt(1, (char)('0' + score));
                        }

                        GameScreen.drawText(g, offset + 138, infoY, 1, countText, 0, 2, 1, 0, 20);
                    }
                }

                if ((GameLogic.phase != 1 || GameLogic.currentCommand != 11 && GameLogic.currentCommand != 1 && GameLogic.currentCommand != 2)
                        && GameLogic.mode != 3 && GameLogic.period != 4) {
                    int offset = 0;
                    if (layoutMode != 0) {
                        offset = 40;
                    }

                    int clock = GameLogic.angleSteps[GameLogic.period] + GameLogic.minutes;
                    if (GameLogic.minutes - GameLogic.stepDeltas[GameLogic.period] <= 0) {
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

                    GameScreen.drawText(g, offset + 103, infoY, 1, levelText, 0, 6, 1, 0, 20);
                }
            }

            if (messageBoxState == 5 && GameLogic.mode != 5 && GameLogic.phase != 4 && GameLogic.phase != 15 && GameLogic.phase != 18
                    && (GameLogic.phase != 1 || GameLogic.currentCommand != 11 && GameLogic.currentCommand != 1 && GameLogic.currentCommand != 2
                        && GameLogic.currentCommand != 3 && GameLogic.currentCommand != 4)
                    && isHudVisible()) {
                g.setClip(0, 0, 240, 400);
                int[] player = null;
                int side = GameLogic.getActiveSide();
                if (GameLogic.mode != 3 && GameLogic.phase != 8) {
                    if (GameLogic.panels[side].controlledUnit != null) {
                        player = GameLogic.panels[side].controlledUnit;
                    } else if (GameLogic.aiState != null && GameLogic.side == GameLogic.getActiveSide()) {
                        player = GameLogic.aiState;
                    }
                } else {
                    player = GameLogic.aiState;
                }

                if ((GameLogic.phase == 5 && GameLogic.currentCommand == 45 || GameLogic.phase == 6 && GameLogic.currentCommand == 17
                        || GameLogic.phase == 9 && GameLogic.currentCommand == 26) && GameLogic.side == GameLogic.getActiveSide()) {
                    player = UnitController.getPassTarget(GameLogic.aiState);
                }

                boolean noPlayer = false;
                if (player == null) {
                    if (GameLogic.phase != 10 && GameLogic.phase != 11 && GameLogic.phase != 14 && GameLogic.phase != 17
                            && (GameLogic.phase != 1 || GameLogic.currentCommand != 6)
                            || UnitController.isAiControlled(GameLogic.side) != 2) {
                        noPlayer = true;
                    } else {
                        player = UnitController.unitStats[GameLogic.getActiveSide()][0];
                    }
                }

                if (GameLogic.phase == 12 || GameLogic.phase == 1 && GameLogic.currentCommand == 5) {
                    player = GameLogic.offender;
                    noPlayer = false;
                }

                if (UnitController.isFrozen() || GameLogic.phase == 1
                        && (GameLogic.currentCommand == 20 || GameLogic.currentCommand == 8 || GameLogic.currentCommand == 9)) {
                    if (GameLogic.heights != null && GameLogic.getActiveSide() == GameLogic.heights[12]) {
                        player = GameLogic.heights;
                    } else {
                        player = UnitController.getCurrentUnit();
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
                        && (player != null || UnitController.isAiControlled(GameLogic.side) == 2 && GameLogic.currentCommand == 17
                            || GameLogic.mode == 3 || GameLogic.phase == 8)
                        && (GameLogic.phase != 1 || GameLogic.currentCommand != 11 && GameLogic.currentCommand != 1 && GameLogic.currentCommand != 2)
                        && !noPlayer) {
                    MutableString name = GameScreen.getPlayerName(player);
                    GameScreen.drawText(g, 46, bottomY - 14 + 2, 1, name, 0, name.length(), 1, 0, 20);
                    int slot = TacticsEngine.formationRoles[UnitController.counters[GameLogic.getActiveSide()][4]][player[9]];
                    MutableString number = GameScreen.formatNumber(slot);
                    GameScreen.drawText(g, 23, bottomY - 14 + 2, 1, number, 0, number.length(), 1, 0, 1);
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
                && (GameLogic.mode == 2 && GameScreen.lesson == 6
                    || GameLogic.mode == 2 && GameScreen.lesson != 6 && GameLogic.phase == 3 && GameLogic.followCommand == 31
                    || GameLogic.mode != 2 && GameLogic.mode != 5)) {
            int messageId = -1;
            int yOffset = 0;
            if (GameLogic.phase == 3) {
                switch (GameLogic.followPhase) {
                    case 1:
                        if (GameLogic.mode == 2 && GameLogic.followCommand == 31) {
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
                        if (GameLogic.refereeCall == 6) {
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
                    switch (GameLogic.period) {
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
                switch (GameLogic.period) {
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
                short ownScore = UnitController.counters[GameLogic.getActiveSide()][GameLogic.mode == 3 || GameLogic.period == 4 ? 15 : 6];
                short otherScore = UnitController.counters[GameLogic.getIdleSide()][GameLogic.mode == 3 || GameLogic.period == 4 ? 15 : 6];
                if (ownScore > otherScore) {
                    messageId = 9;
                } else if (ownScore == otherScore) {
                    messageId = 10;
                } else {
                    messageId = 11;
                }

                yOffset = -viewHeight / 4;
            } else if (GameLogic.currentCommand == 12 && GameLogic.period != 4) {
                messageId = 17;
            }

            if (messageId >= 0 && messageId != 16) {
                g.setClip(0, 0, 240, 400);
                int textLength = GameScreen.loadStringAt(GameScreen.hudText, 687, messageId);
                GameScreen.drawText(g, viewWidth >> 1, (viewHeight >> 1) + yOffset, 2, GameScreen.hudText, 0, textLength, 0, 0, 1);
            }
        }
    }

    private static void setBannerPhase(int newPhase) {
        phase = newPhase;
        switch (newPhase) {
            case 0:
                phaseAccum = viewWidth - bannerLeft;
                phaseStep = -(viewWidth - bannerLeft) / slideSpeed;
                phaseTimer = slideSpeed;
                return;
            case 1:
                phaseStep = 0;
                phaseTimer = slideSpeedAlt;
                return;
            case 2:
                phaseStep = -(viewWidth - bannerLeft) / slideSpeed;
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

    private static void drawGoalBanner(GraphicsWrapper g) {
        if (phase != 4 && phase != 3) {
            for (int col = 0; col < columnCount; col++) {
                int y = 32;
                if (phase == 1) {
                    g.setClip(0, 0, 240, 400);
                }

                while (y < 32 + columnSprites[0].getHeight(0) + bannerOffsetY[GameScreen.currentPage]) {
                    if (phase != 1) {
                        Sprite.drawBar(g, 0, y, viewWidth, 4);
                    }

                    int x = bannerLeft + phaseAccum + columnOffsetX[GameScreen.currentPage][col];
                    if (columnSprites[col] != null) {
                        columnSprites[col].draw(g, x, 32 + (col == 0 ? bannerOffsetY[GameScreen.currentPage] : 0), 0, 0, 20, 0);
                        if (phase != 1) {
                            y += 4;
                            Sprite.drawBar(g, 0, y, viewWidth, 4);
                            x = viewWidth - bannerLeft - phaseAccum + columnOffsetX[GameScreen.currentPage][col] - bannerWidths[GameScreen.currentPage];
                            columnSprites[col].draw(g, x, 32 + (col == 0 ? bannerOffsetY[GameScreen.currentPage] : 0), 0, 0, 20, 0);
                            y += 4;
                        } else {
                            y = 32 + columnSprites[0].getHeight(0) + bannerOffsetY[GameScreen.currentPage];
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
            int[] colours = new int[9];

            for (int t = 0; t < 2; t++) {
                colours[0] = GameScreen.teamColours[t << 1];
                colours[1] = GameScreen.teamColours[t << 1];
                colours[2] = GameScreen.teamColours[(t << 1) + 1];
                byte[] palette = expandPalette(colours);
                formationSprites[t] = Sprite.load("/formation.spr", palette, 0, 10, 1, false);
            }

            animFrames = new int[2][11][3];
            buildFormationSlots(0);
            buildFormationSlots(1);
            Sprite.load("/formation_lines.spr");
        }
    }

    // Loads the match HUD: swing meter, player markers, restart icon, penalties, the formation panel,
    // the scoreboard with each team's attack arrows, the bonus and stamina meters, the timer and
    // the goal banner, with the texts they are built in; the banner starts at rest.
    private static void initHud() {
        emptyView = Sprite.load("/swing_meter.spr");
        // one palette per marker kind (the variant drawPlayerMarkers picks)
        byte[] markerPal;
        int markerPalLength = (markerPal = ResourceLookup.loadBytes("/markerspal.bin"))[4] & 0xff | (markerPal[5] & 0xff) << 8;
        fillView = Sprite.loadPalette("/markers.spr", markerPal, 8, markerPalLength / 3, 7, true);
        glowView = Sprite.load("/marker_offside.spr");
        turnIcon = Sprite.load("/turn.spr");
        barView = Sprite.load("/lives.spr");
        markerPos = new short[8];
        queueSlots = new int[8];
        flags = new boolean[4];
        loadFormation();
        levelText = new MutableString(8, 1).appendString("  0:00");
        countText = new MutableString(2, 1).appendString(" 0");
        clockText = new MutableString(16, 1);
        minuteText = new MutableString(16, 1);
        dayText = new MutableString(16, 1);
        fadeView = Sprite.load("/scoreboard.spr");
        chartView = loadArrowSprite(GameScreen.teamColours[0], GameScreen.teamColours[1], GameScreen.teamColours[2], GameScreen.teamColours[3]);
        rightBarSprite = loadArrowSprite(GameScreen.teamColours[2], GameScreen.teamColours[3], GameScreen.teamColours[0], GameScreen.teamColours[1]);
        hudMapSprite = Sprite.load("/bonus_meter.spr");
        clockSprite = Sprite.load("/bonus_fill.spr");
        badgeSprite = Sprite.load("/badges.spr");
        frameSprite = Sprite.load("/stamina.spr");
        formationSprite = Sprite.load("/timer.spr");
        playerNameSprite = Sprite.load("/timer_label.spr");
        rowA = 26;
        infoY = rowA + 3;
        bottomY = panelY = getBottomMargin();
        // one banner picture; both halves meet when the left one starts its width further left
        columnSprites = new Sprite[]{Sprite.load("/goal_banner.spr")};
        columnCount = 1;
        bannerWidths = new int[]{columnSprites[0].getFrameWidth(0)};
        columnOffsetX = new int[1][1];
        bannerOffsetY = new int[1];
        bannerLeft = viewWidth - bannerWidths[0] >> 1;
        setBannerPhase(4);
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
        if (GameLogic.isIdle() && GameLogic.phase == 1 && GameLogic.currentCommand == 2 && GameLogic.comboCount < 2 && GameLogic.lastMove != 7 && GameLogic.lastMove != -1 && GameLogic.period == 0) {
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
            GameScreen.drawText(g, viewWidth >> 1, panelTop - 22 + 3, 1, GameScreen.teamNames[team], 0, GameScreen.teamNames[team].length(), 0, 0, 3);
            panelTop += 8;

            for (int slot = 0; slot < 11; slot++) {
                int x = panelX + animFrames[team][slot][0];
                int y = panelTop + animFrames[team][slot][1] + formationSprites[0].getHeight(0) / 2;
                g.setClip(0, 0, 240, 400);
                if (TacticsEngine.lineOfRole(TacticsEngine.formationRoles[UnitController.counters[team][4]][slot]) == GameLogic.lastMove) {
                    formationSprites[team].draw(g, x, y, 1, 0, 3, 0);
                } else {
                    formationSprites[team].draw(g, x, y, 0, 0, 3, 0);
                }

                MutableString label = new MutableString("" + GameScreen.getShirtNumber(slot, team == GameLogic.getActiveSide()));
                GameScreen.drawText(g, x, y - formationSprites[0].getHeight(0) / 2 + 3, 1, label, 0, label.length(), 1, 255, 3);
            }
        }

    }

    private static void resetReplay() {
        for (int i = 0; i < 6; ++i) {
            animStartB[i] = -1;
            animStartA[i] = 0;
        }
        clipSlot = -1;
        queueCount = 0;
        replayCountdown = -1;
        replayMinute = 0;
        replaySecond = 0;
        clearRecording();
        replayPaused = true;
    }

    public static void clearRecording() {
        if (recordBuffer != null) {
            recordHead = 0;
            for (int i = 0; i < recordCapacity; ++i) {
                recordBuffer[i] = 0;
            }
        }
    }

    private static void cutReplayClip(boolean force) {
        if (!force && --replayCountdown != 0) {
            return;
        }
        replayCountdown = 0;
        if (GameLogic.mode != 2) {
            loadRecording();
        }
        int firstFrame = 0;
        do {
            firstFrame += 4;
        } while (replayClip[firstFrame] != Short.MAX_VALUE);
        int oldProgress = clipEnd;
        short targetMarker = 0;
        int backSteps = 0;
        int forwardSteps = 0;
        switch (replayKind) {
            case 0:
                targetMarker = 0x7ffe;
                backSteps = replayLength;
                forwardSteps = replayPause;
                break;
            case 1:
                targetMarker = 0x7ffd;
                backSteps = replayLength;
                forwardSteps = replayPause;
                break;
            case 2:
                targetMarker = 0x7ffb;
                backSteps = replaySlowTicks;
                forwardSteps = replayBlinkTicks;
                break;
            case 3:
                targetMarker = 0x7ffc;
                backSteps = replayFadeTicks;
                forwardSteps = replayHoldTicks;
        }
        int targetIdx = 0;
        do {
            targetIdx += 4;
        } while (replayClip[targetIdx] != targetMarker);
        // walk back and forward from the target marker by the configured number of sections
        int startIdx = targetIdx;
        int steppedBack = 0;
        while (steppedBack < backSteps) {
            do {
                startIdx -= 4;
            } while (replayClip[startIdx] != Short.MAX_VALUE && startIdx != firstFrame);
            if (startIdx == firstFrame) {
                break;
            }
            ++steppedBack;
        }
        int endIdx = targetIdx;
        int steppedForward = 0;
        while (steppedForward < forwardSteps) {
            do {
                endIdx += 4;
            } while (replayClip[endIdx] != Short.MAX_VALUE && endIdx != oldProgress);
            if (endIdx == oldProgress) {
                break;
            }
            ++steppedForward;
        }
        int tail = 0;
        do {
            tail += 4;
        } while (endIdx + tail != clipLength && replayClip[endIdx + tail] != Short.MAX_VALUE);
        replayClip = copyRing(replayClip, clipLength, startIdx, endIdx + tail);
        clipLength = endIdx - startIdx + tail;
        clipEnd = endIdx - startIdx;
        eventArg = replayKind;
        // store a copy in a free slot, or replace one whose kind is above the current one
        int freeSlot = -1;
        for (int slot = 0; slot < 6; ++slot) {
            if (animStartB[slot] != -1) continue;
            freeSlot = slot;
            break;
        }
        if (freeSlot == -1) {
            int slot = 0;
            while (slot < 6 && animStartB[slot] <= eventArg) {
                ++slot;
            }
            freeSlot = slot;
        }
        if (freeSlot < 6) {
            replayClips[freeSlot] = copyRing(replayClip, clipLength, 0, clipLength);
            animStartB[freeSlot] = eventArg;
            animStartA[freeSlot] = clipLength;
            queueCount = MathUtil.max(++queueCount, 6);
        }
    }

    // during playback, advances the cursor through the clip and wraps at its end;
    // while recording, appends the camera and clock state to the record ring
    private static void updateReplay()
    {
        if (replaying)
        {
            if (GameLogic.phase == 16 || GameLogic.phase == 7)
            {
                if ((fadeLimit != 2) && (replayPos != clipLength))
                {
                    replayPaused = true;

                    if (fadeLimit == 1)
                    {
                        nextReplayClip();
                        fadingOut = true;
                        updateFade();
                    }
                }
                else
                {
                    replayPaused = false;
                }

                if (replayPos == clipLength)
                {
                    replayPos = clipEnd;
                    fadingOut = false;
                    updateFade();

                    if (fadeLimit == 1)
                    {
                        nextReplayClip();
                        fadingOut = true;
                        updateFade();
                    }
                }
            }
            else if (replayPos == clipLength)
            {
                if (!replayPaused)
                {
                    replayPos = 0;
                }
                else
                {
                    replayPos = clipEnd;
                }

                replayPaused = true;
                streakSpeed = 0;
                GameEngine.gameKeys = 0;
            }

            if (replayClip[replayPos] != Short.MAX_VALUE)
            {
                replayPos += 8;
            }
            else
            {
                checkpointPos = replayPos;
                cameraX = replayClip[replayPos + 1];
                cameraY = replayClip[replayPos + 2];
                replaySecond = (replayClip[replayPos + 3] & 0xFF);
                replayMinute = (replayClip[replayPos + 3] >> 8);
                replayPos += 4;
                replayAdIndex = replayClip[replayPos + 1];
                replayAdScroll = replayClip[replayPos + 2];
                replayPos += 4;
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
                recordBuffer[recordHead + 1] = (short) adIndex;
                recordBuffer[recordHead + 2] = (short) adScroll;
                recordBuffer[recordHead + 3] = 0;
                recordHead = ((recordHead + 4) % recordCapacity);
            }
        }
    }

    // jump replayPos to the beginning of the next recorded animation segment, moving
    // on until a segment is found
    private static void nextReplayClip()
    {
        if ((clipSlot + 1) == 6)
        {
            clipSlot = -1;
        }

        // after the first empty slot the search continues from slot 0
        for (int segment = clipSlot + 1; segment < 6; segment = 0)
        {
            if (animStartB[segment] != -1)
            {
                clipSlot = segment;
                replayClip = replayClips[segment];
                clipLength = animStartA[segment];
                replayPos = 0;
                clipEnd = clipLength;

                do
                {
                    clipEnd -= 4;
                }
                while (replayClip[clipEnd] != Short.MAX_VALUE);

                return;
            }
        }
    }

    // on pending input steps the cursor back or forward by replayStep checkpoints,
    // toggles pause on key 16, and grows the step size while a direction key is held
    private static void stepReplay()
    {
        if (replaying && GameLogic.phase == 13)
        {
            if (pendingBack || pendingJump)
            {
                pendingBack = false;
                replayPaused = true;
                streakSpeed = 0;

                if (replayPos != 0)
                {
                    for (int step = 0; step < replayStep; step++)
                    {
                        do
                        {
                            replayPos -= 4;

                        }
                        while (replayClip[replayPos] != Short.MAX_VALUE);

                        if (replayPos == 0)
                        {
                            replayStep = 0;
                        }
                    }

                    streakSpeed = -replayStep;
                }

                checkpointPos = replayPos;
            }
            else if (pendingForward || pendingAttack)
            {
                pendingForward = false;
                replayPaused = true;
                streakSpeed = 0;

                if (replayPos != clipEnd)
                {
                    for (int step = 0; step < replayStep; step++)
                    {
                        do
                        {
                            replayPos += 4;

                        }
                        while (replayClip[replayPos] != Short.MAX_VALUE);

                        if (replayPos == clipEnd)
                        {
                            replayStep = 0;
                        }
                    }

                    streakSpeed = replayStep;
                }

                checkpointPos = replayPos;
            }
            else if (((GameEngine.gameKeys & 16) != 0) || ((ActionController.previousKeys & 16) != 0))
            {
                streakSpeed = (replayPaused ^= true) ? 0 : 1;
                GameEngine.gameKeys = 0;
                GameEngine.keyState = 0;
            }
            else if (GameEngine.gameKeys == 0)
            {
                replayStep = 3;
                holdTicks = 0;
                streakSpeed = replayPaused ? 0 : 1;
            }

            if ((((GameEngine.gameKeys & 2) != 0) || ((GameEngine.gameKeys & 1) != 0)) && (++holdTicks > 4) && (replayStep < 3))
            {
                ++replayStep;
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

    private static void loadRecording()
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

        replayClip = copyRing(recordBuffer, recordCapacity, start, segmentEnds[0]);

        if (start < segmentEnds[0])
        {
            clipLength = segmentEnds[0] - start;

        }
        else
        {
            clipLength = recordCapacity - start + segmentEnds[0];
        }

        if (start < segmentEnds[1])
        {
            clipEnd = segmentEnds[1] - start;
        }
        else
        {
            clipEnd = recordCapacity - start + segmentEnds[1];
        }
    }

    // appends a marker token to the record ring; the four known tokens also set
    // the clip kind and its cut countdown
    public static void recordEvent(int evt)
    {
        recordBuffer[recordHead] = (short)evt;
        recordHead = ((recordHead + 4) % recordCapacity);

        switch (evt)
        {
            case 32766:
                replayKind = 0;
                replayCountdown = replayPause;
                break;
            case 32765:
                replayKind = 1;
                replayCountdown = replayPause;
                break;
            case 32764:
                replayKind = 3;
                replayCountdown = replayHoldTicks;
                break;
            case 32763:
                replayKind = 2;
                replayCountdown = replayBlinkTicks;
                break;
        }
    }

    // prepares the clip according to type, then either starts playback
    // (playing=true: rewinds the cursor and clears pending input) or stops it
    public static void beginReplay(boolean playing, int type, int chain)
    {
        replaying = playing;
        eventType = type;
        eventArg = chain;

        switch (eventType)
        {
            case 0:
                loadRecording();
                break;
            case 1:
                if (replayCountdown > 0)
                {
                    cutReplayClip(true);
                }

                break;
            case 2:
                nextReplayClip();
                break;
        }

        if (playing)
        {
            replayPos = (checkpointPos = 0);

            replaySide = -1;
            replayPlayer = -1;
            replayStep = 1;
            holdTicks = 0;

            replayPaused = false;
            pendingBack = false;
            pendingJump = false;
            pendingForward = false;
            pendingAttack = false;

            GameEngine.gameKeys = 0;
            GameScreen.setSoftKeys(684, 9);
        }
        else
        {
            streakSpeed = 1;

            if (GameEngine.gameState == 6)
            {
                GameScreen.setSoftKeys(9, 9);
            }
        }
    }

    private static void drawReplay(GraphicsWrapper g)
    {
        if (!replaying)
        {
            return;
        }

        int savedPos = replayPos;
        boolean shadowPass = true;

        for (int layer = 0; layer < 2; layer++)
        {
            for (replayPos = savedPos; (replayPos < clipLength) && (replayClip[replayPos] != Short.MAX_VALUE); replayPos += 4)
            {
                int spread = (replayClip[replayPos] & 0x1FF);
                int cmdType = ((replayClip[replayPos] >> 11) & 0x1F);

                // the first pass draws the shadows, the second draws the figures over them
                if (shadowPass)
                {
                    if (cmdType == 1)
                    {
                        int px = replayClip[replayPos + 1];
                        int py = replayClip[replayPos + 2];
                        int shadowFrame = replayClip[replayPos + 3];
                        shadowSprite.paint(g, px - 18, py - 39, shadowFrame, 0, 20, 0);
                    }
                    else if (cmdType == 21)
                    {
                        int px = replayClip[replayPos + 1];
                        int py = replayClip[replayPos + 2];
                        drawJumpShadow(g, px, py, spread);
                    }
                }

                if ((cmdType == 0) || (cmdType == 12))
                {
                    try
                    {
                        int look = replayClip[replayPos] & 2047;
                        int px = replayClip[replayPos + 1];
                        int py = replayClip[replayPos + 2];
                        int cell = replayClip[replayPos + 3] >> 2;
                        boolean holdsBall = ((replayClip[replayPos + 3] >> 1) & 1) == 1;
                        boolean shadowDrawn = (replayClip[replayPos + 3] & 1) == 1;
                        int shadowFrame = 0;

                        if ((cell >= frameCells[16][7][0]) && (cell < frameCells[16][7][0] + (8 * (getFrameCount(16)))))
                        {
                            shadowFrame = cell - frameCells[16][7][0];
                        }

                        if ((cameraY < 0) && ((cameraY + py) < -30))
                        {
                            Sprite.clipTo(g, 856 - cameraX, -74 - cameraY + crowdOffset, 64, 400 - (-74 - cameraY + crowdOffset));
                        }
                        else
                        {
                            g.setClip(0, 0, 240, 400);
                        }

                        if (shadowPass && !shadowDrawn)
                        {
                            shadowSprite.paint(g, px - 18, py - 39, shadowFrame, 0, 20, 0);
                        }

                        if (!shadowPass)
                        {
                            drawFigure(g, px, py, cell, look, holdsBall);
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
                else if (cmdType == 2)
                {
                    int px = replayClip[replayPos + 1];
                    int py = replayClip[replayPos + 2];
                    int heightLevel = ((replayClip[replayPos + 3] >> 7) & 31);
                    replayPlayer = ((replayClip[replayPos + 3] >> 1) & 63);
                    replaySide = (replayClip[replayPos + 3] & 1);

                    if (shadowPass)
                    {
                        if ((lightingMode == 2) || (lightingMode == 3))
                        {
                            // the four diagonal corners at distance spread
                            int[] cx = new int[4];
                            int[] cy = new int[4];
                            cx[0] = cx[2] = spread;
                            cx[1] = cx[3] = -spread;
                            cy[0] = cy[1] = spread;
                            cy[2] = cy[3] = -spread;

                            for (int i = 0; i < 4; i++)
                            {
                                projectToScreen(px + cx[i], py + cy[i], 0);
                                screenPos[0] -= cameraX;
                                screenPos[1] -= cameraY;
                                shadowSprite.paint(g, screenPos[0] - (shadowSprite.frameWidth(64) >> 1) - 14, screenPos[1] - (shadowSprite.frameHeight(64) >> 2) - 38, heightLevel + 64, 0, 20, 0);
                            }
                        }
                        else
                        {
                            shadowSprite.paint(g, px - (shadowSprite.frameWidth(64) >> 1) - 14, py - (shadowSprite.frameHeight(64) >> 2) - 38, heightLevel + 64, 0, 20, 0);
                        }
                    }

                    int ballFrame;
                    replayPos += 4;
                    int sx = replayClip[replayPos + 1];
                    int sy = replayClip[replayPos + 2];
                    int srcX = ((ballFrame = replayClip[replayPos + 3]) * 5) >= ballImage.getHeight() ? 5 : 0;
                    int srcY = ((ballFrame * 5) >= ballImage.getHeight()) ? ((ballFrame * 5) - ballImage.getHeight()) : (ballFrame * 5);

                    if (!shadowPass)
                    {
                        Sprite.paint(g, ballImage, sx, sy, 5, 5, srcX, srcY, 0);
                    }
                }

                if (!shadowPass)
                {
                    if ((cmdType >= 8) && (cmdType <= 11))
                    {
                        drawNet(g, cmdType - 8, true);
                    }
                    else if ((cmdType >= 14) && (cmdType <= 17))
                    {
                        drawCornerFlag(g, cmdType - 14);
                    }
                    else if (cmdType == 18)
                    {
                        drawBoom(g, replayClip[replayPos + 1]);
                    }
                    else if (cmdType == 19)
                    {
                        drawReferee(g, replayClip[replayPos + 1], replayClip[replayPos + 2], replayClip[replayPos + 3]);
                    }
                    else if (cmdType == 20)
                    {
                        drawCone(g, replayClip[replayPos + 1]);
                    }
                }

            }

            shadowPass = false;
        }

        if (replayPaused)
        {
            replayPos = checkpointPos;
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
        boolean byteCells;
        boolean hasSkipData;
        boolean countPerAnim;
        int skipLength = 0;
        int hi;
        int lo;
        int cellCount = 0;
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
        data = (resId == -1) ? null : ArchiveReader.readEntry(resId);
        pos = 4;
        byteCells = false;
        hasSkipData = true;
        countPerAnim = false;

        if ((data[3] & 0xff) >= 2)
        {
            flags = data[pos++] & 0xff;
            byteCells = (flags & 0x1) != 0;
            hasSkipData = (flags & 0x2) != 0;
            countPerAnim = (flags & 0x4) != 0;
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

            if (countPerAnim)
            {
                lo = data[pos++] & 0xff;
                hi = data[pos++] & 0xff;
                cellCount = (hi << 8) | lo;
                frameData[anim][6] = (byte) cellCount;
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

                if (!countPerAnim)
                {
                    lo = data[pos++] & 0xff;
                    hi = data[pos++] & 0xff;
                    cellCount = (hi << 8) | lo;

                    if (slot == 0)
                    {
                        frameData[anim][6] = (byte) cellCount;
                    }
                }

                if (hasSkipData)
                {
                    lo = data[pos++] & 0xff;
                    hi = data[pos++] & 0xff;
                    skipLength = (hi << 8) | lo;
                }

                frameCells[anim][flags] = new short[cellCount];

                for (int c = 0; c < cellCount; c++)
                {
                    lo = data[pos++] & 0xff;

                    if (byteCells)
                    {
                        hi = 0;
                    }
                    else
                    {
                        hi = data[pos++] & 0xff;
                    }

                    frameCells[anim][flags][c] = (short) ((hi << 8) | lo);
                }

                if (hasSkipData)
                {
                    for (int d = 0; d < skipLength; d++)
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

    private static int lookupFrame(int[] unit)
    {
        int value = -1;
        int animIndex = unit[60];
        int dir = ((unit[22] + 0x10) & 0xFF) >> 5;  // heading quantized to one of eight directions
        int subframe;
        int delta;
        if (unit[59] < 0)
        {
            unit[59] = 0;
        }

        subframe = unit[59] / getTicksPerFrame(unit[60]);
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

    public static void advanceFrame(int[] unit)
    {
        int anim = unit[60];
        int subframe;
        subframe = (++unit[59] / getTicksPerFrame(anim));

        if (subframe >= (getFrameCount(anim)))
        {
            if (frameData[anim][2] == 1)
            {
                unit[59] = 0;
            }
            else
            {
                unit[59] = ((getFrameCount(anim) * getTicksPerFrame(anim)) - 1);
            }
        }
    }

    public static int getImpactTick(int anim)
    {
        return getAnimDuration(anim) - getTicksAfterImpact(anim);
    }

    public static int getTicksAfterImpact(int anim)
    {
        return frameData[anim][3] * (GameEngine.ticksPerSecond / 12);
    }

    public static int getTicksPerFrame(int anim)
    {
        return frameData[anim][5] * (GameEngine.ticksPerSecond / 12);
    }

    public static int getFrameCount(int anim)
    {

        return (frameData[anim][6]);
    }

    public static int getAnimDuration(int anim)
    {
        return frameData[anim][4] * (GameEngine.ticksPerSecond / 12);
    }

    public static byte[] expandPalette(int[] colours)
    {
        int colour;
        int channelValue;
        int tableRow = 0;
        int shades;
        int outPos;
        byte[] paletteOut;

        colour = 0;
        outPos = 3;
        paletteOut = new byte[93];

        for (int group = 0; group < 9; ++group)
        {
            shades = 3;

            if (group == 6)
            {
                shades = 6;
            }

            for (int i = 0; i < shades; ++i)
            {
                for (int channel = 0; channel < 3; channel++)
                {
                    if (group != 7)
                    {
                        channelValue = ((colours[colour] >> (8 * (2 - channel))) & 255);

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
                        tableRow = (colours[colour] * 9);
                        channelValue = (PALETTE_DATA[tableRow + (i * 3) + channel]);
                    }

                    if (outPos < paletteOut.length)
                    {
                        paletteOut[outPos + channel] = (byte) channelValue;
                    }
                }

                outPos += 3;
            }

            ++colour;
        }

        return paletteOut;
    }

    private static GameImage buildCrowdImage(byte[] png, int length, int[] colours, boolean shootout, String prefix)
    {
        int colourCount;
        int shade;
        int pos = 0;
        int paletteLength;
        byte[] filePalette;

        if (shootout)
        {
            colourCount = 2;
        }
        else
        {
            colourCount = 4;
        }

        for (int colorGroup = 0; colorGroup < colourCount; ++colorGroup)
        {
            for (int row = 0; row < 4; row++)
            {
                for (int colorChannel = 0; colorChannel < 3; colorChannel++)
                {
                    shade = ((colours[colorGroup] >> (8 * (2 - colorChannel))) & 255);
                    shade -= ((45 - (row * 3)) * row * 1000) / 1200;

                    if ((lightingMode == 2) || (lightingMode == 3))
                    {
                        shade = (shade * 1000) / 1800;
                    }

                    if (shade < 0)
                    {
                        shade = 0;
                    }

                    png[pos + 41 + colorChannel] = (byte) shade;
                }

                pos += 3;
            }
        }

        filePalette = loadPaletteBytes(prefix, lightingMode);
        paletteLength = ((filePalette[0] & 255) | ((filePalette[1] & 255) << 8));

        for (int offset = pos; offset < paletteLength; ++offset)
        {
            png[offset + 41] = filePalette[offset + 2];
        }

        if (lightingMode == 1)
        {
            png[89] = (byte) 0xd0;
            png[90] = (byte) 0xde;
            png[91] = (byte) 0xda;
        }

        Sprite.applyPalette(png, 41);
        return ImageFactory.createImage(png, 0, length);
    }

    private static void initMessageBox()
    {
        boxIcons = new GameImage[4];

        for (int i = 0; i < 4; i++)
        {
            boxIcons[i] = ResourceLookup.loadImage(new StringBuffer().append("/box_icon").append(i).append(".png").toString());
        }

        label = new MutableString();
        messageLines = new int[9];

        rowHeight = ((10 * GameEngine.ticksPerSecond) / 24);
        boxSlideSpeed = (viewWidth / rowHeight);
        messageBoxState = 5;
        lastTextId = -1;
    }

    public static void forgetLastMessage()
    {
        lastTextId = -1;
        lastTextSet = -1;
    }

    public static void closeMessage()
    {
        if ((messageBoxState != 5) || (messageBoxState != 4))
        {
            boxShowTicks = -1;
            messageBoxState = 4;
            messageLines[7] = 1;
        }

        setupEventMessage(false, -1);
    }

    /**
     * Sets up the HUD message box with the text resolved from the given set and id. Nothing happens when the
     * same text id and set were set up last time.
     * @param boxState the new message box state; only 0 (slide in) restarts the box
     * @param showTicks the delay stored for the message
     * @param iconFrame the icon the box turns to once it is in
     * @param textId the id of the text to show; the text is laid out only when it is positive
     * @param set the set the text id is resolved in
     * @param endMode the text layout mode; 2 draws the text as a box
     * @param variant the text variant passed on to the layout
     * @param centered whether the text starts at the middle of the view
     */
    public static void showMessage(final int boxState , final int showTicks , final int iconFrame , final int textId , final int set , final int endMode, final int variant , final boolean centered ) {
        if ( lastTextId == textId && lastTextSet == set ) {
            return;
        }
        lastTextId = textId;
        lastTextSet = set;
        AnimPlayer.centered = centered;
        if ( ( AnimPlayer.messageBoxState == 5 || GameScreen.gameMode == 4) && boxState == 0 ) {
            AnimPlayer.messageBoxState = boxState;
            boxX = AnimPlayer.viewWidth + AnimPlayer.defaultSize / 2;
            boxY = AnimPlayer.viewHeight - 53 - 48;
            messageIcon = iconFrame;
            shownIcon = 0;
            pulse = 100;
            pulseDirection = -1;
        }
        if ( textId > 0 ) {
            AnimPlayer.endMode = endMode;
            textVariant = variant;
            labelLength = ( AnimPlayer.label = GameScreen.resolveString( AnimPlayer.label, textId, set ) ).length();
            for ( int k = 0; k < 9; ++k ) {
                AnimPlayer.messageLines[k] = 0;
            }
            final int startX;
            if ( centered ) {
                startX = ( AnimPlayer.viewWidth >> 1 ) + ( ( AnimPlayer.boxMinX << 1 ) + 4 >> 1 );
            } else {
                startX = ( AnimPlayer.boxMinX << 1 ) + 4;
            }
            final int halfH = AnimPlayer.messageTicks / 2;
            final int spacing = ( GameEngine.ticksPerSecond == 12 ) ? 1 : 2;
            GameScreen.startText( AnimPlayer.messageLines, 2, startX, AnimPlayer.boxY + 4, AnimPlayer.viewWidth - ( AnimPlayer.boxMinX << 1 ) - 8, 40, AnimPlayer.label, AnimPlayer.endMode, centered, spacing, halfH );
        }
        AnimPlayer.boxShowTicks = showTicks;
    }

    /**
     * Paints the message box background, its text and its icon. Nothing is painted in game state 7, for action 19,
     * or while the box is hidden or replaying is set.
     * @param g the GraphicsWrapper to draw on
     */
    private static void drawMessageBox(final GraphicsWrapper g) {
        if ( GameEngine.gameState == 7 ) {
            return;
        }
        if ( GameScreen.currentScreen == 19 ) {
            return;
        }
        if ( AnimPlayer.messageBoxState == 5 || replaying ) {
            return;
        }
        GameScreen.drawTiled( g, boxX, boxY, viewWidth - boxX, 48 );
        Sprite.setClipArea( g, boxX, boxY, viewWidth - boxX, 48 );
        if ( endMode == 2 ) {
            GameScreen.drawTextBox( g, 0,  ( viewWidth + boxMinX ) / 2, boxY + 24, endMode, label, textVariant, 3 );
        } else {
            GameScreen.renderText( g, boxX, boxY + 4, viewWidth - boxX, 40, label, endMode, textVariant, messageLines, 2, 192 );
        }
        g.setClip( 0, 0, viewWidth, viewHeight );
        Sprite.setClipArea( g, 0, 0, viewWidth, viewHeight );
        if ( pulse >= 100 ) {
            g.setClip( 0, 0, 240, 400 );
            Sprite.drawImage( g, AnimPlayer.boxIcons[ AnimPlayer.shownIcon ], boxX - defaultSize / 2, boxY );
        } else {
            // Icon narrowed to pulse percent of its width, drawn one column at a time
            final GameImage icon = AnimPlayer.boxIcons[ AnimPlayer.shownIcon ];
            final int iconX = boxX - defaultSize / 2;
            final int percent = MathUtil.max( pulse, 1 );
            final int width = MathUtil.max( icon.getWidth() * 1000 * percent / 100000, 1 );
            final int offset = ( icon.getWidth() >> 1 ) - ( width >> 1 );
            final int step = icon.getWidth() * 1000 / width;
            g.setClip( 0, 0, 240, 400 );
            for ( int col = 0; col < width; ++col ) {
                final int srcX = step * col / 1000;
                Sprite.drawRegion( g, icon, iconX + col + offset, boxY, 1, icon.getHeight(), srcX, 0, 0 );
            }
        }
    }

    /**
     * Hides the message box by setting its state to 5.
     */
    public static void hide() {
        AnimPlayer.messageBoxState = 5;
    }

    /**
     * Fills the message labels for the given event from the current game state and, when show is set,
     * picks the option sprite and a random option for it.
     * @param show whether an option is to be chosen
     * @param event the event id
     */
    @SuppressWarnings("fallthrough")
    public static void setupEventMessage(final boolean show, final int event) {
        short score0 = UnitController.counters[ 0 ][ 6 ];
        short score1 = UnitController.counters[ 1 ][ 6 ];
        int scoreDiff = 0;
        if ( GameLogic.mode != 3 ) {
            scoreDiff = UnitController.counters[ GameLogic.getActiveSide() ][ 6 ] - UnitController.counters[ GameLogic.getIdleSide() ][ 6 ];
        }
        int homeDelta = 0;
        int awayDelta = 0;
        if ( GameScreen.gameMode == 1 ) {
            awayDelta = GameScreen.awaySecond - GameScreen.awayFirst;
            homeDelta = GameScreen.homeSecond - GameScreen.homeFirst;
            if ( awayDelta >= -1 && awayDelta <= 1 ) {
                homeDelta = 3;
            }
        }
        int firstVariant = -1;
        int variantCount = -1;
        AnimPlayer.messageTimer = AnimPlayer.messageTicks;
        AnimPlayer.menuId = event;
        int early = 0;
        if ( AnimPlayer.menuId == 11 || AnimPlayer.menuId == 10 ) {
            final int time = GameLogic.angleSteps[ GameLogic.period ] + GameLogic.minutes;
            if ( score0 + score1 == 1 && ( time < 10 || time > 80 ) ) {
                if ( AnimPlayer.menuId == 10 ) {
                    AnimPlayer.menuId = 12;
                } else {
                    AnimPlayer.menuId = 13;
                }
                if ( time < 10 ) {
                    early = 1;
                }
            } else if ( GameLogic.shotCount > 0 ) {
                switch ( GameLogic.shotCount ) {
                    case 1: {
                        AnimPlayer.menuId = 19;
                        break;
                    }
                    case 2: {
                        AnimPlayer.menuId = 20;
                        break;
                    }
                    case 3: {
                        AnimPlayer.menuId = 18;
                        break;
                    }
                    case 4: {
                        AnimPlayer.menuId = 23;
                        break;
                    }
                    case 5: {
                        AnimPlayer.menuId = 21;
                        break;
                    }
                    case 6: {
                        AnimPlayer.menuId = 28;
                        break;
                    }
                    case 7: {
                        AnimPlayer.menuId = 24;
                        break;
                    }
                    case 8: {
                        AnimPlayer.menuId = 22;
                        break;
                    }
                    case 9: {
                        AnimPlayer.menuId = 26;
                        break;
                    }
                    case 10: {
                        AnimPlayer.menuId = 27;
                        break;
                    }
                }
                GameLogic.shotCount = 0;
            }
        }
        AnimPlayer.messageArg = -1;
        if ( GameLogic.mode != 4 && GameLogic.mode != 2 ) {
            AnimPlayer.hasWipe = show;
            switch ( menuId ) {
                case 0: {
                    if ( GameScreen.gameMode == 5 ) {
                        GameScreen.labels[ 0 ][ 0 ] = GameScreen.teamNames[ GameLogic.getActiveSide() ].copy();
                        GameScreen.labels[ 0 ][ 4 ] = GameScreen.defaultItem.copy();
                        break;
                    }
                    if ( GameScreen.settings[ 207 ] == 2 ) {
                        GameScreen.labels[ 0 ][ 0 ] = GameScreen.teamNames[ GameLogic.getActiveSide() ].copy();
                        GameScreen.labels[ 0 ][ 4 ] = GameScreen.resolveString( GameScreen.labels[ 0 ][ 4 ], 956, 0 );
                        break;
                    }
                    if ( GameScreen.gameMode == 1 && GameScreen.isCupTie() ) {
                        GameScreen.labels[ 0 ][ 2 ] = GameScreen.teamNames[ GameLogic.getActiveSide() ].copy();
                        GameScreen.labels[ 0 ][ 3 ] = GameScreen.teamNames[ GameLogic.getIdleSide() ].copy();
                        break;
                    }
                    GameScreen.labels[ 0 ][ 0 ] = GameScreen.teamNames[ GameLogic.getActiveSide() ].copy();
                    GameScreen.labels[ 0 ][ 2 ] = GameScreen.teamNames[ GameLogic.getIdleSide() ].copy();
                    GameScreen.setLabel( 0, 1, MathUtil.abs( awayDelta ) );
                    break;
                }
                case 1: {
                    GameScreen.labels[ 0 ][ 0 ] = GameScreen.teamNames[ GameLogic.getActiveSide() ].copy();
                    GameScreen.labels[ 0 ][ 1 ] = GameScreen.teamNames[ GameLogic.getIdleSide() ].copy();
                    GameScreen.labels[ 0 ][ 2 ] = new MutableString( String.valueOf( UnitController.counters[ GameLogic.getActiveSide() ][ 6 ] ) );
                    GameScreen.labels[ 0 ][ 3 ] = new MutableString( String.valueOf( UnitController.counters[ GameLogic.getIdleSide() ][ 6 ] ) );
                    break;
                }
                case 2: {
                    GameScreen.labels[ 0 ][ 0 ] = GameScreen.teamNames[ GameLogic.getActiveSide() ].copy();
                    GameScreen.labels[ 0 ][ 1 ] = GameScreen.teamNames[ GameLogic.getIdleSide() ].copy();
                    GameScreen.labels[ 0 ][ 5 ] = new MutableString( String.valueOf( MathUtil.abs( scoreDiff ) ) );
                    break;
                }
                case 3: {
                    if ( GameScreen.gameMode == 5 ) {
                        GameScreen.scratchText.setLength( 0 );
                        GameScreen.scratchText.appendInt( score0 );
                        GameScreen.scratchText.appendString( "-" );
                        GameScreen.scratchText.appendInt( score1 );
                        GameScreen.labels[ 0 ][ 0 ] = GameScreen.teamNames[ GameLogic.getActiveSide() ].copy();
                        GameScreen.labels[ 0 ][ 4 ] = GameScreen.defaultItem.copy();
                        GameScreen.labels[ 0 ][ 2 ] = GameScreen.scratchText.copy();
                        break;
                    }
                    if ( GameScreen.settings[ 207 ] == 2 ) {
                        GameScreen.scratchText.setLength(0);
                        GameScreen.scratchText.appendInt( score0 );
                        GameScreen.scratchText.appendString( "-" );
                        GameScreen.scratchText.appendInt( score1 );
                        GameScreen.labels[ 0 ][ 0 ] = GameScreen.teamNames[ GameLogic.getActiveSide() ].copy();
                        GameScreen.labels[ 0 ][ 4 ] = GameScreen.resolveString( GameScreen.labels[ 0 ][ 4 ], 956, 0 );
                        GameScreen.labels[ 0 ][ 2 ] = GameScreen.scratchText.copy();
                        break;
                    }
                    if ( GameScreen.gameMode == 1 && GameScreen.isCupTie() ) {
                        GameScreen.scratchText.setLength( 0 );
                        GameScreen.scratchText.appendInt( score0 );
                        GameScreen.scratchText.appendString( "-" );
                        GameScreen.scratchText.appendInt( score1 );
                        GameScreen.labels[ 0 ][ 1 ] = GameScreen.scratchText.copy();
                        GameScreen.labels[ 0 ][ 2 ] = GameScreen.teamNames[ GameLogic.getActiveSide() ].copy();
                        GameScreen.labels[ 0 ][ 3 ] = GameScreen.teamNames[ GameLogic.getIdleSide() ].copy();
                        break;
                    }
                    GameScreen.labels[ 0 ][ 0 ] = GameScreen.teamNames[ GameLogic.getActiveSide() ].copy();
                    GameScreen.labels[ 0 ][ 1 ] = GameScreen.teamNames[ GameLogic.getIdleSide() ].copy();
                    GameScreen.labels[ 0 ][ 5 ] = new MutableString( String.valueOf( MathUtil.abs( scoreDiff ) ) );
                    break;
                }
                case 5: {
                    GameScreen.labels[ 0 ][ 0 ] = GameScreen.getPlayerName( GameLogic.defender );
                    break;
                }
                case 8: {
                    GameScreen.labels[ 0 ][ 0 ] = GameScreen.teamNames[ GameLogic.getActiveSide() ].copy();
                    GameScreen.labels[ 0 ][ 1 ] = GameScreen.teamNames[ GameLogic.getIdleSide() ].copy();
                    break;
                }
                case 10:
                case 11:
                case 12:
                case 13:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29: {
                    int[] scorer;
                    if ( ( scorer = UnitController.cachedMoves )  == null || menuId == 11 || menuId == 13 ) {
                        scorer = UnitController.getCurrentUnit();
                    }
                    GameScreen.labels[ 0 ][ 0 ] = GameScreen.getPlayerName( scorer );
                    GameScreen.labels[ 0 ][ 1 ] = new MutableString( String.valueOf( UnitController.counters[ GameLogic.getActiveSide() ][ 6 ] ) + "-" + String.valueOf( UnitController.counters[ GameLogic.getIdleSide() ][ 6 ] ) );
                    GameScreen.labels[ 0 ][ 2 ] = GameScreen.copyText( GameScreen.teamNames[ GameLogic.getActiveSide() ] );
                    GameScreen.labels[ 0 ][ 3 ] = GameScreen.copyText( GameScreen.teamNames[ GameLogic.getIdleSide() ] );
                    GameScreen.labels[ 0 ][ 4 ] = new MutableString( String.valueOf( MathUtil.abs( scoreDiff ) ) );
                    break;
                }
            }
            if ( AnimPlayer.lightingMode == 2 || AnimPlayer.lightingMode == 3 ) {
                GameScreen.labels[ 0 ][ 6 ] = GameScreen.resolveString( GameScreen.labels[ 0 ][ 6 ], 955, 0 );
            } else {
                GameScreen.labels[ 0 ][ 6 ] = GameScreen.resolveString( GameScreen.labels[ 0 ][ 6 ], 954, 0 );
            }
            if ( !AnimPlayer.hasWipe ) {
                AnimPlayer.chosenOption = -1;
                return;
            }
            AnimPlayer.chosenOption = -1;
            if ( AnimPlayer.menuId >= 0 ) {
                switch ( AnimPlayer.menuId ) {
                    case 0: {
                        AnimPlayer.messageArg = 741;
                        switch ( GameScreen.gameMode ) {
                            case 4: {
                                firstVariant = 0;
                                variantCount = 2;
                                break;
                            }
                            case 2: {
                                firstVariant = 0;
                                variantCount = 2;
                                break;
                            }
                            case 1: {
                                if ( GameScreen.isCupTie() ) {
                                    if ( GameScreen.cupTeamsLeft == 2 ) {
                                        AnimPlayer.messageArg = 927;
                                        firstVariant = 8;
                                        variantCount = 3;
                                        break;
                                    }
                                    if ( GameScreen.cupTeamsLeft == 4 ) {
                                        AnimPlayer.messageArg = 927;
                                        firstVariant = 6;
                                        variantCount = 2;
                                        break;
                                    }
                                    if ( GameScreen.cupTeamsLeft == 8 ) {
                                        AnimPlayer.messageArg = 927;
                                        firstVariant = 4;
                                        variantCount = 2;
                                        break;
                                    }
                                    if ( GameScreen.cupTeamsLeft == 16 ) {
                                        AnimPlayer.messageArg = 927;
                                        firstVariant = 2;
                                        variantCount = 2;
                                        break;
                                    }
                                    AnimPlayer.messageArg = 927;
                                    firstVariant = 0;
                                    variantCount = 2;
                                    break;
                                } else {
                                    if ( GameScreen.settings[207] == 2 ) {
                                        if ( GameScreen.cupTeamsLeft == 2 ) {
                                            AnimPlayer.messageArg = 903;
                                            firstVariant = 7;
                                            variantCount = 2;
                                            break;
                                        }
                                        if ( GameScreen.cupTeamsLeft == 4 ) {
                                            AnimPlayer.messageArg = 903;
                                            firstVariant = 6;
                                            variantCount = 1;
                                            break;
                                        }
                                        AnimPlayer.messageArg = 903;
                                        firstVariant = 0;
                                        variantCount = 6;
                                        break;
                                    } else {
                                        if ( homeDelta >= 15 ) {
                                            firstVariant = 2;
                                            variantCount = 2;
                                            break;
                                        }
                                        if ( homeDelta <= -15 ) {
                                            firstVariant = 4;
                                            variantCount = 1;
                                            break;
                                        }
                                        if ( homeDelta >= 8 ) {
                                            firstVariant = 10;
                                            variantCount = 1;
                                            break;
                                        }
                                        if ( homeDelta <= -8 ) {
                                            firstVariant = 9;
                                            variantCount = 1;
                                            break;
                                        }
                                        if ( homeDelta >= -2 && homeDelta <= 2 ) {
                                            firstVariant = 5;
                                            variantCount = 2;
                                            break;
                                        }
                                        if ( homeDelta >= -7 && homeDelta <= 7 ) {
                                            firstVariant = 7;
                                            variantCount = 2;
                                            break;
                                        }
                                        break;
                                    }
                                }
                            }
                            case 5: {
                                if ( GameScreen.cupTeamsLeft == 2 ) {
                                    AnimPlayer.messageArg = 903;
                                    firstVariant = 7;
                                    variantCount = 2;
                                    break;
                                }
                                if ( GameScreen.cupTeamsLeft == 4 ) {
                                    AnimPlayer.messageArg = 903;
                                    firstVariant = 6;
                                    variantCount = 1;
                                    break;
                                }
                                AnimPlayer.messageArg = 903;
                                firstVariant = 0;
                                variantCount = 6;
                                break;
                            }
                        }
                        AnimPlayer.chosenOption = firstVariant + ( MathUtil.nextRandom() & 0xFF ) % variantCount;
                        firstVariant = -1;
                        break;
                    }
                    case 1: {
                        AnimPlayer.messageArg = 755;
                        variantCount = 1;
                        AnimPlayer.chosenOption = 0 + ( MathUtil.nextRandom() & 0xFF ) % variantCount;
                        firstVariant = -1;
                        break;
                    }
                    case 2: {
                        AnimPlayer.messageArg = 756;
                        if ( scoreDiff <= -2 ) {
                            firstVariant = 5;
                            variantCount = 4;
                            break;
                        }
                        if ( scoreDiff == -1 ) {
                            firstVariant = 0;
                            variantCount = 5;
                            break;
                        }
                        if ( scoreDiff == 1 ) {
                            firstVariant = 14;
                            variantCount = 6;
                            break;
                        }
                        if ( scoreDiff >= 2 ) {
                            firstVariant = 9;
                            variantCount = 5;
                            break;
                        }
                        if ( scoreDiff == 0 ) {
                            if ( UnitController.counters[0][6] <= 1 ) {
                                firstVariant = 20;
                                variantCount = 5;
                                break;
                            }
                            firstVariant = 25;
                            variantCount = 4;
                            break;
                        }
                        break;
                    }
                    case 3: {
                        if ( GameScreen.gameMode == 5 ) {
                            AnimPlayer.messageArg = 903;
                            if ( scoreDiff < 0 ) {
                                if ( GameScreen.cupTeamsLeft == 2 ) {
                                    firstVariant = 21;
                                    variantCount = 3;
                                    break;
                                }
                                firstVariant = 9;
                                variantCount = 3;
                                break;
                            } else {
                                if ( scoreDiff <= 0 ) {
                                    break;
                                }
                                if ( GameScreen.cupTeamsLeft == 4 ) {
                                    firstVariant = 15;
                                    variantCount = 2;
                                    break;
                                }
                                if ( GameScreen.cupTeamsLeft == 2 ) {
                                    firstVariant = 17;
                                    variantCount = 4;
                                    break;
                                }
                                firstVariant = 12;
                                variantCount = 3;
                                break;
                            }
                        } else {
                            if ( GameScreen.gameMode == 1 && GameScreen.isCupTie() ) {
                                AnimPlayer.messageArg = 938;
                                if ( scoreDiff < 0 ) {
                                    switch ( GameScreen.cupTeamsLeft ) {
                                        case 2: {
                                            firstVariant = 14;
                                            variantCount = 2;
                                            break;
                                        }
                                        case 4:
                                        case 8:
                                        case 16:
                                        case 32: {
                                            firstVariant = 10;
                                            variantCount = 4;
                                            break;
                                        }
                                    }
                                    break;
                                }
                                if ( scoreDiff <= 0 ) {
                                    break;
                                }
                                switch ( GameScreen.cupTeamsLeft ) {
                                    case 2: {
                                        firstVariant = 8;
                                        variantCount = 2;
                                        break;
                                    }
                                    case 4: {
                                        firstVariant = 6;
                                        variantCount = 2;
                                        break;
                                    }
                                    case 8: {
                                        firstVariant = 4;
                                        variantCount = 2;
                                        break;
                                    }
                                    case 16: {
                                        firstVariant = 2;
                                        variantCount = 2;
                                        break;
                                    }
                                    case 32: {
                                        firstVariant = 0;
                                        variantCount = 2;
                                        break;
                                    }
                                }
                                break;
                            } else {
                                if ( GameScreen.settings[207] == 2 ) {
                                    AnimPlayer.messageArg = 903;
                                    if ( scoreDiff < 0 ) {
                                        if ( GameScreen.cupTeamsLeft == 2 ) {
                                            firstVariant = 21;
                                            variantCount = 3;
                                            break;
                                        }
                                        firstVariant = 9;
                                        variantCount = 3;
                                        break;
                                    } else {
                                        if ( scoreDiff <= 0 ) {
                                            break;
                                        }
                                        if ( GameScreen.cupTeamsLeft == 4 ) {
                                            firstVariant = 15;
                                            variantCount = 2;
                                            break;
                                        }
                                        if ( GameScreen.cupTeamsLeft == 2 ) {
                                            firstVariant = 17;
                                            variantCount = 4;
                                            break;
                                        }
                                        firstVariant = 12;
                                        variantCount = 3;
                                        break;
                                    }
                                } else {
                                    AnimPlayer.messageArg = 787;
                                    if ( scoreDiff < -2 ) {
                                        firstVariant = 21;
                                        variantCount = 2;
                                        break;
                                    }
                                    if ( scoreDiff == -2 ) {
                                        firstVariant = 20;
                                        variantCount = 1;
                                        break;
                                    }
                                    if ( scoreDiff == -1 ) {
                                        firstVariant = 19;
                                        variantCount = 1;
                                        break;
                                    }
                                    if ( scoreDiff == 1 ) {
                                        firstVariant = 0;
                                        variantCount = 4;
                                        break;
                                    }
                                    if ( scoreDiff == 2 ) {
                                        firstVariant = 4;
                                        variantCount = 3;
                                        break;
                                    }
                                    if ( scoreDiff > 2 ) {
                                        firstVariant = 7;
                                        variantCount = 3;
                                        break;
                                    }
                                    if ( scoreDiff == 0 ) {
                                        if ( UnitController.counters[0][6] == 0 ) {
                                            firstVariant = 10;
                                            variantCount = 4;
                                            break;
                                        }
                                        if ( UnitController.counters[0][6] == 1 ) {
                                            firstVariant = 14;
                                            variantCount = 3;
                                            break;
                                        }
                                        firstVariant = 17;
                                        variantCount = 2;
                                        break;
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    case 4: {
                        AnimPlayer.messageArg = 810;
                        firstVariant = 0;
                        variantCount = 1;
                        break;
                    }
                    case 5: {
                        AnimPlayer.messageArg = 816;
                        variantCount = 2;
                        AnimPlayer.chosenOption = 0 + ( MathUtil.nextRandom() & 0xFF ) % 2;
                        firstVariant = -1;
                        break;
                    }
                    case 6: {
                        AnimPlayer.messageArg = 811;
                        firstVariant = 0;
                        variantCount = 1;
                        break;
                    }
                    case 7: {
                        AnimPlayer.messageArg = 814;
                        firstVariant = 0;
                        variantCount = 2;
                        break;
                    }
                    case 8: {
                        AnimPlayer.messageArg = 812;
                        if ( UnitController.counters[GameLogic.getActiveSide()][15] < UnitController.counters[GameLogic.getIdleSide()][15] ) {
                            firstVariant = 1;
                            variantCount = 1;
                            break;
                        }
                        firstVariant = 0;
                        variantCount = 1;
                        break;
                    }
                    case 11: {
                        AnimPlayer.messageArg = 870;
                        if ( scoreDiff < -2 ) {
                            AnimPlayer.managerAnim = 5;
                            AnimPlayer.messageArg = 818;
                            firstVariant = 50;
                            variantCount = 1;
                            break;
                        }
                        if ( scoreDiff == -2 ) {
                            AnimPlayer.managerAnim = 5;
                            AnimPlayer.messageArg = 818;
                            firstVariant = 50;
                            variantCount = 1;
                            break;
                        }
                        if ( scoreDiff == -1 ) {
                            AnimPlayer.managerAnim = 4;
                            AnimPlayer.messageArg = 818;
                            firstVariant = 50;
                            variantCount = 1;
                            break;
                        }
                        if ( scoreDiff == 0 ) {
                            AnimPlayer.managerAnim = 3;
                            AnimPlayer.messageArg = 818;
                            firstVariant = 50;
                            variantCount = 1;
                            break;
                        }
                        if ( scoreDiff == 1 ) {
                            AnimPlayer.managerAnim = 2;
                            AnimPlayer.messageArg = 818;
                            firstVariant = 50;
                            variantCount = 1;
                            break;
                        }
                        if ( scoreDiff == 2 ) {
                            AnimPlayer.managerAnim = 2;
                            AnimPlayer.messageArg = 818;
                            firstVariant = 50;
                            variantCount = 1;
                            break;
                        }
                        if ( scoreDiff > 2 ) {
                            AnimPlayer.managerAnim = 2;
                            AnimPlayer.messageArg = 818;
                            firstVariant = 50;
                            variantCount = 1;
                            break;
                        }
                        break;
                    }
                    case 10: {
                        AnimPlayer.messageArg = 870;
                        if ( scoreDiff < -2 ) {
                            AnimPlayer.managerAnim = 5;
                            firstVariant = 20;
                            variantCount = 2;
                            break;
                        }
                        if ( scoreDiff == -2 ) {
                            AnimPlayer.managerAnim = 5;
                            firstVariant = 20;
                            variantCount = 2;
                            break;
                        }
                        if ( scoreDiff == -1 ) {
                            AnimPlayer.managerAnim = 4;
                            firstVariant = 10;
                            variantCount = 1;
                            break;
                        }
                        if ( scoreDiff == 0 ) {
                            AnimPlayer.managerAnim = 3;
                            firstVariant = 0;
                            variantCount = 4;
                            break;
                        }
                        if ( scoreDiff == 1 ) {
                            AnimPlayer.managerAnim = 2;
                            firstVariant = 6;
                            variantCount = 2;
                            break;
                        }
                        if ( scoreDiff == 2 ) {
                            AnimPlayer.managerAnim = 2;
                            firstVariant = 15;
                            variantCount = 1;
                            break;
                        }
                        if ( scoreDiff > 2 ) {
                            AnimPlayer.managerAnim = 2;
                            firstVariant = 17;
                            variantCount = 2;
                            break;
                        }
                        break;
                    }
                    case 12: {
                        AnimPlayer.messageArg = 893;
                        AnimPlayer.managerAnim = 2;
                        if (early == 0) {
                            if (scoreDiff < 0 ) {
                                firstVariant = 5;
                                variantCount = 2;
                                break;
                            }
                            if (scoreDiff == 0 ) {
                                firstVariant = 7;
                                variantCount = 2;
                                break;
                            }
                            firstVariant = 3;
                            variantCount = 2;
                            break;
                        } else {
                            firstVariant = 0;
                            variantCount = 1;
                            break;
                        }
                    }
                    case 13: {
                        AnimPlayer.messageArg = 893;
                        AnimPlayer.managerAnim = 3;
                        if (early != 0) {
                            firstVariant = 1;
                            variantCount = 2;
                            break;
                        }
                        firstVariant = 9;
                        variantCount = 1;
                        break;
                    }
                    case 16: {
                        AnimPlayer.messageArg = 818;
                        firstVariant = 8;
                        variantCount = 3;
                        break;
                    }
                    case 17: {
                        AnimPlayer.messageArg = 818;
                        firstVariant = 20;
                        variantCount = 4;
                        break;
                    }
                    case 18: {
                        AnimPlayer.messageArg = 818;
                        firstVariant = 12;
                        variantCount = 3;
                        break;
                    }
                    case 19: {
                        AnimPlayer.messageArg = 818;
                        firstVariant = 41;
                        variantCount = 3;
                        break;
                    }
                    case 20: {
                        AnimPlayer.messageArg = 818;
                        firstVariant = 44;
                        variantCount = 2;
                        break;
                    }
                    case 24: {
                        AnimPlayer.messageArg = 818;
                        firstVariant = 32;
                        variantCount = 3;
                        break;
                    }
                    case 25: {
                        AnimPlayer.messageArg = 818;
                        firstVariant = 46;
                        variantCount = 2;
                        break;
                    }
                    case 26: {
                        AnimPlayer.messageArg = 818;
                        firstVariant = 35;
                        variantCount = 6;
                        break;
                    }
                    case 27: {
                        AnimPlayer.messageArg = 818;
                        firstVariant = 0;
                        variantCount = 5;
                        break;
                    }
                    case 28: {
                        AnimPlayer.messageArg = 818;
                        firstVariant = 15;
                        variantCount = 4;
                        break;
                    }
                    case 29: {
                        AnimPlayer.messageArg = 818;
                        firstVariant = 11;
                        variantCount = 1;
                        break;
                    }
                }
                if ( firstVariant >= 0 ) {
                    AnimPlayer.chosenOption = firstVariant + ( MathUtil.nextRandom() & 0xFF ) % variantCount;
                }
            }
            return;
        }
        AnimPlayer.hasWipe = false;
    }

    /**
     * Shows the players of a team whose formation role falls in the given line. For team 1 and line 3 the
     * message delay is the idle limit, otherwise 32767. Nothing is shown unless the game is idle.
     * @param team the team index
     * @param line the line the formation roles are compared against
     */
    public static void showFormationLine( final int team, final int line ) {
        if ( GameLogic.isIdle() ) {
            final MutableString text = new MutableString( 95, 0 );
            for ( int i = 0; i < 11; ++i ) {
                if ( TacticsEngine.lineOfRole( TacticsEngine.formationRoles[ UnitController.counters[ team ][ 4 ] ][ i ] ) == line ) {
                    text.appendBuffer( GameScreen.getPlayerName( UnitController.unitStats[ team ][ i ] ) );
                    text.appendString( "  " );
                }
            }
            GameScreen.labels[ 0 ][ 0 ] = GameScreen.teamNames[ team ];
            GameScreen.labels[ 0 ][ 1 ] = text;
            final int delay = ( team == 1 && line == 3 ) ? GameLogic.idleLimit : 32767;
            showMessage( 0, delay, 1, 736, line, 1, 1, false );
        }
    }

	/**
	 * Draws the unit shadows, units, markers, debug overlays and the ball on the match pitch,
	 * recording each drawn entry while recording is set.
	 * */
	private static void drawPitchObjects(GraphicsWrapper g, boolean beforeStands) {
		int i, entry, frame, scale, sx, sy;
		int[] unit;

		for (i = 0; i < 8; i++) {
			markerPos[i] = -999;
		}

		if (entityPositions == null) {
			return;
		}

		if ((beforeStands && ((GameLogic.phase == 1 && GameLogic.currentCommand != 1) || (GameLogic.phase != 1))) || ((!beforeStands) && GameLogic.phase == 1 && GameLogic.currentCommand == 1)) {

			return;
		}

		if (!replaying) {

			// ball shadow level, kept between entries
			int level = 0;

			for (int side = 0; side < 2; side++) {
				for (i = 0; i < 18; i++) {
					drawnFlags[side][i] = false;
				}
			}

			// shadows of units of type 1
			for (i = 0; i < rowBufferSize; i++) {

				if ((entry = rowBuffer[i]) >= 0 && drawList[entry][0] == 1) {

					lookupFrame(unit = UnitController.unitStats[drawList[entry][1]][drawList[entry][2]]);
					frame = 0;

					if (unit[60] == 16 || unit[60] == 27) {

						frame = (((unit[22] + 16) >> 5) << 3) + ((unit[59] >> 1) & 7);
					}

					if (layoutMode != 0) {
						g.setClip(0, 0, 240, 400);
					} else {
						g.setClip(0, 0, 240, clipHeight);
					}

					scale = 0;

					if (unit[2] > 0 && (lightingMode == 2 || lightingMode == 3)) {
						scale = (unit[2] * unit[2]) >> 8;

						drawJumpShadow(g, unit[0], unit[1], scale);

					} else {

						if (GameLogic.phase == 1 && GameLogic.currentCommand == 1) {
							Sprite.fillTiled(g, 856 - cameraX, -74 - cameraY + crowdOffset, 64, 400 - (-74 - cameraY + crowdOffset));
						}

						shadowSprite.draw(g, entityPositions[drawList[entry][3]][0] - 18, entityPositions[drawList[entry][3]][1] - 39, frame, 0, 20, 0);
					}

					drawnFlags[drawList[entry][1]][drawList[entry][2]] = true;

					if (recording && GameEngine.gameState != 7) {
						if (scale == 0) {
							recordBuffer[recordHead] = (1 << 11);
							recordBuffer[recordHead + 1] = (short) entityPositions[drawList[entry][3]][0];
							recordBuffer[recordHead + 2] = (short) entityPositions[drawList[entry][3]][1];
						} else {
							recordBuffer[recordHead] = (short) (0xa800 | scale);
							recordBuffer[recordHead + 1] = (short) unit[0];
							recordBuffer[recordHead + 2] = (short) unit[1];
						}
						recordBuffer[recordHead + 3] = (short) frame;
						recordHead = (recordHead + 4) % recordCapacity;
					}
				}
			}

			// shadows of the remaining units
			for (i = 0; i < rowBufferSize; i++) {

				if ((entry = rowBuffer[i]) >= 0 && (drawList[entry][0] == 0 || drawList[entry][0] == 13) && (!drawnFlags[drawList[entry][1]][drawList[entry][2]])) {

					lookupFrame(unit = UnitController.unitStats[drawList[entry][1]][drawList[entry][2]]);
					frame = 0;

					if (unit[60] == 16 || unit[60] == 33 || unit[60] == 27) {
						frame = ((((unit[22] + 16) >> 5) & 7) << 3) + ((unit[59] >> 1) & 7);
					}

					if (layoutMode != 0) {
						g.setClip(0, 0, 240, 400);
					} else {
						g.setClip(0, 0, 240, clipHeight);
					}

					if (unit[0] >= 0) {
						shadowSprite.draw(g, entityPositions[drawList[entry][3]][0] - 18, entityPositions[drawList[entry][3]][1] - 39, frame, 0, 20, 0);
					}
				}
			}

			if (Options.showMarkingPoints) {
				if ((unit = findBallMarker()) != null) {
					projectToScreen(unit[0], unit[1], 0);
				}

				drawDebugCircle(g, 0xffff00, 36, false);

				if (Options.showMarkingPoints) {

					int[] marker = findBallMarker();

					projectToScreen(UnitController.anchorX, UnitController.anchorY, 0);

					drawDebugCircle(g, 255, 3, true);

					if (marker != null && marker[15] == UnitController.anchorX && marker[16] == UnitController.anchorY) {
						drawDebugCircle(g, 255, 9, false);
					}

					projectToScreen(UnitController.goalSideX, UnitController.goalSideY, 0);

					drawDebugCircle(g, 65535, 3, true);

					if (marker != null && marker[15] == UnitController.goalSideX && marker[16] == UnitController.goalSideY) {
						drawDebugCircle(g, 65535, 9, false);
					}

					projectToScreen(UnitController.frontX, UnitController.frontY, 0);

					drawDebugCircle(g, 16711935, 3, true);

					if (marker != null && marker[15] == UnitController.frontX && marker[16] == UnitController.frontY) {
						drawDebugCircle(g, 16711935, 9, false);
					}

					projectToScreen(UnitController.otherFrontX, UnitController.otherFrontY, 0);

					drawDebugCircle(g, 0xff0000, 3, true);

					projectToScreen(UnitController.besideBallX, UnitController.besideBallY, 0);

					drawDebugCircle(g, 65535, 3, true);

					if (marker != null && marker[15] == UnitController.besideBallX && marker[16] == UnitController.besideBallY) {
						drawDebugCircle(g, 65535, 9, false);
					}

					projectToScreen(UnitController.beyondBallX, UnitController.beyondBallY, 0);

					drawDebugCircle(g, 0xff8800, 3, true);

					if (marker != null && marker[15] == UnitController.beyondBallX && marker[16] == UnitController.beyondBallY) {
						drawDebugCircle(g, 0xff8800, 9, false);
					}
				}
			}

			if (Options.showAimPoints) {

				// circle around the holder's position
				if (UnitController.isAiControlled(GameLogic.side) != 0 && UnitController.isMoving()) {
					int[] holder = UnitController.getCurrentUnit();
					sx = holder[0];
					sy = holder[1];

					for (int angle = 0; angle < 360; angle += 22) {
						projectToScreen(sx + ((MathUtil.cos(angle) * 768) >> 16), sy + ((MathUtil.sin(angle) * 768) >> 16), 0);

						drawDebugCircle(g, 0xffff00, 3, false);
					}
				}

				// range circle of the selected unit
				if (targetIndex != -1 && (unit = UnitController.unitStats[targetRow][targetIndex]) != null) {

					for (int angle = 0; angle < 360; angle += 11) {
						sx = ((unit[0] + ((MathUtil.cos(angle) * UnitController.selectedCount) >> 16)));
						sy = (unit[1] + ((MathUtil.sin(angle) * UnitController.selectedCount) >> 16));

						projectToScreen(sx, sy, 0);

						drawDebugCircle(g, 0xff0000, 0x03, false);
					}
				}

				// cursor
				projectToScreen(cursorX2, cursorY, 0);

				drawDebugCircle(g, 0xff0000, 36, false);

				if (UnitController.candidateAx != -1) {
					projectToScreen(UnitController.candidateAx, UnitController.candidateAy, 0);
					drawDebugCircle(g, 16711935, 26, false);

					projectToScreen(UnitController.candidateBx, UnitController.candidateBy, 0);
					drawDebugCircle(g, 0xff0000, 26, false);

				}

				projectToScreen(markerX, markerY, 0);

				drawDebugCircle(g, 0xff00ff, 16, true);
			}

			// glow sprite at the selected unit
			if (glowActive) {

				projectToScreen(UnitController.unitStats[GameLogic.getActiveSide()][GameScreen.proSlot][0], UnitController.unitStats[GameLogic.getActiveSide()][GameScreen.proSlot][1], 0);

				sx = screenPos[0] - cameraX;
				sy = screenPos[1] - cameraY;

				if (lightingMode != 2 && lightingMode != 3) {
					if (glowShotType > 0) {
						frame = 0;
					} else {
						frame = 2;
					}
				} else {
					if (glowShotType > 0) {
						frame = 1;
					} else {
						frame = 3;
					}
				}

				g.setClip(0, 0, 240, 400);

				glowSprite.draw(g, sx, sy, GLOW_FRAMES[glowStage], frame, 3, 0);

			}

			if (GameLogic.phase == 19 && podiumSprite != null && winnersAdSprite != null) {
				g.setClip(0, 0, 240, 400);

				projectToScreen(2077, 16007, 0);

				sx = screenPos[0] - cameraX;
				sy = screenPos[1] - cameraY;
				frame = sx - (podiumSprite.frameWidth(0) >> 1);
				podiumSprite.draw(g, frame, sy, 0, 0, 3, 0);

				projectToScreen(4877, 16007, 0);

				sx = screenPos[0] - cameraX;
				sy = screenPos[1] - cameraY;
				frame = sx - (winnersAdSprite.frameWidth(0) >> 1);
				winnersAdSprite.draw(g, frame, sy, 0, 0, 3, 0);

			}

			for (i = 0; i < rowBufferSize; i++) {

				if ((entry = rowBuffer[i]) < 0) {
					continue;
				}

				if (drawList[entry][0] == 0 || drawList[entry][0] == 13) {

					if (drawList[entry][0] == 0) {
						unit = UnitController.unitStats[drawList[entry][1]][drawList[entry][2]];
					} else {
						unit = UnitController.substitute;
					}

					scale = lookupFrame(unit);
					frame = 0;

					if (drawList[entry][2] == 0) {
						frame = 1;
					} else if (drawList[entry][0] == 13 && UnitController.substitutedPlayer != null && UnitController.substitutedPlayer[9] == 0) {
						frame = 1;
					}

					frame = ((unit[50] >> 5) & 3) << 9 | (drawList[entry][1] & 1) << 8 | (frameData[unit[60]][1] & 3) << 6 | (frame & 1) << 5 | ((unit[50] >> 3) & 3) << 3
							| ((unit[50] >> 1) & 3) << 1 | (unit[50] & 1);

					if (layoutMode != 0) {
						g.setClip(0, 0, 240, 400);
					} else {
						g.setClip(0, 0, 240, clipHeight);
					}

					boolean holdsBall = (unit[6] & 256) != 0;

					if (!(GameLogic.unitsHidden())) {
						drawFigure(g, entityPositions[drawList[entry][3]][0], entityPositions[drawList[entry][3]][1], scale, frame, holdsBall);
					}

					if (recording && GameEngine.gameState != 7) {
						if (drawList[entry][2] == 0) {
							recordBuffer[recordHead] = (short) ((3 << 13) | (frame & 0x7ff));
						} else {
							recordBuffer[recordHead] = (short) ((0 << 13) | (frame & 0x7ff));
						}
						recordBuffer[recordHead + 1] = (short) entityPositions[drawList[entry][3]][0];
						recordBuffer[recordHead + 2] = (short) entityPositions[drawList[entry][3]][1];
						recordBuffer[recordHead + 3] = (short) ((scale << 2) | (((unit[6] & 256) != 0) ? 1 : 0) << 1 | ((drawnFlags[drawList[entry][1]][drawList[entry][2]]) ? 1 : 0));
						recordHead = (recordHead + 4) % recordCapacity;
					}
				} else if (drawList[entry][0] == 2) { // ball

					if (layoutMode != 0) {
						g.setClip(0, 0, 240, 400);
					} else {
						g.setClip(0, 0, 240, clipHeight);
					}

					if (!UnitController.isMoving() && GameLogic.phase != 5 && UnitController.ball[2] > 192 && GameLogic.targetX > -768 && GameLogic.targetX < 25390 && GameLogic.targetY > -768
							&& GameLogic.targetY < 32783) {
						projectToScreen(GameLogic.targetX, GameLogic.targetY, 0);
						screenPos[0] -= cameraX;
						screenPos[1] -= cameraY;
						screenPos[0] -= bounceSpotImage.getWidth() >> 1;
						screenPos[1] -= bounceSpotImage.getHeight() >> 1;
						Sprite.drawRegion(g, bounceSpotImage, screenPos[0], screenPos[1], bounceSpotImage.getWidth(), bounceSpotImage.getHeight(), 0, 0, 0);
					}

					if ((UnitController.ball[6] & 0x2000) == 0) {
						int headBefore = recordHead;

						if (recording && GameEngine.gameState != 7) {
							recordBuffer[recordHead] = (short) (drawList[entry][0] << 11);
							recordBuffer[recordHead + 1] = (short) entityPositions[drawList[entry][3]][0];
							recordBuffer[recordHead + 2] = (short) entityPositions[drawList[entry][3]][1];
							int ownerStat = UnitController.unitStats[UnitController.ball[10] & 1][UnitController.ball[10] >> 1][10];
							int ownerSide = UnitController.ball[10] & 1;
							int height = UnitController.ball[2];
							if (lightingMode == 2 || lightingMode == 3) {
								height <<= 2;
							}
							if (height < 512) {
								level = 0;
							} else if (height < 1280) {
								level = 1;
							} else if (height < 2048) {
								level = 2;
							} else {
								level = 3;
							}
							recordBuffer[recordHead + 3] = (short) (level << 7 | ownerStat << 1 | ownerSide);
							recordHead = (recordHead + 4) % recordCapacity;
						}

						if (lightingMode != 2 && lightingMode != 3) {
							shadowSprite.draw(g, entityPositions[drawList[entry][3]][0] - (shadowSprite.frameWidth(64) >> 1) - 14,
									entityPositions[drawList[entry][3]][1] - (shadowSprite.frameHeight(64) >> 2) - 38, level + 64, 0, 20, 0);
						} else {
							// four shadows spread by the ball's height
							int spread = (UnitController.ball[2] * UnitController.ball[2]) >> 9;
							int[] offsetX = new int[4];
							int[] offsetY = new int[4];
							offsetX[2] = spread;
							offsetX[0] = spread;
							offsetX[1] = offsetX[3] = -spread;
							offsetY[1] = spread;
							offsetY[0] = spread;
							offsetY[2] = offsetY[3] = -spread;
							for (int k = 0; k < 4; k++) {
								projectToScreen(UnitController.ball[0] + offsetX[k], UnitController.ball[1] + offsetY[k], 0);
								screenPos[0] -= cameraX;
								screenPos[1] -= cameraY;
								shadowSprite.draw(g, screenPos[0] - (shadowSprite.frameWidth(64) >> 1) - 14, screenPos[1] - (shadowSprite.frameHeight(64) >> 2) - 38,
										level + 64, 0, 20, 0);
							}
							recordBuffer[headBefore] |= (short) (spread & 0x1ff);
							recordBuffer[headBefore + 1] = (short) UnitController.ball[0];
							recordBuffer[headBefore + 2] = (short) UnitController.ball[1];
						}

						projectToScreen(UnitController.ball[0], UnitController.ball[1], UnitController.ball[2]);
						screenPos[0] -= cameraX;
						screenPos[1] -= cameraY;
						screenPos[0] -= 2;
						screenPos[1] -= 2;

						int dir;
						if (!GameLogic.isShootoutMode()) {
							if ((UnitController.ball[6] & 0xc) == 0) {
								int owner = UnitController.ball[10];
								int[] ownerStats = UnitController.unitStats[owner & 1][owner >> 1];
								dir = ((ownerStats[22] + 32) & 0xff) >> 5;
							} else {
								dir = ((32 + MathUtil.atan2(UnitController.ball[3], UnitController.ball[4])) & 0xff) >> 5;
							}
						} else if (UnitController.ball[3] == 0 && UnitController.ball[4] == 0) {
							dir = 0;
						} else {
							dir = ((32 + MathUtil.atan2(UnitController.ball[3], UnitController.ball[4])) & 0xff) >> 5;
						}

						int ballFrame = (dir << 2) + (UnitController.ball[9] >> 1);

						if (recording && GameEngine.gameState != 7) {
							recordBuffer[recordHead] = (short) (drawList[entry][0] << 11);
							recordBuffer[recordHead + 1] = (short) screenPos[0];
							recordBuffer[recordHead + 2] = (short) screenPos[1];
							recordBuffer[recordHead + 3] = (short) ballFrame;
							recordHead = (recordHead + 4) % recordCapacity;
						}

						// frames continue in a second column once the first is full
						int srcX = ballFrame * 5 >= ballImage.getHeight() ? 5 : 0;
						int srcY = ballFrame * 5 >= ballImage.getHeight() ? ballFrame * 5 - ballImage.getHeight() : ballFrame * 5;
						drawX = screenPos[0];
						drawY = screenPos[1];
						Sprite.drawRegion(g, ballImage, drawX, drawY - 1, 5, 5, srcX, srcY, 0);
					}

				} else if (drawList[entry][0] == 4 || drawList[entry][0] == 5 || drawList[entry][0] == 6 || drawList[entry][0] == 7) {

					markerPos[(drawList[entry][0] - 4) << 1] = (short) entityPositions[drawList[entry][3]][0];
					markerPos[((drawList[entry][0] - 4) << 1) + 1] = (short) entityPositions[drawList[entry][3]][1];

				} else if (drawList[entry][0] >= 8 && drawList[entry][0] <= 11) {
					drawNet(g, drawList[entry][0] - 8, false);
					if (recording && GameEngine.gameState != 7) {
						recordBuffer[recordHead] = (short) (drawList[entry][0] << 11);
						recordBuffer[recordHead + 1] = (short) wobbleTick;
						recordHead = (recordHead + 4) % recordCapacity;
					}
				} else if (drawList[entry][0] >= 14 && drawList[entry][0] <= 17) {
					drawCornerFlag(g, drawList[entry][0] - 14);
					if (recording && GameEngine.gameState != 7) {
						recordBuffer[recordHead] = (short) (drawList[entry][0] << 11);
						recordHead = (recordHead + 4) % recordCapacity;
					}
				} else if (drawList[entry][0] == 18) {
					drawBoom(g, drawList[entry][1]);
					if (recording && GameEngine.gameState != 7) {
						recordBuffer[recordHead] = (short) (18 << 11);
						recordBuffer[recordHead + 1] = (short) drawList[entry][1];
						recordHead = (recordHead + 4) % recordCapacity;
					}
				} else if (drawList[entry][0] == 19) {
					drawReferee(g, entityPositions[drawList[entry][3]][0], entityPositions[drawList[entry][3]][1], refereeAnim[refereeStep]);
					if (recording && GameEngine.gameState != 7) {
						recordBuffer[recordHead] = (short) (19 << 11);
						recordBuffer[recordHead + 1] = (short) entityPositions[drawList[entry][3]][0];
						recordBuffer[recordHead + 2] = (short) entityPositions[drawList[entry][3]][1];
						recordBuffer[recordHead + 3] = (short) refereeAnim[refereeStep];
						recordHead = (recordHead + 4) % recordCapacity;
					}
				} else if (drawList[entry][0] == 20) {
					drawCone(g, drawList[entry][1]);
					if (recording && GameEngine.gameState != 7) {
						recordBuffer[recordHead] = (short) (20 << 11);
						recordBuffer[recordHead + 1] = (short) drawList[entry][1];
						recordHead = (recordHead + 4) % recordCapacity;
					}
				}

			}// for
		}
	}

	public static void showNotice(int textId, int set) {

		showMessage(0, gloveTicks, 3, textId, set, 1, 1, false);
	}

	// direction arrows; the one matching the pressed key is drawn highlighted
	private static void drawDirectionArrows(GraphicsWrapper g) {

		int i;

		int frame, key;

		if (GameLogic.side == GameLogic.getActiveSide()
				&& ((GameLogic.phase == 9 && (GameLogic.currentCommand == 26 || GameLogic.currentCommand == 27)) || (GameLogic.phase == 6 && GameLogic.currentCommand == 17) || (GameLogic.phase == 5 && GameLogic.currentCommand == 45) || (GameLogic.phase == 8
						&& GameLogic.currentCommand == 13))
				|| (GameLogic.phase == 8 && GameLogic.currentCommand == 13 && GameLogic.side != GameLogic.getActiveSide())) {

			for (i = 0; i < 4; ++i) {

				frame = i;
				key = ActionController.actionResult;

				if (layoutMode != 0) {
					if (layoutMode == 1) {
						switch (key) {
							case 1:
								key = 8;
								break;
							case 2:
								key = 4;
								break;
							case 4:
								key = 1;
								break;
							case 8:
								key = 2;
								break;
						}
					} else {
						switch (key) {
							case 1:
								key = 4;
								break;
							case 2:
								key = 8;
								break;
							case 4:
								key = 2;
								break;
							case 8:
								key = 1;
								break;
						}
					}
				}

				if (((i == 0) && (key == 4)) || ((i == 3) && (key == 8)) || ((i == 1) && (key == 1)) || ((i == 2) && (key == 2))) {

					frame += 4;
				}

				directionsSprite.draw(g, bonusSlots[i << 1], bonusSlots[(i << 1) + 1], frame, 0, 3, 0);
			}
		}
	}

	// whether the HUD overlay is shown
	private static boolean isHudVisible() {
		return !(GameEngine.gameState == 10 || GameEngine.gameState == 7 || GameLogic.phase == 7 || GameLogic.phase == 19 || GameLogic.phase == 16 || GameLogic.phase == 15 || (GameLogic.mode == 5 && (GameLogic.cpuDisabled || !GameLogic.dragging
				&& (isReadyToShoot() || (GameLogic.phase == 1 && GameLogic.currentCommand == 5)))));
	}

	public static boolean hitTestButtonA(int x, int y) {

		boolean hit = false;
		int bx, by;
		int[] pos;

		pos = Sprite.toScreen(panelButtonPositions[2], panelButtonPositions[3]);

		bx = pos[0];
		by = pos[1];

		if (ActionController.getMenuKind() != -1) {

			if (MathUtil.inRect(x, y, bx - 25, by - 14, 50, 28)) {
				hit = true;
			}
		}

		return hit;
	}

	public static boolean hitTestButtonB(int x, int y) {

		boolean hit = false;
		int bx, by;
		int[] pos;

		pos = Sprite.toScreen(panelButtonPositions[6], panelButtonPositions[7]);

		bx = pos[0];
		by = pos[1];

		if (ActionController.getRetreatKind() != -1) {
			if (MathUtil.inRect(x, y, (bx - 25), (by - 14), 50, 28)) {
				hit = true;
			}
		}

		return hit;
	}

	public static boolean hitTestButtonC(int x, int y) {

		boolean hit = false;
		int bx, by;
		int[] pos;

		pos = Sprite.toScreen(panelButtonPositions[0], panelButtonPositions[1]);

		bx = pos[0];
		by = pos[1];
		if (ActionController.getMoveKind() != -1 || ActionController.getHoldKind() != -1) {
			if (MathUtil.inRect(x, y, bx - 32, by - 32, 64, 64)) {
				hit = true;
			}
		}

		return hit;
	}

	public static boolean hitTestQuickRestart(int x, int y) {
		boolean hit = false;
		int width, height, bx, by;
		int[] pos;

		pos = Sprite.toScreen(34, 48);
		bx = pos[0];
		by = pos[1];

		if (layoutMode != 0) {
			width = 37;
			height = 48;
		} else {
			width = 48;
			height = 37;
		}

		if (GameLogic.fireHeld && MathUtil.inRect(x, y, bx - (width / 2), by - (height / 2), width, height)) {
			hit = true;
		}

		return hit;
	}

	public static boolean hitTestArrowLeft(int x, int y) {

		boolean hit = false;
		int width, height, bx, by;
		int[] pos;

		pos = Sprite.toScreen(bonusSlots[0], bonusSlots[1]);
		bx = pos[0];
		by = pos[1];

		if (layoutMode != 0) {
			width = 40;
			height = 80;
		} else {
			width = 80;
			height = 40;
		}

		hit = MathUtil.inRect(x, y, bx - (width / 2), by - (height / 2), width, height);

		return hit;
	}

	public static boolean hitTestArrowRight(int x, int y) {

		boolean hit = false;
		int width, height, bx, by;
		int[] pos;

		pos = Sprite.toScreen(bonusSlots[6], bonusSlots[7]);
		bx = pos[0];
		by = pos[1];

		if (layoutMode != 0) {
			width = 40;
			height = 80;
		} else {
			width = 80;
			height = 40;
		}

		hit = MathUtil.inRect(x, y, bx - (width / 2), by - (height / 2), width, height);
		return hit;
	}

    public static boolean hitTestArrowUp(int x, int y) {
        int[] pos = Sprite.transformPoint(bonusSlots[2], bonusSlots[3]);
        int x1 = pos[0];
        int y1 = pos[1];
        int width;
        int height;
        if (layoutMode != 0) {
            width = 80;
            height = 40;
        } else {
            width = 40;
            height = 80;
        }

        return MathUtil.pointInRect(x, y, x1 - width / 2, y1 - height / 2, width, height);
    }

    public static boolean hitTestArrowDown(int x, int y) {
        int[] pos = Sprite.transformPoint(bonusSlots[4], bonusSlots[5]);
        int x1 = pos[0];
        int y1 = pos[1];
        int width;
        int height;
        if (layoutMode != 0) {
            width = 80;
            height = 40;
        } else {
            width = 40;
            height = 80;
        }

        return MathUtil.pointInRect(x, y, x1 - width / 2, y1 - height / 2, width, height);
    }

    private static int pauseButtonX() {
        return (viewWidth - touchControlSize) / 2;
    }

    private static int pauseButtonY() {
        return getBottomMargin() - touchControlSize;
    }

    public static boolean hitTestReplayPause(int x, int y) {
        int rectX;
        int rectY;
        if (Sprite.layoutMode == 1 || Sprite.layoutMode == 2) {
            if (Sprite.layoutMode == 1) {
                rectX = 240 - (getBottomMargin() - touchControlSize) - touchControlSize;
                rectY = pauseButtonX();
            } else {
                rectX = getBottomMargin() - touchControlSize;
                rectY = 400 - pauseButtonX() - touchControlSize;
            }
        } else {
            rectX = pauseButtonX();
            rectY = getBottomMargin() - touchControlSize;
        }
        if (ActionController.getZoneFlagA() != -1) return MathUtil.pointInRect(x, y, rectX, rectY, touchControlSize, touchControlSize);
        return false;
    }

    private static int forwardButtonX() {
        return (viewWidth + touchControlSize) / 2;
    }

    public static boolean hitTestReplayForward(int x, int y) {
        int rectX;
        int rectY;
        if (Sprite.layoutMode == 1 || Sprite.layoutMode == 2) {
            if (Sprite.layoutMode == 1) {
                rectX = 240 - (getBottomMargin() - touchControlSize) - touchControlSize;
                rectY = forwardButtonX();
            } else {
                rectX = getBottomMargin() - touchControlSize;
                rectY = 400 - forwardButtonX() - touchControlSize;
            }
        } else {
            rectX = forwardButtonX();
            rectY = getBottomMargin() - touchControlSize;
        }
        if (ActionController.getZoneFlagB() != -1) return MathUtil.pointInRect(x, y, rectX, rectY, touchControlSize, touchControlSize);
        return false;
    }

    private static int forwardButtonY() {
        return getBottomMargin() - touchControlSize;
    }

    private static int backButtonX() {
        return (viewWidth - (touchControlSize * 3)) / 2;
    }

    private static int backButtonY() {
        return getBottomMargin() - touchControlSize;
    }

    public static boolean hitTestReplayBack(int x, int y) {
        int rectX;
        int rectY;
        if (Sprite.layoutMode == 1 || Sprite.layoutMode == 2) {
            if (Sprite.layoutMode == 1) {
                rectX = 240 - (getBottomMargin() - touchControlSize) - touchControlSize;
                rectY = backButtonX();
            } else {
                rectX = getBottomMargin() - touchControlSize;
                rectY = 400 - backButtonX() - touchControlSize;
            }
        } else {
            rectX = backButtonX();
            rectY = getBottomMargin() - touchControlSize;
        }
        if (ActionController.getZoneFlagC() != -1) return MathUtil.pointInRect(x, y, rectX, rectY, touchControlSize, touchControlSize);
        return false;
    }

    private static void drawPassPath(GraphicsWrapper gr, boolean shadow) {
        if ((GameLogic.phase == 9 || GameLogic.phase == 8 || GameLogic.phase == 6) && (GameScreen.gameMode != 4 && GameLogic.side == GameLogic.getActiveSide() || GameScreen.gameMode == 4) && (GameLogic.currentCommand == 26 || GameLogic.currentCommand == 27 || GameLogic.currentCommand == 13 && GameLogic.side == GameLogic.getActiveSide() || GameLogic.currentCommand == 17)) {
            try {
                if (GameLogic.animFlag == 1) {
                    int[] ball = UnitController.ball;
                    int[] receiver = GameLogic.getCurrentNode();
                    if (ball != null && receiver != null) {
                        int heading = MathUtil.angleBetween(ball, receiver);
                        int dist = MathUtil.distance(ball, receiver);
                        int extX = Integer.MIN_VALUE;
                        int extY = Integer.MIN_VALUE;
                        int extZ = Integer.MIN_VALUE;
                        int scanDist = 1;
                        for (int i = 0; i < 9; ++i) {
                            pathPointA[i] = ball[i];
                        }
                        if (shadow) {
                            gr.setColor(0x409944);
                        } else {
                            gr.setColor(0x60FE);
                        }
                        gr.setClip(0, 0, 240, 400);
                        switch (GameLogic.aiSpeedLevel) {
                            case 0: // '\0'
                            case 1: // '\001'
                            case 2: // '\002'
                                int targetDist = MathUtil.abs(dist);
                                int stepSize = UnitController.pickStepSize(targetDist, 4);
                                int pathPoints = MathUtil.max(10, targetDist / stepSize);
                                UnitController.computeCurve(ball, receiver, GameLogic.aiSpeedLevel);
                                BallTrajectory.setTrajectory(pathPointA, 0, pathPoints, pathPointA[0], pathPointA[1], pathPointA[2], receiver[0], receiver[1], 0x1e6, UnitController.offsetX, UnitController.offsetY);
                                int colorIdx = GameLogic.isInRange(GameLogic.getCurrentNode()) ? 0 : 2;
                                for (int pointIdx = 1; pointIdx < pathPoints - 1; ++pointIdx) {
                                    BallTrajectory.computePosition(pathPointA, 0, pointIdx);
                                    BallTrajectory.computePosition(cosTable, 0, pointIdx + 1);
                                    int stepX = (cosTable[0] - pathPointA[0]) / 12;
                                    int stepY = (cosTable[1] - pathPointA[1]) / 12;
                                    int stepZ = (cosTable[2] - pathPointA[2]) / 12;
                                    extX = pathPointA[0] + stepX * ghostScale;
                                    extY = pathPointA[1] + stepY * ghostScale;
                                    extZ = pathPointA[2] + stepZ * ghostScale;
                                    int trailColor = colorIdx;
                                    if (shadow) {
                                        extZ = 0;
                                        trailColor = 3;
                                    }
                                    projectToScreen(extX, extY, extZ);
                                    passMarkers.drawFrame(gr, (screenPos[0] - cameraX) + passMarkers.frameWidth(0) / 4, (screenPos[1] - cameraY) + passMarkers.frameHeight(0) / 4, trailColor, 0, 20, 0);
                                }
                                break;
                            case 3: // '\003'
                                // dots along the heading until the target distance is reached
                                do {
                                    if (shadow) {
                                        extZ = 0;
                                    }
                                    projectToScreen(extX, extY, extZ);
                                    passMarkers.drawFrame(gr, (screenPos[0] - cameraX) + passMarkers.frameWidth(0) / 4, (screenPos[1] - cameraY) + passMarkers.frameHeight(0) / 4, 0, 0, 20, 0);
                                    scanDist += 640;
                                    extX = ball[0] + (MathUtil.cos(heading) * scanDist >> 16);
                                    extY = ball[1] + (MathUtil.sin(heading) * scanDist >> 16);
                                    extZ = 0;
                                } while(MathUtil.distance(ball, extX, extY) < dist);
                        }
                    }
                } else if (GameLogic.animFlag == 0) {
                    int[] teammatePos = GameLogic.aiState;
                    int lobDist = MathUtil.separation(GameLogic.displayPos, UnitController.ball);
                    int lobPoints = MathUtil.max(10, lobDist / UnitController.computeKickSpeed(teammatePos, lobDist, 70));
                    UnitController.computeFollowVector(UnitController.ball, GameLogic.displayPos, GameLogic.aiSpeedLevel);
                    BallTrajectory.setTrajectory(pathPointA, 0, lobPoints, UnitController.ball[0], UnitController.ball[1], UnitController.ball[2], GameLogic.displayPos[0], GameLogic.displayPos[1], GameLogic.displayPos[2], UnitController.offsetX, UnitController.offsetY);
                    if (shadow) {
                        gr.setColor(0x409944);
                    } else {
                        gr.setColor(0x60FE);
                    }
                    for (int pointIdx = 1; pointIdx <= lobPoints - 1; ++pointIdx) {
                        BallTrajectory.computePosition(pathPointA, 0, pointIdx);
                        BallTrajectory.computePosition(cosTable, 0, pointIdx + 1);
                        int stepX = (cosTable[0] - pathPointA[0]) / 12;
                        int stepY = (cosTable[1] - pathPointA[1]) / 12;
                        int stepZ = (cosTable[2] - pathPointA[2]) / 12;
                        int pointX = pathPointA[0] + stepX * ghostScale;
                        int pointY = pathPointA[1] + stepY * ghostScale;
                        int pointZ = pathPointA[2] + stepZ * ghostScale;
                        int trailColor = 1;
                        if (shadow) {
                            pointZ = 0;
                            trailColor = 3;
                        }
                        projectToScreen(pointX, pointY, pointZ);

                        int drawX;
                        int drawY;
                        if (GameLogic.isShootoutMode() && GameLogic.updateShootoutView()) {
                            drawX = screenPos[0];
                            drawY = screenPos[1];
                            if (layoutMode != 0) {
                                drawX += 40;
                            }
                        } else {
                            drawX = screenPos[0] - cameraX;
                            drawY = screenPos[1] - cameraY;
                        }

                        passMarkers.drawFrame(gr, drawX + passMarkers.frameWidth(0) / 4, drawY + passMarkers.frameHeight(0) / 4, trailColor, 0, 20, 0);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private static void drawDebugCircle(GraphicsWrapper g, int color, int size, boolean filled) {
        if (Options.showMarkingPoints || Options.showAimPoints) {
            int screenX = screenPos[0];
            int screenY = screenPos[1];
            int viewX = screenX - cameraX;
            int viewY = screenY - cameraY;
            int left = viewX - size / 2;
            int top = viewY - size / 2;
            g.setColor(color);
            if (filled) {
                Sprite.fillArc(g, left, top, size, size, 0, 360);
            } else {
                Sprite.drawArc(g, left, top, size, size, 0, 360);
            }
        }
    }

    private static int[] findBallMarker() {
        int[] marker = null;
        for (int team = 0; team < 2; ++team) {
            for (int player = 0; player < 11; ++player) {
                if (UnitController.unitStats[team][player][28] == 93) {
                    marker = UnitController.unitStats[team][player];
                }
            }
        }
        return marker;
    }

    // region Draw

    private static void drawTargetRings(GraphicsWrapper g) {
        if (!Options.showTouchRings)
            return;

        if ((ActionController.actionState != 0 && ActionController.actionState != 1) && (ActionController.touchMode != 2 && ActionController.touchMode != 3))
            return;

        if (!ActionController.canAct())
            return;

        int ringX = ActionController.stickCentreX;
        int ringY = ActionController.stickCentreY;
        g.setClip(0, 0, 240, 400);
        g.setColor(0xFF0000);
        g.drawArc(ringX - 35, ringY - 35, 70, 70, 0, 360);
        g.setColor(0xFFFF);
        g.drawArc(ringX - 105, ringY - 105, 210, 210, 0, 360);
    }

    // endregion
    // region Messages

    private static void initStateLabels() {
        if (!Options.showStateNumbers && !Options.showStateNames)
            return;

        cacheLoader = new MutableString(48, 1);
        nameList = new String[]{"IDLE", "RUNTOPOS", "RUNTOCURSOR_redundant", "RUN_ON_TO_PITCH", "RUN_TO_KICKOFF", "RUN_TO_TAKE_KICKOFF", "RUN_TO_RECIEVE_KICKOFF", "RUN_TO_SHAKE_HANDS", "PASS_BALL_redundant", "DRIBBLE", "PASSED_TO", "RUN_TO_SET_PIECE", "WAITING_TO_TAKE_SET_PIECE", "HUMAN_CONTROL", "TACKLED", "GOAL_KICK", "WAIT_SHORT_PASS_FROM_GOAL", "RUN_TO_SHORT_PASS_FROM_GOAL", "CORNER_KICK", "TAKEN_CORNER_KICK_redundant", "RUNTO_WALL", "IN_WALL", "DEFEND_SET_PIECE", "THROW_IN", "WAIT_TO_TAKE_KICK_OFF", "WAIT_TO_RECIEVE_KICK_OFF", "GOALKEEPER_FORMATION", "GOALKEEPER_RUSH_DRIBBLER", "GOALKEEPER_DIVE_AT_FEET", "GOALKEEPER_DROP_KICK_WAIT", "GOAL_HAND_KICK_unused", "WAIT_SHOT", "180", "INTERCEPT_PASS", "CHASE_BALL", "BAD_PASSED_TO_NEEDS_RUN_redundant", "HOLD_POSITION", "redundant____6", "SHOOT_BALL", "GOALKEEPER_DIVE_AND_SAVE", "GOALKEEPER_DIVE_AND_SAVE_WITH_BALL", "GOALKEEPER_redundant_1", "GOALKEEPER_redundant_2", "GOALKEEPER_redundant_3", "GOALKEEPER_ONE_HANDED_DIVE_AND_PARRY", "GOALKEEPER_redundant", "GOALKEEPER_LOW_DIVE_AND_SAVE", "GOALKEEPER_LOW_DIVE_AND_SAVE_WITH_BALL", "GOALKEEPER_DIVE_RIGHT_ONE_HANDED_x_redundant", "GOALKEEPER_TIP_OVER_BAR", "GOALKEEPER_DIVE_AND_PARRY_WIDE", "DIVE_RIGHT_AND_PARRY_WIDE_x_redundant", "GOALKEEPER_PARRY_NO_DIVE", "GOALKEEPER_BEATEN_DIPPING_SHOT", "GOALKEEPER_CATCH_BALL_FROM_SHOT", "GOALKEEPER_BEATEN_HIGH", "GOALKEEPER_BEATEN_LOW", "GOALKEEPER_BEATEN_LOBBED", "GOALKEEPER_RECOGNISES_BAD_SHOT", "STANDING_TACKLE", "STUMBLE", "STANDING_TACKLE_AND_FOUL_redundant", "PLAYER_FOULED_redundant", "PENALTY", "HEADER_LIGHT_redundant", "redundant_7", "STANDING_HEADER_SHOOT", "AFTER_HEADER", "MILL_AROUND_IN_BOX", "RUSH_INTO_SHOOT_ZONE", "CONTROL_BALL", "FORMATION_RUNTO_POS", "HARD_TACKLED", "RUN_OFF_PITCH", "DEJECTED", "RED_CARDED", "YELLOW_CARDED", "VOLLEY", "AFTER_VOLLEY", "GOALKEEPER_PICKUP_FREE_BALL", "GOALKEEPER_SMOTHER_BALL", "INJURY", "CELEBRATE", "CELEBRATE_KNEES", "INERT", "SHOOTOUT_SHOT", "CUPWON_CELEBRATE", "CUPWON_LIFTCUP", "RUNNING_HEADER", "OVERLAPPING_RUN", "GET_UP_OFF_FLOOR", "SLIDE_TACKLE", "DIVING_HEADER", "MARK_PLAYER_WITH_BALL", "STRUGGLE_FOR_BALL", "redundant_8", "OVERHEAD_KICK", "VOLLEY_PASS", "STEPOVER_redundant", "CELEBRATE_RUN", "CELEBRATE_JUMP", "CELEBRATE_RUN_AND_JUMP", "GOALKEEPER_COVER_LOOSE_BALL_GOAL", "GOALKEEPER_COVER_LOOSE_BALL_CORNER", "redundant", "GET_BACK_ON_SIDE", "RUN_TO_CROSS_POSITION", "CELEBRATION_HUG", "redundant5", "GOALKEEPER_CATCH_BALL_FLOOR_unused", "GOALKEEPER_PARRY_BALL_BODY_OLD", "SCISSOR_KICK_redundant", "GOALKEEPER_CATCH_BALL_HIGH", "GOALKEEPER_CATCH_BALL_HIGH_WITH_BALL", "GOALKEEPER_BEATEN_HANDS_ON_HEAD", "THROUGH_BALL_redundant", "ATTACKING_SET_PIECE", "RUN_TO_MARKPLAYER", "MARK_SETPIECE", "RUN_READY_FOR_ONE_TWO", "JOSTLE", "SUBSTITUTION_LEAVE_PITCH", "SUBSTITUTION_WAIT_TO_ENTER_PITCH", "SUBSTITUTION_RUNONTO_PITCH", "GOALKEEPER_RECEIVE_CROSS", "GOALKEEPER_CATCH_CROSS", "GOALKEEPER_PUNCH_CROSS", "CELEBRATE_RUN_ONEHAND", "CELEBRATE_CHESTSLIDE", "CELEBRATE_RUN_AND_SLIDE", "SHOOTOUT_KEEPER_DIVE_LOW_SAVE", "SHOOTOUT_KEEPER_DIVE_LOW_BEATEN", "SHOOTOUT_KEEPER_DIVE_HIGH_SAVE", "SHOOTOUT_KEEPER_DIVE_HIGH_BEATEN", "SHOOTOUT_KEEPER_TIP_OVER_SAVE", "SHOOTOUT_KEEPER_TIP_OVER_BEATEN", "SHOOTOUT_KEEPER_PARRY_SAVE", "SHOOTOUT_KEEPER_AFTER_DIVE", "GRAPPLING_AND_HAS_BALL", "GRAPPLING_DOESNT_HAVE_BALL", "STATIONARY_180", "FREE_KICK_PASS", "FREE_KICK_SHOOT", "DEFEND_RUNNERS_FROM_SET_PIECE", "WAIT_SHORT_PASS_FROM_SET_PIECE", "WAIT_ATTACKING_RUN", "ATTACKING_SET_PIECE_LOOP_AROUND", "MARK_LONG_PASS_FROM_GOAL_KICK_PLAYER", "ATTACKING_SET_PIECE_FIGURE_OF_EIGHT", "SETPIECE_ATTACKER_WAIT_BALL_IN_AIR", "RUN_JOCKEY_FOR_HIGH_BALL", "WAIT_LONG_PASS_FROM_GOAL_KICK", "reundant4", "SHOVE_PLAYER_FORWARDS", "TEMP_TACKLE_STUMBLE", "RUNNING_CONTROL_BALL", "redundant1", "redundant2", "redundant3", "redundant4", "GOALKEEPER_CLEARANCE", "RUNNING_HEADER_SHOOT", "redundant5aaaaa", "FIRST_TIME_GROUND_PASS", "FIRST_TIME_VOLLEY_PASS", "FIRST_TIME_HEADER_PASS", "GROUND_CLEARANCE", "HEADER_CLEARANCE", "CONTROL_GROUND_BALL", "CONTROL_BALL_WITH_JUMPING_CHEST", "CONTROL_BALL_WITH_CHEST", "GOALKEEPER_NARROW_THE_ANGLE", "CROSS_BALL_INTO_PENALTY_AREA", "GOALKEEPER_DROP_KICK", "GOALKEEPER_THROW_BALL_OUT", "SLIDE_TO_INTERCEPT_BALL", "RUN_ONTO_INTERCEPTION", "KEEPER_INTERCEPT_PASS", "GOALKEEPER_PUNCH_BALL_AWAY", "GOALKEEPER_CATCH_BODY", "GOALKEEPER_VOLLEY_CLEARANCE", "GOALKEEPER_LOW_CATCH", "RUN_READY_FOR_THROUGH_BALL", "RUN_ONTO_OVER_THE_TOP_THROUGH_BALL", "RUN_TO_JOSTLE_FOR_BALL", "WAIT_SHORT_PASS_FROM_THROW_IN", "RUN_TO_SHORT_PASS_FROM_THROW_IN", "SUBSTITUTION_LEFT_PITCH", "GOALKEEPER_CATCH_SHOT_FROM_DISTANCE", "GOALKEEPER_CATCH_BALL_ABOVE_HEAD", "PASS_BALL_SHORT", "PASS_BALL_LONG", "FAILED_JUMP_FOR_HEADER", "STANDSTILL", "HEADEDCLEARANCE"};
    }

    private static void drawStateLabels(GraphicsWrapper g) {
        if (!Options.showStateNumbers && !Options.showStateNames)
            return;

        if (cacheLoader == null)
            initStateLabels();

        g.setClip(0, 0, 240, 400);
        for (int team = 0; team < 2; ++team) {
            if (GameLogic.mode == 2 && team == 1)
                break;

            for (int player = 0; player < 11; ++player) {
                int worldX = UnitController.unitStats[team][player][0];
                int worldY = UnitController.unitStats[team][player][1];
                int worldZ = UnitController.unitStats[team][player][2];
                projectToScreen(worldX, worldY, worldZ);
                int labelX = screenPos[0] - cameraX;
                int labelY = screenPos[1] - cameraY;
                int state = UnitController.unitStats[team][player][28];
                if (state >= 0) {
                    cacheLoader.setLength(0);
                    if (Options.showStateNames) {
                        cacheLoader.appendString(nameList[state]);
                    } else {
                        cacheLoader.appendInt(state);
                    }
                    GameScreen.drawText(g, labelX, labelY, 1, cacheLoader, 0, cacheLoader.length(), 1, 0, 17);
                }
            }
        }
    }

    // endregion
    // region Update

    public static void setFadeOut(boolean fadeOut) {
        fadingOut = fadeOut;
        updateFade();
    }

    private static void updateFade() {
        if (fadingOut) {
            fadeLevel -= 16;
            fadeLevel = MathUtil.max(fadeLevel, 0);
        } else {
            fadeLevel += 16;
            fadeLevel = MathUtil.min(fadeLevel, 255);
        }
        if (fadeLevel == 0) {
            fadeLimit = 2;
        } else if (fadeLevel == 255) {
            fadeLimit = 1;
        } else {
            fadeLimit = 0;
        }
    }

    // endregion

    // region PixelFade

    private static void drawPixelFade(GraphicsWrapper g, boolean inverted) {
        if (!inverted && (GameLogic.phase == 16 || GameLogic.phase == 7) || inverted && GameLogic.phase != 16 && GameLogic.phase != 7) {
            if (GameLogic.phase != 13 && GameEngine.gameState != 7) {
                if (fadeLevel == 0) {
                    fadeLimit = 2;
                    return;
                }
                int scaled = fadeLevel << 8;
                int cellWidth = scaled / 255 * 20 >> 8;
                int cellHeight = scaled / 255 * 20 >> 8;

                g.setClip(0, 0, 240, 400);
                g.setColor(0);
                for (int y = 0; y < 400; y += 20) {
                    for (int x = 0; x < 240; x += 20)
                        g.fillRect(x + (20 - cellWidth >> 1), y + (20 - cellHeight >> 1), cellWidth, cellHeight);
                }
                if (fadeLevel == 255) {
                    fadeLimit = 1;
                } else {
                    fadeLimit = 0;
                }
            }
        }
    }

    // endregion

    // region Resource loading

    private static Sprite loadPaletteSprite(String prefix, int lighting) {
        byte[] palData = ResourceLookup.loadBytes(prefix + "pal.bin");
        int paletteSize = (palData[4] & 0xFF) | ((palData[5] & 0xFF) << 8);
        int offset = 8;
        if (lighting == 2 || lighting == 3)
            offset += paletteSize;
        return Sprite.load(prefix + ".spr", palData, offset, paletteSize / 3, 1, true);
    }

    private static byte[] loadPaletteBytes(String prefix, int lighting) {
        byte[] palData = ResourceLookup.loadBytes(prefix + "pal.bin");
        int paletteSize = (palData[4] & 0xFF) | ((palData[5] & 0xFF) << 8);
        int offset = 8;
        if (lighting == 2 || lighting == 3)
            offset += paletteSize;
        byte[] result = new byte[paletteSize + 2];
        result[0] = palData[4];
        result[1] = palData[5];
        System.arraycopy(palData, offset, result, 2, paletteSize);
        return result;
    }

    // endregion

	private static void buildGradient() {
		int[] sky;
		if (lightingMode == 2 || lightingMode == 3) {
			sky = new int[9];
			sky[0] = 1;
			sky[1] = 4;
			sky[2] = 29;
			sky[3] = 14;
			sky[4] = 26;
			sky[5] = 83;
			sky[6] = 59;
			sky[7] = 119;
			sky[8] = 174;
		} else if (lightingMode == 1) {
			sky = new int[9];
			sky[0] = 115;
			sky[1] = 135;
			sky[2] = 133;
			sky[3] = 157;
			sky[4] = 171;
			sky[5] = 166;
			sky[6] = 208;
			sky[7] = 222;
			sky[8] = 218;
		} else {
			sky = new int[9];
			sky[0] = 73;
			sky[1] = 173;
			sky[2] = 225;
			sky[3] = 139;
			sky[4] = 211;
			sky[5] = 241;
			sky[6] = 207;
			sky[7] = 241;
			sky[8] = 255;
		}

		skyGradient = new int[36];

		// Anchor colours: top, middle and bottom of the sky.
		skyGradient[0] = packRgb(sky[0], sky[1], sky[2]);
		skyGradient[17] = packRgb(sky[3], sky[4], sky[5]);
		skyGradient[35] = packRgb(sky[6], sky[7], sky[8]);

		int r = 0;
		int g = 0;
		int b = 0;
		for (int i = 1; i < 17; i++) {
			for (int j = 0; j < 3; j++) {
				int step = ((sky[j + 3] - sky[j + 0]) << 8) / 17;
				int value = sky[j + 0] + ((step * (i + 1)) >> 8);
				switch (j) {
					case 0:
						r = value;
						break;
					case 1:
						g = value;
						break;
					default:
						b = value;
				}
			}
			skyGradient[i] = packRgb(r, g, b);
		}

		for (int i = 18; i < 35; i++) {
			for (int j = 0; j < 3; j++) {
				int step = ((sky[j + 6] - sky[j + 3]) << 8) / 17;
				int value = sky[j + 3] + ((step * (i - 16)) >> 8);
				switch (j) {
					case 0:
						r = value;
						break;
					case 1:
						g = value;
						break;
					default:
						b = value;
				}
			}
			skyGradient[i] = packRgb(r, g, b);
		}

		skyGradient[34] = skyGradient[35];
	}

	private static int packRgb(int r, int g, int b) {
		return r << 16 | g << 8 | b;
	}

	private static void initStars() {
		if (lightingMode != 2 && lightingMode != 3) {
			return;
		}

		stars = new int[1152];

		for (int i = 0; i < 384; i++) {
			stars[i * 3] = MathUtil.random() % 1776; // X pos

			stars[(i * 3) + 1] = MathUtil.random() % 144; // Y pos

			stars[(i * 3) + 2] = 1118481 * ((MathUtil.random() % 7) + 8); // Color
		}
	}

	public static void beginRefereeAnim(int which, int card, int[] frames) {
		refereeX = GameLogic.offender[0] - 1280;
		refereeY = GameLogic.offender[1];

		refereeSteps = frames.length;
		refereeStep = 0;

		refereeTicks = refereeStepTicks;
		refereeDone = false;

		refereePalette = 0;

		cardPalette = card;

		refereeAnim = frames;
	}

	private static void drawReferee(GraphicsWrapper g, int cx, int cy, int frame) {
		byte anchor = 20;

		int x = cx - (refereeSprite.frameWidth(0) >> 1);
		int y = cy - refereeSprite.frameHeight(0);

		refereeSprite.draw(g, x, y, frame, refereePalette, anchor, 0);

		x--;
		y -= 2;

		refCardSprite.draw(g, x, y, frame, cardPalette, anchor, 0);
	}

	public static boolean isReadyToShoot() {
		return (isCameraOnTarget() && cooldown <= 0);
	}

	private static void loadShootoutCrowd() {
		if (!GameLogic.isShootoutMode()) {
			return;
		}
		crowdFrame = -1;

		crowdBuffer = ImageFactory.createImage(320, 80);
		crowdGraphics = crowdBuffer.getGraphics();

		GameImage tiles = buildCrowdImage(ResourceLookup.loadBytes("/shootout_crowd.png"),
				ResourceLookup.getResLength("/shootout_crowd.png"),
				crowdColours, true, "/shootout_crowd");

		short[] map = ResourceLookup.loadShorts("/shootout_crowd.chr", false);

		int x = 0;
		int y = 0;

		// Build the 320x80 crowd strip from 16x16 tiles; the top two bits pick the tile's transform.
		for (int i = 0; i < 100; i++) {
			int id = map[i] & 0xFFFF;
			int flipIndex = (id & 49152) >> 14;
			int tile = id & 16383;
			int srcX = (tile << 4) & 65280;
			int srcY = (tile << 4) & 255;

			int transform = tileTransforms[flipIndex];

			crowdGraphics.setClip(x, y, 16, 16);
			crowdGraphics.drawImageRegion(tiles, srcX >> 4, srcY, 16, 16, transform, x, y, Sprite.convertAnchor(20));

			x += 16;

			if (x >= 320) {
				x = 0;

				y += 16;
			}
		}
	}

	public static void loadPlayerSprites(int side, int[] taker, int[] keeper) {
		if (!GameLogic.isShootoutMode()) {
			return;
		}
		int takerHair = taker[50] >> 3 & 3;
		int takerSkin = taker[50] >> 1 & 3;
		int takerBald = taker[50] & 1;

		int[] colours = new int[9];

		colours[7] = 0;

		colours[0] = kitColours[side][0];
		colours[1] = kitColours[side][1];
		colours[2] = kitColours[side][2];
		colours[3] = kitColours[side][3];
		colours[4] = kitColours[side][4];

		colours[5] = (lightingMode > 0) ? kitColours[side][3] : skinTones[takerSkin];

		colours[6] = skinTones[takerSkin];

		if (takerBald == 1) {
			colours[8] = skinTones[takerSkin];
		} else {
			colours[8] = hairColours[takerHair];
		}

		byte[] palette = expandPalette(colours);

		playerSprite = null;

		playerSprite = Sprite.loadPaletted("/shootout_player.spr", palette, 0, 31, 1, false);

		playerFrame = 0;

		int keeperHair = keeper[50] >> 3 & 3;
		int keeperSkin = keeper[50] >> 1 & 3;
		int keeperBald = keeper[50] & 1;

		colours[7] = 0;

		colours[0] = skinTones[3];
		colours[1] = skinTones[3];
		colours[2] = skinTones[3];
		colours[3] = skinTones[3];
		colours[4] = skinTones[3];

		colours[5] = skinTones[3];

		colours[6] = skinTones[keeperSkin];

		if (keeperBald == 1) {
			colours[8] = skinTones[keeperSkin];
		} else {
			colours[8] = hairColours[keeperHair];
		}

		palette = expandPalette(colours);

		goalkeeperSprite = null;

		goalkeeperSprite = Sprite.loadPaletted("/shootout_goalkeeper.spr", palette, 0, 31, 1, false);
	}

	private static void drawPlayer(GraphicsWrapper g, int x, int y) {
		if (!GameLogic.isShootoutMode()) {
			return;
		}

		int shiftX = 0;

		if (layoutMode != 0) {
			shiftX = 40;
		}

		playerShadow.draw(g, x + 78 + shiftX, 233, playerFrame, 0, 0, 0);

		playerSprite.draw(g, x + 78 + shiftX, 233, playerFrame, 0, 0, 0);
	}

	private static void drawBall(GraphicsWrapper g, boolean isGoalie) {
		if (!GameLogic.isShootoutMode()) {
			return;
		}

		int ballX = UnitController.ball[0];
		int ballY = UnitController.ball[1];

		// Distance from the nearer goal line picks the ball size frame.
		int depth = 3864 - (ballY > 16007 ? 32015 - ballY : ballY);

		if (ballY > 33000) {
			return;
		}

		int sizeFrame = MathUtil.min(MathUtil.max(depth / 773, 0), 5);

		projectToScreen(ballX, ballY, 0);

		if (layoutMode != 0) {
			screenPos[0] += 40;
		}

		shootoutBall.draw(g, screenPos[0], screenPos[1], 6 + sizeFrame, 0, 0, 0);

		projectToScreen(ballX, ballY, UnitController.ball[2]);

		if (layoutMode != 0) {
			screenPos[0] += 40;
		}

		shootoutBall.draw(g, screenPos[0], screenPos[1], sizeFrame, 0, 0, 0);
	}

	private static void drawGoalkeeper(GraphicsWrapper g) {
		if (!GameLogic.isShootoutMode()) {
			return;
		}

		int[] keeper = UnitController.unitStats[GameLogic.aiState[12] ^ 1][0];

		int subframe = keeper[59] / getTicksPerFrame(keeper[60]);
		int firstFrame;

		switch (keeper[60]) {
			case 0:
				firstFrame = 0;
				break;

			case 6:
				firstFrame = 1;
				if (keeper[22] > 128) {
					firstFrame += 6;
				}
				break;

			case 7:
				firstFrame = 25;
				break;

			case 10:
			case 95:
			case 96:
				firstFrame = 13;
				if (keeper[22] > 128) {
					firstFrame += 6;
				}
				break;

			case 14:
				firstFrame = 29;
				break;

			default:
				firstFrame = 0;
				subframe = 0;
				break;
		}

		projectToScreen(keeper[0], 32015, 0);

		if (layoutMode != 0) {
			screenPos[0] += 40;
		}

		keeperShadow.draw(g, screenPos[0], screenPos[1], firstFrame + subframe, 0, 0, 0);

		goalkeeperSprite.draw(g, screenPos[0], screenPos[1], firstFrame + subframe, 0, 0, 0);
	}

	private static void drawGoalFront(GraphicsWrapper g) {
		if (!GameLogic.isShootoutMode()) {
			return;
		}

		shootoutGoal.draw(g, ((viewWidth - 181) >> 1) - 23, 51, 2, 0, 20, 0);
	}

	private static void drawAimMarkers(GraphicsWrapper g) {
		if (GameLogic.phase == 8 && GameLogic.currentCommand == 13) {
			if (GameLogic.side != GameLogic.getActiveSide()) {
				if (GameLogic.updateShootoutView()) {
					projectToScreen(GameLogic.altPos[0], GameLogic.altPos[1], GameLogic.altPos[2]);

					int x = screenPos[0] - (gloveSprite.frameWidth(0) >> 1);
					int y = screenPos[1] - (gloveSprite.frameHeight(0) >> 1);

					if (layoutMode != 0) {
						x += 40;
					}

					gloveSprite.draw(g, x, y, 0, 0, 20, 0);
				} else {
					// Ground marker first, then the raised marker above it.
					projectToScreen(GameLogic.altPos[0], GameLogic.altPos[1], 0);

					int x = screenPos[0] - (gloveSprite.frameWidth(1) >> 1);
					int y = screenPos[1] - (gloveSprite.frameHeight(1) >> 1);

					x -= cameraX;
					y -= cameraY;

					gloveSprite.draw(g, x, y, 1, 0, 20, 0);

					projectToScreen(GameLogic.altPos[0], GameLogic.altPos[1], GameLogic.altPos[2]);

					x = screenPos[0] - (gloveSprite.frameWidth(0) >> 1);
					y = screenPos[1] - (gloveSprite.frameHeight(0) >> 1);

					x -= cameraX;
					y -= cameraY;

					gloveSprite.draw(g, x, y, 0, 0, 20, 0);
				}
			}
		}
	}

	public static void loadWinners(boolean load) {
		if (!load) {
			if (!load) {
				return;
			}
		} else {
			if (!load) {
				clearNets();
			}

			trophySprite = Sprite.load("/trophy.spr");

			winnersAdSprite = Sprite.load("/winners_ad.png");

			podiumSprite = Sprite.load("/podium.png");
		}
	}

	private static void loadBonusStars() {
		glowStarSprite = Sprite.load("/bap_glow_star.spr");

		starActive = new boolean[5];

		starDx = new int[5];

		starDy = new int[5];

		starX = new int[5];
		starY = new int[5];

		starSteps = new int[5];
		starStep = new int[5];

		starState = new int[5];

		starTimer = new int[5];
		starBonus = new int[5];

		for (int i = 0; i < 5; i++) {
			starActive[i] = false;
		}
	}

	public static void showBonus(int points) {
		if (glowActive && glowStage < 3) {
			spawnBonusStar(glowShotType);
		}

		glowShotType = points;

		glowActive = true;
		glowTimer = 0;
		glowStage = 0;
	}

	// Starts a glow star at the selected unit's screen position, moving toward (209, meterY).
	private static void spawnBonusStar(int points) {
		projectToScreen(UnitController.unitStats[GameLogic.getActiveSide()][GameScreen.proSlot][0], UnitController.unitStats[GameLogic.getActiveSide()][GameScreen.proSlot][1], 0);

		int x = screenPos[0];
		int y = screenPos[1];

		x -= cameraX;
		y -= cameraY;

		if (x <= 0) {
			x = 0;
		} else if (x >= 240) {
			x = 240;
		}

		if (y <= 0) {
			y = 0;
		} else if (y >= 400) {
			y = 400;
		}

		int i = 0;

		for (int j = 0; j < 5; j++) {
			if (!starActive[j]) {
				i = j;

				break;
			}
		}

		starX[i] = x << 8;

		starY[i] = y << 8;

		int dx = 209 - x;
		int dy = meterY - y;

		starSteps[i] = ((dx * dx) + (dy * dy)) / 1500;

		if (starSteps[i] == 0) {
			starSteps[i] = 1;
		}

		dx <<= 8;

		dy <<= 8;

		starDx[i] = dx / starSteps[i];

		starDy[i] = dy / starSteps[i];

		starStep[i] = 0;
		starTimer[i] = 0;

		starBonus[i] = points;

		if (points > 0) {
			starState[i] = 0;
		} else {
			starState[i] = 6;
		}

		starActive[i] = true;
	}
}

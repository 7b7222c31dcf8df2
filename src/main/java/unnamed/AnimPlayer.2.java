package unnamed;

public final class AnimPlayer {
    private static GameImage backBuffer;
    private static GraphicsWrapper graphics;
    private static GameImage bottomLayer;
    private static short[] pitchTiles;
    private static Sprite currentView;
    private static GameImage crowdSheet;
    public static int displayMode = 0;
    private static short[] shortCache;
    private static byte[] byteBuffer;
    private static byte[] byteTable;
    private static GameImage bounceSpotImage;
    private static GameImage activeList;
    private static Sprite curveTrackSprite;
    private static int[] indexTable;
    private static Sprite adSprite;
    private static int[] adTable;
    private static int[] coinKind;
    private static int[] coinFrame;
    private static boolean[] coinFlipped;
    private static Sprite surfaceSprite;
    private static int[][] pathTable;
    private static Sprite[] lineSprites;
    private static int[] markerTable;
    private static Sprite emptyView;
    private static Sprite pinSprite;
    private static Sprite axisSprite;
    private static int[] trackerTable;
    private static Sprite[] labels;
    private static Sprite bottomView;
    private static Sprite cornerShadowSprite;
    private static int[][] colorGrid;
    private static Sprite primaryView;
    private static Sprite boomSprite;
    private static int[][] boomPositions;
    private static Sprite adBoardSprite;
    private static Sprite barrierSprite;
    private static Sprite backSprite;
    private static Sprite bridgeSprite;
    private static Sprite postSprite;
    private static Sprite ballSprite2;
    private static Sprite shadowSprite;
    private static Sprite netSprite;
    private static Sprite flagSprite;
    private static int[] botTrack;
    private static Sprite bannerSprite;
    private static Sprite barSprite;
    private static Sprite coneSprite;
    private static int[] nameTable;
    private static Sprite alertView;
    private static int[] priorityTable;
    private static Sprite fillView;
    private static Sprite glowView;
    private static short[] queueSlots;
    private static Sprite markerSprite;
    public static int[] valueTable;
    private static Sprite labelSprite;
    private static int[] ladderTable;
    public static TextLabel levelText;
    private static TextLabel countText;
    private static TextLabel clockText;
    private static TextLabel minuteText;
    private static TextLabel dayText;
    private static Sprite fadeView;
    private static Sprite playerNameSprite;
    private static Sprite badgeSprite;
    private static Sprite frameSprite;
    private static Sprite clockSprite;
    private static Sprite hudMapSprite;
    private static Sprite barView;
    private static Sprite chartView;
    private static Sprite rightBarSprite;
    private static Sprite formationSprite;
    private static String cellText;
    private static String hintText;
    private static int[][] boxIcons;
    private static Sprite[] formationSprites;
    private static int[][][] animFrames;
    private static short[] recordBuffer;
    private static Sprite hudIcon;
    private static int[] animStart;
    private static short[][] recordTable;
    private static Sprite[] boardSprites;
    private static Sprite[][] spriteGrid;
    private static Sprite[] frameViews;
    private static Sprite floodShadowSprite;
    private static GameImage[] ghostTrail;
    private static TextLabel crowdText;
    private static int[] bannerData;
    private static Sprite managerSprite;
    private static int[][] entityPositions;
    private static int[][] drawList;
    private static byte[] bitmapBytes;
    private static int[] anchorTable;
    private static boolean[][] drawnFlags;
    private static Sprite panelUnderlay;
    private static Sprite extraView;
    private static int[] bonusSlots;
    private static Sprite directionsSprite;
    private static Sprite auxView;
    private static Sprite backdropView;
    private static TextLabel statusText;
    private static String[] nameList;
    private static int[] ballFrameStart;
    private static int[] ballFrameOrder;
    protected static int[] bankTable;
    protected static int[] altBankTable;
    private static int[] weightTable;
    private static Sprite arrowLeft;
    private static Sprite arrowRight;
    private static Sprite ballSprite;
    private static Sprite goalSprite;
    private static Sprite badgeView;
    private static Sprite goalkeeperSprite;
    private static Sprite perimeterSprite;
    private static Sprite borderView;
    private static Sprite gkShadowSprite;
    private static Sprite playerShadowSprite;
    private static GameImage crowdBuffer;
    private static GraphicsWrapper crowdGraphics;
    private static Sprite gutterView;
    private static Sprite leftArrowSprite;
    private static Sprite aimMarker;
    private static Sprite aimSprite;
    private static Sprite glowStar;
    private static Sprite cursorSprite;
    private static int[] offsetTable;
    private static boolean[] activeSlots;
    private static int[] channelDeltaX;
    private static int[] channelDeltaY;
    private static int[] slotX;
    private static int[] slotY;
    private static int[] channelFrames;
    private static int[] channelTick;
    private static int[] channelState;
    private static int[] biasTable;
    private static int[] channelBonus;

    // Drops references to the cached images, sprites and tables so they can be collected.
    public static void clearState() {
        int flag = 0;
        try {
            AnimPlayer.graphics = null;
            AnimPlayer.backBuffer = null;
            AnimPlayer.bottomLayer = null;
            AnimPlayer.pitchTiles = null;
            AnimPlayer.currentView = null;
            AnimPlayer.shortCache = null;
            AnimPlayer.byteBuffer = null;
            AnimPlayer.byteTable = null;
            AnimPlayer.crowdSheet = null;
            AnimPlayer.ballFrameStart = null;
            AnimPlayer.ballFrameOrder = null;
            AnimPlayer.nameTable = null;
            if (GameLogic.mode == 3) {
                AnimPlayer.floodShadowSprite = null;
            } else {
                AnimPlayer.spriteGrid = null;
                AnimPlayer.frameViews = null;
                AnimPlayer.floodShadowSprite = null;
            }
            AnimPlayer.managerSprite = null;
            AnimPlayer.arrowLeft = null;
            AnimPlayer.arrowRight = null;
            AnimPlayer.bankTable = null;
            AnimPlayer.altBankTable = null;
            AnimPlayer.entityPositions = null;
            AnimPlayer.drawList = null;
            AnimPlayer.bitmapBytes = null;
            AnimPlayer.anchorTable = null;
            AnimPlayer.drawnFlags = null;
            AnimPlayer.bottomView = null;
            AnimPlayer.cornerShadowSprite = null;
            AnimPlayer.colorGrid = null;
            AnimPlayer.boomSprite = null;
            AnimPlayer.boomPositions = null;
            AnimPlayer.primaryView = null;
            AnimPlayer.coneSprite = null;
            AnimPlayer.curveTrackSprite = null;
            AnimPlayer.indexTable = null;
            AnimPlayer.fillView = null;
            AnimPlayer.glowView = null;
            AnimPlayer.markerSprite = null;
            AnimPlayer.queueSlots = null;
            AnimPlayer.valueTable = null;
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
            AnimPlayer.boxIcons = null;
            AnimPlayer.labelSprite = null;
            AnimPlayer.ghostTrail = null;
            AnimPlayer.crowdText = null;
            AnimPlayer.bannerData = null;
            AnimPlayer.activeList = null;
            AnimPlayer.bounceSpotImage = null;
            AnimPlayer.boardSprites = null;
            AnimPlayer.surfaceSprite = null;
            AnimPlayer.pathTable = null;
            AnimPlayer.adSprite = null;
            AnimPlayer.coinKind = null;
            AnimPlayer.coinFrame = null;
            AnimPlayer.adTable = null;
            AnimPlayer.coinFlipped = null;
            AnimPlayer.lineSprites = null;
            AnimPlayer.markerTable = null;
            AnimPlayer.adBoardSprite = null;
            AnimPlayer.barrierSprite = null;
            AnimPlayer.backSprite = null;
            AnimPlayer.bridgeSprite = null;
            AnimPlayer.postSprite = null;
            if (AnimPlayer.displayMode != 1) {
                AnimPlayer.bannerSprite = null;
            }
            if (AnimPlayer.displayMode != 1) {
                AnimPlayer.barSprite = null;
            }
            if (AnimPlayer.displayMode != 1) {
                AnimPlayer.ballSprite2 = null;
                AnimPlayer.shadowSprite = null;
                AnimPlayer.netSprite = null;
                AnimPlayer.flagSprite = null;
                AnimPlayer.botTrack = null;
            }
            AnimPlayer.alertView = null;
            AnimPlayer.emptyView = null;
            if (AnimPlayer.displayMode == 0) {
                AnimPlayer.pinSprite = null;
            }
            AnimPlayer.axisSprite = null;
            AnimPlayer.trackerTable = null;
            clearSprites();
            AnimPlayer.backdropView = null;
            if (GameLogic.mode != 3) {
                int mark = 0;
                if (!GameScreen.busyFlag) {
                    AnimPlayer.hudIcon = null;
                    if (mark != 0) {
                        AnimPlayer.recordBuffer = null;
                        AnimPlayer.recordTable = null;
                        AnimPlayer.animStart = null;
                        AnimPlayer.animStart = null;
                    }
                }
                if (GameScreen.gameMode != 4) {
                    AnimPlayer.gutterView = null;
                    AnimPlayer.leftArrowSprite = null;
                    AnimPlayer.aimMarker = null;
                }
            }
            AnimPlayer.auxView = null;
            if (AnimPlayer.labels != null) {
                for (int index = 0; index < 18; index++) {
                    AnimPlayer.labels[index] = null;
                }
            }
            AnimPlayer.panelUnderlay = null;
            AnimPlayer.extraView = null;
            AnimPlayer.directionsSprite = null;
            AnimPlayer.bonusSlots = null;
            AnimPlayer.aimSprite = null;
            AnimPlayer.glowStar = null;
            AnimPlayer.cursorSprite = null;
            AnimPlayer.activeSlots = null;
            AnimPlayer.channelDeltaX = null;
            AnimPlayer.channelDeltaY = null;
            AnimPlayer.slotX = null;
            AnimPlayer.slotY = null;
            AnimPlayer.channelFrames = null;
            AnimPlayer.channelTick = null;
            AnimPlayer.channelState = null;
            AnimPlayer.biasTable = null;
            AnimPlayer.channelBonus = null;
            if (GameLogic.isModeThree()) {
                AnimPlayer.goalSprite = null;
                AnimPlayer.ballSprite = null;
                AnimPlayer.perimeterSprite = null;
                AnimPlayer.borderView = null;
                AnimPlayer.gkShadowSprite = null;
                AnimPlayer.playerShadowSprite = null;
                AnimPlayer.crowdBuffer = null;
                if (!GameScreen.animating) {
                    AnimPlayer.goalkeeperSprite = null;
                    AnimPlayer.badgeView = null;
                }
                AnimPlayer.ladderTable = null;
                AnimPlayer.crowdGraphics = null;
            }
            if (Options.hudFlagA || Options.hudFlagB) {
                AnimPlayer.statusText = null;
                AnimPlayer.nameList = null;
            }
            return;
        } catch (Exception ex) {
            GameEngine.pendingFlag = 1;
            return;
        }
    }
}

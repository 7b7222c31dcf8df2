/*
 * Drives the menus: openScreen fills the shared fields (heading, body, items, cursor, backScreen,
 * soft keys) that render draws and processInput steps through once a tick. processInput turns keys
 * and pointer taps into a cursor move, a back step or select, and select changes a setting and
 * saves it, or opens a screen, or starts or ends a match by switching GameEngine's state.
 * loadMenuResources has to run before anything is drawn or looked up, because the fonts, the
 * string table and the labels are loaded there. Texts come from strings through text,
 * resolveString and line, and line briefly swaps labels[0] for its own arguments. Saved figures go
 * through storeIntArray and loadIntArray, one record of big-endian ints per record id.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * The front end: screens and menus, texts and fonts, the settings chosen in the menus,
 * the saves in the record store and the achievements. All static.
 *
 * openScreen(n) opens screen n; currentScreen is the open screen, 31 = none (the match is played).
 * A screen is a title, some lines of text and a list of items moved through with the keys
 * (mapped game bits: 4 up, 8 down, 16 fire, 64 left soft key, 32 right soft key, 512 back)
 * or the pointer. Screens with no items opened during a match close by themselves.
 *   1 sound question (state 1)          2 main menu; during a match (state 7) the pause menu
 *   3, 4, 10 pause menu (state 7; 4 at half time says so)
 *   5 options  6 achievements  7, 26 full time  8 training lessons  9 lesson complete
 *   11 training menu (state 7)  12, 13 match loading  14 penalty shootout  15 substitution
 *   16 choose your player  19 team (state 10)  22, 23, 24 kick off  27-30 champions
 *   34, 36 season  35 the cup  69 Be a Pro
 * Texts: the string table /strings.txt, lines "id text" (the next variant of id) or
 * "id.variant text"; \0 .. \9 in a text stand for labels[0][0..9].
 * Saves: record store "save", record n holds the ints of storeIntArray(.., n, ..);
 * record 1 holds the options, the achievements and the streaks.
 */
public final class GameScreen {

    /**
     * currentScreen holds this when no screen is open; openScreen's default branch also sets it
     * for any screen number it does not handle.
     */
    private static final int NONE = 31;
    /**
     * Item codes: an items entry keeps its code in the low 8 bits and an argument above them
     * (ACHIEVEMENT | bit << 8, LESSON | lesson << 8); by default itemText labels a code with text
     * 1100 + code.
     */
    private static final int QUICK = 0, SEASON = 1, PRO = 2, SHOOTOUT = 3, TRAINING = 4, OPTIONS = 5, ACHIEVEMENTS = 6, RESUME = 7, QUIT = 8,
            CONTINUE = 9, SOUND = 10, VIBRATION = 11, LENGTH = 12, LEVEL = 13, REPLAYS = 14, PLAY = 15, NEW_SEASON = 16, CHOOSE = 17,
            YES = 18, NO = 19, BACK = 20, LESSON = 21, PLAYER = 22, ACHIEVEMENT = 23, AGAIN = 24, FORMATION = 25, OFF = 26, ON = 27, MORE = 28, CUP = 29;
    /**
     * Match lengths handed to GameLogic.startTimer, picked by lengthIndex; the LENGTH item cycles
     * through the four.
     */
    private static final int[] LENGTHS = {2, 4, 6, 8};
    // the first flag (stepDone) and the number of steps of each lesson (lesson 1..6; 6 is free practice)
    private static final int[] LESSON_FLAG = {0, 2, 0, 7, 10, 12, 0};
    /**
     * The stepDone index of step k of lesson L is LESSON_FLAG[L] + k: lesson 1 checks flags 2 and
     * 3, and lesson 2 checks flag 0 for its one step.
     */
    private static final int[] LESSON_STEPS = {0, 2, 1, 1, 1, 1, 0};
    /**
     * Team 0 is the user's; a season or cup opponent is 1 + careerStats[60] % (TEAMS - 1), so it
     * is always one of teams 1..7.
     */
    private static final int TEAMS = 8;
    /**
     * Two kit colours per team, those of team t at 2t and 2t + 1: sixteen entries for the eight
     * teams.
     */
    private static final int[] KIT = {0xD02020, 0xFFFFFF, 0x2040D0, 0xFFFFFF, 0xF0F0F0, 0x202020, 0x20A040, 0xFFFFFF,
            0xF0D020, 0x203080, 0x802080, 0xF0F0F0, 0xF08020, 0x202020, 0x40C0F0, 0xFFFFFF};

    // screens
    public static int currentScreen = NONE;
    /**
     * Screen opened on RESUME in place of none; it is used once and reset to -1.
     */
    public static int nextScreen = -1;
    public static int replays;                 // 1 on (goal replays, the highlights, the pause menus 2 and 10), 0 off
    public static int screenMode;
    public static int ioMode;
    public static int activeSet = -1;
    public static boolean hintShown;
    public static boolean matchInProgress;
    public static boolean resumingMatch;
    public static int currentPage;
    /**
     * Index in items of the highlighted item.
     */
    private static int cursor;
    private static int[] items = new int[0];
    private static String[] body = new String[0];
    private static String heading = "";
    /**
     * Text ids of the soft-key labels; 9 marks a key as unused, which both hit tests check.
     */
    private static int leftKey = 9, rightKey = 9;
    /**
     * Screen opened by the back keys and by the BACK item; -1 when there is none.
     */
    private static int backScreen = -1;
    /**
     * Screen the options go back to: the screen OPTIONS was chosen on, except in GameEngine state
     * 4, where the value already set (2 by onStateChange) is kept.
     */
    private static int optionsReturn = 2;
    /**
     * Ticks since the screen opened; during a match a screen with no items closes once this passes
     * three seconds.
     */
    private static int screenTicks;
    /**
     * A pointer release waiting for processInput: an item index, or 64 or 32 for the left or right
     * soft key; -1 when none is waiting.
     */
    private static int tapped = -1;
    private static GameImage titleImage;
    /**
     * Indexed by font id 1..4; slot 0 stays null and drawString never picks it.
     */
    private static Font[] fonts;

    // settings chosen in the menus
    public static int gameMode;
    public static int careerMode;
    public static int proSlot;
    public static int skillLevel = 2;
    public static int savedIndex;
    public static int tuningPreset = -1;
    public static boolean lowMemory;
    public static int[] settings = new int[256];
    public static int[] config = new int[256];
    public static int[] flags = new int[128];
    /**
     * Two colours per side: [2t] is side t's first kit colour and [2t + 1] its second.
     */
    public static int[] teamColours = new int[4];
    public static int[] sideLevels = new int[2];
    public static int[] specialUses = new int[2];
    private static boolean soundOn = true;
    private static boolean vibrationOn = true;
    private static int lengthIndex = 1;
    private static int level = 1;
    private static int[] teamLevels = {1, 1};
    private static int[] teamStances = {1, 1};
    private static boolean[] marked = new boolean[2];
    private static int offSlot = 1, onSlot = 11;     // the team screen's substitution: a man on the pitch (0-10), one on the bench (11-17)

    // career figures and saves
    public static int[] careerStats = new int[256];
    /**
     * Per squad slot, loaded from record 11 (season) or 7 (cup); 0 counts as no figure, and
     * startMatch then uses 25600.
     */
    public static int[] playerFitness = new int[18];
    public static int[] playerForm = new int[18];
    public static int[] flagTable = new int[16];
    public static int[][] squadOrder = new int[2][18];
    /**
     * Per side, packed as off | on << 8; madeSubstitutions keeps the value last carried out, and
     * while the two differ a substitution is pending.
     */
    public static int[] substitutions = new int[2];
    public static int[] madeSubstitutions = new int[2];
    public static int substitutionSide;
    public static boolean active;
    public static boolean wasCupTie;
    public static boolean autoMode;
    public static boolean flagW;
    public static int lastResult;
    public static int cleanSheetStreak;
    public static int greatGameStreak;
    public static int proGoals;
    public static int actionCounter2;
    public static int homeFirst, homeSecond, awayFirst, awaySecond;
    public static int cupTeamsLeft;
    public static int cursorX, clearFlag, bonusCount;

    // achievements
    public static int newAchievements;
    private static int achievements;

    // training
    public static int lesson = -1;
    public static int lessonFlag;
    public static int lessonStep;
    public static boolean[] stepDone = new boolean[32];
    /**
     * Ticks left before processInput checks whether the current step's flag is set.
     */
    public static int stepWait;
    public static int lessonTextShown;
    private static boolean stepShown;

    // texts
    private static String[][] strings = new String[0][];
    public static MutableString[][] labels = new MutableString[1][10];
    public static MutableString[][] playerNames = new MutableString[2][18];
    public static MutableString[] teamNames = new MutableString[2];
    public static MutableString[] teamShortNames = new MutableString[2];
    public static MutableString defaultItem;
    public static MutableString scratchText = new MutableString(512, 1);
    public static MutableString hudText = new MutableString(128, 1);
    public static Sprite[] sprites = new Sprite[12];
    /**
     * "name minute" entries joined by commas, built by addScorer and emptied by each startMatch.
     */
    private static StringBuffer scorers = new StringBuffer();
    private static boolean textCentred;        // the box text's alignment (startText), drawn by renderText

    /**
     * Must run before render or drawString (both use fonts) and before any text lookup, since
     * until then strings is empty and every text is "".
     */
    public static void loadMenuResources() {
        // font ids 1-4: small, large bold (messages), small, medium bold (the clock)
        int small = Font.SIZE_SMALL;
        fonts = new Font[] {null, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, small), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE),
                Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, small), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM)};
        // If the file is missing, loadTexts returns at once and every text stays "".
        loadTexts(ResourceLookup.loadBytes("/strings.txt"));
        // Empty labels are in place before the names below are resolved, so any \0..\9 in those
        // texts becomes "".
        for (int i = 0; i < 10; ++i) {
            labels[0][i] = new MutableString("");
        }

        // Ids 1190..1193 hold the team names, short names, player names (variant t * 18 + s) and
        // the default item; a variant past the end wraps in text.
        defaultItem = resolveString(null, 1193, 0);
        for (int t = 0; t < 2; ++t) {
            teamNames[t] = resolveString(null, 1190, t);
            teamShortNames[t] = resolveString(null, 1191, t);
            for (int s = 0; s < 18; ++s) {
                playerNames[t][s] = resolveString(null, 1192, t * 18 + s);
            }
        }

        // Record 1 holds ten ints in saveSettings' order; when it is missing or too short the
        // defaults set on the fields stay.
        int[] saved = new int[10];
        if (loadIntArray(saved, 10, 1)) {
            soundOn = saved[0] != 0;
            vibrationOn = saved[1] != 0;
            lengthIndex = saved[2];
            level = saved[3];
            replays = saved[4];
            achievements = saved[5];
            proSlot = saved[6];
            proGoals = saved[7];
            cleanSheetStreak = saved[8];
            greatGameStreak = saved[9];
        }

        // Hands the loaded vibration choice to the engine.
        GameEngine.setVibrationOn(vibrationOn);
    }

    private static void saveSettings() {
        // The order must match the reads in loadMenuResources, which take these ten values back by
        // position.
        int[] saved = {soundOn ? 1 : 0, vibrationOn ? 1 : 0, lengthIndex, level, replays, achievements, proSlot, proGoals, cleanSheetStreak, greatGameStreak};
        storeIntArray(saved, 10, 1, false);
    }

    public static void openScreen(int screen) {
        // During a match (state 7) the main menu's number opens the pause menu instead.
        if (screen == 2 && GameEngine.gameState == 7) {
            screen = 3;
        }

        currentScreen = screen;
        cursor = 0;
        screenTicks = 0;
        tapped = -1;
        // Every screen starts with heading 1160 (variant = screen number), no body, no items and
        // no back screen; the cases below fill in what differs.
        heading = text(1160, screen);
        body = new String[0];
        items = new int[0];
        backScreen = -1;
        switch (screen) {
            case 1:
                items = new int[] {YES, NO};
                break;
            case 2:
                items = new int[] {QUICK, SEASON, PRO, SHOOTOUT, TRAINING, OPTIONS, ACHIEVEMENTS, MORE};
                break;
            case 3:
            case 4:
            case 10:
                if (GameLogic.phase == 4) {
                    heading = text(1161, 0);
                }
                body = new String[] {scoreLine()};
                items = new int[] {RESUME, OPTIONS, QUIT};
                break;
            case 5:
                items = new int[] {SOUND, VIBRATION, LENGTH, LEVEL, REPLAYS};
                backScreen = optionsReturn;
                break;
            case 6:
                // Two passes, one counting and one filling, so the array holds exactly the
                // unlocked achievements, each carrying its bit as the argument.
                int count = 0;
                for (int bit = 0; bit < 16; ++bit) {
                    if (hasAchievement(bit)) {
                        ++count;
                    }
                }
                items = new int[count];
                count = 0;
                for (int bit = 0; bit < 16; ++bit) {
                    if (hasAchievement(bit)) {
                        items[count++] = ACHIEVEMENT | bit << 8;
                    }
                }
                backScreen = 2;
                break;
            case 7:
            case 26:
                // the Pro's result (26) rates his match in stars: his bonus meter (GameLogic.getStars)
                String rating = screen == 26 ? line(14, "" + GameLogic.getStars()) : "";
                // The achievements line appears only when something was unlocked; the rating is
                // empty except on screen 26.
                body = newAchievements == 0 ? new String[] {scoreLine(), line(2, scorers.toString()), rating} : new String[] {scoreLine(), line(2, scorers.toString()), line(3, achievementNames(newAchievements)), rating};
                items = new int[] {CONTINUE};
                break;
            case 8:
                items = new int[6];
                for (int i = 0; i < 6; ++i) {
                    items[i] = LESSON | (i + 1) << 8;
                }
                backScreen = 2;
                break;
            case 9:
                body = new String[] {line(13, "")};
                items = new int[] {CONTINUE};
                break;
            case 11:
                // Free practice (lesson 6) has no step text, so only the heading and the items are
                // shown.
                heading = text(1121, lesson);
                body = lesson == 6 ? new String[0] : new String[] {text(1180, lessonFlag + lessonStep)};
                items = new int[] {RESUME, QUIT};
                break;
            case 12:
            case 13:
                // Loading screens have no items and no back screen, so they get no soft keys and
                // during a match they close by themselves.
                body = new String[] {fixture(), line(12, "")};
                break;
            case 14:
                // the shoot-out's result (its goals are counters [15])
                body = new String[] {line(0, teamNames[0].toString(), "" + UnitController.counters[0][15], "" + UnitController.counters[1][15], teamNames[1].toString())};
                items = new int[] {AGAIN, BACK};
                backScreen = 2;
                break;
            case 15:
                // The pending substitution of substitutionSide, unpacked: the low byte goes off,
                // the high byte comes on.
                int first = getSubstitutionOff(substitutionSide, substitutions[substitutionSide]);
                int second = getSubstitutionOn(substitutionSide, substitutions[substitutionSide]);
                body = new String[] {line(11, playerNames[substitutionSide][first].toString(), playerNames[substitutionSide][second].toString())};
                break;
            case 16:
                items = new int[18];
                for (int i = 0; i < 18; ++i) {
                    items[i] = PLAYER | i << 8;
                }
                // Opens with the current Pro highlighted.
                cursor = proSlot;
                backScreen = 69;
                break;
            case 19:
                body = new String[] {fixture()};
                items = new int[] {FORMATION, OFF, ON, RESUME};
                break;
            case 22:
            case 23:
            case 24:
                body = new String[] {fixture()};
                break;
            case 27:
            case 28:
            case 29:
            case 30:
                body = new String[] {teamNames[GameLogic.getActiveSide()].toString()};
                items = new int[] {CONTINUE};
                break;
            case 34:
            case 36:
                // The season figures come from records 10..12; careerStats[60] is the round, and
                // slots 61..72 are the figures shown.
                loadIntArray(careerStats, 256, 10);
                loadIntArray(playerFitness, 18, 11);
                loadIntArray(playerForm, 18, 12);
                int round = careerStats[60];
                body = new String[] {line(4, "" + round), line(5, "" + careerStats[63], "" + careerStats[64]), line(6, "" + careerStats[61], "" + careerStats[62]),
                        line(7, "" + careerStats[71], "" + careerStats[70], "" + careerStats[72]), line(8, "" + careerStats[67], "" + careerStats[66], "" + careerStats[68])};
                items = new int[] {PLAY, CUP, NEW_SEASON, BACK};
                backScreen = 2;
                break;
            case 35:
                // the cup's round to play (its figures are records 6, 7 and 8; careerStats[60] the rounds won)
                body = new String[] {text(1171, careerStats[60])};
                items = new int[] {PLAY, BACK};
                backScreen = 34;
                break;
            case 69:
                body = new String[] {line(9, playerNames[0][proSlot].toString()), line(10, "" + proGoals)};
                items = new int[] {PLAY, CHOOSE, BACK};
                backScreen = 2;
                break;
            default:
                currentScreen = NONE;
                return;
        }

        // Screens with items label the left key with text 16 (its bit 64 selects, as fire does);
        // those with a back screen label the right key with text 1120 (bit 32 goes back).
        if (items.length > 0 || backScreen >= 0) {
            setSoftKeys(items.length > 0 ? 16 : 9, backScreen >= 0 ? 1120 : 9);
        }
    }

    public static void openLessonComplete() {
        openScreen(9);
    }

    public static void reset() {
        // Closes whatever screen is open and blanks both soft keys.
        currentScreen = NONE;
        items = new int[0];
        body = new String[0];
        tapped = -1;
        setSoftKeys(9, 9);
    }

    public static void resetCursor() {
        cursor = 0;
        tapped = -1;
    }

    /**
     * Called per match: special uses, substitutions and stances go back to their starting values
     * (stance 1), as do the lesson waits.
     */
    public static void resetCounters() {
        for (int i = 0; i < 2; ++i) {
            specialUses[i] = 0;
            substitutions[i] = 0;
            madeSubstitutions[i] = 0;
            teamStances[i] = 1;
        }

        stepWait = 0;
        lessonTextShown = 0;
    }

    public static void onStateChange(int param, int tick, int returnScreen) {
        // Acts only on the first tick of the state change, so a screen opens once and is not
        // reopened each tick.
        if (tick != 0) {
            return;
        }

        // Param 2 opens the sound question; param 1 opens returnScreen (the main menu when it is
        // negative) and points the options' return back at the main menu.
        switch (param) {
            case 2:
                openScreen(1);
                break;
            case 1:
                optionsReturn = 2;
                openScreen(returnScreen >= 0 ? returnScreen : 2);
                break;
            default:
        }
    }

    public static void nextFrame() {
        // While text input is active nothing happens; after that the main menu opens in state 4.
        if (!TextInput.isActive()) {
            GameEngine.changeState(4);
            openScreen(2);
        }
    }

    public static Object[] buildItems() {
        return new Object[0];
    }

    public static void buildTitleImage() {
        titleImage = ResourceLookup.loadImage("/title.png");
    }

    public static void clearTitleImage() {
        titleImage = null;
    }

    public static void setSoftKeys(int left, int right) {
        leftKey = left;
        rightKey = right;
    }

    public static boolean hitTestLeft(int x, int y) {
        // The bottom-left strip (x below 80, y from 370); it never hits while the left key is
        // unused (9).
        return leftKey != 9 && x < 80 && y >= 370;
    }

    public static boolean hitTestRight(int x, int y) {
        return rightKey != 9 && x >= 160 && y >= 370;
    }

    public static void setCursor(int x, int y) {
        int item = itemAt(x, y);
        // While the pointer is down, the highlight follows it over the items; the release records
        // a tap instead, which processInput carries out on the next tick, either as an item index
        // or as a soft key's bit.
        if (GameEngine.pointerDown) {
            if (item >= 0) {
                cursor = item;
            }
        } else if (item >= 0) {
            tapped = item;
        } else if (hitTestLeft(x, y)) {
            tapped = 64;
        } else if (hitTestRight(x, y)) {
            tapped = 32;
        }
    }

    public static void processInput(int keys) {
        ++screenTicks;
        // In a match (state 6) the lesson steps advance here, and screens without items only watch
        // for pause and skip keys before closing.
        if (GameEngine.gameState == 6) {
            // stepWait counts down once per tick; when it reaches 0 and the step's stepDone flag
            // is set, the next step follows; lesson 6 and a lesson that is not running are left
            // alone.
            if (GameLogic.mode == 2 && stepWait > 0 && --stepWait == 0 && lesson > 0 && lesson != 6 && stepDone[lessonFlag + lessonStep]) {
                nextLessonStep();
            }

            if (items.length == 0) {
                // Bits 512 and 1024 ask both panels to pause, except in phases 7, 13, 16 and 19.
                if ((keys & 1536) != 0 && GameLogic.phase != 7 && GameLogic.phase != 13 && GameLogic.phase != 16 && GameLogic.phase != 19) {
                    flags[1] = 0;
                    GameLogic.panels[0].pauseRequested = true;
                    GameLogic.panels[1].pauseRequested = true;
                }
                // the left soft key: Skip a goal's replay (13: play goes on with the restart it was given, the kick-off),
                // Continue from the highlights (16: the result)
                if ((keys & 64) != 0 && (GameLogic.phase == 13 || GameLogic.phase == 16)) {
                    AnimPlayer.beginReplay(false, -1, -1);
                    GameLogic.handleAction(GameLogic.phase == 16 ? 7 : GameLogic.followPhase, GameLogic.phase == 16 ? -1 : GameLogic.followCommand, -1, -1);
                    GameEngine.keyState &= ~32;    // still held, it must not select the result's Continue on the next tick
                }
                // With 20 ticks a second the screen closes on its 61st tick (screenTicks > 60).
                if (screenTicks > 3 * GameEngine.ticksPerSecond) {
                    currentScreen = NONE;
                }
                return;
            }
        }

        // A tapped item is selected as if by fire on it; a soft-key tap is used as that key's bit.
        if (tapped >= 0) {
            if (tapped < items.length) {
                cursor = tapped;
                keys = 16;
            } else {
                keys = tapped;
            }
            tapped = -1;
        }

        // At most one action per tick, in this order: up, down, select (16 fire or 64 left soft
        // key), back (32 right soft key or 512); the cursor < items.length check keeps an empty
        // list from selecting.
        if ((keys & 4) != 0 && cursor > 0) {
            --cursor;
        } else if ((keys & 8) != 0 && cursor < items.length - 1) {
            ++cursor;
        } else if ((keys & 80) != 0 && cursor < items.length) {
            select(items[cursor]);
        } else if ((keys & 544) != 0 && backScreen >= 0) {
            openScreen(backScreen);
        }
    }

    private static void select(int item) {
        int arg = item >> 8;
        switch (item & 255) {
            case YES:
            case NO:
                // The sound question's answer is saved at once, then the engine goes on to state
                // 2.
                soundOn = item == YES;
                GameEngine.setSoundOn(soundOn);
                saveSettings();
                GameEngine.changeState(2);
                break;
            case QUICK:
                // A quick match reads record 14 into careerStats (zeros when it is missing).
                loadIntArray(careerStats, 256, 14);
                startMatch(1, 2, 0);
                break;
            case SEASON:
                openScreen(34);
                break;
            case CUP:
                // The cup's figures are records 6..8, loaded into the same arrays the season uses.
                loadIntArray(careerStats, 256, 6);
                loadIntArray(playerFitness, 18, 7);
                loadIntArray(playerForm, 18, 8);
                openScreen(35);
                break;
            case PRO:
                openScreen(69);
                break;
            case SHOOTOUT:
            case AGAIN:
                startMatch(3, 2, 0);
                break;
            case TRAINING:
                openScreen(8);
                break;
            case OPTIONS:
                // Options opened from the pause menu lead back to it; in state 4 the return set
                // before is kept.
                if (GameEngine.gameState != 4) {
                    optionsReturn = currentScreen;
                }
                openScreen(5);
                break;
            case ACHIEVEMENTS:
                openScreen(6);
                break;
            case MORE:
                GameEngine.createMoreGamesScreen();
                GameEngine.changeState(8);
                break;
            case RESUME:
                // Clears both pause requests, returns to the match state, restarts the timer and
                // opens nextScreen, or no screen at all.
                for (int i = 0; i < 2; ++i) {
                    GameLogic.panels[i].pauseRequested = false;
                }
                int screen = nextScreen;
                nextScreen = -1;
                GameEngine.changeState(6);
                GameLogic.resumeTimer();
                setSoftKeys(9, 9);
                openScreen(screen >= 0 ? screen : NONE);
                break;
            case QUIT:
                // Where quitting leads: season or cup to 34 (69 for the Pro), shoot-out to 14,
                // training to 8, otherwise -1.
                endMatch(gameMode == 1 || gameMode == 5 ? (careerMode == 2 ? 69 : 34) : (GameLogic.mode == 3 ? 14 : (GameLogic.mode == 2 ? 8 : -1)));
                break;
            case CONTINUE:
                if (gameMode == 5) {
                    // a cup tie won (level, on penalties: counters [15]) goes on to the next round; lost, or the final won, the cup starts again
                    short[] us = UnitController.counters[GameLogic.playerSide], them = UnitController.counters[GameLogic.playerSide ^ 1];
                    // A win, or a draw won on penalties, adds a round modulo 3: with one round won
                    // a win makes 2, and with 2 won, winning the final makes 0; a loss also resets
                    // to 0.
                    careerStats[60] = us[6] > them[6] || us[6] == them[6] && us[15] > them[15] ? (careerStats[60] + 1) % 3 : 0;
                    storeIntArray(careerStats, 256, 6, false);
                }
                // From lesson complete (9) back to the lessons; otherwise to the engine's
                // returnScreen.
                endMatch(currentScreen == 9 ? 8 : GameEngine.returnScreen);
                break;
            case SOUND:
                soundOn = !soundOn;
                GameEngine.setSoundOn(soundOn);
                saveSettings();
                break;
            case VIBRATION:
                vibrationOn = !vibrationOn;
                GameEngine.setVibrationOn(vibrationOn);
                saveSettings();
                break;
            case LENGTH:
                // Cycles 0..3 through LENGTHS.
                lengthIndex = (lengthIndex + 1) % LENGTHS.length;
                saveSettings();
                break;
            case LEVEL:
                // Cycles 0..2; startMatch gives that level to the CPU side and sets skillLevel to
                // it plus 1.
                level = (level + 1) % 3;
                saveSettings();
                break;
            case REPLAYS:
                // Toggles 0 and 1, the values itemText uses as the on/off variant.
                replays ^= 1;
                saveSettings();
                break;
            case PLAY:
                // Which match PLAY starts depends on the screen: 69 the Pro (modes 1, 1, 2) from
                // record 14, 35 the cup tie, otherwise a season round, counted in careerStats[60]
                // before its opponent is picked.
                if (currentScreen == 69) {
                    loadIntArray(careerStats, 256, 14);
                    startMatch(1, 1, 2);
                } else if (currentScreen == 35) {
                    startMatch(1, 5, 0);
                } else {
                    ++careerStats[60];
                    startMatch(1, 1, 1);
                }
                break;
            case NEW_SEASON:
                // A new season zeros every figure and writes records 10..12 before the season
                // screen reads them back.
                for (int i = 0; i < 256; ++i) {
                    careerStats[i] = 0;
                }
                for (int i = 0; i < 18; ++i) {
                    playerFitness[i] = 0;
                    playerForm[i] = 0;
                }
                storeIntArray(careerStats, 256, 10, false);
                storeIntArray(playerFitness, 18, 11, false);
                storeIntArray(playerForm, 18, 12, false);
                openScreen(34);
                break;
            case CHOOSE:
                openScreen(16);
                break;
            case FORMATION:
                // Steps the active side's formation (counters [4]) through the
                // TacticsEngine.formationRoles entries, wrapping to 0.
                TacticsEngine.setFormation(GameLogic.getActiveSide(), (UnitController.counters[GameLogic.getActiveSide()][4] + 1) % TacticsEngine.formationRoles.length);
                break;
            case OFF:
            case ON:
                // the pair is the substitution GameLogic makes at the next stoppage (substitutions, startSubstitution)
                offSlot = item == OFF ? (offSlot + 1) % 11 : offSlot;
                onSlot = item == ON ? 11 + (onSlot - 10) % 7 : onSlot;
                setSubstitution(offSlot, onSlot, 0);
                break;
            case PLAYER:
                // The argument is the chosen squad slot.
                proSlot = arg;
                saveSettings();
                openScreen(69);
                break;
            case LESSON:
                lesson = arg;
                // Each lesson starts from step 0 with every step flag cleared.
                lessonFlag = LESSON_FLAG[arg];
                lessonStep = 0;
                for (int i = 0; i < stepDone.length; ++i) {
                    stepDone[i] = false;
                }
                stepShown = false;
                startMatch(2, 2, 0);
                break;
            case BACK:
                openScreen(backScreen);
                break;
            default:
        }
    }

    // sets up the two teams and the settings the match reads, then loads the match (GameEngine state 5)
    private static void startMatch(int logicMode, int mode, int sub) {
        // GameLogic.mode picks the kind of play (1 match, 2 training, 3 shoot-out); gameMode and
        // careerMode pick the competition (1 season or Pro, 2 single, 5 cup).
        GameLogic.mode = logicMode;
        gameMode = mode;
        careerMode = sub;
        // a fresh match: no figures, cards or ball of the last one
        UnitController.clearStats();
        initSquads();
        UnitController.resetState();
        GameLogic.setActiveSide(0);
        // A season round (1, 1) or a cup tie picks the opponent from careerStats[60]: round 9
        // gives 1 + 9 % 7 = 3; every other match plays team 1.
        int away = 1 + (mode == 1 && sub == 1 || mode == 5 ? careerStats[60] % (TEAMS - 1) : 0);
        // Twelve ints per team: the first two go to unit slots 7 and 8 and the next ten to slots
        // 38..47, the same for all 18 of the team's players.
        int[] players = ResourceLookup.loadInts("/players.bin", true);
        for (int t = 0; t < 2; ++t) {
            int team = t == 0 ? 0 : away;
            teamNames[t] = resolveString(null, 1190, team);
            teamShortNames[t] = resolveString(null, 1191, team);
            teamColours[t << 1] = KIT[team << 1];
            teamColours[(t << 1) + 1] = KIT[(team << 1) + 1];
            // the five kit colours the players are drawn in, from the team's two
            GameLogic.applyPlayerState(t, new int[] {0, 0, 0, 0, 0, teamColours[t << 1], teamColours[t << 1], teamColours[(t << 1) + 1], teamColours[(t << 1) + 1], teamColours[(t << 1) + 1], 0});
            // Counter 0 starts at 2 for side 0 and at 0 for side 1.
            UnitController.counters[t][0] = (short) (t == 0 ? 2 : 0);
            setTeamLevel(t, t == 0 ? 1 : level); // Level is the CPU side's; the user's side plays at Normal
            for (int s = 0; s < 18; ++s) {
                // Only the user's side in the season or cup carries saved fitness; 0 or no figure
                // gives 25600.
                int fitness = t == 0 && (mode == 1 && sub == 1 || mode == 5) ? playerFitness[s] : 0;
                UnitController.unitStats[t][s][79] = fitness > 0 ? fitness : 25600;
                UnitController.unitStats[t][s][7] = players[team * 12];
                UnitController.unitStats[t][s][8] = players[team * 12 + 1];
                System.arraycopy(players, team * 12 + 2, UnitController.unitStats[t][s], 38, 10);
            }
        }

        // skillLevel runs 1..3, from level 0..2.
        skillLevel = level + 1;
        scorers.setLength(0);
        // a cup tie (a knock-out) is played by the teams left in its round: 8, 4, the final 2
        cupTeamsLeft = mode == 5 ? 8 >> careerStats[60] : 0;
        // the Pro's bonus meter starts empty
        GameLogic.dropTick = 0;
        // The timer gets the chosen length before the engine moves to loading (state 5).
        GameLogic.startTimer(LENGTHS[lengthIndex]);
        resumingMatch = false;
        GameEngine.changeState(5);
    }

    private static void endMatch(int slot) {
        resumingMatch = false;
        // Squads and substitutions go back to their starting order and the options are saved
        // before the engine goes to state 3 with slot as its returnScreen.
        initSquads();
        matchInProgress = false;
        saveSettings();
        GameEngine.returnScreen = slot;
        GameEngine.changeState(3);
    }

    public static void render(GraphicsWrapper g) {
        if (currentScreen != NONE) {
            // In states 1 and 4 the screen fills the display and starts at y 16; in the others it
            // is a framed box over the game, starting at y 70.
            boolean box = GameEngine.gameState != 1 && GameEngine.gameState != 4;
            int y = box ? 70 : 16;
            if (box) {
                drawTiled(g, 10, y - 8, 220, 280);
                drawGrid(g, null, 10, y - 8, 220, 280, 3, 3);
            } else {
                g.setColor(1061920);
                g.fillRect(0, 0, 240, 400);
            }

            drawString(g, heading, 120, y, 2, 17);
            y += 36;
            for (int i = 0; i < body.length; ++i) {
                drawString(g, body[i], 120, y, 1, 17);
                y += 18;
            }

            y += 8;
            // Scrolls so the cursor stays in view: with items starting at y 150, (320 - 150) / 26
            // = 6 rows fit, and cursor 7 gives first = 2, so rows 2..7 are drawn.
            int first = Math.max(0, cursor - (320 - y) / 26 + 1);
            for (int i = first; i < items.length && y < 320; ++i) {
                if (i == cursor) {
                    g.setColor(16777215);
                    g.drawRect(24, y - 3, 191, 22);
                }
                drawString(g, itemText(items[i]), 120, y, 1, 17);
                y += 26;
            }
        }

        // The soft-key labels are drawn even when no screen is open; anchor 36 is BOTTOM|LEFT and
        // 40 BOTTOM|RIGHT.
        drawString(g, text(leftKey, 0), 4, 396, 1, 36);
        drawString(g, text(rightKey, 0), 236, 396, 1, 40);
    }

    private static int itemAt(int x, int y) {
        // The 44 is the heading's 36 plus the 8 px gap, matching render.
        int top = (GameEngine.gameState != 1 && GameEngine.gameState != 4 ? 70 : 16) + 44 + body.length * 18;
        int first = Math.max(0, cursor - (320 - top) / 26 + 1);
        if (x < 24 || x > 216 || y < top - 3) {
            return -1;
        }
        // A tap up to 3 px above an item's text still counts as that item, the same band render's
        // highlight box covers.
        int item = first + (y - top + 3) / 26;
        // Rows past the list, or ones render left undrawn below y 320, hit nothing.
        return item < items.length && top + (item - first) * 26 < 320 ? item : -1;
    }

    public static void drawLoading(GraphicsWrapper g, int ticks, int limit) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 400);
        if (titleImage != null) {
            g.drawImage(titleImage, 120, 200, 3);
        }

        g.setColor(16777215);
        g.drawRect(40, 360, 160, 8);
        // Bar width is 156 * ticks / limit with ticks held to 0..limit: 30 of 60 gives 78 px.
        g.fillRect(42, 362, 156 * Math.max(0, Math.min(ticks, limit)) / limit, 5);
        drawString(g, text(1160, 12), 120, 340, 1, 33);
    }

    public static void drawTiled(GraphicsWrapper g, int x, int y, int w, int h) {
        g.setColor(1061920);
        g.fillRect(x, y, w, h);
    }

    public static void drawTiles(GraphicsWrapper g, Sprite sprite, int frame, int variant, int x, int y, int w) {
        g.setColor(2117696);
        g.fillRect(x, y, w, 22);
    }

    public static void drawGrid(GraphicsWrapper g, Sprite sprite, int x, int y, int w, int h, int cols, int rows) {
        g.setColor(16777215);
        g.drawRect(x, y, w - 1, h - 1);
    }

    public static void drawText(GraphicsWrapper g, int x, int y, int font, MutableString text, int start, int len, int colour, int alpha, int anchor) {
        String s = text.toString();
        // Both ends are held to the string's length, so a range past the end draws less text or
        // none.
        drawString(g, s.substring(Math.min(start, s.length()), Math.min(start + len, s.length())), x, y, font, anchor);
    }

    public static void drawTextBox(GraphicsWrapper g, int font, int x, int y, int mode, MutableString text, int variant, int anchor) {
        drawString(g, text.toString(), x, y, 1, anchor);
    }

    // lines[0] = line count, lines[1 + 2i] / lines[2 + 2i] = start / end of line i, lines[7] = centred, lines[8] = line height
    public static void startText(int[] lines, int maxLines, int x, int y, int w, int h, MutableString text, int mode, boolean centred, int spacing, int halfHeight) {
        // Greedy wrapping in fonts[1], at most three lines (fewer if maxLines says so): end backs
        // up to the last space before it while the piece is too wide, one character at a time when
        // there is none; a single character is kept even if too wide, so the loop always moves on.
        String s = text.toString();
        Font font = fonts[1];
        int count = 0;
        int start = 0;
        while (start < s.length() && count < Math.min(maxLines, 3)) {
            int end = s.length();
            while (end > start + 1 && font.stringWidth(s.substring(start, end)) > w) {
                int space = s.lastIndexOf(' ', end - 1);
                end = space > start ? space : end - 1;
            }
            lines[1 + 2 * count] = start;
            lines[2 + 2 * count] = end;
            ++count;
            start = end;
            // Spaces at a break are skipped, so no line starts with one.
            while (start < s.length() && s.charAt(start) == ' ') {
                ++start;
            }
        }

        lines[0] = count;
        // [7] is the box's "may close" mark its fade-out reads (AnimPlayer, closeMessage); the alignment is kept apart
        lines[7] = 1;
        textCentred = centred;
        lines[8] = font.getHeight() + spacing;
    }

    public static void renderText(GraphicsWrapper g, int x, int y, int w, int h, MutableString text, int mode, int variant, int[] lines, int maxLines, int colour) {
        String s = text.toString();
        // Draws the ranges startText stored, lines[8] apart: centred at x + w / 2 (HCENTER|TOP) or
        // 4 px in from x (TOP|LEFT).
        for (int i = 0; i < lines[0] && i < maxLines; ++i) {
            String line = s.substring(Math.min(lines[1 + 2 * i], s.length()), Math.min(lines[2 + 2 * i], s.length()));
            if (textCentred) {
                drawString(g, line, x + w / 2, y + i * lines[8], 1, 17);
            } else {
                drawString(g, line, x + 4, y + i * lines[8], 1, 20);
            }
        }
    }

    // lcdui anchors, with VCENTER (2) allowed; no vertical anchor is TOP, no horizontal one LEFT
    private static void drawString(GraphicsWrapper g, String s, int x, int y, int font, int anchor) {
        // Nothing is drawn without a target Graphics or for an empty string.
        if (g.target == null || s.length() == 0) {
            return;
        }

        Graphics graphics = g.target;
        // A font id outside 1..4 falls back to font 1.
        Font f = fonts[font > 0 && font < 5 ? font : 1];
        // lcdui's drawString does not take VCENTER, so the text is moved up half the font height
        // and drawn as TOP.
        if ((anchor & 2) != 0) {
            y -= f.getHeight() / 2;
            anchor &= ~2;
        }
        // 112 is TOP|BOTTOM|BASELINE and 13 is HCENTER|LEFT|RIGHT; the missing axis gets TOP or
        // LEFT, since lcdui wants one of each.
        if ((anchor & 112) == 0) {
            anchor |= 16;
        }
        if ((anchor & 13) == 0) {
            anchor |= 4;
        }

        graphics.setFont(f);
        // Every string is drawn in white; the colour arguments of drawText and renderText do not
        // reach here.
        graphics.setColor(16777215);
        graphics.drawString(s, x, y, anchor);
    }

    private static void loadTexts(byte[] data) {
        if (data == null) {
            return;
        }

        // Decoded with the platform's default encoding.
        String all = new String(data, 0, data.length);
        int pos = 0;
        while (pos < all.length()) {
            int end = all.indexOf('\n', pos);
            if (end < 0) {
                end = all.length();
            }
            String line = all.substring(pos, end).trim();
            pos = end + 1;
            int space = line.indexOf(' ');
            String key = space < 0 ? line : line.substring(0, space);
            // Blank lines and lines starting with # are skipped.
            if (line.length() == 0 || line.charAt(0) == '#') {
                continue;
            }

            int dot = key.indexOf('.');
            // A key that is not a number (before its dot) throws NumberFormatException out of
            // loadTexts.
            int id = Integer.parseInt(dot < 0 ? key : key.substring(0, dot));
            String[] list = id < strings.length ? strings[id] : null;
            // A key with no variant appends: "1160 A" then "1160 B" give variants 0 and 1; "1160.5
            // C" sets variant 5, and 2..4 stay null, which text reads as "".
            int variant = dot < 0 ? (list == null ? 0 : list.length) : Integer.parseInt(key.substring(dot + 1));
            if (id >= strings.length) {
                // Grows 64 past the new id, so nearby ids do not each copy the table again.
                String[][] grown = new String[id + 64][];
                System.arraycopy(strings, 0, grown, 0, strings.length);
                strings = grown;
            }
            if (list == null || variant >= list.length) {
                String[] longer = new String[variant + 1];
                if (list != null) {
                    System.arraycopy(list, 0, longer, 0, list.length);
                }
                list = longer;
                strings[id] = list;
            }
            // A key with no text after it stores "".
            list[variant] = space < 0 ? "" : line.substring(space + 1);
        }
    }

    // text of an id and variant; a variant past the last one wraps, an unknown id or variant is ""
    private static String text(int id, int variant) {
        String[] list = id >= 0 && id < strings.length ? strings[id] : null;
        if (list == null) {
            return "";
        }
        // Wraps by absolute value: with 3 variants, 4 gives 1 and -4 also gives 1.
        String s = list[Math.abs(variant) % list.length];
        return s == null ? "" : s;
    }

    public static MutableString resolveString(MutableString text, int id, int set) {
        MutableString result = new MutableString(text(id, set));
        // Text with no backslash needs no formatting and is returned as it is.
        if (result.toString().indexOf('\\') < 0) {
            return result;
        }

        // 43 arguments: labels[0] fills the first ones, and every other slot is "".
        MutableString[] args = new MutableString[43];
        for (int i = 0; i < args.length; ++i) {
            args[i] = i < labels[0].length && labels[0][i] != null ? labels[0][i] : new MutableString("");
        }
        return result.format(args);
    }

    public static int loadStringAt(MutableString text, int id, int set) {
        MutableString s = resolveString(null, id, set);
        // Copies the resolved text's fields into text and sets bit 128 of its flags.
        text.bytes = s.bytes;
        text.offset = s.offset;
        text.count = s.count;
        text.capacity = s.capacity;
        text.flags = (byte) (s.flags | 128);
        return s.length();
    }

    private static String line(int variant, String a) {
        return line(variant, a, "", "");
    }

    private static String line(int variant, String a, String b) {
        return line(variant, a, b, "");
    }

    // a screen line of 1170 with a, b, c, d for \0 .. \3; the match's labels are kept
    private static String line(int variant, String a, String b, String c, String d) {
        MutableString[] kept = labels[0];
        // line swaps in its own four labels and then puts the match's labels back, so a menu line
        // never overwrites them.
        labels[0] = new MutableString[] {new MutableString(a), new MutableString(b), new MutableString(c), new MutableString(d)};
        String s = resolveString(null, 1170, variant).toString();
        labels[0] = kept;
        return s;
    }

    private static String line(int variant, String a, String b, String c) {
        return line(variant, a, b, c, "");
    }

    private static String fixture() {
        return line(1, teamNames[0].toString(), teamNames[1].toString());
    }

    private static String scoreLine() {
        // counters [6] holds each side's goals.
        return line(0, teamNames[0].toString(), "" + UnitController.counters[0][6], "" + UnitController.counters[1][6], teamNames[1].toString());
    }

    private static String achievementNames(int bits) {
        StringBuffer names = new StringBuffer();
        for (int bit = 0; bit < 16; ++bit) {
            if ((bits & 1 << bit) != 0) {
                // Names from text 1150, one per set bit in bit order, joined by ", ".
                names.append(names.length() > 0 ? ", " : "").append(text(1150, bit));
            }
        }
        return names.toString();
    }

    private static String itemText(int item) {
        int arg = item >> 8;
        switch (item & 255) {
            case SOUND:
                return text(1110, 0) + ": " + text(1140, soundOn ? 1 : 0);
            case VIBRATION:
                return text(1111, 0) + ": " + text(1140, vibrationOn ? 1 : 0);
            case LENGTH:
                return text(1112, 0) + ": " + text(1141, lengthIndex);
            case LEVEL:
                return text(1113, 0) + ": " + text(1142, level);
            case REPLAYS:
                return text(1114, 0) + ": " + text(1140, replays);
            case PLAYER:
                return playerNames[0][arg].toString();
            case FORMATION:
                return text(1125, 0) + ": " + text(1143, UnitController.counters[GameLogic.getActiveSide()][4]);
            case OFF:
            case ON:
                // OFF (26) and ON (27) are labelled by texts 1126 and 1127, then the name of the
                // slot they point at.
                return text(1100 + item, 0) + ": " + getPlayerName(UnitController.unitStats[GameLogic.getActiveSide()][item == OFF ? offSlot : onSlot]);
            case ACHIEVEMENT:
                return text(1150, arg);
            default:
                // Text 1100 + code with the argument as variant: LESSON (21) with argument 3 reads
                // text(1121, 3), the same text screen 11 uses as its heading.
                return text(1100 + (item & 255), arg);
        }
    }

    public static MutableString newText(String s) {
        return new MutableString(s);
    }

    public static MutableString copyText(MutableString text) {
        return text.copy();
    }

    public static MutableString formatNumber(int value) {
        return new MutableString(String.valueOf(value));
    }

    public static void setLabel(int set, int index, int value) {
        labels[set][index] = formatNumber(value);
    }

    public static MutableString getPlayerName(int[] unit) {
        // unit[12] & 1 picks the team and unit[11] % 18 the name slot, as initSquads sets them.
        return playerNames[unit[12] & 1][unit[11] % 18];
    }

    public static MutableString getPlayerNameAt(int player, boolean own) {
        return playerNames[own ? GameLogic.getActiveSide() : GameLogic.getIdleSide()][player % 18];
    }

    public static int getShirtNumber(int slot, boolean own) {
        return UnitController.unitStats[own ? GameLogic.getActiveSide() : GameLogic.getIdleSide()][slot][10];
    }

    public static void initSquads() {
        for (int t = 0; t < 2; ++t) {
            for (int s = 0; s < 18; ++s) {
                int[] unit = UnitController.unitStats[t][s];
                // Each unit gets slot s, shirt number s + 1, name slot s and team t, and the squad
                // order returns to 0..17.
                unit[9] = s;
                unit[10] = s + 1;
                unit[11] = s;
                unit[12] = t;
                squadOrder[t][s] = s;
            }
            substitutions[t] = 0;
            madeSubstitutions[t] = 0;
        }
    }

    // a substitution: slot first goes off, slot second comes on
    public static void setSubstitution(int first, int second, int other) {
        // Off 3 and on 12 pack to 3 | 12 << 8 = 3075; other = 1 stores it for the side opposite
        // the active one.
        substitutions[GameLogic.getActiveSide() ^ other] = first | second << 8;
    }

    public static boolean hasPendingSubstitution() {
        // True until markSubstitutionsMade copies the current values.
        return substitutions[0] != madeSubstitutions[0] || substitutions[1] != madeSubstitutions[1];
    }

    public static int getSubstitutionOff(int team, int id) {
        return id & 255;
    }

    public static int getSubstitutionOn(int team, int id) {
        return id >> 8;
    }

    public static void markSubstitutionsMade() {
        madeSubstitutions[0] = substitutions[0];
        madeSubstitutions[1] = substitutions[1];
    }

    public static boolean isNearLine(int line, int key, int tolerance) {
        // True when the role's line lies within tolerance of line, at either side.
        return Math.abs(TacticsEngine.lineOfRole(key) - line) <= tolerance;
    }

    public static int getTeamLevel(int team) {
        return teamLevels[team];
    }

    public static void setTeamLevel(int team, int value) {
        teamLevels[team] = value;
    }

    public static int getTeamStance(int team) {
        return teamStances[team];
    }

    public static void setTeamStance(int team, int value) {
        teamStances[team] = value;
    }

    // the team that conceded last attacks (2) when behind, defends (0) when ahead
    public static int stanceAfterGoal() {
        int team = GameLogic.getIdleSide();
        // Idle side behind 1-2: diff -1, so the stance is 2 (attack); level gives 1.
        int diff = UnitController.counters[team][6] - UnitController.counters[team ^ 1][6];
        return diff < 0 ? 2 : (diff > 0 ? 0 : 1);
    }

    public static boolean isMarked(int team) {
        return marked[team];
    }

    public static void setMarked(int team, boolean value) {
        marked[team] = value;
    }

    public static int getLengthIndex() {
        return lengthIndex;
    }

    public static boolean isCupTie() {
        return cupTeamsLeft > 0;
    }

    public static void addScorer() {
        int[] scorer = UnitController.cachedMoves;
        // Appends "name minute", the minute being angleSteps[period] + minutes.
        scorers.append(scorers.length() > 0 ? ", " : "").append(getPlayerName(scorer).toString()).append(' ').append(GameLogic.angleSteps[GameLogic.period] + GameLogic.minutes);
    }

    // one more match on the player's timer (bits 3-5 of his cell)
    public static void advanceTimedCell(int[] unit) {
        // Bits 3..5 count matches, capped at 7: a cell of 5 (count 0) becomes 13 (count 1); & -57
        // clears exactly those bits (-57 = ~56).
        int cell = careerStats[unit[11]];
        int count = Math.min(((cell & 56) >> 3) + 1, 7);
        careerStats[unit[11]] = cell & -57 | count << 3;
    }

    public static void copyFitness() {
        for (int s = 0; s < 18; ++s) {
            // Copies the active side's fitness into the array saved as a record.
            playerFitness[s] = UnitController.unitStats[GameLogic.getActiveSide()][s][79];
        }
    }

    public static void showLessonStep() {
        stepShown = true;
        // The notice is text 1180 at variant lessonFlag + lessonStep.
        AnimPlayer.showNotice(1180, lessonFlag + lessonStep);
    }

    public static boolean isStepShown() {
        return stepShown;
    }

    public static void nextLessonStep() {
        // Advances to the next step if the lesson has one; otherwise the lesson ends (-1) and both
        // panels ask for a pause.
        if (++lessonStep < LESSON_STEPS[lesson]) {
            showLessonStep();
        } else {
            lesson = -1;
            GameLogic.panels[0].pauseRequested = true;
            GameLogic.panels[1].pauseRequested = true;
        }
    }

    public static void resetStepShown() {
        stepShown = false;
    }

    // a shorter wait (steering's, each tick) does not cut short the wait of a mark that is running (a won ball's in lesson 1)
    public static void initStepWait(int ticks) {
        if (ticks > stepWait) {
            stepWait = ticks;
        }
    }

    /**
     * Writes count big-endian ints as one record. RMS ids start at 1 and are never reused, so
     * empty records are added until recordId exists, then it is overwritten; any failure is
     * swallowed and nothing is saved. append does not change what is written.
     */
    public static void storeIntArray(int[] data, int count, int recordId, boolean append) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int i = 0; i < count; ++i) {
                out.writeInt(data[i]);
            }
            byte[] record = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore("save", true);
            try {
                while (store.getNextRecordID() <= recordId) {
                    store.addRecord(new byte[0], 0, 0);
                }
                store.setRecord(recordId, record, 0, record.length);
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception ex) {
        }
    }

    private static boolean loadIntArray(int[] data, int count, int recordId) {
        try {
            RecordStore store = RecordStore.openRecordStore("save", true);
            byte[] record;
            try {
                // The record exists only when the next id is past it; an empty padding record
                // reads as null.
                record = store.getNextRecordID() > recordId ? store.getRecord(recordId) : null;
            } finally {
                store.closeRecordStore();
            }
            // Empty records and ones shorter than count ints count as no save.
            if (record == null || record.length < count * 4) {
                // no save yet: the figures start from zero
                for (int i = 0; i < count; ++i) {
                    data[i] = 0;
                }
                return false;
            }
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
            for (int i = 0; i < count; ++i) {
                data[i] = in.readInt();
            }
            return true;
        } catch (Exception ex) {
            // A failure while opening or reading returns false and leaves data as far as it was
            // filled, without zeroing it.
            return false;
        }
    }

    public static void unlockAchievement(int bit) {
        // Only the first unlock of a bit marks it new and saves; repeats change nothing.
        if (!hasAchievement(bit)) {
            achievements |= 1 << bit;
            newAchievements |= 1 << bit;
            saveSettings();
        }
    }

    public static boolean hasAchievement(int bit) {
        return (achievements & 1 << bit) != 0;
    }
}

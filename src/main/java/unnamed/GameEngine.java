/*
 * Drives the game as a state machine held in the integer gameState, which only changeState
 * assigns, along with each state's entry work. Key and pointer events arrive through the handler
 * methods, update advances one tick and paint draws the current state. Key events collect in
 * pressedKeys, releasedKeys and keyState. Each tick, update folds them into gameKeys through
 * mapKeyBits, hands them to the active screen and then clears the one-tick edge bits. Loading
 * states 0, 3 and 5 run a counted sequence of steps, one per tick, before entering their
 * nextState; state 2 cycles the splash images, and state 6 runs the match. init builds the lookup
 * tables, loads resources and enters state 0, and sound goes through the shared SoundQueue, with
 * soundLoaded marking which of three slots may play.
 */
package unnamed;

public final class GameEngine implements DataProvider, AudioController {

    /**
     * Tick count that resume loads into timer; with 12, the menu sound in state 4 is requested
     * again 12 updates after a resume.
     */
    public static int ticksPerSecond = 12;
    /**
     * Selects the branch taken in paint, update, mapKeyBits and the input handlers.
     */
    public static int gameState;
    /**
     * Step counter of the loading states: starts at -2, rises by one per update, and reaching 0
     * triggers the reset step.
     */
    private static int stateTicks;
    /**
     * Number of loading steps; isFinished waits two ticks past it.
     */
    private static int stateLimit;
    /**
     * State entered when the current loading sequence finishes.
     */
    private static int nextState;
    /**
     * First argument passed to GameScreen.onStateChange during loading states 0 and 3 and the
     * first steps of state 5.
     */
    private static int stateParam;

    public static int returnScreen = -1;
    /**
     * Cleared at every loading tick; if it is nonzero after a step, the sequence restarts from
     * tick -1.
     */
    public static int loadError;
    /**
     * Set at step 5 of the match load; from then on, paint draws the opened screen over the
     * loading display.
     */
    public static boolean loadingDone = false;
    public static boolean pausedFlag;
    /**
     * Decremented on every update; resume sets it to ticksPerSecond, so it passes 0 once after
     * each resume.
     */
    private static int timer = -1;
    protected static int pointerX, pointerY;
    protected static boolean pointerDown;
    private static int scratchA = 0, scratchB = 0;
    public static GameCanvas host;
    /**
     * pressedKeys and releasedKeys collect raw edges since the last update and are cleared there,
     * keyState holds raw keys currently down, and gameKeys is the mapped result that screens read.
     */
    public static int pressedKeys, releasedKeys, keyState, gameKeys;
    /**
     * Only the latest typed character is kept; update appends it to TextInput, and clears it, only
     * while text input is active.
     */
    private static int pendingKey;
    private static int repaintCount = 0;
    /**
     * Raised by one per tick in match phase 13, capped at 5.
     */
    public static int comboCount = 5;
    /**
     * When set, the next pointer release is ignored and the flag is cleared.
     */
    public static boolean skipNextPointer = false;
    /**
     * Created by createMoreGamesScreen and set to null when any loading sequence resets, so it
     * must be rebuilt before state 8.
     */
    public static MoreGamesScreen moreGamesScreen;
    private static volatile int tickCounter = 0;
    public static boolean exitRequested = false;
    /**
     * True until the first pointer press; while it is true, a release during play applies its
     * position at once instead of queuing it.
     */
    public static boolean firstTouch = true;
    /**
     * Set by releases; during play, a release after the first press leaves its position in
     * pendingX and pendingY.
     */
    public static boolean touchPending = false;
    public static int pendingX, pendingY;
    public static GameImage logoImage;
    private static GameImage logoBanner;
    private static GameImage eaLogo;
    private static GameImage fifaLogo;
    /**
     * Splash step: -1 on entering state 2, then 0 to 3 for the images; 4 ends the sequence.
     */
    private static int logoStage;
    /**
     * Value of GameCanvas.now when the current logo stage began.
     */
    private static int logoTimestamp;
    private static SoundQueue soundQueue;
    /**
     * File extensions that getData tries, in this order.
     */
    private static final String[] soundExtensions = {".wav", ".mid"};
    /**
     * One flag per sound slot 0 to 2; playSound ignores a slot whose flag is false.
     */
    private static boolean[] soundLoaded = new boolean[3];
    private static boolean vibrationOn;
    /**
     * Counts update calls within the one-second window that starts at fpsWindowStart.
     */
    private static int fpsCounter;
    private static long fpsWindowStart;
    private static boolean fpsEnabled = true;

    static {
        // unused lookup tables
        int[] symbolCodes = {33, 34, 36, 38, 43, 45, 58, 61, 92, 95};
        int[] letterCodes = {113, 119, 115, 101, 111, 105, 46, 112, 108, 107};
        String[] altExtensions = {".qcp", ".mid"};
    }

    /**
     * Looks for /snd<id>.wav, then /snd<id>.mid, returning the first that loads and marking the
     * slot loaded. soundId must be 0 to 2 when a file is found, because soundLoaded has three
     * entries. If neither file loads, the bytes come from the archive and the flag is left
     * unchanged.
     */
    public final byte[] getData(int soundId) {
        byte[] data = null;
        for (int ext = 0; ext < 2; ext++) {
            String path = "/snd" + soundId + soundExtensions[ext];
            data = ResourceLookup.loadBytes(path);
            if (data != null) {
                soundLoaded[soundId] = true;
                return data;
            }
        }

        return ArchiveReader.readSound(soundId);
    }

    /**
     * Keeps the canvas in the static host field, so the last engine constructed owns it, and gives
     * this engine to the shared sound queue as its source.
     */
    public GameEngine(GameCanvas canvas) {
        host = canvas;
        soundQueue = SoundQueue.getInstance();
        soundQueue.setSource(this);
    }

    /**
     * Prepares the shared tables, the random generator and the game resources in order, then
     * enters loading state 0 and registers the three sound slots.
     */
    public final void init() {
        host.setMode(0);
        PlayerController player = new PlayerController(0);
        player.enabled = true;
        Agent agent = new Agent(0);
        agent.active = true;

        // Any failure while reading the archive is swallowed, leaving the table partly filled or
        // as it was.
        try {
            ArchiveReader reader = new ArchiveReader(0);
            // The archive is read as 32-bit ints: a 64-byte archive gives 16 ints and a
            // resourceCount of 8, so resourceCount counts pairs of ints.
            int count = reader.getLength() >> 2;
            ResourceLookup.resourceCount = count >> 1;
            ResourceLookup.resourceTable = new int[count];
            int index = 0;
            for (; index < count; ++index) {
                ResourceLookup.resourceTable[index] = reader.readInt();
            }

        } catch (Exception ex) {
        }

        // The file holds a quarter wave of 64 little-endian 16-bit values. Each half of the
        // 256-entry table reads them forward for entries 0 to 63, puts 65536 at entry 64 and then
        // reads them backward, so entry 65 repeats entry 63 and entry 127 repeats entry 1. The
        // second half is the negated first half, and if the file is missing the table stays all
        // zeros.
        byte[] sineData = ResourceLookup.loadBytes("/sintab.bin");
        int[] sine = new int[256];
        if (sineData != null) {
            int out = 0;
            for (int half = 0; half < 2; ++half) {
                int step = 2;
                int pos = 0;
                int i = 0;
                while (i < 128) {
                    int value;
                    if (i == 64) {
                        value = 65536;
                        // At entry 64, pos has reached 128 without being read; negating step
                        // brings it back to 126 for entry 65.
                        step = -step;
                    } else {
                        value = (sineData[pos] & 255) | ((sineData[pos + 1] & 255) << 8);
                    }
                    if (half == 1) {
                        value = -value;
                    }

                    sine[out] = value;
                    ++out;
                    ++i;
                    pos += step;
                }
            }
        }

        MathUtil.sineTable = sine;
        // Builds 520 bytes: eight 64-entry segments from the start and delta byte pairs at offsets
        // 0 to 15, followed by bytes 24 to 31 copied in as entries 512 to 519.
        byte[] atanData = ResourceLookup.loadBytes("/atan.bin");
        byte[] atan = new byte[520];
        System.arraycopy(atanData, 24, atan, 512, 8);
        int src = 0;
        int dst = 0;

        // each 64-entry segment starts at a base value and adds a delta wherever a bit is set
        while (src < 16) {
            byte start = atanData[src];
            byte delta = atanData[src + 1];
            int value = start;
            // bitByte and bit restart for each segment, so all eight segments share the 64-bit
            // mask in bytes 16 to 23, read from the high bit of each byte downward.
            int bitByte = 16;
            int bit = 7;

            for (int i = 0; i < 64; i++) {
                // Each entry is stored before the delta is added. Example: start 10, delta 1 and
                // mask bits 1, 0, 1 give 10, 11, 11 for the first three entries; the byte cast
                // wraps any sum above 127.
                atan[i + dst] = (byte) value;
                if ((atanData[bitByte] & 1 << bit) != 0) {
                    value += delta;
                }

                if (--bit < 0) {
                    bit = 7;
                    ++bitByte;
                }
            }

            src += 2;
            dst += 64;
        }

        MathUtil.atanTable = atan;
        MathUtil.matrix = new int[4][2];
        MathUtil.workspace = new int[9];
        // Starts from a fixed seed, then advances the generator 0 to 255 times, taken from the low
        // 8 bits of the clock, so each run starts at a different point of the sequence.
        MathUtil.seed = -739132197L;

        for (int steps = (int) GameCanvas.now() & 255; steps > 0; steps--) {
            MathUtil.nextRandom();
        }

        GameLogic.init();
        TacticsEngine.allocateTables();
        TacticsEngine.initRoleDepths();
        UnitController.loadResources();
        BallTrajectory.trajectories = new int[2][13];
        GameScreen.loadMenuResources();
        // Arms the 16-step startup load that update runs, after which state 1 follows.
        changeState(0);
        loadSounds();
    }

    /**
     * time is ignored; a second character typed before the next update replaces the first.
     */
    public final void charTyped(int key, long time) {
        pendingKey = key;
    }

    public final void keyReleased(int key, long time) {
        // Releases are ignored during loading states 3 and 5, and keyPressed ignores presses there
        // too, so nothing pressed during those loads reaches gameKeys.
        if (gameState != 3 && gameState != 5) {
            releasedKeys |= key;
            keyState &= ~key;
        }
    }

    public final void keyPressed(int key, long time) {
        if (gameState != 3 && gameState != 5) {
            pressedKeys |= key;
            keyState |= key;

            // When raw bits 32 and 4096 are both pressed in the same tick, 32 is dropped from the
            // edge and held bits, leaving 4096, which mapKeyBits turns into game bit 16.
            if ((pressedKeys & 32) != 0 && (pressedKeys & 4096) != 0) {
                pressedKeys &= ~32;
                keyState &= ~32;
            }

            // In state 8 the key goes only to the more-games screen; elsewhere GameLogic sees each
            // press at once, before update maps it.
            if (gameState == 8) {
                moreGamesScreen.handleKey(key);
            } else {
                GameLogic.handleKey(key);
            }
        }
    }

    /**
     * Draws according to gameState; states 11, 12 and any unlisted state draw nothing after
     * beginFrame.
     */
    public final void paint(GraphicsWrapper graphics) {
        // Called for every state, before any drawing.
        ImageFactory.beginFrame(graphics);

        switch (gameState) {
            case 0:
            case 3:
                GameScreen.drawLoading(graphics, stateTicks, stateLimit);
                break;
            case 1:
            case 4:
                GameScreen.render(graphics);
                break;
            case 2:
                drawLogo(graphics);
                break;
            case 5:
                GameScreen.drawLoading(graphics, stateTicks, stateLimit);
                // Until step 5 of the match load has opened its screen, only the loading display
                // is drawn.
                if (loadingDone) {
                    GameScreen.ioMode = 1;
                    GameScreen.render(graphics);
                }
                break;
            // Animation errors are swallowed, so a failed frame does not stop the paint.
            case 6:
                try {
                    AnimPlayer.renderFrame(graphics);
                } catch (Exception ex) {
                }
                break;
            case 7:
            case 10:
                // The animation layer is drawn under the screen only while ioMode is positive.
                if (GameScreen.ioMode > 0) {
                    try {
                        AnimPlayer.renderFrame(graphics);
                    } catch (Exception ex) {
                    }
                }
                GameScreen.render(graphics);
                break;
            case 8:
                if (moreGamesScreen.isReady()) {
                    moreGamesScreen.renderMenu(graphics);
                }
                break;
            case 11:
                break;
            case 12:
                break;
            default:
        }
    }

    /**
     * gameKeys is cleared so no mapped key carries into the new state, and previousState lets
     * state 7 tell whether it was entered straight from play.
     */
    public static void changeState(int newState) {
        int previousState = gameState;
        gameKeys = 0;
        gameState = newState;
        switch (newState) {
            case 0:
                // With stateTicks at -2 and a limit of 16, the first update reaches -1 and the
                // second reaches 0, running the reset and step 0. Steps 1 to 15 follow, ticks 16
                // and 17 do nothing, and tick 18 ends the load, 20 updates in all.
                stateTicks = -2;
                stateParam = 2;
                stateLimit = 16;
                nextState = 1;
                break;
            case 2:
                logoStage = -1;
                GameScreen.setSoftKeys(9, 9);
                break;
            case 3:
                // Title load: stops the sound and leads to menu state 4.
                Sprite.layoutMode = 0;
                GameScreen.buildTitleImage();
                stateTicks = -2;
                stateParam = 1;
                stateLimit = 16;
                nextState = 4;
                soundQueue.stop();
                break;
            case 4:
                // Entering the menu releases the splash images and requests sound 0; match
                // counters are reset only when no match is in progress.
                logoImage = null;
                logoBanner = null;
                eaLogo = null;
                fifaLogo = null;
                GameScreen.activeSet = -1;
                GameLogic.requestSound(0);
                GameScreen.clearTitleImage();
                if (!GameScreen.matchInProgress) {
                    GameScreen.resetCounters();
                }
                break;
            case 5:
                // Match load: nextState is 7 when resuming a match and 6 (play) otherwise;
                // loadingDone and pausedFlag start false.
                Sprite.layoutMode = AnimPlayer.layoutMode;
                stateTicks = -2;
                stateParam = 3;
                loadError = 0;
                stateLimit = 16;
                if (GameScreen.resumingMatch) {
                    nextState = 7;
                } else {
                    nextState = 6;
                }
                loadingDone = false;
                pausedFlag = false;
                soundQueue.stop();
                break;
            case 6:
                GameScreen.matchInProgress = true;
                break;
            case 7:
                // Coming straight from play, the return screen is cleared and any running kick
                // meter on either panel is frozen.
                if (previousState == 6) {
                    GameScreen.nextScreen = -1;

                    for (int i = 0; i < 2; ++i) {
                        if (GameLogic.panels[i].kickMeter.isRunning()) {
                            GameLogic.panels[i].kickMeter.freeze();
                        }
                    }
                }

                // Modes 2 and 3: mode 3 opens screen 4. Mode 2 opens the lesson-complete screen
                // and requests exit when lesson is -1, and otherwise opens screen 11.
                if (GameLogic.mode == 3 || GameLogic.mode == 2) {
                    if (GameLogic.mode == 3) {
                        GameScreen.openScreen(4);
                        break;
                    }

                    if (GameScreen.lesson == -1) {
                        exitRequested = true;
                        GameScreen.openLessonComplete();
                        break;
                    }

                    if (GameLogic.mode == 2) {
                        GameScreen.openScreen(11);
                        break;
                    }

                    if (GameScreen.replays == 0) {
                        GameScreen.openScreen(4);
                        break;
                    }

                    GameScreen.openScreen(10);
                    break;
                }

                // Here the screen is chosen from gameMode, phase and replays, for modes other than
                // 5 and other than mode 1 with careerMode 2.
                if (GameLogic.mode != 3 && GameLogic.mode != 5 && (GameLogic.mode != 1 || GameScreen.careerMode != 2)) {
                    // gameMode 4 opens screen 3; a match left from screen 3 returns to screen 31,
                    // and one left from any other screen returns to that screen.
                    if (GameScreen.gameMode == 4) {
                        if (previousState == 6) {
                            if (GameScreen.currentScreen == 3) {
                                GameScreen.nextScreen = 31;
                            } else {
                                GameScreen.nextScreen = GameScreen.currentScreen;
                            }
                        }

                        GameScreen.openScreen(3);
                        break;
                    }

                    if (previousState == 6) {
                        GameScreen.nextScreen = GameScreen.currentScreen;
                    }

                    // Phases 4 and 15 open screen 4; an active shootout view, or shootout mode in
                    // period 4, opens screen 3.
                    if (GameLogic.phase != 4 && GameLogic.phase != 15) {
                        if (!GameLogic.updateShootoutView() && (!GameLogic.isShootoutMode() || GameLogic.period != 4)) {
                            // A recorded last actor opens screen 10 when replays remain, and
                            // screen 4 otherwise.
                            if (UnitController.lastActor != null) {
                                if (GameScreen.replays == 0) {
                                    GameScreen.openScreen(4);
                                    break;
                                }

                                GameScreen.openScreen(10);
                                break;
                            }

                            // Example: in phase 1, with angleSteps[period] + minutes equal to 0,
                            // screen 4 opens before the replay test is reached.
                            int total = GameLogic.angleSteps[GameLogic.period] + GameLogic.minutes;
                            if (GameLogic.phase == 1 && total == 0) {
                                GameScreen.openScreen(4);
                                break;
                            }

                            // Screen 2 opens only outside the listed phases, outside phase 1 with
                            // command 3 or 4, and with replays left; every other case opens screen
                            // 3.
                            if (GameLogic.phase != 3 && GameLogic.phase != 5 && GameLogic.phase != 6 && GameLogic.phase != 10 && GameLogic.phase != 11 && GameLogic.phase != 14 && GameLogic.phase != 17 && (GameLogic.phase != 1 || GameLogic.currentCommand != 3 && GameLogic.currentCommand != 4) && GameScreen.replays != 0) {
                                GameScreen.openScreen(2);
                                break;
                            }

                            GameScreen.openScreen(3);
                            break;
                        }

                        GameScreen.openScreen(3);
                        break;
                    }

                    GameScreen.openScreen(4);
                    break;
                }

                // Only mode 5, and mode 1 with careerMode 2, reach this point.
                if (previousState == 6) {
                    GameScreen.nextScreen = GameScreen.currentScreen;
                }

                // In mode 5, screen 4 opens only while the CPU is enabled; with cpuDisabled, no
                // screen is opened here.
                if (GameLogic.mode == 5) {
                    if (!GameLogic.cpuDisabled) {
                        GameScreen.openScreen(4);
                        break;
                    }
                } else {
                    if (GameScreen.replays == 0) {
                        GameScreen.openScreen(4);
                        break;
                    }

                    // Career mode 2 in phase 1 with command 4 opens screen 4 even with replays
                    // left.
                    if (GameScreen.careerMode == 2 && GameLogic.phase == 1 && GameLogic.currentCommand == 4) {
                        GameScreen.openScreen(4);
                        break;
                    }

                    GameScreen.openScreen(10);
                }
                break;
            case 8:
                // Relies on moreGamesScreen having been built by createMoreGamesScreen.
                soundQueue.stop();
                GameScreen.setSoftKeys(9, 9);
                ImageFactory.setScreen(5);
                moreGamesScreen.showScreen("mnu");
                break;
            case 10:
                // Opens screen 19 with 31 as its return screen.
                GameScreen.nextScreen = 31;
                GameScreen.openScreen(19);
                break;
            case 11:
                // screenMode 2 calls setSoftKeys(23, 9) and falls through to (16, 9). Modes 1 to 3
                // all reach the final (16, 9) call after the switch, while any other mode returns
                // without it.
                switch (GameScreen.screenMode) {
                    case 2:
                        GameScreen.setSoftKeys(23, 9);
                    case 1:
                        GameScreen.setSoftKeys(16, 9);
                        break;
                    case 3:
                        break;
                    default:
                        return;
                }

                GameScreen.setSoftKeys(16, 9);
        }
    }

    /**
     * Advances one tick: maps input into gameKeys, clears the edge bits, runs the current state's
     * work, then counts the tick for the frame rate window.
     */
    public final void update(long time) {
        --timer;

        // While text input is active, it filters the held keys and receives the pending character.
        // Raw bit 4096 is dropped, and the filtered keys replace this tick's presses.
        if (TextInput.isActive()) {
            keyState = TextInput.handleKey(keyState);

            if (pendingKey != 0) {
                TextInput.appendChar(pendingKey);
                pendingKey = 0;
            }

            if ((keyState & 4096) != 0) {
                // -4097 is ~4096.
                keyState &= -4097;
            }

            pressedKeys = keyState;
        }

        // Outside play only keys pressed since the last tick count, so holding a key does not
        // repeat it.
        if (gameState != 6) {
            gameKeys = mapKeyBits(pressedKeys);
        } else {
            if (GameLogic.phase == 13) {
                ++repaintCount;
                if (comboCount < 5) {
                    ++comboCount;
                }
            }

            if (GameScreen.currentScreen != 26 && GameScreen.currentScreen != 18 && GameScreen.currentScreen != 25) {
                // In play, held keys count, plus any key both pressed and released since the last
                // tick, so a tap shorter than a tick is not lost; & binds before |.
                gameKeys = mapKeyBits(keyState | pressedKeys & releasedKeys);

                // Outside phases 7, 13, 16 and 19, mapped bits 64 and 32 are removed.
                if (gameState == 6 && GameLogic.phase != 7 && GameLogic.phase != 16 && GameLogic.phase != 19 && GameLogic.phase != 13) {
                    if ((gameKeys & 64) != 0) {
                        gameKeys &= ~64;
                    }

                    if ((gameKeys & 32) != 0) {
                        gameKeys &= ~32;
                    }
                }

                // While fire is held and hoverId is below 3, mapped bit 16 and raw bits 16 and
                // 4096 are dropped and hoverId rises, so fire is held back until hoverId reaches
                // 3.
                if (GameLogic.fireHeld && GameLogic.hoverId < 3) {
                    if ((gameKeys & 16) != 0) {
                        keyState &= ~16;
                        gameKeys &= ~16;
                        keyState &= -4097;
                    }

                    ++GameLogic.hoverId;
                }
            } else {
                gameKeys = mapKeyBits(pressedKeys);
            }
        }

        // Edge bits last one tick; clearing them here keeps a press from being seen twice.
        pressedKeys = 0;
        releasedKeys = 0;

        switch (gameState) {
            case 0:
            case 3:
            case 5:
                ++stateTicks;
                loadError = 0;

                // Tick 0 of any loading state drops the more-games screen and resets the screen,
                // animation and logic buffers.
                if (stateTicks == 0) {
                    switch (gameState) {
                        case 0:
                        case 3:
                        case 5:
                            moreGamesScreen = null;
                            GameScreen.reset();

                            AnimPlayer.clearState();

                            GameLogic.clearBuffers();
                    }

                    if (loadError != 0) {
                        stateTicks = -1;
                    }
                }

                // Once isFinished holds, the cursor resets and the stored nextState is entered;
                // until then, steps 0 to 15 run once each.
                if (isFinished()) {
                    returnScreen = -1;
                    GameScreen.resetCursor();
                    changeState(nextState);
                } else if (stateTicks >= 0 && stateTicks < stateLimit) {
                    switch (gameState) {
                        case 0:
                        case 3:
                            GameScreen.onStateChange(stateParam, stateTicks, returnScreen);
                            break;
                        case 5:
                            // Match load steps: 0 to 5 go to GameScreen, and step 5 also opens
                            // screen 12 or 13 by layout mode and marks loading done. Steps 6 to 12
                            // load animation stages 0 to 6, and 13 to 15 set logic states 0 to 2.
                            if (stateTicks < 6) {
                                GameScreen.onStateChange(stateParam, stateTicks, returnScreen);
                                if (stateTicks == 5) {
                                    if (AnimPlayer.layoutMode == 0) {
                                        GameScreen.openScreen(12);
                                    } else {
                                        GameScreen.openScreen(13);
                                    }

                                    loadingDone = true;
                                }
                            } else if (stateTicks < 13) {
                                AnimPlayer.loadStage(stateTicks - 6);
                            } else if (stateTicks < 16) {
                                GameLogic.setState(stateTicks - 13);
                            }

                            // Each match load step yields the thread after its work.
                            Thread.yield();
                    }
                }

                // An error raised by a later step also sends stateTicks back to -1, so the next
                // tick reruns the reset at 0.
                if (loadError != 0 && stateTicks > 0) {
                    stateTicks = -1;
                }
                break;
            case 1:
            case 4:
            case 7:
            case 10:
                // States 7 and 10 force ioMode 1.
                if (gameState == 7 || gameState == 10) {
                    GameScreen.ioMode = 1;
                }

                // timer is 0 only on the update ticksPerSecond ticks after a resume, which
                // requests the menu sound again.
                if (gameState == 4 && timer == 0) {
                    GameLogic.requestSound(0);
                }

                GameScreen.processInput(gameKeys);
                // Held and mapped keys are cleared after each menu tick, so a held key does not
                // act again.
                clearInput();
                break;
            case 2: {
                int done = -1;
                // Stage -1 resets the screen and advances at once. Later stages advance when more
                // than 3000 units of now() have passed, so stages 0 to 3 each show for just over
                // 3000 units, and stage 4 enters state 3.
                int elapsed = (int) GameCanvas.now() - logoTimestamp;
                if (logoStage < 0) {
                    GameScreen.reset();
                }

                if (elapsed > 3000 || logoStage < 0) {
                    ++logoStage;
                    // Stages 0 to 2 load /logo0.png to /logo2.png; stage 3 keeps the stage 2 image
                    // and loads nothing, while drawLogo adds the two splash images.
                    if (logoStage < 3) {
                        logoImage = null;
                    }

                    if (logoStage >= 4) {
                        done = 3;
                    } else {
                        if (logoStage < 3) {
                            logoImage = ResourceLookup.loadImage("/logo" + logoStage + ".png");
                        }

                        if (logoStage == 1) {
                            logoBanner = ResourceLookup.loadImage("/logo" + logoStage + "b.png");
                        } else if (logoStage == 2) {
                            eaLogo = ResourceLookup.loadImage("/ea_logo_splash.png");
                            fifaLogo = ResourceLookup.loadImage("/fifa13_splash_logo.png");
                        }
                    }

                    logoTimestamp = (int) GameCanvas.now();
                }

                if (done >= 0) {
                    changeState(3);
                }
                break;
            }
            case 6:
                GameScreen.processInput(gameKeys);
                // A pause request from either panel moves to state 7 before the frame advances.
                if (GameLogic.panels[0].pauseRequested || GameLogic.panels[1].pauseRequested) {
                    changeState(7);
                    break;
                }

                // A team screen request opens state 10 only when the side's control check returns
                // 2. Both requests are cleared either way, and the frame does not advance this
                // tick.
                if (GameLogic.panels[0].teamScreenRequested || GameLogic.panels[1].teamScreenRequested) {
                    if (UnitController.isAiControlled(GameLogic.side) == 2) {
                        changeState(10);
                    }

                    GameLogic.panels[0].teamScreenRequested = false;
                    GameLogic.panels[1].teamScreenRequested = false;
                    break;
                }

                // Frame order: logic, then animation, then player refresh.
                GameLogic.updateFrame();
                AnimPlayer.update();
                GameLogic.refreshPlayers();
                break;
            case 8:
                // When the more-games screen is no longer ready, the game returns to menu state 4
                // with screen 2 open and the hint flag set.
                if (moreGamesScreen.isReady()) {
                    moreGamesScreen.updateMenu();
                } else {
                    ImageFactory.setScreen(2);
                    changeState(4);
                    GameScreen.openScreen(2);
                    GameScreen.hintShown = true;
                }
                break;
            case 11:
                GameScreen.nextFrame();
                break;
            default:
                break;
        }

        // fpsCounter restarts at each new one-second window and counts update calls within it.
        if (fpsEnabled) {
            if (System.currentTimeMillis() - fpsWindowStart >= 1000L) {
                fpsCounter = 0;
                fpsWindowStart = System.currentTimeMillis();
            }

            ++fpsCounter;
        }
    }

    /**
     * Builds the 240 by 400 more-games screen from the menu items and archive data; it must run
     * before state 8 and again after any loading sequence, which nulls it.
     */
    public static void createMoreGamesScreen() {
        moreGamesScreen = new MoreGamesScreen(240, 400);
        moreGamesScreen.setItems(GameScreen.buildItems());
        moreGamesScreen.loadData(ArchiveReader.readFile("/moregames"));
    }

    /**
     * Stops sound and drops pending animation. It unregisters all three sound slots, so playSound
     * ignores them until resume, and during active play it requests the pause state.
     */
    public final void pause() {
        soundQueue.stop();
        AnimPlayer.clearPending();
        soundQueue.stop();
        int i = 0;
        while (i < 3) {
            soundQueue.removeEntry(i);
            soundLoaded[i] = false;
            i++;
        }

        GameScreen.nextScreen = -1;
        // Applies only in play outside phases 7, 13, 16 and 19, and not in mode 5 with
        // cpuDisabled; gameMode 4 records a return screen but sets no pause request.
        if (gameState == 6 && GameLogic.phase != 7 && GameLogic.phase != 16 && GameLogic.phase != 19) {
            if (GameLogic.phase != 13 && (GameLogic.mode != 5 || !GameLogic.cpuDisabled)) {
                if (GameScreen.gameMode != 4) {
                    GameScreen.flags[1] = 0;
                    GameLogic.panels[1].pauseRequested = true;
                    GameLogic.panels[0].pauseRequested = true;
                }

                // The return screen is 31 in gameMode 4 on screen 3, and the current screen
                // otherwise.
                if (GameScreen.gameMode == 4 && GameScreen.currentScreen == 3) {
                    GameScreen.nextScreen = 31;
                    return;
                }

                GameScreen.nextScreen = GameScreen.currentScreen;
                return;
            }
        }
    }

    /**
     * Sets ioMode 3, clears keys, sets timer for the delayed menu sound, registers the sound slots
     * again and drops any pending jump and attack.
     */
    public final void resume() {
        GameScreen.ioMode = 3;
        clearInput();
        releasedKeys = 0;
        timer = ticksPerSecond;
        loadSounds();
        AnimPlayer.pendingJump = false;
        AnimPlayer.pendingAttack = false;
        if (gameState == 6) {
            GameLogic.drifting = true;
        }

        if (gameState == 2) {
            // On the splash, the current logo stage counts as 1500 units already shown, so it
            // advances sooner after a resume.
            logoTimestamp = (int) GameCanvas.now() - 1500;
        }

    }

    /**
     * Registers slots 0 to 2 with the queue and marks each playable, whether or not getData found
     * its file.
     */
    private static void loadSounds() {
        for (int slot = 0; slot < 3; ++slot) {
            soundQueue.addEntry(slot);
            soundLoaded[slot] = true;
        }

    }

    /**
     * Example: with stateLimit 16, this returns true from stateTicks 18 on.
     */
    public static boolean isFinished() {
        if (stateTicks < stateLimit + 2) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * In play, a press only records its position; elsewhere it also moves the GameScreen cursor
     * and, in state 8, reaches the more-games screen.
     */
    public final void pointerPressed(int x, int y, long time) {
        firstTouch = false;
        pointerDown = true;
        pointerX = x;
        pointerY = y;
        if (gameState != 6) {
            GameScreen.setCursor(x, y);

            if (gameState == 8) {
                moreGamesScreen.pointerPressed(x, y);
            }
        }
    }

    public final void pointerReleased(int x, int y, long time) {
        // A skipped release changes nothing else, not even pointerDown.
        if (skipNextPointer) {
            skipNextPointer = false;
        } else if (gameState == 6) {
            // Any press clears firstTouch, so the immediate branch runs only for a release with no
            // press seen since firstTouch was set. Otherwise the release is queued and pointerDown
            // stays true.
            if (firstTouch) {
                pointerDown = false;
                pointerX = x;
                pointerY = y;
            } else {
                touchPending = true;
                pendingX = x;
                pendingY = y;
            }
        } else {
            // Outside play, a release also clears the hint and the pending jump and attack, and
            // moves the cursor.
            GameScreen.hintShown = false;
            touchPending = true;
            pointerDown = false;
            pointerX = x;
            pointerY = y;
            AnimPlayer.pendingJump = false;
            AnimPlayer.pendingAttack = false;
            GameScreen.setCursor(x, y);
        }
    }

    /**
     * Drags update the position and the cursor in every state, play included.
     */
    public final void pointerDragged(int x, int y, long time) {
        pointerDown = true;
        pointerX = x;
        pointerY = y;
        GameScreen.setCursor(x, y);
    }

    /**
     * Two raw sets feed the same game direction bits: 4, 8, 1 and 2 map to 1, 2, 4 and 8, as do
     * 2048, 8192, 512 and 32768, while 16 and 4096 both map to 16. Example: raw 4 | 4096 gives 17.
     */
    private static int mapKeyBits(int keys) {
        int mapped = 0;
        if ((keys & 1) != 0) {
            mapped = 4;
        }

        if ((keys & 2) != 0) {
            mapped |= 8;
        }

        if ((keys & 4) != 0) {
            mapped |= 1;
        }

        if ((keys & 8) != 0) {
            mapped |= 2;
        }

        if ((keys & 16) != 0) {
            mapped |= 16;
        }

        if ((keys & 32) != 0) {
            // Raw 32 and 64 swap places as game bits 64 and 32.
            mapped |= 64;
        }

        if ((keys & 64) != 0) {
            mapped |= 32;
        }

        if ((keys & 128) != 0) {
            mapped |= 128;
        }

        if ((keys & 131072) != 0) {
            mapped |= 256;
        }

        if ((keys & 262144) != 0) {
            mapped |= 32768;
        }

        if ((keys & 512) != 0) {
            mapped |= 4;
        }

        if ((keys & 32768) != 0) {
            mapped |= 8;
        }

        if ((keys & 2048) != 0) {
            mapped |= 1;
        }

        if ((keys & 8192) != 0) {
            mapped |= 2;
        }

        if ((keys & 4096) != 0) {
            mapped |= 16;
        }

        if ((keys & 524288) != 0) {
            mapped |= 512;
        }

        if ((keys & 8388608) != 0) {
            mapped |= 1024;
        }

        // Only in play, raw bits 256, 1024, 16384 and 65536 each set two direction bits at once:
        // 5, 6, 9 and 10.
        if (gameState == 6) {
            if ((keys & 256) != 0) {
                mapped |= 5;
            }

            if ((keys & 1024) != 0) {
                mapped |= 6;
            }

            if ((keys & 16384) != 0) {
                mapped |= 9;
            }

            if ((keys & 65536) != 0) {
                mapped |= 10;
            }
        }

        return mapped;
    }

    /**
     * Clears held and mapped keys; pressedKeys and releasedKeys are left as they are.
     */
    public static void clearInput() {
        keyState = gameKeys = 0;
    }

    /**
     * Paints the 240 by 400 screen white and centres the logo at (120, 200). Stage 1 adds the
     * banner at the logo's right edge and, unless currentPage is 1, shifts the logo down and clips
     * it.
     */
    public static void drawLogo(GraphicsWrapper g) {
        g.setColor(16777215);
        g.fillRect(0, 0, 240, 400);
        if (logoImage != null) {
            g.setClip(0, 0, 240, 400);
            int logoY = 200;
            if (logoStage == 1) {
                // Example: a 200-pixel logo gives an offset of 20. The banner y moves from 300 to
                // 280, the logo centre moves to 220, and the clip runs from row 120 for 159 rows,
                // cutting the lower 20.5 percent so the visible part stays centred.
                int offset = logoImage.getHeight() * 205 / 1000 / 2;
                boolean fullHeight = false;
                if (GameScreen.currentPage == 1) {
                    fullHeight = true;
                }

                int bannerY = 200 + logoImage.getHeight() / 2;
                if (!fullHeight) {
                    bannerY -= offset;
                }

                g.drawImage(logoBanner, 120 + logoImage.getWidth() / 2, bannerY, 36);
                if (!fullHeight) {
                    logoY = 200 + offset;
                    g.setClip(0, logoY - logoImage.getHeight() / 2, 240, logoImage.getHeight() * 795 / 1000);
                }
            }

            g.drawImage(logoImage, 120, logoY, 3);
            // From stage 3, the two splash images are drawn at (120, 12) and (192, 348).
            if (logoStage >= 3) {
                g.drawImage(fifaLogo, 120, 12, 17);
                g.drawImage(eaLogo, 192, 348, 3);
            }
        }

    }

    /**
     * Plays a slot only when sound is enabled and the slot is loaded. Mode bit 2 sets loop mode
     * -1, else 1, and bit 8 selects queue mode 1, else 0; for example, mode 10 gives loop -1 and
     * queue mode 1.
     */
    public static void playSound(int slot, int mode) {
        if (soundQueue.isEnabled() && soundLoaded[slot]) {
            if ((mode & 2) == 2) {
                soundQueue.setLoopMode(-1);
            } else {
                soundQueue.setLoopMode(1);
            }

            if ((mode & 8) == 8) {
                soundQueue.setMode(1);
            } else {
                soundQueue.setMode(0);
            }

            soundQueue.play(slot);
        }

    }

    public static void stopSound() {
        soundQueue.stop();
    }

    public static void setSoundOn(boolean value) {
        soundQueue.setEnabled(value);
    }

    public static boolean isSoundOn() {
        return soundQueue.isEnabled();
    }

    public static boolean isSoundLoaded(int slot) {
        return soundLoaded[slot];
    }

    public static void setVibrationOn(boolean enabled) {
        vibrationOn = enabled;
    }

    /**
     * Vibration data goes to the sound queue only while vibration is on.
     */
    public static void vibrate(int data) {
        if (vibrationOn) {
            soundQueue.vibrate(data);
        }
    }
}

/*
 * Runs a football match as static state driven from the engine's loop. init allocates the buffers
 * and picks this match's period lengths, and must run before setState, whose stage 0 resets the
 * match and builds one controller per side, stage 1 derives the tick-scaled constants in setup,
 * and stage 2 loads a difficulty preset and starts the first period. Each tick updateFrame
 * advances the phase machine and the clock, moves units and ball, then resolves contacts
 * registered in contactGrid. Every phase change passes through handleAction, which keeps the
 * previous pair and may divert into a substitution; referee calls from makeCall count down in
 * tickCall before play stops.
 */
package unnamed;

final class GameLogic {
    /**
     * Thirty-three key sequences of five codes each. handleKey keeps one position per row in
     * patternIndex and, when a row is completed, runs the switch case equal to the row index; rows
     * without a case (0, 11 and 32) only restart.
     */
    private static int[][] patternTable = {
        {131072, 65536, 65536, 128, 256},
        {131072, 65536, 65536, 128, 512},
        {131072, 65536, 65536, 128, 1024},
        {131072, 65536, 65536, 128, 2048},
        {131072, 65536, 65536, 512, 512},
        {131072, 65536, 65536, 128, 8192},
        {131072, 65536, 65536, 128, 16384},
        {131072, 65536, 65536, 128, 32768},
        {131072, 65536, 65536, 128, 65536},
        {131072, 65536, 65536, 128, 128},
        {131072, 65536, 65536, 256, 128},
        {131072, 65536, 65536, 256, 256},
        {131072, 65536, 65536, 256, 512},
        {131072, 65536, 65536, 256, 1024},
        {131072, 65536, 65536, 256, 2048},
        {131072, 65536, 65536, 1024, 256},
        {131072, 65536, 65536, 1024, 512},
        {131072, 65536, 65536, 1024, 1024},
        {131072, 65536, 65536, 2048, 256},
        {131072, 65536, 65536, 2048, 512},
        {131072, 65536, 65536, 256, 4096},
        {131072, 65536, 65536, 256, 8192},
        {131072, 65536, 65536, 8192, 256},
        {131072, 65536, 65536, 16384, 256},
        {131072, 65536, 65536, 16384, 512},
        {131072, 65536, 65536, 16384, 1024},
        {131072, 65536, 65536, 16384, 2048},
        {131072, 65536, 65536, 16384, 8192},
        {131072, 65536, 65536, 16384, 16384},
        {131072, 65536, 65536, 16384, 32768},
        {131072, 65536, 65536, 16384, 65536},
        {131072, 65536, 65536, 8192, 512},
        {131072, 65536, 65536, 8192, 1024}
    };
    /**
     * Indexed by period in logEvent as the match minute each period starts at: 0, 45, 90, 105 and
     * 120 for periods 0 to 4, so a goal in minute 3 of period 2 is logged as 93.
     */
    public static final byte[] angleSteps = {0, 45, 90, 105, 120, 0, 0};
    /**
     * Period lengths in minutes, indexed like angleSteps. init copies them into levelTimes,
     * logEvent caps a logged minute at start plus length, and startPeriod divides by them; the
     * negative entries make updateFrame's maxMinutes >= 0 test skip the clock for those periods.
     */
    public static final byte[] stepDeltas = {45, 45, 15, 15, -1, 0, -1};
    /**
     * Most extra minutes init may add to each period outside gameMode 4: abs(random() % (max + 1))
     * gives 0..max, so the first half lasts 45 or 46 minutes, the second 45 to 48 and each
     * extra-time half 15 or 16.
     */
    private static byte[] maxStoppageMinutes = {1, 3, 1, 1, 0, 0, 0};
    public static Object lastSelection = null;
    /**
     * Match type. Throughout, mode 3 and mode 1 in period 4 are handled alike as a shoot-out; mode
     * 2 runs the training lessons, mode 5 the repeated free-kick attempts built by computeTiers
     * and initRound, and mode 1 is the only one in which side alternates at each stoppage.
     */
    public static int mode;
    /**
     * The side whose restart, kick or possession is being handled. startPeriod sets it to period %
     * 2, each stoppage in mode 1 flips it, a shoot-out takes shootoutKick & 1, and awardFreeKick
     * points it at the offending side so the flip in handleAction phase 3 hands the kick to
     * initialSide.
     */
    public static int side;
    /**
     * Ground friction as a fraction of 256, set by setup to limitA - 15 = 239: a rolling ball
     * keeps 239/256 of its horizontal speed each tick, against 254/256 in the air.
     */
    public static int groundFriction;
    /**
     * Tick countdown; when updateFrame takes it from 1 to 0 in a shoot-out the next kick is set up
     * or the shoot-out ends. endShootoutKick sets 20, a shoot-out goal in runState sets 1 so the
     * next tick moves on, and mode 4 uses it as a short wait after the ball leaves play.
     */
    public static int timer;
    /**
     * Ball position (slots 0 to 2) recorded as play stops in handleAction phase 3; the throw-in
     * spot is 256 beyond the touchline from lastPos[0], and the goal-kick spot is chosen by which
     * half and which side of centre lastPos lies in.
     */
    private static int[] lastPos;
    private static int rowIndex;
    /**
     * Shared result buffer: nearestCorner writes its answer here and returns this array, so a
     * caller must use the result before the next call.
     */
    private static int[] scratch;
    /**
     * findPosts sets targetX to the post on the ball's side of the goal and fadeTicks to the other
     * post, both 12311 plus or minus goalWidth / 2, with targetY and endY the goal line, 0 or
     * 32015.
     */
    public static int targetX;
    public static int targetY;
    public static int fadeTicks;
    public static int endY;
    /**
     * Match-clock milliseconds as of the last updateElapsed; resumeTimer rebuilds clockStart from
     * it so that time while the clock was stopped is not counted.
     */
    private static int elapsedMs = 0;
    public static int[] counters;
    /**
     * Squared distance of the last nearest-player search divided by 256. When no candidate
     * qualifies it is Integer.MAX_VALUE >> 8 and the search returns null.
     */
    public static int distanceSq;
    /**
     * Neighbour table rebuilt by rebuildNodeTable: entry slot * 4 + d holds the slot of the
     * team-mate pickTurnNode finds in direction d from that slot, or -1. Slots 1 to 10 use entries
     * 4 to 43, which is why 44 bytes are allocated.
     */
    public static byte[] byteBuffer;
    /**
     * When set, the next restoreState (called as a corner or free-kick aiming stage begins) puts
     * back the target slot, aiSpeedLevel and animFlag that saveState recorded, then clears itself.
     */
    public static boolean autoRepeat = false;
    private static int savedAi = 0;
    public static int savedSpeed = 0;
    public static int savedNode = 0;
    /**
     * Set by handleEvents when the ball holder was in action 9 as play stopped. While set, a
     * request for phase 13 starts no replay: handleAction restores the previous phase and clears
     * the flag.
     */
    private static boolean airborne;
    /**
     * Broad-phase grid for collisions: cells of 2048 units, 13 by 21. Byte 0 of a cell counts its
     * entries and bytes 1 to 9 hold them; an entry is a unit id (side in bit 0, slot above it) or
     * 30 for the ball. addToContactGrid fills it and resolveCollisions empties it every tick.
     */
    private static byte[][][] contactGrid;
    /**
     * One controller per side, created in setState stage 0: an Agent when isAiControlled returns 0
     * for that side, otherwise an ActionController.
     */
    protected static GameObject[] panels;
    public static int playerSide;
    /**
     * Scratch copy of the ball's nine ints (position, velocity, flags) that predictLanding and
     * predictAhead step forward without touching the real ball.
     */
    public static int[] predictedBall;
    public static int landingX;
    public static int landingY;
    /**
     * Stop flag for predictLanding's loop: stepPrediction sets it on the first tick the predicted
     * ball reaches or rests on the ground.
     */
    private static boolean boardDirty;
    /**
     * Phase and its current command, set by handleAction. followPhase and followCommand hold the
     * restart a stoppage (phase 3) leads to; updateFrame starts it when nextDelay runs out.
     */
    public static int phase;
    public static int followPhase;
    public static int followCommand;
    /**
     * Raised as a corner, penalty or free kick starts and the screen fades: once
     * AnimPlayer.fadeLimit reaches 1 (or at once in phase 9 in modes 2 and 5) updateFrame calls
     * placeSetPiece, which lowers it. unitsHidden reports it.
     */
    private static boolean pendingChange;
    /**
     * Ticks left in the current phase step. handleAction sets it per phase and the phase handlers
     * count it down; several handlers also let a key press set it to 0 or 1 to skip ahead.
     */
    public static int nextDelay;
    /**
     * Ticks since the last handleAction; advanceFrame increments it during open play.
     */
    private static int phaseTicks;
    public static int currentCommand;
    /**
     * The phase, command and follow-up pair from before the last handleAction. A request for phase
     * 13 while already in 13 leaves them alone, so a refused replay can return to the phase before
     * the first request.
     */
    public static int prevPhase;
    public static int prevCommand;
    private static int prevFollowPhase;
    private static int prevFollowCommand;
    /**
     * Unit credited as scorer instead of the current unit when the current unit index is 0 as a
     * goal is scored; cleared after each goal in handleAction.
     */
    public static int[] heights;
    public static int scorerSide;
    public static int scorerIndex;
    public static int shotCount;
    /**
     * Ticks before the pending referee call takes effect, counted down by tickCall. While it is
     * positive and the call is neither 0 nor 1, handleAction ignores every request, so play
     * carries on until the referee stops it.
     */
    public static int delay;
    /**
     * Pending referee call. resolveTackle makes 1 for a fair tackle and 3 or 4 for fouls,
     * checkOffside makes 6, and tickCall turns 3 to 5 into a free-kick stoppage and 6 into an
     * offside stoppage once delay runs out.
     */
    public static int refereeCall;
    /**
     * Cleared at the end of resolveTackle; while set, a human slide tackle in meter zone 1 is not
     * treated as a foul.
     */
    public static boolean paused;
    /**
     * The side awarded the restart after a call: the fouled side in resolveTackle and the
     * opponents of an offside player. awardFreeKick and the booking in phase 12 count the offence
     * against initialSide ^ 1.
     */
    public static int initialSide;
    /**
     * Spot of the offence. makeCall clamps it to 256..24366 across and 256..31759 along, at least
     * 256 inside every line of the 24622 by 32015 pitch.
     */
    public static int offenceX;
    public static int offenceY;
    /**
     * The player penalised and the one he fouled (null for offside). tickCall and awardFreeKick
     * use them, and phase 1 command 31 steps them 512 apart before the card is shown.
     */
    public static int[] offender;
    public static int[] defender;
    /**
     * The unit taking the current set piece. Slot 32 of it holds currentNode, the team-mate it
     * aims at, kept in step by moveNextNode, setCurrentNode, tickReplan and restoreState.
     */
    public static int[] aiState;
    /**
     * Aim point of the current set piece: the pass target's position for corners, free kicks and
     * throw-ins, the goal centre for a shot from a free kick, and a random spot near halfway after
     * prepareMove.
     */
    public static int[] displayPos;
    /**
     * The team-mate snapToNearestNode chose and sent to his spot; free-kick stages 29 and 30 clear
     * it.
     */
    public static int[] bestPath;
    public static int[] altPos;
    public static boolean checked;
    public static boolean done;
    /**
     * Slot (1 to 10) of the set-piece target in side's team, or -1 for none, in which case
     * getCurrentNode returns null.
     */
    public static int currentNode;
    /**
     * 3 while the chosen target is within isInRange of the ball, otherwise 2; getStepCount turns 3
     * into 1 step and 0 to 2 into 4 steps.
     */
    public static int aiSpeedLevel = 2;
    public static int animFlag;
    public static int animStep;
    /**
     * Eight offsets set by init: entry i and entry i + 4 point opposite ways, the horizontal parts
     * 125 long and the vertical parts 85.
     */
    public static int[] offsetX;
    public static int[] offsetY;
    /**
     * Per side, the slot of the last shoot-out kicker. It starts at 11 so the first kicker is slot
     * 10; nextShootoutKick steps down, wraps from 0 to 10 and skips players off the pitch, so slot
     * 0 is never picked.
     */
    private static int[] cursors;
    /**
     * Kicks taken so far: bit 0 gives the side to kick next and shootoutKick >> 1 the round.
     */
    public static int shootoutKick;
    /**
     * Per side, whether each of the five rounds scored, written by endShootoutKick at
     * (shootoutKick >> 1) % 5; sudden-death rounds reuse entries from 0.
     */
    public static boolean[][] blocked;
    public static boolean active;
    /**
     * System time cast to int when the clock last (re)started. Only differences are used, and int
     * subtraction gives the right elapsed time across the cast's wrap-around.
     */
    private static int clockStart;
    /**
     * Match minute and, in moveDelay, second, computed by updateElapsed from elapsed milliseconds.
     */
    public static int minutes;
    public static int moveDelay;
    /**
     * Real milliseconds per match second, from startTimer: (speed << 8) * 1000 / 90 >> 8. With
     * speedValue 10 that is 111, so 90 match minutes last about ten real minutes.
     */
    private static int scrollY;
    /**
     * 0 and 1 the halves, 2 and 3 the extra-time halves, 4 the shoot-out, 6 the mode 5 round; it
     * indexes levelTimes, stepDeltas and angleSteps.
     */
    public static int period;
    /**
     * Real milliseconds per match minute, about 60 times scrollY (6664 at speedValue 10). Key
     * sequences push clockStart back by maxMinutes * timeLimit to bring the clock near the
     * period's end.
     */
    public static int timeLimit;
    public static int secondaryMode;
    /**
     * Length of the current period in minutes, from levelTimes; updateElapsed reports the period
     * over once minutes exceeds it, and a negative value leaves the period without a clock end.
     */
    private static byte maxMinutes;
    /**
     * Period lengths for this match: stepDeltas plus the random extra minutes chosen in init.
     */
    private static byte[] levelTimes;
    public static int modeFlag;
    /**
     * Ticks per match minute in the current period, from startPeriod; pauseCounter is 128 or 256
     * divided by it.
     */
    private static int lastIndex;
    private static int speedSetting;
    // Per team: the y line beyond which a player counts as ahead of the defence
    public static int[] offsideLine;
    /**
     * Line-up display state for showNextLineUpRow: lastMove is the item shown (0 to 3, 7 between
     * rows, -1 before the first) and comboCount the rows completed; the first-half kick-off waits
     * for comboCount 2.
     */
    public static int comboCount;
    public static int lastMove;
    private static int lineUpTicks;
    /**
     * Ticks each line-up item stays, 24 (two seconds at 12 ticks a second) from setup; setState
     * stage 0 starts lineUpTicks at it so the first item appears at once.
     */
    protected static int idleLimit;
    /**
     * The restart startSubstitution interrupted; updateFrame hands it back to handleAction once
     * the substitution finishes.
     */
    private static int resumePhase;
    private static int resumeCommand;
    private static int resumeFollowPhase;
    private static int resumeFollowCommand;
    /**
     * Progress of each row of patternTable, 0 to 4.
     */
    private static int[] patternIndex = new int[33];
    public static int frameCounter = 0;
    public static boolean drifting;
    public static int pauseCounter = 0;
    // Packed entries: bit 0 side, bits 1-2 symbol, bits 3-9 minute, bits 10+ slot.
    private static int[] eventLog = new int[20];
    /**
     * Entries used in eventLog; logEvent stops adding at 19, so the last of the 20 slots stays
     * empty.
     */
    private static int eventCount;
    public static MutableString label;
    public static int[] pathBuf = new int[9];
    /**
     * Goal mouth width in pitch units: 2725 in normal play, 2329 in the shoot-out view
     * (updateShootoutView). The posts stand at 12311 plus or minus half of it.
     */
    public static int goalWidth;
    /**
     * Quick-restart state: offerQuickRestart sets fireHeld; while the stoppage message 31 or 32
     * shows, a press in key mask 80 on quickRestartSide's controller sets busy, and the handler of
     * the following corner, free kick or goal kick then takes the restart quickly instead of
     * laying it out.
     */
    public static boolean fireHeld = false;
    public static int hoverId;
    public static boolean busy = false;
    /**
     * Taker (dragStart) and receiver (activeMap) of a quick restart, chosen in handleAction phase
     * 3.
     */
    public static int[] dragStart;
    public static int[] activeMap;
    public static int cursorMode;
    /**
     * Set to baseTime whenever a quick restart is taken.
     */
    public static int fadeIn;
    /**
     * Side whose controller may take the quick restart on offer.
     */
    public static int quickRestartSide;
    /**
     * The values from here on are filled by setup from ticksPerSecond, per-tick speeds as a
     * constant divided by it and durations as multiples of it; at 12 ticks a second scaledWidthA
     * is 563 * 12 >> 8 = 26 and scaledLengthA is 4864 / 12 = 405.
     */
    public static int scaledWidthA;
    public static int scaledWidthB;
    public static int scaledWidthC;
    public static int scaledWidthD;
    public static int scaledWidthE;
    public static int scaledHalf;
    public static int scaledFull;
    public static int scaledSpanA;
    public static int scaledSpanB;
    public static int scaledDoubleA;
    public static int scaledDoubleB;
    public static int scaledDoubleC;
    public static int scaledRatioA;
    public static int scaledRatioB;
    public static int scaledTenfold;
    public static int scaledLengthA;
    public static int scaledLengthB;
    public static int scaledLengthC;
    public static int scaledLengthD;
    public static int scaledLengthE;
    public static int scaledLengthF;
    public static int scaledLengthG;
    public static int scaledLengthH;
    public static int scaledLengthI;
    public static int scaledLengthJ;
    public static int scaledLengthK;
    public static int scaledLengthL;
    public static int scaledLengthM;
    public static int idleTicks;
    public static int resetFlag;
    public static int scaledLengthP;
    public static int scaledLengthQ;
    public static int scaledLengthR;
    /**
     * Per-tick speed 768 / ticksPerSecond, 64 at 12 ticks a second.
     */
    public static int chestControlSpeed;
    public static int scaledLengthT;
    public static int scaledLengthU;
    public static int scaledLengthV;
    /**
     * Largest downward speed at which a landing ball stops instead of bouncing: 13 + cooldown, 35
     * at 12 ticks a second.
     */
    private static int maxDrop;
    /**
     * reboundSpeed is 7680 / ticksPerSecond (640 at 12) and range its square; resolveCollisions
     * knocks the ball off a player only when the ball's squared speed is above range.
     */
    private static int reboundSpeed;
    private static int range;
    /**
     * Gravity: cooldown = 3278 / ticksPerSecond², 22 per tick at 12, taken off the ball's vertical
     * speed while it is up or still moving vertically.
     */
    public static int cooldown;
    public static int scaledAreaB;
    public static int scaledCountC;
    /**
     * Air drag as a fraction of 256 (254), applied to horizontal speed while the ball is above the
     * ground.
     */
    private static int limitA;
    private static int scaledTimerA;
    private static int scaledTimerB;
    private static int scaledTimerC;
    private static int loopCounter;
    private static int scaledTimerE;
    public static int scaledLengthW;
    public static int scaledLengthX;
    /**
     * Least speed a ball keeps after bouncing off the woodwork or a player, 1024 / ticksPerSecond
     * (85 at 12).
     */
    private static int minSpeed;
    public static int scaledLengthZ;
    public static int penalty;
    public static int scaledSpeedB;
    public static int bonus;
    public static int lastCountF;
    public static int lastCountG;
    public static int scaledSpeedF;
    public static int scaledSpeedG;
    public static int hitCount;
    public static int scaledSpeedI;
    public static int minTick;
    public static int maxTick;
    public static int scaledSpeedL;
    public static int phaseCount;
    public static int scaledSpeedN;
    /**
     * Referee call delays in ticks set by setup: baseStepA (12) for most calls, baseStepC (12)
     * bounds the random part for offside, and baseStepB (2) is the minimum.
     */
    private static int baseStepA;
    private static int baseStepB;
    private static int baseStepC;
    /**
     * Ticks of the period introduction (phase 1 command 1), 35 from setup; the whistle sounds on
     * its first tick.
     */
    private static int baseTimer = 0;
    public static boolean aimLocked = false;
    /**
     * -1 until the first end-of-match phase 7, which sets it to 8.
     */
    private static long deadlineMs = -1L;
    public static boolean hasMoved;
    /**
     * Ticks until tickReplan next rebuilds the neighbour table, restarted at two seconds.
     */
    private static int replanCountdown = 0;
    private static boolean suspended = false;
    private static int[] toggleTable = {0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 1, 1, 34, 14080, 24320, 0, 1, 1, 1, 0, 0, 0, 0,
            0, 1, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0,
            1, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 1, 0, 14016, 25856, 0, 0, 0, 1, 0, 0, 0,
            0, 0, 1, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0,
            0, 1, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 1, 1, 0, 14080, 24320, 0, 0, 0};
    /**
     * Time of the last foul event counted in resolveTackle; another is counted only after 2000 ms,
     * so a challenge judged over several ticks is scored once.
     */
    private static long lastTickMillis = 0L;
    /**
     * Tuning values filled by setState stage 2 from the difficulty preset
     * (GameScreen.tuningPreset, 2 when negative); the tick-based ones scale as constant *
     * ticksPerSecond / 256.
     */
    public static int tuningA;
    public static int tuningB;
    public static int tuningC;
    public static int tuningD;
    public static int tuningE;
    public static int tuningF;
    public static int tuningG;
    public static int tuningH;
    private static int baseTime;
    public static int roundTime;
    public static int tuningI;
    public static int tuningJ;
    public static int tuningK;
    public static int tuningL;
    private static int baseSpanX;
    private static int baseSpanY;
    public static int tuningM;
    public static int tuningN;
    public static int tuningO;
    public static int tuningP;
    /**
     * Percentage applied to the goal-side distance each marker keeps in updatePhysics: 75, 100 or
     * 125 by preset.
     */
    private static int bonusPct;
    public static int tuningQ;
    public static int tuningR;
    /**
     * Heading limits per preset for the CPU's and the human's players; only the CPU's values
     * differ between presets.
     */
    public static int cpuHeaderReach;
    public static int cpuHeaderMaxHeight;
    public static int cpuHeaderMinHeight;
    public static int tuningV;
    public static int humanHeaderReach;
    public static int humanHeaderMaxHeight;
    public static int humanHeaderMinHeight;
    public static int tuningZ;
    /**
     * Points added to the career meter by event code, used by applyEvent and onEvent: a goal (0)
     * is worth 200, codes 16 and 17 give 50 and code 18 takes 100.
     */
    private static int[] bonusValues = {
        200, 25, 25, 25, 50, 50, 25, 25, -100, -100,
        -300, -200, -50, -50, -50, -50, 50, 50, -100
    };
    /**
     * onEvent events 2, 4, 14 and 15 clear it, and events 3 and 13 score only while it is set.
     */
    public static boolean streakActive = false;
    /**
     * Career performance meter, 0 to 1000, moved by adjustMeter. getStars rounds it to stars of
     * 200 points and runFullTime counts a match at 850 or more towards the great-game streak.
     */
    public static int dropTick;
    public static int dropTickB;
    /**
     * Mode 5 difficulty from computeTiers: distance tier, angle tier, keeper (1 when present) and
     * wall size.
     */
    private static int[] tiers;
    /**
     * Free-kick attempts already taken in mode 5; computeTiers and initRound raise the difficulty
     * with it.
     */
    public static int attemptCount;
    public static int distance;
    public static int lastTime;
    public static boolean dragging;
    public static int accumulated;
    /**
     * Placement of the mode 5 free-kick spot around the goal centre: spotDistance and spotAngle
     * (256 units a turn), with angleOffset derived from the angle in initRound.
     */
    private static int spotDistance;
    private static int angleOffset;
    private static int spotAngle;
    /**
     * Slot of side 0's kicker in mode 5, 10.
     */
    public static int kickerIndex;
    private static boolean enabled;
    private static boolean loaded;
    /**
     * Set by resetRound while the fade after a missed attempt runs.
     */
    private static boolean waitingForFade;
    private static boolean cycleActive;
    /**
     * Set once a mode 5 attempt scores; handleEvents then stops processing further mode 5
     * outcomes.
     */
    public static boolean cpuDisabled;
    /**
     * In period 6, set once an attempt's outcome is known so updatePhysics skips the woodwork
     * tests on the y = 0 goal line until initRound clears it.
     */
    private static boolean dirtyFlag;
    private static int lastClock;

    public GameLogic() {
    }

    /**
     * Runs one stage of match loading: 0 resets match state unless a saved match is resumed, 1
     * runs setup, 2 applies the difficulty preset and starts the first period for the mode. Any
     * exception in a stage is caught and recorded as GameEngine.loadError = 1, so a failing stage
     * does not reach the caller.
     */
    public static void setState(int state) {
        try {
            switch(state) {
                case 0:
                    if (!GameScreen.resumingMatch) {
                        fireHeld = false;
                        goalWidth = 2725;
                        panels = new GameObject[2];

                        for(int i = 0; i < 2; ++i) {
                            if (UnitController.isAiControlled(i) == 0) {
                                panels[i] = new Agent(i);
                            } else {
                                panels[i] = new ActionController(i);
                            }
                        }

                        for(int i = 0; i < 2; ++i) {
                            panels[i].setLayout(AnimPlayer.layoutMode);
                        }

                        for(int i = 0; i < 20; ++i) {
                            eventLog[i] = 0;
                        }

                        for(int i = 0; i < 9; ++i) {
                            pathBuf[i] = 0;
                        }

                        eventCount = 0;
                        lastMove = -1;
                        lineUpTicks = idleLimit;
                        delay = 0;
                        refereeCall = 0;
                        timer = 0;
                        targetX = 0;
                        targetY = 0;
                        fadeTicks = 0;
                        endY = 0;

                        // These arrays and contactGrid are allocated in init, so init must run
                        // before stage 0; otherwise the resulting exception is caught below and
                        // reported as a load error.
                        for(int i = 0; i < 9; ++i) {
                            lastPos[i] = 0;
                            displayPos[i] = 0;
                            scratch[i] = 0;
                            predictedBall[i] = 0;
                            altPos[i] = 0;
                        }

                        landingX = 0;
                        landingY = 0;
                        counters = null;
                        distanceSq = 0;

                        for(int i = 0; i < 44; ++i) {
                            byteBuffer[i] = 0;
                        }

                        autoRepeat = false;
                        savedAi = 0;
                        savedSpeed = 0;
                        savedNode = 0;
                        airborne = false;

                        // Only the count byte of each cell is reset; stale ids are overwritten as
                        // entries are added again.
                        for(int i = 0; i < 13; ++i) {
                            for(int j = 0; j < 21; ++j) {
                                contactGrid[i][j][0] = 0;
                            }
                        }

                        boardDirty = false;
                        scorerSide = 0;
                        scorerIndex = 0;
                        shotCount = 0;
                        initialSide = 0;
                        offenceX = 0;
                        offenceY = 0;
                        offender = null;
                        defender = null;
                        aiState = null;
                        currentNode = 0;
                        aiSpeedLevel = 2;
                        animFlag = 0;
                        animStep = 0;

                        GameScreen.newAchievements = 0;
                        // Each side's formation comes from counters[side][4], which
                        // applyPlayerState fills from slot 1 of the side's packed values.
                        TacticsEngine.setFormation(0, UnitController.counters[0][4]);
                        TacticsEngine.setFormation(1, UnitController.counters[1][4]);
                        // Mode 5 starts with attempt 0 and kicker slot 10; computeTiers then gives
                        // every tier 0: the nearest distance band, the widest angle band, no
                        // keeper and no wall.
                        if (mode == 5) {
                            loaded = false;
                            distance = 0;
                            dragging = false;
                            accumulated = 0;
                            tiers = new int[4];
                            UnitController.findUnitSlots[1] = 1;
                            aiSpeedLevel = 3;
                            attemptCount = 0;
                            enabled = false;
                            kickerIndex = 10;
                            computeTiers();
                        }
                    }
                    break;
                case 1:
                    setup(12, true);
                    break;
                case 2:
                    int preset;
                    // A negative preset means 2; a value outside 1 to 3 leaves every tuning field
                    // as it was.
                    if ((preset = GameScreen.tuningPreset) < 0) {
                        preset = 2;
                    }

                    // Tuning values for each preset, scaled by the engine's base unit
                    switch(preset) {
                        case 1:
                            // At 12 ticks a second this is 384 * 12 / 256 = 18; the same field
                            // becomes 36 with preset 2 and 66 with preset 3.
                            tuningD = 384 * GameEngine.ticksPerSecond / 256;
                            tuningA = 512 * GameEngine.ticksPerSecond / 256;
                            tuningB = 384 * GameEngine.ticksPerSecond / 256;
                            tuningC = 384 * GameEngine.ticksPerSecond / 256;
                            tuningH = 307 * GameEngine.ticksPerSecond / 256;
                            tuningF = 230 * GameEngine.ticksPerSecond / 256;
                            tuningG = 192 * GameEngine.ticksPerSecond / 256;
                            tuningE = 192 * GameEngine.ticksPerSecond / 256;
                            baseTime = 48;
                            roundTime = 50;
                            tuningI = 65;
                            tuningJ = 135;
                            tuningK = 20;
                            tuningL = 50;
                            baseSpanX = 128;
                            baseSpanY = 1024;
                            tuningM = 268;
                            tuningN = 49;
                            tuningO = 20;
                            tuningP = 8;
                            bonusPct = 75;
                            tuningQ = 50;
                            tuningR = 3;
                            cpuHeaderReach = 400;
                            cpuHeaderMaxHeight = 780;
                            cpuHeaderMinHeight = 740;
                            tuningV = 4;
                            humanHeaderReach = 500;
                            humanHeaderMaxHeight = 780;
                            humanHeaderMinHeight = 536;
                            tuningZ = 0;
                            break;
                        case 2:
                            tuningD = 768 * GameEngine.ticksPerSecond / 256;
                            tuningA = 896 * GameEngine.ticksPerSecond / 256;
                            tuningB = 768 * GameEngine.ticksPerSecond / 256;
                            tuningC = 768 * GameEngine.ticksPerSecond / 256;
                            tuningH = 640 * GameEngine.ticksPerSecond / 256;
                            tuningF = 512 * GameEngine.ticksPerSecond / 256;
                            tuningG = 384 * GameEngine.ticksPerSecond / 256;
                            tuningE = 384 * GameEngine.ticksPerSecond / 256;
                            baseTime = 56;
                            roundTime = 100;
                            tuningI = 100;
                            tuningJ = 100;
                            tuningK = 15;
                            tuningL = 40;
                            baseSpanX = 128;
                            baseSpanY = 768;
                            tuningM = 191;
                            tuningN = 190;
                            tuningO = 7;
                            tuningP = 16;
                            bonusPct = 100;
                            tuningQ = 100;
                            tuningR = 4;
                            cpuHeaderReach = 500;
                            cpuHeaderMaxHeight = 780;
                            cpuHeaderMinHeight = 536;
                            tuningV = 4;
                            humanHeaderReach = 500;
                            humanHeaderMaxHeight = 780;
                            humanHeaderMinHeight = 536;
                            tuningZ = 12;
                            break;
                        case 3:
                            tuningD = 1408 * GameEngine.ticksPerSecond / 256;
                            tuningA = 1536 * GameEngine.ticksPerSecond / 256;
                            tuningB = 1408 * GameEngine.ticksPerSecond / 256;
                            tuningC = 1408 * GameEngine.ticksPerSecond / 256;
                            tuningH = 1024 * GameEngine.ticksPerSecond / 256;
                            tuningF = 896 * GameEngine.ticksPerSecond / 256;
                            tuningG = 768 * GameEngine.ticksPerSecond / 256;
                            tuningE = 768 * GameEngine.ticksPerSecond / 256;
                            baseTime = 64;
                            roundTime = 120;
                            tuningI = 150;
                            tuningJ = 50;
                            tuningK = 10;
                            tuningL = 30;
                            baseSpanX = 128;
                            baseSpanY = 512;
                            tuningM = 50;
                            tuningN = 268;
                            tuningO = 1;
                            tuningP = 24;
                            bonusPct = 125;
                            tuningQ = 133;
                            tuningR = 5;
                            cpuHeaderReach = 520;
                            cpuHeaderMaxHeight = 760;
                            cpuHeaderMinHeight = 536;
                            tuningV = 4;
                            humanHeaderReach = 500;
                            humanHeaderMaxHeight = 780;
                            humanHeaderMinHeight = 536;
                            tuningZ = 24;
                    }

                    if (!GameScreen.resumingMatch) {
                        // Modes 1 and 2 start with the first half, mode 3 goes straight to the
                        // shoot-out (period 4) and mode 5 to its free-kick round (period 6); other
                        // modes start no period here.
                        if (mode == 1 || mode == 2) {
                            startPeriod(0);
                            return;
                        } else if (mode == 3) {
                            startPeriod(4);
                            GameScreen.openScreen(31);
                            return;
                        } else if (mode == 5) {
                            startPeriod(6);
                            GameScreen.openScreen(31);
                        }
                    }
                    break;
                default:
            }

        } catch (Exception e) {
            GameEngine.loadError = 1;
        }
    }

    public static void clearBuffers() {
        // Only while period is 4 and no match is being resumed are the shoot-out arrays dropped;
        // startPeriod(4) allocates them again.
        if (period == 4 && !GameScreen.resumingMatch) {
            cursors = null;
            blocked = null;
        }

    }

    /**
     * Allocates the per-match buffers, chooses this match's period lengths and resets the referee
     * call. It must run before setState(0), which clears the arrays allocated here.
     */
    public static void init() {
        minutes = 0;
        byteBuffer = new byte[44];
        predictedBall = new int[9];
        lastPos = new int[9];
        displayPos = new int[9];
        altPos = new int[9];
        scratch = new int[9];
        offsideLine = new int[2];
        side = 0;
        checked = false;
        phase = 0;
        contactGrid = new byte[13][21][10];

        for(int i = 0; i < 13; ++i) {
            for(int j = 0; j < 21; ++j) {
                contactGrid[i][j][0] = 0;
            }
        }

        timer = 0;
        // In gameMode 4 modeFlag is fixed at 2; otherwise randomNonNegative() % 3 + 1 picks 1, 2
        // or 3.
        if (GameScreen.gameMode == 4) {
            modeFlag = 2;
        } else {
            modeFlag = 1 + MathUtil.randomNonNegative() % 3;
        }

        levelTimes = new byte[7];

        // Example: period 1 starts from 45 and may gain abs(random() % 4), so it lasts 45 to 48
        // minutes; gameMode 4 keeps the base lengths.
        for(int i = 0; i < 7; ++i) {
            levelTimes[i] = stepDeltas[i];
            if (GameScreen.gameMode != 4 && maxStoppageMinutes[i] > 0) {
                levelTimes[i] += (byte)MathUtil.abs(MathUtil.random() % (maxStoppageMinutes[i] + 1));
            }
        }

        AnimPlayer.beginReplay(false, -1, -1);
        offsetX = new int[]{125, 125, 0, -125, -125, -125, 0, 125};
        offsetY = new int[]{0, -85, -85, -85, 0, 85, 85, 85};
        makeCall(0);
    }

    // Copies a side's packed values: slots 1, 2, 4 and 10 into its counters, slots 5..9 into its palette
    public static void applyPlayerState(int side, int[] values) {
        short[] row = UnitController.counters[side];
        row[4] = (short)values[1];
        row[5] = (short)values[2];
        row[2] = (short)values[4];
        int index = 5;
        for (int j = 0; j < 5; j++) {
            AnimPlayer.kitColours[side][j] = values[index++];
        }
        UnitController.counters[side][14] = (short)values[10];
    }

    // Advances every key-sequence matcher; a completed sequence triggers its action
    public static void handleKey(int key) {
        // For every row, a key equal to the row's expected code advances it; a different key sends
        // it back to the start without testing that key as the row's first code.
        for (int i = 0; i < 33; i++) {
            if (patternTable[i][patternIndex[i]] == key) {
                patternIndex[i]++;
                if (patternIndex[i] == patternTable[i].length) {
                    patternIndex[i] = 0;
                    // Completion runs the row's action once and restarts the row, so entering the
                    // same sequence again repeats it.
                    switch (i) {
                        case 1:
                            // Rows 1 to 3 and 20 act only in open play while the engine is in
                            // state 6. In the first half they move on to the second, set the score
                            // (3-0, 0-3 or 0-0 for the user's side) and push clockStart back by
                            // maxMinutes * timeLimit.
                            if (GameEngine.gameState == 6 && phase == 2) {
                                if (period == 0) {
                                    period = 1;
                                    maxMinutes = levelTimes[period];
                                }
                                UnitController.counters[playerSide][6] = 3;
                                UnitController.counters[playerSide ^ 1][6] = 0;
                                // The clock then reads close to the period's length: at speedValue
                                // 10 with 45 minutes the elapsed 45 * 6664 ms gives 299880 / 112 /
                                // 60 = 44 minutes, so the period ends within about a match minute.
                                clockStart = (int)System.currentTimeMillis() - maxMinutes * timeLimit;
                            }
                            break;
                        case 2:
                            if (GameEngine.gameState == 6 && phase == 2) {
                                if (period == 0) {
                                    period = 1;
                                    maxMinutes = levelTimes[period];
                                }
                                UnitController.counters[playerSide][6] = 0;
                                UnitController.counters[playerSide ^ 1][6] = 3;
                                clockStart = (int)System.currentTimeMillis() - maxMinutes * timeLimit;
                            }
                            break;
                        case 3:
                            if (GameEngine.gameState == 6 && phase == 2) {
                                if (period == 0) {
                                    period = 1;
                                    maxMinutes = levelTimes[period];
                                }
                                UnitController.counters[playerSide][6] = 0;
                                UnitController.counters[playerSide ^ 1][6] = 0;
                                clockStart = (int)System.currentTimeMillis() - maxMinutes * timeLimit;
                            }
                            break;
                        case 4:
                            if (GameEngine.gameState == 6 && phase == 2) {
                                // Rows 4 and 7 call a foul at the ball between the nearest players
                                // of each side, row 4 with call 3 (free kick) and row 7 with call
                                // 4 (booking as well).
                                offenceX = UnitController.ball[0];
                                offenceY = UnitController.ball[1];
                                defender = findNearestPlayer(UnitController.ball, side, 0);
                                initialSide = side;
                                offender = findNearestPlayer(UnitController.ball, side ^ 1, 0);
                                makeCall(3);
                            }
                            break;
                        case 5:
                            if (GameEngine.gameState == 6 && phase == 2) {
                                // Row 5 calls the ball's holder offside: ball[10] packs his side
                                // in bit 0 and his slot above it.
                                int unitSide = UnitController.ball[10] & 1;
                                int[] unit = UnitController.unitStats[unitSide][UnitController.ball[10] >> 1];
                                offenceX = unit[0];
                                offenceY = unit[1];
                                initialSide = unitSide ^ 1;
                                offender = unit;
                                makeCall(6);
                            }
                            break;
                        case 6:
                            if (GameEngine.gameState == 6 && phase == 2) {
                                offenceX = UnitController.ball[0];
                                offenceY = UnitController.ball[1];
                                initialSide = playerSide;
                                // 1 + (abs(random()) % 11 - 1) gives a slot from 0 to 10, so
                                // either keeper can be picked.
                                offender = UnitController.unitStats[playerSide ^ 1][1 + (MathUtil.abs(MathUtil.random()) % 11 - 1)];
                                defender = UnitController.unitStats[playerSide][1 + (MathUtil.abs(MathUtil.random()) % 11 - 1)];
                                if (GameScreen.sideLevels[initialSide] < 3) {
                                    // Action 81 on the defender makes awardFreeKick show event
                                    // message 5 for this foul.
                                    UnitController.applyAction(defender, 0, 0, 81);
                                }
                                makeCall(3);
                            }
                            break;
                        case 7:
                            if (GameEngine.gameState == 6 && phase == 2) {
                                offenceX = UnitController.ball[0];
                                offenceY = UnitController.ball[1];
                                defender = findNearestPlayer(UnitController.ball, side, 0);
                                initialSide = side;
                                offender = findNearestPlayer(UnitController.ball, side ^ 1, 0);
                                makeCall(4);
                            }
                            break;
                        case 8:
                            if (GameEngine.gameState == 6 && phase == 2) {
                                // Rows 8 and 9 add or remove a goal for side, kept within 0 to 19.
                                UnitController.counters[side][6] = (short)MathUtil.min(UnitController.counters[side][6] + 1, 19);
                            }
                            break;
                        case 9:
                            if (GameEngine.gameState == 6 && phase == 2) {
                                UnitController.counters[side][6] = (short)MathUtil.max(UnitController.counters[side][6] - 1, 0);
                            }
                            break;
                        case 10:
                            UnitController.flagEnded = !UnitController.flagEnded;
                            break;
                        case 12:
                            // Achievement rows act only in career mode 2 of gameMode 1 while the
                            // engine is in state 6 or 10.
                            if ((GameEngine.gameState == 6 || GameEngine.gameState == 10) && GameScreen.gameMode == 1 && GameScreen.careerMode == 2) {
                                GameScreen.unlockAchievement(1);
                            }
                            break;
                        case 13:
                            if ((GameEngine.gameState == 6 || GameEngine.gameState == 10) && GameScreen.gameMode == 1 && GameScreen.careerMode == 2) {
                                GameScreen.unlockAchievement(2);
                            }
                            break;
                        case 14:
                            if ((GameEngine.gameState == 6 || GameEngine.gameState == 10) && GameScreen.gameMode == 1 && GameScreen.careerMode == 2) {
                                GameScreen.unlockAchievement(3);
                            }
                            break;
                        case 15:
                            Options.showMarkingPoints = !Options.showMarkingPoints;
                            break;
                        case 16:
                            Options.showAimPoints = !Options.showAimPoints;
                            break;
                        case 17:
                            Options.showTouchRings = !Options.showTouchRings;
                            break;
                        case 18:
                            if (GameScreen.careerMode == 2) {
                                adjustMeter(-50);
                            }
                            break;
                        case 19:
                            if (GameScreen.careerMode == 2) {
                                adjustMeter(50);
                            }
                            break;
                        case 20:
                            GameScreen.settings[201] = GameScreen.settings[3] - 4;
                            if (GameEngine.gameState == 6 && phase == 2) {
                                if (period == 0) {
                                    period = 1;
                                    maxMinutes = levelTimes[period];
                                }
                                UnitController.counters[playerSide][6] = 0;
                                UnitController.counters[playerSide ^ 1][6] = 0;
                                clockStart = (int)System.currentTimeMillis() - maxMinutes * timeLimit;
                            }
                            break;
                        case 21:
                            clockStart = (int)System.currentTimeMillis() - maxMinutes * timeLimit;
                            break;
                        case 22:
                            Options.showStateNumbers = !Options.showStateNumbers;
                            break;
                        case 23:
                            // Rows 23 to 30 change the mark and the level of the user's side and
                            // then of the other side.
                            GameScreen.setMarked(playerSide, !GameScreen.isMarked(playerSide));
                            break;
                        case 24:
                            GameScreen.setTeamLevel(playerSide, 2);
                            break;
                        case 25:
                            GameScreen.setTeamLevel(playerSide, 1);
                            break;
                        case 26:
                            GameScreen.setTeamLevel(playerSide, 0);
                            break;
                        case 27:
                            GameScreen.setMarked(playerSide ^ 1, !GameScreen.isMarked(playerSide ^ 1));
                            break;
                        case 28:
                            GameScreen.setTeamLevel(playerSide ^ 1, 2);
                            break;
                        case 29:
                            GameScreen.setTeamLevel(playerSide ^ 1, 1);
                            break;
                        case 30:
                            GameScreen.setTeamLevel(playerSide ^ 1, 0);
                            break;
                        case 31:
                            Options.showStateNames = !Options.showStateNames;
                            break;
                        default:
                            break;
                    }
                }
            } else {
                patternIndex[i] = 0;
            }
        }
    }

    /**
     * Gives this tick's keys to the user's controller before both controllers update, so the
     * user's update sees them.
     */
    public static final void refreshPlayers() {
        panels[playerSide].setKeyBits(GameEngine.gameKeys);

        for(int i = 0; i < 2; ++i) {
            panels[i].update();
        }

    }

    // One match tick (GameEngine state 6, before the camera and the sides' controllers): the phase
    // machine and the clock, then every unit, the ball, and the contacts the two have marked.
    public static void updateFrame() {
        if (drifting) {
            // the application was paused: the clock goes on from where it stood
            drifting = false;
            resumeTimer();
        }

        if (cursorMode > 0) {
            // the quick restart's window (set as it is taken): only so long does its receiver (activeMap) chase the ball out of open play
            --cursorMode;
        }

        // After each kick side 0 has taken (shootoutKick + 1) >> 1 kicks and side 1 shootoutKick
        // >> 1, against at least 5 rounds. Example after six kicks at 0-3: side 0 can reach only 0
        // + 5 - 3 = 2 < 3, so phase 15 ends the shoot-out. Past five rounds rounds grows with the
        // kicks, giving sudden death.
        if (timer > 0 && --timer == 0 && (mode == 3 || mode == 1 && period == 4)) {
            // a shoot-out kick is over: the next one, unless one side can no longer be caught
            ++shootoutKick;
            int rounds = MathUtil.max(5, shootoutKick + 1 >> 1);
            int goals0 = UnitController.counters[0][15];
            int goals1 = UnitController.counters[1][15];
            if (goals0 + rounds - (shootoutKick + 1 >> 1) < goals1 || goals1 + rounds - (shootoutKick >> 1) < goals0) {
                handleAction(15, -1, -1, -1);
            } else {
                nextShootoutKick();
            }
        }

        switch (phase) {
            case 1:
                runState();
                break;
            case 2:
                // The clock is checked every tick outside training; when the period's minutes run
                // out, phase 4 ends the period.
                if (mode != 2 && maxMinutes >= 0 && updateElapsed() != 0) {
                    handleAction(4, -1, -1, -1);
                }
                // handleAction(4) above may have left open play, so the open-play work runs only
                // if phase is still 2.
                if (phase == 2) {
                    updateOffsideLines();
                    advanceFrame();
                }
                break;
            case 3:
                // the stoppage is over: the restart it was given (followPhase, followCommand) begins
                if (followPhase > 0 && followPhase != 3 && nextDelay-- <= 0) {
                    handleAction(followPhase, followCommand, -1, -1);
                } else if (mode == 2 && (currentCommand == 8 || currentCommand == 9)) {
                    // training lessons 1, 4 and 5 hold a goal here (handleAction 1/8, 1/9): the drill starts again as after a goal in training (runState)
                    runState();
                }
                break;
            case 4:
                // after a half the second one; in a knock-out match (the season's cup rounds, gameMode 5) a draw after
                // the second half or extra time plays on (extra time, shoot-out); a friendly or league match ends level
                if (--nextDelay <= 0) {
                    if (period == 0 || period == 2 || period < 4 && UnitController.counters[0][6] == UnitController.counters[1][6] && (GameScreen.isCupTie() || GameScreen.gameMode == 5)) {
                        startPeriod(period + 1);
                    } else {
                        handleAction(15, -1, -1, -1);
                    }
                }
                break;
            case 5:
                // the throw (5/47, set as the thrower starts) is on its way: open play again
                if (currentCommand == 47 && --nextDelay <= 0) {
                    handleAction(2, -1, -1, -1);
                }
                break;
            case 12:
                // after the booking (a player sent off ends it as he reaches the line: nextDelay 0) the free kick or penalty the foul gave
                if (--nextDelay <= 0) {
                    awardFreeKick(refereeCall);
                }
                break;
            case 15:
                runFullTime();
                break;
            case 18:
                // the substitution startSubstitution began (48, 49): the men change over (50: updateAfterCommand sends one off, 121,
                // and the other to the line, 122, where substitutionWaitToEnter lets him on, 123, as the first is off the pitch); then the new
                // man takes the other's place in the side, the other his on the bench (51)
                if (currentCommand == 48 || currentCommand == 49) {
                    handleAction(18, 50, -1, -1);
                } else if (currentCommand == 50) {
                    int[] on = UnitController.substitute;
                    int[] off = UnitController.substitutedPlayer;
                    UnitController.runOpcode(on, GameScreen.substitutionSide);
                    if (on[28] == 123) {
                        int slot = off[9];
                        UnitController.unitStats[GameScreen.substitutionSide][off[9] = on[9]] = off;
                        UnitController.unitStats[GameScreen.substitutionSide][on[9] = slot] = on;
                        on[52] = off[52];
                        if (panels[GameScreen.substitutionSide].controlledUnit == off) {
                            panels[GameScreen.substitutionSide].setControlledUnit(on);
                        }
                        UnitController.substitute = null;
                        handleAction(18, 51, -1, -1);
                    }
                }
                // the substitution is over: the restart it interrupted (kept by startSubstitution) goes on
                if ((currentCommand == 51 || currentCommand == 53) && --nextDelay <= 0) {
                    handleAction(resumePhase, resumeCommand, resumeFollowPhase, resumeFollowCommand);
                }
                break;
            default:
                break;
        }

        // The goal kick (17/40) is laid out once the screen is fully black: prepareMove places
        // ball and players, then the fade back in starts.
        if (phase == 17 && currentCommand == 40 && AnimPlayer.fadeLimit == 1) {
            prepareMove();
            AnimPlayer.setFadeOut(true);
        } else if (pendingChange && (AnimPlayer.fadeLimit == 1 || phase == 9 && (mode == 2 || mode == 5))) {
            placeSetPiece();
        }

        // The ball registers in contactGrid at the end of updatePhysics and resolveCollisions then
        // reads and empties the grid, so entries last for one tick.
        UnitController.updatePlayers();
        updatePhysics();
        resolveCollisions();
    }

    // A corner (6/16), penalty (8/12) or free kick (9/25) is laid out on the black screen, as the
    // throw-in (5/44) is: the ball on its spot, the nearest player of the side (in a shoot-out the
    // kicker nextShootoutKick chose) walks to it; then the human side aims (17, 27), the CPU side takes it (18, 28).
    private static void placeSetPiece() {
        int[] ball = UnitController.ball;
        boolean shootout = mode == 3 || mode == 1 && period == 4;
        pendingChange = false;
        // Mode 5 places ball and taker itself in initRound, so only the fade and the stage change
        // run here.
        if (mode != 5) {
            if (phase == 6) {
                int[] corner = nearestCorner(ball);
                // in the corner arc, not on the lines: a ball on them that the taker nudges out as he reaches it is out of play
                ball[0] = corner[0] == 0 ? 256 : corner[0] - 256;
                ball[1] = corner[1] == 0 ? 256 : corner[1] - 256;
            } else if (phase == 8) {
                // The penalty spot is 12311 across and 3089 from either goal line; a shoot-out
                // always uses the end at 28926.
                ball[0] = 12311;
                ball[1] = shootout || UnitController.getSide(side) == 0 ? 28926 : 3089;
            } else {
                ball[0] = offenceX;
                ball[1] = offenceY;
            }
            ball[2] = 0;
            ball[6] = 0; // a dead ball: not held (a shoot-out kick after the keeper's catch kept 128 and could not be struck)
            UnitController.clearVelocity(ball);
            if (!shootout) {
                TacticsEngine.computeFormation();
            }
            aiState = shootout ? UnitController.unitStats[side][cursors[side]] : findNearestPlayer(ball, side, 0);
            // Action 11 walks the taker to the ball spot.
            UnitController.applyAction(aiState, ball[0], ball[1], 11);
            if (phase != 8) {
                rebuildNodeTable(aiState); // the team-mate the corner and free kick are played to (getCurrentNode), the CPU's or the human's, as 17 and 26 pick it
            }
        }
        AnimPlayer.setFadeOut(true);
        boolean human = UnitController.isAiControlled(side) == 2;
        if (phase == 8) {
            handleAction(8, 13, -1, -1);
        } else if (phase == 6) {
            handleAction(6, human ? 17 : 18, -1, -1);
        } else {
            handleAction(9, human ? 27 : 28, -1, -1);
        }
    }

    /**
     * Phase 1 stages by currentCommand: 11 the opening pan, 1 the period's intro, 2 the line-up
     * rows, 3 players walking to the kick-off, 4 the kick-off, 20 a pause before the stored
     * follow-up, 31 and 32 the foul and offside messages, 5 the card animation, 8 and 9 the goal.
     * Key presses on either controller (confirmed, skipRequested) cut most stages short.
     */
    private static void runState() {
        TacticsEngine.computeFormation();
        if(currentCommand == 11) {
            if(nextDelay == 1) {
                GameScreen.openScreen(24);
            }

            if(mode == 1 || mode == 6) {
                GameScreen.setSoftKeys(9, 9);
            }

            // Confirming on either side, or training, skips straight to the kick-off line-up.
            if(panels[0].confirmed || panels[1].confirmed || mode == 2) {
                skipToKickOff();
                panels[1].keyBits = 0;
                panels[0].keyBits = 0;
                panels[1].confirmed = false;
                panels[0].confirmed = false;
            }

            // A skip request forces both sides to mode 4 and restarts the intro stage 1/1.
            if(panels[0].skipRequested || panels[1].skipRequested) {
                UnitController.setMode(0, 4);
                UnitController.setMode(1, 4);
                handleAction(1, 1, -1, -1);
            }

            // nextDelay is 1 from handleAction, so the intro begins on the second tick after the
            // camera pan ends (1, then 0).
            if(AnimPlayer.panDone && nextDelay-- == 0) {
                handleAction(1, 1, -1, -1);
            } else if(AnimPlayer.layoutMode != 1 && AnimPlayer.layoutMode == 2) {
                ;
            }
        } else {
            if(currentCommand == 1) {
                if(nextDelay == baseTimer && (mode == 1 || mode == 6)) {
                    requestSound(2);
                }

                if(mode == 1 || mode == 6) {
                    GameScreen.setSoftKeys(9, 9);
                }

                if(panels[0].confirmed || panels[1].confirmed) {
                    skipToKickOff();
                    panels[1].keyBits = 0;
                    panels[0].keyBits = 0;
                    panels[1].confirmed = false;
                    panels[0].confirmed = false;
                }

                if(panels[0].skipRequested || panels[1].skipRequested) {
                    skipToKickOff();
                    panels[1].keyBits = 0;
                    panels[0].keyBits = 0;
                    panels[1].skipRequested = false;
                    panels[0].skipRequested = false;
                }

                // With layoutMode 0 each side's controller is given its keeper (slot 0) during the
                // intro.
                if(isIdle()) {
                    for(int i = 0; i < 2; ++i) {
                        panels[i].setControlledUnit(UnitController.unitStats[i][0]);
                    }
                }

                if(--nextDelay <= 0) {
                    handleAction(1, 2, -1, -1);
                }

                initPositions();
            } else {
                if(currentCommand == 2) {
                    if(panels[0].confirmed || panels[1].confirmed || mode == 2) {
                        skipToKickOff();
                        panels[1].keyBits = 0;
                        panels[0].keyBits = 0;
                        panels[1].confirmed = false;
                        panels[0].confirmed = false;
                    }

                    TacticsEngine.applyRestartLimits();
                    // The kick-off stage follows: in the first half after both line-up rows, on a
                    // skip or when nextDelay runs out; in later periods when nextDelay runs out;
                    // and at once when layoutMode is not 0. nextDelay is decremented only when the
                    // skip test fails, because || stops at the first true term.
                    if(((panels[0].skipRequested || panels[1].skipRequested) && comboCount >= 2 && period == 0 || --nextDelay <= 0 && comboCount >= 2 && period == 0 || nextDelay <= 0 && period != 0 || !isIdle())) {
                        handleAction(1, 3, -1, -1);
                    }

                    initPositions();
                    if(phase == 1 && currentCommand == 2) {
                        if(comboCount < 2 && lastMove != 7 && lastMove != -1 && period == 0) {
                            if(lineUpTicks > idleLimit / 2) {
                                if(GameScreen.clearFlag + GameScreen.bonusCount < GameScreen.cursorX) {
                                    GameScreen.clearFlag += GameScreen.bonusCount;
                                }
                            }
                        }
                    }

                    if(period == 0) {
                        if(mode == 1 || mode == 6) {
                            GameScreen.setSoftKeys(9, 9);
                        }

                        // A skip shows the next row at once (force ends the current row);
                        // otherwise a new item follows every idleLimit ticks.
                        if(panels[0].skipRequested || panels[1].skipRequested) {
                            showNextLineUpRow(true);
                            lineUpTicks = 0;
                            panels[1].keyBits = 0;
                            panels[0].keyBits = 0;
                        } else if(++lineUpTicks > idleLimit) {
                            showNextLineUpRow(false);
                            lineUpTicks = 0;
                        }
                    }
                } else if(currentCommand == 3) {
                    if(panels[0].skipRequested || panels[1].skipRequested) {
                        nextDelay = 1;
                    }

                    TacticsEngine.applyRestartLimits();
                    if(--nextDelay <= 0) {
                        AnimPlayer.closeMessage();
                        TacticsEngine.clampPositions();
                        int firstSlot = 0;

                        int slot;
                        // Kick-off pair: the highest-numbered outfield slot still on the pitch
                        // stands on 11799, 512 left of the centre, with action 5, and the next
                        // one, with action 6, stands at 12823, 512 right, walking towards 13335.
                        // Slots with [49] == 2 are off the pitch and skipped.
                        for(slot = 10; slot > 0; --slot) {
                            if(UnitController.unitStats[side][slot][49] == 2) {
                                continue;
                            }

                            UnitController.applyAction(UnitController.unitStats[side][slot], 11799, 16007, 5);
                            firstSlot = slot;
                            UnitController.unitStats[side][slot][0] = 11799;
                            UnitController.unitStats[side][slot][1] = 16007;
                            break;
                        }

                        for(slot = 10; slot > 0; --slot) {
                            if(UnitController.unitStats[side][slot][49] == 2 || slot == firstSlot) {
                                continue;
                            }

                            UnitController.applyAction(UnitController.unitStats[side][slot], 13335, 16007, 6);
                            UnitController.unitStats[side][slot][0] = 12823;
                            UnitController.unitStats[side][slot][1] = 16007;
                            break;
                        }

                        handleAction(1, 4, -1, -1);
                    }
                } else if(currentCommand == 4) {
                    // When both sides give 0 from isAiControlled and the countdown has gone below
                    // 0, side's controller is made to request the kick at once.
                    if(UnitController.isAiControlled(side) == 0 && UnitController.isAiControlled(side ^ 1) == 0 && nextDelay < 0) {
                        panels[side].skipRequested = true;
                    }

                    TacticsEngine.applyRestartLimits();
                    AnimPlayer.clearRecording();
                    // A side with isAiControlled 0 kicks off when nextDelay runs out, one with
                    // value 2 also on a skip request. Open play starts first, then the first
                    // player taps the ball to the second, who gets action 10 and, for value 2, the
                    // controller's control.
                    if(UnitController.isAiControlled(side) == 0 && --nextDelay <= 0 || UnitController.isAiControlled(side) == 2 && (--nextDelay <= 0 || panels[side].skipRequested)) {
                        handleAction(2, -1, -1, -1);
                        AnimPlayer.showMessage(5, 0, 0, 0, 0, 0, 0, false);
                        int firstSlot = 0;

                        int slot;
                        for(slot = 10; slot > 0; --slot) {
                            if(UnitController.unitStats[side][slot][49] != 2) {
                                UnitController.applyAction(UnitController.unitStats[side][slot], 0, 0, 0);
                                firstSlot = slot;
                                break;
                            }
                        }

                        for(slot = 10; slot > 0; --slot) {
                            if(UnitController.unitStats[side][slot][49] != 2 && slot != firstSlot) {
                                panels[side].engaged = true;
                                markOffsidePlayers(true);
                                UnitController.moveUnit(UnitController.unitStats[side][slot], side);
                                UnitController.playBallTo(UnitController.ball, UnitController.unitStats[side][slot], 1);
                                UnitController.applyAction(UnitController.unitStats[side][slot], 0, 0, 10);
                                if(UnitController.isAiControlled(side) == 2) {
                                    panels[side].setControlledUnit(UnitController.unitStats[side][slot]);
                                }
                                break;
                            }
                        }
                    }
                } else if(currentCommand != 8 && currentCommand != 9) {
                    if(currentCommand == 20) {
                        TacticsEngine.computeFormation();
                        if(nextDelay-- <= 0) {
                            handleAction(followPhase, followCommand, -1, -1);
                        }
                    } else if(currentCommand == 31) {
                        // Key mask 80 on quickRestartSide's controller while the message shows
                        // marks the quick restart as taken (busy).
                        if(fireHeld && (panels[quickRestartSide].keyBits & 80) != 0) {
                            busy = true;
                        }

                        // Message box state 5 is read as closed: an accepted quick restart goes
                        // straight to the free kick with cursorMode 32, call 3 also goes straight
                        // to it, and calls 4 and 5 first stage the card scene 1/5.
                        if(AnimPlayer.messageBoxState == 5) {
                            fireHeld = false;
                            if(busy) {
                                cursorMode = 32;
                                awardFreeKick(refereeCall);
                            } else if(refereeCall == 3) {
                                awardFreeKick(refereeCall);
                            } else {
                                AnimPlayer.setFadeOut(false);
                                if(AnimPlayer.fadeLimit == 1) {
                                    // Before the card scene the offender steps 512 back and the
                                    // defender 512 forward, with slots 21 and 22 set to 224 and
                                    // 160.
                                    offender[1] -= 512;
                                    offender[22] = 224;
                                    offender[21] = 224;
                                    defender[1] += 512;
                                    defender[22] = 160;
                                    defender[21] = 160;
                                    handleAction(1, 5, -1, -1);
                                }
                            }
                        }
                    } else if(currentCommand == 32) {
                        // For offside the free kick 9/25 follows as soon as the message closes;
                        // busy then decides in phase 9 whether it is taken quickly.
                        if(fireHeld && (panels[quickRestartSide].keyBits & 80) != 0) {
                            busy = true;
                        }

                        if(AnimPlayer.messageBoxState == 5) {
                            fireHeld = false;
                            handleAction(9, 25, -1, -1);
                        }
                    } else if(currentCommand == 5 && AnimPlayer.refereeDone) {
                        AnimPlayer.setFadeOut(false);
                        if(AnimPlayer.fadeLimit == 1) {
                            if(mode == 5) {
                                GameScreen.resumingMatch = false;
                                GameEngine.returnScreen = 67;
                                GameScreen.cursorX = 0;
                                GameEngine.changeState(3);
                                GameScreen.matchInProgress = false;
                            } else {
                                handleAction(12, -1, -1, -1);
                            }
                        }
                    }
                } else {
                    // The user's key press cuts the goal celebration short.
                    if(panels[playerSide].consumeKeyPress()) {
                        nextDelay = 0;
                    }

                    if(--nextDelay <= 0) {
                        // In a shoot-out no kick-off follows; timer 1 lets updateFrame's next tick
                        // take the next kick.
                        if(mode == 3 || mode == 1 && period == 4) {
                            timer = 1;
                            return;
                        }

                        int i;
                        // i is 0 when the ball's half and getSide(0) match as tested here. In mode
                        // 1 the kick-off then goes to side i ^ 1, and with replays on, replay 36
                        // (i 0) or 37 (i 1) plays before the kick-off stage 1/3.
                        if((UnitController.ball[1] < 16007 && UnitController.getSide(0) == 1) || (UnitController.ball[1] > 16007 && UnitController.getSide(0) == 0)) {
                            i = 0;
                        } else {
                            i = 1;
                        }

                        if(mode == 1) {
                            side = i ^ 1;
                        } else if(mode == 2) {
                            side = 0;
                        }

                        UnitController.ball[0] = 12311;
                        UnitController.ball[1] = 16007;
                        UnitController.setMode(0, 1);
                        UnitController.setMode(1, 1);
                        if(mode == 2) {
                            handleAction(1, 3, 2, -1);
                        } else if(GameScreen.replays != 0) {
                            airborne = false;
                            if(i == 0) {
                                handleAction(13, 36, 1, 3);
                            } else {
                                handleAction(13, 37, 1, 3);
                            }
                        } else {
                            handleAction(1, 3, -1, -1);
                        }
                    }
                }
            }

        }
    }

    /**
     * One open-play tick. With the ball dead and no call, or call 1 or 2, pending it reports a
     * goal at the end the ball is in (flags 32 below halfway, 16 above); otherwise it counts
     * possession for side, lets controllers switch units, updates formations and steps the referee
     * call.
     */
    private static void advanceFrame() {
        ++phaseTicks;
        if(UnitController.isDead()) {
            int flags;
            if(refereeCall == 0 || refereeCall == 1 || refereeCall == 2) {
                flags = UnitController.ball[1] < 16007?32:16;
                handleEvents(flags);
                return;
            }

            tickCall();
        } else {
            // counters[side] 7, 1 and 20 count ticks in possession; 20 stops at 150.
            ++UnitController.counters[side][7];
            ++UnitController.counters[side][1];
            if(UnitController.counters[side][20] < 150) {
                ++UnitController.counters[side][20];
            }

            // Once counter 20 passes 72 ticks (six seconds at 12 a second) it jumps to 150, so the
            // bonus for the controlled unit (slot 76 and event 6) is given once until the counter
            // is lowered again.
            if(UnitController.counters[side][20] > 72 && UnitController.counters[side][20] < 150) {
                UnitController.counters[side][20] = 150;
                if(panels[side].controlledUnit != null) {
                    ++panels[side].controlledUnit[76];
                    onEvent(6, panels[side].controlledUnit, (int[])null);
                }
            }

            ++UnitController.getCurrentUnit()[73];

            // Outside the shoot-out each controller may switch to another unit, passing whether it
            // lost its unit.
            if(period != 4) {
                for(int i = 0; i < 2; ++i) {
                    if(panels[i].canSwitchUnit()) {
                        panels[i].setActive(panels[i].unitLost);
                    }
                }
            }

            if(mode != 3 && (mode != 1 || period != 4)) {
                TacticsEngine.computeFormation();
                TacticsEngine.chooseMarkerAndRuns();
            }

            tickCall();
        }
    }

    /**
     * Phase 15: after the final message closes (nextDelay out and message box state 5) it stores
     * career results and fitness, updates records and streaks, and then shows the highlights or
     * end screens (mode 1) or returns to the menus.
     */
    private static void runFullTime() {
        panels[0].setControlledUnit((int[])null);
        panels[1].setControlledUnit((int[])null);
        if(panels[playerSide].consumeKeyPress()) {
            nextDelay = 0;
            AnimPlayer.closeMessage();
        }

        if(--nextDelay <= 0 && AnimPlayer.messageBoxState == 5) {
            panels[playerSide].clearKeyPress();
            if(mode == 3) {
                GameEngine.returnScreen = 14;
                GameScreen.resumingMatch = false;
                GameScreen.initSquads();
                GameEngine.changeState(3);
                GameScreen.matchInProgress = false;
            } else {
                for(int i = 0; i < 2; ++i) {
                    // Event 16 (+50 on the meter) when the user's opponents did not score.
                    if(UnitController.counters[i ^ 1][6] == 0 && i == playerSide) {
                        applyEvent(16);
                    }
                }

                if(GameScreen.gameMode == 1 && GameScreen.careerMode == 1 || GameScreen.gameMode == 5) {
                    UnitController.bestRated = UnitController.ratePlayers(playerSide);
                }

                if(GameScreen.gameMode != 1 && GameScreen.gameMode != 5) {
                    GameEngine.returnScreen = 2;
                } else {
                    if(GameScreen.gameMode == 1) {
                        if(GameScreen.careerMode == 2) {
                            GameScreen.autoMode = false;
                            GameEngine.returnScreen = 69;
                            int slot = UnitController.unitStats[playerSide][GameScreen.proSlot][11];
                            // Bits 3 to 5 of the pro's career stat still set mark
                            // GameScreen.flagW.
                            if((GameScreen.careerStats[slot] & 56) != 0) {
                                GameScreen.flagW = true;
                            }
                        } else if(GameScreen.isCupTie()) {
                            GameScreen.active = false;
                            GameEngine.returnScreen = 36;
                        } else {
                            GameScreen.active = false;
                            GameEngine.returnScreen = 34;
                        }
                    } else {
                        GameScreen.active = false;
                        GameEngine.returnScreen = 35;
                    }

                    // Each career stat packs two 3-bit counters (bits 3-5 and 6-8); count both down towards 1.
                    int slot;
                    // Example: a stat whose bits 3 to 5 hold 3 keeps 2; one holding 1 is cleared
                    // to 0, as is a field already at 0.
                    for(slot = 0; slot < 18; ++slot) {
                        int count = (GameScreen.careerStats[slot + 0] & 56) >> 3;
                        GameScreen.careerStats[slot + 0] &= -57;
                        if(count > 1) {
                            --count;
                            GameScreen.careerStats[slot + 0] |= 8 * count;
                        }

                        count = (GameScreen.careerStats[slot + 0] & 448) >> 6;
                        GameScreen.careerStats[slot + 0] &= -449;
                        if(count > 1) {
                            --count;
                            GameScreen.careerStats[slot + 0] |= 64 * count;
                        }
                    }

                    if(!GameScreen.isCupTie()) {
                        // Outside cup ties the records are updated, each stamped with
                        // careerStats[60]: 61/62 most goals conceded, 63/64 most scored, 65 to 68
                        // widest defeat with its score, 69 to 72 widest win with its score.
                        if(GameScreen.careerStats[61] < UnitController.counters[playerSide ^ 1][6]) {
                            GameScreen.careerStats[61] = UnitController.counters[playerSide ^ 1][6];
                            GameScreen.careerStats[62] = GameScreen.careerStats[60];
                        }

                        if(GameScreen.careerStats[63] < UnitController.counters[playerSide][6]) {
                            GameScreen.careerStats[63] = UnitController.counters[playerSide][6];
                            GameScreen.careerStats[64] = GameScreen.careerStats[60];
                        }

                        if(UnitController.counters[playerSide ^ 1][6] > UnitController.counters[playerSide][6] && GameScreen.careerStats[65] < UnitController.counters[playerSide ^ 1][6] - UnitController.counters[playerSide][6]) {
                            GameScreen.careerStats[65] = UnitController.counters[playerSide ^ 1][6] - UnitController.counters[playerSide][6];
                            GameScreen.careerStats[68] = GameScreen.careerStats[60];
                            GameScreen.careerStats[66] = UnitController.counters[playerSide ^ 1][6];
                            GameScreen.careerStats[67] = UnitController.counters[playerSide][6];
                        }

                        if(UnitController.counters[playerSide][6] > UnitController.counters[playerSide ^ 1][6] && GameScreen.careerStats[69] < UnitController.counters[playerSide][6] - UnitController.counters[playerSide ^ 1][6]) {
                            GameScreen.careerStats[69] = UnitController.counters[playerSide][6] - UnitController.counters[playerSide ^ 1][6];
                            GameScreen.careerStats[72] = GameScreen.careerStats[60];
                            GameScreen.careerStats[70] = UnitController.counters[playerSide ^ 1][6];
                            GameScreen.careerStats[71] = UnitController.counters[playerSide][6];
                        }
                    }

                    GameScreen.careerStats[73] = UnitController.bestRated;

                    for(slot = 0; slot < 18; ++slot) {
                        int[] unit = UnitController.unitStats[playerSide][slot];
                        if(GameScreen.careerMode == 2) {
                            // Fitness slot 79 recovers for all 18 squad members: +6400 up to 25600
                            // and never below 12800 in career mode 2, +4800 up to 25600 otherwise.
                            unit[79] = MathUtil.min(unit[79] + 6400, 25600);
                            unit[79] = MathUtil.max(unit[79], 12800);
                        } else {
                            unit[79] = MathUtil.min(unit[79] + 4800, 25600);
                        }
                    }

                    GameScreen.copyFitness();
                    if(GameScreen.gameMode == 1 && GameScreen.careerMode == 1) {
                        // Career (gameMode 1, mode 1) and cup (gameMode 5) results are saved to
                        // their own record sets; other career matches update the streak
                        // achievements and lastResult instead.
                        GameScreen.storeIntArray(GameScreen.careerStats, 256, 10, false);
                        GameScreen.storeIntArray(GameScreen.playerFitness, 18, 11, false);
                        GameScreen.storeIntArray(GameScreen.playerForm, 18, 12, false);
                    } else if(GameScreen.gameMode == 5) {
                        GameScreen.storeIntArray(GameScreen.careerStats, 256, 6, false);
                        GameScreen.storeIntArray(GameScreen.playerFitness, 18, 7, false);
                        GameScreen.storeIntArray(GameScreen.playerForm, 18, 8, false);
                    } else {
                        if(UnitController.counters[playerSide ^ 1][6] == 0) {
                            ++GameScreen.cleanSheetStreak;
                            if(GameScreen.cleanSheetStreak >= 3 && !GameScreen.hasAchievement(2)) {
                                GameScreen.unlockAchievement(2);
                            }
                        } else {
                            GameScreen.cleanSheetStreak = 0;
                        }

                        // A match with the meter at 850 or more extends the great-game streak;
                        // four in a row unlock achievement 0.
                        if(dropTick >= 850) {
                            ++GameScreen.greatGameStreak;
                            if(GameScreen.greatGameStreak >= 4 && !GameScreen.hasAchievement(0)) {
                                GameScreen.unlockAchievement(0);
                            }
                        } else {
                            GameScreen.greatGameStreak = 0;
                        }

                        GameScreen.storeIntArray(GameScreen.careerStats, 256, 14, false);
                        GameScreen.wasCupTie = GameScreen.isCupTie();
                        // lastResult is 0 when the user's side scored more, 1 when fewer and 2
                        // when level; in a cup tie with config[30] 2, fewer gives 3 and more gives
                        // 2.
                        int k = GameScreen.config[30] == 2?1:0;
                        if(UnitController.counters[playerSide ^ 1][6] > UnitController.counters[playerSide][6]) {
                            if(GameScreen.wasCupTie) {
                                if(k != 0) {
                                    GameScreen.lastResult = 3;
                                } else {
                                    GameScreen.lastResult = 1;
                                }
                            } else {
                                GameScreen.lastResult = 1;
                            }
                        } else if(UnitController.counters[playerSide ^ 1][6] == UnitController.counters[playerSide][6]) {
                            GameScreen.lastResult = 2;
                        } else if(GameScreen.wasCupTie) {
                            if(k != 0) {
                                GameScreen.lastResult = 2;
                            } else {
                                GameScreen.lastResult = 0;
                            }
                        } else {
                            GameScreen.lastResult = 0;
                        }
                    }
                }

                // Mode 1 goes on to the queued highlights (phase 16) or the end screens (phase 7);
                // other modes leave once nextDelay has fallen below -100, about 100 ticks after
                // the message closes.
                if(mode == 1) {
                    if(GameScreen.replays != 0 && AnimPlayer.queueCount > 0) {
                        handleAction(16, -1, -1, -1);
                    } else {
                        handleAction(7, -1, -1, -1);
                    }
                } else if(nextDelay < -100) {
                    GameScreen.resumingMatch = false;
                    GameScreen.initSquads();
                    GameEngine.changeState(3);
                    GameScreen.matchInProgress = false;
                }
            }
        }
    }

    /**
     * The single entry for changing phase and command: it records the previous pair, sets the new
     * phase, command and follow-up, may divert into a pending substitution, and runs the new
     * phase's entry work. Some entries recurse into it (replays, quick restarts, substitutions),
     * and the nextDelay set here is what updateFrame counts down.
     */
    public static void handleAction(int newPhase, int newCommand, int thenPhase, int thenCommand) {
        panels[0].clearKeyPress();
        panels[1].clearKeyPress();
        aimLocked = false;
        // A request for open play during the pause 1/20 changes nothing: only the key presses
        // above are cleared, so 1/20 ends through its stored follow-up.
        if ((phase == 1) && (currentCommand == 0x14) && (newPhase == 2)) {}
        else {
            // With a call other than 0 or 1 pending and its delay running, every request is
            // ignored, so play goes on until tickCall stops it.
            if ((refereeCall != 1) && (refereeCall != 0)) {
                if (delay > 0) {
                    return;
                }
            }
            if ((phase == 0xD) && (newPhase == 0xD)) {
            }
            else {
                prevPhase = phase;
                prevCommand = currentCommand;
                prevFollowPhase = followPhase;
                prevFollowCommand = followCommand;
            }
            for (int i = 0; i < 2; i++) {
                panels[i].skipRequested = false;
            }
            phase = newPhase;
            currentCommand = newCommand;
            followPhase = thenPhase;
            followCommand = thenCommand;
            phaseTicks = 0;
            // Diverts to phase 18 before a penalty or free kick while a last actor is recorded,
            // and, with a substitution queued, after a replay or booking or before a throw-in
            // (5/44), free kick (9/25), kick-off (1/4), corner or goal kick other than 17/43;
            // never when the follow-up is 8. When it returns, the entry work below still runs for
            // the original newPhase.
            if ((((UnitController.lastActor != null) && ((newPhase == 9) || (newPhase == 8))) || (((GameScreen.hasPendingSubstitution())) && (newPhase != 18) && (newPhase != 12) && ((prevPhase == 0xD) || (prevPhase == 0xC) || ((newPhase == 5) && (newCommand == 0x2C)) || ((newPhase == 9) && (newCommand == 0x19)) || ((newPhase == 1) && (newCommand == 4)) || (newPhase == 6) || ((newPhase == 0x11) && (currentCommand != 0x2B)))))
                    && (followPhase != 8)) {
                startSubstitution(newPhase, newCommand, thenPhase, thenCommand);
            }
            switch (newPhase) {
                case 1:
                    panels[0].clearOrders();
                    panels[1].clearOrders();
                    // 1/11: the opening pan; runState waits for AnimPlayer.panDone.
                    if (currentCommand == 0xB) {
                        nextDelay = 1;
                        AnimPlayer.panDone = false;
                    } else if (currentCommand == 1) {
                        // 1/1: both sides to mode 4 and the period's intro message (0, 2, 4 or 6
                        // for periods 0, 1, 2 and 4; period 3 shows none).
                        UnitController.setMode(0, 4);
                        UnitController.setMode(1, 4);
                        GameScreen.openScreen(31);
                        nextDelay = baseTimer;
                        if (period == 0) {
                            AnimPlayer.setupEventMessage(true, 0);
                        } else if (period == 1) {
                            AnimPlayer.setupEventMessage(true, 2);
                        } else if (period == 2) {
                            AnimPlayer.setupEventMessage(true, 4);
                        } else if (period == 4) {
                            AnimPlayer.setupEventMessage(true, 6);
                        }
                    } else if (currentCommand == 2) {
                        initPositions();
                        UnitController.ball[6] = (0);
                        TacticsEngine.refreshFormation();
                        if (isIdle()) {
                            // Only with layoutMode 0: 275 ticks (about 23 s) for the first half's
                            // line-ups, four seconds in later periods; otherwise nextDelay keeps
                            // its old value.
                            nextDelay = ((period == 0) ? (275) : (GameEngine.ticksPerSecond << 2));
                        }
                    } else if (currentCommand == 3) {
                        initPositions();
                        // 50 + 6 * 12 = 122 ticks at 12 ticks a second; hex 0x2E17, 0x3417 and
                        // 0x3E87 are 11799, 13335 and 16007, the spots runState uses.
                        nextDelay = (50 + (6 * GameEngine.ticksPerSecond));
                        int i = 0;
                        for (int j = 10; j > 0; j--) {
                            if (UnitController.unitStats[side][j][49] != 2) {
                                UnitController.applyAction(UnitController.unitStats[side][j], 0x2E17, 0x3E87, 5);
                                i = j;
                                break;
                            }
                        }
                        for (int j = 10; j > 0; j--) {
                            if ((UnitController.unitStats[side][j][49] != 2) && (j != i)) {
                                UnitController.applyAction(UnitController.unitStats[side][j], 0x3417, 0x3E87, 6);
                                break;
                            }
                        }
                        if (mode != 2) {
                            if (AnimPlayer.layoutMode != 0) {
                                GameScreen.openScreen(23);
                            } else {
                                GameScreen.openScreen(22);
                            }
                        }
                    } else if (currentCommand == 4) {
                        // 1/4: the kick-off itself; the user's opponents take the stance
                        // GameScreen.stanceAfterGoal() gives, and four seconds are allowed.
                        AnimPlayer.showMessage(5, 0, 0, 0, 0, 0, 0, false);
                        GameScreen.setSoftKeys(9, 9);
                        initPositions();
                        requestSound(1);
                        GameScreen.setTeamStance(playerSide ^ 1, GameScreen.stanceAfterGoal());
                        nextDelay = (GameEngine.ticksPerSecond << 2);
                    } else if (currentCommand == 0x14) {
                        // 1/20 after a goal: in training (except lesson 6, and not before a free
                        // kick) the lesson step is shown or, once done in lessons 2, 4 and 5, the
                        // next step begins; then a one-second pause.
                        if ((mode == 2) && (followPhase != 9) && (GameScreen.lesson != 6)) {
                            // training: a goal of the user's side (followCommand 8: scorerSide's, set by handleEvents) is lesson 5's
                            GameScreen.stepDone[12] |= GameScreen.lesson == 5 && followCommand == 8 && scorerSide == playerSide;
                            if ((((GameScreen.lesson != 2) && (GameScreen.lesson != 4) && (GameScreen.lesson != 5)) || (!GameScreen.stepDone[GameScreen.lessonFlag + GameScreen.lessonStep]))) {
                                if (GameScreen.isStepShown()) {
                                    nextDelay = (1 + (nextDelay - 1));
                                } else {
                                    GameScreen.showLessonStep();
                                }
                            } else {
                                GameScreen.nextLessonStep();
                                GameScreen.stepWait = GameEngine.ticksPerSecond;
                            }
                        }
                        GameEngine.vibrate(1000);
                        nextDelay = GameEngine.ticksPerSecond;
                    } else if ((currentCommand == 8) || (currentCommand == 9)) {
                        // Training lessons 1, 4 and 5 record no goal: phase becomes 3 at once and
                        // runState restarts the drill.
                        if ((mode == 2) && ((GameScreen.lesson == 1) || (GameScreen.lesson == 4) || (GameScreen.lesson == 5))) {
                            phase = 3;
                        } else {
                            int concedingSide;
                            // The conceding side follows from the ball's half and getSide(0):
                            // below halfway it is side 0 when getSide(0) is 0, above halfway when
                            // getSide(0) is 1.
                            if (UnitController.ball[1] < 0x3E87) {
                                concedingSide = (UnitController.getSide(0) == 0 ? 0 : 1);
                            } else {
                                concedingSide = (UnitController.getSide(0) == 1 ? 0 : 1);
                            }
                            int scoringSide = concedingSide ^ 1;
                            nextDelay = (GameEngine.ticksPerSecond * 5);
                            // Modes 3 and 4, the shoot-out and training except lesson 6 count no
                            // score.
                            if (((mode == 4) || (mode == 3)) || ((mode == 1) && (period == 4)) || ((mode == 2) && (GameScreen.lesson != 6))) {
                                if ((mode == 2) && (GameScreen.lesson != 6)) {
                                    GameScreen.stepWait = 0;
                                }
                            } else {
                                UnitController.setMode(concedingSide, 7);
                                UnitController.counters[scoringSide][6]++;
                                UnitController.cachedMoves = UnitController.getCurrentUnit();
                                if ((UnitController.getCurrentIndex() == 0) && (heights != null)) {
                                    UnitController.cachedMoves = heights;
                                    UnitController.setCurrent(heights);
                                }
                                // A goal of the user's side in command 8 adds one to the scorer's
                                // tally in the low byte of careerStats[slot + 20] and to his slot
                                // 66, which picks the hat-trick (3) and two-goal (2) messages
                                // below.
                                if ((UnitController.cachedMoves[12] == playerSide) && (currentCommand == 8)) {
                                    int[] scorer = UnitController.cachedMoves;
                                    int slot = UnitController.cachedMoves[11];
                                    int count = (GameScreen.careerStats[slot + 0x14] & 0xFF) + 1;
                                    GameScreen.careerStats[slot + 0x14] &= -256;
                                    GameScreen.careerStats[slot + 0x14] |= count;
                                    UnitController.cachedMoves[0x42]++;
                                    onEvent(0, scorer, null);

                                    if (isCurrent(scorer)) {
                                        GameScreen.proGoals++;
                                        if ((GameScreen.proGoals >= 40) && (!GameScreen.hasAchievement(0xB))) {
                                            GameScreen.unlockAchievement(0xB);
                                        }
                                        GameScreen.actionCounter2++;
                                    } else {
                                        applyEvent(17);
                                    }
                                } else if (scoringSide == playerSide) {
                                    applyEvent(17);
                                } else {
                                    applyEvent(18);
                                }
                                logEvent(UnitController.cachedMoves[12], UnitController.cachedMoves[11], minutes, 0);
                                GameScreen.addScorer();

                                // When the scoring side holds the current unit, the scorer runs to
                                // the touchline on his side of the pitch (x 1538 or 23084) at
                                // halfway. If the score is now level or his side still trails by
                                // one, the animation is 101 or 129 at even odds, otherwise 127.
                                if (UnitController.getCurrentSide() == scoringSide) {
                                    boolean even = false;
                                    int roll = MathUtil.random() & 0xFF;
                                    int pick = roll % 5;
                                    int diff = UnitController.counters[scoringSide][6] - UnitController.counters[(scoringSide ^ 1)][6];
                                    int destX = 1538;
                                    if (UnitController.cachedMoves[0] > 12311) {
                                        destX = 23084;
                                    }
                                    int anim = 127;
                                    if ((diff == 0) || (diff == -1)) {
                                        even = (pick & 0x1) == 0;
                                        if (even) {
                                            anim = 101;
                                        } else {
                                            anim = 129;
                                        }
                                    }
                                    UnitController.applyAction(UnitController.cachedMoves, destX, 0x3E87, anim);
                                }
                            }
                            if (((mode != 4) && (mode != 3)) && (mode != 2)) {
                                if ((UnitController.cachedMoves[0x42] == 3) && (currentCommand != 9)) {
                                    AnimPlayer.setupEventMessage(true, 16);
                                    if (UnitController.cachedMoves[11] == GameScreen.proSlot) {
                                        GameScreen.unlockAchievement(3);
                                    }
                                } else if ((UnitController.cachedMoves[0x42] == 2) && (currentCommand != 9)) {
                                    AnimPlayer.setupEventMessage(true, 25);
                                } else if ((playerSide == UnitController.cachedMoves[12]) && (currentCommand != 9)) {
                                    AnimPlayer.setupEventMessage(true, 10);
                                } else if ((playerSide != UnitController.cachedMoves[12]) && (currentCommand != 9)) {
                                    AnimPlayer.setupEventMessage(true, 11);
                                } else if ((UnitController.cachedMoves[0x35] == 0) && (currentCommand != 9)) {
                                    AnimPlayer.setupEventMessage(true, 29);
                                } else {
                                    AnimPlayer.setupEventMessage(true, 17);
                                }
                            }
                        }
                        heights = null;
                    } else if (currentCommand == 5) {
                        // The card scene: mode 5 plays the referee frames with argument 1;
                        // otherwise the referee frames when offender slot 58 is 1, the card frames
                        // when it is not.
                        if (mode == 5) {
                            AnimPlayer.beginRefereeAnim(0, 1, AnimPlayer.refereeFrames);
                        } else if (offender[0x3A] == 1) {
                            AnimPlayer.beginRefereeAnim(0, 0, AnimPlayer.refereeFrames);
                        } else {
                            AnimPlayer.beginRefereeAnim(0, 0, AnimPlayer.cardFrames);
                        }
                        AnimPlayer.setFadeOut(true);
                    } else if (currentCommand == 31) {
                        // The foul message freezes every player on the pitch (slots 0 to 10 of
                        // both sides) before it is shown.
                        for (int i = 0; i < 2; i++) {
                            for (int j = 0; j < 11; j++) {
                                UnitController.clearVelocity(UnitController.unitStats[i][j]);
                            }
                        }
                        AnimPlayer.forgetLastMessage();
                        AnimPlayer.showMessage(0, AnimPlayer.messageTicks, 2, 687, 21, 2, 0, false);
                    } else if (currentCommand == 32) {
                        AnimPlayer.forgetLastMessage();
                        AnimPlayer.showMessage(0, AnimPlayer.messageTicks, 2, 687, 19, 2, 0, false);
                    }
                    break;
                case 2:
                    // Entering open play restarts the clock (except in gameMode 4) and clears ball
                    // flag 64, which updatePhysics sets while the ball is over a goal line in the
                    // goal.
                    phaseTicks = 0;
                    delay = 0;
                    if (GameScreen.gameMode != 4) {
                        resumeTimer();
                    }
                    UnitController.ball[6] &= -65;
                    GameScreen.openScreen(31);
                    break;
                // Phase 19 lines the user's side up: slots 0 to 3 in a diagonal from (3277, 14007)
                // stepping 300 across and 400 along, 4 to 6 straight on up to y 16407 (slot 5 150
                // out), 7 and 8 stepping back across, 9 and 10 further left from (2077, 17207);
                // then slot 1 and the keeper get their own spots and the other side leaves the
                // pitch.
                case 19: {
                    int team = playerSide;
                    int other = (team == 0) ? 1 : 0;
                    int x = 3277;
                    int y = 14007;
                    for (int slot = 0; slot < 4; slot++) {
                        UnitController.unitStats[team][slot][0] = x;
                        UnitController.unitStats[team][slot][1] = y;
                        UnitController.applyAction(UnitController.unitStats[team][slot], 0, 0, 86);
                        UnitController.unitStats[team][slot][22] = 96;
                        x += 300;
                        y += 400;
                    }
                    for (int slot = 4; slot < 7; slot++) {
                        UnitController.unitStats[team][slot][0] = x;
                        if (slot == 5) {
                            UnitController.unitStats[team][slot][0] += 150;
                        }
                        UnitController.unitStats[team][slot][1] = y;
                        UnitController.applyAction(UnitController.unitStats[team][slot], 0, 0, 86);
                        UnitController.unitStats[team][slot][22] = 64;
                        y += 400;
                    }
                    x -= 300;
                    for (int slot = 7; slot < 9; slot++) {
                        UnitController.unitStats[team][slot][0] = x;
                        UnitController.unitStats[team][slot][1] = y;
                        UnitController.applyAction(UnitController.unitStats[team][slot], 0, 0, 86);
                        UnitController.unitStats[team][slot][22] = 32;
                        x -= 300;
                        y += 400;
                    }
                    x -= 1500;
                    y -= 400;
                    for (int slot = 9; slot < 11; slot++) {
                        UnitController.unitStats[team][slot][0] = x;
                        UnitController.unitStats[team][slot][1] = y;
                        UnitController.applyAction(UnitController.unitStats[team][slot], 0, 0, 86);
                        UnitController.unitStats[team][slot][22] = 96;
                        x -= 300;
                        y -= 400;
                    }
                    UnitController.applyAction(UnitController.unitStats[team][1], 0, 0, 87);
                    UnitController.unitStats[team][1][49] = 0;
                    UnitController.unitStats[team][1][0] = 2677;
                    UnitController.unitStats[team][1][1] = 16007;
                    UnitController.unitStats[team][1][2] = 0;
                    UnitController.unitStats[team][0][0] = 2577;
                    UnitController.unitStats[team][0][1] = 14807;
                    UnitController.unitStats[team][0][22] = 32;
                    for (int slot = 0; slot < 11; slot++) {
                        UnitController.unitStats[other][slot][0] = 0;
                        UnitController.unitStats[other][slot][1] = 0;
                        UnitController.unitStats[other][slot][49] = 2;
                        UnitController.unitStats[team][slot][49] = 0;
                    }
                    int particle = 0;
                    int offset = 0;
                    // Each ticker-tape particle (four ints, colour at offset 2) takes kit colour 1
                    // or 2 of the user's side at random.
                    while (particle < AnimPlayer.particleCount) {
                        AnimPlayer.tickerTape[(offset + 2)] = (AnimPlayer.kitColours[team][(1 + (MathUtil.random() & 0x1))]);
                        particle++;
                        offset += 4;
                    }
                    hasMoved = false;
                    AnimPlayer.managerAnim = 1;
                    AnimPlayer.setFadeOut(true);
                    AnimPlayer.loadWinners(false);

                    break;
                }
                case 3: {
                    if (mode != 2) {
                        // When the stoppage leads to a goal kick and the kick belongs to the CPU
                        // (side is not playerSide, or gameMode 4), prepareMove sets it up now and
                        // quickRestartSide becomes side ^ 1; both keepers' height is zeroed.
                        if ((thenPhase == 17) && (thenCommand == 40)) {
                            if ((side != playerSide) || (GameScreen.gameMode == 4)) {
                                prepareMove();
                                quickRestartSide = (side ^ 1);
                            }
                            UnitController.unitStats[0][0][2] = 0;
                            UnitController.unitStats[1][0][2] = 0;
                        }
                    }
                    if (mode != 2) {
                        // A quick free kick on offer: the taker is the side's player nearest the
                        // offence spot (the ball is moved there for a moment, since the search
                        // measures from the ball), the receiver his nearest team-mate; the other
                        // team is pushed 2688 from the spot and sent to its formation places.
                        if (canRestartQuickly()) {
                            if ((thenPhase == 1) && ((thenCommand == 31) || (thenCommand == 32))) {
                                prepareMove();
                                pendingChange = false;
                                side = initialSide;
                                UnitController.setHoldFlag(false);
                                GameScreen.setSoftKeys(9, 9);
                                panels[1].keyBits = (0);
                                panels[0].keyBits = (0);
                                clearControlledUnits();
                                int ballX = UnitController.ball[0];
                                int ballY = UnitController.ball[1];
                                UnitController.ball[0] = offenceX;
                                UnitController.ball[1] = offenceY;
                                dragStart = findNearestPlayer(UnitController.ball, side, 0);
                                UnitController.ball[0] = ballX;
                                UnitController.ball[1] = ballY;
                                activeMap = findNearestPlayer(dragStart, side, 0);
                                UnitController.setMode(0, 0);
                                UnitController.setMode(1, 0);

                                TacticsEngine.repelFrom(offenceX, offenceY, 2688);

                                UnitController.applyAction(dragStart, offenceX, offenceY, 1);
                                // The receiver runs 2000 along x, inward near the far touchline:
                                // offenceX 23000 gives 21000, offenceX 5000 gives 7000.
                                int destX = offenceX + 2000 >= 24622 ? offenceX - 2000 : offenceX + 2000;
                                UnitController.applyAction(activeMap, destX, offenceY, 1);
                                for (int slot = 1; slot < 11; slot++) {
                                    UnitController.applyAction(UnitController.unitStats[(side ^ 1)][slot], UnitController.unitStats[(side ^ 1)][slot][25],
                                            UnitController.unitStats[(side ^ 1)][slot][26], 1);
                                }
                                quickRestartSide = side;
                            }

                        }

                    }
                    int previous;
                    // Coming back from a replay (prevPhase 13) the stoppage was already set up, so
                    // none of it is repeated.
                    if ((previous = prevPhase) != 13) {
                        if (mode == 2) {
                            GameScreen.resetStepShown();
                        }
                        if (((mode != 1) || (period != 4)) && (mode != 3)) {
                            // The whistle sounds except in shoot-outs and before free kicks,
                            // penalties and the foul message 1/31.
                            if ((followPhase == 9) || (followPhase == 8) || ((followPhase == 1) && (followCommand == 31))) {

                            } else {
                                requestSound(1);
                            }
                        }
                        lastPos[0] = UnitController.ball[0];
                        lastPos[1] = UnitController.ball[1];
                        lastPos[2] = UnitController.ball[2];
                        rowIndex = side;
                        // A corner waits one second. For a throw-in the CPU (side is not
                        // playerSide, or gameMode 4) checks whether a player of side ^ 1 stands
                        // within 3000 on both axes of the throw spot, 256 beyond the touchline; if
                        // so prepareMove runs, quickRestartSide becomes side ^ 1 and the wait
                        // doubles to two seconds.
                        if ((followPhase == 6) || (followPhase == 5)) {
                            if (followPhase != 6) {
                                if (mode != 2) {
                                    int near;
                                    if ((side != playerSide) || (GameScreen.gameMode == 4)) {
                                        int ballX = UnitController.ball[0];
                                        int ballY = UnitController.ball[1];
                                        UnitController.ball[0] = (lastPos[0] + (lastPos[0] < 12311 ? -256 : 256));
                                        UnitController.ball[1] = lastPos[1];
                                        UnitController.ball[2] = 0;
                                        int[] nearest = findNearestPlayer(UnitController.ball, side ^ 1, 0);
                                        if ((MathUtil.abs(UnitController.ball[0] - nearest[0]) < 3000) && (MathUtil.abs(UnitController.ball[1] - nearest[1]) < 3000)) {
                                            UnitController.ball[0] = (ballX);
                                            UnitController.ball[1] = (ballY);
                                            near = 1;
                                        } else {
                                            UnitController.ball[0] = (ballX);
                                            UnitController.ball[1] = (ballY);
                                            near = 0;
                                        }
                                    } else {
                                        near = 0;
                                    }
                                    if (near != 0) {
                                        prepareMove();
                                        quickRestartSide = (side ^ 1);
                                        nextDelay = (GameEngine.ticksPerSecond << 1);
                                    } else {
                                        nextDelay = GameEngine.ticksPerSecond;
                                    }
                                } else {
                                    nextDelay = GameEngine.ticksPerSecond;
                                }
                            } else {
                                nextDelay = GameEngine.ticksPerSecond;
                            }
                        } else if (fireHeld || busy) {
                            if (followPhase == 17) {
                                UnitController.setHoldFlag(false);
                                dragStart = UnitController.unitStats[(side ^ 1)][0];
                                int[] spot = new int[3];
                                spot[0] = 12311 + (lastPos[0] < 12311 ? -3097 : 3097);
                                spot[1] = (lastPos[1] < 16007 ? 1543 : 30472);
                                spot[2] = 0;
                                activeMap = findNearestPlayer(spot, side ^ 1, 0);
                                UnitController.setMode(0, 0);
                                UnitController.setMode(1, 0);
                                int destX = spot[0] > 12311 ? spot[0] + 3100 : spot[0] - 3100;
                                UnitController.applyAction(activeMap, destX, spot[1], 17);
                                for (int team = 0; team < 2; team++) {
                                    for (int slot = 1; slot < 11; slot++) {
                                        int[] unit;
                                        if ((unit = UnitController.unitStats[team][slot]) != activeMap) {
                                            if (spot[1] == 1543) {
                                                if (unit[1] < 6000) {
                                                    UnitController.applyAction(unit, unit[0], 6000, 1);
                                                }
                                            } else if (unit[1] > 26015) {
                                                UnitController.applyAction(unit, unit[0], 26015, 1);
                                            }
                                        }
                                    }
                                }
                                nextDelay = (GameEngine.ticksPerSecond << 1);
                            } else {
                                nextDelay = 0;
                            }
                        } else {
                            nextDelay = GameEngine.ticksPerSecond;
                        }
                        // In mode 1 the restart goes to the other side, and bit value 4 of
                        // counters[team][0] marks the side now on the ball; other modes give every
                        // restart to side 0.
                        if (mode == 1) {
                            side ^= 1;
                            UnitController.counters[0][0] &= -5;
                            UnitController.counters[1][0] &= -5;
                            UnitController.counters[0][0] |= (short) ((side == 0) ? 4 : 0);
                            UnitController.counters[1][0] |= (short) ((side == 1) ? 4 : 0);
                        } else {
                            side = 0;
                        }
                        // In mode 4, a stoppage straight from open play starts timer at 20.
                        if ((mode == 4) && (previous == 2)) {
                            timer = (20);
                        }
                        // Every offside mark (slot 37) is cleared as play stops.
                        markOffsidePlayers(true);
                        panels[0].clearOrders();
                        panels[1].clearOrders();
                        UnitController.clearFlags();
                    }
                    break;
                }
                case 4:
                    // Phase 4, end of a period: 36 ticks; mode 6 for the leading side and 7 for
                    // the other when a period other than 0 or 2 ends with a leader, mode 6 for
                    // both otherwise.
                    nextDelay = (36);
                    if ((period != 0) && (period != 2) && (UnitController.counters[0][6] != UnitController.counters[1][6])) {
                        if (UnitController.counters[0][6] > UnitController.counters[1][6]) {
                            UnitController.setMode(0, 6);
                            UnitController.setMode(1, 7);
                        } else {
                            UnitController.setMode(0, 7);
                            UnitController.setMode(1, 6);
                        }
                    } else {
                        UnitController.setMode(0, 6);
                        UnitController.setMode(1, 6);
                    }
                    requestSound(1);

                    if ((mode != 3) && ((mode != 1) || (period != 4))) {
                        if (period == 0) {
                            AnimPlayer.setupEventMessage(true, 1);
                        } else if (period == 1) {
                            AnimPlayer.setupEventMessage(true, 3);
                        }
                    }
                    AnimPlayer.clearRecording();

                    break;
                case 18:
                    updateAfterCommand();
                    break;
                case 6: {
                    // Phase 6, corner: an accepted quick corner is taken by dragStart from the
                    // ball's spot to activeMap with cursorMode 32, and the return skips the usual
                    // three-second wait.
                    fireHeld = false;
                    if (busy) {
                        busy = false;
                        cursorMode = 32;
                        fadeIn = baseTime;
                        UnitController.setPassTarget(dragStart, activeMap);
                        dragStart[0] = UnitController.ball[0];
                        dragStart[1] = UnitController.ball[1];
                        dragStart[21] = 64;
                        UnitController.moveUnit(dragStart, initialSide);
                        panels[side].passOnTouch = true;
                        UnitController.initUnit(dragStart, activeMap, 1, 2);
                        UnitController.setHoldFlag(true);
                        return;
                    }
                    nextDelay = (GameEngine.ticksPerSecond * 3);
                    switch (currentCommand) {
                        // 6/16 waits for the fade so placeSetPiece can lay out the corner; 6/17
                        // lets the human aim, 6/18 gives the CPU's taker to its controller, and
                        // 6/19 is the short stage before the kick.
                        case 16:
                            pendingChange = true;
                            AnimPlayer.setFadeOut(false);
                            break;
                        case 19:
                            rebuildNodeTable(aiState); // the CPU's corner is played to the man nearest it now, in his place: the one nearest at placeSetPiece may have gone back
                            GameScreen.setSoftKeys(9, 9);
                            nextDelay = (5);
                            break;
                        case 17: {
                            rebuildNodeTable(aiState);
                            UnitController.setHoldFlag(true);

                            // 6/17: aiSpeedLevel 3 when the target starts within isInRange of the
                            // ball; the aim point starts at the target's pass position.
                            if (isInRange(getCurrentNode())) {
                                aiSpeedLevel = (3);
                            } else {
                                aiSpeedLevel = (2);
                            }
                            if (autoRepeat) {
                                restoreState(true);
                            }
                            int[] passTarget = UnitController.getPassTarget(aiState);
                            displayPos[0] = (passTarget[0]);
                            displayPos[1] = (passTarget[1]);
                            break;
                        }
                        case 18:
                            panels[side].setControlledUnit(aiState);
                            break;
                    }
                    break;
                }
                case 7:
                    if (GameScreen.gameMode == 4) {
                        GameScreen.matchInProgress = false;
                    }
                    if ((GameScreen.gameMode == 1) && (GameScreen.careerMode == 2)) {
                        GameScreen.openScreen(26);
                    } else {
                        GameScreen.openScreen(7);
                    }
                    if (deadlineMs < 0L) {
                        deadlineMs = (8L);
                    }
                    break;
                case 8: {
                    GameScreen.setSoftKeys(9, 9);
                    switch (currentCommand) {
                        case 12:
                            pendingChange = true;
                            AnimPlayer.setFadeOut(false);
                            break;
                        case 13:
                            GameScreen.setSoftKeys(9, 9);
                            if (UnitController.isAiControlled(side) == 0) {
                                // With isAiControlled 0 the kicker's aim moves by random() %
                                // goalWidth / 2 across and random() % 624 / 2 up, each smaller in
                                // size than half the goal's width and height.
                                displayPos[0] += MathUtil.random() % goalWidth / 2;
                                displayPos[2] += MathUtil.random() % 624 / 2;
                            } else {
                                displayPos[0] = 12311; // the human's kick aims at the middle until he picks a side (PlayerController)
                                done = true; // the CPU keeper's guess (altPos), which chooseKick weighs the kick against
                                altPos[0] += MathUtil.random() % goalWidth / 2;
                                altPos[2] += MathUtil.random() % 624 / 2;
                            }
                            break;
                        case 14:
                            // Notice 1010 appears once for shoot-out kicks (flag 0x65) and once
                            // for match penalties (flag 0x67), only for the user's kicks outside
                            // gameMode 4.
                            if ((mode == 3) || ((mode == 1) && (period == 4))) {
                                if ((GameScreen.flags[0x65] == 0) && (playerSide == side) && (GameScreen.gameMode != 4)) {
                                    AnimPlayer.showNotice(1010, 1);
                                    GameScreen.flags[0x65] = 1;
                                }
                            } else if ((GameScreen.flags[0x67] == 0) && (playerSide == side) && (GameScreen.gameMode != 4)) {
                                AnimPlayer.showNotice(1010, 1);
                                GameScreen.flags[0x67] = 1;
                            }
                            break;
                        case 15:
                            ActionController.touchMode = 0;
                            GameScreen.setSoftKeys(9, 9);
                            break;
                    }
                    break;
                }
                case 14:
                    prepareMove();
                    break;
                case 9:
                    // Phase 9, free kick: an accepted quick free kick is taken from the offence
                    // spot by dragStart to a forward target (the long-pass target when there is
                    // one), and returns before the usual wait.
                    fireHeld = false;
                    if (busy) {
                        busy = false;
                        cursorMode = 32;
                        fadeIn = baseTime;
                        UnitController.clearVelocity(UnitController.ball);
                        UnitController.ball[0] = (offenceX);
                        UnitController.ball[1] = (offenceY);
                        UnitController.pickForwardPassTarget(dragStart);
                        int[] longPassTarget = UnitController.getLongPassTarget(dragStart);
                        if (longPassTarget != null) {
                            activeMap = longPassTarget;
                        }
                        UnitController.setPassTarget(dragStart, activeMap);
                        dragStart[0] = offenceX;
                        dragStart[1] = offenceY;
                        UnitController.moveUnit(dragStart, initialSide);
                        panels[side].passOnTouch = true;
                        UnitController.initUnit(dragStart, activeMap, 1, 2);
                        UnitController.applyAction(activeMap, 0, 0, 10);
                        UnitController.setHoldFlag(true);
                        return;
                    }
                    nextDelay = (GameEngine.ticksPerSecond * 3);
                    // Ball flag 8192 is cleared for every free kick.
                    UnitController.ball[6] &= -8193;
                    switch (currentCommand) {
                        case 25:
                            pendingChange = true;
                            if ((mode != 2) && (mode != 5)) {
                                AnimPlayer.setFadeOut(false);
                            }
                            break;
                        case 30:
                            bestPath = null;
                            GameScreen.setSoftKeys(9, 9);
                            // In training the lesson text shows once per step; in matches showHint
                            // shows notice 1010 once.
                            if ((mode == 2) && (GameScreen.lessonTextShown == 0)) {
                                GameScreen.lessonTextShown = (1);
                                AnimPlayer.showNotice(1180, GameScreen.lessonFlag + GameScreen.lessonStep);
                            } else if (mode != 2) {
                                showHint();
                            }

                            break;
                        case 29:
                            bestPath = null;
                            GameScreen.setSoftKeys(9, 9);
                            break;
                        case 26: {
                            rebuildNodeTable(aiState);
                            // 9/26 aims a pass: aiState slot 33 is reset to -1 and the target is
                            // chosen as in 6/17.
                            aiState[0x21] = -1;
                            if (isInRange(getCurrentNode())) {
                                aiSpeedLevel = (3);
                            } else {
                                aiSpeedLevel = (2);
                            }
                            if (autoRepeat) {
                                restoreState(true);
                            }
                            int[] passTarget = UnitController.getPassTarget(aiState);
                            displayPos[0] = (passTarget[0]);
                            displayPos[1] = (passTarget[1]);
                            break;
                        }
                        case 27:
                            panels[side].passOnTouch = false;
                            panels[side].shotOnTouch = false;
                            TacticsEngine.applyRestartLimits();
                            // 9/27 aims at goal: the goal centre, 312 high (half the 624 bar
                            // height), on the goal line findPosts gives for the opponents' end.
                            displayPos[0] = (12311);
                            displayPos[2] = (312);
                            findPosts(UnitController.getSide(side ^ 1));
                            displayPos[1] = (targetY);
                            // In mode 5 the attempt number is shown once per round; computeTiers
                            // sets loaded.
                            if ((mode == 5) && (loaded)) {
                                GameScreen.labels[0][0] = (GameScreen.newText("" + (attemptCount + 1)));
                                AnimPlayer.showMessage(0, 6, 2, 1046, 0, 1, 1, true);
                                loaded = false;
                            }
                            if (autoRepeat) {
                                restoreState(true);
                            }
                            break;
                        case 28:
                            UnitController.setHoldFlag(true);
                            panels[side].setControlledUnit(aiState);
                    }

                    break;
                case 16:
                    // Phase 16 plays the queued highlights.
                    AnimPlayer.beginReplay(true, 2, -1);

                    GameScreen.setSoftKeys(1009, 683);
                    break;
                case 15:
                    // Phase 15, full time: 30 ticks, with sound 2 when the user's side won.
                    nextDelay = (30);
                    GameScreen.setSoftKeys(9, 9);
                    if (UnitController.counters[playerSide][6] > UnitController.counters[(playerSide ^ 1)][6]) {
                        requestSound(2);
                    }
                    break;
                case 17:
                    fireHeld = false;
                    // An accepted quick goal kick: the ball goes to the goal-kick spot at
                    // lastPos's end, the taker turns to slot 35's direction and walks to it with
                    // action 15, and 17/43 follows. The nested call finds busy already cleared and
                    // takes the normal path.
                    if ((busy) && (prevCommand != 43)) {
                        busy = false;
                        cursorMode = 32;
                        fadeIn = baseTime;

                        UnitController.ball[0] = 12311 + (lastPos[0] < 12311 ? -3097 : 3097);
                        UnitController.ball[1] = (lastPos[1] < 16007 ? 1543 : 30472);
                        UnitController.ball[2] = 0;
                        UnitController.clearVelocity(UnitController.ball);
                        dragStart[22] = dragStart[35];
                        UnitController.setPassTarget(dragStart, activeMap);
                        panels[side].passOnTouch = true;
                        dragStart[2] = 0;
                        UnitController.applyAction(dragStart, UnitController.ball[0], UnitController.ball[1], 15);
                        handleAction(17, 43, -1, -1);
                        UnitController.setHoldFlag(true);
                        return;
                    }
                    UnitController.setHoldFlag(true);
                    // handleCommand acts only while currentCommand is 40: the screen fades out and
                    // updateFrame lays out the goal kick at black.
                    handleCommand(prevPhase, prevCommand);

                    break;
                case 5: {

                    // In mode 5 no throw-in is laid out; handleCommand acts only on command 40.
                    if (mode == 5) {
                        handleCommand(prevPhase, prevCommand);
                        return;
                    }

                    switch (currentCommand) {
                        case 47:
                            GameScreen.setSoftKeys(9, 9);
                            nextDelay = (5);
                            break;
                        case 44: {
                            animStep = (3);
                            panels[0].clearKeyBits();
                            panels[1].clearKeyBits();
                            panels[0].setControlledUnit(null);
                            panels[1].setControlledUnit(null);
                            TacticsEngine.computeFormation();
                            // 5/44: ball 256 outside the touchline nearest lastPos, thrower the
                            // nearest player of side with action 11, and two team-mates sent 3840
                            // (0xF00) from the ball towards the far goal centre (12311, 32015) and
                            // the near one (12311, 0) with action 186; the first becomes the pass
                            // target.
                            UnitController.ball[0] = (lastPos[0] + (lastPos[0] < 12311 ? -256 : 256));
                            UnitController.ball[1] = (lastPos[1]);
                            UnitController.ball[2] = (0);
                            UnitController.clearVelocity(UnitController.ball);
                            aiState = findNearestPlayer(UnitController.ball, side, 0);
                            UnitController.applyAction(aiState, UnitController.ball[0], UnitController.ball[1], 11);
                            int[] secondNode;
                            int[] firstNode = findNearestPlayerExcept(UnitController.ball, side, 1, aiState, null);
                            int farAngle = MathUtil.angleTo(UnitController.ball[0], UnitController.ball[1], 12311, 32015);
                            int nearAngle = MathUtil.angleTo(UnitController.ball[0], UnitController.ball[1], 12311, 0);
                            UnitController.applyAction(firstNode, UnitController.ball[0] + (MathUtil.cosOf(farAngle) * 0xF00 >> 16),
                                    UnitController.ball[1] + (MathUtil.sinOf(farAngle) * 0xF00 >> 16), 186);
                            UnitController.setPassTarget(aiState, firstNode);
                            currentNode = (firstNode[9]);
                            secondNode = findNearestPlayerExcept(UnitController.ball, side, 1, aiState, firstNode);
                            UnitController.applyAction(secondNode, UnitController.ball[0] + (MathUtil.cosOf(nearAngle) * 0xF00 >> 16),
                                    UnitController.ball[1] + (MathUtil.sinOf(nearAngle) * 0xF00 >> 16), 186);

                            animFlag = (1);
                            break;
                        }
                        case 45: {
                            // 5/45 keeps the target chosen before the neighbour table is rebuilt
                            // and resets aiSpeedLevel to 2.
                            int[] node = getCurrentNode();
                            rebuildNodeTable(aiState);
                            currentNode = (node[9]);
                            aiState[0x20] = (node[9]);
                            aiSpeedLevel = (2);

                            int[] passTarget = UnitController.getPassTarget(aiState);
                            displayPos[0] = (passTarget[0]);
                            displayPos[1] = (passTarget[1]);
                            break;
                        }
                        case 46:
                    }
                    break;
                }
                case 13:
                    // No replay in gameMode 4, where the follow-up runs straight away, nor while
                    // airborne is set, where the phase before the request is put back.
                    if ((airborne) || (GameScreen.gameMode == 4)) {
                        if (GameScreen.gameMode == 4) {
                            handleAction(followPhase, followCommand, -1, -1);
                        } else {
                            phase = prevPhase;
                            currentCommand = prevCommand;
                            followPhase = (prevFollowPhase);
                            followCommand = (prevFollowCommand);
                        }
                        airborne = false;
                        return;
                    } else {
                        UnitController.unitStats[0][0][2] = 0;
                        UnitController.unitStats[1][0][2] = 0;
                        switch (currentCommand) {
                            // Commands 33 to 39 pick the replay's kind; 33 also remembers the
                            // screen to return to.
                            case 33:
                                GameScreen.nextScreen = GameScreen.currentScreen;
                                GameScreen.openScreen(31);
                                AnimPlayer.beginReplay(true, 0, -1);
                                break;
                            case 34:
                                AnimPlayer.beginReplay(true, 2, -1);
                                break;
                            case 35:
                                AnimPlayer.beginReplay(true, 1, 5);
                                break;
                            case 36:
                                AnimPlayer.beginReplay(true, 1, 0);
                                break;
                            case 37:
                                AnimPlayer.beginReplay(true, 1, 1);
                                break;
                            case 38:
                                AnimPlayer.beginReplay(true, 1, 3);
                                break;
                            case 39:
                                AnimPlayer.beginReplay(true, 1, 4);
                                break;
                        }
                    }
                    airborne = false;

                    break;
                case 12:
                    // the booking: the screen comes back on the player shown the card; updateFrame then restarts play
                    AnimPlayer.setFadeOut(true);
                    nextDelay = GameEngine.ticksPerSecond * 3;
                    UnitController.setMode(0, 0);
                    UnitController.setMode(1, 0);
                    UnitController.counters[(initialSide ^ 1)][12]++;
                    logEvent(offender[12], offender[11], minutes, 1);
                    // Slot 58 of the offender holds the card outcome and becomes his slot 49: 2
                    // sends him off (action 75 towards the line at 16007, counter 11 and a second
                    // log entry), any other value only books him (action 76).
                    offender[49] = offender[58];
                    if (offender[49] != 2) {
                        UnitController.applyAction(offender, 0, 0, 76);
                    } else {
                        UnitController.counters[(initialSide ^ 1)][11]++;
                        UnitController.applyAction(offender, 0, 16007, 75);
                        logEvent(offender[12], offender[11], minutes, 2);
                    }

                    break;
            }
        }
    }

    
    /**
     * Centres the ball at (12311, 16007), halfway on the 24622 by 32015 pitch, on the ground and
     * without velocity.
     */
    private static void initPositions() {
        UnitController.ball[1] = 16007;
        UnitController.ball[0] = 12311;
        UnitController.ball[2] = 0;
        UnitController.ball[3] = 0;
        UnitController.ball[4] = 0;
        UnitController.ball[5] = 0;
    }
    
    /**
     * Unless the mirrored offence spot lies within 4633 of the end line, sends the outfield
     * team-mate of side (not aiState, on the pitch) nearest a fixed point, 1000 or 23622 across by
     * the offence's side and 2500 from the line, to that point, and keeps him in bestPath.
     */
    private static void snapToNearestNode() {
        int targetY = offenceY;
        int limitY;
        // mirror the Y coordinate for the side playing the other direction
        if (UnitController.getSide(side) == 0) {
            targetY = 32015 - targetY;
            limitY = 29515;
        } else {
            limitY = 2500;
        }

        int limitX;
        if (offenceX >= 12311) {
            limitX = 23622;
        } else {
            limitX = 1000;
        }

        if (targetY >= 4633) {
            int bestDist = 1 << 30;
            int[] bestNode = null;
            for (int k = 1; k < 11; k++) {
                if (UnitController.unitStats[side][k] != aiState && UnitController.unitStats[side][k][49] != 2) {
                    int dx = UnitController.unitStats[side][k][0] - limitX;
                    int dy = UnitController.unitStats[side][k][1] - limitY;
                    if (dx * dx + dy * dy < bestDist) {
                        bestDist = dx * dx + dy * dy;
                        bestNode = UnitController.unitStats[side][k];
                    }
                }
            }

            distanceSq = bestDist >> 8;
            bestPath = bestNode;
            if (bestNode != null) {
                UnitController.applyAction(bestPath, limitX, limitY, 1);
            }
        }
    }
    
    /**
     * Opens the quick-restart prompt with a blinking hint, unless a substitution is queued.
     */
    private static void offerQuickRestart() {
        if (!GameScreen.hasPendingSubstitution()) {
            hoverId = 0;
            fireHeld = true;
            busy = false;
            cursorMode = 0;
            AnimPlayer.blinkCounter = 12;
            AnimPlayer.blinkOn = true;
        }
    }
    
    /**
     * True only for the user's side (or any side in gameMode 4) on calls 3 and 6 with the ball
     * within 2000 of the spot on both axes. A foul (3) also needs no last actor and a spot outside
     * the box in front of goal: mirrored y above 4633 or x outside 6641..17981 (12311 ± 5670).
     */
    private static boolean canRestartQuickly() {
        if ((initialSide == playerSide || GameScreen.gameMode == 4) && (refereeCall == 3 || refereeCall == 6)) {
            if (refereeCall == 3) {
                if (UnitController.lastActor != null) {
                    return false;
                }
                
                int targetX = offenceX;
                int targetY = offenceY;
                if (UnitController.getSide(initialSide) == 0) {
                    targetY = 32015 - targetY;
                }

                if (targetY <= 4633 && targetX >= 6641 && targetX <= 17981) {
                    return false;
                }
            }

            if (MathUtil.abs(UnitController.ball[0] - offenceX) < 2000 && MathUtil.abs(UnitController.ball[1] - offenceY) < 2000) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Reports whether the aimed-at team-mate (slot 32 of aiState) is free: true for the CPU's
     * side, false when an opponent is within 3000 of him on both axes or he is not ahead of his
     * own keeper for the side's direction. If no slot matches, the loop ends on slot 10 and that
     * player is tested.
     */
    public static boolean isBlockedAhead() {
        if (side != playerSide && GameScreen.gameMode != 4) {
            return true;
        } else {
            int[] unit = null;
            for (int k = 1; k < 11; k++) {
                unit = UnitController.unitStats[side][k];
                if (unit[9] == aiState[32]) {
                    break;
                }
            }
            
            if (unit == null) {
                return true;
            } else {
                int[] nearestOpponent = findNearestPlayer(unit, side ^ 1, 0);
                if (MathUtil.abs(unit[0] - nearestOpponent[0]) < 3000 && MathUtil.abs(unit[1] - nearestOpponent[1]) < 3000) {
                    return false;
                }

                int[] keeper = UnitController.unitStats[side][0];
                if (UnitController.getSide(side) == 0) {
                    if (unit[1] - keeper[1] <= 0) {
                        return false;
                    }
                } else if (unit[1] - keeper[1] >= 0) {
                    return false;
                }
                return true;
            }
        }
    }
    
    /**
     * Only currentCommand is read; both arguments are ignored.
     */
    private static void handleCommand(int arg1, int arg2) {
        switch (currentCommand) {
            case 40: {
                AnimPlayer.setFadeOut(false);
                break;
            }
            default:
        }
    }
    
    /**
     * Lays out a restart taken by side's keeper: for the goal kick the ball goes to its spot and
     * the keeper walks there; the nearest team-mate by formation place becomes the short target,
     * and one team-mate and one opponent race to a random long target near halfway.
     */
    private static void prepareMove() {
        int[] unit = UnitController.unitStats[side][0];
        animStep = 1;
        aiState = null;
        clearControlledUnits();
        markOffsidePlayers(true);
        unit[33] = -1;
        unit[33] = -1;
        nextDelay = 20;

        if (phase == 17 && currentCommand == 40) {
            UnitController.ball[0] = 12311 + (lastPos[0] < 12311 ? -3097 : 3097);
            UnitController.ball[1] = lastPos[1] < 16007 ? 1543 : 30472;
            UnitController.ball[2] = 0;
            // The keeper stands 1280 along his facing angle plus 128 from the ball's y.
            UnitController.applyAction(unit, UnitController.ball[0], UnitController.ball[1] + (MathUtil.sin(unit[14] + 128) * 1280 >> 16), 11);
        } else if (phase == 14) {
            UnitController.applyAction(unit, 0, 0, 12);
        }

        UnitController.clearVelocity(UnitController.ball);
        UnitController.setMode(0, 8);
        UnitController.setMode(1, 8);
        
        int activeSide = mode != 2 ? side : playerSide;
        int[] nearest = findNearestPlayer(UnitController.ball, activeSide, 1);
        UnitController.setPassTarget(unit, nearest);
        // The short receiver heads for his formation spot shifted 3840 against his facing, with
        // action 17.
        UnitController.applyAction(nearest, nearest[25], nearest[26] + (-MathUtil.sin(nearest[14]) * 3840 >> 16), 17);
        // The long target lies within 2560 across of the ball and within 1280 of halfway; the
        // opponent's slot 54 remembers the receiver.
        displayPos[0] = UnitController.ball[0] + MathUtil.randomOffsetX() % 2560;
        displayPos[1] = 16007 + MathUtil.randomOffsetY() % 1280;
        
        int[] nearestDisplay = findNearestPlayer(displayPos, activeSide, 1);
        int[] nearestOther = findNearestPlayer(displayPos, activeSide ^ 1, 1);
        UnitController.setLongPassTarget(unit, nearestDisplay);
        UnitController.applyAction(nearestDisplay, displayPos[0], displayPos[1], 151);
        if (mode != 2) {
            UnitController.applyAction(nearestOther, displayPos[0], displayPos[1], 147);
            nearestOther[54] = nearestDisplay[9];
        } else if (mode == 2 && followPhase != 9 && GameScreen.lesson != 6) {
            if ((GameScreen.lesson == 2 || GameScreen.lesson == 4 || GameScreen.lesson == 5) && GameScreen.stepDone[GameScreen.lessonFlag + GameScreen.lessonStep]) {
                GameScreen.nextLessonStep();
            } else {
                GameScreen.showLessonStep();
            }
        }
    }
    
    /**
     * Phase 18 entry. 18/50 starts the swap for the first side whose requested and made
     * substitution counts differ: the substitute waits at (-512, 16224) beside halfway and heads
     * for the outgoing man's place, who walks off towards (-512, 15790).
     */
    private static void updateAfterCommand() {
        panels[0].clearOrders();
        panels[1].clearOrders();
        if (currentCommand == 50) {
            for (int team = 0; team < 2; team++) {
                if (GameScreen.substitutions[team] != GameScreen.madeSubstitutions[team]) {
                    GameScreen.substitutionSide = team;
                    break;
                }
            }

            UnitController.substitute = UnitController.unitStats[GameScreen.substitutionSide][GameScreen.getSubstitutionOn(GameScreen.substitutionSide, GameScreen.substitutions[GameScreen.substitutionSide])];
            UnitController.substitutedPlayer = UnitController.unitStats[GameScreen.substitutionSide][GameScreen.getSubstitutionOff(GameScreen.substitutionSide, GameScreen.substitutions[GameScreen.substitutionSide])];
            GameScreen.openScreen(15);
            GameScreen.markSubstitutionsMade();
            UnitController.substitute[0] = -512;
            UnitController.substitute[1] = 16224;
            UnitController.substitute[21] = UnitController.substitute[22] = 64;
            UnitController.substitute[15] = UnitController.substitutedPlayer[0];
            UnitController.substitute[16] = UnitController.substitutedPlayer[1];
            UnitController.substitute[29] = UnitController.substitutedPlayer[29];
            UnitController.applyAction(UnitController.substitute, 0, 0, 122);
            // The last actor leaves from the touchline point itself; anyone else is first moved to
            // (8207, 15790).
            if (UnitController.substitutedPlayer == UnitController.lastActor) {
                UnitController.substitutedPlayer[0] = -512;
                UnitController.substitutedPlayer[1] = 15790;
            } else {
                UnitController.substitutedPlayer[0] = 8207;
                UnitController.substitutedPlayer[1] = 15790;
            }
            
            UnitController.applyAction(UnitController.substitutedPlayer, -512, 15790, 121);
        } else if (currentCommand == 53) {
            // 18/53 waits 3 ticks and 18/51 three seconds before updateFrame resumes the
            // interrupted restart.
            nextDelay = 3;
        } else if (currentCommand == 51) {
            nextDelay = GameEngine.ticksPerSecond * 3;
        }
    }
    
    /**
     * Keeps the interrupted restart for updateFrame to resume and enters phase 18, command 48 when
     * there is a last actor and 49 otherwise.
     */
    private static void startSubstitution(int newPhase, int newCommand, int thenPhase, int thenCommand) {
        resumePhase = newPhase;
        resumeCommand = newCommand;
        resumeFollowPhase = thenPhase;
        resumeFollowCommand = thenCommand;
        if (UnitController.lastActor != null) {
            handleAction(18, 48, -1, -1);
        } else {
            handleAction(18, 49, -1, -1);
        }
    }

    // ball holds position (0..2), velocity (3..5) and flags (6).
    private static void updatePhysics() {
        boolean hitWoodwork = false;
        boolean allowAction = false;
        boolean slowMove = false;
        int lastX = UnitController.ball[0];
        int lastY = UnitController.ball[1];
        int lastZ = UnitController.ball[2];
        // Both extent triples are read before the ball moves, so they hold the same start position
        // clamped to the pitch; newX, newY and newZ below are the moved position.
        int extentStartX = MathUtil.max(lastX, 0);
        int extentStartY = MathUtil.max(lastY, 0);
        int extentStartZ = MathUtil.max(lastZ, 0);
        extentStartX = MathUtil.min(extentStartX, 24621);
        extentStartY = MathUtil.min(extentStartY, 32014);
        lastX = UnitController.ball[0];
        lastY = UnitController.ball[1];
        lastZ = UnitController.ball[2];
        int extentEndX = MathUtil.max(lastX, 0);
        int extentEndY = MathUtil.max(lastY, 0);
        int extentEndZ = MathUtil.max(lastZ, 0);
        extentEndX = MathUtil.min(extentEndX, 24621);
        extentEndY = MathUtil.min(extentEndY, 32014);
        int extentDeltaX = extentEndX - UnitController.aimVector[0];
        int extentDeltaY = extentEndY - UnitController.aimVector[1];
        int extentDistSq = extentDeltaX * extentDeltaX + extentDeltaY * extentDeltaY;
        // Flag 4 (aimed at aimVector) is dropped when the ball heads more than 21 angle units (of
        // 256) off the aim while still over 512 units away, or when its speed falls below 80.
        if ((UnitController.ball[6] & 4) != 0) {
            int direction = MathUtil.vectorAngle(UnitController.ball[3], UnitController.ball[4]);
            int desiredDirection = MathUtil.directionBetween(UnitController.ball, UnitController.aimVector);
            if (MathUtil.abs(MathUtil.angleDelta(direction, desiredDirection)) > 21 && extentDistSq > 262144) {
                UnitController.clearFlags();
            }
            if (UnitController.ball[3] * UnitController.ball[3] + UnitController.ball[4] * UnitController.ball[4] < 6400) {
                UnitController.clearFlags();
            }
        } else if ((UnitController.ball[6] & 16) != 0) {
            int direction = MathUtil.vectorAngle(UnitController.ball[3], UnitController.ball[4]);
            int desiredDirection = MathUtil.directionBetween(UnitController.ball, UnitController.kickTarget);
            // Flag 16 (aimed at kickTarget) is dropped once the heading is more than 10 units off.
            if (MathUtil.abs(MathUtil.angleDelta(direction, desiredDirection)) > 10) {
                UnitController.ball[6] &= ~16;
            }
        }
        if (BallTrajectory.isBallInFlight()) {
            BallTrajectory.stepBall(UnitController.ball, 0);
        } else {
            if (UnitController.ball[2] > 0 || UnitController.ball[5] != 0) {
                UnitController.ball[5] -= cooldown;
            }
            UnitController.ball[0] += UnitController.ball[3];
            UnitController.ball[1] += UnitController.ball[4];
            UnitController.ball[2] += UnitController.ball[5];
            if (UnitController.ball[2] < 0) {
                UnitController.flagForceEnd = false;
                int impactSpeed = -UnitController.ball[5];
                if (impactSpeed <= maxDrop) {
                    UnitController.ball[5] = 0;
                    UnitController.ball[2] = 0;
                    if (mode == 2 && GameScreen.lesson == 2 && !GameScreen.stepDone[GameScreen.lessonFlag + GameScreen.lessonStep]) {
                        GameScreen.showLessonStep();
                    }
                } else {
                    UnitController.ball[3] = UnitController.ball[3] * 192 >> 8;
                    UnitController.ball[4] = UnitController.ball[4] * 192 >> 8;
                    UnitController.ball[5] = impactSpeed * 107 >> 8;
                    int bounceScale = 256 - (extentEndZ << 8) / impactSpeed;
                    UnitController.ball[2] = UnitController.ball[5] * bounceScale / 256;
                    UnitController.ball[6] &= ~8;
                    UnitController.ball[6] &= ~4096;
                    UnitController.pendingUnit = null;
                }
            }
            if (UnitController.ball[2] >= 0 && (UnitController.ball[6] & 1024) == 0) {
                if (UnitController.ball[2] == 0) {
                    UnitController.ball[3] = UnitController.ball[3] * groundFriction / 256;
                    UnitController.ball[4] = UnitController.ball[4] * groundFriction / 256;
                } else {
                    UnitController.ball[3] = UnitController.ball[3] * limitA / 256;
                    UnitController.ball[4] = UnitController.ball[4] * limitA / 256;
                }
                int threshold = 614 / GameEngine.ticksPerSecond;
                if (MathUtil.isqrt(UnitController.ball[3] * UnitController.ball[3] + UnitController.ball[4] * UnitController.ball[4]) < threshold) {
                    UnitController.ball[3] = 0;
                    UnitController.ball[4] = 0;
                }
            }
        }
        int newX = UnitController.ball[0];
        int newY = UnitController.ball[1];
        int newZ = UnitController.ball[2];
        int eventCode = 0;
        int attackedGoalY = (UnitController.getSide(side) == 0) ? 32015 : 0;
        int goalAngle = MathUtil.angleFromPoint(UnitController.ball[0], UnitController.ball[1], 12311, attackedGoalY);
        int level = (UnitController.isAiControlled(side ^ 1) == 2) ? 0 : GameScreen.getTeamLevel(side ^ 1);
        int goalSideDistance = 0;
        for (int j = 0; j < 11; j++) {
            int[] marker = UnitController.unitStats[side ^ 1][j];
            if (marker[28] == 93) {
                int markerLine = (UnitController.isAiControlled(side ^ 1) == 2) ? 1 : TacticsEngine.lineOfRole(marker[52]);
                switch (markerLine) {
                    case 1 -> {
                        goalSideDistance = switch (level) {
                            case 0 -> 640;
                            case 1 -> 1088;
                            case 2 -> 1536;
                            default -> goalSideDistance;
                        };
                    }
                    case 2 -> {
                        goalSideDistance = switch (level) {
                            case 0 -> 1152;
                            case 1 -> 1536;
                            case 2 -> 1920;
                            default -> goalSideDistance;
                        };
                    }
                    case 3 -> {
                        goalSideDistance = switch (level) {
                            case 0 -> 1408;
                            case 1 -> 1664;
                            case 2 -> 2176;
                            default -> goalSideDistance;
                        };
                    }
                }
                goalSideDistance = goalSideDistance * bonusPct / 100;
            }
        }
        UnitController.goalSideX = UnitController.ball[0] + (MathUtil.cosOf(goalAngle) * goalSideDistance >> 16);
        UnitController.goalSideY = UnitController.ball[1] + (MathUtil.sinOf(goalAngle) * goalSideDistance >> 16);
        int anchorDistance = goalSideDistance * 140 / 100;
        UnitController.anchorX = UnitController.ball[0] + (MathUtil.cosOf(goalAngle) * anchorDistance >> 16);
        UnitController.anchorY = UnitController.ball[1] + (MathUtil.sinOf(goalAngle) * anchorDistance >> 16);
        UnitController.frontX = -1;
        UnitController.frontY = -1;
        UnitController.otherFrontX = -1;
        UnitController.otherFrontY = -1;
        UnitController.besideBallX = -1;
        UnitController.besideBallY = -1;
        UnitController.beyondBallX = -1;
        UnitController.beyondBallY = -1;
        int[] marker = null;
        for (int j = 0; j < 11; j++) {
            marker = UnitController.unitStats[side ^ 1][j];
            if (marker[28] == 93) break;
            marker = null;
        }
        if (marker != null) {
            int[] marked = UnitController.getSlotUnit(marker);
            if (marked != null) {
                int scanX1 = UnitController.ball[0] + (MathUtil.cosOf(marked[22] + 35) * 1536 >> 16);
                int scanY1 = UnitController.ball[1] + (MathUtil.sinOf(marked[22] + 35) * 1536 >> 16);
                int scanX2 = UnitController.ball[0] + (MathUtil.cosOf(marked[22] - 35) * 1536 >> 16);
                int scanY2 = UnitController.ball[1] + (MathUtil.sinOf(marked[22] - 35) * 1536 >> 16);
                int goalY = (UnitController.getSide(side) == 0) ? 32015 : 0;
                int sideSign;
                if (MathUtil.distanceSq(scanX1, scanY1, 12311, goalY) < MathUtil.distanceSq(scanX2, scanY2, 12311, goalY)) {
                    UnitController.frontX = scanX1;
                    UnitController.frontY = scanY1;
                    UnitController.otherFrontX = scanX2;
                    UnitController.otherFrontY = scanY2;
                    sideSign = 1;
                } else {
                    UnitController.frontX = scanX2;
                    UnitController.frontY = scanY2;
                    UnitController.otherFrontX = scanX1;
                    UnitController.otherFrontY = scanY1;
                    sideSign = -1;
                }
                UnitController.besideBallX = UnitController.ball[0] + (MathUtil.cosOf(marked[22] + sideSign * 39) * 153 >> 16);
                UnitController.besideBallY = UnitController.ball[1] + (MathUtil.sinOf(marked[22] + sideSign * 39) * 153 >> 16);
                UnitController.beyondBallX = UnitController.ball[0] + (UnitController.ball[0] - marked[0] << 1);
                UnitController.beyondBallY = UnitController.ball[1] + (UnitController.ball[1] - marked[1] << 1);
            }
        }
        if (refereeCall == 6 && newX > 12311 - goalWidth / 2 && newX < 12311 + goalWidth / 2 && (
                (newY < 102 && newY >= -986) || (newY > 31913 && newY <= 33001)
        ) && newZ <= 522) {
            UnitController.ball[6] |= 64;
        }
        if (!UnitController.isDead()) {
            boolean postsEnabled = true;
            if (period == 6 && dirtyFlag) {
                postsEnabled = false;
            }
            slowMove = true;
            if (phase != 2 && phase != 4) {
                if (((newY <= 1 && newY > -884) || (newY > 32014 && newY <= 32899))
                        && UnitController.ball[2] <= 624) {
                    slowMove = true;
                }
            } else {
                if ((extentStartX >= 0 && newX < 0)) {
                    eventCode = 1;
                }
                if ((extentStartX < 24622 && newX >= 24622)) {
                    eventCode = 2;
                }
                if ((extentStartY >= 0 && newY < 0)) {
                    // Interpolate where the path crosses the line y = 0.
                    int dy = newY - extentStartY;
                    int dx = newX - extentStartX;
                    int step = dy != 0 ? (dx << 8) / dy : 0;
                    int travelDist = 0 - extentStartY;
                    int crossingX = extentStartX + (travelDist * step >> 8);
                    int zStep = dy != 0 ? ((newZ - extentStartZ) << 8) / dy : 0;
                    int crossingZ = extentStartZ + (travelDist * zStep >> 8);
                    if (postsEnabled && hitsPost(crossingX, crossingZ)) {
                        if (UnitController.getCurrentUnit()[28] != 29) {
                            UnitController.ball[0] = crossingX;
                            UnitController.ball[2] = crossingZ;
                            int postX = crossingX > 12311 ? 12311 + goalWidth / 2 + 19 : 12311 - goalWidth / 2 - 19;
                            UnitController.clearMoveFlags();
                            bounceOffPost(postX, 0, UnitController.ball[0], UnitController.ball[1]);
                            hitWoodwork = true;
                            if (mode == 3 || (mode == 1 && period == 4)) {
                                eventCode = 4;
                            }
                        }
                    } else if (postsEnabled && hitsCrossbar(crossingX, crossingZ)) {
                        if (UnitController.getCurrentUnit()[28] != 29) {
                            UnitController.ball[0] = crossingX;
                            UnitController.ball[2] = crossingZ;
                            UnitController.clearMoveFlags();
                            bounceOffCrossbar(643, 0, UnitController.ball[2], UnitController.ball[1]);
                            hitWoodwork = true;
                            if (mode == 3 || (mode == 1 && period == 4)) {
                                eventCode = 4;
                            }
                        }
                    } else if (postsEnabled && isUnderBar(crossingX, crossingZ)) {
                        UnitController.ball[0] = MathUtil.min(UnitController.ball[0], 12311 + goalWidth / 2);
                        UnitController.ball[0] = MathUtil.max(UnitController.ball[0], 12311 - goalWidth / 2);
                        newX = UnitController.ball[0];
                        allowAction = true;
                        slowMove = false;
                        if (isOverLine(newY)) {
                            UnitController.ball[6] |= 64;
                        }
                    } else {
                        eventCode = 8;
                        slowMove = true;
                    }
                }
                if ((extentStartY < 32015 && newY >= 32015)) {
                    // Interpolate where the path crosses the line y = 32015.
                    int dy = newY - extentStartY;
                    int dx = newX - extentStartX;
                    int step = dy > 0 ? (dx << 8) / dy : 0;
                    int travelDist = 32015 - extentStartY;
                    int crossingX = extentStartX + (travelDist * step >> 8);
                    int zStep = dy > 0 ? ((newZ - extentStartZ) << 8) / dy : 0;
                    int crossingZ = extentStartZ + (travelDist * zStep >> 8);
                    if (hitsPost(crossingX, crossingZ)) {
                        if (UnitController.getCurrentUnit()[28] != 29) {
                            UnitController.ball[0] = crossingX;
                            UnitController.ball[2] = crossingZ;
                            UnitController.ball[1] = 32010;
                            hitWoodwork = true;
                            int postX = crossingX > 12311 ? 12311 + goalWidth / 2 + 19 : 12311 - goalWidth / 2 - 19;
                            bounceOffPost(postX, 32015, UnitController.ball[0], UnitController.ball[1]);
                            if (mode == 3 || (mode == 1 && period == 4)) {
                                eventCode = 4;
                            }
                        }
                    } else if (hitsCrossbar(crossingX, crossingZ)) {
                        if (UnitController.getCurrentUnit()[28] != 29) {
                            UnitController.ball[0] = crossingX;
                            UnitController.ball[2] = crossingZ;
                            bounceOffCrossbar(643, 32015, UnitController.ball[2], UnitController.ball[1]);
                            hitWoodwork = true;
                            if (mode == 3 || (mode == 1 && period == 4)) {
                                eventCode = 4;
                            }
                        }
                    } else if (isUnderBar(crossingX, crossingZ)) {
                        UnitController.ball[0] = MathUtil.min(UnitController.ball[0], 12311 + goalWidth / 2);
                        UnitController.ball[0] = MathUtil.max(UnitController.ball[0], 12311 - goalWidth / 2);
                        newX = UnitController.ball[0];
                        allowAction = true;
                        slowMove = false;
                        if (isOverLine(newY)) {
                            UnitController.ball[6] |= 64;
                        }
                        if (mode == 4) {
                            timer = 20;
                        }
                    } else {
                        eventCode = 4;
                        slowMove = true;
                    }
                }
            }
        } else {
            allowAction = true;
        }
        if (hitWoodwork) {
            AnimPlayer.recordEvent(32763);
            GameEngine.vibrate(200);
        }
        if (allowAction && !hitWoodwork) {
            UnitController.ball[3] = UnitController.ball[3] * 244 >> 8;
            UnitController.ball[4] = UnitController.ball[4] * 244 >> 8;
            UnitController.ball[5] = UnitController.ball[5] * 244 >> 8;
            if (newY > 0 && newY < 32015) {
            } else {
                if (extentStartY <= 32899 && newY > 32899) {
                    AnimPlayer.checkOutOfBounds();
                    UnitController.ball[1] = 32898;
                    UnitController.ball[3] = UnitController.ball[3] * 76 >> 8;
                    UnitController.ball[4] = (-(UnitController.ball[4] * 76)) >> 8;
                }
                if (extentStartY >= -884 && newY < -884) {
                    AnimPlayer.checkOutOfBounds();
                    UnitController.ball[1] = -883;
                    UnitController.ball[3] = UnitController.ball[3] * 76 >> 8;
                    UnitController.ball[4] = (-(UnitController.ball[4] * 76)) >> 8;
                }
                int distEdge = extentStartX - 12311;
                int newDistEdge = newX - 12311;
                if (distEdge >= -goalWidth / 2 && newDistEdge < -goalWidth / 2) {
                    UnitController.ball[0] = 12311 - goalWidth / 2 + 1;
                    UnitController.ball[3] = (-(UnitController.ball[3] * 76)) >> 8;
                    UnitController.ball[4] = UnitController.ball[4] * 76 >> 8;
                }
                if (distEdge <= goalWidth / 2 && newDistEdge > goalWidth / 2) {
                    UnitController.ball[0] = 12311 + goalWidth / 2 - 1;
                    UnitController.ball[3] = (-(UnitController.ball[3] * 76)) >> 8;
                    UnitController.ball[4] = UnitController.ball[4] * 76 >> 8;
                }
                if (extentEndZ <= 624 && newZ > 624) {
                    UnitController.ball[2] = 624;
                }
            }
        }
        if (slowMove && !hitWoodwork) {
            int xEdge = 12311 - goalWidth / 2;
            if (lastX <= xEdge && newX > xEdge && ((newY <= 1 && newY > -884) || (newY >= 32014 && newY <= 32899))
                    && UnitController.ball[2] <= 624) {
                if (BallTrajectory.isBallInFlight()) {
                    BallTrajectory.finishTrajectory(UnitController.ball, 0);
                    UnitController.clearMoveFlags();
                }
                AnimPlayer.checkOutOfBounds();
                eventCode = 0;
                UnitController.ball[6] &= ~64;
                UnitController.ball[0] = xEdge;
                UnitController.ball[3] >>= 1;
                UnitController.ball[3] = -UnitController.ball[3];
                UnitController.ball[4] >>= 1;
            }
            xEdge = 12311 + goalWidth / 2;
            if (lastX >= xEdge && newX < xEdge && ((newY <= 1 && newY > -884) || (newY >= 32014 && newY <= 32899))
                    && UnitController.ball[2] <= 624) {
                if (BallTrajectory.isBallInFlight()) {
                    UnitController.clearMoveFlags();
                    BallTrajectory.finishTrajectory(UnitController.ball, 0);
                }
                AnimPlayer.checkOutOfBounds();
                eventCode = 0;
                UnitController.ball[6] &= ~64;
                UnitController.ball[0] = xEdge;
                UnitController.ball[3] >>= 1;
                UnitController.ball[3] = -UnitController.ball[3];
                UnitController.ball[4] >>= 1;
            }
            if (newX >= 12311 - goalWidth / 2 && newX < 12311 + goalWidth / 2) {
                if ((lastY > 32899 && newY <= 32899)
                        || (lastY < -884 && newY >= -884)) {
                    if (BallTrajectory.isBallInFlight()) {
                        BallTrajectory.finishTrajectory(UnitController.ball, 0);
                        UnitController.clearMoveFlags();
                    }
                    UnitController.ball[6] &= ~64;
                    if (UnitController.ball[1] > 32015) {
                        UnitController.ball[1] = 32900;
                    } else {
                        UnitController.ball[1] = -885;
                    }
                    AnimPlayer.checkOutOfBounds();
                    UnitController.ball[3] >>= 1;
                    UnitController.ball[4] >>= 1;
                    UnitController.ball[4] = -UnitController.ball[4];
                }
            }
            if (lastZ >= 624 && newZ < 624) {
                if (newX > 12311 - goalWidth / 2 && newX < 12311 + goalWidth / 2) {
                    if ((newY <= 0 && newY >= -884)
                            || (newY > 32014 && newY <= 32899)) {
                        if (BallTrajectory.isBallInFlight()) {
                            BallTrajectory.finishTrajectory(UnitController.ball, 0);
                            UnitController.clearMoveFlags();
                        }
                        eventCode = 0;
                        UnitController.ball[6] &= ~64;
                        UnitController.ball[2] = 624;
                        AnimPlayer.checkOutOfBounds();
                        if (UnitController.ball[5] < 0) {
                            UnitController.ball[5] = (-(UnitController.ball[5] * 107)) >> 8;
                        }
                    }
                }
            }
            if (mode != 2) {
                if ((newY + UnitController.ball[4] < -1561 && newY >= -1561 && UnitController.ball[4] < 0) || (newY + UnitController.ball[4] > 33576 && newY <= 33576 && UnitController.ball[4] > 0)) {
                    if (UnitController.ball[2] < 205) {
                        UnitController.ball[4] = -UnitController.ball[4] / 3;
                        UnitController.ball[5] += (MathUtil.abs(UnitController.ball[4]) / 3) << 1;
                    }
                }
                if ((newX + UnitController.ball[3] < -1561 && newX >= -1561 && UnitController.ball[3] < 0
                        && UnitController.ball[2] < 205) || (newX + UnitController.ball[3] > 25902 && newX <= 25902 && UnitController.ball[3] > 0 && UnitController.ball[2] < 205)) {
                    if ((newY > -795 && newY < 14947) || (newY > 15212 && newY < 32810)) {
                        UnitController.ball[3] = -UnitController.ball[3] / 3;
                        UnitController.ball[5] += (MathUtil.abs(UnitController.ball[3]) / 3) << 1;
                    }
                }
            }
        }
        if (phase == 2) {
            if (eventCode != 0) {
                handleEvents(eventCode);
            } else if (!UnitController.isMoving() && UnitController.ball[2] > 0) {
                predictLanding();
            }
        }
        if ((UnitController.ball[6] & 128) == 0
                && (phase == 2 || (phase == 17 && currentCommand == 43)
                || (phase == 9 && currentCommand == 29)
                || (phase == 9 && currentCommand == 30)
                || (phase == 6 && currentCommand == 19)
                || (phase == 8 && currentCommand == 15))) {
            addToContactGrid(UnitController.ball, 30);
        }
    }

    private static boolean hitsPost(int x, int z) {
        if ((x > 12311 - goalWidth / 2 - 38 && x < 12311 - goalWidth / 2 || x < 12311 + goalWidth / 2 + 38 && x > 12311 + goalWidth / 2) && z < 624) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean hitsCrossbar(int x, int z) {
        if (x > 12311 - goalWidth / 2 && x < 12311 + goalWidth / 2 && z < 662 && z > 624) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isUnderBar(int x, int z) {
        if (x > 12311 - goalWidth / 2 && x < 12311 + goalWidth / 2 && z < 624) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isOverLine(int y) {
        if (y >= -102 && y <= 32117) {
            return false;
        } else {
            return true;
        }
    }

    private static void bounceOffPost(int x, int y, int hitX, int hitY) {
        int contactDy = MathUtil.isqrt(361 - (x - hitX) * (x - hitX));
        int contactY = hitY > 16007 ? (32015 - contactDy) : contactDy;
        deflectVelocity(x, y, hitX, contactY, 165);
    }

    // Same deflection as deflectVelocity, but in the z/y plane around height 643.
    private static void bounceOffCrossbar(int x, int y, int hitX, int hitY) {
        int barZ = 643;
        int contactDy = MathUtil.isqrt(361 - (barZ - hitX) * (barZ - hitX));
        int contactY = hitY > 16007 ? (32015 - contactDy) : contactDy;
        int normal = MathUtil.vectorAngle(hitX - barZ, contactY - y);
        int maxAngle = 49;
        int vel = MathUtil.vectorAngle(UnitController.ball[5], UnitController.ball[4]);
        int delta = MathUtil.angleDelta(normal, (vel + 128) & 255);
        int deflectAngle = MathUtil.min(MathUtil.abs(delta), maxAngle);
        int newAngle = delta > 0 ? normal + deflectAngle : normal - deflectAngle;
        deflectAngle = MathUtil.angleDelta(normal, newAngle);
        newAngle = (normal - deflectAngle) & 255;
        int speed = MathUtil.isqrt(UnitController.ball[5] * UnitController.ball[5] + UnitController.ball[4] * UnitController.ball[4]);
        speed = MathUtil.max((speed * 116) >> 8, minSpeed);
        UnitController.ball[5] = (MathUtil.cosOf(newAngle) * speed) >> 16;
        UnitController.ball[4] = (MathUtil.sinOf(newAngle) * speed) >> 16;
        UnitController.ball[2] = barZ + ((MathUtil.cosOf(normal) * 38) >> 16);
        UnitController.ball[1] = y + ((MathUtil.sinOf(normal) * 38) >> 16);
    }

    private static void deflectVelocity(int hx, int hy, int px, int py, int restitution) {
        int angle = MathUtil.vectorAngle(px - hx, py - hy);
        int maxAngle = 49;
        int vel = MathUtil.vectorAngle(UnitController.ball[3], UnitController.ball[4]);
        int delta = MathUtil.angleDelta(angle, (vel + 128) & 255);
        int deflectAngle = MathUtil.min(MathUtil.abs(delta), maxAngle);
        int newAngle = delta > 0 ? angle + deflectAngle : angle - deflectAngle;
        deflectAngle = MathUtil.angleDelta(angle, newAngle);
        newAngle = (angle - deflectAngle) & 255;
        int speed = MathUtil.isqrt(UnitController.ball[3] * UnitController.ball[3] + UnitController.ball[4] * UnitController.ball[4]);
        speed = MathUtil.max((speed * restitution) >> 8, minSpeed);
        UnitController.ball[3] = (MathUtil.cosOf(newAngle) * speed) >> 16;
        UnitController.ball[4] = (MathUtil.sinOf(newAngle) * speed) >> 16;
        UnitController.ball[0] = hx + ((MathUtil.cosOf(angle) * 38) >> 16);
        UnitController.ball[1] = hy + ((MathUtil.sinOf(angle) * 38) >> 16);
    }

    private static void handleEvents(int flags) {
        if (mode == 4) {
            timer = GameEngine.ticksPerSecond;
        } else if (mode == 3 || mode == 1 && period == 4) {
            if (timer <= 0) {
                endShootoutKick(flags == 16);
            }
            handleAction(3, -1, 3, -1);
        } else if (mode == 5 && AnimPlayer.fadeLimit == 2) {
            if (!cpuDisabled && GameEngine.gameState == 6) {
                dirtyFlag = true;
                if ((flags & 15) != 0) {
                    resetRound(false);
                } else {
                    resetRound(true);
                }
            }
        }
        int holder = UnitController.ball[10];
        if (UnitController.unitStats[holder & 1][holder >> 1][28] == 9) {
            UnitController.applyAction(UnitController.unitStats[holder & 1][holder >> 1], 0, 0, 0);
            airborne = true;
        }
        if ((flags & 3) != 0) {
            if (UnitController.cachedPath != null) {
                UnitController.applyAction(UnitController.cachedPath, UnitController.cachedPath[25], UnitController.cachedPath[26], 1);
                UnitController.cachedPath = null;
                panels[0].setControlledUnit(null);
                panels[1].setControlledUnit(null);
            }
            handleAction(3, -1, 5, 44);
        }
        if ((flags & 12) != 0) {
            if (UnitController.cachedPath != null) {
                UnitController.applyAction(UnitController.cachedPath, UnitController.cachedPath[25], UnitController.cachedPath[26], 1);
                UnitController.cachedPath = null;
            }
            if (mode == 1 && period != 4 || mode == 4) {
                AnimPlayer.recordEvent(32764);
                if (UnitController.getSide(side) == 0 && flags == 8 || UnitController.getSide(side) == 1 && flags == 4) {
                    handleAction(3, -1, 6, 16);
                } else {
                    handleAction(3, -1, 17, 40);
                }
            } else if (mode == 2) {
                if (flags == 8) {
                    handleAction(3, -1, 17, 40);
                } else {
                    handleAction(3, -1, 6, 16);
                }
            }
        }
        if ((flags & 48) != 0) {
            int[] current;
            if ((current = UnitController.getCurrentUnit())[9] == 0) {
                if (current[28] == 29 || current[28] == 47 || current[28] == 40) {
                    return;
                }
                if (heights != null) {
                    UnitController.setCurrent(heights);
                }
            }
            int[] scorer = UnitController.getCurrentUnit();
            scorerSide = UnitController.getCurrentSide();
            scorerIndex = UnitController.getCurrentIndex();
            if (mode == 1 || mode == 3) {
                requestSound(2);
            }
            if (mode != 3 && (mode != 1 || period != 4) && mode != 5) {
                if (sideOf(UnitController.ball) == 0 && UnitController.getSide(UnitController.getCurrentSide()) == 0 || sideOf(UnitController.ball) == 1 && UnitController.getSide(UnitController.getCurrentSide()) == 1) {
                    handleAction(1, 20, 1, 9);
                    UnitController.unitStats[scorerSide][scorer[11]][70]++;
                    onEvent(11, UnitController.unitStats[scorerSide][scorer[11]], null);
                } else {
                    handleAction(1, 20, 1, 8);
                }
                if (scorerSide == 0) {
                    AnimPlayer.recordEvent(32766);
                } else {
                    AnimPlayer.recordEvent(32765);
                }
            }
            if (mode != 5) {
                clearControlledUnits();
            }
        }
    }

    // Runs the ball simulation until it comes to rest and keeps the resting point
    public static final void predictLanding() {
        if (BallTrajectory.isBallInFlight()) {
            predictedBall[0] = BallTrajectory.getBallX(0);
            predictedBall[1] = BallTrajectory.getBallY(0);
            predictedBall[2] = BallTrajectory.getBallZ(0);
            if (predictedBall[2] > 0) {
                predictedBall[3] = BallTrajectory.getBallVelocityX(0);
                predictedBall[4] = BallTrajectory.getBallVelocityY(0);
                predictedBall[5] = BallTrajectory.getBallVelocityZ(0);
                boardDirty = false;
                while (!boardDirty) {
                    stepPrediction();
                }
            }
        } else {
            copyBallToPrediction();
            while (!boardDirty) {
                stepPrediction();
            }
        }
        landingX = predictedBall[0];
        landingY = predictedBall[1];
    }

    public static final void predictAhead(int ticks) {
        if (BallTrajectory.isBallInFlight()) {
            if (BallTrajectory.getFramesLeft(0) > ticks) {
                BallTrajectory.computePosition(UnitController.projectedBall, 0, BallTrajectory.trajectories[0][7] + ticks);
                predictedBall[0] = UnitController.projectedBall[0];
                predictedBall[1] = UnitController.projectedBall[1];
                predictedBall[2] = UnitController.projectedBall[2];
                return;
            }
            int remaining = ticks - BallTrajectory.getFramesLeft(0);
            predictedBall[0] = BallTrajectory.getBallX(0);
            predictedBall[1] = BallTrajectory.getBallY(0);
            predictedBall[2] = BallTrajectory.getBallZ(0);
            predictedBall[3] = BallTrajectory.getBallVelocityX(0);
            predictedBall[4] = BallTrajectory.getBallVelocityY(0);
            predictedBall[5] = BallTrajectory.getBallVelocityZ(0);
            for (int step = 0; step < remaining; step++) {
                stepPrediction();
            }
            return;
        }
        copyBallToPrediction();
        for (int step = 0; step < ticks; step++) {
            stepPrediction();
        }
    }

    // One tick of ball motion: gravity, bounce on the ground and friction
    private static void stepPrediction() {
        int z;
        int height = MathUtil.max(z = predictedBall[2], 0);
        if (predictedBall[2] > 0 || predictedBall[5] != 0) {
            predictedBall[5] -= cooldown;
        }
        predictedBall[0] += predictedBall[3];
        predictedBall[1] += predictedBall[4];
        predictedBall[2] += predictedBall[5];
        if (predictedBall[2] < 0) {
            int drop = -predictedBall[5];
            boardDirty = true;
            if (drop <= maxDrop) {
                predictedBall[5] = 0;
                predictedBall[2] = 0;
            } else {
                predictedBall[3] = predictedBall[3] * 192 / 256;
                predictedBall[4] = predictedBall[4] * 192 / 256;
                predictedBall[5] = drop * 107 / 256;
                int scale = 256 - (height << 8) / drop;
                predictedBall[2] = predictedBall[5] * scale >> 8;
                predictedBall[6] &= ~0x1008;
            }
        } else if (predictedBall[2] == 0 && predictedBall[5] == 0) {
            boardDirty = true;
        }
        if (predictedBall[2] >= 0 && (predictedBall[6] & 0x400) == 0) {
            if (predictedBall[2] == 0) {
                predictedBall[3] = predictedBall[3] * groundFriction / 256;
                predictedBall[4] = predictedBall[4] * groundFriction / 256;
            } else {
                predictedBall[3] = predictedBall[3] * limitA / 256;
                predictedBall[4] = predictedBall[4] * limitA / 256;
            }
            int threshold = 614 / GameEngine.ticksPerSecond;
            if (MathUtil.sqrt(predictedBall[3] * predictedBall[3] + predictedBall[4] * predictedBall[4]) < threshold) {
                predictedBall[3] = 0;
                predictedBall[4] = 0;
            }
        }
    }

    private static void copyBallToPrediction() {
        UnitController.copyRange(UnitController.ball, predictedBall, 0, 9);
        boardDirty = false;
    }

    public static boolean isPathClear() {
        int holder = UnitController.ball[10];
        int[] unit;
        if ((unit = UnitController.unitStats[holder & 1][holder >> 1])[28] == 71 && (UnitController.ball[6] & 28) == 0) {
            UnitController.clearMoveFlags();
        }
        if (UnitController.isDead() || UnitController.isMoving() || UnitController.isActive() || UnitController.isStunned()) {
            return false;
        }
        return true;
    }

    public static final int[] findNearestPlayer(int[] origin, int side, int flags) {
        int bestDist = Integer.MAX_VALUE;
        int[] best = null;
        for (int i = 1; i < 11; i++) {
            if (UnitController.unitStats[side][i] != origin && UnitController.unitStats[side][i][49] != 2 && UnitController.unitStats[side][i][28] != 117) {
                int dx;
                int dy;
                if ((flags & 1) != 0) {
                    dx = UnitController.unitStats[side][i][25] - origin[0];
                    dy = UnitController.unitStats[side][i][26] - origin[1];
                } else {
                    dx = UnitController.unitStats[side][i][0] - origin[0];
                    dy = UnitController.unitStats[side][i][1] - origin[1];
                }
                if (dx * dx + dy * dy < bestDist && ((flags & 4) == 0 || MathUtil.angleDiff(MathUtil.angleOf(dx, dy), origin[22]) < 49)) {
                    bestDist = dx * dx + dy * dy;
                    best = UnitController.unitStats[side][i];
                }
            }
        }
        distanceSq = bestDist >> 8;
        return best;
    }

    public static final int[] findNearestPlayerExcept(int[] origin, int side, int flags, int[] excluded1, int[] excluded2) {
        int bestDist = Integer.MAX_VALUE;
        int[] best = null;
        int skip = 0;
        for (int i = 1; i < 11; i++) {
            if (flags == 2) {
                skip = 0;
                if (side == 0 && UnitController.unitStats[side][i][1] > 28541 || side == 1 && UnitController.unitStats[side][i][1] < 3474) {
                    skip = 1;
                }
            }
            if (UnitController.unitStats[side][i] != origin && UnitController.unitStats[side][i] != excluded1 && UnitController.unitStats[side][i] != excluded2 && skip == 0 && UnitController.unitStats[side][i][49] != 2) {
                int dx;
                int dy;
                if ((flags & 1) != 0) {
                    dx = UnitController.unitStats[side][i][25] - origin[0];
                    dy = UnitController.unitStats[side][i][26] - origin[1];
                } else {
                    dx = UnitController.unitStats[side][i][0] - origin[0];
                    dy = UnitController.unitStats[side][i][1] - origin[1];
                }
                if ((flags & 4) != 0) {
                    if (MathUtil.angleDiff(MathUtil.angleOf(dx, dy), origin[22]) < 49) {
                        bestDist = dx * dx + dy * dy;
                        best = UnitController.unitStats[side][i];
                    }
                } else if (dx * dx + dy * dy < bestDist) {
                    bestDist = dx * dx + dy * dy;
                    best = UnitController.unitStats[side][i];
                }
            }
        }
        distanceSq = bestDist >> 8;
        return best;
    }

    private static byte pickTurnNode(int turn, int[] origin, int[] excluded) {
        int bestCost = 1073741824;
        byte bestIndex = -1;
        for (int index = 1; index < 11; index++) {
            int[] candidate;
            if ((candidate = UnitController.unitStats[side][index]) != origin && candidate != excluded && candidate[49] != 2 && (phase != 5 || MathUtil.distanceSquared(aiState, candidate) <= 58982400)) {
                int dx = candidate[0] - origin[0];
                int dy = candidate[1] - origin[1];
                int dist = dx * dx + dy * dy >> 8;
                int angle = MathUtil.angleOf(dx, dy);
                if (turn == 0) {
                    int cost = dist * (1 + (MathUtil.angleDiff(192, angle) << 4));
                    if (dx < 0 && cost < bestCost && MathUtil.angleDiff(192, angle) <= 60) {
                        bestCost = cost;
                        bestIndex = (byte) index;
                    }
                } else if (turn == 1) {
                    int cost = dist * (1 + MathUtil.angleDiff(64, angle) << 4);
                    if (dx > 0 && cost < bestCost && MathUtil.angleDiff(64, angle) <= 60) {
                        bestCost = cost;
                        bestIndex = (byte) index;
                    }
                } else if (turn == 2) {
                    int cost = dist * (1 + MathUtil.angleDiff(0, angle) << 4);
                    if (dy > 0 && cost < bestCost && MathUtil.angleDiff(0, angle) <= 60) {
                        bestCost = cost;
                        bestIndex = (byte) index;
                    }
                } else if (turn == 3) {
                    int cost = dist * (1 + MathUtil.angleDiff(128, angle) << 4);
                    if (dy < 0 && cost < bestCost && MathUtil.angleDiff(128, angle) <= 60) {
                        bestCost = cost;
                        bestIndex = (byte) index;
                    }
                }
            }
        }
        return bestIndex;
    }

    public static final void updateOffsideLines() {
        for (int team = 0; team < 2; team++) {
            int getSideResult = UnitController.getSide(team);
            offsideLine[team] = UnitController.ball[1];
            for (int index = 1; index < 11; index++) {
                int[] unit = UnitController.unitStats[team][index];
                if (getSideResult == 1) {
                    offsideLine[team] = MathUtil.max(offsideLine[team], unit[1] + 512);
                } else {
                    offsideLine[team] = MathUtil.min(offsideLine[team], unit[1] - 512);
                }
            }
        }
        if (mode == 2) {
            offsideLine[1] = MathUtil.max(UnitController.ball[1], 16007);
        }
    }

    public static final boolean isOffside(int[] unit) {
        return isOffsideBy(unit, 0);
    }

    public static final boolean isOffsideBy(int[] unit, int margin) {
        int pos = unit[1];
        int team = unit[12];
        int limit = offsideLine[team ^ 1];
        if (isInOwnHalf(team, unit)) {
            return false;
        }
        if (UnitController.getSide(team) == 1) {
            pos = 32015 - pos;
            limit = 32015 - limit;
        }
        if (pos + margin > limit) {
            return true;
        }
        return false;
    }

    public static final boolean isAheadOfBall(int[] unit) {
        if (UnitController.getSide(unit[12]) == 1 && unit[1] < UnitController.ball[1] || UnitController.getSide(unit[12]) == 0 && unit[1] > UnitController.ball[1]) {
            return true;
        }
        return false;
    }

    public static final boolean isInStartZone(int side) {
        int x = UnitController.ball[0];
        int y = UnitController.ball[1];
        if (side == 0) {
            y = 32015 - y;
        }
        if ((x >= 0 && x <= 10240 || x <= 24622 && x >= 14382) && y < 6912) {
            return true;
        }
        return false;
    }

    public static final boolean isInAttackingThird(int[] unit, int side) {
        int y = unit[1];
        if (side == 0) {
            y = 32015 - y;
        }
        if (y >= 0 && y <= 10671) {
            return true;
        }
        return false;
    }

    public static final boolean isInHalfLane(int x, int side) {
        if (side == 0) {
            x = 32015 - x;
        }
        if (x >= 0 && x <= 10671) {
            return true;
        }
        return false;
    }

    public static final boolean isOffenceNearGoal() {
        int centerY = offenceY;
        if (UnitController.getSide(side) == 0) {
            centerY = 32015 - centerY;
        }
        int dx = offenceX - 12311;
        int dy = centerY;
        if (dx * dx + dy * dy < 104857600) {
            return true;
        }
        return false;
    }

    public static final boolean isInPenaltyArea(int[] unit, int side) {
        int dx = unit[0] - 12311;
        int y = unit[1];
        if (dx > -5670 && dx < 5670 && (side == 0 && y > 0 && y < 4633 || side == 1 && y > 27382 && y < 32015)) {
            return true;
        }
        return false;
    }

    public static final boolean isInZoneB(int[] unit, int side) {
        int dx = unit[0] - 12311;
        int y = unit[1];
        if (dx > -4939 && dx < 4939 && (side == 0 && y > 0 && y < 4035 || side == 1 && y > 27980 && y < 32015)) {
            return true;
        }
        return false;
    }

    public static final boolean isInOwnHalf(int team, int[] unit) {
        int y = unit[1];
        if (UnitController.getSide(team) == 1) {
            y = 32015 - y;
        }
        if (y <= 16007) {
            return true;
        }
        return false;
    }

    public static final boolean isInCornerZone(int side) {
        int dx = MathUtil.abs(12311 - UnitController.ball[0]);
        int dy = side == 0 ? 32015 - UnitController.ball[1] : UnitController.ball[1];
        if (dx <= 5760 && dy <= 4608) {
            return true;
        }
        return false;
    }

    private static boolean isNearGoal(int side) {
        int y = UnitController.ball[1];
        if (UnitController.getSide(side) == 1) {
            y = 32015 - y;
        }
        if (y <= 18007) {
            return true;
        }
        return false;
    }

    public static final boolean canHeadClear(int side) {
        if (!UnitController.isAttacking() && !UnitController.isIdle() && !UnitController.isStunned() || !isNearGoal(side) || GameLogic.side == side) {
            return false;
        }
        return true;
    }

    private static int sideOf(int[] unit) {
        if (unit[1] < 16007) {
            return 0;
        }
        return 1;
    }

    public static final boolean isCloseTo(int[] a, int[] b) {
        if (MathUtil.distanceSquared(a, b) < 36864) {
            return true;
        }
        return false;
    }

    private static void showNextLineUpRow(boolean force) {
        if (lastMove == -1) {
            lastMove = 7;
            comboCount = 0;
        } else {
            if (lastMove == 7) {
                lastMove = -1;
            }
            if (++lastMove > 3 || force) {
                lastMove = 7;
                comboCount++;
                AnimPlayer.setupEventMessage(false, -1);
            }
            if (comboCount < 2 && lastMove != 7) {
                AnimPlayer.showFormationLine(comboCount, lastMove);
            }
        }
        int state;
        if (((state = comboCount << 3 | lastMove) & 7) != 7) {
            AnimPlayer.setupEventMessage(true, 9);
            return;
        }
        AnimPlayer.setupEventMessage(false, 9);
        AnimPlayer.closeMessage();
    }

    public static boolean isIdle() {
        if (AnimPlayer.layoutMode == 0) {
            return true;
        }
        return false;
    }

    private static void rebuildNodeTable(int[] unit) {
        for (int i = 1; i < 44; i++) {
            byteBuffer[i] = -1;
        }
        for (int i = 1; i < 11; i++) {
            byteBuffer[i << 2] = pickTurnNode(0, UnitController.unitStats[side][i], unit);
            byteBuffer[(i << 2) + 1] = pickTurnNode(1, UnitController.unitStats[side][i], unit);
            byteBuffer[(i << 2) + 2] = pickTurnNode(2, UnitController.unitStats[side][i], unit);
            byteBuffer[(i << 2) + 3] = pickTurnNode(3, UnitController.unitStats[side][i], unit);
        }
        int[] nearest = findNearestPlayerExcept(UnitController.ball, side, 0, unit, null);
        UnitController.setPassTarget(aiState, nearest);
        currentNode = nearest[9];
    }

    public static void moveNextNode(int command) {
        int previous = currentNode;
        if (command == 6) {
            if (byteBuffer[currentNode << 2] != -1) {
                currentNode = byteBuffer[currentNode << 2];
            }
        } else if (command == 2) {
            if (byteBuffer[(currentNode << 2) + 1] != -1) {
                currentNode = byteBuffer[(currentNode << 2) + 1];
            }
        } else if (command == 0) {
            if (byteBuffer[(currentNode << 2) + 2] != -1) {
                currentNode = byteBuffer[(currentNode << 2) + 2];
            }
        } else if (command == 4 && byteBuffer[(currentNode << 2) + 3] != -1) {
            currentNode = byteBuffer[(currentNode << 2) + 3];
        }
        aiState[32] = currentNode;
        int[] next = UnitController.unitStats[side][currentNode];
        int[] prev = UnitController.unitStats[side][previous];
        if (isInRange(next)) {
            aiSpeedLevel = 3;
            return;
        }
        if (isInRange(prev)) {
            aiSpeedLevel = 2;
        }
    }

    public static void setCurrentNode(int node) {
        int previous = currentNode;
        currentNode = node;
        aiState[32] = currentNode;
        int[] next = UnitController.unitStats[side][currentNode];
        int[] prev = UnitController.unitStats[side][previous];
        if (isInRange(next)) {
            aiSpeedLevel = 3;
            return;
        }
        if (isInRange(prev)) {
            aiSpeedLevel = 2;
        }
    }

    public static int[] getCurrentNode() {
        if (currentNode >= 0) {
            return UnitController.unitStats[side][currentNode];
        }
        return null;
    }

    private static void tickReplan(int command, int[] unit) {
        int i = GameEngine.ticksPerSecond << 1;
        if (--replanCountdown <= 0) {
            replanCountdown = i;
            int[] current = getCurrentNode();
            if (mode != 5) {
                rebuildNodeTable(unit);
                currentNode = current[9];
                aiState[32] = current[9];
            }
        }
    }

    public static void saveState() {
        autoRepeat = true;
        savedAi = aiSpeedLevel;
        savedSpeed = animFlag;
        savedNode = currentNode;
    }

    private static void restoreState(boolean clear) {
        if (autoRepeat) {
            if (clear) {
                autoRepeat = false;
            }
            aiSpeedLevel = savedAi;
            animFlag = savedSpeed;
            if (savedNode > 0) {
                currentNode = savedNode;
                if (aiState != null) {
                    aiState[32] = currentNode;
                }
            }
        }
    }

    public static void requestSound(int id) {
        if (GameEngine.gameState == 5) {
            return;
        }
        int playMode = 1;
        if (id == 0) {
            playMode = 6;
        }
        GameEngine.playSound(id, playMode);
    }

    public static void startTimer(int speedValue) {
        speedSetting = speedValue;
        scrollY = (speedValue << 8) * 1000 / 90 >> 8;
        timeLimit = (speedValue * 60 << 8) / 90 * 1000 >> 8;
        moveDelay = 0;
        minutes = 0;
        elapsedMs = 0;
        clockStart = (int) System.currentTimeMillis();
        if (GameScreen.gameMode != 4) {
            resumeTimer();
        }
    }

    public static void resumeTimer() {
        clockStart = (int) System.currentTimeMillis() - elapsedMs;
        updateElapsed();
    }

    private static int updateElapsed() {
        int elapsed;
        elapsedMs = elapsed = (int) System.currentTimeMillis() - clockStart;
        minutes = elapsed / (scrollY + 1) / 60;
        moveDelay = elapsed / (scrollY + 1) % 60;
        if (minutes > maxMinutes) {
            return 1;
        }
        return 0;
    }

    public static void startPeriod(int newPeriod) {
        period = newPeriod;
        maxMinutes = levelTimes[period];
        lastIndex = speedSetting * 60 / (90 / stepDeltas[newPeriod]) * GameEngine.ticksPerSecond / stepDeltas[newPeriod];
        if (GameScreen.getLengthIndex() == 0) {
            pauseCounter = 128 / lastIndex;
        } else {
            pauseCounter = 256 / lastIndex;
        }
        UnitController.clearVelocity(UnitController.ball);
        minutes = 0;
        moveDelay = 0;
        elapsedMs = 0;
        side = newPeriod % 2;
        for (int team = 0; team < 2; team++) {
            UnitController.counters[team][0] &= ~5;
            UnitController.counters[team][0] |= (short) ((side == team ? 4 : 0) | (side == team ? 0 : 1));
            for (int slot = 0; slot < 18; slot++) {
                UnitController.unitStats[team][slot][14] = UnitController.getSide(team) == 0 ? 0 : 128;
            }
        }
        switch (newPeriod) {
            case 0:
                if (mode == 1) {
                    handleAction(1, 11, -1, -1);
                    return;
                }
                handleAction(1, 11, -1, -1);
                skipToKickOff();
                for (int team = 0; team < 2; team++) {
                    panels[team].keyBits = 0;
                }
                GameEngine.changeState(7);
                return;
            case 1:
            case 2:
            case 3:
                handleAction(1, 1, -1, -1);
                return;
            case 4:
                cursors = new int[2];
                blocked = new boolean[2][5];
                cursors[0] = 11;
                cursors[1] = 11;
                shootoutKick = 0;
                for (int team = 0; team < 2; team++) {
                    UnitController.counters[team][15] = 0;
                    for (int slot = 0; slot < 5; slot++) {
                        blocked[team][slot] = false;
                    }
                }
                AnimPlayer.setupEventMessage(true, 7);
                nextShootoutKick();
                clearControlledUnits();
                for (int team = 0; team < 2; team++) {
                    UnitController.unitStats[team][0][22] = 128;
                    UnitController.unitStats[team][0][14] = 128;
                    for (int slot = 1; slot < 11; slot++) {
                        UnitController.unitStats[team][slot][22] = 0;
                        UnitController.unitStats[team][slot][14] = 0;
                    }
                }
                return;
            case 6:
                side = 0;
                for (int team = 0; team < 2; team++) {
                    UnitController.counters[team][0] &= ~5;
                    UnitController.counters[team][0] |= (short) ((side == team ? 4 : 0) | (side == team ? 1 : 0));
                    for (int slot = 0; slot < 18; slot++) {
                        UnitController.unitStats[team][slot][14] = UnitController.getSide(team) == 0 ? 0 : 128;
                    }
                }
                initRound();
                break;
            default:
                break;
        }
    }

    private static void nextShootoutKick() {
            GameLogic.side = GameLogic.shootoutKick & 1;
            GameLogic.active = false;
            do {
                GameLogic.cursors[GameLogic.side]--;
                if (GameLogic.cursors[GameLogic.side] <= 0) {
                    GameLogic.cursors[GameLogic.side] = 10;
                }
            } while (UnitController.unitStats[GameLogic.side][GameLogic.cursors[GameLogic.side]][49] == 2);
            // the kicker and the keeper of this kick in the shoot-out view (it also starts the kicker's run-up frames, which takePenalty counts)
            AnimPlayer.loadPlayerSprites(GameLogic.side, UnitController.unitStats[GameLogic.side][GameLogic.cursors[GameLogic.side]], UnitController.unitStats[GameLogic.side ^ 1][0]);
            UnitController.applyAction(UnitController.unitStats[0][0], 0, 0, 0);
            UnitController.applyAction(UnitController.unitStats[1][0], 0, 0, 0);
            handleAction(8, 12, 8, 13);
            TacticsEngine.randomizePositions();
            TacticsEngine.placeKeeper(GameLogic.side ^ 1, UnitController.unitStats[GameLogic.side ^ 1][0]);
            UnitController.setMode(0, 5);
            UnitController.setMode(1, 5);
            GameLogic.requestSound(1);
    }
    public static void endShootoutKick(boolean scored) {
        blocked[GameLogic.shootoutKick & 1][(GameLogic.shootoutKick >> 1) % 5] = scored;
        timer = 20;
        if (scored) {
            UnitController.counters[GameLogic.shootoutKick & 1][15]++;
        }
    }
    private static void clearControlledUnits() {
        for (int team = 0; team < 2; ++team) {
            GameLogic.panels[team].setControlledUnit(null);
        }
    }
    public static void findPosts(int end) {
        GameLogic.targetX = 12311 + (UnitController.ball[0] > 12311 ? GameLogic.goalWidth / 2 : -GameLogic.goalWidth / 2);
        GameLogic.fadeTicks = 12311 + (UnitController.ball[0] > 12311 ? -GameLogic.goalWidth / 2 : GameLogic.goalWidth / 2);
        GameLogic.targetY = end == 0 ? 0 : 32015;
        GameLogic.endY = end == 0 ? 0 : 32015;
    }
    /**
     * Returns the step count for the current AI speed level.
     */
    public static int getStepCount() {
        switch (GameLogic.aiSpeedLevel) {
            case 0: return 4;
            case 1: return 4;
            case 2: return 4;
            case 3: return 1;
            default: return 0;
        }
    }
    public static int getActiveSide() {
        return GameLogic.playerSide;
    }
    public static int getIdleSide() {
        return GameLogic.playerSide ^ 1;
    }
    public static void setActiveSide(int newSide) {
        GameLogic.playerSide = newSide;
    }
    public static boolean isInRange(int[] unit) {
        int distance = MathUtil.squaredDistance(UnitController.ball, unit);
        return distance < 4250;
    }
    public static void addToContactGrid(int[] unit, int index) {
        byte id = (byte)index;

        int clamped;

        clamped = MathUtil.max(unit[1] + unit[7] >> 11, 0);
        int yHigh = MathUtil.min(clamped, 19);
        clamped = MathUtil.max(unit[1] - unit[7] >> 11, 0);
        int yLow = MathUtil.min(clamped, 19);
        clamped = MathUtil.max(unit[0] - unit[7] >> 11, 0);
        int xLow = MathUtil.min(clamped, 11);
        clamped = MathUtil.max(unit[0] + unit[7] >> 11, 0);
        int xHigh = MathUtil.min(clamped, 11);
        clamped = MathUtil.max(unit[0] >> 11, 0);
        int xCenter = MathUtil.min(clamped, 11);
        clamped = MathUtil.max(unit[1] >> 11, 0);
        int yCenter = MathUtil.min(clamped, 19);

        if (yCenter != yHigh && contactGrid[xCenter][yHigh][0] < 9) {
            ++contactGrid[xCenter][yHigh][0];
            contactGrid[xCenter][yHigh][contactGrid[xCenter][yHigh][0]] = id;
        }

        if (yCenter != yLow && contactGrid[xCenter][yLow][0] < 9) {
            ++contactGrid[xCenter][yLow][0];
            contactGrid[xCenter][yLow][contactGrid[xCenter][yLow][0]] = id;
        }

        if (xCenter != xLow && contactGrid[xLow][yCenter][0] < 9) {
            ++contactGrid[xLow][yCenter][0];
            contactGrid[xLow][yCenter][contactGrid[xLow][yCenter][0]] = id;
        }

        if (xCenter != xHigh && contactGrid[xHigh][yCenter][0] < 9) {
            ++contactGrid[xHigh][yCenter][0];
            contactGrid[xHigh][yCenter][contactGrid[xHigh][yCenter][0]] = id;
        }

        if (yCenter != yHigh && xCenter != xLow && contactGrid[xLow][yHigh][0] < 9) {
            ++contactGrid[xLow][yHigh][0];
            contactGrid[xLow][yHigh][contactGrid[xLow][yHigh][0]] = id;
        }

        if (yCenter != yLow && xCenter != xLow && contactGrid[xLow][yLow][0] < 9) {
            ++contactGrid[xLow][yLow][0];
            contactGrid[xLow][yLow][contactGrid[xLow][yLow][0]] = id;
        }

        if (yCenter != yHigh && xCenter != xHigh && contactGrid[xHigh][yHigh][0] < 9) {
            ++contactGrid[xHigh][yHigh][0];
            contactGrid[xHigh][yHigh][contactGrid[xHigh][yHigh][0]] = id;
        }

        if (yCenter != yLow && xCenter != xHigh && contactGrid[xHigh][yLow][0] < 9) {
            ++contactGrid[xHigh][yLow][0];
            contactGrid[xHigh][yLow][contactGrid[xHigh][yLow][0]] = id;
        }

        if (contactGrid[xCenter][yCenter][0] < 9) {
            ++contactGrid[xCenter][yCenter][0];
            contactGrid[xCenter][yCenter][contactGrid[xCenter][yCenter][0]] = id;
        }
    }
    private static void resolveCollisions() {
            for (int row = 0; row < 13; ++row) {
                for (int col = 0; col < 21; ++col) {
                    byte count = contactGrid[row][col][0];
                    contactGrid[row][col][0] = 0;
                    if (count > 1) {
                        for (int first = 1; first < count; ++first) {
                            for (int second = first + 1; second <= count; ++second) {
                                byte idA = contactGrid[row][col][first];
                                byte idB = contactGrid[row][col][second];
                                int[] unitA;
                                int[] unitB;
                                if (idA >= 30 || idB >= 30) {
                                    if (idA == 30 || idB == 30) {
                                        if (idA == 30) {
                                            unitA = UnitController.unitStats[idB & 1][idB >> 1];
                                        } else {
                                            unitA = UnitController.unitStats[idA & 1][idA >> 1];
                                        }

                                        if ((unitA[6] & 64) != 0) {
                                            if (UnitController.guideEntity == null || UnitController.guideEntity != unitA) {
                                                continue;
                                            }
                                            UnitController.guideEntity = null;
                                        }

                                        boolean airborne = unitA[48] == 0 && BallTrajectory.isInFlight(unitA);
                                        if (!airborne) {
                                            if (collides(UnitController.ball, unitA)) {
                                                if ((unitA[28] == 91 || unitA[28] == 59) && (unitA[6] & 16777216) == 0 && (unitA[6] & 33554432) == 0) {
                                                    unitA[6] |= 16777216;
                                                }

                                                if (unitA != UnitController.cachedPath) {
                                                    if (UnitController.isStunned() && TacticsEngine.lineOfRole(unitA[52]) != 0 && !UnitController.canReachDirect(unitA)) {
                                                        continue;
                                                    }

                                                    separateUnits(UnitController.ball, unitA);
                                                    boolean knockedBack;
                                                    if (unitA[9] == 0 || unitA[28] == 34 || unitA == UnitController.getCurrentUnit() || unitA == UnitController.pendingUnit && UnitController.mode != 5) {
                                                        knockedBack = false;
                                                    } else {
                                                        int vx = UnitController.ball[3];
                                                        int vy = UnitController.ball[4];
                                                        int speedSq = vx * vx + vy * vy;
                                                        if (speedSq > range && unitA[28] != 10) {
                                                            knockedBack = true;
                                                        } else {
                                                            knockedBack = false;
                                                        }
                                                    }

                                                    if (knockedBack) {
                                                        UnitController.setCurrent(unitA);
                                                        UnitController.clearMoveFlags();
                                                        deflectVelocity(unitA[0], unitA[1], UnitController.ball[0], UnitController.ball[1], 192);
                                                        if (UnitController.ball[2] > 243 && UnitController.ball[2] < 486) {
                                                            UnitController.ball[3] >>= 1;
                                                            UnitController.ball[4] >>= 1;
                                                            UnitController.ball[5] = MathUtil.abs(UnitController.ball[5] >> 1);
                                                        } else if (UnitController.ball[2] < 243) {
                                                            UnitController.ball[3] >>= 2;
                                                            UnitController.ball[4] >>= 2;
                                                            UnitController.ball[5] = MathUtil.abs(UnitController.ball[5] >> 1);
                                                        }
                                                        continue;
                                                    } else if (!(phase == 2 || phase == 17 && unitA[9] == 0 || phase == 9 && unitA[28] == 141 || phase == 9 && unitA[28] == 142 || phase == 6 && unitA[28] == 18 || phase == 8 && unitA[28] == 63)) {
                                                        continue;
                                                    }
                                                }

                                                unitA[6] |= 32;
                                            }
                                        }
                                    }
                                } else {
                                    unitA = UnitController.unitStats[idA & 1][idA >> 1];
                                    unitB = UnitController.unitStats[idB & 1][idB >> 1];
                                    if (collides(unitA, unitB)) {
                                        separateUnits(unitA, unitB);
                                        if ((idA & 1) != (idB & 1)) {
                                            if (unitA[28] == 145) {
                                                unitA[15] = unitA[0];
                                                unitA[16] = unitA[1];
                                            } else if (unitB[28] == 145) {
                                                unitB[15] = unitB[0];
                                                unitB[16] = unitB[1];
                                            }

                                            if ((unitA[28] == 9 || unitB[28] == 9) && unitA[23] != 0 && unitB[23] != 0 && unitA[28] != 91 && unitA[28] != 14 && unitA[28] != 138 && unitA[28] != 139 && unitB[28] != 14 && unitB[28] != 91 && unitB[28] != 138 && unitB[28] != 139) {
                                                int angle = MathUtil.angleDiff(unitA[22], unitB[22]);
                                                if (angle < 96) {
                                                    unitA[6] |= 8192;
                                                    unitB[6] |= 8192;
                                                    unitA[54] = idB >> 1;
                                                    unitB[54] = idA >> 1;
                                                }
                                            }
                                        }

                                        if ((unitB[28] == 91 || unitB[28] == 59) && (unitB[6] & 33554432) == 0 && UnitController.cachedFrames != null && unitA == UnitController.cachedFrames) {
                                            unitB[6] |= 33554432;
                                        } else if ((unitA[28] == 91 || unitA[28] == 59) && (unitA[6] & 33554432) == 0 && UnitController.cachedFrames != null && unitB == UnitController.cachedFrames) {
                                            unitA[6] |= 33554432;
                                        }

                                        if (unitA[28] == 9) {
                                            if (unitB[28] == 91) {
                                                unitB[6] |= 1024;
                                            }
                                        } else if (unitB[28] == 9) {
                                            unitB[23] -= 6;
                                            unitB[23] = MathUtil.max(unitB[23], 96);
                                            if (unitA[28] == 91) {
                                                unitA[6] |= 1024;
                                            } else {
                                                unitA[6] |= 2048;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
    }
    private static void separateUnits(int[] first, int[] second) {
            int dx = first[0] - second[0];
            int dy = first[1] - second[1];
            int distance = MathUtil.sqrt(dx * dx + dy * dy);
            int overlap = first[7] + second[7] - distance;
            int pushFirst;
            int pushSecond;
            if ((first[6] & 1) == 0 && second != UnitController.ball) {
                if ((second[6] & 1) == 0 && first != UnitController.ball) {
                    pushSecond = pushFirst = overlap >> 1;
                } else {
                    pushFirst = overlap;
                    pushSecond = 0;
                }
            } else {
                pushFirst = 0;
                pushSecond = overlap;
            }

            int angle = MathUtil.angleOf(dx, dy);
            if (pushFirst == 0 && pushSecond == 0) {
                pushFirst = 2;
            }

            second[0] -= MathUtil.cosOf(angle) * pushSecond >> 16;
            second[1] -= MathUtil.sinOf(angle) * pushSecond >> 16;
            first[0] += MathUtil.cosOf(angle) * pushFirst >> 16;
            first[1] += MathUtil.sinOf(angle) * pushFirst >> 16;
    }
    // Circles overlap in the plane and the height ranges overlap.
    private static boolean collides(int[] first, int[] second) {
        int dx = first[0] - second[0];
        int dy = first[1] - second[1];
        int reach = first[7] + second[7];
        if (dx * dx + dy * dy <= reach * reach) {
            int bottomA = first[2];
            int heightA = first[8];
            int bottomB = second[2];
            int heightB = second[8];
            if (bottomA <= bottomB && bottomA + heightA >= bottomB || bottomB <= bottomA && bottomB + heightB >= bottomA) {
                return true;
            }
        }
        return false;
    }
    private static void skipToKickOff() {
            GameScreen.setSoftKeys(9, 9);
            UnitController.setMode(0, 1);
            UnitController.setMode(1, 1);
            TacticsEngine.repelFrom(12311, 16007, 3353);

            for (int team = 0; team < 2; ++team) {
                for (int slot = 0; slot < 11; ++slot) {
                    UnitController.unitStats[team][slot][0] = UnitController.unitStats[team][slot][25];
                    UnitController.unitStats[team][slot][1] = UnitController.unitStats[team][slot][26];
                }
            }

            TacticsEngine.clampPositions();
            AnimPlayer.closeMessage();
            handleAction(1, 3, -1, -1);
    }
    private static void showHint() {
        if (GameScreen.flags[105] == 0 && GameLogic.playerSide == GameLogic.side && GameScreen.gameMode != 4) {
            AnimPlayer.showNotice(1010, 1);
            GameScreen.flags[105] = 1;
        }
    }
    public static void markOffsidePlayers(boolean clearAll) {
        int carrier = UnitController.ball[10];
        int carrierSide = carrier & 1;

        for (int team = 0; team < 2; ++team) {
            boolean otherSide = false;
            if (team != carrierSide) {
                otherSide = true;
            }

            for (int slot = 1; slot < 11; ++slot) {
                if (!clearAll && !otherSide) {
                    if ((UnitController.getSide(team) == 1 && UnitController.unitStats[team][slot][1] < offsideLine[team ^ 1] || UnitController.getSide(team) == 0 && UnitController.unitStats[team][slot][1] > offsideLine[team ^ 1]) && !isInOwnHalf(team, UnitController.unitStats[team][slot]) && slot != carrier) {
                        UnitController.unitStats[team][slot][37] = 1;
                    } else {
                        UnitController.unitStats[team][slot][37] = 0;
                    }
                } else {
                    UnitController.unitStats[team][slot][37] = 0;
                }
            }
        }
    }
    public static void checkOffside(int[] unit) {
        if (phase == 2 && refereeCall == 0 && mode != 2) {
            if (UnitController.getCurrentIndex() == 0 || unit[9] == UnitController.getCurrentIndex()) {
                return;
            }

            if (unit[37] != 1) {
                return;
            }

            if (UnitController.getSide(unit[12] ^ 1) == 1) {
                if (unit[1] < 12311) {
                    return;
                }
            } else if (unit[1] > 12311) {
                return;
            }

            offenceX = unit[0];
            offenceY = unit[1];
            initialSide = unit[12] ^ 1;
            defender = null;
            offender = unit;
            makeCall(6);
        }
    }
    public static void resolveTackle(int[] attacker, int team, int[] target) {
        int meterZone = panels[team].kickMeter.getZone();
        if (MathUtil.distanceSq(attacker, target) > 200000) {
            return;
        }

        if (phase != 2) {
            return;
        }

        if (refereeCall == 0) {
            if (panels[team].slideTackling && (UnitController.isAiControlled(team) == 2 && meterZone == 1 && !paused || UnitController.isAiControlled(team) == 0 && (panels[team].speed == 1 || panels[team].speed == 1))) {
                offenceX = attacker[0];
                offenceY = attacker[1];
                initialSide = team ^ 1;
                offender = attacker;
                defender = target;
                if (MathUtil.abs(MathUtil.nextRandom() % 100) < 20 + (GameScreen.skillLevel - 1) * 10 && (GameScreen.gameMode != 1 || GameScreen.careerMode != 2 || offender[11] != GameScreen.proSlot)) {
                    int readyCount = 0;
                    for (int slot = 0; slot < 11; slot++) {
                        if (UnitController.unitStats[team][slot][58] > 0) {
                            readyCount++;
                        }
                    }
                    if (readyCount <= 3) {
                        makeCall(4);
                    } else {
                        makeCall(3);
                    }
                } else {
                    makeCall(3);
                }
            } else if (panels[team].slideTackling && (UnitController.isAiControlled(team) != 2 || meterZone != 3) && (UnitController.isAiControlled(team) != 0 || panels[team].speed != 1 && panels[team].speed != 3)) {
                if (panels[team].slideTackling && playerSide == team) {
                    GameScreen.stepDone[2 + GameScreen.lessonStep] = true;
                    GameScreen.stepWait = 3 * GameEngine.ticksPerSecond;
                }

                makeCall(1);
            } else {
                boolean counterChance = true;
                if (MathUtil.distanceSq(UnitController.ball, target) > 100000) {
                    counterChance = false;
                } else if (MathUtil.abs(MathUtil.nextRandom() % 100) > 30) {
                    counterChance = false;
                }

                if (counterChance && UnitController.isAiControlled(team) == 2 && meterZone == 3 || UnitController.isAiControlled(team) == 0 && panels[team].speed == 3) {
                    int kickSpeed = (int) (3840.0 / GameEngine.ticksPerSecond);
                    side = team;
                    UnitController.ball[3] = MathUtil.cosOf(attacker[22]) * kickSpeed >> 16;
                    UnitController.ball[4] = MathUtil.sinOf(attacker[22]) * kickSpeed >> 16;
                    UnitController.applyAction(attacker, 0, 0, 60);
                    attacker[29] = 0;
                    UnitController.applyAction(target, 0, 0, 60);
                    target[29] = 0;
                    UnitController.clearMoveFlags();
                    return;
                }

                checkPass: {
                    checkZone: {
                        if (panels[team].slideTackling) {
                            SwingMeter meter = panels[team].kickMeter;
                            int offset = 100;
                            for (int zone = 0; zone < meter.zoneCount; zone++) {
                                if (meter.thresholds[zone * 3 + 2] == 1) {
                                    if (meter.level < meter.thresholds[zone * 3]) {
                                        if (MathUtil.abs(offset) > meter.thresholds[zone * 3] - meter.level) {
                                            offset = meter.level - meter.thresholds[zone * 3];
                                        }
                                    } else if (meter.level > meter.thresholds[zone * 3 + 1] && MathUtil.abs(offset) > meter.level - meter.thresholds[zone * 3 + 1]) {
                                        offset = meter.level - meter.thresholds[zone * 3 + 1];
                                    }
                                }
                            }

                            if (meter.mode == 1) {
                                offset = MathUtil.abs(offset);
                                if (meter.level > meter.thresholds[1] && meter.level < meter.thresholds[3]) {
                                    offset |= 1024;
                                }
                            }

                            if (MathUtil.abs(offset) <= 5) {
                                break checkZone;
                            }
                        }

                        if (!UnitController.canReachBall(attacker)) {
                            break checkPass;
                        }
                    }

                    if (mode == 2 && playerSide == team) {
                        GameScreen.stepDone[2 + GameScreen.lessonStep] = true;
                        GameScreen.stepWait = 3 * GameEngine.ticksPerSecond;
                    }

                    offenceX = attacker[0];
                    offenceY = attacker[1];
                    initialSide = team ^ 1;
                    offender = attacker;
                    defender = target;
                    makeCall(3);
                }

                int approachAngle = MathUtil.angleOf(attacker[0] + (MathUtil.cosOf(attacker[22]) << 8 >> 16) - target[0], attacker[1] + (MathUtil.sinOf(attacker[22]) << 8 >> 16) - target[1]);
                int facingDiff = MathUtil.angleDiff(target[22], approachAngle);
                if (UnitController.isAiControlled(team) == 0 && (attacker[6] & 1024) != 0) {
                    facingDiff += 23;
                }

                if (facingDiff > 71) {
                    offenceX = attacker[0];
                    offenceY = attacker[1];
                    offender = attacker;
                    defender = target;
                    initialSide = target[12];
                    if (MathUtil.abs(MathUtil.nextRandom() % 100) < 20 + (GameScreen.skillLevel - 1) * 10 && (GameScreen.gameMode != 1 || GameScreen.careerMode != 2 || offender[11] != GameScreen.proSlot)) {
                        int readyCount = 0;
                        for (int slot = 0; slot < 11; slot++) {
                            if (UnitController.unitStats[team][slot][58] > 0) {
                                readyCount++;
                            }
                        }
                        if (readyCount <= 3) {
                            makeCall(4);
                        } else {
                            makeCall(3);
                        }
                    } else {
                        makeCall(3);
                    }
                } else if (target[36] > 1) {
                    offenceX = attacker[0];
                    offenceY = attacker[1];
                    initialSide = team ^ 1;
                    offender = attacker;
                    defender = target;
                    makeCall(3);
                } else {
                    if (mode == 2 && playerSide == team) {
                        GameScreen.stepDone[2 + GameScreen.lessonStep] = true;
                        GameScreen.stepWait = 3 * GameEngine.ticksPerSecond;
                    }

                    makeCall(1);
                }
            }
        }

        if (refereeCall == 1 && mode == 2 && GameScreen.lesson == 1 && !GameScreen.stepDone[2 + GameScreen.lessonStep]) {
            GameScreen.showLessonStep();
        }

        if (refereeCall == 1) {
            if (tryAction(attacker, target)) {
                UnitController.counters[team][17]++;
            }

            tryConsume(target);
            onEvent(5, attacker, target);
            onEvent(12, target, attacker);
        }

        long now;
        if ((refereeCall == 3 || refereeCall == 4) && (now = System.currentTimeMillis()) - lastTickMillis > 2000L) {
            lastTickMillis = now;
            attacker[68]++;
            onEvent(8, attacker, null);
            GameEngine.vibrate(200);
            if (refereeCall == 4) {
                attacker[69]++;
                if (attacker[69] == 1) {
                    onEvent(9, attacker, null);
                } else {
                    onEvent(10, attacker, null);
                }
            }
        }

        panels[team].slideTackling = false;
        paused = false;
    }
    public static void makeCall(int call) {
            offenceX = MathUtil.min(offenceX, 24366);
            offenceY = MathUtil.min(offenceY, 31759);
            offenceX = MathUtil.max(offenceX, 256);
            offenceY = MathUtil.max(offenceY, 256);
            refereeCall = call;
            if (call == 6) {
                delay = MathUtil.max(delay = MathUtil.nextRandomBits() % baseStepC, baseStepB);
            } else {
                delay = baseStepA;
            }

            delay = MathUtil.max(delay, baseStepB);
            if (refereeCall == 4) {
                GameScreen.advanceTimedCell(offender);
            }
    }

    private static void tickCall() {
        if (refereeCall != 0 && delay > 0) {
            --delay;
            if (delay == 0) {
                switch (refereeCall) {
                    case 2:
                        return;
                    case 3:
                    case 4:
                    case 5:
                        if (mode != 2 && canRestartQuickly()) {
                            offerQuickRestart();
                            quickRestartSide = side;
                        }

                        handleAction(3, -1, 1, 31);
                        requestSound(1);
                        clearControlledUnits();
                        if (!fireHeld) {
                            UnitController.setMode(0, 0);
                            UnitController.setMode(1, 0);
                        }
                        break;
                    case 6:
                        if (mode != 2 && canRestartQuickly()) {
                            offerQuickRestart();
                            quickRestartSide = side ^ 1;
                        }

                        handleAction(3, -1, 1, 32);
                        clearControlledUnits();
                        if (!fireHeld) {
                            UnitController.setMode(0, 0);
                            UnitController.setMode(1, 0);
                            return;
                        }
                        break;
                    default:
                        break;
                }
            }
        } else if (refereeCall != 0) {
            makeCall(0);
        }
    }
    private static void awardFreeKick(int call) {
            int x = offenceX;
            int y = offenceY;
            if (UnitController.getSide(initialSide) == 0) {
                y = 32015 - y;
            }

            side = initialSide ^ 1;
            if (call == 6) {
                UnitController.counters[initialSide ^ 1][13]++;
            } else {
                UnitController.counters[initialSide ^ 1][10]++;
            }

            if (y <= 4633 && x >= 6641 && x <= 17981) {
                handleAction(3, -1, 8, 12);
            } else {
                if (defender != null && defender[28] == 81) {
                    AnimPlayer.setupEventMessage(true, 5);
                }

                handleAction(3, -1, 9, 25);
            }
    }

    public static void setup(final int tickRate, final boolean scaleStats) {
        final int squadSize = 18;
        if (AnimPlayer.layoutMode != 0) {
            updateShootoutView();
        }
        Counter.setTickRate(12);
        GameEngine.ticksPerSecond = 12;
        scaledWidthA = 563 * GameEngine.ticksPerSecond >> 8;
        scaledWidthB = 64 * GameEngine.ticksPerSecond >> 8;
        scaledWidthC = 64 * GameEngine.ticksPerSecond >> 8;
        scaledWidthD = 256 * GameEngine.ticksPerSecond >> 8;
        scaledWidthE = 64 * GameEngine.ticksPerSecond >> 8;
        scaledHalf = GameEngine.ticksPerSecond / 2;
        scaledFull = GameEngine.ticksPerSecond;
        scaledSpanA = baseSpanX * GameEngine.ticksPerSecond >> 8;
        scaledSpanB = baseSpanY * GameEngine.ticksPerSecond >> 8;
        scaledDoubleA = GameEngine.ticksPerSecond << 1;
        scaledDoubleB = GameEngine.ticksPerSecond << 1;
        scaledDoubleC = GameEngine.ticksPerSecond << 1;
        scaledRatioA = 1792 / GameEngine.ticksPerSecond;
        scaledRatioB = 4608 / GameEngine.ticksPerSecond;
        baseTimer = 35;
        idleLimit = 24;
        AnimPlayer.slideSpeed = 4;
        AnimPlayer.slideSpeedAlt = 24;
        AnimPlayer.slideTarget = 72;
        scaledTenfold = GameEngine.ticksPerSecond * 10;
        baseStepA = 12;
        baseStepB = 12 / 6;
        baseStepC = baseStepA;
        scaledLengthA = 4864 / GameEngine.ticksPerSecond;
        scaledLengthB = 2560 / GameEngine.ticksPerSecond;
        scaledLengthC = 2688 / GameEngine.ticksPerSecond;
        scaledLengthD = 1024 / GameEngine.ticksPerSecond;
        scaledLengthE = 3072 / GameEngine.ticksPerSecond;
        scaledLengthF = 1792 / GameEngine.ticksPerSecond;
        scaledLengthG = 1536 / GameEngine.ticksPerSecond;
        scaledLengthH = GameEngine.ticksPerSecond * 5 / 2;
        scaledLengthI = 5632 / GameEngine.ticksPerSecond;
        scaledLengthJ = 7168 / GameEngine.ticksPerSecond;
        scaledLengthK = 8704 / GameEngine.ticksPerSecond;
        scaledLengthL = 6400 / GameEngine.ticksPerSecond;
        scaledLengthM = 9216 / GameEngine.ticksPerSecond;
        idleTicks = 13056 / GameEngine.ticksPerSecond;
        resetFlag = 5120 / GameEngine.ticksPerSecond;
        scaledLengthP = 5120 / GameEngine.ticksPerSecond;
        scaledLengthQ = 2560 / GameEngine.ticksPerSecond;
        scaledLengthR = 5376 / GameEngine.ticksPerSecond;
        chestControlSpeed = 768 / GameEngine.ticksPerSecond;
        scaledLengthT = GameEngine.ticksPerSecond / 2 + 3;
        scaledLengthU = 512 / GameEngine.ticksPerSecond;
        scaledLengthV = GameEngine.ticksPerSecond / 2;
        range = (reboundSpeed = 7680 / GameEngine.ticksPerSecond) * reboundSpeed;
        scaledAreaB = (cooldown = 3278 / (GameEngine.ticksPerSecond * GameEngine.ticksPerSecond)) * 3 / 2;
        scaledCountC = cooldown * 3;
        maxDrop = 13 + cooldown;
        limitA = 254;
        groundFriction = limitA - 15;
        scaledTimerA = 10 * GameEngine.ticksPerSecond;
        scaledTimerB = 10 * GameEngine.ticksPerSecond;
        scaledTimerC = 10 * GameEngine.ticksPerSecond;
        loopCounter = 10 * GameEngine.ticksPerSecond;
        scaledTimerE = 10 * GameEngine.ticksPerSecond;
        scaledLengthW = 2800 / GameEngine.ticksPerSecond;
        scaledLengthX = GameEngine.ticksPerSecond * 3;
        minSpeed = 1024 / GameEngine.ticksPerSecond;
        scaledLengthZ = (int) (512 * GameEngine.ticksPerSecond / 256.0);
        penalty = 9984 / GameEngine.ticksPerSecond;
        scaledSpeedB = 9984 / GameEngine.ticksPerSecond;
        bonus = 9984 / GameEngine.ticksPerSecond;
        lastCountF = 8192 / GameEngine.ticksPerSecond;
        lastCountG = 8192 / GameEngine.ticksPerSecond;
        scaledSpeedF = 8192 / GameEngine.ticksPerSecond;
        scaledSpeedG = 6400 / GameEngine.ticksPerSecond;
        hitCount = 5888 / GameEngine.ticksPerSecond;
        scaledSpeedI = 2560 / GameEngine.ticksPerSecond;
        minTick = 3840 / GameEngine.ticksPerSecond;
        maxTick = 1536 / GameEngine.ticksPerSecond;
        scaledSpeedL = 435 * GameEngine.ticksPerSecond / 256;
        phaseCount = 2560 / GameEngine.ticksPerSecond;
        scaledSpeedN = 4096 / GameEngine.ticksPerSecond;
        AnimPlayer.pulseStep = 20;
        AnimPlayer.refereeStepTicks = 3;
        if (scaleStats) {
            for (int j = 0; j < 2; ++j) {
                for (int k = 0; k < squadSize; ++k) {
                    UnitController.unitStats[j][k][47] = UnitController.unitStats[j][k][47] * 12 / GameEngine.ticksPerSecond;
                    UnitController.unitStats[j][k][42] = UnitController.unitStats[j][k][42] * 12 / GameEngine.ticksPerSecond;
                    UnitController.unitStats[j][k][46] = 255 - UnitController.unitStats[j][k][47] >> 3;
                    UnitController.unitStats[j][k][47] = MathUtil.min(UnitController.unitStats[j][k][47], 280);
                }
            }
        }
    }

    public static void logEvent(final int team, final int slot, final int minute, final int kind) {
        final int matchMinute = MathUtil.min(angleSteps[period] + minute, angleSteps[period] + stepDeltas[period]);
        if (eventCount < 19) {
            eventLog[eventCount] = (team | kind << 1 | matchMinute << 3 | slot << 10);
            ++eventCount;
        }
    }

    private static void buildLabel() {
        final String[] symbols = {"[", "\\", "]", "^"};
        GameScreen.scratchText.setLength(0);
        for (int i = 0; i < eventCount; ++i) {
            final int team = eventLog[i] & 0x1;
            final int kind = eventLog[i] >> 1 & 0x3;
            final int minute = eventLog[i] >> 3 & 0x7F;
            final int slot = eventLog[i] >> 10;
            try {
                GameScreen.scratchText.appendString(new StringBuffer().append(symbols[kind]).append(" ").toString());
                GameScreen.scratchText.appendString(GameScreen.playerNames[team][slot].toString());
                GameScreen.scratchText.appendString(new StringBuffer().append(" ").append(minute).append(", ").toString());
            }
            catch (Exception ex) {
            }
        }
        // Drop the trailing ", "
        if (GameScreen.scratchText.length() > 0) {
            GameScreen.scratchText.setLength(GameScreen.scratchText.length() - 2);
        }
        label = GameScreen.scratchText.copy();
    }

    public static boolean isCurrent(final int[] unit) {
        if (GameScreen.careerMode == 2) {
            if (UnitController.unitStats[playerSide][GameScreen.proSlot] == unit) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    private static void applyEvent(final int event) {
        if (GameScreen.careerMode == 2) {
            adjustMeter(bonusValues[event]);
        }
    }

    public static void onEvent(final int event, final int[] unit, final int[] other) {
        if (GameScreen.careerMode != 2) {
            return;
        }
        if (unit != null && !isCurrent(unit)) {
            return;
        }
        boolean earned = false;
        switch (event) {
            case 0: {
                earned = true;
                break;
            }
            case 1: {
                earned = true;
                break;
            }
            case 2: {
                earned = true;
                streakActive = false;
                break;
            }
            case 3: {
                if (streakActive && !isCurrent(other) && other[12] == playerSide) {
                    earned = true;
                    streakActive = false;
                    break;
                }
                break;
            }
            case 4: {
                earned = true;
                streakActive = false;
                break;
            }
            case 5: {
                if (other[28] == 14 || other[28] == 72) {
                    break;
                }
                ++unit[78];
                earned = true;
                break;
            }
            case 12: {
                if (phase == 9 || unit[28] == 14 || unit[28] == 72) {
                    break;
                }
                ++unit[77];
                earned = true;
                break;
            }
            case 13: {
                if (streakActive) {
                    earned = true;
                    streakActive = false;
                    break;
                }
                break;
            }
            case 6:
            case 8:
            case 9:
            case 10:
            case 11: {
                earned = true;
                break;
            }
            case 14:
            case 15: {
                earned = true;
                streakActive = false;
                break;
            }
        }
        if (earned) {
            adjustMeter(bonusValues[event]);
        }
    }

    private static void adjustMeter(int points) {
        dropTick = MathUtil.max(dropTick = MathUtil.min(dropTick + points, 1000), 0);
        AnimPlayer.showBonus(points);
    }

    public static int getStars() {
        int stars = dropTick / 200;
        if (dropTick % 200 >= 100) {
            ++stars;
        }
        return stars;
    }

    public static boolean tryAction(final int[] attacker, final int[] target) {
        if (target[28] != 14 && target[28] != 72) {
            ++attacker[67];
            return true;
        }
        return false;
    }

    public static boolean tryConsume(final int[] target) {
        if (phase != 9 && target[28] != 14 && target[28] != 72) {
            ++target[63];
            return true;
        }
        return false;
    }

    public static int[] nearestCorner(final int[] point) {
        scratch[0] = ((point[0] > 12311) ? 24622 : 0);
        scratch[1] = ((point[1] > 16007) ? 32015 : 0);
        return scratch;
    }

    public static int getSpacing(final int attempt) {
        if (attempt <= 2) {
            return 10;
        }
        return 5;
    }

    private static void computeTiers() {
        int distanceTier;
        if (attemptCount >= 14) {
            distanceTier = 2;
        } else if (attemptCount >= 2) {
            distanceTier = 1;
        } else {
            distanceTier = 0;
        }
        int angleTier;
        if (attemptCount >= 9) {
            angleTier = 2;
        } else if (attemptCount >= 6) {
            angleTier = 1;
        } else {
            angleTier = 0;
        }
        int keeperTier;
        if (attemptCount > 0) {
            keeperTier = 1;
        } else {
            keeperTier = 0;
        }
        int wallSize;
        if (attemptCount >= 13) {
            wallSize = 4;
        } else if (attemptCount >= 9) {
            wallSize = 3;
        } else if (attemptCount >= 5) {
            wallSize = 2;
        } else if (attemptCount >= 2) {
            wallSize = 1;
        } else {
            wallSize = 0;
        }
        tiers = new int[]{distanceTier, angleTier, keeperTier, wallSize};
        loaded = true;
    }

    public static int getWallSize() {
        return tiers[3];
    }

    public static boolean hasKeeper() {
        return tiers[2] == 1;
    }

    public static int getCounter() {
        return accumulated;
    }

    private static void resetRound(final boolean scored) {
        boolean fadeOut = true;
        dragging = false;
        if (scored) {
            waitingForFade = false;
            cpuDisabled = true;
            panels[side].controlledUnit = null;
            fadeOut = false;
            GameScreen.labels[0][0] = GameScreen.newText(new StringBuffer().append("").append(attemptCount + 1).toString());
            AnimPlayer.showMessage(0, 24, 2, 1047, 0, 1, 1, true);
            UnitController.unitStats[0][kickerIndex][28] = 193;
        }
        if (fadeOut) {
            AnimPlayer.setFadeOut(false);
            waitingForFade = true;
        }
    }

    private static void initRound() {
        int minDistance = 0;
        int maxDistance = 0;
        waitingForFade = false;
        roundTime = 120 - attemptCount * 5;
        for (int i = 0; i < 2; ++i) {
            for (int j = 0; j < 18; ++j) {
                UnitController.unitStats[i][j][49] = 2;
                UnitController.unitStats[i][j][28] = 0;
            }
        }
        if (tiers[2] == 1) {
            UnitController.unitStats[1][0][49] = 0;
            UnitController.unitStats[1][0][28] = 0;
        }
        for (int k = 0; k < tiers[3]; ++k) {
            UnitController.unitStats[1][k + 1][49] = 0;
            UnitController.unitStats[1][k + 1][28] = 193;
        }
        UnitController.unitStats[0][kickerIndex][58] = 1;
        UnitController.unitStats[0][kickerIndex][49] = 0;
        UnitController.unitStats[0][kickerIndex][28] = 193;
        switch (tiers[0]) {
            case 0: {
                minDistance = 6186;
                maxDistance = 7466;
                break;
            }
            case 1: {
                minDistance = 7466;
                maxDistance = 8746;
                break;
            }
            case 2: {
                minDistance = 8746;
                maxDistance = 10026;
                break;
            }
            default: {
                break;
            }
        }
        if (enabled || attemptCount == 0) {
            spotDistance = MathUtil.randomRange(minDistance, maxDistance);
            if (tiers[1] == 0) {
                spotAngle = (234 + MathUtil.randomRange(0, 42) & 0xFF);
            } else {
                if (tiers[1] == 1) {
                    spotAngle = MathUtil.randomRange(220, 234);
                } else {
                    spotAngle = MathUtil.randomRange(213, 220);
                }
                if ((MathUtil.nextRandom() & 0x1) == 0x0) {
                    spotAngle = 255 - spotAngle;
                }
            }
            angleOffset = spotAngle;
            if (angleOffset > 128) {
                angleOffset = 255 - angleOffset;
            }
            angleOffset = 64 - angleOffset;
        }
        dirtyFlag = false;
        final int spotX = 12311 + (MathUtil.cos(spotAngle) * spotDistance >> 16);
        final int spotY = MathUtil.sin(spotAngle) * spotDistance >> 16;
        offenceX = spotX;
        UnitController.ball[0] = spotX;
        offenceY = spotY;
        UnitController.ball[1] = spotY;
        UnitController.ball[2] = 0;
        UnitController.clearVelocity(UnitController.ball);
        UnitController.unitStats[1][0][25] = 12311;
        UnitController.unitStats[1][0][26] = 0;
        aiState = UnitController.unitStats[0][kickerIndex];
        UnitController.unitStats[0][kickerIndex][28] = 0;
        findPosts(UnitController.getSide(side ^ 0x1));
        final int postAngle = MathUtil.angleOf(targetX - spotX >> 8, targetY - spotY >> 8);
        UnitController.setPosition(aiState, spotX - ((MathUtil.cos(postAngle) >> 8) * 1280 >> 8), spotY - ((MathUtil.sin(postAngle) >> 8) * 1280 >> 8), 0);
        handleAction(3, -1, -1, -1);
        handleAction(9, 25, -1, -1);
    }

    public static boolean isShootoutMode() {
        return mode == 3;
    }

    public static boolean updateShootoutView() {
        if (!isShootoutMode()) {
            return false;
        }
        boolean shootoutView;
        if (phase == 7 || phase == 16 || phase == 19) {
            shootoutView = false;
        } else if (GameEngine.gameState == 5) {
            shootoutView = false;
        } else if (mode == 1 && period != 4) {
            shootoutView = (phase == 8 && (currentCommand == 13 || currentCommand == 14));
        } else if (mode == 3 || (mode == 1 && period == 4)) {
            shootoutView = (currentCommand != 12);
        } else {
            shootoutView = false;
        }
        if (AnimPlayer.shootoutView != shootoutView) {
            AnimPlayer.buildTables(shootoutView);
            setup(12, false);
            AnimPlayer.snapCamera = true;
        }
        goalWidth = (shootoutView ? 2329 : 2725);
        return shootoutView;
    }

    // the players are not drawn while the screen is black for a restart to be laid out
    public static boolean unitsHidden() {
        return pendingChange && AnimPlayer.fadeLimit == 1;
    }

    public static boolean isBeforeKickOff() {
        return phase == 1 && (currentCommand == 11 || currentCommand == 1 || currentCommand == 2 || currentCommand == 3 || currentCommand == 4);
    }

}

package unnamed;

final class GameLogic {
    public static final byte[] angleSteps = { 0, 45, 90, 105, 120, 0,  0};
    public static final byte[] stepDeltas  = { 45, 45, 15, 15,-1, 0, -1};
    public static int mode;
    public static int side;
    private static int[] lastPos;
    private static int[] scratch;
    public static int distanceSq;
    protected static GameObject[] panels;
    public static int playerSide;
    public static int[] boardLayout;
    public static int phase;
    public static int currentArg1;
    public static int nextDelay;
    public static int currentCommand;
    public static int difficulty;
    public static boolean paused;
    public static int initialSide;
    public static int targetX2;
    public static int targetY2;
    public static int[] aiState;
    public static int[] displayPos;
    public static int[] bestPath;
    public static boolean checked;
    public static boolean done;
    public static int animStep;
    public static boolean active;
    private static int anchorA;
    private static int anchorB;
    private static int pendingArg3;
    private static int pendingArg4;
    public static boolean fireHeld = false;
    public static int hoverId;
    public static boolean busy = false;
    public static int cursorMode;
    private static boolean enabled;
    
    private static void initPositions() {
        UnitController.playerState[1] = 16007;
        UnitController.playerState[0] = 12311;
        UnitController.playerState[2] = 0;
        UnitController.playerState[3] = 0;
        UnitController.playerState[4] = 0;
        UnitController.playerState[5] = 0;
    }
    
    private static void snapToNearestNode() {
        int targetY = targetY2;
        int limitY;
        // mirror the Y coordinate for the side playing the other direction
        if (UnitController.getSide(side) == 0) {
            targetY = 32015 - targetY;
            limitY = 29515;
        } else {
            limitY = 2500;
        }

        int limitX;
        if (targetX2 >= 12311) {
            limitX = 23622;
        } else {
            limitX = 1000;
        }

        if (targetY >= 4633) {
            int sideIdx = side;
            int[] aiStateCopy = aiState;
            int spare = 0;
            int sideCopy = sideIdx;
            int limitYCopy = limitY;
            int limitXCopy = limitX;
            int bestDist = 1 << 30;
            int[] bestNode = null;
            for (int k = 1; k < 11; k++) {
                if (UnitController.unitStats[sideCopy][k] != aiStateCopy && UnitController.unitStats[sideCopy][k][49] != 2) {
                    int dx = UnitController.unitStats[sideCopy][k][0] - limitXCopy;
                    int dy = UnitController.unitStats[sideCopy][k][1] - limitYCopy;
                    if (dx * dx + dy * dy < bestDist) {
                        bestDist = dx * dx + dy * dy;
                        bestNode = UnitController.unitStats[sideCopy][k];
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
    
    private static void resetState() {
        if (!GameScreen.hasPendingChanges()) {
            hoverId = 0;
            fireHeld = true;
            busy = false;
            cursorMode = 0;
            AnimPlayer.blinkCounter = 12;
            AnimPlayer.resetPending = true;
        }
    }
    
    private static boolean isNearTarget() {
        if ((initialSide == playerSide || GameScreen.gameMode == 4) && (difficulty == 3 || difficulty == 6)) {
            if (difficulty == 3) {
                if (UnitController.lastActor != null) {
                    return false;
                }
                
                int targetX = targetX2;
                int targetY = targetY2;
                if (UnitController.getSide(initialSide) == 0) {
                    targetY = 32015 - targetY;
                }

                if (targetY <= 4633 && targetX >= 6641 && targetX <= 17981) {
                    return false;
                }
            }

            if (MathUtil.abs(UnitController.playerState[0] - targetX2) < 2000 && MathUtil.abs(UnitController.playerState[1] - targetY2) < 2000) {
                return true;
            }
        }
        return false;
    }
    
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
                int[] predicted = findNearestNode(unit, side ^ 1, 0);
                if (MathUtil.abs(unit[0] - predicted[0]) < 3000 && MathUtil.abs(unit[1] - predicted[1]) < 3000) {
                    return false;
                }

                int[] home = UnitController.unitStats[side][0];
                if (UnitController.getSide(side) == 0) {
                    if (unit[1] - home[1] <= 0) {
                        return false;
                    }
                } else if (unit[1] - home[1] >= 0) {
                    return false;
                }
                return true;
            }
        }
    }
    
    private static void handleCommand(int arg1, int arg2) {
        switch (currentCommand) {
            case 40: {
                AnimPlayer.setFadeOut(false);
                break;
            }
            default:
        }
    }
    
    private static void prepareMove() {
        int[] unit = UnitController.unitStats[side][0];
        animStep = 1;
        aiState = null;
        notifyUnits();
        updateAttackFlags(true);
        unit[33] = -1;
        unit[33] = -1;
        nextDelay = 20;

        if (phase == 17 && currentCommand == 40) {
            UnitController.playerState[0] = 12311 + (lastPos[0] < 12311 ? -3097 : 3097);
            UnitController.playerState[1] = lastPos[1] < 16007 ? 1543 : 30472;
            UnitController.playerState[2] = 0;
            UnitController.applyAction(unit, UnitController.playerState[0], UnitController.playerState[1] + (MathUtil.sin(unit[14] + 128) * 1280 >> 16), 11);
        } else if (phase == 14) {
            UnitController.applyAction(unit, 0, 0, 12);
        }

        UnitController.clearVelocity(UnitController.playerState);
        UnitController.setMode(0, 8);
        UnitController.setMode(1, 8);
        
        int activeSide = mode != 2 ? side : playerSide;
        int[] nearest = findNearestNode(UnitController.playerState, activeSide, 1);
        UnitController.setPrevLink(unit, nearest);
        UnitController.applyAction(nearest, nearest[25], nearest[26] + (-MathUtil.sin(nearest[14]) * 3840 >> 16), 17);
        displayPos[0] = UnitController.playerState[0] + MathUtil.randomOffsetX() % 2560;
        displayPos[1] = 16007 + MathUtil.randomOffsetY() % 1280;
        
        int[] nearestDisplay = findNearestNode(displayPos, activeSide, 1);
        int[] nearestOther = findNearestNode(displayPos, activeSide ^ 1, 1);
        UnitController.setNextLink(unit, nearestDisplay);
        UnitController.applyAction(nearestDisplay, displayPos[0], displayPos[1], 151);
        if (mode != 2) {
            UnitController.applyAction(nearestOther, displayPos[0], displayPos[1], 147);
            nearestOther[54] = nearestDisplay[9];
        } else if (mode == 2 && currentArg1 != 9 && GameScreen.baseX != 6) {
            if ((GameScreen.baseX == 2 || GameScreen.baseX == 4 || GameScreen.baseX == 5) && GameScreen.enabledFlags[GameScreen.baseIndex + GameScreen.baseY]) {
                GameScreen.resumeFromWait();
            } else {
                GameScreen.beginLevel();
            }
        }
    }
    
    private static void updateAfterCommand() {
        panels[0].clearFlagsA();
        panels[1].clearFlagsA();
        if (currentCommand == 50) {
            for (int i1 = 0; i1 < 2; i1++) {
                if (GameScreen.currentSlotIds[i1] != GameScreen.savedSlotIds[i1]) {
                    GameScreen.side = i1;
                    break;
                }
            }

            UnitController.pendingTargets = UnitController.unitStats[GameScreen.side][GameScreen.getSlotSecond(GameScreen.side, GameScreen.currentSlotIds[GameScreen.side])];
            UnitController.healthState = UnitController.unitStats[GameScreen.side][GameScreen.getSlotFirst(GameScreen.side, GameScreen.currentSlotIds[GameScreen.side])];
            GameScreen.runOpcode(15);
            GameScreen.setupSlots();
            UnitController.pendingTargets[0] = -512;
            UnitController.pendingTargets[1] = 16224;
            UnitController.pendingTargets[21] = UnitController.pendingTargets[22] = 64;
            UnitController.pendingTargets[15] = UnitController.healthState[0];
            UnitController.pendingTargets[16] = UnitController.healthState[1];
            UnitController.pendingTargets[29] = UnitController.healthState[29];
            UnitController.applyAction(UnitController.pendingTargets, 0, 0, 122);
            if (UnitController.healthState == UnitController.lastActor) {
                UnitController.healthState[0] = -512;
                UnitController.healthState[1] = 15790;
            } else {
                UnitController.healthState[0] = 8207;
                UnitController.healthState[1] = 15790;
            }
            
            UnitController.applyAction(UnitController.healthState, -512, 15790, 121);
        } else if (currentCommand == 53) {
            nextDelay = 3;
        } else if (currentCommand == 51) {
            nextDelay = GameEngine.resetTicks * 3;
        }
    }
    
    private static void setPendingMove(int newAnchorA, int newAnchorB, int newArg3, int newArg4) {
        anchorA = newAnchorA;
        anchorB = newAnchorB;
        pendingArg3 = newArg3;
        pendingArg4 = newArg4;
        if (UnitController.lastActor != null) {
            handleAction(18, 48, -1, -1);
        } else {
            handleAction(18, 49, -1, -1);
        }
    }
}

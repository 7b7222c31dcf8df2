package unnamed;

public final class AnimPlayer {
    public static int cameraX = 0;
    public static int cameraY = 0;

    private static GameImage backBuffer = null;
    private static GameImage bottomLayer = null;
    private static byte[] decodeBuffer;
    private static byte[] byteBuffer;
    private static byte[] byteTable = null;
    private static Sprite[] bannerSprites;
    public static int layoutMode = 0;
    public static int viewWidth;
    private static Sprite adBoardsA = null;
    private static Sprite adBoardsB = null;
    private static GameImage activeList = null;
    public static int[] screenPos = new int[2];
    private static int[] animStartB;

    private final static byte[] PALETTE_DATA = new byte[]{
            0, 0, 0, 43, 57, 50, 58, 104, 34, 40, 87, -96, 57,
            107, -74, 79, -127, 92, -80, 0, 0, -52, 28, 27, -106, 88,
            15, -40, -37, -46, -15, -14, -11, -86, -58, 120
    };
    private static int[] paletteColors = {0x00FFD7A1, 0x00895E4F, 0x00C49A78, 0x00A5B3BA};
    public static int[] choiceCounts;
    private static byte[] bitmapBytes = null;
    private static int[] bonusSlots;
    private static int slotSize;
    private static Sprite auxView = null;
    private static int[] pathPointA;
    private static int[] cosTable;
    private static int ghostScale;

    public static boolean hitTestButtonA2(int x, int y) {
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

    public static boolean hitTestButtonB2(int x, int y) {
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

    private static int leftSlotX() {
        return (viewWidth - slotSize) / 2;
    }

    private static int bottomSlotY() {
        return getBottomMargin() - slotSize;
    }

    public static boolean hitTestLeftSlot(int x, int y) {
        int rectX;
        int rectY;
        if (Sprite.orientation == 1 || Sprite.orientation == 2) {
            if (Sprite.orientation == 1) {
                rectX = 240 - (getBottomMargin() - slotSize) - slotSize;
                rectY = leftSlotX();
            } else {
                rectX = getBottomMargin() - slotSize;
                rectY = 400 - leftSlotX() - slotSize;
            }
        } else {
            rectX = leftSlotX();
            rectY = getBottomMargin() - slotSize;
        }
        if (ActionController.getZoneFlagA() != -1) return MathUtil.pointInRect(x, y, rectX, rectY, slotSize, slotSize);
        return false;
    }

    private static int rightSlotX() {
        return (viewWidth + slotSize) / 2;
    }

    public static boolean hitTestRightSlot(int x, int y) {
        int rectX;
        int rectY;
        if (Sprite.orientation == 1 || Sprite.orientation == 2) {
            if (Sprite.orientation == 1) {
                rectX = 240 - (getBottomMargin() - slotSize) - slotSize;
                rectY = rightSlotX();
            } else {
                rectX = getBottomMargin() - slotSize;
                rectY = 400 - rightSlotX() - slotSize;
            }
        } else {
            rectX = rightSlotX();
            rectY = getBottomMargin() - slotSize;
        }
        if (ActionController.getZoneFlagB() != -1) return MathUtil.pointInRect(x, y, rectX, rectY, slotSize, slotSize);
        return false;
    }

    private static int bottomSlotY2() {
        return getBottomMargin() - slotSize;
    }

    private static int thirdSlotX() {
        return (viewWidth - (slotSize * 3)) / 2;
    }

    private static int bottomRowY() {
        return getBottomMargin() - slotSize;
    }

    public static boolean hitTestThirdSlot(int x, int y) {
        int rectX;
        int rectY;
        if (Sprite.orientation == 1 || Sprite.orientation == 2) {
            if (Sprite.orientation == 1) {
                rectX = 240 - (getBottomMargin() - slotSize) - slotSize;
                rectY = thirdSlotX();
            } else {
                rectX = getBottomMargin() - slotSize;
                rectY = 400 - thirdSlotX() - slotSize;
            }
        } else {
            rectX = thirdSlotX();
            rectY = getBottomMargin() - slotSize;
        }
        if (ActionController.getZoneFlagC() != -1) return MathUtil.pointInRect(x, y, rectX, rectY, slotSize, slotSize);
        return false;
    }

    private static void drawPassPath(GraphicsWrapper gr, boolean shadow) {
        if ((Engine.matchPhase == 9 || Engine.matchPhase == 8 || Engine.matchPhase == 6) && (GameScreen.gameMode != 4 && Engine.possessionTeam == Engine.humanTeam() || GameScreen.gameMode == 4) && (Engine.controlState == 26 || Engine.controlState == 27 || Engine.controlState == 13 && Engine.possessionTeam == Engine.humanTeam() || Engine.controlState == 17)) {
            try {
                if (Engine.passType == 1) {
                    int[] playerPos = UnitController.playerState;
                    int[] ballPos = Engine.getCurrentNode();
                    if (playerPos != null && ballPos != null) {
                        int heading = MathUtil.angleBetween(playerPos, ballPos);
                        int dist = MathUtil.distance(playerPos, ballPos);
                        int extX = Integer.MIN_VALUE;
                        int extY = Integer.MIN_VALUE;
                        int extZ = Integer.MIN_VALUE;
                        int scanDist = 1;
                        for (int i = 0; i < 9; ++i) {
                            pathPointA[i] = playerPos[i];
                        }
                        if (shadow) {
                            gr.setColor(0x409944);
                        } else {
                            gr.setColor(0x60FE);
                        }
                        gr.setClip(0, 0, 240, 400);
                        switch (Engine.passLevel) {
                            case 0: // '\0'
                            case 1: // '\001'
                            case 2: // '\002'
                                int targetDist = MathUtil.scaleDistance(dist);
                                int samples = UnitController.pickStepSize(targetDist, 4);
                                int pathPoints = MathUtil.max(10, targetDist / samples);
                                UnitController.computeSteerTarget(playerPos, ballPos, Engine.passLevel);
                                BallTrajectory.setTrajectory(pathPointA, 0, pathPoints, pathPointA[0], pathPointA[1], pathPointA[2], ballPos[0], ballPos[1], 0x1e6, UnitController.offsetX, UnitController.offsetY);
                                int colorIdx = Engine.isInRange(Engine.getCurrentNode()) ? 0 : 2;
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
                                    auxView.drawFrame(gr, (screenPos[0] - cameraX) + auxView.frameWidth(0) / 4, (screenPos[1] - cameraY) + auxView.frameHeight(0) / 4, trailColor, 0, 20, 0);
                                }
                                break;
                            case 3: // '\003'
                                // dots along the heading until the target distance is reached
                                do {
                                    if (shadow) {
                                        extZ = 0;
                                    }
                                    projectToScreen(extX, extY, extZ);
                                    auxView.drawFrame(gr, (screenPos[0] - cameraX) + auxView.frameWidth(0) / 4, (screenPos[1] - cameraY) + auxView.frameHeight(0) / 4, 0, 0, 20, 0);
                                    scanDist += 640;
                                    extX = playerPos[0] + (MathUtil.cos(heading) * scanDist >> 16);
                                    extY = playerPos[1] + (MathUtil.sin(heading) * scanDist >> 16);
                                    extZ = 0;
                                } while(MathUtil.distance(playerPos, extX, extY) < dist);
                        }
                    }
                } else if (Engine.passType == 0) {
                    int[] teammatePos = Engine.passReceiverPos;
                    int lobDist = MathUtil.separation(Engine.lobTarget, UnitController.playerState);
                    int lobPoints = MathUtil.max(10, lobDist / UnitController.computeStepSize(teammatePos, lobDist, 70));
                    UnitController.computeFollowVector(UnitController.playerState, Engine.lobTarget, Engine.passLevel);
                    BallTrajectory.setTrajectory(pathPointA, 0, lobPoints, UnitController.playerState[0], UnitController.playerState[1], UnitController.playerState[2], Engine.lobTarget[0], Engine.lobTarget[1], Engine.lobTarget[2], UnitController.offsetX, UnitController.offsetY);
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
                        if (Engine.isModeThree() && Engine.updateMode()) {
                            drawX = screenPos[0];
                            drawY = screenPos[1];
                            if (layoutMode != 0) {
                                drawX += 40;
                            }
                        } else {
                            drawX = screenPos[0] - cameraX;
                            drawY = screenPos[1] - cameraY;
                        }

                        auxView.drawFrame(gr, drawX + auxView.frameWidth(0) / 4, drawY + auxView.frameHeight(0) / 4, trailColor, 0, 20, 0);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private static void drawPlayerMarker(GraphicsWrapper g, int color, int size, boolean filled) {
        if (Options.debugMarkers || Options.debugMarkersAlt) {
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

    private static int[] findSetPieceRow() {
        int[] row = null;
        for (int team = 0; team < 2; ++team) {
            for (int player = 0; player < 11; ++player) {
                if (UnitController.unitStats[team][player][28] == 93) {
                    row = UnitController.unitStats[team][player];
                }
            }
        }
        return row;
    }

    // region Draw

    private static void drawTargetRings(GraphicsWrapper g) {
        if (!Options.debugTargetRings)
            return;

        if ((ActionController.actionState != 0 && ActionController.actionState != 1) && (ActionController.touchMode != 2 && ActionController.touchMode != 3))
            return;

        if (!ActionController.canAct())
            return;

        int ringX = ActionController.cursorX;
        int ringY = ActionController.cursorY;
        g.setClip(0, 0, 240, 400);
        g.setColor(0xFF0000);
        g.drawArc(ringX - 35, ringY - 35, 70, 70, 0, 360);
        g.setColor(0xFFFF);
        g.drawArc(ringX - 105, ringY - 105, 210, 210, 0, 360);
    }
    // endregion

    // region Messages

    private static MutableString cacheLoader = null;
    private static String[] nameList;

    private static void initStateLabels() {
        if (!Options.debugStateNumbers && !Options.debugStateNames)
            return;

        cacheLoader = new MutableString(48, 1);
        nameList = new String[]{"IDLE", "RUNTOPOS", "RUNTOCURSOR_redundant", "RUN_ON_TO_PITCH", "RUN_TO_KICKOFF", "RUN_TO_TAKE_KICKOFF", "RUN_TO_RECIEVE_KICKOFF", "RUN_TO_SHAKE_HANDS", "PASS_BALL_redundant", "DRIBBLE", "PASSED_TO", "RUN_TO_SET_PIECE", "WAITING_TO_TAKE_SET_PIECE", "HUMAN_CONTROL", "TACKLED", "GOAL_KICK", "WAIT_SHORT_PASS_FROM_GOAL", "RUN_TO_SHORT_PASS_FROM_GOAL", "CORNER_KICK", "TAKEN_CORNER_KICK_redundant", "RUNTO_WALL", "IN_WALL", "DEFEND_SET_PIECE", "THROW_IN", "WAIT_TO_TAKE_KICK_OFF", "WAIT_TO_RECIEVE_KICK_OFF", "GOALKEEPER_FORMATION", "GOALKEEPER_RUSH_DRIBBLER", "GOALKEEPER_DIVE_AT_FEET", "GOALKEEPER_DROP_KICK_WAIT", "GOAL_HAND_KICK_unused", "WAIT_SHOT", "180", "INTERCEPT_PASS", "CHASE_BALL", "BAD_PASSED_TO_NEEDS_RUN_redundant", "HOLD_POSITION", "redundant____6", "SHOOT_BALL", "GOALKEEPER_DIVE_AND_SAVE", "GOALKEEPER_DIVE_AND_SAVE_WITH_BALL", "GOALKEEPER_redundant_1", "GOALKEEPER_redundant_2", "GOALKEEPER_redundant_3", "GOALKEEPER_ONE_HANDED_DIVE_AND_PARRY", "GOALKEEPER_redundant", "GOALKEEPER_LOW_DIVE_AND_SAVE", "GOALKEEPER_LOW_DIVE_AND_SAVE_WITH_BALL", "GOALKEEPER_DIVE_RIGHT_ONE_HANDED_x_redundant", "GOALKEEPER_TIP_OVER_BAR", "GOALKEEPER_DIVE_AND_PARRY_WIDE", "DIVE_RIGHT_AND_PARRY_WIDE_x_redundant", "GOALKEEPER_PARRY_NO_DIVE", "GOALKEEPER_BEATEN_DIPPING_SHOT", "GOALKEEPER_CATCH_BALL_FROM_SHOT", "GOALKEEPER_BEATEN_HIGH", "GOALKEEPER_BEATEN_LOW", "GOALKEEPER_BEATEN_LOBBED", "GOALKEEPER_RECOGNISES_BAD_SHOT", "STANDING_TACKLE", "STUMBLE", "STANDING_TACKLE_AND_FOUL_redundant", "PLAYER_FOULED_redundant", "PENALTY", "HEADER_LIGHT_redundant", "redundant_7", "STANDING_HEADER_SHOOT", "AFTER_HEADER", "MILL_AROUND_IN_BOX", "RUSH_INTO_SHOOT_ZONE", "CONTROL_BALL", "FORMATION_RUNTO_POS", "HARD_TACKLED", "RUN_OFF_PITCH", "DEJECTED", "RED_CARDED", "YELLOW_CARDED", "VOLLEY", "AFTER_VOLLEY", "GOALKEEPER_PICKUP_FREE_BALL", "GOALKEEPER_SMOTHER_BALL", "INJURY", "CELEBRATE", "CELEBRATE_KNEES", "INERT", "SHOOTOUT_SHOT", "CUPWON_CELEBRATE", "CUPWON_LIFTCUP", "RUNNING_HEADER", "OVERLAPPING_RUN", "GET_UP_OFF_FLOOR", "SLIDE_TACKLE", "DIVING_HEADER", "MARK_PLAYER_WITH_BALL", "STRUGGLE_FOR_BALL", "redundant_8", "OVERHEAD_KICK", "VOLLEY_PASS", "STEPOVER_redundant", "CELEBRATE_RUN", "CELEBRATE_JUMP", "CELEBRATE_RUN_AND_JUMP", "GOALKEEPER_COVER_LOOSE_BALL_GOAL", "GOALKEEPER_COVER_LOOSE_BALL_CORNER", "redundant", "GET_BACK_ON_SIDE", "RUN_TO_CROSS_POSITION", "CELEBRATION_HUG", "redundant5", "GOALKEEPER_CATCH_BALL_FLOOR_unused", "GOALKEEPER_PARRY_BALL_BODY_OLD", "SCISSOR_KICK_redundant", "GOALKEEPER_CATCH_BALL_HIGH", "GOALKEEPER_CATCH_BALL_HIGH_WITH_BALL", "GOALKEEPER_BEATEN_HANDS_ON_HEAD", "THROUGH_BALL_redundant", "ATTACKING_SET_PIECE", "RUN_TO_MARKPLAYER", "MARK_SETPIECE", "RUN_READY_FOR_ONE_TWO", "JOSTLE", "SUBSTITUTION_LEAVE_PITCH", "SUBSTITUTION_WAIT_TO_ENTER_PITCH", "SUBSTITUTION_RUNONTO_PITCH", "GOALKEEPER_RECEIVE_CROSS", "GOALKEEPER_CATCH_CROSS", "GOALKEEPER_PUNCH_CROSS", "CELEBRATE_RUN_ONEHAND", "CELEBRATE_CHESTSLIDE", "CELEBRATE_RUN_AND_SLIDE", "SHOOTOUT_KEEPER_DIVE_LOW_SAVE", "SHOOTOUT_KEEPER_DIVE_LOW_BEATEN", "SHOOTOUT_KEEPER_DIVE_HIGH_SAVE", "SHOOTOUT_KEEPER_DIVE_HIGH_BEATEN", "SHOOTOUT_KEEPER_TIP_OVER_SAVE", "SHOOTOUT_KEEPER_TIP_OVER_BEATEN", "SHOOTOUT_KEEPER_PARRY_SAVE", "SHOOTOUT_KEEPER_AFTER_DIVE", "GRAPPLING_AND_HAS_BALL", "GRAPPLING_DOESNT_HAVE_BALL", "STATIONARY_180", "FREE_KICK_PASS", "FREE_KICK_SHOOT", "DEFEND_RUNNERS_FROM_SET_PIECE", "WAIT_SHORT_PASS_FROM_SET_PIECE", "WAIT_ATTACKING_RUN", "ATTACKING_SET_PIECE_LOOP_AROUND", "MARK_LONG_PASS_FROM_GOAL_KICK_PLAYER", "ATTACKING_SET_PIECE_FIGURE_OF_EIGHT", "SETPIECE_ATTACKER_WAIT_BALL_IN_AIR", "RUN_JOCKEY_FOR_HIGH_BALL", "WAIT_LONG_PASS_FROM_GOAL_KICK", "reundant4", "SHOVE_PLAYER_FORWARDS", "TEMP_TACKLE_STUMBLE", "RUNNING_CONTROL_BALL", "redundant1", "redundant2", "redundant3", "redundant4", "GOALKEEPER_CLEARANCE", "RUNNING_HEADER_SHOOT", "redundant5aaaaa", "FIRST_TIME_GROUND_PASS", "FIRST_TIME_VOLLEY_PASS", "FIRST_TIME_HEADER_PASS", "GROUND_CLEARANCE", "HEADER_CLEARANCE", "CONTROL_GROUND_BALL", "CONTROL_BALL_WITH_JUMPING_CHEST", "CONTROL_BALL_WITH_CHEST", "GOALKEEPER_NARROW_THE_ANGLE", "CROSS_BALL_INTO_PENALTY_AREA", "GOALKEEPER_DROP_KICK", "GOALKEEPER_THROW_BALL_OUT", "SLIDE_TO_INTERCEPT_BALL", "RUN_ONTO_INTERCEPTION", "KEEPER_INTERCEPT_PASS", "GOALKEEPER_PUNCH_BALL_AWAY", "GOALKEEPER_CATCH_BODY", "GOALKEEPER_VOLLEY_CLEARANCE", "GOALKEEPER_LOW_CATCH", "RUN_READY_FOR_THROUGH_BALL", "RUN_ONTO_OVER_THE_TOP_THROUGH_BALL", "RUN_TO_JOSTLE_FOR_BALL", "WAIT_SHORT_PASS_FROM_THROW_IN", "RUN_TO_SHORT_PASS_FROM_THROW_IN", "SUBSTITUTION_LEFT_PITCH", "GOALKEEPER_CATCH_SHOT_FROM_DISTANCE", "GOALKEEPER_CATCH_BALL_ABOVE_HEAD", "PASS_BALL_SHORT", "PASS_BALL_LONG", "FAILED_JUMP_FOR_HEADER", "STANDSTILL", "HEADEDCLEARANCE"};
    }

    private static void drawStateLabels(GraphicsWrapper g) {
        if (!Options.debugStateNumbers && !Options.debugStateNames)
            return;

        if (cacheLoader == null)
            initStateLabels();

        g.setClip(0, 0, 240, 400);
        for (int team = 0; team < 2; ++team) {
            if (Engine.mode == 2 && team == 1)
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
                    if (Options.debugStateNames) {
                        cacheLoader.appendString(nameList[state]);
                    } else {
                        cacheLoader.appendInt(state);
                    }
                    GameScreen.renderFrame(g, labelX, labelY, 1, cacheLoader, 0, cacheLoader.length(), 1, 0, 17);
                }
            }
        }
    }
    // endregion

    // region Update

    private static int alphaLevel = 0;
    public static int fadeState2 = 0;
    private static boolean forceRedraw = false;

    public static void setFadeOut(boolean fadeOut) {
        forceRedraw = fadeOut;
        updateFade();
    }

    private static void updateFade() {
        if (forceRedraw) {
            alphaLevel -= 16;
            alphaLevel = MathUtil.max(alphaLevel, 0);
        } else {
            alphaLevel += 16;
            alphaLevel = MathUtil.min(alphaLevel, 255);
        }
        if (alphaLevel == 0) {
            fadeState2 = 2;
        } else if (alphaLevel == 255) {
            fadeState2 = 1;
        } else {
            fadeState2 = 0;
        }
    }
    // endregion

    // region PixelFade

    private static void drawPixelFade(GraphicsWrapper g, boolean inverted) {
        if (!inverted && (Engine.matchPhase == 16 || Engine.matchPhase == 7) || inverted && Engine.matchPhase != 16 && Engine.matchPhase != 7) {
            if (Engine.matchPhase != 13 && GameFlow.gameState != 7) {
                if (alphaLevel == 0) {
                    fadeState2 = 2;
                    return;
                }
                int scaled = alphaLevel << 8;
                int cellWidth = scaled / 255 * 20 >> 8;
                int cellHeight = scaled / 255 * 20 >> 8;

                g.setClip(0, 0, 240, 400);
                g.setColor(0);
                for (int y = 0; y < 400; y += 20) {
                    for (int x = 0; x < 240; x += 20)
                        g.fillRect(x + (20 - cellWidth >> 1), y + (20 - cellHeight >> 1), cellWidth, cellHeight);
                }
                if (alphaLevel == 255) {
                    fadeState2 = 1;
                } else {
                    fadeState2 = 0;
                }
            }
        }
    }
    // endregion

    // region Resource loading

    private static Sprite loadPaletteSprite(String prefix, int teamIdx) {
        byte[] palData = ResourceLookup.loadBytes(prefix + "pal.bin");
        int paletteSize = (palData[4] & 0xFF) | ((palData[5] & 0xFF) << 8);
        int offset = 8;
        if (teamIdx == 2 || teamIdx == 3)
            offset += paletteSize;
        return Sprite.load(prefix + ".spr", palData, offset, paletteSize / 3, 1, true);
    }

    private static byte[] loadPaletteBytes(String prefix, int teamIdx) {
        byte[] palData = ResourceLookup.loadBytes(prefix + "pal.bin");
        int paletteSize = (palData[4] & 0xFF) | ((palData[5] & 0xFF) << 8);
        int offset = 8;
        if (teamIdx == 2 || teamIdx == 3)
            offset += paletteSize;
        byte[] result = new byte[paletteSize + 2];
        result[0] = (byte) palData[4];
        result[1] = (byte) palData[5];
        System.arraycopy(palData, offset, result, 2, paletteSize);
        return result;
    }
    // endregion
}

package unnamed;

public final class AnimPlayer {
    private static byte[] byteBuffer;
    private static GameImage activeList;
    private static Sprite bannerSprite;
    public static int viewWidth;
    public static int viewHeight;
    public static int displayMode2;
    private static int[] cellFlags;
    public static boolean active;
    public static int  fadeState;
    private static int defaultSize = 48;
    private static final int fadeMin;
    private static GameImage[] boxIcons;
    private static int  fadeMax;
    private static int  fadeCurrent;
    private static int  boxX;
    private static int  boxY;
    private static int  pulse;
    private static int  pendingIndex;
    private static MutableString label;
    private static int labelLength;
    private static int endMode;
    private static int variant2;
    private static int[] ghostTrail;
    private static int  lastTextId;
    private static int  lastTextSet;
    private static boolean centered;
    private static int fadeDelay;
    private static int  areaHeight;
    private static boolean hasWipe;
    private static int chosenOption;
    private static int optionSprite;
    private static int savedHeight;
    private static int menuId;
    public static int[] choiceCounts;
    public static int bonusLevel;
    private static final int[] INDEX_SEQUENCE;
    private static int[] bonusSlots;

    /**
     * Sets up the HUD message box with the text resolved from the given set and id. Nothing happens when the
     * same text id and set were set up last time.
     * @param fadeIn the new fade state; only 0 restarts the box
     * @param bannerMs the delay stored for the message
     * @param iconFrame the value stored as the fade maximum
     * @param textId the id of the text to show; the text is laid out only when it is positive
     * @param set the set the text id is resolved in
     * @param endMode the text layout mode; 2 draws the text as a box
     * @param variant the text variant passed on to the layout
     * @param centered whether the text starts at the middle of the view
     */
    public static void showMessage(final int fadeIn , final int bannerMs , final int iconFrame , final int textId , final int set , final int endMode, final int variant , final boolean centered ) {
        if ( lastTextId == textId && lastTextSet == set ) {
            return;
        }
        lastTextId = textId;
        lastTextSet = set;
        AnimPlayer.centered = centered;
        if ( ( AnimPlayer.fadeState == 5 || GameScreen.gameMode == 4) && fadeIn == 0 ) {
            AnimPlayer.fadeState = fadeIn;
            boxX = AnimPlayer.viewWidth + AnimPlayer.defaultSize / 2;
            boxY = AnimPlayer.viewHeight - 53 - 48;
            fadeMax = iconFrame;
            fadeCurrent = 0;
            pulse = 100;
            pendingIndex = -1;
        }
        if ( textId > 0 ) {
            final boolean cen = AnimPlayer.centered;
            final int variantCopy = variant;
            final int endCopy = endMode;
            final int setCopy = set;
            final int textCopy = textId;
            AnimPlayer.endMode = endCopy;
            variant2 = variantCopy;
            labelLength = ( AnimPlayer.label = GameScreen.resolveString( AnimPlayer.label, textCopy, setCopy ) ).length();
            for ( int k = 0; k < 9; ++k ) {
                AnimPlayer.ghostTrail[k] = 0;
            }
            final int startX;
            if ( cen ) {
                startX = ( AnimPlayer.viewWidth >> 1 ) + ( ( AnimPlayer.fadeMin << 1 ) + 4 >> 1 );
            } else {
                startX = ( AnimPlayer.fadeMin << 1 ) + 4;
            }
            final int halfH = AnimPlayer.areaHeight / 2;
            final int spacing = ( GameEngine.layoutMode == 12 ) ? 1 : 2;
            GameScreen.startText( AnimPlayer.ghostTrail, 2, startX, AnimPlayer.boxY + 4, AnimPlayer.viewWidth - ( AnimPlayer.fadeMin << 1 ) - 8, 40, AnimPlayer.label, AnimPlayer.endMode, cen, spacing, halfH );
        }
        AnimPlayer.fadeDelay = bannerMs;
    }

    /**
     * Paints the message box background, its text and its icon. Nothing is painted in game state 7, for action 19,
     * or while the box is hidden or active is set.
     * @param g the GraphicsWrapper to draw on
     */
    private static void paintHud(final GraphicsWrapper g) {
        if ( GameEngine.gameState == 7 ) {
            return;
        }
        if ( GameScreen.actionCode == 19 ) {
            return;
        }
        if ( AnimPlayer.fadeState == 5 || active ) {
            return;
        }
        GameScreen.drawTiled( g, boxX, boxY, viewWidth - boxX, 48 );
        Sprite.setClipArea( g, boxX, boxY, viewWidth - boxX, 48 );
        if ( endMode == 2 ) {
            GameScreen.drawTextBox( g, 0,  ( viewWidth + fadeMin ) / 2, boxY + 24, endMode, label, variant2, 3 );
        } else {
            GameScreen.renderText( g, boxX, boxY + 4, viewWidth - boxX, 40, label, endMode, variant2, ghostTrail, 2, 192 );
        }
        g.setClip( 0, 0, viewWidth, viewHeight );
        Sprite.setClipArea( g, 0, 0, viewWidth, viewHeight );
        if ( pulse >= 100 ) {
            g.setClip( 0, 0, 240, 400 );
            Sprite.drawImage( g, AnimPlayer.boxIcons[ AnimPlayer.fadeCurrent ], boxX - defaultSize / 2, boxY );
        } else {
            // Icon narrowed to pulse percent of its width, drawn one column at a time
            final GameImage icon = AnimPlayer.boxIcons[ AnimPlayer.fadeCurrent ];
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
     * Hides the message box by setting the fade state to 5.
     */
    public static void hide() {
        AnimPlayer.fadeState = 5;
    }

    /**
     * Fills the message labels for the given menu from the current game state and, when wipe is set,
     * picks the option sprite and a random option for it.
     * @param wipe whether an option is to be chosen
     * @param menu the menu id
     */
    @SuppressWarnings("fallthrough")
    public static void setupMenu(final boolean wipe, final int menu) {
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
        int opts = -1;
        int slotRange = -1;
        AnimPlayer.savedHeight = AnimPlayer.areaHeight;
        AnimPlayer.menuId = menu;
        int closing = 0;
        if ( AnimPlayer.menuId == 11 || AnimPlayer.menuId == 10 ) {
            final int time = GameLogic.angleSteps[ GameLogic.level ] + GameLogic.minutes;
            if ( score0 + score1 == 1 && ( time < 10 || time > 80 ) ) {
                if ( AnimPlayer.menuId == 10 ) {
                    AnimPlayer.menuId = 12;
                } else {
                    AnimPlayer.menuId = 13;
                }
                if ( time < 10 ) {
                    closing = 1;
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
        AnimPlayer.optionSprite = -1;
        if ( GameLogic.mode != 4 && GameLogic.mode != 2 ) {
            AnimPlayer.hasWipe = wipe;
            final int menuKind         = AnimPlayer.menuId;
            final short right  = score1;
            final short left = score0;
            final int awayCopy      = awayDelta;
            final int diff = scoreDiff;
            final int kind      = menuKind;
            switch ( kind ) {
                case 0: {
                    if ( GameScreen.gameMode == 5 ) {
                        GameScreen.labels[ 0 ][ 0 ] = GameScreen.builders[ GameLogic.getActiveSide() ].copy();
                        GameScreen.labels[ 0 ][ 4 ] = GameScreen.defaultItem.copy();
                        break;
                    }
                    if ( GameScreen.settings[ 207 ] == 2 ) {
                        GameScreen.labels[ 0 ][ 0 ] = GameScreen.builders[ GameLogic.getActiveSide() ].copy();
                        GameScreen.labels[ 0 ][ 4 ] = GameScreen.resolveString( GameScreen.labels[ 0 ][ 4 ], 956, 0 );
                        break;
                    }
                    if ( GameScreen.gameMode == 1 && GameScreen.isBonusPhase() ) {
                        GameScreen.labels[ 0 ][ 2 ] = GameScreen.builders[ GameLogic.getActiveSide() ].copy();
                        GameScreen.labels[ 0 ][ 3 ] = GameScreen.builders[ GameLogic.getIdleSide() ].copy();
                        break;
                    }
                    GameScreen.labels[ 0 ][ 0 ] = GameScreen.builders[ GameLogic.getActiveSide() ].copy();
                    GameScreen.labels[ 0 ][ 2 ] = GameScreen.builders[ GameLogic.getIdleSide() ].copy();
                    GameScreen.setLabel( 0, 1, MathUtil.abs( awayCopy ) );
                    break;
                }
                case 1: {
                    GameScreen.labels[ 0 ][ 0 ] = GameScreen.builders[ GameLogic.getActiveSide() ].copy();
                    GameScreen.labels[ 0 ][ 1 ] = GameScreen.builders[ GameLogic.getIdleSide() ].copy();
                    GameScreen.labels[ 0 ][ 2 ] = new MutableString( String.valueOf( UnitController.counters[ GameLogic.getActiveSide() ][ 6 ] ) );
                    GameScreen.labels[ 0 ][ 3 ] = new MutableString( String.valueOf( UnitController.counters[ GameLogic.getIdleSide() ][ 6 ] ) );
                    break;
                }
                case 2: {
                    GameScreen.labels[ 0 ][ 0 ] = GameScreen.builders[ GameLogic.getActiveSide() ].copy();
                    GameScreen.labels[ 0 ][ 1 ] = GameScreen.builders[ GameLogic.getIdleSide() ].copy();
                    GameScreen.labels[ 0 ][ 5 ] = new MutableString( String.valueOf( MathUtil.abs( diff ) ) );
                    break;
                }
                case 3: {
                    if ( GameScreen.gameMode == 5 ) {
                        GameScreen.textBuffer3.setLength( 0 );
                        GameScreen.textBuffer3.appendInt( left );
                        GameScreen.textBuffer3.appendString( "-" );
                        GameScreen.textBuffer3.appendInt( right );
                        GameScreen.labels[ 0 ][ 0 ] = GameScreen.builders[ GameLogic.getActiveSide() ].copy();
                        GameScreen.labels[ 0 ][ 4 ] = GameScreen.defaultItem.copy();
                        GameScreen.labels[ 0 ][ 2 ] = GameScreen.textBuffer3.copy();
                        break;
                    }
                    if ( GameScreen.settings[ 207 ] == 2 ) {
                        GameScreen.textBuffer3.setLength(0);
                        GameScreen.textBuffer3.appendInt( left );
                        GameScreen.textBuffer3.appendString( "-" );
                        GameScreen.textBuffer3.appendInt( right );
                        GameScreen.labels[ 0 ][ 0 ] = GameScreen.builders[ GameLogic.getActiveSide() ].copy();
                        GameScreen.labels[ 0 ][ 4 ] = GameScreen.resolveString( GameScreen.labels[ 0 ][ 4 ], 956, 0 );
                        GameScreen.labels[ 0 ][ 2 ] = GameScreen.textBuffer3.copy();
                        break;
                    }
                    if ( GameScreen.gameMode == 1 && GameScreen.isBonusPhase() ) {
                        GameScreen.textBuffer3.setLength( 0 );
                        GameScreen.textBuffer3.appendInt( left );
                        GameScreen.textBuffer3.appendString( "-" );
                        GameScreen.textBuffer3.appendInt( right );
                        GameScreen.labels[ 0 ][ 1 ] = GameScreen.textBuffer3.copy();
                        GameScreen.labels[ 0 ][ 2 ] = GameScreen.builders[ GameLogic.getActiveSide() ].copy();
                        GameScreen.labels[ 0 ][ 3 ] = GameScreen.builders[ GameLogic.getIdleSide() ].copy();
                        break;
                    }
                    GameScreen.labels[ 0 ][ 0 ] = GameScreen.builders[ GameLogic.getActiveSide() ].copy();
                    GameScreen.labels[ 0 ][ 1 ] = GameScreen.builders[ GameLogic.getIdleSide() ].copy();
                    GameScreen.labels[ 0 ][ 5 ] = new MutableString( String.valueOf( MathUtil.abs( diff ) ) );
                    break;
                }
                case 5: {
                    GameScreen.labels[ 0 ][ 0 ] = GameScreen.loadText( GameLogic.defender );
                    break;
                }
                case 8: {
                    GameScreen.labels[ 0 ][ 0 ] = GameScreen.builders[ GameLogic.getActiveSide() ].copy();
                    GameScreen.labels[ 0 ][ 1 ] = GameScreen.builders[ GameLogic.getIdleSide() ].copy();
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
                    int[] moves;
                    if ( ( moves = UnitController.cachedMoves )  == null || kind == 11 || kind == 13 ) {
                        moves = UnitController.getCurrentUnit();
                    }
                    GameScreen.labels[ 0 ][ 0 ] = GameScreen.cellFromState( moves );
                    GameScreen.labels[ 0 ][ 1 ] = new MutableString( String.valueOf( UnitController.counters[ GameLogic.getActiveSide() ][ 6 ] ) + "-" + String.valueOf( UnitController.counters[ GameLogic.getIdleSide() ][ 6 ] ) );
                    GameScreen.labels[ 0 ][ 2 ] = GameScreen.copyText( GameScreen.builders[ GameLogic.getActiveSide() ] );
                    GameScreen.labels[ 0 ][ 3 ] = GameScreen.copyText( GameScreen.builders[ GameLogic.getIdleSide() ] );
                    GameScreen.labels[ 0 ][ 4 ] = new MutableString( String.valueOf( MathUtil.abs( diff ) ) );
                    break;
                }
            }
            if ( AnimPlayer.displayMode2 == 2 || AnimPlayer.displayMode2 == 3 ) {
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
                        AnimPlayer.optionSprite = 741;
                        switch ( GameScreen.gameMode ) {
                            case 4: {
                                opts = 0;
                                slotRange = 2;
                                break;
                            }
                            case 2: {
                                opts = 0;
                                slotRange = 2;
                                break;
                            }
                            case 1: {
                                if ( GameScreen.isBonusPhase() ) {
                                    if ( GameScreen.cursorX4 == 2 ) {
                                        AnimPlayer.optionSprite = 927;
                                        opts = 8;
                                        slotRange = 3;
                                        break;
                                    }
                                    if ( GameScreen.cursorX4 == 4 ) {
                                        AnimPlayer.optionSprite = 927;
                                        opts = 6;
                                        slotRange = 2;
                                        break;
                                    }
                                    if ( GameScreen.cursorX4 == 8 ) {
                                        AnimPlayer.optionSprite = 927;
                                        opts = 4;
                                        slotRange = 2;
                                        break;
                                    }
                                    if ( GameScreen.cursorX4 == 16 ) {
                                        AnimPlayer.optionSprite = 927;
                                        opts = 2;
                                        slotRange = 2;
                                        break;
                                    }
                                    AnimPlayer.optionSprite = 927;
                                    opts = 0;
                                    slotRange = 2;
                                    break;
                                } else {
                                    if ( GameScreen.settings[207] == 2 ) {
                                        if ( GameScreen.cursorX4 == 2 ) {
                                            AnimPlayer.optionSprite = 903;
                                            opts = 7;
                                            slotRange = 2;
                                            break;
                                        }
                                        if ( GameScreen.cursorX4 == 4 ) {
                                            AnimPlayer.optionSprite = 903;
                                            opts = 6;
                                            slotRange = 1;
                                            break;
                                        }
                                        AnimPlayer.optionSprite = 903;
                                        opts = 0;
                                        slotRange = 6;
                                        break;
                                    } else {
                                        if ( homeDelta >= 15 ) {
                                            opts = 2;
                                            slotRange = 2;
                                            break;
                                        }
                                        if ( homeDelta <= -15 ) {
                                            opts = 4;
                                            slotRange = 1;
                                            break;
                                        }
                                        if ( homeDelta >= 8 ) {
                                            opts = 10;
                                            slotRange = 1;
                                            break;
                                        }
                                        if ( homeDelta <= -8 ) {
                                            opts = 9;
                                            slotRange = 1;
                                            break;
                                        }
                                        if ( homeDelta >= -2 && homeDelta <= 2 ) {
                                            opts = 5;
                                            slotRange = 2;
                                            break;
                                        }
                                        if ( homeDelta >= -7 && homeDelta <= 7 ) {
                                            opts = 7;
                                            slotRange = 2;
                                            break;
                                        }
                                        break;
                                    }
                                }
                            }
                            case 5: {
                                if ( GameScreen.cursorX4 == 2 ) {
                                    AnimPlayer.optionSprite = 903;
                                    opts = 7;
                                    slotRange = 2;
                                    break;
                                }
                                if ( GameScreen.cursorX4 == 4 ) {
                                    AnimPlayer.optionSprite = 903;
                                    opts = 6;
                                    slotRange = 1;
                                    break;
                                }
                                AnimPlayer.optionSprite = 903;
                                opts = 0;
                                slotRange = 6;
                                break;
                            }
                        }
                        AnimPlayer.chosenOption = opts + ( MathUtil.nextRandom() & 0xFF ) % slotRange;
                        opts = -1;
                        break;
                    }
                    case 1: {
                        AnimPlayer.optionSprite = 755;
                        slotRange = 1;
                        AnimPlayer.chosenOption = 0 + ( MathUtil.nextRandom() & 0xFF ) % slotRange;
                        opts = -1;
                        break;
                    }
                    case 2: {
                        AnimPlayer.optionSprite = 756;
                        if ( scoreDiff <= -2 ) {
                            opts = 5;
                            slotRange = 4;
                            break;
                        }
                        if ( scoreDiff == -1 ) {
                            opts = 0;
                            slotRange = 5;
                            break;
                        }
                        if ( scoreDiff == 1 ) {
                            opts = 14;
                            slotRange = 6;
                            break;
                        }
                        if ( scoreDiff >= 2 ) {
                            opts = 9;
                            slotRange = 5;
                            break;
                        }
                        if ( scoreDiff == 0 ) {
                            if ( UnitController.counters[0][6] <= 1 ) {
                                opts = 20;
                                slotRange = 5;
                                break;
                            }
                            opts = 25;
                            slotRange = 4;
                            break;
                        }
                        break;
                    }
                    case 3: {
                        if ( GameScreen.gameMode == 5 ) {
                            AnimPlayer.optionSprite = 903;
                            if ( scoreDiff < 0 ) {
                                if ( GameScreen.cursorX4 == 2 ) {
                                    opts = 21;
                                    slotRange = 3;
                                    break;
                                }
                                opts = 9;
                                slotRange = 3;
                                break;
                            } else {
                                if ( scoreDiff <= 0 ) {
                                    break;
                                }
                                if ( GameScreen.cursorX4 == 4 ) {
                                    opts = 15;
                                    slotRange = 2;
                                    break;
                                }
                                if ( GameScreen.cursorX4 == 2 ) {
                                    opts = 17;
                                    slotRange = 4;
                                    break;
                                }
                                opts = 12;
                                slotRange = 3;
                                break;
                            }
                        } else {
                            if ( GameScreen.gameMode == 1 && GameScreen.isBonusPhase() ) {
                                AnimPlayer.optionSprite = 938;
                                if ( scoreDiff < 0 ) {
                                    switch ( GameScreen.cursorX4 ) {
                                        case 2: {
                                            opts = 14;
                                            slotRange = 2;
                                            break;
                                        }
                                        case 4:
                                        case 8:
                                        case 16:
                                        case 32: {
                                            opts = 10;
                                            slotRange = 4;
                                            break;
                                        }
                                    }
                                    break;
                                }
                                if ( scoreDiff <= 0 ) {
                                    break;
                                }
                                switch ( GameScreen.cursorX4 ) {
                                    case 2: {
                                        opts = 8;
                                        slotRange = 2;
                                        break;
                                    }
                                    case 4: {
                                        opts = 6;
                                        slotRange = 2;
                                        break;
                                    }
                                    case 8: {
                                        opts = 4;
                                        slotRange = 2;
                                        break;
                                    }
                                    case 16: {
                                        opts = 2;
                                        slotRange = 2;
                                        break;
                                    }
                                    case 32: {
                                        opts = 0;
                                        slotRange = 2;
                                        break;
                                    }
                                }
                                break;
                            } else {
                                if ( GameScreen.settings[207] == 2 ) {
                                    AnimPlayer.optionSprite = 903;
                                    if ( scoreDiff < 0 ) {
                                        if ( GameScreen.cursorX4 == 2 ) {
                                            opts = 21;
                                            slotRange = 3;
                                            break;
                                        }
                                        opts = 9;
                                        slotRange = 3;
                                        break;
                                    } else {
                                        if ( scoreDiff <= 0 ) {
                                            break;
                                        }
                                        if ( GameScreen.cursorX4 == 4 ) {
                                            opts = 15;
                                            slotRange = 2;
                                            break;
                                        }
                                        if ( GameScreen.cursorX4 == 2 ) {
                                            opts = 17;
                                            slotRange = 4;
                                            break;
                                        }
                                        opts = 12;
                                        slotRange = 3;
                                        break;
                                    }
                                } else {
                                    AnimPlayer.optionSprite = 787;
                                    if ( scoreDiff < -2 ) {
                                        opts = 21;
                                        slotRange = 2;
                                        break;
                                    }
                                    if ( scoreDiff == -2 ) {
                                        opts = 20;
                                        slotRange = 1;
                                        break;
                                    }
                                    if ( scoreDiff == -1 ) {
                                        opts = 19;
                                        slotRange = 1;
                                        break;
                                    }
                                    if ( scoreDiff == 1 ) {
                                        opts = 0;
                                        slotRange = 4;
                                        break;
                                    }
                                    if ( scoreDiff == 2 ) {
                                        opts = 4;
                                        slotRange = 3;
                                        break;
                                    }
                                    if ( scoreDiff > 2 ) {
                                        opts = 7;
                                        slotRange = 3;
                                        break;
                                    }
                                    if ( scoreDiff == 0 ) {
                                        if ( UnitController.counters[0][6] == 0 ) {
                                            opts = 10;
                                            slotRange = 4;
                                            break;
                                        }
                                        if ( UnitController.counters[0][6] == 1 ) {
                                            opts = 14;
                                            slotRange = 3;
                                            break;
                                        }
                                        opts = 17;
                                        slotRange = 2;
                                        break;
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    case 4: {
                        AnimPlayer.optionSprite = 810;
                        opts = 0;
                        slotRange = 1;
                        break;
                    }
                    case 5: {
                        AnimPlayer.optionSprite = 816;
                        slotRange = 2;
                        AnimPlayer.chosenOption = 0 + ( MathUtil.nextRandom() & 0xFF ) % 2;
                        opts = -1;
                        break;
                    }
                    case 6: {
                        AnimPlayer.optionSprite = 811;
                        opts = 0;
                        slotRange = 1;
                        break;
                    }
                    case 7: {
                        AnimPlayer.optionSprite = 814;
                        opts = 0;
                        slotRange = 2;
                        break;
                    }
                    case 8: {
                        AnimPlayer.optionSprite = 812;
                        if ( UnitController.counters[GameLogic.getActiveSide()][15] < UnitController.counters[GameLogic.getIdleSide()][15] ) {
                            opts = 1;
                            slotRange = 1;
                            break;
                        }
                        opts = 0;
                        slotRange = 1;
                        break;
                    }
                    case 11: {
                        AnimPlayer.optionSprite = 870;
                        if ( scoreDiff < -2 ) {
                            AnimPlayer.bonusLevel = 5;
                            AnimPlayer.optionSprite = 818;
                            opts = 50;
                            slotRange = 1;
                            break;
                        }
                        if ( scoreDiff == -2 ) {
                            AnimPlayer.bonusLevel = 5;
                            AnimPlayer.optionSprite = 818;
                            opts = 50;
                            slotRange = 1;
                            break;
                        }
                        if ( scoreDiff == -1 ) {
                            AnimPlayer.bonusLevel = 4;
                            AnimPlayer.optionSprite = 818;
                            opts = 50;
                            slotRange = 1;
                            break;
                        }
                        if ( scoreDiff == 0 ) {
                            AnimPlayer.bonusLevel = 3;
                            AnimPlayer.optionSprite = 818;
                            opts = 50;
                            slotRange = 1;
                            break;
                        }
                        if ( scoreDiff == 1 ) {
                            AnimPlayer.bonusLevel = 2;
                            AnimPlayer.optionSprite = 818;
                            opts = 50;
                            slotRange = 1;
                            break;
                        }
                        if ( scoreDiff == 2 ) {
                            AnimPlayer.bonusLevel = 2;
                            AnimPlayer.optionSprite = 818;
                            opts = 50;
                            slotRange = 1;
                            break;
                        }
                        if ( scoreDiff > 2 ) {
                            AnimPlayer.bonusLevel = 2;
                            AnimPlayer.optionSprite = 818;
                            opts = 50;
                            slotRange = 1;
                            break;
                        }
                        break;
                    }
                    case 10: {
                        AnimPlayer.optionSprite = 870;
                        if ( scoreDiff < -2 ) {
                            AnimPlayer.bonusLevel = 5;
                            opts = 20;
                            slotRange = 2;
                            break;
                        }
                        if ( scoreDiff == -2 ) {
                            AnimPlayer.bonusLevel = 5;
                            opts = 20;
                            slotRange = 2;
                            break;
                        }
                        if ( scoreDiff == -1 ) {
                            AnimPlayer.bonusLevel = 4;
                            opts = 10;
                            slotRange = 1;
                            break;
                        }
                        if ( scoreDiff == 0 ) {
                            AnimPlayer.bonusLevel = 3;
                            opts = 0;
                            slotRange = 4;
                            break;
                        }
                        if ( scoreDiff == 1 ) {
                            AnimPlayer.bonusLevel = 2;
                            opts = 6;
                            slotRange = 2;
                            break;
                        }
                        if ( scoreDiff == 2 ) {
                            AnimPlayer.bonusLevel = 2;
                            opts = 15;
                            slotRange = 1;
                            break;
                        }
                        if ( scoreDiff > 2 ) {
                            AnimPlayer.bonusLevel = 2;
                            opts = 17;
                            slotRange = 2;
                            break;
                        }
                        break;
                    }
                    case 12: {
                        AnimPlayer.optionSprite = 893;
                        AnimPlayer.bonusLevel = 2;
                        if (closing == 0) {
                            if (scoreDiff < 0 ) {
                                opts = 5;
                                slotRange = 2;
                                break;
                            }
                            if (scoreDiff == 0 ) {
                                opts = 7;
                                slotRange = 2;
                                break;
                            }
                            opts = 3;
                            slotRange = 2;
                            break;
                        } else {
                            opts = 0;
                            slotRange = 1;
                            break;
                        }
                    }
                    case 13: {
                        AnimPlayer.optionSprite = 893;
                        AnimPlayer.bonusLevel = 3;
                        if (closing != 0) {
                            opts = 1;
                            slotRange = 2;
                            break;
                        }
                        opts = 9;
                        slotRange = 1;
                        break;
                    }
                    case 16: {
                        AnimPlayer.optionSprite = 818;
                        opts = 8;
                        slotRange = 3;
                        break;
                    }
                    case 17: {
                        AnimPlayer.optionSprite = 818;
                        opts = 20;
                        slotRange = 4;
                        break;
                    }
                    case 18: {
                        AnimPlayer.optionSprite = 818;
                        opts = 12;
                        slotRange = 3;
                        break;
                    }
                    case 19: {
                        AnimPlayer.optionSprite = 818;
                        opts = 41;
                        slotRange = 3;
                        break;
                    }
                    case 20: {
                        AnimPlayer.optionSprite = 818;
                        opts = 44;
                        slotRange = 2;
                        break;
                    }
                    case 24: {
                        AnimPlayer.optionSprite = 818;
                        opts = 32;
                        slotRange = 3;
                        break;
                    }
                    case 25: {
                        AnimPlayer.optionSprite = 818;
                        opts = 46;
                        slotRange = 2;
                        break;
                    }
                    case 26: {
                        AnimPlayer.optionSprite = 818;
                        opts = 35;
                        slotRange = 6;
                        break;
                    }
                    case 27: {
                        AnimPlayer.optionSprite = 818;
                        opts = 0;
                        slotRange = 5;
                        break;
                    }
                    case 28: {
                        AnimPlayer.optionSprite = 818;
                        opts = 15;
                        slotRange = 4;
                        break;
                    }
                    case 29: {
                        AnimPlayer.optionSprite = 818;
                        opts = 11;
                        slotRange = 1;
                        break;
                    }
                }
                if ( opts >= 0 ) {
                    AnimPlayer.chosenOption = opts + ( MathUtil.nextRandom() & 0xFF ) % slotRange;
                }
            }
            return;
        }
        AnimPlayer.hasWipe = false;
    }

    /**
     * Shows the units of a team whose formation slot falls in the given range. For team 1 and range 3 the
     * message delay is the idle limit, otherwise 32767. Nothing is shown unless the game is idle.
     * @param team the team index
     * @param range the range the formation slots are compared against
     */
    public static void showStatsFor( final int team, final int range ) {
        if ( GameLogic.isIdle() ) {
            final MutableString text = new MutableString( 95, 0 );
            for ( int i = 0; i < 11; ++i ) {
                if ( TacticsEngine.classifyRange( TacticsEngine.formationSlots[ UnitController.counters[ team ][ 4 ] ][ i ] ) == range ) {
                    text.appendBuffer( GameScreen.loadText( UnitController.unitStats[ team ][ i ] ) );
                    text.appendString( "  " );
                }
            }
            GameScreen.labels[ 0 ][ 0 ] = GameScreen.builders[ team ];
            GameScreen.labels[ 0 ][ 1 ] = text;
            final int delay = ( team == 1 && range == 3 ) ? GameLogic.idleLimit : 32767;
            showMessage( 0, delay, 1, 736, range, 1, 1, false );
        }
    }
}

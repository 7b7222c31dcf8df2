package unnamed;

public final class UnitController {

	public static int bestRated;
	
	public static int[] cachedMoves;
	public static int[] cachedFrames;
	
	private static int[] stateTable;
	
	// Player currently running with the ball, or null
	public static int[] cachedPath;
	// Player arrays indexed by [side][slot]
	public static int[][][] unitStats;
	/**
	 * ball[0..2] is the position and [3..5] the velocity per tick. [6] holds the state bits tested
	 * by isActive, isMoving and related methods, and [7] is added to reach radii. [10] is the unit
	 * last on the ball, packed as slot << 1 | side, and [11] is the dribble and kick heading.
	 */
	public static int[] ball;
	public static short[][] counters;
	
	public static int[] findUnitSlots = { 2, 3, 4 };
	
	public static int[] aimVector;
	public static int[] kickTarget;
	
	private static int lastMode;
	private static int lastAction;

	public static boolean flagReady;
	public static boolean showAimLine = false;

	public static int[] aimLine;

	public static int[] substitutedPlayer;
	public static int[] substitute;
	
	public static int[] lastActor;
	public static int[] lastTarget;

	
	private static int[] keeperStateTable;

	private static byte[] keeperOffsetIndex;

	private static short[] keeperOffsets;
	
	public static boolean flagEnded = false;
	
	private static int chosenKick;
	public static int pendingAction;
	private static int runSpeed;
	public static int attackPhase;
	
	private static int[] altPos;
	private static int flagBits;
	public static int[] pendingUnit;
	private static int modeTimer;
	public static int mode;

	public static int bonusScore;
	private static int[] candidateList;
	private static int candidateCount;

	private static int[] candidateDistances;
	
	public static int offsetX;
	public static int offsetY;
	public static boolean avoiding = false;
	public static boolean flagForceEnd = false;
	
	private static int stallCount = 0;

	public static int[] projectedBall = new int[9];

	private static int[] actionTable;
	
	private static int keeperOffsetX;
	private static int keeperOffsetY;
	private static int keeperOffsetZ;
	// Heading picked by chooseHeading, reused until headingHoldTicks runs out
	private static int heldHeading;
	private static int headingHoldTicks = 0;
	private static boolean jumpingChestControlDone;
	private static boolean chestControlDone = false;
	public static int anchorX;
	public static int anchorY;

	public static int goalSideX;
	public static int goalSideY;
	public static int frontX;
	public static int frontY;
	public static int otherFrontX;
	public static int otherFrontY;
	public static int besideBallX;
	public static int besideBallY;
	public static int beyondBallX;
	public static int beyondBallY;
	public static int candidateAx;
	public static int candidateAy;
	public static int candidateBx;
	public static int candidateBy;

	private static final int[] cannedMovesA    = { 20, 32, 45, 64, 81, 96 };
	private static final int[] priorityBase    = { 13, 10, 10, 0   };
	private static final int[] cannedMovesB    = { 10, 7,  0,  0   };
	private static final int[] angleTable      = { 30, 21, 0,  0   };
	private static final int[] directionTable  = { 0, 2, 5, 3  };
	private static final int[] rankCapA        = { 0, 10, 20, 15 };
	private static final int[] dirTable	  	   = { 0, 5, 5, 3  };
	private static final int[] rankCapB        = { 0, 20, 15, 10 };
	private static final int[] rankBonusC      = { 0, 5, 5, 6   };
	private static final int[] lookupB    	   = { 0, 2, 2, 2 };
	private static final int[] rankCapC        = { 0, 10, 15, 18 };
	private static final int[] rankBonusE	   = { 0, 10, 10, 10 };
	private static final int[] offsetTable      = { 0, 30, 30, 30 };
	private static final int[] forwardSpeeds  = { 0, 10, 10, 10 };
	private static final int[] rankCapE    = { 0, 20, 20, 20 };
	private static final int[] lateralSpeeds	   = { 0, 10, 8,  5  };
	private static final int[] accelStep		   = { 0, 20, 15, 10 };
	private static final int[] brakeStep        = { 0, 8,  5,  4  };
	private static final int[] clampLimits	   = { 0, 15, 10,  8 };
	public static int[] guideEntity;
	/** Set once an overhead kick has been struck. */
	private static boolean overheadKicked;
	private static int[] slowedShooter;
	private static int shooterSlowTicks;
	private static int[] divingKeeper = new int[80];
	public static int selectedCount;

	public static final void loadResources() {
		// Slots 0..10 are on the pitch; the on-pitch loops stop at 11. slideTackle picks
		// substitutes from slots 11..17.
		unitStats = new int[2][18][80];
		counters          = new short[2][21];
		ball = new int[14];
		aimVector = new int[9];
		kickTarget = new int[9];
		// candidateList holds up to 11 (index, angle) pairs. candidateDistances holds up to 8
		// pairs of edge angles.
		candidateList    = new int[22];
		candidateDistances = new int[16];
		aimLine = new int[10];

		GameScreen.initSquads();

		// /ad00.bin: 5 ints per keeper state (39..57 -> record state - 39, 46 -> 8, 112/113 -> 18/19): [0] dive kind for
		//   setDiveTrajectory (0 none, 1/3 sideways, 2 jump), [1] dive flags (0x400 far; 0x100/0x200 left/right, else the side the
		//   shot is aimed at), [2] state when the action ends, [3] state at the impact tick (-1 none), [4] runOpcode's flag bits.
		// /ad01.bin, /ad02.bin: offsets (x, y, z) and their index per (kick action << 3) + direction, for computeKickTarget.
		// /ad03.bin: 4 ints per state (state << 2), read by applyAction: [0] animation, [1] follow-up state unit[29],
		//   [2] movement flags unit[17], [3] timer unit[30] in ticks of 1/12 s (-1: the animation's length, 0: none;
		//   a state whose handler counts unit[30] down needs one, one that takes the ball by moveUnit must have none).
		// /ad04.bin: 2 ints per kick action (action << 1): [0] keeper state it leads to (0: none), [1] target flags.
		keeperStateTable = ResourceLookup.loadInts("/ad00.bin", true);
		keeperOffsets = ResourceLookup.loadShorts("/ad01.bin", true);
		keeperOffsetIndex = ResourceLookup.loadBytes("/ad02.bin");
		stateTable = ResourceLookup.loadInts("/ad03.bin", true);
		actionTable = ResourceLookup.loadInts("/ad04.bin", true);
	}

	public static final void resetState() {
		// Puts the ball on the centre spot, half of the 24622 by 32015 range that clampPosition
		// allows.
		ball[0] = 12311;
		ball[1] = 16007;
		ball[7] = ball[8] = 102;
		cachedPath = null;
		for (int side = 0; side < 2; side++) {
			// Index 0 holds the getSide and isAiControlled bits, so it is left alone here along
			// with a few other indices.
			counters[side][6] = counters[side][18] = counters[side][10] = counters[side][13] =
					counters[side][16] = counters[side][15] = counters[side][7] = counters[side][11] = counters[side][9] = counters[side][8] = counters[side][17] =
							counters[side][12] = counters[side][19] = 0;
		}
		cachedMoves = null;
		for (int side = 0; side < 2; side++) {
			for (int slot = 0; slot < 13; slot++) {
				BallTrajectory.trajectories[side][slot] = 0;
			}
		}
		for (int side = 0; side < 9; side++) {
			aimVector[side] = 0;
			kickTarget[side] = 0;
			projectedBall[side] = 0;
		}
		for (int side = 0; side < 80; side++) {
			divingKeeper[side] = 0;
		}
		stallCount = 0;
		heldHeading = 0;
		headingHoldTicks = 0;
		jumpingChestControlDone = false;
		chestControlDone = false;
		substitute = null;
		substitutedPlayer = null;
		pendingUnit = null;
		altPos = null;
		lastMode = 0;
		lastAction = 0;
		flagBits = 0;
		modeTimer = 0;
		mode = 0;
		bonusScore = 0;
		runSpeed = 0;
		attackPhase = 0;
		lastActor = null;
		cachedFrames = null;
		lastTarget = null;
		pendingAction = 0;
		for (int i = 0; i < 22; i++)
			candidateList[i] = 0;

		for (int i = 0; i < 16; i++)
			candidateDistances[i] = 0;

		offsetX = 0;
		offsetY = 0;
		keeperOffsetX = 0;
		keeperOffsetY = 0;
		keeperOffsetZ = 0;
	}

	public static final void clearStats() {
		int side = 0;
		while (side < 2) {
			int slot = 0;
			while (slot < 18) {
				int stat = 0;
				while (stat < 80) {
					unitStats[side][slot][stat] = 0;
					stat++;
				}
				slot++;
			}
			int u = 0;
			while (u < 21) {
				counters[side][u] = 0;
				u++;
			}
			side++;
		}
		int j = 0;
		while (j < 14) {
			ball[j] = 0;
			j++;
		}
	}

	/**
	 * Rates every unit of the given side into a tier stored in slot 72, updates the
	 * per-slot trend counters and returns the grid cell of the best rated unit.
	 */
	public static final int ratePlayers(final int side) {
		int bestRank = 0;
		final short oppAtkMode = counters[side ^ 1][6];
		final short ownAtkMode = counters[side][6];
		int slot = 0;
		while (slot < 18) {
			final int[] u = unitStats[side][slot];
			// typeIdx is u[48] capped at 3. A value of -1 marks an unrated unit: its slot 72 keeps
			// its last value and its form drifts back towards 0.
			final int typeIdx = MathUtil.min(u[48], 3);

			int base = 40;
			if (typeIdx != 0 && typeIdx != 1)
				base = 30;

			if (typeIdx != -1) {
				int score;
				// While the opponent is not attacking, each type gets its bonus. Otherwise it
				// takes a penalty of opponent mode times cannedMovesB, capped by angleTable; for
				// type 1, mode 4 gives 28, capped to 21.
				if (oppAtkMode == 0) {
					score = base + priorityBase[typeIdx];
				} else {
					int penal = oppAtkMode * cannedMovesB[typeIdx];
					if (penal > angleTable[typeIdx]) penal = angleTable[typeIdx];
					score = base - penal;
				}
				score -= u[69] * 10;
				if (typeIdx == 0) {
					// Type 0 scores stat 71 at 8 points each, up to 50. chooseKick adds one to the
					// opposing keeper's stat 71 for every kick 1..7.
					int pw = u[71] << 3;
					if (pw > 50) pw = 50;
					score += pw;
				} else {
					// Other types add capped bonuses for stats 62, 67, 64/65 and 66, and subtract
					// capped penalties for 70, 63 and 68. Index 0 of these tables is never read
					// here.
					int a = u[62] * directionTable[typeIdx];
					if (a > rankCapA[typeIdx]) a = rankCapA[typeIdx];
					score += a;

					int b = u[67] * dirTable[typeIdx];
					if (b > rankCapB[typeIdx]) b = rankCapB[typeIdx];
					score += b;

					int complex = u[64] * rankBonusC[typeIdx] + u[65] * lookupB[typeIdx];
					if (complex > rankCapC[typeIdx]) complex = rankCapC[typeIdx];
					score += complex;

					int e = u[66] * rankBonusE[typeIdx];
					if (e > offsetTable[typeIdx]) e = offsetTable[typeIdx];
					score += e;

					int gPen = u[70] * forwardSpeeds[typeIdx];
					if (gPen > rankCapE[typeIdx]) gPen = rankCapE[typeIdx];
					score -= gPen;

					int hPen = u[63] * lateralSpeeds[typeIdx];
					if (hPen > accelStep[typeIdx]) hPen = accelStep[typeIdx];
					score -= hPen;

					int iPen = u[68] * brakeStep[typeIdx];
					if (iPen > clampLimits[typeIdx]) iPen = clampLimits[typeIdx];
					score -= iPen;
				}

				if (ownAtkMode > oppAtkMode) score += 10;
				else if (ownAtkMode < oppAtkMode) score -= 10;

				// Tier by score: below 20 -> 4, 32 -> 5, 45 -> 6, 64 -> 7, 81 -> 8, 96 -> 9,
				// otherwise 10. For example, 50 is tier 7.
				int k = 10;
				int ctr = 0;
				while (ctr < 6) {
					if (score < cannedMovesA[ctr]) {
						k = ctr + 4;
						break;
					}
					ctr++;
				}

				u[72] = k;
			}

			if (u[48] == -1) {
				if (GameScreen.playerForm[slot] != 0) {
					if (GameScreen.playerForm[slot] > 0) GameScreen.playerForm[slot]--;
					else GameScreen.playerForm[slot]++;
				}
			} else {
				// Tier 7 leaves form unchanged. Each tier above or below moves it one step, kept
				// within -10..10.
				GameScreen.playerForm[slot] += u[72] - 7;
				GameScreen.playerForm[slot] = MathUtil.max(GameScreen.playerForm[slot], -10);
				GameScreen.playerForm[slot] = MathUtil.min(GameScreen.playerForm[slot], 10);
			}
			slot++;
		}
		int best = 0;
		int s = 0;
		// Using strictly greater keeps the first slot on ties. Any rated unit beats the start
		// value 0, since tiers begin at 4.
		while (s < 18) {
			if (unitStats[side][s][72] > bestRank) {
				bestRank = unitStats[side][s][72];
				best = GameScreen.squadOrder[0][s];
			}
			s++;
		}
		return best;
	}

	public static final void updateHudSlots() {
		int i = 0;
		while (i < 6) {
			// HUD slots 10..15 show stats 62..67 of the best rated unit.
			GameScreen.flagTable[i + 10] = unitStats[GameLogic.getActiveSide()][GameScreen.squadOrder[0][bestRated]][i + 62];
			i++;
		}
	}

	public static final void updatePlayers() {
		// modeTimer bounds how long an order from setOrder or findNearestMateTowardBall waits for
		// pendingUnit.
		modeTimer--;
		
		for (int side = 0; side < 2; side++) {
			int[] candidate = null;
			int bestDistance = Integer.MAX_VALUE;
			int slot = 0;
			
			while (slot < 11) {
				final int[] unit = unitStats[side][slot];
				
				unit[61]++;
				// A unit with [49] == 2 is skipped entirely unless it is walking off in state 75.
				if (unit[49] == 2 && unit[28] != 75) {

				} else {
					int delta;
					
					// Bit 0x20000 with the unit[24] countdown freezes the unit. playBallTo sets it
					// on the passer for ticksPerSecond / 6 ticks.
					if ((unit[6] & 0x20000) != 0) {
						delta = --unit[24];
						
						if (delta > 0) {
							slot++;
							continue;
						}
						
						unit[6] &= ~0x20000;

					}
					// Stamina drains only in modes 1 and 6, and only at speed 180 or more. phi
					// maps speed 360 to 256, so speed 360 with t = 4 costs 4 per tick. unit[45]
					// above 60 or 80 shortens t, and t stays at least 1.
					if (GameLogic.mode == 1 || GameLogic.mode == 6) {
						if (unit[23] < 180) {
							delta = 0;
						} else {
							
							int t = GameLogic.pauseCounter;
							

							if (unit[45] > 80) {
								if (t > 2) t -= 2;
							} else if (unit[45] > 60) {
								t--;
							}
							
							t = MathUtil.max(1, t);
							
							int phi = (unit[23] << 8) / 360;
							
							delta = (-((phi * t) >> 8));
							
						}
						unit[79] += delta;
						// Kept within 0..25600 (100 << 8), the range computeSpeed divides by.
						unit[79] = MathUtil.min(unit[79], 100 << 8);
						unit[79] = MathUtil.max(unit[79], 0);
					}
					// The ball position is clamped to the pitch first, so unit[35] and unit[36]
					// stay meaningful while the ball is out.
					final int minX = MathUtil.min(ball[0], 24622);
					final int minY = MathUtil.min(ball[1], 32015);
					final int maxX = MathUtil.max(minX, 0);
					final int maxY = MathUtil.max(minY, 0);
					final int dx = maxX - unit[0];
					final int dy = maxY - unit[1];
					unit[35] = MathUtil.angleOf(dx, dy) & 0xFF;
					// unit[36] is the ball distance on a 256 scale. Callers shift it back with <<
					// 8 to compare it with positions.
					unit[36] = MathUtil.scaledDistance(((dx * dx) + (dy * dy)) >> 16);
					
					// Heading, velocity and position are updated first; the state handler then
					// reacts to the new positions.
					rotateHeading(unit);
					updateVelocity(unit);
					advancePosition(unit);
					
					boolean handled = runOpcode(unit, side);
					
					// Units in these states are neither clamped to the pitch nor entered into the
					// contact grid.
					if (unit[28] == 3 || unit[28] == 11 || unit[28] == 12 || unit[28] == 81 || unit[28] == 23 || unit[28] == 29 || unit[28] == 173  || unit[28] == 174 || unit[28] == 121 || unit[28] == 123) {

					} else {
						if (!(GameLogic.phase == 15 || GameLogic.phase == 7 || GameLogic.phase == 16 || unit[28] == 141 || unit[28] == 142 || unit[28] == 18 || unit[28] == 23 || unit[28] == 18 || unit[28] == 75)) {
							clampPosition(unit);
							if (slot > 0) {
								// The candidate is the outfield unit nearest the ball with no
								// timer running. While ball bit 0x20 (set by moveUnit) is on, the
								// unit on the ball is excluded.
								if (unit[36] < bestDistance) {
									if (unit[30] <= 0 && ((isMoving() && unit != getCurrentUnit()) || !isMoving())) {
										candidate = unit;
										bestDistance = unit[36];
									}
								}
							}
						}
						if ((unit[6] & 0x40) == 0 && unit[36] < 15) {
							// The contact key uses the same packing as ball[10]: slot << 1 | side.
							GameLogic.addToContactGrid(unit, slot << 1 | side);
						}
					}
					// A unit touching the ball (bit 0x20) takes it only in open play and only if
					// it is not slot 0. The holder must also be on the other side, be this unit,
					// or be more than 2 from the ball.
					if ((unit[6] & 0x20) != 0 && !handled && slot != 0 && GameLogic.phase == 2 && (side != getCurrentSide() || unit == getCurrentUnit() || side == getCurrentSide() && getCurrentUnit()[36] > 2) && canReachBall(unit)) {
						if (GameLogic.side != side) GameLogic.onEvent(12, getCurrentUnit(), null);
						moveUnit(unit, side);
					}
					// -33 is ~0x20, so the touch mark lasts only one tick.
					unit[6] &= -33;
				}
				slot++;
			}
			if (GameLogic.period == 4) {
				if (GameLogic.phase == 2) {
					if (GameLogic.isPathClear()) {
						stallCount++;

						// In a shoot-out the kick is ended after three seconds of clear path.
						if (stallCount == GameEngine.ticksPerSecond * 3) {
							GameLogic.endShootoutKick(false);
						}
					} else stallCount = 0;
				}
			} else {

				if (candidate != null && GameLogic.phase == 2) {
					pickPassTargets(candidate);

					if (GameLogic.isPathClear()) {
						stallCount++;
						// After a second of clear path the candidate becomes the only chaser, and
						// any other unit of this side in state 34 drops back to 0.
						if (stallCount > GameEngine.ticksPerSecond && candidate[28] != 34 && candidate[28] != 13) {
							int i = 0;
							while (i < 11) {
								int[] u;
								if ((u = unitStats[side][i])[28] == 34) {
									applyAction(u, 0, 0, 0);
								}
								i++;
							}
							applyAction(candidate, 0, 0, 34);
						}
					} else stallCount = 0;

				}
			}
			
		}
	}

    /**
     * Per-unit order handling and animation state selection.
     */

    /**
     * Reads the order flags of {@code GameLogic.panels[side]} (and the timed
     * mode set for {@link #pendingUnit}) and carries out the matching order
     * for {@code unit}; without any order the unit keeps turning towards
     * {@code heading}.
     */
    private static final void processUnitOrders(int[] unit, int side, int heading) {
        if (GameLogic.panels[side].turnOrdered) {
            if (unit[23] != 0) {
                applyAction(unit, 0, 0, 32);
            } else {
                applyAction(unit, 0, 0, 140);
            }
            GameLogic.panels[side].turnOrdered = false;
            return;
        }

        if (GameLogic.panels[side].crossOrdered) {
            GameLogic.panels[side].crossOrdered = false;
            GameLogic.panels[side].passOrdered = false;
            applyAction(unit, 12311, getSide(side) == 0 ? 28926 : 3089, 172);
            return;
        }

        // Orders are tried in this sequence: turn, cross, then pass, flick, reset and shot (unless
        // an aimed pass or scaledWidthC is pending). The first one found returns.
        if (!GameLogic.panels[side].aimedPassOrdered && !GameLogic.panels[side].scaledWidthC
                && (mode != 3 || modeTimer <= 0 || unit != pendingUnit)) {
            // mode 2 with modeTimer still running is a pass queued earlier through setOrder for
            // this unit.
            if (GameLogic.panels[side].passOrdered || mode == 2 && modeTimer > 0 && unit == pendingUnit) {
                int[] target = null;
                boolean useFallback = false;
                ++(unitStats[side][unit[9]])[62];
                GameLogic.onEvent(1, unitStats[side][unit[9]], null);

                boolean foundPass = false;
                if (GameLogic.panels[side].longPass && (target = findAttackingPassTarget(unit, side)) != null) {
                    foundPass = true;
                }
                if (!foundPass) {
                    if (getLongPassTarget(unit) != null) {
                        target = getLongPassTarget(unit);
                        useFallback = false;
                    } else if (getPassTarget(unit) != null) {
                        target = getPassTarget(unit);
                        useFallback = false;
                    } else {
                        useFallback = true;
                    }
                }

                int flags;
                if (useFallback) {
                    // No link available: move the opposing side's first unit to a random
                    // point around it and aim at that point instead
                    int otherSide = side ^ 1;
                    ball[6] = 0;
                    ball[6] |= 0x1000;
                    int[] keeper = unitStats[otherSide][0];
                    int angle = keeper[14] + MathUtil.nextRandom() % 32 & 0xff;
                    int distance = 772 + MathUtil.nextRandomPositive() % 1544;
                    int offsetX = MathUtil.dirX(angle) * distance >> 16;
                    int offsetY = MathUtil.dirY(angle) * distance >> 16;
                    int x = keeper[0] + offsetX;
                    // 6641..17981 is 12311 ± 5670, the same x band keeperFormation treats as the
                    // penalty area. y stays within 4633 of the keeper's goal line.
                    if (x < 6641) {
                        x = 6641;
                    } else if (x > 17981) {
                        x = 17981;
                    }
                    int y = keeper[1] + offsetY;
                    if (keeper[14] == 0) {
                        if (y < 0) {
                            y = 0;
                        } else if (y > 4633) {
                            y = 4633;
                        }
                    } else if (y > 32015) {
                        y = 32015;
                    } else if (y < 27382) {
                        y = 27382;
                    }
                    applyAction(keeper, x, y, 124);

                    // If any of slots 1..10 of the passer's side is within 1543 (2380849 is its
                    // square), the keeper punches (126) instead of catching (125).
                    boolean clear = true;
                    for (int index = 10; index > 0; index--) {
                        int dx = unitStats[otherSide ^ 1][index][0] - x;
                        int dy = unitStats[otherSide ^ 1][index][1] - y;
                        if (dx * dx + dy * dy < 2380849) {
                            clear = false;
                            break;
                        }
                    }
                    keeper[29] = clear ? 125 : 126;
                    GameLogic.displayPos[0] = x;
                    GameLogic.displayPos[1] = y;
                    flags = 224;
                    target = GameLogic.displayPos;
                } else {
                    int dx = target[0] - unit[0];
                    int dy = target[1] - unit[1];
                    // 6553600 is 2560 squared; passes shorter than that use flag 1.
                    if (dx * dx + dy * dy < 6553600) {
                        flags = 1;
                    } else {
                        int extra = 0;
                        int roll = MathUtil.nextRandomPositive() % 100;
                        // Into the box, the roll gives 16384 for 0..19, 2048 for 20..29, 512 for
                        // 30..49 and 1024 for 50 and up. Elsewhere, only rolls of 70 and up add
                        // 512.
                        if (GameLogic.isInPenaltyArea(target, getSide(target[12] ^ 1))) {
                            if (roll < 20) {
                                extra = 16384;
                            } else if (roll < 30) {
                                extra = 2048;
                            } else if (roll >= 50) {
                                extra = 1024;
                            } else {
                                extra = 512;
                            }
                        } else if (roll >= 70) {
                            extra = 512;
                        }
                        flags = 0x20 | extra;
                    }
                }

                initUnit(unit, target, flags, -1);
                GameLogic.panels[side].passOrdered = false;
                pendingUnit = null;
                if (isAiControlled(side) == 0 && target != GameLogic.displayPos && (flags & 0x20) != 0) {
                    setOrder(target, 5);
                }
                return;
            }

            if (GameLogic.panels[side].comboCount || mode == 1 && modeTimer > 0 && unit == pendingUnit) {
                unit[21] = unit[22] = unit[14];
                ball[11] = unit[22];
                setAction(unit, 18);
                kickInDirection(unit, side, 2);
                applyAction(unit, 0, 0, 67);
                pendingUnit = null;
                return;
            }

            if (GameLogic.panels[side].resetRequested) {
                resetMove(unit);
                return;
            }

            if (GameLogic.panels[side].shotOrdered || mode == 0 && modeTimer > 0 && unit == pendingUnit) {
                stopUnit(unit);
                GameLogic.panels[side].shotOrdered = false;
                pendingUnit = null;
                return;
            }

            updateTarget(unit, heading);
        } else {
            int flags = 0;
            if (GameLogic.panels[side].scaledWidthC) {
                flags = 0;
            }

            int[] target;
            if (GameLogic.panels[side].longPass) {
                if ((target = getLongPassTarget(unit)) == null) {
                    target = getPassTarget(unit);
                }
            } else {
                if ((target = getPassTarget(unit)) == null) {
                    target = getLongPassTarget(unit);
                }
                if (target != null && target[36] > 50) {
                    // Pick the nearest teammates roughly in front of the unit
                    int team = unit[12];
                    unit[32] = -1;
                    unit[33] = -1;
                    int bestScore = Integer.MAX_VALUE;
                    int bearing = unit[22];
                    for (int index = 0; index < 11; index++) {
                        int[] other;
                        if ((other = unitStats[team][index]) != unit && other[49] != 2
                                && (GameLogic.panels[team].currentEvent != null && GameLogic.panels[team].currentEvent != other
                                        || GameLogic.panels[team].currentEvent == null)) {
                            // other[35] is the angle from the teammate to the ball. Adding 128
                            // turns it into the angle from the ball (at the passer's feet) to the
                            // teammate.
                            int diff = MathUtil.angleDelta(bearing, other[35] + 128 & 0xff);
                            int absDiff = MathUtil.abs(diff);
                            int range = other[36];
                            // The score is range * 1024 + signed angle * 64, so range dominates.
                            int score = range * 1024 + diff * 64;
                            if (range < 30) {
                                if (absDiff < 56 && score < bestScore) {
                                    bestScore = score;
                                    unit[32] = other[9];
                                }
                            } else if (range < 60 && other[9] != 0 && absDiff < 32 && score < Integer.MAX_VALUE) {
                                unit[33] = other[9];
                            }
                        }
                    }

                    if (unit[32] == -1 && unit[33] == -1 && GameLogic.panels[team].currentEvent != null
                            && GameLogic.panels[team].currentEvent[49] != 2
                            && MathUtil.abs(MathUtil.angleDiff(bearing,
                                    GameLogic.panels[team].currentEvent[35] + 128 & 0xff)) < 56) {
                        unit[32] = GameLogic.panels[team].currentEvent[9];
                    }

                    if ((target = getPassTarget(unit)) == null) {
                        target = getLongPassTarget(unit);
                    }
                }
            }

            // angleDelta starts at 1, so a missing target still passes the 32 test below. passBall
            // then finds altPos null and does not play the ball.
            int angleDelta = 1;
            if (unit != null && target != null) {
                angleDelta = MathUtil.angleDiff(unit[22], MathUtil.angleBetween(unit, target));
            }

            if (MathUtil.abs(angleDelta) <= 32) {
                ++(unitStats[side][unit[9]])[62];
                counters[side][16]++;
                int orderFlags;
                if (GameLogic.panels[side].longPass && unit[33] != 0 && GameLogic.panels[side].kickMeter.level > 50) {
                    if (GameLogic.isInStartZone(getSide(side))) {
                        flags = 32;
                    }
                    orderFlags = flags | 4;
                } else {
                    orderFlags = 1;
                }
                if (GameLogic.panels[side].oneTwoMate == target) {
                    orderFlags |= 0x10;
                }
                GameLogic.panels[side].oneTwoMate = null;
                if (GameLogic.panels[side].scaledWidthC) {
                    orderFlags |= 8;
                }

                initUnit(unit, target, orderFlags, -1);
                GameLogic.panels[side].aimedPassOrdered = false;
                GameLogic.panels[side].passOrdered = false;
                GameLogic.panels[side].scaledWidthC = false;
                pendingUnit = null;

                if (GameLogic.panels[side].oneTwoOrdered) {
                    unit[29] = 119;
                    GameLogic.panels[side].oneTwoMate = target;
                    GameLogic.panels[side].oneTwoOrdered = false;
                }
                return;
            }

            // Angle too large: turn in place by at most 32 per tick
            int step = MathUtil.clamp(angleDelta, -32, 32);
            ball[11] += step;
            ball[11] &= 0xff;
            unit[22] = ball[11];
            updateTarget(unit, unit[22]);
            unit[30]++;
        }
    }

    /** Map a unit type to its render-table kind. */
    private static final int spriteIdForType(int[] unit) {
        switch (unit[52]) {
            case 1:
            case 5:
                return GameLogic.tuningF;
            case 2:
            case 4:
            case 14:
                return GameLogic.tuningG;
            case 3:
                return GameLogic.tuningE;
            default:
                return GameLogic.tuningH;
        }
    }

    /**
     * Put the unit into state {@code action} (unit[28]), which runOpcode runs from the next tick on.
     * A target (x, y) other than (0, 0) becomes unit[15]/unit[16]; (0, 0) keeps the current one.
     * From the state's /ad03.bin record: the animation, the follow-up state unit[29] (callers may
     * overwrite it), the movement flags unit[17] and the timer unit[30] (-1: the animation's length).
     */
    public static final void applyAction(int[] unit, int x, int y, int action) {
        // Four ints per state, so action 9 reads stateTable[36..39].
        int entry = action << 2;
        // Leave the previous state's contact, velocity-lock, shield, dash and tackle marks behind;
        // a dribbler (state 9) keeps the no-contact mark 0x40 that dribble clears itself
        unit[6] &= action == 9 ? ~0x3813C01 : ~0x3813C41;
        unit[28] = action;
        if (x != 0 || y != 0) {
            unit[15] = x;
            unit[16] = y;
        }
        // unit[29] and unit[30] are loaded from the table here. A caller that wants a different
        // follow-up state or timer must set it after applyAction returns, as standingTackle and
        // moveUnit do.
        unit[29] = stateTable[entry + 1];
        unit[17] = stateTable[entry + 2];
        unit[27] = 0;
        unit[53] = 0;
        setAction(unit, stateTable[entry]);
        int timer = stateTable[entry + 3];
        // The table timer is in twelfths of a second: 6 at 24 ticks per second gives 12 ticks.
        unit[30] = timer < 0 ? AnimPlayer.getAnimDuration(unit[60]) : timer * (GameEngine.ticksPerSecond / 12);
        if (timer != 0) {
            // A timed action runs its animation from the first frame, so the impact tick falls on its frame
            unit[59] = -1;
            unit[61] = 0;
        }
        switch (action) {
            case 32:
            case 140:
                unit[56] = unit[22];
                break;
            case 96:
                overheadKicked = false;
                break;
            case 91:
                // The slide: launched along the heading with the velocity held (4096), which slideTackle brakes each tick
                unit[3] = MathUtil.cosOf(unit[22]) * (1536 / GameEngine.ticksPerSecond) >> 16;
                unit[4] = MathUtil.sinOf(unit[22]) * (1536 / GameEngine.ticksPerSecond) >> 16;
                unit[6] |= 4096;
                break;
            case 93:
                // Pressing (markPlayerWithBall): close in on the player on the ball ([54]); the CPU tackles ([57] = 2) when [56] runs out
                unit[54] = getCurrentUnit()[9];
                unit[57] = 1;
                unit[56] = GameEngine.ticksPerSecond + MathUtil.random() % (GameEngine.ticksPerSecond * 2);
                break;
            case 146:
            case 148:
                // Base point of the stroll: x in the low 16 bits, y in the high 16 bits
                unit[54] = unit[15] | unit[16] << 16;
                unit[55] = unit[56] = unit[57] = 0;
                break;
            case 169:
                jumpingChestControlDone = false;
                break;
            case 170:
                chestControlDone = false;
                break;
            default:
                break;
        }
        // Keeper actions (/ad00.bin records): [0] the dive kind and [1] its flags start the keeper's flight
        if (action >= 39 && action <= 57 || action == 112 || action == 113) {
            // Worked example: (112 - 94) * 5 = 90, which is record 18. This matches runOpcode's
            // (opcode + 18 - 112) * 5.
            int record = action == 46 ? 40 : action >= 112 ? (action - 94) * 5 : (action - 39) * 5;
            if (keeperStateTable[record] != 0) {
                int flags = keeperStateTable[record + 1];
                if ((flags & 0x300) == 0) {
                    // Dive to the side the ball is aimed at
                    if (kickTarget[0] < unit[0] - 256) {
                        flags |= 0x100;
                    } else if (kickTarget[0] > unit[0] + 256) {
                        flags |= 0x200;
                    }
                }
                setDiveTrajectory(unit, keeperStateTable[record], flags, unit[60]);
            }
        } else {
            // Any other state ends the keeper's flight: only the dive states step it to its end, and one left mid-air (a stoppage's setMode) stayed in flight (resolveCollisions' airborne) and never touched the ball
            unit[6] &= ~2;
        }
    }

    /** Switch the unit to a new animation action, resetting the frame counters on change. */
    private static void setAction(int[] unit, int action) {
        // A held unit in state 9 keeps its current action
        if ((unit[6] & 0x4000) != 0 && unit[28] == 9) {
            return;
        }

        // Leaving one of the held actions releases the selection
        if (unit[60] == 66 || unit[60] == 65 || unit[60] == 73 || unit[60] == 72 || unit[60] == 67) {
            setSelected(unit, false);
            setHoldFlag(true);
        }

        // Entering one of the held actions locks the selection
        if (action == 66 || action == 65 || action == 73 || action == 72) {
            setSelected(unit, true);
            unit[6] |= 0x4000;
        }

        // Bit 0x40000 forces animation 32, whatever action is asked for.
        if ((unit[6] & 0x40000) != 0) {
            action = 32;
        }

        // Changing animation restarts it: unit[59] goes to -1 and unit[61] to 0.
        if (action != unit[60]) {
            unit[59] = -1;
            unit[61] = 0;
        }

        unit[60] = action;
    }

    /**
     * Recompute a unit's animation action from its current action, speed and
     * state flags, and apply it when it changed.
     */
    private static final void updateAction(int[] unit) {
        int currentAction = unit[60];
        int team = unit[12];
        int action = currentAction;
        int[] activeUnit = getCurrentUnit();
        boolean inUnitSlot = unit == activeUnit && activeUnit[36] < 2;

        // A standing unit picks from the trap, turn-with-ball and idle animations. A moving one is
        // chosen by bits 8, 4 and 0x10 (markPassing sets the first two), then by speed: below 47,
        // up to 180, up to 308, or faster.
        if (unit[23] == 0) {
            int angle = MathUtil.angleDiff(ball[11], unit[21]);
            if (currentAction == 67) {
                if (unit[61] > GameEngine.ticksPerSecond / 4) {
                    action = 62;
                }
            } else if (unit[28] == 9 && inUnitSlot && unit[36] < 2 && (unit[6] & 0x4000) == 0
                    && MathUtil.abs(angle) >= 32 && MathUtil.abs(angle) <= 64) {
                if (MathUtil.abs(angle) > 32) {
                    if (angle > 0) {
                        action = 66;
                    } else {
                        action = 65;
                    }
                } else if (angle > 0) {
                    action = 73;
                } else {
                    action = 72;
                }
            } else if (unit[36] >= 3 && unit[28] != 93) {
                action = 0;
            } else if (unit[28] == 9 && currentAction == 2 && unit[61] < GameEngine.ticksPerSecond / 3) {
                action = 2;
            } else {
                if (!GameLogic.panels[team].aimedPassOrdered) {
                    action = 62;
                }
                if (unit[28] == 9) {
                    ball[3] = 0;
                    ball[4] = 0;
                }
            }
        } else if ((unit[6] & 8) != 0) {
            action = 49;
        } else if ((unit[6] & 4) != 0) {
            action = 50;
        } else if ((unit[6] & 0x10) != 0) {
            action = 51;
        } else if (unit[23] < 47) {
            if (unit[28] != 93 && (unit[28] != 13 || MathUtil.angleDiff(unit[14], unit[22]) >= 32)) {
                if (currentAction != 61 && currentAction != 62 && currentAction != 75 && currentAction != 0
                        && currentAction != 47 && inUnitSlot) {
                    unit[23] = 0;
                    action = 67;
                } else {
                    action = 61;
                }
            } else {
                action = 63;
            }
        } else if (unit[23] <= 180) {
            action = 60;
        } else if (unit[23] <= 308) {
            action = 16;
        } else {
            action = 33;
        }

        // Held animation finished: release it and fall back to action 0
        if ((unit[6] & 0x4000) != 0 && unit[61] >= AnimPlayer.getAnimDuration(unit[60]) - 1) {
            setSelected(unit, false);
            unit[6] &= ~0x4000;
            action = 0;
        }

        if (action != currentAction) {
            setAction(unit, action);
        }
    }

    public static final boolean runOpcode(int unit[], int side) {
      int state = unit[28];
      boolean keepRunning = false;
      // unit[34] is the pass-target hold that pickPassTargets waits out.
      unit[34] = unit[34] - 1;
      boolean keeperShotState = false;
      if ((state >= 39 && state <= 57) || (state >= 112 && state <= 113)) {
        keeperShotState = true;
      }
      if ((GameLogic.mode == 3 || GameLogic.period == 4) && GameLogic.isShootoutMode() && GameLogic.active) {
        keeperShotState = false;
      }

      if (keeperShotState) {
        // This is the same record mapping as applyAction uses: (state - 39) * 5, state 46 -> 40,
        // 112/113 -> 90/95. Both places read the same five-int /ad00.bin records, so they must
        // change together.
        int record = (unit[28] - 39) * 5;
        int opcode = unit[28];
        boolean canAct = canReachBall(unit);
        if (opcode >= 112 && opcode <= 113) {
          record = (opcode + 18 - 112) * 5;
        }
        if (opcode == 46) {
          record = 40;
        }

        unit[6] |= 1;
        // setDiveTrajectory flies the keeper in trajectory slot 1. When he lands he stops and, in
        // open play without a shot mark, waits out his animation for at least 2 ticks.
        if (BallTrajectory.isInFlight(unit)) {
          unit[6] |= 1;
          BallTrajectory.stepBall(unit, 1);
          boolean stillInFlight = BallTrajectory.isInFlight(unit);
          if (!stillInFlight) {
            resetState(unit);
            if (GameLogic.phase == 2 && !isStunned()) {
              unit[30] = AnimPlayer.getTicksPerFrame(unit[60]) * AnimPlayer.getFrameCount(unit[60]);
              unit[30] = MathUtil.max(unit[30], 2);
            }
          }
        }

        unit[30] = unit[30] - 1;
        // Leaving this block early keeps keepRunning false
        finished: {
          // Leaving this block early skips the ball launch at its end
          launch: {
            // When the action is over and the keeper is on the ground: with neither flag bit 4 nor
            // 128 set, he goes to the record's end state [2]. With flag 2048 he goes through 90
            // with 29 or 26 as the follow-up. Otherwise he goes straight to 29 or 26, depending on
            // whether the ball is in reach.
            if (unit[30] <= 0 && unit[2] <= 0) {
              if (GameLogic.mode != 4 || (keeperStateTable[record + 4] & 64) == 0) {
                if ((keeperStateTable[record + 4] & 132) == 0) {
                  applyAction(unit, 0, 0, keeperStateTable[record + 2]);
                  break launch;
                } else if ((keeperStateTable[record + 4] & 2048) != 0) {
                  if ((GameLogic.mode) != 3 && GameLogic.period != 4) {
                    applyAction(unit, 0, 0, 90);
                  }
                  if (canAct) {
                    unit[29] = 29;
                  } else {
                    unit[29] = 26;
                  }
                  break launch;
                } else {
                  if (canAct) {
                    applyAction(unit, 0, 0, 29);
                  } else {
                    applyAction(unit, 0, 0, 26);
                  }
                }
              } else if (GameLogic.timer <= 0) {
                // In mode 4 with record flag 64 the keeper stays put, and the match timer is armed
                // at 20.
                GameLogic.timer = 20;
              }
            } else if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60]) && GameLogic.phase == 2 && !isDead()) {
              boolean effectiveFacingRight;
              if (BallTrajectory.isInFlight(unit)) {
                effectiveFacingRight = BallTrajectory.trajectories[1][3] > 0;
              } else {
                effectiveFacingRight = unit[3] > 0;
              }

              if ((keeperStateTable[record + 4] & 53248) != 0) {
                if (BallTrajectory.isBallInFlight()) {
                  BallTrajectory.finishTrajectory(ball, 0);
                }

                clearMoveFlags();
              }

              int previousVy = ball[4];
              if (canAct) {
                if ((keeperStateTable[record + 4] & 4096) != 0) {
                  ball[5] += GameLogic.scaledLengthD;
                  ball[5] = MathUtil.min(ball[5], GameLogic.scaledLengthG);
                }

                if ((keeperStateTable[record + 4] & 131072) != 0) {
                  ball[5] += GameLogic.scaledLengthE;
                  ball[4] = (ball[4] * 235) >> 8;
                }

                if ((keeperStateTable[record + 4] & 16384) != 0) {
                  ball[3] = effectiveFacingRight ? GameLogic.scaledLengthC : -GameLogic.scaledLengthC;
                  ball[4] = (MathUtil.cos(unit[22] + 128) >> 7) / GameEngine.ticksPerSecond;
                }

                if ((keeperStateTable[record + 4] & '\u8000') != 0) {
                  ball[3] = effectiveFacingRight ? GameLogic.scaledLengthA : -GameLogic.scaledLengthA;
                  if (MathUtil.random() % 3 == 0) {
                    ball[4] = -(((MathUtil.cos(unit[22] + 128) * GameLogic.scaledLengthB) >> 16) >> 1);
                    ball[3] = ball[3] >> 1;
                  } else {
                    ball[4] = (MathUtil.cos(unit[22] + 128) * GameLogic.scaledLengthB) >> 16;
                  }
                }

                if ((keeperStateTable[record + 4] & 262144) != 0) {
                  int minSpeed = MathUtil.max(MathUtil.abs(previousVy >> 2), GameLogic.scaledLengthF);
                  ball[4] = (MathUtil.cos(unit[22]) * minSpeed) >> 16;
                }
              }

              if ((keeperStateTable[record + 4] & 8192) != 0) {
                if ((GameLogic.mode != 3 && GameLogic.period != 4) || !GameLogic.isShootoutMode()) {
                  setCurrent(unit);
                } else {
                  GameLogic.active = true;
                  ball[4] = -(ball[4] >> 2);
                  break finished;
                }
              }

              if (canAct) {
                if ((keeperStateTable[record + 4] & 36864) != 0) {
                  clearMoveFlags();
                }

                // When [3] >= 0 the ball is caught: both panels lose their controlled unit and the
                // keeper goes to state [3].
                if (keeperStateTable[record + 3] >= 0) {
                  GameLogic.panels[0].setControlledUnit(null);
                  GameLogic.panels[1].setControlledUnit(null);
                  moveUnit(unit, side);
                  applyAction(unit, 0, 0, keeperStateTable[record + 3]);
                  break launch;
                }
              }
            }

            // Flag 128 glues the ball to the keeper while it is in reach. With 524288 this happens
            // only at the impact tick.
            if (((keeperStateTable[record + 4] & 524288) == 0 || unit[30] == AnimPlayer.getTicksAfterImpact(unit[60]))
                && (keeperStateTable[record + 4] & 128) != 0 && canAct) {
              clearVelocity(ball);
              copyRange(unit, ball, 0, 2);
              moveUnit(unit, side);
              if ((keeperStateTable[record + 4] & 1048576) != 0) {
                setSelected(unit, true);
              }
            }
          }

          keepRunning = true;
        }
      }

      // The switch reads unit[28] again rather than state. If the keeper block above applied a new
      // state, that state's handler already runs this tick. Keeper states 39..57, 112 and 113 have
      // no case here, so they return the block's own result.
      switch (unit[28]) {
        case 0:
          if (checkProximityCapture(unit, side)) {
            return keepRunning;
          }

          keepRunning = idle(unit);
          break;

        case 1:
          if (checkProximityCapture(unit, side)) {
            return keepRunning;
          }

          keepRunning = runToPosition(unit);
          break;

        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 17:
        case 20:
        case 117:
        case 147:
        case 186:
          keepRunning = runToPosition(unit);
          break;

        case 9:
          keepRunning = dribble(unit, side);
          break;

        case 10:
          keepRunning = passedTo(unit, side);
          break;

        case 11:
          keepRunning = runToSetPiece(unit);
          break;

        case 12:
          keepRunning = waitingToTakeSetPiece(unit, side);
          break;

        case 13:
          if (checkProximityCapture(unit, side)) {
            return keepRunning;
          }

          keepRunning = humanControl(unit, side);
          break;

        case 14:
        case 72:
          keepRunning = tackled(unit);
          break;

        case 15:
          keepRunning = goalKick(unit, side);
          break;

        case 16:
          if (isActive()) {
            applyAction(unit, 0, 0, 0);
          }

          keepRunning = false;
          break;

        case 18:
          keepRunning = cornerKick(unit, side);
          break;

        case 21:
          keepRunning = inWall(unit);
          break;

        case 22:
          keepRunning = defendSetPiece(unit, side);
          break;

        case 23:
          keepRunning = throwIn(unit, side);
          break;

        case 24:
        case 25:
          keepRunning = waitForKickOff(unit);
          break;

        case 26:
          keepRunning = keeperFormation(unit, side);
          break;

        case 27:
          keepRunning = keeperRushDribbler(unit, side);
          break;

        case 28:
          keepRunning = keeperDiveAtFeet(unit, side);
          break;

        case 29:
          keepRunning = keeperDropKickWait(unit, side);
          break;

        case 31:
          keepRunning = waitShot(unit);
          break;

        case 32:
          keepRunning = turnAround(unit, side);
          break;

        case 33:
          if (isNearTarget(unit)) {
            resetState(unit);
            unit[21] = (unit[22] = unit[35]);
          } else {
            setVisibleFlag(unit);
            setSpeedLimit(unit, 256);
            setFastFlag(unit);
          }

          updateAction(unit);
          if (!isActive()) {
            applyAction(unit, 0, 0, 0);
          }

          boolean nearTarget = isNearTarget(unit);
          if (!nearTarget && canMeetBall(22, unit[15], unit[16], 0)) {
            applyAction(unit, unit[15], unit[16], 175);
          } else if (!nearTarget && canMeetBall(77, unit[15], unit[16], 217)) {
            applyAction(unit, unit[15], unit[16], 176);
          } else if (canMeetBall(80, unit[15], unit[16], 0)) {
            applyAction(unit, 0, 0, 168);
          } else if (canMeetBall(1, unit[15], unit[16], 320)) {
            applyAction(unit, 0, 0, 170);
          } else if (canMeetBall(82, unit[15], unit[16], 486)) {
            applyAction(unit, 0, 0, 169);
          }

          keepRunning = false;
          break;

        case 34:
          if (!isDead()) {
            if (checkProximityCapture(unit, side)) {
              return keepRunning;
            }

            keepRunning = chaseBall(unit, side);
          } else {
            applyAction(unit, 0, 0, 0);
          }
          break;

        case 36:
          keepRunning = holdPosition(unit);
          break;

        case 38:
          keepRunning = shootBall(unit, side);
          break;

        case 58:
          keepRunning = keeperRecognisesBadShot(unit, side);
          break;

        case 59:
          keepRunning = standingTackle(unit, side);
          break;

        case 60:
        case 154:
          keepRunning = stumble(unit);
          break;

        case 63:
          keepRunning = takePenalty(unit, side);
          break;

        case 66:
          int distR;
          unit[30]--;
          unit[22] = unit[35];

          if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60]) && canReachBallFrom(unit, unit[0], unit[1], 576) && !isOpponentHeadingClear(unit)) {
            setCurrent(unit);
            unit[30] = GameEngine.ticksPerSecond;
            UnitController.attackPhase = 4;
            distR = chooseKick(unit, side, 4);
            launchBall(unit, computeKickTarget(unit, side, distR >> 2, distR & 3));
            unit[6] |= 64;
          }
          if (unit[30] <= 0) {
            applyAction(unit, 0, 0, unit[29]);
          }
          keepRunning = true;
          break;

        case 67:
          keepRunning = afterHeader(unit);
          break;

        case 68:
          keepRunning = millAroundInBox(unit);
          break;

        case 69:
          keepRunning = rushIntoShootZone(unit, side);
          break;

        case 70:
          keepRunning = controlBall(unit, side);
          break;

        case 71:
          keepRunning = formationRunToPosition(unit);
          break;

        case 73:
          keepRunning = runOffPitch(unit);
          break;

        case 75:
          unit[17] = 1;
          if (isNearTarget(unit)) {
            if (unit[15] == 0) {
              unit[15] = -5120;
            } else {
              GameLogic.nextDelay = 0;
              applyAction(unit, 0, 0, unit[29]);
            }
          }
          break;

        case 76:
          if (GameLogic.phase != 12) {
            applyAction(unit, 0, 0, unit[29]);
          }
          break;

        case 77:
          keepRunning = volley(unit, side);
          break;

        case 78:
          unit[30]--;
          if (unit[30] <= 0) {
            applyAction(unit, 0, 0, unit[29]);
          }
          break;

        case 79:
          if (GameLogic.period == 6 && isDead()) {
            applyAction(unit, 0, 0, 0);
            return false;
          }

          GameLogic.findNearestPlayer(ball, side ^ 1, 0);

          if ((GameLogic.isInPenaltyArea(ball, getSide(side))) && (side != GameLogic.side || getCurrentIndex() == 0)) {
            if ((unit[6] & 32) != 0) {
              clearVelocity(ball);
              applyAction(unit, 0, 0, unit[29]);
              break;
            }
          } else if ((unit[6] & 32) != 0 && canReachBall(unit)) {
            clearVelocity(ball);
            moveUnit(unit, side);

            if (GameLogic.mode == 2) {
              kickInDirection(unit, side, 1);
            } else {
              int[] target = GameLogic.findNearestPlayer(unit, side, 0);

              initUnit(unit, target, 1, -1);
            }
            break;
          }

          if ((!GameLogic.isPathClear() || TacticsEngine.isFirstToFreeBall(unit)) && !isMoving() && GameLogic.phase == 2) {
            unit[23] = 360;
            unit[17] = 324;
            updateAction(unit);
          } else {
            applyAction(unit, 0, 0, 26);
          }
          break;

        case 80:
          keepRunning = keeperSmotherBall(unit, side);
          break;

        case 81:
          keepRunning = true;
          break;

        case 82:
          keepRunning = true;
          unit[17] = 1025;

          if (isNearTarget(unit)) {
            applyAction(unit, 0, 0, 0);
          }
          break;

        case 85:
          keepRunning = shootoutShot(unit, side);
          break;

        case 86:
          keepRunning = cupWonCelebrate(unit);
          break;

        case 89:
          keepRunning = overlappingRun(unit, side);
          break;

        case 91:
          // No break after the slide. State 91 also runs getUpOffFloor below on every tick. That
          // counts unit[30] down and applies unit[29] when it reaches 0, and its result is what
          // runOpcode returns.
          slideTackle(unit, side);

        case 90:
          keepRunning = getUpOffFloor(unit);
          break;

        case 92:
          keepRunning = divingHeader(unit, side);
          break;

        case 93:
          keepRunning = markPlayerWithBall(unit, side);
          break;

        case 94:
          keepRunning = struggleForBall(unit, side);
          break;

        case 96:
          keepRunning = overheadKick(unit, side);
          break;

        case 99:
          keepRunning = celebrateRun(unit);
          break;

        case 100:
          keepRunning = true;
          if (unit[59] == AnimPlayer.getFrameCount(44) - 1) {
            resetState(unit);
          }
          break;

        case 101:
          keepRunning = celebrateRunAndJump(unit);
          break;

        case 102:
        case 103:
          TacticsEngine.placeKeeper(side, unit);
          TacticsEngine.updateKeeper(side, unit);

          {
            if (GameLogic.phase != 2) {
              applyAction(unit, 0, 0, 26);
              keepRunning = true;
              break;
            }

            if ((unit[6] & 32) != 0) {
              if (canReachBall(unit)) {
                moveUnit(unit, side);
                clearVelocity(ball);
                resetState(unit);
                applyAction(unit, 0, 0, ball[2] < 243 ? 80 : 29);
              }

              break;
            }

            if (isMoving() || GameLogic.phase != 2 || guideEntity != null) {
              applyAction(unit, 0, 0, 26);
              break;
            }

            if (canReachFar(unit)) {
              int goalLineY = unit[1] < 16007 ? 0 : 32015;
              setPositionClamped(unit, MathUtil.workspace[0], goalLineY == 0 ? 128 : 31887);
              int ticks = (goalLineY - ball[1]) / ball[4];

              if (isWithinRadius(unit, 16384) && unit[5] == 0) {
                // ball[5] does not change inside the loop, so rise is ball[5] * (ticks + 1). A
                // value between 486 and 936 makes the keeper jump.
                int rise = ball[5];
                for (int i = 0; i < ticks; i++) {
                  rise += ball[5];
                }

                if (rise > 486 && rise < 936) {
                  unit[5] = GameLogic.scaledAreaB;
                  setAction(unit, 53);
                }
              }
            } else {
              // state is unit[28] as it was at the start of this tick.
              if (state == 103 || !MathUtil.intersects(1)) {
                applyAction(unit, 0, 0, 26);
              }
            }

            if(unit[5] == 0) updateAction(unit);
          }
          break;

        case 105:
          keepRunning = false;
          unit[17] = 1;
          updateAction(unit);

          if (GameLogic.isOffside(unit)) {
            // The unit steps 640 back from the opponents' offside line, along its attacking
            // heading.
            int margin = (MathUtil.cos(unit[14]) * 640) >> 16;
            unit[16] = GameLogic.offsideLine[side ^ 1] - margin;
          }

          if (isNearTarget(unit)) {
            resetState(unit);
            unit[30]--;
            if (unit[30] == 0) applyAction(unit, 0, 0, unit[29]);
          }
          break;

        case 114:
          unit[30]--;
          if (unit[30] <= 0) {
            applyAction(unit, 0, 0, unit[29]);
          }
          break;

        case 172:
          unit[30]--;

          if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60]) && canReachBall(unit)) {
            ball[6] &= ~8480;
            ball[6] |= 4;

            // 28926 and 3089 are each 3089 from a goal line.
            int crossY = getSide(side) == 0 ? 28926 : 3089;
            int crossX = 12311;
            int crossLength = MathUtil.distance(ball, crossX, crossY);

            setCurrent(unit);
            int flightTicks = crossLength / pickStepSize(crossLength, 0);

            BallTrajectory.setTrajectory(ball, 0, flightTicks, ball[0], ball[1], ball[2], crossX, crossY, 486, 0, 0);
          }
          if (unit[30] <= 0) {
            applyAction(unit, 0, 0, unit[29]);
          }

          keepRunning = true;
          break;

        case 116:
          keepRunning = attackingSetPiece(unit);
          break;

        case 118:
        case 120:
          keepRunning = markSetPiece(unit);
          break;

        case 119:
          keepRunning = runReadyForOneTwo(unit);
          break;

        case 121:
          keepRunning = substitutionLeavePitch(unit);
          break;

        case 122:
          keepRunning = substitutionWaitToEnter(unit, side);
          break;

        case 123:
          keepRunning = substitutionRunOntoPitch(unit);
          break;

        case 124:
          keepRunning = keeperReceiveCross(unit);
          break;

        case 125:
          keepRunning = keeperCatchCross(unit, side);
          break;

        case 126:
          keepRunning = keeperPunchCross(unit);
          break;

        case 127:
          keepRunning = true;
          unit[17] = 1025;

          if (isNearTarget(unit)) {
            applyAction(unit, 0, 0, 0);
          }
          break;

        case 128:
          keepRunning = true;
          if (unit[59] == AnimPlayer.getFrameCount(unit[60]) + 2) {
            unit[3] = (unit[3] * GameLogic.groundFriction) >> 9;
            unit[4] = (unit[4] * GameLogic.groundFriction) >> 9;
          }
          break;

        case 129:
          keepRunning = celebrateRunAndSlide(unit);
          break;

        case 138:
          keepRunning = grapplingWithBall(unit, side);
          break;

        case 139:
          keepRunning = grapplingWithoutBall(unit, side);
          break;

        case 140:
          keepRunning = stationaryTurn(unit);
          break;

        case 141:
        case 142:
          keepRunning = freeKick(unit, side);
          break;

        case 143:
          keepRunning = false;
          unit[23] = 42;
          unit[17] = 8193;

          if (isNearTarget(unit)) {
            resetState(unit);
            setAction(unit, 0);
            unit[22] = unit[35];

            if (GameLogic.phase == 9 || GameLogic.phase == 6) {
              unit[56]--;
              if (unit[56] <= 0) {
                unit[56] = GameEngine.ticksPerSecond / 2 + MathUtil.random() % (GameEngine.ticksPerSecond * 6);
                if (unit[57] == 0) {
                  unit[57] = 1;
                  setAction(unit, 30);
                } else if (unit[57] == 1) {
                  unit[57] = 0;
                  setAction(unit, 29);
                }

                // directions maps unit[57] (0 or 1 here) to projectAhead's left or right.
                int directions[] = {0, 1, 2, 3};
                projectAhead(unit, directions[unit[57]], 768);
              }
            } else {
              applyAction(unit, 12311, getSide(side) == 1 ? 32015 - MathUtil.random() % 3089 : MathUtil.random() % 3089, 1);
              unit[29] = 0;
            }
          }
          break;

        case 144:
          keepRunning = waitShortPassFromSetPiece(unit);
          break;

        case 145:
          keepRunning = waitAttackingRun(unit, side);
          break;

        case 146:
          keepRunning = false;
          unit[23] = 180;
          unit[17] = 10241;

          if (unit[57] == 1) {
            unit[23] = 256;
          }

          if (isWithinRadius(unit, 65536)) {
            if (unit[56] > 0) {
              setAction(unit, 0);
              resetState(unit);
              unit[22] = unit[35];
            }
            if (GameLogic.phase == 9 || GameLogic.phase == 6) {
              unit[56]--;
              if (unit[56] <= 0) {
                if (unit[57] == 0) {
                  unit[56] = 0;
                  unit[57] = 1;
                  unit[55] = 0;
                  updateAction(unit);
                } else if (unit[57] == 1) {
                  // Up to six steps of 21 (126 in all) around the base point at radius 2048,
                  // turning one way or the other depending on the ball's half and the end. The
                  // unit then returns to the base, waits 1 to 3 seconds, and goes to state 116.
                  int angleStep = 21;
                  int loopAngle = 64;

                  if (ball[0] < 12311) {
                    if (getSide(side) == 0) {
                      angleStep = -21;
                    }

                    loopAngle = 192;
                  } else {
                    if (getSide(side) == 1) {
                      angleStep = -21;
                    }
                  }
                  unit[55]++;

                  loopAngle = loopAngle + (unit[55] * angleStep);

                  int cx = unit[54] & 65535;
                  int cy = (unit[54] >> 16) & 65535;

                  if (unit[55] <= 6) {
                    unit[15] = cx + ((MathUtil.sin(loopAngle) << 11) >> 16);
                    unit[16] = cy + ((MathUtil.cos(loopAngle) << 11) >> 16);
                    unit[56] = 0;
                  } else {
                    unit[57] = 2;
                    unit[56] = GameEngine.ticksPerSecond + MathUtil.random() % (GameEngine.ticksPerSecond * 2);
                    unit[15] = cx;
                    unit[16] = cy;
                  }

                  updateAction(unit);
                } else {
                  if (unit[57] == 2) {
                    applyAction(unit, 0, 0, 116);
                  } else {
                    updateAction(unit);
                  }
                }
              } else {
                updateAction(unit);
              }
            } else {
              applyAction(unit, 0, 0, 0);
            }
          } else {
            updateAction(unit);
          }
          break;

        case 148:
          keepRunning = attackingSetPieceFigureOfEight(unit);
          break;

        case 149:
          if (!isActive() || isMoving()) {
            applyAction(unit, 0, 0, 0);
          }
          break;

        case 150:
          updateAction(unit);
          if (isNearTarget(unit)) {
            resetState(unit);
          } else {
            setVisibleFlag(unit);
          }
          break;

        case 151:
          keepRunning = waitLongPassFromGoalKick(unit);
          break;

        case 153:
          keepRunning = shovePlayerForwards(unit, side);
          break;

        case 180:
        case 160:
          unit[30]--;
          if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60])) {
            // The contact point is 256 ahead of the unit; state 180 reaches 153 higher.
            int collX = unit[0] + (MathUtil.sin(unit[22]) * 256 >> 16);
            int collY = unit[1] + (MathUtil.cos(unit[22]) * 256 >> 16);
            int collZ = unit[2];

            if (unit[28] == 180) {
              collZ += 153;
            }
            if (canReachBallFrom(unit, collX, collY, collZ)) {
              moveUnit(unit, side);
              kickInDirection(unit, side, 1);
              unit[3] = unit[3] >> 2;
              unit[4] = unit[4] >> 2;
            }
          }

          if (unit[30] < AnimPlayer.getTicksAfterImpact(unit[60])) {
            unit[3] = unit[3] >> 1;
            unit[4] = unit[4] >> 1;
          }

          if (unit[30] <= 0) {
            applyAction(unit, 0, 0, unit[29]);
          }

          keepRunning = true;
          break;

        case 161:
          keepRunning = runningHeaderShot(unit, side);
          break;

        case 163:
          unit[30]--;
          unit[22] = unit[35];

          if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60]) && canReachBall(unit)) {
            setCurrent(unit);

            int[] receiver = null;
            if ((receiver = getPassTarget(unit)) != null) {
              playBallTo(ball, receiver, 1);
              applyAction(receiver, 0, 0, 10);
              unit[6] |= 64;
            } else {
              resetMove(unit);
            }
            GameLogic.panels[side].reloading = false;
          }
          if (unit[30] <= 0) {
            applyAction(unit, 0, 0, unit[29]);
          }

          keepRunning = true;
          break;

        case 164:
          unit[30]--;
          unit[22] = unit[35];

          if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60]) && canReachBall(unit)) {
            setCurrent(unit);

            int[] receiver = null;
            if ((receiver = getPassTarget(unit)) != null) {
              playBallTo(ball, receiver, 4);
              applyAction(receiver, 0, 0, 10);
              unit[6] |= 64;
            } else {
              resetMove(unit);
            }
            GameLogic.panels[side].reloading = false;
          }
          if (unit[30] <= 0) {
            applyAction(unit, 0, 0, unit[29]);
          }

          keepRunning = true;
          break;

        case 165:
          unit[30]--;

          if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60])) {
            unit[3] = 0;
            unit[4] = 0;

            if (canReachBall(unit)) {
              setCurrent(unit);

              int[] receiver = null;
              if ((receiver = getPassTarget(unit)) != null) {
                GameLogic.panels[side].ducking = true;
                playBallTo(ball, receiver, 1024);
                applyAction(receiver, 0, 0, 10);
                unit[6] |= 64;
                GameLogic.panels[side].ducking = false;
              } else {
                resetMove(unit);
              }

              GameLogic.panels[side].reloading = false;
            }
          }
          if (unit[30] <= 0) {
            applyAction(unit, 0, 0, unit[29]);
          }

          keepRunning = true;
          break;

        case 166:
          unit[30]--;

          if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60]) && canReachBall(unit)) {
            setCurrent(unit);
            kickInDirection(unit, side, 2);
          }
          if (unit[30] <= 0) {
            applyAction(unit, 0, 0, unit[29]);
          }

          keepRunning = true;
          break;

        case 167:
          unit[30]--;

          if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60]) && canReachBall(unit)) {
            unit[30] = GameEngine.ticksPerSecond;
            unit[6] |= 64;
            
            setCurrent(unit);
            kickInDirection(unit, side, 3);
          }
          if (unit[30] <= 0) {
            applyAction(unit, 0, 0, unit[29]);
          }

          keepRunning = true;
          break;

        case 168:
          unit[30]--;

          if (isAiControlled(side) == 2) {
            GameLogic.panels[side].setControlledUnit(unit);
          }
          if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60]) && canReachBall(unit)) {
            if (GameLogic.panels[side].shotOnTouch || GameLogic.panels[side].landed || GameLogic.panels[side].passOnTouch) {
              pendingUnit = unit;
            }

            moveUnit(unit, side);
            clearVelocity(ball);
          }
          if (unit[30] <= 0) {
            applyAction(unit, 0, 0, 9);
          }

          keepRunning = true;
          break;

        case 169:
          unit[30]--;

          if (isAiControlled(side) == 2) {
            GameLogic.panels[side].setControlledUnit(unit);
          }
          // jumpingChestControlDone is one flag shared by all units. applyAction clears it when
          // any unit enters 169, and it limits the control to once per action.
          if (!jumpingChestControlDone && unit[30] == AnimPlayer.getTicksAfterImpact(unit[60]) && canReachBall(unit) && !isOpponentHeadingClear(unit)) {
            jumpingChestControlDone = true;
            unit[30] = GameLogic.scaledLengthT;

            if (unit[29] == 77) {
              unit[30] -= AnimPlayer.getImpactTick(21);
            }

            if (GameLogic.panels[side].shotOnTouch || GameLogic.panels[side].landed || GameLogic.panels[side].passOnTouch) {
              pendingUnit = unit;
            }

            moveUnit(unit, side);

            int speed = GameLogic.chestControlSpeed;

            if (unit[29] == 160) {
              speed = speed >> 1;
            }

            int direction = unit[22];

            if (unit[29] == 77) {
              GameLogic.findPosts(getSide(side ^ 1));
              direction = MathUtil.angleBetween(unit[0], unit[1], GameLogic.targetX, GameLogic.targetY);
            }

            ball[3] = (MathUtil.sin(direction) * speed) >> 16;
            ball[4] = (MathUtil.cos(direction) * speed) >> 16;
            // The elevation is an angle of 256 per turn. cos(50), about 70 degrees, sends roughly
            // a third of the speed upward.
            ball[5] = (MathUtil.cos(50) * speed) >> 16;
            unit[6] |= 64;
          }
          if (unit[30] <= 0) {
            if (!jumpingChestControlDone) {
              unit[29] = 0;
            }

            clearMoveFlags();
            applyAction(unit, 0, 0, unit[29]);
          }

          keepRunning = true;
          break;

        case 170:
          unit[30]--;

          if (isAiControlled(side) == 2) {
            GameLogic.panels[side].setControlledUnit(unit);
          }

          if (!chestControlDone && unit[30] == AnimPlayer.getTicksAfterImpact(unit[60])) {
            chestControlDone = true;

            if (canReachBall(unit)) {
              unit[30] = GameEngine.ticksPerSecond / 4;
              if (unit[29] == 77) {
                unit[30] -= AnimPlayer.getImpactTick(21);
              }

              if (GameLogic.panels[side].shotOnTouch || GameLogic.panels[side].landed || GameLogic.panels[side].passOnTouch) {
                pendingUnit = unit;
              }

              moveUnit(unit, side);

              int speed = GameLogic.scaledLengthU;

              if (unit[29] == 160) {
                speed = speed >> 1;
              }

              ball[6] = 0;
              ball[3] = (MathUtil.sin(unit[22]) * speed) >> 16;
              ball[4] = (MathUtil.cos(unit[22]) * speed) >> 16;
              ball[5] = (MathUtil.cos(30) * speed) >> 16;
              unit[6] |= 64;
            }
          }
          if (unit[30] <= 0) {
            applyAction(unit, 0, 0, unit[29]);
          }

          keepRunning = true;
          break;

        case 171:
          keepRunning = false;
          unit[17] = 1;
          int distance = unit[55];

          GameLogic.findPosts(getSide(unit[12]));
          distance = MathUtil.max(distance, 481);

          // (targetX + fadeTicks) >> 1 and (targetY + endY) >> 1 give the middle between the two
          // posts from findPosts. The unit is pinned on a circle of at least 481 around that
          // point, at its angle to the ball.
          unit[0] = unit[15] = (GameLogic.targetX + GameLogic.fadeTicks >> 1) + ((MathUtil.sin(unit[35]) * distance) >> 16);
          unit[1] = unit[16] = (GameLogic.targetY + GameLogic.endY >> 1) + ((MathUtil.cos(unit[35]) * distance) >> 16);

          updateAction(unit);

          if (isNearTarget(unit)) {
            resetState(unit);
          }
          break;

        case 173:
          keepRunning = keeperDropKick(unit, side);
          break;

        case 174:
          keepRunning = keeperThrowBallOut(unit, side);
          break;

        case 175:
          unit[6] |= 4096;
          unit[17] = 0;
          unit[30]--;

          if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60])) {
            int collX = unit[0] + (MathUtil.sin(unit[22]) * 384 >> 16);
            int collY = unit[1] + (MathUtil.cos(unit[22]) * 384 >> 16);
            int collZ = unit[2];

            if (canReachBallFrom(unit, collX, collY, collZ)) {
              kickInDirection(unit, side, 0);
            }
          } else if (unit[30] < AnimPlayer.getTicksAfterImpact(unit[60])) {
            unit[3] = unit[3] >> 1;
            unit[4] = unit[4] >> 1;
          }

          if (unit[30] == 0) {
            applyAction(unit, 0, 0, unit[29]);

            if (GameLogic.isPathClear()) {
              unit[29] = 34;
            }
          }

          keepRunning = true;
          break;

        case 176:
          unit[6] |= 4096;
          unit[6] |= 64;
          unit[17] = 0;
          unit[30]--;

          if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60])) {
            int collX = unit[0] + (MathUtil.sin(unit[22]) * 256 >> 16);
            int collY = unit[1] + (MathUtil.cos(unit[22]) * 256 >> 16);
            int collZ = unit[2];

            if (canReachBallFrom(unit, collX, collY, collZ)) {
              ball[0] = collX;
              ball[1] = collY;

              int speed = (getSpeed() * 200) >> 8;

              ball[3] = (MathUtil.sin(unit[22]) * speed) >> 16;
              ball[4] = (MathUtil.cos(unit[22]) * speed) >> 16;

              kickInDirection(unit, side, 6);
            }
          } else if (unit[30] < AnimPlayer.getTicksAfterImpact(unit[60])) {
            unit[3] = unit[3] >> 1;
            unit[4] = unit[4] >> 1;
          }

          if (unit[30] == 0) {
            applyAction(unit, 0, 0, unit[29]);

            if (GameLogic.isPathClear()) {
              unit[29] = 34;
            }
          }
          keepRunning = true;
          break;

        case 177:
          keepRunning = false;

          if (isNearTarget(unit)) {
            resetState(unit);
            unit[21] = (unit[22] = unit[35]);
          } else {
            setVisibleFlag(unit);
            setFastFlag(unit);
            setSpeedLimit(unit, 360);
          }

          if (!isActive()) {
            applyAction(unit, 0, 0, 26);
          } else if (canMeetBall(12, unit[15], unit[16], 716) || canMeetBall(12, unit[15], unit[16], 563) || canMeetBall(12, unit[15], unit[16], 409)) {
            GameLogic.predictAhead(AnimPlayer.getImpactTick(12));
            setPositionClamped(unit, GameLogic.predictedBall[0], GameLogic.predictedBall[1]);
            applyAction(unit, unit[15], unit[16], 178);

          } else if (canMeetBall(54, unit[15], unit[16], 307)) {
            GameLogic.predictAhead(AnimPlayer.getAnimDuration(54) - AnimPlayer.getTicksAfterImpact(54));
            unit[15] = GameLogic.predictedBall[0];
            unit[16] = GameLogic.predictedBall[1];
            applyAction(unit, unit[15], unit[16], 179);
          } else if (canMeetBall(83, unit[15], unit[16], 0)) {
            GameLogic.predictAhead(AnimPlayer.getImpactTick(83));
            unit[15] = GameLogic.predictedBall[0];
            unit[16] = GameLogic.predictedBall[1];
            applyAction(unit, unit[15], unit[16], 181);
          }
          break;

        case 178:
          unit[6] |= 4096;
          unit[17] = 0;
          unit[30]--;

          if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60]) + 2) {
            GameLogic.predictAhead(2);

            if (GameLogic.predictedBall[2] > 614) {
              unit[5] = (GameLogic.predictedBall[2] - 614 + 2 * GameLogic.cooldown) / 2;
            }
          }

          if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60])) {
            unit[22] = unit[35];
            int collX = unit[0] + (MathUtil.sin(unit[22]) * 256 >> 16);
            int collY = unit[1] + (MathUtil.cos(unit[22]) * 256 >> 16);
            int collZ = unit[2];

            if (canReachBallFrom(unit, collX, collY, collZ)) {
              setCurrent(unit);

              kickInDirection(unit, side, 5);
            }
          } else if (unit[30] < AnimPlayer.getTicksAfterImpact(unit[60])) {
            unit[3] = unit[3] >> 1;
            unit[4] = unit[4] >> 1;
          }

          if (unit[30] == 0) {
            applyAction(unit, 0, 0, unit[29]);

            if (GameLogic.isPathClear()) {
              unit[29] = 79;
            }
          }
          keepRunning = true;
          break;

        case 179:
          unit[6] |= 4096;
          unit[17] = 0;
          unit[30]--;

          if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60])) {
            if (canReachBallFrom(unit, unit[0], unit[1], unit[2] + 243)) {
              moveUnit(unit, side);
              unit[29] = 29;
            }
          } else if (unit[30] < AnimPlayer.getTicksAfterImpact(unit[60])) {
            unit[3] = unit[3] >> 1;
            unit[4] = unit[4] >> 1;

            if (unit[29] == 29) {
              resetState(unit);
              setMoveTarget(unit);
              setSelected(unit, true);
              ball[2] = 230;
            }
          }

          if (unit[30] == 0) {
            applyAction(unit, 0, 0, unit[29]);

            if (GameLogic.isPathClear()) {
              unit[29] = 79;
            }
          }
          keepRunning = true;
          break;

        case 181:
          unit[6] |= 4096;
          unit[21] = unit[22];
          unit[17] = 0;
          unit[30]--;

          if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60])) {
            int collX = unit[0] + (MathUtil.sin(unit[22]) * 384 >> 16);
            int collY = unit[1] + (MathUtil.cos(unit[22]) * 384 >> 16);
            int collZ = unit[2];

            if (canReachBallFrom(unit, collX, collY, collZ + 243)) {
              moveUnit(unit, side);
              unit[29] = 29;
            }
          } else if (unit[30] < AnimPlayer.getTicksAfterImpact(unit[60])) {
            unit[3] = (unit[3] * 200) >> 8;
            unit[4] = (unit[4] * 200) >> 8;

            if (unit[29] == 29) {
              resetState(unit);
              setMoveTarget(unit);
              setSelected(unit, true);
            }
          }

          if (unit[30] == 0) {
            applyAction(unit, 0, 0, unit[29]);

            if (GameLogic.isPathClear()) {
              unit[29] = 79;
            }
          }
          keepRunning = true;
          break;

        case 182:
          keepRunning = runReadyForThroughBall(unit);
          break;

        case 183:
          keepRunning = runOntoThroughBall(unit);
          break;

        case 184:
          int[] opponent = null;
          keepRunning = false;
          opponent = getSlotUnit(unit);
          unit[17] = 10241;
          unit[23] = 360;

          if (GameLogic.phase != 2 && GameLogic.phase != 17) {
            applyAction(unit, 0, 0, 0);
          } else {
            if (opponent != null) {
              int awayFromBall = MathUtil.headingBetween(opponent, ball);

              awayFromBall = awayFromBall + 128 & 255;
              // The marker stands 498 beyond its opponent, on the side away from the ball.
              unit[15] = opponent[0] + (MathUtil.sin(awayFromBall) * 498 >> 16);
              unit[16] = opponent[1] + (MathUtil.cos(awayFromBall) * 498 >> 16);

              if (opponent[28] != 10) {
                applyAction(unit, 0, 0, 0);
                return false;
              }
            } else {
              GameLogic.predictLanding();
              unit[15] = GameLogic.landingX;
              unit[16] = GameLogic.landingY;

              if (isMoving()) {
                applyAction(unit, 0, 0, 0);
                return false;
              }
            }

            if (isNearTarget(unit)) {
              unit[22] = unit[35];
              resetState(unit);

              if (opponent != null && BallTrajectory.isBallInFlight() && BallTrajectory.getFramesLeft(0) == AnimPlayer.getAnimDuration(63) + AnimPlayer.getImpactTick(2)) {
                opponent[6] = opponent[6] & -2;
                applyAction(unit, opponent[0], opponent[1], 153);
                keepRunning = false;
              } else {
                updateAction(unit);
              }

              keepRunning = false;
            } else {
              updateAction(unit);
            }
          }
          break;

        case 185:
          keepRunning = waitShortPassFromThrowIn(unit);
          break;

        case 188:
          GameLogic.predictAhead(10);
          if (isNearTarget(unit)) {
            resetState(unit);
            setAction(unit, 5);
          } else {
            setVisibleFlag(unit);
          }


          if (isMoving()) {
            applyAction(unit, 0, 0, 71);
          }

          // 40960 * 160 is 2560 squared.
          if (MathUtil.distanceSq(unit, unit[15], unit[16]) < 40960 * 160) {
            if (canMeetBall(53, unit[15], unit[16], 716) || canMeetBall(53, unit[15], unit[16], 563) || canMeetBall(53, unit[15], unit[16], 409)) {
              GameLogic.predictAhead(AnimPlayer.getImpactTick(53));
              setPositionClamped(unit, GameLogic.predictedBall[0], GameLogic.predictedBall[1]);
              applyAction(unit, unit[15], unit[16], 189);
            } else if (canMeetBall(54, unit[15], unit[16], 307)) {
              GameLogic.predictAhead(AnimPlayer.getImpactTick(54));
              unit[15] = GameLogic.predictedBall[0];
              unit[16] = GameLogic.predictedBall[1];
              applyAction(unit, unit[15], unit[16], 179);
            } else if (canMeetBall(83, unit[15], unit[16], 0)) {
              GameLogic.predictAhead(AnimPlayer.getImpactTick(83));
              unit[15] = GameLogic.predictedBall[0];
              unit[16] = GameLogic.predictedBall[1];
              applyAction(unit, unit[15], unit[16], 181);
            }
          }

          keepRunning = false;
          break;

        case 189:
          keepRunning = keeperCatchBallAboveHead(unit, side);
          break;

        case 190:
        case 191:
          keepRunning = passBall(unit, side);
          break;

        case 192:
          keepRunning = failedJumpForHeader(unit);
          break;

        case 194:
          keepRunning = headedClearance(unit, side);
          break;

        default:
          break;
      }

      return keepRunning;
    }

    /**
     * Per-unit state handlers. Each handler runs on a unit's state array; {@code unit[30]} is the
     * countdown timer and {@code unit[29]} the action applied once it runs out.
     */

    /** Keeper / reaction. */
    private static boolean keeperRecognisesBadShot(int[] unit, int side) {
        if (--unit[30] <= 0) {
            applyAction(unit, 0, 0, 26);
            return false;
        }
        TacticsEngine.placeKeeper(side, unit);
        if (MathUtil.abs(unit[1] - ball[1]) < 2560) {
            resetState(unit);
            setAction(unit, 55);
            unit[30] = MathUtil.min(unit[30], GameEngine.ticksPerSecond / 2);
        } else if (isNearTarget(unit)) {
            setAction(unit, 5);
        } else {
            unit[17] = 0x42;
            unit[23] = 180;
        }
        unit[22] = unit[35];
        return false;
    }

    /** Tackle / standing. */
    private static boolean standingTackle(int[] unit, int side) {
        int[] current = getCurrentUnit();
        GameLogic.streakActive = false;
        unit[30]--;
        if (getCurrentIndex() != 0 && ((unit[6] & 0x1000000) != 0 || (unit[6] & 0x2000000) != 0)) {
            if (GameLogic.delay <= 0) {
                GameLogic.makeCall(0);
            }
            if ((unit[6] & 0x1000000) != 0 && (isAiControlled(side) != 2 || !GameLogic.panels[side].engaged)) {
                GameLogic.makeCall(1);
                if (GameLogic.mode == 2 && side == GameLogic.getActiveSide()) {
                    // training: the user's side won the ball (a step of lesson 1), as resolveTackle marks its other tackles
                    GameScreen.stepDone[2 + GameScreen.lessonStep] = true;
                    GameScreen.initStepWait(3 * GameEngine.ticksPerSecond);
                }
                if (GameLogic.tryAction(unit, current)) {
                    counters[side][17]++;
                }
                GameLogic.tryConsume(current);
                GameLogic.onEvent(5, unit, current);
                GameLogic.onEvent(12, current, unit);
            } else {
                GameLogic.resolveTackle(unit, side, current);
            }
            int action;
            if (GameLogic.refereeCall == 1) {
                action = 14;
            } else {
                action = 72;
            }
            applyAction(current, 0, 0, action);
            if ((unit[6] & 0x20) == 0 && MathUtil.distanceSquared(unit, ball) < 262144) {
                unit[6] |= 0x20;
            } else {
                ball[6] &= ~0x20;
            }
        }
        if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60])) {
            if (canReachBall(unit)) {
                int holderIndex = ball[10];
                int[] holder = unitStats[holderIndex & 1][holderIndex >> 1];
                if (holder != unit && (holder[28] == 9 || holder[28] == 138)) {
                    if (GameLogic.delay <= 0) {
                        GameLogic.makeCall(0);
                        GameLogic.resolveTackle(unit, side, current);
                    }
                    int action;
                    if (GameLogic.refereeCall == 1) {
                        action = 60;
                    } else {
                        action = 14;
                    }
                    applyAction(current, 0, 0, action);
                }
                int facing = unit[22];
                ball[11] = facing;
                int[] lastOnBall = getCurrentUnit();
                int lastOnBallSide = getCurrentSide();
                if (GameLogic.side != lastOnBallSide) {
                    GameLogic.onEvent(12, lastOnBall, null);
                }
                moveUnit(unit, side);
                kickInDirection(unit, side, 4);
                if (isAiControlled(side) == 2) {
                    GameLogic.panels[side].setControlledUnit(unit);
                }
                applyAction(unit, 0, 0, 60);
                // applyAction(60) has just loaded unit[29] and unit[30] from the table. The two
                // lines below override them, so they must stay after that call.
                unit[29] = 34;
                unit[30] = 3;
                resetState(unit);
                setAction(unit, 62);
                return true;
            }
            unit[29] = 34;
        }
        if (unit[30] <= 0) {
            applyAction(unit, 0, 0, unit[29]);
        }
        return true;
    }

    /** Stumble / recover. */
    private static boolean stumble(int[] u) {
        int ticksLeft = --u[30];
        if (ticksLeft == AnimPlayer.getTicksAfterImpact(u[60]) && u[29] != 34) {
            resetState(u);
        }
        if (u[30] == 0) {
            applyAction(u, 0, 0, u[29]);
        }
        return true;
    }

    /** Shove / forwards. */
    private static boolean shovePlayerForwards(int[] u, int side) {
        --u[30];
        if (u == GameLogic.panels[side].controlledUnit) {
            pickPassTargets(u);
        }
        int[] opp = getSlotUnit(u);
        // 293764 is 542 squared.
        if (u[30] == AnimPlayer.getTicksAfterImpact(u[60])
                && opp != null
                && isActive()
                && !(GameLogic.panels[side ^ 1].aimedPassOrdered)
                && !(GameLogic.panels[side ^ 1].scrollY)
                && MathUtil.distanceSquared(u, opp) < 293764) {
            if (opp[28] == 10) {
                u[29] = 10;
            }
            opp[35] = (opp[35] + 32) & 0xFF;
            applyAction(opp, 0, 0, 60);
            int framesLeft = BallTrajectory.getFramesLeft(0);
            // The shoved opponent stays down until the ball lands, plus one length of animation 2.
            opp[30] = framesLeft + AnimPlayer.getAnimDuration(2);
            u[3] = 0;
            u[4] = 0;
        }
        if (u[30] < AnimPlayer.getTicksAfterImpact(u[60])) {
            if (GameLogic.panels[side].aimedPassOrdered) {
                u[29] = 192;
                if (checkEscapeZones(u)) return true;
                if (opp != null && opp[28] == 165) {
                    u[30] = 0;
                }
            } else if (GameLogic.panels[side].scrollY) {
                if (checkFailZones(u, side)) return true;
            }
        }
        if (u[30] == 0) {
            applyAction(u, 0, 0, u[29]);
        }
        return true;
    }

    /** Penalty / kick. */
    private static boolean takePenalty(int[] u, int side) {
        u[17] = 0x41;
        int fx = u[0];
        int fy = u[1];
        int fz = u[2];

        if (GameLogic.isShootoutMode() && GameLogic.updateShootoutView()) {
            u[20]++;
            u[6] |= 0x40;
            // AnimPlayer.playerFrame counts the shoot-out run-up; at 5 the kick moves to state 85.
            AnimPlayer.playerFrame++;
            if (AnimPlayer.playerFrame == 5) {
                GameLogic.panels[side].hoverId = false;
                GameLogic.checked = true;
                setCurrent(u);
                applyAction(u, 0, 0, 85);
            }
        } else if (canReachBallFrom(u, fx, fy, fz)) {
            setCurrent(u);
            stopUnit(u);
            GameLogic.panels[side].hoverId = false;
            GameLogic.checked = true;
            GameLogic.handleAction(2, -1, -1, -1);
        }
        return true;
    }

    /** Shootout run-up after its first frames (state 85, set by takePenalty): strike once the ball is in reach. */
    private static boolean shootoutShot(int[] u, int side) {
        if (canReachBallFrom(u, u[0], u[1], u[2])) {
            stopUnit(u);
            GameLogic.handleAction(2, -1, -1, -1);
        }
        return true;
    }

    /** Countdown. */
    private static boolean afterHeader(int[] u) {
        int ticksLeft = --u[30];
        if (ticksLeft <= 0) {
            applyAction(u, 0, 0, u[29]);
        }
        return true;
    }

    /** Milling around. */
    private static boolean millAroundInBox(int[] u) {
        u[17] = 0x02;
        if (isNearTarget(u)) {
            resetState(u);
            setAction(u, 0);
            u[21] = u[35];
        } else {
            setAction(u, 0x10);
        }
        if (GameLogic.phase == 2 && --u[30] <= 0) {
            applyAction(u, 0, 0, 0);
        }
        return false;
    }

    /** Charge forward. */
    private static boolean rushIntoShootZone(int[] u, int side) {
        u[17] = 0x2001;
        // Speed steps with isOffsideBy's 0x400, 0x800 and 0x1000 tests: 47, 180, 256, or otherwise
        // 360.
        u[23] = GameLogic.isOffsideBy(u, 0x400) ? 0x2F
                : GameLogic.isOffsideBy(u, 0x800) ? 0xB4
                : GameLogic.isOffsideBy(u, 0x1000) ? 0x100 : 0x168;

        if (isNearTarget(u)) {
            resetState(u);
            u[30]--;
        }
        updateAction(u);
        if (GameLogic.phase == 2) {
            if (GameLogic.side == side && GameLogic.isInAttackingThird(ball, getSide(side))) {
                if (u[30] <= 0 && GameLogic.isOffside(u) && GameLogic.mode != 2) {
                    int margin = MathUtil.sin(u[14]) * 640 >> 16;
                    applyAction(u, u[25], GameLogic.offsideLine[side ^ 1] - margin, 105);
                }
            } else {
                applyAction(u, 0, 0, 0);
            }
        } else {
            applyAction(u, 0, 0, 0);
        }
        return false;
    }

    /** Grappling. */
    private static boolean grapplingWithoutBall(int[] unit, int side) {
        boolean aiControlled = isAiControlled(side) == 2;
        int ballDistance = MathUtil.distanceSquared(unit, ball);
        int opponentDistance = Integer.MAX_VALUE;
        int opponentAngle = 255;
        int[] opponent;
        if ((opponent = getSlotUnit(unit)) != null) {
            opponentDistance = MathUtil.distanceSquared(unit, opponent);
            opponentAngle = MathUtil.angleBetween(opponent, ball);
        }
        if (aiControlled) {
            GameLogic.panels[side].setControlledUnit(unit);
        }
        unit[17] |= 0x121;
        unit[6] |= 1;
        // 188498 is about 434 squared. Beyond that distance from the ball the unit gains half its
        // acceleration per tick; inside it, it loses that much. Of the two caps, 256 is the one
        // that holds.
        unit[23] += (unit[42] >> 1) * (ballDistance > 188498 ? 1 : -1);
        unit[23] = MathUtil.max(unit[23], 0);
        unit[23] = MathUtil.min(unit[23], 440);
        unit[23] = MathUtil.min(unit[23], 256);
        if (opponent != null && opponent[28] == 138) {
            if (aiControlled && GameLogic.panels[side].timeLimit) {
                GameLogic.panels[side].timeLimit = false;
                applyAction(unit, 0, 0, 60);
                if (canReachBall(opponent)) {
                    applyAction(opponent, 0, 0, 9);
                } else {
                    applyAction(opponent, 0, 0, 34);
                    opponent[6] |= 0x200;
                }
                return true;
            }
            int flankAngle;
            if (MathUtil.angleDelta(opponentAngle, opponent[14]) > 0) {
                flankAngle = opponentAngle + 42 & 0xFF;
            } else {
                flankAngle = opponentAngle - 42 & 0xFF;
            }
            unit[15] = opponent[0] + (MathUtil.cos(flankAngle) * 307 >> 16);
            unit[16] = opponent[1] + (MathUtil.sin(flankAngle) * 307 >> 16);
            unit[22] = MathUtil.angleBetween(unit, ball);
            markPassing(unit, opponent);
        } else {
            unit[15] += unit[3];
            unit[16] += unit[4];
            if (unit[3] != 0 || unit[4] != 0) {
                unit[22] = MathUtil.angleOf(unit[3], unit[4]);
            }
        }
        updateAction(unit);
        int delay = GameLogic.tuningD;
        switch (unit[52]) {
            case 1:
            case 5:
                delay = GameLogic.tuningA;
                break;
            case 2:
            case 4:
                delay = GameLogic.tuningB;
                break;
            case 3:
                delay = GameLogic.tuningC;
                break;
            case 15:
            case 16:
            case 17:
                break;
            default:
                delay = GameLogic.tuningD;
                break;
        }
        if (GameLogic.phase == 2 && !isDead()) {
            if (--unit[56] <= 0) {
                if (aiControlled) {
                    applyAction(unit, 0, 0, 13);
                } else {
                    applyAction(unit, 0, 0, 93);
                }
                return true;
            }
            // 262144 is 512 squared. Only CPU sides (0) try this, once opponent[53] passes the
            // role's delay.
            if (isAiControlled(side) == 0 && ballDistance < 262144 && opponent != null && opponent[28] == 138
                    && ++opponent[53] > delay) {
                if (opponentDistance < 262144) {
                    boolean steal = false;
                    boolean tackle = false;
                    switch (unit[52]) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 15:
                        case 16:
                        case 17:
                            // A roll below 70 makes these roles slide (91); otherwise nothing
                            // happens this tick. All other roles always tackle (59).
                            if (MathUtil.nextRandomWide() % 100 < 70) {
                                steal = true;
                                break;
                            }
                            tackle = false;
                            break;
                        default:
                            tackle = true;
                            break;
                    }
                    if (tackle) {
                        applyAction(unit, 0, 0, 59);
                        unit[29] = 34;
                        unit[30] = 3;
                        if (GameLogic.side != side) {
                            GameLogic.onEvent(12, opponent, null);
                        }
                        applyAction(opponent, 0, 0, 14);
                    } else if (steal) {
                        applyAction(unit, 0, 0, 91);
                        cachedFrames = opponent; // the man the slide goes for (slideTackle, resolveCollisions)
                        applyAction(opponent, 0, 0, 60);
                    }
                } else if (opponentDistance > 262144) {
                    if (aiControlled) {
                        applyAction(unit, 0, 0, 13);
                    } else {
                        applyAction(unit, 0, 0, 93);
                    }
                }
                return true;
            }
            return true;
        }
        applyAction(unit, 0, 0, 0);
        return true;
    }

    /** Controlling the ball. */
    private static boolean controlBall(int[] u, int side) {
        u[22] = u[35];
        if ((u[6] & 0x20) != 0) {
            if (BallTrajectory.isBallInFlight()) {
                BallTrajectory.finishTrajectory(ball, 0);
            }
            ball[3] = u[3];
            ball[4] = u[4];
        }
        if (--u[30] == 0) {
            int holderIndex = ball[10];
            moveUnit(u, side);
            // The unit keeps the ball only if it is still the one in ball[10].
            if (((holderIndex & 1) == side && holderIndex >> 1 == u[9]) || u[60] == 1) {
                applyAction(u, 0, 0, 9);
                if (pendingAction != -1) {
                    GameLogic.panels[side].turnOrdered = false;
                    u[23] = 100;
                    u[21] = pendingAction;
                    u[22] = pendingAction;
                    ball[11] = pendingAction;
                }
            } else {
                applyAction(u, 0, 0, 0);
            }
        }
        return true;
    }

    /** Formation / position. */
    private static boolean formationRunToPosition(int[] u) {
        u[17] = 0x02;
        updateAction(u);
        if (isNearTarget(u)) {
            resetState(u);
            applyAction(u, 0, 0, u[29]);
            if (GameLogic.phase == 2) {
                // unit[57] steps by 0x55, a third of a turn, on each arrival in open play.
                // setHomeTarget shifts the home point in that direction.
                u[57] = (u[57] + 0x55) & 0xFF;
            }
        }
        return false;
    }

    /** Aim for a shot. */
    private static boolean runningHeaderShot(int[] u, int side) {
        u[30]--;
        u[21] = u[22] = u[14];
        if (u[30] == AnimPlayer.getTicksAfterImpact(u[60])) {
            int nx = u[0] + (MathUtil.cos(u[22]) << 8 >> 16);
            int ny = u[1] + (MathUtil.sin(u[22]) << 8 >> 16);
            if (canReachBallFrom(u, nx, ny, 0x240) && !isOpponentHeadingClear(u)) {
                setCurrent(u);
                attackPhase = 4;
                int action = chooseKick(u, side, 0x04);
                int flags = computeKickTarget(u, side, action >> 2, action & 0x03);
                launchBall(u, flags);
                u[6] |= 0x40;
            }
        } else if (u[30] < AnimPlayer.getTicksAfterImpact(u[60]) - 0x04) {
            u[3] = u[3] * 200 >> 8;
            u[4] = u[4] * 200 >> 8;
        }
        if (u[30] <= 0 && u[2] == 0) {
            applyAction(u, 0, 0, u[29]);
        }
        return true;
    }

    /** Chase the ball and kick it away when it is within reach. */
    private static boolean headedClearance(int[] u, int side) {
        u[30]--;
        if (GameLogic.side != side) {
            int bvx = ball[3];
            int bvy = ball[4];
            // The unit tracks the ball across its main direction of travel, by at most 0x50 per
            // tick.
            if (MathUtil.abs(bvx) > MathUtil.abs(bvy)) {
                if (u[1] < ball[1]) {
                    u[4] = MathUtil.min(ball[1] - u[1], 0x50);
                } else if (u[1] > ball[1]) {
                    u[4] = MathUtil.max(ball[1] - u[1], -0x50);
                }
            } else {
                if (u[0] < ball[0]) {
                    u[3] = MathUtil.min(ball[0] - u[0], 0x50);
                } else if (u[0] > ball[0]) {
                    u[3] = MathUtil.max(ball[0] - u[0], -0x50);
                }
            }
        }
        u[6] |= 0x1000;

        if (u[30] == AnimPlayer.getTicksAfterImpact(u[60])) {
            int ax = u[0];
            int ay = u[1];
            boolean unchallenged = true;
            int[] lastOnBall = getCurrentUnit();
            // 1_000_000 is 1000 squared. An opponent that close on the ball blocks the clearance.
            if (u[12] != lastOnBall[12] && MathUtil.distanceSquared(u, lastOnBall) < 1_000_000) {
                unchallenged = false;
            }
            if (unchallenged) {
                int bx = ax;
                int by = ay;
                int[] owner = u;
                boolean kicked = false;
                if (GameLogic.phase != 3 && GameLogic.phase != 1 && (ball[6] & 0x80) == 0) {
                    int aiOffset = isAiControlled(owner[12]) == 0 ? GameLogic.tuningO : GameLogic.tuningP;
                    int minHeight = aiOffset + owner[2];
                    int maxHeight = owner[2] + 580;
                    // 287296 is 536 squared. The ball must also be between the tuned offset and
                    // 580 above the unit.
                    if (MathUtil.distanceSquaredXY(ball, bx, by) < 287296) {
                        if (ball[2] < maxHeight && ball[2] > minHeight) {
                            kicked = true;
                        }
                    }
                }
                if (kicked) {
                    setCurrent(u);
                    u[67]++;
                    int ang = (u[14] + (MathUtil.nextRandom() % 32)) & 0xFF;
                    // The clearance goes at 2560 to 3072 per second, on the attacking heading plus
                    // nextRandom() % 32.
                    int lo = (int) (2560.0 / GameEngine.ticksPerSecond);
                    int hi = (int) (3072.0 / GameEngine.ticksPerSecond);
                    int kickPower = lo + (MathUtil.nextRandomWide() % (hi - lo));
                    int vx = (MathUtil.cos(ang) * kickPower) >> 16;
                    int vy = (MathUtil.sin(ang) * kickPower) >> 16;
                    int vz = kickPower + (MathUtil.nextRandom() % (kickPower >> 3));
                    BallTrajectory.finishTrajectory(ball, 0);
                    ball[3] = vx;
                    ball[4] = vy;
                    ball[5] = vz;
                }
            }
        } else if (u[30] < AnimPlayer.getTicksAfterImpact(u[60]) - 0x04) {
            u[3] = u[3] * 200 >> 8;
            u[4] = u[4] * 200 >> 8;
        }

        if (u[30] <= 0) {
            if (u[2] == 0) {
                applyAction(u, 0, 0, u[29]);
            }
        }
        return true;
    }

    /** Diving header. */
    private static boolean divingHeader(int[] u, int side) {
        u[30]--;
        u[22] = u[14];
        if (u[30] == AnimPlayer.getTicksAfterImpact(u[60])) {
            int nx = u[0] + (MathUtil.cos(u[22]) * 0x180 >> 16);
            int ny = u[1] + (MathUtil.sin(u[22]) * 0x180 >> 16);
            if (canReachBallFrom(u, nx, ny, 0x100) && !isOpponentHeadingClear(u)) {
                setCurrent(u);
                attackPhase = 4;
                int action = chooseKick(u, side, 0x04);
                int flags = computeKickTarget(u, side, action >> 2, action & 0x03);
                launchBall(u, flags);
                u[6] |= 0x40;
            }
        } else if (u[30] < AnimPlayer.getTicksAfterImpact(u[60]) - 0x04) {
            u[3] = u[3] * 200 >> 8;
            u[4] = u[4] * 200 >> 8;
        }
        if (u[30] <= 0) {
            applyAction(u, 0, 0, u[29]);
        }
        return true;
    }

    /** Overhead kick. */
    private static boolean overheadKick(int[] u, int side) {
        u[30]--;
        // The unit faces away from the goal it attacks.
        u[22] = (u[14] + 0x80) & 0xFF;
        if (u[30] == AnimPlayer.getTicksAfterImpact(u[60])) {
            if (canReachBall(u)) {
                if (!isOpponentHeadingClear(u)) {
                    setCurrent(u);
                    overheadKicked = true;
                    u[30] = GameEngine.ticksPerSecond;
                    attackPhase = 4;
                    int action = chooseKick(u, side, 0x04);
                    int flags = computeKickTarget(u, side, action >> 2, action & 0x03);
                    launchBall(u, flags);
                    u[6] |= 0x40;
                }
            }
        }
        if (overheadKicked) {
            u[3] = u[3] * 200 >> 8;
            u[4] = u[4] * 200 >> 8;
        }
        // With fewer than 14 ticks left, velocity and speed are cleared every tick.
        if (u[30] < 0x0E) {
            resetState(u);
        }
        if (u[30] <= 0) {
            applyAction(u, 0, 0, u[29]);
        }
        return true;
    }

    /** Volleyed kick / first time. */
    private static boolean volley(int[] u, int side) {
        u[30]--;
        u[22] = u[35];
        if (u[30] == AnimPlayer.getTicksAfterImpact(u[60])) {
            int nx = u[0] + (MathUtil.cos(u[22]) * 0x133 >> 16);
            int ny = u[1] + (MathUtil.sin(u[22]) * 0x133 >> 16);
            // The ball is met 0xF3 (243) below the unit's height.
            int nz = u[2] - 0xF3;
            resetState(u);
            if (canReachBallFrom(u, nx, ny, nz) && !isOpponentHeadingClear(u)) {
                setCurrent(u);
                u[30] = GameEngine.ticksPerSecond;
                attackPhase = 5;
                int action = chooseKick(u, side, 0x05);
                int flags = computeKickTarget(u, side, action >> 2, action & 0x03);
                launchBall(u, flags);
                u[6] |= 0x40;
            }
        }
        if (u[30] <= 0) {
            applyAction(u, 0, 0, u[29]);
        }
        return true;
    }

    /** Keeper / smothers ball. */
    private static boolean keeperSmotherBall(int[] unit, int side) {
        if (--unit[30] <= 0) {
            if (unit[29] == 29) {
                applyAction(unit, 0, 0, 90);
                unit[29] = 29;
                setSelected(unit, true);
                return true;
            }
            applyAction(unit, 0, 0, unit[29]);
            return true;
        }
        if (GameLogic.phase == 2) {
            unit[3] = unit[3] * 220 >> 8;
            unit[4] = unit[4] * 220 >> 8;
            if (canReachBall(unit)) {
                moveUnit(unit, side);
                setMoveTarget(unit);
                clearVelocity(ball);
                resetState(unit);
                setHoldFlag(false);
                GameLogic.panels[0].setControlledUnit(null);
                GameLogic.panels[1].setControlledUnit(null);
                // The keeper keeps the ball (follow-up 29) except in modes 3 and 4 and in period 4
                // of mode 1.
                if (GameLogic.mode != 3 && GameLogic.mode != 4 && (GameLogic.mode != 1 || GameLogic.period != 4)) {
                    unit[29] = 29;
                }
            }
            if (getCurrentUnit() == unit && unit[30] <= AnimPlayer.getTicksAfterImpact(unit[60])) {
                setSelected(unit, true);
            }
        }
        return true;
    }

    private static boolean markPlayerWithBall(int[] unit, int side) {
        boolean skip = false;
        if (unit == getCurrentUnit()) {
            applyAction(unit, 0, 0, 9);
            return true;
        }
        if (GameLogic.side == unit[12]) {
            applyAction(unit, 0, 0, 0);
            GameLogic.panels[side].setControlledUnit(null);
            return true;
        }
        if (GameLogic.phase != 2) {
            applyAction(unit, 0, 0, 0);
        }
        if (!isActive() && !isStunned()) {
            int currentDist = MathUtil.distSq(getCurrentUnit(), ball);
            int unitDist = MathUtil.distSq(unit, ball);
            // 200000 and 40000 are about 447 and 200 squared.
            if (currentDist > 200000 && unitDist < 40000) {
                applyAction(unit, 0, 0, 9);
                return true;
            }
        }
        int[] target = getSlotUnit(unit);
        if ((unit[6] & 0x2000) != 0) {
            applyAction(unit, 0, 0, 139);
            return true;
        }
        if (!isActive() && !isStunned() && !isAttacking() && isMoving()) {
            if (target == null) {
                return true;
            }
            switch (unit[57]) {
                case 1:
                    if (isAiControlled(side) == 0 && --unit[56] <= 0) {
                        unit[57] = 2;
                        break;
                    } else {
                        // choose a destination depending on the unit's position relative to its target
                        if (!isAheadOf(unit, target, false)) {
                            if (!isAheadOf(unit, target, true)) {
                                unit[15] = goalSideX;
                                unit[16] = goalSideY;
                            } else {
                                unit[15] = anchorX;
                                unit[16] = anchorY;
                            }
                        } else if (MathUtil.distSqToPoint(ball, frontX, frontY) < MathUtil.distSqPoints(anchorX, anchorY, frontX, frontY)) {
                            unit[15] = beyondBallX;
                            unit[16] = beyondBallY;
                        } else {
                            unit[15] = frontX;
                            unit[16] = frontY;
                        }
                        if (isWithinRadius(unit, 0)) {
                            setAction(unit, 0);
                            unit[23] = 0;
                        } else if (isActive() || isStunned() || isAttacking() || (!isMoving() && getCurrentIndex() == 0)) {
                            unit[23] = 256;
                        } else {
                            unit[23] = 360;
                        }
                        // 147456 is 384 squared.
                        if (MathUtil.distSqToPoint(unit, goalSideX, goalSideY) < 147456 && MathUtil.angleDiff(MathUtil.angleTo(target, unit), target[22]) < 16) {
                            if (isAiControlled(side) == 2 || (isAiControlled(side) == 0 && GameLogic.panels[side ^ 1].followIndex >= 0)) {
                                target[23] = 180;
                                unit[23] = 180;
                                skip = true;
                                if (unit[60] != 64) {
                                    setAction(unit, 64);
                                }
                            }
                        }
                        unit[17] |= 1;
                        if (unit[23] > 0) {
                            unit[17] |= 32;
                            break;
                        } else {
                            break;
                        }
                    }
                case 2:
                    int heading = MathUtil.angleTo(ball, target);
                    if (MathUtil.angleInRange(MathUtil.angleTo(ball, unit), heading - 64 & 255, heading + 64 & 255)) {
                        unit[15] = besideBallX;
                        unit[16] = besideBallY;
                        unit[23] = 360;
                        unit[17] |= 1;
                    } else {
                        unit[17] = 4;
                        // unit[36] << 8 is the distance. Within 320 the unit always tackles, and
                        // within 640 it tackles 1 time in 24 per tick. The lunge velocity covers
                        // the gap in half a second. A slide has a 1 in 96 chance per tick within
                        // 896.
                        if (unit[36] << 8 <= 320 || (unit[36] << 8 <= 640 && MathUtil.random() % 24 == 0)) {
                            applyAction(unit, 0, 0, 59);
                            unit[3] = (ball[0] - unit[0]) / (GameEngine.ticksPerSecond / 2);
                            unit[4] = (ball[1] - unit[1]) / (GameEngine.ticksPerSecond / 2);
                            unit[6] |= 4096;
                            break;
                        } else {
                            if (unit[36] << 8 <= 896 && MathUtil.random() % 96 == 0) {
                                applyAction(unit, 0, 0, 91);
                                cachedFrames = target;
                                applyAction(target, 0, 0, 60);
                                break;
                            }
                        }
                    }
                    break;
            }
        } else {
            GameLogic.panels[side].setControlledUnit(null);
            GameLogic.panels[side].clearKeyPress();
            applyAction(unit, 0, 0, 0);
            if (isAiControlled(side) == 2) {
                GameLogic.panels[side].clearKeyPress();
            }
        }
        if (!skip) {
            updateAction(unit);
        }
        if (unit[15] == -1 || skip || unit[23] <= 0) {
            unit[22] = unit[35];
        } else {
            unit[22] = MathUtil.angleBetween(unit[0], unit[1], unit[15], unit[16]);
        }
        return true;
    }

    private static boolean slideTackle(int[] unit, int side) {
        if (GameLogic.phase != 2) {
            applyAction(unit, 0, 0, 0);
            return true;
        }
        if (getCurrentIndex() != 0 && (((unit[6] & 16777216) != 0 || (unit[6] & 33554432) != 0) && GameLogic.refereeCall == 0)) {
            int action = 14;
            if ((unit[6] & 33554432) != 0 || (isAiControlled(side) == 2 && GameLogic.panels[side].autoPlay)) {
                GameLogic.resolveTackle(unit, side, cachedFrames);
                action = 72;
            }
            int random = MathUtil.random() % 100;
            // State 81 is allowed only while counters[side][19] is 0 and specialUses is below 3.
            // In career mode 2 it also brings on a bench player of the same line.
            if (random > 80 && (GameLogic.refereeCall == 3 || GameLogic.refereeCall == 4) && GameScreen.gameMode != 4 && isAiControlled(GameLogic.defender[12]) == 2 && cachedFrames[28] != 81 && counters[GameLogic.initialSide][19] == 0 && GameScreen.specialUses[GameLogic.initialSide] < 3 && (GameScreen.gameMode != 1 || GameScreen.careerMode != 2 || cachedFrames[11] != GameScreen.proSlot)) {
                action = 81;
                counters[GameLogic.initialSide][19]++;
                if (GameScreen.gameMode == 1 && GameScreen.careerMode == 2) {
                    int role = cachedFrames[52];
                    int goingOff = GameScreen.squadOrder[0][cachedFrames[11]];
                    int comingOn = 0;
                    int injuredSide = cachedFrames[12];
                    int line = TacticsEngine.lineOfRole(role);
                    int found = 0;
                    int tolerance = 0;
                    // widen the tolerance until some slot between 11 and 17 matches
                    while (found == 0) {
                        for (int i = 11; i < 18; i++) {
                            if (GameScreen.isNearLine(line, unitStats[injuredSide][i][48], tolerance)) {
                                comingOn = i;
                                found = 1;
                                break;
                            }
                        }
                        tolerance++;
                    }
                    if (goingOff == comingOn) {
                        goingOff = GameScreen.squadOrder[0][goingOff];
                    }
                    GameScreen.setSubstitution(goingOff, comingOn, GameLogic.getActiveSide() != injuredSide ? 1 : 0);
                }
            }
            if (GameLogic.refereeCall != 1) {
                applyAction(cachedFrames, 0, 0, action);
                if ((unit[6] & 32) == 0 && MathUtil.distSq(unit, ball) < 262144) {
                    unit[6] |= 32;
                } else {
                    ball[6] &= -33;
                }
            }
        }
        if ((unit[6] & 32) != 0 && canReachBall(unit)) {
            int[] current = getCurrentUnit();
            if (GameLogic.side != side) {
                GameLogic.onEvent(12, current, null);
            }
            moveUnit(unit, side);
            int goalward = unit[14];
            ball[11] = goalward;
            kickInDirection(unit, side, 0);
        }
        // groundFriction / 256 brakes the slide each tick.
        unit[3] = (unit[3] * GameLogic.groundFriction) >> 8;
        unit[4] = (unit[4] * GameLogic.groundFriction) >> 8;
        return false;
    }

    private static boolean getUpOffFloor(int[] unit) {
        unit[30] = unit[30] - 1;
        if (unit[28] == 90 || unit[30] < AnimPlayer.getTicksAfterImpact(unit[60])) {
            resetState(unit);
        }
        if (unit[30] == 0) {
            applyAction(unit, 0, 0, unit[29]);
        }
        return true;
    }

    private static boolean runReadyForOneTwo(int[] unit) {
        updateAction(unit);
        if (isNearTarget(unit)) {
            unit[30] = unit[30] - 1;
        }
        if (unit[30] <= 0 || GameLogic.side != unit[12]) {
            applyAction(unit, 0, 0, unit[29]);
        }
        return true;
    }

    private static boolean struggleForBall(int[] unit, int side) {
        if (GameLogic.side == side) {
            applyAction(unit, 0, 0, 0);
        } else if (unit[36] <= 10) {
            unit[30] = unit[30] - 1;
            if (unit[30] != 0) {
                int[] holder = unitStats[ball[10] & 1][ball[10] >> 1];
                int delta = unit[35] - holder[22];
                int turn = delta > 0 ? 1 : -1;
                // The angle difference is wrapped to ±128, so the unit circles to the nearer side
                // of the holder's heading ±16.
                if (delta < -128 || delta > 128) {
                    turn = -turn;
                }
                if (turn == -1) {
                    unit[21] = MathUtil.angleOf((((holder[0] + (((MathUtil.cos(holder[22] + 16) << 1) >> 8)) - unit[0]) >> 8)), (holder[1] + (((MathUtil.sin(holder[22] + 16) << 1) >> 8)) - unit[1]) >> 8);
                } else {
                    unit[21] = MathUtil.angleOf(((holder[0] + ((MathUtil.cos(holder[22] - 16) << 1) >> 8)) - unit[0]), (holder[1] + ((MathUtil.sin(holder[22] - 16) << 1) >> 8) - unit[1]));
                }
                unit[17] = 4352;
            }
        } else {
            applyAction(unit, 0, 0, 0);
        }
        return false;
    }

    private static boolean attackingSetPieceFigureOfEight(int[] unit) {
        int[] offsets = {160, 224, 96, 32};
        unit[23] = 180;
        unit[17] = 10241;
        if (isNearTarget(unit)) {
            if (unit[56] > 0) {
                setAction(unit, 0);
                resetState(unit);
                unit[22] = unit[35];
            }
            if (GameLogic.phase == 9 || GameLogic.phase == 6) {
                unit[56] = unit[56] - 1;
                if (unit[56] <= 0) {
                    if (unit[57] == 0) {
                        unit[56] = 0;
                        unit[57] = 1;
                        unit[55] = 0;
                    } else if (unit[57] == 1) {
                        unit[55] = unit[55] + 1;
                        // unit[54] packs the base point: x in the low 16 bits, y in the high 16 bits
                        int baseX = unit[54] & 65535;
                        int baseY = (unit[54] >> 16) & 65535;
                        if (unit[55] >= offsets.length) {
                            unit[57] = 2;
                            unit[56] = GameEngine.ticksPerSecond + (MathUtil.random() % (GameEngine.ticksPerSecond << 1));
                            unit[15] = baseX;
                            unit[16] = baseY;
                        } else {
                            unit[15] = baseX + ((MathUtil.cos(offsets[unit[55]]) * 1280) >> 16);
                            unit[16] = baseY + ((MathUtil.sin(offsets[unit[55]]) * 1280) >> 16);
                            unit[56] = 0;
                        }
                    } else if (unit[57] == 2) {
                        applyAction(unit, 0, 0, 116);
                        return false;
                    }
                }
            } else {
                applyAction(unit, 0, 0, 0);
            }
        }
        updateAction(unit);
        return false;
    }

    private static boolean waitShortPassFromSetPiece(int[] unit) {
        // The unit stands 3404 from the ball, towards the centre spot (12311, 16007).
        int heading = MathUtil.angleOf(12311 - ball[0], 16007 - ball[1]);
        unit[15] = ball[0] + ((MathUtil.cos(heading) * 3404) >> 16);
        unit[16] = ball[1] + ((MathUtil.sin(heading) * 3404) >> 16);
        unit[17] = 1;
        if (isNearTarget(unit)) {
            resetState(unit);
            if (GameLogic.phase != 9 && GameLogic.phase != 6) {
                applyAction(unit, 0, 0, 0);
            }
        }
        updateAction(unit);
        return false;
    }

    private static boolean attackingSetPiece(int[] unit) {
        unit[17] = 1;
        updateAction(unit);
        if (isNearTarget(unit)) {
            resetState(unit);
            if (GameLogic.phase == 9 || GameLogic.phase == 6) {
                unit[30] = unit[30] - 1;
                if (unit[30] <= 0) {
                    switch (MathUtil.random() % 2) {
                        case 0:
                            applyAction(unit, 0, 0, 146);
                            break;
                        case 1:
                            applyAction(unit, 0, 0, 148);
                            break;
                    }
                }
            } else if (GameLogic.animFlag != 0 && GameLogic.aiSpeedLevel == 3) {
                applyAction(unit, 0, 0, 0);
            } else {
                applyAction(unit, 0, 0, 149);
            }
        }
        return false;
    }

    private static boolean waitAttackingRun(int[] unit, int side) {
        unit[23] = 42;
        unit[17] = 10241;
        if (unit[57] == 3) {
            unit[17] |= 32;
            unit[22] = unit[35];
        }
        if (isNearTarget(unit)) {
            resetState(unit);
            setAction(unit, 0);
            if (GameLogic.phase == 9 || GameLogic.phase == 6) {
                unit[22] = unit[35];
                unit[23] = 0;
                if (GameLogic.phase == 9 || GameLogic.phase == 6) {
                    unit[56] = unit[56] - 1;
                    if (unit[56] <= 0) {
                        unit[56] = (GameEngine.ticksPerSecond / 2) + (MathUtil.random() % (GameEngine.ticksPerSecond * 6));
                        if (unit[57] == 2) {
                            unit[57] = 3;
                            setAction(unit, 64);
                        } else if (unit[57] == 3) {
                            unit[57] = 2;
                            setAction(unit, 61);
                        }
                        projectAhead(unit, new int[]{0, 1, 2, 3}[unit[57]], 2048);
                    }
                }
            } else {
                applyAction(unit, 12311, (getSide(side) == 0) ? 32015 - MathUtil.random() % 3089 : MathUtil.random() % 3089, 1);
                unit[29] = 0;
            }
        } else if (GameLogic.isOffside(unit) && unit[57] != 2) {
            unit[57] = 2;
            setAction(unit, 61);
            unit[15] = unit[0];
            if (getSide(side) == 1) {
                unit[16] = unit[1] + 2000;
            } else {
                unit[16] = unit[1] - 2000;
            }
            unit[21] = MathUtil.angleOf(unit[0] - unit[15], unit[1] - unit[16]);
            unit[22] = unit[21];
        } else if (GameLogic.phase == 9 && unit[57] == 2) {
            int dist = MathUtil.distSq(unit, GameLogic.aiState);
            // 15000000 is about 3873 squared.
            if (dist < 15000000) {
                int dir = MathUtil.random() % 2;
                unit[57] = 3;
                if (dir == 0) {
                    setAction(unit, 61);
                    unit[16] = unit[1];
                    if (unit[0] > GameLogic.aiState[0]) {
                        unit[15] = unit[0] - 800;
                    } else {
                        unit[15] = unit[0] + 800;
                    }
                } else {
                    setAction(unit, 64);
                    unit[15] = unit[0];
                    if (getSide(side) == 1) {
                        unit[16] = unit[1] - 800;
                    } else {
                        unit[16] = unit[1] + 800;
                    }
                }
                unit[21] = MathUtil.angleOf(unit[0] - unit[15], unit[1] - unit[16]);
                unit[22] = unit[21];
            }
        }
        return false;
    }

    private static boolean grapplingWithBall(int[] unit, int side) {
        int[] target;
        if ((target = getSlotUnit(unit)) == null || target[28] != 139) {
            applyAction(unit, 0, 0, 9);
            return true;
        }
        unit[17] |= 260;
        unit[23] = 220;
        unit[53] = unit[53] + 1;
        unit[22] = unit[35];
        cachedPath = unit;
        setCurrent(unit);
        // Keeps the other unit's timer at half of scaledSpeedL, so it cannot run out during the
        // grapple.
        target[56] = GameLogic.scaledSpeedL / 2;
        GameLogic.panels[side].setControlledUnit(unit);
        if (isAiControlled(side) == 0) {
            ((Agent) GameLogic.panels[side]).chooseOrders(unit);
        }
        if ((unit[6] & 32) != 0) {
            if (isAiControlled(side) == 0) {
                unit[22] = chooseHeading(unit, target);
                ball[11] = unit[22];
                ((Agent) GameLogic.panels[side]).chooseOrders(unit);
            }
            processUnitOrders(unit, side, ball[11]);
            if (unit[28] != 138) {
                applyAction(target, 0, 0, 60);
                return true;
            }
        }
        boolean abort = false;
        if (MathUtil.angleDiff(unit[14], unit[22]) > 60 && MathUtil.angleDiff(unit[22], target[22]) > 56) {
            abort = true;
        }
        if (target[28] == 71 || target[28] == 0) {
            abort = true;
        }
        int dx = (unit[0] - target[0]);
        int dy = (unit[1] - target[1]);
        // 268800 is about 518 squared. Beyond that distance, or when facing too far apart, the
        // grapple ends.
        if (((dx * dx) + (dy * dy)) > 268800 || abort) {
            applyAction(target, 0, 0, 60);
            applyAction(unit, 0, 0, 9);
            return true;
        }
        if (getCurrentUnit() != unit) {
            if (getCurrentUnit()[28] == 139 || getCurrentUnit() == target) {
                setCurrent(unit);
                return true;
            } else {
                applyAction(unit, 0, 0, 0);
                if (isAiControlled(side) == 2) {
                    GameLogic.panels[side].setControlledUnit(null);
                    return true;
                }
                return true;
            }
        }
        markPassing(unit, target);
        updateAction(unit);
        return true;
    }

    private static boolean idle(int[] unit) {
        if (unit[9] == 0) {
            applyAction(unit, 0, 0, 26);
            return true;
        }
        if (unit != GameLogic.defender && unit != GameLogic.offender) {
            unit[22] = unit[35];
        }
        if ((unit[6] & 8192) != 0) {
            applyAction(unit, 0, 0, 139);
            return false;
        }
        if ((GameLogic.phase == 17 || GameLogic.phase == 14)
                || (GameLogic.phase == 3 || GameLogic.phase == 9
                || (GameLogic.phase == 1 && (GameLogic.currentCommand == 5 || GameLogic.currentCommand == 31 || GameLogic.currentCommand == 32) && GameLogic.offender != null))) {
            unit[27] = 0;
        }
        // unit[27] counts idle ticks. After unit[46] of them the unit goes home (state 71), except
        // in mode 5.
        unit[27] = unit[27] + 1;
        if (unit[27] > unit[46] && GameLogic.mode != 5) {
            applyAction(unit, unit[25], unit[26], 71);
        }
        return false;
    }

    private static boolean substitutionLeavePitch(int[] unit) {
        unit[17] = 1;
        if (isNearTarget(unit)) {
            setAction(unit, 0);
            unit[4] = 0;
            unit[3] = 0;
        }
        return false;
    }

    private static boolean substitutionWaitToEnter(int[] unit, int side) {
        if (substitutedPlayer[0] <= 0) {
            applyAction(unit, 0, 0, 123);
            GameLogic.requestSound(2);
        }
        if (GameLogic.panels[side].syncPending) {
            TacticsEngine.syncTargets();
            GameLogic.panels[side].syncPending = false;
            return false;
        }
        return false;
    }

    private static boolean substitutionRunOntoPitch(int[] unit) {
        unit[17] = 1;
        if (isNearTarget(unit)) {
            applyAction(unit, 0, 0, unit[29]);
            unit[25] = unit[0];
            unit[26] = unit[1];
        }
        return false;
    }

    private static boolean celebrateRun(int[] unit) {
        unit[17] = 1;
        if (isNearTarget(unit)) {
            setAction(unit, 0);
            unit[4] = 0;
            unit[3] = 0;
        }
        if (cachedMoves[28] == 100 && isNearTarget(unit)) {
            setAction(unit, 0);
            unit[4] = 0;
            unit[3] = 0;
        }
        return true;
    }

    private static boolean runToPosition(int[] unit) {
        unit[17] = 1;
        if (unit[28] == 117) {
            unit[6] |= 64;
            unit[17] |= 2112;
        }
        if (isNearTarget(unit)) {
            applyAction(unit, 0, 0, unit[29]);
        }
        return false;
    }

    private static boolean runOffPitch(int[] unit) {
        unit[17] = 1;
        if (isNearTarget(unit)) {
            // The first arrival at x 0 walks on to -5120. The next one parks the unit at (0,
            // -32015) in state 84.
            if (unit[15] == 0) {
                unit[15] = -5120;
            } else {
                unit[0] = 0;
                unit[1] = -32015;
                applyAction(unit, 0, 0, 84);
            }
        }
        return false;
    }

	private static boolean humanControl(int[] unit, int side) {
		boolean meterRunning = false;

		if (GameLogic.mode == 3 || (GameLogic.mode == 1 && GameLogic.period == 4)) {
			applyAction(unit, 0, 0, 0);
			return true;
		}

		if (isMoving() && getCurrentIndex() == 0) {
			applyAction(unit, 0, 0, 0);
			return true;
		}

		if (unit == GameLogic.panels[side].controlledUnit) {
			if (GameLogic.phase == 2) {
				if ((unit[6] & 0x2000) != 0) {
					applyAction(unit, 0, 0, 139);
					return false;
				}

				meterRunning = GameLogic.panels[side].kickMeter.isRunning();

				if (!GameLogic.panels[side].swinging &&
					!GameLogic.panels[side].kickMeter.isRunning() &&
					!GameLogic.panels[side].swingQueued) {
					unit[17] = 4352;
				} else if (BallTrajectory.isBallInFlight()) {
					unit[17] = 264;
				} else if (unit[36] >= 5 && !GameLogic.panels[side].kickMeter.isRunning() ||
					!isMoving() ||
					getCurrentUnit() == unit) {
					unit[17] = 260;
				} else {
					applyAction(unit, 0, 0, 93);
				}

				int[] currentUnit = getCurrentUnit();

				if (GameLogic.panels[side].kickMeter.isRunning() &&
					GameLogic.panels[side].kickMeter.mode == 0) {
					if (unit[36] > 4) {
						GameLogic.panels[side].swinging = true;
						SwingMeter meter = GameLogic.panels[side].kickMeter;
						// The 3.5 s swing restarts while the unit is more than 4 from the ball.
						meter.durationMillis = 3500L;
						meter.startMillis = System.currentTimeMillis();
						meter.elapsedMillis = 0L;
						meter.runMillis = 0L;
					} else {
						GameLogic.panels[side].swinging = false;
					}

					if (((unit[6] & 0x800) == 0 ||
						currentUnit[12] == side) &&
						GameLogic.panels[side].kickMeter.state == 2) {
						GameLogic.panels[side].kickMeter.stop();
						ball[11] = currentUnit[21] = currentUnit[14];
						currentUnit[17] |= 0x200;
					}
				}

				if (GameLogic.panels[side].swinging) {
					unit[17] |= 0x200;
					unit[23] = MathUtil.max(unit[23], 180);
				} else {
					unit[17] &= ~0x200;
				}
			} else {
				unit[17] &= ~0x200;
			}
			updateAction(unit);
		} else {
			applyAction(unit, 0, 0, 0);
		}

		return meterRunning;
	}

	private static boolean tackled(int[] unit) {
		unit[30]--;
		if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60])) {
			clearVelocity(unit);
		}
		if (unit[30] <= 0) {
			applyAction(unit, 0, 0, unit[29]);
		}
		return true;
	}

	private static boolean goalKick(int[] unit, int side) {
		unit[17] = 68;
		if ((unit[6] & 0x20) != 0) {
			ball[10] = (unit[9] << 1) | side;
			if (GameLogic.panels[side].restartKickOrdered && !GameLogic.panels[side].useSecondary) {
				if (unit[32] != -1) {
					initUnit(unit, unitStats[side][unit[32]], 1, 2);
				}
				GameLogic.panels[side].restartKickOrdered = false;
				GameLogic.handleAction(2, -1, -1, -1); // the goal kick is played: open play, as after the kick below and cornerKick's
			} else if (GameLogic.panels[side].restartKickOrdered && GameLogic.panels[side].useSecondary) {
				if (unit[33] != -1) {
					initUnit(unit, unitStats[side][unit[33]], 65536, 2);
				}
				GameLogic.panels[side].useSecondary = false;
				GameLogic.handleAction(2, -1, -1, -1);
			} else {
				kickInDirection(unit, side, 1);
				applyAction(unit, 0, 0, 26);
				GameLogic.handleAction(2, -1, -1, -1);
			}
		}
		return true;
	}

	private static boolean waitShortPassFromThrowIn(int[] unit) {
		if (isActive()) {
			applyAction(unit, 0, 0, 0);
		}
		return false;
	}

	private static boolean waitLongPassFromGoalKick(int[] unit) {
		if (GameLogic.phase != 17 &&
			GameLogic.phase != 14 &&
			GameLogic.phase != 10 &&
			(ball[6] & 4) != 0) {
			applyAction(unit, 0, 0, 0);
		}
		unit[17] = 8193;
		unit[23] = 180;
		if (isNearTarget(unit)) {
			resetState(unit);
			unit[22] = unit[35];
			setAction(unit, 0);
		}
		return false;
	}

	private static boolean cornerKick(int[] unit, int side) {
		unit[17] = 4;
		boolean canAct = (unit[6] & 0x20) != 0;
		if (canAct) {
			int[] target;
			setCurrent(unit);
			if (GameLogic.panels[side].strikePending) {
				// Weighted random pick: above 70 -> 4, above 40 -> 2, else 1
				int passFlags;
				int roll = MathUtil.random() % 100;
				if (roll > 70) {
					passFlags = 4;
				} else if (roll > 40) {
					passFlags = 2;
				} else {
					passFlags = 1;
				}
				target = unitStats[side][unit[32]];
				initUnit(unit, target, passFlags, 2);
				GameLogic.panels[side].strikePending = false;
			} else if (GameLogic.panels[side].restartKickOrdered) {
				target = GameLogic.getCurrentNode();
				if (target == null) {
					target = GameLogic.findNearestPlayerExcept(GameLogic.displayPos, side, 0, unit, null);
				}
				initUnit(unit, target, GameLogic.getStepCount() | 0x20, 2);
			}
			GameLogic.handleAction(2, -1, -1, -1);
		}
		return true;
	}

	private static boolean inWall(int[] unit) {
		if (GameLogic.phase == 2) {
			if (GameLogic.period != 6) {
				applyAction(unit, 0, 0, 0);
			}
		} else {
			unit[17] = 1;
			if (isNearTarget(unit)) {
				resetState(unit);
				unit[22] = unit[35];
			}
		}
		return false;
	}

	private static boolean freeKick(int[] unit, int side) {
		unit[17] = 1;
		unit[15] = ball[0];
		unit[16] = ball[1];
		if (canReachBallFrom(unit, unit[0] + (MathUtil.dirX((unit[22] + 128) & 0xff) << 8 >> 16),
						unit[1] + (MathUtil.dirY((unit[22] + 128) & 0xff) << 8 >> 16), 0)) {
			ball[10] = (unit[9] << 1) | side;
			if (GameLogic.panels[side].freeKickShotOrdered) {
				stopUnit(unit);
				GameLogic.panels[side].freeKickShotOrdered = false;
				GameLogic.checked = true;
			} else if (GameLogic.panels[side].strikePending) {
				int passFlags;
				int roll = MathUtil.random() % 100;
				if (roll > 70) {
					passFlags = 4;
				} else if (roll > 40) {
					passFlags = 2;
				} else {
					passFlags = 1;
				}
				int[] target = unitStats[side][unit[32]];
				initUnit(unit, target, passFlags, 2);
				GameLogic.panels[side].strikePending = false;
			} else {
				int[] target = GameLogic.getCurrentNode();
				if (target == null) {
					target = GameLogic.findNearestPlayerExcept(GameLogic.displayPos, side, 0, unit, null);
				}
				initUnit(unit, target, GameLogic.getStepCount(), 2);
			}
			GameLogic.handleAction(2, -1, -1, -1);
		}
		return true;
	}

	private static boolean defendSetPiece(int[] unit, int side) {
		unit[23] = 42;
		unit[17] = 10241;
		if (unit[57] == 3) {
			unit[17] |= 0x20;
			unit[22] = unit[35];
		}
		if (isNearTarget(unit)) {
			resetState(unit);
			setAction(unit, 0);
			if (GameLogic.phase == 9 || GameLogic.phase == 6) {
				unit[22] = unit[35];
				if ((GameLogic.phase == 9 || GameLogic.phase == 6) &&
					--unit[56] <= 0) {
					unit[56] = GameEngine.ticksPerSecond / 2 +
						MathUtil.random() % (GameEngine.ticksPerSecond * 6);
					if (unit[57] == 0) {
						unit[57] = 1;
						setAction(unit, 29);
					} else if (unit[57] == 1) {
						unit[57] = 0;
						setAction(unit, 30);
					}
					projectAhead(unit, (new int[] { 0, 1, 2, 3 })[unit[57]], 2);
				}
			} else {
				applyAction(unit, 12311, getSide(side) == 1 ?
					32015 - MathUtil.random() % 3089 :
					MathUtil.random() % 3089, 1);
				unit[29] = 0;
			}
		}
		return false;
	}

	private static boolean overlappingRun(int[] unit, int side) {
		unit[17] = 1;
		updateAction(unit);
		if (isNearTarget(unit)) {
			resetState(unit);
			applyAction(unit, 0, 0, unit[29]);
		}
		if (GameLogic.side != side) {
			applyAction(unit, 0, 0, 71);
		}
		return false;
	}

	private static boolean throwIn(int[] unit, int side) {
		unit[30]--;
		int delta = MathUtil.angleTo(unit[0], unit[1], 12311, 16007);
		if (getPassTarget(unit) != null) {
			delta = MathUtil.angleBetween(unit, getPassTarget(unit));
		}
		unit[22] = delta;
		unit[21] = delta;
		if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60])) {
			setSelected(unit, false);
			ball[6] &= ~0x2000;
			// One of unit[32] and unit[33] must hold a slot when the throw is released.
			int[] target = unit[32] != -1 ? unitStats[side][unit[32]] : unitStats[side][unit[33]];
			playBallTo(ball, target, 8196);
			applyAction(target, 0, 0, 10);
		}
		if (unit[30] > AnimPlayer.getTicksAfterImpact(unit[60])) {
			// Until the release, the ball rides with the thrower at height 486.
			unit[6] |= 0x100;
			ball[6] |= 0x2000;
			ball[0] = unit[0];
			ball[1] = unit[1];
			ball[2] = 486;
			ball[5] = 0;
		}
		if (unit[30] == 0) {
			applyAction(unit, 0, 0, unit[29]);
		}
		return false;
	}

	private static boolean waitForKickOff(int[] unit) {
		unit[22] = unit[35];
		unit[3] = 0;
		unit[4] = 0;
		unit[17] = 0;
		return false;
	}

	private static boolean cupWonCelebrate(int[] unit) {
		unit[22] = unit[22];
		unit[3] = 0;
		unit[4] = 0;
		unit[17] = 0;
		return false;
	}

	private static boolean keeperFormation(int[] unit, int side) {
		if (GameLogic.mode == 3 || (GameLogic.mode == 1 && GameLogic.period == 4)) {
			resetState(unit);
			setAction(unit, 5);
		} else {
			unit[17] |= 2;
			setPositionClamped(unit, unit[25], unit[26]);
			unit[17] |= 64;
			if (GameLogic.phase == 8) {
				setFastFlag(unit);
			}
			if (!(isNearTarget(unit) || isDead() || GameLogic.phase == 2 || GameLogic.phase == 8)) {
				setAction(unit, 16);
				setSpeedLimit(unit, 180);
			} else if (isNearTarget(unit)) {
				if (--unit[30] <= 0) {
					setAction(unit, 5);
					resetState(unit);
				} else {
					setSpeedLimit(unit, 180);
				}
			} else {
				unit[30] = GameEngine.ticksPerSecond / 4;
				if (unit[60] != 64) {
					setAction(unit, 64);
				}
				setSpeedLimit(unit, 180);
			}
		}
		unit[21] = unit[22] = unit[35];
		TacticsEngine.placeKeeper(side, unit);
		if (GameLogic.period != 4) {
			TacticsEngine.updateKeeper(side, unit);
		} else if (GameLogic.isBeforeKickOff() && (GameLogic.currentCommand == 12 || GameLogic.currentCommand == 13)) {
			unit[0] = unit[25];
		}
		boolean touchingBall = (unit[6] & 0x20) != 0;
		if (touchingBall && (getCurrentSide() != side || !isMoving())) {
			// Inside the x band around 12311 and near either end in y
			boolean inPenaltyArea = false;
			int relX = ball[0] - 12311;
			int relY = ball[1];
			// The box is 12311 ± 5670 in x and within 4633 of either goal line in y. Inside it the
			// keeper holds the ball (29); outside it he kicks it clear.
			if (relX > -5670 && relX < 5670 &&
				((relY > 0 && relY < 4633) || (relY > 27382 && relY < 32015))) {
				inPenaltyArea = true;
			}
			moveUnit(unit, side);
			if (inPenaltyArea) {
				cachedPath = unit;
				applyAction(unit, 0, 0, 29);
			} else {
				kickInDirection(unit, unit[12], 1);
			}
		}
		return false;
	}

	private static boolean keeperRushDribbler(int[] unit, int side) {
		final boolean ballInBox = GameLogic.isInPenaltyArea(ball, getSide(side));
		final boolean dribblerInBox = GameLogic.side != side
			&& GameLogic.phase == 2
			&& ballInBox
			&& isMoving();
		if (!dribblerInBox) {
			applyAction(unit, 0, 0, 26);
			return false;
		}
		if (unit[36] < 3) {
			applyAction(unit, 0, 0, 28);
			return false;
		}
		unit[17] = 68;
		unit[21] = unit[22] = unit[35];
		return false;
	}

	private static boolean keeperDiveAtFeet(int[] unit, int side) {
		if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60])) {
			int dx = MathUtil.dirX(unit[22]) << 8 >> 16;
			int dy = MathUtil.dirY(unit[22]) << 8 >> 16;
			int nx = unit[0] + dx;
			int ny = unit[1] + dy;
			if (canReachBallFrom(unit, nx, ny, unit[2])) {
				moveUnit(unit, side);
				setMoveTarget(unit);
				clearVelocity(ball);
				setSelected(unit, true);
				setHoldFlag(false);
				GameLogic.panels[0].setControlledUnit(null);
				GameLogic.panels[1].setControlledUnit(null);
			}
		}
		if (unit[30] < AnimPlayer.getTicksAfterImpact(unit[60])) {
			unit[3] = unit[3] * 200 >> 8;
			unit[4] = unit[4] * 200 >> 8;
		}
		if (--unit[30] <= 0) {
			clearVelocity(unit);
			if (isMoving() && unit == getCurrentUnit()) {
				applyAction(unit, 0, 0, 29);
			} else {
				applyAction(unit, 0, 0, 26);
			}
		}
		return true;
	}

	private static boolean keeperDropKickWait(int[] unit, int side) {
		GameLogic.aiState = unit;
		ball[5] = 0;
		int spin = (unit[22] + 16) & 0xff;
		// The heading snaps to one of 8 directions: 50 + 16 = 66 gives 64.
		int dir = (spin & 0xe0) >> 5 << 5;
		ball[0] = unit[0] + (MathUtil.dirX(dir) * unit[7] >> 16);
		ball[1] = unit[1] + (MathUtil.dirY(dir) * unit[7] >> 16);
		ball[2] = 358;
		ball[5] = 0;
		if (--unit[30] <= 0) {
			if ((GameLogic.phase == 1 && GameLogic.currentCommand == 6) ||
				GameLogic.phase == 14) {
				unit[17] = 65;
				if (isNearTarget(unit)) {
					if (GameLogic.phase != 14) {
						GameLogic.handleAction(14, -1, 2, -1);
					}
				} else if (unit[60] != 11) {
					setSelected(unit, true);
					setAction(unit, 11);
				}
			} else if (GameLogic.phase == 2) {
				// the keeper has held the ball long enough: play stops while he goes to release it (1/6, then 14)
				GameLogic.handleAction(1, 6, -1, -1);
			}
		} else if (unit[60] != 56) {
			setAction(unit, 56);
		}
		if (GameLogic.panels[side].syncPending) {
			TacticsEngine.syncTargets();
			GameLogic.panels[side].syncPending = false;
		}
		return false;
	}

	private static boolean keeperThrowBallOut(int[] unit, int side) {
		int actorSide = side;
		// In training (mode 2), side 1's keeper throws to side 0.
		if (GameLogic.mode == 2 && side == 1) {
			actorSide = 0;
		}

		int[] receiver;
		int deltaX, deltaY;
		if (unit[32] != -1) {
			receiver = unitStats[side][unit[32]];
			deltaX = receiver[0] - unit[0];
			deltaY = receiver[1] - unit[1];
		} else {
			int[] node = GameLogic.findNearestPlayer(unit, actorSide, 0);
			if (node == null) {
				return false;
			}
			deltaX = node[0] - unit[0];
			deltaY = node[1] - unit[1];
			receiver = node;
		}
		unit[22] = MathUtil.angleOf(deltaX, deltaY) & 0xff;
		unit[30]--;
		if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60])) {
			setCurrent(unit);
			setHoldFlag(true);
			setSelected(unit, false);
			ball[0] = unit[0];
			ball[1] = unit[1] +
				(140 * MathUtil.dirY(unit[14]) >> 16);
			ball[2] = unit[2] + 0x1CC;
			playBallTo(ball, receiver, 1);
			applyAction(receiver, 0, 0, 10);
			GameLogic.handleAction(2, -1, -1, -1);
			GameLogic.panels[side].clearOrders();
		} else if (unit[30] > AnimPlayer.getTicksAfterImpact(unit[60])) {
			setSelected(unit, true);
		}

		if (unit[30] <= 0) {
			applyAction(unit, 0, 0, unit[29]);
		}
		return false;
	}

	private static boolean keeperDropKick(int[] unit, int side) {
		if (unit[33] == -1) {
			return false;
		}
		int[] receiver;
		if (GameLogic.mode == 2 && side == 1) {
			receiver = unitStats[side ^ 1][unit[33]];
		} else {
			receiver = unitStats[side][unit[33]];
		}
		unit[22] = unit[14];
		unit[30]--;
		if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60])) {
			setCurrent(unit);
			setSelected(unit, false);
			setHoldFlag(true);
			ball[0] = unit[0];
			ball[1] = unit[1] +
				(409 * MathUtil.dirY(unit[14]) >> 16);
			ball[2] = unit[2] + 0xCC;
			avoiding = false;
			playBallTo(ball, receiver, 1024);
			applyAction(receiver, 0, 0, 10);
			GameLogic.panels[side].clearOrders();
			GameLogic.handleAction(2, -1, -1, -1);
		} else if (unit[30] > AnimPlayer.getTicksAfterImpact(unit[60])) {
			setSelected(unit, true);
		}
		if (unit[30] <= 0) {
			applyAction(unit, 0, 0, unit[29]);
		}
		return false;
	}

	private static boolean waitShot(int[] unit) {
		// impactTick is the lead the follow-up state needs: its animation length minus the ticks
		// after impact. It is 5 when there is no follow-up state, and 15 for state 188.
		int impactTick = 5;
		if (unit[29] != 0 && unit[29] != 26) {
			int base = unit[29] << 2;
			int anim = stateTable[base];
			if (anim > 0 && AnimPlayer.getTicksAfterImpact(anim) > 0) {
				impactTick = AnimPlayer.getAnimDuration(anim) - AnimPlayer.getTicksAfterImpact(anim);
			}
		}
		if (unit[29] == 188) {
			impactTick = 15;
		}
		int ticksToBall;
		// If the trajectory under way ends at kickTarget, its frames left are exact. Otherwise the
		// y distance over ball[4] is used, or 100 when the ball has no y speed.
		if (BallTrajectory.isBallInFlight() &&
			kickTarget[0] == BallTrajectory.getBallX(0) &&
			kickTarget[1] == BallTrajectory.getBallY(0) &&
			kickTarget[2] == BallTrajectory.getBallZ(0)) {
			ticksToBall = BallTrajectory.getFramesLeft(0);
		} else {
			int ticks;
			if (ball[4] != 0) {
				ticks = (kickTarget[1] - ball[1]) / ball[4];
			} else {
				ticks = 100;
			}
			ticksToBall = MathUtil.max(ticks, 0);
		}
		// With neither a shot mark (bit 16) nor a flight, or with the ball held, the keeper stops
		// waiting.
		if (!isStunned() && !BallTrajectory.isBallInFlight() || isMoving()) {
			if (isDead()) {
				applyAction(unit, 0, 0, unit[29]);
			} else {
				applyAction(unit, 0, 0, 26);
			}
		} else {
			int bonus = 0;
			if (unit[29] >= 39 && unit[29] <= 58) {
				boolean skillRT = (keeperStateTable[(unit[29] - 39) * 5 + 4] &
					0x10000) != 0;
				if (skillRT) {
					bonus = 1;
				}
				if (GameLogic.period == 4 && unit[29] != 39) {
					bonus -= 4;
				}
			}
			// The dive starts when the ball is impactTick ticks away. Record flag 0x10000 makes it
			// one tick later; period 4 makes it four ticks earlier, except for state 39.
			if (ticksToBall + bonus <= impactTick) {
				applyAction(unit, 0, 0, unit[29]);
			}
		}
		return false;
	}

	private static boolean stationaryTurn(int[] unit) {
		setHoldFlag(false);
		unit[6] |= 0x40;
		unit[22] = unit[56];
		if (GameLogic.phase == 2 && getCurrentUnit() == unit) {
			if (unit[59] <= 0) {
				setSelected(unit, true);
			} else {
				setSelected(unit, false);
			}
			int moveSpeed = (int) (2048.0 / GameEngine.ticksPerSecond);
			// While turning, the ball is drawn backwards at 2048 per second.
			ball[3] = MathUtil.dirX((unit[22] + 128) & 0xff) * moveSpeed >> 16;
			ball[4] = MathUtil.dirY((unit[22] + 128) & 0xff) * moveSpeed >> 16;

			if (--unit[30] <= 0) {
				unit[22] = unit[21] = ball[11];
				setMoveTarget(unit);
				resetState(unit);
				applyAction(unit, 0, 0, 9);
			}
		} else {
			applyAction(unit, 0, 0, 0);
			setSelected(unit, false);
			setHoldFlag(true);
		}
		return true;
	}

	private static boolean turnAround(int[] unit, int side) {
		int moveSpeed = (int) (2585.6 / GameEngine.ticksPerSecond);
		if (GameLogic.phase == 2 && getCurrentUnit() == unit) {
			if (canReachBallFrom(unit, unit[0], unit[1], 0)) {
				setHoldFlag(false);
			}
			unit[6] |= 0x40;
			unit[22] = unit[56];
			if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60])) {
				ball[6] &= ~0x80;
				if (canReachBallFrom(unit, unit[0], unit[1], 0)) {
					ball[5] = 0;
					ball[2] = 0;
					setSelected(unit, false);
				} else {
					unit[6] |= 0x800000;
				}
				ball[6] |= 0x80;
			}

			if (unit[59] == AnimPlayer.getTicksPerFrame(unit[60]) << 1) {
				if ((unit[6] & 0x800000) == 0) {
					ball[3] = MathUtil.dirX(unit[22] & 0xff) * (GameLogic.scaledRatioB >> 2) >> 16;
					ball[4] = MathUtil.dirY(unit[22] & 0xff) * (GameLogic.scaledRatioB >> 2) >> 16;
				}
				int dx = MathUtil.dirX(unit[22]) << 7;
				int dy = MathUtil.dirY(unit[22]) << 7;
				unit[0] += dx >> 16;
				unit[1] += dy >> 16;
				GameLogic.panels[side].chargeLevel = -1;
				resetState(unit);
			} else if (unit[59] > AnimPlayer.getTicksPerFrame(unit[60]) * 3) {
				GameLogic.panels[side].chargeLevel = unit[59] * AnimPlayer.getTicksPerFrame(48);
				unit[23] = 100;
				unit[6] |= 0x10000;
				if ((unit[6] & 0x800000) == 0) {
					ball[3] = MathUtil.dirX((unit[22] + 128) & 0xff) * moveSpeed >> 16;
					ball[4] = MathUtil.dirY((unit[22] + 128) & 0xff) * moveSpeed >> 16;
				}
			}

			if (--unit[30] <= 0) {
				if ((unit[6] & 0x800000) == 0) {
					unit[22] = unit[21] = ball[11];
					applyAction(unit, 0, 0, 9);
					unit[6] &= ~0x10000;
				} else {
					applyAction(unit, 0, 0, 34);
				}
			}
		} else {
			applyAction(unit, 0, 0, 0);
			if (TacticsEngine.lineOfRole(getCurrentUnit()[52]) != 0) {
				setSelected(unit, false);
				setHoldFlag(true);
			}
		}
		return true;
	}

    private static boolean chaseBall(int[] unit, int side) {
        if ((isMoving() || isKeeperOnBall() || GameLogic.phase != 2)
                && (unit != GameLogic.activeMap || GameLogic.cursorMode <= 0)) {
            applyAction(unit, 0, 0, unit[29]);
            return true;
        } else {
            if (isDead()) {
                applyAction(unit, 0, 0, 0);
                return true;
            }
            if (isAiControlled(side) == 2) GameLogic.panels[side].setControlledUnit(unit);
            updateAction(unit);
            unit[17] = 64 | (BallTrajectory.isBallInFlight() ? 8 : 4);
            if ((unit[17] & 512) == 0 && !isActive() && unit[31] % 100 < 30) unit[17] |= 512;
            else unit[17] |= 8192;
            if (unit[48] == 0) {
                if (canMeetBall(18, unit[0], unit[1], 0)) applyAction(unit, 0, 0, 160);
                return false;
            }
            if (GameLogic.panels[side].landed) {
                if (checkFailZones(unit, side)) return false;
            } else if (GameLogic.panels[side].reloading && checkEscapeZones(unit)) return false;
            if ((!canReachBall(unit) || ball[2] >= 243) && (unit[6] & 32) == 0) return false;
            int[] current = getCurrentUnit();
            int currentSide = getCurrentSide();
            if (GameLogic.side != currentSide) GameLogic.onEvent(12, current, null);
            // Stop when the next step in the direction of travel would leave the pitch
            int outOfBoundsY;
            // The margin is 500 when moving faster than 130 per tick on that axis, otherwise 400.
            // The y check is applied before x.
            if (unit[4] > 0) {
                int margin;
                if (unit[4] > 130) margin = 500;
                else margin = 400;
                outOfBoundsY = ball[1] > 32015 - margin ? 1 : 0;
            } else if (unit[4] < 0) {
                int margin;
                if (unit[4] < -130) margin = 500;
                else margin = 400;
                outOfBoundsY = ball[1] < margin ? 1 : 0;
            } else {
                outOfBoundsY = 0;
            }
            int outOfBounds;
            if (outOfBoundsY != 0) {
                outOfBounds = 1;
            } else {
                if (unit[3] > 0) {
                    int margin;
                    if (unit[3] > 130) margin = 500;
                    else margin = 400;
                    outOfBounds = ball[0] > 24622 - margin ? 1 : 0;
                } else if (unit[3] < 0) {
                    int margin;
                    if (unit[3] < -130) margin = 500;
                    else margin = 400;
                    outOfBounds = ball[0] < margin ? 1 : 0;
                } else {
                    outOfBounds = 0;
                }
            }
            if (outOfBounds != 0) {
                resetState(unit);
                moveUnit(unit, unit[12]);
                GameLogic.panels[side].keyHeading = -1;
                runSpeed = 0;
                unit[23] = 0;
                setAction(unit, 67);
            } else {
                moveUnit(unit, unit[12]);
            }
            return false;
        }
    }
    private static boolean keeperCatchBallAboveHead(int[] unit, int side) {
        --unit[30];
        if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60])) {
            if (canReachBallFrom(unit, unit[0], unit[1], unit[2] + 486)) {
                clearVelocity(ball);
                moveUnit(unit, side);
                unit[29] = 29;
            }
            resetState(unit);
        }
        if (unit[30] == 0) applyAction(unit, 0, 0, unit[29]);
        return false;
    }
    private static boolean holdPosition(int[] unit) {
        if (--unit[30] <= 0) applyAction(unit, 0, 0, unit[29]);
        return false;
    }
    private static boolean passBall(int[] unit, int side) {
        --unit[30];
        if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60]) && altPos != null && (unit == getCurrentUnit() || GameLogic.panels[side].reloading)) {
            setCurrent(unit);
            GameLogic.panels[side].reloading = false;
            playBallTo(ball, altPos, flagBits);
            unit[6] |= 64;
            if ((flagBits & 64) == 0) {
                if (altPos != GameLogic.displayPos) {
                    if ((flagBits & 8) != 0 && BallTrajectory.isBallInFlight() && BallTrajectory.getFramesLeft(0) > 10) applyAction(altPos, 0, 0, 183);
                    else applyAction(altPos, 0, 0, 10);
                }
                if (isAiControlled(side) == 2 && unit == GameLogic.panels[side].controlledUnit && altPos != GameLogic.displayPos) GameLogic.panels[side].setControlledUnit(altPos);
            } else GameLogic.panels[side].setControlledUnit(null);
        }
        if (unit[30] == 0) {
            applyAction(unit, 0, 0, unit[29]);
            if (isAiControlled(side) == 2 && unit == GameLogic.panels[side].controlledUnit && altPos != GameLogic.displayPos) GameLogic.panels[side].setControlledUnit(altPos);
            if (GameLogic.followPhase != -1 && GameLogic.phase != 3 && GameLogic.phase != 1) GameLogic.handleAction(GameLogic.followPhase, -1, -1, -1);
        }
        return true;
    }
    private static boolean shootBall(int[] unit, int side) {
        --unit[30];
        if (unit[22] != unit[14]) {
            // The unit turns towards unit[14] by at most 32 per tick.
            int i = MathUtil.min(MathUtil.angleDelta(unit[22], unit[14]), 32);
            i = MathUtil.max(i, -32);
            unit[21] = unit[22] += i;
        }
        if (unit[30] == AnimPlayer.getTicksAfterImpact(unit[60])) {
            int x = unit[0];
            int y = unit[1];
            // Only the unit recorded in ball[10] can strike; otherwise the follow-up becomes 14.
            if ((ball[10] & 1) == side && ball[10] >> 1 == unit[9] && canReachBallFrom(unit, x, y, 576)) {
                setCurrent(unit);
                int chooseAction = chooseKick(unit, side, attackPhase);
                launchBall(unit, computeKickTarget(unit, side, chooseAction >> 2, chooseAction & 3));
                unit[6] |= 64;
                slowedShooter = unit;
                shooterSlowTicks = 10;
                GameLogic.checked = false;
            } else unit[29] = 14;
        }
        if (unit[30] == 0) {
            applyAction(unit, 0, 0, unit[29]);
            if (isAiControlled(side) == 2) GameLogic.panels[side].setControlledUnit(null);
        }
        return true;
    }
    private static boolean keeperReceiveCross(int[] unit) {
        unit[6] |= 1;
        unit[17] = 193;
        if (isNearTarget(unit)) {
            unit[17] = 2113;
            if (isNearTarget(unit)) { unit[3] = 0; unit[4] = 0; unit[22] = unit[21] = unit[35]; }
        }
        if (unit[30]-- > 0) return false;
        int framesLeft = BallTrajectory.getFramesLeft(0);
        if ((ball[6] & 8) == 0) applyAction(unit, 0, 0, 26);
        else if (framesLeft <= 2) applyAction(unit, 0, 0, unit[29]);
        return false;
    }
    private static boolean keeperCatchCross(int[] unit, int side) {
        unit[6] |= 4097;
        unit[17] = 1089;
        if (unit[29] != 29 && (unit[6] & 32) != 0) {
            moveUnit(unit, side);
            unit[29] = 29;
            ball[6] |= 8192;
            unit[6] |= 256;
        }
        if (unit[2] == 0) setAction(unit, 11);
        else unit[22] = unit[21] = unit[35];
        if (--unit[30] <= 0) applyAction(unit, 0, 0, unit[29]);
        return false;
    }
    private static boolean keeperPunchCross(int[] unit) {
        if ((unit[6] & 32) != 0 && (ball[6] & 4096) != 0) {
            int direction = unit[14] + MathUtil.nextRandom() % 32 & 255;
            // Punch speed is between 4096 and 6579.2 per second.
            int speed = (int)(4096.0 / GameEngine.ticksPerSecond);
            int maxSpeed = (int)(6579.2 / GameEngine.ticksPerSecond);
            speed += MathUtil.nextRandomBits() % (maxSpeed - speed);
            int vx = speed * MathUtil.cosOf(direction) >> 16;
            int vy = MathUtil.sinOf(direction) * speed >> 16;
            int vz = speed + MathUtil.nextRandom() % (speed >> 3);
            BallTrajectory.finishTrajectory(ball, 0);
            ball[3] = vx;
            ball[4] = vy;
            ball[5] = vz;
            clearMoveFlags();
        }
        unit[6] |= 4097;
        unit[17] = 1089;
        unit[22] = unit[21] = unit[35];
        if (--unit[30] <= 0) applyAction(unit, 0, 0, unit[29]);
        return true;
    }
    private static boolean runReadyForThroughBall(int[] unit) {
        if (isNearTarget(unit)) {
            resetState(unit);
            unit[22] = unit[21] = unit[35];
        } else {
            setVisibleFlag(unit);
            setSpeedLimit(unit, 256);
            setFastFlag(unit);
        }
        if (--unit[30] == 0) {
            if (GameLogic.isOffside(unit)) applyAction(unit, 0, 0, 105);
            else applyAction(unit, 0, 0, 71);
        }
        return false;
    }
    private static boolean failedJumpForHeader(int[] unit) {
        if (--unit[30] == 0) applyAction(unit, 0, 0, unit[29]);
        return false;
    }
    public static final void updateVelocity(int[] unit) {
        // For 10 ticks after shootBall strikes, the shooter's velocity halves each tick instead of
        // being recomputed.
        if (slowedShooter == unit) {
            --shooterSlowTicks;
            unit[3] >>= 1; unit[4] >>= 1;
            if (shooterSlowTicks == 0) slowedShooter = null;
            return;
        }
        int targetSpeed = 0;
        // A held velocity (bit 4096, set by slides, lunges and flights) is left to the state
        // handler, which brakes it itself.
        if ((unit[6] & 4096) != 0) return;
        int moveFlags = unit[17], speed = unit[23];
        int i = 1;
        // Only the panel's controlled outfield unit takes its speed from input, and not while
        // receiving (state 10). It gets 360 with bit 512 and 256 otherwise.
        if (unit[9] != 0 && unit == GameLogic.panels[unit[12]].controlledUnit && unit[28] != 10) {
            if (GameLogic.panels[unit[12]].keyHeading >= 0 || GameLogic.panels[unit[12]].sprint || (unit[6] & 0x8000) != 0) {
                if (moveFlags == 0) targetSpeed = 0;
                else targetSpeed = (moveFlags & 512) != 0 ? 360 : 256;
            } else {
                if (ActionController.stickSpeed > 0 && GameLogic.phase == 2) targetSpeed = ActionController.stickSpeed;
                else if (GameLogic.panels[unit[12]].kickMeter.isRunning()) {
                    // While the kick meter runs, a standing unit or one at 180 or faster keeps its
                    // speed (i = 0 skips acceleration below). A slower unit is brought to 180.
                    if (speed == 0 || speed >= 180) i = 0;
                    else targetSpeed = 180;
                }
            }
        }
        int direction = (moveFlags & 4096) != 0 ? unit[21] : unit[22];
        // Bits 2, 4, 8 and 16 of unit[17] choose where unit[15]/unit[16] point. Bit 2 is home,
        // shifted by setHomeTarget in open play. Bit 4 is the ball, or its landing point once the
        // ball is above 384. Bit 8 is the trajectory's end, and bit 16 is aimVector.
        if ((moveFlags & 31) != 0) {
            if ((moveFlags & 2) != 0) {
                unit[15] = unit[25]; unit[16] = unit[26];
                if (unit[9] != 0 && GameLogic.phase == 2) setHomeTarget(unit);
            } else if ((moveFlags & 4) != 0) {
                unit[15] = ball[0]; unit[16] = ball[1];
                if (ball[2] > 384) {
                    GameLogic.predictLanding();
                    unit[15] = GameLogic.landingX;
                    unit[16] = GameLogic.landingY;
                }
            } else if ((moveFlags & 8) != 0) {
                unit[15] = BallTrajectory.getBallX(0);
                unit[16] = BallTrajectory.getBallY(0);
            } else if ((moveFlags & 16) != 0) {
                unit[15] = aimVector[0];
                unit[16] = aimVector[1];
            }
            int dx = unit[15] - unit[0];
            int dy = unit[16] - unit[1];
            direction = MathUtil.angleOf(dx, dy);
            if ((moveFlags & 8192) != 0) targetSpeed = unit[23];
            else if ((moveFlags & 32) != 0 && unit[20] > 0) {
                // Timed arrival with unit[20] ticks left. The unit runs at 360 if even 256 would
                // not get there in time. It goes at 256 if 180 would not (360 when pressing, state
                // 93), and otherwise stops.
                int ticksLeft = unit[20]--;
                moveFlags |= 64;
                int distSq = dx * dx + dy * dy;
                int runDistance = travelDistance(unit, ticksLeft, 256);
                int jogDistance = travelDistance(unit, ticksLeft, 180);
                if (distSq > runDistance * runDistance) targetSpeed = 360;
                else if (distSq > jogDistance * jogDistance) {
                    if (unit[28] != 93) targetSpeed = 256;
                    else targetSpeed = 360;
                } else targetSpeed = 0;
            } else if (isWithinRadius(unit, (moveFlags & 2048) != 0 ? 16384 : 65536)) {
                // On arrival the unit snaps onto its target. The radius is 128 with bit 2048 and
                // 256 without (16384 and 65536 are their squares).
                i = 0; unit[0] = unit[15]; unit[1] = unit[16]; unit[23] = 0;
            } else if (!isJumping(unit) && isWithinRadius(unit, 1179648)) {
                targetSpeed = 180;
                if (unit[28] == 71) targetSpeed = 180;
            } else {
                targetSpeed = isJumping(unit) ? 360 : 256;
                if (unit[28] == 71) targetSpeed = 180;
            }
            // Bit 64 turns the unit at once, and bit 32 only sets the wanted heading unit[21].
            // Otherwise the unit moves along its old heading this tick while rotateHeading turns
            // it.
            if ((moveFlags & 64) != 0) {
                direction = unit[22] = direction; unit[21] = direction;
            } else if ((moveFlags & 32) != 0) unit[21] = direction;
            else { unit[21] = direction; direction = unit[22]; }
        }
        // i is 0 when acceleration must be skipped. The dribble and grapple states set unit[23]
        // themselves.
        if (i != 0 && unit[28] != 9 && unit[28] != 138 && unit[28] != 139) unit[23] = accelerate(unit[23], targetSpeed, unit[42]);
        // For example, unit[23] 256 with computeSpeed 125 gives 125 per tick before it is split
        // into x and y.
        int velocity = unit[23] * computeSpeed(unit) >> 8;
        if (GameLogic.phase != 2) {
            // Outside open play every moving unit uses the one speed scaledRatioA, unless bit 8192
            // fixes its own.
            if (velocity != 0 && (moveFlags & 8192) == 0) velocity = GameLogic.scaledRatioA;
        } else {
            if ((moveFlags & 128) != 0) {
                // Bit 128 sets a speed that covers the ball distance (unit[36] << 8) in three
                // seconds, plus 256.
                int resetTicks = 3 * GameEngine.ticksPerSecond;
                velocity = (unit[36] << 8) / resetTicks + 256;
            } else if ((moveFlags & 1024) != 0) velocity = 393;
            // A dribbler runs at 200/256 of its speed.
            if (unit[28] == 9) velocity = velocity * 200 >> 8;
        }
        // Bit 0x10000, set in turnAround, moves the unit backwards, opposite its heading.
        if ((unit[6] & 0x10000) != 0) direction += 128;
        // i is reused here as the 0..255 direction.
        i = (direction & 255);
        unit[3] = velocity * MathUtil.cosOf(i) >> 16;
        unit[4] = velocity * MathUtil.sinOf(i) >> 16;
    }
    public static final void rotateHeading(int[] unit) {
        // Angles run 0..255 per turn. The listed states set their heading directly and are not
        // turned here.
        if ((unit[21] & 255) != (unit[22] & 255) && unit[28] != 9 && unit[28] != 138 &&
                unit[28] != 139 && unit[28] != 10 && unit[28] != 96 && unit[28] != 90 &&
                unit[28] != 25 && unit[28] != 24 && unit[28] != 0 && unit[28] != 91 &&
                unit[28] != 59 && unit[28] != 12 && unit[28] != 86) {
            int delta = MathUtil.angleDelta(unit[22], unit[21]);
            int turnDirection = delta > 0 ? 1 : -1;
            int turnRate = unit[41];
            // Sprinting (bit 512) halves the turn rate, and below speed 180 the rate gains 32.
            if ((unit[17] & 512) != 0) turnRate >>= 1;
            else if (unit[23] < 180) turnRate += 32;
            int angleToTurn = delta < 0 ? -delta : delta;
            // The turn goes the short way, so 200 becomes 55. A turn of more than 50 also sheds 12
            // speed per tick, down to 64.
            if (angleToTurn > 128) angleToTurn = 255 - angleToTurn;
            if (angleToTurn < turnRate) turnRate = angleToTurn;
            else if (angleToTurn > 50) unit[23] = MathUtil.max(unit[23] - 12, 64);
            unit[22] += turnDirection * turnRate;
            unit[22] &= 255;
        }
    }
    public static final void advancePosition(int[] unit) {
        unit[0] += unit[3];
        unit[1] += unit[4];
        unit[2] += unit[5];
        // An airborne unit loses GameLogic.cooldown of vertical speed each tick. Dropping below
        // the ground sets z and vz back to 0.
        if (unit[2] > 0) unit[5] -= GameLogic.cooldown;
        else if (unit[2] < 0) { unit[5] = 0; unit[2] = 0; }
    }
    private static boolean isAggressive(int[] unit) {
        if (unit[51] > 45) return true;
        return false;
    }
    private static boolean isMostAggressive(int[] unit) {
        if (unit[51] > 60) return true;
        return false;
    }
    private static final void setPositionClamped(int[] unit, int x, int y) {
        if ((x < 0 || x > 24622 || y < 0 || y > 32015) && GameLogic.phase != 6 && GameLogic.phase != 9 && GameLogic.phase != 5 && GameLogic.phase != 18) return;
        unit[15] = x; unit[16] = y;
    }
    private static boolean isNearTarget(int[] unit) {
        return isWithinRadius(unit, (unit[17] & 2048) != 0 ? 16384 : 65536);
    }
    private static boolean isWithinRadius(int[] unit, int radiusSq) {
        // Bit 256 of unit[17] makes the unit never count as arrived.
        if ((unit[17] & 256) != 0) {
            return false;
        }
        int dx = unit[15] - unit[0];
        int dy = unit[16] - unit[1];
        return dx * dx + dy * dy <= radiusSq;
    }
    private static int computeSpeed(int[] unit) {
        if (GameLogic.mode == 5) return 93;
        // Stamina unit[79] (0..25600) scales a quarter of unit[47]. With unit[47] = 100 this gives
        // (75 + 25) * 320 >> 8 = 125 when fresh and 75 * 320 >> 8 = 93 when empty. Mode 5 gives
        // everyone 93.
        int fitnessShare = unit[47] >> 2;
        int base = unit[47] - fitnessShare;
        return (base + unit[79] * fitnessShare / 25600) * 320 >> 8;
    }
    private static void updateFacingTowardTarget(int[] unit) {
        unit[22] = unit[21] = unit[35];
        if (isAiControlled(unit[12]) == 2) ball[11] = unit[35];
        else ball[11] = unit[14];
        int delta;
        if (MathUtil.abs(delta = MathUtil.angleDelta(unit[35], ball[11])) < 64) unit[21] = ball[11];
        else unit[21] = unit[35] + ((delta > 0) ? 64 : -64);
    }
    private static final int accelerate(int current, int target, int acceleration) {
        // Speed rises by the low 24 bits of acceleration (sign-extended by << 8 >> 8) and falls by
        // a fixed 45, never passing the target. For example, 0 to 256 with acceleration 30 takes 9
        // ticks.
        if (current < target) current = MathUtil.min(current + (acceleration << 8 >> 8), target);
        else if (current > target) current = MathUtil.max(current + -45, target);
        return current;
    }
    private static boolean isJumping(int[] unit) {
        if ((unit[17] & 512) != 0) return true;
        return false;
    }
    private static void resetState(int[] unit) {
        clearVelocity(unit);
        unit[17] = 0;
        unit[23] = 0;
    }
    public static final void setPosition(int[] unit, int x, int y, int z) {
        unit[0] = x; unit[1] = y; unit[2] = 0;
    }
    private static void setVisibleFlag(int[] unit) {
        unit[17] |= 1;
    }
    private static void setSpeedLimit(int[] unit, int speed) {
        unit[17] |= 8192; unit[23] = speed;
    }
    private static void setFastFlag(int[] unit) {
        unit[17] |= 2048;
    }
    private static boolean checkProximityCapture(int[] unit, int side) {
        if (!GameLogic.canHeadClear(side)) return false;
        int i = 0;
        if (isAiControlled(unit[12]) == 2) { i = 1; if (!GameLogic.panels[side].needsRepath) return false; }
        int unitX = unit[0], unitY = unit[1], scanX = unitX, sideCopy = i;
        // The ball is predicted 3 ticks ahead. Human sides use the human header heights and reach.
        int predictedX = ball[0] + ball[3] * 3;
        int predictedY = ball[1] + ball[4] * 3;
        int predictedZ = ball[2] + ball[5] * 3;
        int maxHeight, minHeight, radius;
        if (sideCopy != 0) {
            maxHeight = GameLogic.humanHeaderMaxHeight; minHeight = GameLogic.humanHeaderMinHeight; radius = GameLogic.humanHeaderReach;
        } else {
            maxHeight = GameLogic.cpuHeaderMaxHeight; minHeight = GameLogic.cpuHeaderMinHeight; radius = GameLogic.cpuHeaderReach;
        }
        boolean inRange;
        if (predictedZ > maxHeight || predictedZ < minHeight) { inRange = false; }
        else {
            int dx = predictedX - scanX;
            int dxSq = dx * dx;
            int dy = predictedY - unitY;
            int dySq = dy * dy;
            int reach = radius + ball[7];
            int reachSq;
            // While avoiding and with the ball in flight, reach is cubed instead of squared, which
            // widens it greatly. canMeetBallAfter does the same.
            if (!avoiding || !BallTrajectory.isBallInFlight()) reachSq = reach * reach;
            else reachSq = reach * reach * reach;
            inRange = dxSq + dySq <= reachSq;
        }
        if (!inRange) return false;
        int distance = MathUtil.distanceSq(unit, getCurrentUnit());
        int i2;
        // The unit must be more than about 3162 from the one on the ball when the ball is in
        // flight and shotCount is not 4, otherwise more than about 2449.
        if (BallTrajectory.isBallInFlight() && GameLogic.shotCount != 4) i2 = 10000000;
        else i2 = 6000000;
        if (distance < i2) return false;
        applyAction(unit, 0, 0, 194);
        GameLogic.panels[side].needsRepath = false;
        GameLogic.panels[side].landed = false;
        pendingUnit = null;
        return true;
    }
    private static boolean checkEscapeZones(int[] unit) {
        // The checks run in order, highest ball first; the first animation that meets the ball
        // wins.
        if (canMeetBall(15, unit[0], unit[1], 638)) {
            updateFacingTowardTarget(unit);
            applyAction(unit, 0, 0, 165);
            return true;
        } else if (canMeetBall(15, unit[0], unit[1], 486)) {
            updateFacingTowardTarget(unit);
            applyAction(unit, 0, 0, 165);
            return true;
        } else if (canMeetBall(21, unit[0], unit[1], 128)) {
            applyAction(unit, 0, 0, 164);
            return true;
        } else if (canMeetBall(17, unit[0], unit[1], 0)) {
            applyAction(unit, 0, 0, 163);
            return true;
        }
        return false;
    }
    private static boolean checkFailZones(int[] unit, int side) {
        if (canMeetBall(15, unit[0], unit[1], 486)) {
            applyAction(unit, 0, 0, 167); GameLogic.panels[side].landed = false;
            return true;
        } else if (canMeetBall(18, unit[0], unit[1], 0)) {
            applyAction(unit, 0, 0, 166); GameLogic.panels[side].landed = false;
            return true;
        }
        return false;
    }
    public static final boolean isInSightOfEither(int[] unit, int[] other) {
        int goalEnd = 0;
        if (unit[1] >= 16007) goalEnd = 1;
        boolean inPenaltyArea = GameLogic.isInPenaltyArea(other, goalEnd);
        int areaX;
        if (other[0] < 12311) areaX = 5632; else areaX = 9262;
        int areaY;
        if (goalEnd == 0) areaY = 1536; else areaY = 25103;
        boolean inArea = MathUtil.isInArea(other[0], other[1], areaX, areaY, 9728, 5376);
        if (inPenaltyArea || inArea) return true;
        return false;
    }
    public static final boolean isPathClear(int[] unit) {
        int team = unit[12];
        int goalEnd = getSide(team ^ 1);
        GameLogic.findPosts(goalEnd);
        int ballX = ball[0];
        int ballY = ball[1];
        int nearPostX, farPostX;
        // findPosts leaves one post in (targetX, targetY) and the other in (fadeTicks, endY). Each
        // is widened outward by 640.
        if (GameLogic.targetX < 12311) {
            nearPostX = GameLogic.targetX - 640;
            farPostX = GameLogic.fadeTicks + 640;
        } else {
            nearPostX = GameLogic.targetX + 640;
            farPostX = GameLogic.fadeTicks - 640;
        }
        int nearPostAngle = MathUtil.angleOf(nearPostX - ballX, GameLogic.targetY - ballY);
        int farPostAngle = MathUtil.angleOf(farPostX - ballX, GameLogic.endY - ballY);
        int[] keeper = unitStats[team ^ 1][0];
        int keeperAngle = MathUtil.angleOf(keeper[0] - ballX, keeper[1] - ballY);
        int goalward;
        if (goalEnd == 1) goalward = 0;
        else goalward = 128;
        // The near post must be within 35 of straight towards the goal (0 or 128).
        if (MathUtil.angleGap(nearPostAngle, goalward) > 35) return false;
        int fromAngle, toAngle;
        if ((goalEnd == 1 && ballX > 12311) || (goalEnd == 0 && ballX < 12311)) {
            fromAngle = farPostAngle;
            toAngle = nearPostAngle;
        } else {
            fromAngle = nearPostAngle;
            toAngle = farPostAngle;
        }
        if (fromAngle > toAngle && MathUtil.angleGap(fromAngle, toAngle) > 128) {
            final int swap = toAngle;
            toAngle = fromAngle;
            fromAngle = swap;
        }
        // The path is blocked when the keeper's angle falls between the two post angles.
        if (MathUtil.isAngleBetween(keeperAngle, fromAngle, toAngle)) return false;
        return true;
    }

    private static boolean canReach(int[] unit, int[] other) {
        int edgeDistance;
        if(ball[1] < 16007) {
            edgeDistance = ball[1];
        } else {
            edgeDistance = 32015 - ball[1];
        }

        // True only for a human shooter who is not more than 325 past the keeper, with the ball
        // more than 2304 from its nearer goal line. It then holds 70 times in 100.
        return isAiControlled(unit[12]) == 2 && !isAhead(unit, other, 325) && edgeDistance > 2304 && MathUtil.randomInt(0, 100) < 70;
    }

    private static void computeVelocity(int[] unit, int distance, int height) {
        int frameSpan;
        GameLogic.predictAhead(frameSpan = AnimPlayer.getImpactTick(unit[60]));
        int ticks = MathUtil.max(frameSpan, 1);
        int targetX = GameLogic.predictedBall[0] - (MathUtil.cosine(unit[22]) * distance >> 16);
        int targetY = GameLogic.predictedBall[1] - (MathUtil.sine(unit[22]) * distance >> 16);
        int targetZ = GameLogic.predictedBall[2];
        unit[3] = (targetX - unit[0]) / ticks;
        unit[4] = (targetY - unit[1]) / ticks;
        if(targetZ - height > 0) {
            unit[5] = (targetZ - height) / ticks;
            unit[5] += ticks * GameLogic.cooldown / 2;
        }

        unit[6] |= 4096;
        int maxSpeed = 1536 / GameEngine.ticksPerSecond;
        unit[3] = MathUtil.min(unit[3], maxSpeed);
        unit[4] = MathUtil.min(unit[4], maxSpeed);
        unit[5] = MathUtil.min(unit[5], maxSpeed);
        unit[3] = MathUtil.max(unit[3], -maxSpeed);
        unit[4] = MathUtil.max(unit[4], -maxSpeed);
        unit[5] = MathUtil.max(unit[5], -maxSpeed);
    }

    public static final int[] getSlotUnit(int[] unit) {
        // unit[54] values 1..10 name an opposing slot. 0, the keeper slot, and anything out of
        // range give null.
        return unit[54] > 0 && unit[54] < 11?unitStats[unit[12] ^ 1][unit[54]]:null;
    }

    private static final void updateTarget(int[] unit, int angle) {
        int side = unit[12];
        ball[3] = 0;
        ball[4] = 0;
        if(isAiControlled(side) == 2 && GameLogic.panels[side].kickMeter.isRunning()) {
            ball[3] = unit[3];
            ball[4] = unit[4];
        }

        // The ball sits unit[7] plus half of ball[7] ahead.
        int reach = unit[7] + ball[7] / 2;
        int divisor;
        // On jump frames 2 and 6 (in twelfths of a second), the ball gets the unit's velocity
        // times 261120 / (256 + f + f²/256 + f³/65536), where f = groundFriction. Over four braked
        // ticks the ball then covers about what the unit does. At f = 256 the factor is 255/256.
        if(isJumping(unit) && (unit[59] == 2 * (GameEngine.ticksPerSecond / 12) || unit[59] == 6 * (GameEngine.ticksPerSecond / 12))) {
            divisor = 256;
            int factor = GameLogic.groundFriction;

            for(int i = 0; i < 3; ++i) {
                divisor += factor;
                factor = factor * GameLogic.groundFriction >> 8;
            }

            divisor = 261120 / divisor;
            ball[3] = unit[3] * divisor >> 8;
            ball[4] = unit[4] * divisor >> 8;
        }

        ball[0] = unit[0] + (MathUtil.cosine(angle) * reach >> 16);
        ball[1] = unit[1] + (MathUtil.sine(angle) * reach >> 16);
        ball[5] = MathUtil.min(ball[5], 0);
    }

    private static void resetMove(int[] unit) {
        // All ball flags are cleared, and the ball rolls along the unit's heading at scaledRatioB.
        ball[6] = 0;
        ball[3] = MathUtil.cosine(unit[22]) * GameLogic.scaledRatioB >> 16;
        ball[4] = MathUtil.sine(unit[22]) * GameLogic.scaledRatioB >> 16;
        ball[5] = 0;
        GameLogic.panels[unit[12]].shotOnTouch = false;
        GameLogic.panels[unit[12]].landed = false;
        GameLogic.panels[unit[12]].hitPlayer = false;
        cachedPath = null;
        if(GameLogic.isCurrent(unit)) {
            GameLogic.streakActive = true;
        } else {
            GameLogic.streakActive = false;
        }

    }

    public static final void setCurrent(int[] unit) {
        // Offside is checked before possession moves, while ball[10] still holds the old holder.
        GameLogic.checkOffside(unit);
        GameLogic.side = unit[12];
        ball[10] = unit[9] << 1 | unit[12];
    }

    /**
     * ball[10] packs the unit on the ball as slot << 1 | side. For example, slot 7 of side 1 is
     * 15.
     */
    public static final int[] getCurrentUnit() {
        return unitStats[ball[10] & 1][ball[10] >> 1];
    }

    public static final int getCurrentIndex() {
        return ball[10] >> 1;
    }

    public static final int getCurrentSide() {
        return ball[10] & 1;
    }

    /**
     * The sense is inverted: true clears ball bit 0x80 and false sets it. While 0x80 is set,
     * canReachBall and canReachBallFrom refuse every unit except slot 0.
     */
    public static final void setHoldFlag(boolean hold) {
        if(hold) {
            ball[6] &= -129;
        } else {
            ball[6] |= 128;
        }

    }

    public static final void setCooldown(int value) {
        ball[11] = value;
    }

    /**
     * 8320 is 0x2080. Selecting a unit also sets ball bit 0x80, which keeps outfield units from
     * reaching the ball.
     */
    private static void setSelected(int[] unit, boolean selected) {
        if(selected) {
            unit[6] |= 256;
            ball[6] |= 8320;
        } else {
            unit[6] &= -257;
            ball[6] &= -8321;
        }

    }

    public static final void clearMoveFlags() {
        // Keeps only bit 0x40, the one isDead tests.
        ball[6] &= 64;
    }

    public static final void clearFlags() {
        // -269 is ~0x10C.
        ball[6] &= -269;
    }

    public static final boolean isActive() {
        return (ball[6] & 4) != 0;
    }

    public static final boolean isAttacking() {
        return isActive() && (ball[6] & 8) != 0;
    }

    public static final boolean isIdle() {
        // This amounts to bit 4 on and bit 0x100 off.
        return isActive() && !(isActive() && (ball[6] & 256) != 0);
    }

    public static final boolean isStunned() {
        return (ball[6] & 16) != 0;
    }

    public static final boolean isDead() {
        return (ball[6] & 64) != 0;
    }

    private static void setMoveTarget(int[] unit) {
        int reach = 319;
        int angle = unit[22];
        if(isJumping(unit)) {
            reach = 638;
        }

        ball[0] = unit[0] + (MathUtil.cosine(angle) * reach >> 16);
        ball[1] = unit[1] + (MathUtil.sine(angle) * reach >> 16);
        ball[2] = 0;
    }

    public static final boolean canReachBall(int[] unit) {
        if(!isDead() && GameLogic.phase != 3 && GameLogic.phase != 1 && (unit[9] == 0 || (ball[6] & 128) == 0 && !isKeeperOnBall())) {
            int distSq = MathUtil.distanceSq(ball, unit);
            boolean keeperSaving;
            // For slot 0 in one of these save states while a shot is marked (isStunned), reach is
            // not a radius test. It holds when the current ball-to-keeper gap is no larger than
            // the gap predicted for the next tick, meaning the ball is as close now as it will
            // get. The heights must also be within 690.
            if(unit[9] == 0 && (keeperSaving = isStunned() && (unit[28] == 50 || unit[28] == 189 || unit[28] == 54 || unit[28] == 112 || unit[28] == 113 || unit[28] == 28 || unit[28] == 39 || unit[28] == 46 || unit[28] == 47 || unit[28] == 40 || unit[28] == 44))) {
                int ballX = ball[0];
                int ballY = ball[1];
                int unitX = unit[0];
                int unitY = unit[1];
                int predX;
                int predY;
                int step;
                int total;
                // predict the positions along the ball trajectories one tick ahead
                if(BallTrajectory.isBallInFlight()) {
                    // Trajectory position at step s of total t is start + delta * s / t + curve *
                    // s² / t², with the curve term carried << 8 for precision. Slot 0 is the ball
                    // and slot 1 the keeper's dive. Fields [0],[1] hold the start, [3],[4] the
                    // delta, [7] the step, [8] the total and [9],[10] the curve.
                    step = (BallTrajectory.trajectories[0])[7] + 1;
                    total = (BallTrajectory.trajectories[0])[8];
                    if(step < total) {
                        predX = (BallTrajectory.trajectories[0])[0] + (BallTrajectory.trajectories[0])[3] * step / total + (((BallTrajectory.trajectories[0])[9] << 8) / (total * total) * (step * step) >> 8);
                        predY = (BallTrajectory.trajectories[0])[1] + (BallTrajectory.trajectories[0])[4] * step / total + (((BallTrajectory.trajectories[0])[10] << 8) / (total * total) * (step * step) >> 8);
                    } else {
                        predX = (BallTrajectory.trajectories[0])[0] + (BallTrajectory.trajectories[0])[3] + (BallTrajectory.trajectories[0])[9];
                        predY = (BallTrajectory.trajectories[0])[1] + (BallTrajectory.trajectories[0])[4] + (BallTrajectory.trajectories[0])[10];
                    }
                } else {
                    predX = ballX + ball[3];
                    predY = ballY + ball[4];
                }

                if(BallTrajectory.isInFlight(unit)) {
                    step = (BallTrajectory.trajectories[1])[7] + 1;
                    total = (BallTrajectory.trajectories[1])[8];
                    if(step < total) {
                        unitX = (BallTrajectory.trajectories[1])[0] + (BallTrajectory.trajectories[1])[3] * step / total + (((BallTrajectory.trajectories[1])[9] << 8) / (total * total) * (step * step) >> 8);
                        unitY = (BallTrajectory.trajectories[1])[1] + (BallTrajectory.trajectories[1])[4] * step / total + (((BallTrajectory.trajectories[1])[10] << 8) / (total * total) * (step * step) >> 8);
                    } else {
                        unitX = (BallTrajectory.trajectories[1])[0] + (BallTrajectory.trajectories[1])[3] + (BallTrajectory.trajectories[1])[9];
                        unitY = (BallTrajectory.trajectories[1])[1] + (BallTrajectory.trajectories[1])[4] + (BallTrajectory.trajectories[1])[10];
                    }
                }

                int dx = predX - unitX;
                int dy = predY - unitY;
                return distSq <= dx * dx + dy * dy && MathUtil.abs(ball[2] - unit[2]) < 690;
            } else {
                // 287296 is 536 squared. Heights must be within 690 of each other.
                return distSq < 287296 && MathUtil.abs(ball[2] - unit[2]) < 690;
            }
        } else {
            return false;
        }
    }

    private static boolean canReachBallFrom(int[] unit, int x, int y, int z) {
        // This works like canReachBall but from a given point and height. It does not check
        // isDead, and its keeper branch does not need the shot mark.
        if(GameLogic.phase != 3 && GameLogic.phase != 1 && (unit[9] == 0 || (ball[6] & 128) == 0 && !isKeeperOnBall())) {
            boolean specialType;
            if(unit[9] == 0 && (specialType = unit[28] == 50 || unit[28] == 189 || unit[28] == 54 || unit[28] == 112 || unit[28] == 113 || unit[28] == 28 || unit[28] == 39 || unit[28] == 46 || unit[28] == 47 || unit[28] == 40 || unit[28] == 44)) {
                int ownX = ball[0];
                int ownY = ball[1];
                int unitX = unit[0];
                int unitY = unit[1];
                int predX;
                int predY;
                int step;
                int total;
                if(BallTrajectory.isBallInFlight()) {
                    step = (BallTrajectory.trajectories[0])[7] + 1;
                    total = (BallTrajectory.trajectories[0])[8];
                    if(step < total) {
                        predX = (BallTrajectory.trajectories[0])[0] + (BallTrajectory.trajectories[0])[3] * step / total + (((BallTrajectory.trajectories[0])[9] << 8) / (total * total) * (step * step) >> 8);
                        predY = (BallTrajectory.trajectories[0])[1] + (BallTrajectory.trajectories[0])[4] * step / total + (((BallTrajectory.trajectories[0])[10] << 8) / (total * total) * (step * step) >> 8);
                    } else {
                        predX = (BallTrajectory.trajectories[0])[0] + (BallTrajectory.trajectories[0])[3] + (BallTrajectory.trajectories[0])[9];
                        predY = (BallTrajectory.trajectories[0])[1] + (BallTrajectory.trajectories[0])[4] + (BallTrajectory.trajectories[0])[10];
                    }
                } else {
                    predX = ownX + ball[3];
                    predY = ownY + ball[4];
                }

                if(BallTrajectory.isInFlight(unit)) {
                    step = (BallTrajectory.trajectories[1])[7] + 1;
                    total = (BallTrajectory.trajectories[1])[8];
                    if(step < total) {
                        unitX = (BallTrajectory.trajectories[1])[0] + (BallTrajectory.trajectories[1])[3] * step / total + (((BallTrajectory.trajectories[1])[9] << 8) / (total * total) * (step * step) >> 8);
                        unitY = (BallTrajectory.trajectories[1])[1] + (BallTrajectory.trajectories[1])[4] * step / total + (((BallTrajectory.trajectories[1])[10] << 8) / (total * total) * (step * step) >> 8);
                    } else {
                        unitX = (BallTrajectory.trajectories[1])[0] + (BallTrajectory.trajectories[1])[3] + (BallTrajectory.trajectories[1])[9];
                        unitY = (BallTrajectory.trajectories[1])[1] + (BallTrajectory.trajectories[1])[4] + (BallTrajectory.trajectories[1])[10];
                    }
                }

                int dx = predX - unitX;
                int dy = predY - unitY;
                return MathUtil.distanceSq(ball, x, y) <= dx * dx + dy * dy && MathUtil.abs(ball[2] - z) < 690;
            } else {
                return MathUtil.distanceSq(ball, x, y) < 287296 && MathUtil.abs(ball[2] - z) < 690;
            }
        } else {
            return false;
        }
    }

    public static final boolean isMoving() {
        return (ball[6] & 32) != 0;
    }

    public static final boolean isFrozen() {
        return (ball[6] & 16384) != 0;
    }

    public static final boolean isStopped(int[] unit) {
        return unit[3] == 0 && unit[4] == 0 && unit[5] == 0;
    }

    public static final int getSpeed() {
        int speed = MathUtil.sqrt(ball[3] * ball[3] + ball[4] * ball[4]);
        return MathUtil.max(speed, 1);
    }

    public static final int getDistance() {
        return MathUtil.magnitude(ball[3], ball[4]);
    }

    /** Heading of the ball's motion. */
    public static final int getAngle() {
        return MathUtil.angleOf(ball[3], ball[4]);
    }

    public static final boolean canReachDirect(int[] unit) {
        // Tests the line from the ball to kickTarget against a 460-long cross centred on the unit.
        MathUtil.matrix[0][0] = ball[0];
        MathUtil.matrix[0][1] = ball[1];
        MathUtil.matrix[1][0] = kickTarget[0];
        MathUtil.matrix[1][1] = kickTarget[1];
        MathUtil.matrix[2][0] = unit[0] - 230;
        MathUtil.matrix[2][1] = unit[1];
        MathUtil.matrix[3][0] = unit[0] + 230;
        MathUtil.matrix[3][1] = unit[1];
        boolean hit = false;
        if(MathUtil.intersects(0)) {
            hit = true;
        }

        if(!hit) {
            MathUtil.matrix[2][0] = unit[0];
            MathUtil.matrix[2][1] = unit[1] - 230;
            MathUtil.matrix[3][0] = unit[0];
            MathUtil.matrix[3][1] = unit[1] + 230;
            if(MathUtil.intersects(0)) {
                hit = true;
            }
        }

        return hit;
    }

    public static final boolean canReachFar(int[] unit) {
        MathUtil.matrix[0][0] = ball[0];
        MathUtil.matrix[0][1] = ball[1];
        // Checks whether the ball path over scaledLengthH ticks crosses the goal line between 6641
        // and 17981.
        MathUtil.matrix[1][0] = ball[0] + ball[3] * GameLogic.scaledLengthH;
        MathUtil.matrix[1][1] = ball[1] + ball[4] * GameLogic.scaledLengthH;
        int lineY = unit[1] < 16007?0:32015;
        MathUtil.matrix[2][0] = 6641;
        MathUtil.matrix[2][1] = lineY;
        MathUtil.matrix[3][0] = 17981;
        MathUtil.matrix[3][1] = lineY;
        return MathUtil.intersects(0);
    }

    public static final void moveUnit(int[] unit, int side) {
        // Offside is judged at the touch, before possession changes.
        GameLogic.checkOffside(unit);
        cachedPath = null;
        boolean switchedSide = GameLogic.side != side;
        counters[0][1] = 0;
        counters[1][1] = 0;
        counters[0][20] = 0;
        counters[1][20] = 0;
        int currentSide = getCurrentSide();
        int currentIndex = getCurrentIndex();
        int[] current = getCurrentUnit();
        int currentType = current[28];
        // A change of side clears the winning panel's orders and freezes both sides' keys and
        // meters.
        if(switchedSide) {
            GameLogic.panels[unit[12]].landed = false;
            GameLogic.panels[unit[12]].chasing = false;
            GameLogic.panels[unit[12]].marking = false;
            GameLogic.panels[unit[12]].blocking = false;
            GameLogic.panels[unit[12]].tackling = false;
            GameLogic.panels[unit[12]].selected = false;
            GameLogic.panels[unit[12]].sprinting = false;
            GameLogic.panels[unit[12]].pendingTarget = null;
            GameLogic.panels[unit[12]].passQueued = false;
            GameLogic.panels[unit[12]].holdTicks = 0;
            GameLogic.panels[current[12]].clearOrders();
            GameLogic.panels[unit[12]].clearKeyBits();
            GameLogic.panels[current[12]].clearKeyBits();
            GameLogic.panels[unit[12]].kickMeter.freeze();
            GameLogic.panels[current[12]].kickMeter.freeze();
            // Only a CPU side (bit 2 clear) gets its controlled unit set here.
            if((counters[unit[12]][0] & 2) == 0) {
                GameLogic.panels[unit[12]].setControlledUnit(unit);
            }

            pendingUnit = null;
            GameLogic.markOffsidePlayers(true);
            GameLogic.onEvent(13, current, null);
        } else {
            GameLogic.onEvent(3, null, unit);
        }

        if(current != unit) {
            if(current[12] != unit[12] || GameLogic.panels[unit[12]].kickMeter.mode != 1) {
                GameLogic.panels[unit[12]].kickMeter.freeze();
            }

            GameLogic.panels[unit[12]].selected = false;
            if(GameLogic.panels[unit[12]].oneTwoMate != unit) {
                GameLogic.panels[unit[12]].oneTwoMate = null;
            }

            if(GameLogic.mode == 2) {
                GameScreen.resetStepShown();
            }
        }

        if(GameLogic.panels[side].kickMeter.isRunning() && GameLogic.panels[side].kickMeter.mode == 0) {
            GameLogic.panels[side].kickMeter.freeze();
        }

        // The previous holder stops if it was dribbling, shooting or passing: to 0 on the same
        // side, or tackled (14) on the other.
        if(currentType == 9 || currentType == 38 || currentType == 191 || currentType == 190) {
            if(side == GameLogic.side) {
                applyAction(current, 0, 0, 0);
            } else if(currentType != 91) {
                applyAction(current, 0, 0, 14);
                if(isAiControlled(currentSide) == 2 && current == GameLogic.panels[currentSide].controlledUnit) {
                    GameLogic.panels[currentSide].setControlledUnit(null);
                }
            }
        }

        // A unit that is not running with the ball gets the ball placed 217 ahead. One in state 9,
        // 34 or 10 passes on half its velocity instead. copyRange with count 2 copies only x and
        // y, and vz halves the ball's own.
        if(unit[28] != 9 && unit[28] != 34 && unit[28] != 10) {
            if(unit[9] != 0 && unit[28] != 91) {
                ball[0] = unit[0] + (MathUtil.cosine(unit[22]) * 217 >> 16);
                ball[1] = unit[1] + (MathUtil.sine(unit[22]) * 217 >> 16);
                ball[5] = MathUtil.min(ball[5], 0);
            }
        } else {
            copyRange(unit, ball, 3, 2);
            ball[3] >>= 1;
            ball[4] >>= 1;
            ball[5] >>= 1;
        }

        clearMoveFlags();
        ball[6] |= 32;
        GameLogic.side = side;
        setCurrent(unit);
        // Units with no timer running (or in state 69), other than the listed shot and control
        // states, start dribbling when the ball is below 384.
        if(unit[9] != 0 && (unit[30] == 0 || unit[28] == 69) && unit[28] != 96 && unit[28] != 77 && unit[28] != 166 && unit[28] != 169 && unit[28] != 70 && ball[2] < 384) {
            if(GameLogic.panels[side].oneTwoMate == unit) {
                unit[32] = currentIndex;
                GameLogic.panels[side].onEvent(0, unit);
            } else {
                GameLogic.panels[side].oneTwoMate = null;
            }

            int reverseAngle = current[22] - 128 & 255;
            // Meeting the previous holder head-on (within 21 of its reverse heading and within
            // 512) pokes the ball away. The unit stumbles for 2 ticks then chases, and the holder
            // is tackled.
            if(MathUtil.angleDiff(unit[22], reverseAngle) < 21 && MathUtil.distanceSq(unit, current) < 262144) {
                kickInDirection(unit, side, 4);
                applyAction(unit, 0, 0, 154);
                unit[30] = 2;
                unit[29] = 34;
                applyAction(current, 0, 0, 14);
            } else {
                applyAction(unit, 0, 0, 9);
                // An order queued for this unit by setOrder is carried out at once.
                if(unit == pendingUnit && modeTimer > 0) {
                    processUnitOrders(unit, side, unit[22]);
                }
            }
        }

        if(GameLogic.mode == 4 && switchedSide) {
            GameLogic.timer = 20;
        } else if(GameLogic.mode == 3 || GameLogic.mode == 1 && GameLogic.period == 4) {
            GameLogic.endShootoutKick(false);
        }

    }

    public static final void setMode(int side, int mode) {
        if(mode != 2) {
            if(mode == 7) {
                int count;
                if(GameLogic.phase == 4) {
                    count = 11;
                } else {
                    count = 4;
                }

                // Phase 4 sends slots 1..10; otherwise only slots 1..3 go.
                for(int i = 1; i < count; ++i) {
                    if((unitStats[side][i][6] & 262144) == 0) {
                        applyAction(unitStats[side][i], 0, 0, 74);
                    }
                }

                return;
            }

            if(mode == 1) {
                clearVelocity(ball);
                TacticsEngine.refreshFormation();

                for(int i = 0; i < 11; ++i) {
                    applyAction(unitStats[side][i], unitStats[side][i][25], unitStats[side][i][26], 71);
                }

                return;
            }

            if(mode == 8) {
                clearVelocity(ball);
                TacticsEngine.computeFormation();

                for(int i = 1; i < 11; ++i) {
                    applyAction(unitStats[side][i], unitStats[side][i][25], unitStats[side][i][26], 71);
                }

                return;
            }

            if(mode == 4) {
                int offset = 0;

                for(int i = 0; i < 11; ++i) {
                    // Units line up 716 apart from x 2048 downward (slot 10 at -5112), with side 1
                    // shifted by 128. They then walk in towards the centre.
                    unitStats[side][i][0] = 2048 - offset + (side << 7);
                    unitStats[side][i][1] = 16007 + MathUtil.nextRandom() % 372 * (getSide(side) == 1?1:-1);
                    unitStats[side][i][21] = unitStats[side][i][22] = 64;
                    applyAction(unitStats[side][i], 12311, 16007 + MathUtil.nextRandom() % 750 * (getSide(side) == 1?2:-2), 3);
                    offset += 716;
                }

                return;
            }

            if(mode == 6) {
                for(int i = 0; i < 11; ++i) {
                    applyAction(unitStats[side][i], 0, 16007, 73);
                }

                return;
            }

            if(mode == 5) {
                for(int i = 0; i < 11; ++i) {
                    (unitStats[side][i])[0] = unitStats[side][i][25];
                    unitStats[side][i][1] = unitStats[side][i][26];
                    applyAction(unitStats[side][i], 0, 0, 0);
                }

                return;
            }

            if(mode == 0) {
                for(int i = 0; i < 11; ++i) {
                    applyAction(unitStats[side][i], 0, 0, 0);
                }
            }
        }

    }

    public static final int[] findUnit(int slot, int side) {
        int[] unit;
        // Tries slot findUnitSlots[slot] first, then the highest slot from 10 down with [49] != 2.
        // Returns null when all are out.
        if((unit = unitStats[side][findUnitSlots[slot]])[49] != 2) {
            return unit;
        } else {
            for(int i = 10; i > 0; --i) {
                int[] candidate;
                if((candidate = unitStats[side][i])[49] != 2) {
                    return candidate;
                }
            }

            return null;
        }
    }

    public static final int[] findUnitByType(int side, int kind) {
        for(int i = 0; i < 11; ++i) {
            int[] unit;
            if((unit = unitStats[side][i])[28] == 93) {
                return unit;
            }
        }

        return null;
    }

    public static final int getSide(int team) {
        // Bit 1 of counters[team][0]. A team with getSide 0 attacks the y = 32015 end (see
        // playBallTo's goalY and the kick targets).
        return counters[team][0] & 1;
    }

    /**
     * Returns bit 2 of counters[team][0]. Callers treat 2 as the human side (playBallTo's human
     * flag, stick input in dribble, the human header heights). They treat 0 as the CPU side, which
     * runs Agent.chooseOrders and queues setOrder follow-ups.
     */
    public static final int isAiControlled(int team) {
        return counters[team][0] & 2;
    }

    private static void clampPosition(int[] pos) {
        pos[0] = MathUtil.max(pos[0], 0);
        pos[0] = MathUtil.min(pos[0], 24622);
        pos[1] = MathUtil.max(pos[1], 0);
        pos[1] = MathUtil.min(pos[1], 32015);
    }

    public static final void clearVelocity(int[] unit) {
        unit[3] = 0;
        unit[4] = 0;
        unit[5] = 0;
    }

    public static final void copyRange(int[] source, int[] target, int step, int count) {
        for(int index = 0; index < count; ++index) {
            target[step + index] = source[step + index];
        }
    }

    public static final void initUnit(int[] unit, int[] receiver, int flags, int pieceType) {
        GameLogic.animStep = pieceType;
        altPos = receiver;
        flagBits = flags;
        if((flags & 32) != 0) {
            ball[6] |= 8;
        }

        // Bit 1 chooses state 190, otherwise 191. Both run passBall, which reads altPos and
        // flagBits at the impact tick.
        if((flags & 1) == 0) {
            applyAction(unit, 0, 0, 191);
        } else {
            applyAction(unit, 0, 0, 190);
        }

        // The pass lasts the whole animation, overriding the table's timer.
        unit[30] = AnimPlayer.getAnimDuration(unit[60]);
    }

    private static void stopUnit(int[] unit) {
        // attackPhase is 3 in phase 8 and 0 otherwise. launchBall takes the kick meter's power in
        // both cases.
        attackPhase = GameLogic.phase == 8 ? 3 : 0;
        applyAction(unit, 0, 0, 38);
        if(isAiControlled(unit[12]) == 2) {
            GameLogic.panels[unit[12]].setControlledUnit(null);
        }

        unit[30] = AnimPlayer.getAnimDuration(unit[60]);
    }

	// Picks the next action for the unit; the result holds the action in the upper bits and the aim lane in the low two bits.
	private static int chooseKick(int[] unit, int side, int shotKind) {
		int action = 0;
		lastMode = shotKind;
		if(flagEnded) {
			// flagEnded forces kick 8 in lane 0, with no rolls or stats.
			chosenKick = 8;
			action = 8 << 2;
		} else {
			// GameLogic.done survives only for kind 3, where it selects the keeper-guess branch.
			if(shotKind != 3) GameLogic.done = false;
			switch(shotKind) {
				case 0:
					int[] keeper = unitStats[side ^ 1][0];
					int offCentre = MathUtil.abs(unit[0] - 12311);
					int fromGoalLine, ang1, ang2;
					GameLogic.shotCount = 0;
					if((unit[14] == 0 || GameLogic.mode == 3 || GameLogic.mode == 1 && GameLogic.period == 4)) {
						fromGoalLine = 32015 - unit[1];
						ang1 = MathUtil.angleOf(12311 - GameLogic.goalWidth / 2 + 64 - unit[0], fromGoalLine);
						ang2 = MathUtil.angleOf(12311 + GameLogic.goalWidth / 2 - 64 - unit[0], fromGoalLine);
					} else {
						fromGoalLine = unit[1];
						ang2 = MathUtil.angleOf(12311 - GameLogic.goalWidth / 2 + 64 - unit[0], -unit[1]);
						ang1 = MathUtil.angleOf(12311 + GameLogic.goalWidth / 2 - 64 - unit[0], -unit[1]);
					}
					boolean ok = isAhead(unit, keeper, 217);
					if(!ok) ok = isPathClear(unit);
					// yardsOut is the distance to the goal line divided by 256, and bal rounds it
					// back to the 256 scale. A value of 4633 or more sets shotCount 9.
					int yardsOut = MathUtil.sqrt((offCentre * offCentre + fromGoalLine * fromGoalLine) >> 16);
					int bal = yardsOut << 8;
					if(bal >= 4633) GameLogic.shotCount = 9;
					int skillReach = (2560 * unit[39]) / 100;
					bal -= 8 * 256;
					int min, max;
					if(isAiControlled(side) == 0) {
						min = (20 * GameLogic.tuningK) / 100;
						max = (70 * GameLogic.tuningK) / 100;
					} else {
						min = (20 * GameLogic.tuningL) / 100;
						max = (70 * GameLogic.tuningL) / 100;
					}
					int len = max - min;
					// saveChance rises with distance past 2048 and falls with skill. For example,
					// with min 20, max 70 and skillReach 1280, bal 2304 gives 20 + 256 * 50 / 1330
					// = 29.
					int saveChance = min + bal * len / (len + skillReach);
					saveChance = MathUtil.max(saveChance, min);
					saveChance = MathUtil.min(saveChance, max);
					// a..b is the keeper's span, 768 either side of him, as seen by the shooter. A
					// corner is open when its angle falls outside that span.
					int a = MathUtil.angleOf(keeper[0] - 3 * 256 - unit[0], keeper[1] - unit[1]);
					int b = MathUtil.angleOf(keeper[0] + 3 * 256 - unit[0], keeper[1] - unit[1]);
					boolean bool = !MathUtil.isBetween(ang1, a, b);
					boolean cornerOpen = !MathUtil.isBetween(ang2, a, b);
					int zone = GameLogic.panels[side].kickMeter.getZone();
					decide: {
						// Meter zone 0, and zone 3 from beyond 3474, always give a poor kick.
						if(zone == 0) {
							GameLogic.onEvent(14, unitStats[side][unit[9]], null);
							switch(MathUtil.nextRandom() % 2) {
								case 0:
									action = (18 << 2) + 1;
									break decide;
								case 1:
									action = (12 << 2);
									break decide;
							}
						} else if(zone == 3 && yardsOut << 8 > 3474) {
							GameLogic.onEvent(14, unitStats[side][unit[9]], null);
							switch(MathUtil.nextRandom() % 2) {
								case 0:
									action = (19 << 2) + 1;
									break decide;
								case 1:
									action = (7 << 2);
									break decide;
							}
						}
						// A shooter past the keeper or with a clear path gets kick 13 when
						// canReach holds, otherwise 14, which counts as on target.
						if(ok) {
							ok = canReach(unit, keeper);
							if(!ok) {
								chosenKick = 14;
								unitStats[side][unit[9]][64]++;
								GameLogic.onEvent(2, unitStats[side][unit[9]], null);
								action = (14 << 2) + 1;
							} else action = (13 << 2) + 1;
						} else {
							if(yardsOut << 8 > 10 * 256 && (GameLogic.mode != 2 || GameScreen.lesson == 6)) {
								int onTarget = (unit[39] > 50 + (MathUtil.nextRandom() % 50) ? 1 : 0);
								if(onTarget == 0) {
									chosenKick = 19;
									unitStats[side][unit[9]][65]++;
									GameLogic.onEvent(14, unitStats[side][unit[9]], null);
									action = (chosenKick << 2) + 1;
									break decide;
								} else saveChance = 100;
							}
							if(GameLogic.mode == 2 && GameLogic.checked) {
								chosenKick = 9;
								action = (9 << 2) + 1;
							} else {
								int lane;
								// The lane follows the meter level, mirrored for the other end.
								if(unit[14] == 0) lane = GameLogic.panels[side].kickMeter.level < 50 ? 0 : 2;
								else lane = GameLogic.panels[side].kickMeter.level > 50 ? 0 : 2;
								int saveRoll = MathUtil.nextRandom() % 100;
								boolean beatsKeeper = saveRoll > saveChance;
								if(GameLogic.mode == 2 && GameScreen.lesson != 6) beatsKeeper = true;
								if(lane == 0 && !bool || lane == 2 && !cornerOpen) {
									if(keeper[36] < 8) {
										action = beatsKeeper ? (9 << 2) : (4 << 2);
										GameLogic.shotCount = 1;
									} else {
										if(beatsKeeper) {
											GameLogic.shotCount = 1;
											action = (9 << 2);
										} else {
											int pick = (MathUtil.nextRandom() % 4);
											switch(pick) {
												case 0:
													action = (1 << 2);
													break;
												case 1:
													action = (2 << 2);
													break;
												case 2:
													action = (3 << 2);
													break;
												case 3:
													action = (6 << 2);
													break;
											}
										}
									}
								} else {
									if(!beatsKeeper) {
										int pick = (MathUtil.nextRandom() % 6);
										switch(pick) {
											case 0:
												action = (3 << 2);
												break;
											case 1:
												action = (1 << 2);
												break;
											case 2:
												action = (6 << 2);
												break;
											case 3:
												action = (7 << 2);
												break;
											case 4:
												action = (2 << 2);
												break;
											case 5:
												action = (5 << 2);
												break;
										}
									} else {
										int pick = (MathUtil.nextRandom() % 3);
										switch(pick) {
											case 0:
												action = (8 << 2);
												GameLogic.shotCount = 2;
												break;
											case 1:
												action = (9 << 2);
												GameLogic.shotCount = 1;
												break;
											case 2:
												action = (11 << 2);
												GameLogic.shotCount = 1;
												break;
										}
									}
								}

								unitStats[side][unit[9]][64]++;
								GameLogic.onEvent(2, unitStats[side][unit[9]], null);
								// Lane 0..2 goes in the low two bits.
								action += lane;
							}
						}
					}
					break;
				case 1:
					keeper = unitStats[side ^ 1][0];
					offCentre = MathUtil.abs(unit[0] - 12311);
					GameLogic.shotCount = 3;
					if((unit[14] == 0 || GameLogic.mode == 3 || GameLogic.mode == 1 && GameLogic.period == 4)) {
						fromGoalLine = 32015 - unit[1];
					} else {
						fromGoalLine = unit[1];
					}
					ok = isAhead(unit, keeper, 0);
					if(!ok) ok = isPathClear(unit);
					yardsOut = MathUtil.sqrt((offCentre * offCentre + fromGoalLine * fromGoalLine) >> 16);
					bool = MathUtil.sqrt(offCentre * offCentre + fromGoalLine * fromGoalLine) < 640 * 10;
					if(ok) {
						chosenKick = 14;
						unitStats[side][unit[9]][64]++;
						GameLogic.onEvent(2, unitStats[side][unit[9]], null);
						action = (14 << 2) + 1;
					} else if(GameLogic.mode == 2) {
						chosenKick = 10;
						action = (10 << 2) + 1;
					} else {
						boolean cond;
						// from here ok tells whether the shot was decided by a roll
						ok = false;
						if(bool) {
							cond = true;
						} else if(yardsOut << 8 > 10 * 256) cond = false;
						else {
							cond = unit[38] > 50 + (MathUtil.nextRandom() % 50);
							ok = true;
						}
						fromGoalLine = (unit[14] == 0 ? 32015 - keeper[1] : keeper[1]);
						if(cond) {
							if(fromGoalLine > 2 * 256) {
								if(!ok && MathUtil.nextRandom() % 100 < 50) {
									action = 10 << 2;
								} else {
									int dm = (MathUtil.nextRandom() % 2);
									GameLogic.shotCount = 0;
									switch(dm) {
										case 0:
											action = 2 << 2;
											break;
										case 1:
											action = 16 << 2;
											break;
									}
								}
							} else {
								if(MathUtil.nextRandom() % 100 < 50) action = 5 << 2;
								else action = 18 << 2;
							}
						} else {
							int dm = (MathUtil.nextRandom() % 3);
							switch(dm) {
								case 0:
									action = 18 << 2;
									break;
								case 1:
									action = 5 << 2;
									break;
								case 2:
									action = 1 << 2;
									break;
							}
						}
						if(cond) {
							unitStats[side][unit[9]][64]++;
							GameLogic.onEvent(2, unitStats[side][unit[9]], null);
						} else {
							unitStats[side][unit[9]][65]++;
							GameLogic.onEvent(14, unitStats[side][unit[9]], null);
						}
					}
					break;
				case 2:
					keeper = unitStats[side ^ 1][0];
					offCentre = MathUtil.abs(unit[0] - 12311);
					GameLogic.shotCount = 7;
					int erm, dm;
					if((unit[14] == 0 || GameLogic.mode == 3 || GameLogic.mode == 1 && GameLogic.period == 4)) {
						fromGoalLine = 32015 - unit[1];
						ang1 = MathUtil.angleOf(12311 - GameLogic.goalWidth / 2 + 64 - unit[0], fromGoalLine);
						dm = MathUtil.angleOf(12311 - unit[0], fromGoalLine);
						ang2 = MathUtil.angleOf(12311 + GameLogic.goalWidth / 2 - 64 - unit[0], fromGoalLine);
					} else {
						fromGoalLine = unit[1];
						ang2 = MathUtil.angleOf(12311 - GameLogic.goalWidth / 2 + 64 - unit[0], -unit[1]);
						dm = MathUtil.angleOf(12311 - unit[0], -unit[1]);
						ang1 = MathUtil.angleOf(12311 + GameLogic.goalWidth / 2 - 64 - unit[0], -unit[1]);
					}
					ok = isAhead(unit, keeper, 217);
					if(!ok) ok = isPathClear(unit);
					yardsOut = MathUtil.sqrt((offCentre * offCentre + fromGoalLine * fromGoalLine) >> 16);
					boolean inBox = offCentre <= 5760 && fromGoalLine <= 4608;
					skillReach = (2560 * unit[39]) / 100;
					bal = 20 + (((yardsOut << 8) - 2 * 256) * 50) / (skillReach + 57 * 256);
					int max2 = 60;
					// min2 is bal clamped to 60..70.
					int min2 = MathUtil.min(MathUtil.max(bal, max2), 70);
					a = MathUtil.angleOf(keeper[0] - 3 * 256 - unit[0], keeper[1] - unit[1]);
					b = MathUtil.angleOf(keeper[0] + 3 * 256 - unit[0], keeper[1] - unit[1]);
					if(a > b) {
						erm = a;
						a = b;
						b = erm;
					}
					cornerOpen = !MathUtil.isBetween(ang1, a, b);
					boolean centreOpen = !MathUtil.isBetween(dm, a, b);
					boolean otherCornerOpen = !MathUtil.isBetween(ang2, a, b);
					if(!ok && (!cornerOpen || !centreOpen || !otherCornerOpen)) {
						if(GameLogic.mode == 2 && GameLogic.checked) {
							chosenKick = 9;
							action = (9 << 2) + 1;
						} else {
							if(cornerOpen && otherCornerOpen && MathUtil.nextRandom() % 100 < 50) {
								cornerOpen = false;
							}
							int accuracyRoll = MathUtil.nextRandom() % 100;
							if(inBox) accuracyRoll -= 10;
							boolean onTarget = accuracyRoll < unit[51];
							int keeperRoll = MathUtil.nextRandom() % 100;
							boolean beatsKeeper = keeperRoll > min2 + 20 && inBox;
							if(GameLogic.mode == 2 && GameScreen.lesson == 4) beatsKeeper = true;
							if(centreOpen) {
								if(keeper[36] < 4) {
									action = (17 << 2);
								} else if(onTarget) {
									if(beatsKeeper) {
										action = (8 << 2);
									} else {
										action = (7 << 2);
									}
								} else {
									action = (13 << 2);
								}
								dm = 1;
							} else if(cornerOpen || otherCornerOpen) {
								dm = (cornerOpen ? 0 : 2);
								if((onTarget && keeper[36] < 10)) {
									action = (8 << 2);
								} else if(onTarget) {
									if(beatsKeeper) {
										int pick = (MathUtil.nextRandom() % 2);
										switch(pick) {
											case 0:
												action = (8 << 2);
												break;
											case 1:
												action = (16 << 2);
												break;
										}
									} else {
										if(yardsOut << 8 <= 10 * 256) {
											int pick = (MathUtil.nextRandom() % 3);
											switch(pick) {
												case 0:
													action = (7 << 2);
													break;
												case 1:
													action = (6 << 2);
													break;
												case 2:
													action = (13 << 2);
													break;
											}
										} else {
											action = (13 << 2);
										}
									}
								} else {
									if(!inBox) {
										int pick = (MathUtil.nextRandom() % 2);
										switch(pick) {
											case 0:
												action = (13 << 2);
												break;
											case 1:
												action = (12 << 2);
												break;
										}
									} else {
										action = (13 << 2);
									}
								}
							} else {
								dm = 0;
								if(onTarget) {
									action = (4 << 2);
								} else {
									action = (13 << 2);
								}
							}
							if(onTarget) {
								unitStats[side][unit[9]][64]++;
								GameLogic.onEvent(2, unitStats[side][unit[9]], null);
							} else {
								unitStats[side][unit[9]][65]++;
								GameLogic.onEvent(14, unitStats[side][unit[9]], null);
							}
							action |= dm;
						}
					} else {
						if(canReach(unit, keeper)) {
							action = (13 << 2) + 1;
						} else {
							chosenKick = 14;
							unitStats[side][unit[9]][64]++;
							GameLogic.onEvent(2, unitStats[side][unit[9]], null);
							action = (14 << 2) + 1;
						}
					}
					break;
				case 3:
					if(GameLogic.phase == 8) GameLogic.shotCount = 10;
					else GameLogic.shotCount = 8;
					if((GameLogic.mode == 3 || GameLogic.period == 4) && GameLogic.isShootoutMode()) {
						if(isAiControlled(side) == 2) {
							if(GameLogic.displayPos[0] < 12311) GameLogic.displayPos[0] = 12311 - (GameLogic.goalWidth >> 1);
							else if(GameLogic.displayPos[0] > 12311) GameLogic.displayPos[0] = 12311 + (GameLogic.goalWidth >> 1);
						}
					}
					// erm is the third of the goal at displayPos: (x - left post) / (goalWidth /
					// 3), clamped to 0..2. For example, goalWidth 1536 with x = 12311 gives 768 /
					// 512 = 1.
					erm = MathUtil.min(MathUtil.abs((GameLogic.displayPos[0] - (12311 - GameLogic.goalWidth / 2)) / (GameLogic.goalWidth / 3)), 2);
					int outcome = GameLogic.panels[side].kickMeter.getOutcome();
					if(isAiControlled(side) == 0) {
						outcome = 1;
						// CPU takers get outcome 2 when the 5-bit roll is above 4, which is 27
						// times in 32.
						if(MathUtil.abs(MathUtil.nextBits() & 31) > 4) outcome = 2;
						erm = MathUtil.random() % 3;
					}
					offCentre = MathUtil.abs(unit[0] - 12311);
					GameLogic.shotCount = 0;
					if((unit[14] == 0 || GameLogic.mode == 3 || GameLogic.mode == 1 && GameLogic.period == 4)) {
						fromGoalLine = 32015 - unit[1];
					} else {
						fromGoalLine = unit[1];
					}
					yardsOut = MathUtil.sqrt((offCentre * offCentre + fromGoalLine * fromGoalLine) >> 16);
					zone = GameLogic.panels[side].kickMeter.getZone();
					if(isAiControlled(side) == 0 && outcome == 2) zone = 1;
					decide: {
						if(zone == 0) {
							GameLogic.onEvent(14, unitStats[side][unit[9]], null);
							switch(MathUtil.nextRandom() % 2) {
								case 0:
									action = (18 << 2) + 1;
									break decide;
								case 1:
									action = (12 << 2);
									break decide;
							}
						} else if(zone == 3 && yardsOut << 8 > 3474) {
							GameLogic.onEvent(14, unitStats[side][unit[9]], null);
							switch(MathUtil.nextRandom() % 2) {
								case 0:
									action = (19 << 2) + 1;
									break decide;
								case 1:
									action = (7 << 2);
									break decide;
							}
						}
						boolean onTarget;
						if(outcome == 2) {
							if(GameLogic.period == 6 && GameLogic.displayPos[0] == 12311 && GameLogic.displayPos[2] == 312 && GameLogic.attemptCount > 0) {
								action = (GameLogic.aiSpeedLevel == 0 || GameLogic.aiSpeedLevel == 1 ? (4 << 2) + 1 : (5 << 2) + 1);
								break decide;
							}
							onTarget = true;
							int roll = MathUtil.nextRandom() % 100;
							boolean beatsKeeper;
							if(GameLogic.phase == 8) beatsKeeper = roll >= 85;
							else beatsKeeper = roll <= 55;
							if(GameLogic.mode == 5 && !GameLogic.hasKeeper()) beatsKeeper = true;
							if(GameLogic.mode == 2 && GameScreen.lesson == 5) {
								beatsKeeper = true;
								GameScreen.stepDone[12] = true;
							}
							if(GameLogic.done) {
								int altZone = MathUtil.min(MathUtil.abs((GameLogic.altPos[0] - (12311 - GameLogic.goalWidth / 2)) / (GameLogic.goalWidth / 3)), 2);
								bool = true;
								if(erm == altZone) {
									bool = false;
								}
								switch(erm) {
									case 0:
									case 2:
										if(bool) {
											dm = (altZone == 1 ? 17 : 9);
										} else {
											dm = 1;
										}
										break;
									case 1:
										dm = (bool ? 8 : 1);
										break;
									default:
										dm = 1;
										break;
								}
							} else if(erm == 1) {
								if(GameLogic.displayPos[2] > 312) {
									if(beatsKeeper) {
										dm = 11;
									} else {
										switch(MathUtil.nextRandom() % 3) {
											case 0:
												dm = 4;
												break;
											case 1:
												dm = 5;
												break;
											default:
												dm = 2;
												break;
										}
									}
								} else {
									dm = (beatsKeeper ? 11 : 4);
								}
							} else {
								if(GameLogic.displayPos[2] > 312) {
									dm = (beatsKeeper ? 9 : (MathUtil.nextRandom() % 2 == 0 ? 1 : 3));
								} else {
									dm = (beatsKeeper ? 8 : (MathUtil.nextRandom() % 2 == 0 ? 7 : 6));
								}
							}
						} else {
							onTarget = false;
							int gap = 100;
							SwingMeter meter = GameLogic.panels[side].kickMeter;
							// gap is how far the meter level missed the nearest zone. Within 25 it
							// gives kick 13, otherwise 12; the middle third always gives 18.
							for(int i = 0; i < meter.zoneCount; i++) {
								int peak = meter.level;
								int zoneStart = meter.thresholds[i * 3];
								if(peak < zoneStart) {
									int shortBy = zoneStart - peak;
									if(shortBy < gap) gap = shortBy;
								}
								int zoneEnd = meter.thresholds[i * 3 + 1];
								if(peak > zoneEnd) {
									int shortBy = peak - zoneEnd;
									if(shortBy < gap) gap = shortBy;
								}
							}
							if(erm == 1) dm = 18;
							else if(gap < 25) dm = 13;
							else dm = 12;
						}
						if(onTarget) {
							unitStats[side][unit[9]][64]++;
							GameLogic.onEvent(2, unitStats[side][unit[9]], null);
						} else {
							unitStats[side][unit[9]][65]++;
							GameLogic.onEvent(14, unitStats[side][unit[9]], null);
						}
						if((GameLogic.mode == 3 || GameLogic.period == 4) && GameLogic.isShootoutMode()) {
							if(isAiControlled(side) == 0) {
								int altZone = MathUtil.min(MathUtil.abs((GameLogic.altPos[0] - (12311 - GameLogic.goalWidth / 2)) / (GameLogic.goalWidth / 3)), 2);
								if(altZone == 1) {
									if(GameLogic.altPos[0] < 12311) GameLogic.altPos[0] = 12311 - (GameLogic.goalWidth >> 2);
									else if(GameLogic.altPos[0] > 12311) GameLogic.altPos[0] = 12311 + (GameLogic.goalWidth >> 2);
									else GameLogic.altPos[0] = 12311;
								}
							} else {
								if(dm == 8 || dm == 17) {
									if(GameLogic.displayPos[0] <= 12311) GameLogic.altPos[0] = 12311 - (GameLogic.goalWidth >> 1);
									else GameLogic.altPos[0] = 12311 + (GameLogic.goalWidth >> 1);
								} else if(dm == 1) {
									if(erm == 1) GameLogic.altPos[0] = 12311 - 500;
									else if(erm == 0) GameLogic.altPos[0] = 12311 - (GameLogic.goalWidth >> 1);
									else GameLogic.altPos[0] = 12311 + (GameLogic.goalWidth >> 1);
								}
							}
						}
						action = (dm << 2) | erm;
					}
					break;
				case 4:
					keeper = unitStats[side ^ 1][0];
					offCentre = MathUtil.abs(unit[0] - 12311);
					GameLogic.shotCount = 0;
					unitStats[side][unit[9]][74]++;
					counters[side][18]++;
					if((unit[14] == 0 || GameLogic.mode == 3 || GameLogic.mode == 1 && GameLogic.period == 4)) {
						fromGoalLine = 32015 - unit[1];
					} else {
						fromGoalLine = unit[1];
					}
					ok = isAhead(unit, keeper, 0);
					if(!ok) ok = isPathClear(unit);
					yardsOut = MathUtil.sqrt((offCentre * offCentre + fromGoalLine * fromGoalLine) >> 16);
					inBox = offCentre <= 5760 && fromGoalLine <= 4608;
					skillReach = (2560 * unit[39]) / 100;
					// flagForceEnd adds 30 to bal and swaps kicks 15 and 16 for 18. It is cleared
					// whatever the outcome.
					bal = (flagForceEnd ? 50 : 20) + (((yardsOut << 8) - 2 * 256) * 50) / (skillReach + 57 * 256);
					min2 = MathUtil.min(MathUtil.max(bal, 20), 70);
					boolean onTarget, beatsKeeper;
					decide: {
						if(GameLogic.mode == 2 && GameScreen.lesson == 4) {
							beatsKeeper = true;
							onTarget = true;
						} else {
							if(ok) {
								flagForceEnd = false;
								chosenKick = 14;
								action = (14 << 2) + 1;
								break decide;
							} else if(GameLogic.mode == 2 && GameLogic.checked) {
								flagForceEnd = false;
								chosenKick = 9;
								action = (9 << 2) + 1;
								break decide;
							} else {
								onTarget = inBox && MathUtil.nextRandom() % 100 < unit[40];
								beatsKeeper = MathUtil.nextRandom() % 100 > min2;
							}
						}
						if(onTarget) {
							if(beatsKeeper) {
								action = (MathUtil.nextBits() & 1) == 0 ? (9 << 2) : (8 << 2);
								if(unit[28] == 92 || unit[28] == 96) {
									GameLogic.shotCount = 6;
								} else GameLogic.shotCount = 4;
							} else {
								int pick = (MathUtil.nextRandom() % 5);
								switch(pick) {
									case 0:
										action = (2 << 2);
										break;
									case 1:
										action = (7 << 2);
										break;
									case 2:
										action = (6 << 2);
										break;
									case 3:
										action = (4 << 2);
										break;
									case 4:
										action = flagForceEnd ? (18 << 2) : (16 << 2);
										break;
								}
							}
						} else {
							int pick = (MathUtil.nextRandom() % 6);
							switch(pick) {
								case 0:
								case 1:
								case 2:
									action = (13 << 2);
									break;
								case 3:
									action = (12 << 2);
									break;
								case 4:
									action = flagForceEnd ? (18 << 2) : (16 << 2);
									break;
								case 5:
									action = flagForceEnd ? (18 << 2) : (15 << 2);
									break;
							}
						}
						if(onTarget) {
							GameScreen.stepDone[10] |= side == GameLogic.getActiveSide();
							GameScreen.stepWait = GameEngine.ticksPerSecond << 2;
							unitStats[side][unit[9]][64]++;
							GameLogic.onEvent(4, unitStats[side][unit[9]], null);
						} else {
							unitStats[side][unit[9]][65]++;
							GameLogic.onEvent(15, unitStats[side][unit[9]], null);
						}
						flagForceEnd = false;
					}
					if(side == GameLogic.getActiveSide() && GameLogic.isCurrent(unit)) {
						if(!GameScreen.hasAchievement(13) && GameScreen.careerMode == 2) {
							if(unit[28] == 92 || GameLogic.shotCount == 4) {
								if(isScoringKick(action >> 2)) {
									GameScreen.unlockAchievement(13);
								}
							}
						}
					}
					break;
				case 5:
					offCentre = MathUtil.abs(unit[0] - 12311);
					if((unit[14] == 0 || GameLogic.mode == 3 || GameLogic.mode == 1 && GameLogic.period == 4)) {
						fromGoalLine = 32015 - unit[1];
					} else {
						fromGoalLine = unit[1];
					}
					yardsOut = MathUtil.sqrt((offCentre * offCentre + fromGoalLine * fromGoalLine) >> 16);
					if(yardsOut << 8 >= 4633) GameLogic.shotCount = 9;
					else GameLogic.shotCount = 5;
					skillReach = (2560 * unit[39]) / 100;
					bal = 20 + (((yardsOut << 8) - 2 * 256) * 50) / (skillReach + 57 * 256);
					min2 = MathUtil.min(MathUtil.max(bal, 20), 70);
					bool = false;
					if(offCentre <= 5760 && fromGoalLine <= 6912) {
						bool = true;
					} else if(MathUtil.nextRandom() % 80 < unit[38] >> 1) bool = true;
					beatsKeeper = MathUtil.nextRandom() % 100 > min2;
					if(GameLogic.mode == 2 && GameScreen.lesson == 4) {
						bool = true;
						beatsKeeper = true;
					}
					if(bool) {
						if(beatsKeeper) {
							action = (MathUtil.nextBits() & 1) == 0 ? (9 << 2) : (11 << 2);
						} else {
							int pick = (MathUtil.nextRandom() % 3);
							switch(pick) {
								case 0:
									action = (3 << 2);
									break;
								case 1:
									action = (1 << 2);
									break;
								case 2:
									action = (2 << 2);
									break;
							}
						}
					} else {
						int pick = (MathUtil.nextRandom() % 8);
						switch(pick) {
							case 0:
							case 1:
							case 2:
								action = (13 << 2);
								break;
							case 3:
							case 4:
							case 5:
								action = (12 << 2);
								break;
							case 6:
								action = (16 << 2);
								break;
							case 7:
								action = (15 << 2);
								break;
						}
					}
					unitStats[side][unit[9]][74]++;
					counters[side][18]++;
					if(bool) {
						GameScreen.stepDone[10] |= side == GameLogic.getActiveSide();
						GameScreen.stepWait = GameEngine.ticksPerSecond << 2;
						unitStats[side][unit[9]][64]++;
						GameLogic.onEvent(4, unitStats[side][unit[9]], null);
					} else {
						unitStats[side][unit[9]][65]++;
						GameLogic.onEvent(15, unitStats[side][unit[9]], null);
					}
					if(side == GameLogic.getActiveSide() && GameLogic.isCurrent(unit)) {
						if(!GameScreen.hasAchievement(12) && GameScreen.careerMode == 2) {
							if(isScoringKick(action >> 2)) {
								GameScreen.unlockAchievement(12);
							}
						}
					}
					break;
				case 6:
					dm = 18;
					GameLogic.shotCount = 0;
					int laneRoll = MathUtil.nextRandom() % 100;
					int lane;
					if(laneRoll < 50) lane = 0;
					else lane = 2;
					int accuracyRoll = MathUtil.nextRandom() % 80;
					boolean accurate = accuracyRoll < unit[38] ? true : false;
					if(GameLogic.panels[side].kickMeter.mode == 1) {
						if(GameLogic.panels[side].kickMeter.getOutcome() == 2) accurate = true;
						else accurate = false;
					}
					offCentre = MathUtil.abs(unit[0] - 12311);
					if(unit[14] == 0 || GameLogic.mode == 3 || GameLogic.mode == 1 && GameLogic.period == 4) {
						fromGoalLine = 32015 - unit[1];
					} else {
						fromGoalLine = unit[1];
					}
					yardsOut = MathUtil.sqrt((offCentre * offCentre + fromGoalLine * fromGoalLine) >> 16);
					if(yardsOut > 30 * 256 * 2) {
						dm = 19;
					} else {
						if(accurate) {
							unitStats[side][unit[9]][64]++;
							GameLogic.onEvent(2, unitStats[side][unit[9]], null);
							switch(MathUtil.nextRandom() % 4) {
								case 0:
									dm = 9;
									break;
								case 1:
									dm = 8;
									break;
								case 2:
									dm = 11;
									break;
								case 3:
									dm = 16;
									break;
							}
						} else {
							unitStats[side][unit[9]][65]++;
							GameLogic.onEvent(14, unitStats[side][unit[9]], null);
							switch(MathUtil.nextRandom() % 4) {
								case 0:
									dm = 5;
									break;
								case 1:
									dm = 3;
									break;
								case 2:
									dm = 2;
									break;
								case 3:
									dm = 16;
									break;
							}
						}
					}
					action = (dm << 2) | lane;
					break;
			}
			chosenKick = action >> 2;
			lastAction = action >> 2;
		}
		// Kicks 1..7 count towards the opposing keeper's stat 71, which ratePlayers scores for
		// type 0.
		if(lastAction > 0 && lastAction <= 7) unitStats[side ^ 1][0][71]++;
		if(!GameScreen.hasAchievement(1) && GameScreen.careerMode == 2) {
			if(unit[11] == GameScreen.proSlot) {
				if(getSide(unit[12]) == 0) {
					int goalDistSq = MathUtil.distanceSquared(unit[0], unit[1], 12311, 32015);
					if(goalDistSq >= 8192 * 8192 && isScoringKick(action >> 2)) {
						GameScreen.unlockAchievement(1);
					}
				} else {
					int goalDistSq = MathUtil.distanceSquared(unit[0], unit[1], 12311, 0);
					if(goalDistSq >= 8192 * 8192 && isScoringKick(action >> 2)) {
						GameScreen.unlockAchievement(1);
					}
				}
			}
		}
		return action;
	}

    private static boolean isScoringKick(int action)
    {
        if(action != 11 && action != 9 && action != 10 && action != 8 && action != 17)
        {
            return false;
        }
        return true;
    }

    // True when the player is past the other one by more than the margin, in the team's attacking direction.
    private static boolean isAhead(int[] player, int[] other, int margin)
    {
        if(getSide(player[12]) == 0)
        {
            if(player[1] > other[1] + margin)
            {
                return true;
            }
            return false;
        }
        if(player[1] < other[1] - margin)
        {
            return true;
        }
        return false;
    }

    // Picks the point the ball is kicked to for the given action and lane; returns flags for launchBall.
    private static int computeKickTarget(int[] origin, int team, int action, int lane)
    {
        int flags = 0;
        if(action == 11 || action == 9 || action == 10 || action == 8 || action == 17 || action == 5 || action == 2 || action == 4 || action == 6
                || action == 1 || action == 3 || action == 3 || action == 7 || action == 15)
        {
            counters[team][9]++;
        }
        GameLogic.heights = origin;
        if(attackPhase == 2)
        {
            flags = 2;
        }
        int[] keeper = unitStats[team ^ 1][0];
        int entry = action << 1;
        // A scratch copy of the keeper's first 9 fields is flown along the dive. This gives his
        // position at impact without moving the real keeper.
        copyRange(keeper, divingKeeper, 0, 9);
        int keeperState = actionTable[entry];
        int targetFlags = actionTable[entry + 1];
        if((targetFlags & 1) != 0)
        {
            int animOffset = keeperState << 2;
            int anim = stateTable[animOffset];
            if((keeperState == 46 || keeperState == 56) && anim == 10)
            {
                if(keeper[14] == 128)
                {
                    anim = 96;
                }
                else
                {
                    anim = 95;
                }
            }
            int facing = GameLogic.mode != 3 && (GameLogic.mode != 1 || GameLogic.period != 4) ? keeper[14] : 128;
            if(lane == 0)
            {
                if(facing == 128)
                {
                    facing = 160;
                }
                else
                {
                    facing = 224;
                }
            }
            else if(lane == 2)
            {
                if(facing == 128)
                {
                    facing = 96;
                }
                else
                {
                    facing = 32;
                }
            }
            int direction = nearestAnimDirection(anim, facing);
            int remaining = AnimPlayer.getAnimDuration(anim) - AnimPlayer.getTicksAfterImpact(anim);
            int diveFlags = 1024;
            if(keeperState == 46)
            {
                diveFlags = 0;
            }
            if(action == 6)
            {
                diveFlags |= 0x100;
            }
            else if(action != 1 && action != 3)
            {
                if(lane == 0)
                {
                    diveFlags |= 0x100;
                }
                else
                {
                    diveFlags |= 0x200;
                }
            }
            setDiveTrajectory(divingKeeper, 1, diveFlags, anim);
            BallTrajectory.computePosition(divingKeeper, 1, remaining);
            // There are 8 directions per kick. The /ad02.bin row is kick << 3, the column comes
            // from nearestAnimDirection, and each entry indexes an (x, y, z) triple in
            // keeperOffsets.
            int offsetIndex = keeperOffsetIndex[(action << 3) + direction] * 3;
            keeperOffsetX = keeperOffsets[offsetIndex];
            keeperOffsetY = keeperOffsets[offsetIndex + 1];
            keeperOffsetZ = keeperOffsets[offsetIndex + 2];
            // The shot is aimed where the diving keeper will be when the ball arrives, plus the
            // /ad01.bin offset for this kick and direction.
            kickTarget[0] = divingKeeper[0] + keeperOffsetX;
            kickTarget[1] = divingKeeper[1] + keeperOffsetY;
            kickTarget[2] = divingKeeper[2] + keeperOffsetZ;
        }
        else if((targetFlags & 2) != 0)
        {
            int facing = GameLogic.mode != 3 && (GameLogic.mode != 1 || GameLogic.period != 4) ? keeper[14] : 128;
            int anim = stateTable[keeperState << 2];
            int direction = nearestAnimDirection(anim, facing);
            int remaining = AnimPlayer.getAnimDuration(anim) - AnimPlayer.getTicksAfterImpact(anim);
            setDiveTrajectory(divingKeeper, 2, 0, anim);
            BallTrajectory.computePosition(divingKeeper, 1, remaining);
            int offsetIndex = keeperOffsetIndex[(action << 3) + direction] * 3;
            keeperOffsetX = keeperOffsets[offsetIndex];
            keeperOffsetY = 0;
            keeperOffsetZ = keeperOffsets[offsetIndex + 2];
            divingKeeper[2] = GameLogic.tuningZ;
            kickTarget[0] = divingKeeper[0] + keeperOffsetX;
            kickTarget[1] = divingKeeper[1] + keeperOffsetY;
            kickTarget[2] = divingKeeper[2] + keeperOffsetZ;
        }
        else if((targetFlags & 8) != 0)
        {
            int facing = GameLogic.mode != 3 && (GameLogic.mode != 1 || GameLogic.period != 4) ? keeper[14] : 128;
            int anim = stateTable[keeperState << 2];
            int tableIndex = (action << 3) + nearestAnimDirection(anim, facing);
            int offsetIndex = keeperOffsetIndex[tableIndex] * 3;
            keeperOffsetX = keeperOffsets[offsetIndex];
            keeperOffsetY = keeperOffsets[offsetIndex + 1];
            keeperOffsetZ = keeperOffsets[offsetIndex + 2];
            kickTarget[0] = divingKeeper[0] + keeperOffsetX;
            kickTarget[1] = divingKeeper[1] + keeperOffsetY;
            kickTarget[2] = divingKeeper[2] + keeperOffsetZ;
        }
        else if((targetFlags & 0x10) != 0)
        {
            if(lane == 0)
            {
                kickTarget[0] = 12311 - GameLogic.goalWidth / 2 + 128 + MathUtil.randomPositive() % 512;
            }
            else
            {
                kickTarget[0] = 12311 + GameLogic.goalWidth / 2 - 128 - MathUtil.randomPositive() % 512;
            }
            // In shoot-outs the target is always at the 32014 end. Otherwise a team with getSide 1
            // shoots at the y = 1 end.
            kickTarget[1] = getSide(team) != 0 && GameLogic.mode != 3 && (GameLogic.mode != 1 || GameLogic.period != 4) ? 1 : 32014;
            kickTarget[2] = 312 + MathUtil.abs(MathUtil.randomInt() % 624 / 4);
        }
        else if((targetFlags & 0x800) != 0)
        {
            kickTarget[0] = 12311 + MathUtil.randomInt() % (GameLogic.goalWidth / 4);
            kickTarget[1] = getSide(team) != 0 && GameLogic.mode != 3 && (GameLogic.mode != 1 || GameLogic.period != 4) ? 1 : 32014;
            kickTarget[2] = 468 + MathUtil.randomPositive() % 156;
        }
        else if((targetFlags & 0x20) != 0)
        {
            if(lane == 0)
            {
                kickTarget[0] = 12311 - GameLogic.goalWidth / 2 + GameLogic.goalWidth / 6 + MathUtil.randomPositive() % GameLogic.goalWidth / 6;
            }
            else if(lane == 1)
            {
                kickTarget[0] = 12311 + MathUtil.randomInt() % GameLogic.goalWidth / 6;
            }
            else
            {
                kickTarget[0] = 12311 + GameLogic.goalWidth / 2 - GameLogic.goalWidth / 6 - MathUtil.randomPositive() % GameLogic.goalWidth / 6;
            }
            kickTarget[1] = getSide(team) != 0 && GameLogic.mode != 3 && (GameLogic.mode != 1 || GameLogic.period != 4) ? -128 : 32143;
            kickTarget[2] = MathUtil.randomPositive() % 624 / 2;
            flags |= 2;
            int distance;
            // A target more than 10240 away is pulled back to 5120 short of it along the same
            // line. For example, 12000 becomes 6880, with a low height.
            if((distance = MathUtil.distance(origin, kickTarget)) > 10240)
            {
                // Too far: pull the target back along the same line.
                int angle = MathUtil.angleTo(origin, kickTarget);
                int reach = distance - 5120;
                kickTarget[0] = origin[0] + (MathUtil.cos(angle) * reach >> 16);
                kickTarget[1] = origin[1] + (MathUtil.sin(angle) * reach >> 16);
                kickTarget[2] = MathUtil.randomPositive() % 624 / 8;
            }
        }
        else if((targetFlags & 0x40) != 0)
        {
            kickTarget[0] = 12311;
            kickTarget[1] = getSide(team) != 0 && GameLogic.mode != 3 && (GameLogic.mode != 1 || GameLogic.period != 4) ? 1 : 32014;
            kickTarget[2] = 468;
            flags = 1;
        }
        else if((targetFlags & 0x80) != 0)
        {
            if(lane == 0)
            {
                kickTarget[0] = 12311 - GameLogic.goalWidth - MathUtil.randomPositive() % GameLogic.goalWidth / 2;
            }
            else
            {
                kickTarget[0] = 12311 + GameLogic.goalWidth + MathUtil.randomPositive() % GameLogic.goalWidth / 2;
            }
            kickTarget[1] = getSide(team) != 0 && GameLogic.mode != 3 && (GameLogic.mode != 1 || GameLogic.period != 4) ? 0 : 32015;
            if(GameLogic.mode != 3 && (GameLogic.mode != 1 || GameLogic.period != 4))
            {
                kickTarget[2] = 312;
            }
            else
            {
                kickTarget[2] = GameLogic.displayPos[2];
            }
        }
        else if((targetFlags & 0x100) != 0)
        {
            int spread = MathUtil.randomPositive() % (GameLogic.goalWidth / 4);
            if(lane == 0)
            {
                kickTarget[0] = 12311 - GameLogic.goalWidth / 2 - GameLogic.goalWidth / 8 - spread;
            }
            else
            {
                kickTarget[0] = 12311 + GameLogic.goalWidth / 2 + GameLogic.goalWidth / 8 + spread;
            }
            kickTarget[1] = getSide(team) != 0 && GameLogic.mode != 3 && (GameLogic.mode != 1 || GameLogic.period != 4) ? 0 : 32015;
            if(GameLogic.mode != 3 && (GameLogic.mode != 1 || GameLogic.period != 4))
            {
                kickTarget[2] = 312;
            }
            else
            {
                kickTarget[2] = GameLogic.displayPos[2];
            }
        }
        else if((targetFlags & 0x200) != 0)
        {
            if(lane == 0)
            {
                kickTarget[0] = 12311 - GameLogic.goalWidth / 2 + 102 - MathUtil.randomPositive() % 204;
            }
            else
            {
                kickTarget[0] = 12311 + GameLogic.goalWidth / 2 - 102 + MathUtil.randomPositive() % 204;
            }
            kickTarget[1] = getSide(team) != 0 && GameLogic.mode != 3 && (GameLogic.mode != 1 || GameLogic.period != 4) ? 1 : 32014;
            kickTarget[2] = 0;
        }
        else if((targetFlags & 0x400) != 0)
        {
            int height = MathUtil.randomPositive() % 204;
            if(lastMode == 0 && GameLogic.panels[team].kickMeter.getOutcome() != 2)
            {
                height = MathUtil.max(height, 121);
            }
            kickTarget[0] = 12311 + MathUtil.abs(MathUtil.randomInt() % (GameLogic.goalWidth / 2));
            kickTarget[1] = getSide(team) != 0 && GameLogic.mode != 3 && (GameLogic.mode != 1 || GameLogic.period != 4) ? 0 : 32015;
            kickTarget[2] = height + 522;
        }
        else if((targetFlags & 0x2000) != 0)
        {
            kickTarget[0] = 12311 + MathUtil.randomInt() % (GameLogic.goalWidth / 2);
            kickTarget[1] = getSide(team) != 0 && GameLogic.mode != 3 && (GameLogic.mode != 1 || GameLogic.period != 4) ? 0 : 32015;
            kickTarget[2] = 936;
        }
        else if((targetFlags & 0x4000) != 0)
        {
            int goalY = getSide(team) != 0 && GameLogic.mode != 3 && (GameLogic.mode != 1 || GameLogic.period != 4) ? 0 : 32015;
            int angle = MathUtil.atan2(12311 - ball[0], goalY - ball[1]);
            int distance = MathUtil.distance(ball, 12311, goalY);
            distance -= 4633;
            int reach = MathUtil.max(distance, 1280);
            kickTarget[0] = ball[0] + (MathUtil.cos(angle) * reach >> 16);
            kickTarget[1] = ball[1] + (MathUtil.sin(angle) * reach >> 16);
            kickTarget[2] = 0;
            flags |= 0x4000;
        }
        if((targetFlags & 0x1000) != 0)
        {
            int distance;
            // A target more than 4096 away is brought in to exactly 4096 along the same line (cos
            // << 12 >> 16 is cos * 4096 / 65536), and its height halves.
            if((distance = MathUtil.distance(ball, kickTarget)) > 4096)
            {
                int angle = MathUtil.angleTo(ball, kickTarget);
                kickTarget[0] = ball[0] + (MathUtil.cos(angle) << 12 >> 16);
                kickTarget[1] = ball[1] + (MathUtil.sin(angle) << 12 >> 16);
                kickTarget[2] >>= 1;
                flags |= 0x1000;
            }
            if(attackPhase == 0 && GameLogic.panels[team].kickMeter.mode == 0)
            {
                kickTarget[2] = GameLogic.panels[team].kickMeter.power * 936 / 100;
            }
        }
        // The keeper first waits in state 31 (waitShot), with the dive state as its follow-up. He
        // starts the dive only once the ball's arrival matches that animation's impact tick.
        if(actionTable[entry] != 0)
        {
            applyAction(keeper, 0, 0, 31);
            keeper[29] = keeperState;
        }
        return flags;
    }

    public static int computeKickSpeed(int[] player, int distance, int power)
    {
        int speed;
        // Three distance bands (below 6400, below 8960, beyond), each interpolated by skill [39]
        // from its base speed to its top speed.
        if(distance < 6400)
        {
            int skillRange = player[39] * (GameLogic.penalty - GameLogic.lastCountF);
            speed = GameLogic.lastCountF + (skillRange > 0 ? skillRange / 100 : 0);
        }
        else if(distance < 8960)
        {
            int skillRange = player[39] * (GameLogic.scaledSpeedB - GameLogic.lastCountG);
            speed = GameLogic.lastCountG + (skillRange > 0 ? skillRange / 100 : 0);
        }
        else
        {
            int skillRange = player[39] * (GameLogic.bonus - GameLogic.scaledSpeedF);
            speed = GameLogic.scaledSpeedF + (skillRange > 0 ? skillRange / 100 : 0);
        }
        if(GameLogic.aiSpeedLevel == 3)
        {
            speed += 3840 / GameEngine.ticksPerSecond;
        }
        // Power is scaled to 130% and clamped to 50..130, so power 50 gives 65% and 100 or more
        // gives 130%.
        return speed * MathUtil.min(MathUtil.max(power * 130 / 100, 50), 130) / 100;
    }

    // Sends the ball from its current position towards kickTarget.
    private static void launchBall(int[] player, int flags)
    {
        int startX = ball[0];
        int startY = ball[1];
        int startZ = ball[2];
        int deltaX = kickTarget[0] - startX;
        int deltaY = kickTarget[1] - startY;
        int deltaZ = kickTarget[2] - startZ;
        int length = MathUtil.sqrt(deltaX * deltaX + deltaY * deltaY);
        int curveX = 0;
        int curveY = 0;
        // Setting ball[6] to 16 drops every other ball flag and marks a shot in flight. isStunned
        // reports that mark, and canReachBall's keeper branch and waitShot depend on it.
        ball[6] = 16;
        counters[player[12]][8]++;
        cachedPath = null;
        GameLogic.panels[player[12]].holdingBall = false;
        int range;
        if((flags & 2) != 0)
        {
            if(attackPhase == 6)
            {
                range = MathUtil.min(length, 7680);
            }
            else
            {
                range = length;
            }
        }
        else
        {
            // The reach limit is 16640 plus a skill share; skill 50 gives 17920. A longer target
            // is shortened along the same line.
            range = MathUtil.min(length, 16640 + player[39] * 2560 / 100);
        }
        if(range < length)
        {
            int percent = range * 100 / length;
            deltaX = deltaX * percent / 100;
            deltaY = deltaY * percent / 100;
        }
        int power = 10;
        if(attackPhase == 0 || attackPhase == 3)
        {
            power = GameLogic.panels[player[12]].kickMeter.power;
        }
        if(power < 50)
        {
            power = 50;
        }
        int speed = computeKickSpeed(player, range, power);
        if((flags & 0x1000) != 0)
        {
            speed += range >> 5;
        }
        // For example, range 8000 at speed 400 takes 21 frames.
        int frames = range / speed + 1;
        if((flags & 0x4000) != 0)
        {
            frames += GameEngine.ticksPerSecond;
        }
        else if((flags & 1) != 0)
        {
            // 332/256 makes the flight about 1.3 times longer, capped at scaledLengthZ.
            frames = MathUtil.min(frames * 332 >> 8, GameLogic.scaledLengthZ);
        }
        else if(attackPhase == 1)
        {
            frames += GameEngine.ticksPerSecond >> 1;
        }
        if(attackPhase == 3 && GameLogic.animFlag == 0)
        {
            switch(GameLogic.aiSpeedLevel)
            {
                case 0:
                case 1:
                    break;
                case 2:
                    frames += GameEngine.ticksPerSecond / 4;
                    break;
                case 3:
                    aimVector[2] = 0;
                    BallTrajectory.setTrajectory(ball, 0, frames, startX, startY, startZ, startX + deltaX, startY + deltaY, startZ + deltaZ, curveX, curveY);
                    GameLogic.markOffsidePlayers(false);
                    return;
                default:
                    BallTrajectory.setTrajectory(ball, 0, frames, startX, startY, startZ, startX + deltaX, startY + deltaY, startZ + deltaZ, curveX, curveY);
                    GameLogic.markOffsidePlayers(false);
                    return;
            }
            aimVector[2] = 486;
            computeCurve(ball, GameLogic.displayPos, GameLogic.aiSpeedLevel);
            curveX = offsetX;
            curveY = offsetY;
        }
        else if(attackPhase == 4)
        {
            if(kickTarget[2] < 312)
            {
                frames += GameEngine.ticksPerSecond / 8;
            }
            else if(player[28] != 96 && player[28] != 161)
            {
                frames += GameEngine.ticksPerSecond / 2;
            }
            else
            {
                frames += GameEngine.ticksPerSecond / 4;
            }
        }
        BallTrajectory.setTrajectory(ball, 0, frames, startX, startY, startZ, startX + deltaX, startY + deltaY, startZ + deltaZ, curveX, curveY);
        GameLogic.markOffsidePlayers(false);
    }

    // Gives the ball a velocity for the given kind of kick, with a direction and elevation per kind.
    private static void kickInDirection(int[] player, int team, int kind)
    {
        int angle = 0;
        int elevation = 0;
        int speed = 0;
        switch(kind)
        {
            case 0:
                angle = player[22] + MathUtil.randomInt() % 14;
                speed = GameLogic.scaledSpeedG;
                elevation = 10;
                break;
            case 1:
                angle = player[14] + MathUtil.randomInt() % 20;
                speed = GameLogic.hitCount;
                elevation = 21;
                break;
            case 2:
                angle = player[22] + MathUtil.randomInt() % 15;
                speed = GameLogic.scaledSpeedI;
                elevation = 21;
                break;
            case 3:
                angle = player[22] + MathUtil.randomInt() % 64;
                speed = GameLogic.minTick;
                elevation = 42;
                break;
            case 4:
                angle = player[22] + MathUtil.randomInt() % 14;
                speed = GameLogic.maxTick;
                elevation = 17;
                break;
            case 5:
                {
                    int minSpeed = (int) (2560.0 / GameEngine.ticksPerSecond);
                    angle = player[14] + MathUtil.randomInt() % 21;
                    speed = MathUtil.max(getSpeed() * 100 >> 8, minSpeed);
                    elevation = 32;
                    break;
                }
            case 6:
                angle = getAngle();
                speed = GameLogic.scaledSpeedN;
                elevation = 3;
                break;
            default:
                break;
        }
        clearMoveFlags();
        // resetMove runs first. It clears the ball flags and the panel's touch flags before the
        // new velocity is set.
        resetMove(player);
        ball[3] = MathUtil.cos(angle) * speed >> 16;
        ball[4] = MathUtil.sin(angle) * speed >> 16;
        // elevation is an angle of 256 per turn, and the vertical speed is its cosine times speed.
        // For example, 42 (about 59 degrees) gives about half the speed.
        ball[5] = MathUtil.cos(elevation) * speed >> 16;
        GameLogic.panels[team].holdingBall = false;
        GameLogic.panels[team].trapping = false;
        cachedPath = null;
        GameLogic.markOffsidePlayers(false);
    }

    // Plays the ball from the given position (the callers give the ball itself) to a man or a point: a pass, with its aim, speed and curve.

    public static final void playBallTo(int[] unit, int[] target, int flags) {
        int[] current = getCurrentUnit();
        int forward = 0;
        boolean human =
                isAiControlled(GameLogic.side) == 2;
        if (GameLogic.phase == 2 &&
                target != getLongPassTarget(current) &&
                current != GameLogic.aiState) {
            // A forward pass, within 42 of straight up the pitch, is aimed 588/256 (about 2.3
            // times) further.
            if (getSide(GameLogic.side) == 0 &&
                    unit[1] < target[1]
                    && MathUtil.angleDistance(
                                    MathUtil.angleTo(unit, target), 0) < 42 ||
                    getSide(GameLogic.side) == 1 &&
                            unit[1] > target[1]
                            && MathUtil.angleDistance(
                                            MathUtil.angleTo(unit, target),
                                            0x80) < 42) {
                forward = 1;
            }
        }
        UnitController.counters[0][20] = 0;
        UnitController.counters[1][20] = 0;
        if (GameLogic.isCurrent(current)) {
            GameLogic.streakActive = true;
        } else {
            GameLogic.streakActive = false;
        }
        ball[6] &= ~0x2120;
        ball[6] |= 4;

        if ((flags & 0x20) != 0) {
            ball[6] |= 0x8;
        }
        UnitController.aimVector[0] = target[0];
        UnitController.aimVector[1] = target[1];
        UnitController.aimVector[2] = 0;
        int dx = target[0] - unit[0];
        int dy = target[1] - unit[1];
        // For a unit, the distance comes from its ball distance unit[36] << 8. Only displayPos is
        // measured directly.
        int dist = (target == GameLogic.displayPos) ?
                MathUtil.sqrt(dx * dx + dy * dy) :
                target[36] << 8;
        if (forward != 0) {
            dist = (dist * 588) >> 8;
        }
        int aimDist = dist;
        int passLength = dist;
        int useTrajectory = 1;
        int passTicks = 1;
        int curveX = 0;
        int curveY = 0;
        if (target.length > 9 && target[9] == 0) {
            curveX = 0;
        }
        if (isAiControlled(GameLogic.side) == 0) {
            GameLogic.panels[GameLogic.side ^ 1].setControlledUnit(null);
        }
        if (GameLogic.panels[GameLogic.side].ready) {
            bonusScore = 0;
            if ((flags & 0x18) != 0) {
                aimDist = MathUtil.sqrt(dx * dx + dy * dy);
                aimPass(unit, target,
                        aimDist / pickStepSize(dist, flags), flags);
                int angle;
                if ((angle = MathUtil.angleTo(target, unit)) > 114 &&
                        angle < 142) {
                    int offset = target[0] < 12311 ?
                            target[7] << 3 :
                            -(target[7] << 3);
                    UnitController.aimVector[0] += offset;
                }
                dx = UnitController.aimVector[0] - unit[0];
                dy = UnitController.aimVector[1] - unit[1];
                useTrajectory = 0;
                ball[6] |= 0x100;
                int steps = aimDist / GameLogic.idleTicks;
                int baseScale = GameLogic.scaledLengthR;
                // Each step divides by groundFriction / 256, so the ball, braked every tick, still
                // has scaledLengthR of speed at the end. With friction 240, 100 becomes 106 and
                // then 113 over two steps.
                while (steps-- > 0) {
                    baseScale =
                            (baseScale << 8) /
                                    GameLogic.groundFriction;
                }
                ball[3] = baseScale * dx / aimDist;
                ball[4] = baseScale * dy / aimDist;
                if (human) {
                    showAimLine = true;
                    aimLine[9] = 0;
                    aimLine[0] = unit[0];
                    aimLine[1] = unit[1];
                    aimLine[2] = unit[2];
                    aimLine[3] = unit[0] + dx;
                    aimLine[4] = unit[1] + dy;
                    aimLine[5] = UnitController.aimVector[2];
                    aimLine[6] = aimDist / GameLogic.idleTicks;
                }
            } else if (aimDist < 1280) {
                useTrajectory = 0;
                ball[6] |= 0x100;
                int scale;
                int steps;
                if (GameLogic.panels[GameLogic.side].currentTarget ==
                        target) {
                    scale = GameLogic.scaledLengthQ;
                    steps = aimDist / GameLogic.scaledLengthP;
                } else {
                    scale = GameLogic.resetFlag;
                    steps = aimDist / GameLogic.idleTicks;
                }
                while (steps-- > 0) {
                    scale = (scale << 8) /
                            GameLogic.groundFriction;
                }
                ball[3] = scale * dx / aimDist;
                ball[4] = scale * dy / aimDist;
            } else {
                int leadTicks = aimPass(unit, target,
                        dist / pickStepSize(dist, flags), flags);
                int interceptor = -1;
                if (!human || GameScreen.savedIndex == 0 ||
                        flagReady) {
                    aimLine[9] = 0;
                    interceptor = findInterceptor(unit, UnitController.aimVector);
                    if (Options.showAimPoints) {
                        AnimPlayer.markerX = AnimPlayer.cursorX2 = UnitController.aimVector[0];
                        AnimPlayer.markerY = AnimPlayer.cursorY = UnitController.aimVector[1];
                    }
                    if (interceptor != -1 ||
                            (human && flagReady)) {
                        showAimLine = human;
                        int angle = MathUtil.angleTo(unit, aimVector);
                        int scale = MathUtil.distance(unit, aimVector);
                        int ptAx = unit[0] +
                                (MathUtil.cos(angle + 16) * scale >> 16);
                        int ptAy = unit[1] +
                                (MathUtil.sin(angle + 16) * scale >> 16);
                        int ptBx = unit[0] +
                                (MathUtil.cos(angle - 16) * scale >> 16);
                        int ptBy = unit[1] +
                                (MathUtil.sin(angle - 16) * scale >> 16);
                        int goalY;
                        if (getSide(
                                GameLogic.side) == 0) {
                            goalY = 32015;
                        } else {
                            goalY = 0;
                        }
                        // Of the two points 16 either side of the aim, the one nearer the goal
                        // attacked is tried first. A point within 768 of the pitch edge falls back
                        // to the aim.
                        if (MathUtil.distanceSq(ptAx, ptAy,
                                12311, goalY) <
                                MathUtil.distanceSq(ptBx, ptBy,
                                        12311, goalY)) {
                            candidateAx = ptAx;
                            candidateAy = ptAy;
                            candidateBx = ptBx;
                            candidateBy = ptBy;
                        } else {
                            candidateAx = ptBx;
                            candidateAy = ptBy;
                            candidateBx = ptAx;
                            candidateBy = ptAy;
                        }
                        if (candidateAx < 768 ||
                                candidateAx > 23854 ||
                                candidateAy < 768 ||
                                candidateAy > 31247) {
                            candidateAx = aimVector[0];
                            candidateAy = aimVector[1];
                        }
                        if (candidateBx < 768 ||
                                candidateBx > 23854 ||
                                candidateBy < 768 ||
                                candidateBy > 31247) {
                            candidateBx = aimVector[0];
                            candidateBy = aimVector[1];
                        }
                        int savedX = UnitController.aimVector[0];
                        int savedY = UnitController.aimVector[1];
                        UnitController.aimVector[0] = candidateAx;
                        UnitController.aimVector[1] = candidateAy;
                        int interceptorA;
                        if ((interceptorA = findInterceptor(unit, UnitController.aimVector)) !=
                                -1) {
                            UnitController.aimVector[0] = candidateBx;
                            UnitController.aimVector[1] = candidateBy;
                            int interceptorB;
                            if ((interceptorB =
                                    findInterceptor(unit, UnitController.aimVector)) !=
                                    -1 && (!human || !flagReady)) {
                                showAimLine = false;
                                interceptor = interceptorB;
                                UnitController.aimVector[0] = savedX;
                                UnitController.aimVector[1] = savedY;
                            }
                        }
                        flagReady = false;
                    } else {
                        showAimLine = false;
                        if (Options.showAimPoints) {
                            candidateAx = -1;
                            candidateAy = -1;
                            candidateBx = -1;
                            candidateBy = -1;
                        }
                    }
                    if (Options.showAimPoints) {
                        AnimPlayer.targetIndex = interceptor;
                        AnimPlayer.targetRow = GameLogic.side ^ 1;
                    }
                }
                int ddx = UnitController.aimVector[0] - unit[0];
                int ddy = UnitController.aimVector[1] - unit[1];
                aimDist = MathUtil.sqrt(ddx * ddx + ddy * ddy);
                int ratio;
                if (forward != 0) {
                    ratio = 75;
                } else {
                    ratio = 45;
                }
                // An interceptor cuts the pass share, by up to 95% for an aim right at the passer.
                // For example, ratio 45 with aimDist 5376 loses 45 * 47 / 100 = 21.
                if (interceptor != -1) {
                    ratio -= ratio * (
                            MathUtil.max(0,
                                    10752 - aimDist) * 100 /
                                    10752 * 95 / 100) / 100;
                }
                passLength = aimDist * ratio / 100;
                passTicks = leadTicks * ratio / 100;
                dx = ddx * ratio / 100;
                dy = ddy * ratio / 100;
            }
        } else if (GameLogic.panels[GameLogic.side].idleMode) {
            UnitController.aimVector[2] =
                    getPassHeight(flags);
            passTicks = (passLength =
                    MathUtil.min(dist, 3840))
                    / pickStepSize(dist, flags) + GameEngine.ticksPerSecond;
        } else if (GameLogic.panels[GameLogic.side].drivingMode) {
            if (GameLogic.panels[GameLogic.side].hasSpecial) {
                flags |= 0x8000;
                switch (GameLogic.aiSpeedLevel) {
                case 0:
                case 1:
                case 2:
                    UnitController.aimVector[2] = 486;
                    computeCurve(ball,
                            GameLogic.getCurrentNode(), GameLogic.aiSpeedLevel);
                    curveX = UnitController.offsetX;
                    curveY = UnitController.offsetY;
                    break;
                case 3:
                    UnitController.aimVector[2] = 0;
                    break;
                default:
                    break;
                }
            }
            UnitController.aimVector[2] =
                    getPassHeight(flags);
            int leadTicks = aimPass(unit, target,
                    dist / pickStepSize(dist, flags), flags);
            int ex = UnitController.aimVector[0] - unit[0];
            int ey = UnitController.aimVector[1] - unit[1];
            aimDist = MathUtil.sqrt(ex * ex + ey * ey);
            int spreadPercent;
            if (isAiControlled(
                    GameLogic.side) == 2) {
                spreadPercent = GameLogic.tuningI;
            } else {
                spreadPercent = GameLogic.tuningJ;
            }
            // Spread: a player with [43] of 85 or more gets max 1, so always 100%. With [43] 40
            // and spread 50: 53 * 100 / 55 = 96, halved to 48, giving 100..147%.
            int max = MathUtil
                    .max(1,
                            MathUtil.min((100 - MathUtil.min(
                                            current[43] * 100 / 85,
                                            100)) *
                                            100 /
                                            55 *
                                            spreadPercent /
                                            100, 55));

            if (GameLogic.panels[GameLogic.side].humanControlled ||
                    (flags & 0x20) != 0
                    || isAttacking()) {
                max = max * 55 / 100;
            } else if ((flags & 0x8000) != 0) {
                max = max * 55 / 100;
            }
            int pct = 100;
            if (max > 0) {
                pct = 100 + (MathUtil.random() % max);
            }
            passLength = aimDist * pct / 100;
            passTicks = leadTicks * pct / 100;
            dx = ex * pct / 100;
            dy = ey * pct / 100;
            if (GameLogic.panels[GameLogic.side].humanControlled ||
                    (flags & 0x20) != 0
                    || GameLogic.panels[GameLogic.side].cannedFlag
                    || (flags & 0x08) != 0
                    || (flags & 0x8000) != 0
            ) {
            } else {
                int sx = dx * 80 / 100;
                int sy = dy * 80 / 100;
                int opponentSide = GameLogic.side ^ 1;
                int py = unit[1] + sy;
                int px = unit[0] + sx;
                int best = -1;
                for (int k = 1; k < 11; k++) {
                    int ox = unitStats[opponentSide][k][0];
                    int oy = unitStats[opponentSide][k][1];
                    int hx = ox - px;
                    int hy = oy - py;
                    int distSq;
                    if ((distSq = hx * hx + hy * hy) < best ||
                            best == -1) {
                        best = distSq;
                    }
                }
                // With no opponent within 1280 of the 80% point, the pass is cut to 80%.
                if (MathUtil.sqrt(best) > 1280) {
                    passLength = aimDist * 80 / 100;
                    passTicks =
                            passTicks * 80 / 100;
                    dx = dx * 80 / 100;
                    dy = dy * 80 / 100;
                }
            }
            if (human && (flags & 0x08) != 0) {
                showAimLine = true;
                aimLine[9] = 1;
            }
        } else {
            bonusScore = 6;
            UnitController.aimVector[2] =
                    getPassHeight(flags);
        }
        if (useTrajectory != 0) {
            // The frame count is at least the step-size estimate and never more than three
            // seconds.
            int frames = MathUtil.min(
                    MathUtil.max(passTicks,
                            passLength / pickStepSize(aimDist, flags)), GameEngine.ticksPerSecond * 3);
            BallTrajectory.setTrajectory(ball, 0,
                    frames, unit[0],
                    unit[1],
                    unit[2],
                    unit[0] + dx,
                    unit[1] + dy,
                    UnitController.aimVector[2],
                    curveX, curveY);
            if (showAimLine) {
                aimLine[0] = unit[0];
                aimLine[1] = unit[1];
                aimLine[2] = unit[2];
                aimLine[3] = unit[0] + dx;
                aimLine[4] = unit[1] + dy;
                aimLine[5] =
                        UnitController.aimVector[2];
                aimLine[7] = curveX;
                aimLine[8] = curveY;
                aimLine[6] = frames;
            }
        }
        // The passer is frozen for ticksPerSecond / 6 ticks; updatePlayers counts unit[24] down.
        current[6] |= 0x20000;
        current[24] = GameEngine.ticksPerSecond / 6;
        cachedPath = null;

        GameLogic.panels[GameLogic.side].clearOrdersOnPass();
        GameLogic.panels[GameLogic.side].clearPassMates();
        GameLogic.counters = null;
        if (GameLogic.mode != 3 &&
                GameLogic.mode != 2) {
            TacticsEngine.interceptPass();
        }
        TacticsEngine.interceptWithKeeper();
        if (GameLogic.phase == 5) {
            GameLogic.markOffsidePlayers(true);
            return;
        }
        GameLogic.markOffsidePlayers(false);
    }

    public static int pickStepSize(int distance, int flags) {
        if (GameLogic.phase == 17 &&
                distance > 3840) {
            return GameLogic.scaledLengthM;
        }
        if ((flags & 0x2000) != 0) {
            return GameLogic.scaledLengthL;
        }
        if (distance < 3840) {
            return GameLogic.scaledLengthI;
        }
        if (distance < 8960) {
            return GameLogic.scaledLengthM;
        }
        return GameLogic.scaledLengthK;
    }

    // Picks the kind of pass (bonusScore) and places its aim point ahead of the receiver accordingly;
    // returns the tick count, at least 1.
    private static int aimPass(int[] unit, int[] target, int ticks, int flags) {
        aimVector[0] = target[0];
        aimVector[1] = target[1];
        int angle = MathUtil.angleTo(unit, target);
        int turn = target == GameLogic.displayPos ? 0 :
                MathUtil.abs(MathUtil.angleDiff(angle, target[14]));
        // bonusScore is 2 for flag 0x10 and 3 for 0x20. Without flag 8, a receiver turn of 21 or
        // more gives 6 with 0x8000, 4 below 85, and 5 otherwise. Everything else is 1.
        if ((flags & 0x10) != 0) {
            bonusScore = 2;
        } else if ((flags & 0x20) != 0) {
            bonusScore = 3;
        } else if ((flags & 8) == 0 && turn >= 21) {
            if ((flags & 0x8000) != 0) {
                bonusScore = 6;
            } else if (turn < 85) {
                bonusScore = 4;
            } else {
                bonusScore = 5;
            }
        } else {
            bonusScore = 1;
        }
        switch (bonusScore) {
        case 1:
        case 2: {
            int heading = target[14];
            int reach;
            if (GameLogic.panels[GameLogic.side].drivingMode) {
                reach = travelDistance(target, ticks, 360);
            } else if (bonusScore != 3 && bonusScore != 6) {
                reach = travelDistance(target, ticks, 360);
            } else {
                reach = 0;
            }
            collectNearby(target, reach << 1, heading, 64);
            if (bonusScore == 2) {
                findGap(target, ticks, reach, heading, 64, true);
                break;
            }
            if (candidateCount <= 8 &&
                    findGap(target, ticks, reach, heading, 64, false)) {
                break;
            }
            avoidCrowd(target, ticks);
            break;
        }
        case 3:
            if (target != GameLogic.displayPos &&
                    GameLogic.isInZoneB(target, getSide(target[12] ^ 1))) {
                int lead = GameEngine.ticksPerSecond == 12 ? 0 : 1280;
                aimVector[1] += MathUtil.sin(target[14]) * lead >> 16;
            }
            break;
        case 4: {
            int heading = target[14];
            int reach;
            collectNearby(target,
                    (reach = travelDistance(target, ticks, 360)) * 3 / 2,
                    heading, 64);
            if (candidateCount <= 8 &&
                    findGap(target, ticks, reach, heading, 64, false)) {
                break;
            }
            avoidCrowd(target, ticks);
            break;
        }
        case 5:
            avoidCrowd(target, ticks);
            break;
        case 6:
            if (target == GameLogic.displayPos) {
            }
            break;
        default:
            break;
        }
        clampPosition(aimVector);
        return MathUtil.max(ticks, 1);
    }

    // Collects the opposing units within the radius, and within the arc around
    // the heading unless the arc is 128 or more, as index/angle pairs.
    private static void collectNearby(int[] unit, int radius, int heading, int arc) {
        int otherSide = unit[12] ^ 1;
        int radiusSq = radius * radius;
        candidateCount = 0;
        for (int k = 0; k < 11; k++) {
            int[] other = unitStats[otherSide][k];
            if (MathUtil.distanceSq(unit, other) < radiusSq) {
                int angle = MathUtil.angleTo(unit, other);
                if (arc >= 128 ||
                        MathUtil.abs(MathUtil.angleDiff(heading, angle)) <= arc) {
                    // Pairs fill candidateList: at most 11 opponents, 22 ints.
                    candidateList[candidateCount << 1] = k;
                    candidateList[(candidateCount << 1) + 1] = angle;
                    candidateCount++;
                }
            }
        }
    }

    // Aims away from every nearby opposing unit at once.
    private static void avoidCrowd(int[] unit, int ticks) {
        int radius = MathUtil.max(travelDistance(unit, ticks, 256),
                GameLogic.scaledLengthJ);
        collectNearby(unit, radius, 0, 128);
        int otherSide = unit[12] ^ 1;
        int sumX = 0;
        int sumY = 0;
        for (int k = 0; k < candidateCount; k++) {
            int[] other = unitStats[otherSide][candidateList[k << 1]];
            int away = candidateList[(k << 1) + 1] + 128 & 0xff;
            int px = other[0] + (MathUtil.cos(away) * radius >> 16);
            int py = other[1] + (MathUtil.sin(away) * radius >> 16);
            sumX += px - unit[0];
            sumY += py - unit[1];
        }
        aimVector[0] = unit[0] + sumX;
        aimVector[1] = unit[1] + sumY;
    }

    // Widens the heading past the angles blocked by the collected units and aims
    // through the nearer free edge; returns whether an aim point was set.
    private static boolean findGap(int[] unit, int ticks, int reach, int heading,
            int arc, boolean force) {
        boolean found = false;
        int otherSide = unit[12] ^ 1;
        // candidateDistances holds 8 pairs of edge angles, so at most 8 opponents are used.
        int count = MathUtil.min(candidateCount, 8);
        for (int k = 0; k < count; k++) {
            int[] other = unitStats[otherSide][candidateList[k << 1]];
            int left = candidateList[(k << 1) + 1] - 64 & 0xff;
            int leftReach = travelDistance(other, ticks, 256);
            int lx = other[0] + (MathUtil.cos(left) * leftReach >> 16);
            int ly = other[1] + (MathUtil.sin(left) * leftReach >> 16);
            candidateDistances[k << 1] = MathUtil.angleOf(lx - unit[0], ly - unit[1]);
            int right = left + 128 & 0xff;
            int rightReach = travelDistance(other, ticks, 256);
            int rx = other[0] + (MathUtil.cos(right) * rightReach >> 16);
            int ry = other[1] + (MathUtil.sin(right) * rightReach >> 16);
            candidateDistances[(k << 1) + 1] = MathUtil.angleOf(rx - unit[0], ry - unit[1]);
        }
        int lowEdge = heading;
        int highEdge = heading;
        int prevLow;
        int prevHigh;
        // Repeats while both edges still move, and stops once either one settles.
        do {
            prevLow = lowEdge;
            prevHigh = highEdge;
            for (int k = 0; k < candidateCount && k < 8; k++) {
                int lo = k << 1;
                int hi = (k << 1) + 1;
                if (MathUtil.isAngleBetween(lowEdge, candidateDistances[lo],
                        candidateDistances[hi])) {
                    lowEdge = candidateDistances[lo];
                }
                if (MathUtil.isAngleBetween(highEdge, candidateDistances[lo],
                        candidateDistances[hi])) {
                    highEdge = candidateDistances[hi];
                }
            }
        } while (lowEdge != prevLow && highEdge != prevHigh);
        int lowTurn = MathUtil.abs(MathUtil.angleDiff(heading, lowEdge));
        int highTurn = MathUtil.abs(MathUtil.angleDiff(heading, highEdge));
        int open;
        // The gap counts as open when either edge is within 64 of the heading. force aims ahead
        // with a random twist instead.
        if ((open = lowTurn > 64 && highTurn > 64 ? 0 : 1) != 0 || force) {
            int direction = open != 0 ? lowTurn < highTurn ? lowEdge : highEdge :
                    heading + MathUtil.random() % 32;
            aimVector[0] = unit[0] + (MathUtil.cos(direction) * reach >> 16);
            aimVector[1] = unit[1] + (MathUtil.sin(direction) * reach >> 16);
            found = true;
        }
        return found;
    }

    // Distance the unit covers in the given ticks while its speed moves toward targetSpeed.
    private static int travelDistance(int[] unit, int ticks, int targetSpeed) {
        int total = 0;
        int tick = 0;
        int speed = unit[23];
        int rate = computeSpeed(unit);
        // Passes flagged 2 or 4 (flagBits, set by initUnit) start counting halfway through
        // animation 1.
        if ((flagBits & 6) != 0) {
            tick = AnimPlayer.getAnimDuration(1) >> 1;
        }
        for (; tick < ticks; tick++) {
            // Once at target speed, the remaining ticks are added in one go.
            if (speed == targetSpeed) {
                total += (speed * rate >> 8) * (ticks - tick);
                break;
            }
            speed = accelerate(speed, targetSpeed, unit[42]);
            total += speed * rate >> 8;
        }
        return total;
    }

    private static void setDiveTrajectory(int[] keeper, int kind, int flags, int anim) {
        int destX = keeper[0];
        int destY = keeper[1];
        int height = 0;
        int offset = 384;
        int duration = AnimPlayer.getImpactTick(anim);
        // the dive goes to the third of the goal of the keeper's guess (altPos: the user's pick, or the CPU keeper's, which chooseKick sets to the kick's outcome)
        int zone = MathUtil.min(MathUtil.abs((GameLogic.altPos[0] -
                (12311 - GameLogic.goalWidth / 2)) / (GameLogic.goalWidth / 3)), 2);
        if (kind != 1 && kind != 3) {
            if (kind == 2) {
                duration = MathUtil.min(duration << 1, AnimPlayer.getAnimDuration(anim));
                int lift = kickTarget[2] - 486;
                if (anim == 53) {
                    lift = kickTarget[2] - 543;
                }
                height = MathUtil.max(lift, 0);
            }
        } else {
            // Flag 0x400 dives 512 sideways instead of 384 and takes up to twice as long.
            if ((flags & 0x400) != 0) {
                offset = 512;
                duration = MathUtil.min(duration << 1, AnimPlayer.getAnimDuration(anim));
            }
            // With aimLocked, the third of the goal picked decides the side; otherwise the flags
            // do.
            if (!GameLogic.aimLocked && (flags & 0x100) != 0 ||
                    GameLogic.aimLocked && zone == 0) {
                destX -= offset;
            } else if (!GameLogic.aimLocked && (flags & 0x200) != 0 ||
                    GameLogic.aimLocked && zone == 2) {
                destX += offset;
            }
        }
        BallTrajectory.setTrajectory(keeper, 1, MathUtil.max(duration, 1),
                keeper[0], keeper[1], 0, destX, destY, height, 0, 0);
    }

    public static final void setOrder(int[] unit, int order) {
        pendingUnit = unit;
        mode = order;
        modeTimer = GameLogic.scaledDoubleC;
    }

    private static int nearestAnimDirection(int anim, int heading) {
        int k = 0;
        // Turns the heading into one of 8 rounded octants; for example, 120 gives 136 >> 5 = 4. It
        // then searches outward for a direction the animation has frames for, taking +k before -k.
        int direction = (heading + 16 & 255) >> 5;
        for (; AnimPlayer.frameCells[anim][direction + k & 7] == null; k++) {
            if (AnimPlayer.frameCells[anim][direction - k & 7] != null) {
                return direction - k & 7;
            }
        }
        return direction + k & 7;
    }

    public static int[] getPassTarget(int[] unit) {
        int link;
        if (unit != null && (link = unit[32]) != -1) {
            return unitStats[unit[12]][link];
        }
        return null;
    }

    public static int[] getLongPassTarget(int[] unit) {
        int link;
        if (unit != null && (link = unit[33]) != -1) {
            return unitStats[unit[12]][link];
        }
        return null;
    }

    public static final void setPassTarget(int[] unit, int[] other) {
        if (other == null) {
            unit[32] = -1;
            return;
        }
        unit[32] = other[9];
    }

    public static final void setLongPassTarget(int[] unit, int[] other) {
        unit[33] = other[9];
    }

    private static void pickRandomPassTarget(int[] unit) {
        int[] found;
        int saved = unit[22];
        // Looks left or right at random (0x40 or 0xc0), then restores the heading.
        unit[22] = MathUtil.nextInt() % 100 < 50 ? 0x40 : 0xc0;
        found = GameLogic.findNearestPlayer(unit, unit[12], 4);
        unit[22] = saved;
        if (found == null || found[36] > 50) {
            found = GameLogic.findNearestPlayerExcept(unit,
                    unit[12],
                    0,
                    unitStats[unit[12]][0],
                    null);
        }
        if (found != null) {
            unit[32] = found[9];
        }
    }

    private static final int[] findAttackingPassTarget(int[] unit, int side) {
        if (getLongPassTarget(unit) != null &&
                isInSightOfEither(unit, getLongPassTarget(unit))) {
            return getLongPassTarget(unit);
        }
        for (int k = 1; k < 11; k++) {
            int[] cand;
            if ((cand = unitStats[side][k]) != unit &&
                    cand[49] != 2 &&
                    isInSightOfEither(unit, cand)) {
                return cand;
            }
        }
        return null;
    }

    public final static void pickPassTargets(int[] unit) {
        // For unit[34] ticks after a change (scaledLengthV), the targets are held so they do not
        // flicker. runOpcode counts this down.
        if (unit[34] > 0) {
            return;
        }
        if ((unit == GameLogic.counters && (unit[32] != -1 || unit[33] != -1))
                || GameLogic.panels[unit[12]].passOnTouch) {
            return;
        }
        boolean onBall = unit == cachedPath;
        int team = unit[12];
        int oldPassTarget = unit[32];
        int oldLongPassTarget = unit[33];
        unit[32] = -1;
        unit[33] = -1;
        int nearestDist = Integer.MAX_VALUE;
        int heading = unit[22];
        // From its own start zone, or when receiving, the unit looks towards a point 1543 in front
        // of the goal line it attacks.
        if ((onBall && GameLogic.isInStartZone(getSide(team))) || unit[28] == 10) {
            heading = MathUtil.angleOf(12311 - unit[0], (getSide(team) == 1 ? 1543 - unit[1] : 30472 - unit[1]));
        }
        for (int s = 0; s < 11; s++) {
            int[] other = unitStats[team][s];
            if (other == unit || other[49] == 2) {
                continue;
            }
            if (GameLogic.panels[team].currentEvent != null && GameLogic.panels[team].currentEvent == other) {
                continue;
            }
            int angleDelta = MathUtil.angleDelta(heading, (other[35] + 128) & 0xff);
            int diff = MathUtil.abs(angleDelta);
            int distStep = other[36];
            int dist = distStep * 1024 + angleDelta * 256;
            // Short target: within 30 and within 56 of the heading, lowest score wins. Long
            // target: 30..60, within 32, not slot 0, and the last one in slot order is kept.
            if (distStep < 30) {
                if (diff < 56 && dist < nearestDist) {
                    nearestDist = dist;
                    unit[32] = other[9];
                }
            } else if (distStep < 60 && other[9] != 0) {
                if (diff < 32 && dist < Integer.MAX_VALUE) {
                    unit[33] = other[9];
                }
            }
        }
        if (unit[32] == -1 && unit[33] == -1) {
            if (GameLogic.panels[team].currentEvent != null && GameLogic.panels[team].currentEvent[49] != 2) {
                int diff = MathUtil.angleDiff(heading, (GameLogic.panels[team].currentEvent[35] + 128) & 0xff);
                if (MathUtil.abs(diff) < 56) {
                    unit[32] = GameLogic.panels[team].currentEvent[9];
                }
            }
        }
        // Only a change to a real target starts the hold.
        if ((unit[32] != oldPassTarget || unit[33] != oldLongPassTarget) && (unit[32] != -1 || unit[33] != -1)) {
            unit[34] = GameLogic.scaledLengthV;
        }
        int[] next;
        if (GameLogic.isInStartZone(getSide(team)) && getLongPassTarget(unit) != null) {
            if (!isInSightOfEither(unit, getLongPassTarget(unit))
                    && (next = findAttackingPassTarget(unit, team)) != null) {
                unit[33] = next[9];
            }
        }
    }

    public final static void pickForwardPassTarget(int[] unit) {
        int team = unit[12];
        int oldLongPassTarget = unit[33];
        unit[32] = -1;
        unit[33] = -1;
        int heading = unit[22];
        if (GameLogic.isInStartZone(getSide(unit[12])) || unit[28] == 10) {
            heading = MathUtil.angleOf(12311 - unit[0],
                    (getSide(team) == 1 ? 1543 - unit[1] : 30472 - unit[1]));
        }
        for (int s = 0; s < 11; s++) {
            int[] other = unitStats[team][s];
            if (other == unit || other[49] == 2) {
                continue;
            }

            boolean ahead = true;
            boolean offside = GameLogic.isOffside(other);
            if (getSide(team) == 1) {
                if (other[1] > unit[1]) {
                    ahead = false;
                }
            } else {
                if (other[1] < unit[1]) {
                    ahead = false;
                }
            }

            if (ahead && !offside) {
                int targetX = GameLogic.targetX;
                int targetY = GameLogic.targetY;
                // This overwrites the teammate's ball angle [35] until updatePlayers recomputes it
                // next tick.
                other[35] = MathUtil.angleOf(targetX - unit[0], targetY - unit[1]) & 0xff;

                int diff = MathUtil.angleDelta(heading, (other[35] + 128) & 0xff);
                int distStep = other[36];
                if (distStep < 60 && other[9] != 0) {
                    int dist = distStep * 1024 + diff * 256;
                    if (dist < Integer.MAX_VALUE) {
                        unit[33] = other[9];
                    }
                }
            }
        }
        if (unit[33] == -1) {
            unit[33] = oldLongPassTarget;
        }
    }

    private static int getPassHeight(int passFlags) {
        int height;
        // The bits are checked in this order, and the first match sets the height.
        if ((passFlags & 8) != 0 && GameLogic.panels[GameLogic.side].jumping) {
            height = 217;
        } else if ((passFlags & 2) != 0) {
            height = 384;
        } else if ((passFlags & 0x804) != 0) {
            height = 486;
        } else if ((passFlags & 0x4000) != 0) {
            height = 256;
        } else if ((passFlags & 0x400) != 0) {
            height = 486 + (GameLogic.scaledAreaB >> 1);
        } else if ((passFlags & 0x10080) != 0) {
            height = 540;
        } else if ((passFlags & 0x200) != 0) {
            height = 128;
        } else {
            height = 0;
        }

        return height;
    }

    private static final int findInterceptor(int[] refUnit, int[] targetUnit) {
        int best = -1;
        // 1024960225 is 32015 squared, at least any y distance on the pitch.
        int bestDist = 1024960225;
        int bestReach = -1;
        int opponentSide;
        int reach;
        if (GameLogic.mode == 2) {
            return best;
        }

        opponentSide = GameLogic.side ^ 1;
        MathUtil.matrix[0][0] = refUnit[0];
        MathUtil.matrix[0][1] = refUnit[1];
        MathUtil.matrix[1][0] = targetUnit[0];
        MathUtil.matrix[1][1] = targetUnit[1];

        final int distRefToTarget = MathUtil.abs(MathUtil.distanceSq(refUnit, targetUnit));
        for (int i = 1; i < 11; i++) {
            int[] candidate = unitStats[opponentSide][i];
            int dist = MathUtil.abs(MathUtil.distanceSq(candidate, refUnit));
            // Opponents within 768 of the passer (589824 is its square) are ignored.
            if (dist < 12 * 48 * 1024) {
                continue;
            }
            // Blocking half-width grows with the candidate's distance from refUnit
            dist = MathUtil.clamp(MathUtil.isqrt(dist) - 768, 0, 5120);
            // The blocking half-width is 512 at 768 from the passer and grows to about 1710. For
            // example, d 2176 gives 512 + 50 * 1024 / 100 = 1024.
            reach = 512 + dist * 100 / (17 * 256) * 1024 / 100;
            // Only opponents nearer the target than the passer can cut the pass.
            if (MathUtil.abs(MathUtil.distanceSq(candidate, targetUnit)) >= distRefToTarget) {
                continue;
            }

            MathUtil.matrix[2][0] = candidate[0] - reach;
            MathUtil.matrix[2][1] = candidate[1];
            MathUtil.matrix[3][0] = candidate[0] + reach;
            MathUtil.matrix[3][1] = candidate[1];

            boolean crosses = MathUtil.segmentsIntersect(0);
            if (!crosses) {
                MathUtil.matrix[2][0] = candidate[0];
                MathUtil.matrix[2][1] = candidate[1] - reach;
                MathUtil.matrix[3][0] = candidate[0];
                MathUtil.matrix[3][1] = candidate[1] + reach;

                crosses = MathUtil.segmentsIntersect(0);
                if (!crosses) continue;
            }

            int gap = MathUtil.abs(MathUtil.distanceSq(candidate, targetUnit));
            if (gap < bestDist) {
                best = i;
                bestDist = gap;
                bestReach = reach;
            }

        } // end for

        // selectedCount gets the half-width of the chosen interceptor.
        if (bestReach >= 0) {
            selectedCount = bestReach;
        }

        return best;
    }

    public static int chooseHeading(int[] current, int[] target) {
        int heading = 0;
        // A random heading near the current one is held for 15 calls. It is then pushed out of the
        // ±49 cone towards the target, to whichever edge is nearer the current heading. Within 512
        // (262144 is its square) the cone is set square to the target.
        if(--headingHoldTicks > 0) {
            heading = heldHeading;
        }else{
            heading = heldHeading = (current[22] + (MathUtil.random() % 21));
            headingHoldTicks = 15;
        }
        int baseHeading = MathUtil.angleTo(current, target);
        if (MathUtil.distanceSq(current, target) < 262144) {
            baseHeading = current[22] + (MathUtil.angleDelta(current[22], baseHeading) > 0 ? 64 : -64);
        }

        int rightAngle = (baseHeading - 49) & 0xFF;
        int leftAngle = (baseHeading + 49) & 0xFF;
        if (MathUtil.isAngleBetween(heading, rightAngle, leftAngle)) {
            int capRightDiff = MathUtil.angleDistance(rightAngle, current[22]);
            int capLeftDiff = MathUtil.angleDistance(leftAngle, current[22]);
            if (capRightDiff < capLeftDiff) {
                heading = rightAngle;
            } else {
                heading = leftAngle;
            }
        }

        return heading;
    }

    private static void markPassing(int[] selected, int[] unit) {
        int dist = MathUtil.distanceSq(selected, unit);

        selected[6] &= ~0xc;

        if (dist >= 262144) return;

        if (selected[28] == 139 && unit[28] == 138) {
            selected[22] = unit[22];
        }

        int desiredHeading = MathUtil.angleTo(selected, unit);
        int headingDiff = MathUtil.angleDistance(desiredHeading, selected[22]);

        // Bits 8 and 4 drive animations 49 and 50 in updateAction. They are set only for an angle
        // off of 32..96 within 512.
        if (headingDiff > 32 && headingDiff < 96) {
            int crossed = MathUtil.angleDelta(selected[22], desiredHeading);
            if (crossed < 0) {
                selected[6] |= 0x8;
                selected[23]--;
            } else {
                selected[6] |= 0x4;
                selected[23]--;
            }
        }
    }

    private static boolean isAheadOf(int[] refUnit, int[] unitToCheck, boolean isChase) {
        int checkX = anchorX;
        int checkY = anchorY;

        if (isChase) {
            checkX = goalSideX;
            checkY = goalSideY;
        }

        int refDistSq = MathUtil.distanceSqTo(refUnit, checkX, checkY);
        int checkDistSq = MathUtil.distanceSqTo(unitToCheck, checkX, checkY);
        if (refDistSq < checkDistSq) return false;

        int checkAngle = MathUtil.angleBetweenPoints(checkX, checkY, unitToCheck[0], unitToCheck[1]);
        int lowAngle = checkAngle - 64 & 0xff;
        int refAngle = MathUtil.angleBetweenPoints(checkX, checkY, refUnit[0], refUnit[1]);

        return MathUtil.isAngleBetween(refAngle, lowAngle, checkAngle + 64 & 0xff);
    }

    public final static int getSpeedLimit(int side, int[] unit) {
        int result = 0;
        int level = GameScreen.getTeamLevel(side);
        switch (TacticsEngine.lineOfRole(unit[52])) {
            case 1:
                switch (level) {
                    case 0:
                        result = 12;
                        break;
                    case 1:
                        result = 14;
                        break;
                    case 2:
                        result = 16;
                        break;
                }
                break;
            case 2:
                switch (level) {
                    case 0:
                        result = 30;
                        break;
                    case 1:
                        result = 32;
                        break;
                    case 2:
                        result = 34;
                        break;
                }
                break;
            case 3:
                switch (level) {
                    case 0:
                        result = 40;
                        break;
                    case 1:
                        result = 44;
                        break;
                    case 2:
                        result = 48;
                        break;
                }
                break;
        }

        result = (result * GameLogic.tuningQ) / 100;
        return result;
    }

    private static void setHomeTarget(int[] unit) {
        // In possession the home point shifts 2560 in direction unit[57], otherwise 640. There is
        // no shift within 2560 of a goal line, and the result stays 512 inside the pitch.
        int shift = 2560;
        if (GameLogic.side != unit[12]) {
            shift = 640;
        }

        unit[15] = unit[25];
        unit[16] = unit[26];

        if (unit[16] > 2560 && unit[16] < 29455) {
            unit[15] += (MathUtil.dirX(unit[57]) * shift) >> 16;
            unit[16] += (MathUtil.dirY(unit[57]) * shift) >> 16;
        }

        int x = unit[15];
        int y = unit[16];

        x = MathUtil.max(x, 384 + 128);
        x = MathUtil.min(x, 24110);

        y = MathUtil.max(y, 384 + 128);
        y = MathUtil.min(y, 31503);

        unit[15] = x;
        unit[16] = y;
    }

    public final static int findNearestMateTowardBall(int[] unit, int side) {
        boolean found = false;

        int bestDistSq = 1073741824;
        int holderIndex = ball[10] >> 1;
        int best = 1;
        for (int j = 1; j < 11; j++) {
            if (unitStats[side][j] == unit || j == holderIndex) {
                continue;
            }

            int ballHeading = MathUtil.angleTo(unit, ball);
            int heading = MathUtil.angleTo(unit, unitStats[side][j]);
            if (unitStats[side][j][49] != 2) {
                if (unitStats[side][j][28] != 117) {
                    if (heading < ((ballHeading + 64) & 0xff) && heading > ((ballHeading - 64) & 0xff)) {
                        int distX = (unit[0] - unitStats[side][j][0]);
                        int distY = (unit[1] - unitStats[side][j][1]);
                        if (distX * distX + distY * distY < bestDistSq) {
                            bestDistSq = distX * distX + distY * distY;
                            best = j;
                            found = true;

                            // Each nearer mate becomes pendingUnit with a fresh modeTimer, so the
                            // last improvement wins. mode itself is left unchanged.
                            pendingUnit = unitStats[side][j];
                            modeTimer = GameLogic.scaledDoubleC;
                        }
                    }
                }
            }
        }

        if (!found) {
            // With no mate in the 128-wide cone towards the ball, the holder's slot is returned.
            best = holderIndex;
        }

        return best;
    }

    public final static void computeCurve(int[] refUnit, int[] unit, int curveKind) {
        // Curve strength grows with distance, reaching 4608 at 11520, and is kept within
        // 512..4608. For example, 5760 gives 2304; the offsets are then quartered.
        int strength = 4608 * ((MathUtil.distance(refUnit, unit) << 8) / 11520) >> 8;
        strength = MathUtil.min(strength, 4608);
        strength = MathUtil.max(strength, 512);

        int[] target;
        // In phase 6, or with flagForceEnd already set, the ball decides the side and flagForceEnd
        // is set, which reverses every turn below.
        if (!flagForceEnd && GameLogic.phase != 6) {
            target = unit;
        } else {
            target = ball;
            flagForceEnd = true;
        }

        int curveAngle = MathUtil.angleOf(unit[0] - refUnit[0], unit[1] - refUnit[1]);
        if (curveKind == 3 || curveKind == 2) {
            strength = 0;
            avoiding = false;
        } else if (curveKind == 0) {
            if (target[0] < 12311) {
                if (getSide(unit[12] ^ 1) == 1) {
                    if (!flagForceEnd) {
                        curveAngle = curveAngle + 64;
                    } else {
                        curveAngle = curveAngle - 64;
                    }
                } else {
                    if (!flagForceEnd) {
                        curveAngle = curveAngle - 64;
                    } else {
                        curveAngle = curveAngle + 64;
                    }
                }
            } else {
                if (getSide(unit[12] ^ 1) == 1) {
                    if (!flagForceEnd) {
                        curveAngle = curveAngle - 64;
                    } else {
                        curveAngle = curveAngle + 64;
                    }
                } else {
                    if (!flagForceEnd) {
                        curveAngle = curveAngle + 64;
                    } else {
                        curveAngle = curveAngle - 64;
                    }
                }
            }
            curveAngle = curveAngle & 0xff;
            avoiding = true;
        } else if (curveKind == 1) {
            if (target[0] < 12311) {
                if (getSide(unit[12] ^ 1) == 1) {
                    if (!flagForceEnd) {
                        curveAngle = curveAngle - 64;
                    } else {
                        curveAngle = curveAngle + 64;
                    }
                } else {
                    if (!flagForceEnd) {
                        curveAngle = curveAngle + 64;
                    } else {
                        curveAngle = curveAngle - 64;
                    }
                }
            } else {
                if (getSide(unit[12] ^ 1) == 1) {
                    if (!flagForceEnd) {
                        curveAngle = curveAngle + 64;
                    } else {
                        curveAngle = curveAngle - 64;
                    }
                } else {
                    if (!flagForceEnd) {
                        curveAngle = curveAngle - 64;
                    } else {
                        curveAngle = curveAngle + 64;
                    }
                }
            }

            curveAngle = curveAngle & 0xff;
            avoiding = true;
        }

        offsetX = (MathUtil.dirX(curveAngle) * strength) >> 16;
        offsetY = (MathUtil.dirY(curveAngle) * strength) >> 16;
        offsetX = offsetX >> 2;
        offsetY = offsetY >> 2;
    }

    public final static void computeFollowVector(int[] refUnit, int[] unit, int curveKind) {
        int strength = 3072 * ((MathUtil.distance(refUnit, unit) << 8) / 10240) >> 8;
        strength = MathUtil.min(strength, 3072);
        strength = MathUtil.max(strength, 512);
        int targetY = 0;
        if (getSide(GameLogic.side) == 0) {
            targetY = 32015;
        } else {
            targetY = 0;
        }

        int curveAngle = MathUtil.angleOf(12311 - unit[0], targetY - unit[1]);
        if (curveKind == 2 || curveKind == 3) {
            strength = 0;
        } else if (curveKind == 1) {
            curveAngle += 128;
            curveAngle = curveAngle & 0xff;
        }

        offsetX = (MathUtil.dirX(curveAngle) * strength) >> 16;
        offsetY = (MathUtil.dirY(curveAngle) * strength) >> 16;
    }

    private static void updateChaseTarget(int[] unit) {
        int angle = 0;
        int speed = 0;
        if (GameLogic.animFlag == 1) {
            int[] targetNode = GameLogic.getCurrentNode();
            int dist = MathUtil.distance(unit, targetNode);

            int a = MathUtil.angleTo(ball, targetNode);
            angle = (a + 128) & 0xFF;
            speed = (dist * 24) >> 8;
            speed = MathUtil.min(MathUtil.max(speed, 512), 1536);
            if (GameLogic.aiSpeedLevel == 0) {
                angle = (angle + 32) & 0xFF;
            } else if (GameLogic.aiSpeedLevel == 1) {
                angle = (angle - 32) & 0xFF;
            }
        } else if (GameLogic.animFlag == 0) {
            int[] displayPos = GameLogic.displayPos;
            int dist = MathUtil.distance(ball, displayPos);
            int a = MathUtil.angleTo(ball, displayPos);
            angle = (a + 128) & 0xFF;
            speed = (dist * 24) >> 8;
            speed = MathUtil.min(MathUtil.max(speed, 768), 1792);
            if (GameLogic.aiSpeedLevel == 0 || GameLogic.aiSpeedLevel == 1) {
                if ((GameLogic.aiSpeedLevel == 0 && displayPos[0] > 12311) ||
                        (GameLogic.aiSpeedLevel == 1 && displayPos[0] < 12311)) {

                    angle = (angle + 32) & 0xFF;
                } else {
                    angle = (angle - 32) & 0xFF;
                }
            }
        }

        // y is kept at least 128 from either goal line.
        unit[15] = ball[0] + ((MathUtil.dirX(angle) * speed) >> 16);
        unit[16] = ball[1] + ((MathUtil.dirY(angle) * speed) >> 16);
        unit[16] = MathUtil.max(unit[16], 128);
        unit[16] = MathUtil.min(unit[16], 31887);
    }

    private static void projectAhead(int[] unit, int direction, int dist) {
        int angle = MathUtil.angleTo(unit, ball);
        if (direction == 0) {
            angle = angle - 64;
        } else if (direction == 1) {
            angle = angle + 64;
        } else if (direction == 3) {
            angle = angle + 128;
        }
        angle = angle & 0xFF;

        unit[15] = unit[0] + ((MathUtil.dirX(angle) * dist) >> 16);
        unit[16] = unit[1] + ((MathUtil.dirY(angle) * dist) >> 16);
        // The heading is set from the target back to the unit.
        unit[21] = unit[22] = MathUtil.angleOf(unit[0] - unit[15], unit[1] - unit[16]);
    }

    /** Set the unit's target a short run-up behind the ball, on the line from the goal it attacks. */
    private static void alignToTarget(int[] unit) {
        int goalY = getSide(unit[12]) == 0 ? 32015 : 0;
        int a = MathUtil.angleOf(ball[0] - 12311, ball[1] - goalY);
        unit[15] = ball[0] + ((MathUtil.dirX(a) * 640) >> 16);
        unit[16] = ball[1] + ((MathUtil.dirY(a) * 640) >> 16);
    }

    private static boolean canMeetBall(int anim, int x, int y, int z) {
        return canMeetBallAfter(anim, 0, x, y, z);
    }

    private static boolean canMeetBallAfter(int anim, int advance, int x, int y, int z) {
        int impactTicks = AnimPlayer.getImpactTick(anim);
        int samples = 1;
        // At 12 ticks per second with the attacking bit on, two ticks are sampled and averaged.
        if (GameEngine.ticksPerSecond == 12 && isAttacking()) {
            samples = 2;
        }

        int avgX = 0;
        int avgY = 0;
        int avgZ = 0;
        for (int k = 0; k < samples; k++) {
            GameLogic.predictAhead(impactTicks + advance + k);
            if (k == 0) {
                avgX = GameLogic.predictedBall[0];
                avgY = GameLogic.predictedBall[1];
                avgZ = GameLogic.predictedBall[2];
            } else {
                avgX += (GameLogic.predictedBall[0] - avgX) / 2;
                avgY += (GameLogic.predictedBall[1] - avgY) / 2;
                avgZ += (GameLogic.predictedBall[2] - avgZ) / 2;
            }

            int dx = avgX - x;
            int distXX = dx * dx;
            int dy = avgY - y;
            int distYY = dy * dy;

            int radius = (217 + ball[7]);
            boolean mightAim = (avoiding && BallTrajectory.isBallInFlight());
            int reachSq = radius * radius;
            if (mightAim) {
                reachSq *= radius;
            }

            if (distXX + distYY <= reachSq) {
                // The ball must be within 76 of height z.
                if (avgZ >= (z - 76) && avgZ <= (z + 76)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static void updateAutopilot() {
        GameObject panel = GameLogic.panels[GameLogic.side];
        if (GameLogic.phase != 2) return;
        if (isMoving() && isAiControlled(GameLogic.side) == 2) {
            int[] unit = getCurrentUnit();
            boolean canSteer = unit[43] > 60;
            if (canSteer) {
                int[] passTarget = null;
                int[] longPassTarget = null;
                if (GameLogic.panels[GameLogic.side].controlledUnit == null || GameLogic.panels[GameLogic.side].controlledUnit[34] <= 0) {
                    panel.clearPassMates();
                }
                passTarget = getPassTarget(unit);
                if (passTarget != null && isValidCandidate(passTarget)) {
                    panel.shortPassMate = passTarget;
                }

                longPassTarget = getLongPassTarget(unit);
                boolean cond = longPassTarget != null && isValidCandidate(longPassTarget);
                if (cond && !GameLogic.isInStartZone(getSide(unit[12]))) {
                    GameLogic.findPosts(longPassTarget[12] ^ 1);
                    applyAction(longPassTarget, GameLogic.targetX, GameLogic.targetY, 182);
                    panel.longPassMate = longPassTarget;
                }
            }
        }
    }

    private static boolean isValidCandidate(int[] target) {
        int sideMultiplier = MathUtil.dirY(target[14]) >> 16;
        int dist = (GameLogic.offsideLine[target[12] ^ 1] - target[1]) * sideMultiplier;
        if (dist >= 0 && dist <= (512 * 5)) {
            if (target[36] > 41) return false;
            return true;
        }

        return false;
    }

    private static int getLaneOffset(int[] unit) {
        MathUtil.matrix[0][0] = ball[0] >> 8;
        MathUtil.matrix[0][1] = ball[1] >> 8;

        MathUtil.matrix[1][0] = kickTarget[0] >> 8;
        MathUtil.matrix[1][1] = kickTarget[1] >> 8;

        MathUtil.matrix[2][0] = 0;
        MathUtil.matrix[2][1] = unit[1] >> 8;
        MathUtil.matrix[3][0] = 24622;
        MathUtil.matrix[3][1] = unit[1] >> 8;

        MathUtil.segmentsIntersect(0);
        if ((unit[0] - (MathUtil.workspace[0] << 8)) > 0) {
            return 256;
        }

        return 512;
    }

    private static boolean isKeeperOnBall() {
        int[] unit = getCurrentUnit();
        if (getCurrentIndex() == 0 && (unit[28] == 29 || unit[28] == 15 || unit[28] == 90 ||
                unit[28] == 80 || unit[28] == 27 || unit[28] == 179 ||
                unit[28] == 181 || unit[28] == 188 ||
                unit[28] == 189)) {
            return true;
        }

        return false;
    }

    private static boolean dribble(int[] unit, int side) {

        // The no-contact mark 0x40 is dropped when the other keeper dives at the feet (state 28).
        if ((unit[6] & 0x40) != 0 && unitStats[side ^ 1][0][28] == 28) {
            unit[6] &= ~0x40;
        }

        int control = isAiControlled(side);
        boolean opponentAhead = false;

        {
            if (GameLogic.mode != 2) {
                for (int i = 1; i < 11; ++i) {
                    final int[] opponent;
                    // An opponent counts as ahead when opponent[36] << 8 is under 1280 and it is
                    // within 21 of the dribble heading.
                    if ((opponent = unitStats[unit[12] ^ 1][i])[36] << 8 < 1280 &&
                            MathUtil.angleDiff(unit[22], opponent[35] + 128 & 0xFF) < 21) {
                        opponentAhead = true;
                        break;
                    }
                }
            }
        }

        int aiFlags = 0;
        if (opponentAhead) {
            aiFlags |= 0x1;
        }

        cachedPath = unit;
        unit[53]++;
        int moveFlags = 256;

        updateAction(unit);
        pickPassTargets(unit);

        // With hold bit 0x80 off and the unit standing, it takes the ball (0x21), and its
        // possession time unit[53] restarts.
        if ((ball[6] & 0x80) == 0 && unit[23] == 0) {
            unit[6] |= 0x21;
            unit[53] = 0;
        } else {
            unit[6] &= ~0x1;
        }

        if (control == 2) {
            GameLogic.panels[side].setControlledUnit(unit);
            if ((unit[17] & 0x200) != 0) {
                moveFlags = 256 + 512;
            }

            // For a human, runSpeed follows the stick by up to twice unit[42] per tick and eases
            // down by 22. With an opponent ahead and a key held, it drops towards 47.
            int speedStep = unit[42] << 1 << 8 >> 8;
            if (unit[60] == 67 || isJumping(unit) || (aiFlags & 0x1) == 0 ||
                    GameLogic.panels[side].keyHeading < 0 && ActionController.stickSpeed <= 0) {
                if (ActionController.stickSpeed > runSpeed) {
                    runSpeed += MathUtil.min(ActionController.stickSpeed - runSpeed, speedStep);
                } else if (ActionController.stickSpeed > 0) {
                    runSpeed -= MathUtil.min(runSpeed - ActionController.stickSpeed, 22);
                } else if (unit[60] == 67 || GameLogic.panels[side].keyHeading < 0) {
                    if (GameLogic.panels[side].sprint) {
                        runSpeed += speedStep;
                    } else {
                        runSpeed -= 22;
                    }
                } else {
                    runSpeed += speedStep;
                }
            } else {
                runSpeed = MathUtil.max(runSpeed - 22, 47);
            }

            int maxSpeed;
            // Caps are 375 when sprinting, 256 for the first three seconds of possession, then
            // 300. The CPU caps are 225, or 375 when sprinting.
            if ((unit[17] & 0x200) != 0) {
                maxSpeed = 375;
            } else if (unit[53] < GameEngine.ticksPerSecond * 3) {
                maxSpeed = 256;
            } else {
                maxSpeed = 300;
            }

            runSpeed = MathUtil.clamp(runSpeed, 0, maxSpeed);
        } else {
            GameLogic.panels[side].setControlledUnit(unit);
            ((Agent) GameLogic.panels[side]).chooseOrders(unit);
            if (GameLogic.panels[side].sprint) {
                moveFlags = 256 + 512;
                unit[17] |= 0x200;
            }
            if (unit[60] != 67 && (aiFlags & 0x1) != 0) {
                runSpeed = MathUtil.max(runSpeed - 45, 47);
            } else {
                runSpeed += unit[42] << 8 >> 8;
            }

            int maxSpeed;
            if ((unit[17] & 0x200) != 0) {
                maxSpeed = 375;
            } else {
                maxSpeed = 225;
            }

            runSpeed = MathUtil.clamp(runSpeed, 0, maxSpeed);
        }

        if ((unit[6] & 0x20) != 0) {
            if (unit == GameLogic.panels[side].controlledUnit) {
                if (GameLogic.panels[side].sprint) {
                    moveFlags |= 512;
                } else if (unit[23] > 180) {
                    GameLogic.panels[side].sprint = false;
                    moveFlags &= ~512;
                }
            }

            if (GameLogic.panels[side].blocked) {
                GameLogic.panels[side].keyHeading = -1;
                runSpeed = 0;
                unit[23] = 0;
                setAction(unit, 67);
                GameLogic.panels[side].blocked = false;
            }

            unit[23] = runSpeed;
            int turn = MathUtil.angleDelta(ball[11], unit[21]);
            if (turn != 0) {
                // A turn of more than 42 while moving halves the speed, and any turn releases the
                // pass-target hold.
                if (MathUtil.abs(turn) > 42 && unit[23] > 47) {
                    unit[23] >>= 1;
                }
                unit[34] = 0;
            }

            if (!GameLogic.panels[side].wasMoving && (unit[6] & 0x4000) == 0) {
                unit[22] = ball[11];
                unit[21] = ball[11];
            }

            processUnitOrders(unit, side, ball[11]);
        } else {
            moveFlags |= 64 + 4;

            unit[23] += unit[42] << 8 >> 8;
            unit[23] = MathUtil.min(unit[23], 360);

            if ((ball[2] > 486 || (unit[6] & 0x40) != 0) && isNearTarget(unit)) {
                resetState(unit);
            }
        }

        unit[17] = moveFlags;

        if (GameLogic.phase == 2) {
            if (unit == getCurrentUnit()) {
                if ((unit[6] & 0x2000) != 0) {
                    applyAction(unit, 0, 0, 138);
                    return true;
                }

                boolean targetDetected = false;

                for (int i = 1; i < 11; ++i) {
                    final int[] target = unitStats[unit[12]][i];
                    if (unit == target || target[49] == 2 || target[36] >= 4) {
                        continue;
                    }
                    // After 30 ticks of possession, a teammate nearer than 4 to the ball, onside
                    // and within 21 of the heading, gets an automatic pass.
                    if (unit[53] > 30 && !GameLogic.isOffside(target) &&
                            (MathUtil.angleDiff(unit[22], MathUtil.angleBetween(unit, target)) < 21)) {
                        targetDetected = true;
                        initUnit(unit, target, 1, -1);
                        break;
                    }
                }

                if (targetDetected) {
                    return true;
                }

                if (control == 0) {
                    boolean opponentNear = false;

                    for (int i = 1; i < 11; ++i) {
                        final int[] target = unitStats[unit[12] ^ 1][i];
                        if (unit == target || target[49] == 2 || target[36] >= 3) {
                            continue;
                        }
                        // For the CPU: once the dribble has lasted more than 15 ticks, any
                        // opponent within 3 of the ball can trigger a pass, 1 time in tuningR + 1.
                        if (unit[53] > 15) {
                            opponentNear = true;
                            break;
                        }
                    }

                    if (opponentNear && (MathUtil.random() % (GameLogic.tuningR + 1) == 0)) {
                        initUnit(unit, GameLogic.findNearestPlayer(unit, unit[12], 0), 1, -1);
                        return true;
                    }
                    return true;
                } else {
                    return true;
                }
            } else {
                if (canReachBall(unit)) {
                    applyAction(unit, 0, 0, 14);
                } else {
                    applyAction(unit, 0, 0, 71);
                }

                if (control == 2) {
                    GameLogic.panels[side].unitLost = true;

                    if (unit == GameLogic.panels[side].controlledUnit) {
                        GameLogic.panels[side].setControlledUnit(null);
                    }

                    if (GameLogic.panels[side].kickMeter.isRunning()) {
                        GameLogic.panels[side].kickMeter.freeze();
                    }
                }
                return true;
            }
        } else if (GameLogic.mode == 2 && (GameScreen.lesson == 1 || GameScreen.lesson == 4)) {
            if (GameScreen.lesson == 1) {
                moveUnit(unitStats[1][9], 1);
                applyAction(unitStats[1][9], 0, 0, 9);
            }
            GameLogic.phase = 2;
            return true;
        } else {
            applyAction(unit, 0, 0, 71);
            return true;
        }
    }

    private static final boolean isOpponentHeadingClear(int[] unit) {
        final int[] lastOnBall = getCurrentUnit();
        if (unit[12] == lastOnBall[12]) {
            return false;
        }
        return lastOnBall[28] == 194 && MathUtil.distanceSq(unit, lastOnBall) < 1500000;
    }

    private static boolean runOntoThroughBall(int[] unit) {
        if (!isActive()) {
            if (GameLogic.isPathClear()) {
                applyAction(unit, 0, 0, 34);
                return true;
            }
            applyAction(unit, 0, 0, 0);
            return true;
        } else {
            unit[22] = MathUtil.heading(unit[3], unit[4]);
            if (canMeetBall(77, unit[18], unit[19], 217)) {
                applyAction(unit, unit[18], unit[19], 176);
                return true;
            }
            return true;
        }
    }

    private static boolean passedTo(int[] unit, int side) {
        final boolean ballStopped = ball[3] == 0 && ball[4] == 0 && ball[5] == 0;
        boolean isKeeper = false;
        if (unit[9] == 0) {
            isKeeper = true;
        }

        unit[6] |= 1;

        if (unit[48] != 0) {
            updateAction(unit);
        }

        if (isActive()) {
            GameLogic.panels[side].setControlledUnit(unit);

            if (isAiControlled(side) == 0) {
                ((Agent) GameLogic.panels[side]).chooseOrders(unit);
            }

            if (BallTrajectory.getBallZ(0) > 384) {
                pickRandomPassTarget(unit);
            } else {
                pickPassTargets(unit);
            }

            // While the ball moves and any of these holds, the receiver goes for the aim point. A
            // stopped ball is simply chased (34).
            if (!ballStopped &&
                    (unit[9] == 0 || aimVector[2] >= 128 || !isNearTarget(unit)
                            || MathUtil.distanceSq(unit, ball) <= 128 ||
                            ball[2] >= 384 || MathUtil.abs(ball[5]) >= GameLogic.cooldown * GameEngine.ticksPerSecond / 2)) {
                if (isNearTarget(unit) && GameLogic.isCloseTo(unit, aimVector)) {
                    updateChaseTarget(unit);
                    resetState(unit);

                    if (unit[9] == 0) {
                        GameLogic.panels[side].clearOrders();
                    } else if (GameLogic.panels[side].shotOnTouch) {
                        final boolean isInZoneA = GameLogic.isInPenaltyArea(unit, getSide(side ^ 1));

                        boolean acted = false;

                        if (isInZoneA &&
                                isAggressive(unit) && canMeetBall(23, unit[18], unit[19], 256)) {
                            applyAction(unit, unit[18], unit[19], 92);
                            pendingUnit = null;
                            acted = true;
                        } else if (isInZoneA &&
                                isMostAggressive(unit) && canMeetBall(20, unit[18], unit[19], 486)) {
                            applyAction(unit, 0, 0, 96);
                            pendingUnit = null;
                            acted = true;
                        } else if (isInZoneA &&
                                canMeetBall(15, unit[18], unit[19], 486)) {
                            applyAction(unit, 0, 0, 66);
                            GameLogic.panels[side].shotOnTouch = false;
                            pendingUnit = null;
                            acted = true;
                        } else if (canMeetBall(21, unit[18], unit[19], 128)) {
                            applyAction(unit, 0, 0, 77);
                            GameLogic.panels[side].shotOnTouch = false;
                            pendingUnit = null;
                            acted = true;
                        }

                        if (acted) {
                            return isKeeper;
                        }
                    } else if (!GameLogic.panels[side].passOnTouch && pendingAction != -1 &&
                            unit[36] < 8 && ball[2] < 243) {
                        applyAction(unit, 0, 0, 34);
                        unit[23] = 180;
                        pendingAction = -1;
                        return isKeeper;
                    }
                } else {
                    unit[20] = BallTrajectory.getFramesLeft(0);
                    // 1024 + 1024 + 64 + 32 + 1 = 2145. This is timed arrival on unit[20] frames
                    // (32), turning at once (64), the tight radius (2048) and bit 1.
                    unit[17] = 1024 + 1024 + 64 + 32 + 1 * 1;

                    if (isNearTarget(unit) && isNearTarget(unit)) {
                        resetState(unit);
                        updateChaseTarget(unit);
                    }

                    if (GameLogic.panels[side].shotOnTouch) {
                        final int meetDistSq = MathUtil.distanceSq(unit, unit[18], unit[19]);
                        final int opponentDirection = getSide(side ^ 1);
                        final boolean isInZoneA = GameLogic.isInPenaltyArea(unit, opponentDirection);

                        boolean acted = false;

                        // 600000 is about 775 squared.
                        if (isInZoneA && meetDistSq < 600000 && !isOpponentHeadingClear(unit)) {
                            if (isAggressive(unit) && aimVector[2] == 256) {
                                if (canMeetBall(23, unit[18], unit[19], 256)) {
                                    applyAction(unit, 0, 0, 92);
                                    pendingUnit = null;
                                    acted = true;
                                }
                            } else if (isMostAggressive(unit) && aimVector[2] == 486) {
                                if (canMeetBall(20, unit[18], unit[19], 486)) {
                                    applyAction(unit, 0, 0, 96);
                                    pendingUnit = null;
                                    acted = true;
                                }
                            } else {
                                if (canMeetBall(34, unit[18], unit[19], 486)) {
                                    applyAction(unit, 0, 0, 161);
                                    pendingUnit = null;
                                    acted = true;
                                }
                            }
                        }

                        if (!acted &&
                                canMeetBall(21, unit[18], unit[19], 128)) {
                            applyAction(unit, 0, 0, 77);
                            GameLogic.panels[side].shotOnTouch = false;
                            pendingUnit = null;
                            acted = true;
                        }

                        if (acted) {
                            return isKeeper;
                        }
                    }
                }
            } else {
                if (GameLogic.cursorMode > 0) {
                    if (GameLogic.phase == 9 && GameLogic.currentCommand == 25) {
                        GameLogic.handleAction(2, -1, -1, -1);
                    }
                }
                applyAction(unit, 0, 0, 34);
            }
        } else {
            if (unit[48] == 0) {
                applyAction(unit, 0, 0, 26);
                return isKeeper;
            } else if (GameLogic.side != side) {
                applyAction(unit, 0, 0, 0);
                return isKeeper;
            } else if (cachedPath == null) {
                applyAction(unit, 0, 0, 0);

                // Send the nearest free player of each side towards the ball
                final int[] shortestDist = new int[2];
                final int[] nearest = new int[2];
                final int ballX = ball[0];
                final int ballY = ball[1];
                shortestDist[0] = -1;
                shortestDist[1] = -1;
                nearest[0] = -1;
                nearest[1] = -1;

                for (int team = 0; team < 2; ++team) {
                    for (int i = 1; i < 11; ++i) {
                        if (unitStats[team][i][49] == 2) {
                            continue;
                        }

                        final int px = unitStats[team][i][0];
                        final int py = unitStats[team][i][1];
                        final int dx = px - ballX;
                        final int dy = py - ballY;
                        final int dist;
                        if ((dist = (dx * dx + dy * dy)) < shortestDist[team] || shortestDist[team] == -1) {
                            shortestDist[team] = dist;
                            nearest[team] = i;
                        }
                    }

                    if (nearest[team] != -1 && (unitStats[team][nearest[team]][28] == 0 ||
                            unitStats[team][nearest[team]][28] == 71 || unitStats[team][nearest[team]][28] == 10)) {
                        applyAction(unitStats[team][nearest[team]], ballX, ballY, 34);
                    }
                }
                return isKeeper;
            } else if (unit != GameLogic.dragStart || GameLogic.cursorMode <= 0) {
                applyAction(unit, 0, 0, 0);
                return isKeeper;
            }
        }

        if (unit[48] == 0) {
            // Type 0 units try only the low control (160) and the two chest controls, one tick
            // further ahead.
            if (canMeetBallAfter(18, 1, unit[0], unit[1], 0)) {
                applyAction(unit, 0, 0, 160);
                return true;
            }
            if (canMeetBallAfter(1, 1, unit[0], unit[1], 320)) {
                applyAction(unit, 0, 0, 170);
                unit[29] = 160;
                return true;
            }
            if (canMeetBallAfter(82, 1, unit[0], unit[1], 486)) {
                applyAction(unit, 0, 0, 169);
                unit[29] = 160;
                return true;
            }
            return isKeeper;
        }

        if (GameLogic.panels[side].animFlag) {
            if (checkFailZones(unit, side)) {
                return isKeeper;
            }

        } else if (GameLogic.panels[side].reloading || GameLogic.panels[side].passOnTouch) {
            if (checkEscapeZones(unit)) {
                return isKeeper;
            }

        } else {
            boolean acted = false;

            if (canMeetBall(1, unit[0], unit[1], 320)) {
                applyAction(unit, 0, 0, 170);
                if (unit[9] != 0 && GameLogic.panels[side].shotOnTouch && !isOpponentHeadingClear(unit)) {
                    unit[29] = 77;
                }
                acted = true;
            } else if (canMeetBall(82, unit[0], unit[1], 486)) {
                applyAction(unit, 0, 0, 169);
                if (unit[9] != 0 && GameLogic.panels[side].shotOnTouch) {
                    unit[29] = 77;
                }
                acted = true;
            }

            if (acted) {
                return isKeeper;
            }
        }

        return isKeeper;
    }

    private static boolean runToSetPiece(int[] unit) {
        GameLogic.aiState = unit;
        unit[17] = 64 + 128 + 1;
        if (isNearTarget(unit)) {
            // In phase 5 the taker faces across the pitch: 64 on the left half, 192 on the right.
            if (GameLogic.phase == 5) {
                if (unit[0] < 12311) {
                    unit[22] = 64;
                    unit[21] = 64;
                } else {
                    unit[22] = 64 + 128;
                    unit[21] = 64 + 128;
                }
            }
            applyAction(unit, 0, 0, unit[29]);
        }
        return true;
    }

    private static boolean markSetPiece(int[] unit) {
        unit[6] |= 0x40;
        unit[22] = unit[35];

        if (--unit[30] <= 0) {
            if (unit[28] == 118) {
                if (unit[60] != 27) {
                    setAction(unit, 27);
                }
            } else {
                if (unit[60] != 28) {
                    setAction(unit, 28);
                }
            }
            // An 80-tick cycle: animation 27 or 28 for the first 24 ticks, then standing.
            unit[30] = 80;
        } else if (unit[30] < 56 && unit[60] != 0) {
            setAction(unit, 0);
        }

        if (isNearTarget(unit)) {
            unit[3] = 0;
            unit[4] = 0;
        }

        if (GameLogic.phase == 2 && (ball[6] & 0xC) == 0) {
            applyAction(unit, 0, 0, unit[29]);
        }
        return false;
    }

    private static boolean celebrateRunAndJump(int[] unit) {
        unit[17] = 1025;
        if (isNearTarget(unit)) {
            applyAction(unit, 0, 0, 100);
        } else {
            GameLogic.nextDelay = 25;
        }
        return true;
    }

    private static boolean celebrateRunAndSlide(int[] unit) {
        unit[17] = 1025;
        if (isNearTarget(unit)) {
            applyAction(unit, 0, 0, 128);
        } else {
            GameLogic.nextDelay = 25;
        }
        return true;
    }

    private static boolean waitingToTakeSetPiece(int[] unit, int side) {
        resetState(unit);
        GameLogic.aiState = unit;
        GameLogic.panels[side].setControlledUnit(unit);

        if (GameLogic.phase == 5) {
            int dir = MathUtil.pointAngle(unit[0], unit[1], 12311, 16007);

            if (getPassTarget(unit) != null) {
                dir = MathUtil.angleBetween(unit, getPassTarget(unit));
            }

            unit[22] = dir;
            unit[21] = dir;
            unit[59] = 0;

            // The ball is held 319 behind the unit at height 486.
            ball[0] = unit[0] - (MathUtil.cosOf(unit[22]) * 319 >> 16);
            ball[1] = unit[1] - (MathUtil.sinOf(unit[22]) * 319 >> 16);
            ball[2] = 486;
            ball[5] = 0;
            ball[11] = unit[22];

            setAction(unit, 35);
            setSelected(unit, true);

            if (GameLogic.panels[side].passOnTouch && --GameLogic.nextDelay <= 0) {
                applyAction(unit, ball[0], ball[1], 23);
                GameLogic.handleAction(5, 47, -1, -1);
                return true;
            }
        } else if (GameLogic.phase == 17) {
            setAction(unit, 47);
            unit[22] = unit[35];

            if (GameLogic.panels[side].passOnTouch || GameLogic.panels[side].longPassOnTouch) {
                applyAction(unit, ball[0], ball[1], 15);
                GameLogic.handleAction(17, 43, -1, -1);
                return true;
            }
        } else {
            if (GameLogic.phase == 1 && GameLogic.currentCommand == 6 || GameLogic.phase == 14) {
                if (isNearTarget(unit)) {
                    if (unit[60] != 56) {
                        setSelected(unit, true);
                        setAction(unit, 56);
                    }
                    unit[59] = 1;
                } else if (unit[60] != 11) {
                    setSelected(unit, true);
                    setAction(unit, 11);
                }

                unit[22] = unit[14];
                ball[5] = 0;
                // The ball is held half of (unit[7] + ball[7]) ahead and 358 up.
                ball[0] = unit[0] + (MathUtil.cosOf(unit[22]) * (unit[7] + ball[7]) >> 16) / 2;
                ball[1] = unit[1] + (MathUtil.sinOf(unit[22]) * (unit[7] + ball[7]) >> 16) / 2;
                ball[2] = 358;

                // Sides with bit 2 set release the ball after scaledTenfold ticks: long when
                // unit[33] is set, short when only unit[32] is.
                if (isAiControlled(side) == 2 && unit[27]++ >= GameLogic.scaledTenfold) {
                    if (unit[33] != -1) {
                        GameLogic.panels[side].passOnTouch = true;
                        GameLogic.panels[side].longPassOnTouch = true;
                    } else if (unit[32] != -1) {
                        GameLogic.panels[side].passOnTouch = true;
                    }
                }

                if (GameLogic.panels[side].passOnTouch) {
                    if (GameLogic.panels[unit[12]].longPassOnTouch) {
                        applyAction(unit, ball[0], ball[1], 173);
                    } else {
                        applyAction(unit, ball[0], ball[1], 174);
                    }
                    GameLogic.handleAction(10, 43, -1, -1);
                    return true;
                }
            } else if (GameLogic.phase == 6) {
                unit[22] = unit[35];

                if (GameLogic.currentCommand != 16) {
                    if (GameLogic.currentCommand == 17) {
                        if (isNearTarget(unit)) {
                            resetState(unit);
                        } else {
                            unit[17] = 65;
                        }
                        updateAction(unit);
                    } else if (GameLogic.currentCommand == 18) {
                        GameLogic.panels[side].passOnTouch = true;
                        applyAction(unit, ball[0], ball[1], 18);
                        GameLogic.handleAction(6, 19, -1, -1);
                        return true;
                    }
                }
            } else if (GameLogic.phase == 9) {
                unit[22] = unit[35];

                if (GameLogic.currentCommand != 25) {
                    if (GameLogic.currentCommand == 27 || GameLogic.currentCommand == 26) {
                        alignToTarget(unit);

                        if (isNearTarget(unit)) {
                            resetState(unit);
                            setAction(unit, 0);
                        } else {
                            unit[17] = 65;
                            unit[23] = 47;
                            unit[6] &= ~0x1000;
                            updateAction(unit);
                        }
                    } else if (GameLogic.currentCommand == 28) {
                        alignToTarget(unit);

                        if (!isNearTarget(unit)) {
                            unit[17] = 65;
                            unit[23] = 47;
                            unit[6] &= ~0x1000;
                            updateAction(unit);
                        } else {
                            resetState(unit);
                            unit[6] |= 0x1000;
                            updateAction(unit);
                            unit[22] = unit[35];
                            unit[21] = unit[35];
                            ball[11] = unit[35];

                            if (GameLogic.animFlag == 1) {
                                applyAction(unit, ball[0], ball[1], 141);
                                GameLogic.handleAction(9, 29, -1, -1);
                                return true;
                            }

                            if (GameLogic.animFlag == 0 && GameLogic.panels[side].shotOnTouch) {
                                applyAction(unit, ball[0], ball[1], 142);
                                GameLogic.panels[side].freeKickShotOrdered = true;
                                unit[23] = 256;
                                GameLogic.handleAction(9, 30, -1, -1);
                                return true;
                            }
                        }
                    }
                }
            } else if (GameLogic.phase == 8) {
                unit[22] = unit[35];
                if (GameLogic.panels[side].shotOnTouch) {
                    applyAction(unit, ball[0], ball[1], 63);
                    GameLogic.handleAction(8, 15, -1, -1);
                    return true;
                }
            } else {
                unit[22] = unit[35];
            }
        }
        return true;
    }

}

package unnamed;

public final class UnitController {

	public static int actorIndex;
	
	public static int[] cachedMoves;
	public static int[] cachedFrames;
	
	private static int[] frameTable;
	
	public static int[] cachedPath;
	public static int[][][] unitStats;
	public static int[] playerState;
	public static short[][] counters;
	
	public static int[] frameTable2 = { 2, 3, 4 };
	
	public static int[] aimVector;
	public static int[] targetPos;
	
	private static int lastMode;
	private static int lastAction;

	public static boolean flagReady;
	public static boolean flagWaiting = false;

	public static int[] cacheB;

	public static int[] healthState;
	public static int[] pendingTargets;
	
	public static int[] lastActor;
	public static int[] lastTarget;

	
	private static int[] attrTable;

	private static byte[] scratchBytes;

	private static short[] offsetTable2;
	
	public static boolean flagEnded = false;
	
	private static int countdown;
	public static int pendingAction;
	private static int idleCounter;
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

	public static int[] sideCharges = new int[9];

	private static int[] actionFlags;
	
	private static int offsetX2;
	private static int offsetY2;
	private static int offsetZ;
	private static int cooldown;
	private static int spawnDelay = 0;
	private static boolean hitLatched;
	private static boolean isSpawning = false;
	public static int anchorX;
	public static int anchorY;

	public static int attackPower;
	public static int defensePower;
	public static int retreatX;
	public static int accuracyStat;
	public static int evasionStat;
	public static int critRate;
	public static int moveCost;
	public static int moveRange;
	public static int hideX;
	public static int hideY;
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
	private static boolean dashing;
	private static int[] activeTarget;
	private static int activeTimer;
	private static int[] localOffset = new int[80];
	public static int selectedCount;

	public static final void loadResources() {
		unitStats = new int[2][18][80];
		counters          = new short[2][21];
		playerState = new int[14];
		aimVector = new int[9];
		targetPos = new int[9];
		candidateList    = new int[22];
		candidateDistances = new int[16];
		cacheB = new int[10];

		GameScreen.initSlots();

		attrTable = ResourceLookup.loadInts("/ad00.bin", true);
		offsetTable2 = ResourceLookup.loadShorts("/ad01.bin", true);
		scratchBytes = ResourceLookup.loadBytes("/ad02.bin");
		frameTable = ResourceLookup.loadInts("/ad03.bin", true);
		actionFlags = ResourceLookup.loadInts("/ad04.bin", true);
	}

	public static final void resetState() {
		playerState[0] = 12311;
		playerState[1] = 16007;
		playerState[7] = playerState[8] = 102;
		cachedPath = null;
		for (int side = 0; side < 2; side++) {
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
			targetPos[side] = 0;
			sideCharges[side] = 0;
		}
		for (int side = 0; side < 80; side++) {
			localOffset[side] = 0;
		}
		stallCount = 0;
		cooldown = 0;
		spawnDelay = 0;
		hitLatched = false;
		isSpawning = false;
		pendingTargets = null;
		healthState = null;
		pendingUnit = null;
		altPos = null;
		lastMode = 0;
		lastAction = 0;
		flagBits = 0;
		modeTimer = 0;
		mode = 0;
		bonusScore = 0;
		idleCounter = 0;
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
		offsetX2 = 0;
		offsetY2 = 0;
		offsetZ = 0;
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
			playerState[j] = 0;
			j++;
		}
	}

	/**
	 * Rates every unit of the given side into a tier stored in slot 72, updates the
	 * per-slot trend counters and returns the grid cell of the best rated unit.
	 */
	public static final int pickTarget(final int side) {
		int bestRank = 0;
		final short oppAtkMode = counters[side ^ 1][6];
		final short ownAtkMode = counters[side][6];
		int slot = 0;
		while (slot < 18) {
			final int[] u = unitStats[side][slot];
			final int typeIdx = MathUtil.min(u[48], 3);

			int base = 40;
			if (typeIdx != 0 && typeIdx != 1)
				base = 30;

			if (typeIdx != -1) {
				int score;
				if (oppAtkMode == 0) {
					score = base + priorityBase[typeIdx];
				} else {
					int penal = oppAtkMode * cannedMovesB[typeIdx];
					if (penal > angleTable[typeIdx]) penal = angleTable[typeIdx];
					score = base - penal;
				}
				score -= u[69] * 10;
				if (typeIdx == 0) {
					int pw = u[71] << 3;
					if (pw > 50) pw = 50;
					score += pw;
				} else {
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
				if (GameScreen.counts18[slot] != 0) {
					if (GameScreen.counts18[slot] > 0) GameScreen.counts18[slot]--;
					else GameScreen.counts18[slot]++;
				}
			} else {
				GameScreen.counts18[slot] += u[72] - 7;
				GameScreen.counts18[slot] = MathUtil.max(GameScreen.counts18[slot], -10);
				GameScreen.counts18[slot] = MathUtil.min(GameScreen.counts18[slot], 10);
			}
			slot++;
		}
		int best = 0;
		int s = 0;
		while (s < 18) {
			if (unitStats[side][s][72] > bestRank) {
				bestRank = unitStats[side][s][72];
				best = GameScreen.cellGrid[0][s];
			}
			s++;
		}
		return best;
	}

	public static final void updateHudSlots() {
		int i = 0;
		while (i < 6) {
			GameScreen.flagTable[i + 10] = unitStats[GameLogic.getActiveSide()][GameScreen.cellGrid[0][actorIndex]][i + 62];
			i++;
		}
	}

	public static final void processBattlers() {
		modeTimer--;
		
		for (int side = 0; side < 2; side++) {
			int[] candidate = null;
			int bestDistance = Integer.MAX_VALUE;
			int slot = 0;
			
			while (slot < 11) {
				final int[] unit = unitStats[side][slot];
				
				unit[61]++;
				if (unit[49] == 2 && unit[28] != 75) {

				} else {
					int delta;
					
					if ((unit[6] & 0x20000) != 0) {
						delta = --unit[24];
						
						if (delta > 0) {
							slot++;
							continue;
						}
						
						unit[6] &= ~0x20000;

					}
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
						unit[79] = MathUtil.min(unit[79], 100 << 8);
						unit[79] = MathUtil.max(unit[79], 0);
					}
					final int minX = MathUtil.min(playerState[0], 24622);
					final int minY = MathUtil.min(playerState[1], 32015);
					final int maxX = MathUtil.max(minX, 0);
					final int maxY = MathUtil.max(minY, 0);
					final int dx = maxX - unit[0];
					final int dy = maxY - unit[1];
					unit[35] = MathUtil.angleOf(dx, dy) & 0xFF;
					unit[36] = MathUtil.scaledDistance(((dx * dx) + (dy * dy)) >> 16);
					
					rotateHeading(unit);
					updateVelocity(unit);
					advancePosition(unit);
					
					boolean handled = runOpcode(unit, side);
					
					if (unit[28] == 3 || unit[28] == 11 || unit[28] == 12 || unit[28] == 81 || unit[28] == 23 || unit[28] == 29 || unit[28] == 173  || unit[28] == 174 || unit[28] == 121 || unit[28] == 123) {

					} else {
						if (!(GameLogic.phase == 15 || GameLogic.phase == 7 || GameLogic.phase == 16 || unit[28] == 141 || unit[28] == 142 || unit[28] == 18 || unit[28] == 23 || unit[28] == 18 || unit[28] == 75)) {
							clampPosition(unit);
							if (slot > 0) {
								if (unit[36] < bestDistance) {
									if (unit[30] <= 0 && ((isMoving() && unit != getCurrentUnit()) || !isMoving())) {
										candidate = unit;
										bestDistance = unit[36];
									}
								}
							}
						}
						if ((unit[6] & 0x40) == 0 && unit[36] < 15) {
							GameLogic.markTiles(unit, slot << 1 | side);
						}
					}
					if ((unit[6] & 0x20) != 0 && !handled && slot != 0 && GameLogic.phase == 2 && (side != getCurrentSide() || unit == getCurrentUnit() || side == getCurrentSide() && getCurrentUnit()[36] > 2) && canMoveTo(unit)) {
						if (GameLogic.side != side) GameLogic.onEvent(12, getCurrentUnit(), null);
						moveUnit(unit, side);
					}
					unit[6] &= -33;
				}
				slot++;
			}
			if (GameLogic.level == 4) {
				if (GameLogic.phase == 2) {
					if (GameLogic.isPathClear()) {
						stallCount++;

						if (stallCount == GameEngine.resetTicks * 3) {
							GameLogic.setReady(false);
						}
					} else stallCount = 0;
				}
			} else {

				if (candidate != null && GameLogic.phase == 2) {
					applyAvoidance(candidate);

					if (GameLogic.isPathClear()) {
						stallCount++;
						if (stallCount > GameEngine.resetTicks && candidate[28] != 34 && candidate[28] != 13) {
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

}

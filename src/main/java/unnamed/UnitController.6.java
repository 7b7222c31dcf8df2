package unnamed;

public final class UnitController {

	private static int[] frameTable;
	public static int[] cachedPath;

	public static int[][][] unitStats;
	public static int[] playerState;
	public static short[][] counters;
	public static int[] targetPos;

	private static int[] attrTable;

	public static boolean avoiding;

	private static boolean updateMovementState(int[] state, int side) {
		boolean swingDone = false;

		if (GameLogic.mode == 3 || (GameLogic.mode == 1 && GameLogic.level == 4)) {
			applyAction(state, 0, 0, 0);
			return true;
		}

		if (isMoving() && getCurrentIndex() == 0) {
			applyAction(state, 0, 0, 0);
			return true;
		}

		if (state == GameLogic.panels[side].resetFlag) {
			if (GameLogic.phase == 2) {
				if ((state[6] & 0x2000) != 0) {
					applyAction(state, 0, 0, 139);
					return false;
				}

				swingDone = GameLogic.panels[side].swingMeter.isFinished();

				if (!GameLogic.panels[side].swinging &&
					!GameLogic.panels[side].swingMeter.isFinished() &&
					!GameLogic.panels[side].swingQueued) {
					state[17] = 4352;
				} else if (BallTrajectory.isBallInFlight()) {
					state[17] = 264;
				} else if (state[36] >= 5 && !GameLogic.panels[side].swingMeter.isFinished() ||
					!isMoving() ||
					getCurrentUnit() == state) {
					state[17] = 260;
				} else {
					applyAction(state, 0, 0, 93);
				}

				int[] currentUnit = getCurrentUnit();

				if (GameLogic.panels[side].swingMeter.isFinished() &&
					GameLogic.panels[side].swingMeter.mode == 0) {
					if (state[36] > 4) {
						GameLogic.panels[side].swinging = true;
						SwingMeter meter = GameLogic.panels[side].swingMeter;
						meter.durationMillis = 3500L;
						meter.startMillis = System.currentTimeMillis();
						meter.elapsedMillis = 0L;
						meter.pauseMillis = 0L;
					} else {
						GameLogic.panels[side].swinging = false;
					}

					if (((state[6] & 0x800) == 0 ||
						currentUnit[12] == side) &&
						GameLogic.panels[side].swingMeter.state == 2) {
						GameLogic.panels[side].swingMeter.stop();
						playerState[11] = currentUnit[21] = currentUnit[14];
						currentUnit[17] |= 0x200;
					}
				}

				if (GameLogic.panels[side].swinging) {
					state[17] |= 0x200;
					state[23] = MathUtil.max(state[23], 180);
				} else {
					state[17] &= ~0x200;
				}
			} else {
				state[17] &= ~0x200;
			}
			updateAction(state);
		} else {
			applyAction(state, 0, 0, 0);
		}

		return swingDone;
	}

	private static boolean tickTimer2(int[] state) {
		state[30]--;
		if (state[30] == AnimPlayer.getScaledOffset(state[60])) {
			clearVelocity(state);
		}
		if (--state[30] <= 0) {
			applyAction(state, 0, 0, state[29]);
		}
		return true;
	}

	private static boolean handleFire(int[] state, int side) {
		state[17] = 68;
		if ((state[6] & 0x20) != 0) {
			playerState[10] = (state[9] << 1) | side;
			if (GameLogic.panels[side].actionPending && !GameLogic.panels[side].useSecondary) {
				if (state[32] != -1) {
					initUnit(state, unitStats[side][state[32]], 1, 2);
				}
				GameLogic.panels[side].actionPending = false;
			} else if (GameLogic.panels[side].actionPending && GameLogic.panels[side].useSecondary) {
				if (state[33] != -1) {
					initUnit(state, unitStats[side][state[33]], 65536, 2);
				}
				GameLogic.panels[side].useSecondary = false;
			} else {
				launchEffect(state, side, 1);
				applyAction(state, 0, 0, 26);
				GameLogic.handleAction(2, -1, -1, -1);
			}
		}
		return true;
	}

	private static boolean tryStopRound(int[] state) {
		if (isActive()) {
			applyAction(state, 0, 0, 0);
		}
		return false;
	}

	private static boolean processWait(int[] state) {
		if (GameLogic.phase != 17 &&
			GameLogic.phase != 14 &&
			GameLogic.phase != 10 &&
			(playerState[6] & 4) != 0) {
			applyAction(state, 0, 0, 0);
		}
		state[17] = 8193;
		state[23] = 180;
		if (isNearTarget(state)) {
			resetState(state);
			state[22] = state[35];
			setAction(state, 0);
		}
		return false;
	}

	private static boolean handleShoot(int[] state, int side) {
		state[17] = 4;
		boolean canAct = (state[6] & 0x20) != 0;
		if (canAct) {
			int[] target;
			setCurrent(state);
			if (GameLogic.panels[side].strikePending) {
				// Weighted random pick: above 70 -> 4, above 40 -> 2, else 1
				int spriteId;
				int idx10 = MathUtil.random() % 100;
				if (idx10 > 70) {
					spriteId = 4;
				} else if (idx10 > 40) {
					spriteId = 2;
				} else {
					spriteId = 1;
				}
				target = unitStats[side][state[32]];
				initUnit(state, target, spriteId, 2);
				GameLogic.panels[side].strikePending = false;
			} else if (GameLogic.panels[side].actionPending) {
				target = GameLogic.getCurrentNode();
				if (target == null) {
					target = GameLogic.findNearestNodeExcluding(GameLogic.displayPos, side, 0, state, null);
				}
				initUnit(state, target, GameLogic.getStepCount() | 0x20, 2);
			}
			GameLogic.handleAction(2, -1, -1, -1);
		}
		return true;
	}

	private static boolean handleStart(int[] state) {
		if (GameLogic.phase == 2) {
			if (GameLogic.level != 6) {
				applyAction(state, 0, 0, 0);
			}
		} else {
			state[17] = 1;
			if (isNearTarget(state)) {
				resetState(state);
				state[22] = state[35];
			}
		}
		return false;
	}

	private static boolean handleTouch(int[] state, int side) {
		state[17] = 1;
		state[15] = playerState[0];
		state[16] = playerState[1];
		if (canMoveToAt(state, state[0] + (MathUtil.dirX((state[22] + 128) & 0xff) << 8 >> 16),
						state[1] + (MathUtil.dirY((state[22] + 128) & 0xff) << 8 >> 16), 0)) {
			playerState[10] = (state[9] << 1) | side;
			if (GameLogic.panels[side].stopPending) {
				stopUnit(state);
				GameLogic.panels[side].stopPending = false;
				GameLogic.checked = true;
			} else if (GameLogic.panels[side].strikePending) {
				int spriteId;
				int idx10 = MathUtil.random() % 100;
				if (idx10 > 70) {
					spriteId = 4;
				} else if (idx10 > 40) {
					spriteId = 2;
				} else {
					spriteId = 1;
				}
				int[] target = unitStats[side][state[32]];
				initUnit(state, target, spriteId, 2);
				GameLogic.panels[side].strikePending = false;
			} else {
				int[] target = GameLogic.getCurrentNode();
				if (target == null) {
					target = GameLogic.findNearestNodeExcluding(GameLogic.displayPos, side, 0, state, null);
				}
				initUnit(state, target, GameLogic.getStepCount(), 2);
			}
			GameLogic.handleAction(2, -1, -1, -1);
		}
		return true;
	}

	private static boolean handleWander(int[] state, int side) {
		state[23] = 42;
		state[17] = 10241;
		if (state[57] == 3) {
			state[17] |= 0x20;
			state[22] = state[35];
		}
		if (isNearTarget(state)) {
			resetState(state);
			setAction(state, 0);
			if (GameLogic.phase == 9 || GameLogic.phase == 6) {
				state[22] = state[35];
				if ((GameLogic.phase == 9 || GameLogic.phase == 6) &&
					--state[56] <= 0) {
					state[56] = GameEngine.resetTicks / 2 +
						MathUtil.random() % (GameEngine.resetTicks * 6);
					if (state[57] == 0) {
						state[57] = 1;
						setAction(state, 29);
					} else if (state[57] == 1) {
						state[57] = 0;
						setAction(state, 30);
					}
					projectAhead(state, (new int[] { 0, 1, 2, 3 })[state[57]], 2);
				}
			} else {
				applyAction(state, 12311, getSide(side) == 1 ?
					32015 - MathUtil.random() % 3089 :
					MathUtil.random() % 3089, 1);
				state[29] = 0;
			}
		}
		return false;
	}

	private static boolean handleRetreat(int[] state, int side) {
		state[17] = 1;
		updateAction(state);
		if (isNearTarget(state)) {
			resetState(state);
			applyAction(state, 0, 0, state[29]);
		}
		if (GameLogic.side != side) {
			applyAction(state, 0, 0, 71);
		}
		return false;
	}

	private static boolean handleCharge(int[] state, int side) {
		state[30]--;
		int delta = MathUtil.angleTo(state[0], state[1], 12311, 16007);
		if (getPrevLink(state) != null) {
			delta = MathUtil.angleBetween(state, getPrevLink(state));
		}
		state[22] = delta;
		state[21] = delta;
		if (state[30] == AnimPlayer.getScaledOffset(state[60])) {
			setSelected(state, false);
			playerState[6] &= ~0x2000;
			int[] target = state[32] != -1 ? unitStats[side][state[32]] : unitStats[side][state[33]];
			launchToward(playerState, target, 8196);
			applyAction(target, 0, 0, 10);
		}
		if (state[30] > AnimPlayer.getScaledOffset(state[60])) {
			state[6] |= 0x100;
			playerState[6] |= 0x2000;
			playerState[0] = state[0];
			playerState[1] = state[1];
			playerState[2] = 486;
			playerState[5] = 0;
		}
		if (state[30] == 0) {
			applyAction(state, 0, 0, state[29]);
		}
		return false;
	}

	private static boolean resetMotion(int[] state) {
		state[22] = state[35];
		state[3] = 0;
		state[4] = 0;
		state[17] = 0;
		return false;
	}

	private static boolean resetHeading(int[] state) {
		state[22] = state[22];
		state[3] = 0;
		state[4] = 0;
		state[17] = 0;
		return false;
	}

	private static boolean handleMove(int[] unit, int side) {
		if (GameLogic.mode == 3 || (GameLogic.mode == 1 && GameLogic.level == 4)) {
			resetState(unit);
			setAction(unit, 5);
		} else {
			int[] spriteFrames = unit;
			spriteFrames[17] |= 2;
			setPositionClamped(spriteFrames, spriteFrames[25], spriteFrames[26]);
			unit[17] |= 64;
			if (GameLogic.phase == 8) {
				setFastFlag(unit);
			}
			if (!(isNearTarget(unit) || isDead() || GameLogic.phase == 2 || GameLogic.phase == 8)) {
				setAction(unit, 16);
				refreshAction(unit, 180);
			} else if (isNearTarget(unit)) {
				if (--unit[30] <= 0) {
					setAction(unit, 5);
					resetState(unit);
				} else {
					refreshAction(unit, 180);
				}
			} else {
				unit[30] = GameEngine.resetTicks / 4;
				if (unit[60] != 64) {
					setAction(unit, 64);
				}
				refreshAction(unit, 180);
			}
		}
		unit[21] = unit[22] = unit[35];
		TacticsEngine.setEdgePosition(side, unit);
		if (GameLogic.level != 4) {
			TacticsEngine.updateUnitTactic(side, unit);
		} else if (GameLogic.isSpecialKind() && (GameLogic.currentCommand == 12 || GameLogic.currentCommand == 13)) {
			unit[0] = unit[25];
		}
		boolean isFlying = (unit[6] & 0x20) != 0;
		if (isFlying && (getCurrentSide() != side || !isMoving())) {
			// Inside the x band around 12311 and near either end in y
			boolean overLava = false;
			int relX = playerState[0] - 12311;
			int relY = playerState[1];
			if (relX > -5670 && relX < 5670 &&
				((relY > 0 && relY < 4633) || (relY > 27382 && relY < 32015))) {
				overLava = true;
			}
			moveUnit(unit, side);
			if (overLava) {
				cachedPath = unit;
				applyAction(unit, 0, 0, 29);
			} else {
				launchEffect(unit, unit[12], 1);
			}
		}
		return false;
	}

	private static boolean handleAlert(int[] state, int side) {
		final boolean zoneValid = GameLogic.isInZoneA(playerState, getSide(side));
		final boolean corruptedState = GameLogic.side != side
			&& GameLogic.phase == 2
			&& zoneValid
			&& isMoving();
		if (!corruptedState) {
			applyAction(state, 0, 0, 26);
			return false;
		}
		if (state[36] < 3) {
			applyAction(state, 0, 0, 28);
			return false;
		}
		state[17] = 68;
		state[21] = state[22] = state[35];
		return false;
	}

	private static boolean handleLunge(int[] state, int side) {
		if (state[30] == AnimPlayer.getScaledOffset(state[60])) {
			int dx = MathUtil.dirX(state[22]) << 8 >> 16;
			int dy = MathUtil.dirY(state[22]) << 8 >> 16;
			int nx = state[0] + dx;
			int ny = state[1] + dy;
			if (canMoveToAt(state, nx, ny, state[2])) {
				moveUnit(state, side);
				setMoveTarget(state);
				clearVelocity(playerState);
				setSelected(state, true);
				setHoldFlag(false);
				GameLogic.panels[0].setDefault(null);
				GameLogic.panels[1].setDefault(null);
			}
		}
		if (state[30] < AnimPlayer.getScaledOffset(state[60])) {
			state[3] = state[3] * 200 >> 8;
			state[4] = state[4] * 200 >> 8;
		}
		if (--state[30] <= 0) {
			clearVelocity(state);
			if (isMoving() && state == getCurrentUnit()) {
				applyAction(state, 0, 0, 29);
			} else {
				applyAction(state, 0, 0, 26);
			}
		}
		return true;
	}

	private static boolean handleEnter(int[] state, int side) {
		GameLogic.aiState = state;
		playerState[5] = 0;
		int spin = (state[22] + 16) & 0xff;
		int dir = (spin & 0xe0) >> 5 << 5;
		playerState[0] = state[0] + (MathUtil.dirX(dir) * state[7] >> 16);
		playerState[1] = state[1] + (MathUtil.dirY(dir) * state[7] >> 16);
		playerState[2] = 358;
		playerState[5] = 0;
		if (--state[30] <= 0) {
			if ((GameLogic.phase == 1 && GameLogic.currentCommand == 6) ||
				GameLogic.phase == 14) {
				state[17] = 65;
				if (isNearTarget(state)) {
					if (GameLogic.phase != 14) {
						GameLogic.handleAction(14, -1, 2, -1);
					}
				} else if (state[60] != 11) {
					setSelected(state, true);
					setAction(state, 11);
				}
			}
		} else if (state[60] != 56) {
			setAction(state, 56);
		}
		if (GameLogic.panels[side].syncPending) {
			TacticsEngine.syncTargets();
			GameLogic.panels[side].syncPending = false;
		}
		return false;
	}

	private static boolean tickDelay(int[] state, int side) {
		int actorSide = side;
		if (GameLogic.mode == 2 && side == 1) {
			actorSide = 0;
		}

		int[] unitToStrike;
		int deltaX, deltaY;
		if (state[32] != -1) {
			unitToStrike = unitStats[side][state[32]];
			deltaX = unitToStrike[0] - state[0];
			deltaY = unitToStrike[1] - state[1];
		} else {
			int[] phantom = GameLogic.findNearestNode(state, actorSide, 0);
			if (phantom == null) {
				return false;
			}
			deltaX = phantom[0] - state[0];
			deltaY = phantom[1] - state[1];
			unitToStrike = phantom;
		}
		state[22] = MathUtil.angleOf(deltaX, deltaY) & 0xff;
		state[30]--;
		if (state[30] == AnimPlayer.getScaledOffset(state[60])) {
			setCurrent(state);
			setHoldFlag(true);
			setSelected(state, false);
			playerState[0] = state[0];
			playerState[1] = state[1] +
				(140 * MathUtil.dirY(state[14]) >> 16);
			playerState[2] = state[2] + 0x1CC;
			launchToward(playerState, unitToStrike, 1);
			applyAction(unitToStrike, 0, 0, 10);
			GameLogic.handleAction(2, -1, -1, -1);
			GameLogic.panels[side].finishAction();
		} else if (state[30] > AnimPlayer.getScaledOffset(state[60])) {
			setSelected(state, true);
		}

		if (state[30] <= 0) {
			applyAction(state, 0, 0, state[29]);
		}
		return false;
	}

	private static boolean handleCounter(int[] state, int side) {
		if (state[33] == -1) {
			return false;
		}
		int[] exactPrey;
		if (GameLogic.mode == 2 && side == 1) {
			exactPrey = unitStats[side ^ 1][state[33]];
		} else {
			exactPrey = unitStats[side][state[33]];
		}
		state[22] = state[14];
		state[30]--;
		if (state[30] == AnimPlayer.getScaledOffset(state[60])) {
			setCurrent(state);
			setSelected(state, false);
			setHoldFlag(true);
			playerState[0] = state[0];
			playerState[1] = state[1] +
				(409 * MathUtil.dirY(state[14]) >> 16);
			playerState[2] = state[2] + 0xCC;
			avoiding = false;
			launchToward(playerState, exactPrey, 1024);
			applyAction(exactPrey, 0, 0, 10);
			GameLogic.panels[side].finishAction();
			GameLogic.handleAction(2, -1, -1, -1);
		} else if (state[30] > AnimPlayer.getScaledOffset(state[60])) {
			setSelected(state, true);
		}
		if (state[30] <= 0) {
			applyAction(state, 0, 0, state[29]);
		}
		return false;
	}

	private static boolean checkAttackRange(int[] state) {
		int opLimit = 5;
		if (state[29] != 0 && state[29] != 26) {
			int base = state[29] << 2;
			int opCopy = frameTable[base];
			if (opCopy > 0 && AnimPlayer.getScaledOffset(opCopy) > 0) {
				opLimit = AnimPlayer.getFrameSize(opCopy) - AnimPlayer.getScaledOffset(opCopy);
			}
		}
		if (state[29] == 188) {
			opLimit = 15;
		}
		int estimatedDistance;
		if (BallTrajectory.isBallInFlight() &&
			targetPos[0] == BallTrajectory.getBallX(0) &&
			targetPos[1] == BallTrajectory.getBallY(0) &&
			targetPos[2] == BallTrajectory.getBallZ(0)) {
			estimatedDistance = BallTrajectory.getFramesLeft(0);
		} else {
			int rate;
			if (playerState[4] != 0) {
				rate = (targetPos[1] - playerState[1]) / playerState[4];
			} else {
				rate = 100;
			}
			estimatedDistance = MathUtil.max(rate, 0);
		}
		if (!isStunned() && !BallTrajectory.isBallInFlight() || isMoving()) {
			if (isDead()) {
				applyAction(state, 0, 0, state[29]);
			} else {
				applyAction(state, 0, 0, 26);
			}
		} else {
			int bonus = 0;
			if (state[29] >= 39 && state[29] <= 58) {
				boolean skillRT = (attrTable[(state[29] - 39) * 5 + 4] &
					0x10000) != 0;
				if (skillRT) {
					bonus = 1;
				}
				if (GameLogic.level == 4 && state[29] != 39) {
					bonus -= 4;
				}
			}
			if (estimatedDistance + bonus <= opLimit) {
				applyAction(state, 0, 0, state[29]);
			}
		}
		return false;
	}

	private static boolean handleBurrow(int[] state) {
		setHoldFlag(false);
		state[6] |= 0x40;
		state[22] = state[56];
		if (GameLogic.phase == 2 && getCurrentUnit() == state) {
			if (state[59] <= 0) {
				setSelected(state, true);
			} else {
				setSelected(state, false);
			}
			int moveSpeed = (int) (2048.0 / GameEngine.resetTicks);
			playerState[3] = MathUtil.dirX((state[22] + 128) & 0xff) * moveSpeed >> 16;
			playerState[4] = MathUtil.dirY((state[22] + 128) & 0xff) * moveSpeed >> 16;

			if (--state[30] <= 0) {
				state[22] = state[21] = playerState[11];
				setMoveTarget(state);
				resetState(state);
				applyAction(state, 0, 0, 9);
			}
		} else {
			applyAction(state, 0, 0, 0);
			setSelected(state, false);
			setHoldFlag(true);
		}
		return true;
	}

	private static boolean handleDash(int[] state, int side) {
		int moveSpeed = (int) (2585.6 / GameEngine.resetTicks);
		if (GameLogic.phase == 2 && getCurrentUnit() == state) {
			if (canMoveToAt(state, state[0], state[1], 0)) {
				setHoldFlag(false);
			}
			state[6] |= 0x40;
			state[22] = state[56];
			if (state[30] == AnimPlayer.getScaledOffset(state[60])) {
				playerState[6] &= ~0x80;
				if (canMoveToAt(state, state[0], state[1], 0)) {
					playerState[5] = 0;
					playerState[2] = 0;
					setSelected(state, false);
				} else {
					state[6] |= 0x800000;
				}
				playerState[6] |= 0x80;
			}

			if (state[59] == AnimPlayer.getFrameStep(state[60]) << 1) {
				if ((state[6] & 0x800000) == 0) {
					playerState[3] = MathUtil.dirX(state[22] & 0xff) * (GameLogic.scaledRatioB >> 2) >> 16;
					playerState[4] = MathUtil.dirY(state[22] & 0xff) * (GameLogic.scaledRatioB >> 2) >> 16;
				}
				int dx = MathUtil.dirX(state[22]) << 7;
				int dy = MathUtil.dirY(state[22]) << 7;
				state[0] += dx >> 16;
				state[1] += dy >> 16;
				GameLogic.panels[side].chargeLevel = -1;
				resetState(state);
			} else if (state[59] > AnimPlayer.getFrameStep(state[60]) * 3) {
				GameLogic.panels[side].chargeLevel = state[59] * AnimPlayer.getFrameStep(48);
				state[23] = 100;
				state[6] |= 0x10000;
				if ((state[6] & 0x800000) == 0) {
					playerState[3] = MathUtil.dirX((state[22] + 128) & 0xff) * moveSpeed >> 16;
					playerState[4] = MathUtil.dirY((state[22] + 128) & 0xff) * moveSpeed >> 16;
				}
			}

			if (--state[30] <= 0) {
				if ((state[6] & 0x800000) == 0) {
					state[22] = state[21] = playerState[11];
					applyAction(state, 0, 0, 9);
					state[6] &= ~0x10000;
				} else {
					applyAction(state, 0, 0, 34);
				}
			}
		} else {
			applyAction(state, 0, 0, 0);
			if (TacticsEngine.classifyRange(getCurrentUnit()[52]) != 0) {
				setSelected(state, false);
				setHoldFlag(true);
			}
		}
		return true;
	}
}

package unnamed;

public final class UnitController {
    public static short[][] counters;
    private static boolean isSpawning;
    private static int[] altPos;
    private static boolean hitLatched;
    private static int attrTable[];
    public static int cachedPath[];
    private static byte scratchBytes[];
    public static int attackPhase;
    private static short offsetTable2[];
    public static int targetPos[];
    public static int playerState[];
    public static int frameTable2[];
    public static int[] pendingUnit;
    public static int[] guideEntity;
    private static final int[] hitOffsets;
    private static final int[] throwOffsets;
    private static final int[] arcHeights;
    private static final int[] spinRates;
    private static final int[] liftRates;
    private static final int[] dropRates;
    private static final int[] slideRates;

    public static final boolean runOpcode(int unit[], int controlledSide) {
      int stateFlags = unit[28];
      boolean keepRunning = false;
      unit[34] = unit[34] - 1;
      boolean useCinematicData = false;
      if ((stateFlags >= 39 && stateFlags <= 57) || (stateFlags >= 112 && stateFlags <= 113)) {
        useCinematicData = true;
      }
      if ((GameLogic.mode == 3 || GameLogic.level == 4) && GameLogic.isModeThree() && GameLogic.active) {
        useCinematicData = false;
      }

      if (useCinematicData) {
        int leadSlot = controlledSide;
        int[] animId = unit;
        int attribute = (unit[28] - 39) * 5;
        int opcode = animId[28];
        boolean canAct = canMoveTo(animId);
        if (opcode >= 112 && opcode <= 113) {
          attribute = (opcode + 18 - 112) * 5;
        }
        if (opcode == 46) {
          attribute = 40;
        }

        animId[6] |= 1;
        if (BallTrajectory.isInFlight(animId)) {
          animId[6] |= 1;
          BallTrajectory.stepBall(animId, 1);
          boolean stillInFlight = BallTrajectory.isInFlight(animId);
          if (!stillInFlight) {
            resetState(animId);
            if (GameLogic.phase == 2 && !isStunned()) {
              animId[30] = AnimPlayer.getFrameStride(animId[60]) * AnimPlayer.getFrameCount(animId[60]);
              animId[30] = MathUtil.max(animId[30], 2);
            }
          }
        }

        animId[30] = animId[30] - 1;
        // Leaving this block early keeps keepRunning false
        finished: {
          // Leaving this block early skips the ball launch at its end
          launch: {
            if (animId[30] <= 0 && animId[2] <= 0) {
              if (GameLogic.mode != 4 || (attrTable[attribute + 4] & 64) == 0) {
                if ((attrTable[attribute + 4] & 132) == 0) {
                  applyAction(animId, 0, 0, attrTable[attribute + 2]);
                  break launch;
                } else if ((attrTable[attribute + 4] & 2048) != 0) {
                  if ((GameLogic.mode) != 3 && GameLogic.level != 4) {
                    applyAction(animId, 0, 0, 90);
                  }
                  if (canAct) {
                    animId[29] = 29;
                  } else {
                    animId[29] = 26;
                  }
                  break launch;
                } else {
                  if (canAct) {
                    applyAction(animId, 0, 0, 29);
                  } else {
                    applyAction(animId, 0, 0, 26);
                  }
                }
              } else if (GameLogic.timer <= 0) {
                GameLogic.timer = 20;
              }
            } else if (animId[30] == AnimPlayer.getScaledOffset(animId[60]) && GameLogic.phase == 2 && !isDead()) {
              boolean effectiveFacingRight;
              if (BallTrajectory.isInFlight(animId)) {
                effectiveFacingRight = BallTrajectory.trajectories[1][3] > 0;
              } else {
                effectiveFacingRight = animId[3] > 0;
              }

              if ((attrTable[attribute + 4] & 53248) != 0) {
                if (BallTrajectory.isBallInFlight()) {
                  BallTrajectory.finishTrajectory(playerState, 0);
                }

                clearMoveFlags();
              }

              int previousWeight = playerState[4];
              if (canAct) {
                if ((attrTable[attribute + 4] & 4096) != 0) {
                  playerState[5] += GameLogic.scaledLengthD;
                  playerState[5] = MathUtil.min(playerState[5], GameLogic.scaledLengthG);
                }

                if ((attrTable[attribute + 4] & 131072) != 0) {
                  playerState[5] += GameLogic.scaledLengthE;
                  playerState[4] = (playerState[4] * 235) >> 8;
                }

                if ((attrTable[attribute + 4] & 16384) != 0) {
                  playerState[3] = effectiveFacingRight ? GameLogic.scaledLengthC : -GameLogic.scaledLengthC;
                  playerState[4] = (MathUtil.cos(animId[22] + 128) >> 7) / GameEngine.resetTicks;
                }

                if ((attrTable[attribute + 4] & '\u8000') != 0) {
                  playerState[3] = effectiveFacingRight ? GameLogic.scaledLengthA : -GameLogic.scaledLengthA;
                  if (MathUtil.random() % 3 == 0) {
                    playerState[4] = -(((MathUtil.cos(animId[22] + 128) * GameLogic.scaledLengthB) >> 16) >> 1);
                    playerState[3] = playerState[3] >> 1;
                  } else {
                    playerState[4] = (MathUtil.cos(animId[22] + 128) * GameLogic.scaledLengthB) >> 16;
                  }
                }

                if ((attrTable[attribute + 4] & 262144) != 0) {
                  int minimumWeight = MathUtil.max(MathUtil.abs(previousWeight >> 2), GameLogic.scaledLengthF);
                  playerState[4] = (MathUtil.cos(animId[22]) * minimumWeight) >> 16;
                }
              }

              if ((attrTable[attribute + 4] & 8192) != 0) {
                if ((GameLogic.mode != 3 && GameLogic.level != 4) || !GameLogic.isModeThree()) {
                  setCurrent(animId);
                } else {
                  GameLogic.active = true;
                  playerState[4] = -(playerState[4] >> 2);
                  break finished;
                }
              }

              if (canAct) {
                if ((attrTable[attribute + 4] & 36864) != 0) {
                  clearMoveFlags();
                }

                if (attrTable[attribute + 3] >= 0) {
                  GameLogic.panels[0].setCurrentCourse(null);
                  GameLogic.panels[1].setCurrentCourse(null);
                  moveUnit(animId, leadSlot);
                  applyAction(animId, 0, 0, attrTable[attribute + 3]);
                  break launch;
                }
              }
            }

            if (((attrTable[attribute + 4] & 524288) == 0 || animId[30] == AnimPlayer.getScaledOffset(animId[60]))
                && (attrTable[attribute + 4] & 128) != 0 && canAct) {
              clearVelocity(playerState);
              copyRange(animId, playerState, 0, 2);
              moveUnit(animId, leadSlot);
              if ((attrTable[attribute + 4] & 1048576) != 0) {
                setSelected(animId, true);
              }
            }
          }

          keepRunning = true;
        }
      }

      switch (unit[28]) {
        case 0:
          if (checkProximityCapture(unit, controlledSide)) {
            return keepRunning;
          }

          keepRunning = updateStuckCheck(unit);
          break;

        case 1:
          if (checkProximityCapture(unit, controlledSide)) {
            return keepRunning;
          }

          keepRunning = updateStun(unit);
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
          keepRunning = updateStun(unit);
          break;

        case 9:
          keepRunning = updateAgent(unit, controlledSide);
          break;

        case 10:
          keepRunning = steerAgent(unit, controlledSide);
          break;

        case 11:
          keepRunning = handleStart2(unit);
          break;

        case 12:
          keepRunning = updateByPhase(unit, controlledSide);
          break;

        case 13:
          if (checkProximityCapture(unit, controlledSide)) {
            return keepRunning;
          }

          keepRunning = updateMovementState(unit, controlledSide);
          break;

        case 14:
        case 72:
          keepRunning = tickTimer2(unit);
          break;

        case 15:
          keepRunning = handleFire(unit, controlledSide);
          break;

        case 16:
          if (isActive()) {
            applyAction(unit, 0, 0, 0);
          }

          keepRunning = false;
          break;

        case 18:
          keepRunning = handleShoot(unit, controlledSide);
          break;

        case 21:
          keepRunning = handleStart(unit);
          break;

        case 22:
          keepRunning = handleWander(unit, controlledSide);
          break;

        case 23:
          keepRunning = handleCharge(unit, controlledSide);
          break;

        case 24:
        case 25:
          keepRunning = resetMotion(unit);
          break;

        case 26:
          keepRunning = handleMove(unit, controlledSide);
          break;

        case 27:
          keepRunning = handleAlert(unit, controlledSide);
          break;

        case 28:
          keepRunning = handleLunge(unit, controlledSide);
          break;

        case 29:
          keepRunning = handleEnter(unit, controlledSide);
          break;

        case 31:
          keepRunning = checkAttackRange(unit);
          break;

        case 32:
          keepRunning = handleSpin(unit, controlledSide);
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
          if (!nearTarget && isClearAhead(22, unit[15], unit[16], 0)) {
            applyAction(unit, unit[15], unit[16], 175);
          } else if (!nearTarget && isClearAhead(77, unit[15], unit[16], 217)) {
            applyAction(unit, unit[15], unit[16], 176);
          } else if (isClearAhead(80, unit[15], unit[16], 0)) {
            applyAction(unit, 0, 0, 168);
          } else if (isClearAhead(1, unit[15], unit[16], 320)) {
            applyAction(unit, 0, 0, 170);
          } else if (isClearAhead(82, unit[15], unit[16], 486)) {
            applyAction(unit, 0, 0, 169);
          }

          keepRunning = false;
          break;

        case 34:
          if (!isDead()) {
            if (checkProximityCapture(unit, controlledSide)) {
              return keepRunning;
            }

            keepRunning = updateActor(unit, controlledSide);
          } else {
            applyAction(unit, 0, 0, 0);
          }
          break;

        case 36:
          keepRunning = tickTimeout(unit);
          break;

        case 38:
          keepRunning = steerTowardTarget(unit, controlledSide);
          break;

        case 58:
          keepRunning = patrol(unit, controlledSide);
          break;

        case 59:
          keepRunning = engage(unit, controlledSide);
          break;

        case 60:
        case 154:
          keepRunning = wait(unit);
          break;

        case 63:
          keepRunning = capture(unit, controlledSide);
          break;

        case 66:
          int distR;
          int side = controlledSide;
          int[] actor = unit;
          actor[30]--;
          actor[22] = actor[35];

          if (actor[30] == AnimPlayer.getScaledOffset(actor[60]) && isClearAheadAt(actor, actor[0], actor[1], 576) && !isTargetClose(actor)) {
            setCurrent(actor);
            actor[30] = GameEngine.resetTicks;
            UnitController.attackPhase = 4;
            distR = chooseAction(actor, side, 4);
            moveTowardTarget(actor, computeTargetFlags(actor, side, distR >> 2, distR & 3));
            actor[6] |= 64;
          }
          if (actor[30] <= 0) {
            applyAction(actor, 0, 0, actor[29]);
          }
          keepRunning = true;
          break;

        case 67:
          keepRunning = countdown(unit);
          break;

        case 68:
          keepRunning = hold(unit);
          break;

        case 69:
          keepRunning = charge(unit, controlledSide);
          break;

        case 70:
          keepRunning = retreat(unit, controlledSide);
          break;

        case 71:
          keepRunning = spin(unit);
          break;

        case 73:
          keepRunning = updateIdleSearch(unit);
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
          keepRunning = missileAttack(unit, controlledSide);
          break;

        case 78:
          unit[30]--;
          if (unit[30] <= 0) {
            applyAction(unit, 0, 0, unit[29]);
          }
          break;

        case 79:
          if (GameLogic.level == 6 && isDead()) {
            applyAction(unit, 0, 0, 0);
            return false;
          }

          GameLogic.findNearestNode(playerState, controlledSide ^ 1, 0);

          if ((GameLogic.isInZoneA(playerState, getSide(controlledSide))) && (controlledSide != GameLogic.side || getCurrentIndex() == 0)) {
            if ((unit[6] & 32) != 0) {
              clearVelocity(playerState);
              applyAction(unit, 0, 0, unit[29]);
              break;
            }
          } else if ((unit[6] & 32) != 0 && canMoveTo(unit)) {
            clearVelocity(playerState);
            moveUnit(unit, controlledSide);

            if (GameLogic.mode == 2) {
              launchEffect(unit, controlledSide, 1);
            } else {
              int target = GameLogic.findNearestNode(unit, controlledSide, 0);

              setPosition(unit, target, 1, -1);
            }
            break;
          }

          if ((!GameLogic.isPathClear() || TacticsEngine.isOverwhelmed(unit)) && !isMoving() && GameLogic.phase == 2) {
            unit[23] = 360;
            unit[17] = 324;
            updateAction(unit);
          } else {
            applyAction(unit, 0, 0, 26);
          }
          break;

        case 80:
          keepRunning = finish(unit, controlledSide);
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
          keepRunning = tickEntity(unit, controlledSide);
          break;

        case 86:
          keepRunning = resetHeading(unit);
          break;

        case 89:
          keepRunning = handleRetreat(unit, controlledSide);
          break;

        case 91:
          updateCombat(unit, controlledSide);

        case 90:
          keepRunning = updateCountdown(unit);
          break;

        case 92:
          keepRunning = shootBurst(unit, controlledSide);
          break;

        case 93:
          keepRunning = updateEngage(unit, controlledSide);
          break;

        case 94:
          keepRunning = updatePursuit(unit, controlledSide);
          break;

        case 96:
          keepRunning = dashAttack(unit, controlledSide);
          break;

        case 99:
          keepRunning = updateHalt(unit);
          break;

        case 100:
          keepRunning = true;
          if (unit[59] == AnimPlayer.getFrameCount(44) - 1) {
            resetState(unit);
          }
          break;

        case 101:
          keepRunning = handleDeath(unit);
          break;

        case 102:
        case 103:
          TacticsEngine.setEdgePosition(controlledSide, unit);
          TacticsEngine.updateUnitTactic(controlledSide, unit);

          {
            if (GameLogic.phase != 2) {
              applyAction(unit, 0, 0, 26);
              keepRunning = true;
              break;
            }

            if ((unit[6] & 32) != 0) {
              if (canMoveTo(unit)) {
                moveUnit(unit, controlledSide);
                clearVelocity(playerState);
                resetState(unit);
                applyAction(unit, 0, 0, playerState[2] < 243 ? 80 : 29);
              }

              break;
            }

            if (isMoving() || GameLogic.phase != 2 || guideEntity != null) {
              applyAction(unit, 0, 0, 26);
              break;
            }

            if (canReachFar(unit)) {
              int w = unit[1] < 16007 ? 0 : 32015;
              setPositionClamped(unit, MathUtil.spawnPoints[0], w == 0 ? 128 : 31887);
              int ticks = (w - playerState[1]) / playerState[4];

              if (isWithinRadius(unit, 16384) && unit[5] == 0) {
                int minX = playerState[5];
                for (int i = 0; i < ticks; i++) {
                  minX += playerState[5];
                }

                if (minX > 486 && minX < 936) {
                  unit[5] = GameLogic.scaledAreaB;
                  setAction(unit, 53);
                }
              }
            } else {
              if (stateFlags == 103 || !MathUtil.chance(1)) {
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

          if (GameLogic.isAhead(unit)) {
            int ax = (MathUtil.cos(unit[14]) * 640) >> 16;
            unit[16] = GameLogic.bufferA[controlledSide ^ 1] - ax;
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

        case 172:
          unit[30]--;

          if (unit[30] == AnimPlayer.getScaledOffset(unit[60]) && canMoveTo(unit)) {
            playerState[6] &= ~8480;
            playerState[6] |= 4;

            int targetSide = getSide(controlledSide) == 0 ? 28926 : 3089;
            int tx = 12311;
            int distL = MathUtil.distance(playerState, tx, targetSide);

            setCurrent(unit);
            int timeSpan = distL / pickStepSize(distL, 0);

            BallTrajectory.setTrajectory(playerState, 0, timeSpan, playerState[0], playerState[1], playerState[2], tx, targetSide, 486, 0, 0);
          }
          if (unit[30] <= 0) {
            applyAction(unit, 0, 0, unit[29]);
          }

          keepRunning = true;
          break;

        case 116:
          keepRunning = updateGuard(unit);
          break;

        case 118:
        case 120:
          keepRunning = tickTimer(unit);
          break;

        case 119:
          keepRunning = updateWander(unit);
          break;

        case 121:
          keepRunning = updateStay(unit);
          break;

        case 122:
          keepRunning = updateAlarm(unit, controlledSide);
          break;

        case 123:
          keepRunning = updatePatrolPoint(unit);
          break;

        case 124:
          keepRunning = updateIdle(unit);
          break;

        case 125:
          keepRunning = updateRespawn(unit, controlledSide);
          break;

        case 126:
          keepRunning = scatterDebris(unit);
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
            unit[3] = (unit[3] * GameLogic.brakeFactor) >> 9;
            unit[4] = (unit[4] * GameLogic.brakeFactor) >> 9;
          }
          break;

        case 129:
          keepRunning = handleRecover(unit);
          break;

        case 138:
          keepRunning = updateAttackTarget(unit, controlledSide);
          break;

        case 139:
          keepRunning = fight(unit, controlledSide);
          break;

        case 140:
          keepRunning = handleBurrow(unit);
          break;

        case 141:
        case 142:
          keepRunning = handleTouch(unit, controlledSide);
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
                unit[56] = GameEngine.resetTicks / 2 + MathUtil.random() % (GameEngine.resetTicks * 6);
                if (unit[57] == 0) {
                  unit[57] = 1;
                  setAction(unit, 30);
                } else if (unit[57] == 1) {
                  unit[57] = 0;
                  setAction(unit, 29);
                }

                int titanAttacks[] = {0, 1, 2, 3};
                setAction(unit, titanAttacks[unit[57]], 768);
              }
            } else {
              int scaling = controlledSide;
              applyAction(unit, 12311, getSide(scaling) == 1 ? 32015 - MathUtil.random() % 3089 : MathUtil.random() % 3089, 1);
              unit[29] = 0;
            }
          }
          break;

        case 144:
          keepRunning = updateApproach(unit);
          break;

        case 145:
          keepRunning = updateFlank(unit, controlledSide);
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
                  int va = 21;
                  int anga = 64;

                  if (playerState[0] < 12311) {
                    if (getSide(controlledSide) == 0) {
                      va = -21;
                    }

                    anga = 192;
                  } else {
                    if (getSide(controlledSide) == 1) {
                      va = -21;
                    }
                  }
                  unit[55]++;

                  anga = anga + (unit[55] * va);

                  int cx = unit[54] & 65535;
                  int cy = (unit[54] >> 16) & 65535;

                  if (unit[55] <= 6) {
                    unit[15] = cx + ((MathUtil.sin(anga) << 11) >> 16);
                    unit[16] = cy + ((MathUtil.cos(anga) << 11) >> 18);
                    unit[56] = 0;
                  } else {
                    unit[57] = 2;
                    unit[56] = GameEngine.resetTicks + MathUtil.random() % (GameEngine.resetTicks * 2);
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
          keepRunning = updatePatrol(unit);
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
          keepRunning = processWait(unit);
          break;

        case 153:
          keepRunning = pursue(unit, controlledSide);
          break;

        case 180:
        case 160:
          int unitId = controlledSide;
          unit[30]--;
          if (unit[30] == AnimPlayer.getScaledOffset(unit[60])) {
            int collX = unit[0] + (MathUtil.sin(unit[22]) * 256 >> 16);
            int collY = unit[1] + (MathUtil.cos(unit[22]) * 256 >> 16);
            int collZ = unit[2];

            if (unit[28] == 180) {
              collZ += 153;
            }
            if (isClearAheadAt(unit, collX, collY, collZ)) {
              moveUnit(unit, unitId);
              launchEffect(unit, unitId, 1);
              unit[3] = unit[3] >> 2;
              unit[4] = unit[4] >> 2;
            }
          }

          if (unit[30] < AnimPlayer.getScaledOffset(unit[60])) {
            unit[3] = unit[3] >> 1;
            unit[4] = unit[4] >> 1;
          }

          if (unit[30] <= 0) {
            applyAction(unit, 0, 0, unit[29]);
          }

          keepRunning = true;
          break;

        case 161:
          keepRunning = aimShot(unit, controlledSide);
          break;

        case 163:
          int callerId03 = controlledSide;
          unit[30]--;
          unit[22] = unit[35];

          if (unit[30] == AnimPlayer.getScaledOffset(unit[60]) && canMoveTo(unit)) {
            setCurrent(unit);

            int[] handB3 = null;
            if ((handB3 = getPrevLink(unit)) != null) {
              handOff(playerState, handB3, 1);
              applyAction(handB3, 0, 0, 10);
              unit[6] |= 64;
            } else {
              resetMove(unit);
            }
            GameLogic.panels[callerId03].reloading = false;
          }
          if (unit[30] <= 0) {
            applyAction(unit, 0, 0, unit[29]);
          }

          keepRunning = true;
          break;

        case 164:
          int callerId04 = controlledSide;
          unit[30]--;
          unit[22] = unit[35];

          if (unit[30] == AnimPlayer.getScaledOffset(unit[60]) && canMoveTo(unit)) {
            setCurrent(unit);

            int[] handB4 = null;
            if ((handB4 = getPrevLink(unit)) != null) {
              handOff(playerState, handB4, 4);
              applyAction(handB4, 0, 0, 10);
              unit[6] |= 64;
            } else {
              resetMove(unit);
            }
            GameLogic.panels[callerId04].reloading = false;
          }
          if (unit[30] <= 0) {
            applyAction(unit, 0, 0, unit[29]);
          }

          keepRunning = true;
          break;

        case 165:
          int callerId05 = controlledSide;
          unit[30]--;

          if (unit[30] == AnimPlayer.getScaledOffset(unit[60])) {
            unit[3] = 0;
            unit[4] = 0;

            if (canMoveTo(unit)) {
              setCurrent(unit);

              int[] handB2 = null;
              if ((handB2 = getPrevLink(unit)) != null) {
                GameLogic.panels[callerId05].ducking = true;
                handOff(playerState, handB2, 1024);
                applyAction(handB2, 0, 0, 10);
                unit[6] |= 64;
                GameLogic.panels[callerId05].ducking = false;
              } else {
                resetMove(unit);
              }

              GameLogic.panels[callerId05].reloading = false;
            }
          }
          if (unit[30] <= 0) {
            applyAction(unit, 0, 0, unit[29]);
          }

          keepRunning = true;
          break;

        case 166:
          int callerId06 = controlledSide;
          unit[30]--;

          if (unit[30] == AnimPlayer.getScaledOffset(unit[60]) && canMoveTo(unit)) {
            setCurrent(unit);
            launchEffect(unit, callerId06, 2);
          }
          if (unit[30] <= 0) {
            applyAction(unit, 0, 0, unit[29]);
          }

          keepRunning = true;
          break;

        case 167:
          int callerId07 = controlledSide;
          unit[30]--;

          if (unit[30] == AnimPlayer.getScaledOffset(unit[60]) && canMoveTo(unit)) {
            unit[30] = GameEngine.resetTicks;
            unit[6] |= 64;
            
            setCurrent(unit);
            launchEffect(unit, callerId07, 3);
          }
          if (unit[30] <= 0) {
            applyAction(unit, 0, 0, unit[29]);
          }

          keepRunning = true;
          break;

        case 168:
          int callerId01 = controlledSide;
          unit[30]--;

          if (isAiControlled(callerId01) == 2) {
            GameLogic.panels[callerId01].setCurrentCourse(unit);
          }
          if (unit[30] == AnimPlayer.getScaledOffset(unit[60]) && canMoveTo(unit)) {
            if (GameLogic.panels[callerId01].alerted || GameLogic.panels[callerId01].landed || GameLogic.panels[callerId01].pursuing) {
              pendingUnit = unit;
            }

            moveUnit(unit, callerId01);
            clearVelocity(playerState);
          }
          if (unit[30] <= 0) {
            applyAction(unit, 0, 0, 9);
          }

          keepRunning = true;
          break;

        case 169:
          int callerId02 = controlledSide;
          unit[30]--;

          if (isAiControlled(callerId02) == 2) {
            GameLogic.panels[callerId02].setCurrentCourse(unit);
          }
          if (!hitLatched && unit[30] == AnimPlayer.getScaledOffset(unit[60]) && canMoveTo(unit) && !isTargetClose(unit)) {
            hitLatched = true;
            unit[30] = GameLogic.scaledLengthT;

            if (unit[29] == 77) {
              unit[30] -= AnimPlayer.getFrameSpan(21);
            }

            if (GameLogic.panels[callerId02].alerted || GameLogic.panels[callerId02].landed || GameLogic.panels[callerId02].pursuing) {
              pendingUnit = unit;
            }

            moveUnit(unit, callerId02);

            int sX = GameLogic.flashTimer;

            if (unit[29] == 160) {
              sX = sX >> 1;
            }

            int targetS = unit[22];

            if (unit[29] == 77) {
              GameLogic.initBounds(getSide(callerId02 ^ 1));
              targetS = MathUtil.angleBetween(unit[0], unit[1], GameLogic.targetX, GameLogic.targetY);
            }

            playerState[3] = (MathUtil.sin(targetS) * sX) >> 16;
            playerState[4] = (MathUtil.cos(targetS) * sX) >> 16;
            playerState[5] = (MathUtil.cos(50) * sX) >> 16;
            unit[6] |= 64;
          }
          if (unit[30] <= 0) {
            if (!hitLatched) {
              unit[29] = 0;
            }

            clearMoveFlags();
            applyAction(unit, 0, 0, unit[29]);
          }

          keepRunning = true;
          break;

        case 170:
          int callerId10 = controlledSide;
          unit[30]--;

          if (isAiControlled(callerId10) == 2) {
            GameLogic.panels[callerId10].setCurrentCourse(unit);
          }

          if (!isSpawning && unit[30] == AnimPlayer.getScaledOffset(unit[60])) {
            isSpawning = true;

            if (canMoveTo(unit)) {
              unit[30] = GameEngine.resetTicks / 4;
              if (unit[29] == 77) {
                unit[30] -= AnimPlayer.getFrameSpan(21);
              }

              if (GameLogic.panels[callerId10].alerted || GameLogic.panels[callerId10].landed || GameLogic.panels[callerId10].pursuing) {
                pendingUnit = unit;
              }

              moveUnit(unit, callerId10);

              int sX = GameLogic.scaledLengthU;

              if (unit[29] == 160) {
                sX = sX >> 1;
              }

              playerState[6] = 0;
              playerState[3] = (MathUtil.sin(unit[22]) * sX) >> 16;
              playerState[4] = (MathUtil.cos(unit[22]) * sX) >> 16;
              playerState[5] = (MathUtil.cos(30) * sX) >> 16;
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
          int dist2 = unit[55];

          GameLogic.initBounds(getSide(unit[12]));
          dist2 = MathUtil.max(dist2, 481);

          unit[0] = unit[15] = (GameLogic.targetX + GameLogic.fadeTicks >> 1) + ((MathUtil.sin(unit[35]) * dist2) >> 16);
          unit[1] = unit[16] = (GameLogic.targetY + GameLogic.endY >> 1) + ((MathUtil.cos(unit[35]) * dist2) >> 16);

          updateAction(unit);

          if (isNearTarget(unit)) {
            resetState(unit);
          }
          break;

        case 173:
          keepRunning = handleCounter(unit, controlledSide);
          break;

        case 174:
          keepRunning = handleApproach(unit, controlledSide);
          break;

        case 175:
          int callerId175 = controlledSide;
          unit[6] |= 4096;
          unit[17] = 0;
          unit[30]--;

          if (unit[30] == AnimPlayer.getScaledOffset(unit[60])) {
            int collX = unit[0] + (MathUtil.sin(unit[22]) * 384 >> 16);
            int collY = unit[1] + (MathUtil.cos(unit[22]) * 384 >> 16);
            int collZ = unit[2];

            if (isClearAheadAt(unit, collX, collY, collZ)) {
              launchEffect(unit, callerId175, 0);
            }
          } else if (unit[30] < AnimPlayer.getScaledOffset(unit[60])) {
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
          int callerId176 = controlledSide;
          unit[6] |= 4096;
          unit[6] |= 64;
          unit[17] = 0;
          unit[30]--;

          if (unit[30] == AnimPlayer.getScaledOffset(unit[60])) {
            int collX = unit[0] + (MathUtil.sin(unit[22]) * 256 >> 16);
            int collY = unit[1] + (MathUtil.cos(unit[22]) * 256 >> 16);
            int collZ = unit[2];

            if (isClearAheadAt(unit, collX, collY, collZ)) {
              playerState[0] = collX;
              playerState[1] = collY;

              int sX = (getSpeed() * 200) >> 8;

              playerState[3] = (MathUtil.sin(unit[22]) * sX) >> 16;
              playerState[4] = (MathUtil.cos(unit[22]) * sX) >> 16;

              launchEffect(unit, callerId176, 6);
            }
          } else if (unit[30] < AnimPlayer.getScaledOffset(unit[60])) {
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
          } else if (isClearAhead(12, unit[15], unit[16], 716) || isClearAhead(12, unit[15], unit[16], 563) || isClearAhead(12, unit[15], unit[16], 409)) {
            GameLogic.advanceTicks(AnimPlayer.getFrameSpan(12));
            setPositionClamped(unit, GameLogic.boardLayout[0], GameLogic.boardLayout[1]);
            applyAction(unit, unit[15], unit[16], 178);

          } else if (isClearAhead(54, unit[15], unit[16], 307)) {
            GameLogic.advanceTicks(AnimPlayer.getFrameSize(54) - AnimPlayer.getScaledOffset(54));
            unit[15] = GameLogic.boardLayout[0];
            unit[16] = GameLogic.boardLayout[1];
            applyAction(unit, unit[15], unit[16], 179);
          } else if (isClearAhead(83, unit[15], unit[16], 0)) {
            GameLogic.advanceTicks(AnimPlayer.getFrameSpan(83));
            unit[15] = GameLogic.boardLayout[0];
            unit[16] = GameLogic.boardLayout[1];
            applyAction(unit, unit[15], unit[16], 181);
          }
          break;

        case 178:
          int callerId178 = controlledSide;
          unit[6] |= 4096;
          unit[17] = 0;
          unit[30]--;

          if (unit[30] == AnimPlayer.getScaledOffset(unit[60]) + 2) {
            GameLogic.advanceTicks(2);

            if (GameLogic.boardLayout[2] > 614) {
              unit[5] = (GameLogic.boardLayout[2] - 614 + 2 * GameLogic.cooldown) / 2;
            }
          }

          if (unit[30] == AnimPlayer.getScaledOffset(unit[60])) {
            unit[22] = unit[35];
            int collX = unit[0] + (MathUtil.sin(unit[22]) * 256 >> 16);
            int collY = unit[1] + (MathUtil.cos(unit[22]) * 256 >> 16);
            int collZ = unit[2];

            if (isClearAheadAt(unit, collX, collY, collZ)) {
              setCurrent(unit);

              launchEffect(unit, callerId178, 5);
            }
          } else if (unit[30] < AnimPlayer.getScaledOffset(unit[60])) {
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
          int callerId179 = controlledSide;
          unit[6] |= 4096;
          unit[17] = 0;
          unit[30]--;

          if (unit[30] == AnimPlayer.getScaledOffset(unit[60])) {
            if (isClearAheadAt(unit, unit[0], unit[1], unit[2] + 243)) {
              moveUnit(unit, callerId179);
              unit[29] = 29;
            }
          } else if (unit[30] < AnimPlayer.getScaledOffset(unit[60])) {
            unit[3] = unit[3] >> 1;
            unit[4] = unit[4] >> 1;

            if (unit[29] == 29) {
              resetState(unit);
              setMoveTarget(unit);
              setSelected(unit, true);
              playerState[2] = 230;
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
          int callerId181 = controlledSide;
          unit[6] |= 4096;
          unit[21] = unit[22];
          unit[17] = 0;
          unit[30]--;

          if (unit[30] == AnimPlayer.getScaledOffset(unit[60])) {
            int collX = unit[0] + (MathUtil.sin(unit[22]) * 384 >> 16);
            int collY = unit[1] + (MathUtil.cos(unit[22]) * 384 >> 16);
            int collZ = unit[2];

            if (isClearAheadAt(unit, collX, collY, collZ + 243)) {
              moveUnit(unit, callerId181);
              unit[29] = 29;
            }
          } else if (unit[30] < AnimPlayer.getScaledOffset(unit[60])) {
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
          keepRunning = updateFinish(unit);
          break;

        case 183:
          keepRunning = handleIdle(unit);
          break;

        case 184:
          int[] owner = null;
          keepRunning = false;
          owner = getSlotUnit(unit);
          unit[17] = 10241;
          unit[23] = 360;

          if (GameLogic.phase != 2 && GameLogic.phase != 17) {
            applyAction(unit, 0, 0, 0);
          } else {
            if (owner != null) {
              int angle2 = MathUtil.headingBetween(owner, playerState);

              angle2 = angle2 + 128 & 255;
              unit[15] = owner[0] + (MathUtil.sin(angle2) * 498 >> 16);
              unit[16] = owner[1] + (MathUtil.cos(angle2) * 498 >> 16);

              if (owner[28] != 10) {
                applyAction(unit, 0, 0, 0);
                return false;
              }
            } else {
              GameLogic.prepareFrame();
              unit[15] = GameLogic.pendingCount;
              unit[16] = GameLogic.posY;

              if (isMoving()) {
                applyAction(unit, 0, 0, 0);
                return false;
              }
            }

            if (isNearTarget(unit)) {
              unit[22] = unit[35];
              resetState(unit);

              if (owner != null && BallTrajectory.isBallInFlight() && BallTrajectory.getFramesLeft(0) == AnimPlayer.getFrameSize(63) + AnimPlayer.getFrameSpan(2)) {
                owner[6] = owner[6] & -2;
                applyAction(unit, owner[0], owner[1], 153);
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
          keepRunning = tryStopRound(unit);
          break;

        case 188:
          GameLogic.advanceTicks(10);
          if (isNearTarget(unit)) {
            resetState(unit);
            setAction(unit, 5);
          } else {
            setVisibleFlag(unit);
          }


          if (isMoving()) {
            applyAction(unit, 0, 0, 71);
          }

          if (MathUtil.distanceSq(unit, unit[15], unit[16]) < 40960 * 160) {
            if (isClearAhead(53, unit[15], unit[16], 716) || isClearAhead(53, unit[15], unit[16], 563) || isClearAhead(53, unit[15], unit[16], 409)) {
              GameLogic.advanceTicks(AnimPlayer.getFrameSpan(53));
              setPositionClamped(unit, GameLogic.boardLayout[0], GameLogic.boardLayout[1]);
              applyAction(unit, unit[15], unit[16], 189);
            } else if (isClearAhead(54, unit[15], unit[16], 307)) {
              GameLogic.advanceTicks(AnimPlayer.getFrameSpan(54));
              unit[15] = GameLogic.boardLayout[0];
              unit[16] = GameLogic.boardLayout[1];
              applyAction(unit, unit[15], unit[16], 179);
            } else if (isClearAhead(83, unit[15], unit[16], 0)) {
              GameLogic.advanceTicks(AnimPlayer.getFrameSpan(83));
              unit[15] = GameLogic.boardLayout[0];
              unit[16] = GameLogic.boardLayout[1];
              applyAction(unit, unit[15], unit[16], 181);
            }
          }

          keepRunning = false;
          break;

        case 189:
          keepRunning = stepCountdown(unit, controlledSide);
          break;

        case 190:
        case 191:
          keepRunning = resolveHit(unit, controlledSide);
          break;

        case 192:
          keepRunning = tickDelay(unit);
          break;

        case 194:
          keepRunning = updateCover(unit, controlledSide);
          break;

        default:
          break;
      }

      return keepRunning;
    }

}

package unnamed;

public final class UnitController {
    public static int[][][] unitStats;
    public static int[] playerState;
    public static short[][] shortGrid;
    public static int[] aimVector;
    private static byte[] scratchBytes;
    private static int idleCounter;
    public static int attackPhase;
    private static int[] altPos;
    private static int flagBits;
    public static int[] pendingUnit;
    public static boolean avoiding;
    private static final int[] primaryTable;
    private static final int[] secondaryTable;
    private static int[] activeTarget;
    private static int activeTimer;
    private static boolean updateActor(int[] unit, int index) {
        if ((isMoving() || isSpecialTile() || GameLogic.phase != 2)
                && (unit != GameLogic.activeMap || GameLogic.cursorMode <= 0)) {
            applyAction(unit, 0, 0, unit[29]);
            return true;
        } else {
            if (isDead()) {
                applyAction(unit, 0, 0, 0);
                return true;
            }
            if (getControllerType(index) == 2) GameLogic.panels[index].setCurrentCourse(unit);
            updateAction(unit);
            unit[17] = 64 | (BallTrajectory.isBallInFlight() ? 8 : 4);
            if ((unit[17] & 512) == 0 && !isActive() && unit[31] % 100 < 30) unit[17] |= 512;
            else unit[17] |= 8192;
            if (unit[48] == 0) {
                if (isClearAhead(18, unit[0], unit[1], 0)) applyAction(unit, 0, 0, 160);
                return false;
            }
            if (GameLogic.panels[index].landed) {
                if (checkFailZones(unit, index)) return false;
            } else if (GameLogic.panels[index].reloading && checkEscapeZones(unit)) return false;
            if ((!canMoveTo(unit) || playerState[2] >= 243) && (unit[6] & 32) == 0) return false;
            int[] current = getCurrentUnit();
            int side = getCurrentSide();
            if (GameLogic.side != side) GameLogic.onEvent(12, current, null);
            // Stop when the next step in the direction of travel would leave the pitch
            int[] alias = unit;
            int outOfBoundsY;
            if (unit[4] > 0) {
                int margin;
                if (alias[4] > 130) margin = 500;
                else margin = 400;
                outOfBoundsY = playerState[1] > 32015 - margin ? 1 : 0;
            } else if (alias[4] < 0) {
                int margin;
                if (alias[4] < -130) margin = 500;
                else margin = 400;
                outOfBoundsY = playerState[1] < margin ? 1 : 0;
            } else {
                outOfBoundsY = 0;
            }
            int outOfBounds;
            if (outOfBoundsY != 0) {
                outOfBounds = 1;
            } else {
                if (alias[3] > 0) {
                    int margin;
                    if (alias[3] > 130) margin = 500;
                    else margin = 400;
                    outOfBounds = playerState[0] > 24622 - margin ? 1 : 0;
                } else if (alias[3] < 0) {
                    int margin;
                    if (alias[3] < -130) margin = 500;
                    else margin = 400;
                    outOfBounds = playerState[0] < margin ? 1 : 0;
                } else {
                    outOfBounds = 0;
                }
            }
            if (outOfBounds != 0) {
                resetState(unit);
                assignToTeam(unit, unit[12]);
                GameLogic.panels[index].startX = -1;
                idleCounter = 0;
                unit[23] = 0;
                setAction(unit, 67);
            } else {
                assignToTeam(unit, unit[12]);
            }
            return false;
        }
    }
    private static boolean stepCountdown(int[] unit, int index) {
        --unit[30];
        if (unit[30] == GameEngine.getScaledOffset(unit[60])) {
            if (canMoveToAt(unit, unit[0], unit[1], unit[2] + 486)) {
                clearVelocity(playerState);
                assignToTeam(unit, index);
                unit[29] = 29;
            }
            resetState(unit);
        }
        if (unit[30] == 0) applyAction(unit, 0, 0, unit[29]);
        return false;
    }
    private static boolean tickTimeout(int[] unit) {
        if (--unit[30] <= 0) applyAction(unit, 0, 0, unit[29]);
        return false;
    }
    private static boolean resolveHit(int[] unit, int index) {
        --unit[30];
        if (unit[30] == GameEngine.getScaledOffset(unit[60]) && altPos != null && (unit == getCurrentUnit() || GameLogic.panels[index].reloading)) {
            setCurrent(unit);
            GameLogic.panels[index].reloading = false;
            moveUnit(playerState, altPos, flagBits);
            unit[6] |= 64;
            if ((flagBits & 64) == 0) {
                if (altPos != GameLogic.displayPos) {
                    if ((flagBits & 8) != 0 && BallTrajectory.isBallInFlight() && BallTrajectory.getFramesLeft(0) > 10) applyAction(altPos, 0, 0, 183);
                    else applyAction(altPos, 0, 0, 10);
                }
                if (getControllerType(index) == 2 && unit == GameLogic.panels[index].currentCourse && altPos != GameLogic.displayPos) GameLogic.panels[index].setCurrentCourse(altPos);
            } else GameLogic.panels[index].setCurrentCourse(null);
        }
        if (unit[30] == 0) {
            applyAction(unit, 0, 0, unit[29]);
            if (getControllerType(index) == 2 && unit == GameLogic.panels[index].currentCourse && altPos != GameLogic.displayPos) GameLogic.panels[index].setCurrentCourse(altPos);
            if (GameLogic.currentArg1 != -1 && GameLogic.phase != 3 && GameLogic.phase != 1) GameLogic.handleAction(GameLogic.currentArg1, -1, -1, -1);
        }
        return true;
    }
    private static boolean steerTowardTarget(int[] unit, int index) {
        --unit[30];
        if (unit[22] != unit[14]) {
            int i = MathUtil.min(MathUtil.angleDelta(unit[22], unit[14]), 32);
            i = MathUtil.max(i, -32);
            unit[21] = unit[22] += i;
        }
        if (unit[30] == GameEngine.getScaledOffset(unit[60])) {
            int x = unit[0];
            int y = unit[1];
            if ((playerState[10] & 1) == index && playerState[10] >> 1 == unit[9] && canMoveToAt(unit, x, y, 576)) {
                setCurrent(unit);
                int chooseAction = chooseAction(unit, index, attackPhase);
                moveTowardTarget(unit, computeTargetFlags(unit, index, chooseAction >> 2, chooseAction & 3));
                unit[6] |= 64;
                activeTarget = unit;
                activeTimer = 10;
                GameLogic.checked = false;
            } else unit[29] = 14;
        }
        if (unit[30] == 0) {
            applyAction(unit, 0, 0, unit[29]);
            if (getControllerType(index) == 2) GameLogic.panels[index].setCurrentCourse(null);
        }
        return true;
    }
    private static boolean updateIdle(int[] unit) {
        unit[6] |= 1;
        unit[17] = 193;
        if (isNearTarget(unit)) {
            unit[17] = 2113;
            if (isNearTarget(unit)) { unit[3] = 0; unit[4] = 0; unit[22] = unit[21] = unit[35]; }
        }
        if (unit[30]-- > 0) return false;
        int framesLeft = BallTrajectory.getFramesLeft(0);
        if ((playerState[6] & 8) == 0) applyAction(unit, 0, 0, 26);
        else if (framesLeft <= 2) applyAction(unit, 0, 0, unit[29]);
        return false;
    }
    private static boolean handleAlert(int[] unit, int index) {
        unit[6] |= 4097;
        unit[17] = 1089;
        if (unit[29] != 29 && (unit[6] & 32) != 0) {
            assignToTeam(unit, index);
            unit[29] = 29;
            playerState[6] |= 8192;
            unit[6] |= 256;
        }
        if (unit[2] == 0) setAction(unit, 11);
        else unit[22] = unit[21] = unit[35];
        if (--unit[30] <= 0) applyAction(unit, 0, 0, unit[29]);
        return false;
    }
    private static boolean scatterDebris(int[] unit) {
        if ((unit[6] & 32) != 0 && (playerState[6] & 4096) != 0) {
            int i = unit[14] + MathUtil.nextRandom() % 32 & 255;
            int i2 = (int)(4096.0 / FrameClock.resetTicks);
            int i3 = (int)(6579.2 / FrameClock.resetTicks);
            i2 += MathUtil.nextRandomBits() % (i3 - i2);
            int i4 = i2 * MathUtil.cosOf(i) >> 16;
            int i5 = MathUtil.sinOf(i) * i2 >> 16;
            int i6 = i2 + MathUtil.nextRandom() % (i2 >> 3);
            BallTrajectory.finishTrajectory(playerState, 0);
            playerState[3] = i4;
            playerState[4] = i5;
            playerState[5] = i6;
            clearMoveFlags();
        }
        unit[6] |= 4097;
        unit[17] = 1089;
        unit[22] = unit[21] = unit[35];
        if (--unit[30] <= 0) applyAction(unit, 0, 0, unit[29]);
        return true;
    }
    private static boolean updateFinish(int[] unit) {
        if (isNearTarget(unit)) {
            resetState(unit);
            unit[22] = unit[21] = unit[35];
        } else {
            setVisibleFlag(unit);
            setSpeedLimit(unit, 256);
            setFastFlag(unit);
        }
        if (--unit[30] == 0) {
            if (GameLogic.isAhead(unit)) applyAction(unit, 0, 0, 105);
            else applyAction(unit, 0, 0, 71);
        }
        return false;
    }
    private static boolean tickDelay(int[] unit) {
        if (--unit[30] == 0) applyAction(unit, 0, 0, unit[29]);
        return false;
    }
    public static final void updateVelocity(int[] unit) {
        if (activeTarget == unit) {
            --activeTimer;
            unit[3] >>= 1; unit[4] >>= 1;
            if (activeTimer == 0) activeTarget = null;
            return;
        }
        int flag1 = 0;
        if ((unit[6] & 4096) != 0) return;
        int flag2 = unit[17], flag3 = unit[23];
        int i = 1;
        if (unit[9] != 0 && unit == GameLogic.panels[unit[12]].currentCourse && unit[28] != 10) {
            if (GameLogic.panels[unit[12]].startX >= 0 || GameLogic.panels[unit[12]].invulnerable || (unit[6] & 0x8000) != 0) {
                if (flag2 == 0) flag1 = 0;
                else flag1 = (flag2 & 512) != 0 ? 360 : 256;
            } else {
                if (ActionController.stickAngle > 0 && GameLogic.phase == 2) flag1 = ActionController.stickAngle;
                else if (GameLogic.panels[unit[12]].anim.isFinished()) {
                    if (flag3 == 0 || flag3 >= 180) i = 0;
                    else flag1 = 180;
                }
            }
        }
        int n = (flag2 & 4096) != 0 ? unit[21] : unit[22];
        if ((flag2 & 31) != 0) {
            if ((flag2 & 2) != 0) {
                unit[15] = unit[25]; unit[16] = unit[26];
                if (unit[9] != 0 && GameLogic.phase == 2) clampTargetPosition(unit);
            } else if ((flag2 & 4) != 0) {
                unit[15] = playerState[0]; unit[16] = playerState[1];
                if (playerState[2] > 384) {
                    GameLogic.prepareFrame();
                    unit[15] = GameLogic.pendingCount;
                    unit[16] = GameLogic.posY;
                }
            } else if ((flag2 & 8) != 0) {
                unit[15] = BallTrajectory.getBallX(0);
                unit[16] = BallTrajectory.getBallY(0);
            } else if ((flag2 & 16) != 0) {
                unit[15] = aimVector[0];
                unit[16] = aimVector[1];
            }
            int n4 = unit[15] - unit[0];
            int n5 = unit[16] - unit[1];
            n = MathUtil.angleOf(n4, n5);
            if ((flag2 & 8192) != 0) flag1 = unit[23];
            else if ((flag2 & 32) != 0 && unit[20] > 0) {
                int i3 = unit[20]--;
                flag2 |= 64;
                int n6 = n4 * n4 + n5 * n5;
                int turnSpeed = sumTurnRate(unit, i3, 256);
                int turnSpeed2 = sumTurnRate(unit, i3, 180);
                if (n6 > turnSpeed * turnSpeed) flag1 = 360;
                else if (n6 > turnSpeed2 * turnSpeed2) {
                    if (unit[28] != 93) flag1 = 256;
                    else flag1 = 360;
                } else flag1 = 0;
            } else if (isWithinRadius(unit, (flag2 & 2048) != 0 ? 16384 : 65536)) {
                i = 0; unit[0] = unit[15]; unit[1] = unit[16]; unit[23] = 0;
            } else if (!isJumping(unit) && isWithinRadius(unit, 1179648)) {
                flag1 = 180;
                if (unit[28] == 71) flag1 = 180;
            } else {
                flag1 = isJumping(unit) ? 360 : 256;
                if (unit[28] == 71) flag1 = 180;
            }
            if ((flag2 & 64) != 0) {
                n = unit[22] = n; unit[21] = n;
            } else if ((flag2 & 32) != 0) unit[21] = n;
            else { unit[21] = n; n = unit[22]; }
        }
        if (i != 0 && unit[28] != 9 && unit[28] != 138 && unit[28] != 139) unit[23] = approachAngle(unit[23], flag1, unit[42]);
        int n7 = unit[23] * computeSpeed(unit) >> 8;
        if (GameLogic.phase != 2) {
            if (n7 != 0 && (flag2 & 8192) == 0) n7 = GameLogic.scaledRatioA;
        } else {
            if ((flag2 & 128) != 0) {
                int resetTicks = 3 * FrameClock.resetTicks;
                n7 = (unit[36] << 8) / resetTicks + 256;
            } else if ((flag2 & 1024) != 0) n7 = 393;
            if (unit[28] == 9) n7 = n7 * 200 >> 8;
        }
        if ((unit[6] & 0x10000) != 0) n += 128;
        i = (n & 255);
        unit[3] = n7 * MathUtil.cosOf(i) >> 16;
        unit[4] = n7 * MathUtil.sinOf(i) >> 16;
    }
    public static final void rotateHeading(int[] unit) {
        if ((unit[21] & 255) != (unit[22] & 255) && unit[28] != 9 && unit[28] != 138 &&
                unit[28] != 139 && unit[28] != 10 && unit[28] != 96 && unit[28] != 90 &&
                unit[28] != 25 && unit[28] != 24 && unit[28] != 0 && unit[28] != 91 &&
                unit[28] != 59 && unit[28] != 12 && unit[28] != 86) {
            int delta = MathUtil.angleDelta(unit[22], unit[21]);
            int i = delta > 0 ? 1 : -1;
            int turnRate = unit[41];
            if ((unit[17] & 512) != 0) turnRate >>= 1;
            else if (unit[23] < 180) turnRate += 32;
            int n = delta < 0 ? -delta : delta;
            if (n > 128) n = 255 - n;
            if (n < turnRate) turnRate = n;
            else if (n > 50) unit[23] = MathUtil.max(unit[23] - 12, 64);
            unit[22] += i * turnRate;
            unit[22] &= 255;
        }
    }
    public static final void advancePosition(int[] unit) {
        unit[0] += unit[3];
        unit[1] += unit[4];
        unit[2] += unit[5];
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
        if ((unit[17] & 256) != 0) {
            return false;
        }
        int n = unit[15] - unit[0];
        int n2 = unit[16] - unit[1];
        return n * n + n2 * n2 <= radiusSq;
    }
    private static int computeSpeed(int[] unit) {
        if (GameLogic.mode == 5) return 93;
        int i = unit[47] >> 2;
        int base = unit[47] - i;
        return (base + unit[79] * i / 25600) * 320 >> 8;
    }
    private static void updateFacingTowardTarget(int[] unit) {
        unit[22] = unit[21] = unit[35];
        if (getControllerType(unit[12]) == 2) playerState[11] = unit[35];
        else playerState[11] = unit[14];
        int n;
        if (MathUtil.abs(n = MathUtil.angleDelta(unit[35], playerState[11])) < 64) unit[21] = playerState[11];
        else unit[21] = unit[35] + ((n > 0) ? 64 : -64);
    }
    private static final int approachAngle(int current, int target, int n3) {
        if (current < target) current = MathUtil.min(current + (n3 << 8 >> 8), target);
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
    public static final void setPosition(int[] unit, int n, int n2, int n3) {
        unit[0] = n; unit[1] = n2; unit[2] = 0;
    }
    private static void setVisibleFlag(int[] unit) {
        unit[17] |= 1;
    }
    private static void setSpeedLimit(int[] unit, int n2) {
        unit[17] |= 8192; unit[23] = n2;
    }
    private static void setFastFlag(int[] unit) {
        unit[17] |= 2048;
    }
    private static boolean checkProximityCapture(int[] unit, int index) {
        if (!GameLogic.canChangeLane(index)) return false;
        int i = 0;
        if (getControllerType(unit[12]) == 2) { i = 1; if (!GameLogic.panels[index].needsRepath) return false; }
        int unitX = unit[0], unitY = unit[1], scanX = unitX, sideCopy = i;
        int predictedX = playerState[0] + playerState[3] * 3;
        int predictedY = playerState[1] + playerState[4] * 3;
        int predictedZ = playerState[2] + playerState[5] * 3;
        int maxHeight, minHeight, radius;
        if (sideCopy != 0) {
            maxHeight = GameLogic.maxHeightA; minHeight = GameLogic.minHeightA; radius = GameLogic.radiusA;
        } else {
            maxHeight = GameLogic.maxHeightB; minHeight = GameLogic.minHeightB; radius = GameLogic.radiusB;
        }
        boolean inRange;
        if (predictedZ > maxHeight || predictedZ < minHeight) { inRange = false; }
        else {
            int dx = predictedX - scanX;
            int dxSq = dx * dx;
            int dy = predictedY - unitY;
            int dySq = dy * dy;
            int reach = radius + playerState[7];
            int reachSq;
            if (!avoiding || !BallTrajectory.isBallInFlight()) reachSq = reach * reach;
            else reachSq = reach * reach * reach;
            inRange = dxSq + dySq <= reachSq;
        }
        if (!inRange) return false;
        int distance = MathUtil.approxDistance(unit, getCurrentUnit());
        int i2;
        if (isBallInFlightOrNext() && GameLogic.shotCount != 4) i2 = 10000000;
        else i2 = 6000000;
        if (distance < i2) return false;
        applyAction(unit, 0, 0, 194);
        GameLogic.panels[index].needsRepath = false;
        GameLogic.panels[index].landed = false;
        pendingUnit = null;
        return true;
    }
    private static boolean checkEscapeZones(int[] unit) {
        if (isClearAhead(15, unit[0], unit[1], 638)) {
            projectAheadReset(unit);
            applyAction(unit, 0, 0, 165);
            return true;
        } else if (isClearAhead(15, unit[0], unit[1], 486)) {
            projectAheadReset(unit);
            applyAction(unit, 0, 0, 165);
            return true;
        } else if (isClearAhead(21, unit[0], unit[1], 128)) {
            applyAction(unit, 0, 0, 164);
            return true;
        } else if (isClearAhead(17, unit[0], unit[1], 0)) {
            applyAction(unit, 0, 0, 163);
            return true;
        }
        return false;
    }
    private static boolean checkFailZones(int[] unit, int index) {
        if (isClearAhead(15, unit[0], unit[1], 486)) {
            applyAction(unit, 0, 0, 167); GameLogic.panels[index].landed = false;
            return true;
        } else if (isClearAhead(18, unit[0], unit[1], 0)) {
            applyAction(unit, 0, 0, 166); GameLogic.panels[index].landed = false;
            return true;
        }
        return false;
    }
    public static final boolean isInSightOfEither(int[] unit, int[] other) {
        int n = 0;
        if (unit[1] >= 16007) n = 1;
        boolean b = GameLogic.isInZoneA(other, n);
        int n2;
        if (other[0] < 12311) n2 = 5632; else n2 = 9262;
        int n3;
        if (n == 0) n3 = 1536; else n3 = 25103;
        boolean inArea = MathUtil.isInArea(other[0], other[1], n2, n3, 9728, 5376);
        if (b || inArea) return true;
        return false;
    }
    public static final boolean isPathClear(int[] unit) {
        int n = unit[12];
        int side = getSide(n ^ 1);
        GameLogic.initBounds(side);
        int playerX = playerState[0];
        int playerY = playerState[1];
        int n2, n3;
        if (GameLogic.targetX < 12311) {
            n2 = GameLogic.targetX - 640;
            n3 = GameLogic.fadeTicks + 640;
        } else {
            n2 = GameLogic.targetX + 640;
            n3 = GameLogic.fadeTicks - 640;
        }
        int n4 = MathUtil.angleOf(n2 - playerX, GameLogic.targetY - playerY);
        int n5 = MathUtil.angleOf(n3 - playerX, GameLogic.endY - playerY);
        int[] array = unitStats[n ^ 1][0];
        int n6 = MathUtil.angleOf(array[0] - playerX, array[1] - playerY);
        int n7;
        if (side == 1) n7 = 0;
        else n7 = 128;
        if (MathUtil.angleGap(n4, n7) > 35) return false;
        int n8, n9;
        if ((side == 1 && playerX > 12311) || (side == 0 && playerX < 12311)) {
            n8 = n5;
            n9 = n4;
        } else {
            n8 = n4;
            n9 = n5;
        }
        if (n8 > n9 && MathUtil.angleGap(n8, n9) > 128) {
            final int n10 = n9;
            n9 = n8;
            n8 = n10;
        }
        if (MathUtil.isAngleBetween(n6, n8, n9)) return false;
        return true;
    }
}

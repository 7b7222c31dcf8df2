package unnamed;

public final class UnitController {
    public static int[][][] unitStats;
    public static int[] playerState;
    public static short[][] counters;

    public static int[] cachedPath;
    public static int[] targetPos;
    private static short[] offsetTable2;
    public static int[] pendingUnit;
    private static int modeTimer;
    public static int offsetX;
    public static int offsetY;
    public static boolean avoiding;
    public static boolean flagForceEnd;

    // Heading picked by chooseHeading, reused until avoidCooldownFrames runs out
    private static int avoidCooldownAngle;
    private static int avoidCooldownFrames;

    public static int anchorX;
    public static int anchorY;
    public static int attackPower;
    public static int defensePower;
    public static int avoidanceWindow;

    // --- AI collision / behavior ---
    public final static void applyAvoidance(int[] unit) {
        if (unit[34] > 0) {
            return;
        }
        if ((unit == Match.counters && (unit[32] != -1 || unit[33] != -1))
                || Match.panels[unit[12]].pursuing) {
            return;
        }
        boolean isMainCar = unit == cachedPath;
        int team = unit[12];
        int prevPrevId = unit[32];
        int prevNextId = unit[33];
        unit[32] = -1;
        unit[33] = -1;
        int nearestDist = Integer.MAX_VALUE;
        int heading = unit[22];
        if ((isMainCar && Match.isInStartZone(getSide(team))) || unit[28] == 10) {
            heading = FixedMath.angleOf(12311 - unit[0], (getSide(team) == 1 ? 1543 - unit[1] : 30472 - unit[1]));
        }
        for (int s = 0; s < 11; s++) {
            int[] other = unitStats[team][s];
            if (other == unit || other[49] == 2) {
                continue;
            }
            if (Match.panels[team].currentEvent != null && Match.panels[team].currentEvent == other) {
                continue;
            }
            int angleDelta = FixedMath.angleDiff(heading, (other[35] + 128) & 0xff);
            int diff = FixedMath.abs(angleDelta);
            int distStep = other[36];
            int dist = distStep * 1024 + angleDelta * 256;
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
            if (Match.panels[team].currentEvent != null && Match.panels[team].currentEvent[49] != 2) {
                int diff = FixedMath.angleDiff(heading, (Match.panels[team].currentEvent[35] + 128) & 0xff);
                if (FixedMath.abs(diff) < 56) {
                    unit[32] = Match.panels[team].currentEvent[9];
                }
            }
        }
        if ((unit[32] != prevPrevId || unit[33] != prevNextId) && (unit[32] != -1 || unit[33] != -1)) {
            unit[34] = Match.scaledLengthV;
        }
        int[] next;
        if (Match.isInStartZone(getSide(team)) && getNextLink(unit) != null) {
            if (!isInSightOfEither(unit, getNextLink(unit))
                    && (next = findAlternateRoute(unit, team)) != null) {
                unit[33] = next[9];
            }
        }
    }

    public final static void scanOpenLanes(int[] unit) {
        int team = unit[12];
        int prevNextId = unit[33];
        unit[32] = -1;
        unit[33] = -1;
        int heading = unit[22];
        if (Match.isInStartZone(getSide(unit[12])) || unit[28] == 10) {
            heading = FixedMath.angleOf(12311 - unit[0],
                    (getSide(team) == 1 ? 1543 - unit[1] : 30472 - unit[1]));
        }
        for (int s = 0; s < 11; s++) {
            int[] other = unitStats[team][s];
            if (other == unit || other[49] == 2) {
                continue;
            }

            boolean ahead = true;
            boolean onPath = Match.isAhead(other);
            if (getSide(team) == 1) {
                if (other[1] > unit[1]) {
                    ahead = false;
                }
            } else {
                if (other[1] < unit[1]) {
                    ahead = false;
                }
            }

            if (ahead && !onPath) {
                int targetX = Match.targetX;
                int targetY = Match.targetY;
                other[35] = FixedMath.angleOf(targetX - unit[0], targetY - unit[1]) & 0xff;

                int diff = FixedMath.angleDiff(heading, (other[35] + 128) & 0xff);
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
            unit[33] = prevNextId;
        }
    }

    private static int getCollisionRadius(int behaviorFlags) {
        int collisionPower;
        if ((behaviorFlags & 8) != 0 && Match.panels[Match.side].jumping) {
            collisionPower = 217;
        } else if ((behaviorFlags & 2) != 0) {
            collisionPower = 384;
        } else if ((behaviorFlags & 0x804) != 0) {
            collisionPower = 486;
        } else if ((behaviorFlags & 0x4000) != 0) {
            collisionPower = 256;
        } else if ((behaviorFlags & 0x400) != 0) {
            collisionPower = 486 + (Match.scaledAreaB >> 1);
        } else if ((behaviorFlags & 0x10080) != 0) {
            collisionPower = 540;
        } else if ((behaviorFlags & 0x200) != 0) {
            collisionPower = 128;
        } else {
            collisionPower = 0;
        }

        return collisionPower;
    }

    private static final int findClearLane(int[] refUnit, int[] targetUnit) {
        int bestLane = -1;
        int bestDist = 1024960225;
        int bestGap = -1;
        int targetTeam;
        int cellSize;
        if (Match.mode == 2) {
            return bestLane;
        }

        targetTeam = Match.side ^ 1;
        FixedMath.segment[0][0] = refUnit[0];
        FixedMath.segment[0][1] = refUnit[1];
        FixedMath.segment[1][0] = targetUnit[0];
        FixedMath.segment[1][1] = targetUnit[1];

        final int distRefToTarget = FixedMath.abs(FixedMath.distanceSq(refUnit, targetUnit));
        for (int i = 1; i < 11; i++) {
            int[] candidate = unitStats[targetTeam][i];
            int dist = FixedMath.abs(FixedMath.distanceSq(candidate, refUnit));
            if (dist < 12 * 48 * 1024) {
                continue;
            }
            // Blocking half-width grows with the candidate's distance from refUnit
            dist = FixedMath.clamp(FixedMath.isqrt(dist) - 768, 0, 5120);
            cellSize = 512 + dist * 100 / (17 * 256) * 1024 / 100;
            if (FixedMath.abs(FixedMath.distanceSq(candidate, targetUnit)) >= distRefToTarget) {
                continue;
            }

            FixedMath.segment[2][0] = candidate[0] - cellSize;
            FixedMath.segment[2][1] = candidate[1];
            FixedMath.segment[3][0] = candidate[0] + cellSize;
            FixedMath.segment[3][1] = candidate[1];

            boolean clear = FixedMath.segmentsIntersect(0);
            if (!clear) {
                FixedMath.segment[2][0] = candidate[0];
                FixedMath.segment[2][1] = candidate[1] - cellSize;
                FixedMath.segment[3][0] = candidate[0];
                FixedMath.segment[3][1] = candidate[1] + cellSize;

                clear = FixedMath.segmentsIntersect(0);
                if (!clear) continue;
            }

            int gap = FixedMath.abs(FixedMath.distanceSq(candidate, targetUnit));
            if (gap < bestDist) {
                bestLane = i;
                bestDist = gap;
                bestGap = cellSize;
            }

        } // end for

        if (bestGap >= 0) {
            avoidanceWindow = bestGap;
        }

        return bestLane;
    }

    public static int chooseHeading(int[] current, int[] target) {
        int headingDelta = 0;
        if(--avoidCooldownFrames > 0) {
            headingDelta = avoidCooldownAngle;
        }else{
            headingDelta = avoidCooldownAngle = (current[22] + (FixedMath.random() % 21));
            avoidCooldownFrames = 15;
        }
        int baseHeading = FixedMath.angleTo(current, target);
        if (FixedMath.distanceSq(current, target) < 262144) {
            baseHeading = current[22] + (FixedMath.angleDiff(current[22], baseHeading) > 0 ? 64 : -64);
        }

        int rightAngle = (baseHeading - 49) & 0xFF;
        int leftAngle = (baseHeading + 49) & 0xFF;
        if (FixedMath.isAngleBetween(headingDelta, rightAngle, leftAngle)) {
            int capRightDiff = FixedMath.angleDistance(rightAngle, current[22]);
            int capLeftDiff = FixedMath.angleDistance(leftAngle, current[22]);
            if (capRightDiff < capLeftDiff) {
                headingDelta = rightAngle;
            } else {
                headingDelta = leftAngle;
            }
        }

        return headingDelta;
    }

    private static void markPassing(int[] selected, int[] unit) {
        int dist = FixedMath.distanceSq(selected, unit);

        selected[6] &= ~0xc;

        if (dist >= 262144) return;

        if (selected[28] == 139 && unit[28] == 138) {
            selected[22] = unit[22];
        }

        int desiredHeading = FixedMath.angleTo(selected, unit);
        int headingDiff = FixedMath.angleDistance(desiredHeading, selected[22]);

        if (headingDiff > 32 && headingDiff < 96) {
            int crossed = FixedMath.angleDiff(selected[22], desiredHeading);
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
            checkX = attackPower;
            checkY = defensePower;
        }

        int dist = FixedMath.distanceSqTo(refUnit, checkX, checkY);
        int dist2 = FixedMath.distanceSqTo(unitToCheck, checkX, checkY);
        if (dist < dist2) return false;

        int angle1 = FixedMath.angleBetweenPoints(checkX, checkY, unitToCheck[0], unitToCheck[1]);
        int lowAngle = angle1 - 64 & 0xff;
        int angle2 = FixedMath.angleBetweenPoints(checkX, checkY, refUnit[0], refUnit[1]);

        return FixedMath.isAngleBetween(angle2, lowAngle, angle1 + 64 & 0xff);
    }

    public final static int getSpeedLimit(int side, int[] unit) {
        int result = 0;
        int level = GameScreen.getPlayerScore(side);
        switch (TacticsEngine.classifyRange(unit[52])) {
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

        result = (result * Match.speedPercent) / 100;
        return result;
    }

    private static void clampPosition2(int[] unit) {
        int power = 2560;
        if (Match.side != unit[12]) {
            power = 640;
        }

        unit[15] = unit[25];
        unit[16] = unit[26];

        if (unit[16] > 2560 && unit[16] < 29455) {
            unit[15] += (FixedMath.dirX(unit[57]) * power) >> 16;
            unit[16] += (FixedMath.dirY(unit[57]) * power) >> 16;
        }

        int x = unit[15];
        int y = unit[16];

        x = FixedMath.max(x, 384 + 128);
        x = FixedMath.min(x, 24110);

        y = FixedMath.max(y, 384 + 128);
        y = FixedMath.min(y, 31503);

        unit[15] = x;
        unit[16] = y;
    }

    public final static int findNearestCarInLane(int[] unit, int side) {
        boolean foundCar = false;

        int maxDist = 1073741824;
        int unitIndex = playerState[10] >> 1;
        int laneCarIndex = 1;
        for (int j = 1; j < 11; j++) {
            if (unitStats[side][j] == unit || j == unitIndex) {
                continue;
            }

            int carHeading = FixedMath.angleTo(unit, playerState);
            int heading = FixedMath.angleTo(unit, unitStats[side][j]);
            if (unitStats[side][j][49] != 2) {
                if (unitStats[side][j][28] != 117) {
                    if (heading < ((carHeading + 64) & 0xff) && heading > ((carHeading - 64) & 0xff)) {
                        int distX = (unit[0] - unitStats[side][j][0]);
                        int distY = (unit[1] - unitStats[side][j][1]);
                        if (distX * distX + distY * distY < maxDist) {
                            maxDist = distX * distX + distY * distY;
                            laneCarIndex = j;
                            foundCar = true;

                            pendingUnit = unitStats[side][j];
                            modeTimer = Match.scaledDoubleC;
                        }
                    }
                }
            }
        }

        if (!foundCar) {
            laneCarIndex = unitIndex;
        }

        return laneCarIndex;
    }

    public final static void computeSteerTarget(int[] refUnit, int[] unit, int steerMode) {
        int speed = 4608 * ((FixedMath.distance(refUnit, unit) << 8) / 11520) >> 8;
        speed = FixedMath.min(speed, 4608);
        speed = FixedMath.max(speed, 512);

        int[] target;
        if (!flagForceEnd && Match.phase != 6) {
            target = unit;
        } else {
            target = playerState;
            flagForceEnd = true;
        }

        int steerAngle = FixedMath.angleOf(unit[0] - refUnit[0], unit[1] - refUnit[1]);
        if (steerMode == 3 || steerMode == 2) {
            speed = 0;
            avoiding = false;
        } else if (steerMode == 0) {
            if (target[0] < 12311) {
                if (getSide(unit[12] ^ 1) == 1) {
                    if (!flagForceEnd) {
                        steerAngle = steerAngle + 64;
                    } else {
                        steerAngle = steerAngle - 64;
                    }
                } else {
                    if (!flagForceEnd) {
                        steerAngle = steerAngle - 64;
                    } else {
                        steerAngle = steerAngle + 64;
                    }
                }
            } else {
                if (getSide(unit[12] ^ 1) == 1) {
                    if (!flagForceEnd) {
                        steerAngle = steerAngle - 64;
                    } else {
                        steerAngle = steerAngle + 64;
                    }
                } else {
                    if (!flagForceEnd) {
                        steerAngle = steerAngle + 64;
                    } else {
                        steerAngle = steerAngle - 64;
                    }
                }
            }
            steerAngle = steerAngle & 0xff;
            avoiding = true;
        } else if (steerMode == 1) {
            if (target[0] < 12311) {
                if (getSide(unit[12] ^ 1) == 1) {
                    if (!flagForceEnd) {
                        steerAngle = steerAngle - 64;
                    } else {
                        steerAngle = steerAngle + 64;
                    }
                } else {
                    if (!flagForceEnd) {
                        steerAngle = steerAngle + 64;
                    } else {
                        steerAngle = steerAngle - 64;
                    }
                }
            } else {
                if (getSide(unit[12] ^ 1) == 1) {
                    if (!flagForceEnd) {
                        steerAngle = steerAngle + 64;
                    } else {
                        steerAngle = steerAngle - 64;
                    }
                } else {
                    if (!flagForceEnd) {
                        steerAngle = steerAngle - 64;
                    } else {
                        steerAngle = steerAngle + 64;
                    }
                }
            }

            steerAngle = steerAngle & 0xff;
            avoiding = true;
        }

        offsetX = (FixedMath.dirX(steerAngle) * speed) >> 16;
        offsetY = (FixedMath.dirY(steerAngle) * speed) >> 16;
        offsetX = offsetX >> 2;
        offsetY = offsetY >> 2;
    }

    public final static void computeFollowVector(int[] refUnit, int[] unit, int steerMode) {
        int speed = 3072 * ((FixedMath.distance(refUnit, unit) << 8) / 10240) >> 8;
        speed = FixedMath.min(speed, 3072);
        speed = FixedMath.max(speed, 512);
        int targetY = 0;
        if (getSide(Match.side) == 0) {
            targetY = 32015;
        } else {
            targetY = 0;
        }

        int steerAngle = FixedMath.angleOf(12311 - unit[0], targetY - unit[1]);
        if (steerMode == 2 || steerMode == 3) {
            speed = 0;
        } else if (steerMode == 1) {
            steerAngle += 128;
            steerAngle = steerAngle & 0xff;
        }

        offsetX = (FixedMath.dirX(steerAngle) * speed) >> 16;
        offsetY = (FixedMath.dirY(steerAngle) * speed) >> 16;
    }

    private static void updateChaseTarget(int[] unit) {
        int angle = 0;
        int speed = 0;
        if (Match.animFlag == 1) {
            int[] targetNode = Match.getCurrentNode();
            int dist = FixedMath.distance(unit, targetNode);

            int a = FixedMath.angleTo(playerState, targetNode);
            angle = (a + 128) & 0xFF;
            speed = (dist * 24) >> 8;
            speed = FixedMath.min(FixedMath.max(speed, 512), 1536);
            if (Match.aiSpeedLevel == 0) {
                angle = (angle + 32) & 0xFF;
            } else if (Match.aiSpeedLevel == 1) {
                angle = (angle - 32) & 0xFF;
            }
        } else if (Match.animFlag == 0) {
            int[] displayPos = Match.displayPos;
            int dist = FixedMath.distance(playerState, displayPos);
            int a = FixedMath.angleTo(playerState, displayPos);
            angle = (a + 128) & 0xFF;
            speed = (dist * 24) >> 8;
            speed = FixedMath.min(FixedMath.max(speed, 768), 1792);
            if (Match.aiSpeedLevel == 0 || Match.aiSpeedLevel == 1) {
                if ((Match.aiSpeedLevel == 0 && displayPos[0] > 12311) ||
                        (Match.aiSpeedLevel == 1 && displayPos[0] < 12311)) {

                    angle = (angle + 32) & 0xFF;
                } else {
                    angle = (angle - 32) & 0xFF;
                }
            }
        }

        unit[15] = playerState[0] + ((FixedMath.dirX(angle) * speed) >> 16);
        unit[16] = playerState[1] + ((FixedMath.dirY(angle) * speed) >> 16);
        unit[16] = FixedMath.max(unit[16], 128);
        unit[16] = FixedMath.min(unit[16], 31887);
    }

    private static void projectAhead(int[] unit, int side, int dist) {
        int a = FixedMath.angleTo(unit, playerState);
        if (side == 0) {
            a = a - 64;
        } else if (side == 1) {
            a = a + 64;
        } else if (side == 3) {
            a = a + 128;
        }
        a = a & 0xFF;

        unit[15] = unit[0] + ((FixedMath.dirX(a) * dist) >> 16);
        unit[16] = unit[1] + ((FixedMath.dirY(a) * dist) >> 16);
        unit[21] = unit[22] = FixedMath.angleOf(unit[0] - unit[15], unit[1] - unit[16]);
    }

    private static boolean isClearAhead(int side, int x, int y, int z) {
        return checkClearance(side, 0, x, y, z);
    }

    private static boolean checkClearance(int side, int advance, int x, int y, int z) {
        int maxK = Timeline.getFrameSpan(side);
        int inc = 1;
        if (Settings.resetTicks == 12 && isAttacking()) {
            inc = 2;
        }

        int avgX = 0;
        int avgY = 0;
        int avgZ = 0;
        for (int k = 0; k < inc; k++) {
            Match.advanceTicks(maxK + advance + k);
            if (k == 0) {
                avgX = Match.boardLayout[0];
                avgY = Match.boardLayout[1];
                avgZ = Match.boardLayout[2];
            } else {
                avgX += (Match.boardLayout[0] - avgX) / 2;
                avgY += (Match.boardLayout[1] - avgY) / 2;
                avgZ += (Match.boardLayout[2] - avgZ) / 2;
            }

            int dx = avgX - x;
            int distXX = dx * dx;
            int dy = avgY - y;
            int distYY = dy * dy;

            int radius = (217 + playerState[7]);
            boolean mightAim = (avoiding && Ball.isBallInFlight());
            int nr = radius * radius;
            if (mightAim) {
                nr *= radius;
            }

            if (distXX + distYY <= nr) {
                if (avgZ >= (z - 76) && avgZ <= (z + 76)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static void updateAutopilot() {
        TeamPanel __playInfo = Match.panels[Match.side];
        if (Match.phase != 2) return;
        if (isMoving() && isAiControlled(Match.side) == 2) {
            int[] unit = getCurrentUnit();
            boolean canSteer = unit[43] > 60;
            if (canSteer) {
                int[] prevLink = null;
                int[] nextLink = null;
                if (Match.panels[Match.side].currentCourse == null || Match.panels[Match.side].currentCourse[34] <= 0) {
                    __playInfo.clearPaths();
                }
                prevLink = getPrevLink(unit);
                if (prevLink != null && isValidCandidate(prevLink)) {
                    __playInfo.lockedTarget = prevLink;
                }

                nextLink = getNextLink(unit);
                boolean cond = nextLink != null && isValidCandidate(nextLink);
                if (cond && !Match.isInStartZone(getSide(unit[12]))) {
                    Match.initBounds(nextLink[12] ^ 1);
                    applyAction(nextLink, Match.passTargetX, Match.passTargetY, 182);
                    __playInfo.secondaryTarget = nextLink;
                }
            }
        }
    }

    private static boolean isValidCandidate(int[] target) {
        int sideMultiplier = FixedMath.dirY(target[14]) >> 16;
        int dist = (Match.bufferA[target[12] ^ 1] - target[1]) * sideMultiplier;
        if (dist >= 0 && dist <= (512 * 5)) {
            if (target[36] > 41) return false;
            return true;
        }

        return false;
    }

    private static int getLaneOffset(int[] unit) {
        FixedMath.segment[0][0] = playerState[0] >> 8;
        FixedMath.segment[0][1] = playerState[1] >> 8;

        FixedMath.segment[1][0] = targetPos[0] >> 8;
        FixedMath.segment[1][1] = targetPos[1] >> 8;

        FixedMath.segment[2][0] = 0;
        FixedMath.segment[2][1] = unit[1] >> 8;
        FixedMath.segment[3][0] = 24622;
        FixedMath.segment[3][1] = unit[1] >> 8;

        FixedMath.segmentsIntersect(0);
        if ((unit[0] - (FixedMath.intersection[0] << 8)) > 0) {
            return 256;
        }

        return 512;
    }

    private static boolean isSpecialTile() {
        int[] unit = getCurrentUnit();
        if (getCurrentIndex() == 0 && (unit[28] == 29 || unit[28] == 15 || unit[28] == 90 ||
                unit[28] == 80 || unit[28] == 27 || unit[28] == 179 ||
                unit[28] == 181 || unit[28] == 188 ||
                unit[28] == 189)) {
            return true;
        }

        return false;
    }


}

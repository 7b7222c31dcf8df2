/*
 * Computes where every unit of both teams should stand and issues tactical actions, working on the
 * int arrays in UnitController.unitStats: index 25 and 26 hold the target x and y that most
 * methods write, 0 and 1 the current position, 28 a state code, and 52 the role code that
 * setFormation copies from formationRoles. computeFormation derives per-role depths from the ball,
 * lays rows out across the width, adds stance shifts, offside caps, pressing and defender
 * tightening, and ends with applyRestartLimits; refreshFormation wraps it for a compressed layout.
 * allocateTables must run before setFormation (which calls initRoleDepths) and before
 * computeFormation, because both write into tables it creates. Other entry points place walls,
 * set-piece lines and keepers, pick a marker and attacking runs, and send opponents to cut out
 * passes. computeOffset hands its projection to the interceptors through two static fields.
 */
package unnamed;

public final class TacticsEngine {

    /**
     * Lateral reference for pulling defenders in during phase 2. computeFormation resets it to 0
     * and then clamps it, so in the restart phases that skip the ball read it ends at 256;
     * otherwise it is the ball x limited to 256..24366.
     */
    private static int ballX;
    /**
     * Per team and role code, the depth computed by computeFormation, measured from the team's own
     * end; it is mirrored back when targets are written for the team whose getSide is 1.
     */
    private static int[][] roleDepth;
    /**
     * Per team and role code, the width of that role's depth range (index 1 minus index 0 of
     * roleDepthRange), cached during computeFormation.
     */
    private static int[][] roleDepthSpan;
    /**
     * Scratch buffer filled by collectDefenders; its entries are the unitStats arrays themselves,
     * so writes through it move the real targets.
     */
    private static int[][] defenders;
    /**
     * Squared lower and upper pressing distances, kept squared so candidates are compared with
     * dx*dx+dy*dy without a square root.
     */
    private static int minPressSq;
    private static int maxPressSq;
    /**
     * Press point: the ball pushed away from the width centre and from the controlled side's own
     * end by the level's pivot percent.
     */
    private static int pressX;
    private static int pressY;
    /**
     * Percentage of the gap to the press point that each selected presser's target moves.
     */
    private static int pressPercent;
    /**
     * Maximum number of pressing units; it keeps its last value when the team level matches no
     * case.
     */
    private static int pressers;
    /**
     * Projection results written by computeOffset and read straight after it by the interceptors;
     * another computeOffset call in between would overwrite them.
     */
    private static int lateralOffset;
    private static int forwardDistance;

    /**
     * Per role code 1..17: index 0 is the depth when the reference depth is 0 and index 1 the
     * depth approached at the far end; filled by initRoleDepths.
     */
    private static int[][] roleDepthRange;
    /**
     * Per role code; initRoleDepths sets role 2 to 1 and every other code it lists to 0.
     */
    private static int[] lanePriority;
    /**
     * Per formation, element 0 is the number of outfield rows and the next elements are units per
     * row, taken from the own end outward; the rows of each formation sum to 10, e.g. {3, 4, 4, 2,
     * 0} gives rows of 4, 4 and 2, and the trailing 0 lies past the row count.
     */
    public static int[][] formationRows;
    public static final int[] unitCosts = new int[] { 0, 0, 10, 0, 0, 0, 0, 10, 0, 0, 5, 5, 5, 2, 8, 8, 8 };
    /**
     * Codes 1 to 17, the same code range that roleDepthRange and the role checks below use.
     */
    public static final int[] unitIds = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17 };
    /**
     * Per formation, the role code of each of the 11 slots in the same slot order computeFormation
     * and buildFormation walk; slot 0 holds role 0 in all 13 formations, matching the 13 entries
     * of formationRows.
     */
    public static final int[][] formationRoles = new int[][] { { 0, 1, 2, 4, 5, 6, 7, 9, 10, 15, 17 }, { 0, 1, 2, 4, 5, 7, 9, 11, 13, 15, 17 }, { 0, 1, 2, 4, 5, 14, 6, 8, 10, 15, 17 }, { 0, 1, 2, 4, 5, 14, 6, 10, 12, 15, 17 }, { 0, 1, 2, 4, 5, 6, 7, 8, 9, 10, 16 }, { 0, 1, 2, 4, 5, 7, 9, 11, 12, 13, 16 },
            { 0, 1, 2, 4, 5, 14, 7, 9, 11, 13, 16 }, { 0, 1, 2, 4, 5, 6, 7, 9, 10, 12, 16 }, { 0, 1, 2, 4, 5, 7, 8, 9, 15, 16, 17 }, { 0, 1, 2, 3, 4, 5, 6, 7, 9, 10, 16 }, { 0, 1, 2, 3, 4, 5, 7, 8, 9, 15, 17 }, { 0, 2, 3, 4, 6, 7, 8, 9, 10, 15, 17 } ,
            { 0, 2, 3, 4, 6, 7, 9, 10, 15, 16, 17 } };

    static {
        formationRows = new int[][] { { 3, 4, 4, 2, 0 }, { 4, 4, 2, 2, 2 }, { 4, 4, 1, 3, 2 }, { 5, 4, 1, 2, 1, 2 }, { 3, 4, 5, 1, 0 }, { 4, 4, 2, 3, 1 }, { 5, 4, 1, 2, 2, 1 }, { 4, 4, 4, 1, 1 }, { 3, 4, 3, 3, 0 }, { 3, 5, 4, 1, 0 }, { 3, 5, 3, 2, 0 }, { 3, 3, 5, 2, 0 }, { 3, 3, 4, 3, 0 } };
        // Allocated here rather than in allocateTables; 18 columns so role codes 1..17 index
        // directly.
        roleDepthSpan = new int[2][18];
        // Room for all 11 slots of one team, as many as collectDefenders can fill.
        defenders = new int[11][];
        int[][] neighbors = { { -1, -1, -1, -1, -1 }, { 0, -1, -1, -1, -1 }, { 0, 1, -1, -1, -1 }, { 1, 0, 2, -1, -1 }, { 1, 2, 0, 3, -1 }, { 2, 1, 3, 0, 4 } };
    }

    /**
     * Creates the role tables that initRoleDepths and computeFormation write; it must run before
     * either, or they hit null arrays. Each has 18 rows, so a role code from 1 to 17 is its own
     * index.
     */
    public static void allocateTables() {
        roleDepthRange = new int[18][3];
        lanePriority = new int[18];
        roleDepth = new int[2][18];
    }

    /**
     * Recomputes target x and y for all units in passes: role depths, per-row placement of slots
     * 1..10, opponent pressing, defender tightening, then applyRestartLimits, whose clamps win
     * because it runs last. Slot 0 gets no row placement here.
     */
    public static void computeFormation() {
        ballX = 0;
        for (int team = 0; team < 2; ++team) {
            int depth;
            // Reference depth: phases 17, 10, 14 and phase 1 with command 6 use the middle depth
            // 16007; phase 6 uses 4001 or 28014 by which half the ball lies in; phase 9 uses the
            // middle; every other phase uses the ball's own x and y.
            if (GameLogic.phase == 17 || GameLogic.phase == 10 || GameLogic.phase == 14 || (GameLogic.phase == 1 && GameLogic.currentCommand == 6)) {
                depth = 16007;
            } else if (GameLogic.phase == 6) {
                if (UnitController.ball[1] < 16007) {
                    depth = 4001;
                } else {
                    depth = 28014;
                }
            } else if (GameLogic.phase == 9) {
                depth = 16007;
            } else {
                ballX = UnitController.ball[0];
                depth = UnitController.ball[1];
            }
            // Keep the reference 256 inside both ends of 0..32015 and the lateral value inside
            // 256..24366.
            depth = MathUtil.max(depth, 256);
            ballX = MathUtil.max(ballX, 256);
            ballX = MathUtil.min(ballX, 24366);
            depth = MathUtil.min(depth, 31759);
            // Mirror for the team whose side is 1 so the depth is measured from that team's own
            // end; roleDepth is therefore team-relative and is mirrored back when targets are
            // written.
            if (UnitController.getSide(team) == 1) {
                depth = 32015- depth;
            }
            // Linear interpolation per role: offset is the span as a fraction of 256 over the full
            // depth, so role 1 (2048..16896, span 14848) gets offset 118, and depth 16007 gives
            // 2048 + (16007*118 >> 8) = 2048 + 7378 = 9426. Role 0 is skipped and never gets a
            // depth.
            for (int i = 1; i < 18; ++i) {
                roleDepthSpan[team][i] = roleDepthRange[i][1] - roleDepthRange[i][0];
                final int offset = (roleDepthSpan[team][i] << 8) / 32015;
                roleDepth[team][i] = roleDepthRange[i][0] + ((depth * offset) >> 8);
            }
        }
        int pressMin = 0;
        int pressMax = 0;
        int pivot = 0;
        // Pressing parameters follow the level of the team opposite the controlled side. A level
        // outside 0..2 leaves pressMin, pressMax and pivot at 0 and keeps the previous pressers
        // and pressPercent.
        switch (GameScreen.getTeamLevel(GameLogic.side ^ 1)) {
            case 0: {
                pressers = 2;
                pressMin = 256;
                pressMax = 8960;
                pivot = 10;
                pressPercent = 95;
                break;
            }
            case 1: {
                pressers = 2;
                pressMin = 1280;
                pressMax = 6400;
                pivot = 25;
                pressPercent = 40;
                break;
            }
            case 2: {
                pressers = 1;
                pivot = 25;
                pressMin = 2560;
                pressMax = 3840;
                pressPercent = 25;
                break;
            }
        }
        minPressSq = pressMin * pressMin;
        maxPressSq = pressMax * pressMax;
        // Own end of the controlled side, used to push the press point away from it.
        int ownGoalY;
        if (UnitController.getSide(GameLogic.side) == 1) {
            ownGoalY = 32015;
        } else {
            ownGoalY = 0;
        }
        // Pivot percent extends the ball's offset from the width centre and from that end: with
        // pivot 25, ball (16311, 20000) and own end 0, ddx 4000 and ddy 20000 put the press point
        // at (17311, 25000).
        final int ddx = UnitController.ball[0] - 12311;
        final int ddy = UnitController.ball[1] - ownGoalY;
        pressX = UnitController.ball[0] + ddx * pivot / 100;
        pressY = UnitController.ball[1] + ddy * pivot / 100;
        int team = 0;
        for (team = 0; team < 2; ++team) {
            int slot = 1;
            // Formation index stored by setFormation; it selects the row layout and, through the
            // roles in index 52, each slot's depth.
            final short formation = UnitController.counters[team][4];
            final int rowCount = formationRows[formation][0];
            // Bit 2 of the team's first counter; when it is clear, the lateral target is squeezed
            // toward the centre at the end of the slot loop.
            final int is_defending = UnitController.counters[team][0] & 0x4;
            boolean[] left_right = new boolean[3];
            left_right[0] = true;
            left_right[1] = true;
            left_right[2] = true;
            if (UnitController.ball[1] > roleDepth[team][1]) {
                left_right[0] = false;
            } else {
                left_right[2] = false;
            }
            int threshold;
            if (team == GameLogic.side) {
                threshold = 52428800;
            } else {
                threshold = 25690112;
            }
            // Slots are consumed from 1 upward, row by row, and within a row from the highest
            // column down, the same order buildFormation uses, so slot numbers line up with
            // formationRoles.
            for (int row = 1; row < rowCount + 1; ++row) {
                final int columns = formationRows[formation][row];
                int effective_columns = columns;
                for (int column = columns - 1; column >= 0; --column, ++slot) {
                    final int[] h = UnitController.unitStats[team][slot];
                    // Row number from 1; chooseMarkerAndRuns treats row 1 specially and
                    // clampPositions turns it into index 30.
                    h[48] = row;
                    if (GameLogic.phase == 2) {
                        int dx = h[0] - h[25];
                        int dy = h[1] - h[26];
                        final int distSq = dx * dx + dy * dy;
                        if (distSq < threshold) {
                            effective_columns = columns;
                        }
                    }
                    // Centre of the column's cell across 24622: with 4 columns each cell is 6155
                    // wide, so column 3 lands at 3*6155 + 3077 = 21542.
                    h[25] = column * (24622 / effective_columns) + 24622 / (effective_columns << 1);
                    // Spread about the width centre 12311 by spreadScale/256: 290 widens the row,
                    // so 21542 becomes 12311 + 9231*290/256 = 22768; two-unit rows use 128 and are
                    // halved, so their cells at 6155 and 18466 end near 9233 and 15388.
                    int spreadScale = 290;
                    switch (effective_columns) {
                        case 2: {
                            spreadScale = 128;
                            break;
                        }
                    }
                    h[25] -= 12311;
                    h[25] *= spreadScale;
                    h[25] /= 256;
                    h[25] += 12311;
                    // Team-relative depth of the slot's role, from the table filled above.
                    final int roleY = roleDepth[team][h[52]];
                    int mentalityShift = 0;
                    // Stance shift: none during phase 1 commands 1, 2, 3, 4 and 11, and none for
                    // roles 1..5 in phases 10, 11, 14 and 17; otherwise the stance of the unit's
                    // team (index 12) pulls back 1792 for stance 0 or pushes up 3072 for stance 2,
                    // and other stances add nothing.
                    if (GameLogic.phase != 1 || (GameLogic.currentCommand != 11 && GameLogic.currentCommand != 1 && GameLogic.currentCommand != 2 && GameLogic.currentCommand != 4 && GameLogic.currentCommand != 3)) {
                        if ((GameLogic.phase == 10 || GameLogic.phase == 11 || GameLogic.phase == 14 || GameLogic.phase == 17) && (h[52] == 1 || h[52] == 2 || h[52] == 3 || h[52] == 4 || h[52] == 5)) {
                            mentalityShift = 0;
                        } else {
                            final int side = h[12];
                            switch (GameScreen.getTeamStance(side)) {
                                case 0: {
                                    mentalityShift = -1792;
                                    break;
                                }
                                case 2: {
                                    mentalityShift = 3072;
                                    break;
                                }
                            }
                        }
                    } else {
                        mentalityShift = 0;
                    }
                    int y = roleY + mentalityShift;
                    final int end = UnitController.getSide(team);
                    // Outside mode 2, in phases 2, 9, 6 and 5 the depth is first mirrored to
                    // absolute coordinates and then held 1280 on the team's own side of the
                    // opposing offside line; in every other case only the mirroring is done.
                    if (GameLogic.mode != 2 && (GameLogic.phase == 2 || GameLogic.phase == 9 || GameLogic.phase == 6 || GameLogic.phase == 5)) {
                        if (end == 1) {
                            y = 32015- y;
                            y = MathUtil.max(y, GameLogic.offsideLine[team ^ 0x1] + 1280);
                        } else {
                            y = MathUtil.min(y, GameLogic.offsideLine[team ^ 0x1] - 1280);
                        }
                    } else if (end == 1) {
                        y = 32015- y;
                    }
                    // Final depth clamp to 0..32015; mirroring x as well for side 1 makes that
                    // layout a half-turn rotation of the side-0 one.
                    h[26] = MathUtil.clamp(y, 0, 32015);
                    if (UnitController.getSide(team) != 0) {
                        h[25] = 24622- h[25];
                    }
                    // For the controlled side in phase 2, a unit whose index 36 is below 5 (so the
                    // shifted value stays under 1280) or whose slot is within 1280 of the ball
                    // gets a target on a circle round the ball instead, at a radius of at least
                    // 2560, 5 angle steps (of 256 per turn) off the unit's own bearing in the
                    // direction shortestTurnSign picks.
                    if (team == GameLogic.side && GameLogic.phase == 2) {
                        final int unitDx = h[0] - UnitController.ball[0];
                        final int unitDy = h[1] - UnitController.ball[1];
                        final int dist = MathUtil.sqrt(unitDx * unitDx + unitDy * unitDy);
                        final int unitAngle = MathUtil.angleOf(unitDx, unitDy);
                        final int slotDx = h[25] - UnitController.ball[0];
                        final int slotDy = h[26] - UnitController.ball[1];
                        final int angle = MathUtil.angleOf(slotDx, slotDy);
                        final int slotDist = MathUtil.sqrt(slotDx * slotDx + slotDy * slotDy);
                        if ((h[36] << 8) < 1280 || slotDist < 1280) {
                            final int radius = MathUtil.min(MathUtil.max(dist, 2560), MathUtil.max(slotDist, 2560));
                            final int turn = MathUtil.shortestTurnSign(angle, unitAngle);
                            int newAngle;
                            if (turn > 0) {
                                newAngle = unitAngle- 5;
                            } else {
                                newAngle = unitAngle + 5;
                            }
                            // cosOf and sinOf results are scaled so that multiplying by a length
                            // and shifting right 16 yields a coordinate offset.
                            h[25] = UnitController.ball[0] + (MathUtil.cosOf(newAngle) * radius >> 16);
                            h[26] = UnitController.ball[1] + (MathUtil.sinOf(newAngle) * radius >> 16);
                        }
                    }
                    if (is_defending == 0) {
                        // Lateral squeeze to three quarters about the centre: 22768 becomes 12311
                        // + (10457*3 >> 2) = 20153.
                        h[25] = ((h[25] - 12311) * 3 >> 2) + 12311;
                    }
                }
            }
            // Pressing, only in phase 2 and only for the team opposite the controlled side: units
            // in slots 1..10 not in state 93 whose target lies between the press bounds from the
            // press point are candidates.
            if (GameLogic.phase == 2 && team == (GameLogic.side ^ 0x1)) {
                int p = 0;
                final int[] toPressX = new int[11];
                final int[] toPressY = new int[11];
                final int[] pressDistSq = new int[11];
                final int[] order = new int[11];
                for (int i = 0; i < 11; ++i) {
                    // Padding for entries no candidate fills; 32015 squared still fits in an int.
                    order[i] = 32015 * 32015;
                }
                int candidateCount = 0;
                for (p = 1; p < 11; ++p) {
                    final int[] presser = UnitController.unitStats[GameLogic.side ^ 0x1][p];
                    if (presser[28] != 93) {
                        toPressX[p] = pressX - presser[25];
                        toPressY[p] = pressY - presser[26];
                        pressDistSq[p] = toPressX[p] * toPressX[p] + toPressY[p] * toPressY[p];
                        if (pressDistSq[p] >= minPressSq && pressDistSq[p] <= maxPressSq) {
                            order[candidateCount++] = pressDistSq[p];
                        }
                    }
                }
                if (order != null && order.length != 0) {
                    // order is handed to MathUtil's shared buffer by reference with its full
                    // length of 11, padding included.
                    MathUtil.sortBuffer = order;
                    MathUtil.sortCount = order.length;
                    MathUtil.sortRange(0, MathUtil.sortCount - 1);
                }
                // The first pressers values of order are matched back to units by distance, so
                // units with equal squared distance all move; each moves pressPercent of its
                // vector toward the press point, e.g. 40 percent of (5000, 0) adds 2000 to x.
                for (int j = 0; j < candidateCount && j < pressers; ++j) {
                    final int val = order[j];
                    for (int i = 1; i < 11; ++i) {
                        if (pressDistSq[i] == val) {
                            final int[] h = UnitController.unitStats[GameLogic.side ^ 0x1][i];
                            h[25] += toPressX[i] * pressPercent / 100;
                            h[26] += toPressY[i] * pressPercent / 100;
                        }
                    }
                }
            }
            // Back-line tightening in phase 2: each unit with role 1..5 is held at least 1280
            // behind the ball toward its own end, but not closer than 256 to that end, then pulled
            // sideways toward ballX.
            int count = collectDefenders(team, defenders);
            if (GameLogic.phase == 2) {
                for (int i = 0; i < count; ++i) {
                    if (UnitController.getSide(team) == 0) {
                        int lineY = UnitController.ball[1] - 1280;
                        lineY = MathUtil.max(lineY, 256);
                        defenders[i][26] = MathUtil.min(lineY, defenders[i][26]);
                    } else {
                        int lineY = UnitController.ball[1] + 1280;
                        lineY = MathUtil.min(lineY, 31759);
                        defenders[i][26] = MathUtil.max(lineY, defenders[i][26]);
                    }
                    // Pull toward ballX: the gap is clamped to 19941..104561 and weight = 256 -
                    // gap*256/104561, so a defender 10000 from ballX gets weight 208, keeps
                    // 10000*208 >> 8 = 8125 of its offset and moves 1875 closer.
                    int delta = ballX - defenders[i][25];
                    int gap = MathUtil.abs(delta);
                    gap = MathUtil.max(gap, 19941);
                    gap = MathUtil.min(gap, 104561);
                    final int weight = 256 - (gap << 8) / 104561;
                    delta = delta * weight >> 8;
                    defenders[i][25] = ballX - delta;
                }
            }
        }
        // Restart clamps run last so they override every target set above.
        applyRestartLimits();
    }
    
    /**
     * First, when GameLogic.isPathClear is false, picks which unit of the team opposite the
     * controlled side should hold state 93, by nearest weighted distance; then, for both teams,
     * sends idle units in state 0 or 71 on runs relative to the ball holder.
     */
    public static void chooseMarkerAndRuns() {
        if (!GameLogic.isPathClear()) {
            int nearestSlot = -1;
            int nearestDistSq = 1073741824;
            int forced = 0;
            final int[] marker = UnitController.findUnitByType(GameLogic.side ^ 0x1, 93);
            for (int i = 1; i < 11; ++i) {
                final int[] candidate = UnitController.unitStats[GameLogic.side ^ 0x1][i];
                if (candidate[48] == 0) {
                    continue;
                }
                final int state = candidate[28];
                // Candidates: state 139 always; states 71, 0, 93, 91 and 59 only when the unit is
                // not the panel's controlled unit; anything else is skipped, as are units with row
                // 0.
                if ((state != 71 && state != 0 && state != 93 && state != 91 && state != 59 && state != 139 || candidate == GameLogic.panels[GameLogic.side ^ 0x1].controlledUnit) && state != 139) {
                    continue;
                }
                // Distance from the unit's current position to the ball point shifted by 8 times
                // ball elements 3 and 4.
                int ddx = UnitController.ball[0] + (UnitController.ball[3] << 3) - candidate[0];
                int ddy = UnitController.ball[1] + (UnitController.ball[4] << 3) - candidate[1];
                // Row-1 units are favoured when findUnitByType finds no state-93 unit or that unit
                // is not in row 1: the offset shrinks to 60 percent, and to a further twentieth
                // when the ball is in the penalty area of this team's side, e.g. 1000 becomes 600
                // and then 30.
                if (candidate[48] == 1 && (marker == null || (marker != null && marker[48] != 1))) {
                    ddx = ddx * 60 / 100;
                    ddy = ddy * 60 / 100;
                    if (GameLogic.isInPenaltyArea(((UnitController.ball)), UnitController.getSide(GameLogic.side ^ 0x1))) {
                        ddx /= 20;
                        ddy /= 20;
                    }
                }
                // State 139 counts as distance 0, and states 93 and 13 get a 245/256 discount, so
                // a unit already in one of them wins against another up to about 4 percent nearer.
                if (candidate[28] == 139) {
                    ddx = 0;
                    ddy = 0;
                }
                if (candidate[28] == 93 || candidate[28] == 13) {
                    ddx = ddx * 245 >> 8;
                    ddy = ddy * 245 >> 8;
                }
                // The first candidate is always taken because nearestSlot is still -1; later ones
                // must be strictly nearer, so ties keep the lower slot.
                if (nearestSlot == -1 || ddx * ddx + ddy * ddy < nearestDistSq) {
                    nearestDistSq = ddx * ddx + ddy * ddy;
                    nearestSlot = i;
                }
            }
            if (nearestSlot != -1) {
                final int[] h = UnitController.unitStats[GameLogic.side ^ 0x1][nearestSlot];
                // Forced handover: the cached path lies in this team's penalty area, the nearest
                // unit is a row-1 unit other than the 93 holder, and either there is no holder or
                // the holder is not in row 1, lies on the lower-y side of the chosen unit for
                // controlled side 0 (higher-y for side 1) and is at least 128 from the path (16384
                // squared). The holder then drops to state 71 and forced is set.
                if (UnitController.cachedPath != null && GameLogic.isInPenaltyArea(UnitController.cachedPath, UnitController.getSide(GameLogic.side ^ 0x1)) && h != marker && h[48] == 1 && (marker == null || (marker != null && marker[48] != 1 && ((UnitController.getSide(GameLogic.side) == 0 && marker[1] < h[1]) || (UnitController.getSide(GameLogic.side) == 1 && marker[1] > h[1])) && MathUtil.distanceSquared(((marker)), ((UnitController.cachedPath))) >= 16384))) {
                    if (marker != null) {
                        UnitController.applyAction(marker, 0, 0, 71);
                    }
                    forced = 1;
                }
                // State 93 is handed out only when no unit has it or the handover is forced. The
                // nearest unit takes it if its state is not 93, 139, 91, 59 or 13, isMoving holds,
                // and it is not AI code 2 unless it is in row 1 or role 14; without forcing it
                // also needs savedSpeed at or below 0 and a random tick divisible by its speed
                // limit. Any other unit in 93 returns to state 0 unless the panel consumes a key
                // press.
                if (UnitController.findUnitByType(GameLogic.side ^ 0x1, 93) == null || forced != 0) {
                    for (int j = 0; j < 11; ++j) {
                        final int[] other = UnitController.unitStats[GameLogic.side ^ 0x1][j];
                        if (j == nearestSlot) {
                            if (other[28] != 93 && other[28] != 139 && other[28] != 91 && other[28] != 59 && other[28] != 13 && UnitController.isMoving() && (UnitController.isAiControlled(other[12]) != 2 || other[48] == 1 || other[52] == 14)) {
                                final int speedLimit = UnitController.getSpeedLimit(GameLogic.side ^ 0x1, other);
                                if ((GameLogic.savedSpeed <= 0 && MathUtil.randomTick() % speedLimit == 0) || forced != 0) {
                                    UnitController.applyAction(other, 0, 0, 93);
                                }
                            }
                        } else if (other[28] == 93) {
                            if (!GameLogic.panels[GameLogic.side ^ 0x1].consumeKeyPress()) {
                                UnitController.applyAction(other, 0, 0, 0);
                            }
                        }
                    }
                }
            }
        }
        // Ball element 10 packs the holder: the low bit is the team and the rest the slot, so 7
        // means team 1, slot 3.
        final int holderCode = UnitController.ball[10];
        final int[] holder = UnitController.unitStats[holderCode & 0x1][holderCode >> 1];
        for (int team = 0; team < 2; ++team) {
            for (int slot = 0; slot < 11; ++slot) {
                final int[] h = UnitController.unitStats[team][slot];
                if (holder != h) {
                    if (h[28] == 0 || h[28] == 71) {
                        // Roles 1 and 5 of the controlled side: if the holder is not role 6, 10,
                        // 11 or 13 and both the unit's target x and the holder's x are in the same
                        // outer third (below 8207 or above 16414), the unit takes action 89 toward
                        // a quarter of the holder's distance from the near edge, e.g. holder x
                        // 20000 gives 24622 - 1155 = 23467, with y offset by up to 3840 from sinOf
                        // of the holder's index 14.
                        switch (h[52]) {
                            case 1:
                            case 5: {
                                final int[] winger = h;
                                if (GameLogic.side != team) {
                                    break;
                                }
                                switch (holder[52]) {
                                    case 6:
                                    case 10:
                                    case 11:
                                    case 13: {
                                    	break;
                                    }
                                    default: {
                                        if ((winger[25] < 8207 && holder[0] < 8207) || (winger[25] > 16414 && holder[0] > 16414)) {
                                            int runX = 0;
                                            if (winger[25] > 12311) {
                                                runX = 24622- (24622- holder[0] >> 2);
                                            } else {
                                                runX = holder[0] >> 2;
                                            }
                                            UnitController.applyAction(winger, runX, holder[1] + ((MathUtil.sinOf(holder[14]) * 15) >> 8), 89);
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                            // Runners of the controlled side move only when the ball is in that
                            // team's attacking third. Except for role 16, a runner stays put when
                            // in its own half, when the ball x is within 10240..14382, or unless
                            // runner and ball are on opposite sides of x 12311.
                            case 7:
                            case 9:
                            case 11:
                            case 13:
                            case 15:
                            case 16:
                            case 17: {
                                final int[] runner = h;
                                if (GameLogic.side == team && GameLogic.isInAttackingThird(((UnitController.ball)), UnitController.getSide(team))) {
                                    int runX = 0;
                                    int runY = 0;
                                    final int role = runner[52];
                                    if (role != 16 && (GameLogic.isInOwnHalf(team, runner) || (UnitController.ball[0] >= 10240 && UnitController.ball[0] <= 14382) || ((UnitController.ball[0] >= 12311 || runner[0] <= 12311) && (UnitController.ball[0] <= 12311 || runner[0] >= 12311)))) {
                                        break;
                                    }
                                    // Index 14 of the runner picks between two destination tables;
                                    // the second is the first turned a half-turn about the centre,
                                    // e.g. role 7's (13859, 27905) becomes (10763, 4110), so each
                                    // role has a spot near each end. Every role in this case has
                                    // an entry in both, and the run uses action 69.
                                    if (runner[14] == 0) {
                                        switch (role) {
                                            case 7: {
                                                runX = 13859;
                                                runY = 27905;
                                                break;
                                            }
                                            case 9: {
                                                runX = 10763;
                                                runY = 27905;
                                                break;
                                            }
                                            case 11: {
                                                runX = 15408;
                                                runY = 28677;
                                                break;
                                            }
                                            case 16: {
                                                runX = 12311;
                                                runY = 28677;
                                                break;
                                            }
                                            case 15: {
                                                runX = 13859;
                                                runY = 29448;
                                                break;
                                            }
                                            case 17: {
                                                runX = 10763;
                                                runY = 29448;
                                                break;
                                            }
                                            case 13: {
                                                runX = 9214;
                                                runY = 28677;
                                                break;
                                            }
                                        }
                                    } else {
                                        switch (role) {
                                            case 7: {
                                                runX = 10763;
                                                runY = 4110;
                                                break;
                                            }
                                            case 9: {
                                                runX = 13859;
                                                runY = 4110;
                                                break;
                                            }
                                            case 13: {
                                                runX = 15408;
                                                runY = 3338;
                                                break;
                                            }
                                            case 16: {
                                                runX = 12311;
                                                runY = 3338;
                                                break;
                                            }
                                            case 17: {
                                                runX = 13859;
                                                runY = 2567;
                                                break;
                                            }
                                            case 15: {
                                                runX = 10763;
                                                runY = 2567;
                                                break;
                                            }
                                            case 11: {
                                                runX = 9214;
                                                runY = 3338;
                                                break;
                                            }
                                        }
                                    }
                                    UnitController.applyAction(runner, runX, runY, 69);
                                }
                                break;
                            }
                            case 14: {
                                if (GameLogic.side != team) {
                                	break;
                                }
                                break;                              
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Builds an 11-entry layout scaled into a fw by fh box, element 2 holding the line from
     * lineOfRole; a non-zero mirror swaps the axes and the box sides. fw and fh minus twice their
     * margin must lie in 1..24622 and 1..32015: a larger inner size makes the integer divisor 0,
     * and an inner size of 0 divides by zero.
     */
    public static int[][] buildFormation(final int formation, final int alignment, int fw, int fh, final int margin, final int mirror) {
        final int[][] positions = new int[11][3];
        final int rowCount = formationRows[formation][0];
        int widthAxis;
        int depthAxis;
        if (mirror == 0) {
            widthAxis = 0;
            depthAxis = 1;
        } else {
            widthAxis = 1;
            depthAxis = 0;
            final int swap = fw;
            fw = fh;
            fh = swap;
        }
        positions[0][widthAxis] = 12311;
        positions[0][depthAxis] = 0;
        int i = 1;
        for (int row = 1; row < rowCount + 1; ++row) {
            final int columns = formationRows[formation][row];
            for (int column = columns - 1; column >= 0; --column) {
                positions[i][widthAxis] = column * (24622 / columns) + 24622 / (columns << 1);
                // Rows spread evenly in depth: with 3 rows the step is 32015/4 = 8003, giving
                // 8003, 16006 and 24009, while slot 0 stays at depth 0.
                positions[i][depthAxis] = row * (32015 / (rowCount + 1));
                ++i;
            }
        }
        // Scaling divides by a whole-number ratio: fw 240 with margin 10 gives marginX 24, inner
        // width 192 and ratio 24622/192 = 128, so a coordinate becomes x/128 + 24.
        final int marginX = fw * margin / 100;
        final int marginY = fh * margin / 100;
        for (int k = 0; k < 11; ++k) {
            positions[k][2] = lineOfRole(formationRoles[formation][k]);
            positions[k][widthAxis] = positions[k][widthAxis] / (24622 / (fw - (marginX << 1)));
            positions[k][depthAxis] = positions[k][depthAxis] / (32015 / (fh - (marginY << 1)));
            positions[k][widthAxis] += marginX;
            positions[k][depthAxis] += marginY;
            if (k > 0) {
                // Alignment 0 moves outfield slots half a margin toward depth 0 and alignment 2
                // away from it; other values leave them.
                switch (alignment) {
                    case 0: {
                        positions[k][depthAxis] -= marginY / 2;
                        break;
                    }
                    case 2: {
                        positions[k][depthAxis] += marginY / 2;
                        break;
                    }
                }
            }
            // Without mirroring the width axis is reversed inside the box, so the highest column
            // ends at the smallest x.
            if (mirror == 0) {
                positions[k][widthAxis] = fw - positions[k][widthAxis];
            }
        }
        return positions;
    }
    
    /**
     * Lines up a wall of the team opposite the controlled side, across the kick line, centred 2688
     * from the ball toward GameLogic.targetX and targetY; nothing happens unless
     * isOffenceNearGoal, and in mode 5 with wall size 0 it returns at once.
     */
    public static void buildWall() {
        final int kickX = UnitController.ball[0];
        final int kickY = UnitController.ball[1];
        if (GameLogic.mode == 5 && GameLogic.getWallSize() == 0) {
            return;
        }
        if (GameLogic.isOffenceNearGoal()) {
            GameLogic.findPosts(UnitController.getSide(GameLogic.side ^ 0x1));
            final int angle = MathUtil.angleOf(GameLogic.targetX - kickX, GameLogic.targetY - kickY);
            final int limitAngle = MathUtil.angleOf(GameLogic.fadeTicks - kickX, GameLogic.endY - kickY);
            final int wallX = kickX + (MathUtil.cosOf(angle) * 2688 >> 16);
            final int wallY = kickY + (MathUtil.sinOf(angle) * 2688 >> 16);
            int wallAngle;
            // The wall runs a quarter-turn (64 of 256) off the aim, toward whichever side
            // shortestTurnSign reports for the limit bearing; the first man stands 384 back from
            // the wall centre and each next one 384 further along.
            if (MathUtil.shortestTurnSign(angle, limitAngle) > 0) {
                wallAngle = angle + 64;
            } else {
                wallAngle = angle - 64;
            }
            wallAngle &= 255;
            final int firstX = wallX + (MathUtil.cosOf((wallAngle + 128) & 0xff) * 384 >> 16);
            final int firstY = wallY + (MathUtil.sinOf((wallAngle + 128) & 0xff) * 384 >> 16);
            int placed = 0;
            int slot = 11;
            int reachedAngle;
            // The loop stops once the wall size is reached in mode 5, otherwise once the last
            // man's bearing is at least as far from the aim as the limit bearing; at least one man
            // is placed.
            do {
                final int px = firstX + (MathUtil.cosOf(wallAngle) * (placed * 384) >> 16);
                final int py = firstY + (MathUtil.sinOf(wallAngle) * (placed * 384) >> 16);
                int candidate = slot;
                // step backwards through the outfield slots until one not in state 2 is found
                for (int i = 0; i < 11; ++i) {
                    --candidate;
                    // Wraps from slot 1 back to 10, so slot 0 is never chosen; if all ten have
                    // index 49 equal to 2, the last one tried is used.
                    if (candidate <= 0) {
                        candidate = 10;
                    }
                    final int[] h = UnitController.unitStats[GameLogic.side ^ 0x1][candidate];
                    if (h[49] != 2) {
                        break;
                    }
                }
                slot = candidate;
                UnitController.applyAction(((UnitController.unitStats[GameLogic.side ^ 0x1][slot])), px, py, 20);
                ++placed;
                reachedAngle = MathUtil.angleOf(px - kickX, py - kickY);
            } while (GameLogic.mode == 5 ? (placed != GameLogic.getWallSize()) : (MathUtil.angleDifference(angle, limitAngle) > MathUtil.angleDifference(angle, reachedAngle)));
        }
    }
    
    /**
     * Clamps targets for restarts; computeFormation and refreshFormation both end with it.
     */
    public static void applyRestartLimits() {
        // Phase 1 with commands 1, 2, 3, 4 or 11: each team stays in its own half with a 768 gap
        // either side of 16007 (15239 and 16775), then every unit is pushed out of a 3353 circle
        // round the centre.
        if (GameLogic.phase == 1 && (GameLogic.currentCommand == 1 || GameLogic.currentCommand == 11 || GameLogic.currentCommand == 2 || GameLogic.currentCommand == 3 || GameLogic.currentCommand == 4)) {
            for (int team = 0; team < 2; ++team) {
                        for (int slot = 0; slot < 11; ++slot) {
                            final int[] unit = UnitController.unitStats[team][slot];
                            if (UnitController.getSide(team) == 0) {
                                unit[26] = MathUtil.min(unit[26], 15239);
                            } else {
                                unit[26] = MathUtil.max(unit[26], 16775);
                            }
                        }
            }
            repelFrom(12311, 16007, 3353);
        }
        // Phase 8: units strictly within 1024 of the width centre move to x 11287, and depths are
        // kept at least 4889 from the end of the half holding the ball (27126 is 32015 - 4889).
        if (GameLogic.phase == 8) {
            for (int team = 0; team < 2; ++team) {
                for (int slot = 0; slot < 11; ++slot) {
                    final int[] unit = UnitController.unitStats[team][slot];
                    if (12311- unit[25] < 1024 && 12311- unit[25] > -1024) {
                        unit[25] = 11287;
                    }
                    if (UnitController.ball[1] < 16007) {
                        unit[26] = MathUtil.max(unit[26], 4889);
                    } else {
                        unit[26] = MathUtil.min(unit[26], 27126);
                    }
                }
            }
        }
        // Phases 9 and 5 keep every target 2688 from the ball.
        if (GameLogic.phase == 9) {
            repelFrom(UnitController.ball[0], UnitController.ball[1], 2688);
        }
        if (GameLogic.phase == 9) {
            repelFrom(UnitController.ball[0], UnitController.ball[1], 2688);
        }
        if (GameLogic.phase == 5) {
            repelFrom(UnitController.ball[0], UnitController.ball[1], 2688);
        }
        // In mode 2 with lesson 6, team 1's outfield units have their current y, not their target,
        // capped at 27382.
        if (GameLogic.mode == 2 && GameScreen.lesson == 6) {
            for (int slot = 1; slot < 11; ++slot) {
                final int[] unit = UnitController.unitStats[1][slot];
                unit[1] = MathUtil.min(unit[1], 27382);
            }
        }
    }
    
    /**
     * Moves any target strictly inside the circle onto its edge, along the line from the centre
     * through the target; targets on or outside it are left alone, keepers included. Adding 128
     * (half of 256) reverses the bearing from target to centre.
     */
    public static void repelFrom(final int centerX, final int centerY, final int range) {
        for (int team = 0; team < 2; ++team) {
            for (int i = 0; i < 11; ++i) {
                final int[] h = UnitController.unitStats[team][i];
                final int dx = centerX - h[25];
                final int dy = centerY - h[26];
                if (dx * dx + dy * dy < range * range) {
                    final int angle = MathUtil.angleOf(dx, dy);
                    h[25] = centerX + ((MathUtil.cosOf(angle + 128) >> 8) * range >> 8);
                    h[26] = centerY + ((MathUtil.sinOf(angle + 128) >> 8) * range >> 8);
                }
            }
        }
    }
    
    /**
     * Recomputes targets, then compresses each team's depth toward its own end by 240/256 and caps
     * it at 15751 from that end, e.g. 20000 becomes 18750 and then 15751; applyRestartLimits runs
     * again on the result.
     */
    public static void refreshFormation() {
        computeFormation();
        int scale = 240;
        for (int team = 0; team < 2; ++team) {
            for (int slot = 0; slot < 11; ++slot) {
                int y = UnitController.unitStats[team][slot][26];
                if (UnitController.getSide(team) == 1) {
                    y = 32015- y;
                }
                y = y * scale >> 8;
                int clamped = MathUtil.min(y, 15751);
                if (UnitController.getSide(team) == 1) {
                    clamped = 32015- clamped;
                }
                UnitController.unitStats[team][slot][26] = clamped;
            }
        }
        applyRestartLimits();
    }

    /**
     * Scatters everyone near the middle: team 0 in x 6155..9231, team 1 in 14362..17438, both in y
     * 16007..19083, setting position and target together and clearing index 27. The 0xFFFF mask
     * keeps the modulo operand non-negative.
     */
    public static void randomizePositions() {
        for (int team = 0; team < 2; ++team) {
            for (int slot = 0; slot < 11; ++slot) {
                final int[] unit = UnitController.unitStats[team][slot];
                unit[25] = unit[0] = 6155 + team * 8207 + (MathUtil.randomBits() & 0xFFFF) % 3077;
                unit[26] = unit[1] = 16007 + (MathUtil.randomBits() & 0xFFFF) % 3077;
                unit[27] = 0;
            }
        }
    }
    
    /**
     * Snaps any unit more than 868 from its target straight onto it, copying the target into
     * indices 15 and 16 too, and sets index 30 to (4 - row) << 3, e.g. 24 for row 1 and 8 for row
     * 3; keepers are reset last.
     */
    public static void clampPositions() {
        for (int team = 0; team < 2; ++team) {
            for (int slot = 0; slot < 11; ++slot) {
                final int[] h = UnitController.unitStats[team][slot];
                final int dx = h[0] - h[25];
                final int dy = h[1] - h[26];
                if (dx * dx + dy * dy > 868 * 868) {
                    h[0] = h[25];
                    h[1] = h[26];
                    h[15] = h[25];
                    h[16] = h[26];
                }
                h[30] = 4 - h[48] << 3;
            }
        }
        resetKeepers();
    }
    
    /**
     * Moves each unit's position by its state, skipping GameLogic.aiState: states 0, 71 and 26
     * jump to the target, most others to indices 15 and 16. GameLogic.nextDelay is first forced
     * into 0..2.
     */
    public static void syncTargets() {
        if (GameLogic.nextDelay > 2 || GameLogic.nextDelay < 0) {
            GameLogic.nextDelay = 2;
        }
        for (int team = 0; team < 2; ++team) {
            for (int slot = 0; slot < 11; ++slot) {
                final int[] h = UnitController.unitStats[team][slot];
                if (GameLogic.aiState == null || h != GameLogic.aiState) {
                    final int state = h[28];
                    if (state == 0 || state == 71 || state == 26) {
                        h[0] = h[25];
                        h[1] = h[26];
                    } else if (state == 81) {
                        if (team == 1) {
                            h[0] = h[25];
                            h[1] = h[26];
                            UnitController.applyAction(h, 0, 0, 0);
                        } else if (h[0] < 12311) {
                            h[0] = -1024;
                        } else {
                            h[0] = 24622;
                        }
                    } else {
                        h[0] = h[15];
                        h[1] = h[16];
                    }
                }
            }
        }
        // Offside lines are recomputed from the new positions before the caps below use them;
        // outfield units not in state 12 or 11 are then kept 512 on their own side of the opposing
        // line.
        GameLogic.updateOffsideLines();
        for (int team = 0; team < 2; ++team) {
            for (int slot = 1; slot < 11; ++slot) {
                final int[] h = UnitController.unitStats[team][slot];
                if (h[28] == 12 || h[28] == 11) {
                    continue;
                }
                if (UnitController.getSide(team) == 0) {
                    h[1] = MathUtil.min(h[1], GameLogic.offsideLine[team ^ 0x1] - 512);
                } else {
                    h[1] = MathUtil.max(h[1], GameLogic.offsideLine[team ^ 0x1] + 512);
                }
            }
        }
    }
    
    /**
     * Sets a keeper target. The base point tracks the ball across the goal: x is ball x * 29/256
     * plus 12311 minus half goalWidth (ball x 12311 adds 1394), and y is 51 from the team's own
     * end.
     */
    public static void placeKeeper(final int team,final int[] h) {
        final int x = (UnitController.ball[0] * 29 >> 8) + (12311- GameLogic.goalWidth / 2);
        int y;
        if (UnitController.getSide(team) == 0) {
            y = 51;
        } else {
            y = 31964;
        }
        final int clampedX = MathUtil.min(MathUtil.max(x, 0), 24622);
        final int clampedY = MathUtil.min(MathUtil.max(y, 0), 32015);
        int baseX = clampedX;
        int baseY = clampedY;
        int angle = 0;
        int dist = 0;
        // Phase 6, and phase 8 outside the shootout case, put the keeper at the centre of its
        // line.
        if (GameLogic.phase == 6) {
            h[25] = 12311;
            h[26] = clampedY;
            return;
        }
        // In mode 3 or period 4 during phase 8 (current or follow-up), the controlled side's
        // keeper is left alone when shootoutKick is 0; otherwise, with angle and dist 0, the
        // target is (12311, 16007), or depth 31964 when the parity of shootoutKick equals team ^
        // 1.
        if ((GameLogic.mode == 3 || GameLogic.period == 4) && (GameLogic.phase == 8 || GameLogic.followPhase == 8)) {
            if (team == GameLogic.side && GameLogic.shootoutKick == 0) {
                return;
            }
            baseX = 12311;
            baseY = 16007;
            if ((GameLogic.shootoutKick & 0x1) == (team ^ 0x1)) {
                baseY = 31964;
            }
            angle = 0;
            dist = 0;
        }
        else if (GameLogic.phase == 8) {
            h[25] = 12311;
            h[26] = clampedY;
            return;
        }
        else {
            // Open play: the keeper steps from its line toward the ball by |dy|*30/256 along the
            // bearing to the ball, e.g. a ball 8000 deep gives 937.
            final int dx = UnitController.ball[0] - baseX;
            final int dy = UnitController.ball[1] - baseY;
            angle = MathUtil.angleOf(dx, dy);
            dist = MathUtil.abs(dy * 30 >> 8);
        }
        h[25] = baseX + (MathUtil.cosOf(angle) * dist >> 16);
        h[26] = baseY + (MathUtil.sinOf(angle) * dist >> 16);
        // Depth clamp 256..31759, which also turns the 31964 shootout depth into 31759.
        h[26] = MathUtil.min(h[26], 31759);
        h[26] = MathUtil.max(h[26], 256);
    }

    /**
     * Drives actions for keeper h. In phase 2 outside period 4 and mode 3, with keeper and ball
     * strictly in the same half, a clear path and canReachFar true, it reads the point in
     * MathUtil.workspace: within goalWidth/2 + 256 of the centre x it takes action 102; otherwise,
     * for the current side, action 103 when the opposing team's nearest player to that point is
     * nearer than the keeper.
     */
    public static void updateKeeper(final int team, final int[] h) {
        boolean sameHalf = (h[1] < 16007 && UnitController.ball[1] < 16007) || (h[1] > 16007 && UnitController.ball[1] > 16007);
        if ((GameLogic.phase == 2 && GameLogic.period != 4 && GameLogic.mode != 3 && sameHalf && GameLogic.isPathClear() && UnitController.canReachFar(h))) {
            final int coverX = MathUtil.workspace[0];
            final int coverY = MathUtil.workspace[1];
            if (MathUtil.abs(12311- coverX) < GameLogic.goalWidth / 2 + 256) {
                UnitController.applyAction(h, coverX, coverY, 102);
            } else if (team == UnitController.getCurrentSide()) {
                GameLogic.findNearestPlayer(MathUtil.workspace, (team ^ 0x1), 0);
                final int dx = coverX- h[0];
                final int dy = coverY- h[1];
                if (GameLogic.distanceSq < dx * dx + dy * dy) {
                    UnitController.applyAction(h, coverX, coverY, 103);
                }
            }
        }
        // Then, in phase 2 with a clear path, a keeper in state 0, 26, 103 or 102 for which
        // isFirstToFreeBall holds runs to the ball with action 79 and stops; otherwise a cached
        // path from the other team can trigger action 27.
        boolean inZone = GameLogic.isInZoneB(((UnitController.ball)), UnitController.getSide(team));
        if (GameLogic.phase == 2 && GameLogic.isPathClear()) {
            if (isFirstToFreeBall(h) && (h[28] == 0 || h[28] == 26 || h[28] == 103 || h[28] == 102)) {
                UnitController.applyAction(h, UnitController.ball[0], UnitController.ball[1], 79);
                return;
            }
        } else if (!((UnitController.cachedPath == null))) {
            if (!((UnitController.cachedPath[12] == team))) {
                int unguarded = 1;
                // Unguarded means the ball is within 5670 of the centre x and none of slots 1 up
                // to one less than the first row's size stands between ball and own end within
                // 5670 of the centre x; yd is negated for side 1 so a positive value means nearer
                // the own end.
                if (MathUtil.abs(((UnitController.ball[0]))- 12311) < 5670) {
                    for (int k = 1; k < formationRows[UnitController.counters[team][4]][1]; ++k) {
                        final int xd = UnitController.unitStats[team][k][0]- 12311;
                        int yd = UnitController.ball[1] - UnitController.unitStats[team][k][1];
                        if (UnitController.getSide(team) == 1) {
                            yd = -yd;
                        }
                        if (yd > 0 && MathUtil.abs(xd) < 5670) {
                            unguarded = 0;
                        }
                    }
                } else {
                    unguarded = 0;
                }
                // Action 27 needs unguarded or index 36 below 8, the ball in zone B for the team's
                // side, the cached path in state 9 and the keeper not already in 27.
                if ((unguarded != 0 || h[36] < 8) && inZone && UnitController.cachedPath[28] == 9 && h[28] != 27) {
                    UnitController.applyAction(h, 0, 0, 27);
                }
            }
        }
    }
    
    /**
     * Reloads the role depth tables, then copies the formation's 11 role codes into index 52 and
     * stores the formation index in counter 4, which computeFormation reads; allocateTables must
     * have run.
     */
    public static void setFormation(final int team, final int formation) {
        initRoleDepths();
        for (int j = 0; j < 11; ++j) {
            UnitController.unitStats[team][j][52] = formationRoles[formation][j];
        }
        UnitController.counters[team][4] = (short) formation;
    }
    
    /**
     * Depth ranges per role code: 1..5 from 2048 up to 15360 or 16896, 6..10 from 5120 to 23040 or
     * 28160, 11..13 from 7680 to 28160, 14 from 3840 to 17920, and 15..17 from 15360 to 30720;
     * computeFormation interpolates within them.
     */
    public static void initRoleDepths() {
        roleDepthRange[1][0] = 2048;
        roleDepthRange[1][1] = 16896;
        roleDepthRange[2][0] = 2048;
        roleDepthRange[2][1] = 15360;
        roleDepthRange[3][0] = 2048;
        roleDepthRange[3][1] = 15360;
        roleDepthRange[4][0] = 2048;
        roleDepthRange[4][1] = 15360;
        roleDepthRange[5][0] = 2048;
        roleDepthRange[5][1] = 16896;
        roleDepthRange[6][0] = 5120;
        roleDepthRange[6][1] = 28160;
        roleDepthRange[7][0] = 5120;
        roleDepthRange[7][1] = 23040;
        roleDepthRange[8][0] = 5120;
        roleDepthRange[8][1] = 23040;
        roleDepthRange[9][0] = 5120;
        roleDepthRange[9][1] = 23040;
        roleDepthRange[10][0] = 5120;
        roleDepthRange[10][1] = 28160;
        roleDepthRange[11][0] = 7680;
        roleDepthRange[11][1] = 28160;
        roleDepthRange[12][0] = 7680;
        roleDepthRange[12][1] = 28160;
        roleDepthRange[13][0] = 7680;
        roleDepthRange[13][1] = 28160;
        roleDepthRange[14][0] = 3840;
        roleDepthRange[14][1] = 17920;
        roleDepthRange[15][0] = 15360;
        roleDepthRange[15][1] = 30720;
        roleDepthRange[16][0] = 15360;
        roleDepthRange[16][1] = 30720;
        roleDepthRange[17][0] = 15360;
        roleDepthRange[17][1] = 30720;
        lanePriority[0] = 0;
        lanePriority[1] = 0;
        lanePriority[2] = 1;
        lanePriority[3] = 0;
        lanePriority[4] = 0;
        lanePriority[5] = 0;
        lanePriority[6] = 0;
        lanePriority[7] = 0;
        lanePriority[8] = 0;
        lanePriority[9] = 0;
        lanePriority[10] = 0;
        lanePriority[14] = 0;
        lanePriority[11] = 0;
        lanePriority[12] = 0;
        lanePriority[13] = 0;
        lanePriority[15] = 0;
        lanePriority[16] = 0;
        lanePriority[17] = 0;
    }
    
    /**
     * Places the controlled side's two units ranked highest by index 40 among slots 5..10 (aiState
     * excluded) near the far end: the first at x 10894, depth 27407 (4608 for side 1), tagged 116
     * in index 29; the second at x 13728, 5376 plus randomBits() % 512 from that end, tagged 145.
     * Six slots minus at most one excluded leaves at least five, so both entries exist.
     */
    public static void arrangeSetPieceAttackers() {
        int count = 0;
        final int[][] attackers = new int[11][];
        for (int slot = 5; slot < 11; ++slot) {
            if (UnitController.unitStats[GameLogic.side][slot] != GameLogic.aiState) {
                attackers[count++] = UnitController.unitStats[GameLogic.side][slot];
            }
        }
        sortByPriority(40, attackers, count, true);
        int frontY = 0;
        if (UnitController.getSide(GameLogic.side) == 1) {
            frontY = 4608;
        } else {
            frontY = 27407;
        }
        UnitController.applyAction(((attackers[0])), 10894, frontY, 1);
        attackers[0][29] = 116;
        final int offset = 5376 + MathUtil.randomBits() % 512;
        int backY;
        if (UnitController.getSide(GameLogic.side) == 1) {
            backY = offset;
        } else {
            backY = 32015- offset;
        }
        UnitController.applyAction(((attackers[1])), 13728, backY, 1);
        attackers[1][29] = 145;
        for (int i = 0; i < 11; ++i) {
            if (attackers[i] != null) {
                attackers[i] = null;
            }
        }
    }
    
    /**
     * Lines up the opposing team's role 1..5 units across the width at depth 3584 from their own
     * end (28431 for side 1), tagged 22 in index 29, after dropping those in states 20 and 21.
     */
    public static void arrangeSetPieceDefenders() {
        int count = 0;
        final int[][] men = new int[11][];
        count = collectDefenders(GameLogic.side ^ 0x1, men);
        // Removal shifts the rest left and revisits the same index, so adjacent excluded units are
        // both dropped.
        for (int i = 0; i < count; ++i) {
            if (men[i][28] != 20) {
                if (men[i][28] != 21) {
                    continue;
                }
            }
            for (int j = i; j < count; ++j) {
                men[j] = men[j + 1];
            }
            --count;
            --i;
        }
        // Dividing by count puts the last man at the right end: 4 men give spacing 2835 and x
        // 9476..17981 before the 192/256 squeeze toward 12311, which turns 9476 into 10184;
        // max(count, 1) avoids dividing by zero when no one is left.
        final int spacing = 11340 / MathUtil.max(count, 1);
        for (int i = 0; i < count; ++i) {
            int posX = spacing + 6641 + i * spacing;
            int posY = 0;
            posX -= 12311;
            posX *= 192;
            posX >>= 8;
            posX += 12311;
            if (UnitController.getSide(GameLogic.side ^ 0x1) == 0) {
                posY = 3584;
            } else {
                posY = 28431;
            }
            UnitController.applyAction(((men[i])), posX, posY, 1);
            men[i][29] = 22;
        }
        int supportCount = collectMidfielders(GameLogic.side ^ 0x1, men);
        for (int i = 0; i < supportCount; ++i) {
            if (men[i][28] != 20) {
                if (men[i][28] != 21) {
                    continue;
                }
            }
            for (int j = i; j < supportCount; ++j) {
                men[j] = men[j + 1];
            }
            --supportCount;
            --i;
        }
        for (int i = 0; i < 11; ++i) {
            if (men[i] != null) {
                men[i] = null;
            }
        }
    }
    
    /**
     * Full set-piece layout: the wall first (skipped in phase 6), which uses action 20, and units
     * in state 20 or 21 are dropped from the lines below; then the opposing defenders and up to
     * two midfielders near their own end, and the controlled side's attackers in three groups near
     * the other end.
     */
    public static void arrangeSetPiece() {
        if (GameLogic.phase != 6) {
            buildWall();
        }
        final int[] frontSlots = new int[] { 2, 2, 2, 2, 2, 2, 2, 2 };
        // Shape codes in counter 5 index the 8-entry slot tables, so they must lie in 0..7.
        final int enemyShape = UnitController.counters[GameLogic.side ^ 0x1][5];
        int count = 0;
        final int[][] men = new int[11][];
        count = collectDefenders(GameLogic.side ^ 0x1, men);
        for (int i = 0; i < count; ++i) {
            if (men[i][28] != 20) {
                if (men[i][28] != 21) {
                    continue;
                }
            }
            for (int j = i; j < count; ++j) {
                men[j] = men[j + 1];
            }
            --count;
            --i;
        }
        // Dividing by count + 1 leaves both ends free: 4 men at spacing 2268 sit at x 8909..15713
        // before the squeeze, 1280 from their own end.
        final int spacing = 11340 / (count + 1);
        for (int i = 0; i < count; ++i) {
            int posX = spacing + 6641 + i * spacing;
            int posY = 0;
            posX -= 12311;
            posX *= 192;
            posX >>= 8;
            posX += 12311;
            if (UnitController.getSide(GameLogic.side ^ 0x1) == 0) {
                posY = 1280;
            } else {
                posY = 30735;
            }
            UnitController.applyAction(((men[i])), posX, posY, 1);
            men[i][29] = 22;
        }
        count = collectMidfielders(GameLogic.side ^ 0x1, men);
        for (int i = 0; i < count; ++i) {
            if (men[i][28] != 20) {
                if (men[i][28] != 21) {
                    continue;
                }
            }
            for (int j = i; j < count; ++j) {
                men[j] = men[j + 1];
            }
            --count;
            --i;
        }
        // At most frontSlots[enemyShape] midfielders, 2 for every shape, go 3840 from their own
        // end, tagged 143.
        final int min = MathUtil.min(frontSlots[enemyShape], count);
        final int frontSpacing = 11340 / (min + 1);
        for (int i = 0; i < min; ++i) {
            int posX = frontSpacing + 6641 + i * frontSpacing;
            int posY = 0;
            posX -= 12311;
            posX *= 192;
            posX >>= 8;
            posX += 12311;
            if (UnitController.getSide(GameLogic.side ^ 0x1) == 0) {
                posY = 3840;
            } else {
                posY = 28175;
            }
            UnitController.applyAction(((men[i])), posX, posY, 1);
            men[i][29] = 143;
        }
        for (int i = 0; i < 11; ++i) {
            if (men[i] != null) {
                men[i] = null;
            }
        }
        // Own attackers: slots 1..10 except 2, 3 and aiState, sorted by index 40 so the highest
        // come first.
        int ownCount = 0;
        final int[][] reserveArray = new int[11][];
        final int[] reserveSlots = new int[] { 3, 3, 3, 3, 3, 3, 3, 3 };
        final int[] supportSlots = new int[] { 2, 2, 2, 2, 2, 2, 2, 2 };
        final int ownShape = UnitController.counters[GameLogic.side][5];
        for (int i = 1; i < 11; ++i) {
            if (i == 2) {
                continue;
            }
            if (i == 3) {
                continue;
            }
            if (UnitController.unitStats[GameLogic.side][i] == GameLogic.aiState) {
                continue;
            }
            reserveArray[ownCount++] = UnitController.unitStats[GameLogic.side][i];
        }
        sortByPriority(40, reserveArray, ownCount, true);
        // Up to three front men, squeezed to 140/256 about the centre, 2048 from the far end
        // (depth 2048 for side 1, 29967 for side 0), tagged 116.
        final int reserveSpacing = 11340 / (reserveSlots[ownShape] + 1);
        int next = 0;
        for (int j = 0; j < reserveSlots[ownShape] && next < ownCount; ++j, ++next) {
            int posX = reserveSpacing + 6641 + j * reserveSpacing;
            int posY = 0;
            posX -= 12311;
            posX *= 140;
            posX >>= 8;
            posX += 12311;
            if (UnitController.getSide(GameLogic.side) == 1) {
                posY = 2048;
            } else {
                posY = 29967;
            }
            UnitController.applyAction(((reserveArray[next])), posX, posY, 1);
            reserveArray[next][29] = 116;
        }
        // Exactly one next man, if any remain, goes 3404 from GameLogic.aiState toward the centre
        // point (12311, 16007), tagged 144; aiState must be set here.
        for (int j = 0; j <= 0 && j < ownCount; ++j, ++next) {
            final int angle = MathUtil.angleOf(12311- GameLogic.aiState[0], 16007- GameLogic.aiState[1]);
            final int relativeX = GameLogic.aiState[0] + (MathUtil.cosOf(angle) * 3404 >> 16);
            final int relativeY = GameLogic.aiState[1] + (MathUtil.sinOf(angle) * 3404 >> 16);
            UnitController.applyAction(((reserveArray[next])), relativeX, relativeY, 1);
            reserveArray[next][29] = 144;
        }
        // Support spacing divides by the men actually left plus one, so it never divides by zero;
        // they go 3840 plus randomBits() % 512 from the far end, squeezed to 217/256, tagged 145.
        final int supportSpacing = 11340 / (MathUtil.min(supportSlots[ownShape], ownCount - next) + 1);
        for (int k = 0; k < supportSlots[ownShape] && next < ownCount; ++k, ++next) {
            int posX = supportSpacing + 6641 + k * supportSpacing;
            int posY = 0;
            posX -= 12311;
            posX *= 217;
            posX >>= 8;
            posX += 12311;
            final int offset = 3840 + MathUtil.randomBits() % 512;
            if (UnitController.getSide(GameLogic.side) == 1) {
                posY = offset;
            } else {
                posY = 32015- offset;
            }
            UnitController.applyAction(((reserveArray[next])), posX, posY, 1);
            reserveArray[next][29] = 145;
        }
        for (int i = 0; i < 11; ++i) {
            if (reserveArray[i] != null) {
                reserveArray[i] = null;
            }
        }
    }
    
    /**
     * Copies references to units with roles 1..5 into out in slot order and returns how many;
     * entries past the count are left as they were.
     */
    private static int collectDefenders(final int team, final int[][] out) {
        int count = 0;
        for (int slot = 0; slot < 11; ++slot) {
            int[] h = UnitController.unitStats[team][slot];
            if (h[52] != 5) {
                if (h[52] != 4) {
                    if (h[52] != 3) {
                        if (h[52] != 2) {
                            if (h[52] != 1) {
                                continue;
                            }
                        }
                    }
                }
            }
            out[count++] = h;
        }
        return count;
    }
    
    /**
     * Same as collectDefenders for roles 6..14.
     */
    private static int collectMidfielders(final int team, final int[][] out) {
        int count = 0;
        for (int slot = 0; slot < 11; ++slot) {
            int[] h = UnitController.unitStats[team][slot];
            if (h[52] != 10) {
                if (h[52] != 9) {
                    if (h[52] != 8) {
                        if (h[52] != 7) {
                            if (h[52] != 6) {
                                if (h[52] != 13) {
                                    if (h[52] != 12) {
                                        if (h[52] != 11) {
                                            if (h[52] != 14) {
                                                continue;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            out[count++] = h;
        }
        return count;
    }
    
    /**
     * Bubble sort of the first count arrays by element 40, largest first; each pass shrinks the
     * range by one and it stops after a pass with no swap, and equal values keep their order.
     */
    private static void sortByPriority(final int field, final int[][] units, final int count, final boolean flag) {
        int first = 0;
        int last = count;
        int swapped;
        do {
            swapped = 0;
            for (int idx = first; idx < last - 1; ++idx) {
                if (units[idx][40] < units[idx + 1][40]) {
                    final int[] tmp = units[idx];
                    units[idx] = units[idx + 1];
                    units[idx + 1] = tmp;
                    swapped = 1;
                }
            }
            --last;
        } while (swapped != 0);
    }
    
    /**
     * Puts both slot-0 units at the width centre, 128 from their own end, with target equal to
     * position and state 26.
     */
    public static void resetKeepers() {
        for (int team = 0; team < 2; ++team) {
            (UnitController.unitStats[team][0])[0] = 12311;
            (UnitController.unitStats[team][0])[1] = (UnitController.getSide(team) == 0) ? 128 : 31887;
            (UnitController.unitStats[team][0])[25] = (UnitController.unitStats[team][0])[0];
            (UnitController.unitStats[team][0])[26] = (UnitController.unitStats[team][0])[1];
            (UnitController.unitStats[team][0])[28] = 26;
        }
    }
    
    /**
     * True only in phase 2 with a clear path, with the ball in the attacking third for the other
     * side, ball element 2 under 384, bit 0x40 of element 6 clear, and both nearest players slower
     * to it than keeper h's estimate.
     */
    public static boolean isFirstToFreeBall(final int[] h) {
        final int team = h[12];
        if (GameLogic.phase == 2 && GameLogic.isPathClear()) {
            final int[] nearestOpponent = GameLogic.findNearestPlayer(UnitController.ball, (team ^ 0x1), 0);
            // distanceSq is read right after each findNearestPlayer call, before the next call
            // replaces it.
            int opponentTime = GameLogic.distanceSq;
            final int[] nearestMate = GameLogic.findNearestPlayer(UnitController.ball, team, 0);
            int mateTime = GameLogic.distanceSq;
            // Times are squared distance over speed (index 23, at least 180) compared with
            // (h[36]^2 << 8)/360; h[36] 30 gives 640, so an opponent 200000 squared units away at
            // speed 250 scores 800 and does not beat the keeper.
            final int keeperTime = (h[36] * h[36] << 8) / 360;
            if (nearestOpponent != null) {
                opponentTime /= MathUtil.max(nearestOpponent[23], 180);
            }
            if (nearestMate != null) {
                mateTime /= MathUtil.max(nearestMate[23], 180);
            }
            if (GameLogic.isInAttackingThird(((UnitController.ball)), UnitController.getSide(team ^ 0x1)) && UnitController.ball[2] < 384 && (UnitController.ball[6] & 0x40) == 0x0 && opponentTime > keeperTime && mateTime > keeperTime) {
                return true;
            }
        }
        return false;
    }
    
    public static boolean isDefender(final int formation, final int slot) {
        switch (formationRoles[formation][slot]) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public static boolean isMidfielder(final int formation, final int slot) {
        switch (formationRoles[formation][slot]) {
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public static boolean isForward(final int formation, final int slot) {
        switch (formationRoles[formation][slot]) {
            case 15:
            case 16:
            case 17: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Sends the opposing keeper to cut out the pass from the ball to aimVector when its projection
     * lies more than 512 along the line and at least 512 short of the end, which also makes
     * distance at least 1025 before it is divided by.
     */
    public static void interceptWithKeeper() {
        final int passX = UnitController.ball[0];
        final int passY = UnitController.ball[1];
        final int aimX = UnitController.aimVector[0];
        final int aimY = UnitController.aimVector[1];
        final int distance = MathUtil.sqrt((aimX - passX) * (aimX - passX) + (aimY - passY) * (aimY - passY));
        final int angle = MathUtil.angleOf(aimX - passX, aimY - passY);
        final int[] keeper = UnitController.unitStats[GameLogic.side ^ 0x1][0];
        computeOffset(keeper, angle, passX, passY);
        if (forwardDistance > 512 && forwardDistance <= distance - 512) {
            // progress is the fraction of the pass, out of 256, before the keeper's projection
            // point; advance scales distance over speed by it, and drift is the lateral offset
            // over 256. The keeper goes only when within 5120 sideways and drift + 4 < advance.
            final int progress = (forwardDistance << 8) / distance;
            final int advance = (distance << 8) / UnitController.getSpeed() * progress >> 16;
            final int drift = (MathUtil.abs(lateralOffset) << 8) / 256 >> 8;
            if (lateralOffset > -5120 && lateralOffset < 5120 && drift + 4 < advance) {
                final int nx = passX + (MathUtil.cosOf(angle) * forwardDistance >> 16);
                final int ny = passY + (MathUtil.sinOf(angle) * forwardDistance >> 16);
                GameLogic.predictAhead(advance);
                // The intercept point must be within 8505 of the centre x and within 3474 of
                // either end, and the ball predicted that far ahead must have element 2 no higher
                // than 640; then action 177.
                if (MathUtil.abs(nx - 12311) < 8505 && (ny > 28541 || ny < 3474) && GameLogic.predictedBall[2] <= 640) {
                    UnitController.applyAction(((keeper)), nx, ny, 177);
                }
            }
        }
    }
    
    /**
     * Picks opposing outfield units to intercept the pass from ball to aimVector: projections must
     * lie 1792 in from both ends, within 3840 sideways, pass the drift test and see the predicted
     * ball below 486 + scaledAreaB. Among them the smallest absolute lateral offset is kept
     * separately for points under 5120 along the line (near) and beyond (far).
     */
    public static void interceptPass() {
        final int passX = UnitController.ball[0];
        final int passY = UnitController.ball[1];
        final int aimX = UnitController.aimVector[0];
        final int aimY = UnitController.aimVector[1];
        final int aimZ = UnitController.aimVector[2];
        final int distance = MathUtil.sqrt((aimX - passX) * (aimX - passX) + (aimY - passY) * (aimY - passY));
        final int angle = MathUtil.angleOf(aimX - passX, aimY - passY);
        int[] nearInterceptor = null;
        int nearLateral = Integer.MAX_VALUE;
        int nearForward = Integer.MAX_VALUE;
        int[] farInterceptor = null;
        int farLateral = Integer.MAX_VALUE;
        int farForward = Integer.MAX_VALUE;
        for (int slot = 1; slot < 11; ++slot) {
            final int[] opponent = UnitController.unitStats[GameLogic.side ^ 0x1][slot];
            computeOffset(opponent, angle, passX, passY);
            if (forwardDistance > 1792 && forwardDistance <= distance - 1792) {
                final int progress = (forwardDistance << 8) / distance;
                final int advance = (distance << 8) / UnitController.getSpeed() * progress >> 16;
                int range = 0;
                // The drift divisor is 180 scaled by tuningN out of 256 when the controlled side
                // is AI code 2, else by tuningM.
                if (UnitController.isAiControlled(GameLogic.side) == 2) {
                    range = 180 * GameLogic.tuningN >> 8;
                }
                else {
                	range = 180 * GameLogic.tuningM >> 8;
                }
                final int drift = (MathUtil.abs(lateralOffset) << 8) / range >> 8;
                if (lateralOffset > -3840 && lateralOffset < 3840 && drift + 4 < advance) {
                    GameLogic.predictAhead(advance);
                    if (GameLogic.predictedBall[2] < 486 + GameLogic.scaledAreaB) {
                        if (forwardDistance < 5120) {
                            if (MathUtil.abs(lateralOffset) < MathUtil.abs(nearLateral)) {
                                nearInterceptor = opponent;
                                nearLateral = lateralOffset;
                                nearForward = forwardDistance;
                            }
                        } else if (MathUtil.abs(lateralOffset) < MathUtil.abs(farLateral)) {
                            farInterceptor = opponent;
                            farLateral = lateralOffset;
                            farForward = forwardDistance;
                        }
                    }
                }
            }
        }
        if (nearInterceptor != null) {
            final int min = MathUtil.min(nearForward, 3328);
            // Chance roll: the mean of indices 42, 47, 45 and 46, halved, is the bar
            // randomRange(1, 100) must be under, e.g. a mean of 80 gives 40. The near man aims at
            // most 3328 along the line, with action 33.
            final int average = (nearInterceptor[42] + nearInterceptor[47] + nearInterceptor[45] + nearInterceptor[46]) >> 2;
            if (MathUtil.randomRange(1, 100) < (average * 50) / 100) {
                UnitController.applyAction(((nearInterceptor)), passX + (MathUtil.cosOf(angle) * min >> 16), passY + (MathUtil.sinOf(angle) * min >> 16), 33);
            }
        }
        // High passes (aim z above 384) go to the far interceptor or, failing one, the opposing
        // unit nearest the aim point, sent 217 past the aim point along the ball's angle with
        // action 184; the far step is then skipped.
        if (aimZ > 384) {
            final int ballAngle = UnitController.getAngle();
            final int[] jostler = (farInterceptor != null) ? farInterceptor : GameLogic.findNearestPlayer(UnitController.aimVector, (GameLogic.side ^ 0x1), 0);
            final int average = (jostler[42] + jostler[47] + jostler[45] + jostler[46]) >> 2;
            if (MathUtil.randomRange(1, 100) < (average * 50) / 100) {
                UnitController.applyAction(((jostler)), UnitController.aimVector[0] + (MathUtil.cosOf(ballAngle) * 217 >> 16), UnitController.aimVector[1] + (MathUtil.sinOf(ballAngle) * 217 >> 16), 184);
            }
            return;
        }
        if (farInterceptor != null) {
            // Otherwise the far interceptor aims at least 6912 along the line, with the same roll
            // and action 33.
            final int max = MathUtil.max(farForward, 6912);
            final int average = (farInterceptor[42] + farInterceptor[47] + farInterceptor[45] + farInterceptor[46]) >> 2;
            if (MathUtil.randomRange(1, 100) < (average * 50) / 100) {
                UnitController.applyAction(((farInterceptor)), passX + (MathUtil.cosOf(angle) * max >> 16), passY + (MathUtil.sinOf(angle) * max >> 16), 33);
            }
        }
    }
    
    /**
     * Rotates the unit's offset from the origin into the pass frame: forward is the component
     * along angle and lateral the component across it, both back in coordinate units after the
     * >>16.
     */
    private static void computeOffset(final int[] unit, final int angle, final int originX, final int originY) {
        final int px = unit[0];
        final int py = unit[1];
        final int dx = px - originX;
        final int dy = py - originY;
        lateralOffset = (dx * MathUtil.sinOf(angle) >> 16) - (dy * MathUtil.cosOf(angle) >> 16);
        forwardDistance = (dy * MathUtil.sinOf(angle) >> 16) + (dx * MathUtil.cosOf(angle) >> 16);
    }
    
    /**
     * Maps a role code to its line: 0 to 0, 1..5 to 1, 6..14 to 2 and anything from 15 up to 3;
     * negative codes fall under 6 and give 1.
     */
    public static int lineOfRole(final int role) {
        switch (role) {
            case 0: {
                return 0;
            }
            default: {
                if (role < 6) {
                    return 1;
                }
                if (role < 15) {
                    return 2;
                }
                return 3;
            }
        }
    }
}

package unnamed;

/* Controller of a CPU side: each frame it picks the orders
   of the side's unit on the ball, which UnitController carries out. */
public class Agent extends GameObject {
    public Agent(int side) {
        super(side);
    }

    void setLayout(int mode) {
    }

    void update() {
        ++tickCount;
        // These branches are tried in order. In the third one, [27] counts up only when the first
        // two fail and [28] is 12; the kick comes once that count reaches ticksPerSecond.
        if(GameLogic.phase == 2 && GameLogic.side == ownerId && controlledUnit != null && controlledUnit == UnitController.getCurrentUnit()) {
            chooseOrders(controlledUnit);
        } else if(GameLogic.phase == 6 && controlledUnit != null && controlledUnit[28] == 18) {
            // the side's corner taker crosses to the marked team-mate (cornerKick)
            restartKickOrdered = true;
        } else if(GameLogic.phase != 2 && controlledUnit != null && controlledUnit[28] == 12 && controlledUnit[27]++ >= GameEngine.ticksPerSecond) {
            // the side's set-piece taker (waitingToTakeSetPiece) after a moment: a shot from the spot or a free kick near the goal (the one the other side lines a wall up for, isOffenceNearGoal), else a pass
            shotOnTouch = GameLogic.phase == 8 || GameLogic.phase == 9 && GameLogic.isOffenceNearGoal();
            // Exactly one of the two is set.
            passOnTouch = !shotOnTouch;
            GameLogic.animFlag = shotOnTouch ? 0 : 1; // a free kick is played on (cornerKick: 1 the pass, 0 the shot), as PlayerController does for keys
        }
    }

    // Orders for the unit: a unit still coming to the ball shoots first time in the box; on the
    // ball, after a moment, it shoots in the box, passes when an opponent closes in, else runs at
    // the goal. It sprints while no opponent is near.
    public final void chooseOrders(int[] unit) {
        boolean pressed = false;
        // Only opponent slots 1 to 10 are checked, and one whose [49] is 2 never counts.
        for(int i = 1; i < 11; ++i) {
            int[] opponent = UnitController.unitStats[ownerId ^ 1][i];
            // 1048576 is 1024 squared, so "near" means within 1024 units, compared without a
            // square root.
            if(opponent[49] != 2 && MathUtil.distanceSq(unit, opponent) < 1048576) {
                pressed = true;
            }
        }

        sprint = !pressed;
        boolean inBox = GameLogic.isInPenaltyArea(unit, UnitController.getSide(ownerId ^ 1));
        // A unit not yet on the ball only gets its first-time shot set.
        if(unit != UnitController.getCurrentUnit()) {
            shotOnTouch = inBox;
        } else if(unit[53] >= GameEngine.ticksPerSecond / 2) {
            if(inBox) {
                shotOrdered = true;
            } else if(pressed) {
                longPass = true;
                passOrdered = true;
            } else {
                // The unit runs at the point (12311, goalY): y 32015 when this side is side 0,
                // otherwise y 0. The heading is written to ball[11].
                int goalY = UnitController.getSide(ownerId) == 0 ? 32015 : 0;
                UnitController.ball[11] = MathUtil.angleOf(12311 - unit[0], goalY - unit[1]);
            }
        }
    }

    boolean canSwitchUnit() {
        // A CPU side always keeps the unit it has.
        return false;
    }

    void setActive(boolean active) {
        this.active = active;
    }

    boolean isDone() {
        return controlledUnit == null;
    }
}

/*
 * Moves a ball or other object along a precomputed flight. setTrajectory fills a row of the shared
 * static trajectories table from a start point, target and curve offset, and marks the object's
 * state array as in flight. Each frame stepBall advances the row's frame counter, asks
 * computePosition for the new position and derives per-frame x, y and vertical speed. When the
 * duration is reached it calls finishTrajectory, which clears the flight flag. The horizontal path
 * is straight plus a curve growing with the square of elapsed frames, height follows a parabola
 * ending at the target height, and the getters read the end point and speeds of row 0.
 */
package unnamed;

/**
 * Ball flight calculators
 */
public final class BallTrajectory
{
    /**
     * Stores a flight from (x, y, z) to (dx, dy, dz) lasting time frames into row trajectoryIndex,
     * which must already exist with at least 13 slots: 0-2 start, 3-5 displacement, 6 initial
     * vertical speed term, 7 frames done, 8 duration, 9-10 curve, 11-12 previous x and y.
     */
    public static void setTrajectory(int state[], int trajectoryIndex, int time, int x, int y, int z, int dx, int dy, int dz, int curveX, int curveY)
    {
        // verify if the ball trajectory is going outside of the field
        if(dx < -256 || dx > 24878 || dy < -256 || dy > 32271)
        {
            new StringBuffer("TRAJECTORY: BALL SET OUT OF PITCH  X:").append(Options.format(dx)).append("  Y:").append(Options.format(dy)).toString();
        }

        // Clamping to at least one frame keeps the divisions by travelTime from dividing by zero;
        // a zero or negative time gives a one-frame flight.
        int travelTime = MathUtil.max(time, 1);

        // The target becomes a displacement with the curve taken out, because computePosition adds
        // the whole curve back by the end: start x 100, target 500 and curveX 50 store 350, and
        // the end point is 100 + 350 + 50 = 500.
        dx = dx - curveX - x;
        dy = dy - curveY - y;
        dz -= z;

        trajectories[trajectoryIndex][0] = x;
        trajectories[trajectoryIndex][1] = y;
        trajectories[trajectoryIndex][2] = z;
        trajectories[trajectoryIndex][3] = dx;
        trajectories[trajectoryIndex][4] = dy;
        trajectories[trajectoryIndex][5] = dz;
        trajectories[trajectoryIndex][7] = 0;
        trajectories[trajectoryIndex][8] = travelTime;
        trajectories[trajectoryIndex][9] = curveX;
        trajectories[trajectoryIndex][10] = curveY;
        trajectories[trajectoryIndex][11] = x;
        trajectories[trajectoryIndex][12] = y;
        // Bit 2 of state[6] is the in-flight flag read by isInFlight and cleared by
        // finishTrajectory.
        state[6] |= 2;
        // The initial vertical speed is chosen so the parabola in computePosition reaches z + dz
        // after travelTime frames; with 24 ticks per second, 24 frames and dz 0 it is 24 * 3278 /
        // 48 = 1639, and at frame 12 the height is z + (1639 - 819) * 12 / 24 = z + 410.
        trajectories[trajectoryIndex][6] = (travelTime * 3278) / (2 * GameEngine.ticksPerSecond) + (dz * GameEngine.ticksPerSecond) / travelTime;

        // Identity test: only the shared ball array gets its x and y speed preset to the average
        // displacement per frame.
        if(state == UnitController.ball)
        {
            state[3] = trajectories[trajectoryIndex][3] / travelTime;
            state[4] = trajectories[trajectoryIndex][4] / travelTime;
        }
    }

    public static void stepBall(int state[], int trajectoryIndex)
    {
        int trajectory[] = trajectories[trajectoryIndex];
        trajectory[7]++;

        // The old position is saved before computePosition overwrites it, so the speed below is
        // the movement made in this frame.
        trajectory[11] = state[0];
        trajectory[12] = state[1];

        computePosition(state, trajectoryIndex, trajectory[7]);

        state[3] = state[0] - trajectory[11];
        state[4] = state[1] - trajectory[12];

        // Vertical speed is the slope of the height parabola at the current frame, capped from
        // above at GameLogic.scaledLengthG.
        state[5] = ((trajectory[6] - (3278 * trajectory[7]) / GameEngine.ticksPerSecond) / GameEngine.ticksPerSecond);
        state[5] = MathUtil.min(state[5], GameLogic.scaledLengthG);

        // On the last frame computePosition has already taken its exact end-point branch, so the
        // flight ends on the target before the flag is cleared.
        if(trajectory[7] >= trajectory[8])
            finishTrajectory(state, trajectoryIndex);
    }

    /**
     * Writes the position after frames frames into state[0..2]; from the duration on it uses the
     * stored end point summed from its parts, free of the formulas' rounding, so it matches the
     * target exactly.
     */
    public static void computePosition(int state[], int trajectoryIndex, int frames)
    {
        int trajectory[] = trajectories[trajectoryIndex];
        int time = trajectory[8];

        // Before the end, x and y are straight-line progress plus curve * frames^2 / time^2 in
        // 8-bit fixed point, keeping the fraction before multiplying: curve 50, time 10, frame 5
        // gives (12800 / 100) * 25 >> 8 = 12.
        if(frames < time)
        {
            // compute position in space
            int x = trajectory[0] + (trajectory[3] * frames) / time + ((((trajectory[9] << 8) / (time * time)) * (frames * frames)) >> 8);
            int y = trajectory[1] + (trajectory[4] * frames) / time + ((((trajectory[10] << 8) / (time * time)) * (frames * frames)) >> 8);
            // Height is start plus (speed * frames - 3278 * frames^2 / (2 * ticksPerSecond)) /
            // ticksPerSecond, a parabola whose rise is set by trajectory[6].
            int z = trajectory[2] + ((((trajectory[6] + ((-3278 * frames) / (2 * GameEngine.ticksPerSecond))) * frames) / GameEngine.ticksPerSecond));

            state[0] = x;
            state[1] = y;
            state[2] = z;
        } else
        {
            // at the end - just add the deltas
            state[0] = trajectory[0] + trajectory[3] + trajectory[9];
            state[1] = trajectory[1] + trajectory[4] + trajectory[10];
            state[2] = trajectory[2] + trajectory[5];
        }
    }

    public static void finishTrajectory(int state[], int trajectoryIndex)
    {
        int[] trajectory = trajectories[trajectoryIndex];
        int frames = trajectory[7];

        // -3 has every bit set except 2, so only the in-flight flag is cleared.
        state[6] &= -3;
        UnitController.avoiding = false;

        // Row 1 hands the state to UnitController.clearVelocity; other rows keep the last frame's
        // x, y and vertical speed.
        if(trajectoryIndex == 1)
        {
            UnitController.clearVelocity(state);
        } else
        {
            state[3] = state[0] - trajectory[11];
            state[4] = state[1] - trajectory[12];
            state[5] = ((trajectory[6] - (3278 * frames) / GameEngine.ticksPerSecond) / GameEngine.ticksPerSecond);
            state[5] = MathUtil.min(state[5], GameLogic.scaledLengthG);
        }
    }

    public static int getBallX(int i)
    {
        // End x of the row 0 flight, its start plus displacement; getBallY and getBallZ do the
        // same for y and z.
        return trajectories[0][0] + trajectories[0][3];
    }

    public static int getBallY(int i)
    {
        return trajectories[0][1] + trajectories[0][4];
    }

    public static int getBallZ(int i)
    {
        return trajectories[0][2] + trajectories[0][5];
    }

    public static int getBallVelocityX(int i)
    {
        return trajectories[0][3] / trajectories[0][8];
    }

    public static int getBallVelocityY(int i)
    {
        return trajectories[0][4] / trajectories[0][8];
    }

    public static int getBallVelocityZ(int i)
    {
        // Vertical speed of row 0 at its final frame, from the same slope formula stepBall uses
        // but without the cap.
        return (trajectories[0][6] - ((3278 * trajectories[0][8]) / GameEngine.ticksPerSecond)) / GameEngine.ticksPerSecond;
    }

    public static boolean isBallInFlight()
    {
        return 
            (UnitController.ball[6] & 2) != 0;
    }

    public static boolean isInFlight(int state[])
    {
        return 
            (state[6] & 2) != 0;
    }

    public static int getFramesLeft(int i)
    {
        // Frames still to run in row 0, zero once the last step has run.
        return trajectories[0][8] - trajectories[0][7];
    }

    public static int trajectories[][];
}

package unnamed;

public final class UnitController
{
    private static int[] animationTable;
    public static int[] ballCarrier;
    public static int[][][] players;
    public static int[] ball;
    public static short[][] teamStats;
    public static int[] shotParams;
    public static int[] kickTarget;
    private static int assistMode;
    private static int[] workValues;
    private static byte[] directionTable;
    private static short[] offsetTable;
    public static int setPieceType;
    public static int spinX;
    public static int spinY;
    private static int[] actionTable;
    private static int offsetX;
    private static int offsetY;
    private static int offsetZ;
    private static int[] bodyPoint;

    private static boolean isShotAction(int action)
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
        if(attackDirection(player[12]) == 0)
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

    // Picks the point the ball is kicked to for the given action and side; returns flags for launchBall.
    private static int computeKickTarget(int[] origin, int team, int action, int side)
    {
        int flags = 0;
        if(action == 11 || action == 9 || action == 10 || action == 8 || action == 17 || action == 5 || action == 2 || action == 4 || action == 6
                || action == 1 || action == 3 || action == 3 || action == 7 || action == 15)
        {
            teamStats[team][9]++;
        }
        GameLogic.kickOrigin = origin;
        if(setPieceType == 2)
        {
            flags = 2;
        }
        int[] keeper = players[team ^ 1][0];
        int entry = action << 1;
        copyValues(keeper, bodyPoint, 0, 9);
        int animEntry = actionTable[entry];
        int targetFlags = actionTable[entry + 1];
        if((targetFlags & 1) != 0)
        {
            int animOffset = animEntry << 2;
            int anim = animationTable[animOffset];
            if((animOffset == 46 || animOffset == 56) && anim == 10)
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
            int facing = GameLogic.gameMode != 3 && (GameLogic.gameMode != 1 || GameLogic.tournamentStage != 4) ? keeper[14] : 128;
            if(side == 0)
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
            else if(side == 2)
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
            int direction = directionIndex(anim, facing);
            int remaining = Animation.frameCount(anim) - Animation.impactFrame(anim);
            int pointFlags = 1024;
            if(animEntry == 46)
            {
                pointFlags = 0;
            }
            if(action == 6)
            {
                pointFlags |= 0x100;
            }
            else if(action != 1 && action != 3)
            {
                if(side == 0)
                {
                    pointFlags |= 0x100;
                }
                else
                {
                    pointFlags |= 0x200;
                }
            }
            computeBodyPoint(bodyPoint, 1, pointFlags, anim);
            BallTrajectory.offsetPoint(bodyPoint, 1, remaining);
            int offsetIndex = directionTable[(action << 3) + direction] * 3;
            offsetX = offsetTable[offsetIndex];
            offsetY = offsetTable[offsetIndex + 1];
            offsetZ = offsetTable[offsetIndex + 2];
            kickTarget[0] = bodyPoint[0] + offsetX;
            kickTarget[1] = bodyPoint[1] + offsetY;
            kickTarget[2] = bodyPoint[2] + offsetZ;
        }
        else if((targetFlags & 2) != 0)
        {
            int facing = GameLogic.gameMode != 3 && (GameLogic.gameMode != 1 || GameLogic.tournamentStage != 4) ? keeper[14] : 128;
            int anim = animationTable[animEntry << 2];
            int direction = directionIndex(anim, facing);
            int remaining = Animation.frameCount(anim) - Animation.impactFrame(anim);
            computeBodyPoint(bodyPoint, 2, 0, anim);
            BallTrajectory.offsetPoint(bodyPoint, 1, remaining);
            int offsetIndex = directionTable[(action << 3) + direction] * 3;
            offsetX = offsetTable[offsetIndex];
            offsetY = 0;
            offsetZ = offsetTable[offsetIndex + 2];
            bodyPoint[2] = GameLogic.groundZ;
            kickTarget[0] = bodyPoint[0] + offsetX;
            kickTarget[1] = bodyPoint[1] + offsetY;
            kickTarget[2] = bodyPoint[2] + offsetZ;
        }
        else if((targetFlags & 8) != 0)
        {
            int facing = GameLogic.gameMode != 3 && (GameLogic.gameMode != 1 || GameLogic.tournamentStage != 4) ? keeper[14] : 128;
            int anim = animationTable[animEntry << 2];
            int tableIndex = (action << 3) + directionIndex(anim, facing);
            int offsetIndex = directionTable[tableIndex] * 3;
            offsetX = offsetTable[offsetIndex];
            offsetY = offsetTable[offsetIndex + 1];
            offsetZ = offsetTable[offsetIndex + 2];
            kickTarget[0] = bodyPoint[0] + offsetX;
            kickTarget[1] = bodyPoint[1] + offsetY;
            kickTarget[2] = bodyPoint[2] + offsetZ;
        }
        else if((targetFlags & 0x10) != 0)
        {
            if(side == 0)
            {
                kickTarget[0] = 12311 - GameLogic.fieldWidth / 2 + 128 + MathUtil.randomPositive() % 512;
            }
            else
            {
                kickTarget[0] = 12311 + GameLogic.fieldWidth / 2 - 128 - MathUtil.randomPositive() % 512;
            }
            kickTarget[1] = attackDirection(team) != 0 && GameLogic.gameMode != 3 && (GameLogic.gameMode != 1 || GameLogic.tournamentStage != 4) ? 1 : 32014;
            kickTarget[2] = 312 + MathUtil.abs(MathUtil.randomInt() % 624 / 4);
        }
        else if((targetFlags & 0x800) != 0)
        {
            kickTarget[0] = 12311 + MathUtil.randomInt() % (GameLogic.fieldWidth / 4);
            kickTarget[1] = attackDirection(team) != 0 && GameLogic.gameMode != 3 && (GameLogic.gameMode != 1 || GameLogic.tournamentStage != 4) ? 1 : 32014;
            kickTarget[2] = 468 + MathUtil.randomPositive() % 156;
        }
        else if((targetFlags & 0x20) != 0)
        {
            if(side == 0)
            {
                kickTarget[0] = 12311 - GameLogic.fieldWidth / 2 + GameLogic.fieldWidth / 6 + MathUtil.randomPositive() % GameLogic.fieldWidth / 6;
            }
            else if(side == 1)
            {
                kickTarget[0] = 12311 + MathUtil.randomInt() % GameLogic.fieldWidth / 6;
            }
            else
            {
                kickTarget[0] = 12311 + GameLogic.fieldWidth / 2 - GameLogic.fieldWidth / 6 - MathUtil.randomPositive() % GameLogic.fieldWidth / 6;
            }
            kickTarget[1] = attackDirection(team) != 0 && GameLogic.gameMode != 3 && (GameLogic.gameMode != 1 || GameLogic.tournamentStage != 4) ? -128 : 32143;
            kickTarget[2] = MathUtil.randomPositive() % 624 / 2;
            flags |= 2;
            int distance;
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
            kickTarget[1] = attackDirection(team) != 0 && GameLogic.gameMode != 3 && (GameLogic.gameMode != 1 || GameLogic.tournamentStage != 4) ? 1 : 32014;
            kickTarget[2] = 468;
            flags = 1;
        }
        else if((targetFlags & 0x80) != 0)
        {
            if(side == 0)
            {
                kickTarget[0] = 12311 - GameLogic.fieldWidth - MathUtil.randomPositive() % GameLogic.fieldWidth / 2;
            }
            else
            {
                kickTarget[0] = 12311 + GameLogic.fieldWidth + MathUtil.randomPositive() % GameLogic.fieldWidth / 2;
            }
            kickTarget[1] = attackDirection(team) != 0 && GameLogic.gameMode != 3 && (GameLogic.gameMode != 1 || GameLogic.tournamentStage != 4) ? 0 : 32015;
            if(GameLogic.gameMode != 3 && (GameLogic.gameMode != 1 || GameLogic.tournamentStage != 4))
            {
                kickTarget[2] = 312;
            }
            else
            {
                kickTarget[2] = GameLogic.aimPoint[2];
            }
        }
        else if((targetFlags & 0x100) != 0)
        {
            int spread = MathUtil.randomPositive() % (GameLogic.fieldWidth / 4);
            if(side == 0)
            {
                kickTarget[0] = 12311 - GameLogic.fieldWidth / 2 - GameLogic.fieldWidth / 8 - spread;
            }
            else
            {
                kickTarget[0] = 12311 + GameLogic.fieldWidth / 2 + GameLogic.fieldWidth / 8 + spread;
            }
            kickTarget[1] = attackDirection(team) != 0 && GameLogic.gameMode != 3 && (GameLogic.gameMode != 1 || GameLogic.tournamentStage != 4) ? 0 : 32015;
            if(GameLogic.gameMode != 3 && (GameLogic.gameMode != 1 || GameLogic.tournamentStage != 4))
            {
                kickTarget[2] = 312;
            }
            else
            {
                kickTarget[2] = GameLogic.aimPoint[2];
            }
        }
        else if((targetFlags & 0x200) != 0)
        {
            if(side == 0)
            {
                kickTarget[0] = 12311 - GameLogic.fieldWidth / 2 + 102 - MathUtil.randomPositive() % 204;
            }
            else
            {
                kickTarget[0] = 12311 + GameLogic.fieldWidth / 2 - 102 + MathUtil.randomPositive() % 204;
            }
            kickTarget[1] = attackDirection(team) != 0 && GameLogic.gameMode != 3 && (GameLogic.gameMode != 1 || GameLogic.tournamentStage != 4) ? 1 : 32014;
            kickTarget[2] = 0;
        }
        else if((targetFlags & 0x400) != 0)
        {
            int height = MathUtil.randomPositive() % 204;
            if(assistMode == 0 && GameLogic.panels[team].input.getControlMode() != 2)
            {
                height = MathUtil.max(height, 121);
            }
            kickTarget[0] = 12311 + MathUtil.abs(MathUtil.randomInt() % (GameLogic.fieldWidth / 2));
            kickTarget[1] = attackDirection(team) != 0 && GameLogic.gameMode != 3 && (GameLogic.gameMode != 1 || GameLogic.tournamentStage != 4) ? 0 : 32015;
            kickTarget[2] = height + 522;
        }
        else if((targetFlags & 0x2000) != 0)
        {
            kickTarget[0] = 12311 + MathUtil.randomInt() % (GameLogic.fieldWidth / 2);
            kickTarget[1] = attackDirection(team) != 0 && GameLogic.gameMode != 3 && (GameLogic.gameMode != 1 || GameLogic.tournamentStage != 4) ? 0 : 32015;
            kickTarget[2] = 936;
        }
        else if((targetFlags & 0x4000) != 0)
        {
            int goalY = attackDirection(team) != 0 && GameLogic.gameMode != 3 && (GameLogic.gameMode != 1 || GameLogic.tournamentStage != 4) ? 0 : 32015;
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
            if((distance = MathUtil.distance(ball, kickTarget)) > 4096)
            {
                int angle = MathUtil.angleTo(ball, kickTarget);
                kickTarget[0] = ball[0] + (MathUtil.cos(angle) << 12 >> 16);
                kickTarget[1] = ball[1] + (MathUtil.sin(angle) << 12 >> 16);
                kickTarget[2] >>= 1;
                flags |= 0x1000;
            }
            if(setPieceType == 0 && GameLogic.panels[team].input.getAimMode() == 0)
            {
                kickTarget[2] = GameLogic.panels[team].input.power * 936 / 100;
            }
        }
        if(actionTable[entry] != 0)
        {
            setState(keeper, 0, 0, 31);
            keeper[29] = animEntry;
        }
        return flags;
    }

    public static int computeKickSpeed(int[] player, int distance, int power)
    {
        int speed;
        if(distance < 6400)
        {
            int skillRange = player[39] * (GameLogic.shortSpeedMax - GameLogic.shortSpeedMin);
            speed = GameLogic.shortSpeedMin + (skillRange > 0 ? skillRange / 100 : 0);
        }
        else if(distance < 8960)
        {
            int skillRange = player[39] * (GameLogic.midSpeedMax - GameLogic.midSpeedMin);
            speed = GameLogic.midSpeedMin + (skillRange > 0 ? skillRange / 100 : 0);
        }
        else
        {
            int skillRange = player[39] * (GameLogic.longSpeedMax - GameLogic.longSpeedMin);
            speed = GameLogic.longSpeedMin + (skillRange > 0 ? skillRange / 100 : 0);
        }
        if(GameLogic.shotStyle == 3)
        {
            speed += 3840 / GameCanvas.frameRate;
        }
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
        ball[6] = 16;
        teamStats[player[12]][8]++;
        ballCarrier = null;
        GameLogic.panels[player[12]].holdingBall = false;
        int range;
        if((flags & 2) != 0)
        {
            if(setPieceType == 6)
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
            range = MathUtil.min(length, 16640 + player[39] * 2560 / 100);
        }
        if(range < length)
        {
            int percent = range * 100 / length;
            deltaX = deltaX * percent / 100;
            deltaY = deltaY * percent / 100;
        }
        int power = 10;
        if(setPieceType == 0 || setPieceType == 3)
        {
            power = GameLogic.panels[player[12]].input.power;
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
        int frames = range / speed + 1;
        if((flags & 0x4000) != 0)
        {
            frames += GameCanvas.frameRate;
        }
        else if((flags & 1) != 0)
        {
            frames = MathUtil.min(frames * 332 >> 8, GameLogic.maxFlightFrames);
        }
        else if(setPieceType == 1)
        {
            frames += GameCanvas.frameRate >> 1;
        }
        if(setPieceType == 3 && GameLogic.shotVariant == 0)
        {
            switch(GameLogic.shotStyle)
            {
                case 0:
                case 1:
                    break;
                case 2:
                    frames += GameCanvas.frameRate / 4;
                    break;
                case 3:
                    shotParams[2] = 0;
                    BallTrajectory.computeTrajectory(ball, 0, frames, startX, startY, startZ, startX + deltaX, startY + deltaY, startZ + deltaZ, curveX, curveY);
                    GameLogic.setBallHeld(false);
                    return;
                default:
                    BallTrajectory.computeTrajectory(ball, 0, frames, startX, startY, startZ, startX + deltaX, startY + deltaY, startZ + deltaZ, curveX, curveY);
                    GameLogic.setBallHeld(false);
                    return;
            }
            shotParams[2] = 486;
            computeSpin(ball, GameLogic.aimPoint, GameLogic.shotStyle);
            curveX = spinX;
            curveY = spinY;
        }
        else if(setPieceType == 4)
        {
            if(kickTarget[2] < 312)
            {
                frames += GameCanvas.frameRate / 8;
            }
            else if(player[28] != 96 && player[28] != 161)
            {
                frames += GameCanvas.frameRate / 2;
            }
            else
            {
                frames += GameCanvas.frameRate / 4;
            }
        }
        BallTrajectory.computeTrajectory(ball, 0, frames, startX, startY, startZ, startX + deltaX, startY + deltaY, startZ + deltaZ, curveX, curveY);
        GameLogic.setBallHeld(false);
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
                speed = GameLogic.dribbleKickSpeed;
                elevation = 10;
                break;
            case 1:
                angle = player[14] + MathUtil.randomInt() % 20;
                speed = GameLogic.passKickSpeed;
                elevation = 21;
                break;
            case 2:
                angle = player[22] + MathUtil.randomInt() % 15;
                speed = GameLogic.throughKickSpeed;
                elevation = 21;
                break;
            case 3:
                angle = player[22] + MathUtil.randomInt() % 64;
                speed = GameLogic.looseKickSpeed;
                elevation = 42;
                break;
            case 4:
                angle = player[22] + MathUtil.randomInt() % 14;
                speed = GameLogic.touchKickSpeed;
                elevation = 17;
                break;
            case 5:
                {
                    int minSpeed = (int) (2560.0 / GameCanvas.frameRate);
                    angle = player[14] + MathUtil.randomInt() % 21;
                    speed = MathUtil.max(chargedPower() * 100 >> 8, minSpeed);
                    elevation = 32;
                    break;
                }
            case 6:
                angle = aimAngle();
                speed = GameLogic.aimedKickSpeed;
                elevation = 3;
                break;
            default:
                break;
        }
        resetBallState();
        releaseBall(player);
        ball[3] = MathUtil.cos(angle) * speed >> 16;
        ball[4] = MathUtil.sin(angle) * speed >> 16;
        ball[5] = MathUtil.cos(elevation) * speed >> 16;
        GameLogic.panels[team].holdingBall = false;
        GameLogic.panels[team].trapping = false;
        ballCarrier = null;
        GameLogic.setBallHeld(false);
    }
}

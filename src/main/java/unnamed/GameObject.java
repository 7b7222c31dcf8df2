/*
 * Holds one team's control state (ownerId), the units it controls or passes to and a SwingMeter
 * for kicks. Events come in through onEvent, which writes GameLogic.counters, may write a target
 * index back into the event and turns it into action flags. clearOrders and clearOrdersOnPass
 * reset two different subsets of those flags. A key-press latch (noteKeyPress, consumeKeyPress)
 * only fires once more than three ticks have passed since it was last cleared. updateSpeed moves
 * posX/posY along the line from the current node toward GameLogic.aiState. updateKickMeter
 * rebuilds the meter's zone table and advances its timing. Subclasses supply update, setActive,
 * setLayout, canSwitchUnit and isDone.
 */
package unnamed;

public abstract class GameObject
{
    /**
     * Set back to 0 by clearKeyPress; noteKeyPress only latches a press once this is above 3.
     */
    public int tickCount;
    /**
     * Latch set by noteKeyPress and read once by consumeKeyPress.
     */
    private boolean keyPressPending;
    public boolean hasTarget;
    public boolean wasMoving;
    public boolean skipRequested;
    public boolean landed;
    public boolean attacked;
    public boolean grounded;
    public boolean unitLost;
    public boolean pauseRequested;
    public boolean teamScreenRequested;
    public boolean sprint;
    public boolean hitPlayer;
    public boolean longPassOnTouch;
    public boolean jumping;
    public boolean ducking;
    public boolean sliding;
    public boolean passOnTouch;
    public boolean turning;
    public boolean shooting;
    public boolean faceLeft;
    public boolean friendly;
    public boolean hasWeapon;
    public boolean blocked;
    public boolean shotOnTouch;
    public boolean visible;
    public boolean active;
    public boolean paused;
    public boolean flipped;
    public boolean engaged;
    public boolean striking;
    public boolean crouched;
    public boolean captured;
    public boolean slideTackling;
    public boolean reloading;
    public boolean accelerating;
    public int speed;
    public boolean needsRepath;
    public int velocity;
    public int posX;
    public int posY;
    /**
     * Ticks left during which velocity holds steady after acceleration stops; updateSpeed reloads
     * it from GameLogic.scaledLengthX on every accelerating tick.
     */
    private int boostTimer;
    /**
     * Pass target units; onEvent fills shortPassMate and longPassMate from
     * UnitController.unitStats, and clearPassMates nulls them but leaves oneTwoMate.
     */
    public int[] shortPassMate;
    public int[] longPassMate;
    public int[] oneTwoMate;
    /**
     * Last event that carried a target index; onEvent does not set it for events with neither
     * index.
     */
    public int[] currentEvent;
    /**
     * Compared by reference, both here and against UnitController.getCurrentUnit in isAiming.
     */
    public int[] controlledUnit;
    public int keyHeading;
    public int startY;
    public int ownerId;       // team index this object belongs to
    public int keyBits;
    public int lastKeyBits;
    public int hitCount;
    /**
     * Each object owns its own meter, created in the constructor and driven by updateKickMeter.
     */
    public SwingMeter kickMeter;
    // order and state flags read and cleared by UnitController, GameLogic and AnimPlayer
    public boolean restartKickOrdered;
    public boolean aimedPassOrdered;
    public boolean animFlag;
    public boolean autoPlay;
    public boolean blocking;
    public boolean cannedFlag;
    public boolean longPass;
    public boolean chasing;
    public boolean comboCount;
    public boolean confirmed;
    public boolean drivingMode;
    public boolean hasSpecial;
    public boolean holdingBall;
    public boolean hoverId;
    public boolean humanControlled;
    public boolean idleMode;
    public boolean passOrdered;
    public boolean marking;
    public boolean turnOrdered;
    public boolean passQueued;
    public boolean oneTwoOrdered;
    public boolean ready;
    public boolean resetRequested;
    public boolean scaledWidthC;
    public boolean crossOrdered;
    public boolean scrollY;
    public boolean selected;
    public boolean sprinting;
    public boolean freeKickShotOrdered;
    public boolean shotOrdered;
    public boolean strikePending;
    public boolean swinging;
    public boolean swingQueued;
    public boolean syncPending;
    public boolean tackling;
    public boolean timeLimit;
    public boolean trapping;
    public boolean useSecondary;
    public int chargeLevel;
    public int followIndex;
    public int holdTicks;
    public int[] currentTarget;
    public int[] pendingTarget;

    abstract void setLayout(int mode);

    public GameObject(int ownerId)
    {
        tickCount = 0;
        keyPressPending = false;
        hasTarget = false;
        this.ownerId = ownerId;
        kickMeter = new SwingMeter();
    }

    public void setKeyBits(int f)
    {
        keyBits = f;
    }

    abstract void update();

    abstract void setActive(boolean active);

    abstract boolean canSwitchUnit();

    abstract boolean isDone();

    /**
     * Unlike clearOrdersOnPass, this also clears landed, unitLost, longPassOnTouch, needsRepath
     * and hitCount, but it leaves turning, shooting and engaged as they are.
     */
    public final void clearOrders()
    {
        // Reset the per-action state flags and the hit counter.
        wasMoving   = false;
        landed      = false;
        attacked    = false;
        grounded    = false;
        unitLost     = false;
        hitPlayer   = false;
        jumping     = false;
        ducking     = false;
        sliding     = false;
        passOnTouch    = false;
        faceLeft    = false;
        blocked     = false;
        shotOnTouch     = false;
        striking    = false;
        reloading   = false;
        crouched    = false;
        captured    = false;
        longPassOnTouch = false;
        sprint = false;
        needsRepath = false;
        hitCount    = 0;
    }

    /**
     * Clears turning, shooting and engaged, which clearOrders keeps, but leaves landed, unitLost,
     * longPassOnTouch, needsRepath and hitCount untouched.
     */
    public final void clearOrdersOnPass()
    {
        // Reset the action flags, including turning, shooting and engagement.
        wasMoving    = false;
        attacked     = false;
        grounded     = false;
        sprint = false;
        hitPlayer    = false;
        jumping      = false;
        ducking      = false;
        sliding      = false;
        passOnTouch     = false;
        turning      = false;
        shooting     = false;
        faceLeft     = false;
        blocked      = false;
        shotOnTouch      = false;
        engaged      = false;
        striking     = false;
        captured     = false;
        reloading    = false;
        crouched     = false;
    }

    /**
     * Clears both the current bits and the previous snapshot.
     */
    public final void clearKeyBits()
    {
        keyBits = 0;
        lastKeyBits = 0;
    }

    public final void clearKeyPress()
    {
        keyPressPending = false;
        tickCount = 0;
    }

    /**
     * Debounce: with tickCount at 3 the press is ignored, at 4 it is latched.
     */
    public final void noteKeyPress()
    {
        if(tickCount > 3)
            keyPressPending = true;
    }

    /**
     * Returns true at most once per latch, because clearKeyPress also restarts tickCount and the
     * next press again needs more than 3 ticks.
     */
    public final boolean consumeKeyPress()
    {
        if(keyPressPending)
        {
            clearKeyPress();
            return true;
        }
        return false;
    }

    public final void clearPassMates()
    {
        shortPassMate = null;
        longPassMate = null;
    }

    // True while its unit is on the ball, so a pass meter is shown.
    public final boolean isAiming()
    {
        return controlledUnit != null && controlledUnit == UnitController.getCurrentUnit();
    }

    /**
     * The position is taken from a start node (the current node, or GameLogic.displayPos when
     * GameLogic.animFlag is 0) and the angle toward GameLogic.aiState, at distance velocity.
     * Because velocity is clamped to the remaining distance, the position never passes aiState.
     */
    public final void updateSpeed()
    {
        int[] node = GameLogic.getCurrentNode();
        int[] aiState = GameLogic.aiState;

        // If animation flag is not active, use display position instead of current node
        if(GameLogic.animFlag == 0)
            node = GameLogic.displayPos;

        // Calculate distance to target and angle toward target
        int dist  = MathUtil.distance(node, aiState);
        int angle = MathUtil.angleOf(node, aiState);

        // Accelerate while accelerating is set; otherwise decelerate gradually
        if(accelerating)
        {
            // Each accelerating tick adds one step and refills the hold timer, so deceleration can
            // only start scaledLengthX ticks after the last accelerating tick.
            velocity += GameLogic.scaledLengthW;
            boostTimer = GameLogic.scaledLengthX;
        }
        else if(boostTimer <= 0)
        {
            // Once the hold has run out, velocity falls by the same step each tick until the clamp
            // below stops it at 0.
            velocity -= GameLogic.scaledLengthW;
        }
        else
        {
            boostTimer--;
        }

        // Clamp velocity between 0 and calculated distance
        velocity = MathUtil.min(velocity, dist);
        velocity = MathUtil.max(velocity, 0);

        // Compute X/Y position offsets using fixed-point cos/sin
        posX = node[0] + ((velocity * MathUtil.cosOf(angle)) >> 16);
        posY = node[1] + ((velocity * MathUtil.sinOf(angle)) >> 16);
    }

    /**
     * Giving the same unit again returns at once with every flag unchanged.
     */
    public final void setControlledUnit(int[] course)
    {
        if(controlledUnit == course)
            return;

        // When a unit whose slot 28 holds 13 is released (course null), action 71 is applied to
        // that unit before it is dropped.
        if(course == null && controlledUnit != null && controlledUnit[28] == 13)
            UnitController.applyAction(controlledUnit, 0, 0, 71);

        unitLost = false;

        // Reset state flags unless this is a pending unit
        if(course != UnitController.pendingUnit)
            clearOrders();

        controlledUnit = course;
    }

    // Stores the event and sets the matching action flags (move, attack, turn, etc.).
    public final void onEvent(int eventType, int[] event)
    {
        // The event array is shared through GameLogic.counters, and later in this method one of
        // its target slots may be overwritten.
        GameLogic.counters = event;

        // Handle events where no target index was assigned
        if(event[32] == -1 && event[33] == -1)
        {
            // Small angle difference while in the start zone -> capture
            if(MathUtil.angleDiff(event[14], event[22]) < 64 &&
               GameLogic.isInStartZone(UnitController.getSide(event[12])))
                captured = true;
            else if(!friendly)
                hitPlayer = true;
        }
        else
        {
            // Event types 0 to 3 set flags here; any other type sets none, but it still reaches
            // the primary-index check and the slot write-back below.
            switch(eventType)
            {
                case 0:
                    if(event[32] != -1 && shortPassMate != null)
                    {
                        // Full engagement with a locked target
                        engaged = true;
                        if(hasWeapon)
                        {
                            // With a weapon, savedIndex 0 or a friendly object strikes, while
                            // savedIndex 1 with a non-friendly object passes on touch instead; any
                            // other savedIndex on a non-friendly object sets neither.
                            striking = GameScreen.savedIndex == 0 || friendly;
                            passOnTouch = (GameScreen.savedIndex == 1) && !friendly;
                        }
                        else
                            striking = true;
                        shooting = false;
                    }
                    else if(GameLogic.phase == 5 && event == GameLogic.aiState)
                    {
                        passOnTouch = true;
                        shooting = false;
                    }
                    else
                    {
                        if(friendly)
                            UnitController.flagReady = true;
                        passOnTouch = true;
                        engaged = true;
                        shooting = false;
                    }
                    break;

                case 1:
                    engaged = true;
                    turning = true;
                    shooting = false;
                    break;

                case 2:
                    if(event[33] != -1)
                        shooting = true;
                    break;

                case 3:
                    passOnTouch = true;
                    jumping = true;
                    if(longPassMate != null)
                    {
                        if(hasWeapon)
                            striking = GameScreen.savedIndex == 0 || friendly;
                        else
                            striking = true;
                    }

                    // A friendly object that is not yet striking picks a target in this order: an
                    // existing shortPassMate, then the secondary index, then the primary index.
                    if(friendly && !striking)
                    {
                        if(shortPassMate != null)
                        {
                            // Target is registered — switch to full engagement
                            striking = true;
                            jumping = false;
                            engaged = true;
                        }
                        else if(event[33] != -1)
                        {
                            // Secondary target present
                            striking  = true;
                            int index = event[33];
                            // The unit is looked up by the event's slot 12 as the row and the
                            // target index as the column.
                            longPassMate = UnitController.unitStats[event[12]][index];
                        }
                        else if(event[32] != -1)
                        {
                            // Primary target present
                            striking  = true;
                            jumping   = false;
                            engaged   = true;
                            int index = event[32];
                            shortPassMate = UnitController.unitStats[event[12]][index];
                        }
                    }
                    break;
            }

            // Always flag shooting when no primary target index
            if(event[32] == -1)
                shooting = true;

            currentEvent = event;
        }

        // Only one target index is left in the event: a shot drops the primary index and anything
        // else drops the secondary. When both are already -1 this changes nothing.
        if(shooting)
            event[32] = -1;
        else
            event[33] = -1;

        // Turn pursuit into an attack when in the start zone during phase 2
        if(passOnTouch)
        {
            if(GameLogic.isInStartZone(UnitController.getSide(GameLogic.side)) && GameLogic.phase == 2)
            {
                attacked = true;
                passOnTouch = false;
            }
        }
    }

    /**
     * Mode 1 places a scoring zone by distance to the opposing posts, and mode 0 places a centred
     * zone by distance to the ball and aim angle. After that the phase gate, the clamp to [0,
     * 100], the timing step and the restart check run for either mode. Each run of three zone
     * entries is a start, an end and a zone kind.
     */
    public final void updateKickMeter()
    {
        // Only update the kick meter while it runs
        if(!kickMeter.isRunning())
            return;

        int zones[] = kickMeter.thresholds;

        if(kickMeter.mode == 1)
        {
            // The meter stops when there is no kicker, or when the kicker is in its own half
            // outside phase 8.
            if((GameLogic.isInOwnHalf(ownerId, kickMeter.kicker) && GameLogic.phase != 8)
                    || kickMeter.kicker == null)
            {
                kickMeter.stop();
            }
            else
            {
                // XOR with 1 selects the other side's posts.
                GameLogic.findPosts(UnitController.getSide(ownerId) ^ 1);

                int dist   = MathUtil.distance(kickMeter.kicker, GameLogic.targetX, GameLogic.targetY);
                // Dist shifted by 8 and divided by 0x4b00 is an 8-bit fixed-point fraction of that
                // span, and *100>>8 turns it into a percentage; dist equal to half of 0x4b00 gives
                // ratio 128 and center 50.
                int ratio  = (dist << 8) / 0x4b00; // fixed-point fraction
                int center = ratio * 100 >> 8;     // 0-100 scale

                // Example: with kicker[38] = 80, center 50 and roundTime 100, baseTime 40 becomes
                // adjTime 20, then scaledTime 20, which stays 20 after the floor of 20 (the floor
                // is 10 in mode 5).
                int baseTime  = kickMeter.kicker[38] * 50 / 100;
                int adjTime   = baseTime * (100 - center) / 100;
                int scaledTime = adjTime * GameLogic.roundTime / 100;

                if(GameLogic.mode == 5)
                    scaledTime = MathUtil.max(10, scaledTime);
                else
                    scaledTime = MathUtil.max(20, scaledTime);

                // Keep zone bounds within [0, 100]
                if(scaledTime + 30 > 100)
                    scaledTime = 70;
                if(center + scaledTime + 15 > 100)
                    center = 100 - (scaledTime + 15);
                if(center - (scaledTime + 15) < 0)
                    center = scaledTime + 15;

                // For center 50 and scaledTime 20 this writes [0,30,3], [30,70,2], [70,100,0].
                zones[0] = 0;
                zones[1] = center - scaledTime;
                zones[2] = 3;
                zones[3] = center - scaledTime;
                zones[4] = center + scaledTime;
                zones[5] = 2;
                zones[6] = center + scaledTime;
                zones[7] = 100;
                zones[8] = 0;
            }
        }
        else if(kickMeter.mode == 0 && controlledUnit != null)
        {
            int dist  = MathUtil.distance(controlledUnit, UnitController.ball);
            // Example: dist 512 and power 20 give 100 - 50 + 10 = 60.
            int base  = 100 - dist * 100 / 1024 + (kickMeter.power >> 1);

            if(UnitController.cachedPath != null)
            {
                int aimAngle     = MathUtil.angleOf(UnitController.cachedPath, controlledUnit);
                int angleDelta   = MathUtil.angleDiff(UnitController.cachedPath[22], aimAngle);
                // Scales base by (180 - angleDelta)/180 in 8-bit fixed point; base 60 with delta
                // 90 gives 15360/180 = 85, then 85*90>>8 = 29.
                base = (base << 8) / 180 * (180 - angleDelta) >> 8;
            }

            int zoneW = base * 74 / 100;
            int scaled = zoneW * GameLogic.roundTime / 100;
            // The cap of 75 keeps the outer bounds in range: half is 37, so 50 - 37 - 13 = 0 and
            // 50 + 37 + 13 = 100.
            scaled = MathUtil.min(MathUtil.max(scaled, 1), 75);

            // With base 60, no cached path and roundTime 100, scaled is 44 and the zones are
            // [0,15,0], [15,28,2], [28,72,1], [72,85,2], [85,100,0].
            zones[0]  = 0;
            zones[1]  = 50 - scaled / 2 - 13;
            zones[2]  = 0;
            zones[3]  = 50 - scaled / 2 - 13;
            zones[4]  = 50 - scaled / 2;
            zones[5]  = 2;
            zones[6]  = 50 - scaled / 2;
            zones[7]  = 50 + scaled / 2;
            zones[8]  = 1;
            zones[9]  = 50 + scaled / 2;
            zones[10] = 50 + scaled / 2 + 13;
            zones[11] = 2;
            zones[12] = 50 + scaled / 2 + 13;
            zones[13] = 100;
            zones[14] = 0;
        }

        // Apply or reset the meter's state depending on current game phase
        SwingMeter meterRef = kickMeter;
        // In phase 4, or in mode 5 while not dragging, the state is set to 0 and the method
        // returns before clamping and timing.
        if(GameLogic.phase == 4 || (GameLogic.mode == 5 && !GameLogic.dragging))
        {
            meterRef.state = 0;
            return;
        }

        if(meterRef.kicker != null)
        {
            new StringBuffer()
                .append("player whom instantiated it:   team ")
                .append(meterRef.kicker[12])
                .append("  playerid :")
                .append(meterRef.kicker[9])
                .toString();
        }

        // Clamp all zone boundary values to [0, 100]
        int zoneCount = meterRef.zoneCount << 1;
        for(int zi = 0; zi < zoneCount; zi++)
        {
            meterRef.thresholds[zi] = MathUtil.max(meterRef.thresholds[zi], 0);
            meterRef.thresholds[zi] = MathUtil.min(meterRef.thresholds[zi], 100);
        }

        // State 1 = running: compute elapsed time and advance the meter
        if(meterRef.state == 1)
        {
            // In gameMode 4 each call advances the meter by exactly 5 ms, so progress depends on
            // how many calls are made rather than on wall-clock time.
            if(GameScreen.gameMode == 4)
            {
                meterRef.elapsedMillis  = 5L;
                meterRef.runMillis += meterRef.elapsedMillis;
            }
            else
            {
                meterRef.elapsedMillis = System.currentTimeMillis() - meterRef.startMillis;
                meterRef.runMillis += meterRef.elapsedMillis;
                meterRef.startMillis = System.currentTimeMillis();
            }

            // Reaching durationMillis stops the meter, and that call skips update.
            if(meterRef.runMillis >= meterRef.durationMillis)
            {
                meterRef.stop();
                return;
            }
            meterRef.update();
        }

        // State 4 = waiting to restart: resume when player is close enough
        if(meterRef.state == 4 && meterRef.kicker != null)
        {
            // StartMillis is reset on restart so the first elapsed time does not include the wait.
            if(MathUtil.distance(UnitController.ball, meterRef.kicker) <= 3840)
            {
                meterRef.startMillis = System.currentTimeMillis();
                meterRef.state = 1;
            }
        }
    }
}

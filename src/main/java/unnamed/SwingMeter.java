/*
 * Runs a power meter whose level moves between 0 and 100 each time update is called, then turns
 * where it stopped into a result. start sets the mode and starting level, freeze stops a running
 * meter, and stop ends it and clears key bits on the kicker's panel. getOutcome reads the level
 * against thresholds, which holds up to six (low, high, zone) triples, zoneCount of them in use.
 */
package unnamed;

public final class SwingMeter {

	public SwingMeter() {
		state = 0;
		mode = -1;
		thresholds = new int[18];
	}

	public final void start(int[] kicker, int zoneCount, int duration, int mode, int power) {
            // Ignored while GameLogic.mode is 5 and GameLogic.dragging is false.
            if (GameLogic.mode == 5 && !GameLogic.dragging) {
                return;
            }
            this.kicker = kicker;
		this.zoneCount = zoneCount;
		durationMillis = duration;
		this.mode = mode;
		this.power = power;
		state = 1;
		startMillis = System.currentTimeMillis();
		elapsedMillis = 0L;
		runMillis = 0L;
		stepCount = 1;
		// Mode 1 starts empty and rising; other modes start at a random point, 0 to 24 rising or
		// 75 to 99 falling.
		if (this.mode == 1) {
			this.level = 0;
			rising = true;
			return;
		}
            int rand = MathUtil.randomInt() % 100;
            if (rand < 50) {
                    this.level = (rand % 25);
                    rising = true;
            } else {
                    this.level = (75 + rand % 25);
                    rising = false;
            }
	}

	void update() {
		if (rising) {
			for (int i = 0; i < stepCount; i++) {
                                // The step is 5 at 24 ticks per second, else 8, and is applied
                                // stepCount times per update.
                                level += (GameEngine.ticksPerSecond == 24 ? 5 : 8);
                        }
			// In mode 1 reaching exactly 40 doubles the speed; with step 8 the level goes 8 to 40,
			// then 56, 72, 88, 104, which is clamped to 100 and stops the meter.
			if ((mode == 1) && (level == 40)) {
				stepCount++;
			}
			if (level > 100) {
				level = 100;
				rising = !rising;
				if (mode == 1) {
          stop();
				}
			}
		} else{
			level-= (GameEngine.ticksPerSecond == 24 ? 5 : 8);
			if (level < 0) {
				level = 0;
				rising = !rising;
			}
		}
	}

	public final void freeze() {
		if (state == 1) {
			state = 0;
		}
	}

	public final void stop() {
		state = 2;
        // Clears bits 0x10, 0x80 and 0x100 in the kicker's panel key bits.
        if(kicker != null)
	    GameLogic.panels[kicker[12]].keyBits &= 0xfffffe6f;
		kicker = null;
		GameLogic.counters = null;
	}

	/**
	 * Returns 0 in state 1, 3 or 4. When frozen, mode 0 maps zone 1 to 2, zone 2 to 3 and anything
	 * else to 1; other modes give 2 in zone 2, 3 when the level lies within 10 outside the second
	 * triple's range, else 1. Any other state gives 1.
	 */
	public final int getOutcome() {
		if (state == 0) {
			if (mode == 0) {
				if (getZone() == 1) {
					return 2;
				}
				if (getZone() == 2) {
					return 3;
				}
				return 1;
			}
			int l = thresholds[3];
			int j = thresholds[4];
			if (getZone() == 2) {
				return 2;
			}
			if (((level < l) && (l - level < 10)) || ((level > j) && (level - j < 10))) {
				return 3;
			}
			return 1;
		}
		if ((state == 1) || (state == 3) || (state == 4)) {
			return 0;
		}
		return 1;
	}

	public final boolean isRunning() {
		return (state == 1) || (state == 4);
	}

	public final int getZone() {
		for (int i = 0; i < zoneCount; i++) {
			// The first triple whose range holds the level wins; 0 when none does.
			if ((level >= thresholds[i * 3]) && (level <= thresholds[i * 3 + 1])) {
				return thresholds[i * 3 + 2];
			}
		}
		return 0;
	}

	public int state;
	public int level;
	public int mode;
	public int[] thresholds;
	public int power;
	public int[] kicker;
	public int zoneCount;
	long startMillis;
	long runMillis;
	long elapsedMillis;
	long durationMillis;
	private int stepCount = 1;
	private boolean rising;
}

/*
 * Holds a shared tick rate, starting at 12, behind a plain getter and setter.
 */
package unnamed;

public final class Counter {
    private static int ticksPerSecond = 12;

    public static int getTickRate() {
        return ticksPerSecond;
    }

    public static void setTickRate(int rate) {
        ticksPerSecond = rate;
    }
}

package unnamed;

/* Debug toggles: flipped by the cheat keys in GameLogic.handleKey, read by the debug overlays */
public final class Options {
    public static boolean soundToggle;
    public static boolean musicToggle;
    public static boolean hintToggle;
    public static boolean helpToggle;
    public static boolean debugToggle;

    public static String format(int value) {
        return String.valueOf(value);
    }
}

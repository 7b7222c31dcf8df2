package unnamed;

/* Debug toggles: flipped by the cheat keys in GameLogic.handleKey, read by the debug overlays */
public final class Options {
    public static boolean showMarkingPoints;
    public static boolean showAimPoints;
    public static boolean showTouchRings;
    public static boolean showStateNumbers;
    public static boolean showStateNames;

    /**
     * Plain decimal with no padding or grouping: -42 gives "-42".
     */
    public static String format(int value) {
        return String.valueOf(value);
    }
}

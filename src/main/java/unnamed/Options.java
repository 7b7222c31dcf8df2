package unnamed;

/* Debug toggles: flipped by the cheat keys in GameLogic.handleKey, read by the debug overlays */
public final class Options {
    public static boolean soundToggle;
    public static boolean musicToggle;
    public static boolean hintToggle;
    public static boolean helpToggle;
    public static boolean debugToggle;
    public static boolean debugMarkers;
    public static boolean debugMarkersAlt;
    public static boolean debugTargetRings;
    public static boolean debugStateNumbers;
    public static boolean debugStateNames;
    public static boolean hudFlagA;
    public static boolean hudFlagB;
    public static boolean showTargetRings;
    public static boolean showDebug;
    public static boolean drawRanges;
    public static boolean drawSetPieces;

    public static String format(int value) {
        return String.valueOf(value);
    }
}

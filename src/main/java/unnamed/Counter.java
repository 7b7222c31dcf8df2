package unnamed;

public final class Counter {
    private static int value = 12;

    public static int getValue() {
        return value;
    }

    public static void setValue(int newValue) {
        value = newValue;
    }
}

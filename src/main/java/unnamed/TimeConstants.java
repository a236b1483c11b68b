package unnamed;

/**
 * Class for grouping and organize time related constants.
 */
public class TimeConstants {
    /** Represents 1 hour in milliseconds. */
    public static int ONE_HOUR_MS = 3600000;
}

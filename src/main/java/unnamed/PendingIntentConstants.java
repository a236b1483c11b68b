package unnamed;

/**
 * Request codes of the app's pending intents.
 */
public class PendingIntentConstants {
    /** The hourly alarm: the subscription list schedules and cancels it with this code. */
    public static final int requestCode = 1234567;
}

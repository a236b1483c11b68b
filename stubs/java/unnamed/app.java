package unnamed;

/**
 * Stand-in for Twitter Kit's exception, named as {@link TimelineFragment} names it: a Twitter
 * request failed.
 */
public class app extends RuntimeException {

    public app(String message) {
        super(message);
    }

    public app(String message, Throwable cause) {
        super(message, cause);
    }
}

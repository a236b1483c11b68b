package unnamed;

/**
 * Stand-in for Twitter Kit's authentication exception, named as {@link TimelineFragment} names
 * it: Twitter refused the credentials, or sign-in is not possible.
 */
public class apn extends app {

    public apn(String message) {
        super(message);
    }
}

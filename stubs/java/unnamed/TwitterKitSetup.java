package unnamed;

import com.twitter.sdk.android.core.TwitterAuthConfig;

/**
 * Stand-in for the Twitter Kit: timelines are read by {@link atl} from the configured server and
 * sign-in is refused, so the kit only names itself to {@link FabricInitializer}'s log.
 */
public class TwitterKitSetup {

    private final String consumerKey;

    public TwitterKitSetup(TwitterAuthConfig authConfig) {
        consumerKey = authConfig.getConsumerKey();
    }

    @Override
    public String toString() {
        return "TwitterKit (stand-in: sign-in is not available) for consumer key " + consumerKey;
    }
}

package unnamed;

/**
 * Stand-in for the LikeButton library's listener: told when a {@link com.like.LikeButton} is
 * switched on or off by a click.
 */
public interface SubscriptionListener {

    void onLiked();

    void onUnliked();
}

package com.like;

/**
 * Stand-in for the LikeButton library's listener: told when a {@link LikeButton} is switched on or
 * off by a click.
 */
public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}

package com.like;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the LikeButton library's toggle: a click, also one made by {@code performClick()}
 * or {@code callOnClick()}, switches the state, shows the drawable of the new state and tells the
 * listener. Until drawables are given it shows the platform's star icons.
 */
public class LikeButton extends ImageView {

    private boolean liked;
    private Drawable likeDrawable;
    private Drawable unlikeDrawable;
    private OnLikeListener listener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        likeDrawable = context.getDrawable(android.R.drawable.btn_star_big_on);
        unlikeDrawable = context.getDrawable(android.R.drawable.btn_star_big_off);
        // A click switches the state at once with no animation, unlike the library's button, which
        // animates the icon.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setLiked(!liked);
                if (listener != null) {
                    if (liked) {
                        listener.liked(LikeButton.this);
                    } else {
                        listener.unLiked(LikeButton.this);
                    }
                }
            }
        });
        showState();
    }

    /**
     * Sets the state without telling the listener.
     */
    public void setLiked(boolean liked) {
        this.liked = liked;
        showState();
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLikeDrawable(Drawable drawable) {
        likeDrawable = drawable;
        showState();
    }

    public void setUnlikeDrawable(Drawable drawable) {
        unlikeDrawable = drawable;
        showState();
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }

    private void showState() {
        setImageDrawable(liked ? likeDrawable : unlikeDrawable);
    }
}

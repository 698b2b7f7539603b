/*
 * An ImageView whose two image setters start the new drawable whenever it is Animatable. This lets
 * a frame animation play as soon as it is set.
 */
package com.mivira.pujiang.view.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that starts its image when the image is an animation, such as an animation-list.
 */
public class AnimationImageView extends ImageView {

    public AnimationImageView(Context context) {
        super(context);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // This runs after super, so getDrawable already returns the newly set drawable.
        startAnimation();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        startAnimation();
    }

    private void startAnimation() {
        Drawable drawable = getDrawable();
        // A null drawable fails instanceof, so clearing the image is skipped here too.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }
}

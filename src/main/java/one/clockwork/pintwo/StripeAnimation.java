/*
 * Animates a view's layout width linearly from its width at construction to a target width, laying
 * the view out again on each frame.
 */
package one.clockwork.pintwo;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class StripeAnimation extends Animation {
    final int targetWidth;
    final int startWidth;

    View view;

    public StripeAnimation(View view, int targetWidth) {
        this.view = view;
        this.targetWidth = targetWidth;
        // Captured once here; getWidth() is 0 before layout, in which case the animation grows
        // from zero.
        startWidth = view.getWidth();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // With startWidth 100, targetWidth 300 and interpolatedTime 0.5, this gives 100 + 200 ×
        // 0.5 = 200.
        int newWidth = (int) (startWidth + (targetWidth - startWidth) * interpolatedTime);
        view.getLayoutParams().width = newWidth;
        view.requestLayout();
    }
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }
    @Override
    public boolean willChangeBounds() {
        return true;
    }
}

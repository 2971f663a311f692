/*
 * Checks that StripeAnimation moves a view's layout width from its start of 100 to the target 300
 * in step with interpolated time. With a linear interpolator over 1000 ms, time 500 gives 100 +
 * 0.5 × 200 = 200, and time 1000 gives 300.
 */
package one.clockwork.pintwo;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StripeAnimationTest {

    @Test
    public void widthGrowsFromItsStartToTheTarget() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 10));
        view.layout(0, 0, 100, 10);

        StripeAnimation animation = new StripeAnimation(view, 300);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1000);
        // A start time of 0 makes the times given to getTransformation read as elapsed
        // milliseconds.
        animation.setStartTime(0);
        animation.getTransformation(500, new Transformation());
        assertEquals(200, view.getLayoutParams().width);
        animation.getTransformation(1000, new Transformation());
        assertEquals(300, view.getLayoutParams().width);
    }
}

/*
 * Checks that pressing accept on the agreement screen starts NavigationActivity.
 */
package one.clockwork.pintwo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenseAgreementTest {

    @Test
    public void acceptingOpensTheMainScreen() {
        LicenseAgreement activity = Robolectric.setupActivity(LicenseAgreement.class);
        activity.findViewById(R.id.license_accept).performClick();
        // Robolectric only records the started intent; getNextStartedActivity takes it off that
        // record.
        assertEquals(NavigationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

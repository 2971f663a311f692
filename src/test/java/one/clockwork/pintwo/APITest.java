/*
 * Checks that when nothing listens on the target port, history reports through onError with the
 * failure's own text and leaves result empty.
 */
package one.clockwork.pintwo;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APITest {

    @Test
    public void withNoServerTheFailuresOwnTextComesBack() throws Exception {
        API api = new API(Robolectric.setupActivity(LicenseAgreement.class));
        // Nothing listens on port 1 of localhost, so the connection is refused and no HTTP
        // response exists.
        api.url = "http://localhost:1/";
        Server.Reply reply = new Server.Reply();
        api.history("day", reply);
        Server.await(reply::done);
        assertNull(reply.result);
        assertTrue(reply.error, reply.error.contains("ConnectException"));
    }
}

/*
 * Walks the licence flow across several launches of the Device host. Declining or backing out
 * closes the app and leaves the start flag false. Agreeing sets the flag true and leads on to the
 * search and main screens, and a later launch goes straight to the main screen.
 */
package jp.co.branevan.pjqconnection.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import jp.co.branevan.pjqconnection.setting.PJConfiguration;

/** Jobs 1 and 2: the first start asks for the licence agreement until it is agreed to. */
@RunWith(RobolectricTestRunner.class)
public class LicenceAgreementTest {

    @Test
    public void firstStartAsksForTheAgreementUntilAgreed() throws Exception {
        Device d = new Device().launch();
        d.waitMs(1500);
        assertTrue(d.top() instanceof LicenseActivity);

        d.tap("disagree_btn");
        assertNull("declining ends the app", d.top());
        // isInitial_Startup stays false after declining, which is what makes the next launch show
        // the agreement again.
        assertFalse(PJConfiguration.getInstance().isInitial_Startup());

        d.launch().waitMs(1500);
        assertTrue("asked again", d.top() instanceof LicenseActivity);
        d.back();
        assertNull(d.top());

        d.launch().waitMs(1500);
        d.tap("agree_btn");
        assertTrue(PJConfiguration.getInstance().isInitial_Startup());
        // the main screen, with the search screen over it while no projector is stored
        assertTrue(d.top() instanceof DevicesSearchActivity);
        // back_rect closes the search screen and uncovers the main screen beneath it.
        d.tap("back_rect");
        assertTrue(d.top() instanceof MainViewGroupActivity);

        // Finishing and settling closes the main screen, so the next launch is a fresh start
        // rather than a return to it.
        d.top().finish();
        d.settle();
        d.launch().waitMs(1500);
        assertTrue("later starts skip the agreement", d.activities().get(0) instanceof MainViewGroupActivity);
    }
}

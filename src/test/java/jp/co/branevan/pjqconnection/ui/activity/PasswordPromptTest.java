/*
 * Checks the password prompt in two flows, opening the remote control and starting projection,
 * against a ProjectorStandIn set up with a password. Each test connects through the search and
 * devices screens. It answers the prompt wrongly once so that the prompt returns, then answers
 * correctly, and checks that the accepted password was stored on the DeviceInfo.
 */
package jp.co.branevan.pjqconnection.ui.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 9 and 10: the password prompt before projecting and before the remote control. */
@RunWith(RobolectricTestRunner.class)
public class PasswordPromptTest extends ProjectorJobBase {

    /** Adds the projector found by the search screen, then connects to it from the devices list. */
    private void connect() throws Exception {
        launch();
        waitFor("PJ Stand-in", 8000);
        d.tap("PJ Stand-in");
        waitForScreen(MainViewGroupActivity.class, 5000);
        // The second tap on the same name hits the row on the devices tab, which connects, and the
        // 3 s wait lets the connection finish.
        d.tap("PJ Stand-in").waitMs(3000);
    }

    private void answerPrompt(String password) {
        // waitFor fails the test if the prompt never appears, so a wrong answer that is not asked
        // again is caught here.
        waitFor("Enter password", 5000);
        d.type("password_auth_text", password).tap("OK");
    }

    @Test
    public void remoteControlPromptRefusesAWrongControlPasswordAndAcceptsTheRightOne() throws Exception {
        // pj.standin.password sets the control password that the ProjectorStandIn expects.
        startStandIn("pj.standin.password", "secret");
        connect();
        d.tap("contents_list").waitMs(500).tap("toolbar_control");
        answerPrompt("wrong");
        // The second prompt can only appear if the wrong answer was refused.
        answerPrompt("secret");
        waitForScreen(UtilRemoteControlActivity.class, 5000);
        assertEquals("secret", stored().get(0).getPJControlPassword());
    }

    @Test
    public void projectingPromptPassesTheTypedNetworkPasswordToTheConnection() throws Exception {
        // pj.presentation.password sets the password checked on the presentation connection, not
        // the control one.
        startStandIn("pj.presentation.password", "netpw");
        connect();
        d.tap("toolbar_display");
        answerPrompt("wrong");
        answerPrompt("netpw");
        // The password is stored only once the projector accepts it, so this wait lets that answer
        // arrive.
        d.waitMs(2000);
        assertEquals("accepted by the projector, then stored", "netpw", stored().get(0).getNetworkPassword());
    }
}

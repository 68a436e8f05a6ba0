/*
 * Adds projectors by typing an IP into the main screen's field, with ProjectorJobBase supplying
 * the ProjectorStandIn, launch and database helpers. The first test stores a detected projector
 * and checks that it survives a restart with only one main screen. The second walks the error
 * dialogs for a malformed address, a duplicate and an address where nothing answers.
 */
package jp.co.branevan.pjqconnection.ui.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: a projector added by typing its IP in the main search field. */
@RunWith(RobolectricTestRunner.class)
public class MainSearchFieldTest extends ProjectorJobBase {

    /**
     * Types into edit_ipaddr and taps the search button; callers wait for the outcome themselves.
     */
    private void search(String ip) {
        d.type("edit_ipaddr", ip).tap("main_search_button");
    }

    @Test
    public void detectedProjectorIsListedStoredAndStaysAfterRestart() throws Exception {
        startStandIn();
        launch();
        waitFor("PJ Stand-in", 8000);  // the search screen's discovery has ended
        // Back closes the search screen that opened over the empty main screen.
        d.back();
        search(IP);
        waitFor(IP, 5000);
        assertEquals(1, stored().size());
        assertEquals(IP, stored().get(0).getIp());

        // restart ends every screen and then launches again, so the stored row has to come back
        // from the database.
        restart();
        waitForScreen(MainViewGroupActivity.class, 8000);
        d.waitMs(1500);
        assertEquals("one main screen (issue 12: the splash opened it twice)", 1, d.stack.size());
        waitFor(IP, 1000);
    }

    @Test
    public void invalidDuplicateAndUndetectedIpAreReported() throws Exception {
        startStandIn();
        launch().back();
        // An address with three dotted parts fails the IP check, and the test reads the dialog
        // message with no wait.
        search("1.2.3");
        assertEquals("The IP address is not valid.", dialogMessage());
        d.tap("OK");
        search(IP);
        waitFor(IP, 5000);
        // The same IP entered a second time is caught as already stored.
        search(IP);
        assertEquals("This IP address is already registered.", dialogMessage());
        d.tap("OK");
        stopStandIn();
        search("127.0.0.2");
        waitFor("Yes", 8000);
        assertEquals("No projector was detected at this IP address. Register it manually?", dialogMessage());
        d.tap("No");
        assertEquals(1, stored().size());
    }
}

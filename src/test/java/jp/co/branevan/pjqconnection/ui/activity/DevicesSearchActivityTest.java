/*
 * Drives the search screen through the Device host against a ProjectorStandIn started per test. It
 * checks that discovery results appear, and that a tap stores the projector and returns to the
 * main screen. It also checks that refresh runs discovery again, that an unsupported model is
 * refused with a dialog, and that each result rebuilds the adapter only once. Setup, teardown and
 * the waitFor and stored helpers come from ProjectorJobBase, so every test starts with an empty
 * projector table.
 */
package jp.co.branevan.pjqconnection.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.branevan.pjqconnection.R;

/** Job 5: the search screen lists projectors found by discovery that are not stored yet. */
@RunWith(RobolectricTestRunner.class)
public class DevicesSearchActivityTest extends ProjectorJobBase {

    @Test
    public void foundProjectorIsAddedByTapAndThenNoLongerListed() throws Exception {
        startStandIn();
        launch();
        assertTop(DevicesSearchActivity.class);
        waitFor("PJ Stand-in", 8000);
        d.tap("PJ Stand-in").waitMs(500);
        assertTop(MainViewGroupActivity.class);
        assertEquals("PJ Stand-in", stored().get(0).getName());
        assertEquals(IP, stored().get(0).getIp());

        // Search is reopened from the main screen once the projector is stored, and it must then
        // end on the empty text, because stored projectors are left out of the results.
        d.tap("main_search_button").waitMs(500);
        assertTop(DevicesSearchActivity.class);
        waitFor("No projectors found.", 8000);
    }

    @Test
    public void refreshSearchesAgainAndShowsTheEmptyTextWhenNothingAnswers() throws Exception {
        startStandIn();
        launch();
        waitFor("PJ Stand-in", 8000);
        // Stopping the ProjectorStandIn before the refresh means the second discovery gets no
        // answer, so the list must end on the empty text.
        stopStandIn();
        d.tap("refreshDev");
        // This is read straight after the tap, with no wait, so it catches the searching message
        // while discovery is still running.
        assertEquals("Searching for projectors...", text("msg_text"));
        waitFor("No projectors found.", 8000);
    }

    @Test
    public void unsupportedModelIsRefused() throws Exception {
        // Setting pj.standin.network.display to false makes the ProjectorStandIn answer as a model
        // the app refuses. The dialog's OK button is waited for before its message is read.
        startStandIn("pj.standin.network.display", "false");
        launch();
        waitFor("PJ Stand-in", 8000);
        d.tap("PJ Stand-in");
        waitFor("OK", 5000);
        assertEquals("This projector is not supported.", dialogMessage());
        assertTrue(stored().isEmpty());
    }

    /** Issue 12: the base's discovery listener made each result rebuild the list a second time. */
    @Test
    public void eachResultIsHandledOnce() throws Exception {
        startStandIn();
        launch();
        // A one-element array lets the anonymous observer increment a count that the test can
        // read.
        final int[] rebuilt = {0};
        ListView list = d.top().findViewById(R.id.connection_search_list);
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuilt[0]++;
            }
        });
        waitFor("PJ Stand-in", 8000);
        d.waitMs(500);
        // One discovery result must give exactly one onChanged; a count of two would mean the list
        // was rebuilt twice for it.
        assertEquals(1, rebuilt[0]);
        d.tap("refreshDev");
        waitFor("PJ Stand-in", 8000);
        d.waitMs(500);
        // The count carries over from the first search: 1, plus 1 when refresh clears the list,
        // plus 1 when the new result arrives.
        assertEquals("cleared, then one new result", 3, rebuilt[0]);
    }
}

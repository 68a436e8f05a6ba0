/*
 * Drives the remote control screen against the ProjectorStandIn, storing a projector and opening
 * the remote through ControlJobBase. Each test then asserts on the values the ProjectorStandIn
 * recorded for the commands. It covers the buttons, the volume bar, the power-off confirmation,
 * the screen closing when no projector is current, and the error dialogs for a refused command and
 * an unreachable projector.
 */
package jp.co.branevan.pjqconnection.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 10: the remote control, against the projector stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UtilRemoteControlActivityTest extends ControlJobBase {

    /** A tap, then past the screen's 900 ms double-tap guard. */
    private void tap(String target) {
        d.tap(target).waitMs(1000);
    }

    @Test
    public void controlsReachTheProjector() throws Exception {
        store("PJ", IP);
        openRemote();
        tap("blank_btn");
        // Each standIn.value call reads the value that the ProjectorStandIn holds under the given
        // code after the tap.
        assertEquals(1, standIn.value(0x3020));
        tap("freeze_btn");  // no freeze while blanked
        assertEquals(0, standIn.value(0x3002));
        tap("mute_btn");
        assertEquals(1, standIn.value(0x2002));
        assertFalse("no volume while muted", d.find("volume_bar").isEnabled());
        tap("menu_up");
        // menu_up and MENU write different values under the same code, so the second reading shows
        // that the later command replaced the first.
        assertEquals(0x28, standIn.value(0x1213));
        tap("MENU");
        assertEquals(0x20, standIn.value(0x1213));
        // The 12 s limit leaves time for several status reads to update both buttons.
        until(() -> d.find("mute_btn").isSelected() && d.find("blank_btn").isSelected(), 12000);  // shown from the polls
        // port_list is scrolled so that the HDMI 1 entry is on screen before it is tapped.
        d.drag("port_list", 0, -300).waitMs(500).tap("HDMI 1").waitMs(1000);
        assertEquals(3, standIn.value(0x2000));
    }

    @Test
    public void withoutACurrentProjectorTheScreenCloses() throws Exception {
        // Android goes from an onCreate that finishes straight to onDestroy (the host's start
        // resumes every screen it creates)
        ActivityController<UtilRemoteControlActivity> remote = Robolectric.buildActivity(UtilRemoteControlActivity.class).create();
        assertTrue(remote.get().isFinishing());
        remote.destroy();
    }

    @Test
    public void volumeBarSetsTheVolume() throws Exception {
        store("PJ", IP);
        openRemote();
        d.drag("volume_bar", 60, 0).waitMs(500);
        int volume = ((SeekBar) d.find("volume_bar")).getProgress();
        // A 60-pixel drag must move the bar above 16, and the same progress must reach both the
        // projector and the label.
        assertTrue(volume > 16);
        assertEquals(volume, standIn.value(0x2001));
        assertEquals("Volume : " + volume, ((TextView) d.find("volume_text")).getText().toString());
    }

    @Test
    public void powerOffAsksFirst() throws Exception {
        store("PJ", IP);
        openRemote();
        tap("power_btn");
        assertEquals("Turn off the projector power?", dialogMessage());
        // Declining leaves the power value at 1, so only Yes sends the off command.
        tap("No");
        assertEquals(1, standIn.value(0x6000));
        tap("power_btn");
        tap("Yes");
        assertEquals(0, standIn.value(0x6000));
        // The button's selected state follows the power state reported on a later status read.
        until(() -> !d.find("power_btn").isSelected(), 12000);
    }

    @Test
    public void nakAndNoAnswerGiveTheMessages() throws Exception {
        store("PJ", IP, 16);  // SDI shown too, which the stand-in lacks
        openRemote();
        // SDI is refused by the ProjectorStandIn, which brings up the rejected-command dialog.
        d.drag("port_list", 0, -300).waitMs(500).tap("SDI").waitMs(1000);
        assertEquals("The projector rejected the command.", dialogMessage());
        tap("OK");
        assertEquals(11, standIn.value(0x2000));

        // Stopping the ProjectorStandIn mid-session makes the next command fail to send. port_list
        // is first scrolled back down so that menu_up can be reached.
        standIn.stop();
        d.drag("port_list", 0, 600).waitMs(500);
        tap("menu_up");
        assertEquals("Failed to send the command.", dialogMessage());
        tap("OK");
        until(() -> !d.find("volume_bar").isEnabled(), 12000);  // the next poll finds no projector
    }
}

/*
 * Drives the settings screen reached from the contents tab: user name, image quality, aspect
 * ratio, version dialog and the two licence pages, then checks the choices survive a restart. The
 * other tests check user-name limits and that confirming the quality dialog without a choice keeps
 * the quality. ControlJobBase clears the preferences before each test, so every test starts from
 * defaults.
 */
package jp.co.branevan.pjqconnection.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.branevan.pjqconnection.setting.PJConfiguration;

/** Job 12: the settings screen, opened from the contents tab. */
@RunWith(RobolectricTestRunner.class)
public class ContentsCommonViewSettingActivityTest extends ControlJobBase {

    private void openSettings() throws Exception {
        store("PJ", IP);
        launch();
        // The one-second wait lets the tab switch finish before the menu button is tapped.
        d.tap("contents_list").waitMs(1000).tap("toolbar_menu");
        // An assertion rather than a wait: the settings screen must already be on top after the
        // taps.
        assertTrue(d.top() instanceof ContentsCommonViewSettingActivity);
    }

    /** A tap, then past the screen's 600 ms double-tap guard. */
    private void tap(String target) {
        d.tap(target).waitMs(700);
    }

    private String summary(int n) {
        // Reads the text of the summary view that Device finds by the target "summary@" plus n; 1
        // is the user name and 2 the image quality in these tests.
        return ((TextView) d.find("summary@" + n)).getText().toString();
    }

    @Test
    public void settingsAreKeptAfterARestart() throws Exception {
        openSettings();
        // Toggles the row's checkable; after the restart it must read checked.
        tap("selected");
        tap("User name");
        d.type("name", "Room 3").tap("confirmName");
        tap("Image quality");
        d.tap("Speed priority").tap("OK");
        tap("Aspect ratio");
        // The third aspect row; after the restart it reads back as aspect 1.
        d.tap("setting_rl@2").tap("OK");
        tap("Version");
        assertTrue(dialogMessage().startsWith("Version 1.1.0"));
        // The licence rows are below the visible part, so the list is dragged up 300 px to bring
        // them on screen.
        d.tap("OK").drag("setting_list", 0, -300).waitMs(500);
        tap("Open source licenses");
        assertEquals("Open source licenses", ((TextView) d.find("title")).getText().toString());
        // back_rect closes a licence page and returns to the list, so the next row can be tapped.
        tap("back_rect");
        tap("License agreement");
        assertEquals("License agreement", ((TextView) d.find("title")).getText().toString());
        tap("back_rect");

        // Quitting and launching again makes the screen reload the settings instead of showing
        // values it still holds.
        quit();
        launch();
        d.tap("contents_list").waitMs(1000).tap("toolbar_menu");
        assertTrue(((Checkable) d.find("selected")).isChecked());
        assertEquals("Room 3", summary(1));
        assertEquals("Speed priority", summary(2));
        assertEquals(1, PJConfiguration.getInstance().getAspect());
        // "Speed priority" is stored as quality 2; compare the default "Normal" at 1 in the last
        // test.
        assertEquals(2, PJConfiguration.getInstance().getImageQuality());
    }

    @Test
    public void userNameOver20CharactersOrNotAsciiIsRefused() throws Exception {
        openSettings();
        tap("User name");
        // 21 characters, one over the limit, is refused with a dialog.
        d.type("name", "abcdefghijklmnopqrstu").tap("confirmName");
        assertEquals("The user name must be 20 characters or fewer.", dialogMessage());
        // Non-ASCII text, although short, is refused with its own message.
        d.tap("OK").type("name", "Zoë").tap("confirmName");
        assertEquals("Use only letters, numbers and symbols (ASCII) in the user name.", dialogMessage());
        // Exactly 20 ASCII characters is the longest accepted name, and it reaches both the
        // summary and PJConfiguration.
        d.tap("OK").type("name", "abcdefghijklmnopqrst").tap("confirmName");
        assertEquals("abcdefghijklmnopqrst", summary(1));
        assertEquals("abcdefghijklmnopqrst", PJConfiguration.getInstance().getUserName());
    }

    @Test
    public void partOfAFullNameIsReplacedByTyping() throws Exception {
        openSettings();
        tap("User name");
        d.type("name", "abcdefghijklmnopqrst");
        ((EditText) d.find("name")).getText().replace(16, 20, "wxyz");  // "qrst" selected and typed over
        d.tap("confirmName");
        assertEquals("abcdefghijklmnopwxyz", summary(1));
    }

    @Test
    public void qualityOkWithoutAChoiceKeepsTheQuality() throws Exception {
        openSettings();
        tap("Image quality");
        // No row is tapped, so the quality stays at the default "Normal", stored as 1.
        d.tap("OK");
        assertEquals("Normal", summary(2));
        assertEquals(1, PJConfiguration.getInstance().getImageQuality());
    }
}

/*
 * Tests adding a projector by hand and editing a stored one: the order in which save checks name,
 * address and duplicates, the unsaved-changes question on back, password storage with length
 * limits, and focus moving between the four address fields. Helpers fill the name and octets,
 * check a refused save's message, and render the stored table as "name ip" pairs in stored order
 * to compare whole tables.
 */
package jp.co.branevan.pjqconnection.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.branevan.pjqconnection.model.DeviceInfo;

/** Jobs 6 and 7: projector settings (add by hand, edit name and IP) and the password screen. */
@RunWith(RobolectricTestRunner.class)
public class DevicesPJSettingActivityTest extends ProjectorJobBase {

    private void name(String name) {
        // The name is edited in a dialog opened from the name row; confirm_btn writes it back to
        // that row.
        d.tap("device_name_view").type("pj_name", name).tap("confirm_btn");
    }

    private void ip(String a, String b, String c, String e) {
        // Each octet is typed into its own field; an empty string leaves that field empty.
        d.type("device_ip1", a).type("device_ip2", b).type("device_ip3", c).type("device_ip4", e);
    }

    private void saveRefused(String message) {
        d.tap("save_btn");
        // The refusal comes as a dialog; waiting for its OK button up to 3 s makes sure the
        // message is read from it.
        waitFor("OK", 3000);
        assertEquals(message, dialogMessage());
        d.tap("OK");
    }

    @Test
    public void addByHandRefusesEmptyNameInvalidAndDuplicateIp() throws Exception {
        startStandIn();
        launch().tap("addDevice");
        assertTop(DevicesPJSettingActivity.class);
        // With the name empty and the last octet empty, the name is reported first: save checks
        // the name before the address.
        ip("127", "0", "0", "");
        saveRefused("Enter a projector name.");
        name("Hall");
        saveRefused("The IP address is not valid.");
        d.type("device_ip4", "1").tap("save_btn");
        waitForScreen(MainViewGroupActivity.class, 5000);
        assertEquals("Hall", stored().get(0).getName());
        assertEquals(IP, stored().get(0).getIp());

        d.tap("main_search_button").waitMs(500).tap("addDevice");
        name("Again");
        ip("127", "0", "0", "1");
        // The same address again is refused and nothing is added, so the table still holds one
        // projector.
        saveRefused("This IP address is already registered.");
        assertEquals(1, stored().size());
    }

    @Test
    public void editedNameAndIpAreSavedAndUnsavedChangesAreAskedAbout() throws Exception {
        MainScreenTest.storeProjector("127.0.0.5", "First");
        MainScreenTest.storeProjector("127.0.0.2", "Second");
        launch();
        waitForScreen(MainViewGroupActivity.class, 5000);
        // icon_enter opens the first listed projector, "First".
        d.tap("icon_enter");
        assertEquals("First", text("device_name_view"));
        name("Hall");
        d.type("device_ip4", "2");
        // The last octet 2 makes the address equal to "Second"'s, which is refused even while
        // editing.
        saveRefused("This IP address is already registered.");
        d.type("device_ip4", "3");
        d.back();
        // Back with changes pending asks before leaving.
        assertEquals("Settings have not been saved. Discard the changes?", dialogMessage());
        // "No" stays on the edit screen with the changes kept, so save stores both the new name
        // and the address ending in 3.
        d.tap("No").tap("save_btn");
        waitForScreen(MainViewGroupActivity.class, 5000);
        waitFor("Hall", 1000);
        // The edited projector keeps its place ahead of "Second": the edit updates the row rather
        // than adding a new one.
        assertEquals("Hall 127.0.0.3, Second 127.0.0.2", list());

        d.tap("icon_enter");
        name("Dropped");
        // "Yes" discards the rename, so the table is unchanged.
        d.back().tap("Yes");
        waitForScreen(MainViewGroupActivity.class, 3000);
        assertEquals("Hall 127.0.0.3, Second 127.0.0.2", list());
    }

    @Test
    public void ipOfAnotherProjectorIsRefusedForAModelWithoutNetworkDisplay() throws Exception {
        // The projector is started with this property false; the duplicate check must still refuse
        // an address another projector has.
        startStandIn("pj.standin.network.display", "false");
        MainScreenTest.storeProjector("127.0.0.5", "First");
        MainScreenTest.storeProjector(IP, "Second");
        launch();
        waitForScreen(MainViewGroupActivity.class, 5000);
        d.tap("icon_enter");
        assertEquals("First", text("device_name_view"));
        d.type("device_ip4", "1");
        saveRefused("This IP address is already registered.");
        assertEquals("First 127.0.0.5, Second 127.0.0.1", list());
    }

    @Test
    public void passwordRowStoresNetworkAndControlPasswordsWithTheProjector() throws Exception {
        MainScreenTest.storeProjector("127.0.0.5", "First");
        launch();
        waitForScreen(MainViewGroupActivity.class, 5000);
        d.tap("icon_enter").tap("Password");
        assertTop(PasswordSettingActivity.class);
        // 19 characters typed; only the first 15 are stored.
        d.type("network_password_content", "net4567890123456789");
        // 40 characters typed; only the first 32 are stored.
        d.type("pjcontrol_password_content", "control890123456789012345678901234567890");
        // Back returns to the projector settings, whose save stores the passwords along with the
        // projector.
        d.back().tap("save_btn");
        waitForScreen(MainViewGroupActivity.class, 5000);
        DeviceInfo pj = stored().get(0);
        assertEquals("net456789012345", pj.getNetworkPassword());
        assertEquals("control8901234567890123456789012", pj.getPJControlPassword());

        d.tap("icon_enter").tap("Password");
        // The field shows 15 asterisks on reopening, one per stored character.
        assertEquals("***************", text("network_password_content"));
    }

    @Test
    public void theEditScreenOpensUnchangedAndEachFullOctetMovesOnOneField() throws Exception {
        MainScreenTest.storeProjector("127.0.0.5", "First");
        launch();
        waitForScreen(MainViewGroupActivity.class, 5000);
        // Opening and leaving without a change goes straight back, with no unsaved-changes dialog.
        d.tap("icon_enter").back();
        assertTop(MainViewGroupActivity.class);

        d.tap("icon_enter");
        android.view.View focused = d.top().getCurrentFocus();
        d.rotate();
        // Rotation rebuilds the screen; focus must stay where it was and not move on to the next
        // field by itself.
        assertEquals("no field moves on by itself", focused, d.top().getCurrentFocus());
        d.type("device_ip1", "192");
        // A full three-digit octet moves focus to the next field; d.describe() is shown if it does
        // not.
        assertTrue(d.describe(), d.find("device_ip2").isFocused());
        d.type("device_ip2", "168");
        assertTrue(d.describe(), d.find("device_ip3").isFocused());
    }

    @Test
    public void octetsTypedForAProjectorWithoutAnAddressMakeOne() throws Exception {
        // A projector stored with an empty address, so the edit screen starts with every octet
        // field empty.
        MainScreenTest.storeProjector("", "New");
        launch();
        waitForScreen(MainViewGroupActivity.class, 5000);
        d.tap("icon_enter");
        ip("127", "0", "0", "7");
        d.tap("save_btn");
        waitForScreen(MainViewGroupActivity.class, 5000);
        assertEquals("New 127.0.0.7", list());
    }

    private String list() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (DeviceInfo info : stored()) {
            sb.append(sb.length() > 0 ? ", " : "").append(info.getName()).append(' ').append(info.getIp());
        }
        return sb.toString();
    }
}

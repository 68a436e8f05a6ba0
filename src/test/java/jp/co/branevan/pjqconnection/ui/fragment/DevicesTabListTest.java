/*
 * Stores three projectors, launches the app and reads the connection_list row names to check the
 * long-press Sort by name, Sort by IP and Delete. It also checks that the order saved in the table
 * follows the list. Then it fills the in-memory list to the limit and checks that adding one more
 * by IP shows Add_Projector_Error.
 */
package jp.co.branevan.pjqconnection.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import jp.co.branevan.pjqconnection.R;
import jp.co.branevan.pjqconnection.data.DeviceTableMgr;
import jp.co.branevan.pjqconnection.model.DeviceInfo;
import jp.co.branevan.pjqconnection.setting.PJConfiguration;
import jp.co.branevan.pjqconnection.ui.activity.MainScreenTest;

/** Job 8: the devices list's long-press menu sorts and deletes; at 30 projectors no more are added. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTabListTest {

    private static List<String> names(Device d) {
        // Only rows laid out as children of the list are read, which covers all the rows in this
        // short list.
        ListView list = (ListView) d.find("connection_list");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(MainScreenTest.text(list.getChildAt(i), R.id.content_text));
        }
        return names;
    }

    @Test
    public void sortDeleteAndTheLimit() throws Exception {
        PJConfiguration.getInstance().setInitial_Startup(true);
        MainScreenTest.storeProjector("127.0.0.10", "B");
        MainScreenTest.storeProjector("127.0.0.2", "C");
        MainScreenTest.storeProjector("127.0.0.3", "A");
        Device d = new Device().launch().waitMs(3000);
        // Before any sort, the list keeps the order in which the rows were stored.
        assertEquals(List.of("B", "C", "A"), names(d));

        d.longTap("B").tap("Sort").tap("Name");
        assertEquals(List.of("A", "B", "C"), names(d));
        d.longTap("B").tap("Sort").tap("IP address");
        // The IPs end in 10 for B, 3 for A and 2 for C, so B, A, C is the descending order of that
        // last part compared as a number. Compared as text, "10" would come before "2" and "3".
        assertEquals("IP order, the other way round after a sort", List.of("B", "A", "C"), names(d));

        // Deleting C removes it from the screen and from the table.
        d.longTap("C").tap("Delete").waitMs(200);
        assertEquals(List.of("B", "A"), names(d));
        List<String> stored = new ArrayList<>();
        for (DeviceInfo info : new DeviceTableMgr(d.app).getAllDevice()) {
            stored.add(info.getName());
        }
        assertEquals("the stored order follows the sort", List.of("B", "A"), stored);

        // Adding 28 rows straight to PJApplication's list, on top of B and A, makes 30 without
        // saving them, so the new address is refused on the count.
        for (int i = 0; i < 28; i++) {
            DeviceInfo info = new DeviceInfo();
            info.setIp("127.0.1." + i);
            ((jp.co.branevan.pjqconnection.application.PJApplication) d.app).getDeviceList().add(info);
        }
        d.type("edit_ipaddr", "127.0.0.1").tap("main_search_button");
        assertTrue(d.describe().contains(d.app.getString(R.string.Add_Projector_Error)));
    }
}

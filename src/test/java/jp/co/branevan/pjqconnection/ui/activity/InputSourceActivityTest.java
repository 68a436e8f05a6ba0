/*
 * Opens the input source list from the remote control, renames the first port and ticks the SDI
 * row. It then checks that the port grid, the stored DeviceInfo and the other stored projector all
 * reflect the change. store and openRemote come from ControlJobBase.
 */
package jp.co.branevan.pjqconnection.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.branevan.pjqconnection.R;
import jp.co.branevan.pjqconnection.model.DeviceInfo;

/** Job 11: the input source list, opened from the remote control. */
@RunWith(RobolectricTestRunner.class)
public class InputSourceActivityTest extends ControlJobBase {

    @Test
    public void choosingAndRenamingPortsChangesTheGridAndIsKept() throws Exception {
        store("Other", "127.0.0.2");
        store("PJ", IP);
        openRemote();
        d.tap("remote_option");
        d.type("port_name@1", "Laptop");
        // The list is dragged up so the SDI row scrolls into view. Only rows that are laid out are
        // children, so the loop below sees just the visible ones.
        d.drag("decive_config_list", 0, -800).waitMs(500);
        ListView list = (ListView) d.find("decive_config_list");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.port_name)).getText().toString().equals("SDI")) {
                row.findViewById(R.id.isSelected).performClick();
            }
        }
        d.tap("back_cancel");
        d.drag("port_list", 0, -300).waitMs(500);
        assertTrue(found("Laptop"));
        assertTrue(found("SDI"));

        List<DeviceInfo> stored = stored();
        assertEquals("the other projector stays", 2, stored.size());
        // The stored order is not assumed, so the projector at IP is picked out by its address.
        DeviceInfo pj = stored.get(0).getIp().equals(IP) ? stored.get(0) : stored.get(1);
        assertEquals("Laptop", pj.getPortlist().get(0).getPortName());
        // Index 16 of the stored port list is the entry expected to carry the SDI selection.
        assertTrue(pj.getPortlist().get(16).isSelect());
        d.back();
        // Back on the devices tab, the second stored projector must still be listed.
        d.tap("device_list").waitMs(1000);
        assertTrue(found("Other"));
    }
}

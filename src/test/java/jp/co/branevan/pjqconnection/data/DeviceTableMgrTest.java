/*
 * Round-trips projectors through DeviceTableMgr against the SQLite database that
 * LiveViewerDbHelper opens. The first test saves a fully filled projector and a bare one, reads
 * them back in insertion order, then updates one by its old IP, deletes the other and empties the
 * table. The second clears the helper's static instance by reflection to show that a manager built
 * before anyone opened the database still works. Both tests leave the table empty, because the
 * helper outlives a single test.
 */
package jp.co.branevan.pjqconnection.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.branevan.pjqconnection.model.DeviceInfo;

/** The splash's database step: the helper opens the DB, projectors are stored and read back. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTableMgrTest {

    @Test
    public void storesUpdatesAndReloadsProjectors() throws Exception {
        // Opening through the helper first mirrors the app's start-up order; openDB must report
        // true before any manager is made.
        assertTrue(LiveViewerDbHelper.getDatabaseMgr(RuntimeEnvironment.getApplication()).openDB());
        DeviceTableMgr mgr = new DeviceTableMgr(RuntimeEnvironment.getApplication());
        mgr.deleteAllDevice(); // the helper is a process-wide singleton: start from an empty table

        DeviceInfo pj = new DeviceInfo();
        pj.setIp("127.0.0.1");
        pj.setName("Hall");
        pj.setMac("00:11:22:33:44:55");
        pj.setNetworkPassword("net");
        pj.setPJControlPassword("ctl");
        pj.setType(2);
        pj.setPanel(1);
        pj.setModelFlg(3);
        pj.setErrorStatus(true);
        pj.getPortlist().get(4).setPortName("Camera");
        pj.getPortlist().get(17).setSelect(true);
        pj.getNotifylist().get(2).setSelect(false);
        // Every stored field is set away from its default, and one port name, one port selection
        // and one notify flag are changed, so a column that is not written or not read back fails
        // below.
        mgr.save(pj);
        DeviceInfo other = new DeviceInfo();
        other.setIp("127.0.0.2");
        mgr.save(other);

        // getAllDevice returns rows in the order they were saved: index 0 is "Hall", index 1 the
        // bare 127.0.0.2.
        List<DeviceInfo> all = mgr.getAllDevice();
        assertEquals(2, all.size());
        DeviceInfo back = all.get(0);
        assertEquals("Hall", back.getName());
        assertEquals("00:11:22:33:44:55", back.getMac());
        assertEquals("net", back.getNetworkPassword());
        assertEquals("ctl", back.getPJControlPassword());
        assertEquals(2, back.getType());
        assertEquals(1, back.getPanel());
        assertEquals(3, back.getModelFlg());
        assertTrue(back.getErrorStatus());
        // The port list always comes back with 18 entries; name, selection and value of each are
        // compared with what was saved, not with fixed values.
        assertEquals(18, back.getPortlist().size());
        for (int i = 0; i < 18; i++) {
            assertEquals(pj.getPortlist().get(i).getPortName(), back.getPortlist().get(i).getPortName());
            assertEquals(pj.getPortlist().get(i).isSelect(), back.getPortlist().get(i).isSelect());
            assertEquals(pj.getPortlist().get(i).getValue(), back.getPortlist().get(i).getValue());
        }
        // All 20 notify flags default to selected; only index 2 was cleared before saving, so it
        // alone must read back false.
        for (int i = 0; i < 20; i++)
            assertEquals(i != 2, back.getNotifylist().get(i).isSelect());
        // The bare projector never had a type set, so -1 is the type a fresh DeviceInfo keeps
        // through a save and reload.
        assertEquals(-1, all.get(1).getType());

        back.setIp("127.0.0.3");
        // updateDevice finds the row by the old IP, not by the new one held in back, and returns
        // the number of rows changed.
        assertEquals(1, mgr.updateDevice("127.0.0.1", back));
        mgr.deleteDevice("127.0.0.2");
        all = mgr.getAllDevice();
        assertEquals(1, all.size());
        assertEquals("127.0.0.3", all.get(0).getIp());
        // The port name set before the first save must survive the update, so updating rewrites
        // the port list rather than dropping it.
        assertEquals("Camera", all.get(0).getPortlist().get(4).getPortName());
        // deleteAllDevice returns the number of rows removed: one left after the delete by IP
        // above.
        assertEquals(1, mgr.deleteAllDevice());
        mgr.deleteAllDevice(); // the helper is a process-wide singleton: start from an empty table
    }

    @Test
    public void aManagerMadeBeforeTheDatabaseIsOpenedOpensIt() throws Exception {
        java.lang.reflect.Field instance = LiveViewerDbHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Setting the static field to null drops the helper that the other test or the app may
        // have left, so this manager meets a database nobody has opened in this process.
        instance.set(null, null); // a new process: no helper yet, so nothing has opened the DB
        DeviceTableMgr mgr = new DeviceTableMgr(RuntimeEnvironment.getApplication());
        mgr.deleteAllDevice();
        DeviceInfo pj = new DeviceInfo();
        pj.setIp("127.0.0.1");
        mgr.save(pj);
        assertEquals("127.0.0.1", mgr.getAllDevice().get(0).getIp());
        mgr.deleteAllDevice();
    }
}

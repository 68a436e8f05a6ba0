package scratch;

import android.view.View;
import android.widget.ListView;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import host.Device;
import stubs.projector.ProjectorStandIn;
import jp.co.branevan.pjqconnection.setting.PJConfiguration;
import jp.co.branevan.pjqconnection.application.PJApplication;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    static ProjectorStandIn p;
    @BeforeClass public static void s() throws Exception { ProjectorStandIn.useLocalSettings(); p = new ProjectorStandIn(System.getProperties()); p.start(); }
    @AfterClass public static void t() { p.stop(); }
    @Test public void run() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Device d = new Device().launch();
        d.waitMs(2000); d.tap("Agree"); d.waitMs(500); d.back();
        d.type("edit_ipaddr", "127.0.0.1"); d.tap("main_search_button"); d.waitMs(3000);
        System.out.println(d.describe());
        View v = d.find("127.0.0.1");
        for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null)
            System.out.println("PARENT " + x.getClass().getSimpleName() + " clickable=" + x.isClickable() + " listeners=" + x.hasOnClickListeners());
        ListView lv = (ListView) d.top().findViewById(jp.co.branevan.pjqconnection.R.id.connection_list);
        System.out.println("ITEMCLICK " + lv.getOnItemClickListener() + " count " + lv.getCount());
        d.tap("127.0.0.1"); d.waitMs(3000);
        System.out.println(d.describe());
    }
}

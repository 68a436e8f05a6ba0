package cn.com.talvilor.lib.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.talvilor.lib.data.db.CustomSQLiteOpenHelper;
import cn.com.talvilor.lib.data.file.CustomFile;
import cn.com.talvilor.lib.data.shareddata.CustomSharedPreferences;

/** Shared preferences, files, and the SQLite helper without a script. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    @Test
    public void storesPreferencesAndFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CustomSharedPreferences prefs = CustomSharedPreferences.getCustomSharedPreferences(app);
        assertTrue(prefs.putString("user", "amy"));
        assertTrue(prefs.putInt("count", 3));
        assertTrue(prefs.putBoolean("on", true));
        assertTrue(prefs.putStringSet("ips", Collections.singleton("127.0.0.1")));
        SharedPreferences config = app.getSharedPreferences("config", 0);
        assertEquals("amy", config.getString("user", null));
        assertEquals(3, CustomSharedPreferences.getCustomSharedPreferences(app).getInt("count", 0));
        assertTrue(prefs.remove("user"));
        assertEquals("none", prefs.getString("user", "none"));
        assertTrue(prefs.removeAll());
        assertFalse(config.getBoolean("on", false));

        File file = new File(app.getCacheDir(), "data.bin");
        new CustomFile(new byte[] {1, 2, 3}, file.getPath());
        new CustomFile(new byte[] {9}, file.getPath());
        assertArrayEquals(new byte[] {9}, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void helperWithoutScriptDropsTheDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        CustomSQLiteOpenHelper helper = new CustomSQLiteOpenHelper(app, "lib.db") {
            protected boolean isDBUpdate() {
                return false;
            }
        };
        // the app ships no assets/<name>.sql: the create step fails and the file is removed
        helper.setSQLScriptCreateTableFileName("tables");
        assertFalse(helper.openDB());
        assertNull(helper.getDatabase());
        assertFalse(app.getDatabasePath("lib.db").exists());
    }
}

/*
 * Exercises three storage helpers against Robolectric's in-process files. CustomSharedPreferences
 * writes into the "config" preferences file, so its values can be read back through the platform
 * API and through a second getCustomSharedPreferences call. CustomFile writes bytes to a path,
 * replacing what was there before. Two CustomSQLiteOpenHelper cases check that openDB answers
 * false when it cannot open. It deletes a database it just failed to create, but leaves an
 * existing database with its rows untouched.
 */
package cn.com.talvilor.lib.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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
        // Mode 0 is MODE_PRIVATE; reading the same file name shows where CustomSharedPreferences
        // stores its values.
        SharedPreferences config = app.getSharedPreferences("config", 0);
        assertEquals("amy", config.getString("user", null));
        // A fresh getCustomSharedPreferences call sees the count written through the first one.
        assertEquals(3, CustomSharedPreferences.getCustomSharedPreferences(app).getInt("count", 0));
        assertTrue(prefs.remove("user"));
        assertEquals("none", prefs.getString("user", "none"));
        // After removeAll, even the boolean written as true reads back as the false default.
        assertTrue(prefs.removeAll());
        assertFalse(config.getBoolean("on", false));

        File file = new File(app.getCacheDir(), "data.bin");
        new CustomFile(new byte[] {1, 2, 3}, file.getPath());
        // The second write leaves exactly {9}, not {9, 2, 3} or four bytes, so CustomFile
        // truncates the file rather than writing over it in place or appending.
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
        // A failed open reports false and leaves getDatabase null instead of a half-built
        // database.
        assertFalse(helper.openDB());
        assertNull(helper.getDatabase());
        assertFalse(app.getDatabasePath("lib.db").exists());
    }

    @Test
    public void failedOpenKeepsTheStoredData() {
        Application app = RuntimeEnvironment.getApplication();
        // a database with a row, left by a newer version of the app: this one can't open it
        File file = app.getDatabasePath("kept.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE notes(text TEXT)");
        db.execSQL("INSERT INTO notes VALUES('keep me')");
        // setVersion writes SQLite's user_version, the number an open helper compares with its own
        // version.
        db.setVersion(2);
        db.close();
        CustomSQLiteOpenHelper helper = new CustomSQLiteOpenHelper(app, "kept.db") {
            protected boolean isDBUpdate() {
                return false;
            }
        };
        assertFalse(helper.openDB());
        // Reopening read-only after the failed openDB proves that the table and its row survived.
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT text FROM notes", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("keep me", cursor.getString(0));
        cursor.close();
        db.close();
    }
}

/*
 * Covers the util package: AES round trips, the DTLog line formats, string helpers, the system
 * image listing and the installed-app check. Log output is read back from ShadowLog through
 * last(tag), so each check sees the newest line under one tag. The image listing runs against
 * MediaStoreStandIn, an in-memory table registered under the media store authority. The last test
 * checks that the copy helper reports false when its source path is missing.
 */
package cn.com.talvilor.lib.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.com.talvilor.lib.model.ImgInfo;
import cn.com.talvilor.lib.util.decrypt.DecryptUtility;
import cn.com.talvilor.lib.util.encrypt.EncrptUtility;
import cn.com.talvilor.lib.util.log.DTLog;
import cn.com.talvilor.lib.util.log.DTLogConstants;
import cn.com.talvilor.lib.util.log.DTLogManager;
import cn.com.talvilor.lib.util.other.OtherUtility;
import cn.com.talvilor.lib.util.string.StringUtility;

/** Encryption, logging, string utilities and the image listing. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void encryptsAndDecrypts() {
        String hex = EncrptUtility.encryptAES("pass word");
        // The result is upper-case hex, 32 digits (16 bytes) for this 9-character input.
        assertTrue(hex.matches("[0-9A-F]{32}"));
        // Changing one letter changes the encrypted text.
        assertNotEquals(hex, EncrptUtility.encryptAES("pass worD"));
        // decryptAES takes the hex text straight back to the plain string.
        assertEquals("pass word", DecryptUtility.decryptAES(hex));
    }

    @Test
    public void logsWithCallerAndType() {
        DTLog.info("ready", DTLogConstants.LOG_TYPE_SWITCH);
        String line = last(DTLogConstants.LOG_TAG);
        // The line holds the type marker, then the caller's class and method, then "(at ...)" and
        // "=>" with the message; the caller named is this test method, not DTLog itself.
        assertTrue(line, line.startsWith("*SWITCH**" + UtilTest.class.getName() + "::logsWithCallerAndType(at "));
        assertTrue(line, line.endsWith(")=>ready"));

        DTLogManager.startTimeLog();
        // endTimeLog returns the elapsed time and also logs it under LOG_TAG_TIME, with the caller
        // and a " ms" suffix.
        assertTrue(DTLogManager.endTimeLog() >= 0);
        line = last(DTLogConstants.LOG_TAG_TIME);
        assertTrue(line, line.startsWith(UtilTest.class.getName() + "::logsWithCallerAndType(at ") && line.endsWith(" ms"));
    }

    @Test
    public void logsMemoryInKilobytes() {
        // 3 × 1024 + 512 = 3584 bytes free before and 1024 after, so 2560 bytes were used, which
        // is 2.50 kb at 1024 bytes per kb.
        DTLog.memLog(3 * 1024 + 512, 1024); // free memory before and after: 2.5 kb used
        String line = last(DTLogConstants.LOG_TAG_MEM);
        assertTrue(line, line.endsWith("=>use 2.50 kb"));
    }

    @Test
    public void convertsStrings() {
        // Each byte becomes two upper-case digits, and -1 is read unsigned as FF.
        assertEquals("0AFF", StringUtility.parseByte2HexStr(new byte[] {0x0A, -1}));
        // Parsing accepts lower-case digits and gives back the same signed bytes.
        assertArrayEquals(new byte[] {0x0A, -1}, StringUtility.parseHexStr2Byte("0aff"));
        assertEquals("http://example.com", StringUtility.makeFullURL("example.com"));
        assertEquals("https://example.com", StringUtility.makeFullURL("https://example.com"));
        assertTrue(StringUtility.isBlank(" \t"));
        // isBlank ignores whitespace, while isEmpty does not treat a lone space as empty.
        assertFalse(StringUtility.isEmpty(" "));
    }

    @Test
    public void listsImagesNewestFirstSkippingTheAppsOwn() {
        // MediaStoreStandIn is registered before the activity asks for images, so queries for
        // media store URIs reach its table.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        add(activity, "/sdcard/DCIM/a.jpg", 1);
        // Taken at time 3, this row is the newest, yet it is missing from the result because it
        // lies under /sdcard/PJFiles/.
        add(activity, "/sdcard/PJFiles/own.jpg", 3);
        add(activity, "/sdcard/Pictures/b.png", 2);
        List<ImgInfo> images = OtherUtility.getSYSImagesURL(activity);
        // The result is sorted by date taken, newest first: b.png at 2, then a.jpg at 1. Each path
        // splits at the last slash into the folder, which keeps the slash, and the file name.
        assertEquals(2, images.size());
        assertEquals("/sdcard/Pictures/", images.get(0).getFolderName());
        assertEquals("b.png", images.get(0).getImgName());
        assertEquals("/sdcard/DCIM/", images.get(1).getFolderName());
        assertEquals("a.jpg", images.get(1).getImgName());
    }

    @Test
    public void findsAnInstalledApp() {
        // an app with no activity for a search
        PackageInfo viewer = new PackageInfo();
        viewer.packageName = "com.example.viewer";
        viewer.applicationInfo = new ApplicationInfo();
        viewer.applicationInfo.packageName = viewer.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(viewer);
        // judgeAPPExist finds a package that has no activities, and answers false for a name that
        // was never installed.
        assertTrue(OtherUtility.judgeAPPExist(RuntimeEnvironment.getApplication(), "com.example.viewer"));
        assertFalse(OtherUtility.judgeAPPExist(RuntimeEnvironment.getApplication(), "com.example.none"));
    }

    private static void add(Activity activity, String path, long taken) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATA, path);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, taken);
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static String last(String tag) {
        // The log list is copied before indexing; if nothing was logged under the tag, the index
        // is -1 and get throws IndexOutOfBoundsException.
        List<ShadowLog.LogItem> logs = new ArrayList<ShadowLog.LogItem>(ShadowLog.getLogsForTag(tag));
        return logs.get(logs.size() - 1).msg;
    }

    /** Stands in for the OS's media store: image rows in a table, queried as asked. */
    public static class MediaStoreStandIn extends ContentProvider {
        private SQLiteDatabase db;

        public boolean onCreate() {
            // SQLiteDatabase.create(null) gives an in-memory database, so each provider instance
            // starts empty.
            db = SQLiteDatabase.create(null);
            // The column names match MediaStore's DATA ("_data") and DATE_TAKEN ("datetaken"), so
            // the util's projection, selection and sort run unchanged.
            db.execSQL("CREATE TABLE images(_id INTEGER PRIMARY KEY, _data TEXT, datetaken INTEGER)");
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The uri is ignored; every query goes to the images table with the caller's
            // projection, selection and sort.
            return db.query("images", projection, selection, args, null, null, sort);
        }

        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the uri; a failed insert returns -1, which yields a
            // uri ending in -1.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }

        /**
         * Type, delete and update report nothing and change nothing; the tests only insert and
         * query.
         */
        public String getType(Uri uri) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void copyingTheExpansionFileWithoutItsFolderAnswersFalse() {
        // The expansion file path must be absent for the next check to mean anything.
        assertFalse(new java.io.File(jp.co.branevan.pjqconnection.setting.Constants.EXPANSION_FILE_PATH).exists());
        // With its source missing, copyPdfServiceAuto answers false instead of throwing.
        assertFalse(jp.co.branevan.pjqconnection.util.Utility.copyPdfServiceAuto());
    }
}

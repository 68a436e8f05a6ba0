/*
 * Constants shared by DTLog and DTLogManager: type flags, logcat priority letters, tags, marker
 * texts and the memory number format.
 */
package cn.com.talvilor.lib.util.log;

public class DTLogConstants {

    /**
     * Each type is a separate bit, so several can be OR-ed into the mask passed to
     * DTLogManager.exportLogs; NONE turns type filtering off.
     */
    public static final int LOG_TYPE_NONE = 0;
    public static final int LOG_TYPE_VALUE = 0x1;
    public static final int LOG_TYPE_STARTEND = 0x10;
    public static final int LOG_TYPE_SWITCH = 0x100;
    public static final int LOG_TYPE_OTHER = 0x1000;

    /**
     * Priority letters for logcat's tag:priority filter.
     */
    public static final String LOG_LEVEL_D = "D";
    public static final String LOG_LEVEL_V = "V";
    public static final String LOG_LEVEL_W = "W";
    public static final String LOG_LEVEL_I = "I";
    public static final String LOG_LEVEL_E = "E";

    public static final String LOG_TAG = "DTLOG";
    public static final String LOG_TAG_TIME = "DTLOG_TIME";
    public static final String LOG_TAG_MEM = "DTLOG_MEM";

    /**
     * Every marker starts with "*" and ends with "**", the bounds DTLogManager uses to cut it out
     * of a line.
     */
    public static final String LOG_TYPE_VAULE_TEXT = "*VALUE**";
    public static final String LOG_TYPE_STARTEND_TEXT = "*STARTEND**";
    public static final String LOG_TYPE_SWITCH_TEXT = "*SWITCH**";
    public static final String LOG_TYPE_OTHER_TEXT = "*OTHER**";
    /**
     * Thousands grouping with two decimals, so 1234.5 prints as "1,234.50".
     */
    public static final String DISTANCE_FORMAT = "#,###,##0.00";
}

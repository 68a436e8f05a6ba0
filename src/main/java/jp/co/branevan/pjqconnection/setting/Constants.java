/*
 * Collects the app's shared values in one class made only of static fields, with no methods. They
 * cover request and result codes passed between screens, message codes, page and view indices,
 * projector status rows, error codes with matching display strings, input source numbers, database
 * table names, preference keys and storage paths. Most fields are static final ints or strings set
 * from constant expressions, and Java copies those into every class that reads them, so a changed
 * value needs those classes recompiled. The storage paths are built once, when the class first
 * loads, from the storage root that DeviceUtility.getSDCardPath() returns.
 */
package jp.co.branevan.pjqconnection.setting;

import cn.com.talvilor.lib.util.device.DeviceUtility;

import java.io.File;

import jp.co.branevan.pjqconnection.R;

public class Constants {
    /**
     * FAIL is negative, so it stays apart from SUCCESS and from the positive message codes further
     * down.
     */
    public static final int FAIL = -1;
    public static final int SUCCESS = 0;
    /**
     * request code
     */
    public static final int REQUEST_CODE_DRAW = 0;
    public static final int REQUEST_CODE_BOOKMARK = 1;
    public static final int REQUEST_CODE_VIEW = 2;
    public static final int REQUEST_CODE_SETTING = 3;
    /**
     * Has the same value 3 as REQUEST_CODE_SETTING, so a single switch cannot use both as case
     * labels, and a result handler cannot tell the two requests apart by code alone.
     */
    public static final int REQUEST_CODE_COMMON_SETTING = 3;
    public static final int REQUEST_CODE_PROJECTOR_SETTING = 4;
    public static final int REQUEST_CODE_TIME_CYCLE_SETTING = 5;
    public static final int REQUEST_CODE_PASSWORD_SETTING = 6;
    public static final int REQUEST_CODE_ADD_DEVICES_SETTING = 7;
    /**
     * Equals REQUEST_CODE_BOOKMARK (1), just as REQUEST_CODE_REMOTE_CONTROL equals
     * REQUEST_CODE_VIEW (2), so the same switch limit applies to these pairs.
     */
    public static final int REQUEST_CODE_CAMERA = 1;
    public static final int REQUEST_CODE_ERROR_STATUS_BACK = 8;
    public static final int REQUEST_CODE_REMOTE_CONTROL = 2;
    public final static int CANCEL = 0;//取消
    public final static int SAVE = 1;//保存


    /**
     * channel的值
     */
    public static final int CONTENT_PAGE = 1;//内容页面的通道
    public static final int SETTING_PAGE = 2;//SETTING页面的通道
    public static final int DEVICE_PAGE = 0;//设备页面的通道
    /**
     * Negative, so it never matches any of the three page channels 0 to 2 above.
     */
    public static final int NULL_PAGE = -1;//非SLIDE支持页面的通道

    /**
     * 数据的同步请求
     */
    public static final short TAB_SELECT_PJ = 0;//前往PJ页
    public static final short TAB_SELECT_FILE = 1;//前往绘图文件列表
    public static final short TAB_SETTING = 2;//前往setting
    /**
     * The value 3 is not used among these tab targets, so a switch over them has no case for it.
     */
    public static final short DEVICE_SEARCH = 4;//滑动到设备搜索页

    /**
     * 上传运行中
     */
    public static final int PRESENT_OK = 10;
    public static final int PRESENT_MODE = 2;//运行模式

    /**
     * 上传运行失败
     */
    public static final int PRESENT_FAIL = 11;
    /**
     * 上传运行超时
     */
    public static final int PRESENT_TIMEOUT = 12;

    /**
     * SYNC SLIDE 的同步请求
     */
    /**
     * full_screen为提交普通PTOJO的标签
     */
    public static final String FULL_SCREEN = "full_screen";
    /**
     * one_pen_model为提交一笔画daPTOJO的标签
     */
    public static final String IS_ONE_PEN = "one_pen_model";
    public static final String START_EXTRA = "start_activity";

    /**
     * CUSTOM CENTER DIALOG
     */
    public static final int COPY_FILES_OK = 14;

    /**
     * PRESENT_OK 10, PRESENT_FAIL 11, PRESENT_TIMEOUT 12, COPY_OK 13 and COPY_FILES_OK 14 form one
     * run of distinct values, so all five can appear as labels in the same switch.
     */
    public static final int COPY_OK = 13;//add objs

    /**
     * Five distinct codes, 0 to 4, so each can be a case label in one switch.
     */
    public static final int PJ_TIME_ADD = 0;
    public static final int PJ_TIME_MOD = 1;
    public static final int PJ_TIME_DEL = 2;
    public static final int PJ_TIME_NONE = 3;
    public static final int PJ_TIME_KEEP = 4;

    /**
     * Not final: the paths below copy this value when the class loads, so assigning it later
     * leaves DOC_PATH and PDF_SERVICE_PATH unchanged.
     */
    public static String PJFILES = "PJFiles";
    /**
     * Built once at class load. With a storage root of /sdcard and '/' as separator it reads
     * /sdcard/PJFiles/docs/, which ends in a separator so a file name can be appended directly.
     */
    public static String DOC_PATH = DeviceUtility.getSDCardPath() + File.separator + PJFILES + File.separator + "docs" + File.separator;
    /**
     * Relative and ending in a separator, so it only forms a full path when joined after another
     * directory path.
     */
    public static String THUMBNAIL_PATH = "Thumbnail" + File.separator;
    /**
     * Points into an obb folder under the same storage root; like the other paths, it is fixed
     * when the class loads.
     */
    public static String EXPANSION_FILE_PATH = DeviceUtility.getSDCardPath() + File.separator + "Android"
            + File.separator + "obb" + File.separator + "jp.co.branevan.PJQuickConnection" + File.separator;

    public static String PDF_SERVICE_PATH = DeviceUtility.getSDCardPath() + File.separator + PJFILES + File.separator
            + "PJQuickConnectionPDFPlugin.apk";
    /**
     * The table names are not final, so readers get them at run time instead of as copied
     * constants.
     */
    public static String IMG_TABLE_NAME = "IMG_TABLE";
    public static String IMG_FLODER_TABLE_NAME = "IMG_FLODER_TABLE";
    public static String DEVICE_TABLE_NAME = "DEVICE_TABLE";
    public static String BOOKMARK_TABLE_NAME = "BOOKMARK_TABLE";
    public static String PJSETTING_TABLE_NAME = "PJSETTING_TABLE";

    public static final int ALIGN_CENTER = 2;// 对其方式，居中
    public static final int ALBUM_ADD = 1000;// 图片选择的时候，添加图片时处理的ACTION
    public static final int CUSTOM_SEND_IMAGE = 9;// 上传图片的时候，点击SETTING+按钮
    /**
     * CATEGORY_DOCUMENT to CATEGORY_CAMERA (0 to 3) follow the same order as the four icons in
     * UPLOAD_WAY_IMG. CATEGORY_MIRROR (4) has no icon there, and UPLOAD_WAY_IMG[4] would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int CATEGORY_DOCUMENT = 0;// documents
    public static final int CATEGORY_IMAGE = 1;// image
    public static final int CATEGORY_WEB = 2;// URL or website
    public static final int CATEGORY_CAMERA = 3;// Camera
    public static final int CATEGORY_MIRROR = 4;// Mirror

    // Display area indices into DISPLAY_AREA
    public static final int AREA00 = 0;
    public static final int AREA01 = 1;
    public static final int AREA02 = 2;
    public static final int AREA03 = 3;
    public static final int AREA04 = 4;

    /**
     * Holds five drawables, so each of AREA00 to AREA04 (0 to 4) is a valid index, and any other
     * value throws ArrayIndexOutOfBoundsException. Only the array reference is final; writing to
     * an element changes it for every reader.
     */
    public static final int[] DISPLAY_AREA = new int[]{
            R.drawable.area00,
            R.drawable.area01,
            R.drawable.area02,
            R.drawable.area03,
            R.drawable.area04,
    };
    public static final int TIME_OUT = 5000;// 超时时间
    public static final int ACTIVITY_RESULT_CODE = 10;
    public static final int ACTIVITY_RESULT_CODE_PROJECTOR_SETTING = 14;
    public static final int ACTIVITY_RESULT_CODE_TIME_CYCLE_SETTING = 15;
    public static final int ACTIVITY_RESULT_CODE_PASSWORD_SETTING = 16;

    public static final String ACTIVITY_RESULT_TAG = "result_finish";

    /**
     * 图片上传方式标识
     */
    public static final int[] UPLOAD_WAY_IMG = {
            R.drawable.upload_way_documents,
            R.drawable.upload_way_pictures,
            R.drawable.upload_way_web,
            R.drawable.upload_way_camera
    };

    /**
     * 投影镜围标识
     */
    public static final int[] ASPECT_ICON = {
            R.drawable.aspect_0,
            R.drawable.aspect_1,

    };

    /**
     * The preference file name and the key the auth token is stored under; every read and write of
     * the token must use this same pair.
     */
    public static final String PREFS_FILE_NAME = "prefs";
    public static final String PREFS_KEY_AUTH_TOKEN = "AUTH_TOKEN";
    public static final String API_KEY = "YOUR_API_KEY";

    /**
     * The three thread names are distinct, so threads started under each name can be told apart
     * when listed.
     */
    public static final String ASYNC_TRREAD_NAME = "AsyncThread";
    public static final String ASYNC_TRREAD_NAME_CLEAR = "AsyncThreadClear";
    public static final String ASYNC_TRREAD_NAME_WAIT = "AsyncThreadWait";

    public static final String TITLE_NAME = "title";
    public static final String OPEN_FILE = "open_file";
    public static final int SHEET_ID = 333;
    public static final int CLOSE_SLIDESHOW = 0;//关闭幻灯片
    public static final int MAX_COUNT = 30;

    /**
     * Not final, so code may change this limit at run time, and every later read sees the new
     * value.
     */
    public static int LONG_SIDE_MAX = 1024;

    public static final String Default_User_Name = "User";

    // View indices
    public static final int TOP_VIEW = 0;
    /**
     * DISPLAY_VIEW shares 0 with TOP_VIEW, and CONFIRM_VIEW shares 1 with SEARCH_VIEW, so the
     * members of each pair cannot be told apart by value.
     */
    public static final int DISPLAY_VIEW = 0;
    public static final int SEARCH_VIEW = 1;
    public static final int CONFIRM_VIEW = 1;
    public static final int CONTROL_VIEW = 2;

    public final static String DVI_D_STRING = "DVI-D";
    public final static String INPUT_NO_SIGNAL = "No Signal";
    public final static String INPUT_SYNC_OUT = "Sync Out";
    public final static int DISABLED = 1;
    public final static int INPUT_SIGNAL_INFO_ITEM = 7;

    /**
     * Four distinct states, 0 to 3. AUTH_NONE is 0, which is also the default value of an int
     * field that has not been assigned.
     */
    public static final int AUTH_NONE = 0;//未认证
    public static final int AUTH_OK = 1;//认证通过
    public static final int AUTH_NG = 2;//认证失败
    public static final int AUTH_DISABLE = 3;//认证无效

    /**
     * Twenty names in a fixed order, including a "Dummy" entry at index 15. Positions here differ
     * from the input item numbers below: "Video 1" is at index 1 while VIDEO1 is 4, so those
     * numbers do not index this array.
     */
    public static final String[] INPUT_SOURCE_LIST = {
            "Computer 1", "Video 1", "S-Video", "HDMI 1",
            "Computer 2", "Component", "USB-A", "Computer 3",
            "DVI-I", "DVI-D", "Video 2", "LAN",
            "USB-B", "HDMI 2", "HDMI 3", "Dummy",
            "HDMI 4", "HDBaseT", "SDI", "DisplayPort"
    };

    /**
     * MODEL_TYPE_OTHER (99) lies outside this 0 to 3 run.
     */
    public static final int MODEL_TYPE_NONE = 0;
    public static final int MODEL_TYPE_D1D2 = 1;
    public static final int MODEL_TYPE_G1 = 2;
    public static final int MODEL_TYPE_A9 = 3;

    /**
     * 投影文件（幻灯片）显示
     */
    public static final int FLASH_ON = 1;
    /**
     * FLASH_OF is 0, FLASH_ON is 1 and FLASH_AUTO is 2, so the three states are distinct.
     */
    public static final int FLASH_OF = 0;
    public static final int FLASH_AUTO = 2;
    /**
     * The screen layout values skip 2 and 3: full screen is 1 and the four quarters are 4 to 7.
     */
    public static final int SCREEN_FULL = 1;//全屏
    public static final int SCREEN_LEFT_UP = 4;//上半屏模式(左上角指定区域)
    public static final int SCREEN_RIGHT_UP = 5;//右上屏
    public static final int SCREEN_LEFT_DOWN = 6;//左下屏
    public static final int SCREEN_RIGHT_DOWN = 7;//右下屏
    public static final int NO_SDCARD = -3;

    /**
     * 固件升级（切换连接方式）
     */
    public final static int SWITCH_TO_LAN = 1;
    public final static int OPENFILE_COMPLETE = 1;//打开文件界面
    public final static int LOADFILE_COMPLETE = 0;//加载图片

    // Input source item
    public final static int INPUT_SOURCE_ITEM = 2;
    /**
     * Across the three groups below, the input item numbers cover 0 to 17 with no gaps or repeats,
     * 18 inputs in all.
     */
    public final static int COMPUTER1 = 0;
    public final static int VIDEO1 = 4;
    public final static int S_VIDEO = 6;
    public final static int HDMI1 = 8;

    public final static int COMPUTER2 = 1;
    public final static int COMPONENT = 7;
    public final static int USB_A = 13;

    public final static int COMPUTER3 = 2;
    public final static int DVI_D = 3;
    public final static int VIDEO2 = 5;
    public final static int LAN = 12;
    public final static int USB_B = 14;
    public final static int HDMI2 = 9;
    public final static int HDMI3 = 10;
    public final static int HDMI4 = 11;
    public final static int HDBASET = 15;
    public final static int SDI = 16;
    public final static int DISPLAY_PORT = 17;

    /**
     * The status rows from PROJECTOR_NAME_ITEM 0 to SERIAL_NUMBER_ITEM 14 fill each index 0 to 14
     * exactly once, which matches MAX_STATUS_ITEMS of 15.
     */
    public final static int MAX_STATUS_ITEMS = 15;
    public final static int MAX_ERROR_STATUS_ITEMS = 6;
    public final static int MAX_TIME_STATUS_ITEMS = 4;
    public final static int STATUS_VIEW = 1;

    public static final int POWER_STATUS_ITEM = 1;
    public static final int PROJECTOR_NAME_ITEM = 0;
    public static final int NETWORK_SETTING_ITEM = 13;
    public static final int STATUS_ON = 1;
    public static final int STATUS_OFF = 0;
    public static final int STATUS_STANDBY = 2;
    public static final int NORMAL = 0;
    public static final int CONNECTED = 2;
    public static final int PANEL_XGA = 1;

    /**
     * Across the two groups below, the error and warning codes cover 0 to 19 with no repeats.
     * MAX_ERROR_TYPE 20 is one past the last code, so an array of that length has a slot for each
     * code.
     */
    public static final int LAMP_ERROR = 3;
    public static final int AIR_FLOW_ERROR = 5;
    public static final int TEMP_ERROR = 6;
    public static final int COLD_ERROR = 7;
    public static final int FILTER_ERROR = 8;
    public static final int LENS_DOOR_ERROR = 9;

    public final static int COVER_ERROR = 0;
    public final static int FAN_ERROR = 1;
    public final static int FAN_WARNING = 2;
    public final static int LIGHT_SOURCE_ERROR = 4;

    public final static int SHUTTER_ERROR = 10;
    public final static int COLOR_WHEEL_ERROR = 16;
    public final static int HUMIDITY_ERROR = 15;
    public final static int LENS_SHIFT_ERROR = 11;
    public final static int OTHER_ERROR = 18;
    public final static int LAMP1_WARNING = 12;
    public final static int LAMP2_WARNING = 13;
    public final static int LIGHT_SOURCE_WARNING = 14;
    public final static int AC_BLACK_OUT_ERROR = 17;
    public final static int OTHER_WARNING = 19;
    public final static int MAX_ERROR_TYPE = 20;

    /**
     * There is one string for each of the 20 error codes. Only the names link a code to its
     * string; no table here maps one to the other.
     */
    public final static String COVER_ERROR_STRING = "Cover_Error";
    public final static String FAN_ERROR_STRING = "Fan_Error";
    public final static String FAN_WARNING_STRING = "Fan_Warning";
    public final static String LAMP_ERROR_STRING = "Lamp_Error";
    public final static String LIGHT_SOURCE_ERROR_STRING = "Light_Source_Error";
    public final static String AIR_FLOW_ERROR_STRING = "Air_Flow_Error";
    public final static String TEMP_ERROR_STRING = "Temp_Error";
    public final static String COLD_ERROR_STRING = "Cold_Error";
    public final static String FILTER_ERROR_STRING = "Filter_Error";
    public final static String LENS_DOOR_ERROR_STRING = "Lens_Door_Error";
    public final static String SHUTTER_ERROR_STRING = "Shutter_Error";
    public static final String HUMIDITY_ERROR_STRING = "Humidity_Error";
    public static final String COLOR_WHEEL_ERROR_STRING = "Color_Wheel_Error";
    public final static String LENS_SHIFT_ERROR_STRING = "Lens_Shift_Error";
    public final static String OTHER_ERROR_STRING = "Other_Error";
    public final static String LAMP1_WARNING_STRING = "Lamp1_Warning";
    public final static String LAMP2_WARNING_STRING = "Lamp2_Warning";
    public final static String LIGHT_SOURCE_WARNING_STRING = "Light_Source_Warning";
    public final static String AC_BLACK_OUT_ERROR_STRING = "AC_Black_Out_Error";
    public static final String OTHER_WARNING_STRING = "Other_Warning";

    public final static String STATUS_NONE = "---";
    public final static String ERROR_STATUS_NONE = "No Data";

    /**
     * Names that carry a number leave out the space used in INPUT_SOURCE_LIST ("Computer1" against
     * "Computer 1", "HDMI1" against "HDMI 1"), so equals() between the two sets fails for those
     * names.
     */
    public final static String COMPUTER1_STRING = "Computer1";
    public final static String COMPUTER2_STRING = "Computer2";
    public final static String COMPUTER3_STRING = "Computer3";
    public final static String VIDEO1_STRING = "Video1";
    public final static String S_VIDEO_STRING = "S-Video";
    public final static String HDMI1_STRING = "HDMI1";
    public final static String COMPONENT_STRING = "Component";
    public final static String VIDEO2_STRING = "Video2";
    public final static String HDMI2_STRING = "HDMI2";
    public final static String HDMI3_STRING = "HDMI3";
    public final static String HDMI4_STRING = "HDMI4";
    public final static String LAN_STRING = "LAN";
    public final static String USB_B_STRING = "USB-B";
    public final static String USB_A_STRING = "USB-A";
    public final static String HDBASET_STRING = "HDBaseT";
    public static final String SDI_STRING = "SDI";
    public final static String DISPLAY_PORT_STRING = "DisplayPort";

    public static final String TEST_DEVICE_NAME = "Test Projector";
    public static final String TEST_DEVICE_IP = "---.---.---.---";
    public static final int MAX_NETWORK_PWD_LEN = 16;
    public static final int MININTERVAL = 5;
    public static final int MODEL_TYPE_OTHER = 99;

    /**
     * Error Type
     */
    public final static int ERROR_TYPE_NONE = -2;
    /**
     * The two negative values stay clear of the row indices 0 to 3 below, so one int can hold
     * either a row index or one of these states.
     */
    public final static int ERROR_TYPE_NORMAL = -1;
    public final static int ERROR_DUMMY_ITEM1 = 0;
    public final static int ERROR_CURRENT_ITEM = 1;
    public final static int ERROR_DUMMY_ITEM2 = 2;
    public final static int ERROR_HISTORY_ITEM = 3;

    /**
     * LAMP1_TIME_ITEM (3) equals ERROR_HISTORY_ITEM (3), so the two cannot both be labels in one
     * switch.
     */
    public final static int LAMP1_TIME_ITEM = 3;
    public final static int LAMP2_TIME_ITEM = 4;
    public final static int FILTER_TIME_ITEM = 5;

    public final static int ERROR_STATUS_ITEM = 6;

    public final static int OUTPUT_RESOLUTION_ITEM = 8;
    public final static int SYSTEM_TIME_ITEM = 9;

    public final static int LAMP_CYCLE_INFO_ITEM = 10;
    public final static int POWER_VOLTAGE_ITEM = 11;
    public final static int TEMPERATURE_ITEM = 12;
    public final static int SERIAL_NUMBER_ITEM = 14;

    public final static int TOTAL_HISTORY_STATUS_NUM = 11;

    /**
     * These keys are compared exactly: the seconds entries end in lower-case s and the minute
     * entries in upper-case M, so a lookup must use the same case.
     */
    public final static String time_cycle_1s = "TIME_CYCLE_1s";
    public final static String time_cycle_10s = "TIME_CYCLE_10s";
    public final static String time_cycle_30s = "TIME_CYCLE_30s";
    public final static String time_cycle_1m = "TIME_CYCLE_1M";
    public final static String time_cycle_5m = "TIME_CYCLE_5M";
    public final static String time_cycle_10m = "TIME_CYCLE_10M";
    public final static String time_cycle_30m = "TIME_CYCLE_30M";
    public final static String time_cycle_60m = "TIME_CYCLE_60M";

    /**
     * 排序
     */
    public static final int SORT_BY_NAME = 0;
    /**
     * Three distinct sort orders, 0 to 2.
     */
    public static final int SORT_BY_DATE = 1;
    public static final int SORT_BY_PROGRAMME = 2;

}

/*
 * Keeps the app's UI and connection settings in one Android SharedPreferences file named by
 * SESSION, reached through a single lazily created instance from getInstance. loadConfiguration
 * must run before any getter or setter, because each of them dereferences mSharedPreferences. Each
 * setter opens an editor, writes one key and returns the result of a synchronous commit. Each
 * getter reads the store again on every call, so a committed value is seen right away. Some
 * getters also copy what they read into a same-named field.
 */
package jp.co.branevan.pjqconnection.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * UI設定の保持用クラス
 **/
public class PJConfiguration {
    /** 設定情報の識別子定義 */

    private static PJConfiguration instance;          // 本クラスのインスタンスを保持

    /**
     * Name of the preferences file opened in loadConfiguration; changing it points every accessor
     * at a different, initially empty store, so all getters would fall back to their defaults.
     */
    private static final String SESSION = "config";  // 本クラスのセクション

    /**
     * Stays null until loadConfiguration or setmSharedPreferences sets it; any getter or setter
     * called before that throws NullPointerException.
     */
    private SharedPreferences mSharedPreferences = null; // SharedPreferenceオブジェクト

    // ユーザ名の情報定義
    private static final String KEY_USERNAME = "userName";
    private String userName;

    /**
     * Boolean key whose getter defaults to true, unlike the other boolean keys here, which default
     * to false.
     */
    private static final String DOWNLOAD_EXPANSION_FILE = "expansion";


    // イラストレートモード情報定義
    private static final String KEY_ILLUSTRATORATE_MODE = "illustrateMode";
    private static final String KEY_SELECTED_DOC = "selectDoc";
    private static final String KEY_PREVIEW_MODE="previewMode";
    private static final String KEY_TEST_MODE="testMode";

    /**
     * The three drawing keys hold numbers written as decimal strings rather than ints; a value put
     * under one of them with putInt would make getString throw ClassCastException, so writers must
     * keep the string form.
     */
    private static final String DRAW_SHAPE = "draw_shape";
    private static final String DRAW_COLOR = "draw_color";
    private static final String DRAW_LINE_WIDTH = "draw_line_width";
    /**
     * Replaced on every loadConfiguration call, unlike the preferences object, which is fetched
     * only once.
     */
    private Context mContext;
    private static final String KEY_INITIAL_STARTUP = "Initial_Startup";
    private static final String KEY_QUICK_CONNECTION = "Quick_Connection";

    private boolean isIllustrateMode = false;
    /**
     * Holds the last address string read by getQuickConnect; it is empty until that getter runs or
     * when nothing is stored.
     */
    private String QuickIP = "";

    public boolean getExpansionFIle() {

        // Returns true when the key has never been written.
        return mSharedPreferences.getBoolean(DOWNLOAD_EXPANSION_FILE,true);
    }

    public boolean setExpansionFIle(boolean value) {
        SharedPreferences.Editor editor=mSharedPreferences.edit();
        editor.putBoolean(DOWNLOAD_EXPANSION_FILE,value);
        // commit writes synchronously on the calling thread and returns false if the write fails;
        // every setter hands that result back so callers can check that the value was persisted.
        return editor.commit();
    }

    // 選択フォルダーの情報定義
    private static final String KEY_SELECT_FOLDERNAME = "folderName";

    // 表示モードの情報定義
    private static final String KEY_DISPLAY_MODE = "displayMode";
    private int displayMode = 0;

    // ソートモードの情報定義
    private static final String KEY_SORT_TYPE = "sortType";
    private int sortType = 0;

    // 選択デバイスの情報定義
    private static final String KEY_SELECTED_DEVICE = "selectDevice";

    // PPTモードの情報定義
    private static final String KEY_PPT = "PPT";
    private boolean isUsingPPT = false;

    // PPTモードの繰り返しの有無の情報定義
    private static final String KEY_REPEATING_PPT = "isRepeatPPT";
    private boolean isRepeatPPT = false;

    // PPTモードの切り替え間隔(秒)の情報定義
    private static final String KEY_PPT_INTERVAL = "pptInterval";
    /**
     * This initializer only applies until the first getPPTInterval call; the default that counts
     * when nothing is stored is the 5 passed to getInt there, so change both together.
     */
    private int pptInterval = 5;

    // クラウド保存情報定義
    private static final String KEY_CLOUD_MODE = "isCloud";

    // Authトークン
    private static final String KEY_AUTH_TOKEN = "AUTH_TOKEN";

    // 表示カテゴリの情報定義
    private static final String KEY_DISPLAY_CATEGORY = "DisplayCategory";

    // 画像品質の情報定義
    private static final String KEY_IMAGE_QUALITY = "Image_Quality";
    private int ImageQualityMode = 1;

    // アスペクトの情報定義
    private static final String KEY_ASPECT = "Aspect";
    private int AspectMode = 0;

    // コンストラクタ
    private PJConfiguration() {
    }

    /**
     * May return null if loadConfiguration has not run yet.
     */
    public SharedPreferences getmSharedPreferences() {
        return mSharedPreferences;
    }

    /**
     * Replaces the store used by every accessor; because loadConfiguration only fetches a store
     * while this field is null, a store set here survives later loadConfiguration calls.
     */
    public void setmSharedPreferences(SharedPreferences mSharedPreferences) {
        this.mSharedPreferences = mSharedPreferences;
    }

    /**
     * イラストレートモード設定を取得する
     *
     * @return イラストレートモード設定（true:ON、false:OFF）
     */
    public boolean isIllustrateMode() {
        // Reads the store instead of trusting the field, so a value committed by setIllustrateMode
        // is returned on the very next call.
        isIllustrateMode
                = mSharedPreferences.getBoolean(KEY_ILLUSTRATORATE_MODE, false);
        return isIllustrateMode;
    }

    /**
     * イラストレートモード設定を行う
     *
     * @param isIllustrateMode イラストレートモード設定（true:ON、false:OFF）
     */
    public boolean setIllustrateMode(boolean isIllustrateMode) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(KEY_ILLUSTRATORATE_MODE, isIllustrateMode);
        return editor.commit();
    }


    public int getDrawShape() {
        // Parses the stored text, with "0" giving 0 when absent; setDrawShape(3) stores "3" and
        // this returns 3, while non-numeric text would make Integer.parseInt throw
        // NumberFormatException.
        return Integer.parseInt(mSharedPreferences.getString(DRAW_SHAPE, "0"));
    }

    public boolean setDrawShape(int drawShape) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(DRAW_SHAPE, String.valueOf(drawShape));
        return editor.commit();
    }

    public int getDrawColor() {
        // Same string round trip as the shape: defaults to 0, and setDrawColor(7) stores "7",
        // which parses back to 7.
        return Integer.parseInt(mSharedPreferences.getString(DRAW_COLOR, "0"));
    }

    public boolean setDrawColor(int selectedColor) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(DRAW_COLOR, String.valueOf(selectedColor));
        return editor.commit();
    }

    public int getDrawLineWidth() {
        // Defaults to a width of 2 when the key is absent.
        return Integer.parseInt(mSharedPreferences.getString(DRAW_LINE_WIDTH, "2"));
    }

    public boolean setDrawLineWidth(int selectedLineWidth) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(DRAW_LINE_WIDTH, String.valueOf(selectedLineWidth));
        return editor.commit();
    }

    /**
     * 保持しているユーザ名を取得する
     *
     * @return ユーザ名
     */
    public String getUserName() {
        // Returns an empty string when no name has been stored.
        userName = mSharedPreferences.getString(KEY_USERNAME, "");
        return userName;
    }

    /**
     * 保持しているユーザ名を設定する
     *
     * @param username ユーザ名
     */
    public boolean setUserName(String username) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_USERNAME, username);
        return editor.commit();
    }

    /**
     * 保持している選択ドキュメント名を取得する
     *
     * @return 選択ドキュメント名
     */
    public String getSelectedDocName() {
        // Returns an empty string when no document name has been stored.
        return mSharedPreferences.getString(KEY_SELECTED_DOC, "");
    }

    /**
     * 保持している選択ドキュメント名を設定する
     *
     * @param selectdocname 選択ドキュメント名
     */
    public boolean setSelectDocName(String selectdocname) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_SELECTED_DOC, selectdocname);
        return editor.commit();
    }

    /**
     * 保持している表示モードを取得する
     *
     * @return 表示モード
     */
    public int getDisplayMode() {
        // Defaults to 0 when no display mode has been stored.
        displayMode = mSharedPreferences.getInt(KEY_DISPLAY_MODE, 0);
        return displayMode;
    }


    /**
     * 保持している表示モードを設定する
     *
     * @param mode 表示モード
     */
    public boolean setDisplayMode(int mode) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(KEY_DISPLAY_MODE, mode);
        return editor.commit();
    }

    /**
     * 保持している選択デバイスのNOを取得する
     *
     * @return 選択デバイスのNO
     */
    public int getSelectedDeviceNO() {
        // Returns -1 when no device number has been stored under the key written by
        // setSelectDevice.
        displayMode = mSharedPreferences.getInt(KEY_SELECTED_DEVICE, -1);
        return displayMode;
    }


    /**
     * 保持しているデバイスを設定する
     *
     * @param selectDevice デバイス
     */
    public boolean setSelectDevice(int selectDevice) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(KEY_SELECTED_DEVICE, selectDevice);
        return editor.commit();
    }


    /**
     * 保持しているソートモードを取得する
     *
     * @return ソートモード
     */
    public int getSortType() {
        // Defaults to 0 when no sort type has been stored.
        sortType = mSharedPreferences.getInt(KEY_SORT_TYPE, 0);
        return sortType;
    }


    /**
     * 保持しているソートモードを設定する
     *
     * @param type ソートモード
     */
    public boolean setSortType(int type) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(KEY_SORT_TYPE, type);
        return editor.commit();
    }

    /**
     * 保持しているPPTモード情報を取得する
     *
     * @return PPT情報
     */
    public boolean isUsingPPT() {
        // Defaults to false, so the PPT mode is off until setUsingPPT(true) has been committed.
        isUsingPPT = mSharedPreferences.getBoolean(KEY_PPT, false);
        return isUsingPPT;
    }

    /**
     * 保持しているPPT情報を設定する
     *
     * @param isUsing PPT情報
     */
    public boolean setUsingPPT(boolean isUsing) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(KEY_PPT, isUsing);
        return editor.commit();
    }

    /**
     * 保持している繰り返しの有無を取得する
     *
     * @return 繰り返しの有無
     */
    public boolean isRepeatPPT() {
        isRepeatPPT = mSharedPreferences.getBoolean(KEY_REPEATING_PPT, false);
        return isRepeatPPT;
    }

    /**
     * 保持している繰り返しの有無を設定する
     *
     * @param isRepeat 繰り返しの有無
     */
    public boolean setRepeatPPT(boolean isRepeat) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(KEY_REPEATING_PPT, isRepeat);
        return editor.commit();
    }

    /**
     * 保持しているPPTの切り替え間隔を取得する
     *
     * @return PPTの切り替え間隔
     */
    public int getPPTInterval() {
        // Returns 5 when no interval has been stored.
        pptInterval = mSharedPreferences.getInt(KEY_PPT_INTERVAL, 5);
        return pptInterval;
    }

    /**
     * 保持しているPPTの切り替え間隔を設定する
     *
     * @param interval PPTの切り替え間隔
     */
    public boolean setPptInterval(int interval) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(KEY_PPT_INTERVAL, interval);
        return editor.commit();
    }

    /**
     * 設定情報の読み込み処理
     *
     * @param context コンテキスト
     */
    public void loadConfiguration(Context context) {
        // まだ SharedPreference をもってなかったら取得して保存する。
        if (mSharedPreferences == null) {
            // MODE_PRIVATE keeps the file to this app; only the first call with a null store
            // fetches it, so the Context passed on later calls does not change which store is
            // used.
            mSharedPreferences = context.getSharedPreferences(SESSION,
                    Context.MODE_PRIVATE);
        }
        // Runs on every call, even when the store already exists.
        mContext = context;
    }

    // インスタンス化 --------------------------------------------|
    public static PJConfiguration getInstance() {

        // Creating the instance does not open the store, so callers still need loadConfiguration
        // before the first getter or setter; later calls return the same object.
        if (instance == null) {
            instance = new PJConfiguration();
        }
        return instance;
    }

    // ------------------------------------------------------------------
    // クラウドモード

    public boolean isCloudMode() {
        return mSharedPreferences.getBoolean(KEY_CLOUD_MODE, false);
    }

    public String getAuthTaken() {
        // Returns null when nothing is stored, unlike the other string getters here, which return
        // an empty string.
        return mSharedPreferences.getString(KEY_AUTH_TOKEN, null);
    }

    public boolean setCloudMode(boolean isCloudMode) {
        // Writes the same key that isCloudMode reads.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(KEY_CLOUD_MODE, isCloudMode);
        return editor.commit();
    }

    public boolean setAuthTaken(String authTaken) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_AUTH_TOKEN, authTaken);
        return editor.commit();
    }

    /**
     * 保持している表示カテゴリを取得する
     *
     * @return 表示カテゴリ
     */
    public int getDisplayCategory() {
        // Defaults to category 4 when nothing has been stored.
        return mSharedPreferences.getInt(KEY_DISPLAY_CATEGORY,4);
    }

    /**
     * 保持している表示カテゴリを設定する
     *
     * @param category 表示カテゴリ
     */
    public boolean setDisplayCategory(int category) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(KEY_DISPLAY_CATEGORY, category);
        return editor.commit();
    }

    public boolean isPreviewMode() {
        // False until setPreviewMode(true) has been committed.
        return mSharedPreferences.getBoolean(KEY_PREVIEW_MODE,false);
    }

    public boolean setPreviewMode(boolean isPreview) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(KEY_PREVIEW_MODE, isPreview);
        return editor.commit();
    }

    public boolean isTestMode() {
        // False until setTestMode(true) has been committed.
        return mSharedPreferences.getBoolean(KEY_TEST_MODE,false);
    }

    public boolean setTestMode(boolean isTest) {
        SharedPreferences.Editor editor=mSharedPreferences.edit();
        editor.putBoolean(KEY_TEST_MODE,isTest);
        return editor.commit();
    }

    public int getImageQuality (){
        // Defaults to 1 when nothing has been stored; the value read is also copied into
        // ImageQualityMode.
        ImageQualityMode=mSharedPreferences.getInt(KEY_IMAGE_QUALITY,1);
        return ImageQualityMode;
    }

    public boolean setImageQuality(int imageQualityMode){
        SharedPreferences.Editor editor=mSharedPreferences.edit();
        editor.putInt(KEY_IMAGE_QUALITY,imageQualityMode);
        return editor.commit();
    }

    public int getAspect (){
        // Defaults to 0 when nothing has been stored; the value read is also copied into
        // AspectMode.
        AspectMode=mSharedPreferences.getInt(KEY_ASPECT,0);
        return AspectMode;
    }

    public boolean setAspect(int aspectMode){
        SharedPreferences.Editor editor=mSharedPreferences.edit();
        editor.putInt(KEY_ASPECT,aspectMode);
        return editor.commit();
    }

    public boolean isInitial_Startup() {
        // Returns false when the key has never been written, so the flag reads false until a
        // caller commits true.
        return mSharedPreferences.getBoolean(KEY_INITIAL_STARTUP,false);
    }

    public boolean setInitial_Startup(boolean isInitial_Startup) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(KEY_INITIAL_STARTUP, isInitial_Startup);
        return editor.commit();
    }

    public String getQuickConnect(){
        // Returns an empty string when no address has been saved; the value read is also copied
        // into QuickIP.
        QuickIP=mSharedPreferences.getString(KEY_QUICK_CONNECTION,"");
        return QuickIP;
    }

    public boolean setQuickConnect(String ip){
        SharedPreferences.Editor editor=mSharedPreferences.edit();
        editor.putString(KEY_QUICK_CONNECTION,ip);
        return editor.commit();
    }

}

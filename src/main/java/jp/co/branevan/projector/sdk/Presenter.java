/*
 * Exposes a native projector-session library through one lazily created instance: each public
 * method passes its arguments unchanged to a private native counterpart and returns that method's
 * int result. The static initializer loads four native libraries when the class is first
 * initialized, before any native method can be bound. Only login adds Java-side work, turning the
 * native result into a connection event on EventClient. Handles such as ndHandle are plain long
 * values that the caller obtains and passes back; this class keeps no session state of its own.
 */
package jp.co.branevan.projector.sdk;

public class Presenter implements Constants {
    private static final String TAG = "Presenter";
    /**
     * Holds the single instance and stays null until the first getPresenter call.
     */
    private static Presenter instance = null;

    private Presenter() {}

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Presenter getPresenter() {
        if (instance == null) {
            instance = new Presenter();
        }
        return instance;
    }

    public int login(String ssid, String ip, int port, int mode,
                     NDInfo ndInfo, int method, int timeout){
        // The same ndInfo reference goes to the native call and then to the event, so listeners
        // see whatever state the native side left in it.
        int res = loginNative(ssid, ip, port, mode, ndInfo, method, timeout);
        // Only the exact value 1 counts as success: res 1 calls OnConnectionEstablished(ndInfo)
        // and returns 1, while res 0 or -3 calls OnConnectionFailed(ndInfo, res) with that same
        // code and returns it.
        if (res == 1) {
            EventClient.OnConnectionEstablished(ndInfo);
        }else{
            EventClient.OnConnectionFailed(ndInfo, res);
        }
        // Requests a garbage collection after every login, whether it succeeded or failed; the JVM
        // may ignore the request, and the result is returned unchanged afterwards.
        System.gc();
        return res;
    }

    public int disconnectSession(long ndHandle) {
        return disconnectSessionNative(ndHandle);
    }

    public int disconnectHost(long ndHandle, String ssid) {
        return disconnectHostNative(ndHandle, ssid);
    }

    /**
     * The option argument comes first here, ahead of the handle, and the order must match the
     * native signature.
     */
    public int changeDisplayPortion(int option, long ndHandle, String ssid, int type) {
        return changeDisplayPortionNative(option, ndHandle, ssid, type);
    }

    public int connectToAP(String ssid, String pwd) {
        return connectToAPNative(ssid, pwd);
    }

    public int startConference(long id) {
        return startConferenceNative(id);
    }

    public int stopConference(long id) {
        return stopConferenceNative(id);
    }

    public int sendConfirmMsgRst (long ndHandle, int type, int res) {
        return sendConfirmMsgRstNative(ndHandle, type, res);
    }

    /**
     * Projectorにコマンドを送信します。
     * @param iCmd コマンドID
     * @return 処理結果
     */
    public int sendControlMsg(int iCmd) {
        return sendControlMsgNative(iCmd);
    }

    /**
     * <p>接続されたプロジェクターのリモート操作権限を設定します。</p>
     * @param ndHandle スレーブの接続ハンドルを指定
     * @param nEnable リモート操作権限
     * @return 処理結果
     */
    public int setRemoteControl(long ndHandle, int nEnable) {
        return setRemoteControlNative(ndHandle, nEnable);
    }

    /**
     * ディバイスのIPがホワイトリストに入っているかどうかをチェックする。
     * @param ip IPアドレス
     * @return ホワイトリストに存在する・存在しない
     */
    public int isInWhiteList(String ip) {
        return isInWhiteListNative(ip);
    }

    /**
     * ディバイスのIPがブラックリストに入っているかどうかをチェックする。
     * @param ip IPアドレス
     * @return ブラックリストに存在する・存在しない
     */
    public int isInBlackList(String ip) {
        return isInBlackListNative(ip);
    }

    /**
     * <p>
     * Host Port占有確認
     * </p>
     * @param Port	－	ポートNo
     * @return 処理結果
     */
    public int isHostPortOccupied(int Port) {
        return isHostPortOccupiedNative(Port);
    }

    /**
     * Multicast動作情報を設定する。
     * @param ifc 無線LANインターフェース
     * @param ip マルチキャストIP
     * @param enable 有効・無効
     * @param debug 出力レベル
     * @return 処理結果
     */
    public int setMulticast(int ifc, String ip, boolean enable, boolean debug){
        return setMulticastNative(ifc, ip, enable, debug);
    }

    public int init(){
        return initNative();
    }

    public int quit(){
        return quitNative();
    }

    /**
     * プロジェクターのモードを返します。
     */
    public int getPresenterMode(int nPID) {
        return getPresenterModeNative(nPID);
    }

    /**
     * オプションサービス情報を設定します。
     * @return 処理結果
     */
    public int setOptionService(int nMCID, boolean isStop, boolean isOn,
                                String strEntry, String strVal) {
        return setOptionServiceNative(nMCID, isStop, isOn, strEntry, strVal);
    }

    /**
     * [setPresenPsWd]
     * @param pszPassword	パスワード
     * @param nPrior		優先順位
     * @return 処理結果
     */
    public int setPresenPsWd (String pszPassword, int nPrior) {
        return setPresenPsWdNative(pszPassword, nPrior);
    }

    /**
     * [changePresenPsWd]
     * @param strOld		旧パスワード
     * @param nNewLength	新パスワードの長さ
     * @param strNew		新パスワード
     * @return 処理結果
     */
    public int changePresenPsWd (int nResp, String strOld, int nNewLength, String strNew) {
        // nResp and nNewLength are forwarded untouched; nothing here checks nNewLength against
        // strNew.length().
        return changePresenPsWdNative(nResp, strOld, nNewLength, strNew);
    }


    /////////////////////////////////////////////////////////////////
    // native methods
    /**
     * 初期化処理
     */
    private native int initNative();

    /**
     * 終了処理
     */
    private native int quitNative();

    private native int loginNative(String ssid, String ip, int port, int mode,
                                   NDInfo ndInfo, int method, int timeout);

    private native int disconnectSessionNative(long ndHandle);

    private native int disconnectHostNative(long ndHandle, String ssid);

    private native int changeDisplayPortionNative(int option, long ndHandle,
                                                  String ssid, int type);

    private native int connectToAPNative(String ssid, String pwd);

    private native int startConferenceNative(long id);

    private native int stopConferenceNative(long id);

    private native int sendConfirmMsgRstNative (long ndHandle, int type, int res);

    private native int sendControlMsgNative(int iCmd);

    private native int setRemoteControlNative(long ndHandle, int nEnable);

    private native int isInWhiteListNative(String ip);

    private native int isInBlackListNative(String ip);

    private native int isHostPortOccupiedNative(int Port);

    private native int setMulticastNative(int ifc, String ip, boolean enable, boolean debug);

    private native int getPresenterModeNative(int nPID);

    private native int setOptionServiceNative(int nMCID, boolean isStop, boolean isOn, String strEntry, String strVal);

    private native int setPresenPsWdNative(String strPassword, int nPrior);

    private native int changePresenPsWdNative(int nResp, String strOld, int nNewLength, String strNew);

    static {
        // The libraries load in this order when the class initializes; if any one is missing,
        // System.loadLibrary throws UnsatisfiedLinkError, class initialization fails, and
        // getPresenter cannot be used.
        System.loadLibrary("ijpeg");
        System.loadLibrary("uuid");
        System.loadLibrary("pwmsdk");
        System.loadLibrary("pwmsdk_android");
    }
}

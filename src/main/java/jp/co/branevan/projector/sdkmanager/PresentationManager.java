package jp.co.branevan.projector.sdkmanager;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import jp.co.branevan.projector.sdk.Configurer;
import jp.co.branevan.projector.sdk.ConnectionListener;
import jp.co.branevan.projector.sdk.Constants;
import jp.co.branevan.projector.sdk.EventClient;
import jp.co.branevan.projector.sdk.FrameBuffer;
import jp.co.branevan.projector.sdk.NDInfo;
import jp.co.branevan.projector.sdk.Presenter;
import jp.co.branevan.projector.sdk.PresenterListener;
import jp.co.branevan.projector.sdk.RegionSetter;
import jp.co.branevan.projector.sdk.SessionInfo;
import jp.co.branevan.projector.sdk.SlotStatusInfo;
import jp.co.branevan.projector.sdkmanager.ProjectorListener.ProjectorNoticeCode;

/**
 * Singleton that turns SDK connection and presenter callbacks into ProjectorListener calls. Nearly
 * all state is static, and callbacks and timers run on threads other than the caller's.
 */
public class PresentationManager implements Constants, ConnectionListener,
		PresenterListener {

	private static final String TAG = "PresentationManager";
	
	// Default resolution: XGA
	private static int FRAME_BUFFER_WIDTH = 1024;
	private static int FRAME_BUFFER_HEIGHT = 768;
	private static int FRAME_BUFFER_BPP = 32;

	private static final int DISPLAY_MODE_1PC = 1;
	private static final int DISPLAY_MODE_4PC = 4;

	private Timer timer;
	private Timer presentTimer;
	private int Client_PortionID = -1;
	
	/*
	 *  Port of the authentication connection
	 */
	private static final int AUTH_PORT = 52576;

	private static boolean Login_Flag = false;
	public  static boolean Connection_Moderator_Flag = false;

	private static EventClient pwEventClient;
	private static Presenter pwPresenter;
	private static FrameBuffer pwFrameBuffer;
	private static RegionSetter pwRegionSetter;
	private static Configurer pwConfigurer;

	/**
	 * -1 means no session; most requests check for it.
	 */
	private static int mSessionId = -1;
	private static int Device_RegionId = 0;
	/**
	 * 7000 ms, used for the connect timeout, the presenter-mode timeout and the auth socket.
	 */
	private static final int CONNECTION_TIMEOUT = 1000 * 7;
	public boolean isIllustrateMode = false;

	private static boolean bHaveAddListener = false;
	private static boolean Moderator_Flag = false;
	private static String DeviceIPAddress = "";

	private static boolean hasSucceedConnected = false;
	private static boolean Projection_Authority_Flag = false;

	private static boolean Present_Flag = true; // true:表示中 false:バックグラウンド中
	// MESSAGE
	private static int MESSAGE_ID_ERR_SET_PRESENTERMODE = 33060;
	private static int MESSAGE_ID_ERR_CONNECT_EXCEED_MAXCLIENTS = 33061;
	private static int MESSAGE_ID_ERR_GET_PRESENTMODE = 33062;
	private static int MESSAGE_ID_GET_PRESENTMODE_0 = 33063;
	private static int MESSAGE_ID_GET_PRESENTMODE_1 = 33064;
	private static int MESSAGE_ID_SET_PRESENTERMODE = 33065;
	private static int MESSAGE_ID_GET_MODERATOR_RESPONSE = 81;
	private static int MESSAGE_ID_GET_MODERATOR_NOTICE_START = 82;
	private static int MESSAGE_ID_GET_MODERATOR_NOTICE_END = -82;

	private static int MESSAGE_ID_GET_USERNAME_NOTICE = 87;
	private static int MESSAGE_ID_EXE_CHANGEPORTION = 88;

	// GetPresentModeResult (CallBack Notification)
	public static final int GET_PRESENTMODE_OK = 0;
	public static final int GET_PRESENTMODE_FAIL = 1;
	public static final int GET_PRESENTMODE_TIMEOUT = 2;

	public enum DisplayStatus {
		DISPLAY_STATUS_OFF,
		DISPLAY_STATUS_ON,
		DISPLAY_STATUS_SUSPEND,
		DISPLAY_STATUS_STOPED,
	}

	private static DisplayStatus displayStatus = DisplayStatus.DISPLAY_STATUS_OFF;

	/**
	 * Socket for the authentication connection
	 */
	private static Socket mSocketAuth = null;

	/*
	 * the IP address of the last connected successfully
	 */
	private static String connectedIP = "";

	public String userName = "";
	
	/*
	 *  Flag indicates a connection timeout
	 */
	private static boolean mConnectionTimeout = false;

	public static boolean getModerator_Flag() {
		return Moderator_Flag;
	}

	public static void setModerator_Flag(boolean moderator_Flag) {
		Moderator_Flag = moderator_Flag;
	}

	public static String getDeviceIPAddress() {
		return DeviceIPAddress;
	}

	public static void setDeviceIPAddress(String deviceIPAddress) {
		DeviceIPAddress = deviceIPAddress;
	}

	public static boolean getProjection_Authority_Flag() {
		return Projection_Authority_Flag;
	}

	public static void setProjection_Authority_Flag(
			boolean projection_Authority_Flag) {
		Projection_Authority_Flag = projection_Authority_Flag;
	}

	public static boolean isInBackground() {
		// Returns the negation of Present_Flag: true while the display is marked as background.
		// OnDeviceStatusGot compares Present_Flag itself with the foreground bit.
		return !Present_Flag;
	}

	/*
	 *	Set the presentation Display state
	 */
	private static void setPresent_Flag(final int flag) {
		if (flag == 1) {
			Present_Flag = true;
		} else {
			Present_Flag = false;
		}
	}

	private static Vector<ProjectorListener> projectorListeners = null;
	private static PresentationManager singleton = null;

	private PresentationManager() {
		pwEventClient = EventClient.getEventClient();
		pwPresenter = Presenter.getPresenter();
		pwFrameBuffer = FrameBuffer.getFrameBuffer();
		pwRegionSetter = RegionSetter.getRegionSetter();
		pwConfigurer = Configurer.getConfigurer();
	}

	/**
	 * The listener list must exist before add/remove or any notification loop, since those index
	 * it without null checks.
	 */
	public static PresentationManager getPresentationManager() {
		if (singleton == null) {
			singleton = new PresentationManager();
		}
		if (projectorListeners == null) {
			projectorListeners = new Vector<ProjectorListener>();
		}
		return singleton;
	}

	/**
	 * Sets up the frame buffer, presenter and event client in order. Returns the first code that
	 * is not 1, leaving earlier steps set up. Listeners are registered only when all three return
	 * 1.
	 */
	public int start() {
		int retCode = pwFrameBuffer.setup(FRAME_BUFFER_WIDTH, FRAME_BUFFER_HEIGHT,
				FRAME_BUFFER_BPP);
		if (retCode != 1) {
			return retCode;
		}
		retCode = pwPresenter.init();
		if (retCode != 1) {
			return retCode;
		}
		retCode = pwEventClient.init();
		if (retCode != 1) {
			return retCode;
		}
		this.addEventListener();
		return retCode;
	}

	/**
	 * The session is closed and this object unregistered before the SDK objects are destroyed.
	 * Only the Presenter.quit code is returned; earlier failures are only logged.
	 */
	public int stop() {
		int retCode;
		disconnectProjector();
		removeEventListener();
		retCode = pwEventClient.destroy();
		if (retCode != 1) {
			Log.d(TAG, "stop(): EventClient.destroy(): failed: " + retCode);
		}
		retCode = pwFrameBuffer.destroy();
		if (retCode != 1) {
			Log.d(TAG, "stop(): FrameBuffer.destroy(): failed: " + retCode);
		}
		retCode = pwPresenter.quit();
		if (retCode != 1) {
			Log.d(TAG, "stop(): Presenter.quit(): failed: " + retCode);
		}
		return retCode;
	}

	public void addProjectorListener(ProjectorListener pl) {
		projectorListeners.add(pl);
	}

	public void removeProjectorListener(ProjectorListener pl) {
		projectorListeners.remove(pl);
	}

	/*
	 * 	Set the listener
	 */
	private void addEventListener() {
		// bHaveAddListener is static, so registration happens at most once however often start()
		// runs.
		if (false == bHaveAddListener) {
			pwEventClient.addConnectionListener(this);
			pwEventClient.addPresenterListener(this);
			bHaveAddListener = true;
		}
	}

	/*
	 * 	remove the listener
	 */
	private void removeEventListener() {
		if (true == bHaveAddListener) {
			pwEventClient.removeConnectionListener(this);
			pwEventClient.removePresenterListener(this);
			bHaveAddListener = false;
		}
	}

	/*
	 * to connect a projector
	 */
	public void connectProjector(final String ipAddress,
			final String connPassword, final int portCode) {

		AppLog(55, "connectProjector - IP = " + ipAddress + " / Pass = "
				+ connPassword, false);
        
		String strResolution = "";

		// portCode 5 gives 1280x720, 2 or 4 gives 1280x800, and any other value gives 1024x768,
		// always at 32 bpp. The static sizes are overwritten, so a later start() uses the last
		// size chosen.
		if (portCode == 5) {
			strResolution = "解像度はHD : " + portCode;
			// Set the resolution
			// to the resolution of  1280 ～ 720
			FRAME_BUFFER_WIDTH  = 1280;
			FRAME_BUFFER_HEIGHT = 720;
			FRAME_BUFFER_BPP    = 32;

			pwFrameBuffer.PW_FRAMEBUFFER_MAX_WIDTH = 1280;
			pwFrameBuffer.PW_FRAMEBUFFER_MAX_HEIGHT = 720;
		} else if (portCode == 2 || portCode == 4) {
			strResolution = "解像度はWXGA : " + portCode;
			// Set the resolution
			// to the resolution of  1280 ～ 800
			FRAME_BUFFER_WIDTH = 1280;
			FRAME_BUFFER_HEIGHT = 800;
			FRAME_BUFFER_BPP = 32;

			pwFrameBuffer.PW_FRAMEBUFFER_MAX_WIDTH = 1280;
			pwFrameBuffer.PW_FRAMEBUFFER_MAX_HEIGHT = 800;
		} else {
			// Set the resolution to XGA resolution
			strResolution = "解像度はXGA : " + portCode;
			FRAME_BUFFER_WIDTH = 1024;
			FRAME_BUFFER_HEIGHT = 768;
			FRAME_BUFFER_BPP = 32;

			pwFrameBuffer.PW_FRAMEBUFFER_MAX_WIDTH = 1024;
			pwFrameBuffer.PW_FRAMEBUFFER_MAX_HEIGHT = 768;
		}
 
		AppLog(69, strResolution, false);

		// The frame buffer is set up again before the connected check, so a new resolution is
		// applied even when the method returns early below.
		pwFrameBuffer.setup(FRAME_BUFFER_WIDTH, FRAME_BUFFER_HEIGHT,
				FRAME_BUFFER_BPP);

		// チェック if there is a successful connection
		if (true == hasSucceedConnected) {
			AppLog(55, "connectProjector - hasSucceedConnected(true)", false);
			return;
		}
		
		String userName = "User";
		// An empty userName falls back to "User".
		if (!this.userName.equals(""))
		{
			// Get user name
			userName = this.userName;
		} 
		
		// Login_Flag is consumed by the next OnDeviceStatusGot, which may query moderator mode and
		// then clears it.
		Login_Flag = true;
		Connection_Moderator_Flag = false;

		// IPAddress
		NDInfo desInfo = new NDInfo(ipAddress);

		// ﾀｲﾑｱｳﾄ
		clearTimer();
		mConnectionTimeout = true;
		// create TimerTask
		TimerTask timerTask = new TimerTask() {
			public void run() {
				/*
				 * 接続ﾀｲﾑｱｳﾄした When the Connection Timeout
				 */
				if (mConnectionTimeout == true) {
					// 接続タイムアウトを通知する
					for (int i = 0; i < projectorListeners.size(); i++) {
						ProjectorListener pl = projectorListeners.elementAt(i);
						pl.projectorNotice(ipAddress, ProjectorNoticeCode.CONNECTION_TIMEOUT);
					}
				}
			}
		};

		// A cancelled Timer cannot be rescheduled, so each connect creates a new one. It is a
		// daemon thread, so it does not keep the process alive.
		timer = new Timer(true);
		   // initializes timer
		timer.schedule(timerTask, CONNECTION_TIMEOUT);

		// The password is sent with a "_" prefix, and the length counts the prefix: "abc" becomes
		// "_abc" with length 4. connPassword must not be null.
		pwPresenter.setPresenPsWd("_" + connPassword, connPassword.length() + 1);
		// Log in to the projector
		pwPresenter.login(userName, "", 1, 3, desInfo, 0, 0);
	}

	/*
	 * Connection should be disconnected projector is called when you exit
	 */
	public void disconnectProjector() {
		// The timer is cancelled first, so no timeout is reported for a link being closed.
		AppLog(55,
				"disconnectProjector - プロジェクタを切断する(アプリの命令) -> sessionID ="
						+ mSessionId, false);

		/*
		 * To destroy the timer
		 */
		if (timer != null) {
			timer.cancel();
			timer.purge();
			mConnectionTimeout = false;
		}

		// セッションID has been obtained, only when the creation is complete
		if (mSessionId != -1) {
			// セッションを切断
			pwPresenter.disconnectSession(mSessionId);
			// セッションID's initialization
			mSessionId = -1;
			// 接続済みフラグの初期化
			hasSucceedConnected = false;
			// Delete the registered IP address
			connectedIP = "";
		}
		// Clear settings
		clearSettings();
	}

	public void clearTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			mConnectionTimeout = false;
		}
	}

	private void clearSettings() {
		Connection_Moderator_Flag = false;
	}

	/*
	 * Connect to the authentication port
	 */
	public void connectionWithAuth(String ipAddress, String strDeviceId) {
		// connect blocks for up to CONNECTION_TIMEOUT; Android rejects network I/O on the main
		// thread. A failure is only logged, and mSocketAuth stays unconnected.
		mSocketAuth = new Socket();

		try {
			mSocketAuth.connect(new InetSocketAddress(ipAddress, AUTH_PORT),
					CONNECTION_TIMEOUT);
		} catch (IOException e) {
			Log.e(TAG, "socket.connect error : " + e.getMessage());
		}
	}

	public void sendImage(Bitmap bitmap, boolean isUpdating) {
		// A failed clear is only logged, and the image is still sent.
		int ret = pwFrameBuffer.clear();
		if (ret < 0) {
			Log.e("", "sendImage(): Framebuffer.clear() returned with Error: "
					+ ret);
		}
		ret = pwFrameBuffer.sendImage(bitmap, isUpdating);
		if (ret < 0) {
			Log.e("",
					"sendImage(): FrameBuffer.sendImage() returned with Error: "
							+ ret);
		}
	}

	// =========================== PresenListner =========================
	@Override
	public void OnConnectionFailed(NDInfo desInfo, int err) {
		AppLog(55, "OnConnectionFailed(NDInfo ndinfo) :: Connect to "
				+ desInfo.getIp() + " / Err = " + err, false);
	}

	@Override
	public void OnConnectionFailed(NDInfo desInfo) {
		AppLog(55, "OnConnectionFailed(NDInfo ndinfo) :: Connect to "
				+ desInfo.getIp() + " failed.", false);
		for (int i = 0; i < projectorListeners.size(); i++) {
			ProjectorListener pl = projectorListeners.elementAt(i);
			pl.projectorConnectionFailed(desInfo.getIp());
		}
	}

	@Override
	public void OnConnectionEstablished(NDInfo desInfo) {
		AppLog(55, "OnConnectionEstablished() :: Connect to " + desInfo.getIp()
				+ " established.", false);
		for (int i = 0; i < projectorListeners.size(); i++) {
			ProjectorListener pl = projectorListeners.elementAt(i);
			pl.projectorConnectionEstablished(desInfo.getIp());
		}
	}

	@Override
	public void OnConnectionClosed(int sessionID) {
		AppLog(55, "OnConnectionClosed() :: sessionID = " + sessionID, false);
	}

	@Override
	public void OnReadyToCreateSession(String clientId, int sessionID) {
	}

	/**
	 * Called when the session list is updated
	 */
	@Override
	public void OnSessionListUpdate(Vector<SessionInfo> vecSessions) {
		// Only the first session in the list is used. An empty list is treated as a disconnect and
		// resets the session state.
		if (vecSessions.size() > 0) {
			AppLog(56, "OnSessionListUpdate - リージョンID ="
					+ vecSessions.elementAt(0).getRegionID()
					+ " / ModeratorRegion = " + Device_RegionId, false);

			// The session ID to obtain.
			mSessionId = vecSessions.elementAt(0).getSessionID();
			// To receive a region ID
			int regionid = vecSessions.elementAt(0).getRegionID();

			// Under moderator mode, a region above 0 grants projection authority, and listeners
			// hear only the false-to-true change. Region 0 or below revokes it. Outside moderator
			// mode the flag is left as it is.
			if (getModerator_Flag() == true && regionid > 0) {
				// Notify the projection authority only once
				if (getProjection_Authority_Flag() == false) {
					for (int i = 0; i < projectorListeners.size(); i++) {
						ProjectorListener pl = projectorListeners.elementAt(i);
						pl.projectorNotice(connectedIP,
								ProjectorNoticeCode.PROJECTION_AUTHORITY);

					}
				}
				setProjection_Authority_Flag(true);
			} else if (getModerator_Flag() == true) {
				setProjection_Authority_Flag(false);
			}

		} else {
			setPresent_Flag(0);
			AppLog(55, "OnDeviceStatusGot() : 表示状態 = 0", false);
			Device_RegionId = 0;
			// If the session list is empty, the session ID's initialization
			mSessionId = -1;
			// 接続済みフラグの初期化
			hasSucceedConnected = false;
			// Delete the registered IP address
			connectedIP = "";
		}
	}

	/**
	 * notification function
	 */
	@Override
	public void OnDeviceNotice(int sessionid, int type, String msg, int msgid,
			String objName, int errCode) {
		AppLog(30, "OnDeviceNotice(): sessionID: " + sessionid + ", msgType: "
				+ type + ", msgBody: " + msg + ", msgID: " + msgid
				+ ", nsName: " + objName + ", error_code: " + errCode, false);
		// Request success
		if (type == NotifyMsgType.NMT_SUCCESS.ordinal()) {
			/*
			 * Set the Presentation password
			 */
			if (msg.equals("SetNwPresenPsWd_OK") == true
					&& msgid == -1) {
				for (int i = 0; i < projectorListeners.size(); i++) {
					ProjectorListener pl = projectorListeners.elementAt(i);
					pl.projectorNotice(connectedIP,
							ProjectorNoticeCode.SET_NWPASSWORD_OK);
				}
				return;
			}

			// Every other success cancels presentTimer, even one that is not a presenter-mode
			// reply.
			if (presentTimer != null) {
				/*
				 * Timer Destroy
				 */
				presentTimer.cancel();
			}

			// Both presenter-mode replies report OK to listeners.
			if (msgid == MESSAGE_ID_GET_PRESENTMODE_0) {
				for (int i = 0; i < projectorListeners.size(); i++) {
					ProjectorListener pl = projectorListeners.elementAt(i);
					pl.startCaptureResult(GET_PRESENTMODE_OK);
				}
			} else if (msgid == MESSAGE_ID_GET_PRESENTMODE_1) {
				for (int i = 0; i < projectorListeners.size(); i++) {
					ProjectorListener pl = projectorListeners.elementAt(i);
					pl.startCaptureResult(GET_PRESENTMODE_OK);
				}
			} else if (msg.equals("SetMulDisplayReq_OK") == true
					&& msgid == -1) { // OK(multiple screens opening instructions)
				AppLog(30, "SetMulDisplayReq_OK", false);
				for (int i = 0; i < projectorListeners.size(); i++) {
					// ProjectorListener
					ProjectorListener pl = projectorListeners.elementAt(i);
					// Listeners get the same SET_NWPASSWORD_OK code as for the password result.
					pl.projectorNotice(connectedIP,
							ProjectorNoticeCode.SET_NWPASSWORD_OK);
				}
			}
		}
		// failure of the request
		else if (type == NotifyMsgType.NMT_FAIL.ordinal()) {
			/*
			 * Set the Presentation password
			 */
			if (msg.equals("SetNwPresenPsWd_Failed") == true
					&& msgid == -1) {

				for (int i = 0; i < projectorListeners.size(); i++) {
					ProjectorListener pl = projectorListeners.elementAt(i);
					pl.projectorNotice(connectedIP,
							ProjectorNoticeCode.SET_NWPASSWORD_FAIL);
				}
				return;
			}

			/*
			 * Login password error: nothing is notified
			 */
			if (msg.equals("Err0201:(050)Target login password error!") == true
					&& msgid == -1) {
				return;
			}

			// Returns as early as the branch above, so the connect timer is also left running
			// here.
			if (msg.equals("Resource is busy. Please try later!") == true
					&& msgid == -1 && errCode == 1) {
				AppLog(30, "Resource is busy. Please try later!", true);
				return;
			}

			// プロジェクタに接続数制限があった場合
			if (msgid == MESSAGE_ID_ERR_CONNECT_EXCEED_MAXCLIENTS) {
				for (int i = 0; i < projectorListeners.size(); i++) {
					ProjectorListener pl = projectorListeners.elementAt(i);
					pl.projectorNotice(
							connectedIP,
							ProjectorNoticeCode.CONNECTION_EXCEED_MAX_LIMITS);
				}
			}
			// 接続済みタイムアウトが発生したら
			else if ((hasSucceedConnected == true && msgid != MESSAGE_ID_ERR_SET_PRESENTERMODE)
					|| (msgid == -1 && errCode == 1)) {
				for (int i = 0; i < projectorListeners.size(); i++) {// 接続がタイムアウトした場合,通知を送る
					ProjectorListener pl = projectorListeners.elementAt(i);
					pl.projectorNotice(connectedIP,
							ProjectorNoticeCode.CONNECTION_TIMEOUT);
				}
			}

			// プレゼンターモードで投写中の端末がある場合
			if (msgid == MESSAGE_ID_ERR_SET_PRESENTERMODE) {
				AppLog(30, "プレゼンターモードで投写中の端末あり", false);
				for (int i = 0; i < projectorListeners.size(); i++) {
					ProjectorListener pl = projectorListeners.elementAt(i);
					pl.startCaptureResult(GET_PRESENTMODE_FAIL);
				}
			}

			/*
			 * To destroy the timer
			 */
			if (timer != null) {
				timer.cancel();
				timer.purge();
			}

			hasSucceedConnected = false;
		} else if (type == NotifyMsgType.NMT_INFO.ordinal()) {
			// Presenter mode notice
			if (msgid == -1 && msg.equals("30000")) {
				updatePresenterMode();
			}
			// Enter Moderator Mode
			else if (msgid == MESSAGE_ID_GET_MODERATOR_RESPONSE) {
				AppLog(30, "MODERATOR_MODE_RUNNING(RESPONSE)", false);
				Connection_Moderator_Flag = true;
			}
			// Moderator mode is not running
			else if (msgid == -81) {
				Connection_Moderator_Flag = false;
			}
			// Enter Moderator Mode
			else if (msgid == MESSAGE_ID_GET_MODERATOR_NOTICE_START) {

				// The start actions run only on the first start notice; repeats only clear
				// Connection_Moderator_Flag. The user name is sent before the region is reset to
				// 0.
				Connection_Moderator_Flag = false;

				if (getModerator_Flag() == false) {
					setModerator_Flag(true);
					for (int i = 0; i < projectorListeners.size(); i++) {
						ProjectorListener pl = projectorListeners.elementAt(i);
						pl.projectorNotice(connectedIP,
								ProjectorNoticeCode.MODERATOR_MODE_RUNNING);
					}
					// send the user name
					PM_sendUserName();
					// Set the region to the presentation
					changeDisplayPortion(0, getDeviceIPAddress(),
							1);
				}

			}
			/*
			 * End Moderator Mode
			 */
			else if (msgid == MESSAGE_ID_GET_MODERATOR_NOTICE_END) {
				// End is handled on every notice, with no check that moderator mode was on.
				setModerator_Flag(false);
				for (int i = 0; i < projectorListeners.size(); i++) {
					ProjectorListener pl = projectorListeners.elementAt(i);
					pl.projectorNotice(connectedIP,
							ProjectorNoticeCode.MODERATOR_MODE_EXIT);
				}

				// Set the region to the presentation
				changeDisplayPortion(0, getDeviceIPAddress(), 1);

			}
			/*
			 * User name notice
			 */
			else if (msgid == MESSAGE_ID_GET_USERNAME_NOTICE) {
				AppLog(30, "MESSAGE_ID_GET_USERNAME_NOTICE : IP = " + objName,
						false);
			}
			/*
			 * Display portion change notice
			 */
			else if (msgid == MESSAGE_ID_EXE_CHANGEPORTION) {
				AppLog(30,
						"HandleSetMulDisplayNotify が通知されました : RegionID = "
								+ objName, false);
				int ret_regionid = 0;
				// An empty objName leaves the region at 0, which the check below ignores. A
				// non-numeric objName throws NumberFormatException out of this callback.
				if (!objName.equals("")) {
					// リージョンIDを取得した
					ret_regionid = Integer.parseInt(objName);
				}
				// Client_PortionID stores the raw id, before the 128 is removed, so a repeated
				// notice for the same region is ignored. Example: 130 is stored as 130 and sent as
				// panel 2.
				if (getModerator_Flag() == true && ret_regionid > 0
						&& Client_PortionID != ret_regionid) {
					// 変更を記憶
					Client_PortionID = ret_regionid;

					// 指定ﾃﾞﾊﾞｲｽのﾊﾟﾈﾙに転換する
					if (ret_regionid > 128)
						ret_regionid -= 128;

					// Wait for the pending response, at most about 100 tries
					int count = 0;
					while (pwConfigurer.getGetMulDisplay_Response_Status() == 1) {
						AppLog(30,
								"ChangeDisplayPortion : フラグがセットされています : "
										+ count, false);

						// An interrupted sleep also resets the status, but the loop keeps waiting.
						try {
							Thread.sleep(10);
						} catch (Exception ex) {
							AppLog(30, "M-20" + ex.getMessage(), true);
							pwConfigurer.setSetMulDisplay_Response_Status(0);
						}

						if (count++ >= 100) {
							pwConfigurer.setSetMulDisplay_Response_Status(0);
							break;
						}
					}

					// 指定ﾃﾞﾊﾞｲｽのﾊﾟﾈﾙに画像をﾌﾟﾚｾﾞﾝﾃｰｼｮﾝ
					changeDisplayPortion(ret_regionid, getDeviceIPAddress(), 1);

				}
			}
		} else if (type == NotifyMsgType.NMT_PSWDINVALID.ordinal()) {
			/*
			 * Set the network password for the projector
			 */
			if ((msg.equals("SetMulDisplayReq_PsWdInvalid") == true)
					|| (msg.equals("SetNwPresenPsWd_PsWdInvalid") == true && msgid == -1)) {
				for (int i = 0; i < projectorListeners.size(); i++) {
					ProjectorListener pl = projectorListeners.elementAt(i);
					pl.projectorNotice(connectedIP,
							ProjectorNoticeCode.SET_NWPASSWORD_INVALID);
				}
			}
		}
	}

	/** 
	 *  Called with the device status of the projector
	 **/
	@Override
	public void OnDeviceStatusGot(NDInfo sdkInfo, int slotID) {
		if (sdkInfo == null) {
			return;
		}

		/*
		 * If there is a connection normally
		 */
		if (!hasSucceedConnected) {
			hasSucceedConnected = true;
			/*
			 * To destroy the timer
			 */
			if (timer != null) {
				timer.cancel();
				timer.purge();
			}
			// Store the IP address
			connectedIP = sdkInfo.getIp();
			// 接続タイムアウト中止
			mConnectionTimeout = false;
			for (int i = 0; i < projectorListeners.size(); i++) {// 接続 established
				ProjectorListener pl = projectorListeners.elementAt(i);
				pl.projectorNotice(connectedIP,
						ProjectorNoticeCode.CONNECTION_SUCCEED);
			}
		}

		// Get the IP address device
		String strDeviceIPAddress = DeviceIPAddress;

		// getSlotNum() must not exceed SSI.length, or the loop below indexes past the array.
		SlotStatusInfo SSI[] = sdkInfo.getSlotStatusInfo();
		AppLog(30, "OnDeviceStatusGot : Clients = " + SSI.length, false);
        // Looking for your device that is connected to the projector
                int ownSlotIndex = -1;

		for (int i = 0; i < sdkInfo.getSlotNum(); i++) {
			String strIP = SSI[i].getStrIP();
			AppLog(30,
					"OnDeviceStatusGot : Client IP = "
							+ SSI[i].getStrIP() + " / Region = "
							+ SSI[i].getRegionID(), false);

			// The own device is the first slot whose IP equals DeviceIPAddress.
			if (strIP.equals(strDeviceIPAddress)) {
				ownSlotIndex = i;
				break;
			}
			
		}
		// The moderator query goes out only on the first status after connectProjector, and only
		// if the moderator response already set Connection_Moderator_Flag. Login_Flag is cleared
		// either way.
		if ((Connection_Moderator_Flag == true) && (Login_Flag == true)) {
			// Check the Moderator Mode is using
			pwConfigurer.getGetModeratorModeEnable(mSessionId);
		}
		Login_Flag = false;

		// If the own device has no slot, the present flag and the display status are left
		// unchanged.
		if (ownSlotIndex == -1)
			return;

		// Get the display mode
		int displayMode = sdkInfo.getDisplayMode();
		// Get my Region
		int regionID = SSI[ownSlotIndex].getRegionID();
		// Foreground state of the session
		int sesToForeground = SSI[ownSlotIndex].getSesToForeground();
		// Set the display flag
		boolean isForeground = false;
		if (sesToForeground == 1) {
			isForeground = true;
		}

		AppLog(57, "OnDeviceStatusGot : RegionID = " + regionID + " / Foreground = "
				+ sesToForeground + " / Present_Flag = " + Present_Flag , false);
		/*
		 * The status of Is changed Present Mode - Background
		 */
		if (Present_Flag != isForeground) {
			AppLog(57,
					"OnSessionListUpdate - バックグラウンド状態が変化しました ="
							+ isForeground, false);
			for (int i = 0; i < projectorListeners.size(); i++) {
				ProjectorListener pl = projectorListeners.elementAt(i);
				pl.projectorNotice(connectedIP,
						ProjectorNoticeCode.CHANGE_REGION_ID);
			}
		}

		// Regions 1 and 4 to 7 count as being shown on a projector pane; any other region is
		// background.
		if (regionID == PORTIONID_FULL_SCREEN || regionID == PORTIONID_LEFT_UP_SCREEN || regionID == PORTIONID_RIGHT_UP_SCREEN || regionID == PORTIONID_LEFT_BOTTOM_SCREEN || regionID == PORTIONID_RIGHT_BOTTOM_SCREEN) {
			setPresent_Flag(1);
			AppLog(55, "OnDeviceStatusGot() : 表示状態 = 1", false);
		} else {
			// Assessed that it is not the projector Pane
			setPresent_Flag(0);
			AppLog(55, "OnDeviceStatusGot() : 表示状態 = 0", false);
		}

		// ON: own pane for this mode shows the image, otherwise suspend. SUSPEND: resume once the
		// region returns. STOPED: stopCaptureForSendImage moves to OFF. Display modes other than 1
		// and 4 change nothing.
		if (getDisplayStatus() == DisplayStatus.DISPLAY_STATUS_ON) {
            /*
             * Is determined to be displayed
             */
			if (displayMode == DISPLAY_MODE_1PC) {
				/* Sending image if ( regionID == 1 ) */
				if (regionID == PORTIONID_FULL_SCREEN) {
					/*
					 * Shows the image
					 */
					updatePortionMode(regionID);
				} /* Sending image send is stopping. Otherwise */
				else {
					suspendCaptureForSendImage();
				}
			} else if (displayMode == DISPLAY_MODE_4PC) {
				/* Sending image if ( regionID == 4 || regionID == 5
				 * || regionID == 6 || regionID == 7) */
				if (regionID == PORTIONID_LEFT_UP_SCREEN || regionID == PORTIONID_RIGHT_UP_SCREEN || regionID == PORTIONID_LEFT_BOTTOM_SCREEN || regionID == PORTIONID_RIGHT_BOTTOM_SCREEN) {
					/*
					 * Shows the image
					 */
					updatePortionMode(regionID);
				} /* Stop sending image otherwise */
				else {
					suspendCaptureForSendImage();
				}
			}
		} else if (getDisplayStatus() == DisplayStatus.DISPLAY_STATUS_SUSPEND) {
                // Transmission of images pause (current display portions is activated)
			
			if (displayMode == DISPLAY_MODE_1PC) {
				if (regionID == PORTIONID_FULL_SCREEN) {
					/* Resume sending when the region matches */
					resumeCaptureForSendImage();
				}
			} else if (displayMode == DISPLAY_MODE_4PC) {
				if (regionID == PORTIONID_LEFT_UP_SCREEN || regionID == PORTIONID_RIGHT_UP_SCREEN || regionID == PORTIONID_LEFT_BOTTOM_SCREEN || regionID == PORTIONID_RIGHT_BOTTOM_SCREEN) {
					resumeCaptureForSendImage();
				}
			}
		} else if (getDisplayStatus() == DisplayStatus.DISPLAY_STATUS_STOPED) {
			if (displayMode == DISPLAY_MODE_1PC) {
				if (regionID == PORTIONID_FULL_SCREEN) {
					/*
					 * Stop sending
					 */
					stopCaptureForSendImage();
				}
			} else if (displayMode == DISPLAY_MODE_4PC) {
				if (regionID == PORTIONID_LEFT_UP_SCREEN || regionID == PORTIONID_RIGHT_UP_SCREEN || regionID == PORTIONID_LEFT_BOTTOM_SCREEN || regionID == PORTIONID_RIGHT_BOTTOM_SCREEN) {
					/*
					 * Stop sending
					 */
					stopCaptureForSendImage();
				}
			}
		}
	}

	/*
	 * Show the portion after the connection is established Comments displays
	 * the current portion
	 */
	private void updatePortionMode(int regionID) {
		for (int i = 0; i < projectorListeners.size(); i++) {
			ProjectorListener pl = projectorListeners.elementAt(i);
			pl.updatePortionMode(regionID);
		}
	}

	/*
	 * Show Present Mode
	 */
	private void updatePresenterMode() {
		for (int i = 0; i < projectorListeners.size(); i++) {
			ProjectorListener pl = projectorListeners.elementAt(i);
			pl.updatePresenterMode(false);
		}
	}

	// =================================================================

	
	/*
	 * Start sending image State Change displayStatus
	 */
	public void startCaptureForSendImage() {
		// This is ignored until a connection succeeded; the status stays unchanged.
		if (hasSucceedConnected) {
			displayStatus = DisplayStatus.DISPLAY_STATUS_ON;
		}
	}

	/*
	 * Stop sending image The State Change displayStatus
	 */
	public void suspendCaptureForSendImage() {
		displayStatus = DisplayStatus.DISPLAY_STATUS_SUSPEND;
	}

	/*
	 * Stop sending image cancellation The State Change displayStatus
	 */
	public void resumeCaptureForSendImage() {
		displayStatus = DisplayStatus.DISPLAY_STATUS_ON;
	}

	/*
	 * Stop sending image
	 */
	public void stopCaptureForSendImage() {
		// Stopping from SUSPEND gives STOPED; stopping from any other state gives OFF.
		if (displayStatus == DisplayStatus.DISPLAY_STATUS_SUSPEND) {
			displayStatus = DisplayStatus.DISPLAY_STATUS_STOPED;
		} else {
			displayStatus = DisplayStatus.DISPLAY_STATUS_OFF;
		}
	}

	/*
	 * Change the display
	 */
	public int changeDisplayPortion(int displayType, String hostIP, int timesec) {
		// There is no session check here, unlike ChangePortion; mSessionId may be -1.
		return pwPresenter.changeDisplayPortion(displayType, mSessionId,
				hostIP, timesec);
	}

	/*
	 * Get Presentation Mode
	 */
	public int getPresenterMode() {
		// To start Countdown : set the presentTimer
		setPresenterModeTimeOut();
		// The result is notified in OnDeviceNotice
		return pwPresenter.getPresenterMode(mSessionId);
	}

	public void setPresenterModeTimeOut() {
		/*
		 * Presentation Mode Timer
		 */
		TimerTask timerTask = new TimerTask() {
			// Fires after CONNECTION_TIMEOUT unless a success notice cancelled it first, then
			// reports TIMEOUT.
			public void run() {
				/*
				 * End Timer
				 */
				if (presentTimer != null) {
					presentTimer.cancel();
				}

				for (int i = 0; i < projectorListeners.size(); i++) {
					// タイムアウトを通知する
					ProjectorListener pl = projectorListeners.elementAt(i);
					pl.startCaptureResult(GET_PRESENTMODE_TIMEOUT);
				}

			}
		};

		if (presentTimer != null) {
			presentTimer.cancel();
		}
		presentTimer = new Timer(true);
		presentTimer.schedule(timerTask, CONNECTION_TIMEOUT);
	}

	/**
	 * Change Projector Pane
	 * 
	 * @param int
	 *            regionid:パネル番号  String hostip:端末IP  int timesec:待ち時間
	 * @return boolean flag: False error occurred True normal End
	 * */
	public boolean ChangePortion(int regionid, String hostip, int timesec) {
		if (mSessionId != -1) {
			pwPresenter.changeDisplayPortion(regionid, mSessionId,
					hostip, timesec);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * As well as identify the device :間接操作を行う/操作されないように設定する
	 * 
	 * @param boolean SetFlag:切り替え
	 * @param String DeviceName :No option
	 * @param String DeviceIP : "" デバイス自身に対しての命令
	 */
	public void SetOptionService(boolean SetFlag, String DeviceName,
			String DeviceIP) {
		boolean bHaveName = true;

		if (mSessionId != -1) {
			// A null or empty name is sent with bHaveName false.
			if (DeviceName == null || DeviceName.equals(""))
				bHaveName = false;

			pwPresenter.setOptionService(mSessionId, SetFlag, bHaveName,
					DeviceName, DeviceIP);
		}
	}

	/**
	 * Set a network password プロジェクターのﾊﾟｽﾜｰﾄﾞ変更
	 * 
	 * @param String pw : パスワードの内容
	 * @param int size: パスワードのサイズ
	 */
	public void SetPresenPsWd(String pw, int pw_size) {
		pwPresenter.setPresenPsWd(pw, pw_size);
	}

	/**
	 * Changed presentation password ネットワークﾊﾟｽﾜｰﾄﾞ変更
	 * 
	 * @param int
	 *            regionid:
	 * @param String oldpw: 旧ﾊﾟｽﾜｰﾄﾞ
	 * @param int new_pwsize : 新ﾊﾟｽﾜｰﾄﾞの長さ
	 * @param String new_pw: 新ﾊﾟｽﾜｰﾄﾞ
	 */
	public void ChangePresenPsWd(int regionid, String oldpw, int new_pwsize,
			String new_pw) {
		if (mSessionId != -1) {
			pwPresenter.changePresenPsWd(mSessionId, oldpw, new_pwsize, new_pw);
		}
	}

	/**
	 * Is connected to the projector now. プロジェクターとの接続状態
	 * 
	 * @return boolean true:Is connected false：未接続
	 */
	public boolean isConnected() {
		// Connected means connectedIP is non-empty. It is set in OnDeviceStatusGot and cleared by
		// disconnect or an empty session list.
		return (connectedIP != null && !connectedIP.equals(""));
	}

	public DisplayStatus getDisplayStatus() {
		return displayStatus;
	}

	/*
	 * Notice UserName Function
	 */
	private void PM_sendUserName() {
		// Sends only when both the device IP and userName are set. An empty name goes first, then
		// the real name. Exceptions are only logged.
		try {
			if (getDeviceIPAddress().equals("") == false
					&& userName.equals("") == false) {

				// User Name Notice
				SetOptionService(isIllustrateMode, "", getDeviceIPAddress());
				SetOptionService(isIllustrateMode, userName,
						getDeviceIPAddress());
			}
		} catch (Exception ex) {
			Log.d("Exception", "M-40 : " + ex.getMessage());
		}
	}

	/**
	 * Sending notifications to all listeners
	 */

	public void send_Listener(final String connectedIP,
			final ProjectorNoticeCode code, final int listenercode) {
		// listenercode picks one extra notification. Every other code is also broadcast by the
		// loop below; code 0 is that broadcast itself, so it returns.
		switch (listenercode) {
		case 0:
			for (int i = 0; i < projectorListeners.size(); i++) {
				ProjectorListener pl = projectorListeners.elementAt(i);
				pl.projectorNotice(connectedIP, code);
			}
			return;
		case 1:
			for (int i = 0; i < projectorListeners.size(); i++) {
				ProjectorListener pl = projectorListeners.elementAt(i);
				pl.projectorConnectionEstablished(connectedIP);
			}
			break;
		case 2:
			for (int i = 0; i < projectorListeners.size(); i++) {
				ProjectorListener pl = projectorListeners.elementAt(i);
				pl.projectorConnectionFailed(connectedIP);
			}
			break;
		case 3:
			for (int i = 0; i < projectorListeners.size(); i++) {
				ProjectorListener pl = projectorListeners.elementAt(i);
				pl.updatePortionMode(1);
			}
			break;
		default:
			break;
		}

		for (int i = 0; i < projectorListeners.size(); i++) {
			ProjectorListener pl = projectorListeners.elementAt(i);
			pl.projectorNotice(connectedIP, code);
		}
	}

	/**
	 * Only messages with isError true are written, at error level; all others are dropped. v
	 * appears only in the tag.
	 */
	public static void AppLog(int v, String msg, boolean isError) {
		if (isError == true) {
			Log.e("-->(v" + v + "):", msg);
		}
	}
}

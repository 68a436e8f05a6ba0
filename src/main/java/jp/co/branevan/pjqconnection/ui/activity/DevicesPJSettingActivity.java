/*
 * Shows one projector's settings so the user can register a found or hand-entered projector, or
 * edit or delete a saved one. initData reads the "action from" extra, builds or clones the working
 * DeviceInfo in device, and hands it to a PortConfigAdapter whose rows edit it in place.
 * Save_Click runs savePJSetting on a one-off single-thread executor. That method writes the device
 * to DeviceTableMgr and to the application's device list, then finishes. Worker code reaches the
 * UI through two main-thread handlers: SaveCallback shows validation dialogs and cusHand handles
 * connection, password and moderator results. The static ChangeSettingFlag, raised by the name
 * dialog, decides whether back or cancel asks before discarding edits.
 */
package jp.co.branevan.pjqconnection.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talvilor.lib.ui.window.AlertDialogManager;
import cn.com.talvilor.lib.util.string.StringUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.branevan.pjqconnection.R;
import jp.co.branevan.pjqconnection.application.PJApplication;
import jp.co.branevan.pjqconnection.data.DeviceTableMgr;
import jp.co.branevan.pjqconnection.model.DeviceInfo;
import jp.co.branevan.pjqconnection.ui.adapter.PortConfigAdapter;
import jp.co.branevan.pjqconnection.ui.widget.MyProgressDialog;
import jp.co.branevan.projector.sdkmanager.PresentationManager;
import jp.co.branevan.projector.sdkmanager.ProjectorListener;
import jp.co.branevan.projectorcommand.PJRemoteControl;
import jp.co.branevan.projectorcommand.ProjectorProtocol;

/**
 * プロジェクターの登録と設定画面のAcitivity
 * */
public class DevicesPJSettingActivity extends LiveViewerCustomActivity implements
		View.OnClickListener,
		PortConfigAdapter.OnDeviceDeleteListener,
		AdapterView.OnItemClickListener {

	/**
	 * initData and savePJSetting branch on these values by comparing them to the "action from"
	 * extra, ignoring case; savePJSetting treats any value other than the search and add actions
	 * like the list action.
	 */
	public static final String ACTION_DEVICE_SEARCH = "DEVICE_SEARCH";
	public static final String ACTION_DEVICE_LIST = "DEVICE_LIST";
	public static final String ACTION_ADD_DEVICE = "ADD_DEVICE";

	private PortConfigAdapter portCfgAdapter = null;
	private ImageButton backBtn = null;
	private Button saveBtn = null;

	/**
	 * The working copy that every row and every save path reads and writes; in list mode it is a
	 * clone, so edits reach the application's list only when a save swaps it in at
	 * getCurSettingPosision.
	 */
	public DeviceInfo device = null;
	private DeviceTableMgr tableDbMgr = null;
	private ListView portCfgListView = null;
	public String fromActString = null;
	private TextView titleTxt = null;

	private PresentationManager presentationManager;
	private MyProgressDialog progressDialog;
	
	/**
	 * Static, so it is shared by every instance; the name dialog raises it when the text changes,
	 * and it is reset in initialization, after successful saves and in SettingRun.
	 */
	public static boolean ChangeSettingFlag = false;

	/**パスワード変更のタイムアウト用タイマー*/
	private Timer authTimer;
	/**パスワード設定画面*/
	public static final int PASS_WORD = 1;

	/** 非同期でデータを送信/受信するHandler **/
	private Handler mAsyncHand;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// プロジェクター一覧->起動 --> 上から下
		// プロジェクター一覧<-終了 --> 下から上
		overridePendingTransition(R.anim.slide_up, R.anim.stay);
		setContentView(R.layout.pj_setting);
		// Views must be bound before initialization, because initData touches saveBtn and attaches
		// the adapter to portCfgListView, and initListener registers on both.
		bindViews();
		// 初期化関連
		initialization();
	}

	/* ******************* ライフサイクル ******************* */

	@Override
	protected void onResume() {
		super.onResume();
		// A screen resumed while the application reports running in the background closes at once
		// with result 0.
		if( mPjApplication.isRunInBackground() ){
			// バックグラウンドで実行中の場合
			setFinishData(false);

			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// プロジェクター設定画面->終了
		// プロジェクター一覧<-終了 --> 下から上
		overridePendingTransition(R.anim.stay, R.anim.slide_down);
	}

	@Override
	protected void onDestroy() {
		// Detaches listeners and the adapter and frees the adapter's resources; portCfgAdapter is
		// null after this, so nothing may use it once the activity is destroyed.
		backBtn.setOnClickListener(null);
		saveBtn.setOnClickListener(null);
		portCfgListView.setAdapter(null);
		portCfgAdapter.freeSrc();
		portCfgAdapter = null;

		super.onDestroy();

	}

	/* ******************* イベントリスナー ******************* */

	@Override
	public void onClick(View v) {
		// プロジェクター一覧へ戻る
		if (v.getId() == R.id.back || v.getId() == R.id.back_rect
				|| v.getId() == R.id.back_cancel)
			if(ChangeSettingFlag == true){
				// With unsaved changes a two-button dialog opens instead of leaving: the listener
				// built with true discards and finishes through SettingRun, and the one built with
				// false only closes the dialog.
				PJApplication.createTwoButtonDialog(DevicesPJSettingActivity.this,
						"",
						getString(R.string.pj_setting_not_save),
						new ProjectorChangeSettingsListener(
								true),
						new ProjectorChangeSettingsListener(
								false));
				return;
			}
			else
			{
				// No unsaved changes: result 0 is set before the default back handling closes the
				// screen.
				setFinishData(false);
				onBackPressed();
			}
		// 保存ボタンイベント
		else if (v.getId() == R.id.save_btn)
			Save_Click();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is always consumed, so the default back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// back keyが押されたとき
			if(ChangeSettingFlag == true){

				PJApplication.createTwoButtonDialog(DevicesPJSettingActivity.this,
						"",
						getString(R.string.pj_setting_not_save),
						new ProjectorChangeSettingsListener(
								true),
						new ProjectorChangeSettingsListener(
								false));
				return true;
			}
			else
			{
				// Unlike the toolbar button, which calls onBackPressed, the key finishes directly
				// after setting result 0.
				setFinishData(false);
				finish();
				return true;
			}
		} else
			return super.onKeyDown(keyCode, event);
	}

	/* ******************* privateメソッド ******************* */

	/**
	 * プロジェクター追加完了時のアクティビティの結果をセットします。
	 */
	private void setResultForActivity() {
		// Result code 7 with addDeviceFlg true; only the add branch of savePJSetting calls this,
		// just before finishing.
		Intent intent = new Intent();
		intent.putExtra("addDeviceFlg", true);
		setResult(7, intent);
	}

	/**
	 * 初期化関連
	 */
	private void initialization() {
		// 初期の結果をセットする
		Intent i = new Intent();
		// Default result 10 carrying result_finish; it reaches the caller whenever the screen
		// finishes without a later setResult, as on the search-save path.
		i.putExtra("result_finish", true);
		setResult(10, i);

		// initData has to come first because it creates portCfgAdapter, which initListener
		// registers on; mAsyncHand has to exist before initLanguage and the getModelFlg post.
		initData();
		initListener();

		creatAsyncHandler();
		initLanguage();
		// Removing before posting keeps at most one getModelFlg pending; it fills modelFlg on the
		// worker looper for the IP the device holds at this moment.
		mAsyncHand.removeCallbacks(getModelFlg);
		mAsyncHand.post(getModelFlg);
		
		// Cleared here because the static value may still be set from an earlier instance of this
		// screen.
		ChangeSettingFlag = false;
	}

	/**
	 * レイアウトファイルからVIEWを取得する。
	 */
	private void bindViews() {
		Intent intent = getIntent();
		backBtn = findViewById(R.id.back_cancel);
		backBtn.setVisibility(View.VISIBLE);
		if (intent != null) {
			intent.getIntExtra("start_activity", 0);
		}
		titleTxt = findViewById(R.id.title);
		saveBtn = findViewById(R.id.save_btn);
		portCfgListView = findViewById(R.id.decive_config_list);
		// Shows the save button with the "save" label and sets the title.
		initView();
	}

	/**
	 * VIEWのリスナーを初期化する。
	 */
	@SuppressWarnings("deprecation")
	private void initListener() {
		backBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		portCfgAdapter.setOnDeleteDeviceListener(this);
		portCfgAdapter.setOnNameClickListener(new NameClickListener());
		portCfgListView.setOnItemClickListener(this);
	}

	/**
	 * メイン画面のVIEWを初期化。
	 */
	private void initView() {
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setText(R.string.save);
		titleTxt.setText(R.string.config);
	}

	/**
	 * データベースオペレータクラスと選択デバイスの初期化。
	 */
	private void initData() {
		// Editing rights by mode: the search action allows only the name, the list action allows
		// IP and name plus deletion, and the add action allows IP and name.
		boolean canEditIP = false;
		boolean canEditName = false;
		boolean isDeleteMode = false;
		fromActString = getIntent().getStringExtra("action from");
		try {
			tableDbMgr = new DeviceTableMgr(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		presentationManager = PresentationManager
				.getPresentationManager();

		if (fromActString.equalsIgnoreCase(ACTION_DEVICE_SEARCH)) {
			// 新しいデバイスをセットする
			initialNewDevice();
			canEditName = true;
		} else if (fromActString.equalsIgnoreCase(ACTION_DEVICE_LIST)) {
			canEditIP = true;
			canEditName = true;
			isDeleteMode = true;
			// Cloned so that a discarded edit leaves the application's current setting device
			// untouched.
			device = mPjApplication.getCurSettingDevice().clone();
			findViewById(R.id.left_btn).setVisibility(View.GONE);
			findViewById(R.id.right_btn).setVisibility(View.GONE);
		} else if (fromActString.equalsIgnoreCase(ACTION_ADD_DEVICE)) {
			canEditIP = true;
			canEditName = true;
			saveBtn.setClickable(true);
			initialAddDevice();
		}

		// The adapter receives the device itself, so its row edits change device directly; this
		// activity also serves as its delete listener.
		portCfgAdapter = new PortConfigAdapter(this, device, this);
		portCfgAdapter.setCanEditPJIP(canEditIP);
		portCfgAdapter.setCanEditPJName(canEditName);
		portCfgAdapter.setDeleteMode(isDeleteMode);
		portCfgListView.setAdapter(portCfgAdapter);

	}

	/**
	 * 新しいデバイスオブジェクトの初期化
	 */
	private void initialNewDevice() {
		// Copies the search results from intent extras; a missing type becomes 0 and a missing
		// panel resolution becomes 1.
		Intent intent = getIntent();
		device = new DeviceInfo();
		device.setIp(intent.getStringExtra("IP Address"));
		device.setMac(intent.getStringExtra("MAC Address"));
		device.setName(intent.getStringExtra("Device Name"));
		device.setType(intent.getIntExtra("Device Type", 0));
		device.setPanel(intent.getIntExtra("Panel Resolution", 1));
	}

	/**
	 * 新しいプロジェクターオブジェクトの初期化
	 */
	private void initialAddDevice() {
		// Placeholder device: with its empty name, an add-mode save is rejected with message 1
		// until a name is typed.
		device = new DeviceInfo();
		device.setIp("...");
		device.setMac(" ");
		device.setName("");
	}

	/** 非同期で処理を行うためのWorker Thread生成 */
	private void creatAsyncHandler() {
		// Runnables posted here run one after another on the application's shared handler thread,
		// off the UI thread, so they may block on projector queries.
		mAsyncHand = new Handler(PJApplication.getMyHandlerThread().getLooper());
	}

	/**非同期で使用言語を取得する(CONNECT状態のプロジェクター)*/
	private void initLanguage() {
		// Only a device in status 2, the connected state per the comment above, gets the language
		// query.
		if (device.getStatus() == 2) {
			mAsyncHand.removeCallbacks(GetLanguage);
			mAsyncHand.post(GetLanguage);
		}
	}

	/**
	 * メッセージダイアログを表示します。
	 *
	 * @param resId メッセージのリソースID
	 * @param dialogListener OKボタンのリスナー
	 */
	private void createDialog(int resId, DialogInterface.OnClickListener dialogListener) {
		// Builds a one-button message dialog that an outside tap cannot dismiss; it touches views,
		// so worker code reaches it only through SaveCallback or cusHand.
		AlertDialogManager.MessageDialogArgs args = new AlertDialogManager.MessageDialogArgs();
		String title = "";
		if (!StringUtility.isEmpty(title)) {
			args.setTitle(title);
		}
		args.setMessage(resId);
		args.setCanceledOnTouchOutside(false);
		args.setPositiveListener(dialogListener);
		args.setPositiveText(R.string.dailog_ok_btn);
		AlertDialogManager.showOneButtonMessageDialog(this, args);
	}

	/**
	 * プロジェクター設定情報を保存してプロジェクター一覧を更新します。
	 * バックグラウンドスレッドで実行されます。
	 */
	public void savePJSetting() {
		// name : 非空チェック / ip : 重複チェック
		if (fromActString.equalsIgnoreCase(ACTION_ADD_DEVICE)) {	// 追加ボタンから追加へ
			// Failure codes sent to SaveCallback: 0 duplicate IP, 1 empty name, 2 invalid IP and 3
			// IP change refused during capture; an empty name is reported before an invalid IP.
			if (device.getName().equals("")
					|| !mPjApplication.checkIP(device.getIp())) {
				if(device.getName().equals("")){
					SaveCallback.sendEmptyMessage(1);
				} else if(!mPjApplication.checkIP(device.getIp())){
					SaveCallback.sendEmptyMessage(2);
				}
			} else if (ipAlreadyExists(device.getIp(),
					mPjApplication.getDeviceList()))
			{
				SaveCallback.sendEmptyMessage(0);
			}else {
				// The stored IP is the adapter's edited text, trimmed, so surrounding spaces typed
				// by the user are not saved.
				device.setIp(portCfgAdapter.getConfigedIp().trim());
				// Runs before the list add and the database save so that both carry type, status,
				// panel and modelFlg.
				Model_Information();
				mPjApplication.getDeviceList().add(device);
				tableDbMgr.save(device);
				setResultForActivity();
				finish();
				ChangeSettingFlag = false;
			}
			// In add mode the soft keyboard is hidden whatever the outcome of the checks above.
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			
			if (imm != null && imm.isActive()) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getApplicationWindowToken(), 0);
			}
		} else if (fromActString.equalsIgnoreCase(ACTION_DEVICE_SEARCH)) {
			// プロジェクター自動検索へ追加へ
			if (!device.getName().equals("")) {
				device.setType(ProjectorProtocol.getProjectorModel(
						device.getIp()).ordinal());
				// Status 1 is set before the device joins the list and the database.
				device.setStatus(1);
				mPjApplication.getDeviceList().add(device);
				// Queried here, as modelFlg stays 0 until getModelFlg has run on the worker looper.
				device.setModelFlg(ProjectorProtocol.getProjectorModelValue(device.getIp()));
				// No setResult on this path, so the caller receives the default result 10 from
				// initialization.
				tableDbMgr.save(device);
				finish();
			} else if (device.getName().equals("")) {// nameだけ(空かどうかの判定を実施)
				SaveCallback.sendEmptyMessage(1);
			}

		} else {
			// The edit path requires a non-empty name and a valid IP; otherwise the branches at
			// the end report code 1 or 2.
			if (!device.getName().equals("")
					&& mPjApplication.checkIP(device.getIp())) {

				// The unedited entry: its IP is the database key for updateDevice, and its status
				// and passwords are compared with the edited copy.
				DeviceInfo orgD = mPjApplication.getCurSettingDevice();
				List<String> DeviceIpList = new ArrayList<String>();
				
				// Capture中に接続中のプロジェクターのIP変更はできない
				if(MainViewGroupActivity.isCapture_Flag() && mPjApplication.getCurSettingDevice().getIp().equals(mPjApplication.getCurConnectDevice().getIp()))
				{
					// This return skips the final stopProgressDialog; SaveCallback dismisses the
					// dialog when it handles the message.
					SaveCallback.sendEmptyMessage(3);
					return;
				}
				/** EN2モデル */
				if(isOemModel(device) && !device.getIp().equals("---.---.---.---") && ProjectorProtocol.getProjectorEN2Judge2(device.getIp())!=0
						&& (device.getIp().equals(orgD.getIp()) || !ipAlreadyExists(device.getIp(), mPjApplication.getDeviceList())))
				{
					// This branch is for OEM projectors whose EN2 check is nonzero and whose IP is
					// either unchanged or unused by the list. It skips Model_Information and
					// password notification, resets the status to 1 and drops the current
					// connection if the old entry was connected.
					stopProgressDialog();
					// 接続後のIP変更
					if(orgD.getStatus() == 2)
						mPjApplication.setCurConnectDevice(null);
					device.setStatus(1);
					tableDbMgr.updateDevice(orgD.getIp(), device);
					mPjApplication.getDeviceList().remove(mPjApplication.getCurSettingPosision());
					mPjApplication.getDeviceList().add(mPjApplication.getCurSettingPosision(), device);
					setFinishData(true);
					PJApplication.AppLog(41, "savePJSetting : ENモデルです", false);
					finish();
					return;
				}
				
				// Duplicate check excluding this entry: List.remove drops one occurrence of the
				// old IP. For example, when editing A in [A, B], the list becomes [B], so B is
				// rejected with code 0 and A or C is accepted.
				for (DeviceInfo d : mPjApplication.getDeviceList()) {
					DeviceIpList.add(d.getIp());
				}
				// 自分以外のプロジェクターリストの中に、変更しようとしたIPとの一致検出
				DeviceIpList.remove(orgD.getIp());
				if (!DeviceIpList.contains(device.getIp())) {
					if (orgD.getStatus() == 2 &&
							orgD.getNetworkPassword().equals(device.getNetworkPassword())) {
						
						// ログ: 接続中でネットワークパスワードが変更されない場合
						PJApplication.AppLog(22, "\u30d1\u30b9\u30ef\u30fc\u30c9\u304c\u5909\u66f4\u3055\u308c\u306a\u3044 : CONNECTED2 = orgD = " + orgD.getIp() + " / D = " + device.getIp(), false );
						
						// コントロールパスワードなどの変更
						if (!orgD.getPJControlPassword()
								.equals(device.getPJControlPassword())) {
							PJApplication.AppLog(22, "\u30d1\u30b9\u306f\u5909\u66f4\u3055\u308c\u3066\u3044\u307e\u3059", false );
							// The live connection object receives the new control password, so
							// later commands use it without reconnecting.
							mPjApplication.getCurConnectDevice().setPJControlPassword(
									device.getPJControlPassword());
						}
						/**
						 * 変更前後のIPがそれぞれ違う場合、接続状態が解除にされる(IP接続状態のKEYだから)
						 *   変更前後のIPが同じ場合、接続状態が継続、パスワードだけ変更して動画を流す可能性がある
						 */
						if (!orgD.getIp().equals(device.getIp())) {
							// The connection is keyed by IP, so a changed IP marks the device
							// status 1 and clears the current connection.
							device.setStatus(1);
							mPjApplication.setCurConnectDevice(null);
						}
						Model_Information();

						tableDbMgr.updateDevice(orgD.getIp(), device);
						// Removing and re-inserting at the same index keeps the list order while
						// replacing the entry with the edited copy.
						mPjApplication.getDeviceList()
								.remove(mPjApplication.getCurSettingPosision());
						mPjApplication
								.getDeviceList()
								.add(mPjApplication.getCurSettingPosision(),
										device);
						setFinishData(true);
						// isMetuxLockedAuth, inherited, is raised before the network password is
						// sent through presentationManager with first argument 0 and the
						// password's length.
						isMetuxLockedAuth = true;
						// ネットワークパスワードの変更を通知する
						presentationManager
								.ChangePresenPsWd(
										0,
										device.getNetworkPassword(),
										device.getNetworkPassword()
												.length(), device.getIp() );
						finish();
					} else if (orgD.getStatus() == 2
							&& !orgD.getNetworkPassword().equals(
									device.getNetworkPassword())) {
						
						// ログ: 変更前の状態が接続中かつネットワークパスワードが変更された場合
						PJApplication.AppLog(22, "\u5909\u66f4\u524d\u306e\u72b6\u614b\u304c\u63a5\u7d9a\u4e2d\u304b\u3064 : CONNECTED2 = orgD = " + orgD.getIp() + " / D = " + device.getIp(), false );
						
						// コントロールパスワードなどの変更
						if (!orgD.getPJControlPassword()
								.equals(device.getPJControlPassword())) {
							PJApplication.AppLog(22, "\u30d1\u30b9\u306f\u5909\u66f4\u3055\u308c\u3066\u3044\u307e\u3059", false );
							mPjApplication.getCurConnectDevice().setPJControlPassword(
									device.getPJControlPassword());
						}
						/**
						 * 変更前後のIPがそれぞれ違う場合、接続状態が解除にされる(IP接続状態のKEYだから)
						 *   変更前後のIPが同じ場合、接続状態が継続、パスワードだけ変更して動画を流す可能性がある
						 */
						if (!orgD.getIp().equals(device.getIp())) {
							device.setStatus(1);
							mPjApplication.setCurConnectDevice(null);
						}
						Model_Information();

						tableDbMgr.updateDevice(orgD.getIp(), device);
						mPjApplication.getDeviceList().remove(
								mPjApplication.getCurSettingPosision());
						mPjApplication.getDeviceList().add(
								mPjApplication.getCurSettingPosision(), device);
						setFinishData(true);
						isMetuxLockedAuth = true;
						// ネットワークパスワードの変更を通知する
						presentationManager.ChangePresenPsWd(
								0, device.getNetworkPassword(),
								device.getNetworkPassword().length(), device.getIp());
						// Only the changed-password branch starts this timer. One second later its
						// task sends message 6 to cusHand, which writes device to the database and
						// list again and finishes.
						setChangePWDTimeout();
						finish();
					} else {	
						// ログ: 変更前の状態が接続中じゃない場合
						PJApplication.AppLog(22, "\u5909\u66f4\u524d\u306e\u72b6\u614b\u304c\u63a5\u7d9a\u4e2d\u3058\u3083\u306a\u3044\u5834\u5408 : CONNECTED2 = orgD = " + orgD.getIp() + " / D = " + device.getIp(), false );
						
						// Not connected before the edit, so no password notice is needed; only
						// model data, the database and the list are updated.
						Model_Information();
						tableDbMgr.updateDevice(orgD.getIp(), device);
						mPjApplication.getDeviceList().remove(mPjApplication.getCurSettingPosision());
						mPjApplication.getDeviceList().add(mPjApplication.getCurSettingPosision(), device);				
						setFinishData(true);
						finish();
					}
					// Reached after each of the three successful edit branches above.
					ChangeSettingFlag = false;
				} else {
					SaveCallback.sendEmptyMessage(0);
				}
			} else if (device.getName().equals("")) {
				SaveCallback.sendEmptyMessage(1);
			} else if (!mPjApplication.checkIP(device.getIp())) {
				SaveCallback.sendEmptyMessage(2);
			}
		}
		// Dismisses the progress dialog on every path that reaches the end; paths that send to
		// SaveCallback are also covered there.
		stopProgressDialog();
	}

	/**
	 * プロジェクターモデルなどの取得情報をDeviceInfoにセットします。
	 * */
	private void Model_Information() {
		// For OEM projectors, status 1 becomes 0 and the panel comes from the resolution query
		// with MDFlg set, unless the EN2 check is nonzero. In that case, as for non-OEM
		// projectors, fixed values apply: type 0, status 1 and panel 1.
		if (ProjectorProtocol.getProjectorOEMValue(device.getIp())) {
			if (device.getStatus() == 1) {
				// ModelName表示デバイスのステータスを切り換え
				device.setStatus(0);
			}
			if(ProjectorProtocol.getProjectorEN2Judge2(device.getIp())!=0)
			{
				device.setType(0);
				device.setStatus(1);
				device.setPanel(1);
				// modelFlg is whatever getModelFlg read for the IP held at screen open.
				device.setModelFlg(modelFlg);
				return ;
			}

			int pannelResolution = ProjectorProtocol
					.getProjectorResolution(device.getIp()).ordinal();
			device.setPanel(pannelResolution);
			device.setModelFlg(modelFlg);
			device.setType(0);
			device.setMDFlg(true);
		} else {
			device.setType(0);
			device.setStatus(1);
			device.setPanel(1);
			device.setModelFlg(modelFlg);
		}

	}
	
	/**
	 * IPが入力済みで、OEMモデルのプロジェクターかどうかを判定します。
	 * */
	private boolean isOemModel(DeviceInfo Dinfo) {

		// The dashed placeholder means no IP was entered, so no protocol query is made.
		if(Dinfo.getIp().equals("---.---.---.---")) // IPが未入力の状態
			return false;
		
		if(ProjectorProtocol.getProjectorOEMValue(Dinfo.getIp()))
			
			return true;
		else
			return false;
	}
	/**
	 * リストからプロジェクターを削除してデータベースを更新します。
	 */
	@Override
	public void deleteDevice(String ip) {
		// The saved selection is a position in database order: with selection 2, rows [A, B, C]
		// and ip C, position 2 matches and the selection is cleared to -1.
		int selectDevice = mPjApplication.getConfiguration()
				.getSelectedDeviceNO();
		if (selectDevice >= 0) {
			ArrayList<DeviceInfo> deviceInfos = tableDbMgr.getAllDevice();
			for (int i = 0; i < deviceInfos.size(); i++) {
				DeviceInfo deviceInfo = deviceInfos.get(i);
				if (deviceInfo.getIp().equals(ip) && selectDevice == i) {
					mPjApplication.getConfiguration().setSelectDevice(-1);
				}
			}
		}
		// 選択したIPのプロジェクターをリストから削除すること
		if (tableDbMgr.deleteDevice(ip)) {	// データベースからIPで削除する
			// Only the first list entry with this IP is removed, and the screen closes only if the
			// database delete reports success.
			int index = -1;

			for (int i = 0; i < mPjApplication.getDeviceList().size(); i++) {
				if (mPjApplication.getDeviceList().get(i)
						.getIp().equals(ip)) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				mPjApplication.getDeviceList().remove(index);
			}
			finish();
		}
	}

	/**
	 * 終了時のアクティビティの結果をセットします。
	 * 
	 * @param isFnish 設定を保存した場合true
	 * 
	 */
	private void setFinishData(boolean isFnish) {
		// Result 1 means a saved change and 0 means none; either replaces the default result 10
		// and its extras.
		if (isFnish) {
			setResult(1);
		} else {
			setResult(0);
		}
	}

	/**
	 * ip是否存在,存在返回true
	 * 
	 * @param ip
	 * @param deviceList
	 * @return boolean
	 * 
	 */
	private boolean ipAlreadyExists(String ip, List<DeviceInfo> deviceList) {
		// A null or empty list counts as no duplicate; otherwise IPs are compared as exact
		// strings, without trimming.
		if (deviceList == null || deviceList.size() == 0)
			return false;
		for (DeviceInfo info : deviceList) {
			if (info.getIp().equals(ip))
				return true;
		}
		return false;
	}

	/* ******************* メインUIスレッド ******************* */
	/**
	 * 非同期処理の結果をメインスレッドで処理するHandler
	 */
	{
		// Assigned in an instance initializer, so the inherited cusHand is in place during
		// construction, before onCreate, and is bound to the constructing thread's looper.
		cusHand = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 9  // 接続エラー
						|| msg.what == 8) {
					// Codes 9 (connection error) and 8 (panel data read by ModeRunable) both
					// re-enable saving and dismiss the progress dialog.
					saveBtn.setClickable(true);
					// 保存ボタンを利用可能にする
					stopProgressDialog();

					if (msg.what == 9) {
						// Connect Error message
						createDialog(R.string.connect_error, null);

					} else {
						// After code 8 the IP and name become read-only, the list redraws and the
						// device status becomes 0.
						portCfgAdapter.setCanEditPJIP(false);
						portCfgAdapter.setCanEditPJName(false);
						portCfgAdapter.notifyDataSetChanged();
						saveBtn.setText(R.string.save);
						device.setStatus(0);

					}

				} else {
					stopProgressDialog();
					// Every other code first cancels any pending password timeout, so its message
					// 6 cannot arrive afterwards.
					if (authTimer != null) {
						authTimer.cancel();
						authTimer = null;
					}
					if (msg.what == CUSTOM_AUTH_FORMAT_ERROR) {
						// パスワード形式エラーを表示し、パスワード設定画面を開く
						createDialog(R.string.password_format_error,
								new DialogInterface.OnClickListener() {
					
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Request code 6 routes the answer to the password branch
										// of onActivityResult.
										Intent intent = new Intent(DevicesPJSettingActivity.this, PasswordSettingActivity.class);
										intent.putExtra("pjcontrolPassword", device.getPJControlPassword());
										intent.putExtra("AuthError", true);
										startActivityForResult(intent, 6);
									}
								});
					} else if (msg.what == 4 // グループDB更新
							|| msg.what == 5 // イベント通知DB更新
							|| msg.what == 6) // ネットワークパス変更DB更新
					{
						// Codes 4, 5 and 6 persist the edited device under the current setting
						// device's IP, replace its list entry at the same position and finish with
						// result 1.
						tableDbMgr.updateDevice(mPjApplication
								.getCurSettingDevice().getIp(), device);
						mPjApplication.getDeviceList().remove(
								mPjApplication.getCurSettingPosision());
						mPjApplication.getDeviceList().add(
								mPjApplication.getCurSettingPosision(), device);					
						setFinishData(true);
						finish();
					} else if (msg.what == MODERATOR_MODE_RUNNING) {
						String info = getResources().getString(
								R.string.moderator_running);
						// モデレータ中を表示する。
						PJApplication.CustomToastShow(
								getApplicationContext(), info,
								Toast.LENGTH_SHORT);
					} else if (msg.what == MODERATOR_MODE_EXIT) {
						String info = getResources().getString(
								R.string.moderator_exit);
						// モデレータ終了を表示する。
						PJApplication.CustomToastShow(
								getApplicationContext(), info,
								Toast.LENGTH_SHORT);
					}
					else if(msg.what == PROJECTION_AUTHORITY)
					{
						String info = getResources().getString(R.string.projection_authority);
						PJApplication.CustomToastShow(getApplicationContext(), info, Toast.LENGTH_SHORT);
					}

				}

				cusHand.handleMessage(msg);
				return true;
			}
		});
	}
	/* ******************* 非同期スレッド ******************* */
	private ExecutorService Save_Click_Thread = null;

	/**プロジェクターとの接続を確認する*/
	private Runnable VerifyPJ = new Runnable() {

		@Override
		public void run() {
			// Sends a display test with the device's IP and control password. A reply chains
			// ModeRunable on the same looper, and no reply sends code 9 to cusHand.
			mAsyncHand.removeCallbacks(VerifyPJ);
			PJRemoteControl pjt = new PJRemoteControl(device.getIp(), device.getPJControlPassword());
			if (pjt.getDisplayTest()) {
				mAsyncHand.removeCallbacks(ModeRunable);
				mAsyncHand.post(ModeRunable);
			} else {
				// コマンド送信の応答が返ってこない場合
				cusHand.sendEmptyMessage(9);
			}
			return;
		}
	};

	/**機種情報取得*/
	private int modelFlg;
	private Runnable getModelFlg = new Runnable() {
		@Override
		public void run() {
			// Blocking protocol query; it runs on the worker looper, so modelFlg may still be 0
			// when read earlier on another thread.
			modelFlg = ProjectorProtocol
					.getProjectorModelValue(device.getIp());
			mAsyncHand.removeCallbacks(getModelFlg);
		}
	};

	/**パネル解像度の情報を取得*/
	private Runnable ModeRunable = new Runnable() {

		@Override
		public void run() {
			device.setType(0);
			// The panel value is the ordinal of the reported resolution; code 8 then tells cusHand
			// to lock the IP and name fields.
			int pannelResolutionValue = ProjectorProtocol.getProjectorResolution(device.getIp()).ordinal();
			device.setPanel(pannelResolutionValue);
			cusHand.sendEmptyMessage(8);
			mAsyncHand.removeCallbacks(ModeRunable);
		}
	};

	/**
	 * 変更前の使用言語をCONNECTのプロジェクターから取得
	 * */
	private Runnable GetLanguage = new Runnable() {

		@Override
		public void run() {
		}
	};


	/**
	 *判断是否有改动
	 *监听放弃本次保存
	 *点击最左上角的返回键
	 */
	private class ProjectorChangeSettingsListener implements
			DialogInterface.OnClickListener {

		/**
		 * True for the discard choice; false only closes the dialog.
		 */
		private boolean Flag = false;
		ProjectorChangeSettingsListener(boolean flag){
			Flag = flag;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// 変更を破棄して終了する
			if(Flag==true)
			{

				// Drops any pending switchLanRun and posts SettingRun, so the screen finishes
				// after this click handler returns.
				SaveCallback.removeCallbacks(switchLanRun);
				SaveCallback.post(new SettingRun());

			}
			dialog.dismiss();

		}
	}

	private class SettingRun implements Runnable {
		@Override
		public void run() {

			// Discarding clears the static flag first, so the next screen instance does not see
			// stale changes, then finishes with result 0.
			ChangeSettingFlag = false;
			setFinishData(false);
			finish();

		}
	}
	/**
	 * Created during construction, so it runs on the main looper; codes 0 to 3 map to message
	 * dialogs, and any code dismisses the progress dialog.
	 */
	private Handler SaveCallback = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 0) {
				createDialog(R.string.ip_already_exists, null);
			} else if (msg.what == 1) {
				createDialog(R.string.name_empty, null);
			} else if (msg.what == 2) {
				createDialog(R.string.ip_invalid, null);
			}
			else if (msg.what == 3) {
				createDialog(R.string.StopChangeIP, null);
			}
			stopProgressDialog();
			return true;
		}

	});

	/**
	 * 名前のClick
	 *
	 *
	 */
	private class NameClickListener implements
			PortConfigAdapter.OnNameClickListener {
		@Override
		public void modifyName(final DeviceInfo device, final View[] views) {
			// Dialog width is the shorter screen side minus 50 pixels; for example, a 1080 by 1920
			// screen gives 1030.
			AlertDialogManager.BaseDialogArgs args = new AlertDialogManager.BaseDialogArgs();
			args.setCanceledOnTouchOutside(false);

			Display currentDisplay = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			currentDisplay.getSize(size);
			args.setWidth(Math.min(size.x, size.y) - 50);

			final AlertDialog nameDialog = AlertDialogManager.showCustomViewDialog(DevicesPJSettingActivity.this, args,
					R.layout.pj_name_setting_dialog);
			if (nameDialog.getWindow() != null) {
				nameDialog.getWindow().setGravity(Gravity.CENTER);
			}

			final EditText pjName = (EditText) nameDialog
					.findViewById(R.id.pj_name);
			pjName.setText(device.getName());
			Button confirm = nameDialog.findViewById(R.id.confirm_btn);
			Button cancel = nameDialog.findViewById(R.id.cancel_btn);
			confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag is only ever raised here, never lowered, so changing the name back
					// still counts as a change.
					if(ChangeSettingFlag==false)
					{
						if(!((TextView) views[0]).getText().equals(pjName.getText().toString())) {
							ChangeSettingFlag = true;
						}
					}

					((TextView) views[0]).setText(pjName.getText().toString());
					// Both the list row's text view and the device passed in by the adapter
					// receive the new name.
					device.setName(pjName.getText().toString());
					nameDialog.dismiss();
				}
			});
			// cancelを押し、ダイアログを閉じる。
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					nameDialog.dismiss();

				}
			});
		}

	}
	private void startProgressDialog() {
		// Reuses an existing dialog; because stopProgressDialog drops the reference, the next
		// start after a stop builds a new one.
		if (progressDialog == null) {
			progressDialog = MyProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void doProjectorNotice( String ip, ProjectorListener.ProjectorNoticeCode errorCode ) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The keyboard is hidden first. Only row 1 acts here: it opens the password screen with
		// both current passwords and AuthError false, under request code 6.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm != null && imm.isActive()){
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getApplicationWindowToken(), 0);
		}
		if(position == 1){
			/***************** パスワード設定　**********************************/
			Intent intent = new Intent(DevicesPJSettingActivity.this, PasswordSettingActivity.class);
			intent.putExtra("networkPassword", device.getNetworkPassword());
			intent.putExtra("pjcontrolPassword", device.getPJControlPassword());
			intent.putExtra("AuthError", false);
			/******************************************************/
			startActivityForResult(intent, 6);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request and result codes must match in pairs: 4 with 14 for ports, 5 with 15 for
		// notifications and time cycle, and 6 with 16 for passwords. Any exception, such as one
		// from a null intent, is only logged.
		super.onActivityResult(requestCode, resultCode, intent);
		try {
			if (requestCode == 4
					&& resultCode == 14) {
				List portlist = (List) intent
						.getSerializableExtra("PortItem");
				device.setPortlist((ArrayList) portlist);

			} else if (requestCode == 5 && resultCode == 15) {
				List notifylist = (List) intent
						.getSerializableExtra("NotifyItem");
				String timecycle = intent.getStringExtra("TimeCycle");

				device.setNotifylist((ArrayList) notifylist);
				device.setTimeCycle(timecycle);

			} else if (requestCode == 6
					&& resultCode == 16) {
				String networkPassword = intent
						.getStringExtra("networkPassword");
				String Pjcontrolpassword = intent
						.getStringExtra("pjcontrolPassword");
				PJApplication.AppLog(22, "REQUEST_CODE_PASSWORD_SETTING", false );
				device.setNetworkPassword(networkPassword);
				device.setPJControlPassword(Pjcontrolpassword);
			}

		} catch (Exception e) {
			Log.i("", e.toString());
		}

	}

	private void setChangePWDTimeout() {
		TimerTask task = new TimerTask() {
			public void run() {
				if (authTimer != null) {
					authTimer.cancel();
				}
				cusHand.sendEmptyMessage(6);
				if (isMetuxLockedAuth) {
					isMetuxLockedAuth = false;
				}
			}
		};
		// A daemon timer that fires once after 1000 ms; its task cancels the timer, sends code 6
		// to cusHand and clears isMetuxLockedAuth.
		authTimer = new Timer(true);
		authTimer.schedule(task, 1000);
	}
	/**
	 * 保存が押す時のイベント
	 */
	public void Save_Click() {
		if(mPjApplication==null)
			return;
		// Outside list mode, a save with exactly 30 projectors already in the list is refused with
		// a warning dialog before any work starts.
		if (mPjApplication.getDeviceList().size() == 30
				&& !fromActString.equalsIgnoreCase(ACTION_DEVICE_LIST)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.projector_count_warning));
			builder.setMessage(getResources().getString(R.string.Add_Projector_Error));
			builder.setPositiveButton(getResources().getString(R.string.dailog_ok_btn),null);
			builder.create();
			builder.show();
			return;
		}
		// Any earlier executor is shut down and dropped, so each click gets its own single-thread
		// executor.
		if(Save_Click_Thread != null)
		{
			if(!Save_Click_Thread.isShutdown())
				Save_Click_Thread.shutdown();
			Save_Click_Thread = null;
		}
		Save_Click_Thread = Executors.newSingleThreadExecutor();
		// Shown before the task is submitted; savePJSetting, SaveCallback or cusHand dismisses it.
		startProgressDialog();
		try
		{

			Save_Click_Thread.submit(new Runnable() {

				@Override
				public void run() {
					// Runs on the single-thread executor, not the UI thread. For that reason
					// savePJSetting reports validation errors by sending messages to SaveCallback
					// instead of showing dialogs directly. A failure re-enables saving and is
					// reported through cusHand (9).
					try {
						savePJSetting();
					} catch (Exception e) {
						cusHand.sendEmptyMessage(9);
					}
				}
			});
			// Shutdown lets the submitted save finish but accepts no more tasks; dropping the
			// reference leaves the task running.
			Save_Click_Thread.shutdown();
			Save_Click_Thread = null;
		}
		catch(Exception e)
		{
			// A failed submit shuts down and drops the new executor.
			if(Save_Click_Thread != null)
			{
				if(!Save_Click_Thread.isShutdown())
					Save_Click_Thread.shutdown();
				Save_Click_Thread = null;
			}
		}

	}
}

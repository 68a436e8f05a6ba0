/*
 * Contents tab: shows a fixed four-entry list of upload methods plus three toolbar buttons, and
 * drives the password checks inherited from TabBaseFragment. The display button starts a
 * presentation auth (view 0), the control button a remote-control auth (view 2) for the current
 * device, and the menu button opens a settings screen. Results reach the handler built in the
 * constructor, either from authPWDRun or from projectorNotice, which turns SDK notices into the
 * same messages. On success, the accepted password is saved to the device, the database row and
 * the application's device list before the target screen opens. getContext returns the container
 * context captured in onCreateView.
 */
package jp.co.branevan.pjqconnection.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.talvilor.lib.ui.window.AlertDialogManager;
import cn.com.talvilor.lib.util.string.StringUtility;

import java.util.ArrayList;
import java.util.List;

import jp.co.branevan.pjqconnection.R;
import jp.co.branevan.pjqconnection.application.PJApplication;
import jp.co.branevan.pjqconnection.data.DeviceTableMgr;
import jp.co.branevan.pjqconnection.model.DeviceInfo;
import jp.co.branevan.pjqconnection.model.PJItem;
import jp.co.branevan.pjqconnection.setting.Constants;
import jp.co.branevan.pjqconnection.ui.activity.ContentsCommonViewSettingActivity;
import jp.co.branevan.pjqconnection.ui.activity.MainViewGroupActivity;
import jp.co.branevan.pjqconnection.ui.adapter.UploadListAdapter;
import jp.co.branevan.projector.sdkmanager.PresentationManager;
import jp.co.branevan.projector.sdkmanager.ProjectorListener;

/**
 * Tab Menu Send ContentsFrgmt
 *
 */
public class TabContentsFragment extends TabBaseFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    private MainViewGroupActivity mainActivity;
    private PJApplication mPjApplication;
    private List<PJItem> uploadWayDataList = null;
    private ListView uploadWayListView = null;
    private AlertDialog.Builder alertDialog;
    private Context mContext;

    private ImageView[] toolbarImgGroup = new ImageView[3];

    private String TAG = "TabContentsFragment";

    private DisconnectListener dListener;

    public TabContentsFragment() {
        // Built in the constructor, so it binds to the looper of the thread that constructs the
        // fragment.
        this.mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Every result first closes the progress dialog; stopProgressDialog skips a null
                // activity.
                stopProgressDialog(mainActivity);
                switch (message.what) {
                    case CONNECT_AUTH_OK:
                        // The password is saved before the screen opens, so the next attempt
                        // reuses the accepted one.
                        savePassword(mShowView);
                        startViewActivity(mainActivity, mPjApplication, getContext(), mProjectorPWD, mShowView);
                        break;
                    case CONNECT_AUTH_ERR:
                        // On a wrong password, the input dialog reopens for the same view kind.
                        createAuthDialog(mainActivity, mPjApplication, getContext(), mShowView, PresentationManager.getPresentationManager());
                        break;
                    case CONNECT_AUTH_NONE:
                        CharSequence errorText = mPjApplication.getResources().getString(R.string.no_connected_device);
                        createAlertDialog(getContext(), "", errorText.toString(), null);
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The container's context is kept and returned by the overridden getContext, which the
        // inherited dialog helpers receive.
        mContext = container.getContext();
        return this.initialize(inflater);
    }

    @Override
    public void onResume() {
        // All three buttons are re-enabled on every resume; createDialog does the same after
        // showing an error.
        toolbarImgGroup[0].setClickable(true);
        toolbarImgGroup[1].setClickable(true);
        toolbarImgGroup[2].setClickable(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        clearMyImage();
        clearMyListener();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.toolbar_display) {
            // Without a connected device, the display button asks the activity to disconnect,
            // while the control button shows a message chosen by whether a device has been
            // checked.
            if (mPjApplication.getCurConnectDevice() == null) {
                mainActivity.disconnectAction(true);
            } else {
                // The returned boolean is not used here; the outcome arrives through mHandler.
                startAuthView(mainActivity, mPjApplication, getContext(), mPjApplication.getCurConnectDevice(), 0);
            }
        } else if (view.getId() == R.id.toolbar_menu) {

            Intent intent = new Intent(getContext(), ContentsCommonViewSettingActivity.class);
            getContext().startActivity(intent);

        } else if (view.getId() == R.id.toolbar_control) {
            if (mPjApplication.getCurConnectDevice() == null) {
                CharSequence errorText;
                if (mPjApplication.hasCheckedDevice()) {
                    errorText = mPjApplication.getResources().getString(R.string.no_connected_device);
                } else {
                    errorText = mPjApplication.getResources().getString(R.string.no_select_device);
                }
                createDialog("", errorText.toString());
            } else {
                startAuthView(mainActivity, mPjApplication, getContext(), mPjApplication.getCurConnectDevice(), 2);
            }
        }
    }

    private View initialize(LayoutInflater inflater) {
        // mPjApplication stays null when no context is set yet, and the click handlers rely on it
        // being assigned here.
        if(getContext() != null) {
            mPjApplication = (PJApplication) getContext().getApplicationContext();
        }

        // Get the top-level layout of the operation panel screen.
        View tabLayout = inflater.inflate(R.layout.uploadlist_summary, null);

        this.uploadWayListView = tabLayout.findViewById(R.id.upload_list);

        // Get the upload method data list.
        this.uploadWayDataList = this.getData();

        // Create the upload method item adapter, and bind with the list view.
        UploadListAdapter uploadWayAdapter = new UploadListAdapter(this.uploadWayDataList);
        uploadWayAdapter.setBoldText(true);
        this.uploadWayListView.setAdapter(uploadWayAdapter);

        // Get the function buttons and add click event.
        this.toolbarImgGroup[0] = tabLayout.findViewById(R.id.toolbar_display);
        this.toolbarImgGroup[1] = tabLayout.findViewById(R.id.toolbar_menu);
        this.toolbarImgGroup[2] = tabLayout.findViewById(R.id.toolbar_control);

        // Bind events.
        this.bindEvents();

        // Registers this fragment with the activity; creatAsyncHandler must run before any control
        // click posts authPWDRun.
        mainActivity = (MainViewGroupActivity) this.getActivity();
        if (mainActivity != null) {
            mainActivity.setContentsFrgmt(this);
        }
        creatAsyncHandler();

        return tabLayout;
    }

    /**
     * Bind click event to each item.
     */
    private void bindEvents() {

        // Add item click event to list view item.
        this.uploadWayListView.setOnItemClickListener(this);

        // Add click event to each item.
        for (ImageView aToolbarImgGroup : this.toolbarImgGroup) {
            // Each toolbar button shares this fragment as its listener, and onClick branches on
            // the view id.
            aToolbarImgGroup.setOnClickListener(this);
        }
    }

    /**
     * Get the upload method data list.
     *
     * @return Upload method data list
     */
    private List<PJItem> getData() {
        List<PJItem> uploadWayList = new ArrayList<>();
        String[] uploadWayArray = this.getContext().getResources().getStringArray(R.array.upload_way_text_list);

        // Exactly four entries are built, so both the string array and Constants.UPLOAD_WAY_IMG
        // need at least four items, or indexing throws ArrayIndexOutOfBoundsException.
        for (int index = 0; index < 4; index++) {
            PJItem itemData = new PJItem();

            itemData.setContent(uploadWayArray[index]);
            itemData.setIconRes(Constants.UPLOAD_WAY_IMG[index]);

            uploadWayList.add(itemData);
        }
        return uploadWayList;
    }

    /**
     * ItemClickListener
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    protected void activityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result is read, and it must then carry a non-null Intent with extras.
        if (resultCode == Activity.RESULT_OK) {
            Bundle b = data.getExtras();
            String str = (String) b.get("return");
        }
    }

    /**
     * Detaches listeners so the views no longer point back at this fragment after it is destroyed.
     */
    private void clearMyListener() {
        if (this.uploadWayListView != null) {
            this.uploadWayListView.setOnItemClickListener(null);
        }
        for (int i = 0; i < toolbarImgGroup.length; i++) {
            if (this.toolbarImgGroup[i] != null) {
                this.toolbarImgGroup[i].setOnClickListener(null);
            }
        }
    }

    /**
     * clear Drawable variable
     */
    private void clearMyImage() {
        // Clearing each drawable's callback and then the image drops the link from drawables back
        // to their views.
        for (int i = 0; i < toolbarImgGroup.length; i++) {
            if (toolbarImgGroup[i] != null) {
                if (toolbarImgGroup[i].getDrawable() != null) {
                    toolbarImgGroup[i].getDrawable().setCallback(null);
                }
                toolbarImgGroup[i].setImageDrawable(null);
            }
        }
    }

    public void projectorNotice(String s, ProjectorListener.ProjectorNoticeCode code) {
        Log.e(TAG, "projectorNotice: " + code);
        // CONNECTION_CLOSED leaves the progress dialog open; every other notice closes it.
        if(code != ProjectorListener.ProjectorNoticeCode.CONNECTION_CLOSED) {
            stopProgressDialog(mainActivity);
        }

        // Acted on only while an auth is pending: SET_NWPASSWORD_INVALID sends CONNECT_AUTH_ERR
        // and SET_NWPASSWORD_OK sends CONNECT_AUTH_OK. Any other code just clears the flag and
        // sends no result.
        if (isMetuxLockedAuth) {
            if (code == ProjectorListener.ProjectorNoticeCode.SET_NWPASSWORD_INVALID) {
                mHandler.sendEmptyMessage(CONNECT_AUTH_ERR);
            } else if (code == ProjectorListener.ProjectorNoticeCode.SET_NWPASSWORD_OK) {
                mHandler.sendEmptyMessage(CONNECT_AUTH_OK);
            }
            isMetuxLockedAuth = false;
        }
    }

    private void savePassword(int showView) {
        boolean isChanged = false;
        DeviceInfo deviceInfo = mPjApplication.getCurConnectDevice();

        Log.e(TAG, "savePassword showView is " + showView);

        // A change is recorded only when the accepted password differs from the stored one and is
        // non-null; a null mProjectorPWD leaves the stored value as it is.
        if (showView == 0) {
            if (!deviceInfo.getNetworkPassword().equals(mProjectorPWD) && mProjectorPWD != null) {
                isChanged = true;
                deviceInfo.setNetworkPassword(mProjectorPWD);
            }
        } else {
            if (!deviceInfo.getPJControlPassword().equals(mProjectorPWD) && mProjectorPWD != null) {
                isChanged = true;
                deviceInfo.setPJControlPassword(mProjectorPWD);
            }
        }

        if (isChanged) {
            // For each list entry whose IP matches the current device, the database row is updated
            // and the entry is replaced at the same index, which keeps list size and order; if
            // DeviceTableMgr cannot be created, nothing is written.
            ArrayList<DeviceInfo> list = mPjApplication.getDeviceList();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (mPjApplication.getCurConnectDevice().getIp().equals(list.get(i).getIp())) {
                    DeviceTableMgr tblMgr = null;
                    try {
                        if(getContext() != null) {
                            tblMgr = new DeviceTableMgr(getContext().getApplicationContext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (tblMgr != null) {
                        /* Update DB information */
                        tblMgr.updateDevice(mPjApplication.getCurConnectDevice().getIp(), deviceInfo);
                        /* Update list information */
                        mPjApplication.getDeviceList().remove(i);
                        mPjApplication.getDeviceList().add(i, deviceInfo);
                        /* Update the information of connecting projector */
                        if (mPjApplication.getCurConnectDevice() != null) {
                            // The current device is pointed at the updated DeviceInfo so later
                            // reads see the new password.
                            mPjApplication.setCurConnectDevice(deviceInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * show message dialog
     *
     * @param title   dialog title
     * @param message dialog message
     */
    private void createDialog(String title, String message) {
        // A plain one-button dialog with no click handler; afterwards it re-enables the toolbar
        // buttons.
        alertDialog = new AlertDialog.Builder(getContext())
                .setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(getResources().getString(R.string.dailog_ok_btn),
                null);
        alertDialog.create();
        alertDialog.show();

        toolbarImgGroup[0].setClickable(true);
        toolbarImgGroup[1].setClickable(true);
        toolbarImgGroup[2].setClickable(true);
    }

    /**
     * The Yes button runs DailogOnClickListener, which clears the application's need-install flag;
     * No has no listener here.
     */
    protected void createTwoButtonDialog(final String title, String message) {

        AlertDialogManager.MessageDialogArgs messageDialogArgs = new AlertDialogManager.MessageDialogArgs();

        DailogOnClickListener yesAction = this.new DailogOnClickListener();

        if (!StringUtility.isEmpty(title)) {
            messageDialogArgs.setTitle(title);
        }
        messageDialogArgs.setMessage(message);
        messageDialogArgs.setCanceledOnTouchOutside(false);
        messageDialogArgs.setPositiveListener(yesAction);
        messageDialogArgs.setPositiveText(R.string.yes);
        messageDialogArgs.setNegativeText(R.string.no);
        AlertDialogManager.showTwoButtonMessageDialog(getContext(), messageDialogArgs);
    }


    /**
     * Finish click listener.
     *
     */
    private class DailogOnClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(mPjApplication.isNeedInstall()){
                mPjApplication.setNeedInstall(false);
            }
        }
    }

    @Override
    public Context getContext() {
        // Returns the context captured in onCreateView rather than the host's, so it is null
        // before that method runs.
        return mContext;
    }

    /**
     * Interface
     */
    public interface DisconnectListener {
        /*Disconnect processing*/
        void onDisconnect();
    }

    /**
     * Only one listener is held; a later call replaces it.
     */
    public void setDisconnectListener(DisconnectListener listener) {
        this.dListener = listener;
    }

}

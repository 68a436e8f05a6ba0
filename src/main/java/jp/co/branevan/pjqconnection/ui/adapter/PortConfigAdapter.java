/*
 * Backs a two-row editor for one device: row 0 shows the device name and four IP octet fields, and
 * row 1 inflates a password layout. getView binds the head row from DeviceInfo, then
 * canEditHeadInfo attaches click, text and focus listeners according to the flags set before
 * display. Octet edits go through IPEditListener into combineIP, which rewrites the cached dotted
 * string and writes it back into the DeviceInfo. ip_View_pos is shared by the text and focus
 * listeners and tracks the focused octet field, so a finished octet can move focus on. Edits mark
 * the settings as changed through the static DevicesPJSettingActivity.ChangeSettingFlag, and error
 * codes sent to the handler show a one-button dialog.
 */
package jp.co.branevan.pjqconnection.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.talvilor.lib.ui.window.AlertDialogManager;
import cn.com.talvilor.lib.util.string.StringUtility;

import java.util.Objects;

import jp.co.branevan.pjqconnection.R;
import jp.co.branevan.pjqconnection.application.PJApplication;
import jp.co.branevan.pjqconnection.model.DeviceInfo;
import jp.co.branevan.pjqconnection.ui.activity.DevicesPJSettingActivity;

/**
 * AdapterView适配器类 用于绑定设备信息
 */
public class PortConfigAdapter extends BaseAdapter {
    // 错误状态码
    private static final int ERROR_STATUS_BEFORE_D2 = 3;
    /**
     * These codes are compared against msg.what in the handler built by the constructor.
     */
    private static final int ERROR_STATUS_INVALID = 2;
    private static final int ERROR_STATUS_UNSUPPORTED = 1;

    // xml文件view_type主ID
    private final int VIEW_TYPE_HEAD = 0;
    // xml文件view_type子ID
    private final int VIEW_TYPE_PASSWORD = 1;

    // xml文件view_type总数
    private final int VIEW_TYPE = 5;

    // 当前设备配置信息
    private DeviceInfo deviceInfo;

    /**
     * Used to show dialogs through AlertDialogManager.
     */
    private Context context;

    // view_item_head的各个子项ID 索引越小越靠上
    private int[] bindHeadViewIds = {R.id.device_name_view, R.id.device_ip1, R.id.device_ip2, R.id.device_ip3, R.id.device_ip4};

    /**
     * Starts as the device's address and is rebuilt octet by octet in combineIP, so it can hold
     * partial forms such as "192..." while the user is typing.
     */
    private String ip;

    // 当前获得焦点的IP输入框位置
    private int ip_View_pos = 1;
    // 出错时恢复开关状态用
    private volatile boolean errorStatus = false;

    // PJ名称编集画面项目
    private boolean canEditPJName = false;
    /**
     * When false, the four octet fields are disabled and get no watchers.
     */
    private boolean canEditPJIP = false;
    private boolean isDeleteMode;
    DevicesPJSettingActivity pjSettingActivity;
    /**
     * Must be set before the name view is clicked while canEditPJName is true, because the click
     * calls it without a null check.
     */
    private OnNameClickListener nameClickListener;
    private OnDeviceDeleteListener mListener;

    // 错误状态提示
    private Handler handler;

    public void setOnNameClickListener(OnNameClickListener nameClickListener) {
        this.nameClickListener = nameClickListener;
    }

    /**
     * deviceInfo must be non-null, since its address is read right away; the Handler binds to the
     * Looper of the calling thread, so construct this adapter on the UI thread.
     */
    public PortConfigAdapter(Context context, DeviceInfo deviceInfo, DevicesPJSettingActivity pjSettingActivity) {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Unsupported and invalid codes also reset switchButton to errorStatus after the
                // dialog is shown; the before-D2 code only shows its dialog.
                switch (msg.what) {
                    case ERROR_STATUS_UNSUPPORTED:
                        createDialog("", R.string.error_status_unsupported, null);
                        switchButton.setChecked(errorStatus);
                        break;
                    case ERROR_STATUS_INVALID:
                        createDialog("", R.string.error_status_invalid, null);
                        switchButton.setChecked(errorStatus);
                        break;
                    case ERROR_STATUS_BEFORE_D2:
                        createDialog("", R.string.error_status_before_D2, null);
                        break;
                }
                handler.handleMessage(msg);
                // Returning true tells the Handler that the callback consumed the message.
                return true;
            }
        });
        this.context = context;
        this.deviceInfo = deviceInfo;
        this.ip = deviceInfo.getIp();
        this.pjSettingActivity = pjSettingActivity;
    }

    public OnDeviceDeleteListener getmListener() {
        return mListener;
    }

    public void setOnDeleteDeviceListener(OnDeviceDeleteListener mListener) {
        this.mListener = mListener;
    }

    public void setCanEditPJName(boolean canEditPJName) {
        this.canEditPJName = canEditPJName;
    }

    public void setCanEditPJIP(boolean canEditPJIP) {
        this.canEditPJIP = canEditPJIP;
    }

    public void setDeleteMode(boolean isDeleteMode) {
        this.isDeleteMode = isDeleteMode;
    }

    /**
     * Returns the address as last rebuilt by combineIP, so it reflects octet edits that are still
     * in progress.
     */
    public String getConfigedIp() {
        return ip;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 1 is the password row; position 0 and any other position fall back to the head
        // type.
        switch (position) {
            case 0:
            default:
                return VIEW_TYPE_HEAD;
            case 1:
                return VIEW_TYPE_PASSWORD;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Five view types are reported although only 0 and 1 are returned; the list only requires
        // every returned type to be below this count.
        return VIEW_TYPE;
    }

    @Override
    public Object getItem(int position) {
        // Only the head row has a backing item; the password row yields null.
        return position == 0 ? deviceInfo : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        //设置List包含的项目条数 2项
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //获取当前项的view类型
        int type = getItemViewType(position);
        //获取布局容器
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        //根据不同的view类型初始化不同布局
        switch (type) {
            case VIEW_TYPE_HEAD:
                try {
                    //通过布局容器绑定布局id
                    if (convertView == null) {
                        // The head row's child views are looked up once and stored in the tag in
                        // bindHeadViewIds order, so index 0 is the name and indexes 1 to 4 are the
                        // octets.
                        convertView = inflater.inflate(R.layout.device_config_item_head, null);
                        //初始化设备信息各个子项view
                        View[] itemViews = new View[bindHeadViewIds.length];
                        for (int i = 0; i < itemViews.length; i++) {
                            //绑定设置画面对应子项
                            itemViews[i] = convertView.findViewById(bindHeadViewIds[i]);
                        }
                        //将设备信息子项view集合赋值给父容器view的Tag
                        convertView.setTag(itemViews);
                    }
                    //从父容器View中获取到子项的View集合
                    View[] viewsGot = (View[]) convertView.getTag();
                    //绑定设备信息各个View
                    bindDeviceInfo2View(viewsGot);
                    //编辑使能控制
                    canEditHeadInfo(viewsGot);
                } catch (Resources.NotFoundException e) {
                    // If a layout or id resource is missing, the error is logged and no row view
                    // is returned.
                    PJApplication.AppLog(10, "Exception: " + e.getMessage(), true);
                    return null;
                }
                break;
            case VIEW_TYPE_PASSWORD:
                if (convertView == null) {
                    // Once inflated, the password row is reused as is, with no data bound here.
                    convertView = inflater.inflate(R.layout.device_config_password, null);
                }
                break;

        }
        //设置每个项为白色
        convertView.setBackgroundColor(Color.WHITE);
        //设置hover动画
        convertView.setOnHoverListener(new OnHoverIconListener());
        return convertView;
    }
    /**
     * Paints the row white when the pointer enters or leaves and light gray while it moves over
     * the row, and returns true so the hover event is consumed.
     */
    private static class OnHoverIconListener implements View.OnHoverListener {

        @Override
        public boolean onHover(View v, MotionEvent event) {
            switch (event.getAction()) {
                //滑入或滑出
                case MotionEvent.ACTION_HOVER_ENTER:
                case MotionEvent.ACTION_HOVER_EXIT:
                    v.setBackgroundColor(Color.WHITE);
                    break;
                //悬浮于设备上
                case MotionEvent.ACTION_HOVER_MOVE:
                    v.setBackgroundColor(Color.LTGRAY);
                    break;
            }
            return true;
        }
    }

    /**
     * 显示单按钮提示框
     */
    private void createDialog(String title, int messageId, DialogInterface.OnClickListener listener) {
        // A blank title leaves the dialog untitled; the dialog cannot be dismissed by touching
        // outside it, and its single OK button runs listener, which may be null.
        AlertDialogManager.MessageDialogArgs args = new AlertDialogManager.MessageDialogArgs();
        if (!StringUtility.isEmpty(title)) {
            args.setTitle(title);
        }
        args.setMessage(messageId);
        args.setCanceledOnTouchOutside(false);
        args.setPositiveListener(listener);
        args.setPositiveText(R.string.dailog_ok_btn);
        AlertDialogManager.showOneButtonMessageDialog(context, args);
    }


    /**
     * 根据权限情况设置头部编辑使能
     */
    private void canEditHeadInfo(View[] viewsGot) {

        //如果PJ可编辑，赋点击事件
        if (canEditPJName) {
            // Only the name view gets the click handler; whether it is clickable or disabled is
            // decided again on every bind.
            viewsGot[0].setClickable(true);
            viewsGot[0].setOnClickListener(new PJNameOnClickListener(viewsGot));
        } else {
            viewsGot[0].setEnabled(false);
        }

        viewsGot[0].setOnHoverListener(new OnHoverIconListener());

        //如果PJ可编辑，给各个IP地址输入框赋监听事件
        if (canEditPJIP) {
            // Indexes 1 to 4 are the octet fields in left-to-right order, matching the pos values
            // used by combineIP.
            for (int i = 1; i < 5; i++) {
                viewsGot[i].setClickable(true);
                viewsGot[i].setFocusable(true);

                // The field's tag keeps its watcher, so bindDeviceInfo2View can take it off again.
                viewsGot[i].setTag(new IPEditListener(viewsGot, i));
                ((EditText) viewsGot[i]).addTextChangedListener((TextWatcher) viewsGot[i].getTag());
                ((EditText) viewsGot[i]).setOnFocusChangeListener(new IPEditFocus(i));

                viewsGot[i].setOnHoverListener(new OnHoverIconListener());
            }
        } else {
            for (int i = 1; i < 5; i++) {
                // Disabled fields still show the address, but no watcher is attached, so their
                // text never reaches combineIP.
                viewsGot[i].setEnabled(false);
            }
        }
    }

    /**
     * Hands the listener the device and the whole head view array, so it can update the name view
     * after editing.
     */
    private class PJNameOnClickListener implements View.OnClickListener {
        private View[] views;

        private PJNameOnClickListener(View[] views) {
            this.views = views;
        }

        @Override
        public void onClick(View v) {
            //反馈修改事件
            nameClickListener.modifyName(deviceInfo, views);
        }
    }

    /**
     * IP输入框监听类
     */
    private class IPEditListener implements TextWatcher {
        //特殊事件需要临时记录上次输入值
        private String ChangeText = "";
        /**
         * The head row's view array; only the entry at pos is touched by the filter.
         */
        private View[] views;
        //对应的IP输入框位置
        private int pos;

        /**
         * p is the octet index, 1 to 4.
         */
        private IPEditListener(View[] view, int p) {
            views = view;
            pos = p;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            PJApplication.AppLog(8, "onTextChanged: 入力内容(changed)：" + s, false);
            //如果大于3位数，输入内容设置为空
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    int dlen = dest.length();
                    if (dlen + source.length() > 3) {
                        return "";
                    }
                    return null;
                }
            };
            ((EditText) views[pos]).setFilters(filters);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            PJApplication.AppLog(8, "beforeTextChanged： Pos =" + pos, false);
            // Records the text before the edit so afterTextChanged can tell whether anything
            // actually changed.
            ChangeText = s.toString();
        }


        @Override
        public void afterTextChanged(Editable s) {
            PJApplication.AppLog(8, "AfterChange： S =" + s.toString(), false);

            //如果输入了3位且在范围内的值
            if (s.length() >= 3 && Integer.parseInt(s.toString()) <= 255) {
                PJApplication.AppLog(8, "onTextChanged: 入力内容(3桁かつ範囲内) - ipPos:" + ip_View_pos, false);
                //如果是前三个切换下个输入框
                switch (ip_View_pos) {
                    case 1:
                    case 2:
                    case 3:
                        ip_View_pos++;
                        views[ip_View_pos].requestFocus();
                        break;
                    //如果是第四个回到第一个位置
                    case 4:
                        // The fourth octet wraps the position back to 1 without moving focus.
                        ip_View_pos = 1;
                        break;
                }
            }

            //如果为空反应到缓存
            if (s.toString().equals("")) {
                // A cleared octet is still pushed, so its slot in the address becomes empty.
                combineIP(s.toString(), pos);
            }

            if (!StringUtility.isEmpty(s.toString())) {
                //如果输入的数字大于255，自动清空输入框，重新输入
                if (Integer.parseInt(s.toString()) > 255) {
                    // Clearing re-enters this watcher with empty text, and s.toString() is then
                    // also empty, so a value such as "300" leaves an empty octet in the address.
                    s.clear();
                }
                combineIP(s.toString(), pos);
            }

            //信息变更标记
            if (!DevicesPJSettingActivity.ChangeSettingFlag) {
                // The change flag is raised only when the text really differs from the text before
                // the edit, and never when that earlier text was the "dummy" marker.
                if (!ChangeText.equals(s.toString()) && !ChangeText.equals("dummy")) {
                    DevicesPJSettingActivity.ChangeSettingFlag = true;
                }
            }
            // Reset so the next edit starts from a fresh comparison.
            ChangeText = "";
        }
    }

    /**
     * IP输入框焦点监听类
     */
    private class IPEditFocus implements View.OnFocusChangeListener {
        /**
         * The octet index (1 to 4) this focus listener reports.
         */
        private int new_pos;

        public IPEditFocus(int p) {
            new_pos = p;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Gaining focus sets the starting point for the auto-advance in afterTextChanged;
                // losing focus leaves it unchanged.
                ip_View_pos = new_pos;
            }
        }
    }

    public void freeSrc() {
    }

    /**
     * 绑定设备信息到各个View
     *
     * @param views 需要绑定的view数组
     */
    private void bindDeviceInfo2View(View... views) {
        // A row shown again drops its IP watchers first; canEditHeadInfo adds them after the text.
        for (int i = 1; i <= 4; i++) {
            ((EditText) views[i]).removeTextChangedListener((TextWatcher) views[i].getTag());
        }
        ((TextView) views[0]).setText(deviceInfo.getName());
        String IP = deviceInfo.getIp();
        if (!StringUtility.isEmpty(IP)) {
            ((EditText) views[1]).setText(IP.substring(0, IP.indexOf(".")));
            IP = IP.substring(IP.indexOf(".") + 1);
            ((EditText) views[2]).setText(IP.substring(0, IP.indexOf(".")));
            IP = IP.substring(IP.indexOf(".") + 1);
            ((EditText) views[3]).setText(IP.substring(0, IP.indexOf(".")));
            IP = IP.substring(IP.indexOf(".") + 1);
            ((EditText) views[4]).setText(IP);
        } else {
            // With no address, all four fields are emptied.
            for (int i = 1; i <= 4; i++) {
                ((EditText) views[i]).setText("");
            }
        }
    }

    // IP段を結合してＩＰアドレスロジック
    private void combineIP(String s, int pos) {
        // A device without an address yet starts from four empty octets.
        if (StringUtility.isEmpty(ip)) {
            // Each case below locates octets by the dots, so the string must always keep exactly
            // three dots.
            ip = "...";
        }
        switch (pos) {
            case 4:
                ip = ip.substring(0, (ip.lastIndexOf(".") + 1)) + s;
                break;
            case 3:
                ip = ip.substring(0, (ip.indexOf(".", ip.indexOf(".") + 1) + 1)) + s + ip.substring(ip.lastIndexOf("."));
                break;
            case 2:
                ip = ip.substring(0, (ip.indexOf(".") + 1)) + s + ip.substring(ip.indexOf(".", ip.indexOf(".") + 1));
                break;
            case 1:
                ip = s + ip.substring(ip.indexOf("."));
                break;
        }
        //保存到设备信息
        deviceInfo.setIp(ip);
    }

    /**
     * Read by the handler, which resets its checked state to errorStatus on some error codes.
     */
    private CheckBox switchButton;

    // 编辑密码画面
    private EditText networkEdit, pjcontrolEdit;
    /**
     * Hold the passwords as edited; a masked field stands for the stored value rather than holding
     * it.
     */
    private String networkPassword = "", pjcontrolPassword = "";

    /**
     * Clears both password fields and shows a fixed mask wherever a password is already stored.
     * Only the network field gets the watcher, the clear-on-click and the Enter handling here.
     */
    private void initPasswrodSetting(View convertView) {
        // 密码输入框布局
        networkEdit = convertView.findViewById(R.id.network_password_content);
        pjcontrolEdit = convertView.findViewById(R.id.pjcontrol_password_content);

        networkEdit.setText("");
        pjcontrolEdit.setText("");

        // 取得密码
        networkPassword = deviceInfo.getNetworkPassword();
        pjcontrolPassword = deviceInfo.getPJControlPassword();

        // Both stored passwords must be non-null, because equals is called on them.
        if (!networkPassword.equals("")) {
            networkEdit.setText("***************");
        }
        if (!pjcontrolPassword.equals("")) {
            pjcontrolEdit.setText("********************************");
        }

        // 密码变更时取值
        networkEdit.addTextChangedListener(new NetworkPasswordEditListener());

        // 点击时清空
        networkEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkEdit.getEditableText().clear();
            }
        });

        // 设置为按回车键时失去焦点
        networkEdit.setOnKeyListener(new FocusClear());
    }

    /**
     * Treats text equal to the mask as "no password" and clears the field; any other text becomes
     * the password. Every call raises the change flag and stores the value in the device.
     */
    private class PjcontrolPasswordEditListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 等于默认密码转空密码处理
            if (s.toString().equals("********************************")) {
                pjcontrolPassword = "";
                // Clearing re-enters this watcher with empty text, which stores "" again.
                s.clear();
            } else {
                pjcontrolPassword = s.toString();
            }

            if (!DevicesPJSettingActivity.ChangeSettingFlag) {
                DevicesPJSettingActivity.ChangeSettingFlag = true;
            }

            deviceInfo.setPJControlPassword(pjcontrolPassword);
        }

    }

    /**
     * 按键监听（点击回车失去焦点并隐藏键盘）
     */
    private static class FocusClear implements View.OnKeyListener {
        /**
         * Because the key action is not checked, Enter is handled on both press and release.
         * Returning true consumes it, so no newline reaches the field, while all other keys pass
         * through.
         */
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // 点击回车时
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                view.clearFocus(); // 取消焦点
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Throws if the input method service is unavailable.
                if (Objects.requireNonNull(imm).isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                return true;
            }
            return false;
        }
    }

    // 设备IP点击接口
    public interface OnIPClickListener {
        void modifyIP(DeviceInfo deviceInfo, View[] views);
    }

    // 设备名称点击接口
    public interface OnNameClickListener {
        /**
         * Receives the device and the head view array, so the implementation can rename the device
         * and refresh the name view.
         */
        void modifyName(DeviceInfo deviceInfo, View[] views);
    }

    // 设备删除接口
    public interface OnDeviceDeleteListener {
        /**
         * Receives the device to delete, identified by a string.
         */
        void deleteDevice(String device);
    }

    // 密码修改
    private class NetworkPasswordEditListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Text equal to the mask is turned into an empty password by clearing both the field and
         * s; any other text is stored as the network password, and the change flag is raised on
         * every edit.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // 等于默认密码转空密码处理
            if (s.toString().equals("**************")) {
                networkEdit.getEditableText().clear();
                networkPassword = "";
                s.clear();
            } else {
                networkPassword = s.toString();
            }

            if (!DevicesPJSettingActivity.ChangeSettingFlag) {
                DevicesPJSettingActivity.ChangeSettingFlag = true;
            }
            deviceInfo.setNetworkPassword(networkPassword);
        }

    }
}

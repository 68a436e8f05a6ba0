/*
 * Shows the saved devices, reusing recycled row views. Each row gets an icon chosen by device
 * status, the device name and its IP. A selection mark appears while TabDevicesFragment's static
 * delete-mode flag is set. Tapping a row's enter icon passes its position to the listener
 * registered through setEnterDeviceListener.
 */
package jp.co.branevan.pjqconnection.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.List;

import jp.co.branevan.pjqconnection.R;
import jp.co.branevan.pjqconnection.model.DeviceInfo;
import jp.co.branevan.pjqconnection.ui.fragment.TabDevicesFragment;

public class DeviceListAdapter extends BaseAdapter {

    /**
     * Held by reference; getCount, getItem and getView all read it directly.
     */
    private List<DeviceInfo> deviceDataList;

    /**
     * Stays null until setEnterDeviceListener is called. Enter-icon taps are ignored until then.
     */
    private EnterDevice enterDeviceInterface = null;
    private TabDevicesFragment tabDevicesFragment;

    public DeviceListAdapter(List<DeviceInfo> deviceDataList, TabDevicesFragment tabDevicesFragment) {
        this.deviceDataList = deviceDataList;
        this.tabDevicesFragment = tabDevicesFragment;
    }

    public void setEnterDeviceListener(EnterDevice enterDeviceListener) {
        this.enterDeviceInterface = enterDeviceListener;
    }

    public interface EnterDevice {
        void onEnterDevice(int position);
    }

    /**
     * Replaces the list without notifying, so the caller must call notifyDataSetChanged.
     */
    public void setDeviceDataList(List<DeviceInfo> deviceDataList) {
        this.deviceDataList = deviceDataList;
    }

    @Override
    public int getCount() {
        return deviceDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the order of the list rather than the
        // devices themselves.
        return position;
    }

    public void setPos(int pos) {
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated without a parent, so the layout's own root layout params are not applied.
            view = inflater.inflate(R.layout.connectionlist_item, null);
        }
        DeviceInfo deviceData = deviceDataList.get(position);
        ImageView icon = view.findViewById(R.id.icon);
        ImageView selectDevice = view.findViewById(R.id.selectDevice);
        TextView contentText = view.findViewById(R.id.content_text);
        TextView ipText = view.findViewById(R.id.ip_text);
        // Status 2, 0 and 1 pick the selected, normal and disabled projector icons
        int resId = (deviceData.getStatus() == 2) ?
                parent.getResources().getIdentifier("pj0_select", "drawable", parent.getContext().getPackageName()) :
                (deviceData.getStatus() == 0) ?
                        parent.getResources().getIdentifier("pj0", "drawable", parent.getContext().getPackageName()) :
                        (deviceData.getStatus() == 1) ?
                                parent.getResources().getIdentifier("pj0_disable", "drawable", parent.getContext().getPackageName()) : 0;
        // Each lookup resolves the drawable by name in the app's own package at run time.
        icon.setImageDrawable(ResourcesCompat.getDrawable(parent.getResources(), resId, null));
        contentText.setText(deviceData.getName());
        ipText.setText(deviceData.getIp());
        // The static flag is read only when a row is bound, so changing it shows on screen only
        // after the list redraws.
        if (TabDevicesFragment.Delete_mode_Flag) {
            selectDevice.setVisibility(View.VISIBLE);
        } else {
            selectDevice.setVisibility(View.GONE);
        }
        ImageView enterIcon = view.findViewById(R.id.icon_enter);
        // A new listener is set on every bind because a recycled row may now stand for a different
        // position.
        enterIcon.setOnClickListener(new OnEnterIconClickListener(position));
        view.setOnHoverListener(new OnHoverIconListener());
        // Resets the background so a recycled row does not keep the gray left by a hover.
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    private static class OnHoverIconListener implements View.OnHoverListener {

        @Override
        public boolean onHover(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_HOVER_ENTER:
                    v.setBackgroundColor(Color.WHITE);
                    break;
                case MotionEvent.ACTION_HOVER_MOVE:
                    v.setBackgroundColor(Color.LTGRAY);
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    v.setBackgroundColor(Color.WHITE);
                    break;
            }
            // Returns true, consuming every hover event, unlike the row hover handler in the
            // settings adapter.
            return true;
        }
    }

    private class OnEnterIconClickListener implements View.OnClickListener {

        int position;

        private OnEnterIconClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The listener is looked up at click time, so one registered after binding still
            // receives clicks.
            if (enterDeviceInterface != null) {
                enterDeviceInterface.onEnterDevice(position);
            }
        }
    }
}

/*
 * Lists devices found by a search, using the same row layout as the saved-device list. Each row
 * always shows the normal projector icon, the device name and its IP, and hides the enter icon.
 * Recycled views are reused and reset on each bind.
 */
package jp.co.branevan.pjqconnection.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.branevan.pjqconnection.R;
import jp.co.branevan.pjqconnection.model.DeviceInfo;

public class DeviceSearchListAdapter extends BaseAdapter {

    private List<DeviceInfo> deviceDataList;
    private EnterDevice enterDeviceInterface = null;

    public DeviceSearchListAdapter(List<DeviceInfo> deviceDataList) {
        this.deviceDataList = deviceDataList;
    }

    /**
     * Returns the live list rather than a copy, so changes the caller makes show up on the next
     * redraw.
     */
    public List<DeviceInfo> getDeviceDataList() {
        return deviceDataList;
    }

    /**
     * Replaces the list without notifying; the caller must call notifyDataSetChanged.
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.connectionlist_item, null);
        }
        DeviceInfo deviceData = deviceDataList.get(position);
        ImageView icon = view.findViewById(R.id.icon);
        ImageView enterIcon = view.findViewById(R.id.icon_enter);
        // Hidden on every bind, so a recycled row never shows the enter icon.
        enterIcon.setVisibility(View.GONE);
        TextView contentText = view.findViewById(R.id.content_text);
        TextView ipText = view.findViewById(R.id.ip_text);
        // The icon is looked up by name in the app's package and is the same for every device,
        // whatever its status.
        int resId = parent.getResources().getIdentifier("pj0", "drawable", parent.getContext().getPackageName());
        icon.setImageDrawable(parent.getResources().getDrawable(resId, null));
        contentText.setText(deviceData.getName());
        ipText.setText(deviceData.getIp());
        enterIcon.setOnClickListener(new OnEnterIconClickListener(position));
        // Resets the background on every bind, whatever state the recycled view was left in.
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    private class OnEnterIconClickListener implements View.OnClickListener {
        int position;

        private OnEnterIconClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (enterDeviceInterface != null) {
                enterDeviceInterface.onEnterDevice(position);
            }
        }
    }

    public interface EnterDevice {
        void onEnterDevice(int position);
    }
}

/*
 * Shows each PortItem as an image button with its name below it, choosing a disabled, highlighted
 * or normal drawable from the connection state and the item's status. Rows are recycled through an
 * ItemViews holder kept in the tag. A tap on the image reports the row's position to the
 * registered RemotePortClickListener. setPortList and setConnectOk only change state, and rows
 * show the change when they are next bound.
 */
package jp.co.branevan.pjqconnection.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import jp.co.branevan.pjqconnection.R;
import jp.co.branevan.pjqconnection.model.PortItem;

/**
 * AdapterView适配器类 用于绑定选中的端口与图标（多用于遥控器选择端口）
 */
public class RemoteControlAdapter extends BaseAdapter {


    // 当前设备端口信息列表
    private List<PortItem> portList;
    // 相关界面
    private Context context;
    /**
     * Inflater taken once from the context's system service and used for every new row.
     */
    private LayoutInflater inflater;
    private RemotePortClickListener mRemotePortClickListener;
    /**
     * Starts as connected, so icons are drawn by status until setConnectOk(false) is called.
     */
    private boolean isConnect = true;


    public RemoteControlAdapter(List<PortItem> portList, Context context) {
        this.portList = portList;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public List<PortItem> getPortList() {
        return portList;
    }

    /**
     * Only replaces the reference; count and rows follow on the next binding.
     */
    public void setPortList(List<PortItem> portList) {
        this.portList = portList;
    }

    /**
     * 绑定监听事件
     *
     * @param mRemotePortClickListener 监听事件
     */
    public void setOnRemotePortClickListener(RemotePortClickListener mRemotePortClickListener) {
        this.mRemotePortClickListener = mRemotePortClickListener;
    }

    public void setConnectOk(boolean isConnect) {
        this.isConnect = isConnect;
    }

    @Override
    public int getCount() {
        return portList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return portList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PortItem entry = (PortItem) getItem(position);
        ItemViews itemViews;
        // A new row gets a holder with its image and text views; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.remote_control_item, null);
            itemViews = new ItemViews();
            itemViews.portImg = convertView.findViewById(R.id.port_img);
            itemViews.portTxt = convertView.findViewById(R.id.port_txt);
            convertView.setTag(itemViews);
        } else {
            itemViews = (ItemViews) convertView.getTag();
        }


        // The disconnected state takes priority over status. For a type "Video-In", the drawable
        // is "video_in_disable" when not connected, "video_in_highlighted" when connected with
        // status on, and otherwise "video_in". Spaces are kept in the name here, unlike in
        // PortListAdapter.
        if (!isConnect) {
            int resId = context.getResources().getIdentifier(entry.getType().replace('-', '_').toLowerCase()
                    + "_disable", "drawable", context.getPackageName());
            itemViews.portImg.setImageResource(resId);
        } else if (entry.isStatusOn()) {
            // 按钮亮灯
            int resId = context.getResources().getIdentifier(entry.getType().replace('-', '_').toLowerCase()
                    + "_highlighted", "drawable", context.getPackageName());
            itemViews.portImg.setImageResource(resId);
        } else {
            // 按钮灭灯
            int resId = context.getResources().getIdentifier(entry.getType().replace('-', '_').toLowerCase(), "drawable", context.getPackageName());
            itemViews.portImg.setImageResource(resId);
        }

        itemViews.portTxt.setText(entry.getPortName());
        // A new listener is attached on every bind, so a recycled button reports its current
        // position.
        itemViews.portImg.setOnClickListener(new PortClickListener(position));
        return convertView;
    }

    private class PortClickListener implements View.OnClickListener {


        private int pos;

        PortClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {
            // A listener must be registered before any tap, because it is called without a null
            // check.
            mRemotePortClickListener.OnRemotePortClick(pos);
        }
    }

    /**
     * Caches the row's image button and label so a recycled row needs no findViewById.
     */
    private static class ItemViews {
        ImageButton portImg;
        TextView portTxt;

    }

    /**
     * Port点击事件监听接口
     */
    public interface RemotePortClickListener {
        /**
         * position is the tapped item's index in portList.
         */
        void OnRemotePortClick(int position);
    }


}

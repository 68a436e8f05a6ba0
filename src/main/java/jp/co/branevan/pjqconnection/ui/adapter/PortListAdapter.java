/*
 * Lists the ports in portList, each row holding an editable name, an icon chosen from the port
 * type and a selection checkbox. Every getView call inflates a new row and attaches a click
 * listener, a name watcher and a checkbox listener tied to that row's position. Row clicks and
 * checkbox changes flip the PortItem's selection, and name edits are written into the PortItem.
 * Because the list is held by reference, these changes are visible to whoever supplied it.
 */
package jp.co.branevan.pjqconnection.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.talvilor.lib.util.string.StringUtility;

import java.util.List;

import jp.co.branevan.pjqconnection.R;
import jp.co.branevan.pjqconnection.application.PJApplication;
import jp.co.branevan.pjqconnection.model.PortItem;

/**
 * AdapterView适配器类 用于绑定【端口】列表信息
 */
public class PortListAdapter extends BaseAdapter {

    /**
     * Set from the parent's application context on every getView call; freeSrc drops it.
     */
    private PJApplication mPjApplication;

    // 端口信息列表
    private List<PortItem> portList;
    // 相关界面
    private Context context;

    // view_item_port端口信息的各个子项ID
    private int[] bindPortViewIds = {R.id.port_name, R.id.port_img, R.id.isSelected};

    /**
     * Stores the caller's list reference, so edits made here change that same list.
     */
    public PortListAdapter(Context context, List<PortItem> portList) {
        this.portList = portList;
        this.context = context;
    }

    public void freeSrc() {
        mPjApplication = null;
    }

    @Override
    public int getCount() {
        // The list must be non-null here, even though getView checks it for null.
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
        //取得applicationContext
        mPjApplication = (PJApplication) parent.getContext().getApplicationContext();
        //通过布局容器绑定布局id
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_config_item_port, null);

        //初始化端口信息各个子项view
        View[] itemViews;
        if (portList != null) {
            itemViews = new View[bindPortViewIds.length];
            for (int i = 0; i < itemViews.length; i++) {
                //绑定设置画面对应子项
                itemViews[i] = convertView.findViewById(bindPortViewIds[i]);
            }
            //整个item添加监听事件
            convertView.setOnClickListener(new PortOnClickListener(position, itemViews));
            ((EditText) itemViews[0]).addTextChangedListener(new PortNameEditListener(position, itemViews));
            //绑定数据到view
            bindPort2View(position, itemViews);
        }
        convertView.setBackgroundColor(Color.TRANSPARENT);
        //设置hover动画
        convertView.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //滑入或滑出
                    case MotionEvent.ACTION_HOVER_ENTER:
                    case MotionEvent.ACTION_HOVER_EXIT:
                        v.setBackgroundColor(Color.TRANSPARENT);
                        break;
                    //悬浮于设备上
                    case MotionEvent.ACTION_HOVER_MOVE:
                        v.setBackgroundColor(Color.LTGRAY);
                        break;
                }
                // Returning false leaves the hover event for other handlers after the color
                // change.
                return false;
            }
        });

        return convertView;
    }



    /**
     * 端口列表项目点击Listener
     */
    private class PortOnClickListener implements View.OnClickListener {

        private int position;
        private View[] bindViews;

        public PortOnClickListener(int pos, View[] itemViews) {
            this.position = pos;
            this.bindViews = itemViews;
        }

        /**
         * Flips the flag and rebinds the row so the checkbox shows it; setting the same name again
         * matches before_str, so the name watcher stores nothing.
         */
        @Override
        public void onClick(View v) {
            //切换当前项是否被选中状态
            portList.get(position).setSelect(!portList.get(position).isSelect());
            bindPort2View(position, bindViews);
        }
    }

    /**
     * 绑定【端口】列表信息到各个View
     *
     * @param position 需要绑定的数据在数组中的索引
     * @param views    需要绑定的view数组
     */
    private void bindPort2View(int position, View... views) {

        ((EditText) views[0]).setText(portList.get(position).getPortName());

        // The drawable name is derived from the type: '-' becomes '_', spaces are removed, and the
        // result is lowercased, so "Video-In 2" becomes "video_in2". getIdentifier returns 0 when
        // no drawable has that name.
        int resId = context.getResources().getIdentifier(portList.get(position).getType().replace('-', '_').replace(" ", "").toLowerCase(), "drawable", context.getPackageName());

        ((ImageView) views[1]).setImageResource(resId);

        ((CheckBox) views[2]).setOnCheckedChangeListener(null);
        ((CheckBox) views[2]).setChecked(portList.get(position).isSelect());

        ((CheckBox) views[2]).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                portList.get(position).setSelect(isChecked);
            }
        });
    }

    /**
     * Writes the name back only when the field held text before the edit and the text changed, so
     * an edit that starts from an empty field is not stored.
     */
    private class PortNameEditListener implements TextWatcher {
        private String before_str;
        private boolean isWrite = false;
        private int pos;

        public PortNameEditListener(int i, View[] itemViews) {
            // pos is the list index whose PortItem receives the edited name.
            pos = i;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            before_str = s.toString();
            isWrite = !StringUtility.isEmpty(s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(isWrite && !s.toString().equals(before_str)) {
                portList.get(pos).setPortName(s.toString());
            }
        }
    }
}

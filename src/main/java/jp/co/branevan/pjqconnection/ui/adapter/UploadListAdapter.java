/*
 * Backs a ListView with a list of PJItem rows, each shown as an icon and one line of text. The
 * list can be swapped with setUploadWayList, and one bold flag applies to the text of every row.
 * getView reuses a recycled row when it is given one and inflates uploadlist_item otherwise, then
 * fills it from the item at that position.
 */
package jp.co.branevan.pjqconnection.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.branevan.pjqconnection.R;
import jp.co.branevan.pjqconnection.model.PJItem;

/**
 * List Adapter
 *
 */
public class UploadListAdapter extends BaseAdapter {

    private List<PJItem> uploadWayList;
    private boolean isBold = false;

    public UploadListAdapter(List<PJItem> uploadWayList) {
        this.uploadWayList = uploadWayList;
    }

    public void setUploadWayList(List<PJItem> data) {
        this.uploadWayList = data;
    }

    public List<PJItem> getUploadWayList() {
        return uploadWayList;
    }

    @Override
    public int getCount() {
        return uploadWayList.size();
    }

    @Override
    public Object getItem(int i) {
        return uploadWayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are simply positions, so an id names a slot in the list rather than a particular
        // item.
        return i;
    }

    public void setBoldText(boolean isBold) {
        this.isBold = isBold;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.uploadlist_item, null);
        }
        // A recycled view still holds the previous row's icon and text, so every field is set
        // again on each call.
        if (this.uploadWayList != null) {
            ImageView imageView = convertView.findViewById(R.id.icon);
            TextView textView = convertView.findViewById(R.id.content_text);
            imageView.setImageResource(uploadWayList.get(position).getIconRes());
            textView.setText(uploadWayList.get(position).getContent());
            // setFakeBoldText draws bold strokes without needing a bold typeface; it is set on
            // every bind because a reused row may carry an older value.
            textView.getPaint().setFakeBoldText(isBold);
        }
        return convertView;
    }
}

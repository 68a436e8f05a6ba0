/*
 * Shows the aspect icons from Constants.ASPECT_ICON as a single-choice list with a radio button on
 * each row. Tapping a row stores its position in selectPos and redraws the list, so exactly that
 * row shows as checked. The caller reads the choice back through getSelectedPosition.
 */
package jp.co.branevan.pjqconnection.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import jp.co.branevan.pjqconnection.R;
import jp.co.branevan.pjqconnection.setting.Constants;

public class ImageItemDialogAdapter extends BaseAdapter {

    /**
     * The starting selection comes from the caller; a value outside the icon range leaves every
     * row unchecked.
     */
    private int selectPos;
    private int[] res = Constants.ASPECT_ICON;

    public ImageItemDialogAdapter(int selectPos) {
        this.selectPos = selectPos;
    }

    @Override
    public int getCount() {
        return res.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    /**
     * Returns the selected index.
     */
    public int getSelectedPosition() {
        return selectPos;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.preference_widget_image, null);
        }
        ImageView imageView = convertView.findViewById(R.id.setting_icon);
        imageView.setImageResource(res[position]);

        RadioButton rdo = convertView.findViewById(R.id.selected_rdo);
        // Taps on the radio button itself are disabled, so a selection can change only through the
        // row layout's click listener.
        rdo.setClickable(false);

        RelativeLayout layout = convertView.findViewById(R.id.setting_rl);
        layout.setOnClickListener(this.new SelectAreaListener(position));
        // Both branches set the checked state explicitly, because a recycled view may still hold
        // the previous row's state.
        if (position == selectPos) {
            rdo.setChecked(true);
        } else {
            rdo.setChecked(false);
        }
        return convertView;
    }


    private class SelectAreaListener implements View.OnClickListener {

        int pos;

        public SelectAreaListener(int position) {
            this.pos = position;
        }

        @Override
        public void onClick(View view) {
            // Tapping the row that is already selected skips the redraw.
            if (pos != selectPos) {
                selectPos = pos;
                notifyDataSetChanged();
            }
        }
    }
}

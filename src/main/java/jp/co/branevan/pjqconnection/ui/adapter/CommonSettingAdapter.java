/*
 * Builds the rows of a settings list from CusPreferenceItem objects, choosing one of three layouts
 * and view holders by item type: 0 for a plain entry, 1 for a category header and 2 for a switch.
 * getView, getLayout and getHolder all switch on the same type codes, so a new type needs a case
 * in each. Toggling a switch row writes the new state into the shared list item and then calls
 * changeMode. changeMode pushes the option through PresentationManager only while a connection is
 * open.
 */
package jp.co.branevan.pjqconnection.ui.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.com.talvilor.lib.util.string.StringUtility;

import java.util.ArrayList;

import jp.co.branevan.pjqconnection.R;
import jp.co.branevan.pjqconnection.application.PJApplication;
import jp.co.branevan.pjqconnection.model.CusPreferenceItem;
import jp.co.branevan.pjqconnection.setting.PJConfiguration;
import jp.co.branevan.projector.sdkmanager.PresentationManager;

public class CommonSettingAdapter extends BaseAdapter {

    /**
     * Held by reference, so switch toggles change the caller's own items. getCount and getView
     * index straight into it.
     */
    private ArrayList<CusPreferenceItem> preferenceList;
    private PJApplication app;

    public CommonSettingAdapter(ArrayList<CusPreferenceItem> preferenceList, PJApplication app) {
        this.preferenceList = preferenceList;
        this.app = app;
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the caller must trigger the
     * redraw.
     */
    public void setPreferenceList(ArrayList<CusPreferenceItem> preferenceList) {
        this.preferenceList = preferenceList;
    }

    @Override
    public int getCount() {
        return preferenceList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CusPreferenceItem item = preferenceList.get(position);
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflates a fresh row on every call instead of reusing convertView. A recycled view of
        // another type would make the holder casts below fail. Passing the parent with
        // attachToRoot false still gives the row layout params, which the height change below
        // depends on.
        convertView = inflater.inflate(getLayout(item.getType()), parent, false);
        // The holder is null for any type other than 0, 1 or 2. getLayout also returns 0 for those
        // types, so only these three can be inflated.
        Object holder = getHolder(convertView, item.getType());
        convertView.setTag(holder);

        // Rows 0 and 5 get a fixed height and a tinted background instead of hover highlighting
        if (position == 0 || position == 5) {
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            // 48 dp is converted to pixels for the current screen density before it is applied as
            // the row height.
            layoutParams.height = PJApplication.convertDpToPx(app.getBaseContext(), 48);
            convertView.setLayoutParams(layoutParams);
            convertView.setBackgroundColor(Color.rgb(0xE0, 0xFF, 0xFF));
        } else {
            convertView.setOnHoverListener(new View.OnHoverListener() {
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
                    // Returning false leaves the hover event unconsumed, so other handlers still
                    // receive it.
                    return false;
                }
            });
        }

        switch (item.getType()) {
            case 0:
                NormalHolder normalHolder = (NormalHolder) holder;
                normalHolder.title.setText(item.getTitle());
                normalHolder.preference_ll.setBackgroundResource(R.drawable.ripple);
                // An empty summary hides its TextView with GONE, so the title row reserves no
                // space for it.
                if (!StringUtility.isEmpty(item.getSummary())) {
                    normalHolder.summary.setText(item.getSummary());
                } else {
                    normalHolder.summary.setVisibility(View.GONE);
                }
                // A positive resource id takes priority over a Drawable object. With neither, the
                // icon is hidden.
                if (item.getIconRes() > 0) {
                    normalHolder.icon.setImageResource(item.getIconRes());
                } else if (item.getIcon() != null) {
                    normalHolder.icon.setImageDrawable(item.getIcon());
                } else {
                    normalHolder.icon.setVisibility(View.GONE);
                }
                if (item.getKey().equals("copyright")) {
                    convertView.setBackgroundColor(Color.WHITE);
                }
                break;
            case 1:
                CategoryHolder categoryHolder = (CategoryHolder) holder;
                categoryHolder.category.setClickable(false);
                categoryHolder.category.setText(item.getTitle());
                categoryHolder.category.setTextSize(20);
                categoryHolder.category.setTextColor(Color.BLUE);
                categoryHolder.category.setGravity(Gravity.BOTTOM);
                categoryHolder.category.setTypeface(Typeface.DEFAULT);
                categoryHolder.category.setFontFeatureSettings("afrc");

                break;
            case 2:
                CustomHolder customHolder = (CustomHolder) holder;
                customHolder.text.setText(item.getTitle());
                customHolder.isSwitchon.setChecked(item.getSwitch());
                // A new listener carries this row's position. Because the row was just inflated,
                // no listener exists when setChecked runs above, so the initial state does not
                // call changeMode.
                customHolder.isSwitchon.setOnCheckedChangeListener(new ConfigChangedListener(position));
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Looks up child views by id in the freshly inflated layout. Each id must exist in the layout
     * that getLayout picks for the same type.
     */
    private Object getHolder(View convertView, int type) {
        Object holder = null;
        switch (type) {
            case 0:
                holder = new NormalHolder();
                ((NormalHolder) holder).title = convertView.findViewById(R.id.title);
                ((NormalHolder) holder).summary = convertView.findViewById(R.id.summary);
                ((NormalHolder) holder).icon = convertView.findViewById(R.id.icon);
                ((NormalHolder) holder).preference_ll = convertView.findViewById(R.id.preference_ll);
                break;
            case 1:
                holder = new CategoryHolder();
                ((CategoryHolder) holder).category = convertView.findViewById(R.id.title);
                break;
            case 2:
                holder = new CustomHolder();
                ((CustomHolder) holder).text = convertView.findViewById(R.id.title);
                ((CustomHolder) holder).isSwitchon = convertView.findViewById(R.id.selected);
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * The layout resource for each item type; getView and getHolder rely on this mapping matching
     * their own cases.
     */
    private int getLayout(int type) {
        int layout = 0;
        switch (type) {
            case 0:
                layout = R.layout.preference;
                break;
            case 1:
                layout = R.layout.preference_category;
                break;
            case 2:
                layout = R.layout.custom_preference_switch;
                break;
        }
        return layout;
    }

    private static class NormalHolder {

        private ImageView icon;
        private TextView title;
        private TextView summary;
        private LinearLayout preference_ll;
    }

    private static class CategoryHolder {

        private TextView category;

    }

    private static class CustomHolder {

        private TextView text;
        private Switch isSwitchon;
    }

    /**
     * Per-row switch listener that keeps the list position it was bound to.
     */
    private class ConfigChangedListener implements CompoundButton.OnCheckedChangeListener {

        private int pos;

        private ConfigChangedListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The model is updated before the remote call, so the list keeps the new state even if
            // changeMode fails or does nothing.
            preferenceList.get(pos).setSwitch(isChecked);
            changeMode(isChecked);
        }
    }

    /**
     * Does nothing unless PresentationManager reports a connection. It sends the option state with
     * the configured user name and the app's IP. If the display is currently on, it then resends
     * the display portion computed from the configured display mode. Any exception is printed and
     * swallowed, so the switch stays toggled either way.
     */
    private void changeMode(boolean select) {
        if (PresentationManager.getPresentationManager().isConnected()) {
            PJConfiguration configuration = PJConfiguration.getInstance();
            String userName = configuration.getUserName();
            // The display mode is translated through the application before any remote call is
            // made.
            int p_portion = app.transDisplayMode(configuration.getDisplayMode());
            try {
                PresentationManager.getPresentationManager().SetOptionService(select, userName, app.getIp());
                if (PresentationManager.getPresentationManager().getDisplayStatus() == PresentationManager.DisplayStatus.DISPLAY_STATUS_ON) {
                    PresentationManager.getPresentationManager().ChangePortion(p_portion, app.getIp(), 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

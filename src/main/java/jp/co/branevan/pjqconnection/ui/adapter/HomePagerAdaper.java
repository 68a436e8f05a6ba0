/*
 * Keeps an ordered list of fragment classes as pager tabs. A tab's fragment is created only when
 * the pager asks for that position.
 */
package jp.co.branevan.pjqconnection.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class HomePagerAdaper extends FragmentPagerAdapter {

    private final ArrayList<Class<?>> mTabs = new ArrayList<>();
    private final Context mContext;

    public HomePagerAdaper(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        mContext = activity;
    }

    /**
     * Tabs appear in the order of the calls. Each call notifies the pager, so a tab can be added
     * after the adapter is attached.
     */
    public void addTab(Class<?> clss) {
        mTabs.add(clss);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        Class<?> clss = mTabs.get(position);
        // Creates a new instance by class name with no arguments, so each tab class needs a public
        // no-argument constructor.
        return Fragment.instantiate(mContext, clss.getName(), null);
    }
}

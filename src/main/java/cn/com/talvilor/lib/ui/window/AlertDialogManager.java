/*
 * Builds, shows and returns Android AlertDialogs whose contents come from mutable argument holders
 * that all extend BaseDialogArgs, which carries the cancel flags and window size. Each show method
 * fills an AlertDialog.Builder from its args: a text given as a resource ID is used when the ID is
 * above zero, and the String form is used only when it is non-null and non-empty. It then creates
 * the dialog, applies the cancel flags, calls show(), and only after that resizes the window to
 * the args' width and height. Any Exception along the way is caught and logged under TAG, and null
 * is returned, so callers must check the result.
 */
package cn.com.talvilor.lib.ui.window;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListAdapter;

public class AlertDialogManager {

    /**
     * Log tag used by every show method's catch block; it is the simple class name.
     */
    private static String TAG = AlertDialogManager.class.getSimpleName();

    /**
     * Settings that every dialog kind shares. With the defaults, the dialog can be dismissed by
     * the back key and by a touch outside, and it is sized to wrap its content.
     */
    public static class BaseDialogArgs {
        /**
         * Copies of the ViewGroup.LayoutParams size constants, so callers can pass them to
         * setWidth and setHeight. Any other value is handed unchanged to Window.setLayout, which
         * treats it as a size in pixels.
         */
        public static int LAYOUT_WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
        public static int LAYOUT_MATCH_PARENT = LayoutParams.MATCH_PARENT;

        /**
         * Passed to Dialog.setCancelable after create(); false keeps the back key from dismissing
         * the dialog.
         */
        private boolean mCancelable = true;
        /**
         * Passed to Dialog.setCanceledOnTouchOutside; it only takes effect while the dialog is
         * also cancelable.
         */
        private boolean mCanceledOnTouchOutside = true;

        /**
         * Width and height are applied by Window.setLayout only after show(), in every show
         * method.
         */
        private int mWidth = LAYOUT_WRAP_CONTENT;
        private int mHeight = LAYOUT_WRAP_CONTENT;

        public boolean isCancelable() {
            return mCancelable;
        }

        public void setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
        }

        public boolean isCanceledOnTouchOutside() {
            return mCanceledOnTouchOutside;
        }

        public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.mCanceledOnTouchOutside = canceledOnTouchOutside;
        }

        public int getWidth() {
            return mWidth;
        }

        public void setWidth(int width) {
            this.mWidth = width;
        }

        public int getHeight() {
            return mHeight;
        }

        public void setHeight(int height) {
            this.mHeight = height;
        }
    }


    /**
     * Args for the one-, two- and three-button message dialogs. Each text has an int resource form
     * and a String form kept in separate fields, and both may be set; the show methods prefer the
     * ID whenever it is above zero. Which button fields are read depends on the method:
     * showOneButtonMessageDialog ignores negative and neutral.
     */
    public static class MessageDialogArgs extends BaseDialogArgs {
        /**
         * Zero, the default, means no icon; the show methods call Builder.setIcon only when this
         * is above zero.
         */
        private int mIconID = 0;

        /**
         * Title as resource ID or String. If neither is set, no title is added, so the dialog
         * shows no title bar.
         */
        private int mTitleID = 0;
        private String mTitleStr = null;

        /**
         * When neither form is set, the message dialogs put a single space here instead, so a
         * message area is always present.
         */
        private int mMessageID = 0;
        private String mMessageStr = null;

        private int mPositiveID = 0;
        private String mPositiveStr = null;

        private int mNegativeID = 0;
        private String mNegativeStr = null;

        private int mNeutralID = 0;
        private String mNeutralStr = null;

        /**
         * Button listeners may stay null; they are handed to the builder unchanged together with
         * the matching button text.
         */
        private DialogInterface.OnClickListener mPositiveListener = null;
        private DialogInterface.OnClickListener mNegativeListener = null;
        private DialogInterface.OnClickListener mNeutralListener = null;

        public int getIconID() {
            return mIconID;
        }

        public void setIcon(int iconID) {
            this.mIconID = iconID;
        }

        public int getTitleID() {
            return mTitleID;
        }

        /**
         * setTitle(int) and setTitle(String) write different fields and never clear each other.
         * For example, after setTitle(5) and setTitle("Hi"), the title comes from resource 5,
         * because the ID is checked first.
         */
        public void setTitle(int titleID) {
            this.mTitleID = titleID;
        }

        public int getMessageID() {
            return mMessageID;
        }

        public void setMessage(int messageID) {
            this.mMessageID = messageID;
        }

        public int getPositiveID() {
            return mPositiveID;
        }

        public void setPositiveText(int positive) {
            this.mPositiveID = positive;
        }

        public int getNegativeID() {
            return mNegativeID;
        }

        public void setNegativeText(int negative) {
            this.mNegativeID = negative;
        }

        public int getNeutralID() {
            return mNeutralID;
        }

        public void setNeutralText(int neutralID) {
            this.mNeutralID = neutralID;
        }

        public OnClickListener getPositiveListener() {
            return mPositiveListener;
        }

        public void setPositiveListener(OnClickListener positiveListener) {
            this.mPositiveListener = positiveListener;
        }

        public OnClickListener getNegativeListener() {
            return mNegativeListener;
        }

        public void setNegativeListener(OnClickListener negativeListener) {
            this.mNegativeListener = negativeListener;
        }

        public OnClickListener getNeutralListener() {
            return mNeutralListener;
        }

        public void setNeutralListener(OnClickListener neutralListener) {
            this.mNeutralListener = neutralListener;
        }

        public String getTitleStr() {
            return mTitleStr;
        }

        public void setTitle(String title) {
            this.mTitleStr = title;
        }

        public String getMessageStr() {
            return mMessageStr;
        }

        public void setMessage(String message) {
            this.mMessageStr = message;
        }

        public String getPositiveStr() {
            return mPositiveStr;
        }

        public void setPositiveText(String positive) {
            this.mPositiveStr = positive;
        }

        public String getNegativeStr() {
            return mNegativeStr;
        }

        public void setNegativeText(String negative) {
            this.mNegativeStr = negative;
        }

        public String getNeutralStr() {
            return mNeutralStr;
        }

        public void setNeutralText(String neutral) {
            this.mNeutralStr = neutral;
        }
    }


    /**
     * Args for showSingleChoiceDialog. The list can come from three sources: the String array, a
     * ListAdapter, or an array resource ID. The show method takes the first one set, in that
     * order, and ignores the rest. Buttons are added only when their text is set.
     */
    public static class SingleChoiceDialogArgs extends BaseDialogArgs {

        private int mIconID = 0;

        private int mTitleID = 0;
        private String mTitleStr = null;

        private int mPositiveID = 0;
        private String mPositiveStr = null;

        private int mNegativeID = 0;
        private String mNegativeStr = null;

        private DialogInterface.OnClickListener mPositiveListener = null;
        private DialogInterface.OnClickListener mNegativeListener = null;

        /**
         * The String array wins over mListAdapter and mItemsId when it is non-null; mItemsId is
         * used only when both others are null and it is above zero.
         */
        private String[] mItems = null;
        private int mItemsId = 0;

        /**
         * Used only when mItems is null. It is passed to Builder.setSingleChoiceItems together
         * with mCheckedItem and mItemListener.
         */
        private ListAdapter mListAdapter = null;

        /**
         * Called with the tapped row index as `which`. Both the array and the adapter source use
         * this same listener.
         */
        private DialogInterface.OnClickListener mItemListener = null;

        /**
         * Index of the preselected row; -1 means no row starts checked. showSingleChoiceDialog
         * rewrites any negative value to -1 in this object before building.
         */
        private int mCheckedItem = -1;

        public int getCheckedItem() {
            return mCheckedItem;
        }

        public void setCheckedItem(int checkedItem) {
            this.mCheckedItem = checkedItem;
        }

        public int getIconID() {
            return mIconID;
        }

        public void setIcon(int iconID) {
            this.mIconID = iconID;
        }

        public int getTitleID() {
            return mTitleID;
        }

        public void setTitle(int titleID) {
            this.mTitleID = titleID;
        }

        public int getPositiveID() {
            return mPositiveID;
        }

        public void setPositiveText(int positive) {
            this.mPositiveID = positive;
        }

        public int getNegativeID() {
            return mNegativeID;
        }

        public void setNegativeText(int negative) {
            this.mNegativeID = negative;
        }

        public OnClickListener getPositiveListener() {
            return mPositiveListener;
        }

        public void setPositiveListener(OnClickListener positiveListener) {
            this.mPositiveListener = positiveListener;
        }

        public OnClickListener getNegativeListener() {
            return mNegativeListener;
        }

        public void setNegativeListener(OnClickListener negativeListener) {
            this.mNegativeListener = negativeListener;
        }

        public String[] getItems() {
            return mItems;
        }

        public void setItems(String[] items) {
            this.mItems = items;
        }

        public OnClickListener getItemListener() {
            return mItemListener;
        }

        public void setItemListener(OnClickListener itemListener) {
            this.mItemListener = itemListener;
        }

        public String getTitleStr() {
            return mTitleStr;
        }

        public void setTitle(String title) {
            this.mTitleStr = title;
        }

        public String getPositiveStr() {
            return mPositiveStr;
        }

        public void setPositiveText(String positive) {
            this.mPositiveStr = positive;
        }

        public String getNegativeStr() {
            return mNegativeStr;
        }

        public void setNegativeText(String negative) {
            this.mNegativeStr = negative;
        }

        public ListAdapter getListAdapter() {
            return mListAdapter;
        }

        public void setListAdapter(ListAdapter adpter) {
            this.mListAdapter = adpter;
        }

        public int getItemsId() {
            return mItemsId;
        }

        public void setItemsId(int id) {
            this.mItemsId = id;
        }

    }


    /**
     * Args for showSimpleListViewDialog: a plain list with no check marks and at most one
     * (positive) button. The array and resource-ID sources follow the same rule as in
     * SingleChoiceDialogArgs, and there is no adapter source.
     */
    public static class SimpleListViewDialogArgs extends BaseDialogArgs {

        private int mIconID = 0;

        private int mTitleID = 0;
        private String mTitleStr = null;

        private int mPositiveID = 0;
        private String mPositiveStr = null;

        private DialogInterface.OnClickListener mPositiveListener = null;

        private String[] mItems = null;
        private int mItemsId = 0;

        /**
         * Receives the tapped row's index; it is passed to Builder.setItems.
         */
        private DialogInterface.OnClickListener mItemListener = null;

        public int getIconID() {
            return mIconID;
        }

        public void setIcon(int iconID) {
            this.mIconID = iconID;
        }

        public int getTitleID() {
            return mTitleID;
        }

        public void setTitle(int titleID) {
            this.mTitleID = titleID;
        }

        public int getPositiveID() {
            return mPositiveID;
        }

        public void setPositiveText(int positive) {
            this.mPositiveID = positive;
        }

        public OnClickListener getPositiveListener() {
            return mPositiveListener;
        }

        public void setPositiveListener(OnClickListener positiveListener) {
            this.mPositiveListener = positiveListener;
        }

        public String[] getItems() {
            return mItems;
        }

        public void setItems(String[] items) {
            this.mItems = items;
        }

        public OnClickListener getItemListener() {
            return mItemListener;
        }

        public void setItemListener(OnClickListener itemListener) {
            this.mItemListener = itemListener;
        }

        public String getTitleStr() {
            return mTitleStr;
        }

        public void setTitle(String title) {
            this.mTitleStr = title;
        }

        public String getPositiveStr() {
            return mPositiveStr;
        }

        public void setPositiveText(String positive) {
            this.mPositiveStr = positive;
        }

        public int getItemsId() {
            return mItemsId;
        }

        public void setItemsId(int id) {
            this.mItemsId = id;
        }

    }


    /**
     * Args for showMultiChoiceDialog. Items come from a String array or an array resource ID, each
     * with a parallel boolean array of initial check states.
     */
    public static class MultiChoiceDialogArgs extends BaseDialogArgs {

        private int mIconID = 0;

        private int mTitleID = 0;
        private String mTitleStr = null;

        private int mPositiveID = 0;
        private String mPositiveStr = null;

        private int mNegativeID = 0;
        private String mNegativeStr = null;

        private DialogInterface.OnClickListener mPositiveListener = null;
        private DialogInterface.OnClickListener mNegativeListener = null;

        private String[] mItems = null;
        private int mItemsId = 0;

        /**
         * Called with the row index and that row's new checked state each time a box is toggled.
         */
        private DialogInterface.OnMultiChoiceClickListener mItemMultiChoiceListener = null;

        /**
         * Initial check state per row; null leaves every row unchecked. When both this and mItems
         * are set, their lengths must match. For example, 3 items with 2 flags makes
         * showMultiChoiceDialog return null without showing anything. This length is not checked
         * against a resource-ID item list.
         */
        private boolean[] mCheckedItems = null;

        public boolean[] getCheckedItems() {
            return mCheckedItems;
        }

        public void setCheckedItems(boolean[] checkedItems) {
            this.mCheckedItems = checkedItems;
        }

        public int getIconID() {
            return mIconID;
        }

        public void setIcon(int iconID) {
            this.mIconID = iconID;
        }

        public int getTitleID() {
            return mTitleID;
        }

        public void setTitle(int titleID) {
            this.mTitleID = titleID;
        }

        public int getPositiveID() {
            return mPositiveID;
        }

        public void setPositiveText(int positive) {
            this.mPositiveID = positive;
        }

        public int getNegativeID() {
            return mNegativeID;
        }

        public void setNegativeText(int negative) {
            this.mNegativeID = negative;
        }

        public OnClickListener getPositiveListener() {
            return mPositiveListener;
        }

        public void setPositiveListener(OnClickListener positiveListener) {
            this.mPositiveListener = positiveListener;
        }

        public OnClickListener getNegativeListener() {
            return mNegativeListener;
        }

        public void setNegativeListener(OnClickListener negativeListener) {
            this.mNegativeListener = negativeListener;
        }

        public String[] getItems() {
            return mItems;
        }

        public void setItems(String[] items) {
            this.mItems = items;
        }

        public OnMultiChoiceClickListener getItemMultiChoiceListener() {
            return mItemMultiChoiceListener;
        }

        public void setItemMultiChoiceListener(OnMultiChoiceClickListener itemListener) {
            this.mItemMultiChoiceListener = itemListener;
        }

        public String getTitleStr() {
            return mTitleStr;
        }

        public void setTitle(String title) {
            this.mTitleStr = title;
        }

        public String getPositiveStr() {
            return mPositiveStr;
        }

        public void setPositiveText(String positive) {
            this.mPositiveStr = positive;
        }

        public String getNegativeStr() {
            return mNegativeStr;
        }

        public void setNegativeText(String negative) {
            this.mNegativeStr = negative;
        }

        public int getItemsId() {
            return mItemsId;
        }

        public void setItemsId(int id) {
            this.mItemsId = id;
        }
    }

    /**
     * Args for showCustomSubViewDialog: the standard icon, title and up to three buttons, plus a
     * body inflated from a layout resource. Buttons are added only when their text is set; there
     * is no blank-text fallback.
     */
    public static class CustomSubViewDialogArgs extends BaseDialogArgs {
        private int mIconID = 0;

        private int mTitleID = 0;
        private String mTitleStr = null;

        private int mPositiveID = 0;
        private String mPositiveStr = null;

        private int mNegativeID = 0;
        private String mNegativeStr = null;

        private int mNeutralID = 0;
        private String mNeutralStr = null;

        private DialogInterface.OnClickListener mPositiveListener = null;
        private DialogInterface.OnClickListener mNegativeListener = null;
        private DialogInterface.OnClickListener mNeutralListener = null;

        /**
         * Layout resource inflated as the dialog body. It must be set before showing: the value is
         * inflated without a check, and if inflation fails the exception is caught and the method
         * returns null.
         */
        private int mLayoutId = 0;

        public int getLayoutId() {
            return mLayoutId;
        }

        /**
         * Named setLayout but read back through getLayoutId.
         */
        public void setLayout(int layout) {
            mLayoutId = layout;
        }

        public int getIconID() {
            return mIconID;
        }

        public void setIcon(int iconID) {
            this.mIconID = iconID;
        }

        public int getTitleID() {
            return mTitleID;
        }

        public void setTitle(int titleID) {
            this.mTitleID = titleID;
        }

        public int getPositiveID() {
            return mPositiveID;
        }

        public void setPositiveText(int positive) {
            this.mPositiveID = positive;
        }

        public int getNegativeID() {
            return mNegativeID;
        }

        public void setNegativeText(int negative) {
            this.mNegativeID = negative;
        }

        public int getNeutralID() {
            return mNeutralID;
        }

        public void setNeutralText(int neutralID) {
            this.mNeutralID = neutralID;
        }

        public OnClickListener getPositiveListener() {
            return mPositiveListener;
        }

        public void setPositiveListener(OnClickListener positiveListener) {
            this.mPositiveListener = positiveListener;
        }

        public OnClickListener getNegativeListener() {
            return mNegativeListener;
        }

        public void setNegativeListener(OnClickListener negativeListener) {
            this.mNegativeListener = negativeListener;
        }

        public OnClickListener getNeutralListener() {
            return mNeutralListener;
        }

        public void setNeutralListener(OnClickListener neutralListener) {
            this.mNeutralListener = neutralListener;
        }

        public String getNeutralStr() {
            return mNeutralStr;
        }

        public void setNeutralText(String neutral) {
            this.mNeutralStr = neutral;
        }

        public String getTitleStr() {
            return mTitleStr;
        }

        public void setTitle(String title) {
            this.mTitleStr = title;
        }

        public String getNegativeStr() {
            return mNegativeStr;
        }

        public void setNegativeText(String negative) {
            this.mNegativeStr = negative;
        }

        public String getPositiveStr() {
            return mPositiveStr;
        }

        public void setPositiveText(String positive) {
            this.mPositiveStr = positive;
        }
    }

    /**
     * Shows a message dialog with a single positive button. Negative and neutral fields in args
     * are ignored. Returns the shown dialog, or null if anything threw.
     */
    public static AlertDialog showOneButtonMessageDialog(Context context, MessageDialogArgs args) {
        AlertDialog dialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            // Zero means unset for every resource-ID field, so only a value above zero reaches the
            // builder.
            if (args.getIconID() > 0) {
                builder.setIcon(args.getIconID());
            }
            // The ID is checked before the String. If both are unset or the String is empty, no
            // title is added.
            if (args.getTitleID() > 0) {
                builder.setTitle(args.getTitleID());
            } else if (args.getTitleStr() != null && args.getTitleStr().length() > 0) {
                builder.setTitle(args.getTitleStr());
            }

            // Message from ID, else from a non-empty String. Otherwise a single space is used, so
            // the dialog never ends up with only a title.
            if (args.getMessageID() > 0) {
                builder.setMessage(args.getMessageID());
            } else if (args.getMessageStr() != null && args.getMessageStr().length() > 0) {
                builder.setMessage(args.getMessageStr());
            } else {
                builder.setMessage(" ");
            }

            // The positive button is always added. With no text configured it gets a single-space
            // label, so it is still present and clickable and still reaches the listener.
            if (args.getPositiveID() > 0) {
                builder.setPositiveButton(args.getPositiveID(), args.getPositiveListener());
            } else if (args.getPositiveStr() != null && args.getPositiveStr().length() > 0) {
                builder.setPositiveButton(args.getPositiveStr(), args.getPositiveListener());
            } else {
                builder.setPositiveButton(" ", args.getPositiveListener());
            }

            // The cancel flags are set on the created dialog, so they are in place before show().
            dialog = builder.create();
            dialog.setCancelable(args.isCancelable());
            dialog.setCanceledOnTouchOutside(args.isCanceledOnTouchOutside());

            // show() comes before setLayout below, so the size is applied to the window the dialog
            // has already set up for display.
            dialog.show();

            // For example, setWidth(LAYOUT_MATCH_PARENT) with the default height makes the dialog
            // span the window width and wrap its content vertically.
            dialog.getWindow().setLayout(args.getWidth(), args.getHeight());
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(TAG, e.getMessage());
            dialog = null;
        }

        return dialog;
    }

    /**
     * Same as the one-button version, plus a negative button. Both buttons always exist, falling
     * back to a single-space label. Neutral fields in args are ignored.
     */
    public static AlertDialog showTwoButtonMessageDialog(Context context, MessageDialogArgs args) {
        AlertDialog dialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            if (args.getIconID() > 0) {
                builder.setIcon(args.getIconID());
            }

            if (args.getTitleID() > 0) {
                builder.setTitle(args.getTitleID());
            } else if (args.getTitleStr() != null && args.getTitleStr().length() > 0) {
                builder.setTitle(args.getTitleStr());
            }

            if (args.getMessageID() > 0) {
                builder.setMessage(args.getMessageID());
            } else if (args.getMessageStr() != null && args.getMessageStr().length() > 0) {
                builder.setMessage(args.getMessageStr());
            } else {
                builder.setMessage(" ");
            }

            if (args.getPositiveID() > 0) {
                builder.setPositiveButton(args.getPositiveID(), args.getPositiveListener());
            } else if (args.getPositiveStr() != null && args.getPositiveStr().length() > 0) {
                builder.setPositiveButton(args.getPositiveStr(), args.getPositiveListener());
            } else {
                builder.setPositiveButton(" ", args.getPositiveListener());
            }

            // The negative button follows the same ID, then String, then single-space order as the
            // positive one, so it is always added.
            if (args.getNegativeID() > 0) {
                builder.setNegativeButton(args.getNegativeID(), args.getNegativeListener());
            } else if (args.getNegativeStr() != null && args.getNegativeStr().length() > 0) {
                builder.setNegativeButton(args.getNegativeStr(), args.getNegativeListener());
            } else {
                builder.setNegativeButton(" ", args.getNegativeListener());
            }

            dialog = builder.create();

            dialog.setCancelable(args.isCancelable());
            dialog.setCanceledOnTouchOutside(args.isCanceledOnTouchOutside());

            dialog.show();

            dialog.getWindow().setLayout(args.getWidth(), args.getHeight());
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(TAG, e.getMessage());
            dialog = null;
        }

        return dialog;
    }

    /**
     * Adds positive, negative and neutral buttons, each always present with a single-space label
     * when no text is set. Title and message follow the same rules as the other message dialogs.
     */
    public static AlertDialog showThreeButtonMessageDialog(Context context, MessageDialogArgs args) {
        AlertDialog dialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            if (args.getIconID() > 0) {
                builder.setIcon(args.getIconID());
            }
            if (args.getTitleID() > 0) {
                builder.setTitle(args.getTitleID());
            } else if (args.getTitleStr() != null && args.getTitleStr().length() > 0) {
                builder.setTitle(args.getTitleStr());
            }
            if (args.getMessageID() > 0) {
                builder.setMessage(args.getMessageID());
            } else if (args.getMessageStr() != null && args.getMessageStr().length() > 0) {
                builder.setMessage(args.getMessageStr());
            } else {
                builder.setMessage(" ");
            }
            if (args.getPositiveID() > 0) {
                builder.setPositiveButton(args.getPositiveID(), args.getPositiveListener());
            } else if (args.getPositiveStr() != null && args.getPositiveStr().length() > 0) {
                builder.setPositiveButton(args.getPositiveStr(), args.getPositiveListener());
            } else {
                builder.setPositiveButton(" ", args.getPositiveListener());
            }
            if (args.getNegativeID() > 0) {
                builder.setNegativeButton(args.getNegativeID(), args.getNegativeListener());
            } else if (args.getNegativeStr() != null && args.getNegativeStr().length() > 0) {
                builder.setNegativeButton(args.getNegativeStr(), args.getNegativeListener());
            } else {
                builder.setNegativeButton(" ", args.getNegativeListener());
            }
            // The neutral button follows the same fallback order as the other two, so all three
            // buttons always appear.
            if (args.getNeutralID() > 0) {
                builder.setNeutralButton(args.getNeutralID(), args.getNeutralListener());
            } else if (args.getNeutralStr() != null && args.getNeutralStr().length() > 0) {
                builder.setNeutralButton(args.getNeutralStr(), args.getNeutralListener());
            } else {
                builder.setNeutralButton(" ", args.getNeutralListener());
            }

            dialog = builder.create();

            dialog.setCancelable(args.isCancelable());
            dialog.setCanceledOnTouchOutside(args.isCanceledOnTouchOutside());

            dialog.show();

            dialog.getWindow().setLayout(args.getWidth(), args.getHeight());
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(TAG, e.getMessage());
            dialog = null;
        }

        return dialog;
    }

    /**
     * Shows a radio-button list with an optional icon, title and positive and negative buttons. No
     * message is set. Unlike the message dialogs, a button with no text configured is left out
     * entirely. Returns null on any Exception.
     */
    public static AlertDialog showSingleChoiceDialog(Context context, SingleChoiceDialogArgs args) {
        AlertDialog dialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            if (args.getIconID() > 0) {
                builder.setIcon(args.getIconID());
            }
            if (args.getTitleID() > 0) {
                builder.setTitle(args.getTitleID());
            } else if (args.getTitleStr() != null && args.getTitleStr().length() > 0) {
                builder.setTitle(args.getTitleStr());
            }

            // Rewrites any negative index to -1 in the caller's args object, so a later read of
            // getCheckedItem sees the normalized value. For example, -5 becomes -1 and no row
            // starts checked.
            if (args.getCheckedItem() < 0) {
                args.setCheckedItem(-1);
            }
            // The first source set wins: the array, then the adapter, then the resource ID. If
            // none is set, no list is added and the dialog shows only its title and buttons.
            if (args.getItems() != null) {
                builder.setSingleChoiceItems(args.getItems(), args.getCheckedItem(), args.getItemListener());
            } else if (args.getListAdapter() != null) {
                builder.setSingleChoiceItems(args.getListAdapter(), args.getCheckedItem(), args.getItemListener());
            } else if (args.getItemsId() > 0) {
                builder.setSingleChoiceItems(args.getItemsId(), args.getCheckedItem(), args.getItemListener());
            }

            // Buttons are optional here: with neither an ID above zero nor a non-empty String, the
            // button is not created.
            if (args.getPositiveID() > 0) {
                builder.setPositiveButton(args.getPositiveID(), args.getPositiveListener());
            } else if (args.getPositiveStr() != null && args.getPositiveStr().length() > 0) {
                builder.setPositiveButton(args.getPositiveStr(), args.getPositiveListener());
            }
            if (args.getNegativeID() > 0) {
                builder.setNegativeButton(args.getNegativeID(), args.getNegativeListener());
            } else if (args.getNegativeStr() != null && args.getNegativeStr().length() > 0) {
                builder.setNegativeButton(args.getNegativeStr(), args.getNegativeListener());
            }

            dialog = builder.create();

            dialog.setCancelable(args.isCancelable());
            dialog.setCanceledOnTouchOutside(args.isCanceledOnTouchOutside());

            dialog.show();

            dialog.getWindow().setLayout(args.getWidth(), args.getHeight());
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(TAG, e.getMessage());
            dialog = null;
        }

        return dialog;
    }

    /**
     * Shows a checkbox list. It returns null without showing anything when the item and check
     * arrays differ in length, and also on any Exception. Buttons are added only when their text
     * is set.
     */
    public static AlertDialog showMultiChoiceDialog(Context context, MultiChoiceDialogArgs args) {
        AlertDialog dialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            if (args.getIconID() > 0) {
                builder.setIcon(args.getIconID());
            }
            if (args.getTitleID() > 0) {
                builder.setTitle(args.getTitleID());
            } else if (args.getTitleStr() != null && args.getTitleStr().length() > 0) {
                builder.setTitle(args.getTitleStr());
            }
            // This runs before create(), so a mismatch returns null without creating or showing a
            // dialog. It is a direct return, not the catch path, so nothing is logged. The check
            // applies only when both arrays are non-null.
            if (args.getItems() != null && args.getCheckedItems() != null) {
                if (args.getItems().length != args.getCheckedItems().length) {
                    return null;
                }
            }
            // The String array wins over the resource ID. When neither is set, no list is added.
            if (args.getItems() != null) {
                builder.setMultiChoiceItems(args.getItems(), args.getCheckedItems(), args.getItemMultiChoiceListener());
            } else if (args.getItemsId() > 0) {
                builder.setMultiChoiceItems(args.getItemsId(), args.getCheckedItems(), args.getItemMultiChoiceListener());
            }
            if (args.getPositiveID() > 0) {
                builder.setPositiveButton(args.getPositiveID(), args.getPositiveListener());
            } else if (args.getPositiveStr() != null && args.getPositiveStr().length() > 0) {
                builder.setPositiveButton(args.getPositiveStr(), args.getPositiveListener());
            }
            if (args.getNegativeID() > 0) {
                builder.setNegativeButton(args.getNegativeID(), args.getNegativeListener());
            } else if (args.getNegativeStr() != null && args.getNegativeStr().length() > 0) {
                builder.setNegativeButton(args.getNegativeStr(), args.getNegativeListener());
            }

            dialog = builder.create();

            dialog.setCancelable(args.isCancelable());
            dialog.setCanceledOnTouchOutside(args.isCanceledOnTouchOutside());

            dialog.show();

            dialog.getWindow().setLayout(args.getWidth(), args.getHeight());
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(TAG, e.getMessage());
            dialog = null;
        }

        return dialog;
    }

    /**
     * Shows a plain list of tappable rows with an optional icon, title and single positive button.
     * The item listener receives the tapped index. Returns null on any Exception.
     */
    public static AlertDialog showSimpleListViewDialog(Context context, SimpleListViewDialogArgs args) {
        AlertDialog dialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            if (args.getIconID() > 0) {
                builder.setIcon(args.getIconID());
            }
            if (args.getTitleID() > 0) {
                builder.setTitle(args.getTitleID());
            } else if (args.getTitleStr() != null && args.getTitleStr().length() > 0) {
                builder.setTitle(args.getTitleStr());
            }
            // The array wins over the resource ID. Without either, the dialog has only its title
            // and optional button.
            if (args.getItems() != null) {
                builder.setItems(args.getItems(), args.getItemListener());
            } else if (args.getItemsId() > 0) {
                builder.setItems(args.getItemsId(), args.getItemListener());
            }
            if (args.getPositiveID() > 0) {
                builder.setPositiveButton(args.getPositiveID(), args.getPositiveListener());
            } else if (args.getPositiveStr() != null && args.getPositiveStr().length() > 0) {
                builder.setPositiveButton(args.getPositiveStr(), args.getPositiveListener());
            }

            dialog = builder.create();

            dialog.setCancelable(args.isCancelable());
            dialog.setCanceledOnTouchOutside(args.isCanceledOnTouchOutside());

            dialog.show();

            dialog.getWindow().setLayout(args.getWidth(), args.getHeight());
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(TAG, e.getMessage());
            dialog = null;
        }

        return dialog;
    }

    /**
     * Takes an Activity rather than a Context because the body is inflated with the Activity's
     * LayoutInflater. The lint suppression covers inflating with a null parent.
     */
    @SuppressLint("InflateParams")
    public static AlertDialog showCustomSubViewDialog(Activity activity, CustomSubViewDialogArgs args) {
        AlertDialog dialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            if (args.getIconID() > 0) {
                builder.setIcon(args.getIconID());
            }

            if (args.getTitleID() > 0) {
                builder.setTitle(args.getTitleID());
            } else if (args.getTitleStr() != null && args.getTitleStr().length() > 0) {
                builder.setTitle(args.getTitleStr());
            }

            // Each button is optional and is added only when an ID above zero or a non-empty
            // String is given.
            if (args.getPositiveID() > 0) {
                builder.setPositiveButton(args.getPositiveID(), args.getPositiveListener());
            } else if (args.getPositiveStr() != null && args.getPositiveStr().length() > 0) {
                builder.setPositiveButton(args.getPositiveStr(), args.getPositiveListener());
            }
            if (args.getNegativeID() > 0) {
                builder.setNegativeButton(args.getNegativeID(), args.getNegativeListener());
            } else if (args.getNegativeStr() != null && args.getNegativeStr().length() > 0) {
                builder.setNegativeButton(args.getNegativeStr(), args.getNegativeListener());
            }
            if (args.getNeutralID() > 0) {
                builder.setNeutralButton(args.getNeutralID(), args.getNeutralListener());
            } else if (args.getNeutralStr() != null && args.getNeutralStr().length() > 0) {
                builder.setNeutralButton(args.getNeutralStr(), args.getNeutralListener());
            }

            // The body is inflated with no parent, so the layout_* attributes on the layout's root
            // are not applied. The resulting view is handed to the builder as the dialog's
            // content. The inflated view is not returned; reach its children through the dialog
            // after this returns.
            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(args.getLayoutId(), null);
            builder.setView(view);

            dialog = builder.create();

            dialog.setCancelable(args.isCancelable());
            dialog.setCanceledOnTouchOutside(args.isCanceledOnTouchOutside());

            dialog.show();

            dialog.getWindow().setLayout(args.getWidth(), args.getHeight());

        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(TAG, e.getMessage());
            dialog = null;
        }

        return dialog;
    }

    /**
     * Shows a bare dialog built from any BaseDialogArgs subclass, of which only the cancel flags
     * and size are read; the layout comes from the separate parameter. No title, message or
     * buttons are set. Returns null on any Exception.
     */
    public static AlertDialog showCustomViewDialog(Context context, BaseDialogArgs args, int layout) {
        AlertDialog dialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // create() runs on an empty builder. The view and flags are applied to the dialog
            // itself, not to the builder.
            dialog = builder.create();

            dialog.setCancelable(args.isCancelable());
            dialog.setCanceledOnTouchOutside(args.isCanceledOnTouchOutside());

            // The layout is inflated once here as the dialog's view, with no parent, before
            // show().
            dialog.setView(View.inflate(context, layout, null));
            dialog.show();

            // Resizes the window, then setContentView inflates the layout a second time directly
            // into the window. That replaces the content the dialog installed during show(). Child
            // views found later through dialog.findViewById come from this second copy.
            dialog.getWindow().setLayout(args.getWidth(), args.getHeight());
            dialog.getWindow().setContentView(layout);
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(TAG, e.getMessage());
            dialog = null;
        }

        return dialog;
    }
}

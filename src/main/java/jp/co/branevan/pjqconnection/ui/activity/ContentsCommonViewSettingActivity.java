/*
 * Builds the options screen as a list of CusPreferenceItem rows (category headers, plain rows and
 * one switch row) shown through CommonSettingAdapter. Tapping a row opens a dialog for the user
 * name, image quality or aspect, shows the version, or starts LicenseActivity. Choices are written
 * to PJConfiguration, and some are also pushed to the projector through PresentationManager or
 * Configurer. The field postion carries the chosen index from when a dialog opens to its listener
 * callbacks. onCreate must load the configuration before building rows; onResume registers the
 * projector listener and onDestroy saves the switch and removes it.
 */
package jp.co.branevan.pjqconnection.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talvilor.lib.ui.window.AlertDialogManager;
import cn.com.talvilor.lib.ui.window.AlertDialogManager.BaseDialogArgs;
import cn.com.talvilor.lib.ui.window.AlertDialogManager.SingleChoiceDialogArgs;
import cn.com.talvilor.lib.util.string.StringUtility;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.branevan.pjqconnection.R;
import jp.co.branevan.pjqconnection.model.CusPreferenceItem;
import jp.co.branevan.pjqconnection.setting.PJConfiguration;
import jp.co.branevan.pjqconnection.ui.adapter.CommonSettingAdapter;
import jp.co.branevan.pjqconnection.ui.adapter.ImageItemDialogAdapter;
import jp.co.branevan.projector.sdk.Configurer;
import jp.co.branevan.projector.sdkmanager.PresentationManager;
import jp.co.branevan.projector.sdkmanager.PresentationManager.DisplayStatus;
import jp.co.branevan.projector.sdkmanager.ProjectorListener;
import jp.co.branevan.projector.sdkmanager.ProjectorListener.ProjectorNoticeCode;

public class ContentsCommonViewSettingActivity extends LiveViewerCustomActivity
		implements OnClickListener, OnItemClickListener, OnCheckedChangeListener
{

	/**
	 * Row kinds stored with setType on each CusPreferenceItem: a plain title/summary row, a
	 * category header, and a row with a switch.
	 */
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_CATEGORY = 1;
	public static final int TYPE_CUSTOM = 2;

	private ListView settinglist;
	private CommonSettingAdapter mCommonSettingAdapter;
	private ArrayList<CusPreferenceItem> preferenceList;
	private PJConfiguration mConfiguration = null;

	private ImageButton back_btn;
	private Display display;
	private Point size;
	private Dialog dialog;

	private Button mConfirm, mSave, mCancel;

	private ImageView mTxtClear;

	private CheckBox pptSwitch, repeatOption;
	private EditText name, interval;

	private TextView naviBarTitle;
	private Configurer configurer;
	private PresentationManager presentationManager;
	private CustomProjectorListener pjlistener;

	private final String Version_Code = "Version 1.1.0 (3)\n";

	/**
	 * Row keys that onItemClick switches on and that the listeners use to find rows in
	 * preferenceList; category headers are given an empty key, so tapping them falls to the
	 * default branch.
	 */
	public final String KEY_ILLUSTRATE_MODE = "illustrateMode";
	public final String KEY_USERNAME = "illustrateUsername";
	public final String KEY_DISPLAY_MODE = "DisplayMode";
	public final String KEY_PREVIEW_MODE = "PreviewMode";
	public final String KEY_PPT = "ppt";
	public final String KEY_SET_CONTROL = "setControl";
	public final String KEY_SET_ASPECT = "setAspect";
	public final String KEY_INFO = "infomation";
	public final String KEY_VERSION = "Version";
	public final String KEY_COPYRIGHT = "Copyright";
	public final String KEY_LICENSE = "license";
	public final String KEY_LICENSE_A = "license_Agree";
	/**
	 * Quality levels passed to configurer.setQualityLevel for the stored quality indexes 0, 1 and
	 * 2.
	 */
	public static final int Image_Quality_High = 80;
	public static final int Image_Quality_Normal = 60;
	public static final int Image_Quality_Low = 30;

	/**
	 * Index shared between a dialog and its listeners: seeded when a dialog opens, overwritten by
	 * each tapped row, and read when OK is pressed.
	 */
	private int postion;
	/**
	 * Upper bound on the user name length, enforced both by the input filter and again when the
	 * name is confirmed.
	 */
	public final int User_Name_MaxCount = 20;

	/**
	 * Static, so the double-click guard is shared by every instance of this activity.
	 */
	private static long lastClickTime;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window flags are applied before setContentView so the full-screen request from the
		// intent takes effect for this layout.
		initWindow();
		/* set activity animation */
		overridePendingTransition(R.anim.slide_up, R.anim.stay);
		setContentView(R.layout.common_view_setting);
		// Must be assigned before initialview, because createSettingElements reads the current
		// settings to fill the rows.
		mConfiguration = mPjApplication.getConfiguration();
		initialview();
		bindEvents();
		presentInit();
		configurer = Configurer.getConfigurer();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// finish() does not return early, so presentResume still registers the listener; onDestroy
		// removes it again.
		if (mPjApplication.isRunInBackground()) // come back from background , need destroy this activity
		{
			finish();
		}
		presentResume();
	}

	private void initWindow()
	{
		Intent it = this.getIntent();
		if (it != null && it.getBooleanExtra("full_screen", false)) /* full screen */
		{
			getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		}
	}

	private void initialview()
	{
		settinglist = findViewById(R.id.setting_list);
		preferenceList = new ArrayList<CusPreferenceItem>();
		createSettingElements();
		mCommonSettingAdapter = new CommonSettingAdapter(preferenceList, mPjApplication);
		settinglist.setAdapter(mCommonSettingAdapter);
		/* init navigation bar */
		back_btn = this.findViewById(R.id.back_cancel);
		back_btn.setVisibility(View.VISIBLE);
		this.findViewById(R.id.back).setVisibility(View.GONE);
		this.findViewById(R.id.right_line).setVisibility(View.GONE);// sliding
																	// menu line
		naviBarTitle = findViewById(R.id.title);
		naviBarTitle.setText(R.string.options);
		// Created on the thread running onCreate; CustomProjectorListener posts through it so list
		// and adapter updates run on that thread.
		mHand = new Handler();
	}

	private void bindEvents()
	{
		back_btn.setOnClickListener(this);
		settinglist.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy()
	{
		// saveConfig iterates preferenceList, so it has to run before the list is set to null
		// below.
		saveConfig();
		clearMyListener();
		presentDestory();
		preferenceList = null;
		super.onDestroy();
	}

	/**
	 * Stores the presenter-mode switch; the other rows store their values when they change.
	 */
	private void saveConfig()
	{
		for (CusPreferenceItem item : preferenceList)
		{
			if (KEY_ILLUSTRATE_MODE.equals(item.getKey()))
			{
				mConfiguration.setIllustrateMode(item.getSwitch());
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// Handles both the back button and the confirm button of the user name dialog, which
		// registers this activity as its listener.
		if (v.getId() == R.id.back_cancel)
		{
			onBackPressed();
		}
		else if (v.getId() == R.id.confirmName)
		{
			// An empty name is not rejected; the else branch stores "User" instead.
			if (!StringUtility.isEmpty(name.getText().toString()))
			{
				if (name.length() <= User_Name_MaxCount)
				{
					// The ranges cover every printable ASCII character from space to tilde, and
					// ^…$ makes find() match the whole text; "Taro 1" passes, while a name with an
					// accented letter fails.
					Pattern p = Pattern.compile("^[a-zA-Z0-9 -/:-@\\[-`{-~]+$");
					Matcher m = p.matcher(name.getText().toString());
					if (m.find())
					{
						mConfiguration.setUserName(name.getText().toString());
						mPjApplication.sendUserName_PJA(name.getText().toString());
						// Index 2 is the user name row: 0 is the projection category, 1 the
						// presenter-mode switch, 2 the name.
						preferenceList.get(2).setSummary(name.getText().toString());
						mCommonSettingAdapter.setPreferenceList(preferenceList);
						mCommonSettingAdapter.notifyDataSetChanged();
					}
					else
					{
						// Returning here leaves the dialog open so the name can be corrected.
						Create_Normal_Dialog("", getResources().getString(R.string.user_name_error));
						return;
					}
				}
				else
				{
					Create_Normal_Dialog("", getResources().getString(R.string.user_name_count_error));
					return;
				}
			}
			else
			{
				preferenceList.get(2).setSummary("User");
				mConfiguration.setUserName("User");
				mPjApplication.sendUserName_PJA("User");
				mCommonSettingAdapter.notifyDataSetChanged();
			}
			// Pushes the new name and presenter mode to the projector when connected, then closes
			// the dialog held in the dialog field.
			changeMode();
			dialog.dismiss();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		CusPreferenceItem preference = preferenceList.get(position);
		// Taps closer than 600 ms to the last accepted one are ignored, so a double tap cannot
		// open two dialogs.
		if (!isFastDoubleClick())
		{
			switch (preference.getKey())
			{
				case KEY_USERNAME:
					// Kept in the dialog field so onClick can dismiss it after the name is
					// confirmed.
					dialog = createCustomDialog(R.layout.username_setting);
					if (dialog.getWindow() != null)
					{
						mConfirm = dialog.getWindow().findViewById(R.id.confirmName);
					}

					mConfirm.setOnClickListener(this);
					name = dialog.getWindow().findViewById(R.id.name);

					name.setText(mConfiguration.getUserName());
					// Each opening builds a new dialog and EditText, so this watcher belongs to
					// the fresh field only.
					name.addTextChangedListener(new NameEditListener());
					// Puts the cursor after the stored name.
					name.setSelection(name.getText().toString().length());

					break;
				case KEY_DISPLAY_MODE:
					postion = mConfiguration.getDisplayMode();
					ImageItemDialogAdapter adapterP = new ImageItemDialogAdapter(postion);
					createImgSingleSelectDialog(getResources().getString(R.string.DisplayMode), adapterP);
					break;
				// The image dialog starts from the stored aspect; ImageSelectListener reads the
				// final choice from adapterA when OK is pressed.
				case KEY_SET_ASPECT:
					postion = mConfiguration.getAspect();
					ImageItemDialogAdapter adapterA = new ImageItemDialogAdapter(postion);
					createImgSingleSelectDialog(getResources().getString(R.string.Aspect), adapterA);
					break;
				case KEY_VERSION:
				{
					Create_Normal_Dialog(getResources().getString(R.string.app_name), "Version 1.1.0 (4)\n"
							+ getResources().getString(R.string.setting_copyright));
				}
					break;
				case KEY_LICENSE:
				{
					// This static value is set before starting LicenseActivity; it is the only
					// difference between the two license rows.
					LicenseActivity.License_Key = "License";
					Intent intentPower = new Intent(this, LicenseActivity.class);
					ContentsCommonViewSettingActivity.this.startActivity(intentPower);
				}
					break;
				case KEY_LICENSE_A:
				{
					LicenseActivity.License_Key = KEY_LICENSE_A;
					Intent intentPower = new Intent(this, LicenseActivity.class);
					ContentsCommonViewSettingActivity.this.startActivity(intentPower);
				}
					break;
				case KEY_SET_CONTROL:
				{
					// Array order matches the stored quality index: 0 image, 1 normal, 2 speed, as
					// mapped in TextSelectListener.
					String[] itemArrays =
					{ getResources().getString(R.string.ImageQuality_Image),
							getResources().getString(R.string.ImageQuality_Normal),
							getResources().getString(R.string.ImageQuality_Speed) };
					Quiality_Control_Dialog(getResources().getString(R.string.ImageQuality), itemArrays,
							mConfiguration.getImageQuality());
				}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{

		// Hides the soft keyboard before the interval is checked and its field loses focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
		{
			if (imm.isActive())
			{
				imm.hideSoftInputFromWindow(buttonView.getWindowToken(), 0);
			}
		}

		// An empty interval or one below 5 is reset to 5 in both the field and the configuration;
		// for example "3" becomes 5.
		if (interval.getText().toString().equals("")
				|| Integer.parseInt(interval.getText().toString()) < 5)
		{
			interval.setText(String.valueOf(5));
			mConfiguration.setPptInterval(5);
		}
		interval.clearFocus();
	}

	private void createSettingElements()
	{
		// category 1
		setCategoryPreference("", getResources().getString(R.string.projection_settings));
		// part 2
		setCustomPreference(KEY_ILLUSTRATE_MODE,
				getResources().getString(R.string.illustrateMode), null, null,
				mConfiguration.isIllustrateMode());
		// An empty stored name is replaced by "User" in the configuration, and the row summary
		// shows the name as configured.
		String name = mConfiguration.getUserName();
		if (StringUtility.isEmpty(name))
		{
			mConfiguration.setUserName("User");
		}
		// The summary is read back after the empty-name fallback, so it shows "User" rather than
		// an empty string.
		setNormalPreference(KEY_USERNAME, getResources().getString(R.string.illustrateUsername),
				mConfiguration.getUserName(), null);
		// category 3
		setCategoryPreference("", getResources().getString(R.string.DisplayMode));
		// part 4

		preferenceList.remove(preferenceList.size() - 1);

		// Maps the stored quality to its label: 0 image, 1 normal, anything else speed.
		String quality_M = mConfiguration.getImageQuality() == 0 ? getResources().getString(
				R.string.ImageQuality_Image)
				: mConfiguration.getImageQuality() == 1 ? getResources().getString(
						R.string.ImageQuality_Normal)
						: getResources().getString(R.string.ImageQuality_Speed);
		// The DisplayMode header added just before was removed, so this row lands at index 3, the
		// index TextSelectListener uses to update its summary.
		setNormalPreference(KEY_SET_CONTROL,
				getResources().getString(R.string.ImageQuality), quality_M, null);
		// Has no summary; the chosen aspect is shown only inside its dialog.
		setNormalPreference(KEY_SET_ASPECT,
				getResources().getString(R.string.Aspect), null, null);
		// category 5
		setCategoryPreference("", getResources().getString(R.string.app_info));
		// part 6
		setNormalPreference(KEY_VERSION, getResources().getString(R.string.Version), "", null);
		setNormalPreference(KEY_LICENSE,
				getResources().getString(R.string.open_source_license), "", null);
		setNormalPreference(KEY_LICENSE_A,
				getResources().getString(R.string.license_Agree), "", null);

	}

	/**
	 * The three builders append rows in call order, so call order fixes the indexes 2 and 3 used
	 * elsewhere.
	 */
	private void setNormalPreference(String key, String title, String summary, Drawable icon)
	{
		CusPreferenceItem norPreference = new CusPreferenceItem();
		norPreference.setKey(key);
		norPreference.setTitle(title);
		norPreference.setType(TYPE_NORMAL);
		norPreference.setSummary(summary);
		norPreference.setIcon(icon);
		preferenceList.add(norPreference);
	}

	private void setCategoryPreference(String key, String title)
	{
		CusPreferenceItem cate_preference = new CusPreferenceItem();
		cate_preference.setKey(key);
		cate_preference.setTitle(title);
		cate_preference.setType(TYPE_CATEGORY);
		cate_preference.setSummary(null);
		cate_preference.setIcon(null);
		preferenceList.add(cate_preference);
	}

	private void setCustomPreference(String key, String title, String summary, Drawable icon,
			boolean isOn)
	{
		CusPreferenceItem swiPreference = new CusPreferenceItem();
		swiPreference.setKey(key);
		swiPreference.setTitle(title);
		swiPreference.setType(TYPE_CUSTOM);
		swiPreference.setSummary(summary);
		swiPreference.setIcon(icon);
		swiPreference.setSwitch(isOn);
		preferenceList.add(swiPreference);
	}

	/**
	 * Builds a centered dialog from a layout, dismissed by touching outside it.
	 */
	private Dialog createCustomDialog(int layoutId)
	{
		BaseDialogArgs args = new BaseDialogArgs();
		args.setHeight(BaseDialogArgs.LAYOUT_WRAP_CONTENT);
		display = getWindowManager().getDefaultDisplay();
		size = new Point();
		display.getSize(size);
		// The width is the shorter screen side minus 50 px, so it fits either orientation; a
		// 1080×1920 screen gives 1030.
		args.setWidth(Math.min(size.x, size.y) - 50);
		args.setCanceledOnTouchOutside(true);
		Dialog tempDialog = AlertDialogManager.showCustomViewDialog(this, args, layoutId);
		if (tempDialog.getWindow() != null)
		{
			tempDialog.getWindow().setGravity(Gravity.CENTER);
		}
		return tempDialog;
	}

	/**
	 * Seeds postion with the stored sort type; its listeners are the same TextSelectListener pair
	 * used for image quality.
	 */
	private void createTxTSingleSelectDialog(String title, String[] arrays, int i_checkItem)
	{
		postion = mConfiguration.getSortType();
		SingleChoiceDialogArgs args = new SingleChoiceDialogArgs();
		if (!StringUtility.isEmpty(title))
		{
			args.setTitle(title);
		}
		args.setCanceledOnTouchOutside(true);
		args.setItems(arrays);
		args.setCheckedItem(i_checkItem);
		args.setItemListener(new TextSelectListener(false));
		args.setPositiveText(R.string.dailog_ok_btn);
		args.setPositiveListener(new TextSelectListener(true));
		args.setNegativeListener(null);
		AlertDialogManager.showSingleChoiceDialog(this, args);
	}

	/**
	 * Unlike the text dialogs, this one cannot be closed by touching outside; the item and OK
	 * listeners share itemAdapter, which holds the selection.
	 */
	private void createImgSingleSelectDialog(String title, ImageItemDialogAdapter itemAdapter)
	{
		postion = mConfiguration.getAspect();
		SingleChoiceDialogArgs args = new SingleChoiceDialogArgs();
		if (!StringUtility.isEmpty(title))
		{
			args.setTitle(title);
		}
		args.setCanceledOnTouchOutside(false);
		args.setItemsId(0);
		args.setItemListener(new ImageSelectListener(itemAdapter, false));
		args.setListAdapter(itemAdapter);
		args.setPositiveText(R.string.dailog_ok_btn);
		args.setPositiveListener(new ImageSelectListener(itemAdapter, true));
		AlertDialogManager.showSingleChoiceDialog(this, args);
	}

	/**
	 * Rows are wired to a TextSelectListener that only records the tapped index, and OK to one
	 * that applies it.
	 */
	private void Quiality_Control_Dialog(String title, String[] arrays, int i_checkItem)
	{
		// Seeds postion with the checked quality for the OK button when no row is tapped.
		postion = i_checkItem;
		SingleChoiceDialogArgs args = new SingleChoiceDialogArgs();
		if (!StringUtility.isEmpty(title))
		{
			args.setTitle(title);
		}
		args.setCanceledOnTouchOutside(true);
		args.setItems(arrays);
		args.setCheckedItem(i_checkItem);
		args.setItemListener(new TextSelectListener(false));
		args.setPositiveText(R.string.dailog_ok_btn);
		args.setPositiveListener(new TextSelectListener(true));
		args.setNegativeListener(null);
		AlertDialogManager.showSingleChoiceDialog(this, args);
	}

	/**
	 * Plain message box whose OK button only closes it; used for version info and name errors.
	 */
	private void Create_Normal_Dialog(String title, String body)
	{
		AlertDialog.Builder Normal_Dialog = new AlertDialog.Builder(this);
		Normal_Dialog.setIcon(R.drawable.ic_launcher);
		Normal_Dialog.setTitle(title);
		Normal_Dialog.setMessage(body);
		Normal_Dialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});
		Normal_Dialog.show();
	}

	/**
	 * One instance records tapped rows (isOK false) and another applies the result on OK (isOK
	 * true).
	 */
	private class TextSelectListener implements DialogInterface.OnClickListener
	{

		private boolean isOK;

		private TextSelectListener(boolean isOK)
		{
			this.isOK = isOK;
		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{

			// For the OK button, which is -1 (DialogInterface.BUTTON_POSITIVE), so postion keeps
			// the last row tapped, or the value seeded when the dialog opened if no row was
			// tapped.
			postion = (which == DialogInterface.BUTTON_POSITIVE) ? postion : which;
			if (isOK)
			{
				// The same index is written as the sort type and, below, as the image quality.
				mConfiguration.setSortType(postion);
				// Finds the quality row by key, stores the index, and sets the quality level and
				// summary through the mapping below.
				for (int i = 0; i < preferenceList.size(); i++)
				{
					if (preferenceList.get(i).getKey().equals(KEY_SET_CONTROL))
					{
						mConfiguration.setImageQuality(postion);
						mCommonSettingAdapter.notifyDataSetChanged();
						// 0 sends 80, 1 sends 60 and 2 sends 30; any other index changes neither
						// the level nor the summary.
						if (mConfiguration.getImageQuality() == 0)
						{
							configurer.setQualityLevel(ContentsCommonViewSettingActivity.Image_Quality_High);
							preferenceList.get(3).setSummary(
									getResources().getString(R.string.ImageQuality_Image));
						}
						else if (mConfiguration.getImageQuality() == 1)
						{
							configurer.setQualityLevel(ContentsCommonViewSettingActivity.Image_Quality_Normal);
							preferenceList.get(3).setSummary(
									getResources().getString(R.string.ImageQuality_Normal));
						}
						else if (mConfiguration.getImageQuality() == 2)
						{
							configurer.setQualityLevel(ContentsCommonViewSettingActivity.Image_Quality_Low);
							preferenceList.get(3).setSummary(
									getResources().getString(R.string.ImageQuality_Speed));
						}

						break;
					}

				}
			}
		}
	}

	/**
	 * When isConfirm is false a click does nothing here; the confirming instance reads the choice
	 * from itemAdapter.
	 */
	private class ImageSelectListener implements DialogInterface.OnClickListener
	{

		private boolean isConfirm;
		private ImageItemDialogAdapter itemAdapter;

		private ImageSelectListener(ImageItemDialogAdapter itemAdapter, boolean isOK)
		{
			this.isConfirm = isOK;
			this.itemAdapter = itemAdapter;
		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			if (isConfirm)
			{
				mConfiguration.setDisplayMode(0); // the display mode is always reset to the first one
				// Sends the display mode just reset to the projector if one is connected and
				// displaying.
				changePortion();

				for (int i = 0; i < preferenceList.size(); i++)
				{

					if (preferenceList.get(i).getKey().equals(KEY_SET_ASPECT))
					{
						// Compared before setAspect below, so the aspect-change notice is sent
						// only for a real change while MainViewGroupActivity reports a capture in
						// progress.
						if (mConfiguration.getAspect() != itemAdapter.getSelectedPosition())
						{
							if (MainViewGroupActivity.isCapture_Flag())
							{
								pjlistener.projectorNotice(
										mPjApplication.getCurConnectDevice().getIp(),
										ProjectorNoticeCode.ASPECT_CHANGE);
								presentationManager.send_Listener(
										mPjApplication.getCurConnectDevice().getIp(),
										ProjectorNoticeCode.ASPECT_CHANGE, 0);
							}
						}
						mConfiguration.setAspect(itemAdapter.getSelectedPosition());

						mCommonSettingAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}

	}

	/**
	 * Limits the name field to User_Name_MaxCount characters.
	 */
	private class NameEditListener implements TextWatcher
	{

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// The filter is installed from inside the first text change, so it governs later
			// edits; the confirm button still rechecks the length.
			name.setFilters(new InputFilter[]
			{ new InputFilter()
			{

				@Override
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
						int dstart, int dend)
				{

					// The resulting length is the current text, minus the replaced span, plus the
					// insertion; with 19 chars, inserting 2 gives 21 > 20, so "" rejects the whole
					// insertion, while null keeps it.
					if ((dest.length() - (dend - dstart) + source.length()) > User_Name_MaxCount)
					{
						return "";
					}
					return null;
				}
			} });
		}

		@Override
		public void afterTextChanged(Editable s)
		{}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{}
	}

	/**
	 * need change the display mode to remote
	 */
	private void changeMode()
	{
		// Does nothing unless a projector is connected; it reads the latest name and mode from the
		// PJConfiguration singleton, and errors are printed and swallowed.
		if (PresentationManager.getPresentationManager().isConnected())
		{
			PJConfiguration mConfig = PJConfiguration.getInstance();
			String name = mConfig.getUserName();
			boolean enable = mConfig.isIllustrateMode();
			try
			{
				PresentationManager.getPresentationManager().SetOptionService(enable, name,
						mPjApplication.getIp());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * need change the portion mode
	 */
	private void changePortion()
	{
		// The stored display mode is translated by transDisplayMode and sent only while the
		// projector display status is on.
		if (PresentationManager.getPresentationManager().isConnected())
		{
			PJConfiguration mConfig = PJConfiguration.getInstance();
			int portionId = mPjApplication.transDisplayMode(mConfig.getDisplayMode());
			try
			{
				if (PresentationManager.getPresentationManager().getDisplayStatus() == DisplayStatus.DISPLAY_STATUS_ON)
				{
					PresentationManager.getPresentationManager().ChangePortion(portionId,
							mPjApplication.getIp(), 1);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	private Handler mHand = null;

	/**
	 * Example: a click at 1000 ms is recorded; one at 1400 ms (gap 400) returns true and leaves
	 * 1000 stored; one at 1700 ms (gap 700) returns false and is recorded. A rejected click does
	 * not reset the window.
	 */
	public static boolean isFastDoubleClick()
	{
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 600)
		{
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * Each view is null-checked because several are set only after a dialog has been opened.
	 */
	private void clearMyListener()
	{
		if (pptSwitch != null)
		{
			pptSwitch.setOnCheckedChangeListener(null);
		}
		if (repeatOption != null)
		{
			repeatOption.setOnCheckedChangeListener(null);
		}
		if (back_btn != null)
		{
			back_btn.setOnClickListener(null);
		}
		if (mConfirm != null)
		{
			mConfirm.setOnClickListener(null);
		}
		if (mSave != null)
		{
			mSave.setOnClickListener(null);
		}
		if (mCancel != null)
		{
			mCancel.setOnClickListener(null);
		}
		if (mTxtClear != null)
		{
			mTxtClear.setOnClickListener(null);
		}
		if (settinglist != null)
		{
			settinglist.setOnItemClickListener(null);
		}
	}

	/**
	 * Must run before onResume, since presentResume uses both fields set here.
	 */
	private void presentInit()
	{
		presentationManager = PresentationManager.getPresentationManager();
		pjlistener = new CustomProjectorListener();
	}

	private void presentResume()
	{
		presentationManager.addProjectorListener(pjlistener);
	}

	private void presentDestory()
	{
		presentationManager.removeProjectorListener(pjlistener);
	}

	/**
	 * Of its callbacks, only updatePresenterMode does anything; the rest are empty.
	 */
	private class CustomProjectorListener extends ProjectorListener
	{

		@Override
		public void updatePortionMode(int mode)
		{

		}

		@Override
		public void updatePresenterMode(final boolean presenterMode)
		{
			if (mHand != null)
			{
				// Posting through mHand moves the update onto the thread that created the handler,
				// where the list and adapter are used.
				mHand.post(new Runnable()
				{

					@Override
					public void run()
					{
						try
						{
							// Stores the projector's presenter mode, sets the switch row, redraws
							// the list, then calls changeMode to send the name and mode back while
							// connected; errors are only logged.
							mConfiguration.setIllustrateMode(presenterMode);
							for (int i = 0; i < preferenceList.size(); i++)
							{
								if (preferenceList.get(i).getKey().equals(KEY_ILLUSTRATE_MODE))
								{
									preferenceList.get(i).setSwitch(presenterMode);
									break;
								}
							}
							mCommonSettingAdapter.notifyDataSetChanged();
							changeMode();
						}
						catch (Exception e)
						{
							Log.e("", e.toString());
						}
					}
				});

			}
		}

		@Override
		public void projectorNotice(String ipAddr, ProjectorNoticeCode type)
		{}

		@Override
		public void projectorConnectionFailed(String ipAddr)
		{

		}

		@Override
		public void projectorConnectionEstablished(String ipAddr)
		{

		}

		@Override
		public void startCaptureResult(int result)
		{

		}
	}
}

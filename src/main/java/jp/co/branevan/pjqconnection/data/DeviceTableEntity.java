/*
 * Converts one device record between a database row read through a Cursor, a ContentValues for
 * writing, and a DeviceInfo model. setDataSource copies a DeviceInfo into the string fields,
 * turning the values it wraps in String.valueOf into text. makeContentValues writes those fields
 * under the column-name constants. convertCursor fills the same fields back from a row and returns
 * this instance. Port fields come from fixed positions 0 to 17 of the source's port list, and
 * notify selections come from the first Constants.MAX_ERROR_TYPE entries of its notify list, so
 * the order of those lists is part of the contract.
 */
package jp.co.branevan.pjqconnection.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import cn.com.talvilor.lib.data.db.DataEntity;

import java.util.ArrayList;

import jp.co.branevan.pjqconnection.model.DeviceInfo;
import jp.co.branevan.pjqconnection.model.NotifyItem;
import jp.co.branevan.pjqconnection.model.PortItem;
import jp.co.branevan.pjqconnection.setting.Constants;

/**
 * Each instance holds one device row. Every field starts as an empty string, so a value never set
 * by setDataSource, convertCursor or a setter is written to the database as an empty string rather
 * than as null. convertCursor and makeContentValues implement the DataEntity hooks for reading and
 * writing that row.
 */
public class DeviceTableEntity extends DataEntity {

	/**
	 * Read from Constants.DEVICE_TABLE_NAME when the class initializes; the column constants below
	 * name the columns of this table.
	 */
	public static String	TABLE_NAME						=Constants.DEVICE_TABLE_NAME;

	/**
	 * Each column constant is both a ContentValues key in makeContentValues and a lookup name in
	 * convertCursor. Renaming one changes which database column is read and written, so the
	 * strings must match the table's actual column names.
	 */
	public static final String	COLUMN_NAME_IP	= "IP";
	public static final String	COLUMN_NAME_NAME	= "Name";
	public static final String	COLUMN_NAME_NETWORK_PASSWORD	= "Network_Password";
	public static final String	COLUMN_NAME_PJCONTROL_PASSWORD	= "PJControl_Password";
	public static final String	COLUMN_NAME_TIMECYCLE	= "TimeCycle";
	public static final String	COLUMN_NAME_ERRORSTATUS	= "ErrorStatus";
	public static final String	COLUMN_NAME_MAC		= "MAC";
	public static final String	COLUMN_NAME_TYPE	= "Type";
	public static final String	COLUMN_NAME_PANEL	= "Panel";
	public static final String	COLUMN_NAME_MODELFLG	= "ModelFlg";

	/**
	 * Name/Select pairs, one pair per input port. The Name column holds the label from the port
	 * item's getPortName(). The Select column holds the text that String.valueOf gives for its
	 * isSelect().
	 */
	public static final String	COLUMN_NAME_COMPUTER1_NAME	= "Computer1_Name";
	public static final String	COLUMN_NAME_COMPUTER1_SELECT= "Computer1_Select";
	public static final String	COLUMN_NAME_COMPUTER2_NAME	= "Computer2_Name";
	public static final String	COLUMN_NAME_COMPUTER2_SELECT	= "Computer2_Select";
	public static final String	COLUMN_NAME_COMPUTER3_NAME	= "Computer3_Name";
	public static final String	COLUMN_NAME_COMPUTER3_SELECT	= "Computer3_Select";
	public static final String	COLUMN_NAME_DVI_D_NAME	= "DVI_D_Name";
	public static final String	COLUMN_NAME_DVI_D_SELECT= "DVI_D_Select";
	public static final String	COLUMN_NAME_VIDEO_NAME	= "Video_Name";
	public static final String	COLUMN_NAME_VIDEO_SELECT= "Video_Select";
	public static final String	COLUMN_NAME_VIDEO1_NAME	= "Video1_Name";
	public static final String	COLUMN_NAME_VIDEO1_SELECT= "Video1_Select";
	public static final String	COLUMN_NAME_VIDEO2_NAME	= "Video2_Name";
	public static final String	COLUMN_NAME_VIDEO2_SELECT= "Video2_Select";
	public static final String	COLUMN_NAME_S_VIDEO_NAME	= "S_Video_Name";
	public static final String	COLUMN_NAME_S_VIDEO_SELECT= "S_Video_Select";
	public static final String	COLUMN_NAME_COMPONENT_NAME	= "Component_Name";
	public static final String	COLUMN_NAME_COMPONENT_SELECT= "Component_Select";
	public static final String	COLUMN_NAME_HDMI_NAME	= "HDMI_Name";
	public static final String	COLUMN_NAME_HDMI_SELECT= "HDMI_Select";
	public static final String	COLUMN_NAME_HDMI1_NAME	= "HDMI1_Name";
	public static final String	COLUMN_NAME_HDMI1_SELECT= "HDMI1_Select";
	public static final String	COLUMN_NAME_HDMI2_NAME	= "HDMI2_Name";
	public static final String	COLUMN_NAME_HDMI2_SELECT	= "HDMI2_Select";
	public static final String	COLUMN_NAME_HDMI3_NAME	= "HDMI3_Name";
	public static final String	COLUMN_NAME_HDMI3_SELECT= "HDMI3_Select";
	public static final String	COLUMN_NAME_HDMI4_NAME	= "HDMI4_Name";
	public static final String	COLUMN_NAME_HDMI4_SELECT= "HDMI4_Select";

	/**
	 * These six pairs, from LAN down to Display_Port, take port list positions 12 to 17 in
	 * setDataSource, in the order they are declared here.
	 */
	public static final String	COLUMN_NAME_LAN_NAME	= "LAN_Name";
	public static final String	COLUMN_NAME_LAN_SELECT	= "LAN_Select";
	public static final String	COLUMN_NAME_USB_A_NAME	= "USB_A_Name";
	public static final String	COLUMN_NAME_USB_A_Select= "USB_A_Select";

	public static final String	COLUMN_NAME_USB_B_NAME	= "USB_B_Name";
	public static final String	COLUMN_NAME_USB_B_Select= "USB_B_Select";

	public static final String	COLUMN_NAME_HDBASET_NAME	= "HDBaseT_Name";
	public static final String	COLUMN_NAME_HDBASET_Select= "HDBaseT_Select";

	public static final String	COLUMN_NAME_SDI_NAME	= "SDI_Name";
	public static final String	COLUMN_NAME_SDI_Select	= "SDI_Select";

	public static final String	COLUMN_NAME_DISPLAY_PORT_NAME		= "Display_Port_Name";
	public static final String	COLUMN_NAME_DISPLAY_PORT_Select	= "Display_Port_Select";

	/**
	 * Each entry serves as a column name, as the index into Error_Notify_Select, and as the index
	 * into the source's notify list. The three must stay in the same order. There are 20 entries,
	 * and the loops below take that count from Constants.MAX_ERROR_TYPE.
	 */
	public static final String[]  Error_Notify_Type={
			"Cover_Error",
			"Fan_Error",
			"Fan_Warning",
			"Lamp_Error",
			"Light_Source_Error",
			"Temp_Error",
			"Air_Flow_Error",
			"Cold_Error",
			"Filter_Error",
			"Lens_Door_Error",
			"Shutter_Error",
			"Lens_Shift_Error",
			"Lamp1_Warning",
			"Lamp2_Warning",
			"Light_Source_Warning",
			"Humidity_Error",
			"Color_Wheel_Error",
			"AC_Black_Out_Error",
			"Other_Error",
			"Other_Warning"};

	/**
	 * The fields map one-to-one onto the columns and are all kept as strings. Values that
	 * setDataSource gets from getters wrapped in String.valueOf are stored in text form.
	 */
	private String ip = "";
	private String name = "";
	private String network_password = "";
	private String pjcontrol_password = "";
	private String timecycle = "";
	private String mac = "";
	private String type = "";
	private String panel = "";
	private String computer1_name = "";
	private String computer1_select = "";
	private String computer2_name = "";
	private String computer2_select ="";
	private String computer3_name = "";
	private String computer3_select ="";
	private String dvi_d_name = "";
	private String dvi_d_select = "";
	private String video_name = "";
	private String video_select = "";
	private String video1_name = "";
	private String video1_select = "";
	private String video2_name = "";
	private String video2_select = "";
	private String s_video_name = "";
	private String s_video_select = "";

	private String component_name = "";
	private String component_select = "";

	private String hdmi_name = "";
	private String hdmi_select = "";
	private String hdmi1_name = "";
	private String hdmi1_select = "";
	private String hdmi2_name = "";
	private String hdmi2_select = "";
	private String hdmi3_name = "";
	private String hdmi3_select = "";
	private String hdmi4_name = "";
	private String hdmi4_select = "";

	private String lan_name = "";
	private String lan_select = "";

	private String usb_a_name = "";
	private String usb_a_select = "";

	private String usb_b_name = "";
	private String usb_b_select = "";

	private String hdbaset_name = "";
	private String hdbaset_select = "";

	private String sdi_name = "";
	private String sdi_select = "";

	private String display_port_name = "";
	private String display_port_select = "";

	/**
	 * Backs the ErrorStatus column. setDataSource stores the String.valueOf text of
	 * DeviceInfo.getErrorStatus() here, and getErrorStatus/setErrorStatus read and write it.
	 */
	private String isErrorstatus = "";
	/**
	 * Backs the ModelFlg column. setDataSource fills it with the String.valueOf text of the
	 * source's getModelFlg().
	 */
	private String model_flg="";

	/**
	 * Per-instance selection for each notify type, parallel by index to Error_Notify_Type. The 20
	 * empty strings are what makeContentValues writes for any entry not yet filled by
	 * convertCursor, setDataSource or setNotifySelect. The array is public and mutable, so callers
	 * can also change entries directly.
	 */
	public String[]  Error_Notify_Select={"","","","","","","","","","","","","","","","","","","",""};



	/**
	 * These accessors store and return the given reference with no checks. A null passed to a
	 * setter reaches ContentValues.put unchanged when makeContentValues runs.
	 */
	public String getIp() { return ip; }
	public void setIp(String ip) { this.ip = ip; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getNetworkPassword() { return network_password; }
	public void setNetworkPassword(String network_password) { this.network_password = network_password; }
	public void setPJControlPassword(String pjcontrol_password) { this.pjcontrol_password = pjcontrol_password; }
	public String getPJControlPassword() { return pjcontrol_password; }
	public String getTimeCycle() { return timecycle; }
	public void setTimeCycle(String timecycle) { this.timecycle = timecycle; }
	public String getErrorStatus() { return isErrorstatus; }
	public void setErrorStatus(String isErrorstatus) { this.isErrorstatus = isErrorstatus; }
	public String getMac() { return mac; }
	public void setMac(String mac) { this.mac = mac; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getPanel() { return panel; }
	public void setPanel(String panel) { this.panel = panel; }
	public String getModelFlg() { return model_flg; }
	public void setModelFlg(String model_flg) { this.model_flg = model_flg; }
	public String getComputer1_name() { return computer1_name; }
	public void setComputer1_name(String computer1_name) { this.computer1_name = computer1_name; }
	public String getComputer1_select() { return computer1_select; }
	public void setComputer1_select(String computer1_select) { this.computer1_select = computer1_select; }
	public String getComputer2_name() { return computer2_name; }
	public void setComputer2_name(String computer2_name) { this.computer2_name = computer2_name; }
	public String getComputer2_select() { return computer2_select; }
	public void setComputer2_select(String computer2_select) { this.computer2_select = computer2_select; }
	public String getComputer3_name() { return computer3_name; }
	public void setComputer3_name(String computer3_name) { this.computer3_name = computer3_name; }
	public String getComputer3_select() { return computer3_select; }
	public void setComputer3_select(String computer3_select) { this.computer3_select = computer3_select; }
	public String getDvi_d_name() { return dvi_d_name; }
	public void setDvi_d_name(String dvi_d_name) { this.dvi_d_name = dvi_d_name; }
	public String getDvi_d_select() { return dvi_d_select; }
	public void setDvi_d_select(String dvi_d_select) { this.dvi_d_select = dvi_d_select; }
	public String getVideo_name() { return video_name; }
	public void setVideo_name(String video_name) { this.video_name = video_name; }
	public String getVideo_select() { return video_select; }
	public void setVideo_select(String video_select) { this.video_select = video_select; }
	public String getVideo1_name() { return video1_name; }
	public void setVideo1_name(String video1_name) { this.video1_name = video1_name; }
	public String getVideo1_select() { return video1_select; }
	public void setVideo1_select(String video1_select) { this.video1_select = video1_select; }
	public String getVideo2_name() { return video2_name; }
	public void setVideo2_name(String video2_name) { this.video2_name = video2_name; }
	public String getVideo2_select() { return video2_select; }
	public void setVideo2_select(String video2_select) { this.video2_select = video2_select; }
	public String getS_video_name() { return s_video_name; }
	public void setS_video_name(String s_video_name) { this.s_video_name = s_video_name; }
	public String getS_video_select() { return s_video_select; }
	public void setS_video_select(String s_video_select) { this.s_video_select = s_video_select; }
	public String getComponent_name() { return component_name; }
	public void setComponent_name(String component_name) { this.component_name = component_name; }
	public String getComponent_select() { return component_select; }
	public void setComponent_select(String component_select) { this.component_select = component_select; }
	public String getHdmi_name() { return hdmi_name; }
	public void setHdmi_name(String hdmi_name) { this.hdmi_name = hdmi_name; }
	public String getHdmi_select() { return hdmi_select; }
	public void setHdmi_select(String hdmi_select) { this.hdmi_select = hdmi_select; }
	public String getHdmi1_name() { return hdmi1_name; }
	public void setHdmi1_name(String hdmi1_name) { this.hdmi1_name = hdmi1_name; }
	public String getHdmi1_select() { return hdmi1_select; }
	public void setHdmi1_select(String hdmi1_select) { this.hdmi1_select = hdmi1_select; }
	public String getHdmi2_name() { return hdmi2_name; }
	public void setHdmi2_name(String hdmi2_name) { this.hdmi2_name = hdmi2_name; }
	public String getHdmi2_select() { return hdmi2_select; }
	public void setHdmi2_select(String hdmi2_select) { this.hdmi2_select = hdmi2_select; }
	public String getHdmi3_name() { return hdmi3_name; }
	public void setHdmi3_name(String hdmi3_name) { this.hdmi3_name = hdmi3_name; }
	public String getHdmi3_select() { return hdmi3_select; }
	public void setHdmi3_select(String hdmi3_select) { this.hdmi3_select = hdmi3_select; }
	public String getHdmi4_name() { return hdmi4_name; }
	public void setHdmi4_name(String hdmi4_name) { this.hdmi4_name = hdmi4_name; }
	public String getHdmi4_select() { return hdmi4_select;	}
	public void setHdmi4_select(String hdmi4_select) { this.hdmi4_select = hdmi4_select; }
	public String getLan_name() { return lan_name; }
	public void setLan_name(String lan_name) { this.lan_name = lan_name; }
	public String getLan_select() { return lan_select; }
	public void setLan_select(String lan_select) { this.lan_select = lan_select; }
	public String getUsb_a_name() { return usb_a_name; }
	public void setUsb_a_name(String usb_a_name) { this.usb_a_name = usb_a_name; }
	public String getUsb_a_select() { return usb_a_select; }
	public void setUsb_a_select(String usb_a_select) { this.usb_a_select = usb_a_select; }
	public String getUsb_b_name() { return usb_b_name; }
	public void setUsb_b_name(String usb_b_name) { this.usb_b_name = usb_b_name; }
	public String getUsb_b_select() { return usb_b_select; }
	public void setUsb_b_select(String usb_b_select) { this.usb_b_select = usb_b_select; }
	public String getHdbaset_name() { return hdbaset_name; }
	public void setHdbaset_name(String hdbaset_name) { this.hdbaset_name = hdbaset_name; }
	public String getHdbaset_select() { return hdbaset_select; }
	public void setHdbaset_select(String hdbaset_select) { this.hdbaset_select = hdbaset_select; }
	public String getSdi_name() { return sdi_name; }
	public void setSdi_name(String sdi_name) { this.sdi_name = sdi_name; }
	public String getSdi_select() { return sdi_select; }
	public void setSdi_select(String sdi_select) { this.sdi_select = sdi_select; }
	public String getDisplay_port_name() { return display_port_name; }
	public void setDisplay_port_name(String display_port_name) { this.display_port_name = display_port_name; }
	public String getDisplay_port_select() { return display_port_select; }
	public void setDisplay_port_select(String display_port_select) { this.display_port_select = display_port_select; }
	/**
	 * position indexes the 20-entry array, so only 0 to 19 are valid; any other value throws
	 * ArrayIndexOutOfBoundsException. For example, getNotifyType(5) returns "Temp_Error".
	 */
	public String getNotifyType(int position) { return Error_Notify_Type[position]; }
	/**
	 * Same index range as getNotifyType. The entry at a position is the selection text stored for
	 * the type at that same position.
	 */
	public String getNotifySelect(int position) { return Error_Notify_Select[position]; }
	/**
	 * Stores the value and then returns what is now stored, which is the argument itself.
	 * convertCursor fills the array through this method, one index per notify column.
	 */
	public String setNotifySelect(int position,String select) {
		Error_Notify_Select[position] = select;
		return Error_Notify_Select[position];
	}

	/**
	 * Overwrites this instance's fields from the cursor's current row and returns this same
	 * object, not a new one. The cursor must already be positioned on a row, as Android's Cursor
	 * requires for getString. Each column is found by name with getColumnIndex, so the column
	 * order in the query does not matter. getColumnIndex returns -1 for any name the query did not
	 * select.
	 */
	@Override
	public DataEntity convertCursor(Cursor cursor)
	{
		// The ten identity and connection columns come first. They are the same ten that
		// makeContentValues writes first.
		setIp(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IP)));
		setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME)));
		setNetworkPassword(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NETWORK_PASSWORD)));
		setPJControlPassword(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PJCONTROL_PASSWORD)));
		setTimeCycle(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TIMECYCLE)));
		setErrorStatus(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ERRORSTATUS)));
		setMac(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MAC)));
		setType(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TYPE)));
		setPanel(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PANEL)));
		setModelFlg(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MODELFLG)));

		// Port name/select pairs, read back from the same columns that setDataSource fills from
		// port list positions 0 to 11.
		setComputer1_name(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_COMPUTER1_NAME)));
		setComputer1_select(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_COMPUTER1_SELECT)));
		setComputer2_name(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_COMPUTER2_NAME)));
		setComputer2_select(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_COMPUTER2_SELECT)));
		setComputer3_name(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_COMPUTER3_NAME)));
		setComputer3_select(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_COMPUTER3_SELECT)));
		setDvi_d_name(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DVI_D_NAME)));
		setDvi_d_select(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DVI_D_SELECT)));
		setVideo1_name(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_VIDEO1_NAME)));
		setVideo1_select(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_VIDEO1_SELECT)));
		setVideo2_name(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_VIDEO2_NAME)));
		setVideo2_select(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_VIDEO2_SELECT)));
		setS_video_name(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_S_VIDEO_NAME)));
		setS_video_select(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_S_VIDEO_SELECT)));
		setComponent_name(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_COMPONENT_NAME)));
		setComponent_select(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_COMPONENT_SELECT)));
		setHdmi1_name(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HDMI1_NAME)));
		setHdmi1_select(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HDMI1_SELECT)));
		setHdmi2_name(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HDMI2_NAME)));
		setHdmi2_select(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HDMI2_SELECT)));
		setHdmi3_name(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HDMI3_NAME)));
		setHdmi3_select(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HDMI3_SELECT)));
		setHdmi4_name(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HDMI4_NAME)));
		setHdmi4_select(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HDMI4_SELECT)));

		// The remaining port pairs, matching port list positions 12 to 17 in setDataSource.
		setLan_name(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_LAN_NAME)));
		setLan_select(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_LAN_SELECT)));
		setUsb_a_name(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USB_A_NAME)));
		setUsb_a_select(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USB_A_Select)));
		setUsb_b_name(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USB_B_NAME)));
		setUsb_b_select(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USB_B_Select)));
		setHdbaset_name(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HDBASET_NAME)));
		setHdbaset_select(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HDBASET_Select)));
		setSdi_name(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SDI_NAME)));
		setSdi_select(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SDI_Select)));
		setDisplay_port_name(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DISPLAY_PORT_NAME)));
		setDisplay_port_select(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DISPLAY_PORT_Select)));


		// Constants.MAX_ERROR_TYPE is 20, the length of Error_Notify_Type and Error_Notify_Select. The
		// same bound is used in makeContentValues and in setDataSource.
		for(int i=0;i<Constants.MAX_ERROR_TYPE;i++)
		{
			// The column name is the notify type string itself, so index i ties column
			// Error_Notify_Type[i] to Error_Notify_Select[i]. For example, i = 3 reads column
			// Lamp_Error into entry 3.
			setNotifySelect(i,cursor.getString(cursor.getColumnIndex(Error_Notify_Type[i])));

		}
		// Returns the same object, now holding the values of the row.
		return this;
	}

	/**
	 * Builds the key/value set for writing this device's row. It has one entry for each column
	 * that convertCursor reads, so a row written from it and read back restores the same field
	 * values.
	 */
	@Override
	public ContentValues makeContentValues()
	{


		// A new ContentValues is created on each call, so changing the returned set afterwards
		// does not change this entity.
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_IP, ip);
		values.put(COLUMN_NAME_NAME, name);
		values.put(COLUMN_NAME_NETWORK_PASSWORD, network_password);
		values.put(COLUMN_NAME_PJCONTROL_PASSWORD, pjcontrol_password);
		values.put(COLUMN_NAME_TIMECYCLE, timecycle);
		values.put(COLUMN_NAME_ERRORSTATUS, isErrorstatus);
		values.put(COLUMN_NAME_MAC, mac);
		values.put(COLUMN_NAME_TYPE, type);
		values.put(COLUMN_NAME_PANEL, panel);
		values.put(COLUMN_NAME_MODELFLG, model_flg);
		values.put(COLUMN_NAME_COMPUTER1_NAME, computer1_name);
		values.put(COLUMN_NAME_COMPUTER1_SELECT, computer1_select);
		values.put(COLUMN_NAME_COMPUTER2_NAME, computer2_name);
		values.put(COLUMN_NAME_COMPUTER2_SELECT, computer2_select);
		values.put(COLUMN_NAME_COMPUTER3_NAME, computer3_name);
		values.put(COLUMN_NAME_COMPUTER3_SELECT, computer3_select);
		values.put(COLUMN_NAME_DVI_D_NAME, dvi_d_name);
		values.put(COLUMN_NAME_DVI_D_SELECT, dvi_d_select);
		values.put(COLUMN_NAME_VIDEO1_NAME, video1_name);
		values.put(COLUMN_NAME_VIDEO1_SELECT, video1_select);
		values.put(COLUMN_NAME_VIDEO2_NAME, video2_name);
		values.put(COLUMN_NAME_VIDEO2_SELECT, video2_select);
		values.put(COLUMN_NAME_S_VIDEO_NAME, s_video_name);
		values.put(COLUMN_NAME_S_VIDEO_SELECT, s_video_select);
		values.put(COLUMN_NAME_COMPONENT_NAME, component_name);
		values.put(COLUMN_NAME_COMPONENT_SELECT, component_select);
		values.put(COLUMN_NAME_HDMI1_NAME, hdmi1_name);
		values.put(COLUMN_NAME_HDMI1_SELECT, hdmi1_select);
		values.put(COLUMN_NAME_HDMI2_NAME, hdmi2_name);
		values.put(COLUMN_NAME_HDMI2_SELECT, hdmi2_select);
		values.put(COLUMN_NAME_HDMI3_NAME, hdmi3_name);
		values.put(COLUMN_NAME_HDMI3_SELECT, hdmi3_select);
		values.put(COLUMN_NAME_HDMI4_NAME, hdmi4_name);
		values.put(COLUMN_NAME_HDMI4_SELECT, hdmi4_select);

		// The six later port pairs follow the same name-then-select pattern as the ones above.
		values.put(COLUMN_NAME_LAN_NAME, lan_name);
		values.put(COLUMN_NAME_LAN_SELECT,lan_select);
		values.put(COLUMN_NAME_USB_A_NAME, usb_a_name);
		values.put(COLUMN_NAME_USB_A_Select, usb_a_select);
		values.put(COLUMN_NAME_USB_B_NAME, usb_b_name);
		values.put(COLUMN_NAME_USB_B_Select, usb_b_select);
		values.put(COLUMN_NAME_HDBASET_NAME, hdbaset_name);
		values.put(COLUMN_NAME_HDBASET_Select,hdbaset_select);
		values.put(COLUMN_NAME_SDI_NAME,sdi_name);
		values.put(COLUMN_NAME_SDI_Select,sdi_select);
		values.put(COLUMN_NAME_DISPLAY_PORT_NAME,display_port_name);
		values.put(COLUMN_NAME_DISPLAY_PORT_Select,display_port_select);

		// Uses the same bound and the same index pairing as the notify loop in convertCursor.
		for(int i=0;i<Constants.MAX_ERROR_TYPE;i++)
		{
			// Error_Notify_Type[i] is both the key and the column name. For example, entry 8 is
			// stored under Filter_Error.
			values.put(Error_Notify_Type[i],Error_Notify_Select[i]);

		}


		// The caller receives every column value as a String.
		return values;
	}




	/**
	 * Copies a DeviceInfo into this entity's string fields so that makeContentValues can then
	 * write them. A null source returns at once and leaves every field as it was. Otherwise the
	 * port list, an ArrayList, must hold at least 18 items, and the notify list must hold at least
	 * Constants.MAX_ERROR_TYPE items. Reading past the end of the port list throws
	 * IndexOutOfBoundsException, and a failure part way through leaves the earlier fields already
	 * overwritten.
	 */
	public void setDataSource(DeviceInfo source)
	{
		if(source == null)
			return;

		// String getters are stored as the references they return. Values wrapped in
		// String.valueOf below are stored in their text form.
		this.ip = source.getIp();
		this.name = source.getName();
		// These Log.i calls print copied values under the tag setDataSource. They do not change
		// any stored state.
		Log.i("setDataSource","name is"+name);
		this.network_password = source.getNetworkPassword();
		this.pjcontrol_password = source.getPJControlPassword();
		this.timecycle = source.getTimeCycle();
		Log.i("setDataSource","timecycle is"+timecycle);
		// String.valueOf turns the status into text. If getErrorStatus returned a boolean true,
		// for example, the field would hold "true".
		this.isErrorstatus = String.valueOf(source.getErrorStatus());
		Log.i("setDataSource","isErrorstatus is"+isErrorstatus);
		this.mac = source.getMac();
		this.type = String.valueOf(source.getType());
		this.panel = String.valueOf(source.getPanel());
		this.model_flg = String.valueOf(source.getModelFlg());
		Log.i("setDataSource","model_flg is"+model_flg);

			// Port positions are fixed: 0 to 2 are Computer1 to 3, 3 is DVI_D, 4 and 5 are Video1
			// and Video2, 6 is S_Video, 7 is Component, 8 to 11 are HDMI1 to 4, 12 is LAN, 13 is
			// USB_A, 14 is USB_B, 15 is HDBaseT, 16 is SDI and 17 is Display_Port. Reordering the
			// source list changes which column a port lands in, with no error raised.
			ArrayList<PortItem> portlist = source.getPortlist();
			this.computer1_name = portlist.get(0).getPortName();
			// Each select field stores the text that String.valueOf gives for isSelect(). That
			// same text is what convertCursor later reads back, unchanged.
			this.computer1_select =String.valueOf( source.getPortlist().get(0).isSelect());
			this.computer2_name = source.getPortlist().get(1).getPortName();
			this.computer2_select =String.valueOf(source.getPortlist().get(1).isSelect());
			this.computer3_name = source.getPortlist().get(2).getPortName();
			this.computer3_select = String.valueOf(source.getPortlist().get(2).isSelect());
			this.dvi_d_name = source.getPortlist().get(3).getPortName();
			this.dvi_d_select = String.valueOf(source.getPortlist().get(3).isSelect());
			this.video1_name = source.getPortlist().get(4).getPortName();
			this.video1_select = String.valueOf(source.getPortlist().get(4).isSelect());
			this.video2_name = source.getPortlist().get(5).getPortName();
			this.video2_select = String.valueOf(source.getPortlist().get(5).isSelect());
			this.s_video_name = source.getPortlist().get(6).getPortName();
			this.s_video_select = String.valueOf(source.getPortlist().get(6).isSelect());
			this.component_name = source.getPortlist().get(7).getPortName();
			this.component_select = String.valueOf(source.getPortlist().get(7).isSelect());

			// Positions 8 to 11 fill the four numbered HDMI pairs.
			this.hdmi1_name = source.getPortlist().get(8).getPortName();
			this.hdmi1_select = String.valueOf(source.getPortlist().get(8).isSelect());

			this.hdmi2_name = source.getPortlist().get(9).getPortName();
			this.hdmi2_select = String.valueOf(source.getPortlist().get(9).isSelect());
			this.hdmi3_name = source.getPortlist().get(10).getPortName();
			this.hdmi3_select = String.valueOf(source.getPortlist().get(10).isSelect());
			this.hdmi4_name = source.getPortlist().get(11).getPortName();
			this.hdmi4_select = String.valueOf(source.getPortlist().get(11).isSelect());

			// Positions 12 to 17 fill the ports declared after the HDMI group, in declaration
			// order.
			this.lan_name = source.getPortlist().get(12).getPortName();
			this.lan_select = String.valueOf(source.getPortlist().get(12).isSelect());
			this.usb_a_name = source.getPortlist().get(13).getPortName();
			this.usb_a_select = String.valueOf(source.getPortlist().get(13).isSelect());
			this.usb_b_name = source.getPortlist().get(14).getPortName();
			this.usb_b_select = String.valueOf(source.getPortlist().get(14).isSelect());
			this.hdbaset_name = source.getPortlist().get(15).getPortName();
			this.hdbaset_select = String.valueOf(source.getPortlist().get(15).isSelect());
			this.sdi_name = source.getPortlist().get(16).getPortName();
			this.sdi_select = String.valueOf(source.getPortlist().get(16).isSelect());
			this.display_port_name = source.getPortlist().get(17).getPortName();
			this.display_port_select = String.valueOf(source.getPortlist().get(17).isSelect());


			// Notify item i sets the selection text for Error_Notify_Type[i], so the source's
			// notify list must follow the same order as that array. For example, item 17 fills
			// AC_Black_Out_Error and item 19 fills Other_Warning.
			for(int i=0;i<Constants.MAX_ERROR_TYPE;i++)
			{
				// This writes the array directly rather than through setNotifySelect, which has
				// the same effect on the stored entry.
				this.Error_Notify_Select[i]=String.valueOf( source.getNotifylist().get(i).isSelect());

			}


	}


}

/*
 * Model of one projector device: connection details, type and panel numbers, a list of input ports
 * and a list of notification switches. The constructor fills both lists with defaults. convert
 * replaces the stored fields and both lists from a DeviceTableEntity read from the database,
 * parsing its strings into booleans and ints. Ports are keyed by a name without spaces, such as
 * Computer1 or DisplayPort, and the defaults and the loaded list use the same eighteen keys in the
 * same order.
 */
package jp.co.branevan.pjqconnection.model;

import cn.com.talvilor.lib.data.db.DataEntity;
import cn.com.talvilor.lib.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import jp.co.branevan.pjqconnection.data.DeviceTableEntity;
import jp.co.branevan.pjqconnection.setting.Constants;

public class DeviceInfo extends BaseModel implements Cloneable {
	
	public static final String TAG_DEVICE_IP = "IP Address";
	public static final String TAG_DEVICE_NAME = "Device Name";
	public static final String TAG_DEVICE_MAC = "MAC Address";
	public static final String TAG_DEVICE_PJC_PWD = "PJControl Password";
	public static final String TAG_DEVICE_TIME_CYCLE = "Time Cycle";
	public static final String TAG_DEVICE_ERR_STATUS = "Error Status";
	public static final String TAG_DEVICE_TYPE = "Device Type";
	public static final String TAG_DEVICE_PANEL = "Panel Resolution";
	public static final String TAG_DEVICE_NOTIFICATION = "Service Notification";
	public static final String TAG_DEVICE_MODELFLG = "Model Flg";
	public static final String TAG_DEVICE_IS_NOTIFY = "isNotifyOn";

	private String ip = "";
	private String mac = "";
	private String name = "";
	private String networkPassword = "";
	private String pjcontrolPassword = "";
	private String timecycle = "";
	/**
	 * type and panel stay -1, and modelFlg stays 0, until initData parses the stored values.
	 */
	private int type = -1;
	private int panel = -1;
	/**
	 * initData never touches isSelected, MDFlag or status, so a loaded device keeps their defaults
	 * (false, false and 1).
	 */
	private boolean isSelected = false;
	private boolean isErrorstatus = false;
	private int modelFlg = 0;
	private boolean MDFlag=false;

	private ArrayList<PortItem> portlist = new ArrayList<PortItem>();
	private ArrayList<NotifyItem> notifylist = new ArrayList<NotifyItem>();
	private int status = 1;

	public DeviceInfo() {
		initPortData();
		initNotifyData();
	}

	@Override
	public DeviceInfo clone() {
		// Only super.clone is called, and no new port or notify lists are built here. On
		// CloneNotSupportedException the stack trace is printed and null is returned.
		DeviceInfo cloneObject = null;
		try {
			cloneObject = (DeviceInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return cloneObject;
	}

	private void initPortData() {

		// Selected by default are Computer 1, Computer 2, S-Video, LAN, USB-A, USB-B, Video 1 and
		// HDMI 1. Ports given false are explicitly cleared, while Video 2 and HDMI 2 to 4 keep
		// PortItem's own default.
		setPort("Computer 1", true);
		setPort("Computer 2", true);
		setPort("Computer 3", false);
		setPort("DVI-D", false);
		setLoopData("Video", 2);
		setPort("S-Video", true);
		setPort("Component", false);
		setLoopData("HDMI", 4);
		setPort("LAN", true);
		setPort("USB-A", true);
		setPort("USB-B", true);
		setPort("HDBaseT", false);
		setPort("SDI", false);
		setPort("Display Port", false);

	}

	private void setPort(String name, boolean mSelect) {
		PortItem item;
		// The key drops spaces but keeps hyphens. For example, Display Port becomes DisplayPort
		// and DVI-D stays DVI-D, which matches the literals used in initData.
		item = new PortItem(name.replace(" ", ""));
		item.setPortName(name);
		item.setSelect(mSelect);
		portlist.add(item);
	}

	private void setLoopData(String name, int count) {
		PortItem item;
		for (int i = 1; i <= count; i++) {
			// For name Video and count 2, this adds keys Video1 and Video2, shown as Video 1 and
			// Video 2. Only the item with i == 1 is explicitly selected.
			item = new PortItem((name + i));
			item.setPortName(name + " " + i);
			if (i == 1){
				item.setSelect(true);
			}
			portlist.add(item);
		}
	}

	private void initNotifyData() {
		// Twenty notification switches, all on. This whole list is replaced when a stored device
		// is loaded.
		setNotify("Cover_Error", true);
		setNotify("Fan_Error", true);
		setNotify("Fan_Warning", true);
		setNotify("Lamp_Error", true);
		setNotify("Light_Source_Error", true);
		setNotify("Temp_Error", true);
		setNotify("Air_Flow_Error", true);
		setNotify("Cold_Error", true);
		setNotify("Filter_Error", true);
		setNotify("Lens_Door_Error", true);
		setNotify("Shutter_Error", true);
		setNotify("Lens_Shift_Error", true);
		setNotify("Lamp1_Warning", true);
		setNotify("Lamp2_Warning", true);
		setNotify("Light_Source_Warning", true);
		setNotify("Humidity_Error", true);
		setNotify("Color_Wheel_Error", true);
		setNotify("AC_Black_Out_Error", true);

		setNotify("Other_Error", true);
		setNotify("Other_Warning", true);
	}

	private void setNotify(String name, boolean mSelect) {
		NotifyItem item;
		item = new NotifyItem();
		item.setNotifyName(name);
		item.setSelect(mSelect);
		notifylist.add(item);
	}

	/**
	 * Adds count items, each named with the name, a space and the index, without setting their
	 * selection.
	 */
	private void setNotifyLoopData(String name, int count) {
		NotifyItem item;
		for (int i = 1; i <= count; i++) {
			item = new NotifyItem();
			item.setNotifyName(name + " " + i);
			notifylist.add(item);
		}
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNetworkPassword() {
		return networkPassword;
	}

	public void setNetworkPassword(String networkPassword) {
		this.networkPassword = networkPassword;
	}

	public String getPJControlPassword() {
		return pjcontrolPassword;
	}

	public void setPJControlPassword(String pjcontrolPassword) {
		this.pjcontrolPassword = pjcontrolPassword;
	}

	public String getTimeCycle() {
		return timecycle;
	}

	public void setTimeCycle(String timecycle) {
		this.timecycle = timecycle;
	}
	
	public boolean getErrorStatus() {
		return this.isErrorstatus;
	}

	public void setErrorStatus(boolean errorstatus) {
		this.isErrorstatus = errorstatus;
	}
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public int getPanel() {
		return this.panel;
	}

	public void setPanel(int panel) {
		this.panel = panel;
	}

	public int getModelFlg() {
		return modelFlg;
	}

	public void setModelFlg(int model) {
		this.modelFlg = model;
	}
	
	public boolean getMDFlg() {
		return MDFlag;
	}

	public void setMDFlg(boolean mdflg) {
		this.MDFlag = mdflg;
	}

	public ArrayList<PortItem> getPortlist(){
		return portlist;
	}
	
	/**
	 * Stores the given list itself, not a copy; getPortlist likewise hands out the live list, so
	 * edits through either reach this object.
	 */
	public void setPortlist(ArrayList<PortItem> portlist){
		this.portlist = portlist;
	}

	public ArrayList<NotifyItem> getNotifylist() {
		return notifylist;
	}
	
	public void setNotifylist(ArrayList<NotifyItem> notifylist) {
		this.notifylist = notifylist;
	}
	
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		this.isSelected = selected;
	}

	@Override
	public boolean convert(List<DataEntity> resultlist) {
		if (null == resultlist)
			return false;
		for (int i = 0; i < resultlist.size(); i++) {
			final DataEntity coreData = resultlist.get(i);
			if (coreData instanceof DeviceTableEntity) {
				initData(coreData);
			}
		}
		return true;
	}
	
	private DeviceInfo initData(DataEntity core) {
		final DeviceTableEntity data = (DeviceTableEntity) core;
		setIp(data.getIp());
		setName(data.getName());
		setMac(data.getMac());
		setNetworkPassword(data.getNetworkPassword());
		setPJControlPassword(data.getPJControlPassword());
		setTimeCycle(data.getTimeCycle());
		// Boolean.parseBoolean gives true only for true in any letter case, and false for null or
		// any other text.
		setErrorStatus(Boolean.parseBoolean(data.getErrorStatus()));
		// Integer.parseInt throws NumberFormatException on null or non-numeric text. The load then
		// stops partway, and the fields already set keep their new values.
		setType(Integer.parseInt(data.getType()));
		setPanel(Integer.parseInt(data.getPanel()));
		setModelFlg(Integer.parseInt(data.getModelFlg()));
		
		
		// The port list is rebuilt from the row rather than merged with the defaults. Each entry's
		// key is a fixed literal, while its display name and selection come from the stored
		// columns.
		ArrayList<PortItem> tlist = new ArrayList<PortItem>();
		tlist.add(setPortInfo(data.getComputer1_name(), "Computer1", Boolean.parseBoolean(data.getComputer1_select())));
		tlist.add(setPortInfo(data.getComputer2_name(), "Computer2", Boolean.parseBoolean(data.getComputer2_select())));
		tlist.add(setPortInfo(data.getComputer3_name(), "Computer3", Boolean.parseBoolean(data.getComputer3_select())));
		tlist.add(setPortInfo(data.getDvi_d_name(), "DVI-D", Boolean.parseBoolean(data.getDvi_d_select())));
		tlist.add(setPortInfo(data.getVideo1_name(), "Video1", Boolean.parseBoolean(data.getVideo1_select())));
		tlist.add(setPortInfo(data.getVideo2_name(), "Video2", Boolean.parseBoolean(data.getVideo2_select())));
		tlist.add(setPortInfo(data.getS_video_name(), "S-Video", Boolean.parseBoolean(data.getS_video_select())));
		tlist.add(setPortInfo(data.getComponent_name(), "Component", Boolean.parseBoolean(data.getComponent_select())));
		tlist.add(setPortInfo(data.getHdmi1_name(), "HDMI1", Boolean.parseBoolean(data.getHdmi1_select())));
		tlist.add(setPortInfo(data.getHdmi2_name(), "HDMI2", Boolean.parseBoolean(data.getHdmi2_select())));
		tlist.add(setPortInfo(data.getHdmi3_name(), "HDMI3", Boolean.parseBoolean(data.getHdmi3_select())));
		tlist.add(setPortInfo(data.getHdmi4_name(), "HDMI4", Boolean.parseBoolean(data.getHdmi4_select())));
		tlist.add(setPortInfo(data.getLan_name(), "LAN", Boolean.parseBoolean(data.getLan_select())));
		tlist.add(setPortInfo(data.getUsb_a_name(), "USB-A", Boolean.parseBoolean(data.getUsb_a_select())));
		tlist.add(setPortInfo(data.getUsb_b_name(), "USB-B", Boolean.parseBoolean(data.getUsb_b_select())));
		tlist.add(setPortInfo(data.getHdbaset_name(), "HDBaseT", Boolean.parseBoolean(data.getHdbaset_select())));
		tlist.add(setPortInfo(data.getSdi_name(), "SDI", Boolean.parseBoolean(data.getSdi_select())));
		tlist.add(setPortInfo(data.getDisplay_port_name(), "DisplayPort", Boolean.parseBoolean(data.getDisplay_port_select())));
		
		setPortlist(tlist);

		ArrayList<NotifyItem> tlist2 = new ArrayList<NotifyItem>();
		// Builds one notify item per index up to Constants.MAX_ERROR_TYPE, named from
		// DeviceTableEntity.Error_Notify_Type and selected from the row's Error_Notify_Select
		// string at the same index. Both arrays need at least that many entries.
		for(int i=0; i<Constants.MAX_ERROR_TYPE; i++){
			tlist2.add(setNotifyInfo(DeviceTableEntity.Error_Notify_Type[i], Boolean.parseBoolean(data.Error_Notify_Select[i])));
		}
		
		setNotifylist(tlist2);
		
		return this;
	}

	private PortItem setPortInfo(String name, String type, boolean select){
		PortItem item = new PortItem(type);
		item.setPortName(name);
		item.setSelect(select);
		return item;
	}
	
	private NotifyItem setNotifyInfo(String name, boolean select){
		NotifyItem item = new NotifyItem();
		item.setNotifyName(name);
		item.setSelect(select);
		return item;
	}
	
}

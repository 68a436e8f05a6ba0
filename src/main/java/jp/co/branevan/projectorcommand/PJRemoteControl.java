package jp.co.branevan.projectorcommand;

import android.util.Log;

import java.util.HashMap;

import jp.co.branevan.projectorcommand.PJRemoteControlConstants.INPUT_SOURCE_VALUE_E;

@SuppressWarnings("unused")
public class PJRemoteControl {

	private String ip;
	private String password;
	private boolean isConnectOK = false;
	private boolean isAuthOK = false;

	// 详细状态
	public static final String POWER = "power";
	public static final String INPUT_SOURCE = "inputSource";
	public static final String MUTE = "mute";
	public static final String BLANK = "blank";
	public static final String FREEZE = "freeze";
	public static final String VOLUME = "volume";
	public static final String AUSOUR_COMIN1 = "Computer1";
	public static final String AUSOUR_COMIN2 = "Computer2";
	public static final String AUSOUR_COMIN3 = "Computer3";	
	public static final String AUSOUR_HDMI = "HDMI";
	public static final String AUSOUR_VIDEO = "Video";
	public static final String AUSOUR_VIDEO1 = "Video1";
	public static final String AUSOUR_SVIDEO = "S-Video";
	public static final String AUSOUR_COMPONENT = "Component";
	public static final String AUSOUR_USB_TYPE_A = "USB-A";
	public static final String AUSOUR_LAN = "LAN";
	public static final String AUSOUR_USB_TYPE_B = "USB-B";
	public static final String AUSOUR_HDMI2 = "HDMI2";
	public static final String AUSOUR_DISPLAY_PORT = "DisplayPort";
	public static final String AUSOUR_VIDEO2 = "Video2";
	public static final String AUSOUR_HDBASET = "HDBaseT";
	public static final String AUSOUR_SDI ="SDI";
	public static final String AUSOUR_HDMI1 = "HDMI1";
	public static final String AUSOUR_HDMI3 = "HDMI3";
	public static final String AUSOUR_HDMI4 = "HDMI4";
	public static final String AUSOUR_DVID = "DVI-D";
	public static final String SLIDESHOW = "isSlideshow";
	
	// 状态Lamp1Time, Lamp2Time,FilterTime和Error Status内容
	public static final String LAMP1_TIME = "Lamp1Time";
	public static final String LAMP1_TIME_LOG = "Lamp1Time Log";

	public static final String LAMP2_TIME = "Lamp2Time";
	public static final String LAMP2_TIME_LOG = "Lamp2Time Log";

	public static final String FILTER_TIME = "FilterTime";
	public static final String FILTER_TIME_LOG = "FilterTime Log";
	public static final String ERROR_STATUS = "Error Status";
	public static final String ERROR_STATUS_LOG = "Error Status Log";
	public static final String ERROR_FAN_NUMBER = "Error Fan Number";

	public static final String LAMPCYCLETIME = "LampCycleTime";
	public static final String LAMPCYCLEREMAININGTIME = "LampCycleRemainingTime";
	public static final String LAMPMODE = "LampMode";
	public static final String ALTERNATEMODE = "AlternateMode";
	public static final String LAMPSTATUS = "LampStatus";
	

	// Time Status内容
	public static final String SYSTEMTIME = "SystemTime";

	public static final String AC = "ACVoltage";
	public static final String AIRTEMP = "OutsideAirTemp";

	// 其他命令内容
	public static final String OUTPUTRESOLUTION = "OutputResolution";
	public static final String LANINFO = "LANInformation";
	public static final String USBBINFO = "USBBInformation";
	public static final String WIREDIP1ST = "WiredIPAddress1st";
	public static final String WIREDIP2ND = "WiredIPAddress2nd";
	public static final String WIREDIP3RD = "WiredIPAddress3rd";
	public static final String WIREDIP4TH = "WiredIPAddress4th";
	public static final String WIREDMASK1ST = "WiredSubnetMask1st";
	public static final String WIREDMASK2ND = "WiredSubnetMask2nd";
	public static final String WIREDMASK3RD = "WiredSubnetMask3rd";
	public static final String WIREDMASK4TH = "WiredSubnetMask4th";
	public static final String WIREDGATEWAY1ST = "WiredDefaultGateway1st";
	public static final String WIREDGATEWAY2ND = "WiredDefaultGateway2nd";
	public static final String WIREDGATEWAY3RD = "WiredDefaultGateway3rd";
	public static final String WIREDGATEWAY4TH = "WiredDefaultGateway4th";
	public static final String WIRELESSIP1ST = "WirelessIPAddress1st";
	public static final String WIRELESSIP2ND = "WirelessIPAddress2nd";
	public static final String WIRELESSIP3RD = "WirelessIPAddress3rd";
	public static final String WIRELESSIP4TH = "WirelessIPAddress4th";
	public static final String WIRELESSMASK1ST = "WirelessSubnetMask1st";
	public static final String WIRELESSMASK2ND = "WirelessSubnetMask2nd";
	public static final String WIRELESSMASK3RD = "WirelessSubnetMask3rd";
	public static final String WIRELESSMASK4TH = "WirelessSubnetMask4th";
	public static final String WIRELESSGATEWAY1ST = "WirelessDefaultGateway1st";
	public static final String WIRELESSGATEWAY2ND = "WirelessDefaultGateway2nd";
	public static final String WIRELESSGATEWAY3RD = "WirelessDefaultGateway3rd";
	public static final String WIRELESSGATEWAY4TH = "WirelessDefaultGateway4th";
	public static final String SERIALNUMBER = "SerialNumberCharacter";		
	public static final String SIGNALDET = "SignalDetection";	
	public static final String VIDEOFORMATDET = "VideoFormatDetection";	
	public static final String COMPONENTFORMATDET = "ComponentFormatDetection";	
	public static final String INPUTRESOLUTIONH = "InputResolutionH";	
	public static final String INPUTRESOLUTIONV = "InputResolutionV";	
	public static final String INTERLACE = "Interlace";	
	public static final String VERTFREQUENCY = "VertFrequency";	
	
	public static final String MENU = "menu";	
	
	/**
	 * Return codes of getPJCommandWithErrorResult. The string constants above are the keys of the
	 * maps this class returns.
	 */
	public static final int SERIAL_ACK = 0;
	public static final int SERIAL_NAK = -1;
	public static final int SERIAL_NO_RES = -2;
	public static final int SERIAL_MAX_NUM = 16;
	
	
	public PJRemoteControl(String ip, String psw) {
		this.ip = ip;
		password = psw;
	}
	
	/**
	 * Opens and closes its own socket. A failed read does not abort the sequence; it only stores
	 * -1 for that key. When the connection fails, the map comes back empty with no keys at all.
	 */
	public HashMap<String, Integer> getAllPJCommand() {
		HashMap<String, Integer> command = new HashMap<String, Integer>();
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;
		isConnectOK = ProjectorProtocol.prepareCommandSocket(ip, password);
		if (isConnectOK) {

			int cmd=0x6000;
			bRet=ProjectorProtocol.commandGet(cmd, array);		
			int value = bRet ? array[0] : -1;
			command.put(POWER, value);
			
			cmd=0x2002;
			bRet=ProjectorProtocol.commandGet(cmd, array);		
			value = bRet ? array[0] : -1;
			command.put(MUTE, value);
			
			cmd=0x3020;
			bRet=ProjectorProtocol.commandGet(cmd, array);		
			value = bRet ? array[0] : -1;
			command.put(BLANK, value);
			
			cmd=0x3002;
			bRet=ProjectorProtocol.commandGet(cmd, array);		
			value = bRet ? array[0] : -1;
			command.put(FREEZE, value);
			
			cmd=0x2000;
			bRet=ProjectorProtocol.commandGet(cmd, array);		
			value = bRet ? array[0] : -1;
			command.put(INPUT_SOURCE, value);
			Log.e("*************", "INPUT_SOURCE = " + value);
			
			if (value != -1) {
				// Each input's audio-source entry sits at 0x2030 plus the input index just read,
				// the same codes the getAuSour getters use one by one. Input 3 reads 0x2033, as
				// getAuSourHDMI does.
				cmd=0x2030+value;
				bRet=ProjectorProtocol.commandGet(cmd, array);		
				value = bRet ? array[0] : -1;
				
				// Volume is only queried when that audio-source entry is above 0. A zero entry, a
				// failed read or an input index of -1 all leave VOLUME at -1.
				if (value > 0) {
					cmd=0x2001;
					bRet=ProjectorProtocol.commandGet(cmd, array);
					value = bRet ? array[0] : -1;
				} else {
					value = -1;
				}
			}
			

			command.put(VOLUME, value);
			
			ProjectorProtocol.closeCommandSocket();
		}
		
		return command;
	}
	
	/**
	 * Returns SERIAL_ACK (0) when a value came back, and SERIAL_NAK (-1) when the projector
	 * answered -1. Returns SERIAL_NO_RES (-2) when commandGet failed, after closing the socket.
	 * The key is always written, holding either the value or that code.
	 */
	public int getPJCommandWithErrorResult(HashMap<String, Integer> command, int cmd, String key) {
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;
		bRet = ProjectorProtocol.commandGet(cmd, array);				
		int value = bRet ? array[0] : -1;
		int iRet = 0;
		if (!bRet) {
			ProjectorProtocol.closeCommandSocket();
			iRet = SERIAL_NO_RES;			
			command.put(key, iRet);
		} else {			
			if (value != -1)
				command.put(key, value);
			else{
				iRet = SERIAL_NAK;
				command.put(key, iRet);
			}
		}

		return iRet;
	}
	
	/**
	 * Always stores something under key, -1 when the read failed. On failure the command socket is
	 * already closed here, so callers that give up and return null do not close it again.
	 */
	public boolean getPJCommandWithResult(HashMap<String, Integer> command, int cmd, String key) {
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;
		bRet = ProjectorProtocol.commandGet(cmd, array);				
		int value = bRet ? array[0] : -1;
		
		command.put(key, value);

		if (!bRet)
			ProjectorProtocol.closeCommandSocket();

		return bRet;
	}
	/**
	 * Reads two values and stores their combination under one key, cmd1 as the lower half and cmd2
	 * as the upper half. A failed read contributes -1 for its half.
	 */
	public boolean getPJCommandWithTwoResult(HashMap<String, Integer> command, int cmd1, int cmd2, String key) {
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;
		bRet = ProjectorProtocol.commandGet(cmd1, array);						
		if (!bRet)
			ProjectorProtocol.closeCommandSocket();
		int value1 = bRet ? array[0] : -1;
		bRet = ProjectorProtocol.commandGet(cmd2, array);						
		int value2 = bRet ? array[0] : -1;
		
		// The second reply forms the upper 16 bits and the first the lower 16 bits. value2 = 1 and
		// value1 = 564 give 65536 + 564 = 66100.
		int time = (value2 << 16) + value1;
		command.put(key, time);
		
		Log.i("getPJCommandWithResult", "cmd is "+ key+"array is "+array[0]+"value"+time);


		if (!bRet)
			ProjectorProtocol.closeCommandSocket();

		return bRet;
	}


	/**
	 * Same pairing as getPJCommandWithTwoResult, but the halves are combined in decimal. The error
	 * log, its lamp and filter times and SYSTEMTIME all use this form.
	 */
	public boolean getPJCommandWithTwoResultLog(HashMap<String, Integer> command, int cmd1, int cmd2, String key) {
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;
		bRet = ProjectorProtocol.commandGet(cmd1, array);						
		if (!bRet)
			ProjectorProtocol.closeCommandSocket();
		int value1 = bRet ? array[0] : -1;
		bRet = ProjectorProtocol.commandGet(cmd2, array);						
		int value2 = bRet ? array[0] : -1;
		
		// Here the halves are joined in decimal rather than by bits. value2 = 12 and value1 = 3456
		// give 12 * 10000 + 3456 = 123456, so the two parts can only be told apart again while
		// value1 stays below 10000.
		int time = (value2 * 10000) + value1;
		command.put(key, time);

		if (!bRet)
			ProjectorProtocol.closeCommandSocket();

		return bRet;
	}
	/**
	 * Same as startStatusPJCommand, but also returns the connect result.
	 */
	public boolean startStatusPJCommandReceive() {
		isConnectOK = ProjectorProtocol.prepareCommandSocket(ip, password);
		return isConnectOK;
	}
	
	/**
	 * Opens the socket that getStatusPJCommand and getErrorStatusPJCommand read from. The outcome
	 * is kept only in isConnectOK.
	 */
	public void startStatusPJCommand() {
		isConnectOK = ProjectorProtocol.prepareCommandSocket(ip, password);
	}

	/**
	 * Runs one group of reads selected by mode on the socket opened by startStatusPJCommand or
	 * startStatusPJCommandReceive. It neither opens nor closes the socket on success, so
	 * stopStatusPJCommand must follow. Returns an empty map when not connected or when mode is not
	 * 0 to 13. Returns null on the first failed read, by which point the socket has been closed.
	 */
	public HashMap<String, Integer> getStatusPJCommand(int inputSource, int mode) {
		HashMap<String, Integer> command = new HashMap<String, Integer>();

		if (isConnectOK) {
			boolean bRet = true;
			switch (mode) {
				case 0: // 电源
					bRet = getPJCommandWithResult(command, 0x6000, POWER);
					if (!bRet)
						return null;
					
					break;
				case 1: // inputsource
					bRet = getPJCommandWithResult(command, 0x2000, INPUT_SOURCE);
					if (!bRet)
						return null;

					break;
				case 2://  Lamp1 time
					bRet = getPJCommandWithTwoResult(command, 0x1090, 0x109E, LAMP1_TIME);
					if (!bRet)
						return null;

					break;						
				case 3://  Lamp2 time
					bRet = getPJCommandWithTwoResult(command, 0x1190, 0x1191, LAMP2_TIME);
					if (!bRet)
						return null;

					break;									
				case 4: // filter time
					bRet = getPJCommandWithTwoResult(command, 0x10A0, 0x109F, FILTER_TIME);
					if (!bRet)
						return null;

					break;					
				case 5: // ErrorStatus
					bRet = getPJCommandWithResult(command, 0x6020, ERROR_STATUS);
					if (!bRet)
						return null;

					break;					
				case 6: // 结合不同的输入源，询问输出状态,包括信号检测，解像度等等
					bRet = true;
					// Which detection values are read depends on the input-source ordinal passed
					// in, not on a fresh read. A source matched by no branch leaves the map empty.
					if (inputSource == INPUT_SOURCE_VALUE_E.INPUT_SOURCE_LAN.ordinal()) {	// LAN
						bRet = getPJCommandWithResult(command, 0x1144, LANINFO);
						if (!bRet)
							return null;
						
						break;						
					} else if (inputSource == INPUT_SOURCE_VALUE_E.INPUT_SOURCE_USBB.ordinal()) {	// USBB
						bRet = getPJCommandWithResult(command, 0x1145, USBBINFO);
						if (!bRet)
							return null;
						
						break;						
						
					} else if (inputSource == INPUT_SOURCE_VALUE_E.INPUT_SOURCE_VIDEO1.ordinal() || inputSource == INPUT_SOURCE_VALUE_E.INPUT_SOURCE_VIDEO2.ordinal()) { // 信号检测和视频格式检测
						bRet = getPJCommandWithResult(command, 0x1140, SIGNALDET);
						if (!bRet)
							return null;
						
						bRet = getPJCommandWithResult(command, 0x1141, VIDEOFORMATDET);
						if (!bRet)
							return null;
						
						break;						
						
					} else if (inputSource == INPUT_SOURCE_VALUE_E.INPUT_SOURCE_COMPONENT.ordinal()) { // 信号检测和component格式检测
						bRet = getPJCommandWithResult(command, 0x1140, SIGNALDET);
						if (!bRet)
							return null;
						
						bRet = getPJCommandWithResult(command, 0x1142, COMPONENTFORMATDET);
						if (!bRet)
							return null;
						
						break;				
					
					} else if (inputSource == INPUT_SOURCE_VALUE_E.INPUT_SOURCE_HDMI1.ordinal()||
							inputSource == INPUT_SOURCE_VALUE_E.INPUT_SOURCE_HDMI2.ordinal()||
							inputSource == INPUT_SOURCE_VALUE_E.INPUT_SOURCE_HDMI3.ordinal()||
							inputSource == INPUT_SOURCE_VALUE_E.INPUT_SOURCE_HDMI4.ordinal()||
							inputSource == INPUT_SOURCE_VALUE_E.INPUT_SOURCE_DVID.ordinal()||
							inputSource == INPUT_SOURCE_VALUE_E.INPUT_SOURCE_HDBASET.ordinal()||
							inputSource == INPUT_SOURCE_VALUE_E.INPUT_SOURCE_SDI.ordinal()||
							inputSource == INPUT_SOURCE_VALUE_E.INPUT_SOURCE_DISPLAYPORT.ordinal()) { // 信号检测和视频格式检测HDMI
						bRet = getPJCommandWithResult(command, 0x1140, SIGNALDET);
						if (!bRet)
							return null;

						bRet = getPJCommandWithResult(command, 0x1122, INPUTRESOLUTIONH);
						if (!bRet)
							return null;

						bRet = getPJCommandWithResult(command, 0x1112, INPUTRESOLUTIONV);
						if (!bRet)
							return null;

						bRet = getPJCommandWithResult(command, 0x1113, INTERLACE);
						if (!bRet)
							return null;
						
						bRet = getPJCommandWithResult(command, 0x1106, VERTFREQUENCY);
						if (!bRet)
							return null;
						
						break;	
						
					} else if (inputSource == INPUT_SOURCE_VALUE_E.INPUT_SOURCE_COMPUTER1.ordinal() || inputSource == INPUT_SOURCE_VALUE_E.INPUT_SOURCE_COMPUTER2.ordinal()) { // 信号检测和format检测
						bRet = getPJCommandWithResult(command, 0x1140, SIGNALDET);
						if (!bRet)
							return null;

						bRet = getPJCommandWithResult(command, 0x1142, COMPONENTFORMATDET);
						if (!bRet)
							return null;
						
						bRet = getPJCommandWithResult(command, 0x1122, INPUTRESOLUTIONH);
						if (!bRet)
							return null;

						bRet = getPJCommandWithResult(command, 0x1112, INPUTRESOLUTIONV);
						if (!bRet)
							return null;

						bRet = getPJCommandWithResult(command, 0x1113, INTERLACE);
						if (!bRet)
							return null;
						
						bRet = getPJCommandWithResult(command, 0x1106, VERTFREQUENCY);
						if (!bRet)
							return null;
						
						break;							
					} 							
					break;
				case 7: // 输出模式
					bRet = getPJCommandWithResult(command, 0x2114, OUTPUTRESOLUTION);
					if (!bRet)
						return null;

					break;			
				case 8: // system Time
					// 0x6040 is written before any of the 0x604x reads. getErrorStatusPJCommand
					// writes its mode there, while these cases write 0. A failed write closes the
					// socket here, because commandSet does not pass through the read helpers that
					// close it.
					bRet = ProjectorProtocol.commandSet(0x6040, 0x0000);
					if (!bRet) {
						ProjectorProtocol.closeCommandSocket();
						return null;
					}
					bRet = getPJCommandWithTwoResultLog(command, 0x6048, 0x6049, SYSTEMTIME);
					if (!bRet)
						return null;

					break;							
				case 9: // 灯泡时间与剩余灯泡时间
					bRet = getPJCommandWithResult(command, 0x330D, LAMPCYCLETIME);
					if (!bRet)
						return null;

					bRet = getPJCommandWithResult(command, 0x109B, LAMPCYCLEREMAININGTIME);
					if (!bRet)
						return null;
					break;					
				case 10: // 电压
					// Same 0x6040 write of 0 as the system time case, done before reading the
					// voltage.
					bRet = ProjectorProtocol.commandSet(0x6040, 0x0000);
					if (!bRet) {
						ProjectorProtocol.closeCommandSocket();
						return null;
					}
					bRet = getPJCommandWithResult(command, 0x6042, AC);
					if (!bRet)
						return null;

					break;	
				case 11: // 空气温度
					// Same 0x6040 write of 0, done before reading the outside air temperature.
					bRet = ProjectorProtocol.commandSet(0x6040, 0x0000);
					if (!bRet) {
						ProjectorProtocol.closeCommandSocket();
						return null;
					}
					bRet = getPJCommandWithResult(command, 0x6043, AIRTEMP);
					if (!bRet)
						return null;

					break;	
				case 12: // IP相关的信息获取
					bRet = getPJCommandWithResult(command, 0x2901, WIREDIP1ST);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, 0x2902, WIREDIP2ND);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, 0x2903, WIREDIP3RD);
					if (!bRet)
						return null;

					bRet = getPJCommandWithResult(command, 0x2904, WIREDIP4TH);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, 0x2905, WIREDMASK1ST);
					if (!bRet)
						return null;

					bRet = getPJCommandWithResult(command, 0x2906, WIREDMASK2ND);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, 0x2907, WIREDMASK3RD);
					if (!bRet)
						return null;

					bRet = getPJCommandWithResult(command, 0x2908, WIREDMASK4TH);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, 0x2909, WIREDGATEWAY1ST);
					if (!bRet)
						return null;

					bRet = getPJCommandWithResult(command, 0x290A, WIREDGATEWAY2ND);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, 0x290B, WIREDGATEWAY3RD);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, 0x290C, WIREDGATEWAY4TH);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, 0x2981, WIRELESSIP1ST);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, 0x2982, WIRELESSIP2ND);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, 0x2983, WIRELESSIP3RD);
					if (!bRet)
						return null;

					bRet = getPJCommandWithResult(command, 0x2984, WIRELESSIP4TH);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, 0x2985, WIRELESSMASK1ST);
					if (!bRet)
						return null;

					bRet = getPJCommandWithResult(command, 0x2986, WIRELESSMASK2ND);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, 0x2987, WIRELESSMASK3RD);
					if (!bRet)
						return null;

					bRet = getPJCommandWithResult(command, 0x2988, WIRELESSMASK4TH);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, 0x2989, WIRELESSGATEWAY1ST);
					if (!bRet)
						return null;

					bRet = getPJCommandWithResult(command, 0x298A, WIRELESSGATEWAY2ND);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, 0x298B, WIRELESSGATEWAY3RD);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, 0x298C, WIRELESSGATEWAY4TH);
					if (!bRet)
						return null;
					
					break;	
				case 13: // serialNumber					
					// 16 is the same count as SERIAL_MAX_NUM, the most characters read.
					for (int i = 0; i < 16; i++) {
						bRet = ProjectorProtocol.commandSet(0x1018, i);
						if (!bRet) {
							ProjectorProtocol.closeCommandSocket();
							return null;
						} else {							
							// Characters are fetched one index at a time. Index i is written to
							// 0x1018, then 0x1019 is read into the key SerialNumberCharacter + i,
							// giving SerialNumberCharacter0 up to SerialNumberCharacter15.
							int iRet = getPJCommandWithErrorResult(command, 0x1019, SERIALNUMBER + i);
							// The loop stops at the first NAK or missing reply. A NAK stores -1
							// under that index's key. No reply stores -2 and has already closed
							// the socket, yet the map is still returned rather than null.
							if ((iRet == SERIAL_NAK) || (iRet == SERIAL_NO_RES))
								break;
						}
					}
					
					break;
				default:
					break;
				}			
			}
		
		return command;
		
	}

	public void stopStatusPJCommand()
	{
		ProjectorProtocol.closeCommandSocket();		
	}
	
	/**
	 * Needs the socket from startStatusPJCommand, like getStatusPJCommand, and leaves it open on
	 * success. mode is written to 0x6040 first, so every read below follows that write. Returns an
	 * empty map when not connected and null when any step fails, with the socket already closed.
	 */
	public HashMap<String, Integer> getErrorStatusPJCommand( int mode) {
		HashMap<String, Integer> command = new HashMap<String, Integer>();
			if (isConnectOK) {

					boolean bRet = true;
					bRet = ProjectorProtocol.commandSet(0x6040, mode);
					if (!bRet) {
						ProjectorProtocol.closeCommandSocket();
						return null;
					} else {					
							bRet = getPJCommandWithResult(command, 0x6041, ERROR_STATUS_LOG);
							if (!bRet)
								return null;
							
							bRet = getPJCommandWithResult(command, 0x604C, ERROR_FAN_NUMBER);
							if (!bRet)
								return null;
							
							bRet = getPJCommandWithTwoResultLog(command, 0x6046, 0x6047, LAMP1_TIME_LOG);
							if (!bRet)
								return null;

							bRet = getPJCommandWithTwoResultLog(command, 0x604A, 0x604B, LAMP2_TIME_LOG);
							if (!bRet)
								return null;
								
							bRet = getPJCommandWithTwoResultLog(command, 0x6044, 0x6045, FILTER_TIME_LOG);
							if (!bRet)
								return null;

							bRet = getPJCommandWithTwoResultLog(command, 0x6048, 0x6049, SYSTEMTIME);
							if (!bRet)
								return null;
							
							bRet = getPJCommandWithResult(command, 0x6042, AC);
							if (!bRet)
								return null;

							bRet = getPJCommandWithResult(command, 0x6043, AIRTEMP);
							if (!bRet)
								return null;
						}
					}
		
			return command;
		
	}
	
	/**
	 * Opens and closes its own socket. It also overwrites isConnectOK, which getStatusPJCommand
	 * and getErrorStatusPJCommand check. On a failed read it returns null, and the helper has
	 * already closed the socket.
	 */
	public HashMap<String, Integer> getTimeStatusPJCommand() {
		HashMap<String, Integer> command = new HashMap<String, Integer>();

		isConnectOK = ProjectorProtocol.prepareCommandSocket(ip, password);
		if (isConnectOK) {
			boolean bRet = true;

		
		bRet = getPJCommandWithResult(command, 0x330D, LAMPCYCLETIME);
		if (!bRet)
			return null;

		bRet = getPJCommandWithResult(command, 0x109B, LAMPCYCLEREMAININGTIME);
		if (!bRet)
			return null;
		
		bRet = getPJCommandWithResult(command, 0x330B, LAMPMODE);
		if (!bRet)
			return null;
		
		bRet = getPJCommandWithResult(command, 0x330C, ALTERNATEMODE);
		if (!bRet)
			return null;
		
		bRet = getPJCommandWithResult(command, 0x330E, LAMPSTATUS);
		if (!bRet)
			return null;

		ProjectorProtocol.closeCommandSocket();
		}
		
		return command;		
	}
	
	// 获取状态
	public HashMap<String, Integer> getPJViewStatus() {
		HashMap<String, Integer> command = new HashMap<String, Integer>();
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		// The connect result is not checked here; only the replies to the reads decide what is
		// stored.
		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(0x6000, array);		
		int value = bRet ? array[0] : -1;
		command.put(POWER, value);
		// When power can't be read, the later keys are filled with -1. The map therefore always
		// holds POWER, INPUT_SOURCE and SLIDESHOW.
		if (value == -1) {
			command.put(SLIDESHOW, -1);
			command.put(INPUT_SOURCE, -1);
			ProjectorProtocol.closeCommandSocket();
			return command;
		}
		
		bRet = ProjectorProtocol.commandGet(0x2000, array);		
		value = bRet ? array[0] : -1;
		command.put(INPUT_SOURCE, value);
		// Same rule when the input source can't be read: SLIDESHOW is still filled with -1 before
		// returning.
		if (value == -1) {
			command.put(SLIDESHOW, -1);
			ProjectorProtocol.closeCommandSocket();
			return command;
		}
		
		bRet = ProjectorProtocol.commandGet(0x285A, array);		
		value = bRet ? array[0] : -1;
		command.put(SLIDESHOW, value);
		
		ProjectorProtocol.closeCommandSocket();
		return command;
	}
	
	// 设置电源状态
	public int setPower(int value) {
		// Each setter opens a socket, sends one set command and closes it again. The connect
		// result is not checked, and whatever commandSetWithResult returns is passed back
		// unchanged.
		int iRet = 0;
		ProjectorProtocol.prepareCommandSocket(ip, password);
		iRet = ProjectorProtocol.commandSetWithResult(0x6000, value);
		ProjectorProtocol.closeCommandSocket();
				
		return iRet;
	}
	
	//设置菜单
	public int setMenu(int value) {
		int iRet = 0;
		ProjectorProtocol.prepareCommandSocket(ip, password);
		iRet = ProjectorProtocol.commandSetWithResult(0x1213, value);
		ProjectorProtocol.closeCommandSocket();
				
		return iRet;
	}
	
	// 设置inputSource
	public int setInputSource(int value) {
		int iRet = 0;
		ProjectorProtocol.prepareCommandSocket(ip, password);
		Log.i("PJRemoteControl", "setInputSource" + value);
		iRet = ProjectorProtocol.commandSetWithResult(0x2000, value);
		ProjectorProtocol.closeCommandSocket();
		return iRet;
	}

	public int setMute(int value) {
		int iRet = 0;
		ProjectorProtocol.prepareCommandSocket(ip, password);
		iRet = ProjectorProtocol.commandSetWithResult(0x2002, value);
		ProjectorProtocol.closeCommandSocket();
		return iRet;
	}

	public int setBlack(int value) {
		int iRet = 0;
		ProjectorProtocol.prepareCommandSocket(ip, password);
		iRet = ProjectorProtocol.commandSetWithResult(0x3020, value);
		ProjectorProtocol.closeCommandSocket();
		return iRet;
	}
	public int setFreeze(int value) {
		int iRet = 0;
		ProjectorProtocol.prepareCommandSocket(ip, password);
		iRet = ProjectorProtocol.commandSetWithResult(0x3002, value);
		ProjectorProtocol.closeCommandSocket();
		return iRet;
	}

	public int setVolume(int value) {
		int iRet = 0;
		ProjectorProtocol.prepareCommandSocket(ip, password);
		iRet = ProjectorProtocol.commandSetWithResult(0x2001, value);
		ProjectorProtocol.closeCommandSocket();
		return iRet;
	}

	public int getPower() {
		// Each getter opens a socket, reads one code and closes it. It returns -1 when the read
		// fails, so -1 can't be told apart from a reply of -1.
		int value = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(0x6000, array);		
		value = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();
		
		return value;
	}

	public int getInputSource() {
		int inputIdx = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(0x2000, array);		
		inputIdx = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();
		return inputIdx;
	}
	public int getMute() {
		int onOffNum = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(0x2002, array);	
		onOffNum = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();
		return onOffNum;
	}

	public int getBlack() {
		int onOffNum = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(0x3020, array);	
		onOffNum = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();

		return onOffNum;
	}

	public int getFreeze() {
		int onOffNum = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(0x3002, array);	
		onOffNum = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();

		return onOffNum;
	}
	public int getVolume() {
		int volume = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(0x2001, array);	
		volume = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();

		return volume;
	}

	public int getAuSourComIn1() {
		// The getAuSour getters read the audio-source entries from 0x2030 onward, one per input,
		// with the same -1 on failure. getAllPJCommand reaches the same entries by adding the
		// input index to 0x2030.
		int status = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(0x2030, array);	
		status = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();

		return status;
	}

	public int getAuSourComIn2() {
		int status = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(0x2034, array);	
		status = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();

		return status;
	}
	public int getAuSourHDMI() {
		int status = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(0x2033, array);	
		status = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();

		return status;
	}
	public int getAuSourVideo() {
		int status = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(0x2031, array);	
		status = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();

		return status;
	}
	public int getAuSourSVideo() {
		int status = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(0x2032, array);	
		status = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();
		
		return status;
	}
	public int getAuSourComponent() {
		int status = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(0x2035, array);	
		status = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();
		
		return status;
	}
	
	public int getAuSourUSBTypeA() {
		int status = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(0x2036, array);	
		status = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();

		return status;
	}
	public int getAuSourLAN() {
		int status = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(0x203B, array);	
		status = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();
		
		return status;
	}
	
	public int getAuSourUSBTypeB() {
		int status = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(0x203C, array);	
		status = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();

		return status;
	}
	
	public int getAuSourHDMI2() {
		int status = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(0x203D, array);	
		status = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();
		
		return status;
	}
	
	public int getAuSourAudioOutStandby() {
		int status = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(0x203F, array);	
		status = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();

		return status;
	}
	
	public int getAuSourComIn3() {
		int status = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(0x2037, array);	
		status = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();
		
		return status;
	}
	
	public int getAuSourHDMI3() {
		int status = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(0x203E, array);	
		status = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();
		
		return status;
	}
	
	public int getAuSourHDMI4() {
		int status = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(0x2043, array);	
		status = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();
		
		return status;
	}
	
	public int getAuSourVideo2() {
		int status = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(0x203A, array);	
		status = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();
		
		return status;
	}
	
	
	public int getAuSourDVII() {
		int status = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(0x2038, array);	
		status = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();
		
		return status;
	}
	
	public int getAuSourDVID() {
		int status = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(0x2039, array);	
		status = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();
		
		return status;
	}

	public boolean getDisplayTest() {
		int value = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;
		
		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(0x6000, array);		
		value = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();
		
		// True only when the power read succeeded with a value other than -1.
		return (value == -1) ? false : true;
	}
	
	public int commandAuthPassword() {
		int rtn = -1;
		
		// Authentication is a separate call using the power command 0x6000 with this instance's
		// address and password. It does not touch isConnectOK.
		rtn = ProjectorProtocol.commandAuthPassword(0x6000, ip, password);
		isAuthOK = (rtn == 1 || rtn == 3);
		Log.i("commandAuthPassword", "rtn is " + rtn);
		
		return rtn;
	}

	public boolean isConnectOK() {
		return isConnectOK;
	}
	
	public boolean isAuthOK() {
		return isAuthOK;
	}
	
}

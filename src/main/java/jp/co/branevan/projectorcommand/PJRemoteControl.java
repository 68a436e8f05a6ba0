/*
 * Reads and writes projector settings over the ProjectorProtocol command socket for one projector,
 * using the ip and password given to the constructor. Most single-value get and set methods open
 * the socket, send one command and close it again, with reads returning -1 when the command fails.
 * The status readers work differently: startStatusPJCommand opens the socket once,
 * getStatusPJCommand and getErrorStatusPJCommand then run one or many reads per call into a
 * HashMap keyed by the string constants, and stopStatusPJCommand closes the socket. The
 * getPJCommandWith helpers put each reply under its key and close the socket when a read fails,
 * and their callers turn that failure into a null map. isConnectOK records the last socket
 * preparation made by getAllPJCommand, the start methods or getTimeStatusPJCommand, and it gates
 * the session reads.
 */
package jp.co.branevan.projectorcommand;

import android.util.Log;

import java.util.HashMap;

import jp.co.branevan.projectorcommand.PJRemoteControlConstants.INPUT_SOURCE_VALUE_E;

@SuppressWarnings("unused")
public class PJRemoteControl {

	/**
	 * Host and password are stored once by the constructor and passed to every
	 * prepareCommandSocket call and to commandAuthPassword; no method in this class changes them
	 * afterwards.
	 */
	private String ip;
	private String password;
	/**
	 * Set by getAllPJCommand, startStatusPJCommand, startStatusPJCommandReceive and
	 * getTimeStatusPJCommand from the result of prepareCommandSocket; the one-shot get and set
	 * methods neither read nor update it, and closing the socket does not clear it.
	 */
	private boolean isConnectOK = false;
	/**
	 * Only commandAuthPassword writes this, setting it to true when the protocol returns 1 or 3.
	 */
	private boolean isAuthOK = false;

	// 详细状态
	public static final String POWER = "power";
	/**
	 * The INPUT_SOURCE entry holds the raw value the projector returns, while getStatusPJCommand
	 * takes its inputSource argument as an INPUT_SOURCE_VALUE_E ordinal.
	 */
	public static final String INPUT_SOURCE = "inputSource";
	public static final String MUTE = "mute";
	public static final String BLANK = "blank";
	public static final String FREEZE = "freeze";
	/**
	 * In getAllPJCommand this entry is -1 when the input source could not be read or its gating
	 * read was not positive; otherwise it holds the volume read, or -1 if that read failed.
	 */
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
	/**
	 * Filled only by getPJViewStatus, which stores -1 here when the power or input source read
	 * fails first.
	 */
	public static final String SLIDESHOW = "isSlideshow";
	
	// 状态Lamp1Time, Lamp2Time,FilterTime和Error Status内容
	public static final String LAMP1_TIME = "Lamp1Time";
	/**
	 * LAMP1_TIME, LAMP2_TIME and FILTER_TIME hold two 16-bit-style halves joined by
	 * getPJCommandWithTwoResult, while the keys ending in Log are joined in decimal by
	 * getPJCommandWithTwoResultLog, so the two families store different encodings of a time.
	 */
	public static final String LAMP1_TIME_LOG = "Lamp1Time Log";

	public static final String LAMP2_TIME = "Lamp2Time";
	public static final String LAMP2_TIME_LOG = "Lamp2Time Log";

	public static final String FILTER_TIME = "FilterTime";
	public static final String FILTER_TIME_LOG = "FilterTime Log";
	/**
	 * ERROR_STATUS comes from status mode 5; ERROR_STATUS_LOG and ERROR_FAN_NUMBER come from
	 * getErrorStatusPJCommand for whichever log entry its mode argument selected.
	 */
	public static final String ERROR_STATUS = "Error Status";
	public static final String ERROR_STATUS_LOG = "Error Status Log";
	public static final String ERROR_FAN_NUMBER = "Error Fan Number";

	/**
	 * LAMPCYCLETIME and LAMPCYCLEREMAININGTIME are written by status mode 9 and by
	 * getTimeStatusPJCommand; the mode and status keys below them only by getTimeStatusPJCommand.
	 */
	public static final String LAMPCYCLETIME = "LampCycleTime";
	public static final String LAMPCYCLEREMAININGTIME = "LampCycleRemainingTime";
	public static final String LAMPMODE = "LampMode";
	public static final String ALTERNATEMODE = "AlternateMode";
	public static final String LAMPSTATUS = "LampStatus";
	

	// Time Status内容
	public static final String SYSTEMTIME = "SystemTime";

	/**
	 * Status modes 10 and 11 select index 0 before reading these; getErrorStatusPJCommand reads
	 * them after selecting an error log index instead.
	 */
	public static final String AC = "ACVoltage";
	public static final String AIRTEMP = "OutsideAirTemp";

	// 其他命令内容
	public static final String OUTPUTRESOLUTION = "OutputResolution";
	/**
	 * Filled by status mode 6 when inputSource matches the LAN or USB-B ordinal respectively.
	 */
	public static final String LANINFO = "LANInformation";
	public static final String USBBINFO = "USBBInformation";
	/**
	 * Status mode 12 reads all 24 wired and wireless address, mask and gateway parts in the order
	 * listed here, one map entry per part; if any read fails the whole call returns null, so a
	 * caller never receives part of this set.
	 */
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
	/**
	 * Used as a prefix: status mode 13 appends the character index, giving keys
	 * SerialNumberCharacter0 through SerialNumberCharacter15.
	 */
	public static final String SERIALNUMBER = "SerialNumberCharacter";		
	/**
	 * These detection and resolution keys are filled by status mode 6, with the set of keys
	 * depending on which input source group the inputSource argument falls in.
	 */
	public static final String SIGNALDET = "SignalDetection";	
	public static final String VIDEOFORMATDET = "VideoFormatDetection";	
	public static final String COMPONENTFORMATDET = "ComponentFormatDetection";	
	public static final String INPUTRESOLUTIONH = "InputResolutionH";	
	public static final String INPUTRESOLUTIONV = "InputResolutionV";	
	public static final String INTERLACE = "Interlace";	
	public static final String VERTFREQUENCY = "VertFrequency";	
	
	public static final String MENU = "menu";	
	
	/**
	 * Result codes of getPJCommandWithErrorResult; when a read does not succeed, the NAK or
	 * no-response code is also stored as that key's map value.
	 */
	public static final int SERIAL_ACK = 0;
	public static final int SERIAL_NAK = -1;
	public static final int SERIAL_NO_RES = -2;
	/**
	 * Matches the 16-character bound used by the serial number loop in status mode 13.
	 */
	public static final int SERIAL_MAX_NUM = 16;
	
	
	/**
	 * Only stores the connection details; no socket is opened until a get, set or start method
	 * runs.
	 */
	public PJRemoteControl(String ip, String psw) {
		this.ip = ip;
		password = psw;
	}
	
	/**
	 * Opens a socket, reads power, mute, blank, freeze, input source and volume in that order,
	 * then closes it; every read that fails stores -1, and if the socket cannot be prepared the
	 * map comes back empty and no close is issued.
	 */
	public HashMap<String, Integer> getAllPJCommand() {
		HashMap<String, Integer> command = new HashMap<String, Integer>();
		// One-element out-parameter reused by every commandGet call below; the ternaries never
		// trust it after a failed read, so leftover values from an earlier read cannot leak into
		// the map.
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;
		isConnectOK = ProjectorProtocol.prepareCommandSocket(ip, password);
		if (isConnectOK) {

			int cmd=PJHitachiCmdType.PJHitachiCmd_Power;
			bRet=ProjectorProtocol.commandGet(cmd, array);		
			int value = bRet ? array[0] : -1;
			command.put(POWER, value);
			
			cmd=PJHitachiCmdType.PJHitachiCmd_Mute;
			bRet=ProjectorProtocol.commandGet(cmd, array);		
			value = bRet ? array[0] : -1;
			command.put(MUTE, value);
			
			cmd=PJHitachiCmdType.PJHitachiCmd_BlankOnOff;
			bRet=ProjectorProtocol.commandGet(cmd, array);		
			value = bRet ? array[0] : -1;
			command.put(BLANK, value);
			
			cmd=PJHitachiCmdType.PJHitachiCmd_Freeze;
			bRet=ProjectorProtocol.commandGet(cmd, array);		
			value = bRet ? array[0] : -1;
			command.put(FREEZE, value);
			
			cmd=PJHitachiCmdType.PJHitachiCmd_InputSource;
			bRet=ProjectorProtocol.commandGet(cmd, array);		
			value = bRet ? array[0] : -1;
			command.put(INPUT_SOURCE, value);
			Log.e("*************", "INPUT_SOURCE = " + value);
			
			// Volume is only read when the input source is known and a per-source query answers
			// with a positive value; otherwise VOLUME ends up -1.
			if (value != -1) {
				// The per-source command code is built by adding the source value to 0x2030, so a
				// source value of 3 sends command 0x2033.
				cmd=0x2030+value;
				bRet=ProjectorProtocol.commandGet(cmd, array);		
				value = bRet ? array[0] : -1;
				
				// A value of 0, or -1 from a failed read, skips the volume read and forces VOLUME
				// to -1.
				if (value > 0) {
					cmd=PJHitachiCmdType.PJHitachiCmd_Volume;
					bRet=ProjectorProtocol.commandGet(cmd, array);
					value = bRet ? array[0] : -1;
				} else {
					value = -1;
				}
			}
			

			// Reached on every connected path, so VOLUME is present whenever POWER is.
			command.put(VOLUME, value);
			
			// Closed only inside the connected branch; when preparation failed there is nothing to
			// close.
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
		// The socket is closed here, so a caller looping over several reads, as status mode 13
		// does, has to stop instead of sending more commands.
		if (!bRet) {
			ProjectorProtocol.closeCommandSocket();
			iRet = SERIAL_NO_RES;			
			command.put(key, iRet);
		} else {			
			// A successful read that answers -1 cannot be told apart from the failure sentinel and
			// is reported as SERIAL_NAK.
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
	 * Reads one value and stores it under key in every case, -1 when commandGet fails; on failure
	 * it also closes the socket and returns false, which every caller in this class turns into a
	 * null result.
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
	 * Reads a low half with cmd1 and a high half with cmd2 and stores (high << 16) + low; for
	 * example low 0x1234 (4660) and high 2 give 131072 + 4660 = 135732. The second read is sent
	 * even after the first fails, and the returned flag and final close follow only the second
	 * read.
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
		
		// A failed half contributes -1 to the sum, so the stored value is only meaningful when
		// both reads succeeded.
		int time = (value2 << 16) + value1;
		command.put(key, time);
		
		// Logs the raw second reply next to the combined value, which helps when checking the
		// halves against the projector.
		Log.i("getPJCommandWithResult", "cmd is "+ key+"array is "+array[0]+"value"+time);


		if (!bRet)
			ProjectorProtocol.closeCommandSocket();

		return bRet;
	}


	/**
	 * Same two-read pattern as getPJCommandWithTwoResult but joins the halves in decimal as high *
	 * 10000 + low, so high 12 and low 3456 give 123456; used for the system time and the logged
	 * lamp and filter times.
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
		
		int time = (value2 * 10000) + value1;
		command.put(key, time);

		if (!bRet)
			ProjectorProtocol.closeCommandSocket();

		return bRet;
	}
	/**
	 * Opens the session socket used by getStatusPJCommand and getErrorStatusPJCommand and reports
	 * whether that worked; those methods return an empty map while this flag is false.
	 */
	public boolean startStatusPJCommandReceive() {
		isConnectOK = ProjectorProtocol.prepareCommandSocket(ip, password);
		return isConnectOK;
	}
	
	/**
	 * Same as startStatusPJCommandReceive without returning the flag; callers can check
	 * isConnectOK afterwards.
	 */
	public void startStatusPJCommand() {
		isConnectOK = ProjectorProtocol.prepareCommandSocket(ip, password);
	}

	/**
	 * Runs the read group chosen by mode on the socket opened by a start method, without opening
	 * or closing it on success. A null result means some read failed and the socket has already
	 * been closed; an empty map means no session, an unknown mode, or a mode 6 source that matches
	 * no branch.
	 */
	public HashMap<String, Integer> getStatusPJCommand(int inputSource, int mode) {
		HashMap<String, Integer> command = new HashMap<String, Integer>();

		if (isConnectOK) {
			boolean bRet = true;
			switch (mode) {
				case 0: // 电源
					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_Power, POWER);
					if (!bRet)
						return null;
					
					break;
				case 1: // inputsource
					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_InputSource, INPUT_SOURCE);
					if (!bRet)
						return null;

					break;
				case 2://  Lamp1 time
					bRet = getPJCommandWithTwoResult(command, PJHitachiCmdType.PJHitachiCmd_LampTimeLow, PJHitachiCmdType.PJHitachiCmd_LampTimeHigh, LAMP1_TIME);
					if (!bRet)
						return null;

					break;						
				case 3://  Lamp2 time
					bRet = getPJCommandWithTwoResult(command, PJHitachiCmdType.PJHitachiCmd_Lamp2TimeLow, PJHitachiCmdType.PJHitachiCmd_Lamp2TimeHigh, LAMP2_TIME);
					if (!bRet)
						return null;

					break;									
				case 4: // filter time
					bRet = getPJCommandWithTwoResult(command, PJHitachiCmdType.PJHitachiCmd_FilterTimeLow, PJHitachiCmdType.PJHitachiCmd_FilterTimeHigh, FILTER_TIME);
					if (!bRet)
						return null;

					break;					
				case 5: // ErrorStatus
					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_ErrorStatus, ERROR_STATUS);
					if (!bRet)
						return null;

					break;					
				case 6: // 结合不同的输入源，询问输出状态,包括信号检测，解像度等等
					bRet = true;
					// inputSource is compared with INPUT_SOURCE_VALUE_E ordinals; a value matching
					// none of the branches falls through to the outer break and leaves the map
					// empty.
					if (inputSource == INPUT_SOURCE_VALUE_E.INPUT_SOURCE_LAN.ordinal()) {	// LAN
						bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_LANInfo, LANINFO);
						if (!bRet)
							return null;
						
						break;						
					} else if (inputSource == INPUT_SOURCE_VALUE_E.INPUT_SOURCE_USBB.ordinal()) {	// USBB
						bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_USBBInfo, USBBINFO);
						if (!bRet)
							return null;
						
						break;						
						
					} else if (inputSource == INPUT_SOURCE_VALUE_E.INPUT_SOURCE_VIDEO1.ordinal() || inputSource == INPUT_SOURCE_VALUE_E.INPUT_SOURCE_VIDEO2.ordinal()) { // 信号检测和视频格式检测
						bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_SignalDetection, SIGNALDET);
						if (!bRet)
							return null;
						
						bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_VideoFormatDetection, VIDEOFORMATDET);
						if (!bRet)
							return null;
						
						break;						
						
					} else if (inputSource == INPUT_SOURCE_VALUE_E.INPUT_SOURCE_COMPONENT.ordinal()) { // 信号检测和component格式检测
						bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_SignalDetection, SIGNALDET);
						if (!bRet)
							return null;
						
						bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_ComponentFormatDetection, COMPONENTFORMATDET);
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
						// The HDMI, DVI-D, HDBaseT, SDI and DisplayPort group reads signal
						// detection plus horizontal and vertical resolution, interlace and
						// vertical frequency, in that order.
						bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_SignalDetection, SIGNALDET);
						if (!bRet)
							return null;

						bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_InputResolutionH, INPUTRESOLUTIONH);
						if (!bRet)
							return null;

						bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_InputResolutionV, INPUTRESOLUTIONV);
						if (!bRet)
							return null;

						bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_Interlace, INTERLACE);
						if (!bRet)
							return null;
						
						bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_VertFrequency, VERTFREQUENCY);
						if (!bRet)
							return null;
						
						break;	
						
					} else if (inputSource == INPUT_SOURCE_VALUE_E.INPUT_SOURCE_COMPUTER1.ordinal() || inputSource == INPUT_SOURCE_VALUE_E.INPUT_SOURCE_COMPUTER2.ordinal()) { // 信号检测和format检测
						// Computer 1 and 2 add a component format detection read before the same
						// four resolution and timing reads used by the digital group.
						bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_SignalDetection, SIGNALDET);
						if (!bRet)
							return null;

						bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_ComponentFormatDetection, COMPONENTFORMATDET);
						if (!bRet)
							return null;
						
						bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_InputResolutionH, INPUTRESOLUTIONH);
						if (!bRet)
							return null;

						bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_InputResolutionV, INPUTRESOLUTIONV);
						if (!bRet)
							return null;

						bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_Interlace, INTERLACE);
						if (!bRet)
							return null;
						
						bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_VertFrequency, VERTFREQUENCY);
						if (!bRet)
							return null;
						
						break;							
					} 							
					break;
				case 7: // 输出模式
					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_OutputResolution, OUTPUTRESOLUTION);
					if (!bRet)
						return null;

					break;			
				case 8: // system Time
					// The time index must be set to 0 before the halves are read; commandSet is
					// called directly here, so its failure path closes the socket itself instead
					// of relying on a helper.
					bRet = ProjectorProtocol.commandSet(PJHitachiCmdType.PJHitachiCmd_SystemTimeIndex, 0x0000);
					if (!bRet) {
						ProjectorProtocol.closeCommandSocket();
						return null;
					}
					bRet = getPJCommandWithTwoResultLog(command, PJHitachiCmdType.PJHitachiCmd_SystemTimeLow, PJHitachiCmdType.PJHitachiCmd_SystemTimeHigh, SYSTEMTIME);
					if (!bRet)
						return null;

					break;							
				case 9: // 灯泡时间与剩余灯泡时间
					// Two independent reads; a failure in the second discards the first value
					// because the whole map is replaced by null.
					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_LampCycleTime, LAMPCYCLETIME);
					if (!bRet)
						return null;

					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_LampCycleRemainingTime, LAMPCYCLEREMAININGTIME);
					if (!bRet)
						return null;
					break;					
				case 10: // 电压
					// Same select-then-read order as mode 8, selecting index 0 of the voltage
					// reading before fetching it.
					bRet = ProjectorProtocol.commandSet(PJHitachiCmdType.PJHitachiCmd_ACVoltageIndex, 0x0000);
					if (!bRet) {
						ProjectorProtocol.closeCommandSocket();
						return null;
					}
					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_ACVoltage, AC);
					if (!bRet)
						return null;

					break;	
				case 11: // 空气温度
					// Selects index 0 of the air temperature reading before fetching it, mirroring
					// mode 10.
					bRet = ProjectorProtocol.commandSet(PJHitachiCmdType.PJHitachiCmd_OutsideAirTempIndex, 0x0000);
					if (!bRet) {
						ProjectorProtocol.closeCommandSocket();
						return null;
					}
					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_OutsideAirTemp, AIRTEMP);
					if (!bRet)
						return null;

					break;	
				case 12: // IP相关的信息获取
					// Twenty-four reads on the open socket; each one stops the call on failure, so
					// a long sequence may end early with the socket closed.
					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_WiredIPAddress1st, WIREDIP1ST);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_WiredIPAddress2nd, WIREDIP2ND);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_WiredIPAddress3rd, WIREDIP3RD);
					if (!bRet)
						return null;

					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_WiredIPAddress4th, WIREDIP4TH);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_WiredSubnetMask1st, WIREDMASK1ST);
					if (!bRet)
						return null;

					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_WiredSubnetMask2nd, WIREDMASK2ND);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_WiredSubnetMask3rd, WIREDMASK3RD);
					if (!bRet)
						return null;

					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_WiredSubnetMask4th, WIREDMASK4TH);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_WiredDefaultGateway1st, WIREDGATEWAY1ST);
					if (!bRet)
						return null;

					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_WiredDefaultGateway2nd, WIREDGATEWAY2ND);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_WiredDefaultGateway3rd, WIREDGATEWAY3RD);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_WiredDefaultGateway4th, WIREDGATEWAY4TH);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_WirelessIPAddress1st, WIRELESSIP1ST);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_WirelessIPAddress2nd, WIRELESSIP2ND);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_WirelessIPAddress3rd, WIRELESSIP3RD);
					if (!bRet)
						return null;

					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_WirelessIPAddress4th, WIRELESSIP4TH);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_WirelessSubnetMask1st, WIRELESSMASK1ST);
					if (!bRet)
						return null;

					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_WirelessSubnetMask2nd, WIRELESSMASK2ND);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_WirelessSubnetMask3rd, WIRELESSMASK3RD);
					if (!bRet)
						return null;

					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_WirelessSubnetMask4th, WIRELESSMASK4TH);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_WirelessDefaultGateway1st, WIRELESSGATEWAY1ST);
					if (!bRet)
						return null;

					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_WirelessDefaultGateway2nd, WIRELESSGATEWAY2ND);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_WirelessDefaultGateway3rd, WIRELESSGATEWAY3RD);
					if (!bRet)
						return null;
					
					bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_WirelessDefaultGateway4th, WIRELESSGATEWAY4TH);
					if (!bRet)
						return null;
					
					break;	
				case 13: // serialNumber					
					// Reads up to 16 characters by first writing the character index and then
					// reading the character at that index; a failed index write closes the socket
					// and returns null.
					for (int i = 0; i < 16; i++) {
						bRet = ProjectorProtocol.commandSet(PJHitachiCmdType.PJHitachiCmd_SerialNumberIndex, i);
						if (!bRet) {
							ProjectorProtocol.closeCommandSocket();
							return null;
						} else {							
							// The key gets the index appended, so i = 3 stores under
							// SerialNumberCharacter3, either the character value or a SERIAL_NAK
							// or SERIAL_NO_RES code.
							int iRet = getPJCommandWithErrorResult(command, PJHitachiCmdType.PJHitachiCmd_SerialNumberCharacter, SERIALNUMBER + i);
							// Stops at the first NAK or missing reply; characters read so far stay
							// in the map and the returned map is not null, although after
							// SERIAL_NO_RES the socket is already closed.
							if ((iRet == SERIAL_NAK) || (iRet == SERIAL_NO_RES))
								break;
						}
					}
					
					break;
				// Any other mode returns the empty map without touching the socket.
				default:
					break;
				}			
			}
		
		return command;
		
	}

	/**
	 * Ends the session begun by a start method; the one-shot methods close their own sockets and
	 * do not need this.
	 */
	public void stopStatusPJCommand()
	{
		ProjectorProtocol.closeCommandSocket();		
	}
	
	/**
	 * Needs an open session; mode is written as the error log index, and then eight values of that
	 * log entry are read into the map. Any failure closes the socket and returns null, and without
	 * a session the map comes back empty.
	 */
	public HashMap<String, Integer> getErrorStatusPJCommand( int mode) {
		HashMap<String, Integer> command = new HashMap<String, Integer>();
			if (isConnectOK) {

					boolean bRet = true;
					bRet = ProjectorProtocol.commandSet(PJHitachiCmdType.PJHitachiCmd_ErrorLogIndex, mode);
					if (!bRet) {
						ProjectorProtocol.closeCommandSocket();
						return null;
					} else {					
							bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_ErrorStatusLog, ERROR_STATUS_LOG);
							if (!bRet)
								return null;
							
							bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_ErrorFanNumberLog, ERROR_FAN_NUMBER);
							if (!bRet)
								return null;
							
							bRet = getPJCommandWithTwoResultLog(command, PJHitachiCmdType.PJHitachiCmd_Lamp1TimeLogLow, PJHitachiCmdType.PJHitachiCmd_Lamp1TimeLogHigh, LAMP1_TIME_LOG);
							if (!bRet)
								return null;

							bRet = getPJCommandWithTwoResultLog(command, PJHitachiCmdType.PJHitachiCmd_Lamp2TimeLogLow, PJHitachiCmdType.PJHitachiCmd_Lamp2TimeLogHigh, LAMP2_TIME_LOG);
							if (!bRet)
								return null;
								
							bRet = getPJCommandWithTwoResultLog(command, PJHitachiCmdType.PJHitachiCmd_FilterTimeLogLow, PJHitachiCmdType.PJHitachiCmd_FilterTimeLogHigh, FILTER_TIME_LOG);
							if (!bRet)
								return null;

							// Reads the system time halves right after the log index was selected,
							// using the same decimal join as status mode 8 but without writing the
							// system time index first.
							bRet = getPJCommandWithTwoResultLog(command, PJHitachiCmdType.PJHitachiCmd_SystemTimeLow, PJHitachiCmdType.PJHitachiCmd_SystemTimeHigh, SYSTEMTIME);
							if (!bRet)
								return null;
							
							bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_ACVoltage, AC);
							if (!bRet)
								return null;

							bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_OutsideAirTemp, AIRTEMP);
							if (!bRet)
								return null;
						}
					}
		
			return command;
		
	}
	
	/**
	 * Opens its own socket and updates isConnectOK, reads five lamp related values, and closes the
	 * socket at the end; on a failed read the helper has already closed it and null is returned.
	 */
	public HashMap<String, Integer> getTimeStatusPJCommand() {
		HashMap<String, Integer> command = new HashMap<String, Integer>();

		isConnectOK = ProjectorProtocol.prepareCommandSocket(ip, password);
		if (isConnectOK) {
			boolean bRet = true;

		
		bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_LampCycleTime, LAMPCYCLETIME);
		if (!bRet)
			return null;

		bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_LampCycleRemainingTime, LAMPCYCLEREMAININGTIME);
		if (!bRet)
			return null;
		
		bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_LampMode, LAMPMODE);
		if (!bRet)
			return null;
		
		bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_AlternateMode, ALTERNATEMODE);
		if (!bRet)
			return null;
		
		bRet = getPJCommandWithResult(command, PJHitachiCmdType.PJHitachiCmd_LampStatus, LAMPSTATUS);
		if (!bRet)
			return null;

		// Only reached when all five reads succeeded, since every failure returned earlier.
		ProjectorProtocol.closeCommandSocket();
		}
		
		return command;		
	}
	
	// 获取状态
	public HashMap<String, Integer> getPJViewStatus() {
		// Reads power, then input source, then slideshow, stopping at the first -1; each early
		// exit stores -1 for the keys it skips, so POWER, INPUT_SOURCE and SLIDESHOW are present
		// in every returned map.
		HashMap<String, Integer> command = new HashMap<String, Integer>();
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		// The preparation result is not checked; a socket that failed to open shows up as
		// commandGet returning false, which becomes -1.
		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_Power, array);		
		int value = bRet ? array[0] : -1;
		command.put(POWER, value);
		// A -1 power value, whether from a failed read or a reply of -1, ends the call here with
		// the later keys set to -1.
		if (value == -1) {
			command.put(SLIDESHOW, -1);
			command.put(INPUT_SOURCE, -1);
			ProjectorProtocol.closeCommandSocket();
			return command;
		}
		
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_InputSource, array);		
		value = bRet ? array[0] : -1;
		command.put(INPUT_SOURCE, value);
		if (value == -1) {
			command.put(SLIDESHOW, -1);
			ProjectorProtocol.closeCommandSocket();
			return command;
		}
		
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_SlideShow, array);		
		value = bRet ? array[0] : -1;
		command.put(SLIDESHOW, value);
		
		ProjectorProtocol.closeCommandSocket();
		return command;
	}
	
	// 设置电源状态
	public int setPower(int value) {
		// Returns whatever commandSetWithResult reports, unchanged; the preparation result is not
		// checked, so the outcome comes only from that set call.
		int iRet = 0;
		ProjectorProtocol.prepareCommandSocket(ip, password);
		iRet = ProjectorProtocol.commandSetWithResult(PJHitachiCmdType.PJHitachiCmd_Power, value);
		ProjectorProtocol.closeCommandSocket();
				
		return iRet;
	}
	
	//设置菜单
	public int setMenu(int value) {
		// Same open, set, close pattern as setPower, writing the menu command with the caller's
		// value.
		int iRet = 0;
		ProjectorProtocol.prepareCommandSocket(ip, password);
		iRet = ProjectorProtocol.commandSetWithResult(PJHitachiCmdType.PJHitachiCmd_Menu, value);
		ProjectorProtocol.closeCommandSocket();
				
		return iRet;
	}
	
	// 设置inputSource
	public int setInputSource(int value) {
		int iRet = 0;
		ProjectorProtocol.prepareCommandSocket(ip, password);
		// Logs the requested value before the set is sent.
		Log.i("PJRemoteControl", "setInputSource" + value);
		iRet = ProjectorProtocol.commandSetWithResult(PJHitachiCmdType.PJHitachiCmd_InputSource, value);
		ProjectorProtocol.closeCommandSocket();
		return iRet;
	}

	public int setMute(int value) {
		int iRet = 0;
		ProjectorProtocol.prepareCommandSocket(ip, password);
		iRet = ProjectorProtocol.commandSetWithResult(PJHitachiCmdType.PJHitachiCmd_Mute, value);
		ProjectorProtocol.closeCommandSocket();
		return iRet;
	}

	/**
	 * Writes the same blank command that getBlack and the BLANK key read.
	 */
	public int setBlack(int value) {
		int iRet = 0;
		ProjectorProtocol.prepareCommandSocket(ip, password);
		iRet = ProjectorProtocol.commandSetWithResult(PJHitachiCmdType.PJHitachiCmd_BlankOnOff, value);
		ProjectorProtocol.closeCommandSocket();
		return iRet;
	}
	public int setFreeze(int value) {
		int iRet = 0;
		ProjectorProtocol.prepareCommandSocket(ip, password);
		iRet = ProjectorProtocol.commandSetWithResult(PJHitachiCmdType.PJHitachiCmd_Freeze, value);
		ProjectorProtocol.closeCommandSocket();
		return iRet;
	}

	/**
	 * Writes the same volume command that getVolume and getAllPJCommand read, returning the set
	 * result as reported.
	 */
	public int setVolume(int value) {
		int iRet = 0;
		ProjectorProtocol.prepareCommandSocket(ip, password);
		iRet = ProjectorProtocol.commandSetWithResult(PJHitachiCmdType.PJHitachiCmd_Volume, value);
		ProjectorProtocol.closeCommandSocket();
		return iRet;
	}

	public int getPower() {
		// Every single-value getter below follows this pattern: open, one commandGet, close, and
		// return -1 when the read failed.
		int value = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_Power, array);		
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
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_InputSource, array);		
		// Returns the raw input source value from the projector, which getAllPJCommand also uses
		// to build its per-source command code.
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
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_Mute, array);	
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
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_BlankOnOff, array);	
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
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_Freeze, array);	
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
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_Volume, array);	
		volume = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();

		return volume;
	}

	/**
	 * The getAuSour methods each read one status command with a fresh socket and return -1 on
	 * failure; none of them write to isConnectOK or a map.
	 */
	public int getAuSourComIn1() {
		int status = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_AuSourComIn1, array);	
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
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_AuSourComIn2, array);	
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
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_AuSourHDMI, array);	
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
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_AuSourVideo, array);	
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
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_AuSourSVideo, array);	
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
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_AuSourComponent, array);	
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
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_AuSourUSBTypeA, array);	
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
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_AuSourLAN, array);	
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
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_AuSourUSBTypeB, array);	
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
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_AuSourHDMI2, array);	
		status = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();
		
		return status;
	}
	
	/**
	 * Reads the audio-out standby status with the same open, read, close pattern as the other
	 * getAuSour methods.
	 */
	public int getAuSourAudioOutStandby() {
		int status = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;

		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_AuSourAudioOutStandby, array);	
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
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_AuSourComIn3, array);	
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
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_AuSourHDMI3, array);	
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
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_AuSourHDMI4, array);	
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
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_AuSourVideo2, array);	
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
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_AuSourDVII, array);	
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
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_AuSourDVID, array);	
		status = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();
		
		return status;
	}

	/**
	 * Uses a power read as a connectivity check: returns false when the read fails or answers -1,
	 * and true otherwise.
	 */
	public boolean getDisplayTest() {
		int value = -1;
		int[] array = new int[1];
		array[0] = -1;
		boolean bRet = true;
		
		ProjectorProtocol.prepareCommandSocket(ip, password);
		bRet = ProjectorProtocol.commandGet(PJHitachiCmdType.PJHitachiCmd_Power, array);		
		value = bRet ? array[0] : -1;
		ProjectorProtocol.closeCommandSocket();
		
		return (value == -1) ? false : true;
	}
	
	/**
	 * Calls the protocol's password check with the power command code and the stored ip and
	 * password, without a separate prepareCommandSocket call; the raw code is returned and only
	 * the codes 1 and 3 mark isAuthOK true.
	 */
	public int commandAuthPassword() {
		int rtn = -1;
		
		rtn = ProjectorProtocol.commandAuthPassword(PJHitachiCmdType.PJHitachiCmd_Power, ip, password);
		isAuthOK = (rtn == 1 || rtn == 3);
		Log.i("commandAuthPassword", "rtn is " + rtn);
		
		return rtn;
	}

	/**
	 * Reflects only the most recent preparation made by getAllPJCommand, the start methods or
	 * getTimeStatusPJCommand, not whether the socket is still open.
	 */
	public boolean isConnectOK() {
		return isConnectOK;
	}
	
	public boolean isAuthOK() {
		return isAuthOK;
	}
	
}

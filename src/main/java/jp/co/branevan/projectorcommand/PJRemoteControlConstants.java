/*
 * Holds enums that name projector input sources, power, mute, freeze, blank and volume states,
 * plus one audio offset constant.
 */
package jp.co.branevan.projectorcommand;

public final class PJRemoteControlConstants {

	/**
	 * Declaration order fixes each ordinal: COMPUTER1 is 0 and DISPLAYPORT is 19. Inserting an
	 * entry shifts every ordinal after it.
	 */
	public enum INPUT_SOURCE_VALUE_E {
		INPUT_SOURCE_COMPUTER1,
		INPUT_SOURCE_VIDEO1,
		INPUT_SOURCE_SVIDEO,
		INPUT_SOURCE_HDMI1,
		INPUT_SOURCE_COMPUTER2,
		INPUT_SOURCE_COMPONENT,
		INPUT_SOURCE_USBA,
		INPUT_SOURCE_COMPUTER3,
		INPUT_SOURCE_DVII,
		INPUT_SOURCE_DVID,
		INPUT_SOURCE_VIDEO2,
		INPUT_SOURCE_LAN,
		INPUT_SOURCE_USBB,
		INPUT_SOURCE_HDMI2,
		INPUT_SOURCE_HDMI3,
		INPUT_SOURCE_DUMMY,
		INPUT_SOURCE_HDMI4,
		INPUT_SOURCE_HDBASET,
		INPUT_SOURCE_SDI,
		INPUT_SOURCE_DISPLAYPORT,
	};

	public enum POWER_VALUE_E {
		POWER_OFF,
		POWER_ON,
		POWER_COOL_DOWN
	};

	public enum MUTE_VALUE_E {
		MUTE_OFF,
		MUTE_ON
	};

	public enum FREEZE_VALUE_E {
		FREEZE_OFF,
		FREEZE_ON
	};
	
	public enum BLANK_VALUE_E {
		BLANK_OFF,
		BLANK_ON
	};

	public enum VOLUME_STATUS_E {
		VOLUME_OFF,
		VOLUME_AUDIO1,
		VOLUME_AUDIO2,
		VOLUME_AUDIO3
	};	

	public final static int AUDIO_VOLUME_OFFSET			= 8192+48; // ASCII	
	
	
}

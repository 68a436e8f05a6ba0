/*
 * Shared numeric codes and enums that EventClient, FrameBuffer and NDInfo inherit by implementing
 * this interface, so they use the names unqualified. Result codes are plain ints: PWERR_SUCCESS is
 * the only positive one and every failure code is negative.
 */
package jp.co.branevan.projector.sdk;

public interface Constants {
	
	public static final int USR_TYPE_NORMAL = 0;	
	public static final int USR_TYPE_ADMIN  = 1;

	/**
	 * FrameBuffer returns PWERR_ILL_VALUE itself, without any native call, when a requested size
	 * or area exceeds its maximum width or height.
	 */
	public static final int PWERR_FAIL = -1;
	public static final int PWERR_SUCCESS = 1;
	public static final int PWERR_ILL_VALUE = -100;
	public static final int PWERR_ILL_MODULE = -101;
	public static final int PWERR_NOT_IMPLEMENTED = -999;

	/**
	 * Enum ordinals follow declaration order, so inserting or reordering a constant shifts the
	 * ordinal of every constant after it; PW_CM_INVALID sits last.
	 */
	public enum ControlMsgType {
		/** @exclude */	PW_CM_GET_SESSION_LIST,
		/** @exclude */	PW_CM_GET_ALL_CLIENT_STATUS,
		/** @exclude */	PW_CM_GET_HISTORY_SESSION_LIST,
		/** @exclude */	PW_CM_QUIT_HOST,	
		/** @exclude */	PW_CM_GET_AVAIABLE_CLIENT_LIST,	
		/** @exclude */	PW_CM_STOP_CAPTURE,
		/** @exclude */	PW_CM_UNSHARE,
		/** @exclude */	PW_CM_RESUME,
		/** @exclude */	PW_CM_RESOLUTION_CHANGE,
		/** @exclude */	PW_CM_CONFIG_CHANGE,	
		/** @exclude */	PW_CM_PC_SUSPEND,
		/** @exclude */	PW_CM_PC_RESUME,
		/** @exclude */	PW_CM_CANCEL_SERVICE_FIND,
		/** @exclude */	PW_CM_CANCEL_CONNECT_TO_AP,
		/** @exclude */	PW_CM_RESTRORE_RES,
		/** @exclude */	PW_CM_SAVE_ORIG_RES,
		/** @exclude */	PW_CM_HOST_READY_FOR_CONN,
		/** @exclude */	PW_CM_GOT_RES_CHANGE,		
		/** @exclude */	PW_CM_INVALID,
	}
	
	public enum NotifyMsgType {
		/** Success*/		NMT_SUCCESS,					
		/** Fail*/			NMT_FAIL,
		/** Information*/	NMT_INFO,
		/** @exclude */		NMT_PSWDINVALID,
		/** Invalid Type*/	NMT_INVALID
	}

	public enum SessionStatus {
		/** @exclude */		SES_INIT,
		/** @exclude */		SES_WAIT_FOR_CLIENT,
		/** @exclude */		SES_PWRFB_HANDSHAKING,
		/** @exclude */		SES_PWRFB_INIT,
		/** @exclude */		SES_RUNNING,
		/** @exclude */		SES_TERMINATE,
		/** @exclude */		SES_INVALID
	}

	public enum CurrentPhase {
		/** @exclude */		CP_SERVICEFOUND,
		/** @exclude */		CP_PRECONN,
		/** @exclude */		CP_INITPHASE,	
		/** @exclude */		CP_DATAPHASE,
		/** @exclude */		CP_CONNECTING,
		/** @exclude */		CP_INVALID		
	}

	/**
	 * Device states are plain ints rather than an enum; running and paused take the adjacent
	 * values 4 and 5.
	 */
	public static final int ND_RUNNING = 4;	

	public static final int ND_PAUSED = 5;
	/**
	 * @exclude
	 *
	 */
	public static final int PW_MAX_HOSTS = 64;
	/**
	 * @exclude
	 *
	 */
	public static final int PW_DEVICE_NAME_LEN = 16;

	/**
	 * The password type values are equal to USR_TYPE_NORMAL and USR_TYPE_ADMIN.
	 */
	public static final int PWD_TYPE_NORMAL = 0x00;

	public static final int PWD_TYPE_ADMIN = 0x01;
	
	/**
	 * Screen portion IDs: 1 is the whole screen, and 4 to 7 are the quarters in left-up, right-up,
	 * left-bottom, right-bottom order. Values 2 and 3 are not defined here.
	 */
	public static final int PORTIONID_FULL_SCREEN = 1;
	public static final int PORTIONID_LEFT_UP_SCREEN = 4;
	public static final int PORTIONID_RIGHT_UP_SCREEN = 5;
	public static final int PORTIONID_LEFT_BOTTOM_SCREEN = 6;
	public static final int PORTIONID_RIGHT_BOTTOM_SCREEN = 7;
}

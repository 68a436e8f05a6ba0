/*
 * Turns the singleton's raw answers into booleans, result codes and enums. Each method looks at
 * the first answer char; getValue is the shared decoder that turns a 1D lo hi answer into a number
 * and anything else into -1. The enum lookups index values() with that number and fall back to
 * UNKNOWN for -1 or for a number past the last constant.
 */
package jp.co.branevan.projectorcommand;

/**
 * Static entry points over the PJHitachiProjector singleton, all on the command port.
 * The held connection (prepareCommandSocket ... closeCommandSocket) is shared; the
 * getProjector* probes open a connection of their own per call, so they may run in parallel.
 * Answers: ACK 06, NAK 15, error 1C 00 00, data 1D lo hi, auth error 1F 04 00.
 */
public class ProjectorProtocol {

	/**
	 * The system property pj.command.port sets another port (runs and tests use a local one).
	 */
	private final static int COMMAND_PORT = Integer.getInteger("pj.command.port", 9715);	// コマンドポート

	private final static char ACK			= 0x06;
	private final static char DATA			= 0x1D;
	private final static char AUTH_ERROR	= 0x1F;
	/**
	 * PJHitachiProtocol marks an all-zero challenge (no password set) with 255.
	 */
	private final static char NO_PASSWORD	= 255;

	/**
	 * Ordinal = panel resolution value as the projector answers it (1 = XGA, Constants.PANEL_XGA).
	 * The presentation side sends 1280x800 for WXGA and WUXGA, 1280x720 for FHD, else 1024x768.
	 */
	public enum PJ_RESOLUTION_E {
		/**
		 * The order is the mapping: values()[n] gives the constant for answer n, so moving or
		 * inserting a constant changes what each value means. For example, 2 is WXGA, and 6 or
		 * more gives UNKNOWN.
		 */
		PJ_RESOLUTION_UNKNOWN,
		PJ_RESOLUTION_XGA,
		PJ_RESOLUTION_WXGA,
		PJ_RESOLUTION_SXGA_PLUS,
		PJ_RESOLUTION_WUXGA,
		PJ_RESOLUTION_FHD
	};

	/**
	 * Ordinal = model value as the projector answers it (Constants MODEL_TYPE_NONE .. MODEL_TYPE_A9).
	 */
	public enum PJ_MODEL_E {
		/**
		 * Same ordinal mapping: 3 is A9, and 4 or more gives UNKNOWN.
		 */
		PJ_MODEL_UNKNOWN,
		PJ_MODEL_D1D2,
		PJ_MODEL_G1,
		PJ_MODEL_A9
	};

	public static boolean prepareCommandSocket(String ip, String password) {
		return PJHitachiProjector.getInstance().prepareCommandSocket(ip, COMMAND_PORT, password);
	}

	public static boolean closeCommandSocket() {
		return PJHitachiProjector.getInstance().closeCreatedSocket();
	}

	/**
	 * True when an answer came. out[0] is then its value, or -1 for a NAK or an error.
	 */
	public static boolean commandGet(int cmd, int[] out) {
		// out needs at least one element and is left untouched when false is returned. Example: 1D
		// 02 00 sets 2, while a NAK 15 sets -1 and still returns true.
		char[] ret = PJHitachiProjector.getInstance().commandGet(cmd);
		if (ret == null || ret.length == 0) {
			return false;
		}
		out[0] = getValue(ret);
		return true;
	}

	/**
	 * True on ACK.
	 */
	public static boolean commandSet(int cmd, int value) {
		return commandSetWithResult(cmd, value) == PJRemoteControl.SERIAL_ACK;
	}

	/**
	 * 0 ACK, -1 NAK (or any other answer), -2 no answer.
	 */
	public static int commandSetWithResult(int cmd, int value) {
		char[] ret = PJHitachiProjector.getInstance().commandSet(cmd, value);
		if (ret == null || ret.length == 0) {
			return PJRemoteControl.SERIAL_NO_RES;
		}
		// Only the first char is checked, so an error answer 1C 00 00 is reported as NAK.
		return (ret[0] == ACK) ? PJRemoteControl.SERIAL_ACK : PJRemoteControl.SERIAL_NAK;
	}

	/**
	 * 1 password accepted, 2 wrong password, 3 no password set on the projector, 0 no answer.
	 */
	public static int commandAuthPassword(int cmd, String ip, String password) {
		char[] ret = PJHitachiProjector.getInstance().commandAuthPassword(cmd, ip, COMMAND_PORT, password);
		if (ret == null || ret.length == 0) {
			return 0;
		}
		if (ret[0] == NO_PASSWORD) {
			return 3;
		}
		// A data answer and an ACK both count as accepted; any other first char, such as NAK 15,
		// returns 0, the same as no answer.
		if (ret[0] == DATA || ret[0] == ACK) {
			return 1;
		}
		if (ret[0] == AUTH_ERROR) {
			return 2;
		}
		return 0;
	}

	/**
	 * The model value (PJHitachiCmd_GetModel), -1 when it can't be read.
	 */
	public static int getProjectorModelValue(String ip) {
		// A null or empty answer also goes to getValue, which returns -1 for it.
		return getValue(PJHitachiProjector.getInstance().commandTestDisplay(PJHitachiCmdType.PJHitachiCmd_GetModel, ip, COMMAND_PORT));
	}

	public static PJ_MODEL_E getProjectorModel(String ip) {
		int value = getProjectorModelValue(ip);
		// 0 passes this check and maps to PJ_MODEL_UNKNOWN through its own ordinal.
		if (value < 0 || value >= PJ_MODEL_E.values().length) {
			return PJ_MODEL_E.PJ_MODEL_UNKNOWN;
		}
		return PJ_MODEL_E.values()[value];
	}

	/**
	 * PJ_RESOLUTION_UNKNOWN when the panel resolution (PJHitachiCmd_GetResolution) can't be read.
	 */
	public static PJ_RESOLUTION_E getProjectorResolution(String ip) {
		int value = getValue(PJHitachiProjector.getInstance().commandTestDisplay(PJHitachiCmdType.PJHitachiCmd_GetResolution, ip, COMMAND_PORT));
		if (value < 0 || value >= PJ_RESOLUTION_E.values().length) {
			return PJ_RESOLUTION_E.PJ_RESOLUTION_UNKNOWN;
		}
		return PJ_RESOLUTION_E.values()[value];
	}

	/**
	 * True when the projector answers the model query with a value, i.e. it speaks this
	 * command set.
	 */
	public static boolean getProjectorOEMValue(String ip) {
		// Each call is one more probe connection, so calling this and getProjectorModel queries
		// the projector twice.
		return getProjectorModelValue(ip) != -1;
	}

	/**
	 * Network display function query: 0 the projector answers it with a value, 1 it refuses it
	 * (model not supported), -1 no answer.
	 */
	public static int getProjectorEN2Judge2(String ip) {
		char[] ret = PJHitachiProjector.getInstance().commandTestDisplay(PJHitachiCmdType.PJMaxellCmd_Network_Display_Function_Inf, ip, COMMAND_PORT);
		if (ret == null || ret.length == 0) {
			return -1;
		}
		// A NAK 15 or an error 1C 00 00 is a non-empty answer without a value, so it gives 1.
		return (getValue(ret) != -1) ? 0 : 1;
	}

	/**
	 * The value of a data answer (1D lo hi), else -1.
	 */
	private static int getValue(char[] ret) {
		if (ret == null || ret.length < 3 || ret[0] != DATA) {
			return -1;
		}
		// Example: 1D 20 03 gives 0x20 | 0x0300 = 800. Results lie in 0..65535, so -1 only ever
		// means no value.
		return (ret[1] & 0xff) | ((ret[2] & 0xff) << 8);
	}
}

/*
 * GetCommand is static and keeps no state. It fills the fixed header, splits the three ints into
 * low and high bytes, then computes the CRC over bytes 7 to 12 and writes it into bytes 5 and 6.
 * For that reason the CRC must be computed last.
 */
package jp.co.branevan.projectorcommand;

/**
 * Builds one 13-byte command frame, one byte per char:
 * BE EF 03 06 00, CRC (2), action (2), command id (2), code (2). The two-byte fields are little
 * endian; the CRC is CRC-16/CCITT (0x1021, start 0xFFFF) over action, id and code.
 */
public class PJHitachiCmdCreator {

	private final static int CMD_DATA_LEN = 13;

	public static char[] GetCommand(int action, int cmdId, int code) {
		char[] cmd = new char[CMD_DATA_LEN];
		cmd[0] = 0xBE;
		cmd[1] = 0xEF;
		cmd[2] = 0x03;
		cmd[3] = 0x06;
		cmd[4] = 0x00;
		// Only the low 16 bits of each int count: action 0x10002 is written as 02 00, and -1 as FF
		// FF.
		cmd[7] = (char)(action & 0xff);
		cmd[8] = (char)((action >> 8) & 0xff);
		cmd[9] = (char)(cmdId & 0xff);
		cmd[10] = (char)((cmdId >> 8) & 0xff);
		cmd[11] = (char)(code & 0xff);
		cmd[12] = (char)((code >> 8) & 0xff);

		int crc = 0xffff;
		for (int i = 7; i < CMD_DATA_LEN; i++) {
			// The char widens to int before the shift, so the byte lands in bits 8..15 of crc.
			crc ^= cmd[i] << 8;
			for (int j = 0; j < 8; j++) {
				crc = ((crc & 0x8000) != 0) ? ((crc << 1) ^ 0x1021) : (crc << 1);
			}
			// The shifts push bits above bit 15; masking once per byte keeps crc at 16 bits before
			// the next XOR.
			crc &= 0xffff;
		}
		cmd[5] = (char)(crc & 0xff);
		cmd[6] = (char)((crc >> 8) & 0xff);
		return cmd;
	}
}

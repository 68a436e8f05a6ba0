/*
 * Defines subtitle style, color, control-code and background-transparency constants, alongside two
 * char arrays returned by GetOptionData and GetTextData. No method assigns those arrays, so both
 * getters return null. colorDataConvertRGB2PJ returns 0 for any color, parse returns false,
 * parseTextData returns null, and parseOptionData has no effect.
 */
package jp.co.branevan.projectorcommand;

import java.util.List;

public class PJHitachiMsgData {

	/*
	 * 字幕表示スタイル
	 */
	private final int STYLE_SCROLL = 0;
	private final int STYLE_BOX = 1;
	private final int STYLE_POPON = 2;		// ポップオン
	private final int STYLE_PICTURESIDE = 3;// ピクチャーサイド

	/*
	* 字幕表示色
	*/
	private final char COLOR_BLACK = 0x00;
	private final char COLOR_RED = 0x01;
	private final char COLOR_YELLOW = 0x02;
	private final char COLOR_GREEN = 0x03;
	private final char COLOR_CYAN = 0x04;
	private final char COLOR_BLUE = 0x05;
	private final char COLOR_MAGENTA = 0x06;
	private final char COLOR_WHITE = 0x07;
	private final char COLOR_HALF_TRANS = 0x08;		// 半透明
	private final char COLOR_TRANS = 0x09;

	/*
	 * 字幕送り制御コード
	 */
	private final short PAGEFEED_CODE = 0x000C; // 字幕送り制御コード
	private final short TAB_CODE = 0x0009; // TAB コード
	private final short PAGEFEED_CODE_DISP = 0x25BC;// 擬似改ページ表示
	private final short LF_CODE = 0x000D; // 改行制御コード
	private final short SOFTWARE_LF_CODE = 0x000A; // ソフトウェア行折り返し制御コード

	/*
	 * 文字背景の透過
	 */
	private final int CHAR_COL_NOTTRANS = 0;	// 不透明
	private final int CHAR_COL_HALFTRANS = 1;	// 半透明
	private final int CHAR_COL_TRANS = 2;	// 透明


	private char[] mOptionData = null;		// Option情報
	private char[] textData = null;			// テキストデータ情報

	public char[] GetOptionData(){
		return mOptionData;
	}

	public char[] GetTextData(){
		return textData;
	}

	public int colorDataConvertRGB2PJ(int nRGB) {
		return 0;
	}

	public boolean parse(String sData){
		return false;
	}

	public void parseOptionData (List<String> strList, int column, int lineCnt, int bgColor, int bgMode){
	}

	public char[] parseTextData(String inData, int col_max, int emptyLine){
		return null;
	}

}

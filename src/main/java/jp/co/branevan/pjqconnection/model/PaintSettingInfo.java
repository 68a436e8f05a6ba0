/*
 * Process-wide drawing settings (eraser toggle, pen type, color, shape and line width) shared
 * through one lazily created instance. Callers reset it with onePanModelInit for the one-type pen
 * mode, or load the saved shape, color and width from PJConfiguration with readInit. They then
 * read and change individual fields through the accessors.
 */
package jp.co.branevan.pjqconnection.model;

import jp.co.branevan.pjqconnection.setting.PJConfiguration;

public class PaintSettingInfo {
	
	public static final int NORMAL_PAN = 0;
	public static final int TRANSPARENT_PAN = 1;
	public static final int ONE_TYPE_PAN = 2;

	public static final int NORMAL_SHAPE = 0;
	public static final int LINE_SHAPE = 1;
	public static final int RECT_SHAPE = 2;
	public static final int OVAL_SHAPE = 3;

	/**
	 * Palette of nine packed 32-bit color values, each with 0xFF as its top byte.
	 */
	public static final int[] COLORTYPE = new int[] { 0xFF000000, 0xFFFFFFFF, 0xFFFF0000, 0xFFFF7F50, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF };

	private boolean useEraser;
	private int panType;
	private int color;
	private int shape;
	private int width;

	private static PaintSettingInfo info;

	/**
	 * Builds and initializes the instance on the first call and returns that same object on every
	 * later call.
	 */
	public static PaintSettingInfo getInstence() {
		if (info == null) {
			info = new PaintSettingInfo();
		}
		return info;
	}

	private PaintSettingInfo() {
		init();
	}

	private void init() {
		useEraser = false;
		panType = NORMAL_PAN;
		shape = NORMAL_SHAPE;
		color = 0;
		width = 2;
	}

	/**
	 * Same defaults as init except the pen type, which becomes ONE_TYPE_PAN.
	 */
	public void onePanModelInit() {
		useEraser = false;
		panType = ONE_TYPE_PAN;
		shape = NORMAL_SHAPE;
		color = 0;
		width = 2;
	}

	/**
	 * Unlike init, leaves useEraser as it is and takes shape, color and width from the stored
	 * configuration instead of fixed defaults.
	 */
	public void readInit() {
		panType = NORMAL_PAN;
		PJConfiguration cfg = PJConfiguration.getInstance();
		shape = cfg.getDrawShape();
		color = cfg.getDrawColor();
		width = cfg.getDrawLineWidth();
	}

	public boolean isUseEraser() {
		return useEraser;
	}

	public void setUseEraser(boolean useEraser) {
		this.useEraser = useEraser;
	}

	public int getPanType() {
		return panType;
	}

	public void setPanType(int panType) {
		this.panType = panType;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getShape() {
		return shape;
	}

	public void setShape(int shape) {
		this.shape = shape;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}

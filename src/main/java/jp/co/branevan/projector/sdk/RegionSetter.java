/*
 * A lazily created single instance whose two methods pass a region id and an int flag straight to
 * native methods and return the native int result unchanged.
 */
package jp.co.branevan.projector.sdk;

public class RegionSetter implements Constants{
	private static final String TAG = "RegionSetter";
	private static RegionSetter regionSetter;
	
	private RegionSetter() { }
	
	public static RegionSetter getRegionSetter() {
		if (regionSetter == null) {
			regionSetter = new RegionSetter();
		}
		return regionSetter;
	}
	
	public int regionMove(int regionId, int isStart){
		return regionMoveNative(regionId, isStart);
	}
	
	public int regionResize(int regionId, int isMax) {
		return regionResizeNative(regionId, isMax);
	}
	
	/**
	 * This class loads no library itself, so calling these natives before a matching library is
	 * loaded throws UnsatisfiedLinkError.
	 */
	private native int regionMoveNative(int regionId, int isStart);
	
	private native int regionResizeNative(int regionId, int isMax);

}

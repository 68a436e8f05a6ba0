/*
 * A single shared instance whose other public methods each pass one value to a private native
 * method, or read one back from it, and return the native result unchanged. The void ones return
 * nothing. Nothing is kept in Java fields, so every read goes back to native code.
 */
package jp.co.branevan.projector.sdk;

/**
 * @exclude
 *
 */
public class Configurer {
	/**
	 * Created lazily on the first getConfigurer call and returned by every later call.
	 */
	private static Configurer instance;
	public static Configurer getConfigurer()
	{
		if(null == instance)
			instance = new Configurer();
		return instance;
		
	}


	public void setQualityLevel(int value)
	{
		// The int returned by the native call is dropped, so a caller gets no result code from
		// this setter.
		setQualityLevelNative(value);
	}
	
	private native int setQualityLevelNative(int value);

	public int getGetLANSessionDisconnect()
	{
		return getGetLANSessionDisconnectNative();
	}
	private native int getGetLANSessionDisconnectNative();

	public void setSetLANSessionDisconnect(int value)
	{
		setSetLANSessionDisconnectNative(value);
	}
	private native void setSetLANSessionDisconnectNative(int value);

	public int getGetEnableScreenCapture()
	{
		return getGetEnableScreenCaptureNative();
	}
	private native int getGetEnableScreenCaptureNative();

	public int getGetModeratorHostIPAddress()
	{
		return getGetModeratorHostIPAddressNative();
	}
	private native int getGetModeratorHostIPAddressNative();

	public void setSetModeratorHostIPAddress(int value)
	{
		setSetModeratorHostIPAddressNative(value);
	}
	private native void setSetModeratorHostIPAddressNative(int value);

	/**
	 * Despite the get prefix, this passes an int to native code and returns nothing.
	 */
	public void getGetModeratorModeEnable(int value)
	{
		getGetModeratorModeEnableNative(value);
	}
	private native void getGetModeratorModeEnableNative(int value);

	/**
	 * Both arguments go straight through; the long reaches native code without narrowing.
	 */
	public int getGetUserName_HostCheck(int value1, long value2)
	{
		return getGetUserName_HostCheckNative(value1, value2);
	}
	private native int getGetUserName_HostCheckNative(int value1, long value2);

	/**
	 * The string is handed to native code as is; no null or length check is made here.
	 */
	public void setSetTarget_UserName(String value)
	{
		setSetTargetUserNameNative(value);
	}
	private native void setSetTargetUserNameNative(String value);

	public int getGetDevice_IPAddress()
	{
		return getDeviceIPAddressNative();
	}
	private native int getDeviceIPAddressNative();
	/**
	 * Setter for the value read by getGetDevice_IPAddress; the address travels as an int in both
	 * directions, not as a dotted string.
	 */
	public void setSetDevice_IPAddress(int value)
	{
		setDeviceIPAddressNative(value);
	}
	private native void setDeviceIPAddressNative(int value);

	public int getGetMulDisplay_Response_Status()
	{
		return getGetMulDisplay_Response_StatusNative();
	}
	private native int getGetMulDisplay_Response_StatusNative();

	public void setSetMulDisplay_Response_Status(int value)
	{
		setSetMulDisplay_Response_StatusNative(value);
	}
	private native void setSetMulDisplay_Response_StatusNative(int value);
}

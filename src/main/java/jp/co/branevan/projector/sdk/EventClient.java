/*
 * Native code calls back into the private static On... methods. Each of these loops over one of
 * three static listener lists and forwards the event to every entry in the order the entries were
 * added. Listeners are added and removed through the instance from getEventClient. That call
 * creates the lists, so it has to run before any callback arrives, or the callback finds a null
 * list. init and destroy only forward to native code and return its result.
 */
package jp.co.branevan.projector.sdk;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class EventClient implements Constants {
	
	/**
	 * Vector synchronizes each add, remove, size and elementAt call individually.
	 */
	private static Vector<ConnectionListener> connectionListeners;
	private static Vector<PresenterListener> presenterListeners;
	private static Vector<CaptureListener> captureListeners;
	private static EventClient instance;

	
	public static EventClient getEventClient()
	{
		if(null == instance)
			instance =new EventClient();
		// The lists are built here rather than in a static initializer, so each is non-null only
		// after the first getEventClient call.
		if(null == connectionListeners)
			connectionListeners = new Vector<ConnectionListener>();
		if(null == presenterListeners)
			presenterListeners = new Vector<PresenterListener>();
		if(null == captureListeners)
			captureListeners = new Vector<CaptureListener>();
		return instance;
	}

	private EventClient()
	{
		
	}

	/**
	 * @exclude
	 */
	public int init()
	{
		return initNative();
	}
	/**
	 * @exclude
	 */
	public int destroy()
	{
		return destroyNative();
	}
	private native int destroyNative();
	private native int initNative();
	
	public void addCaptureListener(CaptureListener listener)
	{
		// Duplicates are not filtered: a listener added twice receives each event twice, and each
		// remove call drops only its first occurrence.
		captureListeners.add(listener);
	}

	public void removeCaptureListener(CaptureListener listener)
	{
		captureListeners.remove(listener);
	}

	public void addPresenterListener(PresenterListener listener)
	{
		presenterListeners.add(listener);
	}

	public void removePresenterListener(PresenterListener listener)
	{
		presenterListeners.remove(listener);
	}

	public void addConnectionListener(ConnectionListener listener)
	{
		connectionListeners.add(listener);
	}

	public void removeConnectionListener(ConnectionListener listener)
	{
		connectionListeners.remove(listener);
	}
	/*Callbacks invoked from native code */
	/**
	 * @exclude
	 */
	private static void OnFindingCompleted(NDInfo[] devices, int count)
	{
		
	}
	/**
	 * @exclude
	 */
	private static void OnFindingCompleted()
	{
		
	}
	/**
	 * slotNum is not passed on; listeners receive only slotID.
	 */
	private static void OnDeviceStatusGot(NDInfo info, int slotNum, int slotID)
	{
		for(int i = 0; i < presenterListeners.size(); i ++){
			presenterListeners.elementAt(i).OnDeviceStatusGot(info,slotID);
		}
	}
	private static void OnDeviceStatusGotRst(String strName, int nDataLen)
	{
	
	}
	private static void OnSessionListUpdate(SessionInfo[] sessions, int len)
	{
		// Only the first len entries are delivered. For example, an array of 8 with len 3 gives
		// listeners a list of 3. A len beyond the array length makes subList throw. The copy into
		// a new Vector stops the list from being a view of the native array.
		List<SessionInfo> list = Arrays.asList(sessions);
		Vector<SessionInfo> slist = new Vector<SessionInfo>(list.subList(0, len));
		for(int i = 0; i < presenterListeners.size(); i ++){
			presenterListeners.elementAt(i).OnSessionListUpdate(slist);
		}
	}
	private static void OnSessionListUpdate()
	{
		// The no-argument form delivers an empty list, so listeners see "no sessions" through the
		// same method as a normal update.
		Vector<SessionInfo> sessionList = new Vector<SessionInfo>();
		for(int i = 0; i < presenterListeners.size(); i ++){
			presenterListeners.elementAt(i).OnSessionListUpdate(sessionList);
		}
	}
	private static void OnReadyToCreateSession(String hostip,int slotID)
	{
		for(int i = 0; i < presenterListeners.size(); i ++){
			presenterListeners.elementAt(i).OnReadyToCreateSession(hostip, slotID);
		}
	}
	private static void OnDeviceNotice(int sessionId, int type, String msg, int msgId, String objName, int errCode)
	{
		for(int i = 0; i < presenterListeners.size(); i ++){
			presenterListeners.elementAt(i).OnDeviceNotice(sessionId,type, msg,msgId,objName,errCode);
		}
	}
	private static void OnCaptureStarted()
	{
		for(int i = 0; i < captureListeners.size(); i ++){
			captureListeners.elementAt(i).OnCaptureStarted();
		}
	}
	private static void OnCaptureStopped()
	{
		for(int i = 0; i < captureListeners.size(); i ++){
			captureListeners.elementAt(i).OnCaptureStopped();
		}
	}

	/**
	 * Each connection listener gets both overloads, the one without the result code first, so a
	 * listener that reacts in both handles every failure twice.
	 */
	protected static void OnConnectionFailed(NDInfo info,int result){
		for(int i = 0; i < connectionListeners.size(); i ++){
			connectionListeners.elementAt(i).OnConnectionFailed(info);
			connectionListeners.elementAt(i).OnConnectionFailed(info,result);
		}
	}
	protected static void OnConnectionEstablished(NDInfo info)
	{
		
		// The flag is set on the shared NDInfo before any listener runs, so each listener sees
		// isConnected() as true; info must not be null here.
		info.setIsConnected(true);
		for(int i = 0; i < connectionListeners.size(); i ++){
			connectionListeners.elementAt(i).OnConnectionEstablished(info);
		}
	}
}

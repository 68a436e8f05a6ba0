/*
 * Declares four callbacks: session readiness with a uid and state, a full Vector of SessionInfo,
 * device notices, and device status per slot.
 */
package jp.co.branevan.projector.sdk;

import java.util.Vector;

public interface PresenterListener {
	/*
	 * セッション作成の準備ができたことを通知する
	 */
	public void OnReadyToCreateSession(String uid, int state);
	/**
	 * セッションリストの更新を通知する
	 */
	public void OnSessionListUpdate(Vector<SessionInfo> list);
	
	public void OnDeviceNotice(int sessionId, int type, String msg, int msgId, String objName, int errCode);
	
	public void OnDeviceStatusGot(NDInfo ndinfo, int slotID);
}

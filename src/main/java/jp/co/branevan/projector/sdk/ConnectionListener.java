/*
 * Callbacks EventClient invokes on connection success or failure; each failure triggers both
 * OnConnectionFailed overloads.
 */
package jp.co.branevan.projector.sdk;

public abstract interface ConnectionListener {
	public abstract void OnConnectionEstablished(NDInfo info);
	public abstract void OnConnectionFailed(NDInfo info);
	public abstract void OnConnectionFailed(NDInfo info,int res);
	public abstract void OnConnectionClosed(int reason);
}

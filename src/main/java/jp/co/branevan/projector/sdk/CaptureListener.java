/*
 * Callbacks EventClient relays to registered listeners when capture starts or stops.
 */
package jp.co.branevan.projector.sdk;

public abstract interface CaptureListener {
	public abstract void OnCaptureStarted();
	public abstract void OnCaptureStopped();
	
}

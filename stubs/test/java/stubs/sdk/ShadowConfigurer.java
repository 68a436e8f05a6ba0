/*
 * Stand-in for the maker's native presentation libraries, which are not in the tree: a Robolectric
 * shadow of Configurer's LAN session disconnect flag, which reads 1 once ShadowPresenter's
 * connection to the projector dropped (the projector stopped or the socket closed).
 */
package stubs.sdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.branevan.projector.sdk.Configurer;

@Implements(Configurer.class)
public class ShadowConfigurer {

	@Implementation
	protected int getGetLANSessionDisconnectNative() {
		return ShadowPresenter.lanDisconnect;
	}

	@Implementation
	protected void setSetLANSessionDisconnectNative(int value) {
		ShadowPresenter.lanDisconnect = value;
	}
}

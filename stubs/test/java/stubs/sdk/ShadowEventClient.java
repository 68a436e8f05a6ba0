/*
 * Stand-in for the maker's native presentation libraries, which are not in the tree: a Robolectric
 * shadow of EventClient's natives. The callbacks themselves come from ShadowPresenter's reader.
 */
package stubs.sdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.branevan.projector.sdk.Constants;
import jp.co.branevan.projector.sdk.EventClient;

@Implements(EventClient.class)
public class ShadowEventClient {

	@Implementation
	protected int initNative() {
		return Constants.PWERR_SUCCESS;
	}

	@Implementation
	protected int destroyNative() {
		return Constants.PWERR_SUCCESS;
	}
}

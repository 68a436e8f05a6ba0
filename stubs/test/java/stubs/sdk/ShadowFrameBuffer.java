/*
 * Stand-in for the maker's native presentation libraries, which are not in the tree: a Robolectric
 * shadow of FrameBuffer's natives that the app calls. A frame goes to the projector over
 * ShadowPresenter's connection as FRAME w h + the W x H ARGB pixels (big-endian ints), deflated.
 */
package stubs.sdk;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.zip.DeflaterOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.branevan.projector.sdk.Constants;
import jp.co.branevan.projector.sdk.FrameBuffer;

@Implements(FrameBuffer.class)
public class ShadowFrameBuffer {

	@Implementation
	protected int setupNative(int nWidth, int nHeight, int nBpp) {
		return Constants.PWERR_SUCCESS;
	}

	@Implementation
	protected int destroyNative() {
		return Constants.PWERR_SUCCESS;
	}

	/** Each frame is sent whole, so there is nothing kept to clear. */
	@Implementation
	protected int clearNative() {
		return Constants.PWERR_SUCCESS;
	}

	@Implementation
	protected int sendImagePixelsNative(int[] pixels, int nWidth, int nHeight) {
		ByteBuffer raw = ByteBuffer.allocate(nWidth * nHeight * 4);
		raw.asIntBuffer().put(pixels, 0, nWidth * nHeight);
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(data)) {
			z.write(raw.array());
		} catch (java.io.IOException e) {
			return Constants.PWERR_FAIL;
		}
		return ShadowPresenter.write(new Object[] { "FRAME", nWidth, nHeight }, data.toByteArray())
				? Constants.PWERR_SUCCESS : Constants.PWERR_FAIL;
	}
}

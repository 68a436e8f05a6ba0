/*
 * Runs PresentationManager against a PresentationPort, collecting every listener callback as a
 * string in a blocking queue. Tests can then wait for one event, or check that another never
 * comes. connect starts the port, points the manager at it through the pj.presentation.port system
 * property, registers the listener and waits for CONNECTION_SUCCEED; tearDown undoes each of these
 * steps. Tests inspect the port's client lines and the frame file that it writes.
 */
package jp.co.branevan.projector.sdkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.branevan.projector.sdk.Configurer;
import stubs.projector.PresentationPort;

/**
 * The presentation jobs through PresentationManager, against the projector stand-in's presentation
 * port. Application.class until the app's own application class compiles.
 */
@RunWith(RobolectricTestRunner.class)
public class PresentationManagerTest {
	/** The phone's IP as the projector sees it (MainViewGroupActivity sets it from WifiManager). */
	private static final String IP = "127.0.0.1";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The queue is unbounded and thread-safe, so the manager's callbacks can add events while the
	 * test thread polls.
	 */
	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
	/**
	 * Each callback becomes one string: connection results carry the IP, notices their enum name,
	 * and portion and capture results their number. Presenter-mode updates are ignored.
	 */
	private final ProjectorListener listener = new ProjectorListener() {
		public void projectorConnectionEstablished(String ip) { events.add("established " + ip); }
		public void projectorConnectionFailed(String ip) { events.add("failed " + ip); }
		public void projectorNotice(String id, ProjectorNoticeCode noticeCode) { events.add(noticeCode.name()); }
		public void updatePortionMode(int mode) { events.add("portion " + mode); }
		public void updatePresenterMode(boolean isNoram) { }
		public void startCaptureResult(int result) { events.add("capture " + result); }
	};
	private PresentationPort port;
	private File frame;
	private PresentationManager pm;

	/**
	 * projectorPassword is the password the port demands and password is the one the app sends, so
	 * a test can make them differ.
	 */
	private void connect(String projectorPassword, String password) throws Exception {
		frame = new File(tmp.getRoot(), "frame.png");
		port = new PresentationPort(0, projectorPassword, frame);
		port.start();
		// The property is set before the manager starts or connects, so it uses the number of the
		// port that was just opened.
		System.setProperty("pj.presentation.port", String.valueOf(port.getPort()));
		pm = PresentationManager.getPresentationManager();
		// start must return 1 here. pm is the shared singleton, which is why tearDown stops it for
		// the next test.
		assertEquals(1, pm.start());
		pm.addProjectorListener(listener);
		PresentationManager.setDeviceIPAddress(IP);
		pm.connectProjector(IP, password, 0);
		await("CONNECTION_SUCCEED");
	}

	/**
	 * Drops every other event until the wanted one arrives. It fails only after 5 s pass with no
	 * event at all, so a steady stream of other events keeps it waiting.
	 */
	private void await(String event) throws InterruptedException {
		for (String e; (e = events.poll(5, TimeUnit.SECONDS)) != null; ) {
			if (e.equals(event)) {
				return;
			}
		}
		fail("no " + event);
	}

	@After
	public void tearDown() throws Exception {
		// The listener is removed from the singleton before it stops, then the port is stopped and
		// the property cleared, so no later test inherits them.
		pm.removeProjectorListener(listener);
		pm.stop();
		port.stop();
		System.clearProperty("pj.presentation.port");
	}

	@Test
	public void connectLogsIn() throws Exception {
		connect("", "");
		assertTrue(pm.isConnected());
		// The single client line shows the login, and its fields are compared as one whole string.
		assertEquals(Arrays.asList("127.0.0.1 session=1 login=User user= region=1 password=ok presenter=off"), port.clients());
		// the 7 s connect timeout must not report a connection that succeeded
		for (String e; (e = events.poll(7500, TimeUnit.MILLISECONDS)) != null; ) {
			assertFalse(e.equals("CONNECTION_TIMEOUT"));
		}
	}

	@Test
	public void wrongPresentationPasswordIsRefused() throws Exception {
		connect("secret", "wrong");
		// The connect succeeds even with the wrong password; the refusal is only reported after
		// ChangePortion.
		assertTrue(pm.ChangePortion(1, IP, 1));
		await("SET_NWPASSWORD_INVALID");
		// the password dialog's retry
		pm.ChangePresenPsWd(0, "secret", 16, IP);
		await("SET_NWPASSWORD_OK");
		// The client line reads password=ok, because the retry with the right password was
		// accepted.
		assertEquals(Arrays.asList("127.0.0.1 session=1 login=User user= region=1 password=ok presenter=off"), port.clients());
	}

	@Test
	public void framesArriveAsPng() throws Exception {
		connect("secret", "secret");
		// Capture starts before the portion change. await drops earlier events, so portion 4 must
		// be reported after the password is accepted.
		pm.startCaptureForSendImage();
		assertTrue(pm.ChangePortion(4, IP, 1));
		await("SET_NWPASSWORD_OK");
		await("portion 4");
		// The image is 1024 x 768, with the left half (x < 512) red and the right half blue. A
		// single green pixel sits at x 10, y 700, which is index 700 * 1024 + 10 = 716810.
		int[] colors = new int[1024 * 768];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = i % 1024 < 512 ? 0xFFFF0000 : 0xFF0000FF;
		}
		colors[700 * 1024 + 10] = 0xFF00FF00;
		pm.sendImage(Bitmap.createBitmap(colors, 1024, 768, Bitmap.Config.ARGB_8888), true);
		// Waits up to 5 s, in 100 ms steps, for the port to count a frame before the file is read.
		for (int i = 0; i < 50 && port.frames() == 0; i++) {
			Thread.sleep(100);
		}
		BufferedImage png = ImageIO.read(frame);
		assertEquals(1024, png.getWidth());
		assertEquals(768, png.getHeight());
		// Point (100,100) lies in the red half, (900,600) in the blue half, and (10,700) is the
		// green pixel, so both the colour channels and the row layout must survive.
		assertEquals(0xFFFF0000, png.getRGB(100, 100));
		assertEquals(0xFF0000FF, png.getRGB(900, 600));
		assertEquals(0xFF00FF00, png.getRGB(10, 700));
	}

	@Test
	public void presenterModeAndUserNameReachTheProjector() throws Exception {
		connect("", "");
		// Turns presenter mode on with a user name, then asks for the mode. The OK result comes
		// before the client line is checked for that user and presenter=on.
		pm.SetOptionService(true, "Alice", IP);
		pm.getPresenterMode();
		await("capture " + PresentationManager.GET_PRESENTMODE_OK);
		assertEquals(Arrays.asList("127.0.0.1 session=1 login=User user=Alice region=1 password=ok presenter=on"), port.clients());
	}

	@Test
	public void unchangedForegroundIsNoRegionChange() throws Exception {
		connect("", "");
		pm.startCaptureForSendImage();
		assertTrue(pm.ChangePortion(1, IP, 1));
		boolean shown = false;
		// Events are read until 2 s pass with none: portion 1 must appear, and CHANGE_REGION_ID
		// must never appear.
		for (String e; (e = events.poll(2, TimeUnit.SECONDS)) != null; ) {
			assertFalse(e.equals("CHANGE_REGION_ID"));
			shown |= e.equals("portion 1");
		}
		assertTrue(shown);
	}

	@Test
	public void presenterModeAskedTwiceTimesOutNever() throws Exception {
		connect("", "");
		// Two requests are sent in a row and one OK is awaited. After that, 7.5 s without events
		// must bring no TIMEOUT from either request.
		pm.getPresenterMode();
		pm.getPresenterMode();
		await("capture " + PresentationManager.GET_PRESENTMODE_OK);
		// the first request's 7 s timer must not report TIMEOUT after the answers
		for (String e; (e = events.poll(7500, TimeUnit.MILLISECONDS)) != null; ) {
			assertFalse(e.equals("capture " + PresentationManager.GET_PRESENTMODE_TIMEOUT));
		}
	}

	@Test
	public void stoppedProjectorIsReportedAsLanSessionDisconnect() throws Exception {
		connect("", "");
		Configurer configurer = Configurer.getConfigurer();
		// The flag is reset to 0, so a later 1 can only come from the port stopping.
		configurer.setSetLANSessionDisconnect(0);
		port.stop();
		// Polls every 100 ms, up to 5 s, for the flag to change.
		for (int i = 0; i < 50 && configurer.getGetLANSessionDisconnect() == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(1, configurer.getGetLANSessionDisconnect());
	}
}

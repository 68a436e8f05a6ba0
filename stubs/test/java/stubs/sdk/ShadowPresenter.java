/*
 * Stand-in for the maker's native presentation libraries (ijpeg, uuid, pwmsdk, pwmsdk_android),
 * which are not in the tree: a Robolectric shadow of Presenter's natives that the app calls. It
 * holds the one presentation connection: TCP to the projector's presentation port (the stand-in
 * stubs.projector.PresentationPort, whose top comment gives the wire format) on the IP the app
 * logs in to, port from the system property pj.presentation.port (default PresentationPort.PORT).
 * A reader thread turns the projector's messages into EventClient's callbacks (called by
 * reflection, with NDInfo, SessionInfo and SlotStatusInfo built by their protected constructors).
 * Natives without an implementation here return 0/null.
 */
package stubs.sdk;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.branevan.projector.sdk.Constants;
import jp.co.branevan.projector.sdk.EventClient;
import jp.co.branevan.projector.sdk.NDInfo;
import jp.co.branevan.projector.sdk.Presenter;
import jp.co.branevan.projector.sdk.SessionInfo;
import jp.co.branevan.projector.sdk.SlotStatusInfo;
import stubs.projector.PresentationPort;

@Implements(Presenter.class)
public class ShadowPresenter {
	private static Socket socket;
	private static DataOutputStream out;
	private static String password = "";
	private static int session;
	/** 1 once the connection dropped without the app closing it (Configurer's LAN session disconnect). */
	static volatile int lanDisconnect;

	/** Presenter's static block loads the native libraries: nothing to load here. */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected int initNative() {
		return Constants.PWERR_SUCCESS;
	}

	@Implementation
	protected int quitNative() {
		close();
		return Constants.PWERR_SUCCESS;
	}

	@Implementation
	protected int setPresenPsWdNative(String strPassword, int nPrior) {
		password = strPassword;
		return Constants.PWERR_SUCCESS;
	}

	/** Connects to the projector at ndInfo's IP and logs in with ssid (the user name) and the password set before. */
	@Implementation
	protected int loginNative(String ssid, String ip, int port, int mode, NDInfo ndInfo, int method, int timeout) {
		close();
		final Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(ndInfo.getIp(), Integer.getInteger("pj.presentation.port", PresentationPort.PORT)), 3000);
			s.setSoTimeout(3000);
			final DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			synchronized (ShadowPresenter.class) {
				socket = s;
				out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
			}
			String[] answer = send("LOGIN", ssid, password) ? in.readUTF().split("\t") : new String[0];
			if (answer.length != 2 || !answer[0].equals("LOGIN")) {
				throw new IOException("login refused");
			}
			session = i(answer[1]);
			s.setSoTimeout(0);
			lanDisconnect = 0;
			final String pjIp = ndInfo.getIp();
			Thread reader = new Thread("presentation-reader") {
				public void run() {
					read(s, in, pjIp);
				}
			};
			reader.setDaemon(true);
			reader.start();
			return Constants.PWERR_SUCCESS;
		} catch (IOException e) {
			close();
			try {
				s.close();
			} catch (IOException e2) {
				// already closed
			}
			return Constants.PWERR_FAIL;
		}
	}

	@Implementation
	protected int disconnectSessionNative(long ndHandle) {
		close();
		return Constants.PWERR_SUCCESS;
	}

	@Implementation
	protected int changeDisplayPortionNative(int option, long ndHandle, String ssid, int type) {
		return result(send("PORTION", option));
	}

	@Implementation
	protected int getPresenterModeNative(int nPID) {
		return result(send("MODE"));
	}

	@Implementation
	protected int setOptionServiceNative(int nMCID, boolean isStop, boolean isOn, String strEntry, String strVal) {
		return result(send("OPTION", isStop ? 1 : 0, isOn ? 1 : 0, strEntry == null ? "" : strEntry, strVal == null ? "" : strVal));
	}

	@Implementation
	protected int changePresenPsWdNative(int nResp, String strOld, int nNewLength, String strNew) {
		return result(send("PASSWORD", strOld));
	}

	private static int result(boolean sent) {
		return sent ? Constants.PWERR_SUCCESS : Constants.PWERR_FAIL;
	}

	/** Writes one message of tab-separated fields, then data (length first) if given; false without a connection. */
	static synchronized boolean send(Object... f) {
		return write(f, null);
	}

	static synchronized boolean write(Object[] f, byte[] data) {
		if (out == null) {
			return false;
		}
		StringBuilder sb = new StringBuilder();
		for (Object o : f) {
			sb.append(sb.length() == 0 ? "" : "\t").append(o);
		}
		try {
			out.writeUTF(sb.toString());
			if (data != null) {
				out.writeInt(data.length);
				out.write(data);
			}
			out.flush();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Closes the connection the app's own way (no LAN session disconnect). */
	private static synchronized void close() {
		if (socket != null) {
			send("BYE");
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
			socket = null;
			out = null;
		}
	}

	private static void read(Socket s, DataInputStream in, String pjIp) {
		try {
			for (;;) {
				String[] f = in.readUTF().split("\t", -1);
				if (f[0].equals("SESSION")) {
					SessionInfo si = make(SessionInfo.class, 0, i(f[1]), i(f[1]), i(f[2]), Constants.ND_RUNNING,
							"", f[4], f[3], false, "", false, 0, 0);
					call("OnSessionListUpdate", new SessionInfo[] { si }, 1);
				} else if (f[0].equals("STATUS")) {
					int n = i(f[3]);
					SlotStatusInfo[] slots = new SlotStatusInfo[n];
					for (int k = 0; k < n; k++) {
						int b = 4 + k * 5;
						slots[k] = make(SlotStatusInfo.class, i(f[b]), i(f[b + 1]), i(f[b + 2]),
								f[b + 3], f[b + 3].length(), f[b + 4], f[b + 4].length());
					}
					NDInfo info = make(NDInfo.class, slots, n, "", pjIp, "", s.getPort(), i(f[1]), true,
							0, 0, i(f[2]), false, Constants.CurrentPhase.CP_DATAPHASE.ordinal(), i(f[1]),
							n, Constants.PW_MAX_HOSTS, 0, 0, 0, 0, 0, "", 1);
					call("OnDeviceStatusGot", info, n, i(f[2]));
				} else if (f[0].equals("NOTICE")) {
					call("OnDeviceNotice", session, i(f[1]), f[5], i(f[2]), f[3], i(f[4]));
				}
			}
		} catch (IOException e) {
			synchronized (ShadowPresenter.class) {
				if (socket == s) {
					lanDisconnect = 1;
					socket = null;
					out = null;
				}
			}
		}
	}

	private static int i(String s) {
		return Integer.parseInt(s);
	}

	/** Builds an SDK object with its protected constructor of that many parameters. */
	private static <T> T make(Class<T> c, Object... args) {
		try {
			for (Constructor<?> k : c.getDeclaredConstructors()) {
				if (k.getParameterCount() == args.length) {
					k.setAccessible(true);
					return c.cast(k.newInstance(args));
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException(c + " has no constructor of " + args.length);
	}

	/** Calls EventClient's private static callback of that name and parameter count. */
	private static void call(String name, Object... args) {
		for (Method m : EventClient.class.getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				try {
					m.invoke(null, args);
				} catch (InvocationTargetException e) {
					e.getCause().printStackTrace();
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				return;
			}
		}
	}
}

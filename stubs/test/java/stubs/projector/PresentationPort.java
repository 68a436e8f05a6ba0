/*
 * Stand-in for a network projector (a device): its presentation port, the side that the
 * presentation SDK's natives talk to (here the Robolectric shadows in stubs.sdk). Plain Java,
 * listens on 127.0.0.1 only. Keeps who is connected (session, IP, login name, user name, region,
 * password accepted or not), the presenter mode holder and the presentation password; refuses a
 * wrong presentation password (ChangePortion answers "PsWdInvalid" and frames are dropped until
 * the right one is given); writes each frame it receives to a PNG file and prints each request.
 *
 * Settings (ProjectorStandIn reads them and starts this port; tests may also start it alone):
 *   pj.presentation.port      TCP port, default 52577 (0 in tests: any free port, see getPort())
 *   pj.presentation.password  presentation password, default "" (none: any password is accepted)
 *   pj.presentation.frame     PNG file each frame is written to, default <java.io.tmpdir>/pj-presentation-frame.png
 *
 * Wire: every message is one DataOutput.writeUTF string of tab-separated fields; FRAME w h is
 * followed by an int length and that many bytes: the W x H ARGB pixels as big-endian ints, deflated.
 *   client to projector: LOGIN name password | PORTION region | OPTION presenter(0/1) hasName(0/1) name ip
 *                        | MODE | PASSWORD password | FRAME w h | BYE
 *   projector to client: LOGIN session | SESSION session region ip name
 *                        | STATUS displayMode ownSlot n (slot region foreground ip name)*n
 *                        | NOTICE type msgid objName errCode msg   (type: NotifyMsgType ordinal)
 */
package stubs.projector;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Inflater;

import javax.imageio.ImageIO;

public class PresentationPort {
	public static final int PORT = 52577;

	private final int port;
	private final String password;
	private final File frameFile;
	private ServerSocket server;
	private Thread acceptThread;
	private final List<Client> clients = new ArrayList<Client>();
	private Client presenter;
	private int lastSession;
	private int frames;

	public PresentationPort(int port, String password, File frameFile) {
		this.port = port;
		this.password = password;
		this.frameFile = frameFile;
	}

	public void start() throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);  // a restart on the same port
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		System.out.println("presentation: listening on 127.0.0.1:" + getPort() + ", frames to " + frameFile);
		acceptThread = new Thread("presentation-accept") {
			public void run() {
				try {
					for (;;) {
						new Client(server.accept()).start();
					}
				} catch (IOException e) {
					// stopped
				}
			}
		};
		acceptThread.start();
	}

	public void stop() throws IOException {
		server.close();
		synchronized (this) {
			for (Client c : new ArrayList<Client>(clients)) {
				try {
					c.socket.setSoLinger(true, 0);  // reset: no half-closed socket keeps the port
				} catch (SocketException e) {
					// its own thread closed it already
				}
				c.socket.close();
			}
		}
		try {
			acceptThread.join(2000);  // the port is free once the waiting accept has left
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		System.out.println("presentation: stopped");
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** One line per connected client: ip, login name, user name, region, password, presenter mode. */
	public synchronized List<String> clients() {
		List<String> list = new ArrayList<String>();
		for (Client c : clients) {
			list.add(c.describe());
		}
		return list;
	}

	public synchronized int frames() {
		return frames;
	}

	private synchronized void request(Client c, String[] f, byte[] data) throws IOException {
		System.out.println("presentation: " + c.ip + " " + String.join(" ", f));
		if (f[0].equals("LOGIN")) {
			c.login = f[1];
			c.passwordOk = password.isEmpty() || password.equals(f[2].startsWith("_") ? f[2].substring(1) : f[2]);
			c.session = ++lastSession;
			c.region = 1;
			for (Client o : clients) {
				if (o.region != 0) {
					c.region = 0;
				}
			}
			clients.add(c);
			c.send("LOGIN", c.session);
			if (!c.passwordOk) {
				c.send("NOTICE", 1, -1, "", 0, "Err0201:(050)Target login password error!");
			}
			c.send("SESSION", c.session, c.region, c.ip, c.login);
			status();
		} else if (f[0].equals("PORTION")) {
			if (!c.passwordOk) {
				c.send("NOTICE", 3, -1, "", 0, "SetMulDisplayReq_PsWdInvalid");
				return;
			}
			int region = Integer.parseInt(f[1]);
			for (Client o : clients) {
				if (o != c && region != 0 && (region == 1 || o.region == 1 || o.region == region)) {
					o.region = 0;
				}
			}
			c.region = region;
			c.send("NOTICE", 0, -1, "", 0, "SetMulDisplayReq_OK");
			status();
		} else if (f[0].equals("OPTION")) {
			if (f[1].equals("1") && presenter == null) {
				presenter = c;
			} else if (f[1].equals("0") && presenter == c) {
				presenter = null;
			}
			if (f[2].equals("1")) {
				c.user = f[3];
			}
			c.send("NOTICE", 2, 87, c.ip, 0, c.user);
		} else if (f[0].equals("MODE")) {
			if (presenter != null && presenter != c) {
				c.send("NOTICE", 1, 33060, presenter.ip, 0, "PresenterMode");
			} else {
				c.send("NOTICE", 0, presenter == c ? 33064 : 33063, c.ip, 0, "PresenterMode");
			}
		} else if (f[0].equals("PASSWORD")) {
			c.passwordOk = password.isEmpty() || password.equals(f[1]);
			c.send("NOTICE", c.passwordOk ? 0 : 3, -1, "", 0, c.passwordOk ? "SetNwPresenPsWd_OK" : "SetNwPresenPsWd_PsWdInvalid");
		} else if (f[0].equals("FRAME")) {
			int w = Integer.parseInt(f[1]);
			int h = Integer.parseInt(f[2]);
			if (!c.passwordOk) {
				System.out.println("presentation: frame refused (wrong presentation password)");
				return;
			}
			int[] pixels = new int[w * h];
			Inflater inflater = new Inflater();
			inflater.setInput(data);
			byte[] raw = new byte[w * h * 4];
			try {
				inflater.inflate(raw);
			} catch (java.util.zip.DataFormatException e) {
				throw new IOException(e);
			}
			ByteBuffer.wrap(raw).asIntBuffer().get(pixels);
			BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			image.setRGB(0, 0, w, h, pixels, 0, w);
			ImageIO.write(image, "png", frameFile);
			frames++;
			System.out.println("presentation: frame " + frames + " " + w + "x" + h + " -> " + frameFile);
		} else if (f[0].equals("BYE")) {
			c.socket.close();
		}
	}

	private synchronized void leave(Client c) {
		if (clients.remove(c)) {
			System.out.println("presentation: " + c.ip + " left (session " + c.session + ")");
			if (presenter == c) {
				presenter = null;
			}
			status();
		}
	}

	/** Sends every client the slot list; display mode 4 while any region 4-7 is in use, else 1. */
	private void status() {
		int mode = 1;
		List<Object> slots = new ArrayList<Object>();
		for (Client o : clients) {
			if (o.region >= 4 && o.region <= 7) {
				mode = 4;
			}
			slots.add(o.session + "\t" + o.region + "\t1\t" + o.ip + "\t" + o.login);
		}
		for (Client o : clients) {
			o.send("STATUS", mode, o.session, clients.size(), String.join("\t", slots.toArray(new String[0])));
		}
	}

	private class Client extends Thread {
		final Socket socket;
		final String ip;
		final DataOutputStream out;
		int session;
		int region;
		String login = "";
		String user = "";
		boolean passwordOk;

		Client(Socket socket) throws IOException {
			this.socket = socket;
			ip = socket.getInetAddress().getHostAddress();
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				for (;;) {
					String[] f = in.readUTF().split("\t", -1);
					byte[] data = null;
					if (f[0].equals("FRAME")) {
						data = new byte[in.readInt()];
						in.readFully(data);
					}
					request(this, f, data);
				}
			} catch (IOException e) {
				// closed
			} finally {
				leave(this);
			}
		}

		void send(Object... f) {
			StringBuilder sb = new StringBuilder();
			for (Object o : f) {
				sb.append(sb.length() == 0 ? "" : "\t").append(o);
			}
			try {
				out.writeUTF(sb.toString());
				out.flush();
			} catch (IOException e) {
				// gone; its reader thread notices
			}
		}

		String describe() {
			return ip + " session=" + session + " login=" + login + " user=" + user + " region=" + region
					+ " password=" + (passwordOk ? "ok" : "wrong") + " presenter=" + (presenter == this ? "on" : "off");
		}
	}
}

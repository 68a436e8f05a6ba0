/*
 * Stand-in for a network projector (a device), for runs and tests on this machine. Plain Java,
 * listening on 127.0.0.1 only:
 * - discovery (UDP, pj.discovery.port): each 18-byte DeviceSearch request gets one DeviceAnswer
 *   datagram back to its sender: 01 01 "DeviceAnswer", IP 127.0.0.1, MAC, name (64 bytes,
 *   NUL-padded), "RN", model name;
 * - command protocol (TCP, pj.command.port): 13-byte frames
 *   BE EF 03 06 00 crc(2) action(2) id(2) code(2), little endian, action SET 1 / GET 2; answers
 *   ACK 06, NAK 15 (value out of range or read-only), error 1C 00 00 (unknown id), data 1D lo hi.
 *   It keeps state (power, input, volume, mute, blank, freeze, slideshow, menu key, audio
 *   sources, and the model, resolution and network display values the probes read) that SETs
 *   change and GETs return. A connection that sends nothing within 1 s after accept gets an
 *   8-byte ASCII challenge (8 zero bytes when no control password is set), then must send
 *   md5hex(challenge + control password) (32 chars) + one frame; a wrong digest is answered
 *   1F 04 00.
 * Settings (system properties, or key=value arguments to main, or the Properties given to the
 * constructor; defaults in brackets):
 *   pj.command.port [9715]   pj.discovery.port [2363]
 *   pj.standin.name [PJ Stand-in]   pj.standin.password (control password) []
 *   pj.standin.network.display [true] (false: a model without the network display function,
 *   0x2892 answered with an error, which the app refuses to add)
 *   pj.standin.data.dir [target/projector-stand-in]
 *   and those of its presentation port (PresentationPort): pj.presentation.port [52577],
 *   pj.presentation.password [], pj.presentation.frame [<pj.standin.data.dir>/frame.png]
 * The app side reads pj.command.port, pj.discovery.port, pj.discovery.udp.port and
 * pj.discovery.group (set it to 127.0.0.1). The stand-in prints each request it gets.
 *   java -cp target/test-classes stubs.projector.ProjectorStandIn pj.standin.password=secret
 * Tests: ProjectorStandIn.useLocalSettings(), then new ProjectorStandIn(properties).start() and
 * stop().
 */
package stubs.projector;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ProjectorStandIn {

    static final int CHALLENGE_WAIT = 1000;
    static final byte[] ACK = {0x06}, NAK = {0x15}, ERROR = {0x1C, 0, 0}, AUTH_ERROR = {0x1F, 0x04, 0};
    static final byte[] MAC = {0x02, 0x00, 0x00, 0x00, 0x00, 0x01};
    static final String MODEL = "CP-SI1";

    final int commandPort, discoveryPort;
    final String name, password;
    final File dataDir;
    /** id -> {value, min, max}; min > max = read-only. */
    final Map<Integer, int[]> state = new HashMap<>();
    final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    final Random random = new Random();
    public final PresentationPort presentation;
    ServerSocket commandServer;
    DatagramSocket discoverySocket;
    Thread acceptThread, discoveryThread;

    public ProjectorStandIn(Properties p) {
        commandPort = Integer.parseInt(p.getProperty("pj.command.port", "9715"));
        discoveryPort = Integer.parseInt(p.getProperty("pj.discovery.port", "2363"));
        name = p.getProperty("pj.standin.name", "PJ Stand-in");
        password = p.getProperty("pj.standin.password", "");
        dataDir = new File(p.getProperty("pj.standin.data.dir", "target/projector-stand-in"));
        presentation = new PresentationPort(Integer.parseInt(p.getProperty("pj.presentation.port", String.valueOf(PresentationPort.PORT))),
                p.getProperty("pj.presentation.password", ""), new File(p.getProperty("pj.presentation.frame", new File(dataDir, "frame.png").getPath())));
        put(0x6000, 1, 0, 1);       // power (1 on)
        put(0x2000, 11, 0, 16);     // input source (INPUT_SOURCE_VALUE_E ordinal, 11 LAN; no HDBaseT, SDI, DisplayPort: NAK)
        put(0x2001, 16, 0, 32);     // volume
        put(0x2002, 0, 0, 1);       // mute
        put(0x3020, 0, 0, 1);       // blank
        put(0x3002, 0, 0, 1);       // freeze
        put(0x285A, 0, 0, 1);       // slideshow
        put(0x1213, 0, 0x20, 0x2E); // menu key
        for (int id = 0x2030; id <= 0x2043; id++) {
            put(id, 1, 0, 3);       // audio source per input
        }
        put(0x1005, 1, 1, 0);       // model value
        put(0x1006, 1, 1, 0);       // panel resolution (1 XGA)
        if (Boolean.parseBoolean(p.getProperty("pj.standin.network.display", "true"))) {
            put(0x2892, 1, 1, 0);   // network display function
        }
    }

    void put(int id, int value, int min, int max) {
        state.put(id, new int[] {value, min, max});
    }

    /** For tests: the value a GET of id would answer (what the SETs left). */
    public synchronized int value(int id) {
        return state.get(id)[0];
    }

    /**
     * For tests: sets the app's and the stand-in's ports (JVM-wide system properties) to free
     * local ports, each unless already set, and the discovery group to 127.0.0.1. Call it before
     * the app's classes read them (ProjectorProtocol, the PJDiscovery singleton).
     */
    public static void useLocalSettings() throws IOException {
        setIfAbsent("pj.command.port", freePort());
        setIfAbsent("pj.discovery.port", freePort());
        setIfAbsent("pj.discovery.udp.port", freePort());
        setIfAbsent("pj.presentation.port", freePort());
        System.setProperty("pj.discovery.group", "127.0.0.1");
    }

    /**
     * A port free for TCP and UDP below the ephemeral range, so that no client socket of the app
     * (which may connect while a server is stopped) takes it.
     */
    static int freePort() {
        while (true) {
            int port = 20000 + new Random().nextInt(12000);
            if (!USED_PORTS.add(port)) {
                continue;
            }
            try (ServerSocket s = new ServerSocket(port); DatagramSocket d = new DatagramSocket(port)) {
                return port;
            } catch (IOException e) {
                // taken: try another
            }
        }
    }

    static final Set<Integer> USED_PORTS = ConcurrentHashMap.newKeySet();

    static void setIfAbsent(String key, int port) {
        if (System.getProperty(key) == null) {
            System.setProperty(key, String.valueOf(port));
        }
    }

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            int i = a.indexOf('=');
            System.setProperty(a.substring(0, i), a.substring(i + 1));
        }
        new ProjectorStandIn(System.getProperties()).start();
        Thread.currentThread().join();  // serves until the process is ended
    }

    public void start() throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        commandServer = new ServerSocket();
        commandServer.setReuseAddress(true);
        commandServer.bind(new InetSocketAddress(local, commandPort));
        discoverySocket = new DatagramSocket(new InetSocketAddress(local, discoveryPort));
        acceptThread = daemon(this::acceptLoop);
        discoveryThread = daemon(this::discoveryLoop);
        dataDir.mkdirs();
        presentation.start();
        System.out.println("[projector] " + name + " on 127.0.0.1, command port " + commandPort
                + ", discovery port " + discoveryPort + (password.isEmpty() ? ", no control password" : ", control password set"));
    }

    public void stop() {
        try {
            commandServer.close();
            discoverySocket.close();
            for (Socket c : clients) {
                close(c);
            }
            // a socket closed while a thread waits on it is released when that thread leaves
            acceptThread.join(2000);
            discoveryThread.join(2000);
            presentation.stop();
        } catch (IOException | InterruptedException e) {
        }
    }

    static Thread daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
        return t;
    }

    void discoveryLoop() {
        byte[] buf = new byte[1024];
        while (!discoverySocket.isClosed()) {
            try {
                DatagramPacket req = new DatagramPacket(buf, buf.length);
                discoverySocket.receive(req);
                boolean search = req.getLength() == 18 && buf[0] == 1 && buf[1] == 0
                        && new String(buf, 2, 12, StandardCharsets.US_ASCII).equals("DeviceSearch");
                System.out.println("[projector] discovery from " + req.getSocketAddress() + ": "
                        + (search ? "DeviceSearch" : req.getLength() + " bytes, ignored"));
                if (search) {
                    byte[] ans = new byte[96];
                    ans[0] = 1;
                    ans[1] = 1;
                    put(ans, 2, "DeviceAnswer");
                    ans[14] = 127;
                    ans[17] = 1;
                    System.arraycopy(MAC, 0, ans, 18, 6);
                    put(ans, 24, name.length() > 63 ? name.substring(0, 63) : name);
                    put(ans, 88, "RN" + MODEL);
                    discoverySocket.send(new DatagramPacket(ans, ans.length, req.getSocketAddress()));
                }
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    static void put(byte[] buf, int at, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(b, 0, buf, at, b.length);
    }

    void acceptLoop() {
        while (!commandServer.isClosed()) {
            try {
                Socket c = commandServer.accept();
                clients.add(c);
                daemon(() -> serve(c));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    void serve(Socket c) {
        try {
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            byte[] frame = new byte[13];
            c.setSoTimeout(CHALLENGE_WAIT);
            int first;
            try {
                first = in.read();
            } catch (SocketTimeoutException e) {
                first = authenticate(in, out, frame) ? in.read() : -1;
            }
            c.setSoTimeout(0);
            while (first >= 0) {
                frame[0] = (byte) first;
                readFully(in, frame, 1, 12);
                out.write(answer(frame, "command"));
                first = in.read();
            }
        } catch (IOException e) {
            // the app closed the connection
        } finally {
            clients.remove(c);
            close(c);
        }
    }

    /** Sends the challenge; false when the digest is wrong (answered with the auth error). */
    boolean authenticate(InputStream in, OutputStream out, byte[] frame) throws IOException {
        byte[] challenge = new byte[8];
        if (!password.isEmpty()) {
            for (int i = 0; i < 8; i++) {
                challenge[i] = (byte) ('a' + random.nextInt(26));
            }
        }
        out.write(challenge);
        System.out.println("[projector] auth: challenge sent" + (password.isEmpty() ? " (no password)" : ""));
        if (password.isEmpty()) {
            return true;
        }
        byte[] digest = new byte[32];
        readFully(in, digest, 0, 32);
        readFully(in, frame, 0, 13);
        String expected = md5hex(new String(challenge, StandardCharsets.ISO_8859_1) + password);
        if (!expected.equals(new String(digest, StandardCharsets.ISO_8859_1))) {
            System.out.println("[projector] auth: wrong password");
            out.write(AUTH_ERROR);
            return false;
        }
        out.write(answer(frame, "auth ok,"));
        return true;
    }

    synchronized byte[] answer(byte[] f, String what) {
        int action = (f[7] & 0xFF) | (f[8] & 0xFF) << 8;
        int id = (f[9] & 0xFF) | (f[10] & 0xFF) << 8;
        int code = (f[11] & 0xFF) | (f[12] & 0xFF) << 8;
        int[] e = state.get(id);
        byte[] ans;
        if (e == null) {
            ans = ERROR;
        } else if (action == 2) {
            ans = new byte[] {0x1D, (byte) e[0], (byte) (e[0] >> 8)};
        } else if (action == 1 && code >= e[1] && code <= e[2]) {
            e[0] = code;
            ans = ACK;
        } else {
            ans = NAK;
        }
        System.out.printf("[projector] %s %s 0x%04X %d -> %s%n", what,
                action == 1 ? "SET" : action == 2 ? "GET" : "action " + action, id, code,
                ans == ACK ? "ACK" : ans == NAK ? "NAK" : ans == ERROR ? "error" : "data " + e[0]);
        return ans;
    }

    static void readFully(InputStream in, byte[] b, int off, int len) throws IOException {
        while (len > 0) {
            int n = in.read(b, off, len);
            if (n < 0) {
                throw new IOException("closed");
            }
            off += n;
            len -= n;
        }
    }

    static String md5hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.ISO_8859_1))) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void close(Socket c) {
        try {
            c.setSoLinger(true, 0);  // reset: no half-closed socket keeps the port from a restart
            c.close();
        } catch (IOException e) {
        }
    }
}

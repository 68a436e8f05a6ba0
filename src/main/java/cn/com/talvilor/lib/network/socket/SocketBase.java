/*
 * startCommunication, socketCommunication and endCommunication share mSocket and are synchronized
 * on the instance, so calls on the held connection run one at a time. connect, send, receive and
 * close are the unsynchronized steps those methods use. Most errors become return values: connect
 * gives null, send gives false, and close gives nothing. Only socketCommunication and receive
 * throw.
 */
package cn.com.talvilor.lib.network.socket;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP client. One connection can be held between startCommunication() and endCommunication();
 * the Socket-taking methods work on a socket of the caller's and keep no state. Data go as
 * chars holding one byte each (0..255).
 */
public class SocketBase {

    private static final int RECEIVE_BUFFER_LEN = 1024;

    private Socket mSocket = null;

    public SocketBase() {}

    /**
     * Opens the held connection, closing an earlier one first.
     */
    public synchronized boolean startCommunication(String ip, int port, int timeout) {
        // Because the old connection is closed first, a failed connect leaves no connection held,
        // and the method returns false.
        endCommunication();
        mSocket = connect(ip, port, timeout);
        return mSocket != null;
    }

    public synchronized boolean endCommunication() {
        if (mSocket == null) {
            return false;
        }
        close(mSocket);
        // mSocket is cleared even when closing fails, because close swallows the error.
        mSocket = null;
        return true;
    }

    /**
     * Writes cmd on the held connection and returns one answer. Throws when there is no
     * connection, on a timeout or when the other side has closed.
     */
    public synchronized char[] socketCommunication(char[] cmd, int timeout) throws IOException {
        if (mSocket == null) {
            throw new IOException("not connected");
        }
        if (!send(mSocket, cmd)) {
            throw new IOException("send failed");
        }
        // The answer is whatever the first read delivers, up to 1024 bytes.
        return receive(mSocket, timeout);
    }

    /**
     * A new connection, or null when it can't be opened.
     */
    public Socket connect(String ip, int port, int timeout) {
        Socket socket = new Socket();
        try {
            // timeout is in milliseconds, with 0 waiting without limit. An unknown host, a refused
            // connection or a timeout all end in the catch.
            socket.connect(new InetSocketAddress(ip, port), timeout);
            return socket;
        } catch (Exception e) {
            close(socket);
            return null;
        }
    }

    public boolean send(Socket socket, char[] data) {
        byte[] buf = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // Only the low byte of each char is sent, so 0x1BE goes out as 0xBE.
            buf[i] = (byte) (data[i] & 0xFF);
        }
        try {
            socket.getOutputStream().write(buf);
            socket.getOutputStream().flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The bytes of one read, each as a char 0..255. Throws on a timeout or when the other side
     * has closed.
     */
    public char[] receive(Socket socket, int timeout) throws IOException {
        byte[] buf = new byte[RECEIVE_BUFFER_LEN];
        // The timeout is set on each call and stays on the socket for later reads.
        socket.setSoTimeout(timeout);
        InputStream in = socket.getInputStream();
        // read blocks until at least one byte arrives, then returns what is there, at most 1024
        // bytes.
        int len = in.read(buf);
        if (len < 0) {
            throw new IOException("closed");
        }
        char[] ret = new char[len];
        for (int i = 0; i < len; i++) {
            // The mask turns a signed byte such as -66 into 190 (0xBE) instead of a sign-extended
            // char.
            ret[i] = (char) (buf[i] & 0xFF);
        }
        return ret;
    }

    /**
     * Does nothing for null.
     */
    public void close(Socket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
        }
    }
}

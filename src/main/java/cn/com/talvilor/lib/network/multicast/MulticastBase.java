/*
 * Wraps one MulticastSocket that is bound and given its timeout in the constructor. send and
 * receive can then be called any number of times until closeSocket. Each receive waits at most
 * that timeout.
 */
package cn.com.talvilor.lib.network.multicast;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * UDP search: send() goes to group:multicastPort from a socket bound to udpPort, and receive()
 * hands over each datagram that comes back to that socket.
 */
public class MulticastBase {

    private static final int RECEIVE_BUFFER_LEN = 1024;

    public interface OnReceiveListener {
        void onReceive(byte[] buf);
    }

    private final InetAddress mGroup;
    private final int mMulticastPort;
    private final MulticastSocket mSocket;

    public MulticastBase(String group, int multicastPort, int udpPort, int timeout) throws IOException {
        mGroup = InetAddress.getByName(group);
        mMulticastPort = multicastPort;
        mSocket = new MulticastSocket(udpPort);
        // The timeout is in milliseconds; 0 makes receive wait with no limit.
        mSocket.setSoTimeout(timeout);
    }

    public void send(byte[] data) throws IOException {
        // The whole array goes out as a single datagram.
        mSocket.send(new DatagramPacket(data, data.length, mGroup, mMulticastPort));
    }

    /**
     * Waits for one datagram and passes it on in a fresh buffer of RECEIVE_BUFFER_LEN bytes.
     * Throws SocketTimeoutException when none comes within the timeout.
     */
    public void receive(OnReceiveListener listener) throws IOException {
        byte[] buf = new byte[RECEIVE_BUFFER_LEN];
        mSocket.receive(new DatagramPacket(buf, buf.length));
        // The listener gets all 1024 bytes: those past the datagram's length stay zero, and a
        // longer datagram is cut to 1024.
        listener.onReceive(buf);
    }

    public void closeSocket() throws IOException {
        mSocket.close();
    }
}

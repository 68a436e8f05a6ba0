/*
 * Builds Hitachi command frames through PJHitachiCmdCreator and exchanges them over a SocketBase.
 * Set, get, inc, dec and exe go through communicate on the connection opened by
 * prepareCommandSocket. commandTestDisplay and commandAuthPassword connect to a given address, do
 * one exchange and close the socket before returning. Authentication reads an 8-char challenge,
 * hashes it together with the password, and sends the digest ahead of a GET frame.
 */
package jp.co.branevan.projectorcommand;

import android.util.Log;

import cn.com.talvilor.lib.network.socket.SocketBase;

import java.net.Socket;

public class PJHitachiProtocol extends PJProtocolBase {
	
	/**
	 * Passed to SocketBase when connecting (first constant) and on each send/receive exchange
	 * (second).
	 */
	private final int CONNECTION_TIMEOUT = 3000;
	private final int COMMUNICATION_TIMEOUT = 3000;

	/**
	 * Action codes that are given to GetCommand as the command type.
	 */
	private final static int SET 			=  0x01;
	private final static int GET 			=  0x02;
	private final static int INC 			=  0x04;
	private final static int DEC 			=  0x05;
	private final static int EXE 			=  0x06;
	/**
	 * The auth buffer is 13+32=45 chars: indexes 0–31 hold the digest and 32–44 hold the GET
	 * frame.
	 */
	private final static int CMD_DATA_LEN 	=  13;
	private final static int RANDOM_DATA_LEN = 8;
	private final static int AUTH_DATA_LEN = 32;
	
	public PJHitachiProtocol() {}
	
	public boolean prepareCommandSocket(SocketBase connect, final String ipAddress, final int port, final String password) {
		if(connect == null) {
			return false;
		}
		return connect.startCommunication(ipAddress, port, CONNECTION_TIMEOUT);
	}
	
	public boolean closeSocket(SocketBase connect) {
		if(connect == null) {
			return false;
		}
		return connect.endCommunication();
	}
	
	public char[] commandSet(SocketBase connect, final int cmdID, final int code) {
		return communicate(connect, SET, cmdID, code);
	}
	
	public char[] commandGet(SocketBase connect, final int cmdID) {
		// Get, inc, dec and exe carry no value, so they pass 0 as the code.
		return communicate(connect, GET, cmdID, 0);
	}
	
	public char[] commandInc(SocketBase connect, final int cmdID) {
		return communicate(connect, INC, cmdID, 0);
	}
	
	public char[] commandDec(SocketBase connect, final int cmdID) {
		return communicate(connect, DEC, cmdID, 0);
	}
	
	public char[] commandExe(SocketBase connect, final int cmdID) {
		return communicate(connect, EXE, cmdID, 0);
	}
	
	public char[] commandTestDisplay(SocketBase connect,final int cmdID, final String ipString, final int port) {
		if(connect == null) {
			return null;
		}

		final SocketBase socketBase = connect;
		// A separate socket, independent of the one opened by prepareCommandSocket.
		Socket hSocket = socketBase.connect(ipString, port, CONNECTION_TIMEOUT);
		
		if(hSocket == null )
		{
			return null;
		}
		
		try	{
			if (!socketBase.send(hSocket,PJHitachiCmdCreator.GetCommand(GET, cmdID, 0) ) ) {
				socketBase.close(hSocket);
				hSocket = null;
				return null;
			}
			
			return socketBase.receive(hSocket, COMMUNICATION_TIMEOUT);
			
		} catch (Exception e) {
		} finally{
			// Runs on every path once connect succeeded, including the early return after a failed
			// send.
			socketBase.close(hSocket);
		}
		
		return null;
	}
	
	
	/**
	 * Makes a single request/reply over the already-open connection. On an exception it calls
	 * endCommunication on the shared SocketBase and returns null.
	 */
	private char[] communicate(SocketBase connect, int cmdType, final int cmdID, final int code) {
		if(connect == null) {
			return null;
		}
		
		final SocketBase socketBase = connect;
		
		char[] ret = null;
		try {
			ret = socketBase.socketCommunication(PJHitachiCmdCreator.GetCommand(cmdType, cmdID, code), COMMUNICATION_TIMEOUT);
		} catch(Exception e) {
			socketBase.endCommunication();
		}
		
		return ret;
	}
	
	public char[] commandAuthPassword(SocketBase connect, final int cmdID, final String ipString, final int port, final String password) {
		if(connect == null) {
			return null;
		}
		
		final SocketBase socketBase = connect;


		Socket hSocket = socketBase.connect(ipString, port, CONNECTION_TIMEOUT);
		
		if(hSocket == null )
		{
			return null;
		}
		
		char[] sendData = new char[CMD_DATA_LEN+AUTH_DATA_LEN];
		char[] ret = null;
		
		try	{
			
			// The first receive is the projector's greeting; only its first 8 chars are used as
			// the challenge.
			ret = socketBase.receive(hSocket, COMMUNICATION_TIMEOUT);

			// char is unsigned, so this tests that all 8 chars are zero. In that case the socket
			// is closed and the received buffer is returned with ret[0] set to 255.
			if ( ret[0] <= 0  && ret[1] <= 0  && ret[2] <= 0  && ret[3] <= 0  && 
				 ret[4] <= 0 && ret[5] <= 0  && ret[6] <= 0  && ret[7] <= 0 ) {
				socketBase.close(hSocket);
				hSocket = null;
				ret[0] = 255;
				return ret;
			}

			String receiveData = null;
			// Concatenates the challenge chars in order and then appends the password; for example
			// "abcdefgh" plus "pw" gives "abcdefghpw", which is what gets hashed.
			for(int i = 0; i < RANDOM_DATA_LEN;i++){
				if(i == 0){
					receiveData = String.valueOf(ret[i]);
				} else {
					 receiveData += String.valueOf(ret[i]);
				}
				
			}
			receiveData += password;
			
			String digest = createMD5(receiveData);
			
			// Copies the digest into sendData starting at index 0; &0xffff leaves each char's
			// value unchanged.
			for(int i = 0; i < digest.length();i++){
				sendData[i] = (char)(digest.charAt(i)&0xffff);
				
			}
		} catch(Exception e) {
			socketBase.close(hSocket);
			return null;
		}
		
		try	{
			char[] cmdGetData = PJHitachiCmdCreator.GetCommand(GET, cmdID, 0);
			
			// Places the GET frame right after the 32 digest slots.
			for(int i = 0; i < cmdGetData.length;i++){
				sendData[i+AUTH_DATA_LEN] = cmdGetData[i];
				
			}
			
			if (!socketBase.send(hSocket, sendData ) ) {
				socketBase.close(hSocket);
				hSocket = null;
				return null;
			}
			
			ret = socketBase.receive(hSocket, COMMUNICATION_TIMEOUT);
			
			// Logs the first three reply chars as integers.
			Log.i("commandAuthPassword", "ret is " + (int)ret[0]);
			Log.i("commandAuthPassword", "ret is " + (int)ret[1]);
			Log.i("commandAuthPassword", "ret is " + (int)ret[2]);

			
		}  catch(Exception e) {
			ret = null;
		} finally {
			socketBase.close(hSocket);
		}
		
		return ret;
	}
	
}

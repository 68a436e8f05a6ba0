/*
 * Runs each Hitachi protocol call on a fresh worker thread while the caller waits on join(), then
 * hands back what the worker stored. One shared instance holds the protocol and a single
 * SocketBase. prepareCommandSocket opens a connection on that SocketBase, the set/get/inc/dec/exe
 * commands are sent over it, and closeCreatedSocket ends it. commandTestDisplay and
 * commandAuthPassword pass their own address and port, so the protocol opens and closes a separate
 * socket within the call. Any exception, whether in the worker or while joining, turns into false
 * or null.
 */
package jp.co.branevan.projectorcommand;

import cn.com.talvilor.lib.network.socket.SocketBase;

public class PJHitachiProjector extends PJProjector {
	
	/**
	 * Created lazily by getInstance and then reused, so every caller shares the same protocol and
	 * SocketBase.
	 */
	private static PJHitachiProjector pjHitachiProjector = null;
	
	/**
	 * PJHitachiProjectorの落とし方
	 * 1. prepareCommandSocket()
	 * 2. commandSetなどのコマンド
	 * 3. closeCreatedSocket()
	 * 各コマンドは別スレッドで実行し、その終了を待って結果を返す。
	 */

	public static PJHitachiProjector getInstance() {
		// Only the first call builds and wires the object; later calls return it unchanged.
		if(pjHitachiProjector == null) {
			pjHitachiProjector = new PJHitachiProjector();
			pjHitachiProjector.setProtocol(new PJHitachiProtocol());
			pjHitachiProjector.setConnect(new SocketBase());
		}
		return pjHitachiProjector;
	}
	
	@Override
	public boolean prepareCommandSocket(final String ipAddress, final int port, final String password) {
		// Inputs are copied into public fields before start() and ret is read after join(); join()
		// makes the worker's writes visible to the waiting thread.
		final class CommandThread extends Thread {
			public boolean ret = false;
			public String ipAddress;
			public int port;
			public String password;
			@Override
			public void run() {
				try {
					// If the stored protocol is not a PJHitachiProtocol, the cast throws, the
					// catch swallows it, and ret stays false.
					ret = ((PJHitachiProtocol)getProtocol()).prepareCommandSocket(getConnect(), this.ipAddress, this.port, this.password);
				} catch (Exception e) {
				}
			}
		};
		
		boolean ret = false;
		try{
		// Null or very short addresses are rejected before anything is stored; for example "1.2.3"
		// (5 chars) returns false at once.
		if(ipAddress == null || ipAddress.length()<7){
			return ret;
		}
		// The settings are recorded before connecting, so they remain stored even if the
		// connection attempt then fails.
		setProjectorIPAddr(ipAddress);
		setProjectorPassword(password);
		setPortNo(port);
		CommandThread cmdThread = new CommandThread();
		cmdThread.ipAddress = ipAddress;
		cmdThread.port = port;
		cmdThread.password = password;
		cmdThread.start();
		// Blocks until the worker ends; an InterruptedException here falls into the catch and the
		// method returns false.
		cmdThread.join();
		ret = cmdThread.ret;
		} catch(Exception e) {
			
		}
		return ret;		
	}
	
	public boolean closeCreatedSocket(){
		final class CommandThread extends Thread {
			public boolean ret = false;
			@Override
			public void run() {
				try {
					// Fails with false when the SocketBase is null; otherwise the result comes
					// from endCommunication.
					ret = ((PJHitachiProtocol)getProtocol()).closeSocket(getConnect());
				} catch (Exception e) {
				}
			}
		};
		
		boolean ret = false;
		try{
		CommandThread cmdThread = new CommandThread();
		cmdThread.start();
		cmdThread.join();
		ret = cmdThread.ret;
		} catch(Exception e) {
			
		}
		return ret;	
	}

	/**
	 * Returns the projector's reply, or null if the protocol returned null or anything threw.
	 */
	public char[] commandSet(int cmdID, int code) {
		final class CommandThread extends Thread {
			public char[] ret = null;
			public int cmdID ;
			public int code;
			@Override
			public void run() {
				try {
					ret = ((PJHitachiProtocol)getProtocol()).commandSet(getConnect(), cmdID, code);
				} catch (Exception e) {
				}
			}
		};
		
		char[] ret = null;
		try{
		CommandThread cmdThread = new CommandThread();
		cmdThread.cmdID = cmdID;
		cmdThread.code = code;
		cmdThread.start();
		cmdThread.join();
		ret = cmdThread.ret;
		} catch(Exception e) {
			
		}
		return ret;
	}
	
	/**
	 * Same pattern as commandSet but with no value; the protocol sends 0 as the code.
	 */
	public char[] commandGet(int cmdID) {
		final class CommandThread extends Thread {
			public char[] ret = null;
			public int cmdID;
			@Override
			public void run() {
				try {
					ret = ((PJHitachiProtocol)getProtocol()).commandGet(getConnect(), cmdID);
				} catch (Exception e) {
				}
			}
		};
		
		char[] ret = null;
		try{
		CommandThread cmdThread = new CommandThread();
		cmdThread.cmdID = cmdID;
		cmdThread.start();
		cmdThread.join();
		ret = cmdThread.ret;
		} catch(Exception e) {
			
		}
		return ret;
	}

	/**
	 * Same as commandGet except the protocol uses its INC action.
	 */
	public char[] commandInc(int cmdID) {
		final class CommandThread extends Thread {
			public char[] ret = null;
			public int cmdID;
			@Override
			public void run() {
				try {
					ret = ((PJHitachiProtocol)getProtocol()).commandInc(getConnect(), cmdID);
				} catch (Exception e) {
				}
			}
		};
		
		char[] ret = null;
		try{
		CommandThread cmdThread = new CommandThread();
		cmdThread.cmdID = cmdID;
		cmdThread.start();
		cmdThread.join();
		ret = cmdThread.ret;
		} catch(Exception e) {
			
		}
		return ret;
	}
	
	/**
	 * Same as commandGet except the protocol uses its DEC action.
	 */
	public char[] commandDec(int cmdID) {
		final class CommandThread extends Thread {
			public char[] ret = null;
			public int cmdID;
			@Override
			public void run() {
				try {
					ret = ((PJHitachiProtocol)getProtocol()).commandDec(getConnect(), cmdID);
				} catch (Exception e) {
				}
			}
		};
		
		char[] ret = null;
		try{
		CommandThread cmdThread = new CommandThread();
		cmdThread.cmdID = cmdID;
		cmdThread.start();
		cmdThread.join();
		ret = cmdThread.ret;
		} catch(Exception e) {
			
		}
		return ret;
	}
	
	/**
	 * Same as commandGet except the protocol uses its EXE action.
	 */
	public char[] commandExe(int cmdID) {
		final class CommandThread extends Thread {
			public char[] ret = null;
			public int cmdID;
			@Override
			public void run() {
				try {
					ret = ((PJHitachiProtocol)getProtocol()).commandExe(getConnect(), cmdID);
				} catch (Exception e) {
				}
			}
		};
		
		char[] ret = null;
		try{
		CommandThread cmdThread = new CommandThread();
		cmdThread.cmdID = cmdID;
		cmdThread.start();
		cmdThread.join();
		ret = cmdThread.ret;
		} catch(Exception e) {
			
		}
		return ret;
	}

	@Override
	public char[] commandTestDisplay(final int cmdID, final String ipString, final int port) {
		final class CommandThread extends Thread {
			public char[] ret = null;
			public int cmdID;
			public String ipString;
			public int port;
			@Override
			public void run() {
				try {
					ret = ((PJHitachiProtocol)getProtocol()).commandTestDisplay(getConnect(), cmdID, ipString, port);
				} catch (Exception e) {
				}
			}
		};
		
		char[] ret = null;
		try{
		// Same short-address check as prepareCommandSocket, but nothing is stored on the
		// projector, because this request uses its own one-shot socket.
		if(ipString == null || ipString.length()<7){
			return ret;
		}
		CommandThread cmdThread = new CommandThread();
		cmdThread.cmdID = cmdID;
		cmdThread.ipString = ipString;
		cmdThread.port = port;
		cmdThread.start();
		cmdThread.join();
		ret = cmdThread.ret;
		} catch(Exception e) {
			
		}
		return ret;	
	}
	
	/**
	 * Unlike commandTestDisplay, the address is not checked here before the worker starts.
	 */
	public char[] commandAuthPassword(final int cmdID, final String ipString, final int port, final String password) {
		final class CommandThread extends Thread {
			public char[] ret = null;
			public int cmdID;
			public String ipString;
			public int port;
			public String password;
			@Override
			public void run() {
				try {
					ret = ((PJHitachiProtocol)getProtocol()).commandAuthPassword(getConnect(),cmdID, ipString, port, password);
				} catch (Exception e) {
				}
			}
		};
		
		char[] ret = null;
		try{
		CommandThread cmdThread = new CommandThread();
		cmdThread.cmdID = cmdID;
		cmdThread.ipString = ipString;
		cmdThread.port = port;
		cmdThread.password = password;
		cmdThread.start();
		cmdThread.join();
		ret = cmdThread.ret;
		} catch(Exception e) {
			
		}
		return ret;
	}
	
	
}

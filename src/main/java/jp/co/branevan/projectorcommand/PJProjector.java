/*
 * Base class for projector models. It holds connection settings, a SocketBase and a protocol
 * object. Its prepareCommandSocket and commandTestDisplay return false and null;
 * PJHitachiProjector overrides both.
 */
package jp.co.branevan.projectorcommand;

import cn.com.talvilor.lib.network.socket.SocketBase;

public class PJProjector {

	private String projectorName = null;
	/**
	 * Set by PJHitachiProjector.getInstance to a new SocketBase and a PJHitachiProtocol.
	 */
	private SocketBase connect = null;
	private PJProtocolBase protocol = null;
	/**
	 * Only stored and returned by its accessors.
	 */
	private int connectMethod = 0;
	
	private int portNo = 0;	/* 接続時に使用するポート番号 */
	private String projectorIPAddr = null;	/* プロジェクターIPアドレス */
	private String projectorPassword = null; /* プロジェクターパスワード。設定しない場合はnull */
	
	
	public String getProjectorName() {
		return projectorName;
	}
	public void setProjectorName(String projectorName) {
		this.projectorName = projectorName;
	}
	public SocketBase getConnect() {
		return connect;
	}
	public void setConnect(SocketBase connect) {
		this.connect = connect;
	}
	public PJProtocolBase getProtocol() {
		return protocol;
	}
	public void setProtocol(PJProtocolBase protocol) {
		this.protocol = protocol;
	}
	public int getConnectMethod() {
		return connectMethod;
	}
	public void setConnectMethod(int connectMethod) {
		this.connectMethod = connectMethod;
	}
	
	public int getPortNo() {
		return portNo;
	}
	public void setPortNo(int portNo) {
		this.portNo = portNo;
	}
	public String getProjectorIPAddr() {
		return projectorIPAddr;
	}
	public void setProjectorIPAddr(String projectorIPAddr) {
		this.projectorIPAddr = projectorIPAddr;
	}
	public String getProjectorPassword() {
		return projectorPassword;
	}
	public void setProjectorPassword(String projectorPassword) {
		this.projectorPassword = projectorPassword;
	}
	
	public char[] commandTestDisplay(final int cmdID, final String ipString, final int port) {
	
		return null;	
	}
	
	public boolean prepareCommandSocket(final String ipAddress, final int port, final String password) {
		return false;
	}
	
}

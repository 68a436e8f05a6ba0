/*
 * getInstance creates the shared instance and the listener Vector, and startDiscovery runs a round
 * only when none is in progress. A round clears deviceList, opens a MulticastBase for the
 * configured group and ports, then starts two threads: a send thread transmits one search buffer,
 * and a receive thread feeds each reply to mOnReceiveListener until receive throws. The receive
 * thread then clears bIsDiscoverying, closes the socket and calls discoveryFinishedNotice, which
 * after a one-second pause hands listeners the devices whose replies passed the header and model
 * checks. deviceList and the flag are shared by the caller and both threads.
 */
package jp.co.branevan.projectorcommand;

import android.util.Log;

import cn.com.talvilor.lib.network.multicast.MulticastBase;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.branevan.projectorcommand.model.PJDevice;

/**
 * Multicast discovery. It sends one search packet and collects reply packets into deviceList, then
 * passes a copy of that list to every registered DiscoveryListener.
 */
public class PJDiscovery {
	
	private final String LogTag			= "Control Log";		// ログのTagNAME
	// The system properties pj.discovery.group, pj.discovery.port and pj.discovery.udp.port point runs and tests elsewhere.
	private final String MultiCastIp  	= System.getProperty("pj.discovery.group", "224.0.5.128");		// マルチキャストアドレス
	private final int MultiCastPortNo 	= Integer.getInteger("pj.discovery.port", 2363);						// マルチキャストポート(受信)
	private final int UdpPortNo 		= Integer.getInteger("pj.discovery.udp.port", 4001);						// ユニキャストポート(送信)

	/**
	 * Created by getInstance, not by a field initializer, so it exists only after getInstance has
	 * run once; Vector's synchronized add and remove let callers register from any thread.
	 */
	private static Vector<DiscoveryListener> discoveryListeners;	// ディスカッバのリスナー	
	private static PJDiscovery 			    pjDiscovery;			// インスタンス

	private final int SEND_DATA_LEN	= 18;							// 送信データのサイズ
	private final int THREAD_SIZE		= 10;						// プロジェクタタイプ取得で最大スレッド数
	private final String DeviceAnswer	= "DeviceAnswer";			// ディスカバリデータアンサーヘッダ
	private final int DiscoveryTimeOut= 3000;						// タイムアウト時間

	/**
	 * Written by the receive thread, while other threads may clear it; the clear at the start of
	 * each round drops the previous round's devices.
	 */
	private List<PJDevice> deviceList = new ArrayList<>();			// IPListを入れる
	private MulticastSocket socket = null;
	/**
	 * Set true only after the MulticastBase is created; cleared by the receive thread when its
	 * loop ends, or by the send thread if sending fails.
	 */
	private boolean bIsDiscoverying = false;						// ディスカバリ中Flg

	/**
	 * Product names are compared exactly and case-sensitively against each reply's name, and a
	 * match drops that reply.
	 */
	public  List<String> Exclusive_list = new ArrayList<>();		// 除外する製品名リスト

	private MulticastBase mMulticastBase;

	public static Thread	receiveThread;

	public static synchronized PJDiscovery getInstance() {
		if (pjDiscovery == null) {
			pjDiscovery = new PJDiscovery();
		}
        if(discoveryListeners == null) {
			discoveryListeners = new Vector<DiscoveryListener>();
		}
		return pjDiscovery;
	}
	
	// ディスカバリークラスの登録
	public void addDiscoveryListener(DiscoveryListener discovery) {
		Log.d(LogTag,"addDiscoveryListener()");
		discoveryListeners.add(discovery);
	}
	
	// ディスカバリークラスの削除
	public void removeDiscoveryListener(DiscoveryListener discovery) {
		Log.d(LogTag,"removeDiscoveryListener()");
		discoveryListeners.remove(discovery);
	}

    /**
	 * ディスカッバの状態を確認
	 * @return ディスカバーフラグ
	 */
	public boolean isDiscoverying() {
		return  bIsDiscoverying;
	}

	/**
	 * ディスカバーの開始
	 */
	public void startDiscovery() {
		// A call made while a round is running does nothing, and no listener is notified for it.
		if(!bIsDiscoverying){
			discoveryAllProjector();
		}
	}

	/**
	 * デバイスリストを空にして完了を通知する
	 */
	public void QuickScan() {
		// Leaves bIsDiscoverying and the socket alone, so a running round keeps adding to the list
		// after this clear. The caller's thread sleeps one second inside discoveryFinishedNotice
		// before listeners run with an empty list.
		deviceList.clear();
		discoveryFinishedNotice(deviceList);
	}
	
	// ローカルIPアドレス取得
	private String getLocalIpAddress() {
		// Returns the first non-loopback IPv4 address in the order NetworkInterface enumerates
		// them, or null when there is none or enumeration throws.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface networkInterface = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e(LogTag, ex.toString());
		}
		return null;
	}
	
	/*
	 * 接続している全てのProjectorを検索する
	 */
	private void discoveryAllProjector() {

		// 初期化
		deviceList.clear();

		try {
			// If MulticastBase cannot be built, listeners get the just-cleared empty list and the
			// flag stays false, so the next startDiscovery tries again.
			mMulticastBase = new MulticastBase(MultiCastIp,MultiCastPortNo,UdpPortNo,DiscoveryTimeOut);
			String sIP = getLocalIpAddress();
			Log.e(LogTag,"LocalIpAddress : " + sIP);
		} catch (Exception e) {
			discoveryFinishedNotice(deviceList);
			return;
		}

		bIsDiscoverying = true;

		// 送信
		Thread thSend = new Thread() {

            public void run() {
				try {
                    // getSendBuffer throws NullPointerException when no IPv4 address is found, and
                    // that lands in the catch below just like a send failure.
                    mMulticastBase.send(getSendBuffer());
				} catch (Exception e) {
					bIsDiscoverying = false;
					try {
						mMulticastBase.closeSocket();
					} catch (IOException e2) {
						Log.e("","closeSocket Error : " + e.toString());
					}
					discoveryFinishedNotice(deviceList);
				}
			}
		};thSend.start();

        receiveThread = null;
		// 受信
        receiveThread = new Thread()
        {
            public void run() {
                try
                {
                    // The loop has no other exit, so the round ends only when receive or the reply
                    // listener throws.
                    while(true) {
                        mMulticastBase.receive(mOnReceiveListener);
                    }
                }
                catch(Exception e)
                {
                    Log.e("\u30d0\u30c3\u30af\u30b0\u30e9\u30a6\u30f3\u30c9\u306e\u30ed\u30b05", "Error(Rece) : " + e.toString());
                }
                finally
                {
                    // This finally block runs on every exit from the loop, so the flag is cleared,
                    // the socket closed and listeners notified once per receive thread, even if
                    // closing fails.
                    bIsDiscoverying = false;
                    try {
                        mMulticastBase.closeSocket();
                    } catch (IOException e) {
                        Log.e("\u30d0\u30c3\u30af\u30b0\u30e9\u30a6\u30f3\u30c9\u306e\u30ed\u30b05","closeSocket Error(Race) : " + e.toString());
                    }
                    finally
                    {
                        discoveryFinishedNotice(deviceList);
                    }
                }
            }
        };receiveThread.start();
    }

	/*
	 * 送信データ設定
	 */
	private byte[] getSendBuffer() {

		byte[] bySend = new byte[SEND_DATA_LEN];
		
		// Bytes 0 and 1 are 1 and 0, and a reply is accepted only when both are 1. Bytes 2 to 13
		// spell the 12-byte ASCII header DeviceSearch.
		bySend[0] = 1;
		bySend[1] = 0;
		bySend[2] = 'D';
		bySend[3] = 'e';
		bySend[4] = 'v';
		bySend[5] = 'i';
		bySend[6] = 'c';
		bySend[7] = 'e';
		bySend[8] = 'S';
		bySend[9] = 'e';
		bySend[10] = 'a';
		bySend[11] = 'r';
		bySend[12] = 'c';
		bySend[13] = 'h';

		String ips[] = Objects.requireNonNull(getLocalIpAddress()).split("\\.");
		bySend[14] = (byte) (Integer.parseInt(ips[0]) & 0xFF);
		bySend[15] = (byte) (Integer.parseInt(ips[1]) & 0xFF);
		bySend[16] = (byte) (Integer.parseInt(ips[2]) & 0xFF);
		bySend[17] = (byte) (Integer.parseInt(ips[3]) & 0xFF);
		
		return bySend;
	}
	
	// 受信完成Inter
	private MulticastBase.OnReceiveListener mOnReceiveListener = new MulticastBase.OnReceiveListener() {

        /**
         * 以下は検索されたProjectorを保存されるものの必要な内容が入れられる
         * <IP>[14..17]
         * <MAC>[18..23]
         * <name>[24..87]
         * <Model>[88..89]
         */
        public void onReceive(byte[] bReceiveBuffer) {
            PJDevice device = new PJDevice();

            // Accepts only packets that start with 1, 1 followed by the 12 bytes of DeviceAnswer.
            // Every offset below assumes the buffer holds at least 93 bytes, since the last read
            // spans bytes 90 to 92.
            if (bReceiveBuffer[0] == 1 && bReceiveBuffer[1] == 1) {
                if (!new String(bReceiveBuffer, 2, 12).equals(DeviceAnswer)) {
                    return;
                }

                // IPアドレス情報を入れる
                String sIP = String.format(Locale.US, "%d.%d.%d.%d", (bReceiveBuffer[14] & 0xFF), (bReceiveBuffer[15] & 0xFF), (bReceiveBuffer[16] & 0xFF), (bReceiveBuffer[17] & 0xFF));
                device.setIp(sIP);
                Log.d(LogTag, "IP Adress = " + sIP);

                // MACアドレス情報を入れる
                String sMAC = String.format("%x.%x.%x.%x.%x.%x", (bReceiveBuffer[18] & 0xFF), (bReceiveBuffer[19] & 0xFF), (bReceiveBuffer[20] & 0xFF), (bReceiveBuffer[21] & 0xFF), (bReceiveBuffer[22] & 0xFF), (bReceiveBuffer[23] & 0xFF));
                device.setMac(sMAC);
                Log.d(LogTag, "MAC Adress = " + sMAC);

                // 製品名、型位号、文字変換
                int nNameLen = 0;
                // The name is at most 64 bytes and ends at the first zero byte: 'A', 'B', 0 gives
                // length 2 and the name "AB". The bytes are decoded with the platform default
                // charset.
                for (int i = 0; i < 64; i++) {
                    if (bReceiveBuffer[24 + i] == 0)
                        break;
                    nNameLen++;
                }
                String sProductName = new String(bReceiveBuffer, 24, nNameLen);

                for (String s : Exclusive_list) {    //　除外対象の製品名だったら、リターンが返す
                    if (sProductName.equals(s)) {
                        return;
                    }
                }

                device.setName(sProductName);

                // Bytes 88 and 89 must be RN or RW. The model then matches either by its first two
                // bytes at offset 90 or by three bytes at offset 90, so "CPX" passes through CP,
                // while "HCP" needs the three-byte match.
                String sRC = new String(bReceiveBuffer, 88, 2);
                if (sRC.equals("RN") || sRC.equals("RW")) {
                    String sModelCode = new String(bReceiveBuffer, 90, 2);
                    String sMClassCode = new String(bReceiveBuffer, 90, 3);

                    if (   sModelCode.equals("CP")
                            || sModelCode.equals("ED")
                            || sModelCode.equals("BZ")
                            || sModelCode.equals("MS")
                            || sMClassCode.equals("HCP")
                            || sModelCode.equals("LP")
                            || sMClassCode.equals("LCP")
                            || sMClassCode.equals("HMP")
                            || sMClassCode.equals("TCP")
                            || sModelCode.equals("HT")
                            || sMClassCode.equals("iPJ")

                            || sModelCode.equals("MP")
                            || sMClassCode.equals("MMP")
                            || sModelCode.equals("MC")
                            || sMClassCode.equals("MMX")
                            ) {
                        // Every device added here first gets type 0, not the -1 that
                        // DiscoveryOverCheck waits on. A projector that replies twice is added
                        // twice, because nothing checks for duplicates.
                        device.setType(0);
                        deviceList.add(device);
                    }
                }
            }
        }
    };

	// ディスカバリ完了通知
	private void discoveryFinishedNotice(List<PJDevice> deviceList) {

		try {
			// Pauses the calling thread for one second before notifying; an interrupt is logged
			// and the notice still goes out.
			Thread.sleep(1000);
		} catch (Exception e) {
			Log.v("\u30d0\u30c3\u30af\u30b0\u30e9\u30a6\u30f3\u30c9\u306e\u30ed\u30b05:","discoveryFinishedNotice(Error) : " + e.getMessage());
		}

		// Listeners run on a new thread and receive a copy of deviceList, not the live list.
		new Thread(new DiscoveryOverCheck(new ArrayList<>(deviceList))).start();

	}
	
	// モデルタイプを取得
	private void initDeviceTypeThread(List<PJDevice> deviceList) {

		// At most THREAD_SIZE lookups run at once; shutdown lets queued tasks finish, but the
		// method returns without waiting for them.
		ExecutorService executorService = Executors.newFixedThreadPool(THREAD_SIZE);

		for (int i = 0; i < deviceList.size(); i++) {
			executorService.submit(new DeviceTypeRunnable(deviceList.get(i)));
		}
		executorService.shutdown();
	}

	private static class DiscoveryOverCheck implements Runnable {
		private List<PJDevice> deviceList;

		private DiscoveryOverCheck(List<PJDevice> deviceList) {
			this.deviceList = deviceList;
		}
		
		public void run() {
			// 全デバイスのタイプが決まるまで待つ
			boolean bIsOverAllPJType = false;
			// Re-checks the list without sleeping until no device reports type -1; an empty list
			// passes on the first check.
			while (!bIsOverAllPJType) {
				
				bIsOverAllPJType = true;
				
				for (PJDevice device : deviceList) {
					if (device.getType() == -1) {
						bIsOverAllPJType = false;
						break;
					}
				}
			}
			
			// Iterates over an array snapshot, so listeners added or removed during the callbacks
			// do not change who is called in this round.
			for (DiscoveryListener listener : discoveryListeners.toArray(new DiscoveryListener[0])) {
				listener.OnDiscoveryFinished(deviceList);
			}
		}
	}
	
	private static class DeviceTypeRunnable implements Runnable {
		private PJDevice device;

		private DeviceTypeRunnable(PJDevice device) {
			this.device = device;
		}

		public void run() {
			// Stores enum ordinals, so the stored type and panel numbers follow the declaration
			// order of the enums that ProjectorProtocol returns.
			int nModel = ProjectorProtocol.getProjectorModel(device.getIp()).ordinal();
			device.setType(nModel);

			int nRes = ProjectorProtocol.getProjectorResolution(device.getIp()).ordinal();
			device.setPanel(nRes);
		}
	}
}

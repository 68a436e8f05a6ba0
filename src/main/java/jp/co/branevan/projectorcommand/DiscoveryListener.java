/*
 * An abstract callback that receives the device list when discovery ends; each instance has its
 * own random UUID and equals compares them, so removeDiscoveryListener removes only that same
 * instance.
 */
package jp.co.branevan.projectorcommand;

import java.util.List;
import java.util.UUID;

import jp.co.branevan.projectorcommand.model.PJDevice;

public abstract class DiscoveryListener {
	
	private final UUID uuid = UUID.randomUUID();
	
	public abstract void OnDiscoveryFinished(List<PJDevice> devicelist); // ディスカバリー完了
	
	public boolean equals(Object o){
		DiscoveryListener discovery = (DiscoveryListener)o;
		return uuid.toString().equals(discovery.uuid.toString());
	}
	
}

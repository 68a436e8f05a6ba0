/*
 * Reads and writes DeviceInfo records in the device table through a DatabaseDao built on the
 * shared LiveViewerDbHelper database. Rows are read as DeviceTableEntity objects and turned one at
 * a time into DeviceInfo. Writes go the other way, through setDataSource on a new entity. Deletes
 * and updates pick rows by their IP column.
 */
package jp.co.branevan.pjqconnection.data;

import android.content.Context;

import cn.com.talvilor.lib.data.db.DataEntity;
import cn.com.talvilor.lib.data.db.DatabaseDao;

import java.util.ArrayList;
import java.util.List;

import jp.co.branevan.pjqconnection.application.PJApplication;
import jp.co.branevan.pjqconnection.model.DeviceInfo;

public class DeviceTableMgr{

	private DatabaseDao mDao;

	/**
	 * getDatabaseMgr always returns a helper, but its database stays null until openDB has been
	 * called on it, so it is opened here when it is not open yet.
	 */
	public DeviceTableMgr(Context context) throws Exception {
		LiveViewerDbHelper mgr = LiveViewerDbHelper.getDatabaseMgr(context);
		if (mgr != null) {
			if (mgr.getDatabase() == null) mgr.openDB();
			mDao = new DatabaseDao(mgr.getDatabase());
			PJApplication.AppLog(30, "DeviceTableMgr : OK", false);
		} else {
			PJApplication.AppLog(30, "DeviceTableMgr : DatabaseMgr is Null.",
					true);
		}
	}

	public ArrayList<DeviceInfo> getAllDevice() {
		// QueryArguments is an inner class of DatabaseDao, so it has to be created through the DAO
		// instance.
		DatabaseDao.QueryArguments queryArguments = mDao.new QueryArguments();
		queryArguments.setTableName(DeviceTableEntity.TABLE_NAME);
		List<DataEntity> dataList = mDao.query(queryArguments, DeviceTableEntity.class);
		ArrayList<DeviceInfo> returnList = new ArrayList<DeviceInfo>();

		if (dataList != null) {
			// A one-element list is reused for each row because DeviceInfo.convert takes a list.
			// Clearing it after each row keeps exactly one entity per DeviceInfo.
			List<DataEntity> mInfoEntity = new ArrayList<DataEntity>();

			for (int i = 0; i < dataList.size(); i++) {
				mInfoEntity.add(dataList.get(i));
				DeviceInfo info = new DeviceInfo();
				// convert returns true for any non-null list, so every row is added. A null or
				// non-numeric Type, Panel or ModelFlg, however, makes Integer.parseInt throw out
				// of this method.
				if (info.convert(mInfoEntity)) {
					returnList.add(info);
				}
				mInfoEntity.clear();
			}
		}
		return returnList;
	}

	public boolean save(DeviceInfo info) {

		final DeviceTableEntity newInfo = new DeviceTableEntity();
		newInfo.setDataSource(info);

		mDao.add(DeviceTableEntity.TABLE_NAME, "IP", newInfo);
		// Returns true whatever the DAO call did.
		return true;
	}

	public boolean deleteDevice(String ip) {
		String whereClause = "IP = ?";

		mDao.delete(DeviceTableEntity.TABLE_NAME, whereClause, new String[] { ip });
		return true;
	}

	public long deleteAllDevice() {
		return mDao.deleteAll(DeviceTableEntity.TABLE_NAME);
	}

	public long updateDevice(String old, DeviceInfo info) {

		final DeviceTableEntity newInfo = new DeviceTableEntity();
		newInfo.setDataSource(info);

		String whereClause = "IP = ?";

		// Rows are matched by the old IP, so the stored IP can be changed to the one held in info.
		// The return value is whatever the DAO's update reports.
		return mDao.update(DeviceTableEntity.TABLE_NAME, newInfo, whereClause, new String[] { old });
	}

}

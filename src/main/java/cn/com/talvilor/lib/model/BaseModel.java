package cn.com.talvilor.lib.model;

import java.util.List;

import cn.com.talvilor.lib.data.db.DataEntity;

/**
 * Base of the models that are filled from database rows.
 */
public abstract class BaseModel {

	/**
	 * fill this model from the rows read from the database
	 * @param resultlist
	 * @return false when the rows can't be used
	 */
	public abstract boolean convert(List<DataEntity> resultlist);
}

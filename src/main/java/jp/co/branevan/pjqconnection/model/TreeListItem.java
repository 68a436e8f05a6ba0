/*
 * Plain entry for a Box file tree list, with fields for a BoxFolder, a BoxFile, name, id, an
 * updated value and a TYPE_FILE or TYPE_FOLDER marker.
 */
package jp.co.branevan.pjqconnection.model;

import com.box.androidlib.DAO.BoxFile;
import com.box.androidlib.DAO.BoxFolder;

public class TreeListItem {
	public static final int TYPE_FILE = 1;
	public static final int TYPE_FOLDER = 2;

	public BoxFolder folder;
	public BoxFile file;
	public String name;
	public int type;
	public long id;
	public long updated;
}

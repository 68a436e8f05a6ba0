/*
 * Mutable holder for one image. The two names start null and isSelected starts false, and each
 * setter replaces its field without checks. The draggable grid's ImgInfo extends it unchanged.
 */
package cn.com.talvilor.lib.model;

/**
 * One image: the folder it is in, its file name and whether it is selected.
 */
public class ImgInfo {

	private String folderName;
	private String imgName;
	private boolean isSelected = false;

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		this.isSelected = selected;
	}
}

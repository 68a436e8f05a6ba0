/*
 * Holds one document entry: its file name, path, type, time added, an id, an optional BoxFile, a
 * chosen flag used for selection and an optional header string. clone relies on Object.clone,
 * which copies fields one by one. The copy therefore refers to the same Date and BoxFile objects
 * as the original.
 */
package jp.co.branevan.pjqconnection.model;

import com.box.androidlib.DAO.BoxFile;

import java.util.Date;

public class DocInfo implements Cloneable {
	
	private String filename;
	private String docPath;
	private Date addedTime;
	private String docType;
	private BoxFile file;
	private boolean isChoosed = false;
	private long id;
	/**
	 * Null unless set through setmHeader; nothing in this class derives it from the other fields.
	 */
	private String mHeader = null; 
	
	/**
	 * On CloneNotSupportedException the stack trace is printed and null is returned. Callers must
	 * cast the Object result back to DocInfo.
	 */
	@Override
	public Object clone() {
		DocInfo cloneObject = null;
		try {
			cloneObject = (DocInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return cloneObject;
	}
	
	public String getFilename() {
		return filename;
	}
	
	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	public String getDocPath() {
		return docPath;
	}
	
	public void setDocPath(String docPath) {
		this.docPath = docPath;
	}
	
	public Date getAddedTime() {
		return addedTime;
	}
	
	public void setAddedTime(Date addedTime) {
		this.addedTime = addedTime;
	}

	public String getdocType() {
		return docType;
	}

	public void setdocType(String fileType) {
		this.docType = fileType;
	}
	
	public boolean isChoosed() {
		return isChoosed;
	}
	
	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}
	
	public BoxFile getFile() {
		return file;
	}
	
	public void setFile(BoxFile file) {
		this.file = file;
	}
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getmHeader() {
		return mHeader;
	}

	public void setmHeader(String mHeader) {
		this.mHeader = mHeader;
	}

}

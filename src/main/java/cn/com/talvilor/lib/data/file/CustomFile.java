/*
 * Represents a File that can be created with a byte array, in which case it writes those bytes to
 * its path straight away; a null array skips the write.
 */
package cn.com.talvilor.lib.data.file;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CustomFile extends File {

	private static final long serialVersionUID = -9040076486831776204L;

	public CustomFile(String path) {
		super(path);
	}
	
	public CustomFile(byte[] source, String path) {
		super(path);
		if (source != null) {
			createFileFromBytes(source);
		}
	}
	
	/**
	 * Creates or truncates the file and writes the whole array. Errors are printed, not thrown, so
	 * callers cannot tell that a write failed. Closing the buffered stream flushes it and also
	 * closes the file stream beneath it.
	 */
	public void createFileFromBytes(byte[] source) {
		BufferedOutputStream bufferedStream = null;
		try {
			FileOutputStream fileStream = new FileOutputStream(this);
			bufferedStream = new BufferedOutputStream(fileStream);
			bufferedStream.write(source);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufferedStream != null) {
				try {
					bufferedStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

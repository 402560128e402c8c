package com.esri.core.internal.util;

import java.io.File;
import java.io.IOException;

/**
 * File management utility.
 */
public class FileUtil {
	
	/**
	 * Gets the default temporary folder on this system.
	 * @return the default temporary directory
	 * @throws IOException If an I/O error occurred.
	 */
	public static File getDefaultTempFolder() throws IOException {
		File dest = null;
		// Creating and then deleting a throwaway file reveals the directory the JVM uses for
		// temporary files.
		File temp = File.createTempFile("dummy", null);
		if (temp != null) {
			dest = temp.getParentFile();
			temp.delete();
		}
		return dest;
	}

}

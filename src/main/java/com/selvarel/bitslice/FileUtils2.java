/*
 * Lists the entries of a folder and builds file names that do not collide with existing files.
 * getUniqueFile splits a path into base and extension, then tries numbered variants until it finds
 * a free one.
 */
package com.selvarel.bitslice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils2 {
	
	public static List<String> listImageFiles( String path, String type ) {
		List<String> images = new ArrayList< String >();
		try {
			File dir = new File(path);
			// If the folder cannot be listed, the error is printed and an empty list is returned.
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				if( isImageFile( file.getPath() ) ) {
					images.add(file.getPath());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return images;
	}

	// Accepts every file; the extension is computed but not checked.
	private static boolean isImageFile( String file ) {
		String extension = file.substring(file.lastIndexOf(".") + 1, file.length()).toLowerCase();
		return true;
	}

	public static File getUniqueFile(String filePath) {
		String ext = getFileExtension(filePath);
		String base = getFileBaseName(filePath);

		File file = new File(filePath);
		// For "a.png", tries "a.png", then "a-0.png", "a-1.png" and so on. When all one million
		// candidates exist, it returns the last one.
		for (int i = 0; i < (1000 * 1000); i++) {
			if (!file.exists()) {
				return file;
			}

			file = new File(base + "-" + i + "." + ext);
		}

		return file;
	}

	private static String getFileExtension(String filePath) {
		if (filePath != null && filePath.length() > 0) {
			int i = filePath.lastIndexOf('.');

			// "photo.jpg" gives "jpg". With no dot, or a trailing dot, the whole path is returned.
			if (i > -1 && i < filePath.length() - 1) {
				return filePath.substring(i + 1);
			}
		}
		return filePath;
	}

	private static String getFileBaseName(String filePath) {
		if (filePath != null && filePath.length() > 0) {
			int i = filePath.lastIndexOf('.');

			// "photo.jpg" gives "photo". A path with no dot is returned unchanged.
			if (i > -1 && i < filePath.length()) {
				return filePath.substring(0, i);
			}
		}
		return filePath;
	}
}

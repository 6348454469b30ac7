/*
 * Loads PNG images from a folder under external storage, or under app-private storage when
 * external storage is not mounted. The folder's PNG paths are sorted, each is decoded, and the
 * results are returned in path order. getInstance must be called before the instance methods,
 * because it stores the context used to resolve the private folder. Static helpers also read first
 * fields from a text file, decode a single file cheaply and test whether a path exists.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class BitmapLoader4 {

	private static Context appContext;
	private static BitmapLoader4 instance;

	/**
	 * Each call replaces the stored context, even when the existing instance is returned.
	 */
	public static BitmapLoader4 getInstance( Context context ) {
		appContext = context;
		if( instance == null ) {
			instance = new BitmapLoader4();
		}

		return instance;
	}

	public ArrayList<Bitmap> loadBitmaps( String dirName ) {
		// Keyed by absolute path, so iteration yields bitmaps in path order.
		Map<String, Bitmap> map = new TreeMap<String, Bitmap>();

		try {
			map = loadBitmapMap(dirName);
		} catch( Exception e ) {
			e.printStackTrace();
		}

		ArrayList<Bitmap> list = new ArrayList<Bitmap>();
		Set<?> set = map.entrySet();
		Iterator<?> i = set.iterator();
		while( i.hasNext() ) {
			Map.Entry entry = (Map.Entry)i.next();
			Bitmap bitmap = (Bitmap)entry.getValue();
			list.add(bitmap);
		}

		return list;
	}

	@SuppressWarnings("resource")
	private Map<String, Bitmap> loadBitmapMap( String dirName ) {
		File file = new File(getFullPath(dirName));
		Map<String, Bitmap> map = new TreeMap<String, Bitmap>();

		if( file.exists() ) {

			ArrayList<String> list = listPngPaths(file);

			if( !list.isEmpty() ) {
				for( int i = 0; i < list.size(); i++ ) {
					try {
						Bitmap bitmap;
						// decodeFile gives null for files it cannot decode; that null is stored
						// and passed into the returned list.
						bitmap = BitmapFactory.decodeFile(list.get(i));
						map.put(list.get(i), bitmap);
					} catch( Exception e ) {
					}
				}
			}
		}
		return map;
	}

	private static ArrayList<String> listPngPaths( File file ) {
		File dir = new File(file.toString());
		ArrayList<String> list = new ArrayList<String>();
		for( File child : dir.listFiles() ) {
			// The match is case-sensitive, so "a.PNG" is skipped. A name with no dot gives the
			// whole name as its extension.
			String extension = getFileExtension(child.getName());

			if( extension.equals("png") ) {
				list.add(child.getAbsolutePath());
			}
		}
		Collections.sort(list);
		return list;
	}

	private static String getFileExtension( String fileName ) {
		String[] fileParts = fileName.split("\\.");
		// The text after the last dot, e.g. "a.b.png" gives "png".
		String fileExtension = fileParts[fileParts.length - 1];
		System.out.println(fileExtension);

		return fileExtension;
	}

	private String getFullPath( String path ) {

		// Falls back to the app's private files folder, so the same dirName can resolve to two
		// different places.
		if( isExternalStorageMounted() ) {
			return Environment.getExternalStorageDirectory() + File.separator
					+ path;
		} else {
			return appContext.getFilesDir().getAbsolutePath() + File.separator
					+ path;
		}
	}

	private boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static Bitmap loadBitmap( String fileName ) {
		Bitmap bitmap = null;
		try {
			Options options = new Options();
			// RGB_565 uses 2 bytes per pixel and has no alpha, which halves memory compared with
			// ARGB_8888.
			options.inPreferredConfig = Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;

			InputStream is = new FileInputStream(fileName);
			bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
		} catch( IOException e ) {
			e.printStackTrace();
		}

		return bitmap;
	}

	public static ArrayList<String> readFirstColumns( String path ) {
		ArrayList<String> arrayList = new ArrayList<String>();

		try {
			String strLine = "";
			int index = 0;

			File file = new File(path);

			if( file.isFile() && file.exists() ) {
				InputStreamReader streamReader = new InputStreamReader(
						new FileInputStream(file));

				BufferedReader reader = new BufferedReader(streamReader);

				while( (strLine = reader.readLine()) != null ) {
					if( !"".equals(strLine) ) {
						// Keeps the text before the first '+', e.g. "abc+def" gives "abc" and "+x"
						// gives "". Empty lines are skipped.
						String line = strLine.split("\\+")[0];
						arrayList.add(index, line);
						index++;
					}
				}
				streamReader.close();
				reader.close();
			}
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return arrayList;
	}

	public static boolean existsOnExternalStorage( String path ) {
		File file;

		try {
			// The path is taken relative to the external storage root.
			file = new File(Environment.getExternalStorageDirectory(), path);

			if( file.exists() ) {
				return true;
			}
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return false;
	}
}

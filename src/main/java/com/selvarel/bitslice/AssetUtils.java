/*
 * readAsset opens the asset, gathers its bytes with readBytes and decodes them as UTF-8.
 * AppInitializer also uses readBytes for binary copies. Read failures are printed and turned into
 * null.
 */
package com.selvarel.bitslice;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads text files shipped under assets/.
 */
public class AssetUtils {

    /**
     * Returns the whole asset as UTF-8 text, or null when it cannot be read.
     */
    public static String readAsset(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return new String(readBytes(in), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    // A failure while closing is ignored, so it never replaces the text already
                    // decoded.
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Reads the stream to its end; the caller closes it.
     */
    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream is copied in 4 KB chunks, writing only the n bytes each read returned.
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

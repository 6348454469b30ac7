/*
 * Turns a JSON filter file into a GpuFilter and caches the result in ResourceManager by path, so
 * each file is parsed at most once while it stays cached.
 */
package com.selvarel.bitslice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a camera filter file: JSON {"name": "...", "matrix": [20 numbers]}, the matrix in
 * Android ColorMatrix order. Only the matrix is used.
 */
public final class FilterLoader {

    /**
     * @throws IOException   when the file cannot be read
     * @throws JSONException when it is not a filter file
     */
    public static GpuFilter loadFilter(String path) throws IOException, JSONException {
        // A cache hit returns the stored filter without touching the file, so later changes to the
        // file go unseen.
        GpuFilter filter = ResourceManager.getInstance().getFilter(path);
        if (filter != null) {
            return filter;
        }
        JSONObject json = new JSONObject(readText(new File(path)));
        JSONArray values = json.getJSONArray("matrix");
        // The array length is taken as is, and a non-numeric entry makes getDouble throw
        // JSONException.
        float[] matrix = new float[values.length()];
        for (int i = 0; i < matrix.length; i++) {
            matrix[i] = (float) values.getDouble(i);
        }
        filter = new GpuFilter(matrix);
        ResourceManager.getInstance().putFilter(path, filter);
        return filter;
    }

    /**
     * Same as loadFilter; the swipe gesture loads through this name.
     */
    public static GpuFilter load(String path) throws IOException, JSONException {
        return loadFilter(path);
    }

    private static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // Reads the whole stream and decodes it as UTF-8; the finally block closes the stream
            // even when reading fails.
            return new String(AssetUtils.readBytes(in), "UTF-8");
        } finally {
            in.close();
        }
    }
}

/*
 * Process-wide cache of loaded GpuFilter objects keyed by file path, every access locking the
 * single instance.
 */
package com.selvarel.bitslice;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the filters loaded from files while the camera is open, so swiping back and forth does
 * not read a file again. The camera screen releases it when it closes.
 */
public class ResourceManager {

    private static final ResourceManager instance = new ResourceManager();

    private final Map<String, GpuFilter> filters = new HashMap<>();

    private ResourceManager() {
    }

    public static ResourceManager getInstance() {
        return instance;
    }

    /**
     * null when that path was not stored since the last release.
     */
    synchronized GpuFilter getFilter(String path) {
        return filters.get(path);
    }

    synchronized void putFilter(String path, GpuFilter filter) {
        filters.put(path, filter);
    }

    /**
     * Drops every entry, so the next lookup of any path misses and the filter is loaded again.
     */
    public synchronized void release() {
        filters.clear();
    }
}

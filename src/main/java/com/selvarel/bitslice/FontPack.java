/*
 * Collects one font pack's descriptive fields and three growing lists of font names, URLs and
 * paths. Each add method drops null or empty strings, so every list holds only non-empty entries.
 * Because each list filters on its own, the same index in two lists refers to the same font only
 * if every value added was non-empty. The getters return the live lists, so a caller that changes
 * them changes the pack.
 */
package com.selvarel.bitslice;

import android.text.TextUtils;

import java.util.ArrayList;

public class FontPack {
    private String title;
    private String description;
    private String category;
    private String version;
    /**
     * Starts empty and only grows through addName.
     */
    private ArrayList<String> names = new ArrayList<String>();
    private ArrayList<String> urls = new ArrayList<String>();
    private ArrayList<String> paths = new ArrayList<String>();

    /**
     * @return pack paths
     */
    public ArrayList<String> getPaths() {
        return paths;
    }

    public void addPath(String path) {
        // TextUtils.isEmpty is true for both null and "", so addPath(null) does nothing.
        if (!TextUtils.isEmpty(path))
            paths.add(path);
    }

    /**
     * @return font names
     */
    public ArrayList<String> getNames() {
        return names;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * @return font pack title
     */
    public String getTitle() {
        return title;
    }

    public void addName(String name) {
        if (!TextUtils.isEmpty(name))
            names.add(name);
    }

    /**
     * @return font pack category
     */
    public String getCategory() {
        return category;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return font pack version
     */
    public String getVersion() {
        return version;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return font pack urls
     */
    public ArrayList<String> getUrls() {
        return urls;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return font pack description
     */
    public String getDescription() {
        return description;
    }

    public void addUrl(String url) {
        if (!TextUtils.isEmpty(url))
            urls.add(url);
    }
}

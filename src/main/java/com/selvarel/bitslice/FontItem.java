/*
 * Holds one font record: a key, a title, an optional path and URL, a downloaded flag, progress,
 * rank and sort order, and four JSON objects (config, attributes, options, metadata). Callers fill
 * the JSON objects through the put methods or replace them outright. The key-only constructor
 * starts all four JSON objects empty, while the full constructor stores whatever it is given. The
 * copy constructor takes the source's JSON object references instead of copying them, so a put on
 * either item shows in both; path, URL and the downloaded flag are not carried over. Rank, sort
 * order and progress use -1 to mean unset.
 */
package com.selvarel.bitslice;

import org.json.JSONException;
import org.json.JSONObject;

public class FontItem {
    private String path;
    private String name;
    private String key;
    private String url;
    private String title;
    private JSONObject metadata;

    private JSONObject attributes;
    private JSONObject options;
    private JSONObject config;
    private int sortOrder;
    private int rank;
    private boolean downloaded;
    private int progress;

    /**
     * Each JSON argument is stored as given; a put method needs its target object to be non-null,
     * because a NullPointerException is not caught by the JSONException handler.
     */
    public FontItem(String key, String title, JSONObject config, JSONObject attributes, JSONObject options, JSONObject metadata) {
        this.key = key;
        this.name = key;
        this.title = title;
        this.attributes = attributes;
        this.options = options;
        this.metadata = metadata;
        this.config = config;
        sortOrder =-1;
        rank = -1;
        progress = -1;
    }
    /**
     * Key, name and title all start as the key, so a later title lookup on a fresh item matches
     * its key.
     */
    public FontItem(String key){
        this.key =key;
        this.name = key;
        this.title = key;
        attributes = new JSONObject();
        options = new JSONObject();
        metadata= new JSONObject();
        config = new JSONObject();
        sortOrder =-1;
        rank = -1;
        progress = -1;
    }
    /**
     * getName() returns the source's key, so key and name stay equal in the copy, just as in the
     * other constructors.
     */
    public FontItem(FontItem sourceItem){
        key = sourceItem.getName();
        this.name = key;
        this.title = sourceItem.getTitle();
        this.attributes = sourceItem.getAttributes();
        this.options = sourceItem.getOptions();
        this.metadata = sourceItem.getMetadata();
        this.config = sourceItem.getConfig();
        sortOrder = sourceItem.getSortOrder();
        this.rank = sourceItem.getRank();
        this.progress = sourceItem.getProgress();
    }

    public String getPath() {
        return path;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * A JSONException from put is printed and otherwise ignored, for example when the value is a
     * non-finite double, so the caller gets no failure signal.
     */
    public void putMetadata(String key, Object value) {
        try {
            this.metadata.put(key, value);
        }catch (JSONException ex){
            ex.printStackTrace();
        }
    }

    public void setMetadata(JSONObject metadata) {
        this.metadata = metadata;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }



    /**
     * Returns key, while getKeyName returns name; both hold the same string because no setter
     * changes either one.
     */
    public String getName() {
        return key;
    }

    public String getKeyName() {
        return name;
    }

    public JSONObject getAttributes() {
        return attributes;
    }

    public int getProgress() {
        return progress;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void putAttribute(String key, Object value) {
        try {
            this.attributes.put(key, value);
        }catch (JSONException ex){
            ex.printStackTrace();
        }
    }
    public void setAttributes(JSONObject attributes) {
        this.attributes = attributes;
    }

    public JSONObject getOptions() {
        return options;
    }

    public String getTitle(){
        return title;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public int getRank() {
        return rank;
    }

    public String getUrl() {
        return url;
    }

    public JSONObject getMetadata() {
        return metadata;
    }

    public JSONObject getConfig() {
        return config;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void putOption(String key, Object value) {
        try {
            this.options.put(key, value);
        }catch (JSONException ex){
            ex.printStackTrace();
        }
    }

    public void setOptions(JSONObject options) {
        this.options = options;
    }

    public int getSortOrder() {

        return sortOrder;
    }
}

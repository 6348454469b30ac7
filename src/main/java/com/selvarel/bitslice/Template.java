/*
 * Holds a collage template's layout data and loads its cell list lazily. getCollages opens the
 * info file from storage or the assets, and TemplateParser fills the list through setCollages.
 * Most other fields are only set here, and getImageCount derives the photo count from the parsed
 * cells.
 */
package com.selvarel.bitslice;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One collage template in a list: its icon (the entry's path), the cells photos are laid into and
 * the background image drawn behind them. A template read from a folder (template/N/K/) knows its
 * TemplateInfo.xml and parses its cells from it the first time they are asked for.
 */
public class Template extends ToggleableEntry {

    /**
     * Null means not yet loaded. It stays null when no info path was ever set and no list was
     * given.
     */
    private List<CollageTemplate> collages;
    private String basePath;
    private String infoPath;
    /**
     * An empty string, not null, means no background.
     */
    private String backgroundPath = "";
    private String imageName;
    private ImageSource imageSource;
    private ResourceType type;
    private int rows;
    private int columns;
    private int count;
    private int category;
    private int level;
    private int group;
    private int frame;
    private int frameIndex;
    private int offset;

    /**
     * The cells; an info file not yet read is parsed here, from the assets (ASSERT) or from the
     * file system. An unreadable info file gives no cells.
     */
    public List<CollageTemplate> getCollages() {
        // Parses at most once: after either a successful parse or a failure, collages is non-null,
        // so later calls return the cached list.
        if (collages == null && infoPath != null) {
            InputStream is = null;
            try {
                is = imageSource == ImageSource.SDCARD ? new FileInputStream(infoPath)
                        : context.getAssets().open(infoPath);
                // The parser stores its result through setCollages, which is why its return value
                // is not used here.
                TemplateParser.parse(is, this);
            } catch (Exception e) {
                // A missing or malformed file leaves an empty list, so the file is not parsed
                // again on every call.
                collages = new ArrayList<CollageTemplate>();
            } finally {
                if (is != null) {
                    try {
                        // A close failure is ignored because the list has already been set.
                        is.close();
                    } catch (IOException e) {
                        // nothing left to read
                    }
                }
            }
        }
        return collages;
    }

    public void setCollages(List<CollageTemplate> collages) {
        this.collages = collages;
    }

    /**
     * The number of photos the template holds: one per cell.
     */
    public int getImageCount() {
        // Triggers the lazy parse. With no info path and no cells set, the count is 0.
        List<CollageTemplate> cells = getCollages();
        return cells == null ? 0 : cells.size();
    }

    /**
     * The image drawn behind the cells, an asset path; empty when the template has none.
     */
    public String getBackgroundPath() {
        return backgroundPath;
    }

    public void setBackgroundPath(String backgroundPath) {
        this.backgroundPath = backgroundPath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public void setInfoPath(String infoPath) {
        this.infoPath = infoPath;
    }

    public void setImageSource(ImageSource imageSource) {
        this.imageSource = imageSource;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setType(ResourceType type) {
        this.type = type;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}

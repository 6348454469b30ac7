/*
 * Immutable value holder: the constructor sets both fields once and may leave either null, since
 * nothing checks them.
 */
package com.selvarel.bitslice;

/**
 * One entry of the camera's filter list: its name ("none" means no filter) and the file, under
 * AppInitializer.getFilterDir, that holds its colour matrix.
 */
public class FilterItem {

    public final String name;
    public final String fileName;

    public FilterItem(String name, String fileName) {
        this.name = name;
        this.fileName = fileName;
    }
}

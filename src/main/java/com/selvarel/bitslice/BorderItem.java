/*
 * A settable record for one border: eight piece paths and four edge widths. Each has a getter and
 * setter that store the value as given, and nothing is checked or loaded here.
 */
package com.selvarel.bitslice;

import android.content.Context;

/**
 * A nine-piece border: four edge and four corner images and the edge widths, drawn around a photo.
 * An empty piece path means that piece is not drawn.
 */
public class BorderItem extends BaseMaterial {

    /**
     * Null until setResourceKind is called.
     */
    private ResourceKind resourceKind;
    /**
     * The edge pieces. Like every path here, each is null until set, and an empty one is not
     * drawn.
     */
    private String leftPath;
    private String rightPath;
    private String topPath;
    private String bottomPath;
    /**
     * The corner pieces, named by the two edges they join; leftTopPath sits where left and top
     * meet.
     */
    private String leftTopPath;
    private String rightTopPath;
    private String leftBottomPath;
    private String rightBottomPath;
    /**
     * Edge widths, 0 until set. BorderProvider sets all four to one borderSize, measured in pixels
     * on a 720 px photo side.
     */
    private int leftSize;
    private int topSize;
    private int rightSize;
    private int bottomSize;

    public BorderItem(Context context) {
        // The context goes to BaseMaterial's setContext; the item keeps no field of its own for
        // it.
        setContext(context);
    }

    public void setResourceKind(ResourceKind resourceKind) {
        this.resourceKind = resourceKind;
    }

    public String getLeftPath() {
        return leftPath;
    }

    public void setLeftPath(String leftPath) {
        this.leftPath = leftPath;
    }

    public String getRightPath() {
        return rightPath;
    }

    public void setRightPath(String rightPath) {
        this.rightPath = rightPath;
    }

    public String getTopPath() {
        return topPath;
    }

    public void setTopPath(String topPath) {
        this.topPath = topPath;
    }

    public String getBottomPath() {
        return bottomPath;
    }

    public void setBottomPath(String bottomPath) {
        this.bottomPath = bottomPath;
    }

    public String getLeftTopPath() {
        return leftTopPath;
    }

    public void setLeftTopPath(String leftTopPath) {
        this.leftTopPath = leftTopPath;
    }

    public String getRightTopPath() {
        return rightTopPath;
    }

    public void setRightTopPath(String rightTopPath) {
        this.rightTopPath = rightTopPath;
    }

    public String getLeftBottomPath() {
        return leftBottomPath;
    }

    public void setLeftBottomPath(String leftBottomPath) {
        this.leftBottomPath = leftBottomPath;
    }

    public String getRightBottomPath() {
        return rightBottomPath;
    }

    public void setRightBottomPath(String rightBottomPath) {
        this.rightBottomPath = rightBottomPath;
    }

    public int getLeftSize() {
        return leftSize;
    }

    public void setLeftSize(int leftSize) {
        this.leftSize = leftSize;
    }

    public int getTopSize() {
        return topSize;
    }

    public void setTopSize(int topSize) {
        this.topSize = topSize;
    }

    public int getRightSize() {
        return rightSize;
    }

    public void setRightSize(int rightSize) {
        this.rightSize = rightSize;
    }

    public int getBottomSize() {
        return bottomSize;
    }

    public void setBottomSize(int bottomSize) {
        this.bottomSize = bottomSize;
    }
}

/*
 * Holds a cell corner's position and layout tags as plain mutable data. Only point, the edge
 * numbers, group and curve can be read back here; index, flag and corner can only be set.
 */
package com.selvarel.bitslice;

import android.graphics.Point;

/**
 * One corner of a collage cell on the 3060 by 3060 template grid. xEdge and yEdge number the
 * vertical and horizontal dividing lines the corner lies on (0 for the outer border), group links
 * corners whose shared edge moves outward when the cells are spaced, and curve makes the outline
 * bend through this corner towards the next one.
 */
public class Vertex {

    /**
     * Package-private, and setPoint stores the given Point without copying it, so the caller and
     * this vertex share the same object.
     */
    Point point = new Point();
    private int xEdge = 0;
    private int yEdge = 0;
    private int group = 0;
    private int index = 0;
    private int flag = 0;
    private boolean corner = false;
    /**
     * False by default, which means the outline runs straight through this corner.
     */
    private boolean curve = false;

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public int getXEdge() {
        return xEdge;
    }

    public void setXEdge(int xEdge) {
        this.xEdge = xEdge;
    }

    public int getYEdge() {
        return yEdge;
    }

    public void setYEdge(int yEdge) {
        this.yEdge = yEdge;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setCorner(boolean corner) {
        this.corner = corner;
    }

    public boolean isCurve() {
        return curve;
    }

    public void setCurve(boolean curve) {
        this.curve = curve;
    }
}

/*
 * Plain mutable holder of a line's slope, intercept, point and vertical flag, and nothing checks
 * that they agree. The fields start at 0, 0, null and false. For a vertical line only the point's
 * x matters, and slope and intercept are left as they were.
 */
package com.selvarel.bitslice;

import android.graphics.PointF;

/**
 * A straight line y = slope * x + intercept through a known point; a vertical line keeps only the
 * point, whose x it stands on.
 */
public class Line {

    private double slope;
    private double intercept;
    private PointF point;
    private boolean vertical = false;

    public double getSlope() {
        return slope;
    }

    public void setSlope(double slope) {
        this.slope = slope;
    }

    public double getIntercept() {
        return intercept;
    }

    public void setIntercept(double intercept) {
        this.intercept = intercept;
    }

    public PointF getPoint() {
        return point;
    }

    public void setPoint(PointF point) {
        this.point = point;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }
}

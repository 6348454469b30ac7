/*
 * Models one polygonal collage cell, given as an ordered list of vertices scaled against a
 * 3060-unit extent, and derives the outline that is drawn from it. The centroid is projected onto
 * every edge, and each foot is pushed along the centroid ray by the gap: outward when both edge
 * ends share a nonzero group, inward otherwise. A line parallel to the edge is laid through each
 * pushed point, and consecutive lines are intersected to give the corners. getScaledPoints then
 * fits those corners inside the extent minus the offset on each side, and bounds, paths and edge
 * handles are all built from that list. The cached center and edgeFlags are shared state:
 * computeCurve refreshes both on every call, while getTransformedPoints and getScaledCenter reuse
 * whatever center is cached.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class CollageTemplate {

    /**
     * Outline corners in order, the last one joining back to the first. The no-argument
     * constructor leaves this null until setVertices is called.
     */
    private List<Vertex> vertices;
    /**
     * One flag per edge, filled by computeEdgePoints in the same order as its points. A flag is
     * true when both ends of the edge carry the same nonzero group, which makes computeCurve push
     * that edge outward by the gap.
     */
    private List<Boolean> edgeFlags;
    private int scale;
    /**
     * Centroid with coordinates rounded to whole numbers, computed lazily. setVertices and every
     * computeCurve call replace it; other changes to vertices do not.
     */
    PointF center;
    /**
     * Inset applied on each side by getScaledPoints, where a negative value produces an empty
     * list. computeDragLimits also uses it to tighten drag limits.
     */
    private int offset;
    /**
     * Distance computeCurve moves each edge line; computeDragLimits also uses its truncated value
     * to tighten drag limits.
     */
    private float gap;
    private boolean shown = true;
    private boolean filled = true;
    private String imageName;
    /**
     * Smallest distance computeDragLimits keeps between a dragged vertex and the neighbor that
     * limits it.
     */
    private final int margin = 200;
    private boolean flipped=false;
    private Context context;

    /**
     * Leaves vertices and center null, so geometry methods need setVertices first.
     */
    public CollageTemplate(){
        scale = 0;
        edgeFlags = new ArrayList<Boolean>();
        offset = 0;
        gap = 0;
    }

    /**
     * The center is not computed here; the first geometry call computes it lazily.
     */
    public CollageTemplate(List<Vertex> vertices, int scale, int offset, int gap){
        edgeFlags = new ArrayList<Boolean>();
        this.vertices = vertices;
        this.scale = scale;
        this.offset = offset;
        this.gap = gap;
    }

    public CollageTemplate(List<Vertex> vertices, int scale, int offset, int gap, String imageName, Context context){
        edgeFlags = new ArrayList<Boolean>();
        this.vertices = vertices;
        this.scale = scale;
        this.offset = offset;
        this.gap = gap;
        this.imageName = imageName;
        this.context = context;
    }

    public List<Vertex> getVertices() {
        return vertices;
    }

    /**
     * The centroid is recomputed at once, so the cached center matches the new list.
     */
    public void setVertices(List<Vertex> vertices) {
        this.vertices = vertices;
        center = computeCentroid();
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getGap() {
        return (int)(gap+0.5f);
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public boolean isFilled() {
        return filled;
    }

    public void setFilled(boolean filled){this.filled = filled;}

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
    /**
     * Tries BitmapLoader first and falls back to the asset under collagetemplate/. A null name
     * returns null without touching resources, and the context argument is used rather than the
     * stored one.
     */
    public Bitmap loadBitmap(Context context){
        if(imageName==null)return null;
        Bitmap bitmap = BitmapLoader.loadFromResources(context.getResources(), imageName);
        if(bitmap==null){
            bitmap = BitmapFileLoader.decodeAsset(context.getResources(), "collagetemplate/"+imageName);
        }
        return bitmap;
    }

    /**
     * Each corner coordinate is multiplied by fx = (3060 - 2*offset)/3060 and shifted by offset,
     * and y is also multiplied by scaleFactor. With offset 30, fx = 3000/3060, so x = 3060 right
     * of the centroid lands at (int)(3000 + 1.91) + 30 = 3031.
     */
    public List<Point> getScaledPoints(float scaleFactor ){
        List<Point> points = new ArrayList<Point>();
        List<PointF> pointsF = getCurvePoints(scaleFactor);
        // For a negative offset nothing is produced, so toPath and toCurvePath return null.
        if(offset>-1) {
            float fx = (float)(3060-offset*2) / 3060;
            for (int i = 0; i < pointsF.size(); i ++) {
                PointF pF = pointsF.get(i);
                Point p = new Point();
                // Points left of or above the centroid are biased down by 0.5 and the others up by
                // 1.91 before truncation, so the outline moves outward by up to about two units.
                // Only y is multiplied by scaleFactor.
                if (pF.x < center.x) {
                    p.x = (int) (pF.x * fx - 0.5f) + offset;
                } else {
                    p.x = (int) (pF.x * fx + 1.91f) + offset;
                }
                if (pF.y < center.y) {
                    p.y = (int) (pF.y * fx * scaleFactor - 0.5f + offset * scaleFactor);
                } else {
                    p.y = (int) (pF.y * fx * scaleFactor + 1.91f + offset * scaleFactor);
                }

                // computeCurve returns the corner at vertex i+1 in slot i and the corner at vertex
                // 0 last. Moving the last point to the front makes point i belong to vertex i,
                // which createHandles and toCurvePath rely on.
                if(i==pointsF.size()-1){
                    points.add(0,p);
                }else {
                    points.add(p);
                }
            }
        }
        return points;
    }

    /**
     * Edge feet from the latest computeCurve call, kept after it returns.
     */
    List<PointF> curvePoints=null;
    /**
     * Slot i holds the foot on the edge from vertex i to i+1, and the last slot holds the foot on
     * the closing edge from vertex 0 to the last vertex. edgeFlags is rebuilt in the same order,
     * so both lists have equal length after a call.
     */
    public List<PointF> computeEdgePoints(){

        if(center==null) {
            center = computeCentroid();
        }

        List<PointF> points = new ArrayList<PointF>();
        // Cleared before refilling so that flags from an earlier vertex list cannot shift the
        // indices computeCurve reads.
        edgeFlags.clear();
        for(int i=0; i<vertices.size()-1; i++){
            PointF p1 = toPointF(vertices.get(i).point);
            PointF p2 = toPointF(vertices.get(i+1).point);
            PointF p = projectPoint(p1, p2, center);
            if(vertices.get(i).getGroup() != 0 && vertices.get(i+1).getGroup() != 0 &&
                    vertices.get(i).getGroup()== vertices.get(i+1).getGroup()){
                edgeFlags.add(true);
            }else{
                edgeFlags.add(false);
            }
            points.add(p);
        }
        PointF p1 = toPointF(vertices.get(0).point);
        PointF p2 = toPointF(vertices.get(vertices.size()-1).point);
        PointF p = projectPoint(p1, p2, center);
        if(vertices.get(0).getGroup() != 0 && vertices.get(vertices.size()-1).getGroup() != 0 &&
                vertices.get(0).getGroup()== vertices.get(vertices.size()-1).getGroup()){
            edgeFlags.add(true);
        }else{
            edgeFlags.add(false);
        }
        points.add(p);
        return points;
    }

    /**
     * Produces the same feet as computeEdgePoints, each mapped to ((x - ax) * fx, (y - ay) * fy)
     * and rounded to nearest for non-negative results. It uses the cached center and leaves
     * edgeFlags alone.
     */
    public List<Point> getTransformedPoints(float fx, float fy, int ax, int ay){
        if(center==null) {
            center = computeCentroid();
        }

        List<Point> points = new ArrayList<Point>();

        for(int i=0; i<vertices.size()-1; i++){

            PointF pf = toPointF(vertices.get(i).point);
            PointF pf1 = toPointF(vertices.get(i+1).point);

            pf = projectPoint(pf, pf1, center);
            Point p  = new Point((int)((pf.x-ax)*fx+0.5f), (int)((pf.y-ay)*fy+0.5f));
            points.add(p);
        }
        PointF pf = toPointF(vertices.get(0).point);
        PointF pf1 = toPointF(vertices.get(vertices.size()-1).point);
        pf = projectPoint(pf, pf1, center);
        Point p = new Point((int)((pf.x-ax)*fx+0.5f),(int)((pf.y-ay)*fy+0.5f));
        points.add(p);

        return points;
    }

    /**
     * No transform is applied, so sh only matters for edges whose foot lies straight above or
     * below the centroid.
     */
    public List<PointF> getCurvePoints(float sh){

        return computeCurve(1.0f, 1.0f,0,0,sh);
    }


    // Shifts each edge by the gap and intersects consecutive shifted edges to get the new corners.
    public List<PointF> computeCurve(float fx, float fy, int ax, int ay, float sh){

        // Recomputed on each call because the edge feet, the flags and the later side tests all
        // depend on it.
        center = computeCentroid();
        curvePoints = computeEdgePoints();
        Point p1;
        PointF p2;
        float x,y;

        List<PointF> vPoints = curvePoints;

        List<PointF> pointsF = new ArrayList<PointF>();
        List<PointF> pointsC = new ArrayList<PointF>();
        List<Line> lines = new ArrayList<Line>();

        // Example: centroid (100,100), foot (103,104), gap 2 on a flagged edge. Then side = 3/5 =
        // 0.6, d = 5, x = 100 + 7*0.6 = 104.2, and the centroid-to-foot line gives y = 105.6,
        // which is 7 from the centroid, 2 beyond the edge.
        for(int i=0; i<vPoints.size(); i++){
            double side = directionCosine(center, vPoints.get(i));
            double d = distance(center, vPoints.get(i));
            x = center.x;
            // side is zero when the foot's x offset from the centroid rounds to zero; x then stays
            // at the centroid's x.
            if(side != 0)
            {
                if(edgeFlags.get(i).booleanValue()) {
                    x = (float)((gap + d) * side) + center.x;
                }else{
                    x = (float)((d - gap) * side) + center.x;
                }
            }

            y  = lineYAt(x, center, vPoints.get(i));

            // When lineYAt sees |b| at most 0.01, it returns foot.y - center.y rather than a
            // coordinate, so y > 0 means the foot lies at larger y than the centroid. Flagged
            // edges then move away from the centroid and the others toward it, by gap divided by
            // sh.
            if(side == 0){
                if(y > 0) {
                    if (edgeFlags.get(i).booleanValue()) {
                        y = vPoints.get(i).y + gap/sh;
                    } else {
                        y = vPoints.get(i).y - gap/sh;
                    }
                }else{
                    if (edgeFlags.get(i).booleanValue()) {
                        y = vPoints.get(i).y - gap/sh;
                    } else {
                        y = vPoints.get(i).y + gap/sh;
                    }
                }
            }

           PointF pf = new PointF((x-ax)*fx,(y-ay)*fx);
           pointsF.add(pf);

            // p1 is vertex i, one end of edge i, and p2 is that edge's foot, so the slope mp taken
            // from them is the edge's slope. ip is the y-intercept of the line through both
            // points.
            double ip = 0.0d;
            double mp;
            p1 = vertices.get(i).point;
            p2 = vPoints.get(i);

            if(p1.x-p2.x!=0){
                ip = (p1.x*p2.y-p2.x*p1.y)/(p1.x-p2.x);
            }
            if(p1.x!=0){
                mp = (p1.y-ip)/p1.x;
            }else{
                mp = (p2.y-ip)/p2.x;
            }
            // The stored line is parallel to edge i and passes through the shifted point (x, y).
            // It is marked vertical when the vertex and the foot share an x, and then only its
            // point's x is read.
            Line line = new Line();
            line.setSlope(mp);
            line.setIntercept(y-mp*x);
            line.setPoint(new PointF(x,y));
            if(p1.x-p2.x==0){
                line.setVertical(true);
            }
            lines.add(line);
        }

        // Repeating the first line lets the loop intersect the last edge with the first, which
        // yields the corner at vertex 0.
        if(lines.size()>0){
            lines.add(lines.get(0));
        }

        // Lines i and i+1 meet at the corner of vertex i+1. In the general case x = (b2 - b1) /
        // (m1 - m2): for y = x and y = -x + 10 that gives x = 10/2 = 5 and y = 5.
        for(int i=0; i<lines.size()-1; i++){
            Line line1 = lines.get(i);
            Line line2 = lines.get(i+1);
            x = 0.0f; y = 0.0f;
            if(line1.isVertical()){
                x = line1.getPoint().x;
                y = (float)(line2.getSlope()*x+line2.getIntercept());
            }else if(line2.isVertical()){
                x = line2.getPoint().x;
                y = (float)(line1.getSlope()*x+line1.getIntercept());
            }else if(line2.getSlope()==0){
                y = (float)line2.getIntercept();
                x = (float)((y - line1.getIntercept()) / line1.getSlope());
            }else if(line1.getSlope()==0){
                y = (float)line1.getIntercept();
                x = (float)((y - line2.getIntercept()) / line2.getSlope());
            }else{
                x = (float)((line2.getIntercept()-line1.getIntercept()) / (line1.getSlope()-line2.getSlope()));
                y = (float)(line1.getSlope()*x+line1.getIntercept());
            }
            PointF pf = new PointF((x-ax)*fx,(y-ay)*fx);
            pointsC.add(pf);
        }
        return pointsC;
    }

    public PointF toPointF(Point p) {
        return new PointF(p);
    }

    private double directionCosine(PointF p1, PointF p2) {
        float x = p2.x - p1.x;
        // Rounding before the division makes x offsets from -0.5 up to just under 0.5 count as
        // zero, which sends computeCurve into its vertical branch.
        x = Math.round(x);
        double y = Math.sqrt((p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y) * (p2.y - p1.y));
        return x / y;
    }

    /**
     * Evaluates the line through p1 and p2, written as c*x + b*y + a = 0, at x. For a
     * near-vertical line (|b| not above 0.01) it returns y1 - y0 instead, which computeCurve reads
     * only for its sign.
     */
    private float lineYAt(float x, PointF p1, PointF p2){
        float x0, y0, x1, y1;

        x0 = p1.x; y0 = p1.y; x1=p2.x; y1=p2.y;
        float b = x1-x0;
        float c = y0-y1;
        float a = x0*y1-x1*y0;
        float y = -(a/b)-x*(c/b);
        if(Math.abs(b)>0.01) {
            return y;
        }else{
            return -c;
        }
    }

    /**
     * Raw vertex points in list order, without gap, offset or scaling.
     */
    public List<Point> getVertexPoints(){
        List<Point> points = new ArrayList<Point>();
        for(int i=0; i<vertices.size(); i++){
            points.add(vertices.get(i).getPoint());
        }
        return points;
    }

    /**
     * Bounding box of getScaledPoints(sh); right and bottom are the largest coordinates reached,
     * not one past them.
     */
    public Rect getBounds(float sh){
        if(center==null) {
            center = computeCentroid();
        }
        List<Point> points =  getScaledPoints(sh);
        int top, bottom, left, right;
        top = points.get(0).y;
        bottom = points.get(0).y;
        left = points.get(0).x;
        right = points.get(0).x;
        for(int i=0; i<points.size(); i++){
            int x = points.get(i).x;
            int y = points.get(i).y;
            if(right<x)right = x;
            if(bottom<y)bottom = y;
            if(left>x)left = x;
            if(top>y)top = y;
        }
        return new Rect(left,top,right,bottom);
    }

    /**
     * Adds a handle for each edge whose two ends carry the same positive x edge id (type 0) or y
     * edge id (type 1). Each handle sits at the integer midpoint of the two scaled corners, and
     * type 0 stores the id in vertexIndex while type 1 stores it in index.
     */
    public List<Handle> createHandles(){
        List<Handle> handles = new ArrayList<Handle>();
        List<Point> points =  getScaledPoints(1.0f);
        for(int i=0; i<vertices.size(); i++){
            if(i==vertices.size()-1){
                if(vertices.get(i).getXEdge()>0 && vertices.get(i).getXEdge()==vertices.get(0).getXEdge()) {
                    Handle handle = new Handle();
                    // Corners (100,200) and (101,800) give center (100,500), because integer
                    // division truncates.
                    handle.getCenter().x = (points.get(0).x + points.get(i).x) / 2;
                    handle.getCenter().y = (points.get(0).y + points.get(i).y) / 2;
                    handle.setVertexIndex(vertices.get(i).getXEdge());
                    handle.setType(0);
                    handles.add(handle);
                }
                if(vertices.get(i).getYEdge()>0 && vertices.get(i).getYEdge()==vertices.get(0).getYEdge()) {
                    Handle handle = new Handle();
                    handle.getCenter().x = (points.get(0).x + points.get(i).x) / 2;
                    handle.getCenter().y = (points.get(0).y + points.get(i).y) / 2;
                    handle.setIndex(vertices.get(i).getYEdge());
                    handle.setType(1);
                    handles.add(handle);
                }
            }else {
                if (vertices.get(i).getXEdge() > 0 && vertices.get(i).getXEdge() == vertices.get(i + 1).getXEdge()) {
                    Handle handle = new Handle();
                    handle.getCenter().x = (points.get(i + 1).x + points.get(i).x) / 2;
                    handle.getCenter().y = (points.get(i + 1).y + points.get(i).y) / 2;
                    handle.setVertexIndex(vertices.get(i).getXEdge());
                    handle.setType(0);
                    handles.add(handle);
                }
                if (vertices.get(i).getYEdge() > 0 && vertices.get(i).getYEdge() == vertices.get(i + 1).getYEdge()) {
                    Handle handle = new Handle();
                    handle.getCenter().x = (points.get(i + 1).x + points.get(i).x) / 2;
                    handle.getCenter().y = (points.get(i + 1).y + points.get(i).y) / 2;
                    handle.setIndex(vertices.get(i).getYEdge());
                    handle.setType(1);
                    handles.add(handle);
                }
            }
        }
        return handles;
    }

    /**
     * Same min/max scan as getBounds but over raw vertices; it needs at least one vertex to seed
     * the bounds.
     */
    public Rect getVertexBounds(){
        List<Point> points =  getVertexPoints();
        int top, bottom, left, right;
        top = points.get(0).y;
        bottom = points.get(0).y;
        left = points.get(0).x;
        right = points.get(0).x;
        for(int i=0; i<points.size(); i++){
            int x = points.get(i).x;
            int y = points.get(i).y;
            if(right<x)right = x;
            if(bottom<y)bottom = y;
            if(left>x)left = x;
            if(top>y)top = y;
        }
        return new Rect(left,top,right,bottom);
    }

    /**
     * Traces the scaled corners with sh fixed at 1, each multiplied by fx and fy and rounded.
     * Fewer than three corners give null instead of a path.
     */
    public Path toPath(float fx, float fy){
        Path path = new Path();
        List<Point> points = getScaledPoints(1.0f);
        if(points.size()<3)return null;
        for(int i=0; i<points.size(); i++) {
            Point pt = points.get(i);
            int x = (int)(pt.x*fx+0.5f);
            int y = (int)(pt.y*fy+0.5f);
            if(i==0){
                path.moveTo(x,y);
            }else{
                path.lineTo(x,y);
            }
        }
        path.close();
        return path;
    }

    /**
     * Like toPath, but each corner is shifted by (ax, ay) first and sh is used. A curved vertex
     * makes its corner the control point of a quadratic ending at the next corner (wrapping to
     * corner 0), and that end corner is skipped. With vertex 2 curved, corner 2 controls a curve
     * ending at corner 3 and the loop resumes at corner 4.
     */
    public Path toCurvePath(float fx, float fy, int ax, int ay, float sh){
        Path path = new Path();
        List<Point> points = getScaledPoints(sh);
        if(points.size()<3)return null;
        for(int i=0; i<points.size(); i++) {
            Point pt = points.get(i);
            int x = (int)((pt.x-ax)*fx+0.5f);
            int y = (int)((pt.y-ay)*fy+0.5f);
            if(i==0){
                path.moveTo(x,y);
            }else if(vertices.get(i).isCurve()){
                Point pt2 = points.get((i+1) % points.size());
                int dx = (int)((pt2.x-ax)*fx+0.5f);
                int dy = (int)((pt2.y-ay)*fy+0.5f);
                path.quadTo(x, y, dx, dy);
                i++;
            }else{
                path.lineTo(x,y);
            }
        }
        path.close();
        return path;
    }

    /**
     * Maps the cached centroid with the same transform as getTransformedPoints, without
     * recomputing it.
     */
    public PointF getScaledCenter(float fx, float fy, int ax, int ay){
        if(center==null) {
            center = computeCentroid();
        }
        return new PointF((center.x-ax)*fx,(center.y-ay)*fy);
    }


    /**
     * Area centroid by the shoelace formula, rounded to whole units. For the square
     * (0,0),(10,0),(10,10),(0,10) the terms are 0, 100, 100, 0, the area is 100, and cx = cy =
     * 3000/600 = 5. The sign of the area cancels, so either winding works; a zero area makes the
     * division by zero.
     */
    public PointF computeCentroid() {
        int vertexCount = vertices.size();
        PointF[] points = new PointF[vertexCount + 1];
        for (int i = 0; i < vertexCount; i ++) {
            points[i] = new PointF(vertices.get(i).point.x, vertices.get(i).point.y);
        }
        points[vertexCount] = new PointF();
        points[vertexCount].x = points[0].x;
        points[vertexCount].y = points[0].y;
        float signedArea = 0.0f;

        // Sum over all edges, the last one closing back to the first vertex
        int i=0;
        for (i = 0; i < vertexCount; ++i) {
            signedArea += shoelaceTerm(i,i+1, points);
        }

        // Calculate area
        signedArea *= 0.5f;

        // Calculate centroid coordinates
        float cx = 0.0f;
        float cy = 0.0f;
        for (i = 0; i < vertexCount; ++i) {
            cx += (points[i].x + points[i+1].x) * shoelaceTerm(i,i+1, points);
            cy += (points[i].y + points[i+1].y) * shoelaceTerm(i,i+1, points);
        }

        cx = cx / (6.0f * signedArea);
        cy = cy / (6.0f * signedArea);
        return new PointF(Math.round(cx), Math.round(cy));
    }

    /**
     * Cross product of two consecutive points, twice the signed area of their triangle with the
     * origin.
     */
    public double shoelaceTerm(int iCurrent, int iNext, PointF[] points) {
        return ((points[iCurrent].x * points[iNext].y) - (points[iNext].x * points[iCurrent].y));
    }


    private double distance(PointF p1, PointF p2) {
        return Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
    }

    /**
     * Foot of the perpendicular from p0 onto the infinite line through p1 and p2.
     */
    public PointF projectPoint(PointF p1, PointF p2, PointF p0){
        return projectOntoLine(p0.x,p0.y,p1.x,p1.y,p2.x,p2.y);
    }

    /**
     * t is the foot's position along p1 to p2, divided by the squared edge length C*C + D*D, and
     * it is not clamped to the segment. For the line (0,0)-(10,0) and the point (3,5), t = 30/100
     * = 0.3, giving (3,0). A zero-length edge makes the division zero by zero.
     */
    private PointF projectOntoLine(float x, float y, float x1, float y1, float x2, float y2) {
        float A = x2 - x1;
        float B = y2 - y1;
        float C = x1 - x2;
        float D = y1 - y2;
        float t = ((x - x1) * A + (y - y1) * B) / (C * C + D * D);
        float xn = x1 + A * t;
        float yn = y1 + B * t;
        return new PointF(xn, yn);
    }

    /**
     * Adds delta to x (mode 0) or y (mode 1) of every vertex tagged with the id; an id of zero or
     * below moves nothing. The cached center is not refreshed, so getTransformedPoints and
     * getScaledCenter keep the old centroid until setVertices or computeCurve runs.
     */
    public void moveVertices(int edgeIndex,  int mode, int delta) {
        for (Vertex v : vertices) {
            if (mode == 0 && v.getXEdge() == (edgeIndex) && edgeIndex > 0) {
                v.getPoint().x += delta;
            }
            if (mode == 1 && v.getYEdge() == (edgeIndex) && edgeIndex > 0) {
                v.getPoint().y += delta;
            }
        }
    }
    /**
     * Limits the delta for the edge tagged edgeIndex so that each of its vertices stays at least
     * margin from the neighbor off that edge. That neighbor is the previous vertex when the next
     * one shares the id, and otherwise the next one.
     */
    public Handle computeDragLimits(int edgeIndex,  int mode, Handle handle){

        // upperBound collects the smallest upper bound and lowerBound the largest lower bound.
        // They stay at +3060 and -3060 when no vertex limits that side.
        int upperBound = 3060, lowerBound = -3060;

        for(int i=0; i<vertices.size(); i++){
            Vertex c = vertices.get(i);
            Vertex n = null;
            Vertex p = null;
            if(i==vertices.size()-1){
                n = vertices.get(0);
            }else{
                n = vertices.get(i+1);
            }
            if(i==0){
                p = vertices.get(vertices.size()-1);
            }else{
                p = vertices.get(i-1);
            }

            // A neighbor at larger or equal x bounds the delta from above: c.x 1000 and neighbor
            // 1500 give 1500 - 200 - 1000 = 300. A neighbor at smaller x bounds it from below:
            // neighbor 600 gives -200.
            if(mode==0&&c.getXEdge()==(edgeIndex)&&edgeIndex>0){
                if(n.getXEdge()==edgeIndex) {
                    if (p.getPoint().x >= c.getPoint().x) {
                        int d = p.getPoint().x - margin - c.getPoint().x;
                        if (d < upperBound) upperBound = d;
                    } else {
                        int d = p.getPoint().x + margin - c.getPoint().x;
                        if (d > lowerBound) lowerBound = d;
                    }
                }else{
                    if(n.getPoint().x>=c.getPoint().x) {
                        int d = n.getPoint().x - margin - c.getPoint().x;
                        if (d < upperBound) upperBound = d;
                    }else{
                        int d = n.getPoint().x + margin - c.getPoint().x;
                        if (d > lowerBound) lowerBound = d;
                    }
                }
            }
            // The y case uses the same rule, and a neighbor at equal y also bounds from above.
            if(mode==1&&c.getYEdge()==(edgeIndex)&&edgeIndex>0){
                if(edgeIndex==n.getYEdge()) {
                    if (p.getPoint().y < c.getPoint().y) {
                        int d = p.getPoint().y + margin - c.getPoint().y;
                        if (d > lowerBound) lowerBound = d;
                    } else {
                        int d = p.getPoint().y - margin - c.getPoint().y;
                        if (d < upperBound) upperBound = d;
                    }
                }else{
                    if(n.getPoint().y<c.getPoint().y) {
                        int d = n.getPoint().y + margin - c.getPoint().y;
                        if (d > lowerBound) lowerBound = d;
                    }else{
                        int d = n.getPoint().y - margin - c.getPoint().y;
                        if (d < upperBound) upperBound = d;
                    }
                }
            }
        }

        // minLeft receives the upper delta bound and maxRight the lower one, each tightened by
        // offset and the truncated gap. Both modes write only these two fields and leave minTop
        // and maxBottom unchanged.
        handle.setMinLeft(upperBound-offset-(int)gap);
        handle.setMaxRight(lowerBound+offset+(int)gap);

        return handle;
    }

    public void setFlipped(boolean flipped){
        this.flipped = flipped;
    }

    public boolean isFlipped(){return flipped;}

    /**
     * Drag handle for one tagged edge, created through a CollageTemplate instance. Its limits
     * start at the same 3060 sentinels as computeDragLimits.
     */
    public class Handle{
        private int vertexIndex=0;
        private int edgeIndex = -1;
        private Point center = new Point();
        private int type=0;
        int minLeft = 3060;
        int minTop = 3060;
        int maxRight = -3060;
        int maxBottom = -3060;
        public int getIndex() {
            return index;
        }
        public void setIndex(int index) {
            this.index = index;
        }
        private int index =0;
        public int getVertexIndex(){
            return vertexIndex;
        }
        public void setVertexIndex(int index){
            vertexIndex = index;
        }
        public void setCenter(Point center){
            this.center = center;
        }
        public Point getCenter(){return center;}
        public int getType(){return type;}
        public void setType(int type){this.type = type;}
        public int getEdgeIndex(){
            return edgeIndex;
        }
        public void setEdgeIndex(int index){
            edgeIndex = index;
        }
        public int getMaxRight(){return maxRight;}
        public void setMinLeft(int left){minLeft = left;}
        public int getMinLeft(){return minLeft;}
        public void setMaxRight(int right){maxRight = right;}
        public int getMinTop(){return minTop;}
        public void setMinTop(int top){minTop = top;}
        public int getMaxBottom(){return maxBottom;}
        public void setMaxBottom(int bottom){maxBottom = bottom;}
    }
}

/*
 * Builds the built-in collage layouts with five to nine cells. Each addGnTemplates method appends
 * ten Template objects to the caller's list, and each template holds n CollageTemplate cells
 * outlined by Vertex lists on a square grid from 0 to 3060. Rectangular layouts use vertex(). Most
 * five-cell layouts use tracedVertex(), so points on shared dividers carry divider numbers.
 * Slanted or hexagonal layouts give 1024-grid coordinates that scaledVertex() stretches to 3060.
 * newTemplate() wraps each finished cell list with a name, an asset path, the group and the frame.
 * No fields exist, so the only shared state is the list each call appends to.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * The class declares no fields, so every instance gives the same results and the add methods can
 * run in any order. Each call only appends to the list passed in and never reads or removes what
 * is already there. Calling one method twice on the same list therefore adds a second set of ten
 * freshly built layouts after the first.
 */
public class TemplateLayoutBuilder {

    /**
     * Appends the ten five-cell layouts and returns the incoming index plus ten, one increment per
     * appended template. Most are built from tracedVertex() points, so each cell corner on an
     * inner dividing line records which line it lies on; g5_n_2 uses scaledVertex() instead and
     * carries no such numbers. The frame argument reaches every cell and every template, while
     * offset reaches only the cells. A null list fails at the first templates.add, after the first
     * layout's cells have already been built.
     */
    public int addG5Templates(List<Template> templates, int frame, int offset, int group, int index) {
        // g5_14 has a top row split at x = 1530, a full-width middle band from y = 1020 to 2040,
        // and a bottom row split again at x = 1530. Both splits sit at x = 1530, but they are
        // separate segments cut apart by the band. So the top one is vertical divider 1 and the
        // bottom one is 2, which shows that divider numbers follow segments, not x values.
        List<CollageTemplate> polygons1 = new ArrayList<>();
        List<Vertex> vertices2 = new ArrayList<>();
        // The outer corners of the square lie on no inner divider, so they come from vertex() and
        // carry no divider numbers. Points that touch a divider, even where it meets the border,
        // go through tracedVertex() with 0 for the border side.
        vertices2.add(vertex(0, 0));
        // (1530, 0, 1, 0) is where vertical divider 1 meets the top border: 1 on the x side for
        // the divider and 0 on the y side for the border. The same coordinates and numbers
        // reappear as the second cell's first point, which is how the two cells agree on the line
        // they share.
        vertices2.add(tracedVertex(1530, 0, 1, 0));
        vertices2.add(tracedVertex(1530, 1020, 1, 1));
        vertices2.add(tracedVertex(0, 1020, 0, 1));
        // Each cell is built with the constant 10 followed by the method's offset and frame, so
        // within one call only the vertex list differs from cell to cell. Every cell also gets its
        // own freshly created vertex list, so no list is shared between cells.
        polygons1.add(new CollageTemplate(vertices2, 10, offset, frame));
        List<Vertex> vertices3 = new ArrayList<>();
        vertices3.add(tracedVertex(1530, 0, 1, 0));
        vertices3.add(vertex(3060, 0));
        vertices3.add(tracedVertex(3060, 1020, 0, 1));
        vertices3.add(tracedVertex(1530, 1020, 1, 1));
        polygons1.add(new CollageTemplate(vertices3, 10, offset, frame));
        List<Vertex> vertices4 = new ArrayList<>();
        vertices4.add(tracedVertex(0, 1020, 0, 1));
        vertices4.add(tracedVertex(3060, 1020, 0, 1));
        vertices4.add(tracedVertex(3060, 2040, 0, 2));
        vertices4.add(tracedVertex(0, 2040, 0, 2));
        polygons1.add(new CollageTemplate(vertices4, 10, offset, frame));
        List<Vertex> vertices5 = new ArrayList<>();
        vertices5.add(tracedVertex(0, 2040, 0, 2));
        vertices5.add(tracedVertex(1530, 2040, 2, 2));
        vertices5.add(tracedVertex(1530, 3060, 2, 0));
        vertices5.add(vertex(0, 3060));
        polygons1.add(new CollageTemplate(vertices5, 10, offset, frame));
        List<Vertex> vertices6 = new ArrayList<>();
        vertices6.add(tracedVertex(1530, 2040, 2, 2));
        vertices6.add(tracedVertex(3060, 2040, 0, 2));
        vertices6.add(vertex(3060, 3060));
        vertices6.add(tracedVertex(1530, 3060, 2, 0));
        polygons1.add(new CollageTemplate(vertices6, 10, offset, frame));
        // Wrapping happens only after all five cells are in polygons1. The method's frame goes in
        // the position newTemplate() calls offset, so the template's frame, frame index and offset
        // all receive this frame value. The method's own offset parameter reaches only the cells.
        templates.add(newTemplate("g5_14", ToggleableEntry.ItemKind.TITLE, "template/g5_14.png", polygons1, group, index, frame));
        // The counter moves once per appended template, so an incoming index of 0 has become 1
        // before the next layout is built and 10 by the return.
        index++;
        // g5_1 has a full-width top band from y = 0 to 1020, then two rows each split at x = 1530.
        // Horizontal divider 1 lies at y = 1020 and divider 2 at y = 2040. The middle row's split
        // is vertical divider 1 and the bottom row's split is 2, again because the two splits are
        // separate segments.
        List<CollageTemplate> polygons7 = new ArrayList<>();
        List<Vertex> vertices8 = new ArrayList<>();
        vertices8.add(vertex(0, 0));
        // The top band reaches both outer corners, so it starts with two plain vertex() points.
        // Only its lower corners, which lie on horizontal divider 1, need numbers.
        vertices8.add(vertex(3060, 0));
        vertices8.add(tracedVertex(3060, 1020, 0, 1));
        vertices8.add(tracedVertex(0, 1020, 0, 1));
        polygons7.add(new CollageTemplate(vertices8, 10, offset, frame));
        List<Vertex> vertices9 = new ArrayList<>();
        vertices9.add(tracedVertex(0, 1020, 0, 1));
        vertices9.add(tracedVertex(1530, 1020, 1, 1));
        vertices9.add(tracedVertex(1530, 2040, 1, 2));
        vertices9.add(tracedVertex(0, 2040, 0, 2));
        polygons7.add(new CollageTemplate(vertices9, 10, offset, frame));
        List<Vertex> vertices10 = new ArrayList<>();
        vertices10.add(tracedVertex(1530, 1020, 1, 1));
        vertices10.add(tracedVertex(3060, 1020, 0, 1));
        vertices10.add(tracedVertex(3060, 2040, 0, 2));
        vertices10.add(tracedVertex(1530, 2040, 1, 2));
        polygons7.add(new CollageTemplate(vertices10, 10, offset, frame));
        List<Vertex> vertices11 = new ArrayList<>();
        vertices11.add(tracedVertex(0, 2040, 0, 2));
        vertices11.add(tracedVertex(1530, 2040, 2, 2));
        vertices11.add(tracedVertex(1530, 3060, 2, 0));
        vertices11.add(vertex(0, 3060));
        polygons7.add(new CollageTemplate(vertices11, 10, offset, frame));
        List<Vertex> vertices12 = new ArrayList<>();
        vertices12.add(tracedVertex(1530, 2040, 2, 2));
        vertices12.add(tracedVertex(3060, 2040, 0, 2));
        vertices12.add(vertex(3060, 3060));
        vertices12.add(tracedVertex(1530, 3060, 2, 0));
        polygons7.add(new CollageTemplate(vertices12, 10, offset, frame));
        templates.add(newTemplate("g5_1", ToggleableEntry.ItemKind.TITLE, "template/g5_1.png", polygons7, group, index, frame));
        index++;
        // g5_2 has a 1224-wide left column split in half at y = 1530, beside a right column split
        // into thirds at y = 1020 and 2040. The left column's horizontal divider is 1 and the
        // right column's are 2 and 3, so each horizontal segment has its own number even though
        // all of them end on vertical divider 1 at x = 1224. The left column's two cells are added
        // before the right column's three.
        List<CollageTemplate> polygons13 = new ArrayList<>();
        List<Vertex> vertices14 = new ArrayList<>();
        vertices14.add(vertex(0, 0));
        vertices14.add(tracedVertex(1224, 0, 1, 0));
        vertices14.add(tracedVertex(1224, 1530, 1, 1));
        vertices14.add(tracedVertex(0, 1530, 0, 1));
        polygons13.add(new CollageTemplate(vertices14, 10, offset, frame));
        List<Vertex> vertices15 = new ArrayList<>();
        vertices15.add(tracedVertex(0, 1530, 0, 1));
        vertices15.add(tracedVertex(1224, 1530, 1, 1));
        vertices15.add(tracedVertex(1224, 3060, 1, 0));
        vertices15.add(vertex(0, 3060));
        polygons13.add(new CollageTemplate(vertices15, 10, offset, frame));
        List<Vertex> vertices16 = new ArrayList<>();
        vertices16.add(tracedVertex(1224, 0, 1, 0));
        vertices16.add(vertex(3060, 0));
        vertices16.add(tracedVertex(3060, 1020, 0, 2));
        // (1224, 1020, 1, 2) lies on vertical divider 1 and on the right column's first horizontal
        // divider, numbered 2. No left-column cell uses this point, because the left column is cut
        // only at y = 1530.
        vertices16.add(tracedVertex(1224, 1020, 1, 2));
        polygons13.add(new CollageTemplate(vertices16, 10, offset, frame));
        List<Vertex> vertices17 = new ArrayList<>();
        vertices17.add(tracedVertex(1224, 1020, 1, 2));
        vertices17.add(tracedVertex(3060, 1020, 0, 2));
        vertices17.add(tracedVertex(3060, 2040, 0, 3));
        vertices17.add(tracedVertex(1224, 2040, 1, 3));
        polygons13.add(new CollageTemplate(vertices17, 10, offset, frame));
        List<Vertex> vertices18 = new ArrayList<>();
        vertices18.add(tracedVertex(1224, 2040, 1, 3));
        vertices18.add(tracedVertex(3060, 2040, 0, 3));
        vertices18.add(vertex(3060, 3060));
        vertices18.add(tracedVertex(1224, 3060, 1, 0));
        polygons13.add(new CollageTemplate(vertices18, 10, offset, frame));
        templates.add(newTemplate("g5_2", ToggleableEntry.ItemKind.TITLE, "template/g5_2.png", polygons13, group, index, frame));
        index++;
        // g5_n_2 is a centre square framed by four trapezoids, given on the 1024 grid.
        // scaledVertex() turns 256 into 765 (256 × 3060 / 1024 = 765.0, plus 0.5, truncated) and
        // 768 into 2295. The centre cell therefore spans 765 to 2295 on both axes, and 1024 lands
        // exactly on 3060.
        List<CollageTemplate> polygons19 = new ArrayList<>();
        List<Vertex> vertices20 = new ArrayList<>();
        // The top trapezoid runs along the full top edge and narrows to the centre square's top
        // side, from (256, 256) to (768, 256) before scaling. Its slanted sides, such as (0, 0) to
        // (256, 256), are the same lines that the left and right trapezoids use, so neighbouring
        // pieces meet along the square's diagonals.
        vertices20.add(scaledVertex(0, 0));
        vertices20.add(scaledVertex(1024, 0));
        vertices20.add(scaledVertex(768, 256));
        vertices20.add(scaledVertex(256, 256));
        polygons19.add(new CollageTemplate(vertices20, 10, offset, frame));
        List<Vertex> vertices21 = new ArrayList<>();
        vertices21.add(scaledVertex(0, 0));
        vertices21.add(scaledVertex(256, 256));
        vertices21.add(scaledVertex(256, 768));
        vertices21.add(scaledVertex(0, 1024));
        polygons19.add(new CollageTemplate(vertices21, 10, offset, frame));
        List<Vertex> vertices22 = new ArrayList<>();
        vertices22.add(scaledVertex(1024, 0));
        vertices22.add(scaledVertex(1024, 1024));
        vertices22.add(scaledVertex(768, 768));
        vertices22.add(scaledVertex(768, 256));
        polygons19.add(new CollageTemplate(vertices22, 10, offset, frame));
        List<Vertex> vertices23 = new ArrayList<>();
        vertices23.add(scaledVertex(256, 768));
        vertices23.add(scaledVertex(768, 768));
        vertices23.add(scaledVertex(1024, 1024));
        vertices23.add(scaledVertex(0, 1024));
        polygons19.add(new CollageTemplate(vertices23, 10, offset, frame));
        // The centre square is added after the four frame pieces, so in the cell list it comes
        // fifth rather than first.
        List<Vertex> vertices24 = new ArrayList<>();
        vertices24.add(scaledVertex(256, 256));
        vertices24.add(scaledVertex(768, 256));
        vertices24.add(scaledVertex(768, 768));
        vertices24.add(scaledVertex(256, 768));
        polygons19.add(new CollageTemplate(vertices24, 10, offset, frame));
        templates.add(newTemplate("g5_n_2", ToggleableEntry.ItemKind.TITLE, "template/g5_n_2.png", polygons19, group, index, frame));
        index++;
        // g5_10 has three columns split at x = 1020 (divider 1) and x = 2040 (divider 2). The
        // first column is whole, while the middle and right columns are each cut at y = 1530.
        // Those two cuts share a y value but meet divider 2 from opposite sides, so the middle one
        // is 1 and the right one is 2. The point (2040, 1530) is (2, 1) in the middle cells and
        // (2, 2) in the right cells.
        List<CollageTemplate> polygons25 = new ArrayList<>();
        List<Vertex> vertices26 = new ArrayList<>();
        vertices26.add(vertex(0, 0));
        vertices26.add(tracedVertex(1020, 0, 1, 0));
        // The first column's right side runs the full height along divider 1. Its bottom-right
        // point is (1020, 3060), with 0 on the y side for the bottom border.
        vertices26.add(tracedVertex(1020, 3060, 1, 0));
        vertices26.add(vertex(0, 3060));
        polygons25.add(new CollageTemplate(vertices26, 10, offset, frame));
        List<Vertex> vertices27 = new ArrayList<>();
        vertices27.add(tracedVertex(1020, 0, 1, 0));
        vertices27.add(tracedVertex(2040, 0, 2, 0));
        // (2040, 1530, 2, 1) is the middle column's cut meeting divider 2. The right column's
        // cells list the same coordinates with 2 as the y number, so editing one cut's height
        // means changing every copy of this point.
        vertices27.add(tracedVertex(2040, 1530, 2, 1));
        vertices27.add(tracedVertex(1020, 1530, 1, 1));
        polygons25.add(new CollageTemplate(vertices27, 10, offset, frame));
        List<Vertex> vertices28 = new ArrayList<>();
        vertices28.add(tracedVertex(1020, 1530, 1, 1));
        vertices28.add(tracedVertex(2040, 1530, 2, 1));
        vertices28.add(tracedVertex(2040, 3060, 2, 0));
        vertices28.add(tracedVertex(1020, 3060, 1, 0));
        polygons25.add(new CollageTemplate(vertices28, 10, offset, frame));
        List<Vertex> vertices29 = new ArrayList<>();
        vertices29.add(tracedVertex(2040, 0, 2, 0));
        vertices29.add(vertex(3060, 0));
        vertices29.add(tracedVertex(3060, 1530, 0, 2));
        vertices29.add(tracedVertex(2040, 1530, 2, 2));
        polygons25.add(new CollageTemplate(vertices29, 10, offset, frame));
        List<Vertex> vertices30 = new ArrayList<>();
        vertices30.add(tracedVertex(2040, 1530, 2, 2));
        vertices30.add(tracedVertex(3060, 1530, 0, 2));
        vertices30.add(vertex(3060, 3060));
        vertices30.add(tracedVertex(2040, 3060, 2, 0));
        polygons25.add(new CollageTemplate(vertices30, 10, offset, frame));
        templates.add(newTemplate("g5_10", ToggleableEntry.ItemKind.TITLE, "template/g5_10.png", polygons25, group, index, frame));
        index++;
        // g5_5 has a 2040-tall top row of a 2040-wide and a 1020-wide cell, over a 1020-tall
        // bottom row of three equal cells. The top split at x = 2040 is vertical divider 1, but
        // the bottom row's splits at x = 1020 and x = 2040 are 2 and 3. So (2040, 2040) is (1, 1)
        // above the horizontal divider and (3, 1) below it.
        List<CollageTemplate> polygons31 = new ArrayList<>();
        List<Vertex> vertices32 = new ArrayList<>();
        vertices32.add(vertex(0, 0));
        vertices32.add(tracedVertex(2040, 0, 1, 0));
        vertices32.add(tracedVertex(2040, 2040, 1, 1));
        vertices32.add(tracedVertex(0, 2040, 0, 1));
        polygons31.add(new CollageTemplate(vertices32, 10, offset, frame));
        List<Vertex> vertices33 = new ArrayList<>();
        vertices33.add(tracedVertex(2040, 0, 1, 0));
        vertices33.add(vertex(3060, 0));
        vertices33.add(tracedVertex(3060, 2040, 0, 1));
        vertices33.add(tracedVertex(2040, 2040, 1, 1));
        polygons31.add(new CollageTemplate(vertices33, 10, offset, frame));
        List<Vertex> vertices34 = new ArrayList<>();
        vertices34.add(tracedVertex(0, 2040, 0, 1));
        // (1020, 2040, 2, 1) is where the bottom row's first split meets the long horizontal
        // divider. That divider keeps the number 1 along its whole length, even below the top
        // row's split.
        vertices34.add(tracedVertex(1020, 2040, 2, 1));
        vertices34.add(tracedVertex(1020, 3060, 2, 0));
        vertices34.add(vertex(0, 3060));
        polygons31.add(new CollageTemplate(vertices34, 10, offset, frame));
        List<Vertex> vertices35 = new ArrayList<>();
        vertices35.add(tracedVertex(1020, 2040, 2, 1));
        vertices35.add(tracedVertex(2040, 2040, 3, 1));
        vertices35.add(tracedVertex(2040, 3060, 3, 0));
        vertices35.add(tracedVertex(1020, 3060, 2, 0));
        polygons31.add(new CollageTemplate(vertices35, 10, offset, frame));
        List<Vertex> vertices36 = new ArrayList<>();
        vertices36.add(tracedVertex(2040, 2040, 3, 1));
        vertices36.add(tracedVertex(3060, 2040, 0, 1));
        vertices36.add(vertex(3060, 3060));
        vertices36.add(tracedVertex(2040, 3060, 3, 0));
        polygons31.add(new CollageTemplate(vertices36, 10, offset, frame));
        templates.add(newTemplate("g5_5", ToggleableEntry.ItemKind.TITLE, "template/g5_5.png", polygons31, group, index, frame));
        index++;
        // g5_3 has three 1020-tall bands. The top band is split at x = 1020 and the bottom band at
        // x = 2040, which leaves a small square at top left and another at bottom right, with the
        // middle band whole. The vertical dividers are 1 on top and 2 below; the horizontal
        // dividers are 1 at y = 1020 and 2 at y = 2040.
        List<CollageTemplate> polygons37 = new ArrayList<>();
        List<Vertex> vertices38 = new ArrayList<>();
        vertices38.add(vertex(0, 0));
        vertices38.add(tracedVertex(1020, 0, 1, 0));
        vertices38.add(tracedVertex(1020, 1020, 1, 1));
        vertices38.add(tracedVertex(0, 1020, 0, 1));
        polygons37.add(new CollageTemplate(vertices38, 10, offset, frame));
        List<Vertex> vertices39 = new ArrayList<>();
        vertices39.add(tracedVertex(1020, 0, 1, 0));
        vertices39.add(vertex(3060, 0));
        vertices39.add(tracedVertex(3060, 1020, 0, 1));
        vertices39.add(tracedVertex(1020, 1020, 1, 1));
        polygons37.add(new CollageTemplate(vertices39, 10, offset, frame));
        List<Vertex> vertices40 = new ArrayList<>();
        vertices40.add(tracedVertex(0, 1020, 0, 1));
        vertices40.add(tracedVertex(3060, 1020, 0, 1));
        vertices40.add(tracedVertex(3060, 2040, 0, 2));
        vertices40.add(tracedVertex(0, 2040, 0, 2));
        polygons37.add(new CollageTemplate(vertices40, 10, offset, frame));
        List<Vertex> vertices41 = new ArrayList<>();
        vertices41.add(tracedVertex(0, 2040, 0, 2));
        vertices41.add(tracedVertex(2040, 2040, 2, 2));
        vertices41.add(tracedVertex(2040, 3060, 2, 0));
        vertices41.add(vertex(0, 3060));
        polygons37.add(new CollageTemplate(vertices41, 10, offset, frame));
        List<Vertex> vertices42 = new ArrayList<>();
        vertices42.add(tracedVertex(2040, 2040, 2, 2));
        vertices42.add(tracedVertex(3060, 2040, 0, 2));
        vertices42.add(vertex(3060, 3060));
        vertices42.add(tracedVertex(2040, 3060, 2, 0));
        polygons37.add(new CollageTemplate(vertices42, 10, offset, frame));
        templates.add(newTemplate("g5_3", ToggleableEntry.ItemKind.TITLE, "template/g5_3.png", polygons37, group, index, frame));
        index++;
        // g5_7 has a 2040 square at top left, two stacked 1020 squares to its right, and a bottom
        // row split at x = 1020. The numbers are labels, not positions. The long horizontal line
        // at y = 2040 is 1, while the short one at y = 1020, which exists only in the right
        // column, is 2. Likewise the vertical at x = 2040 above is 1 and the one at x = 1020 below
        // is 2.
        List<CollageTemplate> polygons43 = new ArrayList<>();
        List<Vertex> vertices44 = new ArrayList<>();
        vertices44.add(vertex(0, 0));
        vertices44.add(tracedVertex(2040, 0, 1, 0));
        vertices44.add(tracedVertex(2040, 2040, 1, 1));
        vertices44.add(tracedVertex(0, 2040, 0, 1));
        polygons43.add(new CollageTemplate(vertices44, 10, offset, frame));
        List<Vertex> vertices45 = new ArrayList<>();
        vertices45.add(tracedVertex(2040, 0, 1, 0));
        vertices45.add(vertex(3060, 0));
        vertices45.add(tracedVertex(3060, 1020, 0, 2));
        vertices45.add(tracedVertex(2040, 1020, 1, 2));
        polygons43.add(new CollageTemplate(vertices45, 10, offset, frame));
        List<Vertex> vertices46 = new ArrayList<>();
        vertices46.add(tracedVertex(2040, 1020, 1, 2));
        vertices46.add(tracedVertex(3060, 1020, 0, 2));
        // (3060, 2040, 0, 1) closes the lower right cell on the right border. Its y number goes
        // back to 1 because this corner lies on the long divider, not on the right column's own
        // divider 2.
        vertices46.add(tracedVertex(3060, 2040, 0, 1));
        vertices46.add(tracedVertex(2040, 2040, 1, 1));
        polygons43.add(new CollageTemplate(vertices46, 10, offset, frame));
        List<Vertex> vertices47 = new ArrayList<>();
        vertices47.add(tracedVertex(0, 2040, 0, 1));
        vertices47.add(tracedVertex(1020, 2040, 2, 1));
        vertices47.add(tracedVertex(1020, 3060, 2, 0));
        vertices47.add(vertex(0, 3060));
        polygons43.add(new CollageTemplate(vertices47, 10, offset, frame));
        List<Vertex> vertices48 = new ArrayList<>();
        vertices48.add(tracedVertex(1020, 2040, 2, 1));
        vertices48.add(tracedVertex(3060, 2040, 0, 1));
        vertices48.add(vertex(3060, 3060));
        vertices48.add(tracedVertex(1020, 3060, 2, 0));
        polygons43.add(new CollageTemplate(vertices48, 10, offset, frame));
        templates.add(newTemplate("g5_7", ToggleableEntry.ItemKind.TITLE, "template/g5_7.png", polygons43, group, index, frame));
        index++;
        // g5_17 has a full-width top band 936 tall, a middle band of three cells split at x = 1022
        // and 2055, and a full-width bottom band starting at y = 2081. These cuts are uneven, so
        // cell sizes differ slightly. The middle widths are 1022, 1033 and 1005, and the bands are
        // 936, 1145 and 979 tall.
        List<CollageTemplate> polygons49 = new ArrayList<>();
        List<Vertex> vertices50 = new ArrayList<>();
        vertices50.add(vertex(0, 0));
        // In this layout the top-right corner is made with tracedVertex() and both numbers 0, and
        // so is the bottom-left corner further down. These two corners therefore hold numbers
        // explicitly set to 0, while the top-left and bottom-right corners come from vertex().
        vertices50.add(tracedVertex(3060, 0, 0, 0));
        vertices50.add(tracedVertex(3060, 936, 0, 1));
        vertices50.add(tracedVertex(0, 936, 0, 1));
        polygons49.add(new CollageTemplate(vertices50, 10, offset, frame));
        List<Vertex> vertices51 = new ArrayList<>();
        vertices51.add(tracedVertex(0, 936, 0, 1));
        // (1022, 936, 1, 1) starts the middle band's first vertical divider on the upper
        // horizontal divider. The band's two vertical dividers, 1 and 2, stop at y = 2081 and do
        // not reach either border.
        vertices51.add(tracedVertex(1022, 936, 1, 1));
        vertices51.add(tracedVertex(1022, 2081, 1, 2));
        vertices51.add(tracedVertex(0, 2081, 0, 2));
        polygons49.add(new CollageTemplate(vertices51, 10, offset, frame));
        List<Vertex> vertices52 = new ArrayList<>();
        vertices52.add(tracedVertex(1022, 936, 1, 1));
        vertices52.add(tracedVertex(2055, 936, 2, 1));
        vertices52.add(tracedVertex(2055, 2081, 2, 2));
        vertices52.add(tracedVertex(1022, 2081, 1, 2));
        polygons49.add(new CollageTemplate(vertices52, 10, offset, frame));
        List<Vertex> vertices53 = new ArrayList<>();
        vertices53.add(tracedVertex(2055, 936, 2, 1));
        vertices53.add(tracedVertex(3060, 936, 0, 1));
        vertices53.add(tracedVertex(3060, 2081, 0, 2));
        vertices53.add(tracedVertex(2055, 2081, 2, 2));
        polygons49.add(new CollageTemplate(vertices53, 10, offset, frame));
        List<Vertex> vertices54 = new ArrayList<>();
        vertices54.add(tracedVertex(0, 2081, 0, 2));
        vertices54.add(tracedVertex(3060, 2081, 0, 2));
        vertices54.add(vertex(3060, 3060));
        vertices54.add(tracedVertex(0, 3060, 0, 0));
        polygons49.add(new CollageTemplate(vertices54, 10, offset, frame));
        templates.add(newTemplate("g5_17", ToggleableEntry.ItemKind.TITLE, "template/g5_17.png", polygons49, group, index, frame));
        index++;
        // g5_23 is a pinwheel of four cells around a centre square that spans 965 to 2094 on both
        // axes, 1129 wide. Each outer cell runs along one border and ends against the side of the
        // next one. The vertical divider at x = 965 is 1 and the one at x = 2094 is 2; the
        // horizontal at y = 2094 is 1 and the one at y = 965 is 2. The cell order is left, top,
        // centre, right, bottom.
        List<CollageTemplate> polygons55 = new ArrayList<>();
        List<Vertex> vertices56 = new ArrayList<>();
        vertices56.add(vertex(0, 0));
        vertices56.add(tracedVertex(965, 0, 1, 0));
        vertices56.add(tracedVertex(965, 2094, 1, 1));
        vertices56.add(tracedVertex(0, 2094, 0, 1));
        polygons55.add(new CollageTemplate(vertices56, 10, offset, frame));
        List<Vertex> vertices57 = new ArrayList<>();
        vertices57.add(tracedVertex(965, 0, 1, 0));
        vertices57.add(vertex(3060, 0));
        vertices57.add(tracedVertex(3060, 965, 0, 2));
        vertices57.add(tracedVertex(965, 965, 1, 2));
        polygons55.add(new CollageTemplate(vertices57, 10, offset, frame));
        List<Vertex> vertices58 = new ArrayList<>();
        vertices58.add(tracedVertex(965, 965, 1, 2));
        // The centre square's top-right corner (2094, 965) sits on vertical divider 2 and
        // horizontal divider 2, and the same pair of numbers appears in the right-hand cell that
        // starts from it.
        vertices58.add(tracedVertex(2094, 965, 2, 2));
        vertices58.add(tracedVertex(2094, 2094, 2, 1));
        vertices58.add(tracedVertex(965, 2094, 1, 1));
        polygons55.add(new CollageTemplate(vertices58, 10, offset, frame));
        List<Vertex> vertices59 = new ArrayList<>();
        vertices59.add(tracedVertex(2094, 965, 2, 2));
        vertices59.add(tracedVertex(3060, 965, 0, 2));
        vertices59.add(vertex(3060, 3060));
        vertices59.add(tracedVertex(2094, 3060, 2, 0));
        polygons55.add(new CollageTemplate(vertices59, 10, offset, frame));
        List<Vertex> vertices60 = new ArrayList<>();
        vertices60.add(tracedVertex(0, 2094, 0, 1));
        vertices60.add(tracedVertex(2094, 2094, 2, 1));
        vertices60.add(tracedVertex(2094, 3060, 2, 0));
        vertices60.add(vertex(0, 3060));
        polygons55.add(new CollageTemplate(vertices60, 10, offset, frame));
        templates.add(newTemplate("g5_23", ToggleableEntry.ItemKind.TITLE, "template/g5_23.png", polygons55, group, index, frame));
        index++;
        // With an incoming index of 0 the result is 10. The result can be passed as the index of a
        // following add call.
        return index;
    }

    /**
     * Appends ten six-cell layouts and returns index + 10. Every cell is an axis-aligned rectangle
     * built with vertex(), so no point carries divider numbers.
     */
    public int addG6Templates(List<Template> templates, int frame, int offset, int group, int index) {
        // g6_1 has three 1020-wide columns, each split at y = 1530. Cells are added column by
        // column: both cells of the left column first, then the middle, then the right.
        List<CollageTemplate> polygons1 = new ArrayList<>();
        List<Vertex> vertices2 = new ArrayList<>();
        vertices2.add(vertex(0, 0));
        // Every point here comes from vertex(), so the coordinates pass through unchanged: (1020,
        // 1530) stays (1020, 1530) after the float round trip.
        vertices2.add(vertex(1020, 0));
        vertices2.add(vertex(1020, 1530));
        vertices2.add(vertex(0, 1530));
        polygons1.add(new CollageTemplate(vertices2, 10, offset, frame));
        List<Vertex> vertices3 = new ArrayList<>();
        vertices3.add(vertex(0, 1530));
        vertices3.add(vertex(1020, 1530));
        vertices3.add(vertex(1020, 3060));
        vertices3.add(vertex(0, 3060));
        polygons1.add(new CollageTemplate(vertices3, 10, offset, frame));
        List<Vertex> vertices4 = new ArrayList<>();
        vertices4.add(vertex(1020, 0));
        vertices4.add(vertex(2040, 0));
        vertices4.add(vertex(2040, 1530));
        vertices4.add(vertex(1020, 1530));
        polygons1.add(new CollageTemplate(vertices4, 10, offset, frame));
        List<Vertex> vertices5 = new ArrayList<>();
        vertices5.add(vertex(1020, 1530));
        vertices5.add(vertex(2040, 1530));
        vertices5.add(vertex(2040, 3060));
        vertices5.add(vertex(1020, 3060));
        polygons1.add(new CollageTemplate(vertices5, 10, offset, frame));
        List<Vertex> vertices6 = new ArrayList<>();
        vertices6.add(vertex(2040, 0));
        vertices6.add(vertex(3060, 0));
        vertices6.add(vertex(3060, 1530));
        vertices6.add(vertex(2040, 1530));
        polygons1.add(new CollageTemplate(vertices6, 10, offset, frame));
        List<Vertex> vertices7 = new ArrayList<>();
        vertices7.add(vertex(2040, 1530));
        vertices7.add(vertex(3060, 1530));
        vertices7.add(vertex(3060, 3060));
        vertices7.add(vertex(2040, 3060));
        polygons1.add(new CollageTemplate(vertices7, 10, offset, frame));
        // Six-cell images live under template/image6/, while the five-cell ones sit directly under
        // template/. newTemplate() stores the same string as both path and image name, so a
        // renamed asset needs only this one literal changed.
        templates.add(newTemplate("g6_1", ToggleableEntry.ItemKind.TITLE, "template/image6/g6_1.png", polygons1, group, index, frame));
        index++;
        // g6_2 has two 1530-wide columns and three 1020-tall rows. Cells are added row by row,
        // left cell before right, which is the reverse of g6_1's column-first order.
        List<CollageTemplate> polygons8 = new ArrayList<>();
        List<Vertex> vertices9 = new ArrayList<>();
        vertices9.add(vertex(0, 0));
        vertices9.add(vertex(1530, 0));
        vertices9.add(vertex(1530, 1020));
        vertices9.add(vertex(0, 1020));
        polygons8.add(new CollageTemplate(vertices9, 10, offset, frame));
        List<Vertex> vertices10 = new ArrayList<>();
        vertices10.add(vertex(1530, 0));
        vertices10.add(vertex(3060, 0));
        vertices10.add(vertex(3060, 1020));
        vertices10.add(vertex(1530, 1020));
        polygons8.add(new CollageTemplate(vertices10, 10, offset, frame));
        List<Vertex> vertices11 = new ArrayList<>();
        vertices11.add(vertex(0, 1020));
        vertices11.add(vertex(1530, 1020));
        vertices11.add(vertex(1530, 2040));
        vertices11.add(vertex(0, 2040));
        polygons8.add(new CollageTemplate(vertices11, 10, offset, frame));
        List<Vertex> vertices12 = new ArrayList<>();
        vertices12.add(vertex(1530, 1020));
        vertices12.add(vertex(3060, 1020));
        vertices12.add(vertex(3060, 2040));
        vertices12.add(vertex(1530, 2040));
        polygons8.add(new CollageTemplate(vertices12, 10, offset, frame));
        List<Vertex> vertices13 = new ArrayList<>();
        vertices13.add(vertex(0, 2040));
        vertices13.add(vertex(1530, 2040));
        vertices13.add(vertex(1530, 3060));
        vertices13.add(vertex(0, 3060));
        polygons8.add(new CollageTemplate(vertices13, 10, offset, frame));
        List<Vertex> vertices14 = new ArrayList<>();
        vertices14.add(vertex(1530, 2040));
        vertices14.add(vertex(3060, 2040));
        vertices14.add(vertex(3060, 3060));
        vertices14.add(vertex(1530, 3060));
        polygons8.add(new CollageTemplate(vertices14, 10, offset, frame));
        templates.add(newTemplate("g6_2", ToggleableEntry.ItemKind.TITLE, "template/image6/g6_2.png", polygons8, group, index, frame));
        index++;
        // g6_6 has two 1530-wide cells on top, three 1020 squares in the middle and one full-width
        // band at the bottom, each row 1020 tall. The top split at 1530 falls between the middle
        // row's lines at 1020 and 2040.
        List<CollageTemplate> polygons15 = new ArrayList<>();
        List<Vertex> vertices16 = new ArrayList<>();
        vertices16.add(vertex(0, 0));
        vertices16.add(vertex(1530, 0));
        vertices16.add(vertex(1530, 1020));
        vertices16.add(vertex(0, 1020));
        polygons15.add(new CollageTemplate(vertices16, 10, offset, frame));
        List<Vertex> vertices17 = new ArrayList<>();
        vertices17.add(vertex(1530, 0));
        vertices17.add(vertex(3060, 0));
        vertices17.add(vertex(3060, 1020));
        vertices17.add(vertex(1530, 1020));
        polygons15.add(new CollageTemplate(vertices17, 10, offset, frame));
        List<Vertex> vertices18 = new ArrayList<>();
        vertices18.add(vertex(0, 1020));
        vertices18.add(vertex(1020, 1020));
        vertices18.add(vertex(1020, 2040));
        vertices18.add(vertex(0, 2040));
        polygons15.add(new CollageTemplate(vertices18, 10, offset, frame));
        List<Vertex> vertices19 = new ArrayList<>();
        vertices19.add(vertex(1020, 1020));
        vertices19.add(vertex(2040, 1020));
        vertices19.add(vertex(2040, 2040));
        vertices19.add(vertex(1020, 2040));
        polygons15.add(new CollageTemplate(vertices19, 10, offset, frame));
        List<Vertex> vertices20 = new ArrayList<>();
        vertices20.add(vertex(2040, 1020));
        vertices20.add(vertex(3060, 1020));
        vertices20.add(vertex(3060, 2040));
        vertices20.add(vertex(2040, 2040));
        polygons15.add(new CollageTemplate(vertices20, 10, offset, frame));
        List<Vertex> vertices21 = new ArrayList<>();
        vertices21.add(vertex(0, 2040));
        vertices21.add(vertex(3060, 2040));
        vertices21.add(vertex(3060, 3060));
        vertices21.add(vertex(0, 3060));
        polygons15.add(new CollageTemplate(vertices21, 10, offset, frame));
        templates.add(newTemplate("g6_6", ToggleableEntry.ItemKind.TITLE, "template/image6/g6_6.png", polygons15, group, index, frame));
        index++;
        // g6_3 has a 2040 square at top left, two 1020 squares stacked to its right, and three
        // 1020 squares along the bottom. The big square's right edge and the stacked cells' left
        // edges both lie on x = 2040, and the bottom row's right square is directly below the
        // stacked pair.
        List<CollageTemplate> polygons22 = new ArrayList<>();
        List<Vertex> vertices23 = new ArrayList<>();
        vertices23.add(vertex(0, 0));
        vertices23.add(vertex(2040, 0));
        vertices23.add(vertex(2040, 2040));
        vertices23.add(vertex(0, 2040));
        polygons22.add(new CollageTemplate(vertices23, 10, offset, frame));
        List<Vertex> vertices24 = new ArrayList<>();
        vertices24.add(vertex(2040, 0));
        vertices24.add(vertex(3060, 0));
        vertices24.add(vertex(3060, 1020));
        vertices24.add(vertex(2040, 1020));
        polygons22.add(new CollageTemplate(vertices24, 10, offset, frame));
        List<Vertex> vertices25 = new ArrayList<>();
        vertices25.add(vertex(2040, 1020));
        vertices25.add(vertex(3060, 1020));
        vertices25.add(vertex(3060, 2040));
        vertices25.add(vertex(2040, 2040));
        polygons22.add(new CollageTemplate(vertices25, 10, offset, frame));
        List<Vertex> vertices26 = new ArrayList<>();
        vertices26.add(vertex(0, 2040));
        vertices26.add(vertex(1020, 2040));
        vertices26.add(vertex(1020, 3060));
        vertices26.add(vertex(0, 3060));
        polygons22.add(new CollageTemplate(vertices26, 10, offset, frame));
        List<Vertex> vertices27 = new ArrayList<>();
        vertices27.add(vertex(1020, 2040));
        vertices27.add(vertex(2040, 2040));
        vertices27.add(vertex(2040, 3060));
        vertices27.add(vertex(1020, 3060));
        polygons22.add(new CollageTemplate(vertices27, 10, offset, frame));
        List<Vertex> vertices28 = new ArrayList<>();
        vertices28.add(vertex(2040, 2040));
        vertices28.add(vertex(3060, 2040));
        vertices28.add(vertex(3060, 3060));
        vertices28.add(vertex(2040, 3060));
        polygons22.add(new CollageTemplate(vertices28, 10, offset, frame));
        templates.add(newTemplate("g6_3", ToggleableEntry.ItemKind.TITLE, "template/image6/g6_3.png", polygons22, group, index, frame));
        index++;
        // g6_4 has a 2040-wide left column cut into four 765-tall strips, and a 1020-wide right
        // column split at y = 2295. That split lines up with the last strip's top edge, so the
        // bottom row reads straight across both columns.
        List<CollageTemplate> polygons29 = new ArrayList<>();
        List<Vertex> vertices30 = new ArrayList<>();
        vertices30.add(vertex(0, 0));
        vertices30.add(vertex(2040, 0));
        vertices30.add(vertex(2040, 765));
        vertices30.add(vertex(0, 765));
        polygons29.add(new CollageTemplate(vertices30, 10, offset, frame));
        List<Vertex> vertices31 = new ArrayList<>();
        vertices31.add(vertex(0, 765));
        vertices31.add(vertex(2040, 765));
        vertices31.add(vertex(2040, 1530));
        vertices31.add(vertex(0, 1530));
        polygons29.add(new CollageTemplate(vertices31, 10, offset, frame));
        List<Vertex> vertices32 = new ArrayList<>();
        vertices32.add(vertex(0, 1530));
        vertices32.add(vertex(2040, 1530));
        vertices32.add(vertex(2040, 2295));
        vertices32.add(vertex(0, 2295));
        polygons29.add(new CollageTemplate(vertices32, 10, offset, frame));
        List<Vertex> vertices33 = new ArrayList<>();
        vertices33.add(vertex(0, 2295));
        vertices33.add(vertex(2040, 2295));
        vertices33.add(vertex(2040, 3060));
        vertices33.add(vertex(0, 3060));
        polygons29.add(new CollageTemplate(vertices33, 10, offset, frame));
        List<Vertex> vertices34 = new ArrayList<>();
        vertices34.add(vertex(2040, 0));
        vertices34.add(vertex(3060, 0));
        vertices34.add(vertex(3060, 2295));
        vertices34.add(vertex(2040, 2295));
        polygons29.add(new CollageTemplate(vertices34, 10, offset, frame));
        List<Vertex> vertices35 = new ArrayList<>();
        vertices35.add(vertex(2040, 2295));
        vertices35.add(vertex(3060, 2295));
        vertices35.add(vertex(3060, 3060));
        vertices35.add(vertex(2040, 3060));
        polygons29.add(new CollageTemplate(vertices35, 10, offset, frame));
        templates.add(newTemplate("g6_4", ToggleableEntry.ItemKind.TITLE, "template/image6/g6_4.png", polygons29, group, index, frame));
        index++;
        // g6_5 has full-width bands 765 tall at the top and bottom, with two rows of two 1530-wide
        // cells between them. Since 765 × 4 = 3060, the four row heights fill the square exactly.
        List<CollageTemplate> polygons36 = new ArrayList<>();
        List<Vertex> vertices37 = new ArrayList<>();
        vertices37.add(vertex(0, 0));
        vertices37.add(vertex(3060, 0));
        vertices37.add(vertex(3060, 765));
        vertices37.add(vertex(0, 765));
        polygons36.add(new CollageTemplate(vertices37, 10, offset, frame));
        List<Vertex> vertices38 = new ArrayList<>();
        vertices38.add(vertex(0, 765));
        vertices38.add(vertex(1530, 765));
        vertices38.add(vertex(1530, 1530));
        vertices38.add(vertex(0, 1530));
        polygons36.add(new CollageTemplate(vertices38, 10, offset, frame));
        List<Vertex> vertices39 = new ArrayList<>();
        vertices39.add(vertex(1530, 765));
        vertices39.add(vertex(3060, 765));
        vertices39.add(vertex(3060, 1530));
        vertices39.add(vertex(1530, 1530));
        polygons36.add(new CollageTemplate(vertices39, 10, offset, frame));
        List<Vertex> vertices40 = new ArrayList<>();
        vertices40.add(vertex(0, 1530));
        vertices40.add(vertex(1530, 1530));
        vertices40.add(vertex(1530, 2295));
        vertices40.add(vertex(0, 2295));
        polygons36.add(new CollageTemplate(vertices40, 10, offset, frame));
        List<Vertex> vertices41 = new ArrayList<>();
        vertices41.add(vertex(1530, 1530));
        vertices41.add(vertex(3060, 1530));
        vertices41.add(vertex(3060, 2295));
        vertices41.add(vertex(1530, 2295));
        polygons36.add(new CollageTemplate(vertices41, 10, offset, frame));
        List<Vertex> vertices42 = new ArrayList<>();
        vertices42.add(vertex(0, 2295));
        vertices42.add(vertex(3060, 2295));
        vertices42.add(vertex(3060, 3060));
        vertices42.add(vertex(0, 3060));
        polygons36.add(new CollageTemplate(vertices42, 10, offset, frame));
        templates.add(newTemplate("g6_5", ToggleableEntry.ItemKind.TITLE, "template/image6/g6_5.png", polygons36, group, index, frame));
        index++;
        // g6_7 has three 1020-tall rows whose split alternates: a 2040-wide then a 1020-wide cell
        // on top, 1020 then 2040 in the middle, and 2040 then 1020 again at the bottom.
        List<CollageTemplate> polygons43 = new ArrayList<>();
        List<Vertex> vertices44 = new ArrayList<>();
        vertices44.add(vertex(0, 0));
        vertices44.add(vertex(2040, 0));
        vertices44.add(vertex(2040, 1020));
        vertices44.add(vertex(0, 1020));
        polygons43.add(new CollageTemplate(vertices44, 10, offset, frame));
        List<Vertex> vertices45 = new ArrayList<>();
        vertices45.add(vertex(2040, 0));
        vertices45.add(vertex(3060, 0));
        vertices45.add(vertex(3060, 1020));
        vertices45.add(vertex(2040, 1020));
        polygons43.add(new CollageTemplate(vertices45, 10, offset, frame));
        List<Vertex> vertices46 = new ArrayList<>();
        vertices46.add(vertex(0, 1020));
        vertices46.add(vertex(1020, 1020));
        vertices46.add(vertex(1020, 2040));
        vertices46.add(vertex(0, 2040));
        polygons43.add(new CollageTemplate(vertices46, 10, offset, frame));
        List<Vertex> vertices47 = new ArrayList<>();
        vertices47.add(vertex(1020, 1020));
        vertices47.add(vertex(3060, 1020));
        vertices47.add(vertex(3060, 2040));
        vertices47.add(vertex(1020, 2040));
        polygons43.add(new CollageTemplate(vertices47, 10, offset, frame));
        List<Vertex> vertices48 = new ArrayList<>();
        vertices48.add(vertex(0, 2040));
        vertices48.add(vertex(2040, 2040));
        vertices48.add(vertex(2040, 3060));
        vertices48.add(vertex(0, 3060));
        polygons43.add(new CollageTemplate(vertices48, 10, offset, frame));
        List<Vertex> vertices49 = new ArrayList<>();
        vertices49.add(vertex(2040, 2040));
        vertices49.add(vertex(3060, 2040));
        vertices49.add(vertex(3060, 3060));
        vertices49.add(vertex(2040, 3060));
        polygons43.add(new CollageTemplate(vertices49, 10, offset, frame));
        templates.add(newTemplate("g6_7", ToggleableEntry.ItemKind.TITLE, "template/image6/g6_7.png", polygons43, group, index, frame));
        index++;
        // g6_8 has three rows all split at x = 1020. This gives a column of 1020 squares on the
        // left and 2040 × 1020 cells on the right, added row by row.
        List<CollageTemplate> polygons50 = new ArrayList<>();
        List<Vertex> vertices51 = new ArrayList<>();
        vertices51.add(vertex(0, 0));
        vertices51.add(vertex(1020, 0));
        vertices51.add(vertex(1020, 1020));
        vertices51.add(vertex(0, 1020));
        polygons50.add(new CollageTemplate(vertices51, 10, offset, frame));
        List<Vertex> vertices52 = new ArrayList<>();
        vertices52.add(vertex(1020, 0));
        vertices52.add(vertex(3060, 0));
        vertices52.add(vertex(3060, 1020));
        vertices52.add(vertex(1020, 1020));
        polygons50.add(new CollageTemplate(vertices52, 10, offset, frame));
        List<Vertex> vertices53 = new ArrayList<>();
        vertices53.add(vertex(0, 1020));
        vertices53.add(vertex(1020, 1020));
        vertices53.add(vertex(1020, 2040));
        vertices53.add(vertex(0, 2040));
        polygons50.add(new CollageTemplate(vertices53, 10, offset, frame));
        List<Vertex> vertices54 = new ArrayList<>();
        vertices54.add(vertex(1020, 1020));
        vertices54.add(vertex(3060, 1020));
        vertices54.add(vertex(3060, 2040));
        vertices54.add(vertex(1020, 2040));
        polygons50.add(new CollageTemplate(vertices54, 10, offset, frame));
        List<Vertex> vertices55 = new ArrayList<>();
        vertices55.add(vertex(0, 2040));
        vertices55.add(vertex(1020, 2040));
        vertices55.add(vertex(1020, 3060));
        vertices55.add(vertex(0, 3060));
        polygons50.add(new CollageTemplate(vertices55, 10, offset, frame));
        List<Vertex> vertices56 = new ArrayList<>();
        vertices56.add(vertex(1020, 2040));
        vertices56.add(vertex(3060, 2040));
        vertices56.add(vertex(3060, 3060));
        vertices56.add(vertex(1020, 3060));
        polygons50.add(new CollageTemplate(vertices56, 10, offset, frame));
        templates.add(newTemplate("g6_8", ToggleableEntry.ItemKind.TITLE, "template/image6/g6_8.png", polygons50, group, index, frame));
        index++;
        // g6_9 has a 1530 × 2040 cell at top left over two 765-wide cells. The right half mirrors
        // it: two 765-wide cells on top, over a 1530 × 2040 cell starting at y = 1020. The two
        // halves are split at different heights, 2040 on the left and 1020 on the right.
        List<CollageTemplate> polygons57 = new ArrayList<>();
        List<Vertex> vertices58 = new ArrayList<>();
        vertices58.add(vertex(0, 0));
        vertices58.add(vertex(1530, 0));
        vertices58.add(vertex(1530, 2040));
        vertices58.add(vertex(0, 2040));
        polygons57.add(new CollageTemplate(vertices58, 10, offset, frame));
        List<Vertex> vertices59 = new ArrayList<>();
        vertices59.add(vertex(0, 2040));
        vertices59.add(vertex(765, 2040));
        vertices59.add(vertex(765, 3060));
        vertices59.add(vertex(0, 3060));
        polygons57.add(new CollageTemplate(vertices59, 10, offset, frame));
        List<Vertex> vertices60 = new ArrayList<>();
        vertices60.add(vertex(765, 2040));
        vertices60.add(vertex(1530, 2040));
        vertices60.add(vertex(1530, 3060));
        vertices60.add(vertex(765, 3060));
        polygons57.add(new CollageTemplate(vertices60, 10, offset, frame));
        List<Vertex> vertices61 = new ArrayList<>();
        vertices61.add(vertex(1530, 0));
        vertices61.add(vertex(2295, 0));
        vertices61.add(vertex(2295, 1020));
        vertices61.add(vertex(1530, 1020));
        polygons57.add(new CollageTemplate(vertices61, 10, offset, frame));
        List<Vertex> vertices62 = new ArrayList<>();
        vertices62.add(vertex(2295, 0));
        vertices62.add(vertex(3060, 0));
        vertices62.add(vertex(3060, 1020));
        vertices62.add(vertex(2295, 1020));
        polygons57.add(new CollageTemplate(vertices62, 10, offset, frame));
        List<Vertex> vertices63 = new ArrayList<>();
        vertices63.add(vertex(1530, 1020));
        vertices63.add(vertex(3060, 1020));
        vertices63.add(vertex(3060, 3060));
        vertices63.add(vertex(1530, 3060));
        polygons57.add(new CollageTemplate(vertices63, 10, offset, frame));
        templates.add(newTemplate("g6_9", ToggleableEntry.ItemKind.TITLE, "template/image6/g6_9.png", polygons57, group, index, frame));
        index++;
        // g6_10 has a left column of three 1020 squares beside a 2040-wide right column. The right
        // column's top cell is 1836 tall, and the part below splits into two 1020 × 1224 cells,
        // since 1836 + 1224 = 3060.
        List<CollageTemplate> polygons64 = new ArrayList<>();
        List<Vertex> vertices65 = new ArrayList<>();
        vertices65.add(vertex(0, 0));
        vertices65.add(vertex(1020, 0));
        vertices65.add(vertex(1020, 1020));
        vertices65.add(vertex(0, 1020));
        polygons64.add(new CollageTemplate(vertices65, 10, offset, frame));
        List<Vertex> vertices66 = new ArrayList<>();
        vertices66.add(vertex(0, 1020));
        vertices66.add(vertex(1020, 1020));
        vertices66.add(vertex(1020, 2040));
        vertices66.add(vertex(0, 2040));
        polygons64.add(new CollageTemplate(vertices66, 10, offset, frame));
        List<Vertex> vertices67 = new ArrayList<>();
        vertices67.add(vertex(0, 2040));
        vertices67.add(vertex(1020, 2040));
        vertices67.add(vertex(1020, 3060));
        vertices67.add(vertex(0, 3060));
        polygons64.add(new CollageTemplate(vertices67, 10, offset, frame));
        List<Vertex> vertices68 = new ArrayList<>();
        vertices68.add(vertex(1020, 0));
        vertices68.add(vertex(3060, 0));
        vertices68.add(vertex(3060, 1836));
        vertices68.add(vertex(1020, 1836));
        polygons64.add(new CollageTemplate(vertices68, 10, offset, frame));
        List<Vertex> vertices69 = new ArrayList<>();
        vertices69.add(vertex(1020, 1836));
        vertices69.add(vertex(2040, 1836));
        vertices69.add(vertex(2040, 3060));
        vertices69.add(vertex(1020, 3060));
        polygons64.add(new CollageTemplate(vertices69, 10, offset, frame));
        List<Vertex> vertices70 = new ArrayList<>();
        vertices70.add(vertex(2040, 1836));
        vertices70.add(vertex(3060, 1836));
        vertices70.add(vertex(3060, 3060));
        vertices70.add(vertex(2040, 3060));
        polygons64.add(new CollageTemplate(vertices70, 10, offset, frame));
        templates.add(newTemplate("g6_10", ToggleableEntry.ItemKind.TITLE, "template/image6/g6_10.png", polygons64, group, index, frame));
        index++;
        return index;
    }

    /**
     * Appends ten seven-cell layouts and returns the incoming index plus ten. The first three are
     * freeform shapes on the 1024 grid built with scaledVertex(): some cells have five or six
     * sides and some are triangles. The other seven are rectangle grids built with vertex().
     * tracedVertex() is not used here, so no point carries divider numbers.
     */
    public int addG7Templates(List<Template> templates, int frame, int offset, int group, int index) {
        // g7_n_1 has a six-sided centre cell surrounded by six cells. After scaling, the hexagon's
        // points are (1016, 672), (2044, 672), (2444, 1530), (2044, 2388), (1016, 2388) and (616,
        // 1530). For example, 206 × 3060 / 1024 = 615.59, and adding 0.5 before truncation gives
        // 616.
        List<CollageTemplate> polygons1 = new ArrayList<>();
        List<Vertex> vertices2 = new ArrayList<>();
        vertices2.add(scaledVertex(0, 0));
        vertices2.add(scaledVertex(302, 0));
        vertices2.add(scaledVertex(340, 225));
        // The top-left cell runs from the top border down to the centre row at 512. Its inner side
        // bends along two hexagon edges, from (302, 0) to (340, 225) and then to (206, 512).
        vertices2.add(scaledVertex(206, 512));
        vertices2.add(scaledVertex(0, 512));
        polygons1.add(new CollageTemplate(vertices2, 10, offset, frame));
        List<Vertex> vertices3 = new ArrayList<>();
        vertices3.add(scaledVertex(302, 0));
        // The top-middle cell is a trapezoid whose lower side is the hexagon's top edge, 340 to
        // 684 on the 1024 grid. Its upper side, 302 to 722, is wider, so both of its sides slant
        // outward.
        vertices3.add(scaledVertex(722, 0));
        vertices3.add(scaledVertex(684, 225));
        vertices3.add(scaledVertex(340, 225));
        polygons1.add(new CollageTemplate(vertices3, 10, offset, frame));
        List<Vertex> vertices4 = new ArrayList<>();
        vertices4.add(scaledVertex(722, 0));
        vertices4.add(scaledVertex(1024, 0));
        vertices4.add(scaledVertex(1024, 512));
        vertices4.add(scaledVertex(818, 512));
        vertices4.add(scaledVertex(684, 225));
        polygons1.add(new CollageTemplate(vertices4, 10, offset, frame));
        List<Vertex> vertices5 = new ArrayList<>();
        vertices5.add(scaledVertex(340, 225));
        vertices5.add(scaledVertex(684, 225));
        vertices5.add(scaledVertex(818, 512));
        vertices5.add(scaledVertex(684, 799));
        vertices5.add(scaledVertex(340, 799));
        vertices5.add(scaledVertex(206, 512));
        polygons1.add(new CollageTemplate(vertices5, 10, offset, frame));
        List<Vertex> vertices6 = new ArrayList<>();
        vertices6.add(scaledVertex(0, 512));
        vertices6.add(scaledVertex(206, 512));
        vertices6.add(scaledVertex(340, 799));
        vertices6.add(scaledVertex(302, 1024));
        vertices6.add(scaledVertex(0, 1024));
        polygons1.add(new CollageTemplate(vertices6, 10, offset, frame));
        List<Vertex> vertices7 = new ArrayList<>();
        vertices7.add(scaledVertex(818, 512));
        vertices7.add(scaledVertex(1024, 512));
        vertices7.add(scaledVertex(1024, 1024));
        vertices7.add(scaledVertex(722, 1024));
        vertices7.add(scaledVertex(684, 799));
        polygons1.add(new CollageTemplate(vertices7, 10, offset, frame));
        List<Vertex> vertices8 = new ArrayList<>();
        vertices8.add(scaledVertex(340, 799));
        vertices8.add(scaledVertex(684, 799));
        vertices8.add(scaledVertex(722, 1024));
        vertices8.add(scaledVertex(302, 1024));
        polygons1.add(new CollageTemplate(vertices8, 10, offset, frame));
        templates.add(newTemplate("g7_n_1", ToggleableEntry.ItemKind.TITLE, "template/image7/g7_n_1.png", polygons1, group, index, frame));
        index++;
        // g7_n_2 is a different arrangement around a six-sided centre cell. Four of its seven
        // vertex lists have three points, so the cells in this layout are not all quadrilaterals.
        List<CollageTemplate> polygons9 = new ArrayList<>();
        List<Vertex> vertices10 = new ArrayList<>();
        vertices10.add(scaledVertex(0, 0));
        vertices10.add(scaledVertex(582, 0));
        vertices10.add(scaledVertex(684, 225));
        vertices10.add(scaledVertex(0, 225));
        polygons9.add(new CollageTemplate(vertices10, 10, offset, frame));
        List<Vertex> vertices11 = new ArrayList<>();
        // This triangle goes from (582, 0) along the top border to (1024, 0) and down to (818,
        // 512) on the 1024 grid. After scaling that is (1739, 0), (3060, 0) and (2444, 1530).
        vertices11.add(scaledVertex(582, 0));
        vertices11.add(scaledVertex(1024, 0));
        vertices11.add(scaledVertex(818, 512));
        polygons9.add(new CollageTemplate(vertices11, 10, offset, frame));
        List<Vertex> vertices12 = new ArrayList<>();
        vertices12.add(scaledVertex(1024, 0));
        vertices12.add(scaledVertex(1024, 799));
        vertices12.add(scaledVertex(684, 799));
        polygons9.add(new CollageTemplate(vertices12, 10, offset, frame));
        // This hexagon's points are written out separately from g7_n_1's and do not all match
        // them, for example (809, 503) instead of (818, 512). Editing one layout's centre does not
        // change the other.
        List<Vertex> vertices13 = new ArrayList<>();
        vertices13.add(scaledVertex(342, 225));
        vertices13.add(scaledVertex(684, 225));
        vertices13.add(scaledVertex(809, 503));
        vertices13.add(scaledVertex(684, 801));
        vertices13.add(scaledVertex(342, 801));
        vertices13.add(scaledVertex(212, 518));
        polygons9.add(new CollageTemplate(vertices13, 10, offset, frame));
        List<Vertex> vertices14 = new ArrayList<>();
        vertices14.add(scaledVertex(340, 799));
        vertices14.add(scaledVertex(1024, 799));
        vertices14.add(scaledVertex(1024, 1024));
        vertices14.add(scaledVertex(442, 1024));
        polygons9.add(new CollageTemplate(vertices14, 10, offset, frame));
        List<Vertex> vertices15 = new ArrayList<>();
        vertices15.add(scaledVertex(206, 512));
        vertices15.add(scaledVertex(442, 1024));
        vertices15.add(scaledVertex(0, 1024));
        polygons9.add(new CollageTemplate(vertices15, 10, offset, frame));
        List<Vertex> vertices16 = new ArrayList<>();
        vertices16.add(scaledVertex(0, 225));
        vertices16.add(scaledVertex(340, 225));
        vertices16.add(scaledVertex(0, 1024));
        polygons9.add(new CollageTemplate(vertices16, 10, offset, frame));
        templates.add(newTemplate("g7_n_2", ToggleableEntry.ItemKind.TITLE, "template/image7/g7_n_2.png", polygons9, group, index, frame));
        index++;
        // g7_n_3 is g7_n_1 turned on its diagonal. Swapping x and y in each point of g7_n_1's
        // hexagon gives the six points of this one; for example (340, 225) becomes (225, 340). The
        // middle cells that sit above and below the hexagon in g7_n_1 sit to its left and right
        // here.
        List<CollageTemplate> polygons17 = new ArrayList<>();
        List<Vertex> vertices18 = new ArrayList<>();
        vertices18.add(scaledVertex(0, 0));
        vertices18.add(scaledVertex(512, 0));
        vertices18.add(scaledVertex(512, 206));
        vertices18.add(scaledVertex(225, 340));
        vertices18.add(scaledVertex(0, 302));
        polygons17.add(new CollageTemplate(vertices18, 10, offset, frame));
        List<Vertex> vertices19 = new ArrayList<>();
        vertices19.add(scaledVertex(512, 0));
        vertices19.add(scaledVertex(1024, 0));
        vertices19.add(scaledVertex(1024, 302));
        vertices19.add(scaledVertex(799, 340));
        vertices19.add(scaledVertex(512, 206));
        polygons17.add(new CollageTemplate(vertices19, 10, offset, frame));
        List<Vertex> vertices20 = new ArrayList<>();
        vertices20.add(scaledVertex(0, 302));
        vertices20.add(scaledVertex(225, 340));
        vertices20.add(scaledVertex(225, 684));
        vertices20.add(scaledVertex(0, 722));
        polygons17.add(new CollageTemplate(vertices20, 10, offset, frame));
        List<Vertex> vertices21 = new ArrayList<>();
        vertices21.add(scaledVertex(225, 340));
        vertices21.add(scaledVertex(512, 206));
        vertices21.add(scaledVertex(799, 340));
        vertices21.add(scaledVertex(799, 684));
        vertices21.add(scaledVertex(512, 818));
        vertices21.add(scaledVertex(225, 684));
        polygons17.add(new CollageTemplate(vertices21, 10, offset, frame));
        List<Vertex> vertices22 = new ArrayList<>();
        vertices22.add(scaledVertex(799, 340));
        vertices22.add(scaledVertex(1024, 302));
        vertices22.add(scaledVertex(1024, 722));
        vertices22.add(scaledVertex(799, 684));
        polygons17.add(new CollageTemplate(vertices22, 10, offset, frame));
        List<Vertex> vertices23 = new ArrayList<>();
        vertices23.add(scaledVertex(0, 722));
        vertices23.add(scaledVertex(225, 684));
        vertices23.add(scaledVertex(512, 819));
        vertices23.add(scaledVertex(512, 1024));
        vertices23.add(scaledVertex(0, 1024));
        polygons17.add(new CollageTemplate(vertices23, 10, offset, frame));
        List<Vertex> vertices24 = new ArrayList<>();
        vertices24.add(scaledVertex(512, 818));
        vertices24.add(scaledVertex(799, 684));
        vertices24.add(scaledVertex(1024, 722));
        vertices24.add(scaledVertex(1024, 1024));
        vertices24.add(scaledVertex(512, 1024));
        polygons17.add(new CollageTemplate(vertices24, 10, offset, frame));
        templates.add(newTemplate("g7_n_3", ToggleableEntry.ItemKind.TITLE, "template/image7/g7_n_3.png", polygons17, group, index, frame));
        index++;
        // g7_1 has two rows of three 1020 squares over one full-width band 1020 tall, added row by
        // row.
        List<CollageTemplate> polygons25 = new ArrayList<>();
        List<Vertex> vertices26 = new ArrayList<>();
        vertices26.add(vertex(0, 0));
        vertices26.add(vertex(1020, 0));
        vertices26.add(vertex(1020, 1020));
        vertices26.add(vertex(0, 1020));
        polygons25.add(new CollageTemplate(vertices26, 10, offset, frame));
        List<Vertex> vertices27 = new ArrayList<>();
        vertices27.add(vertex(1020, 0));
        vertices27.add(vertex(2040, 0));
        vertices27.add(vertex(2040, 1020));
        vertices27.add(vertex(1020, 1020));
        polygons25.add(new CollageTemplate(vertices27, 10, offset, frame));
        List<Vertex> vertices28 = new ArrayList<>();
        vertices28.add(vertex(2040, 0));
        vertices28.add(vertex(3060, 0));
        vertices28.add(vertex(3060, 1020));
        vertices28.add(vertex(2040, 1020));
        polygons25.add(new CollageTemplate(vertices28, 10, offset, frame));
        List<Vertex> vertices29 = new ArrayList<>();
        vertices29.add(vertex(0, 1020));
        vertices29.add(vertex(1020, 1020));
        vertices29.add(vertex(1020, 2040));
        vertices29.add(vertex(0, 2040));
        polygons25.add(new CollageTemplate(vertices29, 10, offset, frame));
        List<Vertex> vertices30 = new ArrayList<>();
        vertices30.add(vertex(1020, 1020));
        vertices30.add(vertex(2040, 1020));
        vertices30.add(vertex(2040, 2040));
        vertices30.add(vertex(1020, 2040));
        polygons25.add(new CollageTemplate(vertices30, 10, offset, frame));
        List<Vertex> vertices31 = new ArrayList<>();
        vertices31.add(vertex(2040, 1020));
        vertices31.add(vertex(3060, 1020));
        vertices31.add(vertex(3060, 2040));
        vertices31.add(vertex(2040, 2040));
        polygons25.add(new CollageTemplate(vertices31, 10, offset, frame));
        List<Vertex> vertices32 = new ArrayList<>();
        vertices32.add(vertex(0, 2040));
        vertices32.add(vertex(3060, 2040));
        vertices32.add(vertex(3060, 3060));
        vertices32.add(vertex(0, 3060));
        // The bottom band spans the whole width, so its top edge from (0, 2040) to (3060, 2040)
        // runs under all three squares of the row above.
        polygons25.add(new CollageTemplate(vertices32, 10, offset, frame));
        templates.add(newTemplate("g7_1", ToggleableEntry.ItemKind.TITLE, "template/image7/g7_1.png", polygons25, group, index, frame));
        index++;
        // g7_2 has three 1020 squares, a full-width 1020 band, then three more squares. The band
        // separates the two square rows completely.
        List<CollageTemplate> polygons33 = new ArrayList<>();
        List<Vertex> vertices34 = new ArrayList<>();
        vertices34.add(vertex(0, 0));
        vertices34.add(vertex(1020, 0));
        vertices34.add(vertex(1020, 1020));
        vertices34.add(vertex(0, 1020));
        polygons33.add(new CollageTemplate(vertices34, 10, offset, frame));
        List<Vertex> vertices35 = new ArrayList<>();
        vertices35.add(vertex(1020, 0));
        vertices35.add(vertex(2040, 0));
        vertices35.add(vertex(2040, 1020));
        vertices35.add(vertex(1020, 1020));
        polygons33.add(new CollageTemplate(vertices35, 10, offset, frame));
        List<Vertex> vertices36 = new ArrayList<>();
        vertices36.add(vertex(2040, 0));
        vertices36.add(vertex(3060, 0));
        vertices36.add(vertex(3060, 1020));
        vertices36.add(vertex(2040, 1020));
        polygons33.add(new CollageTemplate(vertices36, 10, offset, frame));
        List<Vertex> vertices37 = new ArrayList<>();
        vertices37.add(vertex(0, 1020));
        vertices37.add(vertex(3060, 1020));
        vertices37.add(vertex(3060, 2040));
        vertices37.add(vertex(0, 2040));
        polygons33.add(new CollageTemplate(vertices37, 10, offset, frame));
        List<Vertex> vertices38 = new ArrayList<>();
        vertices38.add(vertex(0, 2040));
        vertices38.add(vertex(1020, 2040));
        vertices38.add(vertex(1020, 3060));
        vertices38.add(vertex(0, 3060));
        polygons33.add(new CollageTemplate(vertices38, 10, offset, frame));
        List<Vertex> vertices39 = new ArrayList<>();
        vertices39.add(vertex(1020, 2040));
        vertices39.add(vertex(2040, 2040));
        vertices39.add(vertex(2040, 3060));
        vertices39.add(vertex(1020, 3060));
        polygons33.add(new CollageTemplate(vertices39, 10, offset, frame));
        List<Vertex> vertices40 = new ArrayList<>();
        vertices40.add(vertex(2040, 2040));
        vertices40.add(vertex(3060, 2040));
        vertices40.add(vertex(3060, 3060));
        vertices40.add(vertex(2040, 3060));
        polygons33.add(new CollageTemplate(vertices40, 10, offset, frame));
        templates.add(newTemplate("g7_2", ToggleableEntry.ItemKind.TITLE, "template/image7/g7_2.png", polygons33, group, index, frame));
        index++;
        // g7_3 has two rows split at x = 2040 into a 2040-wide and a 1020-wide cell, above a row
        // of three 1020 squares. The narrow right cells line up with the bottom-right square.
        List<CollageTemplate> polygons41 = new ArrayList<>();
        List<Vertex> vertices42 = new ArrayList<>();
        vertices42.add(vertex(0, 0));
        vertices42.add(vertex(2040, 0));
        vertices42.add(vertex(2040, 1020));
        vertices42.add(vertex(0, 1020));
        polygons41.add(new CollageTemplate(vertices42, 10, offset, frame));
        List<Vertex> vertices43 = new ArrayList<>();
        vertices43.add(vertex(2040, 0));
        vertices43.add(vertex(3060, 0));
        vertices43.add(vertex(3060, 1020));
        vertices43.add(vertex(2040, 1020));
        polygons41.add(new CollageTemplate(vertices43, 10, offset, frame));
        List<Vertex> vertices44 = new ArrayList<>();
        vertices44.add(vertex(0, 1020));
        vertices44.add(vertex(2040, 1020));
        vertices44.add(vertex(2040, 2040));
        vertices44.add(vertex(0, 2040));
        polygons41.add(new CollageTemplate(vertices44, 10, offset, frame));
        List<Vertex> vertices45 = new ArrayList<>();
        vertices45.add(vertex(2040, 1020));
        vertices45.add(vertex(3060, 1020));
        vertices45.add(vertex(3060, 2040));
        vertices45.add(vertex(2040, 2040));
        polygons41.add(new CollageTemplate(vertices45, 10, offset, frame));
        List<Vertex> vertices46 = new ArrayList<>();
        vertices46.add(vertex(0, 2040));
        vertices46.add(vertex(1020, 2040));
        vertices46.add(vertex(1020, 3060));
        vertices46.add(vertex(0, 3060));
        polygons41.add(new CollageTemplate(vertices46, 10, offset, frame));
        List<Vertex> vertices47 = new ArrayList<>();
        vertices47.add(vertex(1020, 2040));
        vertices47.add(vertex(2040, 2040));
        vertices47.add(vertex(2040, 3060));
        vertices47.add(vertex(1020, 3060));
        polygons41.add(new CollageTemplate(vertices47, 10, offset, frame));
        List<Vertex> vertices48 = new ArrayList<>();
        vertices48.add(vertex(2040, 2040));
        vertices48.add(vertex(3060, 2040));
        vertices48.add(vertex(3060, 3060));
        vertices48.add(vertex(2040, 3060));
        polygons41.add(new CollageTemplate(vertices48, 10, offset, frame));
        templates.add(newTemplate("g7_3", ToggleableEntry.ItemKind.TITLE, "template/image7/g7_3.png", polygons41, group, index, frame));
        index++;
        // g7_4 has a top row split at 1224, a middle row split at 1530 and a bottom row cut into
        // thirds, so no vertical line continues from one row to the next. All three rows are 1020
        // tall.
        List<CollageTemplate> polygons49 = new ArrayList<>();
        List<Vertex> vertices50 = new ArrayList<>();
        vertices50.add(vertex(0, 0));
        vertices50.add(vertex(1224, 0));
        vertices50.add(vertex(1224, 1020));
        vertices50.add(vertex(0, 1020));
        polygons49.add(new CollageTemplate(vertices50, 10, offset, frame));
        List<Vertex> vertices51 = new ArrayList<>();
        vertices51.add(vertex(1224, 0));
        vertices51.add(vertex(3060, 0));
        vertices51.add(vertex(3060, 1020));
        vertices51.add(vertex(1224, 1020));
        polygons49.add(new CollageTemplate(vertices51, 10, offset, frame));
        List<Vertex> vertices52 = new ArrayList<>();
        vertices52.add(vertex(0, 1020));
        vertices52.add(vertex(1530, 1020));
        vertices52.add(vertex(1530, 2040));
        vertices52.add(vertex(0, 2040));
        polygons49.add(new CollageTemplate(vertices52, 10, offset, frame));
        List<Vertex> vertices53 = new ArrayList<>();
        vertices53.add(vertex(1530, 1020));
        vertices53.add(vertex(3060, 1020));
        vertices53.add(vertex(3060, 2040));
        vertices53.add(vertex(1530, 2040));
        polygons49.add(new CollageTemplate(vertices53, 10, offset, frame));
        List<Vertex> vertices54 = new ArrayList<>();
        vertices54.add(vertex(0, 2040));
        vertices54.add(vertex(1020, 2040));
        vertices54.add(vertex(1020, 3060));
        vertices54.add(vertex(0, 3060));
        polygons49.add(new CollageTemplate(vertices54, 10, offset, frame));
        List<Vertex> vertices55 = new ArrayList<>();
        vertices55.add(vertex(1020, 2040));
        vertices55.add(vertex(2040, 2040));
        vertices55.add(vertex(2040, 3060));
        vertices55.add(vertex(1020, 3060));
        polygons49.add(new CollageTemplate(vertices55, 10, offset, frame));
        List<Vertex> vertices56 = new ArrayList<>();
        vertices56.add(vertex(2040, 2040));
        vertices56.add(vertex(3060, 2040));
        vertices56.add(vertex(3060, 3060));
        vertices56.add(vertex(2040, 3060));
        polygons49.add(new CollageTemplate(vertices56, 10, offset, frame));
        templates.add(newTemplate("g7_4", ToggleableEntry.ItemKind.TITLE, "template/image7/g7_4.png", polygons49, group, index, frame));
        index++;
        // g7_5 has a 2040-wide left column of three 1020-tall cells beside a 1020-wide right
        // column of four 765-tall cells. The two columns use different row heights, so none of
        // their inner horizontal lines align.
        List<CollageTemplate> polygons57 = new ArrayList<>();
        List<Vertex> vertices58 = new ArrayList<>();
        vertices58.add(vertex(0, 0));
        vertices58.add(vertex(2040, 0));
        vertices58.add(vertex(2040, 1020));
        vertices58.add(vertex(0, 1020));
        polygons57.add(new CollageTemplate(vertices58, 10, offset, frame));
        List<Vertex> vertices59 = new ArrayList<>();
        vertices59.add(vertex(0, 1020));
        vertices59.add(vertex(2040, 1020));
        vertices59.add(vertex(2040, 2040));
        vertices59.add(vertex(0, 2040));
        polygons57.add(new CollageTemplate(vertices59, 10, offset, frame));
        List<Vertex> vertices60 = new ArrayList<>();
        vertices60.add(vertex(0, 2040));
        vertices60.add(vertex(2040, 2040));
        vertices60.add(vertex(2040, 3060));
        vertices60.add(vertex(0, 3060));
        polygons57.add(new CollageTemplate(vertices60, 10, offset, frame));
        List<Vertex> vertices61 = new ArrayList<>();
        vertices61.add(vertex(2040, 0));
        vertices61.add(vertex(3060, 0));
        vertices61.add(vertex(3060, 765));
        vertices61.add(vertex(2040, 765));
        polygons57.add(new CollageTemplate(vertices61, 10, offset, frame));
        List<Vertex> vertices62 = new ArrayList<>();
        vertices62.add(vertex(2040, 765));
        vertices62.add(vertex(3060, 765));
        vertices62.add(vertex(3060, 1530));
        vertices62.add(vertex(2040, 1530));
        polygons57.add(new CollageTemplate(vertices62, 10, offset, frame));
        List<Vertex> vertices63 = new ArrayList<>();
        vertices63.add(vertex(2040, 1530));
        vertices63.add(vertex(3060, 1530));
        vertices63.add(vertex(3060, 2295));
        vertices63.add(vertex(2040, 2295));
        polygons57.add(new CollageTemplate(vertices63, 10, offset, frame));
        List<Vertex> vertices64 = new ArrayList<>();
        vertices64.add(vertex(2040, 2295));
        vertices64.add(vertex(3060, 2295));
        vertices64.add(vertex(3060, 3060));
        vertices64.add(vertex(2040, 3060));
        polygons57.add(new CollageTemplate(vertices64, 10, offset, frame));
        templates.add(newTemplate("g7_5", ToggleableEntry.ItemKind.TITLE, "template/image7/g7_5.png", polygons57, group, index, frame));
        index++;
        // g7_6 has a top row of a 1020 square and a 2040-wide cell, a middle row of three squares,
        // and a bottom row of a 2040-wide cell and a square. The wide cells therefore sit at
        // opposite corners.
        List<CollageTemplate> polygons65 = new ArrayList<>();
        List<Vertex> vertices66 = new ArrayList<>();
        vertices66.add(vertex(0, 0));
        vertices66.add(vertex(1020, 0));
        vertices66.add(vertex(1020, 1020));
        vertices66.add(vertex(0, 1020));
        polygons65.add(new CollageTemplate(vertices66, 10, offset, frame));
        List<Vertex> vertices67 = new ArrayList<>();
        vertices67.add(vertex(1020, 0));
        vertices67.add(vertex(3060, 0));
        vertices67.add(vertex(3060, 1020));
        vertices67.add(vertex(1020, 1020));
        polygons65.add(new CollageTemplate(vertices67, 10, offset, frame));
        List<Vertex> vertices68 = new ArrayList<>();
        vertices68.add(vertex(0, 1020));
        vertices68.add(vertex(1020, 1020));
        vertices68.add(vertex(1020, 2040));
        vertices68.add(vertex(0, 2040));
        polygons65.add(new CollageTemplate(vertices68, 10, offset, frame));
        List<Vertex> vertices69 = new ArrayList<>();
        vertices69.add(vertex(1020, 1020));
        vertices69.add(vertex(2040, 1020));
        vertices69.add(vertex(2040, 2040));
        vertices69.add(vertex(1020, 2040));
        polygons65.add(new CollageTemplate(vertices69, 10, offset, frame));
        List<Vertex> vertices70 = new ArrayList<>();
        vertices70.add(vertex(2040, 1020));
        vertices70.add(vertex(3060, 1020));
        vertices70.add(vertex(3060, 2040));
        vertices70.add(vertex(2040, 2040));
        polygons65.add(new CollageTemplate(vertices70, 10, offset, frame));
        List<Vertex> vertices71 = new ArrayList<>();
        vertices71.add(vertex(0, 2040));
        vertices71.add(vertex(2040, 2040));
        vertices71.add(vertex(2040, 3060));
        vertices71.add(vertex(0, 3060));
        polygons65.add(new CollageTemplate(vertices71, 10, offset, frame));
        List<Vertex> vertices72 = new ArrayList<>();
        vertices72.add(vertex(2040, 2040));
        vertices72.add(vertex(3060, 2040));
        vertices72.add(vertex(3060, 3060));
        vertices72.add(vertex(2040, 3060));
        polygons65.add(new CollageTemplate(vertices72, 10, offset, frame));
        templates.add(newTemplate("g7_6", ToggleableEntry.ItemKind.TITLE, "template/image7/g7_6.png", polygons65, group, index, frame));
        index++;
        // g7_7 has a 765-wide full-height strip on the left and three more 765-wide columns, each
        // cut at y = 1530. Cells are added column by column, top before bottom, and 4 × 765 =
        // 3060.
        List<CollageTemplate> polygons73 = new ArrayList<>();
        List<Vertex> vertices74 = new ArrayList<>();
        vertices74.add(vertex(0, 0));
        vertices74.add(vertex(765, 0));
        vertices74.add(vertex(765, 3060));
        vertices74.add(vertex(0, 3060));
        polygons73.add(new CollageTemplate(vertices74, 10, offset, frame));
        List<Vertex> vertices75 = new ArrayList<>();
        vertices75.add(vertex(765, 0));
        vertices75.add(vertex(1530, 0));
        vertices75.add(vertex(1530, 1530));
        vertices75.add(vertex(765, 1530));
        polygons73.add(new CollageTemplate(vertices75, 10, offset, frame));
        List<Vertex> vertices76 = new ArrayList<>();
        vertices76.add(vertex(765, 1530));
        vertices76.add(vertex(1530, 1530));
        vertices76.add(vertex(1530, 3060));
        vertices76.add(vertex(765, 3060));
        polygons73.add(new CollageTemplate(vertices76, 10, offset, frame));
        List<Vertex> vertices77 = new ArrayList<>();
        vertices77.add(vertex(1530, 0));
        vertices77.add(vertex(2295, 0));
        vertices77.add(vertex(2295, 1530));
        vertices77.add(vertex(1530, 1530));
        polygons73.add(new CollageTemplate(vertices77, 10, offset, frame));
        List<Vertex> vertices78 = new ArrayList<>();
        vertices78.add(vertex(1530, 1530));
        vertices78.add(vertex(2295, 1530));
        vertices78.add(vertex(2295, 3060));
        vertices78.add(vertex(1530, 3060));
        polygons73.add(new CollageTemplate(vertices78, 10, offset, frame));
        List<Vertex> vertices79 = new ArrayList<>();
        vertices79.add(vertex(2295, 0));
        vertices79.add(vertex(3060, 0));
        vertices79.add(vertex(3060, 1530));
        vertices79.add(vertex(2295, 1530));
        polygons73.add(new CollageTemplate(vertices79, 10, offset, frame));
        List<Vertex> vertices80 = new ArrayList<>();
        vertices80.add(vertex(2295, 1530));
        vertices80.add(vertex(3060, 1530));
        vertices80.add(vertex(3060, 3060));
        vertices80.add(vertex(2295, 3060));
        polygons73.add(new CollageTemplate(vertices80, 10, offset, frame));
        templates.add(newTemplate("g7_7", ToggleableEntry.ItemKind.TITLE, "template/image7/g7_7.png", polygons73, group, index, frame));
        index++;
        return index;
    }

    /**
     * Appends ten eight-cell layouts and returns the incoming index plus ten. g8_n_1 and g8_n_2
     * are slanted two-column grids on the 1024 grid, scaled like the other freeform layouts. The
     * remaining eight layouts are rectangles placed directly on the 3060 grid.
     */
    public int addG8Templates(List<Template> templates, int frame, int offset, int group, int index) {
        // g8_13 has three 1020-wide columns. The outer columns hold three 1020 squares each, and
        // the middle column holds two 1020 × 1530 cells, so its split at y = 1530 falls between
        // the outer columns' lines at 1020 and 2040. Cells are added column by column.
        List<CollageTemplate> polygons1 = new ArrayList<>();
        List<Vertex> vertices2 = new ArrayList<>();
        vertices2.add(vertex(0, 0));
        vertices2.add(vertex(1020, 0));
        vertices2.add(vertex(1020, 1020));
        vertices2.add(vertex(0, 1020));
        polygons1.add(new CollageTemplate(vertices2, 10, offset, frame));
        List<Vertex> vertices3 = new ArrayList<>();
        vertices3.add(vertex(0, 1020));
        vertices3.add(vertex(1020, 1020));
        vertices3.add(vertex(1020, 2040));
        vertices3.add(vertex(0, 2040));
        polygons1.add(new CollageTemplate(vertices3, 10, offset, frame));
        List<Vertex> vertices4 = new ArrayList<>();
        vertices4.add(vertex(0, 2040));
        vertices4.add(vertex(1020, 2040));
        vertices4.add(vertex(1020, 3060));
        vertices4.add(vertex(0, 3060));
        polygons1.add(new CollageTemplate(vertices4, 10, offset, frame));
        List<Vertex> vertices5 = new ArrayList<>();
        vertices5.add(vertex(1020, 0));
        vertices5.add(vertex(2040, 0));
        vertices5.add(vertex(2040, 1530));
        vertices5.add(vertex(1020, 1530));
        polygons1.add(new CollageTemplate(vertices5, 10, offset, frame));
        List<Vertex> vertices6 = new ArrayList<>();
        vertices6.add(vertex(1020, 1530));
        vertices6.add(vertex(2040, 1530));
        vertices6.add(vertex(2040, 3060));
        vertices6.add(vertex(1020, 3060));
        polygons1.add(new CollageTemplate(vertices6, 10, offset, frame));
        List<Vertex> vertices7 = new ArrayList<>();
        vertices7.add(vertex(2040, 0));
        vertices7.add(vertex(3060, 0));
        vertices7.add(vertex(3060, 1020));
        vertices7.add(vertex(2040, 1020));
        polygons1.add(new CollageTemplate(vertices7, 10, offset, frame));
        List<Vertex> vertices8 = new ArrayList<>();
        vertices8.add(vertex(2040, 1020));
        vertices8.add(vertex(3060, 1020));
        vertices8.add(vertex(3060, 2040));
        vertices8.add(vertex(2040, 2040));
        polygons1.add(new CollageTemplate(vertices8, 10, offset, frame));
        List<Vertex> vertices9 = new ArrayList<>();
        vertices9.add(vertex(2040, 2040));
        vertices9.add(vertex(3060, 2040));
        vertices9.add(vertex(3060, 3060));
        vertices9.add(vertex(2040, 3060));
        polygons1.add(new CollageTemplate(vertices9, 10, offset, frame));
        templates.add(newTemplate("g8_13", ToggleableEntry.ItemKind.TITLE, "template/image8/g8_13.png", polygons1, group, index, frame));
        index++;
        // g8_n_1 has two columns with a slanted divider that moves right as it goes down, from x =
        // 370 at the top to 582 at the bottom on the 1024 grid; scaledVertex() turns these into
        // 1106 and 1739. The row lines on both sides meet the divider at shared points such as
        // (484, 556) but reach the borders at different heights, so every row line bends at the
        // divider.
        List<CollageTemplate> polygons10 = new ArrayList<>();
        List<Vertex> vertices11 = new ArrayList<>();
        vertices11.add(scaledVertex(0, 0));
        vertices11.add(scaledVertex(370, 0));
        vertices11.add(scaledVertex(430, 290));
        vertices11.add(scaledVertex(0, 323));
        polygons10.add(new CollageTemplate(vertices11, 10, offset, frame));
        List<Vertex> vertices12 = new ArrayList<>();
        vertices12.add(scaledVertex(370, 0));
        vertices12.add(scaledVertex(1024, 0));
        vertices12.add(scaledVertex(1024, 257));
        vertices12.add(scaledVertex(430, 290));
        polygons10.add(new CollageTemplate(vertices12, 10, offset, frame));
        List<Vertex> vertices13 = new ArrayList<>();
        vertices13.add(scaledVertex(0, 322));
        vertices13.add(scaledVertex(430, 289));
        vertices13.add(scaledVertex(484, 556));
        vertices13.add(scaledVertex(0, 522));
        polygons10.add(new CollageTemplate(vertices13, 10, offset, frame));
        List<Vertex> vertices14 = new ArrayList<>();
        vertices14.add(scaledVertex(430, 289));
        vertices14.add(scaledVertex(1024, 256));
        vertices14.add(scaledVertex(1024, 602));
        vertices14.add(scaledVertex(484, 556));
        polygons10.add(new CollageTemplate(vertices14, 10, offset, frame));
        List<Vertex> vertices15 = new ArrayList<>();
        vertices15.add(scaledVertex(0, 522));
        vertices15.add(scaledVertex(484, 556));
        vertices15.add(scaledVertex(540, 823));
        vertices15.add(scaledVertex(0, 854));
        polygons10.add(new CollageTemplate(vertices15, 10, offset, frame));
        List<Vertex> vertices16 = new ArrayList<>();
        vertices16.add(scaledVertex(484, 556));
        vertices16.add(scaledVertex(1024, 602));
        vertices16.add(scaledVertex(1024, 786));
        vertices16.add(scaledVertex(540, 823));
        polygons10.add(new CollageTemplate(vertices16, 10, offset, frame));
        List<Vertex> vertices17 = new ArrayList<>();
        vertices17.add(scaledVertex(0, 850));
        vertices17.add(scaledVertex(540, 822));
        vertices17.add(scaledVertex(582, 1024));
        vertices17.add(scaledVertex(0, 1024));
        polygons10.add(new CollageTemplate(vertices17, 10, offset, frame));
        List<Vertex> vertices18 = new ArrayList<>();
        vertices18.add(scaledVertex(540, 823));
        vertices18.add(scaledVertex(1024, 786));
        vertices18.add(scaledVertex(1024, 1024));
        vertices18.add(scaledVertex(582, 1024));
        polygons10.add(new CollageTemplate(vertices18, 10, offset, frame));
        templates.add(newTemplate("g8_n_1", ToggleableEntry.ItemKind.TITLE, "template/image8/g8_n_1.png", polygons10, group, index, frame));
        index++;
        // g8_n_2 has the divider leaning the other way, from 656 at the top (1960 after scaling)
        // to 448 at the bottom (1339). Its row lines again bend where they cross it.
        List<CollageTemplate> polygons19 = new ArrayList<>();
        List<Vertex> vertices20 = new ArrayList<>();
        vertices20.add(scaledVertex(0, 0));
        vertices20.add(scaledVertex(656, 0));
        vertices20.add(scaledVertex(598, 288));
        vertices20.add(scaledVertex(0, 256));
        polygons19.add(new CollageTemplate(vertices20, 10, offset, frame));
        List<Vertex> vertices21 = new ArrayList<>();
        vertices21.add(scaledVertex(656, 0));
        vertices21.add(scaledVertex(1024, 0));
        vertices21.add(scaledVertex(1024, 316));
        vertices21.add(scaledVertex(598, 288));
        polygons19.add(new CollageTemplate(vertices21, 10, offset, frame));
        List<Vertex> vertices22 = new ArrayList<>();
        vertices22.add(scaledVertex(0, 252));
        vertices22.add(scaledVertex(598, 284));
        vertices22.add(scaledVertex(540, 554));
        vertices22.add(scaledVertex(0, 600));
        polygons19.add(new CollageTemplate(vertices22, 10, offset, frame));
        List<Vertex> vertices23 = new ArrayList<>();
        vertices23.add(scaledVertex(598, 288));
        vertices23.add(scaledVertex(1024, 316));
        vertices23.add(scaledVertex(1024, 516));
        vertices23.add(scaledVertex(540, 558));
        polygons19.add(new CollageTemplate(vertices23, 10, offset, frame));
        List<Vertex> vertices24 = new ArrayList<>();
        vertices24.add(scaledVertex(0, 604));
        vertices24.add(scaledVertex(540, 558));
        vertices24.add(scaledVertex(488, 816));
        vertices24.add(scaledVertex(0, 786));
        polygons19.add(new CollageTemplate(vertices24, 10, offset, frame));
        List<Vertex> vertices25 = new ArrayList<>();
        vertices25.add(scaledVertex(540, 558));
        vertices25.add(scaledVertex(1024, 516));
        vertices25.add(scaledVertex(1024, 848));
        vertices25.add(scaledVertex(488, 816));
        polygons19.add(new CollageTemplate(vertices25, 10, offset, frame));
        List<Vertex> vertices26 = new ArrayList<>();
        vertices26.add(scaledVertex(0, 786));
        vertices26.add(scaledVertex(488, 816));
        vertices26.add(scaledVertex(448, 1024));
        vertices26.add(scaledVertex(0, 1024));
        polygons19.add(new CollageTemplate(vertices26, 10, offset, frame));
        List<Vertex> vertices27 = new ArrayList<>();
        vertices27.add(scaledVertex(488, 818));
        vertices27.add(scaledVertex(1024, 850));
        vertices27.add(scaledVertex(1024, 1026));
        vertices27.add(scaledVertex(448, 1026));
        polygons19.add(new CollageTemplate(vertices27, 10, offset, frame));
        templates.add(newTemplate("g8_n_2", ToggleableEntry.ItemKind.TITLE, "template/image8/g8_n_2.png", polygons19, group, index, frame));
        index++;
        // g8_1 has a 2040-wide left part with two stacked full-width cells and two 1020 × 765
        // cells below y = 2295, beside a right column of four 765-tall strips. The left part's
        // line at 2295 matches the strips' third line.
        List<CollageTemplate> polygons28 = new ArrayList<>();
        List<Vertex> vertices29 = new ArrayList<>();
        vertices29.add(vertex(0, 0));
        vertices29.add(vertex(2040, 0));
        // 1142 is not the midpoint of 2295, which would be 1147.5, so the upper cell is 1142 tall
        // and the lower one 1153.
        vertices29.add(vertex(2040, 1142));
        vertices29.add(vertex(0, 1142));
        polygons28.add(new CollageTemplate(vertices29, 10, offset, frame));
        List<Vertex> vertices30 = new ArrayList<>();
        vertices30.add(vertex(0, 1142));
        vertices30.add(vertex(2040, 1142));
        vertices30.add(vertex(2040, 2295));
        vertices30.add(vertex(0, 2295));
        polygons28.add(new CollageTemplate(vertices30, 10, offset, frame));
        List<Vertex> vertices31 = new ArrayList<>();
        vertices31.add(vertex(0, 2295));
        vertices31.add(vertex(1020, 2295));
        vertices31.add(vertex(1020, 3060));
        vertices31.add(vertex(0, 3060));
        polygons28.add(new CollageTemplate(vertices31, 10, offset, frame));
        List<Vertex> vertices32 = new ArrayList<>();
        vertices32.add(vertex(1020, 2295));
        vertices32.add(vertex(2040, 2295));
        vertices32.add(vertex(2040, 3060));
        vertices32.add(vertex(1020, 3060));
        polygons28.add(new CollageTemplate(vertices32, 10, offset, frame));
        List<Vertex> vertices33 = new ArrayList<>();
        vertices33.add(vertex(2040, 0));
        vertices33.add(vertex(3060, 0));
        vertices33.add(vertex(3060, 765));
        vertices33.add(vertex(2040, 765));
        polygons28.add(new CollageTemplate(vertices33, 10, offset, frame));
        List<Vertex> vertices34 = new ArrayList<>();
        vertices34.add(vertex(2040, 765));
        vertices34.add(vertex(3060, 765));
        vertices34.add(vertex(3060, 1530));
        vertices34.add(vertex(2040, 1530));
        polygons28.add(new CollageTemplate(vertices34, 10, offset, frame));
        List<Vertex> vertices35 = new ArrayList<>();
        vertices35.add(vertex(2040, 1530));
        vertices35.add(vertex(3060, 1530));
        vertices35.add(vertex(3060, 2295));
        vertices35.add(vertex(2040, 2295));
        polygons28.add(new CollageTemplate(vertices35, 10, offset, frame));
        List<Vertex> vertices36 = new ArrayList<>();
        vertices36.add(vertex(2040, 2295));
        vertices36.add(vertex(3060, 2295));
        vertices36.add(vertex(3060, 3060));
        vertices36.add(vertex(2040, 3060));
        polygons28.add(new CollageTemplate(vertices36, 10, offset, frame));
        templates.add(newTemplate("g8_1", ToggleableEntry.ItemKind.TITLE, "template/image8/g8_1.png", polygons28, group, index, frame));
        index++;
        // g8_2 has two 1530-wide columns of four 765-tall cells each. The left column is added
        // first, top to bottom, then the right.
        List<CollageTemplate> polygons37 = new ArrayList<>();
        List<Vertex> vertices38 = new ArrayList<>();
        vertices38.add(vertex(0, 0));
        vertices38.add(vertex(1530, 0));
        vertices38.add(vertex(1530, 765));
        vertices38.add(vertex(0, 765));
        polygons37.add(new CollageTemplate(vertices38, 10, offset, frame));
        List<Vertex> vertices39 = new ArrayList<>();
        vertices39.add(vertex(0, 765));
        vertices39.add(vertex(1530, 765));
        vertices39.add(vertex(1530, 1530));
        vertices39.add(vertex(0, 1530));
        polygons37.add(new CollageTemplate(vertices39, 10, offset, frame));
        List<Vertex> vertices40 = new ArrayList<>();
        vertices40.add(vertex(0, 1530));
        vertices40.add(vertex(1530, 1530));
        vertices40.add(vertex(1530, 2295));
        vertices40.add(vertex(0, 2295));
        polygons37.add(new CollageTemplate(vertices40, 10, offset, frame));
        List<Vertex> vertices41 = new ArrayList<>();
        vertices41.add(vertex(0, 2295));
        vertices41.add(vertex(1530, 2295));
        vertices41.add(vertex(1530, 3060));
        vertices41.add(vertex(0, 3060));
        polygons37.add(new CollageTemplate(vertices41, 10, offset, frame));
        List<Vertex> vertices42 = new ArrayList<>();
        vertices42.add(vertex(1530, 0));
        vertices42.add(vertex(3060, 0));
        vertices42.add(vertex(3060, 765));
        vertices42.add(vertex(1530, 765));
        polygons37.add(new CollageTemplate(vertices42, 10, offset, frame));
        List<Vertex> vertices43 = new ArrayList<>();
        vertices43.add(vertex(1530, 765));
        vertices43.add(vertex(3060, 765));
        vertices43.add(vertex(3060, 1530));
        vertices43.add(vertex(1530, 1530));
        polygons37.add(new CollageTemplate(vertices43, 10, offset, frame));
        List<Vertex> vertices44 = new ArrayList<>();
        vertices44.add(vertex(1530, 1530));
        vertices44.add(vertex(3060, 1530));
        vertices44.add(vertex(3060, 2295));
        vertices44.add(vertex(1530, 2295));
        polygons37.add(new CollageTemplate(vertices44, 10, offset, frame));
        List<Vertex> vertices45 = new ArrayList<>();
        vertices45.add(vertex(1530, 2295));
        vertices45.add(vertex(3060, 2295));
        vertices45.add(vertex(3060, 3060));
        vertices45.add(vertex(1530, 3060));
        polygons37.add(new CollageTemplate(vertices45, 10, offset, frame));
        templates.add(newTemplate("g8_2", ToggleableEntry.ItemKind.TITLE, "template/image8/g8_2.png", polygons37, group, index, frame));
        index++;
        // g8_3 has a 2040 × 1530 cell at top left over a two-by-two block of 1020 × 765 cells,
        // beside a right column with a 1020 × 1530 cell over two 765 strips. The lines at y = 1530
        // and y = 2295 run straight across both parts.
        List<CollageTemplate> polygons46 = new ArrayList<>();
        List<Vertex> vertices47 = new ArrayList<>();
        vertices47.add(vertex(0, 0));
        vertices47.add(vertex(2040, 0));
        vertices47.add(vertex(2040, 1530));
        vertices47.add(vertex(0, 1530));
        polygons46.add(new CollageTemplate(vertices47, 10, offset, frame));
        List<Vertex> vertices48 = new ArrayList<>();
        vertices48.add(vertex(0, 1530));
        vertices48.add(vertex(1020, 1530));
        vertices48.add(vertex(1020, 2295));
        vertices48.add(vertex(0, 2295));
        polygons46.add(new CollageTemplate(vertices48, 10, offset, frame));
        List<Vertex> vertices49 = new ArrayList<>();
        vertices49.add(vertex(1020, 1530));
        vertices49.add(vertex(2040, 1530));
        vertices49.add(vertex(2040, 2295));
        vertices49.add(vertex(1020, 2295));
        polygons46.add(new CollageTemplate(vertices49, 10, offset, frame));
        List<Vertex> vertices50 = new ArrayList<>();
        vertices50.add(vertex(0, 2295));
        vertices50.add(vertex(1020, 2295));
        vertices50.add(vertex(1020, 3060));
        vertices50.add(vertex(0, 3060));
        polygons46.add(new CollageTemplate(vertices50, 10, offset, frame));
        List<Vertex> vertices51 = new ArrayList<>();
        vertices51.add(vertex(1020, 2295));
        vertices51.add(vertex(2040, 2295));
        vertices51.add(vertex(2040, 3060));
        vertices51.add(vertex(1020, 3060));
        polygons46.add(new CollageTemplate(vertices51, 10, offset, frame));
        List<Vertex> vertices52 = new ArrayList<>();
        vertices52.add(vertex(2040, 0));
        vertices52.add(vertex(3060, 0));
        vertices52.add(vertex(3060, 1530));
        vertices52.add(vertex(2040, 1530));
        polygons46.add(new CollageTemplate(vertices52, 10, offset, frame));
        List<Vertex> vertices53 = new ArrayList<>();
        vertices53.add(vertex(2040, 1530));
        vertices53.add(vertex(3060, 1530));
        vertices53.add(vertex(3060, 2295));
        vertices53.add(vertex(2040, 2295));
        polygons46.add(new CollageTemplate(vertices53, 10, offset, frame));
        List<Vertex> vertices54 = new ArrayList<>();
        vertices54.add(vertex(2040, 2295));
        vertices54.add(vertex(3060, 2295));
        vertices54.add(vertex(3060, 3060));
        vertices54.add(vertex(2040, 3060));
        polygons46.add(new CollageTemplate(vertices54, 10, offset, frame));
        templates.add(newTemplate("g8_3", ToggleableEntry.ItemKind.TITLE, "template/image8/g8_3.png", polygons46, group, index, frame));
        index++;
        // g8_6 has three 1020-tall rows: three squares, then a 2040-wide and a 1020-wide cell,
        // then three squares again.
        List<CollageTemplate> polygons55 = new ArrayList<>();
        List<Vertex> vertices56 = new ArrayList<>();
        vertices56.add(vertex(0, 0));
        vertices56.add(vertex(1020, 0));
        vertices56.add(vertex(1020, 1020));
        vertices56.add(vertex(0, 1020));
        polygons55.add(new CollageTemplate(vertices56, 10, offset, frame));
        List<Vertex> vertices57 = new ArrayList<>();
        vertices57.add(vertex(1020, 0));
        vertices57.add(vertex(2040, 0));
        vertices57.add(vertex(2040, 1020));
        vertices57.add(vertex(1020, 1020));
        polygons55.add(new CollageTemplate(vertices57, 10, offset, frame));
        List<Vertex> vertices58 = new ArrayList<>();
        vertices58.add(vertex(2040, 0));
        vertices58.add(vertex(3060, 0));
        vertices58.add(vertex(3060, 1020));
        vertices58.add(vertex(2040, 1020));
        polygons55.add(new CollageTemplate(vertices58, 10, offset, frame));
        List<Vertex> vertices59 = new ArrayList<>();
        vertices59.add(vertex(0, 1020));
        vertices59.add(vertex(2040, 1020));
        vertices59.add(vertex(2040, 2040));
        vertices59.add(vertex(0, 2040));
        polygons55.add(new CollageTemplate(vertices59, 10, offset, frame));
        List<Vertex> vertices60 = new ArrayList<>();
        vertices60.add(vertex(2040, 1020));
        vertices60.add(vertex(3060, 1020));
        vertices60.add(vertex(3060, 2040));
        vertices60.add(vertex(2040, 2040));
        polygons55.add(new CollageTemplate(vertices60, 10, offset, frame));
        List<Vertex> vertices61 = new ArrayList<>();
        vertices61.add(vertex(0, 2040));
        vertices61.add(vertex(1020, 2040));
        vertices61.add(vertex(1020, 3060));
        vertices61.add(vertex(0, 3060));
        polygons55.add(new CollageTemplate(vertices61, 10, offset, frame));
        List<Vertex> vertices62 = new ArrayList<>();
        vertices62.add(vertex(1020, 2040));
        vertices62.add(vertex(2040, 2040));
        vertices62.add(vertex(2040, 3060));
        vertices62.add(vertex(1020, 3060));
        polygons55.add(new CollageTemplate(vertices62, 10, offset, frame));
        List<Vertex> vertices63 = new ArrayList<>();
        vertices63.add(vertex(2040, 2040));
        vertices63.add(vertex(3060, 2040));
        vertices63.add(vertex(3060, 3060));
        vertices63.add(vertex(2040, 3060));
        polygons55.add(new CollageTemplate(vertices63, 10, offset, frame));
        templates.add(newTemplate("g8_6", ToggleableEntry.ItemKind.TITLE, "template/image8/g8_6.png", polygons55, group, index, frame));
        index++;
        // g8_12 is like g8_6, except that its middle row splits evenly at x = 1530. That line does
        // not meet the square rows' lines at 1020 and 2040.
        List<CollageTemplate> polygons64 = new ArrayList<>();
        List<Vertex> vertices65 = new ArrayList<>();
        vertices65.add(vertex(0, 0));
        vertices65.add(vertex(1020, 0));
        vertices65.add(vertex(1020, 1020));
        vertices65.add(vertex(0, 1020));
        polygons64.add(new CollageTemplate(vertices65, 10, offset, frame));
        List<Vertex> vertices66 = new ArrayList<>();
        vertices66.add(vertex(1020, 0));
        vertices66.add(vertex(2040, 0));
        vertices66.add(vertex(2040, 1020));
        vertices66.add(vertex(1020, 1020));
        polygons64.add(new CollageTemplate(vertices66, 10, offset, frame));
        List<Vertex> vertices67 = new ArrayList<>();
        vertices67.add(vertex(2040, 0));
        vertices67.add(vertex(3060, 0));
        vertices67.add(vertex(3060, 1020));
        vertices67.add(vertex(2040, 1020));
        polygons64.add(new CollageTemplate(vertices67, 10, offset, frame));
        List<Vertex> vertices68 = new ArrayList<>();
        vertices68.add(vertex(0, 1020));
        vertices68.add(vertex(1530, 1020));
        vertices68.add(vertex(1530, 2040));
        vertices68.add(vertex(0, 2040));
        polygons64.add(new CollageTemplate(vertices68, 10, offset, frame));
        List<Vertex> vertices69 = new ArrayList<>();
        vertices69.add(vertex(1530, 1020));
        vertices69.add(vertex(3060, 1020));
        vertices69.add(vertex(3060, 2040));
        vertices69.add(vertex(1530, 2040));
        polygons64.add(new CollageTemplate(vertices69, 10, offset, frame));
        List<Vertex> vertices70 = new ArrayList<>();
        vertices70.add(vertex(0, 2040));
        vertices70.add(vertex(1020, 2040));
        vertices70.add(vertex(1020, 3060));
        vertices70.add(vertex(0, 3060));
        polygons64.add(new CollageTemplate(vertices70, 10, offset, frame));
        List<Vertex> vertices71 = new ArrayList<>();
        vertices71.add(vertex(1020, 2040));
        vertices71.add(vertex(2040, 2040));
        vertices71.add(vertex(2040, 3060));
        vertices71.add(vertex(1020, 3060));
        polygons64.add(new CollageTemplate(vertices71, 10, offset, frame));
        List<Vertex> vertices72 = new ArrayList<>();
        vertices72.add(vertex(2040, 2040));
        vertices72.add(vertex(3060, 2040));
        vertices72.add(vertex(3060, 3060));
        vertices72.add(vertex(2040, 3060));
        polygons64.add(new CollageTemplate(vertices72, 10, offset, frame));
        templates.add(newTemplate("g8_12", ToggleableEntry.ItemKind.TITLE, "template/image8/g8_12.png", polygons64, group, index, frame));
        index++;
        // g8_4 has four 765-tall rows whose split alternates between x = 1020 and x = 2040, so
        // each row has one 1020-wide and one 2040-wide cell in a staggered brick pattern.
        List<CollageTemplate> polygons73 = new ArrayList<>();
        List<Vertex> vertices74 = new ArrayList<>();
        vertices74.add(vertex(0, 0));
        vertices74.add(vertex(1020, 0));
        vertices74.add(vertex(1020, 765));
        vertices74.add(vertex(0, 765));
        polygons73.add(new CollageTemplate(vertices74, 10, offset, frame));
        List<Vertex> vertices75 = new ArrayList<>();
        vertices75.add(vertex(1020, 0));
        vertices75.add(vertex(3060, 0));
        vertices75.add(vertex(3060, 765));
        vertices75.add(vertex(1020, 765));
        polygons73.add(new CollageTemplate(vertices75, 10, offset, frame));
        List<Vertex> vertices76 = new ArrayList<>();
        vertices76.add(vertex(0, 765));
        vertices76.add(vertex(2040, 765));
        vertices76.add(vertex(2040, 1530));
        vertices76.add(vertex(0, 1530));
        polygons73.add(new CollageTemplate(vertices76, 10, offset, frame));
        List<Vertex> vertices77 = new ArrayList<>();
        vertices77.add(vertex(2040, 765));
        vertices77.add(vertex(3060, 765));
        vertices77.add(vertex(3060, 1530));
        vertices77.add(vertex(2040, 1530));
        polygons73.add(new CollageTemplate(vertices77, 10, offset, frame));
        List<Vertex> vertices78 = new ArrayList<>();
        vertices78.add(vertex(0, 1530));
        vertices78.add(vertex(1020, 1530));
        vertices78.add(vertex(1020, 2295));
        vertices78.add(vertex(0, 2295));
        polygons73.add(new CollageTemplate(vertices78, 10, offset, frame));
        List<Vertex> vertices79 = new ArrayList<>();
        vertices79.add(vertex(1020, 1530));
        vertices79.add(vertex(3060, 1530));
        vertices79.add(vertex(3060, 2295));
        vertices79.add(vertex(1020, 2295));
        polygons73.add(new CollageTemplate(vertices79, 10, offset, frame));
        List<Vertex> vertices80 = new ArrayList<>();
        vertices80.add(vertex(0, 2295));
        vertices80.add(vertex(2040, 2295));
        vertices80.add(vertex(2040, 3060));
        vertices80.add(vertex(0, 3060));
        polygons73.add(new CollageTemplate(vertices80, 10, offset, frame));
        List<Vertex> vertices81 = new ArrayList<>();
        vertices81.add(vertex(2040, 2295));
        vertices81.add(vertex(3060, 2295));
        vertices81.add(vertex(3060, 3060));
        vertices81.add(vertex(2040, 3060));
        polygons73.add(new CollageTemplate(vertices81, 10, offset, frame));
        templates.add(newTemplate("g8_4", ToggleableEntry.ItemKind.TITLE, "template/image8/g8_4.png", polygons73, group, index, frame));
        index++;
        // g8_5 has four 765-tall rows: three 1020-wide cells, two full-width bands, then three
        // 1020-wide cells again.
        List<CollageTemplate> polygons82 = new ArrayList<>();
        List<Vertex> vertices83 = new ArrayList<>();
        vertices83.add(vertex(0, 0));
        vertices83.add(vertex(1020, 0));
        vertices83.add(vertex(1020, 765));
        vertices83.add(vertex(0, 765));
        polygons82.add(new CollageTemplate(vertices83, 10, offset, frame));
        List<Vertex> vertices84 = new ArrayList<>();
        vertices84.add(vertex(1020, 0));
        vertices84.add(vertex(2040, 0));
        vertices84.add(vertex(2040, 765));
        vertices84.add(vertex(1020, 765));
        polygons82.add(new CollageTemplate(vertices84, 10, offset, frame));
        List<Vertex> vertices85 = new ArrayList<>();
        vertices85.add(vertex(2040, 0));
        vertices85.add(vertex(3060, 0));
        vertices85.add(vertex(3060, 765));
        vertices85.add(vertex(2040, 765));
        polygons82.add(new CollageTemplate(vertices85, 10, offset, frame));
        List<Vertex> vertices86 = new ArrayList<>();
        vertices86.add(vertex(0, 765));
        vertices86.add(vertex(3060, 765));
        vertices86.add(vertex(3060, 1530));
        vertices86.add(vertex(0, 1530));
        polygons82.add(new CollageTemplate(vertices86, 10, offset, frame));
        List<Vertex> vertices87 = new ArrayList<>();
        vertices87.add(vertex(0, 1530));
        vertices87.add(vertex(3060, 1530));
        vertices87.add(vertex(3060, 2295));
        vertices87.add(vertex(0, 2295));
        polygons82.add(new CollageTemplate(vertices87, 10, offset, frame));
        List<Vertex> vertices88 = new ArrayList<>();
        vertices88.add(vertex(0, 2295));
        vertices88.add(vertex(1020, 2295));
        vertices88.add(vertex(1020, 3060));
        vertices88.add(vertex(0, 3060));
        polygons82.add(new CollageTemplate(vertices88, 10, offset, frame));
        List<Vertex> vertices89 = new ArrayList<>();
        vertices89.add(vertex(1020, 2295));
        vertices89.add(vertex(2040, 2295));
        vertices89.add(vertex(2040, 3060));
        vertices89.add(vertex(1020, 3060));
        polygons82.add(new CollageTemplate(vertices89, 10, offset, frame));
        List<Vertex> vertices90 = new ArrayList<>();
        vertices90.add(vertex(2040, 2295));
        vertices90.add(vertex(3060, 2295));
        vertices90.add(vertex(3060, 3060));
        vertices90.add(vertex(2040, 3060));
        polygons82.add(new CollageTemplate(vertices90, 10, offset, frame));
        templates.add(newTemplate("g8_5", ToggleableEntry.ItemKind.TITLE, "template/image8/g8_5.png", polygons82, group, index, frame));
        index++;
        return index;
    }

    /**
     * Appends ten nine-cell layouts to the list. Unlike the other add methods, it takes a Context
     * between the list and the frame, so every later argument sits one place further along than in
     * those calls. g9_n_1 and g9_n_3 use scaledVertex() coordinates; the rest are vertex()
     * rectangles on the 3060 grid.
     */
    public int addG9Templates(List<Template> templates, Context context, int frame, int offset, int group, int index) {
        // g9_1 is a plain three-by-three grid of 1020 squares, added row by row.
        List<CollageTemplate> polygons1 = new ArrayList<>();
        List<Vertex> vertices2 = new ArrayList<>();
        vertices2.add(vertex(0, 0));
        vertices2.add(vertex(1020, 0));
        vertices2.add(vertex(1020, 1020));
        vertices2.add(vertex(0, 1020));
        polygons1.add(new CollageTemplate(vertices2, 10, offset, frame));
        List<Vertex> vertices3 = new ArrayList<>();
        vertices3.add(vertex(1020, 0));
        vertices3.add(vertex(2040, 0));
        vertices3.add(vertex(2040, 1020));
        vertices3.add(vertex(1020, 1020));
        polygons1.add(new CollageTemplate(vertices3, 10, offset, frame));
        List<Vertex> vertices4 = new ArrayList<>();
        vertices4.add(vertex(2040, 0));
        vertices4.add(vertex(3060, 0));
        vertices4.add(vertex(3060, 1020));
        vertices4.add(vertex(2040, 1020));
        polygons1.add(new CollageTemplate(vertices4, 10, offset, frame));
        List<Vertex> vertices5 = new ArrayList<>();
        vertices5.add(vertex(0, 1020));
        vertices5.add(vertex(1020, 1020));
        vertices5.add(vertex(1020, 2040));
        vertices5.add(vertex(0, 2040));
        polygons1.add(new CollageTemplate(vertices5, 10, offset, frame));
        List<Vertex> vertices6 = new ArrayList<>();
        vertices6.add(vertex(1020, 1020));
        vertices6.add(vertex(2040, 1020));
        vertices6.add(vertex(2040, 2040));
        vertices6.add(vertex(1020, 2040));
        polygons1.add(new CollageTemplate(vertices6, 10, offset, frame));
        List<Vertex> vertices7 = new ArrayList<>();
        vertices7.add(vertex(2040, 1020));
        vertices7.add(vertex(3060, 1020));
        vertices7.add(vertex(3060, 2040));
        vertices7.add(vertex(2040, 2040));
        polygons1.add(new CollageTemplate(vertices7, 10, offset, frame));
        List<Vertex> vertices8 = new ArrayList<>();
        vertices8.add(vertex(0, 2040));
        vertices8.add(vertex(1020, 2040));
        vertices8.add(vertex(1020, 3060));
        vertices8.add(vertex(0, 3060));
        polygons1.add(new CollageTemplate(vertices8, 10, offset, frame));
        List<Vertex> vertices9 = new ArrayList<>();
        vertices9.add(vertex(1020, 2040));
        vertices9.add(vertex(2040, 2040));
        vertices9.add(vertex(2040, 3060));
        vertices9.add(vertex(1020, 3060));
        polygons1.add(new CollageTemplate(vertices9, 10, offset, frame));
        List<Vertex> vertices10 = new ArrayList<>();
        vertices10.add(vertex(2040, 2040));
        vertices10.add(vertex(3060, 2040));
        vertices10.add(vertex(3060, 3060));
        vertices10.add(vertex(2040, 3060));
        polygons1.add(new CollageTemplate(vertices10, 10, offset, frame));
        templates.add(newTemplate("g9_1", ToggleableEntry.ItemKind.TITLE, "template/image9/g9_1.png", polygons1, group, index, frame));
        index++;
        // g9_n_1 is a three-by-three grid with slightly tilted lines. The first vertical line
        // leans right as it goes down, passing through x = 290, 330, 370 and 412 on the 1024 grid.
        // The horizontal lines rise toward the right border; the first one goes from y = 390 on
        // the left to 288 on the right.
        List<CollageTemplate> polygons11 = new ArrayList<>();
        List<Vertex> vertices12 = new ArrayList<>();
        vertices12.add(scaledVertex(0, 0));
        vertices12.add(scaledVertex(290, 0));
        vertices12.add(scaledVertex(330, 358));
        vertices12.add(scaledVertex(0, 390));
        polygons11.add(new CollageTemplate(vertices12, 10, offset, frame));
        List<Vertex> vertices13 = new ArrayList<>();
        vertices13.add(scaledVertex(290, 0));
        vertices13.add(scaledVertex(620, 0));
        vertices13.add(scaledVertex(660, 322));
        vertices13.add(scaledVertex(330, 358));
        polygons11.add(new CollageTemplate(vertices13, 10, offset, frame));
        List<Vertex> vertices14 = new ArrayList<>();
        vertices14.add(scaledVertex(616, 0));
        vertices14.add(scaledVertex(1024, 0));
        vertices14.add(scaledVertex(1024, 288));
        vertices14.add(scaledVertex(656, 324));
        polygons11.add(new CollageTemplate(vertices14, 10, offset, frame));
        List<Vertex> vertices15 = new ArrayList<>();
        vertices15.add(scaledVertex(0, 388));
        vertices15.add(scaledVertex(330, 356));
        vertices15.add(scaledVertex(370, 678));
        vertices15.add(scaledVertex(0, 714));
        polygons11.add(new CollageTemplate(vertices15, 10, offset, frame));
        List<Vertex> vertices16 = new ArrayList<>();
        vertices16.add(scaledVertex(330, 356));
        vertices16.add(scaledVertex(660, 322));
        vertices16.add(scaledVertex(696, 646));
        vertices16.add(scaledVertex(370, 682));
        polygons11.add(new CollageTemplate(vertices16, 10, offset, frame));
        List<Vertex> vertices17 = new ArrayList<>();
        vertices17.add(scaledVertex(658, 322));
        vertices17.add(scaledVertex(1024, 288));
        vertices17.add(scaledVertex(1024, 618));
        vertices17.add(scaledVertex(694, 648));
        polygons11.add(new CollageTemplate(vertices17, 10, offset, frame));
        List<Vertex> vertices18 = new ArrayList<>();
        vertices18.add(scaledVertex(0, 710));
        vertices18.add(scaledVertex(370, 676));
        vertices18.add(scaledVertex(412, 1024));
        vertices18.add(scaledVertex(0, 1024));
        polygons11.add(new CollageTemplate(vertices18, 10, offset, frame));
        List<Vertex> vertices19 = new ArrayList<>();
        vertices19.add(scaledVertex(370, 678));
        vertices19.add(scaledVertex(696, 646));
        vertices19.add(scaledVertex(742, 1024));
        vertices19.add(scaledVertex(412, 1024));
        polygons11.add(new CollageTemplate(vertices19, 10, offset, frame));
        List<Vertex> vertices20 = new ArrayList<>();
        vertices20.add(scaledVertex(696, 646));
        vertices20.add(scaledVertex(1027, 616));
        vertices20.add(scaledVertex(1027, 1024));
        vertices20.add(scaledVertex(742, 1024));
        polygons11.add(new CollageTemplate(vertices20, 10, offset, frame));
        templates.add(newTemplate("g9_n_1", ToggleableEntry.ItemKind.TITLE, "template/image9/g9_n_1.png", polygons11, group, index, frame));
        index++;
        // g9_n_3 has a centre square from 298 to 722 on the 1024 grid, which scales to 891 and
        // 2158, ringed by eight cells. The side cells are trapezoids that widen toward the border:
        // the left one is 503 tall at the border, from 259 to 762, and 424 tall at the square.
        List<CollageTemplate> polygons21 = new ArrayList<>();
        List<Vertex> vertices22 = new ArrayList<>();
        vertices22.add(scaledVertex(0, 0));
        vertices22.add(scaledVertex(259, 0));
        vertices22.add(scaledVertex(298, 296));
        vertices22.add(scaledVertex(0, 259));
        polygons21.add(new CollageTemplate(vertices22, 10, offset, frame));
        List<Vertex> vertices23 = new ArrayList<>();
        vertices23.add(scaledVertex(259, 0));
        vertices23.add(scaledVertex(762, 0));
        vertices23.add(scaledVertex(720, 298));
        vertices23.add(scaledVertex(296, 298));
        polygons21.add(new CollageTemplate(vertices23, 10, offset, frame));
        List<Vertex> vertices24 = new ArrayList<>();
        vertices24.add(scaledVertex(758, 0));
        vertices24.add(scaledVertex(1024, 0));
        vertices24.add(scaledVertex(1024, 259));
        vertices24.add(scaledVertex(722, 296));
        polygons21.add(new CollageTemplate(vertices24, 10, offset, frame));
        List<Vertex> vertices25 = new ArrayList<>();
        vertices25.add(scaledVertex(722, 298));
        vertices25.add(scaledVertex(1024, 259));
        vertices25.add(scaledVertex(1024, 762));
        vertices25.add(scaledVertex(722, 722));
        polygons21.add(new CollageTemplate(vertices25, 10, offset, frame));
        List<Vertex> vertices26 = new ArrayList<>();
        vertices26.add(scaledVertex(298, 298));
        vertices26.add(scaledVertex(722, 298));
        vertices26.add(scaledVertex(722, 722));
        vertices26.add(scaledVertex(298, 722));
        polygons21.add(new CollageTemplate(vertices26, 10, offset, frame));
        List<Vertex> vertices27 = new ArrayList<>();
        vertices27.add(scaledVertex(0, 259));
        vertices27.add(scaledVertex(298, 298));
        vertices27.add(scaledVertex(298, 722));
        vertices27.add(scaledVertex(0, 762));
        polygons21.add(new CollageTemplate(vertices27, 10, offset, frame));
        List<Vertex> vertices28 = new ArrayList<>();
        vertices28.add(scaledVertex(0, 762));
        vertices28.add(scaledVertex(299, 722));
        vertices28.add(scaledVertex(259, 1024));
        vertices28.add(scaledVertex(0, 1024));
        polygons21.add(new CollageTemplate(vertices28, 10, offset, frame));
        List<Vertex> vertices29 = new ArrayList<>();
        vertices29.add(scaledVertex(298, 722));
        vertices29.add(scaledVertex(722, 722));
        vertices29.add(scaledVertex(762, 1024));
        vertices29.add(scaledVertex(259, 1024));
        polygons21.add(new CollageTemplate(vertices29, 10, offset, frame));
        List<Vertex> vertices30 = new ArrayList<>();
        vertices30.add(scaledVertex(722, 722));
        vertices30.add(scaledVertex(1024, 762));
        vertices30.add(scaledVertex(1024, 1024));
        vertices30.add(scaledVertex(762, 1024));
        polygons21.add(new CollageTemplate(vertices30, 10, offset, frame));
        templates.add(newTemplate("g9_n_3", ToggleableEntry.ItemKind.TITLE, "template/image9/g9_n_3.png", polygons21, group, index, frame));
        index++;
        // g9_2 has three 1020 squares, then two 1530-wide cells, then four 765-wide cells, each
        // row 1020 tall.
        List<CollageTemplate> polygons31 = new ArrayList<>();
        List<Vertex> vertices32 = new ArrayList<>();
        vertices32.add(vertex(0, 0));
        vertices32.add(vertex(1020, 0));
        vertices32.add(vertex(1020, 1020));
        vertices32.add(vertex(0, 1020));
        polygons31.add(new CollageTemplate(vertices32, 10, offset, frame));
        List<Vertex> vertices33 = new ArrayList<>();
        vertices33.add(vertex(1020, 0));
        vertices33.add(vertex(2040, 0));
        vertices33.add(vertex(2040, 1020));
        vertices33.add(vertex(1020, 1020));
        polygons31.add(new CollageTemplate(vertices33, 10, offset, frame));
        List<Vertex> vertices34 = new ArrayList<>();
        vertices34.add(vertex(2040, 0));
        vertices34.add(vertex(3060, 0));
        vertices34.add(vertex(3060, 1020));
        vertices34.add(vertex(2040, 1020));
        polygons31.add(new CollageTemplate(vertices34, 10, offset, frame));
        List<Vertex> vertices35 = new ArrayList<>();
        vertices35.add(vertex(0, 1020));
        vertices35.add(vertex(1530, 1020));
        vertices35.add(vertex(1530, 2040));
        vertices35.add(vertex(0, 2040));
        polygons31.add(new CollageTemplate(vertices35, 10, offset, frame));
        List<Vertex> vertices36 = new ArrayList<>();
        vertices36.add(vertex(1530, 1020));
        vertices36.add(vertex(3060, 1020));
        vertices36.add(vertex(3060, 2040));
        vertices36.add(vertex(1530, 2040));
        polygons31.add(new CollageTemplate(vertices36, 10, offset, frame));
        List<Vertex> vertices37 = new ArrayList<>();
        vertices37.add(vertex(0, 2040));
        vertices37.add(vertex(765, 2040));
        vertices37.add(vertex(765, 3060));
        vertices37.add(vertex(0, 3060));
        polygons31.add(new CollageTemplate(vertices37, 10, offset, frame));
        List<Vertex> vertices38 = new ArrayList<>();
        vertices38.add(vertex(765, 2040));
        vertices38.add(vertex(1530, 2040));
        vertices38.add(vertex(1530, 3060));
        vertices38.add(vertex(765, 3060));
        polygons31.add(new CollageTemplate(vertices38, 10, offset, frame));
        List<Vertex> vertices39 = new ArrayList<>();
        vertices39.add(vertex(1530, 2040));
        vertices39.add(vertex(2295, 2040));
        vertices39.add(vertex(2295, 3060));
        vertices39.add(vertex(1530, 3060));
        polygons31.add(new CollageTemplate(vertices39, 10, offset, frame));
        List<Vertex> vertices40 = new ArrayList<>();
        vertices40.add(vertex(2295, 2040));
        vertices40.add(vertex(3060, 2040));
        vertices40.add(vertex(3060, 3060));
        vertices40.add(vertex(2295, 3060));
        polygons31.add(new CollageTemplate(vertices40, 10, offset, frame));
        templates.add(newTemplate("g9_2", ToggleableEntry.ItemKind.TITLE, "template/image9/g9_2.png", polygons31, group, index, frame));
        index++;
        // g9_3 has two 1530 × 765 cells on top, a 2040 × 1530 cell beside a column of three thin
        // cells in the middle band, and three 1020 × 765 cells at the bottom.
        List<CollageTemplate> polygons41 = new ArrayList<>();
        List<Vertex> vertices42 = new ArrayList<>();
        vertices42.add(vertex(0, 0));
        vertices42.add(vertex(1530, 0));
        vertices42.add(vertex(1530, 765));
        vertices42.add(vertex(0, 765));
        polygons41.add(new CollageTemplate(vertices42, 10, offset, frame));
        List<Vertex> vertices43 = new ArrayList<>();
        vertices43.add(vertex(1530, 0));
        vertices43.add(vertex(3060, 0));
        vertices43.add(vertex(3060, 765));
        vertices43.add(vertex(1530, 765));
        polygons41.add(new CollageTemplate(vertices43, 10, offset, frame));
        List<Vertex> vertices44 = new ArrayList<>();
        vertices44.add(vertex(0, 765));
        vertices44.add(vertex(2040, 765));
        vertices44.add(vertex(2040, 2295));
        vertices44.add(vertex(0, 2295));
        polygons41.add(new CollageTemplate(vertices44, 10, offset, frame));
        List<Vertex> vertices45 = new ArrayList<>();
        vertices45.add(vertex(2040, 765));
        vertices45.add(vertex(3060, 765));
        // The right column of the middle band is cut at 1275 and 1785, 510 apart from each other
        // and from the band edges at 765 and 2295. Its three cells therefore share the 1530 band
        // height equally.
        vertices45.add(vertex(3060, 1275));
        vertices45.add(vertex(2040, 1275));
        polygons41.add(new CollageTemplate(vertices45, 10, offset, frame));
        List<Vertex> vertices46 = new ArrayList<>();
        vertices46.add(vertex(2040, 1275));
        vertices46.add(vertex(3060, 1275));
        vertices46.add(vertex(3060, 1785));
        vertices46.add(vertex(2040, 1785));
        polygons41.add(new CollageTemplate(vertices46, 10, offset, frame));
        List<Vertex> vertices47 = new ArrayList<>();
        vertices47.add(vertex(2040, 1785));
        vertices47.add(vertex(3060, 1785));
        vertices47.add(vertex(3060, 2295));
        vertices47.add(vertex(2040, 2295));
        polygons41.add(new CollageTemplate(vertices47, 10, offset, frame));
        List<Vertex> vertices48 = new ArrayList<>();
        vertices48.add(vertex(0, 2295));
        vertices48.add(vertex(1020, 2295));
        vertices48.add(vertex(1020, 3060));
        vertices48.add(vertex(0, 3060));
        polygons41.add(new CollageTemplate(vertices48, 10, offset, frame));
        List<Vertex> vertices49 = new ArrayList<>();
        vertices49.add(vertex(1020, 2295));
        vertices49.add(vertex(2040, 2295));
        vertices49.add(vertex(2040, 3060));
        vertices49.add(vertex(1020, 3060));
        polygons41.add(new CollageTemplate(vertices49, 10, offset, frame));
        List<Vertex> vertices50 = new ArrayList<>();
        vertices50.add(vertex(2040, 2295));
        vertices50.add(vertex(3060, 2295));
        vertices50.add(vertex(3060, 3060));
        vertices50.add(vertex(2040, 3060));
        polygons41.add(new CollageTemplate(vertices50, 10, offset, frame));
        templates.add(newTemplate("g9_3", ToggleableEntry.ItemKind.TITLE, "template/image9/g9_3.png", polygons41, group, index, frame));
        index++;
        // g9_4 has three 1020 × 765 cells on top, two cells on each side of x = 1020 in the middle
        // band from y = 765 to 2295, and two 1530 × 765 cells at the bottom.
        List<CollageTemplate> polygons51 = new ArrayList<>();
        List<Vertex> vertices52 = new ArrayList<>();
        vertices52.add(vertex(0, 0));
        vertices52.add(vertex(1020, 0));
        vertices52.add(vertex(1020, 765));
        vertices52.add(vertex(0, 765));
        polygons51.add(new CollageTemplate(vertices52, 10, offset, frame));
        List<Vertex> vertices53 = new ArrayList<>();
        vertices53.add(vertex(1020, 0));
        vertices53.add(vertex(2040, 0));
        vertices53.add(vertex(2040, 765));
        vertices53.add(vertex(1020, 765));
        polygons51.add(new CollageTemplate(vertices53, 10, offset, frame));
        List<Vertex> vertices54 = new ArrayList<>();
        vertices54.add(vertex(2040, 0));
        vertices54.add(vertex(3060, 0));
        vertices54.add(vertex(3060, 765));
        vertices54.add(vertex(2040, 765));
        polygons51.add(new CollageTemplate(vertices54, 10, offset, frame));
        List<Vertex> vertices55 = new ArrayList<>();
        vertices55.add(vertex(0, 765));
        vertices55.add(vertex(1020, 765));
        // The left side of the middle band is cut at 1730 and the right side at 1430. This gives
        // cells 965 and 565 tall on the left and 665 and 865 tall on the right.
        vertices55.add(vertex(1020, 1730));
        vertices55.add(vertex(0, 1730));
        polygons51.add(new CollageTemplate(vertices55, 10, offset, frame));
        List<Vertex> vertices56 = new ArrayList<>();
        vertices56.add(vertex(0, 1730));
        vertices56.add(vertex(1020, 1730));
        vertices56.add(vertex(1020, 2295));
        vertices56.add(vertex(0, 2295));
        polygons51.add(new CollageTemplate(vertices56, 10, offset, frame));
        List<Vertex> vertices57 = new ArrayList<>();
        vertices57.add(vertex(1020, 765));
        vertices57.add(vertex(3060, 765));
        vertices57.add(vertex(3060, 1430));
        vertices57.add(vertex(1020, 1430));
        polygons51.add(new CollageTemplate(vertices57, 10, offset, frame));
        List<Vertex> vertices58 = new ArrayList<>();
        vertices58.add(vertex(1020, 1430));
        vertices58.add(vertex(3060, 1430));
        vertices58.add(vertex(3060, 2295));
        vertices58.add(vertex(1020, 2295));
        polygons51.add(new CollageTemplate(vertices58, 10, offset, frame));
        List<Vertex> vertices59 = new ArrayList<>();
        vertices59.add(vertex(0, 2295));
        vertices59.add(vertex(1530, 2295));
        vertices59.add(vertex(1530, 3060));
        vertices59.add(vertex(0, 3060));
        polygons51.add(new CollageTemplate(vertices59, 10, offset, frame));
        List<Vertex> vertices60 = new ArrayList<>();
        vertices60.add(vertex(1530, 2295));
        vertices60.add(vertex(3060, 2295));
        vertices60.add(vertex(3060, 3060));
        vertices60.add(vertex(1530, 3060));
        polygons51.add(new CollageTemplate(vertices60, 10, offset, frame));
        templates.add(newTemplate("g9_4", ToggleableEntry.ItemKind.TITLE, "template/image9/g9_4.png", polygons51, group, index, frame));
        index++;
        // g9_5 has a 612-wide full-height strip on the left and four more 612-wide columns, each
        // cut at y = 1530. Since 5 × 612 = 3060, the columns fill the width exactly.
        List<CollageTemplate> polygons61 = new ArrayList<>();
        List<Vertex> vertices62 = new ArrayList<>();
        vertices62.add(vertex(0, 0));
        vertices62.add(vertex(612, 0));
        vertices62.add(vertex(612, 3060));
        vertices62.add(vertex(0, 3060));
        polygons61.add(new CollageTemplate(vertices62, 10, offset, frame));
        List<Vertex> vertices63 = new ArrayList<>();
        vertices63.add(vertex(612, 0));
        vertices63.add(vertex(1224, 0));
        vertices63.add(vertex(1224, 1530));
        vertices63.add(vertex(612, 1530));
        polygons61.add(new CollageTemplate(vertices63, 10, offset, frame));
        List<Vertex> vertices64 = new ArrayList<>();
        vertices64.add(vertex(612, 1530));
        vertices64.add(vertex(1224, 1530));
        vertices64.add(vertex(1224, 3060));
        vertices64.add(vertex(612, 3060));
        polygons61.add(new CollageTemplate(vertices64, 10, offset, frame));
        List<Vertex> vertices65 = new ArrayList<>();
        vertices65.add(vertex(1224, 0));
        vertices65.add(vertex(1836, 0));
        vertices65.add(vertex(1836, 1530));
        vertices65.add(vertex(1224, 1530));
        polygons61.add(new CollageTemplate(vertices65, 10, offset, frame));
        List<Vertex> vertices66 = new ArrayList<>();
        vertices66.add(vertex(1224, 1530));
        vertices66.add(vertex(1836, 1530));
        vertices66.add(vertex(1836, 3060));
        vertices66.add(vertex(1224, 3060));
        polygons61.add(new CollageTemplate(vertices66, 10, offset, frame));
        List<Vertex> vertices67 = new ArrayList<>();
        vertices67.add(vertex(1836, 0));
        vertices67.add(vertex(2448, 0));
        vertices67.add(vertex(2448, 1530));
        vertices67.add(vertex(1836, 1530));
        polygons61.add(new CollageTemplate(vertices67, 10, offset, frame));
        List<Vertex> vertices68 = new ArrayList<>();
        vertices68.add(vertex(1836, 1530));
        vertices68.add(vertex(2448, 1530));
        vertices68.add(vertex(2448, 3060));
        vertices68.add(vertex(1836, 3060));
        polygons61.add(new CollageTemplate(vertices68, 10, offset, frame));
        List<Vertex> vertices69 = new ArrayList<>();
        vertices69.add(vertex(2448, 0));
        vertices69.add(vertex(3060, 0));
        vertices69.add(vertex(3060, 1530));
        vertices69.add(vertex(2448, 1530));
        polygons61.add(new CollageTemplate(vertices69, 10, offset, frame));
        List<Vertex> vertices70 = new ArrayList<>();
        vertices70.add(vertex(2448, 1530));
        vertices70.add(vertex(3060, 1530));
        vertices70.add(vertex(3060, 3060));
        vertices70.add(vertex(2448, 3060));
        polygons61.add(new CollageTemplate(vertices70, 10, offset, frame));
        templates.add(newTemplate("g9_5", ToggleableEntry.ItemKind.TITLE, "template/image9/g9_5.png", polygons61, group, index, frame));
        index++;
        // g9_7 has the same left part as g8_3, a 2040 × 1530 cell over four 1020 × 765 cells. Its
        // right column, however, is cut into four 765 strips instead of one tall cell and two
        // strips.
        List<CollageTemplate> polygons71 = new ArrayList<>();
        List<Vertex> vertices72 = new ArrayList<>();
        vertices72.add(vertex(0, 0));
        vertices72.add(vertex(2040, 0));
        vertices72.add(vertex(2040, 1530));
        vertices72.add(vertex(0, 1530));
        polygons71.add(new CollageTemplate(vertices72, 10, offset, frame));
        List<Vertex> vertices73 = new ArrayList<>();
        vertices73.add(vertex(0, 1530));
        vertices73.add(vertex(1020, 1530));
        vertices73.add(vertex(1020, 2295));
        vertices73.add(vertex(0, 2295));
        polygons71.add(new CollageTemplate(vertices73, 10, offset, frame));
        List<Vertex> vertices74 = new ArrayList<>();
        vertices74.add(vertex(1020, 1530));
        vertices74.add(vertex(2040, 1530));
        vertices74.add(vertex(2040, 2295));
        vertices74.add(vertex(1020, 2295));
        polygons71.add(new CollageTemplate(vertices74, 10, offset, frame));
        List<Vertex> vertices75 = new ArrayList<>();
        vertices75.add(vertex(0, 2295));
        vertices75.add(vertex(1020, 2295));
        vertices75.add(vertex(1020, 3060));
        vertices75.add(vertex(0, 3060));
        polygons71.add(new CollageTemplate(vertices75, 10, offset, frame));
        List<Vertex> vertices76 = new ArrayList<>();
        vertices76.add(vertex(1020, 2295));
        vertices76.add(vertex(2040, 2295));
        vertices76.add(vertex(2040, 3060));
        vertices76.add(vertex(1020, 3060));
        polygons71.add(new CollageTemplate(vertices76, 10, offset, frame));
        List<Vertex> vertices77 = new ArrayList<>();
        vertices77.add(vertex(2040, 0));
        vertices77.add(vertex(3060, 0));
        vertices77.add(vertex(3060, 765));
        vertices77.add(vertex(2040, 765));
        polygons71.add(new CollageTemplate(vertices77, 10, offset, frame));
        List<Vertex> vertices78 = new ArrayList<>();
        vertices78.add(vertex(2040, 765));
        vertices78.add(vertex(3060, 765));
        vertices78.add(vertex(3060, 1530));
        vertices78.add(vertex(2040, 1530));
        polygons71.add(new CollageTemplate(vertices78, 10, offset, frame));
        List<Vertex> vertices79 = new ArrayList<>();
        vertices79.add(vertex(2040, 1530));
        vertices79.add(vertex(3060, 1530));
        vertices79.add(vertex(3060, 2295));
        vertices79.add(vertex(2040, 2295));
        polygons71.add(new CollageTemplate(vertices79, 10, offset, frame));
        List<Vertex> vertices80 = new ArrayList<>();
        vertices80.add(vertex(2040, 2295));
        vertices80.add(vertex(3060, 2295));
        vertices80.add(vertex(3060, 3060));
        vertices80.add(vertex(2040, 3060));
        polygons71.add(new CollageTemplate(vertices80, 10, offset, frame));
        templates.add(newTemplate("g9_7", ToggleableEntry.ItemKind.TITLE, "template/image9/g9_7.png", polygons71, group, index, frame));
        index++;
        // g9_10 is a three-by-three grid with uneven tracks of 765, 1530 and 765 on both axes. The
        // centre cell is a 1530 square and the corners are 765 squares.
        List<CollageTemplate> polygons81 = new ArrayList<>();
        List<Vertex> vertices82 = new ArrayList<>();
        vertices82.add(vertex(0, 0));
        vertices82.add(vertex(765, 0));
        vertices82.add(vertex(765, 765));
        vertices82.add(vertex(0, 765));
        polygons81.add(new CollageTemplate(vertices82, 10, offset, frame));
        List<Vertex> vertices83 = new ArrayList<>();
        vertices83.add(vertex(765, 0));
        vertices83.add(vertex(2295, 0));
        vertices83.add(vertex(2295, 765));
        vertices83.add(vertex(765, 765));
        polygons81.add(new CollageTemplate(vertices83, 10, offset, frame));
        List<Vertex> vertices84 = new ArrayList<>();
        vertices84.add(vertex(2295, 0));
        vertices84.add(vertex(3060, 0));
        vertices84.add(vertex(3060, 765));
        vertices84.add(vertex(2295, 765));
        polygons81.add(new CollageTemplate(vertices84, 10, offset, frame));
        List<Vertex> vertices85 = new ArrayList<>();
        vertices85.add(vertex(0, 765));
        vertices85.add(vertex(765, 765));
        vertices85.add(vertex(765, 2295));
        vertices85.add(vertex(0, 2295));
        polygons81.add(new CollageTemplate(vertices85, 10, offset, frame));
        List<Vertex> vertices86 = new ArrayList<>();
        vertices86.add(vertex(765, 765));
        vertices86.add(vertex(2295, 765));
        vertices86.add(vertex(2295, 2295));
        vertices86.add(vertex(765, 2295));
        polygons81.add(new CollageTemplate(vertices86, 10, offset, frame));
        List<Vertex> vertices87 = new ArrayList<>();
        vertices87.add(vertex(2295, 765));
        vertices87.add(vertex(3060, 765));
        vertices87.add(vertex(3060, 2295));
        vertices87.add(vertex(2295, 2295));
        polygons81.add(new CollageTemplate(vertices87, 10, offset, frame));
        List<Vertex> vertices88 = new ArrayList<>();
        vertices88.add(vertex(0, 2295));
        vertices88.add(vertex(765, 2295));
        vertices88.add(vertex(765, 3060));
        vertices88.add(vertex(0, 3060));
        polygons81.add(new CollageTemplate(vertices88, 10, offset, frame));
        List<Vertex> vertices89 = new ArrayList<>();
        vertices89.add(vertex(765, 2295));
        vertices89.add(vertex(2295, 2295));
        vertices89.add(vertex(2295, 3060));
        vertices89.add(vertex(765, 3060));
        polygons81.add(new CollageTemplate(vertices89, 10, offset, frame));
        List<Vertex> vertices90 = new ArrayList<>();
        vertices90.add(vertex(2295, 2295));
        vertices90.add(vertex(3060, 2295));
        vertices90.add(vertex(3060, 3060));
        vertices90.add(vertex(2295, 3060));
        polygons81.add(new CollageTemplate(vertices90, 10, offset, frame));
        templates.add(newTemplate("g9_10", ToggleableEntry.ItemKind.TITLE, "template/image9/g9_10.png", polygons81, group, index, frame));
        index++;
        // g9_11 has three 1020 × 765 cells on top and three rows of two 1530 × 765 cells below.
        List<CollageTemplate> polygons91 = new ArrayList<>();
        List<Vertex> vertices92 = new ArrayList<>();
        vertices92.add(vertex(0, 0));
        vertices92.add(vertex(1020, 0));
        vertices92.add(vertex(1020, 765));
        vertices92.add(vertex(0, 765));
        polygons91.add(new CollageTemplate(vertices92, 10, offset, frame));
        List<Vertex> vertices93 = new ArrayList<>();
        vertices93.add(vertex(1020, 0));
        vertices93.add(vertex(2040, 0));
        vertices93.add(vertex(2040, 765));
        vertices93.add(vertex(1020, 765));
        polygons91.add(new CollageTemplate(vertices93, 10, offset, frame));
        List<Vertex> vertices94 = new ArrayList<>();
        vertices94.add(vertex(2040, 0));
        vertices94.add(vertex(3060, 0));
        vertices94.add(vertex(3060, 765));
        vertices94.add(vertex(2040, 765));
        polygons91.add(new CollageTemplate(vertices94, 10, offset, frame));
        List<Vertex> vertices95 = new ArrayList<>();
        vertices95.add(vertex(0, 765));
        vertices95.add(vertex(1530, 765));
        vertices95.add(vertex(1530, 1530));
        vertices95.add(vertex(0, 1530));
        polygons91.add(new CollageTemplate(vertices95, 10, offset, frame));
        List<Vertex> vertices96 = new ArrayList<>();
        vertices96.add(vertex(1530, 765));
        vertices96.add(vertex(3060, 765));
        vertices96.add(vertex(3060, 1530));
        vertices96.add(vertex(1530, 1530));
        polygons91.add(new CollageTemplate(vertices96, 10, offset, frame));
        List<Vertex> vertices97 = new ArrayList<>();
        vertices97.add(vertex(0, 1530));
        vertices97.add(vertex(1530, 1530));
        vertices97.add(vertex(1530, 2295));
        vertices97.add(vertex(0, 2295));
        polygons91.add(new CollageTemplate(vertices97, 10, offset, frame));
        List<Vertex> vertices98 = new ArrayList<>();
        vertices98.add(vertex(1530, 1530));
        vertices98.add(vertex(3060, 1530));
        vertices98.add(vertex(3060, 2295));
        vertices98.add(vertex(1530, 2295));
        polygons91.add(new CollageTemplate(vertices98, 10, offset, frame));
        List<Vertex> vertices99 = new ArrayList<>();
        vertices99.add(vertex(0, 2295));
        vertices99.add(vertex(1530, 2295));
        vertices99.add(vertex(1530, 3060));
        vertices99.add(vertex(0, 3060));
        polygons91.add(new CollageTemplate(vertices99, 10, offset, frame));
        List<Vertex> vertices100 = new ArrayList<>();
        vertices100.add(vertex(1530, 2295));
        vertices100.add(vertex(3060, 2295));
        vertices100.add(vertex(3060, 3060));
        vertices100.add(vertex(1530, 3060));
        polygons91.add(new CollageTemplate(vertices100, 10, offset, frame));
        templates.add(newTemplate("g9_11", ToggleableEntry.ItemKind.TITLE, "template/image9/g9_11.png", polygons91, group, index, frame));
        return index;
    }

    // Maps coordinates given on a 1024 grid onto the 3060 template grid (3060 / 1024).
    protected Vertex scaledVertex(int x, int y) {
        // Adding 0.5 before the int cast rounds to the nearest integer, halves up, because the
        // cast truncates toward zero; this holds only for non-negative inputs. For example, 302
        // gives 902.46 + 0.5, which becomes 902; 206 gives 615.59 + 0.5, which becomes 616; and
        // 512 gives exactly 1530.
        Vertex vertex = new Vertex();
        // Both axes use the same factor, so a square on the 1024 grid stays square up to one unit
        // of rounding. Only the point is set; corner, flag and edge values are left alone.
        vertex.setPoint(new Point((int) ((((float) x) * 2.9882812f) + 0.5f), (int) ((((float) y) * 2.9882812f) + 0.5f)));
        return vertex;
    }

    /**
     * Places a point on the 3060 grid with no scaling. None of the corner, flag or edge
     * setters is called, so those stay at whatever a new Vertex holds.
     */
    protected Vertex vertex(int x, int y) {
        Vertex vertex = new Vertex();
        // For the non-negative values up to 3060 used here, multiplying by 1.0f, adding 0.5 and
        // truncating returns the original int, so the point equals the arguments. The form mirrors
        // scaledVertex() with a factor of one.
        vertex.setPoint(new Point((int) ((((float) x) * 1.0f) + 0.5f), (int) ((((float) y) * 1.0f) + 0.5f)));
        return vertex;
    }

    /**
     * Gives the same unscaled point as vertex(), and also calls setCorner(true) on the new Vertex,
     * so the corner marking is the only difference between the two.
     */
    protected Vertex cornerVertex(int x, int y) {
        Vertex vertex = new Vertex();
        // The corner marking is applied before the point, and only here; no other helper in this
        // class calls setCorner().
        vertex.setCorner(true);
        vertex.setPoint(new Point((int) ((((float) x) * 1.0f) + 0.5f), (int) ((((float) y) * 1.0f) + 0.5f)));
        return vertex;
    }

    /**
     * Scales by 3060 / 1024 with half-up rounding like scaledVertex(), and calls setFlag(1) only
     * when store is true. With store false the result matches scaledVertex() for the same
     * coordinates; for example, (512, 512) gives the point (1530, 1530) either way.
     */
    protected Vertex scaledVertexWithFlag(int x, int y, boolean store) {
        Vertex vertex = new Vertex();
        // The Point is computed before the flag decision and set after it, so the flag branch
        // never affects the coordinates.
        Point point = new Point((int) ((((float) x) * 2.9882812f) + 0.5f), (int) ((((float) y) * 2.9882812f) + 0.5f));
        if (store) {
            vertex.setFlag(1);
        }
        vertex.setPoint(point);
        return vertex;
    }

    /**
     * The unscaled counterpart of scaledVertexWithFlag(). With store false, (1020, 2040) yields
     * the same point as vertex(1020, 2040) and no other setter is called; with store true,
     * setFlag(1) is added.
     */
    protected Vertex vertexWithFlag(int x, int y, boolean store) {
        Vertex vertex = new Vertex();
        Point point = new Point((int) ((((float) x) * 1.0f) + 0.5f), (int) ((((float) y) * 1.0f) + 0.5f));
        if (store) {
            vertex.setFlag(1);
        }
        vertex.setPoint(point);
        return vertex;
    }

    /**
     * Builds one Template from a finished cell list. The name, path and group are copied in, and
     * the path is also used as the image name. The last parameter, named offset, is written to
     * frame, frame index and offset alike. The add methods pass their frame there, so a call with
     * frame 2 gives every template 2 in all three fields.
     */
    protected Template newTemplate(String name, ToggleableEntry.ItemKind itemKind, String path, List<CollageTemplate> polygons, int group, int index, int offset) {
        Template template = new Template();
        template.setName(name);
        template.setPath(path);
        // The same ASSERT value goes to setResourceType() and setType(), so both fields agree for
        // every template built here.
        template.setResourceType(FilterEntry.ResourceType.ASSERT);
        template.setFrame(offset);
        template.setFrameIndex(offset);
        // Each add method creates a new polygons list for every layout, so no two templates are
        // given the same list object.
        template.setCollages(polygons);
        template.setGroup(group);
        template.setOffset(offset);
        template.setImageName(path);
        template.setType(FilterEntry.ResourceType.ASSERT);
        return template;
    }

    /**
     * Unlike vertex(), the point is stored exactly as given, with no float conversion or rounding,
     * and xEdge and yEdge are set on it. In the G5 layouts, every point on one vertical dividing
     * line carries the same third argument and every point on one horizontal dividing line the
     * same fourth, with 0 on the outer border. A point where two dividers meet end to end can
     * carry different numbers in different cells: (1530, 2040) in g5_1 is 1 in the cells above it
     * and 2 in the cells below.
     */
    protected Vertex tracedVertex(int x, int y, int xEdge, int yEdge) {
        Vertex vertex = new Vertex();
        // Nothing here checks the edge numbers against the point's position. When a five-cell
        // layout is edited, every copy of a shared point must be changed together, keeping in each
        // cell the numbers of the dividers that cell's edges lie on.
        vertex.setPoint(new Point(x, y));
        vertex.setXEdge(xEdge);
        vertex.setYEdge(yEdge);
        return vertex;
    }

    /**
     * Returns a new four-point list for an axis-aligned rectangle, in the corner order most
     * hand-written rectangles use: top left, top right, bottom right, bottom left, with y growing
     * downward. The arguments are left, right, top and bottom, not x, y, width and height.
     * squareVertices(0, 1020, 0, 1020) gives the same points as the top-left cell of g7_1.
     */
    protected List<Vertex> squareVertices(int left, int right, int top, int bottom) {
        List<Vertex> vertices = new ArrayList<>();
        // The points go through vertex(), so they are unscaled and carry no divider numbers. If
        // left and right are swapped, the winding reverses without any error being raised.
        vertices.add(vertex(left, top));
        vertices.add(vertex(right, top));
        vertices.add(vertex(right, bottom));
        vertices.add(vertex(left, bottom));
        return vertices;
    }
}

/*
 * Builds and serves collage templates for one layout group, chosen by a pattern number, through
 * the ResourceProvider interface. Each constructor stores the context and calls loadTemplates.
 * loadTemplates clears the list, then fills it inline for patterns 1 to 4 or hands it to a
 * TemplateLayoutBuilder for patterns 5 to 9. One factory makes folder-based templates (icon, info
 * XML and background); the other makes single-image templates with explicit collage cells of
 * Vertex polygons, which in pattern 1 lie in a 0..3060 square space. Lookups go by list position
 * or by exact name, and a size given to setSize only shapes pattern 1 and must be set before
 * loading.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class TemplateRepository implements ResourceProvider {
    private Context context;
    /**
     * Holds the current pattern's templates. loadTemplates clears and refills this list, and
     * positions in it are the indices that getItem and getStyle use.
     */
    private List<Template> templates = new ArrayList<Template>();
    /**
     * Zero means no size was requested. Only the pattern-1 branch of loadTemplates reads these
     * fields, and only when both are above zero.
     */
    private int width = 0;
    private int height = 0;

    @Override
    public int getCount() {
        return templates.size();
    }

    @Override
    public FilterEntry getItem(int index) {
        // Delegates to getStyle, so an empty list gives null rather than an exception.
        return getStyle(index);
    }

    @Override
    public FilterEntry findItem(String name) {
        // Exact-name lookup through getTemplate; it returns null when no template has that name.
        return getTemplate(name);
    }

    public TemplateRepository(Context context)
    {
        this.context = context;
        // The border size comes from dpToPx of 0 dp and the preview position from 10 dp. With no
        // pattern argument, group 2 is loaded.
        int borderSize = ScreenUtils.dpToPx(context, 0.0f);
        int posPreview = ScreenUtils.dpToPx(context, 10.0f);
        loadTemplates(posPreview, posPreview, borderSize, 2);
    }

    public TemplateRepository(Context context, int pattern)
    {
        // Same as the one-argument constructor but loads the given pattern. The size fields stay
        // 0, so pattern 1 built this way gets none of the aspect-fitted templates.
        this.context = context;
        int borderSize = ScreenUtils.dpToPx(context, 0.0f);
        int posPreview = ScreenUtils.dpToPx(context, 10.0f);
        loadTemplates(posPreview, posPreview, borderSize, pattern);
    }

    public TemplateRepository(Context context, int border, int pattern)
    {
        this.context = context;
        int borderSize = ScreenUtils.dpToPx(context, 0.0f);
        // The border argument is used as is for both posThumb and posPreview, with no dp
        // conversion, unlike the other constructors.
        loadTemplates(border, border, borderSize, pattern);
    }

    public TemplateRepository(Context context, int pattern, int width, int height)
    {
        this.context = context;
        int borderSize = ScreenUtils.dpToPx(context, 0.0f);
        int posPreview = ScreenUtils.dpToPx(context, 10.0f);
        // The size only matters for pattern 1, and setSize must run before loadTemplates because
        // the fitted cell is computed while loading. A zero width or height falls back to 300x400.
        // That size is taller than wide, so it gives the 2295-wide cell traced in loadTemplates.
        if (pattern == 1) {
            if (width == 0 || height == 0) {
                width = 300;
                height = 400;
            }
            setSize(width, height);
        }
        loadTemplates(posPreview, posPreview, borderSize, pattern);
    }

    /**
     * Builds a single-image template whose collage cells are given explicitly, and path serves as
     * both the image path and the background path. Rows, columns and count all take the last
     * argument, and category takes thumbSize. Callers in loadTemplates pass posPreview last and 10
     * or borderSize as thumbSize. Unlike the folder-based factory, it sets no context and no info
     * path.
     */
    protected Template newTemplate(String name, ToggleableEntry.ItemKind itemKind, String path, List<CollageTemplate> collages, int thumbSize, int margin, int borderSize) {
        Template template = new Template();
        template.setName(name);
        template.setPath(path);
        template.setResourceType(FilterEntry.ResourceType.ASSERT);
        template.setRows(borderSize);
        template.setColumns(borderSize);
        template.setCollages(collages);
        template.setCategory(thumbSize);
        template.setCount(borderSize);
        template.setBackgroundPath(path);
        template.setType(FilterEntry.ResourceType.ASSERT);
        template.setItemKind(itemKind);
        return template;
    }

    public Template getStyle(int pos)
    {
        // An empty list gives null. A non-empty list still throws IndexOutOfBoundsException for
        // any pos outside 0..size-1.
        if (templates == null || templates.size() <= 0 )
            return null;
        return templates.get(pos);
    }

    public Template getTemplate(String name)
    {
        Template template = null;
        // Scans the list in order and returns the first template whose name matches exactly,
        // case-sensitive; it returns null when none does.
        for(int i = 0 ; i < templates.size();i++) {
             template = templates.get(i);
            if ( template.getName().compareTo(name) == 0)
                return template;
        }
        return null;
    }

    public void setSize(int width, int height)
    {
        // Only stores the size. It takes effect at the next loadTemplates call with pattern 1.
        this.width = width;
        this.height = height;
    }

    /**
     * Replaces the list: it is cleared first, so calling again does not append. Patterns outside
     * 1..9 leave it empty, and getStyle(int) then returns null.
     */
    public void loadTemplates(int posThumb, int posPreview, int borderSize, int pattern)
    {
        templates.clear();
        List<String> templateImages = new ArrayList<String>();
        CollageTemplate collage = new CollageTemplate();
        List<Vertex> vertices = new ArrayList<Vertex>();
        if(pattern == 1) {
            // i holds the list position of the next template and is passed as the margin argument.
            // It starts at 0, or at 7 once the six gradient templates and the fitted template are
            // added, so each value equals that template's index.
            int i = 0;

            // These locals shadow the size fields: the fields hold the requested size, and the
            // locals hold the fitted cell size in template units.
            int width = 0;
            int height = 0;

            // The six gradient templates and the fitted cell come first only when both sides of a
            // requested size are above zero; otherwise the list starts at g1_1.
            if (this.width > 0 && this.height > 0) {
                // Fit the requested aspect ratio into the 3060x3060 template space
                int    renderTextureWidth  = 3060;
                int    renderTextureHeight = 3060;
                int leftOffset = 0, topOffset = 0;
                // Taller than wide: full 3060 height, width scaled and centred horizontally. For
                // example, 300x400 gives width (int)(0.5 + 300*3060/400) = 2295 and leftOffset
                // (3060 - 2295)/2 = 382.
                if (this.height > this.width) {
                    width = (int)(0.5f + this.width * (float)renderTextureHeight / this.height);
                    height = renderTextureHeight;
                    leftOffset = (renderTextureHeight - width) / 2;
                }
                else {
                    // Wider than tall, or square: the width fills all 3060 units and the height is
                    // scaled and centred vertically. For example 400x300 gives height (int)(0.5 +
                    // 300*3060/400) = 2295 and topOffset 382, and a square size gives 3060 and
                    // offset 0.
                    height = (int)(0.5f + this.height * (float)renderTextureWidth / this.width);
                    width = renderTextureWidth;
                    topOffset = (renderTextureWidth - height) / 2;
                }

                // Six folder-based templates, template/1/1 to 1/6, each using its own folder as
                // background directory. posPreview goes to rows, columns and count, and borderSize
                // goes to category.
                templates.add(newTemplate("gradient1_1", "template/1/1/", 1, 1, "1", posPreview, borderSize, "template/1/1/"));
                templates.add(newTemplate("gradient1_2", "template/1/2/", 1, 1, "1", posPreview, borderSize, "template/1/2/"));
                templates.add(newTemplate("gradient1_3", "template/1/3/", 1, 1, "1", posPreview, borderSize, "template/1/3/"));
                templates.add(newTemplate("gradient1_4", "template/1/4/", 1, 1, "1", posPreview, borderSize, "template/1/4/"));
                templates.add(newTemplate("gradient1_5", "template/1/5/", 1, 1, "1", posPreview, borderSize, "template/1/5/"));
                templates.add(newTemplate("gradient1_6", "template/1/6/", 1, 1, "1", posPreview, borderSize, "template/1/6/"));
                List<CollageTemplate> collages3 = new ArrayList<CollageTemplate>();
                // This cell covers exactly the fitted rectangle, corners clockwise from top-left.
                // With 300x400 that is (382,0) to (2677,3060).
                vertices = new ArrayList<Vertex>();
                vertices.add(vertex(leftOffset, topOffset));
                vertices.add(vertex((leftOffset + width), topOffset));
                vertices.add(vertex((leftOffset + width), (topOffset + height)));
                vertices.add(vertex(leftOffset, (topOffset + height)));
                CollageTemplate cell = new CollageTemplate(vertices, 0, 0, 0);
                collages3.add(cell);
                templates.add(newTemplate("g1_n_c", ToggleableEntry.ItemKind.TITLE, "template/image1/g1_n_c.png", collages3, 10, 6, posPreview));
                i = 7;
            }

            List<CollageTemplate> collages0 = new ArrayList<CollageTemplate>();
            // Each cell gets a fresh vertex list, so no two cells are handed the same list object.
            vertices = new ArrayList<Vertex>();
            // Square cell from 30 to 3030, leaving a 30-unit margin on every side of the 3060
            // space.
            vertices.add(vertex(30, 30));
            vertices.add(vertex((30 + 3000), 30));
            vertices.add(vertex((30 + 3000), (30 + 3000)));
            vertices.add(vertex(30, (30 + 3000)));
            CollageTemplate cell0 = new CollageTemplate(vertices, 10, 30, 30);
            collages0.add(cell0);
            templates.add(newTemplate("g1_1", ToggleableEntry.ItemKind.TITLE, "template/image1/g1_1.png", collages0, 10, i, posPreview));
            ++i;

            List<CollageTemplate> collages5 = new ArrayList<CollageTemplate>();
            vertices = new ArrayList<Vertex>();
            vertices.add(vertex(0, 0));
            vertices.add(vertex((0 + 3060), 0));
            vertices.add(vertex((0+ 3060), (0 + 3060)));
            vertices.add(vertex(0, (0 + 3060)));
            // Full 3060 square cell that also takes a mask image asset and the context. It is
            // marked filled and not shown.
            CollageTemplate cell5 = new CollageTemplate(vertices, 10, 30, 30, "template/mask/mask_circle.png", context);
            cell5.setFilled(true);
            cell5.setShown(false);
            collages5.add(cell5);
            templates.add(newTemplate("g1_n_5", ToggleableEntry.ItemKind.TITLE, "template/image1/g1_n_5.png", collages5, 10, i, posPreview));
            ++i;
            List<CollageTemplate> collages1 = new ArrayList<CollageTemplate>();
            vertices = new ArrayList<Vertex>();
            // Eight-point outline written as raw coordinates minus a fixed shift of (1067, 135).
            // The first point works out to (933, 386) and the lowest to (1533, 2676).
            vertices.add(vertex((2000 - 1067), (521 - 135)));
            vertices.add(vertex((2599 - 1067), (821 - 135)));
            vertices.add(vertex((3200 - 1067), (521 - 135)));
            vertices.add(vertex((3747 - 1067), (985 - 135)));
            vertices.add(vertex((3747 - 1067), (1788 - 135)));
            vertices.add(vertex((2600 - 1067), (2811 - 135)));
            vertices.add(vertex((1453 - 1067), (1788 - 135)));
            vertices.add(vertex((1453 - 1067), (985 - 135)));
            CollageTemplate cell1 = new CollageTemplate(vertices, 10, 30, 30);
            collages1.add(cell1);
            templates.add(newTemplate("g1_n_1", ToggleableEntry.ItemKind.TITLE, "template/image1/g1_n_1.png", collages1, 10, i, posPreview));
            ++i;
            List<CollageTemplate> collages2 = new ArrayList<CollageTemplate>();
            vertices = new ArrayList<Vertex>();
            // Diamond centred at (1530, 1530), with each tip 1220 units from the centre.
            vertices.add(vertex(1530, 310));
            vertices.add(vertex(2750, 1530));
            vertices.add(vertex(1530, 2750));
            vertices.add(vertex(310, 1530));
            CollageTemplate cell2 = new CollageTemplate(vertices, 10, 30, 30);
            collages2.add(cell2);
            templates.add(newTemplate("g1_n_2", ToggleableEntry.ItemKind.TITLE, "template/image1/g1_n_2.png", collages2, 10, i, posPreview));

            ++i;
            List<CollageTemplate> collages3 = new ArrayList<CollageTemplate>();
            vertices = new ArrayList<Vertex>();
            // Six-point outline with top and bottom tips at x 1530 (y 310 and 2750) and straight
            // sides at x 409 and 2650.
            vertices.add(vertex(1530, 310));
            vertices.add(vertex(2650, 920));
            vertices.add(vertex(2650, 2138));
            vertices.add(vertex(1530, 2750));
            vertices.add(vertex(409, 2138));
            vertices.add(vertex(409, 920));
            CollageTemplate cell3 = new CollageTemplate(vertices, 10, 30, 30);
            collages3.add(cell3);
            templates.add(newTemplate("g1_n_3", ToggleableEntry.ItemKind.TITLE, "template/image1/g1_n_3.png", collages3, 10, i, posPreview));
            ++i;

            List<CollageTemplate> collages4 = new ArrayList<CollageTemplate>();
            vertices = new ArrayList<Vertex>();
            // Full-width band from y 500 to 2560, 2060 units tall. This template and the next two
            // pass borderSize as thumbSize, so their category differs from the cells above.
            vertices.add(vertex(0, 500));
            vertices.add(vertex(3060, 500));
            vertices.add(vertex(3060, 2560));
            vertices.add(vertex(0, 2560));
            CollageTemplate cell4 = new CollageTemplate(vertices, 10, 0, 0);
            collages4.add(cell4);
            templates.add(newTemplate("g1_4", ToggleableEntry.ItemKind.TITLE, "template/image1/g1_4.png", collages4, borderSize, i, posPreview));
            ++i;

            List<CollageTemplate> collages6 = new ArrayList<CollageTemplate>();
            vertices = new ArrayList<Vertex>();
            // Full-height band from x 750 to 2310, 1560 units wide, centred because 750 units
            // remain on each side.
            vertices.add(vertex(750, 0));
            vertices.add(vertex((750 + 1560), 0));
            vertices.add(vertex((750+ 1560), (0+ 3060)));
            vertices.add(vertex(750, (0 + 3060)));
            CollageTemplate cell6 = new CollageTemplate(vertices, 10, 0, 0);
            collages6.add(cell6);
            templates.add(newTemplate("g1_5", ToggleableEntry.ItemKind.TITLE, "template/image1/g1_5.png", collages6, borderSize, i, posPreview));
            ++i;

            List<CollageTemplate> collages7 = new ArrayList<CollageTemplate>();
            vertices = new ArrayList<Vertex>();
            // Square from 300 to 2760, 2460 units a side, leaving 300 units on every side.
            vertices.add(vertex(300, 300));
            vertices.add(vertex(300 + 2460, 300));
            vertices.add(vertex(300 + 2460, 300 + 2460));
            vertices.add(vertex(300, 300 + 2460));
            CollageTemplate cell7 = new CollageTemplate(vertices, 10, 0, 0);
            collages7.add(cell7);
            templates.add(newTemplate("g1_10", ToggleableEntry.ItemKind.TITLE, "template/image1/g1_10.png", collages7, borderSize, i, posPreview));
        }
        else if(pattern == 2) {
            // Group 2 is filled by addG2Templates starting at offset 0.
            addG2Templates(posThumb, posPreview, borderSize, 0);
        }
        else if(pattern ==3) {
            // Four gradient templates with backgrounds from their own folders come first. Ten
            // folder templates with an empty background directory follow, and each of their names
            // carries its folder number.
            templates.add( newTemplate("gradient3_36", "template/3/36/", 3, 1, "3", posPreview, borderSize, "template/3/36/") );
            templates.add(newTemplate("gradient3_35",  "template/3/35/", 3, 1, "3", posPreview, borderSize, "template/3/35/"));
            templates.add(newTemplate("gradient3_32",  "template/3/32/", 3, 1, "3", posPreview, borderSize, "template/3/32/"));
            templates.add(newTemplate("gradient3_31",  "template/3/31/", 3, 1, "3", posPreview, borderSize, "template/3/31/"));

            templates.add(newTemplate("g3p_28",  "template/3/28/", 3, 1, "3", posPreview, borderSize, ""));
            templates.add(newTemplate("g3p_24",  "template/3/24/", 3, 1, "3", posPreview, borderSize, ""));
            templates.add(newTemplate("g3p_23",  "template/3/23/", 3, 1, "3", posPreview, borderSize, ""));
            templates.add(newTemplate("g3p_20",  "template/3/20/", 3, 1, "3", posPreview, borderSize, ""));
            templates.add(newTemplate("g3p_22",  "template/3/22/", 3, 1, "3", posPreview, borderSize, ""));
            templates.add(newTemplate("g3p_8",  "template/3/8/", 3, 1, "2", posPreview, borderSize, ""));
            templates.add(newTemplate("g3p_9",  "template/3/9/", 3, 1, "2", posPreview, borderSize, ""));
            templates.add(newTemplate("g3p_16",  "template/3/16/", 3, 1, "3", posPreview, borderSize, ""));
            templates.add(newTemplate("g3p_17",  "template/3/17/", 3, 1, "3", posPreview, borderSize, ""));
            templates.add(newTemplate("g3p_30",  "template/3/30/", 3, 1, "3", posPreview, borderSize, ""));
        }
        else if(pattern ==4) {
            // Same layout as group 3: five gradient templates with their own backgrounds, then ten
            // with an empty background directory.
            templates.add(newTemplate("gradient4_23", "template/4/23/", 4, 1, "2", posPreview, borderSize, "template/4/23/"));
            templates.add(newTemplate("gradient4_24",  "template/4/24/", 4, 1, "2", posPreview, borderSize, "template/4/24/"));
            templates.add(newTemplate("gradient4_25",  "template/4/25/", 4, 1, "2", posPreview, borderSize, "template/4/25/"));
            templates.add(newTemplate("gradient4_26",  "template/4/26/", 4, 1, "2", posPreview, borderSize, "template/4/26/"));
            templates.add(newTemplate("gradient4_27",  "template/4/27/", 4, 1, "2", posPreview, borderSize, "template/4/27/"));
            templates.add(newTemplate("g4p_1",  "template/4/1/", 4, 1, "2", posPreview, borderSize, ""));
            templates.add(newTemplate("g4p_2",  "template/4/2/", 4, 1, "2", posPreview, borderSize, ""));
            templates.add(newTemplate("g4p_8",  "template/4/8/", 4, 1, "2", posPreview, borderSize, ""));
            templates.add(newTemplate("g4p_3",  "template/4/3/", 4, 1, "2", posPreview, borderSize, ""));
            templates.add(newTemplate("g4p_4",  "template/4/4/", 4, 1, "2", posPreview, borderSize, ""));
            templates.add(newTemplate("g4p_5",  "template/4/5/", 4, 1, "2", posPreview, borderSize, ""));
            templates.add(newTemplate("g4p_6",  "template/4/6/", 4, 1, "2", posPreview, borderSize, ""));
            templates.add(newTemplate("g4p_11",  "template/4/11/", 4, 1, "3", posPreview, borderSize, ""));
            templates.add(newTemplate("g4p_19",  "template/4/19/", 4, 1, "3", posPreview, borderSize, ""));
            templates.add(newTemplate("g4p_20",  "template/4/20/", 4, 1, "3", posPreview, borderSize, ""));
        }
        else if(pattern ==5) {
            // Groups 5 to 9 are filled by TemplateLayoutBuilder, which receives this same list
            // after the clear above; only group 9 also gets the context.
            TemplateLayoutBuilder builder = new TemplateLayoutBuilder();
            builder.addG5Templates(templates, posThumb, posPreview, borderSize, 0);
        }
        else if(pattern ==6) {
            TemplateLayoutBuilder builder = new TemplateLayoutBuilder();
            builder.addG6Templates(templates, posThumb, posPreview, borderSize, 0);
        }
        else if(pattern ==7) {
            TemplateLayoutBuilder builder = new TemplateLayoutBuilder();
            builder.addG7Templates(templates, posThumb, posPreview, borderSize, 0);
        }
        else if(pattern ==8) {
            TemplateLayoutBuilder builder = new TemplateLayoutBuilder();
            builder.addG8Templates(templates, posThumb, posPreview, borderSize, 0);
        }
        else if(pattern ==9) {
            TemplateLayoutBuilder builder = new TemplateLayoutBuilder();
            builder.addG9Templates(templates, context, posThumb, posPreview, borderSize, 0);
        }
    }

    /**
     * Adds the fifteen group-2 templates and returns offset plus 15. The first five take their
     * background from their own folder, and the other ten use an empty background directory. Their
     * names do not follow folder numbers (g2_24 reads template/2/3/), so lookups by name must use
     * the first argument.
     */
    private int addG2Templates(int posThumb, int posPreview, int borderSize, int offset)
    {
        int i = offset;
        templates.add(newTemplate("gradient2_16",     "template/2/16/", 2, 1, "2", posPreview, borderSize, "template/2/16/"));
        templates.add(newTemplate("gradient2_14",      "template/2/14/", 2, 1, "2", posPreview, borderSize, "template/2/14/"));
        templates.add(newTemplate("gradient2_13",      "template/2/13/", 2, 1, "2", posPreview, borderSize, "template/2/13/"));
        templates.add(newTemplate("gradient2_12",      "template/2/12/", 2, 1, "2", posPreview, borderSize, "template/2/12/"));
        templates.add(newTemplate("gradient2_11",      "template/2/11/", 2, 1, "2", posPreview, borderSize, "template/2/11/"));
        templates.add(newTemplate("g2_24",  "template/2/3/", 2, 1, "2", posPreview, borderSize, ""));
        templates.add(newTemplate("g2_28",  "template/2/7/", 2, 1, "2", posPreview, borderSize, ""));
        templates.add(newTemplate("g2_29",  "template/2/8/", 2, 1, "2", posPreview, borderSize, ""));
        templates.add(newTemplate("g2_30",  "template/2/9/", 2, 1, "2", posPreview, borderSize, ""));
        templates.add(newTemplate("g2_31",  "template/2/10/", 2, 1, "2", posPreview, borderSize, ""));
        templates.add(newTemplate("g2_22",  "template/2/1/", 2, 1, "2", posPreview, borderSize, ""));
        templates.add(newTemplate("g2_23",  "template/2/2/", 2, 1, "2", posPreview, borderSize, ""));
         templates.add(newTemplate("g2_25",  "template/2/4/", 2, 1, "2", posPreview, borderSize, ""));
         templates.add(newTemplate("g2_26",  "template/2/5/", 2, 1, "2", posPreview, borderSize, ""));
        templates.add(newTemplate("g2_27",  "template/2/6/", 2, 1, "2", posPreview, borderSize, ""));
        // One step per template added above
        i += 15;
         return i;
    }

    protected Vertex scaledVertex(int x, int y)
    {
        Vertex vertex = new Vertex();
        // Scales both coordinates by 2.9882812 and, for non-negative input, rounds half up. For
        // example 100 becomes (int)(298.83 + 0.5) = 299.
        Point point = new Point((int)(2.9882812f* x + 0.5f),(int)(2.9882812f* y + 0.5f));
        vertex.setPoint(point);
        return vertex;
    }

    protected Vertex vertex(int x, int y)
    {
        Vertex vertex = new Vertex();
        // With a 1.0 factor and +0.5 before truncation, non-negative ints come back unchanged, so
        // the point is just (x, y).
        Point point = new Point((int)(1.0f* x + 0.5f),(int)(1.0f* y + 0.5f));
        vertex.setPoint(point);
        return vertex;
    }

    protected Vertex cornerVertex(int x, int y)
    {
        Vertex vertex = new Vertex();
        // Same point as vertex(x, y), but marked as a corner.
        vertex.setCorner(true);
        Point point = new Point((int)(1.0f* x + 0.5f),(int)(1.0f* y + 0.5f));
        vertex.setPoint(point);
        return vertex;
    }

    protected Vertex pointVertex(int x, int y, int group, int index)
    {
        Vertex vertex = new Vertex();
        // Uses x and y without any rounding and records the given group and index.
        Point point = new Point(x, y);
        vertex.setPoint(point);
        vertex.setGroup(group);
        vertex.setIndex(index);
        return vertex;
    }

    protected Vertex scaledVertexWithFlag(int x, int y, boolean flag)
    {
        Vertex vertex = new Vertex();
        Point point = new Point((int)(2.9882812f* x + 0.5f),(int)(2.9882812f* y + 0.5f));
        // Only a true flag sets the flag to 1; false leaves the Vertex default.
        if (flag) {
            vertex.setFlag(1);
        }
        vertex.setPoint(point);
        return vertex;
    }

    protected List<Vertex> rectangleVertices(int left, int right, int top, int bottom)
    {
        List<Vertex> vertices = new ArrayList<Vertex>();
        vertices.add(vertex(left, top));
        vertices.add(vertex(right, top));
        vertices.add(vertex(right, bottom));
        vertices.add(vertex(left, bottom));
        return vertices;
    }

    protected Vertex vertexWithFlag(int x, int y, boolean flag)
    {
        Vertex vertex = new Vertex();
        Point point = new Point((int)(1.0f*x + 0.5f),(int)(1.0f*y + 0.5f));
        if (flag) {
            vertex.setFlag(1);
        }
        vertex.setPoint(point);
        return vertex;
    }

    @Override
    public boolean hasItem(String name) {
        return false;
    }

    /**
     * Folder-based factory. path must end with a slash, since icon.png and TemplateInfo.xml are
     * appended directly, and the background is directory plus background.png. Rows, columns and
     * count take posThumb and category takes posPreview; callers pass posPreview and borderSize in
     * those slots. Unlike the other factory, it sets the context, level and image source.
     */
    Template newTemplate(String name, String path, int group, int resType, String categoryPath, int posThumb, int posPreview, String directory) {
        Template template = new Template();
        template.setContext(context);
        template.setName(name);
        template.setBasePath(path);
        template.setResourceType(FilterEntry.ResourceType.ASSERT);
        template.setLevel(group);
        template.setPath(path + "icon.png");
        template.setInfoPath(path + "TemplateInfo.xml");
        template.setImageSource(ImageSource.ASSERT);
        template. setRows(posThumb);
        template.setColumns(posThumb);
        template.setCategory(posPreview);
        template.setCount(posThumb);
        template.setBackgroundPath(directory + "background.png");
        return template;
    }
}

/*
 * Streams a template XML with a pull parser, building one CollageTemplate per cell element and
 * adding each vertex element to the current cell's list in file order. Two locals hold the state:
 * the open cell and its vertex list, created at the cell start tag and cleared at its end tag. The
 * finished list replaces the template's cells only after the whole document has been read.
 */
package com.selvarel.bitslice;

import android.graphics.Point;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a TemplateInfo.xml into a Template. The file holds one template element (its name
 * optional) with a cell element per photo; each cell lists its corners in order on the 3060 by
 * 3060 grid:
 * <pre>
 * &lt;template name="g2_1"&gt;
 *     &lt;cell scale="10" offset="30" gap="30" mask="template/mask/mask_circle.png" filled="true" shown="false"&gt;
 *         &lt;vertex x="0" y="0"/&gt;
 *         &lt;vertex x="1530" y="0" xEdge="1"/&gt;
 *         &lt;vertex x="1530" y="3060" xEdge="1" curve="true"/&gt;
 *         ...
 *     &lt;/cell&gt;
 * &lt;/template&gt;
 * </pre>
 * Cell attributes default to scale 10, offset 0, gap 0, no mask, filled and shown; vertex
 * attributes other than x and y (xEdge, yEdge, group, curve) default to 0 and false.
 */
public class TemplateParser {

    /**
     * Fills template with the cells (and the name, when the file gives one) and returns it.
     */
    public static Template parse(InputStream is, Template template) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser detect it from the XML declaration or the bytes.
        parser.setInput(is, null);
        List<CollageTemplate> cells = new ArrayList<CollageTemplate>();
        CollageTemplate cell = null;
        List<Vertex> vertices = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if ("template".equals(tag)) {
                    String name = parser.getAttributeValue(null, "name");
                    if (name != null) {
                        template.setName(name);
                    }
                } else if ("cell".equals(tag)) {
                    // A fresh list for each cell. The following vertex tags are appended to this
                    // list, which is passed to the cell's constructor on the next line.
                    vertices = new ArrayList<Vertex>();
                    cell = new CollageTemplate(vertices, intAttr(parser, "scale", 10),
                            intAttr(parser, "offset", 0), intAttr(parser, "gap", 0));
                    // With no mask attribute, null is stored.
                    cell.setImageName(parser.getAttributeValue(null, "mask"));
                    cell.setFilled(boolAttr(parser, "filled", true));
                    cell.setShown(boolAttr(parser, "shown", true));
                } else if ("vertex".equals(tag) && vertices != null) {
                    Vertex vertex = new Vertex();
                    vertex.setPoint(new Point(intAttr(parser, "x", 0), intAttr(parser, "y", 0)));
                    vertex.setXEdge(intAttr(parser, "xEdge", 0));
                    vertex.setYEdge(intAttr(parser, "yEdge", 0));
                    vertex.setGroup(intAttr(parser, "group", 0));
                    vertex.setCurve(boolAttr(parser, "curve", false));
                    vertices.add(vertex);
                }
            } else if (event == XmlPullParser.END_TAG && "cell".equals(parser.getName()) && cell != null) {
                // A cell joins the result only at its end tag, so cells keep the order in which
                // they close.
                cells.add(cell);
                cell = null;
                vertices = null;
            }
        }
        // Reached only when the whole document parsed. If an exception is thrown earlier, the
        // template's cells are left as they were and the caller handles the error.
        template.setCollages(cells);
        return template;
    }

    private static int intAttr(XmlPullParser parser, String name, int fallback) {
        String value = parser.getAttributeValue(null, name);
        // Whitespace around the number is allowed: " 1530 " gives 1530. A non-numeric value such
        // as "1.5" throws NumberFormatException out of parse.
        return value == null ? fallback : Integer.parseInt(value.trim());
    }

    private static boolean boolAttr(XmlPullParser parser, String name, boolean fallback) {
        String value = parser.getAttributeValue(null, name);
        // Only "true", in any letter case, is true. Any other text present, such as "yes" or "1",
        // gives false rather than the fallback.
        return value == null ? fallback : Boolean.parseBoolean(value.trim());
    }
}

/*
 * Loads picture item lists from XML assets; each instance holds one item's name, image and
 * thumbnail. read is the shared parser, also used by CategoryItem and MessageEntry. load maps item
 * elements in document order, find looks one up by name, and toItems extracts the thumbnails for
 * PhotoGridAdapter.
 */
package w2;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One picture item of an asset list (frames, cards, masks, art), read from
 * &lt;item name="…" thumb="…" image="…"/&gt; elements; without thumb, the image is its own thumbnail.
 */
public class ScrapbookParser {
    public String imageUrl;
    public String thumbUrl;
    public String name;

    public ScrapbookParser() {}

    /** The elements named tag in the asset file. */
    static NodeList read(Context context, String file, String tag) {
        try (InputStream in = context.getAssets().open(file)) {
            // The whole document is parsed into memory, so the node list stays usable after the
            // stream closes.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getElementsByTagName(tag);
        } catch (Exception e) {
            // Any failure, such as a missing asset or bad XML, becomes an unchecked exception
            // naming the file.
            throw new IllegalStateException("Cannot read asset " + file, e);
        }
    }

    public static ArrayList<ScrapbookParser> load(Context context, String file) {
        NodeList nodes = read(context, file, "item");
        ArrayList<ScrapbookParser> items = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Element element = (Element) nodes.item(i);
            ScrapbookParser item = new ScrapbookParser();
            item.name = element.getAttribute("name");
            item.imageUrl = element.getAttribute("image");
            // A missing thumb falls back to the image, so image="a.png" alone gives a.png for
            // both.
            item.thumbUrl = element.hasAttribute("thumb") ? element.getAttribute("thumb") : item.imageUrl;
            items.add(item);
        }
        return items;
    }

    public static ScrapbookParser find(ArrayList<ScrapbookParser> items, String key) {
        for (ScrapbookParser item : items) {
            // The first exact name match wins; null comes back when none matches.
            if (item.name.equals(key)) {
                return item;
            }
        }
        return null;
    }

    /** The thumbnails to show in a grid, in order. */
    public static ArrayList<String> toItems(ArrayList<ScrapbookParser> items) {
        ArrayList<String> paths = new ArrayList<>();
        for (ScrapbookParser item : items) {
            paths.add(item.thumbUrl);
        }
        return paths;
    }
}

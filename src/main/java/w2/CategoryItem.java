/*
 * Parses each category element of an asset XML file into key, name and thumbnail, keeping file
 * order. Parsing goes through ScrapbookParser.read, so a missing or malformed asset throws
 * IllegalStateException.
 */
package w2;

import android.content.Context;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One category of the card screen, read from &lt;category key="…" name="…" thumb="…"/&gt;. Its
 * pictures are in the asset list key + ".xml".
 */
public class CategoryItem {
    public String key;
    public String name;
    public String thumbUrl;

    public static ArrayList<CategoryItem> load(Context context, String file) {
        NodeList nodes = ScrapbookParser.read(context, file, "category");
        ArrayList<CategoryItem> items = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Element element = (Element) nodes.item(i);
            CategoryItem item = new CategoryItem();
            // DOM getAttribute returns an empty string, not null, for a missing attribute, so
            // every field is non-null.
            item.key = element.getAttribute("key");
            item.name = element.getAttribute("name");
            item.thumbUrl = element.getAttribute("thumb");
            items.add(item);
        }
        return items;
    }
}

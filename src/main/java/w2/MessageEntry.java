/*
 * Reads each message element of an asset XML file into a tab name and its picture URLs, in
 * document order, through ScrapbookParser.read.
 */
package w2;

import android.content.Context;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One message tab of the editor, read from &lt;message name="…"&gt; with one
 * &lt;item url="…"/&gt; a picture.
 */
public class MessageEntry {
    public String name;
    public ArrayList<String> items = new ArrayList<>();
    public int count;

    public static ArrayList<MessageEntry> load(Context context, String file) {
        NodeList nodes = ScrapbookParser.read(context, file, "message");
        ArrayList<MessageEntry> entries = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Element element = (Element) nodes.item(i);
            MessageEntry entry = new MessageEntry();
            entry.name = element.getAttribute("name");
            // getElementsByTagName finds item elements at any depth under this message, not only
            // its direct children.
            NodeList urls = element.getElementsByTagName("item");
            for (int j = 0; j < urls.getLength(); j++) {
                entry.items.add(((Element) urls.item(j)).getAttribute("url"));
            }
            // count is fixed at load; adding to items later does not update it.
            entry.count = entry.items.size();
            entries.add(entry);
        }
        return entries;
    }
}

/*
 * Holds items and, after buildIndex, a map from each item's kind ordinal to the item, which stays
 * null before that.
 */
package app.ui;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemRegistry {
    public ArrayList<Item> items = new ArrayList<Item>();
    public HashMap<Integer, Item> itemsByOrdinal;

    public ItemRegistry(String name){
    }

    public void buildIndex() {
        try {
            itemsByOrdinal = new HashMap<Integer, Item>(items.size());
            for (Item item : items) {
                try {
                    // A later item with the same kind ordinal replaces an earlier one; a failing
                    // item is printed and skipped.
                    itemsByOrdinal.put(item.kind.ordinal(), item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
}

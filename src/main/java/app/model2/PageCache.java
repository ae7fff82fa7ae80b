/*
 * Caches strings in two levels: an outer map from page number to an inner map from integer key to
 * string, using raw maps with autoboxed keys. addPage creates a new inner map, stores it under the
 * page number and makes it the map getPage returns, so a page is filled through getPage after
 * addPage.
 */
package app.model2;

import java.util.HashMap;
import java.util.Map;

public class PageCache {

    public Map pages;
    public Map page;

    public PageCache() {
        pages = new HashMap();
        page = new HashMap();
    }

    public Map getPage() {
        return page;
    }

    public String getEntry(int pageNum, int key) {
        if ((pages.containsKey(pageNum)) &&   // page exists
                ((Map) pages.get(pageNum)).containsKey(key))    // key exists
        {
            return (String) ((Map) pages.get(pageNum)).get(key); // return value
        }
        return ""; // not found
    }

    /**
     * Confirms the value exists, then looks for it only under keys 1 to 4 and returns the first
     * match. A value stored only under key 5 passes containsValue but still gives -1.
     */
    public int findKey(int pageNum, String feed) {
        if ((pages.containsKey(pageNum)) &&   // page exists
                ((Map) pages.get(pageNum)).containsValue(feed))    // value exists
        {
            for (int i = 1; i <= 4; i++) {
                if (((Map) pages.get(pageNum)).get(i) != null) {
                    String value = (String) ((Map) pages.get(pageNum)).get(i);
                    if (value.equals(feed)) {
                        return i; // return key
                    }
                }
            }
        }
        return -1; // not found
    }

    public void addPage(int pageNum) {
        page = new HashMap();
        pages.put(pageNum, page);
    }
}

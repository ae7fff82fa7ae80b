/*
 * Public-field reply holding ListItem entries, a status, a message and a hasMore flag. Each
 * ListItem needs an enclosing ListResponse.
 */
package app.model2;

public class ListResponse {

  public class ListItem {
    public String id;
    public String name;
    public String value;
    public int count;
  }
  public ListItem[] items;
  public String title;
  public String url;
  public String status;
  public String message = "";
  public boolean hasMore = false;
}

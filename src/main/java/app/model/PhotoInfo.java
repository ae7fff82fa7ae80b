/*
 * Holds one photo's guid, remote names, local file paths, owner id and feed id as public fields
 * with non-null defaults.
 */
package app.model;

public class PhotoInfo {
    public String guid = "";
    public String icon = "";
    public String picture = "";
    public String source = "";
    public String pathIcon = "";
    public String localPath = "";
    public String path = "";
    public String id = "";
    public long feedId = 0;
}

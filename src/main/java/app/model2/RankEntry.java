/*
 * Holds one ranking row: who it is, their photo, a float distance and a score kept as text.
 */
package app.model2;

public class RankEntry {
    public String guid = "";
    public String nickname = "";
    public String type = "";
    public String photoUrl = "";
    public float distance = 0;
    public String m_String_score = "";
}

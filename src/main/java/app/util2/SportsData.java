/*
 * Static holders for one shared untyped record list and an app tag.
 */
package app.util2;

import java.util.LinkedList;

public abstract class SportsData {
    public static LinkedList recordList;
    public static String appTag = "mySports";
}

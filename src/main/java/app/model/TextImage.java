/*
 * Pairs a text with an optional bitmap and a label; only the text has accessors.
 */
package app.model;

import android.graphics.Bitmap;

public class TextImage {
    public String text = "";
    public Bitmap bitmap = null;
    public String label = "";

    public String getText() { return this.text; }
    public void setText(String s) { this.text = s; }
}

/*
 * Task whose background step passes null to its source's a method and returns null.
 */
package com.iab.omid.library.ixvinix.walking.a;

public class d_2 extends b_2 {

    public d_2(b_2.b_3 source) {
        super(source);
    }

    public String a(Object... params) {
        d.a(null);
        return null;
    }

    @Override
    public Object doInBackground(Object[] params) {
        return a(params);
    }

}

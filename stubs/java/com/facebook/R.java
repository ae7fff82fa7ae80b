// Stand-in for the R class of the newer Facebook SDK (package com.facebook); the served Facebook
// SDK 3.23.1 has its resources under com.facebook.android.R. As in any merged app, its ids are
// the app's own resource ids.
package com.facebook;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int line1 = com.ixvinix.mhealth.R.id.line1;
        public static final int line3 = com.ixvinix.mhealth.R.id.line3;
        public static final int top = com.ixvinix.mhealth.R.id.top;

        private id() {
        }
    }
}

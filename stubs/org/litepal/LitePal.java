// Stand-in for the LitePal library (not served by any registry here): nothing in the app reads or writes through it, so there is no database to open.
package org.litepal;

import android.content.Context;

public class LitePal {
    public static void initialize(Context context) {
    }
}

/*
 * Writes debug messages to the Android log, tagged f_2.
 */
package m6;

import android.util.Log;

public class f_2 {

    /** A debug log line. */
    public static void x(String msg) {
        Log.d("f_2", msg);
    }
}

/*
 * Writes error messages to the Android log, tagged a_2.
 */
package c9;

import android.util.Log;

public class a_2 {

    /** An error log line. */
    public static void f(String msg) {
        Log.e("a_2", msg);
    }
}

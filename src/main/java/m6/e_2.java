/*
 * Copies the content behind a picked uri into the app folder from Constants, and names the copy by
 * the provider's display name.
 */
package m6;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.selletor.dse.ebridge.acme.common.main.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies picked content into the app's folder. */
public class e_2 {

    /** Copies the content at uri into Constants.g_2.b under its display name. */
    public static File a(Context context, Uri uri) throws IOException {
        String name;
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            c.moveToFirst();
            name = c.getString(0);
        }
        File dir = new File(Constants.g_2.b);
        dir.mkdirs();
        File file = new File(dir, name);
        // FileOutputStream truncates an existing file of the same name, so picking the same name
        // again replaces the earlier copy.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}

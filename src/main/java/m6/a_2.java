/*
 * Static helpers the drawer screens call: a storage-permission check and request, an online test
 * that gates usage events, builders for the licence and privacy dialogs, and the launch of the
 * print preview. Both dialog builders go through one private helper, so they get the same OK
 * button and the same cancel rule.
 */
package m6;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selletor.dse.ebridge.acme.common.R;
import com.selletor.dse.ebridge.acme.common.cloud.CloudItem;
import com.selletor.dse.ebridge.acme.common.print.QRPrintPreviewActivity;

/** Helpers for permissions, the network, the app's dialogs and the print preview. */
public class a_2 {

    /** True when the storage permission is granted. */
    public static boolean m0(Activity activity, int code) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** Requests the storage permission under the request code. */
    public static void u0(Activity activity, int code) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, code);
    }

    /** Whether usage events can be sent: the device is online. */
    public static boolean g0(Context context) {
        // getActiveNetworkInfo gives null when there is no network, so the null check reports that
        // case as offline rather than throwing.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** The licence dialog, built and not shown. */
    public static AlertDialog o(Activity activity, boolean cancelable) {
        return dialog(activity, cancelable, R.string.nav_qr_license, activity.getText(R.string.license_text));
    }

    /** The privacy policy dialog, built and not shown; its text holds a link. */
    public static AlertDialog u(Activity activity, boolean cancelable) {
        // fromHtml turns the string's markup into spans, so a link in the text becomes a URLSpan.
        return dialog(activity, cancelable, R.string.nav_qr_privacy_policy, Html.fromHtml(activity.getString(R.string.privacy_policy_text)));
    }

    private static AlertDialog dialog(Activity activity, boolean cancelable, int title, CharSequence message) {
        // A null listener on the positive button still dismisses the dialog; create() builds it
        // without showing it, so the caller decides when to show it.
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).setCancelable(cancelable).create();
    }

    /** Opens the file at path in the print preview, with the icon in its action bar. */
    public static void h(Activity activity, String path, CloudItem.FileType fileType, int iconId) {
        // No hide-instructions extra is set, so the preview keeps its instructions visible; the
        // preview reads path and iconId from these extras.
        Intent i = new Intent(activity, QRPrintPreviewActivity.class);
        i.putExtra("path", path);
        i.putExtra("fileType", fileType);
        i.putExtra("iconId", iconId);
        activity.startActivity(i);
    }
}

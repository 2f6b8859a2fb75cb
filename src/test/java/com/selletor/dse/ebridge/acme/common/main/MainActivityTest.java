/*
 * Robolectric tests that drive MainActivity through its drawer menu and check what each tap
 * starts, shows, requests or logs. Each test builds a fresh activity with storage permission
 * granted. Helpers tap menu items and restart the activity after preferences or installed packages
 * change. Picks and pick() together act as a file picker: the provider names and types the uri, a
 * registered stream supplies its bytes, and the result comes back as if the picker had returned
 * it.
 */
package com.selletor.dse.ebridge.acme.common.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.selletor.dse.ebridge.acme.common.R;
import com.selletor.dse.ebridge.acme.common.capture.PhotoDocumentActivity;
import com.selletor.dse.ebridge.acme.common.capture.ScanSettingsActivity;
import com.selletor.dse.ebridge.acme.common.fileviewers.ImageExplorerActivity;
import com.selletor.dse.ebridge.acme.common.fileviewers.SmbShareFileExplorerActivity;
import com.selletor.dse.ebridge.acme.common.print.QRPrintPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class);
        activity = controller.get();
        // The permission is granted before setup(), so creation already finds it; one test denies
        // it again afterwards.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller.setup();
    }

    private NavigationView navView() {
        return activity.findViewById(R.id.nav_view);
    }

    private boolean visible(int id) {
        return navView().getMenu().findItem(id).isVisible();
    }

    /** Taps the item through the drawer's menu; gives the activity it started, if any. */
    private Intent tap(int id) {
        // performIdentifierAction routes the tap through the menu's item listener, as a real tap
        // would; getNextStartedActivity also consumes that intent, so a later call sees only newer
        // ones.
        navView().getMenu().performIdentifierAction(id, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    private void restart() {
        // Takes the activity through stop and restart back to resume; the tests call this after
        // changing preferences or packages and before reading item visibility.
        controller.pause().stop().restart().start().resume();
    }

    private void install(String packageName, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        // The enabled flag lets a test install a package that is present but disabled, as the
        // pickers test does for one cloud app.
        info.applicationInfo.enabled = enabled;
        shadowOf(activity.getPackageManager()).installPackage(info);
        restart();
    }

    @Test
    public void startSetsHeaderByEditionAndMenu() {
        TextView title = navView().getHeaderView(0).findViewById(R.id.nav_workflow_title);
        assertEquals(activity.getString(R.string.side_menu_header), title.getText().toString());
        // Menu.size counts every item, including those hidden at the moment, so 14 is the whole
        // menu.
        assertEquals(14, navView().getMenu().size());
    }

    @Test
    public void windowsShareShowsOnlyWhileEnabledAndConfigured() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefs.edit().putBoolean("Windows_Share_Enable", true).apply();
        restart();
        // Turning the share on is not enough; the item also needs the Configured flag.
        assertFalse(visible(R.id.nav_windows_share));
        prefs.edit().putBoolean("Windows_Share_Configured", true).apply();
        restart();
        assertTrue(visible(R.id.nav_windows_share));
    }

    @Test
    public void cloudItemShowsOnlyWhileItsAppIsInstalled() {
        assertFalse(visible(R.id.nav_cloud_dropbox));
        install("com.dropbox.android", true);
        assertTrue(visible(R.id.nav_cloud_dropbox));
        // Installing one cloud app reveals only that app's item, not the items of other cloud
        // apps.
        assertFalse(visible(R.id.nav_cloud_box));
    }

    @Test
    public void withoutPermissionItemRequestsItAndOpensNothing() {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric records the permission request as a started activity with this action, and
        // consuming it here leaves nothing else started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", tap(R.id.nav_image).getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // 24 is the request code sent with the storage request.
        assertEquals(24, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The id of the tapped item is kept in preferences under CheckPermissionButtonId.
        assertEquals(R.id.nav_image, PreferenceManager.getDefaultSharedPreferences(activity).getInt("CheckPermissionButtonId", 0));
    }

    private View instructions(Intent intent) {
        // Builds the preview from the given intent and returns its first content child, which is
        // the instructions TextView set as the content view.
        Activity preview = Robolectric.buildActivity(QRPrintPreviewActivity.class, intent).setup().get();
        return ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void itemsOpenTheirScreensAndQrPrintHidesInstructions() {
        int[] ids = {R.id.nav_image, R.id.nav_windows_share, R.id.nav_scan_print,
                R.id.nav_take_free_form_photo, R.id.nav_qr_select, R.id.nav_qr_about};
        Class<?>[] screens = {ImageExplorerActivity.class, SmbShareFileExplorerActivity.class,
                ScanSettingsActivity.class, PhotoDocumentActivity.class, MainActivity.class, AboutActivity.class};
        for (int n = 0; n < ids.length; n++) {
            // Each item in ids must start the screen at the same index in screens; the select item
            // starts MainActivity itself again.
            assertEquals(screens[n].getName(), tap(ids[n]).getComponent().getClassName());
        }
        Intent qr = tap(R.id.nav_qr_print);
        // The QR print item sets this extra, so the preview built from its intent hides the
        // instructions.
        assertTrue(qr.getBooleanExtra("hide instructions", false));
        assertEquals(View.GONE, instructions(qr).getVisibility());
    }

    @Test
    public void pickersAskForJpgAndPdfEachCloudOneBoundToItsApp() {
        Intent document = tap(R.id.nav_document);
        assertEquals(Intent.ACTION_GET_CONTENT, document.getAction());
        // The picker offers several MIME types, and the third one is PDF.
        assertEquals("application/pdf", document.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)[2]);
        install("com.box.android", true);
        // A cloud item's intent is bound to its app's package, so only that app can answer it.
        assertEquals("com.box.android", tap(R.id.nav_cloud_box).getPackage());
        install("com.google.android.apps.docs", false);
        // An app that is installed but disabled starts nothing, and an invalid-version toast shows
        // instead.
        assertNull(tap(R.id.nav_cloud_google_drive));
        assertEquals(activity.getString(R.string.invalid_google_drive_app_version), ShadowToast.getTextOfLatestToast());
    }

    /** Names and types a picked file by the uri's last segment. */
    public static class Picks extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            // The display name is the uri's last segment, so pick() decides the name of the copied
            // file.
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The suffix alone chooses the type: .jpg gives an image, anything else plain text,
            // which the app then does not preview.
            return uri.getLastPathSegment().endsWith(".jpg") ? "image/jpeg" : "text/plain";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps the picker item, hands back the named file and gives the activity that then started. */
    private Intent pick(int id, String name) {
        // Registers Picks under the authority picks, which matches the uri built next.
        Robolectric.setupContentProvider(Picks.class, "picks");
        Uri uri = Uri.parse("content://picks/" + name);
        // Backs the uri with a fixed byte stream, which e_2 reads when it copies the file.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("picked".getBytes()));
        // Hands the tap's picker intent back as its result, carrying the uri, as a picker
        // returning OK would.
        shadowOf(activity).receiveResult(tap(id), Activity.RESULT_OK, new Intent().setData(uri));
        // Runs work queued on the main looper while the result was handled, so the start of the
        // preview can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void cloudPickIsCopiedAndOpenedInPreviewUnlessOfOtherType() {
        install("com.dropbox.android", true);
        Intent preview = pick(R.id.nav_cloud_dropbox, "photo.jpg");
        assertEquals(QRPrintPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The copy lands in the app folder under the display name photo.jpg.
        assertTrue(new File(Constants.g_2.b, "photo.jpg").exists());
        // The preview carries the workflow icon that the cloud pick uses.
        assertEquals(Constants.ActionBarWorkflow.GOOGLE_DRIVE.getIconId(), preview.getIntExtra("iconId", 0));
        // A cloud pick sets no hide extra, so the instructions stay visible, unlike with the QR
        // print item.
        assertEquals(View.VISIBLE, instructions(preview).getVisibility());
        // A text/plain pick starts no preview.
        assertNull(pick(R.id.nav_cloud_dropbox, "notes.txt"));
    }

    @Test
    public void documentPickIsOpenedInPreviewLikeCloudPick() {
        Intent preview = pick(R.id.nav_document, "scan.jpg");
        // A document pick takes the same copy-and-preview path as a cloud pick.
        assertEquals(QRPrintPreviewActivity.class.getName(), preview.getComponent().getClassName());
    }

    @Test
    public void licenceAndPolicyDialogsAreBuiltOnceAndPolicyLinkIsTappable() {
        tap(R.id.nav_qr_license);
        AlertDialog licence = (AlertDialog) ShadowDialog.getLatestDialog();
        licence.dismiss();
        tap(R.id.nav_qr_license);
        // Tapping again shows the same dialog object, so it is built once and then reused.
        assertSame(licence, ShadowDialog.getLatestDialog());
        assertTrue(licence.isShowing());
        tap(R.id.nav_qr_privacy_policy);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The link can be tapped only when LinkMovementMethod is set on the message view, and
        // exactly one URLSpan is expected.
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
        assertEquals(1, ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class).length);
    }

    private long accessLogs(String value) {
        // Counts log lines under the c_2 tag whose text contains Access= followed by the value, as
        // c_2 writes the event together with its params.
        return ShadowLog.getLogsForTag("c_2").stream().filter(l -> l.msg.contains("Access=" + value)).count();
    }

    @Test
    public void accessEventsAreLoggedWhileOnlineAndPhotoSaysPhoto() {
        tap(R.id.nav_take_free_form_photo);
        assertEquals(1, accessLogs("Photo"));
        // A null active network makes a_2.g0 report offline, so this tap must log no access event.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap(R.id.nav_qr_print);
        assertEquals(0, accessLogs("MFP QR"));
    }

    @Test
    public void drawerClosesAfterTap() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        tap(R.id.nav_qr_about);
        // Robolectric draws nothing, so the slide that drawing steps is stepped here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        // Runs the callbacks the finished slide posted before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }
}

/*
 * Serves as the base for screens with a side navigation drawer and routes each drawer selection to
 * a screen, a system file picker or a dialog. Every selection closes the drawer afterwards.
 * onStart binds this class as the drawer's listener, then hides or shows menu entries based on
 * preferences and installed packages. Picker launches use request code 99, and onActivityResult
 * picks those results up. It turns the chosen file into a local File, classifies it as JPG or PDF
 * from its MIME type, and passes its path on to m6.a_2.h. Subclasses report their workflow kind
 * through three abstract methods.
 */
package com.selletor.dse.ebridge.acme.common.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;
import com.selletor.dse.ebridge.acme.common.R;
import com.selletor.dse.ebridge.acme.common.capture.PhotoDocumentActivity;
import com.selletor.dse.ebridge.acme.common.capture.ScanSettingsActivity;
import com.selletor.dse.ebridge.acme.common.cloud.CloudItem;
import com.selletor.dse.ebridge.acme.common.fileviewers.ImageExplorerActivity;
import com.selletor.dse.ebridge.acme.common.fileviewers.SmbShareFileExplorerActivity;
import com.selletor.dse.ebridge.acme.common.print.QRPrintPreviewActivity;

import java.io.File;

/**
 * Relies on inherited members used below, such as m_AppPrefs, mDrawer and m_ActivityClassManager,
 * which this class never assigns.
 */
public abstract class NavigationDrawerActivity extends com.selletor.dse.ebridge.acme.common.nfc.a_2 implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Both dialogs are created lazily on the first matching menu tap and reused on every later
     * tap.
     */
    private AlertDialog mAboutLicenseDialog;
    private AlertDialog mPrivacyPolicyDialog;
    /**
     * Holds the last toast shown so that a new one can cancel it instead of queueing behind it.
     */
    private Toast toast;

    /**
     * Set only by initialNavigationDrawer; it stays null when the layout has no nav_view, and
     * onStart then skips the visibility updates.
     */
    private Menu mNavMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Implemented by each concrete screen to report which workflow it belongs to.
     */
    public abstract boolean isImageTypeWorkflow();

    public abstract boolean isOfficeTypeWorkflow();

    public abstract boolean isPrintWorkflow();

    /**
     * Called only while the field is still null, so the dialog is built once per activity
     * instance.
     */
    private void createAboutDialog() {
        mAboutLicenseDialog = m6.a_2.o(this, false);
    }

    private void createPrivacyPolicyDialog() {
        mPrivacyPolicyDialog = m6.a_2.u(this, false);
    }

    /**
     * Always returns true, so every selection is treated as handled, including ids that match no
     * branch; the drawer is closed at the end either way.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle item selection
        Bundle b = new Bundle();
        Intent i;
        int id = item.getItemId();
        // The tapped id is saved before any check runs, so it stays recorded even when the
        // m6.a_2.m0(this, 24) check fails and m6.a_2.u0(this, 24) runs instead of the navigation.
        m_AppPrefs.edit().putInt("CheckPermissionButtonId", id).apply();
        // Most branches share one shape: if m6.a_2.m0(this, 24) is true, tag the event and open
        // the target; otherwise call m6.a_2.u0 with the same arguments.
        if (id == R.id.nav_image) {
            if (m6.a_2.m0(this, 24)) {
                b.putString("Access", "Image");
                // The event is sent through c_2.q only when that object is non-null and m6.a_2.g0
                // returns true; the Bundle's "Access" value names the source.
                if (c_2.q != null && m6.a_2.g0(this)) {
                    c_2.q.a("Access", b);
                }
                i = new Intent(this, ImageExplorerActivity.class);
                // CLEAR_TOP together with SINGLE_TOP reuses an existing instance in the task,
                // removing the activities above it, rather than stacking a second copy.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            } else {
                m6.a_2.u0(this, 24);
            }
        } else if (id == R.id.nav_document) {
            if (m6.a_2.m0(this, 24)) {
                b.putString("Access", "Document");
                if (c_2.q != null && m6.a_2.g0(this)) {
                    c_2.q.a("Access", b);
                }
                i = new Intent(Intent.ACTION_GET_CONTENT);
                // Only JPG and PDF files can be picked
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // The wildcard type is needed because GET_CONTENT requires a type;
                // EXTRA_MIME_TYPES then narrows the picker to the listed types.
                i.setType("*/*");
                i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/jpg", "application/pdf"});
                // Request code 99 is the value onActivityResult checks before it handles the
                // returned file.
                startActivityForResult(i, 99);
            } else {
                m6.a_2.u0(this, 24);
            }
        } else if (id == R.id.nav_cloud_dropbox) {
            if (m6.a_2.m0(this, 24)) {
                b.putString("Access", "Dropbox");
                if (c_2.q != null && m6.a_2.g0(this)) {
                    c_2.q.a("Access", b);
                }
                i = new Intent(Intent.ACTION_GET_CONTENT);
                // setPackage limits resolution to that one app; updateCloudMenu hides this entry
                // when the package is not installed.
                i.setPackage("com.dropbox.android");
                i.setType("*/*");
                i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/jpg", "application/pdf"});
                startActivityForResult(i, 99);
            } else {
                m6.a_2.u0(this, 24);
            }
        } else if (id == R.id.nav_cloud_google_drive) {
            if (m6.a_2.m0(this, 24)) {
                // The application info is fetched only to read its enabled flag; an installed but
                // disabled app gets a toast instead of a picker launch.
                ApplicationInfo app = null;
                try {
                    PackageManager pkManager = getApplicationContext().getPackageManager();
                    app = pkManager.getApplicationInfo("com.google.android.apps.docs", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                if (!app.enabled) {
                    // Cancelling the earlier toast keeps repeated taps from queueing several
                    // identical messages.
                    if (toast != null)
                        toast.cancel();
                    toast = Toast.makeText(getApplicationContext(), getString(R.string.invalid_google_drive_app_version), Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    b.putString("Access", "GoogleDrive");
                    if (c_2.q != null && m6.a_2.g0(this)) {
                        c_2.q.a("Access", b);
                    }

                    i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.setPackage("com.google.android.apps.docs");
                    i.setType("*/*");
                    i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/jpg", "application/pdf"});
                    startActivityForResult(i, 99);
                }
            } else {
                m6.a_2.u0(this, 24);
            }
        } else if (id == R.id.nav_cloud_one_drive) {
            if (m6.a_2.m0(this, 24)) {
                b.putString("Access", "OneDrive");
                if (c_2.q != null && m6.a_2.g0(this)) {
                    c_2.q.a("Access", b);
                }

                i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setPackage("com.microsoft.skydrive");
                i.setType("*/*");
                i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/jpg", "application/pdf"});
                startActivityForResult(i, 99);
            } else {
                m6.a_2.u0(this, 24);
            }
        } else if (id == R.id.nav_cloud_box) {
            if (m6.a_2.m0(this, 24)) {
                b.putString("Access", "Box");
                if (c_2.q != null && m6.a_2.g0(this)) {
                    c_2.q.a("Access", b);
                }
                i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setPackage("com.box.android");
                i.setType("*/*");
                i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/jpg", "application/pdf"});
                startActivityForResult(i, 99);
            } else {
                m6.a_2.u0(this, 24);
            }
        } else if (id == R.id.nav_windows_share) {
            if (m6.a_2.m0(this, 24)) {
                i = new Intent(this, SmbShareFileExplorerActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            } else {
                m6.a_2.u0(this, 24);
            }
        } else if (id == R.id.nav_qr_print) {
            if (m6.a_2.m0(this, 24)) {
                b.putString("Access", "MFP QR");
                if (c_2.q != null && m6.a_2.g0(this)) {
                    c_2.q.a("Access", b);
                }
                i = new Intent(this, QRPrintPreviewActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Passes a flag to the QR preview screen under the key "hide instructions".
                i.putExtra("hide instructions", true);
                startActivity(i);
            } else {
                m6.a_2.u0(this, 24);
            }
        } else if (id == R.id.nav_scan_print) {
            if (m6.a_2.m0(this, 24)) {
                i = new Intent(this, ScanSettingsActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            } else {
                m6.a_2.u0(this, 24);
            }
        } else if (id == R.id.nav_take_free_form_photo) {
            if (m6.a_2.m0(this, 24)) {
                b.putString("Access", "Photo");
                if (c_2.q != null && m6.a_2.g0(this)) {
                    c_2.q.a("Access", b);
                }
                i = new Intent(this, PhotoDocumentActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            } else {
                m6.a_2.u0(this, 24);
            }
        } else if (id == R.id.nav_qr_select) {
            // The target class comes from m_ActivityClassManager.a(); this branch and the about,
            // license and privacy branches skip the m0 check.
            i = new Intent(getApplicationContext(), m_ActivityClassManager.a());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        } else if (id == R.id.nav_qr_about) {
            i = new Intent(this, AboutActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        } else if (id == R.id.nav_qr_license) {
            if (mAboutLicenseDialog == null)
                createAboutDialog();
            mAboutLicenseDialog.show();
        } else if (id == R.id.nav_qr_privacy_policy) {
            if (mPrivacyPolicyDialog == null)
                createPrivacyPolicyDialog();
            mPrivacyPolicyDialog.show();
            // The message view is looked up after show(), because the dialog's views exist only
            // once it has been shown; LinkMovementMethod makes the links in its text tappable.
            TextView privacyPolicyTextView = mPrivacyPolicyDialog.findViewById(android.R.id.message);
            privacyPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // START closes the drawer from the layout's leading edge, which is the side this drawer is
        // expected to open from.
        mDrawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every return to the foreground, so menu visibility is recomputed after the user
        // changes the share preferences or installs or removes a cloud app.
        initialNavigationDrawer();
        if (mNavMenu != null) {
            updateNavigationDrawerMenu(mNavMenu);
        }
    }

    private void initialNavigationDrawer() {
        NavigationView navView = findViewById(R.id.nav_view);
        if (navView != null) {
            navView.setNavigationItemSelectedListener(this);
            View navHeaderView = navView.getHeaderView(0);
            TextView navTitle = navHeaderView.findViewById(R.id.nav_workflow_title);
            // The header text switches between two string resources according to h_2.b().f().
            navTitle.setText(h_2.b().f() ? R.string.side_menu_header : R.string.side_menu_header_pcrf);
            mNavMenu = navView.getMenu();
        }
    }

    private void updateNavigationDrawerMenu(Menu navMenu) {
        updateShareFolder(navMenu);
        updateCloudMenu(navMenu);
    }

    private void updateShareFolder(Menu navMenu) {
        // Both flags default to false, so the share entry shows only when both keys were
        // explicitly stored as true.
        boolean isShareEnabled = m_AppPrefs.getBoolean("Windows_Share_Enable", false);
        boolean isShareConfigured = m_AppPrefs.getBoolean("Windows_Share_Configured", false);
        if (isShareEnabled && isShareConfigured)
            navMenu.findItem(R.id.nav_windows_share).setVisible(true);
        else
            navMenu.findItem(R.id.nav_windows_share).setVisible(false);
    }

    private void updateCloudMenu(Menu navMenu) {
        // Each cloud entry is visible only when its package is installed; with none installed, all
        // four are hidden.
        hideOrShowMenu(navMenu, "com.box.android", R.id.nav_cloud_box);
        hideOrShowMenu(navMenu, "com.dropbox.android", R.id.nav_cloud_dropbox);
        hideOrShowMenu(navMenu, "com.google.android.apps.docs", R.id.nav_cloud_google_drive);
        hideOrShowMenu(navMenu, "com.microsoft.skydrive", R.id.nav_cloud_one_drive);
    }

    private void hideOrShowMenu(Menu navMenu, String packageName, int id) {
        boolean isInstalled = isCloudInstalled(packageName);
        navMenu.findItem(id).setVisible(isInstalled);
    }

    private boolean isCloudInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            // getPackageInfo throws NameNotFoundException for a missing package, and that
            // exception is the only signal for "not installed".
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        m6.f_2.x("returning installed " + app_installed);
        return app_installed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        CloudItem.FileType fileType;

        // Cancelled pickers and other request codes fall through with no effect.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {

            uri = data.getData();
            fileType = null;
            File downloadedFile = null;
            try {
                // m6.e_2.a turns the content URI into a local File, and only its name is used
                // later.
                downloadedFile = m6.e_2.a(this, uri);
                // The resolver's MIME type is mapped to an extension, for example
                // "application/pdf" to "pdf", which matches PDF ignoring case; any other extension
                // returns before the handoff.
                String type = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
                if (CloudItem.FileType.JPG.toString().equalsIgnoreCase(type)) {
                    fileType = CloudItem.FileType.JPG;
                } else if (CloudItem.FileType.PDF.toString().equalsIgnoreCase(type)) {
                    fileType = CloudItem.FileType.PDF;
                } else {
                    return;
                }
            } catch (Exception e) {
                // When the copy throws, downloadedFile stays null, so the handoff below is
                // skipped.
                c9.a_2.f("Failed to download file");
            }
            if (downloadedFile != null) {
                // The path is built as Constants.g_2.b + "/" + file name, and every source uses
                // the icon id of ActionBarWorkflow.GOOGLE_DRIVE.
                m6.a_2.h(this, Constants.g_2.b + "/" + downloadedFile.getName(), fileType, Constants.ActionBarWorkflow.GOOGLE_DRIVE.getIconId());
            }
        }
    }
}

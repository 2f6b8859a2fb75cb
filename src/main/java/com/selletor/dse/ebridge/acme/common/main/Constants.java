/*
 * Holds app-wide constants: the folder e_2 copies picked files into, and the action-bar icon a
 * print preview shows for a workflow.
 */
package com.selletor.dse.ebridge.acme.common.main;

import android.os.Environment;

import com.selletor.dse.ebridge.acme.common.R;

public class Constants {

    /**
     * The field is static final, so the path is computed once, when g_2 first loads.
     */
    public static class g_2 {
        /** The app's folder on external storage, that picked files are copied into. */
        public static final String b = Environment.getExternalStorageDirectory().getPath() + "/PrintAndScan";
    }

    public enum ActionBarWorkflow {
        GOOGLE_DRIVE(R.drawable.ic_google_drive);

        private final int iconId;

        ActionBarWorkflow(int iconId) {
            this.iconId = iconId;
        }

        public int getIconId() {
            return iconId;
        }
    }
}

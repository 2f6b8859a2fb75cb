/*
 * Launcher screen that inflates the drawer layout and reports that it belongs to no image, office
 * or print workflow.
 */
package com.selletor.dse.ebridge.acme.common.main;

import android.os.Bundle;

import com.selletor.dse.ebridge.acme.common.R;

/** The launcher: the select screen, of no workflow. */
public class MainActivity extends NavigationDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first; calling findViewById before it would leave mDrawer null.
        setContentView(R.layout.activity_main);
        mDrawer = findViewById(R.id.drawer_layout);
    }

    @Override
    public boolean isImageTypeWorkflow() {
        return false;
    }

    @Override
    public boolean isOfficeTypeWorkflow() {
        return false;
    }

    @Override
    public boolean isPrintWorkflow() {
        return false;
    }
}

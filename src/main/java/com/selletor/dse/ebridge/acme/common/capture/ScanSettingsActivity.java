package com.selletor.dse.ebridge.acme.common.capture;

import androidx.appcompat.app.AppCompatActivity;

/** A screen the drawer opens, titled by its manifest label. */
public class ScanSettingsActivity extends AppCompatActivity {
}

package com.selletor.dse.ebridge.acme.common.fileviewers;

import androidx.appcompat.app.AppCompatActivity;

/** A screen the drawer opens, titled by its manifest label. */
public class ImageExplorerActivity extends AppCompatActivity {
}

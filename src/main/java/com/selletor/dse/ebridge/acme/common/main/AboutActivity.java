package com.selletor.dse.ebridge.acme.common.main;

import androidx.appcompat.app.AppCompatActivity;

/** A screen the drawer opens, titled by its manifest label. */
public class AboutActivity extends AppCompatActivity {
}

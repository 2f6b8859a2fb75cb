/*
 * Base activity holding state the screens share: default preferences loaded in onCreate, a drawer
 * field that subclasses assign from their layout, and a class manager built with each instance.
 */
package com.selletor.dse.ebridge.acme.common.nfc;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selletor.dse.ebridge.acme.common.main.ActivityClassManager;

/**
 * Superclass of the app's screens: the app's preferences, the drawer a subclass sets from its
 * layout, and the class manager that names the screens.
 */
public abstract class a_2 extends AppCompatActivity {

    protected SharedPreferences m_AppPrefs;
    protected DrawerLayout mDrawer;
    protected ActivityClassManager m_ActivityClassManager = new ActivityClassManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so m_AppPrefs stays null until then, and subclasses must
        // call super first.
        m_AppPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    }
}

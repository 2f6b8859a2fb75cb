/*
 * Maps screen roles to activity classes; a() answers with MainActivity.
 */
package com.selletor.dse.ebridge.acme.common.main;

/** Names the classes of the app's screens. */
public class ActivityClassManager {

    /** The select screen. */
    public Class<?> a() {
        return MainActivity.class;
    }
}

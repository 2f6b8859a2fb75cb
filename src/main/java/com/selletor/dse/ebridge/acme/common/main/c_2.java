/*
 * Records usage events by logging each event name with its Bundle params at info level under the
 * tag c_2.
 */
package com.selletor.dse.ebridge.acme.common.main;

import android.os.Bundle;
import android.util.Log;

/**
 * Usage events. No analytics service is linked into this build: this stand-in writes each event
 * and its params to the log.
 */
public class c_2 {

    public static c_2 q = new c_2();

    public void a(String event, Bundle params) {
        Log.i("c_2", event + " " + params);
    }
}

/*
 * Singleton that reports the product edition; b() returns the one eagerly built instance, whose
 * f() always answers true.
 */
package com.selletor.dse.ebridge.acme.common.main;

/** The product edition: this build is the standard edition. */
public class h_2 {

    private static final h_2 INSTANCE = new h_2();

    public static h_2 b() {
        return INSTANCE;
    }

    /** True for the standard edition. */
    public boolean f() {
        return true;
    }
}

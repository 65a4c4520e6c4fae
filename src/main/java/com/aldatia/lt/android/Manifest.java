/*
 * Holds one constant, the package-prefixed C2D_MESSAGE permission name string.
 */
package com.aldatia.lt.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.aldatia.lt.android.permission.C2D_MESSAGE";
    }
}

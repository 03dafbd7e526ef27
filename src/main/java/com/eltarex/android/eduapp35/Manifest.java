/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.eltarex.android.eduapp35;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.eltarex.android.eduapp35.permission.C2D_MESSAGE";
    }
}

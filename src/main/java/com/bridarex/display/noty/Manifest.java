/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.bridarex.display.noty;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.bridarex.display.noty.permission.C2D_MESSAGE";
    }
}

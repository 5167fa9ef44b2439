/*
 * Exposes one permission name string under a nested permission class.
 */
package com.dorsalia.mobile;

public final class Manifest {
    public final static class permission
    {
        public static final String C2D_MESSAGE = "com.dorsalia.ideafest.mobile.permission.C2D_MESSAGE";
    }
}

/*
 * Holds the app's custom permission name strings as constants, grouped in a nested permission
 * class.
 */
package com.lorvabex.barrelassecrets;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.lorvabex.barrelassecrets.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.lorvabex.barrelassecrets.permission.MAPS_RECEIVE";
    }
}

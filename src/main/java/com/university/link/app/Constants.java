/*
 * Static holder for values shared across screens, read and written directly.
 */
package com.university.link.app;

public class Constants {

    /** The signed-in user's id, set when the user's data is loaded. */
    public static String USER_ID;
}

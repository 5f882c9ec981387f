/*
 * Holds the request token in one static field that logout and tests reset to empty.
 */
package com.university.link.base.api;

/**
 * Sent as the header "tokenId" of every request; set at login.
 */
public class HeaderConfig {
    public static String token = "";
}

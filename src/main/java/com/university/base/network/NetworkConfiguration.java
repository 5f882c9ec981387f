/*
 * Holds default connect, read and write timeouts and a cache size, and leaves network setup to
 * initialize.
 */
package com.university.base.network;

public abstract class NetworkConfiguration {

    private static final int DEFAULT_CONNECT_TIMEOUT = 10;
    private static final int DEFAULT_READ_TIMEOUT = 10;
    private static final int DEFAULT_WRITE_TIMEOUT = 30;

    private static final int DEFAULT_CACHE_SIZE = 10 * 1024 * 1024;

    public abstract void initialize();
}

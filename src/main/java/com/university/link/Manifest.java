/*
 * Holds string constants for two app-specific push permissions, each name prefixed with the app's
 * package.
 */
package com.university.link;

public final class Manifest {
  public static final class permission {
    /**
     * 极光用户自定义权限（替换包名后使用）
     */
    public static final String JPUSH_MESSAGE = "com.university.link.permission.JPUSH_MESSAGE";
    /**
     * 小米用户自定义权限（替换包名后使用）
     */
    public static final String MIPUSH_RECEIVE = "com.university.link.permission.MIPUSH_RECEIVE";
  }
}

/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.zalriza.houe;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.zalriza.houe.permission.JPUSH_MESSAGE";
  }
}

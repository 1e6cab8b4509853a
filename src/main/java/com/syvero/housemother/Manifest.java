/*
 * Holds the app's custom permission name for JPush messages as a constant.
 */
package com.syvero.housemother;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String JPUSH_MESSAGE = "com.syvero.housemother.permission.JPUSH_MESSAGE";
  }
}

/*
 * Declares one permission name as a string constant that code can reference.
 */
package com.galronix.communitystaff;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.galronix.communitystaff.permission.JPUSH_MESSAGE";
  }
}

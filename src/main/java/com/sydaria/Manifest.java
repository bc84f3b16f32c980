/*
 * Holds the app's one custom permission name as a compile-time constant.
 */
package com.sydaria;

public final class Manifest {
  public static final class permission {
    public static final String sydaria = "getui.permission.GetuiService.com.sydaria";
  }
}

package com.norretia.cash;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Holds the custom permission name string used by this application package.
   */
  public static final class permission {
    public static final String cash = "getui.permission.GetuiService.com.juhe.cash";
  }
}

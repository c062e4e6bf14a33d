package com.pelritra.worldnews;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Permission names from the manifest, exposed as string constants.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "com.pelritra.worldnews.permission.C2D_MESSAGE";
  }
}

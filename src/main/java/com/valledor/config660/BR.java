/*
 * Holds the data binding property ids; only _all, numbered 0, exists.
 */
package com.valledor.config660;

public class BR {
  public static final int _all = 0;
}

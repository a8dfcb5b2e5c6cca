/*
 * Static helper for overflow-clamped long multiplication.
 */
package com.jakewharton.byteunits;

final class UnitUtil {
  /**
   * Sizes above over or below minus over return Long.MAX_VALUE or Long.MIN_VALUE instead of
   * overflowing.
   */
  static long multiply(long size, long factor, long over) {
    return size > over ? Long.MAX_VALUE
        : size < -over ? Long.MIN_VALUE
        : size * factor;
  }

  private UnitUtil() {
    throw new AssertionError("No instances.");
  }
}

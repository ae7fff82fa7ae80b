package app.util;

import app.util.fn.Strategy;

/**
 * A utility class for basic argument/state checks.
 */
public abstract class Preconditions {

  /**
   * Returns i unchanged so it can be used inline. Zero and negatives are rejected; for example,
   * checkPositive(0, "count") throws "count > 0 required but it was 0".
   */
  public static int checkPositive(int i, String s) {
    if (i <= 0) {
      throw new IllegalArgumentException(s + " > 0 required but it was " + i);
    } else {
      return i;
    }
  }

  /**
   * Tests an object reference for nullity and returning the object reference.
   *
   * @param object the object reference to test for nullity
   * @param message the message in the NullPointerException
   * @return returns the non-null object reference
   * @throws NullPointerException if {@code object} is null
   */
  public static Object requireNonNull(Object object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * Checks objects for equality accounting for the possibility that either
   * is null.
   */
  public static boolean equal(Object a, Object b) {
    // The identity check covers both-null. When a is null and b is not, this returns false without
    // calling equals.
    return a == b || (a != null && a.equals(b));
  }

  public static final class NoOpStrategy implements Strategy {}

  /**
   * A default strategy.
   */
  public static final Strategy DEFAULT = new NoOpStrategy();

  /**
   * Compares two int values, returning -1 if {@code a} is smaller, 1 if it
   * is larger and 0 if both are equal.
   */
  public static int compareInt(int a, int b) {
    // Comparisons avoid a - b, which overflows. For a = Integer.MIN_VALUE and b = 1 the difference
    // wraps to Integer.MAX_VALUE and has the wrong sign.
    return a < b ? -1 : a > b ? 1 : 0;
  }

  /**
   * Compares two long values, returning -1 if {@code a} is smaller, 1 if it
   * is larger and 0 if both are equal.
   */
  public static int compareLong(long a, long b) {
    return a < b ? -1 : a > b ? 1 : 0;
  }
}

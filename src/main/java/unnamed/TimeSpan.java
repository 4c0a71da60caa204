/*
 * Mutable pair of long start and end values, with no ordering check.
 */
package unnamed;

public final class TimeSpan {
  public long start, end;
}

package com.elnerel.etrust.sdk;

/**
 * Holds a size limit.
 */
public final class SizeLimit {
  /** the limit */
  public int limit;

  /** Constructs an instance. */
  public SizeLimit() {
    // The limit starts at 13.
    limit = 13;
  }

  /**
   * Returns whether this instance is at least as large as the
   * indicated size.
   *
   * @param size the size
   * @return whether the limit is at least <code>size</code>
   */
  public boolean isAtLeast(int size) {
    // Inclusive: with limit 13, isAtLeast(13) is true and isAtLeast(14) is false.
    return (limit >= size);
  }
}

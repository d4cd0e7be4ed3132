/*
 * Wraps the Google Mobile Ads size type in a deprecated type with ready-made constants. Each
 * constant is built by the private constructor from a width and height passed unchanged to the
 * library, including the negative pair of SMART_BANNER.
 */
package unnamed;

/**
 * Fixed sizes built on com.google.android.gms.ads.AdSize; equality, hash and text all come from
 * size alone.
 */
@Deprecated public final class AdSize {
  public static final AdSize SMART_BANNER = new AdSize(-1, -2);

  public static final AdSize BANNER = new AdSize(320, 50);

  public static final AdSize IAB_MRECT = new AdSize(300, 250);

  public static final AdSize IAB_BANNER = new AdSize(468, 60);

  public static final AdSize IAB_LEADERBOARD = new AdSize(728, 90);

  public static final AdSize IAB_WIDE_SKYSCRAPER = new AdSize(160, 600);

  public final com.google.android.gms.ads.AdSize size;

  private AdSize(int width, int height) {
    this(new com.google.android.gms.ads.AdSize(width, height));
  }

  /**
   * Wraps a size built elsewhere. A wrapper made here equals a constant whenever the two library
   * sizes are equal, e.g. wrapping a library size made as 320 by 50 gives one equal to BANNER.
   */
  public AdSize(com.google.android.gms.ads.AdSize size) {
    this.size = size;
  }

  @Override
  public boolean equals(Object object) {
    // This also returns false for null.
    if (!(object instanceof AdSize)) {
      return false;
    }

    AdSize that = (AdSize) object;
    // Two instances with equal size are equal, whichever constructor made them.
    return this.size.equals(that.size);
  }

  @Override
  public int hashCode() {
    return this.size.hashCode();
  }

  @Override
  public String toString() {
    return this.size.toString();
  }
}

package unnamed;

/**
 * Fixed sizes built on com.google.android.gms.ads.AdSize; equality, hash and text all come from a alone.
 */
@Deprecated public final class AdSize {
  public static final AdSize b = new AdSize(-1, -2);

  public static final AdSize c = new AdSize(320, 50);

  public static final AdSize d = new AdSize(300, 250);

  public static final AdSize e = new AdSize(468, 60);

  public static final AdSize f = new AdSize(728, 90);

  public static final AdSize g = new AdSize(160, 600);

  public final com.google.android.gms.ads.AdSize a;

  private AdSize(int width, int height) {
    this(new com.google.android.gms.ads.AdSize(width, height));
  }

  public AdSize(com.google.android.gms.ads.AdSize size) {
    this.a = size;
  }

  @Override
  public boolean equals(Object object) {
    // This also returns false for null.
    if (!(object instanceof AdSize)) {
      return false;
    }

    AdSize that = (AdSize) object;
    // Two instances with equal a are equal, whichever constructor made them.
    return this.a.equals(that.a);
  }

  @Override
  public int hashCode() {
    return this.a.hashCode();
  }

  @Override
  public String toString() {
    return this.a.toString();
  }
}

package unnamed;

/**
 * Fixed sizes built on qr; equality, hash and text all come from a alone.
 */
@Deprecated public final class ka {
  public static final ka b = new ka(-1, -2);

  public static final ka c = new ka(320, 50);

  public static final ka d = new ka(300, 250);

  public static final ka e = new ka(468, 60);

  public static final ka f = new ka(728, 90);

  public static final ka g = new ka(160, 600);

  public final qr a;

  private ka(int width, int height) {
    this(new qr(width, height));
  }

  public ka(qr size) {
    this.a = size;
  }

  @Override
  public boolean equals(Object object) {
    // This also returns false for null.
    if (!(object instanceof ka)) {
      return false;
    }

    ka that = (ka) object;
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

// Stand-in for the Material text-appearance styleable read after the main text appearance (reached
// only from library code).
package attrs;

public final class StyleableAttrs {
  /** android:letterSpacing. */
  public static final int[] LETTER_SPACING_APPEARANCE = {16843958};

  private StyleableAttrs() {
  }
}

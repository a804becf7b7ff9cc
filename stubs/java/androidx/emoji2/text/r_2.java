// Stand-in for AndroidX emoji2 EmojiCompat.GlyphChecker (r_2 is its shrunk name; reached only from library code).
package androidx.emoji2.text;

public interface r_2 {
    /** The checker itself (the shrunk build's accessor). */
    Object a();

    /** hasGlyph. */
    boolean b(CharSequence text, int start, int end, A_2 metadata);
}

// Stand-in for AndroidX emoji2 TypefaceEmojiRasterizer (A_2 is its shrunk name; reached only from library code).
package androidx.emoji2.text;

public class A_2 {
    /** The glyph-check state bits (bit 2: the glyph exists). */
    public int c;
}

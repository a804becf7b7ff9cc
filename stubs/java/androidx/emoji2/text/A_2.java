// Stand-in for AndroidX emoji2 TypefaceEmojiRasterizer (A_2 is its shrunk name; reached only from library code).
package androidx.emoji2.text;

public class A_2 {
    /** The flags the emoji processor keeps for this emoji. */
    public int c;
}

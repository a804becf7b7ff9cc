// Stand-in for AndroidX emoji2 EmojiCompat.InitCallback (k_2 is its shrunk name; reached only from library code).
package androidx.emoji2.text;

public class k_2 {
    /** onInitialized. */
    public void a() {
    }

    /** onFailed. */
    public void b() {
    }
}

// Stand-in for the Material callback holder whose font result SwitchableFontCallback routes (reached
// only from library code); com.google.android.material.internal.b_2 is one.
package typography;

public interface FontApplier {
}

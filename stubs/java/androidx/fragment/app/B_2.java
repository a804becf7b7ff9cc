// Stand-in for AndroidX Fragment under its shrunk name B_2 (all the work is in Fragment).
package androidx.fragment.app;

public class B_2 extends Fragment {
}

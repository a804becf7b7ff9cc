// Stand-in for CameraX DeferrableSurface as an output config holds it (E_2 is its shrunk name; reached only from library code).
package w;

public class E_2 {
}

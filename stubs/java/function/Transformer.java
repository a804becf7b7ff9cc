// Stand-in for AndroidX arch Function, as the camera provider's initialization uses it (reached only
// from library code).
package function;

public interface Transformer {
    Object initCameraProvider(Object input);
}

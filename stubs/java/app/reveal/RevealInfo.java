// Stand-in for Material CircularRevealWidget.RevealInfo (reached only from library code).
package app.reveal;

public class RevealInfo {
    public float centerX;
    public float centerY;
    public float radius;
}

// Stand-in for a CameraX surface-processor output config: its rotation and mirroring (plain).
package processing;

public class OutputSpec {
    public int rotationDegrees;
    public boolean mirroring;
}

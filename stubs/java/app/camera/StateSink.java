// Stand-in for a CameraX live state that an observer posts values to (plain).
package app.camera;

public class StateSink {
    public volatile Object value;

    public void post(Object value) {
        this.value = value;
    }
}

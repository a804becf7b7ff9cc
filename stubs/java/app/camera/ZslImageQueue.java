// Stand-in for CameraX ZslControlImpl: the ring buffer of recent frames kept for zero-shutter-lag
// capture (plain: the camera is a device and sends no frames).
package app.camera;

import androidx.camera.core.Q_2;

import java.util.ArrayDeque;

public class ZslImageQueue {
    public final RingBuffer imageBuffer = new RingBuffer(3);

    /** Keeps the newest images; an image pushed out is closed. */
    public static class RingBuffer {
        private final int capacity;
        private final ArrayDeque<Q_2> images = new ArrayDeque<>();

        public RingBuffer(int capacity) {
            this.capacity = capacity;
        }

        public synchronized void enqueue(Q_2 image) {
            images.addLast(image);
            while (images.size() > capacity) {
                images.removeFirst().close();
            }
        }

        public synchronized Q_2 dequeue() {
            return images.pollFirst();
        }
    }
}

// Stand-in for CameraX CaptureNode (c_2 is its shrunk name in this package; plain: the camera is a
// device). b is the capture request being processed.
package com.cmic.promopush.push.base;

public class c_2 {
    public Object b;
}

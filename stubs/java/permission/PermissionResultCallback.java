// Stand-in for AndroidX ActivityCompat.OnRequestPermissionsResultCallback (reached only from library code).
package permission;

public interface PermissionResultCallback {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}

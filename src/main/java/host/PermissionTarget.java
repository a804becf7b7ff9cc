package host;

/** What a permission request is made for; the request keeps it for its caller. */
public interface PermissionTarget {
}

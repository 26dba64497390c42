package app.callbacks;

/**
 * Result of a permission check: granted, or denied.
 */
public interface LoadCallbacks {

  void onPermissionGranted();

  void onPermissionDenied();
}

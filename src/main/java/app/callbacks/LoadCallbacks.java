package app.callbacks;

/**
 * Hooks for the start and the end of a load.
 */
public interface LoadCallbacks {

  void onLoadStarted();

  void onLoadFinished();
}

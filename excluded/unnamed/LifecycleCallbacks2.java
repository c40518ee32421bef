package unnamed;

/** Receives lifecycle callbacks. */
public interface LifecycleCallbacks2 {
  /**
   * Only resume, start and pause are declared; there is no stop callback.
   */
  public void onResume();

  public void onStart();

  public void onPause();
}

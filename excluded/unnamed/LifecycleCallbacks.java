/*
 * Declares start, stop and destroy hooks that take no arguments.
 */
package unnamed;

/** Receives lifecycle callbacks. */
public interface LifecycleCallbacks {
  public void onDestroy();

  public void onStart();

  public void onStop();
}

/*
 * Relays each lifecycle event from an owner to one of two static ComponentActivity methods, chosen
 * once by the kind passed at construction, along with the stored activity.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ComponentActivityObserver implements LifecycleEventObserver {

  public final int kind;
  public final ComponentActivity activity;

  public ComponentActivityObserver(ComponentActivity componentActivity, int i) {
    this.kind = i;
    this.activity = componentActivity;
  }

  @Override
  public final void onStateChanged(
      LifecycleOwner lifecycleOwner,
      Lifecycle.Event event) {
    // Kind 0 goes to d; every other kind, not only 1, goes to e.
    switch (this.kind) {
      case 0:
        ComponentActivity.d(this.activity, lifecycleOwner, event);
        return;
      default:
        ComponentActivity.e(this.activity, lifecycleOwner, event);
        return;
    }
  }
}

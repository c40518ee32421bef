/*
 * An abstract base for navigation steps that holds a host fragment, a request code and an argument
 * bundle; subclasses decide when the step is enabled and how it applies a result.
 */
package unnamed;

import android.os.Bundle;

public abstract class NavigationState {
    public final HostFragment host;
    public final HostFragment hostRef;
    public Boolean enabled;
    public boolean pending;
    public final Bundle arguments;
    public final int requestCode;

    public NavigationState(HostFragment hostFragment, int requestCode, Bundle bundle) {
        this.host = hostFragment;
        Boolean enabledDefault = Boolean.TRUE;
        // host and hostRef are both set to the same fragment.
        this.hostRef = hostFragment;
        // enabled starts as TRUE and pending starts as false.
        this.enabled = enabledDefault;
        this.pending = false;
        this.requestCode = requestCode;
        this.arguments = bundle;
    }

    public abstract boolean isEnabled();

    public abstract void apply(NavigationResult navigationResult);
}

/*
 * Reads a scaled fling velocity from a ViewConfiguration on demand, picking maximum or minimum by
 * the type fixed at construction. Every get() queries the configuration again and returns the
 * value boxed.
 */
package unnamed;

import android.view.ViewConfiguration;

import androidx.core.util.Supplier;

public final class FlingVelocitySupplier implements Supplier {
    public final int type;
    public final ViewConfiguration configuration;

    public FlingVelocitySupplier(ViewConfiguration configuration, int type) {
        this.type = type;
        this.configuration = configuration;
    }

    // type 0 supplies the maximum fling velocity, any other type the minimum
    @Override
    public final Object get() {
        // The local holds whichever velocity was chosen, despite its name; for example, with type
        // 1 it holds the minimum.
        int scaledMaximumFlingVelocity;
        switch (this.type) {
            case 0:
                scaledMaximumFlingVelocity = this.configuration.getScaledMaximumFlingVelocity();
                break;
            default:
                scaledMaximumFlingVelocity = this.configuration.getScaledMinimumFlingVelocity();
                break;
        }
        // The value is boxed because the raw Supplier get returns Object, so callers must cast it
        // to Integer.
        return Integer.valueOf(scaledMaximumFlingVelocity);
    }
}

/*
 * Window-insets listener that returns a copy of the incoming insets with the configured type set
 * to zero, so the returned insets report none of that type.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class ZeroInsetsListener implements OnApplyWindowInsetsListener {

    /**
     * A WindowInsetsCompat.Type mask; when it combines several types, each of them is zeroed.
     */
    public final int insetsType;

    public ZeroInsetsListener(int insetsType) {
        this.insetsType = insetsType;
    }

    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // The builder starts from the incoming insets, so every type not in insetsType passes
        // through unchanged.
        WindowInsetsCompat.Builder builder = new WindowInsetsCompat.Builder(insets);
        Insets NONE = Insets.NONE;
        WindowInsetsCompat.Builder value = builder.setInsets(insetsType, NONE);
        WindowInsetsCompat consume = value.build();
        return consume;
    }
}

/*
 * Adapts an ActivityRule to the window-extensions Predicate: kind 0 tests an Activity with
 * EmbeddingAdapter.f, and every other kind tests an Intent with EmbeddingAdapter.c.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.window.embedding.ActivityRule;
import androidx.window.embedding.EmbeddingAdapter;
import androidx.window.extensions.core.util.function.Predicate;

public final class ActivityRulePredicate implements Predicate {
    public final int kind;
    public final ActivityRule rule;

    public ActivityRulePredicate(ActivityRule rule, int kind) {
        this.kind = kind;
        this.rule = rule;
    }

    @Override
    public final boolean test(Object obj) {
        switch (kind) {
            case 0:
                return EmbeddingAdapter.f(rule, (Activity) obj);
            // Any kind other than 0 casts to Intent, so an Activity passed here throws
            // ClassCastException.
            default:
                return EmbeddingAdapter.c(rule, (Intent) obj);
        }
    }
}

/*
 * Joins the coroutine-scope-holder and scoped-listener contracts into one type with no members of
 * its own.
 */
package unnamed;

public interface ComposedListener extends CoroutineScopeHolder, ScopedListener {
}

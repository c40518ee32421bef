/*
 * Listens for system UI visibility changes and hands each flags value to a task posted on the
 * view.
 */
package unnamed;

import android.view.View;

public final class SystemUiVisibilityListener
    implements View.OnSystemUiVisibilityChangeListener
{

    public SystemUiVisibilityListener(ViewHost viewhost, View view)
    {
        this.view = view;
        listener = viewhost;
    }

    @Override
    public final void onSystemUiVisibilityChange(int i)
    {
        // Posting defers the work to the view's UI thread queue; the task gets this listener, the
        // flags and the code 2.
        view.post(new VisibilityTask(this, i, 2));
    }

    public final ViewHost listener;
    public final View view;
}

/*
 * Callback that takes a Throwable, ignores it, and resumes the held CoroutineResumer with a
 * successful Unit result, then returns Unit.
 */
package unnamed;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResumeWithUnit implements Function1 {
    public final CoroutineResumer resumer;

    public ResumeWithUnit(CoroutineResumer coroutineResumer) {
        this.resumer = coroutineResumer;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Throwable cause = (Throwable) obj;
        Unit unit = Unit.INSTANCE;
        this.resumer.resumeWith(Result.constructor_impl(unit));
        return unit;
    }
}

/*
 * Function reference that passes its arity, receiver, owner, name, signature and flags to
 * FunctionReferenceBase and is typed as a Kotlin Function.
 */
package unnamed;

import kotlin.Function;

public final class AdaptedFunction extends FunctionReferenceBase implements Function {
    public AdaptedFunction(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}

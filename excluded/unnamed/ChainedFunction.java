/*
 * Sends every apply call to whichever function registry holds when the call happens, so replacing
 * that function redirects later calls.
 */
package unnamed;

public final class ChainedFunction implements ChainFunction {
    public final Object key;
    public final FunctionHolder registry;

    public ChainedFunction(FunctionHolder reg, Object key) {
        this.registry = reg;
        this.key = key;
    }

    @Override
    public final Object apply(Object input) {
        ChainFunction reg = (ChainFunction) this.registry.function;
        return reg.apply(input);
    }
}

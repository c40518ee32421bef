/*
 * Property reference whose delegate, getter and setter lookups go through getReflected, and whose
 * invoke reads the property with get.
 */
package unnamed;

public abstract class PropertyReferenceBase extends PropertyReference implements ReadableProperty {

    @Override
    public ReflectedCallable computeReflected() {
        // getClass here only dereferences the factory, so a null factory fails at this point; its
        // result is discarded.
        Reflection.factory.getClass();
        return this;
    }

    @Override
    public Object getDelegate(Object receiver) {
        return ((PropertyReferenceBase) getReflected()).getDelegate(receiver);
    }

    @Override
    public PropertyGetter getGetter() {
        return ((PropertyReferenceBase) getReflected()).getGetter();
    }

    public PropertySetter getSetter() {
        return ((PropertyReferenceBase) getReflected()).getSetter();
    }

    @Override
    public Object invoke(Object receiver) {
        return get(receiver);
    }

    public PropertyReferenceBase(Object receiver, Class owner, String name, String signature, int extraJvmAccessFlags) {
        super(receiver, owner, name, signature, extraJvmAccessFlags);
    }
}

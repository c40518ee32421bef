/*
 * Property reference built with no bound receiver, from a class, a name and a signature.
 */
package unnamed;

public class NoReceiverProperty extends PropertyReferenceBase {
    @Override
    public Object get(Object instance) {
        getGetter();
        throw null;
    }

    public NoReceiverProperty(Class clazz, String name, String signature) {
        super(CallableReference.NO_RECEIVER,clazz,name,signature, 0);
    }
}

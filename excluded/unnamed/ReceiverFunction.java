/*
 * A three-argument function reference that builds a ServiceHandler from a BinaryMessenger and a
 * name. It sets a second ServiceHandler, made from the ServiceHolder, as the stream handler on the
 * first one's delegate, and returns the first.
 */
package unnamed;

public final class ReceiverFunction extends FunctionReferenceBase implements Function3 {
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        BinaryMessenger binaryMessenger = (BinaryMessenger) obj;
        ServiceHolder onStreamHandlerRemoved = (ServiceHolder) obj2;
        String name = (String) obj3;
        // These getClass calls make any null argument throw NullPointerException before anything
        // is built.
        binaryMessenger.getClass();
        onStreamHandlerRemoved.getClass();
        name.getClass();
        ((ReceiverType) this.receiver).getClass();
        ServiceHandler serviceHandler = new ServiceHandler(binaryMessenger, name);
        ServiceHandler serviceHandler2 = new ServiceHandler(onStreamHandlerRemoved, 15);
        ((MultiHolder) serviceHandler.delegate).setStreamHandler(serviceHandler2);
        return serviceHandler;
    }

    public ReceiverFunction(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}

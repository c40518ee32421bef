package unnamed;

import android.content.Context;

/**
 * A four-argument function object that turns a context, config, factory and service arguments into
 * a ServiceResult whose context wrapper is built from the same inputs.
 */
public final class ServiceInvoker extends FunctionBase implements ServiceFunction {
    @Override
    public final Object invoke(Object contextObj, Object configObj, Object factoryObj, Object argsObj) {
        Context context = (Context) contextObj;
        ServiceConfig serviceConfig = (ServiceConfig) configObj;
        ServiceFactoryArgs factory = (ServiceFactoryArgs) factoryObj;
        ServiceArgs service = (ServiceArgs) argsObj;
        // Each getClass call throws NullPointerException on a null argument before any object is
        // built.
        context.getClass(); // kotlin intrinsics
        serviceConfig.getClass();
        factory.getClass();
        service.getClass();
        ((ServiceReceiver) this.receiver).getClass();
        // factory.resolve() runs again on every invoke. The wrapper is created with mode 0.
        return new ServiceResult(serviceConfig, factory.resolve(), service, null,
                new ServiceContextWrapper(context, service, factory, 0));
    }

    /**
     * Passes arity and reflection details unchanged to FunctionBase.
     */
    public ServiceInvoker(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}

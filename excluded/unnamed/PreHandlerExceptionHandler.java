/*
 * Coroutine exception-handler element that forwards an uncaught throwable to Thread's hidden
 * uncaught-exception pre-handler, but only on API 26 and 27. The lookup is done by reflection once
 * and cached in a volatile field.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class PreHandlerExceptionHandler extends ContextElementBase implements UncaughtHandlerElement {
    /**
     * Holds this as a not-yet-looked-up marker, then the found Method or null, so null means a
     * lookup already happened and failed.
     */
    private volatile Object _preHandler;

    public PreHandlerExceptionHandler() {
        super(ListenerHolder.handlerKey);
        this._preHandler = this;
    }

    public final void handleUncaught(Throwable th) throws IllegalAccessException, InvocationTargetException {
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
        Object invoke;
        // Outside API levels 26 and 27 nothing happens; for example, SDK 25 or 28 returns at once.
        if (Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT >= 28) {
            return;
        }
        Object obj = this._preHandler;
        Method method = null;
        if (obj != this) {
            method = (Method) obj;
        } else {
            try {
                Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", null);
                // The method is kept only if it is public and static, because it is invoked with a
                // null receiver.
                if (Modifier.isPublic(declaredMethod.getModifiers()) && Modifier.isStatic(declaredMethod.getModifiers())) {
                    method = declaredMethod;
                }
            } catch (Throwable th2) {
                // the hidden pre-handler is not available on this device
            }
            // The result is cached even when null, so a failed lookup is not retried on later
            // calls.
            this._preHandler = method;
        }
        if (method != null) {
            invoke = method.invoke(null, null);
        } else {
            invoke = null;
        }
        // A result that is not an UncaughtExceptionHandler, including null, means no handler is
        // called.
        if (invoke instanceof Thread.UncaughtExceptionHandler) {
            uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler) invoke;
        } else {
            uncaughtExceptionHandler = null;
        }
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), th);
            return;
        }
        return;

    }
}

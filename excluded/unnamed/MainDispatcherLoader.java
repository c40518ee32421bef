/*
 * Picks, once at class initialisation, the DelaySource stored in mainDispatcher. The result is
 * DefaultDelayExecutor.INSTANCE unless the property kotlinx.coroutines.main.delay parses as true
 * and MainDispatcherHolder.dispatcher is non-null; in that case the main dispatcher is used.
 */
package unnamed;

public abstract class MainDispatcherLoader {
    public static final DelaySource mainDispatcher;
    static {
        DelaySource dispatcher;
        int marker = SystemPropsInit.token;
        String property = null;
        try {
            property = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException ignored) {
        }
        // Boolean.parseBoolean ignores case, so "TRUE" enables the main dispatcher, while text
        // such as "yes" keeps the default.
        if (property != null ? !Boolean.parseBoolean(property) : true) {
            dispatcher = DefaultDelayExecutor.INSTANCE;
        } else {
            SchedulerDispatcher defaultDispatcher = DispatcherHolder.defaultDispatcher;
            MainDispatcher main = MainDispatcherHolder.dispatcher;
            dispatcher = main;
            MainDispatcher immediate = main == null ? null : main.immediate;
            if (dispatcher == null) {
                dispatcher = DefaultDelayExecutor.INSTANCE;
            }
        }
        mainDispatcher = dispatcher;
    }
}

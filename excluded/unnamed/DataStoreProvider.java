/*
 * Builds one of three objects on each get(), chosen by the kind given at construction: a
 * DataStore, a SessionStorage or a CachedRepository. Each branch takes one input from
 * params.delegate and another from the wrapped factory, and casts both to the types it needs. The
 * two-argument constructor fixes kind at 2, which lands in the default branch.
 */
package unnamed;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.core.DataStoreFactory;
import androidx.datastore.core.MultiProcessDataStoreFactory;
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;

public final class DataStoreProvider implements DependencyProvider {
    public final DependencyProvider factory;
    public final ServiceHandler params;
    /**
     * Selects the branch in get(): 0 builds a DataStore, 1 a SessionStorage, and any other value a
     * CachedRepository.
     */
    public final int kind;

    public DataStoreProvider(ServiceHandler params, DependencyProvider factory, int kind) {
        this.kind = kind;
        this.params = params;
        this.factory = factory;
    }

    public DataStoreProvider(DependencyProvider factory, ServiceHandler params) {
        this.kind = 2;
        this.factory = factory;
        this.params = params;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        ServiceHandler params = this.params;
        DependencyProvider factory = this.factory;

        // Nothing is cached, so every call calls factory.get() again and builds a new object.
        switch (kind) {
            case 0: {
                Context context = (Context) params.delegate;
                ScopeContext coroutineContext = (ScopeContext) factory.get();
                context.getClass();
                coroutineContext.getClass();
                FileChecks serializer = FileChecks.DEFAULT;
                MappingFunction callback = new MappingFunction(13);
                // When the stored file cannot be read, the handler swaps in the data that this
                // callback produces.
                ReplaceFileCorruptionHandler handler = new ReplaceFileCorruptionHandler(callback);
                ml scope = CoroutineScopes.create(coroutineContext);
                SessionFileProvider produceFile = new SessionFileProvider(context, 0);
                ax migrations = ax.p;
                DataStore store;
                sharedCounter: {
                    try {
                        // Whether the native shared-counter library loads decides the factory: on
                        // success the multi-process one is used, on failure the single-process
                        // one, and the labeled break skips the multi-process call.
                        System.loadLibrary("datastore_shared_counter");
                    } catch (UnsatisfiedLinkError | SecurityException e) {
                        // Without the shared counter library only the single-process factory is used
                        store = DataStoreFactory.INSTANCE.create(serializer, handler, migrations, scope, produceFile);
                        break sharedCounter;
                    }
                    store = MultiProcessDataStoreFactory.INSTANCE.create(serializer, handler, migrations, scope, produceFile);
                }
                // A null store is reported through NullChecks, and null is still returned.
                if (store == null) {
                    NullChecks.reportNull("Cannot return null from a non-@Nullable @Provides method");
                    store = null;
                }
                return store;
            }
            case 1: {
                Context context = (Context) params.delegate;
                SettingsSource dataStore = (SettingsSource) factory.get();
                return new SessionStorage(context, dataStore);
            }
            default: {
                // The roles are reversed from case 0: here factory supplies the SourceProvider and
                // params.delegate the ScopeContext.
                SourceProvider sourceProvider = (SourceProvider) factory.get();
                ScopeContext scopeContext = (ScopeContext) params.delegate;
                return new CachedRepository(sourceProvider, scopeContext);
            }
        }
    }
}

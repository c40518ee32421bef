/*
 * Opens raw resources as AssetFileDescriptor objects through openResource and closes them through
 * release. The mode set by the chosen constructor decides in createFetcher which fetcher is built.
 * createComponent separately wires a graph of providers around the stored context. Several objects
 * in that graph share one SessionListener and one storeProvider.
 */
package unnamed;

import android.app.Service;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public final class AssetFileDescriptorFactory implements LoaderFactory, ResourceOpener {
    /**
     * Set to 5 by the Context constructor, 4 by the Service constructor, 0 by the no-argument one,
     * or any value given to the two-argument one. Only 1 and 2 get their own branch in
     * createFetcher; every other value takes the default branch.
     */
    public final int mode;
    /**
     * Stays null after the no-argument constructor, and then createComponent throws.
     */
    public Context context;

    public AssetFileDescriptorFactory(Context context) {
        this.mode = 5;
        new ConcurrentHashMap<>();
        Preconditions.checkArgument(context != null, "Context cannot be null");
        // Keeps the application context rather than the context passed in, so a shorter-lived
        // context given by the caller is not the one held.
        this.context = context.getApplicationContext();
    }

    @Override
    public Class getResourceType() {
        return AssetFileDescriptor.class;
    }

    /**
     * Each call builds a new ComponentHolder. The objects built in one call share the same
     * SessionListener and storeProvider instances, while separate calls share nothing built here.
     */
    public ComponentHolder createComponent() {
        Context context = this.context;
        if (context != null) {
            ComponentHolder component = new ComponentHolder();
            component.baseProvider = Providers.cached(Helpers.primaryValue);
            SessionListener sessionListener = new SessionListener(context, 10);
            component.contextHolder = sessionListener;
            ContextFactory contextFactory = new ContextFactory(sessionListener, 7);
            component.cachedProvider = Providers.cached(new CrashFileRef(11, sessionListener, contextFactory));
            component.contextWrapper = new SessionListener(sessionListener, 21);
            Provider contextProvider = Providers.cached(new ContextFactory(sessionListener, 11));
            SessionListener contextWrapper = component.contextWrapper;
            // storeProvider is passed several times over as arguments to ErrorSink, FileStore and
            // CrashMetadataStore below, so they all use this one instance.
            Provider storeProvider = Providers.cached(new ResultSink(22, contextWrapper, contextProvider, false));
            component.storeProvider = storeProvider;
            MultiHolder multiHolder = new MultiHolder(27, sessionListener, storeProvider, new LogTag(28));
            Provider baseProvider = component.baseProvider;
            Provider cachedProvider = component.cachedProvider;
            // Built last because it needs baseProvider, cachedProvider, storeProvider and
            // multiHolder, which must all be assigned first.
            component.mainProvider = Providers.cached(new ProviderBundle(2, new ErrorSink(baseProvider, cachedProvider, multiHolder, storeProvider, storeProvider), new FileStore(sessionListener, cachedProvider, storeProvider, multiHolder, baseProvider, storeProvider, storeProvider, 5), new CrashMetadataStore(baseProvider, storeProvider, multiHolder, storeProvider, 15)));
            return component;
        }
        // Reached only when context is null, for example after the no-argument constructor or the
        // two-argument one given null.
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
    }

    /**
     * Counterpart of openResource: the descriptor returned there is closed here. Passing any other
     * type fails with ClassCastException.
     */
    @Override
    public void release(Object assetFileDescriptor) throws IOException {
        ((AssetFileDescriptor) assetFileDescriptor).close();
    }

    @Override
    public Object openResource(Resources resources, int i, Resources.Theme theme) {
        // The theme is not used. openRawResourceFd throws Resources.NotFoundException for an id
        // that does not exist.
        return resources.openRawResourceFd(i);
    }

    @Override
    public DataFetcher createFetcher(MultiModelLoaderFactory multiModelLoaderFactory) {
        // For example, the Context constructor sets mode 5, which takes the default branch. It
        // builds an AssetFetcher around a loader from the factory that maps Integer ids to
        // AssetFileDescriptor.
        switch (this.mode) {
            case 1:
                return new AssetFetcher(this.context, this);
            case 2:
                return new ContextFetcher(this.context, 1);
            default:
                return new AssetFetcher(this.context, multiModelLoaderFactory.build(Integer.class, AssetFileDescriptor.class));
        }
    }

    /**
     * Unlike the other constructors, this one neither converts to the application context nor
     * rejects null.
     */
    public AssetFileDescriptorFactory(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    public AssetFileDescriptorFactory(Service service) {
        this.mode = 4;
        Context applicationContext = service.getApplicationContext();
        // Fails at construction if the service has no application context.
        ContextHolder.checkNotNull(applicationContext);
        this.context = applicationContext;
    }

    public AssetFileDescriptorFactory() {
        this.mode = 0;
    }
}

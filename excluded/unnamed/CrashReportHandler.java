/*
 * Keeps the collaborators for crash-report handling and runs one asynchronous startup pass on a
 * background thread. submitReports creates a marker file named by pendingReportFile, queues a
 * ReportSendTask on taskQueue, records version-control info in reportWriter, then processes and
 * sends reports only when the event's settings allow collection. Any failure is logged, and the
 * marker file is deleted in finally whether or not the pass succeeded. reportWriter and
 * pendingReportFile must be set before submitReports runs, because it dereferences both.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

public final class CrashReportHandler {
    public final Context context;

    public final TaskQueue backgroundTaskQueue;
    public final TaskQueue taskQueue;

    public final AppConfig config;
    public final DeviceDataCollector deviceDataCollector;
    public final CrashMetadataStore metadataStore;
    public final ResultSink buffer;
    public final CrashCallback callback;
    public final HierarchicalHolder holder;
    public final FileStore fileStore;
    public final SessionListener sessionListener;
    public final long startTimeMillis;
    public final MultiHolder logger;

    public ReportWriter reportWriter;
    public boolean enabled;

    public CrashFileRef sessionFile;
    public CrashFileRef pendingReportFile;

    public CrashReportHandler(
            AppContextHolder appContextHolder,
            DeviceDataCollector deviceDataCollector,
            HierarchicalHolder holder,
            AppConfig config,
            TaskQueue taskQueue,
            TaskQueue backgroundTaskQueue,
            FileStore fileStore,
            CrashCallback callback,
            SessionListener sessionListener,
            MultiHolder logger) {
        this.config = config;
        // ensureInitialized runs before context is read, so the stored context comes from an
        // initialized holder.
        appContextHolder.ensureInitialized();
        this.context = appContextHolder.context;
        this.deviceDataCollector = deviceDataCollector;
        this.holder = holder;
        this.taskQueue = taskQueue;
        this.backgroundTaskQueue = backgroundTaskQueue;
        this.fileStore = fileStore;
        this.callback = callback;
        this.sessionListener = sessionListener;
        this.logger = logger;
        this.metadataStore = new CrashMetadataStore(context, fileStore);
        this.startTimeMillis = System.currentTimeMillis();
        this.buffer = new ResultSink(16);
    }

    public final void submitReports(CrashEvent event) {
        MultiHolder.assertBackgroundThread();

        MultiHolder.assertBackgroundThread();
        CrashFileRef ref = pendingReportFile;
        // Throws NullPointerException before any file work when pendingReportFile is unset.
        ref.getClass();
        // Creating the marker is best effort: an IOException is ignored and the pass continues.
        try {
            ((FileStore) ref.fileStore).getFile((String) ref.fileName).createNewFile();
        } catch (IOException unused) {
        }
        try {
            // The send task is queued before the collection check, so it is queued even when
            // collection is disabled.
            taskQueue.submit(new ReportSendTask(this));
            ReportWriter reportWriter = this.reportWriter;
            reportWriter.getClass();
            try {
                final String versionInfo = reportWriter.readVersionControlInfo();
                // A null result means there is no info, and a read IOException is skipped, so
                // reports still proceed.
                if (versionInfo != null) {
                    reportWriter.putValue("com.crashlytics.version-control-info", versionInfo);
                }
            } catch (IOException unused2) {
            }
            if (event.getSettings().featureFlags.collectReports) {
                this.reportWriter.processReports(event);
                // appSettings is taken from whatever settingsRef holds at this moment.
                this.reportWriter.sendReports(((SessionSettings) ((AtomicReference) event.settingsRef).get()).appSettings);
                return;
            }
            // Disabled collection is routed through the catch below and logged like any other
            // startup failure.
            throw new RuntimeException("Collection of crash reports disabled in Crashlytics settings.");
        } catch (Exception e) {
            // Failures are logged; the marker file is removed in finally.
            Log.e("FirebaseCrashlytics", "Crashlytics encountered a problem during asynchronous initialization.", e);
        } finally {
            MultiHolder.assertBackgroundThread();
            try {
                // Deletion errors are swallowed so the finally block cannot throw over the
                // outcome.
                CrashFileRef ref3 = pendingReportFile;
                ((FileStore) ref3.fileStore).getFile((String) ref3.fileName).delete();
            } catch (Exception e3) {
            }
        }
    }
}

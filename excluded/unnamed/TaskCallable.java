/*
 * Runs one of several jobs chosen by kind, casting target and payload as each job needs. The jobs
 * are Flutter native setup, two lookups on a ud2 service, an app instance id query gated on
 * analytics storage consent, and a snapshot write. The snapshot is written to a temp file and
 * renamed into place. Any throwable from a job, checked or not, is rethrown unchanged through
 * sneakyThrow, so call() declares no exceptions. The two typed constructors fix kind at 3 and 4,
 * while the general one accepts any kind.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterJNI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.logging.Level;

public final class TaskCallable implements Callable {

  /**
   * Kinds 0 to 3 select explicit cases; every other value, not only 4, runs the snapshot write.
   */
  public final int kind;
  public final Object payload;
  public final Object target;

  @Override
  public final Object call() {
    try {
      switch (this.kind) {
        case 0:
          return initFlutter((y50) this.target, (Context) this.payload);
        case 1: {
          ud2 service = ((l92) this.target).a;
          service.W();
          Bundle bundle = service.q0(((mg2) this.payload).p);
          // The bundle q0 returns for the app's id p is wrapped in an o12 result.
          return new o12(bundle);
        }
        case 2: {
          ud2 service = ((l92) this.target).a;
          service.W();
          t52 store = service.r;
          ud2.V(store);
          return store.b1((String) this.payload);
        }
        case 3: {
          mg2 app = (mg2) this.payload;
          String appId = app.p;
          zf0.l(appId);
          ud2 service = (ud2) this.target;
          l52 consent = service.c(appId);
          k52 storage = k52.ANALYTICS_STORAGE;
          String instanceId = null;
          // Both the app's stored consent and the one l52.c builds from 100 and app.H must grant
          // ANALYTICS_STORAGE; if either denies it, the result stays null.
          if (consent.i(storage) && l52.c(100, app.H).i(storage)) {
            instanceId = service.d0(app).I();
          } else {
            service.b().C.b("Analytics storage consent denied. Returning null app instance id");
          }
          return instanceId;
        }
        default: {
          // The temp file is removed on an IO or runtime failure, and the failure is logged, so
          // only a completed write replaces the snapshot.
          ub1 flags = (ub1) this.payload;
          File file = null;
          try {
            File snapshotFile = new File((String) ((ri1) flags.r).get());
            mo1.h(snapshotFile);
            // The temp file goes in the snapshot's own directory, so the later rename stays within
            // one directory.
            file = File.createTempFile("snapshot", ".pb", snapshotFile.getParentFile());
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
              ((jg2) this.target).b(fileOutputStream);
              fileOutputStream.flush();
              // sync forces the bytes to storage before the rename, so the renamed file isn't left
              // with unwritten data after a crash.
              fileOutputStream.getFD().sync();
            } catch (Throwable writeError) {
              // On a write failure the stream is still closed; a close error is attached as
              // suppressed and the write error rethrown.
              try {
                fileOutputStream.close();
              } catch (Throwable closeError) {
                writeError.addSuppressed(closeError);
              }
              throw writeError;
            }
            fileOutputStream.close();
            // renameTo reports failure by returning false rather than throwing, so that case is
            // turned into an IOException for the catch below.
            if (!file.renameTo(snapshotFile)) {
              String tempName = String.valueOf(file);
              String snapshotName = snapshotFile.toString();
              // The capacity is both names plus 25, the length of the " could not be renamed to "
              // text.
              StringBuilder sb = new StringBuilder(tempName.length() + 25 + snapshotName.length());
              sb.append(tempName);
              sb.append(" could not be renamed to ");
              sb.append(snapshotName);
              throw new IOException(sb.toString());
            }
            return null;
          } catch (IOException | RuntimeException e) {
            if (file != null) {
              try {
                file.delete();
              } catch (SecurityException deleteError) {
                e.addSuppressed(deleteError);
              }
            }
            // flags.s fills the %s in the warning text.
            jf0.O(Level.WARNING, ((ad2) flags.q).a(), e, "Failed to update snapshot for %s flags may be stale.", new Object[] {(String) flags.s});
            return null;
          }
        }
      }
    } catch (Throwable thrown) {
      // Checked exceptions from the tasks are rethrown unchanged.
      throw sneakyThrow(thrown);
    }
  }

  public TaskCallable(ud2 service, mg2 app) {
    this.kind = 3;
    this.payload = app;
    // A null service fails here at construction rather than later in call().
    Objects.requireNonNull(service);
    this.target = service;
  }

  public TaskCallable(ub1 flags, jg2 writer) {
    this.kind = 4;
    this.payload = flags;
    this.target = writer;
  }

  /**
   * Kind is not checked against the types of target and payload; a mismatch shows up as
   * ClassCastException in call().
   */
  public TaskCallable(int kind, Object target, Object payload) {
    this.kind = kind;
    this.payload = payload;
    this.target = target;
  }

  private x50 initFlutter(y50 loader, Context context) throws Exception {
    // The trace is closed on both paths: inside the catch on failure, and after the try on
    // success.
    hl1 trace = hl1.e("FlutterLoader initTask");
    x50 result;
    try {
      FlutterJNI flutterJNI = loader.f;
      try {
        flutterJNI.loadLibrary(context);
      } catch (UnsatisfiedLinkError e) {
        // Only the two messages for a missing libflutter.so get the detailed report; any other
        // link error is rethrown as is.
        if (!e.toString().contains("couldn't find \"libflutter.so\"") && !e.toString().contains("dlopen failed: library \"libflutter.so\" not found")) {
          throw e;
        }
        String arch = System.getProperty("os.arch");
        File nativeLibDir = new File((String) loader.e.q);
        String[] nativeFiles = nativeLibDir.list();
        ArrayList libraryPaths = new ArrayList();
        // For each supported ABI, builds in-APK library paths for the error text: "base.apk" with
        // "arm64-v8a" gives "base.apk!/lib/arm64-v8a", for each split APK and the base APK.
        for (String abi : Build.SUPPORTED_ABIS) {
          String libSuffix = "!" + File.separator + "lib" + File.separator + abi;
          String[] splitSourceDirs = context.getApplicationInfo().splitSourceDirs;
          ArrayList splitPaths = new ArrayList();
          if (splitSourceDirs != null) {
            for (String splitSourceDir : splitSourceDirs) {
              splitPaths.add(splitSourceDir + libSuffix);
            }
            libraryPaths.addAll(splitPaths);
          }
          String sourceDir = context.getApplicationInfo().sourceDir;
          if (sourceDir != null && !sourceDir.isEmpty()) {
            libraryPaths.add(sourceDir + libSuffix);
          }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Could not load libflutter.so this is possibly because the application is running on an architecture that Flutter Android does not support (e.g. x86) see https://docs.flutter.dev/deployment/android#what-are-the-supported-target-architectures for more detail.\nApp is using cpu architecture: ");
        sb.append(arch);
        sb.append(", and the native libraries directory (with path ");
        sb.append(nativeLibDir.getAbsolutePath());
        sb.append(") ");
        // The file listing is printed only when the directory exists; otherwise the text says it
        // does not exist.
        if (nativeLibDir.exists()) {
          sb.append("contains the following files: ");
          sb.append(Arrays.toString(nativeFiles));
        } else {
          sb.append("does not exist");
        }
        String splitInfo;
        // The split and source clause is left out when no paths were collected.
        if (libraryPaths.isEmpty()) {
          splitInfo = "";
        } else {
          splitInfo = ", and the split and source libraries directory (with path(s) " + libraryPaths + ")";
        }
        sb.append(splitInfo);
        sb.append(".");
        // The original UnsatisfiedLinkError is kept as the cause.
        throw new UnsupportedOperationException(sb.toString(), e);
      }
      flutterJNI.updateRefreshRate();
      loader.g.execute(new x2(this, 21));
      File filesDir = context.getFilesDir();
      // When Context returns null, each directory falls back to a subfolder of the data directory:
      // files, cache, or app_flutter; the code cache first tries getCacheDir.
      if (filesDir == null) {
        filesDir = new File(context.getDataDir().getPath(), "files");
      }
      String path = filesDir.getPath();
      File codeCacheDir = context.getCodeCacheDir();
      if (codeCacheDir == null) {
        codeCacheDir = context.getCacheDir();
      }
      if (codeCacheDir == null) {
        codeCacheDir = new File(context.getDataDir().getPath(), "cache");
      }
      String codeCachePath = codeCacheDir.getPath();
      File dir = context.getDir("flutter", 0);
      if (dir == null) {
        dir = new File(context.getDataDir().getPath(), "app_flutter");
      }
      dir.getPath();
      // Only the files path and the code cache path go into the result.
      result = new x50(path, codeCachePath);
    } catch (Throwable t) {
      // Close the trace section without losing the original failure.
      try {
        trace.close();
      } catch (Throwable closeError) {
        t.addSuppressed(closeError);
      }
      throw t;
    }
    trace.close();
    return result;
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The erased cast lets any throwable leave without a throws clause; the RuntimeException
    // return type only lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }
}

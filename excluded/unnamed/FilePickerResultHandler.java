/*
 * Receives activity results for a file-pick request (code 20304) and a save-location request (code
 * 20305) and returns the outcome to a waiting caller. Results that need file work go to background
 * tasks on an IO dispatcher, which later call finishWithResult or finishWithError. When no caller
 * is attached, a pick restores its settings from LostDataStore, and the outcome is kept in shared
 * preferences as the lost result and handed to any callback queued there. The per-request fields
 * are cleared after each direct reply.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class FilePickerResultHandler implements ActivityResultCallback {
  public final Activity activity;

  /**
   * Caller waiting for the current request; null sends the outcome down the lost-data path when
   * LostDataStore is awaiting a result.
   */
  public PluginChannelSender pendingResult = null;
  public String type;
  public int maxCount;
  public String fileName;
  public String fileExtension;
  public boolean loadFromFile;
  public byte[] fileBytes;
  public ArrayList selectedFiles;
  public HashMap extraData;
  /**
   * Set when the save dialog was opened to write a file; it picks SaveFileTask over SaveResultTask
   * for a granted location.
   */
  public boolean saveInProgress;
  public ProxyLogListener eventSink;

  public FilePickerResultHandler(Activity activity) {
    this.activity = activity;
  }

  /**
   * Loading events are posted to the main looper, and only when a sink is attached and the request
   * type is not "dir".
   */
  public final void setLoading(boolean isLoading) {
    ProxyLogListener sink = this.eventSink;
    if (sink != null && !Equality.areEqual(this.type, "dir")) {
      new Handler(Looper.getMainLooper()).post(new LoadingStateRunnable(2, this, isLoading));
    }
  }

  public final void finishWithError(String code, String message) {
    setLoading(false);
    Context appContext = this.activity.getApplicationContext();
    // awaiting is read only when no caller is attached and otherwise stays false, so an attached
    // caller always takes the direct branch.
    boolean awaiting = false;
    if (this.pendingResult == null) {
      synchronized (LostDataStore.INSTANCE) {
        awaiting = LostDataStore.awaitingResult;
      }
    }
    // The direct path runs when a caller is attached or nothing is awaiting; in both cases the
    // stored pending request is removed.
    if (this.pendingResult != null
        || !awaiting) {
      appContext.getSharedPreferences("flutter_file_picker_lost_data",  0).edit().remove("pending_request").apply();
      PluginChannelSender callback = this.pendingResult;
      if (callback != null) {
        callback.error(code, message, null);
      }
      this.pendingResult = null;
      this.fileBytes = null;
      this.fileName = null;
      this.fileExtension = null;
      this.extraData = null;
      this.saveInProgress = false;
    } else {
      // No caller is attached: keep the error as the lost result.
      synchronized (LostDataStore.INSTANCE) {
        String json;
        try {
          // The error is stored as a JSON object with errorCode and errorMessage keys.
          json = new JSONObject().put("errorCode", code).put("errorMessage", message).toString();
        } catch (JSONException e) {
          throw sneakyThrow(e);
        }
        appContext.getSharedPreferences("flutter_file_picker_lost_data", 0).edit()
            .putString("lost_result", json).remove("pending_request").apply();
        // The flag is cleared and the queued callback is served under the same lock that
        // onActivityResult holds when it sets the flag.
        LostDataStore.awaitingResult = false;
        PluginChannelSender waiting = LostDataStore.pendingCallback;
        if (waiting != null) {
          LostDataStore.pendingCallback = null;
          waiting.success(LostDataStore.readResult(appContext));
        }
      }
    }
  }

  public final void finishWithResult(Serializable result) {
    setLoading(false);
    Context appContext = this.activity.getApplicationContext();
    boolean awaiting = false;
    if (this.pendingResult == null) {
      synchronized (LostDataStore.INSTANCE) {
        awaiting = LostDataStore.awaitingResult;
      }
    }
    if (this.pendingResult != null
        || !awaiting) {
      PluginChannelSender callback;
      appContext.getSharedPreferences("flutter_file_picker_lost_data",  0).edit().remove("pending_request").apply();
      callback = this.pendingResult;
      if (callback != null) {
        // Strings and Integers pass through unchanged. An ArrayList becomes a list of PickedFile
        // maps, skipping other entries and null maps. Any other value, including the null sent on
        // cancel, reaches the caller as null.
        Serializable value = null;
        if (result instanceof String || result instanceof Integer) {
          value = result;
        } else if (result instanceof ArrayList) {
          ArrayList maps = new ArrayList();
          for (Object selectedFile : (ArrayList) result) {
            PickedFile file = null;
            if (selectedFile instanceof PickedFile) {
              file = (PickedFile) selectedFile;
            }
            HashMap map = file != null ? file.toMap() : null;
            if (map != null) {
              maps.add(map);
            }
          }
          value = maps;
        }
        callback.success(value);
      }
      this.pendingResult = null;
      this.fileBytes = null;
      this.fileName = null;
      this.fileExtension = null;
      this.extraData = null;
      this.saveInProgress = false;
    } else {
      // Only PickedFile entries are kept. A non-list result, such as the null from a cancel,
      // stores no files and only removes the pending request.
      ArrayList item = null;
      if (result instanceof ArrayList) {
        item = (ArrayList) result;
      }
      ArrayList list = null;
      if (item != null) {
        list = new ArrayList();
        for (Object selectedFile : item) {
          if (selectedFile instanceof PickedFile) {
            list.add(selectedFile);
          }
        }
      }
      synchronized (LostDataStore.INSTANCE) {
        if (list != null) {
          LostDataStore.storeFiles(appContext, list);
        } else {
          appContext.getSharedPreferences("flutter_file_picker_lost_data", 0).edit().remove("pending_request").apply();
        }
        LostDataStore.awaitingResult = false;
        PluginChannelSender waiting = LostDataStore.pendingCallback;
        if (waiting != null) {
          LostDataStore.pendingCallback = null;
          waiting.success(LostDataStore.readResult(appContext));
        }
      }
    }
  }

  @Override public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {

    // A pick result with no attached caller restores type, maxCount and extraData from the saved
    // pending request. With no saved request, the result is left unclaimed and false is returned.
    if (requestCode == 20304) {
      if (this.pendingResult == null) {
        Context appContext = this.activity.getApplicationContext();
        PendingRequest info;
        synchronized (LostDataStore.INSTANCE) {
          info = LostDataStore.readPendingRequest(appContext);
          if (info != null) {
            LostDataStore.awaitingResult = true;
          }
        }
        if (info == null) {
          return false;
        }

        this.type = info.type;
        this.maxCount = info.maxCount;
        this.extraData = info.extraData;
      }

      PickerOutcome outcome;
      // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED; any other code counts as a failure.
      if (resultCode == -1) {
        outcome = PickerOutcome.DELIVER;
      } else if (resultCode == 0) {
        outcome = PickerOutcome.CANCEL;
      } else {
        outcome = PickerOutcome.FAIL;
      }

      switch (outcome) {
        case DELIVER:
          this.setLoading(true);
          // File reading runs off the main thread, and a null type is passed as an empty string.
          CommonUtils.launch(ScopeFactory.create(IoDispatcher.INSTANCE), null, null, new PickFilesTask(data, this, this.extraData, this.activity, this.maxCount, this.type == null ? "" : this.type, null), 3);
          return true;
        case CANCEL:
          this.finishWithResult((Serializable)null);
          return true;
        case FAIL:
          this.finishWithError("unknown_result", "The picker ended with result code " + resultCode + ".");
          return true;
        default:
          ErrorReporter.noBranchMatched();
          return false;
      }
    } else if (requestCode == 20305) {

      Uri uri = null;
      if (  data != null) {

        uri = data.getData();
      }
      PickerOutcome outcome;
      // A save result counts as delivered only with RESULT_OK and a non-null URI, so RESULT_OK
      // without a URI is a failure.
      if (resultCode == -1 && uri != null) {
        outcome = PickerOutcome.DELIVER;
      } else if (resultCode == 0) {
        outcome = PickerOutcome.CANCEL;
      } else {
        outcome = PickerOutcome.FAIL;
      }

      switch (outcome) {
        case DELIVER:
          // When a save was started, the chosen location goes to SaveFileTask with the stored name
          // and extension; otherwise the URI is returned through SaveResultTask with the loading
          // state shown.
          if (this.saveInProgress) {
            CommonUtils.launch(ScopeFactory.create(IoDispatcher.INSTANCE), null, null, new SaveFileTask(this, uri, this.fileName, this.fileExtension, null), 3);
          } else {
            this.setLoading(true);
            CommonUtils.launch(ScopeFactory.create(IoDispatcher.INSTANCE), null, null, new SaveResultTask(this, uri, null, 0), 3);
          }
          return true;
        case CANCEL:
          this.finishWithResult((Serializable)null);
          return true;
        case FAIL:
          this.finishWithError("unknown_result", "The save dialog ended without a location, with result code " + resultCode + ".");
          return true;
        default:
          ErrorReporter.noBranchMatched();
          return false;
      }
    } else {
      return false;
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

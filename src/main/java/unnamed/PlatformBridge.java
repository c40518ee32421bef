package unnamed;

import com.bramezo.android.ProxyService;

import io.nekohasekai.libbox.CommandServerHandler;
import io.nekohasekai.libbox.SystemProxyStatus;

/**
 * Implements many unrelated callbacks in one class, with the type field choosing the behaviour of
 * get, encodeList and decodeList. The static helpers map rotation degrees to a Rotation and parse
 * a string into a FilePath. The rest covers ParcelFileDescriptor handling, hooks that forward to
 * ProxyService.instance, crash settings read from JSON, copying GIF bytes, Base64 list
 * serialization and the choice of update dialog.
 */
public final class PlatformBridge implements CommandServerHandler
{

    /**
     * 6 makes get return NoOpValue, and 13 makes the list codecs report IO errors and return null.
     * Any other value builds scheduler settings in get and rethrows codec errors.
     */
    public final int type;
    public PlatformBridge(int i)
    {
        type=i;
    }

    @Override
    public  SystemProxyStatus getSystemProxyStatus() {
		return null;
	}
	
    @Override
	public  void setSystemProxyEnabled(boolean isEnabled) {
        //何もしない
	}

    @Override
    public  void writeDebugMessage(String message) {
		final int CHUNK_SIZE = 1000;
		for (int i = 0; i <= message.length() / CHUNK_SIZE; i++) {
			message.substring(CHUNK_SIZE*i, CHUNK_SIZE*(i+1)>message.length()?message.length():CHUNK_SIZE*(i+1));
		}
	}

    @Override
    public  void triggerNativeCrash() {
        // Always throws, so the caller sees a RuntimeException with this message.
        throw new RuntimeException("triggerNativeCrash called from CommandServer");
    }

    @Override
    public  void serviceReload() {
        // When no service instance exists, the reload request is dropped.
        ProxyService service = ProxyService.instance;
        if (service != null) {
            service.sendCommand("core_request_reload", null);
        }
    }

    @Override
    public  void serviceStop() {
        final ProxyService service = ProxyService.instance;
        if (service != null) {
            // The state is updated first with code 5 and a reason. The stop work then runs on a
            // separate named thread so this call returns without waiting.
            service.updateState(5, "psox core requested stop");
			Thread t = new Thread(new ProxyServiceAction(service, 1), "core-requested-stop");
			t.start();	
        }
    }

}

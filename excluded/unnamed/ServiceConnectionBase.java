/*
 * Abstract base that combines RequestKey with Android's ServiceConnection callbacks and adds no
 * members.
 */
package unnamed;

import android.content.ServiceConnection;

public abstract class ServiceConnectionBase implements RequestKey, ServiceConnection {
}

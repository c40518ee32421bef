/*
 * Hostname verifier whose answer comes entirely from the platform default verifier.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import vn.hunghd.flutterdownloader.DownloadWorker;

public final class TrustAllHostnameVerifier implements HostnameVerifier {
  /**
   * Captured at class load, so a default verifier set later does not affect this class.
   */
  private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

  @Override
  public final boolean verify(String hostname, SSLSession session) {
    AtomicBoolean flag = DownloadWorker.I;
    return PLATFORM_VERIFIER.verify(hostname, session);
  }
}

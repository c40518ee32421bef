/*
 * Turns results from Android's DnsResolver into calls on a libbox ExchangeContext. Mode 0 treats
 * the answer as raw bytes and passes them on when rcode is 0; any other mode expects a list of
 * InetAddress and passes their host addresses joined by newlines. Nonzero rcodes go to errorCode.
 * On errors, the errno of an ErrnoException cause is passed on, and any other cause becomes errno
 * 110 in mode 0 or errorCode 3 in other modes.
 */
package unnamed;

import android.net.DnsResolver;
import android.system.ErrnoException;

import io.nekohasekai.libbox.ExchangeContext;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DnsCallback implements DnsResolver.Callback {
    public final int mode;
    public final ExchangeContext context;

    public DnsCallback(ExchangeContext exchangeContext, int mode) {
        this.mode = mode;
        this.context = exchangeContext;
    }

    public final void onAnswer(Object answer, int rcode) {
        switch (mode) {
            case 0:
                byte[] rawAnswer = (byte[]) answer;
                // An rcode of 0 means the query succeeded under the DNS standard, so only then is
                // the raw answer treated as data.
                if (rcode == 0) {
                    context.rawSuccess(rawAnswer);
                    return;
                } else {
                    context.errorCode(rcode);
                    return;
                }
            default:
                List list = (List) answer;
                if (rcode != 0) {
                    context.errorCode(rcode);
                    return;
                } else if (list != null && !list.isEmpty()) {
                    ArrayList addresses = new ArrayList();
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        addresses.add(((InetAddress) iterator.next()).getHostAddress());
                    }
                    // one address per line
                    StringBuilder builder = new StringBuilder();
                    Iterator addressIterator = addresses.iterator();
                    while (addressIterator.hasNext()) {
                        builder.append((CharSequence) addressIterator.next());
                        if (addressIterator.hasNext()) {
                            builder.append((CharSequence) "\n");
                        }
                    }
                    // For example, two addresses give one string with a single newline between
                    // them and none at the end.
                    context.success(builder.toString());
                    return;
                } else {
                    context.errorCode(3);
                    return;
                }
        }
    }

    public final void onError(DnsResolver.DnsException dnsException) {
        switch (mode) {
            case 0:
                Throwable cause = dnsException.getCause();
                if (cause instanceof ErrnoException) {
                    context.errnoCode(((ErrnoException) cause).errno);
                    return;
                } else {
                    // 110 is ETIMEDOUT on Linux
                    context.errnoCode(110);
                    return;
                }
            default:
                // Unlike mode 0, a cause that is not an ErrnoException goes to errorCode rather
                // than errnoCode.
                Throwable otherCause = dnsException.getCause();
                if (otherCause instanceof ErrnoException) {
                    context.errnoCode(((ErrnoException) otherCause).errno);
                    return;
                } else {
                    context.errorCode(3);
                    return;
                }
        }
    }
}

/*
 * Under the owner's lock, an active signal clears each request from the list mo1.s derives from
 * registry.r that reports neither j() nor h(). Each cleared request then gets i() called, unless
 * registry.q is true, in which case it is added to registry.s.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class ClearListener implements al {
  public final x51 owner;
  public final eg1 registry;

  public ClearListener(x51 owner, eg1 registry) {
    this.owner = owner;
    this.registry = registry;
  }

  @Override
  public final void a(boolean active) {
    // An inactive signal does nothing.
    if (active) {
      synchronized (this.owner) {
        eg1 registry = this.registry;
        Iterator iterator = ((ArrayList) mo1.s((Set) registry.r)).iterator();
        while (iterator.hasNext()) {
          p51 request = (p51) iterator.next();
          if (!request.j() && !request.h()) {
            request.clear();
            if (!registry.q) {
              request.i();
            } else {
              ((HashSet) registry.s).add(request);
            }
          }
        }
      }
    }
  }
}

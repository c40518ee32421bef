package unnamed;

/** Holds references to neighbouring nodes and their listeners. */
public final class ListNodeLinks extends NodeLinksBase {
  /**
   * All fields start null and carry no checks or synchronization.
   */
  public ListNode prevNode;
  public SessionListener headOwner;
  public ListNode nextNode;
  public SessionListener tailOwner;
  public ListNode headNode;
  public ListNode tailNode;
}

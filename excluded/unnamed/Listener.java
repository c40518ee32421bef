/*
 * Callback contract with one method that receives a single event's data.
 */
package unnamed;

public interface Listener {
    void deliver(EventData event);
}

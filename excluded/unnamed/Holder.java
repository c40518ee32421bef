/*
 * Holds one db1 reference in a final field that is set once at construction.
 */
package unnamed;

public final class Holder {
    public final db1 value;
    public Holder(db1 value) {
        super();
        this.value = value;
    }
}

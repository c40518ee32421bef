/*
 * Carries an ApiCallBase, an int index and an ItemTemplate together in final fields set once by
 * the constructor.
 */
package unnamed;

public final class SchemaEntry {
    public final ApiCallBase schema;
    public final int index;
    public final ItemTemplate template;

    public SchemaEntry(ApiCallBase apiCallBase, int i, ItemTemplate itemTemplate) {
        this.schema = apiCallBase;
        this.index = i;
        this.template = itemTemplate;
    }
}

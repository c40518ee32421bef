/*
 * Holds one asset grouping (id, name, item count, type code, an all flag and an optional modified
 * date) as a value type. Equality and the hash code both cover every field, including the mutable
 * modifiedDate, so changing the date after storing the object in a hash-based collection changes
 * its hash.
 */
package unnamed;

public final class AssetPath {
    public final String id;
    public final String name;
    public final int assetCount;
    public final int typeInt;
    public final boolean isAll;
    public Long modifiedDate;

    public AssetPath(String id, int assetCount, boolean isAll, String name, int typeInt, int defaults) {
        // Bit 16 of defaults forces isAll to false whatever was passed. For example, defaults=16
        // and isAll=true gives false, while defaults=0 keeps isAll as passed.
        boolean all = (defaults & 16) != 0 ? false : isAll;
        this.id = id;
        this.name = name;
        this.assetCount = assetCount;
        this.typeInt = typeInt;
        this.isAll = all;
        // The date always starts unset; it is the only non-final field and is assigned after
        // construction.
        this.modifiedDate = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AssetPath)) {
            return false;
        }
        AssetPath assetPathEntity = (AssetPath) obj;
        if (!ContextHolder.areEqual(this.id, assetPathEntity.id)) {
            return false;
        }
        if (!ContextHolder.areEqual(this.name, assetPathEntity.name)) {
            return false;
        }
        if (this.assetCount != assetPathEntity.assetCount) {
            return false;
        }
        if (this.typeInt != assetPathEntity.typeInt) {
            return false;
        }
        if (this.isAll != assetPathEntity.isAll) {
            return false;
        }
        if (!ContextHolder.areEqual(this.modifiedDate, assetPathEntity.modifiedDate)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // id must be non-null here because its hashCode is called directly, while a null
        // modifiedDate contributes 0 to the result.
        int hashCode = this.id.hashCode();
        Long date = this.modifiedDate;
        return ((Boolean.hashCode(this.isAll) + TunRouteLogger.mixInt(this.typeInt, TunRouteLogger.mixInt(this.assetCount, ErrorReporter2.mixString(hashCode * 31, 31, this.name), 31), 31)) * 31) + (date == null ? 0 : date.hashCode());
    }

    @Override
    public final String toString() {
        Long date = this.modifiedDate;
        // The printed label reads AssetPathEntity rather than the class name.
        StringBuilder builder = TunRouteLogger.builder("AssetPathEntity(id=", this.id, ", name=", this.name, ", assetCount=");
        builder.append(this.assetCount);
        builder.append(", typeInt=");
        builder.append(this.typeInt);
        builder.append(", isAll=");
        builder.append(this.isAll);
        builder.append(", modifiedDate=");
        builder.append(date);
        builder.append(")");
        return builder.toString();
    }
}

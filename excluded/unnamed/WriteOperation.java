/*
 * Holds a list of URIs and a target path as a value object. equals compares both fields. The
 * operation type is not stored: hashCode and toString always use MOVE.
 */
package unnamed;

import java.util.ArrayList;

public final class WriteOperation
{
    public final ArrayList uris;
    public final String targetPath;

    public WriteOperation(String targetPath, ArrayList uris) {
        this.uris = uris;
        this.targetPath = targetPath;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        boolean otherEquals = other instanceof WriteOperation;
        if (!otherEquals) return false;
        final WriteOperation that = (WriteOperation) other;

        // A null uris or targetPath throws here rather than comparing as unequal.
        if (!this.uris.equals(that.uris)) return false;
        if (!this.targetPath.equals(that.targetPath)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Util.mixHash combines uris' hash times 31, the factor 31 and targetPath. MOVE's hash is
        // then added, so objects with equal fields get equal hashes within one run.
        int result = Util.mixHash(this.uris.hashCode() * 31, 31, this.targetPath);
        return OperationType.MOVE.hashCode() + result;
    }

    @Override
    public String toString() {
        return "WriteOperation(uris=" + this.uris + ", targetPath=" + this.targetPath + ", operationType=" + OperationType.MOVE + ")";
    }

}

/*
 * Immutable value made of a path, a gallery id and a gallery name. Equality, hashing and toString
 * all use all three fields.
 */
package unnamed;

public final class GalleryInfo {

    public final String path;

    public final String galleryId;

    public final String galleryName;

    public GalleryInfo(String path, String galleryId, String galleryName) {
        this.path = path;
        this.galleryId = galleryId;
        this.galleryName = galleryName;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof GalleryInfo)) {
            return false;
        }
        GalleryInfo galleryInfo = (GalleryInfo) object;
        // The fields are dereferenced without null checks, so equals, hashCode and toString need
        // all three to be non-null.
        return this.path.equals(galleryInfo.path) && this.galleryId.equals(galleryInfo.galleryId) && this.galleryName.equals(galleryInfo.galleryName);
    }

    public final int hashCode() {
        // The path hash is multiplied by 31 before combineHash mixes in galleryId, and
        // galleryName's hash is added last.
        return this.galleryName.hashCode() + ExceptionMessages.combineHash(this.path.hashCode() * 31, 31, this.galleryId);
    }

    public final String toString() {
        return ExceptionMessages.appendTail(StringConcat.builder("GalleryInfo(path=", this.path, ", galleryId=", this.galleryId, ", galleryName="), this.galleryName, ")");
    }
}

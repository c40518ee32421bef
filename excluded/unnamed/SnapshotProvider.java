/*
 * A Provider that builds a new Snapshot on each provide call from the seven fields of its
 * SnapshotSource.
 */
package unnamed;

public final class SnapshotProvider implements Provider {
    public final SnapshotSource source;

    public SnapshotProvider(SnapshotSource snapshotSource) {
        this.source = snapshotSource;
    }

    @Override // unnamed.Provider
    public final Object provide() {
        SnapshotSource snapshotSource = this.source;
        // The fields are read at call time, so each snapshot reflects the source as it stands when
        // provide runs.
        return new Snapshot(snapshotSource.first, snapshotSource.second, snapshotSource.third, snapshotSource.fourth, snapshotSource.fifth, snapshotSource.sixth, snapshotSource.seventh);
    }
}

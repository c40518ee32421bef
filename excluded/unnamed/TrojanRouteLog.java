// Library-only part of src/main/java/unnamed/TrojanRouteLog.java, moved here unchanged; it is not built.
            case 4:
                key = null;
                value = io.sentry.h2.AUTO;
                flag = false;
                owner = "manual";
                return;
    /** Completes the current cache edit without committing it. */
    public void abort() throws IOException {
        ((DiskCache) owner).completeEdit(this, false);
    }

    public File getDirtyFile() {
        File file;
        synchronized ((DiskCache) owner) {
            CacheEntry entry = (CacheEntry) this.key;
            // Once another editor has replaced this one on the entry, the edit is rejected with
            // IllegalStateException.
            if (entry.currentEditor != this) {
                throw new IllegalStateException();
            }
            // For an entry that has never been readable, slot 0 is flagged as written. The cache
            // directory is created before the dirty file path is returned.
            if (!entry.readable) {
                ((boolean[]) value)[0] = true;
            }
            file = entry.dirtyFiles[0];
            ((DiskCache) owner).directory.mkdirs();
        }
        return file;
    }

    public boolean putKeyValue(String name, String text) {
        synchronized (this) {
            // When the map rejects the put, nothing is marked and no write is scheduled. Otherwise
            // the reference's mark is set to true with the same map.
            if (!((KeyValueMap) ((AtomicMarkableReference) this.key).getReference()).put(name, text)) {
                return false;
            }
            AtomicMarkableReference reference = (AtomicMarkableReference) this.key;
            reference.set((KeyValueMap) reference.getReference(), true);
        }
        QueuedTask task = new QueuedTask(this, 13);
        AtomicReference pending = (AtomicReference) this.value;
        // Only one write task is queued at a time.
        do {
            if (pending.compareAndSet(null, task)) {
                ((TaskWorker) ((WorkerSet) ((MetadataStore) owner).workers).diskWorker).submit(task);
                return true;
            }
        } while (pending.get() == null);
        return true;
    }

    public String getString() {
        // The preference is read once. Because flag marks it loaded, a stored null is cached too
        // and not read again.
        if (!flag) {
            flag = true;
            PreferenceOwner preferenceOwner = (PreferenceOwner) this.owner;
            String name = (String) this.key;
            value = preferenceOwner.getPreferences().getString(name, null);
        }
        return (String) value;
    }

    public void setString(String string) {
        SharedPreferences.Editor editor = ((PreferenceOwner) owner).getPreferences().edit();
        editor.putString((String) key, string);
        editor.apply();
        // apply updates the in-memory preferences immediately, so a first getString after this
        // still sees the new value.
        this.value = string;
    }

    public TrojanRouteLog(PreferenceOwner owner, String key) {
        this.owner = owner;
        ArgChecks.check(key);
        this.key = key;
    }

    public TrojanRouteLog(MetadataStore owner, boolean flag) {
        this.owner = owner;
        value = new AtomicReference<>(null);
        this.flag = flag;
        // The KeyValueMap is sized 8192 when flag is set and 1024 otherwise.
        KeyValueMap keyValues = new KeyValueMap(flag ? 8192 : 1024);
        key = new AtomicMarkableReference<>(keyValues, false);
    }

    public TrojanRouteLog(DiskCache owner, CacheEntry key) {
        this.owner = owner;
        this.key = key;
        // Readable entries need no written array. Others get one boolean per value, which
        // getDirtyFile sets.
        value = key.readable ? null : new boolean[owner.valueCount];
    }


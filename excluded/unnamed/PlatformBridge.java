// Library-only part of src/main/java/unnamed/PlatformBridge.java, moved here unchanged; it is not built.
import androidx.fragment.app.FragmentActivity;
import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.logs.UpdateLog;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.proxy.impl.DefaultPrompterProxyImpl;
import com.xuexiang.xupdate.widget.UpdateDialog;
import com.xuexiang.xupdate.widget.UpdateDialogActivity;
import com.xuexiang.xupdate.widget.UpdateDialogFragment;
    implements ServiceInterface, SettingsProvider, StorageProvider, ProxyCallback, IUpdatePrompter, PromptHandler, CacheProvider, ReportSink, SettingsLoader, StreamSink, 
        CommandServerHandler, DataTranscoder, ValueSupplier

    /**
     * Scans Rotation.VALUES in order and returns the first entry whose degrees match. With no
     * match, it reports an invalid argument with the degrees in the message, and returns null if
     * that report returns.
     */
    public static Rotation fromDegrees(int degrees) {
        ItemList values = Rotation.VALUES;
        values.getClass();
        ItemListIterator iterator = new ItemListIterator(values, 0);
        while (iterator.hasNext()) {
            Rotation rotation = (Rotation) iterator.next();
            if (rotation.degrees == degrees) {
                return rotation;
            }
        }
        Errors.invalidArgument(Util.withNumber(degrees, "Invalid rotation degrees specified: "));
        return null;
    }

    /**
     * A null path throws through getClass(). The string is written as UTF-8 into a buffer, which
     * PathCodec parses with the normalize flag passed through.
     */
    public static FilePath toPath(String path, boolean normalize) {
        path.getClass();
        ByteSequence separator = PathCodec.SEPARATOR;
        DataBuffer buffer = new DataBuffer();
        buffer.writeUtf8(path);
        return PathCodec.parse(buffer, normalize);
    }

    @Override
    public Class getDescriptorClass() {
    	return ParcelFileDescriptor.class;
    }

    @Override
    public void reset() {
    }

    @Override
    public void closeResource(Object fd) throws IOException {
    	((ParcelFileDescriptor)fd).close();
    }

    @Override
    public void updateDigest(byte[] uri, Object out, MessageDigest md) {
    }

    @Override
    public  String getVersion() {
        return null;
    }

    @Override
    public  StackTraceElement[] trimStackTrace(StackTraceElement[] stack) {
        int loglength=1024;
        // Stacks of up to 1024 frames come back as the same array.
        if (!(stack.length>loglength)) return stack;
        StackTraceElement[] trimmed = new StackTraceElement[loglength];
        // Keeps the first 512 and the last 512 frames. For example, 3000 frames keep indexes 0 to
        // 511 and 2488 to 2999, dropping the middle.
        System.arraycopy(stack, 0, trimmed, 0, loglength/2);
        System.arraycopy(stack, stack.length - loglength/2, trimmed, loglength/2, loglength/2);
        return trimmed;
    }

    @Override
    public  Object openFileDescriptor(File uri) throws FileNotFoundException {
        // Opened read-only, so writes through this descriptor are not allowed.
        return ParcelFileDescriptor.open(uri, ParcelFileDescriptor.MODE_READ_ONLY);
    }
    @Override
    public  void onEvent(long type, String value) {

	}

    @Override
    public  void onNotify(Object state) {

    }

    @Override
	public  Object get() {
        switch (type) {
        case 6:
            return NoOpValue.INSTANCE;
        default:{
            // Builds scheduler settings from a TimeSource and one RetryConfig per priority:
            // DEFAULT gets 30000 and 86400000 with no flags, HIGHEST gets 1000 and 86400000, and
            // VERY_LOW gets 86400000 twice and needs DEVICE_IDLE.
            TimeSource config = new TimeSource(8);

            Map<Priority, RetryConfig> retryConfigurationsPerPriority = new HashMap<>();

            Set constraints = Collections.EMPTY_SET;
            if (constraints == null) {
                NullChecks.nullPointer("Null flags");
            } else {
                RetryConfig normalPriority = new RetryConfig(30000L, 86400000L, constraints);
                retryConfigurationsPerPriority.put(Priority.DEFAULT, normalPriority);

                if (constraints == null) {
                    NullChecks.nullPointer("Null flags");
                } else {
                    RetryConfig highPriority = new RetryConfig(1000L, 86400000L, constraints);
                    retryConfigurationsPerPriority.put(Priority.HIGHEST, highPriority);

                    if (constraints == null) {
                        NullChecks.nullPointer("Null flags");
                    } else {
                        Set lowPriorityConstraints =
                                Collections.unmodifiableSet(
                                        new HashSet<>(Arrays.asList(SchedulerFlag.DEVICE_IDLE)));
                        if (lowPriorityConstraints == null) {
                            NullChecks.nullPointer("Null flags");
                        } else {
                            RetryConfig lowPriority =
                                    new RetryConfig(
                                            86400000L,
                                            86400000L,
                                            lowPriorityConstraints);
                            retryConfigurationsPerPriority.put(Priority.VERY_LOW, lowPriority);

                            // Settings are returned only when the map has at least as many keys as
                            // Priority has values; otherwise an invalid state is reported and null
                            // is returned.
                            if (retryConfigurationsPerPriority
                                    .keySet()
                                    .size()
                                    >= Priority.values().length) {
                                new HashMap<>();
                                return new SchedulerSettings(config, retryConfigurationsPerPriority);
                            }

                            Errors.invalidState("Not all priorities have been configured");
                        }
                    }
                }
            }
            return null;
        }	
        }
	}

    @Override
    public  CrashSettings parseSettings(TimeSource timeSource, JSONObject json) throws JSONException {
        // Missing fields take these defaults: version 0, cache 3600, rate 10, backoff base 1.2 and
        // step 60 seconds.
        int sessionVersion = json.optInt("settings_version", 0);
        int cacheDuration = json.optInt("cache_duration", 3600);
        double sampleRate = json.optDouble("on_demand_upload_rate_per_minute", 10);
        double onDemandBackoffBase = json.optDouble("on_demand_backoff_base", 1.2);
        int onDemandBackoffStepSeconds = json.optInt("on_demand_backoff_step_duration_seconds", 60);

        SessionSettings sessionData;
	    if (json.has("session")) {
	        JSONObject sessionJsoon = json.getJSONObject("session");
	        int maxSessionEventsRecorded = sessionJsoon.optInt("max_custom_exception_events", 8);
	        sessionData = new SessionSettings(maxSessionEventsRecorded);
	    } else {
            // Without a "session" object, the empty JSONObject yields the default of 8 events.
            int maxSessionEventsRecorded = new JSONObject().optInt("max_custom_exception_events", 8);
	        sessionData = new SessionSettings(maxSessionEventsRecorded);
	    }

	    // "features" is required: getJSONObject throws JSONException when it is missing, unlike
	    // the optional sections.
	    JSONObject featuresJson = json.getJSONObject("features");
	    boolean collectReports = featuresJson.optBoolean("collect_reports", true);
	    boolean collectAnrs = featuresJson.optBoolean("collect_anrs", false);
	    boolean collectBuildIds = featuresJson.optBoolean("collect_build_ids", false);
	    FeatureFlags featuresData = new FeatureFlags(collectReports, collectAnrs, collectBuildIds);

	    long expiresAt;
	    if (json.has("expires_at")) {
	        expiresAt = json.optLong("expires_at");
	    } else {
	        // Multiplying by 1000L makes the sum long. For example, a cache_duration of 3600
	        // expires 3600000 ms after now.
	        expiresAt = cacheDuration * 1000L + System.currentTimeMillis();
	    }
	    ProfilingSettings heapDumpData;
	    if (json.has("profiling")) {
	        JSONObject profilingJson = json.getJSONObject("profiling");
	        boolean heapDumpEnabled = profilingJson.optBoolean("heap_dump_collection_enabled", false);
	        heapDumpData = new ProfilingSettings(heapDumpEnabled);
	    } else {
            // Without a "profiling" object, heap dumps default to disabled.
            boolean heapDumpEnabled = new JSONObject().optBoolean("heap_dump_collection_enabled", false);
	        heapDumpData = new ProfilingSettings(heapDumpEnabled);
	    }
	    return new CrashSettings(
	        expiresAt,
	        sessionData,
	        featuresData,
	        sampleRate,
	        onDemandBackoffBase,
	        onDemandBackoffStepSeconds,
	        heapDumpData);
    }

    @Override
    public  ResourceHandle toReadOnlyBytes(ResourceHandle original, DecodeOptions options) {
        // Reads the GIF decoder's source bytes through a read-only view, so the decoder's own
        // buffer position is not changed.
        ByteBuffer data = ((GifImageDrawable)original.get()).state.frameLoader.decoder.data.asReadOnlyBuffer();
        AtomicReference bufferRef = BufferUtil.BUFFER_REF;
        ArraySlice slice;
        if (!data.isReadOnly() && data.hasArray()) {
            slice = new ArraySlice(data.array(), data.arrayOffset(), data.limit());
        } else {
            slice = null;
        }
        byte[] bytes;
        // Use the backing array directly only when it covers exactly the buffer contents
        if (slice != null && slice.offset == 0 && slice.limit == slice.array.length) {
            bytes = data.array();
        } else {
            // The copy has its own position, which is reset to 0 so all bytes up to limit are read
            // into a new array.
            ByteBuffer copy = data.asReadOnlyBuffer();
            bytes = new byte[copy.limit()];
            ((Buffer) copy).position(0);
            copy.get(bytes);
        }
        return new BytesResource(bytes);
    }

    /**
     * Writes the whole list with Java serialization and Base64 DEFAULT encoding, which adds line
     * breaks. A null list throws. Type 13 reports IOException and returns null; every other
     * failure is rethrown unchecked.
     */
    public String encodeList(final List list2) {
        try {
            final int type2 = type;
            list2.getClass();
            switch (type2) {
            case 13: {
                String s;
                try {
                    final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    final ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
                    objectStream.writeObject(list2);
                    objectStream.flush();
                    s = Base64.encodeToString(byteStream.toByteArray(), Base64.DEFAULT);
                    // encodeToString gives a non-null string, so this check does not throw on this
                    // path.
                    s.getClass();
                } catch (IOException io) {
                    ErrorReporter.report(io);
                    s = null;
                }
                return s;
            }
            default:{
                ByteArrayOutputStream addListToJson = new ByteArrayOutputStream();
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(addListToJson);
                objectOutputStream.writeObject(list2);
                objectOutputStream.flush();
                String s = Base64.encodeToString(addListToJson.toByteArray(), Base64.DEFAULT);
                s.getClass();
                return s;
            }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Reverses encodeList. Type 13 returns the decoded list as is, or null after reporting IO or
     * class errors. Other types keep only String items, so ["a", 1, "b"] decodes to ["a", "b"].
     */
    public List decodeList(final String string) {
        try {
            switch (type) {
            case 13: {
                List list = null;
                try {
                    final CompatObjectInputStream objectInputStream = new CompatObjectInputStream(new ByteArrayInputStream(Base64.decode(string, Base64.DEFAULT)));
                    final Object readObject = objectInputStream.readObject();
                    // A decoded null throws NullPointerException and a non-List throws
                    // ClassCastException; the outer catch rethrows both.
                    readObject.getClass();
                    list = (List) readObject;
                } catch (IOException io) {
                    ErrorReporter.report(io);
                } catch (ClassNotFoundException classNot) {
                    ErrorReporter.report(classNot);
                }
                return list;
            }
            default:{
                byte[] bytes = Base64.decode(string, Base64.DEFAULT);
                final CompatObjectInputStream objectInputStream = new CompatObjectInputStream(new ByteArrayInputStream(bytes));
                final Object objectList = objectInputStream.readObject();
                objectList.getClass();
                final List source = (List) objectList;
                final ArrayList arrayList = new ArrayList();
                for (Object item : source) {
                    if (item instanceof String) {
                        arrayList.add(item);
                    }
                }
                return arrayList;
            }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public  void showPrompt(UpdateEntity updateEntity, IUpdateProxy updateProxy, PromptEntity promptEntity) {
        Context context = updateProxy.getContext();
        if (context == null) {
            UpdateLog.e("showPrompt failed, context is null!");
            return;
        }
        // FragmentActivity is checked first because it is also an Activity. Other activities get a
        // plain dialog, and a context that is not an activity opens a dedicated dialog activity.
        if (context instanceof FragmentActivity) {
            UpdateDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), updateEntity, new DefaultPrompterProxyImpl(updateProxy), promptEntity);
        } else {
            if (context instanceof Activity) {
                UpdateDialog.newInstance(context, updateEntity, new DefaultPrompterProxyImpl(updateProxy), promptEntity).show();
                return;
            }
            UpdateDialogActivity.show(context, updateEntity, new DefaultPrompterProxyImpl(updateProxy), promptEntity);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(final Throwable x) throws T  {
        // The unchecked cast is erased, so any Throwable passes through undeclared. The method
        // never returns; callers write "throw rethrow(t)" only to satisfy the compiler.
        throw (T) x;
    }


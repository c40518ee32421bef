// Library-only part of src/main/java/unnamed/RunnableTask.java, moved here unchanged; it is not built.
    public RunnableTask(ud2 controller, hp extra) {
        // This constructor fixes kind to 16, so run takes the branch that builds and attaches the
        // controller's stores. The second argument is not kept.
        super();
        this.kind = 16;
        this.target = controller;
    }
    public RunnableTask(v72 uploader, boolean flag) {
        super();
        // With kind 13, run calls O() on the uploader's field a. The boolean argument is not kept.
        this.kind = 13;
        this.target = uploader;
    }
    public RunnableTask(gs1 source, wq task) {
        super();
        // Here the first argument is dropped and the second one becomes target, with kind 7.
        this.kind = 7;
        this.target = task;
    }
            /**
             * This branch does not return normally. It blocks on the reference queue's remove and
             * passes each dequeued reference to e. On InterruptedException it re-sets the thread's
             * interrupt flag and goes back to waiting.
             */
            case 0: {
                du0 resources = (du0) target;
                while (true) {
                    try {
                        while (true) {
                            resources.e((v2) ((ReferenceQueue) resources.s).remove());
                        }
                    }
                    catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            case 2: {
                x51 listener = (x51) target;
                listener.r.d(listener);
                return;
            }
            case 3: {
                d30 listener = (d30) target;
                listener.q.getViewTreeObserver().removeOnDrawListener(listener);
                return;
            }
            case 4: {
                ((ks1) target).i();
                return;
            }
            case 5: {
                y4 client = ((ks1) ((t90) target).q).b;
                // The message is the client's runtime class name with the fixed sentence appended.
                // For example, a client of class Foo produces "Foo disconnecting because it was
                // signed out.".
                client.c(client.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            }
            case 6: {
                vs1 tracker = (vs1) target;
                qk result = new qk(null, null, 4);
                tracker.h.h(result);
                return;
            }
            case 7:
                throw null;
            case 8: {
                t52 store = (t52) target;
                try {
                    // The null where clause sets elapsed_time to 0 on every row of raw_events. A
                    // SQLiteException is logged instead of thrown, so the task completes either
                    // way.
                    SQLiteDatabase database = store.U0();
                    ContentValues values = new ContentValues();
                    values.put("elapsed_time", 0L);
                    database.update("raw_events", values, null, null);
                }
                catch (SQLiteException e) {
                    n82 scion = (n82) store.p;
                    j72 logger = scion.u;
                    n82.m(logger);
                    logger.u.c(e, "Failed to remove elapsed times from raw events table");
                }
                return;
            }
            case 9: {
                ((xh1) target).w();
                return;
            }
            case 10: {
                c72 guard = (c72) target;
                // The callback's b runs while holding the monitor of guard.r, so it is serialized
                // with any other code that locks the same object.
                synchronized (guard.r) {
                    rv0 callback = (rv0) guard.s;
                    callback.b();
                    return;
                }
            }
            case 11: {
                f00 task = (f00) target;
                // The value of q ends up in the backgrounded-at log line below, and the value of r
                // is what engagement.c0 receives.
                f62 lifecycle = (f62) task.s;
                long backgroundedAt = task.q;
                long elapsed = task.r;
                lifecycle.Q();
                n82 scion = (n82) lifecycle.p;
                j72 logger = scion.u;
                Context context = scion.p;
                n82.m(logger);
                logger.B.b("Application going to the background");
                u62 session = scion.w;
                n82.l(session);
                session.Q();
                // The flag is set to true before the optional engagement step. That step, the c0
                // call followed by engagement.s.d(), runs only when config.p0() returns false.
                session.s = true;
                m12 config = scion.s;
                if (!config.p0()) {
                    n82.l(session);
                    g62 engagement = session.u;
                    engagement.c0(elapsed, false, false);
                    n82.l(session);
                    engagement.s.d();
                }
                j72 backgroundLogger = scion.u;
                n82.m(backgroundLogger);
                backgroundLogger.A.c(backgroundedAt, "Application backgrounded at: timestamp_millis");
                fb2 fb = scion.B;
                n82.l(fb);
                fb.Q();
                fb.c0();
                n82 fbScion = (n82) fb.p;
                gc2 service = fbScion.o();
                service.Q();
                service.c0();
                // Skipped when i0() holds and the reported version is below 242600.
                versionCheck: {
                    if (service.i0()) {
                        je2 versionInfo = ((n82) service.p).x;
                        n82.k(versionInfo);
                        if (versionInfo.P0() < 242600) {
                            break versionCheck;
                        }
                    }
                    // When this point is reached, s0(true) builds the request, which is handed to
                    // q0 wrapped in an sb2 with the tag 2.
                    gc2 remote = fbScion.o();
                    remote.Q();
                    remote.c0();
                    mg2 request = remote.s0(true);
                    remote.q0(new sb2(remote, request, 2));
                }

                // A background upload job is considered only when r().i0() reports 2. The delay is
                // 10000 ms when J0 accepts the package name together with config.r, and otherwise
                // it is the value i0 returns for that package under key k62.H.
                if (scion.r().i0() == 2) {
                    je2 packageInfo = scion.x;
                    n82.k(packageInfo);
                    long delay;
                    if (packageInfo.J0(context.getPackageName(), config.r)) {
                        delay = 10000L;
                    }
                    else {
                        delay = config.i0(context.getPackageName(), k62.H);
                    }

                    d72 uploader = scion.r();
                    n82 uploaderScion = (n82) uploader.p;
                    uploader.c0();
                    uploader.Q();
                    // The state is read again after the uploader's own c0 and Q. Any state other
                    // than 2 here is only logged with its a21.s label, and nothing is scheduled.
                    int state = uploader.i0();
                    if (state != 2) {
                        j72 stateLogger = uploaderScion.u;
                        n82.m(stateLogger);
                        stateLogger.C.c(a21.s(state), "[sgtm] Not eligible for Scion upload");
                    }
                    else {
                        JobScheduler scheduler = uploader.r;
                        // An already pending job with the same id is only logged. JobScheduler
                        // replaces an existing job when schedule is called again with the same id,
                        // so the new job overrides it.
                        if (scheduler != null && scheduler.getPendingJob(uploader.h0() + 1) != null) {
                            j72 pendingLogger = uploaderScion.u;
                            n82.m(pendingLogger);
                            pendingLogger.C.b("[sgtm] There's a pending background upload job, override it.");
                        }

                        j72 scheduleLogger = uploaderScion.u;
                        n82.m(scheduleLogger);
                        // The job id is h0() + 1 in the pending check, in this log and in the
                        // JobInfo, so all three refer to the same job. For example, an h0() of 41
                        // gives id 42 in every place.
                        scheduleLogger.C.d(delay, "[sgtm] Scheduling background upload: delay millis, jobId", uploader.h0() + 1);
                        PersistableBundle extras = new PersistableBundle();
                        extras.putString("action", "com.google.android.gms.measurement.SCION_UPLOAD");
                        ComponentName component = new ComponentName(uploaderScion.p, "com.google.android.gms.measurement.AppMeasurementJobService");
                        // The job carries the action extra and uses delay as its minimum latency,
                        // so the scheduler starts it no earlier than delay milliseconds from now.
                        JobInfo info = new JobInfo.Builder(uploader.h0() + 1, component).setRequiredNetworkType(1).setMinimumLatency(delay).setExtras(extras).build();
                        JobScheduler jobScheduler = uploader.r;
                        zf0.l(jobScheduler);
                        int result = jobScheduler.schedule(info);

                        j72 resultLogger = uploaderScion.u;
                        n82.m(resultLogger);
                        // A schedule result of 1 is logged as SUCCESS, and any other value as
                        // FAILURE.
                        resultLogger.C.c(result == 1 ? "SUCCESS" : "FAILURE", "[sgtm] Background upload job scheduled with result");
                    }
                }
                return;
            }
            case 12: {
                ((d72) ((w52) target).f).b().C.b("[sgtm] Finished client uploading job from DelayedRunnable.");
                return;
            }
            case 13: {
                ((v72) target).a.O();
                return;
            }
            case 14: {
                gc2 service = ((dc2) target).r;
                service.n0(new ComponentName(((n82) service.p).p, "com.google.android.gms.measurement.AppMeasurementService"));
                return;
            }
            case 15: {
                gc2 service = ((dc2) ((bc2) target).q).r;
                e62 worker = ((n82) service.p).v;
                n82.m(worker);
                worker.l0(new cc2(service, 0));
                return;
            }
            case 16: {
                ud2 controller = (ud2) target;
                // Each of the t52, nc2, aw1, s72 and i72 stores is constructed with the controller
                // and has e0() called on it before being assigned to its field. The gt1 and v72
                // instances are assigned without that call.
                controller.e().Q();
                controller.A = new gt1(controller);
                t52 database = new t52(controller);
                database.e0();
                controller.r = database;
                k82 cacheHolder = controller.p;
                m12 config = controller.f0();
                zf0.l(cacheHolder);
                config.s = cacheHolder;

                nc2 timingStore = new nc2(controller);
                timingStore.e0();
                controller.x = timingStore;

                aw1 auxiliary = new aw1(controller);
                auxiliary.e0();
                controller.u = auxiliary;

                s72 secondary = new s72(controller, 1);
                secondary.e0();
                controller.w = secondary;

                i72 tertiary = new i72(controller);
                tertiary.e0();
                controller.t = tertiary;

                controller.s = new v72(controller);

                // When H differs from I, both values are logged under "Not all upload components
                // initialized" and the rest of the setup still runs.
                if (controller.H != controller.I) {
                    controller.b().u.d(controller.H, "Not all upload components initialized", controller.I);
                }

                // C becomes true only after every store above is attached, and before the cache
                // resize and trigger cleanup below.
                controller.C.set(true);
                controller.b().C.b("UploadController is now fully initialized");
                controller.e().Q();
                int cacheSize = controller.f0().j0(null, k62.b1);
                // The cache is resized only for a positive value; zero or a negative value leaves
                // it untouched. For example, a value of 20 leads to resize(20).
                if (cacheSize > 0) {
                    ud2.V(cacheHolder);
                    cacheHolder.Q();
                    cacheHolder.z.resize(cacheSize);
                }

                t52 current = controller.r;
                ud2.V(current);
                current.p0();
                t52 triggerStore = controller.r;
                ud2.V(triggerStore);
                triggerStore.Q();
                triggerStore.d0();
                if (triggerStore.Q0()) {
                    i62 maxAge = k62.w0;
                    // Pruning runs only when the store passes Q0() and the max age is non-zero.
                    // Because of abs, rows too far from now in either direction are deleted. For
                    // example, with max age 86400000 and now 1000000000, rows below 913600000 or
                    // above 1086400000 go.
                    if (((Long) maxAge.a(null)).longValue() != 0L) {
                        SQLiteDatabase triggerDatabase = triggerStore.U0();
                        n82 scion = (n82) triggerStore.p;
                        scion.z.getClass();
                        int deleted = triggerDatabase.delete("trigger_uris",
                                "abs(timestamp_millis - ?) > cast(? as integer)",
                                new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(maxAge.a(null))});
                        if (deleted > 0) {
                            j72 logger = scion.u;
                            n82.m(logger);
                            logger.C.c(deleted, "Deleted stale trigger uris. rowsDeleted");
                        }
                    }
                }

                // The current wall-clock time is stored only when the value reads 0, so a time
                // that is already set is left as is.
                if (controller.x.w.a() == 0L) {
                    io.sentry.android.core.s timer = controller.x.w;
                    controller.d().getClass();
                    timer.b(System.currentTimeMillis());
                }

                // O() runs last, after every component above is in place and the cleanup has
                // finished.
                controller.O();
                return;
            }
            case 17: {
                fb2 fb = ((n82) target).B;
                n82.l(fb);
                fb.B0("legacy_log_event");
                return;
            }
            case 18: {
                ExecutionException exception = (ExecutionException) target;
                // The cause is wrapped rather than the ExecutionException itself, so the
                // RuntimeException carries the original failure. Because this task is posted to a
                // handler, the exception is thrown on that handler's thread.
                throw new RuntimeException(exception.getCause());
            }
            case 19: {
                bm0 future = (bm0) target;
                try {
                    // Declares ExecutionException for the catch clause below.
                    if (false) {
                        throw (ExecutionException) null;
                    }
                    vp0.o(future);
                }
                catch (ExecutionException e) {
                    // The failure is not thrown here. A RunnableTask built from the exception with
                    // 18 is posted to the handler from Closeables.getHandler(), so the failure
                    // surfaces on that handler's thread rather than the current one.
                    RunnableTask rethrow = new RunnableTask(e, 18);
                    Closeables.getHandler().post(rethrow);
                }
                return;
            }
            case 20: {
                try {
                    // Any Exception from vp0.o is caught and discarded, so for exceptions the task
                    // returns normally; Errors are not caught and still propagate.
                    vp0.o((ExceptionReporter) target);
                }
                catch (Exception e) {
                }
                return;
            }
            case 21: {
                try {
                    // The same catch-and-discard handling applies as in case 20, this time for a
                    // BaseDefaults target.
                    vp0.o((BaseDefaults) target);
                }
                catch (Exception e) {
                }
                return;
            }
            default: {
                ((n82) ((xq1) target).b).r().g0((Long) k62.G.a(null));
                return;
            }

/*
 * Adapter that plays many callback and service roles: the byte type records the role an instance
 * was built for, and delegate holds the object that role works on. Each interface method casts
 * delegate to the type it needs without checking, so calling a method outside the instance's role
 * ends in a ClassCastException. Roles cover single-segment indexing, WebVTT-in-MP4 cue parsing,
 * steering-manifest load callbacks, RecyclerView holder renumbering and update routing, network
 * response delivery, ad service forwarding and profile-install results. Only consume() branches on
 * type after construction, and the steering callbacks share one SteeringTracker's state between
 * them.
 */
package app.core;

import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public final class ProxyDispatcher implements
        HttpCallback, SegmentLookup, CueParser, ValueConsumer, EventSink, LoadCallback, ResultListener,
        TrackEntryFactory, FutureListener, IndexedSource, ErrorCallback, ResponseDispatcher, RequestHandler {
    /**
     * Fallback for the registry built by the default constructor branch when the descriptor-based
     * factory cannot be obtained.
     */
    public static final BuiltinInfoSource DEFAULT_FACTORY = new BuiltinInfoSource((byte) 1);
    /**
     * Role tag fixed at construction; consume() is the only method that reads it later.
     */
    public final byte type;
    /**
     * Object the role forwards to; its runtime type depends on the constructor used.
     */
    public Object delegate;

    /**
     * Builds delegate from the tag alone: 6 leaves it null, 8 creates and enters a ValuesStore, 9
     * a ByteReader used by parse(), 16 an empty SparseArray, and any other value a
     * FactoryRegistry.
     */
    public ProxyDispatcher(byte type) {
        this.type = type;
        switch (type) {
            case 6:
                this.delegate = null;
                return;
            case 8: {
                ValuesStore store = new ValuesStore();
                this.delegate = store;
                // A closed store is kept but not entered; entering twice only reports an error,
                // after which prepare() still runs and entered stays true.
                if (!store.closed) {
                    if (store.entered) {
                        ErrorReporter.report("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?");
                    }
                    store.prepare();
                    store.entered = true;
                }
                return;
            }
            case 9:
                this.delegate = new ByteReader();
                return;
            case 16:
                this.delegate = new SparseArray<>();
                return;
            default: {
                SchemaRegistry registry = SchemaRegistry.INSTANCE;
                MessageInfoSource source;
                // Prefer the descriptor-based factory when it is on the classpath.
                try {
                    // Any exception, whether the class is missing, the method is absent, the call
                    // fails or the result has the wrong type, falls back to DEFAULT_FACTORY.
                    source = (MessageInfoSource) Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory")
                            .getDeclaredMethod("getInstance").invoke(null);
                } catch (Exception e) {
                    source = DEFAULT_FACTORY;
                }
                // The registry holds the generated-message source first and the chosen source
                // second.
                MessageInfoSource[] factories = {BuiltinInfoSource.GENERATED, source};
                FactoryRegistry composite = new FactoryRegistry();
                composite.factories = factories;
                Charset charset = ProtoCharsets.UTF_8;
                this.delegate = composite;
                return;
            }
        }
    }

    /**
     * The caller supplies both delegate and tag and must keep them consistent with the methods
     * that will be called.
     */
    public ProxyDispatcher(Object value, byte type) {
        this.type = type;
        this.delegate = value;
    }

    /**
     * Together with the other index methods, describes exactly one segment: index 0, starting at
     * 0, lasting the whole period, always available, with uriAt returning delegate for it.
     */
    @Override
    public long firstIndex()
    {
        return 0L;
    }

    /**
     * Role 5 wraps the source instead of storing it directly.
     */
    public ProxyDispatcher(InputSource source) {
        this.type = 5;
        this.delegate = new InputSourceWrapper(source);
    }

    /**
     * Role 25 keeps only webState, which onFailure(Throwable) and onSuccess complete; source is
     * null-checked but not stored.
     */
    public ProxyDispatcher(SourceConfig source, SettableResult webState) {
        this.type = 25;
        this.delegate = webState;
        Objects.requireNonNull(source);
    }

    /**
     * Role 21: consume() later releases this holder's engine.
     */
    public ProxyDispatcher(EngineHolder engine) {
        this.type = 21;
        Objects.requireNonNull(engine);
        this.delegate = engine;
    }

    /**
     * Role 22 keeps only the ad callback used by deliverError; session is not stored.
     */
    public ProxyDispatcher(AdSession session, AdCallback service) {
        this.type = 22;
        this.delegate = service;
    }

    /**
     * Role 13 wraps task in a new TaskNode; name is not stored.
     */
    public ProxyDispatcher(String name, TaskNode task) {
        this.type = 13;
        this.delegate = new TaskNode(task, (byte) 23);
    }

    /**
     * Role 20: the MainExecutor gets this instance and the handler, and deliverResponse posts
     * through that handler.
     */
    public ProxyDispatcher(Handler handler) {
        this.type = 20;
        this.delegate = new MainExecutor(this, handler);
    }

    /**
     * Sends the error as a parcel to the ad callback; a RemoteException from that binder call is
     * logged with an empty message and not rethrown.
     */
    @Override
    public void deliverError(LoadError request) {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            ((AdCallback) this.delegate).onLoadFailed(request.toParcel());
        } catch (RemoteException e) {
            ErrorLogger.errorWithCause("", e);
        }
    }

    @Override
    public int replacementBehavior() {
        return 2;
    }

    /**
     * Creates one TrackEntry per track of the group in index order, all sharing delegate as their
     * track parameters, and returns them as a SharedList of exactly count items. support needs at
     * least group.length entries.
     */
    @Override
    public SharedListImpl buildTracks(int rendererIndex, TrackGroupInfo group, int[] support) {
        SharedListIterator emptyIterator = SharedList.EMPTY_ITERATOR;
        // The array starts with 4 slots and is copied into a larger one only when
        // CapacityUtil.grow reports a capacity above the current length for count + 1 items.
        ArgChecks.checkNonNegative(4, "initialCapacity");
        Object[] items = new Object[4];
        int count = 0;
        for (int index = 0; index < group.length; index++) {
            TrackParams params = (TrackParams) this.delegate;
            TrackEntry entry = new TrackEntry(rendererIndex, group, index, params, support[index]);
            int length = items.length;
            int newCount = count + 1;
            int capacity = CapacityUtil.grow(length, newCount);
            if (capacity > length) {
                items = Arrays.copyOf(items, capacity);
            }
            items[count] = entry;
            count = newCount;
        }
        return SharedList.fromArray(items, count);
    }

    /**
     * Reports that the native object was not created, stamped with the caller's time.
     */
    public void sendCreationFailure(long time) {
        AfmaEvent event = new AfmaEvent("creation");
        event.time = time;
        event.reason = "nativeObjectNotCreated";
        this.dispatchAfmaEvent(event);
    }

    /**
     * Logs the event's JSON, then writes it into a parcel and hands it to the publisher webview
     * held in delegate through transactOneway with code 1.
     */
    public void dispatchAfmaEvent(AfmaEvent event) {
        String json = event.toJson();
        String message = "Dispatching AFMA event on publisher webview: ".concat(json);
        int level = ErrorLogger.logLevel;
        ErrorLogger.debug(message);
        BinderProxy target = (PublisherWebview) this.delegate;
        Parcel parcel = target.obtainData();
        parcel.writeString(json);
        target.transactOneway(parcel, 1);
    }

    /**
     * Binder.getCallingUid() yields the caller's UID only while an incoming binder call is being
     * handled, so this must run on that call's thread.
     */
    @Override
    public PendingResult handleRequest(RequestParcel request) {
        return ((RequestService) ((LazyValue) ((AdsRuntime) this.delegate).primary).get()).handle(request, Binder.getCallingUid());
    }

    /**
     * Role 21 ignores value and releases the held engine; every other role treats value as an
     * AdTarget and attaches delegate to it as its source.
     */
    @Override
    public void consume(Object value) {
        switch (this.type) {
            case 21: {
                EngineReference reference = (EngineReference) value;
                ErrorLogger.verbose("Releasing engine reference.");
                ((EngineHolder) this.delegate).engine.release();
                return;
            }
            default:
                ((AdTarget) value).attachSource((AdSource) this.delegate);
                return;
        }
    }

    /**
     * Fails the pending webState result with the load error after logging it.
     */
    @Override
    public void onFailure(Throwable error) {
        int level = ErrorLogger.logLevel;
        ErrorLogger.error("Failed to load media data due to video view load failure.");
        ((SettableResult) this.delegate).setException(error);
    }

    /**
     * A present view state gets a /video handler that completes the same result and is then
     * started; a null one fails the result with a LoadException of code 1.
     */
    @Override
    public void onSuccess(Object value) {
        ViewState viewState = (ViewState) value;
        SettableResult result = (SettableResult) this.delegate;
        if (viewState != null) {
            viewState.addHandler("/video", new HandlerAdapter(new VideoHandler(result), (byte) 7));
            viewState.start();
            return;
        }
        result.setException(new LoadException(1, "Missing webview from video view future."));
    }

    @Override
    public long indexAt(long timeUs, long periodDurationUs) {
        return 0L;
    }

    @Override
    public long availableCountFor(long periodDurationUs, long nowUs) {
        return 1L;
    }

    @Override
    public boolean isFixed() {
        return true;
    }

    @Override
    public long countFor(long periodDurationUs) {
        return 1L;
    }

    @Override
    public long startTimeOf(long index) {
        return 0L;
    }

    @Override
    public void dispatch(TargetEvent event) {
        ((EventTarget) this.delegate).dispatch(event);
    }

    @Override
    public long firstAvailableIndex(long periodDurationUs, long nowUs) {
        return 0L;
    }

    /**
     * No next availability time: the sentinel -9223372036854775807L, which the steering callbacks
     * below also pass for unset media times.
     */
    @Override
    public long nextAvailableTime(long periodDurationUs, long nowUs) {
        return -9223372036854775807L;
    }

    /**
     * Each steering load callback does nothing while the tracker is disabled and otherwise reports
     * to the tracker's event dispatcher with data type 8, track index -1 and unset media times.
     */
    @Override
    public void onLoadStarted(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, int retryCount) {
        ManifestLoadable manifestLoadable = (ManifestLoadable) loadable;
        SteeringTracker tracker = (SteeringTracker) this.delegate;
        if (!tracker.enabled) {
            return;
        }

        LoadEventInfo info = SteeringTracker.toLoadEventInfo(manifestLoadable, elapsedRealtimeMs, loadDurationMs);
        EventDispatcher dispatcher = (EventDispatcher) tracker.eventDispatcher;
        dispatcher.loadStarted(info, 8, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L, retryCount);
    }

    @Override
    public void onLoadCanceled(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
        ManifestLoadable manifestLoadable = (ManifestLoadable) loadable;
        SteeringTracker tracker = (SteeringTracker) this.delegate;
        if (!tracker.enabled) {
            return;
        }

        LoadEventInfo info = SteeringTracker.toLoadEventInfo(manifestLoadable, elapsedRealtimeMs, loadDurationMs);
        EventDispatcher dispatcher = (EventDispatcher) tracker.eventDispatcher;
        dispatcher.loadCanceled(info, 8, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L);
    }

    @Override
    public long durationOf(long index, long periodDurationUs) {
        return periodDurationUs;
    }

    /**
     * Always returns DONT_RETRY, even when disabled; retries come from a ReloadTask this method
     * schedules itself, except after HTTP 410.
     */
    @Override
    public RetryAction onLoadError(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount)
    {
        ManifestLoadable manifestLoadable = (ManifestLoadable) loadable;
        SteeringTracker tracker = (SteeringTracker) this.delegate;
        boolean enabled = tracker.enabled;
        RetryAction action = LoaderTask.DONT_RETRY;
        if (!enabled) {
            return action;
        }
        int responseCode;
        // Errors without an HTTP status get Integer.MAX_VALUE, which matches neither special code
        // and so takes the manifest-interval path.
        if (error instanceof HttpStatusException) {
            responseCode = ((HttpStatusException) error).responseCode;
        } else {
            responseCode = Integer.MAX_VALUE;
        }
        boolean giveUp = false;
        long delayMs;
        // 410: the loader is released and queued reloads are removed, no reload is scheduled, and
        // giveUp becomes true.
        if (responseCode == 410) {
            LoaderTask loader = (LoaderTask) tracker.manifestLoader;
            loader.release(null);
            HandlerWrapper reloadHandler = (HandlerWrapper) tracker.reloadHandler;
            reloadHandler.removeAll();
            delayMs = -9223372036854775807L;
        } else {
            // Default wait of 300000 ms, five minutes, when nothing better is known.
            delayMs = 300000L;
            if (responseCode == 429) {
                // Only the first Retry-After value is read: "30" gives 30 * 1000 = 30000 ms, while
                // an unparsable value is logged and the 300000 ms default stays.
                List list = (List) manifestLoadable.source.responseHeaders.get("Retry-After");
                if (list != null) {
                    try {
                        delayMs = Long.parseLong((String) list.get(0)) * 1000L;
                    } catch (NumberFormatException e) {
                        LogUtil.warn("SteeringManifestTracker", "Retry-After header string doesn't contain a parsable long");
                    }
                }
            } else {
                // Other errors reuse the last loaded manifest's reload interval when it is set.
                SteeringManifest manifest = (SteeringManifest) tracker.lastManifest;
                if (manifest != null) {
                    long interval = manifest.reloadIntervalMs;
                    if (interval != -9223372036854775807L) {
                        delayMs = interval;
                    }
                }
            }
        }
        if (delayMs != -9223372036854775807L) {
            HandlerWrapper reloadHandler = (HandlerWrapper) tracker.reloadHandler;
            ReloadTask task = new ReloadTask(tracker, (byte) 1);
            reloadHandler.handler.postDelayed(task, delayMs);
        }
        // giveUp is true exactly when no reload was scheduled, which only the 410 path causes.
        if (delayMs == -9223372036854775807L) {
            giveUp = true;
        }
        ((HandlerWrapper) tracker.eventHandler).post(new LoadErrorNotice(this, error, giveUp));
        LoadEventInfo info = SteeringTracker.toLoadEventInfo(manifestLoadable, elapsedRealtimeMs, loadDurationMs);
        EventDispatcher dispatcher = (EventDispatcher) tracker.eventDispatcher;
        dispatcher.loadError(info, 8, error, giveUp);
        return action;
    }

    /**
     * Reads data[offset, offset + length) as a run of boxes, each with a 4-byte size that includes
     * the header, followed by a 4-byte type. Every cue box yields one cue, and all cues are
     * emitted together in one TimedCues with unset start and end times.
     */
    @Override
    public void parse(byte[] data, int offset, int length, ParseOptions options, CueConsumer output) {
        ByteReader reader = (ByteReader) this.delegate;
        reader.reset(length + offset, data);
        reader.setPosition(offset);
        ArrayList cues = new ArrayList<>();
        while (reader.bytesLeft() > 0) {
            // At least 8 bytes must remain before a box header is read.
            Checks.check("Incomplete Mp4Webvtt Top Level box header found.", reader.bytesLeft() >= 8);
            int boxSize = reader.readInt();
            // 'vttc' box
            if (reader.readInt() == 1987343459) {
                // Tracks the bytes left in this cue box after its header. Example: a 40-byte box
                // holding one 32-byte payload child leaves 32, then 24 after the child header,
                // then 0 after the 24-byte payload.
                boxSize -= 8;
                CharSequence text = null;
                SubtitleCueBuilder builder = null;
                while (boxSize > 0) {
                    Checks.check("Incomplete vtt cue box header found.", boxSize >= 8);
                    int childSize = reader.readInt();
                    int childType = reader.readInt();
                    boxSize -= 8;
                    int payloadSize = childSize - 8;
                    // Every child payload is decoded as UTF-8 and skipped before its type is
                    // checked, so unknown children are consumed too.
                    byte[] bytes = reader.data;
                    int position = reader.position;
                    String charsetName = CommonConstants.CHARSET_NAME;
                    String payload = new String(bytes, position, payloadSize, StandardCharsets.UTF_8);
                    reader.skipBytes(payloadSize);
                    boxSize -= payloadSize;
                    // 'sttg' box: cue settings
                    if (childType == 1937011815) {
                        CueSettings settings = new CueSettings();
                        CueParserUtil.parseCueSettings(payload, settings);
                        builder = settings.toBuilder();
                        continue;
                    }
                    // 'payl' box: cue text
                    if (childType == 1885436268) {
                        // A later payload child overwrites text from an earlier one.
                        text = CueParserUtil.parseCueText(null, payload.trim(), Collections.EMPTY_LIST);
                    }
                }
                // A cue box without a payload child still yields a cue, with empty text.
                if (text == null) {
                    text = "";
                }
                SubtitleCue cue;
                // With a settings child, its builder receives the text and a null alignment;
                // without one, a default CueSettings holding only the text is built.
                if (builder != null) {
                    builder.text = text;
                    builder.alignment = null;
                    cue = builder.build();
                } else {
                    Pattern headerPattern = CueParserUtil.HEADER_PATTERN;
                    CueSettings settings = new CueSettings();
                    settings.text = text;
                    cue = settings.toBuilder().build();
                }
                cues.add(cue);
                continue;
            }
            // Other box types are skipped whole: their size minus the 8 header bytes already read.
            boxSize -= 8;
            reader.skipBytes(boxSize);
        }
        output.accept(new TimedCues(-9223372036854775807L, -9223372036854775807L, cues));
    }

    /**
     * Invalidates holders whose position lies in [positionStart, positionStart + itemCount), both
     * attached children and cached views, then sets L0. Example: positionStart 3 and itemCount 2
     * touch positions 3 and 4 only.
     */
    public void invalidateRange(int positionStart, int itemCount) {
        RecyclerView view = (RecyclerView) this.delegate;
        int childCount = view.J.getRawCount();
        int positionEnd = itemCount + positionStart;
        for (int i = 0; i < childCount; i++) {
            View child = view.J.getRawChildAt(i);
            ItemHolder holder = RecyclerView.F(child);
            if (holder != null && !holder.shouldIgnore()) {
                int position = holder.position;
                if (position >= positionStart && position < positionEnd) {
                    // Attached holders get flags 2 and 1024 and insetsDirty on their layout
                    // params; holders whose shouldIgnore() is true are left unchanged.
                    holder.addFlags(2);
                    holder.addFlags(1024);
                    ((ItemLayoutParams) child.getLayoutParams()).insetsDirty = true;
                }
            }
        }
        ItemRecycler recycler = view.G;
        ArrayList cached = (ArrayList) recycler.cachedViews;
        // Walks the cache from the end, so if recycling at i removes that entry, the entries still
        // to visit keep their indices.
        for (int i = cached.size() - 1; i >= 0; i--) {
            ItemHolder holder = (ItemHolder) cached.get(i);
            if (holder != null) {
                int position = holder.position;
                if (position >= positionStart && position < positionEnd) {
                    holder.addFlags(2);
                    recycler.recycleCachedViewAt(i);
                }
            }
        }
        view.L0 = true;
    }

    /**
     * Sets responseDelivered under the request's lock, so threads that read it under the same lock
     * see it, then posts delivery to the handler of the role-20 MainExecutor.
     */
    public void deliverResponse(NetRequest request, NetResponse response, ResponseTask task) {
        synchronized (request.lock) {
            request.responseDelivered = true;
        }
        request.addMarker("post-response");
        DeliveryRunnable runnable = new DeliveryRunnable(request, response, task, (byte) 4);
        ((MainExecutor) this.delegate).handler.post(runnable);
    }

    /**
     * Moves every holder at or after positionStart by offset. Example: positionStart 5 and offset
     * 2 turn a holder at 7 into 9 and leave one at 4 unchanged; a negative offset shifts down the
     * same way.
     */
    public void shiftPositions(int positionStart, int offset)
    {
        RecyclerView view = (RecyclerView) this.delegate;
        int childCount = view.J.getRawCount();
        for (int i = 0; i < childCount; i++) {
            ItemHolder holder = RecyclerView.F(view.J.getRawChildAt(i));
            if (holder != null && !holder.shouldIgnore() && holder.position >= positionStart) {
                holder.offsetPosition(offset, false);
                // Only attached holders mark the structure as changed; cached ones are just
                // renumbered, without the shouldIgnore() check.
                view.H0.structureChanged = true;
            }
        }

        ArrayList cached = (ArrayList) view.G.cachedViews;
        int size = cached.size();
        for (int i = 0; i < size; i++) {
            ItemHolder holder = (ItemHolder) cached.get(i);
            if (holder != null && holder.position >= positionStart) {
                holder.offsetPosition(offset, false);
            }
        }

        // Asks for a new layout once every position is updated, then sets K0.
        view.requestLayout();
        view.K0 = true;
    }

    /**
     * Renumbers holders after one item moves: the item at from gets to, and every item in between
     * slides one step toward the gap. Example: from 2 to 5 sends 2 to 5 and 3, 4, 5 to 2, 3, 4;
     * from 5 to 2 sends 5 to 2 and 2, 3, 4 to 3, 4, 5.
     */
    public void moveItemPositions(int from, int to)
    {
        RecyclerView view = (RecyclerView) this.delegate;
        int childCount = view.J.getRawCount();
        // Starts at -1 and becomes 1 only for a backward move, mirroring inBetweenOffset for the
        // cache loop.
        int cachedOffset = -1;
        int start;
        int end;
        int inBetweenOffset;
        if (from < to) {
            start = from;
            end = to;
            inBetweenOffset = -1;
        } else {
            end = from;
            start = to;
            inBetweenOffset = 1;
        }

        // Unlike shiftPositions, holders whose shouldIgnore() is true are renumbered here too.
        for (int i = 0; i < childCount; i++) {
            ItemHolder holder = RecyclerView.F(view.J.getRawChildAt(i));
            if (holder != null) {
                int position = holder.position;
                if (position >= start && position <= end) {
                    if (position == from) {
                        holder.offsetPosition(to - from, false);
                    } else {
                        holder.offsetPosition(inBetweenOffset, false);
                    }

                    view.H0.structureChanged = true;
                }
            }
        }

        ArrayList cached = (ArrayList) view.G.cachedViews;
        int cachedStart;
        int cachedEnd;
        if (from < to) {
            cachedStart = from;
            cachedEnd = to;
        } else {
            cachedEnd = from;
            cachedStart = to;
            cachedOffset = 1;
        }

        int size = cached.size();
        for (int i = 0; i < size; i++) {
            ItemHolder holder = (ItemHolder) cached.get(i);
            if (holder != null) {
                int position = holder.position;
                if (position >= cachedStart && position <= cachedEnd) {
                    if (position == from) {
                        holder.offsetPosition(to - from, false);
                    } else {
                        holder.offsetPosition(cachedOffset, false);
                    }
                }
            }
        }

        view.requestLayout();
        view.K0 = true;
    }

    /**
     * Searches attached children for a valid holder at position. A match whose view is hidden is
     * remembered while the search goes on for a visible one, so the visible match wins; if only
     * hidden matches exist, the final check returns null.
     */
    public ItemHolder findViewHolderForPosition(int position) {
        RecyclerView view = (RecyclerView) this.delegate;
        int childCount = view.J.getRawCount();
        ItemHolder found = null;

        for (int i = 0; i < childCount; i++) {
            ItemHolder holder = RecyclerView.F(view.J.getRawChildAt(i));
            if (holder != null && !holder.isInvalid() && holder.position == position) {
                ChildList children = view.J;
                View itemView = holder.itemView;
                if (!((ArrayList) children.hiddenViews).contains(itemView)) {
                    found = holder;
                    break;
                }
                found = holder;
            }
        }

        if (found != null) {
            ChildList children = view.J;
            View itemView = found.itemView;
            if (!((ArrayList) children.hiddenViews).contains(itemView)) {
                return found;
            }
        }

        return null;
    }

    /**
     * Maps a profile-install result code to its name, logs codes 6, 7 and 8 as errors with data
     * cast to Throwable as the cause, and passes every code to the receiver. Codes without a name,
     * such as 9, get an empty message.
     */
    @Override
    public void onResultReceived(int code, Object data) {
        String message;
        switch (code) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                message = "";
                break;
        }
        // Failure codes carry the causing exception.
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", message, (Throwable) data);
        }
        ((ProfileInstallReceiver) this.delegate).setResultCode(code);
    }

    /**
     * The same URI for every index, since only one segment exists.
     */
    @Override
    public SegmentUri uriAt(long index) {
        return (SegmentUri) this.delegate;
    }

    /**
     * Resumes the waiting continuation with the I/O error wrapped as a FailureResult.
     */
    @Override
    public void onFailure(HttpCall call, IOException e) {
        ((ResponseContinuation) this.delegate).resumeWith(new FailureResult(e));
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse response) {
        ((ResponseContinuation) this.delegate).resume(response, ResponseCleanup.INSTANCE);
    }

    /**
     * Routes an update op by cmd: 1 to onItemsAdded, 2 to onItemsRemoved, 4 to onItemsUpdated, 8
     * to onItemsMoved, each with positionStart and itemCount; any other cmd is dropped.
     */
    public void dispatchUpdate(UpdateOp op) {
        RecyclerView view = (RecyclerView) this.delegate;
        byte cmd = op.cmd;
        if (cmd != 1) {
            if (cmd != 2) {
                if (cmd != 4) {
                    if (cmd != 8) {
                        return;
                    }
                    view.Q.onItemsMoved(op.positionStart, op.itemCount);
                    return;
                }
                view.Q.onItemsUpdated(op.positionStart, op.itemCount);
                return;
            }
            view.Q.onItemsRemoved(op.positionStart, op.itemCount);
            return;
        }
        view.Q.onItemsAdded(op.positionStart, op.itemCount);
    }

    /**
     * Stores the loaded manifest as lastManifest, posts a notice, updates manifestUri from its
     * reload URI, schedules the next reload and reports completion; nothing happens while the
     * tracker is disabled.
     */
    @Override
    public void onLoadCompleted(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
        ManifestLoadable manifestLoadable = (ManifestLoadable) loadable;
        if (!((SteeringTracker) this.delegate).enabled) {
            return;
        }
        SteeringManifest manifest = (SteeringManifest) manifestLoadable.result;
        SteeringTracker tracker = (SteeringTracker) this.delegate;
        tracker.lastManifest = manifest;
        ((HandlerWrapper) tracker.eventHandler).post(new ManifestNotice(this, manifest, (byte) 8));
        SteeringTracker current = (SteeringTracker) this.delegate;
        Uri uri = (Uri) current.manifestUri;
        Uri reloadUri = manifest.reloadUri;
        if (reloadUri != null) {
            String reloadText = reloadUri.toString();
            // Absolute URIs replace the current one, relative ones are resolved against it.
            if (reloadText != null && UriUtil.getUriIndices(reloadText)[0] != -1) {
                uri = reloadUri;
            } else {
                uri = UriUtil.resolve(uri.toString(), reloadUri.toString());
            }
        }
        current.manifestUri = uri;
        // An unset interval falls back to 300000 ms, so a manifest without an interval is reloaded
        // five minutes later.
        long interval = manifest.reloadIntervalMs;
        long delayMs = interval == -9223372036854775807L ? 300000L : interval;
        HandlerWrapper reloadHandler = (HandlerWrapper) ((SteeringTracker) this.delegate).reloadHandler;
        SteeringTracker owner = (SteeringTracker) this.delegate;
        ReloadTask task = new ReloadTask(owner, (byte) 0);
        reloadHandler.handler.postDelayed(task, delayMs);
        LoadEventInfo info = SteeringTracker.toLoadEventInfo(manifestLoadable, elapsedRealtimeMs, loadDurationMs);
        EventDispatcher dispatcher = (EventDispatcher) ((SteeringTracker) this.delegate).eventDispatcher;
        dispatcher.loadCompleted(info, 8);
    }

}

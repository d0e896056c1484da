/*
 * Bundles roughly thirty small callbacks into one closure type: the byte id picks a switch branch
 * in invoke, the branch casts the captured first and second values to its own types, and it treats
 * the single call argument p1 in its own way. The branches dispatch input events, bind SQL
 * parameters and write or read database rows, draw with brushes, resolve a font family to a
 * typeface through weight and style matching and a shared cache, and measure text runs. Every
 * branch runs inside one try block, so any throwable, checked or not, leaves invoke through
 * sneakyThrow as the same object.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

import androidx.work.impl.model.Dependency;

import com.dorrorio.data.local.entity.CloudPlaybackEntity;
import com.dorrorio.data.local.entity.ContinueWatchingEntity;
import com.dorrorio.data.local.entity.DownloadMapping;
import com.dorrorio.data.local.entity.HistoryEntity;
import com.dorrorio.data.local.entity.ProgressRemovalEntity;
import com.dorrorio.domain.model.media.MediaType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

// One class for many small lambdas; the id picks which body runs on invoke.
public final class SwitchedLambda implements Function2 {

    /**
     * Selects the branch in invoke. Ids 0 to 28 each have their own case, and any other byte
     * value, including a negative one, runs the default branch.
     */
    public final byte id;
    /**
     * Captured value whose type depends on id. Each case casts it on entry, so a pairing that does
     * not match the id throws ClassCastException when invoke runs, not when the object is built.
     */
    public final Object first;
    /**
     * Second captured value, cast per case like first. Several cases pass it to the writer or
     * adapter that first supplies, for example as the entity to bind.
     */
    public final Object second;

    /**
     * Takes the captured values first and the selector last. Callers must pass the id that matches
     * the types of first and second.
     */
    public SwitchedLambda(Object first, Object second, byte id) {
        this.id = id;
        this.first = first;
        this.second = second;
    }

    /**
     * The one argument p1 means something different per id: an ignored cause, a database
     * connection, a draw scope, a line index, a regex match or a frame.
     */
    @Override
    public final Object invoke(Object p1) {
        // Wrapping the whole switch lets branches that throw checked exceptions, such as statement
        // work or typeface loading, propagate them without declaring them on invoke.
        try {
            switch (id) {
                // Ignores the throwable argument and forwards the captured plain input event to
                // the captured callback's dispatch.
                case 0: {
                    var onEvent = ((InputCallback) first);
                    var event = ((PlainInputEvent) second);
                    var cause = (Throwable) p1;
                    ((InputCallbackImpl) onEvent).dispatch(event);
                    return Unit.INSTANCE;
                }

                // Wraps the producer with tag 0 before building the flow, so the flow pulls from
                // the source through that wrapper.
                case 1:
                    return new ChannelFlow(((ChannelSource) first), new ProducerWrapper(((Producer) second), (byte) 0));

                // Sets the provider before refresh so the refresh works from the new provider.
                // Returns a fresh holder tagged 0.
                case 2: {
                    var positionProvider = ((PositionProvider) second);

                    var surface = ((PlayerView) first);
                    surface.setPositionProvider(positionProvider);
                    surface.refresh();
                    return new ResultHolder(((byte) 0));
                }

                // Combines the argument modifier with the captured one, argument first, and stores
                // the combined result on the key.
                case 3: {
                    var frame = ((ScreenModifier) second);

                    var key = ((LayoutNodeKey) first);
                    var layout = ((ScreenModifier) p1).combine(frame);
                    key.update(layout);
                    return Unit.INSTANCE;
                }

                // Prepares the captured SQL on the passed connection, binds each slot by its type
                // code (1 long, 2 double, 3 text, 4 blob, 5 null), then hands the statement to the
                // captured action and returns whatever that action returns.
                case 4: {
                    var connection = ((Database) p1);

                    var source = ((ValueSet) first);
                    var action = ((Function2) second);

                    var statement = connection.prepare(source.sql);

                    // Bindings are 1-indexed
                    var length = source.bindingTypes.length;
                    // The same index i addresses every bindings array and the statement position,
                    // so the arrays must be laid out with slot i holding parameter i.
                    for (var i = 1; i < length; i++) {
                        switch (source.bindingTypes[i]) {
                            case 1: {
                                statement.bindLong(i, source.longBindings[i]);
                                continue;
                            }
                            case 2: {
                                statement.bindDouble(i, source.doubleBindings[i]);
                                continue;
                            }
                            case 3: {
                                var text = source.textBindings[i];
                                // Calling getClass on a null text throws NullPointerException
                                // before bindText runs, so a type-3 slot must hold a value.
                                text.getClass();
                                statement.bindText(i, text);
                                continue;
                            }
                            case 4: {
                                var blob = source.blobBindings[i];
                                // Same null check for blob slots marked with type code 4.
                                blob.getClass();
                                statement.bindBlob(i, blob);
                                continue;
                            }
                            case 5: {
                                statement.bindNull(i);
                                continue;
                            }
                            // Any other type code leaves that position unbound and moves on to the
                            // next slot.
                            default: {
                                continue;
                            }
                        }
                    }

                    // The action receives the prepared, bound statement. Its return value becomes
                    // the result of this call.
                    return action.invoke(statement);
                }

                // Tears down two resources. It disposes the holder's subscription and the node's
                // cache, then nulls both fields, so a second call finds nulls and does nothing.
                case 5: {
                    var policy = ((LayoutRectNode) second);

                    var lock = ((SubscriptionHolder) first);
                    var node = ((Signal2) p1);

                    var signal = Unit.INSTANCE;

                    var subscription = lock.subscription;
                    if (subscription != null) {
                        subscription.dispose();
                    }
                    // Cleared whether or not a subscription was present, which leaves the holder
                    // in the same state after any call.
                    lock.subscription = null;

                    var disposable = policy.cache;
                    if (disposable != null) {
                        // Unit is passed to the cache's dispose as its argument and is also the
                        // value this branch returns.
                        disposable.dispose(signal);
                    }

                    policy.cache = null;
                    return signal;
                }

                // Attaches the token's observer. If the resolver already has an observer list, it
                // adds the observer there. Otherwise it builds a listener around the token's
                // owner, records it on the owner and adds it to the list obtained through the
                // initializer. With neither the list nor an initializer present, it logs and
                // returns null.
                case 6: {
                    var observerFactory = ((Token) second);

                    var surface = ((Resolver) first);
                    var factory = ((Signal) p1);

                    var callback = surface.observers;
                    if (callback != null) {
                        ObserverList.add(callback, observerFactory.observer);
                    } else {
                        var initializer = surface.initializer;
                        if (initializer == null) {
                            Log2.warn("Unreachable");
                            return null;
                        }

                        var owner = observerFactory.owner;
                        // Throws NullPointerException at this point if the token has no owner.
                        owner.getClass();

                        var wrapper = new ListenerWrapper(owner, null);
                        var callback0 = new Listener(owner, wrapper);

                        // The owner keeps its own reference to the new listener, in addition to
                        // the initializer's observer list.
                        owner.listeners.add(callback0);

                        ObserverList.add(initializer.get().observers, callback0);
                    }

                    // Pairs the resolver with the token under tag 0 so the result carries both
                    // values.
                    return new ResultWrapper(surface, observerFactory, (byte) 0);
                }

                // Writes the config's scale onto the frame passed in, under the captured key.
                case 7: {
                    var scope = (Key) first;
                    var space = (Config) second;

                    Frame.setScale((Frame) p1, scope, space.scale);
                    return Unit.INSTANCE;
                }

                // Resets the draw scope first, then draws the captured painter with the captured
                // brush. The painter is fixed when this object is built.
                case 8: {
                    var factory = (Painter) first;
                    var context = (Brush) second;
                    var scope = (DrawScope) p1;
                    scope.reset();
                    Drawing.draw(scope, factory, context, 0f, null, 60);
                    return Unit.INSTANCE;
                }

                // Like the case above, but it reads the painter from the holder at draw time, so a
                // painter swapped on the holder later is the one drawn.
                case 9: {
                    var holder = (Holder) first;
                    var painter = (Brush) second;

                    var scope0 = (DrawScope) p1;
                    scope0.reset();

                    var factory0 = holder.painter;
                    Drawing.draw(scope0, factory0, painter, 0f, null, 60);
                    return Unit.INSTANCE;
                }

                // Ignores the cause and hands the captured request to the dispatcher's receiver.
                case 10: {
                    var currentRequest = ((Request) second);
                    var dispatcher = ((NetworkInfo) first);

                    var cause = (Throwable) p1;
                    ((RequestReceiver) dispatcher.receiver).onRequest(currentRequest);
                    return Unit.INSTANCE;
                }

                // Null-checks the connection with getClass, then binds the captured playback
                // entity through the writer's adapter on that connection.
                case 11: {
                    var entity = ((CloudPlaybackEntity) second);

                    var state = ((CloudPlaybackWriter) first);
                    var database = ((SqlConnection) p1);

                    database.getClass();
                    state.adapter.bind(database, entity);

                    return Unit.INSTANCE;
                }

                // Same pattern as the case above, using the progress writer's removal adapter for
                // a removal entity.
                case 12: {
                    var entity = ((ProgressRemovalEntity) second);

                    var state = ((ProgressWriter) first);
                    var database = ((SqlConnection) p1);

                    database.getClass();
                    state.removalAdapter.bind(database, entity);

                    return Unit.INSTANCE;
                }

                // Same progress writer, but its main adapter and a continue-watching entity.
                case 13: {
                    var entity = ((ContinueWatchingEntity) second);

                    var state = ((ProgressWriter) first);
                    var database = ((SqlConnection) p1);

                    database.getClass();
                    state.adapter.bind(database, entity);

                    return Unit.INSTANCE;
                }

                // Resets the scope each time but draws the text field decoration only while the
                // field is focused or hovered, so in any other state nothing is drawn.
                case 14: {
                    var factory = (LegacyTextFieldState) first;
                    var context = (Brush) second;
                    var scope = (DrawScope) p1;
                    scope.reset();
                    if (((Boolean) factory.focused.getValue()).booleanValue() || ((Boolean) factory.hovered.getValue()).booleanValue()) {
                        Drawing.drawTextField(scope, context, 0L, 0L, 0.0f, null, 126);
                    }
                    return Unit.INSTANCE;
                }

                // Writes the captured dependency row through the writer's adapter after the
                // connection null check.
                case 15: {
                    var dependency = ((Dependency) second);

                    var state = ((DependencyWriter) first);
                    var database = ((SqlConnection) p1);

                    database.getClass();
                    state.adapter.write(database, dependency);

                    return Unit.INSTANCE;
                }

                // Ignores the IOException argument. It completes the captured completion while
                // holding the lock's monitor, so the completion is serialised with any other code
                // synchronized on the same lock.
                case 16: {
                    var lock = (Lock) first;

                    var e = (IOException) p1;

                    synchronized (lock) {
                        var fl = ((Completion) second);
                        fl.complete();
                    }

                    return Unit.INSTANCE;
                }

                // Writes the download mapping through the DAO on the passed connection after the
                // null check.
                case 17: {
                    var mapping = ((DownloadMapping) second);

                    var state = ((ProfileRequest) first);
                    var database = ((SqlConnection) p1);

                    database.getClass();
                    ((MappingDao) state.dao).write(database, mapping);

                    return Unit.INSTANCE;
                }

                // Same as case 0, but with a text input event in place of a plain one.
                case 18: {
                    var onEvent = ((InputCallback) first);
                    var event = ((TextInputEvent) second);
                    var cause = (Throwable) p1;
                    ((InputCallbackImpl) onEvent).dispatch(event);
                    return Unit.INSTANCE;
                }

                // Resolves a font request. For a font collection it picks matching items, consults
                // the shared typeface cache, loads and synthesizes the typeface and wraps it in a
                // load result. Any other family goes through the platform resolver. The result is
                // a LoadResult, a LoadResultPending or null.
                case 19: {
                    var context = (FontResolver) first;
                    var key = (LoaderConfig) second;

                    var fonts = ((Function2) p1);

                    var async0 = context.asyncLoader;
                    var environment = context.environment;
                    var fallback = context.fallback;

                    var font = key.family;
                    Object wrapper;
                    // Any family that is not a collection skips the matching entirely. The null
                    // wrapper sends it to the platform path further down.
                    if (!(font instanceof FontCollection)) {
                        wrapper = null;
                    } else {
                        List fallbacks = ((FontCollection) font).fonts;

                        var weight = key.weight;
                        var style = key.style;

                        // Fonts with exactly the requested weight and style
                        var result = new ArrayList(fallbacks.size());
                        // First pass: collect items that match the requested weight and style
                        // exactly. Only when it finds none does the closest-weight search run.
                        for (var it = 0; it < fallbacks.size(); it++) {
                            var o = fallbacks.get(it);
                            var it0 = (Item) o;
                            // A candidate passes on weight equality and style equality.
                            if (Intrinsics.areEqual(it0.weight, weight) && it0.style == style) {
                                result.add(o);
                            }
                        }

                        // Otherwise pick the closest weight
                        if (result.isEmpty()) {
                            // Narrows candidates to the requested style before the weight search.
                            var result0 = new ArrayList(fallbacks.size());
                            for (var it = 0; it < fallbacks.size(); it++) {
                                var o = fallbacks.get(it);
                                var it0 = (Item) o;
                                it0.getClass();
                                // This is the same style test. If it removes everything, the full
                                // list is kept for the weight search.
                                if (it0.style == style) {
                                    result0.add(o);
                                }
                            }

                            if (!result0.isEmpty()) {
                                fallbacks = result0;
                            }

                            // Below REGULAR, the nearest lighter weight wins. For a request of 300
                            // with items at 200 and 400, below becomes 200 and is chosen. With
                            // only 400 and 500, below stays null and q, the nearest heavier weight
                            // at 400, is used.
                            int cmp = weight.compareTo(FontWeight.REGULAR);
                            if (cmp < 0) {
                                // Prefer the closest lighter weight
                                FontWeight below = null;
                                FontWeight q = null;

                                for (var it = 0; it < fallbacks.size(); it++) {
                                    var p = ((Item) fallbacks.get(it)).weight;

                                    // Candidates strictly lighter than the request update below
                                    // toward the heaviest of them, and strictly heavier ones
                                    // update q toward the lightest of them.
                                    if (Intrinsics.compare(p.value, weight.value) < 0) {
                                        if (below == null || Intrinsics.compare(p.value, below.value) > 0) {
                                            below = p;
                                        }
                                    } else if (Intrinsics.compare(p.value, weight.value) > 0) {
                                        if (q == null || Intrinsics.compare(p.value, q.value) < 0) {
                                            q = p;
                                        }
                                    } else {
                                        // An exact weight match sets both candidates and ends the
                                        // scan, since nothing can be closer.
                                        below = p;
                                        q = below;
                                        break;
                                    }
                                }

                                // Only when no lighter weight exists does the nearest heavier one
                                // stand in.
                                if (below == null)
                                    below = q;

                                var below2 = below;
                                // Collects every item with the chosen weight, so when the style
                                // filter kept the whole list, several styles can end up in the
                                // result.
                                result = new ArrayList(fallbacks.size());
                                var n = fallbacks.size();

                                for (var it = 0; it < n; it++) {
                                    var o = fallbacks.get(it);
                                    var it0 = (Item) o;
                                    if (Intrinsics.areEqual(it0.weight, below2)) {
                                        result.add(o);
                                    }
                                }
                            } else if (weight.compareTo(FontWeight.BOLD) > 0) {
                                // Prefer the closest heavier weight
                                FontWeight q0 = null;
                                FontWeight resolved = null;

                                // Above BOLD the preference flips. q0 tracks the nearest lighter
                                // weight and resolved the nearest heavier, and the heavier wins. A
                                // request of 800 with items at 700 and 900 resolves to 900, and
                                // with only 600 and 700 it resolves to 700.
                                for (var it = 0; it < fallbacks.size(); it++) {
                                    var p = ((Item) fallbacks.get(it)).weight;

                                    if (Intrinsics.compare(p.value, weight.value) < 0) {
                                        if (q0 == null || Intrinsics.compare(p.value, q0.value) > 0) {
                                            q0 = p;
                                        }
                                    } else if (Intrinsics.compare(p.value, weight.value) > 0) {
                                        if (resolved == null || Intrinsics.compare(p.value, resolved.value) < 0) {
                                            resolved = p;
                                        }
                                    } else {
                                        q0 = p;
                                        resolved = q0;
                                        break;
                                    }
                                }

                                // The heavier candidate wins whenever one exists, and the lighter
                                // one is used only otherwise.
                                if (resolved != null) {
                                    q0 = resolved;
                                }

                                var resolved2 = q0;
                                result = new ArrayList(fallbacks.size());
                                var n2 = fallbacks.size();

                                for (var it = 0; it < n2; it++) {
                                    var o = fallbacks.get(it);
                                    var it0 = (Item) o;
                                    if (Intrinsics.areEqual(it0.weight, resolved2)) {
                                        result.add(o);
                                    }
                                }
                            } else {
                                // Search up to BOLD first, then from BOLD upwards
                                FontWeight q0 = null;
                                FontWeight resolved = null;

                                // From REGULAR through BOLD, this first pass looks only at weights
                                // at or below BOLD and prefers the nearest heavier one. A request
                                // of 500 with items at 300, 600 and 900 skips 900, sees 300 as
                                // lighter and 600 as heavier, and picks 600.
                                for (var it = 0; it < fallbacks.size(); it++) {
                                    var p = ((Item) fallbacks.get(it)).weight;

                                    // Weights above BOLD are ignored in this pass and only reached
                                    // by the second pass below.
                                    if (!(Intrinsics.compare(p.value, FontWeight.BOLD.value) <= 0))
                                        continue;

                                    if (Intrinsics.compare(p.value, weight.value) < 0) {
                                        if (q0 == null || Intrinsics.compare(p.value, q0.value) > 0) {
                                            q0 = p;
                                        }
                                    } else if (Intrinsics.compare(p.value, weight.value) > 0) {
                                        if (resolved == null || Intrinsics.compare(p.value, resolved.value) < 0) {
                                            resolved = p;
                                        }
                                    } else {
                                        q0 = p;
                                        resolved = q0;
                                        break;
                                    }
                                }

                                // As in the heavy branch, the nearest heavier weight at or below
                                // BOLD beats the nearest lighter one.
                                if (resolved != null) {
                                    q0 = resolved;
                                }

                                var resolved3 = q0;
                                result = new ArrayList(fallbacks.size());
                                var n3 = fallbacks.size();

                                for (var it = 0; it < n3; it++) {
                                    var o = fallbacks.get(it);
                                    var it0 = (Item) o;
                                    if (Intrinsics.areEqual(it0.weight, resolved3)) {
                                        result.add(o);
                                    }
                                }

                                // The result is empty only when no candidate was at or below BOLD.
                                // This second pass then looks at weights from BOLD up. A request
                                // of 500 with items at 800 and 900 resolves to 800, the nearest
                                // heavier one.
                                if (result.isEmpty()) {
                                    var resolved4 = FontWeight.BOLD;

                                    FontWeight q1 = null;
                                    FontWeight resolved5 = null;

                                    for (var it = 0; it < fallbacks.size(); it++) {
                                        var p = ((Item) fallbacks.get(it)).weight;

                                        // Restricts this pass to weights at or above BOLD. Within
                                        // them, the heavier-preferred rule is the same as in the
                                        // first pass.
                                        if (resolved4 == null || Intrinsics.compare(p.value, resolved4.value) >= 0) {
                                            if (Intrinsics.compare(p.value, weight.value) < 0) {
                                                if (q1 == null || Intrinsics.compare(p.value, q1.value) > 0) {
                                                    q1 = p;
                                                }
                                            } else if (Intrinsics.compare(p.value, weight.value) > 0) {
                                                if (resolved5 == null || Intrinsics.compare(p.value, resolved5.value) < 0) {
                                                    resolved5 = p;
                                                }
                                            } else {
                                                q1 = p;
                                                resolved5 = q1;
                                                break;
                                            }
                                        }
                                    }

                                    if (resolved5 != null) {
                                        q1 = resolved5;
                                    }

                                    var resolved6 = q1;
                                    result = new ArrayList(fallbacks.size());
                                    var n5 = fallbacks.size();

                                    for (var it = 0; it < n5; it++) {
                                        var o = fallbacks.get(it);
                                        Item it0 = (Item) o;
                                        if (Intrinsics.areEqual(it0.weight, resolved6)) {
                                            result.add(o);
                                        }
                                    }
                                }
                            }
                        }

                        // The cache is shared through the async loader, so reads and writes to its
                        // two maps happen under its lock.
                        var cache = async0.typefaceCache;
                        KeyValuePair pair;
                        var matched = result;
                        // Only the first matching item is loaded, even when several items share
                        // the chosen weight.
                        if (matched.size() > 0) {
                            var item4 = (Item) matched.get(0);
                            item4.getClass();

                            Object resolved11 = null;
                            boolean cached = false;

                            // Return the typeface from the cache if available
                            synchronized (cache.lock) {
                                // Looks in the result cache first, then in the permanent cache. A
                                // hit in either sets cached, even when the stored value is null,
                                // so a recorded null entry stops further load attempts for that
                                // item.
                                var resolved7 = new FontCacheKey(item4);

                                var resolved9 = (Entry) ((Map2) cache.resultCache).get(resolved7);
                                if (resolved9 == null) {
                                    resolved9 = (Entry) ((Map3) cache.permanentCache).get(resolved7);
                                }

                                // A null value from the cache leaves resolved11 null, which later
                                // falls through to the fallback.
                                if (resolved9 != null) {
                                    resolved11 = resolved9.value;
                                    cached = true;
                                }
                            }

                            // Loading runs outside the lock, so the lock is held only for the map
                            // lookups here and the insert below.
                            if (!cached) {
                                // Otherwise load the typeface, falling back on failure
                                try {
                                    Context appContext = environment.context;

                                    if (item4 instanceof Item) {
                                        // Loads the typeface from the item's resource id through
                                        // the app context, then throws NullPointerException if the
                                        // load returned null.
                                        Typeface typeface = FontLoader.load(appContext, item4.resId);
                                        typeface.getClass();

                                        var variationCall = item4.variationSettings;
                                        // Variation settings are applied only on API level 26 and
                                        // above. Older devices get the typeface as loaded.
                                        if (Build.VERSION.SDK_INT >= 26) {
                                            resolved11 = VariationHelper.apply(typeface, variationCall, appContext);
                                        } else {
                                            resolved11 = typeface;
                                        }
                                    } else {
                                        resolved11 = null;
                                    }
                                } catch (Exception e) {
                                    // Any exception from loading, including that null check, is
                                    // replaced by the fallback typeface for the key. That fallback
                                    // value is what the cache then stores.
                                    resolved11 = fallback.invoke(key);
                                }

                                // Insert the result into the caches
                                var resolved12 = new FontCacheKey(item4);

                                synchronized (cache.lock) {
                                    // Null results go to the permanent cache as a null entry, and
                                    // non-null ones go to the result cache, both keyed by the
                                    // item.
                                    if (resolved11 == null) {
                                        ((Map3) cache.permanentCache).put(resolved12, new Entry(null));
                                    } else {
                                        ((Map2) cache.resultCache).put(resolved12, new Entry(resolved11));
                                    }
                                }
                            }

                            // A missing typeface is replaced by the fallback. The chosen one is
                            // then synthesized using the key's synthesis, weight and style against
                            // the item that was matched.
                            var result6 = (resolved11 == null) ? fallback.invoke(key) : resolved11;
                            var resolved13 = ExceptionHandling.synthesize(key.synthesis, result6, item4, key.weight, key.style);
                            pair = new KeyValuePair(null, resolved13);
                        } else {
                            // No matching item at all means the fallback typeface for the key is
                            // used directly.
                            var resolved14 = fallback.invoke(key);
                            pair = new KeyValuePair(null, resolved14);
                        }

                        var q5 = (List) pair.first;
                        var q6 = pair.second;
                        // With a null list the typeface is ready at once and wrapped in a
                        // LoadResult flagged true. With a list, an ItemLoader is launched on the
                        // loader scope and a pending result wrapping it is returned.
                        if (q5 == null) {
                            wrapper = new LoadResult(q6, true);
                        } else {
                            var resolved15 = new ItemLoader(q5, q6, key, async0.typefaceCache, fonts, environment);
                            // UNDISPATCHED starts the coroutine on the calling thread and runs it
                            // until its first suspension before launch returns.
                            CoroutineLauncher.launch(async0.scope, null, CoroutineStart.UNDISPATCHED, new TaskSuspendLambda((byte) 11, resolved15, null), 1);
                            wrapper = new LoadResultPending(resolved15);
                        }
                    }

                    // Not a font collection: resolve through the platform
                    if (wrapper == null) {
                        // Platform path. A null family or a FontSource2 gets the default typeface
                        // for the style and weight, and a FontSource3 is created directly. Any
                        // other family type logs a warning and yields null.
                        var async3 = ((FontResolverBase) context.typefaceAdapter.resolver);

                        var font2 = key.family;

                        var style2 = key.style;
                        var weight2 = key.weight;

                        LoadResult loadResult = null;

                        if (font2 == null || font2 instanceof FontSource2) {
                            // createDefault takes style before weight, while create below takes
                            // weight before style, so the argument order differs between the two
                            // calls.
                            var result8 = async3.createDefault(style2, weight2);
                            loadResult = new LoadResult(result8, true);
                        } else if (font2 instanceof FontSource3) {
                            var result9 = async3.create((FontSource3) font2, weight2, style2);
                            loadResult = new LoadResult(result9, true);
                        }

                        if (loadResult == null) {
                            Log2.warn("Could not load font");
                            wrapper = null;
                        } else {
                            wrapper = loadResult;
                        }
                    }

                    return wrapper;
                }

                // Ignores the throwable and removes the captured runnable from the handler's
                // pending callbacks.
                case 20: {
                    var t = (Throwable) p1;

                    var code = ((ScriptRunnable) second);
                    var processor = ((Handler) first);

                    processor.handler.removeCallbacks(code);
                    return Unit.INSTANCE;
                }

                // Tracks the span covered by a series of regex matches. state keeps the start of
                // the first match, using -1 as its not-yet-set value, and start keeps the index
                // just past the latest match. Matches at 2..4 and then 8..9 leave state at 2 and
                // start at 10. It returns an empty string each time.
                case 21: {
                    var state = ((IntStateHolder) first);
                    var start = ((IntStateHolder) second);

                    var groups = ((Result) p1);
                    if (state.value == -1) {
                        state.value = ((ResultImpl) groups).getRange().first;
                    }
                    start.value = ((ResultImpl) groups).getRange().last + 1;

                    return "";
                }

                // Binds the history entity through the DAO's history adapter after the connection
                // null check.
                case 22: {
                    var entity = ((HistoryEntity) second);

                    var state = ((HistoryDaoImpl) first);
                    var database = ((SqlConnection) p1);

                    database.getClass();
                    state.historyAdapter.bind(database, entity);

                    return Unit.INSTANCE;
                }

                // Reads every history row for one viewer scope, newest last_played_time first. The
                // finally block closes the statement whether the read finishes, throws on a bad
                // row or fails a column lookup.
                case 23: {
                    var viewerScope = ((String) first);
                    var dao = ((HistoryDaoImpl) second);
                    var database = ((SqlConnection) p1);

                    database.getClass();
                    var statement = database.prepare("SELECT * FROM history WHERE viewer_scope = ? ORDER BY last_played_time DESC");
                    try {
                        statement.bindText(1, viewerScope);
                        // Column positions are resolved once, before stepping, so each row reads
                        // its values by index.
                        int viewerScopeIndex = StatementUtil.getColumnIndexOrThrow(statement, "viewer_scope");
                        int idIndex = StatementUtil.getColumnIndexOrThrow(statement, "id");
                        int mediaIdIndex = StatementUtil.getColumnIndexOrThrow(statement, "media_id");
                        int seasonIdIndex = StatementUtil.getColumnIndexOrThrow(statement, "season_id");
                        int episodeIdIndex = StatementUtil.getColumnIndexOrThrow(statement, "episode_id");
                        int seasonNumberIndex = StatementUtil.getColumnIndexOrThrow(statement, "season_number");
                        int episodeNumberIndex = StatementUtil.getColumnIndexOrThrow(statement, "episode_number");
                        int mediaNameIndex = StatementUtil.getColumnIndexOrThrow(statement, "media_name");
                        int mediaTypeIndex = StatementUtil.getColumnIndexOrThrow(statement, "media_type");
                        int coverUrlIndex = StatementUtil.getColumnIndexOrThrow(statement, "cover_url");
                        int durationIndex = StatementUtil.getColumnIndexOrThrow(statement, "duration");
                        int positionIndex = StatementUtil.getColumnIndexOrThrow(statement, "playback_position");
                        int speedIndex = StatementUtil.getColumnIndexOrThrow(statement, "playback_speed");
                        int lastPlayedIndex = StatementUtil.getColumnIndexOrThrow(statement, "last_played_time");
                        int videoScaleIndex = StatementUtil.getColumnIndexOrThrow(statement, "video_scale");
                        int aidIndex = StatementUtil.getColumnIndexOrThrow(statement, "aid");
                        int createdAtIndex = StatementUtil.getColumnIndexOrThrow(statement, "created_at");
                        ArrayList<HistoryEntity> list = new ArrayList<>();

                        while (statement.step()) {
                            String scope = statement.getText(viewerScopeIndex);
                            int rowId = (int) statement.getLong(idIndex);
                            // Nullable columns are checked with isNull and boxed. Columns read
                            // without that check are expected to be non-null in each row.
                            Integer mediaId = statement.isNull(mediaIdIndex) ? null : Integer.valueOf((int) statement.getLong(mediaIdIndex));
                            Integer seasonId = statement.isNull(seasonIdIndex) ? null : Integer.valueOf((int) statement.getLong(seasonIdIndex));
                            Integer episodeId = statement.isNull(episodeIdIndex) ? null : Integer.valueOf((int) statement.getLong(episodeIdIndex));
                            Integer seasonNumber = statement.isNull(seasonNumberIndex) ? null : Integer.valueOf((int) statement.getLong(seasonNumberIndex));
                            Float episodeNumber = statement.isNull(episodeNumberIndex) ? null : Float.valueOf((float) statement.getDouble(episodeNumberIndex));
                            String mediaName = statement.getText(mediaNameIndex);
                            // The stored media type text is turned into the enum through the DAO's
                            // converter.
                            MediaType type = dao.mediaTypeConverter.toMediaType(statement.getText(mediaTypeIndex));
                            String coverUrl = statement.isNull(coverUrlIndex) ? null : statement.getText(coverUrlIndex);
                            long duration = statement.getLong(durationIndex);
                            long position = statement.getLong(positionIndex);
                            Float speed = statement.isNull(speedIndex) ? null : Float.valueOf((float) statement.getDouble(speedIndex));
                            Long lastPlayed = statement.isNull(lastPlayedIndex) ? null : Long.valueOf(statement.getLong(lastPlayedIndex));
                            float videoScale = (float) statement.getDouble(videoScaleIndex);
                            Integer aid = statement.isNull(aidIndex) ? null : Integer.valueOf((int) statement.getLong(aidIndex));
                            Long createdAtMillis = statement.isNull(createdAtIndex) ? null : Long.valueOf(statement.getLong(createdAtIndex));

                            // A null or unconvertible created_at aborts the whole read with
                            // IllegalStateException, and no partial list is returned.
                            Date createdAt = dao.dateConverter.fromTimestamp(createdAtMillis);
                            if (createdAt == null) {
                                throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                            }
                            list.add(new HistoryEntity(scope, rowId, mediaId, seasonId, episodeId, seasonNumber, episodeNumber, mediaName,
                                    type, coverUrl, duration, position, speed, lastPlayed, videoScale, aid, createdAt));
                        }
                        return list;
                    } finally {
                        statement.close();
                    }
                }

                // Ignores the argument. It adds the request to the item's list, marks it visible,
                // and returns a wrapper tagged 2 holding the item and the request.
                case 24: {
                    var id = ((Signal) p1);

                    var request = ((Toggle) second);
                    var item = ((Visibility) first);

                    item.requests.add(request);
                    item.visible.setValue(Boolean.TRUE);
                    return new ResultWrapper(item, request, (byte) 2);
                }

                case 25: {
                    var objectPool1 = ((Positioner) second);

                    // p1 is the line index. Each run of that line becomes a pair of its absolute
                    // start character and the offset measured over its span relative to the line.
                    var texts = ((TextLayoutBuilder) first).getLine((Integer) p1);
                    var startChar = texts.start;

                    List bidiRuns = texts.runs;
                    var result = new ArrayList(bidiRuns.size());
                    // startChar and charsConsumed both advance by the run's length. For a line
                    // starting at 10 with runs of 3 and 4 chars, the pairs are
                    // (10, measure(0, 3)) and (13, measure(3, 4)).
                    var charsConsumed = 0;
                    {
                        for (var it = 0; it < bidiRuns.size(); it++) {
                            var item = (Run) bidiRuns.get(it);
                            // The run length is narrowed to int before it is used as a count for
                            // both running positions.
                            var it1 = (int) item.length;

                            Integer key3 = startChar;
                            var value3 = new Offset(objectPool1.measure(charsConsumed, it1));
                            result.add(new KeyValuePair(key3, value3));
                            startChar += it1;
                            charsConsumed += it1;
                        }
                    }

                    return result;
                }

                // p1 is the line index. The whole line is measured from 0 to the line's length,
                // and that measure is handed to drawLine with the painter's config.
                case 26: {
                    var renderer = ((Positioner) first);
                    var options = ((Painter2) second);

                    var intValue = ((Integer) p1).intValue();

                    var builder = (TextLayoutBuilder) renderer.builder;
                    var divide = builder.count;
                    var length = builder.getLength(intValue);

                    var r = renderer.measure(0, length);

                    return options.drawLine(intValue, r, 0, length, options.config);
                }

                // Registers the captured listener on the holder's registry and returns a wrapper
                // tagged 3 pairing the holder with that listener. The signal argument is not used.
                case 27: {
                    var listener = second;

                    var holder = ((ObserverRegistration) first);
                    var consumer = (Signal) p1;

                    holder.registry.register(listener);
                    return new ResultWrapper(holder, listener, ((byte) 3));
                }

                // Builds a new registration from the captured factory and options, with the map
                // passed in as the argument.
                case 28: {
                    var options = ((Options) second);

                    return new ObserverRegistration(((Factory) first), ((Map) p1), options);
                }

                // Default branch for any id outside 0 to 28. It filters the captured nodes by the
                // focus config's selector and writes each selected key's packed value into the
                // frame.
                default: {
                    var e = ((FocusConfig) second);

                    var nodes = ((List) first);
                    var result = ((Frame) p1);

                    ArrayList result2 = StateFlows.filter(nodes, e.selector);

                    // A null filter result writes nothing and still returns Unit.
                    if (result2 != null) {
                        for (Object entry : result2) {
                            var item = (KeyValuePair) entry;
                            var key = (Key) item.first;

                            var provider = (Function0) item.second;
                            // A pair with no provider writes 0 for its key rather than skipping
                            // it.
                            var value = (provider != null) ? ((PackedValue) provider.invoke()).packed : 0L;
                            Frame.setValue(result, key, value);
                        }
                    }

                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable ex) {
            // sneakyThrow never returns normally. The throw keyword here only gives this path an
            // explicit end.
            throw sneakyThrow(ex);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does no check at run time, and the original throwable leaves
        // unchanged even when it is a checked exception.
        throw (T) thrown;
    }
}

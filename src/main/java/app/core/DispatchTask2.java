/*
 * Runs one of many small, unrelated tasks against a single source object, picked by a type byte
 * fixed at construction. invoke casts source to the class that the chosen case expects, does the
 * work and returns its result. Cases that only have side effects return UnitValue.INSTANCE, and
 * some rejected or not-found cases return null. A source of the wrong class fails with
 * ClassCastException. Every Throwable, checked or not, leaves invoke unchanged through
 * sneakyThrow, so callers cannot rely on the missing throws clause.
 */
package app.core;

import android.os.Bundle;
import android.os.Trace;
import android.view.inputmethod.BaseInputConnection;

import com.dravolix.xgetter.robot.models.RobotForAndroid;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Callable;

public final class DispatchTask2 implements NoArgAction {
    /**
     * Selects the case in invoke. Values 0 to 28 have their own cases, and every other value,
     * negative ones included, goes to the default transform case.
     */
    public final byte type;
    /**
     * Object the chosen case works on. Its expected class depends on type, and case 28 returns it
     * unchanged.
     */
    public final Object source;

    public DispatchTask2(Object source, byte type) {
        this.type = type;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        // The try covers every case so that checked exceptions from the class loader, URI
        // conversion or Callable.call can be rethrown without wrapping.
        try {
            Object value;
            UnitValue unit = UnitValue.INSTANCE;
            Object target = this.source;
            switch (this.type) {
                case 0:
                    PlausibleStateHolder plausibleStateHolder = (PlausibleStateHolder) target;
                    // Disposes the callback only while enabled reads false. When enabled is true
                    // or no callback is set, the case does nothing.
                    if (!((Boolean) plausibleStateHolder.enabled.getValue()).booleanValue()) {
                        Disposable disposable = plausibleStateHolder.callback;
                        if (disposable != null) {
                            disposable.dispose();
                            return unit;
                        }
                    }
                    return unit;
                case 1:
                    InputConnectionHolder inputConnectionHolder = (InputConnectionHolder) target;
                    // Creates a fresh connection over the holder's view on each call. The false
                    // argument is BaseInputConnection's fullEditor flag, so this connection is not
                    // a full editor.
                    return new BaseInputConnection(inputConnectionHolder.view, false);
                case 2:
                    ComposerRef composerRef = (ComposerRef) target;
                    ManagedStore managedStore = (ManagedStore) composerRef.composition.store;
                    // Entering is skipped when the store is already marked entered. If composing
                    // is already set, the diagnostic is logged, but prepare still runs and
                    // composing stays true.
                    if (!managedStore.entered) {
                        if (managedStore.composing) {
                            Diagnostics.log("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?");
                        }
                        managedStore.prepare();
                        managedStore.composing = true;
                    }
                    return unit;
                case 3:
                    return new RepositoryWrapper(((EvaluationRepositoryHolder) target).repository);
                case 4:
                    ScopeSnapshot scopeSnapshot = (ScopeSnapshot) target;
                    // Cleared before the lists are drained rather than after, so a flag set again
                    // during the drain survives.
                    scopeSnapshot.dirty = false;
                    // A set, so a node reached from both lists, or several times from one list, is
                    // reset only once.
                    HashSet pendingNodes = new HashSet();
                    IdentityList identityList = scopeSnapshot.removedKeys;
                    if (identityList != null) {
                        Object[] objArr = identityList.content;
                        int i = identityList.size;
                        // Keys and values are parallel lists: the value at index i2 belongs to the
                        // key at i2. Only nodes still attached are recorded, but detached ones are
                        // still cleared from the lists below.
                        for (int i2 = 0; i2 < i; i2++) {
                            Object obj = objArr[i2];
                            IdentityList identityList2 = scopeSnapshot.removedValues;
                            // Created when missing so that getAt always has a list to read from.
                            if (identityList2 == null) {
                                identityList2 = new IdentityList();
                                scopeSnapshot.removedValues = identityList2;
                            }
                            ValueSlot valueSlot = (ValueSlot) identityList2.getAt(i2);
                            Node node = (Node) ((LayoutNodeKey) obj).ref.node;
                            if (node.attached) {
                                ScopeSnapshot.record(node, valueSlot);
                                pendingNodes.add(node);
                            }
                        }
                        // Both lists are emptied after the loop, so the same entries are not
                        // recorded again on the next run.
                        identityList.clear();
                        IdentityList identityList3 = scopeSnapshot.removedValues;
                        if (identityList3 != null) {
                            identityList3.clear();
                        }
                    }
                    // Added keys are TrackedNode objects themselves, unlike removed keys, which
                    // reach their node through LayoutNodeKey.ref.
                    IdentityList identityList4 = scopeSnapshot.addedKeys;
                    if (identityList4 != null) {
                        Object[] objArr2 = identityList4.content;
                        int i3 = identityList4.size;
                        for (int i4 = 0; i4 < i3; i4++) {
                            Object obj2 = objArr2[i4];
                            IdentityList identityList5 = scopeSnapshot.addedValues;
                            if (identityList5 == null) {
                                identityList5 = new IdentityList();
                                scopeSnapshot.addedValues = identityList5;
                            }
                            ValueSlot valueSlot2 = (ValueSlot) identityList5.getAt(i4);
                            TrackedNode trackedNode = (TrackedNode) obj2;
                            if (trackedNode.attached) {
                                ScopeSnapshot.record(trackedNode, valueSlot2);
                                pendingNodes.add(trackedNode);
                            }
                        }
                        identityList4.clear();
                        IdentityList identityList6 = scopeSnapshot.addedValues;
                        if (identityList6 != null) {
                            identityList6.clear();
                        }
                    }
                    // Resets run only after both lists are drained, so every record call happens
                    // before any reset.
                    Iterator it = pendingNodes.iterator();
                    while (it.hasNext()) {
                        ((TrackedNode) it.next()).reset();
                    }
                    return unit;
                case 5:
                    SessionHolder sessionHolder = (SessionHolder) target;
                    // Looks only at the first event of the buffer snapshot. It returns that event
                    // when it is a RefreshState of type REFRESH, and null otherwise; a null first
                    // element fails the instanceof test.
                    Transformer transformer = (Transformer) CollectionOps.firstOrNull(((EventBuffer) ((TransformerHolder) sessionHolder.handler.current).buffer).snapshot());
                    if (transformer instanceof RefreshState) {
                        RefreshState refreshState = (RefreshState) transformer;
                        if (refreshState.type == LoadType.REFRESH) {
                            return refreshState;
                        }
                    }
                    return null;
                case 6:
                    BackStackEntry backStackEntry = (BackStackEntry) target;
                    // Enforces order: the entry must be added to the back stack, and its owner
                    // must not be DESTROYED, before the saved-state holder is read. Each violation
                    // goes to Failures.invalidState, and the case returns null if that call
                    // returns.
                    if (backStackEntry.added) {
                        if (backStackEntry.owner.state != LifecycleState.DESTROYED) {
                            ViewModelFactory viewModelFactory = (ViewModelFactory) backStackEntry.factoryHolder.getValue();
                            Coroutine scope = ViewModelScopes.scopeOf(backStackEntry);
                            viewModelFactory.getClass();
                            scope.getClass();
                            ModelStore viewModelStore = backStackEntry.getViewModelStore();
                            BaseViewHolder baseViewHolder = new BaseViewHolder(viewModelStore, viewModelFactory, scope);
                            ClassRef classRef = ClassRefs.factory.refOf(SavedHandleHolder.class);
                            String canonicalName = classRef.getCanonicalName();
                            if (canonicalName != null) {
                                // The store key is the default-key prefix joined with the holder
                                // class's canonical name, so every lookup for SavedHandleHolder
                                // uses one fixed key.
                                value = ((SavedHandleHolder) baseViewHolder.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName), classRef)).handle;
                            } else {
                                // Classes without a canonical name, such as local or anonymous
                                // ones, are rejected here.
                                Failures.invalidArgument("Local and anonymous classes can not be ViewModels");
                                value = null;
                            }
                            return value;
                        }
                        Failures.invalidState("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.");
                        return null;
                    }
                    Failures.invalidState("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).");
                    return null;
                case 7:
                    return ((NestedScrollDispatcher) target).scope;
                case 8:
                    return ((ValueHolder) target).getValue();
                case 9:
                    return (UiState) ((StateHolder) target).holder.state.getValue();
                case 10:
                    return new SourceAdapter(((Source) target));
                case 11:
                    // Passes the zoom through ScaleMath.clamp with the constants 24 and 16, then
                    // wraps the clamped value.
                    float fClamp = ScaleMath.clamp(24.0f, 16.0f, ((ZoomSource) target).getZoom());
                    return new ZoomLevel(fClamp);
                case 12:
                    return ((PlaybackHandle) target).getSession();
                case 13:
                    ((FlowTarget) target).collector.emit(unit);
                    return unit;
                case 14:
                    Lookup lookup = (Lookup) target;
                    return lookup.target.resolve(lookup.key);
                case 15:
                    return Cache.copy((Cache) target);
                case 16:
                    // Gets the file from the nested task and accepts it only when the text after
                    // the last dot of its name is preferences_pb. For example,
                    // settings.preferences_pb is returned as an absolute file. settings.json goes
                    // to FileChecks.check, and the case returns null if that call returns.
                    File file = (File) ((DispatchTask3) target).invoke();
                    String name = file.getName();
                    name.getClass();
                    if (TextSearch.substringAfterLast('.', name, "").equals("preferences_pb")) {
                        return file.getAbsoluteFile();
                    }
                    FileChecks.check(file, " does not match required extension for Preferences file: preferences_pb", "File extension for file: ");
                    return null;
                case 17:
                    LayoutPass layoutPass = (LayoutPass) target;
                    // Cleared before perform rather than after, so a request set while perform
                    // runs is not erased.
                    layoutPass.pending = null;
                    // The section is closed in finally, so an exception from perform cannot leave
                    // it open.
                    Trace.beginSection("OnPositionedDispatch");
                    try {
                        layoutPass.perform();
                        return unit;
                    } finally {
                        Trace.endSection();
                    }
                case 18:
                    ClassPathScanner classPathScanner = (ClassPathScanner) target;
                    ClassLoader classLoader = classPathScanner.classLoader;
                    HttpClientHolder httpClientHolder = classPathScanner.holder;
                    // Resources under the empty name give the class path roots. Only file URLs are
                    // kept, each paired with the holder and a path built from the URL converted to
                    // a File.
                    Enumeration<URL> resources = classLoader.getResources("");
                    resources.getClass();
                    Iterable directoryUrls = Collections.list(resources);
                    ArrayList directoryEntries = new ArrayList();
                    for (Object obj3 : directoryUrls) {
                        URL url = (URL) obj3;
                        url.getClass();
                        KeyValuePair pair = !RuntimeChecks.areEqual(url.getProtocol(), "file") ? null : new KeyValuePair(httpClientHolder, PathFactory.fromFile(new File(url.toURI())));
                        if (pair != null) {
                            directoryEntries.add(pair);
                        }
                    }
                    // A manifest URL such as jar:file:/libs/a.jar!/META-INF/MANIFEST.MF is cut
                    // from index 4 up to the '!' separator, giving file:/libs/a.jar. That becomes
                    // a File path resolved against the holder. URLs that do not start with
                    // jar:file:, or that have no '!', are dropped.
                    Enumeration<URL> resources2 = classLoader.getResources("META-INF/MANIFEST.MF");
                    resources2.getClass();
                    Iterable manifestUrls = Collections.list(resources2);
                    ArrayList archiveEntries = new ArrayList();
                    for (Object obj4 : manifestUrls) {
                        URL url2 = (URL) obj4;
                        url2.getClass();
                        String string = url2.toString();
                        string.getClass();
                        int separatorIndex;
                        KeyValuePair pair2 = (!StringPrefixes.startsWith(string, "jar:file:", false) || (separatorIndex = TextSearch.indexOf(0, string, 6, "!")) == -1) ? null : new KeyValuePair(Resolver.resolve(PathFactory.fromFile(new File(URI.create(string.substring(4, separatorIndex)))), httpClientHolder, new TypeMarker((byte) 8)), ClassPathScanner.DEFAULT);
                        if (pair2 != null) {
                            archiveEntries.add(pair2);
                        }
                    }
                    // Directory roots come first in the result, followed by the archive entries.
                    return CollectionOps.plus(directoryEntries, archiveEntries);
                case 19:
                    return RobotForAndroid.d((RobotForAndroid) target);
                case 20:
                    // Checked exceptions from call reach the caller through the catch below
                    // without being wrapped.
                    return ((Callable) target).call();
                case 21:
                    ((Runnable) target).run();
                    return unit;
                case 22:
                    ComputedSession computedSession = (ComputedSession) target;
                    ComputationState computationState = computedSession.owner;
                    Object obj5 = computedSession.cached;
                    // The cached value must be set first. When it is null, the failure call runs,
                    // and the case returns null if that call returns.
                    if (obj5 != null) {
                        value = computationState.compute(computedSession, obj5);
                    } else {
                        Failures.invalidArgument("Value should be initialized");
                        value = null;
                    }
                    return value;
                case 23:
                    BundleSaver bundleSaver = ((BundleProvider) target).saver;
                    if (bundleSaver == null) {
                        return null;
                    }
                    // Starts from an empty bundle. When the saver writes nothing, the case returns
                    // null instead of an empty bundle.
                    Bundle bundle = Bundles.toBundle(Arrays.copyOf(new KeyValuePair[0], 0));
                    bundleSaver.save(bundle);
                    if (bundle.isEmpty()) {
                        return null;
                    }
                    return bundle;
                case 24:
                    return ResultUtils.unwrap((ResultSource) target);
                case 25:
                    LifecycleHost lifecycleHost = (StateHost) target;
                    // Registers a new observer on every call, so running this task twice adds two
                    // observers.
                    lifecycleHost.getLifecycle().addObserver(new VideoDecoderImpl(lifecycleHost, (byte) 0));
                    return unit;
                case 26:
                    Element element = (Element) target;
                    // The mapping result replaces dataHolder. The tracker is rebuilt from its
                    // left, top, right and bottom bounds, or set to null when mapping gives null,
                    // so the two fields always change together.
                    Data data = (Data) PersonMapper.map(element, Mappers.DEFAULT);
                    element.dataHolder = data;
                    element.tracker = data != null ? new OverscrollTracker(data.left, data.top, data.right, data.bottom) : null;
                    return unit;
                case 27:
                    Counter counter = (Counter) target;
                    DurationSource durationSource = counter.source;
                    // Without a source, the duration is reset to 0.
                    counter.duration = durationSource != null ? ((Number) durationSource.durationFlow.getValue()).longValue() : 0L;
                    return unit;
                case 28:
                    return target;
                default:
                    TransformTask transformTask = (TransformTask) target;
                    return Transform.apply(transformTask, transformTask.config);
            }
        } catch (Throwable thrown) {
            // sneakyThrow throws the original Throwable itself. The outer throw is never reached;
            // it only lets the catch block end in a throw statement.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so this cast checks nothing, and the original Throwable,
        // checked or not, is thrown as is.
        throw (T) thrown;
    }
}

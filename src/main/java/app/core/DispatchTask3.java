/*
 * Bundles two operands and a kind code into a no-argument action whose invoke runs one of thirty
 * branches chosen by that code. Some branches build objects from the operands (adapter state, a
 * channel collector, a page loader, a preference file). Some change shared state, trimming a
 * candidate list or removing a network listener under a lock. The rest hand both operands to a
 * screen or helper callback and return its result. Every call to invoke reruns the same branch
 * with the same operands.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.textclassifier.TextClassification;
import android.webkit.WebView;

import com.dravolix.xgetter.robot.models.RobotForAndroid;
import com.dorrorio.domain.model.device.Device;
import com.dorrorio.domain.model.genres.Genre;
import com.dorrorio.domain.model.history.History;
import com.dorrorio.tv.TvMainActivityKt;
import com.dorrorio.tv.auth.TvAuthViewModel;
import com.dorrorio.tv.auth.TvGoogleSignInState;
import com.dorrorio.tv.auth.TvLoginScreenKt;
import com.dorrorio.tv.history.TvHistoryScreenKt;
import com.dorrorio.tv.history.TvHistoryViewModel;
import com.dorrorio.tv.home.TvHomeScreenKt;
import com.dorrorio.tv.library.TvLibraryScreenKt;
import com.dorrorio.tv.library.TvLibraryTab;
import com.dorrorio.tv.library.TvLibraryViewModel;
import com.dorrorio.tv.media.TvClassificationLevel;
import com.dorrorio.tv.media.TvMediaDetailsScreenKt;
import com.dorrorio.tv.media.composables.TvClassificationDialogKt;
import com.dorrorio.tv.mylist.TvMyListScreenKt;
import com.dorrorio.tv.mylist.TvMyListTab;
import com.dorrorio.tv.mylist.TvMyListViewModel;
import com.dorrorio.tv.settings.TvDevicesScreenKt;
import com.dorrorio.tv.shell.TvHomeShellKt;
import com.dorrorio.tv.shell.TvShellViewModel;
import com.dorrorio.tv.startup.TvAccountGateViewModel;
import com.dorrorio.tv.startup.TvBannedScreenKt;
import com.dorrorio.tv.startup.TvStartupState;
import com.dorrorio.tv.ui.components.TvKeyboardKt;
import com.dorrorio.tv.ui.components.TvKeyboardLayout;
import com.dorrorio.tv.ui.components.TvMediaGridKt;
import com.dorrorio.tv.ui.components.TvPosterCard;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public final class DispatchTask3 implements NoArgAction {
    /**
     * Selects the branch in invoke: 0 to 28 have their own cases and any other value takes the
     * default branch.
     */
    public final byte kind;
    /**
     * Operands for the chosen branch; each branch casts them to its own types, so a pair that
     * doesn't fit the kind fails with ClassCastException only when invoke runs.
     */
    public final Object first;
    public final Object second;

    /**
     * Fixes kind 14, the link-opening branch; the marker only picks this overload and is not
     * stored.
     */
    public DispatchTask3(OpenLinkMarker marker, LinkHolder linkHolder, LinkLauncher linkLauncher) {
        this.kind = 14;
        this.first = linkHolder;
        this.second = linkLauncher;
    }

    /**
     * Fixes kind 3, the list-trimming branch; the flag only tells this overload apart and is not
     * kept.
     */
    public DispatchTask3(SharedStore store, Candidate candidateRef, boolean flag) {
        this.kind = 3;
        this.first = store;
        this.second = candidateRef;
    }

    /**
     * General form: the caller must pass operands whose types match what the given kind's branch
     * casts them to.
     */
    public DispatchTask3(Object first, Object second, byte kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Set only by kinds 0 to 2, which break out to the final return; every other branch
        // returns directly.
        Object entryOK;

        switch (this.kind) {
            case 0: {
                StateHolder stateHolder = (StateHolder) this.first;
                PlaybackControl playbackControl = (PlaybackControl) this.second;
                // The holder is read once, so the map builder and the new state receive the same
                // data object.
                AdapterDataHolder adapterDataHolder = (AdapterDataHolder) stateHolder.getValue();
                MapBuilder mapBuilder = new MapBuilder(
                    (ItemSource) ((ItemSourceHolder) playbackControl.controller.itemSourceHolder)
                        .getValue(),
                    adapterDataHolder
                );
                entryOK = new AdapterState(playbackControl, adapterDataHolder, mapBuilder);
                break;
            }
            case 1: {
                UnsafeEmitter eventDispatcher = (UnsafeEmitter) this.first;
                UnsafeFlow chunkedSource = (UnsafeFlow) this.second;
                // Pairs the emitter and the flow with the shared DefaultTag instance.
                entryOK = new ChannelCollector(eventDispatcher, DefaultTag.INSTANCE, chunkedSource);
                break;
            }
            case 2: {
                FileSource fileSource = (FileSource) this.first;
                String filePathRef = (String) this.second;
                // Only the source's base goes to the loader, together with the path.
                entryOK = new PageLoader(fileSource.base, filePathRef);
                break;
            }
            case 3: {
                SharedStore store = (SharedStore) this.first;
                Candidate candidateRef = (Candidate) this.second;
                // getClass() throws NullPointerException on a null candidate before the lock is
                // taken.
                candidateRef.getClass();
                // Reading the list and storing the trimmed one both happen inside store.lock.
                synchronized (store.lock) {
                    AtomicState valueHolder = store.state;
                    Iterable entries = (Iterable) valueHolder.getValue();
                    ArrayList kept = new ArrayList<>();
                    // keeps the entries that come before the first one equal to the candidate
                    for (Object entry : entries) {
                        if (ObjectChecks.areEqual((Candidate) entry, candidateRef)) {
                            break;
                        }
                        kept.add(entry);
                    }
                    // If no entry equals the candidate, every entry is kept; with entries [a, b,
                    // c] and candidate b the stored list becomes [a]. A new list is stored instead
                    // of editing the old one.
                    valueHolder.replace(null, kept);
                }
                return UnitResult.INSTANCE;
            }
            case 4: {
                ItemWrapper wrapDataRef;
                TextLineProvider holder = (TextLineProvider) this.first;
                MutableValueHolder valueHolderRef = (MutableValueHolder) this.second;
                // The holder is enabled only while at least two items exist.
                holder.setEnabled(((List) valueHolderRef.getValue()).size() > 1);

                // The last item becomes the head and the rest, reversed, become the tail: [a, b,
                // c] gives head c and tail [b, a].
                wrapDataRef = new ItemWrapper(
                        (Candidate) CollectionUtils.last(
                                (List) valueHolderRef.getValue()
                            )
                    );
                List dataListRef = CollectionUtils.reversed(
                    CollectionUtils.dropLast(
                        1,
                        (List) valueHolderRef.getValue()
                    )
                );

                // Sized to the tail up front, one wrapper per remaining item.
                ArrayList<ItemWrapper> wrapDataCollectionRef =
                        new ArrayList<>(dataListRef.size());

                int size = dataListRef.size();
                for (int i = 0; i < size; i++) {
                    Candidate candidate = (Candidate) dataListRef.get(i);
                    wrapDataCollectionRef.add(new ItemWrapper(candidate));
                }

                NoItems itemListRef;
                itemListRef = NoItems.INSTANCE;

                // All three fields are set before the listener is told, so update sees the new
                // head, tail and empty extras together.
                holder.head = wrapDataRef;
                holder.tail = wrapDataCollectionRef;
                holder.extras = itemListRef;

                // Without an attached listener no update is sent.
                VideoFileReference ref = holder.listener;
                if (ref != null) {
                    ref.dispatcher.update(holder);
                }

                return UnitResult.INSTANCE;
            }
            case 5: {
                LoadStartedEvent counterHolder = (LoadStartedEvent) this.first;
                Callback callbackRef = (Callback) this.second;
                // The callback runs only if the counter reads zero at this moment; any other count
                // returns without calling it.
                if (((AtomicCounter) counterHolder.counter).get() == 0) {
                    callbackRef.invoke();
                }
                return UnitResult.INSTANCE;
            }
            case 6: {
                Context context = (Context) this.first;
                Config configInstance = (Config) this.second;
                // A config named settings resolves to the file name settings.preferences_pb.
                return PreferenceStores.dataStoreFile(context, configInstance.name.concat(".preferences_pb"));
            }
            case 7: {
                ControlTable controlTable = (ControlTable) this.first;
                ElementConsumer consumerRef = (ElementConsumer) this.second;

                Object[] objArray = controlTable.keys;
                long[] longArray = controlTable.controls;
                // Scans control words 0 through limit, each packing eight slot bytes; with five
                // words the limit is 3. Fewer than two words give a negative limit and nothing is
                // visited.
                int limit = longArray.length - 2;

                if (limit >= 0) {
                    int i = 0;
                    while (true) {
                        long value = longArray[i];
                        // When the masked word equals the constant, every byte has its high bit
                        // set, none passes the below-128 test, and the group is skipped.
                        long sign = ((~value) << 7) & value & -9187201950435737472L;
                        if (sign != -9187201950435737472L) {
                            // Eight slots for each word before the last; at i == limit, i - limit
                            // is 0, its complement is negative and the shift yields 1, so only
                            // seven slots are read.
                            int count = 8 - ((~(i - limit)) >>> 31);
                            for (int j = 0; j < count; j++) {
                                // A byte below 128 marks a slot whose key, at index i * 8 + j,
                                // goes to the consumer; word 2, byte 3 gives index 19.
                                if ((value & 255) < 128) {
                                    int index = (i << 3) + j;
                                    consumerRef.accept(objArray[index]);
                                }
                                // Moves the next slot byte into the low eight bits; only those
                                // bits are tested, so the sign carried by the shift doesn't
                                // matter.
                                value >>= 8;
                            }
                            // A count below eight only occurs on the last word, so the scan ends
                            // there.
                            if (count != 8) {
                                break;
                            }
                        }
                        if (i == limit) {
                            break;
                        }
                        i++;
                    }
                }
                return UnitResult.INSTANCE;
            }
            case 8: {
                CompiledRegex regexRef = (CompiledRegex) this.first;
                CharSequence charInputRef = (CharSequence) this.second;
                // Both null checks run before any matching starts.
                regexRef.getClass();
                charInputRef.getClass();
                Matcher matcherInstance = regexRef
                    .pattern
                    .matcher(charInputRef);
                matcherInstance.getClass();
                // Searches the input from index 0.
                return TopicsBase.find(matcherInstance, 0, charInputRef);
            }
            case 9:
                return RobotForAndroid.f((WebView) this.first, (RobotForAndroid) this.second);
            case 10: {
                ListenerKey listenerKey = (ListenerKey) this.first;
                ConnectivityManager connectivityManager =
                    (ConnectivityManager) this.second;
                // Removal and the empty check run together under NetworkMonitor.LOCK.
                synchronized (NetworkMonitor.LOCK) {
                    NetworkMonitor.listeners.remove(listenerKey);
                    // When the last listener is gone, the network callback is unregistered and the
                    // cached network, pending request and started flag are cleared; while others
                    // remain, only the removal happens.
                    if (NetworkMonitor.listeners.isEmpty()) {
                        SystemInfo systemInfo = SystemInfo.get();
                        int logTagRef = LogTag.level;
                        systemInfo.getClass();
                        connectivityManager.unregisterNetworkCallback(NetworkMonitor.callback);
                        NetworkMonitor.lastNetwork = null;
                        NetworkMonitor.pendingRequest = null;
                        NetworkMonitor.started = false;
                    }
                }
                return UnitResult.INSTANCE;
            }
            case 11: {
                Context context = (Context) this.first;
                TextClassification ref = (TextClassification) this.second;
                TextClassifierHelper.performAction(context, ref);
                return UnitResult.INSTANCE;
            }
            case 12: {
                TaskScope coroutineScope = (TaskScope) this.first;
                SingleArgAction actionRef = (SingleArgAction) this.second;

                // Starts the wrapped action on the given scope with StartMode.UNDISPATCHED; the
                // wrapper is built with code 24 around the action.
                CoroutineLauncher.launch(
                    coroutineScope,
                    null,
                    StartMode.UNDISPATCHED,
                    new TaskSuspendLambda((byte) 24, actionRef, null),
                    1
                );
                return UnitResult.INSTANCE;
            }
            case 13: {
                SelectionController manager = (SelectionController) this.first;
                // The upper 32 bits of this packed size give the width used in the half-width
                // check below.
                long containerSize = ((DimensionUtils) ((MutableValueHolder) this.second).getValue()).packed;
                PackedOffset result = null;
                PackedOffset dragPosition = manager.dragPosition();
                // packed form of an unspecified position
                long position = 9205357640488583168L;
                // Any missing piece (no drag, empty text, no handle, no layout or text) leaves the
                // unspecified position.
                if (dragPosition != null) {
                    long dragValue = dragPosition.packed;
                    StyledText text = manager.transformedText();
                    if (text != null && text.text.length() != 0) {
                        SelectionHandle handle = (SelectionHandle) manager.draggingHandle.getValue();
                        if (handle != null) {
                            long rawOffset;
                            // The selection packs its start in the upper 32 bits and its end in
                            // the lower 32; Cursor and SelectionStart take the start, SelectionEnd
                            // takes the end.
                            switch (handle) {
                                case Cursor:
                                case SelectionStart: {
                                    long selection = manager.value().selection;
                                    int marker = TextRanges.count;
                                    rawOffset = selection >> 32;
                                    break;
                                }
                                case SelectionEnd: {
                                    long selection = manager.value().selection;
                                    int marker = TextRanges.count;
                                    rawOffset = selection & 0xffffffffL;
                                    break;
                                }
                                default:
                                    BranchErrors.unreachable();
                                    return result;
                            }
                            int offset = (int) rawOffset;
                            TextLayoutState layoutState = manager.layoutState;
                            if (layoutState != null) {
                                LayoutResultProxy layoutProxy = layoutState.layoutResult();
                                if (layoutProxy != null) {
                                    TextLayoutState currentState = manager.layoutState;
                                    if (currentState != null) {
                                        StyledText layoutText = (StyledText) currentState.textDelegate.text;
                                        if (layoutText != null) {
                                            // The original offset is mapped into the displayed
                                            // text and clamped to 0 through its length, so an
                                            // offset past the end lands on the last position.
                                            int transformed = Ranges.coerceInt(
                                                    manager.offsetMapping.originalToTransformed(offset),
                                                    0,
                                                    layoutText.text.length());
                                            // The drag point is converted to layout coordinates
                                            // and its x read from the upper 32 bits as float bits.
                                            float dragX = Float.intBitsToFloat(
                                                    (int) (layoutProxy.toLayoutPosition(dragValue) >> 32));
                                            LayoutResult layout = layoutProxy.value;
                                            ParagraphLayout paragraphs = layout.paragraphs;
                                            int line = paragraphs.lineForOffset(transformed);
                                            float lineLeft = layout.lineLeft(line);
                                            float lineRight = layout.lineRight(line);
                                            // Pins x to the line's horizontal span, with min and
                                            // max covering lines whose left exceeds their right; a
                                            // line from 40 to 200 with a drag at 250 gives 200.
                                            float clampedX = Ranges.coerceFloat(
                                                    dragX,
                                                    Math.min(lineLeft, lineRight),
                                                    Math.max(lineLeft, lineRight));
                                            // stays unspecified when the drag is more than half the width away from the line
                                            if (DimensionUtils.equal(containerSize, 0L)
                                                    || !(Math.abs(dragX - clampedX) > (int) (containerSize >> 32) / 2)) {
                                                float lineTop = paragraphs.lineTop(line);
                                                // y is the line's vertical middle: top 10 and bottom
                                                // 30 give 20.
                                                float centerY = (paragraphs.lineBottom(line) - lineTop) / 2.0F + lineTop;
                                                // Packs x into the upper and y into the lower 32
                                                // bits as raw float bits.
                                                position = (long) Float.floatToRawIntBits(clampedX) << 32
                                                        | Float.floatToRawIntBits(centerY) & 0xffffffffL;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                result = new PackedOffset(position);
                return result;
            }
            case 14: {
                LinkHolder holder = (LinkHolder) this.first;
                LinkLauncher launcher = (LinkLauncher) this.second;
                LinkResult linkResultRef = (LinkResult) holder.link;
                // Only URL links are opened; any other link kind falls through to the unit result.
                if (linkResultRef instanceof UrlResult) {
                    try {
                        String urlStringRef = ((UrlResult) linkResultRef).url;
                        launcher.getClass();
                        try {
                            // Starts a VIEW intent for the parsed URL; when no activity handles
                            // it, the failure is rewrapped with the URL in its message before the
                            // outer catch drops it.
                            launcher.context.startActivity(
                                new Intent("android.intent.action.VIEW", Uri.parse(urlStringRef)));
                        } catch (ActivityNotFoundException e) {
                            throw new IllegalArgumentException(
                                StringBuilders.concat(
                                    "Can't open ", urlStringRef, "."),
                                e
                            );
                        }
                    } catch (IllegalArgumentException e) {
                        // a link that can't be opened is ignored
                    }
                }
                return UnitResult.INSTANCE;
            }
            case 15:
                // Kinds 15 to 28 and the default cast both operands for a screen callback and
                // return whatever it returns.
                return TvBannedScreenKt.onGateAction(
                    (TvAccountGateViewModel) this.first, (MutableValueHolder) this.second);
            case 16:
                return TvClassificationDialogKt.onLevelSelected(
                    (SingleArgAction) this.first, (TvClassificationLevel) this.second);
            case 17:
                return TvDevicesScreenKt.onDeviceSelected((SingleArgAction) this.first, (Device) this.second);
            case 18:
                return TvHistoryScreenKt.onHistoryItemAction((History) this.first, (ItemActionHandler) this.second);
            case 19:
                return TvHistoryScreenKt.onHistoryItemSelected((SingleArgAction) this.first, (History) this.second);
            case 20:
                return TvHistoryScreenKt.onHistoryStateAction(
                    (TvHistoryViewModel) this.first, (MutableValueHolder) this.second);
            case 21:
                return TvHomeScreenKt.onPosterSelected((TwoArgAction) this.first, (TvPosterCard) this.second);
            case 22:
                return TvHomeShellKt.onShellAction((TvShellViewModel) this.first, (MutableValueHolder) this.second);
            case 23:
                return TvKeyboardKt.onLayoutSelected((TvKeyboardLayout) this.first, (MutableValueHolder) this.second);
            case 24:
                return TvLibraryScreenKt.onTabSelected((TvLibraryViewModel) this.first, (TvLibraryTab) this.second);
            case 25:
                return TvLoginScreenKt.onGoogleSignIn((TvAuthViewModel) this.first, (TvGoogleSignInState) this.second);
            case 26:
                return TvMainActivityKt.navigateAfterNotice((AppNavigator) this.first, (TvStartupState.Notice) this.second);
            case 27:
                return TvMediaDetailsScreenKt.onGenreSelected((SingleArgAction) this.first, (Genre) this.second);
            case 28:
                return TvMediaGridKt.onItemSelected((SingleArgAction) this.first, (Media) this.second);
            // Any kind outside 0 to 28, negative bytes included, takes this branch.
            default:
                return TvMyListScreenKt.onTabSelected((TvMyListViewModel) this.first, (TvMyListTab) this.second);
        }
        return entryOK;
    }
}

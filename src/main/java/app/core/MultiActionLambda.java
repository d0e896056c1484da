/*
 * Bundles many unrelated one-argument callbacks into one class. The byte kind fixed at
 * construction picks which branch of invoke runs, and the three arg fields hold that branch's
 * captured values, whose types change from kind to kind. The branches cover SQL reads and writes
 * on the history and selected_season tables, a preferences update, text-field key handling and
 * menus, drawing, scrolling, focus, and forwards to TV screen handlers. invoke casts its single
 * argument to the type the branch expects and returns a result, null or VoidResult.INSTANCE. A
 * throwable raised in a branch is rethrown unchanged through sneakyThrow.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;

import com.dorrorio.data.local.entity.HistoryEntity;
import com.dorrorio.data.local.entity.SelectedSeasonEntity;
import com.dorrorio.domain.model.episode.SkippableSegments;
import com.dorrorio.domain.model.media.MediaType;
import com.dorrorio.domain.model.mylist.WatchListType;
import com.dorrorio.tv.ads.TvAdUnlockKt;
import com.dorrorio.tv.auth.composables.TvAuthPanesKt;
import com.dorrorio.tv.media.TvMediaDetailsScreenKt;
import com.dorrorio.tv.media.TvMediaDetailsUiState;
import com.dorrorio.tv.mylist.TvMyListScreenKt;
import com.dorrorio.tv.mylist.TvMyListViewModel;
import com.dorrorio.tv.player.composables.TvPlayerControlsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;

/**
 * Instances are immutable after construction. The caller must supply objects of the types the
 * chosen kind casts to; otherwise invoke fails with a ClassCastException at the first cast it
 * reaches.
 */
public final class MultiActionLambda implements UnaryCallback {
    /**
     * Selects the branch in invoke. Values 0 to 28 have dedicated branches, and any other value
     * falls through to the skip-segments forward at the end.
     */
    public final byte kind;
    /**
     * arg1 to arg3 hold the captured values for the selected kind. Their meaning and type differ
     * per branch and are checked only when invoke casts them.
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * General constructor for kinds without a dedicated constructor. The three objects map in
     * order to arg1, arg2 and arg3, and the kind byte is stored as given.
     */
    public MultiActionLambda(Object obj1, Object obj2, Object obj3, byte kind) {
        this.kind = kind;
        this.arg1 = obj1;
        this.arg2 = obj2;
        this.arg3 = obj3;
    }

    /**
     * Fixes kind 9 and stores the scope, content id and set key that the preferences branch reads.
     */
    public MultiActionLambda(ScopeHistory history, String viewerScope, String contentId, ViewerKey scopeSetKey) {
        this.kind = 9;
        this.arg1 = viewerScope;
        this.arg2 = contentId;
        this.arg3 = scopeSetKey;
    }

    /**
     * Fixes kind 3. arg2 holds the task that the scroll branch cancels when a step is not fully
     * consumed.
     */
    public MultiActionLambda(ScrollAnimationNode animationNode, ScrollRequest request, CancellableTask task, ActiveScrollScope scrollScope) {
        this.kind = 3;
        this.arg1 = animationNode;
        this.arg2 = task;
        this.arg3 = scrollScope;
    }

    /**
     * Fixes kind 5. The two FloatHolders are rewritten by the drag branch on every call, so the
     * same holders carry values from one call to the next.
     */
    public MultiActionLambda(FloatHolder previousValue, ScrollDeltaConsumer deltaConsumer, FloatHolder velocity, AnimationContinuation continuation) {
        this.kind = 5;
        this.arg1 = previousValue;
        this.arg2 = deltaConsumer;
        this.arg3 = velocity;
    }

    /**
     * Fixes kind 0. The layout node goes into arg3 and the child into arg2, which matches the
     * order in which the drawing branch reads them.
     */
    public MultiActionLambda(InteropViewGroup viewGroup, LayoutNodeKey layoutNode, InteropViewGroup child) {
        this.kind = 0;
        this.arg1 = viewGroup;
        this.arg3 = layoutNode;
        this.arg2 = child;
    }

    @Override
    public final Object invoke(Object p1) {
        try {
            byte kind = this.kind;
            if (kind == 28) {
                return handleMyListSelection(p1);
            }

            Object obj;
            if (kind == 27) {
                return handleWatchListSelected(p1);
            }

            if (kind == 26) {
                // Forwards the changed identifier text, together with the captured string and the
                // two holders, to the sign-in handler and returns its result.
                return TvAuthPanesKt.signInOnIdentifierChanged((String) this.arg1, (MutableValueHolder) this.arg2, (MutableValueHolder) this.arg3, (String) p1);
            }

            if (kind == 25) {
                // Passes the ad result, with the captured action and two holders, to the ad-unlock
                // handler and returns whatever it returns.
                return TvAdUnlockKt.onAdResult((SimpleAction) this.arg1, (MutableValueHolder) this.arg2, (MutableValueHolder) this.arg3, (AdResult) p1);
            }

            if (kind == 24) {
                // Kind 24 builds the text context menu, and kind 23 below runs a text-editing key
                // action. Both are split into private methods.
                return populateTextMenu(p1);
            }

            if (kind == 23) {
                return applyEditCommand(p1);
            }

            if (kind == 22) {
                Object arg1 = this.arg1;
                Object arg2 = this.arg2;
                ObjectHolder sessionHolder = (ObjectHolder) this.arg3;
                // Applies the batch of edit commands through the processor. The new value is
                // pushed to the input session only when one is stored in the holder, but the
                // callback receives it in every case.
                List commands = (List) p1;
                InputSession inputSession = (InputSession) sessionHolder.value;
                EditorValue newValue = ((EditProcessor) arg1).apply(commands);
                if (inputSession != null) {
                    inputSession.update(null, newValue);
                }

                ((UnaryCallback) arg2).invoke(newValue);
                return VoidResult.INSTANCE;
            }

            if (kind == 21) {
                Flag dirtyFlag = (Flag) this.arg1;
                StyleRange otherRange = (StyleRange) this.arg2;
                SpanStyleData style = (SpanStyleData) this.arg3;
                // Works as a per-element mapper over style ranges. The flag records whether the
                // previous element equalled otherRange, so a replacement can only happen for the
                // element right after a match.
                StyleRange currentRange = (StyleRange) p1;
                obj = currentRange;
                if (dirtyFlag.value) {
                    StyleRange currentContent = currentRange;
                    // Replacement needs a SpanStyleData item with exactly the same start and end
                    // as otherRange. Example: after an element equal to otherRange 3..7, a span at
                    // 3..7 becomes a new StyleRange 3..7 carrying style.
                    if (currentContent.item instanceof SpanStyleData && currentContent.start == otherRange.start && currentContent.end == otherRange.end) {
                        int startIndex = currentContent.start;
                        int endIndex = currentContent.end;
                        // A null captured style is replaced by a SpanStyleData built from the
                        // default arguments passed here.
                        if (style == null) {
                            style = new SpanStyleData(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65535);
                        }

                        obj = new StyleRange(startIndex, endIndex, style);
                    }
                }

                // Updated after the check so that it describes the current element for the next
                // call. This makes the order in which the list is walked significant.
                dirtyFlag.value = otherRange.equals(currentRange);
                return obj;
            }

            if (kind == 20) {
                ChannelHolder channelHolder = (ChannelHolder) this.arg2;
                UndeliveredHandler undeliveredHandler = (UndeliveredHandler) this.arg3;
                // Runs the error handler first, then closes the channel with the same cause, and
                // finally drains whatever was still buffered.
                Throwable cause = (Throwable) p1;
                ((ErrorHandler) this.arg1).invoke(cause);
                BufferedChannel channel = (BufferedChannel) channelHolder.channel;
                channel.closeWith(cause, false);

                // Each buffered element is handed to the undelivered handler together with the
                // cause. The loop ends at the first tryReceive that yields no value.
                while (true) {
                    Object element = ChannelResults.valueOrNull(channel.tryReceive());
                    if (element == null) {
                        return VoidResult.INSTANCE;
                    }

                    undeliveredHandler.invoke(element, cause);
                }
            }

            if (kind == 19) {
                SelectionAdjustment adjustment = (SelectionAdjustment) this.arg2;
                Flag consumed = (Flag) this.arg3;
                PointerChange event = (PointerChange) p1;
                SelectionGestureHandler gestureHandler = (SelectionGestureHandler) this.arg1;
                // The selection is updated only when the field has focus, holds non-empty text and
                // has a layout result. Otherwise the pointer change stays unconsumed and the flag
                // is left as it was.
                long position = event.position;
                FieldSelectionManager manager = (FieldSelectionManager) gestureHandler.manager;
                boolean isConsumed = false;
                if (manager.hasFocus() && manager.currentValue().annotatedText.text.length() != 0) {
                    TextFieldLayoutState layoutState = manager.layoutState;
                    if (layoutState != null && layoutState.layoutResult() != null) {
                        gestureHandler.updateSelection(manager.currentValue(), position, false, adjustment);
                        isConsumed = true;
                    }
                }

                // Consuming the event and setting the shared flag both happen only after a
                // successful update, so the flag shows whether this pointer step was handled.
                if (isConsumed) {
                    event.consume();
                    consumed.value = true;
                }

                return VoidResult.INSTANCE;
            }

            if (kind == 18) {
                String viewerScope = (String) this.arg1;
                String seasonId = (String) this.arg2;
                SelectedSeasonDaoImpl selectedSeasonDao = (SelectedSeasonDaoImpl) this.arg3;
                SqlConnection connection = (SqlConnection) p1;
                // Reads at most one selected_season row for the given scope and id. Column indexes
                // are looked up by name before stepping, so the branch does not depend on the
                // column order of the query result.
                SqlStatement statement = connection.prepare("SELECT * FROM selected_season WHERE viewerScope = ? AND id = ?");
                SelectedSeasonEntity selectedSeason = null;
                try {
                    statement.bindText(1, viewerScope);
                    statement.bindText(2, seasonId);
                    int viewerScopeIndex = StatementColumns.requireIndex(statement, "viewerScope");
                    int idIndex = StatementColumns.requireIndex(statement, "id");
                    int mediaTypeIndex = StatementColumns.requireIndex(statement, "mediaType");
                    int mediaIdIndex = StatementColumns.requireIndex(statement, "mediaId");
                    int positionIndex = StatementColumns.requireIndex(statement, "position");
                    // A single step means only the first matching row is used. With no match,
                    // selectedSeason stays null and null is returned.
                    if (statement.step()) {
                        String rowViewerScope = statement.getText(viewerScopeIndex);
                        String rowId = statement.getText(idIndex);
                        String mediaTypeName;
                        if (statement.isNull(mediaTypeIndex)) {
                            mediaTypeName = null;
                        } else {
                            mediaTypeName = statement.getText(mediaTypeIndex);
                        }

                        // mediaType, mediaId and position are nullable and become null when the
                        // column is NULL. Integers are read as long and narrowed to int.
                        MediaType mediaType = mediaTypeName == null ? null : selectedSeasonDao.mediaTypeConverter.toMediaType(mediaTypeName);
                        Integer mediaId = statement.isNull(mediaIdIndex) ? null : Integer.valueOf((int) statement.getLong(mediaIdIndex));
                        Integer position = null;
                        if (!statement.isNull(positionIndex)) {
                            position = (int) statement.getLong(positionIndex);
                        }

                        selectedSeason = new SelectedSeasonEntity(rowViewerScope, rowId, mediaType, mediaId, position);
                    }
                } finally {
                    // Closing in finally releases the statement even when a read or a conversion
                    // throws.
                    statement.close();
                }

                return selectedSeason;
            }

            if (kind == 17) {
                Integer position = (Integer) this.arg1;
                String viewerScope = (String) this.arg2;
                String seasonId = (String) this.arg3;
                SqlConnection connection = (SqlConnection) p1;
                // Updates only the position column of the matching row. When no row matches, the
                // UPDATE changes nothing and no row is inserted.
                SqlStatement statement = connection.prepare("UPDATE selected_season SET position = ? WHERE viewerScope = ? AND id = ?");
                try {
                    // A null position binds SQL NULL instead of a number.
                    if (position == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindLong(1, position.intValue());
                    }

                    statement.bindText(2, viewerScope);
                    statement.bindText(3, seasonId);
                    statement.step();
                } finally {
                    statement.close();
                }

                return VoidResult.INSTANCE;
            }

            if (kind == 16) {
                KeyedStateHolder stateHolder = (KeyedStateHolder) this.arg1;
                StateEntry stateEntry = (StateEntry) this.arg3;
                DisposableScope disposableScope = (DisposableScope) p1;
                // Registers a state entry under a key that must be unique among the active keys.
                // Any saved state for the key is dropped before the entry becomes active.
                Object key = this.arg2;
                KeyMap activeKeys = stateHolder.activeKeys;
                if (!activeKeys.containsKey(key)) {
                    stateHolder.savedStates.remove(key);
                    activeKeys.set(key, stateEntry);
                    // The returned handle carries the same holder, key and entry, so disposal can
                    // reach this registration.
                    return new DisposeHandle(stateHolder, key, stateEntry, (byte) 3);
                }

                // A key that is already active is reported through failWith with a message built
                // around the key. null is returned only if that call comes back normally.
                SelectionAdjustment.failWith(key, " was used multiple times ", "Key ");
                return null;
            }

            if (kind == 15) {
                SizeSource labelSizeSource = (SizeSource) this.arg1;
                PaddingSpec padding = (PaddingSpec) this.arg2;
                HorizontalAligner aligner = (HorizontalAligner) this.arg3;
                ContentDrawer drawer = (ContentDrawer) p1;
                // The label size arrives packed in one long: width as float bits in the high 32
                // bits and height as float bits in the low 32 bits. A width of zero or less skips
                // the cut, and content is drawn plainly.
                long labelSize = ((PackedSize) labelSizeSource.get()).packed;
                float labelWidth = Float.intBitsToFloat((int) (labelSize >> 32));
                if (labelWidth > 0.0F) {
                    // The cut reaches 4 dp past each side of the label, converted to pixels by the
                    // drawer.
                    float gap = drawer.toPx(4.0F);
                    CanvasScope drawScope = drawer.drawScope;
                    LayoutDir layoutDirection = drawer.getLayoutDirection();
                    DirectionalPadding directionalPadding = (DirectionalPadding) padding;
                    float paddingStart = drawer.toPx(directionalPadding.start(layoutDirection));
                    float paddingEnd = drawer.toPx(directionalPadding.end(drawer.getLayoutDirection()));
                    // The label's x is found by aligning its rounded width inside the canvas width
                    // minus both paddings, then shifting by the start padding. Example: a label
                    // 100 wide on a 300 canvas, with padding 16 on each side and start alignment,
                    // gives labelStart 16.
                    float labelStart = aligner.align(Rounding.roundToInt(labelWidth), Rounding.roundToInt(Float.intBitsToFloat((int) (drawScope.size() >> 32)) - paddingStart - paddingEnd), drawer.getLayoutDirection()) + paddingStart;
                    float halfWidth = labelWidth / 2.0F;
                    float labelCenter = labelStart + halfWidth;

                    // Cut bounds are clamped to the canvas. Continuing the example with a 4 px
                    // gap: the center is 66, cutStart 12 and cutEnd 120. A label starting at x 2
                    // would give -2, which is clamped to 0.
                    float cutStart = labelCenter - halfWidth - gap;
                    if (cutStart < 0.0F) {
                        cutStart = 0.0F;
                    }

                    float cutEnd = labelCenter + halfWidth + gap;
                    float canvasWidth = Float.intBitsToFloat((int) (drawScope.size() >> 32));
                    if (cutEnd > canvasWidth) {
                        cutEnd = canvasWidth;
                    }

                    float labelHeight = Float.intBitsToFloat((int) (labelSize & 4294967295L));
                    // The cut is centred vertically on y 0 and spans half the label height above
                    // and below it.
                    float cutTop = -labelHeight / 2.0F;
                    float cutBottom = labelHeight / 2.0F;
                    DrawContextImpl drawContext = drawScope.context;
                    long previousSize = drawContext.sizePacked();
                    // The canvas state is saved so the clip applies only to this draw. The finally
                    // block restores it, along with the previous size, even if drawing throws.
                    drawContext.canvas().save();

                    try {
                        // leaves the label area out of the content drawn below it
                        ((DrawContextImpl) ((DrawTransform) drawContext.transform).context).canvas().clipRegion(cutStart, cutTop, cutEnd, cutBottom, 0);
                        drawer.drawContent();
                    } finally {
                        DrawContexts.restore(drawContext, previousSize);
                    }
                } else {
                    drawer.drawContent();
                }

                return VoidResult.INSTANCE;
            }

            if (kind == 14) {
                // Collects each scope recorded for p1 into a list that is created lazily in the
                // shared holder. The holder stays null when nothing matched, and it accumulates
                // across calls.
                Set trackedKeys = (Set) this.arg1;
                ScopeIndex scopeIndex = (ScopeIndex) this.arg2;
                ObjectHolder collected = (ObjectHolder) this.arg3;
                if (trackedKeys.contains(p1)) {
                    Object payload = scopeIndex.entries.get(p1);
                    if (payload != null) {
                        // The index stores either a single scope or a packed set of scopes per
                        // key. Both paths append to the same list.
                        if (payload instanceof PackedObjectSet) {
                            PackedObjectSet scopeSet = (PackedObjectSet) payload;
                            Object[] values = scopeSet.elements;
                            long[] metadata = scopeSet.metadata;
                            // Metadata packs eight one-byte slot states per long. The last group
                            // scanned is at metadata.length - 2, so a length below 2 leaves
                            // nothing to scan.
                            int lastGroup = metadata.length - 2;
                            if (lastGroup >= 0) {
                                int groupIndex = 0;

                                while (true) {
                                    long group = metadata[groupIndex];
                                    // groups without an occupied slot are skipped
                                    if ((~group << 7 & group & -9187201950435737472L) != -9187201950435737472L) {
                                        // Groups before the last scan eight slots, and the last
                                        // group yields 7. Example: with lastGroup 1, group 0 scans
                                        // 8 slots and group 1 scans 7, after which the check below
                                        // ends the scan.
                                        int slotCount = 8 - (~(groupIndex - lastGroup) >>> 31);

                                        for (int slotIndex = 0; slotIndex < slotCount; ++slotIndex) {
                                            // A slot whose low byte is below 128 holds an element,
                                            // stored at index groupIndex * 8 + slotIndex in
                                            // elements. Shifting the group right by 8 then moves
                                            // to the next slot's byte.
                                            if ((group & 255L) < 128L) {
                                                TrackedScope scope = (TrackedScope) values[(groupIndex << 3) + slotIndex];
                                                Object buffered = collected.value;
                                                if (buffered == null) {
                                                    buffered = new ArrayList();
                                                    collected.value = buffered;
                                                }

                                                List scopes = (List) buffered;
                                                scopes.add(scope);
                                            }

                                            group >>= 8;
                                        }

                                        // Only the last group is scanned with fewer than eight
                                        // slots, so the loop returns here.
                                        if (slotCount != 8) {
                                            return VoidResult.INSTANCE;
                                        }
                                    }

                                    if (groupIndex == lastGroup) {
                                        return VoidResult.INSTANCE;
                                    }

                                    ++groupIndex;
                                }
                            }
                        } else {
                            TrackedScope scope = (TrackedScope) payload;
                            Object buffered = collected.value;
                            if (buffered == null) {
                                buffered = new ArrayList();
                                collected.value = buffered;
                            }

                            List scopes = (List) buffered;
                            scopes.add(scope);
                        }
                    }
                }

                return VoidResult.INSTANCE;
            }

            if (kind == 13) {
                LifecycleSource lifecycleOwner = (LifecycleSource) this.arg1;
                ObservedEvent observedEvent = (ObservedEvent) this.arg2;
                UnaryCallback action = (UnaryCallback) this.arg3;
                DisposableScope disposableScope = (DisposableScope) p1;
                // A fresh state holder is shared by the observer and the returned handle, so both
                // refer to the same observed state.
                ObjectHolder currentState = new ObjectHolder();
                EventObserver observer = new EventObserver(observedEvent, currentState, action, (byte) 0);
                // The observer is attached immediately. The returned handle carries the owner and
                // the observer, which is how disposal can find them again.
                lifecycleOwner.getLifecycle().addObserver(observer);
                return new DisposeHandle(lifecycleOwner, observer, currentState, (byte) 2);
            }

            if (kind == 12) {
                String viewerScope = (String) this.arg1;
                String query = (String) this.arg2;
                HistoryDaoImpl historyDao = (HistoryDaoImpl) this.arg3;
                SqlConnection connection = (SqlConnection) p1;
                // Matches history rows of the scope whose media name contains the query anywhere,
                // newest played first. Percent and underscore in the query still act as LIKE
                // wildcards, because the query is bound inside the pattern.
                String sql = "\n        SELECT * FROM history\n        WHERE viewer_scope = ? AND media_name LIKE '%' || ? || '%'\n        ORDER BY last_played_time DESC\n    ";
                SqlStatement statement = connection.prepare(sql);
                ArrayList historyItems;
                try {
                    statement.bindText(1, viewerScope);
                    statement.bindText(2, query);
                    // All seventeen column indexes are looked up by name once and reused for every
                    // row.
                    int viewerScopeIndex = StatementColumns.requireIndex(statement, "viewer_scope");
                    int idIndex = StatementColumns.requireIndex(statement, "id");
                    int mediaIdIndex = StatementColumns.requireIndex(statement, "media_id");
                    int seasonIdIndex = StatementColumns.requireIndex(statement, "season_id");
                    int episodeIdIndex = StatementColumns.requireIndex(statement, "episode_id");
                    int seasonNumberIndex = StatementColumns.requireIndex(statement, "season_number");
                    int episodeNumberIndex = StatementColumns.requireIndex(statement, "episode_number");
                    int mediaNameIndex = StatementColumns.requireIndex(statement, "media_name");
                    int mediaTypeIndex = StatementColumns.requireIndex(statement, "media_type");
                    int coverUrlIndex = StatementColumns.requireIndex(statement, "cover_url");
                    int durationIndex = StatementColumns.requireIndex(statement, "duration");
                    int playbackPositionIndex = StatementColumns.requireIndex(statement, "playback_position");
                    int playbackSpeedIndex = StatementColumns.requireIndex(statement, "playback_speed");
                    int lastPlayedTimeIndex = StatementColumns.requireIndex(statement, "last_played_time");
                    int videoScaleIndex = StatementColumns.requireIndex(statement, "video_scale");
                    int aidIndex = StatementColumns.requireIndex(statement, "aid");
                    int createdAtIndex = StatementColumns.requireIndex(statement, "created_at");
                    // The list starts empty, so when no row matches, the result is an empty list
                    // rather than null.
                    historyItems = new ArrayList();

                    while (statement.step()) {
                        String rowViewerScope = statement.getText(viewerScopeIndex);
                        int id = (int) statement.getLong(idIndex);
                        Integer mediaId;
                        if (statement.isNull(mediaIdIndex)) {
                            mediaId = null;
                        } else {
                            mediaId = (int) statement.getLong(mediaIdIndex);
                        }

                        Integer seasonId = statement.isNull(seasonIdIndex) ? null : Integer.valueOf((int) statement.getLong(seasonIdIndex));
                        Integer episodeId = statement.isNull(episodeIdIndex) ? null : Integer.valueOf((int) statement.getLong(episodeIdIndex));
                        Integer seasonNumber = statement.isNull(seasonNumberIndex) ? null : Integer.valueOf((int) statement.getLong(seasonNumberIndex));
                        // The episode number is a nullable real column narrowed to float, so
                        // fractional numbers are kept. The nullable id and season columns are
                        // narrowed from long to int.
                        Float episodeNumber = statement.isNull(episodeNumberIndex) ? null : Float.valueOf((float) statement.getDouble(episodeNumberIndex));
                        String mediaName = statement.getText(mediaNameIndex);
                        String mediaTypeName = statement.getText(mediaTypeIndex);
                        MediaType mediaType = historyDao.mediaTypeConverter.toMediaType(mediaTypeName);
                        String coverUrl = statement.isNull(coverUrlIndex) ? null : statement.getText(coverUrlIndex);
                        long duration = statement.getLong(durationIndex);
                        long playbackPosition = statement.getLong(playbackPositionIndex);
                        Float playbackSpeed;
                        if (statement.isNull(playbackSpeedIndex)) {
                            playbackSpeed = null;
                        } else {
                            playbackSpeed = (float) statement.getDouble(playbackSpeedIndex);
                        }

                        Long lastPlayedTime;
                        if (statement.isNull(lastPlayedTimeIndex)) {
                            lastPlayedTime = null;
                        } else {
                            lastPlayedTime = statement.getLong(lastPlayedTimeIndex);
                        }

                        // The media name, media type, duration, playback position and video scale
                        // are read without a null check, unlike the nullable columns around them.
                        float videoScale = (float) statement.getDouble(videoScaleIndex);
                        Integer aid;
                        if (statement.isNull(aidIndex)) {
                            aid = null;
                        } else {
                            aid = (int) statement.getLong(aidIndex);
                        }

                        Long createdAt = statement.isNull(createdAtIndex) ? null : Long.valueOf(statement.getLong(createdAtIndex));
                        // created_at goes through the date converter and must produce a Date. A
                        // NULL column, or a converter that returns null, aborts the whole query
                        // with IllegalStateException, and the finally block still closes the
                        // statement.
                        Date createdDate = historyDao.dateConverter.fromTimestamp(createdAt);
                        if (createdDate == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }

                        HistoryEntity historyItem = new HistoryEntity(rowViewerScope, id, mediaId, seasonId, episodeId, seasonNumber, episodeNumber, mediaName, mediaType, coverUrl, duration, playbackPosition, playbackSpeed, lastPlayedTime, videoScale, aid, createdDate);
                        historyItems.add(historyItem);
                    }
                } finally {
                    statement.close();
                }

                return historyItems;
            }

            if (kind == 11) {
                String query = (String) this.arg1;
                String viewerScope = (String) this.arg2;
                List ids = (List) this.arg3;
                SqlConnection connection = (SqlConnection) p1;
                // The SQL is supplied by the caller and needs one placeholder for the scope
                // followed by one per id. Example: ids [5, 7] bind 5 at index 2 and 7 at index 3.
                SqlStatement statement = connection.prepare(query);
                try {
                    statement.bindText(1, viewerScope);
                    int index = 2;

                    for (Number id : (List<Number>) ids) {
                        // Each id is narrowed with intValue before binding, so values outside the
                        // int range are truncated.
                        statement.bindLong(index, id.intValue());
                        index++;
                    }

                    statement.step();
                    VoidResult unit = VoidResult.INSTANCE;
                    statement.close();
                    return unit;
                } catch (Throwable error) {
                    statement.close();
                    throw error;
                }
            }

            if (kind == 10) {
                String viewerScope = (String) this.arg1;
                HistoryDaoImpl historyDao = (HistoryDaoImpl) this.arg2;
                Date cutoffDate = (Date) this.arg3;
                SqlConnection connection = (SqlConnection) p1;
                // Deletes the scope's history rows that were last played before the cutoff.
                String sql = "DELETE FROM history WHERE viewer_scope = ? AND last_played_time < ?";
                SqlStatement statement = connection.prepare(sql);

                try {
                    statement.bindText(1, viewerScope);
                    Long cutoffTime = historyDao.dateConverter.dateToTimestamp(cutoffDate);
                    // A null timestamp binds NULL. A comparison with NULL is never true in SQL, so
                    // no row is deleted in that case, and rows whose last_played_time is NULL are
                    // always kept.
                    if (cutoffTime == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindLong(2, cutoffTime.longValue());
                    }

                    statement.step();
                    VoidResult unit = VoidResult.INSTANCE;
                    return unit;
                } finally {
                    statement.close();
                }
            }

            if (kind == 9) {
                String viewerScope = (String) this.arg1;
                String contentId = (String) this.arg2;
                ViewerKey scopeSetKey = (ViewerKey) this.arg3;
                MutablePreferences preferences = (MutablePreferences) p1;
                // Keeps a scope history in preferences, made of a counter, the last inserted scope
                // and sets of ids stored under keys. p1 is the mutable preferences being edited.
                Long defaultCount = 0L;
                ViewerKey countKey = ScopeHistory.COUNT_KEY;
                ViewerKey lastInsertedScopeKey = ScopeHistory.LAST_SCOPE_KEY;
                String scope = "";
                Object recentScope = PreferenceReads.getOrDefault(preferences, lastInsertedScopeKey, "");
                // When the scope equals the last one inserted, the counter is left alone. Only a
                // found key whose value differs from contentId triggers removal and re-adding the
                // scope to the set.
                if (((String) recentScope).equals(viewerScope)) {
                    ViewerKey cachedKey = ScopeHistory.findKey(preferences, viewerScope);
                    if (cachedKey != null && !cachedKey.value.equals(contentId)) {
                        ScopeHistory.removeScope(preferences, viewerScope);
                        HashSet contentIds = new HashSet<>((Collection) PreferenceReads.getOrDefault(preferences, scopeSetKey, new HashSet<>()));
                        contentIds.add(viewerScope);
                        preferences.put(scopeSetKey, contentIds);
                    }
                } else {
                    // A new scope increments the counter. With a stored count of 29 the eviction
                    // below runs, the count drops to 28, and the later write brings it back to 29.
                    // A counter that starts below 30 therefore never rises above 29.
                    long totalModifications = (Long) PreferenceReads.getOrDefault(preferences, countKey, defaultCount);
                    // at the 30th entry the lexicographically smallest stored id is evicted
                    if (totalModifications + 1L == 30L) {
                        long accumulatedModifications = (Long) PreferenceReads.getOrDefault(preferences, countKey, defaultCount);
                        Set scopeIds = new HashSet<>();
                        String oldestContentId = null;

                        // Checks every set-valued preference and remembers which key held the
                        // chosen id. On ties the first id found is kept, because only a strictly
                        // smaller id replaces it.
                        for (Map.Entry entry : (Set<Map.Entry>) preferences.asMap().entrySet()) {
                            if (entry.getValue() instanceof Set) {
                                Set contentIds = (Set) entry.getValue();
                                for (String contentIdItem : (Set<String>) contentIds) {
                                    if (oldestContentId != null && oldestContentId.compareTo(contentIdItem) <= 0) {
                                        continue;
                                    }
                                    scope = ((ViewerKey) entry.getKey()).value;
                                    oldestContentId = contentIdItem;
                                    scopeIds = contentIds;
                                }
                            }
                        }

                        // The chosen id is removed from a copy of its set, and the copy is written
                        // back under a key rebuilt from the remembered key's value.
                        HashSet updatedContentIds = new HashSet<>(scopeIds);
                        updatedContentIds.remove(oldestContentId);
                        ViewerKey targetViewerKey = new ViewerKey(scope);
                        preferences.put(targetViewerKey, updatedContentIds);
                        totalModifications = accumulatedModifications - 1L;
                        preferences.put(countKey, totalModifications);
                    }

                    // The scope is added to a copy of the set under scopeSetKey, the counter is
                    // stored one higher, and the scope is recorded as the last inserted one.
                    HashSet updatedContentIds = new HashSet<>((Collection) PreferenceReads.getOrDefault(preferences, scopeSetKey, new HashSet<>()));
                    updatedContentIds.add(viewerScope);
                    preferences.put(scopeSetKey, updatedContentIds);
                    preferences.put(countKey, totalModifications + 1L);
                    preferences.put(lastInsertedScopeKey, viewerScope);
                }

                // This branch returns null on every path, so its results exist only as preference
                // edits.
                return null;
            }

            if (kind == 8) {
                FocusNode currentTarget = (FocusNode) this.arg1;
                FocusOwnerState focusOwner = (FocusOwnerState) this.arg2;
                UnaryCallback successCallback = (UnaryCallback) this.arg3;
                FocusNode nextTarget = (FocusNode) p1;
                boolean found = false;
                // Returns false without calling the callback when the search ends on the current
                // target. It returns null after reporting when the search ends at the root;
                // otherwise the callback's Boolean decides.
                if (!Objects2.areEqual(nextTarget, currentTarget)) {
                    if (Objects2.areEqual(nextTarget, focusOwner.rootNode)) {
                        FocusDiagnostics.report("Focus search landed at the root.");
                        return null;
                    }

                    found = (Boolean) successCallback.invoke(nextTarget);
                }

                return found;
            }

            if (kind == 7) {
                TrackedSet trackedSet = (TrackedSet) this.arg1;
                TrackedEntry trackedEntry = (TrackedEntry) this.arg2;
                TrackedOwner owner = (TrackedOwner) this.arg3;
                DisposableScope disposableScope = (DisposableScope) p1;
                // The entry is added to the set before the handle is built, so the registration
                // exists as soon as this call returns.
                trackedSet.add(trackedEntry);
                return new DisposeHandle(owner, trackedEntry, trackedSet);
            }

            if (kind == 6) {
                ContextMenuData content = (ContextMenuData) this.arg1;
                Context context = (Context) this.arg2;
                MenuSession session = (MenuSession) this.arg3;
                MenuListBuilder listBuilder = (MenuListBuilder) p1;
                // Walks the menu components in order and appends one list item per recognised
                // component. Component types not matched below add nothing.
                List items = content.components;
                int index = 0;

                for (int size = items.size(); index < size; ++index) {
                    MenuComponent item = (MenuComponent) items.get(index);
                    if (item instanceof MenuEntry) {
                        MenuEntry menuEntry = (MenuEntry) item;
                        MenuEntryLabel entryLabel = new MenuEntryLabel(menuEntry, (byte) 8);
                        ComposableBlock iconContent = null;
                        // An icon slot is created only when iconAttr is non-zero. Otherwise the
                        // item is added with null icon content.
                        if (menuEntry.iconAttr != 0) {
                            MenuEntryIcon slotContent = new MenuEntryIcon(menuEntry, (byte) 0);
                            iconContent = new ComposableBlock(-1930700965, true, slotContent);
                        }

                        MenuEntryClick clickContent = new MenuEntryClick(menuEntry, session, (byte) 17);
                        MenuListBuilder.addItem(listBuilder, entryLabel, iconContent, clickContent, 6);
                    } else if (item instanceof PlatformMenuEntry) {
                        // Platform menu entries are added only on API level 28 and above, and are
                        // skipped on older devices.
                        if (Build.VERSION.SDK_INT >= 28) {
                            PlatformMenuEntry child = (PlatformMenuEntry) item;
                            PlatformMenuEntries.addTo(listBuilder, context, child);
                        }
                    } else if (item instanceof MenuSeparator) {
                        // A separator becomes the shared divider, added straight to the builder's
                        // item list.
                        listBuilder.items.add(MenuDividers.DIVIDER);
                    }
                }

                return VoidResult.INSTANCE;
            }

            if (kind == 5) {
                FloatHolder beforePos = (FloatHolder) this.arg1;
                ScrollDeltaConsumer scrollDelta = (ScrollDeltaConsumer) this.arg2;
                FloatHolder remainder = (FloatHolder) this.arg3;
                DragState currentState = (DragState) p1;
                // provided is how far the animated value moved since the last call. After the
                // consumer takes its share, the current value becomes the baseline for the next
                // call, and the velocity is stored in remainder.
                float provided = ((Number) currentState.value.getValue()).floatValue() - beforePos.value;
                float consumed = scrollDelta.consume(provided);
                float afterPos = ((Number) currentState.value.getValue()).floatValue();
                beforePos.value = afterPos;
                remainder.value = ((Number) currentState.converter.fromVector.invoke(currentState.velocity)).floatValue();
                // The animation is cancelled when more than half a unit was left unconsumed.
                // Example: provided 10 and consumed 9.3 cancels, while consumed 9.6 continues.
                if (Math.abs(provided - consumed) > 0.5F) {
                    currentState.cancel();
                }

                return VoidResult.INSTANCE;
            }

            if (kind == 4) {
                TextFieldLayoutState layoutState = (TextFieldLayoutState) this.arg1;
                long cursor = ((EditorValue) this.arg2).selection;
                OffsetTranslator offsetTranslator = (OffsetTranslator) this.arg3;
                DrawContentScope scope = (DrawContentScope) p1;
                // Nothing is drawn until a layout result exists.
                TextLayoutHolder layoutHolder = layoutState.layoutResult();
                if (layoutHolder != null) {
                    GraphicsCanvas drawCanvas = scope.drawContext().canvas();
                    long selection = ((PackedRange) layoutState.selectionRange.getValue()).packed;
                    long highlights = ((PackedRange) layoutState.highlightRange.getValue()).packed;
                    TextLayoutData layout = layoutHolder.value;
                    ParagraphGroup paragraphs = layout.paragraphs;
                    LayoutInput layoutInput = layout.input;
                    SelectionPaint paint = layoutState.selectionPaint;
                    long color = layoutState.selectionColor;
                    // Only one range is painted, chosen in this order: a non-collapsed selection
                    // in the selection color, else a non-collapsed highlight, else the editor
                    // value's own range. Offsets are mapped through the translator, and equal
                    // mapped ends paint nothing.
                    if (!PackedRange.isCollapsed(selection)) {
                        paint.setColor(color);
                        int start = offsetTranslator.toTransformed(PackedRange.min(selection));
                        int end = offsetTranslator.toTransformed(PackedRange.max(selection));
                        if (start != end) {
                            drawCanvas.drawPath(layout.selectionPath(start, end), paint);
                        }
                    } else if (!PackedRange.isCollapsed(highlights)) {
                        // The highlight uses the text color at one fifth of its alpha; for
                        // example, a fully opaque color gives alpha 0.2. A style color equal to 16
                        // is replaced by ColorValue.DEFAULT.
                        long spanColor = layoutInput.style.color();
                        ColorValue colorHitResult = new ColorValue(spanColor);
                        if (spanColor == 16L) {
                            colorHitResult = null;
                        }
                        long textColor = (colorHitResult != null) ? colorHitResult.value : ColorValue.DEFAULT;
                        long dimmedColor = ColorValue.withAlpha(ColorValue.alpha(textColor) * 0.2F, textColor);
                        paint.setColor(dimmedColor);
                        int highlightStart = offsetTranslator.toTransformed(PackedRange.min(highlights));
                        int highlightEnd = offsetTranslator.toTransformed(PackedRange.max(highlights));
                        if (highlightStart != highlightEnd) {
                            drawCanvas.drawPath(layout.selectionPath(highlightStart, highlightEnd), paint);
                        }
                    } else if (!PackedRange.isCollapsed(cursor)) {
                        paint.setColor(color);
                        int cursorStart = offsetTranslator.toTransformed(PackedRange.min(cursor));
                        int cursorEnd = offsetTranslator.toTransformed(PackedRange.max(cursor));
                        if (cursorStart != cursorEnd) {
                            drawCanvas.drawPath(layout.selectionPath(cursorStart, cursorEnd), paint);
                        }
                    }

                    // Text is clipped to the layout bounds only when the layout overflows and the
                    // overflow mode is not 3. The canvas is saved only in that case.
                    int clipToBounds = (layout.hasOverflow() && (layoutInput.overflow != 3)) ? 1 : 0;
                    if (clipToBounds != 0) {
                        long size = layout.size;
                        // Converts the integer width and height packed in size into float bits
                        // packed the same way, then builds the clip rect at offset 0.
                        long rectSize = (long) Float.floatToRawIntBits((float) (int) (size >> 32)) << 32 | (long) Float.floatToRawIntBits((float) (int) (size & 4294967295L)) & 4294967295L;
                        BoundsRect rect = Rects.fromOffsetAndSize(0L, rectSize);
                        drawCanvas.save();
                        GraphicsCanvas.clipRect(drawCanvas, rect);
                    }

                    SpanStyleData spanStyle = layoutInput.style.spanStyle;
                    Decoration tempDecoration = spanStyle.decoration;
                    ForegroundStyle foreground = spanStyle.foreground;
                    // A missing decoration, shadow or draw style falls back to NONE, NONE and
                    // FillStyle, so painting receives non-null values.
                    Decoration decoration = tempDecoration != null ? tempDecoration : Decoration.NONE;
                    ShadowSpec tempShadow = spanStyle.shadow;
                    ShadowSpec shadow = tempShadow != null ? tempShadow : ShadowSpec.NONE;
                    DrawStyleSpec tempDrawStyle = spanStyle.drawStyle;
                    DrawStyleSpec drawStyle = tempDrawStyle != null ? tempDrawStyle : FillStyle.INSTANCE;

                    try {
                        BrushSpec brush = foreground.brush();
                        UnspecifiedForeground unspecified = UnspecifiedForeground.INSTANCE;
                        // A foreground with a brush paints through it, using the foreground's
                        // alpha, or 1 for the unspecified foreground. Otherwise a solid color is
                        // used, which defaults to ColorValue.DEFAULT when the foreground is
                        // unspecified.
                        if (brush != null) {
                            ParagraphGroup.paintBrush(paragraphs, drawCanvas, brush, foreground != unspecified ? foreground.alpha() : 1.0F, shadow, decoration, drawStyle);
                        } else {
                            long textColor = foreground != unspecified ? foreground.color() : ColorValue.DEFAULT;
                            ParagraphGroup.paintColor(paragraphs, drawCanvas, textColor, shadow, decoration, drawStyle);
                        }

                    } finally {
                        // Restores only when the clip branch saved, so save and restore stay
                        // paired even if painting throws.
                        if (clipToBounds != 0) {
                            drawCanvas.restore();
                        }
                    }
                }

                return VoidResult.INSTANCE;
            }

            if (kind == 3) {
                ScrollAnimationNode animationNode = (ScrollAnimationNode) this.arg1;
                CancellableTask task = (CancellableTask) this.arg2;
                ActiveScrollScope scrollScope = (ActiveScrollScope) this.arg3;
                float previousOffset = (Float) p1;
                // p1 is the offset the animation wants to apply in this step. The sign is flipped
                // unless the direction is reversed, the value is dispatched as a scroll, and the
                // consumed part is mapped back with the same sign.
                float signFlip = animationNode.reverseDirection ? 1.0F : -1.0F;
                float deltaWithSign = signFlip * previousOffset;
                ScrollLogic scrollLogic = animationNode.scrollLogic;
                long scrollOffset = scrollLogic.reverseIfNeeded(scrollLogic.toOffset(deltaWithSign));
                ScrollLogic activeLogic = scrollScope.logic;
                long consumedOffset = activeLogic.dispatchScroll(activeLogic.scrollScope, scrollOffset, 1);
                float consumedDelta = scrollLogic.toFloat(scrollLogic.reverseIfNeeded(consumedOffset));
                float totalConsumedOffset = consumedDelta * signFlip;
                // A consumed magnitude below the requested one cancels the task. Example: a
                // request of 12 that consumes only 8 cancels, while consuming all 12 lets the
                // animation continue.
                if (Math.abs(totalConsumedOffset) < Math.abs(previousOffset)) {
                    String message = "Scroll animation cancelled because scroll was not consumed (" + totalConsumedOffset + " < " + previousOffset + ")";
                    CancellationException e = new CancellationException(message);
                    // The cause is set explicitly to null before the exception is handed to the
                    // task.
                    e.initCause(null);
                    task.cancel(e);
                }

                return VoidResult.INSTANCE;
            }

            if (kind == 2) {
                UnaryCallback onValueChange = (UnaryCallback) this.arg1;
                MutableValueHolder valueHolder = (MutableValueHolder) this.arg2;
                MutableValueHolder textStringHolder = (MutableValueHolder) this.arg3;
                EditorValue editorValue = (EditorValue) p1;
                // The full editor value is always stored, but onValueChange receives the text only
                // when it differs from the previous text. A selection-only change, such as moving
                // the cursor, updates the holder without a callback.
                valueHolder.setValue(editorValue);
                String previousText = (String) textStringHolder.getValue();
                String currentText = editorValue.annotatedText.text;
                boolean textChanged = !Objects2.areEqual(previousText, currentText);
                String newText = editorValue.annotatedText.text;
                // The text holder is updated before the callback runs, so a callback that reads it
                // sees the new text.
                textStringHolder.setValue(newText);
                if (textChanged) {
                    onValueChange.invoke(newText);
                }

                return VoidResult.INSTANCE;
            }

            if (kind == 1) {
                AnimationProgress animationProgress = (AnimationProgress) this.arg1;
                StateHolder targetHolder = (StateHolder) this.arg2;
                Flag changeFlag = (Flag) this.arg3;
                DragState currentState = (DragState) p1;
                // Copies the running state into the animation's state, then clamps the current
                // value. Example: if clamp maps 120 to 100, then 100 is the value written below.
                DispatchHelper.syncState(currentState, animationProgress.state);
                ValueState animationState = currentState.value;
                Object clampedValue = animationProgress.clamp(animationState.getValue());
                // When clamping changed the value, both state holders receive it, the running
                // animation is cancelled and the shared flag is set.
                if (!Objects2.areEqual(clampedValue, animationState.getValue())) {
                    animationProgress.state.valueState.setValue(clampedValue);
                    targetHolder.valueState.setValue(clampedValue);
                    currentState.cancel();
                    changeFlag.value = true;
                }

                return VoidResult.INSTANCE;
            }

            if (kind == 0) {
                InteropViewGroup viewGroup = (InteropViewGroup) this.arg1;
                LayoutNodeKey content = (LayoutNodeKey) this.arg3;
                View child = (InteropViewGroup) this.arg2;
                GraphicsCanvas canvas = ((DrawContentScope) p1).drawContext().canvas();
                // Drawing is skipped when the view's visibility is GONE (8). isDrawing is true
                // only around the child's draw.
                if (viewGroup.interopView.getVisibility() != 8) {
                    viewGroup.isDrawing = true;
                    // The child is drawn on the native form of the compose canvas, and only when
                    // the node's owner is an AndroidComposeHost.
                    if (content.owner instanceof AndroidComposeHost) {
                        AndroidComposeHost owner = (AndroidComposeHost) content.owner;
                        Canvas nativeCanvas = NativeCanvases.toNative(canvas);
                        owner.getAndroidViewsHandler$ui();
                        child.draw(nativeCanvas);
                    }

                    viewGroup.isDrawing = false;
                }

                return VoidResult.INSTANCE;
            }

            // Reached for any kind outside 0 to 28. It forwards the skip context, together with
            // the captured player actions and segments, to the player-controls handler.
            return TvPlayerControlsKt.onSkipSegments((PlayerAction) this.arg1, (SkippableSegments) this.arg2, (PlayerAction) this.arg3, (SkipContext) p1);
        } catch (Throwable throwable) {
            // sneakyThrow never returns, so this throw exists only to satisfy the compiler.
            throw sneakyThrow(throwable);
        }
    }



    /**
     * Runs one text-editing key action, chosen by the action's ordinal, against the session. The
     * captured editor context handles clipboard, commands and undo, and the flag carries the
     * outcome of the Enter and Tab keys in single-line fields.
     */
    private Object applyEditCommand(Object p1) {
        TextEditAction editAction = (TextEditAction) arg1;
        EditorContext editorState = (EditorContext) arg2;
        Flag modifiedFlag = (Flag) arg3;
        EditingSession session = (EditingSession) p1;
        int ordinal = editAction.ordinal();

        switch (ordinal) {
            case 0: {
                // A collapsed selection moves the cursor one step. A wider selection collapses to
                // its edge instead; for example, 2..6 pressed left in LTR text becomes 2..2.
                session.selectionMemory.cachedX = null;
                if (session.annotatedText.text.isEmpty()) {
                    break;
                }

                if (PackedRange.isCollapsed(session.selection)) {
                    session.moveCursorLeft();
                    return VoidResult.INSTANCE;
                }

                if (session.isLtr()) {
                    int start = PackedRange.min(session.selection);
                    session.setSelection(start, start);
                    return VoidResult.INSTANCE;
                }

                // In right-to-left text the left key collapses to the larger offset, which would
                // be 6 in the example above.
                int end = PackedRange.max(session.selection);
                session.setSelection(end, end);
                return VoidResult.INSTANCE;
            }

            case 1: {
                session.selectionMemory.cachedX = null;
                if (session.annotatedText.text.isEmpty()) {
                    break;
                }

                if (PackedRange.isCollapsed(session.selection)) {
                    session.moveCursorRight();
                    return VoidResult.INSTANCE;
                }

                if (session.isLtr()) {
                    int end = PackedRange.max(session.selection);
                    session.setSelection(end, end);
                    return VoidResult.INSTANCE;
                }

                int start = PackedRange.min(session.selection);
                session.setSelection(start, start);
                return VoidResult.INSTANCE;
            }

            // Word moves follow text direction: in LTR text this case goes to the next word
            // offset, and in RTL text to the previous one. A null offset leaves the selection
            // unchanged.
            case 2:
                session.selectionMemory.cachedX = null;
                if (!session.annotatedText.text.isEmpty()) {
                    if (!session.isLtr()) {
                        session.selectionMemory.cachedX = null;
                        if (!session.annotatedText.text.isEmpty()) {
                            Number wordOffset = session.previousWordOffset();
                            if (wordOffset != null) {
                                int offset = wordOffset.intValue();
                                session.setSelection(offset, offset);
                                return VoidResult.INSTANCE;
                            }
                        }
                        return VoidResult.INSTANCE;
                    }

                    session.selectionMemory.cachedX = null;
                    if (!session.annotatedText.text.isEmpty()) {
                        Number wordOffset = session.nextWordOffset();
                        if (wordOffset != null) {
                            int offset = wordOffset.intValue();
                            session.setSelection(offset, offset);
                            return VoidResult.INSTANCE;
                        }
                    }
                    return VoidResult.INSTANCE;
                }
                break;
            // This is the mirror of the case above: previous word in LTR text, next word in RTL
            // text.
            case 3:
                session.selectionMemory.cachedX = null;
                if (!session.annotatedText.text.isEmpty()) {
                    if (!session.isLtr()) {
                        session.selectionMemory.cachedX = null;
                        if (!session.annotatedText.text.isEmpty()) {
                            Number wordOffset = session.nextWordOffset();
                            if (wordOffset != null) {
                                int offset = wordOffset.intValue();
                                session.setSelection(offset, offset);
                                return VoidResult.INSTANCE;
                            }
                        }
                        return VoidResult.INSTANCE;
                    }

                    session.selectionMemory.cachedX = null;
                    if (!session.annotatedText.text.isEmpty()) {
                        Number wordOffset = session.previousWordOffset();
                        if (wordOffset != null) {
                            int offset = wordOffset.intValue();
                            session.setSelection(offset, offset);
                            return VoidResult.INSTANCE;
                        }
                    }
                    return VoidResult.INSTANCE;
                }
                break;
            // Paragraph and line moves go straight to the session, without the empty-text check.
            case 4:
                session.moveToNextParagraph();
                return VoidResult.INSTANCE;

            case 5:
                session.moveToPreviousParagraph();
                return VoidResult.INSTANCE;

            case 6:
                session.moveToLineStart();
                return VoidResult.INSTANCE;

            case 7:
                session.moveToLineEnd();
                return VoidResult.INSTANCE;

            // Line start or end is picked by text direction, so in RTL text this case moves to the
            // line end.
            case 8:
                session.selectionMemory.cachedX = null;
                if (!session.annotatedText.text.isEmpty()) {
                    if (session.isLtr()) {
                        session.moveToLineStart();
                        return VoidResult.INSTANCE;
                    }
                    session.moveToLineEnd();
                    return VoidResult.INSTANCE;
                }
                break;
            case 9:
                session.selectionMemory.cachedX = null;
                if (!session.annotatedText.text.isEmpty()) {
                    if (session.isLtr()) {
                        session.moveToLineEnd();
                        return VoidResult.INSTANCE;
                    }
                    session.moveToLineStart();
                    return VoidResult.INSTANCE;
                }
                break;
            // Vertical line moves need non-empty text and a layout result, or they fall through to
            // break. Unlike the horizontal moves, they do not reset cachedX.
            case 10:
                if (!session.annotatedText.text.isEmpty()) {
                    TextLayoutData textLayout = session.layoutResult;
                    if (textLayout != null) {
                        int offset = session.lineOffset(textLayout, -1);
                        session.setSelection(offset, offset);
                        return VoidResult.INSTANCE;
                    }
                }
                break;
            case 11:
                if (!session.annotatedText.text.isEmpty()) {
                    TextLayoutData textLayout = session.layoutResult;
                    if (textLayout != null) {
                        int offset = session.lineOffset(textLayout, 1);
                        session.setSelection(offset, offset);
                        return VoidResult.INSTANCE;
                    }
                }
                break;
            // Page moves work like line moves but use the layout holder and pageOffset, one page
            // up or down.
            case 13:
                if (!session.annotatedText.text.isEmpty()) {
                    TextLayoutHolder layoutHolder = session.layoutHolder;
                    if (layoutHolder != null) {
                        int offset = session.pageOffset(layoutHolder, -1);
                        session.setSelection(offset, offset);
                        return VoidResult.INSTANCE;
                    }
                }
                break;
            case 14:
                if (!session.annotatedText.text.isEmpty()) {
                    TextLayoutHolder layoutHolder = session.layoutHolder;
                    if (layoutHolder != null) {
                        int offset = session.pageOffset(layoutHolder, 1);
                        session.setSelection(offset, offset);
                        return VoidResult.INSTANCE;
                    }
                }
                break;
            // Moves to the very start of the text. The next case moves to its end, at offset
            // length.
            case 15:
                session.selectionMemory.cachedX = null;
                if (!session.annotatedText.text.isEmpty()) {
                    session.setSelection(0, 0);
                    return VoidResult.INSTANCE;
                }
                break;
            case 16:
                session.selectionMemory.cachedX = null;
                if (!session.annotatedText.text.isEmpty()) {
                    int length = session.annotatedText.text.length();
                    session.setSelection(length, length);
                    return VoidResult.INSTANCE;
                }
                break;
            // copy is called with false, while paste and cut take no arguments.
            case 17:
                editorState.clipboardActions.copy(false);
                return VoidResult.INSTANCE;

            case 18:
                editorState.clipboardActions.paste();
                return VoidResult.INSTANCE;

            case 19:
                editorState.clipboardActions.cut();
                return VoidResult.INSTANCE;

            // Deletion cases 20 to 25 each build a DeletionCommand with their own code, 14 to 19.
            // They apply the commands the session returns, and a null list means nothing is
            // applied.
            case 20: {
                DeletionCommand command = new DeletionCommand((byte) 14);
                List commands = session.deletionCommands(command);
                if (commands != null) {
                    editorState.applyCommands(commands);
                    return VoidResult.INSTANCE;
                }
                break;
            }

            case 21: {
                DeletionCommand command = new DeletionCommand((byte) 15);
                List commands = session.deletionCommands(command);
                if (commands != null) {
                    editorState.applyCommands(commands);
                    return VoidResult.INSTANCE;
                }
                break;
            }

            case 22: {
                DeletionCommand command = new DeletionCommand((byte) 16);
                List commands = session.deletionCommands(command);
                if (commands != null) {
                    editorState.applyCommands(commands);
                    return VoidResult.INSTANCE;
                }
                break;
            }

            case 23: {
                DeletionCommand command = new DeletionCommand((byte) 17);
                List commands = session.deletionCommands(command);
                if (commands != null) {
                    editorState.applyCommands(commands);
                    return VoidResult.INSTANCE;
                }
                break;
            }

            case 24: {
                DeletionCommand command = new DeletionCommand((byte) 18);
                List commands = session.deletionCommands(command);
                if (commands != null) {
                    editorState.applyCommands(commands);
                    return VoidResult.INSTANCE;
                }
                break;
            }

            case 25: {
                DeletionCommand command = new DeletionCommand((byte) 19);
                List commands = session.deletionCommands(command);
                if (commands != null) {
                    editorState.applyCommands(commands);
                    return VoidResult.INSTANCE;
                }
                break;
            }

            // Selects the whole text, from 0 to its length. Empty text leaves the selection
            // unchanged.
            case 26:
                session.selectionMemory.cachedX = null;
                if (!session.annotatedText.text.isEmpty()) {
                    int length = session.annotatedText.text.length();
                    session.setSelection(0, length);
                    return VoidResult.INSTANCE;
                }
                break;
            // Cases 27 to 42 repeat the moves above and then call extendSelection. Unlike the
            // plain moves, they extend even when the text is empty or the layout is missing.
            case 27:
                session.moveCursorLeft();
                session.extendSelection();
                return VoidResult.INSTANCE;

            case 28:
                session.moveCursorRight();
                session.extendSelection();
                return VoidResult.INSTANCE;

            case 29:
                if (!session.annotatedText.text.isEmpty()) {
                    TextLayoutData textLayout = session.layoutResult;
                    if (textLayout != null) {
                        int offset = session.lineOffset(textLayout, -1);
                        session.setSelection(offset, offset);
                    }
                }
                session.extendSelection();
                return VoidResult.INSTANCE;

            case 30:
                if (!session.annotatedText.text.isEmpty()) {
                    TextLayoutData textLayout = session.layoutResult;
                    if (textLayout != null) {
                        int offset = session.lineOffset(textLayout, 1);
                        session.setSelection(offset, offset);
                    }
                }
                session.extendSelection();
                return VoidResult.INSTANCE;

            case 31:
                if (!session.annotatedText.text.isEmpty()) {
                    TextLayoutHolder layoutHolder = session.layoutHolder;
                    if (layoutHolder != null) {
                        int offset = session.pageOffset(layoutHolder, -1);
                        session.setSelection(offset, offset);
                    }
                }
                session.extendSelection();
                return VoidResult.INSTANCE;

            case 32:
                if (!session.annotatedText.text.isEmpty()) {
                    TextLayoutHolder layoutHolder = session.layoutHolder;
                    if (layoutHolder != null) {
                        int offset = session.pageOffset(layoutHolder, 1);
                        session.setSelection(offset, offset);
                    }
                }
                session.extendSelection();
                return VoidResult.INSTANCE;

            case 33:
                session.selectionMemory.cachedX = null;
                if (!session.annotatedText.text.isEmpty()) {
                    session.setSelection(0, 0);
                }
                session.extendSelection();
                return VoidResult.INSTANCE;

            case 34:
                session.selectionMemory.cachedX = null;
                if (!session.annotatedText.text.isEmpty()) {
                    int length = session.annotatedText.text.length();
                    session.setSelection(length, length);
                }
                session.extendSelection();
                return VoidResult.INSTANCE;

            case 35:
                session.selectionMemory.cachedX = null;
                if (!session.annotatedText.text.isEmpty()) {
                    if (session.isLtr()) {
                        session.selectionMemory.cachedX = null;
                        if (!session.annotatedText.text.isEmpty()) {
                            Number wordOffset = session.previousWordOffset();
                            if (wordOffset != null) {
                                int offset = wordOffset.intValue();
                                session.setSelection(offset, offset);
                            }
                        }
                    } else {
                        session.selectionMemory.cachedX = null;
                        if (!session.annotatedText.text.isEmpty()) {
                            Number wordOffset = session.nextWordOffset();
                            if (wordOffset != null) {
                                int offset = wordOffset.intValue();
                                session.setSelection(offset, offset);
                            }
                        }
                    }
                }
                session.extendSelection();
                return VoidResult.INSTANCE;

            case 36:
                session.selectionMemory.cachedX = null;
                if (!session.annotatedText.text.isEmpty()) {
                    if (session.isLtr()) {
                        session.selectionMemory.cachedX = null;
                        if (!session.annotatedText.text.isEmpty()) {
                            Number wordOffset = session.nextWordOffset();
                            if (wordOffset != null) {
                                int offset = wordOffset.intValue();
                                session.setSelection(offset, offset);
                            }
                        }
                    } else {
                        session.selectionMemory.cachedX = null;
                        if (!session.annotatedText.text.isEmpty()) {
                            Number wordOffset = session.previousWordOffset();
                            if (wordOffset != null) {
                                int offset = wordOffset.intValue();
                                session.setSelection(offset, offset);
                            }
                        }
                    }
                }
                session.extendSelection();
                return VoidResult.INSTANCE;

            case 37:
                session.moveToNextParagraph();
                session.extendSelection();
                return VoidResult.INSTANCE;

            case 38:
                session.moveToPreviousParagraph();
                session.extendSelection();
                return VoidResult.INSTANCE;

            case 39:
                session.moveToLineStart();
                session.extendSelection();
                return VoidResult.INSTANCE;

            case 40:
                session.moveToLineEnd();
                session.extendSelection();
                return VoidResult.INSTANCE;

            case 41:
                session.selectionMemory.cachedX = null;
                if (!session.annotatedText.text.isEmpty()) {
                    if (session.isLtr()) {
                        session.moveToLineStart();
                    } else {
                        session.moveToLineEnd();
                    }
                }
                session.extendSelection();
                return VoidResult.INSTANCE;

            case 42:
                session.selectionMemory.cachedX = null;
                if (!session.annotatedText.text.isEmpty()) {
                    if (session.isLtr()) {
                        session.moveToLineEnd();
                    } else {
                        session.moveToLineStart();
                    }
                }
                session.extendSelection();
                return VoidResult.INSTANCE;

            // Collapses the selection to the offset held in the low 32 bits of the packed
            // selection. Example: a packed range whose low half is 9 becomes 9..9.
            case 43: {
                session.selectionMemory.cachedX = null;
                if (!session.annotatedText.text.isEmpty()) {
                    long selection = session.selection;
                    int rangeMarker = PackedRange.MARKER;
                    int offset = (int) (selection & 4294967295L);
                    session.setSelection(offset, offset);
                    return VoidResult.INSTANCE;
                }
                break;
            }
            // Ordinals 12 and 48 are accepted and do nothing.
            case 12:
            case 48:
                break;
            // In single-line fields, Enter runs the configured IME action and stores its boolean
            // result in the flag. Otherwise a newline is committed.
            case 44: {
                if (editorState.singleLine) {
                    KeyboardActionRunner actionRunner = editorState.host.keyboardActions;
                    int imeAction = editorState.imeAction;
                    modifiedFlag.value = actionRunner.scope.handler.perform(imeAction);
                    return VoidResult.INSTANCE;
                }

                String newline = "\n";
                editorState.applyCommands(Lists.of(new CommitText(newline, 1)));
                return VoidResult.INSTANCE;
            }
            // In single-line fields, Tab sets the flag to false and inserts nothing. Elsewhere it
            // commits a tab character.
            case 45: {
                if (editorState.singleLine) {
                    modifiedFlag.value = false;
                    return VoidResult.INSTANCE;
                }

                String tabSpace = "\t";
                editorState.applyCommands(Lists.of(new CommitText(tabSpace, 1)));
                return VoidResult.INSTANCE;
            }
            case 46: {
                // Undo first records the current value. Then, if the top node X has a node Y
                // beneath it, Y becomes the top, X's text length is subtracted from storedLength,
                // X moves to the redo stack and Y is restored. With only one node, nothing is
                // restored.
                editorState.undoHistory.record(EditorValue.copy(session.originalValue, session.annotatedText, session.selection, 4));
                EditorValue restoredValue = null;
                UndoHistory stack = editorState.undoHistory;
                UndoNode undoNode = stack.undoTop;

                if (undoNode != null) {
                    UndoNode previousNode = (UndoNode) undoNode.next;
                    if (previousNode != null) {
                        stack.undoTop = previousNode;
                        stack.storedLength -= ((EditorValue) undoNode.value).annotatedText.text.length();
                        EditorValue currentValue = (EditorValue) undoNode.value;
                        UndoNode redoHead = stack.redoTop;
                        UndoNode redoNode = new UndoNode(redoHead, currentValue, (byte) 6);
                        stack.redoTop = redoNode;
                        restoredValue = (EditorValue) previousNode.value;
                    }
                }
                if (restoredValue != null) {
                    editorState.onValueChange.invoke(restoredValue);
                    return VoidResult.INSTANCE;
                }
                break;
            }
            // Redo pops the redo top, pushes it back onto the undo stack, adds its text length to
            // storedLength and restores it. An empty redo stack does nothing.
            case 47: {
                UndoHistory stack = editorState.undoHistory;
                UndoNode redoNode = stack.redoTop;
                EditorValue restoredValue = null;

                if (redoNode != null) {
                    stack.redoTop = (UndoNode) redoNode.next;
                    EditorValue value = (EditorValue) redoNode.value;
                    UndoNode undoHead = stack.undoTop;
                    UndoNode undoNode = new UndoNode(undoHead, value, (byte) 6);
                    stack.undoTop = undoNode;
                    int storedLength = stack.storedLength;
                    stack.storedLength = value.annotatedText.text.length() + storedLength;
                    restoredValue = (EditorValue) redoNode.value;
                }

                if (restoredValue != null) {
                    editorState.onValueChange.invoke(restoredValue);
                    return VoidResult.INSTANCE;
                }
                break;
            }
            // Any other ordinal goes to noMatch, and null is returned only if that call comes back
            // normally.
            default:
                WhenBranches.noMatch();
                return null;
        }
        // Paths that break, such as empty text or a missing layout, end here with VoidResult.
        return VoidResult.INSTANCE;
    }

    /**
     * Fills the text context menu: a separator, then cut, copy, paste and select all, plus
     * autofill on API 26 and above, then a closing separator. Each action is built first, and the
     * entry is added only when its condition holds.
     */
    private Object populateTextMenu(Object p1) {
        FieldSelectionManager selectionManager = (FieldSelectionManager) this.arg1;
        TaskScope taskScope = (TaskScope) this.arg2;
        Context context = (Context) this.arg3;
        MenuBuilder menuBuilder = (MenuBuilder) p1;
        MenuItemList menuItemList = menuBuilder.items;
        MenuSeparator separator = MenuSeparator.INSTANCE;
        menuBuilder.items.add(separator);
        StandardMenuItem cutStandardItem = StandardMenuItem.Autofill;
        boolean selectionCollapsed = PackedRange.isCollapsed(selectionManager.currentValue().selection);
        // Cut needs a non-empty selection, an editable field, a visual transformation that is not
        // a MaskedTransformation, and a clipboard. Copy below drops the editable requirement.
        boolean shouldShowCut = !selectionCollapsed && selectionManager.isEditable() && (!(selectionManager.visualTransformation instanceof MaskedTransformation)) && (selectionManager.clipboard != null);
        // Each clipboard entry wraps a MenuActionTask numbered 1 for cut, 2 for copy and 3 for
        // paste, paired with taskScope in a LaunchingAction.
        MenuActionTask cutTask = new MenuActionTask((byte) 1, selectionManager, null);
        LaunchingAction cutAction = new LaunchingAction(taskScope, cutTask, (byte) 12);
        Context cutContext = context;
        Resources cutResources = cutContext.getResources();
        MenuAction cutMenuItemAction = new MenuAction(cutAction, null, (byte) 20);
        if (shouldShowCut) {
            Object cutId = MenuItemKeys.CUT;
            String cutText = cutResources.getString(android.R.string.cut);
            int cutIcon = android.R.attr.actionModeCutDrawable;
            MenuEntry cutMenuItem = new MenuEntry(cutId, cutText, cutIcon, cutMenuItemAction);
            menuItemList.add(cutMenuItem);
        }

        StandardMenuItem copyStandardItem = StandardMenuItem.Autofill;
        boolean selectionNotCollapsed = !PackedRange.isCollapsed(selectionManager.currentValue().selection);
        boolean shouldShowCopy = selectionNotCollapsed && (!(selectionManager.visualTransformation instanceof MaskedTransformation)) && (selectionManager.clipboard != null);
        MenuActionTask copyTask = new MenuActionTask((byte) 2, selectionManager, null);
        LaunchingAction copyAction = new LaunchingAction(taskScope, copyTask, (byte) 12);
        Context copyContext = context;
        Resources copyResources = copyContext.getResources();
        MenuAction copyMenuItemAction = new MenuAction(copyAction, null, (byte) 20);
        if (shouldShowCopy) {
            Object copyId = MenuItemKeys.COPY;
            String copyText = copyResources.getString(android.R.string.copy);
            int copyIcon = android.R.attr.actionModeCopyDrawable;
            MenuEntry copyMenuItem = new MenuEntry(copyId, copyText, copyIcon, copyMenuItemAction);
            menuItemList.add(copyMenuItem);
        }

        StandardMenuItem pasteStandardItem = StandardMenuItem.Autofill;
        // Paste needs an editable field, a true canPaste state and a clipboard. The selection does
        // not matter.
        boolean shouldShowPaste = selectionManager.isEditable() && ((Boolean) selectionManager.canPasteState.getValue()).booleanValue() && (selectionManager.clipboard != null);
        MenuActionTask pasteTask = new MenuActionTask((byte) 3, selectionManager, null);
        LaunchingAction pasteAction = new LaunchingAction(taskScope, pasteTask, (byte) 12);
        Context pasteContext = context;
        Resources pasteResources = pasteContext.getResources();
        MenuAction pasteMenuItemAction = new MenuAction(pasteAction, null, (byte) 20);
        if (shouldShowPaste) {
            Object pasteId = MenuItemKeys.PASTE;
            String pasteText = pasteResources.getString(android.R.string.paste);
            int pasteIcon = android.R.attr.actionModePasteDrawable;
            MenuEntry pasteMenuItem = new MenuEntry(pasteId, pasteText, pasteIcon, pasteMenuItemAction);
            menuItemList.add(pasteMenuItem);
        }

        StandardMenuItem selectAllStandardItem = StandardMenuItem.Autofill;
        // Select all is offered whenever the selection length differs from the text length.
        // Example: 0..5 in a five-character text hides it, and 0..3 shows it.
        boolean selectionNotWhole = PackedRange.length(selectionManager.currentValue().selection) != selectionManager.currentValue().annotatedText.text.length();
        SelectionMenuCallback selectAllAction = new SelectionMenuCallback(selectionManager, (byte) 0);
        SelectionMenuCallback selectAllCallback = new SelectionMenuCallback(selectionManager, (byte) 1);
        Context selectAllContext = context;
        Resources selectAllResources = selectAllContext.getResources();
        // Select all is the only entry whose MenuAction receives two callbacks, both built around
        // the selection manager.
        MenuAction selectAllMenuItemAction = new MenuAction(selectAllCallback, selectAllAction, (byte) 20);
        if (selectionNotWhole) {
            Object selectAllId = MenuItemKeys.SELECT_ALL;
            String selectAllText = selectAllResources.getString(android.R.string.selectAll);
            int selectAllIcon = android.R.attr.actionModeSelectAllDrawable;
            MenuEntry selectAllMenuItem = new MenuEntry(selectAllId, selectAllText, selectAllIcon, selectAllMenuItemAction);
            menuItemList.add(selectAllMenuItem);
        }

        // Autofill is offered on API 26 and above when the field is editable and the selection is
        // collapsed. Its key, label and icon all come from the StandardMenuItem entry.
        if (Build.VERSION.SDK_INT >= 26) {
            StandardMenuItem autofillMenuItemKind = StandardMenuItem.Autofill;
            boolean shouldShowAutofill = selectionManager.isEditable() && PackedRange.isCollapsed(selectionManager.currentValue().selection);
            SelectionMenuCallback autofillAction = new SelectionMenuCallback(selectionManager, (byte) 2);
            Context autofillContext = context;
            Resources autofillResources = autofillContext.getResources();
            MenuAction autofillMenuItemAction = new MenuAction(autofillAction, null, (byte) 20);
            if (shouldShowAutofill) {
                Object autofillId = autofillMenuItemKind.key;
                String autofillText = autofillResources.getString(autofillMenuItemKind.labelRes);
                int autofillIcon = autofillMenuItemKind.iconAttr;
                MenuEntry autofillMenuItem = new MenuEntry(autofillId, autofillText, autofillIcon, autofillMenuItemAction);
                menuItemList.add(autofillMenuItem);
            }
        }

        // The same separator instance that opened the list also closes it.
        menuItemList.add(separator);
        return VoidResult.INSTANCE;
    }

    /**
     * Forwards the chosen watch-list type, with the captured dialog callback, success state and
     * processing holder, to the details-screen handler and returns its result.
     */
    private Object handleWatchListSelected(Object p1) {
        UnaryCallback showDialog = (UnaryCallback) arg1;
        TvMediaDetailsUiState.Success uiState = (TvMediaDetailsUiState.Success) arg2;
        MutableValueHolder isWatchlistProcessing = (MutableValueHolder) arg3;
        WatchListType selectedType = (WatchListType) p1;

        return TvMediaDetailsScreenKt.onWatchListTypeSelected(showDialog, uiState, isWatchlistProcessing, selectedType);
    }

    /**
     * Forwards the chosen type, with the view model, item and processing holder, to the my-list
     * handler and returns its result.
     */
    private Object handleMyListSelection(Object p1) {
        TvMyListViewModel viewModel = (TvMyListViewModel) arg1;
        Media item = (Media) arg2;
        MutableValueHolder isProcessing = (MutableValueHolder) arg3;
        WatchListType selectedType = (WatchListType) p1;
        return TvMyListScreenKt.onMyListTypeSelected(viewModel, item, isProcessing, selectedType);
    }

    // rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable, checked or not,
        // propagates without being declared or wrapped.
        throw (T) thrown;
    }
}

/*
 * Two-argument function whose behavior depends on the kind byte: ordering semantic nodes, scroll
 * metrics by orientation, three folding steps over context elements, key builders for TV lists,
 * and a default that forwards its first argument to a shared callback. The folding kinds pair up:
 * kind 2 counts ThreadBoundElements, kind 3 finds the first one, and kind 4 captures each one's
 * value into a state object.
 */
package app.core;

import com.dorrorio.domain.model.episode.Episode;
import com.dorrorio.domain.model.genres.Genre;
import com.dorrorio.domain.model.media.MediaType;
import com.dorrorio.tv.home.TvHomeScreenKt;
import com.dorrorio.tv.player.composables.TvPlayerEpisodesPanelKt;
import com.dorrorio.tv.search.TvGenreGridKt;

public final class DispatchFunction2 implements Function2 {
    public final byte kind;
    public DispatchFunction2(byte kind) { this.kind = kind; }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: {
                SemanticNode first = (SemanticNode)p1;
                SemanticNode second = (SemanticNode)p2;
                // A node without an orderIndex property sorts as 0.0. A missing value against 2.5
                // therefore compares as -1, and the unindexed node comes first.
                Object fallback = 0.0F;
                SemanticConfig config = first.config;
                SemanticKey key = SemanticProperties.orderIndex;
                Object firstValue = config.properties.get(key);
                float firstIndex = ((Number)(firstValue == null ? fallback : firstValue)).floatValue();
                Object secondValue = second.config.properties.get(key);
                return Float.compare(firstIndex, ((Number)(secondValue != null ? secondValue : fallback)).floatValue());
            }
            case 1: {
                ScrollableInfo info = (ScrollableInfo)p2;
                // p1 is ignored, and the result depends only on the current metrics and whether
                // the orientation is Vertical.
                return CollectionsKt2.forOrientation(info.metrics.current(), (info.orientation.getValue() == ScrollOrientation.Vertical));
            }
            case 2: {
                ContextElement element = (ContextElement)p2;
                Object result = p1;
                if (element instanceof ThreadBoundElement) {
                    // Starting from 0, the first bound element replaces the accumulator with
                    // itself. The next one finds a non-Integer, counts from 1 and gives 2, then 3
                    // follows, while other elements pass the accumulator through. One bound
                    // element thus yields the element and several yield their count.
                    Integer count = p1 instanceof Integer ? (Integer)p1 : null;
                    int value = count != null ? count : 1;
                    if (value == 0) {
                        result = element;
                    } else {
                        result = value + 1;
                    }
                }
                return result;
            }
            case 3: {
                ThreadBoundElement found = (ThreadBoundElement)p1;
                ContextElement element = (ContextElement)p2;
                // Once found is non-null it is kept, so the result is the first bound element
                // seen.
                return (found != null ? found : ((element instanceof ThreadBoundElement) ? (ThreadBoundElement)element : null));
            }
            case 4: {
                ThreadContextState state = (ThreadContextState)p1;
                ContextElement element = (ContextElement)p2;
                if (element instanceof ThreadBoundElement) {
                    ThreadBoundElement bound = (ThreadBoundElement)element;
                    Object captured = bound.captureValue();
                    Object[] values = state.values;
                    int index = state.index;
                    // state.values and state.elements need a free slot at state.index for every
                    // bound element; both use the same index, which advances by one each time.
                    values[index] = captured;
                    ThreadBoundElement[] elements = state.elements;
                    state.index = index + 1;
                    elements[index] = bound;
                }

                return state;
            }
            case 5: {
                return TvGenreGridKt.genreItemKey((Integer)p1, (Genre)p2);
            }
            case 6: {
                return TvHomeScreenKt.pairKey((String)p1, (String)p2);
            }
            case 7: {
                return TvHomeScreenKt.indexedKey((Integer)p1, (String)p2);
            }
            case 8: {
                return TvHomeScreenKt.mediaKey((FeaturedItem)p1, (MediaType)p2);
            }
            case 9: {
                return TvHomeScreenKt.rowKey((Integer)p1, (String)p2);
            }
            case 10: {
                return TvPlayerEpisodesPanelKt.itemKey((Integer)p1, (Episode)p2);
            }
            default: {
                Callback1 handler = CallbackDefaults.handler;
                handler.invoke(p1);
                return Unit.INSTANCE;
            }
        }
    }
}

/*
 * One-argument callback for the TV list screen that, depending on kind, passes a chosen sort
 * option or a chosen filter to the screen's handlers, together with the view model and the value
 * holder.
 */
package app.core;

import com.dorrorio.domain.model.mylist.MyListSortBy;
import com.dorrorio.tv.mylist.TvMyListFilter;
import com.dorrorio.tv.mylist.TvMyListScreenKt;
import com.dorrorio.tv.mylist.TvMyListViewModel;

public final class TvMyListCallback implements UnaryFunction {
    public final byte kind;
    public final TvMyListViewModel viewModel;
    public final MutableValueHolder callback;

    public TvMyListCallback(TvMyListViewModel viewModel, MutableValueHolder callback, byte kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0:
                return TvMyListScreenKt.onSortSelected(viewModel, callback, (MyListSortBy) arg);
            // Any kind other than 0 is treated as a filter choice; the argument must match the
            // branch's type, or the cast throws.
            default:
                return TvMyListScreenKt.onFilterSelected(viewModel, callback, (TvMyListFilter) arg);
        }
    }
}

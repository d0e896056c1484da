/*
 * View holder whose selection state is always empty, with everything else left to BaseViewHolder.
 */
package app.core;

import android.view.View;

import java.util.Collections;
import java.util.Set;

public final class EmptySelectionViewHolder extends BaseViewHolder {
    public EmptySelectionViewHolder(View view, ViewState viewState, ResourceLoader resourceLoader, Callbacks callbacks) {
        super(view, viewState, resourceLoader, callbacks);
    }

    @Override
    public final SelectionState emptyState(Set reusableSet) {
        return new SelectionState(Collections.EMPTY_SET);
    }
}

/*
 * Logical AND over child ItemFilters. Both match methods walk the first childCount entries of
 * sortedChildren and return false at the first child that rejects. They return true otherwise,
 * including when there are no children.
 */
package app.core;

import java.util.List;

public final class AndCompositeFilter extends CompositeItem {
    public AndCompositeFilter(List<ItemFilter> filters) {
        super(filters);
    }

    @Override
    public final boolean matchesWithSource(FilterItem item, FilterSource otherItem) {
        int size = this.childCount;
        for (int i = 0; i < size; i++) {
            if (!((ItemFilter) this.sortedChildren.get(i)).matchesWithSource(item, otherItem)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final String toString() {
        // Text form joins children, not sortedChildren, with an empty separator.
        return TextJoiner.join("", this.children);
    }

    @Override
    public final boolean matchesPair(FilterItem first, FilterItem that) {
        int size = this.childCount;
        for (int i = 0; i < size; i++) {
            if (!((ItemFilter) this.sortedChildren.get(i)).matchesPair(first, that)) {
                return false;
            }
        }
        return true;
    }
}

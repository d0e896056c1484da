/*
 * Composite filter that matches when any child filter matches. Both match methods walk
 * sortedChildren up to childCount and stop at the first child that matches. The constructor fills
 * the inherited children list before calling recompute().
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class OrFilter extends CompositeItem
{

    public OrFilter(ItemFilter... children) {
        super();
        List list = Arrays.asList(children);
        int count = this.childCount;
        ArrayList childrenList = this.children;
        if (count > 1) {
            childrenList.add(new AndCompositeFilter(list));
        } else {
            childrenList.addAll(list);
        }
        // Runs after children is filled; the match methods read sortedChildren and childCount, not
        // children.
        recompute();
    }

    /**
     * Returns false when there are no children; matchesWithScope follows the same first-hit rule.
     */
    @Override
    public final boolean matches(DocElement event, DocElement context) {
        int i = 0;
        while (i < childCount) {
            List<ItemFilter> childrenList = sortedChildren;
            if (((ItemFilter)childrenList.get(i)).matches(event, context)) {
                return true;
            }
            i++;
        }
        return false;
    }

    @Override
    public final boolean matchesWithScope(DocElement event, FilterScope scope) {
        int i = 0;
        while (i < childCount) {
            List<ItemFilter> childrenList = sortedChildren;
            if (((ItemFilter)childrenList.get(i)).matchesWithScope(event, scope)) {
                return true;
            }
            i++;
        }
        return false;
    }

    @Override
    public final String toString() {
        // Lists children in insertion order, not the sorted order used for matching.
        return TextUtil.join(", ", children);
    }
}

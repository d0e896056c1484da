/*
 * Performs one of three actions on an x37 view group, chosen by selector. Selector 0 stores the
 * argument into group.U. Selector 1 detaches the group from a g9 parent, removing the group from
 * both holder maps, and then clears its children. Any other selector dispatches a MotionEvent to
 * the group and returns whether it was handled.
 */
package app.core;

import android.view.MotionEvent;

import java.util.HashMap;

public final class ViewOperation implements o32 {
    public final byte selector;
    public final x37 target;

    public ViewOperation(x37 target, byte selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        bx6 unit = bx6.a;
        x37 group = this.target;
        switch (this.selector) {
            case 0:
                group.U = (o32) obj;
                return unit;
            case 1:
                z74 parent = (z74) obj;
                g9 host = parent instanceof g9 ? (g9) parent : null;
                if (host != null) {
                    host.getAndroidViewsHandler$ui().removeViewInLayout(group);
                    HashMap<k33, ve> layoutNodeToHolder = host.getAndroidViewsHandler$ui().getLayoutNodeToHolder();
                    // The holder-to-node entry is removed first, and the node it returns is used
                    // as the key to drop the reverse entry from the other map.
                    Object removedNode = host.getAndroidViewsHandler$ui().getHolderToLayoutNode().remove(group);
                    os6.n(layoutNodeToHolder).remove(removedNode);
                    // Zero is View.IMPORTANT_FOR_ACCESSIBILITY_AUTO.
                    group.setImportantForAccessibility(0);
                }
                // Children are removed whether or not the parent was a g9.
                group.removeAllViewsInLayout();
                return unit;
            default:
                MotionEvent motionEvent = (MotionEvent) obj;
                int actionMasked = motionEvent.getActionMasked();
                boolean dispatchTouchEvent = false;
                // Masked actions 0 to 6 (ACTION_DOWN through ACTION_POINTER_UP) go to
                // dispatchTouchEvent. Others, such as ACTION_HOVER_MOVE (7) or ACTION_SCROLL (8),
                // take the generic motion path.
                switch (actionMasked) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        dispatchTouchEvent = group.dispatchTouchEvent(motionEvent);
                        break;
                    default:
                        dispatchTouchEvent = group.dispatchGenericMotionEvent(motionEvent);
                        break;
                }
                return Boolean.valueOf(dispatchTouchEvent);
        }
    }
}

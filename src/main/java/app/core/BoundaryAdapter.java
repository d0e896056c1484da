/*
 * A final BaseWrapper subclass that only passes its WrapperSource to the superclass constructor.
 */
package app.core;

public final class BoundaryAdapter extends BaseWrapper {
    public BoundaryAdapter(WrapperSource wrapperSource) {
        super(wrapperSource);
    }
}

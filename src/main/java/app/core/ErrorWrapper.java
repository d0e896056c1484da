/*
 * BaseWrapper over a WrapperSource that adds no behaviour of its own.
 */
package app.core;

public final class ErrorWrapper extends BaseWrapper {
    public ErrorWrapper(WrapperSource wrapperSource) {
        super(wrapperSource);
    }
}

/*
 * BaseWrapper over a WrapperSource that adds no behaviour of its own.
 */
package app.core;

public final class ResultWrapper extends BaseWrapper {
    public ResultWrapper(WrapperSource wrapperSource) {
        super(wrapperSource);
    }
}

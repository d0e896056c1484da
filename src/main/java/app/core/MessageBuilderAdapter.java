/*
 * Final wrapper that hands its source straight to the base wrapper.
 */
package app.core;

public final class MessageBuilderAdapter extends BaseWrapper {
    public MessageBuilderAdapter(WrapperSource wrapperSource) {
        super(wrapperSource);
    }
}

/*
 * BaseWrapper over a WrapperSource; it adds nothing beyond passing the source to the superclass.
 */
package app.core;

public final class MessageWrapper extends BaseWrapper {

    public MessageWrapper(WrapperSource wrapped) {
        super(wrapped);
    }
}

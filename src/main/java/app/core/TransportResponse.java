/*
 * Immutable response value that carries a source, options, metadata and an optional code. The
 * base-class getters return the source, code and metadata.
 */
package app.core;

public final class TransportResponse extends TransportResponseBase {
    public final TransportMetadata metadata;
    public final TransportOptions options;
    public final TransportSource source;
    /**
     * The code is a boxed Integer and may be null.
     */
    public final Integer code;

    public TransportResponse(TransportSource transportSource, TransportOptions transportOptions, TransportMetadata transportMetadata, Integer num) {
        this.source = transportSource;
        this.options = transportOptions;
        this.metadata = transportMetadata;
        this.code = num;
    }

    @Override
    public final SourceDescriptor getSource() {
        return this.source;
    }

    @Override
    public final Integer getCode() {
        return this.code;
    }

    @Override
    public final TransportMetadata getMetadata() {
        return this.metadata;
    }
}

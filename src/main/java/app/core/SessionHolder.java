/*
 * Keeps a session's flow source, rejecting null, and a lazily created handler built from the
 * source's value and the client context.
 */
package app.core;

public final class SessionHolder {
    public final FlowSource config;
    public final ViewModelLazy handler;

    public SessionHolder(ClientContext clientContext, FlowSource sessionConfig) {
        sessionConfig.getClass();
        this.config = sessionConfig;
        this.handler = new ViewModelLazy(sessionConfig.value, clientContext);
    }
}

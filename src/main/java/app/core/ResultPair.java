/*
 * Pairs an outcome with its payload; both fields are fixed at construction.
 */
package app.core;

public final class ResultPair {
    public final Outcome first;
    public final Payload second;

    public ResultPair(
        Outcome outcome,
        Payload payload
    ) {
        this.first = outcome;
        this.second = payload;
    }
}

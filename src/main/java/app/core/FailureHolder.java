/*
 * Wraps a Throwable, with one shared FAILURE instance built around a fixed InternalSignal.
 */
package app.core;

public final class FailureHolder {
    public static final FailureHolder FAILURE = new FailureHolder(new InternalSignal("Failure occurred while trying to finish a future.", (byte) 1));
    public final Throwable failure;

    public FailureHolder(Throwable failure) {
        // Rejects null with a NullPointerException.
        failure.getClass();
        this.failure = failure;
    }
}

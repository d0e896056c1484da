/*
 * A CancellationException that also carries an integer exit code in its public code field.
 */
package app.core;

import java.util.concurrent.CancellationException;

public final class ExitCancellationException extends CancellationException {
    public final int code;

    public ExitCancellationException(int code) {
        this.code = code;
    }
}

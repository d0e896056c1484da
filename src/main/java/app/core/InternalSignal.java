/*
 * A Throwable holding a message and a mode byte. Because trace capture is overridden for every
 * mode, creating one is cheap.
 */
package app.core;

public final class InternalSignal extends Throwable {
    public final byte mode;

    public InternalSignal(String str, byte b) {
        super(str);
        mode = b;
    }

    // Skips capturing a stack trace.
    @Override
    public final Throwable fillInStackTrace() {
        switch (mode) {
            case 0:
                return this;
            default:
                return this;
        }
    }
}

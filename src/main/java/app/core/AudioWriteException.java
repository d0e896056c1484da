/*
 * Checked exception for a failed audio write: the code is kept as errorCode and also put in the
 * message after a fixed prefix, and fatal records whether the failure is fatal.
 */
package app.core;

public final class AudioWriteException extends Exception{
    public final int errorCode;
    public final boolean fatal;

    public AudioWriteException(int sampleBytesWritten, boolean isFatal) {
        super(FormatKt.prefixed(sampleBytesWritten, "AudioOutput write failed: "));
        this.fatal = isFatal;
        this.errorCode = sampleBytesWritten;
    }
}

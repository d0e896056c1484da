/*
 * Writes a value to a sink, reads one from a file stream, and supplies a default.
 */
package app.core;

import java.io.FileInputStream;

public interface ResultSource {
    Object writeTo(Object value, OutputSink output, ResumeCallback callback);

    Object readFrom(FileInputStream input, ContinuationFrame continuation);

    Object getDefaultValue();
}

package app.core;

import java.io.Closeable;

/**
 * Because this extends Closeable, a wrapper can be closed with try-with-resources.
 */
public interface DatabaseWrapper extends Closeable {
    String getDatabaseName();
    DatabaseConnection getWritableDatabase();
    void setWriteAheadLoggingEnabled(boolean enabled);
}

/*
 * Closeable handle exposing a database's name, its writable SupportSQLiteDatabase and a
 * write-ahead-logging toggle.
 */
package app.core;

import androidx.sqlite.db.SupportSQLiteDatabase;
import java.io.Closeable;

public interface DatabaseWrapper extends Closeable {
    String getDatabaseName();
    SupportSQLiteDatabase getWritableDatabase();
    void setWriteAheadLoggingEnabled(boolean enabled);
}

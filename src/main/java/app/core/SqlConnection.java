/*
 * A closable database connection that reports whether it is open and prepares SQLite statements.
 */
package app.core;

import androidx.sqlite.SQLiteStatement;

public interface SqlConnection extends AutoCloseable {
    boolean isOpen();

    SQLiteStatement prepareStatement(String sql);
}

package app.core;

/**
 * Closable via try-with-resources. Statements are prepared from raw SQL text.
 */
public interface SqlConnection extends AutoCloseable {
    boolean isOpen();

    DbStatement prepareStatement(String sql);
}

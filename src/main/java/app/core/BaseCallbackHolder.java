/*
 * Abstract listener base that builds its ApiBase parent with a null argument.
 */
package app.core;

public abstract class BaseCallbackHolder extends ApiBase implements Listener {

    public static final int DEFAULT_FLAGS = 0;

    protected BaseCallbackHolder() {
        super(null);
    }
}

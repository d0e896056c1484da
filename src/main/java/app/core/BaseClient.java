/*
 * Abstract client that passes its id, context, looper, callbacks and failure listener unchanged to
 * ClientBase.
 */
package app.core;

import android.content.Context;
import android.os.Looper;

public abstract class BaseClient extends ClientBase {
    public BaseClient(int id, Context context, Looper looper, ConnectCallbacks callbacks, ConnectFailureListener failureListener) {
        super(id, context, looper, callbacks, failureListener);
    }
}

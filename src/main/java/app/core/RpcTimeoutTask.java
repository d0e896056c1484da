/*
 * Settles a ResultSink when run: kind 0 fails it with an IOException and kind 1 with a
 * TimeoutException. Kind 2 delivers a wrapped empty response and any other kind a wrapped empty
 * reply.
 */
package app.core;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * Completes a pending result sink with a timeout error or with a delivered result, chosen by kind.
 */
public final class RpcTimeoutTask implements Runnable {
  public final byte kind;

  public final ResultSink callback;

  public RpcTimeoutTask(ResultSink callback, byte kind) {
    super();
    this.kind = kind;
    this.callback = callback;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0 -> {
        ResultSink sink = callback;
        // The warning is logged only when trySetError returns true; kind 1 sets its error without
        // logging.
        if (sink.trySetError(new IOException("TIMEOUT"))) {
          Log.w("Rpc", "No response");
        }
      }

      case 1 -> {
        ResultSink sink = callback;
        sink.trySetError(new TimeoutException());
      }

      case 2 -> {
        ResultSink sink = callback;
        EmptyResponse delivered = new EmptyResponse();
        sink.trySetResult(new ResponseResult(delivered));
      }

      default -> {
        ResultSink sink = callback;
        EmptyReply delivered = new EmptyReply();
        sink.trySetResult(new ReplyResult(delivered));
      }
    }
  }
}

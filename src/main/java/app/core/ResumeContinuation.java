/*
 * On resume, stores the incoming value in result and sets the sign bit of label. It then re-enters
 * TextInputSessions.establishSession with null arguments and itself as the continuation.
 */
package app.core;

/**
 * Continuation state for the suspending TextInputSessions.establishSession call.
 */
public final class ResumeContinuation extends ContinuationImpl2 {
  public Object result;
  public int label;

  public ResumeContinuation(Continuation $completion) {
    super($completion);
  }

  @Override
  public Object invokeSuspend(Object $result) {
    this.result = $result;
    this.label |= Integer.MIN_VALUE;
    return TextInputSessions.establishSession(null, null, this);
  }
}

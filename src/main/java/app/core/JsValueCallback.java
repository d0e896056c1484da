package app.core;

import android.webkit.ValueCallback;

/** Clears the player web state's pending value once the evaluated script returns "1". */
public final class JsValueCallback implements ValueCallback {

  public final PlayerWebState state;

  @Override // android.webkit.ValueCallback
  public final void onReceiveValue(Object value) {
    String str = (String) value;
    String trimmed;
    String unquoted;
    if (str != null && (trimmed = StringUtils.trim(str).toString()) != null) {
      unquoted = StringUtils.removeSurrounding(trimmed, "\"");
    } else {
      unquoted = null;
    }
    if (Objects2.areEqual(unquoted, "1")) {
      this.state.pendingValue = null;
    }
  }

  public JsValueCallback(PlayerWebState playerWebState, long requestId) {
    this.state = playerWebState;
  }
}

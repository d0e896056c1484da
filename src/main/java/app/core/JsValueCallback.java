/*
 * Handles the result of a script evaluated in a WebView: when the returned text, trimmed and
 * stripped of surrounding double quotes, equals 1, the state's pendingSeekMs is cleared.
 */
package app.core;

import android.webkit.ValueCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/** Clears the player web state's pending value once the evaluated script returns "1". */
public final class JsValueCallback implements ValueCallback {

  public final PlayerWebState state;

  @Override // android.webkit.ValueCallback
  public final void onReceiveValue(Object value) {
    String str = (String) value;
    String trimmed;
    String unquoted;
    // For example, a result of 1 in quotes or a bare 1 clears the pending seek, while null or 0
    // leaves it in place.
    if (str != null && (trimmed = StringsKt.trim((CharSequence) str).toString()) != null) {
      unquoted = StringsKt.removeSurrounding(trimmed, (CharSequence) "\"");
    } else {
      unquoted = null;
    }
    if (Intrinsics.areEqual(unquoted, "1")) {
      this.state.pendingSeekMs = null;
    }
  }

  public JsValueCallback(PlayerWebState playerWebState, long requestId) {
    this.state = playerWebState;
  }
}

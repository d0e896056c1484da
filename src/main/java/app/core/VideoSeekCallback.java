/*
 * Reads the reply of a page script about its video, turns it into a TvControlState, applies it to
 * the player, re-sends a pending seek when one is still needed, and then notifies the listener. A
 * reply that cannot be read stops processing without touching the player or the listener. A
 * re-sent seek runs as a second script whose answer goes to a JsValueCallback holding the same
 * player and target time.
 */
package app.core;

import android.webkit.ValueCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import android.webkit.WebView;

import java.util.List;

public final class VideoSeekCallback implements ValueCallback<String> {
   public final PlayerWebState player;
   public final WebView webView;
   public final Function1<TvControlState, Unit> listener;

   public VideoSeekCallback(PlayerWebState player, WebView webView, Function1<TvControlState, Unit> listener) {
      this.player = player;
      this.webView = webView;
      this.listener = listener;
   }

   @Override
   public final void onReceiveValue(String value) {
      WebView webView = this.webView;
      // evaluateJavascript hands back a JSON-encoded result, so a string arrives in double quotes
      // and a JavaScript null as "null"; trimming and removing one quote pair recovers the raw
      // text.
      String result = (String) value;
      TvControlState state;
      if (result != null) {
         String trimmed = StringsKt.trim((CharSequence) result).toString();
         if (trimmed != null) {
            String unquoted = StringsKt.removeSurrounding(trimmed, (CharSequence) "\"");
            if (unquoted.length() != 0 && !unquoted.equals("null")) {
               // The script answers with four '|'-separated fields.
               List parts = StringsKt.split((CharSequence) unquoted, new char[]{'|'}, false, 0);
               // Example: "1|5000|60000|0" gives four parts; 5000 and 60000 parse, negatives would
               // be clamped to 0, and the final "0" sets the flag to false. A first field other
               // than "1" gives UNAVAILABLE without parsing the rest, while a wrong field count or
               // a non-number gives no state.
               if (parts.size() == 4) {
                  if (!Intrinsics.areEqual(parts.get(0), "1")) {
                     state = TvControlState.UNAVAILABLE;
                  } else {
                     Long first = StringsKt.toLongOrNull((String) parts.get(1));
                     if (first != null) {
                        long firstValue = first;
                        long clampedFirst = firstValue < 0L ? 0L : firstValue;
                        Long second = StringsKt.toLongOrNull((String) parts.get(2));
                        if (second != null) {
                           long secondValue = second;
                           long clampedSecond = secondValue < 0L ? 0L : secondValue;
                           state = new TvControlState(clampedFirst, clampedSecond, true, Intrinsics.areEqual(parts.get(3), "1"));
                        } else {
                           state = null;
                        }
                     } else {
                        state = null;
                     }
                  }
               } else {
                  state = null;
               }
            } else {
               state = null;
            }
         } else {
            state = null;
         }
      } else {
         state = null;
      }

      // Nothing is applied or reported for an unreadable reply.
      if (state == null) {
         return;
      }

      long duration = state.duration;
      PlayerWebState player = this.player;
      player.applyState(state);
      // A pending seek is reconsidered only for an active state with a positive duration.
      if (state.active && duration > 0L) {
         Long pending = (Long) player.pendingSeekMs;
         if (pending != null) {
            long pendingMs = pending;
            // Drops the seek when it targets the last 30 s, or when playback is already within 5 s
            // of it. Example: with duration 600000 ms a pending 575000 is dropped; with position
            // 118000 a pending 120000 is dropped, because 2000 < 5000.
            if (pendingMs >= duration - 30000L) {
               player.pendingSeekMs = null;
            } else if (Math.abs(state.position - pendingMs) < 5000L) {
               player.pendingSeekMs = null;
            } else {
               // The script seeks the first video it finds, including those in same-origin
               // iframes, to pendingMs / 1000 seconds clamped to [0, duration - 1], and answers
               // '1' when the new time is within 2 s of the target. Any exception from the call is
               // swallowed so that the listener still runs.
               try {
                  webView.evaluateJavascript("\n        (function() {\n          \n        function __dorrorioFindVideo() {\n          try {\n            var v = document.querySelector('video');\n            if (v) return v;\n            var frames = document.querySelectorAll('iframe');\n            for (var i = 0; i < frames.length; i++) {\n              try {\n                var d = frames[i].contentDocument;\n                if (d) { var iv = d.querySelector('video'); if (iv) return iv; }\n              } catch (e) { /* cross-origin: nothing to reach */ }\n            }\n          } catch (e) {}\n          return null;\n        }\n        function __dorrorioFrameChain(v) {\n          var chain = [];\n          try {\n            var w = v.ownerDocument && v.ownerDocument.defaultView;\n            var guard = 8;\n            while (w && w !== window && guard-- > 0) {\n              var frame = null;\n              try { frame = w.frameElement; } catch (e) { break; }\n              if (!frame) break;\n              chain.push(frame);\n              w = frame.ownerDocument && frame.ownerDocument.defaultView;\n            }\n          } catch (e) {}\n          return chain;\n        }\n    \n          try {\n            var v = __dorrorioFindVideo();\n            if (!v) return '0';\n            var d = v.duration;\n            if (!isFinite(d) || d <= 0) return '0';\n            var target = Math.max(0, Math.min(d - 1, "
                          + pendingMs
                          + " / 1000));\n            v.currentTime = target;\n            return Math.abs(v.currentTime - target) < 2 ? '1' : '0';\n          } catch (e) { return '0'; }\n        })();\n    ",
                          new JsValueCallback(player, pendingMs));
               } catch (Throwable ignored) {
               }
            }
         }
      }

      // The listener receives the state only after it has been applied, UNAVAILABLE ones included.
      this.listener.invoke(state);
   }
}

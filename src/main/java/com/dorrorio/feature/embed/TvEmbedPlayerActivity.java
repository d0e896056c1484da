package com.dorrorio.feature.embed;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import app.core.ApiThirtyFiveInsetsController;
import app.core.ApiThirtyInsetsController;
import app.core.ApiTwentySixInsetsController;
import app.core.AtomicState;
import app.core.ComposeHelpers2;
import app.core.ComposeHost;
import app.core.ContextListener;
import app.core.CoroutineLauncher;
import app.core.DecorViewHelper;
import app.core.EmbedConfig;
import app.core.EmbedPlayerViewModel;
import app.core.InsetsControllerBase;
import app.core.LegacyInsetsController;
import app.core.PlayerWebState;
import app.core.ScriptRunnable;
import app.core.StringChecks;
import app.core.TvControlState;
import app.core.TvEmbedCoroutine;
import app.core.TvEmbedLambda;
import app.core.TvEmbedViewModelLambda;
import app.core.ViewModelFactory;
import app.core.cz6;
import app.core.hj0;
import app.core.m05;
import app.core.m6;
import app.core.zj0;

/**
 * TV variant of the embed player. It also maps remote and media keys to seek and play/pause
 * scripts that run inside the page.
 */
public final class TvEmbedPlayerActivity extends hj0
    implements GeneratedComponentManagerHolder {
  public static final int INITIAL_VALUE = 0;

  public volatile ActivityComponentManager cachedComponentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public final m6 viewModelLazy;

  public final PlayerWebState webState;

  public TvEmbedPlayerActivity() {
    addOnContextAvailableListener(new ContextListener(this, (byte)1));
    TvEmbedViewModelLambda viewModelLambda = new TvEmbedViewModelLambda(this, (byte)0);
    viewModelLazy = new m6(m05.a.b(EmbedPlayerViewModel.class), new TvEmbedViewModelLambda(this, (byte)1), viewModelLambda, new TvEmbedViewModelLambda(this, (byte)2));
    webState = new PlayerWebState((byte)5);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: volatile makes the unlocked read safe, and the inner check limits
    // creation to one instance.
    if (cachedComponentManager == null) {
      Object object = componentLock;
      synchronized (object) {
        if (cachedComponentManager == null)
          cachedComponentManager = new ActivityComponentManager(this);
      } 
    } 
    return cachedComponentManager;
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent event) {
    // Action 0 is ACTION_DOWN. Only presses are counted, never releases, and counting happens even
    // when controls are disabled or the key is then ignored.
    if (event.getAction() == 0) {
      // Count every key press, retrying until the update wins
      AtomicState pressCount = (AtomicState)webState.keyPressCount;
      Object value;
      int next;
      // Compare-and-set loop: read, add one, and retry if another writer changed the value in
      // between. For example, 3 becomes 4 unless a concurrent update got there first.
      do {
        value = pressCount.getValue();
        next = ((Number)value).intValue() + 1;
      } while (!pressCount.compareAndSet(value, Integer.valueOf(next)));
    } 
    // With controls disabled, every key, including the ones handled below, gets the platform's
    // default handling.
    if (!((TvControlState)((AtomicState)webState.controlState).getValue()).enabled)
      return super.dispatchKeyEvent(event); 
    switch (event.getKeyCode()) {
      // Unhandled keys return whatever the default dispatch reports.
      default:
        if (super.dispatchKeyEvent(event))
          return true; 
        return false;
      // DPAD_UP and DPAD_DOWN are swallowed on both press and release, so they never reach the
      // default handling.
      case 19:
      case 20:
        return true;
      // DPAD_LEFT and MEDIA_REWIND seek back 10 seconds.
      case 21:
      case 89:
        // Only the press acts. The release is still consumed, so it cannot reach other handlers.
        if (event.getAction() == 0) {
          // pendingSeek is cleared before the immediate jump.
          webState.pendingSeek = null;
          WebView webView = (WebView)webState.webView;
          // Without a WebView the key is still consumed.
          if (webView == null)
            return true; 
          // The offset is -10000 / 1000 = -10 seconds, clamped to [0, d]. At 4 s a rewind lands on
          // 0. A non-finite or zero duration makes d Number.MAX_VALUE, so only the lower bound
          // applies.
          webView.post(new ScriptRunnable(webState, webView, "\n        (function() {\n          \n        function __dorrorioFindVideo() {\n          try {\n            var v = document.querySelector('video');\n            if (v) return v;\n            var frames = document.querySelectorAll('iframe');\n            for (var i = 0; i < frames.length; i++) {\n              try {\n                var d = frames[i].contentDocument;\n                if (d) { var iv = d.querySelector('video'); if (iv) return iv; }\n              } catch (e) { /* cross-origin: nothing to reach */ }\n            }\n          } catch (e) {}\n          return null;\n        }\n        function __dorrorioFrameChain(v) {\n          var chain = [];\n          try {\n            var w = v.ownerDocument && v.ownerDocument.defaultView;\n            var guard = 8;\n            while (w && w !== window && guard-- > 0) {\n              var frame = null;\n              try { frame = w.frameElement; } catch (e) { break; }\n              if (!frame) break;\n              chain.push(frame);\n              w = frame.ownerDocument && frame.ownerDocument.defaultView;\n            }\n          } catch (e) {}\n          return chain;\n        }\n    \n          try {\n            var v = __dorrorioFindVideo();\n            if (!v) return;\n            var d = isFinite(v.duration) && v.duration > 0 ? v.duration : Number.MAX_VALUE;\n            v.currentTime = Math.max(0, Math.min(d, v.currentTime + (-10000 / 1000)));\n          } catch (e) {}\n        })();\n    "));
        } 
        return true;
      // DPAD_RIGHT and MEDIA_FAST_FORWARD seek ahead 10 seconds.
      case 22:
      case 90:
        if (event.getAction() == 0) {
          webState.pendingSeek = null;
          WebView webView = (WebView)webState.webView;
          if (webView == null)
            return true; 
          // The same clamp applies with +10 seconds. At 95 s of a 100 s video the result is
          // min(100, 105) = 100.
          webView.post(new ScriptRunnable(webState, webView, "\n        (function() {\n          \n        function __dorrorioFindVideo() {\n          try {\n            var v = document.querySelector('video');\n            if (v) return v;\n            var frames = document.querySelectorAll('iframe');\n            for (var i = 0; i < frames.length; i++) {\n              try {\n                var d = frames[i].contentDocument;\n                if (d) { var iv = d.querySelector('video'); if (iv) return iv; }\n              } catch (e) { /* cross-origin: nothing to reach */ }\n            }\n          } catch (e) {}\n          return null;\n        }\n        function __dorrorioFrameChain(v) {\n          var chain = [];\n          try {\n            var w = v.ownerDocument && v.ownerDocument.defaultView;\n            var guard = 8;\n            while (w && w !== window && guard-- > 0) {\n              var frame = null;\n              try { frame = w.frameElement; } catch (e) { break; }\n              if (!frame) break;\n              chain.push(frame);\n              w = frame.ownerDocument && frame.ownerDocument.defaultView;\n            }\n          } catch (e) {}\n          return chain;\n        }\n    \n          try {\n            var v = __dorrorioFindVideo();\n            if (!v) return;\n            var d = isFinite(v.duration) && v.duration > 0 ? v.duration : Number.MAX_VALUE;\n            v.currentTime = Math.max(0, Math.min(d, v.currentTime + (10000 / 1000)));\n          } catch (e) {}\n        })();\n    "));
        } 
        return true;
      // DPAD_CENTER, ENTER, MEDIA_PLAY_PAUSE, MEDIA_PLAY, MEDIA_PAUSE and NUMPAD_ENTER all toggle:
      // a paused video plays and a playing one pauses.
      case 23:
      case 66:
      case 85:
      case 126:
      case 127:
      case 160:
        if (event.getAction() == 0) {
          WebView webView = (WebView)webState.webView;
          // The script searches the top document and then same-origin iframes. Cross-origin frames
          // throw and are skipped, and with no video found it does nothing.
          if (webView != null)
            webView.post(new ScriptRunnable(webState, webView, "\n        (function() {\n          \n        function __dorrorioFindVideo() {\n          try {\n            var v = document.querySelector('video');\n            if (v) return v;\n            var frames = document.querySelectorAll('iframe');\n            for (var i = 0; i < frames.length; i++) {\n              try {\n                var d = frames[i].contentDocument;\n                if (d) { var iv = d.querySelector('video'); if (iv) return iv; }\n              } catch (e) { /* cross-origin: nothing to reach */ }\n            }\n          } catch (e) {}\n          return null;\n        }\n        function __dorrorioFrameChain(v) {\n          var chain = [];\n          try {\n            var w = v.ownerDocument && v.ownerDocument.defaultView;\n            var guard = 8;\n            while (w && w !== window && guard-- > 0) {\n              var frame = null;\n              try { frame = w.frameElement; } catch (e) { break; }\n              if (!frame) break;\n              chain.push(frame);\n              w = frame.ownerDocument && frame.ownerDocument.defaultView;\n            }\n          } catch (e) {}\n          return chain;\n        }\n    \n          try {\n            var v = __dorrorioFindVideo();\n            if (!v) return;\n            if (v.paused) { v.play(); } else { v.pause(); }\n          } catch (e) {}\n        })();\n    ")); 
        } 
        return true;
    } 
  }

  public final EmbedPlayerViewModel getViewModel() {
    return (EmbedPlayerViewModel)viewModelLazy.getValue();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ViewModelFactory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * super.onCreate runs before the saved-state holders are initialised, and onCreate relies on
   * this being its first step.
   */
  public final void initOnCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    componentManager().initSavedStateHandleHolders();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    initOnCreate(savedInstanceState);
    // A stale session finishes before any coroutine, window flag or content is set up.
    if (!getViewModel().isCurrentSession()) {
      finish();
      return;
    } 
    CoroutineLauncher.launch(ComposeHelpers2.getOrCreateLifecycleScope(this), null, null, new TvEmbedCoroutine((byte)24, this, null), 3);
    // 128 is FLAG_KEEP_SCREEN_ON.
    getWindow().addFlags(128);
    cz6.d(getWindow(), false);
    Window window = getWindow();
    View view = getWindow().getDecorView();
    DecorViewHelper decorViewHelper = new DecorViewHelper(view);
    InsetsControllerBase insetsController;
    // Choose the newest insets controller the API level allows: 35 and up, 30 to 34, 26 to 29,
    // otherwise legacy.
    if (Build.VERSION.SDK_INT >= 35) {
      insetsController = new ApiThirtyFiveInsetsController(window, decorViewHelper);
    } else if (Build.VERSION.SDK_INT >= 30) {
      insetsController = new ApiThirtyInsetsController(window, decorViewHelper);
    } else if (Build.VERSION.SDK_INT >= 26) {
      insetsController = new ApiTwentySixInsetsController(window, decorViewHelper);
    } else {
      insetsController = new LegacyInsetsController(window, decorViewHelper);
    } 
    insetsController.prepare();
    insetsController.apply();
    EmbedConfig embedConfig = getViewModel().embedArgs;
    // A null config or an empty URL finishes the activity without content.
    if (embedConfig != null && StringChecks.isNotEmpty(embedConfig.url)) {
      ComposeHost.setContent(this, new zj0(702051626, true, new TvEmbedLambda(this, embedConfig, (byte)0)));
      return;
    } 
    finish();
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // The holders are cleared only after super.onDestroy.
    componentManager().clearSavedStateHandleHolders();
  }

  @Override
  public final void onStop() {
    PlayerWebState playerWebState = webState;
    WebView webView = (WebView)playerWebState.webView;
    // post queues the pause, so it runs after onStop returns, and the position flush below does
    // not wait for it.
    if (webView != null)
      webView.post(new ScriptRunnable(playerWebState, webView, "\n        (function() {\n          \n        function __dorrorioFindVideo() {\n          try {\n            var v = document.querySelector('video');\n            if (v) return v;\n            var frames = document.querySelectorAll('iframe');\n            for (var i = 0; i < frames.length; i++) {\n              try {\n                var d = frames[i].contentDocument;\n                if (d) { var iv = d.querySelector('video'); if (iv) return iv; }\n              } catch (e) { /* cross-origin: nothing to reach */ }\n            }\n          } catch (e) {}\n          return null;\n        }\n        function __dorrorioFrameChain(v) {\n          var chain = [];\n          try {\n            var w = v.ownerDocument && v.ownerDocument.defaultView;\n            var guard = 8;\n            while (w && w !== window && guard-- > 0) {\n              var frame = null;\n              try { frame = w.frameElement; } catch (e) { break; }\n              if (!frame) break;\n              chain.push(frame);\n              w = frame.ownerDocument && frame.ownerDocument.defaultView;\n            }\n          } catch (e) {}\n          return chain;\n        }\n    \n          try { var v = __dorrorioFindVideo(); if (v) v.pause(); } catch (e) {}\n        })();\n    ")); 
    // The position is flushed on every stop, even without a WebView.
    getViewModel().flushPosition();
    super.onStop();
  }
}

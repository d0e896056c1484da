/*
 * Runs an embedded web player on a TV and steers the page's video from remote-control keys. Setup
 * runs base creation and saved-state holder setup, then a session check that can finish the
 * activity at once, then keep-screen-on and hidden system bars, then content from the view model's
 * embed config, or finish when there is none. dispatchKeyEvent counts key presses in webState and
 * hands every event to the base class while controls are disabled. Otherwise it turns D-pad and
 * media keys into JavaScript posted to the WebView stored in webState: ten-second seeks,
 * play/pause toggles, or swallowed presses. onStop pauses the video and flushes the position
 * before the base onStop runs.
 */
package com.dorrorio.feature.embed;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.flow.MutableStateFlow;

import app.core.EmbedConfig;
import app.core.EmbedPlayerViewModel;
import app.core.PlayerWebState;
import app.core.ScriptRunnable;
import app.core.TvControlState;
import app.core.TvEmbedPlayerInjector;

public final class TvEmbedPlayerActivity extends ComponentActivity
    implements GeneratedComponentManagerHolder {
  public static final int INITIAL_VALUE = 0;

  /**
   * Set once by componentManager() under componentLock; volatile so that the unlocked read in that
   * method sees a fully built manager.
   */
  public volatile ActivityComponentManager cachedComponentManager;

  public final Object componentLock = new Object();

  /**
   * Guards injection so the context-available listener injects this instance only on its first
   * call.
   */
  public boolean injected = false;

  /**
   * Stays null when the application is not a GeneratedComponentManager, which is why onDestroy
   * checks it.
   */
  private SavedStateHandleHolder savedStateHandleHolder;

  public final ViewModelLazy<EmbedPlayerViewModel> viewModelLazy;

  /**
   * Shared by key handling and onStop: holds the WebView (null until set), the pending seek, the
   * key press counter and the control state.
   */
  public final PlayerWebState webState;

  public TvEmbedPlayerActivity() {
    // ComponentActivity fires this listener during super.onCreate, so injection is done before
    // onCreate reads the view model.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(android.content.Context context) {
        if (!injected) {
          injected = true;
          ((TvEmbedPlayerInjector) generatedComponent()).injectTvEmbedPlayerActivity(TvEmbedPlayerActivity.this);
        }
      }
    });
    // The view model is created on the first getValue(), from this activity's store, its
    // Hilt-wrapped default factory and its default creation extras.
    viewModelLazy = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(EmbedPlayerViewModel.class), this::getViewModelStore, this::getDefaultViewModelProviderFactory, this::getDefaultViewModelCreationExtras);
    webState = new PlayerWebState();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the unlocked test avoids the lock once set, and the locked retest
    // stops two threads from each building a manager.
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
    // Action 0 is KeyEvent.ACTION_DOWN, so only presses are counted, not releases. They are
    // counted even when controls are disabled, because this runs before the enabled check.
    if (event.getAction() == 0) {
      // Count every key press, retrying until the update wins
      MutableStateFlow<Integer> pressCount = webState.keyPressCount;
      Integer value;
      int next;
      do {
        value = pressCount.getValue();
        next = ((Number)value).intValue() + 1;
      } while (!pressCount.compareAndSet(value, Integer.valueOf(next)));
    } 
    // With controls disabled, every key, including the D-pad and media keys below, goes to the
    // normal dispatch.
    if (!webState.controlState.getValue().enabled)
      return super.dispatchKeyEvent(event); 
    switch (event.getKeyCode()) {
      // Keys not handled below return whatever the base dispatch reports.
      default:
        if (super.dispatchKeyEvent(event))
          return true; 
        return false;
      // DPAD_UP and DPAD_DOWN are consumed on press and release and do nothing, so the base
      // dispatch never sees them.
      case 19:
      case 20:
        return true;
      // DPAD_LEFT and MEDIA_REWIND seek back 10 s. The script adds -10000/1000 seconds and clamps
      // the result between 0 and the duration, or Number.MAX_VALUE when the duration is not finite
      // and positive; for example, 4 s becomes max(0, -6) = 0.
      case 21:
      case 89:
        if (event.getAction() == 0) {
          // The pending seek is cleared on every press, even when no WebView is present.
          webState.pendingSeekMs = null;
          WebView webView = webState.webView;
          if (webView == null)
            return true; 
          webView.post(new ScriptRunnable(webState, webView, "\n        (function() {\n          \n        function __dorrorioFindVideo() {\n          try {\n            var v = document.querySelector('video');\n            if (v) return v;\n            var frames = document.querySelectorAll('iframe');\n            for (var i = 0; i < frames.length; i++) {\n              try {\n                var d = frames[i].contentDocument;\n                if (d) { var iv = d.querySelector('video'); if (iv) return iv; }\n              } catch (e) { /* cross-origin: nothing to reach */ }\n            }\n          } catch (e) {}\n          return null;\n        }\n        function __dorrorioFrameChain(v) {\n          var chain = [];\n          try {\n            var w = v.ownerDocument && v.ownerDocument.defaultView;\n            var guard = 8;\n            while (w && w !== window && guard-- > 0) {\n              var frame = null;\n              try { frame = w.frameElement; } catch (e) { break; }\n              if (!frame) break;\n              chain.push(frame);\n              w = frame.ownerDocument && frame.ownerDocument.defaultView;\n            }\n          } catch (e) {}\n          return chain;\n        }\n    \n          try {\n            var v = __dorrorioFindVideo();\n            if (!v) return;\n            var d = isFinite(v.duration) && v.duration > 0 ? v.duration : Number.MAX_VALUE;\n            v.currentTime = Math.max(0, Math.min(d, v.currentTime + (-10000 / 1000)));\n          } catch (e) {}\n        })();\n    "));
        } 
        // Key releases are also consumed, so the base class never sees half of the pair.
        return true;
      // DPAD_RIGHT and MEDIA_FAST_FORWARD seek forward 10 s with the same clamp; at 95 s of a 100
      // s video, min(100, 105) gives 100.
      case 22:
      case 90:
        if (event.getAction() == 0) {
          webState.pendingSeekMs = null;
          WebView webView = webState.webView;
          if (webView == null)
            return true; 
          webView.post(new ScriptRunnable(webState, webView, "\n        (function() {\n          \n        function __dorrorioFindVideo() {\n          try {\n            var v = document.querySelector('video');\n            if (v) return v;\n            var frames = document.querySelectorAll('iframe');\n            for (var i = 0; i < frames.length; i++) {\n              try {\n                var d = frames[i].contentDocument;\n                if (d) { var iv = d.querySelector('video'); if (iv) return iv; }\n              } catch (e) { /* cross-origin: nothing to reach */ }\n            }\n          } catch (e) {}\n          return null;\n        }\n        function __dorrorioFrameChain(v) {\n          var chain = [];\n          try {\n            var w = v.ownerDocument && v.ownerDocument.defaultView;\n            var guard = 8;\n            while (w && w !== window && guard-- > 0) {\n              var frame = null;\n              try { frame = w.frameElement; } catch (e) { break; }\n              if (!frame) break;\n              chain.push(frame);\n              w = frame.ownerDocument && frame.ownerDocument.defaultView;\n            }\n          } catch (e) {}\n          return chain;\n        }\n    \n          try {\n            var v = __dorrorioFindVideo();\n            if (!v) return;\n            var d = isFinite(v.duration) && v.duration > 0 ? v.duration : Number.MAX_VALUE;\n            v.currentTime = Math.max(0, Math.min(d, v.currentTime + (10000 / 1000)));\n          } catch (e) {}\n        })();\n    "));
        } 
        return true;
      // DPAD_CENTER, ENTER, MEDIA_PLAY_PAUSE, MEDIA_PLAY, MEDIA_PAUSE and NUMPAD_ENTER all toggle:
      // the script plays a paused video and pauses a playing one.
      case 23:
      case 66:
      case 85:
      case 126:
      case 127:
      case 160:
        if (event.getAction() == 0) {
          WebView webView = webState.webView;
          // A null WebView skips the toggle, but the key is still consumed.
          if (webView != null)
            webView.post(new ScriptRunnable(webState, webView, "\n        (function() {\n          \n        function __dorrorioFindVideo() {\n          try {\n            var v = document.querySelector('video');\n            if (v) return v;\n            var frames = document.querySelectorAll('iframe');\n            for (var i = 0; i < frames.length; i++) {\n              try {\n                var d = frames[i].contentDocument;\n                if (d) { var iv = d.querySelector('video'); if (iv) return iv; }\n              } catch (e) { /* cross-origin: nothing to reach */ }\n            }\n          } catch (e) {}\n          return null;\n        }\n        function __dorrorioFrameChain(v) {\n          var chain = [];\n          try {\n            var w = v.ownerDocument && v.ownerDocument.defaultView;\n            var guard = 8;\n            while (w && w !== window && guard-- > 0) {\n              var frame = null;\n              try { frame = w.frameElement; } catch (e) { break; }\n              if (!frame) break;\n              chain.push(frame);\n              w = frame.ownerDocument && frame.ownerDocument.defaultView;\n            }\n          } catch (e) {}\n          return chain;\n        }\n    \n          try {\n            var v = __dorrorioFindVideo();\n            if (!v) return;\n            if (v.paused) { v.play(); } else { v.pause(); }\n          } catch (e) {}\n        })();\n    ")); 
        } 
        return true;
    } 
  }

  /**
   * The first call creates the view model through viewModelLazy; later calls return the same
   * instance.
   */
  public final EmbedPlayerViewModel getViewModel() {
    return viewModelLazy.getValue();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the base factory with Hilt's so that injected view models can be created;
    // viewModelLazy asks for this factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Must run first in onCreate. The holder is fetched only when the application hosts Hilt
   * components, and it is given the default creation extras when it is not yet valid.
   */
  public final void initOnCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    initOnCreate(savedInstanceState);
    // Ends here when the view model says the session is not current, before session watching or
    // any window setup.
    if (!getViewModel().isCurrentSession()) {
      finish();
      return;
    } 
    TvEmbedContentKt.watchSession(this);
    // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, which keeps the TV awake during
    // playback.
    getWindow().addFlags(128);
    // Passing false lets the content draw behind the system bars.
    WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
    // Full screen: system bars hidden, shown for a moment by a swipe.
    WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
    insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    insetsController.hide(WindowInsetsCompat.Type.systemBars());
    EmbedConfig embedConfig = getViewModel().getEmbedConfig();
    // Content is set only for a config with a non-empty URL; otherwise control falls to finish().
    if (embedConfig != null && !embedConfig.getUrl().isEmpty()) {
      TvEmbedContentKt.setEmbedContent(this, embedConfig);
      return;
    } 
    finish();
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // This is null when initOnCreate skipped the holder, so there is nothing to clear.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final void onStop() {
    // The pause script is queued on the WebView's thread and runs after this returns. It finds a
    // video in the page or in a same-origin iframe, and frames that throw on access are skipped.
    // The position is flushed whether or not a WebView exists.
    PlayerWebState playerWebState = webState;
    WebView webView = playerWebState.webView;
    if (webView != null)
      webView.post(new ScriptRunnable(playerWebState, webView, "\n        (function() {\n          \n        function __dorrorioFindVideo() {\n          try {\n            var v = document.querySelector('video');\n            if (v) return v;\n            var frames = document.querySelectorAll('iframe');\n            for (var i = 0; i < frames.length; i++) {\n              try {\n                var d = frames[i].contentDocument;\n                if (d) { var iv = d.querySelector('video'); if (iv) return iv; }\n              } catch (e) { /* cross-origin: nothing to reach */ }\n            }\n          } catch (e) {}\n          return null;\n        }\n        function __dorrorioFrameChain(v) {\n          var chain = [];\n          try {\n            var w = v.ownerDocument && v.ownerDocument.defaultView;\n            var guard = 8;\n            while (w && w !== window && guard-- > 0) {\n              var frame = null;\n              try { frame = w.frameElement; } catch (e) { break; }\n              if (!frame) break;\n              chain.push(frame);\n              w = frame.ownerDocument && frame.ownerDocument.defaultView;\n            }\n          } catch (e) {}\n          return chain;\n        }\n    \n          try { var v = __dorrorioFindVideo(); if (v) v.pause(); } catch (e) {}\n        })();\n    ")); 
    getViewModel().flushPosition();
    super.onStop();
  }
}

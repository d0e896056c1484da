/*
 * Shows an embedded web video player full screen, but only for the view model's current session.
 * onCreate runs base creation and component setup first, and finishes at once when the session
 * check fails. Otherwise it keeps the screen on, picks a system-insets controller by API level and
 * installs composed content from the view model's embed arguments. onStop reads the WebView held
 * in webState to pause the page's video, then asks the view model to flush the playback position
 * before the base onStop runs.
 */
package com.dorrorio.feature.embed;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import app.core.ApiThirtyFiveInsetsController;
import app.core.ApiThirtyInsetsController;
import app.core.ApiTwentySixInsetsController;
import app.core.ComposeHelpers2;
import app.core.ComposeHost;
import app.core.ContextListener;
import app.core.CoroutineLauncher;
import app.core.DecorViewHelper;
import app.core.EmbedConfig;
import app.core.EmbedContent;
import app.core.EmbedCoroutine;
import app.core.EmbedPlayerViewModel;
import app.core.InsetsControllerBase;
import app.core.LegacyInsetsController;
import app.core.PlayerWebState;
import app.core.ScriptRunnable;
import app.core.StringChecks;
import app.core.ViewModelFactory;
import app.core.ViewModelLambda;
import app.core.cz6;
import app.core.hj0;
import app.core.m05;
import app.core.m6;
import app.core.zj0;

public final class EmbedPlayerActivity extends hj0
		implements GeneratedComponentManagerHolder {
	/**
	 * Built lazily by componentManager(); volatile so that a value published under componentLock
	 * is seen by other threads.
	 */
	public volatile ActivityComponentManager cachedComponentManager;
	public final Object componentLock = new Object();
	public boolean injected = false;
	/**
	 * getViewModel reads this on each call and casts the value to EmbedPlayerViewModel.
	 */
	public final m6 viewModelLazy;
	public final PlayerWebState webState;

	public static final int INITIAL_VALUE = 0;

	public EmbedPlayerActivity() {
		addOnContextAvailableListener(new ContextListener(this, (byte) 0));
		ViewModelLambda factoryProducer = new ViewModelLambda(this, (byte) 0);
		viewModelLazy = new m6(
				m05.a.b(EmbedPlayerViewModel.class),
				new ViewModelLambda(this, (byte) 1),
				factoryProducer,
				new ViewModelLambda(this, (byte) 2));
		webState = new PlayerWebState((byte) 5);
	}

	@Override
	public final ActivityComponentManager componentManager() {
		// Double-checked locking: the unlocked test skips the lock once the manager is set, and
		// the second test inside the lock stops two threads from each creating a manager.
		if (cachedComponentManager == null) {
			Object lock = componentLock;
			synchronized (lock) {
				if (cachedComponentManager == null) {
					cachedComponentManager = new ActivityComponentManager(this);
				}
			}
		}
		return cachedComponentManager;
	}

	public final EmbedPlayerViewModel getViewModel() {
		return (EmbedPlayerViewModel) viewModelLazy.getValue();
	}

	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}

	@Override
	public final ViewModelFactory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getActivityFactory(this,
				super.getDefaultViewModelProviderFactory());
	}

	/**
	 * onCreate calls this first, so base creation and holder setup precede any view model access;
	 * onDestroy clears the holders after super.onDestroy.
	 */
	public final void initOnCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		componentManager().initSavedStateHandleHolders();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		initOnCreate(savedInstanceState);
		// A stale session ends here, before any window flags, insets or content are set up.
		if (!getViewModel().isCurrentSession()) {
			finish();
			return;
		}
		CoroutineLauncher.launch(ComposeHelpers2.getOrCreateLifecycleScope(this), null, null,
				new EmbedCoroutine((byte) 24, this, null), 3);
		getWindow().addFlags(128); // FLAG_KEEP_SCREEN_ON
		cz6.d(getWindow(), false);
		Window window = getWindow();
		View decorView = getWindow().getDecorView();
		DecorViewHelper decorHelper = new DecorViewHelper(decorView);
		// Picks the insets controller for the running API level; for example, SDK 33 fails the 35
		// test and gets ApiThirtyInsetsController, while SDK 25 falls through to
		// LegacyInsetsController.
		int i = Build.VERSION.SDK_INT;
		InsetsControllerBase insets;
		if (i >= 35) {
			insets = new ApiThirtyFiveInsetsController(window, decorHelper);
		} else if (i >= 30) {
			insets = new ApiThirtyInsetsController(window, decorHelper);
		} else if (i >= 26) {
			insets = new ApiTwentySixInsetsController(window, decorHelper);
		} else {
			insets = new LegacyInsetsController(window, decorHelper);
		}
		// prepare runs before apply on whichever controller was chosen.
		insets.prepare();
		insets.apply();
		EmbedConfig embedConfig = getViewModel().embedArgs;
		// A missing config or an empty URL leaves nothing to show, so the activity finishes
		// instead of setting content.
		if (embedConfig != null
				&& StringChecks.isNotEmpty(embedConfig.url)) {
			EmbedContent content = new EmbedContent(this, embedConfig, (byte) 0);
			ComposeHost.setContent(this,
					new zj0(-460962134, true, content));
		} else {
			finish();
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		componentManager().clearSavedStateHandleHolders();
	}

	@Override
	public final void onStop() {
		// View.post queues the pause script on the WebView's thread, so it runs after this method
		// returns. The script looks for a video element in the page, then in same-origin iframes,
		// and skips frames that throw on access. With no WebView the pause is skipped, but the
		// position is still flushed.
		PlayerWebState playerState = webState;
		WebView currentWebView = (WebView) playerState.webView;
		if (currentWebView != null) {
			String script = "\n        (function() {\n          \n        function __dorrorioFindVideo() {\n          try {\n            var v = document.querySelector('video');\n            if (v) return v;\n            var frames = document.querySelectorAll('iframe');\n            for (var i = 0; i < frames.length; i++) {\n              try {\n                var d = frames[i].contentDocument;\n                if (d) { var iv = d.querySelector('video'); if (iv) return iv; }\n              } catch (e) { /* cross-origin: nothing to reach */ }\n            }\n          } catch (e) {}\n          return null;\n        }\n        function __dorrorioFrameChain(v) {\n          var chain = [];\n          try {\n            var w = v.ownerDocument && v.ownerDocument.defaultView;\n            var guard = 8;\n            while (w && w !== window && guard-- > 0) {\n              var frame = null;\n              try { frame = w.frameElement; } catch (e) { break; }\n              if (!frame) break;\n              chain.push(frame);\n              w = frame.ownerDocument && frame.ownerDocument.defaultView;\n            }\n          } catch (e) {}\n          return chain;\n        }\n    \n          try { var v = __dorrorioFindVideo(); if (v) v.pause(); } catch (e) {}\n        })();\n    ";
			currentWebView.post(new ScriptRunnable(playerState, currentWebView, script));
		}
		getViewModel().flushPosition();
		super.onStop();
	}
}

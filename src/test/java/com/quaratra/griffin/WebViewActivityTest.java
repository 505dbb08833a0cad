/*
 * Opens the in-game web viewer through PlatformUtils and follows the whole path. The game starts
 * WebViewActivity with the url, and the viewer loads it and hides its progress bar when the page
 * finishes. The back key walks the web history, and closeWebView finishes the viewer. A viewer
 * started without a url finishes during create.
 */
package com.quaratra.griffin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.quaratra.bluesteel.BluesteelGameActivity;
import com.quaratra.bluesteel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
	@Test
	public void webViewLoadsTheUrlWalksBackAndCloses() throws Exception {
		BluesteelGameActivity game = Host.start();
		PlatformUtils.displayWebView("https://example.org/news");
		Host.idle();
		Intent shown = shadowOf(game).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), shown.getComponent().getClassName());

		// setup runs create, start and resume, as a real launch of the recorded intent would.
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, shown).setup().get();
		WebView webView = activity.findViewById(R.id.webView);
		ShadowWebView view = shadowOf(webView);
		assertEquals("https://example.org/news", view.getLastLoadedUrl());
		assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
		// Calling the client's onPageFinished directly stands in for the page completing, which is
		// the point where the progress bar must be hidden.
		view.getWebViewClient().onPageFinished(webView, "https://example.org/news");
		assertEquals(View.GONE, activity.progressBar.getVisibility());

		view.setCanGoBack(true);
		// While the web view can go back, the back key is consumed, returning true, and triggers
		// exactly one goBack.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, view.getGoBackInvocations());

		PlatformUtils.closeWebView();
		Host.idle();
		assertTrue(activity.isFinishing());

		// without a url the viewer finishes at once, and its destroy unregisters nothing
		ActivityController<WebViewActivity> empty = Robolectric.buildActivity(WebViewActivity.class, new Intent()).create();
		assertTrue(empty.get().isFinishing());
		// Destroying a viewer that only got through create checks that its teardown copes with the
		// early finish.
		empty.destroy();
	}
}

/*
 * onCreate builds the screen from resources looked up by name and starts the first load. onResume
 * reloads the url and registers the hide receiver only once, and onDestroy unregisters it when
 * registered. The back key walks the web view's history before falling back to normal activity
 * handling. PageLoadWebViewClient reads progressBar to hide it once a page finishes.
 */
package com.quaratra.griffin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Full-screen viewer for the "url" intent extra. While registered, it handles the
 * "com.quaratra.webview.hide" broadcast.
 */
public class WebViewActivity extends Activity
{
    /**
     * Package-private so that PageLoadWebViewClient can hide it.
     */
    ProgressBar progressBar;

    private WebView webView;
    private String url;
    private BroadcastReceiver hideReceiver;
    /**
     * onResume runs on every return to the foreground, so this flag stops a second registration,
     * and onDestroy checks it before unregistering.
     */
    private boolean hideReceiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Context context = getApplicationContext();
        String packageName = context.getPackageName();

        // getIdentifier returns 0 when no layout named "webview" exists in the package.
        int layoutId = context.getResources().getIdentifier("webview", "layout", packageName);
        setContentView(layoutId);
        
        url = getIntent().getStringExtra("url");
        if (url == null)
        {
            // With no url there is nothing to show. Returning skips the view setup, and because
            // onResume does not run after finishing here, the receiver is never registered.
            finish();
            return;
        }
       
        int progressBarId = context.getResources().getIdentifier("progressBar", "id", packageName);
        int webViewId = context.getResources().getIdentifier("webView", "id", packageName);

        progressBar = findViewById(progressBarId);
        webView = findViewById(webViewId);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageLoadWebViewClient(this));
        webView.requestFocus(View.FOCUS_DOWN);

        // Visible until PageLoadWebViewClient.onPageFinished hides it.
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
        
        // Only created here. Registration waits for onResume.
        hideReceiver = new HideWebViewReceiver(this);  
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean consumed = false;

        // Back with history goes back a page and consumes the key. Without history the activity
        // handles it, which normally closes it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
        {
            webView.goBack();

            consumed = true;
        }
        else
        {
            consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // onResume also follows onCreate, so the url is requested again each time the activity
        // resumes.
        if(webView != null && url != null)
        {
            this.webView.loadUrl(url);
        }
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quaratra.webview.hide");
        if (!hideReceiverRegistered)
        {
            registerReceiver(hideReceiver, filter);
            hideReceiverRegistered = true;
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, which is why the flag is checked.
        if (hideReceiverRegistered)
        {
            unregisterReceiver(this.hideReceiver);
        }
        
    }
}

/*
 * Shows a web page in a WebView, taking its address from the "Url" extra of the starting intent,
 * with JavaScript enabled. Pulling down reloads the page, and the back button walks the WebView's
 * own history before leaving the activity.
 */
package com.Norrador.mqttroute;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class LoginActivity extends Activity {

    private WebView MineWeb;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout);

        MineWeb = findViewById(R.id.webview);

       final SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.refreshLayout);
        Intent intent = getIntent();
        String url = intent.getStringExtra("Url");
        System.out.println("url is - "+url);
        Log.d("LoginActivity", url);
        WebSettings webSettings = MineWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);

        MineWeb.loadUrl(url);
        // A plain WebViewClient keeps links the page follows inside this WebView instead of
        // handing them to another app.
        MineWeb.setWebViewClient(new WebViewClient());
        MineWeb.setWebChromeClient(new WebChromeClient() {
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();

        // reload() starts the load asynchronously, so the spinner is cleared at once rather than
        // when the page finishes loading.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            MineWeb.reload();
            swipeRefreshLayout.setRefreshing(false);
        });
        // Only let the pull-to-refresh gesture start when the page is scrolled to the top
        swipeRefreshLayout.setOnChildScrollUpCallback((parent, expandedView) -> MineWeb.getScrollY() > 0);
    }


    /**
     * Goes to the previous page in the WebView while one exists; only when there is none does the
     * activity close as usual.
     */
    public void onBackPressed() {

        if(MineWeb.canGoBack()) {
            MineWeb.goBack();
        } else {

            super.onBackPressed();
        }
    }
}

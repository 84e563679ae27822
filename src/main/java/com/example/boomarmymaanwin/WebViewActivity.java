package com.example.boomarmymaanwin;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's main web screen, which TelegramPopup.proceed starts by name once the splash and the
 * popup are done. It shows one WebView and loads the app's page into it.
 */
public class WebViewActivity extends AppCompatActivity {

    /** The app's page, on a reserved .example host like the code's other addresses. */
    static final String APP_URL = "https://app.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        WebView webView = findViewById(R.id.webView);
        webView.loadUrl(APP_URL);
    }
}

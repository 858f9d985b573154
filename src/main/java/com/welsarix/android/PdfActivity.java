/*
 * Shows a PDF in a WebView by loading the file's address through an online document viewer, with a
 * progress dialog until the page finishes loading. loadPdf chooses among three server files using
 * login flags in preferences: "pdfLogin" first, then "pdfLogin2024", then "pdfLogin2025". With
 * none of them set, the default file is used.
 */
package com.welsarix.android;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import quiz.PreferenceHelper;

public class PdfActivity extends AppCompatActivity {

    private final String tag = PdfActivity.class.getName();
    private WebView webView;
    private ProgressDialog progressDialog;

    private void loadPdf() {

        /* Configure WebView to load PDF file properly */
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        String url = "https://www.bookserver.example/m/.ServAppv1/downloadbookfile.php";
        if (PreferenceHelper.getBoolean2(this, "pdfLogin")) {
            // Keeps the default url
        } else if (PreferenceHelper.getBoolean2(this, "pdfLogin2024")) {
            url = "https://www.bookserver.example/m/.ServAppv1/downloadbookfile2024.php";
        } else if (PreferenceHelper.getBoolean2(this, "pdfLogin2025")) {
            url = "https://www.bookserver.example/m/.ServAppv1/downloadbookfile2025.php";
        }
        PdfWebViewClient webViewClient = new PdfWebViewClient();
        webView.setWebViewClient(webViewClient);
        // The file address is appended unencoded as the viewer's url parameter.
        webView.loadUrl("https://docs.google.com/gview?embedded=true&url="+url);
    }

    @Override
    public void onBackPressed() {
        // Destroying the WebView before finishing stops any loading and releases it.
        webView.destroy();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        webView = findViewById(R.id.webview);
        loadPdf();
    }

    private class PdfWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets links load inside this WebView rather than in a browser.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Called after each finished page load, and closes the dialog shown in onCreate.
            progressDialog.dismiss();
        }
    }
}

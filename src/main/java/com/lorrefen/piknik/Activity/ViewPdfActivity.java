/*
 * Shows a remote document inside a WebView by passing file_path, from the intent extras, to an
 * online document viewer, with file_name as the toolbar title. myWebClient shows the progress bar
 * while a page loads and hides it when the page finishes or an error is reported. Every link the
 * page tries to open is wrapped in the viewer address again. The back icon only finishes the
 * activity.
 */
package com.lorrefen.piknik.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrefen.piknik.R;
import com.lorrefen.piknik.utils.ApiConstant;

public class ViewPdfActivity extends AppCompatActivity {

    @BindView(R.id.view_pdf)
    WebView view_pdf;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.back)
    ImageView back;

    String file_path, file_name;

    Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_viewpdf);
        ButterKnife.bind(this);

        intent = getIntent();
        file_path = intent.getStringExtra("file_path");
        file_name = intent.getStringExtra("file_name");

        // file_path is appended as the viewer's url parameter exactly as received.
        String doc = ApiConstant.DOCS_VIEWER_URL + file_path;

        view_pdf.getSettings().setJavaScriptEnabled(true);
        view_pdf.getSettings().setAllowFileAccess(true);
        view_pdf.loadUrl(doc);
        // Pinch zoom is enabled while the on-screen zoom buttons are hidden.
        view_pdf.getSettings().setSupportZoom(true);
        view_pdf.getSettings().setBuiltInZoomControls(true);
        view_pdf.getSettings().setDisplayZoomControls(false);
        view_pdf.setWebViewClient(new myWebClient());
        toolbar_title.setText(file_name);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * An inner, non-static class, so its callbacks can reach the activity's progressBar.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Returning true means the WebView does not load the requested url itself; this client
         * loads it wrapped in the viewer address instead.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(ApiConstant.DOCS_VIEWER_URL + url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }
}

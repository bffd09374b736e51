/*
 * Shows a full-screen overlay with the privacy policy loaded in a WebView, opened from a
 * SwipeButton drawn on the game canvas. The overlay views are static and are built once by setup
 * from the layout's measured size, so setup must run before show or hide. show re-adds the panel
 * to the container and hide removes it, with visible tracking which of the two ran last. The
 * caller forwards canvas drawing and touches through draw and onTouch.
 */
package com.ralrozo.swipedfruits2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

public class PrivacyPolicyPanel {
    static RelativeLayout container;
    static RelativeLayout panel;
    static RelativeLayout webContainer;
    public static boolean visible = false;
    private SwipeButton button;
    private static Button closeButton;
    static Context context;

    PrivacyPolicyPanel(Context _context) {
        visible = false;
        button = new SwipeButton(_context, R.drawable.btn_privacypolicy_info, 0);
        button.setBoundsAnimated(115, 397, 87, 30, true, 0.1f, 10.0f, 2, 0.2f);
        button.setEnabled(true);
        button.pressed = true;
        button.setClickListener(new SwipeButton.ClickListener() {
            public void onClick(SwipeButton _button) {
                show();
            }
        });
    }

    public static void show() {
        // Calling hide first detaches the panel, because adding a view that still has a parent
        // throws. This lets show be called repeatedly.
        hide();
        visible = true;
        container.addView(panel);
        panel.setVisibility(View.VISIBLE);
    }

    public void draw(Canvas canvas) {
        button.draw(canvas);
    }

    public static void setup(Context _context, RelativeLayout layout) {
        // The layout must already be measured. A width or height of 0 makes the panel and every
        // size derived from it 0.
        int sw = layout.getWidth();
        int sh = layout.getHeight();
        context = _context;
        // The panel takes 84% of each dimension with an 8% margin on each side. For a layout 1280
        // wide, panelWidth is 1075 and marginX is 102.
        int panelWidth = Math.round(sw * 0.84f);
        int panelHeight = Math.round(sh * 0.84f);
        int marginX = Math.round(sw * 0.08f);
        int marginY = Math.round(sh * 0.08f);
        container = layout;
        panel = new RelativeLayout(context);
        webContainer = new RelativeLayout(context);
        closeButton = new Button(context);
        // The close button is a square 9.375% of the layout width. For a width of 1280 that is
        // 120, which puts its left edge at 102 + 1075 - 60 = 1117.
        int btnDim = Math.round(0.09375f * sw);
        closeButton.setBackgroundResource(R.drawable.btn_close);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(btnDim, btnDim);
        // close button is centred on the panel's top-right corner
        closeParams.leftMargin = (marginX + panelWidth) - (btnDim / 2);
        closeParams.topMargin = (marginY - (btnDim / 2));

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hide();
            }
        });
        panel.setLayoutParams(new RelativeLayout.LayoutParams(sw, sh));
        panel.setBackgroundColor(Color.argb(180, 0, 0, 0));
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(panelWidth, panelHeight);
        panelParams.leftMargin = marginX;
        panelParams.topMargin = marginY;
        final WebView webview = new WebView(context);

        webview.loadUrl("https://studio.example/fb/app_privacy_policy_noscores.html");
        webview.getSettings().setJavaScriptEnabled(false);
        webview.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links whose URL contains "support" open outside the app through a VIEW intent,
                // and the WebView reloads the policy page. All other URLs get the default
                // handling.
                if (url.contains("support")) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    webview.loadUrl("https://studio.example/fb/app_privacy_policy_noscores.html");
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // When loading fails, this callback swaps in a bundled error page from the app's
            // assets.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webview.loadUrl("file:///android_asset/errorpage.html");
            }
        });

        // The WebView fills the panel.
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(panelWidth, panelHeight);
        webContainer.addView(webview, webParams);
        panel.addView(webContainer, panelParams);
        panel.addView(closeButton, closeParams);
    }

    public boolean onTouch(int x, int y, int action) {
        // Touch-down and touch-up are passed to the button using the button's own action codes.
        // Every call returns true, so each touch is reported as handled.
        if (action == 0) {
            button.onTouch(x, y, 4);
        }
        if (action == 1) {
            button.onTouch(x, y, 3);
        }
        return true;
    }

    public static void hide() {
        visible = false;
        container.removeView(panel);
        panel.setVisibility(View.INVISIBLE);
    }
}

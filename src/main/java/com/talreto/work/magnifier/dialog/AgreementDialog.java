/*
 * Shows a consent dialog with an embedded web view and a line of text linking to the user
 * agreement and privacy policy pages. createContentView inflates the layout and passes it to
 * setupViews, which wires up the web view, the colored clickable text and the two buttons. Tapping
 * agree runs the callback given to the constructor and then dismisses the dialog. Tapping cancel
 * ends the whole process through System.exit(0). Every view lookup and setting is null-guarded, so
 * a missing view skips its step instead of throwing.
 */
package com.talreto.work.magnifier.dialog;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.seldato.basic.base.BaseDialogFragment;
import com.talreto.work.magnifier.activity.WebActivity;
import com.star.sky.magnifier.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AgreementDialog extends BaseDialogFragment {
    /**
     * Must be non-null: onAgreeClicked invokes it without a check, once per agree tap and before
     * dismiss.
     */
    private final Function0<Unit> successCallback;


    public AgreementDialog(Function0<Unit> success) {
        this.successCallback = success;
    }

    /**
     * Looks up the four child views by id; with a null view each stays null, and every later use
     * of them is skipped.
     */
    private final void setupViews(View view) {
        TextView tvSecurity = null;
        if (view == null) {
            tvSecurity = null;
        } else {
            tvSecurity = view.findViewById(R.id.tvDialogSecurity);
        }
        TextView tvSecuritySure = null;
        if (view == null) {
            tvSecuritySure = null;
        } else {
            tvSecuritySure = view.findViewById(R.id.tvDialogSecuritySure);
        }
        TextView tvSecurityCancel = null;
        if (view == null) {
            tvSecurityCancel = null;
        } else {
            tvSecurityCancel = view.findViewById(R.id.tvDialogSecurityCancel);
        }
        WebView wvDialogSecurity = null;
        if (view == null) {
            wvDialogSecurity = null;
        } else {
            wvDialogSecurity = view.findViewById(R.id.wvDialogSecurity);
        }
        // Called even when the web view is null; setupWebView then does nothing.
        setupWebView(wvDialogSecurity);
        // The text reads roughly: read the full User Agreement and Privacy Policy for details, and
        // tap Agree to start using the service.
        SpannableStringBuilder spannableString = new SpannableStringBuilder("您可以通过阅读完整版《用户协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”开始接受我们的服务。");
        // Span indices trace to the bracketed titles: 《 of 《用户协议》 sits at index 10 and its 》 at
        // 15, so the exclusive range 10..16 covers it. 《隐私政策》 runs from 17 to 22, so 17..23 covers
        // the second title.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_blue)), 10, 16,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_blue)), 17, 23,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping the first title opens WebActivity, passing the page title and address as the
        // "title" and "url" extras.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                final Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "http://agreement.example/pages/yhxy.html");
                startActivity(intent);
            }
        }, 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same as above for the second title; its url is the same page the embedded web view
        // loads.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                final Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("title", "隐私协议");
                intent.putExtra("url", "http://agreement.example/pages/ysxy.html");
                startActivity(intent);
            }
        }, 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the titles are colored
        // but cannot be tapped.
        if (tvSecurity != null) {
            tvSecurity.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (tvSecurity != null) {
            // Makes any hint text from the layout transparent.
            tvSecurity.setHintTextColor(getResources().getColor(android.R.color.transparent));
        }
        if (tvSecurity != null) {
            tvSecurity.setText(spannableString);
        }
        if (tvSecuritySure != null) {
            // Agree runs the success callback and then dismisses the dialog.
            tvSecuritySure.setOnClickListener(view1 -> onAgreeClicked(this, view1));
        }
        if (tvSecurityCancel != null) {
            // Cancel ends the process instead of just closing the dialog.
            tvSecurityCancel.setOnClickListener(view1 -> onExitClicked(view1));
        }
    }

    /**
     * The dialog is passed in explicitly; the callback runs while the dialog is still showing, and
     * dismiss follows.
     */
    private static final void onAgreeClicked(AgreementDialog dialog, View view) {
        dialog.getSuccessCallback().invoke();
        dialog.dismiss();
    }

    /**
     * The view argument is ignored; exit status 0 ends the app process.
     */
    private static final void onExitClicked(View view) {
        System.exit(0);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When container is non-null, inflate attaches the layout to it and returns the container,
        // so setupViews searches the container for the ids.
        final View view = inflater.inflate(R.layout.dialog_agreement, container);
        setupViews(view);
        return view;
    }

    /**
     * Base-class close hook; dismisses without running the success callback.
     */
    @Override
    public void onCloseDialog() {
        dismiss();
    }

    public final Function0<Unit> getSuccessCallback() {
        return successCallback;
    }

    /**
     * Turns on JavaScript, DOM storage and network images and sets UTF-8 as the default encoding.
     * On API 21 and above it also allows mixed http/https content, then loads the privacy page. A
     * null web view leaves settings null, so every step is skipped.
     */
    public final void setupWebView(WebView webView) {
        WebSettings settings = webView == null ? null:webView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
        }
        if (settings != null) {
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
        }

        if (settings != null) {
            settings.setBlockNetworkImage(false);
        }
        if (settings != null) {
            settings.setDomStorageEnabled(true);
        }
        if (settings != null) {
            settings.setDefaultTextEncodingName("utf-8");
        }
        // setMixedContentMode exists only from Lollipop (API 21), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (settings != null) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        }
        if (webView != null) {
            webView.loadUrl("http://agreement.example/pages/ysxy.html");
        }
        if (settings != null) {
            settings.setUseWideViewPort(true);
        }
    }
}

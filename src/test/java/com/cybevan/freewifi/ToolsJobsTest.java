package com.cybevan.freewifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevan.freewifi.activity.AboutusActivity;
import com.cybevan.freewifi.activity.FeedbackActivity;
import com.cybevan.freewifi.activity.SettingsActivity;
import com.cybevan.freewifi.base.BaseWebViewActivity;
import com.cybevan.freewifi.dialog.PermissionStatementDialog;
import com.cybevan.freewifi.dialog.UpdataVersionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/**
 * The Tools tab and its tools (issue 7).
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest {

    @Test
    public void jokesPageLoadsItsUrlUnderItsTitle() {
        Intent intent = new Intent().putExtra("type", "开心一刻").putExtra("url", "https://jokes.example/kxyk/");
        BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get();
        assertEquals("开心一刻", ((TextView) page.findViewById(R.id.tv_back)).getText().toString());
        LinearLayout container = page.findViewById(R.id.web_container);
        WebView webView = (WebView) container.getChildAt(container.getChildCount() - 1);
        assertEquals("https://jokes.example/kxyk/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void statementLinksCoverTheirTitlesAndOpenTheirPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionStatementDialog dialog = new PermissionStatementDialog(activity, null);
        dialog.show();
        TextView desc = dialog.findViewById(R.id.tv_desc);
        Spanned text = (Spanned) desc.getText();
        String[] titles = {"《服务协议》", "《隐私政策》"};
        for (String title : titles) {
            int start = text.toString().indexOf(title);
            ClickableSpan[] spans = text.getSpans(start, start + title.length(), ClickableSpan.class);
            assertEquals(1, spans.length);
            assertEquals(title, text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
            spans[0].onClick(desc);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(BaseWebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(title.substring(1, 5), page.getStringExtra("type"));
        }
    }

    @Test
    public void settingsUpdateAboutAndFeedback() throws Exception {
        BackendServer.ensureStarted();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView updateValue = settings.findViewById(R.id.item_update_value);
        BackendJobsTest.await(() -> updateValue.getText().length() > 0);
        settings.findViewById(R.id.item_update).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdataVersionDialog);

        shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionName = "2.0.0";
        int shown = ShadowDialog.getShownDialogs().size();
        SettingsActivity latest = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        long answered = System.currentTimeMillis() + 1500;
        BackendJobsTest.await(() -> System.currentTimeMillis() > answered);
        latest.findViewById(R.id.item_update).performClick();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals("当前版本为最新版本", ShadowToast.getTextOfLatestToast());

        latest.findViewById(R.id.item_about).performClick();
        Intent about = shadowOf(latest).getNextStartedActivity();
        AboutusActivity aboutPage = Robolectric.buildActivity(AboutusActivity.class, about).setup().get();
        assertEquals("版本 2.0.0", ((TextView) aboutPage.findViewById(R.id.tv_aboutus_version)).getText().toString());

        latest.findViewById(R.id.item_feedback).performClick();
        Intent feedback = shadowOf(latest).getNextStartedActivity();
        FeedbackActivity feedbackPage = Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get();
        ((EditText) feedbackPage.findViewById(R.id.et_feedback_content)).setText("连不上网");
        feedbackPage.findViewById(R.id.btn_feedback_submit).performClick();
        Intent chooser = shadowOf(feedbackPage).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("连不上网", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}

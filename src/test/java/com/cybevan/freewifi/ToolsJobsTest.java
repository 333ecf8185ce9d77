package com.cybevan.freewifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevan.freewifi.base.BaseWebViewActivity;
import com.cybevan.freewifi.dialog.PermissionStatementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}

/*
 * Shows the title from the intent at once, then fills the body from a fresh NewsRepository: its
 * load state drives a loading or error text, and the fetched detail replaces the body and, when
 * present, the title.
 */
package com.bribevex.news.feed.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.bribevex.news.feed.R;
import com.bribevex.news.feed.repository.NewsRepository;

/**
 * An article shown in the app (clickAction "native"), fetched from a source that implements
 * RemoteDataSource.NewsDetailSource.
 */
public class DetailNativeDefaultActivity extends ComponentActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_NEWS_ID = "newsId";

    /**
     * Both values travel as string extras; newsId is the key the repository fetches by, and title
     * is what the screen shows until the detail arrives.
     */
    public static void start(Context context, String title, String newsId) {
        Intent intent = new Intent(context, DetailNativeDefaultActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_NEWS_ID, newsId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_detail_native);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvContent = findViewById(R.id.tvContent);
        tvTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.tvBack).setOnClickListener(v -> finish());
        NewsRepository newsRepository = new NewsRepository();
        newsRepository.obsLoadState().observe(this, state -> {
            // Only 101 and 103 change the text; on 102 the body is set by the detail observer
            // instead.
            if (state.status == 101) {
                tvContent.setText(R.string.news_status_loading);
            } else if (state.status == 103) {
                tvContent.setText(R.string.news_net_error);
            }
        });
        newsRepository.getNewsDetail().observe(this, detail -> {
            // A detail without a title keeps the one passed in the intent.
            if (detail.getTitle() != null) {
                tvTitle.setText(detail.getTitle());
            }
            tvContent.setText(detail.getContent());
        });
        // Sent last, once both observers are registered for this activity's lifecycle.
        newsRepository.getNewsDetail(getIntent().getStringExtra(EXTRA_NEWS_ID));
    }
}

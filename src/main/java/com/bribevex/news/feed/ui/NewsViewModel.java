/*
 * Passes the repository's channel list and load state on to the UI, and drops a channel list that
 * matches the last one it passed on. Channel requests go to the repository, which is released once
 * the view model is cleared.
 */
package com.bribevex.news.feed.ui;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bribevex.news.feed.common.LoadState;
import com.bribevex.news.feed.data.local.NewsChannelEntity;
import com.bribevex.news.feed.repository.NewsRepository;

import java.util.List;

public class NewsViewModel extends ViewModel {

	public static final String TAG = "NewsViewModel";

	private NewsRepository newsRepository;

	private String lastCategoryNames;

	public NewsViewModel() {
		newsRepository = new NewsRepository();
	}
	@Override
	protected void onCleared() {
		super.onCleared();
		newsRepository.release();
	}

	public LiveData<List<NewsChannelEntity>> obsNewsCategory() {
		// Passes an empty list on as it is, and null for one whose fingerprint matches the last
		// list passed on (the tabs shown stay). Every call shares the same lastCategoryNames.
		return Transformations.map(newsRepository.obsNewsChannel(), input -> {
							if (input == null || input.isEmpty()) {
								return input;
							}
							// The fingerprint joins each channel's id and name in order. Channels
							// (1, "Top") and (2, "Tech") give "1Top2Tech", so a reorder or a
							// rename counts as a new list.
							StringBuilder builder = new StringBuilder();
							for(NewsChannelEntity channelEntity:input) {
								builder.append(channelEntity.getChannelId());
								builder.append(channelEntity.getChannelName());
							}
							String names = builder.toString();
							// TextUtils.equals treats two nulls as equal. lastCategoryNames starts
							// out null, but names is never null here, so the first non-empty list
							// always passes.
							if(TextUtils.equals(names,lastCategoryNames)) {
								return null;
							}
							lastCategoryNames = names;
							return input;
						 });
	}

	public void getChannels() {
		newsRepository.getChannels();
	}

	public LiveData<LoadState> obsLoadState(){
		return newsRepository.obsLoadState();
	}
}

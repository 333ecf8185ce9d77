/*
 * Drives a RecyclerView of news summaries followed by one extra load-more row. Each row is drawn
 * by a view-holder strategy chosen from the item's style string, and items are diffed by news id.
 * The adapter implements the click interfaces itself, so row clicks and load-more retries route
 * back through it. A click goes first to the ViewConfig when it intercepts clicks, and otherwise
 * to NewsListAdapterListener. More items are requested with the last news item's id, either when
 * scrolling stops with the load-more row visible or when that row's retry is used.
 */
package com.bribevex.news.feed.ui.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevex.news.feed.common.LoadState;
import com.bribevex.news.feed.config.ViewConfig;
import com.bribevex.news.feed.config.ViewHolder;
import com.bribevex.news.feed.config.ViewHolderCreator;
import com.bribevex.news.feed.data.local.NewsSummaryEntity;

import java.util.List;

public class NewsListAdapter extends ListAdapter<NewsSummaryEntity, NewsListAdapter.NewsViewHolder> implements ViewHolder.OnClickListener, ViewHolder.OnClickListener.OnLoadMoreListener, ViewHolder.OnClickListener.OnGridImageListener {
	public static final String TAG = "NewsListAdapter";

	/**
	 * Two rows are the same item when their news ids match. Extra data and the ad view count as
	 * unchanged only when they are the same objects, not merely equal ones.
	 */
	private static DiffUtil.ItemCallback<NewsSummaryEntity> DIFF_CALLBACK = new DiffUtil.ItemCallback<NewsSummaryEntity>() {
		@Override
		public boolean areItemsTheSame(@NonNull NewsSummaryEntity oldItem,
									   @NonNull NewsSummaryEntity newItem) {
			return TextUtils.equals(oldItem.getNewsId(), newItem.getNewsId());
		}

		@Override
		public boolean areContentsTheSame(@NonNull NewsSummaryEntity oldItem,
										  @NonNull NewsSummaryEntity newItem) {
			return TextUtils.equals(oldItem.getTitle(), newItem.getTitle()) &&
					TextUtils.equals(oldItem.getAuthor(), newItem.getAuthor()) &&
					TextUtils.equals(oldItem.getClickAction(), newItem.getClickAction()) &&
					TextUtils.equals(oldItem.getSource(), newItem.getSource()) &&
					TextUtils.equals(oldItem.getStyle(), newItem.getStyle()) &&
					TextUtils.equals(oldItem.getTime(), newItem.getTime()) &&
					oldItem.getExtraData() == newItem.getExtraData() &&
					oldItem.getAdNativeView() == newItem.getAdNativeView();
		}

		/**
		 * Only when {@link #areContentsTheSame(NewsSummaryEntity, NewsSummaryEntity)} return false,
		 * then it will come here, which means some data part has changed.
		 */
		@Nullable
		@Override
		public Object getChangePayload(@NonNull NewsSummaryEntity oldItem,
									   @NonNull NewsSummaryEntity newItem) {
			// The default returns null, so a changed row is rebound in full.
			return super.getChangePayload(oldItem, newItem);
		}
	};
	private NewsListAdapterListener newsListAdapterListener;
	private ViewHolderCreator viewHolderCreator;
	private LoadState loadState;
	private ViewConfig viewConfig;

	public NewsListAdapter(ViewHolderCreator viewHolderCreator, ViewConfig viewConfig) {
		super(DIFF_CALLBACK);
		this.viewHolderCreator = viewHolderCreator;
		this.viewConfig = viewConfig;
	}

	@NonNull
	@Override
	public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// viewType is one of the ViewHolder type numbers from getItemViewType. The adapter passes
		// itself as the click listener, so each strategy's clicks come back to the methods below.
		ViewHolder holder =viewHolderCreator.getViewHolder(viewType);
		return new NewsViewHolder(LayoutInflater
				.from(parent.getContext())
				.inflate(holder.getLayoutId(), parent, false), holder, this);
	}

	@Override
	public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {
		// 999 is the view type of the trailing load-more item
		if (getItemViewType(position) == ViewHolder.TYPE_LOAD_MORE) {
			// The load-more row is bound with the news item just before it, so a retry can pass on
			// that item's id. With an empty list the row sits at position 0 and is left unbound.
			if (position != 0) {
				if (getItem(position - 1) != null)
					holder.onBindItem(getItem(position - 1), loadState);
			}
			return;
		}
		if (getItem(position) == null) {
			return;
		}
		holder.onBindItem(getItem(position));
	}

	@Override
	public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		// The cast needs a LinearLayoutManager or a subclass of it. With no manager set, no scroll
		// listener is added.
		LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		if (layoutManager == null) return;

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}

			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				Log.i(TAG, "onScrollStateChanged: ");
				// Example: with 10 news items the count is 11, so the load-more row is index 10.
				// When scrolling stops with that row last on screen, the request uses item 9's id.
				// A count of 1 means there are no news items, so nothing is requested.
				if (newState != RecyclerView.SCROLL_STATE_IDLE
						|| layoutManager.findLastVisibleItemPosition() != (getItemCount() - 1)
						|| getItemCount() <= 1) {
					return;
				}
				if (newsListAdapterListener != null) {
					newsListAdapterListener.onRetryLoadMore(getItem(getItemCount() - 2).getNewsId());
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// One extra item at the end for the load-more view
		return super.getItemCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == getItemCount() - 1) {
			return ViewHolder.TYPE_LOAD_MORE;
		}
		NewsSummaryEntity item = getItem(position);

		if (item == null) {
			return ViewHolder.TYPE_TOP_TEXT_BOTTOM_IMG;
		}
		return convertViewTypeToInteger(item.getStyle());
	}

	/**
	 * After this, onCreateViewHolder has no creator to ask, so no new rows can be created.
	 */
	public void release() {
		if (newsListAdapterListener != null) {
			newsListAdapterListener = null;
		}
		viewHolderCreator = null;
		viewConfig = null;
	}

	public void updateLoadState(LoadState loadState) {
		this.loadState = loadState;
		// The state is read only when the load-more row is bound, so all rows are rebound to show
		// the new state.
		notifyDataSetChanged();
	}

	private int convertViewTypeToInteger(String type) {
		// These numbers are the keys passed to viewHolderCreator.getViewHolder. Unknown or missing
		// styles fall back to 2, like "ltext_rimg".
		if (type == null) return ViewHolder.TYPE_LEFT_TEXT_RIGHT_IMG;
		switch (type) {
			case "ltext_rimg":
				return ViewHolder.TYPE_LEFT_TEXT_RIGHT_IMG;
			case "grid":
				return ViewHolder.TYPE_GRID;
			case "ad_native":
				return ViewHolder.TYPE_AD_NATIVE;
			case "ttext_bimg":
				return ViewHolder.TYPE_TOP_TEXT_BOTTOM_IMG;
			case "video":
				return ViewHolder.TYPE_VIDEO;
			case "text":
				return ViewHolder.TYPE_TEXT;
			case "ttext_b3imgs":
				return ViewHolder.TYPE_TOP_TEXT_BOTTOM_THREE_IMG;
			default:
				return ViewHolder.TYPE_LEFT_TEXT_RIGHT_IMG;
		}
	}

	/**
	 * Pairs a RecyclerView holder with the strategy that supplied its layout. On each bind it
	 * hands that strategy itemView, the position and the click listener.
	 */
	static class NewsViewHolder extends RecyclerView.ViewHolder {
		private ViewHolder.OnClickListener clickListener;
		private ViewHolder viewHolder;

		NewsViewHolder(@NonNull View itemView, ViewHolder itemHolder, ViewHolder.OnClickListener listener) {
			super(itemView);
			this.viewHolder = itemHolder;
			this.clickListener = listener;
		}

		void onBindItem(NewsSummaryEntity item) {
			// getAdapterPosition is read at bind time. It can be NO_POSITION (-1) if the row was
			// removed before layout.
			viewHolder.onBindItem(itemView,
					item,
					getAdapterPosition(),
					clickListener);
		}

		void onBindItem(NewsSummaryEntity item, LoadState loadState) {
			// Both checks must pass. The adapter always passes itself, which implements
			// OnLoadMoreListener, so the strategy's type decides whether anything is bound.
			if (!(viewHolder instanceof ViewHolder.LoadMoreViewHolder) ||
					!(clickListener instanceof ViewHolder.OnClickListener.OnLoadMoreListener)) {
				return;
			}
			((ViewHolder.LoadMoreViewHolder) viewHolder).onBindItem(itemView, item.getNewsId(), loadState, (ViewHolder.OnClickListener.OnLoadMoreListener) clickListener);
		}
	}

	@Override
	public void submitList(@Nullable List<NewsSummaryEntity> list, @Nullable Runnable commitCallback) {
		// ListAdapter's diff reports changes only among list items. This call also rebinds every
		// row, including the load-more row, which lies outside the list.
		super.submitList(list, commitCallback);
		notifyDataSetChanged();
	}

	public void setNewsListAdapterListener(NewsListAdapterListener newsListAdapterListener) {
		this.newsListAdapterListener = newsListAdapterListener;
	}

	@Override
	public void onItemClick(View v, NewsSummaryEntity newsSummaryEntity, int newsPosition) {
		// An interceptor that returns true consumes the click, and the listener is not told about
		// it.
		if (viewConfig instanceof ViewConfig.ItemClickEventInterceptor &&
				((ViewConfig.ItemClickEventInterceptor) viewConfig).onItemClick(v, newsSummaryEntity, newsPosition)) {
			return;
		}
		if (newsListAdapterListener != null) {
			newsListAdapterListener.onItemClick(newsSummaryEntity, newsPosition);
		}
	}

	@Override
	public void onMenuClick(View v, NewsSummaryEntity newsSummaryEntity, int newsPosition) {
		if (newsListAdapterListener != null) {
			newsListAdapterListener.onMenuClick(v, newsSummaryEntity, newsPosition);
		}
	}

	@Override
	public void onRetryLoad(String newsLatestId) {
		if (newsListAdapterListener != null) {
			newsListAdapterListener.onRetryLoadMore(newsLatestId);
		}
	}

	@Override
	public void onItemClick(View v, NewsSummaryEntity newsSummaryEntity, int newsPosition, int gridPosition) {
		// Uses the same interception rule as item clicks, but calls onGridItemClick and passes the
		// image's index within the item.
		if (viewConfig instanceof ViewConfig.ItemClickEventInterceptor &&
				((ViewConfig.ItemClickEventInterceptor) viewConfig).onGridItemClick(v, newsSummaryEntity, newsPosition, gridPosition)) {
			return;
		}
		if (newsListAdapterListener != null) {
			newsListAdapterListener.onGridImageClick(newsSummaryEntity, newsPosition, gridPosition);
		}
	}

	public interface NewsListAdapterListener {

		void onItemClick(NewsSummaryEntity newsSummaryEntity, int newsPosition);

		void onMenuClick(View v, NewsSummaryEntity newsSummaryEntity, int newsPosition);

		void onRetryLoadMore(String newsLatestId);

		void onGridImageClick(NewsSummaryEntity newsSummaryEntity, int newsPosition, int gridPosition);
	}
}

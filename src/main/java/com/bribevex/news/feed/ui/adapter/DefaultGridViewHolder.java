/*
 * Binds a news item as a title, the shared labels and a grid of square thumbnails, one thumbnail
 * per image URL. A tap on a thumbnail reports that image's index along with the item and its
 * position.
 */
package com.bribevex.news.feed.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribevex.news.feed.R;
import com.bribevex.news.feed.config.ViewHolder;
import com.bribevex.news.feed.data.local.NewsSummaryEntity;
import com.bribevex.news.feed.utils.ScreenUtils;

import java.util.List;

public class DefaultGridViewHolder extends BaseViewHolder implements ViewHolder {

	@Override
	public int getLayoutId() {
		return R.layout.news_item_grid;
	}

	@Override
	public void onBindItem(View itemView, NewsSummaryEntity item, int position, OnClickListener listener) {
		TextView tvTitle = itemView.findViewById(R.id.tvTitle);
		GridLayout gridThumb = itemView.findViewById(R.id.gridThumb);
		ImageView menu = itemView.findViewById(R.id.ivMenu);

		tvTitle.setText(item.getTitle());
		setSomeTags(itemView, item);
		setListener(itemView, menu, item, position, listener);
		List<String> images = item.getSummaryImages();
		// The grid is cleared before the early return, so a recycled row never keeps another
		// item's thumbnails.
		gridThumb.removeAllViews();
		if(images==null||images.isEmpty()) {
			return;
		}
		for (int i = 0; i < images.size(); i++) {
			String url = images.get(i);
			// The thumbnail is inflated with no parent. The params from getLayoutParams are
			// applied when it is added to the grid.
			View gridItem = LayoutInflater.from(itemView.getContext()).inflate(R.layout.news_item_image, null);
			bindGridImage(itemView, gridItem, url, item, position, i, listener);
			gridThumb.addView(gridItem, getLayoutParams());
		}
	}

	private GridLayout.LayoutParams getLayoutParams() {

		// Three square cells per row.
		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		// Example: on a 1080-pixel screen, if dip2px(30) gives 90, each cell is (1080 - 90) / 3 =
		// 330 pixels wide and the same high.
		params.width = (ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(30)) / 3;
		params.height = params.width;
		int margin = ScreenUtils.dip2px(1);
		params.setMargins(margin, margin, margin, margin);

		return params;
	}

	private void bindGridImage(View itemView, View gridItem, String url, NewsSummaryEntity item, int position, int gridPosition, OnClickListener listener) {

		ImageView ivThumb = gridItem.findViewById(R.id.ivThumb);
		ivThumb.setOnClickListener(v -> {
			// A tap reaches the listener only if it also implements OnGridImageListener.
			// gridPosition is the image's index in getSummaryImages.
			if (listener instanceof OnClickListener.OnGridImageListener) {
				((OnClickListener.OnGridImageListener) listener).onItemClick(itemView, item, position, gridPosition);
			}
		});
		setImages(ivThumb, item.getType(), url);
	}
}

/*
 * Binding helpers shared by news item view holders. One hides or fills the source, tag and time
 * labels, one loads an image and sizes its ImageView to the image, and one wires the item click.
 * Subclasses such as the grid holder call them from their own bind methods, passing the item view
 * they inflated.
 */
package com.bribevex.news.feed.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bribevex.news.feed.R;
import com.bribevex.news.feed.config.ViewHolder;
import com.bribevex.news.feed.data.local.NewsSummaryEntity;

class BaseViewHolder {

    /**
     * Each of the three labels is hidden when its value is null or empty, and is otherwise shown
     * with the text. Both branches set visibility, because a recycled view keeps the state left by
     * its last item.
     */
    void setSomeTags(View view, NewsSummaryEntity item) {
        TextView tvSource = view.findViewById(R.id.tvSource);
        TextView tvTag = view.findViewById(R.id.tvTag);
        TextView tvTime = view.findViewById(R.id.tvTime);
        if (TextUtils.isEmpty(item.getSource())) {
            tvSource.setVisibility(View.GONE);
        } else {
            tvSource.setVisibility(View.VISIBLE);
            tvSource.setText(item.getSource());
        }

        if (TextUtils.isEmpty(item.getTag())) {
            tvTag.setVisibility(View.GONE);
        } else {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(item.getTag());
        }
        if (TextUtils.isEmpty(item.getTime())) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(item.getTime());
        }
    }

    void setImages(ImageView imageView, String type, String url) {
        // The placeholder is set at once, so a recycled view does not show its previous image
        // while the load runs.
        imageView.setImageResource(R.drawable.bg_placeholder);
        RequestBuilder<Drawable> builder = Glide.with(imageView.getContext())
                .asDrawable()
                .load(url)
                .placeholder(R.drawable.bg_placeholder)
                .error(R.drawable.bg_placeholder)
                .format(DecodeFormat.PREFER_RGB_565);

        // A CustomTarget built with no size asks Glide for the original size, so the intrinsic
        // dimensions used below are the decoded image's own.
        builder.into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource,
                                        @Nullable Transition<? super Drawable> transition) {
                Log.i("Glide",
                        "onResourceReady--------------------width:" + resource.getIntrinsicWidth()
                                + " ---- height:" + resource.getIntrinsicHeight()
                                + " ----imageView width:" + imageView.getWidth());
                // Before layout the width is 0 and no height can be derived, so the image is shown
                // without resizing the view.
                if (imageView.getWidth() <= 0) {
                    imageView.setImageDrawable(resource);
                    return;
                }
                // A drawable with no intrinsic size reports -1. Such a result is not set, and the
                // placeholder stays.
                if (resource.getIntrinsicHeight() <= 0 || resource.getIntrinsicWidth() <= 0) {
                    return;
                }
                // Example: a 400×300 image in a view 1000 pixels wide gets height 300 * 1000 / 400
                // = 750. Multiplying before dividing keeps integer division from losing precision.
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // Keep the image's aspect ratio at the view's current width.
                int height = resource.getIntrinsicHeight() * imageView.getWidth() / resource.getIntrinsicWidth();
                if (params != null) {
                    params.height = height;
                    imageView.setLayoutParams(params);
                }
                imageView.setImageDrawable(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

    }

    /**
     * The position is captured when the row is bound. The menu is hidden whenever a listener is
     * given, and without a listener it keeps its current visibility.
     */
    void setListener(View itemView, View menu, NewsSummaryEntity item, int position, ViewHolder.OnClickListener listener) {
        itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(itemView, item, position);
            }
        });
        if (menu != null && listener != null) {
            menu.setVisibility(View.GONE);
        }
    }
}

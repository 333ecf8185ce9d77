/*
 * Builds a vertical feed row from an inflated layout and fills it from an IBasicCPUData item. The
 * title is always set, and then either the video view or an image view is shown. A reused row may
 * get setItemData again with a different type, so each branch sets the visibility of both views.
 */
package com.dorrito.lock.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bd.mobpack.internal.ab;
import com.dorrito.lock.R;

import java.io.InputStream;

import ks.tools.wifi.api.CpuVideoView;
import ks.tools.wifi.api.IBasicCPUData;

/**
 * One row of the lock screen feed: the title, then the image, or the video player for video
 * items.
 */
public class NativeCPUView extends LinearLayout {

    private final TextView mTitle;
    private final ImageView mImage;
    private final CpuVideoView mVideoView;

    public NativeCPUView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 14 dp of padding on every side, converted to pixels; at density 3.0 that is 42 px.
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // The layout is inflated with attachToRoot true, so it becomes a child of this row and the
        // findViewById calls below can find its views.
        LayoutInflater.from(context).inflate(R.layout.native_cpu_view, this, true);
        mTitle = findViewById(R.id.tv_native_cpu_title);
        mImage = findViewById(R.id.iv_native_cpu_image);
        mVideoView = findViewById(R.id.cpu_video_view);
    }

    public void setItemData(IBasicCPUData data, AQuery aq) {
        mTitle.setText(data.getTitle());
        // Only the exact type string "video" selects the player; any other type, null included,
        // goes to the image branch.
        if ("video".equals(data.getType())) {
            mImage.setVisibility(GONE);
            mVideoView.setVisibility(VISIBLE);
            mVideoView.setCpuData(data);
        } else {
            // Hiding the player and showing the image undoes what the video branch set when a row
            // is reused for a non-video item.
            mVideoView.setVisibility(GONE);
            mImage.setVisibility(VISIBLE);
            ab.a(data.getImage(), new ab.c() {
                @Override
                public void onSuccess(InputStream inputStream, String url) {
                    // Decodes the received stream into a bitmap for the image view; when the data
                    // can't be decoded, decodeStream returns null and the view is left with no
                    // image.
                    mImage.setImageBitmap(BitmapFactory.decodeStream(inputStream));
                }

                @Override
                public void onFail(String message, int code) {
                }
            });
        }
    }
}

/*
 * Takes a URL list and a start index from the intent, pages through the images with a ViewPager
 * whose adapter creates one ImageView per page, and keeps a position/count indicator in step with
 * swipes.
 */
package com.bribevex.news.feed.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bribevex.news.feed.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * A gallery (clickAction "gallery"): swipes through the item's images, opened at the tapped one.
 */
public class DetailPictureDefaultActivity extends Activity {

    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_POSITION = "position";

    /**
     * position is a zero-based index into urls, as the pager and the indicator use it.
     */
    public static void start(Context context, ArrayList<String> urls, int position) {
        Intent intent = new Intent(context, DetailPictureDefaultActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_detail_picture);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        // A missing extra becomes an empty list, so from here on the adapter and the count have a
        // list to read.
        if (urls == null) {
            urls = new ArrayList<>();
        }
        TextView tvIndicator = findViewById(R.id.tvIndicator);
        ViewPager vpPictures = findViewById(R.id.vpPictures);
        vpPictures.setAdapter(new PictureAdapter(urls));
        int count = urls.size();
        vpPictures.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvIndicator.setText((position + 1) + "/" + count);
            }
        });
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // Passing false skips the scroll animation; ViewPager clamps an index outside the list
        // into range.
        vpPictures.setCurrentItem(position, false);
        // Set here from getCurrentItem because ViewPager does not report onPageSelected when the
        // page stays at 0, so the listener alone would not set the indicator; for 5 images opened
        // at index 2 it reads 3/5.
        tvIndicator.setText((vpPictures.getCurrentItem() + 1) + "/" + count);
    }

    private static class PictureAdapter extends PagerAdapter {
        private final ArrayList<String> urls;

        PictureAdapter(ArrayList<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a page matches its
            // key only by identity.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Shows bg_placeholder until the image at this index loads.
            Glide.with(imageView).load(urls.get(position)).placeholder(R.drawable.bg_placeholder).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages the pager drops are removed from the container; a page swiped back into range
            // gets a new ImageView.
            container.removeView((View) object);
        }
    }
}

// Stand-in for the content/ad SDK's feed loader (ks.tools.wifi.api.NativeCPUManager): pages items from stubs/data/ads/feed.json.
package ks.tools.wifi.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class NativeCPUManager {

    private static final String TAG = "NativeCPUManager";
    /** The feed data, relative to the project root (the working directory of runs and tests). */
    private static final String FEED_FILE = "stubs/data/ads/feed.json";
    private static final int ERROR_NO_MORE = 1040001;
    private static final int ERROR_LOAD = 1040002;

    private final String mAppId;
    private final CPUAdListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mTimeoutMillis;

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> list);

        void onAdError(String message, int code);

        void onAdStatusChanged(String status);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onDisLikeAdClick(int position, String reason);
    }

    public NativeCPUManager(Context context, String appId, CPUAdListener listener) {
        mAppId = appId;
        mListener = listener;
    }

    /**
     * Ignored here; the SDK sends the request parameters with its later loads.
     */
    public void setRequestParameter(CPUAdRequest request) {
    }

    public void setRequestTimeoutMillis(int millis) {
        mTimeoutMillis = millis;
    }

    /**
     * Answers on the main thread: onAdLoaded with page {@code page} (1-based) of the channel's
     * items, or onAdError when the page is past the end or the data cannot be read.
     */
    public void loadAd(int page, int channel, boolean isHideDownloadInfo) {
        Log.i(TAG, "loadAd appId=" + mAppId + " page=" + page + " channel=" + channel + " timeout=" + mTimeoutMillis);
        List<IBasicCPUData> items;
        int pageSize;
        // The feed file is read on the calling thread, not fetched over the network in the
        // background as the SDK does; only the answer is posted to the main thread, and
        // isHideDownloadInfo and the timeout have no effect.
        try {
            JSONObject feed = readFeed();
            pageSize = feed.optInt("pageSize", 10);
            items = parseItems(feed.optJSONArray(String.valueOf(channel)));
        } catch (IOException | JSONException e) {
            String message = "feed data unreadable: " + e.getMessage();
            mHandler.post(() -> mListener.onAdError(message, ERROR_LOAD));
            return;
        }
        int from = Math.max(page - 1, 0) * pageSize;
        if (from >= items.size()) {
            mHandler.post(() -> mListener.onAdError("no more data", ERROR_NO_MORE));
            return;
        }
        List<IBasicCPUData> pageItems = new ArrayList<>(items.subList(from, Math.min(from + pageSize, items.size())));
        mHandler.post(() -> mListener.onAdLoaded(pageItems));
    }

    /** A missing file means a feed with no items. */
    private static JSONObject readFeed() throws IOException, JSONException {
        File file = new File(FEED_FILE);
        if (!file.isFile()) {
            return new JSONObject();
        }
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static List<IBasicCPUData> parseItems(JSONArray array) throws JSONException {
        List<IBasicCPUData> items = new ArrayList<>();
        if (array == null) {
            return items;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            items.add(new Item(o.getString("type"), o.getString("title"), o.optString("image", null),
                    o.optString("video", null), o.optBoolean("autoplay", false)));
        }
        return items;
    }

    private static class Item implements IBasicCPUData {
        private final String type;
        private final String title;
        private final String image;
        private final String videoUrl;
        private final boolean autoplay;

        Item(String type, String title, String image, String videoUrl, boolean autoplay) {
            this.type = type;
            this.title = title;
            this.image = image;
            this.videoUrl = videoUrl;
            this.autoplay = autoplay;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getImage() {
            return image;
        }

        @Override
        public String getVideoUrl() {
            return videoUrl;
        }

        @Override
        public boolean isAutoplay() {
            return autoplay;
        }

        @Override
        public void onImpression(View view) {
            // Only logged, whereas the SDK reports the impression to its server.
            Log.i(TAG, "impression: " + title);
        }

        /** The stand-in has no landing page: a click is only logged. */
        @Override
        public void handleClick(View view) {
            Log.i(TAG, "click: " + title);
        }
    }
}

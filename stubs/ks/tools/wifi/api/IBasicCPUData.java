// Stand-in for the content/ad SDK's feed item (ks.tools.wifi.api.IBasicCPUData).
package ks.tools.wifi.api;

import android.view.View;

public interface IBasicCPUData {

    /** "news" for an article, "video" for a clip. */
    String getType();

    String getTitle();

    /** Image (cover) location: a path relative to the project root, a file path or a URL. */
    String getImage();

    /** Video location for "video" items, null otherwise. */
    String getVideoUrl();

    boolean isAutoplay();

    void onImpression(View view);

    void handleClick(View view);
}

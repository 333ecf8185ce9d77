package com.cybevan.freewifi;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module, from which Glide's annotation processor generates GlideApp.
 */
@GlideModule
public final class FreeWifiGlideModule extends AppGlideModule {
}

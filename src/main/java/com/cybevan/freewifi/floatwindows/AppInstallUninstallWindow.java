/*
 * Shows a centered floating overlay for an app install or uninstall notice and sends its button to
 * OutsideCleaningActivity. showAppInstallUninstallWindow builds the view from varargs, the title
 * first and then the description. It adds the view through the application WindowManager and
 * records it in a static field. closeAppInstallUninstallWindow removes whatever that field holds.
 * Showing closes the previous window before adding the new one. Both static calls return silently
 * on a thread without a Looper.
 */
package com.cybevan.freewifi.floatwindows;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevan.freewifi.R;
import com.cybevan.freewifi.UninstallInstallation.OutsideCleaningActivity;
import com.dorrito.analytics.AnalyticsUtils;

public class AppInstallUninstallWindow extends RelativeLayout {
	public static final String EXTRA_HEAD = "head";
	public static final String EXTRA_DESCRIPTION = "description";
	private String[] args;//head1，description2

	private TextView head;
	private TextView description;
	private FrameLayout dialog_app_outside_ad;
	private Button button;
	private ImageView dialog_app_outside_avatar;

	/**
	 * The currently attached window, or null; it is set only after addView succeeds and cleared
	 * only after removeView succeeds.
	 */
	private static AppInstallUninstallWindow appInstallUninstallWindow;
	
	private AppInstallUninstallWindow(Context context) {
		this(context, "");
	}
	
	private AppInstallUninstallWindow(Context context, String... args) {
		super(context);
		this.args = args;
		inflate(context, R.layout.window_app_outside, this);
		init();
	}

	private void init() {
		head = findViewById(R.id.dialog_app_outside_head);
		description = findViewById(R.id.dialog_app_outside_description);
		dialog_app_outside_ad = findViewById(R.id.dialog_app_outside_ad);
		button = findViewById(R.id.dialog_app_outside_button);
		dialog_app_outside_avatar = findViewById(R.id.dialog_app_outside_avatar);

		String title;
		// The title falls back to an empty string when args is null or empty, or when its first
		// entry is null; that empty title takes the generic branch below.
		if(args != null && args.length > 0 && args[0] != null) {
			title = args[0];
		} else {
			title = "";
		}
		System.err.println("title: " + title);
		// The title text picks the branch. Containing 安装 selects the install image and label, and
		// containing 卸载 selects the uninstall ones. Install is tested first, so a title containing
		// both counts as install.
		if (title.contains("安装")) {
			showNativeAds();
			AnalyticsUtils.log2("WiFiKey_external_install_page");
			dialog_app_outside_avatar.setImageResource(R.mipmap.dialog_install);
			button.setText("立即查杀");
		} else if (title.contains("卸载")) {
			showNativeAds();
			AnalyticsUtils.log2("WiFiKey_external_uninstall_page");
			dialog_app_outside_avatar.setImageResource(R.mipmap.dialog_uninstall);
			button.setText("立即清理");
		} else {
			AnalyticsUtils.log3("WiFiKey_external_install_action_title", "title", "app_" + title);
			showNativeAds();
		}
		head.setText(title);
		String descriptionText = "";
		if(args != null && args.length > 1 && args[1] != null) {
			descriptionText = args[1];
		}
		// An empty or missing description leaves the layout's own text in place.
		if(!TextUtils.isEmpty(descriptionText)) {
			description.setText(descriptionText);
		}

		button.setOnClickListener(view -> {
			// Stays -1 for titles matching neither keyword; 1 means install and 2 uninstall, in
			// the same test order as init.
			int InstallUninstallType = -1;
			if (title.contains("安装")) {
				AnalyticsUtils.log2("twaz_2");
				AnalyticsUtils.log3("WiFiKey_external_install_clean");
				InstallUninstallType = 1;
			} else if (title.contains("卸载")) {
				AnalyticsUtils.log2("twxz_2");
				AnalyticsUtils.log3("WiFiKey_external_uninstall_clean");
				InstallUninstallType = 2;
			}
			Intent intent = new Intent(getContext(), OutsideCleaningActivity.class);
			intent.putExtra("json_name", "desktop_cleaning_app.json");
			intent.putExtra("CleanDialogFrom", "AppInstallUninstallActivity");
			intent.putExtra("InstallUninstallType", InstallUninstallType);
			// NEW_TASK is required because getContext() here is the application context, not an
			// Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
			AppInstallUninstallWindow.closeAppInstallUninstallWindow(getContext());
			AnalyticsUtils.log("58");
		});
	}

	private void showNativeAds() {
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back closes the window only on key release, so a single press closes it once; the event
		// still passes to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				closeAppInstallUninstallWindow(getContext());
			}
		}
		return super.dispatchKeyEvent(event);
	}

	public static void showAppInstallUninstallWindow(Context context,
			String... args) {
		if (Looper.myLooper() == null) {
			return;
		}
		// From Android 6.0, overlay permission must be granted; without it nothing is shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& !Settings.canDrawOverlays(context)) {
			return;
		}
		WindowManager windowManager = (WindowManager) context
				.getApplicationContext().getSystemService(
						Context.WINDOW_SERVICE);
		if (windowManager == null) {
			return;
		}
		// Detaches any previous window before the new one is built.
		closeAppInstallUninstallWindow(context);
		final AppInstallUninstallWindow window = new AppInstallUninstallWindow(
				context.getApplicationContext(), args);
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Android 8.0 and later reject TYPE_SYSTEM_ALERT for ordinary apps, so
		// TYPE_APPLICATION_OVERLAY is used there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}
		params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		params.format = PixelFormat.TRANSLUCENT;
		params.gravity = Gravity.CENTER;

		try {
			windowManager.addView(window, params);
			appInstallUninstallWindow = window;
		} catch (Exception e) {
			e.printStackTrace();
			closeAppInstallUninstallWindow(context);
		}
	}

	public static void closeAppInstallUninstallWindow(final Context context) {
		if (Looper.myLooper() == null) {
			return;
		}
		WindowManager windowManager = (WindowManager) context
				.getApplicationContext().getSystemService(
						Context.WINDOW_SERVICE);
		if (windowManager == null) {
			return;
		}
		if (appInstallUninstallWindow != null) {
			try {
				// If removeView throws, the field keeps the view so a later close can retry.
				windowManager.removeView(appInstallUninstallWindow);
				appInstallUninstallWindow = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

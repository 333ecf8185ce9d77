/*
 * Shows the tools page, a set of tiles that mostly open a feature activity and log an analytics
 * event, plus an image and a Lottie animation that both open one of three member screens. The QR
 * tile checks that Wi-Fi is on and that camera permission is held, then either requests the
 * permission with code 122 or starts CaptureActivity with code 112. Neither result is handled
 * here: both are sent on as sticky EventBus events of WifiListFragment's types. setView runs on
 * every resume and every re-show, and sets the member entry's visibility and artwork from the
 * market channel, stored switches and the ad-VIP state.
 */
package com.cybevan.freewifi.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.cybevan.freewifi.App;
import com.cybevan.freewifi.R;
import com.cybevan.freewifi.activity.MemberActivity;
import com.cybevan.freewifi.activity.MemberActivity2;
import com.cybevan.freewifi.activity.MemberActivity3;
import com.cybevan.freewifi.activity.NetAccelerationActivity;
import com.cybevan.freewifi.activity.SafetyCheckingActivity;
import com.cybevan.freewifi.activity.SettingsActivity;
import com.cybevan.freewifi.activity.SpeedActivity;
import com.cybevan.freewifi.battery.BatterySaverActivity;
import com.cybevan.freewifi.boost.BoostActivity;
import com.cybevan.freewifi.clean.CleanActivity;
import com.cybevan.freewifi.cpucooler.CpuCoolerActivity;
import com.cybevan.freewifi.event.TabEvent;
import com.cybevan.freewifi.main.wifi.WifiListFragment;
import com.cybevan.freewifi.util.AppConfigUtil;
import com.cybevan.freewifi.util.StatusBarUtil;
import com.cybevan.freewifi.util.WifiUtil;
import com.library.common.cache.SPUtils;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.toastlib.ToastLib;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.greenrobot.eventbus.EventBus;

public class ToolsFragment extends Fragment {

  /**
   * Image form of the member entry. setView dereferences it, so setView must not run before
   * onViewCreated assigns it.
   */
  private ImageView iv_vip;
  /**
   * Lottie form of the member entry. setView switches it together with iv_vip so that both forms
   * show the same state.
   */
  private LottieAnimationView lav_vip;
  @Override
  public void onHiddenChanged(boolean isHidden) {
    super.onHiddenChanged(isHidden);
    // onHiddenChanged fires only on hide/show transitions, not on first display, so the first
    // display is covered by onViewCreated and onResume instead.
    if (!isHidden) {
      AnalyticsUtils.form2Ref("WiFiKey_tools_tools_page", "WiFiKey_main_page");
      setView();
      requestFeedList();
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_tools, container, false);
  }

    /**
     * Kept so that setView can empty it once ad-VIP state is on. Unlike the entry views, it is
     * null-checked there.
     */
    private ViewGroup adContainer;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adjusts the status bar only while attached, because getActivity() is null after
        // detachment.
        if (getActivity() != null) {
            StatusBarUtil.darkMode(getActivity(), true);
        }
        adContainer = view.findViewById(R.id.fragment_tools_ad_container);
        iv_vip = view.findViewById(R.id.iv_vip);
        lav_vip = view.findViewById(R.id.lav_vip);
        // Same page event as in onHiddenChanged, so it is logged once when the view is created and
        // again on each re-show.
        AnalyticsUtils.form2Ref("WiFiKey_tools_tools_page", "WiFiKey_main_page");
        view.findViewById(R.id.tools_qrcode_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 到扫二维码页面
                if (getActivity() != null) {
                    // 增加权限检测后,初始化扫码功能
                    if (!WifiUtil.getInstance(getActivity()).isWifiEnable()) {
                        ToastLib.showShortBottomToast(getActivity(),"只有开启WiFi，才能扫码连接哦~");
                        return;
                    }
                    // The permission is requested only when it is missing and the device runs
                    // Android M or later. Below M, the scanner starts whatever the check returned.
                    if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED &&
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Fragment.requestPermissions sends the answer to this fragment's
                        // onRequestPermissionsResult with code 122.
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 122);
                    } else {
                          // The scan result comes back to this fragment's onActivityResult with
                          // code 112.
                          startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 112);
                    }
                }
                // Logged even when getActivity() is null. It is not logged after the Wi-Fi-off
                // return above.
                AnalyticsUtils.log3("WiFiKey_tools_tools_item", "function", "scan");
            }
        });
        view.findViewById(R.id.tools_safety).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.log3("WiFiKey_tools_tools_item", "function", "safe_measure");
                // 到安全监测页面
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), SafetyCheckingActivity.class));
                }
            }
        });
        view.findViewById(R.id.tools_wifi_measure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.log3("WiFiKey_tools_tools_item", "function", "measure_speed");
                // 到WiFi测速页面
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), SpeedActivity.class));
                }
            }
        });
        view.findViewById(R.id.tools_accelerate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 到网络加速页面
                if (getActivity() != null) {
                    // Two checks run in turn, Wi-Fi enabled and then Wi-Fi available, each with
                    // its own toast. Either failure returns before the analytics event below, so
                    // only successful launches are counted.
                    if (!WifiUtil.getInstance(getActivity()).isWifiEnable()) {
                        ToastLib.showShortBottomToast(getActivity(),"只有开启WiFi，才能加速网络哦~");
                        return;
                    }
                    if (!WifiUtil.isWifiAvailable(getActivity())) {
                        ToastLib.showShortBottomToast(getActivity(), "只有连接WiFi，才能加速网络哦~");
                        return;
                    }
                    Intent intent = new Intent(getActivity(), NetAccelerationActivity.class);
                    // Every screen started from this page carries the same "ref" extra naming this
                    // page, except the safety check, speed test and scanner.
                    intent.putExtra("ref", "WiFiKey_tools_tools_page");
                    getActivity().startActivity(intent);
                }
                AnalyticsUtils.log3("WiFiKey_tools_tools_item", "function", "network_speed");
            }
        });
        view.findViewById(R.id.tools_power).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 到省电页面
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), BatterySaverActivity.class);
                    intent.putExtra("ref", "WiFiKey_tools_tools_page");
                    getActivity().startActivity(intent);
                }
                AnalyticsUtils.log3("WiFiKey_tools_tools_item", "function", "power");
            }
        });
        view.findViewById(R.id.tools_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 到垃圾清理页面
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), CleanActivity.class);
                    intent.putExtra("ref", "WiFiKey_tools_tools_page");
                    getActivity().startActivity(intent);
                }
                AnalyticsUtils.log3("WiFiKey_tools_tools_item", "function", "clean");
            }
        });
        view.findViewById(R.id.tools_boost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 到提速页面
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), BoostActivity.class);
                    intent.putExtra("ref", "WiFiKey_tools_tools_page");
                    getActivity().startActivity(intent);
                }
                AnalyticsUtils.log3("WiFiKey_tools_tools_item", "function", "super_speed");
            }
        });

        view.findViewById(R.id.tools_cool).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 到CPU降温页面
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), CpuCoolerActivity.class);
                    intent.putExtra("ref", "WiFiKey_tools_tools_page");
                    getActivity().startActivity(intent);
                }
                AnalyticsUtils.log3("WiFiKey_tools_tools_item", "function", "cpu_cool");
            }
        });

        view.findViewById(R.id.fragment_tools_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), SettingsActivity.class);
                    intent.putExtra("ref", "WiFiKey_tools_tools_page");
                    getActivity().startActivity(intent);
                }
                AnalyticsUtils.log3("WiFiKey_tools_tools_setting");
            }
        });
        requestFeedList();
      iv_vip.setOnClickListener(v -> {
        // vip_page_select chooses the member screen. A value of 1, also the default when nothing
        // is stored, opens MemberActivity and 2 opens MemberActivity2. Any other value opens
        // MemberActivity3, so a stored 0 or 5 both land on MemberActivity3.
        int select = SPUtils.getInstance().getInt("vip_page_select", 1);
        Intent intent;
        if (select == 1) {
          intent = new Intent(getActivity(), MemberActivity.class);
        } else if (select == 2) {
          intent = new Intent(getActivity(), MemberActivity2.class);
        } else {
          intent = new Intent(getActivity(), MemberActivity3.class);
        }
        intent.putExtra("ref", "WiFiKey_tools_tools_page");
        getContext().startActivity(intent);
        AnalyticsUtils.log2("WiFiKey_vip_tools_entrance");
      });
      // Uses the same routing, ref extra and event as the image entry, so both forms of the member
      // entry behave the same.
      lav_vip.setOnClickListener(v -> {
        int select = SPUtils.getInstance().getInt("vip_page_select", 1);
        Intent intent;
        if (select == 1) {
          intent = new Intent(getActivity(), MemberActivity.class);
        } else if (select == 2) {
          intent = new Intent(getActivity(), MemberActivity2.class);
        } else {
          intent = new Intent(getActivity(), MemberActivity3.class);
        }
        intent.putExtra("ref", "WiFiKey_tools_tools_page");
        getContext().startActivity(intent);
        AnalyticsUtils.log2("WiFiKey_vip_tools_entrance");
      });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request made by the scan tile is handled. Other codes get only the base
        // class handling.
        if (requestCode == 122) {
            // An empty grantResults, which Android delivers when the request is interrupted,
            // counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // start the qr scanning
                EventBus.getDefault().postSticky(new TabEvent());
                // Posted sticky so that a subscriber registering later still receives it. It
                // follows the TabEvent and carries the original code, permissions and grants
                // unchanged.
                EventBus.getDefault().postSticky(new WifiListFragment.ScanQrCodeEventOfPermissionResult(requestCode, permissions, grantResults));
                } else {
                    // getContext() is null once the fragment is detached, and the toast is skipped
                    // in that case.
                    if (getContext() != null) {
                        ToastLib.showShortBottomToast(getContext(), "没有获得照相机权限");
                    }
                    if (requestCode == 122) {
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            // start the qr scanning
                            EventBus.getDefault().postSticky(new WifiListFragment.ScanQrCodeEventOfPermissionResult(requestCode, permissions, grantResults));
                        } else {
                            if (getContext() != null) {
                                ToastLib.showShortBottomToast(getContext(), "没有获得照相机权限");
                            }
                        }
                    }
                }
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a finished scan, code 112 with RESULT_OK, is forwarded, as a sticky event that
        // carries the returned Intent. A cancelled scan is dropped.
        if (requestCode == 112) {
            if (resultCode == Activity.RESULT_OK) {
                EventBus.getDefault().postSticky(new WifiListFragment.ScanQrCodeEventOfActivityResult(requestCode, resultCode, data));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume makes changes to the stored switches or the ad-VIP state show
        // up when the user returns to this page.
        setView();
    }
    private void setView() {
      // Read with a default of 1, so a missing key behaves like a stored 1.
      int vip = SPUtils.getInstance().getInt("function_switch_vip", 1);
      // Market-channel builds hide both entry views and skip every artwork, animation and
      // ad-container update below.
      if(App.get().isMarketChannel()){
        iv_vip.setVisibility(View.GONE);
        lav_vip.setVisibility(View.GONE);
      }else {
        if (vip == 1) {
          iv_vip.setVisibility(View.GONE);
          lav_vip.setVisibility(View.GONE);
        } else {
          iv_vip.setVisibility(View.GONE);
          lav_vip.setVisibility(View.GONE);
        }
        // The artwork follows the ad-VIP state: the close assets when it is off, the open assets
        // when it is on. The image and the animation are switched as a pair.
        if (!AppConfigUtil.isInAdVipState()) {
          iv_vip.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ad_free_close));
          lav_vip.setAnimation("adfree_entrance_close.json");
        } else {
          iv_vip.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ad_free_open));
          lav_vip.setAnimation("adfree_entrance_open.json");
        }
        // Once ad-VIP state is on, each setView call clears any ads already added to the
        // container.
        if (AppConfigUtil.isInAdVipState() && adContainer != null) {
          adContainer.removeAllViews(); //不能删除父布局
        }
        // Plays whichever animation was set just above, on every setView call outside market
        // channels.
        lav_vip.playAnimation();
      }
    }

    private void requestFeedList() {
    }
}

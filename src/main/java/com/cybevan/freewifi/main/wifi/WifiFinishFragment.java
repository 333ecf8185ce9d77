/*
 * Shows the connection result inside a host fragment, reading connectType and wifiName from the
 * arguments written by newInstance. connectType 1 picks the success text, icon and green layout;
 * any other value picks the failure ones. Both back views and the back key release call onAnimBack
 * on the WifiConnectCallback, which comes from the constructor or, when that left it null, from a
 * parent fragment that implements it, picked up in onAttach. After setup the screen hides the ad
 * frame and shows the no-network layout when NetworkUtils reports no connection; otherwise it
 * hides the no-network layout and passes the stored context to showWifiAds.
 */
package com.cybevan.freewifi.main.wifi;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cybevan.freewifi.R;
import com.cybevan.freewifi.presenter.contract.WifiConnectCallback;
import com.library.common.app.NetworkUtils;

/**
 * 加网完成
 */
public class WifiFinishFragment extends Fragment {

    private LinearLayout iv_no_network;
    private LinearLayout ll_wifi_result;
    private TextView tv_back;
    private TextView tv_connect_result_desc;
    private TextView tv_connect_result_name;

    private Button btn_back;

    private FrameLayout frameLayout_ad;
    private ImageView iv_connect_result;

    private String wifiName;

    private WifiConnectCallback wifiConnectCallback;
    /**
     * Saved in onAttach so initView can pass it to showWifiAds.
     */
    private Context mContext;

    /**
     * Overwritten by the "connectType" argument whenever arguments exist; it keeps -1, the failure
     * case, only when there are none.
     */
    private int connectType = -1;

    /**
     * Used when the system re-creates the fragment; onAttach then takes the callback from the host
     * fragment.
     */
    public WifiFinishFragment() {
    }

    /**
     * Protected, so code outside this package passes its callback only through newInstance.
     */
    protected WifiFinishFragment(WifiConnectCallback wifiConnectCallback) {
        this.wifiConnectCallback = wifiConnectCallback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wifi_finish, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // A constructor callback takes priority; the parent fragment is the fallback.
        if (wifiConnectCallback == null && getParentFragment() instanceof WifiConnectCallback) {
            wifiConnectCallback = (WifiConnectCallback) getParentFragment();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds the views only while the fragment is attached, which also means mContext has been
        // set by onAttach.
        if (isAdded()) {
            initView(view);
        }
    }

    /**
     * connectType 1 shows success and any other value shows failure. Each call returns a new
     * instance for the calling host.
     */
    public static WifiFinishFragment newInstance(int connectType, String wifiName, WifiConnectCallback wifiConnectCallback) {
        Bundle args = new Bundle();

        WifiFinishFragment fragment = new WifiFinishFragment(wifiConnectCallback);

        args.putInt("connectType", connectType);
        args.putString("wifiName", wifiName);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(View view) {
        // With no arguments connectType stays -1 and wifiName stays null, which shows the failure
        // result with an empty name.
        if (getArguments() != null){
            connectType = getArguments().getInt("connectType");
            wifiName = getArguments().getString("wifiName");
        }
        tv_back = view.findViewById(R.id.tv_back);
        iv_connect_result = view.findViewById(R.id.iv_connect_result);
        tv_connect_result_desc = view.findViewById(R.id.tv_connect_result_desc);
        tv_connect_result_name = view.findViewById(R.id.tv_connect_result_name);
        ll_wifi_result = view.findViewById(R.id.ll_wifi_result);
        btn_back = view.findViewById(R.id.btn_back);
        frameLayout_ad = view.findViewById(R.id.fl_wifi_adv);
        iv_no_network = view.findViewById(R.id.net_no);
        tv_connect_result_name.setText(wifiName);

        // For example, newInstance(1, name, cb) shows "连接成功" with the green background, while
        // newInstance(0, name, cb) shows "连接失败" with the red one.
        if (connectType == 1){
            tv_connect_result_desc.setText("连接成功");
            iv_connect_result.setBackgroundDrawable(getResources().getDrawable(R.drawable.wifi_connection_successful));
            ll_wifi_result.setBackgroundColor(getResources().getColor(R.color.color_00a95b));
        }else {
            tv_connect_result_desc.setText("连接失败");
            iv_connect_result.setBackgroundDrawable(getResources().getDrawable(R.drawable.wifi_connection_failed));
            ll_wifi_result.setBackgroundColor(getResources().getColor(R.color.color_ff2727));
        }


        // Unlike WifiFinishActivity, the back views do not finish anything themselves; they leave
        // it to the host through onAnimBack.
        tv_back.setOnClickListener(view1 -> wifiConnectCallback.onAnimBack());
        btn_back.setOnClickListener(view1 -> wifiConnectCallback.onAnimBack());
        // Reset on every view setup, so the flag is false once the result is visible.
        WifiManageFragment.isConnect = false;

        // Exactly one of the no-network layout and the ad frame ends up visible for this setup.
        if (NetworkUtils.isConnected()) {
            iv_no_network.setVisibility(View.GONE);
            showWifiAds(mContext);
        } else {
            frameLayout_ad.setVisibility(View.GONE);
            iv_no_network.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getFocus();
    }


    /**
     * Called from onResume so the root view takes focus back each time and the key listener keeps
     * receiving the back key.
     */
    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_UP){
                        if (keyCode == KeyEvent.KEYCODE_BACK){
                            // Only the back key release reaches the host; the press event and
                            // other keys return false and are left unhandled.
                            wifiConnectCallback.onAnimBack();
                            return true;
                        }else {
                            return false;
                        }
                    }
                    return false;
                }
        );
    }

    private void showWifiAds(Context context) {
    }
}

/*
 * Shows the connecting state inside a host fragment: the network name from the "wifiName" argument
 * written by newInstance, a looping Lottie animation loaded from "wifi_networking.json", and a
 * back text that calls onAnimBack on a WifiConnectCallback. The callback comes from the
 * constructor, or, when that left it null, from a parent fragment that implements
 * WifiConnectCallback, picked up in onAttach. onResume requests focus for the root view so its key
 * listener receives key events.
 */
package com.cybevan.freewifi.main.wifi;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.cybevan.freewifi.R;
import com.cybevan.freewifi.presenter.contract.WifiConnectCallback;

/**
 * WiFi连接中
 */
public class WifiAnimFragment extends Fragment {

    private TextView tv_wifi_name;
    private LottieAnimationView lav_wifi;
    private TextView tv_back;
    /**
     * Starts empty so the name view shows blank text when no arguments were set.
     */
    private String wifiName = "";
    private WifiConnectCallback wifiConnectCallback;

    /**
     * Used when the system re-creates the fragment; onAttach then takes the callback from the host
     * fragment.
     */
    public WifiAnimFragment() {
    }

    /**
     * Used by newInstance; a fragment the system re-creates goes through the no-argument
     * constructor instead.
     */
    public WifiAnimFragment(WifiConnectCallback wifiConnectCallback) {
        this.wifiConnectCallback = wifiConnectCallback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wifi_anim, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds the views only while the fragment is attached to a host.
        if (isAdded()) {
            initView(view);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A callback given to the constructor wins; the parent fragment is used only when none was
        // given.
        if (wifiConnectCallback == null && getParentFragment() instanceof WifiConnectCallback) {
            wifiConnectCallback = (WifiConnectCallback) getParentFragment();
        }
    }


    public static WifiAnimFragment newInstance(String wifiName, WifiConnectCallback wifiConnectCallback) {
        Bundle args = new Bundle();

        WifiAnimFragment fragment = new WifiAnimFragment(wifiConnectCallback);

        args.putString("wifiName", wifiName);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(View view) {
        tv_wifi_name = view.findViewById(R.id.tv_wifi_name);
        lav_wifi = view.findViewById(R.id.lav_wifi);
        tv_back = view.findViewById(R.id.tv_back);
        // Without arguments wifiName keeps its empty default.
        if (getArguments() != null){
            wifiName = getArguments().getString("wifiName");
        }

        tv_wifi_name.setText(wifiName);

        lav_wifi.setAnimation("wifi_networking.json");
        // Loops until the view goes away, because nothing here stops playback.
        lav_wifi.loop(true);
        lav_wifi.playAnimation();

        tv_back.setOnClickListener(view1 -> wifiConnectCallback.onAnimBack());
    }

    @Override
    public void onResume() {
        super.onResume();
        getFocus();
    }


    /**
     * Runs on every onResume, so the root view takes focus again each time the fragment comes
     * back.
     */
    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
                    // Returns true only for the release of the back key; every other key and every
                    // press event returns false and is left unhandled.
                    if (event.getAction() == KeyEvent.ACTION_UP){
                        if (keyCode == KeyEvent.KEYCODE_BACK){
                            return true;
                        }else {
                            return false;
                        }
                    }
                    return false;
                }
        );
    }
}

/*
 * Shows the activity_permission_guide screen and closes it when the user taps one of three views.
 * It keeps nothing but view references, all looked up once in onCreate, and has no other logic.
 */
package com.cybevan.freewifi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevan.freewifi.R;

/**
 * 权限引导页面
 */
public class PermissionGuideActivity extends Activity {
    private ImageView gifImageView;
    private ImageView iv_close;
    private RelativeLayout layout_dis;
    private RelativeLayout permission_guide_extternal;
    private TextView tv_1;
    private TextView tv_des;
    private TextView tv_2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_guide);
        gifImageView = findViewById(R.id.giv_gif);
        iv_close = findViewById(R.id.iv_close);
        layout_dis = findViewById(R.id.layout_dis);
        permission_guide_extternal = findViewById(R.id.permission_guide_extternal);
        tv_1 = findViewById(R.id.tv_att1);
        tv_des = findViewById(R.id.tv_des);
        tv_2 = findViewById(R.id.tv_att2);
        // All three listeners only call finish(), so tapping the layout_dis area, the
        // permission_guide_extternal container or the close icon has the same effect.
        layout_dis.setOnClickListener(view -> finish());
        permission_guide_extternal.setOnClickListener(view -> finish());
        iv_close.setOnClickListener(view -> finish());
    }
}

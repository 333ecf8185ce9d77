/*
 * Shows the about screen, where a back control closes the page and a label shows the version
 * string from AppUtils.getVersion after a fixed label.
 */
package com.cybevan.freewifi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cybevan.freewifi.R;
import com.cybevan.freewifi.util.AppUtils;

/**
 * About page: the app's name and version.
 */
public class AboutusActivity extends AppCompatActivity {

    /**
     * Starts the page from any context and puts the caller's source in the "ref" extra.
     */
    public static void start(Context context, String ref) {
        Intent intent = new Intent(context, AboutusActivity.class);
        intent.putExtra("ref", ref);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        findViewById(R.id.tv_aboutus_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_aboutus_version)).setText("版本 " + AppUtils.getVersion(this));
    }
}

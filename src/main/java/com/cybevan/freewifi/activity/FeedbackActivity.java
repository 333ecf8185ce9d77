/*
 * Collects a free-text message and passes it as plain text to the system's share chooser, with a
 * subject made from the app name. The page then closes.
 */
package com.cybevan.freewifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.cybevan.freewifi.R;

/**
 * Feedback page: the message the user writes is handed to the system's send intent.
 */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        EditText etContent = findViewById(R.id.et_feedback_content);
        findViewById(R.id.tv_feedback_back).setOnClickListener(v -> finish());
        // The text is read when the button is pressed, so an empty field still sends an empty
        // message body.
        findViewById(R.id.btn_feedback_submit).setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " 意见反馈");
            send.putExtra(Intent.EXTRA_TEXT, etContent.getText().toString());
            startActivity(Intent.createChooser(send, "发送反馈"));
            // Finishes right after the chooser is launched, so the page closes whether or not the
            // user goes on to send.
            finish();
        });
    }
}

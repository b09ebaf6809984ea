/*
 * Shows the call partner's name from the intent and, on hang-up, hands the exit to
 * VoiceCallExitRunnable.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.yanchengshi.R;

/**
 * A voice call with "username"; hanging up ends the call and the screen fades out.
 */
public class VoiceCallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_call);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("username"));
        findViewById(R.id.btnHangUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so that further taps cannot post a second exit runnable. The
                // runnable is queued on the button and runs after this click returns.
                v.setEnabled(false);
                v.post(new VoiceCallExitRunnable(VoiceCallActivity.this));
            }
        });
    }
}

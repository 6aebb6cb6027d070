package org.cocos2dx.cpp.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.sjk.MiUtils2;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.cpp.AppActivity;

public class StartUpActivity extends Activity {

    Handler mDelayInitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            startActivity(new Intent(StartUpActivity.this, AppActivity.class));
            overridePendingTransition(0, 0);
            finish();
        }
    };

    // Share intents and intents carrying a path or a market link are dropped
    @Override
    public void startActivity(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            String action = intent.getAction();
            if (action != null && action.equals("android.intent.action.SEND")) {

            } else if(uri != null && ((!TextUtils.isEmpty(uri.getPath())) ||
                    (!TextUtils.isEmpty(uri.getScheme()) && uri.getScheme().contains("market")))){

            } else {
                Log.e("WWW", "intent:" + intent);
                super.startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MiUtils2.login2(this);

        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {

                mDelayInitHandler.sendEmptyMessage(0);
            }
        }, 500);
    }
}

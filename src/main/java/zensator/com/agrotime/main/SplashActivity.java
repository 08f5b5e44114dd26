/*
 * Shows the splash layout and, one second after init, moves on to WelcomeActivity through the base
 * class's goActivity. Item-number callbacks are ignored.
 */
package zensator.com.agrotime.main;

import android.os.Bundle;
import android.os.Handler;

import zensator.com.agrotime.R;
import zensator.com.agrotime.additional.MyActivity;

public class SplashActivity extends MyActivity {

    @Override
    public ActivityData setActivityData() {
        return new ActivityData(R.layout.activity_splash);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // The Handler is created in onInit, so the delayed Runnable runs on that same thread after
        // 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goActivity(true, WelcomeActivity.class);
            }
        }, 1000);
    }

    @Override
    public void onItemNumber(int itemType, int number) {

    }

    private void registerDevice() {
    }
}

/*
 * Displays the warning screen layout titled with the app name and posts a screen-view analytics
 * event on init; item-count callbacks are ignored.
 */
package zensator.com.agrotime.warning;

import android.os.Bundle;

import zensator.com.agrotime.R;
import zensator.com.agrotime.additional.MyActivity;
import zensator.com.agrotime.additional.StaticMethod;

public class WarningActivity extends MyActivity {

    @Override
    public ActivityData setActivityData() {
        return new ActivityData(R.layout.activity_warning, R.string.app_name);
    }

    @Override
    public void onItemNumber(int type, int count) {
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        StaticMethod.postScreenAnalytics(R.string.analytics_uwaga, getApp());
    }
}

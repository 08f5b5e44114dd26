/*
 * Base activity that subclasses configure through setActivityData and onInit. onCreate takes the
 * layout and optional title from ActivityData, sets up a back-navigating toolbar when both a title
 * and a toolbar view exist, binds views, and only then hands control to onInit. downloadBadgeData
 * fires three asynchronous count-only event queries and reports each count, or -1 on any failure,
 * through onItemNumber. The API service and alarm receiver are built on first use and cached per
 * activity. Forward navigation slides in from the right, and leaving slides the opposite way.
 */
package zensator.com.agrotime.additional;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.View;

import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import zensator.com.agrotime.R;
import zensator.com.agrotime.alarm.AlarmManagerBroadcastReceiver;
import zensator.com.agrotime.categoryplaces.CategoryPlaceAdapter;
import zensator.com.agrotime.main.MyApplication;
import zensator.com.agrotime.model.EventFilter;
import zensator.com.agrotime.network.APIService;
import zensator.com.agrotime.network.Requests;
import zensator.com.agrotime.network.ServiceGenerator;

public abstract class MyActivity extends AppCompatActivity {

    protected APIService apiService;
    public AlarmManagerBroadcastReceiver alarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setActivityData runs before setContentView, so a subclass must build its ActivityData
        // without touching any views.
        ActivityData activityData = setActivityData();
        setContentView(activityData.getContentLayout());
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // A title of -1 comes from the one-argument ActivityData constructor and means no title;
        // toolbar set-up is also skipped when the layout has no R.id.toolbar.
        if (activityData.getTitle() != -1 && findViewById(R.id.toolbar) != null) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            setTitle(getResources().getString(activityData.getTitle()));
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                // The toolbar arrow goes through onBackPressed so it plays the same reverse slide
                // animation as the system back key.
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }
        // Binding must follow setContentView so ButterKnife can find the views, and onInit runs
        // after binding so subclasses can use bound fields there.
        ButterKnife.bind(this);
        onInit(savedInstanceState);
    }

    public abstract ActivityData setActivityData();

    public abstract void onInit(Bundle savedInstanceState);

    /**
     * type is one of the three EventFilter types; numberOfItems is -1 when the request failed or
     * returned no body.
     */
    public abstract void onItemNumber(int type, int numberOfItems);

    /**
     * The three requests run in parallel, so onItemNumber gets one call per type in whatever order
     * the responses arrive.
     */
    public void downloadBadgeData() {

        getNumberOfItems(EventFilter.FAVOURITE_TYPE);
        getNumberOfItems(EventFilter.RECOMENDED_TYPE);
        getNumberOfItems(EventFilter.EXPLORE_TYPE);
    }

    /**
     * FAVOURITE_TYPE => favorite events
     * RECOMENDED_TYPE => user places events
     * EXPLORE_TYPE => all events
     */
    private void getNumberOfItems(final int type) {

        // The filter asks only for a count, which is read back from getEvents_count rather than
        // from a list of events.
        EventFilter eventFilter = new EventFilter();
        eventFilter.setPage(-1);
        eventFilter.setCount_only(true);

        // EXPLORE_TYPE adds no filter, so it counts all events.
        if (type == EventFilter.FAVOURITE_TYPE) {
            eventFilter.setEvents(CategoryPlaceAdapter.getFavEvents(getCurrentContext()));
        } else if (type == EventFilter.RECOMENDED_TYPE) {
            eventFilter.setPlaces(CategoryPlaceAdapter.getPlaces(getCurrentContext()));
            eventFilter.setCategories(CategoryPlaceAdapter.getCategories(getCurrentContext()));
        }

        getApiService().getEvents(eventFilter).enqueue(new retrofit2.Callback<Requests.Events>() {
            @Override
            public void onResponse(Call<Requests.Events> call, Response<Requests.Events> response) {
                // A non-success status or an empty body is reported as -1, the same value as a
                // network failure, so subclasses handle a single failure case.
                if (response.isSuccessful() && response.body() != null) {
                    onItemNumber(type, response.body().getEvents_count());
                } else {
                    onItemNumber(type, -1);
                }
            }

            @Override
            public void onFailure(Call<Requests.Events> call, Throwable t) {
                onItemNumber(type, -1);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The animation is set after the super call and is the reverse pair of the one in
        // onCreate, so closing slides back the other way.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the custom fonts to views as they are
        // inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    public Activity getCurrentContext() {
        return this;
    }

    /**
     * Created on the first call with this activity as context and reused for the activity's
     * lifetime.
     */
    public APIService getApiService() {
        if (apiService != null) {
            return apiService;
        } else {
            apiService = ServiceGenerator.createService(APIService.class, this);
            return apiService;
        }
    }

    /**
     * Same lazy pattern; the receiver object is only created here, not registered with the system.
     */
    public AlarmManagerBroadcastReceiver getAlarmManager() {
        if (alarm != null) {
            return alarm;
        } else {
            alarm = new AlarmManagerBroadcastReceiver();
            return alarm;
        }

    }

    /**
     * A non-static inner class, so each instance needs an enclosing MyActivity, which is why
     * subclasses build it inside setActivityData.
     */
    public class ActivityData {
        int contentLayout;
        int title;

        public int getContentLayout() {
            return contentLayout;
        }

        public int getTitle() {
            return title;
        }


        /**
         * Title -1 is the marker onCreate checks to leave the toolbar untouched.
         */
        public ActivityData(int contentLayout) {
            this.contentLayout = contentLayout;
            this.title = -1;
        }

        public ActivityData(int contentLayout, int title) {
            this.contentLayout = contentLayout;
            this.title = title;
        }
    }

    /**
     * Returns an uncommitted transaction with the forward slide animation; the caller must add or
     * replace a fragment and commit it.
     */
    public FragmentTransaction getFragmentTransaction() {
        return getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Finishing after startActivity removes this activity from the back stack, and the finish
     * override plays the reverse animation.
     */
    protected void goActivity(boolean finish, Class activityClass) {
        Intent i = new Intent(this, activityClass);
        startActivity(i);
        if (finish) {
            finish();
        }
    }

    /**
     * The pair supplies a single integer extra: its first value is the key and its second the
     * value.
     */
    protected void goActivity(boolean finish, Class activityClass, Pair<String, Integer> pair) {
        Intent i = new Intent(this, activityClass);
        i.putExtra(pair.first, pair.second);
        startActivity(i);
        if (finish) {
            finish();
        }
    }

    /**
     * Strings that do not match the WEB_URL pattern are ignored silently; matching ones go through
     * getWebUri so a bare domain still opens as an http link.
     */
    protected void goUrl(String url) {
        if (Patterns.WEB_URL.matcher(url).matches()) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, StaticMethod.getWebUri(url));
            startActivity(browserIntent);
        }
    }

    /**
     * The cast requires the application class to be MyApplication, otherwise it throws
     * ClassCastException.
     */
    public MyApplication getApp(){
        return (MyApplication) getApplication();
    }

}

/*
 * Lets the user switch periodic notifications on or off, choose their period, clear favourites and
 * open the category and place pickers. The checkbox and the seek bar write NOTIFICATION_ENABLED
 * and NOTIFICATION_TIME to shared preferences and only then call editAlarms. onResume refreshes
 * the selected-category and selected-place counters, so they show changes made in the picker
 * screen. Pressing back runs the default handling and then opens EventsActivity.
 */
package zensator.com.agrotime.settings;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import zensator.com.agrotime.R;
import zensator.com.agrotime.additional.MyActivity;
import zensator.com.agrotime.additional.StaticMethod;
import zensator.com.agrotime.categoryplaces.CategoryPlaceAdapter;
import zensator.com.agrotime.categoryplaces.FragmentCategoryPlace;
import zensator.com.agrotime.events.EventsActivity;
import zensator.com.agrotime.main.MyApplication;

public class SettingsActivity extends MyActivity implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

    /**
     * NOTIFICATION_TIME stores the seek bar progress, which also serves as an index into the
     * periods string array.
     */
    public static final String NOTIFICATION_ENABLED = "NOTIFICATION_ENABLED";
    public static final String NOTIFICATION_TIME = "NOTIFICATION_TIME";
    @BindView(R.id.seekbar_period)
    SeekBar seekbarPeriod;
    @BindView(R.id.place_counter)
    TextView placeCounter;
    @BindView(R.id.category_counter)
    TextView categoryCounter;
    @BindView(R.id.periodTextView)
    TextView periodTextView;
    @BindView(R.id.checkbox_period)
    CheckBox checkboxPeriod;
    @BindView(R.id.card_period)
    CardView cardPeriod;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goActivity(true, EventsActivity.class);
    }

    @Override
    public ActivityData setActivityData() {
        return new ActivityData(R.layout.activity_settings, R.string.settings);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // The defaults are period index 0 with notifications off, so a first visit shows the first
        // period with the card dimmed to 40% opacity.
        int seekbarPeriodValue = MyApplication.getFromSharedPreferencesInteger(getCurrentContext(), NOTIFICATION_TIME, 0);
        boolean notificationEnabled = MyApplication.getFromSharedPreferencesBoolean(getCurrentContext(), NOTIFICATION_ENABLED, false);

        seekbarPeriod.setEnabled(notificationEnabled);
        seekbarPeriod.setProgress(seekbarPeriodValue);
        cardPeriod.setAlpha(notificationEnabled ? 1 : 0.4f);
        checkboxPeriod.setChecked(notificationEnabled);

        // The stored progress indexes R.array.periods directly, so the seek bar's maximum must not
        // exceed the array's last index. For example, progress 2 shows the third entry.
        periodTextView.setText(getResources().getStringArray(R.array.periods)[seekbarPeriodValue]);

        // Listeners are attached after the saved state is restored by setChecked and setProgress,
        // so restoring it does not write preferences or call editAlarms.
        seekbarPeriod.setOnSeekBarChangeListener(this);
        checkboxPeriod.setOnCheckedChangeListener(this);

        StaticMethod.postScreenAnalytics(R.string.analytics_ustawienia, getApp());
    }

    @Override
    public void onItemNumber(int type, int count) {

    }

    /**
     * The counters are recomputed on every resume, including on return from CategoryPlaceActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();

        categoryCounter.setText(Integer.toString(CategoryPlaceAdapter.getSelectedCategories(getCurrentContext())));
        placeCounter.setText(Integer.toString(CategoryPlaceAdapter.getSelectedPlaces(getCurrentContext())));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * The starting progress is kept in the view's tag, so the stop handler can tell whether the
     * drag changed anything.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekBar.setTag(seekBar.getProgress());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Nothing is saved when the thumb ends where it started: dragging from 3 and back to 3
        // writes no preference and leaves the alarms untouched.
        if (seekBar.getProgress() != (int) seekBar.getTag()) {
            periodTextView.setText(getResources().getStringArray(R.array.periods)[seekBar.getProgress()]);
            MyApplication.setToSharedPreferencesInteger(getCurrentContext(), NOTIFICATION_TIME, seekbarPeriod.getProgress());
            getAlarmManager().editAlarms(getCurrentContext());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both keys are written on every toggle, so the current period is saved even if it was
        // never changed by dragging.
        MyApplication.setToSharedPreferencesBoolean(getCurrentContext(), NOTIFICATION_ENABLED, isChecked);
        MyApplication.setToSharedPreferencesInteger(getCurrentContext(), NOTIFICATION_TIME, seekbarPeriod.getProgress());

        // While notifications are off, the seek bar is disabled and the card is dimmed to 40%
        // opacity.
        seekbarPeriod.setEnabled(isChecked);
        cardPeriod.setAlpha(isChecked ? 1 : 0.4f);

        getAlarmManager().editAlarms(getCurrentContext());
    }

    public void ClearFavourite(View view) {

        // The dialog cannot be cancelled by back or an outside touch, so the user must answer Yes
        // or No. No just closes it.
        new MaterialDialog.Builder(this)
                .title(R.string.clear_favourites_question_title)
                .content(R.string.clear_favourites_question_content)
                .positiveText(R.string.yes)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Favourites are stored under EVENT_PREF, and writing the empty list
                        // "[]" clears them all. Nothing changes unless Yes is pressed.
                        MyApplication.setToSharedPreferencesString(SettingsActivity.this, CategoryPlaceAdapter.EVENT_PREF, "[]");
                    }
                })
                .negativeText(R.string.no)
                .cancelable(false)
                .show();
    }

    /**
     * The TYPE extra decides whether CategoryPlaceActivity shows categories or places, and a
     * screen analytics event is posted first.
     */
    public void SelectCategory(View view) {
        StaticMethod.postScreenAnalytics(R.string.analytics_ustawienia_kategorie, getApp());
        goActivity(false, CategoryPlaceActivity.class, new Pair<>(FragmentCategoryPlace.TYPE, FragmentCategoryPlace.CATEGORY_TYPE));
    }

    /**
     * Same as SelectCategory, but opens the picker with PLACE_TYPE, so CategoryPlaceActivity shows
     * places and sets its title to the places string.
     */
    public void SelectPlace(View view) {
        StaticMethod.postScreenAnalytics(R.string.analytics_ustawienia_regiony, getApp());
        goActivity(false, CategoryPlaceActivity.class, new Pair<>(FragmentCategoryPlace.TYPE, FragmentCategoryPlace.PLACE_TYPE));
    }

}

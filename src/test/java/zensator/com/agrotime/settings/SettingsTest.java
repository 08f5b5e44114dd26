/*
 * Runs the settings screen against preferences seeded beforehand and checks each control in turn.
 * The checks cover the counters, the reminder checkbox and seek bar with the alarm they schedule
 * for the favourite event, clearing favourites behind a confirm dialog, opening the category and
 * place choices, and going back to the event list. The steps build on one another: the reminder is
 * switched on before the lead time changes, and favourites are cleared only after both alarm
 * checks. A second test opens the warning screen and checks its title and text.
 */
package zensator.com.agrotime.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import zensator.com.agrotime.AppTest;
import zensator.com.agrotime.R;
import zensator.com.agrotime.additional.StaticMethod;
import zensator.com.agrotime.categoryplaces.FragmentCategoryPlace;
import zensator.com.agrotime.events.EventsActivity;
import zensator.com.agrotime.main.MyApplication;
import zensator.com.agrotime.warning.WarningActivity;

public class SettingsTest extends AppTest {

    @Test
    public void settingsSaveTheRemindersAndLeadTimeAndReachTheChoicesAndFavourites() throws Exception {
        // Two stored categories and one stored place produce counters of 2 and 1; event_pref marks
        // event 5 as the favourite whose reminder is tested.
        MyApplication.setToSharedPreferencesString(app(), "category_pref", "[{\"id\":1},{\"id\":2}]");
        MyApplication.setToSharedPreferencesString(app(), "place_pref", "[{\"id\":7}]");
        MyApplication.setToSharedPreferencesString(app(), "event_pref", "[5]");
        String start = at(2);
        // The prepared event-5 details give the start time from which the reminder alarm is
        // measured.
        answer("/events/id/5/", "{\"event\":" + event(5, "Seed fair", start, at(2.1), "") + "}");
        // Parsing with the same StaticMethod.sdf format gives the expected start in milliseconds.
        long startMillis = StaticMethod.sdf.parse(start).getTime();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("2", text(settings, R.id.category_counter));
        assertEquals("1", text(settings, R.id.place_counter));
        // With no stored lead time the label shows 10 minutes, and the seek bar stays disabled
        // until the checkbox is ticked.
        assertEquals("10 minutes before", text(settings, R.id.periodTextView));
        SeekBar seekBar = settings.findViewById(R.id.seekbar_period);
        assertFalse(seekBar.isEnabled());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // Ticking the checkbox stores NOTIFICATION_ENABLED as true and leads to one alarm at start
        // minus 600,000 ms.
        click(settings, R.id.checkbox_period);
        assertTrue(MyApplication.getFromSharedPreferencesBoolean(app(), SettingsActivity.NOTIFICATION_ENABLED, false));
        // The alarm is awaited rather than checked at once, so the test does not rely on it being
        // set during the click itself.
        await(() -> alarms.getScheduledAlarms().size() == 1);
        assertEquals(startMillis - TimeUnit.MINUTES.toMillis(10), alarms.getNextScheduledAlarm().triggerAtTime);
        // Calling the touch callbacks around setProgress mimics a drag. The label and the stored
        // value are checked only after the stop call.
        settings.onStartTrackingTouch(seekBar);
        seekBar.setProgress(3);
        settings.onStopTrackingTouch(seekBar);
        assertEquals("60 minutes before", text(settings, R.id.periodTextView));
        // The preference keeps the seek bar step 3, not the 60 minutes the label shows.
        assertEquals(3, MyApplication.getFromSharedPreferencesInteger(app(), SettingsActivity.NOTIFICATION_TIME, 0));
        // Still exactly one alarm, now at start minus 3,600,000 ms, so the new lead time takes the
        // place of the first alarm rather than adding a second.
        await(() -> alarms.getScheduledAlarms().size() == 1);
        assertEquals(startMillis - TimeUnit.MINUTES.toMillis(60), alarms.getNextScheduledAlarm().triggerAtTime);

        // The click alone changes nothing; the favourites list is emptied only after the dialog's
        // positive button is pressed.
        clickText(settings, "Clear favourites");
        assertEquals("[5]", MyApplication.getFromSharedPreferencesString(app(), "event_pref", ""));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Clearing stores an empty JSON array, not an empty string.
        assertEquals("[]", MyApplication.getFromSharedPreferencesString(app(), "event_pref", ""));

        clickText(settings, "Categories");
        Intent choose = nextStarted();
        assertEquals(CategoryPlaceActivity.class.getName(), choose.getComponent().getClassName());
        // The TYPE extra tells the category and place choices apart; the default of -1 would show
        // the extra was missing.
        assertEquals(FragmentCategoryPlace.CATEGORY_TYPE, choose.getIntExtra(FragmentCategoryPlace.TYPE, -1));
        clickText(settings, "Places");
        assertEquals(FragmentCategoryPlace.PLACE_TYPE, nextStarted().getIntExtra(FragmentCategoryPlace.TYPE, -1));
        // Going back explicitly starts EventsActivity, as the started intent shows.
        settings.onBackPressed();
        assertEquals(EventsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void warningScreenShowsTheWarning() {
        Activity warning = Robolectric.buildActivity(WarningActivity.class).setup().get();
        assertEquals("Events", warning.getTitle().toString());
        // texts gathers the text shown under the content view, and the warning string from
        // resources must be among it.
        assertTrue(texts(warning.findViewById(android.R.id.content)).contains(warning.getString(R.string.warning_content)));
    }
}

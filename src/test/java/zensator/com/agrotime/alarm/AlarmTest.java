/*
 * Exercises AlarmManagerBroadcastReceiver through Robolectric's shadow AlarmManager and
 * NotificationManager. Each test starts with reminders on, lead-time index 2, and favourites 5 and
 * 6 saved as a JSON array. favourite() then queues a canned /events/id/ answer, so the receiver's
 * fetch of each favourite returns an event with the chosen start. The tests check trigger times,
 * the notification a fired alarm posts, and that a disabled setting or a missing network leaves no
 * alarms.
 */
package zensator.com.agrotime.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import zensator.com.agrotime.AppTest;
import zensator.com.agrotime.additional.StaticMethod;
import zensator.com.agrotime.details.DetailsActivity;
import zensator.com.agrotime.main.MyApplication;
import zensator.com.agrotime.model.Event;

public class AlarmTest extends AppTest {

    private ShadowAlarmManager alarms;

    @Before
    public void remindersOn() {
        alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        MyApplication.setToSharedPreferencesBoolean(app(), "NOTIFICATION_ENABLED", true);
        // Index 2 means a 30-minute lead, as leadTimeFollowsTheSeekbarIndex shows.
        MyApplication.setToSharedPreferencesInteger(app(), "NOTIFICATION_TIME", 2);
        MyApplication.setToSharedPreferencesString(app(), "event_pref", "[5,6]");
    }

    private String favourite(int id, String start) {
        // Every favourite ends nine days out, so only its start decides the alarm time.
        answer("/events/id/" + id + "/", "{\"event\":" + event(id, "Event " + id, start, at(9), "") + "}");
        return start;
    }

    private static long millis(String start) throws Exception {
        // Parsed with the app's own format, so the expected time matches the receiver's reading of
        // the same string.
        return StaticMethod.sdf.parse(start).getTime();
    }

    @Test
    public void bootSetsAnAlarmPerFavouriteAndAFiredAlarmShowsANotificationOpeningTheDetails() throws Exception {
        String five = favourite(5, at(2));
        String six = favourite(6, at(3));
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Each favourite is fetched over HTTP, so the alarms exist only after both answers arrive;
        // await runs the main looper until then.
        await(() -> alarms.getScheduledAlarms().size() == 2);
        long lead = TimeUnit.MINUTES.toMillis(30);
        // The two alarms are compared through min and max below, so the check does not depend on
        // which one is taken first.
        ShadowAlarmManager.ScheduledAlarm first = alarms.getNextScheduledAlarm();
        ShadowAlarmManager.ScheduledAlarm second = alarms.getNextScheduledAlarm();
        // For example, with event 5 starting two days from now at time T, its alarm is due at T
        // minus 30 minutes.
        assertEquals(millis(five) - lead, Math.min(first.triggerAtTime, second.triggerAtTime));
        assertEquals(millis(six) - lead, Math.max(first.triggerAtTime, second.triggerAtTime));

        // Sending the PendingIntent delivers the alarm broadcast; idleFor(0) runs the resulting
        // work on the main looper.
        first.operation.send();
        idleFor(0);
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(DetailsActivity.class.getName(), open.getComponent().getClassName());
        // The extra's key is the Event class name; the parcelled event carries the same name the
        // notification shows as its title.
        Event event = open.getParcelableExtra("zensator.com.agrotime.model.Event");
        assertEquals(shadowOf(shown.get(0)).getContentTitle(), event.getName());

        // After the server renames event 5, a second boot must schedule from fresh data: firing
        // every alarm then shows the new name in the notification with id 5.
        answer("/events/id/5/", "{\"event\":" + event(5, "Event 5 moved", five, at(9), "") + "}");
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        await(() -> alarms.getScheduledAlarms().size() == 2);
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarm.operation.send();
        }
        idleFor(0);
        assertEquals("Event 5 moved", shadowOf(shadowOf(notifications).getNotification(5)).getContentTitle());
    }

    private static Event starting(String start) {
        return new Gson().fromJson(event(9, "Event 9", start, at(9), ""), Event.class);
    }

    @Test
    public void leadTimeFollowsTheSeekbarIndex() throws Exception {
        String start = at(2);
        // Seekbar indexes 0 to 3 give leads of 10, 15, 30 and 60 minutes; index 4 gives no lead,
        // so the alarm fires at the start itself.
        long[] leadMinutes = {10, 15, 30, 60, 0};
        for (int index = 0; index < leadMinutes.length; index++) {
            new AlarmManagerBroadcastReceiver().addNewAlarm(app(), starting(start), index);
            assertEquals(millis(start) - TimeUnit.MINUTES.toMillis(leadMinutes[index]),
                    alarms.getNextScheduledAlarm().triggerAtTime);
        }
    }

    @Test
    public void noAlarmForAMissingOrBadStart() {
        // A null start and an unparsable one are each expected to schedule nothing.
        new AlarmManagerBroadcastReceiver().addNewAlarm(app(), starting(null), 0);
        new AlarmManagerBroadcastReceiver().addNewAlarm(app(), starting("tomorrow"), 0);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void remindersOffCancelTheFavouritesAlarms() throws Exception {
        favourite(5, at(2));
        favourite(6, at(3));
        new AlarmManagerBroadcastReceiver().editAlarms(app());
        await(() -> alarms.getScheduledAlarms().size() == 2);
        MyApplication.setToSharedPreferencesBoolean(app(), "NOTIFICATION_ENABLED", false);
        // A connectivity broadcast makes the receiver read the setting again; with reminders off,
        // both favourites' alarms are cancelled.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(0);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void nothingIsDoneWithoutANetwork() throws Exception {
        // With no active network, the receiver is expected neither to call the server nor to set
        // alarms; the 300 ms idle gives any queued work time to show itself.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idleFor(300);
        assertEquals(0, server.getRequestCount());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}

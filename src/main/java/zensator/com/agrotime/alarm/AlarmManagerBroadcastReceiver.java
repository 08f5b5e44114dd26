/*
 * Schedules and shows reminders for the user's favourite events. editAlarms reads the stored
 * favourite ids and the notification settings, then for each id either fetches the event from the
 * server and sets a wake-up alarm before its start, or cancels that id's alarm. When an alarm
 * fires, this same receiver gets the Event back as a parcelable extra and posts a notification
 * that opens the details screen. Any other broadcast, boot completion included, reschedules the
 * alarms, but only while a network connection is up, because scheduling needs the server fetch.
 * Alarms are keyed by event id, so setting and cancelling address the same PendingIntent.
 */
package zensator.com.agrotime.alarm;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zensator.com.agrotime.additional.StaticMethod;
import zensator.com.agrotime.categoryplaces.CategoryPlaceAdapter;
import zensator.com.agrotime.details.DetailsActivity;
import zensator.com.agrotime.main.MyApplication;
import zensator.com.agrotime.model.Event;
import zensator.com.agrotime.network.APIService;
import zensator.com.agrotime.network.Requests;
import zensator.com.agrotime.network.ServiceGenerator;
import zensator.com.agrotime.settings.SettingsActivity;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {
    /**
     * Extra key set to true on every alarm intent built in this class.
     */
    public static final String ONE_TIME = "onetime";

    /**
     * Returns the favourite event ids stored as a JSON list under the adapter's EVENT_PREF key,
     * which is an empty list when nothing has been stored.
     */
    public List<Integer> getFavouriteEvents(Context context) {
        return CategoryPlaceAdapter.getFavEvents(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An Event extra marks a fired alarm set by addNewAlarm. It is checked first, so a
        // reminder is shown even when there is no network.
        if (intent.getExtras() != null && intent.getExtras().getParcelable(Event.class.getCanonicalName()) != null) {
            Event event = intent.getExtras().getParcelable(Event.class.getCanonicalName());
            showNotification(context, event);
        } else if (isNetworkAvailable(context) && "android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) { // Set the alarm here.
            // Boot and any other broadcast without an Event take the same path and reschedule the
            // alarms, but only when online, because each enabled id needs a server fetch. Offline,
            // the broadcast is ignored.
            editAlarms(context);
        } else if (isNetworkAvailable(context)) {
            editAlarms(context);
        }

    }

    public void editAlarms(Context context) {
        // Seekbar positions 0 to 3 pick the lead time used in addNewAlarm. Enabled defaults to
        // false, so with no stored setting the alarm for every favourite is cancelled.
        int valueSeekbar = MyApplication.getFromSharedPreferencesInteger(context, SettingsActivity.NOTIFICATION_TIME, 0);
        boolean enabled = MyApplication.getFromSharedPreferencesBoolean(context, SettingsActivity.NOTIFICATION_ENABLED, false);
        List<Integer> favouriteEvents = getFavouriteEvents(context);
        // Each id is handled on its own. The downloads are asynchronous, so this method returns
        // before any alarm is set.
        for (Integer id : favouriteEvents) {
            if (enabled) {
                downloadEventAndAddAlarm(context, id, valueSeekbar);
            } else deleteAlarm(context, id);
        }
    }

    public void downloadEventAndAddAlarm(final Context context, int event_id, final int valueSeekbar) {
        APIService apiService = ServiceGenerator.createService(APIService.class, context);
        // enqueue delivers the result to the callback later. A failed request or an incomplete
        // response leaves no new alarm for that id, and an alarm set earlier stays in place.
        apiService.getEventDetails(event_id).enqueue(new Callback<Requests.EventDetails>() {
            @Override
            public void onResponse(Call<Requests.EventDetails> call, Response<Requests.EventDetails> response) {
                // The notification text formats both start and end, so events missing either one
                // are skipped.
                if (response.isSuccessful() && response.body() != null && response.body().getEvent() != null && response.body().getEvent().getDatetime_start() != null && response.body().getEvent().getDatetime_end() != null) {
                    addNewAlarm(context, response.body().getEvent(), valueSeekbar);
                }
            }

            @Override
            public void onFailure(Call<Requests.EventDetails> call, Throwable t) {

            }

        });
    }

    private void showNotification(Context context, Event event) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra(Event.class.getCanonicalName(), event);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using the current time as the request code gives each notification its own
        // PendingIntent, so tapping one opens its own event and not another notification's.
        PendingIntent pIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, 0);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // build notification
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(android.R.drawable.ic_dialog_email)
                        .setContentIntent(pIntent)
                        .setSound(alarmSound)
                        .setColor(0xFF03397D)
                        .setContentTitle(event.getName())
                        .setContentText(StaticMethod.getFormatedTime(event.getDatetime_start(), event.is_time_start_not_known(), event.getDatetime_end(), event.is_time_end_not_known(), context, false))
                        .setAutoCancel(true);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the event id, so a second reminder for the same event replaces
        // the first.
        mNotificationManager.notify(event.getId(), mBuilder.build());
    }


    public void addNewAlarm(Context context, Event event, int valueSeekbar) {
        // Events with no start time, or one that cannot be parsed, are skipped. getTimeMillis
        // returns -1 on any parse error.
        if (event.getDatetime_start() == null || getTimeMillis(event) == -1) {
            return;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        intent.putExtra(ONE_TIME, Boolean.TRUE);
        intent.putExtra(Event.class.getCanonicalName(), event);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is the event id. deleteAlarm builds an intent to the same receiver with
        // the same code, and extras are ignored when matching, so it cancels this alarm. Setting
        // again with the same id replaces the earlier alarm, and FLAG_UPDATE_CURRENT puts the
        // new Event extra in place of the old one.
        PendingIntent pi = PendingIntent.getBroadcast(context, event.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar time_now = Calendar.getInstance();
        Date date_time_now = time_now.getTime();

        // Lead time by seekbar position: 0 gives 10, 1 gives 15, 2 gives 30 and 3 gives 60
        // minutes. Any other value keeps 0, so the alarm fires at the start time itself. Example:
        // position 2 gives 1,800,000 ms, so an event starting at 18:00 alarms at 17:30.
        long notification_value = 0;
        if (valueSeekbar == 0) {
            notification_value = TimeUnit.MILLISECONDS.convert(10, TimeUnit.MINUTES);
        } else if (valueSeekbar == 1) {
            notification_value = TimeUnit.MILLISECONDS.convert(15, TimeUnit.MINUTES);
        } else if (valueSeekbar == 2) {
            notification_value = TimeUnit.MILLISECONDS.convert(30, TimeUnit.MINUTES);
        } else if (valueSeekbar == 3) {
            notification_value = TimeUnit.MILLISECONDS.convert(60, TimeUnit.MINUTES);
        }
        // RTC_WAKEUP wakes the device at that wall-clock time. A time already in the past fires
        // right away.
        am.set(AlarmManager.RTC_WAKEUP, getTimeMillis(event) - notification_value, pi);

    }

    public void deleteAlarm(Context context, int id) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        intent.putExtra(ONE_TIME, Boolean.TRUE);
        // Same target and request code as in addNewAlarm. The Event extra is left out because
        // extras play no part in PendingIntent matching.
        PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, 0);
        am.cancel(pi);
    }

    private long getTimeMillis(Event event) {
        long l = -1;
        try {
            Calendar time_start = Calendar.getInstance();
            // Parses the start string with the shared formatter in StaticMethod. The catch turns
            // any failure, such as a null or malformed string, into the -1 result.
            time_start.setTime(StaticMethod.sdf.parse(event.getDatetime_start()));
            Date date_time_start = time_start.getTime();
            l = date_time_start.getTime();
        } catch (Exception e) {

        }
        return l;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when there is an active network that reports itself connected.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }
}

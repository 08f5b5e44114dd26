/*
 * Static helpers that turn event data into display text and hand it to other apps. Address helpers
 * join the non-empty fields with ", ". The date helpers parse server timestamps through the shared
 * sdf; getFormatedTime builds a styled date range with getDateTimeFormat, then adds a status label
 * from getPeriod. The rest build calendar-insert and share intents, send analytics screen hits,
 * set toolbar fonts and normalise web links.
 */
package zensator.com.agrotime.additional;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.util.Pair;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Patterns;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

import zensator.com.agrotime.R;
import zensator.com.agrotime.main.MyApplication;
import zensator.com.agrotime.model.Address;
import zensator.com.agrotime.model.Event;
import zensator.com.agrotime.model.Tag;

public class StaticMethod {

    /**
     * The pattern carries no zone, so timestamps are read in the device's default time zone.
     */
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Every timestamp parse in this class goes through this one shared instance.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat(SERVER_DATE_FORMAT);
    public static SimpleDateFormat stf = new SimpleDateFormat("HH:mm:ss");

    /**
     * Uses only the city; a null address or null city gives an empty string.
     */
    public static String getShortAddress(Address address) {
        String result;
        if (address == null) {
            result = "";
        } else {
            if (address.getCity() != null) {

                result = address.getCity();
            } else {
                result = "";
            }
        }

        return result;
    }

    /**
     * Joins city, then address_2, skipping null or empty fields, so city "A" and address_2 "B"
     * give "A, B" and a lone city gives just "A".
     */
    public static String getGeoSearchAddress(Address address) {
        String result;
        if (address == null) {
            result = "";
        } else {
            List<String> resultList = new LinkedList<>();

            if (address.getCity() != null && address.getCity().length() > 0) {
                resultList.add(address.getCity());
            }
            if (address.getAddress_2() != null && address.getAddress_2().length() > 0) {
                resultList.add(address.getAddress_2());
            }

            result = "";
            // The separator is added only between items, so there is never a trailing ", ".
            for (int i = 0; i < resultList.size(); i++) {
                result += resultList.get(i);
                if (i != resultList.size() - 1) {
                    result += ", ";
                }
            }
        }
        return result;
    }

    /**
     * Order is address_1, address_2, city; if all three are empty or null the result is "".
     */
    public static String getAddress(Address address) {
        String result;
        if (address == null) {
            result = "";
        } else {
            List<String> resultList = new LinkedList<>();
            if (address.getAddress_1() != null && address.getAddress_1().length() > 0) {
                resultList.add(address.getAddress_1());
            }
            if (address.getAddress_2() != null && address.getAddress_2().length() > 0) {
                resultList.add(address.getAddress_2());
            }
            if (address.getCity() != null && address.getCity().length() > 0) {
                resultList.add(address.getCity());
            }

            result = "";
            for (int i = 0; i < resultList.size(); i++) {
                result += resultList.get(i);
                if (i != resultList.size() - 1) {
                    result += ", ";
                }
            }
        }
        return result;
    }

    /**
     * True when now lies strictly between start and end, or start is still ahead; false after the
     * end, at exactly start or end, and whenever either string fails to parse.
     */
    public static boolean isFutureEvent(String datetime_start, String datetime_end, Context context) {
        boolean result = false;
        try {
            Calendar time_start = Calendar.getInstance();
            time_start.setTime(sdf.parse(datetime_start));
            Date date_time_start = time_start.getTime();

            Calendar time_end = Calendar.getInstance();
            time_end.setTime(sdf.parse(datetime_end));
            Date date_time_end = time_end.getTime();

            Calendar time_now = Calendar.getInstance();
            Date date_time_now = time_now.getTime();

            if ((date_time_now.getTime() - date_time_start.getTime()) > 0 && ((date_time_end.getTime() - date_time_now.getTime()) > 0)) {
                result = true;
            } else {
                if ((date_time_start.getTime() - date_time_now.getTime()) > 0) {
                    result = true;
                }
            }
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Status codes shared by getFormatedTime and getPeriod; when parsing fails the local type
     * stays 0, which matches none of them.
     */
    public static int EVENT_ONGOING = 1;
    public static int EVENT_ENDED = 2;
    public static int EVENT_NO_START = 3;

    public static Spanned getFormatedTime(String datetime_start, boolean start_not_known, String datetime_end, boolean end_not_known, Context context, boolean selectedTime) {
        String first = "";
        String second = "";
        int type = 0;
        try {
            Calendar time_start = Calendar.getInstance();
            time_start.setTime(sdf.parse(datetime_start));
            Date date_time_start = time_start.getTime();

            Calendar time_end = Calendar.getInstance();
            time_end.setTime(sdf.parse(datetime_end));
            Date date_time_end = time_end.getTime();

            Calendar time_now = Calendar.getInstance();
            Date date_time_now = time_now.getTime();

            // Compares calendar days in the default zone, so 23:00 to 01:00 the next day counts as
            // two days.
            boolean oneDay = time_start.get(Calendar.YEAR) == time_end.get(Calendar.YEAR) &&
                    time_start.get(Calendar.DAY_OF_YEAR) == time_end.get(Calendar.DAY_OF_YEAR);

            if (oneDay) {
                // Same day: weekday and date, then start time and " - end time" when both times
                // are known; with an unknown start only the weekday and date appear, and an
                // unknown end drops the end part.
                first = StaticMethod.getDateTimeFormat(null, new Pair<>(!start_not_known ? "EEEE, dd.MM.yyyy, HH:mm" : "EEEE, dd.MM.yyyy", date_time_start), !start_not_known && !end_not_known ? new Pair<>("HH:mm", date_time_end) : null);
            } else {
                // Several days: both dates appear; the start shows a time when the start is known,
                // but the end shows one only when both are known.
                first = StaticMethod.getDateTimeFormat(null, new Pair<>(!start_not_known ? "dd.MM.yyyy, HH:mm" : "dd.MM.yyyy", date_time_start), new Pair<>(!start_not_known && !end_not_known ? "dd.MM.yyyy, HH:mm" : "dd.MM.yyyy", date_time_end));
            }

            // Same split as isFutureEvent: now strictly inside the range means ongoing, start
            // ahead means not started, and anything else, including the exact boundaries, means
            // ended.
            if (((date_time_now.getTime() - date_time_start.getTime()) > 0) && ((date_time_end.getTime() - date_time_now.getTime()) > 0)) {
                second = getPeriod(date_time_end, date_time_now, EVENT_ONGOING, context, start_not_known);
                type = EVENT_ONGOING;
            } else {
                if ((date_time_start.getTime() - date_time_now.getTime()) > 0) {
                    second = getPeriod(date_time_start, date_time_now, EVENT_NO_START, context, start_not_known);
                    type = EVENT_NO_START;
                } else {
                    second = getPeriod(date_time_now, date_time_end, EVENT_ENDED, context, start_not_known);
                    type = EVENT_ENDED;
                }
            }
        } catch (Exception e) {

        }

        // The single space sits at index first.length(), so the status span starts at
        // first.length() + 1; after a parse failure both parts are "" and result is just " ".
        String result = first + " " + second;
        SpannableString text = new SpannableString(result);
        text.setSpan(new TextAppearanceSpan(context, R.style.myStyle), 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (selectedTime) {
            // Selected: the status is highlighted with main_color when the event has not started
            // (or parsing failed), and with red when it is ongoing or ended.
            text.setSpan(new BackgroundColorSpan(((type != EVENT_ENDED) && (type != EVENT_ONGOING) ? context.getResources().getColor(R.color.main_color) : Color.RED)), first.length() + 1, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            text.setSpan(new TextAppearanceSpan(context, R.style.myStyle), first.length() + 1, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return text;
    }

    /**
     * period is date1 minus date2 in milliseconds, truncated to whole minutes; the loops split it
     * so, for example, 1560 minutes becomes 1 day, 2 hours and 0 minutes, and only days reaches
     * the text.
     */
    private static String getPeriod(Date date1, Date date2, int type, Context context, boolean start_not_known) {
        long days = 0;
        long hours = 0;
        long minutes;

        long period = date1.getTime() - date2.getTime();

        minutes = TimeUnit.MINUTES.convert(period, TimeUnit.MILLISECONDS);

        while (minutes >= 60) {
            minutes -= 60;
            hours += 1;
        }
        while (hours >= 24) {
            hours -= 24;
            days += 1;
        }

        String result = "";
        if (type == EVENT_ONGOING) {

            result = context.getResources().getString(R.string.ongoing);
        } else {
            if (type == EVENT_NO_START) {
                Calendar cal1 = Calendar.getInstance();
                cal1.setTime(date1);

                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(date2);

                boolean sameDay = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                        cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);

                // Moving the start back one day: if it then falls on today's date, the start is
                // tomorrow.
                cal1.add(Calendar.DAY_OF_YEAR, -1);

                boolean tomorrow = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                        cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
                // A start on today's date with an unknown time is shown with the ongoing label.
                if (sameDay && start_not_known) {
                    result = context.getResources().getString(R.string.ongoing);
                } else if (sameDay) {
                    result = context.getResources().getString(R.string.today_date_format);
                } else if (tomorrow) {
                    result = context.getResources().getString(R.string.tomorrow_date_format);
                } else {
                    // days counts full 24-hour periods, so a start 47 hours away, two calendar
                    // days ahead, shows 1; the parts are joined with the R.string.nbsp string.
                    result = context.getResources().getString(R.string.in_days) + context.getResources().getString(R.string.nbsp) + days + context.getResources().getString(R.string.nbsp) + context.getResources().getString(R.string.days);
                }
            } else {
                if (type == EVENT_ENDED) {

                    result = context.getResources().getString(R.string.ended);
                }
            }
        }
        return result;
    }

    /**
     * Builds "prefix, first - second", leaving out any null part, so a null first pair with a
     * second pair gives " - second"; patterns use the default locale, so weekday names are
     * localised.
     */
    private static String getDateTimeFormat(String startString, Pair<String, Date> firsttimePair, Pair<String, Date> secondtimePair) {
        String returnString = "";
        try {
            if (startString != null) {
                returnString += startString + ", ";
            }
            // If formatting throws, the += never happens and the method returns only the prefix,
            // or "".
            returnString += (firsttimePair != null ? new SimpleDateFormat(firsttimePair.first, Locale.getDefault()).format(firsttimePair.second) : "") + (secondtimePair != null ? " - " + new SimpleDateFormat(secondtimePair.first, Locale.getDefault()).format(secondtimePair.second) : "");
        } catch (Exception e) {
        }

        return returnString;
    }

    /**
     * Tags "a" and "b" give "#a #b"; a null or empty list gives "".
     */
    public static String getTagsText(List<Tag> tags) {
        String s = "";
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                s += "#" + tags.get(i).getName();
                if (i != tags.size() - 1) {
                    s += " ";
                }
            }
        }
        return s;
    }

    /**
     * Opens the calendar app's insert screen prefilled with the event; a parse failure, or no app
     * that handles the intent, is swallowed and nothing opens.
     */
    public static void addCalendar(Activity context, Event event) {
        try {
            Calendar calendarStart = Calendar.getInstance();
            Calendar calendarEnd = Calendar.getInstance();
            calendarStart.setTime(sdf.parse(event.getDatetime_start()));
            calendarEnd.setTime(sdf.parse(event.getDatetime_end()));

            Intent intent = new Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendarStart.getTimeInMillis())
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendarEnd.getTimeInMillis())
                    .putExtra(CalendarContract.Events.TITLE, event.getName())
                    .putExtra(CalendarContract.Events.DESCRIPTION, event.getShort_content())
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, getAddress(event.getAddress()))
                    .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static Tracker getAnalyticsTracker(MyApplication application) {
        return application.getDefaultTracker();
    }

    public static void postScreenAnalytics(String title, MyApplication application) {
        Tracker mTracker = getAnalyticsTracker(application);
        // A null title or null tracker skips the hit; the screen name is set before send because
        // the screen-view hit takes the tracker's current name.
        if (title != null && mTracker != null) {
            mTracker.setScreenName(title);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public static void postScreenAnalytics(int title, MyApplication application) {
        Tracker mTracker = getAnalyticsTracker(application);
        if (mTracker != null) {
            // The int overload resolves the string resource first, and has no null check because a
            // resource id cannot be null.
            mTracker.setScreenName(application.getString(title));
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public static void setCollapsingToolbarCustomFont(CollapsingToolbarLayout collapsingToolbarCustomFont) {
        try {
            // Each call loads the font file from assets again; any failure, such as a missing
            // asset, leaves the toolbar's default fonts in place.
            collapsingToolbarCustomFont.setExpandedTitleTypeface(Typeface.createFromAsset(collapsingToolbarCustomFont.getContext().getAssets(), "Capsuula.ttf"));
            collapsingToolbarCustomFont.setCollapsedTitleTypeface(Typeface.createFromAsset(collapsingToolbarCustomFont.getContext().getAssets(), "Capsuula.ttf"));
        } catch (Exception e) {

        }
    }

    /**
     * The address a link opens. One without a scheme, such as a bare domain, is taken as an http
     * link, so that a browser handles it.
     */
    public static Uri getWebUri(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() != null ? uri : Uri.parse("http://" + url);
    }

    /**
     * Sends plain text through a bare ACTION_SEND intent, without a chooser.
     */
    public static void share(String share_data, Context context) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, share_data);
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);
    }

    public static CharSequence getShareText(Event event, Context context) {
        // Joins tags, a fixed hashtag, the event name and the event_share string with spaces; the
        // website is added only if it matches WEB_URL, otherwise an empty string stands at the end
        // after the last space.
        return TextUtils.concat(StaticMethod.getTagsText(event.getTags()), " ", "#Meetinga", " ", event.getName(), " ", context.getResources().getString(R.string.event_share), " ", event.getWww_url() != null && Patterns.WEB_URL.matcher(event.getWww_url()).matches() ? event.getWww_url() : "");

    }
}

/*
 * Checks the static text helpers in StaticMethod against fixed dates and against dates built from
 * the current clock. Relative dates are formatted with StaticMethod.sdf, the pattern the helpers
 * parse, so the status words ongoing, today and tomorrow are checked against the real time of the
 * run. Address and Event values come from small JSON strings through Gson, which fills fields that
 * have no setters.
 */
package zensator.com.agrotime.additional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

import zensator.com.agrotime.AppTest;
import zensator.com.agrotime.R;
import zensator.com.agrotime.model.Address;
import zensator.com.agrotime.model.Event;

public class StaticMethodTest extends AppTest {

    /**
     * Passed to each helper that needs resources such as strings and colours.
     */
    private final Context context = app();

    /** A server date the given number of hours from now. */
    private static String hours(double hours) {
        // Fractional hours are allowed: hours(0.003) is 0.003 × 3600000 = 10800 ms, a start about
        // eleven seconds ahead.
        return StaticMethod.sdf.format(new Date(System.currentTimeMillis() + (long) (hours * 3600000)));
    }

    private static String tomorrowNoon() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // Noon puts the time on tomorrow's date well inside the day; minutes and seconds stay
        // those of now.
        tomorrow.set(Calendar.HOUR_OF_DAY, 12);
        return StaticMethod.sdf.format(tomorrow.getTime());
    }

    private String time(String start, boolean startUnknown, String end, boolean endUnknown) {
        return StaticMethod.getFormatedTime(start, startUnknown, end, endUnknown, context, false).toString();
    }

    @Test
    public void timeTextGivesTheDatesAndTheStatus() {
        // The weekday appears only when start and end share a date; a range over several days
        // gives the date on both sides instead.
        assertEquals("Monday, 01.03.2021, 10:00 - 12:00 ended", time("2021-03-01T10:00:00", false, "2021-03-01T12:00:00", false));
        assertEquals("10.03.2021, 13:00 - 13.03.2021, 18:00 ended", time("2021-03-10T13:00:00", false, "2021-03-13T18:00:00", false));
        assertTrue(time(hours(-1), false, hours(1), false).endsWith(" ongoing"));
        assertTrue(time(hours(0.003), false, hours(1), false).endsWith(" today"));
        assertTrue(time(tomorrowNoon(), false, tomorrowNoon(), false).endsWith(" tomorrow"));
        // A start 73 hours ahead reads in 3 days, with the words joined by non-breaking spaces
        // (U+00A0) so the phrase is not split across lines.
        assertTrue(time(hours(73), false, hours(74), false).endsWith(" in\u00A03\u00A0days"));
    }

    @Test
    public void unknownTimesAreLeftOutAndALaterStartTodayCountsAsOngoing() {
        assertEquals("Monday, 01.03.2021 ended", time("2021-03-01T10:00:00", true, "2021-03-01T12:00:00", true));
        assertEquals("Monday, 01.03.2021, 10:00 ended", time("2021-03-01T10:00:00", false, "2021-03-01T12:00:00", true));
        // Each unknown flag drops only its own time: here the end's 18:00 is left out but its date
        // stays.
        assertEquals("10.03.2021, 13:00 - 13.03.2021 ended", time("2021-03-10T13:00:00", false, "2021-03-13T18:00:00", true));
        assertEquals("10.03.2021 - 13.03.2021 ended", time("2021-03-10T13:00:00", true, "2021-03-13T18:00:00", false));
        // With both times unknown, a start seconds ahead is expected to read ongoing rather than
        // today.
        assertTrue(time(hours(0.003), true, hours(1), true).endsWith(" ongoing"));
    }

    @Test
    public void anUnreadableDateGivesNoTextAndIsNotAFutureEvent() {
        // An unparsable start gives a single space rather than throwing.
        assertEquals(" ", time("soon", false, hours(1), false));
        assertFalse(StaticMethod.isFutureEvent("soon", hours(1), context));
        // An event already running still counts as a future event; only one whose end has passed
        // does not.
        assertTrue(StaticMethod.isFutureEvent(hours(-1), hours(1), context));
        assertTrue(StaticMethod.isFutureEvent(hours(1), hours(2), context));
        assertFalse(StaticMethod.isFutureEvent(hours(-2), hours(-1), context));
    }

    private int statusColour(String start, String end) {
        Spanned text = StaticMethod.getFormatedTime(start, false, end, false, context, true);
        // Reads the first BackgroundColorSpan, so the selected text must carry at least one.
        return text.getSpans(0, text.length(), BackgroundColorSpan.class)[0].getBackgroundColor();
    }

    @Test
    public void aSelectedStatusIsMarkedInTheMainColourUntilTheEventStarts() {
        // Main colour for an event an hour away; red once it has started, whether it is still
        // running or over.
        assertEquals(context.getResources().getColor(R.color.main_color), statusColour(hours(1), hours(2)));
        assertEquals(Color.RED, statusColour(hours(-1), hours(1)));
        assertEquals(Color.RED, statusColour(hours(-2), hours(-1)));
    }

    private static Address address(String json) {
        return new Gson().fromJson(json, Address.class);
    }

    @Test
    public void addressesJoinTheirPresentParts() {
        Address full = address("{\"address_1\":\"Main Street 1\",\"address_2\":\"Hall 2\",\"city\":\"Greenfield\"}");
        Address partial = address("{\"address_1\":\"Main Street 1\",\"address_2\":\"\",\"city\":\"Greenfield\"}");
        assertEquals("Main Street 1, Hall 2, Greenfield", StaticMethod.getAddress(full));
        assertEquals("Main Street 1, Greenfield", StaticMethod.getAddress(partial));
        // The geo search form puts the city first and leaves out address_1; an empty address_2 is
        // dropped with its separator.
        assertEquals("Greenfield, Hall 2", StaticMethod.getGeoSearchAddress(full));
        assertEquals("Greenfield", StaticMethod.getGeoSearchAddress(partial));
        assertEquals("Greenfield", StaticMethod.getShortAddress(full));
        assertEquals("", StaticMethod.getAddress(null));
        // An Address with no fields gives empty strings rather than the word null.
        assertEquals("", StaticMethod.getGeoSearchAddress(address("{}")));
        assertEquals("", StaticMethod.getShortAddress(address("{}")));
    }

    @Test
    public void tagsAndShareTextJoinTheTagsNameAndAWebAddressOnly() {
        Event withLink = new Gson().fromJson("{\"name\":\"Seed fair\",\"tags\":[{\"name\":\"seeds\"},{\"name\":\"fair\"}],"
                + "\"www_url\":\"https://fair.example.com\"}", Event.class);
        Event withoutLink = new Gson().fromJson("{\"name\":\"Seed fair\",\"www_url\":\"not a link\"}", Event.class);
        assertEquals("#seeds #fair", StaticMethod.getTagsText(withLink.getTags()));
        assertEquals("", StaticMethod.getTagsText(null));
        String shared = StaticMethod.getShareText(withLink, context).toString();
        // The share text begins with the event's tags followed by one more hashtag. A www_url that
        // is not a link is left out, leaving only the trailing space.
        assertTrue(shared, shared.startsWith("#seeds #fair #"));
        assertTrue(shared, shared.endsWith(" Seed fair is an event worth seeing https://fair.example.com"));
        assertTrue(StaticMethod.getShareText(withoutLink, context).toString().endsWith(" Seed fair is an event worth seeing "));
    }
}

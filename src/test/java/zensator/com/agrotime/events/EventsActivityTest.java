/*
 * Drives EventsActivity under Robolectric against the mock web server, checking both the requests
 * its list sends to /events/ and what it shows. start builds the activity and waits until the
 * adapter holds the expected number of rows, and row waits until the RecyclerView has laid out a
 * child at that position. The stored category, place and favourite preferences shape each request:
 * the recommended list sends categories and places, favourites sends event ids, and explore sends
 * neither. listRequest is read in order, so tests drain earlier requests before checking the one a
 * tap sends. Further tests cover the drawer badges, empty-state texts, search, date range, sort,
 * paging, refresh, the row and options menus, and results coming back from the details screen.
 */
package zensator.com.agrotime.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zensator.com.agrotime.AppTest;
import zensator.com.agrotime.R;
import zensator.com.agrotime.details.DetailsActivity;
import zensator.com.agrotime.main.MyApplication;
import zensator.com.agrotime.settings.SettingsActivity;
import zensator.com.agrotime.warning.WarningActivity;

public class EventsActivityTest extends AppTest {

    /**
     * Both fields are set by start, so every test calls start (directly or through showFavourites)
     * before using them.
     */
    private EventsActivity activity;
    private RecyclerView list;

    /** Starts the screen and waits for its first list of the given number of rows. */
    private void start(final int rows) throws Exception {
        activity = Robolectric.buildActivity(EventsActivity.class).setup().get();
        list = activity.findViewById(R.id.rv);
        // Answers arrive asynchronously, so the test polls for the row count instead of asserting
        // at once.
        await(() -> list.getAdapter().getItemCount() == rows);
    }

    private View row(int position) throws Exception {
        // The adapter can hold a row before the RecyclerView has laid out its view, so this also
        // waits for the child.
        await(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    @Test
    public void showsTheRecommendedEventsOfTheStoredCategoriesAndPlaces() throws Exception {
        // Selections are stored as JSON arrays of objects, and only their ids reach the request.
        MyApplication.setToSharedPreferencesString(app(), "category_pref", "[{\"id\":3,\"name\":\"Fairs\"}]");
        MyApplication.setToSharedPreferencesString(app(), "place_pref", "[{\"id\":7,\"title\":\"Town\"}]");
        answer("/events/", events(2,
                event(1, "Seed fair", at(3), at(3.1), "\"price_from\":\"0\",\"is_highlighted\":true,"
                        + "\"tags\":[{\"name\":\"seeds\"},{\"name\":\"fair\"}],\"address\":{\"city\":\"Greenfield\"}"),
                event(2, "Old market", at(-3), at(-2.9), "")));
        start(2);

        // The first load asks for page 1 with sort order 0 and sends no favourites key.
        String sent = listRequest();
        assertTrue(sent, sent.contains("\"categories\":[3],\"places\":[7]"));
        assertTrue(sent, sent.contains("\"sort_by\":0,\"page\":1"));
        assertFalse(sent, sent.contains("\"events\""));
        // With categories stored, the screen opens on the recommended list.
        assertEquals("Recommended", activity.getTitle().toString());
        String shown = texts(row(0));
        assertTrue(shown, shown.contains("Seed fair\n"));
        assertTrue(shown, shown.contains("in\u00A02\u00A0days\n"));
        assertTrue(shown, shown.contains("#seeds #fair\nGreenfield\n"));
        // A price_from of 0 shows FREE, while the second event, which has no price, shows a
        // question mark.
        assertTrue(shown, shown.contains("FREE\n"));
        assertTrue(texts(row(1)).contains("?\n"));
        assertTrue(texts(row(1)).contains(" ended\n"));
        // is_highlighted paints the card in the highlight colour, and the ended event is drawn at
        // half opacity.
        assertEquals(activity.getResources().getColor(R.color.content_highlighted_color),
                ((CardView) row(0)).getCardBackgroundColor().getDefaultColor());
        assertEquals(1f, row(0).getAlpha(), 0f);
        assertEquals(0.5f, row(1).getAlpha(), 0f);
        assertEquals(View.GONE, activity.findViewById(R.id.error_container).getVisibility());
    }

    @Test
    public void drawerSwitchesTheListAndShowsTheCountsOfTheThreeLists() throws Exception {
        // Two favourite ids and one category are stored, so all three lists have something to ask
        // for.
        MyApplication.setToSharedPreferencesString(app(), "event_pref", "[5,6]");
        MyApplication.setToSharedPreferencesString(app(), "category_pref", "[{\"id\":3}]");
        // The answer is chosen by the request body: one containing categories gets a total of 4,
        // one containing events gets 2, and any other gets 9. Each badge therefore shows the total
        // of its own list.
        answer("/events/", events(9));
        answer("/events/", "\"categories\"", new MockResponse().setBody(events(4)));
        answer("/events/", "\"events\"", new MockResponse().setBody(events(2)));
        // These answers carry totals but no rows, so the list stays empty and start waits for
        // zero.
        start(0);
        await(() -> text(activity, R.id.expBadge).equals("9"));
        assertEquals("2", text(activity, R.id.favBadge));
        assertEquals("4", text(activity, R.id.recBadge));

        // Drains the first load's request so that the next listRequest is the one sent by the
        // drawer tap.
        listRequest();
        click(activity, R.id.favourite_menu);
        assertEquals("Favourites", activity.getTitle().toString());
        String sent = listRequest();
        // Favourites sends the stored ids and drops the category filter.
        assertTrue(sent, sent.contains("\"events\":[5,6]"));
        assertFalse(sent, sent.contains("\"categories\""));
        click(activity, R.id.explore_menu);
        assertEquals("Explore", activity.getTitle().toString());
        sent = listRequest();
        // Explore sends neither favourite ids nor categories.
        assertFalse(sent, sent.contains("\"events\"") || sent.contains("\"categories\""));

        click(activity, R.id.warning_menu);
        assertEquals(WarningActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(activity, R.id.settings_menu);
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After the settings item is used, the events screen is finishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyStatePanelFollowsTheListTypeAndTheSearch() throws Exception {
        answer("/events/", events(0));
        start(0);
        await(() -> activity.findViewById(R.id.error_container).getVisibility() == View.VISIBLE);
        // With no category stored, the recommended panel shows its own first and second lines. The
        // second line changes once a category exists, as checked at the end of the test.
        assertEquals("No recommended events", text(activity, R.id.error_text1));
        assertEquals(activity.getString(R.string.no_recommended_content), text(activity, R.id.error_text2));

        click(activity, R.id.favourite_menu);
        await(() -> text(activity, R.id.error_text1).equals("No favourites"));
        click(activity, R.id.explore_menu);
        await(() -> text(activity, R.id.error_text1).equals("No events"));
        // A submitted search makes the message No results.
        search().setQuery("zzz", true);
        await(() -> text(activity, R.id.error_text1).equals("No results"));
        // Switching back to recommended shows its own message again.
        click(activity, R.id.recomended_menu);
        await(() -> text(activity, R.id.error_text1).equals("No recommended events"));
        // A date bound also counts as a filter, so the message becomes No results.
        pickDate(R.id.date_to_button, DialogInterface.BUTTON_POSITIVE, 2027, 0, 15);
        await(() -> text(activity, R.id.error_text1).equals("No results"));

        // The category is stored without the screen noticing, and leaving and reopening the
        // recommended list makes it read the preference again.
        MyApplication.setToSharedPreferencesString(app(), "category_pref", "[{\"id\":3}]");
        click(activity, R.id.explore_menu);
        click(activity, R.id.recomended_menu);
        await(() -> text(activity, R.id.error_text2).equals(activity.getString(R.string.no_recommended_content_2)));
    }

    /**
     * The search field is the action view of the toolbar's search item.
     */
    private SearchView search() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
    }

    @Test
    public void searchSubmitFiltersByNameAndClearingReloads() throws Exception {
        answer("/events/", events(0));
        start(0);
        listRequest();
        search().setQuery("fair", true);
        // Submitting sends the query as the name filter. Clearing it without submitting still
        // reloads, this time without the filter.
        assertTrue(listRequest().contains("\"name\":\"fair\""));
        search().setQuery("", false);
        assertFalse(listRequest().contains("\"name\""));
    }

    /** Opens the date picker of the button and presses one of its buttons. */
    private void pickDate(int button, int pickerButton, int year, int month, int day) {
        click(activity, button);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(pickerButton).performClick();
        // Runs whatever the dialog button posted, so the caller can read the resulting request.
        idleFor(0);
    }

    @Test
    public void dateRangeIsPickedAndCancelClearsABoundThatWasSet() throws Exception {
        answer("/events/", events(0));
        start(0);
        listRequest();
        pickDate(R.id.date_from_button, DialogInterface.BUTTON_POSITIVE, 2027, 0, 15);
        // The button label shows the picked day in year-month-day form.
        assertEquals("2027-01-15", text(activity, R.id.date_from_button));
        // The start bound is sent as the first minute of its day, and the end bound as the last
        // minute, so both whole days are included.
        assertTrue(listRequest().contains("\"datetime_start\":\"2027-01-15T00:00\""));
        pickDate(R.id.date_to_button, DialogInterface.BUTTON_POSITIVE, 2027, 1, 2);
        assertTrue(listRequest().contains("\"datetime_start\":\"2027-01-15T00:00\",\"datetime_end\":\"2027-02-02T23:59\""));

        // Cancelling the picker of a bound that is set clears it: the label returns to From and
        // the key leaves the request.
        pickDate(R.id.date_from_button, DialogInterface.BUTTON_NEGATIVE, 2027, 0, 1);
        assertEquals("From", text(activity, R.id.date_from_button));
        String sent = listRequest();
        assertFalse(sent, sent.contains("datetime_start"));
        // Cancelling again when no bound is set changes nothing, so no request is sent.
        int sentBefore = server.getRequestCount();
        pickDate(R.id.date_from_button, DialogInterface.BUTTON_NEGATIVE, 2027, 0, 1);
        idleFor(200);
        assertEquals(sentBefore, server.getRequestCount());
    }

    @Test
    public void sortButtonsReloadWithTheirOrder() throws Exception {
        answer("/events/", events(0));
        start(0);
        listRequest();
        // button22 reloads with sort order 1 and button21 with order 0.
        click(activity, R.id.button22);
        assertTrue(listRequest().contains("\"sort_by\":1"));
        click(activity, R.id.button21);
        assertTrue(listRequest().contains("\"sort_by\":0"));
    }

    /**
     * Builds a page response holding events from through to, inclusive, with total as the full
     * list size. For example, page(16, 20, 20) holds 5 rows out of 20.
     */
    private static String page(int from, int to, int total) {
        String[] rows = new String[to - from + 1];
        for (int id = from; id <= to; id++) {
            rows[id - from] = event(id, "Event " + id, at(id), at(id + 0.1), "");
        }
        return events(total, rows);
    }

    @Test
    public void scrollingLoadsTheNextPageUntilAllAreShownAndRefreshReloads() throws Exception {
        answer("/events/", page(1, 15, 20));
        // Only a request for page 2 gets rows 16 to 20, and any other request gets the first
        // fifteen.
        answer("/events/", "\"page\":2", new MockResponse().setBody(page(16, 20, 20)));
        start(15);
        listRequest();
        // Scrolling far past the end of the 15 loaded rows asks for the next page.
        list.scrollBy(0, 100000);
        assertTrue(listRequest().contains("\"page\":2"));
        await(() -> list.getAdapter().getItemCount() == 20);
        // The counter reads the shown position against the total, such as a number followed by of
        // 20.
        assertTrue(text(activity, R.id.counter), text(activity, R.id.counter).matches("\\d+ of 20"));
        // Once all 20 of 20 rows are loaded, reaching the end again, even after scrolling back up,
        // sends no further request.
        list.scrollBy(0, 100000);
        idleFor(300);
        int sentBefore = server.getRequestCount();
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        idleFor(300);
        assertEquals(sentBefore, server.getRequestCount());

        // Refresh starts over from page 1, and the list again holds only the first 15 rows.
        activity.onRefresh();
        assertTrue(listRequest().contains("\"page\":1"));
        await(() -> list.getAdapter().getItemCount() == 15);
    }

    @Test
    public void rowMenuTogglesTheFavouriteAndOpensCalendarAndShare() throws Exception {
        answer("/events/", events(1, event(7, "Seed fair", at(2), at(2.1), "")));
        start(1);
        // Counted before the tap, because the favourite toggle is followed by three more requests,
        // which are awaited before going on.
        int sentBefore = server.getRequestCount();
        row(0).findViewById(R.id.fav_menu_container).performClick();
        // The favourite is stored at once as a JSON array of event ids.
        assertEquals("[7]", MyApplication.getFromSharedPreferencesString(app(), "event_pref", ""));
        assertEquals("The event was added to your favourites", ShadowToast.getTextOfLatestToast());
        assertEquals("Remove from favourites", ((TextView) row(0).findViewById(R.id.fav_menu_text)).getText().toString());
        await(() -> server.getRequestCount() == sentBefore + 3);

        row(0).findViewById(R.id.calendar_menu_container).performClick();
        // The calendar intent appears only after the looper is advanced.
        idleFor(500);
        Intent calendar = nextStarted();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals("Seed fair", calendar.getStringExtra(CalendarContract.Events.TITLE));
        row(0).findViewById(R.id.share_menu_container).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Seed fair"));
    }

    /** Shows the favourites list with its one stored event. */
    private void showFavourites() throws Exception {
        // One favourite is stored, and the same answer serves every list, so the favourites list
        // shows that one row.
        MyApplication.setToSharedPreferencesString(app(), "event_pref", "[7]");
        answer("/events/", events(1, event(7, "Seed fair", at(2), at(2.1), "")));
        start(1);
        click(activity, R.id.favourite_menu);
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
    }

    @Test
    public void unfavouringInTheFavouritesListReloadsIt() throws Exception {
        showFavourites();
        // Drains the two requests already sent, for the first list and the favourites list, so the
        // next one is the reload after unfavouring.
        listRequest();
        listRequest();
        row(0).findViewById(R.id.fav_menu_container).performClick();
        assertEquals("[]", MyApplication.getFromSharedPreferencesString(app(), "event_pref", ""));
        // Removing the last favourite reloads the favourites list with an empty id array.
        assertTrue(listRequest().contains("\"events\":[]"));
    }

    @Test
    public void optionsMenuOpensTheLinksShareMailAndLicences() throws Exception {
        answer("/events/", events(0));
        start(0);
        shadowOf(activity).clickMenuItem(R.id.action_rate_us);
        // Each options item starts an intent whose link or text comes from a string resource.
        assertEquals(activity.getString(R.string.google_play_url), nextStarted().getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_like_us);
        assertEquals(activity.getString(R.string.fb_url), nextStarted().getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_share_us);
        assertEquals(activity.getString(R.string.app_share), nextStarted().getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).clickMenuItem(R.id.action_contact_us);
        // The contact item puts its mail intent inside another intent's EXTRA_INTENT, and the
        // address is read from that inner intent.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@example.com", mail.getData().getSchemeSpecificPart());
        shadowOf(activity).clickMenuItem(R.id.open_source_licenses);
        MaterialDialog licences = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.licenses), licences.getContentView().getText().toString());
    }

    /** Opens the first row's details, taps its favourite menu item if asked, and goes back. */
    private void openDetails(boolean toggleFavourite) throws Exception {
        row(0).performClick();
        Intent open = nextStarted();
        assertEquals(DetailsActivity.class.getName(), open.getComponent().getClassName());
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, open).setup().get();
        if (toggleFavourite) {
            click(details, R.id.fav_menu_container);
        }
        details.onBackPressed();
        // The details screen's result is delivered to the events screen as the answer to the
        // intent it started, and the looper then runs its handling.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        idleFor(100);
    }

    @Test
    public void detailsReturnUpdatesTheRowAndStoresItsFavouriteState() throws Exception {
        answer("/events/", events(1, event(7, "Seed fair", at(2), at(2.1), "")));
        start(1);
        // Toggling in details and returning stores the favourite and updates the row's menu text.
        openDetails(true);
        assertEquals("[7]", MyApplication.getFromSharedPreferencesString(app(), "event_pref", ""));
        assertEquals("Remove from favourites", ((TextView) row(0).findViewById(R.id.fav_menu_text)).getText().toString());
        // Returning without a toggle leaves the stored favourite as it was.
        openDetails(false);
        assertEquals("[7]", MyApplication.getFromSharedPreferencesString(app(), "event_pref", ""));
        // A second toggle unfavours the event, and outside the favourites list the row stays.
        openDetails(true);
        assertEquals("[]", MyApplication.getFromSharedPreferencesString(app(), "event_pref", ""));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void detailsReturnDropsAnUnfavouredRowFromTheFavouritesList() throws Exception {
        showFavourites();
        openDetails(true);
        // In the favourites list, the row of an unfavoured event is removed when details returns.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("[]", MyApplication.getFromSharedPreferencesString(app(), "event_pref", ""));
    }
}

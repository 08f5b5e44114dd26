/*
 * Starts DetailsActivity under Robolectric with an Event parsed from JSON, then checks what the
 * screen renders and which intents it starts. open builds the event with Gson, puts it in the
 * launch intent next to a list position, and runs the activity through setup. The first test
 * covers the text fields and which link buttons show for which present values. It also covers the
 * favourite, calendar and share menu and the result handed back on back press. The second test
 * covers the map card: its coordinates come from the address when they are non-zero, otherwise
 * from the geocoder answers queued on AppTest, and the card is gone when neither gives a location.
 */
package zensator.com.agrotime.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.provider.CalendarContract;
import android.view.View;

import com.google.gson.Gson;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import zensator.com.agrotime.AppTest;
import zensator.com.agrotime.R;
import zensator.com.agrotime.model.Event;

public class DetailsActivityTest extends AppTest {

    /**
     * Link fields shared by the tests. The website value has no scheme, and the email value is not
     * an address, so the test can check that a scheme is added to the opened link and that the
     * email button stays hidden.
     */
    private static final String LINKS = "\"fb_url\":\"https://www.facebook.com/events/1\",\"www_url\":\"example.org/fair\","
            + "\"tickets_url\":\"https://tickets.example.com/1\",\"phone\":\"+48123456789\",\"email\":\"not an address\"";

    private DetailsActivity open(String json) {
        Event event = new Gson().fromJson(json, Event.class);
        // The position must come back unchanged in the result intent, and the event travels under
        // its class name as the extra key.
        Intent intent = new Intent(app(), DetailsActivity.class)
                .putExtra("position", 3)
                .putExtra("zensator.com.agrotime.model.Event", event);
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    /**
     * Address JSON with city, street line and coordinates. Passing 0, 0 makes the activity fall
     * back to geocoding the city.
     */
    private static String address(double lat, double lon) {
        return "\"address\":{\"city\":\"Greenfield\",\"address_1\":\"Main Street 1\",\"lat\":" + lat + ",\"lon\":" + lon + "}";
    }

    private static int visibility(DetailsActivity details, int id) {
        return details.findViewById(id).getVisibility();
    }

    @Test
    public void showsTheEventWithLinksOnlyForValuesPresentAndItsMenu() throws Exception {
        DetailsActivity details = open(event(1, "Seed fair", at(2), at(2.1),
                "\"price_from\":\"25\",\"short_content\":\"Seeds for all\",\"organizer_name\":\"Farmers\","
                        + "\"contact_name\":\"Office\",\"tags\":[{\"name\":\"seeds\"}]," + address(52.4, 16.9) + "," + LINKS));
        net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout toolbar = details.findViewById(R.id.toolbar_layout);
        assertEquals("Seed fair", toolbar.getTitle().toString());
        assertEquals("#seeds", text(details, R.id.event_tags));
        assertEquals("Main Street 1, Greenfield", text(details, R.id.event_address));
        assertEquals("25", text(details, R.id.price_down_label));
        assertTrue(text(details, R.id.event_time).endsWith(" in\u00A01\u00A0days"));
        // The description block is the short content, followed by an organizer line and a contact
        // line.
        assertEquals("Seeds for all\nOrganizer: Farmers\nContact: Office", text(details, R.id.html_text));
        // No logo URL is given, so the logo view is gone. Twitter and contact-URL buttons are gone
        // because their fields are absent, and the email button because its value is not usable.
        assertEquals(View.GONE, visibility(details, R.id.logo_url));
        assertEquals(View.VISIBLE, visibility(details, R.id.fbButton));
        assertEquals(View.VISIBLE, visibility(details, R.id.homeButton));
        assertEquals(View.VISIBLE, visibility(details, R.id.registerButton));
        assertEquals(View.GONE, visibility(details, R.id.twitterButton));
        assertEquals(View.VISIBLE, visibility(details, R.id.phoneButton));
        assertEquals(View.GONE, visibility(details, R.id.emailButton));
        assertEquals(View.GONE, visibility(details, R.id.contactUrlButton));

        click(details, R.id.fbButton);
        assertEquals("https://www.facebook.com/events/1", nextStarted().getDataString());
        click(details, R.id.homeButton);
        assertEquals("http://example.org/fair", nextStarted().getDataString());
        click(details, R.id.phoneButton);
        // The phone button dials through ACTION_DIAL with a tel: URI rather than calling directly.
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+48123456789", dial.getDataString());

        click(details, R.id.fav_menu_container);
        assertEquals("The event was added to your favourites", ShadowToast.getTextOfLatestToast());
        assertEquals("Remove from favourites", text(details, R.id.fav_menu_text));
        click(details, R.id.calendar_menu_container);
        // The calendar intent appears only after the main looper is advanced, hence the idle
        // before reading it.
        idleFor(500);
        assertEquals("Seed fair", nextStarted().getStringExtra(CalendarContract.Events.TITLE));
        click(details, R.id.share_menu_container);
        String share = nextStarted().getStringExtra(Intent.EXTRA_TEXT);
        // The share text opens with the tags as hashtags and carries a fixed sentence around the
        // title.
        assertTrue(share, share.startsWith("#seeds #") && share.contains(" Seed fair is an event worth seeing "));

        // Back press sets a result holding the list position and the event with its new favourite
        // flag, which the list screen uses to update its row.
        details.onBackPressed();
        Intent result = shadowOf(details).getResultIntent();
        assertEquals(3, result.getIntExtra("position", -1));
        assertTrue(((Event) result.getParcelableExtra("zensator.com.agrotime.model.Event")).isFavourite());
    }

    private static String map(DetailsActivity details) {
        return texts(details.findViewById(R.id.mapContainer));
    }

    @Test
    public void mapShowsTheEventOrItsGeocodedAddressAndOpensTheMapScreen() throws Exception {
        DetailsActivity details = open(event(1, "Seed fair", at(2), at(2.1), address(52.4, 16.9)));
        // Non-zero coordinates in the address are shown directly, with no geocoder call.
        assertTrue(map(details), map(details).startsWith("Seed fair\nMain Street 1, Greenfield (52.4, 16.9)"));

        Address found = new Address(Locale.US);
        found.setLatitude(50.5);
        found.setLongitude(19.5);
        // Queues one geocoder answer. The next event with 0, 0 coordinates takes its location from
        // it, and the geocoder is asked for the city name.
        AppTest.GeocoderAnswers.FOUND.add(found);
        details = open(event(1, "Seed fair", at(2), at(2.1), address(0, 0)));
        assertEquals("Greenfield", AppTest.GeocoderAnswers.asked);
        assertTrue(map(details), map(details).contains("(50.5, 19.5)"));
        click(details, R.id.mapButton);
        Intent maps = nextStarted();
        assertEquals(MapsActivity.class.getName(), maps.getComponent().getClassName());
        // The map screen gets the geocoded coordinates, the title and the formatted address as
        // extras.
        assertEquals(50.5, maps.getDoubleExtra("lat", 0), 0);
        assertEquals(19.5, maps.getDoubleExtra("lon", 0), 0);
        assertEquals("Seed fair", maps.getStringExtra("title"));
        assertEquals("Main Street 1, Greenfield", maps.getStringExtra("subtitle"));
        // The map screen built from that intent shows the same title, address and coordinates.
        MapsActivity mapScreen = Robolectric.buildActivity(MapsActivity.class, maps).setup().get();
        assertTrue(texts(mapScreen.getWindow().getDecorView()).startsWith("Seed fair\nMain Street 1, Greenfield (50.5, 19.5)"));

        // Even with no address at all, while the answer is still queued, the card shows the
        // geocoded coordinates.
        details = open(event(2, "Seed fair", at(2), at(2.1), ""));
        assertTrue(map(details), map(details).contains("(50.5, 19.5)"));

        // With no geocoder answer and zero coordinates there is no location, so the whole map
        // container is gone.
        AppTest.GeocoderAnswers.FOUND.clear();
        details = open(event(1, "Seed fair", at(2), at(2.1), address(0, 0)));
        assertEquals(View.GONE, visibility(details, R.id.mapContainer));
    }
}

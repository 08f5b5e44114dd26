/*
 * Checks that an Event built by Gson from JSON comes back unchanged after a write to an Android
 * Parcel and a read through its CREATOR. The first test fills the nested address, the tag list and
 * the boolean flags. It also sets the favourite flag in code after parsing. The second leaves the
 * address and tags out to show that their absence survives the trip as null.
 */
package zensator.com.agrotime.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;

import zensator.com.agrotime.AppTest;

public class EventTest extends AppTest {

    private static Event roundTrip(Event event) {
        Parcel parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so without rewinding, the read would
        // start past everything just written.
        parcel.setDataPosition(0);
        Event copy = Event.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void parcelCarriesTheAddressTagsAndFlags() {
        Event event = new Gson().fromJson("{\"id\":5,\"name\":\"Seed fair\",\"price_from\":\"0\",\"tickets_url\":\"https://t.example.com\","
                + "\"address\":{\"city\":\"Greenfield\",\"address_1\":\"Main Street 1\",\"address_2\":\"Hall 2\",\"lat\":52.4,\"lon\":16.9},"
                + "\"tags\":[{\"name\":\"seeds\"},{\"name\":\"fair\"}],\"is_highlighted\":true,\"is_time_end_not_known\":true}", Event.class);
        // The favourite flag is not in the JSON, so a true value on the copy shows the parcel
        // carries it on its own.
        event.setIsFavourite(true);
        Event copy = roundTrip(event);
        assertEquals(5, copy.getId());
        assertEquals("Seed fair", copy.getName());
        assertEquals("https://t.example.com", copy.getTickets_url());
        assertEquals("Greenfield", copy.getAddress().getCity());
        assertEquals("Main Street 1", copy.getAddress().getAddress_1());
        assertEquals("Hall 2", copy.getAddress().getAddress_2());
        // A delta of 0 demands that the exact double comes back, not a near value.
        assertEquals(52.4, copy.getAddress().getLat(), 0);
        assertEquals(16.9, copy.getAddress().getLon(), 0);
        // Reading the second tag checks that the list order is kept, not just that some tag
        // arrived.
        assertEquals("fair", copy.getTags().get(1).getName());
        // The three flags share one assertion, so a failure does not say which flag was lost.
        assertTrue(copy.isFavourite() && copy.is_highlighted() && copy.is_time_end_not_known());
    }

    @Test
    public void parcelKeepsAMissingAddressAndTagsMissing() {
        // The JSON has only an id and a name, so Gson leaves the address and the tags null before
        // the parcel trip.
        Event copy = roundTrip(new Gson().fromJson("{\"id\":6,\"name\":\"Market\"}", Event.class));
        assertEquals("Market", copy.getName());
        assertNull(copy.getAddress());
        assertNull(copy.getTags());
    }
}

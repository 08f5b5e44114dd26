/*
 * Drives the app's Retrofit service and its error handling against responses prepared with
 * AppTest's helpers. One test puts failing statuses and then a missing network in front of the
 * event list, and checks the dialog title each case shows. Another checks the language header and
 * the JSON body of the register call. The last shows that a path with no prepared answer comes
 * back as an ordinary 404 response.
 */
package zensator.com.agrotime.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Arrays;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Response;

import zensator.com.agrotime.AppTest;
import zensator.com.agrotime.R;
import zensator.com.agrotime.events.EventsActivity;
import zensator.com.agrotime.model.Category;
import zensator.com.agrotime.model.Place;
import zensator.com.agrotime.model.Task;

public class NetworkTest extends AppTest {

    /** Starts the event list and returns the dialog its failed request shows. */
    private static MaterialDialog errorDialog() throws Exception {
        // setup() runs the activity through its lifecycle up to resumed, which is what lets its
        // request and the resulting dialog happen.
        Robolectric.buildActivity(EventsActivity.class).setup();
        // The wait also requires a visible positive button, so a MaterialDialog that is up without
        // its action button does not satisfy it.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).getVisibility() == View.VISIBLE);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(MaterialDialog dialog) {
        return dialog.getTitleView().getText().toString();
    }

    @Test
    public void failuresShowTheNoConnectionOldVersionAndGenericDialogs() throws Exception {
        // Status 419 leads to the "Old version" dialog, whose positive button the next lines show
        // opens the store address from resources.
        answer("/events/", 419);
        MaterialDialog dialog = errorDialog();
        assertEquals("Old version", title(dialog));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(app().getString(R.string.google_play_url), nextStarted().getDataString());

        // Each errorDialog call builds a new activity, and the check reads whichever dialog is
        // latest, so this picks up the 500 case's generic dialog.
        answer("/events/", 500);
        assertEquals("An error occurred", title(errorDialog()));

        // With no active network info, the connectivity check finds no network, so the third
        // dialog is about the connection rather than the server's status. This comes last because
        // the network stays off for the rest of the test.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("No internet connection", title(errorDialog()));
    }

    @Test
    public void registerSendsTheLanguageAndTheTaskWithBareIds() throws Exception {
        answer("/notifications/register/android/", "{\"result\":\"registered\"}");
        Category category = new Category();
        category.id = 3;
        category.name = "Fairs";
        Place place = new Place();
        place.id = 7;
        place.title = "Greenfield";
        Task task = new Task();
        // The category and the place below carry a name and a title, but the expected body holds
        // only their ids.
        task.registration_id = "device-1";
        task.categories = Arrays.asList(category);
        task.places = Arrays.asList(place);
        APIService service = ServiceGenerator.createService(APIService.class, app());
        Response<Requests.Register> response = service.register("en", task).execute();
        assertEquals("registered", response.body().getResult());
        RecordedRequest sent = request();
        assertEquals("en", sent.getHeader("language"));
        String body = body(sent);
        // endsWith leaves the fields before registration_id unchecked while pinning the rest,
        // including the categories and places sent as [3] and [7] rather than whole objects.
        // Passing body as the message prints the real JSON on failure.
        assertTrue(body, body.endsWith(",\"registration_id\":\"device-1\",\"categories\":[3],\"places\":[7]}"));
    }

    @Test
    public void anUnknownEventStaysAPlainUnsuccessfulResponse() throws Exception {
        // execute() runs the call on the test thread, so the response is ready on the next line.
        Response<Requests.EventDetails> response =
                ServiceGenerator.createService(APIService.class, app()).getEventDetails(999).execute();
        // A 404 comes back as a Response with isSuccessful false rather than as a thrown
        // exception, so callers must check the status themselves.
        assertEquals(404, response.code());
        assertFalse(response.isSuccessful());
    }
}

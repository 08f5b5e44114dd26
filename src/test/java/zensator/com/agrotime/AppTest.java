package zensator.com.agrotime;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Base of the tests: canned HTTP answers from a MockWebServer at the address of the app's
 * base_url setting, and waits that run the main looper until the app has taken an answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = AppTest.GeocoderAnswers.class)
public abstract class AppTest {

    /** The geocoder's answers: this host's Geocoder answers a search by name with a timeout. */
    @Implements(Geocoder.class)
    public static class GeocoderAnswers {
        public static final List<Address> FOUND = new ArrayList<>();
        public static String asked;

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            asked = locationName;
            return FOUND;
        }
    }

    protected MockWebServer server;
    /** Canned answers, the latest first: path, a part of the body or null, and the answer. */
    private final List<Object[]> answers = new CopyOnWriteArrayList<>();

    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    static {
        SERVER_LOG.setLevel(Level.WARNING);
    }

    @Before
    public void startServer() throws IOException {
        HttpUrl url = HttpUrl.get(app().getString(R.string.base_url));
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = body(request);
                for (Object[] answer : answers) {
                    if (answer[0].equals(request.getPath()) && (answer[1] == null || body.contains((String) answer[1]))) {
                        return (MockResponse) answer[2];
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getByName(url.host()), url.port());
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
        GeocoderAnswers.FOUND.clear();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Answers every later request for path with the JSON body. */
    protected void answer(String path, String json) {
        answer(path, null, new MockResponse().setBody(json));
    }

    protected void answer(String path, int status) {
        answer(path, null, new MockResponse().setResponseCode(status));
    }

    /** Answers the later requests for path whose body holds bodyPart. */
    protected void answer(String path, String bodyPart, MockResponse response) {
        answers.add(0, new Object[]{path, bodyPart, response});
    }

    /** The next request the app sent. */
    protected RecordedRequest request() throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        if (request == null) {
            fail("no request");
        }
        return request;
    }

    /** The body of a request, read without taking it from the server's dispatcher. */
    protected static String body(RecordedRequest request) {
        return request.getBody().clone().readUtf8();
    }

    /** The body of the next event list request, passing over the badges' count requests. */
    protected String listRequest() throws InterruptedException {
        while (true) {
            String body = body(request());
            if (!body.contains("\"count_only\":true")) {
                return body;
            }
        }
    }

    /** Runs the main looper until the condition holds. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met");
            }
            Thread.sleep(10);
        }
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the clickable view that holds the given text, as a finger on the text would. */
    protected static void clickText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text shown under the view, one per line; empty ones are left out. */
    protected static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).length() > 0) {
                all.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    all.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return all.toString();
    }

    /** A server date the given number of days from now. */
    protected static String at(double days) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .format(new Date(System.currentTimeMillis() + (long) (days * 86400000L)));
    }

    /** One event of the server's JSON. */
    protected static String event(int id, String name, String start, String end, String extra) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"datetime_start\":\"" + start
                + "\",\"datetime_end\":\"" + end + "\"" + (extra.isEmpty() ? "" : "," + extra) + "}";
    }

    protected static String events(int count, String... events) {
        return "{\"events_count\":" + count + ",\"page_count\":" + ((count + 14) / 15)
                + ",\"events\":[" + String.join(",", events) + "]}";
    }
}

/*
 * Covers the start of the app: the splash screen, the welcome screen's tutorial pager with its
 * category and place steps, and CategoryPlaceActivity. The welcome screen's bottom button counts
 * as shown when its bottom margin is 0. On a step whose list has loaded, the button is hidden
 * until a row is picked, and it is shown on an empty or failed list. Each press moves to the next
 * step. The lists are answered from the mock server, and the choices end up in category_pref and
 * place_pref. A user who already has a category stored skips straight to EventsActivity.
 */
package zensator.com.agrotime.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import zensator.com.agrotime.AppTest;
import zensator.com.agrotime.R;
import zensator.com.agrotime.categoryplaces.FragmentCategoryPlace;
import zensator.com.agrotime.events.EventsActivity;
import zensator.com.agrotime.settings.CategoryPlaceActivity;

public class OnboardingTest extends AppTest {

    /**
     * Server answers for the two onboarding lists: two categories and one place.
     */
    private static final String CATEGORIES = "{\"categories\":[{\"id\":1,\"name\":\"Fairs\"},{\"id\":2,\"name\":\"Markets\"}]}";
    private static final String PLACES = "{\"places\":[{\"id\":7,\"title\":\"Greenfield\"}]}";

    @Test
    public void splashOpensTheWelcomeScreenAfterOneSecond() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Events\n", texts(splash.findViewById(android.R.id.content)));
        // Nothing starts before one second has passed, and the next 50 ms crosses it and opens the
        // welcome screen.
        idleFor(950);
        assertNull(nextStarted());
        idleFor(50);
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void userWithStoredCategoriesGoesStraightToTheEvents() {
        // Any stored category makes the welcome screen forward at once and finish.
        MyApplication.setToSharedPreferencesString(app(), "category_pref", "[{\"id\":1}]");
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(EventsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    /**
     * Reads the button's state from its bottom margin: 0 means shown, and any other value counts
     * as hidden here.
     */
    private static boolean buttonShown(Activity welcome) {
        View button = welcome.findViewById(R.id.bottomButton);
        return ((ViewGroup.MarginLayoutParams) button.getLayoutParams()).bottomMargin == 0;
    }

    /**
     * Waits until the adapter has rows and at least one row view is laid out.
     */
    private static RecyclerView list(Activity activity) throws Exception {
        final RecyclerView list = activity.findViewById(R.id.rv);
        await(() -> list != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void goStepsFromTutorialThroughCategoriesAndPlacesToTheEvents() throws Exception {
        answer("/events/categories/", CATEGORIES);
        answer("/places/", PLACES);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.viewPager);
        // Five tutorial pages, and on the tutorial the button is shown from the start.
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(texts(pager).startsWith("Welcome\nFind the events"));
        assertTrue(buttonShown(welcome));

        click(welcome, R.id.bottomButton);
        // The looper is advanced so the step change completes before its list is read.
        idleFor(700);
        RecyclerView list = list(welcome);
        // Row 0 is the select-all row, so the first category is child 1.
        assertEquals("Select / unselect all\nFairs\nMarkets\n", texts(list));
        assertTrue(!buttonShown(welcome));
        // Picking one category shows the button.
        list.getChildAt(1).performClick();
        idleFor(400);
        assertTrue(buttonShown(welcome));

        click(welcome, R.id.bottomButton);
        idleFor(700);
        assertTrue(!buttonShown(welcome));
        list = list(welcome);
        assertEquals("Select / unselect all\nGreenfield\n", texts(list));
        list.getChildAt(1).performClick();
        idleFor(400);
        click(welcome, R.id.bottomButton);
        assertEquals(EventsActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Only the picked category is stored as JSON, with its selected flag set.
        assertEquals("[{\"id\":1,\"name\":\"Fairs\",\"isSelected\":true}]",
                MyApplication.getFromSharedPreferencesString(app(), "category_pref", ""));
        assertTrue(MyApplication.getFromSharedPreferencesString(app(), "place_pref", "").contains("\"id\":7"));
    }

    @Test
    public void anEmptyListOrAnErrorShowsTheButtonAndAnErrorItsDialog() throws Exception {
        answer("/events/categories/", "{\"categories\":[]}");
        // The empty category list just shows the button, while the places request fails with
        // status 500, which also shows the button and opens an error dialog.
        answer("/places/", 500);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        click(welcome, R.id.bottomButton);
        idleFor(700);
        await(() -> buttonShown(welcome));
        click(welcome, R.id.bottomButton);
        idleFor(700);
        await(() -> buttonShown(welcome));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("An error occurred", dialog.getTitleView().getText().toString());
    }

    @Test
    public void categoryScreenTogglesAndStoresRowsAndTheAllRowSetsEveryRow() throws Exception {
        answer("/events/categories/", CATEGORIES);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        click(welcome, R.id.bottomButton);
        idleFor(700);
        RecyclerView onboarding = list(welcome);
        // Tapping the select-all row selects every row and shows the button, and a second tap
        // clears them and hides it again.
        onboarding.getChildAt(0).performClick();
        idleFor(400);
        assertTrue(buttonShown(welcome));
        onboarding.getChildAt(0).performClick();
        idleFor(400);
        assertTrue(!buttonShown(welcome));

        // CategoryPlaceActivity told by its type extra to show categories.
        Intent intent = new Intent(app(), CategoryPlaceActivity.class)
                .putExtra(FragmentCategoryPlace.TYPE, FragmentCategoryPlace.CATEGORY_TYPE);
        Activity screen = Robolectric.buildActivity(CategoryPlaceActivity.class, intent).setup().get();
        idleFor(300);
        RecyclerView list = list(screen);
        assertEquals("Categories", screen.getTitle().toString());
        // Child 2 is the second category. Tapping its container checks and stores it at once, and
        // a second tap stores an empty array.
        list.getChildAt(2).findViewById(R.id.container).performClick();
        assertTrue(((CheckBox) list.getChildAt(2).findViewById(R.id.checkbox)).isChecked());
        assertTrue(MyApplication.getFromSharedPreferencesString(app(), "category_pref", "").contains("\"id\":2"));
        list.getChildAt(2).findViewById(R.id.container).performClick();
        assertEquals("[]", MyApplication.getFromSharedPreferencesString(app(), "category_pref", ""));

        // The select-all row stores every category and checks all three rows.
        list.getChildAt(0).findViewById(R.id.container).performClick();
        idleFor(100);
        String stored = MyApplication.getFromSharedPreferencesString(app(), "category_pref", "");
        assertTrue(stored, stored.contains("\"id\":1") && stored.contains("\"id\":2"));
        for (int i = 0; i < 3; i++) {
            assertTrue(((CheckBox) list.getChildAt(i).findViewById(R.id.checkbox)).isChecked());
        }

        // Leaving the screen before the download starts, or before its answer comes, is no crash.
        Robolectric.buildActivity(CategoryPlaceActivity.class, intent).setup().pause().stop().destroy();
        idleFor(300);
        // This answer is delayed by half a second, so the activity is destroyed while the request
        // is still open. The sleep lets the answer arrive afterwards, and idleFor runs whatever it
        // posted.
        answer("/events/categories/", null, new MockResponse().setBody(CATEGORIES).setBodyDelay(500, TimeUnit.MILLISECONDS));
        ActivityController<CategoryPlaceActivity> left = Robolectric.buildActivity(CategoryPlaceActivity.class, intent).setup();
        idleFor(300);
        left.pause().stop().destroy();
        Thread.sleep(1500);
        idleFor(0);
    }
}

/*
 * Checks the static preference store behind CategoryPlaceAdapter. A category, place or favourite
 * event passed to saveCategoryPlaceState with true is added once per id, and with false it is
 * removed. The get, check and count methods then read that state back. Each save passes exactly
 * one non-null item, and the other two item arguments stay null. The second test first writes
 * unparseable text into a stored preference and expects the next save to start a new list holding
 * only the saved item, instead of failing.
 */
package zensator.com.agrotime.categoryplaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;

import zensator.com.agrotime.AppTest;
import zensator.com.agrotime.main.MyApplication;
import zensator.com.agrotime.model.Category;
import zensator.com.agrotime.model.Event;
import zensator.com.agrotime.model.Place;

public class CategoryPlaceAdapterTest extends AppTest {

    /**
     * Application context that every static adapter call takes to reach the shared preferences
     * written and read below.
     */
    private final Context context = app();

    /**
     * These three builders make items that carry only an id. Each call creates a new object, so
     * the assertions show that the store matches entries by id, not by object identity.
     */
    private static Category category(int id) {
        Category category = new Category();
        category.id = id;
        return category;
    }

    private static Place place(int id) {
        Place place = new Place();
        place.id = id;
        return place;
    }

    private static Event event(int id) {
        Event event = new Event();
        event.setId(id);
        return event;
    }

    @Test
    public void categoriesPlacesAndFavouritesAreStoredOnceAndRemoved() {
        CategoryPlaceAdapter.saveCategoryPlaceState(category(1), null, null, true, context);
        CategoryPlaceAdapter.saveCategoryPlaceState(category(2), null, null, true, context);
        // Saving id 1 a second time adds no duplicate, so three saves leave a count of 2.
        CategoryPlaceAdapter.saveCategoryPlaceState(category(1), null, null, true, context);
        assertEquals(2, CategoryPlaceAdapter.getSelectedCategories(context));
        // Unselecting id 1 leaves id 2, so the category selection is still non-empty.
        CategoryPlaceAdapter.saveCategoryPlaceState(category(1), null, null, false, context);
        assertFalse(CategoryPlaceAdapter.checkCategoryPlaceState(category(1), null, null, context));
        assertTrue(CategoryPlaceAdapter.checkCategoryPlaceState(category(2), null, null, context));
        assertTrue(CategoryPlaceAdapter.isSelectedCategories(context));

        CategoryPlaceAdapter.saveCategoryPlaceState(null, place(7), null, true, context);
        CategoryPlaceAdapter.saveCategoryPlaceState(null, place(7), null, true, context);
        assertEquals(1, CategoryPlaceAdapter.getSelectedPlaces(context));
        assertTrue(CategoryPlaceAdapter.checkCategoryPlaceState(null, place(7), null, context));
        CategoryPlaceAdapter.saveCategoryPlaceState(null, place(7), null, false, context);
        // The same place was saved twice and removed once, and nothing is left, so the second save
        // stored nothing.
        assertEquals(0, CategoryPlaceAdapter.getPlaces(context).size());

        CategoryPlaceAdapter.saveCategoryPlaceState(null, null, event(5), true, context);
        CategoryPlaceAdapter.saveCategoryPlaceState(null, null, event(6), true, context);
        CategoryPlaceAdapter.saveCategoryPlaceState(null, null, event(5), false, context);
        // Favourite events are stored as bare ids: adding 5 and 6 and then removing 5 leaves [6].
        assertEquals(Arrays.asList(6), CategoryPlaceAdapter.getFavEvents(context));
        assertFalse(CategoryPlaceAdapter.checkCategoryPlaceState(null, null, event(5), context));
        // With all three item arguments null, the check reports false rather than throwing.
        assertFalse(CategoryPlaceAdapter.checkCategoryPlaceState(null, null, null, context));
    }

    @Test
    public void unreadableStoredListIsReplacedByTheSavedItem() {
        // The event preference holds text that is not JSON, and the save must replace it with a
        // one-element list.
        MyApplication.setToSharedPreferencesString(context, CategoryPlaceAdapter.EVENT_PREF, "not json");
        CategoryPlaceAdapter.saveCategoryPlaceState(null, null, event(5), true, context);
        assertEquals(Arrays.asList(5), CategoryPlaceAdapter.getFavEvents(context));
        // A truncated JSON object in the category preference is likewise dropped and replaced by
        // the saved category.
        MyApplication.setToSharedPreferencesString(context, CategoryPlaceAdapter.CATEGORY_PREF, "{");
        CategoryPlaceAdapter.saveCategoryPlaceState(category(3), null, null, true, context);
        assertEquals(3, CategoryPlaceAdapter.getCategories(context).get(0).id);
    }
}

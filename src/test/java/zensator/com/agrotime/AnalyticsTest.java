package zensator.com.agrotime;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import zensator.com.agrotime.settings.SettingsActivity;

/**
 * The analytics library keeps the first application it is given for the life of the sandbox,
 * so this test has a sandbox of its own (the graphics mode sets it apart): its hits then go to
 * this test's database.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalyticsTest extends AppTest {

    /** The screen views the analytics tracker keeps for sending. */
    private static String analyticsHits() {
        File db = app().getDatabasePath("google_analytics_v4.db");
        if (!db.exists()) {
            return "";
        }
        StringBuilder hits = new StringBuilder();
        SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = database.rawQuery("SELECT hit_string FROM hits2", null)) {
            while (cursor.moveToNext()) {
                hits.append(cursor.getString(0)).append('\n');
            }
        } catch (SQLiteException notYetMade) {
            // The library makes its table on its own thread.
        } finally {
            database.close();
        }
        return hits.toString();
    }

    @Test
    public void screensPostTheirViewsThroughTheTracker() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        clickText(settings, "Places");
        await(() -> analyticsHits().contains("cd=Settings&") && analyticsHits().contains("cd=Settings%3A%20places&"));
    }
}

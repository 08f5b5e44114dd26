/*
 * Shows either a list of categories or a list of places in a RecyclerView through
 * CategoryPlaceAdapter, chosen by the TYPE argument. onInit reads the arguments, builds the
 * adapter, forwards selection counts to the DataListener and schedules downloadData. downloadData
 * sets the header texts, shows a progress dialog and requests the list from the API service. A
 * non-empty list gets an extra select/unselect entry at its head and goes to the adapter, while an
 * empty list or an error goes to the DataListener. That listener field is shared by the adapter
 * callback and all four request callbacks.
 */
package zensator.com.agrotime.categoryplaces;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zensator.com.agrotime.R;
import zensator.com.agrotime.additional.MyFragment;
import zensator.com.agrotime.model.Category;
import zensator.com.agrotime.model.Place;

public class FragmentCategoryPlace extends MyFragment {

    /**
     * Argument key for the list kind. Only PLACE_TYPE and CATEGORY_TYPE are acted on; any other
     * value leaves the fragment with no adapter and no download.
     */
    public static String TYPE = "fragment_category_place_type";
    public static int PLACE_TYPE = 1;
    public static int CATEGORY_TYPE = 2;

    /**
     * Argument key for the row layout passed to the adapter, with SIMPLE_TYPE used when the key or
     * the whole arguments bundle is absent.
     */
    public static String LAYOUT_TYPE = "fragment_category_place_layout_type";
    public static int SIMPLE_TYPE = 1;
    public static int COMPLEX_TYPE = 2;

    @BindView(R.id.rv) RecyclerView rv;

    @BindView(R.id.title) TextView title;
    @BindView(R.id.content) TextView content;

    /**
     * Created only in onInit for a valid type, and the success branches of downloadData write into
     * it, so downloadData relies on onInit having built it first.
     */
    private CategoryPlaceAdapter categoryPlaceAdapter;

    public FragmentCategoryPlace() {
        // Required empty public constructor
    }

    @Override
    public FragmentData setFragmentData() {
        // Hands the layout resource to the base class through FragmentData.
        return new FragmentData(R.layout.fragment_category);
    }


    @Override
    public void onInit() {

        rv.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        // Without arguments or without the key the type is -1, which matches neither list kind, so
        // the block below is skipped.
        final int type = getArguments() != null ? getArguments().getInt(TYPE, -1) : -1;

        int layoutType = getArguments() != null ? getArguments().getInt(LAYOUT_TYPE, SIMPLE_TYPE) : SIMPLE_TYPE;

        if (type == CATEGORY_TYPE || type == PLACE_TYPE) {
            categoryPlaceAdapter = new CategoryPlaceAdapter(getActivity(), type, layoutType);
            rv.setAdapter(categoryPlaceAdapter);
            categoryPlaceAdapter.setEventListener(new CategoryPlaceAdapter.EventListener() {
                @Override
                public void onSelectedChange(int number) {
                    // dataListener is called without a null check, so setDataListener must run
                    // before the user can select items.
                    dataListener.onItemsNumberSelectedChange(number);
                }
            });

            // The download starts 300 ms after onInit, on the thread whose looper created this
            // Handler, unless the fragment has left its activity by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) downloadData(type);
                }
            }, 300);
        }

    }

    /**
     * Only CATEGORY_TYPE and PLACE_TYPE do anything; other values return without touching the
     * views or the network. The two branches differ only in texts, API call, response key and
     * model type.
     */
    public void downloadData(int type) {
        if (type == CATEGORY_TYPE) {

            title.setText(getResources().getString(R.string.categories_title));
            content.setText(getResources().getString(R.string.categories_content));

            final MaterialDialog materialDialog = new MaterialDialog.Builder(getCurrentContext())
                    .title(R.string.please_wait_title)
                    .content(R.string.please_wait_content)
                    .progress(true, 0)
                    .build();

            // The dialog stays up until a callback for this request dismisses it.
            materialDialog.show();

            getApiService().getCategories().enqueue(new Callback<Map<String, List<Category>>>() {
                @Override
                public void onResponse(Call<Map<String, List<Category>>> call, Response<Map<String, List<Category>>> response) {
                    // An answer that comes after the fragment has left its activity is dropped.
                    // Otherwise the dialog is dismissed first on every outcome, before any
                    // listener call.
                    if (!isAdded()) return;
                    materialDialog.dismiss();
                    // A successful response whose "categories" list has at least one entry is the
                    // only case that fills the adapter.
                    if (response.isSuccessful() && response.body() != null && response.body().get("categories") != null
                            && response.body().get("categories").size() > 0) {

                        List<Category> categories = response.body().get("categories");
                        // Sentinel entry with id -99 and the select/unselect label, inserted at
                        // index 0 of the received list so it becomes the first row.
                        Category category = new Category();
                        category.id = -99;
                        category.name = getString(R.string.select_unselect);
                        categories.add(0, category);

                        categoryPlaceAdapter.addNewCategoryData(categories);
                    } else if (response.isSuccessful() && response.body() != null && response.body().get("categories") != null
                            && response.body().get("categories").size() == 0) {
                        // The key is present but the list has zero entries, which is reported as
                        // empty rather than as an error.
                        dataListener.onEmptyData();
                    } else {
                        // Covers an unsuccessful HTTP status, a null body or a missing key; null
                        // marks it apart from a network failure, which passes its Throwable.
                        dataListener.onErrorOccurred(null);
                    }
                }

                @Override
                public void onFailure(Call<Map<String, List<Category>>> call, Throwable t) {
                    if (!isAdded()) return;
                    materialDialog.dismiss();
                    dataListener.onErrorOccurred(t);
                }

            });
        } else if (type == PLACE_TYPE) {

            title.setText(getResources().getString(R.string.places_title));
            content.setText(getResources().getString(R.string.places_content));

            final MaterialDialog materialDialog = new MaterialDialog.Builder(getCurrentContext())
                    .title(R.string.please_wait_title)
                    .content(R.string.please_wait_content)
                    .progress(true, 0)
                    .build();

            materialDialog.show();

            getApiService().getPlaces().enqueue(new Callback<Map<String, List<Place>>>() {
                @Override
                public void onResponse(Call<Map<String, List<Place>>> call, Response<Map<String, List<Place>>> response) {
                    if (!isAdded()) return;
                    materialDialog.dismiss();
                    // Same rules as the categories branch, using the "places" key and the title
                    // field for the sentinel label.
                    if (response.isSuccessful() && response.body() != null && response.body().get("places") != null
                            && response.body().get("places").size() > 0) {

                        List<Place> places = response.body().get("places");
                        Place place = new Place();
                        place.id = -99;
                        place.title = getString(R.string.select_unselect);
                        places.add(0, place);

                        categoryPlaceAdapter.addNewPlaceData(places);
                    } else if (response.isSuccessful() && response.body() != null && response.body().get("places") != null
                            && response.body().get("places").size() == 0) {
                        dataListener.onEmptyData();
                    } else {
                        dataListener.onErrorOccurred(null);
                    }
                }

                @Override
                public void onFailure(Call<Map<String, List<Place>>> call, Throwable t) {
                    if (!isAdded()) return;
                    materialDialog.dismiss();
                    dataListener.onErrorOccurred(t);
                }

            });
        }
    }


    /**
     * Has to be called by the host before any list callback can fire.
     */
    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * Receives the three outcomes the fragment reports: an empty list, an error (Throwable null
     * for a bad response) and a new count of selected items.
     */
    public interface DataListener {
        void onEmptyData();

        void onErrorOccurred(Throwable t);

        void onItemsNumberSelectedChange(int number);
    }

    private DataListener dataListener;
}

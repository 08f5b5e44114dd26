/*
 * Lists categories or places with a checkbox on each row, and saves every choice to shared
 * preferences as a JSON list so that selections last between runs. The constructor's type decides
 * which of the two lists exists and is shown; the other one stays null. Data comes in through
 * addNewCategoryData or addNewPlaceData, which restore each item's checked state from the stored
 * list. Each click updates the item's flag and the stored list, then reports the new selected
 * count to the EventListener. The static helpers read and write the same preference keys,
 * including the favourite event id list that the alarm receiver reads, and need no adapter
 * instance.
 */
package zensator.com.agrotime.categoryplaces;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zensator.com.agrotime.R;
import zensator.com.agrotime.main.MyApplication;
import zensator.com.agrotime.model.Category;
import zensator.com.agrotime.model.Event;
import zensator.com.agrotime.model.Place;

public class CategoryPlaceAdapter extends RecyclerView.Adapter<CategoryPlaceRowHolder> {
    /**
     * Preference keys, each holding a JSON list: full Category objects, full Place objects, and
     * bare event ids.
     */
    public static final String CATEGORY_PREF = "category_pref";
    public static final String PLACE_PREF = "place_pref";
    public static final String EVENT_PREF = "event_pref";

    private List<Category> categoryList;
    private List<Place> placeList;

    private Context context;
    /**
     * Expected to be FragmentCategoryPlace.CATEGORY_TYPE or PLACE_TYPE. Any other value leaves
     * both lists null and the adapter empty.
     */
    private int type = -1;
    private int layout_type = -1;
    /**
     * Receives the selected count after each change. It is called without a null check, so it must
     * be set before data is added or any row is clicked.
     */
    private EventListener mEventListener;

    public interface EventListener {
        void onSelectedChange(int numberSelectedItems);
    }

    public CategoryPlaceAdapter(Context ctx, int type, int layout_type) {
        context = ctx;
        this.type = type;
        this.layout_type = layout_type;
        this.categoryList = type == FragmentCategoryPlace.CATEGORY_TYPE ? new ArrayList<Category>() : null;
        this.placeList = type == FragmentCategoryPlace.PLACE_TYPE ? new ArrayList<Place>() : null;
    }

    @Override
    public CategoryPlaceRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Only COMPLEX_TYPE gets the complex row layout. Every other layout_type, including the -1
        // default, gets the plain row.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(layout_type != -1 && layout_type == FragmentCategoryPlace.COMPLEX_TYPE ? R.layout.category_complex_row : R.layout.category_row, null);
        return new CategoryPlaceRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final CategoryPlaceRowHolder holder, final int i) {
        if (type == FragmentCategoryPlace.CATEGORY_TYPE && categoryList != null) {
            final Category category = categoryList.get(i);
            if (category != null) {
                holder.text.setText(category.name != null ? category.name : "");
                holder.checkbox.setChecked(category.isSelected);
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new state is the opposite of what the checkbox shows now, read
                        // before the checkbox is toggled below.
                        categoryList.get(i).isSelected = !holder.checkbox.isChecked();
                        // Id -99 marks the select-all row. Any other row toggles and saves only
                        // itself.
                        if (categoryList.get(i).id != -99) {
                            holder.checkbox.setChecked(!holder.checkbox.isChecked());
                            mEventListener.onSelectedChange(getNumberSelectedItems());
                            saveCategoryPlaceState(category, null, null, categoryList.get(i).isSelected, context);
                        } else {
                            // Starting at 1 assumes the select-all row sits at position 0. Every
                            // other row takes the same new state and is persisted, and then the
                            // new count is reported. The select-all row's checkbox shows its new
                            // state after the rebind.
                            for (int i = 1; i < categoryList.size(); i++) {
                                categoryList.get(i).isSelected = !holder.checkbox.isChecked();
                                saveCategoryPlaceState(categoryList.get(i), null, null, categoryList.get(i).isSelected, context);
                                notifyDataSetChanged();
                            }
                            mEventListener.onSelectedChange(getNumberSelectedItems());
                        }
                    }
                });
            }
        } else if (type == FragmentCategoryPlace.PLACE_TYPE && placeList != null) {
            final Place place = placeList.get(i);
            if (place != null) {
                holder.text.setText(place.title != null ? place.title : "");
                holder.checkbox.setChecked(place.isSelected);
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same flow as the category branch. The saved state is read from the
                        // checkbox after it is toggled, which equals the new isSelected flag.
                        placeList.get(i).isSelected = !holder.checkbox.isChecked();
                        if (placeList.get(i).id != -99) {
                            holder.checkbox.setChecked(!holder.checkbox.isChecked());
                            mEventListener.onSelectedChange(getNumberSelectedItems());
                            saveCategoryPlaceState(null, place, null, holder.checkbox.isChecked(), context);
                        } else {
                            for (int i = 1; i < placeList.size(); i++) {
                                placeList.get(i).isSelected = !holder.checkbox.isChecked();
                                saveCategoryPlaceState(null, placeList.get(i), null, placeList.get(i).isSelected, context);
                                notifyDataSetChanged();
                            }
                            mEventListener.onSelectedChange(getNumberSelectedItems());
                        }
                    }
                });
            }
        }
    }

    /**
     * Checks only the first non-null argument, in the order category, place, event, and reports
     * whether its id is in the matching stored list. An unset preference reads as an empty list,
     * which gives false. Matching is by id alone, so a stored copy whose other fields differ still
     * counts.
     */
    public static boolean checkCategoryPlaceState(final Category category, final Place place, final Event event, Context context) {
        if (category != null) {
            List<Category> tempList = new Gson().fromJson(MyApplication.getFromSharedPreferencesString(context, CATEGORY_PREF, "[]"), new TypeToken<List<Category>>() {
            }.getType());
            for (int i = 0; i < tempList.size(); i++) {
                if (tempList.get(i).id == category.id) {
                    return true;
                }
            }
            return false;
        } else if (place != null) {
            List<Place> placeTempList = new Gson().fromJson(MyApplication.getFromSharedPreferencesString(context, PLACE_PREF, "[]"), new TypeToken<List<Place>>() {
            }.getType());
            for (int i = 0; i < placeTempList.size(); i++) {
                if (placeTempList.get(i).id == place.id) {
                    return true;
                }
            }
            return false;
        } else if (event != null) {
            List<Integer> eventTempList = new Gson().fromJson(MyApplication.getFromSharedPreferencesString(context, EVENT_PREF, "[]"), new TypeToken<List<Integer>>() {
            }.getType());
            for (int i = 0; i < eventTempList.size(); i++) {
                if (eventTempList.get(i).intValue() == event.getId()) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Each non-null argument is handled in turn. Its stored list is read and searched by id. The
     * item is added when checked and absent, or removed when unchecked and present, and the list
     * is written back. A second call with the same state leaves the list as it was.
     */
    public static void saveCategoryPlaceState(final Category category, final Place place, final Event event, boolean checked, Context context) {
        int position = -1;
        try {
            if (context != null) {
                if (category != null) {
                    List<Category> tempList = new Gson().fromJson(MyApplication.getFromSharedPreferencesString(context, CATEGORY_PREF, "[]"), new TypeToken<List<Category>>() {
                    }.getType());
                    for (int i = 0; i < tempList.size(); i++) {
                        if (tempList.get(i).id == category.id) {
                            position = i;
                            break;
                        }
                    }
                    if (checked && position == -1) {
                        tempList.add(category);
                    } else if (!checked && position != -1) {
                        tempList.remove(position);
                    }
                    MyApplication.setToSharedPreferencesString(context, CATEGORY_PREF, new Gson().toJson(tempList));
                }
                if (place != null) {
                    List<Place> placeTempList = new Gson().fromJson(MyApplication.getFromSharedPreferencesString(context, PLACE_PREF, "[]"), new TypeToken<List<Place>>() {
                    }.getType());
                    for (int i = 0; i < placeTempList.size(); i++) {
                        if (placeTempList.get(i).id == place.id) {
                            position = i;
                            break;
                        }
                    }
                    if (checked && position == -1) {
                        placeTempList.add(place);
                    } else if (!checked && position != -1) {
                        placeTempList.remove(position);
                    }
                    MyApplication.setToSharedPreferencesString(context, PLACE_PREF, new Gson().toJson(placeTempList));
                }
                if (event != null) {
                    List<Integer> eventTempList = new Gson().fromJson(MyApplication.getFromSharedPreferencesString(context, EVENT_PREF, "[]"), new TypeToken<List<Integer>>() {
                    }.getType());
                    for (int i = 0; i < eventTempList.size(); i++) {
                        if (eventTempList.get(i).intValue() == event.getId()) {
                            position = i;
                            break;
                        }
                    }
                    if (checked && position == -1) {
                        eventTempList.add(event.getId());
                    } else if (!checked && position != -1) {
                        // position is an int, so this calls List.remove(int index) and removes the
                        // element at that index, not the id value.
                        eventTempList.remove(position);
                    }
                    MyApplication.setToSharedPreferencesString(context, EVENT_PREF, new Gson().toJson(eventTempList));
                }
            }
        } catch (Exception e) {
            // On any exception while reading, parsing or writing, the stored list for each
            // non-null argument is overwritten with a one-element list holding that item, whatever
            // the value of checked.
            if (category != null)
                MyApplication.setToSharedPreferencesString(context, CATEGORY_PREF, new Gson().toJson(Arrays.asList(new Category[]{category})));
            if (place != null)
                MyApplication.setToSharedPreferencesString(context, PLACE_PREF, new Gson().toJson(Arrays.asList(new Place[]{place})));
            if (event != null)
                MyApplication.setToSharedPreferencesString(context, EVENT_PREF, new Gson().toJson(Arrays.asList(new Integer[]{event.getId()})));

        }
    }

    /**
     * Counts the rows whose isSelected flag is set, the select-all row included when it is set.
     * Returns 0 for an unknown type.
     */
    private int getNumberSelectedItems() {
        int counter = 0;
        if (type == FragmentCategoryPlace.CATEGORY_TYPE && categoryList != null) {
            for (Category category : categoryList) {
                counter += category.isSelected ? 1 : 0;
            }
            return counter;
        } else if (type == FragmentCategoryPlace.PLACE_TYPE && placeList != null) {
            for (Place place : placeList) {
                counter += place.isSelected ? 1 : 0;
            }
            return counter;
        }
        return counter;
    }

    /**
     * These helpers parse the stored JSON on every call, so they see the latest saved state. An
     * unset key reads as an empty list, giving false or 0.
     */
    public static boolean isSelectedCategories(Context context) {
        List<Category> tempList = new Gson().fromJson(MyApplication.getFromSharedPreferencesString(context, CATEGORY_PREF, "[]"), new TypeToken<List<Category>>() {
        }.getType());
        return tempList.size() > 0;
    }

    public static int getSelectedCategories(Context context) {
        List<Category> tempList = new Gson().fromJson(MyApplication.getFromSharedPreferencesString(context, CATEGORY_PREF, "[]"), new TypeToken<List<Category>>() {
        }.getType());
        return tempList.size();
    }

    public static int getSelectedPlaces(Context context) {
        List<Place> placeTempList = new Gson().fromJson(MyApplication.getFromSharedPreferencesString(context, PLACE_PREF, "[]"), new TypeToken<List<Place>>() {
        }.getType());
        return placeTempList.size();
    }

    /**
     * Each call returns a newly parsed list. Changing it does not change what is stored until
     * saveCategoryPlaceState writes again.
     */
    public static List<Category> getCategories(Context context) {
        return new Gson().fromJson(MyApplication.getFromSharedPreferencesString(context, CATEGORY_PREF, "[]"), new TypeToken<List<Category>>() {
        }.getType());
    }

    public static List<Place> getPlaces(Context context) {
        return new Gson().fromJson(MyApplication.getFromSharedPreferencesString(context, PLACE_PREF, "[]"), new TypeToken<List<Place>>() {
        }.getType());
    }

    /**
     * Favourite event ids, which the alarm receiver reads to schedule reminders.
     */
    public static List<Integer> getFavEvents(Context context) {
        return new Gson().fromJson(MyApplication.getFromSharedPreferencesString(context, EVENT_PREF, "[]"), new TypeToken<List<Integer>>() {
        }.getType());
    }


    /**
     * Size of the list matching the type, or 0 when that list is null or the type is unknown.
     */
    @Override
    public int getItemCount() {
        int i = 0;
        if (type == FragmentCategoryPlace.CATEGORY_TYPE) {
            i = categoryList != null ? categoryList.size() : 0;
            return i;
        } else if (type == FragmentCategoryPlace.PLACE_TYPE) {
            i = placeList != null ? placeList.size() : 0;
            return i;
        }
        return i;
    }

    /**
     * Empties only the list for this adapter's type. The stored preferences are not touched.
     */
    public void clear() {
        if (type == FragmentCategoryPlace.CATEGORY_TYPE && categoryList != null) {
            categoryList.clear();
            notifyDataSetChanged();
        } else if (type == FragmentCategoryPlace.PLACE_TYPE && placeList != null) {
            placeList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Works only on a CATEGORY_TYPE adapter, since categoryList is null otherwise. It replaces the
     * shown rows: it clears them first, then marks each item from the stored selection before
     * adding, so the first bind already shows the right checkbox. It calls the listener, so
     * setEventListener must come first.
     */
    public void addNewCategoryData(final List<Category> newElements) {
        clear();
        for (Category category : newElements) {
            category.isSelected = checkCategoryPlaceState(category, null, null, context);
        }
        categoryList.addAll(newElements);
        notifyDataSetChanged();
        mEventListener.onSelectedChange(getNumberSelectedItems());
    }

    /**
     * Works only on a PLACE_TYPE adapter. Unlike the category path, it appends to the rows already
     * shown without clearing, so repeated calls add more rows. The flags are set after adding,
     * which works because the list holds the same objects.
     */
    public void addNewPlaceData(final List<Place> newElements) {
        placeList.addAll(newElements);
        for (Place place : newElements) {
            place.isSelected = checkCategoryPlaceState(null, place, null, context);
        }
        notifyDataSetChanged();
        mEventListener.onSelectedChange(getNumberSelectedItems());
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }


}

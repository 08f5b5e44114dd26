/*
 * Collects the parameters for an event query: selected categories, places, event ids, name, sort
 * order, page, date range and whether only a count is wanted. Apart from ACTUAL_TYPE, the fields
 * have only setters here, so they are read by whatever serializes the filter.
 */
package zensator.com.agrotime.model;

import java.util.List;

public class EventFilter {
    /**
     * Holds one of the three type constants below. Its default of 0 matches none of them.
     * transient keeps it out of Java serialization and out of serializers that honour that
     * modifier.
     */
    private transient int ACTUAL_TYPE;

    public static final int FAVOURITE_TYPE = 1;
    public static final int RECOMENDED_TYPE = 2;
    public static final int EXPLORE_TYPE = 3;

    List<Category> categories;
    List<Place> places;
    List<Integer> events;
    String name;
    /**
     * Boxed Integers can stay null when unset, unlike ints, which would default to 0.
     */
    Integer sort_by, page;
    String datetime_start, datetime_end;
    /**
     * Primitive, so it is false unless set, never null.
     */
    boolean count_only;

    public void setACTUAL_TYPE(int ACTUAL_TYPE) {
        this.ACTUAL_TYPE = ACTUAL_TYPE;
    }

    public int getACTUAL_TYPE() {
        return ACTUAL_TYPE;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setPlaces(List<Place> places) {
        this.places = places;
    }

    public void setEvents(List<Integer> events) {
        this.events = events;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort_by(Integer sort_by) {
        this.sort_by = sort_by;
    }

    public void setDatetime_start(String datetime_start) {
        this.datetime_start = datetime_start;
    }

    public void setDatetime_end(String datetime_end) {
        this.datetime_end = datetime_end;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setCount_only(boolean count_only) {
        this.count_only = count_only;
    }
}

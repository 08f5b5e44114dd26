/*
 * Holds a registration id and lists of categories, places and event ids, all public and set
 * directly. Its name starts as a fixed string.
 */
package zensator.com.agrotime.model;

import java.util.List;

public class Task {
    public String name = "Meetinga";
    public String registration_id;
    public List<Category> categories;
    public List<Place> places;
    public List<Integer> events;

    public Task() {
    }
}

/*
 * A plain holder for a place's id, its title and whether it is selected.
 */
package zensator.com.agrotime.model;

public class Place {
    public int id;
    public String title;
    public boolean isSelected;

    public Place() {
    }
}

/*
 * A plain holder for a category's id, its name and whether it is selected.
 */
package zensator.com.agrotime.model;

public class Category {
    public int id;
    public String name;
    public boolean isSelected;


    public Category() {
    }
}

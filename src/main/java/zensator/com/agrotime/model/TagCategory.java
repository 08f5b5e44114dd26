/*
 * Holds a tag category's icon URL, name and id as package-visible fields.
 */
package zensator.com.agrotime.model;

public class TagCategory {
    String icon_url, name;
    int id;

    public TagCategory() {
    }

}

/*
 * Adds a TagCategory to whatever Tag holds. Its fields are package-visible.
 */
package zensator.com.agrotime.model;

public class TagExtended extends Tag {
    TagCategory category;

    public TagExtended() {
    }
}

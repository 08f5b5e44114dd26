/*
 * Holds a single package-visible integer id and nothing else.
 */
package zensator.com.agrotime.model;

public class Error {
    int id;

}

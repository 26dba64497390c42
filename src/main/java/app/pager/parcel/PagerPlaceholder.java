/*
 * Declares an empty class with no fields or methods.
 */
package app.pager.parcel;

public class PagerPlaceholder {}

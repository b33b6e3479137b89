/*
 * Holds two boxed Integer constants with the values 1 and 2.
 */
package view.types;

public class ViewTypes {

    public static final Integer TYPE_FIRST = 1;
    public static final Integer TYPE_SECOND = 2;

}

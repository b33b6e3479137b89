/*
 * Empty subclass of ChatBase that adds no fields or methods.
 */
package app.model2;

public class ExtraRecord2 extends ChatBase {

}

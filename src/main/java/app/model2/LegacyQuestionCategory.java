/*
 * Empty subclass of NamedItem that adds no fields or methods.
 */
package app.model2;

public class LegacyQuestionCategory extends NamedItem {
	
}

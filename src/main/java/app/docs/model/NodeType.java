/*
 * Five node kinds; unlike ItemType, it has no name lookup with fallback.
 */
package app.docs.model;

public enum NodeType
{
	QUIZ,
	FOLDER,
	DOCUMENT,
	TAB,
	EXTERNAL_URL
}

/*
 * Empty marker interface: it declares no methods, so implementers gain no behavior.
 */
package app.common.model;

public interface KnowledgeMarker {

}

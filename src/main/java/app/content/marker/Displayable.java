package app.content.marker;

// Interface marcador implementada por el adaptador de contenido externo
public interface Displayable {
    /**
     * Shows the data again; by default nothing to do.
     */
    default void refresh() {
    }

    /**
     * Lets go of what the display holds; by default nothing to do.
     */
    default void release() {
    }
}

package app.content.marker;

// Interface marcador sin metodos
public interface Selectable {
}

package app.content.marker;

// Interface marcador implementada por el adaptador de contenido externo
public interface Displayable {
}

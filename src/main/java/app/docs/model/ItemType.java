package app.docs.model;

public enum ItemType
{
	/**
	 * Enlace externo
	 */
	URL,
	/**
	 * documento pdf
	 */
	PDF,
	/**
	 * imagen
	 */
	IMAGE,
	/**
	 * video
	 */
	VIDEO,
	/**
	 * audio
	 */
	AUDIO,
	/**
	 * descarga el documento con el visor por defecto
	 */
	DOC,
	/**
	 * documento HTML
	 */
	HTML,
	/**
	 * galeria
	 */
	GALLERY,
	/**
	 * fichero zip
	 */
	ZIP,
	/**
	 * juego
	 */
	GAME,
	/**
	 * test
	 */
	TEST,
	/**
	 * encuesta
	 */
	POLL,
	/**
	 * artículo para ver dentro de la app
	 */
	ARTICLE,
	/**
	 * camino o recorrido
	 */
	PATH,
	/**
	 * enlace a nodo interno de la app
	 */
	INTERNAL_LINK,
	/**
	 * Título de galería decorada
	 */
	TITLE,
	/**
	 * Banner de galería decorada
	 */
	BANNER,
	/**
	 * Banner de galería decorada de doble altura
	 */
	BANNERX2,
	/**
	 * Galería decorada
	 */
	DECO_GALLERY,
	/**
	 * Muro virtual
	 */
	PATH_WALL,
	/**
	 * Sección
	 */
	SECTION;

	/**
	 * Matches the exact constant name, case-sensitively; an unknown name falls back to URL, and a
	 * null name throws NullPointerException.
	 */
	public static ItemType fromName(String aName)
	{
		for(ItemType currentNode: values())
		{
			if(aName.equals(currentNode.toString()))
			{
				return currentNode;
			}
		}

		return URL;
	}
}

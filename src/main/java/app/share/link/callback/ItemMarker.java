package app.share.link.callback;

/**
 * Implemented by the document holders that are told when their view leaves a list or gallery.
 */
public interface ItemMarker {

  /** The item's view left its list. */
  void onDetach();

  /** The item's view left the gallery it was shown in. */
  void onDetachedFromGallery();
}

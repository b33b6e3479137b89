package app.share.link.callback;

import java.util.ArrayList;

import app.model2.ColoredItem;

/**
 * Reports deletion of an item by id, or selection of an item together with its list.
 */
public interface ItemCallback {

  void selectCategory(long id);

  void onCategorySelected(ColoredItem item, ArrayList<ColoredItem> data);

  /** The socket's name for selectCategory (a radar tap answered by the server). */
  default void onCategoryFound(long id) {
    selectCategory(id);
  }

  /** The category list's name for onCategorySelected. */
  default void onItemClick(ColoredItem item, ArrayList<ColoredItem> data) {
    onCategorySelected(item, data);
  }

}

package app.share.link.callback;

import java.util.ArrayList;

import app.model2.ColoredItem;

/**
 * Reports deletion of an item by id, or selection of an item together with its list.
 */
public interface ItemCallback {

  void onItemDeleted(long id);

  void onItemSelected(ColoredItem item, ArrayList<ColoredItem> data);

}

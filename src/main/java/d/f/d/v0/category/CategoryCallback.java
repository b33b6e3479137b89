package d.f.d.v0.category;

import app.quiz.core.model.OwnGameParent;

/**
 * Receives category picks, and onEmpty for when there is nothing to list.
 */
public interface CategoryCallback {
    void onCategorySelected(OwnGameParent gameParent);

    void onEmpty();
}

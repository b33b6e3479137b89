/*
 * Fresco animation backend wrapper that delegates to the wrapped backend but overrides
 * getLoopCount to return the stored index.
 */
package app.session;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;

/**
 * Item with an index
 */
public
class IndexedItem extends AnimationBackendDelegate<AnimationBackend> {

    /**
     * Returned by getLoopCount().
     */
    public int index;

    public IndexedItem(AnimationBackend data, int index) {
        super(data);
        this.index = index;
    }

    @Override
    public int getLoopCount() {
        return index;
    }
}

package app.share.link.callback;

import android.view.View;

import app.session.TimeCallback;
import app.session.ViewStateListener;

/**
 * This combines the share view, click, time, link and view state callbacks into a single type.
 */
public interface DocumentConfig extends ShareView,
                                        View.OnClickListener,
                                        TimeCallback,
                                        LinkViewCallback,
                                        ViewStateListener {

  /** The height the document list leaves free below its rows; a gallery last row fills it. */
  int getAvailableHeight();

  /** The same height, under the name the section and carousel rows read it by. */
  default int getHeight() {
    return getAvailableHeight();
  }
}

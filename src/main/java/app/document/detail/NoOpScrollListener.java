package app.document.detail;

import com.zenmeren.wikiquiz.docs.details.WebDetailActivity;

/**
 * Accepts the activity but ignores it. Size changes are ignored.
 */
public class NoOpScrollListener implements d.h.a.a.j.f_2 {

    public NoOpScrollListener(WebDetailActivity activity) {}

    @Override
    public void a(int newWidth, int newHeight) {
    }

}

/*
 * The constructor sizes the virtual range and installs both inner classes. PageChangeRelay turns
 * virtual positions into real page numbers, stores the current one in currentPage and forwards
 * events to the PageListener. Every setCurrentItem variant adds centerOffset, so scrolling starts
 * mid-range with room in both directions. With zero pages the constructor returns before any
 * adapter, listener or relay is set.
 */
package app.ui.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that loops over its pages: it exposes a large virtual page count
 * and maps virtual positions back to real pages with a modulo.
 */
public class CarouselPager extends ViewPager {

    /**
     * Receives the pager's page events.
     */
    public static interface PageListener {
        /** The view of a real page (SlideController's pages are drawn by the Ken Burns view: null). */
        public View getPageView(int page);

        public default void loadPage(int page) { getPageView(page); }

        public void onPageSelected(int page);

        public default void onPageSettled(int currentPage) { }

        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels);
    }

    /**
     * virtualCount is 1 for a single page, so there is no looping, and 100000 otherwise;
     * centerOffset is a multiple of realPageCount, so it maps to real page 0.
     */
    public int realPageCount, virtualCount, centerOffset;

    public PageListener listener;

    public class LoopPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return virtualCount;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0.equals(arg1);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The virtual position is reduced to a real page, e.g. with 3 pages position 50000
            // gives page 2; the listener loads that page and the method returns null.
            int fixedPosition = position % realPageCount;
            listener.loadPage(fixedPosition);
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    public class PageChangeRelay implements OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Settling reports the last selected real page once scrolling comes to rest.
            if (state == SCROLL_STATE_IDLE) {
                listener.onPageSettled(currentPage);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The real index is stored so that onPageScrollStateChanged can report it when
            // scrolling stops.
            currentPage = position % realPageCount;
            listener.onPageSelected(currentPage);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            listener.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }
    }

    public CarouselPager(Context context, int realPageCount, PageListener l) {
        super(context);
        this.realPageCount = realPageCount;
        if (realPageCount == 0)
            return;
        virtualCount = 1;
        if (realPageCount != 1) {
            virtualCount = 100000;
        }
        setAdapter(new LoopPagerAdapter());
        // start in the middle of the virtual range, aligned to the first real page
        centerOffset = ((100000 / realPageCount) / 2) * realPageCount;
        // -1 selects centerOffset itself, which is real page 0.
        setCurrentItem(-1, false);
        listener = l;
        pageChangeRelay = new PageChangeRelay();
        addOnPageChangeListener(pageChangeRelay);
    }

    public int currentPage;

    public PageChangeRelay pageChangeRelay;

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Negative items go to the centre, and other items count from it: with 3 pages, item 2
        // becomes 49998 + 2 = 50000.
        super.setCurrentItem(item < 0 ? centerOffset : item + centerOffset,
                smoothScroll);
    }

    public void setItemSilently(int item, boolean smoothScroll) {
        // Detaching the relay around the jump means the listener hears nothing and currentPage
        // keeps its earlier value.
        removeOnPageChangeListener(pageChangeRelay);
        super.setCurrentItem(item < 0 ? centerOffset : item + centerOffset,
                smoothScroll);
        addOnPageChangeListener(pageChangeRelay);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item < 0 ? centerOffset : item + centerOffset);
    }
}

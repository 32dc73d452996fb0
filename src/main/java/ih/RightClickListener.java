package ih;

import android.view.View;

import com.lorriro.ui.views.ArrowsPagerStrip;

/**
 * The right arrow of an ArrowsPagerStrip: tells the strip's listener first (it reads the page
 * still shown), then moves the strip's pager one page on.
 */
public final class RightClickListener implements View.OnClickListener {
    public final ArrowsPagerStrip strip;

    public RightClickListener(ArrowsPagerStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onClick(View view) {
        if (strip.changeListener != null) {
            strip.changeListener.onRightClick();
        }
        if (strip.viewPager != null) {
            strip.viewPager.setCurrentItem(strip.viewPager.getCurrentItem() + 1);
        }
    }
}

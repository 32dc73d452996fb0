package ih;

import android.view.View;

import com.lorriro.ui.views.ArrowsPagerStrip;

/**
 * The left arrow of an ArrowsPagerStrip: tells the strip's listener first (it reads the page
 * still shown), then moves the strip's pager one page back.
 */
public final class LeftClickListener implements View.OnClickListener {
    public final ArrowsPagerStrip strip;

    public LeftClickListener(ArrowsPagerStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onClick(View view) {
        if (strip.changeListener != null) {
            strip.changeListener.onLeftClick();
        }
        if (strip.viewPager != null) {
            strip.viewPager.setCurrentItem(strip.viewPager.getCurrentItem() - 1);
        }
    }
}

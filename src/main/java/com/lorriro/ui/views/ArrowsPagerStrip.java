/*
 * Builds a strip with left and right arrow buttons, a title, an optional subtitle and a progress
 * bar, meant to sit above a paged view. Construction reads colours, pixel text sizes and the
 * subtitle flag, either from XML attributes or from resource defaults. It then inflates the layout
 * as a child and binds it. onFinishInflate attaches the click listeners and applies the stored
 * colours and sizes. Because binding is set only in initAttributes, every other method depends on
 * that step having run first.
 */
package com.lorriro.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.allianz.wellness.R;

import androidx.viewbinding.ViewBindings;
import app.di.StyleableIds;

import ih.LeftClickListener;
import ih.RightClickListener;

import com.allianz.wellness.databinding.ViewArrowsPagerStripBinding;

import androidx.core.content.ContextCompat;

import androidx.core.text.HtmlCompat;

import logging.Logger;

import v4.ErrorFormatter;

public class ArrowsPagerStrip extends LinearLayout {
    /**
     * Colour for both button labels and the tint of both arrow images; set during construction and
     * updated by setButtonsStyle.
     */
    public int buttonsColor;
    /**
     * Null until setChangeListener is called.
     */
    public ChangeListener changeListener;
    /**
     * Assigned only at the end of initAttributes, once every required child view has been found.
     */
    public ViewArrowsPagerStripBinding binding;

    public int titleColor;
    public int subtitleColor;
    /**
     * Both sizes are pixel values as returned by getDimension and are applied with
     * COMPLEX_UNIT_PX, so density scaling is not applied a second time.
     */
    public float titleTextSize;
    public float subtitleTextSize;
    /**
     * When false, setSubtitleTextColor hides the subtitle with GONE.
     */
    public boolean showSubtitle;
    public ViewPager2 viewPager;

    public ArrowsPagerStrip(Context context) {
        super(context);
        initAttributes(null);
        // The framework calls onFinishInflate only after XML inflation, so the code-only path
        // calls it directly to attach the listeners and apply the colours.
        onFinishInflate(); //Required to set default init values
    }

    /**
     * Fills the style fields, then inflates and binds the layout; it must run before
     * onFinishInflate or any setter, since all of them dereference binding.
     */
    public final void initAttributes(AttributeSet attrs) {

        //This will happen for non-xml instantiation.
        if(attrs == null){
            buttonsColor = ContextCompat.getColor(getContext(), R.color.text_primary);
            titleColor = ContextCompat.getColor(getContext(), R.color.text_primary);
            subtitleColor = ContextCompat.getColor(getContext(), R.color.text_secondary);
            titleTextSize = getResources().getDimension(R.dimen.textsize_title);
            subtitleTextSize = getResources().getDimension(R.dimen.textsize_body);
            showSubtitle = false;

        }else{
            // Index positions in the array follow the order of StyleableIds.firstAttrs, and each
            // missing attribute falls back to the same resource the code-only path uses.
            TypedArray styledAttrs = getContext().getTheme().obtainStyledAttributes(attrs, StyleableIds.firstAttrs, 0, 0);
            // A value of 1 picks white arrows; any other value, including an absent attribute read
            // as 0, picks the branding colour.
            int theme = styledAttrs.getInt(0, 0);
            if(theme == 1)
                buttonsColor = ContextCompat.getColor(getContext(), android.R.color.white);
            else
                buttonsColor = ContextCompat.getColor(getContext(), R.color.branding_primary);
            titleColor = styledAttrs.getColor(4, ContextCompat.getColor(getContext(), R.color.text_primary));
            subtitleColor = styledAttrs.getColor(2, ContextCompat.getColor(getContext(), R.color.text_secondary));
            titleTextSize = styledAttrs.getDimension(5, getResources().getDimension(R.dimen.textsize_title));
            subtitleTextSize = styledAttrs.getDimension(3, getResources().getDimension(R.dimen.textsize_body));
            showSubtitle = styledAttrs.getBoolean(1, false);
            // The TypedArray is recycled only after all reads, because it must not be used once it
            // is returned to the pool.
            styledAttrs.recycle();
        }
        //Inflate view
        final View inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.view_arrows_pager_strip, this, false);
        //Add to this layout
        addView(inflatedView);
        //Bind views; the id of the first missing view is reported
        int missingId = R.id.btn_pager_left;
        // Each step records an id before its lookup, so when a lookup returns null the nesting
        // falls through with missingId naming that view; for example, if btn_pager_right is
        // absent, the exception names btn_pager_right.
        LinearLayout btnPagerLeft = ViewBindings.findChildViewById(inflatedView, R.id.btn_pager_left);
        if (btnPagerLeft != null) {
            missingId = R.id.btn_pager_left_image;
            ImageView btnPagerLeftImage = ViewBindings.findChildViewById(inflatedView, R.id.btn_pager_left_image);
            if (btnPagerLeftImage != null) {
                missingId = R.id.btn_pager_left_text;
                TextView btnPagerLeftText = ViewBindings.findChildViewById(inflatedView, R.id.btn_pager_left_text);
                if (btnPagerLeftText != null) {
                    missingId = R.id.btn_pager_right;
                    LinearLayout btnPagerRight = ViewBindings.findChildViewById(inflatedView, R.id.btn_pager_right);
                    if (btnPagerRight != null) {
                        missingId = R.id.btn_pager_right_image;
                        ImageView btnPagerRightImage = ViewBindings.findChildViewById(inflatedView, R.id.btn_pager_right_image);
                        if (btnPagerRightImage != null) {
                            missingId = R.id.btn_pager_right_text;
                            TextView btnPagerRightText = ViewBindings.findChildViewById(inflatedView, R.id.btn_pager_right_text);
                            if (btnPagerRightText != null) {
                                // Casts the root of the inflated layout to the container type;
                                // this throws ClassCastException if the layout root is not a
                                // RelativeLayout.
                                RelativeLayout pagerContainer = (RelativeLayout) inflatedView;
                                missingId = R.id.pager_progress;
                                ProgressBar pagerProgress = ViewBindings.findChildViewById(inflatedView, R.id.pager_progress);
                                if (pagerProgress != null) {
                                    missingId = R.id.pager_text_container;
                                    LinearLayout pagerTextContainer = ViewBindings.findChildViewById(inflatedView, R.id.pager_text_container);
                                    if (pagerTextContainer != null) {
                                        missingId = R.id.tv_pager_subtitle;
                                        TextView tvPagerSubtitle = ViewBindings.findChildViewById(inflatedView, R.id.tv_pager_subtitle);
                                        if (tvPagerSubtitle != null) {
                                            missingId = R.id.tv_pager_title;
                                            TextView tvPagerTitle = ViewBindings.findChildViewById(inflatedView, R.id.tv_pager_title);
                                            if (tvPagerTitle != null) {
                                                // Binds only after every required child is
                                                // confirmed, and the early return skips the
                                                // exception below.
                                                binding = ViewArrowsPagerStripBinding.bind(pagerContainer);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = inflatedView.getResources().getResourceName(missingId);
        // Reached only when a lookup failed, so construction fails instead of leaving binding
        // null.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Passes this strip to both click listeners, then applies the stored colours; the subtitle
     * step also hides the subtitle when showSubtitle is false.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        binding.btnPagerLeft.setOnClickListener(new LeftClickListener(this));
        binding.btnPagerRight.setOnClickListener(new RightClickListener(this));
        // The title and subtitle sizes are applied inside the colour setters, so these calls also
        // set the text sizes.
        setButtonsStyle(buttonsColor);
        setTitleTextColor(titleColor);
        setSubtitleTextColor(subtitleColor);
    }



    /**
     * Affects only the two button labels, not the title or subtitle.
     */
    public void setButtonsAllCaps(boolean allCaps){
        binding.btnPagerLeftText.setAllCaps(allCaps);
        binding.btnPagerRightText.setAllCaps(allCaps);
    }

    public void setButtonsStyle(int color){
        this.buttonsColor = color;
        try{
            binding.btnPagerLeftText.setTextColor(color);
            binding.btnPagerRightText.setTextColor(color);

            // mutate gives each arrow its own drawable state, so the tint does not spread to other
            // users of the same drawable resource; a missing drawable throws inside the try and is
            // logged.
            Drawable leftArrow = binding.btnPagerLeftImage.getDrawable().mutate();
            Drawable rightArrow = binding.btnPagerRightImage.getDrawable().mutate();

            leftArrow.setTint(color);
            rightArrow.setTint(color);
        }catch (Exception e){
            // Errors are logged, not rethrown, so construction continues; buttonsColor is already
            // updated even if tinting failed.
            String errorTag = "Error setting buttons style: ";
            Logger.error(ErrorFormatter.format(e, new StringBuilder(errorTag)));
        }
    }

    /**
     * Takes a colour int instead of a Drawable and sets a plain colour on the inflated container.
     */
    public void setBackground(int color){
        binding.pagerContainer.setBackgroundColor(color);
    }


    /**
     * Callback contract for arrow presses; this class only stores the implementation.
     */
    public interface ChangeListener {
        void onLeftClick();
        void onRightClick();
    }

    public void setChangeListener(ArrowsPagerStrip.ChangeListener changeListener){
        this.changeListener = changeListener;
    }


    public void setViewPager(ViewPager2 viewPager2) {
        this.viewPager = viewPager2;
    }

    public void setLeftEnabled(boolean enabled){
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the other children
        // do not move.
        binding.btnPagerLeft.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRightEnabled(boolean enabled){
        binding.btnPagerRight.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitleTextColor(int color) {
        this.titleColor = color;
        try{
            binding.tvPagerTitle.setTextColor(color);
            // Also reapplies titleTextSize, so calling this after changing that field applies the
            // new size.
            binding.tvPagerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }catch (Exception e){
            String errorTag = "Error setting text color: ";
            Logger.error(ErrorFormatter.format(e, new StringBuilder(errorTag)));
        }
    }

    public void setSubtitleTextColor(int color) {
        // This only hides the subtitle; when showSubtitle is true, the visibility from the layout
        // is kept.
        if(!showSubtitle){
            binding.tvPagerSubtitle.setVisibility(GONE);
            requestLayout(); //Needed because we are making it GONE for making label centered
        }

        this.subtitleColor = color;
        try{
            binding.tvPagerSubtitle.setTextColor(color);
            binding.tvPagerSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize);
        }catch (Exception e){
            String errorTag = "Error setting text color: ";
            Logger.error(ErrorFormatter.format(e, new StringBuilder(errorTag)));
        }
    }

    public void setSectionTitle(String title){
        // The title is parsed as HTML with flags 0, so markup such as bold tags is rendered and
        // entities are decoded.
        binding.tvPagerTitle.setText(HtmlCompat.fromHtml(title, 0));
    }

    public void setRightText(String text){
        binding.btnPagerRightText.setText(text);
    }

    public void setLeftText(String text){
        binding.btnPagerLeftText.setText(text);
    }


    /**
     * ProgressBar clamps the value to the range 0 to the current maximum, so set the maximum first
     * or a value may be clamped to the old maximum.
     */
    public void setProgressBarValue(int value){
        binding.pagerProgress.setProgress(value);
    }

    public void setProgressBarMaximum(int value){
        binding.pagerProgress.setMax(value);
    }

    public void setRightClickable(boolean clickable) {
        binding.btnPagerRight.setClickable(clickable);
        // A disabled button is shown at half opacity and stays visible, unlike setRightEnabled,
        // which hides it.
        binding.btnPagerRight.setAlpha(clickable ? 1f : 0.5f);
    }

    /**
     * XML path: the framework calls onFinishInflate after the layout is inflated, which attaches
     * the listeners and applies the colours.
     */
    public ArrowsPagerStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }
}

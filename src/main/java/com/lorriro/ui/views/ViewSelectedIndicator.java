/*
 * Shows a row of indicator icons, one per state-list drawable, and marks one of them as selected.
 * Each constructor inflates and binds the layout, while the adapter holding the icons is created
 * in onFinishInflate, so icons can be set only after that step. setIndicatorIcons rebuilds the row
 * from the adapter. setCurrentView clears selection on every child and selects the one at a
 * wrapped index, which lets each drawable switch to its selected state.
 */
package com.lorriro.ui.views;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allianz.wellness.R;

import java.util.List;
import java.util.Objects;

import com.allianz.wellness.databinding.ViewFlipIndicatorBinding;

public class ViewSelectedIndicator extends LinearLayout {
    public ViewFlipIndicatorBinding indicatorBinding;
    public int selectedIndex = 0;
    public IndicatorAdapter adapter;

    /**
     * Inflates the layout, adds it as a child and binds it; the cast assumes the layout root is a
     * LinearLayout.
     */
    public final void initView() {
        //Inflate view
        final View inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.view_flip_indicator, this, false);
        //Add to this layout
        addView(inflatedView);
        //Bind views
        Objects.requireNonNull(inflatedView, "rootView");
        LinearLayout container = (LinearLayout) inflatedView;
        indicatorBinding = ViewFlipIndicatorBinding.bind(container);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Created here rather than in the constructors, so the XML path relies on the framework's
        // call and the code-only path calls this method itself.
        adapter = new IndicatorAdapter(getContext());
        setHorizontalScrollBarEnabled(false);
    }

    public ViewSelectedIndicator(Context context) {
        super(context);
        initView();
        onFinishInflate(); //Required to set default init values
    }

    public ViewSelectedIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public void setIndicatorIcons(List<StateListDrawable> icons){
        // Replaces the icons before the row is built; getCount reads this list, and a null list
        // yields an empty row.
        adapter.icons = icons;
        ((LinearLayout) indicatorBinding.container).removeAllViews();
        // Each call removes and recreates every dot, all unselected, so call setCurrentView
        // afterwards to show a selection.
        for (int i = 0; i < adapter.getCount(); i++) {
            ((LinearLayout) indicatorBinding.container).addView(adapter.getView(i, null, null));
        }
    }

    public void setCurrentView(int index) {
        // Out-of-range indexes wrap: anything above the last becomes 0, and anything below 0
        // becomes the last. With 3 icons, 3 becomes 0 and -1 becomes 2; with no icons the result
        // is -1, getChildAt returns null and nothing is selected.
        index = index >= 0 ? (index > (adapter.getCount() - 1) ? 0 : index) : (adapter.getCount() - 1);
        selectedIndex = index;
        // Clears every dot first so that only one stays selected.
        for (int i = 0; i < ((LinearLayout) indicatorBinding.container).getChildCount(); i++) {
            ImageView imageView = (ImageView) ((LinearLayout) indicatorBinding.container).getChildAt(i);
            if (imageView != null) {//This is needed to register the change (state changed listener)
                imageView.setSelected(false);
                imageView.refreshDrawableState();
            }
        }
        ImageView imageView = (ImageView) ((LinearLayout) indicatorBinding.container).getChildAt(selectedIndex);
        if (imageView != null) {//This is needed to register the change (state changed listener)
            imageView.setSelected(true);
            imageView.refreshDrawableState();//This is needed to register the change (state changed listener)
        }
    }




    /**
     * Supplies the dot views; setIndicatorIcons calls it directly rather than through an
     * AdapterView.
     */
    public static class IndicatorAdapter extends BaseAdapter {

        public Context context;
        public List<StateListDrawable> icons;



        public IndicatorAdapter(Context context) {
            this.context = context;
        }



        @Override
        public StateListDrawable getItem(int i) {
            // Uses the same wrap rule as setCurrentView, so with 3 icons, position 5 returns the
            // first icon.
            return icons.get(i >= 0 ? (i > (getCount() - 1) ? 0 : i) : (getCount() - 1));
        }

        @Override
        public int getCount() {
            return icons == null ? 0 : icons.size();
        }

        @Override
        public long getItemId(int position) {
            // Returns the first position whose drawable equals the wrapped item, so a duplicate
            // drawable reports its earlier position.
            return icons == null ? -1 : icons.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new ImageView on every call; convertView is not reused.
            ImageView dot = new ImageView(context);
            // An equal weight of 1 spreads the dots evenly along the container.
            LayoutParams dotLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
            dotLayoutParams.gravity = Gravity.CENTER;
            dot.setLayoutParams(dotLayoutParams);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_micro);
            dot.setPadding(padding, padding, padding, padding);
            dot.setImageDrawable(getItem(position));
            // Each dot starts unselected; setCurrentView marks the chosen one.
            dot.setSelected(false);
            return dot;
        }


    }
}

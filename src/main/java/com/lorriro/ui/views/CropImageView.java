/*
 * Scales an image with a matrix so it fills the view along one or both axes, crops the overflow
 * and offsets it by a gravity value. Two integers, read from XML attributes or set in code, choose
 * the mode. A cropType of -1 keeps standard ImageView measuring, 0 fits width, 1 tries both axes
 * and keeps the larger scale, and 2 or more fits height. onMeasure derives the scale and offset
 * from the drawable's intrinsic size and the measure specs, writes them into the image matrix and
 * reports the resulting size.
 */
package com.lorriro.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import app.di.StyleableIds;

public class CropImageView extends AppCompatImageView {
    /**
     * With the attribute absent, the default read below keeps this -1, which leaves cropping off.
     */
    public int cropType = -1;
    public int cropGravity = 0;

    /** -- Initialization -- */
    public CropImageView(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }


    /** -- Init -- */

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray cropTypedArray = context.obtainStyledAttributes(attrs, StyleableIds.fifthAttrs, defStyleAttr, defStyleRes);
        // Indices follow StyleableIds.fifthAttrs, and the current field values serve as defaults.
        cropType = cropTypedArray.getInt(1, cropType);
        cropGravity = cropTypedArray.getInt(0, cropGravity);
        cropTypedArray.recycle();
        // Routed through setCropType so a crop enabled by attribute also switches the scale type
        // to MATRIX.
        setCropType(cropType);
    }


        /** -- Settings -- */

    public void setCropType(int type) {
        cropType = type;
        // Setting -1 later does not restore the earlier scale type; it only sends onMeasure down
        // the default path.
        if (cropType > -1) {
            setScaleType(ScaleType.MATRIX);
        }
    }


    /** -- Overrides -- */

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null && cropType > -1) {
            final int componentWidth = drawable.getIntrinsicWidth();
            final int componentHeight = drawable.getIntrinsicHeight();

            int calculatedWidth = 0;
            int calculatedHeight = 0;
            int scaledWidth = 0;
            int scaledHeight = 0;
            float widthScale = 0;
            float heightScale = 0;
            int dx = 0;
            int dy = 0;

            // Width fit: with WRAP_CONTENT the width is capped at the image width. For example,
            // with a spec of 1080 and a 540x300 image, wrap gives width 540, scale 1.0 and
            // scaledHeight 300; match_parent gives scale 2.0 and scaledHeight 600.
            if (cropType <= 1) {
                calculatedWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    if (componentWidth < calculatedWidth) {
                        calculatedWidth = componentWidth;
                    }
                }
                widthScale = (float) calculatedWidth / componentWidth;
                scaledHeight = (int) (componentHeight * widthScale);
            }

            // For cropType 1 both branches run, giving two candidate scales.
            if (cropType >= 1) {
                calculatedHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    if (componentHeight < calculatedHeight) {
                        calculatedHeight = componentHeight;
                    }
                }
                heightScale = (float) calculatedHeight / componentHeight;
                scaledWidth = (int) (componentWidth * heightScale);
            }

            // The larger scale wins; the other dimension is cropped and offset by the gravity
            float scale;

            // When only one branch ran, the other scale is still 0, so a positive width scale
            // takes this branch and a positive height scale takes the else branch.
            if (widthScale > heightScale) {
                scale = widthScale;
                // Height starts at getMaxHeight and is lowered to an exact or MATCH_PARENT size;
                // WRAP_CONTENT is -2, below MATCH_PARENT's -1, so it skips this cap.
                calculatedHeight = getMaxHeight();
                int layoutHeight = getLayoutParams().height;
                if (layoutHeight >= ViewGroup.LayoutParams.MATCH_PARENT) {
                    if (layoutHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                        layoutHeight = MeasureSpec.getSize(heightMeasureSpec);
                    }
                    if (layoutHeight < calculatedHeight) {
                        calculatedHeight = layoutHeight;
                    }
                }
                // If the scaled image is no taller than the allowed height, the view shrinks to
                // fit it and dy works out to 0; otherwise the image overflows and is cropped.
                if (scaledHeight <= calculatedHeight) {
                    calculatedHeight = scaledHeight;
                }
                // Gravity 2 or more centres vertically, 1 aligns the bottom edges and 0 keeps the
                // top. For example, with an allowed height of 400, a scaled height of 600 and
                // gravity 2, dy is -99.5, which truncates to -99.
                if (cropGravity >= 2) {
                    dy = (int) ((calculatedHeight - scaledHeight) * 0.5f + 0.5f);
                } else if (cropGravity == 1) {
                    dy = (int) ((calculatedHeight - scaledHeight) * 1.0f + 0.5f);
                }

            } else {
                scale = heightScale;
                calculatedWidth = getMaxWidth();
                int layoutWidth = getLayoutParams().width;
                if (layoutWidth >= ViewGroup.LayoutParams.MATCH_PARENT) {
                    if (layoutWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                        layoutWidth = MeasureSpec.getSize(widthMeasureSpec);
                    }
                    if (layoutWidth < calculatedWidth) {
                        calculatedWidth = layoutWidth;
                    }
                }
                if (scaledWidth <= calculatedWidth) {
                    calculatedWidth = scaledWidth;
                }
                // Horizontal: gravity 2 or less centres, 4 aligns the right edges, and 3 or above
                // 4 keeps the left edge.
                if (cropGravity <= 2) {
                    dx = (int) ((calculatedWidth - scaledWidth) * 0.5f + 0.5f);
                } else if (cropGravity == 4) {
                    dx = (int) ((calculatedWidth - scaledWidth) * 1.0f + 0.5f);
                }
            }

            // setScale replaces any earlier scale and translation, so each measure pass starts
            // from a clean matrix.
            Matrix matrix = getImageMatrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate(dx, dy);
            setImageMatrix(matrix);
            // For a width fit, the width comes from the spec and the height from the scaled image
            // or its cap; a height fit mirrors this.
            setMeasuredDimension(calculatedWidth, calculatedHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

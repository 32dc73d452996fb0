/*
 * Lets the user pick a height on a BuddyHeightView and keeps selectedHeight in step with the view.
 * onCreate seeds the view from the "height" extra and registers this activity as the view's
 * listener. It also wires the increment, decrement and done buttons to listener classes that each
 * hold the activity. During a drag, onHeightChanged shows each reported value; at start and on
 * release, updateHeightText reads the height back from the view.
 */
package com.lorriro.ui.settings.preference;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.allianz.wellness.R;
import com.allianz.wellness.databinding.ActivitySettingHeightBinding;
import com.lorriro.ui.views.height.BuddyHeightView;

import app.base3.BaseToolbarActivity;
import app.di.AppComponent;
import app.di.AppComponentImpl;
import app.height.HeightDecrementListener;
import app.height.HeightDoneListener;
import app.height.HeightIncrementListener;
import dagger.internal.DoubleCheck;

/**
 * The profile's height: a figure that grows with the height (dragged, or a centimetre at a time
 * with the buttons); done returns the height under "result".
 */
public class SettingHeightActivity extends BaseToolbarActivity implements BuddyHeightView.HeightListener {
    public static final int REQUEST_CODE = 6789;
    public static final String EXTRA_HEIGHT = "height";

    public ActivitySettingHeightBinding heightHolder;
    public float selectedHeight;

    /**
     * The height is stored as a float under EXTRA_HEIGHT, the same key that onCreate reads back.
     */
    public static Intent newIntent(Context context, float heightInCm) {
        return new Intent(context, SettingHeightActivity.class).putExtra(EXTRA_HEIGHT, heightInCm);
    }

    @Override
    public String getScreenName() {
        return "SettingHeight";
    }

    @Override
    public void injectComponent(AppComponent component) {
        AppComponentImpl appComponent = (AppComponentImpl) component;
        setModelManager(appComponent.infoStoreProvider.get());
        setManagerAnalytics(DoubleCheck.lazy(appComponent.managerAnalyticsProvider));
        setLoginManager(appComponent.sessionManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        heightHolder = ActivitySettingHeightBinding.inflate(getLayoutInflater());
        setContentView(heightHolder.getRoot());
        setupLayout();
        BuddyHeightView heightView = heightHolder.binding.getRoot();
        float height = getIntent().getFloatExtra(EXTRA_HEIGHT, 0f);
        // Zero or a negative value, including a missing extra (default 0f), leaves the view's own
        // starting height. A positive value goes through the view's clampUserHeight into
        // applyHeightMode.
        if (height > 0f) {
            heightView.userHeight = height;
            heightView.applyHeightMode(heightView.clampUserHeight());
        }
        heightView.listener = this;
        selectedHeight = heightView.userHeight;
        heightHolder.increaseButton.setOnClickListener(new HeightIncrementListener(this));
        heightHolder.decreaseButton.setOnClickListener(new HeightDecrementListener(this));
        heightHolder.doneButton.setOnClickListener(new HeightDoneListener(this));
        updateHeightText();
    }

    /** Shows the figure's height, which done returns. */
    public final void updateHeightText() {
        // Reads the view's field rather than the last reported value, so a release settles on the
        // height the view kept. Math.round shows whole centimetres: 172.6 shows as 173.
        selectedHeight = heightHolder.binding.getRoot().userHeight;
        heightHolder.heightText.setText(getString(R.string.profile_height_cm, Math.round(selectedHeight)));
    }

    @Override
    public void onHeightChanged(float height) {
        // Uses the reported height rather than the view's field, so the label follows the drag
        // while it moves.
        selectedHeight = height;
        heightHolder.heightText.setText(getString(R.string.profile_height_cm, Math.round(height)));
    }

    @Override
    public void onTouchReleased() {
        updateHeightText();
    }
}

/*
 * RecyclerView adapter that shows Focus items as toggle buttons with a single selection. It holds
 * the list and the selected Focus. Each holder's bind checks its button only when its item equals
 * selectedFocus. A click, handled by OnboardingClickListener, moves selectedFocus and asks for the
 * previously selected row to be redrawn.
 */
package onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import app.di.AppComponent;
import app.di.AppComponentImpl;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

import com.allianz.wellness.R;
import com.lorriro.rest.model.onboarding.Focus;

import java.util.List;

public class FocusListAdapter extends BaseRecyclerAdapter {
   /**
    * May be null. getItemCount then reports zero, so onBindViewHolder never indexes it.
    */
   public List<Focus> focuses;
   /**
    * Set from outside. The click code casts it to OnboardingFocusFragment, so it must be that
    * fragment or null.
    */
   public FocusListAdapter.FocusListener listener;
   /**
    * Compared with equals in bind; null leaves every button unchecked.
    */
   public Focus selectedFocus;

   public FocusListAdapter(List<Focus> focuses, Focus selectedFocus) {
      this.focuses = focuses;
      this.selectedFocus = selectedFocus;
   }

   @Override
   public int getItemCount() {
      List<Focus> focus = this.focuses;
      int focusCount;
      if (focus == null) {
         focusCount = 0;
      } else {
         focusCount = focus.size();
      }
      return focusCount;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((FocusListAdapter.FocusViewHolder)holder).bind(this.focuses.get(position));
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new FocusListAdapter.FocusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.onboarding_toggle_button, parent, false));
   }

   public interface FocusListener {
   }

   public class FocusViewHolder extends BaseViewHolder<Focus> {
      public ToggleButton toggleButton;
      // Owning adapter, read by the click listener
      final FocusListAdapter adapter = FocusListAdapter.this;

      public FocusViewHolder(View view) {
         super(view);
         // The listener reads this holder's adapter position and its adapter when the click
         // happens, not when the holder is built.
         view.setOnClickListener(new OnboardingClickListener(this));
         this.toggleButton = (ToggleButton)view.findViewById(R.id.toggle_button);
      }

      @Override
      public void bind(Focus focus) {
         this.toggleButton.setTextOn(focus.getLabel());
         this.toggleButton.setTextOff(focus.getLabel());
         // Rows are recycled, so the checked state must be set on every bind, including to false.
         this.toggleButton.setChecked(focus.equals(FocusListAdapter.this.selectedFocus));
      }

      @Override
      public void inject(AppComponent component) {
         this.user = ((AppComponentImpl)component).infoStoreProvider.get();
         this.managerAnalytics = ((AppComponentImpl)component).managerAnalyticsProvider.get();
      }
   }
}

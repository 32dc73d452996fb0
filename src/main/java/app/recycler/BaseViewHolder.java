package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.di.AppComponent;
import app.model.InfoStore;

import com.lorriro.LorriroApp;
import com.lorriro.analytics.ManagerAnalytics;

/**
 * A list row that binds one item. Each holder is injected from the app's component as it is
 * built, so the reference data and the analytics are there before its first bind.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public InfoStore user;
    public ManagerAnalytics managerAnalytics;

    public BaseViewHolder(View itemView) {
        super(itemView);
        inject(((LorriroApp) itemView.getContext().getApplicationContext()).component);
    }

    public abstract void inject(AppComponent component);

    public abstract void bind(T item);
}

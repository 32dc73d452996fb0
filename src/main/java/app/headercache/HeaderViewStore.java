package app.headercache;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allianz.wellness.R;

import java.util.HashMap;
import java.util.Map;

import app.relations.RelationsAdapter;

/**
 * The group header views of a relations list, made once per group title and kept until the list's
 * data changes.
 */
public final class HeaderViewStore {
    public final RelationsAdapter adapter;
    public final Map<String, View> views = new HashMap<>();

    public HeaderViewStore(RelationsAdapter adapter) {
        this.adapter = adapter;
    }

    /** The measured header of the row's group, or null when the row has no group. */
    public View getHeader(ViewGroup parent, int position) {
        String title = adapter.getHeaderText(position);
        if (title == null) {
            return null;
        }
        View header = views.get(title);
        if (header == null) {
            header = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_relation_header, parent, false);
            ((TextView) header).setText(title);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            views.put(title, header);
        }
        return header;
    }
}

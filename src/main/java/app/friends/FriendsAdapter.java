package app.friends;

import android.content.Context;

import app.relations.RelationsAdapter;

/**
 * The list of one tab of the friends screen (followers, following, follow requests).
 */
public abstract class FriendsAdapter extends RelationsAdapter {

    /** The friends screen, which runs what the rows and the list's paging ask for. */
    public interface ActionListener extends RelationsAdapter.RelationsListener {
    }

    public FriendsAdapter(Context context) {
        super(context);
    }
}

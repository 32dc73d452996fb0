package wi;

import java.util.List;

public class c_2 extends f_2 {
    public final wi.a_2 c;

    public c_2(wi.a_2 channel,
               uj.d_2 cacheResponseHandler) {
        super(cacheResponseHandler);
        this.c = channel;
    }

    @Override
    public void c(List<h_2> mutations) {
        // 32 is the tags-and-attributes privacy feature
        if (!c.i.d(32)) {
            ei.j_2.i("AirshipChannel - Unable to apply attribute edits when opted out of tags and attributes.");
            return;
        }

        // An empty list stores nothing and skips c.i(). This mirrors the tag-group path.
        if (!mutations.isEmpty()) {
            c.n.a(mutations);
            c.i();
        }
    }
}

package wi;

import java.util.List;

public class b_2 extends t2.e_2 {
    public final a_2 g;

    public b_2(a_2 channel) {
        super(2);
        this.g = channel;
    }

    @Override
    public boolean b(String tagGroupId) {
        // When g.p is set, the "device" group is refused and false is returned. Every other group
        // is accepted.
        if (g.p && "device".equals(tagGroupId)) {
            ei.j_2.c("Unable to add tags to `%s` tag group when `channelTagRegistrationEnabled` is true.", new Object[]{"device"});
            return false;
        }

        return true;
    }

    @Override
    public void d(List<w_2> tagGroupsMutations) {
        // 32 is the tags-and-attributes privacy feature
        if (!g.i.d(32)) {
            ei.j_2.i("AirshipChannel - Unable to apply tag edits when opted out of tags and attributes.");
            return;
        }

        // An empty mutation list is dropped without storing anything or calling g.i().
        if (!tagGroupsMutations.isEmpty()) {
            g.m.a(tagGroupsMutations);
            g.i();
        }
    }
}

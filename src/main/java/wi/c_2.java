package wi;

import com.urbanairship.Logger;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.channel.AttributeEditor;
import com.urbanairship.channel.AttributeMutation;
import com.urbanairship.util.Clock;

import java.util.List;

public class c_2 extends AttributeEditor {
    public final AirshipChannel c;

    public c_2(AirshipChannel channel,
               Clock clock) {
        super(clock);
        this.c = channel;
    }

    @Override
    public void onApply(List<AttributeMutation> mutations) {
        // 32 is the tags-and-attributes privacy feature
        if (!c.privacyManager.isEnabled(32)) {
            Logger.warn("AirshipChannel - Unable to apply attribute edits when opted out of tags and attributes.");
            return;
        }

        // An empty list stores nothing and skips the registration update. This mirrors the tag-group path.
        if (!mutations.isEmpty()) {
            c.pendingAttributeMutations.addAll(mutations);
            c.updateRegistration();
        }
    }
}

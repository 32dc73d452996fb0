package wi;

import com.urbanairship.Logger;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.channel.TagGroupsEditor;
import com.urbanairship.channel.TagGroupsMutation;

import java.util.List;

public class b_2 extends TagGroupsEditor {
    public final AirshipChannel g;

    public b_2(AirshipChannel channel) {
        super();
        this.g = channel;
    }

    @Override
    public boolean allowTagGroupChange(String tagGroupId) {
        // When g.channelTagRegistrationEnabled is set, the "device" group is refused and false is returned. Every other group
        // is accepted.
        if (g.channelTagRegistrationEnabled && "device".equals(tagGroupId)) {
            Logger.error("Unable to add tags to `%s` tag group when `channelTagRegistrationEnabled` is true.", new Object[]{"device"});
            return false;
        }

        return true;
    }

    @Override
    public void onApply(List<TagGroupsMutation> tagGroupsMutations) {
        // 32 is the tags-and-attributes privacy feature
        if (!g.privacyManager.isEnabled(32)) {
            Logger.warn("AirshipChannel - Unable to apply tag edits when opted out of tags and attributes.");
            return;
        }

        // An empty mutation list is dropped without storing anything or updating the registration.
        if (!tagGroupsMutations.isEmpty()) {
            g.pendingTagGroupMutations.addAll(tagGroupsMutations);
            g.updateRegistration();
        }
    }
}

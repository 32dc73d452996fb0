/*
 * Builds an adapter for an in-app message by pairing the message with its display content.
 * Messages without display content are rejected.
 */
package fj;

import com.urbanairship.iam.InAppMessage;
import com.urbanairship.iam.InAppMessageAdapter;

public class InAppAdapterFactory implements InAppMessageAdapter.Factory {
    @Override // com.urbanairship.iam.InAppMessageAdapter.Factory
    public InAppMessageAdapter createAdapter(InAppMessage message) {
        // Display content of any other type fails this cast with a ClassCastException.
        InAppDisplayContent displayContent = (InAppDisplayContent) message.getDisplayContent();
        if (displayContent != null) {
            return new InAppDisplayAdapter(message, displayContent);
        }
        throw new IllegalArgumentException("Invalid message for adapter: " + message);
    }
}

package fj;

import com.urbanairship.iam.InAppMessage;

public class InAppAdapterFactory implements com.urbanairship.iam.c_2.a_2 {
    @Override // com.urbanairship.iam.c_2.a_2
    public com.urbanairship.iam.c_2 a(InAppMessage message) {
        // Display content of another type fails this cast with a ClassCastException.
        InAppDisplayContent displayContent = (InAppDisplayContent) message.c();
        // A message whose display content is null is rejected with an exception instead of getting
        // an adapter.
        if (displayContent != null) {
            return new InAppDisplayAdapter(message, displayContent);
        }
        throw new IllegalArgumentException("Invalid message for adapter: " + message);
    }
}

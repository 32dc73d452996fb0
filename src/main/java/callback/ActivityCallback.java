package callback;

/** What an activity started through an IntentWithCallback reports back to. */
public interface ActivityCallback {
}

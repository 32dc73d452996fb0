package app.instance.token;

/**
 * Holds an instance id token.
 */
@Deprecated
public interface IdSource {

  /**
   * Returns the token.
   *
   * @return the token
   */
  String getToken();
}

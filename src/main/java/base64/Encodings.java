/*
 * Shared UTF-8 Charset constant, looked up once by name.
 */
package base64;

import java.nio.charset.Charset;

public final class Encodings {

    public static final Charset UTF_8 = Charset.forName("UTF-8");
}

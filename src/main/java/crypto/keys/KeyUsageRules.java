/*
 * Builds a read-only lookup, once at class load, from JOSE key use to the key operations allowed
 * for that use. Signature keys may sign and verify. Encryption keys may encrypt, decrypt, wrap and
 * unwrap keys.
 */
package crypto.keys;

import com.nimbusds.jose.jwk.KeyOperation;
import com.nimbusds.jose.jwk.KeyUse;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class KeyUsageRules {

        /**
         * Maps key use to allowed operations.
         */
        public static final Map<KeyUse, Set<KeyOperation>> OPERATIONS_BY_USE;

        static {

            // A plain HashMap is filled first, then frozen below. The static block runs once,
            // before any read of OPERATIONS_BY_USE.
            Map<KeyUse, Set<KeyOperation>> map = new HashMap<>();

            // sig
            Set<KeyOperation> set = new HashSet<>(Arrays.asList(
                    KeyOperation.SIGN,
                    KeyOperation.VERIFY));

            map.put(KeyUse.SIGNATURE, set);

            // enc
            set = new HashSet<>(Arrays.asList(
                    KeyOperation.ENCRYPT,
                    KeyOperation.DECRYPT,
                    KeyOperation.WRAP_KEY,
                    KeyOperation.UNWRAP_KEY));

            map.put(KeyUse.ENCRYPTION, set);

            // After wrapping, put or remove on the map throws UnsupportedOperationException. A use
            // with no entry, such as null, gets null back from get.
            OPERATIONS_BY_USE = Collections.unmodifiableMap(map);
        }
    }

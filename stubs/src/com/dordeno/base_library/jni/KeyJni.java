// Stand-in for the native key library (libkeyjni, not to be had): hands over the public key of the stub server's key pair.
package com.dordeno.base_library.jni;

import android.content.Context;

public class KeyJni {
    /** X.509 (SubjectPublicKeyInfo) RSA public key, Base64; its private half is stubs/server/server_key.txt. */
    private static final String PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC1TjhvJ1O7miMWLKNm4e67d3JjdxV8C7CzNLNRMvAVIZqURDC+SC6SVZdL/WIBaa3v"
            + "8g0aQQxMUvCGXSNFbwCsOnC1khDdKlaV0AkHe66Y8qWoUUIQXSTNI3piutMbTMs/pMPaTsZtQiZWielUWznE6IJM//u/GP4zdA+pEOb2lQIDAQAB";

    public String getPublicKey(Context context) {
        return PUBLIC_KEY;
    }
}

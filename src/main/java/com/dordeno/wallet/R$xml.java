/*
 * Holds integer IDs for two XML resources; the class cannot be instantiated.
 */
package com.dordeno.wallet;

public final class R$xml {
    public static final int provider_paths = 2131886082;
    public static final int util_code_provider_paths = 2131886083;

    private R$xml() {
    }
}

/*
 * Holds two named int compile-time constants in an uninstantiable final class.
 */
package com.dordeno.message;

public final class R$xml {
    private R$xml() {
    }

    public static final int provider_paths = 2131886082;

    public static final int util_code_provider_paths = 2131886083;

}

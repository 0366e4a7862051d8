/*
 * Holds two int constants, 0x7f120002 and 0x7f120003, sharing high half 0x7f12.
 */
package com.dordeno.auth;

public final class R$xml {
    public static final int provider_paths = 0x7f120002;
    public static final int util_code_provider_paths = 0x7f120003;

    private R$xml() {}
}

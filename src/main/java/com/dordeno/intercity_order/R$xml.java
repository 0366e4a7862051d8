/*
 * Holds two int resource IDs, 2131886082 and 2131886083, for provider path resources.
 */
package com.dordeno.intercity_order;

public final class R$xml {
    public static final int provider_paths = 2131886082;
    public static final int util_code_provider_paths = 2131886083;

    private R$xml() {
    }
}

/*
 * Two non-instantiable int constants with consecutive values, 2131886082 and 2131886083.
 */
package com.dordeno.city_order;

public final class R$xml {
    public static final int provider_paths = 2131886082;
    public static final int util_code_provider_paths = 2131886083;

    private R$xml() {
    }
}

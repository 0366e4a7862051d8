/*
 * Holds two consecutive static int constants; its only constructor is private.
 */
package com.dordeno.tec;

public final class R$xml {
    public final static int provider_paths = 2131886082;

    public final static int util_code_provider_paths = 2131886083;

    private R$xml() {
    }
}

/*
 * Holds two integer identifiers for XML resources, as inlined compile-time constants.
 */
package com.dordeno.stroke;

public final class R$xml {
   public static final int provider_paths = 2131886082;
   public static final int util_code_provider_paths = 2131886083;

   private R$xml() {
   }
}

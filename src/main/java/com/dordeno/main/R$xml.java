/*
 * Holds int ids for two XML resources as compile-time constants.
 */
package com.dordeno.main;

public final class R$xml {

   public static final int provider_paths = 2131886082;
   public static final int util_code_provider_paths = 2131886083;


   private R$xml() {}
}

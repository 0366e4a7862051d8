/*
 * Holds IDs 2131886082 and 2131886083, naming two packaged XML resources.
 */
package com.dordeno.setting;

public final class R$xml {
   public static final int provider_paths = 2131886082;
   public static final int util_code_provider_paths = 2131886083;

   private R$xml() {
   }
}

/*
 * Holds two distinct fixed int IDs naming XML resources; no instances.
 */
package com.dordeno.mode;

public final class R$xml {
  public static final int provider_paths = 2131886082;
  
  public static final int util_code_provider_paths = 2131886083;
  
  private R$xml() {}
}

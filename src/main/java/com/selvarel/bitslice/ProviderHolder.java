/*
 * Stores one Token reference; nothing in the class reads it back.
 */
package com.selvarel.bitslice;

final class ProviderHolder {
   private final Token holder;

   ProviderHolder(Token holder) {
      this.holder = holder;
   }
}

/*
 * Adapts a PayloadProcessor to EventPredicate: an event passes exactly when processing its payload
 * returns true.
 */
package com.selvarel.bitslice;

final class FilterAdapter implements EventPredicate {
   private final PayloadProcessor delegate;

   FilterAdapter(PayloadProcessor delegate) {
      this.delegate = delegate;
   }

   @Override
   public final boolean test(Event event) {
      return this.delegate.process(event.payload);
   }
}

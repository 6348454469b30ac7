/*
 * Adapts a PayloadProcessor to EventHandler by passing only the event's payload; the processor's
 * boolean result is discarded.
 */
package com.selvarel.bitslice;

final class EventAdapter implements EventHandler {
   private final PayloadProcessor delegate;

   EventAdapter(PayloadProcessor delegate) {
      this.delegate = delegate;
   }

   @Override
   public final void handle(Event event) {
      this.delegate.process(event.payload);
   }
}

/*
 * Adapts a Callback2 to DoneListener, dropping the Event and forwarding only the completion
 * signal.
 */
package com.selvarel.bitslice;

final class DoneAdapter implements DoneListener {
   private final Callback2 target;

   DoneAdapter(Callback2 target) {
      this.target = target;
   }

   @Override
   public final void onDone(Event event) {
      this.target.onDone();
   }
}

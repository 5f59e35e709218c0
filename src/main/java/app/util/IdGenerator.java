/*
 * Gives out sequential int ids from one process-wide atomic counter.
 */
package app.util;

import java.util.concurrent.atomic.AtomicInteger;

public final class IdGenerator {
   public static final IdGenerator INSTANCE;
   public static final AtomicInteger counter;

   /**
    * The first call returns 1, because the counter starts at 0 and is incremented before it is
    * read.
    */
   public final int nextId() {
      return counter.incrementAndGet();
   }

   static {
      IdGenerator instance = new IdGenerator();
      INSTANCE = instance;
      counter = new AtomicInteger(0);
   }
}

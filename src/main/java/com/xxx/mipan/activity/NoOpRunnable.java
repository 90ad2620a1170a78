/*
 * Stateless Runnable whose run method does nothing; callers share the single INSTANCE.
 */
package com.xxx.mipan.activity;

final class NoOpRunnable implements Runnable {
   public static final NoOpRunnable INSTANCE = new NoOpRunnable();

   @Override
   public final void run() {
   }
}

/*
 * Shared RxJava Action instances that each write one fixed log line when run, chosen by kind.
 * Kinds 0, 1 and 2 log at info and kind 4 at debug. Kinds 3 and 5 hit the empty default and do
 * nothing.
 */
package app.debug;

import io.reactivex.functions.Action;

import logging.Logger;

public final class LogTask implements Action {
   public static final LogTask CONFIG_CHANGED = new LogTask(0);
   public static final LogTask WEEKLY_DECLINED = new LogTask(1);
   public static final LogTask QUIZ_SENT = new LogTask(2);
   public static final LogTask THIRD_TASK = new LogTask(3);
   public static final LogTask CHECK_BEHAVIOUR_SAVED = new LogTask(4);
   public static final LogTask SIXTH_TASK = new LogTask(5);
   public final int kind;

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            Logger.info("Config changed");
            return;
         case 1:
            Logger.info("Weekly target suggestion declined successfully by user");
            return;
         case 2:
            Logger.info("Quiz answers sent");
            return;
         case 4:
            Logger.debug("onCheckBehaviour: Successfully saved to server");
            return;
         default:
      }
   }

   public LogTask(int kind) {
      this.kind = kind;
   }
}

/*
 * Kotlin Function1 callback that passes a picked Hba1cValue to DiabetesFragment.setHba1cValue.
 * Both type values do the same thing, and invoke always returns null.
 */
package onboarding;

import app.onboarding2.Hba1cValue;

import kotlin.jvm.functions.Function1;

public final class ResultInvoker implements Function1 {
   public final int type;
   public final DiabetesFragment fragment;

   public ResultInvoker(DiabetesFragment fragment, int type) {
      this.type = type;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object value) {
      switch(this.type) {
      case 0:
         this.fragment.setHba1cValue((Hba1cValue)value);
         break;
      default:
         this.fragment.setHba1cValue((Hba1cValue)value);
      }

      return null;
   }
}

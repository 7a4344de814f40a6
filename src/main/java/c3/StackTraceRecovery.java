/*
 * Static initialization sets the single int field to zero and derives name strings from a fresh
 * stack trace and two class-name lookups. Each lookup is wrapped so that a thrown failure becomes
 * a value instead of aborting class initialization.
 */
package c3;

public abstract class StackTraceRecovery {
   public static final int a;

   static  {
      a = 0;
      // The top frame of a new exception supplies the file name and line number reused for the
      // marker frame built below.
      Throwable exception = new Exception();
      String simpleName = a.a_2.class.getSimpleName();
      StackTraceElement baseContinuationStacktrace = exception.getStackTrace()[0];
      new StackTraceElement("_COROUTINE." + simpleName, "_", baseContinuationStacktrace.getFileName(), baseContinuationStacktrace.getLineNumber());
      Object baseContinuationClass;
      try {
         baseContinuationClass = kotlin.coroutines.jvm.internal.BaseContinuationImpl.class.getCanonicalName();
      } catch (Throwable failure) {
         baseContinuationClass = com.example.tv_block.ElapsedChecker.wrapFailure(failure);
      }

      // The literal class name is chosen whenever C2.g.a returns non-null for the lookup result;
      // otherwise the lookup result itself is cast to String.
      String baseContinuationName = (String) (C2.g.a(baseContinuationClass) != null
            ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl" : baseContinuationClass);

      Object stacktraceRecoveryClass;
      try {
         stacktraceRecoveryClass = StackTraceRecovery.class.getCanonicalName();
      } catch (Throwable failure) {
         stacktraceRecoveryClass = com.example.tv_block.ElapsedChecker.wrapFailure(failure);
      }

      String stacktraceRecoveryName = (String) (C2.g.a(stacktraceRecoveryClass) != null
            ? "kotlinx.coroutines.internal.StackTraceRecoveryKt" : stacktraceRecoveryClass);
   }
}

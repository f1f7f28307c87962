/*
 * Resumes a Kotlin continuation with a value or a failure, ignoring any IllegalStateException that
 * resumeWith throws, for example on a second resume.
 */
package io.nekohasekai.sfa.ktx;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public final class ContinuationsKt {
  public static final <T> void tryResume(@NotNull Continuation<? super T> continuation, T value) {
    try {
      continuation.resumeWith(value);
    } catch (IllegalStateException ignored) {
    }
  }

  public static final <T> void tryResumeWithException(
      @NotNull Continuation<? super T> continuation,
      @NotNull Throwable exception) {
    try {
      // createFailure wraps the exception, so the continuation receives a failed Result and
      // rethrows it where it was suspended.
      continuation.resumeWith(
          kotlin.ResultKt.createFailure(exception));
    } catch (IllegalStateException ignored) {
    }
  }
}

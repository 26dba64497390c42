/*
 * Hands each accepted value to a wrapped consumer through an executor, so accept returns after
 * submission and the delegate runs on whatever thread the executor chooses.
 */
package app.executor;

import app.builder.Consumer;

import java.util.concurrent.Executor;

public final class ExecutorConsumer<T> implements Consumer<T> {
    // Fields ------------------------------------------------
    public final Consumer<T> delegate;
    public final Executor executor;


    // Ctor --------------------------------------------------
    public ExecutorConsumer(final Consumer<T> delegate, final Executor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    //--Consumer-----------------------------------------------
    @Override
    public final void accept(final T value) {
      executor.execute(
              () -> this.delegate.accept(value));
    }
}

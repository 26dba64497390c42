/*
 * Adapts in two independent directions with no shared state. accept maps an incoming T to S and
 * forwards it to the wrapped consumer. get fetches a Maybe of D from the supplier and flatMaps it
 * through resultMapper into a Maybe of T.
 */
package app.mapping;

import app.builder.Consumer;
import app.builder.Mapper;
import app.builder.Maybe;
import app.builder.Supplier;

public final class MappingConsumer<T, S, D> implements Consumer<T>, Supplier<Maybe<T>> {
    public final Consumer<S> consumer;
    public final Mapper<T, S> mapper;
    public final Mapper<D, Maybe<T>> resultMapper;
    public final Supplier<Maybe<D>> supplier;

    // Ctor --------------------------------------------------
    public MappingConsumer(final Supplier<Maybe<D>> supplier,
                           final Consumer<S> consumer,
                           final Mapper<T,S> mapper,
                           final Mapper<D, Maybe<T>> resultMapper) {
        this.supplier = supplier;
        this.consumer = consumer;
        this.mapper = mapper;
        this.resultMapper = resultMapper;
    }

    //--Consumer-----------------------------------------------
    @Override
    public final void accept(final T value) {
        final S newVal = this.mapper.apply(value);
        this.consumer.accept(newVal);
    }

    @Override
    public final Maybe<T> get() {
        // The supplier is queried on each call, so every get may return a different result.
        return this.supplier.get().flatMap(this.resultMapper);
    }
}

/*
 * Stand-in for a part of the app-protection (attestation) token SDK that no registry serves. The
 * SDK parts kept in the tree compile against it; the stand-in ApiClient does not run them.
 * Wraps a payload-making mapper so it yields typed tokens. The stand-in does not encrypt:
 * the token text is the payload text.
 */
package app.config;

import app.builder.Mapper;
import app.cache.model.TypedToken;

import lib.data.text.Payload;

public final class Encryptor {
    private Encryptor() {
    }

    public static <T> Mapper<T, TypedToken<T>> create(final Mapper<T, Payload> payloadMapper) {
        return new Mapper<T, TypedToken<T>>() {
            @Override
            public TypedToken<T> apply(T value) {
                return new TypedToken<>(payloadMapper.apply(value).text);
            }
        };
    }
}

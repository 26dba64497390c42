package app.cache.model;

import app.builder.Supplier;

/**
 * Holds a value with a creation time and a lifetime. Equality and hash cover all three fields.
 */
public final class ExpiringValue<T> implements Supplier<T> {
    public final long createdAt;
    public final long expiresAt;
    public final T value;

    public ExpiringValue(T value, long createdAt, long expiresAt) {
        this.value = value;
        this.createdAt = createdAt;
        this.expiresAt = expiresAt;
    }

    // Valid while referenceTime is still before createdAt + expiresAt.
    public boolean isValidAt(long referenceTime) {
        // expiresAt is a duration counted from createdAt. With createdAt 1000 and expiresAt 500,
        // time 1499 is valid and 1500 is not.
        return (createdAt - referenceTime) + expiresAt > 0;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || ExpiringValue.class != object.getClass()) {
            return false;
        }
        ExpiringValue<?> expiringValue = (ExpiringValue<?>) object;
        if (createdAt != expiringValue.createdAt) {
            return false;
        }
        if (expiresAt != expiringValue.expiresAt) {
            return false;
        }
        return this.value.equals(expiringValue.value);
    }

    @Override
    public int hashCode() {
        int hashCode = this.value.hashCode();
        long j = this.createdAt;
        int i3 = ((hashCode * 31) + ((int) (j ^ (j >>> 32)))) * 31;
        long j2 = this.expiresAt;
        return i3 + ((int) (j2 ^ (j2 >>> 32)));
    }

    @Override
    public T get() {
        return this.value;
    }
}

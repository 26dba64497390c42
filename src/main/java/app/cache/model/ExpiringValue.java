/*
 * Holds a value together with the time it was created and the length of time it stays valid, and
 * hands the value out through the Supplier interface. Equality and hashing both use all three
 * fields, so instances that are equal also hash alike.
 */
package app.cache.model;

import app.builder.Supplier;

public final class ExpiringValue<T> implements Supplier<T> {
    public final long createdAt;
    public final long lifetimeMillis;
    public final T value;

    public ExpiringValue(T value, long createdAt, long lifetimeMillis) {
        this.value = value;
        this.createdAt = createdAt;
        this.lifetimeMillis = lifetimeMillis;
    }

    // Valid while referenceTime is still before createdAt + lifetimeMillis.
    public boolean isValidAt(long referenceTime) {
        // lifetimeMillis is a duration counted from createdAt. With createdAt 1000 and lifetimeMillis 500,
        // time 1499 is valid and 1500 is not.
        return (createdAt - referenceTime) + lifetimeMillis > 0;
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
        if (lifetimeMillis != expiringValue.lifetimeMillis) {
            return false;
        }
        // The value is compared last and dereferenced directly, so equals and hashCode need a
        // non-null value.
        return this.value.equals(expiringValue.value);
    }

    @Override
    public int hashCode() {
        int hashCode = this.value.hashCode();
        long j = this.createdAt;
        // Each long is folded to an int by XORing its high and low 32-bit halves, as Long.hashCode
        // does, and the parts are combined with the multiplier 31.
        int i3 = ((hashCode * 31) + ((int) (j ^ (j >>> 32)))) * 31;
        long j2 = this.lifetimeMillis;
        return i3 + ((int) (j2 ^ (j2 >>> 32)));
    }

    @Override
    public T get() {
        return this.value;
    }
}

/*
 * Builds a string cache key, wrapped in a LabelToken, from a value token and a request and
 * resource pair resolved from an optional certificate key. apply turns the token text's UTF-8
 * bytes into a lazy stream of signed digits and zips them with fourteen request and resource
 * values. It folds those pairs into an int hash with combine, stirs the hash back into the text
 * bytes, and joins the result with sixteen byte parts taken from the request and resource. After
 * those bytes it appends structured encodings of the resource and the request through
 * BufferBuilder. Throughout, small modular sums rewrite static seed and mask fields of this class
 * and of several collaborator classes, so every call reads and changes that shared state.
 */
package app.payload;

import app.builder.BiFunction;
import app.builder.ChainedIterator;
import app.builder.FlatIterable;
import app.builder.MappedIterable;
import app.builder.Maybe;
import app.builder.Mapper;
import app.builder.PairingIterator;
import app.builder.ResettableIterator;
import app.builder.TransformingIterator;
import app.builder.ZipIterator;
import app.builder2.ParamsBuilder;
import app.cache.key.ResourceRequestKey;
import app.cache.model.LabelToken;
import app.cache.model.Pair2;
import app.cache.model.Token;
import app.cache.model.ValueToken;
import app.codec.BufferBuilder;
import app.codec.IntValue;
import app.codec.KeyEncoding;
import app.codec.Pair3;
import app.codec.Request;
import app.config.ErrorResponse;
import app.config.PaymentHost;
import app.config.RequestBatcher;
import app.config.TokenRecord;
import app.model.CertificateKey;
import app.itinerary.util.ItineraryUtils;

import data.model.marker.ExpectedMarker;
import data.model.marker.MarkerValue;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * Acts as a two-argument function whose first argument must be a ValueToken and whose second must
 * be a Maybe of CertificateKey, since apply casts both without checking.
 */
public final class PayloadBuilder implements BiFunction {
    /**
     * Shared counter read and rewritten by apply, by the lambdas it creates and by combine. It
     * starts at 1 and each update stores a sum modulo 128, so it stays within 0 to 127 while the
     * value fed into each sum is nonnegative.
     */
    public static int seed = 1;
    /**
     * Shared zero-length array returned by the orElse defaults below, so an absent optional
     * resource field becomes an empty part instead of a missing one.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];
    /**
     * Companion counter to seed. Most steps in apply compute one of the pair from the other, and
     * the static block gives it its starting value.
     */
    public static int mask;
    /**
     * Turns the optional certificate key passed to apply into the request and resource pair that
     * every later step reads.
     */
    public final Mapper<Maybe<CertificateKey>, Pair3> resolver;

    static {
        // With seed at 1, doubled is (1 | 0x45) shifted left, which is 138, and negated is -(1 ^
        // 0x45), which is -68. Their sum is 70, so mask is 70 before any call.
        int seedValue = seed;
        int doubled = (seedValue ^ 0x45 | seedValue & 0x45) << 1;
        int negated = -(~seedValue & 0x45 | seedValue & ~0x45);
        int sum = (doubled ^ negated) + ((negated & doubled) << 1);
        mask = sum % 128;
        int parity = sum % 2;
    }

    /**
     * Stores the resolver as given. apply calls it exactly once per invocation, before any other
     * work.
     */
    public PayloadBuilder(Mapper<Maybe<CertificateKey>, Pair3> resolver) {
        this.resolver = resolver;
    }

    /**
     * Produces a LabelToken holding the cache key. Precondition: the token text must encode to at
     * least one UTF-8 byte, because its first byte is indexed directly. An empty text throws
     * ArrayIndexOutOfBoundsException there.
     */
    @Override
    public final Object apply(Object base, Object maybeBase) {
        // Both casts happen before any shared state is touched, so an argument of another runtime
        // type fails with ClassCastException and leaves seed and mask unchanged.
        Token token = (ValueToken) base;
        Maybe maybeKey = (Maybe) maybeBase;
        // pair.k is the Request and pair.v the ResourceRequestKey. Both are read again under
        // other names further down.
        Pair3 pair = this.resolver.apply(maybeKey);
        // Evaluates to seed + 25. With seed still at 1 on the first call, mask becomes 26.
        int resolveStep = seed + 26 - 1;
        mask = resolveStep % 128;
        int resolveParity = resolveStep % 2;
        Request request = pair.k;
        ResourceRequestKey resourceRequestKey = pair.v;
        // Encoded with the shared UTF-8 charset. The digit stream reads this array, and the
        // spreading loop later rewrites it in place, so the hash must be complete before that loop
        // runs.
        byte[] textBytes = token.text.getBytes(KeyEncoding.utf8);
        Request flagSource = pair.k;
        ResourceRequestKey flagResource = pair.v;
        // Splits the first byte into two nibbles that serve as digit magnitudes. The byte is
        // sign-extended before the shift, so 0x41 gives 4 and 1, but 0xC3 gives 0x0FFFFFFC and 3,
        // not 12 and 3.
        int interruptA = textBytes[0] >>> 4;
        int interruptB = textBytes[0] & 0xf;
        int bufferMask = BufferBuilder.mask;
        // Bitwise form of addition: the XOR with 0x2b plus twice the AND equals BufferBuilder.mask
        // + 43, which is stored modulo 128 in BufferBuilder.seed.
        int bufferStep = (bufferMask & ~0x2b | ~bufferMask & 0x2b) - ~-(-((bufferMask & 0x2b) << 1)) - 1;
        BufferBuilder.seed = bufferStep % 128;
        int bufferParity = bufferStep % 2;
        // Lazy view over the captured array. Each iteration asks BufferBuilder for a fresh
        // iterator over the same textBytes reference.
        Iterable<Byte> byteView = () -> BufferBuilder.byteIterator(textBytes);
        int bufferMask2 = BufferBuilder.mask;
        int bufferXor = bufferMask2 ^ 0x27;
        int bufferDouble = (bufferMask2 & 0x27 | bufferXor) << 1;
        int bufferNegated = -bufferXor;
        // Twice (m | 0x27) minus (m ^ 0x27) is m + 39, so BufferBuilder.seed becomes
        // (BufferBuilder.mask + 39) % 128.
        int bufferStep2 = ((bufferDouble | bufferNegated) << 1) - (bufferDouble ^ bufferNegated);
        BufferBuilder.seed = bufferStep2 % 128;
        if ((bufferStep2 % 2 != 0 ? 48 : 99) == 48) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable error) {
                throw error;
            }
        }
        Iterator<Byte> iterator = new ResettableIterator<>(byteView);
        // Evaluates to ResettableIterator.mask + 37, stored modulo 128 in ResettableIterator.seed.
        int resetStep = ResettableIterator.mask + 38 - 1;
        ResettableIterator.seed = resetStep % 128;
        if ((resetStep % 2 != 0 ? 99 : 80) == 99) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable error) {
                throw error;
            }
        }
        // Advances the iterator once before the bit expansion is attached. The element returned
        // here is discarded and never becomes digits.
        iterator.next();
        // Expands each byte into its eight bits, lowest bit first.
        Iterator flagsIterator = ChainedIterator.chain(TransformingIterator.wrap(iterator, input -> {
            // Runs once per byte. entryAnd plus entryOr is mask + 0x5d, so seed becomes (mask +
            // 93) % 128 before the byte is examined.
            int entryMask = mask;
            int entryAnd = entryMask & 0x5d;
            int entryOr = entryMask ^ 0x5d | entryAnd;
            int entryStep = (entryAnd ^ entryOr) + ((entryOr & entryAnd) << 1);
            seed = entryStep % 128;
            int entryParity = entryStep % 2;
            byte byteValue = input;
            // Filled in index order from the masks 1, 2, 4 up to 128, so the list built from it
            // yields the lowest bit first. For 0x41 the entries at indexes 0 and 6 are true and
            // the rest are false.
            Boolean[] bits = new Boolean[8];
            boolean bit0;
            // Bit 0: a clear bit takes the first branch and yields false, with seed set to mask +
            // 87. A set bit yields true, with seed set to mask + 45 and then mask set to seed +
            // 63.
            if (((byteValue & 1) != 0 ? 76 : 23) != 76) {
                int current = mask;
                int next = ((current ^ 0x57 | current & 0x57) << 1) - (~current & 0x57 | current & ~0x57);
                seed = next % 128;
                int parity = next % 2;
                bit0 = false;
            } else {
                int next = mask + 46 - 1;
                seed = next % 128;
                int parity = next % 2;
                int current = seed;
                int after = (current & 0x40) + (current | 0x40) - 1;
                mask = after % 128;
                int afterParity = after % 2;
                bit0 = true;
            }
            bits[0] = bit0;
            boolean bit1;
            // Bit 1: the clear path sets mask to seed + 11, which is seed + 12 minus one. The set
            // path sets mask to seed + 3 and then seed to mask + 105.
            if (((byteValue & 2) != 0 ? 77 : 14) != 77) {
                int current = seed;
                int next = ((current | 0xc) << 1) - (current ^ 0xc);
                int after = (next & ~0) + (next | 0xffffffff);
                mask = after % 128;
                int parity = after % 2;
                bit1 = false;
            } else {
                int current = seed;
                int low = current & 3;
                int next = ((current | 3) & ~low) - ~-(-(low << 1)) - 1;
                mask = next % 128;
                int parity = next % 2;
                int other = mask;
                int flipped = other & ~0x69 | ~other & 0x69;
                int carried = -(-((other & 0x69) << 1));
                int after = (flipped ^ carried) + ((carried & flipped) << 1);
                seed = after % 128;
                int afterParity = after % 2;
                bit1 = true;
            }
            bits[1] = bit1;
            boolean bit2;
            // Bit 2 uses an inverted code, where 0 means the bit is set. The clear path sets mask
            // to seed + 31. The set path writes seed twice, and the second value, mask + 53,
            // replaces mask + 69.
            if (((byteValue & 4) != 0 ? 0 : 1) != 0) {
                int current = seed;
                int low = current & 0x1f;
                int next = ((current ^ 0x1f | low) << 1) - ((current | 0x1f) & ~low);
                mask = next % 128;
                int parity = next % 2;
                bit2 = false;
            } else {
                int current = mask;
                int next = (current & ~0x45 | ~current & 0x45) + ((current & 0x45) << 1);
                seed = next % 128;
                int parity = next % 2;
                int other = mask;
                int doubledOr = (other | 0x35) << 1;
                int negatedXor = -(other ^ 0x35);
                int after = (doubledOr & negatedXor) + (negatedXor | doubledOr);
                seed = after % 128;
                int afterParity = after % 2;
                bit2 = true;
            }
            bits[2] = bit2;
            boolean bit3;
            // Bit 3: a clear bit yields false and sets seed to mask + 71. That value is mask + 72
            // followed by the complement-plus-double step, which subtracts one.
            if (((byteValue & 8) != 0 ? 97 : 67) != 97) {
                int current = mask;
                int next = ((current | 0x48) << 1) - (current ^ 0x48);
                int after = ~next + ((next & ~0) << 1);
                seed = after % 128;
                int parity = after % 2;
                bit3 = false;
            } else {
                int current = mask;
                int next = ((current ^ 0x49 | current & 0x49) << 1) - ~-(~current & 0x49 | current & ~0x49) - 1;
                seed = next % 128;
                bit3 = (next % 2 == 0 ? 1 : 0) != 1;
                int other = seed;
                int after = ((other ^ 0x45 | other & 0x45) << 1) - (~other & 0x45 | other & ~0x45);
                mask = after % 128;
                int afterParity = after % 2;
            }
            bits[3] = bit3;
            // Shared code for a clear bit in both the bit 4 and bit 7 tests.
            int neutralCode = 49;
            boolean bit4;
            // Bit 4: a set bit maps to 15, which differs from 49, and yields true. mask ends as
            // seed + 43 after its second write. A clear bit sets seed to mask + 61.
            if (((byteValue & 0x10) != 0 ? 15 : 49) != 49) {
                int current = seed;
                int next = (current & 0x57) + (current | 0x57);
                mask = next % 128;
                int parity = next % 2;
                int raised = seed + 45 - 1;
                int after = ~raised + ((raised & ~0) << 1);
                mask = after % 128;
                int afterParity = after % 2;
                bit4 = true;
            } else {
                int current = mask;
                int doubledOr = (current ^ 0x3d | current & 0x3d) << 1;
                int negatedXor = -(~current & 0x3d | current & ~0x3d);
                int next = (doubledOr & negatedXor) + (negatedXor | doubledOr);
                seed = next % 128;
                int parity = next % 2;
                bit4 = false;
            }
            bits[4] = bit4;
            boolean bit5;
            // Bit 5: a clear bit yields false and sets seed to mask + 73, the XOR with 0x49 plus
            // twice the AND.
            if (((byteValue & 0x20) != 0 ? 0 : 1) != 0) {
                int current = mask;
                int next = (current & ~0x49 | ~current & 0x49) + ((current & 0x49) << 1);
                seed = next % 128;
                int parity = next % 2;
                bit5 = false;
            } else {
                int current = seed;
                int low = current & 0x53;
                int rest = (current | 0x53) & ~low;
                int carried = low << 1;
                int next = (rest & carried) + (rest | carried);
                mask = next % 128;
                bit5 = (next % 2 != 0 ? 0 : 99) == 99;
                int after = ItineraryUtils.offsetDifference(mask, 85, 1, 1);
                seed = after % 128;
                int afterParity = after % 2;
            }
            bits[5] = bit5;
            boolean bit6;
            // Bit 6: a clear bit sets seed to mask + 103. A set bit sets mask to seed + 3 and then
            // to seed + 109.
            if (((byteValue & 0x40) != 0 ? 49 : 24) != 49) {
                int current = mask;
                int low = current & 0x67;
                int doubledOr = (current ^ 0x67 | low) << 1;
                int negated = -((current | 0x67) & ~low);
                int next = ((doubledOr | negated) << 1) - (negated ^ doubledOr);
                seed = next % 128;
                int parity = next % 2;
                bit6 = false;
            } else {
                int current = seed;
                int flipped = current ^ 3;
                int doubledOr = (current & 3 | flipped) << 1;
                int negated = -flipped;
                int next = (doubledOr ^ negated) + ((doubledOr & negated) << 1);
                mask = next % 128;
                int parity = next % 2;
                int after = seed + 109;
                mask = after % 128;
                int afterParity = after % 2;
                bit6 = true;
            }
            bits[6] = bit6;
            boolean bit7;
            // Bit 7 is the byte's sign bit. A clear bit sets seed to mask + 107. A set bit sets
            // seed to mask + 103 and then to mask + 67, since the last step is mask + 68 minus
            // one.
            if (((byteValue & 0x80) != 0 ? 36 : neutralCode) != 36) {
                int next = mask + 108 - 1;
                seed = next % 128;
                int parity = next % 2;
                bit7 = false;
            } else {
                int current = mask;
                int next = (current & ~0x67 | ~current & 0x67) - ~-(-((current & 0x67) << 1)) - 1;
                seed = next % 128;
                int parity = next % 2;
                int raised = mask + 68;
                int after = ((raised | 0xffffffff) << 1) - ~raised;
                seed = after % 128;
                int afterParity = after % 2;
                bit7 = true;
            }
            bits[7] = bit7;
            // Boxed iterator over the eight flags. The wrapped stream yields one of these per
            // remaining byte, and ChainedIterator.chain receives that stream.
            Iterator bitIterator = Arrays.asList(bits).iterator();
            int exitMask = mask;
            int exitFlipped = exitMask & ~0xd | ~exitMask & 0xd;
            int exitCarried = (exitMask & 0xd) << 1;
            // The flipped term plus the carried term equals mask + 13, which is stored modulo 128
            // in seed.
            int exitStep = ((exitFlipped | exitCarried) << 1) - (exitCarried ^ exitFlipped);
            seed = exitStep % 128;
            if ((exitStep % 2 == 0 ? 32 : 12) != 12) {
                try {
                    int quotient = 14 / 0;
                    return bitIterator;
                } catch (Throwable error) {
                    throw error;
                }
            }
            return bitIterator;
        }));
        // Each element it yields is read below through its first and second fields, both cast to
        // Boolean.
        PairingIterator<Boolean> pairIterator = new PairingIterator<>(flagsIterator);
        int pairingSeed = PairingIterator.seed;
        int pairingLow = pairingSeed & 0xb;
        // The AND with 0xb plus the OR with 0xb is PairingIterator.seed + 11, which is stored
        // modulo 128 in PairingIterator.mask.
        int pairingStep = pairingLow - ~-(-(pairingSeed ^ 0xb | pairingLow)) - 1;
        PairingIterator.mask = pairingStep % 128;
        if ((pairingStep % 2 == 0 ? 11 : 29) != 29) {
            try {
                int quotient = 42 / 0;
            } catch (Throwable error) {
                throw error;
            }
        }
        // One signed digit per bit pair: the first bit picks the sign, the second the nibble.
        Iterator digitIterator = TransformingIterator.wrap(pairIterator, bitPair -> {
            // The magnitude starts as the high nibble and switches to the low nibble when the
            // second flag is false. With first byte 0x41, the pair (true, false) gives 1 * 1 = 1
            // and (false, true) gives -1 * 4 = -4.
            int multiplier = interruptA;
            int current = seed;
            int low = current & 0xd;
            int merged = -(-(current ^ 0xd | low));
            int nonZero = 1;
            // next is seed + 13, the AND with 0xd plus the OR with 0xd, and it becomes mask. Its
            // parity chooses which of the two tests below reads the first flag.
            int next = ((low | merged) << 1) - (merged ^ low);
            mask = next % 128;
            int sign;
            signChosen: {
                positive: {
                    if ((next % 2 != 0 ? 66 : 9) != 9) {
                        boolean firstSet = (Boolean) bitPair.first;
                        int code;
                        try {
                            int quotient = 29 / 0;
                            code = firstSet ? 32 : 92;
                        } catch (Throwable error) {
                            throw error;
                        }
                        if (code == 32) {
                            break positive;
                        }
                    } else if ((((Boolean) bitPair.first).booleanValue() ? 72 : 54) == 72) {
                        break positive;
                    }
                    // Reached when the first flag is false: the sign is -1 and mask becomes seed +
                    // 85.
                    int negativeStep = seed + 85;
                    mask = negativeStep % 128;
                    int negativeParity = negativeStep % 2;
                    sign = -1;
                    break signChosen;
                }
                // Reached when the first flag is true: the sign is 1 and seed becomes mask + 17,
                // twice the OR minus the XOR with 0x11.
                int other = mask;
                int otherLow = other & 0x11;
                int doubledOr = (other ^ 0x11 | otherLow) << 1;
                int negated = -((other | 0x11) & ~otherLow);
                int positiveStep = (doubledOr & negated) + (negated | doubledOr);
                seed = positiveStep % 128;
                int positiveParity = positiveStep % 2;
                sign = 1;
            }
            // A true second flag keeps the high nibble and moves mask to seed + 29 and seed to
            // mask + 35. A false one sets mask to seed + 27 and takes the low nibble.
            if ((((Boolean) bitPair.second).booleanValue() ? 12 : 19) != 19) {
                int secondValue = seed;
                int secondLow = secondValue & 0x1d;
                int secondStep = secondLow + (secondValue ^ 0x1d | secondLow);
                mask = secondStep % 128;
                int secondParity = secondStep % 2;
                int raised = mask + 36 - 1;
                seed = raised % 128;
                if (raised % 2 == 0) {}
            } else {
                int raised = seed + 29 - 1;
                int lowered = ~raised + ((raised & ~0) << 1);
                mask = lowered % 128;
                if (lowered % 2 != 0) {}
                multiplier = interruptB;
            }
            // Autoboxed product. It can be negative, and when the first byte is 0x80 or above the
            // sign-extended high nibble makes it far larger than a nibble.
            Integer digit = sign * multiplier;
            int exitValue = mask;
            // The AND plus the OR with 0xc, minus one, is mask + 11, stored modulo 128 in seed.
            int exitStep = (exitValue & 0xc) + (exitValue | 0xc) - 1;
            seed = exitStep % 128;
            if ((exitStep % 2 == 0 ? 0 : nonZero) != 0) {
                return digit;
            }
            try {
                int length = ((Object[]) null).length;
                return digit;
            } catch (Throwable error) {
                throw error;
            }
        });
        // Holds fourteen values to pair with the digits. Status and attempts come first, then
        // eleven flags that become -1 when false, then overrideHeight last.
        Integer[] integers = new Integer[14];
        integers[0] = flagSource.status;
        integers[1] = flagSource.attempts;
        int secureFlag;
        // A set secure flag yields 1 when seed + 85 is even and 0 when it is odd. A clear one
        // yields -1 and sets mask to seed + 17.
        if (!!flagSource.secure) {
            int current = seed;
            int next = ((current | 0x55) << 1) - (current ^ 0x55);
            mask = next % 128;
            secureFlag = (next % 2 != 0 ? 84 : 7) != 7 ? 0 : 1;
        } else {
            int next = seed + 18 - 1;
            mask = next % 128;
            int parity = next % 2;
            secureFlag = -1;
        }
        integers[2] = secureFlag;
        int transformFlag;
        // A true isTransformed gives 1. mask is first set to seed + 81 and then overwritten with
        // seed + 19, and both are computed from the same seed.
        if ((flagResource.isTransformed ? 77 : 40) != 40) {
            int current = seed;
            int low = current & 0x51;
            int next = low - ~(current ^ 0x51 | low) - 1;
            mask = next % 128;
            int parity = next % 2;
            int other = current & 0x13;
            int doubledOr = (current ^ 0x13 | other) << 1;
            int negated = -((current | 0x13) & ~other);
            int after = ((doubledOr | negated) << 1) - (negated ^ doubledOr);
            mask = after % 128;
            int afterParity = after % 2;
            transformFlag = 1;
        } else {
            transformFlag = -1;
        }
        integers[3] = transformFlag;
        int animatedFlag;
        // Inverted test: a false isAnimated takes the first branch and gives -1. A true one gives
        // 1 when mask + 79 is odd and 0 when it is even.
        if ((flagResource.isAnimated ? 32 : 16) != 32) {
            animatedFlag = -1;
        } else {
            int current = mask;
            int next = (current & 0x4f) + (current | 0x4f);
            seed = next % 128;
            animatedFlag = (next % 2 == 0 ? 0 : 1) != 1 ? 0 : 1;
        }
        integers[4] = animatedFlag;
        int progressiveFlag;
        if (!flagResource.isProgressive) {
            progressiveFlag = -1;
        } else {
            int current = mask;
            // The AND plus the OR with 0x61 makes seed equal to mask + 97.
            int next = (current & 0x61) + (current | 0x61);
            seed = next % 128;
            int parity = next % 2;
            progressiveFlag = 1;
        }
        integers[5] = progressiveFlag;
        int secondRequestFlag;
        // A false cached flag gives -1 and sets seed to mask + 113. A true one gives 1 after mask
        // becomes seed + 25 and seed becomes mask + 55.
        if (!flagSource.cached) {
            int current = mask;
            int low = current & 0x71;
            int merged = -(-(current ^ 0x71 | low));
            int next = (low & merged) + (merged | low);
            seed = next % 128;
            int parity = next % 2;
            secondRequestFlag = -1;
        } else {
            int current = seed;
            int doubledOr = (current ^ 0x19 | current & 0x19) << 1;
            int negated = -(current & ~0x19 | ~current & 0x19);
            int next = (doubledOr ^ negated) + ((negated & doubledOr) << 1);
            mask = next % 128;
            int parity = next % 2;
            int other = mask;
            int low = other & 0x37;
            int merged = -(-(other | 0x37));
            int after = ((low | merged) << 1) - (merged ^ low);
            seed = after % 128;
            int afterParity = after % 2;
            secondRequestFlag = 1;
        }
        integers[6] = secondRequestFlag;
        int thirdRequestFlag;
        // A true compressed flag gives 1. seed is set to mask + 51 and then overwritten with mask
        // + 31.
        if ((flagSource.compressed ? 68 : 49) != 49) {
            int current = mask;
            int next = (current ^ 0x34) + ((current & 0x34) << 1);
            int after = ((next | 0xffffffff) << 1) - ~next;
            seed = after % 128;
            int parity = after % 2;
            int raised = mask + 31;
            seed = raised % 128;
            int raisedParity = raised % 2;
            thirdRequestFlag = 1;
        } else {
            thirdRequestFlag = -1;
        }
        integers[7] = thirdRequestFlag;
        int diskFlag;
        // A true fromDisk gives 1 when seed + 9 is even and 0 when it is odd. A false one gives -1
        // and leaves seed and mask as they were.
        if ((flagResource.fromDisk ? 97 : 32) != 32) {
            int current = seed;
            int low = current & 9;
            int next = ((current | 9) & ~low) - ~-(-(low << 1)) - 1;
            mask = next % 128;
            diskFlag = (next % 2 != 0 ? 1 : 0) != 1 ? 1 : 0;
        } else {
            diskFlag = -1;
        }
        integers[8] = diskFlag;
        int skipMemoryFlag;
        // A true skipMemory gives 1. seed is set to mask + 75 and then replaced by the value
        // ItineraryUtils.offsetDifference returns. A false one gives -1 and sets mask to seed +
        // 87.
        if (!!flagResource.skipMemory) {
            int current = mask;
            int low = current & 0x4b;
            int next = low - ~-(-(current ^ 0x4b | low)) - 1;
            seed = next % 128;
            int parity = next % 2;
            int mixed = ItineraryUtils.offsetDifference(current & 0x6e, current | 0x6e, 0, 1);
            seed = mixed % 128;
            int mixedParity = mixed % 2;
            skipMemoryFlag = 1;
        } else {
            int current = seed;
            int next = ((current | 0x57) << 1) - (current ^ 0x57);
            mask = next % 128;
            int parity = next % 2;
            skipMemoryFlag = -1;
        }
        integers[9] = skipMemoryFlag;
        int onlyFromCacheFlag;
        // Inverted test: a false onlyFromCache gives -1 and sets seed to mask + 111. A true one
        // gives 1 after mask becomes seed + 95 and seed becomes mask + 29.
        if ((flagResource.onlyFromCache ? 34 : 48) != 34) {
            int current = mask;
            int next = (current ^ 0x6f) + ((current & 0x6f) << 1);
            seed = next % 128;
            int parity = next % 2;
            onlyFromCacheFlag = -1;
        } else {
            int current = seed;
            int low = current & 0x5f;
            int merged = current ^ 0x5f | low;
            int next = ((low | merged) << 1) - (merged ^ low);
            mask = next % 128;
            int parity = next % 2;
            int other = mask;
            int wide = other | 0x1d;
            int after = (wide << 1) - (~(other & 0x1d) & wide);
            seed = after % 128;
            int afterParity = after % 2;
            onlyFromCacheFlag = 1;
        }
        integers[10] = onlyFromCacheFlag;
        int hardwareFlag;
        // A true allowHardware gives 1 and sets seed to mask + 31. A false one gives -1 and sets
        // mask to seed + 105.
        if (!!flagResource.allowHardware) {
            int current = mask;
            int low = current & 0x1f;
            int merged = current ^ 0x1f | low;
            int next = (low ^ merged) + ((merged & low) << 1);
            seed = next % 128;
            int parity = next % 2;
            hardwareFlag = 1;
        } else {
            int current = seed;
            int low = current & 0x69;
            int next = ((current | 0x69) & ~low) - ~-(-(low << 1)) - 1;
            mask = next % 128;
            int parity = next % 2;
            hardwareFlag = -1;
        }
        integers[11] = hardwareFlag;
        int ignoreCacheFlag;
        // A false ignoreCache gives -1 and sets seed to mask + 107. A true one gives 1 after seed
        // becomes mask + 117 and mask becomes seed + 41.
        if ((flagResource.ignoreCache ? 7 : 17) != 7) {
            int current = mask;
            int next = ((current | 0x6b) << 1) - (current ^ 0x6b);
            seed = next % 128;
            int parity = next % 2;
            ignoreCacheFlag = -1;
        } else {
            int current = mask;
            int low = current & 0x75;
            int next = low + (current ^ 0x75 | low);
            seed = next % 128;
            int parity = next % 2;
            int other = seed;
            int after = ((other | 0x29) << 1) - (other ^ 0x29);
            mask = after % 128;
            int afterParity = after % 2;
            ignoreCacheFlag = 1;
        }
        integers[12] = ignoreCacheFlag;
        // overrideHeight fills the last slot. Like status and attempts, it is used as given and
        // not reduced to a flag.
        integers[13] = flagResource.overrideHeight;
        // Fixed-length iterator over the fourteen boxed values. The hash loop reads each zipped
        // element as a Pair2, and combine unboxes both fields as Integer.
        Iterator hashIterator = Arrays.asList(integers).iterator();
        Iterator ints = new ZipIterator<>(digitIterator, hashIterator);
        int zipSeed = ZipIterator.seed;
        int zipXor = zipSeed ^ 0x39;
        int zipDouble = (zipSeed & 0x39 | zipXor) << 1;
        int zipNegated = -zipXor;
        // The XOR term plus the AND term is ZipIterator.seed + 57, which is stored modulo 128 in
        // ZipIterator.mask.
        int zipStep = (zipDouble ^ zipNegated) + ((zipDouble & zipNegated) << 1);
        ZipIterator.mask = zipStep % 128;
        if ((zipStep % 2 == 0 ? 0 : 1) != 0) {
            // Folds the digits and the request flags into one hash.
            Integer hashCode = 2015653483;
            int hashMask = mask;
            // The XOR with 0x24 plus twice the AND, minus one, is mask + 35.
            int hashStep = (hashMask ^ 0x24) + ((hashMask & 0x24) << 1) - 1;
            seed = hashStep % 128;
            while (true) {
                int hashParity = hashStep % 2;
                // Drains the zipped iterator, and pulling each element drives the lazy chain back
                // through the bit expansion. finalHashCode is therefore fixed before any text byte
                // is rewritten below.
                if ((ints.hasNext() ? 31 : 13) != 13) {
                    int current = mask;
                    // seed becomes mask + 19. After combine, the next two steps give seed + 40
                    // minus one, so hashStep and mask hold seed + 39.
                    int next = ((current | 0x13) << 1) - (current ^ 0x13);
                    seed = next % 128;
                    if ((next % 2 == 0 ? 1 : 0) != 1) {
                        // combine adds to the running value with int wraparound, starting from
                        // 2015653483.
                        hashCode = combine(hashCode, (Pair2) ints.next());
                    } else {
                        hashCode = combine(hashCode, (Pair2) ints.next());
                        try {
                            int quotient = 43 / 0;
                        } catch (Throwable error) {
                            throw error;
                        }
                    }
                    int other = seed;
                    int raised = ((other | 0x28) << 1) - (other ^ 0x28);
                    hashStep = ((raised | 0xffffffff) << 1) - ~raised;
                    mask = hashStep % 128;
                    continue;
                }
                // Frozen copy of the hash that every byte of the spreading loop below adds in.
                int finalHashCode = hashCode;
                // Sixteen slots filled in a fixed order. That order defines the layout of the
                // bytes that are joined and decoded into the key prefix.
                byte[][] parts = new byte[16][];
                int partsSeed = seed;
                int partsLow = partsSeed & 0x37;
                // mask is set to seed + 55, twice the OR minus the XOR with 0x37, and is
                // immediately replaced by seed + 15. Both values come from partsSeed.
                int partsStep = ((partsSeed ^ 0x37 | partsLow) << 1) - ~-(~partsLow & (partsSeed | 0x37)) - 1;
                mask = partsStep % 128;
                int partsParity = partsStep % 2;
                int partsRaised = partsSeed + 15;
                mask = partsRaised % 128;
                int partsRaisedParity = partsRaised % 2;
                // Spreads each byte plus the hash over the following bytes in base-4 digits.
                int index = 0;
                // Visits each index once in ascending order. The index advances by the bitwise
                // form of index + 1 at the end of the body and stops at textBytes.length.
                while ((index < textBytes.length ? 0 : 1) != 1) {
                    int current = mask;
                    int low = current & 1;
                    // Twice (mask | 1) minus (mask ^ 1) is mask + 1, stored in seed.
                    int next = ((current ^ 1 | low) << 1) - ((current | 1) & ~low);
                    seed = next % 128;
                    int parity = next % 2;
                    int unsignedByte = textBytes[index] & 0xff;
                    int xoredHash = unsignedByte ^ finalHashCode;
                    int doubledOr = (unsignedByte & finalHashCode | xoredHash) << 1;
                    int negated = -xoredHash;
                    // remaining is unsignedByte + finalHashCode, because twice the OR minus the
                    // XOR is the sum. For byte 0x41 and a hash of 35, remaining is 100.
                    int remaining = ((doubledOr | negated) << 1) - (doubledOr ^ negated);
                    int other = seed;
                    int otherXor = other ^ 9;
                    int otherStep = ((other & 9 | otherXor) << 1) - otherXor;
                    mask = otherStep % 128;
                    int otherParity = otherStep % 2;
                    int offset = 1;
                    // Adds the low byte of remaining to the following bytes, wrapping around the
                    // array, and divides remaining by 4 until it reaches 0. Java division
                    // truncates toward zero, so negative sums also end, and a 32-bit value needs
                    // at most 16 rounds.
                    while ((remaining != 0 ? 96 : 68) != 68) {
                        int inner = seed;
                        int innerLow = inner & 0x2b;
                        int innerRest = ~innerLow & (inner | 0x2b);
                        int innerCarry = -(-(innerLow << 1));
                        int innerStep = ((innerRest | innerCarry) << 1) - (innerCarry ^ innerRest);
                        mask = innerStep % 128;
                        int innerParity = innerStep % 2;
                        int step = -(-offset);
                        // target is (index + offset) % length, since the XOR plus twice the AND is
                        // the sum. index + offset stays small, so target is never negative.
                        int target = ((~step & index | ~index & step) - ~-(-((step & index) << 1)) - 1) % textBytes.length;
                        byte original = textBytes[target];
                        byte digit = (byte) remaining;
                        // negatedDigit is digit + 1. The sum adds it to original, and the next
                        // step subtracts one, so the byte gains (byte) remaining. With length 3,
                        // index 0 and remaining 100, byte 1 gains 100, byte 2 gains 25, byte 0
                        // gains 6 and byte 1 gains 1.
                        int negatedDigit = -(~digit & ~0 | digit & 0);
                        int sum = (original ^ negatedDigit) + ((original & negatedDigit) << 1);
                        // (sum & ~0) + (sum | -1) is sum - 1. The narrowing cast wraps any
                        // overflow into the byte range.
                        textBytes[target] = (byte) ((sum & ~0) + (sum | 0xffffffff));
                        remaining /= 4;
                        int offsetLow = offset & 0x59;
                        int offsetHigh = offset | 0x59;
                        int offsetSum = (offsetLow & offsetHigh) + (offsetHigh | offsetLow);
                        int offsetXnor = offsetSum & 0x57 | ~offsetSum & ~0x57;
                        int offsetCarry = (offsetSum & ~0x57) << 1;
                        // offset grows by one per round. offsetSum is offset + 89, and the
                        // complemented XOR with 0x57 plus the carry term equals offsetSum - 88.
                        offset = ((offsetXnor | offsetCarry) << 1) - (offsetXnor ^ offsetCarry);
                        int innerTail = inner & 0x5b;
                        // Computed from inner, the seed read at the top of the round, so mask ends
                        // each round as that seed + 91.
                        int tailStep = ((inner | 0x5b) & ~innerTail) - ~-(-(innerTail << 1)) - 1;
                        mask = tailStep % 128;
                        int tailParity = tailStep % 2;
                    }
                    int indexFlip = index & ~1 | ~index & 1;
                    int indexCarry = (index & 1) << 1;
                    // flip plus carry is index + 1, so the next byte is handled after the current
                    // one has spread its sum forward.
                    index = ((indexFlip | indexCarry) << 1) - (indexCarry ^ indexFlip);
                    int loopSeed = seed;
                    int loopDouble = (loopSeed ^ 0x71 | loopSeed & 0x71) << 1;
                    int loopNegated = -(~loopSeed & 0x71 | loopSeed & ~0x71);
                    // Twice the OR minus the XOR with 0x71 is seed + 113, stored in mask.
                    int loopStep = (loopDouble & loopNegated) + (loopNegated | loopDouble);
                    mask = loopStep % 128;
                    int loopParity = loopStep % 2;
                }
                int shuffleSeed = seed;
                int shuffleLow = shuffleSeed & 0x39;
                // The XOR with 0x39 plus twice the AND makes mask equal to seed + 57.
                int shuffleStep = ((shuffleSeed | 0x39) & ~shuffleLow) + (shuffleLow << 1);
                mask = shuffleStep % 128;
                int shuffleParity = shuffleStep % 2;
                // The rewritten text bytes come first. Every later slot comes from the request or
                // resource alone and does not depend on the hash.
                parts[0] = textBytes;
                parts[1] = request.method.getBytes(KeyEncoding.utf8);
                // The body mapper encodes its string as UTF-8. Around that, it moves seed to mask
                // + 109 and mask to seed + 9.
                parts[2] = BufferBuilder.concatIterable(request.body.map(text -> {
                    int current = mask;
                    int flipped = current & ~0x6d | ~current & 0x6d;
                    int carried = -(-((current & 0x6d) << 1));
                    int next = (flipped & carried) + (carried | flipped);
                    seed = next % 128;
                    int parity = next % 2;
                    byte[] encoded = text.getBytes(KeyEncoding.utf8);
                    int other = seed;
                    int low = other & 9;
                    int after = ((other | 9) & ~low) + (low << 1);
                    mask = after % 128;
                    if ((after % 2 != 0 ? 0 : 1) != 1) {
                        try {
                            int length = ((Object[]) null).length;
                            return encoded;
                        } catch (Throwable error) {
                            throw error;
                        }
                    }
                    return encoded;
                }));
                // This slot and the cachePrefix, transformations, items, quality, mimeType,
                // timestamp, byteLength and path slots fall back to EMPTY_BYTES when their value
                // is absent.
                parts[3] = (byte[]) resourceRequestKey.signature.map(text -> {
                    // mask + 55 minus one, followed by the complement-plus-double step, leaves
                    // seed at mask + 53.
                    int raised = mask + 55 - 1;
                    int lowered = ~raised + ((raised & ~0) << 1);
                    seed = lowered % 128;
                    int parity = lowered % 2;
                    byte[] encoded = text.getBytes(KeyEncoding.utf8);
                    int current = mask;
                    int low = current & 0x71;
                    int doubledOr = (current ^ 0x71 | low) << 1;
                    int negated = -((current | 0x71) & ~low);
                    int next = ((doubledOr | negated) << 1) - (negated ^ doubledOr);
                    seed = next % 128;
                    if ((next % 2 != 0 ? 0 : 1) == 0) {
                        return encoded;
                    }
                    try {
                        throw null;
                    } catch (Throwable error) {
                        throw error;
                    }
                }).orElse(EMPTY_BYTES);
                parts[4] = (byte[]) resourceRequestKey.cachePrefix.map(text -> {
                    int current = seed;
                    int low = current & 0x25;
                    // Twice the OR with 0x25 minus the XOR is seed + 37, stored in mask. seed + 88
                    // minus one then puts seed + 87 into mask.
                    int next = ((current ^ 0x25 | low) << 1) - ~-((current | 0x25) & ~low) - 1;
                    mask = next % 128;
                    int parity = next % 2;
                    int zero = 0;
                    byte[] encoded;
                    if ((parity != 0 ? 0 : 1) != 0) {
                        encoded = text.getBytes(KeyEncoding.utf8);
                    } else {
                        encoded = text.getBytes(KeyEncoding.utf8);
                        try {
                            int length = ((Object[]) null).length;
                        } catch (Throwable error) {
                            throw error;
                        }
                    }
                    int raised = seed + 88;
                    int after = ((raised | 0xffffffff) << 1) - ~raised;
                    mask = after % 128;
                    if ((after % 2 != 0 ? 1 : zero) == 0) {
                        return encoded;
                    }
                    try {
                        throw null;
                    } catch (Throwable error) {
                        throw error;
                    }
                }).orElse(EMPTY_BYTES);
                parts[5] = request.url.getBytes(KeyEncoding.utf8);
                // Each transformation adds its text's UTF-8 bytes, joined in the collection's
                // iteration order. Inside each mapper, mask becomes seed + 105 and then seed
                // becomes mask + 9.
                parts[6] = (byte[]) resourceRequestKey.transformations.map(transformations -> {
                    int raised = mask + 42 - 1;
                    seed = raised % 128;
                    byte[] encoded;
                    if ((raised % 2 == 0 ? 56 : 43) != 56) {
                        encoded = BufferBuilder.concatIterable(MappedIterable.mapping(transformation -> {
                            int current = seed;
                            int next = ((current | 0x69) << 1) - (current ^ 0x69);
                            mask = next % 128;
                            if ((next % 2 != 0 ? 18 : 83) != 18) {
                                byte[] encodedText = transformation.text.getBytes(KeyEncoding.utf8);
                                int after = mask + 10 + 0 - 1;
                                seed = after % 128;
                                int parity = after % 2;
                                return encodedText;
                            }
                            transformation.text.getBytes(KeyEncoding.utf8);
                            try {
                                throw null;
                            } catch (Throwable error) {
                                throw error;
                            }
                        }, transformations));
                    } else {
                        encoded = BufferBuilder.concatIterable(MappedIterable.mapping(transformation -> {
                            int current = seed;
                            int next = ((current | 0x69) << 1) - (current ^ 0x69);
                            mask = next % 128;
                            if ((next % 2 != 0 ? 18 : 83) != 18) {
                                byte[] encodedText = transformation.text.getBytes(KeyEncoding.utf8);
                                int after = mask + 10 + 0 - 1;
                                seed = after % 128;
                                int parity = after % 2;
                                return encodedText;
                            }
                            transformation.text.getBytes(KeyEncoding.utf8);
                            try {
                                throw null;
                            } catch (Throwable error) {
                                throw error;
                            }
                        }, transformations));
                        try {
                            int length = ((Object[]) null).length;
                        } catch (Throwable error) {
                            throw error;
                        }
                    }
                    return encoded;
                }).orElse(EMPTY_BYTES);
                // Each item adds the UTF-8 bytes of the strings FlatIterable.concat gives for its
                // parts. In the first branch, concat receives item.first and then item.second.
                parts[7] = (byte[]) request.items.map(collection -> {
                    int current = mask;
                    int next = ((current | 0x1d) << 1) - (current ^ 0x1d);
                    seed = next % 128;
                    int parity = next % 2;
                    byte[] encoded = BufferBuilder.concatIterable(Request.toList(MappedIterable.mapping(item -> {
                        int itemMask = mask;
                        // The XOR with 0x11 plus twice the AND is mask + 17, stored in seed. Its
                        // parity picks which encoder and string source serve this item.
                        int itemStep = (itemMask ^ 0x11) + ((itemMask & 0x11) << 1);
                        seed = itemStep % 128;
                        Mapper encoder;
                        Iterable strings;
                        if ((itemStep % 2 == 0 ? 32 : 53) != 32) {
                            encoder = (Mapper<String, byte[]>) text -> {
                                int textSeed = seed;
                                int textLow = textSeed & 0x15;
                                // textLow plus textHigh is seed + 21, written to mask. The tail
                                // step, twice the OR with 7 minus the XOR, then writes seed + 7.
                                int textHigh = -(-(textSeed | 0x15));
                                int textStep = (textLow & textHigh) + (textHigh | textLow);
                                mask = textStep % 128;
                                int textParity = textStep % 2;
                                byte[] stringBytes = text.getBytes(KeyEncoding.utf8);
                                int tailSeed = seed;
                                int tailStep = ((tailSeed | 7) << 1) - ~-(tailSeed ^ 7) - 1;
                                mask = tailStep % 128;
                                int tailParity = tailStep % 2;
                                return stringBytes;
                            };
                            strings = FlatIterable.concat(item.first, item.second);
                        } else {
                            encoder = (Mapper<String, byte[]>) text -> {
                                int textSeed = seed;
                                int textLow = textSeed & 0x15;
                                int textHigh = -(-(textSeed | 0x15));
                                int textStep = (textLow & textHigh) + (textHigh | textLow);
                                mask = textStep % 128;
                                int textParity = textStep % 2;
                                byte[] stringBytes = text.getBytes(KeyEncoding.utf8);
                                int tailSeed = seed;
                                int tailStep = ((tailSeed | 7) << 1) - ~-(tailSeed ^ 7) - 1;
                                mask = tailStep % 128;
                                int tailParity = tailStep % 2;
                                return stringBytes;
                            };
                            Iterable[] iterables = new Iterable[5];
                            iterables[0] = item.first;
                            iterables[0] = item.second;
                            strings = FlatIterable.concat(iterables);
                        }
                        byte[] itemBytes = BufferBuilder.concatIterable(MappedIterable.mapping(encoder, strings));
                        int itemRaised = seed + 109;
                        mask = itemRaised % 128;
                        if ((itemRaised % 2 != 0 ? 1 : 0) != 1) {
                            return itemBytes;
                        }
                        try {
                            int quotient = 57 / 0;
                            return itemBytes;
                        } catch (Throwable error) {
                            throw error;
                        }
                    }, collection)));
                    int other = mask;
                    int after = ((other | 0x15) << 1) - (other ^ 0x15);
                    seed = after % 128;
                    int afterParity = after % 2;
                    return encoded;
                }).orElse(EMPTY_BYTES);
                // Only the header values are encoded here, in the map's value iteration order.
                // Header names enter the key only through the request block further down.
                parts[8] = BufferBuilder.concatIterable(MappedIterable.mapping(text -> {
                    int current = seed;
                    int low = current & 0x6b;
                    int rest = (current | 0x6b) & ~low;
                    int nonZero = 1;
                    int carried = -(-(low << 1));
                    int next = (rest ^ carried) + ((rest & carried) << 1);
                    mask = next % 128;
                    byte[] encoded;
                    if ((next % 2 != 0 ? 1 : 0) != 0) {
                        encoded = text.getBytes(KeyEncoding.utf8);
                        try {
                            int quotient = 75 / 0;
                        } catch (Throwable error) {
                            throw error;
                        }
                    } else {
                        encoded = text.getBytes(KeyEncoding.utf8);
                    }
                    int raised = mask + 41;
                    seed = raised % 128;
                    if ((raised % 2 != 0 ? 0 : nonZero) != 0) {
                        try {
                            int quotient = 88 / 0;
                            return encoded;
                        } catch (Throwable error) {
                            throw error;
                        }
                    }
                    return encoded;
                }, request.headers.values()));
                // Each decoder adds its text, hint, type and decimal rank, in that order. A rank
                // of 3 adds the single UTF-8 byte for the digit 3.
                parts[9] = BufferBuilder.concatIterable(Request.toList(MappedIterable.mappingOf(decoder -> {
                    int raised = mask + 46 - 1;
                    seed = raised % 128;
                    int parity = raised % 2;
                    byte[] encoded = BufferBuilder.concatIterable(Request.toList(MappedIterable.mappingOf(text -> {
                        int textMask = mask;
                        int textSum = (textMask & 0x76) + (textMask | 0x76);
                        // The AND plus the OR with 0x76 is mask + 118, and the final step
                        // subtracts one, so seed becomes mask + 117.
                        int textStep = ((textSum | 0xffffffff) << 1) - ~textSum;
                        seed = textStep % 128;
                        int textParity = textStep % 2;
                        byte[] stringBytes = text.getBytes(KeyEncoding.utf8);
                        int tailSeed = seed;
                        int tailStep = (tailSeed ^ 0x6d) + ((tailSeed & 0x6d) << 1);
                        mask = tailStep % 128;
                        int tailParity = tailStep % 2;
                        return stringBytes;
                    }, new String[]{decoder.text, decoder.hint, decoder.type, Integer.toString(decoder.rank)})));
                    int current = seed;
                    int next = (current ^ 0xb) + ((current & 0xb) << 1);
                    mask = next % 128;
                    if ((next % 2 != 0 ? 70 : 13) != 13) {
                        try {
                            int quotient = 32 / 0;
                            return encoded;
                        } catch (Throwable error) {
                            throw error;
                        }
                    }
                    return encoded;
                }, resourceRequestKey.decoders)));
                // Quality is written as a decimal string, so a quality of 85 adds two bytes. seed
                // becomes mask + 57 and mask becomes seed + 21.
                parts[10] = (byte[]) resourceRequestKey.quality.map(quality -> {
                    int current = mask;
                    int low = current & 0x39;
                    int merged = -(-(current ^ 0x39 | low));
                    int next = (low ^ merged) + ((merged & low) << 1);
                    seed = next % 128;
                    int parity = next % 2;
                    byte[] encoded = Integer.toString(quality.intValue()).getBytes(KeyEncoding.utf8);
                    int raised = seed + 22 - 1;
                    mask = raised % 128;
                    int raisedParity = raised % 2;
                    return encoded;
                }).orElse(EMPTY_BYTES);
                parts[11] = (byte[]) resourceRequestKey.mimeType.map(text -> {
                    int current = mask;
                    int low = current & 0xb;
                    int merged = -(-(current ^ 0xb | low));
                    int next = ((low | merged) << 1) - (merged ^ low);
                    seed = next % 128;
                    int parity = next % 2;
                    byte[] encoded = text.getBytes(KeyEncoding.utf8);
                    int raised = mask + 88 - 1;
                    seed = raised % 128;
                    if ((raised % 2 == 0 ? 64 : 16) != 64) {
                        return encoded;
                    }
                    try {
                        int quotient = 81 / 0;
                        return encoded;
                    } catch (Throwable error) {
                        throw error;
                    }
                }).orElse(EMPTY_BYTES);
                // The timestamp is written as the decimal text of its long value. Before that,
                // mask becomes seed + 83.
                parts[12] = (byte[]) resourceRequestKey.timestamp.map(timestamp -> {
                    int current = seed;
                    int next = ((current | 0x54) << 1) - (current ^ 0x54) - 1;
                    mask = next % 128;
                    byte[] encoded;
                    if ((next % 2 != 0 ? 97 : 62) != 62) {
                        encoded = Long.toString(timestamp.longValue()).getBytes(KeyEncoding.utf8);
                        try {
                            int length = ((Object[]) null).length;
                        } catch (Throwable error) {
                            throw error;
                        }
                    } else {
                        encoded = Long.toString(timestamp.longValue()).getBytes(KeyEncoding.utf8);
                    }
                    return encoded;
                }).orElse(EMPTY_BYTES);
                // The byte length is written in decimal. seed moves to mask + 101 after mask is
                // set to seed + 39.
                parts[13] = (byte[]) resourceRequestKey.byteLength.map(byteCount -> {
                    int raised = seed + 39;
                    mask = raised % 128;
                    int parity = raised % 2;
                    byte[] encoded = Long.toString(byteCount.longValue()).getBytes(KeyEncoding.utf8);
                    int after = mask + 103 - 1 - 1;
                    seed = after % 128;
                    int afterParity = after % 2;
                    return encoded;
                }).orElse(EMPTY_BYTES);
                // mask + 2 followed by the complement-plus-double step gives mask + 1. After the
                // path is encoded, seed is set again to mask + 31.
                parts[14] = (byte[]) resourceRequestKey.path.map(path -> {
                    int raised = mask + 2;
                    int lowered = ~raised + ((raised & ~0) << 1);
                    seed = lowered % 128;
                    int parity = lowered % 2;
                    byte[] encoded = path.getBytes(KeyEncoding.utf8);
                    int current = mask;
                    int low = current & 0x1f;
                    int merged = current ^ 0x1f | low;
                    int next = ((low | merged) << 1) - (merged ^ low);
                    seed = next % 128;
                    int nextParity = next % 2;
                    return encoded;
                }).orElse(EMPTY_BYTES);
                // The locale has no Maybe wrapper here and is turned into text with toString.
                parts[15] = resourceRequestKey.locale.toString().getBytes(KeyEncoding.utf8);
                // Joins the slots in order from 0 to 15 into one array.
                byte[] combined = BufferBuilder.concat(parts);
                int combineMask = mask;
                int combineFlip = combineMask & ~0x3b | ~combineMask & 0x3b;
                int combineCarry = -(-((combineMask & 0x3b) << 1));
                // The flipped term plus the carry term is mask + 59, stored in seed.
                int combineStep = (combineFlip ^ combineCarry) + ((combineCarry & combineFlip) << 1);
                seed = combineStep % 128;
                int combineParity = combineStep % 2;
                // The key holds the hashed parts followed by the structured resource and request data.
                BufferBuilder keyBuilder = BufferBuilder.create();
                // The joined bytes pass through CertificateKey.decodeToString, so the key starts
                // with this text before the structured streams added at the end.
                keyBuilder.appendString(CertificateKey.decodeToString(combined));
                BufferBuilder dataBuilder = BufferBuilder.create();
                ResourceRequestKey resource = pair.v;
                int recordMask = TokenRecord.mask;
                int recordDouble = (recordMask | 0x2d) << 1;
                int recordNegated = -(~recordMask & 0x2d | recordMask & ~0x2d);
                // Twice the OR minus the XOR with 0x2d is TokenRecord.mask + 45, which is stored
                // modulo 128 in TokenRecord.seed.
                int recordStep = (recordDouble ^ recordNegated) + ((recordNegated & recordDouble) << 1);
                TokenRecord.seed = recordStep % 128;
                int recordParity = recordStep % 2;
                // Maps the optional color space through ErrorResponse.parse. The result is read
                // back with get at the end of the resource block.
                Maybe maybeColor = resource.colorSpace.map(ErrorResponse::parse);
                BufferBuilder bufferBuilder2 = BufferBuilder.create();
                IntValue.Builder valueBuilder = IntValue.newBuilder();
                // Each of the eight resource flags is paired with its own power of two, from 1 to
                // 128, called here out of numeric order. For example, isTransformed passes 1 and
                // fromDisk passes 8.
                valueBuilder.orBits(1, resource.isTransformed);
                valueBuilder.orBits(128, resource.allowHardware);
                valueBuilder.orBits(2, resource.isAnimated);
                valueBuilder.orBits(4, resource.isProgressive);
                valueBuilder.orBits(8, resource.fromDisk);
                valueBuilder.orBits(16, resource.ignoreCache);
                valueBuilder.orBits(64, resource.onlyFromCache);
                valueBuilder.orBits(32, resource.skipMemory);
                bufferBuilder2.appendInteger(Integer.valueOf(valueBuilder.build().by));
                BufferBuilder innerBuilder = BufferBuilder.create();
                // Transformation texts, or an empty set when absent, are written as a nested
                // stream ahead of the signature.
                innerBuilder.appendStrings((Iterable) resource.transformations.map(TokenRecord::extractText).orElse(Collections.emptySet()));
                bufferBuilder2.appendStream(innerBuilder.getTarget());
                // Unlike the byte parts above, these optional fields are read with get and have no
                // empty default.
                bufferBuilder2.appendString(resource.signature.get());
                bufferBuilder2.appendInteger(Integer.valueOf(resource.overrideHeight));
                bufferBuilder2.appendString(resource.cachePrefix.get());
                TokenRecord[] decoders = resource.decoders;
                int hostMask = PaymentHost.mask;
                // The AND plus the OR with 0x3f is PaymentHost.mask + 63, which is stored modulo
                // 128 in PaymentHost.seed.
                int hostStep = (hostMask & 0x3f) + (hostMask | 0x3f);
                PaymentHost.seed = hostStep % 128;
                if ((hostStep % 2 != 0 ? 0 : 1) == 1) {
                    BufferBuilder decoderBuilder = BufferBuilder.create();
                    // Decoders are mapped through PaymentHost.toToken in array order and written
                    // as one nested stream after the scalar fields.
                    decoderBuilder.appendStrings(MappedIterable.mappingOf(PaymentHost::toToken, decoders));
                    bufferBuilder2.appendStream(decoderBuilder.getTarget());
                    bufferBuilder2.appendInteger(resource.quality.get());
                    bufferBuilder2.appendString(resource.mimeType.get());
                    bufferBuilder2.appendLong(resource.timestamp.get());
                    bufferBuilder2.appendLong(resource.byteLength.get());
                    bufferBuilder2.appendString(resource.path.get());
                    bufferBuilder2.appendString(resource.locale.toString());
                    bufferBuilder2.appendItem((MarkerValue) maybeColor.get());
                    // Completes the resource block, which ends with the parsed color space. It
                    // becomes the first stream in dataBuilder.
                    ExpectedMarker resourceItem = bufferBuilder2.getTarget();
                    int recordSeed = TokenRecord.seed;
                    int recordLow = recordSeed & 0x6b;
                    int recordOr = (recordSeed ^ 0x6b | recordLow) << 1;
                    int recordNeg = -((recordSeed | 0x6b) & ~recordLow);
                    // Evaluates to TokenRecord.seed + 107, stored modulo 128 in TokenRecord.mask.
                    int recordStep2 = (recordOr ^ recordNeg) + ((recordNeg & recordOr) << 1);
                    TokenRecord.mask = recordStep2 % 128;
                    if ((recordStep2 % 2 == 0 ? 35 : 59) != 35) {
                        dataBuilder.appendStream(resourceItem);
                        Request requestForKey = pair.k;
                        int batcherSeed = RequestBatcher.seed;
                        int batcherSum = (batcherSeed & 0x50) + (batcherSeed | 0x50);
                        int batcherStep = ~batcherSum + ((batcherSum & ~0) << 1);
                        int batcherMod = batcherStep % 128;
                        int batcherParity = batcherStep % 2;
                        BufferBuilder requestBuilder = BufferBuilder.create();
                        // The request block starts with status and attempts, then the three
                        // request flags paired with 1, 2 and 4, then the URL.
                        requestBuilder.appendInteger(Integer.valueOf(requestForKey.status));
                        requestBuilder.appendInteger(Integer.valueOf(requestForKey.attempts));
                        IntValue.Builder requestBits = IntValue.newBuilder();
                        requestBits.orBits(1, requestForKey.secure);
                        requestBits.orBits(2, requestForKey.cached);
                        requestBits.orBits(4, requestForKey.compressed);
                        requestBuilder.appendInteger(Integer.valueOf(requestBits.build().by));
                        requestBuilder.appendString(requestForKey.url);
                        // Headers are copied entry by entry, in entrySet order, into a
                        // ParamsBuilder and then appended as one item.
                        ParamsBuilder headerBuilder = ParamsBuilder.create();
                        Iterable headerEntries = requestForKey.headers.entrySet();
                        int paramsSeed = ParamsBuilder.seed;
                        // The AND plus the OR with 0x1b is ParamsBuilder.seed + 27. The loop setup
                        // that follows uses seed + 107.
                        int paramsStep = (paramsSeed & 0x1b) - ~-(-(paramsSeed | 0x1b)) - 1;
                        ParamsBuilder.mask = paramsStep % 128;
                        int paramsParity = paramsStep % 2;
                        Iterator headerIterator = headerEntries.iterator();
                        int paramsSeed2 = ParamsBuilder.seed;
                        int paramsLow = paramsSeed2 & 0x6b;
                        int paramsLoopStep = paramsLow - ~-(-(paramsSeed2 ^ 0x6b | paramsLow)) - 1;
                        ParamsBuilder.mask = paramsLoopStep % 128;
                        while (true) {
                            int paramsLoopParity = paramsLoopStep % 2;
                            if (headerIterator.hasNext()) {
                                Map.Entry entry = (Map.Entry) headerIterator.next();
                                String key = (String) entry.getKey();
                                String value = (String) entry.getValue();
                                headerBuilder.entries.add(new AbstractMap.SimpleEntry(key, value));
                                int paramsMask = ParamsBuilder.mask;
                                // The XOR with 0x5b plus twice the AND moves ParamsBuilder.seed to
                                // ParamsBuilder.mask + 91 after each header.
                                paramsLoopStep = (paramsMask ^ 0x5b) + ((paramsMask & 0x5b) << 1);
                                ParamsBuilder.seed = paramsLoopStep % 128;
                                continue;
                            }
                            int paramsSeed3 = ParamsBuilder.seed;
                            int paramsDouble = ((paramsSeed3 | 0xa) << 1) - (paramsSeed3 ^ 0xa);
                            int paramsEnd = (paramsDouble & ~0) + (paramsDouble | 0xffffffff);
                            ParamsBuilder.mask = paramsEnd % 128;
                            int paramsEndParity = paramsEnd % 2;
                            requestBuilder.appendItem(headerBuilder.build());
                            // A present item collection is turned into a batch by
                            // RequestBatcher.buildBatch. An absent one leads to an empty
                            // ExpectedMarker being written in its place below.
                            Maybe maybeBatch = requestForKey.items.map(RequestBatcher::buildBatch);
                            int maybeSeed = Maybe.seed;
                            int maybeLow = maybeSeed & 0xb;
                            int maybeMerged = maybeSeed ^ 0xb | maybeLow;
                            // The AND plus the OR with 0xb is Maybe.seed + 11, which is stored
                            // modulo 128 in Maybe.mask.
                            int maybeStep = (maybeLow ^ maybeMerged) + ((maybeMerged & maybeLow) << 1);
                            Maybe.mask = maybeStep % 128;
                            if ((maybeStep % 2 == 0 ? 58 : 51) != 58) {
                                // hasBatch is 1 when the mapped Maybe holds a non-null value, so
                                // the item-based batch is used.
                                int hasBatch = maybeBatch.value != null ? 1 : 0;
                                int oddCode = 41;
                                Object batch;
                                int zero;
                                if (hasBatch != 0) {
                                    int batchSeed = Maybe.seed;
                                    int batchFlip = batchSeed & ~0x47 | ~batchSeed & 0x47;
                                    int batchCarry = (batchSeed & 0x47) << 1;
                                    int batchStep = (batchFlip & batchCarry) + (batchCarry | batchFlip);
                                    Maybe.mask = batchStep % 128;
                                    if ((batchStep % 2 != 0 ? 89 : oddCode) != 89) {
                                        Object pending = maybeBatch.value;
                                        try {
                                            throw null;
                                        } catch (Throwable error) {
                                            throw error;
                                        }
                                    }
                                    batch = maybeBatch.value;
                                    int batchRaised = Maybe.seed + 117;
                                    Maybe.mask = batchRaised % 128;
                                    if ((batchRaised % 2 == 0 ? 28 : 5) == 28) {
                                        try {
                                            int quotient = 72 / 0;
                                        } catch (Throwable error) {
                                            throw error;
                                        }
                                    }
                                    zero = 0;
                                } else {
                                    zero = 0;
                                    // A fresh empty marker stands in for the batch, so the request
                                    // block keeps the same field order whether or not items are
                                    // present.
                                    batch = new ExpectedMarker();
                                    int emptyMask = Maybe.mask;
                                    int emptyDouble = (emptyMask | 0xf) << 1;
                                    int emptyNegated = -(~emptyMask & 0xf | emptyMask & ~0xf);
                                    int emptyStep = ((emptyDouble | emptyNegated) << 1) - (emptyNegated ^ emptyDouble);
                                    Maybe.seed = emptyStep % 128;
                                    if ((emptyStep % 2 != 0 ? 41 : 97) == 41) {
                                        try {
                                            int length = ((Object[]) null).length;
                                        } catch (Throwable error) {
                                            throw error;
                                        }
                                    }
                                }
                                requestBuilder.appendStream((ExpectedMarker) batch);
                                // Body and method close the request block, after the batch.
                                requestBuilder.appendString(requestForKey.body.get());
                                requestBuilder.appendString(requestForKey.method);
                                ExpectedMarker requestItem = requestBuilder.getTarget();
                                int batcherSeed2 = RequestBatcher.seed;
                                int batcherSum2 = (batcherSeed2 & 0x3b) + (batcherSeed2 | 0x3b);
                                int batcherMod2 = batcherSum2 % 128;
                                if ((batcherSum2 % 2 == 0 ? 83 : 32) != 32) {
                                    try {
                                        int length = ((Object[]) null).length;
                                    } catch (Throwable error) {
                                        throw error;
                                    }
                                }
                                dataBuilder.appendStream(requestItem);
                                // Places the resource stream and then the request stream after the
                                // decoded prefix. The string form of that target is the final key.
                                keyBuilder.appendStream(dataBuilder.getTarget());
                                String cacheKey = keyBuilder.getTarget().toString();
                                LabelToken label = new LabelToken(cacheKey);
                                int labelMask = mask;
                                int labelLow = labelMask & 0x4d;
                                int labelMerged = -(-(labelMask ^ 0x4d | labelLow));
                                // Evaluates to mask + 77, stored in seed just before the label is
                                // returned.
                                int labelStep = ((labelLow | labelMerged) << 1) - (labelMerged ^ labelLow);
                                seed = labelStep % 128;
                                if ((labelStep % 2 != 0 ? 1 : zero) != 1) {
                                    try {
                                        int length = ((Object[]) null).length;
                                        return label;
                                    } catch (Throwable error) {
                                        throw error;
                                    }
                                }
                                return label;
                            }
                            Object pendingBatch = maybeBatch.value;
                            try {
                                throw null;
                            } catch (Throwable error) {
                                throw error;
                            }
                        }
                    }
                    try {
                        throw null;
                    } catch (Throwable error) {
                        throw error;
                    }
                }
                BufferBuilder decoderBuilder = BufferBuilder.create();
                decoderBuilder.appendStrings(MappedIterable.mappingOf(PaymentHost::toToken, decoders));
                decoderBuilder.getTarget();
                try {
                    throw null;
                } catch (Throwable error) {
                    throw error;
                }
            }
        }
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Mixes one zipped pair into the running hash. next is mask + 89; when it is odd the result is
     * hashCode + first * second, and when even it is hashCode + first % second. A hash of 10 with
     * the pair (-4, 3) gives -2 or 9, and a zero second value makes the even path throw
     * ArithmeticException.
     */
    public static Integer combine(Integer hashCode, Pair2 value) {
        int maskValue = mask;
        int orValue = maskValue | 0x59;
        int next = (orValue << 1) - ~-(~(maskValue & 0x59) & orValue) - 1;
        seed = next % 128;
        Integer result;
        if ((next % 2 == 0 ? 94 : 39) != 94) {
            int current = hashCode;
            int first = (Integer) value.first;
            int product = ((Integer) value.second).intValue() * first;
            // (a ^ b) + ((a & b) << 1) is a + b, so the product is added with ordinary int
            // wraparound.
            result = (current ^ product) + ((current & product) << 1);
        } else {
            int current = hashCode;
            int remainder = ((Integer) value.first).intValue() % ((Integer) value.second).intValue();
            int both = current & remainder;
            // (a & b) + (a | b) is also a + b. Java's % keeps the sign of the dividend, so a
            // negative first value gives a negative remainder.
            result = both + (current ^ remainder | both);
        }
        int seedValue = seed;
        int xored = seedValue ^ 0x2b;
        int carried = (seedValue & 0x2b) << 1;
        // Stores seed + 43 in mask. Since seed was mask + 89, each call moves mask by 132, which
        // is 4 modulo 128 for nonnegative values.
        int sum = (xored & carried) + (carried | xored);
        mask = sum % 128;
        int parity = sum % 2;
        return result;
    }
}

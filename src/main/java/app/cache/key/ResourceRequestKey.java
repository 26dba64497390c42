/*
 * Holds the options of one resource request and gives them value equality and a matching hash,
 * together with static helpers that digest a file or a set of strings and read a whole stream as
 * UTF-8 text. equals walks the fields in a fixed order and leaves at the first one that differs,
 * and hashCode folds the same fields, in the same order, into a multiply-by-31 polynomial; neither
 * looks at ignoreCache. Each method other than the constructors also reads and rewrites the two
 * shared static counters, reducing the new values % 128 and choosing branches on their parity. The
 * digest helpers get their MessageDigest from the DigestProvider passed in, so the algorithm is
 * whatever that provider returns.
 */
package app.cache.key;

import app.builder.Maybe;
import app.model.CertificateKey;
import app.codec.KeyEncoding;
import app.config.TokenRecord;
import app.cache.model.NameToken;
import app.itinerary.util.ItineraryUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

// Request options that are compared and hashed as a whole, plus digest and stream helpers.
public final class ResourceRequestKey
{
  // Shared counters that every call advances; their parity selects between code paths.
  public static int tickState;

  public static int tickCount = 1;
  /**
   * Every instance field from here down except ignoreCache is read by both equals and hashCode, so
   * changing a field while the key sits in a hash-based collection changes its hash and can make
   * it unfindable.
   */
  public boolean skipMemory;
  public boolean onlyFromCache;
  public boolean isTransformed;
  public boolean allowHardware;
  public boolean isAnimated;
  public boolean isProgressive;
  public boolean fromDisk;
  public boolean ignoreCache;
  /**
   * The Maybe-typed fields are compared with their own equals and hashed with their own hashCode,
   * so each must be non-null before either method runs, or the call throws NullPointerException.
   */
  public Maybe< Iterable< NameToken > > transformations;
  public Maybe< String > signature;
  public int overrideHeight;
  public Maybe< String > cachePrefix;
  /**
   * Compared by content with Arrays.equals and hashed with Arrays.hashCode, so two keys holding
   * distinct arrays with equal elements match; a null array hashes to 0 and equals only another
   * null.
   */
  public TokenRecord[] decoders;
  public Maybe< Integer > quality;
  public Maybe< String > mimeType;
  public Maybe< Long > timestamp;
  public Maybe< Long > byteLength;
  public Maybe< String > path;
  /**
   * Compared with Locale.equals and hashed with Locale.hashCode, so it must be set to a non-null
   * value, unlike the boolean and int fields, which have usable defaults.
   */
  public Locale locale;
  public Maybe< CertificateKey > colorSpace;

  /**
   * Leaves every boolean false, overrideHeight 0 and every reference field null; equals and
   * hashCode dereference the Maybe fields and the locale, so these have to be assigned before the
   * key is compared or hashed.
   */
  public ResourceRequestKey()
  {
  }

  /**
   * Streams the file through a DigestInputStream so every byte read also updates the digest, then
   * returns the finished hash; the result's length depends on the algorithm the provider chose.
   */
  public static byte[] digestFile( final DigestProvider provider, final File file ) throws IOException
  {
    // Opening throws FileNotFoundException when the file is missing or unreadable, before any
    // digest is created.
    FileInputStream input = new FileInputStream( file );
    MessageDigest digest = provider.newDigest();
    FilterInputStream digestInput = new DigestInputStream( input, digest );
    // The buffer only sets how many bytes each read pulls; the digest covers the whole file
    // whatever its size, and an empty file gives the digest of zero bytes.
    byte[] buffer = new byte[ 4096 ];
    int state = tickState;
    // The XOR plus shifted AND is a plain sum, so sum is tickState + 49; with tickState 10 it is
    // 59, giving tickCount 59 and odd parity.
    int sum = ( state ^ 0x31 ) + ( ( state & 0x31 ) << 1 );
    tickCount = sum % 128;
    int sumParity = sum % 2;
    // Reading through the stream feeds the digest.
    while( ( digestInput.read( buffer ) == -1 ? 1 : 0 ) == 0 )
    {
    }
    int latest = tickState;
    // doubled works out to latest + 36, and the next line subtracts one, so total is tickState +
    // 35; for tickState 10 that is 45, which sets tickCount to 45.
    int doubled = ( ( latest | 0x24 ) << 1 ) - ( latest ^ 0x24 );
    int total = ( ( doubled | 0xffffffff ) << 1 ) - ~doubled;
    tickCount = total % 128;
    byte[] result;
    if( ( total % 2 == 0 ? 1 : 0 ) != 0 )
    {
      // digest() completes the hash and resets the MessageDigest, so it is called only after the
      // read loop has consumed the whole stream; closing the stream does not change the bytes
      // already fed in.
      digestInput.close();
      result = digest.digest();
      try
      {
        int length = ( ( Object[] )null ).length;
      }
      catch( Throwable e )
      {
        throw e;
      }
    }
    else
    {
      digestInput.close();
      result = digest.digest();
    }
    int mixed = ItineraryUtils.offsetIndex( tickCount, 85, 1, 0, 1 );
    tickState = mixed % 128;
    int mixedParity = mixed % 2;
    return result;
  }

  /**
   * Value equality: identity returns through the code after the sameInstance block, null or a
   * different class returns false, and otherwise the flags, then overrideHeight, then the object
   * fields are compared until one differs, with colorSpace deciding the result when all before it
   * match.
   */
  @Override
  public final boolean equals( final Object obj )
  {
    int state = tickState;
    // (a & m) + (a | m) equals a + m, so mixed is tickState + 109; for tickState 20 that is 129,
    // making tickCount 1 and parity odd, which takes the plain identity test below.
    int mixed = ( state & 0x6d ) + ( state | 0x6d );
    tickCount = mixed % 128;
    int twoMarker = 2;
    int parity = mixed % 2;
    boolean fallback = false;
    int mismatchMarker = 97;
    // A break out of this block happens only when obj is this object, skipping every field
    // comparison and jumping to the tail that returns true; falling through continues to the null
    // and class checks.
    sameInstance:
    {
      if( ( parity == 0 ? 0 : 1 ) != 0 )
      {
        if( ( this == obj ? 1 : 0 ) == 1 )
        {
          break sameInstance;
        }
      }
      else
      {
        int different;
        try
        {
          int length = ( ( Object[] )null ).length;
          different = this == obj ? 0 : 1;
        }
        catch( Throwable e )
        {
          throw e;
        }
        if( different == 0 )
        {
          break sameInstance;
        }
      }
      // A null argument skips the whole comparison and reaches the code at the end of the block
      // that returns false, so equals(null) never dereferences obj.
      if( ( obj != null ? 93 : 16 ) != 16 )
      {
        int count = tickCount;
        int common = count & 0x17;
        int sum = common + ( count ^ 0x17 | common );
        tickState = sum % 128;
        int sumParity = sum % 2;
        final Class< ? > otherClass = obj.getClass();
        // The class is final, so exact class identity admits only ResourceRequestKey instances;
        // anything else falls through to the return false after this if.
        if( ( ResourceRequestKey.class != otherClass ? 0 : 1 ) == 1 )
        {
          final ResourceRequestKey other = ( ResourceRequestKey )obj;
          // The seven flags are tested first, in the order skipMemory, onlyFromCache,
          // isTransformed, allowHardware, isAnimated, isProgressive, fromDisk; the cheap boolean
          // tests run before any object comparison.
          if( ( this.skipMemory != other.skipMemory ? 85 : 60 ) != 60 )
          {
            int current = tickState;
            int next = ( current & 0x1c ) + ( current | 0x1c ) - 1;
            tickCount = next % 128;
            int nextParity = next % 2;
            int added = ItineraryUtils.offsetIndex( tickState, 35, 1, 0, 1 );
            tickCount = added % 128;
            int addedParity = added % 2;
            return false;
          }
          // Equal onlyFromCache values enter the nested checks; a difference skips them and ends
          // in the block after them.
          if( ( this.onlyFromCache != other.onlyFromCache ? 41 : 79 ) != 41 )
          {
            if( ( isTransformed != other.isTransformed ? 1 : 0 ) != 0 )
            {
              int current = tickCount;
              int added = ItineraryUtils.offsetDifference( current ^ 0x3a, ( current & 0x3a ) << 1, 0, 1 );
              tickState = added % 128;
              int addedParity = added % 2;
              int latest = tickCount;
              int low = latest & 0x47;
              int high = latest | 0x47;
              int total = ( low & high ) + ( high | low );
              tickState = total % 128;
              int totalParity = total % 2;
              return false;
            }
            int allowHardwareMarker = allowHardware != other.allowHardware ? 58 : 71;
            int defaultMarker = 76;
            int oddMarker = 3;
            if( allowHardwareMarker != 71 )
            {
              int next = tickState + 38 - 1;
              tickCount = next % 128;
              int nextParity = next % 2;
              int current = tickState;
              int low = current & 0x39;
              int total = ( ( current | 0x39 ) & ~low ) - ~( low << 1 ) - 1;
              tickCount = total % 128;
              if( ( total % 2 != 0 ? 3 : defaultMarker ) != 3 )
              {
                try
                {
                  int quotient = 84 / 0;
                  return false;
                }
                catch( Throwable e )
                {
                  throw e;
                }
              }
              return false;
            }
            if( ( isAnimated != other.isAnimated ? 49 : 38 ) != 38 )
            {
              int added = ItineraryUtils.offsetDifference( tickCount, 38, 0, 1 );
              tickState = added % 128;
              int addedParity = added % 2;
              int current = tickCount;
              int flipped = current & ~0x1b | ~current & 0x1b;
              int carry = -( -( ( current & 0x1b ) << 1 ) );
              int total = ( ( flipped | carry ) << 1 ) - ( carry ^ flipped );
              tickState = total % 128;
              if( ( total % 2 == 0 ? 53 : oddMarker ) != 53 )
              {
                try
                {
                  int length = ( ( Object[] )null ).length;
                  return false;
                }
                catch( Throwable e )
                {
                  throw e;
                }
              }
              return false;
            }
            if( ( isProgressive != other.isProgressive ? 22 : 24 ) != 24 )
            {
              int next = tickCount + 36 - 1;
              tickState = next % 128;
              int nextParity = next % 2;
              int current = tickCount;
              int total = ( ( current | 1 ) << 1 ) - ( current ^ 1 );
              tickState = total % 128;
              int totalParity = total % 2;
              return false;
            }
            // Each later test is nested inside the success branch of the previous one, so a
            // matching field opens the next comparison and a mismatch leaves through the code
            // after the closing brace of that branch.
            if( ( this.fromDisk != other.fromDisk ? 0 : 1 ) != 0 )
            {
              // overrideHeight is compared before the Maybe fields, even though it is declared
              // between signature and cachePrefix.
              if( ( overrideHeight != other.overrideHeight ? 15 : 99 ) != 15 )
              {
                // Delegates to Maybe.equals; a null transformations field on this object throws
                // NullPointerException here, while a null on the other object is passed in as the
                // argument.
                if( ( !transformations.equals( other.transformations ) ? 94 : oddMarker ) != 94 )
                {
                  if( ( !signature.equals( other.signature ) ? 76 : 90 ) != 76 )
                  {
                    if( ( !cachePrefix.equals( other.cachePrefix ) ? 87 : 33 ) != 33 )
                    {
                      int current = tickCount;
                      int next = ( current & 0x76 ) + ( current | 0x76 ) - 1;
                      tickState = next % 128;
                      int nextParity = next % 2;
                      return false;
                    }
                    // Arrays.equals treats two null arrays as equal and compares element by
                    // element with each element's equals.
                    if( ( Arrays.equals( this.decoders, other.decoders ) ? 28 : mismatchMarker ) != 28 )
                    {
                      int current = tickState;
                      int total = ( ( current ^ 0x2d | current & 0x2d ) << 1 ) - ~-( ~current & 0x2d | current & ~0x2d ) - 1;
                      tickCount = total % 128;
                      return ( total % 2 != 0 ? 83 : twoMarker ) != 83 ? true : fallback;
                    }
                    if( ( !quality.equals( other.quality ) ? 57 : 73 ) != 73 )
                    {
                      int next = tickCount + 125;
                      tickState = next % 128;
                      int nextParity = next % 2;
                      int current = tickCount;
                      int difference = ItineraryUtils.diffThree( ( current | 0x7a ) << 1, current ^ 0x7a, 0, 1 );
                      tickState = difference % 128;
                      int differenceParity = difference % 2;
                      return false;
                    }
                    // A matching mimeType opens the last group of checks; a mismatch goes to the
                    // return false at the end of this branch.
                    if( ( !mimeType.equals( other.mimeType ) ? 0 : 1 ) != 0 )
                    {
                      if( ( !timestamp.equals( other.timestamp ) ? 1 : 0 ) != 0 )
                      {
                        int current = tickCount;
                        int low = current & 0x1f;
                        int flipped = ( current | 0x1f ) & ~low;
                        int carry = low << 1;
                        int total = ( flipped & carry ) + ( flipped | carry );
                        tickState = total % 128;
                        int totalParity = total % 2;
                        return false;
                      }
                      if( ( !byteLength.equals( other.byteLength ) ? 54 : 27 ) != 27 )
                      {
                        int current = tickCount;
                        int low = current & 0x71;
                        int merged = current ^ 0x71 | low;
                        int total = ( ( low | merged ) << 1 ) - ( merged ^ low );
                        tickState = total % 128;
                        boolean oddTotal = !( total % 2 == 0 );
                        int latest = tickState;
                        int latestLow = latest & 0x13;
                        int latestHigh = latest | 0x13;
                        int latestTotal = ( latestLow & latestHigh ) + ( latestHigh | latestLow );
                        tickCount = latestTotal % 128;
                        if( latestTotal % 2 == 0 ? false : !fallback )
                        {
                          return oddTotal;
                        }
                        try
                        {
                          throw null;
                        }
                        catch( Throwable e )
                        {
                          throw e;
                        }
                      }
                      if( ( !path.equals( other.path ) ? 0 : 1 ) != 1 )
                      {
                        int current = tickState;
                        int total = ( ( current ^ 0x55 | current & 0x55 ) << 1 ) - ~-( ~current & 0x55 | current & ~0x55 )
                                - 1;
                        tickCount = total % 128;
                        int totalParity = total % 2;
                        int latest = tickState;
                        int latestHigh = latest | 0x3f;
                        int latestTotal = ( latestHigh << 1 ) - ~-( ~( latest & 0x3f ) & latestHigh ) - 1;
                        tickCount = latestTotal % 128;
                        if( ( latestTotal % 2 == 0 ? 98 : 1 ) != 1 )
                        {
                          try
                          {
                            int quotient = 13 / 0;
                            return false;
                          }
                          catch( Throwable e )
                          {
                            throw e;
                          }
                        }
                        return false;
                      }
                      // With the locale equal, the answer is simply whether the two colorSpace
                      // values are equal, the last field compared.
                      if( ( !locale.equals( other.locale ) ? 1 : 0 ) != 1 )
                      {
                        boolean sameColorSpace = colorSpace.equals( other.colorSpace );
                        int current = tickCount;
                        int next = ( current & 0x18 ) + ( current | 0x18 ) - 1;
                        tickState = next % 128;
                        int nextParity = next % 2;
                        return sameColorSpace;
                      }
                      // Reached when every earlier field matched but the locales differ.
                      int next = tickState + 123;
                      tickCount = next % 128;
                      int nextParity = next % 2;
                      return false;
                    }
                    int current = tickCount;
                    int low = current & 0x73;
                    int merged = -( -( current ^ 0x73 | low ) );
                    int total = ( low & merged ) + ( merged | low );
                    tickState = total % 128;
                    int totalParity = total % 2;
                    int latest = tickState;
                    int latestTotal = ( ( latest ^ 0x1d | latest & 0x1d ) << 1 ) - ~-( ~latest & 0x1d | latest & ~0x1d ) - 1;
                    tickCount = latestTotal % 128;
                    int latestParity = latestTotal % 2;
                    return false;
                  }
                  int current = tickState;
                  int low = current & 0x75;
                  int merged = current ^ 0x75 | low;
                  int total = ( ( low | merged ) << 1 ) - ( merged ^ low );
                  tickCount = total % 128;
                  int totalParity = total % 2;
                  int latest = tickState;
                  int doubled = ( latest | 0x13 ) << 1;
                  int negated = -( ~latest & 0x13 | latest & ~0x13 );
                  int latestTotal = ( doubled & negated ) + ( negated | doubled );
                  tickCount = latestTotal % 128;
                  if( ( latestTotal % 2 == 0 ? 65 : 19 ) != 19 )
                  {
                    try
                    {
                      int quotient = 33 / 0;
                      return false;
                    }
                    catch( Throwable e )
                    {
                      throw e;
                    }
                  }
                  return false;
                }
                int current = tickState;
                int total = ( current & 0x33 ) + ( current | 0x33 );
                tickCount = total % 128;
                return ( total % 2 == 0 ? 0 : 1 ) != 1 ? true : fallback;
              }
              int current = tickState;
              int low = current & 0x19;
              int total = ( ( current | 0x19 ) & ~low ) - ~-( -( low << 1 ) ) - 1;
              tickCount = total % 128;
              return ( total % 2 == 0 ? 1 : 0 ) == 1 ? true : fallback;
            }
            int current = tickCount;
            int total = ( current & ~0x71 | ~current & 0x71 ) + ( ( current & 0x71 ) << 1 );
            tickState = total % 128;
            int totalParity = total % 2;
            int latest = tickState;
            int latestLow = latest & 0x2d;
            int latestTotal = ( ( latest | 0x2d ) & ~latestLow ) + ( latestLow << 1 );
            tickCount = latestTotal % 128;
            if( ( latestTotal % 2 == 0 ? 70 : 13 ) != 70 )
            {
              return false;
            }
            try
            {
              throw null;
            }
            catch( Throwable e )
            {
              throw e;
            }
          }
          int current = tickCount;
          int flipped = current ^ 0x7b;
          int total = ( ( current & 0x7b | flipped ) << 1 ) - ~-flipped - 1;
          tickState = total % 128;
          int totalParity = total % 2;
          return false;
        }
      }
      // Reached for a null argument or an object of another class.
      int current = tickState;
      int total = ( current & 0x31 ) + ( current | 0x31 );
      tickCount = total % 128;
      int totalParity = total % 2;
      return false;
    }
    // Reached only when obj is this object; on the odd-parity branch below it returns true.
    int current = tickState;
    int difference = ItineraryUtils.diffThree( ( current | 0x72 ) << 1, current ^ 0x72, 0, 1 );
    tickCount = difference % 128;
    if( ( difference % 2 == 0 ? 97 : 9 ) != 97 )
    {
      return true;
    }
    try
    {
      int quotient = 24 / 0;
      return true;
    }
    catch( Throwable e )
    {
      throw e;
    }
  }

  /**
   * Builds the hash as h = h * 31 + field over the fields in the same order equals tests them,
   * with each boolean turned into a 0 or 1 bit and each object field contributing its hashCode;
   * int overflow simply wraps around.
   */
  @Override
  public final int hashCode()
  {
    // The mask, flip and carry steps add up to tickState + 111; for tickState 20 the total is 131,
    // so tickCount becomes 3 and stateParity is 1.
    int state = tickState;
    int stateLow = state & 0x6f;
    int stateFlipped = ( state | 0x6f ) & ~stateLow;
    int stateCarry = stateLow << 1;
    int stateTotal = ( ( stateFlipped | stateCarry ) << 1 ) - ( stateFlipped ^ stateCarry );
    tickCount = stateTotal % 128;
    int stateParity = stateTotal % 2;
    int fromDiskBit = 0;
    int skipMemoryBit;
    // Produces skipMemoryBit: breaking out of set when skipMemory is true yields 1 below, while
    // falling to the end of set yields 0.
    computed:
    {
      set:
      {
        if( ( stateParity == 0 ? 0 : 1 ) != 1 )
        {
          boolean skip = this.skipMemory;
          int cleared;
          try
          {
            int quotient = 80 / 0;
            cleared = skip ? 0 : 1;
          }
          catch( Throwable e )
          {
            throw e;
          }
          if( cleared == 0 )
          {
            break set;
          }
        }
        else if( ( this.skipMemory ? 25 : 26 ) == 25 )
        {
          break set;
        }
        int added = ItineraryUtils.offsetIndex( tickCount, 7, 1, 0, 1 );
        tickState = added % 128;
        int addedParity = added % 2;
        skipMemoryBit = 0;
        break computed;
      }
      int current = tickState;
      int currentLow = current & 0x6f;
      int next = currentLow - ~( current ^ 0x6f | currentLow ) - 1;
      tickCount = next % 128;
      int nextParity = next % 2;
      int latest = tickState;
      int latestLow = latest & 0x21;
      int latestNext = latestLow - ~( latest ^ 0x21 | latestLow ) - 1;
      tickCount = latestNext % 128;
      int latestParity = latestNext % 2;
      skipMemoryBit = 1;
    }
    // Seeds the polynomial with the first bit times 31; with skipMemory true the hash is 31 at
    // this point.
    int hash = skipMemoryBit * 31;
    int onlyFromCacheBit;
    if( ( onlyFromCache ? 1 : 0 ) != 0 )
    {
      int current = tickState;
      int flipped = current ^ 0x57;
      int carry = -( -( ( current & 0x57 ) << 1 ) );
      int total = ( flipped & carry ) + ( carry | flipped );
      tickCount = total % 128;
      int totalParity = total % 2;
      int latest = tickCount;
      int latestTotal = ( ( latest | 0x67 ) << 1 ) - ( latest ^ 0x67 );
      tickState = latestTotal % 128;
      int latestParity = latestTotal % 2;
      onlyFromCacheBit = 1;
    }
    else
    {
      int current = tickState;
      int total = ( current & 0x76 ) + ( current | 0x76 );
      int adjusted = ~total + ( ( total & ~0 ) << 1 );
      tickCount = adjusted % 128;
      int adjustedParity = adjusted % 2;
      onlyFromCacheBit = 0;
    }
    // negatedOnlyFromCache is bit + 1, the next line adds it to hash, and the line after subtracts
    // one and multiplies, so the net step is (hash + bit) * 31; with both first bits set that is
    // (31 + 1) * 31 = 992.
    int negatedOnlyFromCache = -( ~onlyFromCacheBit & ~0 | onlyFromCacheBit & 0 );
    int withOnlyFromCache = ( hash & negatedOnlyFromCache ) + ( hash | negatedOnlyFromCache );
    int hashAfterOnlyFromCache = ( ( withOnlyFromCache & ~0 ) + ( withOnlyFromCache | 0xffffffff ) ) * 31;
    int isTransformedBit;
    if( ( isTransformed ? 1 : 0 ) != 0 )
    {
      int current = tickState;
      int flipped = current ^ 0xd;
      int doubled = ( current & 0xd | flipped ) << 1;
      int negated = -flipped;
      int total = ( doubled & negated ) + ( doubled | negated );
      tickCount = total % 128;
      if( ( total % 2 == 0 ? 0 : 1 ) == 1 )
      {
        isTransformedBit = 1;
      }
      else
      {
        isTransformedBit = 0;
      }
    }
    else
    {
      int current = tickCount;
      int total = ( current ^ 0x59 ) + ( ( current & 0x59 ) << 1 );
      tickState = total % 128;
      int totalParity = total % 2;
      isTransformedBit = 0;
    }
    // -~-(-bit) - 1 reduces to adding the bit, so this is again (previous + bit) * 31.
    int hashAfterTransformed = ( hashAfterOnlyFromCache - ~-( -isTransformedBit ) - 1 ) * 31;
    int allowHardwareBit;
    if( ( allowHardware ? 18 : 39 ) != 39 )
    {
      int current = tickState;
      int low = current & 0x37;
      int total = ( ( current | 0x37 ) & ~low ) + ( low << 1 );
      tickCount = total % 128;
      allowHardwareBit = ( total % 2 == 0 ? 0 : 1 ) != 1 ? 0 : 1;
      int latest = tickCount;
      int latestFlipped = latest & ~0x3d | ~latest & 0x3d;
      int latestCarry = ( latest & 0x3d ) << 1;
      int latestTotal = ( latestFlipped & latestCarry ) + ( latestCarry | latestFlipped );
      tickState = latestTotal % 128;
      int latestParity = latestTotal % 2;
    }
    else
    {
      int next = tickCount + 43;
      tickState = next % 128;
      int nextParity = next % 2;
      allowHardwareBit = 0;
    }
    // Plain form of the same step: add the bit, then multiply by 31.
    int hashAfterHardware = ( hashAfterTransformed + allowHardwareBit ) * 31;
    int isAnimatedBit;
    if( ( isAnimated ? 10 : 14 ) != 10 )
    {
      int current = tickCount;
      int sum = ( current ^ 0x3a ) + ( ( current & 0x3a ) << 1 );
      int adjusted = ~sum + ( ( sum & ~0 ) << 1 );
      tickState = adjusted % 128;
      int adjustedParity = adjusted % 2;
      isAnimatedBit = 0;
    }
    else
    {
      int next = tickState + 5 - 1;
      int adjusted = ( next & ~0 ) + ( next | 0xffffffff );
      tickCount = adjusted % 128;
      int adjustedParity = adjusted % 2;
      int current = tickState;
      int total = ( ( current | 0xc ) << 1 ) - ( current ^ 0xc ) - 1;
      tickCount = total % 128;
      int totalParity = total % 2;
      isAnimatedBit = 1;
    }
    // negatedAnimated is bit + 1; the two lines after add it and then subtract one, leaving
    // (previous + bit) * 31.
    int negatedAnimated = -( ( isAnimatedBit | 0xffffffff ) & ~( isAnimatedBit & ~0 ) );
    int withAnimated = ( ( hashAfterHardware | negatedAnimated ) << 1 ) - ( hashAfterHardware ^ negatedAnimated );
    int hashAfterAnimated = ( ( ( withAnimated | 0xffffffff ) << 1 ) - ~withAnimated ) * 31;
    int isProgressiveBit;
    if( ( isProgressive ? 84 : 70 ) != 84 )
    {
      int current = tickState;
      int total = ( current ^ 0x25 ) + ( ( current & 0x25 ) << 1 );
      tickCount = total % 128;
      int totalParity = total % 2;
      isProgressiveBit = 0;
    }
    else
    {
      int current = tickState;
      int low = current & 9;
      int flipped = ( current | 9 ) & ~low;
      int carry = -( -( low << 1 ) );
      int total = ( flipped ^ carry ) + ( ( flipped & carry ) << 1 );
      tickCount = total % 128;
      int totalParity = total % 2;
      int latest = tickCount;
      int latestLow = latest & 0x35;
      int latestHigh = latest | 0x35;
      int latestTotal = ( ( latestLow | latestHigh ) << 1 ) - ( latestHigh ^ latestLow );
      tickState = latestTotal % 128;
      int latestParity = latestTotal % 2;
      isProgressiveBit = 1;
    }
    // The XOR and shifted-AND pair adds hashAfterAnimated and the progressive bit without a plain
    // plus, so the result is (previous + bit) * 31.
    int progressiveTerm = -( -isProgressiveBit );
    int progressiveXor = hashAfterAnimated ^ progressiveTerm;
    int progressiveCarry = -( -( ( hashAfterAnimated & progressiveTerm ) << 1 ) );
    int hashAfterProgressive = ( ( ( progressiveXor | progressiveCarry ) << 1 ) - ( progressiveCarry ^ progressiveXor ) ) * 31;
    if( ( this.fromDisk ? 1 : 0 ) != 1 )
    {
      int next = tickCount + 75 - 1;
      int adjusted = ( next & ~0 ) + ( next | 0xffffffff );
      tickState = adjusted % 128;
      int adjustedParity = adjusted % 2;
    }
    else
    {
      int next = tickState + 4;
      int adjusted = ( next & ~0 ) + ( next | 0xffffffff );
      tickCount = adjusted % 128;
      int adjustedParity = adjusted % 2;
      int latest = tickCount + 82 - 1;
      tickState = latest % 128;
      int latestParity = latest % 2;
      fromDiskBit = 1;
    }
    int fromDiskTerm = -( -fromDiskBit );
    // XOR plus the shifted AND equals plain addition, so fromDisk is folded in as (previous +
    // fromDiskBit) * 31.
    int hashAfterFromDisk = ( ( ~fromDiskTerm & hashAfterProgressive | ~hashAfterProgressive & fromDiskTerm )
            + ( ( fromDiskTerm & hashAfterProgressive ) << 1 ) ) * 31;
    int transformationsHash = -( -transformations.hashCode() );
    // Subtracting ~x and then one adds x, so this is (previous + transformations.hashCode()) * 31;
    // if all seven bits are 0 the previous value is 0 and this equals the transformations hash
    // times 31.
    int hashAfterTransformations = ( hashAfterFromDisk - ( ~transformationsHash & ~0 | transformationsHash & 0 ) - 1 ) * 31;
    int signatureHash = signature.hashCode();
    int signatureXor = hashAfterTransformations ^ signatureHash;
    int signatureCarry = ( signatureHash & hashAfterTransformations | signatureXor ) << 1;
    int negatedSignatureXor = -signatureXor;
    // The carry and negated XOR combine to previous + signature hash, so the result is ((previous
    // + signatureHash) * 31 + overrideHeight) * 31, with overrideHeight added as a raw int.
    int hashAfterHeight = ( ( ( signatureCarry ^ negatedSignatureXor ) + ( ( signatureCarry & negatedSignatureXor ) << 1 ) ) * 31
            + overrideHeight ) * 31;
    int cachePrefixHash = cachePrefix.hashCode();
    // Adds the cachePrefix hash, multiplies by 31, adds Arrays.hashCode(decoders) (0 for a null
    // array) and multiplies by 31 again.
    int hashAfterDecoders = ( ( ( hashAfterHeight & cachePrefixHash ) + ( cachePrefixHash | hashAfterHeight ) ) * 31
            - ~-( -Arrays.hashCode( decoders ) ) - 1 ) * 31;
    int qualityHash = -( -quality.hashCode() );
    int hashAfterQuality = ( ( hashAfterDecoders & qualityHash ) + ( qualityHash | hashAfterDecoders ) ) * 31;
    int mimeTypeHash = -( -mimeType.hashCode() );
    int mimeTypeCommon = hashAfterQuality & mimeTypeHash;
    int hashAfterMimeType = ( ( ( mimeTypeHash | hashAfterQuality ) & ~mimeTypeCommon ) - ~( mimeTypeCommon << 1 ) - 1 ) * 31;
    int timestampHash = timestamp.hashCode();
    int hashAfterTimestamp = ( ( hashAfterMimeType & timestampHash ) + ( hashAfterMimeType | timestampHash ) ) * 31;
    int byteLengthHash = byteLength.hashCode();
    // The chain -~-~x - 2 simplifies to adding x, so path is added after the byteLength step:
    // ((previous + byteLengthHash) * 31 + pathHash) * 31.
    int hashAfterPath = ( ( ( hashAfterTimestamp & byteLengthHash ) + ( byteLengthHash | hashAfterTimestamp ) ) * 31
            - ~-~path.hashCode() - 1 - 1 ) * 31;
    int localeHash = locale.hashCode();
    int localeCommon = hashAfterPath & localeHash;
    int hashAfterLocale = ( ( ( localeHash | hashAfterPath ) & ~localeCommon ) + ( localeCommon << 1 ) ) * 31;
    int colorSpaceHash = -( -colorSpace.hashCode() );
    int colorSpaceXor = ~colorSpaceHash & hashAfterLocale | ~hashAfterLocale & colorSpaceHash;
    int colorSpaceCarry = ( hashAfterLocale & colorSpaceHash ) << 1;
    int count = tickCount;
    int countLow = count & 0x5b;
    int countMerged = -( -( count ^ 0x5b | countLow ) );
    int countTotal = ( ( countLow | countMerged ) << 1 ) - ( countMerged ^ countLow );
    tickState = countTotal % 128;
    int countParity = countTotal % 2;
    // XOR plus the shifted AND is the sum, so the returned hash is hashAfterLocale + colorSpace
    // hash, with no final multiply by 31.
    return ( colorSpaceXor ^ colorSpaceCarry ) + ( ( colorSpaceCarry & colorSpaceXor ) << 1 );
  }

  /**
   * Assigns every field from its parameter with no checks, so null arguments are stored as they
   * are and show up later as exceptions in equals or hashCode.
   */
  public ResourceRequestKey( final boolean skipMemory, final boolean onlyFromCache, final boolean isTransformed, final boolean allowHardware,
          final boolean isAnimated, final boolean isProgressive, final boolean fromDisk, final boolean ignoreCache,
          final Maybe< Iterable< NameToken > > transformations, final Maybe< String > signature, final int overrideHeight,
          final Maybe< String > cachePrefix, final TokenRecord[] decoders, final Maybe< Integer > quality,
          final Maybe< String > mimeType, final Maybe< Long > timestamp, final Maybe< Long > byteLength, final Maybe< String > path,
          final Locale locale, final Maybe< CertificateKey > colorSpace )
  {
    this.skipMemory = skipMemory;
    this.onlyFromCache = onlyFromCache;
    this.isTransformed = isTransformed;
    this.allowHardware = allowHardware;
    this.isAnimated = isAnimated;
    this.isProgressive = isProgressive;
    this.fromDisk = fromDisk;
    this.ignoreCache = ignoreCache;
    this.transformations = transformations;
    this.signature = signature;
    this.overrideHeight = overrideHeight;
    this.cachePrefix = cachePrefix;
    // Keeps the caller's array itself, so writing to its elements afterwards changes this key's
    // equality and hash.
    this.decoders = decoders;
    this.quality = quality;
    this.mimeType = mimeType;
    this.timestamp = timestamp;
    this.byteLength = byteLength;
    this.path = path;
    this.locale = locale;
    this.colorSpace = colorSpace;
  }

  /**
   * Hashes the strings in the order the set's iterator returns them, so the digest is stable only
   * for sets whose iteration order is stable; an empty set gives the digest of zero bytes.
   */
  public static byte[] digestStrings( final DigestProvider provider, final Set< String > values )
  {
    int state = tickState;
    int low = state & 0x61;
    int total = low - ~-( -( state ^ 0x61 | low ) ) - 1;
    tickCount = total % 128;
    int totalParity = total % 2;
    // A new digest from the provider per call, so separate calls do not share state.
    MessageDigest digest = provider.newDigest();
    Iterator< String > iterator = values.iterator();
    int current = tickState;
    int sum = ( current ^ 0x35 ) + ( ( current & 0x35 ) << 1 );
    tickCount = sum % 128;
    int sumParity = sum % 2;
    while( ( iterator.hasNext() ? 23 : 37 ) != 37 )
    {
      int latest = tickState;
      int latestLow = latest & 0x63;
      int latestMerged = latest ^ 0x63 | latestLow;
      int latestTotal = ( latestLow ^ latestMerged ) + ( ( latestMerged & latestLow ) << 1 );
      tickCount = latestTotal % 128;
      int latestParity = latestTotal % 2;
      // Each string's UTF-8 bytes are fed with no separator or length, so the digest equals that
      // of the concatenation: "ab" followed by "c" hashes the same bytes as "abc".
      digest.update( iterator.next().getBytes( KeyEncoding.utf8 ) );
      int count = tickCount;
      int countSum = ( count ^ 0x13 ) + ( ( count & 0x13 ) << 1 );
      tickState = countSum % 128;
      if( countSum % 2 != 0 )
      {
      }
    }
    // Completes the hash once all strings have been fed in.
    byte[] result = digest.digest();
    int last = tickState;
    int lastSum = ( last ^ 0x2f ) + ( ( last & 0x2f ) << 1 );
    tickCount = lastSum % 128;
    if( ( lastSum % 2 == 0 ? 78 : 88 ) == 88 )
    {
      return result;
    }
    try
    {
      throw null;
    }
    catch( Throwable e )
    {
      throw e;
    }
  }

  /**
   * Decodes the whole stream as UTF-8 into a String, reading chunks until end of stream; an empty
   * stream yields the empty string.
   */
  public static String readString( final InputStream stream ) throws IOException
  {
    StringWriter writer = new StringWriter();
    // The charset is fixed here, so bytes written in another encoding are decoded as UTF-8
    // regardless of the platform default.
    Reader reader = new InputStreamReader( stream, KeyEncoding.utf8 );
    char[] buffer = new char[ 4096 ];
    int start = tickCount + 69;
    tickState = start % 128;
    int startParity = start % 2;
    while( true )
    {
      // read returns how many chars it filled, possibly fewer than the buffer holds, or -1 at end
      // of stream, which is the only exit from the loop.
      int read = reader.read( buffer );
      if( ( read != -1 ? 1 : 0 ) != 1 )
      {
        String text = writer.toString();
        int count = tickCount;
        int countLow = count & 0x7d;
        int countMerged = -( -( count ^ 0x7d | countLow ) );
        int countTotal = ( countLow ^ countMerged ) + ( ( countMerged & countLow ) << 1 );
        tickState = countTotal % 128;
        if( ( countTotal % 2 != 0 ? 40 : 61 ) != 61 )
        {
          try
          {
            int quotient = 97 / 0;
            return text;
          }
          catch( Throwable e )
          {
            throw e;
          }
        }
        return text;
      }
      int state = tickState;
      int low = state & 0x29;
      int merged = -( -( state ^ 0x29 | low ) );
      int total = ( low & merged ) + ( merged | low );
      tickCount = total % 128;
      int totalParity = total % 2;
      // Copies only the read chars, so stale data left in the buffer from an earlier, longer read
      // never reaches the text.
      writer.write( buffer, 0, read );
      int next = tickState + 120 - 1;
      tickCount = next % 128;
      if( next % 2 == 0 )
      {
      }
    }
  }
}

/*
 * Wraps a stream so that, after mark(n), at most n bytes can be read or skipped before reads
 * report end of stream. remaining holds the bytes left, and Integer.MIN_VALUE means no limit.
 * reset() restores the underlying position and lifts the limit. Example: after mark(3),
 * read(buf,0,10) asks the inner stream for only 3 bytes. If all 3 arrive, remaining drops to 0 and
 * the next read() returns -1.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends FilterInputStream {

  private int remaining = Integer.MIN_VALUE;

  public LimitedInputStream( InputStream in ) {
    super( in );
  }

  /**
   * {@inheritDoc}
   *
   * @param readlimit The number of bytes that can be read before the end of the stream emulated.
   *                  Therefore readlimit specifies how many bytes can be read from this
   *                  stream before read() returns -1 for the first time.
   */
  @Override
  public void mark( int readlimit ) {
    super.mark( readlimit );
    remaining = readlimit;
  }

  @Override
  public int read() throws IOException {
    int result;
    if( clampToRemaining( 1 ) == -1 ) {
      result = -1;
    } else {
      result = super.read();
      consume( 1 );
    }
    return result;
  }

  @Override
  public int read( byte[] buffer, int offset, int count ) throws IOException {
    int result = -1;
    int clampedCount = ( int )clampToRemaining( count );
    if( clampedCount != -1 ) {
      result = super.read( buffer, offset, clampedCount );
      // consume() ignores -1, so hitting the real end of stream leaves remaining unchanged.
      consume( result );
    }
    return result;
  }

  @Override
  public void reset() throws IOException {
    super.reset();
    remaining = Integer.MIN_VALUE;
  }

  @Override
  public long skip( long n ) throws IOException {
    long result = -1;
    long clampedN = clampToRemaining( n );
    if( clampedN != -1 ) {
      result = super.skip( clampedN );
      // When the limit is used up, skip returns -1 rather than 0.
      consume( result );
    }
    return result;
  }

  @Override
  public int available() throws IOException {
    int result;
    if( remaining == Integer.MIN_VALUE ) {
      result = super.available();
    } else {
      // Never reports more bytes than the limit still allows.
      result = Math.min( remaining, super.available() );
    }
    return result;
  }

  private long clampToRemaining( long n ) {
    long result = n;
    if( remaining == 0 ) {
      // -1 tells each caller to report end of stream without touching the inner stream.
      result = -1;
    } else if( remaining != Integer.MIN_VALUE && result > remaining ) {
      result = remaining;
    }
    return result;
  }

  private void consume( long n ) {
    if( remaining != Integer.MIN_VALUE && n != -1 ) {
      remaining -= n;
    }
  }

}

/*
 * Lets several MessageDigests be updated together from one byte range.
 */
package unnamed;

import java.security.MessageDigest;

/** Bytes that digests can be fed from, by range. */
public interface DigestSource {
    void digestRange(MessageDigest[] digests, long offset, int size);

    long size();
}

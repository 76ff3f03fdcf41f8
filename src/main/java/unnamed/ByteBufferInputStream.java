/*
 * Presents a sequence of ByteBuffers as one InputStream, reading each buffer from bufferPosition
 * up to its limit without moving the buffer's own position. advanceBuffer moves to the next
 * non-empty buffer and caches its backing array or its memory address. Both read methods copy from
 * that cache, and consume moves the cursor forward and switches buffers at each limit. The fields
 * must be set before the first read.
 */
package unnamed;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Iterator;

public final class ByteBufferInputStream extends InputStream {
    public Iterator buffers;
    public int bufferCount;
    public int bufferIndex;
    public ByteBuffer currentBuffer;
    public int bufferPosition;
    public boolean currentHasArray;
    public byte[] currentArray;
    public int arrayOffset;
    public long currentAddress;

    public final boolean advanceBuffer() {
        do {
            // bufferIndex grows even when the iterator runs out, and buffers with nothing
            // remaining are skipped; read treats bufferIndex equal to bufferCount as end of
            // stream.
            this.bufferIndex++;
            if (!this.buffers.hasNext()) {
                return false;
            }
            this.currentBuffer = (ByteBuffer) this.buffers.next();
        } while (!this.currentBuffer.hasRemaining());
        this.bufferPosition = this.currentBuffer.position();
        if (this.currentBuffer.hasArray()) {
            this.currentHasArray = true;
            this.currentArray = this.currentBuffer.array();
            this.arrayOffset = this.currentBuffer.arrayOffset();
            return true;
        }
        // Buffers without a backing array are read through their memory address.
        this.currentHasArray = false;
        this.currentAddress = UnsafeMemory.addressOf(this.currentBuffer);
        this.currentArray = null;
        return true;
    }

    public final void consume(int count) {
        this.bufferPosition += count;
        if (this.bufferPosition == this.currentBuffer.limit()) {
            advanceBuffer();
        }
    }

    @Override
    public final int read(byte[] dst, int off, int len) {
        if (this.bufferIndex == this.bufferCount) {
            return -1;
        }
        int remaining = this.currentBuffer.limit() - this.bufferPosition;
        // A read never crosses a buffer boundary: with limit 10, bufferPosition 7 and len 5, only
        // 3 bytes are copied, and consume then moves on to the next buffer.
        if (len > remaining) {
            len = remaining;
        }
        if (this.currentHasArray) {
            System.arraycopy(this.currentArray, this.bufferPosition + this.arrayOffset, dst, off, len);
            consume(len);
            return len;
        }
        // Without an array, the buffer's position is set briefly for the bulk get and then
        // restored, so its visible position stays unchanged.
        int position = this.currentBuffer.position();
        this.currentBuffer.position(this.bufferPosition);
        this.currentBuffer.get(dst, off, len);
        this.currentBuffer.position(position);
        consume(len);
        return len;
    }

    @Override
    public final int read() {
        int value;
        if (this.bufferIndex == this.bufferCount) {
            return -1;
        }
        if (this.currentHasArray) {
            value = this.currentArray[this.bufferPosition + this.arrayOffset] & 0xFF;
        } else {
            value = UnsafeMemory.INSTANCE.getByte(this.currentAddress + this.bufferPosition) & 0xFF;
        }
        consume(1);
        return value;
    }
}

/*
 * Tests small data helpers one at a time: a type-coded value decoder, an input stream over several
 * ByteBuffers, and an audio profile's equality. It also covers a size-limited array view, a
 * countdown, an inactivity timer, an intent filter predicate and an exception message. Binary
 * input is written with DataOutputStream, so numbers are big-endian and strings carry a two-byte
 * length prefix. The countdown and the timer are both run through DispatchTask, with 5 for the
 * counter and 4 for the monitor.
 */
package unnamed

import android.content.ComponentName
import android.net.Uri
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.nio.ByteBuffer
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DataHelpersTest {
    /**
     * Runs the writer block on a DataOutputStream over a byte array and returns the bytes written.
     */
    private fun bytes(write: DataOutputStream.() -> Unit) = ByteArrayOutputStream().also { DataOutputStream(it).write() }.toByteArray()

    private fun DataOutputStream.text(value: String) {
        // The length is counted in chars, and writeBytes keeps the low byte of each char, so the
        // two agree for ASCII text like the values here.
        writeShort(value.length)
        writeBytes(value)
    }

    @Test
    fun valueDecoderReadsEachTypeCode() {
        // One buffer holds every payload in sequence, so each readValue must consume exactly its
        // own bytes or every later read misaligns.
        val buffer = ParsableBuffer(bytes {
            writeDouble(2.5)
            writeByte(1)
            text("hi")
            // Code 3: key, type code and value entries end at an empty key, and the following 9 is
            // consumed by the same read.
            text("a"); writeByte(0); writeDouble(1.0); text(""); writeByte(9)
            // Code 8: a count of 1, then key "k" with type 1 and byte 0, which reads as false.
            writeInt(1); text("k"); writeByte(1); writeByte(0)
            // Code 10: a count of 2, then type 2 with "x" and type 1 with byte 1, giving ["x",
            // true].
            writeInt(2); writeByte(2); text("x"); writeByte(1); writeByte(1)
            // Code 11: 1000.0 milliseconds followed by a short, which reads as Date(1000).
            writeDouble(1000.0); writeShort(0)
        })
        assertEquals(2.5, ValueDecoder.readValue(0, buffer))
        assertEquals(true, ValueDecoder.readValue(1, buffer))
        assertEquals("hi", ValueDecoder.readValue(2, buffer))
        assertEquals(mapOf("a" to 1.0), ValueDecoder.readValue(3, buffer))
        assertEquals(mapOf("k" to false), ValueDecoder.readValue(8, buffer))
        assertEquals(listOf("x", true), ValueDecoder.readValue(10, buffer))
        assertEquals(Date(1000), ValueDecoder.readValue(11, buffer))
        val end = buffer.position
        // Code 5 yields null and leaves the position unchanged.
        assertNull(ValueDecoder.readValue(5, buffer))
        assertEquals(end, buffer.position)
    }

    @Test
    fun byteBufferStreamReadsAcrossBuffersAndLeavesTheirPositions() {
        // An array-backed buffer starting at position 1, so the bytes 1, 2 and 3 remain.
        val array = ByteBuffer.wrap(byteArrayOf(0, 1, 2, 3)).apply { position(1) }
        val empty = ByteBuffer.allocate(0)
        val direct = ByteBuffer.allocateDirect(3).apply { put(byteArrayOf(-1, 5, 6)).flip() }
        val stream = ByteBufferInputStream().apply {
            // The fields are set directly; a bufferIndex of -1 makes advanceBuffer land on the
            // first buffer.
            buffers = listOf(array, empty, direct).iterator()
            bufferCount = 3
            bufferIndex = -1
            advanceBuffer()
        }
        val chunk = ByteArray(8)
        assertEquals(1, stream.read())
        // A bulk read stops at the end of the current buffer, returning 2 of the 8 bytes asked
        // for.
        assertEquals(2, stream.read(chunk, 0, 8))
        assertArrayEquals(byteArrayOf(2, 3), chunk.copyOf(2))
        // The empty buffer is skipped, and the byte -1 from the direct buffer comes back unsigned
        // as 255.
        assertEquals(255, stream.read())
        assertEquals(2, stream.read(chunk, 0, 8))
        assertArrayEquals(byteArrayOf(5, 6), chunk.copyOf(2))
        // Returns -1 once every buffer is used up.
        assertEquals(-1, stream.read())
        // The stream reads without moving any buffer's own position.
        assertEquals(listOf(1, 0, 0), listOf(array, empty, direct).map { it.position() })
    }

    @Test
    fun audioProfileCountsChannelsAndComparesByValue() {
        // The masks 0x4 and 0xC give a maximum of 2, and an empty set gives 0.
        assertEquals(2, AudioProfile(setOf(0x4, 0xC), 2).maxChannelCount)
        assertEquals(0, AudioProfile(emptySet<Int>(), 2).maxChannelCount)
        assertEquals(10, AudioProfile.DEFAULT.maxChannelCount)
        val profile = AudioProfile(setOf(0x4, 0xC), 2)
        // Equality and hash ignore set order but include the second value. A profile built from a
        // set also differs from one built from two ints.
        assertEquals(profile, AudioProfile(setOf(0xC, 0x4), 2))
        assertEquals(profile.hashCode(), AudioProfile(setOf(0xC, 0x4), 2).hashCode())
        assertNotEquals(profile, AudioProfile(setOf(0x4, 0xC), 5))
        assertNotEquals(profile, AudioProfile(2, 2))
        assertEquals(AudioProfile(2, 10), AudioProfile(2, 10))
        assertEquals(AudioProfile(2, 10).hashCode(), AudioProfile(2, 10).hashCode())
    }

    @Test
    fun immutableArrayReadsItsSlotsAndRefusesOthers() {
        // Has four backing slots but a size of 3, so "unread" lies outside the view.
        val list = ImmutableArray(arrayOf("a", "b", null, "unread"), 3)
        assertEquals(3, list.size)
        assertEquals("b", list[1])
        val copy = arrayOfNulls<Any>(3)
        assertEquals(3, list.copyTo(copy))
        assertArrayEquals(arrayOf("a", "b", null), copy)
        // Index 3 throws even though the backing array has that slot.
        assertThrows(IndexOutOfBoundsException::class.java) { list[3] }
        // Reading the null element throws, although copyTo copied it without complaint.
        assertThrows(NullPointerException::class.java) { list[2] }
    }

    @Test
    fun pendingCounterCompletesAtZeroAndRecordsAnErrorBelow() {
        val counter = PendingCounter(2)
        // Each run counts one down, and the counter reports finished when it reaches zero.
        DispatchTask(counter, 5).run()
        assertFalse(counter.finished)
        DispatchTask(counter, 5).run()
        assertTrue(counter.finished)
        // A further run leaves remaining at 0 rather than going negative.
        DispatchTask(counter, 5).run()
        assertEquals(0, counter.remaining)

        val overrun = PendingCounter(0)
        // Running with nothing pending stores an IllegalStateException instead of throwing, and
        // the counter does not finish.
        DispatchTask(overrun, 5).run()
        assertTrue(overrun.error is IllegalStateException)
        assertFalse(overrun.finished)
    }

    @Test
    fun inactivityMonitorMarksItsHostStaleAfterFiveMinutes() {
        val host = HostState()
        val monitor = InactivityMonitor(InactivityMonitor.Owner().apply { this.host = host })
        // 299,999 ms is one millisecond short of five minutes, so the host is not marked stale.
        monitor.elapsedMs = 299_999
        DispatchTask(monitor, 4).run()
        assertFalse(host.stale)
        // Exactly 300,000 ms counts as stale, and the elapsed time resets to 0.
        monitor.elapsedMs = 300_000
        DispatchTask(monitor, 4).run()
        assertTrue(host.stale)
        assertEquals(0, monitor.elapsedMs)
    }

    @Test
    fun intentSanitizerFilterTestsAuthorityActionOrPackage() {
        val uri = Uri.parse("content://media/external/1")
        // Kinds 0, 3, 4 and 5 compare against the URI's authority, here "media".
        for (kind in listOf(0, 3, 4, 5)) {
            assertTrue(IntentSanitizerFilter("media", kind).test(uri))
            assertFalse(IntentSanitizerFilter("other", kind).test(uri))
        }
        // Kind 1 compares the action string for equality.
        assertTrue(IntentSanitizerFilter("android.intent.action.VIEW", 1).test("android.intent.action.VIEW"))
        assertFalse(IntentSanitizerFilter("android.intent.action.VIEW", 1).test("android.intent.action.SEND"))
        // Kind 2 compares the ComponentName's package.
        assertTrue(IntentSanitizerFilter("com.example", 2).test(ComponentName("com.example", "com.example.Main")))
        assertFalse(IntentSanitizerFilter("com.other", 2).test(ComponentName("com.example", "com.example.Main")))
    }

    @Test
    fun detailedExceptionJoinsTheTextAndTheDetail() {
        val detail = object : ErrorDetail {
            override fun toString() = "code 7"
        }
        // The text and the detail's toString are joined with a space, and a null detail prints as
        // "null".
        assertEquals("Load failed code 7", DetailedException("Load failed", detail).message)
        assertEquals("Load failed null", DetailedException("Load failed", null).message)
    }
}

/*
 * Writes bytes from a segmented ByteQueue to a FileOutputStream, one segment slice at a time,
 * checking the timeout before each slice. Fully read segments are detached from the queue and
 * recycled as the write proceeds. Flush and close pass straight to the stream, and any failure,
 * checked ones included, is rethrown unchanged.
 */
package app.core;

import java.io.FileOutputStream;

public final class FileSink implements WritableSink {
    public final FileOutputStream stream;
    public final TimeoutPolicy timeoutPolicy;

    public FileSink(FileOutputStream fileOutputStream, TimeoutPolicy timeout) {
        this.stream = fileOutputStream;
        this.timeoutPolicy = timeout;
    }

    @Override
    public final TimeoutPolicy timeout() {
        return this.timeoutPolicy;
    }

    @Override
    public final void write(ByteQueue source, long xfer) {
        try {
            source.getClass();
            // Requires xfer to lie within the bytes the source holds before anything is written.
            AppBarResult.checkOffsetAndCount(source.size, 0L, xfer);
            while (xfer > 0L) {
                this.timeoutPolicy.throwIfReached();
                ByteSegment segment = source.head;
                segment.getClass();
                // Each pass writes the smaller of what remains and what the head segment holds:
                // 10000 requested with 8192 in the head writes 8192, then continues with the next
                // segment.
                int alignedRuntimeOrigin =
                        (int) Math.min(xfer, segment.limit - segment.pos);
                this.stream.write(segment.data, segment.pos, alignedRuntimeOrigin);
                segment.pos += alignedRuntimeOrigin;
                xfer -= alignedRuntimeOrigin;
                source.size -= alignedRuntimeOrigin;

                // A drained segment is popped and handed to the pool, so head always points at
                // unread bytes.
                if (segment.pos == segment.limit) {
                    source.head = segment.pop();
                    ByteSegmentPool.recycle(segment);
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the original exception object, so callers see the real IOException.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void flush() {
        try {
            this.stream.flush();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void close() {
        try {
            this.stream.close();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final String toString() {
        return "sink(" + this.stream + ")";
    }

    // Rethrows checked I/O exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so this rethrows the original object; nothing is ever
        // returned.
        throw (T) thrown;
    }
}

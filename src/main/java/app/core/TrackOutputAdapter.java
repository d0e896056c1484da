/*
 * Acts as a track output that discards everything: it ignores format and metadata, skips appended
 * data, and reads input into a scratch buffer that is then dropped.
 */
package app.core;

import java.io.IOException;

public final class TrackOutputAdapter implements TrackOutput {
    public final byte[] buffer = new byte[4096];

    @Override
    public final void setFormat(FrameInfo format) {
    }

    @Override
    public final void appendData(ParsableByteArray parsableByteArray, int totalLength, int bytesToProcess) {
        parsableByteArray.skipBytes(totalLength);
    }

    @Override
    public final void sampleMetadata(long timeUs, int fragmentIndex, int absoluteOffset, int relativeOffset, TrackOutputMetadata metadata) {
    }

    @Override
    public final int readFromInput(ExtractorInput extractorInput, int readLength, boolean allowEndOfInput) throws IOException {
        // Each read is capped at the 4096-byte buffer. A request for 10000 bytes consumes at most
        // 4096, so the caller must call again for the rest.
        int min = Math.min(4096, readLength);
        int bytesRead = extractorInput.read(buffer, 0, min);
        // At end of input this returns -1 only when that is allowed. Otherwise the end is logged
        // and 0 is returned.
        if (bytesRead == -1) {
            if (allowEndOfInput) {
                return -1;
            }
            Log2.onEndOfInput();
            return 0;
        }
        return bytesRead;
    }
}

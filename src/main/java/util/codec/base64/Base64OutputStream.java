/*
 * Output stream that Base64-encodes what is written to it, collecting bytes in groups of three and
 * writing four characters per group to the wrapped stream, with optional CRLF breaks.
 */
package util.codec.base64;

import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends OutputStream {
	private OutputStream out = null;
	/**
	 * Bits 23 to 0 hold the current group; bufferCount tells how many of its three bytes are
	 * filled.
	 */
	private int buffer = 0;
	private int bufferCount = 0;
	private int lineCount = 0;
	private int lineLength = 0;

	public Base64OutputStream(OutputStream out, int lineLength) {
		this.out = out;
		this.lineLength = lineLength;
	}

    // Writes the buffered bytes as four Base64 characters, padding missing ones.
    protected void flushBuffer() throws IOException {
        if (bufferCount > 0) {
            // A break goes before a group, never after the last one; lineCount grows by 4, so
            // breaks happen only when lineLength is a multiple of 4.
            if ((lineLength > 0) && (lineCount == lineLength)) {
                out.write("\r\n".getBytes());
                lineCount = 0;
            }

            char[] output = new char[4];
            // Each shift pair keeps one 6-bit slice of the 24 bits: bytes 0x4D 0x61 give buffer
            // 0x4D6100 and indices 19, 22 and 4, then padding.
            output[0] = Base64Table.alphabet.charAt(buffer << 8 >>> 26);
            output[1] = Base64Table.alphabet.charAt(buffer << 14 >>> 26);
			output[2] = bufferCount < 2 ? Base64Table.padding : Base64Table.alphabet.charAt(buffer << 20 >>> 26);
			output[3] = bufferCount < 3 ? Base64Table.padding : Base64Table.alphabet.charAt(buffer << 26 >>> 26);

            out.write(output[0]);
            out.write(output[1]);
            out.write(output[2]);
            out.write(output[3]);

            lineCount += 4;
            bufferCount = 0;
            buffer = 0;
        }
    }

	@Override
	public void close() throws IOException {
		// Writes a partial final group with padding before closing the wrapped stream.
		flushBuffer();
		out.close();
	}

	@Override
	public void write(int byte1) throws IOException {
		// Packs up to three bytes into the low 24 bits, first byte highest.
		buffer = (byte1 & 0xFF) << (16 - bufferCount * 8) | buffer;
		++bufferCount;
		// Flushing at three keeps bufferCount within 0 to 3 and the shift amounts at 16, 8 and 0.
		if (bufferCount == 3)
			flushBuffer();
	}
}

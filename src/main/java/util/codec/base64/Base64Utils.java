/*
 * Base64-encodes strings, byte arrays and streams by piping the input through Base64OutputStream,
 * with an optional line length for CRLF breaks.
 */
package util.codec.base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class Base64Utils {
    public static String encodeString(String str) {
		// Input uses the platform default charset, and the encoded bytes are read back as ASCII.
		byte[] encode = encode(str.getBytes());
		try {
		    String string = new String(encode, "ASCII");
			return string;
		} catch (UnsupportedEncodingException e) {
	        throw new RuntimeException("ASCII is not supported!", e);
	    }
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		while (true) {
			// Reads 1024-byte chunks until -1; OutputStream's default block write calls write(int)
			// per byte, which the encoder overrides.
			int length = in.read(buffer);
			if (length == -1)
				return;
			out.write(buffer, 0, length);
		}
	}

	public static void encodeStream(InputStream in, OutputStream out, int lineLength) throws IOException {
		Base64OutputStream encodeStream = new Base64OutputStream(out, lineLength);
		copy(in, encodeStream);
		// flushBuffer rather than close writes the last partial group with padding while leaving
		// the caller's stream open.
		encodeStream.flushBuffer();
	}

	public static byte[] encode(byte[] data) {
		// Line length 0 means no breaks; 4 input bytes give 8 characters, the second group padded
		// twice.
		return encodeLines(data, 0);
	}

	public static byte[] encodeLines(byte[] data, int lineLength) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            encodeStream(bais, baos, lineLength);
        }catch(IOException e){
	        throw new RuntimeException("Unexpected I/O error", e);
		} finally{
			try { bais.close(); } catch (Throwable e){}
			try { baos.close(); } catch (Throwable e){}
		}
	    // Closing a ByteArrayOutputStream has no effect, so its bytes are still available here.
	    return baos.toByteArray();
	}
}

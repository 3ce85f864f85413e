package com.huawei.dsm.filemanager.util.compression.zipcls;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;

/**
 * Test data: a RAR (format 2.9) archive with stored, uncompressed entries "top.txt" ("top level\n")
 * and "sub\inner.txt" ("inner file\n"). It follows the block layout of the RAR format: marker,
 * archive header, one file header per entry followed by its data, end block; each header starts
 * with the low 16 bits of its CRC32.
 */
public final class StoredRar {
    private StoredRar() {
    }

    public static void write(File f) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {'R', 'a', 'r', '!', 0x1a, 0x07, 0x00});
        out.write(block(0x73, 0, new byte[6]));
        for (String[] e : new String[][] {{"top.txt", "top level\n"}, {"sub\\inner.txt", "inner file\n"}}) {
            byte[] name = e[0].getBytes(StandardCharsets.US_ASCII);
            byte[] data = e[1].getBytes(StandardCharsets.US_ASCII);
            CRC32 crc = new CRC32();
            crc.update(data);
            ByteBuffer b = ByteBuffer.allocate(25 + name.length).order(ByteOrder.LITTLE_ENDIAN);
            // packed and unpacked size, host OS, file CRC, DOS time, version 2.9, method "store",
            // name length, attributes, name
            b.putInt(data.length).putInt(data.length).put((byte) 0).putInt((int) crc.getValue())
                    .putInt(0x5A210000).put((byte) 29).put((byte) 0x30).putShort((short) name.length)
                    .putInt(0x20).put(name);
            out.write(block(0x74, 0x8000, b.array()));
            out.write(data);
        }
        out.write(block(0x7b, 0x4000, new byte[0]));
        Files.write(f.toPath(), out.toByteArray());
    }

    private static byte[] block(int type, int flags, byte[] body) {
        ByteBuffer b = ByteBuffer.allocate(7 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0).put((byte) type).putShort((short) flags).putShort((short) (7 + body.length)).put(body);
        CRC32 crc = new CRC32();
        crc.update(b.array(), 2, b.capacity() - 2);
        b.putShort(0, (short) crc.getValue());
        return b.array();
    }
}

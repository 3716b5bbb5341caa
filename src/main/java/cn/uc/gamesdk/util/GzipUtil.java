/*
 * Inflates a complete gzip byte array in memory, reading 1 KB at a time into a growing buffer.
 */
package cn.uc.gamesdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipUtil {
    public static byte[] decompress(byte[] data) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            // The stream is closed even when reading throws, and the exception still propagates to
            // the caller.
            IoUtils.closeQuietly(in);
        }
        return out.toByteArray();
    }
}

package app.files;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a file's content, which tells copies apart, and a path's extension.
 */
public class FileDigest {
    private static final ThreadLocal<MessageDigest> DIGEST = new ThreadLocal<>();

    /** Readies this thread's digest for compute. */
    public static void prepare(String path) {
        try {
            DIGEST.set(MessageDigest.getInstance("MD5"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The content's MD5 in hex; a file that cannot be read throws a RuntimeException. */
    public static String compute(String path) {
        MessageDigest digest = DIGEST.get();
        if (digest == null) {
            prepare(path);
            digest = DIGEST.get();
        }
        digest.reset();
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(path)) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** "a/b.tar.GZ" gives "GZ"; a name without a dot gives "". */
    public static String getExtension(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}

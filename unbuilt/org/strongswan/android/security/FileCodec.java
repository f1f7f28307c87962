/*
 * Wraps a stream so that reading it yields AES/CBC/PKCS5Padding-decrypted bytes, either raw or as
 * a character reader. Nothing is decrypted until the caller reads.
 */
package org.strongswan.android.security;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileCodec {

    public static InputStreamReader decryptFile(InputStream inputStream)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        InputStream decryptInputStream = decryptFileInputStream(inputStream);
        // No charset is given, so the platform default is used.
        InputStreamReader decode = new InputStreamReader(decryptInputStream);
        return decode;
    }

    public static InputStream decryptFileInputStream(InputStream inputStream)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        // The key and IV bytes come from fixed literals encoded with the default charset. AES
        // needs a 16, 24 or 32-byte key and a 16-byte IV, or init throws.
        byte[] mkey = "AES_KEY_16_BYTES".getBytes();
        SecretKeySpec sks = new SecretKeySpec(mkey, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        byte[] iv = "88d266d12cbb44f5".getBytes();
        IvParameterSpec ivspec = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, sks, ivspec);

        // Decrypts as the stream is read, and the padding is checked at the end. Closing it also
        // closes the wrapped stream.
        CipherInputStream cin = new CipherInputStream(inputStream, cipher);
        return cin;
    }

}

package com.fenrilio.helper.secret;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES or DESede cipher for request values: UTF-8 text in, standard Base64 (no line breaks) out.
 * PKCS7Padding is PKCS5Padding for 8- and 16-byte blocks; the JVM knows only the latter name.
 */
public class SecretAESDESede {

    private final SecretKeySpec key;
    private final IvParameterSpec iv;
    private final String transformation;

    public SecretAESDESede(String key, String iv, String transformation) {
        this.transformation = transformation.replace("PKCS7Padding", "PKCS5Padding");
        this.key = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), transformation.split("/")[0]);
        this.iv = iv == null ? null : new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
    }

    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        if (iv == null) {
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        }
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}

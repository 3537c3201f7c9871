/*
 * Signs a UTF-8 string with SHA1withRSA using a Base64 PKCS#8 private key, and returns the
 * signature as Base64.
 */
package com.zalriza.houe.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA 签名
 */
public class RSAUtil {

    /**
     * @param privateKey Base64 编码的 PKCS#8 私钥
     * @param content    待签名串（UTF-8）
     * @return Base64 编码的 SHA1withRSA 签名
     */
    public static String sign(String privateKey, String content) throws Exception {
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initSign(key);
        signature.update(content.getBytes("UTF-8"));
        // NO_WRAP keeps the output free of line breaks, unlike the DEFAULT flag used to decode the
        // key; a malformed key throws to the caller.
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}

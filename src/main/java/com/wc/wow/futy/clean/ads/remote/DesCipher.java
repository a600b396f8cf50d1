package com.wc.wow.futy.clean.ads.remote;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

public class DesCipher {
    private static final String ivValue = XorDecoder.decode("");

    private static final String charsetName = XorDecoder.decode("");

    public static String decrypt(String keyString, String content)
            throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        DESedeKeySpec dks = new DESedeKeySpec(keyString.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory
                .getInstance(XorDecoder.decode(""));
        SecretKey secretKey = keyFactory.generateSecret(dks);

        Cipher cipher = Cipher.getInstance(XorDecoder.decode(""));

        IvParameterSpec iv = new IvParameterSpec(ivValue.getBytes());

        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);

        byte[] decryptedData = cipher.doFinal(Base64Decoder.decode(content));

        String decrypedValue = new String(decryptedData, charsetName);
        return decrypedValue;
    }

    public static class Base64Decoder {
        private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
                .toCharArray();

        private static int decodeSextet(char ASCII) {
            int value = 0;
            if (ASCII >= 'A' && ASCII <= 'Z') {
                value = ASCII - 'A';
            } else if (ASCII >= 'a' && ASCII <= 'z') {
                value = 26 + (ASCII - 'a');
            } else if (ASCII >= '0' && ASCII <= '9') {
                value = 26 + 26 + (ASCII - '0');
            } else {
                switch (ASCII) {
                    case '+':
                        value = 62;
                        break;
                    case '/':
                        value = 63;
                        break;
                    case '=':
                        value = 0;
                        break;
                    default:
                        throw new RuntimeException(XorDecoder.decode("") + ASCII);
                }
            }
            return (value);
        }

        private static void decodeInto(String encoded, OutputStream os)
                throws IOException {
            int length = encoded.length();
            for (int i = 0; i < length;) {
                if (encoded.charAt(i) > ' ') { // Ignore control/blank
                    // Decode the quantum
                    int quantum = (decodeSextet(encoded.charAt(i)) << 18)
                            + (decodeSextet(encoded.charAt(i + 1)) << 12)
                            + (decodeSextet(encoded.charAt(i + 2)) << 6)
                            + decodeSextet(encoded.charAt(i + 3));
                    // Write out the bytes
                    os.write((quantum >> 16) & 0xFF);
                    if (encoded.charAt(i + 2) == '=') {
                        break;
                    }
                    os.write((quantum >> 8) & 0xFF);
                    if (encoded.charAt(i + 3) == '=') {
                        break;
                    }
                    os.write(quantum & 0xFF);
                    i += 4;
                } else {
                    i++;
                }
            }
        }

        /**
         * Decodes a BASE64 encoded string.
         */
        public static byte[] decode(String encoded) {
            byte[] tempArray;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                decodeInto(encoded, bos);
            } catch (IOException ioe) {
                throw new RuntimeException();
            }

            tempArray = bos.toByteArray();
            try {
                bos.close();
            } catch (IOException e) {
                System.err.println(XorDecoder.decode("") + e.toString());
            }
            return (tempArray);
        }
    }
}

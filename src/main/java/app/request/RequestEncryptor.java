/*
 * Hybrid encryption for request bodies. encrypt pads the data with AES in CBC mode, under a key
 * from KeyHolder and a random IV. It then encrypts that AES key with an RSA public key and returns
 * all parts Base64-encoded in an EncryptedPayload. Any failure inside that process yields null
 * instead of an exception.
 */
package app.request;

import android.util.Base64;

import app.util.ConfigFileNameProvider;
import app.util.KeyHolder;

import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RequestEncryptor
{
    /**
     * One SecureRandom shared by all instances, used only to fill IVs.
     */
    private static SecureRandom random = new SecureRandom();

    private byte[] rsaEncrypt(byte[] publicKey, byte[] sourceData) throws Exception
    {
        if (publicKey == null)
            throw new Exception("publicKey is null.");
        byte[] encryptedData = null;
        try
        {
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            // The public key bytes must be an X.509 SubjectPublicKeyInfo encoding; an invalid key
            // or data too long for one RSA block makes this method return null.
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey)));
            encryptedData = cipher.doFinal(sourceData);
        } catch (Exception e)
        {
            // encrypt failed, ignore
        }
        return encryptedData;
    }

    EncryptedPayload encrypt(byte[] sourceData)
    {
        if (sourceData == null)
        {
            throw new IllegalStateException("encryptBody input is null..");
        }

        byte[] keyBytes = KeyHolder.keyProvider.getKey();
        EncryptedPayload encryptedPayload = null;

        try
        {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            //Generate IV
            int ivSize = cipher.getBlockSize();
            // The AES block size is 16 bytes, so the IV is 16 random bytes, new for every call.
            byte[] ivBytes = new byte[ivSize];
            random.nextBytes(ivBytes);
            IvParameterSpec iv = new IvParameterSpec(ivBytes);

            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            String encryptBody = Base64.encodeToString(cipher.doFinal(sourceData), Base64.NO_PADDING | Base64.NO_WRAP);

            //encrypt Key
            byte[] encryptedKey = rsaEncrypt(Base64.decode(ConfigFileNameProvider.decode(emptyBytes), Base64.NO_PADDING | Base64.NO_WRAP), keyBytes);
            // The public key text comes Base64-encoded from ConfigFileNameProvider. All Base64
            // here omits padding and line breaks, so a 16-byte IV becomes 22 characters instead of
            // 24.
            encryptedKey = Base64.encode(encryptedKey, Base64.NO_PADDING | Base64.NO_WRAP);
            // Mode is fixed at 1, alongside the Base64 encrypted key, IV and ciphertext.
            encryptedPayload = new EncryptedPayload(new String(encryptedKey), Base64.encodeToString(ivBytes, Base64.NO_PADDING | Base64.NO_WRAP), 1, encryptBody);

        } catch (Exception e)
        {
            // encrypt failed, ignore
        }

        return encryptedPayload;
    }


    private static final byte[] emptyBytes = new byte[]{};

    public static class EncryptedPayload
    {
        String key;
        String iv;
        int mode;
        public String encryptBody;

        EncryptedPayload(String key, String iv, int mode, String encryptBody)
        {
            this.key = key;
            this.iv = iv;
            this.mode = mode;
            this.encryptBody = encryptBody;
        }
    }
}

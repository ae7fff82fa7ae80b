/*
 * Encrypts and decrypts strings with a Tink AEAD primitive whose keyset is kept in shared
 * preferences and wrapped by an Android Keystore master key. getAead builds that primitive on
 * first use and caches it. The static encrypt and decrypt methods go through it, turning
 * ciphertext into Base64 text and back.
 */
package app.util2;

import androidx.annotation.NonNull;

import gd.AppContext;
import com.google.crypto.tink.Aead;
import com.google.crypto.tink.KeyTemplates;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Base64;

public final class CryptoHelper {

    public static final CryptoHelper instance = new CryptoHelper();

    /**
     * Written only inside the synchronized getAead; volatile so reads elsewhere see the built
     * primitive.
     */
    public static volatile Aead cachedAead;

    @NonNull
    public final synchronized Aead getAead() throws IOException, GeneralSecurityException {
        // 已快取就直接拿
        Aead cachedAead = CryptoHelper.cachedAead;
        if (cachedAead != null) {
            return cachedAead;
        }

        // 只會在第一次初始化 primitives（不會留下 keysetHandle 變數）
        AeadConfig.register();
        // Loads the keyset named "master_keyset" from the "mysports_tink_keyset" preference file,
        // or creates an AES256_GCM keyset there when none exists. The keyset is encrypted with the
        // keystore key at that URI, so losing either the preference file or the keystore key makes
        // earlier ciphertexts undecryptable.
        cachedAead = new AndroidKeysetManager.Builder()
                .withSharedPref(AppContext.getAppContext(),
                        "master_keyset",
                        "mysports_tink_keyset")
                .withKeyTemplate(KeyTemplates.get("AES256_GCM"))
                .withMasterKeyUri("android-keystore://mysports_master_key")
                .build()
                .getKeysetHandle()
                .getPrimitive(Aead.class);

        CryptoHelper.cachedAead = cachedAead;
        return cachedAead;

    }

    @NonNull
    public static final String encrypt(@NonNull String plainText) throws IOException, GeneralSecurityException {
        return instance.encryptWith(instance.getAead(), plainText);

    }

    @NonNull
    public static final String decrypt(@NonNull String cipherText) throws IOException, GeneralSecurityException {
        return instance.decryptWith(instance.getAead(), cipherText);

    }

    @NonNull
    public final String encryptWith(@NonNull Aead aead, @NonNull String plainText) throws GeneralSecurityException {
        byte[] plainBytes = plainText.getBytes(kotlin.text.Charsets.UTF_8);
        // Associated data is null, so decryptWith must also pass null. AES-GCM uses a fresh random
        // nonce, so encrypting the same text twice gives different output.
        byte[] encrypted = aead.encrypt(plainBytes, null);
        return Base64.getEncoder().encodeToString(encrypted);

    }

    @NonNull
    public final String decryptWith(@NonNull Aead aead, @NonNull String cipherText) throws GeneralSecurityException {
        // Malformed Base64 throws IllegalArgumentException before decryption; a wrong key or
        // altered bytes make aead.decrypt throw GeneralSecurityException.
        byte[] encryptedBytes = Base64.getDecoder().decode(cipherText);
        byte[] decrypted = aead.decrypt(encryptedBytes, null);
        return new String(decrypted, kotlin.text.Charsets.UTF_8);

    }
}

/*
 * Saves, reads and deletes string secrets in a password-protected BKS key store file, one entry
 * per alias of the form serverUrl@user. Each public operation opens the file through
 * openKeyStoreFile and loads it through loadKeyStore, and an absent or empty file yields an empty
 * store. saveKey and deleteKey then rewrite the whole file with writeKeyStore. One password
 * protects both the store and each entry. The listed checked exceptions are logged and reported as
 * null or false rather than thrown.
 */
package app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class KeyStoreHelper {
    public static final Logger logger = Logger.getLogger(KeyStoreHelper.class.getName());

    //Read Key
    public static String readKey(char[] serverUrl, char[] user, char[] password, File file) {

        // Opening creates the file if it is missing, so even a read leaves an empty file behind;
        // loadKeyStore closes the stream after a successful load.
        FileInputStream fileInputStream = openKeyStoreFile(file);
        KeyStore keyStore = loadKeyStore(password, fileInputStream);
        if (keyStore != null) {
            // For url chars "s1" and user chars "u1" the alias is "s1@u1"; saveKey and deleteKey
            // build it the same way.
            String keyStoreKey = String.copyValueOf(serverUrl) + "@" + String.copyValueOf(user);
            try {
                KeyStore.SecretKeyEntry se = (KeyStore.SecretKeyEntry) keyStore.getEntry(keyStoreKey, new KeyStore.PasswordProtection(password));
                if (se == null) {
                    return null;
                }
                // The key bytes are decoded with the platform default charset, the same one
                // saveKey used to encode them, so the stored string comes back.
                return new String(se.getSecretKey().getEncoded());
            } catch (KeyStoreException e) {
                logger.log(Level.WARNING, "DFS1", e);
            } catch (UnrecoverableEntryException e) {
                logger.log(Level.WARNING, "DFS2", e);
            } catch (NoSuchAlgorithmException e) {
                logger.log(Level.WARNING, "DFS3", e);
            }
        }
        return null;
    }

    public static boolean deleteKey(char[] serverUrl, char[] user, char[] password, File file) {

        FileInputStream fileInputStream = openKeyStoreFile(file);
        KeyStore keyStore = loadKeyStore(password, fileInputStream);
        if (keyStore != null) {
            String keyStoreKey = String.copyValueOf(serverUrl) + "@" + String.copyValueOf(user);
            try {
                keyStore.deleteEntry(keyStoreKey);
                // The result reports only whether the whole file was rewritten after the entry was
                // removed.
                return writeKeyStore(keyStore, file, password);
            } catch (KeyStoreException e) {
                logger.log(Level.WARNING, "", e);
                return false;
            }
        }
        return false;
    }

    //save Key
    public static boolean saveKey(char[] key, char[] serverUrl, char[] user, char[] password, File file) {

        FileInputStream fileInputStream = openKeyStoreFile(file);
        KeyStore keyStore = loadKeyStore(password, fileInputStream);
        if (keyStore != null) {
            // The key characters become bytes in the platform default charset and are wrapped
            // under the algorithm name BKS; readKey reverses this with new String.
            SecretKey secretCredKey = new SecretKeySpec(new String(key).getBytes(), "BKS");
            KeyStore.SecretKeyEntry secretCredSecretKeyEntry = new KeyStore.SecretKeyEntry(secretCredKey);

            String keyStoreKey = String.copyValueOf(serverUrl) + "@" + String.copyValueOf(user);

            try {
                // setEntry replaces any entry already held under this alias, so saving twice for
                // one server and user keeps only the latest key.
                keyStore.setEntry(keyStoreKey, secretCredSecretKeyEntry, new KeyStore.PasswordProtection(password));
                return writeKeyStore(keyStore, file, password);
            } catch (KeyStoreException e) {
                logger.log(Level.WARNING, "", e);
                return false;
            }
        } else
            return false;
    }

    public static boolean writeKeyStore(KeyStore keyStore, File file, char[] password) {

        try {
            // Opening a FileOutputStream truncates the file, and store then writes the complete
            // key store into it.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            keyStore.store(fileOutputStream, password);
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        } catch (IOException e) {
            logger.log(Level.WARNING, "", e);
        } catch (KeyStoreException e) {
            logger.log(Level.WARNING, "SDS1", e);
        } catch (CertificateException e) {
            logger.log(Level.WARNING, "SDS2", e);
        } catch (java.security.NoSuchAlgorithmException e) {
            logger.log(Level.WARNING, "SDS3", e);
        }
        return false;
    }

    public static KeyStore loadKeyStore(char[] password, FileInputStream fileInputStream) {

        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance("BKS");
            try {
                // A null stream makes load create an empty store, which is how a new file starts.
                // A wrong password makes load throw IOException, so it returns null just as a load
                // failure does.
                keyStore.load(fileInputStream, password);
                if (fileInputStream != null)
                    fileInputStream.close();
                return keyStore;
            } catch (NoSuchAlgorithmException e) {
                logger.log(Level.WARNING, "ALGO NOTFOUND", e);
            } catch (CertificateException e) {
                logger.log(Level.WARNING, "CER EX", e);
            } catch (IOException e) {
                logger.log(Level.WARNING, "IO EX", e);
            }
        } catch (KeyStoreException e) {
            logger.log(Level.WARNING, "KEYSTORE INIT", e);
        }
        return null;
    }

    // A missing or empty file yields null, so the key store is created empty
    public static FileInputStream openKeyStoreFile(File keyStoreFile) {

        if (!keyStoreFile.exists() || keyStoreFile.length() == 0) {

            try {
                // A false result or an IOException from createNewFile is ignored; null is returned
                // either way.
                if (!keyStoreFile.createNewFile()) {
                    String msg = "file create failed: " + keyStoreFile.getName();
                }
            } catch (IOException e) {
            }
            return null;
        }
        try {
            // A FileNotFoundException here, for example when the path is a directory, also yields
            // null, which loadKeyStore turns into an empty store.
            return new FileInputStream(keyStoreFile);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}

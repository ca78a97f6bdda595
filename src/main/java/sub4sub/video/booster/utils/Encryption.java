/*
 * getDefault discards its key, salt and iv, and each call returns a new instance that holds no
 * state; decryptOrNull ignores its input.
 */
package sub4sub.video.booster.utils;

/**
 * A release decodes its hidden settings here; this source has no decoder, so nothing is decoded
 * and callers keep the values a host sets.
 */
public class Encryption {

    /**
     * Private, so getDefault is the only way to get an instance.
     */
    private Encryption() {
    }

    /**
     * Returns an instance for the given key, salt and initialisation vector (unused here).
     */
    public static Encryption getDefault(String key, String salt, byte[] iv) {
        return new Encryption();
    }

    /**
     * Always null: this source has no decoder.
     */
    public String decryptOrNull(String data) {
        return null;
    }

}

package online.almenex.radio_free;

/**
 * A class to hold the manifest definitions from AndroidManifest.xml.
 */
public final class Manifest {
    /**
     * Nested class name is lowercase to mirror the manifest's permission element.
     */
    public static final class permission {
        /**
         * Allows access to the services that interact with the media's remote controls.
         */
        public static final String MEDIA_CONTENT_CONTROL="android.permission.MEDIA_CONTENT_CONTROL";
        /**
         * Permission name scoped to this package, used for C2D messaging.
         */
        public static final String C2D_MESSAGE="online.almenex.radio_free.permission.C2D_MESSAGE";
    }
}

// Stand-in for the BuildConfig that the Android Gradle build generates for the androidble library module (debug build).
package ca.soldator.androidble;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}

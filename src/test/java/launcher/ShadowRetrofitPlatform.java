package launcher;

import java.lang.reflect.Constructor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Retrofit on the device: Retrofit picks its Android platform (callbacks on the main thread) only when the VM is
 * Dalvik, which this JVM is not (robolectric.properties registers this shadow).
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected static Object findPlatform() throws ReflectiveOperationException {
        // Platform and its Android subclass are not public, so they are looked up by name and
        // their constructor is made accessible.
        Constructor<?> android = Class.forName("retrofit2.Platform$Android").getDeclaredConstructor();
        android.setAccessible(true);
        return android.newInstance();
    }
}

package ca.soldator.androidble;

/**
 * JNI entry points implemented by the SDK's native library (loaded by
 * com.melnobex.androidble.BleUtil). The native side keeps a JNI global reference to each Java
 * object and refers to it by the returned handle.
 */
public class BleBridge {
    public static native long BleManager_NewGlobalRef(BleManagerImpl manager);

    public static native void BleManager_DeleteGlobalRef(long globalRef);

    public static native long BleCommunicationAdaptor_NewGlobalRef(BleCommunicationAdaptorImpl adaptor);

    public static native void BleCommunicationAdaptor_DeleteGlobalRef(long globalRef);
}

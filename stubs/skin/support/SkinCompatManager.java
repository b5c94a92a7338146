// Stand-in for the Android-skin-support library (not served by any registry here): no skins are shipped, so the app keeps its own look.
package skin.support;

import android.app.Application;

import skin.support.app.SkinLayoutInflater;

public class SkinCompatManager {
    public static SkinCompatManager withoutActivity(Application application) {
        return new SkinCompatManager();
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        return this;
    }

    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        return this;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        return this;
    }

    public void loadSkin() {
    }
}

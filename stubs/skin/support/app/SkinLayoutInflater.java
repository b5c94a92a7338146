// Stand-in for the Android-skin-support library (not served by any registry here): an inflater that may create a view; null leaves it to AppCompat.
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface SkinLayoutInflater {
    View createView(Context context, String name, AttributeSet attrs);
}

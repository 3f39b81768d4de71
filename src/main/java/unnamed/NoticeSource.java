/*
 * Supplies a notice's drawable and a Bundle of extra values.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

public interface NoticeSource {

    Drawable getDrawable();

    Bundle getExtras();
}

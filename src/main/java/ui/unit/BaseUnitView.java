/*
 * Abstract RelativeLayout base whose only constructor passes a null context.
 */
package ui.unit;

import android.widget.RelativeLayout;

public abstract class BaseUnitView extends RelativeLayout {
    protected BaseUnitView() {
        super(null);
    }
}

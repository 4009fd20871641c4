/*
 * Exposes the converter screen's views from layout activity_main as fields. Each view is looked up
 * once, when the binding is built over the root view. The fields cover the toolbar, the scroll
 * container and its scroll-to-top arrow, and the unit type and from/to unit pickers. They also
 * cover the two number fields, the tag area, the saved-items list with its empty-state text, and
 * two ad containers.
 */
package databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.greenfrvr.hashtagview.HashtagView;
import com.meldatro.apps.unitconverter.R;
import com.meldatro.apps.unitconverter.custom.arrow.ScrollArrowView;
import com.meldatro.apps.unitconverter.custom.recyclerview.KRecyclerView;
import com.meldatro.apps.unitconverter.custom.toolbar.CustomToolbar;

/** Binding of layout activity_main (written by hand: no data-binding compiler is served). */
public class ActivityMainBinding extends ViewDataBinding {
    public final CustomToolbar toolbar;
    public final NestedScrollView nsv;
    public final ScrollArrowView vScrollTop;
    /**
     * Each picker keeps its TextInputLayout. Only the from and to pickers also keep the
     * AutoCompleteTextView inside, which shows the chosen unit; the unit type picker has no inner
     * field here.
     */
    public final TextInputLayout tilSpinnerUnitType;
    public final TextInputLayout tilSpinnerFromUnit;
    public final TextInputLayout tilSpinnerToUnit;
    public final AutoCompleteTextView tvSpinnerFromUnit;
    public final AutoCompleteTextView tvSpinnerToUnit;
    /**
     * The input pairs follow the same pattern: the layout holds hint and error, and the
     * TextInputEditText holds the typed number.
     */
    public final TextInputLayout tilInputFrom;
    public final TextInputLayout tilInputTo;
    public final TextInputEditText etInputFrom;
    public final TextInputEditText etInputTo;
    public final LinearLayout llTagItems;
    public final HashtagView ctv;
    public final TextView tvEmptyItems;
    public final KRecyclerView rvItems;
    public final RelativeLayout adContainer;
    public final RelativeLayout flAdplaceholder;

    /**
     * Every lookup runs once, so code that replaces one of these views later must look it up
     * again. An id the layout lacks leaves its field null. A view of another class throws
     * ClassCastException on assignment.
     */
    public ActivityMainBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        nsv = root.findViewById(R.id.nsv);
        vScrollTop = root.findViewById(R.id.vScrollTop);
        tilSpinnerUnitType = root.findViewById(R.id.tilSpinnerUnitType);
        tilSpinnerFromUnit = root.findViewById(R.id.tilSpinnerFromUnit);
        tilSpinnerToUnit = root.findViewById(R.id.tilSpinnerToUnit);
        tvSpinnerFromUnit = root.findViewById(R.id.tvSpinnerFromUnit);
        tvSpinnerToUnit = root.findViewById(R.id.tvSpinnerToUnit);
        tilInputFrom = root.findViewById(R.id.tilInputFrom);
        tilInputTo = root.findViewById(R.id.tilInputTo);
        etInputFrom = root.findViewById(R.id.etInputFrom);
        etInputTo = root.findViewById(R.id.etInputTo);
        llTagItems = root.findViewById(R.id.llTagItems);
        ctv = root.findViewById(R.id.ctv);
        tvEmptyItems = root.findViewById(R.id.tvEmptyItems);
        rvItems = root.findViewById(R.id.rvItems);
        adContainer = root.findViewById(R.id.adContainer);
        flAdplaceholder = root.findViewById(R.id.flAdplaceholder);
    }

    /**
     * No binding variables exist for this layout, so every id is refused with false and nothing
     * changes.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}

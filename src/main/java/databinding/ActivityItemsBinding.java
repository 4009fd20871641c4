/*
 * Exposes the views of layout activity_items as fields. Each view is found by id once, in the
 * constructor, from the root view handed to ViewDataBinding. Screens then read fields instead of
 * searching the view tree on each access.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.meldatro.apps.unitconverter.R;
import com.meldatro.apps.unitconverter.custom.arrow.ScrollArrowView;
import com.meldatro.apps.unitconverter.custom.recyclerview.KRecyclerView;
import com.meldatro.apps.unitconverter.custom.toolbar.CustomToolbar;

/** Binding of layout activity_items (written by hand: no data-binding compiler is served). */
public class ActivityItemsBinding extends ViewDataBinding {
    public final CustomToolbar toolbar;
    public final TextInputLayout unitTypeLayout;
    public final SwipeRefreshLayout swipeRefresh;
    public final KRecyclerView recyclerView;
    public final Button clearAllButton;
    public final ScrollArrowView scrollArrow;
    public final RelativeLayout adContainer;

    /**
     * findViewById returns null for an id the root lacks, which leaves that field null without
     * failing here. A view of another type throws ClassCastException when it is assigned.
     */
    public ActivityItemsBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        unitTypeLayout = root.findViewById(R.id.unitTypeLayout);
        swipeRefresh = root.findViewById(R.id.swipeRefresh);
        recyclerView = root.findViewById(R.id.recyclerView);
        clearAllButton = root.findViewById(R.id.clearAllButton);
        scrollArrow = root.findViewById(R.id.scrollArrow);
        adContainer = root.findViewById(R.id.adContainer);
    }

    /**
     * The layout declares no binding variables, so every variable id is refused with false.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}

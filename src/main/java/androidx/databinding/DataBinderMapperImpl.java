package androidx.databinding;

import android.view.View;

import com.meldatro.apps.unitconverter.R;

import databinding.ActivityItemsBinding;
import databinding.ActivityMainBinding;
import databinding.UnitInputLayoutBinding;

/** The binding class of each layout (written by hand: no data-binding compiler is served). */
public class DataBinderMapperImpl {
    public ViewDataBinding getDataBinder(View view, int layoutId) {
        if (layoutId == R.layout.activity_main) return new ActivityMainBinding(view);
        if (layoutId == R.layout.activity_items) return new ActivityItemsBinding(view);
        if (layoutId == R.layout.unit_input_layout) return new UnitInputLayoutBinding(view);
        return null;
    }
}

/*
 * Holds the four views of layout unit_input_layout. When the variable view is set, the two picker
 * buttons are pointed at that UnitInputView's pickers.
 */
package databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.meldatro.apps.unitconverter.BR;
import com.meldatro.apps.unitconverter.R;

import ui.unit.UnitInputView;

/**
 * Binding of layout unit_input_layout (written by hand: no data-binding compiler is served). Its
 * variable view joins the two picker buttons to that view's pickers.
 */
public class UnitInputLayoutBinding extends ViewDataBinding {
    public final Button btnUnitTypePicker;
    public final Button btnUnitIndexPicker;
    public final TextInputLayout inputUnitHint;
    public final TextInputEditText edtUnitValue;

    public UnitInputLayoutBinding(View root) {
        super(root);
        btnUnitTypePicker = root.findViewById(R.id.btnUnitTypePicker);
        btnUnitIndexPicker = root.findViewById(R.id.btnUnitIndexPicker);
        inputUnitHint = root.findViewById(R.id.inputUnitHint);
        edtUnitValue = root.findViewById(R.id.edtUnitValue);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any id other than BR.view is refused with false and leaves the buttons untouched.
        if (variableId != BR.view) return false;
        // A value that is not a UnitInputView throws ClassCastException. A null value passes the
        // cast but throws NullPointerException when the bound method reference below is created.
        UnitInputView view = (UnitInputView) value;
        // Setting the variable again replaces both listeners, so clicks go to the UnitInputView
        // set last.
        btnUnitTypePicker.setOnClickListener(view::showUnitTypePicker);
        btnUnitIndexPicker.setOnClickListener(view::showUnitPicker);
        return true;
    }
}

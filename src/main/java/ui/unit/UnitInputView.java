/*
 * Builds an input row that edits one ItemsInfo: a numeric text field plus two buttons that open
 * single-choice dialogs, one for a unit type and one for a unit within that type. initView
 * inflates the layout, loads the type names and calls refreshUnitViews. That method takes the
 * indexes from a stored item when its id is nonzero, and otherwise from currentUnitType with unit
 * 0. unitTypeIndex selects which resource arrays fill unitSymbols and unitHints, and unitIndex
 * picks the entry shown as the hint and the suffix. The two pickers and the text watcher write
 * their changes back into mItemsInfo, which getItemsInfo hands out.
 */
package ui.unit;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.text.StringsKt;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.view.View;

import common.utils.CommonUtils;

import constant.UnitConstants;

import androidx.databinding.DataBindingUtil;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogSingleChoiceExtKt;
import com.meldatro.apps.unitconverter.BR;
import com.meldatro.apps.unitconverter.R;

import databinding.UnitInputLayoutBinding;

import extension.EditableExt;

import listener.InputListener;

import timber.log.Timber;

import com.meldatro.apps.unitconverter.room.entity.ItemsInfo;

public class UnitInputView extends RelativeLayout {
    public UnitInputLayoutBinding binding;
    /**
     * Index of the unit type; it picks which abbreviation and name arrays from UnitConstants are
     * loaded, and which entry of unitTypeNames the type button shows.
     */
    public int unitTypeIndex;
    /**
     * Position within unitSymbols and unitHints for the current type; it must stay below their
     * length, which is why a type change resets it to 0.
     */
    public int unitIndex;
    /**
     * Empty until refreshUnitViews or a picker loads the arrays for unitTypeIndex; indexing them
     * before that throws.
     */
    public String[] unitSymbols = new String[0];
    public String[] unitHints = new String[0];
    public String[] unitTypeNames = new String[0];
    public InputListener listener = new NoOpListener();
    /**
     * Used only when mItemsInfo has id 0, as the starting unitTypeIndex.
     */
    public int currentUnitType;
    /**
     * Item the view edits; the pickers and the text watcher write into it.
     */
    public ItemsInfo mItemsInfo;

    public UnitInputView(Context context, ItemsInfo itemsInfo, int currentUnitType, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.currentUnitType = currentUnitType;
        // The view edits what clone() returns, so later setters act on that object; initView comes
        // last because refreshUnitViews reads both fields set above.
        mItemsInfo = itemsInfo.clone();
        initView(context);
    }

    // 생략된 인자는 기본값으로 채움 (mask 비트별)
    public UnitInputView(Context context, ItemsInfo itemsInfo, int currentUnitType, AttributeSet attrs, int defStyleAttr,
            int defaultsMask, DefaultConstructorMarker marker) {
        // Bits 2, 4, 8 and 0x10 replace itemsInfo, currentUnitType, attrs and defStyleAttr with
        // defaults; context has no bit. Example: mask 0x0C keeps itemsInfo and defStyleAttr but
        // passes 0 as the type and null attrs. The marker only sets this signature apart.
        this(context, (defaultsMask & 2) != 0 ? new ItemsInfo() : itemsInfo, (defaultsMask & 4) != 0 ? 0 : currentUnitType,
                (defaultsMask & 8) != 0 ? null : attrs, (defaultsMask & 0x10) != 0 ? 0 : defStyleAttr);
    }

    public final void initView(Context context) {
        // Inflates the layout and attaches it to this view (attachToRoot true), then exposes this
        // instance to the layout as the view variable.
        UnitInputLayoutBinding inflated = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.unit_input_layout,
                this, true
        );
        binding = inflated;
        if (inflated != null) {
            inflated.setVariable(BR.view, this);
        }
        // Type names must be loaded before refreshUnitViews, which indexes unitTypeNames with
        // unitTypeIndex.
        loadUnitTypeNames();
        setupDefaults();
        refreshUnitViews();
    }

    public final void loadUnitTypeNames() {
        unitTypeNames = getContext().getResources().getStringArray(R.array.unit_type_strings);
    }

    public final void setupDefaults() {
    }

    public final void refreshUnitViews() {
        // A nonzero id marks a stored item, whose own indexes and value are shown. Otherwise the
        // view starts on currentUnitType with unit 0 and writes those indexes back into the item.
        if (mItemsInfo.getId() != 0L) {
            // 값이 있으면 이 값들로 유닛 세팅
            unitTypeIndex = mItemsInfo.getUnitTypeIndex();
            unitIndex = mItemsInfo.getUnitIndex();

            // A stored item's value is shown even when it is 0, unlike the branch below.
            String stringValue = CommonUtils.INSTANCE.formatNumber(mItemsInfo.getValue());
            if (binding != null && binding.edtUnitValue != null) {
                binding.edtUnitValue.setText(stringValue);
            }

            // The resource arrays are chosen by type index, then indexed by unit. Example: with
            // unitTypeIndex 2 and unitIndex 3, unitHints[3] becomes the hint and unitSymbols[3]
            // the suffix. An index past either array throws ArrayIndexOutOfBoundsException.
            unitSymbols = getResources().getStringArray(UnitConstants.INSTANCE.getUnitAbbreviationArrayIds()[unitTypeIndex]);
            unitHints = getResources().getStringArray(UnitConstants.INSTANCE.getUnitNameArrayIds()[unitTypeIndex]);
            if (binding != null && binding.inputUnitHint != null) {
                binding.inputUnitHint.setHint(unitHints[unitIndex]);
            }
            if (binding != null && binding.inputUnitHint != null) {
                binding.inputUnitHint.setSuffixText(unitSymbols[unitIndex]);
            }
        } else {
            // 값이 없을 때 초기화 동작 (unitIndex = 0, unitType= 현재 단위타입)
            unitTypeIndex = currentUnitType;
            unitIndex = 0;

            unitSymbols = getResources().getStringArray(UnitConstants.INSTANCE.getUnitAbbreviationArrayIds()[unitTypeIndex]);
            unitHints = getResources().getStringArray(UnitConstants.INSTANCE.getUnitNameArrayIds()[unitTypeIndex]);
            if (binding != null && binding.inputUnitHint != null) {
                binding.inputUnitHint.setHint(unitHints[unitIndex]);
            }
            if (binding != null && binding.inputUnitHint != null) {
                binding.inputUnitHint.setSuffixText(unitSymbols[unitIndex]);
            }

            // mItemsInfo에 인덱스 가지고 있도록 저장
            mItemsInfo.setUnitTypeIndex(unitTypeIndex);
            mItemsInfo.setUnitIndex(unitIndex);

            // 값이 있으면 포매팅
            double value = mItemsInfo.getValue();
            // A zero value empties the field, so the hint shows instead of "0" or an earlier number.
            if (value != 0.0) {
                String formatted = CommonUtils.INSTANCE.formatNumber(value);
                if (binding != null && binding.edtUnitValue != null) {
                    binding.edtUnitValue.setText(formatted);
                }
            } else if (binding != null && binding.edtUnitValue != null) {
                binding.edtUnitValue.setText("");
            }
        }
        // On the first call, the field text is set before any watcher exists, so the initial fill
        // does not run onTextChanged.
        attachListeners();

        // The type button shows the type name and the unit button shows the unit's full name, both
        // taken from the indexes settled above.
        if (binding != null && binding.btnUnitTypePicker != null) {
            binding.btnUnitTypePicker.setText(unitTypeNames[unitTypeIndex]);
        }
        if (binding != null && binding.btnUnitIndexPicker != null) {
            binding.btnUnitIndexPicker.setText(unitHints[unitIndex]);
        }
    }

    /**
     * Takes focus off the field before the dialog opens, then reloads the arrays for the current
     * type so the list and the selection handler index the same data.
     */
    public final void showUnitPicker(View view) {
        if (binding != null && binding.edtUnitValue != null) {
            binding.edtUnitValue.clearFocus();
        }
        unitSymbols = getResources().getStringArray(UnitConstants.INSTANCE.getUnitAbbreviationArrayIds()[unitTypeIndex]);
        unitHints = getResources().getStringArray(UnitConstants.INSTANCE.getUnitNameArrayIds()[unitTypeIndex]);

        MaterialDialog dialog = new MaterialDialog(getContext(), MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(R.string.alert_unit_select_title, null);
        // Lists the unit names of the current type with unitIndex pre-checked; the true flag makes
        // the library deliver the choice when OK is pressed rather than on each tap.
        DialogSingleChoiceExtKt.listItemsSingleChoice(
                dialog,
                UnitConstants.INSTANCE.getUnitNameArrayIds()[unitTypeIndex],
                null,
                null,
                unitIndex,
                true,
                -1,
                -1,
                (selectedDialog, index, text) -> {
                    int i = index;
                    Timber.d("index : %d, text : %s", i, text);
                    // Picking the unit already selected changes nothing. Example: at unitIndex 0,
                    // picking 2 gives the item unit 2, the button shows unitSymbols[2], and the
                    // field's hint and suffix switch to entry 2.
                    if (unitIndex != i) {
                        Timber.d("index : " + i);
                        mItemsInfo.setUnitIndex(i);
                        if (binding != null && binding.btnUnitIndexPicker != null) {
                            binding.btnUnitIndexPicker.setText(unitSymbols[i]);
                        }
                        unitIndex = i;
                        if (binding != null && binding.inputUnitHint != null) {
                            binding.inputUnitHint.setHint(unitHints[unitIndex]);
                        }
                        if (binding != null && binding.inputUnitHint != null) {
                            binding.inputUnitHint.setSuffixText(unitSymbols[unitIndex]);
                        }
                    }
                    return Unit.INSTANCE;
                }
        );
        // The OK handler does nothing further because the change is applied in the selection
        // lambda above; Cancel leaves every index as it was.
        dialog.positiveButton(android.R.string.ok, null, UnitIndexConfirm.INSTANCE);
        dialog.negativeButton(android.R.string.cancel, null, null);
        dialog.show();
    }

    /**
     * Same dialog flow as showUnitPicker, but the list holds the unit types and the initial check
     * is unitTypeIndex.
     */
    public final void showUnitTypePicker(View view) {
        if (binding != null && binding.edtUnitValue != null) {
            binding.edtUnitValue.clearFocus();
        }
        unitSymbols = getResources().getStringArray(UnitConstants.INSTANCE.getUnitAbbreviationArrayIds()[unitTypeIndex]);
        unitHints = getResources().getStringArray(UnitConstants.INSTANCE.getUnitNameArrayIds()[unitTypeIndex]);

        MaterialDialog dialog = new MaterialDialog(getContext(), MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(R.string.alert_unit_select_title, null);
        DialogSingleChoiceExtKt.listItemsSingleChoice(
                dialog,
                R.array.unit_type_strings,
                null,
                null,
                unitTypeIndex,
                true,
                -1,
                -1,
                (selectedDialog, index, text) -> {
                    int i = index;
                    Timber.d("index : %d, text : %s", i, text);
                    if (unitTypeIndex != i) {
                        Timber.d("index : " + i);
                        unitTypeIndex = i;
                        // A new type resets the unit to 0 because the old unit index may exceed
                        // the new type's arrays. Example: type 1 at unit 5 switching to type 3
                        // lands on type 3's first unit.
                        unitIndex = 0;
                        mItemsInfo.setUnitIndex(unitIndex);
                        mItemsInfo.setUnitTypeIndex(unitTypeIndex);
                        // The arrays are reloaded for the new type before any view update, since
                        // each text below indexes them.
                        unitSymbols = getResources().getStringArray(UnitConstants.INSTANCE.getUnitAbbreviationArrayIds()[unitTypeIndex]);
                        unitHints = getResources().getStringArray(UnitConstants.INSTANCE.getUnitNameArrayIds()[unitTypeIndex]);

                        // UI 업데이트
                        if (binding != null && binding.btnUnitTypePicker != null) {
                            binding.btnUnitTypePicker.setText(unitTypeNames[unitTypeIndex]);
                        }
                        if (binding != null && binding.btnUnitIndexPicker != null) {
                            binding.btnUnitIndexPicker.setText(unitSymbols[unitIndex]);
                        }
                        if (binding != null && binding.inputUnitHint != null) {
                            binding.inputUnitHint.setHint(unitHints[unitIndex]);
                        }
                        if (binding != null && binding.inputUnitHint != null) {
                            binding.inputUnitHint.setSuffixText(unitSymbols[unitIndex]);
                        }
                    }
                    return Unit.INSTANCE;
                }
        );
        dialog.positiveButton(android.R.string.ok, null, UnitTypeConfirm.INSTANCE);
        dialog.negativeButton(android.R.string.cancel, null, null);
        dialog.show();
    }

    /**
     * Keeps mItemsInfo's value in step with the field on every text change; nothing here writes
     * back to the field.
     */
    public final void attachListeners() {
        if (binding != null && binding.edtUnitValue != null) {
            binding.edtUnitValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    double value;
                    if (s.length() > 0) {
                        Number number = null;
                        if (binding != null && binding.edtUnitValue != null) {
                            Editable text = binding.edtUnitValue.getText();
                            if (text != null) {
                                String plain = EditableExt.toNumberString(text);
                                if (plain != null) {
                                    number = StringsKt.toDoubleOrNull(plain);
                                }
                            }
                        }
                        if (number == null) {
                            number = 0;
                        }
                        value = number.doubleValue();
                    } else {
                        value = 0.0;
                    }
                    mItemsInfo.setValue(value);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        // 포커스 변화 감지
        if (binding != null && binding.edtUnitValue != null) {
            // Gaining focus asks the field for a new layout pass; losing it calls clearFocus on
            // the field again.
            binding.edtUnitValue.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    if (binding != null && binding.edtUnitValue != null) {
                        binding.edtUnitValue.requestLayout();
                    }
                } else {
                    if (binding != null && binding.edtUnitValue != null) {
                        binding.edtUnitValue.clearFocus();
                    }
                }
            });
        }
    }

    /**
     * Returns the same object as getMItemsInfo; callers read the edited value and indexes from it.
     */
    public final ItemsInfo getItemsInfo() {
        return mItemsInfo;
    }

    public final int getUnitIndex() {
        return unitIndex;
    }

    public final int getUnitTypeIndex() {
        return unitTypeIndex;
    }

    public final ItemsInfo getMItemsInfo() {
        return mItemsInfo;
    }

    /**
     * Replaces the item without touching the views; the views and both index fields keep their old
     * state until refreshUnitViews runs.
     */
    public final void setMItemsInfo(ItemsInfo itemsInfo) {
        mItemsInfo = itemsInfo;
    }

    public final UnitInputLayoutBinding getBinding() {
        return binding;
    }

    /**
     * Takes effect only at the next refreshUnitViews, and only if mItemsInfo has id 0 then.
     */
    public final void setCurrentUnitType(int unitType) {
        this.currentUnitType = unitType;
    }

    public final int getCurrentUnitType() {
        return currentUnitType;
    }

    /**
     * Changes only the field, not mItemsInfo or the views, and the next refreshUnitViews
     * overwrites it.
     */
    public final void setUnitIndex(int index) {
        unitIndex = index;
    }

    /**
     * Like setUnitIndex, the next refreshUnitViews overwrites this; until then the pickers load
     * their arrays by the new value.
     */
    public final void setUnitTypeIndex(int index) {
        unitTypeIndex = index;
    }
}

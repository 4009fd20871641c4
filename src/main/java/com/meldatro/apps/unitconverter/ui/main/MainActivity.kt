/*
 * Runs the main conversion screen. Three dropdowns pick the unit type and the from and to units,
 * an input field holds the value, and every edit recomputes the result field and the per-unit
 * list. The selections live in SharedPreferences under UNIT_TYPE, FROM_UNIT and TO_UNIT, and the
 * handlers reread them instead of caching them, so a preference must be written before any code
 * that reads it runs. The string arrays for the current type are held in activity fields and
 * indexed by those preference values, so they must be reloaded whenever UNIT_TYPE changes. Saved
 * items for the type are read from Room on an IO coroutine and shown as tags, and other screens
 * are launched through result launchers whose result codes restart the app or reload the tags.
 */
package com.meldatro.apps.unitconverter.ui.main

import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.meldatro.apps.unitconverter.R
import com.meldatro.apps.unitconverter.manager.BillingManager
import com.meldatro.apps.unitconverter.room.database.DatabaseManager
import com.meldatro.apps.unitconverter.room.entity.ItemsInfo
import com.meldatro.apps.unitconverter.ui.items.ItemsActivity
import com.meldatro.apps.unitconverter.ui.purchase.RemoveAdsActivity
import com.meldatro.apps.unitconverter.ui.setting.SettingActivity
import com.meldatro.apps.unitconverter.ui.splash.SplashActivity
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.greenfrvr.hashtagview.HashtagView
import common.utils.CommonUtils
import constant.UnitConstants
import databinding.ActivityMainBinding
import extension.toNumberString
import handler.BackPressHandler
import helper.ActivityHelper
import keyboard.KeyboardHeightObserver
import keyboard.KeyboardHeightProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import main.ItemsAdapter
import main.MainViewModel
import receiver.NotificationReceiver
import sync.ContextSync

/**
 * Implements the base class's scroll-to-top hook, tag clicks on the saved-item view and keyboard
 * height changes. BaseActivity supplies mBinding and getViewModel() for the layout and view model
 * class passed here.
 */
class MainActivity : BaseActivity<ActivityMainBinding, MainViewModel>(R.layout.activity_main, MainViewModel::class), BaseActivity.OnScrollTopListener, HashtagView.TagsClickListener, KeyboardHeightObserver {

    /**
     * A new receiver is created on each onResume and cleared when onPause unregisters it
     * successfully.
     */
    var notificationReceiver: NotificationReceiver? = null
    /**
     * Created in initKeyboardListener and closed in onDestroy. Its observer is detached in onPause
     * and attached again in onResume.
     */
    var keyboardHeightProvider: KeyboardHeightProvider? = null

    /**
     * Lazy, so getViewModel() is not called until the recycler setup or updateItemsList first
     * needs the adapter. Both share this one instance.
     */
    private val itemsAdapter by lazy {
        ItemsAdapter(getViewModel(), Glide.with(this))
    }

    /**
     * Abbreviations, full names and type labels for the current type. The first two are indexed by
     * the FROM_UNIT and TO_UNIT values and must have the same length and order, because the same
     * index reads both.
     */
    var arrUnitAbbreviationStrings: Array<String> = arrayOf()
    var arrUnitStrings: Array<String> = arrayOf()
    var arrUnitTypeStrings: Array<String> = arrayOf()

    /**
     * BackPressHandler gets the first chance at the press. If it returns true the press is
     * consumed, otherwise the activity finishes.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (BackPressHandler.consume()) return
            finish()
        }
    }

    /**
     * Only result code 5 acts: it starts SplashActivity and finishes this screen, with both
     * transitions set to none so the swap is not animated.
     */
    private val settingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == 5) {
            startActivity(Intent(this@MainActivity, SplashActivity::class.java))
            overridePendingTransition(0, 0)
            finish()
            overridePendingTransition(0, 0)
        }
    }

    /**
     * Result code 6 reloads the saved-item tags for the current type. Any other code leaves them
     * as they are.
     */
    private val itemsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == 6) {
            loadItemsInfo()
        }
    }

    private val removeAdsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        // The result code is read but not acted upon
        result.resultCode
    }

    override fun preInitialize(savedInstanceState: Bundle?) {
    }

    /**
     * loadUnitNames must run before initViews, because the dropdown and field setup index the
     * arrays it fills.
     */
    override fun initialize(savedInstanceState: Bundle?) {
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        loadUnitNames()
        setupWindow()
        initViews()
    }


    /**
     * Builds a fresh receiver on each call and keeps it in notificationReceiver, so
     * unregisterNotificationReceiver removes that same instance.
     */
    fun registerNotificationReceiver() {
        val intentFilter = IntentFilter("com.meldatro.apps.unitconverter.NOTIFICATION_RECEIVER")
        val receiver = NotificationReceiver()
        this.notificationReceiver = receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter)
    }

    fun unregisterNotificationReceiver() {
        val receiver = notificationReceiver
        if (receiver != null) {
            // An IllegalArgumentException here is only logged, and notificationReceiver then keeps
            // its value.
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
                notificationReceiver = null
            } catch (ie: IllegalArgumentException) {
                Logger.e(ie, "unRegisterNotificationBroadCastReceiver IllegalArgumentException")
            }
        }
    }

    /**
     * The banner is built only if remove_ads is unset at this point; onResume hides the ad
     * containers if the flag is set later. The final steps compute the first result and item list
     * from whatever the input holds.
     */
    fun initViews() {
        setupToolbar()

        if (!CommonUtils.getPrefsBoolean(this, "remove_ads", false)) {
            loadBannerAd()
        }

        setupUnitTypeDropdown()
        setupUnitDropdowns()
        initUnitFields()
        initKeyboardListener()
        setupScrollListener()
        setupItemsRecycler()
        loadItemsInfo()
        convertValue()
        updateItemsList()
        BillingManager.instance.getPlayStoreBillingInfo(this)
    }

    private fun setupToolbar() {
        setSupportActionBar(mBinding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        initToolbar(mBinding.toolbar)
    }

    /**
     * Reads UNIT_TYPE, falling back to UnitConstants.defaultUnitType, and loads that type's
     * abbreviation and name arrays by resource id. The type labels are the same for every type.
     */
    fun loadUnitNames() {
        this.arrUnitTypeStrings = resources.getStringArray(R.array.unit_type_strings)
        val unitType = CommonUtils.getPrefsInt(this, "UNIT_TYPE", UnitConstants.defaultUnitType)
        this.arrUnitAbbreviationStrings = resources.getStringArray(UnitConstants.unitAbbreviationArrayIds.get(unitType))
        this.arrUnitStrings = resources.getStringArray(UnitConstants.unitNameArrayIds.get(unitType))
    }

    /**
     * Registers this activity for the base class's scroll-to-top callback and for tag clicks,
     * which arrive in onScrollTop and onItemClicked.
     */
    fun setupWindow() {
        setOnScrollTopListener(this)
        mBinding.ctv.addOnTagClickListener(this@MainActivity)
        ActivityHelper.attach(this@MainActivity)
    }

    /**
     * Focusing the type dropdown hides the keyboard and opens the list, picking an item calls
     * onUnitTypeSelected, and closing the list clears focus, so the next tap changes focus again
     * and reopens it.
     */
    private fun setupUnitTypeDropdown() {
        val unitType = CommonUtils.getPrefsInt(this, "UNIT_TYPE", UnitConstants.defaultUnitType)

        Logger.d("initSpinner unitType: $unitType")

        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, arrUnitTypeStrings)

        val autoCompleteTextView = (mBinding.tilSpinnerUnitType.editText as? AutoCompleteTextView)
        autoCompleteTextView?.let { actv ->
            actv.setAdapter(adapter)
            // Passing false shows the label without filtering the adapter, so the full list still
            // appears when the dropdown opens.
            actv.setText(arrUnitTypeStrings[unitType], false)

            // ✅ 드롭다운이 닫히면 포커스 해제
            actv.setOnDismissListener { clearUnitTypeFocus(actv) }

            actv.setOnItemClickListener { parent, view, position, id ->
                onUnitTypeSelected(this, parent, view, position, id)
            }

            // ✅ 포커스를 받으면 조금 지연 후 표시
            actv.setOnFocusChangeListener { _, hasFocus ->
                Logger.d("AutoCompleteTextView onFocusChange hasFocus : $hasFocus")
                if (hasFocus) {
                    CommonUtils.hideKeyboard(this)
                    // The list opens 150 ms later on the main looper, after the keyboard-hide
                    // request, instead of inside the focus callback itself.
                    Handler(Looper.getMainLooper()).postDelayed({ actv.showDropDown() }, 150)
                }
            }
        }
    }

    /**
     * The steps keep a fixed order: save the type, load its arrays, reset FROM_UNIT to 0 and
     * TO_UNIT to 1, rebuild the dropdowns and labels, convert, then reload the tags. The reset
     * must come before setupUnitDropdowns, because old indices may not exist in the new arrays.
     * For example, if TO_UNIT were 7 and the new type had 3 units, the old index would point past
     * the end. The reset also means every type needs at least two units.
     */
    fun onUnitTypeSelected(activity: MainActivity, parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        Logger.d("position : $position")
        CommonUtils.setPrefsInt(activity, "UNIT_TYPE", position)

        // 업데이트
        activity.loadUnitsForType(position)
        CommonUtils.setPrefsInt(activity, "FROM_UNIT", 0)
        CommonUtils.setPrefsInt(activity, "TO_UNIT", 1)
        activity.setupUnitDropdowns()
        activity.initUnitFields()

        activity.convertValue()

        activity.loadItemsInfo()
    }

    /**
     * Both unit dropdowns share one adapter over the current abbreviations. Their initial text
     * comes from FROM_UNIT and TO_UNIT, which must be valid indices into that array.
     */
    private fun setupUnitDropdowns() {
        val fromUnit = CommonUtils.getPrefsInt(this, "FROM_UNIT", UnitConstants.defaultFromUnit)
        val toUnit = CommonUtils.getPrefsInt(this, "TO_UNIT", UnitConstants.defaultToUnit)

        Logger.d("initSpinner fromUnit: $fromUnit, toUnit : $toUnit")

        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, arrUnitAbbreviationStrings)

        // FROM
        (mBinding.tilSpinnerFromUnit.editText as? AutoCompleteTextView)?.let { fromActv ->
            fromActv.setAdapter(adapter)
            fromActv.setText(arrUnitAbbreviationStrings[fromUnit], false)

            fromActv.setOnDismissListener { clearFromUnitFocus(fromActv) }
            fromActv.setOnItemClickListener { parent, view, position, id ->
                onFromUnitSelected(this, parent, view, position, id)
            }
            fromActv.setOnFocusChangeListener { _, hasFocus ->
                Logger.d("AutoCompleteTextView onFocusChange hasFocus : $hasFocus")
                if (hasFocus) {
                    CommonUtils.hideKeyboard(this)
                    Handler(Looper.getMainLooper()).postDelayed({ fromActv.showDropDown() }, 150)
                }
            }
        }

        // TO
        (mBinding.tilSpinnerToUnit.editText as? AutoCompleteTextView)?.let { toActv ->
            toActv.setAdapter(adapter)
            toActv.setText(arrUnitAbbreviationStrings[toUnit], false)

            toActv.setOnDismissListener { clearToUnitFocus(toActv) }
            toActv.setOnItemClickListener { parent, view, position, id ->
                onToUnitSelected(this, parent, view, position, id)
            }
            toActv.setOnFocusChangeListener { _, hasFocus ->
                Logger.d("AutoCompleteTextView onFocusChange hasFocus : $hasFocus")
                if (hasFocus) {
                    CommonUtils.hideKeyboard(this)
                    Handler(Looper.getMainLooper()).postDelayed({ toActv.showDropDown() }, 150)
                }
            }
        }
    }

    /**
     * Updates the FROM field's hint and suffix, saves the position as FROM_UNIT, then converts.
     * The save must come first, because convertValue reads the unit from preferences, not from
     * this call.
     */
    fun onFromUnitSelected(
        activity: MainActivity,
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        activity.mBinding.tilInputFrom.setHint(activity.arrUnitStrings[position])
        activity.mBinding.tilInputFrom.setSuffixText(activity.arrUnitAbbreviationStrings[position])
        Logger.d("position : $position")
        CommonUtils.setPrefsInt(activity, "FROM_UNIT", position)

        activity.convertValue()
    }

    /**
     * Mirrors onFromUnitSelected for the result field and TO_UNIT.
     */
    fun onToUnitSelected(
        activity: MainActivity,
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        activity.mBinding.tilInputTo.setHint(activity.arrUnitStrings[position])
        activity.mBinding.tilInputTo.setSuffixText(activity.arrUnitAbbreviationStrings[position])
        Logger.d("position : $position")
        CommonUtils.setPrefsInt(activity, "TO_UNIT", position)

        activity.convertValue()
    }

    // --- 포커스 해제 ---
    fun clearFromUnitFocus(view: AutoCompleteTextView) { view.clearFocus() }
    /**
     * Each clear helper runs when its dropdown list closes, so the field gives up focus and the
     * next tap fires the focus listener again.
     */
    fun clearToUnitFocus(view: AutoCompleteTextView) { view.clearFocus() }
    fun clearUnitTypeFocus(view: AutoCompleteTextView) { view.clearFocus() }

    /**
     * Runs when a saved-item tag is tapped. The item must be an ItemsInfo of the current type,
     * because its unit indexes the current arrays. FROM_UNIT is saved before the input text is
     * set, because that setText fires the input watcher and convertValue must see the new unit.
     * TO_UNIT is left unchanged.
     */
    override fun onItemClicked(item: Any?) {
        val itemsInfo = item as ItemsInfo
        Logger.d("itemsInfo : \$$itemsInfo")

        mBinding.tvSpinnerFromUnit.setText(arrUnitAbbreviationStrings[itemsInfo.unit], false)
        mBinding.tilInputFrom.setHint(arrUnitStrings[itemsInfo.unit])
        mBinding.tilInputFrom.setSuffixText(arrUnitAbbreviationStrings[itemsInfo.unit])

        // setSpinnerFromUnit
        CommonUtils.setPrefsInt(this, "FROM_UNIT", itemsInfo.unit)

        val value = CommonUtils.formatNumber(itemsInfo.value)
        mBinding.etInputFrom.setText(value)
    }

    /**
     * On focus the listeners read FROM_UNIT and TO_UNIT from preferences and restore the dropdown
     * text to those units.
     */
    private fun initUnitFields() {
        // Sets both fields' labels from the saved units, then wires the listeners. The result
        // field gets only EmptyTextWatcher, so typing there never converts back.
        val fromUnit = CommonUtils.getPrefsInt(this, "FROM_UNIT", UnitConstants.defaultFromUnit)
        val toUnit   = CommonUtils.getPrefsInt(this, "TO_UNIT",   UnitConstants.defaultToUnit)
        Logger.d("initSpinner fromUnit: $fromUnit, toUnit : $toUnit")

        // 상단 FROM/TO 레이블 세팅
        mBinding.tilInputFrom.setHint(arrUnitStrings[fromUnit])
        mBinding.tilInputFrom.setSuffixText(arrUnitAbbreviationStrings[fromUnit])

        mBinding.tilInputTo.setHint(arrUnitStrings[toUnit])
        mBinding.tilInputTo.setSuffixText(arrUnitAbbreviationStrings[toUnit])

        // --- FROM 입력 필드 ---
        mBinding.etInputFrom.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Every edit of the input reconverts. Listeners are added, not replaced, so each call
            // of initUnitFields (at start and on each type change) attaches one more watcher, and
            // every attached watcher calls convertValue.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { convertValue() }
            override fun afterTextChanged(s: Editable) {}
        })

        // The unit is read from preferences when focus changes, not when the listener is set, so a
        // later selection or swap is used.
        mBinding.etInputFrom.setOnFocusChangeListener { v, hasFocus -> onInputFocusChange(this, CommonUtils.getPrefsInt(this, "FROM_UNIT", UnitConstants.defaultFromUnit), v, hasFocus)  }

        mBinding.etInputFrom.setOnEditorActionListener { v, actionId, event -> onInputDone(this, v, actionId, event) }

        // --- TO 입력 필드 ---
        mBinding.etInputTo.addTextChangedListener(EmptyTextWatcher())

        mBinding.etInputTo.setOnFocusChangeListener { v, hasFocus -> onResultFocusChange(this, CommonUtils.getPrefsInt(this, "TO_UNIT", UnitConstants.defaultToUnit), v, hasFocus)  }
    }

    /**
     * On focus, resets the FROM dropdown text to the saved unit without filtering, so the box
     * shows the unit actually in use.
     */
    fun onInputFocusChange(activity: MainActivity, fromUnit:Int, v: View, hasFocus: Boolean) {
        Logger.d("from 단위정보 onFocusChangeListener hasFocus : $hasFocus")
        if(hasFocus){
            activity.mBinding.etInputFrom.requestLayout()
            activity.mBinding.tvSpinnerFromUnit.setText(activity.arrUnitAbbreviationStrings[fromUnit], false)
        } else {
            activity.mBinding.etInputFrom.clearFocus()
        }
    }

    /**
     * Done on the keyboard clears the input's focus. Returning false leaves the action unconsumed,
     * so the default handling still runs.
     */
    fun onInputDone(activity: MainActivity, v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) activity.mBinding.etInputFrom.clearFocus()
        return false
    }

    /**
     * Same as onInputFocusChange, for the result field and the TO dropdown.
     */
    fun onResultFocusChange(activity: MainActivity, toUnit: Int, v: View?, hasFocus: Boolean) {
        if(hasFocus){
            activity.mBinding.etInputTo.requestLayout()
            activity.mBinding.tvSpinnerToUnit.setText(activity.arrUnitAbbreviationStrings[toUnit], false)
        } else {
            activity.mBinding.etInputTo.clearFocus()
        }
    }

    /**
     * Only reloads the two arrays for the given type. Callers must also save UNIT_TYPE and reset
     * the unit indices, as onUnitTypeSelected does.
     */
    fun loadUnitsForType(position: Int) {
        this.arrUnitAbbreviationStrings = resources.getStringArray(UnitConstants.unitAbbreviationArrayIds.get(position))
        this.arrUnitStrings = resources.getStringArray(UnitConstants.unitNameArrayIds.get(position))
    }

    /**
     * Reads the type and units from preferences and the value from the input. Types other than 4
     * convert by rate ratio, and type 4 uses fixed formulas. The result goes into the result
     * field, then the item list is rebuilt.
     */
    fun convertValue() {
        val unitType = CommonUtils.getPrefsInt(this, "UNIT_TYPE", UnitConstants.defaultUnitType)
        val fromUnit = CommonUtils.getPrefsInt(this, "FROM_UNIT", UnitConstants.defaultFromUnit)
        val toUnit = CommonUtils.getPrefsInt(this, "TO_UNIT", UnitConstants.defaultToUnit)
        Logger.d("initSpinner fromUnit: $fromUnit, toUnit : $toUnit")

        val fromValueDouble: Double = mBinding.etInputFrom.text?.toNumberString()?.toDoubleOrNull() ?: 0.0

        Logger.d("fromValueDouble : $fromValueDouble")

        // unitRates is indexed by type, then by unit, so both saved indices must lie within the
        // current type's row.
        val fromUnitValue = UnitConstants.unitRates[unitType][fromUnit]
        val toUnitValue = UnitConstants.unitRates[unitType][toUnit]

        var result = fromValueDouble

        // Type 4 (the temperature guide in onClickInfo) uses offset formulas instead of ratios.
        // Branches match on rate values, so the rates at indices 0–4 of this type must all differ,
        // or the first matching branch wins.
        if (unitType == 4) {
            when (fromUnitValue) {
                // From index 0: to 1 is x × 1.8 + 32 (100 gives 212), to 2 is x + 273.15 (100
                // gives 373.15), to 3 is (x + 273.15) × 1.8 (0 gives 491.67), and any other
                // to-rate is x × 0.8 (100 gives 80).
                UnitConstants.unitRates[unitType][0] -> when (toUnitValue) {
                    UnitConstants.unitRates[unitType][0] -> {}
                    UnitConstants.unitRates[unitType][1] -> result = fromValueDouble * 1.8 + 32
                    UnitConstants.unitRates[unitType][2] -> result = fromValueDouble + 273.15
                    UnitConstants.unitRates[unitType][3] -> result = (fromValueDouble + 273.15) * 1.8
                    else -> result = fromValueDouble * 0.8
                }

                // From index 1 reverses these: to 0 is (x − 32) / 1.8 (212 gives 100), to 3 adds
                // 459.67, and the fallback is (x − 32) / 2.25 (212 gives 80).
                UnitConstants.unitRates[unitType][1] -> when (toUnitValue) {
                    UnitConstants.unitRates[unitType][0] -> result = (fromValueDouble - 32) / 1.8
                    UnitConstants.unitRates[unitType][1] -> {}
                    UnitConstants.unitRates[unitType][2] -> result = (fromValueDouble - 32) / 1.8 + 273.15
                    UnitConstants.unitRates[unitType][3] -> result = fromValueDouble + 459.67
                    else -> result = (fromValueDouble - 32) / 2.25
                }

                // From index 2: to 0 subtracts 273.15 (373.15 gives 100), to 3 multiplies by 1.8,
                // and the fallback is (x − 273.15) × 0.8.
                UnitConstants.unitRates[unitType][2] -> when (toUnitValue) {
                    UnitConstants.unitRates[unitType][0] -> result = fromValueDouble - 273.15
                    UnitConstants.unitRates[unitType][1] -> result = ((fromValueDouble - 273.15) * 1.8) + 32
                    UnitConstants.unitRates[unitType][2] -> {}
                    UnitConstants.unitRates[unitType][3] -> result = fromValueDouble * 1.8
                    else -> result = (fromValueDouble - 273.15) * 0.8
                }

                // From index 3: to 1 subtracts 459.67 (671.67 gives 212), and to 2 divides by 1.8
                // (491.67 gives 273.15).
                UnitConstants.unitRates[unitType][3] -> when (toUnitValue) {
                    UnitConstants.unitRates[unitType][0] -> result = (fromValueDouble - 32 - 459.67) / 1.8
                    UnitConstants.unitRates[unitType][1] -> result = fromValueDouble - 459.67
                    UnitConstants.unitRates[unitType][2] -> result = fromValueDouble / 1.8
                    UnitConstants.unitRates[unitType][3] -> {}
                    else -> result = (fromValueDouble - 32 - 459.67) / 2.25
                }

                // From index 4: to 0 multiplies by 1.25 (80 gives 100), and to 1 is x × 2.25 + 32
                // (80 gives 212). Any other to-rate leaves x unchanged. A from-rate that matches
                // none of indices 0–4 gives 0.0.
                UnitConstants.unitRates[unitType][4] -> when (toUnitValue) {
                    UnitConstants.unitRates[unitType][0] -> result = fromValueDouble * 1.25
                    UnitConstants.unitRates[unitType][1] -> result = fromValueDouble * 2.25 + 32
                    UnitConstants.unitRates[unitType][2] -> result = fromValueDouble * 1.25 + 273.15
                    UnitConstants.unitRates[unitType][3] -> result = fromValueDouble * 2.25 + 491.67
                    else -> {}
                }

                else -> result = 0.0
            }
        } else {
            // Converts as x × fromRate / toRate, so 2 with rates 1000 and 1 gives 2000. Equal
            // indices return the input untouched, without the multiply and divide.
            result = if (fromUnit == toUnit) fromValueDouble // 같은 단위 이면 그대로 출력
            else (fromValueDouble * fromUnitValue) / toUnitValue

            Logger.d("result : $result")
        }

        // The result is narrowed to Float before formatDecimalString, so only about seven
        // significant digits remain. For example, 123456789.0 becomes the Float string
        // 1.23456792E8.
        mBinding.etInputTo.setText(CommonUtils.formatDecimalString(result.toFloat().toString()))

        // Setting the result text does not convert again, because the result field's watcher does
        // nothing.
        updateItemsList()
    }

    /**
     * Builds one ItemsInfo per unit of the current type, all holding the same input value,
     * FROM_UNIT and UNIT_TYPE. It passes the adapter's current list and the new list to the view
     * model, then redraws every row. A type with 6 units yields 6 identical entries.
     */
    fun updateItemsList() {
        val unitType = CommonUtils.getPrefsInt(this, "UNIT_TYPE", UnitConstants.defaultUnitType)
        val fromValueDouble: Double = mBinding.etInputFrom.text?.toNumberString()?.toDoubleOrNull() ?: 0.0
        Logger.d("fromValueDouble : $fromValueDouble")
        val fromUnit = CommonUtils.getPrefsInt(this, "FROM_UNIT", UnitConstants.defaultFromUnit)
        Logger.d("fromUnit : $fromUnit")

        val itemsInfoList = arrayListOf<ItemsInfo>()
        for (i in arrUnitAbbreviationStrings.indices) {
            val itemsInfo = ItemsInfo().apply {
                value = fromValueDouble
                unit = fromUnit
                this.unitType = unitType
            }
            itemsInfoList.add(itemsInfo)
        }
        getViewModel().updateItems(itemsAdapter.getItemList(), itemsInfoList)
        itemsAdapter.notifyDataSetChanged()
    }

    /**
     * Clearing the placeholder first keeps repeated calls from stacking banners. The ad unit id is
     * a string resource looked up by name, and AdLoadListener only logs the outcome.
     */
    fun loadBannerAd() {
        //show banner
        mBinding.flAdplaceholder.removeAllViews()

        val adView = AdView(this)
        adView.adListener = AdLoadListener()
        adView.adSize = CommonUtils.getAdSize(this)
        adView.adUnitId = CommonUtils.getResourceString(this, "admob_banner_ad_unitId")

        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        mBinding.flAdplaceholder.addView(adView, params)

        val adRequest: AdRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    private fun initKeyboardListener() {
        // Initialize the keyboard height provider
        keyboardHeightProvider = KeyboardHeightProvider(this)
        // Start listening for keyboard input events as soon as the provider is attached to the parent view
        // Ensure you remove the provider when your activity is destroyed
        // Posting defers start until after initialization returns.
        Handler(Looper.getMainLooper()).post {
            keyboardHeightProvider?.start()
            keyboardHeightProvider?.setKeyboardHeightObserver(this)
        }
    }

    private fun setupScrollListener() {
        mBinding.nsv.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY -> updateScrollArrow(this@MainActivity, v, scrollX, scrollY, oldScrollX, oldScrollY) })
    }

    // Shows the arrow once the content is scrolled past 300px
    fun updateScrollArrow(activity: MainActivity, v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // A scrollY of 301 shows the arrow, and 300 hides it.
        if (scrollY > 300) {
            activity.mBinding.vScrollTop.setVisibleArrow(View.VISIBLE)
        } else {
            activity.mBinding.vScrollTop.setVisibleArrow(View.GONE)
        }
    }

    /**
     * Attaches the shared lazy adapter. ScrollListener only forwards to the base class callbacks.
     */
    private fun setupItemsRecycler() {
        mBinding.rvItems.apply {
            adapter = itemsAdapter
            layoutManager = LinearLayoutManager(context)
            initialize(context)
            addOnScrollListener(ScrollListener())
        }
    }

    /**
     * Queries saved items for UNIT_TYPE on an IO coroutine and updates the tag view on the main
     * thread. Tags are removed before the new data is set, so tags from a previous type do not
     * remain. An empty result hides the tag row and shows the empty-list text.
     */
    private fun loadItemsInfo() {
        val unitType = CommonUtils.getPrefsInt(this, "UNIT_TYPE", 0)
        Logger.d("getItemsInfo unitType : $unitType")
        //IO ->MAIN
        CoroutineScope(Dispatchers.IO).launch {
            val itemList = DatabaseManager.getInstance(this@MainActivity)
                ?.getItemsInfoDao()?.getItemsByUnitType(unitType)

            Logger.d("itemList : $itemList")

            withContext(Dispatchers.Main) {
                mBinding.ctv.removeAllTags()
                // Each tag label is built by formatItemLabel from the arrays loaded when the label
                // is drawn, so those arrays must belong to the same type as the query.
                mBinding.ctv.setData(itemList!!) {
                    formatItemLabel(it)
                }

                if (!itemList.isNullOrEmpty()) {
                    mBinding.llTagItems.visibility = View.VISIBLE
                    mBinding.tvEmptyItems.visibility = View.GONE
                } else {
                    mBinding.llTagItems.visibility = View.GONE
                    mBinding.tvEmptyItems.visibility = View.VISIBLE
                }
            }
        }
    }

    // Tag label: formatted value followed by the unit abbreviation
    private fun formatItemLabel(itemsInfo: ItemsInfo?): CharSequence {
        // For value 2.5 and unit 1, the label is formatNumber(2.5) followed directly by
        // abbreviation 1, with no space.
        val value = CommonUtils.formatNumber(itemsInfo?.value!!)
        return StringBuffer(value).append(arrUnitAbbreviationStrings[itemsInfo!!.unit]).toString()
    }

    override fun onScrollTop() {
        // Scrolls to y = 1, which is below the 300 px threshold, so the arrow is hidden once the
        // scroll lands.
        mBinding.nsv.smoothScrollTo(0, 1)
    }

    fun clearInputs(view: View) {
        // Clearing the input fires its watcher, so convertValue first writes the converted 0 into
        // the result field. The next line then empties the result. Swapping the two lines would
        // leave that converted zero showing.
        mBinding.etInputFrom.setText("")
        mBinding.etInputTo.setText("")
    }

    fun onClickCalculateReset(view: View) = clearInputs(view)

    /**
     * Builds the text to share. It has a title line with the app name, then "value name = result
     * name", a blank line, and one "= value name" line per unit of the type, with each number
     * written directly before its unit name.
     */
    fun onClickCalculateShare(view: View) {
        val messageBuilder = StringBuffer()
        messageBuilder
            .append("[${getString(R.string.app_name)}]")
            .append("\n")
        val fromValueDouble: Double = mBinding.etInputFrom.text?.toNumberString()?.toDoubleOrNull() ?: 0.0
        Logger.d("fromValueDouble : $fromValueDouble")
        val fromUnit = CommonUtils.getPrefsInt(this, "FROM_UNIT", UnitConstants.defaultFromUnit)
        Logger.d("fromUnit : $fromUnit")

        messageBuilder
            .append(CommonUtils.formatNumber(fromValueDouble))
            .append(arrUnitStrings[fromUnit])
            .append(" = ")

        //결과란
        val unitType = CommonUtils.getPrefsInt(this, "UNIT_TYPE", UnitConstants.defaultUnitType)
        val toUnit = CommonUtils.getPrefsInt(this, "TO_UNIT", UnitConstants.defaultToUnit)

        Logger.d("initSpinner fromUnit: $fromUnit, toUnit : $toUnit")

        //결과 값 체크 변수
        val fromUnitValue = UnitConstants.unitRates[unitType][fromUnit]
        val toUnitValue = UnitConstants.unitRates[unitType][toUnit]

        // Repeats convertValue's arithmetic, including the Float narrowing, so the shared result
        // matches the field. A change to any formula must be made in convertValue and in both
        // blocks here.
        var value = fromValueDouble

        if (unitType == 4) {
            when (fromUnitValue) {
                UnitConstants.unitRates[unitType][0] -> when (toUnitValue) {
                    UnitConstants.unitRates[unitType][0] -> {
                        value = fromValueDouble
                    }
                    UnitConstants.unitRates[unitType][1] -> {
                        value = fromValueDouble * 1.8 + 32
                    }
                    UnitConstants.unitRates[unitType][2] -> {
                        value = fromValueDouble + 273.15
                    }
                    UnitConstants.unitRates[unitType][3] -> {
                        value = (fromValueDouble + 273.15) * 1.8
                    }
                    else -> {
                        value = fromValueDouble * 0.8
                    }
                }
                UnitConstants.unitRates[unitType][1] -> when (toUnitValue) {
                    UnitConstants.unitRates[unitType][0] -> {
                        value = (fromValueDouble - 32) / 1.8
                    }
                    UnitConstants.unitRates[unitType][1] -> {
                        value = fromValueDouble
                    }
                    UnitConstants.unitRates[unitType][2] -> {
                        value = (fromValueDouble - 32) / 1.8 + 273.15
                    }
                    UnitConstants.unitRates[unitType][3] -> {
                        value = fromValueDouble + 459.67
                    }
                    else -> {
                        value = (fromValueDouble - 32) / 2.25
                    }
                }
                UnitConstants.unitRates[unitType][2] -> when (toUnitValue) {
                    UnitConstants.unitRates[unitType][0] -> {
                        value = fromValueDouble - 273.15
                    }
                    UnitConstants.unitRates[unitType][1] -> {
                        value = (((fromValueDouble - 273.15) * 1.8) + 32)
                    }
                    UnitConstants.unitRates[unitType][2] -> {
                        value = fromValueDouble
                    }
                    UnitConstants.unitRates[unitType][3] -> {
                        value = fromValueDouble * 1.8
                    }
                    else -> {
                        // (kelvin - 273.15) * 4 / 5 == (kelvin - 273.15) * 0.8
                        value = (fromValueDouble - 273.15) * 0.8
                    }
                }
                UnitConstants.unitRates[unitType][3] -> when (toUnitValue) {
                    UnitConstants.unitRates[unitType][0] -> {
                        value = (fromValueDouble - 32 - 459.67) / 1.8
                    }
                    UnitConstants.unitRates[unitType][1] -> {
                        value = fromValueDouble - 459.67
                    }
                    UnitConstants.unitRates[unitType][2] -> {
                        value = fromValueDouble / 1.8
                    }
                    UnitConstants.unitRates[unitType][3] -> {
                        value = fromValueDouble
                    }
                    else -> {
                        value = (fromValueDouble - 32 - 459.67) / 2.25
                    }
                }
                UnitConstants.unitRates[unitType][4] -> when (toUnitValue) {
                    UnitConstants.unitRates[unitType][0] -> {
                        value = fromValueDouble * 1.25
                    }
                    UnitConstants.unitRates[unitType][1] -> {
                        value = fromValueDouble * 2.25 + 32
                    }
                    UnitConstants.unitRates[unitType][2] -> {
                        value = fromValueDouble * 1.25 + 273.15
                    }
                    UnitConstants.unitRates[unitType][3] -> {
                        value = fromValueDouble * 2.25 + 491.67
                    }
                    else -> {
                        value = fromValueDouble
                    }
                }
                else -> {
                    value = 0.0
                }
            }
        } else {
            value = if (fromUnit == toUnit) fromValueDouble // 같은 단위 이면 그대로 출력
            else (fromValueDouble * fromUnitValue) / toUnitValue

            Logger.d("result : $value")
        }

        messageBuilder
            .append(CommonUtils.formatDecimalString(value.toFloat().toString()))
            .append(arrUnitStrings[toUnit])
            .append("\n")
            .append("\n")

        //전환 정보란
        for (i in arrUnitAbbreviationStrings.indices) {
            // Converts the from-unit to each unit i of the type. With rates 1000 and 1, an input
            // of 2 gives a line with 2000 for that unit.
            val oldValue = UnitConstants.unitRates[unitType][fromUnit]
            val nowValue = UnitConstants.unitRates[unitType][i]

            var resultValue = 0.0

            // Unlike convertValue, there is no fallback branch here. A from-unit outside indices
            // 0–4 keeps the initial 0.0.
            if (unitType == 4) {
                when (oldValue) {
                    UnitConstants.unitRates[unitType][0] -> when (nowValue) {
                        UnitConstants.unitRates[unitType][0] -> {
                            resultValue = fromValueDouble
                        }
                        UnitConstants.unitRates[unitType][1] -> {
                            resultValue = fromValueDouble * 1.8 + 32
                        }
                        UnitConstants.unitRates[unitType][2] -> {
                            resultValue = fromValueDouble + 273.15
                        }
                        UnitConstants.unitRates[unitType][3] -> {
                            resultValue = (fromValueDouble + 273.15) * 1.8
                        }
                        else -> {
                            resultValue = fromValueDouble * 0.8
                        }
                    }
                    UnitConstants.unitRates[unitType][1] -> when (nowValue) {
                        UnitConstants.unitRates[unitType][0] -> {
                            resultValue = (fromValueDouble - 32) / 1.8
                        }
                        UnitConstants.unitRates[unitType][1] -> {
                            resultValue = fromValueDouble
                        }
                        UnitConstants.unitRates[unitType][2] -> {
                            resultValue = (fromValueDouble - 32) / 1.8 + 273.15
                        }
                        UnitConstants.unitRates[unitType][3] -> {
                            resultValue = fromValueDouble + 459.67
                        }
                        else -> {
                            resultValue = (fromValueDouble - 32) / 2.25
                        }
                    }
                    UnitConstants.unitRates[unitType][2] -> when (nowValue) {
                        UnitConstants.unitRates[unitType][0] -> {
                            resultValue = fromValueDouble - 273.15
                        }
                        UnitConstants.unitRates[unitType][1] -> {
                            resultValue = (((fromValueDouble - 273.15) * 1.8) + 32)
                        }
                        UnitConstants.unitRates[unitType][2] -> {
                            resultValue = fromValueDouble
                        }
                        UnitConstants.unitRates[unitType][3] -> {
                            resultValue = fromValueDouble * 1.8
                        }
                        else -> {
                            // (kelvin - 273.15) * 4 / 5 == (kelvin - 273.15) * 0.8
                            resultValue = (fromValueDouble - 273.15) * 0.8
                        }
                    }
                    UnitConstants.unitRates[unitType][3] -> when (nowValue) {
                        UnitConstants.unitRates[unitType][0] -> {
                            resultValue = (fromValueDouble - 32 - 459.67) / 1.8
                        }
                        UnitConstants.unitRates[unitType][1] -> {
                            resultValue = fromValueDouble - 459.67
                        }
                        UnitConstants.unitRates[unitType][2] -> {
                            resultValue = fromValueDouble / 1.8
                        }
                        UnitConstants.unitRates[unitType][3] -> {
                            resultValue = fromValueDouble
                        }
                        else -> {
                            resultValue = (fromValueDouble - 32 - 459.67) / 2.25
                        }
                    }
                    UnitConstants.unitRates[unitType][4] -> when (nowValue) {
                        UnitConstants.unitRates[unitType][0] -> {
                            resultValue = fromValueDouble * 1.25
                        }
                        UnitConstants.unitRates[unitType][1] -> {
                            resultValue = fromValueDouble * 2.25 + 32
                        }
                        UnitConstants.unitRates[unitType][2] -> {
                            resultValue = fromValueDouble * 1.25 + 273.15
                        }
                        UnitConstants.unitRates[unitType][3] -> {
                            resultValue = fromValueDouble * 2.25 + 491.67
                        }
                        else -> {
                            resultValue = fromValueDouble
                        }
                    }
                }
            } else {
                resultValue = if (fromUnit == i) fromValueDouble
                else (fromValueDouble * oldValue) / nowValue

                Logger.d("result : $resultValue")
            }
            messageBuilder
                .append("= ")
                .append(CommonUtils.formatDecimalString(resultValue.toFloat().toString()))
                .append(arrUnitStrings[i])

            // A newline separates units but is not added after the last one.
            if (i < arrUnitAbbreviationStrings.size - 1)
                messageBuilder.append("\n")
        }

        val sendMessage = messageBuilder.toString()
        CommonUtils.shareText(
            this@MainActivity,
            getString(R.string.alert_action_share),
            sendMessage
        )
    }

    /**
     * The list position is the UNIT_TYPE value, so UNIT_TYPE must be 0–7. Index 4 is the
     * temperature guide, which is the type convertValue handles with formulas.
     */
    fun onClickInfo(view: View) {
        val unitType =
            CommonUtils.getPrefsInt(this, "UNIT_TYPE", UnitConstants.defaultUnitType)

        val textIdList = arrayListOf(
            R.string.guide_info_length,
            R.string.guide_info_weight,
            R.string.guide_info_volume,
            R.string.guide_info_area,
            R.string.guide_info_temperature,
            R.string.guide_info_time,
            R.string.guide_info_speed,
            R.string.guide_info_pressure
        )

        MaterialDialog(this).show {
            title(R.string.alert_result_info_title_2)
            message(textIdList[unitType])
            positiveButton(android.R.string.ok) {
            }
        }
    }

    /**
     * Swaps the labels and the saved units, then recomputes from the unchanged input; the input
     * value is not exchanged with the result. FROM_UNIT 0 and TO_UNIT 2 become 2 and 0.
     */
    fun onClickUnitSwap(view: View) {
        val fromUnit = CommonUtils.getPrefsInt(this, "FROM_UNIT", UnitConstants.defaultFromUnit)
        val toUnit = CommonUtils.getPrefsInt(this, "TO_UNIT", UnitConstants.defaultToUnit)
        Logger.d("initSpinner fromUnit: $fromUnit, toUnit : $toUnit")

        val fromValueDouble: Double = mBinding.etInputFrom.text?.toNumberString()?.toDoubleOrNull() ?: 0.0
        val toValueDouble: Double = mBinding.etInputTo.text?.toNumberString()?.toDoubleOrNull() ?: 0.0

        CommonUtils.formatNumber(fromValueDouble)
        CommonUtils.formatNumber(toValueDouble)

        mBinding.tvSpinnerFromUnit.setText(arrUnitAbbreviationStrings[toUnit], false)
        mBinding.tilInputFrom.setHint(arrUnitStrings[toUnit])
        mBinding.tilInputFrom.setSuffixText(arrUnitAbbreviationStrings[toUnit])

        mBinding.tvSpinnerToUnit.setText(arrUnitAbbreviationStrings[fromUnit], false)
        mBinding.tilInputTo.setHint(arrUnitStrings[fromUnit])
        mBinding.tilInputTo.setSuffixText(arrUnitAbbreviationStrings[fromUnit])

        // setSpinnerFromUnit to : 기존 toUnit 값 FROM_UNIT 로 변환
        CommonUtils.setPrefsInt(this, "FROM_UNIT", toUnit)
        // Both preferences are written before convertValue, which reads them.
        CommonUtils.setPrefsInt(this, "TO_UNIT", fromUnit)

        convertValue()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home goes through the same callback as the back key, so BackPressHandler can intercept
        // it too.
        if (item.itemId == android.R.id.home) {
            backPressedCallback.handleOnBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Pairs with onResume: while paused, the receiver is unregistered and keyboard events stop
        // reaching this activity.
        super.onPause()
        unregisterNotificationReceiver()
        keyboardHeightProvider?.setKeyboardHeightObserver(null)
    }


    override fun onResume() {
        // remove_ads is checked again on every resume, so a flag set while another screen was in
        // front hides the ad containers on return. The loaded AdView stays in the layout, only
        // hidden.
        super.onResume()
        registerNotificationReceiver()
        ContextSync.sync(applicationContext)

        val removeAds = CommonUtils.getPrefsBoolean(this, "remove_ads", false)
        Logger.d("removeAds : $removeAds")
        if (removeAds) {
            mBinding.flAdplaceholder.visibility = View.GONE
            mBinding.adContainer.visibility = View.GONE
        }

        keyboardHeightProvider?.setKeyboardHeightObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the provider created in initKeyboardListener.
        keyboardHeightProvider?.close()
    }

    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        Logger.d("onKeyboardHeightChanged height : $height")
        // A height of zero or less counts as the keyboard being hidden. The input then loses
        // focus, which runs its focus listener.
        if(height<=0){
            mBinding.etInputFrom.clearFocus()
        }
    }

    fun onClickSetting(view: View) {
        val intent = Intent(this, SettingActivity::class.java)
        // Launched for a result so that code 5 can restart the app from SplashActivity.
        settingLauncher.launch(intent)
    }

    fun onClickItemsSetting(view: View) {
        val intent = Intent(this, ItemsActivity::class.java)
        // Launched for a result so that code 6 reloads the tags.
        itemsLauncher.launch(intent)
    }


    fun onClickRemoveAds(view: View) {
        val intent = Intent(this, RemoveAdsActivity::class.java)
        // Hiding the ads after this screen relies on the remove_ads check in onResume.
        removeAdsLauncher.launch(intent)
    }
}

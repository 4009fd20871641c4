/*
 * Shows the stored ItemsInfo rows for one unit type in a list that the user can reorder by
 * dragging, and lets them pull to refresh, add a row through a dialog, delete all rows, and leave
 * with result code 6. initialize reads the unit type and its labels, then initContent builds the
 * toolbar, an optional banner, the unit-type picker and the RecyclerView, and loads the rows last.
 * loadItems fetches rows on the IO dispatcher, keeps them in items, keeps cloned copies in
 * originalItems, hands items to the view model and then rebinds the adapter on the main thread.
 * Drag and swipe callbacks change items in place. When the touch goes idle, hasItemsChanged
 * compares titles with the snapshot and, if they differ, writes a descending order value to every
 * row.
 */
package com.meldatro.apps.unitconverter.ui.items

import base.BaseActivity
import base.ItemViewHolder
import databinding.ActivityItemsBinding
import itemlist.ItemsViewModel
import itemlist.ItemsAdapter
import com.meldatro.apps.unitconverter.room.entity.ItemsInfo
import listener.ItemTouchListener
import listener.DragStartListener
import touchhelper.ItemMoveCallback
import emptydata.RecyclerEmptyData
import logging.Logger
import app.AppContext
import utils.RecyclerViewUtils
import ui.unit.UnitInputView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import common.utils.CommonUtils
import com.meldatro.apps.unitconverter.R
import com.meldatro.apps.unitconverter.room.database.DatabaseManager
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.RelativeLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Arrays
import java.util.Collections

/**
 * Registers itself through initState as the base class's scroll-top listener, so the scroll arrow
 * can call back into onScrollTop.
 */
class ItemsActivity : BaseActivity<ActivityItemsBinding, ItemsViewModel>(R.layout.activity_items, ItemsViewModel::class), BaseActivity.OnScrollTopListener  {

    /**
     * Built on first use, which is in initRecyclerView or loadItems, from the view model and a
     * Glide request manager bound to this activity.
     */
    val adapter: ItemsAdapter by lazy { ItemsAdapter(viewModel, Glide.with(this@ItemsActivity)) }

    /**
     * Index into unitTypes. It is read once from the UNIT_TYPE preference, and after that only the
     * picker changes it; the preference is not written here.
     */
    private var unitType: Int = 0

    private var unitTypes: Array<String> = arrayOf()

    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * The live list that the touch callbacks swap and remove from. Both lists are replaced by each
     * loadItems call, from a background thread.
     */
    private var items: MutableList<ItemsInfo>? = arrayListOf()
    /**
     * Baseline for hasItemsChanged. It is refreshed on every load and on every saved reorder.
     */
    private var originalItems: List<ItemsInfo>? = arrayListOf()

    /**
     * unit setting
     */
    private fun loadUnitSettings() {
        unitTypes = resources.getStringArray(R.array.unit_type_strings)
        // The stored value must be a valid index into unitTypes, because initSpinner reads
        // unitTypes[unitType] without a check.
        unitType = CommonUtils.getPrefsInt(this@ItemsActivity, "UNIT_TYPE", 0)
    }

    /**
     * init state
     */
    private fun initState() {
        setOnScrollTopListener(this)
    }

    private fun loadItems() {
        CoroutineScope(Dispatchers.IO).launch {
            val databaseManager = DatabaseManager.getInstance(this@ItemsActivity)
            // The DAO's own list is kept, so drag swaps and swipe removals change it in place.
            items = databaseManager?.itemsInfoDao?.getItemsByUnitType(unitType)

            // Cloning keeps the snapshot's elements separate from the objects whose order field
            // the save step rewrites.
            originalItems = items?.map { it.clone() }?.toMutableList()

            // The view model receives the adapter's unitType, not this activity's unitType field.
            viewModel.setItems(adapter.unitType, items)

            withContext(Dispatchers.Main) {
                with(binding) {
                    // An empty list disables clear-all. A null list gives null != 0, which is
                    // true, so the button stays enabled.
                    clearAllButton.isEnabled = items?.size != 0
                    swipeRefresh.isRefreshing = false
                    // Set before the full rebind, so that rebind sees the loaded state.
                    adapter.isLoaded = true

                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * init banner ad
     */
    private fun initBannerAd() {
        // Removing earlier views keeps the container to a single banner if this runs again.
        binding.adContainer.removeAllViews()

        val adView = AdView(this)
        // Every callback only calls super and logs its own name.
        val adListener = object : AdListener() {

            override fun onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                super.onAdClicked()

                Logger.d("onAdClicked")
            }

            override fun onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                super.onAdClosed()

                Logger.d("onAdClosed")
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(loadAdError)

                Logger.d("onAdFailedToLoad")
            }

            override fun onAdImpression() {
                // Code to be executed when an impression is recorded
                // for an ad.
                super.onAdImpression()

                Logger.d("onAdImpression")
            }

            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded()

                Logger.d("onAdLoaded")
            }

            override fun onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                super.onAdOpened()

                Logger.d("onAdOpened")
            }
        }
        adView.adListener = adListener

        val adSize = CommonUtils.getAdSize(this)
        adView.setAdSize(adSize)
        // The size and unit id are both set before loadAd, which the banner needs before it can
        // request an ad.
        adView.adUnitId = CommonUtils.getResourceString(this, "admob_banner_ad_unitId")

        // The banner is full width, wraps its content height and is centered in the container.
        val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)

        binding.adContainer.addView(adView, layoutParams)

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    /**
     * init ui
     */
    private fun initContent() {
        initToolbar()

        // The banner is only built while remove_ads is false; onResume hides the container once
        // the flag is true.
        val removeAds = CommonUtils.getPrefsBoolean(this, "remove_ads", false)
        if (!removeAds) {
            initBannerAd()
        }

        initSpinner()

        // The adapter, listeners and touch helper are attached before loadItems, so the first data
        // set arrives at a configured list.
        initRecyclerView()

        // init content
        loadItems()
    }

    private fun initExtras() {

    }

    /**
     * init RecyclerView
     */
    private fun initRecyclerView() {
        with (binding.recyclerView) {
            adapter = this@ItemsActivity.adapter

            layoutManager = LinearLayoutManager(context).apply {

            }
            initialize(context)

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // Hides the arrow when the first visible row is 0 and shows it for any later
                    // row. NO_POSITION, which happens with no laid-out rows, leaves the arrow as
                    // it was.
                    val firstPosition = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    if (firstPosition != RecyclerView.NO_POSITION) {
                        if (firstPosition == 0) {
                            binding.scrollArrow.setVisibleArrow(View.GONE)
                        } else {
                            if (firstPosition > 0) {
                                binding.scrollArrow.setVisibleArrow(View.VISIBLE)
                            }
                        }
                    }
                }
            })

            val title = getString(R.string.alert_no_content_message)
            val emptyData = RecyclerEmptyData(
                title = title
            ).apply {
                this.iconRes = R.drawable.ic_empty_items
            }
            recyclerEmptyData = emptyData
        }

        with (binding) {
            swipeRefresh.setColorSchemeResources(R.color.color_main)
            // Pull-to-refresh runs the same load as startup, for the current unitType.
            swipeRefresh.setOnRefreshListener {
                refreshItems()
            }
        }

        adapter.setItemMoveListener(object : ItemTouchListener {
            // A swipe removes the row only from the in-memory list. When the gesture goes idle,
            // the save step below writes the order of the rows that remain.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                viewHolder.run {
                    val position = bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        items?.removeAt(position)
                    }
                }
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val fromPosition = viewHolder.bindingAdapterPosition
                val toPosition = target.bindingAdapterPosition

                if (fromPosition != RecyclerView.NO_POSITION && toPosition != RecyclerView.NO_POSITION) {
                    // Moves the row one step at a time by swaps. Moving from 1 to 3 swaps (1,2)
                    // and then (2,3), so the dragged row lands at 3 and rows 2 and 3 each shift up
                    // by one. Moving from 3 to 1 swaps (3,2) and then (2,1).
                    if (fromPosition < toPosition) {
                        for (i in fromPosition until toPosition) {
                            Collections.swap(items, i, i + 1)
                        }
                    } else {
                        for (i in fromPosition downTo toPosition + 1) {
                            Collections.swap(items, i, i - 1)
                        }
                    }
                }
                return false
            }

            override fun onSelectedChanged(source: RecyclerView.ViewHolder?, actionState: Int) {
                Logger.d("onSelectedChanged : $actionState")
                when(actionState) {
                    // Change detection and saving happen only when a drag or swipe ends, so one
                    // long drag across many slots produces a single database write.
                    ItemTouchHelper.ACTION_STATE_IDLE -> {
                        Logger.d("onSelectedChanged : $actionState")
                        if (hasItemsChanged()) {
                            // The saved order becomes the snapshot, so a drag back to an earlier
                            // order is written too. The write works on its own copy of the list,
                            // which later drags and reloads do not change.
                            originalItems = items?.map { it.clone() }
                            // toList copies the list but shares the ItemsInfo objects, so the
                            // order values set below also show on the live items.
                            val savedItems = items!!.toList()
                            CoroutineScope(Dispatchers.IO).launch {
                                val size = savedItems.size
                                for (i in 0 until savedItems.size) {
                                    // Rows are numbered from size down to 1. With three rows, the
                                    // first gets 3, the second 2 and the third 1.
                                    savedItems.get(i).order = size - i
                                }

                                val databaseManager = DatabaseManager.getInstance(this@ItemsActivity)
                                databaseManager?.itemsInfoDao?.updateItems(savedItems)
                            }
                        }
                    }
                }
            }
        })

        adapter.setDragStartListener(object : DragStartListener {
            override fun onStartDrag(viewHolder: ItemViewHolder) {
                // itemTouchHelper is assigned further down, and the safe call skips a drag that
                // starts before it exists.
                itemTouchHelper?.startDrag(viewHolder)
            }
        })

        // ItemMoveCallback wraps the adapter, and attaching the helper to the RecyclerView enables
        // the drag and swipe gestures.
        itemTouchHelper = ItemTouchHelper(ItemMoveCallback(adapter)).apply {
            attachToRecyclerView(binding.recyclerView)
        }

    }

    private fun refreshItems() {
        with (binding) {
            // The indicator is cleared at once here; loadItems also clears it when the load
            // finishes.
            swipeRefresh.isRefreshing = false
        }

        loadItems()
    }

    /**
     * init setting toolbar
     */
    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        initToolbar(binding.toolbar)
    }

    private fun initSpinner() {
        Logger.d("initSpinner unitType: $unitType")
        // This local adapter shadows the list adapter field inside this method.
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, unitTypes)
        with (binding.unitTypeLayout) {
            (editText as? AutoCompleteTextView)?.let {
                with (it) {
                    setAdapter(adapter)
                    // Passing false as the filter argument keeps the dropdown from being narrowed
                    // to entries that match the shown label.
                    setText(unitTypes[unitType], false)

                    setOnDismissListener {
                        // Clearing focus on dismiss means the next tap gains focus again, and that
                        // reopens the list through the focus listener.
                        dismissDropDown(it)
                    }

                    onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                        onUnitTypeSelected(position)
                    }

                    onFocusChangeListener = object : View.OnFocusChangeListener {
                        override fun onFocusChange(view: View?, hasFocus: Boolean) {
                            Logger.d("AutoCompleteTextView onFocusChange hasFocus : $hasFocus")
                            if (hasFocus) {
                                // Opens the dropdown 150 ms after the field gains focus, posted on
                                // the main looper.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    showDropDown(it)
                                }, 150)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun dismissDropDown(autoCompleteView: AutoCompleteTextView) {
        autoCompleteView.clearFocus()
    }

    private fun showDropDown(autoCompleteView: AutoCompleteTextView) {
        autoCompleteView.showDropDown()
    }

    private fun onUnitTypeSelected(position: Int) {
        Logger.d("position : $position")

        // The position matches an index in unitTypes, because the picker's adapter is built from
        // that array.
        unitType = position

        loadItems()
    }

    // Compares the current item titles with the snapshot taken when the items were loaded or
    // their order was last saved
    fun hasItemsChanged(): Boolean {
        // Returns false unless the lists differ under List equality and items has more than one
        // row; only then are the title sequences compared. With a snapshot of A,B,C and a current
        // list of B,A,C, the result is true. With one row or none, the result is false. Swapping
        // two rows with the same title counts as unchanged. items must not be null here.
        var check = false
        if (originalItems != items) {
            if (items?.size!! > 1) {
                val originalTitles = originalItems?.map { it.title }?.toList() as ArrayList<String>
                val newTitles = items?.map { it.title }?.toList() as ArrayList<String>

                check = !Arrays.equals(originalTitles.toArray(), newTitles.toArray())

            }
        }

        Logger.d("check count : $check")
        return check
    }

    override fun preInitialize(savedInstanceState: Bundle?) {

    }

    override fun initialize(savedInstanceState: Bundle?) {
        // The back callback is registered first. loadUnitSettings has to run before initContent,
        // because initSpinner indexes unitTypes with unitType.
        onBackPressedDispatcher.addCallback(this, backCallback)
        loadUnitSettings()
        initState()

        initExtras()
        initContent()
    }

    override fun onScrollTop() {
        // Called by the base class through the listener set in initState; it scrolls the list back
        // to position 0.
        RecyclerViewUtils.scrollToTop(binding.recyclerView, 0)
    }

    fun onClickAddItem(view: View) {
        // The dialog edits a new, empty ItemsInfo for the current unit type.
        val unitInputView = UnitInputView(this@ItemsActivity, ItemsInfo(), unitType, null, 0)

        MaterialDialog(this@ItemsActivity).show {
            title(R.string.unit_input)

            customView(view = unitInputView, scrollable = true, horizontalPadding = true)

            positiveButton(android.R.string.ok) {
                // The insert runs on IO and the returned id is only logged. The Main switch then
                // starts loadItems, which launches its own IO work.
                CoroutineScope(Dispatchers.IO).launch {
                    val itemInfo: ItemsInfo? = unitInputView.itemsInfo

                    Logger.d("onClickAddItem itemsInfo : $itemInfo")

                    val databaseManager = DatabaseManager.getInstance(this@show.context)
                    val id = databaseManager?.itemsInfoDao?.insertItem(itemInfo)

                    Logger.d("id : $id")

                    withContext(Dispatchers.Main) {
                        loadItems()
                    }
                }
            }

            negativeButton(android.R.string.cancel) {

            }
        }
    }

    fun onClickAllDelete(view: View) {
        MaterialDialog(this@ItemsActivity).show {
            message(R.string.confirm_removal_message)

            cancelable(true)

            positiveButton(android.R.string.ok) {
                // Uses the application context. After deleteAll, loadItems is called directly from
                // this IO coroutine, and loadItems moves to Main itself for the UI updates.
                CoroutineScope(Dispatchers.IO).launch {
                    val databaseManager = DatabaseManager.getInstance(AppContext.get())
                    databaseManager?.itemsInfoDao?.deleteAll()

                    loadItems()
                }
            }

            negativeButton(android.R.string.cancel)
        }
    }

    fun onClickOk(view: View) {
        // Uses the same result code and the same instant, animation-free exit as the back handler.
        setResult(6, Intent())

        finish()

        overridePendingTransition(0, 0)
    }

    /**
     * handle onBackPressed
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val intent = Intent()
            setResult(6, intent)

            finish()

            overridePendingTransition(0, 0)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backCallback.handleOnBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        val removeAds = CommonUtils.getPrefsBoolean(this, "remove_ads", false)

        Logger.d("removeAds : $removeAds")

        // This only hides the container; ads are created once, in initContent.
        if (removeAds) {
            binding.adContainer.visibility = View.GONE
        }
    }
}

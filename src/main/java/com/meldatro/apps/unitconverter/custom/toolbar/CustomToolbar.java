/*
 * Toolbar that turns a style string into a navigation icon resource. The constructor clears the
 * content insets and applies an elevation. It then reads the style from layout attributes over the
 * default and resolves it once through updateBackKeyResId into backKeyResId.
 * setDisplayHomeAsUpEnabled shows whatever drawable backKeyResId holds at that moment. A style set
 * later through setBackButtonBackground therefore changes the icon only after updateBackKeyResId
 * and then setDisplayHomeAsUpEnabled(true) run again. ToolbarIconStyle supplies the recognised
 * style strings.
 */
package com.meldatro.apps.unitconverter.custom.toolbar;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.meldatro.apps.unitconverter.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Toolbar whose navigation icon is chosen by a style string. The string is read from the first
 * attribute of R.styleable.CustomToolbar and defaults to "back".
 */
public final class CustomToolbar extends Toolbar {

    public Context context;
    public boolean backEnabled = true;
    /**
     * The default style "back" maps to the same drawable as the initial backKeyResId below.
     */
    public String backButtonBackground = ToolbarIconStyle.values.getBack();
    public int backKeyResId = R.drawable.ic_btn_arrow_back_ffffff_24dp;

    /**
     * The back listener is stored here even while backButton is null, so getOnBackClickListener
     * still returns it.
     */
    public View.OnClickListener onClickListener;
    public ImageButton backButton;

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNull(context);
        this.context = context;

        // Zero insets remove the default spacing before the title, with or without a navigation
        // icon.
        setContentInsetsAbsolute(0, 0);
        setContentInsetStartWithNavigation(0);

        // getDimension returns pixels as a float, and the int cast truncates them. For example,
        // 4.5 px becomes 4 before setElevation takes it back as a float.
        setElevation((int) getResources().getDimension(R.dimen.toolbar_elevation));

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomToolbar);
        Intrinsics.checkNotNullExpressionValue(typedArray, "obtainStyledAttributes(...)");
        try {
            // TextUtils.isEmpty is true both for a missing attribute (null) and for an empty
            // string, so either case keeps the default "back".
            if (!TextUtils.isEmpty(typedArray.getString(R.styleable.CustomToolbar_backButtonBackground))) {
                String string = typedArray.getString(R.styleable.CustomToolbar_backButtonBackground);
                Intrinsics.checkNotNull(string);
                backButtonBackground = string;
            }
        } finally {
            // The TypedArray is recycled even if reading throws, and it must not be used
            // afterwards.
            typedArray.recycle();
        }

        // Runs after the attribute is read, so the icon matches the final style.
        updateBackKeyResId(context);

    }

    public final void updateBackKeyResId(Context context) {
        // Compares the style against each known string in turn, and Intrinsics.areEqual is
        // null-safe. A string that matches none leaves backKeyResId unchanged. For example,
        // "black_close" fails the first six tests and selects ic_btn_x_black_24dp.
        if (Intrinsics.areEqual(backButtonBackground, ToolbarIconStyle.values.getBack()))
            backKeyResId = R.drawable.ic_btn_arrow_back_ffffff_24dp;
        else if (Intrinsics.areEqual(backButtonBackground, ToolbarIconStyle.values.getBlackBack()))
            backKeyResId = R.drawable.ic_btn_arrow_back_black_24dp;
        else if (Intrinsics.areEqual(backButtonBackground, ToolbarIconStyle.values.getWhiteBack()))
            backKeyResId = R.drawable.ic_btn_arrow_back_white_24dp;
        else if (Intrinsics.areEqual(backButtonBackground, ToolbarIconStyle.values.getWhiteBgBlackBack()))
            backKeyResId = R.drawable.ic_btn_arrow_back_bg_white_fore_black_24dp;
        else if (Intrinsics.areEqual(backButtonBackground, ToolbarIconStyle.values.getBlackBgWhiteBack()))
            backKeyResId = R.drawable.ic_btn_arrow_back_bg_black_fore_white_24dp;
        else if (Intrinsics.areEqual(backButtonBackground, ToolbarIconStyle.values.getClose()))
            backKeyResId = R.drawable.ic_btn_x_ffffff_24dp;
        else if (Intrinsics.areEqual(backButtonBackground, ToolbarIconStyle.values.getBlackClose()))
            backKeyResId = R.drawable.ic_btn_x_black_24dp;
        else if (Intrinsics.areEqual(backButtonBackground, ToolbarIconStyle.values.getWhiteClose()))
            backKeyResId = R.drawable.ic_btn_x_white_24dp;
        else if (Intrinsics.areEqual(backButtonBackground, ToolbarIconStyle.values.getWhiteBgBlackClose()))
            backKeyResId = R.drawable.ic_btn_x_bg_white_fore_black_24dp;
        else if (Intrinsics.areEqual(backButtonBackground, ToolbarIconStyle.values.getBlackBgWhiteClose()))
            backKeyResId = R.drawable.ic_btn_x_bg_black_fore_white_24dp;
    }


    public final ImageButton getBackIb() {
        return backButton;
    }

    public final int getBackKeyResId() {
        return backKeyResId;
    }

    public final View.OnClickListener getOnBackClickListener() {
        return onClickListener;
    }

    public final void setBack(boolean backEnabled) {
        this.backEnabled = backEnabled;
    }

    /**
     * A null argument throws before the assignment, so the stored style is never null.
     */
    public final void setBackButtonBackground(String backButtonBackground) {
        Intrinsics.checkNotNullParameter(backButtonBackground, "backButtonBackground");
        this.backButtonBackground = backButtonBackground;
    }

    /**
     * Sets the resource directly, bypassing the style mapping; updateBackKeyResId overwrites it
     * only if the current style is recognised.
     */
    public final void setBackKeyResId(int backKeyResId) {
        this.backKeyResId = backKeyResId;
    }

    /**
     * Passing true loads the backKeyResId drawable as the navigation icon; passing false removes
     * the icon.
     */
    public final void setDisplayHomeAsUpEnabled(boolean upEnabled) {
        if (upEnabled) {
            TypedArray typedArray = getContext().obtainStyledAttributes(null, new int[]{
                    android.R.attr.homeAsUpIndicator,
            }, android.R.attr.actionBarStyle, 0);
            Intrinsics.checkNotNullExpressionValue(typedArray, "obtainStyledAttributes(...)");
            try {
                Drawable upArrow = ContextCompat.getDrawable(getContext(), backKeyResId);
                setNavigationIcon(upArrow);
            } finally {
                typedArray.recycle();
            }
        } else {
            setNavigationIcon(null);
        }
    }

    /**
     * The listener is applied to backButton only if that field is already set; otherwise it is
     * only stored.
     */
    public final void setOnBackClickListener(View.OnClickListener onBackClickListener) {
        this.onClickListener = onBackClickListener;
        if (backButton != null) {
            backButton.setOnClickListener(onBackClickListener);
        }
    }

    /**
     * A runtime-retained annotation type used as a holder. Its values field is implicitly static
     * and final and points to the single ToolbarIconStyleValues instance.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ToolbarIconStyle {

        ToolbarIconStyleValues values = ToolbarIconStyleValues.INSTANCE;

        /**
         * Static style strings with instance getters, reached through ToolbarIconStyle.values.
         * updateBackKeyResId matches against these getters, so changing one of the strings changes
         * which attribute value selects each icon.
         */
        final static class ToolbarIconStyleValues {

            public static final ToolbarIconStyleValues INSTANCE = new ToolbarIconStyleValues();

            public static String back = "back";
            public static String close = "close";
            public static String blackBack = "black_back";
            public static String whiteBack = "white_back";
            public static String whiteBgBlackBack = "white_bg_black_back";
            public static String blackBgWhiteBack = "black_bg_white_back";
            public static String blackClose = "black_close";
            public static String whiteClose = "white_close";
            public static String whiteBgBlackClose = "white_bg_black_close";
            public static String blackBgWhiteClose = "black_bg_white_close";

            public final String getBack() {
                return back;
            }

            public final String getClose() {
                return close;
            }

            public final String getBlackBack() {
                return blackBack;
            }

            public final String getWhiteBack() {
                return whiteBack;
            }

            public final String getBlackBgWhiteBack() {
                return blackBgWhiteBack;
            }

            public final String getWhiteBgBlackBack() {
                return whiteBgBlackBack;
            }

            public final String getBlackClose() {
                return blackClose;
            }

            public final String getWhiteClose() {
                return whiteClose;
            }

            public final String getBlackBgWhiteClose() {
                return blackBgWhiteClose;
            }

            public final String getWhiteBgBlackClose() {
                return whiteBgBlackClose;
            }
        }
    }

}

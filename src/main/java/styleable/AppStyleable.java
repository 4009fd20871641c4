package styleable;

import com.meldatro.apps.unitconverter.R;

/** The attributes of the app's own views, as obtainStyledAttributes takes them. */
public final class AppStyleable {
    /** CustomToolbar's: index 0 is its icon style string (backButtonBackground). */
    public static final int[] CustomToolbar = R.styleable.CustomToolbar;
}

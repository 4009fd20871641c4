package constant

import com.meldatro.apps.unitconverter.R

/**
 * The unit types (by id: 0 length, 1 weight, 2 volume, 3 area, 4 temperature, 5 time, 6 speed,
 * 7 pressure) with, per type, the arrays of its unit abbreviations and names and its rates. A rate
 * is the unit's size in the type's base unit (m, g, mL, m², s, m/s, Pa); temperature converts by
 * formula (°C, °F, K, °R, °Ré) and its rates only tell its units apart.
 */
object UnitConstants {
    const val defaultUnitType = 0
    const val defaultFromUnit = 0
    const val defaultToUnit = 1

    val unitAbbreviationArrayIds = intArrayOf(
        R.array.unit_length_symbols, R.array.unit_weight_symbols, R.array.unit_volume_symbols, R.array.unit_area_symbols,
        R.array.unit_temperature_symbols, R.array.unit_time_symbols, R.array.unit_speed_symbols, R.array.unit_pressure_symbols
    )

    val unitNameArrayIds = intArrayOf(
        R.array.unit_length_names, R.array.unit_weight_names, R.array.unit_volume_names, R.array.unit_area_names,
        R.array.unit_temperature_names, R.array.unit_time_names, R.array.unit_speed_names, R.array.unit_pressure_names
    )

    val unitRates = arrayOf(
        doubleArrayOf(0.001, 0.01, 1.0, 1000.0, 0.0254, 0.3048, 0.9144, 1609.344),
        doubleArrayOf(1000.0, 1.0, 0.001, 1000000.0, 0.06479891, 28.349523125, 453.59237, 0.2, 3.75),
        doubleArrayOf(1.0, 1000.0, 29.5735295625, 236.5882365, 473.176473, 946.352946, 3785.411784, 1000000.0),
        doubleArrayOf(1.0, 1000000.0, 100.0, 10000.0, 0.09290304, 0.83612736, 4046.8564224, 400.0 / 121),
        doubleArrayOf(1.0, 2.0, 3.0, 4.0, 5.0),
        doubleArrayOf(1.0, 0.001, 60.0, 3600.0, 86400.0, 604800.0, 31536000.0),
        doubleArrayOf(1.0, 1 / 3.6, 0.44704, 1.852 / 3.6, 0.3048),
        doubleArrayOf(101325.0, 1.0, 100.0, 1000.0, 1000000.0, 100000.0, 6894.757293168, 133.322387415)
    )
}

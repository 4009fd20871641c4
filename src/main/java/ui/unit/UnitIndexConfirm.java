/*
 * Singleton OK-button handler for the unit dialog; it ignores the dialog argument and returns
 * Unit.
 */
package ui.unit;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

// 단위 인덱스 선택 다이얼로그 확인 콜백
public final class UnitIndexConfirm implements Function1 {
    public static final UnitIndexConfirm INSTANCE = new UnitIndexConfirm();

    @Override
    public Object invoke(Object dialog) {
        return Unit.INSTANCE;
    }
}

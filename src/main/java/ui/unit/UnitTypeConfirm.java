package ui.unit;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

// 단위 타입 선택 다이얼로그 확인 콜백
public final class UnitTypeConfirm implements Function1 {
    /**
     * Shared instance. The type change was already applied in the list callback, so confirming
     * does nothing more.
     */
    public static final UnitTypeConfirm INSTANCE = new UnitTypeConfirm();

    @Override
    public Object invoke(Object dialog) {
        return Unit.INSTANCE;
    }
}

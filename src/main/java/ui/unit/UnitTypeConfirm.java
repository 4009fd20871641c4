package ui.unit;

import A5.u_2;

import N5.l_2;

// 단위 타입 선택 다이얼로그 확인 콜백
public final class UnitTypeConfirm implements l_2 {
    /**
     * Shared instance. The type change was already applied in the list callback, so confirming
     * does nothing more.
     */
    public static final UnitTypeConfirm INSTANCE = new UnitTypeConfirm();

    @Override
    public Object g(Object dialog) {
        return u_2.a;
    }
}

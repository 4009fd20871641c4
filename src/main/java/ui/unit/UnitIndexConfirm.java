package ui.unit;

import A5.u_2;

import N5.l_2;

// 단위 인덱스 선택 다이얼로그 확인 콜백
public final class UnitIndexConfirm implements l_2 {
    /**
     * Shared instance. The pick was already applied in the list callback, so confirming does
     * nothing more.
     */
    public static final UnitIndexConfirm INSTANCE = new UnitIndexConfirm();

    @Override
    public Object g(Object dialog) {
        return u_2.a;
    }
}

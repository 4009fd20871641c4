package ui.unit;

import listener.InputListener;

/**
 * 기본 NO-OP(아무 동작 안 함) 인터페이스 구현체
 */
public final class NoOpListener implements InputListener {
}

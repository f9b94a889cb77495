package net.melvivio.d3o.library;

/**
 * 핸들러를 읽을 때 사용하는 인터페이스
 */
public interface HandlerSource {
    DroidXServiceApi getHandler();
}

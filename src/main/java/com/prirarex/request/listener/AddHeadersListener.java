/*
 * BaseRequest calls this on every build; a null map, or null keys or values in it, are skipped.
 */
package com.prirarex.request.listener;

import java.util.Map;

/**
 * 全局请求头，每个请求构建时调用
 */
public interface AddHeadersListener {

    Map<String, String> addHeaders();
}

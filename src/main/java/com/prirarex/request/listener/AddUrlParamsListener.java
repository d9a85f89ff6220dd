/*
 * Entries always go onto the URL, even for methods that send a body.
 */
package com.prirarex.request.listener;

import java.util.Map;

/**
 * 全局url参数，每个请求构建时调用
 */
public interface AddUrlParamsListener {

    Map<String, Object> addUrlParams();
}

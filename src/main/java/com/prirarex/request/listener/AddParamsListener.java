/*
 * BaseRequest merges these into the request's own params on every build, so for GET and HEAD they
 * end up on the URL.
 */
package com.prirarex.request.listener;

import java.util.Map;

/**
 * 全局请求参数，每个请求构建时调用
 */
public interface AddParamsListener {

    Map<String, Object> addParams();
}

/*
 * Fixes the method to HEAD; params go onto the URL and no body is sent.
 */
package com.prirarex.request.request;

/**
 * HEAD请求
 */
public class HeadRequest extends BaseRequest<HeadRequest> {

    private HeadRequest(Object context) {
        super(context, "HEAD");
    }

    public static HeadRequest with(Object context) {
        return new HeadRequest(context);
    }
}

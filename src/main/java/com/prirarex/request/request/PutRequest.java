/*
 * Fixes the method to PUT, so params are sent in a form body.
 */
package com.prirarex.request.request;

/**
 * PUT请求
 */
public class PutRequest extends BaseRequest<PutRequest> {

    private PutRequest(Object context) {
        super(context, "PUT");
    }

    public static PutRequest with(Object context) {
        return new PutRequest(context);
    }
}

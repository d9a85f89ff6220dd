/*
 * Fixes the method to PATCH; params travel in a form body built by BaseRequest.
 */
package com.prirarex.request.request;

/**
 * PATCH请求
 */
public class PatchRequest extends BaseRequest<PatchRequest> {

    private PatchRequest(Object context) {
        super(context, "PATCH");
    }

    public static PatchRequest with(Object context) {
        return new PatchRequest(context);
    }
}

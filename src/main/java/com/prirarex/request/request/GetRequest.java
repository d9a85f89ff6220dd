/*
 * Fixes the method to GET, so all params are appended to the URL.
 */
package com.prirarex.request.request;

/**
 * GET请求
 */
public class GetRequest extends BaseRequest<GetRequest> {

    private GetRequest(Object context) {
        super(context, "GET");
    }

    public static GetRequest with(Object context) {
        return new GetRequest(context);
    }
}

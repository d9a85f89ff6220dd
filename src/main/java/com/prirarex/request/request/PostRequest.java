/*
 * Fixes the method to POST; params travel in a form body built by BaseRequest.
 */
package com.prirarex.request.request;

/**
 * POST请求
 */
public class PostRequest extends BaseRequest<PostRequest> {

    private PostRequest(Object context) {
        super(context, "POST");
    }

    public static PostRequest with(Object context) {
        return new PostRequest(context);
    }
}

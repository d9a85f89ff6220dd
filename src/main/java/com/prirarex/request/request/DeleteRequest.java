/*
 * Fixes the method to DELETE; because it is neither GET nor HEAD, params go into a form body.
 */
package com.prirarex.request.request;

/**
 * DELETE请求
 */
public class DeleteRequest extends BaseRequest<DeleteRequest> {

    private DeleteRequest(Object context) {
        super(context, "DELETE");
    }

    public static DeleteRequest with(Object context) {
        return new DeleteRequest(context);
    }
}

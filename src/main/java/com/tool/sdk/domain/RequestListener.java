/*
 * Callback for one DomainAction request: body text on success, otherwise failure.
 */
package com.tool.sdk.domain;

public interface RequestListener {

    void onSuccess(String data);

    void onFailed(String err);
}

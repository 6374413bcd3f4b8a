/*
 * Callback that receives the host chosen by DomainOptimizeLib, or null, or an empty string.
 */
package com.tool.sdk.domain;

public interface DomainOptListener {
    void onOptDomain(String domain);
}

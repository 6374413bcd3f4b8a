/*
 * Holds the weighted host list parsed from the decrypted CDN data. toString joins every entry for
 * the debug log.
 */
package com.tool.sdk.domain;

import java.util.List;

public class DomainOptBean {

    /**
     * DomainOptimizeLib sorts this list in place, highest weight first.
     */
    private List<DomainUrlBean> domainUrlList;

    public List<DomainUrlBean> getDomainUrlList() {
        return domainUrlList;
    }

    public void setDomainUrlList(List<DomainUrlBean> domainUrlList) {
        this.domainUrlList = domainUrlList;
    }

    @Override
    public String toString() {

        StringBuilder sbUrls = new StringBuilder();
        for (DomainUrlBean urlBean : domainUrlList) {
            sbUrls.append(urlBean.toString());
        }
        return "DomainOptBean{" +
                "List=" + sbUrls.toString() +
                '}';
    }
}

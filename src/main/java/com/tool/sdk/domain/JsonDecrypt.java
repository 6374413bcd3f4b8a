package com.tool.sdk.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonDecrypt {

    private String json;

    JsonDecrypt(String json) {
        this.json = json;
    }

    /**
     * Builds a bean from the array named arrName; a missing host becomes "" and a missing weight
     * becomes 0.
     */
    DomainOptBean decrypt(String arrName) {

        DomainOptBean optBean = new DomainOptBean();
        List<DomainUrlBean> urlBeans = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray urlJsonArr = jsonObject.getJSONArray(arrName);

            DomainUrlBean urlBean;
            JSONObject obj;
            for (int i = 0; i < urlJsonArr.length(); i++) {
                urlBean = new DomainUrlBean();
                obj = urlJsonArr.getJSONObject(i);

                urlBean.setHost(obj.optString("host"));
                urlBean.setWeight(obj.optInt("weight"));

                urlBeans.add(urlBean);
            }

            // Set only after the whole array parsed; after a JSONException (no such array, or an
            // element that is not an object) the bean gets an empty list.
            optBean.setDomainUrlList(urlBeans);
        } catch (JSONException e) {
            e.printStackTrace();
            optBean.setDomainUrlList(new ArrayList<DomainUrlBean>());
        }

        return optBean;
    }
}

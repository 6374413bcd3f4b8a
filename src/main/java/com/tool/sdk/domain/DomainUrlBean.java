/*
 * A host paired with its weight, ordered so that higher weights sort first.
 */
package com.tool.sdk.domain;

class DomainUrlBean implements Comparable<DomainUrlBean>{

    private String host;
    private int weight;

    void setHost(String host) {
        this.host = host;
    }

    String getHost() {
        return host;
    }

    void setWeight(int weight) {
        this.weight = weight;
    }

    int getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        return "{" +
                "host='" + host + '\'' +
                ", weight=" + weight +
                '}';
    }

    @Override
    public int compareTo(DomainUrlBean u) {
        // The swapped arguments give descending order: weight 20 sorts before weight 5, and equal
        // weights compare as 0.
        return Integer.compare(u.weight, this.weight);
    }
}

/*
 * Two scheduling periods, each carrying a one-letter code that toString returns.
 */
package com.selvarel.bitslice;

public enum Frequency {
    PER_DAY("d"), PER_HOUR("h");
    public String value;
    private Frequency(String v){
        this.value = v;
    }

    @Override
    public String toString() {
        return value;
    }
}

/*
 * Counts how many times each string id has been selected, in one instance shared through
 * getInstance. increment and decrement change a count by one, and an entry is removed when it
 * drops to zero, so an id counts as selected exactly when it has an entry. canSelectMore adds up
 * all counts and compares the total with a limit of 9 unless setMaxCount changes it.
 */
package com.selvarel.bitslice;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SelectionCounter implements ActivityLifecycle {
    private static SelectionCounter instance;
    private HashMap<String, Integer> counts;
    private int maxCount = 9;

    private SelectionCounter() {
        counts = new HashMap<>();
    }

    public synchronized static SelectionCounter getInstance() {
        if(instance == null) {
            instance = new SelectionCounter();
        }

        return instance;
    }

    /**
     * Unknown ids are ignored; a count of 1 is removed rather than stored as 0.
     */
    public void decrement(String id) {

        if(counts.containsKey(id)) {
            int cnt = Integer.valueOf(counts.get(id));
            cnt -= 1;
            if(cnt <= 0) {
                counts.remove(id);
            } else {
                counts.put(id, cnt);
            }
        }
    }

    public void clear() {
        counts.clear();
    }

    public void increment(String id) {
        if (counts.containsKey(id)) {
            counts.put(id, Integer.valueOf(counts.get(id)) + 1);
        } else {
            counts.put(id, 1);
        }
    }

    public void reset() {
        counts.clear();
    }

    /**
     * Returns the internal map itself, so callers' changes alter the counts.
     */
    public HashMap<String, Integer> getCounts() {
        return counts;
    }

    public boolean isSelected(String id) {
        return counts.containsKey(id);
    }

    public int getCount(String id) {
        if (isSelected(id)) {
            return counts.get(id);
        }

        return 0;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * For example, counts {a:2, b:3} total 5, which is below 9, so the result is true; once the
     * total reaches 9 it is false.
     */
    public boolean canSelectMore() {
        int cnt = 0;

        Iterator<Map.Entry<String, Integer>> it = counts.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, Integer> pair = it.next();
            cnt += Integer.valueOf(String.valueOf(pair.getValue()));
        }

        if (cnt < maxCount) {
            return true;
        }

        return false;
    }

    /**
     * Lifecycle hooks are empty; counts persist until clear or reset is called.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onLowMemory() {

    }
}

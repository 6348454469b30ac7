/*
 * Read-only schedule settings, created only through the nested Builder. The settings cover whether
 * the schedule is enabled, whether it repeats at a Frequency and time, and whether it alternates
 * with a count. The Builder starts enabled, non-repeating and non-alternating, with a null
 * frequency and a time and count of zero. build copies the builder's current values, so one
 * Builder can produce several configs.
 */
package com.selvarel.bitslice;

public class ScheduleConfig {
    private boolean enabled;
    private boolean repeating;
    private boolean alternate;
    private Frequency frequency;
    private int time;
    private int count;

    /**
     * Private, so the Builder is the only way to create an instance.
     */
    private ScheduleConfig(boolean enabled, boolean repeating, boolean alternate, Frequency frequency, int time, int count) {
        this.enabled = enabled;
        this.repeating = repeating;
        this.alternate = alternate;
        this.frequency = frequency;
        this.time = time;
        this.count = count;
    }

    public Frequency getFrequency() {

        return frequency;
    }

    public int getCount() {
        return count;
    }

    public boolean isAlternate() {
        return alternate;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRepeating() {
        return repeating;
    }

    public int getTime() {
        return time;
    }

    public static class Builder{
        private boolean enabled = true;
        private boolean repeating = false;
        private boolean alternate = false;
        /**
         * Stays null unless setRepeating is called.
         */
        private Frequency frequency = null;
        private int time = 0;
        private int count=0;

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * The count is stored whatever the flag is, so setAlternate(false, 3) still records 3.
         */
        public Builder setAlternate(boolean alternate,int count) {
            this.alternate = alternate;
            this.count = count;
            return this;
        }

        public Builder setRepeating(boolean repeating, Frequency frequency, int time) {
            this.repeating = repeating;
            // A null frequency becomes PER_DAY, so any config that went through setRepeating has a
            // non-null frequency.
            this.frequency = frequency==null?Frequency.PER_DAY:frequency;
            this.time = time;
            return this;
        }

        public ScheduleConfig build() {
            return new ScheduleConfig(enabled, repeating, alternate, frequency, time, count);
        }
    }
}

// Stand-in for the imgsel image selector (com.yuyh.library.imgsel), which Maven Central does not
// serve. It has only the members this app calls.
package com.yuyh.library.imgsel.config;

/** Options for the image list: single or multiple choice, and how many images at most. */
public class ISListConfig {

    public final boolean multiSelect;
    public final int maxNum;

    private ISListConfig(Builder b) {
        this.multiSelect = b.multiSelect;
        this.maxNum = b.maxNum;
    }

    public static class Builder {
        private boolean multiSelect = true;
        private int maxNum = 9;

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public ISListConfig build() {
            return new ISListConfig(this);
        }
    }
}

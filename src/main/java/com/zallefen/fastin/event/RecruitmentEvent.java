package com.zallefen.fastin.event;

/**
 * Posted (sticky) when the recruitment list should reload.
 */
public class RecruitmentEvent {
    private boolean flag;

    public RecruitmentEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}

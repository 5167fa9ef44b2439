/*
 * Carries one refresh flag, set by the constructor and read back by isRefresh.
 */
package com.dorsalia.event;

public class RefreshMembershipEvent {

    private boolean refresh;

    public RefreshMembershipEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}

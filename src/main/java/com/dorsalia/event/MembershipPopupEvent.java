/*
 * A single boolean message; unlike the other events its field has no initialiser, but the
 * constructor always sets it.
 */
package com.dorsalia.event;

/**
 * Posted by the membership popup; execute asks the agenda to open the ticket purchase page.
 */
public class MembershipPopupEvent {

    private boolean execute;

    public MembershipPopupEvent(boolean execute) {
        this.execute = execute;
    }

    public boolean isExecute() {
        return execute;
    }
}

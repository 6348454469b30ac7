package com.selvarel.bitslice;

/**
 * A lifecycle that follows the events handed to it.
 */
public class LifecycleRegistry extends Lifecycle {
    private State state = State.INITIALIZED;

    @Override
    public State getCurrentState() {
        return state;
    }

    /**
     * Moves to the state the event leads to: ON_CREATE and ON_STOP to CREATED, ON_START and
     * ON_PAUSE to STARTED, ON_RESUME to RESUMED, ON_DESTROY to DESTROYED.
     */
    public void handleLifecycleEvent(LifecycleEvent event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                state = State.CREATED;
                break;
            case ON_START:
            case ON_PAUSE:
                state = State.STARTED;
                break;
            case ON_RESUME:
                state = State.RESUMED;
                break;
            case ON_DESTROY:
                state = State.DESTROYED;
                break;
        }
    }
}

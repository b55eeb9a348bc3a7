// Stand-in for the Paper server API: an event; in the stand-in every event carries a cancel flag.
package org.bukkit.event;

public abstract class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Any event can be cancelled in this stub; in Paper only Cancellable events can.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}

package com.esri.arcgisruntime.loadable;

import java.util.EventObject;

/**
 * A {@code java.util.EventObject} that is fired when the {@link LoadStatus} of
 * a {@link Loadable} changes.
 */
public final class LoadStatusChangedEvent extends EventObject{

    private static final long serialVersionUID = 1L;
    /**
     * Stored as given with no null check, so getNewLoadStatus returns null if the constructor
     * received null.
     */
    private final LoadStatus mNewLoadStatus;

    /**
     * Constructor for {@code LoadStatusChangedEvent}
     * 
     * @param source
     *            the object on which {@code LoadStatusChangedEvent} is fired
     * @param newLoadStatus
     *            the new load status of the {@link Loadable}
     */
    public LoadStatusChangedEvent(Object source, LoadStatus newLoadStatus){
        super(source);
        mNewLoadStatus = newLoadStatus;
    }

    /**
     * Gets the new {@link LoadStatus} of the {@link Loadable}
     * 
     * @return the new {@link LoadStatus}
     */
    public LoadStatus getNewLoadStatus(){
        return mNewLoadStatus;
    }
}

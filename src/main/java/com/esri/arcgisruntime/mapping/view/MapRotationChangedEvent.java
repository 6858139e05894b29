package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

/**
 * MapRotationChanged event.
 */
public final class MapRotationChangedEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * The MapView on which this event occurred.
     */
    private final MapView mMapView;

    /**
     * Creates a new MapRotationChangedEvent with a given MapView as source.
     *
     * @param mapView the map on which this event holds
     */
    public MapRotationChangedEvent(MapView mapView) {

        // EventObject rejects a null source with IllegalArgumentException, so a null map view
        // fails here before the field is set.
        super(mapView);
        mMapView = mapView;
    }

    /**
     * The MapView on which this event occurred.
     *
     * @return mapView the map on which this event holds
     */
    @Override
    public MapView getSource() {

        return mMapView;
    }
}

package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreAreaUnit;
import com.esri.arcgisruntime.internal.jni.CoreLinearUnit;
import com.esri.arcgisruntime.internal.util.ConversionUtils;

/**
 * Represents a cartographic unit of linear measure.
 */
public final class LinearUnit extends Unit {
	
	/**
	 * Same object as mCoreUnit, kept with its specific type so the methods below need no cast.
	 */
	private final CoreLinearUnit mCoreLinearUnit;
	
    /**
     * Returns a LinearUnit instance from an internal CoreLinearUnit instance.
     */
    public static LinearUnit createFromInternal(CoreLinearUnit coreLinearUnit)
    {
        return (coreLinearUnit != null) ? new LinearUnit(coreLinearUnit) : null;
    }

	/**
	 * Constructs a new LinearUnit based on the given linearUnitId.
	 * 
	 * @param linearUnitId the LinearUnitId for the new unit. May not be null.
	 */
	public LinearUnit(LinearUnitId linearUnitId){
		// Validation sits in a static helper because super(...) must be the first statement of the
		// constructor.
		super(createCoreFromId(linearUnitId));
		// This cast holds because createCoreFromId always returns a CoreLinearUnit.
		mCoreLinearUnit = (CoreLinearUnit) mCoreUnit;
	}
	
	/**
	 * Constructs a new LinearUnit derived from the given AreaUnit.
	 * 
	 * @param areaUnit the AreaUnit to derive the new LinearUnit from. May not be null.
	 */
	public LinearUnit(AreaUnit areaUnit){
		super(createCoreFromAreaUnit(areaUnit));
		mCoreLinearUnit = (CoreLinearUnit) mCoreUnit;
	}
	
	private LinearUnit (CoreLinearUnit coreLinearUnit){
		super(coreLinearUnit);
		mCoreLinearUnit = coreLinearUnit;
	}
	
	/**
	 * Gets the LinearUnitId that defines the LinearUnit. 
	 * 
	 * @return the LinearUnitId that defines the LinearUnit
	 */
	public LinearUnitId getLinearUnitId(){
		return ConversionUtils.toLinearUnitId(mCoreLinearUnit.getLinearUnitId());
	}
	
	/**
	 * Converts a distance in the given units into a distance in this unit.
	 * 
	 * @param unit the unit to convert from. May not be null.
	 * @param value the value to be converted
	 * 
	 * @return the converted value as a double
	 */
	public double convertFrom (LinearUnit unit, double value){
		
		if (unit == null) {
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "fromUnit"));
		}
		
		// The value is in the given unit and the result is in this unit. convertTo works the other
		// way round.
		return mCoreLinearUnit.convertFrom(unit.mCoreLinearUnit, value);
	}
	
	/**
	 * Converts a distance in this unit into a distance in the given unit.
	 * 
	 * @param unit the unit to convert to. May not be null.
	 * @param value the value to be converted
	 * 
	 * @return the converted value as a double
	 */
	public double convertTo (LinearUnit unit, double value){
		
		if (unit == null) {
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "toUnit"));
		}
		
		// The value is in this unit and the result is in the given unit.
		return mCoreLinearUnit.convertTo(unit.mCoreLinearUnit, value);
	}
	
	/**
	 * Converts a distance in meters into a distance in this unit.
	 * 
	 * @param distanceMeters the value to be converted in meters
	 * 
	 * @return the converted value as a double
	 */
	public double fromMeters(double distanceMeters){
		return mCoreLinearUnit.fromMeters(distanceMeters);
	}
	
    /**
     * Converts a distance in this unit into a distance in meters.
     * 
     * @param distance the value to be converted
     * 
     * @return the distance in meters as a double
     */
	public double toMeters(double distance){
		return mCoreLinearUnit.toMeters(distance);
	}

	@Override
	public CoreLinearUnit getInternal() {
		return mCoreLinearUnit;
	}

	private static CoreLinearUnit createCoreFromId(LinearUnitId linearUnitId){
		if (linearUnitId == null){
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "unitId"));
		}
		return new CoreLinearUnit(ConversionUtils.toCoreLinearUnitId(linearUnitId));
	}
	
	private static CoreLinearUnit createCoreFromAreaUnit(AreaUnit areaUnit){
		if (areaUnit == null){
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "areaUnit"));
		}
		// Relies on the AreaUnit holding a CoreAreaUnit as its mCoreUnit.
		return new CoreLinearUnit((CoreAreaUnit) areaUnit.mCoreUnit);
	}

}
